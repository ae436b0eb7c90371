/*
 * Maps the two CPU architectures to machine names: toString returns that name, so X86 prints as
 * x86_64 rather than X86.
 */
package com.veldevel.ocp.core.constant.compute;

public enum Architecture {
    X86("x86_64"), ARM("aarch64");

    private final String architecture;

    Architecture(String architecture) {
        this.architecture = architecture;
    }

    public String getArchitecture() {
        return architecture;
    }

    @Override
    public String toString() {
        return this.architecture;
    }
}

/*
 * Validates agent settings by calling ExceptionUtils.require with an error code and the offending
 * values, and skips any check whose inputs are null. CPU quotas must be whole multiples of 0.5,
 * and the two agent ports must differ.
 */
package com.veldevel.ocp.core.util;

import static com.veldevel.ocp.core.util.ExceptionUtils.require;

import com.veldevel.ocp.core.i18n.ErrorCodes;

public class AgentResourceValidationUtils {

    private static final double CPU_STEP = 0.5;

    public static void validateMonagentResourceQuotas(Double cpuQuota, Integer memoryQuota) {
        if (cpuQuota != null) {
            validateMonagentCpuQuota(cpuQuota);
        }
    }

    public static void validateAgentPorts(final Integer mgragentPort, final Integer monagentPort) {
        if (mgragentPort == null || monagentPort == null) {
            return;
        }
        require(!mgragentPort.equals(monagentPort),
                ErrorCodes.COMPUTE_AGENT_PORTS_MUST_DIFFERENT, mgragentPort, monagentPort);
    }

    private static void validateMonagentCpuQuota(final Double cpuQuota) {
        // Scaling by ten and rounding compares integers instead of doubles: 1.5 gives 15, and 15 %
        // 5 is 0, so it passes; 1.2 gives 12, and 12 % 5 is 2, so it fails.
        long cpuQuotaTimes10 = Math.round(cpuQuota * 10);
        long stepTimes10 = Math.round(CPU_STEP * 10);
        require(cpuQuotaTimes10 % stepTimes10 == 0,
                ErrorCodes.COMPUTE_MONAGENT_CPU_QUOTA_INVALID, cpuQuota);
    }

}

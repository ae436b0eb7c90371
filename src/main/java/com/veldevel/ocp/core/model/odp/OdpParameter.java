/*
 * Carries one parameter row read from named columns; Lombok adds private fields, accessors,
 * equals, hashCode and toString.
 */
package com.veldevel.ocp.core.model.odp;

import jakarta.persistence.Column;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
public class OdpParameter {
    @Column(name = "name")
    String name;
    @Column(name = "value")
    String value;
    @Column(name = "info")
    String info;
    /**
     * Boxed, so an absent value stays null, not false.
     */
    @Column(name = "need_reboot")
    Boolean needReboot;
    @Column(name = "visible_level")
    String visibleLevel;
}

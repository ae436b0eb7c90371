/*
 * Pairs an address with a port in one Lombok data object with accessors, constructors and a
 * builder.
 */
package com.veldevel.ocp.core.model.obproxy;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ObproxyAddressAndPortWrapper {
    
    private String address;
    private Integer port;
    
}

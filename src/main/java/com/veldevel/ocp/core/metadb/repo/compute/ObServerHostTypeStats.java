/*
 * Plain Lombok data holder pairing a server's id and ip with its host id and its host type id and
 * name.
 */
package com.veldevel.ocp.core.metadb.repo.compute;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ObServerHostTypeStats {

    private String ip;

    private String hostTypeName;

    private long serverId;

    private long hostId;

    private long hostTypeId;
}

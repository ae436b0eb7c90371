/*
 * Component editions an OCP edition accepts, one set per component type.
 */
package com.veldevel.ocp.core.info;

import java.util.Set;

public interface SupportedEdition {

    Set<ObEdition> supportedObEdition();

    Set<ObproxyEdition> supportedObproxyEdition();

    Set<BinlogEdition> supportedBinlogEdition();
}

/*
 * Maps each OCP edition to the server, obproxy and obbinlog editions it accepts. Enterprise
 * accepts only enterprise packages. Community accepts official and third-party community servers,
 * plus community proxy and binlog packages. UNRECOGNIZED is in no set, so an unparseable package
 * name is rejected under either edition.
 */
package com.veldevel.ocp.core.info;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public enum OcpEdition implements SupportedEdition {
    ENTERPRISE {
        @Override
        public Set<ObEdition> supportedObEdition() {
            // Each call builds a new mutable set, so a caller can change the result without
            // affecting later calls.
            return new HashSet<>(Collections.singletonList(ObEdition.ENTERPRISE));
        }

        @Override
        public Set<ObproxyEdition> supportedObproxyEdition() {
            return new HashSet<>(Collections.singletonList(ObproxyEdition.ENTERPRISE));
        }

        @Override
        public Set<BinlogEdition> supportedBinlogEdition() {
            return new HashSet<>(Collections.singletonList(BinlogEdition.ENTERPRISE));
        }
    },
    COMMUNITY {
        @Override
        public Set<ObEdition> supportedObEdition() {
            return new HashSet<>(Arrays.asList(ObEdition.OFFICIAL_COMMUNITY, ObEdition.THIRD_PARTY_COMMUNITY));
        }

        @Override
        public Set<ObproxyEdition> supportedObproxyEdition() {
            return new HashSet<>(Collections.singletonList(ObproxyEdition.COMMUNITY));
        }

        @Override
        public Set<BinlogEdition> supportedBinlogEdition() {
            return new HashSet<>(Collections.singletonList(BinlogEdition.COMMUNITY));
        }
    }
}

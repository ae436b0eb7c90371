/*
 * Checks how ContextUtils picks values from a task context. A lone host ID is read from the single
 * key. A long list is built from the list key, with string elements parsed as longs. Once a
 * parallel index is set, the host ID comes from that position in the list, here index 1 giving 12.
 * It also checks reading the version and the rollback flag, and parsing the port from a host:port
 * string.
 */
package com.veldevel.ocp.core.util;

import static org.assertj.core.api.Assertions.assertThat;

import com.veldevel.ocp.core.task.common.Context;
import com.veldevel.ocp.core.task.common.ContextKey;

import java.util.List;

import org.junit.jupiter.api.Test;

class ContextUtilsTest {

    @Test
    void valuesComeFromTheSingleKeyOrThisBranchOfTheList() {
        Context context = new Context();
        context.put(ContextKey.HOST_ID, 7L);
        context.putList(ContextKey.HOST_IDS, List.of("11", "12"));
        context.put(ContextKey.OB_VERSION, "4.2.1");
        context.put(ContextKey.TASK_OPERATION, "rollback");

        assertThat(ContextUtils.getHostId(context)).isEqualTo(7L);
        // The list key is returned even though the single key is also set, and its string elements
        // come back as longs.
        assertThat(ContextUtils.getContextLongList(context, ContextKey.HOST_ID, ContextKey.HOST_IDS))
                .containsExactly(11L, 12L);
        assertThat(ContextUtils.getObVersion(context)).isEqualTo("4.2.1");
        assertThat(ContextUtils.isRollback(context)).isTrue();
        assertThat(ContextUtils.buildObServerAddr("127.0.0.1:2881").getPort()).isEqualTo(2881);

        context.setParallelIdx(1);
        // With the parallel index set, the list entry at that position takes priority over the
        // single value 7.
        assertThat(ContextUtils.getHostId(context)).isEqualTo(12L);
        assertThat(ContextUtils.getHostIdFromAllHostIds(context)).isEqualTo(12L);
    }
}

/*
 * Builds numbered cluster parameter change entities for tests. Ids run from 1 upward, and every
 * row shares cluster 123 and empty JSON for its old and new values.
 */
package com.veldevel.ocp.core.test.util;

import com.veldevel.ocp.core.constant.ob.cluster.ClusterParameterType;
import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterParameterChangeEntity;

import java.util.ArrayList;
import java.util.List;

public class ClusterParameterTestUtils extends BaseTestUtils {

    public static List<ObClusterParameterChangeEntity> makeClusterParameterChangeData(int totalElements) {
        // The assertion is checked only when assertions are enabled; otherwise a count of zero
        // just yields an empty list.
        assert totalElements > 0;
        List<ObClusterParameterChangeEntity> list = new ArrayList<>();
        for (int i = 1; i <= totalElements; i++) {
            ObClusterParameterChangeEntity entity = new ObClusterParameterChangeEntity();
            entity.setId((long) i);
            // Names repeat every three rows: i=1 gives name1, i=2 gives name2, i=3 gives name0,
            // and i=4 gives name1 again.
            entity.setName("name" + (i % 3));
            entity.setParameterType(ClusterParameterType.OB_CLUSTER_PARAMETER);
            entity.setOperator("operator");
            entity.setPreviousValueJson("{}");
            entity.setNewValueJson("{}");
            entity.setClusterId(123L);
            entity.setValue("value");
            list.add(entity);
        }
        return list;
    }
}

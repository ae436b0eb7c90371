/*
 * Produces numbered monitor-db system events and metadb event templates for tests. Ids run from 1,
 * and the module and event names carry the same index, so an event and a template built with the
 * same count line up by module and event. Timestamps step one minute apart and end at the present.
 */
package com.veldevel.ocp.core.test.util;

import com.veldevel.ocp.core.metadb.repo.ob.entity.ObClusterSystemEventTemplateEntity;
import com.veldevel.ocp.core.monitordb.repo.ob.ObClusterSystemEventEntity;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

public class ClusterSystemEventTestUtils extends BaseTestUtils {

    public static List<ObClusterSystemEventEntity> makeClusterSystemEventData(int totalElements) {
        // The assertion is checked only when assertions are enabled; a non-positive count
        // otherwise returns an empty list.
        assert totalElements > 0;
        List<ObClusterSystemEventEntity> list = new ArrayList<>();
        for (int i = 1; i <= totalElements; i++) {
            ObClusterSystemEventEntity entity = new ObClusterSystemEventEntity();
            entity.setId((long) i);
            entity.setClusterId(123L);
            // The offset is totalElements - i, so with 3 elements, ids 1, 2 and 3 are stamped two,
            // one and zero minutes ago, and the last element is the newest.
            entity.setTimestamp(OffsetDateTime.now().minusMinutes(totalElements - i));
            entity.setModule("module" + i);
            entity.setEvent("event" + i);
            entity.setName1("name1-" + i);
            entity.setValue1("value1-" + i);
            entity.setName2("name2-" + i);
            entity.setValue2("value2-" + i);
            entity.setName3("name3-" + i);
            entity.setValue3("value3-" + i);
            entity.setName4("name4-" + i);
            entity.setValue4("value4-" + i);
            entity.setRootServerIpAddr("localhost");
            entity.setRootServerPort("2888");
            list.add(entity);
        }
        return list;
    }

    public static List<ObClusterSystemEventTemplateEntity> makeClusterSystemEventTemplateData(int totalElements) {
        assert totalElements > 0;
        List<ObClusterSystemEventTemplateEntity> list = new ArrayList<>();
        for (int i = 1; i <= totalElements; i++) {
            ObClusterSystemEventTemplateEntity entity = new ObClusterSystemEventTemplateEntity();
            entity.setId((long) i);
            // now() is read separately for the create time and the update time, so the two values
            // can differ slightly.
            entity.setCreateTime(OffsetDateTime.now().minusMinutes(totalElements - i));
            entity.setUpdateTime(OffsetDateTime.now().minusMinutes(totalElements - i));
            entity.setModule("module" + i);
            entity.setEvent("event" + i);
            entity.setDescriptionLocal("desc");
            entity.setMessageTemplateLocal("message_template");
            entity.setObVersionMajor(2);
            entity.setObVersionMinor(2);
            entity.setObVersionPatch(40);
            list.add(entity);
        }
        return list;
    }

}

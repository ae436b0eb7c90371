/*
 * Produces a numbered list of ocp/default/master property entities whose keys, values and
 * visibility follow from their position, so tests can predict each element.
 */
package com.veldevel.ocp.core.test.util;

import com.veldevel.ocp.core.metadb.repo.property.PropertyEntity;
import com.veldevel.ocp.core.metadb.repo.property.VisibleLevel;

import java.util.ArrayList;
import java.util.List;

public class PropertyTestUtils extends BaseTestUtils {

    public static List<PropertyEntity> makeTestData(int totalElements) {
        // This check only fires when the JVM runs with assertions enabled. Otherwise a value of 0
        // or less returns an empty list.
        assert totalElements > 0;

        List<PropertyEntity> propertyList = new ArrayList<>();
        for (int i = 1; i <= totalElements; i++) {
            PropertyEntity p = new PropertyEntity();
            p.setId(new Long(i));
            p.setKey("test.property." + i);
            p.setDefaultValue("test.value." + i);
            p.setValue("test.value." + i);
            p.setNeedRestart(false);
            p.setApplication("ocp");
            p.setProfile("default");
            p.setLabel("master");
            // Even ids are PRIVATE and odd ids PUBLIC. With 4 elements, ids 2 and 4 are private
            // and ids 1 and 3 are public.
            p.setVisibleLevel(i % 2 == 0 ? VisibleLevel.PRIVATE : VisibleLevel.PUBLIC);
            propertyList.add(p);
        }
        return propertyList;
    }
}

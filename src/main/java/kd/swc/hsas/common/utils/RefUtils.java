/*
 * Builds the value of a reference field: an object of the referenced entity carrying only its id.
 */
package kd.swc.hsas.common.utils;

import kd.bos.dataentity.entity.DynamicObject;

public class RefUtils {

    public static DynamicObject ref(String entityName, Object id) {
        DynamicObject ref = new DynamicObject(entityName);
        ref.set("id", id);
        return ref;
    }
}

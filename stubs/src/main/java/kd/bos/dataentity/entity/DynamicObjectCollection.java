/*
 * Stand-in for the platform's DynamicObjectCollection: the rows of an entry (sub-table) of a
 * DynamicObject.
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private static final long serialVersionUID = 1L;

    /**
     * 新增一行分录
     */
    public DynamicObject addNew() {
        DynamicObject row = new DynamicObject("entry");
        add(row);
        return row;
    }
}

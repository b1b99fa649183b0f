/*
 * Stand-in for the payroll platform's data service helper: the one way the business layer reads
 * and writes the entity store, for one entity. Select fields are accepted as the platform takes
 * them; the stand-in returns whole records.
 */
package kd.swc.hsbp.business.servicehelper;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.bos.orm.query.QFilter;

public class SWCDataServiceHelper {

    private final String entityName;

    public SWCDataServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(entityName);
    }

    public DynamicObject[] queryOriginalArray(String selectFields, QFilter[] filters) {
        return EntityStore.query(entityName, filters).toArray(new DynamicObject[0]);
    }

    public DynamicObject queryOne(String selectFields, QFilter[] filters) {
        List<DynamicObject> list = EntityStore.query(entityName, filters);
        return list.isEmpty() ? null : list.get(0);
    }

    public DynamicObject queryOne(Object pk) {
        return queryOne("", new QFilter[] {new QFilter("id", "=", pk)});
    }

    public DynamicObject loadOne(String selectFields, QFilter[] filters) {
        return queryOne(selectFields, filters);
    }

    public boolean isExists(QFilter[] filters) {
        return !EntityStore.query(entityName, filters).isEmpty();
    }

    /**
     * 保存，无id的新对象分配id后返回id
     */
    public long saveOne(DynamicObject obj) {
        return EntityStore.save(obj);
    }

    public void save(DynamicObject[] objs) {
        Arrays.stream(objs).forEach(EntityStore::save);
    }

    public int deleteByFilter(QFilter[] filters) {
        return EntityStore.delete(entityName, filters);
    }
}

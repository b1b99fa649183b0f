/*
 * Stand-in for the platform's entity database: one in-memory store of DynamicObjects by entity name
 * and id, which gives new objects ids. The host loads it from and writes it back to a JSON file
 * of the form {"entity": [ {record}, ... ]}.
 */
package kd.bos.orm;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public final class EntityStore {

    private static final Map<String, Map<Long, DynamicObject>> ENTITIES = new LinkedHashMap<>(16);

    private static long lastId = 0L;

    private EntityStore() {
    }

    public static synchronized void clear() {
        ENTITIES.clear();
        lastId = 0L;
    }

    public static synchronized long newId() {
        return ++lastId;
    }

    /**
     * 按过滤条件查询，返回副本
     */
    public static synchronized List<DynamicObject> query(String entityName, QFilter[] filters) {
        return table(entityName).values().stream().filter(obj -> QFilter.testAll(filters, obj))
                .map(DynamicObject::copy).collect(Collectors.toList());
    }

    /**
     * 保存：无id的对象分配新id，存入副本
     */
    public static synchronized long save(DynamicObject obj) {
        long id = obj.getLong("id");
        if (id == 0L) {
            id = newId();
            obj.set("id", id);
        }
        lastId = Math.max(lastId, id);
        table(obj.getEntityName()).put(id, obj.copy());
        return id;
    }

    public static synchronized int delete(String entityName, QFilter[] filters) {
        List<Long> ids = query(entityName, filters).stream().map(obj -> obj.getLong("id")).collect(Collectors.toList());
        ids.forEach(table(entityName)::remove);
        return ids.size();
    }

    private static Map<Long, DynamicObject> table(String entityName) {
        return ENTITIES.computeIfAbsent(entityName, key -> new LinkedHashMap<>(16));
    }

    /**
     * 读入JSON：{"entity": [ {record}, ... ]}
     */
    public static synchronized void load(String json) {
        JSONObject root = JSON.parseObject(json);
        for (String entityName : root.keySet()) {
            for (Object record : root.getJSONArray(entityName)) {
                save(toDynamicObject(entityName, (JSONObject) record));
            }
        }
    }

    public static DynamicObject toDynamicObject(String entityName, Map<String, Object> map) {
        DynamicObject obj = new DynamicObject(entityName);
        map.forEach((key, value) -> obj.set(key, fromJson(key, value)));
        return obj;
    }

    @SuppressWarnings("unchecked")
    private static Object fromJson(String key, Object value) {
        if (value instanceof Map) {
            return toDynamicObject(key, (Map<String, Object>) value);
        }
        if (value instanceof List) {
            List<?> array = (List<?>) value;
            if (!array.isEmpty() && array.get(0) instanceof Map) {
                DynamicObjectCollection rows = new DynamicObjectCollection();
                array.forEach(item -> rows.add(toDynamicObject(key, (Map<String, Object>) item)));
                return rows;
            }
            List<Object> list = new ArrayList<>(array.size());
            array.forEach(item -> list.add(fromJson(key, item)));
            return list;
        }
        if (value instanceof Integer || value instanceof Short) {
            return ((Number) value).longValue();
        }
        if (value instanceof BigDecimal && ((BigDecimal) value).scale() <= 0) {
            return ((BigDecimal) value).longValueExact();
        }
        return value;
    }

    /**
     * 写出JSON，格式同load
     */
    public static synchronized String toJson() {
        Map<String, Object> root = new LinkedHashMap<>(16);
        ENTITIES.forEach((name, table) -> {
            if (!table.isEmpty()) {
                root.put(name, table.values().stream().map(EntityStore::toPlain).collect(Collectors.toList()));
            }
        });
        return JSON.toJSONString(root, SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue);
    }

    /**
     * 转成可序列化的普通结构：DynamicObject转Map，日期转文本
     */
    public static Object toPlain(Object value) {
        if (value instanceof DynamicObject) {
            Map<String, Object> map = new LinkedHashMap<>(16);
            ((DynamicObject) value).getValues().forEach((key, item) -> map.put(key, toPlain(item)));
            return map;
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>(16);
            ((Map<?, ?>) value).forEach((key, item) -> map.put(key, toPlain(item)));
            return map;
        }
        if (value instanceof Iterable) {
            List<Object> list = new ArrayList<>();
            ((Iterable<?>) value).forEach(item -> list.add(toPlain(item)));
            return list;
        }
        if (value instanceof Object[]) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Object[]) value) {
                list.add(toPlain(item));
            }
            return list;
        }
        if (value instanceof Date) {
            String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
            return text.endsWith(" 00:00:00") ? text.substring(0, 10) : text;
        }
        return value;
    }
}

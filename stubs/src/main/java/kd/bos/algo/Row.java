/*
 * Stand-in for the platform's data-set row: one read row by column name (case-insensitive).
 */
package kd.bos.algo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class Row {

    private final Map<String, Object> values;

    public Row(Map<String, Object> values) {
        this.values = values;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public Object get(String column) {
        return values.get(column.toUpperCase());
    }

    public Long getLong(String column) {
        Object value = get(column);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public String getString(String column) {
        Object value = get(column);
        return value == null ? null : value.toString();
    }

    public BigDecimal getBigDecimal(String column) {
        Object value = get(column);
        return value == null ? null : new BigDecimal(value.toString());
    }

    public Date getDate(String column) {
        Object value = get(column);
        return value == null ? null : DynamicObject.toDate(value instanceof Date ? new Date(((Date) value).getTime()) : value);
    }
}

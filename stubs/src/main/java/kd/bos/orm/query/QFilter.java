/*
 * Stand-in for the platform's ORM query filter: property, compare operator and value, joined with
 * and/or, evaluated against DynamicObjects with their dotted get. Compare operators: =, !=, in, >,
 * >=, <, <=, like.
 */
package kd.bos.orm.query;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.ToStringSerializer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

@JSONType(serializer = ToStringSerializer.class)
public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    private final List<QFilter> ands = new ArrayList<>(4);

    private final List<QFilter> ors = new ArrayList<>(4);

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp.trim().toLowerCase();
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter or(QFilter filter) {
        ors.add(filter);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[] {this};
    }

    /**
     * 所有过滤条件都满足（数组元素之间为且）
     */
    public static boolean testAll(QFilter[] filters, DynamicObject obj) {
        if (filters == null) {
            return true;
        }
        return Arrays.stream(filters).allMatch(filter -> filter == null || filter.test(obj));
    }

    public boolean test(DynamicObject obj) {
        boolean match = compare(obj.get(property)) && ands.stream().allMatch(filter -> filter.test(obj));
        return match || ors.stream().anyMatch(filter -> filter.test(obj));
    }

    private boolean compare(Object left) {
        switch (cp) {
            case "=":
                return same(left, value);
            case "!=":
                return !same(left, value);
            case "in":
                return toCollection(value).stream().anyMatch(item -> same(left, item));
            // Every % is removed and the rest is matched as a plain substring, so the pattern a%c
            // does not match abc and _ is taken as a literal character, unlike SQL LIKE, where %
            // matches any run of characters at its own position and _ matches one character.
            case "like":
                return left != null && left.toString().contains(value.toString().replace("%", ""));
            default:
                Integer order = order(left, value);
                if (order == null) {
                    return false;
                }
                switch (cp) {
                    case ">":
                        return order > 0;
                    case ">=":
                        return order >= 0;
                    case "<":
                        return order < 0;
                    case "<=":
                        return order <= 0;
                    default:
                        throw new IllegalArgumentException("unsupported compare: " + cp);
                }
        }
    }

    private static Collection<?> toCollection(Object value) {
        if (value instanceof Collection) {
            return (Collection<?>) value;
        }
        if (value instanceof Object[]) {
            return Arrays.asList((Object[]) value);
        }
        if (value instanceof long[]) {
            return Arrays.asList(Arrays.stream((long[]) value).boxed().toArray());
        }
        return Arrays.asList(value);
    }

    private static Object normalize(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getLong("id");
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value;
    }

    private static boolean same(Object left, Object right) {
        Integer order = order(left, right);
        return order != null && order == 0;
    }

    private static Integer order(Object left, Object right) {
        Object l = normalize(left);
        Object r = normalize(right);
        if (l == null || r == null) {
            return l == r ? Integer.valueOf(0) : null;
        }
        if (left instanceof Date || right instanceof Date) {
            l = DynamicObject.toDate(left).getTime();
            r = DynamicObject.toDate(right).getTime();
        }
        if (isNumeric(l) && isNumeric(r)) {
            return new BigDecimal(l.toString()).compareTo(new BigDecimal(r.toString()));
        }
        return l.toString().compareTo(r.toString());
    }

    private static boolean isNumeric(Object value) {
        return value instanceof Number || value instanceof String && ((String) value).matches("-?\\d+(\\.\\d+)?");
    }

    @Override
    public String toString() {
        return property + " " + cp + " " + value + (ands.isEmpty() ? "" : " and " + ands) + (ors.isEmpty() ? "" : " or " + ors);
    }
}

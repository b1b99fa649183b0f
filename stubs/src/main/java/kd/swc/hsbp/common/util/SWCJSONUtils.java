/*
 * Stand-in for the payroll platform's JSON utilities, on fastjson.
 */
package kd.swc.hsbp.common.util;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class SWCJSONUtils {

    public static <T> T map2Bean(Map<String, Object> map, Class<T> clazz) {
        return new JSONObject(map).toJavaObject(clazz);
    }

    public static String toString(Object obj) {
        return JSON.toJSONString(obj);
    }

    /**
     * 将JSON数组解析为元素类型的列表，无法解析时抛出IOException
     */
    public static <T> List<T> cast(String json, Class<? extends Collection> collectionClass, Class<T> elementClass)
            throws IOException {
        try {
            return JSON.parseArray(json, elementClass);
        } catch (JSONException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public static Map<String, Object> convertObjectToMap(Object obj) {
        return (JSONObject) JSON.toJSON(obj);
    }
}

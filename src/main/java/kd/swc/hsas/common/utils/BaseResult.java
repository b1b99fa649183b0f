/*
 * Result of a service call (success, code, message, data) and its map form with the same keys,
 * as the microservice interfaces answer it.
 */
package kd.swc.hsas.common.utils;

import java.util.HashMap;
import java.util.Map;

public class BaseResult {

    private boolean success;

    private String code;

    private String message;

    private Object data;

    public BaseResult(boolean success, String code, String message, Object data) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * 组装结果Map，键为success、code、message、data
     */
    public static Map<String, Object> packageResult(boolean success, String code, String message, Object data) {
        return new BaseResult(success, code, message, data).toMap(true);
    }

    /**
     * 转为Map
     *
     * @param keepNull 为false时不放入值为null的键
     */
    public Map<String, Object> toMap(boolean keepNull) {
        Map<String, Object> map = new HashMap<>(4);
        map.put("success", success);
        if (keepNull || code != null) {
            map.put("code", code);
        }
        if (keepNull || message != null) {
            map.put("message", message);
        }
        if (keepNull || data != null) {
            map.put("data", data);
        }
        return map;
    }
}

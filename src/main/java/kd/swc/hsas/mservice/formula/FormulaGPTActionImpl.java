/*
 * Routes a GPT action, picked by operation key, to the same-named method of the hsas
 * "IHSASService" business service and reshapes the reply into a string-to-string map. invokeAction
 * copies the string parameters into an Object-valued map. It chooses the service method and
 * decides whether the "data" list is cut down to number, name and datatype. It then always
 * finishes in convertResult. convertResult keeps string values as they are and turns all other
 * values into JSON through toJson. When trimming applies, it first rebuilds each data element with
 * trimDataFields. An unknown key never reaches the service and gets a success=false reply instead.
 */
package kd.swc.hsas.mservice.formula;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.servicehelper.DispatchServiceHelper;
import kd.swc.hsas.mservice.api.AbstractSWCGPTAction;
import kd.swc.hsbp.common.util.SWCJSONUtils;

/**
 * 
 * 描述: 公式可操作的元数据转GPT发布服务；
 * 
 */
public class FormulaGPTActionImpl extends AbstractSWCGPTAction {
    /** 列表数据仅返回的字段 */
    private static final String[] SIMPLE_ITEM_FIELDS = new String[] {"number","name","datatype"};

    /**
     * Every branch ends in convertResult, so the caller always gets string values, even when the
     * service reports failure.
     */
    @Override
    public Map<String, String> invokeAction(String operationKey, Map<String, String> params) {
        // The copy widens the value type to Object as the service call needs, and leaves the
        // caller's map untouched.
        Map<String, Object> serviceParams = new HashMap<>(params);
        Map<String, Object> result;
        // Null means no trimming, so the data list is passed through whole; only queryFuncList and
        // queryDataGradeList keep it null.
        String[] dataFields = null;
        // Switching on a String throws NullPointerException when operationKey is null, before any
        // branch runs.
        switch (operationKey) {
            case "querySalaryItemList":
                // 查询薪酬项目列表
                result = invokeService("querySalaryItemList", serviceParams);
                dataFields = SIMPLE_ITEM_FIELDS;
                break;
            case "queryFetchItemList":
                // 查询取数项目列表
                result = invokeService("queryFetchItemList", serviceParams);
                dataFields = SIMPLE_ITEM_FIELDS;
                break;
            case "queryBizItemList":
                // 查询业务项目列表
                result = invokeService("queryBizItemList", serviceParams);
                dataFields = SIMPLE_ITEM_FIELDS;
                break;
            case "queryAttBizItemList":
                // 查询考勤项目列表
                result = invokeService("queryAttBizItemList", serviceParams);
                dataFields = SIMPLE_ITEM_FIELDS;
                break;
            case "querySupportItemList":
                // 查询支持项目列表
                result = invokeService("querySupportItemList", serviceParams);
                dataFields = SIMPLE_ITEM_FIELDS;
                break;
            case "queryAccumulatorList":
                // 查询累计器列表
                result = invokeService("queryAccumulatorList", serviceParams);
                dataFields = SIMPLE_ITEM_FIELDS;
                break;
            case "queryFuncList":
                // 查询公式函数列表
                result = invokeService("queryFuncList", serviceParams);
                // Function entries keep every field, because dataFields stays null here.
                break;
            case "queryDataGradeList":
                // 查询数据分级列表
                result = invokeService("queryDataGradeList", serviceParams);
                break;
            case "queryStandardItemList":
                // 查询标准项列表
                result = invokeService("queryStandardItemList", serviceParams);
                dataFields = SIMPLE_ITEM_FIELDS;
                break;
            case "queryAdjPropertyList":
                // 查询调薪属性列表
                result = invokeService("queryAdjPropertyList", serviceParams);
                dataFields = SIMPLE_ITEM_FIELDS;
                break;
            default:
                // For example, operationKey "foo" gives success=false and message "unsupported
                // operationKey: foo", and no service call is made.
                result = new HashMap<>(2);
                result.put("success", false);
                result.put("message", "unsupported operationKey: " + operationKey);
                // The Boolean false is not a String, so it goes through toJson, while the message
                // is copied as it is.
                return convertResult(result, null);
        }

        return convertResult(result, dataFields);
    }

    /**
     * 调用接口方法
     *
     * @param methodName 方法名
     * @param params 参数
     * @return 返回结果
     */
    private Map<String, Object> invokeService(String methodName, Map<String, Object> params) {
        // The reply is cast to a map without a check; a null reply is handled later by
        // convertResult's null branch.
        return (Map<String, Object>) DispatchServiceHelper.invokeBizService("swc", "hsas", "IHSASService",
                methodName, new Object[]{params});
    }

    /**
     * 将接口返回的结果格式化为发布服务要求的格式；result会被转换为String，若自带字段不是String，需转换为json输出；若字段为data，可只保留指定字段；
     *
     * @param result 接口返回结果
     * @param dataFields data字段中元素保留的字段，非空时data中每个元素只保留这些字段
     * @return 发布服务要求的格式
     */
    private Map<String, String> convertResult(Map<String, Object> result, String[] dataFields) {
        Map<String, String> response = new HashMap<>(4);
        // A null service reply becomes a fixed failure response, so callers never receive null.
        if (result == null) {
            response.put("success", "false");
            response.put("message", "service returned null");
            return response;
        }
        
        for (Map.Entry<String, Object> entry : result.entrySet()) {
            final String key = entry.getKey();
            final Object value = entry.getValue();
            // A null value is kept as a key with a null value rather than dropped, so callers
            // still see the key.
            if (value == null) {
                response.put(key, null);
            } else if ("data".equals(key) && dataFields != null && value instanceof List) {
                // 仅保留dataFields中的字段
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> dataList = (List<Map<String, Object>>) value;
                // For example, an element {number:"S001", name:"Base", datatype:"num", id:5}
                // becomes {number, name, datatype}, which drops id.
                List<Map<String, Object>> trimmedList = trimDataFields(dataList, dataFields);
                response.put(key, toJson(trimmedList));
            } else if (value instanceof String) {
                // 不可直接转json，否则原来的 String 字段会有双层引号
                response.put(key, (String) value);
            } else {
                // 其余字段转为json
                response.put(key, this.toJson(value));
            }
        }
        return response;
    }

    /**
     * 只保留指定字段
     */
    private List<Map<String, Object>> trimDataFields(List<Map<String, Object>> dataList, String[] fields) {
        // Order and count are kept: each input element yields exactly one output map, which may be
        // empty.
        List<Map<String, Object>> trimmedList = new ArrayList<>(dataList.size());
        for (Map<String, Object> item : dataList) {
            Map<String, Object> trimmed = new HashMap<>(fields.length);
            for (String field : fields) {
                // containsKey leaves out fields the element lacks, but it keeps a field that is
                // present with a null value.
                if (item.containsKey(field)) {
                    trimmed.put(field, item.get(field));
                }
            }
            trimmedList.add(trimmed);
        }
        return trimmedList;
    }

	/**
	 * 转为json字符串，转换失败时返回其字符串形式
	 */
	private String toJson(Object value) {
		try {
			// If serialization fails, the fallback below still yields text, so one bad field does
			// not fail the whole response.
			return SWCJSONUtils.toString(value);
		} catch (Exception e) {
			return String.valueOf(value);
		}
	}
}

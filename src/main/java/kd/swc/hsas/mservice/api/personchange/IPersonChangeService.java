/*
 * Microservice interface for generating and abandoning person change plans.
 */
package kd.swc.hsas.mservice.api.personchange;

import java.util.List;
import java.util.Map;

public interface IPersonChangeService {

    /** 生成人员变动 */
    Map<String, Object> genPersonChange(List<Map<String, Object>> params);

    /** 废弃人员变动 */
    Map<String, Object> abandonPersonChange(List<Map<String, Object>> params);

    /** 业务数据废弃人员变动 */
    Map<String, Object> abandonPersonChangeForBizData(List<Map<String, Object>> params);
}

/*
 * Microservice interface for creating and abandoning retro events.
 */
package kd.swc.hsas.mservice.api.retro;

import java.util.List;
import java.util.Map;

public interface IRetroEventService {

    /** 创建回溯事项 */
    Map<String, Object> createRetroEvent(List<Map<String, Object>> params);

    /** 废弃回溯事项 */
    Map<String, Object> abandonRetroEvent(Map<String, Object> param);
}

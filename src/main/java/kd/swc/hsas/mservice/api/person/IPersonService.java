/*
 * Microservice interface for person data of this app.
 */
package kd.swc.hsas.mservice.api.person;

import java.util.Map;

public interface IPersonService {

    /** 同步员工扩展字段 */
    Map<String, Object> syncEmployeeExtField(Map<String, Object> param);
}

/*
 * Microservice interface through which the cash-management side writes payment results back.
 */
package kd.swc.hsas.mservice.api;

import java.util.Map;

public interface CasWriteBackService {

    /** 代发结果回写 */
    Object execute(Object synParam);

    /** 银企直连结果回写 */
    Object skyExecute(Map<String, Object> reqDataParam);
}

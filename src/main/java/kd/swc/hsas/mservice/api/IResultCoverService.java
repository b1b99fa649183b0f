/*
 * Microservice interface for saving calculation-result cover data of persons.
 */
package kd.swc.hsas.mservice.api;

import java.util.Map;

public interface IResultCoverService {

    /** 保存人员结果覆盖数据 */
    Map<String, Object> addPersonCoverData(Map<String, Object> param);
}

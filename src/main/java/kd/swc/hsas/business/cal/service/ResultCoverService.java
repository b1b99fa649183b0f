/*
 * Saves result cover data of calculation persons as cover records per task, person and item.
 */
package kd.swc.hsas.business.cal.service;

import java.util.Map;

import kd.swc.hsas.business.cal.entity.SaveResultCoverRequest;

public class ResultCoverService {

    /**
     * 保存接口传入的覆盖数据，返回 success、message、data
     */
    public Map<String, Object> savePersonCoverDataForApi(SaveResultCoverRequest request) {
        throw new UnsupportedOperationException("area C");
    }
}

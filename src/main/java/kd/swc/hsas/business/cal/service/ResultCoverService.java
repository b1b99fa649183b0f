/*
 * Saves result cover data of calculation persons as hsas_resultcover records per task, person, item
 * and operation type ("1" proration data, "2" sum data); a record of the same key is replaced.
 */
package kd.swc.hsas.business.cal.service;

import static kd.swc.hsas.common.utils.RefUtils.ref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.swc.hsas.business.cal.entity.SaveResultCoverRequest;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class ResultCoverService {

    /**
     * "1" reads prorationData and any other value reads sumData. The value is also stored as
     * optype and is part of the record key.
     */
    private final String opType;

    public ResultCoverService(String opType) {
        this.opType = opType;
    }

    /**
     * 保存接口传入的覆盖数据，返回 success、message、data（保存的覆盖记录ID）；不在任务中的核算名单不保存并报出
     */
    public Map<String, Object> savePersonCoverDataForApi(SaveResultCoverRequest request) {
        // The chosen list must not be null. An empty list saves nothing and reports success.
        List<Map<String, Object>> rows = "1".equals(opType) ? request.getProrationData() : request.getSumData();
        SWCDataServiceHelper personHelper = new SWCDataServiceHelper("hsas_calperson");
        SWCDataServiceHelper coverHelper = new SWCDataServiceHelper("hsas_resultcover");
        // LinkedHashSet keeps first-seen order and drops repeats, so a person id named in three
        // rows is listed once.
        Set<Object> unknownIds = new LinkedHashSet<>(4);
        List<Long> coverIds = new ArrayList<>(rows.size());
        for (Map<String, Object> row : rows) {
            Object calPersonId = row.get("calPersonId");
            // Rows for persons outside the task are skipped, not saved; the remaining rows are
            // still saved.
            if (!personHelper.isExists(new QFilter[] {new QFilter("id", "=", calPersonId),
                new QFilter("caltask.id", "=", request.getCalTaskId())})) {
                unknownIds.add(calPersonId);
                continue;
            }
            // Task, person, item and opType together key a cover record. An existing record is
            // updated in place, so saving the same row twice leaves one record.
            QFilter[] key = {new QFilter("caltask.id", "=", request.getCalTaskId()), new QFilter("calperson.id", "=", calPersonId),
                new QFilter("itemid", "=", row.get("itemId")), new QFilter("optype", "=", opType)};
            DynamicObject cover = coverHelper.queryOne("", key);
            if (cover == null) {
                cover = coverHelper.generateEmptyDynamicObject();
                cover.set("caltask", ref("hsas_calpayrolltask", request.getCalTaskId()));
                cover.set("calperson", ref("hsas_calperson", calPersonId));
                cover.set("itemid", row.get("itemId"));
                cover.set("optype", opType);
            }
            // calType and value are written on both new and existing records; the key fields are
            // set only on a new one.
            cover.set("caltype", request.getCalType());
            cover.set("value", row.get("value"));
            // Holds the return of saveOne for each saved row, in row order, with repeats when a
            // key repeats.
            coverIds.add(coverHelper.saveOne(cover));
        }
        Map<String, Object> result = new HashMap<>(4);
        // Success is false when any person was unknown, even though the other rows were saved.
        result.put("success", unknownIds.isEmpty());
        result.put("message", unknownIds.isEmpty() ? ResManager.loadKDString("保存成功。", "ResultCoverService_0", "swc-hsas-business")
            : ResManager.loadKDString("以下核算名单不在该核算任务中：{0}", "ResultCoverService_1", "swc-hsas-business", unknownIds.toString()));
        result.put("data", coverIds);
        return result;
    }
}

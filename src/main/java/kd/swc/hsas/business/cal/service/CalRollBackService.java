/*
 * Rolls the calculation of persons of one payroll calculation task back: removes each calculated
 * person's hsas_caltable row and the usage entries of the task on its business data, and sets the
 * person back to unCal.
 */
package kd.swc.hsas.business.cal.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.swc.hsas.business.bizdata.service.BizDataNewServiceHelper;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class CalRollBackService {

    private final Long calTaskId;

    /**
     * Persons are handled one at a time in list order. A repeated id gets a second result, which
     * finds the person already unCal.
     */
    private final List<Long> calPersonIds;

    public CalRollBackService(Long calTaskId, List<Long> calPersonIds) {
        this.calTaskId = calTaskId;
        this.calPersonIds = calPersonIds;
    }

    /**
     * 同步回滚，每个核算名单返回一条结果
     */
    public List<Map<String, Object>> syncCalRollBack(String opKey, String batchNum, Long calRecordId) {
        SWCDataServiceHelper personHelper = new SWCDataServiceHelper("hsas_calperson");
        List<Map<String, Object>> dataList = new ArrayList<>(calPersonIds.size());
        for (Long calPersonId : calPersonIds) {
            Map<String, Object> data = new LinkedHashMap<>(4);
            data.put("calPersonId", calPersonId);
            // Both filters must match, so a person belonging to another task reads as not found.
            DynamicObject person = personHelper.queryOne("", new QFilter[] {new QFilter("id", "=", calPersonId),
                new QFilter("caltask.id", "=", calTaskId)});
            String msg = null;
            if (person == null) {
                msg = ResManager.loadKDString("核算名单不在该核算任务中。", "CalRollBackService_0", "swc-hsas-business");
            } else if (person.getString("calstatus") == null || "unCal".equals(person.getString("calstatus"))) {
                msg = ResManager.loadKDString("核算名单未计算，无需回滚。", "CalRollBackService_1", "swc-hsas-business");
            } else {
                // Steps run in this order: calc table rows, then business data usage, then the
                // status. They are separate saves, so an exception midway leaves the earlier steps
                // done and loses the results for the persons after it.
                new SWCDataServiceHelper("hsas_caltable").deleteByFilter(new QFilter[] {
                    new QFilter("calperson.id", "=", calPersonId), new QFilter("caltask.id", "=", calTaskId)});
                // Removes only this task's usage entries, and only on the person's own salary
                // file.
                new BizDataNewServiceHelper().removeUsage(Collections.singletonList(person.getLong("salaryfile.id")),
                    Collections.singletonList(calTaskId));
                person.set("calstatus", "unCal");
                personHelper.saveOne(person);
            }
            // success is true only for persons that were rolled back; otherwise the message gives
            // the reason.
            data.put("success", msg == null);
            data.put("message", msg);
            dataList.add(data);
        }
        return dataList;
    }
}

/*
 * Releases, re-releases and recovers the salary slips of calculation persons: one hsas_salaryslip
 * record per person of a task, one hsas_salarysliprecord per call, and the person's
 * salaryslipstatus kept in step.
 */
package kd.swc.hsas.business.cal.service;

import static kd.swc.hsas.common.utils.RefUtils.ref;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.dto.salary.CalSalarySlipViewDTO;

/**
 * The three public operations differ only in the arguments they pass to sync. A non-null view
 * means a first release; the status argument decides what is written to the slip and to the
 * person.
 */
public class SynSalarySlipService {

    /**
     * Serves both as the slip's status and as the person's salaryslipstatus, so after a release
     * the two fields hold the same value.
     */
    private static final String RELEASED = "released";

    /**
     * 发布工资条：已完成计算且未发布的核算名单生成工资条
     */
    public Map<String, Object> releaseSalarySlipForSync(Long calTaskId, List<Long> calPersonIds, CalSalarySlipViewDTO salarySlipView) {
        return sync(calTaskId, calPersonIds, salarySlipView, RELEASED, "release");
    }

    /**
     * 重新发布工资条：已发布的工资条更新发布时间
     */
    public Map<String, Object> repeatReleaseSalarySlipForSync(Long calTaskId, List<Long> calPersonIds, CalSalarySlipViewDTO salarySlipView) {
        // The view is dropped, so sync only accepts slips that are already released. It rewrites
        // their release time and status and leaves caption, remark and view as they were.
        return sync(calTaskId, calPersonIds, null, RELEASED, "repeatRelease");
    }

    /**
     * 收回工资条：已发布的工资条收回，核算名单的工资条状态恢复为未发布
     */
    public Map<String, Object> recoverSalarySlipForSync(Long calTaskId, List<Long> calPersonIds) {
        // The slip becomes "recovered" and the person's salaryslipstatus "unReleased". Only
        // already released slips qualify.
        return sync(calTaskId, calPersonIds, null, "recovered", "recover");
    }

    /**
     * 按名单逐人处理，view不为空时为首次发布；返回 success、message、calTaskId、calRecordId、data
     */
    private Map<String, Object> sync(Long calTaskId, List<Long> calPersonIds, CalSalarySlipViewDTO view, String status, String operation) {
        SWCDataServiceHelper personHelper = new SWCDataServiceHelper("hsas_calperson");
        SWCDataServiceHelper slipHelper = new SWCDataServiceHelper("hsas_salaryslip");
        // Both queries below share this task filter. A person or slip belonging to another task is
        // therefore not found, and that id is reported as missing.
        QFilter taskFilter = new QFilter("caltask.id", "=", calTaskId);
        Map<Long, DynamicObject> persons = new HashMap<>(calPersonIds.size());
        for (DynamicObject person : personHelper.queryOriginalArray("id,calstatus,salaryslipstatus",
                new QFilter[] {taskFilter, new QFilter("id", "in", calPersonIds)})) {
            persons.put(person.getLong("id"), person);
        }
        Map<Long, DynamicObject> slips = new HashMap<>(calPersonIds.size());
        for (DynamicObject slip : slipHelper.queryOriginalArray("id,calperson,status",
                new QFilter[] {taskFilter, new QFilter("calperson.id", "in", calPersonIds)})) {
            // Keyed by the person id so the loop can pair each slip with its person.
            slips.put(slip.getLong("calperson.id"), slip);
        }
        SWCDataServiceHelper recordHelper = new SWCDataServiceHelper("hsas_salarysliprecord");
        // The record is saved once, before any person is handled. Every call therefore leaves one
        // record with its operation and time, even when all persons fail, and that record's id is
        // returned as calRecordId.
        DynamicObject record = recordHelper.generateEmptyDynamicObject();
        record.set("caltask", ref("hsas_calpayrolltask", calTaskId));
        record.set("operation", operation);
        record.set("optime", new Date());
        long recordId = recordHelper.saveOne(record);
        List<Map<String, Object>> data = new ArrayList<>(calPersonIds.size());
        int failCount = 0;
        for (Long calPersonId : calPersonIds) {
            DynamicObject person = persons.get(calPersonId);
            DynamicObject slip = slips.get(calPersonId);
            boolean released = slip != null && RELEASED.equals(slip.getString("status"));
            String msg = null;
            // The first matching check wins. A release needs a person with calstatus "cal" and no
            // released slip; repeatRelease and recover need a released slip. Those two calls do
            // not look at calstatus.
            if (person == null) {
                msg = ResManager.loadKDString("核算名单不存在或不属于该核算任务。", "SynSalarySlipService_0", "swc-hsas-business");
            } else if (view != null && !"cal".equals(person.getString("calstatus"))) {
                msg = ResManager.loadKDString("核算名单未完成计算，不能发布工资条。", "SynSalarySlipService_1", "swc-hsas-business");
            } else if (view != null && released) {
                msg = ResManager.loadKDString("工资条已发布。", "SynSalarySlipService_2", "swc-hsas-business");
            } else if (view == null && !released) {
                msg = ResManager.loadKDString("工资条未发布。", "SynSalarySlipService_3", "swc-hsas-business");
            }
            // Each input id gets its own entry, in input order, whether it fails or not.
            Map<String, Object> entry = new HashMap<>(4);
            entry.put("calPersonId", calPersonId);
            entry.put("success", msg == null);
            data.add(entry);
            if (msg != null) {
                entry.put("message", msg);
                failCount++;
                continue;
            }
            if (view != null) {
                // An existing slip that is not released, such as a recovered one, is reused rather
                // than duplicated. Only a person without any slip gets a new one.
                slip = slip == null ? slipHelper.generateEmptyDynamicObject() : slip;
                slip.set("calperson", ref("hsas_calperson", calPersonId));
                slip.set("caltask", ref("hsas_calpayrolltask", calTaskId));
                slip.set("caption", view.getCaption());
                slip.set("remark", view.getRemark());
                slip.set("salaryslipview", ref("hsbs_salaryslipview", view.getId()));
            }
            // The release time is stamped on release and repeatRelease only. A recovered slip
            // keeps the time of its last release.
            if (RELEASED.equals(status)) {
                slip.set("releasetime", new Date());
            }
            slip.set("status", status);
            entry.put("salarySlipId", slipHelper.saveOne(slip));
            person.set("salaryslipstatus", RELEASED.equals(status) ? RELEASED : "unReleased");
            personHelper.saveOne(person);
        }
        Map<String, Object> response = new HashMap<>(8);
        response.put("success", failCount == 0);
        // The counts come from the input list. For five ids of which two fail, the message reports
        // 3 succeeded and 2 failed, and success is false.
        response.put("message", ResManager.loadKDString("成功{0}条，失败{1}条。", "SynSalarySlipService_4", "swc-hsas-business",
                calPersonIds.size() - failCount, failCount));
        response.put("calTaskId", calTaskId);
        response.put("calRecordId", recordId);
        response.put("data", data);
        return response;
    }
}

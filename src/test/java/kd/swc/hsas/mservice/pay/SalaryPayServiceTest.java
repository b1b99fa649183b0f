/*
 * Bank-card edit bills, pay-setting sync and pay-detail card changes through SalaryPayService.
 */
package kd.swc.hsas.mservice.pay;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.orm.EntityStore;

/**
 * Drives SalaryPayService against an EntityStore that is cleared and reloaded before each test,
 * and compares each response's data entry as a fastjson string. In the fixture, employee 1 has
 * current card 31 with submitted edit bill 41 and salary file 21. Card 32 and approved bill 42
 * belong to no employee. Pay detail 61 is unpaid and 62 is paid. Some tests change the store, such
 * as abandoning bill 41, so the reload keeps every test on the same rows.
 */
class SalaryPayServiceTest {

    private final SalaryPayService service = new SalaryPayService();

    @BeforeEach
    void load() {
        EntityStore.clear();
        EntityStore.load("{'hsas_perbankcard':[{'id':31,'employee':{'id':1},'iscurrent':true},{'id':32}],'hsas_perbankcardeditbill':"
                + "[{'id':41,'employee':{'id':1},'perbankcard':{'id':31},'billstatus':'submitted'},{'id':42,'billstatus':'approved'}],"
                + "'hsas_salaryfile':[{'id':21,'employee':{'id':1}}],'hsas_paydetail':[{'id':61},{'id':62,'paystate':'paid'}]}");
    }

    /**
     * Serializing the data entry gives one string to compare whatever its type, for example a Long
     * 41 gives "41", false gives "false" and null gives "null".
     */
    private static String data(Map<String, Object> result) {
        return JSON.toJSONString(result.get("data"));
    }

    @Test
    void editBillQueriesSkipFinishedBills() {
        // Card 31 carries the submitted bill 41, while card 32 has no bill and gets the "data is
        // null" message instead of data.
        assertEquals("41", data(service.getPerBankCardEditBillIdByPerBankCardId(31L)));
        assertEquals("data is null", service.getPerBankCardEditBillIdByPerBankCardId(32L).get("message"));
        assertEquals(41, JSON.parseArray(data(service.getPerBankCardEditBillByEmployeeId(1L))).getJSONObject(0).get("id"));
        // Employee 2 has no bill at all.
        assertEquals("false", data(service.havePerBankCardEditBillByEmployeeId(2L)));
        // A lookup by id returns bill 42 although it is approved, and unknown id 9 gives null
        // data.
        assertEquals("approved", JSON.parseObject(data(service.getPerBankCardEditBillDetailById(42L))).get("billstatus"));
        assertEquals("null", data(service.getPerBankCardEditBillDetailById(9L)));
    }

    @Test
    void abandonThenSubmitNewBill() {
        // After bill 41 is abandoned, employee 1 has no open bill, so a second abandon on card 31
        // fails with empty successPkIds.
        assertEquals("{\"success\":true,\"successPkIds\":[41]}", data(service.abandonEditBillByPerBankCardId(31L)));
        assertEquals("false", data(service.havePerBankCardEditBillByEmployeeId(1L)));
        assertEquals("{\"message\":\"银行卡31没有进行中的变更单。\",\"success\":false,\"successPkIds\":[]}", data(service.abandonEditBillByPerBankCardId(31L)));
        assertEquals("{\"message\":\"银行卡9不存在。\",\"success\":false,\"successPkIds\":[]}",
                data(service.abandonAndSubmitNewEditBill(JSON.parseObject("{'perbankcard':9}"))));
        // Card 31 exists, so this abandons nothing and submits a new bill, which gives employee 1
        // an open bill again.
        service.abandonAndSubmitNewEditBill(JSON.parseObject("{'perbankcard':31}"));
        assertEquals("true", data(service.havePerBankCardEditBillByEmployeeId(1L)));
    }

    @Test
    void paySettingFollowsCurrentCardOrFails() {
        // Employee 1's current card 31 updates salary file 21. Employee 2 has no current card, and
        // the failure is keyed by that employee id.
        assertEquals("{\"failMsgs\":{},\"success\":true,\"successSalaryFileIds\":[21]}", data(service.synUpdatePaySetting(1L)));
        assertEquals("{\"2\":\"员工2没有当前银行卡。\"}", JSON.parseObject(data(service.synUpdatePaySetting(2L))).getString("failMsgs"));
    }

    @Test
    void payDetailCardChangeRefusesPaidAndUnknown() {
        // The four rows are an unpaid detail, paid detail 62, unknown detail 63 and unknown card
        // 9, and only the first gets a null message.
        String rows = "[{'paydetail':61,'perbankcard':32},{'paydetail':62,'perbankcard':32},{'paydetail':63,'perbankcard':32},{'paydetail':61,'perbankcard':9}]";
        // Messages come back in input row order, which the expected list relies on.
        assertEquals("[null, 发放明细62已发放，不能修改银行卡。, 发放明细63不存在。, 银行卡9不存在。]", JSON.parseArray(data(service.modifyPayDetailBankCard((java.util.List) JSON.parseArray(rows))))
                .stream().map(row -> ((Map<?, ?>) row).get("message")).collect(java.util.stream.Collectors.toList()).toString());
        // An empty row list is refused with a message rather than an empty result.
        assertEquals("更新发薪设置失败：没有要修改银行卡的发放明细。", service.modifyPayDetailBankCard(Collections.emptyList()).get("message"));
    }
}

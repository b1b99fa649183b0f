/*
 * Employee bank-card edit bills: the bills in progress of an employee or of a bank card, a bill's
 * detail, abandoning them and submitting a new one. A bill is in progress while its billstatus is
 * saved or submitted; an abandoned bill gets billstatus abandoned.
 */
package kd.swc.hsas.business.modifybankaccount.service;

import static kd.swc.hsas.business.modifybankaccount.helper.BankAccountModifyHelper.PER_BANK_CARD;
import static kd.swc.hsas.common.utils.RefUtils.ref;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.MapUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

/**
 * The bill helper is an instance field, so one service object reuses one helper across its
 * methods; every lookup of bills in progress goes through queryInProgress and every map output
 * through toMap.
 */
public class PerBankcardEditBillService {

    /**
     * A bill with any other status, including abandoned, no longer counts as in progress.
     */
    private static final List<String> IN_PROGRESS = Arrays.asList("saved", "submitted");

    private final SWCDataServiceHelper billHelper = new SWCDataServiceHelper("hsas_perbankcardeditbill");

    /**
     * 员工进行中的银行卡变更单
     */
    public List<Map<String, Object>> getPerBankCardEditBillByEmployeeId(Long employeeId) {
        // Gives an empty list when the employee has no bill in progress.
        return Arrays.stream(queryInProgress("employee.id", employeeId)).map(this::toMap).collect(Collectors.toList());
    }

    /**
     * 员工是否有进行中的银行卡变更单
     */
    public boolean havePerBankCardEditBillByEmployeeId(Long employeeId) {
        // Runs the same query as the list form and only checks whether any row came back.
        return queryInProgress("employee.id", employeeId).length > 0;
    }

    /**
     * 银行卡变更单详情，单据不存在时为 null
     */
    public Map<String, Object> getPerBankCardEditBillDetailById(Long billId) {
        // Unlike the in-progress lookups, this ignores billstatus, so abandoned bills are returned
        // too.
        DynamicObject bill = billHelper.queryOne(billId);
        return bill == null ? null : toMap(bill);
    }

    /**
     * 银行卡进行中的变更单
     */
    public DynamicObject[] getPerBankCardEditBillByPerBankCardId(Long perBankCardId) {
        // Returns the loaded objects themselves rather than maps.
        return queryInProgress("perbankcard.id", perBankCardId);
    }

    /**
     * 废弃银行卡进行中的变更单，成功id为废弃的单据；没有进行中的变更单时失败
     */
    public OperationResult abandonEditBillByPerBankCardId(Long perBankCardId) {
        OperationResult result = new OperationResult();
        DynamicObject[] bills = queryInProgress("perbankcard.id", perBankCardId);
        // Each bill is saved on its own, and its saved id is added to the success ids.
        for (DynamicObject bill : bills) {
            bill.set("billstatus", "abandoned");
            result.getSuccessPkIds().add(billHelper.saveOne(bill));
        }
        // Success only shows whether any bill was found: a card with two bills in progress gives
        // success true with two ids, while a card with none gives false and the message.
        result.setSuccess(bills.length > 0);
        result.setMessage(bills.length > 0 ? null : ResManager.loadKDString("银行卡{0}没有进行中的变更单。",
                "PerBankcardEditBillService_0", "swc-hsas-business", String.valueOf(perBankCardId)));
        return result;
    }

    /**
     * 废弃银行卡进行中的变更单并按参数提交新的变更单：{perbankcard: 银行卡id, bank: 新银行id, account: 新账号}，
     * 成功id为新单据
     */
    public OperationResult abandonAndSubmitNewEditBill(Map<String, Object> param) {
        OperationResult result = new OperationResult();
        Long cardId = MapUtils.getLong(param, "perbankcard");
        // The card is loaded rather than only referenced because the new bill takes its employee
        // from it.
        DynamicObject card = new SWCDataServiceHelper(PER_BANK_CARD).queryOne(cardId);
        if (card == null) {
            // Returns before anything is abandoned, and success is never set to true on this path.
            result.setMessage(ResManager.loadKDString("银行卡{0}不存在。", "PerBankcardEditBillService_1",
                    "swc-hsas-business", String.valueOf(cardId)));
            return result;
        }
        // The outcome of the abandon call is not checked, so a card with no bill in progress still
        // gets a new bill.
        abandonEditBillByPerBankCardId(cardId);
        DynamicObject bill = billHelper.generateEmptyDynamicObject();
        bill.set("employee", card.get("employee"));
        bill.set("perbankcard", ref(PER_BANK_CARD, cardId));
        // bank and account are taken from param without checks; a missing account key gives null
        // through MapUtils.getString.
        bill.set("bank", ref("bd_bebank", MapUtils.getLong(param, "bank")));
        bill.set("account", MapUtils.getString(param, "account"));
        // Created directly as submitted, so the new bill is itself in progress and a later abandon
        // for this card will include it.
        bill.set("billstatus", "submitted");
        result.getSuccessPkIds().add(billHelper.saveOne(bill));
        result.setSuccess(true);
        return result;
    }

    private DynamicObject[] queryInProgress(String property, Long id) {
        // Both filters must match: the given property equals the id, and billstatus is saved or
        // submitted.
        return billHelper.queryOriginalArray("id", new QFilter[] {new QFilter(property, "=", id), new QFilter("billstatus", "in", IN_PROGRESS)});
    }

    private Map<String, Object> toMap(DynamicObject bill) {
        // LinkedHashMap keeps insertion order, so the output lists id first, then employee, card,
        // bank, account and status.
        Map<String, Object> map = new LinkedHashMap<>(8);
        map.put("id", bill.getLong("id"));
        // Reference fields are flattened to their ids.
        map.put("employee", bill.getLong("employee.id"));
        map.put("perbankcard", bill.getLong("perbankcard.id"));
        map.put("bank", bill.getLong("bank.id"));
        map.put("account", bill.getString("account"));
        map.put("billstatus", bill.getString("billstatus"));
        return map;
    }
}

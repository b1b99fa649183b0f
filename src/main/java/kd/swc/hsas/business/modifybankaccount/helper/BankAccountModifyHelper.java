/*
 * Changes the bank card of pay details, one outcome per row.
 */
package kd.swc.hsas.business.modifybankaccount.helper;

import static kd.swc.hsas.common.utils.RefUtils.ref;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.api.ApiResult;
import kd.bos.exception.KDBizException;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

/**
 * Rows are handled one at a time, and each valid row is saved by its own saveOne call before the
 * next row is read.
 */
public class BankAccountModifyHelper {

    /** 员工银行卡 */
    public static final String PER_BANK_CARD = "hsas_perbankcard";

    private static final String PROJECT = "swc-hsas-business";

    /**
     * 修改薪资明细的银行卡：行 {paydetail: 发放明细id, perbankcard: 银行卡id}，
     * 明细或银行卡不存在、明细已发放（paystate 为 paid）的行不改，各行结果在 data 中
     */
    public static ApiResult modifyPayDetailBankCard(List<Map<String, Object>> dataList) {
        // Only a null or empty list throws; problems with single rows are reported in that row's
        // outcome instead.
        if (dataList == null || dataList.isEmpty()) {
            throw new KDBizException(ResManager.loadKDString("没有要修改银行卡的发放明细。", "BankAccountModifyHelper_0", PROJECT));
        }
        SWCDataServiceHelper detailHelper = new SWCDataServiceHelper("hsas_paydetail");
        SWCDataServiceHelper cardHelper = new SWCDataServiceHelper(PER_BANK_CARD);
        List<Map<String, Object>> outcomes = new ArrayList<>(dataList.size());
        for (Map<String, Object> row : dataList) {
            Long detailId = MapUtils.getLong(row, "paydetail");
            Long cardId = MapUtils.getLong(row, "perbankcard");
            DynamicObject detail = detailHelper.queryOne(detailId);
            String message = null;
            // The checks run in order, so a row with both a missing detail and a missing card
            // reports only the missing detail.
            if (detail == null) {
                message = ResManager.loadKDString("发放明细{0}不存在。", "BankAccountModifyHelper_1", PROJECT, String.valueOf(detailId));
            } else if (cardHelper.queryOne(cardId) == null) {
                message = ResManager.loadKDString("银行卡{0}不存在。", "BankAccountModifyHelper_2", PROJECT, String.valueOf(cardId));
            } else if ("paid".equals(detail.getString("paystate"))) {
                message = ResManager.loadKDString("发放明细{0}已发放，不能修改银行卡。", "BankAccountModifyHelper_3", PROJECT, String.valueOf(detailId));
            } else {
                // The card is set as a reference built from its id, not as the card object queried
                // above.
                detail.set("perbankcard", ref(PER_BANK_CARD, cardId));
                detailHelper.saveOne(detail);
            }
            Map<String, Object> outcome = new LinkedHashMap<>(4);
            outcome.put("paydetail", detailId);
            // The message doubles as the failure flag: null means the change was saved.
            outcome.put("success", message == null);
            outcome.put("message", message);
            outcomes.add(outcome);
        }
        // Reported as a success overall even when every row failed, so each row's success value
        // has to be read.
        return ApiResult.success(outcomes);
    }
}

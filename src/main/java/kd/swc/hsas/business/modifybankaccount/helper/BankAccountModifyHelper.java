/*
 * Changes the bank card of pay details, one outcome per row.
 */
package kd.swc.hsas.business.modifybankaccount.helper;

import java.util.List;
import java.util.Map;

import kd.bos.entity.api.ApiResult;

public class BankAccountModifyHelper {

    /**
     * 修改薪资明细的银行卡
     */
    public static ApiResult modifyPayDetailBankCard(List<Map<String, Object>> dataList) {
        throw new UnsupportedOperationException("area G");
    }
}

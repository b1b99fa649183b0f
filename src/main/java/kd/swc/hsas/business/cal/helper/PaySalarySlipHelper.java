/*
 * Builds the salary slip view used when releasing salary slips.
 */
package kd.swc.hsas.business.cal.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.swc.hsbp.common.dto.salary.CalSalarySlipViewDTO;

public class PaySalarySlipHelper {

    /**
     * 由工资条显示方案构造显示方案对象
     */
    public static CalSalarySlipViewDTO getCalSalarySlipViewBySalaryView(DynamicObject salarySlipView) {
        throw new UnsupportedOperationException("area D");
    }
}

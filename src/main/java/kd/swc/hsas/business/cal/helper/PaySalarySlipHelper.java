/*
 * Builds the salary slip view used when releasing salary slips.
 */
package kd.swc.hsas.business.cal.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.swc.hsbp.common.dto.salary.CalSalarySlipViewDTO;

public class PaySalarySlipHelper {

    /**
     * 由工资条显示方案构造显示方案对象，默认标题作为工资条标题
     */
    public static CalSalarySlipViewDTO getCalSalarySlipViewBySalaryView(DynamicObject salarySlipView) {
        // Copies seven fields of the slip view record into a new DTO, so the record must have been
        // loaded with all of them.
        CalSalarySlipViewDTO view = new CalSalarySlipViewDTO();
        view.setId(salarySlipView.getLong("id"));
        view.setSourceVid(salarySlipView.getLong("sourcevid"));
        view.setValidDuration(salarySlipView.getInt("validduration"));
        view.setIsUnlimited(salarySlipView.getBoolean("isunlimited"));
        // defaulttitle becomes the caption, so the view's default title is the title shown on the
        // slip.
        view.setCaption(salarySlipView.getString("defaulttitle"));
        view.setIsPushNotify(salarySlipView.getBoolean("ispushnotify"));
        view.setMsgTemplate(salarySlipView.getLong("msgtemplate"));
        return view;
    }
}

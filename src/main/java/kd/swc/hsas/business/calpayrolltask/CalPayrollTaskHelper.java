/*
 * Reads payroll calculation tasks and checks whether an operation on a task conflicts with one
 * already running.
 */
package kd.swc.hsas.business.calpayrolltask;

import kd.bos.dataentity.entity.DynamicObject;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.enums.CalPersonOperationEnum;
import kd.swc.hsbp.common.vo.CalPayRollTask;

public class CalPayrollTaskHelper {

    /**
     * 根据ID查询核算任务，不存在时返回null
     */
    public static DynamicObject queryTaskInfoById(Long calTaskId) {
        return new SWCDataServiceHelper("hsas_calpayrolltask").queryOne(calTaskId);
    }

    /**
     * 检查核算任务操作互斥，返回互斥信息，无互斥时为空
     */
    public static String checkCalPayRollTaskIsMutex(CalPayRollTask calPayRollTask, CalPersonOperationEnum operationEnum) {
        throw new UnsupportedOperationException("area D");
    }
}

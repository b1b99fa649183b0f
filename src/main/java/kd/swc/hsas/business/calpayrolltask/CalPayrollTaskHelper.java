/*
 * Reads payroll calculation tasks and checks whether an operation on a task conflicts with one
 * already running.
 */
package kd.swc.hsas.business.calpayrolltask;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.swc.hsbp.business.lock.SWCMutexHelper;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.enums.CalPersonOperationEnum;
import kd.swc.hsbp.common.vo.CalPayRollTask;

/**
 * Stateless static helpers that TaskService uses to load a task and to take the per-task operation
 * lock.
 */
public class CalPayrollTaskHelper {

    /**
     * 根据ID查询核算任务，不存在时返回null
     */
    public static DynamicObject queryTaskInfoById(Long calTaskId) {
        // Loads the full task by its primary key through the data service.
        return new SWCDataServiceHelper("hsas_calpayrolltask").queryOne(calTaskId);
    }

    /**
     * 检查核算任务操作互斥：加锁成功返回空，被其他操作占用时返回互斥信息
     */
    public static String checkCalPayRollTaskIsMutex(CalPayRollTask calPayRollTask, CalPersonOperationEnum operationEnum) {
        String taskId = String.valueOf(calPayRollTask.getCalPayRollTaskId());
        // The lock is keyed by entity name and task id, and tagged with the operation key. On
        // success the lock is kept and not released here, so the caller must release it, as
        // deleteCalPerson notes.
        if (SWCMutexHelper.require("hsas_calpayrolltask", taskId, operationEnum.getOperationKey())) {
            return null;
        }
        // The holder's operation key is replaced by its display name from CalPersonOperationEnum.
        // When no constant matches, the raw holder value is shown in the message.
        String holder = SWCMutexHelper.holder("hsas_calpayrolltask", taskId);
        for (CalPersonOperationEnum op : CalPersonOperationEnum.values()) {
            if (op.getOperationKey().equals(holder)) {
                holder = op.getOperationName();
            }
        }
        return ResManager.loadKDString("核算任务正在执行“{0}”操作，请稍后再试。", "CalPayrollTaskHelper_0", "swc-hsas-business", holder);
    }
}

/*
 * Stand-in for the payroll platform's calculation-list helper: frees the lock an operation holds
 * on a calculation task.
 */
package kd.swc.hsbp.business.calperson;

import kd.swc.hsbp.business.lock.SWCMutexHelper;

public class CalPersonHelper {

    public static void releaseLock(Long calTaskId, String opKey) {
        SWCMutexHelper.release("hsas_calpayrolltask", String.valueOf(calTaskId), opKey);
    }
}

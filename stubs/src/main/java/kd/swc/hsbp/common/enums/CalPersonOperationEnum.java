/*
 * Stand-in for the payroll platform's calculation-list operations: the operation keys that lock
 * a calculation task, with their names.
 */
package kd.swc.hsbp.common.enums;

import kd.bos.dataentity.resource.ResManager;

public enum CalPersonOperationEnum {

    OP_CAL("cal", "核算", "CalPersonOperationEnum_0"),
    OP_CANCELCAL("cancelcal", "计算回滚", "CalPersonOperationEnum_1"),
    OP_CREATESALARY("createsalary", "生成工资条", "CalPersonOperationEnum_2"),
    OP_RECOVERSALARY("recoversalary", "收回工资条", "CalPersonOperationEnum_3"),
    OP_DELCALPERSON("delcalperson", "删除核算名单", "CalPersonOperationEnum_4");

    private final String operationKey;

    private final String operationName;

    private final String resKey;

    CalPersonOperationEnum(String operationKey, String operationName, String resKey) {
        this.operationKey = operationKey;
        this.operationName = operationName;
        this.resKey = resKey;
    }

    public String getOperationKey() {
        return operationKey;
    }

    public String getOperationName() {
        return ResManager.loadKDString(operationName, resKey, "swc-hsbp-common");
    }
}

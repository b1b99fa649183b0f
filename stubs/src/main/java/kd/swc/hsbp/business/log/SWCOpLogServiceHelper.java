/*
 * Stand-in for the payroll platform's operation log: writes one bos_operationlog record into the
 * entity store.
 */
package kd.swc.hsbp.business.log;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.promptenum.MultiLangEnumBridge;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class SWCOpLogServiceHelper {

    public static void addOpLog(String appId, String entity, String opKey, MultiLangEnumBridge opName, String billNo,
            MultiLangEnumBridge opDesc) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper("bos_operationlog");
        DynamicObject log = helper.generateEmptyDynamicObject();
        log.set("appid", appId);
        log.set("bizobj", entity);
        log.set("opkey", opKey);
        log.set("opname", opName.loadKDString());
        log.set("billno", billNo);
        log.set("opdescription", opDesc.loadKDString());
        log.set("optime", new Date());
        helper.saveOne(log);
    }
}

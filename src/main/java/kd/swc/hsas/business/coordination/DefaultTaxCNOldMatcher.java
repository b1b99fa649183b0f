/*
 * Matcher of existing employee tax data: the bill's employee within the bill's tax unit.
 */
package kd.swc.hsas.business.coordination;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.coordination.api.ext.impl.DefaultCoordBizOldMatcher;

public class DefaultTaxCNOldMatcher extends DefaultCoordBizOldMatcher {

    @Override
    protected QFilter filter(DynamicObject verifBill) {
        return super.filter(verifBill).and(new QFilter("taxunit.id", "=", verifBill.getLong("taxunit_r91.id")));
    }
}

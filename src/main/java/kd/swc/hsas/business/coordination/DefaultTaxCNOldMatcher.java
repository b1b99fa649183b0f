/*
 * Matcher of existing employee tax data: the bill's employee within the bill's tax unit.
 */
package kd.swc.hsas.business.coordination;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.coordination.api.ext.CoordBizOldMatcher;

public class DefaultTaxCNOldMatcher implements CoordBizOldMatcher {

    @Override
    public List<DynamicObject> match(DynamicObject verifBill, String entityNumber) {
        throw new UnsupportedOperationException("area I");
    }
}

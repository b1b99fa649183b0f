/*
 * Stand-in for the HR platform's default field filter generator: under a control strategy a field's
 * base data is limited to the org; without one there is no filter.
 */
package kd.hr.hbp.business.coordination.api.ext.impl;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.coordination.api.ext.CoordBizFieldFilterGenerator;

public class DefaultCoordBizFieldFilterGenerator implements CoordBizFieldFilterGenerator {

    @Override
    public List<QFilter> generate(String fullFieldKey, Long orgId, String ctrlStrategy) {
        if (StringUtils.isBlank(ctrlStrategy)) {
            return Collections.emptyList();
        }
        return Collections.singletonList(new QFilter("org.id", "=", orgId));
    }
}

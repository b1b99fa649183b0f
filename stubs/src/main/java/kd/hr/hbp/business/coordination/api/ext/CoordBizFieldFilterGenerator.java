/*
 * Stand-in for the HR platform's coordination field filter generator: the filters that limit the
 * base data of a field ("entity.field") to an org under a control strategy.
 */
package kd.hr.hbp.business.coordination.api.ext;

import java.util.List;

import kd.bos.orm.query.QFilter;

public interface CoordBizFieldFilterGenerator {

    List<QFilter> generate(String fullFieldKey, Long orgId, String ctrlStrategy);
}

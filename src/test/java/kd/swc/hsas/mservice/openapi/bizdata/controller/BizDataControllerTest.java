/*
 * Business data OpenAPI jobs through BizDataController.
 */
package kd.swc.hsas.mservice.openapi.bizdata.controller;

import static kd.swc.hsas.mservice.BizDataServiceTest.field;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.swc.hsas.business.openapi.bizdata.model.request.BizDataDeleteMainModel;
import kd.swc.hsas.business.openapi.bizdata.model.request.BizDataEmpPosOrgRelMainModel;
import kd.swc.hsas.business.openapi.bizdata.model.request.RecurUpdatePayRollGrpMainModel;
import kd.swc.hsas.business.openapi.bizdata.model.request.RecurUpdateStartEndDateMainModel;
import kd.swc.hsas.mservice.BizDataServiceTest;

class BizDataControllerTest {

    private final BizDataController controller = new BizDataController();

    @BeforeEach
    void load() {
        // Shares BizDataServiceTest's fixture, so codes R and R1, file 1, item B and group G
        // exist.
        new BizDataServiceTest().load();
    }

    static <T> T m(String json, Class<T> type) {
        // Parses the quote-swapped JSON straight into the given request model type.
        return JSON.parseObject(json.replace('\'', '"'), type);
    }

    @Test
    void synBizDataByEmpPosOrgRelFindsFileByPositionRelation() {
        // Relation 7 leads through depemp 8 to salary file 1, which the new data N is attached to.
        controller.synBizDataByEmpPosOrgRel(m("{'data':[{'bizDataCode':'N','empPosOrgRelId':7,'bizItemNumber':'B'}]}", BizDataEmpPosOrgRelMainModel.class));
        assertEquals(1L, field("N", "salaryfile.id"));
    }

    @Test
    void getBizDataCodesSkipsUsedAndIssuedCodes() {
        // Asking for two codes with prefix R skips R and R1, which are stored, and gives R2 and
        // R3. The next single code is R4, so codes already handed out are skipped too.
        assertEquals("[R2, R3][R4]", controller.getBizDataCodes("R", 2).getData() + "" + controller.getBizDataCodes("R", 1).getData());
    }

    @Test
    void delBizDataFailsEmptyBody() {
        // R has usage, so it is discarded. A body with no codes gets error code 400.
        assertEquals("true400", controller.delBizData(m("{'bizDataCodes':['R']}", BizDataDeleteMainModel.class)).getData().get(0).isDiscarded()
            + controller.delBizData(new BizDataDeleteMainModel()).getErrorCode());
    }

    @Test
    void updateRecurBizDataPayRollGrp() {
        controller.updateRecurBizDataPayRollGrp(m("{'data':[{'bizDataCode':'R','payRollGrpNumber':'G'}]}", RecurUpdatePayRollGrpMainModel.class));
        // R is recurring, so it takes group G, whose id is 3.
        assertEquals(3L, field("R", "payrollgroup.id"));
    }

    @Test
    void updateRecurStartDateAndEndDate() {
        controller.updateRecurStartDateAndEndDate(m("{'data':[{'bizDataCode':'R','startDate':'2024-02-01'}]}", RecurUpdateStartEndDateMainModel.class));
        // Only the start date is sent, and it is stored as given.
        assertEquals("2024-02-01", kd.bos.orm.EntityStore.toPlain(field("R", "startdate")));
    }
}

/*
 * Employees still on calculation lists come back as errors naming their distinct task numbers.
 */
package kd.swc.hsas.mservice.coordination;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.orm.EntityStore;
import kd.sdk.hr.hrpi.common.entity.CustomValidateErrorResult;
import kd.sdk.hr.hrpi.common.entity.CustomValidateRuleParam;
import kd.sdk.hr.hrpi.common.entity.CustomValidateRuleResult;

class SWCCustomValidateServiceTest {

    @BeforeEach
    void load() {
        EntityStore.clear();
        // Employee 10 has two rows on task T1 and one on T3. Employee 20 has one row on T3.
        EntityStore.load(("{'hsas_calperson': ["
                + "{'id': 1, 'employee': {'id': 10}, 'caltask': {'id': 5, 'number': 'T1'}},"
                + "{'id': 2, 'employee': {'id': 10}, 'caltask': {'id': 5, 'number': 'T1'}},"
                + "{'id': 3, 'employee': {'id': 10}, 'caltask': {'id': 6, 'number': 'T3'}},"
                + "{'id': 4, 'employee': {'id': 20}, 'caltask': {'id': 6, 'number': 'T3'}}]}").replace('\'', '"'));
    }

    private CustomValidateRuleResult validate(List<Long> employeeIds) {
        CustomValidateRuleParam param = new CustomValidateRuleParam();
        param.setEmployeeIdList(employeeIds);
        // Wraps the employee ids in a rule param and runs a new service on it.
        return new SWCCustomValidateService().validate(param);
    }

    @Test
    void employeesOnListsAreErrorsWithDistinctTaskNumbers() {
        // Employees 10 and 20 are on lists and give the two errors. Employee 30 adds none.
        CustomValidateRuleResult result = validate(Arrays.asList(10L, 20L, 30L));
        assertEquals(false, result.isSuccess());
        List<CustomValidateErrorResult> errors = result.getEmployeeErrorInfoList();
        assertEquals(2, errors.size());
        CustomValidateErrorResult first = errors.stream().filter(e -> Long.valueOf(10L).equals(e.getPkValue())).findFirst().get();
        // Employee 10's two T1 rows give T1 once, so the message lists "T1、T3".
        assertTrue(first.getErrorMsgList().get(0).contains("（T1、T3）"));
    }

    @Test
    void noListOrNoEmployeeGivesNoErrors() {
        // With no employee on any list, the error list is null, not empty.
        assertNull(validate(Collections.singletonList(30L)).getEmployeeErrorInfoList());
        // An empty id list passes validation.
        assertTrue(validate(Collections.emptyList()).isSuccess());
    }
}

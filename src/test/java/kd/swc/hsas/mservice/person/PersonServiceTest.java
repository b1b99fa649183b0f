/*
 * Employee extension fields through PersonService.
 */
package kd.swc.hsas.mservice.person;

import static kd.swc.hsas.mservice.salaryfile.SalaryFileServiceTest.p;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import kd.swc.hsas.mservice.salaryfile.SalaryFileServiceTest;

/**
 * Loads SalaryFileServiceTest's fixture by calling its load directly. Then checks that
 * syncEmployeeExtField writes nick N to employee 1 and that an empty request returns success
 * false.
 */
class PersonServiceTest {

    @Test
    void syncEmployeeExtField() {
        new SalaryFileServiceTest().load();
        PersonService service = new PersonService();
        service.syncEmployeeExtField(p("{'employeeId':1,'param':{'nick':'N'}}"));
        assertEquals("N false", SalaryFileServiceTest.get("hrpi_employee", 1, "nick") + " " + service.syncEmployeeExtField(p("{}")).get("success"));
    }
}

/*
 * Salary-tax file relations and salary-file matching through HSASService.
 */
package kd.swc.hsas.mservice;

import static kd.swc.hsas.mservice.salaryfile.SalaryFileServiceTest.p;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.orm.EntityStore;
import kd.swc.hsas.mservice.salaryfile.SalaryFileServiceTest;

class HSASServiceTaxFileRelTest {

    private final HSASService service = new HSASService();

    @BeforeEach
    void load() {
        // Reuses SalaryFileServiceTest's fixture, which supplies the salary file and tax file ids
        // used below.
        new SalaryFileServiceTest().load();
    }

    private String rels() {
        // Renders each relation as "salaryfile-taxfile" in store order, joined by commas. The
        // result is empty when there are no relations.
        return EntityStore.query("hsas_salarytaxfilerel", null).stream().map(rel -> rel.getLong("salaryfile") + "-" + rel.getLong("taxfile"))
                .collect(Collectors.joining(","));
    }

    @Test
    void saveOrUpdateSalaryTaxFileRel() {
        // Links salary file 20 to tax file 60 and checks that this is the only relation in the
        // store.
        service.saveOrUpdateSalaryTaxFileRel(p("{'salaryFileId':20,'taxFileId':60}"));
        assertEquals("20-60", rels());
    }

    @Test
    void batchRelateSalaryTaxFile() {
        // Two tax file ids are sent and waitDealRows is 1. The relations afterwards are 20-50 and
        // 10-50, in store order.
        assertEquals(1, service.batchRelateSalaryTaxFile(p("{'taxFileIds':[50,60]}")).get("waitDealRows"));
        assertEquals("20-50,10-50", rels());
    }

    @Test
    void matchSalaryFileByTaxFile() {
        // Tax file 60 matches salary file 20. Tax file 9 matches nothing and answers success
        // false.
        assertEquals("[20] false", service.matchSalaryFileByTaxFile(p("{'taxFileId':60}")).get("data") + " "
                + service.matchSalaryFileByTaxFile(p("{'taxFileId':9}")).get("success"));
    }

    @Test
    void matchSalaryFile() {
        // One request for depemp 200 with an end date finds one salary file.
        assertEquals(1, service.matchSalaryFile(Collections.singletonList(p("{'depEmpId':200,'endDate':'2026-05-01'}"))).get(0).get("queryRowCount"));
    }

    @Test
    void deleteSalaryTaxFileRel() {
        // An empty id list and unparsable text "[x" both fail. "[20]" removes one relation.
        assertEquals("false false 1", service.deleteSalaryTaxFileRel("[]").get("success") + " " + service.deleteSalaryTaxFileRel("[x").get("success")
                + " " + service.deleteSalaryTaxFileRel("[20]").get("data"));
    }

    @Test
    void deleteSalaryTaxFileRelByTax() {
        // Both tax ids together remove one relation.
        assertEquals(1, service.deleteSalaryTaxFileRelByTax("[50,60]").get("data"));
    }
}

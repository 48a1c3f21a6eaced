/*
 * Tests ContractBilling: loading contracts by filter, changing their status, creating a numbered
 * contract document from a template that replaces an earlier contract, and invoicing the periods
 * due. setUp builds the own company (CUI RO100), a VAT rate of 0.19, one product and the RON
 * currency. It adds a company client Alfa and a person Popescu with an identity document. There
 * are three contracts with the same billable items (2 x 100): a monthly WARM one from 3 months
 * ago, a monthly SUSPENDED one from 2 months ago, and a CONDITII_GENERALE COLD one. The invoice
 * test answers the modal dialogs from a second thread while the billing call blocks.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ro.ixsanix.contracte.Contract;
import ro.ixsanix.contracte.ContractStatus;
import ro.ixsanix.contracte.TipContract;

class ContractBillingTest {
    private final ContractBilling billing = ContractBilling.getInstance();
    private String dir;
    private int alfa, pop, monthly, suspended, general;

    @BeforeEach
    void setUp() throws Exception {
        TestDb.setUp();
        dir = TestDb.dataDir();
        TestDb.insert("insert into own_company(name, cui, company_name, address) values ('Firma', 'RO100', 'Firma SRL', 'Cluj')");
        int tva = TestDb.insert("insert into tva(label, cota) values ('19%', 0.19)");
        int cat = TestDb.insert("insert into categories(label) values ('Servicii')");
        int sub = TestDb.insert("insert into subcategories(id_category, label, id_tva) values (?, 'Abonamente', ?)", cat, tva);
        int prod = TestDb.insert("insert into products(label, id_subcategory, cod) values ('Mentenanta', ?, 1)", sub);
        int ron = TestDb.insert("insert into valute(code, symbol) values ('RON', 'lei')");
        int ci = TestDb.insert("insert into identity_documents(serie, numar, emis_de) values ('AB', '123456', 'SPCLEP')");
        alfa = TestDb.insert("insert into clients(type, name, cui, company_name, address) values ('juridica', 'Alfa', 'RO1', 'Alfa SRL', 'Iasi')");
        pop = TestDb.insert("insert into clients(name, cnp, address, id_buletin) values ('Popescu Ion', '1800101', 'Arad', ?)", ci);
        String items = "[{\"productId\":" + prod + ",\"valutaId\":" + ron + ",\"price\":100,\"qty\":2}]";
        monthly = contract(alfa, TipContract.FACTURARE_LUNARA, ContractStatus.WARM, 3, items);
        suspended = contract(pop, TipContract.FACTURARE_LUNARA, ContractStatus.SUSPENDED, 2, items);
        general = contract(alfa, TipContract.CONDITII_GENERALE, ContractStatus.COLD, 3, items);
    }

    /** a contract first invoiced on the 15th, that many months ago */
    private static int contract(int client, TipContract tip, ContractStatus status, int monthsAgo, String items) throws Exception {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -monthsAgo);
        c.set(Calendar.DAY_OF_MONTH, 15);
        Date first = GuiUtils.getStartOfDay(c.getTime());
        return TestDb.insert("insert into contracte(contract_type, id_client, starts_at, expires_at, first_invoice, template, numar_contract,"
                + " contract_status, invoice_line2_format, billable_items, contract_details) values (?, ?, ?, ?, ?, 'contract.txt', ?, ?,"
                + " '#{period} / #{contract}', ?::json, 'Detalii')", tip.getCode(), client, first, DateUtils.addMonths(first, 12), first,
                "V" + client, status.getCode(), items);
    }

    /**
     * Runs loadContracts with a single filter and returns the matching ids sorted, so they compare
     * with List.of in id order.
     */
    private List<Integer> ids(String key, Object value) {
        Hashtable filters = new Hashtable();
        filters.put(key, value);
        return billing.loadContracts(filters).stream().map(Contract::getId).sorted().collect(Collectors.toList());
    }

    /**
     * Loads one contract by id through the ID filter. It assumes the contract exists, since it
     * takes the first match.
     */
    private Contract load(int id) {
        return billing.loadContracts(new Hashtable(java.util.Map.of(ContractFilters.ID_FILTER, List.of(id)))).get(0);
    }

    private static Object status(int id) throws Exception {
        return TestDb.value("select contract_status from contracte where id = ?", id);
    }

    @Test
    void loadsByStatusClientIdAndChangesStatus() throws Exception {
        assertEquals(List.of(suspended), ids(ContractFilters.STATUS_FILTER, new Vector<>(List.of(ContractStatus.SUSPENDED))));
        // Filtering by Alfa's client returns both of Alfa's contracts, the monthly one and the
        // general one.
        assertEquals(List.of(monthly, general), ids(ContractFilters.CLIENTS_FILTER, new Vector<>(List.of(load(monthly).getClient()))));
        Contract c = load(monthly);
        assertEquals("Alfa", c.getClient().name);
        assertEquals("Mentenanta", c.getCurrentLine().getProduct().getName());
        assertEquals("lei", c.getCurrentLine().getValuta().symbol);

        // Each status change is checked against the stored contract_status code, not only the
        // boolean result.
        assertTrue(billing.cancelContract(c));
        assertEquals(ContractStatus.CANCELED.getCode(), status(monthly));
        assertTrue(billing.suspendContract(load(general)));
        assertEquals(ContractStatus.SUSPENDED.getCode(), status(general));
        assertTrue(billing.markWarm(load(suspended)));
        assertEquals(ContractStatus.WARM.getCode(), status(suspended));
    }

    private List<String> files(String sub) throws Exception {
        Path p = Paths.get(dir, sub);
        return Files.exists(p) ? Files.list(p).map(f -> f.getFileName().toString()).sorted().collect(Collectors.toList()) : List.of();
    }

    @Test
    void createsNumberedDocumentAndReplacesContract() throws Exception {
        // The register key is built from the own company's CUI. With last_number at 41, the two
        // contracts made below get 42 and 43, and the register ends at 43.
        TestDb.insert("insert into registers(register_key, last_number) values ('CONTRACTE-RO100', 41)");
        // without its template no contract is made
        assertFalse(billing.createContract(load(monthly), load(monthly), new AuthResult()));
        assertEquals(3L, TestDb.value("select count(*) from contracte"));
        assertEquals(ContractStatus.WARM.getCode(), status(monthly));

        Path template = Paths.get(dir, "conf", "templates", ContractBilling.getNewContractTemplatePath(), "contract.txt");
        Files.createDirectories(template.getParent());
        // The template is copied from the project's data folder into the test data directory under
        // the path ContractBilling reports.
        Files.copy(Paths.get("data/conf/templates/contracte/flux/ContractNou/contract.txt"), template);
        // Passing the old contract and its copy cancels the old one and stores a new WARM contract
        // numbered "42 / " plus today's date.
        assertTrue(billing.createContract(load(monthly), load(monthly), new AuthResult()));
        // With no contract to replace, the new contract for Popescu takes number 43 and the
        // suspended original keeps its status.
        billing.createContract(null, load(suspended), new AuthResult());

        String today = DateFormats.dayFormat.format(new Date());
        assertEquals(ContractStatus.CANCELED.getCode(), status(monthly));
        assertEquals(ContractStatus.SUSPENDED.getCode(), status(suspended));
        assertEquals(ContractStatus.WARM.getCode(), TestDb.value("select contract_status from contracte where numar_contract = ?", "42 / " + today));
        assertEquals(pop, TestDb.value("select id_client from contracte where numar_contract = ?", "43 / " + today));
        assertEquals(43, TestDb.value("select last_number from registers"));

        List<String> docs = files("documente");
        assertEquals(2, docs.size());
        // Each document made is written under documente and spool and arhiva with the same file
        // names.
        assertEquals(docs, files("spool"));
        assertEquals(docs, files("arhiva"));
        String text = "";
        for (String d : docs) {
            text += Files.readString(Paths.get(dir, "documente", d));
        }
        assertTrue(text.contains("Nr. 42 / " + today) && text.contains("Nr. 43 / " + today), text);
        assertTrue(text.contains("Client: Alfa SRL, CUI RO1, Iasi") && text.contains("Furnizor: Firma SRL, CUI RO100"), text);
        assertTrue(text.contains("Client: Popescu Ion, CNP 1800101, CI AB 123456 emis de SPCLEP, Arad"), text);
        // 2 x 100 gives 200 per invoice, and 12 monthly invoices give 2400 per year.
        assertTrue(text.contains("2.000 x Mentenanta x 100.00 lei + TVA\n\nValoare pe factura: 200.00 RON\nValoare pe an: 2400.00 RON"), text);
    }

    @Test
    void invoicesDuePeriodsAndSuspendedOnes() throws Exception {
        List<String> lines = new ArrayList<>();
        String yes = UIManager.getString("OptionPane.yesButtonText");
        // invoiceContracts blocks on modal dialogs, so this thread answers them. It reads columns
        // 1 and 3 of the first dialog's table, clicks OK, then answers yes to the next two
        // prompts.
        Thread robot = new Thread(() -> {
            try {
                UiRobot.onNextDialog(d -> {
                    JTable t = UiRobot.find(d, JTable.class, x -> true);
                    for (int i = 0; i < t.getRowCount(); i++) {
                        lines.add(t.getValueAt(i, 1) + " " + t.getValueAt(i, 3));
                    }
                    UiRobot.click(d, "OK");
                }).join();
                UiRobot.answer(yes).join(); // the invoice was made
                UiRobot.answer(yes).join(); // go on
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        robot.start();
        billing.invoiceContracts(null, new AuthResult(), new HashMap<>());
        robot.join();

        assertEquals(3, lines.size(), lines.toString());
        // The first line ends with the contract number and 238, which is 200 plus 19% VAT.
        assertTrue(lines.get(0).endsWith(" / V" + alfa + " " + Formatting.formatAmount(238)), lines.get(0));
        // The monthly contract started 3 months ago gets 3 billing rows of type 1. The suspended
        // one, started 2 months ago, gets 2 of type 2. The general-conditions contract gets none,
        // for 5 rows in all.
        assertEquals(3L, TestDb.value("select count(*) from contracte_facturare where id_contract = ? and tip_invoice = 1", monthly));
        assertEquals(2L, TestDb.value("select count(*) from contracte_facturare where id_contract = ? and tip_invoice = 2", suspended));
        assertEquals(5L, TestDb.value("select count(*) from contracte_facturare"));

        // 28 February 2025 counts as an invoiceable day and 29 March 2025 does not.
        assertTrue(ContractBilling.isInvoiceableDay(DateFormats.dayFormat.parse("28.02.2025")));
        assertFalse(ContractBilling.isInvoiceableDay(DateFormats.dayFormat.parse("29.03.2025")));
    }
}

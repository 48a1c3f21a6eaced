/*
 * Handles the contract side of billing: changing a contract's status, updating its row, creating a
 * new contract, loading contracts, and turning them into invoice lines per client. Every database
 * method gets a ContracteDao through getDao, works inside the shared TransactionManager, commits
 * or rolls back, and closes it in a finally block, so each public call is its own transaction. A
 * new contract gets a register number, a document is generated from a template, printed and
 * stored, and only then is the number saved and the row inserted as WARM. invoiceContracts runs
 * loadContracts, then buildInvoiceItems, then groups the items by client and opens one
 * InvoiceDialog per client.
 */
package unnamed;

import com.google.gson.Gson;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.clienti.AltAct;
import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.contracte.Contract;
import ro.ixsanix.contracte.ContractBillableItem;
import ro.ixsanix.contracte.ContractStatus;
import ro.ixsanix.contracte.ContractTipNumar;
import ro.ixsanix.contracte.ContracteTipOperatie;
import ro.ixsanix.contracte.TipContract;
import ro.ixsanix.contracte.TipInvoice;
import ro.ixsanix.contracte.db.ContracteDao;
import ro.ixsanix.docgen.DocGenDataSource;
import ro.ixsanix.nomenclatura.Categorie;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.utils.Client;
import ro.deversoft.utils.noarch.Validators;

public final class ContractBilling {

    /**
     * Shared by every method of the singleton; each public method closes it in its finally block,
     * so a transaction never spans two public calls.
     */
    private TransactionManager dbManager = TransactionManager.getInstance();
    private static ContractBilling instance = null;

    private ContractBilling() {
    }

    /**
     * Lazy singleton; the synchronized modifier keeps two threads from each creating an instance
     * on the first call.
     */
    public static synchronized ContractBilling getInstance() {
        if (instance == null) {
            instance = new ContractBilling();
        }
        return instance;
    }

    /**
     * Sets the status to CANCELED by contract id only and commits. On SQLException it logs, tries
     * a rollback and returns false. close() runs on both paths, so the caller only sees the
     * boolean.
     */
    public final boolean cancelContract(final Contract contract) {
        try {
            getDao().updateStatus(ContractStatus.CANCELED, contract.getId());
            dbManager.commit();
        } catch (SQLException e) {
            AppLogger.error(this, e);
            try {
                dbManager.rollback();
            } catch (SQLException e1) {
                AppLogger.error(this, e1);
            }
            return false;
        } finally {
            dbManager.close();
        }
        return true;
    }

    /**
     * Same flow as cancelContract, but the stored status is SUSPENDED; returns false after a
     * rollback if the update throws.
     */
    public final boolean suspendContract(final Contract contract) {
        try {
            getDao().updateStatus(ContractStatus.SUSPENDED, contract.getId());
            dbManager.commit();
        } catch (SQLException e) {
            AppLogger.error(this, e);
            try {
                dbManager.rollback();
            } catch (SQLException e1) {
                AppLogger.error(this, e1);
            }
            return false;
        } finally {
            dbManager.close();
        }
        return true;
    }

    /**
     * Same flow as cancelContract, but the stored status is WARM, which is also the status
     * generateContractDocument gives new contracts.
     */
    public final boolean markWarm(final Contract contract) {
        try {
            getDao().updateStatus(ContractStatus.WARM, contract.getId());
            dbManager.commit();
        } catch (SQLException e) {
            AppLogger.error(this, e);
            try {
                dbManager.rollback();
            } catch (SQLException e1) {
                AppLogger.error(this, e1);
            }
            return false;
        } finally {
            dbManager.close();
        }
        return true;
    }

    /**
     * Binds all 16 placeholders of updateStatement in a fixed order and executes it in one
     * committed transaction. The start, stop and first-invoice dates must be non-null because
     * getTime() is called on each. Returns false after a rollback on SQLException.
     */
    public final boolean updateContract(final Contract contract
    ) {
        try {
            ContracteDao dao = getDao();
            // The indexes must follow the column order of updateStatement; insertStatement in
            // generateContractDocument uses the same order for indexes 1 to 15.
            dao.updateStatement.setInt(1, contract.getTipContract().getCode());
            if (contract.getFurnizor() != null) {
                // A missing supplier is stored as SQL NULL rather than 0.
                dao.updateStatement.setInt(2, contract.getFurnizor().getId());
            } else {
                dao.updateStatement.setNull(2, Types.INTEGER);
            }
            Client client = contract.getClient();
            dao.updateStatement.setInt(3, client.getId());
            dao.updateStatement.setTimestamp(4, new Timestamp(contract.getStart().getTime()));
            dao.updateStatement.setTimestamp(5, new Timestamp(contract.getStop().getTime()));
            dao.updateStatement.setTimestamp(6, new Timestamp(contract.getFirstInvoice().getTime()));
            dao.updateStatement.setInt(7, contract.getZileRenew());
            dao.updateStatement.setString(8, contract.getTemplate());
            dao.updateStatement.setInt(9, contract.getTipNumar().getCode());
            dao.updateStatement.setString(10, contract.getNumarContract());
            dao.updateStatement.setInt(11, contract.getStatus().getCode());
            dao.updateStatement.setString(12, contract.getLine2Format());
            // Billable items are stored as one JSON text; loadContracts reads them back with Gson.
            dao.updateStatement.setString(13, ContracteDao.itemsToJson(contract.getBillableItems()));
            dao.updateStatement.setString(14, contract.getContractDetails());
            dao.updateStatement.setInt(15, contract.getNrPuncteLucru());
            // The contract id is bound last and selects the row being updated.
            dao.updateStatement.setInt(16, contract.getId());
            dao.updateStatement.execute();
            dbManager.commit();
        } catch (SQLException e) {
            AppLogger.error(this, e);
            try {
                dbManager.rollback();
            } catch (SQLException e1) {
                AppLogger.error(this, e1);
            }
            return false;
        } finally {
            dbManager.close();
        }
        return true;
    }

    /**
     * Wraps both contracts in a ContractChange that points back to this instance and delegates
     * with the ContractNou operation. oldContract may be null; when it is set, it is canceled only
     * after the new document has been generated, printed and stored.
     */
    public final boolean createContract(Contract oldContract, Contract newContract, AuthResult auth) {
        ClientPersJuridica company = ServiceRegistry.getClientService().getCompany();
        Client client = newContract.getClient();
        String template = newContract.getTemplate();
        ContractChange change = new ContractChange(this, oldContract, newContract);
        return generateContractDocument(company, client, newContract,
                template,
                ContracteTipOperatie.ContractNou, auth, change);
    }

    /**
     * Loops until findDao returns a dao for a fresh session key, calling lockDao after each miss.
     * The only way out of the loop is a found dao. The method is synchronized, so concurrent
     * callers take turns.
     */
    private synchronized ContracteDao getDao() {
        DbSessionKey key = dbManager.newSessionKey();
        ContracteDao dao = null;

        while (dao == null) {
            dao = (ContracteDao) dbManager.findDao(
                    ContracteDao.class,
                    key
            );
            if (dao == null) {
                dbManager.lockDao(
                        ContracteDao.class.getName(),
                        key);
            }
        }

        return dao;
    }

    @SuppressWarnings("unchecked")
    private boolean generateContractDocument(
            final ClientPersJuridica company,
            final Client client,
            final Contract newContract,
            final String template,
            final ContracteTipOperatie code,
            final AuthResult auth,
            final ContractChange change) {

        // The template directory is built from the operation name. For ContractNou it is the base
        // path followed by conf, templates, contracte, flux and ContractNou, joined with the
        // platform separator; the template file name is appended after that.
        String templatePath = File.separator
                + "conf"
                + File.separator
                + "templates"
                + File.separator
                + "contracte"
                + File.separator
                + "flux"
                + File.separator
                + code.name();
        String templateDir = FilePaths.getBasePath()
                + templatePath;
        String templateFullPath = templateDir + File.separator + template;
        // Maps data-source names to sources for the document generator. The keys filled below are
        // ContractVechi, ContractNou, Client and Furnizor.
        Map data = new Hashtable();

        Date newDocTime = new Date();
        String dateStr = DateFormats.dayFormat.format(
                newDocTime);

        // generate contract number
        RegisterType contractRegisterType
                = RegisterType.CONTRACT_INTERN;
        String registerStr = contractRegisterType.nume;

        Map registers = Collections.synchronizedMap(
                new LinkedHashMap());
        // The register key combines the register name and the company CUI, so each company has its
        // own number sequence. The description adds the company name.
        String registerKey = registerStr + "-"
                + company.getCui();
        String registerDescription = registerStr + "-"
                + company.getCui() + "-"
                + company.getCompanyName();
        // The entry description is the lower-cased client text, then "_Contract_", then the day
        // string.
        String entryDescription = client.toString().toLowerCase() + "_Contract_"
                + dateStr;
        // The number is only confirmed through saveNumber further down. That call is reached only
        // after generation, printing and storage all succeed, so an early return leaves it
        // unsaved.
        int newNumber = NumberRegister.getInstance().nextNumber(
                registerKey,
                registerDescription,
                false, entryDescription);
        // For example, number 57 gives "57 / " followed by the day string. It is set on the
        // contract before the data sources are built, so both the document and the inserted row
        // carry it.
        String contractNumber = newNumber
                + " / " + dateStr;
        newContract.setNumarContract(contractNumber);
        AppLogger.info(this, "USING new number for register " + registerKey + " : "
                + newNumber + " : " + contractNumber);
        // Five entries are always put here, so the size check before saveNumber is true whenever
        // execution gets that far.
        registers.put("registerKey", registerKey);
        registers.put("registerDescription", registerDescription);
        registers.put("newNumber", newNumber);
        registers.put("newNumberDate", dateStr);
        registers.put("entryDescription", entryDescription);

        // build contracts corresponding data sources
        data.put("ContractVechi", createDataSource(null));
        data.put("ContractNou", createDataSource(newContract));

        // Legal-entity clients get the company data source. Any other Client is cast to
        // ClientPersFizica, so a different subtype would fail with ClassCastException.
        if (client instanceof ClientPersJuridica) {
            data.put("Client", createCompanyDataSource((ClientPersJuridica) client));
        } else {
            ClientPersFizica clientPF = (ClientPersFizica) client;
            // The identity documents are looked up by the ids stored on the person and passed to
            // ClientDataSource together with the client.
            BiCi buletin = ServiceRegistry.getClientService().getBuletin(clientPF.getIdBuletin());
            AltAct pasaport = ServiceRegistry.getClientService().getPassport(clientPF.getIdPassport());

            data.put("Client", new ClientDataSource(clientPF, buletin, pasaport));
        }
        // and also build data source of local company
        data.put("Furnizor", createCompanyDataSource(company));
        String outputFile = null;
        try {
            // A null output path ends the method with false before printing, number saving or any
            // database write. The finally block still closes the manager.
            outputFile = DocumentGenerator.getInstance().generate(templateFullPath,
                    template,
                    new DocumentContext(),
                    auth.userId,
                    new DocumentModel(),
                    data,
                    new HashMap(),
                    false,
                    "",
                    null,
                    null);
            if (outputFile == null) {
                return false;
            }
            // we have generated contract - we will now print it, backup it then update the corresponding contract tables
            if (!PrinterService.getInstance().printDocument(outputFile, "printer_items_facturi")) {
                return false;
            }

            // after printing, we will backup the original doc to a given folder
            String outputName = FilePaths.getFileName(template);

            // The stored copy is named after the template file, with its extension replaced by
            // ".odt" through FilePaths.removeExtension.
            String baseName = FilePaths.removeExtension(
                    outputName)
                    + ".odt";
            OutputStorage.getInstance().store(baseName, outputFile,
                    FilePaths.getFileName(outputFile));

            // the contract was generated and printed, so the used number is saved
            if (registers.size() > 0) {
                NumberRegister.getInstance().saveNumber(newNumber, registerKey,
                        registerDescription,
                        entryDescription);
                AppLogger.info(this, "SAVED new number for register " + registerKey + " to : "
                        + newNumber);
            }

            // the old contract, if any, is canceled
            if (change.oldContract != null) {
                change.billing.getDao().updateStatus(ContractStatus.CANCELED, change.oldContract.getId());
            }

            // the new contract is stored as WARM
            change.newContract.setStatus(ContractStatus.WARM);
            ContracteDao dao = change.billing.getDao();
            Contract contract = change.newContract;
            // Placeholders 1 to 15 match updateContract; there is no id placeholder, so the
            // database supplies the new id.
            dao.insertStatement.setInt(1, contract.getTipContract().getCode());
            if (contract.getFurnizor() != null) {
                dao.insertStatement.setInt(2, contract.getFurnizor().getId());
            } else {
                dao.insertStatement.setNull(2, Types.INTEGER);
            }
            Client contractClient = contract.getClient();
            dao.insertStatement.setInt(3, contractClient.getId());
            dao.insertStatement.setTimestamp(4, new Timestamp(contract.getStart().getTime()));
            dao.insertStatement.setTimestamp(5, new Timestamp(contract.getStop().getTime()));
            dao.insertStatement.setTimestamp(6, new Timestamp(contract.getFirstInvoice().getTime()));
            dao.insertStatement.setInt(7, contract.getZileRenew());
            dao.insertStatement.setString(8, contract.getTemplate());
            dao.insertStatement.setInt(9, contract.getTipNumar().getCode());
            dao.insertStatement.setString(10, contract.getNumarContract());
            dao.insertStatement.setInt(11, contract.getStatus().getCode());
            dao.insertStatement.setString(12, contract.getLine2Format());
            dao.insertStatement.setString(13, ContracteDao.itemsToJson(contract.getBillableItems()));
            dao.insertStatement.setString(14, contract.getContractDetails());
            dao.insertStatement.setInt(15, contract.getNrPuncteLucru());
            dao.insertStatement.execute();

            dbManager.commit();
        } catch (SQLException | IOException e) {
            AppLogger.error(this, e);
            try {
                dbManager.rollback();
            } catch (SQLException e1) {
                AppLogger.error(this, e);
            }
            return false;
        } finally {
            dbManager.close();
        }
        return true;
    }

    /**
     * Builds the document data for one contract. It makes a text row for each billable item, sums
     * the item totals per currency, and provides two formatters: one prints each currency total as
     * it is, the other prints it scaled by the contract type's multiplier. A null contract gives
     * an empty source.
     */
    private static DocGenDataSource createDataSource(final Contract newContract) {
        if (newContract == null) {
            return new EmptyDataSource();
        }
        Vector<ContractBillableItem> items = newContract.getBillableItems();
        Map totals = Collections.synchronizedMap(
                new LinkedHashMap());
        // for all billable items of the contract, we must calculate also the total value
        // compute the total value by currency, for all items of the contract
        int multiplier;
        // FACTURARE_ANUALA gives 1, FACTURARE_SEMESTRIALA gives 2, FACTURARE_TRIMESTRIALA gives 4
        // and FACTURARE_LUNARA gives 12. Every other type gives 0, which makes the scaled total 0.
        switch (newContract.getTipContract()) {
            case FACTURARE_ANUALA:
                multiplier = 1;
                break;
            case FACTURARE_TRIMESTRIALA:
                multiplier = 4;
                break;
            case FACTURARE_LUNARA:
                multiplier = 12;
                break;
            case FACTURARE_SEMESTRIALA:
                multiplier = 2;
                break;
            default:
                multiplier = 0;
                break;
        }
        double multiplierd = multiplier;
        List rows = new ArrayList();
        // Each row reads qty x product x price, then the currency symbol, then the VAT suffix ("+
        // TVA", or " TVA INCLUS" when VAT is not to be added). A note is appended in parentheses
        // only when Validators.correctString accepts it.
        String itemTemplate = "#{qty} x #{product} x #{price} #{currency} #{vatsuffix}#{note}";
        for (ContractBillableItem item : items) {
            Currency c = item.getValuta();
            rows.add(
                    AlephFormatter.str(itemTemplate)
                            .arg("qty", Formatting.formatQuantity(item.getQty().doubleValue()))
                            .arg("product", item.getProduct().getName())
                            .arg("price", Formatting.formatAmount(item.getPrice()))
                            .arg("currency", c.symbol)
                            .arg("note", Validators.correctString(item.getNote())
                                    ? " (" + item.getNote() + ")"
                                    : "")
                            .arg("vatsuffix", item.isDontAddVAT() ? " TVA INCLUS" : "+ TVA")
                            .fmt()
            );
            // Running total per currency, rounded to two decimals after each item. For example,
            // two items in the same currency at 10 x 2 and 5 x 3 give 20 and then 35.
            Double crt;
            if ((crt = (Double) totals.get(c)) == null) {
                crt = 0d;
            }
            crt += item.getPrice() * item.getQty().doubleValue();
            totals.put(c, MathUtils.round(crt, 2));
        }
        // Prints the currency's own text after the amount, whereas the item rows use its symbol.
        Function formatTotal = (Function<Currency, String>) (k) -> {
            return Formatting.formatAmount((Double) totals.get(k)) + " " + k;
        };
        // Multiplies the currency total by the multiplier; a FACTURARE_LUNARA total of 35 is
        // printed as the amount 420.
        Function formatYearlyTotal = (Function<Currency, String>) (k) -> {
            return Formatting.formatAmount(multiplierd * (Double) totals.get(k))
                    + " " + k;
        };
        return new ContractDataSource(newContract,
                totals,
                formatYearlyTotal,
                formatTotal,
                rows);
    }

    private static DocGenDataSource createCompanyDataSource(ClientPersJuridica company) {
        return new CompanyDataSource(company);
    }

    /**
     * Builds one SQL query from the filters. The lateral join turns each element of the
     * billable_items JSON array into its own row, and the ranked subquery attaches the latest
     * invoice period of each contract. So a contract with three items comes back as three Contract
     * objects with the same id, each with a different current line. A contract with no items comes
     * back once, with "{}" as its line.
     */
    @SuppressWarnings("unchecked")
    public final Vector<Contract> loadContracts(Hashtable filters) {
        try {
            ContracteDao dao = getDao();

            String sql = "select c.*,"
                    + " ss.invoice_period_start, ss.invoice_period_end, coalesce(exploded.value , '{}') as current_line"
                    + " from contracte c "
                    + " left outer join lateral json_array_elements(c.billable_items) exploded ON TRUE "
                    + "left outer join ( "
                    + "select *, rank() over ( partition by id_contract order by invoice_period_end desc ) from contracte_facturare"
                    + " ) as ss "
                    + "on c.id = ss.id_contract "
                    + "and ss.rank = 1 "
                    + " where 1 = 1 ";
            // Each filter adds a clause to the "where 1 = 1" base only when it is present and
            // non-empty. The values are joined into an SQL list by NumberParser.toSqlList.
            Vector contractStatuses = (Vector<ContractStatus>) filters.get(ContractFilters.STATUS_FILTER);
            if (contractStatuses != null
                    && contractStatuses.size() > 0) {
                String selected = NumberParser.toSqlList(contractStatuses);
                sql += " and contract_status in " + selected;
            }
            Vector clients = (Vector) filters.get("SelectedClients");
            if (clients != null
                    && clients.size() > 0) {
                String selected = NumberParser.toSqlList(clients);
                sql += " and id_client in " + selected;
            }
            List contractIds;
            if ((contractIds = (List) filters.get("ContractID")) != null
                    && contractIds.size() > 0) {
                String selected = NumberParser.toSqlList(contractIds);
                sql += " and c.id in " + selected;
            }
            Vector<Contract> contracts = new Vector<>();
            ResultSet rs = QueryRunner.query(sql, dao.connection);
            Contract contract;

            while (rs.next()) {
                contract = new Contract();
                contract.setTipNumar(ContractTipNumar.getByCode(rs.getInt("tip_numar")));
                contract.setTemplate(rs.getString("template"));
                contract.setId(rs.getInt("id"));
                contract.setStart(rs.getTimestamp("starts_at"));
                contract.setStop(rs.getTimestamp("expires_at"));
                contract.setFirstInvoice(rs.getTimestamp("first_invoice"));
                contract.setZileRenew(rs.getInt("renew_days"));
                contract.setNumarContract(rs.getString("numar_contract"));
                contract.setTipContract(TipContract.getByCode(rs.getInt("contract_type")));
                // getObject keeps a NULL supplier id as null, where getInt would have returned 0.
                Integer idFurnizor = (Integer) rs.getObject("id_furnizor");
                if (idFurnizor != null) {
                    contract.setIdFurnizor(idFurnizor);
                }
                contract.setIdClient(rs.getInt("id_client"));
                contract.setStatus(ContractStatus.getByCode(rs.getInt("contract_status")));
                String billableItems = rs.getString("billable_items");
                contract.setBillableItems(new Gson().fromJson(billableItems,
                        new ContractItemsType().getType()));
                String currentLine = rs.getString("current_line");
                contract.setCurrentLine(new Gson().fromJson(currentLine,
                        new ContractLineType().getType()));

                // Both dates come from the rank-1 row of contracte_facturare. A contract without
                // invoiced periods gets NULL for both and is shown as "NONE".
                Timestamp periodStart = rs.getTimestamp("invoice_period_start");
                Timestamp periodEnd = rs.getTimestamp("invoice_period_end");

                if (periodStart != null && periodEnd != null) {
                    contract.setLastInvoicedPeriod(
                            DateFormats.dateTimeFormat.format(periodStart)
                            + " - " + DateFormats.dateTimeFormat.format(periodEnd));
                } else {
                    contract.setLastInvoicedPeriod("NONE");
                }
                contract.setLine2Format(rs.getString("invoice_line2_format"));
                contract.setContractDetails(rs.getString("contract_details"));
                contract.setNrPuncteLucru(rs.getInt("nr_puncte_lucru"));
                contracts.add(contract);
            }
            rs.close();
            // populate all child entities...

            for (Contract c : contracts) {
                int idClient = c.getIdClient();
                Client client = (Client) EntityCache.getInstance().get(EntityType.CLIENT, idClient);
                c.setClient(client);

                for (ContractBillableItem item : c.getBillableItems()) {
                    Product product = ProductService.getInstance().findProduct(item.getProductId());
                    item.setProduct(product);
                    int valutaId = item.getValutaId();
                    Currency currency = (Currency) EntityCache.getInstance().get(EntityType.CURRENCY, valutaId);
                    item.setValuta(currency);
                }
                ContractBillableItem curr = c.getCurrentLine();
                Product product = ProductService.getInstance().findProduct(curr.getProductId());
                curr.setProduct(product);
                int valutaId = curr.getValutaId();
                Currency currency = (Currency) EntityCache.getInstance().get(EntityType.CURRENCY, valutaId);
                curr.setValuta(currency);

            }
            return contracts;
        } catch (SQLException e) {
            AppLogger.error(this, e);
            return new Vector(0);
        } finally {
            try {
                dbManager.commit();
            } catch (SQLException e) {
                AppLogger.error(this, e);
            }
            dbManager.close();
        }
    }

    /**
     * Relative path of the new-contract templates; it matches the part of the directory in
     * generateContractDocument that follows conf and templates.
     */
    public static String getNewContractTemplatePath() {
        return new StringBuilder()
                .append("contracte")
                .append(File.separator)
                .append("flux")
                .append(File.separator)
                .append(ContracteTipOperatie.ContractNou.name())
                .toString();
    }

    /**
     * Turns loaded contracts into InvoiceItems that hold the periods still to be invoiced. The
     * latest stored period of each contract is the starting point, and new periods are added until
     * the aligned end date is no longer before now.
     */
    private Vector<InvoiceItem> buildInvoiceItems(Vector<Contract> contracts) {
        try {
            ContracteDao dao = getDao();
            // With an empty contract list no id clause is added, so every row of
            // contracte_facturare is read.
            String ids = NumberParser.toSqlList(contracts);
            String sql = "select * from contracte_facturare "
                    + "where 1 = 1";
            if (contracts.size() > 0) {
                sql += " and id_contract in " + ids;
            }
            sql += " order by invoice_period_end desc ";
            Map<Integer, InvoicePeriod> alreadyInvoiced = Collections.synchronizedMap(new LinkedHashMap());
            ResultSet rs = QueryRunner.query(sql, dao.connection);
            // Rows come in descending invoice_period_end order, so the first row seen for a
            // contract is its latest period and later rows are ignored.
            while (rs.next()) {
                int id = rs.getInt("id_contract");
                InvoicePeriod ip = alreadyInvoiced.get(id);
                if (ip == null) {
                    ip = new InvoicePeriod();
                    ip.start = rs.getTimestamp("invoice_period_start");
                    ip.end = rs.getTimestamp("invoice_period_end");
                    ip.contractId = id;
                    ip.invoiceId = rs.getInt("id_factura");
                    ip.invoiceType
                            = TipInvoice.getByCode(
                                    rs.getInt("tip_invoice"));
                    alreadyInvoiced.put(id, ip);
                }
            }
            rs.close();

            // prepare invoice lines for each contract
            Vector<InvoiceItem> invoiceItems = new Vector();
            for (Contract c : contracts) {
                // Contracts of type CONDITII_GENERALE or LISTA_PRETURI_ANUAL produce no invoice
                // item at all.
                switch (c.getTipContract()) {
                    case CONDITII_GENERALE:
                    case LISTA_PRETURI_ANUAL:
                        continue;
                }

                int divider;
                if ((divider = c.getTipContract().luniFacturare) > 0) {

                    InvoicePeriod ip;
                    // For a contract never invoiced, a virtual previous period ends the day before
                    // the first-invoice day. The first built period then starts exactly on that
                    // day.
                    if ((ip = alreadyInvoiced.get(c.getId())) == null) {
                        ip = new InvoicePeriod();
                        ip.end = DateUtils.addDays(
                                GuiUtils.getStartOfDay(c.getFirstInvoice()),
                                -1L);
                    }
                    Vector<InvoicePeriod> period = new Vector<>();
                    // Each pass starts a new period the day after the previous end. For example,
                    // with a divider of 3 and a first invoice on 1 January, the first period runs
                    // from 1 January to 31 March. If the first check already fails, the item is
                    // added with an empty period list and yields no invoice lines.
                    while (alignPeriodDate(c, ip.end).before(new Date())) {
                        ip = buildPeriod(c,
                                divider,
                                DateUtils.addDays(ip.end, 1L));
                        period.add(ip);
                    }
                    invoiceItems.add(buildInvoiceItem(c, period));
                } else {
                    // Types with a non-positive luniFacturare get a single one-month period
                    // starting at the current moment.
                    InvoicePeriod ip = buildPeriod(c,
                            1,
                            new Date());
                    Vector<InvoicePeriod> period = new Vector<>();
                    period.add(ip);
                    invoiceItems.add(buildInvoiceItem(c, period));
                }
            }
            return invoiceItems;
        } catch (SQLException e) {
            AppLogger.error(this, e);
            return new Vector<>();
        } finally {
            try {
                dbManager.commit();
            } catch (SQLException e) {
                AppLogger.error(this, e);
            }
            dbManager.close();
        }
    }

    /**
     * The period ends one day before the start plus divider months; for example, 1 April with a
     * divider of 3 gives 30 June.
     */
    private static InvoicePeriod buildPeriod(Contract c, int divider, Date startOfPeriod) {
        Date endOfPeriod = DateUtils.addDays(
                DateUtils.addMonths(startOfPeriod, divider),
                -1L);
        InvoicePeriod ip = new InvoicePeriod();
        ip.contractId = c.getId();
        ip.start = startOfPeriod;
        ip.end = endOfPeriod;
        return ip;
    }

    /**
     * Prices the item from the contract's current line only. VAT is added with the category's rate
     * unless the line includes it, the result is multiplied by the currency's exchangeRate when a
     * currency is set, and it is rounded to three decimals. For example, price 100, rate 0.19 and
     * exchangeRate 4.9 give 119 and then 583.1.
     */
    private static InvoiceItem buildInvoiceItem(Contract c, Vector<InvoicePeriod> period) {
        InvoiceItem item = new InvoiceItem();
        Client client = c.getClient();
        ContractBillableItem lastLine = c.getCurrentLine();
        Product product = lastLine.getProduct();
        double price = lastLine.getPrice();
        item.periods = period;
        item.product = product;
        product.getName();
        item.note = lastLine.getNote();

        item.line2Format = c.getLine2Format();
        item.contractNumber = c.getNumarContract();
        item.contractDetails = c.getContractDetails();

        item.client = client;
        item.status = c.getStatus();
        double returnedAmmount = price;
        if (!lastLine.isDontAddVAT()) {
            Categorie categorie = ProductService.getInstance().getCategory(product.getIdCategorie());
            double cota = TaxService.getInstance().getTaxRate(categorie.getIdTva()).getCota();
            returnedAmmount = price * (1 + cota);
        }
        double valueInRon = 1;
        Currency valuta;
        if ((valuta = lastLine.getValuta()) != null) {
            valueInRon = valuta.exchangeRate;
        }
        returnedAmmount *= valueInRon;
        item.unitPrice
                = MathUtils.round(
                        returnedAmmount,
                        3);
        item.qty
                = lastLine.getQty();
        return item;
    }

    /**
     * Returns false for day-of-month 29, 30 and 31 and true otherwise, reading the day with the
     * default calendar.
     */
    public static boolean isInvoiceableDay(Date date) {
        // days after the 28th of the month are not invoiceable
        Calendar gc = GregorianCalendar.getInstance();
        gc.setTime(date);
        int dayOfMonth = gc.get(Calendar.DAY_OF_MONTH);
        if (dayOfMonth > 28) {
            return false;
        }
        return true;
    }

    /**
     * Aligns a period end to the contract's billing grid. The grid starts at the first-invoice
     * date cut down by a format and parse through DateFormats.monthFormat, and moves in steps of
     * luniFacturare months. Callers pass only types with a positive step, which the loops need in
     * order to move.
     */
    private Date alignPeriodDate(Contract c, Date endOfPeriod) {
        String alignDate = DateFormats.monthFormat.format(
                c.getFirstInvoice());
        try {
            Date alignedDate = DateFormats.monthFormat.parse(alignDate);
            boolean advanced = false;
            // Going forward, the first grid date that is not before the end is returned. With a
            // step of 3 and an end between grid date A and A plus 3 months, the result is A plus 3
            // months.
            while (alignedDate.before(endOfPeriod)) {
                advanced = true;
                alignedDate = GuiUtils.addMonthsToDate(alignedDate,
                        c.getTipContract().luniFacturare);
            }
            if (advanced) {
                return alignedDate;
            }
            advanced = false;
            // When the grid start is already after the end, it steps back until it is not after
            // the end and returns the next grid date. When it equals the end exactly, the result
            // is one step later. A ParseException makes the method return null.
            while (alignedDate.after(endOfPeriod)) {
                advanced = true;
                alignedDate = GuiUtils.addMonthsToDate(alignedDate,
                        -c.getTipContract().luniFacturare);
            }
            if (!advanced
                    && !alignedDate.equals(endOfPeriod)) {
                return null;
            }
            return GuiUtils.addMonthsToDate(alignedDate,
                    c.getTipContract().luniFacturare);
        } catch (ParseException e) {
            AppLogger.error(this, e);
        }
        return null;
    }

    /**
     * Inserts one invoice period in its own transaction. invoiceType must be set beforehand, and
     * an invoiceId of 0 or less is stored as NULL. Errors are logged and rolled back, not reported
     * to the caller.
     */
    public final void saveInvoicePeriod(InvoicePeriod period) {
        try {
            ContracteDao dao = getDao();
            dao.insertPeriodStatement.setInt(1, period.contractId);
            dao.insertPeriodStatement.setInt(2, period.invoiceType.getCode());
            dao.insertPeriodStatement.setTimestamp(3, new Timestamp(period.start.getTime()));
            dao.insertPeriodStatement.setTimestamp(4, new Timestamp(period.end.getTime()));
            int invoiceId;
            if ((invoiceId = period.invoiceId) > 0) {
                dao.insertPeriodStatement.setInt(5, invoiceId);
            } else {
                dao.insertPeriodStatement.setNull(5, Types.INTEGER);
            }
            dao.insertPeriodStatement.execute();
            dbManager.commit();
        } catch (SQLException e) {
            AppLogger.error(this, e);
            try {
                dbManager.rollback();
            } catch (SQLException e1) {
                AppLogger.error(this, e);
            }
        } finally {
            dbManager.close();
        }
    }

    /**
     * Only the keys of ids are used, as contract ids. The Contract values are ignored, because
     * contracts are reloaded from the database.
     */
    public final void invoiceContracts(final Component parent,
            AuthResult auth,
            final Map<Integer, Contract> ids) {
        // we will load all contracts, by all the arguments which are taken into
        // account when listing contracts
        Hashtable filters = new Hashtable();
        List contractIds = ids.keySet().stream().collect(Collectors.toList());
        filters.put("ContractID", contractIds);
        // statuses
        if (contractIds.size() <= 0) {
            Vector selectedStatuses = new Vector();
            selectedStatuses.add(ContractStatus.MUST_RENEW);
            selectedStatuses.add(ContractStatus.WARM);
            selectedStatuses.add(ContractStatus.COLD);
            selectedStatuses.add(ContractStatus.SUSPENDED);
            selectedStatuses.add(ContractStatus.EXPIRED);
            filters.put(ContractFilters.STATUS_FILTER, selectedStatuses);
        }
        Vector<Contract> contracts = loadContracts(filters);
        // for each contract, build proper invoice
        Vector<InvoiceItem> invoiceItems = ContractBilling.getInstance().buildInvoiceItems(
                contracts);
        // group all by client
        Map clients = Collections.synchronizedMap(new LinkedHashMap());
        for (InvoiceItem i : invoiceItems) {
            int idClient = i.client.getId();
            java.util.List cs = (java.util.List) clients.get(idClient);
            if (cs == null) {
                cs = new Vector();
                clients.put(idClient, cs);
            }
            cs.add(i);
        }
        for (Object k : clients.keySet()) {
            // generate details
            java.util.List<InvoiceItem> list = (java.util.List<InvoiceItem>) clients.get(k);
            java.util.List<InvoiceItem> suspended = new ArrayList();
            Vector<InvoiceLine> facturaResult = new Vector();
            for (InvoiceItem item : list) {
                // Suspended items produce no invoice lines; their periods are recorded below with
                // type SUSPENDARE instead.
                switch (item.status) {
                    case SUSPENDED:
                        suspended.add(item);
                        break;
                    default:
                        // TODO: also, check if there is another stuff to validate i.e. client_makes_alt_invoice, for client no category defined
                        Product product = item.product;
                        // generate all the lines of type line + items
                        for (InvoicePeriod h : item.periods) {
                            InvoiceLine line = new InvoiceLine();
                            line.qty = item.qty;
                            // The line total is quantity times the rounded unit price; for
                            // example, 2 at 583.1 gives 1166.2.
                            line.total = item.qty * item.unitPrice;
                            line.productName = product.getName();
                            line.productId = product.getId();
                            // The contract's line2Format may use the placeholders period, details,
                            // contract and note. Period is filled as the start and end dates
                            // joined by " - ".
                            line.description = AlephFormatter.str(item.line2Format)
                                    .arg("period", DateFormats.dateTimeFormat.format(h.start)
                                            + " - "
                                            + DateFormats.dateTimeFormat.format(h.end))
                                    .arg("details", item.contractDetails)
                                    .arg("contract", item.contractNumber)
                                    .arg("note", item.note)
                                    .fmt();
                            line.lineId = -1;
                            facturaResult.add(line);
                        }
                        break;
                }
            }
            // save the periods of suspended contracts as suspended
            if (suspended.size() > 0) {
                for (InvoiceItem item : suspended) {
                    item.periods.stream().forEach((h) -> {
                        h.invoiceType = TipInvoice.SUSPENDARE;
                        // Each suspended period is saved in a separate transaction through
                        // saveInvoicePeriod.
                        ContractBilling.getInstance().saveInvoicePeriod(h);
                    });
                }
            }
            // A client whose items are all suspended, or have no periods, gets no dialog.
            if (facturaResult.size() <= 0) {
                continue;
            }

            // The dialog receives the client's full item list, suspended items included, together
            // with the lines built for it. source.invoice() runs only if the user confirms the
            // first prompt.
            InvoiceSource source = new ContractInvoiceSource(list);
            InvoiceDialog dialog = new InvoiceDialog(
                    source,
                    parent,
                    facturaResult, (Integer) k, auth);
            if (GuiUtils.confirmDialog(
                    parent,
                    "Ati Facturat ok", Strings.confirmare)) {
                source.invoice();
            }
            // Declining the second prompt stops the loop, leaving the remaining clients
            // unprocessed.
            if (!GuiUtils.confirmDialog(
                    parent,
                    "Continuam facturarea ", Strings.confirmare)) {
                break;
            }
        }
    }
}

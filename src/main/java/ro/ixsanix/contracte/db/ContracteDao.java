/*
 * Prepares the contract statements once, when constructed, on the given session and keeps them for
 * reuse. They cover a full update and an insert of a contracte row, a billing period insert into
 * contracte_facturare, and a status-only update. Callers bind and run the public statements;
 * updateStatus binds and runs its private one. The billable_items parameter takes the text made by
 * itemsToJson and casts it to json in SQL.
 */
package ro.ixsanix.contracte.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

import com.google.gson.Gson;

import ro.ixsanix.contracte.ContractBillableItem;
import ro.ixsanix.contracte.ContractStatus;

import unnamed.DbSessionKey;
import unnamed.StatementBuilder;

public class ContracteDao implements StatementBuilder {

    public DbSessionKey connection;

    public PreparedStatement updateStatement, insertStatement, insertPeriodStatement;
    private PreparedStatement updateStatusStatement;

    public ContracteDao(DbSessionKey connection) {
        this.connection = connection;
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
        updateStatement = connection.prepare("update contracte set contract_type = ?, id_furnizor = ?, id_client = ?, starts_at = ?, expires_at = ?,"
                + " first_invoice = ?, renew_days = ?, template = ?, tip_numar = ?, numar_contract = ?, contract_status = ?,"
                + " invoice_line2_format = ?, billable_items = ?::json, contract_details = ?, nr_puncte_lucru = ? where id = ?");
        insertStatement = connection.prepare("insert into contracte (contract_type, id_furnizor, id_client, starts_at, expires_at, first_invoice,"
                + " renew_days, template, tip_numar, numar_contract, contract_status, invoice_line2_format, billable_items, contract_details,"
                + " nr_puncte_lucru) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?::json, ?, ?)");
        insertPeriodStatement = connection.prepare("insert into contracte_facturare (id_contract, tip_invoice, invoice_period_start,"
                + " invoice_period_end, id_factura) values (?, ?, ?, ?, ?)");
        updateStatusStatement = connection.prepare("update contracte set contract_status = ? where id = ?");
    }

    public void updateStatus(ContractStatus status, int contractId) throws SQLException {
        // A null status throws NullPointerException here, before anything is bound.
        updateStatusStatement.setInt(1, status.getCode());
        updateStatusStatement.setInt(2, contractId);
        // Nothing is committed here, so the change lands with whatever commit the session does
        // next.
        updateStatusStatement.executeUpdate();
    }

    public static String itemsToJson(Vector<ContractBillableItem> items) {
        // Gson writes the Vector as a JSON array and skips the transient product and currency. A
        // null list gives the text "null".
        return new Gson().toJson(items);
    }
}

package ro.ixsanix.restaurant.clinicabase;

import java.sql.PreparedStatement;

import unnamed.DbSessionKey;
import unnamed.StatementBuilder;

/** Statements of the clinic screens: diagnoses and job titles. */
public class ClinicaDao implements StatementBuilder {
    public DbSessionKey connection;

    public PreparedStatement insertDiagnostic, updateDiagnostic, deleteDiagnostic, allDiagnostics, allFunctii;

    public ClinicaDao(DbSessionKey connection) {
        this.connection = connection;
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
        insertDiagnostic = connection.prepare("insert into diagnostics (code, name) values (?, ?)");
        // SaveDiagnosticAction binds the code text first and the name text second, as the insert does
        updateDiagnostic = connection.prepare("update diagnostics set code = ?, name = ? where id = ?");
        deleteDiagnostic = connection.prepare("delete from diagnostics where id = ?");
        allDiagnostics = connection.prepare("select id, code, name from diagnostics order by code");
        allFunctii = connection.prepare("select id, name from functii order by name");
    }
}

/*
 * Answers loyalty queries through QueryRunner: the sessions active now, the client of a card, a
 * client's info rows with balance, and the client's movements. Each query method catches
 * SQLException, logs it and returns what it has (an empty or partial list, or null). Each one also
 * releases the database session in finally.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.utils.Client;

/** Loyalty data: the client of a card, active sessions, a client's info and movements. */
public final class FidelityManager {
    private static FidelityManager instance;

    /**
     * Read from Settings once, when the single instance is built.
     */
    public Integer logoutTimeout = Settings.getInstance().fidelityLogoutTimeout;

    public static synchronized FidelityManager getInstance() {
        if (instance == null) {
            instance = new FidelityManager();
        }
        return instance;
    }

    /** sessions running now, with the millis left */
    public Vector<FidelitySession> getActiveSessions() {
        Vector<FidelitySession> sessions = new Vector<>();
        // One timestamp serves as both query bounds and as the base of the time left, so each
        // remaining value is positive; end 10:05:00 with now 10:04:30 gives 30000. Ordered by
        // end_time, the session ending soonest comes first.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        try {
            ResultSet rs = QueryRunner.select("select name, end_time from fidelity_sessions where start_time <= ? and end_time > ? order by end_time", now, now);
            while (rs.next()) {
                sessions.add(new FidelitySession(rs.getString(1), rs.getTimestamp(2).getTime() - now.getTime()));
            }
        } catch (SQLException e) {
            AppLogger.error(this, e);
        } finally {
            DbSessionManager.getInstance().release();
        }
        return sessions;
    }

    /** the client of a card code; null for an unknown card */
    public Client findClientByCard(String code) {
        try {
            ResultSet rs = QueryRunner.select("select id_client from fidelity_cards where code = ?", code);
            // Only the first matching card row is used; no row gives null.
            return rs.next() ? ServiceRegistry.get().findClient(rs.getInt(1)) : null;
        } catch (SQLException e) {
            AppLogger.error(this, e);
            return null;
        } finally {
            DbSessionManager.getInstance().release();
        }
    }

    /** client, card and balance ("Anterior" counts positive, other movements negative, total rows not at all) */
    public Vector<FidelityInfo> getInfos(Client client, String card) {
        Vector<FidelityInfo> infos = new Vector<>();
        infos.add(new FidelityInfo("Client", client.name));
        infos.add(new FidelityInfo("Card", card));
        try {
            // Counts only rows with total = 0, and coalesce turns no rows into 0. An Anterior
            // movement of 100 and another of 30 give 70, shown as "70.00". If the query fails,
            // only the Client and Card rows come back.
            ResultSet rs = QueryRunner.select("select coalesce(sum(case when type = ? then amount else -amount end), 0) from fidelity_movements where id_client = ? and total = 0", "Anterior", client.getId());
            rs.next();
            infos.add(new FidelityInfo("Sold", Formatting.formatAmount(rs.getDouble(1))));
        } catch (SQLException e) {
            AppLogger.error(this, e);
        } finally {
            DbSessionManager.getInstance().release();
        }
        return infos;
    }

    public Vector<ReportRow> getReport(Client client) {
        Vector<ReportRow> rows = new Vector<>();
        try {
            ResultSet rs = QueryRunner.select("select description, type, amount, total, highlighted from fidelity_movements where id_client = ? order by created_at, id", client.getId());
            while (rs.next()) {
                // highlighted reads true only for the value 1; rows come ordered by created_at,
                // with id breaking ties.
                rows.add(new ReportRow(rs.getString(1), rs.getString(2), rs.getDouble(3), rs.getDouble(4), rs.getInt(5) == 1));
            }
        } catch (SQLException e) {
            AppLogger.error(this, e);
        } finally {
            DbSessionManager.getInstance().release();
        }
        return rows;
    }
}

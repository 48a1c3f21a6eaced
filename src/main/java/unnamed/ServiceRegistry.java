/*
 * One shared registry, reached through get() or getClientService(), which both return the same
 * instance. Each read runs one SQL query through QueryRunner, maps the rows to client, agent,
 * company or identity-document objects, and wraps any SQLException in an IllegalStateException.
 * addClient is the only writer: it inserts, commits the session, then calls every registered
 * Refreshable in the order they were added.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.clienti.AltAct;
import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;

/** Clients, agents, identity documents and the own company; tells its listeners when clients or agents change. */
public final class ServiceRegistry {
    private static final ServiceRegistry instance = new ServiceRegistry();
    /**
     * The Vector keeps listeners in the order they were added; adding the same listener twice
     * makes it refresh twice.
     */
    private final Vector<Refreshable> listeners = new Vector<>();

    public static ServiceRegistry get() {
        return instance;
    }

    public static ServiceRegistry getClientService() {
        return instance;
    }

    public void addListener(Refreshable listener) {
        listeners.add(listener);
    }

    /** all clients by name, as plain Client entries */
    public Vector<Client> getClients() {
        Vector<Client> clients = new Vector<>();
        try {
            ResultSet rs = QueryRunner.select("select id, name from clients order by name");
            while (rs.next()) {
                // Only id and name are read, so these entries carry no type, address or document
                // data; findClient gives the full record.
                clients.add(new Client(rs.getInt(1), rs.getString(2)));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return clients;
    }

    /** the agents' names */
    public Vector getAgents() {
        Vector<String> agents = new Vector<>();
        try {
            ResultSet rs = QueryRunner.select("select name from agents order by name");
            while (rs.next()) {
                agents.add(rs.getString(1));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return agents;
    }

    public Client findClient(int id) {
        try {
            ResultSet rs = QueryRunner.select("select * from clients where id = ?", id);
            // An unknown id gives null, not an exception.
            if (!rs.next()) {
                return null;
            }
            // Only the type 'juridica' builds a company client; any other value, including null,
            // falls through to a private person.
            if ("juridica".equals(rs.getString("type"))) {
                return new ClientPersJuridica(id, rs.getString("name"), rs.getString("cui"), rs.getString("company_name"), rs.getString("address"));
            }
            // getInt returns 0 for a SQL NULL, so a client without an identity card or passport
            // gets 0 for that id.
            return new ClientPersFizica(id, rs.getString("name"), rs.getString("cnp"), rs.getString("address"), rs.getInt("id_buletin"), rs.getInt("id_passport"));
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** stores a private person client with only a name; gives its id */
    public int addClient(String name) {
        try {
            // The type is always 'fizica'; the returned id is whatever QueryRunner.insert gives
            // back.
            int id = QueryRunner.insert("insert into clients(type, name) values ('fizica', ?)", name);
            // The commit happens before the listeners run, so the row is stored before any of them
            // reloads. If a listener throws, the row stays committed and the later listeners are
            // skipped, since only SQLException is caught here.
            DbSessionManager.getInstance().commit();
            for (Refreshable listener : listeners) {
                listener.refresh();
            }
            return id;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the company that runs the program; null when not set */
    public ClientPersJuridica getCompany() {
        try {
            // With several rows, order by id limit 1 picks the one with the lowest id.
            ResultSet rs = QueryRunner.select("select * from own_company order by id limit 1");
            return rs.next() ? new ClientPersJuridica(rs.getInt("id"), rs.getString("name"), rs.getString("cui"), rs.getString("company_name"), rs.getString("address")) : null;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public BiCi getBuletin(int id) {
        // Both document kinds read the same identity_documents table by id; only the returned
        // class differs.
        String[] d = readDocument(id);
        if (d == null) {
            return null;
        }
        BiCi act = new BiCi();
        act.id = id;
        act.serie = d[0];
        act.numar = d[1];
        act.emisDe = d[2];
        return act;
    }

    public AltAct getPassport(int id) {
        String[] d = readDocument(id);
        if (d == null) {
            return null;
        }
        AltAct act = new AltAct();
        act.id = id;
        act.serie = d[0];
        act.numar = d[1];
        act.emisDe = d[2];
        return act;
    }

    /** serie, numar, emis de of an identity document; null if none */
    private String[] readDocument(int id) {
        try {
            ResultSet rs = QueryRunner.select("select serie, numar, emis_de from identity_documents where id = ?", id);
            // This column order fixes d[0], d[1] and d[2], which getBuletin and getPassport copy
            // into serie, numar and emisDe.
            return rs.next() ? new String[]{rs.getString(1), rs.getString(2), rs.getString(3)} : null;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Stores and reads key/value messages with timestamps through a MessengerDao obtained from the
 * shared DbSessionManager, using a single lazily created instance. getDao registers the DAO
 * statements for a new session key when none exist yet. The read and delete methods end their own
 * transaction and release the connection, while insertMessage leaves the commit and the release to
 * its caller. encodeParams and decodeParams convert a map to and from key=value text joined by
 * '|'.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import ro.ixsanix.utils.messaging.db.MessengerDao;

public final class MessengerStore {
    
    private static MessengerStore instance;
    public DbSessionManager database = DbSessionManager.getInstance();
    
    private MessengerStore() {
    }
    
    public static synchronized MessengerStore getInstance()
    {
        if (instance == null)
            instance = new MessengerStore();

        return instance;
    }
    
    /**
     * Retries until a MessengerDao exists for the new key, registering the statements whenever the
     * lookup returns null.
     */
    public final synchronized MessengerDao getDao(){
        DbSessionKey key = this.database.createStatement();
        MessengerDao result = null;
        while (result == null) {
           result= (MessengerDao) this.database.getStatementSet(MessengerDao.class, key);
           
           if (result == null) {
              this.database.registerStatements(MessengerDao.class.getName(), key);
           }
        }
        return result;
    }
    
    /**
     * Binds the key, the value and the date in milliseconds as a Timestamp; errors propagate, and
     * the caller must commit and release the connection.
     */
    public final void insertMessage(String key , String value, long date) throws SQLException {
        MessengerDao dao = getDao();
        dao.insertStatement.setString(1, key);
        dao.insertStatement.setString(2, value);
        dao.insertStatement.setTimestamp(3, new Timestamp(date));
        dao.insertStatement.execute();
    }
    
    /**
     * Starts with an empty Vector, so a database error returns empty rather than null; the commit
     * and release run in every case.
     */
    public final Vector<PairKey> findMessages(String prefixKey) {
        Vector<PairKey> messages = new Vector<>();
        try {
            MessengerDao dao = getDao();
            messages = dao.findWithPrefix(prefixKey);
        }
        catch(SQLException ex) {
            AppLogger.error(this, ex);
        }
        finally {
            try {
                this.database.commitTransaction();
            }
            catch(SQLException ex) {
                AppLogger.error(this, ex);
            }
            this.database.releaseConnection();
        }
        return messages;
    }
    
    public final void deleteByPrefix(String prefixKey) {
        try {
            MessengerDao dao = getDao();
            // The prefix is followed by %, e.g. "order_" becomes "order_%".
            String sqlParam = prefixKey+"%";
            dao.deleteByPrefixStatement.setString(1, sqlParam);
            dao.deleteByPrefixStatement.execute();
            // Commits only on success; on error the transaction is rolled back, and the connection
            // is released either way.
            database.commitTransaction();
        }
        catch (SQLException ex) {
            AppLogger.error(this, ex);
            try {
                database.rollbackTransaction();
            } catch (SQLException ex1) {
                AppLogger.error(this, ex1);
            }
        }
        finally {
            database.releaseConnection();
        }
    }
    
    /**
     * Joins entries as key=value separated by '|' in the map's iteration order, e.g. {a=1, b=2}
     * may give "a=1|b=2"; the trailing '|' is removed, and an empty map gives "". Keys and values
     * are not escaped.
     */
    public static String encodeParams(Map<String, String> map) {
        String allParams = "";
        for (String key : map.keySet()) {
            String val = map.get(key);
            allParams += key+"="+val+"|";
        }
        if(allParams.length()>0) {
            allParams = allParams.substring(0, allParams.length() - 1);
        }
        return allParams;
    }
    
    /**
     * Reverses encodeParams: splits on '|' and then on '=', taking the first piece as the key and
     * the second as the value, or an empty value when there is no second piece; a repeated key
     * keeps its last value.
     */
    public static Hashtable<String,String> decodeParams(String constraints) {
        Hashtable<String,String> map = new Hashtable<String,String>();
        Vector<String> parts = (Vector) NumberParser.split(constraints, '|');
        for(String c : parts) {
            Vector constraintData =NumberParser.split(c, '=');
            String key;
            String value;
            if(constraintData.size()>0) {
                key = (String) constraintData.get(0);
                value = "";
                if(constraintData.size()>1) {
                    value = (String) constraintData.get(1);
                }
                map.put(key, value);
            }
        }
        return map;
    }
}

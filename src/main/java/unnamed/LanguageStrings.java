/*
 * Provides one shared instance that reads translated UI text and language records through a
 * MultilangDao obtained from the DbSessionManager. Building the instance fills the public static
 * strings once with language id 1, so they stay null until getInstance has first run. Each public
 * query follows the same pattern: fetch the DAO, bind and run a prepared statement, map rows with
 * MultilangDao helpers, then commit and release the connection in a finally block. Errors are
 * logged and become a null result instead of being thrown, except in queryByKey, which leaves the
 * exception, the commit and the release to its caller.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.utils.multilanguage.db.MultilangDao;

/**
 * 
 * Localized UI strings and languages loaded from the database
 *
 */
public final class LanguageStrings extends BaseTranslator
{
    /**
     * Created lazily by getInstance; the constructor is private, so this is the only instance.
     */
    private static LanguageStrings instance;
    /**
     * Language used for the static strings; set to 1 in the constructor and not changed elsewhere
     * in this class.
     */
    private int languageId;
    /**
     * The static strings below are written by the constructor, so they hold text only after
     * getInstance has run at least once.
     */
    public static String openDayPrompt;
    public static String cannotContinue;
    public static String promoPercentDiscount;
    public static String promoFixedDiscount;
    public static String promoFixedPrice;
    public static String totalDiscount;
    public static String undefinedText;
    public static String promoBuyXGetOne;
    public static String printWaiterTitle;
    private DbSessionManager _database;
    
    /**
     * Creates a new LanguageStrings and loads the common UI strings
     */
    private LanguageStrings()
    {
        try {
            _database = DbSessionManager.getInstance();
            // Set before the lookups because each getTranslation call passes it.
            languageId = 1;
            // The lookups run in order; an SQLException stops at the failing one, leaving that
            // field and every later one null while earlier ones keep their text.
            openDayPrompt =getDao().getTranslation("utils_events_openDayPlease", languageId);
            cannotContinue = getDao().getTranslation("utils_cannotContinue", languageId);
            promoPercentDiscount = getDao().getTranslation("promo_reducere_procent", languageId);
            promoFixedDiscount = getDao().getTranslation("promo_reducere_fixa", languageId);
            promoFixedPrice = getDao().getTranslation("promo_pret_fix", languageId);
            totalDiscount = getDao().getTranslation("restaurant_total_discount", languageId);
            undefinedText = getDao().getTranslation("common_nedefinit", languageId);
            printWaiterTitle = getDao().getTranslation("print_nota_waiter_title", languageId);
            promoBuyXGetOne = getDao().getTranslation("promo_x_plus_unu", languageId);
        }
        catch (SQLException ex)
        {
            // The error is only logged, so the instance is still created and returned by
            // getInstance.
            AppLogger.error(this, ex);
        }    
    }
    
    /**
     * Loops until the session manager yields a MultilangDao for the new key: when getStatementSet
     * returns null, the statements are registered under that key and the lookup is retried.
     * Synchronized on this instance, so two threads do not register at the same time.
     */
    private synchronized MultilangDao getDao(){
        DbSessionKey key = _database.createStatement();
        MultilangDao result = null;
        while (result == null) {
           result= (MultilangDao) _database.getStatementSet(MultilangDao.class, key);
           
           if (result == null) {
              _database.registerStatements(MultilangDao.class.getName(), key);
           }
        }
        return result;
    }
    
    /**
     * Synchronized so concurrent first calls build only one instance and load the strings once.
     */
    public static synchronized LanguageStrings getInstance()
    {
        if (instance == null)
            instance = new LanguageStrings();

        return instance;
    }
    
    /**
     * Fetches a simple list entry by id
     *
     * @return a ListOption
     */
    public final ListOption getSimpleById(int languageId)
    {
        // Reads the first row matching the id bound to the first placeholder as a ListOption, or
        // gives null when no row matches.
        try
        {
            MultilangDao dao = getDao();
            ListOption option = null;
            dao.findSimpleByIdStatement.setInt(1, languageId);
            ResultSet set = dao.findSimpleByIdStatement.executeQuery();
            if (set.next()) {
                option = MultilangDao.readListOption(set);
            }
            set.close();
            return option;
        }
        catch (SQLException ex)
        {
            AppLogger.error(this, ex);
        }
        finally {
            // The finally block runs after the return value is computed, so the commit and the
            // connection release happen on success, on no match and after a logged error alike.
            try {
                _database.commitTransaction();
            }
            catch(SQLException ex) {
                AppLogger.error(this, ex);
            }
            _database.releaseConnection();
        }
        
        // Reached only when the query threw, so null means either no matching row or a database
        // error.
        return null;
    }
    
    /**
     * Returns list of all simple language entries
     *
     * @return a Collection
     */
    public final Collection getAllSimple()
    {
        // Collects every row from findAllSimpleStatement in result order; an empty table gives an
        // empty Vector, while a database error gives null.
        try
        {
            MultilangDao dao = getDao();
            Vector<ListOption> options = new Vector<>();
            ResultSet set = dao.findAllSimpleStatement.executeQuery();
            while (set.next()) {
                options.add(MultilangDao.readListOption(set));
            }
            set.close();
            return options;
        }
        catch (SQLException ex)
        {
            AppLogger.error(this, ex);
        }
         finally {
            try {
                _database.commitTransaction();
            }
            catch(SQLException ex) {
                AppLogger.error(this, ex);
            }
            _database.releaseConnection();
        }
        return null;
    }
    
    /**
     * Returns all languages keyed by language id
     *
     * @return a Hashtable
     */
    public final Hashtable<Integer, Language> getAllKeyed() {
        // Stays null unless the whole read succeeds, so a failure part way through returns null
        // rather than a partial table.
        Hashtable<Integer, Language> langs = null;
        try
        {
            MultilangDao dao = getDao();
            Hashtable<Integer, Language> table = new Hashtable<>();
            ResultSet set = dao.findAllStatement.executeQuery();
            while (set.next()) {
                Language language = MultilangDao.readLanguage(set);
                // Keyed by Language.id; if two rows share an id, the later row replaces the
                // earlier one.
                table.put(language.id, language);
            }
            set.close();
            langs = table;
        }
        catch (SQLException ex)
        {
           AppLogger.error(this, ex);
        }
         finally {
            try {
                _database.commitTransaction();
            }
            catch(SQLException ex) {
                AppLogger.error(this, ex);
            }
            _database.releaseConnection();
        }
       return langs;
    }
    
    /**
     * Fetches a list of all languages
     *
     * @return a Vector
     */
    public final Vector<Language> getAllList()
    {
        // Built from the keyed table, so the list follows the Hashtable's iteration order, not the
        // query's row order.
        Hashtable<Integer, Language> all = getAllKeyed();
        // null when the languages could not be read
        return all == null ? new Vector<Language>() : new Vector<Language>(all.values());
    }
    
    /**
     * Fetches a language by id
     *
     * @return a Language
     */
    public final Language getById(int languageId)
    {
        // Same shape as getSimpleById, but maps the first matching row with readLanguage; gives
        // null for no match or an error.
        try
        {
            MultilangDao dao = getDao();
            Language language = null;
            dao.findByIdStatement.setInt(1, languageId);
            ResultSet set = dao.findByIdStatement.executeQuery();
            if (set.next()) {
                language = MultilangDao.readLanguage(set);
            }
            set.close();
            return language;
        }
        catch (SQLException ex)
        {
            AppLogger.error(this, ex);
        }
         finally {
            try {
                _database.commitTransaction();
            }
            catch(SQLException ex) {
                AppLogger.error(this, ex);
            }
            _database.releaseConnection();
        }
       return null;
    }
    
    /**
     * Wraps queryByKey with the logging, commit and connection release that queryByKey itself
     * leaves out; returns null when the query throws.
     */
    public final Language getByKey(String key)
    {
        try
        {
            return queryByKey(key);
        }
        catch (SQLException ex)
        {
            AppLogger.error(this, ex);
        }
         finally {
            try {
                _database.commitTransaction();
            }
            catch(SQLException ex) {
                AppLogger.error(this, ex);
            }
            _database.releaseConnection();
        }
       return null;
    }
    
    /**
     * Fetches a language by key
     * 
     * @return a Language
     * @throws SQLException if any errors occur accessing the database
     */public final Language queryByKey(String key) throws SQLException
    {
        // Does not commit or release the connection, so a direct caller must do both, as getByKey
        // does.
        MultilangDao dao = getDao();
        Language language = null;
        // The key is lowercased before binding, e.g. "EN" is searched as "en"; a null key throws
        // NullPointerException here.
        dao.findByKeyStatement.setString(1, key.toLowerCase());
        ResultSet set = dao.findByKeyStatement.executeQuery();
        if (set.next()) {
            language = MultilangDao.readLanguage(set);
        }
        set.close();
        return language;
    }

} // end class LanguageStrings

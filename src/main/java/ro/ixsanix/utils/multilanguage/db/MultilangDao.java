/*
 * Prepares the language and translation statements once, on the given connection, when the object
 * is built. getTranslation reads one translated text. The static readers turn the current row of a
 * ResultSet into a ListOption or a Language; the caller moves the cursor before each read.
 */
package ro.ixsanix.utils.multilanguage.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import unnamed.DbSessionKey;
import unnamed.Language;
import unnamed.ListOption;
import unnamed.StatementBuilder;

/** Statements over the languages and the translated texts. */
public class MultilangDao implements StatementBuilder {
    public DbSessionKey connection;

    public PreparedStatement translationStatement, findSimpleByIdStatement, findAllSimpleStatement, findAllStatement,
            findByIdStatement, findByKeyStatement;

    public MultilangDao(DbSessionKey connection) {
        this.connection = connection;
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
        // Only the first matching row is read, so if a key and language appear twice, one of the
        // values is returned.
        translationStatement = connection.prepare("select value from translations where key = ? and id_language = ?");
        findSimpleByIdStatement = connection.prepare("select id, label from languages where id = ?");
        findAllSimpleStatement = connection.prepare("select id, label from languages order by id");
        findAllStatement = connection.prepare("select id, key, label from languages order by id");
        findByIdStatement = connection.prepare("select id, key, label from languages where id = ?");
        // The column is lowercased but the parameter is not, so the caller must pass a lowercase
        // key: "en" can match a stored "EN", but "EN" never matches.
        findByKeyStatement = connection.prepare("select id, key, label from languages where lower(key) = ?");
    }

    /** the text of key in the language, null when it has none */
    public String getTranslation(String key, int languageId) throws SQLException {
        translationStatement.setString(1, key);
        translationStatement.setInt(2, languageId);
        try (ResultSet rs = translationStatement.executeQuery()) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /**
     * Needs the id and label columns. Results from the simple statements have both, and so do the
     * full ones.
     */
    public static ListOption readListOption(ResultSet rs) throws SQLException {
        return new ListOption(rs.getInt("id"), rs.getString("label"));
    }

    /**
     * Needs the id, key and label columns, which findAllStatement, findByIdStatement and
     * findByKeyStatement all select. The simple statements lack key, so they cannot be read with
     * this method.
     */
    public static Language readLanguage(ResultSet rs) throws SQLException {
        Language language = new Language();
        language.id = rs.getInt("id");
        language.key = rs.getString("key");
        language.label = rs.getString("label");
        return language;
    }
}

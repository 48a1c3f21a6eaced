package unnamed;

/** A set of prepared statements built on one database session. */
public interface StatementBuilder {
    void buildPreparedStatements();
}

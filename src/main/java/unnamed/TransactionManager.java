package unnamed;

/** The contract screens' name for the session manager. */
public final class TransactionManager extends DbSessionManager {
    private static final TransactionManager instance = new TransactionManager();

    public static TransactionManager getInstance() {
        return instance;
    }
}

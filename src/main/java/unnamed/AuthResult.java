package unnamed;

/** The user an authorisation or a look-up found. */
public final class AuthResult {
    public int userId;
    public String name;
}

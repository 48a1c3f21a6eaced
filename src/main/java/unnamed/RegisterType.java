/*
 * Register kinds; each constant keeps a fixed text in the public field nume.
 */
package unnamed;

public enum RegisterType {
    CONTRACT_INTERN("CONTRACTE");

    public final String nume;

    RegisterType(String nume) {
        this.nume = nume;
    }
}

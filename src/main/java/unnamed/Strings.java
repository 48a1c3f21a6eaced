/*
 * Holds the interface's texts as public static fields that are not final, so other code reads them
 * directly and can assign replacements while the program runs.
 */
package unnamed;

/** The texts of the interface. */
public final class Strings {
    public static String confirmare = "Confirmare";
    public static String nuPotContinua = "Nu pot continua";
    public static String atentie = "Atentie";
    public static String eroare = "Eroare";
    public static String succes = "Succes";
    public static String operatieEsuata = "Operatie esuata";
    public static String produseRelated = "Produse recomandate";
    public static String valoareIncarcaCasa = "Valoarea incarcata in casa";
    public static String transformaInMarfa = "Transforma in marfa";
    public static String transformamInMarfa = "Transformam produsul in marfa ?";
    /**
     * It ends with a space, so a path can be appended directly.
     */
    public static String fisierulAFostSalvatLaLocatia = "Fisierul a fost salvat la locatia ";
    public static String modifica = "Modifica";
    public static String previewReteta = "Preview reteta";
    public static String printReteta = "Print reteta";
    public static String cantitate = "Cantitate";
    public static String pret = "Pret";
    public static String valoare = "Valoare";
}

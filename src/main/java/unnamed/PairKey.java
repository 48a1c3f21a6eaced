/*
 * Holds two strings and an index, with equality and hashing based on the two strings only.
 */
package unnamed;

public final class PairKey {
    
    public String first;
    public String second;
    public int index;
    
    /**
     * Compares second, then first; index is ignored, so keys differing only in index are equal.
     * This object's strings must be non-null, or a NullPointerException is thrown.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) { 
            return true; 
        } 
        if (object == null || getClass() != object.getClass()) {
            return false; 
        } 
        PairKey key = (PairKey) object;
        // String comparison
        if(!second.equals(key.second)) {
            return false;
        }
        if(!first.equals(key.first)) {
            return false;
        }

        return true;
    }
    
    @Override
    public final int hashCode() {
        // Combines the strings as 31 * first.hashCode() + second.hashCode(), consistent with
        // equals.
        int result = first.hashCode();
        result = 31 * result + second.hashCode();
        return result;
    }

    
}

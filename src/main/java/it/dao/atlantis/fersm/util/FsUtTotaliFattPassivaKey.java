/*
 * Immutable key that pairs two strings, either of which may be null. Value-based equals and
 * hashCode let it group entries in hash maps and sets, and two nulls in the same position count as
 * equal.
 */
package it.dao.atlantis.fersm.util;

import java.util.Objects;

public class FsUtTotaliFattPassivaKey {
    private final String p_codIva;
    private final String p_tipMerce;

    public FsUtTotaliFattPassivaKey(String codIva, String tipMerce){
        p_codIva = codIva;
        p_tipMerce = tipMerce;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Standard 83-multiplier combination, so swapping the two strings usually changes the
        // hash. With both parts null, Objects.hashCode returns 0 and the result is 83*(83*7) =
        // 48223.
        hash = 83 * hash + Objects.hashCode(this.p_codIva);
        hash = 83 * hash + Objects.hashCode(this.p_tipMerce);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match means a subclass instance never equals a base instance, which keeps
        // equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final FsUtTotaliFattPassivaKey other = (FsUtTotaliFattPassivaKey) obj;
        if (!Objects.equals(this.p_codIva, other.p_codIva)) {
            return false;
        }
        if (!Objects.equals(this.p_tipMerce, other.p_tipMerce)) {
            return false;
        }
        return true;
    }

    public String getCodIva(){
        return p_codIva;
    }

    public String getTipMerce(){
        return p_tipMerce;
    }
}

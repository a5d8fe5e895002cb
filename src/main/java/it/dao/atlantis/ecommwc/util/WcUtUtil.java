/*
 * Holds a fixed, ordered table of order status codes with their Italian labels. Two methods return
 * the codes or the labels as arrays, each optionally led by an empty entry the caller supplies.
 */
package it.dao.atlantis.ecommwc.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class WcUtUtil {
    /**
     * Insertion order is kept, so index i in the code array and index i in the label array always
     * describe the same status.
     */
    private final static LinkedHashMap<String, String> p_statiWc=new LinkedHashMap<>();
    
    static {
        p_statiWc.put("wc-pending", "In attesa di pagamento");
        p_statiWc.put("wc-processing", "In elaborazione");
        p_statiWc.put("wc-on-hold", "In attesa");
        p_statiWc.put("wc-completed", "Completato");
        p_statiWc.put("wc-cancelled", "Cancellato");
        p_statiWc.put("wc-refunded", "Rimborsato");
        p_statiWc.put("wc-failed", "Fallito");
    }
    
    /** Ritorna l'elenco codici stato */
    public static String[] getCodiceStato(boolean addEmpty, String emptyCode) {
        ArrayList<String>       result=new ArrayList<>();
        
        // With addEmpty true, the extra entry sits at index 0 and each array has 8 items. Both
        // methods add it the same way, so the arrays stay aligned.
        if (addEmpty) result.add(emptyCode);
        for(String k : p_statiWc.keySet()) result.add(k);
        return result.toArray(new String[0]);
    }

    /** Ritorna l'elenco descrizioni stato */
    public static String[] getDescrizioneStato(boolean addEmpty, String emptyDescr) {
        ArrayList<String>       result=new ArrayList<>();
        
        if (addEmpty) result.add(emptyDescr);
        for(String k : p_statiWc.keySet()) result.add(p_statiWc.get(k));
        return result.toArray(new String[0]);
    }
}

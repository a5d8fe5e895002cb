package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoChild;
import it.dao.util.DaoNumeric;

import java.util.Hashtable;

/*
 * Gestisce il calcolo del residuo del documento. Esso nasce dal totale del documento
 * meno l'importo imponibile di ogni riga
 */
class CalcResiduoDocumento {
    private DaoChild p_child = null;
    private double p_totale = 0;
    private int p_row = 0;
    
    public CalcResiduoDocumento(DaoChild child, double totaleIniziale, int nrow) {
        p_child = child;
        p_totale = totaleIniziale;
        p_row = nrow;
    }
    
    /**
     * The result is the starting total minus PNM_IMPON of every row in the child, e.g. 1000 with
     * rows of 300 and 450 gives 250.
     */
    public double getValore() {
        int numrighe = p_child.getRowCount();
        double result = p_totale;
        
        // Every row is subtracted, including the one in p_row; with no rows the starting total
        // comes back unchanged.
        for (int z=0;z<numrighe;z++){
            Hashtable ht = p_child.getRow(z);
            Double totRiga = DaoNumeric.toDouble(ht.get("PNM_IMPON"));
            result -= totRiga.doubleValue();
        }
        
        return result;
    }
}

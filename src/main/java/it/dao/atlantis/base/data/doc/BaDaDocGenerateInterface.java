package it.dao.atlantis.base.data.doc;

import it.dao.data.DaoDataChild;
import it.dao.data.FieldValue;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Interfaccia BaDaDocGenerateInterface.
 * Dettagli dell'interfaccia di accesso alle funzioni di generazione automatica di documenti 
 *
 */
public interface BaDaDocGenerateInterface {
    
    // Assegna i valori alla testata del documento in base ai parametri passati nell'hashtable
    public abstract void setTesta( Hashtable<String, Object> testa );
    
    /**
     * Sets a single header field by name without replacing the rest.
     */
    public abstract void setCampoTestata( String nomeCampo, Object valore );

    /**
     * Reads back a header field by name.
     */
    public abstract Object getCampoTestata( String nomeCampo );
        
    /**
     * Totals given as field/value pairs.
     */
    public abstract void setTotali( Vector<FieldValue> tot );
    
    /**
     * Adds one body row from column/value pairs; false if it could not be added.
     */
    public abstract boolean rowAddCorpo( Hashtable<String, Object> row );

    // Metodi per recuperare le righe del corpo (dettaglio)
    public Vector<Object> getCorpo();

    public Vector<Object> getSpese();

    public abstract void setDatiTestaSpecifici( Vector<FieldValue> fva );
        
    /**
     * Destination data as field/value pairs.
     */
    public abstract void setDatiDest(Vector<FieldValue> fva);

    public abstract boolean rowAddImponibili( Hashtable<String, Object> row );

    public abstract boolean rowAddScadenze( Hashtable<String, Object> row );

    public abstract boolean rowAddSpese( Hashtable<String, Object> row );

    /**
     * Deletes by number, series and fiscal year.
     */
    public abstract boolean recDelete( String nd, String sd, String ed );
    
    /**
     * Variant tied to a point of sale code.
     */
    public abstract boolean recAdd(int codPuntoVendita);
    
    public abstract boolean recAdd();

    public abstract boolean recLoad( String where, Vector keyVal );

    /**
     * Returns the child data object for the given table.
     */
    public DaoDataChild getDaoDataChild( String tab );
    
}

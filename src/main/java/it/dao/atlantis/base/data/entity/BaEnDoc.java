/*
 * Loads one document header row from the table named by the document type, keyed by the superclass
 * filter plus year, number and series. The same key and connection are handed on to child entities
 * and collections, each built lazily by its getter and then reused. The class also runs direct
 * queries on the type's _CORPO body table: one counts zero-price rows and one checks for an empty
 * body. Tags are read from, and written to, DOC_TAG; writes use a separate transaction, so all tag
 * changes commit or roll back together.
 */
package it.dao.atlantis.base.data.entity;

import it.dao.atlantis.docu.data.entity.DoEnDocumenti;
import it.dao.beans.DaoTag;
import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoList;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class BaEnDoc extends DaoEntity implements DaoCallbackInterface {
        
    /**
     * The four key values, stored as given. Together with the superclass field p_setupFilter they
     * form the key used by every query and child entity here. p_tipo also serves as the table
     * name, or as the prefix of it.
     */
    protected String p_tipo;
    protected String p_esercizio;
    protected String p_num;
    protected String p_serie;

    /**
     * Child entities and collections. Each stays null until its getter first builds it, and is
     * then reused for the life of this object.
     */
    private BaEnDocDestinazione p_dest;
    private BaEnDocSpese p_spese;
    private BaEnDocImponibili p_imp;
    private BaEnDocSpecifici p_specifici;
    private BaEnDocTot p_tot;
    private BaEnDocCorpoRighe p_corpo;
    private BaEnDocVettori p_vettori;
    private DoEnDocumenti p_docs;
    
    /**
     * The constructors differ only in which superclass constructor runs. Each stores the key and
     * calls init last, because init copies the stored values into the query parameters.
     */
    public BaEnDoc(Connection conn, String ditta, String tipo, String esercizio, String num, String serie){
        super(conn, ditta);
        p_tipo = tipo;
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        p_dest = null;
        p_spese = null;
        init();
    }
    
    public BaEnDoc(Connection conn, String tipo, String esercizio, String num, String serie){
        super(conn);
        p_tipo = tipo;
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        p_dest = null;
        p_spese = null;
        init();
    }
        
    public BaEnDoc(String tipo, String esercizio, String num, String serie){
        p_tipo = tipo;
        p_esercizio = esercizio;
        p_num = num;
        p_serie = serie;
        p_dest = null;
        p_spese = null;
        init();
    }

    private void init(){
        // Hands this instance to the superclass through p_implementClass. This class also
        // implements DaoCallbackInterface.
        p_implementClass = this;
        
        ArrayList<KeyValue> v = new ArrayList<KeyValue>();
        
        v.add(new KeyValue("DC_FILTER", Types.VARCHAR, p_setupFilter));
        v.add(new KeyValue("DC_ESERCIZIO", Types.VARCHAR, p_esercizio));
        v.add(new KeyValue("DC_NUMDOC", Types.VARCHAR, p_num));
        v.add(new KeyValue("DC_SERIEDOC", Types.VARCHAR, p_serie));
        
        // The table is the type itself, and each [PAR:...] placeholder names one of the KeyValue
        // entries above. Example: type T, year 2, number 10 and series A select the row of T with
        // those values and the current filter.
        this.setup(p_tipo, "SELECT * FROM " + p_tipo +" WHERE "
                + "DC_FILTER = [PAR:DC_FILTER] AND "
                + "DC_ESERCIZIO = [PAR:DC_ESERCIZIO] AND "
                + "DC_NUMDOC = [PAR:DC_NUMDOC] AND "
                + "DC_SERIEDOC = [PAR:DC_SERIEDOC]", v);
    }
    
    /**
     * Every child getter uses this lazy pattern. The first call builds the entity on p_connection
     * with this document's four key values, and later calls return that same object.
     */
    public BaEnDocDestinazione Destinazione() {
        if(p_dest == null) {
            this.p_dest = new BaEnDocDestinazione(p_connection, p_tipo, p_esercizio, p_num, p_serie);
        }
        return p_dest;
    }
    
    public BaEnDocSpese Spese() {
        if(p_spese == null) {
            this.p_spese = new BaEnDocSpese(p_connection, p_tipo, p_esercizio, p_num, p_serie);
        }
        return p_spese;
    }
    
    public BaEnDocSpecifici Specifici() {
        if(p_specifici== null) {
            this.p_specifici = new BaEnDocSpecifici(p_connection, p_tipo, p_esercizio, p_num, p_serie);
        }
        return p_specifici;
    }
    
    public BaEnDocTot Totali() {
        if(p_tot== null) {
            this.p_tot = new BaEnDocTot(p_connection, p_tipo, p_esercizio, p_num, p_serie);
        }
        return p_tot;
    }
    
    public BaEnDocCorpoRighe Corpo() {
        if(p_corpo == null) {
            this.p_corpo = new BaEnDocCorpoRighe(p_connection, p_tipo, p_esercizio, p_num, p_serie);
        }
        return p_corpo;
    }

    public BaEnDocVettori Vettori() {
        if(p_vettori == null) {
            this.p_vettori = new BaEnDocVettori(p_connection, p_tipo, p_esercizio, p_num, p_serie);
        }
        return p_vettori;
    }
    
    public BaEnDocImponibili Imponibili() {
        if(p_imp == null) {
            this.p_imp = new BaEnDocImponibili(p_connection, p_tipo, p_esercizio, p_num, p_serie);
        }
        return p_imp;
    }
    
    public DoEnDocumenti Documenti(String table) {
        // Maps a table name to the class name passed to DoEnDocumenti. A table that is not one of
        // these seven keys passes null.
        HashMap<String, String> classes = new HashMap<String, String>();
        classes.put("POS", "it.dao.atlantis.pos.archivi.PoAnPosOut");
        classes.put("ORD_FOR", "it.dao.atlantis.ord.archivi.OrAnOrdFor");
        classes.put("IMP_CLI", "it.dao.atlantis.ord.archivi.OrAnImpCli");
        classes.put("FATT_OUT", "it.dao.atlantis.vend.archivi.VeAnFattOut");
        classes.put("DOC_MAG", "it.dao.atlantis.maga.archivi.MaAnDocMag");
        classes.put("DDT_OUT", "it.dao.atlantis.vend.archivi.VeAnDdtOut");
        classes.put("DDT_IN", "it.dao.atlantis.acq.archivi.AqAnDdtIn");

        // The key is a LinkedHashMap, so the entries keep the order in which they are put: filter,
        // number, series, year.
        LinkedHashMap<String, Object> key = new LinkedHashMap<String, Object>();
        key.put("DC_FILTER", p_setupFilter);
        key.put("DC_NUMDOC", p_num);
        key.put("DC_SERIEDOC", p_serie);
        key.put("DC_ESERCIZIO", p_esercizio);
        
        // The object is built only on the first call. Later calls return the cached object
        // whatever table they pass.
        if(p_docs == null) {
            this.p_docs = new DoEnDocumenti(p_connection, p_setupFilter, classes.get(table), table, key, "");
        }
        return p_docs;
    }
    
    /**
     * Empty, so events delivered through DaoCallbackInterface have no effect here.
     */
    @Override
    public void callBack(Object source, String eventName) {
    }
    
    /**
     * Returns true when at least one body row of this document has a gross price of zero and its
     * article's AR_ARTDESCR is not 'S'.
     */
    public boolean hasRighePrezzoZero() {
        boolean result = false;
        
        // The inner join drops body rows whose article is missing from ART_ANAG. By SQL rules, a
        // NULL AR_ARTDESCR fails the <> 'S' test, so those rows are not counted either.
        DaoQuery dq = new DaoQuery(p_connection, 
                "SELECT COUNT(DCCO_CODART) FROM " + p_tipo +"_CORPO " +
                "INNER JOIN ART_ANAG ON DCCO_FILTER = AR_FILTER AND DCCO_CODART = AR_CODICE WHERE " + 
                "DCCO_FILTER = ? AND DCCO_NUMDOC = ? AND DCCO_SERIEDOC = ? AND " +
                "DCCO_ESERCIZIO = ? AND " +
                "DCCO_PRZ_LORDO = 0 AND AR_ARTDESCR <> 'S'");        

        // The positional parameters follow the order of the placeholders in the SQL: filter,
        // number, series, year.
        dq.addParameter(1, p_setupFilter);
        dq.addParameter(2, p_num);
        dq.addParameter(3, p_serie);
        dq.addParameter(4, p_esercizio);

        // Any count above zero gives true; for example, a single row priced at 0 is enough.
        if(dq.getCountFromQuery() > 0) {
            result = true;
        }
        return result;
    }
    
    /**
     * Counts this document's rows in the type's _CORPO table and returns true only when the count
     * is zero, that is, when the body has no rows. Three rows give false.
     */
    public boolean hasRighe() {
        boolean result = false;
        
        DaoQuery dq = new DaoQuery(p_connection, 
                "SELECT COUNT(DCCO_CODART) FROM " + p_tipo +"_CORPO " +
                "WHERE " + 
                "DCCO_FILTER = ? AND DCCO_NUMDOC = ? AND DCCO_SERIEDOC = ? AND " +
                "DCCO_ESERCIZIO = ? ");        

        dq.addParameter(1, p_setupFilter);
        dq.addParameter(2, p_num);
        dq.addParameter(3, p_serie);
        dq.addParameter(4, p_esercizio);

        if(dq.getCountFromQuery() == 0) {
            result = true;
        }
        return result;
    }

    /**
     * Reads this document's tags by joining DOC_TAG to TAG on filter and tag code. The document is
     * matched by filter, type, number, series and year.
     */
    public LinkedHashSet<DaoTag> getTags(){
        DaoQuery dq = new DaoQuery(p_connection, 
                "SELECT TA_CODICE, TA_NOME, TA_COLORE FROM DOC_TAG " +
                "INNER JOIN TAG ON TA_FILTER = DOT_FILTER AND TA_CODICE = DOT_CODTAG " +
                "WHERE DOT_FILTER = ? AND DOT_TIPO = ? AND DOT_NUMDOC = ? AND DOT_SERIEDOC = ? AND DOT_ESERCIZIO = ?");
        dq.addParameter(1, p_setupFilter);
        dq.addParameter(2, p_tipo);
        dq.addParameter(3, p_num);
        dq.addParameter(4, p_serie);
        dq.addParameter(5, p_esercizio);
        DaoList dl = dq.getDaoList();
        LinkedHashSet<DaoTag> result = new LinkedHashSet<DaoTag>();
        for(int z = 0; z < dl.size(); z++){
            // The numeric TA_CODICE becomes the tag id as a string, so 42 becomes "42". The
            // LinkedHashSet keeps the rows in query order.
            result.add(new DaoTag("" + dl.getLongValue(z, "TA_CODICE"), dl.getStringValue(z, "TA_NOME"), dl.getStringValue(z, "TA_COLORE")));
        }
        return result;
    }

    /**
     * Replace mode: delegates with add set to false, so the existing tags are deleted before the
     * given ones are inserted.
     */
    public void setTags(Set<DaoTag> tags) throws Exception{
        setTags(tags, false);
    }
    
    /**
     * With add true, the given tags are inserted next to the existing ones. With add false, they
     * replace the existing ones.
     */
    public void setTags(Set<DaoTag> tags, boolean add) throws Exception{
        // Works on the transaction's own connection, not on p_connection, so the delete and all
        // inserts commit or roll back as one unit.
        DaoSafeTransaction tr = new DaoSafeTransaction();
        if(tr.beginTransaction()){
            Connection conn = tr.getConnection();
            try{
                
                // Removes every existing tag row of this document. With an empty set, this alone
                // clears all of the document's tags.
                if(!add){
                    DaoQuery dq = new DaoQuery(conn, "DELETE FROM DOC_TAG WHERE DOT_FILTER = ? AND DOT_TIPO = ? AND DOT_NUMDOC = ? AND DOT_SERIEDOC = ? AND DOT_ESERCIZIO = ?");
                    dq.addParameter(1, p_setupFilter);
                    dq.addParameter(2, p_tipo);
                    dq.addParameter(3, p_num);
                    dq.addParameter(4, p_serie);
                    dq.addParameter(5, p_esercizio);
                    dq.executeCommand();
                }

                // Writes one row per tag. Keys and fields carry the same six columns, with the tag
                // id converted through Long.valueOf for the BIGINT column.
                for(DaoTag tag:tags){
                    DaoQueryDML ins = new DaoQueryDML(conn, "DOC_TAG"); 
                    ins.addKey(new KeyValue("DOT_FILTER", Types.VARCHAR, this.p_setupFilter));
                    ins.addKey(new KeyValue("DOT_TIPO", Types.VARCHAR, this.p_tipo));
                    ins.addKey(new KeyValue("DOT_NUMDOC", Types.VARCHAR, this.p_num));
                    ins.addKey(new KeyValue("DOT_SERIEDOC", Types.VARCHAR, this.p_serie));
                    ins.addKey(new KeyValue("DOT_ESERCIZIO", Types.VARCHAR, this.p_esercizio));
                    ins.addKey(new KeyValue("DOT_CODTAG", Types.BIGINT, Long.valueOf(tag.getId())));
                    
                    ins.addField(new FieldValue("DOT_FILTER", Types.VARCHAR, this.p_setupFilter));
                    ins.addField(new FieldValue("DOT_TIPO", Types.VARCHAR, this.p_tipo));
                    ins.addField(new FieldValue("DOT_NUMDOC", Types.VARCHAR, this.p_num));
                    ins.addField(new FieldValue("DOT_SERIEDOC", Types.VARCHAR, this.p_serie));
                    ins.addField(new FieldValue("DOT_ESERCIZIO", Types.VARCHAR, this.p_esercizio));
                    ins.addField(new FieldValue("DOT_CODTAG", Types.BIGINT, Long.valueOf(tag.getId())));

                    ins.executeUpdate(true);
                }
                
                tr.commit();
            }
            catch(Exception ex){
                // Any failure, including one while converting a tag id, undoes the delete and any
                // earlier inserts. The exception is then rethrown to the caller.
                tr.rollback();
                throw ex;
            }
        }
        else{
            // Raised when no transaction could be started, in which case nothing has been read or
            // changed.
            throw new Exception("Impossibile creare transazione per aggiornamento tag");
        }
    }
}

/*
 * Holds the shared state and entry points for a warehouse cost calculation: callers set the
 * connection and company code first, then run a batch calculation, an inventory calculation or a
 * real-time calculation for one stock movement. calcola reads the price decimal count from the
 * company setup. calcolaInventario switches the instance to inventory mode before delegating to
 * calcola. calcolaRT loads one movement, given as parallel field-name and value arrays, into the
 * protected fields, which subclasses then cost. The identity getters return empty or false here
 * and are overridden by concrete calculations.
 */
package it.dao.atlantis.maga.proc.costi;

import it.dao.util.DaoArray;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.DaoSysSetupProvider;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Date;

public class MaPrCostiAbstract
{
    //connessione da settare prima di calcolare i costi
    protected Connection    p_connection;
    /**
     * Company code, bound as the MM_FILTER/AC_FILTER value in subclass queries; calcola treats a
     * null or empty value as unset.
     */
    protected String        p_ditta;
    
    //variabili per il calcolo dei costi
    protected String        p_codArt;
    protected String        p_um;
    protected String        p_umb;
    protected Date          p_dtDoc;
    protected BigDecimal    p_costo;
    protected String        p_codStruVar;
    protected String        p_codVar1;
    protected String        p_codVar2;
    protected String        p_codVar3;
    protected String        p_codVar4;
    
    /**
     * Price decimal places, filled by calcola from the company setup; it stays 0 when the
     * connection or company is missing.
     */
    protected int           p_numDec = 0;
    
    /**
     * When true, subclasses write results to the inventory named by p_codiceInventario instead of
     * the cost history; only calcolaInventario sets it and nothing here resets it, so later
     * calcola calls on the same instance stay in inventory mode.
     */
    protected boolean       p_aggiornaSaldiInventario = false;
    protected String        p_codiceInventario = "";
    
    protected DaoSysSetupProvider p_sysSetupProvider = null;
    
    /**
     * Optional single-article filter for recalculation; null means every article.
     */
    protected String        p_codArticoloRicalcola = null;
    
    
    public MaPrCostiAbstract()
    {
        
    }
    public void setConnection(Connection connection)
    {
        p_connection = connection;
    }
    public void setDitta(String ditta)
    {
        p_ditta = ditta;
    }
    //chiarisce di che calcolo si tratta per i report
    public String getId()
    {
        return("");
    }
    public String getDescripion()
    {
        return("");
    }
    public boolean getEditable()
    {
        return(false);
    }
    //il getRealTime identifica se si tratta di una classe tratta di un 'real time' 
    public boolean getRealTime()
    {
        return(false);
    }
    public void calcolaInventario(String codInv,Date dtIni,Date dtFin)
    {
        // The flag and code must be set before calcola runs, because subclasses read them during
        // the run.
        p_aggiornaSaldiInventario = true;
        p_codiceInventario = codInv;
        
        this.calcola(dtIni, dtFin);
    }
    public void calcola(Date dtIni,Date dtFin)
    {
        if(p_connection!=null && !DaoString.getNotNullString(p_ditta).equals(""))
        {
            DaoSysSetupProvider sys = DaoSingletonObjectProvider.getSysSetupProvider(p_connection,p_ditta);
            
            p_numDec = sys.getNumDecimalPrice();
        }
    }
    
    //variabili di appoggio
    private String[] p_rTFields;
    /**
     * Parallel to p_rTFields: the value at index i belongs to the field name at index i.
     */
    private Object[] p_rTValues;
    
    public void calcolaRT(String[] fields,Object[] values)
    {
        p_rTFields = fields;
        p_rTValues = values;
        
        // Each lookup goes through getFieldValue, so a field absent from the arrays gives null,
        // which getNotNullString turns into an empty string.
        p_codArt = DaoString.getNotNullString(getFieldValue("MM_CODART")).trim();
        p_dtDoc = (java.util.Date)getFieldValue("MM_DATDOC");
        
        // MM_PRZ_NETTO must be present and non-null, since its text form is parsed; for example a
        // value 12.50 becomes BigDecimal 12.50.
        p_costo = new BigDecimal(getFieldValue("MM_PRZ_NETTO").toString());
        
        // Unlike the variant codes below, the variant structure code is not trimmed.
        p_codStruVar = DaoString.getNotNullString(getFieldValue("MM_CODSTRUVAR"));
        p_codVar1 = DaoString.getNotNullString(getFieldValue("MM_CODVAR1")).trim();
        p_codVar2 = DaoString.getNotNullString(getFieldValue("MM_CODVAR2")).trim();
        p_codVar3 = DaoString.getNotNullString(getFieldValue("MM_CODVAR3")).trim();
        p_codVar4 = DaoString.getNotNullString(getFieldValue("MM_CODVAR4")).trim();
        
        p_um = DaoString.getNotNullString(getFieldValue("MM_UM")).trim();
        p_umb = DaoString.getNotNullString(getFieldValue("MM_UM_UMB")).trim();
    }
    
    /**
     * Finds the name's index with findInArray and returns the value at that index, or null when
     * the name is absent; for example fields {"MM_CODART","MM_UM"} with values {"A1","PZ"} give
     * "PZ" for "MM_UM".
     */
    public Object getFieldValue(String fieldName)
    {
        Object result = null;
        
        int idx = DaoArray.findInArray(p_rTFields, fieldName);
        
        if(idx!=-1)
        {
            result = p_rTValues[idx];
        }
        
        return(result);
    }
    
    /**
     * Passing null removes the filter so the next run covers all articles.
     */
    public void setFiltroArticoloRicalcola(String codArticolo)
    {
        p_codArticoloRicalcola = codArticolo;
    }
    
    public String getFiltroArticoloRicalcola()
    {
        return(p_codArticoloRicalcola);
    }
}

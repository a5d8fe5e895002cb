/*
 * Builds one sales distinta header in DIST_VEND_T with body rows in DIST_VEND_C, and passes both
 * to recSave. The connection constructor takes the next number from the DISTINTE_VENDITE counter
 * for the esercizio and azienda. rowAddCorpo stamps each row with filter, esercizio, number and a
 * running line number and keeps it in memory. recAdd assembles the header, including the
 * merchandise type, hands the kept rows to the child, saves, and clears them. The expected order
 * is: construct, setters, rowAddCorpo per line, recAdd.
 */
package it.dao.atlantis.base.data;

import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoDataCustom;
import it.dao.data.DaoDataCustomChild;
import it.dao.util.DaoCounter;

import java.sql.Connection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class BaDaDistVend  extends DaoData implements DaoDataCustom, DaoDataCustomChild 
{
	private DaoDataChild p_childCorpo;
	private boolean p_recSetCreated=false;
	private String p_esercizio="";
	private Long p_numDist;
	private Vector<Object[]> p_corpo;
	private int p_nRiga = 0;
	private Date p_dtIni = null;
	private Date p_dtFin = null;
	private Date p_dtPres = null;
	private String p_pres = "N";
	private String p_note = "";
	private String p_tipoMerce="";
	
	public BaDaDistVend()
	{
		super();
		setTable("DIST_VEND_T");
		setPrimaryKeyFld(new String[] {"DVT_ESERCIZIO","DVT_NUMDIST"});
		setSetupFilterField("DVT_FILTER");
		
	}
	
	public BaDaDistVend(Connection connection,String esercizio,String azienda)
	{
	    this();
	    setConnection(connection);
	    setSetupFilter(azienda);
	    p_esercizio=esercizio;
	     
	    DaoCounter dc= new DaoCounter(getConnection(),esercizio,"","DISTINTE_VENDITE",azienda);
	    
	    // The counter value plus one becomes the number, so a counter at 99 gives 100. It is kept
	    // as a Long and written back right away, before any save.
	    p_numDist=new Long(dc.getCounter()+1);
	    
	    dc.setCounter(p_numDist);
	    
	    p_nRiga = 0;
	}
	
	public void setDtIni(Date dtIni)
	{
        p_dtIni = dtIni;
	}
	
	public void setDtFin(Date dtFin)
	{
	  
	    p_dtFin = dtFin;
	}
	 
	public void setDtPres(Date dtPres)
	{
	    p_dtPres = dtPres;
	}
	
	public void setPresentato(String value)
	{
        p_pres = value;
	}
	 
	public void setNote(String note)
	{
        p_note = note;
	}
	
	public void setTipoMerce(String tipomerce)
	 {
		 p_tipoMerce = tipomerce;
	 }
	
    public Integer getNumDist()
    {
        // Narrows the stored Long to an Integer; values beyond the int range would wrap.
        return new Integer(p_numDist.intValue());
    }
    
    public boolean recAdd() 
    {
        // The recordset is created only on the first recAdd of this instance.
        if (!p_recSetCreated) p_recSetCreated=createRecordset();
        Hashtable<String,Object> ht =new Hashtable<String,Object> ();
        ht.put("DVT_ESERCIZIO", p_esercizio);
        ht.put("DVT_NUMDIST", p_numDist);
        // Null dates are skipped because a Hashtable rejects null values. p_tipoMerce defaults to
        // an empty string, so it can always be put.
        if (p_dtIni != null) ht.put("DVT_DTINI", p_dtIni);
        if (p_dtFin != null) ht.put("DVT_DTFIN",p_dtFin);
        if (p_dtPres != null) ht.put("DVT_DTPRES", p_dtPres);
        ht.put("DVT_PRES",p_pres);
        ht.put("DVT_NOTE", p_note);
        ht.put("DVT_TIPMERCE", p_tipoMerce);
        // Body rows are handed over only if rowAddCorpo created the child at least once.
        if (p_childCorpo != null) p_childCorpo.setManualData(p_corpo);
        boolean result = recSave(ht,"",new Vector(),3);
        p_corpo = null;
        p_nRiga = 0;
        return result;
    }

    public boolean rowAddCorpo(Hashtable<String,Object> row)
	{
		// On the first line the child is created, registered with addChild and switched to manual
		// use.
		if (p_childCorpo==null) 
		{
	        p_childCorpo = (DaoDataChild) new BaDaDistVendChild();
	        addChild(p_childCorpo);
	        p_childCorpo.setManualUse(true);
	    }
		
		if (p_corpo==null) {p_corpo = new  Vector<Object[]>();}
	    row.put("DVC_FILTER",getSetupFilter());  
	    row.put("DVC_ESERCIZIO", p_esercizio);
	    row.put("DVC_NUMDIST",  p_numDist);
	    row.put("DVC_RIGA", new Integer(++p_nRiga));
	    Object[] obj = p_childCorpo.rowArrayTransform(row);
	    p_corpo.add(obj);
	    return true;
	}


}

/*
 * Builds one header row in DIST_MONO_T together with its body rows in DIST_MONO_C, and hands both
 * to recSave. The connection constructor takes the next distinta number from the DISTINTE_MONOFASE
 * counter for the given esercizio and azienda. rowAddCorpo stamps each body row with filter,
 * esercizio, that number and a running line number, and keeps the rows in memory. recAdd builds
 * the header map, passes the kept rows to the child, saves, then clears them. The expected call
 * order is: construct, setters, rowAddCorpo once per line, recAdd.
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

public class BaDaDistMono extends DaoData implements DaoDataCustom, DaoDataCustomChild{
	private DaoDataChild p_childCorpo;
	private boolean p_recSetCreated=false;
	private String p_esercizio="";
	private Integer p_numDist;
	private Vector<Object> p_corpo;
	private int p_nRiga = 0;
	private Date p_dtIni = null;
	private Date p_dtFin = null;
	private Date p_dtPres = null;
	private String p_pres = "N";
	private String p_note = "";
	
	public BaDaDistMono()
	{
		super();
		setTable("DIST_MONO_T");
		setPrimaryKeyFld(new String[] {"DMT_ESERCIZIO","DMT_NUMDIST"});
		setSetupFilterField("DMT_FILTER");
	}
	
	 public BaDaDistMono(Connection connection,String esercizio,String azienda)
	    {
	        this();
	        setConnection(connection);
	        setSetupFilter(azienda);
	        p_esercizio=esercizio;
	        DaoCounter dc= new DaoCounter(getConnection(),esercizio,"","DISTINTE_MONOFASE",azienda);
	        // The counter value plus one becomes the number, so a counter at 41 gives distinta 42.
	        // The number is written back at construction, before anything is saved, and intValue
	        // narrows the long counter to an Integer.
	        p_numDist=new Integer( new Long(dc.getCounter()+1).intValue());
	        dc.setCounter(p_numDist.longValue());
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
	
	 
	 public Integer getNumDist()
	 {
		 
		 return p_numDist;
	 }
	
	 public boolean recAdd() {
		 // The recordset is created only once per instance; once the flag is true it is never
		 // reset.
		 if (!p_recSetCreated) p_recSetCreated=createRecordset();
		 Hashtable<String,Object> ht =new Hashtable<String,Object> ();
		 ht.put("DMT_ESERCIZIO", p_esercizio);
	     ht.put("DMT_NUMDIST", p_numDist);
	     // Null dates are left out of the map because a Hashtable throws NullPointerException on a
	     // null value.
	     if (p_dtIni != null) ht.put("DMT_DTINI", p_dtIni);
	     if (p_dtFin != null) ht.put("DMT_DTFIN",p_dtFin);
	     if (p_dtPres != null) ht.put("DMT_DTPRES", p_dtPres);
	     ht.put("DMT_PRES",p_pres);
	     ht.put("DMT_NOTE", p_note);
	     // The child exists only if rowAddCorpo ran at least once, so a header without lines is
	     // saved with no body handed over.
	     if (p_childCorpo != null) p_childCorpo.setManualData(p_corpo);
	     boolean result = recSave(ht,"",new Vector(),3);
	     p_corpo = null;
	     p_nRiga = 0;
	     return result;
		 
	 }
	 
	 public boolean rowAddCorpo(Hashtable<String,Object> row)
	 {
		 // The child is created lazily on the first line, registered with addChild and set to
		 // manual use, so its rows come from setManualData.
		 if (p_childCorpo==null) {
	            p_childCorpo = (DaoDataChild) new BaDaDistMonoChild();
	            addChild(p_childCorpo);
	            p_childCorpo.setManualUse(true);
	        }
	        if (p_corpo==null) {
	            p_corpo = new  Vector();
	        }
	        row.put("DMC_FILTER",getSetupFilter());
	         
	        row.put("DMC_ESERCIZIO", p_esercizio);
	        row.put("DMC_NUMDIST", p_numDist);
	        row.put("DMC_RIGA", new Integer(++p_nRiga));
	        Object[] obj = p_childCorpo.rowArrayTransform(row);
	        p_corpo.add(obj);
	        return true;
	 }

}

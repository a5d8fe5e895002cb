/*
 * Reads an article's summed stock figures for one deposit from ART_SALDI. The constructor fixes
 * the company, article and four variant codes. Each calcola call resets the five totals, sums the
 * matching rows and stores them for the getters: existence, net existence (less reserved),
 * availability (net plus supplier orders minus customer commitments), supplier orders and customer
 * commitments. Before the first calcola, every getter returns 0.
 */
package it.dao.atlantis.maga.proc;

import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;

public class MaPrGetSaldiArt 
{
	private Connection p_conn         = null; 
	private String     p_ditta        = ""; 
	private String     p_codArt = ""; 
	private String     p_v1           = ""; 
	private String     p_v2           = ""; 
	private String     p_v3           = ""; 
	private String     p_v4           = ""; 
	
	private String     p_deposito            = ""; 
	
	private BigDecimal p_esistenza      = new BigDecimal("0");
	private BigDecimal p_esistenzaNetta = new BigDecimal("0");
	private BigDecimal p_disponibilita  = new BigDecimal("0");
	private BigDecimal p_ordinatoFor    = new BigDecimal("0");
	private BigDecimal p_impegnatoCli   = new BigDecimal("0");
	
	public MaPrGetSaldiArt(Connection conn,String ditta,String articolo,String v1,String v2,String v3,String v4)
	{
		p_conn = conn;
		p_ditta = ditta;
		p_codArt = articolo;
		p_v1 = v1;
		p_v2 = v2;
		p_v3 = v3;
		p_v4 = v4;
	}
	
	/**
	 * Can be called again with another deposit on the same instance. The reset below keeps values
	 * from an earlier deposit from carrying over.
	 */
	public void calcola(String deposito)
	{	
		p_deposito = deposito;
		
		p_esistenza      = new BigDecimal("0");
		p_esistenzaNetta = new BigDecimal("0");
		p_disponibilita  = new BigDecimal("0");
		p_ordinatoFor    = new BigDecimal("0");
		p_impegnatoCli   = new BigDecimal("0");
		
		// An empty variant code adds no filter, so the sum spans every value of that variant. For
		// example, with only v1 set, all v2 to v4 combinations of that v1 are added together.
		String sql = "SELECT SUM(AS_ESISTINI+AS_ESISTATT) ESISTENZA, "+
				     "SUM(AS_ESISTINI+AS_ESISTATT-AS_RISERV) ESISTNETTA, "+
				     "SUM(AS_ESISTINI+AS_ESISTATT-AS_RISERV+AS_ORDFOR-AS_IMPCLI) DISPON, "+
				     "SUM(AS_ORDFOR) ORDFOR, SUM(AS_IMPCLI) IMPCLI FROM ART_SALDI WHERE "+
				     "AS_FILTER=[PAR:DITTA] AND AS_CODDEP=[PAR:DEPOSITO] AND AS_CODART=[PAR:ARTICOLO] "+
				     (p_v1.equals("") ? "" : " AND AS_CODVAR1=[PAR:VAR1] ")+
				     (p_v2.equals("") ? "" : " AND AS_CODVAR2=[PAR:VAR2] ")+
				     (p_v3.equals("") ? "" : " AND AS_CODVAR3=[PAR:VAR3] ")+
				     (p_v4.equals("") ? "" : " AND AS_CODVAR4=[PAR:VAR4] ")+"";
		    
		DaoQuery dq = new DaoQuery(p_conn,sql);
		// Values are bound by name to the [PAR:...] markers in the SQL text.
		dq.addParameter("DITTA",p_ditta,Types.VARCHAR);
		dq.addParameter("DEPOSITO",p_deposito,Types.VARCHAR);
		dq.addParameter("ARTICOLO",p_codArt,Types.VARCHAR);
		dq.addParameter("VAR1",p_v1,Types.VARCHAR);
		dq.addParameter("VAR2",p_v2,Types.VARCHAR);
		dq.addParameter("VAR3",p_v3,Types.VARCHAR);
		dq.addParameter("VAR4",p_v4,Types.VARCHAR);
		
		ResultSet rs = dq.executeQuery();
		if(rs != null)
		{
			DaoList dl = new DaoListDb(rs);
			
			// The aggregate query yields a single row. When no row matches, SQL SUM gives null,
			// and that null passes through getNotNullNumber before the cast to BigDecimal.
			p_esistenza      = (BigDecimal)DaoNumeric.getNotNullNumber(dl.getValue(0,"ESISTENZA"),3);
			p_esistenzaNetta = (BigDecimal)DaoNumeric.getNotNullNumber(dl.getValue(0,"ESISTNETTA"),3);
			p_disponibilita  = (BigDecimal)DaoNumeric.getNotNullNumber(dl.getValue(0,"DISPON"),3);
			p_ordinatoFor    = (BigDecimal)DaoNumeric.getNotNullNumber(dl.getValue(0,"ORDFOR"),3);
			p_impegnatoCli   = (BigDecimal)DaoNumeric.getNotNullNumber(dl.getValue(0,"IMPCLI"),3);
		}
		
		dq.close();
	}
	
	public BigDecimal getEsistenza()
	{
		return p_esistenza;
	}
	
	public BigDecimal getEsistenzaNetta()
	{
		return p_esistenzaNetta;
	}
	
	public BigDecimal getDisponibilita()
	{
		return p_disponibilita;
	}
	
	public BigDecimal getOrdinatoFornitore()
	{
		return p_ordinatoFor;
	}
	
	public BigDecimal getImpegnatoCliente()
	{
		return p_impegnatoCli;
	}
}

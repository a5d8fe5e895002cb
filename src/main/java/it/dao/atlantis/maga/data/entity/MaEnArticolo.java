/*
 * Represents one warehouse article, identified by its trimmed code and the inherited
 * p_setupFilter, and registers the article's ART_ANAG row with the base entity at construction.
 * The related sub-entities (Data, LingueSito, DimensioniPesi, GruppiMerceologici, Costo) are each
 * built on first access with the shared connection and code, then reused. The stock getters read
 * from two lists of summed ART_SALDI figures, each loaded once on first use: one per depot, one
 * per depot and variant combination. Other methods query attachments and images, barcodes,
 * variants, translated descriptions, competitor links and tags, and setTags rewrites tag links
 * inside its own transaction.
 */
package it.dao.atlantis.maga.data.entity;

import it.dao.atlantis.docu.data.entity.DoEnDocumenti;
import it.dao.atlantis.docu.util.DoStaticFunction;
import it.dao.atlantis.maga.proc.MaPrGeneraBarCode;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoTag;
import it.dao.data.DaoEntity;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class MaEnArticolo extends DaoEntity implements DaoCallbackInterface
{
	/**
	 * Trimmed by every constructor; a null code stays null and is then bound as the article
	 * parameter in every query below.
	 */
	private final String p_codice;
	private MaEnArticoloData p_data;
	private MaEnArticoloLingueSito p_lang;
	private MaEnArticoloPesiDimensioni p_dimPesi;
	private MaEnArticoloGruppiMerc p_gruppi;
	private MaEnArticoloCosto p_costo;
	/**
	 * Per-depot balances from calcSaldi, filled on first use by any single-depot getter and kept
	 * for the object's lifetime, so stock changed later is not seen by this instance.
	 */
	private DaoList p_saldi;
	/**
	 * Per-depot-and-variant balances from calcSaldiVarianti, loaded and kept the same way by the
	 * overloads that take four variant codes.
	 */
	private DaoList p_saldiVar;
	
	public MaEnArticolo(Connection conn,String ditta,String codice)
	{
		super(conn,ditta);
		p_codice = codice!=null ? codice.trim() : null;
		p_data = null;
		p_lang = null;
		p_dimPesi = null;
		p_gruppi = null;
		p_costo = null;
		
		// init must run after the super call because it binds p_setupFilter as the superclass
		// constructor left it.
		init();
		
	}
	public MaEnArticolo(Connection conn,String codice)
	{
		super(conn);
		p_codice = codice!=null ? codice.trim() : null;
		p_data = null;
		p_lang = null;
		p_dimPesi = null;
		p_gruppi = null;
		p_costo = null;
		
		init();
		
	}
	
	/**
	 * Relies on the implicit no-argument superclass constructor for p_connection and
	 * p_setupFilter, which the lazy getters and all queries below use.
	 */
	public MaEnArticolo(String codice)
	{
		p_codice = codice!=null ? codice.trim() : null;
		p_data = null;
		p_lang = null;
		p_dimPesi = null;
		p_gruppi = null;
		p_costo = null;
		
		init();
		
	}
	private void init()
	{
		p_implementClass = this;
		
		ArrayList<KeyValue> params = new ArrayList<> ();
		params.add(new KeyValue("AR_FILTER",Types.VARCHAR,p_setupFilter));
		params.add(new KeyValue("AR_CODICE",Types.VARCHAR,p_codice));
		// Registers the ART_ANAG query keyed on filter and code through setup, with the [PAR:...]
		// placeholders named like the KeyValue entries above.
		setup("ART_ANAG","SELECT * FROM ART_ANAG WHERE AR_FILTER = [PAR:AR_FILTER] AND AR_CODICE = [PAR:AR_CODICE]",params);		
	}
	public MaEnArticoloData Data()
	{
		// Built on the first call only; every later call returns the same object, so all callers
		// share its state.
		if (p_data==null)
		{
			p_data = new MaEnArticoloData(p_connection,p_codice);
		}
		return p_data;
	}
	// Unità di misura web dell'articolo (vedi getUmWeb)
	public class UmData
	{
		public String um;
		public Double coeff;
		public Integer nDec;
	}
	/**
	 * Only the first codCosto takes effect: once p_costo exists, later calls return it whatever
	 * code they pass.
	 */
	public MaEnArticoloCosto Costo(String codCosto)
	{
		if (p_costo==null)
		{
			p_costo = new MaEnArticoloCosto(p_connection,p_codice,codCosto);
		}
		return p_costo;
	}
	public MaEnArticoloLingueSito LingueSito()
	{
		if (p_lang==null)
		{
			p_lang = new MaEnArticoloLingueSito(p_connection,p_codice);
		}
		return p_lang;
	}
	public MaEnArticoloPesiDimensioni DimensioniPesi()
	{
		if (p_dimPesi==null)
		{
			p_dimPesi = new MaEnArticoloPesiDimensioni(p_connection,p_codice);
		}
		return p_dimPesi;
	}
	public MaEnArticoloGruppiMerc GruppiMerceologici()
	{
		if (p_gruppi==null)
		{
			p_gruppi = new MaEnArticoloGruppiMerc(p_connection,p_codice);
		}
		return p_gruppi;
	}
	/**
	 * Empty handler: events delivered through DaoCallbackInterface cause no action in this class.
	 */
	@Override
	public void callBack(Object source,String eventName)
	{
	}
	// Restituisce l'esistenza del daposito interessato
	public BigDecimal Esistenza(String codDep)
	{
		// findRow returns -1 when the depot has no ART_SALDI row, which yields zero rather than
		// null.
		if (p_saldi==null) p_saldi = calcSaldi();

		int nRow = p_saldi.findRow(codDep,"AS_CODDEP");
		if (nRow!=-1)
		{
			// ESISTENZA is initial plus current stock summed over the depot's rows, e.g.
			// AS_ESISTINI 10 and AS_ESISTATT 5 give 15.
			return (BigDecimal)p_saldi.getValue(nRow,"ESISTENZA");
		}
		return new BigDecimal(0);
	}

	// Restituisce l'esistenza del daposito interessato
	public BigDecimal Esistenza(String codDep,String codVar1,String codVar2,String codVar3,String codVar4)
	{
		if (p_saldiVar==null) p_saldiVar = calcSaldiVarianti();

		// Every argument must be non-null, since Hashtable rejects null values with a
		// NullPointerException before the lookup runs.
		Hashtable<String,Object> ht = new Hashtable<> ();
		ht.put("AS_CODDEP",codDep);
		ht.put("AS_CODVAR1", codVar1);
		ht.put("AS_CODVAR2", codVar2);
		ht.put("AS_CODVAR3", codVar3);
		ht.put("AS_CODVAR4", codVar4);
		
		// Matches depot plus all four variant columns of the calcSaldiVarianti rows; no match
		// returns zero.
		int nRow = p_saldiVar.findRow(ht);
		if (nRow!=-1)
		{
			return (BigDecimal)p_saldiVar.getValue(nRow,"ESISTENZA");
		}
		return new BigDecimal(0);
	}
	
	public BigDecimal Disponibilita(String codDep)
	{
		if (p_saldi==null) p_saldi = calcSaldi();
		int nRow = p_saldi.findRow(codDep,"AS_CODDEP");
		if (nRow!=-1)
		{
			// DISPON counts supplier orders back in: with ESISTINI 10, ESISTATT 5, RISERV 2,
			// ORDFOR 4 and IMPCLI 3 it is 10+5-2+4-3 = 14.
			return (BigDecimal)p_saldi.getValue(nRow,"DISPON");
		}
		return new BigDecimal(0);
	}

	public BigDecimal Disponibilita(String codDep,String codVar1,String codVar2,String codVar3,String codVar4)
	{
		if (p_saldiVar==null) p_saldiVar = calcSaldiVarianti();

		Hashtable<String,Object> ht = new Hashtable<>();
		ht.put("AS_CODDEP",codDep);
		ht.put("AS_CODVAR1", codVar1);
		ht.put("AS_CODVAR2", codVar2);
		ht.put("AS_CODVAR3", codVar3);
		ht.put("AS_CODVAR4", codVar4);
		
		int nRow = p_saldiVar.findRow(ht);
		if (nRow!=-1)
		{
			return (BigDecimal)p_saldiVar.getValue(nRow,"DISPON");
		}
		return new BigDecimal(0);
	}
	public BigDecimal EsistenzaDisponibile(String codDep)
	{
		if (p_saldi==null) p_saldi = calcSaldi();
		int nRow = p_saldi.findRow(codDep,"AS_CODDEP");
		if (nRow!=-1)
		{
			// ESISTDISPON leaves supplier orders out: the same figures give 10+5-2-3 = 10.
			return (BigDecimal)p_saldi.getValue(nRow,"ESISTDISPON");
		}
		return new BigDecimal(0);
	}
	public BigDecimal EsistenzaDisponibile(String codDep,String codVar1,String codVar2,String codVar3,String codVar4)
	{
		if (p_saldiVar==null) p_saldiVar = calcSaldiVarianti();

		Hashtable<String,Object> ht = new Hashtable<> ();
		ht.put("AS_CODDEP",codDep);
		ht.put("AS_CODVAR1", codVar1);
		ht.put("AS_CODVAR2", codVar2);
		ht.put("AS_CODVAR3", codVar3);
		ht.put("AS_CODVAR4", codVar4);
		
		int nRow = p_saldiVar.findRow(ht);
		if (nRow!=-1)
		{
			return (BigDecimal)p_saldiVar.getValue(nRow,"ESISTDISPON");
		}
		return new BigDecimal(0);
	}		public BigDecimal OrdinatoFornitore(String codDep)
		{
			// Sum of AS_ORDFOR for the depot; zero when the depot has no balance row.
			if (p_saldi==null) p_saldi = calcSaldi();
			int nRow = p_saldi.findRow(codDep,"AS_CODDEP");
			if (nRow!=-1)
			{
				return (BigDecimal)p_saldi.getValue(nRow,"ORDFOR");
			}
			return new BigDecimal(0);
		}

		public BigDecimal OrdinatoFornitore(String codDep,String codVar1,String codVar2,String codVar3,String codVar4)
		{
			// Shares the p_saldiVar list with the other five-argument getters, so whichever runs
			// first loads it for all.
			if (p_saldiVar==null) p_saldiVar = calcSaldiVarianti();

			Hashtable<String,Object> ht = new Hashtable<> ();
			ht.put("AS_CODDEP",codDep);
			ht.put("AS_CODVAR1", codVar1);
			ht.put("AS_CODVAR2", codVar2);
			ht.put("AS_CODVAR3", codVar3);
			ht.put("AS_CODVAR4", codVar4);
			
			int nRow = p_saldiVar.findRow(ht);
			if (nRow!=-1)
			{
				return (BigDecimal)p_saldiVar.getValue(nRow,"ORDFOR");
			}
			return new BigDecimal(0);
		}
	public BigDecimal ImpegnatoCliente(String codDep)
	{
		// Sum of AS_IMPCLI for the depot, read from the shared p_saldi list.
		if (p_saldi==null) p_saldi = calcSaldi();
		int nRow = p_saldi.findRow(codDep,"AS_CODDEP");
		if (nRow!=-1)
		{
			return (BigDecimal)p_saldi.getValue(nRow,"IMPCLI");
		}
		return new BigDecimal(0);
	}
	public BigDecimal ImpegnatoCliente(String codDep,String codVar1,String codVar2,String codVar3,String codVar4)
	{
		if (p_saldiVar==null) p_saldiVar = calcSaldiVarianti();
		
		Hashtable<String,Object> ht = new Hashtable<> ();
		ht.put("AS_CODDEP",codDep);
		ht.put("AS_CODVAR1", codVar1);
		ht.put("AS_CODVAR2", codVar2);
		ht.put("AS_CODVAR3", codVar3);
		ht.put("AS_CODVAR4", codVar4);
		
		int nRow = p_saldiVar.findRow(ht);
		if (nRow!=-1)
		{
			return (BigDecimal)p_saldiVar.getValue(nRow,"IMPCLI");
		}
		return new BigDecimal(0);
	}
	
	/**
	 * Always runs a fresh query and returns its list without assigning p_saldi, so calling it
	 * directly does not refresh the values the getters return.
	 */
	public DaoList calcSaldi()
	{
		DaoList result = new DaoList();
		
		StringBuilder sb = new StringBuilder();
		// Each measure is summed per depot over all variant rows of the article: ESISTNETTA
		// subtracts reserved stock, ESISTDISPON also customer commitments, and DISPON adds
		// supplier orders back.
		sb.append("SELECT AS_CODDEP,SUM(AS_ESISTINI+AS_ESISTATT) ESISTENZA, ");
		sb.append("SUM(AS_ESISTINI+AS_ESISTATT-AS_RISERV) ESISTNETTA,");
		sb.append("SUM(AS_ESISTINI+AS_ESISTATT-AS_RISERV-AS_IMPCLI) ESISTDISPON,");
		sb.append("SUM(AS_ESISTINI+AS_ESISTATT-AS_RISERV+AS_ORDFOR-AS_IMPCLI) DISPON,");
		sb.append("SUM(AS_ORDFOR) ORDFOR, SUM(AS_IMPCLI) IMPCLI, ");
		sb.append("DP_DESCR ");
		sb.append("FROM ART_SALDI ");
		// LEFT JOIN keeps depots missing from DEPOSITI, with DP_DESCR null; since DP_DESCR is in
		// the GROUP BY, each depot still gives one row.
		sb.append("LEFT JOIN DEPOSITI ON AS_FILTER = DP_FILTER AND AS_CODDEP = DP_CODICE ");
		sb.append("WHERE AS_FILTER=? AND AS_CODART=? ");
		sb.append("GROUP BY AS_CODDEP, DP_DESCR");
		
		DaoQuery dq = new DaoQuery(p_connection,sb.toString());
		dq.addParameter(1,p_setupFilter);
		dq.addParameter(2,p_codice);
		
		ResultSet rs = dq.executeQuery();
		// If executeQuery yields null, the empty DaoList created above is returned; the query is
		// closed in both cases after the rows are wrapped.
		if (rs!=null)
		{
			result = new DaoListDb(rs);
		}
		dq.close();
		return result;
	}
	public DaoList calcSaldiVarianti2Liv()
	{
		// A label is the variant's sigla when non-blank, else its description plus code in
		// brackets, e.g. blank sigla, description Rosso and code R give 'Rosso [R]'. The WHERE
		// test on SV1_CODSTRU drops rows without a matching level-1 variant in the article's
		// structure, while the COALESCE test on SV2_CODSTRU also keeps rows with no level-2 match.
		// No grouping: one row per balance row, and DISPON_NETTA is DISPON without supplier
		// orders.
		String sql =
		" SELECT       "+ 
		"        AS_CODDEP, "+ 
		"        DP_DESCR, "+
		"      CASE WHEN TRIM(COALESCE(SV1_SIGLA,'')) <>'' THEN SV1_SIGLA ELSE SV1_DESCRVAR||' ['||AS_CODVAR1||']' END VAR1, "+
		"       CASE WHEN TRIM(COALESCE(SV2_SIGLA,'')) <>'' THEN SV2_SIGLA ELSE SV2_DESCRVAR||' ['||AS_CODVAR2||']' END VAR2, "+
		"       AS_ESISTINI + AS_ESISTATT ESIST, "+
		"       AS_ESISTINI + AS_ESISTATT - AS_RISERV + AS_ORDFOR - AS_IMPCLI DISPON, "+
		"       AS_ESISTINI + AS_ESISTATT - AS_RISERV + 0 - AS_IMPCLI DISPON_NETTA "+
		"  FROM ART_SALDI "+ 
		"  INNER JOIN ART_ANAG ON AS_FILTER = AR_FILTER AND AS_CODART = AR_CODICE "+ 
		"  LEFT JOIN DEPOSITI ON ART_SALDI.AS_FILTER = DP_FILTER AND ART_SALDI.AS_CODDEP = DP_CODICE "+ 
		" LEFT JOIN STRUT_VAR_1 ON AS_FILTER = SV1_FILTER AND AS_CODVAR1 = SV1_CODVAR "+ 
		"  LEFT JOIN STRUT_VAR_2 ON AS_FILTER = SV2_FILTER AND AS_CODVAR2 = SV2_CODVAR "+ 
		"  WHERE AS_FILTER = ? "+ 
		"  AND   AS_CODART = ? "+ 
		"  AND   SV1_CODSTRU = AR_CODVAR "+ 
		"  AND   COALESCE(SV2_CODSTRU,'') IN (AR_CODVAR,'') "+ 
		"  ORDER BY AS_CODDEP, VAR1, VAR2";
		
		DaoQuery dq = new DaoQuery(p_connection,sql);
		dq.addParameter(1,p_setupFilter);
		dq.addParameter(2,p_codice);
		// Parameters are bound by position: filter first, article code second.
		return dq.getDaoList();
	}
	/**
	 * Source of p_saldiVar; each level joins on the article's AR_CODVAR structure so descriptions
	 * come only from that structure, and the LEFT JOINs keep balance rows whose variant codes have
	 * no description.
	 */
	public DaoList calcSaldiVarianti()
	{
		String sql =
		" SELECT    "+ 
		"  AS_CODDEP,   "+ 
		"  DP_DESCR,   "+ 
		"  V.SV_NLIV,   "+ 
		"  AS_CODVAR1,   "+ 
		"  SV1_DESCRVAR,   "+ 
		"  AS_CODVAR2,   "+ 
		"  SV2_DESCRVAR,   "+ 
		"  AS_CODVAR3,   "+ 
		"  SV3_DESCRVAR,   "+ 
		"  AS_CODVAR4,   "+ 
		"  SV4_DESCRVAR,   "+ 
		"  SUM(AS_ESISTINI+AS_ESISTATT) ESISTENZA,    "+ 
		"  SUM(AS_ESISTINI+AS_ESISTATT-AS_RISERV) ESISTNETTA,   "+ 
		"  SUM(AS_ESISTINI+AS_ESISTATT-AS_RISERV-AS_IMPCLI) ESISTDISPON,   "+ 
		"  SUM(AS_ESISTINI+AS_ESISTATT-AS_RISERV+AS_ORDFOR-AS_IMPCLI) DISPON,   "+ 
		"  SUM(AS_ORDFOR) ORDFOR, SUM(AS_IMPCLI) IMPCLI   "+ 
		"  FROM ART_SALDI    "+ 
		"  INNER JOIN ART_ANAG ON AR_FILTER = AS_FILTER AND AR_CODICE = AS_CODART  "+ 
		"  LEFT JOIN STRUT_VAR V ON AR_FILTER = V.SV_FILTER AND AR_CODVAR = V.SV_CODICE  "+ 
		"  LEFT JOIN STRUT_VAR_1 ON AS_FILTER = SV1_FILTER AND AR_CODVAR = SV1_CODSTRU AND AS_CODVAR1 = SV1_CODVAR "+  
		"  LEFT JOIN STRUT_VAR_2 ON AS_FILTER = SV2_FILTER AND AR_CODVAR = SV2_CODSTRU AND AS_CODVAR2 = SV2_CODVAR "+  
		"  LEFT JOIN STRUT_VAR_3 ON AS_FILTER = SV3_FILTER AND AR_CODVAR = SV3_CODSTRU AND AS_CODVAR3 = SV3_CODVAR  "+ 
		"  LEFT JOIN STRUT_VAR_4 ON AS_FILTER = SV4_FILTER AND AR_CODVAR = SV4_CODSTRU AND AS_CODVAR4 = SV4_CODVAR  "+ 
		"  LEFT JOIN DEPOSITI ON AS_FILTER = DP_FILTER AND AS_CODDEP = DP_CODICE  "+ 
		"  WHERE 1=1   "+ 
		"  AND AS_FILTER = ?   "+ 
		"  AND AS_CODART = ?  "+ 
		"  GROUP BY AS_CODDEP,DP_DESCR,V.SV_NLIV,AS_CODVAR1,SV1_DESCRVAR,AS_CODVAR2,SV2_DESCRVAR,AS_CODVAR3,SV3_DESCRVAR, AS_CODVAR4,SV4_DESCRVAR";
		// Grouping by depot and all four variant codes, with their descriptions and the level
		// count, gives one summed row per depot and variant combination, the shape the
		// five-argument getters search.
		DaoQuery dq = new DaoQuery(p_connection,sql);
		dq.addParameter(1,p_setupFilter);
		dq.addParameter(2,p_codice);
		return dq.getDaoList();
	}
	/**
	 * One row per SALDI_LOTTO row, unsummed and not cached; the INNER JOIN on ANAG_LOTTO plus
	 * AL_STATO = 'A' drops balances whose lot has no registry row or has another state.
	 */
	public DaoList calcSaldiLotto()
	{
		DaoList result = new DaoList();
		
		String sql  = 
		" SELECT SL_CODDEP, "+
		"        DP_DESCR, "+ 
		"        SL_CODLOTTO,  "+
		"        SL_ESISTINI + SL_ESISTATT ESISTENZA,  "+
		"        SL_ESISTINI + SL_ESISTATT - SL_RISERV ESISTNETTA,  "+
		"        AL_DTSCAD, "+ 
		"        AL_LOTTO_FORN, "+ 
		"        SL_CODVAR1, "+ 
		"        SV1_DESCRVAR, "+
		"       SL_CODVAR2, "+ 
		"        SV2_DESCRVAR, "+
		"       SL_CODVAR3, "+ 
		"        SV3_DESCRVAR, "+
		"       SL_CODVAR4, "+ 
		"        SV4_DESCRVAR "+
		" FROM SALDI_LOTTO  "+ 
		" INNER JOIN ART_ANAG ON AR_FILTER = SL_FILTER AND AR_CODICE = SL_CODART  "+ 
		" INNER JOIN ANAG_LOTTO ON SL_FILTER = ANAG_LOTTO.AL_FILTER AND SL_CODART = ANAG_LOTTO.AL_CODART AND SL_CODLOTTO = ANAG_LOTTO.AL_CODLOTTO  "+ 
		" LEFT JOIN DEPOSITI ON SL_FILTER = DP_FILTER AND SL_CODDEP = DP_CODICE  "+ 
		" LEFT JOIN STRUT_VAR_1 ON SL_FILTER = SV1_FILTER AND AR_CODVAR = SV1_CODSTRU AND SL_CODVAR1 = SV1_CODVAR  "+ 
		" LEFT JOIN STRUT_VAR_2 ON SL_FILTER = SV2_FILTER AND AR_CODVAR = SV2_CODSTRU AND SL_CODVAR2 = SV2_CODVAR  "+ 
		" LEFT JOIN STRUT_VAR_3 ON SL_FILTER = SV3_FILTER AND AR_CODVAR = SV3_CODSTRU AND SL_CODVAR3 = SV3_CODVAR  "+ 
		" LEFT JOIN STRUT_VAR_4 ON SL_FILTER = SV4_FILTER AND AR_CODVAR = SV4_CODSTRU AND SL_CODVAR4 = SV4_CODVAR  "+ 
		" WHERE SL_FILTER = ?  "+ 
		" AND   SL_CODART = ?  "+ 
		" AND   ANAG_LOTTO.AL_STATO = 'A'  "+ 
		" ORDER BY SL_CODDEP, SL_CODLOTTO ";
		
		DaoQuery dq = new DaoQuery(p_connection,sql);
		dq.addParameter(1,p_setupFilter);
		dq.addParameter(2,p_codice);

		ResultSet rs = dq.executeQuery();
		if (rs!=null)
		{
			result = new DaoListDb(rs);
		}
		dq.close();
		return result;
	}
	/********************************************************************************************
	 * Restituisce l'immagine primaria
	 * basata su categoria fissa "FS_CODCAT_IMGPRI"
	 * @return Stringa vuota se non trova, oppure path completo fino a filename 
	 */
	public String Immagine()
	{
		// The category code comes from the fixed setting FS_CODCAT_IMGPRI with an empty default;
		// the first path Allegati returns is used.
		String catImg = (String)UtSingletonObjectProvider.fissoGet("FS_CODCAT_IMGPRI","");
		ArrayList<String> img = Allegati(catImg);
		if (!img.isEmpty()) return img.get(0);
		
		return "";
	}
	/********************************************************************************************
	 * converte in base 64 un'immagine se esiste
	 * 
	 * @param img path completo dell'immagine
	 * @return stringa completa immagine in base64 (data URI), stringa vuota se img è vuoto
	 * @throws Exception "File non trovato"...
	 */
	public String ImmagineBase64(String img) throws Exception
	{
		// img must be non-null, since length() is called on it; an empty path returns "" without
		// touching the disk.
		if (img.length()>0)
		{
			File f = new File(img);
			if (!f.exists()) throw new Exception("File non trovato: "+img);
			// The whole file is read into memory, and the Base64 text is about a third larger than
			// the file.
			byte [] fileContent = Files.readAllBytes(f.toPath());
			
			String imgMime = "image/jpeg";
			// The signature tests read bytes up to index 9, so files shorter than 10 bytes skip
			// them and stay image/jpeg, as does any file matching none of the four tests.
			if (fileContent.length >= 10)
			{
				if (fileContent[0] == (byte)0x89 && fileContent[1] == (byte)0x50) imgMime = "image/png";
				else if (fileContent[0] == 0x47 && fileContent[1] == 0x49) imgMime = "image/gif";
				else if (fileContent[0] == 0x42 && fileContent[1] == 0x4D) imgMime = "image/bmp";
				else if (fileContent[0] == 0x52 && fileContent[1] == 0x49 && fileContent[8] == 0x57 && fileContent[9] == 0x45) imgMime = "image/webp";
			}
			return "data:"+imgMime+";base64,"+Base64.getEncoder().encodeToString(fileContent);
			
		}
		return "";
	}		
	/********************************************************************************************
	 * Restituisce la lista degli allegati per la categoria "catImg"
	 * @return Lista vuota se non trova, altrimenti i path completi fino a filename 
	 */
	public ArrayList<String> Allegati(String catImg)
	{
		ArrayList<String> result = new ArrayList<>();

		// The base directory comes from the main frame's setup filter, while the document lookup
		// below uses this entity's p_setupFilter.
		String baseDir = DoStaticFunction.getPathArchivioDocumenti(DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());				
		LinkedHashMap<String,Object> recordKey = new LinkedHashMap<>();
		recordKey.put("AR_FILTER",p_setupFilter);
		recordKey.put("AR_CODICE",p_codice);			
		// Documents are looked up for the ART_ANAG record with this filter and code, limited to
		// the given category.
		DoEnDocumenti docs = new DoEnDocumenti(p_connection,p_setupFilter,"it.dao.atlantis.maga.archivi.MaAnArt","ART_ANAG",recordKey,catImg);
		if (docs.Count()>0)
		{
			DaoList dl = docs.GetList();
			if (dl.size()>0)
			{
				for (int z=0;z<dl.size();z++)
				{
					String fileName = DaoString.getNotNullString(dl.getValue(z,"DO_FILENAME"));													
					String filePath = DaoString.getNotNullString(dl.getValue(z,"DO_PATH"));
					// Rows with an empty DO_FILENAME are skipped; the others become
					// baseDir/DO_PATH/DO_FILENAME via FilenameUtils.concat, e.g. base /arch, path
					// art and name a.jpg give /arch/art/a.jpg on a Unix-style system.
					if (!fileName.equals(""))
					{
						result.add(FilenameUtils.concat(baseDir,FilenameUtils.concat(filePath,fileName)));
					}
				}
			}
		}
		return result;
	}
	public DaoList getCompetitorLinks()
	{
		// All columns of the article's competitor rows, ordered by site code.
		DaoQuery dq = new DaoQuery(p_connection,"SELECT * FROM ART_CMPADV WHERE ACA_FILTER = ? AND ACA_CODART = ? ORDER BY ACA_CODSITO");
		dq.addParameter(1,p_setupFilter);
		dq.addParameter(2,p_codice);
		return dq.getDaoList();
	}
	// Restituisce true se l'articolo compare nella MOV_MAG
	public static boolean isMovimentato(Connection conn,String ditta,String codArt)
	{
		// A null code becomes empty and is trimmed before binding; FETCH FIRST ROW ONLY stops
		// after one matching movement, so at most one row is fetched.
		codArt = DaoString.getNotNullString(codArt).trim();
		DaoQuery dq = new DaoQuery(conn,"SELECT MM_FILTER FROM MOV_MAG WHERE MM_FILTER = ? AND MM_CODART = ? FETCH FIRST ROW ONLY");
		dq.addParameter(1,ditta);
		dq.addParameter(2,codArt);
		DaoList dl = dq.getDaoList();
		return (dl.size()>0);
	}
	/**********************************************************************
	 * Web barcode (AB_WEB='S') of the article for the given variants
	 * 
	 * @param codVar1 can be null if not used
	 * @param codVar2 can be null if not used
	 * @param codVar3 can be null if not used
	 * @param codVar4 can be null if not used
	 * @return null if not found
	 */
	public String getBarcodeWeb(String codVar1,String codVar2,String codVar3,String codVar4)
	{
		String result = null;
		// COALESCE maps NULL variant columns to empty strings and the null arguments are turned
		// into strings below, so an unused level matches whether it is stored as NULL or empty.
		DaoQuery dq = new DaoQuery(p_connection,"SELECT AB_CODBAR FROM ART_BCODE WHERE AB_FILTER = ? AND AB_CODART = ? AND COALESCE(AB_CODVAR1,'') = ? AND COALESCE(AB_CODVAR2,'') = ? AND COALESCE(AB_CODVAR3,'') = ? AND COALESCE(AB_CODVAR4,'') = ? AND AB_WEB='S'");
		dq.addParameter(1,p_setupFilter);
		dq.addParameter(2,p_codice);
		dq.addParameter(3,DaoString.getNotNullString(codVar1));
		dq.addParameter(4,DaoString.getNotNullString(codVar2));
		dq.addParameter(5,DaoString.getNotNullString(codVar3));
		dq.addParameter(6,DaoString.getNotNullString(codVar4));
		Object[] row = dq.getRow();
		if (row!=null)
		{
			// Only the row getRow returns is read, and its code is trimmed.
			result = DaoString.getNotNullString(row[0]).trim();
		}
		return result;
	}
	public UmData getUmWeb() throws SQLException 
	{
		// Stays null when the article has no web unit row; otherwise the first such row fills a
		// new UmData.
		UmData result = null;
		DaoQuery dq = new DaoQuery(p_connection,"SELECT * FROM ART_UM WHERE AU_FILTER=? AND AU_CODICE=? AND AU_WEB = 'S' FETCH FIRST ROW ONLY");
		dq.addParameter(1,p_setupFilter);
		dq.addParameter(2,p_codice);
		HashMap<String,Object> row = dq.getRowHasHashMap();
		if (row!=null)
		{
			result = new UmData();
			result.um = DaoString.getNotNullString(row.get("AU_UM")).trim();
			result.coeff = DaoNumeric.toDouble(row.get("AU_COEFF"));
			result.nDec = DaoNumeric.toInteger(row.get("AU_NDEC"));
		}
		return result;
	}
	/********************************************************************************
	 * Simple getter, use it if you don't huave barcode for variants
	 * @return DaoList with columns VAR1,VAR2,VAR3,VAR4,DESVAR1,DESVAR2,DESVAR3,DESVAR4,CODBAR (empty)
	 * 
	 */
	public DaoList getVarianti()
	{
		return getVarianti(null);
	}
	/********************************************************************************
	 * Simple getter for variants, with the barcodes of type codBar if not null
	 * @return DaoList with columns VAR1,VAR2,VAR3,VAR4,DESVAR1,DESVAR2,DESVAR3,DESVAR4,CODBAR (full if found) 
	 * 
	 */
	public DaoList getVarianti(String codBar)
	{	
		// The structure code comes from the loaded ART_ANAG record; a blank one returns the empty
		// DaoList without querying ART_VAR.
		String codStruVarianti = ((String)GetField("AR_CODVAR","")).trim();
		DaoList dlVarianti = new DaoList();			
		
		if (!codStruVarianti.equals(""))
		{
			StringBuilder sb = new StringBuilder();
			// CODBAR starts as an empty placeholder column so that matching barcodes can be
			// written into it below.
			sb.append("SELECT COALESCE(AV_CODVARV1,'') VAR1, COALESCE(AV_CODVARV2,'') VAR2, COALESCE(AV_CODVARV3,'') VAR3, COALESCE(AV_CODVARV4,'') VAR4, SV1_DESCRVAR DESVAR1, SV2_DESCRVAR DESVAR2, SV3_DESCRVAR DESVAR3, SV4_DESCRVAR DESVAR4, CAST('' AS VARCHAR(1)) CODBAR FROM ART_VAR ");
			sb.append("INNER JOIN ART_ANAG ON AR_FILTER = AV_FILTER AND AR_CODICE = AV_CODART ");
			sb.append("LEFT JOIN STRUT_VAR_1 ON AV_FILTER = SV1_FILTER AND AR_CODVAR = SV1_CODSTRU AND AV_CODVARV1 = SV1_CODVAR ");
			sb.append("LEFT JOIN STRUT_VAR_2 ON AV_FILTER = SV2_FILTER AND AR_CODVAR = SV2_CODSTRU AND AV_CODVARV2 = SV2_CODVAR ");
			sb.append("LEFT JOIN STRUT_VAR_3 ON AV_FILTER = SV3_FILTER AND AR_CODVAR = SV3_CODSTRU AND AV_CODVARV3 = SV3_CODVAR ");
			sb.append("LEFT JOIN STRUT_VAR_4 ON AV_FILTER = SV4_FILTER AND AR_CODVAR = SV4_CODSTRU AND AV_CODVARV4 = SV4_CODVAR ");
			// Rows whose first variant code is blank are excluded; order follows the row positions
			// of the four levels.
			sb.append("WHERE AV_FILTER = ? AND AV_CODART = ? AND TRIM(COALESCE(AV_CODVARV1,'')) <> '' ORDER BY AV_RIGAV1,AV_RIGAV2,AV_RIGAV3,AV_RIGAV4");
			
			DaoQuery dq = new DaoQuery(p_connection,sb.toString());
			dq.addParameter(1,p_setupFilter);
			dq.addParameter(2,p_codice);
			dlVarianti = dq.getDaoList();
			// fetch if plenty of barcodes are available...
			if (codBar!=null)
			{
				// Only barcodes of the requested type, read in AB_RIGA order.
				String sql = "SELECT AB_CODVAR1,AB_CODVAR2,AB_CODVAR3,AB_CODVAR4,AB_CODBAR FROM ART_BCODE WHERE AB_FiLTER = ? AND AB_CODART = ? AND AB_CODTIPO = ? ORDER BY AB_RIGA";
				DaoQuery dqBc = new DaoQuery(p_connection,sql);
				dqBc.addParameter(1,p_setupFilter);
				dqBc.addParameter(2,p_codice);
				dqBc.addParameter(3,codBar);
				DaoList dlBc = dqBc.getDaoList();
				if (dlBc.size()>0)
				{
					for (int bc=0;bc<dlBc.size();bc++)
					{
						String bcode = DaoString.getNotNullString(dlBc.getValue(bc,4)).trim();
						String curVar1 = DaoString.getNotNullString(dlBc.getValue(bc,0)).trim();
						String curVar2 = DaoString.getNotNullString(dlBc.getValue(bc,1)).trim();
						String curVar3 = DaoString.getNotNullString(dlBc.getValue(bc,2)).trim();
						String curVar4 = DaoString.getNotNullString(dlBc.getValue(bc,3)).trim();
						Hashtable<String,Object> ht = new Hashtable<>();
						ht.put("VAR1", curVar1);
						ht.put("VAR2", curVar2);
						ht.put("VAR3", curVar3);
						ht.put("VAR4", curVar4);
						// Barcode variant codes are trimmed before matching VAR1 to VAR4; when
						// several barcodes match one combination the last in AB_RIGA order wins,
						// and barcodes whose combination is not in the list are ignored.
						int row = dlVarianti.findRow(ht);
						if (row!=-1)
						{
							dlVarianti.setValue(row,"CODBAR",bcode);
						}				
					}
				}
			}
		}
		return dlVarianti;
	}
	/********************************************************************************
	 * Getter simple for every language
	 * @return article description if not found
	 */
	public String getDescrizioneLingua(String codLingua)
	{
		// The trimmed base description is the fallback; a translation row replaces it even when
		// its text is blank.
		String result = GetFieldString("AR_DESCR").trim();
		DaoQuery dq = new DaoQuery(p_connection,"SELECT AL_DESCR FROM ART_ANAG_WLANG WHERE AL_FILTER = ? AND AL_CODART = ? AND AL_CODLINGUA = ? ");
		dq.addParameter(1,p_setupFilter);
		dq.addParameter(2,p_codice);
		dq.addParameter(3,codLingua);
		Object[] row = dq.getRow();
		if (row!=null)
		{
			result = DaoString.getNotNullString(row[0]).trim();
		}
		return result;
	}
	/**
	 * Builds codes in memory only, one row per ART_VAR row of the given structure with columns
	 * VAR1 to VAR4 and CODE; nothing is written to the database.
	 */
	public static DaoList generaBarCode(Connection conn,String ditta,String codArt,String codStru,String tipoBCode,String opzCvar,String separatore)
	{
		DaoList dlResult = new DaoList();
		dlResult.setColumnName(new String[]{"VAR1","VAR2","VAR3","VAR4","CODE"});
		String sql = "SELECT * FROM ART_VAR WHERE AV_FILTER=? AND AV_CODART=? AND AV_CODSTRU=? ORDER BY AV_RIGAV1,AV_RIGAV2,AV_RIGAV3,AV_RIGAV4";

		DaoQuery dq = new DaoQuery(conn,sql);
		dq.addParameter(1,ditta);
		dq.addParameter(2,codArt);
		dq.addParameter(3,codStru);
		// If executeQuery returns null, the result holds only its column names and no rows.
		ResultSet rs = dq.executeQuery();
		if (rs!=null)
		{
			DaoList dl = new DaoListDb(rs);
			for (int z=0;z<dl.size();z++)
			{
				Hashtable<String,Object> rigasave = new Hashtable<>();
								
				rigasave.put("VAR1",DaoString.getNotNullString(dl.getValue(z,"AV_CODVARV1")).trim());
				rigasave.put("VAR2",DaoString.getNotNullString(dl.getValue(z,"AV_CODVARV2")).trim());
				rigasave.put("VAR3",DaoString.getNotNullString(dl.getValue(z,"AV_CODVARV3")).trim());
				rigasave.put("VAR4",DaoString.getNotNullString(dl.getValue(z,"AV_CODVARV4")).trim());				
				
				String codice = "";
				
				// With "CVAR" the code joins the article code and the variant parts with
				// separatore, e.g. codArt A100, variants R and XL, opzCvar C and separatore "-"
				// give A100-R-XL. With opzCvar S a non-empty sigla replaces the code; any other
				// opzCvar leaves only the article code.
				if (tipoBCode.equals("CVAR"))
				{
					LinkedList<String> lstCod = new LinkedList<>();
					lstCod.add(codArt);
					for (int kk=1;kk<=4;kk++)
					{
						String codVar = DaoString.getNotNullString(dl.getValue(z, "AV_CODVARV"+kk)).trim();
						String siglaVar = DaoString.getNotNullString(dl.getValue(z, "AV_SIGLAV"+kk)).trim();
						// Blank variant levels are skipped, so the joined code has no empty
						// segments or doubled separators.
						if (codVar.length()>0)
						{
							if (opzCvar.equals("C"))
							{
								lstCod.add(codVar);
							}
							else
							if (opzCvar.equals("S"))
							{
								if (siglaVar.length()>0) lstCod.add(siglaVar);
								else lstCod.add(codVar);
							}
						}						
					}
					codice = StringUtils.join(lstCod,separatore);
				}
				else
				{
					// Any other tipoBCode gets one code per variant row from a new
					// MaPrGeneraBarCode.
					MaPrGeneraBarCode gen = new MaPrGeneraBarCode(conn,ditta);
					codice = DaoString.getNotNullString(gen.genera(tipoBCode));
				}				
				rigasave.put("CODE",codice);
				dlResult.rowAdd(rigasave);
			}
		}		
		return dlResult;
	}
	public LinkedHashSet<DaoTag> getTags()
	{
		DaoQuery dq = new DaoQuery(p_connection,"SELECT TA_CODICE, TA_NOME, TA_COLORE FROM ART_ANAG_TAG INNER JOIN TAG ON TA_FILTER = ATA_FILTER AND ATA_CODTAG = TA_CODICE WHERE ATA_FILTER = ? AND ATA_CODART = ?");
		dq.addParameter(1,p_setupFilter);
		dq.addParameter(2,p_codice);
		DaoList dl = dq.getDaoList();
		LinkedHashSet<DaoTag> result = new LinkedHashSet<>();
		for (int z=0;z<dl.size();z++)
		{
			// The numeric TA_CODICE is turned into text for the DaoTag id; the LinkedHashSet keeps
			// query order.
			result.add(new DaoTag(""+dl.getLongValue(z,"TA_CODICE"),dl.getStringValue(z,"TA_NOME"),dl.getStringValue(z,"TA_COLORE")));
		}
		return result;
	}
	/****************************************************************************
	 * overwrite tags for this article using transaction, replaciong existing ones
	 * @param tags
	 * @throws Exception 
	 */
	public void setTags(Set<DaoTag> tags) throws Exception
	{
		setTags(tags,false);
	}
	/****************************************************************************
	 * writes tags for this article using transaction
	 * @param tags
	 * @param add if true keep previous tags of the article, otherwise replace them
	 * @throws Exception 
	 */
	public void setTags(Set<DaoTag> tags,boolean add) throws Exception
	{
		// Works on the transaction's own connection rather than p_connection, so these writes are
		// separate from any work on that connection.
		DaoSafeTransaction tr = new DaoSafeTransaction();
		if (tr.beginTransaction())
		{
			Connection conn = tr.getConnection();
			try
			{
				if (!add)
				{				
					// Replace mode deletes every existing link for the article before inserting
					// the new set.
					DaoQuery dq = new DaoQuery(conn,"DELETE FROM ART_ANAG_TAG WHERE ATA_FILTER = ? AND ATA_CODART = ?");
					dq.addParameter(1,p_setupFilter);
					dq.addParameter(2,p_codice);
					dq.executeCommand();
				}
				for (DaoTag tag : tags)
				{
					DaoQueryDML ins = new DaoQueryDML(conn,"ART_ANAG_TAG");
					ins.addKey(new KeyValue("ATA_FILTER",Types.VARCHAR,p_setupFilter));
					ins.addKey(new KeyValue("ATA_CODART",Types.VARCHAR,p_codice));
					// Tag ids must parse as long; a NumberFormatException lands in the catch and
					// rolls back everything, including the delete.
					ins.addKey(new KeyValue("ATA_CODTAG",Types.BIGINT,Long.valueOf(tag.getId())));
					ins.addField(new FieldValue("ATA_FILTER",Types.VARCHAR,p_setupFilter));
					ins.addField(new FieldValue("ATA_CODART",Types.VARCHAR,p_codice));
					ins.addField(new FieldValue("ATA_CODTAG",Types.BIGINT,Long.valueOf(tag.getId())));
					ins.executeUpdate(true);
				}
				// Commit runs once after all tags, so a failure on any tag leaves the earlier
				// links as they were.
				tr.commit();
			}
			catch(Exception ex)
			{				
				tr.rollback();
				// Rethrown after rollback so the caller sees the original failure.
				throw ex;
			}
		}
		else throw new Exception("Impossibile creare transazione per aggiornamento tag");
	}
}

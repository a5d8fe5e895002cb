/*
 * Computes the gain or loss from selling or scrapping an asset and proposes the matching asset
 * movements and accounting entry. calcola checks the asset and the optional fiscal year, reads its
 * totals from CsPrCalcoli and rounds them. From those it derives net book value, VAT and the gain
 * or loss. creaMovimenti and creaScrittura then fill the lists of the returned Risultato. Reason
 * codes come from cercaCausali, whose cache is filled on first use and reused for the life of the
 * instance.
 */
package it.dao.atlantis.cesp.proc;

import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.data.entity.BaEnPdc;
import it.dao.atlantis.cesp.data.entity.CsEnCategCespiti;
import it.dao.atlantis.cesp.data.entity.CsEnCespite;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class CsPrPlusMinusvalenza {

	private final Connection  p_connection;
	private final String      p_ditta;
	/**
	 * Decimal places for amounts, read from the system setup at construction and used by every
	 * rounding in the class.
	 */
	private final int         p_nDecImporti;
	
	/**
	 * Maps each movement reason code to the set of its field+operation flags. It is null until
	 * cercaCausali first runs, and keys then keep the query's code order.
	 */
	private LinkedHashMap<String, TreeSet<String>> p_cacheCausali = null;
	

	public CsPrPlusMinusvalenza(Connection conn, String ditta) {
		p_connection  = conn;
		p_ditta = ditta;
		
		p_nDecImporti = DaoSingletonObjectProvider.getSysSetupProvider(p_connection, p_ditta).getNumDecimalAmount();
	}
		
	
	/**
	 * A null or empty esercizio skips the fiscal-year check and asks for totals with null. A null
	 * valoreCessione or aliqIva counts as zero, and negative values are rejected.
	 */
	public Risultato calcola(String codCesp, CsPrCalcoli.TipoAmmortamento tipoAmm, String esercizio, 
		                     BigDecimal valoreCessione, BigDecimal aliqIva) throws Exception {
		
		CsEnCespite enCesp = new CsEnCespite(p_connection, p_ditta, codCesp);
		
		if (!enCesp.Exists()) 
			throw new Exception("Cespite " + codCesp + " inesistente");
		
		esercizio = DaoString.getNotNullString(esercizio).trim();
		
		if (!esercizio.equals("")) {			
			BaEnEsercizio enEse = new BaEnEsercizio(p_connection, p_ditta, esercizio);		
			if (!enEse.Exists()) 
				throw new Exception("Esercizio " + esercizio + " inesistente");
		}
		
		if (valoreCessione == null) valoreCessione = BigDecimal.ZERO;
		if (aliqIva == null) aliqIva = BigDecimal.ZERO;
		
		if (valoreCessione.compareTo(BigDecimal.ZERO) < 0)
			throw new Exception("Il valore di cessione non puo' essere negativo");

		if (aliqIva.compareTo(BigDecimal.ZERO) < 0)
			throw new Exception("L'aliquota IVA non puo' essere negativa");
		
		String codCat = DaoString.getNotNullString(enCesp.GetField("CE_CODCAT", "")).trim();	
		CsEnCategCespiti enCateg = new CsEnCategCespiti(p_connection, p_ditta, codCat);
		
		CsPrCalcoli calc = new CsPrCalcoli(p_connection, p_ditta);
		HashMap<String,BigDecimal> progr = calc.getProgressiviTotali(codCesp, tipoAmm, esercizio.equals("") ? null : esercizio);

		Risultato res = new Risultato();
		res.codCespite = codCesp;
		res.descrCespite = DaoString.getNotNullString(enCesp.GetField("CE_DESCR", ""));
		res.codCategoria = codCat;
		res.descrCategoria = DaoString.getNotNullString(enCateg.GetField("CC_DESCR", ""));
		res.tipoAmm = tipoAmm;
		res.esercizio = esercizio;
		// Cost, fund and lost quotas come from the TOT_AMMORT, AMMORT and QUOTE_PERSE totals, each
		// rounded to the amount decimals.
		res.costoStorico = arrotonda(progr.get("TOT_AMMORT"));
		res.fondoAmm = arrotonda(progr.get("AMMORT"));
		res.quotePerse = arrotonda(progr.get("QUOTE_PERSE"));
		
		// The cost is compared after rounding, so anything at or below zero stops the calculation
		// before any line is built.
		if (res.costoStorico.compareTo(BigDecimal.ZERO) <= 0)
			throw new Exception("Il cespite " + codCesp + " non ha un valore da cedere" + 
				(esercizio.equals("") ? "" : " nell'esercizio " + esercizio) + 
				": risulta privo di movimenti di carico oppure gia' ceduto/dismesso");
		
		// Net book value is cost minus fund, e.g. 1000.00 - 600.00 = 400.00.
		res.valoreNetto = res.costoStorico.subtract(res.fondoAmm);
		
		res.valoreCessione = arrotonda(valoreCessione);
		res.aliqIva = aliqIva;
		// VAT is rounded HALF_UP to the amount decimals. With 2 decimals, 500.00 at 22 gives
		// 110.00, and 10.05 at 22 gives 2.211, which rounds to 2.21.
		res.importoIva = arrotonda(res.valoreCessione.multiply(aliqIva).divide(new BigDecimal(100), p_nDecImporti, RoundingMode.HALF_UP));
		
		// A positive difference is a gain and anything else a loss; exactly zero leaves both at
		// zero. With a net value of 400.00, a sale at 500.00 gives plusvalenza 100.00, and a value
		// of 0 gives minusvalenza 400.00.
		BigDecimal differenza = res.valoreCessione.subtract(res.valoreNetto);
		if (differenza.compareTo(BigDecimal.ZERO) > 0)
			res.plusvalenza = differenza;
		else 		
			res.minusvalenza = differenza.negate();
			
		creaMovimenti(res);
		
		creaScrittura(res, enCateg);
		
		return res;
	}
	
	
	/**
	 * Adds one RigaMovimento per nonzero amount, in the order sale, gain, loss, fund reversal,
	 * lost quotas. Any type other than CIVILE is marked "F".
	 */
	private void creaMovimenti(Risultato res) {
		
		String tipo = res.tipoAmm.equals(CsPrCalcoli.TipoAmmortamento.CIVILE) ? "C" : "F";
		
		if (res.valoreCessione.compareTo(BigDecimal.ZERO) != 0) 
			res.movimenti.add(new RigaMovimento(cercaCausali("CPR_DECREM+"), "Vendita totale", tipo, res.valoreCessione));
		
		if (res.plusvalenza.compareTo(BigDecimal.ZERO) != 0)
			res.movimenti.add(new RigaMovimento(cercaCausali("CPR_PLUSV+", "CPR_DECREM-"), "Plusvalenza da vendita", tipo, res.plusvalenza));
		
		if (res.minusvalenza.compareTo(BigDecimal.ZERO) != 0) {
			// A loss with no proceeds is described as a scrapping rather than a sale.
			String descr = res.valoreCessione.compareTo(BigDecimal.ZERO) == 0 ? "Minusvalenza da dismissione" : "Minusvalenza da vendita";
			res.movimenti.add(new RigaMovimento(cercaCausali("CPR_MINUSV+", "CPR_DECREM+"), descr, tipo, res.minusvalenza));
		}
		
		if (res.fondoAmm.compareTo(BigDecimal.ZERO) != 0)
			res.movimenti.add(new RigaMovimento(cercaCausali("CPR_AMMORTAM-", "CPR_DECREM+"), "Storno fondo ammortamento", tipo, res.fondoAmm));
		
		if (res.quotePerse.compareTo(BigDecimal.ZERO) != 0)
			res.movimenti.add(new RigaMovimento(cercaCausali("CPR_QUOTA_PERSE-"), "Storno quote perse", tipo, res.quotePerse));
	}
	
	
	/**
	 * Builds debit (dare) and credit (avere) lines for nonzero amounts only. Customer, VAT, gain
	 * and loss lines carry no account code, while the asset and fund lines use the category's
	 * accounts. Example: cost 1000, fund 600, sale 500 plus VAT 110. Debits are 610 customer + 600
	 * fund = 1210, and credits are 110 VAT + 100 gain + 400 asset + 600 asset = 1210.
	 */
	private void creaScrittura(Risultato res, CsEnCategCespiti enCateg) {
		
		String contoCesp = DaoString.getNotNullString(enCateg.GetField("CC_PDCCONTO", "")).trim();
		String contoFondo = DaoString.getNotNullString(enCateg.GetField("CC_PDCFONDO", "")).trim();
		
		String descrCesp = getDescrConto(contoCesp, "Conto cespite");
		String descrFondo = getDescrConto(contoFondo, "Fondo ammortamento");
		
		if (res.valoreCessione.compareTo(BigDecimal.ZERO) != 0) 
			res.scrittura.add(new RigaContabile("", "Crediti v/clienti", res.valoreCessione.add(res.importoIva), null, "Totale fattura di vendita"));
		
		if (res.importoIva.compareTo(BigDecimal.ZERO) != 0) 
			res.scrittura.add(new RigaContabile("", "IVA a debito", null, res.importoIva, "IVA sulla cessione"));
		
		if (res.plusvalenza.compareTo(BigDecimal.ZERO) != 0) 
			res.scrittura.add(new RigaContabile("", "Plusvalenza", null, res.plusvalenza, "Plusvalenza realizzata dalla cessione"));
		
		if (res.minusvalenza.compareTo(BigDecimal.ZERO) != 0) {
			String note = res.valoreCessione.compareTo(BigDecimal.ZERO) == 0 ? "Minusvalenza da dismissione" : "Minusvalenza realizzata dalla cessione";
			res.scrittura.add(new RigaContabile("", "Minusvalenza", res.minusvalenza, null, note));
		}
				
		if (res.valoreNetto.compareTo(BigDecimal.ZERO) != 0)
			res.scrittura.add(new RigaContabile(contoCesp, descrCesp, null, res.valoreNetto, "Valore contabile del bene al momento della cessione"));
		
		if (res.fondoAmm.compareTo(BigDecimal.ZERO) != 0) { 
			// The fund amount is written twice, as a debit to the fund and a credit to the asset.
			// Together with the net value line, this credits the asset account with the full cost.
			res.scrittura.add(new RigaContabile(contoFondo, descrFondo, res.fondoAmm, null, "Storno del fondo"));
			res.scrittura.add(new RigaContabile(contoCesp, descrCesp, null, res.fondoAmm, "Valore residuo per azzeramento costo storico"));
		}
	}	
	
	
	/**
	 * Returns the chart-of-accounts description when conto is non-empty and found, otherwise
	 * descrDefault.
	 */
	private String getDescrConto(String conto, String descrDefault) {
		
		if (!conto.equals("")) {
			BaEnPdc enPdc = new BaEnPdc(p_connection, p_ditta, conto);
			if (enPdc.Exists())
				return DaoString.getNotNullString(enPdc.GetField("PC_DESCR", descrDefault));
		}
		
		return descrDefault;
	}
	
	
	/**
	 * Returns every reason code whose flag set equals flagAttesi exactly. The order and repeats of
	 * the arguments do not matter, and a reason with extra or missing flags does not match.
	 * Several matches are joined with " / " in code order, and no match gives an empty string.
	 */
	private String cercaCausali(String... flagAttesi) {
		
		if (p_cacheCausali == null) {
			p_cacheCausali = new LinkedHashMap<String, TreeSet<String>>();
			
			DaoQuery dq = new DaoQuery(p_connection, "SELECT CMC_CODICE, CMC_CAMPO, CMC_OPERAZIONE FROM CESP_CAUMOV_C WHERE CMC_FILTER = ? ORDER BY CMC_CODICE, CMC_RIGA");
			dq.addParameter(1, p_ditta);
			
			DaoList dl = dq.getDaoList();
			
			int nRow = dl.size();
			for (int z = 0; z < nRow; z++) {
				
				String codice = DaoString.getNotNullString(dl.getValue(z, "CMC_CODICE")).trim();
				// A flag is the field name followed by its operation, e.g. CPR_DECREM and + give
				// "CPR_DECREM+", matching the strings passed by creaMovimenti.
				String flag = DaoString.getNotNullString(dl.getValue(z, "CMC_CAMPO")).trim() + 
							  DaoString.getNotNullString(dl.getValue(z, "CMC_OPERAZIONE")).trim();
				
				if (!p_cacheCausali.containsKey(codice))
					p_cacheCausali.put(codice, new TreeSet<String>());
				
				p_cacheCausali.get(codice).add(flag);
			}
		}

		TreeSet<String> attesi = new TreeSet<String>(Arrays.asList(flagAttesi));
		
		ArrayList<String> trovate = new ArrayList<String>();
			
		for (String codice : p_cacheCausali.keySet()) {
			if (p_cacheCausali.get(codice).equals(attesi))
				trovate.add(codice);
		}	
		
		return StringUtils.join(trovate, " / ");
	}


	/**
	 * Rounds HALF_UP to p_nDecImporti; with 2 decimals, 12.345 becomes 12.35.
	 */
	private BigDecimal arrotonda(BigDecimal valore) {
		return DaoNumeric.toBigDecimal(valore).setScale(p_nDecImporti, RoundingMode.HALF_UP);
	}

	
	
	/**
	 * Result of calcola. Monetary fields start at zero, so amounts that are never set compare as
	 * zero in creaMovimenti and creaScrittura.
	 */
	public class Risultato {

		public String             codCespite;
		public String             descrCespite;
		public String             codCategoria;
		public String             descrCategoria;
		public CsPrCalcoli.TipoAmmortamento tipoAmm = null;
		public String             esercizio;
		public BigDecimal         costoStorico    = BigDecimal.ZERO;
		public BigDecimal         fondoAmm        = BigDecimal.ZERO;
		public BigDecimal         quotePerse      = BigDecimal.ZERO;
		public BigDecimal         valoreNetto     = BigDecimal.ZERO;
		public BigDecimal         valoreCessione  = BigDecimal.ZERO;
		public BigDecimal         aliqIva         = BigDecimal.ZERO;
		public BigDecimal         importoIva      = BigDecimal.ZERO;
		public BigDecimal         plusvalenza     = BigDecimal.ZERO;
		public BigDecimal         minusvalenza    = BigDecimal.ZERO;
		public ArrayList<RigaMovimento>    movimenti  = new ArrayList<RigaMovimento>();
		public ArrayList<RigaContabile>    scrittura  = new ArrayList<RigaContabile>();
	}


	/**
	 * tipoAmm is "C" or "F". codCausale may hold several codes separated by " / ", or be empty
	 * when no reason matched.
	 */
	public class RigaMovimento {

		public String     codCausale  = "";
		public String     descrizione = "";
		public String     tipoAmm     = "";
		public BigDecimal importo     = null;
		
		public RigaMovimento(String codCausale, String descrizione, String tipoAmm, BigDecimal importo) {
			this.codCausale = codCausale;
			this.descrizione = descrizione;
			this.tipoAmm = tipoAmm;
			this.importo = importo;
		}
	}
	
	
	/**
	 * Each line built by creaScrittura sets exactly one of dare and avere and leaves the other
	 * null.
	 */
	public class RigaContabile {
		
		public String     conto       = "";
		public String     descrizione = "";
		public BigDecimal dare        = null;
		public BigDecimal avere       = null;
		public String     note        = "";
		
		public RigaContabile(String conto, String descrizione, BigDecimal dare, BigDecimal avere, String note) {
			this.conto = conto;
			this.descrizione = descrizione;
			this.dare = dare;
			this.avere = avere;
			this.note = note;
		}
	}
}

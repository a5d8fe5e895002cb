/*
 * Utilities for document rows: a printability check per article, report settings per causal, row
 * amount and unit-of-measure conversions, sales and purchase account lookups, a San Marino
 * goods-type setter, and two importers that fill a document's body either from an electronic
 * invoice or from another stored document. Both importers work the same way. Queries and pacing
 * run in a SwingWorker's background thread, and each row is written into the form components
 * inside a lambda passed to UtEdt.eseguiEAttendi, whose return value drives the loop. Each row is
 * then saved with salvaRigaImportata, and done() reports the outcome. Both importers call
 * UtSingletonObjectProvider.removeEnFissi in their finally blocks.
 */
package it.dao.atlantis.util.doc;

import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.atlantis.base.dialog.BaMkSelDocImportDoc;
import it.dao.atlantis.base.dialog.doc.BaMkSelArticoloImportRighe;
import it.dao.atlantis.base.proc.BaPrCreaArticoliFornitori;
import it.dao.atlantis.maga.archivi.MaAnDocMag;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.panel.MaPnlDocMag;
import it.dao.atlantis.util.App;
import it.dao.atlantis.util.UtEdt;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.DettaglioLineeType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.FatturaElettronicaType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.ScontoMaggiorazioneType;
import it.dao.atlantis.xml.gov.agenziaentrate.ivaservizi.docs.xsd.fatture.v1_2_3.TipoScontoMaggiorazioneType;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDialog;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSimpleCache;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Component;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

public class UtDocUtil {

	/**
	 * Decides printability from ART_ANAG_DOC. An article with no rows there is printable. An
	 * article with rows is printable only if one row has the same document type and either a blank
	 * causal or the same causal. Example: rows (A1, FT, "") and (A1, DDT, V1) give true for FT
	 * with any causal, true for DDT/V1, and false for DDT/V2.
	 */
	public static boolean isArticoloStampabile(Connection conn, String ditta,String tipoDoc,String causale,String codArticolo) {
		// controllo se l'articolo e' stampabile in base alla causale
		conn = conn==null ? DaoSingletonObjectProvider.getJMainFrame().getConnection() : conn;
		ditta = ditta==null ? DaoSingletonObjectProvider.getJMainFrame().getSetupFilter() : ditta;
		
		tipoDoc = DaoString.getNotNullString(tipoDoc).trim();
		causale = DaoString.getNotNullString(causale).trim();
		codArticolo = DaoString.getNotNullString(codArticolo).trim();
		
		// Any blank input skips the check and counts as printable.
		if ((tipoDoc.length() == 0) || (causale.length() == 0) || (codArticolo.length() == 0))
			return true;

		String key = "ART_ANAG_DOC";
		DaoSimpleCache cache = UtSingletonObjectProvider.getMainframe().getCache();
		// The whole table for the company is loaded once under a fixed cache key, with a lifetime
		// argument of 10000, and is reused by later calls until the entry is gone.
		if (!cache.contains(key)) {
			DaoQuery dq = new DaoQuery(conn,"SELECT ARD_CODART, ARD_TIPDOC, ARD_CODCAU FROM ART_ANAG_DOC WHERE ARD_FILTER = ? ORDER BY ARD_CODART, ARD_TIPDOC, ARD_CODCAU");
			dq.addParameter(1,ditta);
			DaoList dl = dq.getDaoList();
			cache.put(key, dl, 10000L);
		}
		
		DaoList data = (DaoList)cache.get(key);
		HashMap<String, Object> filtroArtTipoDoc = new HashMap<String, Object>();
		filtroArtTipoDoc.put("ARD_CODART", codArticolo);
		// Keeps only the cached rows for this article; the loop then stops at the first matching
		// row.
		DaoList filtered = data.getSubDaoListByValue(filtroArtTipoDoc);
		if (filtered.size() == 0)
			return true;
		boolean result = false;
		for (int z = 0; z < filtered.size(); z++) {
			String curTipo = filtered.getStringValue(z, "ARD_TIPDOC").trim();
			String curCau  = filtered.getStringValue(z, "ARD_CODCAU").trim();
			if (curTipo.equals(tipoDoc) && ((curCau.length() == 0) || curCau.equals(causale))) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Returns a four-element array: report code, report id, number of copies and the trimmed
	 * fourth column of CAUSALI_DOC_C. When no causal row matches, the defaults "", 0, 0 and "" are
	 * returned.
	 */
	public static Object[] getReportPrintInfo(Connection conn, String ditta, String tipodoc, String causale) {
		Object[] result = new Object[]{ "",new Integer(0),new Integer(0), "" };
		String sql = "SELECT CDC_CODREPORT,CDC_IDREPORT,CDC_NCOPIE, CDC_EMAIL_PRINT FROM CAUSALI_DOC_C WHERE CDC_FILTER=? AND CDC_TIPDOC=? AND CDC_CODICE=? ";
		DaoQuery dq = new DaoQuery(conn, sql);
		dq.addParameter(1, ditta);
		dq.addParameter(2, tipodoc);
		dq.addParameter(3, causale);
		Object[] row = dq.getRow();
		if (row != null) {
			result[0] = DaoString.getNotNullString(row[0]);
			result[1] = DaoNumeric.toInteger(row[1]);
			result[2] = DaoNumeric.toInteger(row[2]);
			result[3] = DaoString.getNotNullString(row[3]).trim();
		}
		dq.close();
		return result;
	}	
	
	/**
	 * Returns {amount in base currency, amount in document currency}, each rounded to nDecimali.
	 * Example in currency: prezzoNettoV 10, qta 3, cambio 1.5 and 2 decimals give [1] = 30 and [0]
	 * = 30 / 1.5 = 20. Outside currency the net price is used and both entries hold the same
	 * amount.
	 */
	public static Double[] calcoloImportoRiga(boolean docInValuta, double cambio, String tipoOmaggio,double prezzoNetto, double prezzoNettoV,double qta,int nDecimali) {
		Double[] result = {new Double(0),new Double(0)};
		// Only a sample ("C") yields zero amounts; a blank tipoOmaggio is a normal row. Null would
		// fail here.
		if (tipoOmaggio.equals("C")) {// omaggio con importo a zero
			result[0] = new Double(0);
			result[1] = new Double(0);
		} else {
			double przNetto = docInValuta ? prezzoNettoV : prezzoNetto;
			double importo = DaoMath.round(przNetto * qta, nDecimali);
			if (!docInValuta) {
				result[0] = new Double(importo);
				result[1] = new Double(importo);
			} else {
				result[1] = new Double(importo);
				// A zero exchange rate yields a zero base amount instead of a division by zero.
				if (cambio != 0)
					importo = importo / cambio;
				else
					importo = 0;
				result[0] = new Double(DaoMath.round(importo, nDecimali));
			}
		}
		return result;
	}
	
	/**
	 * Converts a quantity into the article's base unit by dividing it by the ART_UM coefficient
	 * for that unit and rounding to AU_NDEC decimals. Example: 24 with coefficient 12 and 0
	 * decimals gives 2. A non-zero forced coefficient replaces the stored one.
	 */
	public static double calcolaQtaUmBase(Connection conn,String ditta,String codart,String um,Double qta,Double coefficienteForzato) {
		Double result = qta;
		codart = DaoString.getNotNullString(codart);
		um = DaoString.getNotNullString(um);
		qta = DaoNumeric.toDouble(qta);
		// With a blank article or unit, or with no ART_UM row, the quantity is returned without
		// conversion.
		if (!codart.equals("") && !um.equals("")) {
			double fCoeff = DaoNumeric.toDouble(coefficienteForzato);
			DaoQuery dq = new DaoQuery(conn,"SELECT AU_COEFF,AU_NDEC FROM ART_UM WHERE AU_FILTER=? AND AU_CODICE=? AND AU_UM=? ");
			dq.addParameter(1, ditta);
			dq.addParameter(2, codart);
			dq.addParameter(3, um);
			Object[] row = dq.getRow();
			if (row != null) {
				// se è forzato il coefficiente, prendo quello
				double coeff   = (Double)DaoNumeric.getNotNullNumber(row[0],2);
				int decimal = (Integer)DaoNumeric.getNotNullNumber(row[1],0);
				Double newQta = new Double(DaoMath.round(qta / (fCoeff !=0 ? fCoeff : coeff),decimal));
				result = newQta;
			} else
				result = qta;
			dq.close();
		}
		return result;
		
	}
	
	/**
	 * Looks up the sales account for a contra-account code and id, or returns "" when no row
	 * matches.
	 */
	public static String calcolaContropartitaVendita(Connection conn, String ditta, String codiceControp,Integer idControp) {
		String result = "";
		String sql = "SELECT CV_CONTO CONTO FROM CONTROP_VEN WHERE CV_FILTER=? AND CV_CODICE=? AND CV_IDCONTR=? ";
		DaoQuery dq = new DaoQuery(conn, sql);
		dq.addParameter(1, ditta);
		// The two lookup keys are bound with explicit SQL types.
		dq.addParameter(2, codiceControp,Types.VARCHAR);
		dq.addParameter(3, idControp,Types.INTEGER);
		Object[] row = dq.getRow();
		if (row != null)
			result = (String)row[0];
		return result;
	}

	/**
	 * Same lookup as the sales version, against CONTROP_ACQ for purchases; returns "" when no row
	 * matches.
	 */
	public static String calcolaContropartitaAcquisto(Connection conn, String ditta, String codiceControp,Integer idControp) {
		String result = "";
		String sql = "SELECT CA_CONTO CONTO FROM CONTROP_ACQ WHERE CA_FILTER=? AND CA_CODICE=? AND CA_IDCONTR=? ";
		DaoQuery dq = new DaoQuery(conn, sql);
		dq.addParameter(1, ditta);
		dq.addParameter(2, codiceControp,Types.VARCHAR);
		dq.addParameter(3, idControp,Types.INTEGER);
		Object[] row = dq.getRow();
		if (row != null)
			result = (String)row[0];
		return result;
	}
	
	/**
	 * Chooses the VAT goods type or the exempt goods type and writes it into the component,
	 * running its link and optionally notifying the user.
	 */
	public static void impostaTipoMerce(DaoEdit tipoMerceComp,String tipoMerceManuale,String codEseIva,String tipoMerceIva,String tipoMerceEsenz,boolean alertUser) {
		// solo per San Marino
		if (!UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE","").equals("SM"))
			return;
		String curTipoMerce = tipoMerceComp.getString();
		// A non-blank exemption code means exempt by default. If that code exists in the VAT
		// table, its percentage decides instead: 0 means exempt and anything else means taxable.
		boolean esenzione = !codEseIva.equals("");
		BaEnCodiceIva enCodIva = App.CodiceIva(codEseIva);
		if (enCodIva.Exists()) {
			if (DaoNumeric.toDouble(enCodIva.GetField("CI_PERC")) == 0)
				esenzione = true;
			else
				esenzione = false;
		}
		String tipoMerceDaImpostare = !esenzione ?  tipoMerceIva : tipoMerceEsenz; 
		// Nothing changes when the value is already right or when the goods type was set by hand
		// ("S").
		if (curTipoMerce.equals(tipoMerceDaImpostare) || tipoMerceManuale.equals("S"))
			return;

		tipoMerceComp.setValue(tipoMerceDaImpostare);
		tipoMerceComp.executeLink();
		if (alertUser)
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Modificato tipo merce San Marino al seguente valore: "+tipoMerceDaImpostare,3,false,true);
	}
	
	/**
	 * Appends one body row per invoice line of the first invoice body, asking the user when the
	 * article or the VAT code is ambiguous. Rows are saved one at a time, so rows written before
	 * an interruption stay in the document.
	 */
	public static void importRigheFatturaElettronica(BaAnDoc doc,FatturaElettronicaType fatt,boolean usaLotti) {
		final DaoAnagrafica daoAnagrafica = doc.getDaoAnagrafica();
		final DaoChild cldCorpo = doc.getChildCorpo();
		
		if (fatt.getFatturaElettronicaBody().size() > 1)
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione! Il file contiene pi\u00f9 fatture, solo la prima fattura verr\u00e0 elaborata.",3,false,true);

		SwingWorker w = new SwingWorker() {
			// Set to false on any cancel or error; done() reads it to choose the final message.
			boolean p_okImportRighe = true;
			@Override
			protected Object doInBackground() throws Exception {
				int nLines = fatt.getFatturaElettronicaBody().get(0).getDatiBeniServizi().getDettaglioLinee().size();
				int nRow = 0;
				int pr = 0;
				// Remembers the VAT code the user picked for each rate, so the same rate is not
				// asked again in this import.
				HashMap<BigDecimal, String> mappaCodiciIva = new HashMap<BigDecimal, String>();
				try (Connection conn = DatabaseManager.getConnection()) {
					// recupero riferimenti ai componenti del documento sugli oggetti locali per ottimizzazione
					DaoEdit testaSogg = (DaoEdit)daoAnagrafica.getDaoComponent("DC_SOGGETTO");
					DaoCombobox testaTipoAnag = (DaoCombobox)daoAnagrafica.getDaoComponent("DC_TIPOANA");
					DaoEdit corpoCodArt= (DaoEdit)cldCorpo.getDaoComponent("DCCO_CODART");
					DaoEdit corpoCodStruttVar = (DaoEdit)cldCorpo.getDaoComponent("DCCO_CODSTRUVAR");
					DaoEdit corpoTipoLotto = (DaoEdit)cldCorpo.getDaoComponent("DCCO_TIPOLOTTO");
					DaoEdit corpoSc1 = (DaoEdit)cldCorpo.getDaoComponent("DCCO_SC1");
					DaoEdit corpoSc2 = (DaoEdit)cldCorpo.getDaoComponent("DCCO_SC2");
					DaoEdit corpoSc3 = (DaoEdit)cldCorpo.getDaoComponent("DCCO_SC3");
					DaoEdit corpoSc4 = (DaoEdit)cldCorpo.getDaoComponent("DCCO_SC4");
					DaoEdit corpoSc5 = (DaoEdit)cldCorpo.getDaoComponent("DCCO_SC5");
					DaoEditArea corpoDescrArt = (DaoEditArea)cldCorpo.getDaoComponent("DCCO_DESCR");
					DaoEdit corpoQta = (DaoEdit)cldCorpo.getDaoComponent("DCCO_QTA");
					DaoEdit corpoPrz = (DaoEdit)cldCorpo.getDaoComponent("DCCO_PRZ_LORDO");
					DaoEdit corpoCodIva = (DaoEdit)cldCorpo.getDaoComponent("DCCO_CODIVA");
					
					String tipoAnagrafica = (String)testaTipoAnag.getValue();
					String codSoggDoc = testaSogg.getString();
					BaEnSoggetto enSogg = new BaEnSoggetto(conn, daoAnagrafica.getSetupFilter(), codSoggDoc);
					if (!enSogg.Exists())
						throw new Exception ("Soggetto con codice '"+codSoggDoc+"' non trovato");
					// The subject's VAT number is compared with the seller's fiscal id in the
					// invoice header.
					if (!enSogg.GetField("SO_PIVACOE","").equals(fatt.getFatturaElettronicaHeader().getCedentePrestatore().getDatiAnagrafici().getIdFiscaleIVA().getIdCodice())) {
						// A No answer ends the import before any row is written.
						int scelta = (int)UtEdt.eseguiEAttendi( ( ) -> DaoDialog.showInternalConfirmDialog(doc,"Attenzione! Partita IVA non corrispondente con soggetto selezionato. Continuare?","Attenzione",JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE));
						if (scelta == JOptionPane.NO_OPTION) {
							p_okImportRighe = false;
							return null;
						}
					}
					
					int nTot = nLines; // costante per lambda
					pr = (int)UtEdt.eseguiEAttendi( ( ) -> {
								daoAnagrafica.setWaitProcessVisibile(true);
								return DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione riga ",0,nTot);
					});
					int prBar = pr; // valore costante per la lambda
					int intervalloRitardo = UtEdt.getTempoRitardoImportRighe();
					// The import mode comes from the supplier record only when the document's
					// subject type is "F". Modes "" and "R" match or select a real article. Mode
					// "G" uses one generic article and keeps the invoice code in the description.
					String tipoImport = tipoAnagrafica.equals("F") ? enSogg.Fornitore().GetFieldString("FR_IMPART_FE").trim() : "";
					List<DettaglioLineeType> linee = fatt.getFatturaElettronicaBody().get(0).getDatiBeniServizi().getDettaglioLinee();
					for (DettaglioLineeType riga : linee)  {
						nRow ++;
						final int nRiga = nRow;
						boolean noArticolo = false;
						boolean rigaDescrittivaTmp = false;
						// A line has no usable article when its code list is missing, holds other
						// than exactly one entry, or has a blank value.
						if (riga.getCodiceArticolo() == null) 
							noArticolo = true;
						else {
							if (riga.getCodiceArticolo().size() != 1)
								noArticolo = true;
							else {
								if (DaoString.getNotNullString(riga.getCodiceArticolo().get(0).getCodiceValore()).trim().equals(""))
									noArticolo = true;
							}
						}
						
						// selezione articolo da codice articolo fatturazione elettronica
						String codArtTmp = "";
						String descrArt = DaoString.getNotNullString(riga.getDescrizione()).trim();
						BigDecimal qtaTmp = DaoNumeric.toBigDecimal(riga.getQuantita());
						BigDecimal qta = new BigDecimal(DaoMath.round(qtaTmp.doubleValue(), daoAnagrafica.getSysSetupProvider().getNumDecimalQta()));
						BigDecimal prezzoTmp = DaoNumeric.toBigDecimal(riga.getPrezzoUnitario());
						BigDecimal prezzo = new BigDecimal(DaoMath.round(prezzoTmp.doubleValue(), daoAnagrafica.getSysSetupProvider().getNumDecimalPrice()));
						BigDecimal aliqIva = DaoNumeric.toBigDecimal(riga.getAliquotaIVA());
						// A line without an article and with a zero price becomes a descriptive
						// row on the fixed descriptive article code; if that code is not
						// configured, the import stops.
						if (noArticolo && (prezzo.compareTo(BigDecimal.ZERO) == 0)) {
							// riga descrittiva
							rigaDescrittivaTmp = true;
							codArtTmp = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODARTDESC","")).trim();
							if (codArtTmp.equals(""))
								throw new Exception("Codice articolo righe descrittive non definito in 'Codici Fissi'");
								
						}
						else {
							if (riga.getCodiceArticolo().size() == 0)
								codArtTmp = "";
							else 
								codArtTmp = DaoString.getNotNullString(riga.getCodiceArticolo().get(0).getCodiceValore()).trim();
						}
						// Outside mode "G", a missing code is resolved from the supplier and the
						// invoice line by BaPrCreaArticoliFornitori.
						if (codArtTmp.length() == 0 && !tipoImport.equals("G")) {
							codArtTmp = BaPrCreaArticoliFornitori.getCodiceArticolo(conn, doc.getDaoAnagrafica().getSetupFilter(), codSoggDoc, riga, null);
						}
						final String codArt = codArtTmp;
						final boolean rigaDescrittiva = rigaDescrittivaTmp;
						MaEnArticolo enArt = new MaEnArticolo(conn, codArt);

						// gestione iva
						String codiceIvaTmp = null;
						DaoList dlIvaTmp = null;
						// The VAT code starts from the article's own code. A rate already chosen
						// in this import wins. Otherwise COD_IVA is searched by percentage: one
						// match replaces the code, no match only warns, and several matches are
						// kept for a selection dialog when the row is written.
						if (!rigaDescrittiva) {
							codiceIvaTmp = enArt.GetFieldString("AR_CODIVA").trim();
							if (mappaCodiciIva.containsKey(aliqIva)) {
								codiceIvaTmp = mappaCodiciIva.get(aliqIva);
							} else {
								DaoQuery dq = new DaoQuery(conn,"SELECT CI_CODICE,CI_DESCR,CI_PERC FROM COD_IVA WHERE CI_FILTER = ? AND CI_PERC = ? ");
								dq.addParameter(1, daoAnagrafica.getSetupFilter());
								dq.addParameter(2, aliqIva.doubleValue());
								DaoList dlIva = dq.getDaoList();
								if (dlIva.size() == 0) {
									DaoSingletonObjectProvider.getJMainFrame().showMessage("Codice iva non determinato per percentuale "+aliqIva.doubleValue(), 2, false, false);
								} else if (dlIva.size() == 1) {
									codiceIvaTmp = DaoString.getNotNullString(dlIva.getValue(0, "CI_CODICE"));
								} else {
									dlIvaTmp = dlIva;
								}
							}
						}
						final String codiceIvaDefault = codiceIvaTmp;
						final DaoList dlIvaScelta = dlIvaTmp;
						
						// le righe vengono scritte nell'EDT
						boolean prosegui = (boolean)UtEdt.eseguiEAttendi( ( ) -> {
									DaoSingletonObjectProvider.getJMainFrame().progressBarValue(prBar,nRiga);									
									int nRowCorpo = cldCorpo.getRowCount();
									cldCorpo.rowInsert(nRowCorpo);

									String descrRiga = descrArt;
									if (tipoImport.equals("") || tipoImport.equals("R")) {
										// An unknown article opens the selection dialog,
										// pre-filled with the invoice code and description;
										// cancelling it removes the inserted row.
										if (!enArt.Exists()) {
											BaMkSelArticoloImportRighe selArt = new BaMkSelArticoloImportRighe(conn, daoAnagrafica.getSetupFilter(), testaSogg.getString(), codArt, descrArt, "","","","");
											DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(selArt);
											selArt.setVisible(true);
											if (!selArt.isConfirmed()) {
												cldCorpo.rowDelete(nRowCorpo);
												return false;
											}
											
											corpoCodArt.setValue(selArt.getArticolo());
											corpoCodArt.executeLink(true);
										} else {
											corpoCodArt.setValue(codArt);
											corpoCodArt.executeLink(true);
										}
									}
									
									if (tipoImport.equals("G")) {
										String codGen = UtSingletonObjectProvider.getEnFissi().GetFieldString("ART_GEN_IMPORT_FE").trim();
										if (codGen.length() == 0)
											throw new Exception ("Codice generico per importazione righe documento non definito in 'Codici Fissi'");
										corpoCodArt.setValue(codGen);
										corpoCodArt.executeLink(true);
										
										// il codice articolo sarà nella descrizione
										if (codArt.length() > 0)
											descrRiga +=" ("+codArt+")";
									}
									// The article link fills the variant structure and lot type,
									// so these checks run only after the article is set. Articles
									// with variants, or with lots when lots are in use, abort the
									// import.
									String codStruVar = corpoCodStruttVar.getString(); 
									if (codStruVar.trim().length() > 0)
											throw new Exception("Articoli a varianti non gestiti in importazione");
									if (usaLotti) {
										String tipoLotto = corpoTipoLotto.getString().trim();
										if (!tipoLotto.equals(""))
												throw new Exception("Articoli a lotti non gestiti in importazione");
									}
									corpoDescrArt.setText(descrRiga);
									if (!rigaDescrittiva) {
										// Quantity, discounts and then price are each followed by
										// the document's matching lost-focus handler, in that
										// order.
										corpoQta.setValue(qta);
										doc.qtaLostFocus();
										if (riga.getScontoMaggiorazione() != null) {
											// Percentage discounts fill SC1 to SC5 in the order
											// they appear, and any past the fifth are ignored by
											// the switch. A surcharge, or a discount given as an
											// amount, aborts the import.
											Iterator<ScontoMaggiorazioneType> itSconti = riga.getScontoMaggiorazione().iterator();
											int nSconti = 1;
											while (itSconti.hasNext()) {
												ScontoMaggiorazioneType scontoMagg = itSconti.next();
												if (!scontoMagg.getTipo().equals(TipoScontoMaggiorazioneType.SC))
													throw new Exception("Maggiorazione non gestita su importo righe");
												BigDecimal scPerc = DaoNumeric.toBigDecimal(scontoMagg.getPercentuale());
												scPerc = new BigDecimal(DaoMath.round(scPerc.doubleValue(), daoAnagrafica.getSysSetupProvider().getNumDecimalPercent()));
												BigDecimal scImp = DaoNumeric.toBigDecimal(scontoMagg.getImporto());
												if (scImp.compareTo(BigDecimal.ZERO) != 0)
													throw new Exception("Sconto in valore su righe non gestito su importo righe");
												switch (nSconti) {
													case 1: corpoSc1.setValue(scPerc); doc.scontiRigaLostFocus(); break;
													case 2: corpoSc2.setValue(scPerc); doc.scontiRigaLostFocus(); break;
													case 3: corpoSc3.setValue(scPerc); doc.scontiRigaLostFocus(); break;
													case 4: corpoSc4.setValue(scPerc); doc.scontiRigaLostFocus(); break;
													case 5: corpoSc5.setValue(scPerc); doc.scontiRigaLostFocus(); break;
												}
												nSconti ++;
											}
										}
										corpoPrz.setValue(prezzo);
										doc.przLordoLostFocus();
										// applicazione codice iva
										String codiceIvaRiga = codiceIvaDefault;
										// Several codes for the rate: the user chooses one from a
										// single-selection list. Cancelling deletes the row, and a
										// confirmed choice is stored in the map for later lines.
										if (dlIvaScelta != null) {
											String msg = "Selezione codice iva per aliquota "+aliqIva +" su articolo: "+codArt+" "+descrArt;
											DaoShowData s = new DaoShowData(daoAnagrafica.getMainFrame(),true,conn,daoAnagrafica.getSetupFilter());
											s.getDaoMask().setCaptionCancel("Annulla");
											s.getDaoMask().setCaptionOk("Seleziona codice iva");
											s.setPercentWindowsDimension(50, 50);
											s.addColumnDefinition(new DaoTableColumnDefinition("Codice",80,"TEXT"));
											s.addColumnDefinition(new DaoTableColumnDefinition("Descrizione",250,"TEXT"));
											s.addColumnDefinition(new DaoTableColumnDefinition("Percentuale",100,"PERCENT"));
											s.setData(dlIvaScelta);
											s.setMultiselect(false);
											s.setEnterConferma(true);
											s.setTitle(msg);
											s.setVisible(true,true);
											if (!s.isConfirmed()) {
												cldCorpo.rowDelete(nRowCorpo);
												return false;	
											}
											codiceIvaRiga = DaoString.getNotNullString(dlIvaScelta.getValue(s.getSelectedRows()[0], "CI_CODICE"));
											mappaCodiciIva.put(aliqIva, codiceIvaRiga);
										}
										corpoCodIva.setValue(codiceIvaRiga);
										corpoCodIva.executeLink();	
									}
									// The row-save result decides whether the loop goes on.
									return doc.salvaRigaImportata(nRowCorpo,nRiga);
						});
						if (prosegui) {
							// An optional pause between rows, with its length read from UtEdt.
							if (intervalloRitardo > 0)
								Thread.sleep(intervalloRitardo);
						} else {
							p_okImportRighe = false;
							break;
						}
					}
					// controllo totali
					UtEdt.eseguiEAttendi( ( ) -> {
							doc.calcolaTotaleDocumento();
							Double totDoc = DaoMath.round(DaoNumeric.toDouble(doc.getTotDoc().getValue()),daoAnagrafica.getSysSetupProvider().getNumDecimalAmount());
							Double totDocFatt = DaoMath.round(DaoNumeric.toDouble(fatt.getFatturaElettronicaBody().get(0).getDatiGenerali().getDatiGeneraliDocumento().getImportoTotaleDocumento()),daoAnagrafica.getSysSetupProvider().getNumDecimalAmount());
							if (totDoc.doubleValue() != totDocFatt.doubleValue())
								DaoSingletonObjectProvider.getJMainFrame().showMessage("Verificare totali documento. Totale documento generato: "+UtSingletonObjectProvider.getAmountNumberFormatter().getFormatter().format(totDoc.doubleValue())+" - Totale documento fatt. elett.: "+UtSingletonObjectProvider.getAmountNumberFormatter().getFormatter().format(totDocFatt.doubleValue()),1, false, false);
							// Warehouse documents also receive the invoice number and date as the
							// source reference, followed by the duplicate-reference check.
							if (doc instanceof MaAnDocMag) {
								MaPnlDocMag pnl = ((MaAnDocMag)doc).getPannelloSpecificoTesta();
								DaoEdit testaRifNDoc = (DaoEdit)pnl.getDaoComponent("DCS_RIFNUMDOC");
								DaoEdit testaRifDataDoc = (DaoEdit)pnl.getDaoComponent("DCS_RIFDATDOC");
								testaRifNDoc.setValue(DaoString.getNotNullString(fatt.getFatturaElettronicaBody().get(0).getDatiGenerali().getDatiGeneraliDocumento().getNumero()));
								testaRifDataDoc.setValue(fatt.getFatturaElettronicaBody().get(0).getDatiGenerali().getDatiGeneraliDocumento().getData().toGregorianCalendar().getTime());									
								pnl.controlloRifDoppi();
							}
					});

				} catch (Exception ex) {
					// Any exception, including the configuration and unsupported-row checks above,
					// ends the import with its message and marks it interrupted.
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(),2,false,true);
					p_okImportRighe = false;
				} finally {
					// rimozione di EnFissi
					UtSingletonObjectProvider.removeEnFissi();
				}
				// The progress bar is closed only when one was opened; pr stays 0 if the import
				// stopped before that.
				if (pr > 0) {
					int prFine = pr;
					UtEdt.eseguiEAttendi( ( ) -> {
							DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(prFine);
							DaoSingletonObjectProvider.getJMainFrame().progressBarClose(prFine);
					});
				}
				return null;
			}
			
			@Override
			protected void done() {
				super.done();
				daoAnagrafica.setWaitProcessVisibile(false);
				if (p_okImportRighe)
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.",3,false,true);
				else
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione interrotta.",1,false,false);
			}
		};
		w.execute();
	}
		
	/**
	 * Copies the body rows of another document, identified by table prefix, number, series and
	 * year, into this document one row at a time.
	 */
	public static void importAltroDocumento(BaAnDoc doc,BaMkSelDocImportDoc.RiferimentoDoc rif,boolean usaLotti) {
		final DaoAnagrafica daoAnagrafica = doc.getDaoAnagrafica();
		final DaoChild cldCorpo = doc.getChildCorpo();

		SwingWorker w = new SwingWorker() {
			// impostato a false se l'importazione viene interrotta
			boolean p_okImportRighe = true; 
			
			@Override
			protected Object doInBackground() throws Exception {
				try (Connection conn = DatabaseManager.getConnection()) {
					// The source table name is built from rif.tipo followed by "_CORPO"; the rows
					// are filtered by company, number, series and year.
					DaoQuery dq = new DaoQuery(conn,"SELECT * FROM "+rif.tipo+"_CORPO WHERE DCCO_FILTER = ? AND DCCO_NUMDOC = ? AND DCCO_SERIEDOC = ? AND DCCO_ESERCIZIO = ? ");
					dq.addParameter(1, daoAnagrafica.getSetupFilter());
					dq.addParameter(2, rif.numDoc);
					dq.addParameter(3, rif.serieDoc);
					dq.addParameter(4, rif.esercDoc);
					DaoList dl = dq.getDaoList();
					// With no source rows, nothing is written and no progress bar is opened.
					if (!dl.isEmpty()) {
						DaoEdit corpoCodArt= (DaoEdit)cldCorpo.getDaoComponent("DCCO_CODART");
						int nTot = dl.size(); // costante per lambda
						int pr = (int)UtEdt.eseguiEAttendi( ( ) -> {
									daoAnagrafica.setWaitProcessVisibile(true);
									// While importing, the lot code is excluded from the
									// mandatory-field check and automatic row loading is switched
									// on; both are reset after the loop.
									cldCorpo.setBypassObligatoryFields(new Component[] { (Component)cldCorpo.getDaoComponent("DCCO_CODLOTTO") });
									doc.setAutomaticRowLoad(true); 
									return DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione riga ",0,nTot);
						});
						try {
							int intervalloRitardo = UtEdt.getTempoRitardoImportRighe();
							for (int z = 0; z < dl.size(); z++) {
								final int zz = z; // variabili costanti per lambda
								String codArt = DaoString.getNotNullString(dl.getValue(z, "DCCO_CODART"));
								MaEnArticolo enArticolo = new MaEnArticolo(conn,daoAnagrafica.getSetupFilter(),codArt);
								// A source article missing from this company's archive aborts the
								// remaining rows.
								if (!enArticolo.Exists()) {
									throw new Exception("Articolo '"+codArt+"' non trovato.");
								}
								boolean prosegui = (boolean)UtEdt.eseguiEAttendi( ( ) -> {
											DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr,zz);									
											int nRowCorpo = cldCorpo.getRowCount();
											cldCorpo.rowInsert(nRowCorpo);
											corpoCodArt.setValue(codArt);
											corpoCodArt.executeLink(true);
											// Every DCCO_ column is copied into the component of
											// the same name and its link is run, except the
											// columns listed below, which are left to the new row.
											// Copying a quantity or a gross price also runs the
											// matching lost-focus handler.
											for (int nc = 0; nc < dl.getColumnCount(); nc++) {
												String fieldName = dl.getColumnName(nc);
												if (fieldName.startsWith("DCCO_")) {
													switch (fieldName) {
														case "DCCO_CODART" :
														case "DCCO_UID_RIGA" :
														case "DCCO_CONTO" :
														case "DCCO_IMPORTOFISC" :
														case "DCCO_IMPORTOFISCV" :
														case "DCCO_PRZNETTOFISC" :
														case "DCCO_PRZNETTOFISCV" :
														case "DCCO_CODLIST" :
														case "DCCO_CODSCON" :
														case "DCCO_CODCAUMAG" :
														case "DCCO_CODCAUMAGCOL" :
														case "DCCO_CODDEP" :
														case "DCCO_CODDEPCOL" :
														case "DCCO_MUOVIMAG" :
														case "DCCO_RIF" :
														case "DCCO_SCORPIVA" :
														case "DCCO_DOCTABLE_OR" :
														case "DCCO_NUMDOC_OR" :
														case "DCCO_SERIEDOC_OR" :
														case "DCCO_ESERCIZIO_OR" :
														case "DCCO_UID_RIGA_OR" :
														case "DCCO_EVASO" :
														case "DCCO_EVADI_OR" :
														case "DCCO_PROV1" :
														case "DCCO_PROV2" :
														case "DCCO_MANUAL_PROV1" :
														case "DCCO_MANUAL_PROV2" :
														case "DCCO_RITENUTA" :
														case "DCCO_CODCOMMESSA" :
														case "DCCO_CODLOTTO" :
														case "DCCO_TIPOLOTTO" :
														case "DCCO_LOTTOCREATO" :
														break;
														default :
														Component comp = (Component)cldCorpo.getDaoComponent(fieldName);
														DaoClassInfo.setDbFieldValue(comp,dl.getValue(zz, fieldName));
														DaoClassInfo.executeLink(comp, true);
														if (fieldName.equals("DCCO_QTA")) {
															doc.qtaLostFocus();
														}
														else
															if (fieldName.equals("DCCO_PRZ_LORDO"))
																doc.przLordoLostFocus();
														break;
													}
												}
											}
											// Rows are numbered from 1 for saving, so the first
											// source row is passed as 1.
											return doc.salvaRigaImportata(nRowCorpo,zz+1);
								});
								if (prosegui) {
									if (intervalloRitardo > 0) 
										Thread.sleep(intervalloRitardo);
								} else {
									p_okImportRighe = false;
									break;
								}
							}
						} catch (Exception ex) {
							DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(),2,false,true);
							p_okImportRighe = false;
						}
						// Restores the mandatory-field check and row loading, then closes the
						// progress bar opened above.
						UtEdt.eseguiEAttendi( ( ) -> {
								cldCorpo.setBypassObligatoryFields(null);
								doc.setAutomaticRowLoad(false);
								DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);
								DaoSingletonObjectProvider.getJMainFrame().progressBarClose(pr);
						});
					}
				} catch (Exception ex) {
					// Errors outside the row loop, such as a failed query, are reported the same
					// way and also mark the import interrupted.
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(),2,false,true);
					p_okImportRighe = false;
				} finally {
					// rimozione di EnFissi
					UtSingletonObjectProvider.removeEnFissi();
				}
				return null;
			}
			
			@Override
			protected void done() {
				super.done();
				daoAnagrafica.setWaitProcessVisibile(false);
				if (p_okImportRighe)
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.",3,false,true);
				else
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione interrotta.",1,false,false);
			}
		};
		w.execute();	

	}
	
	
}

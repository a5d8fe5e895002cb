/*
 * Extends VeAnFattOut with two additions. When the P_COTARI module is installed, the constructor
 * adds two menu entries that pass this form to CotariPrUtils.importRigheFattura, each with a
 * different TipoImport. After a save, if a nonzero idProspetto has been set, afterRecSave posts
 * the document's number, series and year as JSON to the service's set_rif_fattura endpoint. It
 * reports the outcome through the main frame's showMessage. impostaValoriNuovoDoc resets the id to
 * zero, so a new document does not carry the previous one.
 */
package it.dao.atlantis.personal.cotari.anag;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.personal.cotari.proc.CotariPrUtils;
import it.dao.atlantis.personal.cotari.proc.CotariPrUtils.TipoImport;
import it.dao.atlantis.vend.archivi.VeAnFattOut;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.net.DaoHttpClient;

import java.util.Hashtable;
import java.util.LinkedHashMap;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Personalizzazione di VeAnFattOut
 *
 */
public class CotariAnFattOut extends VeAnFattOut {

	/**
	 * Zero means no linked prospetto, and afterRecSave then skips the notification.
	 */
	private Integer p_idProspetto = 0;
	/**
	 * Selects the tipo sent: FATTURA_COTARI sends C, and FATTURA_TASSISTA sends T plus
	 * cod_azienda.
	 */
	private TipoImport p_tipoFattura;

	/**
	 * Delegates with a null start value, so the P_COTARI menu setup in the Hashtable constructor
	 * runs for this constructor too.
	 */
	public CotariAnFattOut() {
		this(null);
	}

	@Override
	public void afterRecSave() {
		// The base save handling runs first; the notification then reads txtNdoc, txtSerie and
		// txtEsercizio as they stand after it.
		super.afterRecSave();
		//
		// Se presente un idProspetto di riferimento notifica buon esito salvataggio al server di Co.ta.ri.
		//
		if (!this.p_idProspetto.equals(0)) {
			try {
				String baseUrlString = CotariPrUtils.getUrlServizio().trim();
				// The trailing "/" is trimmed before "/atlantis/" is appended, so the request goes
				// to the service URL followed by /atlantis/set_rif_fattura.
				baseUrlString = DaoString.rTrim(baseUrlString, "/") + "/atlantis/";
				// LinkedHashMap keeps insertion order, so the JSON keys come out in the order put;
				// an idProspetto of 42 is sent as the string "42".
				LinkedHashMap<String,String> objStr = new LinkedHashMap<>();
				objStr.put("id_prospetto", String.valueOf(this.p_idProspetto));
				objStr.put("token", CotariPrUtils.getTokenServizio());
				objStr.put("n_fattura", txtNdoc.getString());
				objStr.put("serie_fattura", txtSerie.getString());
				objStr.put("eserc_fattura", txtEsercizio.getString());
				switch (p_tipoFattura) {
					case FATTURA_COTARI:
						objStr.put("tipo", "C");
						break;
					case FATTURA_TASSISTA:
						objStr.put("tipo", "T");
						// Only the tassista variant sends cod_azienda, taken from daoAnagrafica1's
						// setup filter.
						objStr.put("cod_azienda", this.daoAnagrafica1.getSetupFilter());
						break;
				}
				ObjectMapper mapper = new ObjectMapper();
				String json = mapper.writeValueAsString(objStr);
				DaoHttpClient cli = new DaoHttpClient(baseUrlString + "set_rif_fattura");
				cli.setAcceptAllCertificates(false);
				cli.executePostJson(json);
				// A 200 response is read for the outcome; any other code shows a warning with the
				// response code.
				if (cli.getResponseCode() != 200) {
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione: notifica riferimenti fattura non riuscita, codice risposta " + cli.getResponseCode(), 1, false, true);
				} else {
					String jsonResp = cli.getResponseText();
					@SuppressWarnings("unchecked")
					LinkedHashMap<String, Object> response = mapper.readValue(jsonResp, LinkedHashMap.class);
					// Jackson maps a JSON boolean to Boolean, so only "success": true matches; a
					// string "true" or the number 1 takes the else branch.
					if (response.containsKey("success") && response.get("success").equals(true)) {
						DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostati correttamente riferimenti fattura su prospetto", 3, false, true);
					} else {
						DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione: " + DaoString.getNotNullString(response.get("msg")), 1, false, true);
					}
				}						
			} catch (Exception ex) {
				// Any exception from building, sending or parsing is caught here and shown, so
				// afterRecSave does not pass it on to its caller.
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
			}
		}
	}			
	
	@Override
	public void impostaValoriNuovoDoc() {
		super.impostaValoriNuovoDoc(); 
		// Clearing the id after the base reset means a later save of the new document sends no
		// notification for the earlier prospetto.
		p_idProspetto = 0;
	}
	
	/**
	 * Identificativo del prospetto servizi collegato alla fattura.
	 * Solo se presente esegue la chiamata di avvenuta fatturazione al server Co.ta.ri. 
	 * 
	 * @return the p_idProspetto
	 */
	public Integer getIdProspetto() {
		return p_idProspetto;
	}

	/**
	 * @param idProspetto the p_idProspetto to set
	 */
	public void setIdProspetto(Integer idProspetto) {
		// A nonzero id makes the next afterRecSave send the notification.
		this.p_idProspetto = idProspetto;
	}

	public CotariAnFattOut(Hashtable<String, Object> startvalue) {
		super(startvalue);
		//
		// Personalizzazioni per Co.ta.ri.
		//
		if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("P_COTARI")) {
			// A separator sets the two entries apart from the existing items of mnuDocAction.
			mnuDocAction.add(new JPopupMenu.Separator());
			//
			// Mostra un menu se sono attivi i moduli Co.ta.ri.
			//
			final CotariAnFattOut doc = this;

			final JMenuItem mnuFattCoop = new JMenuItem();
			mnuFattCoop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_white_customer.png")));
			mnuFattCoop.setText("Fattura Co.ta.ri.");
			// Each entry passes this form and its own TipoImport to the import routine.
			mnuFattCoop.addActionListener(evt -> CotariPrUtils.importRigheFattura(doc, TipoImport.FATTURA_COTARI));
			mnuDocAction.add(mnuFattCoop);
			
			final JMenuItem mnuFattTassista = new JMenuItem();
			mnuFattTassista.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_white_text.png")));
			mnuFattTassista.setText("Fattura tassista");
			mnuFattTassista.addActionListener(evt -> CotariPrUtils.importRigheFattura(doc, TipoImport.FATTURA_TASSISTA));			
			mnuDocAction.add(mnuFattTassista);
		}
	}

	/**
	 * @return the p_tipoFattura
	 */
	public TipoImport getTipoFattura() {
		return p_tipoFattura;
	}

	/**
	 * @param tipoFattura the p_tipoFattura to set
	 */
	public void setTipoFattura(TipoImport tipoFattura) {
		// Set this before an afterRecSave with a nonzero idProspetto, since the switch there reads
		// it.
		this.p_tipoFattura = tipoFattura;
	}
	
}

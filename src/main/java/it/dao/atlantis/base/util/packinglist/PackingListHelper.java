package it.dao.atlantis.base.util.packinglist;

import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.vend.archivi.VeAnPackingList;
import it.dao.atlantis.vend.data.entity.VeEnPackingList;
import it.dao.beans.DaoAnagrafica;
import it.dao.data.DaoSafeTransaction;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

/**
 * Collegamento tra i documenti e la packing-list.
 * <p>
 * Aggiunge al menu azioni del documento la voce "Packing-list": sul documento salvato apre la
 * packing-list che lo contiene; se non ne esiste una, la crea (testata con descrizione del
 * documento e riga del documento) e la apre.
 */
public final class PackingListHelper {

	private static final Logger p_log = new DaoLogger().getLogger(PackingListHelper.class);

	private PackingListHelper() {
	}

	/**
	 * Aggiunge in coda al menu azioni del documento la voce "Packing-list".
	 *
	 * @param doc documento
	 */
	public static void addDocumentMenuItem(final BaAnDoc doc) {
		JPopupMenu menu = doc.getActionMenu();
		// A document form without an action menu gets no entry.
		if (menu == null) {
			return;
		}
		JMenuItem mnuPackingList = new JMenuItem("Packing-list");
		mnuPackingList.setToolTipText("Apre la packing-list del documento, creandola se non esiste");
		mnuPackingList.addActionListener(evt -> apriPackingList(doc));
		menu.addSeparator();
		menu.add(mnuPackingList);
	}

	/**
	 * Apre (o crea e apre) la packing-list del documento caricato.
	 *
	 * @param doc documento
	 * @return codice della packing-list aperta, null se il documento non e' salvato o in errore
	 */
	public static Long apriPackingList(BaAnDoc doc) {
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		DaoAnagrafica anag = doc.getDaoAnagrafica();
		String tipo = DaoString.getNotNullString(doc.getTipoDoc()).trim();
		String num = DaoString.getNotNullString(doc.getNumDoc()).trim();
		String serie = DaoString.getNotNullString(doc.getSerieDoc()).trim();
		String eser = DaoString.getNotNullString(doc.getEserDoc()).trim();
		// solo su documento salvato e non in modifica: la packing-list legge le righe dal database
		if (anag == null || !anag.isRecordLoaded() || anag.getModo() != DaoAnagrafica.MODO_INTERROGA
				|| tipo.isEmpty() || num.isEmpty()) {
			mf.showMessage("Salvare il documento prima di gestirne la packing-list", 1, false, true);
			return null;
		}
		Connection conn = anag.getConnection();
		String ditta = anag.getSetupFilter();
		// An existing packing-list for the same company, type, number, series and year is opened.
		// A new one is created only when none is found.
		Long codice = VeEnPackingList.trovaCodicePerDocumento(conn, ditta, tipo, num, serie, eser);
		if (codice == null) {
			codice = crea(ditta, descrizione(doc, num, serie), tipo, num, serie, eser);
			// Creation failed and the user has already been told, so no window is opened.
			if (codice == null) {
				return null;
			}
		}
		Hashtable<String, Object> start = new Hashtable<String, Object>();
		start.put("PL_CODICE", codice);
		VeAnPackingList pl = new VeAnPackingList(start);
		mf.getDesktopPane().add(pl);
		pl.setVisible(true);
		// A vetoed selection is ignored: the window stays open and the code is still returned.
		try {
			pl.setSelected(true);
		} catch (java.beans.PropertyVetoException ex) {
			// non selezionabile: resta comunque aperta
		}
		return codice;
	}

	/** Crea la packing-list del documento in una transazione a parte. */
	private static Long crea(String ditta, String descr, String tipo, String num, String serie, String eser) {
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		DaoSafeTransaction tr = new DaoSafeTransaction();
		if (!tr.beginTransaction()) {
			mf.showMessage("Errore. Impossibile avviare la transazione per creare la packing-list", 2, false, true);
			return null;
		}
		try {
			VeEnPackingList en = VeEnPackingList.creaPerDocumento(tr.getConnection(), ditta, descr, tipo, num, serie, eser);
			if (en == null) {
				tr.rollback();
				mf.showMessage("Errore. Packing-list del documento non creata", 2, false, true);
				return null;
			}
			if (!tr.commit()) {
				mf.showMessage("Errore. Packing-list del documento non salvata", 2, false, true);
				return null;
			}
			return en.getCodice();
		} catch (Exception ex) {
			p_log.error(ex.getMessage(), ex);
			tr.rollback();
			mf.showMessage("Errore. " + ex.getMessage(), 2, false, true);
			return null;
		}
	}

	/** Descrizione della nuova packing-list: documento, numero e data. */
	private static String descrizione(BaAnDoc doc, String num, String serie) {
		StringBuilder sb = new StringBuilder();
		sb.append(DaoString.getNotNullString(doc.getTipoDoc()).trim());
		sb.append(" n. ").append(num);
		if (!serie.isEmpty()) {
			sb.append("/").append(serie);
		}
		Date dt = doc.getDataDoc();
		if (dt != null) {
			sb.append(" del ").append(new SimpleDateFormat("dd/MM/yyyy").format(dt));
		}
		String sogg = doc.getSoggDoc();
		if (!sogg.isEmpty()) {
			sb.append(" - ").append(sogg);
		}
		return sb.toString();
	}
}

/*
 * Adds a button to a document mask that, when pressed, automatically selects rows in the mask's
 * document table. The click handler reads three comma-separated code lists from registry entries,
 * then loads each row's document and decides whether to select it. A row is chosen when the
 * document's internal notes are non-empty and lack "softair", and either its payment code is in
 * the contrassegno list, or the customer's nation is in the Italy list, the payment is in the
 * credit-card list and the document total is below 150. Errors and completion are reported through
 * the main frame's message display.
 */
package it.dao.atlantis.personal.softairgames;

import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.base.data.entity.BaEnSoggetto;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

public class SaUtils {

	/**
	 * The listener keeps a reference to the mask, so the table is looked up at each click rather
	 * than when the button is created.
	 */
	public static void createButton(final DaoMask mask) {
		JButton but = new JButton();
		but.setText("Seleziona autom.");
		but.setMaximumSize(new Dimension(140, 32));
		but.setToolTipText("Seleziona automaticamente");
		mask.addButton(but, true);
		
		but.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ArrayList<Component> list = DaoBeansUtil.getAllComponents(mask, DaoTable.class);

				// Exactly one DaoTable must be present; with none or several, only the
				// grid-not-found message is shown and the selection is left unchanged.
				if (list.size() == 1 && list.get(0) instanceof DaoTable) {
					DaoTable tbl = (DaoTable) list.get(0);

					ArrayList<Integer> select = new ArrayList<Integer>();
					
					// Each list is the trimmed registry value split on commas, so "A,B" gives
					// ["A","B"]; only the whole string is trimmed, so a space after a comma stays
					// inside the next code.
					String[] arrCartaCredito = null;
					BaEnRegistro enRegCC = new BaEnRegistro("_SOFTAIR_CARTACREDITO");
					if (enRegCC.Exists()) {
						String tmp = enRegCC.GetValue().trim();
						arrCartaCredito = tmp.split("[,]");
					}
					else {
						DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Creare lista pagamenti " +
								"con carta di credito (_SOFTAIR_CARTACREDITO)", 2, false, true);
						// A missing registry entry aborts the whole operation before any row is
						// examined, leaving the current selection as it was.
						return;
					}

					String[] arrContrass = null;
					BaEnRegistro enRegContrass = new BaEnRegistro("_SOFTAIR_CONTRASSEGNO");
					if (enRegContrass.Exists()) {
						String tmp = enRegContrass.GetValue().trim();
						arrContrass = tmp.split("[,]");
					}
					else {
						DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Creare lista pagamenti " +
								"contrassegno (_SOFTAIR_CONTRASSEGNO)", 2, false, true);
						return;
					}

					String[] arrItalia = null;
					BaEnRegistro enRegItalia = new BaEnRegistro("_SOFTAIR_ITALIA");
					if (enRegItalia.Exists()) {
						String tmp = enRegItalia.GetValue().trim();
						arrItalia = tmp.split("[,]");
					}
					else {
						DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Creare " +
								"lista nazioni italia (_SOFTAIR_ITALIA)", 2, false, true);
						return;
					}

					int numRows = tbl.getModel().getRowCount();
					for (int z=0; z < numRows; z++) {
						// Columns 0 to 3 supply the four BaEnDoc key parts; null cells are turned
						// into strings by getNotNullString, and a key with no stored document
						// leaves the row unselected.
						String tipoDoc = DaoString.getNotNullString(tbl.getModel().getValueAt(z, 0));
						String eserDoc = DaoString.getNotNullString(tbl.getModel().getValueAt(z, 1));
						String nDoc = DaoString.getNotNullString(tbl.getModel().getValueAt(z, 2));
						String serieDoc = DaoString.getNotNullString(tbl.getModel().getValueAt(z, 3));
						
						boolean selectDoc = false;

						BaEnDoc enDoc = new BaEnDoc(tipoDoc, eserDoc, nDoc, serieDoc);
						if (enDoc.Exists()) {
							String codPag = enDoc.GetFieldString("DC_CODPAG").trim();
							String codCli = enDoc.GetFieldString("DC_SOGGETTO").trim();
							String noteInterne = enDoc.GetFieldString("DC_NOTEINTERNE").trim();
							// The "softair" check is case-sensitive, and empty notes always
							// exclude the document.
							if (!noteInterne.contains("softair") && noteInterne.length() > 0) {
								// seleziona documento se pagamento = contrassegno, qualsiasi chiave documento ammessa
								selectDoc = DaoString.stringInArray(arrContrass, codPag);
								if (!selectDoc) {
									// seleziona documento se pagamento = carta di credito e importo < 150 e nazione = Italia
									BaEnSoggetto enSogg = new BaEnSoggetto(codCli);
									if (enSogg.Exists()) {
										// solo per clienti italiani
										if (DaoString.stringInArray(arrItalia, enSogg.GetFieldString("SO_NAZIONE").trim()))
										{
											// solo per pagamenti effettuati con carta di credito
											if (!selectDoc && DaoString.stringInArray(arrCartaCredito, codPag)) {
												// solo per importi inferiori di 150 euro
												selectDoc = enDoc.Totali().GetFieldDouble("DCTT_TOTDOC") < 150;
											}
										}
									}
								}
							}
						}

						// Matches are collected as row numbers first and applied only after the
						// loop has checked every row.
						if (selectDoc) {
							select.add(z);
						}
					}

					// select the matching rows
					tbl.selectNone();
					// The selection is cleared first so that only matches stay selected; each
					// match is added as a single-row interval.
					for (Integer nRow : select) {
						tbl.addRowSelectionInterval(nRow, nRow);
					}

					DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3, false, true);
				}
				else
				{
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Griglia documenti non trovata!", 2, false, true);
				}
			}
		});
	}

}

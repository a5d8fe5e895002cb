/*
 * Lists point-of-sale documents and adds electronic-receipt handling: a status filter, receipt
 * columns and four toolbar actions that refresh the status, open the PDF, issue a return and void
 * the receipt. Every action starts from getDocumentoSelezionato, which turns the selected row into
 * number, series, year, receipt id and commercial document number, or stops with a message. The
 * service call then runs in a SwingWorker on its own connection, using the service
 * PoPrScontrinoFactory picks for that document, and done() reports the outcome on the Swing event
 * thread. The return chains two workers around a dialog, while refresh and void reload the list on
 * success.
 */
package it.dao.atlantis.pos.dialog;

import it.dao.atlantis.base.dialog.doc.BaMkListaDoc;
import it.dao.atlantis.base.util.openapi.OpenApiBrokerFile;
import it.dao.atlantis.pos.archivi.PoAnPosOut;
import it.dao.atlantis.pos.data.PoDaPosOut;
import it.dao.atlantis.pos.proc.PoPrScontrinoElettronico;
import it.dao.atlantis.pos.proc.PoPrScontrinoFactory;
import it.dao.atlantis.pos.util.PoUtResoRiga;
import it.dao.atlantis.pos.util.PoUtScontrinoEsito;
import it.dao.atlantis.pos.util.PoUtScontrinoPdf;
import it.dao.atlantis.pos.util.PoUtScontrinoStato;
import it.dao.beans.DaoTable;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

public class PoMkListaDocPosOut extends BaMkListaDoc {
  /**
   * These labels are both the combo entries and the values buildWhereSql compares against, so
   * changing one text changes the filter match too.
   */
  private static final String FILTRO_TUTTI = "Tutti";
  private static final String FILTRO_NON_TRASMESSI = "Non trasmessi";
  private static final String FILTRO_IN_CORSO = "Trasmissione in corso";
  private static final String FILTRO_ERRORE = "In errore";
  private static final String FILTRO_ANNULLATI = "Annullati";

  /**
   * Stays null until getSpecificPanel runs; buildWhereSql treats null as no filter.
   */
  private JComboBox<String> p_cmbStatoScontrino;

  public PoMkListaDocPosOut() throws Exception {
    super("POS");
  }

  @Override
  public String getTitolo() {
    return "Pannello Vendite al Banco";
  }

  @Override
  public Class getDocumentClass() {
    return PoAnPosOut.class;
  }

  /**
   * Adds no parameters, because every condition from buildWhereSql is a constant SQL fragment with
   * no placeholders.
   */
  @Override
  public void addQueryParameter(DaoQuery dq) {
  }

  @Override
  public JPanel getSpecificPanel() {
    p_cmbStatoScontrino = new JComboBox<>(new String[] {
        FILTRO_TUTTI, FILTRO_NON_TRASMESSI, FILTRO_IN_CORSO, FILTRO_ERRORE, FILTRO_ANNULLATI });
    JPanel pnl = new JPanel();
    pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
    pnl.add(new JLabel("Scontrino elettronico"));
    pnl.add(p_cmbStatoScontrino);
    return pnl;
  }

  @Override
  public String buildWhereSql(String where) {
    // Before the panel is built there is no selection to read, so the base condition passes
    // through unchanged.
    if (p_cmbStatoScontrino == null) {
      return where;
    }
    // A null selection becomes a string, and neither it nor "Tutti" matches a branch below, so
    // both leave the condition empty.
    String scelta = DaoString.getNotNullString(p_cmbStatoScontrino.getSelectedItem());
    String condizione = "";
    if (FILTRO_NON_TRASMESSI.equals(scelta)) {
      // A receipt counts as not transmitted when its id column is NULL or an empty string.
      condizione = "(SP.DCS_SCO_ID IS NULL OR SP.DCS_SCO_ID = '')";
    } else if (FILTRO_IN_CORSO.equals(scelta)) {
      // Every state in this list is still pending, so "failed", "error", "voided", "ready" and
      // "sent" stay out of this filter.
      condizione = "SP.DCS_SCO_STATO IN ('new','retry','submitted','waiting')";
    } else if (FILTRO_ERRORE.equals(scelta)) {
      // Both raw states count as errors, matching the status column, which labels both 'Errore'.
      condizione = "SP.DCS_SCO_STATO IN ('failed','error')";
    } else if (FILTRO_ANNULLATI.equals(scelta)) {
      condizione = "SP.DCS_SCO_STATO = 'voided'";
    }
    if (condizione.isEmpty()) {
      return where;
    }
    // Example: where "WHERE A=1" with "Annullati" selected gives "WHERE A=1 AND SP.DCS_SCO_STATO =
    // 'voided' "; the trailing space separates it from any text appended later.
    return where + " AND " + condizione + " ";
  }

  @Override
  public String buildJoinSql() {
    // Adds no join; the SP alias used by the filters and columns is not introduced here.
    return "";
  }

  @Override
  public HashMap<String, ColumnField> getSpecificColumnField() {
    HashMap<String, ColumnField> columnMap = new HashMap<>();
    // Maps raw states to Italian labels: 'ready' and 'sent' both show as 'Emesso', an empty state
    // stays empty, and any other value is shown raw by the ELSE branch.
    columnMap.put("STATO_SCO", new ColumnField(
        "CASE WHEN SP.DCS_SCO_STATO = '' THEN '' "
            + "WHEN SP.DCS_SCO_STATO = 'new' THEN 'Da trasmettere' "
            + "WHEN SP.DCS_SCO_STATO = 'waiting' THEN 'In coda' "
            + "WHEN SP.DCS_SCO_STATO = 'retry' THEN 'In ritentativo' "
            + "WHEN SP.DCS_SCO_STATO = 'submitted' THEN 'Trasmesso' "
            + "WHEN SP.DCS_SCO_STATO = 'ready' THEN 'Emesso' "
            + "WHEN SP.DCS_SCO_STATO = 'sent' THEN 'Emesso' "
            + "WHEN SP.DCS_SCO_STATO = 'voided' THEN 'Annullato' "
            + "WHEN SP.DCS_SCO_STATO = 'failed' THEN 'Errore' "
            + "WHEN SP.DCS_SCO_STATO = 'error' THEN 'Errore' "
            + "ELSE SP.DCS_SCO_STATO END STATO_SCO",
        "Stato scontrino", "", 130, 9000, ""));
    columnMap.put("NUMDOC_SCO",
        new ColumnField("SP.DCS_SCO_NUMDOC NUMDOC_SCO", "Nr. doc. commerciale", "", 140, 9000, ""));
    columnMap.put("DATDOC_SCO",
        new ColumnField("SP.DCS_SCO_DATDOC DATDOC_SCO", "Data doc. commerciale", "DATE", 120, 9000, ""));
    // Unlike the status column, an unknown type code shows as an empty string instead of the raw
    // value.
    columnMap.put("TIPO_SCO", new ColumnField(
        "CASE WHEN SP.DCS_SCO_TIPO = 'sale' THEN 'Vendita' "
            + "WHEN SP.DCS_SCO_TIPO = 'return' THEN 'Reso' "
            + "WHEN SP.DCS_SCO_TIPO = 'void' THEN 'Annullo' "
            + "ELSE '' END TIPO_SCO",
        "Tipo scontrino", "", 100, 9000, ""));
    columnMap.put("PV_SCO", new ColumnField("SP.DCS_SCO_PV PV_SCO", "Punto vendita", "", 100, 9000, ""));
    columnMap.put("ERRORE_SCO",
        new ColumnField("SP.DCS_SCO_ERRMSG ERRORE_SCO", "Errore scontrino", "", 300, 9000, ""));
    // The keys ID_SCO and NUMDOC_SCO are looked up again by getDocumentoSelezionato to read the
    // selected receipt.
    columnMap.put("ID_SCO",
        new ColumnField("SP.DCS_SCO_ID ID_SCO", "Id scontrino", "", 250, 9000, ""));
    return columnMap;
  }

  @Override
  public Component[] getSpecificToolbarComponents() {
    // The order of this array is the toolbar order; each handler reads the current selection only
    // when clicked.
    JButton butAggiorna = bottone("i_generic_refresh_24.png", "Aggiorna stato dello scontrino elettronico");
    butAggiorna.addActionListener(e -> aggiornaStato());
    JButton butPdf = bottone("i_printer_24.png", "Documento commerciale (PDF)");
    butPdf.addActionListener(e -> scaricaDocumento());
    JButton butReso = bottone("i_money_in_24.png", "Reso su scontrino elettronico");
    butReso.addActionListener(e -> resoScontrino());
    JButton butAnnulla = bottone("i_delete_16.png", "Annulla lo scontrino elettronico");
    butAnnulla.addActionListener(e -> annullaScontrino());
    return new Component[] { butAggiorna, butPdf, butReso, butAnnulla };
  }

  @Override
  public boolean deleteDoc(Connection conn, String nDoc, String serieDoc, String eserDoc) {
    // Deletion is scoped by the mask's setup filter, and the boolean from recDelete is returned as
    // is.
    PoDaPosOut daPos = new PoDaPosOut(conn, daoMask1.getSetupFilter());
    return daPos.recDelete(nDoc, serieDoc, eserDoc);
  }

  /**
   * Asks the service for the current receipt state and, if it answers, reloads the list so the new
   * status shows.
   */
  private void aggiornaStato() {
    String[] doc = getDocumentoSelezionato();
    if (doc == null) {
      return;
    }
    SwingWorker<PoUtScontrinoStato, Void> w = new SwingWorker<PoUtScontrinoStato, Void>() {
      @Override
      protected PoUtScontrinoStato doInBackground() throws Exception {
        daoMask1.setWaitProcessVisibile(true);
        // Each worker opens its own connection and try-with-resources closes it whether the call
        // returns or throws.
        try (Connection conn = DatabaseManager.getConnection()) {
          PoPrScontrinoElettronico servizio = PoPrScontrinoFactory.perDocumento(conn,
              daoMask1.getSetupFilter(), doc[0], doc[1], doc[2]);
          // The result object carries only the known receipt id as input to aggiornaDaServizio.
          PoUtScontrinoEsito esito = new PoUtScontrinoEsito();
          esito.id = doc[3];
          return servizio.aggiornaDaServizio(doc[0], doc[1], doc[2], esito);
        }
      }

      @Override
      protected void done() {
        daoMask1.setWaitProcessVisibile(false);
        try {
          PoUtScontrinoStato stato = get();
          // A null result is read as no answer from the service, and the list is not reloaded.
          if (stato == null) {
            messaggio("Stato dello scontrino non aggiornato: il servizio non ha risposto.", true);
          } else {
            // Example: state "sent" with number "12" shows "Stato aggiornato: sent, documento
            // commerciale n. 12"; an empty number drops the suffix.
            messaggio("Stato aggiornato: " + stato.stato
                + (stato.numeroDocumento.isEmpty() ? "" : ", documento commerciale n. " + stato.numeroDocumento),
                false);
            eseguiRicerca();
          }
        } catch (Exception ex) {
          messaggio(DaoString.getNotNullString(ex.getMessage()), true);
        }
      }
    };
    w.execute();
  }

  private void scaricaDocumento() {
    String[] doc = getDocumentoSelezionato();
    if (doc == null) {
      return;
    }
    SwingWorker<File, Void> w = new SwingWorker<File, Void>() {
      @Override
      protected File doInBackground() throws Exception {
        daoMask1.setWaitProcessVisibile(true);
        try (Connection conn = DatabaseManager.getConnection()) {
          PoPrScontrinoElettronico servizio = PoPrScontrinoFactory.perDocumento(conn,
              daoMask1.getSetupFilter(), doc[0], doc[1], doc[2]);
          // The PDF is fetched by receipt id and saved with the commercial number from the row,
          // which is empty when that column could not be read.
          OpenApiBrokerFile file = servizio.pdf(doc[3]);
          return PoUtScontrinoPdf.salva(file, doc[4]);
        }
      }

      @Override
      protected void done() {
        daoMask1.setWaitProcessVisibile(false);
        try {
          // A failure to fetch, save or open the file all ends in the same error message.
          PoUtScontrinoPdf.apri(get());
        } catch (Exception ex) {
          messaggio("Documento commerciale non disponibile. " + DaoString.getNotNullString(ex.getMessage()), true);
        }
      }
    };
    w.execute();
  }

  private void resoScontrino() {
    String[] doc = getDocumentoSelezionato();
    if (doc == null) {
      return;
    }
    SwingWorker<List<PoUtResoRiga>, Void> w = new SwingWorker<List<PoUtResoRiga>, Void>() {
      @Override
      protected List<PoUtResoRiga> doInBackground() throws Exception {
        daoMask1.setWaitProcessVisibile(true);
        try (Connection conn = DatabaseManager.getConnection()) {
          // Loads the receipt lines that can still be returned, before any dialog is shown.
          return PoPrScontrinoFactory.perDocumento(conn, daoMask1.getSetupFilter(), doc[0], doc[1], doc[2])
              .righeRendibili(doc[3]);
        }
      }

      @Override
      protected void done() {
        daoMask1.setWaitProcessVisibile(false);
        List<PoUtResoRiga> righe;
        try {
          righe = get();
        } catch (Exception ex) {
          messaggio("Righe rendibili non disponibili. " + DaoString.getNotNullString(ex.getMessage()), true);
          return;
        }
        // The dialog is created in done(), so it shows only after the lines arrive; its first
        // argument joins number, series and year with slashes.
        PoMkResoScontrino dlg = new PoMkResoScontrino(doc[0] + "/" + doc[1] + "/" + doc[2], doc[4], righe);
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(dlg);
        dlg.setVisible(true);
        // Nothing is sent unless the dialog reports confirmation.
        if (!dlg.isConfermato()) {
          return;
        }
        // Sends the lines as returned by the dialog, not the list loaded above, through a second
        // worker.
        inviaReso(doc, dlg.getRighe());
      }
    };
    w.execute();
  }

  /**
   * Sends the return for the receipt id in doc[3]; it is reached only from resoScontrino's done()
   * after confirmation.
   */
  private void inviaReso(final String[] doc, final List<PoUtResoRiga> righe) {
    SwingWorker<PoUtScontrinoEsito, Void> w = new SwingWorker<PoUtScontrinoEsito, Void>() {
      @Override
      protected PoUtScontrinoEsito doInBackground() throws Exception {
        daoMask1.setWaitProcessVisibile(true);
        try (Connection conn = DatabaseManager.getConnection()) {
          return PoPrScontrinoFactory.perDocumento(conn, daoMask1.getSetupFilter(), doc[0], doc[1], doc[2])
              .reso("", "", "", doc[3], righe);
        }
      }

      @Override
      protected void done() {
        daoMask1.setWaitProcessVisibile(false);
        try {
          PoUtScontrinoEsito esito = get();
          // On success the list is not reloaded here; the message adds the commercial number only
          // when one came back.
          if (esito.success) {
            messaggio("Reso emesso" + (esito.numeroDocumento.isEmpty() ? "." : ", documento commerciale n. " + esito.numeroDocumento), false);
          } else {
            messaggio("Reso non riuscito. " + esito.error, true);
          }
        } catch (Exception ex) {
          messaggio(DaoString.getNotNullString(ex.getMessage()), true);
        }
      }
    };
    w.execute();
  }

  private void annullaScontrino() {
    String[] doc = getDocumentoSelezionato();
    if (doc == null) {
      return;
    }
    // Any answer other than Yes, including closing the dialog, cancels before any service call.
    int risposta = JOptionPane.showConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
        "Annullare lo scontrino del documento " + doc[0] + "/" + doc[1] + "/" + doc[2] + "?\n"
            + "Viene emesso un documento di annullo collegato: l'operazione non si puo' ritirare.",
        "Annullo scontrino", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    if (risposta != JOptionPane.YES_OPTION) {
      return;
    }
    SwingWorker<PoUtScontrinoEsito, Void> w = new SwingWorker<PoUtScontrinoEsito, Void>() {
      @Override
      protected PoUtScontrinoEsito doInBackground() throws Exception {
        daoMask1.setWaitProcessVisibile(true);
        try (Connection conn = DatabaseManager.getConnection()) {
          PoPrScontrinoElettronico servizio = PoPrScontrinoFactory.perDocumento(conn,
              daoMask1.getSetupFilter(), doc[0], doc[1], doc[2]);
          // Voids by document coordinates plus receipt id, so the same document must still resolve
          // in the factory.
          return servizio.annulla(doc[0], doc[1], doc[2], doc[3]);
        }
      }

      @Override
      protected void done() {
        daoMask1.setWaitProcessVisibile(false);
        try {
          PoUtScontrinoEsito esito = get();
          if (esito.success) {
            messaggio("Scontrino annullato.", false);
            // Reloads so the row shows the voided state.
            eseguiRicerca();
          } else {
            messaggio("Annullo non riuscito. " + esito.error, true);
          }
        } catch (Exception ex) {
          messaggio(DaoString.getNotNullString(ex.getMessage()), true);
        }
      }
    };
    w.execute();
  }

  /**
   * Returns {number, series, year, receipt id, commercial number} in that fixed order, which every
   * action indexes by position; returns null after showing a message when no row is selected or no
   * receipt id is found.
   */
  private String[] getDocumentoSelezionato() {
    DaoTable tbl = getTable();
    int sel = tbl.getSelectedRow();
    if (sel == -1) {
      messaggio("Selezionare un documento.", false);
      return null;
    }
    String nDoc = DaoString.getNotNullString(tbl.getModel().getValueAt(sel, getColIndex("DC_NUMDOC")));
    String serieDoc = DaoString.getNotNullString(tbl.getModel().getValueAt(sel, getColIndex("DC_SERIEDOC")));
    String eserDoc = DaoString.getNotNullString(tbl.getModel().getValueAt(sel, getColIndex("DC_ESERCIZIO")));
    String id = "";
    String numDocSco = "";
    // Reading a column that is absent throws, and the catch leaves both values empty so the lookup
    // can fall back.
    try {
      id = DaoString.getNotNullString(tbl.getModel().getValueAt(sel, getColIndex("ID_SCO"))).trim();
      numDocSco = DaoString.getNotNullString(tbl.getModel().getValueAt(sel, getColIndex("NUMDOC_SCO"))).trim();
    } catch (Exception ex) {
      // colonna non presente: ricorro alla tabella POS_SPEC
    }
    // The fallback fills only the id; the commercial number stays empty on this path.
    if (id.isEmpty()) {
      id = leggiIdScontrino(nDoc, serieDoc, eserDoc);
    }
    // Without an id the document has no receipt, so none of the four actions can proceed.
    if (id.isEmpty()) {
      messaggio("Il documento selezionato non risulta trasmesso allo scontrino elettronico.", false);
      return null;
    }
    return new String[] { nDoc, serieDoc, eserDoc, id, numDocSco };
  }

  /**
   * Reads the receipt id of one document from POS_SPEC on the mask's shared connection, using only
   * the first row; no row or any error yields an empty string, which the caller treats as not
   * transmitted. The query is closed in finally on every path.
   */
  private String leggiIdScontrino(String nDoc, String serieDoc, String eserDoc) {
    DaoQuery dq = new DaoQuery(daoMask1.getConnection(),
        "SELECT DCS_SCO_ID FROM POS_SPEC WHERE DCS_FILTER=? AND DCS_NUMDOC=? AND DCS_SERIEDOC=? AND DCS_ESERCIZIO=?");
    try {
      dq.addParameter(1, daoMask1.getSetupFilter());
      dq.addParameter(2, nDoc);
      dq.addParameter(3, serieDoc);
      dq.addParameter(4, eserDoc);
      DaoList dl = dq.getDaoList();
      return dl.size() == 0 ? "" : DaoString.getNotNullString(dl.getValue(0, "DCS_SCO_ID")).trim();
    } catch (Exception ex) {
      return "";
    } finally {
      dq.close();
    }
  }

  /**
   * A missing icon resource makes the icon construction throw, so the button shows its description
   * as text instead.
   */
  private JButton bottone(String icona, String descrizione) {
    JButton but = new JButton();
    but.setMaximumSize(new Dimension(32, 32));
    but.setToolTipText(descrizione);
    try {
      but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/" + icona)));
    } catch (Exception ex) {
      but.setText(descrizione);
    }
    return but;
  }

  /**
   * All feedback from this panel goes through here; the flag chooses 2 for errors and 3 otherwise
   * as the level passed to showMessage.
   */
  private static void messaggio(String testo, boolean errore) {
    DaoSingletonObjectProvider.getJMainFrame().showMessage(testo, errore ? 2 : 3, false, true);
  }
}

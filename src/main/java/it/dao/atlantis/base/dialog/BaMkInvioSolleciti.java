/*
 * Implements a window for sending payment reminders by e-mail to customers. It builds a
 * BaPrSolleciti.Filtro from the form and asks BaPrSolleciti for open due entries grouped by
 * customer and level. The groups are shown in a multi-select preview, and the chosen ones go to a
 * SwingWorker that writes, sends and logs each mail and then updates the reminder level. In
 * simulation mode the worker only logs. A second path reads already-reminded entries with the same
 * filter and resets the level of the rows the user picks. The gruppi map, keyed by
 * Gruppo.getChiave(subject, level), is what links a preview row back to its group.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.data.entity.BaEnTestoSollecito;
import it.dao.atlantis.base.proc.BaPrSolleciti;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtSollecito;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoJList;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.data.entity.FrwEnUser;
import it.dao.frame.DaoLogInternalForm;
import it.dao.frame.DaoShowData;
import it.dao.mail.DaoMailSender;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

/**
 * Internal frame whose whole form is held by daoMask1: the mask's OK runs invia, its Cancel
 * disposes the frame, and its load event fills the defaults.
 */
public class BaMkInvioSolleciti extends JInternalFrame {

    /**
     * Costruttore
     */
    public BaMkInvioSolleciti() {
        // Builds the widgets and registers the mask and button listeners; no field has a value
        // until the mask's load event runs.
        initComponents();
    }

    /**
     * Sets the defaults on each load: today as the due-date limit, a 2-second pause and level 0,
     * which the tooltip describes as no limit. It then reloads the payment-type list.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        txtDtScad.setValue (new java.util.Date());
        txtSecondi.setValue(new Integer(2));
        txtLivMax . setValue(new Integer(0));
        // caricaTipiPagamento empties the list before loading it, so a repeated load event does
        // not duplicate entries.
        caricaTipiPagamento();
    }

    /**
     * Carica nella lista i tipi di pagamento presenti in anagrafica;
     * tutti selezionati inizialmente
     * Contiene anche la voce vuota "" per le scadenze senza tipo di pagamento
     */
    private void caricaTipiPagamento() {

        // La voce vuota viene inserita in DaoList direttamente,
        // non su TIPI_PAGAMENTI
        DaoList dl = new DaoList();
        // Each row is {code, label}; getTipiPagamentoSelezionati treats the selected values as the
        // codes passed on to the filter.
        dl.setColumnName(new String[] {"CODICE", "DESCR"});
        // Put first so that due entries with no payment type can be chosen or excluded like any
        // other type.
        dl.add(new Object[] {"", "(senza tipo di pagamento)"});

        DaoQuery dq = new DaoQuery(daoMask1.getConnection(),
                "SELECT TP_CODICE, TP_DESCR FROM TIPI_PAGAMENTI ORDER BY TP_DESCR");

        // Aggiunge i tipi presenti in anagrafica e ne mostra il codice
        // a fianco della descrizione
        DaoList dlTipi = dq.getDaoList();
        // The query is closed right after getDaoList; the loop below only reads the returned
        // dlTipi.
        dq.close();
        for (int z = 0; z < dlTipi.size(); z++) {
            // getNotNullString before trim keeps null columns from failing. For example, code "RB
            // " with description "Ricevuta bancaria" becomes the label "Ricevuta bancaria   (RB)".
            String cod   = DaoString.getNotNullString(dlTipi.getStringValue(z, "TP_CODICE")).trim();
            String descr = DaoString.getNotNullString(dlTipi.getStringValue(z, "TP_DESCR" )).trim();
            dl.add(new Object[] {cod, descr + "   (" + cod + ")"});
        }

        // Clear, load, then tick all, so that on opening no payment-type filter is applied.
        lstTipiPag.removeAllItems();
        lstTipiPag.loadData(dl);
        lstTipiPag.setAllChecked(true);
    }

    /**
     * @return i codici dei tipi di pagamento spuntati, oppure null se sono
     *         tutti spuntati (oppure nessuno): in quest'ultimo caso il filtro
     *         non viene impostato, e quindi non sono escluse le scadenze senza
     *         tipo di pagamento
     */
    private ArrayList<String> getTipiPagamentoSelezionati() {

        // Compared with the full value list below to tell a partial choice from a full one.
        Object[] sel = lstTipiPag.getSelectedValues();
        // Example: the list holds the blank entry plus four types, five in all. Five ticked or
        // none ticked gives null; two ticked gives a list of those two codes.
        if (sel == null || sel.length == 0 || sel.length == lstTipiPag.getValues().length) {
            // Nessuno o tutti spuntati = nessun filtro
            return null;
        } else {
            ArrayList<String> res = new ArrayList<String>();
            // Null values become "", so the blank entry passes on an empty code for due entries
            // without a payment type.
            for (int z = 0; z < sel.length; z++)
                res.add(DaoString.getNotNullString((String)sel[z]));
            return res;
        }
    }

    /**
     * @return il filtro di ricerca con i parametri impostati dall'utente
     */
    private BaPrSolleciti.Filtro getFiltro() {

        // Reads every parameter fresh from the form, so invia and azzeraLivello each search with
        // what is on screen when they are called.
        BaPrSolleciti.Filtro f = new BaPrSolleciti.Filtro();

        // If the field does not hold a Date, today is used as the limit instead of passing null.
        Object dtScad = txtDtScad.getValue();
        f.setDataScadenza( dtScad instanceof java.util.Date ?
                (java.util.Date)dtScad : new java.util.Date() );
        f.setCategoria   ( txtCategoria.getString() );
        f.setCodSoggetto ( txtSoggIni  .getString() );

        // Converted through DaoNumeric; the tooltip on txtLivMax describes 0 as no level limit.
        f.setLivelloMax (DaoNumeric.toInteger(txtLivMax.getValue()));
        // Null here means no payment-type filter; see getTipiPagamentoSelezionati.
        f.setTipiPagamento(getTipiPagamentoSelezionati());

        return f;
    }

    /**
     * The mask's OK event is the only trigger for a send run.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        invia();
    }

    /**
     * The reset button runs a search and update of its own and does not go through the mask's OK.
     */
    private void cmdAzzeraActionPerformed(ActionEvent e) {
        azzeraLivello();
    }

    /**
     * Fa scattare una nuova elaborazione di invio dei solleciti
     */
    private void invia() {

        // This connection is closed as soon as invia returns, which happens right after
        // w.execute(). The background worker therefore opens its own connection.
        try (Connection conn = DatabaseManager.getConnection()) {
            /*
             * 1) Chiede al processo di individuare le scadenze idonee al sollecito
             *    e di raggrupparle per cliente
             */
            BaPrSolleciti proc = new BaPrSolleciti(conn, daoMask1.getSetupFilter());
            // The same Filtro object is given to both leggiScadenze and costruisciGruppi, so the
            // reading and the grouping see the same parameters.
            BaPrSolleciti.Filtro filtro = getFiltro();

            // The second argument is false here; azzeraLivello calls the same method with true to
            // list entries already reminded.
            DaoList dl = proc.leggiScadenze(filtro, false);
            // Null and empty results are handled alike, with an information message (type 1) and
            // no dialog.
            if (dl == null || dl.size() == 0) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    "Nessuna scadenza aperta trovata per i parametri impostati", 1, false, true);
                return;
            }

            LinkedHashMap<String, BaPrSolleciti.Gruppo> gruppi = proc.costruisciGruppi(filtro, dl);
            // Entries were found but none formed a group; the message lists the possible causes.
            if (gruppi.isEmpty()) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    "Nessun sollecito da inviare: le scadenze trovate risultano gia' saldate, " +
                    "oppure non hanno raggiunto i giorni di attesa previsti, oppure manca " +
                    "il testo di sollecito per il livello richiesto.",
                        1, false, true);
                return;
            }

            /*
             * 2) Mostra il riepilogo all'utente, che potra' escludere qualche
             *    soggetto prima di confermare l'invio
             */
            DaoList anteprima = new DaoList();
            // Column order matters: index 0 (subject) and index 3 (level) are read back from the
            // selected rows to find each group again.
            anteprima.setColumnName(new String[] {"SOGGETTO", "RAGSOC", "EMAIL",
                "LIVELLO", "TESTO", "NSCAD", "TOTALE"});
            for (BaPrSolleciti.Gruppo g : gruppi.values()) {
                // Level and count are boxed as Integer and the total as Double, to match the
                // NUMERIC_INTEGER and AMOUNT column definitions below.
                anteprima.add(new Object[] {
                    g.getCodSogg(), g.getRagSoc(), g.getEmail(), new Integer(g.getLivello()),
                    g.getCodTesto(), new Integer(g.getScadenze().size()), new Double(g.getTotale())
                });
            }

            // The code after setVisible reads isConfirmed and getSelectedData, so the dialog is
            // expected to block until the user closes it.
            DaoShowData s = new DaoShowData(daoMask1.getMainFrame(), true,
                    daoMask1.getConnection(), daoMask1.getSetupFilter());

            s.setTitle("Solleciti da inviare");
            s.getDaoMask().setCaptionCancel("Annulla");
            // The OK caption tells the user whether this run is only a simulation.
            s.getDaoMask().setCaptionOk(chkSimula.isSelected() ? "Conferma simulazione" : "Conferma invio");

            // The seven definitions map one to one, in order, onto the seven anteprima columns.
            s.addColumnDefinition(new DaoTableColumnDefinition("Soggetto",  80, "TEXT"            ));
            s.addColumnDefinition(new DaoTableColumnDefinition("Rag. sociale", 300, "TEXT"        ));
            s.addColumnDefinition(new DaoTableColumnDefinition("E-mail", 200, "TEXT"              ));
            s.addColumnDefinition(new DaoTableColumnDefinition("Livello",   60, "NUMERIC_INTEGER" ));
            s.addColumnDefinition(new DaoTableColumnDefinition("Testo",     80, "TEXT"            ));
            s.addColumnDefinition(new DaoTableColumnDefinition("N. scad.",  60, "NUMERIC_INTEGER" ));
            s.addColumnDefinition(new DaoTableColumnDefinition("Totale",   110, "AMOUNT"          ));

            s.setData(anteprima);
            // Multi-select is what lets the user leave some subjects out of the send.
            s.setMultiselect(true);
            s.setVisible(true, true);

            // Cancelling ends the run silently, with nothing sent and no message.
            if (!s.isConfirmed())
                return;

            /*
             * 3) Ricostruisce la lista dei soggetti confermati
             */
            Vector<Object[]> selrow = s.getSelectedData();
            // Confirming with no row selected is reported and stops here.
            if (selrow == null || selrow.size() == 0) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    "Nessun sollecito selezionato", 1, false, true);
                return;
            }

            // Final so that the anonymous SwingWorker can capture it; it holds only groups the
            // user kept.
            final ArrayList<BaPrSolleciti.Gruppo> daInviare = new ArrayList<BaPrSolleciti.Gruppo>();
            for (Object[] row : selrow) {
                // The key is rebuilt from the row. For example, a row with subject "0000123" and
                // level 2 gives getChiave("0000123", 2), the key under which costruisciGruppi
                // stored that group. A row whose key is not found is skipped without notice.
                String chiave = BaPrSolleciti.Gruppo.getChiave(
                    (String)row[0], DaoNumeric.toInteger(row[3]).intValue());
                BaPrSolleciti.Gruppo g = gruppi.get(chiave);
                if (g != null)
                    daInviare.add(g);
            }

            /*
             * 4) Esegue il vero invio in un thread a parte: la redazione,
             *    il messaggio e l'invio possono durare a lungo
             */
            SwingWorker w = new SwingWorker() {
                // Runs on a worker thread, so the mail loop and its pauses do not freeze the Swing
                // event thread.
                protected Object doInBackground() throws Exception {
                    // The finally block empties the cached fixed entities even when eseguiInvio or
                    // opening the connection throws.
                    try {
                        // A new connection is opened here because the one from invia is already
                        // closed by the time this runs.
                        try (Connection c = DatabaseManager.getConnection()) {
                            eseguiInvio(c, daInviare);
                        }
                    } finally {
                        // Svuota le entita' fisse tenute in cache
                        UtSingletonObjectProvider.removeEnFissi();
                    }
                    return null;
                }

                // Runs on the event thread after doInBackground ends, whether it ended normally or
                // with an exception.
                @Override
                protected void done() {
                    // A prescindere da eventuali anomalie, mostra che l'invio e' terminato
                    daoMask1.setWaitProcessVisibile(false);
                    // The per-subject outcome is in the log window; this dialog only marks the end
                    // of the run.
                    JOptionPane.showInternalMessageDialog(
                            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                            "Invio solleciti terminato.", "Informazioni", JOptionPane.INFORMATION_MESSAGE);
                }
            };

            // The wait indicator is shown before execute and hidden in done, so it stays up for
            // the whole background run.
            daoMask1.setWaitProcessVisibile(true);
            w.execute();

        } catch (Exception e) {
            // Catches only failures up to the point the worker is started; execute returns at
            // once, so errors inside the worker do not reach this block.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
        }
    }

    /**
     * Esegue l'invio vero e proprio, costruendo i valori e la mail
     * per ogni gruppo proveniente dall'anteprima; se l'invio va a buon
     * fine aggiorna il livello di sollecito delle scadenze.
     * <p>
     * Elabora in modalita' simulazione se la casella di spunta lo prevede,
     * con nessun invio e nessun aggiornamento di livello
     * <p>
     * Viene eseguito in un thread a parte perche' puo' impiegare del tempo
     *
     * @param conn     - connessione da utilizzare
     * @param daInviare - gruppi selezionati dall'utente
     */
    private void eseguiInvio(Connection conn, ArrayList<BaPrSolleciti.Gruppo> daInviare) {

        // Read once when the worker starts, so ticking or unticking the box during the run does
        // not change this run.
        boolean simula = chkSimula.isSelected();
        int secondi = DaoNumeric.toInteger(txtSecondi.getValue());

        String ditta = daoMask1.getSetupFilter();
        // This process object uses the worker's connection and is the one that updates the levels
        // after each send.
        BaPrSolleciti proc = new BaPrSolleciti(conn, ditta);

        // The log window's title shows whether the run is a simulation or a real send.
        DaoLogInternalForm log = new DaoLogInternalForm(simula ? "Simulazione invio solleciti" : "Log invio solleciti");
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(log);
        log.setVisible(true);

        // La firma comune a tutte le mail e' quella dell'utente, solo se valorizzata.
        FrwEnUser enUser = new FrwEnUser(DaoSingletonObjectProvider.getJMainFrame().getUsername());
        // With a default of "" and getNotNullString, firma is never null, so the equals check
        // below is enough.
        String firma = DaoString.getNotNullString((String)enUser.GetField("US_FIRMA_EMAIL", ""));

        // Invia le mail. Esegue comunque il ciclo anche in simulazione, come se fosse l'invio
        // vero, cosi' comprende nel log del lavoro eventuali soggetti senza indirizzo di mail,
        // oppure senza testo di sollecito di quel livello.
        for (BaPrSolleciti.Gruppo g : daInviare) {

            // Shared prefix for every log line about this group, e.g. "Sogg. 0000123 - <name> -
            // liv. 2 - 3 scad. - <formatted total>".
            String descr = "Sogg. " + g.getCodSogg() + " - " + g.getRagSoc() + " - liv. " + g.getLivello() + " - "
                    + g.getScadenze().size() + " scad. - " + UtSollecito.formatImporto(g.getTotale());

            // An address of blanks only trims to "" and counts as missing; the line is marked with
            // "***" and the group is skipped.
            if (g.getEmail().trim().equals("")) {
                log.addText("*** " + descr + " - E-MAIL NON PRESENTE\n");
                continue;
            }

            // Cerca il testo di sollecito di quel livello: se manca lo segnala
            // perche' il soggetto non riceve niente
            BaEnTestoSollecito enTesto = new BaEnTestoSollecito(conn, ditta, g.getCodTesto());
            if (!enTesto.Exists()) {
                log.addText("*** " + descr + " - TESTO DI SOLLECITO " + g.getCodTesto() + " NON TROVATO\n");
                continue;
            }

            // Costruisce testo e oggetto effettivi con i dati specifici del soggetto
            ArrayList<String[]> valori = UtSollecito.getValori(g.getRagSoc(), g.getCodSogg(), g.getIndirizzo(),
                g.getPiva(), g.getEmail(), g.getLivello(), g.getScadenze());
            String oggetto = UtSollecito.applica(enTesto.getOggetto(), valori);
            String corpo   = UtSollecito.applica(enTesto.getTesto()  , valori);

            // Allega la firma, se l'utente l'ha impostata
            if (!firma.equals(""))
                corpo = corpo + "<br><br>" + firma;

            // The simulation stops only after the address and text checks and the text build, so
            // those problems still appear in its log. It sends nothing and never calls
            // aggiornaLivello.
            if (simula) {
                log.addText(descr + " - " + g.getEmail() + " - SIMULAZIONE, nessun invio\n");
                continue;
            }
            // Each group has its own try, so one failed send is logged and the loop goes on with
            // the next group.
            try {
                DaoMailSender send = new DaoMailSender(enUser);
                String[] arrRecipient = g.getEmail().split(";");
                for(int xx = 0; xx < arrRecipient.length; xx++) {
                    // skip empty entries, e.g. " " or the blanks in "; ; ;"
                    String curRecipient = DaoString.getNotNullString(arrRecipient[xx]).trim();
                    if (curRecipient.length() > 0) {
                        send.addARecipient(curRecipient);
                    }
                }
                // The level is updated only after send returns without an exception. If
                // aggiornaLivello itself throws, the mail has already gone and the catch logs the
                // error.
                send.send(oggetto, corpo);
                proc.aggiornaLivello(g);
                log.addText(descr + " - " + g.getEmail() + " - OK\n");
                // The pause follows successful sends only. For example, secondi 0 waits 2000 ms
                // and secondi 5 waits 5000 ms.
                Thread.sleep((secondi == 0 ? 2 : secondi) * 1000);
            } catch (Exception ex) {
                // Failures are marked with "***" and carry the exception message next to the
                // subject and address.
                log.addText("*** " + descr + " - " + g.getEmail() + " - " + ex.getMessage() + "\n");
            }
        }

        // Written after every group has been handled, including skipped and failed ones.
        log.addText("\nElaborazione terminata.\n");
    }

    /**
     * Riporta a livello zero le scadenze selezionate in anteprima
     */
    private void azzeraLivello() {
        // Unlike invia, all the work here happens on this thread inside the try, so the connection
        // stays open until the updates are done.
        try (Connection conn = DatabaseManager.getConnection()) {

            BaPrSolleciti proc = new BaPrSolleciti(conn, daoMask1.getSetupFilter());

            // Passing true selects the entries already reminded, as the empty-result message below
            // indicates.
            DaoList dl = proc.leggiScadenze(getFiltro(), true);
            // Nothing to reset: an information message is shown and no dialog opens.
            if (dl == null || dl.size() == 0) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    "Nessuna scadenza gia' sollecitata trovata per i parametri impostati", 1, false, true);
                return;
            }

            // Le ultime due colonne (codice e riga) non sono mostrate nella lista,
            // ma servono per l'azzeramento
            DaoList anteprima = new DaoList();
            anteprima.setColumnName(new String[] {"SOGGETTO", "RAGSOC", "DOCUMENTO",
                "DTSCAD", "SALDO", "LIVELLO", "DTSOLL", "CODICE", "RIGA"});

            for (int n = 0; n < dl.size(); n++) {
                // Document label example: number "125" with series "A" gives "125/A"; an empty
                // series gives just "125".
                String numDoc   = DaoString.getNotNullString(dl.getStringValue(n, "PA_NUMDOC"  ));
                String serieDoc = DaoString.getNotNullString(dl.getStringValue(n, "PA_SERIEDOC"));
                anteprima.add(new Object[] {
                    dl.getStringValue(n, "SO_CODICE" ),
                    dl.getStringValue(n, "SO_RAGSOC" ),
                    numDoc + (serieDoc.equals("") ? "" : "/" + serieDoc),
                    dl.getDateValue  (n, "PAC_DTSCAD"),
                    dl.getValue      (n, "PAC_SALDO" ),
                    dl.getValue      (n, "PAC_LIVSOLL"),
                    dl.getDateValue  (n, "PAC_DTSOLL"),
                    dl.getValue      (n, "PA_CODICE" ),
                    dl.getValue      (n, "PAC_RIGA"  )
                });
            }

            // Same preview pattern as in invia; the code after setVisible relies on the dialog
            // blocking until it is closed.
            DaoShowData s = new DaoShowData(daoMask1.getMainFrame(), true,
                    daoMask1.getConnection(), daoMask1.getSetupFilter());

            s.setTitle("Scadenze da riportare a livello zero");
            s.getDaoMask().setCaptionCancel("Annulla");
            s.getDaoMask().setCaptionOk("Azzera selezionate");

            s.addColumnDefinition(new DaoTableColumnDefinition("Soggetto",  80, "TEXT"            ));
            s.addColumnDefinition(new DaoTableColumnDefinition("Rag. sociale", 280, "TEXT"        ));
            s.addColumnDefinition(new DaoTableColumnDefinition("Documento", 100, "TEXT"           ));
            s.addColumnDefinition(new DaoTableColumnDefinition("Scadenza",   90, "DATE"           ));
            s.addColumnDefinition(new DaoTableColumnDefinition("Saldo",     110, "AMOUNT"         ));
            s.addColumnDefinition(new DaoTableColumnDefinition("Livello",   60, "NUMERIC_INTEGER" ));
            s.addColumnDefinition(new DaoTableColumnDefinition("Ult. sollecito", 90, "DATE"       ));

            s.setData(anteprima);
            s.setMultiselect(true);
            s.setVisible(true, true);

            if (!s.isConfirmed())
                return;

            // Vengono azzerate solo le scadenze selezionate dall'utente
            Vector<Object[]> selrow = s.getSelectedData();
            // Unlike invia, an empty selection returns without a message.
            if (selrow == null || selrow.size() == 0)
                return;

            // Counts only the rows for which azzeraLivello returned true. For example, three rows
            // with one false result report "2 scadenze".
            int n = 0;
            for (Object[] row : selrow) {
                if (proc.azzeraLivello(DaoNumeric.toLong(row[7]), DaoNumeric.toInteger(row[8])))
                    n += 1;
            }

            DaoSingletonObjectProvider.getJMainFrame().showMessage(
                "Livello di sollecito azzerato su " + n + " scadenze.", 3, false, true);

        } catch (Exception e) {
            // Any failure in the search, the dialog or the updates ends up in this single error
            // message (type 2).
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
        }
    }

    /**
     * Cancel on the mask closes this frame.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * Creates, configures and lays out the widgets. Of the mask's events, only Cancel, Load and
     * AfterOk are forwarded; the others are left empty.
     */
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtDtScad = new DaoEdit();
        jLabel2 = new JLabel();
        txtCategoria = new DaoEdit();
        lblDescCat = new DaoLabel();
        jLabel3 = new JLabel();
        txtSoggIni = new DaoEdit();
        lblDescSoggIni = new DaoLabel();
        jLabel5 = new JLabel();
        txtLivMax = new DaoEdit();
        jLabel6 = new JLabel();
        txtSecondi = new DaoEdit();
        jLabel7 = new JLabel();
        jScrollPane1 = new JScrollPane();
        lstTipiPag = new DaoJList<String>();
        chkSimula = new DaoCheckbox();
        cmdAzzera = new DaoButton();

        setIconifiable(true);
        setResizable(true);

        daoMask1.setCaptionCancel("Esci");
        daoMask1.setCaptionOk("Invia");
        daoMask1.setContainerTitle("Invio solleciti clienti");
        daoMask1.setHeplId(6133);
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }

            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Scadenze fino al");

        txtDtScad.setDataType("DATE");
        txtDtScad.setKeyMaskType("DATE");
        // The mask is given both the mandatory flag and the message shown when the date is left
        // empty.
        txtDtScad.setObligatory(true);
        txtDtScad.setObligatoryMessage("Impostare la data limite delle scadenze");
        txtDtScad.setToolTipText("Vengono considerate le scadenze aperte con data non successiva a quella indicata");

        jLabel2.setText("Categoria cliente");

        txtCategoria.setDataType("TEXT");
        // The search id drives the lookup; the link query fills lblDescCat with the description of
        // the chosen category.
        txtCategoria.setIdSearch("CAT_CLI_ALL_ID");
        txtCategoria.setLinkComponent(new DaoLabel[] {lblDescCat});
        txtCategoria.setLinkQueryId("CAT_CLI_ALL_DEC");
        txtCategoria.setToolTipText("Lasciare vuoto per considerare tutte le categorie di clienti");

        jLabel3.setText("Soggetto");

        txtSoggIni.setDataType("TEXT");
        txtSoggIni.setIdSearch("SOGGETTI_CLI");
        txtSoggIni.setLinkComponent(new DaoLabel[] {lblDescSoggIni});
        txtSoggIni.setLinkQueryId("SOGGETTI_CLI_DEC");
        // Subject codes are at most 7 characters and zero-filled, e.g. "123" becomes "0000123".
        txtSoggIni.setMaxLength(7);
        txtSoggIni.setZeroFill(true);

        jLabel5.setText("Livello massimo");

        txtLivMax.setDataType("NUMERIC_INTEGER");
        txtLivMax.setKeyMaskType("NUMERIC_INT");
        txtLivMax.setToolTipText("Non vengono inviati solleciti di livello superiore a quello indicato. Zero = nessun limite.");

        jLabel6.setText("Pausa fra invii (sec.)");

        txtSecondi.setDataType("NUMERIC_INTEGER");
        txtSecondi.setKeyMaskType("NUMERIC_INT");
        txtSecondi.setToolTipText("Secondi di attesa fra un invio e il successivo");

        jLabel7.setText("Tipi pagamento");

        lstTipiPag.setToolTipText("Vengono sollecitate solo le scadenze con uno dei tipi di pagamento selezionati");
        // Entries are shown as checkboxes; caricaTipiPagamento ticks them all with setAllChecked.
        lstTipiPag.setCheckboxMode(true);
        jScrollPane1.setViewportView(lstTipiPag);

        chkSimula.setText("Solo simulazione (non invia le e-mail e non aggiorna il livello di sollecito)");

        cmdAzzera.setAutoLockUnlock(false);
        cmdAzzera.setText("Azzera livello di sollecito...");
        cmdAzzera.setToolTipText("Riporta a zero il livello di sollecito delle scadenze selezionate");
        cmdAzzera.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdAzzeraActionPerformed(e);
            }
        });

        // The layout is set on the mask's content pane, not on the frame, because the mask is what
        // the frame shows.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);

        // Labels sit in one leading column with an 18 px gap before the fields. Level, pause label
        // and pause field share one row, and the 0 to 294 px gap lets that row stretch.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel5)
                            .addComponent(jLabel7))
                        .addGap(18, 18, 18)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtCategoria, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescCat, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtSoggIni, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescSoggIni, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txtDtScad, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(daoMask1Layout.createSequentialGroup()
                                        .addComponent(txtLivMax, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jLabel6)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(txtSecondi, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)))
                                .addGap(0, 294, Short.MAX_VALUE))
                            .addComponent(jScrollPane1)))
                    .addComponent(chkSimula, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdAzzera, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Each label row is baseline-aligned with its fields; the payment-type list is fixed at
        // 110 px high and scrolls inside jScrollPane1.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDtScad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtCategoria, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtSoggIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescSoggIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtLivMax, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(txtSecondi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel7)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(chkSimula, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(cmdAzzera, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(14, Short.MAX_VALUE))
        );

        // The mask fills the frame's center, and pack sizes the frame from the layout's preferred
        // sizes.
        getContentPane().add(daoMask1, "Center");

        pack();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoCheckbox chkSimula;
    private DaoButton cmdAzzera;
    /**
     * Supplies the connection, the setup filter used as company code for BaPrSolleciti and
     * BaEnTestoSollecito, the main frame and the wait indicator.
     */
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JScrollPane jScrollPane1;
    private DaoLabel lblDescCat;
    private DaoLabel lblDescSoggIni;
    /**
     * Holds {code, label} rows; its selected values become the payment-type filter.
     */
    private DaoJList<String> lstTipiPag;
    private DaoEdit txtCategoria;
    /**
     * Due-date limit; getFiltro falls back to today when it holds no Date.
     */
    private DaoEdit txtDtScad;
    private DaoEdit txtLivMax;
    /**
     * Pause in seconds between real sends; 0 is treated as 2 seconds.
     */
    private DaoEdit txtSecondi;
    private DaoEdit txtSoggIni;
    // End of variables declaration//GEN-END:variables
}

/*
 * Shows the sync log and the import/send queues of one shop site in an internal frame, filtered by
 * site, dates, flow, outcome, queue type and free text. The constructor builds the components and
 * fills the combos. The opener's settings (impostaSito, mostraCode, soloErrori) are only stored,
 * and are applied by avvia when the mask raises its load event, so they must be set before that
 * event. avvia adds the Elenca button, sets up both grids, marks the frame ready and queues the
 * first elencaTutto. Every listing, detail lookup, retry, removal and deletion goes through
 * ShPrConsultaLog with the selected site, the company filter and the mask's connection, and each
 * change is followed by a fresh listing.
 */
package it.dao.atlantis.shopify.dialog;

import it.dao.atlantis.shopify.proc.ShPrConsultaLog;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Color;
import java.awt.Component;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Elenco dei log della sincronizzazione Shopify e delle code di import/invio.
 * Filtri: sito, intervallo di date, flusso, esito, testo libero. Due tendine:
 * "Log" (le operazioni, con dettaglio della riga) e "Code" (ordini non importati
 * e giacenze non inviate, riattivabili con "Ritenta"). Dal log e' possibile
 * eliminare le righe piu' vecchie di una data.
 */
public class ShMkLog extends JInternalFrame {

    /**
     * Log grid headers. impostaGrigliaLog addresses the columns by position, and column 0 (hidden
     * Id) is what mostraDettaglioLog reads, so this order must match the order of the fields in
     * each row that ShPrConsultaLog.elencaLog returns.
     */
    private static final String[] COLONNE_LOG =
        {"Id", "Data", "Ora", "Flusso", "Esito", "Riferimento", "Messaggio", "Utente"};
    /**
     * Queue grid headers. Several positions are used directly: 4 is compared with "S" to count
     * exhausted items, 7 is shown as the last error, and 8 and 9 are hidden but read as the key
     * and the type code passed to ritenta and togli.
     */
    private static final String[] COLONNE_CODA =
        {"Tipo", "Riferimento", "Stato", "Tentativi", "Esaurito", "Inserito il", "Ora", "Errore", "Chiave", "Codice tipo"};

    /**
     * Site to preselect, stored by impostaSito and applied once in avvia; null leaves the combo as
     * it was filled.
     */
    private Integer   p_sitoIniziale;
    /**
     * Stored by mostraCode and read only in avvia, where it selects the Code tab.
     */
    private boolean   p_codeIniziale  = false;
    /**
     * Stored by soloErrori and read only in avvia, where it presets the outcome combo to ERRORE.
     */
    private boolean   p_soloErrori    = false;
    /**
     * Becomes true only at the end of avvia. Until then cmbSitoActionPerformed does nothing, so
     * filling or presetting the site combo during setup never starts a listing before the grids
     * and filters are configured.
     */
    private boolean   p_pronto        = false;


    /**
     * Only the components and combos are prepared here. Queries against the mask connection start
     * after the load event.
     */
    public ShMkLog() {
        initComponents();
        // Tendine: siti letti dal database, flussi, esiti e tipi fissi.
        caricaTendine();
    }

    /* ===================================================================== */
    /*  Interfaccia grafica                                                  */
    /* ===================================================================== */

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        cmbSito = new it.dao.beans.DaoCombobox();
        daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
        pnlLog = new javax.swing.JPanel();
        lblDal = new javax.swing.JLabel();
        txtDal = new it.dao.beans.DaoEdit();
        lblAl = new javax.swing.JLabel();
        txtAl = new it.dao.beans.DaoEdit();
        lblFlusso = new javax.swing.JLabel();
        cmbFlusso = new it.dao.beans.DaoCombobox();
        lblEsito = new javax.swing.JLabel();
        cmbEsito = new it.dao.beans.DaoCombobox();
        lblTesto = new javax.swing.JLabel();
        txtTesto = new it.dao.beans.DaoEdit();
        cmdElimina = new javax.swing.JButton();
        lblRigheLog = new javax.swing.JLabel();
        scrLog = new javax.swing.JScrollPane();
        tblLog = new it.dao.beans.DaoTable();
        lblDettaglioLog = new javax.swing.JLabel();
        scrDettaglioLog = new javax.swing.JScrollPane();
        txtDettaglioLog = new javax.swing.JTextArea();
        pnlCode = new javax.swing.JPanel();
        lblTipo = new javax.swing.JLabel();
        cmbTipo = new it.dao.beans.DaoCombobox();
        lblRigheCoda = new javax.swing.JLabel();
        cmdRitenta = new javax.swing.JButton();
        cmdTogli = new javax.swing.JButton();
        lblNotaCoda = new javax.swing.JLabel();
        scrCoda = new javax.swing.JScrollPane();
        tblCoda = new it.dao.beans.DaoTable();
        lblDettaglioCoda = new javax.swing.JLabel();
        scrDettaglioCoda = new javax.swing.JScrollPane();
        txtDettaglioCoda = new javax.swing.JTextArea();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Log sincronizzazioni Shopify");
        daoMask1.setShowOkButton(false);
        // Only the cancel and load events are forwarded. The other mask events are left empty
        // because the OK button is hidden and no search is used.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Sito");

        cmbSito.setToolTipText("Siti Shopify della ditta, anche non attivi");
        // A change of site relists both tabs, but only once p_pronto is set.
        cmbSito.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbSitoActionPerformed(evt);
            }
        });

        lblDal.setText("Dal");

        txtDal.setDataType("DATE");
        txtDal.setDbFieldName("LOG_DAL");
        txtDal.setKeyMaskType("DATE");

        lblAl.setText("Al");

        txtAl.setDataType("DATE");
        txtAl.setDbFieldName("LOG_AL");
        txtAl.setKeyMaskType("DATE");

        lblFlusso.setText("Flusso");

        lblEsito.setText("Esito");

        lblTesto.setText("Testo");

        txtTesto.setAllCaps(false);
        txtTesto.setDbFieldName("LOG_TESTO");
        txtTesto.setToolTipText("Cercato nel messaggio, nel riferimento (codice articolo, ordine) e nell'id Shopify");

        cmdElimina.setText("Elimina piu' vecchi di...");
        cmdElimina.setToolTipText("Elimina le righe del log di questo sito precedenti a una data");
        cmdElimina.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdEliminaActionPerformed(evt);
            }
        });

        lblRigheLog.setText("Righe: -");

        scrLog.setViewportView(tblLog);

        lblDettaglioLog.setText("Dettaglio della riga selezionata");

        txtDettaglioLog.setColumns(80);
        txtDettaglioLog.setEditable(false);
        txtDettaglioLog.setLineWrap(true);
        txtDettaglioLog.setRows(8);
        txtDettaglioLog.setWrapStyleWord(true);
        scrDettaglioLog.setViewportView(txtDettaglioLog);

        javax.swing.GroupLayout pnlLogLayout = new javax.swing.GroupLayout(pnlLog);
        pnlLog.setLayout(pnlLogLayout);
        pnlLogLayout.setHorizontalGroup(
            pnlLogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlLogLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlLogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlLogLayout.createSequentialGroup()
                        .addComponent(lblDal)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtDal, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lblAl)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtAl, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lblFlusso)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmbFlusso, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lblEsito)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmbEsito, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(pnlLogLayout.createSequentialGroup()
                        .addComponent(lblTesto)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtTesto, javax.swing.GroupLayout.PREFERRED_SIZE, 300, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lblRigheLog)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(cmdElimina, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(scrLog, javax.swing.GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE)
                    .addComponent(lblDettaglioLog)
                    .addComponent(scrDettaglioLog, javax.swing.GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlLogLayout.setVerticalGroup(
            pnlLogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlLogLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlLogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblDal)
                    .addComponent(txtDal, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblAl)
                    .addComponent(txtAl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblFlusso)
                    .addComponent(cmbFlusso, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsito)
                    .addComponent(cmbEsito, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlLogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblTesto)
                    .addComponent(txtTesto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblRigheLog)
                    .addComponent(cmdElimina, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(scrLog, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblDettaglioLog)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scrDettaglioLog, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The Log tab is added first, so it is the one shown unless avvia selects pnlCode.
        daoTabbedPane1.addTab("Log", pnlLog);

        lblTipo.setText("Tipo");

        lblRigheCoda.setText("Elementi: -");

        cmdRitenta.setText("Ritenta");
        cmdRitenta.setToolTipText("Rimette gli elementi selezionati da ritentare al prossimo giro (tentativi azzerati)");
        cmdRitenta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRitentaActionPerformed(evt);
            }
        });

        cmdTogli.setText("Togli dalla coda");
        cmdTogli.setToolTipText("Toglie gli elementi selezionati dalla coda: non verranno piu' ritentati");
        cmdTogli.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdTogliActionPerformed(evt);
            }
        });

        // The note repeats the warning also used in the removal confirmation: a removed order is
        // not picked up again by this window.
        lblNotaCoda.setText("Ordini non importati e giacenze non inviate. Un ordine tolto dalla coda non viene piu' importato: si recupera con 'Reimporta ordine' da Gestione sito.");

        scrCoda.setViewportView(tblCoda);

        lblDettaglioCoda.setText("Errore dell'elemento selezionato");

        txtDettaglioCoda.setColumns(80);
        txtDettaglioCoda.setEditable(false);
        txtDettaglioCoda.setLineWrap(true);
        txtDettaglioCoda.setRows(6);
        txtDettaglioCoda.setWrapStyleWord(true);
        scrDettaglioCoda.setViewportView(txtDettaglioCoda);

        javax.swing.GroupLayout pnlCodeLayout = new javax.swing.GroupLayout(pnlCode);
        pnlCode.setLayout(pnlCodeLayout);
        pnlCodeLayout.setHorizontalGroup(
            pnlCodeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlCodeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCodeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlCodeLayout.createSequentialGroup()
                        .addComponent(lblTipo)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmbTipo, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lblRigheCoda)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(cmdRitenta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdTogli, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(lblNotaCoda)
                    .addComponent(scrCoda, javax.swing.GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE)
                    .addComponent(lblDettaglioCoda)
                    .addComponent(scrDettaglioCoda, javax.swing.GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCodeLayout.setVerticalGroup(
            pnlCodeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlCodeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCodeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblTipo)
                    .addComponent(cmbTipo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblRigheCoda)
                    .addComponent(cmdRitenta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdTogli, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblNotaCoda)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(scrCoda, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblDettaglioCoda)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scrDettaglioCoda, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Code", pnlCode);

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(18, 18, 18)
                        .addComponent(cmbSito, javax.swing.GroupLayout.PREFERRED_SIZE, 320, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 940, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(cmbSito, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The mask fills the frame. The Elenca button is added to the mask later, in avvia, not
        // here.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Chiusura della finestra.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        // The only way this window closes itself: the cancel button is labelled "Chiudi" and the
        // OK button is hidden.
        dispose();
    }

    /**
     * Caricamento: pulsante "Elenca", data di inizio di default, impostazioni
     * delle griglie e primo elenco.
     */
    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        // Setup runs on the load event rather than in the constructor, so the values given to
        // impostaSito, mostraCode and soloErrori between construction and display are the ones
        // applied. Later calls to those setters are not read again.
        avvia();
    }

    private void cmbSitoActionPerformed(java.awt.event.ActionEvent evt) {
        // Al cambio del sito si rielenca solo dopo l'avvio della maschera.
        if (p_pronto) {
            // Reloads both tabs for the newly chosen site with the current filters.
            elencaTutto();
        }
    }

    private void cmdEliminaActionPerformed(java.awt.event.ActionEvent evt) {
        eliminaVecchi();
    }

    private void cmdRitentaActionPerformed(java.awt.event.ActionEvent evt) {
        // false means reset the selected queue items for retry.
        interveniCoda(false);
    }

    private void cmdTogliActionPerformed(java.awt.event.ActionEvent evt) {
        // true means remove the selected queue items from the queue.
        interveniCoda(true);
    }


    /* ===================================================================== */
    /*  API per chi apre la finestra                                         */
    /* ===================================================================== */

    /** Imposta il sito mostrato all'apertura (se presente fra quelli della ditta). */
    public void impostaSito(Integer sito) {
        // Only stored. avvia passes it to cmbSito.setValue, so it has effect only if called before
        // the load event.
        p_sitoIniziale = sito;
    }

    /** Apre sulla tendina "Code" invece che su "Log". */
    public void mostraCode() {
        p_codeIniziale = true;
    }

    /** Apre con il filtro esito impostato su "Errore". */
    public void soloErrori() {
        p_soloErrori = true;
    }


    /* ===================================================================== */
    /*  Avvio e tendine                                                      */
    /* ===================================================================== */

    private void caricaTendine() {
        // Siti Shopify della ditta, compresi i disattivati.
        String ditta = DaoSingletonObjectProvider.getSetupFilter();
        // A connection opened just for this read and closed by try-with-resources. Everything
        // after the load event uses the mask's connection from connessione() instead.
        try (Connection conn = DatabaseManager.getConnection()) {
            // Sites are filtered by the company setup filter and sorted by code. Inactive sites
            // are kept, only labelled differently.
            DaoQuery dq = new DaoQuery(conn,
                "SELECT SHY_CODICE, SHY_DESCR, SHY_ATTIVO FROM SITI_SHOPIFY WHERE SHY_FILTER = ? ORDER BY SHY_CODICE");
            dq.addParameter(1, ditta);
            DaoList dl = dq.getDaoList();
            // Two parallel arrays: index z holds the label and the Integer code of the same site,
            // so the combo shows the text while getValue returns the code.
            Object[] descrizioni = new Object[dl.size()];
            Object[] codici      = new Object[dl.size()];
            for (int z = 0; z < dl.size(); z++) {
                Integer codice = DaoNumeric.toInteger(dl.getValue(z, 0));
                codici[z] = codice;
                // Example: code 3, description "Outlet  ", flag "N" gives "3 - Outlet (non
                // attivo)". Only a trimmed "S" counts as active; null or any other flag adds the
                // suffix.
                descrizioni[z] = codice + " - " + DaoString.getNotNullString(dl.getValue(z, 1)).trim()
                    + ("S".equals(DaoString.getNotNullString(dl.getValue(z, 2)).trim()) ? "" : " (non attivo)");
            }
            cmbSito.setListData(descrizioni);
            cmbSito.setListValue(codici);
        } catch (Exception ex) {
            // On failure the site combo stays unfilled, but the fixed combos below are still
            // filled.
            messaggio("Lettura dei siti Shopify non riuscita: " + ex.getMessage(), 2);
        }

        // Labels and values are parallel arrays. elencaLog receives the value, not the label, and
        // "Tutti" sends the empty entry.
        cmbFlusso.setListData(new Object[] {"Tutti", "Connessione", "Prodotti", "Giacenze",
                                            "Ordini", "Evasioni", "Primo allineamento"});
        cmbFlusso.setListValue(new Object[] {"", "CONNESSIONE", "PRODOTTI", "GIACENZE",
                                             "ORDINI", "EVASIONI", "ALLINEAMENTO"});
        // "ERRORE" is also the value avvia selects for soloErrori and the text RendererEsito
        // paints red.
        cmbEsito.setListData(new Object[] {"Tutti", "OK", "Avviso", "Errore"});
        cmbEsito.setListValue(new Object[] {"", "OK", "AVVISO", "ERRORE"});
        // ORDINE or GIACENZA is passed to ShPrConsultaLog.elencaCoda as the queue type filter.
        cmbTipo.setListData(new Object[] {"Tutti", "Ordini", "Giacenze"});
        cmbTipo.setListValue(new Object[] {"", "ORDINE", "GIACENZA"});
    }

    private void avvia() {
        // Pulsante "Elenca" nella barra della maschera.
        JButton butElenca = new JButton();
        butElenca.setText("Elenca");
        butElenca.setToolTipText("Rilegge il log e le code del sito con i filtri indicati");
        butElenca.setMaximumSize(new java.awt.Dimension(130, 32));
        // The icon must be on the classpath: a null resource URL makes the ImageIcon constructor
        // throw, which would stop the rest of avvia.
        butElenca.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/arrow_refresh.png")));
        butElenca.addActionListener(e -> elencaTutto());
        daoMask1.addButton(butElenca, true);

        // Data di inizio di default: sette giorni fa.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -7);
        txtDal.setValue(new java.sql.Date(c.getTimeInMillis()));

        // Presets are applied after the combos were filled in the constructor. Any action event
        // from this setValue is ignored because p_pronto is still false.
        if (p_sitoIniziale != null) {
            cmbSito.setValue(p_sitoIniziale);
        }
        if (p_soloErrori) {
            cmbEsito.setValue("ERRORE");
        }
        // Selects the panel itself, not a tab index.
        if (p_codeIniziale) {
            daoTabbedPane1.setSelectedComponent(pnlCode);
        }

        // Selezione singola e ordinamento cliccando le intestazioni.
        tblLog.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblLog.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblLog.setSortable(true);
        // Adjusting events are skipped, so the detail is read from the database once per settled
        // selection, not at every step of a drag.
        tblLog.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) mostraDettaglioLog();
        });

        /*
         * Coda: selezione multipla, si puo' ritentare o togliere in blocco.
         */
        tblCoda.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tblCoda.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblCoda.setSortable(true);
        tblCoda.getSelectionModel().addListSelectionListener(e -> {
            // This detail is built from the grid's own cells with no database read.
            if (!e.getValueIsAdjusting()) mostraDettaglioCoda();
        });

        // Griglie vuote con le colonne pronte (verranno ricostruite al caricamento).
        impostaGrigliaLog(new Vector<Object[]>());
        impostaGrigliaCoda(new Vector<Object[]>());

        // Set only after the grids are configured, so a site change from now on relists into ready
        // tables.
        p_pronto = true;
        // Queued on the event thread, so the first listing runs after the load handler has
        // returned rather than inside it.
        SwingUtilities.invokeLater(this::elencaTutto);
    }

    /**
     * Code of the selected site, or null when none is selected. Every listing and action below
     * stops on null.
     */
    private Integer sito() {
        return DaoNumeric.toInteger(cmbSito.getValue());
    }

    /**
     * Read from the singleton provider on each call. It is the same company filter caricaTendine
     * used to load the sites.
     */
    private String ditta() {
        return DaoSingletonObjectProvider.getSetupFilter();
    }

    /**
     * The mask owns this connection: it is used for every query after load and is never closed
     * here.
     */
    private Connection connessione() {
        return daoMask1.getConnection();
    }


    /* ===================================================================== */
    /*  Elenchi                                                              */
    /* ===================================================================== */

    private void elencaTutto() {
        // The log is read first, then the queue. Each method catches its own exceptions, so a
        // failed log read still lets the queue load.
        elencaLog();
        elencaCoda();
    }

    private void elencaLog() {
        Integer sito = sito();
        // The detail is cleared before any reload, because the selected row is about to be
        // replaced.
        txtDettaglioLog.setText("");
        if (sito == null) {
            // With no site, the grid is reset to headers only, without a query.
            impostaGrigliaLog(new Vector<Object[]>());
            return;
        }
        try {
            // Conferma i valori scritti nei campi prima di leggerli.
            daoMask1.commitDaoEdit();
            // Any value that is not a Date, such as an empty field, is passed as null.
            java.util.Date dal = txtDal.getValue() instanceof java.util.Date
                ? (java.util.Date) txtDal.getValue() : null;
            java.util.Date al = txtAl.getValue() instanceof java.util.Date
                ? (java.util.Date) txtAl.getValue() : null;
            // Flow and outcome pass the combo values wrapped in getNotNullString, so they are
            // never null. The text filter goes as typed, keeping its case because txtTesto is not
            // all-caps.
            Vector<Object[]> righe = ShPrConsultaLog.elencaLog(
                connessione(), ditta(), sito, dal, al,
                DaoString.getNotNullString(cmbFlusso.getValue()),
                DaoString.getNotNullString(cmbEsito.getValue()),
                txtTesto.getString());
            impostaGrigliaLog(righe);
            // Example: 5000 rows give "Righe: 5000 (limite raggiunto: restringere i filtri)",
            // while 4999 rows give just "Righe: 4999". The number 5000 is used only for this
            // label.
            lblRigheLog.setText(righe.size() >= 5000
                ? "Righe: " + righe.size() + " (limite raggiunto: restringere i filtri)"
                : "Righe: " + righe.size());
        } catch (Exception ex) {
            // On failure the grid keeps its previous rows and the count label is not updated.
            messaggio("Lettura del log non riuscita: " + ex.getMessage(), 2);
        }
    }

    private void elencaCoda() {
        Integer sito = sito();
        // Same flow as elencaLog, but with no date fields to commit and only the type filter.
        txtDettaglioCoda.setText("");
        if (sito == null) {
            impostaGrigliaCoda(new Vector<Object[]>());
            return;
        }
        try {
            Vector<Object[]> righe = ShPrConsultaLog.elencaCoda(
                connessione(), ditta(), sito, DaoString.getNotNullString(cmbTipo.getValue()));
            impostaGrigliaCoda(righe);
            // Conta gli elementi con tentativi esauriti.
            int esauriti = 0;
            for (Object[] r : righe) {
                // Only an element equal to the String "S" counts. Example: column 4 values "S",
                // "N", "S" give "Elementi: 3, di cui 2 non piu' ritentati (tentativi esauriti)".
                if ("S".equals(r[4])) esauriti++;
            }
            lblRigheCoda.setText("Elementi: " + righe.size()
                + (esauriti > 0 ? ", di cui " + esauriti + " non piu' ritentati (tentativi esauriti)" : ""));
        } catch (Exception ex) {
            // On failure the grid keeps its previous content.
            messaggio("Lettura delle code non riuscita: " + ex.getMessage(), 2);
        }
    }

    /* ===================================================================== */
    /*  Dettagli                                                             */
    /* ===================================================================== */

    /** Dettaglio della riga di log selezionata (la colonna Id e' nascosta, prima). */
    private void mostraDettaglioLog() {
        int r = tblLog.getSelectedRow();
        // -1 means no selection. The column check also covers a model with no columns, where
        // column 0 could not be read.
        if (r < 0 || tblLog.getModel().getColumnCount() <= 0) {
            txtDettaglioLog.setText("");
            return;
        }
        // The Id stays in the model even though its column is hidden at width 0. A value that is
        // not a Number throws ClassCastException, which the catch below reports as a read failure.
        Object id = tblLog.getModel().getValueAt(r, 0);
        try {
            txtDettaglioLog.setText(id == null ? ""
                : ShPrConsultaLog.dettaglioLog(connessione(), ditta(), ((Number) id).longValue()));
            // Moves the caret to the start, so a long detail shows from the top.
            txtDettaglioLog.setCaretPosition(0);
        } catch (Exception ex) {
            // Errors are written into the detail area rather than a popup, because this runs on
            // every selection change.
            txtDettaglioLog.setText("Lettura del dettaglio non riuscita: " + ex.getMessage());
        }
    }

    /** Dettaglio della riga di coda selezionata: mostra l'ultimo errore. */
    private void mostraDettaglioCoda() {
        int r = tblCoda.getSelectedRow();
        // The full ten-column model is required. Anything narrower, such as a model without the
        // key and type columns, clears the area instead.
        if (r < 0 || tblCoda.getModel().getColumnCount() <= 9) {
            txtDettaglioCoda.setText("");
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Example output: "Tipo: Ordini", "Riferimento: 1001", "Chiave: 55", then the status line,
        // then the last error after a blank line.
        sb.append("Tipo: ").append(valore(tblCoda, r, 0)).append('\n');
        sb.append("Riferimento: ").append(valore(tblCoda, r, 1)).append('\n');
        sb.append("Chiave: ").append(valore(tblCoda, r, 8)).append('\n');
        // Example: Stato "ERRORE", tentativi 5, Esaurito "S" gives "Stato: ERRORE, tentativi 5
        // (esauriti: non si ritenta piu')".
        sb.append("Stato: ").append(valore(tblCoda, r, 2))
          .append(", tentativi ").append(valore(tblCoda, r, 3))
          .append("S".equals(valore(tblCoda, r, 4)) ? " (esauriti: non si ritenta piu')" : "")
          .append('\n');
        sb.append("\nUltimo errore:\n").append(valore(tblCoda, r, 7));
        txtDettaglioCoda.setText(sb.toString());
        txtDettaglioCoda.setCaretPosition(0);
    }

    /**
     * togli true removes the selected items and false resets them for retry. Both paths ask for
     * confirmation, call ShPrConsultaLog once per selected row, report how many succeeded and
     * relist.
     */
    private void interveniCoda(boolean togli) {
        Integer sito = sito();
        int[] sel = tblCoda.getSelectedRows();
        // A site, at least one selected row, and the ten-column model are all required, because
        // columns 8 and 9 are read below.
        if (sito == null || sel.length == 0 || tblCoda.getModel().getColumnCount() <= 9) {
            messaggio("Selezionare gli elementi della coda", 1);
            return;
        }
        // The count in the question is the number of selected rows, not the number that will
        // actually change.
        String domanda = togli
            ? "Togliere dalla coda " + sel.length + " elementi?\n"
              + "Non verranno piu' ritentati: un ordine tolto si recupera solo con "
              + "'Reimporta ordine' da Gestione sito."
            : "Rimettere da ritentare " + sel.length + " elementi?\n"
              + "Verranno ripresi al prossimo import ordini o invio delle giacenze in coda.";
        // Any answer other than Yes, including closing the dialog, cancels with no change.
        if (JOptionPane.showConfirmDialog(this, domanda,
                togli ? "Togli dalla coda" : "Ritenta",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        int fatti = 0;
        try {
            // Each row sends its hidden type code (column 9) and key (column 8). Rows are handled
            // one at a time, each in its own call.
            for (int r : sel) {
                String tipo = valore(tblCoda, r, 9);
                String idLoc = valore(tblCoda, r, 8);
                boolean ok = togli
                    ? ShPrConsultaLog.togli(connessione(), ditta(), sito, tipo, idLoc)
                    : ShPrConsultaLog.ritenta(connessione(), ditta(), sito, tipo, idLoc);
                // Only calls that return true are counted. Example: 3 rows selected and 2 calls
                // true gives "Rimessi da ritentare: 2".
                if (ok) fatti++;
            }
        } catch (Exception ex) {
            // An exception ends the loop. Rows handled before it stay handled, and the count
            // message below still reports them.
            messaggio("Operazione non riuscita: " + ex.getMessage(), 2);
        }
        messaggio((togli ? "Tolti dalla coda: " : "Rimessi da ritentare: ") + fatti, 3);
        // Both grids are reloaded so changed states and removed items show. The current selection
        // is lost.
        elencaTutto();
    }

    /** Cancella le righe di log del sito precedenti a una data (chiede conferma). */
    private void eliminaVecchi() {
        Integer sito = sito();
        if (sito == null) {
            messaggio("Scegliere il sito", 1);
            return;
        }
        // Strict parsing: setLenient(false) makes a day such as 31/02 a parse error instead of
        // rolling it into the next month.
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        f.setLenient(false);
        Calendar c = Calendar.getInstance();
        // The proposed default is the day 90 days before today.
        c.add(Calendar.DATE, -90);
        // With no selection values the dialog shows a text field and returns the typed String, or
        // null when cancelled.
        String risposta = (String) JOptionPane.showInputDialog(this,
            "Eliminare le righe del log di questo sito con data precedente al (gg/mm/aaaa):",
            "Elimina log vecchio", JOptionPane.QUESTION_MESSAGE, null, null, f.format(c.getTime()));
        // Cancel or a blank answer ends here with nothing deleted and no relisting.
        if (risposta == null || risposta.trim().length() == 0) return;
        java.util.Date data;
        try {
            data = f.parse(risposta.trim());
        } catch (java.text.ParseException ex) {
            messaggio("Data non valida: " + risposta, 1);
            return;
        }
        try {
            // Rows are counted first, so the confirmation can state how many will go. Zero shows a
            // message and stops before any delete.
            int n = ShPrConsultaLog.contaLogPrecedenti(connessione(), ditta(), sito, data);
            if (n == 0) {
                messaggio("Nessuna riga del log precedente al " + f.format(data), 3);
                return;
            }
            // This second confirmation uses the warning icon. Any answer but Yes returns without
            // deleting or relisting.
            if (JOptionPane.showConfirmDialog(this,
                    "Eliminare " + n + " righe del log con data precedente al "
                    + f.format(data) + "?\nL'operazione non si puo' annullare.",
                    "Elimina log vecchio", JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
                return;
            }
            // The count shown is the one returned by the delete itself, not n.
            int eliminate = ShPrConsultaLog.eliminaLogPrecedenti(connessione(), ditta(), sito, data);
            messaggio("Righe del log eliminate: " + eliminate, 3);
        } catch (Exception ex) {
            messaggio("Eliminazione non riuscita: " + ex.getMessage(), 2);
        }
        // Only the log is relisted, since deletion does not touch the queues. This runs after a
        // delete or an error, not after the early returns above.
        elencaLog();
    }

    /* ===================================================================== */
    /*  Griglie                                                              */
    /* ===================================================================== */

    /**
     * Imposta il modello della griglia log: colonna Id nascosta, renderer di
     * data/ora, renderer di esito colorato.
     */
    private void impostaGrigliaLog(Vector<Object[]> righe) {
        // With no rows, a header-only DefaultTableModel still provides the eight columns addressed
        // below. A DaoVectorTableModel is built only when there is data.
        if (righe.isEmpty()) {
            tblLog.setModel(new DefaultTableModel(COLONNE_LOG, 0));
        } else {
            DaoVectorTableModel model = new DaoVectorTableModel(righe);
            model.setColumnsName(COLONNE_LOG);
            tblLog.setModel(model);
        }

        // Hiding, widths and renderers are applied again on every call, to the columns of the
        // model just set.
        TableColumnModel cm = tblLog.getColumnModel();
        nascondi(cm.getColumn(0));   // Id: serve solo al dettaglio della riga
        // A new date or time renderer is created on each call, each with its own setup lookup
        // through connessione().
        larghezza(cm.getColumn(1),  85).setCellRenderer(renderer("DATE"));
        larghezza(cm.getColumn(2),  70).setCellRenderer(renderer("TIME"));
        larghezza(cm.getColumn(3), 105);
        // Outcome cells get the coloring renderer. Each other column only gets a width.
        larghezza(cm.getColumn(4),  70).setCellRenderer(new RendererEsito());
        larghezza(cm.getColumn(5), 150);
        larghezza(cm.getColumn(6), 520);
        larghezza(cm.getColumn(7),  80);
        tblLog.repaint();
    }

    /** Griglia coda: colonne chiave/codicetipo nascoste, il resto come a schermo. */
    private void impostaGrigliaCoda(Vector<Object[]> righe) {
        // Same rule as the log grid: an empty vector still yields all ten headers, so columns 8
        // and 9 exist to hide.
        if (righe.isEmpty()) {
            tblCoda.setModel(new DefaultTableModel(COLONNE_CODA, 0));
        } else {
            DaoVectorTableModel model = new DaoVectorTableModel(righe);
            model.setColumnsName(COLONNE_CODA);
            tblCoda.setModel(model);
        }

        TableColumnModel cm = tblCoda.getColumnModel();
        larghezza(cm.getColumn(0),  70);                                       // Tipo
        larghezza(cm.getColumn(1), 170);                                       // Riferimento
        larghezza(cm.getColumn(2),  80);                                       // Stato
        larghezza(cm.getColumn(3),  65);                                       // Tentativi
        larghezza(cm.getColumn(4),  65);                                       // Esaurito
        larghezza(cm.getColumn(5),  85).setCellRenderer(renderer("DATE"));     // Inserito il
        larghezza(cm.getColumn(6),  70).setCellRenderer(renderer("TIME"));     // Ora
        larghezza(cm.getColumn(7), 450);                                       // Errore
        // Hidden, but still in the model for valore(), which interveniCoda and mostraDettaglioCoda
        // read.
        nascondi(cm.getColumn(8));                                             // Chiave
        nascondi(cm.getColumn(9));                                             // Codice tipo
        tblCoda.repaint();
    }

    /**
     * Bounds of 30 to 2000 keep the column resizable by the user and undo any zero bounds. The
     * column is returned so a renderer can be chained onto it.
     */
    private static TableColumn larghezza(TableColumn c, int larghezza) {
        c.setMinWidth(30);
        c.setMaxWidth(2000);
        c.setPreferredWidth(larghezza);
        return c;
    }

    /**
     * Zero minimum, maximum and preferred width keep the column invisible and prevent it from
     * being dragged open, while the model still holds its data.
     */
    private static void nascondi(TableColumn c) {
        c.setMinWidth(0);
        c.setMaxWidth(0);
        c.setPreferredWidth(0);
    }

    /**
     * Builds a renderer for DATE or TIME values with the company's setup provider. It calls
     * connessione() twice, once for the renderer and once for the provider.
     */
    private DaoTableCellRenderer renderer(String tipo) {
        DaoTableCellRenderer r = new DaoTableCellRenderer(connessione());
        r.setColDataType(tipo);
        r.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(
            connessione(), ditta()));
        return r;
    }

    /** Renderer dell'esito: ERRORE in rosso, AVVISO in arancio. */
    private static class RendererEsito extends DefaultTableCellRenderer {
        /**
         * Colors only the outcome column, where impostaGrigliaLog installs it. All other styling
         * comes from DefaultTableCellRenderer.
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Trimmed so padded values such as "ERRORE  " still match.
            String v = value == null ? "" : value.toString().trim();
            // Selected rows keep the selection colors. Otherwise the foreground is reset on every
            // call, because the same component paints every cell and would carry a red or orange
            // color over to the next one.
            if (!isSelected) {
                c.setForeground("ERRORE".equals(v) ? new Color(190, 0, 0)
                    : "AVVISO".equals(v) ? new Color(200, 110, 0) : table.getForeground());
            }
            return c;
        }
    }


    /** Valore (trim) della cella nella riga indicata. */
    private static String valore(javax.swing.JTable t, int riga, int colonna) {
        // Reads from the model with the given row index and returns "" for null, so comparisons
        // such as "S".equals never meet null.
        Object v = t.getModel().getValueAt(riga, colonna);
        return v == null ? "" : v.toString().trim();
    }

    /** Messaggio mostrato tramite la finestra principale. */
    private static void messaggio(String testo, int icona) {
        // Every message goes through the main frame, with the icon code passed unchanged. The two
        // booleans are the same in every call from this class.
        DaoSingletonObjectProvider.getJMainFrame().showMessage(testo, icona, false, true);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoMask daoMask1;
    private it.dao.beans.DaoTabbedPane daoTabbedPane1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel lblAl;
    private javax.swing.JLabel lblDal;
    private javax.swing.JLabel lblDettaglioCoda;
    private javax.swing.JLabel lblDettaglioLog;
    private javax.swing.JLabel lblEsito;
    private javax.swing.JLabel lblFlusso;
    private javax.swing.JLabel lblNotaCoda;
    private javax.swing.JLabel lblRigheCoda;
    private javax.swing.JLabel lblRigheLog;
    private javax.swing.JLabel lblTesto;
    private javax.swing.JLabel lblTipo;
    private javax.swing.JPanel pnlCode;
    private javax.swing.JPanel pnlLog;
    private javax.swing.JScrollPane scrCoda;
    private javax.swing.JScrollPane scrDettaglioCoda;
    private javax.swing.JScrollPane scrDettaglioLog;
    private javax.swing.JScrollPane scrLog;
    private javax.swing.JButton cmdElimina;
    private javax.swing.JButton cmdRitenta;
    private javax.swing.JButton cmdTogli;
    private it.dao.beans.DaoCombobox cmbEsito;
    private it.dao.beans.DaoCombobox cmbFlusso;
    private it.dao.beans.DaoCombobox cmbSito;
    private it.dao.beans.DaoCombobox cmbTipo;
    private it.dao.beans.DaoTable tblCoda;
    private it.dao.beans.DaoTable tblLog;
    private it.dao.beans.DaoEdit txtAl;
    private it.dao.beans.DaoEdit txtDal;
    private javax.swing.JTextArea txtDettaglioCoda;
    private javax.swing.JTextArea txtDettaglioLog;
    private it.dao.beans.DaoEdit txtTesto;
    // End of variables declaration//GEN-END:variables
}

/*
 * Lists cash-regime collection and payment entries in a registration date range, previews them,
 * and generates transfer entries that move part of the linked suspense-account amounts to economic
 * accounts. On load the date range is set to the fiscal year, the grid model is built and the
 * transfer causale is read from the fixed codes. The list button fills p_dataList and the grid,
 * which then starts with every row selected. OK runs elabora on the selected rows inside one
 * transaction and then reloads the list. Selecting a row builds an HTML preview of that entry in a
 * background worker, guarded by a shared flag.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnCntPrimanota;
import it.dao.atlantis.base.data.entity.BaEnPrimanotaLink;
import it.dao.atlantis.base.data.entity.BaEnRegistrazionePN;
import it.dao.atlantis.base.proc.BaPrRegimeCassa;
import it.dao.atlantis.base.util.RiferimentiReg;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.DatabaseManager;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Maschera per la riconciliazione di incassi / pagamenti in regime di cassa
 */
public class BaMkRiconciliazioneRegimeCassa
    extends JInternalFrame {

  /**
   * Grid model created on load and reused for every reload; its column names are set only there.
   */
  private DaoVectorResultSetTableModel p_model;
  /**
   * Connection of the mask, used for listing and for the date cell renderer; generation in elabora
   * uses the transaction's own connection instead.
   */
  private Connection p_connection;
  /**
   * Setup filter of the mask, passed to the listing query and used as the key of the registration
   * plan.
   */
  private String p_filter = "";
  private String p_esercizio = "";
  /**
   * Last list loaded; elabora reads the selected grid rows by index from it, so its row order must
   * match the grid's. elencaRegistrazioni also checks it to decide whether to ask before
   * reloading.
   */
  private DaoList p_dataList;
  /**
   * True until the first non-null load has set the column widths and renderers, so that setup runs
   * only once.
   */
  private boolean p_gridSetup = true;
  /**
   * Cleared while a preview worker builds its HTML; a selection that arrives meanwhile finds it
   * false and shows no preview.
   */
  private boolean p_semaforoOk = true;
  /**
   * Causale used for every generated entry; when it is empty the OK button is disabled at load.
   */
  private String p_causaleGiro = "";

  public BaMkRiconciliazioneRegimeCassa() {
    initComponents();
  }

  /**
   * Builds the mask: a selection tab with the two date fields, the result grid, and a read-only
   * HTML pane below it for previews.
   */
  private void initComponents() { //GEN-BEGIN:initComponents

    daoMask1 = new DaoMask();
    jScrollPane1 = new JScrollPane();
    daoTable1 = new DaoTable();
    daoTabbedPane1 = new DaoTabbedPane();
    jPanel1 = new JPanel();
    jLabel1 = new JLabel();
    txtDtDa = new DaoEdit();
    jLabel2 = new JLabel();
    txtDtA = new DaoEdit();
    jPanel6 = new JPanel();
    jScrollPane2 = new JScrollPane();
    txtHtmlPane = new JEditorPane();

    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);

    daoMask1.setCaptionCancel("Esci");
    daoMask1.setCaptionOk("Elabora");
    daoMask1.setContainerTitle("Riconciliazione incassi / pagamenti");
    daoMask1.setFirstComponentFocus(txtDtDa);
    daoMask1.setHeplId(4181);
    daoMask1.setHorizontalDimension(80.0);
    // Only Cancel, Load and AfterOk are forwarded; the other mask events are ignored.
    daoMask1.addDaoListener(new DaoMaskEventListener() {
      public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {}
      public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {}
      public void daoEventCancel(DaoMaskEventCancel evt) {
        daoMask1DaoEventCancel(evt);
      }
      public void daoEventLoad(DaoMaskEventLoad evt) {
        daoMask1DaoEventLoad(evt);
      }
      public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
        daoMask1DaoEventAfterOk(evt);
      }
      public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {}
      public void daoEventReady(DaoMaskEventReady evt) {}
    });

    // A double click on a row opens that registration, the same action as the Apri Registrazione
    // button.
    daoTable1.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        daoTable1MouseClicked(evt);
      }
    });

    jScrollPane1.setViewportView(daoTable1);

    jLabel1.setText("Da data registrazione");

    // Bound to DTDOCINI; together with txtDtA it bounds the registration dates that are listed.
    txtDtDa.setDataType("DATE");
    txtDtDa.setDbFieldName("DTDOCINI");
    txtDtDa.setKeyMaskType("DATE");

    jLabel2.setText("A data registrazione");

    txtDtA.setDataType("DATE");
    txtDtA.setDbFieldName("DTDOCFIN");
    txtDtA.setKeyMaskType("DATE");

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(jPanel1Layout.createSequentialGroup()
                  .addContainerGap()
                  .addComponent(jLabel1)
                  .addGap(19, 19, 19)
                  .addComponent(txtDtDa, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jLabel2)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(txtDtA, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                  .addContainerGap(222, Short.MAX_VALUE))
        );
    jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(jPanel1Layout.createSequentialGroup()
                  .addContainerGap()
                  .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(txtDtDa, GroupLayout.PREFERRED_SIZE,
                                          GroupLayout.DEFAULT_SIZE,
                                          GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2)
                            .addComponent(txtDtA, GroupLayout.PREFERRED_SIZE,
                                          GroupLayout.DEFAULT_SIZE,
                                          GroupLayout.PREFERRED_SIZE))
                  .addContainerGap())
        );

    daoTabbedPane1.addTab("Selezioni", jPanel1);

    // Filled by showAnteprimaReg with the HTML of the selected entry; the user cannot edit it.
    txtHtmlPane.setEditable(false);
    txtHtmlPane.setBackground(new Color(220, 220, 220));
    txtHtmlPane.setBorder(null);
    txtHtmlPane.setContentType("text/html");
    jScrollPane2.setViewportView(txtHtmlPane);

    GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
    jPanel6.setLayout(jPanel6Layout);
    jPanel6Layout.setHorizontalGroup(
        jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGap(0, 0, Short.MAX_VALUE)
        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 706,
                                Short.MAX_VALUE))
        );
    jPanel6Layout.setVerticalGroup(
        jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGap(0, 133, Short.MAX_VALUE)
        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 107,
                                Short.MAX_VALUE))
        );

    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
        daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(daoMask1Layout.createSequentialGroup()
                  .addContainerGap()
                  .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE,
                                          GroupLayout.DEFAULT_SIZE,
                                          Short.MAX_VALUE)
                            .addComponent(jScrollPane1)
                            .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE,
                                          GroupLayout.DEFAULT_SIZE,
                                          Short.MAX_VALUE))
                  .addContainerGap())
        );
    daoMask1Layout.setVerticalGroup(
        daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING,
                  daoMask1Layout.createSequentialGroup()
                  .addContainerGap()
                  .addComponent(daoTabbedPane1, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 161,
                                Short.MAX_VALUE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE)
                  .addContainerGap())
        );

    getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

    pack();
  } //GEN-END:initComponents

  /**
   * Generation needs at least one selected row. Afterwards the list is reloaded without asking,
   * and the old preview is cleared.
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
    if (daoTable1.getSelectedRows().length > 0) {
      elabora();
      elencaRegistrazioni(false);
      txtHtmlPane.setText("");
    }
    else {
      JOptionPane.showMessageDialog(daoMask1.
                                    getMainFrame(),
                                    "Nessuna registrazione selezionata!",
                                    "Attenzione", JOptionPane.WARNING_MESSAGE);
    }
  }

  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
    eventLoad();
  }

  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
    dispose();
  }

  /**
   * Only a double click opens the entry; single clicks just change the selection and so the
   * preview.
   */
  private void daoTable1MouseClicked(MouseEvent evt) {
    if (evt.getClickCount() == 2) {
      apriRegistrazione();
    }
  }

  /**
   * Runs once when the mask loads. It prepares the grid and buttons, and it caches the connection,
   * filter, fiscal year and transfer causale that the other methods read.
   */
  private void eventLoad() {

    Main mn = (Main) daoMask1.getMainFrame();

    // The default range is the whole fiscal year of the main frame.
    txtDtDa.setValue(mn.getDtIniEsercizio());
    txtDtA.setValue(mn.getDtFinEsercizio());

    daoTable1.setRowSelectionAllowed(true);
    daoTable1.setColumnSelectionAllowed(false);
    // Row 0 is selected before any data is loaded; setData later selects every row.
    daoTable1.getSelectionModel().setSelectionInterval(0, 0);
    daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Multiple selection lets the user drop rows from the batch, since elabora processes only the
    // selected rows.
    daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    p_model = new DaoVectorResultSetTableModel();

    p_model.setColumnsName(new String[] {
                           "Data reg.", "N. reg.", "Causale", "Descr. causale",
                           "Num. doc.", "/", "Data Doc.",
                           "Valuta", "Note"}
                           );

    // Each selection change previews the first selected row, so selectAll in setData also triggers
    // a preview of row 0.
    daoTable1.getSelectionModel().addListSelectionListener(e -> {
      if (daoTable1.getSelectedRow() > -1) {
        showAnteprimaReg(daoTable1.getSelectedRow());
      }
    });

    JButton but = new JButton();
    but.setText("Elenca Registrazioni");
    but.setMaximumSize(new java.awt.Dimension(160, 32));
    but.setToolTipText("Elenca registrazioni per cui generare giroconto su conto economico");
    but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_funnel.png")));
    daoMask1.addButton(but, true);
    // The explicit list button passes true, so a reload over an already loaded list asks for
    // confirmation.
    but.addActionListener(e -> {
      elencaRegistrazioni(true);
    });

    but = new JButton();
    but.setText("Apri Registrazione");
    but.setMaximumSize(new java.awt.Dimension(160, 32));
    but.setToolTipText("Apre la registrazione della riga selezionata");
    but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")));
    daoMask1.addButton(but, true);
    but.addActionListener(e -> {
      apriRegistrazione();
    });

    p_connection = daoMask1.getConnection();
    p_filter = daoMask1.getSetupFilter();
    p_esercizio = mn.getEsercizio();

    // Reads REG_CASSA_CAUS_GIRO from the fixed codes; a null becomes an empty string and blanks
    // are trimmed.
    p_causaleGiro = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("REG_CASSA_CAUS_GIRO", "")).trim();
    if(p_causaleGiro.equals("")) {
      DaoSingletonObjectProvider.getJMainFrame().
        showMessage("Causale giroconto non definita in 'Codici Fissi'",1,false,true);
      // Queued on the event thread so the OK button is disabled after the load handler returns;
      // listing and previews stay available.
      SwingUtilities.invokeLater(() -> daoMask1.getOkButton().setEnabled(false));
    }
  }

  /**
   * Elenca le registrazioni di incasso / pagamento da riconciliare
   * nell'intervallo di date selezionato
   */
  private void elencaRegistrazioni(boolean controllaSeGiaElaborata) {

    // Asks only on a user request and only when a non-empty list is loaded. Only an explicit No
    // keeps the current list; closing the dialog continues with the reload.
    if(controllaSeGiaElaborata && p_dataList != null && p_dataList.size() > 0) {
      int res = JOptionPane.showConfirmDialog(this.daoMask1,
          "Rielaborare la lista registrazioni?",
          "Informazioni",
          JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE);
      if (res == JOptionPane.NO_OPTION) return;
    }

    // Replaces p_dataList with the rows for the selected date range; a null result makes setData
    // clear the grid.
    p_dataList = BaPrRegimeCassa.getRegistrazioniIncassoDaRiconciliare(p_connection, p_filter, p_esercizio,
        (Date)txtDtDa.getValue(),
        (Date)txtDtA.getValue());

    setData(p_dataList);
  }

  /**
   * Reads the registration number and date from grid columns 1 and 0 of the first selected row,
   * and opens that entry in the desktop pane. With no selection it does nothing.
   */
  private void apriRegistrazione() {

    int sel = daoTable1.getSelectedRow();
    if (sel != -1) {
      Long nReg = DaoNumeric.toLong(daoTable1.getModel().getValueAt(sel, 1));
      Date data = (Date) (daoTable1.getModel().getValueAt(sel, 0));
      UtUtilDoc.openPN(UtSingletonObjectProvider.getMainframe().getDesktopPane(), p_esercizio, nReg, data);
    }
  }

  /**
   * Loads the rows into the grid and selects them all, so by default OK processes every listed
   * entry. A null list clears the grid instead.
   */
  private void setData(Vector<Object[]> data) {
    if (data != null) {

      p_model.setData(data);
      daoTable1.setModel(p_model);

      if (p_gridSetup) {
        p_gridSetup = false;

        // One date renderer is shared by the registration-date and document-date columns, 0 and 6.
        DaoTableCellRenderer tbrDate = new DaoTableCellRenderer(p_connection);
        tbrDate.setColDataType("DATE");
        tbrDate.setSysSetupProvider(daoMask1.getSysSetupProvider());

        // data reg
        daoTable1.getColumnModel().getColumn(0).setPreferredWidth(90);
        daoTable1.getColumnModel().getColumn(0).setCellRenderer(tbrDate);
        // num reg
        daoTable1.getColumnModel().getColumn(1).setPreferredWidth(70);
        // causale
        daoTable1.getColumnModel().getColumn(2).setPreferredWidth(80);
        // descr causale
        daoTable1.getColumnModel().getColumn(3).setPreferredWidth(250);
        // num doc
        daoTable1.getColumnModel().getColumn(4).setPreferredWidth(80);
        // Column 5 holds the "/" document series part.
        daoTable1.getColumnModel().getColumn(5).setPreferredWidth(40);
        // data doc
        daoTable1.getColumnModel().getColumn(6).setPreferredWidth(90);
        daoTable1.getColumnModel().getColumn(6).setCellRenderer(tbrDate);
        // valuta
        daoTable1.getColumnModel().getColumn(7).setPreferredWidth(60);
        // note
        daoTable1.getColumnModel().getColumn(8).setPreferredWidth(350);

        // colonna nascosta
        daoTable1.getColumnModel().getColumn(9).setMinWidth(0);
        daoTable1.getColumnModel().getColumn(9).setMaxWidth(0);
        daoTable1.getColumnModel().getColumn(9).setPreferredWidth(0);

      }

      daoTable1.selectAll();

    }
    else {

      // Clearing: the model receives a placeholder row of nine empty cells, which is then removed
      // from the same vector.
      Vector < Object[] > vt = new Vector < Object[] > ();
      vt.add(new String[9]);
      p_model.setData(vt);
      daoTable1.setModel(p_model);
      vt.remove(0);

    }
  }

  /**
   * Sulle registrazioni selezionate genera giroconti con data registrazione
   * uguale a quella del saldo della partita correlata
   * Ricalcola proporzionalmente i rettifiche di ogni registrazione
   */
  private void elabora() {

    // Selected grid indexes are used directly as row indexes into p_dataList.
    int[] sel = daoTable1.getSelectedRows();
    // Decimals used for the final rounding of every generated amount.
    int nDec = daoMask1.getSysSetupProvider().getNumDecimalAmount();
    // Turns false as soon as any generated entry or link fails to save; the whole transaction is
    // then rolled back at the end.
    boolean commitTrans = true;

    // All entries, links and the plan are written in one transaction. If it cannot begin, nothing
    // is generated and no message is shown.
    DaoSafeTransaction trans = new DaoSafeTransaction();
    if (trans.beginTransaction()) {
      try {

        Connection conn = trans.getConnection();
        // Collects every generated entry, to be written as references of the registration plan
        // after the loop.
        ArrayList <RiferimentiReg> listaReg = new ArrayList < RiferimentiReg > ();

        boolean result = true;
        for (int z = 0; z < sel.length; z++) {

          // dati saldo partita
          Date dtRegSaldoPartita = (Date) p_dataList.getValue(sel[z], "PNT_DATREG");
          Long nRegSaldoPartita = DaoNumeric.toLong(p_dataList.getValue(sel[z], "PNT_NUMREG"));
          // Currency and exchange rate of the settling entry are copied to every entry generated
          // for it.
          Integer codValutaSaldoPartita = DaoNumeric.toInteger(p_dataList.getValue(sel[z], "PNT_VALUTA"));
          Double cambioSaldoPartita = DaoNumeric.toDouble(p_dataList.getValue(sel[z], "PNT_CAMBIO"));

          /// scandisco i totali saldati da questa registrazione
          DaoQuery dqSaldo = new DaoQuery(conn,
            "SELECT PP.PP_CODPART,        PP.PP_SEGNO,        SUM(PP.PP_PAGATO) PAGATO,        SUM(PP.PP_PAGATOVAL) PAGATOVAL FROM PRI_NOTA_PART PP WHERE PP.PP_FILTER = ? AND   PP.PP_ESERCIZIO = ? AND   PP.PP_DATREG = ? AND   PP.PP_NUMREG = ? GROUP BY PP.PP_CODPART, PP.PP_SEGNO ");
          // The query sums the paid amounts of the settling entry per partita and sign, so each
          // partita and sign pair is handled once.
          dqSaldo.addParameter(1, daoMask1.getSetupFilter());
          dqSaldo.addParameter(2, p_esercizio);
          dqSaldo.addParameter(3, dtRegSaldoPartita);
          dqSaldo.addParameter(4, nRegSaldoPartita);
          DaoList dlSaldo = dqSaldo.getDaoList();
          for (int kkPart = 0; kkPart < dlSaldo.size(); kkPart++) {

            // Paid totals in fiscal-year and foreign currency. When the foreign total is zero, the
            // fiscal-year amounts are used throughout this partita.
            Double totPagato = DaoNumeric.toDouble(dlSaldo.getValue(kkPart, "PAGATO"));
            Double totPagatoVal = DaoNumeric.toDouble(dlSaldo.getValue(kkPart, "PAGATOVAL"));
            String segno = DaoString.getNotNullString(dlSaldo.getValue(kkPart, "PP_SEGNO"));

            // mi baso sull'importo in euro se la valuta è dell'esercizio, altrimenti su quella in valuta
            boolean valutaEsercizio = (totPagatoVal.doubleValue() == 0);

            /// dati partita legata
            DaoQuery dqPart = new DaoQuery(conn,
              "SELECT T.PA_ESERCIZIO,        T.PA_NUMREG,        T.PA_DATREG,        P.PAC_DARE,        P.PAC_AVERE,        P.PAC_DAREV,        P.PAC_AVEREV FROM PARTITE_T T   INNER JOIN PARTITE_C P           ON T.PA_FILTER = P.PAC_FILTER          AND T.PA_CODICE = P.PAC_CODICE WHERE T.PA_FILTER = ? AND   T.PA_CODICE = ? ");
            // Loads the partita header joined to all its lines, to measure the total due and to
            // find the originating entry.
            dqPart.addParameter(1, daoMask1.getSetupFilter());
            dqPart.addParameter(2, dlSaldo.getValue(kkPart, "PP_CODPART"));
            DaoList dlPart = dqPart.getDaoList();
            String sumColumn = "";
            Double totScad = 0.0;
              // The partita total is taken from the side opposite the payment sign: sign A
              // measures against DARE, any other sign against AVERE.
              if (segno.equals("A")) {
              sumColumn = valutaEsercizio ? "PAC_DARE" : "PAC_DAREV";
            }
            else {
              sumColumn = valutaEsercizio ? "PAC_AVERE" : "PAC_AVEREV";
            }
            // Sums the chosen column over all partita lines, rounded to 2 decimals.
            totScad = DaoNumeric.toDouble(dlPart.sumColumn(sumColumn, 2));

            //percentuale di quanto pagato rispetto al totale della partita
            BigDecimal percSaldo = new BigDecimal(100).
                multiply(new BigDecimal( (valutaEsercizio ? totPagato : totPagatoVal)
                .doubleValue()));
            // percSaldo = 100 × paid / total, with 10 decimals HALF_UP. For example, 300 paid on a
            // 1200 partita gives 25.0000000000.
            percSaldo = percSaldo.divide(new BigDecimal(totScad.doubleValue()), 10,
                                         RoundingMode.HALF_UP);

            // The header fields repeat on every joined row, so the originating entry's year,
            // number and date are read from row 0.
            String partitaEserc = DaoString.getNotNullString(dlPart.getValue(0, "PA_ESERCIZIO"));
            Long partitaNReg = DaoNumeric.toLong(dlPart.getValue(0, "PA_NUMREG"));
            Date partitaDtReg = (Date) (dlPart.getValue(0, "PA_DATREG"));

            /// dati registrazione legata
            String sql =
              "SELECT PNC.PNC_CONTO, P.PC_CODICE,        SUM(PNC.PNC_IMPDAR) DARE,        SUM(PNC.PNC_IMPAVE) AVERE,        SUM(PNC.PNC_IMPDARV) DAREV,        SUM(PNC.PNC_IMPAVEV) AVEREV FROM PRI_NOTA_C PNC   INNER JOIN PDC P           ON (PNC.PNC_FILTER = P.PC_FILTER          AND PNC.PNC_CONTO = P.PC_CODPDC_REGCAS) WHERE PNC.PNC_FILTER = ? AND   PNC.PNC_ESERCIZIO = ? AND   PNC.PNC_NUMREG = ? AND   PNC.PNC_DATREG = ? " +
                "AND   TRIM(COALESCE(PC_CODPDC_REGCAS,'')) <> '' " +
                "GROUP BY PNC.PNC_CONTO, P.PC_CODICE ";

            // Finds the lines of the originating entry on accounts that a chart account names as
            // its cash-regime account. PNC_CONTO is that suspense account and PC_CODICE is the
            // economic account mapped to it; blank mappings are excluded.
            DaoQuery dqFatt = new DaoQuery(conn, sql);
            dqFatt.addParameter(1, daoMask1.getSetupFilter());
            dqFatt.addParameter(2, partitaEserc);
            dqFatt.addParameter(3, partitaNReg);
            dqFatt.addParameter(4, partitaDtReg);
            DaoList dlFatt = dqFatt.getDaoList();

            String colFatt = "";
            String colFattVal = "";
            // Original amounts are read on the same side as the payment sign: D reads the DARE
            // columns, any other sign the AVERE columns.
            if (segno.equals("D")) {
              colFatt = "DARE";
              colFattVal = "DAREV";
            }
            else {
              colFatt = "AVERE";
              colFattVal = "AVEREV";
            }

            // One generated entry per suspense and economic account pair of the originating entry.
            for (int kkFatt = 0; kkFatt < dlFatt.size(); kkFatt++) {

              String contoSosp = DaoString.getNotNullString(dlFatt.getValue(kkFatt, "PNC_CONTO"));
              String contoEcon = DaoString.getNotNullString(dlFatt.getValue(kkFatt, "PC_CODICE"));
              Double valore = DaoNumeric.toDouble(dlFatt.getValue(kkFatt, colFatt));
              Double valoreVal = DaoNumeric.toDouble(dlFatt.getValue(kkFatt, colFattVal));

              // applico la percentuale in euro e in valuta
              Double newValore = DaoMath.round( new BigDecimal(valore.doubleValue()).
                      multiply(percSaldo).divide(new BigDecimal(100),2,RoundingMode.HALF_UP).
                      doubleValue(), nDec);

              // Both amounts are multiplied by percSaldo, divided by 100 at 2 decimals HALF_UP,
              // then rounded to nDec. For example, 1000.00 at 25% gives 250.00, and a zero
              // currency amount stays zero.
              Double newValoreVal = DaoMath.round( new BigDecimal(valoreVal.doubleValue()).
                      multiply(percSaldo).divide(new BigDecimal(100),2,RoundingMode.HALF_UP).
                      doubleValue(), nDec);

              /////// creo la registrazione di regolarizzazione
              BaDaPrimanota pnt = new BaDaPrimanota(conn, p_esercizio, daoMask1.getSetupFilter());

              // Registration and competence dates are those of the settling entry, not those of
              // the originating one.
              pnt.setDatReg(dtRegSaldoPartita);
              pnt.setDatComp(dtRegSaldoPartita);
              pnt.setCausale(p_causaleGiro);
              pnt.setNote("Giroconto regime cassa rif. " + nRegSaldoPartita +
                          " del " +
                          UtSingletonObjectProvider.getDateFormatter().format(dtRegSaldoPartita));
              // A transfer entry of type E carries no document number, date, series or totals.
              pnt.setTipoRegistrazione("E");
              pnt.setNumDoc("");
              pnt.setDatDoc(null);
              pnt.setSerieDoc("");
              pnt.setTipoMerce("");
              pnt.setTotDoc(new Double(0));
              pnt.setTotDocValuta(new Double(0));
              pnt.setValuta(codValutaSaldoPartita);
              pnt.setCambio(cambioSaldoPartita);

              Hashtable < String, Object > ht = new Hashtable < String, Object > ();
              ht = new Hashtable < String, Object > ();
              // The first line posts to the economic account on the side named by the sign: D
              // gives DARE and A gives AVERE.
              ht.put("PNC_CONTO", contoEcon);
              ht.put("PNC_SOGGETTO", "");
              ht.put("PNC_CODIVA", "");
              ht.put("PNC_IMPON", new Double(0));
              ht.put("PNC_IMPONV", new Double(0));
              ht.put("PNC_TIPMERCE", "");
              ht.put("PNC_NOTE", "");
              ht.put("PNC_NUMGIO", new Long(0L));
              // ATTENZIONE!!!
              // considero nella registrazione la posizione di dare/avere e
              //li scarico nel conto sospeso con la posizione opposta
              ht.put("PNC_IMPDAR", segno.equals("D") ? newValore : new Double(0));
              ht.put("PNC_IMPDARV", segno.equals("D") ? newValoreVal : new Double(0));
              ht.put("PNC_IMPAVE", segno.equals("A") ? newValore : new Double(0));
              ht.put("PNC_IMPAVEV", segno.equals("A") ? newValoreVal : new Double(0));
              pnt.rowAddCorpo(ht);

              ht = new Hashtable < String, Object > ();
              // The second line posts the same amounts to the suspense account on the opposite
              // side, so the entry balances.
              ht.put("PNC_CONTO", contoSosp);
              ht.put("PNC_SOGGETTO", "");
              ht.put("PNC_CODIVA", "");
              ht.put("PNC_IMPON", new Double(0));
              ht.put("PNC_IMPONV", new Double(0));
              ht.put("PNC_TIPMERCE", "");
              ht.put("PNC_NOTE", "");
              ht.put("PNC_NUMGIO", new Long(0L));
              // ATTENZIONE!!!
              // considero nella registrazione la posizione di dare/avere e
              //li scarico nel conto sospeso con la posizione opposta
              ht.put("PNC_IMPDAR", segno.equals("A") ? newValore : new Double(0));
              ht.put("PNC_IMPDARV", segno.equals("A") ? newValoreVal : new Double(0));
              ht.put("PNC_IMPAVE", segno.equals("D") ? newValore : new Double(0));
              ht.put("PNC_IMPAVEV", segno.equals("D") ? newValoreVal : new Double(0));
              pnt.rowAddCorpo(ht);

              // Saves the entry; its number is known only afterwards, and it is used for the link
              // and the plan references.
              result = pnt.recAdd();
              long numReg = pnt.getNumReg();

              // collegamento con la registrazione correlata
              BaEnPrimanotaLink enLnk = new BaEnPrimanotaLink(conn,
                daoMask1.getSetupFilter(),
                p_esercizio,
                numReg,
                dtRegSaldoPartita,
                "RGCS");
              // Link of type RGCS from the new entry to the settling entry; both use the settling
              // date as their registration date.
              enLnk.SetField("PNTL_ESERCIZIO", p_esercizio);
              enLnk.SetField("PNTL_NUMREG", numReg);
              enLnk.SetField("PNTL_DATREG", dtRegSaldoPartita);
              enLnk.SetField("PNTL_TIPO", "RGCS");
              enLnk.SetField("PNTLL_ESERCIZIO", p_esercizio);
              enLnk.SetField("PNTLL_NUMREG", nRegSaldoPartita);
              enLnk.SetField("PNTLL_DATREG", dtRegSaldoPartita);

              result = result && enLnk.Save();

              // riferimenti per il piano registrazioni
              RiferimentiReg rif = new RiferimentiReg(p_esercizio, numReg, dtRegSaldoPartita);
              // Added for each entry created; the plan is only written when commitTrans stays
              // true.
              listaReg.add(rif);

              // A single failed entry or link is enough to roll back the whole batch.
              commitTrans = commitTrans && result;

            } // per ogni riga di fatturato

          } //per ogni partita saldata

        } // per ogni registrazione scelta

        // A plan is saved even when no entry was generated, for example when the originating
        // entries have no mapped suspense lines.
        if (commitTrans) {

          // registro il piano delle registrazioni generate
          Integer nPiano = BaEnCntPrimanota.getNewCodice(conn, p_filter);
          // Gets a new plan code for the filter, then saves a header with a description and the
          // current date, then the references to every generated entry.
          BaEnCntPrimanota cnt = new BaEnCntPrimanota(conn, p_filter, nPiano);

          cnt.SetField("CP_NUM", nPiano);
          cnt.SetField("CP_DESCR", "Giroconti per regime per cassa");
          cnt.SetField("CP_DATA", new Date());
          if (cnt.Save()) {
            cnt.salvaRiferimenti(listaReg);
          }
          else {
            // Throwing here sends control to the catch, which rolls back all generated entries.
            throw new Exception("Salvataggio piano registrazioni non riuscito.");
          }

          trans.commit();
          DaoSingletonObjectProvider.getJMainFrame().
              showMessage("Operazione eseguita. Generato piano registrazioni n. " + nPiano, 3, false,
                          true);
        }
        else {
          // Nothing generated in this run is kept; the user gets a single error dialog.
          trans.rollback();
          JOptionPane.showMessageDialog(this.daoMask1,
              "Errore durante la generazione. Nessuna registrazione generata.",
              "Errore",
              JOptionPane.ERROR_MESSAGE);
        }
      }
      catch (Exception ex) {
        // Any exception, including a failed plan save, shows its message and undoes the whole
        // batch.
        DaoSingletonObjectProvider.getJMainFrame().
            showMessage("Errore. " + ex.getMessage(), 2, false, true);
        trans.rollback();
      }
    }
  }

  /**
   * Builds the HTML of a grid row's entry on a SwingWorker thread, using its own connection that
   * is closed when the worker finishes.
   */
  private void showAnteprimaReg(int selectedRow) {
    SwingWorker w = new SwingWorker() {
      protected Object doInBackground() throws Exception {
        try (Connection conn = DatabaseManager.getConnection()) {
          // Skips the request while another preview holds the flag, so rapid selection changes do
          // not start overlapping renders.
          if (p_semaforoOk) {
            p_semaforoOk = false;

            // Number and date come from grid columns 1 and 0 of the row index captured at
            // selection time.
            Long nReg = DaoNumeric.toLong(daoTable1.getModel().getValueAt(selectedRow, 1));
            Date data = (Date) (daoTable1.getModel().getValueAt(selectedRow, 0));

            txtHtmlPane.setText(BaEnRegistrazionePN.getHtmlRighe(
              conn,
              daoMask1.getSetupFilter(), nReg, data,
              p_esercizio, 50));

            p_semaforoOk = true;
          }
        } finally {
          // removeEnFissi is called on the provider every time, even when the preview was skipped
          // or failed.
          UtSingletonObjectProvider.removeEnFissi();
        }
        return null;
      }
    };
    w.execute();
  }

  //GEN-BEGIN:variables
  private DaoMask daoMask1;
  private DaoTabbedPane daoTabbedPane1;
  private DaoTable daoTable1;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JPanel jPanel1;
  private JPanel jPanel6;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  /**
   * Upper bound of the registration date range, preset to the end of the fiscal year on load.
   */
  protected DaoEdit txtDtA;
  /**
   * Lower bound of the registration date range, preset to the start of the fiscal year on load.
   */
  protected DaoEdit txtDtDa;
  private JEditorPane txtHtmlPane;
  //GEN-END:variables
}

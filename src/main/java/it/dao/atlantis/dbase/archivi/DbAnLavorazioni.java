/*
 * Builds an internal frame for maintaining records of the LAVORAZIONI_DB_T table, each with a list
 * of detail rows stored in LAVORAZIONI_DB_C. initComponents creates the widgets and lays them out
 * first; the constructor then binds the DaoAnagrafica header and the DaoChild detail grid to their
 * tables, joined through LD_CODICE and LDP_CODICE. Each edit field names its own column with
 * setDbFieldName, so the Dao components move values between widgets and columns without code here.
 * Two handlers add behavior: the row button saves the current detail row, and the before-print
 * event opens a DbMkStpLavorazioni frame limited to the code shown.
 */
package it.dao.atlantis.dbase.archivi;

import it.dao.atlantis.dbase.dialog.DbMkStpLavorazioni;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.util.DaoSingletonObjectProvider;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Anagrafica delle lavorazioni
 */
public class DbAnLavorazioni extends JInternalFrame {

  /**
   * Must call initComponents before any binding, because the grid column definitions below refer
   * to txtCorpoPrest, lblCorpoDescr and the other detail widgets, which are still null until
   * initComponents creates them.
   */
  public DbAnLavorazioni() {
    initComponents();
    // legami tra componenti ed elementi del database
    DaoData dd = new DaoData();
    // Header table for the record; the header edit fields (LD_CODICE, LD_DESCR, LD_COSTOFISSO,
    // LD_NOTE) are columns of this table.
    dd.setTable("LAVORAZIONI_DB_T");
    // A single-column key, so the value typed in txtCodice alone identifies a header record.
    dd.setPrimaryKeyFld(new String[]{
        "LD_CODICE"
      });
    dd.setSetupFilterField("LD_FILTER");
    // Hands the header definition to the DaoAnagrafica container that hosts the whole form.
    daoAnagrafica1.setDaoData(dd);
    DaoDataChild ddc = new DaoDataChild();
    // Detail table holding the rows shown in the "Prestazioni" tab.
    ddc.setTable("LAVORAZIONI_DB_C");
    // A composite key: the parent code plus a row number, so one header code can own many rows,
    // told apart by LDP_RIGA.
    ddc.setPrimaryKeyFld(new String[]{
        "LDP_CODICE", "LDP_RIGA"
      });
    // Rows are listed by LDP_RIGA, the same column used as the numerator and as the second key
    // part, so grid order follows row numbering.
    ddc.setOrderField(new String[]{
        "LDP_RIGA"
      });
    ddc.setNumeratorField("LDP_RIGA");
    // Joins child to parent: the header's LD_CODICE value is matched against LDP_CODICE; for
    // example, header code L01 relates to the detail rows whose LDP_CODICE is L01.
    ddc.addLinkField("LD_CODICE", "LDP_CODICE");
    ddc.setSetupFilterField("LDP_FILTER");
    // Must be set before the column definitions below so the grid has a data source for those
    // columns.
    daoChild1.setDataChild(ddc);
    // Each definition ties a detail widget to a grid column with a title, a width in pixels and a
    // type; widths here add up to 120 + 320 + 30 + 80 + 80 + 80 = 710.
    daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoPrest,
        "Codice", 120, "TEXT", 0));
    // The description, unit, cost and fixed-cost columns take their values from labels that
    // txtCorpoPrest fills through its link query, not from fields the user types into.
    daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(lblCorpoDescr,
        "Descrizione", 320, "TEXT", 0));
    daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(lblCorpoUm, "UM",
        30, "TEXT", 0));
    daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(lblCorpoCosto, "Costo",
        80, "TEXT", 0));
    daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(lblCorpoCostoFisso, "Costo F.",
        80, "TEXT", 0));
    // The quantity column uses the QTA type, the same data type set on txtCorpoQta, while the
    // other five columns use TEXT.
    daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoQta, "Qta",
        80, "QTA", 0));

  }

  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">
  private void initComponents() {

    // Generated section: object creation, property setup and GroupLayout trees; the constructor's
    // bindings rely on every field created here.
    daoEdit1 = new DaoEdit();
    jPanel2 = new JPanel();
    daoAnagrafica1 = new DaoAnagrafica();
    jLabel1 = new JLabel();
    txtCodice = new DaoEdit();
    jLabel2 = new JLabel();
    txtDescr = new DaoEdit();
    jLabel4 = new JLabel();
    txtCostoFisso = new DaoEdit();
    daoTabbedPane1 = new DaoTabbedPane();
    daoChild1 = new DaoChild();
    jLabel3 = new JLabel();
    txtCorpoPrest = new DaoEdit();
    lblCorpoDescr = new DaoLabel();
    jLabel5 = new JLabel();
    lblCorpoUm = new DaoLabel();
    jLabel6 = new JLabel();
    txtCorpoQta = new DaoEdit();
    cmdSalvaRiga = new DaoButton();
    jLabel7 = new JLabel();
    lblCorpoCosto = new DaoLabel();
    jLabel8 = new JLabel();
    lblCorpoCostoFisso = new DaoLabel();
    jPanel3 = new JPanel();
    jScrollPane2 = new JScrollPane();
    jScrollPane1 = new JScrollPane();
    txtNote = new DaoEditArea();

    javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(
      jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGap(0, 100, Short.MAX_VALUE)
    );
    jPanel2Layout.setVerticalGroup(
      jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGap(0, 100, Short.MAX_VALUE)
    );

    // Header container setup: window title, the field focused first in query mode (the code) and
    // the one focused first in edit mode (the description), plus the search id matching the header
    // table name.
    daoAnagrafica1.setContainerTitle("Lavorazioni");
    daoAnagrafica1.setFocusFirstInterroga(txtCodice);
    daoAnagrafica1.setFocusFirstVaria(txtDescr);
    daoAnagrafica1.setHeplId(1856);
    daoAnagrafica1.setIdSearch("LAVORAZIONI_DB_T");
    // Of all the listener callbacks, only before-print does work; the rest have empty bodies
    // because the interface requires them.
    daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
      // Delegates to daoAnagrafica1DaoEventBeforePrint, which opens the print frame for the
      // current code.
      public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
        daoAnagrafica1DaoEventBeforePrint(evt);
      }
      public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
      }
      public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
      }
      public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
      }
      public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
      }
      public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
      }
      public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
      }
      public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
      }
      public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
      }
      public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
      }
      public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
      }
      public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
      }
      public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
      }
      public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
      }
      public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
      }
      public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
      }
      public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
      }
      public void daoEventLoad(DaoAnagEventLoad evt) {
      }
      public void daoEventUnload(DaoAnagEventUnload evt) {
      }
    });

    jLabel1.setText("Codice");

    // Code field bound to the header key; marked obligatory, with the message shown when it is
    // left empty.
    txtCodice.setDbFieldName("LD_CODICE");
    txtCodice.setObligatory(true);
    txtCodice.setObligatoryMessage("Impostare un codice");

    jLabel2.setText("Descrizione");

    // Description field, also obligatory, bound to LD_DESCR.
    txtDescr.setDbFieldName("LD_DESCR");
    txtDescr.setObligatory(true);
    txtDescr.setObligatoryMessage("Impostare una descrizione");

    jLabel4.setText("Costo fisso");

    // Fixed cost on the header uses the PRICE data type with a real-number key mask, so input is
    // limited to numeric values with decimals.
    txtCostoFisso.setDataType("PRICE");
    txtCostoFisso.setDbFieldName("LD_COSTOFISSO");
    txtCostoFisso.setKeyMaskType("NUMERIC_REAL");

    daoTabbedPane1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 10)); // NOI18N

    // Divider position, in pixels, of the detail panel; the first component of a row is the
    // service field, so a new row starts there.
    daoChild1.setDividerLocation(160);
    daoChild1.setFirstComponentRow(txtCorpoPrest);

    jLabel3.setText("Prestazione");

    // Service code of the detail row, bound to LDP_CODPREST and searched through PRESTAZIONI_DB.
    txtCorpoPrest.setDbFieldName("LDP_CODPREST");
    txtCorpoPrest.setIdSearch("PRESTAZIONI_DB");
    // The four labels linked here are filled by the PRESTAZIONI_DB_DEC link query, in this order:
    // description, unit, cost, fixed cost; they are the same labels used as grid column sources in
    // the constructor.
    txtCorpoPrest.setLinkComponent(new DaoLabel[] {lblCorpoDescr, lblCorpoUm, lblCorpoCosto, lblCorpoCostoFisso});
    txtCorpoPrest.setLinkQueryId("PRESTAZIONI_DB_DEC");
    // A detail row cannot be accepted without a service, as the obligatory message states.
    txtCorpoPrest.setObligatory(true);
    txtCorpoPrest.setObligatoryMessage("Selezionare una prestazione");

    jLabel5.setText("Qta");

    jLabel6.setText("U.M.");

    // Quantity is obligatory and accepts real numbers, bound to LDP_QTA.
    txtCorpoQta.setDataType("QTA");
    txtCorpoQta.setDbFieldName("LDP_QTA");
    txtCorpoQta.setKeyMaskType("NUMERIC_REAL");
    txtCorpoQta.setObligatory(true);
    txtCorpoQta.setObligatoryMessage("Impostare la quantità");

    // The icon is loaded from the classpath; getResource returns null if the image is missing, and
    // ImageIcon then fails with an exception while the form is built.
    cmdSalvaRiga.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png"))); // NOI18N
    cmdSalvaRiga.setText("Conferma riga");
    // Button click runs cmdSalvaRigaActionPerformed, which saves the row being edited in the
    // detail panel.
    cmdSalvaRiga.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdSalvaRigaActionPerformed(evt);
      }
    });

    jLabel7.setText("Costo");

    // Cost and fixed cost labels of the detail panel display values as PRICE.
    lblCorpoCosto.setDataType("PRICE");

    jLabel8.setText("Costo fisso");

    lblCorpoCostoFisso.setDataType("PRICE");

    // Detail panel layout: service, description and quantity on the left, unit and the two cost
    // labels in a row, and the confirm button aligned to the trailing edge.
    javax.swing.GroupLayout daoChild1Layout = new javax.swing.GroupLayout(daoChild1.getContentPane());
    daoChild1.getContentPane().setLayout(daoChild1Layout);
    daoChild1Layout.setHorizontalGroup(
      daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(daoChild1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(jLabel6)
          .addGroup(daoChild1Layout.createSequentialGroup()
            .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(jLabel3)
              .addComponent(jLabel5))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(txtCorpoQta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(txtCorpoPrest, javax.swing.GroupLayout.PREFERRED_SIZE, 133, javax.swing.GroupLayout.PREFERRED_SIZE))))
        .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(daoChild1Layout.createSequentialGroup()
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
              .addComponent(lblCorpoDescr, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addGroup(daoChild1Layout.createSequentialGroup()
                .addComponent(lblCorpoUm, javax.swing.GroupLayout.PREFERRED_SIZE, 53, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel7)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblCorpoCosto, javax.swing.GroupLayout.PREFERRED_SIZE, 104, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel8)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblCorpoCostoFisso, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)))
            .addContainerGap(89, Short.MAX_VALUE))
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoChild1Layout.createSequentialGroup()
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(cmdSalvaRiga, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addContainerGap())))
    );
    // Axis 0 is the horizontal axis, so both cost labels get the same width, the larger of their
    // preferred widths: 104 and 60 give 104 for both.
    daoChild1Layout.linkSize(0, new java.awt.Component[] {lblCorpoCosto, lblCorpoCostoFisso});

    daoChild1Layout.setVerticalGroup(
      daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(daoChild1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addGroup(daoChild1Layout.createSequentialGroup()
            .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(jLabel3)
              .addComponent(txtCorpoPrest, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(lblCorpoDescr, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jLabel6)
            .addGap(3, 3, 3))
          .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(lblCorpoUm, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel7)
            .addComponent(lblCorpoCosto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(jLabel8)
            .addComponent(lblCorpoCostoFisso, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
        .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(daoChild1Layout.createSequentialGroup()
            .addGroup(daoChild1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(txtCorpoQta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(jLabel5))
            .addGap(7, 33, Short.MAX_VALUE))
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoChild1Layout.createSequentialGroup()
            .addComponent(cmdSalvaRiga, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addContainerGap())))
    );

    // Detail grid is the first tab, so it is the one shown when the form opens.
    daoTabbedPane1.addTab("Prestazioni", new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), daoChild1); // NOI18N

    // Notes text area of 20 columns by 5 rows bound to LD_NOTE; jScrollPane1 holds it and
    // jScrollPane2 holds jScrollPane1.
    txtNote.setColumns(20);
    txtNote.setDbFieldName("LD_NOTE");
    txtNote.setRows(5);
    jScrollPane1.setViewportView(txtNote);

    jScrollPane2.setViewportView(jScrollPane1);

    javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    jPanel3Layout.setHorizontalGroup(
      jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 737, Short.MAX_VALUE)
    );
    jPanel3Layout.setVerticalGroup(
      jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE)
    );

    // Second tab; jPanel3 contains only the notes scroll pane, which stretches to fill it.
    daoTabbedPane1.addTab("Note", new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_note.png")), jPanel3); // NOI18N

    // Header layout: code, description and fixed cost each on one row beside their labels, then
    // the tab pane taking the remaining space below.
    javax.swing.GroupLayout daoAnagrafica1Layout = new javax.swing.GroupLayout(daoAnagrafica1.getContentPane());
    daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
    daoAnagrafica1Layout.setHorizontalGroup(
      daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(daoAnagrafica1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(daoAnagrafica1Layout.createSequentialGroup()
            .addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addContainerGap())
          .addGroup(daoAnagrafica1Layout.createSequentialGroup()
            .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(jLabel1)
              .addComponent(jLabel2)
              .addComponent(jLabel4))
            .addGap(40, 40, 40)
            .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoAnagrafica1Layout.createSequentialGroup()
                .addComponent(txtDescr, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
              .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                  .addComponent(txtCostoFisso, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addComponent(txtCodice, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE))))))
    );
    daoAnagrafica1Layout.setVerticalGroup(
      daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(daoAnagrafica1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel1)
          .addComponent(txtCodice, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel2)
          .addComponent(txtDescr, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel4)
          .addComponent(txtCostoFisso, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
    );

    // The whole form lives inside daoAnagrafica1, placed at the centre of the frame's content
    // pane.
    getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

    // Sizes the frame to the preferred sizes of the layouts above.
    pack();
  }// </editor-fold>

  /**
   * Button handler, kept separate from the save logic so other code in the class can save a row
   * the same way.
   */
  private void cmdSalvaRigaActionPerformed(java.awt.event.ActionEvent evt) {
    salvaRigaCorrente();
  }

  /**
   * Runs before printing and opens the print selection frame instead of printing directly.
   */
  private void daoAnagrafica1DaoEventBeforePrint(DaoAnagEventBeforePrint evt) {
    DbMkStpLavorazioni stp = new DbMkStpLavorazioni();
    // Start and end code are both the code on screen, so the range goes from that code to itself
    // and covers one record; if the field is empty both bounds get the same empty value.
    stp.setCodIni(txtCodice.getString());
    stp.setCodFin(txtCodice.getString());
    // The new frame is added to the main frame's desktop pane before it is made visible, so it
    // opens as an internal frame there.
    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(stp);
    stp.setVisible(true);
  }

  /**
   * Saves only the row currently being edited in the detail grid; header fields are saved through
   * the DaoAnagrafica container.
   */
  private void salvaRigaCorrente() {
    daoChild1.saveCurrentRow();
  }

  // Variables declaration - do not modify
  private DaoButton cmdSalvaRiga;
  private DaoEdit daoEdit1;
  /**
   * Detail grid bound in the constructor to LAVORAZIONI_DB_C.
   */
  private DaoChild daoChild1;
  /**
   * Header container bound in the constructor to LAVORAZIONI_DB_T; it hosts all the other
   * components.
   */
  private DaoAnagrafica daoAnagrafica1;
  private DaoTabbedPane daoTabbedPane1;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JLabel jLabel8;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  /**
   * Read-only labels filled from the service link query; they supply the grid's description, unit,
   * cost and fixed-cost columns.
   */
  private DaoLabel lblCorpoCosto;
  private DaoLabel lblCorpoCostoFisso;
  private DaoLabel lblCorpoDescr;
  private DaoLabel lblCorpoUm;
  /**
   * Value of the header key, also read at print time to build the print range.
   */
  private DaoEdit txtCodice;
  /**
   * Service code of the detail row; its lookup fills the four linked labels.
   */
  private DaoEdit txtCorpoPrest;
  /**
   * Detail row quantity, the only grid column typed QTA.
   */
  private DaoEdit txtCorpoQta;
  private DaoEdit txtCostoFisso;
  private DaoEdit txtDescr;
  /**
   * Free-text notes for the header record, bound to LD_NOTE and shown in the Note tab.
   */
  private DaoEditArea txtNote;
  // End of variables declaration
}

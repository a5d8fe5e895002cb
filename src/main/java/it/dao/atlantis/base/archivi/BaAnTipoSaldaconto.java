/*
 * Builds a Swing internal frame for editing rows of the TIPO_SALDACONTO table through a
 * DaoAnagrafica panel. The constructor first runs initComponents, which creates every input, binds
 * each one to a column with setDbFieldName and lays them out with GroupLayout in two columns of
 * labels and fields. It then hands the panel a DaoData that names the table, its key column
 * TS_CODICE and the filter column TS_FILTER. The three account-code edits are flagged obligatory,
 * each with its own message, and each is paired with a DaoLabel through a link query id; the two
 * combo boxes pair display texts with stored codes.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.data.DaoData;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

/**
 * Dao Anagrafica per archivio Tipi di saldaconto
 */
public class BaAnTipoSaldaconto extends javax.swing.JInternalFrame {

  // Declare dei componenti
  public DaoCombobox cmbCliFor;
  /**
   * Both combo boxes are public while every other component is private, so code outside this class
   * can reach only these two directly.
   */
  public DaoCombobox cmbNoteRiga;

  /*
   * 
   * Costruttori
   */

  public BaAnTipoSaldaconto() {
    // Must run before the DaoData step, because daoAnagrafica2 is only assigned inside
    // initComponents; calling setDaoData on it earlier would throw a NullPointerException.
    initComponents();

    DaoData dd = new DaoData();
    dd.setTable("TIPO_SALDACONTO");
    // The key is given as an array holding one column, so TS_CODICE alone is the primary key,
    // matching the txtCodice edit bound to the same column.
    dd.setPrimaryKeyFld(new String[] { "TS_CODICE" });
    dd.setSetupFilterField("TS_FILTER");
    daoAnagrafica2.setDaoData(dd);
  }

  /**
   * Crea e dispone i componenti della maschera.
   */
  private void initComponents() {
    // Every component is created before any property or layout call, since the later
    // setLinkComponent calls and layout groups reference lblDesc labels and fields that would
    // otherwise still be null.
    daoAnagrafica2 = new DaoAnagrafica();
    jLabel1 = new javax.swing.JLabel();
    txtCodice = new DaoEdit();
    jLabel2 = new javax.swing.JLabel();
    txtDescr = new DaoEdit();
    jLabel13 = new javax.swing.JLabel();
    txtCauCont = new DaoEdit();
    lblDescCauCont = new DaoLabel();
    jLabel6 = new javax.swing.JLabel();
    txtConto = new DaoEdit();
    lblDescConto = new DaoLabel();
    jLabel16 = new javax.swing.JLabel();
    cmbCliFor = new DaoCombobox();
    jLabel7 = new javax.swing.JLabel();
    cmbNoteRiga = new DaoCombobox();
    jLabel8 = new javax.swing.JLabel();
    txtContoSpese = new DaoEdit();
    lblDescContoSpese = new DaoLabel();

    // With DO_NOTHING_ON_CLOSE, Swing neither hides nor disposes the frame when the user clicks
    // its close button; closing happens only if some listener or other code does it.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

    daoAnagrafica2.setContainerTitle("Tipi Saldaconto");
    // Both focus targets must be created before these calls, which is why this setup follows the
    // construction block.
    daoAnagrafica2.setFocusFirstInterroga(txtCodice);
    daoAnagrafica2.setFocusFirstVaria(txtDescr);
    daoAnagrafica2.setHeplId(4993);
    daoAnagrafica2.setIdSearch("TIPO_SALDACONTO");

    jLabel1.setText("Codice");

    txtCodice.setDbFieldName("TS_CODICE");

    jLabel2.setText("Descrizione");

    txtDescr.setDbFieldName("TS_DESCR");

    jLabel13.setText("Causale contabile");

    // Causale is the only edit given an explicit maximum length, 5 characters, with
    // setMaxLengthFromDb(false) set right after it.
    txtCauCont.setDataType("TEXT");
    txtCauCont.setDbFieldName("TS_CAUCONT");
    txtCauCont.setIdSearch("CAU_CONT");
    txtCauCont.setLinkComponent(new DaoLabel[] { lblDescCauCont });
    txtCauCont.setLinkQueryId("CAU_CONT_DEC");
    txtCauCont.setMaxLength(5);
    txtCauCont.setMaxLengthFromDb(false);
    txtCauCont.setObligatory(true);
    txtCauCont.setObligatoryMessage("Impostare la causale contabile");

    jLabel6.setText("Conto contropartita");

    // txtConto and txtContoSpese share the same search id and link query and differ only in their
    // column, their description label and their position on screen.
    txtConto.setDataType("TEXT");
    txtConto.setDbFieldName("TS_CODPDC");
    txtConto.setIdSearch("PDC_SOTCONT");
    txtConto.setLinkComponent(new DaoLabel[] { lblDescConto });
    txtConto.setLinkQueryId("PDC_SOTCONT_DEC");
    txtConto.setObligatory(true);
    txtConto.setObligatoryMessage("Impostare contropartita");

    jLabel16.setText("Cliente/Fornitore");

    // The label and value arrays line up by position, two entries each: "Cliente" pairs with "C"
    // and "Fornitore" with "F".
    cmbCliFor.setDataType("TEXT");
    cmbCliFor.setDbFieldName("TS_TIPOCLIFOR");
    cmbCliFor.setListData(new String[] { "Cliente", "Fornitore" });
    cmbCliFor.setListValue(new String[] { "C", "F" });

    jLabel7.setText("Note di riga registrazione");

    // Same positional pairing as cmbCliFor: the first text pairs with an empty value and the
    // second, "Compila con riferimenti documento", with "D".
    cmbNoteRiga.setDataType("TEXT");
    cmbNoteRiga.setDbFieldName("TS_NOTERIGA");
    cmbNoteRiga.setListData(new String[] { "- Nessuna elaborazione", "Compila con riferimenti documento" });
    cmbNoteRiga.setListValue(new String[] { "", "D" });

    jLabel8.setText("Conto contropartita spese");

    txtContoSpese.setDataType("TEXT");
    txtContoSpese.setDbFieldName("TS_CODPDC_SPESE");
    txtContoSpese.setIdSearch("PDC_SOTCONT");
    txtContoSpese.setLinkComponent(new DaoLabel[] { lblDescContoSpese });
    txtContoSpese.setLinkQueryId("PDC_SOTCONT_DEC");
    txtContoSpese.setObligatory(true);
    txtContoSpese.setObligatoryMessage("Impostare contropartita");

    // The layout is installed on the panel's content pane, not on the frame, so every field lives
    // inside daoAnagrafica2.
    GroupLayout daoAnagrafica2Layout = new GroupLayout(daoAnagrafica2.getContentPane());
    daoAnagrafica2.getContentPane().setLayout(daoAnagrafica2Layout);
    // Horizontally, the labels form one leading-aligned column, followed by an unrelated gap and a
    // column of fields. The two account edits keep a fixed width of 154 while their description
    // labels start at 371 and stretch. The code, note and customer/supplier inputs sit in a nested
    // group whose trailing 0-to-MAX gap absorbs the extra width, so they keep their fixed widths
    // of 137, 358 and 203.
    daoAnagrafica2Layout.setHorizontalGroup(
      daoAnagrafica2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoAnagrafica2Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoAnagrafica2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jLabel1)
          .addComponent(jLabel2)
          .addComponent(jLabel13)
          .addComponent(jLabel6)
          .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel7)
          .addComponent(jLabel8))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(daoAnagrafica2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(daoAnagrafica2Layout.createSequentialGroup()
            .addComponent(txtContoSpese, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblDescContoSpese, GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE))
          .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(daoAnagrafica2Layout.createSequentialGroup()
            .addComponent(txtCauCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblDescCauCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addGroup(daoAnagrafica2Layout.createSequentialGroup()
            .addComponent(txtConto, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblDescConto, GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE))
          .addGroup(daoAnagrafica2Layout.createSequentialGroup()
            .addGroup(daoAnagrafica2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
              .addComponent(cmbNoteRiga, GroupLayout.PREFERRED_SIZE, 358, GroupLayout.PREFERRED_SIZE)
              .addComponent(cmbCliFor, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE))
            .addGap(0, 0, Short.MAX_VALUE)))
        .addContainerGap())
    );
    // The vertical group alone decides the row order on screen: code, description,
    // customer/supplier, causale, account, expense account, line notes. This differs from the
    // order of the horizontal declaration. BASELINE alignment lines up each label's text with its
    // field, and both combos are held at a height of 19.
    daoAnagrafica2Layout.setVerticalGroup(
      daoAnagrafica2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoAnagrafica2Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoAnagrafica2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel1)
          .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel2)
          .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel16)
          .addComponent(cmbCliFor, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel13)
          .addComponent(txtCauCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescCauCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel6)
          .addComponent(lblDescConto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtConto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel8)
          .addComponent(lblDescContoSpese, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtContoSpese, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel7)
          .addComponent(cmbNoteRiga, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    // The panel fills the CENTER of the frame's content pane, so it takes all of the frame's
    // space.
    getContentPane().add(daoAnagrafica2, BorderLayout.CENTER);

    // pack sizes the frame from the preferred sizes set above, so it must come after the panel is
    // added; called earlier, it would size an empty frame.
    pack();
  }

  // Dichiarazione variabili
  private DaoAnagrafica daoAnagrafica2;
  /**
   * The edits and description labels are wired together only through setLinkComponent in
   * initComponents; renaming or removing a label means updating the matching edit there too.
   */
  private DaoEdit txtConto;
  private DaoEdit txtContoSpese;
  private DaoEdit txtCauCont;
  private DaoEdit txtCodice;
  private DaoEdit txtDescr;
  private DaoLabel lblDescConto;
  private DaoLabel lblDescContoSpese;
  private DaoLabel lblDescCauCont;
  private javax.swing.JLabel jLabel13;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel16;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JLabel jLabel8;
}

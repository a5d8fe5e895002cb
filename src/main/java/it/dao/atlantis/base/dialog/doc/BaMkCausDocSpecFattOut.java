/*
 * Edits the outbound-invoice settings of one document cause in a modal dialog, with each control
 * tied to a column name through setDbFieldName. The constructor builds every control and layout
 * through initComponents, makes the frame modal, and then fills the two electronic-invoice type
 * combos from VePrXmlFattElettronica12. After that, control passes to daoMask1: its listener sends
 * the cancel, before-OK and after-OK events to the three private handlers and ignores the other
 * four. The before-OK handler can veto confirmation when a forced subject has no forced account.
 * The after-OK and cancel handlers both close the frame, and they are the only places that do.
 */
package it.dao.atlantis.base.dialog.doc;

import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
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
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The frame holds a single DaoMask in the centre of its content pane, and every editable control
 * sits inside that mask's content pane or inside the two panels placed there.
 */
public class BaMkCausDocSpecFattOut extends    DaoModalInternalFrame {
 /**
  * The three chkScaMag fields are protected, unlike most controls, so subclasses can reach them.
  * Their names do not match their columns: chkScaMag1 is the "Da contabilizzare" flag, chkScaMag2
  * excludes the document from electronic sending, and chkScaMag3 controls reporting of the linked
  * invoice data.
  */
 protected DaoCheckbox chkScaMag1;
 protected DaoCheckbox chkScaMag2;
 protected DaoCheckbox chkScaMag3;
 /**
  * Despite its name, this checkbox is bound to CD_FTO_GENPROV and carries the "Genera provvigioni"
  * flag, not the stock-unloading one.
  */
 private DaoCheckbox chkScarMagaz1;
 private DaoCombobox cmbTipoFe;
 private DaoCombobox cmbTipoFeDiff;
 /**
  * Both cmgRiffDDT fields are fixed-list combos. cmgRiffDDT picks how DDT references go into the
  * invoice XML; cmgRiffDDT1, despite its name, picks how the fiscal representative data is
  * handled.
  */
 private DaoCombobox cmgRiffDDT;
 private DaoCombobox cmgRiffDDT1;
 /**
  * Bound to CD_FTO_SCAMAG ("Scarica magazzino"); it is also the component the mask focuses first.
  */
 private DaoCheckbox daoCheckbox1;
 /**
  * Document type selector bound to CD_FTO_TIPO, with four fixed entries.
  */
 private DaoCombobox daoCombobox1;
 private DaoLabel daoLabel10;
 /**
  * Container that owns the form's event cycle; the listener added in initComponents connects it to
  * the handlers below.
  */
 private DaoMask daoMask1;
 private JLabel jLabel1;
 private JLabel jLabel10;
 private JLabel jLabel11;
 private JLabel jLabel2;
 private JLabel jLabel22;
 private JLabel jLabel3;
 private JLabel jLabel4;
 private JLabel jLabel5;
 private JLabel jLabel6;
 private JLabel jLabel7;
 private JLabel jLabel8;
 private JLabel jLabel9;
 private JPanel jPanel1;
 private JPanel jPanel2;
 private DaoLabel lblDescCauCont;
 private DaoLabel lblDescSogg;
 private DaoLabel lblDescTipoMerce;
 private DaoLabel lblDescTipoMerceEse;
 private DaoEdit txtCausale;
 private DaoEdit txtForzaturaConto;
 /**
  * Protected and read in daoMask1DaoEventBeforeOk, where a non-blank value requires
  * txtForzaturaConto to be filled too.
  */
 protected DaoEdit txtForzaturaSoggetto;
 private DaoEdit txtTipMerce;
 private DaoEdit txtTipMerceEse;

 /**
  * initComponents must run first, because cmbTipoFe and cmbTipoFeDiff are null until it creates
  * them; calling setListData on them earlier would throw a NullPointerException.
  */
 public BaMkCausDocSpecFattOut(){
  initComponents();
  setModal(true);
  // Both FE type combos get the same description and code lists, each fetched by a separate call.
  // The descriptions go to setListData and the codes to setListValue, so the two lists are
  // expected to line up by position.
  cmbTipoFe.setListData(VePrXmlFattElettronica12.getDescrizioneTipoDoc(true));
  cmbTipoFe.setListValue(VePrXmlFattElettronica12.getCodiceTipoDoc(true));
  cmbTipoFeDiff.setListData(VePrXmlFattElettronica12.getDescrizioneTipoDoc(true));
  cmbTipoFeDiff.setListValue(VePrXmlFattElettronica12.getCodiceTipoDoc(true));
 }

 /**
  * Creates every control, binds each to its column and search or decode query, wires the mask
  * listener, builds the two GroupLayouts and finally sizes the frame. Nothing here reads data; it
  * only configures components.
  */
 private void initComponents(){
  daoMask1 = new DaoMask();
  daoCombobox1 = new DaoCombobox();
  jLabel1 = new JLabel();
  txtTipMerce = new DaoEdit();
  lblDescTipoMerce = new DaoLabel();
  jLabel2 = new JLabel();
  jLabel5 = new JLabel();
  cmbTipoFe = new DaoCombobox();
  cmgRiffDDT = new DaoCombobox();
  jLabel9 = new JLabel();
  jLabel10 = new JLabel();
  cmgRiffDDT1 = new DaoCombobox();
  jLabel6 = new JLabel();
  jLabel7 = new JLabel();
  cmbTipoFeDiff = new DaoCombobox();
  jLabel8 = new JLabel();
  jPanel1 = new JPanel();
  chkScaMag1 = new DaoCheckbox();
  chkScaMag2 = new DaoCheckbox();
  chkScarMagaz1 = new DaoCheckbox();
  daoCheckbox1 = new DaoCheckbox();
  jPanel2 = new JPanel();
  jLabel22 = new JLabel();
  txtForzaturaConto = new DaoEdit();
  daoLabel10 = new DaoLabel();
  jLabel11 = new JLabel();
  txtForzaturaSoggetto = new DaoEdit();
  lblDescSogg = new DaoLabel();
  chkScaMag3 = new DaoCheckbox();
  jLabel4 = new JLabel();
  txtTipMerceEse = new DaoEdit();
  lblDescTipoMerceEse = new DaoLabel();
  jLabel3 = new JLabel();
  txtCausale = new DaoEdit();
  lblDescCauCont = new DaoLabel();

  daoMask1.setContainerTitle("Dati specifici FATT_OUT");
  daoMask1.setFirstComponentFocus(daoCheckbox1);
  daoMask1.setHeplId(6417);
  // Of the seven listener callbacks, only cancel, after-OK and before-OK do anything; load, ready
  // and both search events are left empty.
  daoMask1.addDaoListener(new DaoMaskEventListener(){
   public void daoEventAfterSearch(DaoMaskEventAfterSearch evt){
   }

   public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt){
   }

   public void daoEventCancel(DaoMaskEventCancel evt){
    daoMask1DaoEventCancel(evt);
   }

   public void daoEventLoad(DaoMaskEventLoad evt){
   }

   public void daoEventAfterOk(DaoMaskEventAfterOk evt){
    daoMask1DaoEventAfterOk(evt);
   }

   public void daoEventBeforeOk(DaoMaskEventBeforeOk evt){
    daoMask1DaoEventBeforeOk(evt);
   }

   public void daoEventReady(DaoMaskEventReady evt){
   }
  });
  // Display texts and stored codes are given as parallel arrays of equal length, matched by index:
  // the second entry "Nota di accredito" pairs with "NA", and the fourth, "Autofattura", with
  // "AU".
  daoCombobox1.setDbFieldName("CD_FTO_TIPO");
  daoCombobox1.setListData(new String[] {
   "Fattura", "Nota di accredito", "Nota di addebito", "Autofattura"
  });
  daoCombobox1.setListValue(new String[] {
   "FA", "NA", "ND", "AU"
  });
  jLabel1.setText("Tipo Merce iva");
  // The code field uses the TIPI_MERCE_VEND search and the TIPI_MERCE_VEND_DEC link query, with
  // lblDescTipoMerce attached as its linked component. It is marked obligatory with its own
  // message; txtTipMerceEse below repeats the same setup against a different column.
  txtTipMerce.setDbFieldName("CD_FTO_TIPMERCE");
  txtTipMerce.setIdSearch("TIPI_MERCE_VEND");
  txtTipMerce.setLinkComponent(new JComponent[] {
   lblDescTipoMerce
  });
  txtTipMerce.setLinkQueryId("TIPI_MERCE_VEND_DEC");
  txtTipMerce.setObligatory(true);
  txtTipMerce.setObligatoryMessage("Impostare il tipo merce");
  jLabel2.setText("Tipo documento");
  jLabel5.setText("Tipo doc. FE");
  // Only the column is set here; the list entries for this combo and for cmbTipoFeDiff are
  // supplied by the constructor after initComponents returns.
  cmbTipoFe.setDbFieldName("CD_FTO_TIPOFE");
  // The small centred hint sits directly under cmbTipoFe, with a zero gap in the vertical layout,
  // so it reads as a caption for that combo; jLabel8 does the same for cmbTipoFeDiff.
  jLabel6.setFont(new Font("Dialog", Font.PLAIN, 10));
  jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
  jLabel6.setText("(Impostare un valore per forzare il valore di default)");
  // The four texts pair in order with the four codes; for example "Non riportare" maps to "N", and
  // the long single-DDT option maps to "R".
  cmgRiffDDT.setDbFieldName("CD_FTO_RIFFDDTFE");
  cmgRiffDDT.setListData(new String[] {
   "Riporta se presenti", "Non riportare", "Riporta se fattura differita", 
   "Riporta se fattura differita senza riportare dettaglio righe se singolo DDT"
  });
  cmgRiffDDT.setListValue(new String[] {
   "", "N", "D", "R"
  });
  cmgRiffDDT.setToolTipText("Riferimenti DDT su file XML fattura elettronica");
  jLabel9.setText("Riferimento DDT su FE");
  jLabel10.setText("Rapp. fiscale su FE");
  // The five options pair by index with five codes: "Si" with "S", the two "Chiedi" variants with
  // "CDS" and "CDN", and the last entry with "RSM". Adding an option means extending both arrays
  // at the same position.
  cmgRiffDDT1.setDbFieldName("CD_FTO_RAPPFISC");
  cmgRiffDDT1.setListData(new String[] {
   "No", "Si", "Chiedi su fatture immediate, SI su differite", "Chiedi su fatture immediate, NO su differite", "Fattura attraverso rapp. fiscale (RSM)"
  });
  cmgRiffDDT1.setListValue(new String[] {
   "", "S", "CDS", "CDN", "RSM"
  });
  cmgRiffDDT1.setToolTipText("Permetti di selezionare come gestire l'inserimento dei dati del rappresentante fiscale sulla fattura elettronica");

  jLabel7.setText("Tipo doc. FE (fatt. diff.)");
  
  cmbTipoFeDiff.setDbFieldName("CD_FTO_TIPOFE_DIFF");

  jLabel8.setFont(new Font("Dialog", Font.PLAIN, 10));
  jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
  jLabel8.setText("(Impostare un valore per forzare il valore di default)");

  // The grid is fixed at 3 rows, so with five checkboxes GridLayout computes 2 columns ((5+3-1)/3)
  // and leaves the last cell empty. Cells fill row by row in add order, so chkScaMag3, added
  // later, lands in row 3, column 1.
  jPanel1.setLayout(new GridLayout(3, 2, 5, 5));
  daoCheckbox1.setDbFieldName("CD_FTO_SCAMAG");
  daoCheckbox1.setText("Scarica magazzino");
  // Every checkbox in this panel maps its state to the same pair of codes: "S" when ticked and "N"
  // when not.
  daoCheckbox1.setValueSelected(new String("S"));
  daoCheckbox1.setValueUnselected(new String("N"));
  // Removing the border and margin keeps the checkbox text aligned with the grid cell edges and
  // the other checkboxes.
  daoCheckbox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
  daoCheckbox1.setMargin(new Insets(0, 0, 0, 0));
  jPanel1.add(daoCheckbox1);
  chkScaMag1.setDbFieldName("CD_FTO_DACONTAB");
  chkScaMag1.setText("Da contabilizzare");
  chkScaMag1.setValueSelected(new String("S"));
  chkScaMag1.setValueUnselected(new String("N"));
  chkScaMag1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
  chkScaMag1.setMargin(new Insets(0, 0, 0, 0));
  jPanel1.add(chkScaMag1);
  chkScaMag2.setDbFieldName("CD_FTO_ESCL_INVIO_TELEM");
  chkScaMag2.setText("Escludi da invio telematico (SDI / Trib. RSM)");
  chkScaMag2.setValueSelected(new String("S"));
  chkScaMag2.setValueUnselected(new String("N"));
  chkScaMag2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
  chkScaMag2.setMargin(new Insets(0, 0, 0, 0));
  jPanel1.add(chkScaMag2);
  // Same S/N setup as the checkboxes above, but bound to CD_FTO_GENPROV; it is the fourth
  // component added, so it takes row 2, column 2.
  chkScarMagaz1.setDbFieldName("CD_FTO_GENPROV");
  chkScarMagaz1.setText("Genera provvigioni");
  chkScarMagaz1.setValueSelected(new String("S"));
  chkScarMagaz1.setValueUnselected(new String("N"));
  chkScarMagaz1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
  chkScarMagaz1.setMargin(new Insets(0, 0, 0, 0));
  jPanel1.add(chkScarMagaz1);
  // The titled panel groups the two optional overrides, account and subject; neither field is
  // obligatory on its own.
  jPanel2.setBorder(BorderFactory.createTitledBorder("Forza contropartite in contabilizzazione"));
  jLabel22.setText("Conto");
  txtForzaturaConto.setDbFieldName("CD_FTO_CODPDC_CONTROP");
  txtForzaturaConto.setIdSearch("PDC_SOTCONT");
  txtForzaturaConto.setLinkComponent(new JComponent[] {
   daoLabel10
  });
  txtForzaturaConto.setLinkQueryId("PDC_SOTCONT_DEC");
  jLabel11.setText("Soggetto");
  // The subject code is TEXT, limited to 7 characters, and zero fill is turned on. Its search and
  // link query follow the same pattern as the other code fields, with lblDescSogg as the linked
  // component.
  txtForzaturaSoggetto.setDataType("TEXT");
  txtForzaturaSoggetto.setDbFieldName("CD_FTO_CODSOGG_CONTROP");
  txtForzaturaSoggetto.setIdSearch("SOGGETTI");
  txtForzaturaSoggetto.setLinkComponent(new JComponent[] {
   lblDescSogg
  });
  txtForzaturaSoggetto.setLinkQueryId("SOGGETTI_DEC");
  txtForzaturaSoggetto.setMaxLength(7);
  txtForzaturaSoggetto.setZeroFill(true);
  // Horizontally, the panel has a label column (Conto 75 px wide, Soggetto 66 px), a fixed 27 px
  // gap, and a field column. The account field is fixed at 152 px, the subject field keeps its
  // preferred width, and both description labels stretch to fill the rest.
  GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
  jPanel2.setLayout(jPanel2Layout);
  jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jPanel2Layout.createSequentialGroup().addContainerGap()
                                         .add(jPanel2Layout
                                              .createParallelGroup(GroupLayout.LEADING)
                                              .add(jLabel22, GroupLayout.PREFERRED_SIZE, 75,
                                                   GroupLayout.PREFERRED_SIZE)
                                              .add(jLabel11, GroupLayout.PREFERRED_SIZE, 66,
                                                   GroupLayout.PREFERRED_SIZE)).add(27, 27, 27)
                                         .add(jPanel2Layout
                                              .createParallelGroup(GroupLayout.LEADING)
                                              .add(jPanel2Layout
                                                   .createSequentialGroup()
                                                   .add(txtForzaturaSoggetto, GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                   .addPreferredGap(LayoutStyle.RELATED)
                                                   .add(lblDescSogg, GroupLayout.DEFAULT_SIZE, 
                                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                              .add(jPanel2Layout
                                                   .createSequentialGroup()
                                                   .add(txtForzaturaConto, GroupLayout.PREFERRED_SIZE, 
                                                        152, GroupLayout.PREFERRED_SIZE)
                                                   .addPreferredGap(LayoutStyle.RELATED)
                                                   .add(daoLabel10, GroupLayout.DEFAULT_SIZE, 
                                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
         .addContainerGap()));
  // Vertically, the panel has two baseline-aligned rows, account first and subject second, with a
  // related gap between them and container gaps above and below.
  jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                                  .add(jPanel2Layout.createSequentialGroup().addContainerGap()
                                       .add(jPanel2Layout
                                            .createParallelGroup(GroupLayout.BASELINE)
                                            .add(jLabel22).add(txtForzaturaConto,
                                                               GroupLayout.PREFERRED_SIZE,
                                                               GroupLayout.DEFAULT_SIZE,
                                                               GroupLayout.PREFERRED_SIZE)
                                            .add(daoLabel10, GroupLayout.PREFERRED_SIZE,
                                                 GroupLayout.DEFAULT_SIZE,
                                                 GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED)
                                       .add(jPanel2Layout
                                            .createParallelGroup(GroupLayout.BASELINE)
                                            .add(jLabel11).add(txtForzaturaSoggetto,
                                                               GroupLayout.PREFERRED_SIZE,
                                                               GroupLayout.DEFAULT_SIZE,
                                                               GroupLayout.PREFERRED_SIZE)
                                            .add(lblDescSogg, GroupLayout.PREFERRED_SIZE,
                                                 GroupLayout.DEFAULT_SIZE,
                                                 GroupLayout.PREFERRED_SIZE)).addContainerGap()));
  // The text is wrapped in HTML with a line break, so this checkbox label takes two lines inside
  // its grid cell.
  chkScaMag3.setDbFieldName("CD_FTO_DATIFE_FATT_COLLEGATA");
  chkScaMag3.setText("<html>\nRiporta dati fatt. collegata come dati fattura<br>e dati rapp. fiscale in FE\n</html>");
  chkScaMag3.setValueSelected(new String("S"));
  chkScaMag3.setValueUnselected(new String("N"));
  chkScaMag3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
  chkScaMag3.setMargin(new Insets(0, 0, 0, 0));
  jPanel1.add(chkScaMag3);
  jLabel4.setText("Tipo Merce esen.");
  txtTipMerceEse.setDbFieldName("CD_FTO_TIPMERCEES");
  txtTipMerceEse.setIdSearch("TIPI_MERCE_VEND");
  txtTipMerceEse.setLinkComponent(new JComponent[] {
   lblDescTipoMerceEse
  });
  txtTipMerceEse.setLinkQueryId("TIPI_MERCE_VEND_DEC");
  txtTipMerceEse.setObligatory(true);
  txtTipMerceEse.setObligatoryMessage("Impostare il tipo merce");
  jLabel3.setText("Caus. contabile");
  // The accounting cause code is TEXT with an explicit limit of 5 characters and
  // setMaxLengthFromDb(false). It is obligatory, and uses CAU_CONT for search and CAU_CONT_DEC for
  // the linked lblDescCauCont.
  txtCausale.setDataType("TEXT");
  txtCausale.setDbFieldName("CD_FTO_CAUCONT");
  txtCausale.setIdSearch("CAU_CONT");
  txtCausale.setLinkComponent(new JComponent[] {
   lblDescCauCont
  });
  txtCausale.setLinkQueryId("CAU_CONT_DEC");
  txtCausale.setMaxLength(5);
  txtCausale.setMaxLengthFromDb(false);
  txtCausale.setObligatory(true);
  txtCausale.setObligatoryMessage("Impostare la causale");
  // Horizontally, the mask has a label column and a control column. The labels sit in a
  // non-resizable group, except jLabel10, which is fixed at 128 px. daoCombobox1 asks for a
  // default width of 644 px, which sets the control column's natural width. The three code fields
  // are 78 px, and their description labels stretch.
  GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
  daoMask1.getContentPane().setLayout(daoMask1Layout);
  daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                                     .add(daoMask1Layout.createSequentialGroup().addContainerGap()
                                          .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                                               .add(daoMask1Layout
                                                    .createParallelGroup(GroupLayout.LEADING, false)
                                                    .add(jLabel2).add(jLabel5)
                                                    .add(jLabel7, GroupLayout.DEFAULT_SIZE, 
                                                         GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .add(jLabel1).add(jLabel4).add(jLabel3)
                                                    .add(jLabel9, GroupLayout.DEFAULT_SIZE, 
                                                         GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                               .add(jLabel10, GroupLayout.PREFERRED_SIZE, 128, 
                                                    GroupLayout.PREFERRED_SIZE))
                                          .addPreferredGap(LayoutStyle.RELATED)
                                          .add(daoMask1Layout
                                               .createParallelGroup(GroupLayout.LEADING)
                                               .add(cmgRiffDDT1, GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                               .add(cmgRiffDDT, GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                               .add(GroupLayout.TRAILING, jLabel8, GroupLayout.DEFAULT_SIZE, 
                                                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                               .add(cmbTipoFeDiff, GroupLayout.DEFAULT_SIZE, 
                                                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                               .add(cmbTipoFe, GroupLayout.DEFAULT_SIZE, 
                                                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                               .add(daoCombobox1, GroupLayout.DEFAULT_SIZE, 644,
                                                    Short.MAX_VALUE)
                                               .add(jLabel6, GroupLayout.DEFAULT_SIZE, 
                                                         GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                               .add(daoMask1Layout
                                                    .createSequentialGroup()
                                                    .add(txtTipMerce, GroupLayout.PREFERRED_SIZE,
                                                         78, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(LayoutStyle.RELATED)
                                                    .add(lblDescTipoMerce, GroupLayout.DEFAULT_SIZE,
                                                         GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                               .add(daoMask1Layout
                                                    .createSequentialGroup()
                                                    .add(txtTipMerceEse, GroupLayout.PREFERRED_SIZE,
                                                         78, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(LayoutStyle.RELATED)
                                                    .add(lblDescTipoMerceEse, GroupLayout.DEFAULT_SIZE,
                                                         GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                               .add(daoMask1Layout
                                                    .createSequentialGroup()
                                                    .add(txtCausale, GroupLayout.PREFERRED_SIZE, 
                                                         78, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(LayoutStyle.RELATED)
                                                    .add(lblDescCauCont, GroupLayout.DEFAULT_SIZE,
                                                         GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                               .add(jPanel1, GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                               .add(jPanel2, GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
         .addContainerGap()));
  // Vertically, rows run top to bottom: document type; FE type with its hint; deferred-invoice FE
  // type with its hint; DDT reference; fiscal representative; the checkbox grid; the two goods
  // types; the accounting cause; and the override panel. The hint rows use a zero gap so they stay
  // attached to the combo above them.
  daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                                   .add(daoMask1Layout.createSequentialGroup().addContainerGap()
                                        .add(daoMask1Layout
                                             .createParallelGroup(GroupLayout.BASELINE)
                                             .add(jLabel2)
                                             .add(daoCombobox1, GroupLayout.PREFERRED_SIZE,
                                                  GroupLayout.DEFAULT_SIZE,
                                                  GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED)
                                        .add(daoMask1Layout
                                             .createParallelGroup(GroupLayout.BASELINE)
                                             .add(jLabel5).add(cmbTipoFe, GroupLayout.PREFERRED_SIZE,
                                                               GroupLayout.DEFAULT_SIZE,
                                                               GroupLayout.PREFERRED_SIZE)).add(0, 0, 0)
                                        .add(jLabel6).addPreferredGap(LayoutStyle.UNRELATED)
                                        .add(daoMask1Layout
                                             .createParallelGroup(GroupLayout.BASELINE)
                                             .add(jLabel7)
                                             .add(cmbTipoFeDiff, GroupLayout.PREFERRED_SIZE,
                                                  GroupLayout.DEFAULT_SIZE,
                                                  GroupLayout.PREFERRED_SIZE)).add(0, 0, 0)
                                        .add(jLabel8).addPreferredGap(LayoutStyle.UNRELATED)
                                        .add(daoMask1Layout
                                             .createParallelGroup(GroupLayout.BASELINE)
                                             .add(cmgRiffDDT, GroupLayout.PREFERRED_SIZE,
                                                  GroupLayout.DEFAULT_SIZE,
                                                  GroupLayout.PREFERRED_SIZE).add(jLabel9))
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(daoMask1Layout
                                             .createParallelGroup(GroupLayout.BASELINE)
                                             .add(jLabel10)
                                             .add(cmgRiffDDT1, GroupLayout.PREFERRED_SIZE,
                                                  GroupLayout.DEFAULT_SIZE,
                                                  GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                        .add(jPanel1, GroupLayout.PREFERRED_SIZE,
                                             GroupLayout.DEFAULT_SIZE,
                                             GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                        .add(daoMask1Layout
                                             .createParallelGroup(GroupLayout.TRAILING)
                                             .add(daoMask1Layout
                                                  .createParallelGroup(GroupLayout.BASELINE)
                                                  .add(txtTipMerce, GroupLayout.PREFERRED_SIZE,
                                                       GroupLayout.DEFAULT_SIZE,
                                                       GroupLayout.PREFERRED_SIZE)
                                                  .add(lblDescTipoMerce, GroupLayout.PREFERRED_SIZE,
                                                       GroupLayout.DEFAULT_SIZE,
                                                       GroupLayout.PREFERRED_SIZE)).add(jLabel1))
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(daoMask1Layout
                                             .createParallelGroup(GroupLayout.BASELINE)
                                             .add(jLabel4)
                                             .add(txtTipMerceEse, GroupLayout.PREFERRED_SIZE,
                                                  GroupLayout.DEFAULT_SIZE,
                                                  GroupLayout.PREFERRED_SIZE)
                                             .add(lblDescTipoMerceEse, GroupLayout.PREFERRED_SIZE,
                                                  GroupLayout.DEFAULT_SIZE,
                                                  GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(daoMask1Layout
                                             .createParallelGroup(GroupLayout.BASELINE)
                                             .add(jLabel3)
                                             .add(txtCausale, GroupLayout.PREFERRED_SIZE,
                                                  GroupLayout.DEFAULT_SIZE,
                                                  GroupLayout.PREFERRED_SIZE)
                                             .add(lblDescCauCont, GroupLayout.PREFERRED_SIZE,
                                                  GroupLayout.DEFAULT_SIZE,
                                                  GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jPanel2, GroupLayout.PREFERRED_SIZE,
                                             GroupLayout.DEFAULT_SIZE,
                                             GroupLayout.PREFERRED_SIZE).addContainerGap()));
  // The mask fills the frame through BorderLayout.CENTER, and the frame opens at the origin with a
  // size of 818 by 589 px.
  getContentPane().add(daoMask1, BorderLayout.CENTER);
  setBounds(0, 0, 818, 589);
 }

 /**
  * Runs only after the mask has finished a confirmation; closing here is what ends the modal
  * dialog on success.
  */
 private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt){
  dispose();
 }

 /**
  * Cancel also just closes the frame, with no check and no reset of the edited values.
  */
 private void daoMask1DaoEventCancel(DaoMaskEventCancel evt){
  dispose();
 }

 /**
  * A check that runs before confirmation. A blank subject, or one with both fields filled, passes
  * untouched; only a subject without an account triggers the message and the veto.
  */
 private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt){
  // a forced subject is only valid together with a forced account
  if(txtForzaturaSoggetto.getString().trim().length()>0 && txtForzaturaConto.getString().trim().length()==0){
   // Both values are trimmed first, so an account made only of spaces counts as empty: subject
   // "0000042" with account "   " is rejected, while subject "   " with an empty account passes.
   DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostando un soggetto come forzatura delle contropartite è necessario selezionare anche il conto nel campo precedente.", 1, false, true);
   // Marks the before-OK event as cancelled; the frame is closed only in the after-OK and cancel
   // handlers, and this branch calls neither.
   evt.setCancelEvent(true);
  }
 }
}

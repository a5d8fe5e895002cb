/*
 * Builds a modal search form whose inputs each carry a database field name, so the hosting DaoMask
 * can match every entry to a column such as CLIFOR or DTSCADINI. The constructor creates every
 * widget, sets data types, list pairs and lookup links, and lays them out in nine baseline-aligned
 * rows inside the mask's content pane. Only after that is the frame made modal. The mask's Load,
 * AfterOk and Cancel events are forwarded to the public methods eventLoad, evenOk and eventCancel,
 * which a subclass can override, while the other mask callbacks do nothing. eventLoad sets the
 * starting filter values, and both OK and cancel end by disposing the frame.
 */
package it.dao.atlantis.base.dialog;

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

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Declared abstract, so it is only instantiated through a subclass; the filter widgets and the
 * mask are public fields, reachable from subclasses and other code.
 */
public abstract class BaMkCercaPartiteAbstract extends DaoModalInternalFrame {

  /** Creates new form BaMkCercaPartite */
  public BaMkCercaPartiteAbstract() {
    // Builds and lays out every component before setModal, so the frame that becomes modal is
    // already complete.
    initComponents();
    setModal(true);
  }

  /**
   * Creates, configures and places every widget; the steps run in a fixed order (create all,
   * register listener, configure, lay out, size) because later steps refer to widgets made
   * earlier.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    // Every widget is created before any is configured, because setLinkComponent and the layout
    // groups refer to other widgets, such as daoLabel3 and daoLabel5, that must already exist.
    daoMask1 = new DaoMask();
    jLabel2 = new JLabel();
    cmbTipo = new DaoCombobox();
    jLabel16 = new JLabel();
    cmbCliFor = new DaoCombobox();
    jLabel14 = new JLabel();
    txtCodSogg = new DaoEdit();
    jLabel9 = new JLabel();
    txtDtDocIni = new DaoEdit();
    jLabel10 = new JLabel();
    txtDtDocFin = new DaoEdit();
    jLabel7 = new JLabel();
    txtNumDoc = new DaoEdit();
    jLabel11 = new JLabel();
    txtDtScadFin = new DaoEdit();
    jLabel12 = new JLabel();
    txtDtScaIni = new DaoEdit();
    jLabel3 = new JLabel();
    cmbDareAvere = new DaoCombobox();
    daoLabel3 = new DaoLabel();
    jLabel4 = new JLabel();
    txtImpScad = new DaoEdit();
    jLabel1 = new JLabel();
    cmbStato = new DaoCombobox();
    cmbPagTipo = new DaoCombobox();
    jLabel5 = new JLabel();
    jLabel17 = new JLabel();
    txtCodPag = new DaoEdit();
    daoLabel5 = new DaoLabel();
    // Registered only after all fields are assigned, so a forwarded event never finds a null
    // widget. Only Cancel, Load and AfterOk reach the handlers below; the search, BeforeOk and
    // Ready callbacks are left empty.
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

    jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel2.setText("Tipo");

    // setListData and setListValue are parallel arrays matched by index: choosing "Manuale" (index
    // 1) stores "M" in TIPOMANAUTO, and "Tutte" (index 0) pairs with the empty string. Both arrays
    // must keep the same length and order.
    cmbTipo.setDataType("TEXT");
    cmbTipo.setDbFieldName("TIPOMANAUTO");
    cmbTipo.setListData(new String[] {"Tutte","Manuale","Automatica"});
    cmbTipo.setListValue(new String[] {"","M","A"});

    jLabel16.setText("Cliente/Fornitore");

    // Same index pairing as cmbTipo: "Cliente" gives "C", "Fornitore" gives "F", and the first
    // entry pairs with the empty string.
    cmbCliFor.setDataType("TEXT");
    cmbCliFor.setDbFieldName("CLIFOR");
    cmbCliFor.setListData(new String[] {"Clienti e Fornitori","Cliente","Fornitore"});
    cmbCliFor.setListValue(new String[] {"","C","F"});

    jLabel14.setText("Cliente/Fornitore");

    // Code field for CODSOGG, limited to 7 characters with zero fill on. setIdSearch names the
    // search it opens, and daoLabel3 is tied to it as link component together with the
    // SOGGETTI_DEC link query id; the vertical layout keeps that label on the same row as the
    // code.
    txtCodSogg.setDataType("TEXT");
    txtCodSogg.setDbFieldName("CODSOGG");
    txtCodSogg.setIdSearch("SOGGETTI");
    txtCodSogg.setLinkComponent(new JComponent[] {daoLabel3});
    txtCodSogg.setLinkQueryId("SOGGETTI_DEC");
    txtCodSogg.setMaxLength(7);
    txtCodSogg.setZeroFill(true);

    jLabel9.setText("Da data doc.");

    // Start and end of the document date range map to DTINI and DTFIN; both use DATE as stored
    // type and as key mask.
    txtDtDocIni.setDataType("DATE");
    txtDtDocIni.setDbFieldName("DTINI");
    txtDtDocIni.setKeyMaskType("DATE");

    jLabel10.setText("A data doc.");

    txtDtDocFin.setDataType("DATE");
    txtDtDocFin.setDbFieldName("DTFIN");
    txtDtDocFin.setKeyMaskType("DATE");

    jLabel7.setText("N. documento");

    // Unlike the other inputs, no data type or key mask is set here, so NUMDOC takes whatever
    // DaoEdit uses by default.
    txtNumDoc.setDbFieldName("NUMDOC");

    // The text "Da data scad." goes on jLabel11, which the layout places beside txtDtScaIni
    // (DTSCADINI), while jLabel12, "A data scad.", sits beside txtDtScadFin (DTSCADFIN); the order
    // of setup here does not follow the on-screen pairing.
    jLabel11.setText("Da data scad.");

    txtDtScadFin.setDataType("DATE");
    txtDtScadFin.setDbFieldName("DTSCADFIN");
    txtDtScadFin.setKeyMaskType("DATE");

    jLabel12.setText("A data scad.");

    txtDtScaIni.setDataType("DATE");
    txtDtScaIni.setDbFieldName("DTSCADINI");
    txtDtScaIni.setKeyMaskType("DATE");

    jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel3.setText("Filtra importo scad. in");

    // Picks the side on which the amount in txtImpScad is matched: "Dare" gives "D", "Avere" gives
    // "A", and "Non filtrare" pairs with the empty string. eventLoad preselects "D".
    cmbDareAvere.setDataType("TEXT");
    cmbDareAvere.setDbFieldName("DAREAVERE");
    cmbDareAvere.setListData(new String[] {"Non filtrare","Dare","Avere"});
    cmbDareAvere.setListValue(new String[] {"","D","A"});

    jLabel4.setText("uguale a");

    // AMOUNT data type with a NUMERIC_REAL key mask; eventLoad starts it at 0.0 as a Double.
    txtImpScad.setDataType("AMOUNT");
    txtImpScad.setDbFieldName("IMPSCAD");
    txtImpScad.setKeyMaskType("NUMERIC_REAL");

    jLabel1.setText("Stato");

    // For CHIUSOAPERTO, "Aperte" is stored as "N" and "Chiuse" as "S", so the stored codes do not
    // match the initials shown; keep both arrays in step if entries change.
    cmbStato.setDataType("TEXT");
    cmbStato.setDbFieldName("CHIUSOAPERTO");
    cmbStato.setListData(new String[] {"Tutte","Aperte","Chiuse"});
    cmbStato.setListValue(new String[] {"","N","S"});

    // Unlike the other combos, entries come from the TIPI_PAG_CMB query id instead of fixed
    // arrays; eventLoad adds a "TUTTI" entry with empty value to them.
    cmbPagTipo.setDataType("TEXT");
    cmbPagTipo.setDbFieldName("PAGTIPO");
    cmbPagTipo.setListDataValueQueryId("TIPI_PAG_CMB");

    jLabel5.setText("Tipo pagamento");

    jLabel17.setText("Pagamento");

    // Same lookup pattern as txtCodSogg, with PAGAMENTI as search id and daoLabel5 as link
    // component through PAGAMENTI_DEC, but with no length limit or zero fill.
    txtCodPag.setDataType("TEXT");
    txtCodPag.setDbFieldName("CODPAG");
    txtCodPag.setIdSearch("PAGAMENTI");
    txtCodPag.setLinkComponent(new DaoLabel[] {daoLabel5});
    txtCodPag.setLinkQueryId("PAGAMENTI_DEC");

    // The layout is three columns: labels, then left fields with the UNRELATED gap, then right
    // labels and fields. A Short.MAX_VALUE maximum lets a field stretch with the frame, and a
    // PREFERRED_SIZE maximum keeps it fixed.
    org.jdesktop.layout.GroupLayout daoMask1Layout = new org.jdesktop.layout.GroupLayout(daoMask1.getContentPane());
    // The layout is installed on the mask's content pane, not the frame's, so all fields live
    // inside the mask that fires the events.
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    // The right column holds two alternative sequences in one parallel group. One places the right
    // labels, a fixed 32-pixel gap and the right fields, with cmbPagTipo fixed at 209 wide; the
    // other lets daoLabel3 and daoLabel5 span the whole right column, since their rows have no
    // right-side label. The left field group is non-resizable, and txtDtScaIni prefers 118 wide.
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(jLabel3)
          .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 66, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 42, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jLabel11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 89, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jLabel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 89, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jLabel7)
          .add(jLabel16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jLabel14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 112, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jLabel17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 82, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
          .add(org.jdesktop.layout.GroupLayout.LEADING, cmbStato, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(org.jdesktop.layout.GroupLayout.LEADING, cmbDareAvere, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(org.jdesktop.layout.GroupLayout.LEADING, txtDtScaIni, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
          .add(org.jdesktop.layout.GroupLayout.LEADING, txtNumDoc, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(org.jdesktop.layout.GroupLayout.LEADING, txtDtDocIni, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(org.jdesktop.layout.GroupLayout.LEADING, txtCodSogg, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(org.jdesktop.layout.GroupLayout.LEADING, cmbCliFor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(org.jdesktop.layout.GroupLayout.LEADING, cmbTipo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(txtCodPag, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(daoMask1Layout.createSequentialGroup()
            .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                .add(jLabel12, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE)
                .add(jLabel10, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
              .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 69, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
              .add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 105, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .add(32, 32, 32)
            .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                .add(org.jdesktop.layout.GroupLayout.LEADING, txtImpScad, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(org.jdesktop.layout.GroupLayout.LEADING, txtDtScadFin, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(org.jdesktop.layout.GroupLayout.LEADING, txtDtDocFin, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
              .add(cmbPagTipo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 209, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .add(daoMask1Layout.createSequentialGroup()
            .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(daoLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .add(daoLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap())))
    );
    // Nine rows, each a BASELINE group so labels and fields share a text baseline; the date,
    // amount and state rows hold two label/field pairs, and the two code rows hold the field plus
    // its linked label. cmbTipo, cmbDareAvere, cmbStato and cmbPagTipo are fixed at 20 pixels
    // high, cmbCliFor and txtNumDoc at 19; the rest use their preferred heights.
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(cmbTipo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jLabel2))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel16)
          .add(cmbCliFor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel14)
          .add(txtCodSogg, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(daoLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(txtDtDocFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jLabel10)
          .add(txtDtDocIni, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jLabel9))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(txtNumDoc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jLabel7))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(txtDtScadFin, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jLabel12)
          .add(jLabel11)
          .add(txtDtScaIni, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel3)
          .add(cmbDareAvere, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jLabel4)
          .add(txtImpScad, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel1)
          .add(cmbStato, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jLabel5)
          .add(cmbPagTipo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(daoMask1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel17)
          .add(txtCodPag, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(daoLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );
    // Added with the BorderLayout CENTER constraint, so the mask takes the room the frame's
    // content pane gives it and the stretchable fields grow with the frame.
    getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

    // Starting bounds of 723 by 358 at the origin; extra width goes to the fields whose maximum is
    // Short.MAX_VALUE.
    setBounds(0, 0, 723, 358);
  }//GEN-END:initComponents

  /**
   * These handlers stay private and only delegate, so behaviour is changed by overriding the
   * public methods below, not these.
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
    evenOk();
  }//GEN-LAST:event_daoMask1DaoEventAfterOk

  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
    eventCancel();
  }//GEN-LAST:event_daoMask1DaoEventCancel

  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
    eventLoad();
  }//GEN-LAST:event_daoMask1DaoEventLoad

  /**
   * Runs on the mask's Load event and sets starting values: empty type, document number and
   * subject code, "D" for the amount side, 0.0 as amount, and a "TUTTI" entry with empty value
   * added and selected in cmbPagTipo. Fields not set here, such as the date ranges, cmbCliFor,
   * cmbStato and txtCodPag, are left as they are.
   */
  public void eventLoad(){
    cmbTipo.setValue("");
    txtNumDoc.setValue("");
    txtCodSogg.setValue("");
    cmbDareAvere.setValue("D");
    txtImpScad.setValue(new Double(0));
    cmbPagTipo.addItem("TUTTI","");
    cmbPagTipo.setValue("");
  }
  /**
   * Runs after the mask's OK completes and only closes the frame; reading the chosen filter values
   * is left to overriding code.
   */
  public void evenOk(){
    this.dispose();
  }
  /**
   * Cancel closes the frame exactly as OK does, so the two outcomes differ only in which event
   * fired and which method ran.
   */
  public void eventCancel(){
    this.dispose();
  }
  // Variables declaration - do not modify//GEN-BEGIN:variables
  public DaoCombobox cmbCliFor;
  public DaoCombobox cmbDareAvere;
  public DaoCombobox cmbPagTipo;
  public DaoCombobox cmbStato;
  public DaoCombobox cmbTipo;
  private DaoLabel daoLabel3;
  private DaoLabel daoLabel5;
  /**
   * The mask is public, so outside code can reach the same DaoMask whose Load, AfterOk and Cancel
   * events drive the methods above.
   */
  public DaoMask daoMask1;
  private JLabel jLabel1;
  private JLabel jLabel10;
  private JLabel jLabel11;
  private JLabel jLabel12;
  private JLabel jLabel14;
  private JLabel jLabel16;
  private JLabel jLabel17;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel7;
  private JLabel jLabel9;
  public DaoEdit txtCodPag;
  public DaoEdit txtCodSogg;
  public DaoEdit txtDtDocFin;
  public DaoEdit txtDtDocIni;
  public DaoEdit txtDtScaIni;
  public DaoEdit txtDtScadFin;
  public DaoEdit txtImpScad;
  public DaoEdit txtNumDoc;
  // End of variables declaration//GEN-END:variables

}

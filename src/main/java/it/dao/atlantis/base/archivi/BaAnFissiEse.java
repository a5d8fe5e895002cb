/*
 * Builds an internal frame holding a DaoAnagrafica form for the COD_FISSI_ESE table, with one
 * record per FE_ESERCIZIO key value. The constructor first runs initComponents, which creates
 * every widget, gives each edit or combo a column name and lays them out on two tabs. Only then
 * does it attach the DaoData and an event listener to the form, because the form object does not
 * exist until initComponents creates it. Of the listener's callbacks, only the one fired before a
 * record save does any work: it fills an empty FE_CREDF24 field with zero. No other field is
 * touched by code here; their behaviour is set only through the setters in initComponents.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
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

import java.math.BigDecimal;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class BaAnFissiEse extends JInternalFrame {
  /**
   * Bound to FE_MODOACCIVA; its shown captions and stored codes come from two parallel arrays set
   * in initComponents.
   */
  private DaoCombobox cmbMetodo;
  /**
   * Created in initComponents, so it stays null until that method runs; the constructor depends on
   * this order before it calls setDaoData and addDaoListener.
   */
  private DaoAnagrafica daoAnagrafica1;
  private DaoEdit daoEdit1;
  private DaoEdit daoEdit2;
  private DaoLabel daoLabel1;
  private DaoLabel daoLabel2;
  private DaoTabbedPane daoTabbedPane1;
  private JLabel jLabel1;
  private JLabel jLabel10;
  private JLabel jLabel11;
  private JLabel jLabel12;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JLabel jLabel8;
  private JLabel jLabel9;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private DaoEdit txtAccMin;
  /**
   * The four txtCredIva fields hold different columns despite the shared name: txtCredIva is
   * FE_CREDIVA, txtCredIva1 is FE_PERCPRORATA, txtCredIva2 is FE_CREDF24 and txtCredIva3 is
   * FE_RIMBF24.
   */
  private DaoEdit txtCredIva;
  private DaoEdit txtCredIva1;
  private DaoEdit txtCredIva2;
  private DaoEdit txtCredIva3;
  private DaoEdit txtDtVersam;
  private DaoEdit txtImpAcco;
  private DaoEdit txtPercAcc;
  private DaoEdit txtVersMin;

  /**
   * Calls initComponents before anything else because daoAnagrafica1 is assigned there; with the
   * order reversed, setDaoData would be called on null and throw a NullPointerException.
   */
  public BaAnFissiEse(){
    initComponents();

    // The data descriptor names the table, the single key column FE_ESERCIZIO and a filter field;
    // each frame builds its own descriptor and hands it to the form.
    DaoData dd = new DaoData();
    dd.setTable("COD_FISSI_ESE");
    dd.setPrimaryKeyFld(new String[]{"FE_ESERCIZIO"});
    dd.setSetupFilterField("FE_FILTER");
    daoAnagrafica1.setDaoData(dd);
    // The listener interface requires every callback, so all but the before-save one have empty
    // bodies; adding logic to another event means filling in its body here.
    daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
      public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {}
      public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {}
      public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {}
      public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {}
      public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {}
      public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {}
      public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {}
      public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {}
      public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {}
      public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {}
      public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {}
      public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {}
      public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {}
      public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {}
      public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {}
      // Runs before each record save and changes only txtCredIva2: a null value becomes
      // BigDecimal.ZERO, while any value already entered, including zero or a negative amount, is
      // left as typed. The other amount fields get no such default.
      public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
        // The F24 credit left empty is saved as 0, the value the VAT registers read.
        if (txtCredIva2.getValue() == null) {
          txtCredIva2.setValue(BigDecimal.ZERO);
        }
      }
      public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {}
      public void daoEventLoad(DaoAnagEventLoad evt) {}
      public void daoEventUnload(DaoAnagEventUnload evt) {}
    });
  }

  /**
   * Creates all widgets and configures each one, then builds three GroupLayouts from the inside
   * out: the IVA panel, the second tab panel, and finally the form content pane that holds the key
   * row and the tab pane.
   */
  private void initComponents() {
    this.daoAnagrafica1 = new DaoAnagrafica();
    this.jLabel1 = new JLabel();
    this.daoEdit1 = new DaoEdit();
    this.daoLabel1 = new DaoLabel();
    this.daoTabbedPane1 = new DaoTabbedPane();
    this.jPanel1 = new JPanel();
    this.jLabel3 = new JLabel();
    this.txtPercAcc = new DaoEdit();
    this.jLabel4 = new JLabel();
    this.txtDtVersam = new DaoEdit();
    this.jLabel5 = new JLabel();
    this.txtImpAcco = new DaoEdit();
    this.jLabel6 = new JLabel();
    this.txtVersMin = new DaoEdit();
    this.jLabel7 = new JLabel();
    this.txtAccMin = new DaoEdit();
    this.jLabel8 = new JLabel();
    this.txtCredIva = new DaoEdit();
    this.jLabel9 = new JLabel();
    this.txtCredIva1 = new DaoEdit();
    this.jLabel10 = new JLabel();
    this.txtCredIva2 = new DaoEdit();
    this.jLabel11 = new JLabel();
    this.cmbMetodo = new DaoCombobox();
    this.jLabel12 = new JLabel();
    this.txtCredIva3 = new DaoEdit();
    this.jPanel2 = new JPanel();
    this.jLabel2 = new JLabel();
    this.daoEdit2 = new DaoEdit();
    this.daoLabel2 = new DaoLabel();
    this.daoAnagrafica1.setContainerTitle("Codici Fissi per Esercizio");
    // Of the form's two focus settings, the key field daoEdit1 is named for interroga, and
    // daoEdit2, which sits on the second tab, is named for varia.
    this.daoAnagrafica1.setFocusFirstInterroga(this.daoEdit1);
    this.daoAnagrafica1.setFocusFirstVaria(this.daoEdit2);
    this.daoAnagrafica1.setHeplId(1086);
    this.daoAnagrafica1.setIdSearch("COD_FISSI_ESE");
    this.jLabel1.setText("Esercizio");
    this.daoEdit1.setDataType("TEXT");
    // This is the primary key field: its column must match the key set on DaoData in the
    // constructor, so the two strings have to be changed together.
    this.daoEdit1.setDbFieldName("FE_ESERCIZIO");
    this.daoEdit1.setIdSearch("ESERCIZI");
    // daoLabel1 is registered as the link component for daoEdit1, with ESERCIZI_DEC as its link
    // query id; daoLabel1 sits beside the key in the top row of the layout.
    this.daoEdit1.setLinkComponent(new DaoLabel[] { this.daoLabel1 });
    this.daoEdit1.setLinkQueryId("ESERCIZI_DEC");
    this.daoEdit1.setObligatory(true);
    this.daoEdit1.setObligatoryMessage("Impostare l'esercizio");
    this.jLabel3.setText("% Acconto IVA");
    this.txtPercAcc.setDataType("PERCENT");
    this.txtPercAcc.setDbFieldName("FE_PERCACCIVA");
    this.txtPercAcc.setKeyMaskType("NUMERIC_REAL");
    this.jLabel4.setText("Data versamento Acconto");
    this.txtDtVersam.setDataType("DATE");
    this.txtDtVersam.setDbFieldName("FE_DTACCIVA");
    this.txtDtVersam.setKeyMaskType("DATE");
    this.jLabel5.setText("Importo acconto");
    this.txtImpAcco.setDataType("AMOUNT");
    this.txtImpAcco.setDbFieldName("FE_IMPACCIVA");
    this.txtImpAcco.setKeyMaskType("NUMERIC_REAL");
    this.jLabel6.setText("Versamento minimo");
    this.txtVersMin.setDataType("AMOUNT");
    this.txtVersMin.setDbFieldName("FE_VERSMINIVA");
    this.txtVersMin.setKeyMaskType("NUMERIC_REAL");
    this.jLabel7.setText("Acconto minimo");
    this.txtAccMin.setDataType("AMOUNT");
    this.txtAccMin.setDbFieldName("FE_ACCMINIVA");
    this.txtAccMin.setKeyMaskType("NUMERIC_REAL");
    this.jLabel8.setText("Credito IVA inzio anno");
    this.txtCredIva.setDataType("AMOUNT");
    this.txtCredIva.setDbFieldName("FE_CREDIVA");
    this.txtCredIva.setKeyMaskType("NUMERIC_REAL");
    this.jLabel9.setText("% prorata esercizio");
    this.txtCredIva1.setDataType("AMOUNT");
    this.txtCredIva1.setDbFieldName("FE_PERCPRORATA");
    this.txtCredIva1.setKeyMaskType("NUMERIC_REAL");
    this.jLabel10.setText("Credito IVA trasf. F24");
    this.txtCredIva2.setDataType("AMOUNT");
    this.txtCredIva2.setDbFieldName("FE_CREDF24");
    this.txtCredIva2.setKeyMaskType("NUMERIC_REAL");
    this.jLabel11.setText("Metodo");
    this.cmbMetodo.setDbFieldName("FE_MODOACCIVA");
    // setListData and setListValue are parallel arrays paired by index, so both must keep five
    // entries in the same order; for example the caption Previsionale at index 2 pairs with the
    // stored code 2, and the caption " - " at index 0 pairs with an empty string.
    this.cmbMetodo.setListData(new String[] { " - ", "Storico", "Previsionale", "Analitico - effettivo", "Soggetti diversi" });
    this.cmbMetodo.setListValue(new String[] { "", "1", "2", "3", "4" });
    this.jLabel12.setText("Rimb. infrann. trasf. F24");
    this.txtCredIva3.setDataType("AMOUNT");
    this.txtCredIva3.setDbFieldName("FE_RIMBF24");
    this.txtCredIva3.setKeyMaskType("NUMERIC_REAL");

    // Rows of the IVA panel, from top to bottom, are: % acconto with acconto minimo beside it,
    // data versamento with importo acconto beside it, metodo, versamento minimo, credito inizio
    // anno, credito trasf. F24, rimborso F24 and prorata. Only the first two rows use the second
    // label and field column.
    GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
    // In the horizontal group the left labels share one column. jLabel5 and jLabel7 instead form a
    // middle column after txtPercAcc and txtDtVersam, followed by a fixed 44 pixel gap and the
    // txtAccMin and txtImpAcco column. Groups created with false are not resizable, so txtPercAcc
    // and txtDtVersam take the wider of their preferred widths, and cmbMetodo spans the widest
    // member of its group. The closing container gap of at least 44 pixels takes any extra width.
    this.jPanel1.setLayout(jPanel1Layout);
    // A field sized PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE stays at its preferred width,
    // while a maximum of Short.MAX_VALUE lets the field stretch with the panel.
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
          .add(this.jLabel4)
          .add(this.jLabel3)
          .add(this.jLabel8)
          .add(this.jLabel9)
          .add(this.jLabel6)
          .add(this.jLabel11)
          .add(this.jLabel12)
          .add(this.jLabel10))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
          .add(this.txtCredIva2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING, false)
            .add(this.txtVersMin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(this.txtCredIva1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(jPanel1Layout.createSequentialGroup()
              .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(this.txtCredIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jPanel1Layout.createSequentialGroup()
                  .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(GroupLayout.LEADING, this.txtPercAcc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, this.txtDtVersam, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(this.jLabel5)
                    .add(this.jLabel7, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE))))
              .add(44, 44, 44)
              .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(this.txtAccMin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(this.txtImpAcco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
            .add(this.cmbMetodo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .add(this.txtCredIva3, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(44, Short.MAX_VALUE))
    );
    // Rows are separated by related gaps, except for fixed gaps of 14 pixels after the metodo row
    // and 6 pixels between the F24 credit and F24 refund rows. The first row is a leading group of
    // two baseline groups, so its two side-by-side pairs align at the top rather than on a shared
    // baseline.
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
          .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
            .add(this.jLabel7)
            .add(this.txtAccMin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
            .add(this.jLabel3)
            .add(this.txtPercAcc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(this.jLabel4)
          .add(this.txtDtVersam, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(this.jLabel5)
          .add(this.txtImpAcco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(this.cmbMetodo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(this.jLabel11))
        .add(14, 14, 14)
        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(this.jLabel6)
          .add(this.txtVersMin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(this.jLabel8)
          .add(this.txtCredIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(this.jLabel10)
          .add(this.txtCredIva2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .add(6, 6, 6)
        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(this.jLabel12)
          .add(this.txtCredIva3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(this.jLabel9)
          .add(this.txtCredIva1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    // Added first, so the IVA panel is the tab at index 0 of daoTabbedPane1.
    this.daoTabbedPane1.addTab("IVA", this.jPanel1);

    this.jLabel2.setText("Debito Monofase");

    // Configured like daoEdit1: a search id, daoLabel2 as link component with its own link query
    // id, and an obligatory flag with a message.
    this.daoEdit2.setDbFieldName("FE_PDC_DEBMONO");
    this.daoEdit2.setIdSearch("PDC_SOTCONT");
    this.daoEdit2.setLinkComponent(new DaoLabel[] { this.daoLabel2 });
    this.daoEdit2.setLinkQueryId("PDC_SOTCONT_DEC");
    this.daoEdit2.setObligatory(true);
    this.daoEdit2.setObligatoryMessage("Impostare il conto debito monofase");

    GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
    this.jPanel2.setLayout(jPanel2Layout);
    // A single row: the label at a fixed 124 pixels, daoEdit2 at its preferred width, and
    // daoLabel2, preferring 316 pixels, taking any extra width.
    jPanel2Layout.setHorizontalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .add(this.jLabel2, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(this.daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(this.daoLabel2, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
        .addContainerGap())
    );
    // The bottom container gap prefers 199 pixels and has no maximum, so the single row stays at
    // the top of the tab and extra height collects below it.
    jPanel2Layout.setVerticalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(this.jLabel2)
          .add(this.daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(this.daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(199, Short.MAX_VALUE))
    );

    // Added second, so this panel is the tab at index 1.
    this.daoTabbedPane1.addTab("Impostazioni varie", this.jPanel2);

    // The form's content pane holds the key row above the tab pane: jLabel1 fixed at 120 pixels,
    // daoEdit1 at its preferred width and daoLabel1 stretching. The tab pane prefers a height of
    // 258 pixels and stretches in both directions.
    GroupLayout daoAnagrafica1Layout = new GroupLayout(this.daoAnagrafica1.getContentPane());
    this.daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
    daoAnagrafica1Layout.setHorizontalGroup(
      daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoAnagrafica1Layout.createSequentialGroup()
        .addContainerGap()
        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
          .add(this.daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(daoAnagrafica1Layout.createSequentialGroup()
            .add(this.jLabel1, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(this.daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(this.daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        .addContainerGap())
    );
    daoAnagrafica1Layout.setVerticalGroup(
      daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoAnagrafica1Layout.createSequentialGroup()
        .addContainerGap()
        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(this.jLabel1)
          .add(this.daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(this.daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(this.daoTabbedPane1, GroupLayout.DEFAULT_SIZE, 258, Short.MAX_VALUE)
        .addContainerGap())
    );

    // Center is the BorderLayout constraint used by a JInternalFrame content pane by default, so
    // the form fills the whole frame.
    getContentPane().add(this.daoAnagrafica1, "Center");

    // Places the frame at 0,0 inside its parent and gives it a starting size of 639 by 374 pixels.
    setBounds(0, 0, 639, 374);
  }
}

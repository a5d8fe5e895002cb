/*
 * Builds an internal frame for keeping the records of table CAU_MONO through one DaoAnagrafica
 * form component. The constructor first creates and lays out the widgets, then gives the form a
 * DaoData that names the table, its key column and its filter column. Each DaoEdit is tied to a
 * column by name. Three of them are lookup fields, and each passes a DaoLabel to its link setting.
 * Of all the listener callbacks, only the before-print event does any work: it builds a UtReport
 * with a SYS_FILTER parameter and opens the print dialog.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtReport;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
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
import it.dao.util.DaoFilterParam;

import java.awt.BorderLayout;
import java.sql.Types;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class BaAnCauMono extends JInternalFrame {

  /**
   * initComponents has to run first, because it creates daoAnagrafica1; calling setDaoData before
   * it would dereference a null field.
   */
  public BaAnCauMono() {
    initComponents();
    DaoData dd = new DaoData();
    dd.setTable("CAU_MONO");
    // The key has one column, MO_CODICE, which is the same column bound to the mandatory daoEdit1,
    // so a record cannot be keyed without that field.
    dd.setPrimaryKeyFld(new String[]{"MO_CODICE"});
    // Names MO_FILTER as the setup filter column of the table; the form's getSetupFilter value is
    // what the print handler later passes as SYS_FILTER.
    dd.setSetupFilterField("MO_FILTER");
    // From here on, the form's find, load and save work against this table description, so it must
    // be set before the frame is used.
    daoAnagrafica1.setDaoData(dd);
  }

  /**
   * Creates every component before configuring any of them, since later calls such as
   * setFocusFirstInterroga and setLinkComponent take references to daoEdit1, daoEdit2 and the
   * DaoLabel fields.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    daoAnagrafica1 = new DaoAnagrafica();
    jLabel1 = new javax.swing.JLabel();
    daoEdit1 = new DaoEdit();
    jLabel2 = new javax.swing.JLabel();
    daoEdit2 = new DaoEdit();
    jLabel3 = new javax.swing.JLabel();
    daoLabel1 = new DaoLabel();
    daoEdit17 = new DaoEdit();
    daoEdit11 = new DaoEdit();
    jLabel4 = new javax.swing.JLabel();
    daoLabel2 = new DaoLabel();
    daoEdit13 = new DaoEdit();
    daoLabel3 = new DaoLabel();
    jLabel5 = new javax.swing.JLabel();
    daoAnagrafica1.setContainerTitle("Causali Monofase");
    // The code field gets first focus for setFocusFirstInterroga, and the next line gives the
    // description field first focus for setFocusFirstVaria.
    daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
    daoAnagrafica1.setFocusFirstVaria(daoEdit2);
    daoAnagrafica1.setHeplId(1190);
    daoAnagrafica1.setIdSearch("CAU_MONO");
    // The listener interface needs every callback to be present, so all but daoEventBeforePrint
    // are left empty; to react to another form event, put code in the matching method.
    daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
      public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
      }
      public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
      }
      public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
      }
      public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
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
      // Forwards to the handler below, which does the printing itself.
      public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
        daoAnagrafica1DaoEventBeforePrint(evt);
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
      public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
      }
    });

    jLabel1.setText("Codice");

    // Binds the key column; with setObligatory true, setObligatoryMessage supplies the text tied
    // to that mandatory check.
    daoEdit1.setDbFieldName("MO_CODICE");
    daoEdit1.setObligatory(true);
    daoEdit1.setObligatoryMessage("Impostare il codice");

    jLabel2.setText("Descrizione");

    daoEdit2.setDbFieldName("MO_DESCR");

    jLabel3.setText("Tipo Merce");

    // Lookup field for MO_TIPMERCE: setIdSearch names the search TIPI_MERCE_ACQ, and
    // setLinkQueryId names TIPI_MERCE_DEC, which is paired with daoLabel1 through the array given
    // to setLinkComponent.
    daoEdit17.setDataType("TEXT");
    daoEdit17.setDbFieldName("MO_TIPMERCE");
    daoEdit17.setIdSearch("TIPI_MERCE_ACQ");
    daoEdit17.setLinkComponent(new DaoLabel[] {daoLabel1});
    daoEdit17.setLinkQueryId("TIPI_MERCE_DEC");
    daoEdit17.setObligatory(true);
    daoEdit17.setObligatoryMessage("Impostare il tipo merce");

    // Same lookup pattern for MO_CONTO, with search PDC_SOTCONT and link query PDC_SOTCONT_DEC
    // feeding daoLabel2; it sits on the row captioned by jLabel4, not by a label of its own.
    daoEdit11.setDataType("TEXT");
    daoEdit11.setDbFieldName("MO_CONTO");
    daoEdit11.setIdSearch("PDC_SOTCONT");
    daoEdit11.setLinkComponent(new DaoLabel[] {daoLabel2});
    daoEdit11.setLinkQueryId("PDC_SOTCONT_DEC");
    daoEdit11.setObligatory(true);
    daoEdit11.setObligatoryMessage("Impostare il codice conto costo monofase");

    jLabel4.setText("Costo Monofase");

    // Same lookup pattern for MO_CODIVA, with search COD_IVA and link query COD_IVA_DEC paired
    // with daoLabel3.
    daoEdit13.setDataType("TEXT");
    daoEdit13.setDbFieldName("MO_CODIVA");
    daoEdit13.setIdSearch("COD_IVA");
    daoEdit13.setLinkComponent(new DaoLabel[] {daoLabel3});
    daoEdit13.setLinkQueryId("COD_IVA_DEC");
    daoEdit13.setObligatory(true);
    daoEdit13.setObligatoryMessage("Impostare il codice IVA");

    jLabel5.setText("Cod. Iva");

    // Horizontally there are two columns: the five captions at fixed preferred widths, then the
    // editors. Each lookup editor has a fixed width and is followed by its DaoLabel, whose maximum
    // is Short.MAX_VALUE, so that label takes any extra width. daoEdit2 stretches the same way,
    // while daoEdit1 stays at 80.
    GroupLayout daoAnagrafica1Layout = new GroupLayout (daoAnagrafica1.getContentPane());
    daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
    daoAnagrafica1Layout.setHorizontalGroup(
        daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(daoAnagrafica1Layout.createSequentialGroup()
            .addContainerGap()
            .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
                .add(jLabel2, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                .add(jLabel4, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
                .add(jLabel5, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoAnagrafica1Layout.createSequentialGroup()
                    .add(daoEdit13, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(daoLabel3, GroupLayout.DEFAULT_SIZE, 307, Short.MAX_VALUE))
                .add(daoAnagrafica1Layout.createSequentialGroup()
                    .add(daoEdit11, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(daoLabel2, GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE))
                .add(daoAnagrafica1Layout.createSequentialGroup()
                    .add(daoEdit17, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(daoLabel1, GroupLayout.DEFAULT_SIZE, 307, Short.MAX_VALUE))
                .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .add(daoEdit2, GroupLayout.DEFAULT_SIZE, 399, Short.MAX_VALUE))
            .addContainerGap())
    );
    // Vertically the rows run code, description, tipo merce, costo monofase, cod. iva. Each row is
    // baseline-aligned, with captions fixed at 22 high and a fixed 185 gap after the last row.
    daoAnagrafica1Layout.setVerticalGroup(
        daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(daoAnagrafica1Layout.createSequentialGroup()
            .addContainerGap()
            .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel2, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .add(daoEdit17, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel4, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .add(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(daoEdit11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel5, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .add(daoEdit13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .add(185, 185, 185))
    );
    // A JInternalFrame content pane uses BorderLayout by default, so CENTER makes the form fill
    // the frame.
    getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

    // Places the frame at the origin of its desktop with an initial size of 560 by 235.
    setBounds(0, 0, 560, 235);
  }//GEN-END:initComponents

  /**
   * Casts the form's main frame to Main; if getMainFrame returns anything else, a
   * ClassCastException is thrown and no dialog opens. The report takes its id, CAU_MONO, plus
   * Main's setup filter and username, while the SYS_FILTER parameter takes the form's own setup
   * filter, so two separate filter values are used.
   */
  private void daoAnagrafica1DaoEventBeforePrint(DaoAnagEventBeforePrint evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforePrint
    Main mn = (Main) daoAnagrafica1.getMainFrame();
    UtReport rep = new UtReport(daoAnagrafica1,"CAU_MONO", mn.getSetupFilter(), mn.getUsername());
    rep.addQueryParameter(
    new DaoFilterParam("SYS_FILTER", daoAnagrafica1.getSetupFilter(), Types.VARCHAR)
    );
    // Opens the dialog only after the parameter is added, so the SYS_FILTER value is already set
    // when the dialog opens.
    rep.showPrintDialog();
  }//GEN-LAST:event_daoAnagrafica1DaoEventBeforePrint



    // Variables declaration
    private DaoAnagrafica daoAnagrafica1;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit11;
    private DaoEdit daoEdit13;
    /**
     * Each lookup editor is paired with one label: daoEdit17 with daoLabel1, daoEdit11 with
     * daoLabel2, and daoEdit13 with daoLabel3; renaming or swapping them means changing both
     * setLinkComponent and the layout groups.
     */
    private DaoEdit daoEdit17;
    private DaoEdit daoEdit2;
    private DaoLabel daoLabel1;
    private DaoLabel daoLabel2;
    private DaoLabel daoLabel3;
    /**
     * The jLabel fields are plain captions with no data binding; their order down the form matches
     * the rows of the vertical layout.
     */
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    // End of variables declaration

}

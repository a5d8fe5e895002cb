/*
 * Builds a Swing internal frame for maintaining the nations table through a DaoAnagrafica
 * data-entry control backed by a BaDaNazioni data object. initComponents creates text edits and
 * checkboxes, binds each one to a database column, and lays them out inside the control's content
 * pane. The constructor then attaches the data object and hides the blacklist checkbox. Of the
 * control's events, only before-print does any work: it builds a UtReport from the main frame's
 * setup filter and username, then opens the print dialog. processData fulfils DaoReportDataWorker
 * by handing the report rows back unchanged.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaNazioni;
import it.dao.atlantis.util.UtReport;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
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
import it.dao.report.DaoReportDataWorker;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;

import java.awt.BorderLayout;
import java.sql.Types;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;

/**
 * Anagrafica delle nazioni.
 */
public class BaAnNazioni
    extends JInternalFrame
    implements DaoReportDataWorker {

  //<editor-fold defaultstate="collapsed" desc=" Propriet? ">

  private DaoCheckbox chkRsm;
  /**
   * Bound to NA_BLACKLIST but hidden by the constructor, so the user can neither see nor toggle
   * it; its layout slot is still reserved.
   */
  private DaoCheckbox chkRsm1;
  /**
   * Data-entry control that owns the edits, the record events and the printing; every other
   * component is placed inside its content pane.
   */
  private DaoAnagrafica daoAnagrafica1;
  private DaoEdit daoEdit1;
  private DaoEdit daoEdit2;
  private DaoEdit daoEdit3;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;

  //</editor-fold>

  /**
   * Costruttore.
   */
  public BaAnNazioni() {
    // Inizializza i controlli
    initComponents();
    // Imposta il data object del dao data control
    DaoData dd = new BaDaNazioni();
    // Must follow initComponents, because daoAnagrafica1 stays null until initComponents assigns
    // it.
    daoAnagrafica1.setDaoData(dd);
    
    // Il flag blacklist resta nascosto
    chkRsm1.setVisible(false);
  }

  //<editor-fold defaultstate="collapsed" desc=" Inizializzazione componenti ">

  private void initComponents() {
    // Every component is created before any setter or layout call below refers to it.
    daoAnagrafica1 = new DaoAnagrafica();
    daoEdit1 = new DaoEdit();
    daoEdit2 = new DaoEdit();
    daoEdit3 = new DaoEdit();
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    jLabel3 = new JLabel();
    chkRsm = new DaoCheckbox();
    chkRsm1 = new DaoCheckbox();
    // Title, help id and search id are passed to the control as they stand; daoEdit1 (code) is the
    // first focus for interroga and daoEdit2 (name) for varia.
    daoAnagrafica1.setContainerTitle("Nazioni");
    daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
    daoAnagrafica1.setFocusFirstVaria(daoEdit2);
    daoAnagrafica1.setHeplId(1156);
    daoAnagrafica1.setIdSearch("NAZIONI");
    // Anonymous listener that implements every method of the interface; all of them are empty
    // except daoEventBeforePrint, which delegates to this frame's print handler.
    daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
      public void daoEventLoad(DaoAnagEventLoad evt) {
      }
      public void daoEventUnload(DaoAnagEventUnload evt) {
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
      public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
      }
      public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
      }
      public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
      }
      public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
      }
      public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
      }
      public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
      }
      public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
      }
      public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
      }
      public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
        daoAnagrafica1DaoEventBeforePrint(evt);
      }
      public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom
          evt) {
      }
      public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
      }
      public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
      }
    }
    );
    // The code field NA_CODICE is mandatory and shows its own message when left empty; the name
    // field below follows the same pattern.
    daoEdit1.setDataType("TEXT");
    daoEdit1.setDbFieldName("NA_CODICE");
    daoEdit1.setObligatory(true);
    daoEdit1.setObligatoryMessage("Impostare il codice");
    daoEdit2.setDataType("TEXT");
    daoEdit2.setDbFieldName("NA_NOME");
    daoEdit2.setObligatory(true);
    daoEdit2.setObligatoryMessage("Impostare il nome");
    // The ISO code field has no obligatory flag, so an empty value is accepted.
    daoEdit3.setDataType("TEXT");
    daoEdit3.setDbFieldName("NA_ISO");
    jLabel1.setText("Codice");
    jLabel2.setText("Nome");
    jLabel3.setText("Cod. ISO");
    // The checkbox stores "S" in NA_RSM when ticked and "N" when not, instead of a boolean; the
    // blacklist box uses the same pair.
    chkRsm.setDbFieldName("NA_RSM");
    chkRsm.setText("San Marino");
    chkRsm.setValueSelected(new String("S"));
    chkRsm.setValueUnselected(new String("N"));
    chkRsm1.setDbFieldName("NA_BLACKLIST");
    chkRsm1.setText("Blacklist");
    chkRsm1.setValueSelected(new String("S"));
    chkRsm1.setValueUnselected(new String("N"));
    // The layout uses the org.jdesktop GroupLayout, not javax.swing's, so its constants and
    // LayoutStyle come from that package.
    org.jdesktop.layout.GroupLayout daoAnagrafica1Layout = new org.jdesktop.
        layout.GroupLayout(daoAnagrafica1.getContentPane());
    daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
    // Horizontally, the labels are fixed at 80 px. The name edit grows up to Short.MAX_VALUE,
    // while the code and ISO edits keep fixed widths. The two checkboxes share one column placed
    // 62 px after the ISO edit, and a trailing gap of 0 to 351 px takes up the spare width.
    daoAnagrafica1Layout.setHorizontalGroup(
        daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(daoAnagrafica1Layout.createSequentialGroup()
             .addContainerGap()
             .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                  .add(daoAnagrafica1Layout.createSequentialGroup()
                       .add(jLabel2, GroupLayout.PREFERRED_SIZE, 80,
                            GroupLayout.PREFERRED_SIZE)
                       .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                       .add(daoEdit2, GroupLayout.DEFAULT_SIZE,
                            GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                  .add(daoAnagrafica1Layout.createSequentialGroup()
                       .add(daoAnagrafica1Layout.createParallelGroup(
        GroupLayout.LEADING)
                            .add(daoAnagrafica1Layout.createSequentialGroup()
                                 .add(jLabel1, GroupLayout.PREFERRED_SIZE, 80,
                                      GroupLayout.PREFERRED_SIZE)
                                 .addPreferredGap(org.jdesktop.layout.
                                                  LayoutStyle.RELATED)
                                 .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 76,
                                      GroupLayout.PREFERRED_SIZE))
                            .add(daoAnagrafica1Layout.createSequentialGroup()
                                 .add(jLabel3, GroupLayout.PREFERRED_SIZE, 80,
                                      GroupLayout.PREFERRED_SIZE)
                                 .addPreferredGap(org.jdesktop.layout.
                                                  LayoutStyle.RELATED)
                                 .add(daoEdit3, GroupLayout.PREFERRED_SIZE, 74,
                                      GroupLayout.PREFERRED_SIZE)
                                 .add(62, 62, 62)
                                 .add(daoAnagrafica1Layout.createParallelGroup(
        GroupLayout.LEADING)
                                      .add(chkRsm1, GroupLayout.PREFERRED_SIZE,
                                           131, GroupLayout.PREFERRED_SIZE)
                                      .add(chkRsm, GroupLayout.PREFERRED_SIZE,
                                           131, GroupLayout.PREFERRED_SIZE))))
                       .add(0, 351, Short.MAX_VALUE)))
             .addContainerGap()));

    // Linking gives both edits the larger of their preferred widths, so daoEdit3's 74 px becomes
    // 76 px to match daoEdit1 and the two columns line up.
    daoAnagrafica1Layout.linkSize(new java.awt.Component[] {daoEdit1, daoEdit3},
                                  GroupLayout.HORIZONTAL);

    // Vertically, the rows are code, name, then ISO, with the San Marino checkbox on the ISO row,
    // all aligned on the baseline. The hidden blacklist checkbox follows after an unrelated gap.
    daoAnagrafica1Layout.setVerticalGroup(
        daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(daoAnagrafica1Layout.createSequentialGroup()
             .addContainerGap()
             .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                  .add(jLabel1)
                  .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE))
             .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
             .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                  .add(jLabel2)
                  .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE))
             .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
             .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                  .add(jLabel3)
                  .add(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE)
                  .add(chkRsm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                       GroupLayout.PREFERRED_SIZE))
             .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
             .add(chkRsm1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                  GroupLayout.PREFERRED_SIZE)
             .addContainerGap()));
    // Fills the center of the frame's BorderLayout content pane, so the control resizes together
    // with the frame.
    getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
    // Initial frame size is 730 by 202 px, with the origin at the desktop's top-left.
    setBounds(0, 0, 730, 202);
  }

  //</editor-fold>

  // ////////////////////
  // Eventi controlli //
  // ////////////////////

  //<editor-fold defaultstate="collapsed" desc=" daoAnagrafica1DaoEventBeforePrint ">

  /**
   * Apre la finestra di stampa del report delle nazioni.
   * @param evt DaoAnagEventBeforePrint
   */
  private void daoAnagrafica1DaoEventBeforePrint(DaoAnagEventBeforePrint evt) {
    // The cast assumes the main frame is an instance of Main; any other frame type throws
    // ClassCastException here, before any report is built.
    Main mn = (Main) daoAnagrafica1.getMainFrame();
    // Report id "NAZIONI" together with the current setup filter and username. The same filter is
    // also passed below as the SYS_FILTER query parameter, typed VARCHAR.
    UtReport rep = new UtReport(daoAnagrafica1, "NAZIONI", mn.getSetupFilter(),
                                mn.getUsername());
    // Aggiunge il filtro di setup ai parametri DaoQuery
    rep.addQueryParameter(new DaoFilterParam("SYS_FILTER", mn.getSetupFilter(),
        Types.VARCHAR));
    // Passes this frame to showPrintDialog, so the print dialog opens relative to the nations
    // window.
    rep.showPrintDialog(this);
  }

  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc=" processData ">

  public DaoList processData(String repFile, DaoList data) {
    // Returns the same list it received, so the printed rows match the query output and a null
    // input yields null; repFile is ignored.
    return data;
  }

  //</editor-fold>

}

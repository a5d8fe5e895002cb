/*
 * Builds an internal-frame form for editing records of the TIPI_BCODE table: code, description,
 * barcode type, root, progressive and progressive length. The constructor first runs
 * initComponents, which creates the DaoAnagrafica container, binds each field to a column by name,
 * registers the event listener and lays out the panel. Only then does it attach a DaoData that
 * names the table, its key and its filter column. The load event fills the type combo with four
 * fixed choices. Both the before-new-record and after-record-add events route to impostaCampi, so
 * a new record starts with type "N".
 */
package it.dao.atlantis.maga.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCombobox;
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

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class MaAnTipiBarcode extends JInternalFrame
{
  /**
   * Bound to TB_TIPO; it holds no items until daoAnagrafica1DaoEventLoad adds them, so setting its
   * value by code depends on that event having run first.
   */
  private DaoCombobox cmbTipo;
  /**
   * Container that hosts every field and raises the record events handled below; it gets its table
   * description only in the constructor, after initComponents.
   */
  private DaoAnagrafica daoAnagrafica1;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private DaoEdit txtCodice;
  private DaoEdit txtDescr;
  private DaoEdit txtProgr;
  /**
   * Despite its name this field is bound to TB_LUNPROG, the length of the progressive, not to a
   * second progressive.
   */
  private DaoEdit txtProgr1;
  private DaoEdit txtRadice;

  /**
   * Order matters: daoAnagrafica1 is created inside initComponents, so calling setDaoData before
   * it would hit a null field.
   */
  public MaAnTipiBarcode()
  {
    initComponents();
    DaoData dd = new DaoData();

    dd.setTable("TIPI_BCODE");
    // The key is passed as an array of column names; this table uses the single column TB_CODICE,
    // the same column txtCodice is bound to.
    dd.setPrimaryKeyFld(new String[] {"TB_CODICE"});
    dd.setSetupFilterField("TB_FILTER");
    daoAnagrafica1.setDaoData(dd);

  }

  /**
   * Creates every component before configuring any of them, because the focus setters and the
   * layout take references to fields that must already exist.
   */
  private void initComponents()
  {
    daoAnagrafica1 = new DaoAnagrafica();
    jLabel1 = new JLabel();
    txtCodice = new DaoEdit();
    jLabel2 = new JLabel();
    txtDescr = new DaoEdit();
    jLabel3 = new JLabel();
    cmbTipo = new DaoCombobox();
    jLabel4 = new JLabel();
    txtRadice = new DaoEdit();
    jLabel5 = new JLabel();
    txtProgr = new DaoEdit();
    jLabel6 = new JLabel();
    txtProgr1 = new DaoEdit();

    setIconifiable(true);
    daoAnagrafica1.setContainerTitle("Tipi barcode");
    // txtCodice gets first focus in Interroga mode and txtDescr in Varia mode, so the key field is
    // focused only when searching.
    daoAnagrafica1.setFocusFirstInterroga(txtCodice);
    daoAnagrafica1.setFocusFirstVaria(txtDescr);
    daoAnagrafica1.setIdSearch("TIPI_BCODE");
    // Only three callbacks do work: after record add, before new record add and load; the others
    // have empty bodies because the listener interface requires them.
    daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener()
    {
      public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt)
      {
      }

      // Same handler work as daoEventBeforeNewRecAdd, so the type default is applied both before
      // and after a record is added.
      public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt)
      {
        daoAnagrafica1DaoEventAfterRecAdd(evt);
      }

      public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt)
      {
      }

      public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt)
      {
      }

      public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt)
      {
      }

      public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt)
      {
      }

      public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt)
      {
      }

      public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt)
      {
      }

      public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt)
      {
      }

      public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt)
      {
      }

      public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt)
      {
        daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
      }

      public void daoEventBeforePrint(DaoAnagEventBeforePrint evt)
      {
      }

      public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt)
      {
      }

      public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt)
      {
      }

      public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt)
      {
      }

      public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt)
      {
      }

      public void daoEventLoad(DaoAnagEventLoad evt)
      {
        daoAnagrafica1DaoEventLoad(evt);
      }

      public void daoEventUnload(DaoAnagEventUnload evt)
      {
      }

      public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt)
      {
      }
    });
    jLabel1.setText("Codice");
    // Each setDbFieldName must match a column of TIPI_BCODE as given to DaoData; a mismatch breaks
    // the binding for that field only.
    txtCodice.setDbFieldName("TB_CODICE");
    jLabel2.setText("Descrizione");
    txtDescr.setDbFieldName("TB_DESCR");
    jLabel3.setText("Tipo");
    cmbTipo.setDbFieldName("TB_TIPO");
    jLabel4.setText("Radice");
    txtRadice.setDbFieldName("TB_RADICE");
    jLabel5.setText("Progressivo");
    // Both numeric fields pair a NUMERIC data type with a NUMERIC_INT key mask, so they accept
    // whole numbers only.
    txtProgr.setDataType("NUMERIC");
    txtProgr.setDbFieldName("TB_PROGR");
    txtProgr.setKeyMaskType("NUMERIC_INT");
    jLabel6.setText("N. caratteri progressivo (cod. lungh. variabile)");
    txtProgr1.setDataType("NUMERIC");
    txtProgr1.setDbFieldName("TB_LUNPROG");
    txtProgr1.setKeyMaskType("NUMERIC_INT");

    // Horizontally, labels form one column and fields another, 28 pixels to the right; txtProgr,
    // jLabel6 and txtProgr1 share the Progressivo row, and txtProgr1 and txtDescr are the only
    // fields that stretch.
    GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
    daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
    daoAnagrafica1Layout.setHorizontalGroup(
      daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoAnagrafica1Layout.createSequentialGroup().addContainerGap().addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel1).addGroup(daoAnagrafica1Layout.createSequentialGroup().addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel2).addComponent(jLabel3).addComponent(jLabel4).addComponent(jLabel5)).addGap(28, 28, 28).addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoAnagrafica1Layout.createSequentialGroup().addComponent(txtProgr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel6).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(txtProgr1, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE)).addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, 484, Short.MAX_VALUE).addComponent(txtRadice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, 225, GroupLayout.PREFERRED_SIZE)))).addContainerGap()));
    // Vertically, five baseline-aligned rows with related gaps, ending with a bottom gap of at
    // least 17 pixels.
    daoAnagrafica1Layout.setVerticalGroup(
      daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoAnagrafica1Layout.createSequentialGroup().addContainerGap().addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel4).addComponent(txtRadice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel5).addComponent(txtProgr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel6).addComponent(txtProgr1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(17, Short.MAX_VALUE)));
    // The "Center" constraint makes the container fill the frame's content pane.
    getContentPane().add(daoAnagrafica1, "Center");

    // Sizes the frame to the preferred size computed by the layout above.
    pack();
  }

  /**
   * Each item pairs a shown text with the code stored in TB_TIPO, for example "Ean 13" is saved as
   * "E13"; the order of the calls is the order shown in the list.
   */
  private void daoAnagrafica1DaoEventLoad(DaoAnagEventLoad evt)
  {
    cmbTipo.addItem("No codice a barre", "N");
    cmbTipo.addItem("Ean 13", "E13");
    cmbTipo.addItem("Code 39", "C39");
    cmbTipo.addItem("Amazon ASIN", "ASIN");
  }

  private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt)
  {
    impostaCampi();
  }

  private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt)
  {
    impostaCampi();
  }

  /**
   * Sets only the type; code, description, root and both numeric fields keep whatever the
   * container left in them.
   */
  private void impostaCampi()
  {
    // "N" is the stored code of the first combo item, "No codice a barre".
    cmbTipo.setValue("N");
  }

}

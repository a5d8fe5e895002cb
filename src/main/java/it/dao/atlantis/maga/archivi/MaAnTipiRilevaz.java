/*
 * Builds an internal-frame form for editing TIPI_RILEVAZ records: code, description, load cause
 * and unload cause. As in the other forms, the constructor runs initComponents and only then
 * attaches a DaoData naming the table, the key RI_CODICE and the filter column RI_FILTER. Each
 * cause field uses search id CAUSALI_DOC and link query CAUSALI_DOC_DEC, whose result goes to the
 * DaoLabel beside it, and both causes are mandatory. Two hooks restrict cause lookups to TIPDOC =
 * DOC_MAG: the before-executelink handlers add a query parameter, and the before-field-find
 * handler adds a search filter. The title and label texts are resolved through the language
 * utility's getRes.
 */
package it.dao.atlantis.maga.archivi;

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
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.data.DaoData;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Types;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class MaAnTipiRilevaz extends JInternalFrame
{
  private DaoAnagrafica daoAnagrafica1;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  /**
   * The two labels and two cause fields are protected rather than private, so subclasses can reach
   * them; each label is the link component of the matching cause field.
   */
  protected DaoLabel lblDescCausaleCar;
  protected DaoLabel lblDescCausaleScar;
  protected DaoEdit txtCausaleCar;
  protected DaoEdit txtCausaleScar;
  private DaoEdit txtCodice;
  private DaoEdit txtDescr;

  /**
   * initComponents must run first because it creates daoAnagrafica1, which setDaoData is then
   * called on.
   */
  public MaAnTipiRilevaz()
  {
    initComponents();
    DaoData dd = new DaoData();
    dd.setTable("TIPI_RILEVAZ");
    dd.setPrimaryKeyFld(new String[] {"RI_CODICE"});
    dd.setSetupFilterField("RI_FILTER");
    daoAnagrafica1.setDaoData(dd);
  }

  /**
   * All components are created before any is configured, since setLinkComponent, the focus setters
   * and the layout need existing instances.
   */
  private void initComponents()
  {
    daoAnagrafica1 = new DaoAnagrafica();
    jLabel1 = new JLabel();
    txtCodice = new DaoEdit();
    jLabel2 = new JLabel();
    txtDescr = new DaoEdit();
    txtCausaleCar = new DaoEdit();
    lblDescCausaleCar = new DaoLabel();
    jLabel3 = new JLabel();
    jLabel4 = new JLabel();
    txtCausaleScar = new DaoEdit();
    lblDescCausaleScar = new DaoLabel();

    // getRes is called with an empty argument array here and for every label, so the texts have no
    // placeholders to fill.
    daoAnagrafica1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Tipi rilevazioni di magazzino", new String[0]));
    daoAnagrafica1.setFocusFirstInterroga(txtCodice);
    daoAnagrafica1.setFocusFirstVaria(txtDescr);
    daoAnagrafica1.setHeplId(6165);
    daoAnagrafica1.setIdSearch("TIPI_RILEVAZ");
    // Of the container callbacks, only daoEventBeforeFieldFind does any work; the rest have empty
    // bodies to satisfy the interface.
    daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener()
    {
      public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt)
      {
      }

      public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt)
      {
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

      // Fires before a search is opened from a field; the handler decides from the event source
      // whether to add the TIPDOC filter.
      public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt)
      {
        daoAnagrafica1DaoEventBeforeFieldFind(evt);
      }

      public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt)
      {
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
      }

      public void daoEventUnload(DaoAnagEventUnload evt)
      {
      }

      public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt)
      {
      }
    });
    jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Codice", new String[0]));
    txtCodice.setDataType("TEXT");
    txtCodice.setDbFieldName("RI_CODICE");
    jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Descrizione", new String[0]));
    txtDescr.setDataType("TEXT");
    txtDescr.setDbFieldName("RI_DESCR");
    txtCausaleCar.setDataType("TEXT");
    txtCausaleCar.setDbFieldName("RI_CODCAU_CAR");
    txtCausaleCar.setIdSearch("CAUSALI_DOC");
    // The single-element array tells the field which component shows the result of its link query,
    // so the description appears in lblDescCausaleCar.
    txtCausaleCar.setLinkComponent(new JComponent[] {this.lblDescCausaleCar});
    txtCausaleCar.setLinkQueryId("CAUSALI_DOC_DEC");
    // Marks the field as required; the message is shown when it is left empty, and the unload
    // cause uses the same wording.
    txtCausaleCar.setObligatory(true);
    txtCausaleCar.setObligatoryMessage("Impostare la causale documento");
    // Only the before-executelink callback is used, to add a parameter before the decode query
    // runs.
    txtCausaleCar.addDaoListener(new DaoEditEventListener()
    {
      public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt)
      {
      }

      public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt)
      {
        txtCausaleCarDaoEventBeforeExecutelink(evt);
      }
    });
    jLabel3.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Causale carico", new String[0]));
    jLabel4.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Causale scarico", new String[0]));
    // Set up exactly like txtCausaleCar except for the column RI_CODCAU_SCA and the label
    // lblDescCausaleScar; keep the two in step when changing either.
    txtCausaleScar.setDataType("TEXT");
    txtCausaleScar.setDbFieldName("RI_CODCAU_SCA");
    txtCausaleScar.setIdSearch("CAUSALI_DOC");
    txtCausaleScar.setLinkComponent(new JComponent[] {this.lblDescCausaleScar});
    txtCausaleScar.setLinkQueryId("CAUSALI_DOC_DEC");
    txtCausaleScar.setObligatory(true);
    txtCausaleScar.setObligatoryMessage("Impostare la causale documento");
    txtCausaleScar.addDaoListener(new DaoEditEventListener()
    {
      public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt)
      {
      }

      public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt)
      {
        txtCausaleScarDaoEventBeforeExecutelink(evt);
      }
    });
    // Horizontally, the four labels form one column, 46 pixels left of the fields; each cause
    // field keeps its preferred width and its description label stretches, with a default width of
    // 358 on the unload row.
    GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
    daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
    daoAnagrafica1Layout.setHorizontalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoAnagrafica1Layout.createSequentialGroup().addContainerGap().addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel3).addComponent(jLabel4)).addGap(46, 46, 46).addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(daoAnagrafica1Layout.createSequentialGroup().addComponent(txtCausaleCar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.lblDescCausaleCar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(daoAnagrafica1Layout.createSequentialGroup().addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE)).addGroup(daoAnagrafica1Layout.createSequentialGroup().addComponent(txtCausaleScar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.lblDescCausaleScar, GroupLayout.DEFAULT_SIZE, 358, Short.MAX_VALUE))).addContainerGap()));
    // Vertically, four baseline-aligned rows: code, description, load cause, unload cause.
    daoAnagrafica1Layout.setVerticalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoAnagrafica1Layout.createSequentialGroup().addContainerGap().addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(txtCausaleCar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.lblDescCausaleCar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel3)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel4).addComponent(txtCausaleScar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.lblDescCausaleScar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
    getContentPane().add(daoAnagrafica1, "Center");

    pack();
  }

  /**
   * Adds TIPDOC = "DOC_MAG" as a VARCHAR parameter to the query the field is about to run; the
   * unload handler adds the identical parameter, so both causes decode against the same set.
   */
  private void txtCausaleCarDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt)
  {
    evt.getDaoQuery().addParameter("TIPDOC", "DOC_MAG", Types.VARCHAR);
  }

  private void txtCausaleScarDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt)
  {
    evt.getDaoQuery().addParameter("TIPDOC", "DOC_MAG", Types.VARCHAR);
  }

  /**
   * The event source is cast to JComponent before the null check on the current search, so the
   * cast runs on every field find.
   */
  private void daoAnagrafica1DaoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt)
  {
    DaoSearch src = this.daoAnagrafica1.getCurrentDaoSearch();
    JComponent srcComp = (JComponent)evt.getSource();
    // With no current DaoSearch the handler returns without adding a filter.
    if (src != null) {
      // The filter takes effect only through the vector returned by getSearchFilter, which is
      // changed in place.
      Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
      // Compares against the two cause fields only; searches opened from txtCodice or txtDescr get
      // no added filter.
      if ((srcComp.equals(this.txtCausaleCar)) || (srcComp.equals(this.txtCausaleScar))) {
        // Same name, value and SQL type as the executelink parameter, so the search list and the
        // decode apply the same TIPDOC restriction.
        vtsrc.add(new DaoFilterParam("TIPDOC", "DOC_MAG", Types.VARCHAR));
      }
    }
  }
}

/*
 * Holds a Swing internal frame for editing the settings of one e-commerce site record, built on a
 * DaoAnagrafica form with tabs for main options, article lists, depots, tax codes, miscellaneous
 * store settings and meta text. Choosing a site in cmbCodice either reloads the form or hands the
 * id to azione_carica, and the form's load and clear events then refill six combos. The choices
 * for those combos are read from the site through EcPrPubblica and cached per site id in the p_
 * maps. The three sync buttons run EcPrPubblica.sincronizza on a SwingWorker, passing this frame
 * as the callback, so progress comes back through callBack into p_progressBar.
 */
package it.dao.atlantis.ecom.archivi;

import it.dao.atlantis.ecom.data.EcDaSitiData;
import it.dao.atlantis.ecom.data.EcDaSitiDataArt;
import it.dao.atlantis.ecom.data.EcDaSitiDataDep;
import it.dao.atlantis.ecom.data.EcDaSitiDataIva;
import it.dao.atlantis.ecom.data.entity.EcEnSitoData;
import it.dao.atlantis.ecom.proc.EcPrPubblica;
import it.dao.atlantis.maga.proc.costi.MaPrCostiAbstract;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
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
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Anagrafica siti.
 */
public class EcAnSitiData extends JInternalFrame implements DaoCallbackInterface
{

  //variabili private
  private int p_progressBar;
  // la mappa contiene un riferimento al negozio, al codice e descrizione
  // sito ecomm
  private HashMap<Integer, ArrayList<Object[]>> p_stores = new HashMap<Integer, ArrayList<Object[]>>();
  /**
   * Language rows per site id, filled by fillComboLingue; in each Object[] row index 0 is the
   * value stored in the combo and index 1 is the text shown to the user.
   */
  private HashMap<Integer, ArrayList<Object[]>> p_lingue = new HashMap<Integer, ArrayList<Object[]>>();
  /**
   * Stock status rows per site id, filled by fillComboStockStatus with the same [value, label] row
   * shape; a key with no rows means the read for that site already ran.
   */
  private HashMap<Integer, ArrayList<Object[]>> p_stockStatus = new HashMap<Integer, ArrayList<Object[]>>();
  /**
   * Weight class rows per site id, filled by fillComboWeightClass; a key is only added when the
   * read does not throw, so a failed read is retried on the next fill.
   */
  private HashMap<Integer, ArrayList<Object[]>> p_weightClass = new HashMap<Integer, ArrayList<Object[]>>();
  /**
   * Length class rows per site id, filled by fillComboLengthClass with the same [value, label] row
   * shape as the other caches.
   */
  private HashMap<Integer, ArrayList<Object[]>> p_lengthClass = new HashMap<Integer, ArrayList<Object[]>>();
  /**
   * Tax class rows per site id, filled by fillComboTaxClass; they feed cmbTaxClass, which is also
   * a column of the tax child grid.
   */
  private HashMap<Integer, ArrayList<Object[]>> p_taxClass = new HashMap<Integer, ArrayList<Object[]>>();


  /**
   * Builds the frame and then attaches the header data object and the three child grids; every
   * field it touches is created in initComponents, so that call has to stay first or these lines
   * would dereference null fields.
   */
  public EcAnSitiData()
  {
    initComponents();
    // EcDaSitiData is the data object behind the header record that daoAnagrafica1 loads, saves
    // and clears.
    DaoData dd = new EcDaSitiData();
    daoAnagrafica1.setDaoData(dd);
    // Each child grid gets its own data child plus one column definition per row editor; the
    // component given first in each definition is the one whose value the column shows, for
    // example txtCodLista under the caption "Codice".
    cldArticoli.setDataChild(new EcDaSitiDataArt());
    cldArticoli.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodLista, "Codice", 150, "TEXT", 0));
    cldArticoli.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescLista, "Descrizione", 350, "TEXT", 0));
    // The depot grid mirrors the article grid: a code editor and its decoded description label
    // become its two columns.
    cldDepositi.setDataChild(new EcDaSitiDataDep());
    cldDepositi.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodDep, "Codice", 150, "TEXT", 0));
    cldDepositi.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescDeposito, "Descrizione", 350, "TEXT", 0));
    // The tax grid has three columns, and its third is the cmbTaxClass combo, whose item list
    // depends on the site currently selected in cmbCodice.
    cldTasse.setDataChild(new EcDaSitiDataIva());
    cldTasse.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodIva, "Codice Iva", 100, "TEXT", 0));
    cldTasse.addGridColumnDef(new DaoChildGridColumnDefinition(daoLabel4, "Descrizione", 250, "TEXT", 0));
    cldTasse.addGridColumnDef(new DaoChildGridColumnDefinition(cmbTaxClass, "Classe", 100, "TEXT", 0));
  }

  /**
   * This method is called from within the constructor to initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is always
   * regenerated by the Form Editor.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents()
  {

    // Every component is created before any of them is configured, because later setup lines
    // cross-reference them, such as each code field linking to a description label created after
    // it.
    daoAnagrafica1 = new DaoAnagrafica();
    jLabel1 = new JLabel();
    jTabbedPane1 = new JTabbedPane();
    pnlPrincipale = new JPanel();
    jPanel2 = new JPanel();
    chkUsaWater = new DaoCheckbox();
    jLabel4 = new JLabel();
    txtCodCategImgAltre = new DaoEdit();
    lblDescCategImpAltre = new DaoLabel();
    jLabel3 = new JLabel();
    txtCodCategImg = new DaoEdit();
    lblDescCategImg = new DaoLabel();
    txtCodCategImgWater = new DaoEdit();
    lblDescCategWater = new DaoLabel();
    jLabel5 = new JLabel();
    txtCodCategImgCate = new DaoEdit();
    lblDescCategImpCate = new DaoLabel();
    jLabel9 = new JLabel();
    jLabel10 = new JLabel();
    txtCodCategImgMarca = new DaoEdit();
    lblDescCategImpMarca = new DaoLabel();
    jPanel3 = new JPanel();
    txtListinoPers = new DaoEdit();
    lblDescListinoPers = new DaoLabel();
    jLabel29 = new JLabel();
    txtListino = new DaoEdit();
    lblDescListino = new DaoLabel();
    jLabel30 = new JLabel();
    jLabel11 = new JLabel();
    cmbCosto = new DaoCombobox();
    jLabel27 = new JLabel();
    txtCodDepDoc = new DaoEdit();
    lblDescDepositoDoc = new DaoLabel();
    txtNumDecimal = new DaoEdit();
    jLabel8 = new JLabel();
    jLabel12 = new JLabel();
    txtNumDecimaliQta = new DaoEdit();
    jPanel1 = new JPanel();
    cldArticoli = new DaoChild();
    jLabel2 = new JLabel();
    txtCodLista = new DaoEdit();
    lblDescLista = new DaoLabel();
    cmdSalvaRigaArt = new DaoButton();
    jLabel7 = new JLabel();
    chkSyncroGrp = new DaoCheckbox();
    chkSyncroGrp1 = new DaoCheckbox();
    pnlDepositi = new JPanel();
    cldDepositi = new DaoChild();
    jLabel26 = new JLabel();
    txtCodDep = new DaoEdit();
    lblDescDeposito = new DaoLabel();
    cmdSalvaRigaDep = new DaoButton();
    jLabel6 = new JLabel();
    jLabel13 = new JLabel();
    cmbTipoQta = new DaoCombobox();
    pnlIva = new JPanel();
    cldTasse = new DaoChild();
    cmdSalvaRigaIva = new DaoButton();
    jLabel14 = new JLabel();
    txtCodIva = new DaoEdit();
    daoLabel4 = new DaoLabel();
    jLabel15 = new JLabel();
    cmbTaxClass = new DaoCombobox();
    pnlVarie = new JPanel();
    jLabel28 = new JLabel();
    cmbStore = new DaoCombobox();
    jLabel31 = new JLabel();
    cmbStockStatus = new DaoCombobox();
    jLabel32 = new JLabel();
    cmbWeightClass = new DaoCombobox();
    jLabel33 = new JLabel();
    cmbLengthClass = new DaoCombobox();
    jLabel34 = new JLabel();
    txtNumArtFile = new DaoEdit();
    jLabel35 = new JLabel();
    cmbLingue = new DaoCombobox();
    jLabel36 = new JLabel();
    txtGrpPadre = new DaoEdit();
    daoCheckbox1 = new DaoCheckbox();
    jPanel4 = new JPanel();
    daoCheckbox2 = new DaoCheckbox();
    jScrollPane1 = new JScrollPane();
    txtMetaArt = new DaoEditArea();
    daoCheckbox3 = new DaoCheckbox();
    jScrollPane2 = new JScrollPane();
    txtMetaCateg = new DaoEditArea();
    jLabel16 = new JLabel();
    jLabel17 = new JLabel();
    jLabel18 = new JLabel();
    jLabel19 = new JLabel();
    cmdSincronizza = new JButton();
    cmbCodice = new DaoCombobox();
    cmdSincronizzaPrzQta = new JButton();
    cmdSincronizzaImmagini = new JButton();

    // The search id "SITI_OC" matches the list query of cmbCodice, so the form's search and the
    // site combo draw on the same query id; setFocusFirstVaria points to the price decimals field
    // on the first tab.
    daoAnagrafica1.setContainerTitle("Amministrazione sito");
    daoAnagrafica1.setFocusFirstVaria(txtNumDecimal);
    daoAnagrafica1.setIdSearch("SITI_OC");
    daoAnagrafica1.setSaveAndNew(false);
    // Only five events are forwarded to methods of this class: after record add, after record
    // clear, after record load, before new record add and form load; every other handler in this
    // listener is empty.
    daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener()
    {
      public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt)
      {
      }

      // Runs impostaValoriDefault after the new record is created, so the defaults are applied on
      // both sides of the add.
      public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt)
      {
        daoAnagrafica1DaoEventAfterRecAdd(evt);
      }

      public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt)
      {
      }

      // After a clear the six site combos are rebuilt; if cmbCodice holds no site (value 0) each
      // fill only empties its combo.
      public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt)
      {
        daoAnagrafica1DaoEventAfterRecClear(evt);
      }

      public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt)
      {
      }

      public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt)
      {
      }

      // After a record loads, the combos are rebuilt for the loaded site and each one reselects
      // its stored value.
      public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt)
      {
        daoAnagrafica1DaoEventAfterRecLoad(evt);
      }

      public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt)
      {
      }

      public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt)
      {
      }

      public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt)
      {
      }

      public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt)
      {
      }

      // Defaults are set before the new record is added as well as after it.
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

      // Form load is the only place cmbCosto gets its items, so the cost list is built once per
      // frame and not per record.
      public void daoEventLoad(DaoAnagEventLoad evt)
      {
        daoAnagrafica1DaoEventLoad(evt);
      }

      public void daoEventUnload(DaoAnagEventUnload evt)
      {
      }
    });

    jLabel1.setText("Sito");

    jPanel2.setBorder(BorderFactory.createTitledBorder("Immagini e media"));

    // Every checkbox in this form saves "S" when ticked and "N" when not, through the selected and
    // unselected values set here.
    chkUsaWater.setDbFieldName("SD_IMG_WATERMARK");
    chkUsaWater.setText("Usa watermark su immagini prodotti");
    chkUsaWater.setValueSelected("S");
    chkUsaWater.setValueUnselected("N");

    jLabel4.setText("Categoria altre Immagini");

    // The five image-category fields share one search id and one decode query; each decode writes
    // into its own linked label, and the length is fixed at 30 instead of being read from the
    // database.
    txtCodCategImgAltre.setDbFieldName("SD_CODCAT_IMGALTRE");
    txtCodCategImgAltre.setIdSearch("DOCU_CATEGORIE_ID");
    txtCodCategImgAltre.setLinkComponent(new JComponent[]{lblDescCategImpAltre});
    txtCodCategImgAltre.setLinkQueryId("DOCU_CATEGORIE_DEC");
    txtCodCategImgAltre.setMaxLength(30);
    txtCodCategImgAltre.setMaxLengthFromDb(false);

    jLabel3.setText("Categoria Immagine principale");

    txtCodCategImg.setDbFieldName("SD_CODCAT_IMGPRI");
    txtCodCategImg.setIdSearch("DOCU_CATEGORIE_ID");
    txtCodCategImg.setLinkComponent(new JComponent[]{lblDescCategImg});
    txtCodCategImg.setLinkQueryId("DOCU_CATEGORIE_DEC");
    txtCodCategImg.setMaxLength(30);
    txtCodCategImg.setMaxLengthFromDb(false);

    txtCodCategImgWater.setDbFieldName("SD_CODCAT_WATERMARK");
    txtCodCategImgWater.setIdSearch("DOCU_CATEGORIE_ID");
    txtCodCategImgWater.setLinkComponent(new JComponent[]{lblDescCategWater});
    txtCodCategImgWater.setLinkQueryId("DOCU_CATEGORIE_DEC");
    txtCodCategImgWater.setMaxLength(30);
    txtCodCategImgWater.setMaxLengthFromDb(false);

    jLabel5.setText("Categoria Immagine watermark");

    txtCodCategImgCate.setDbFieldName("SD_CODCAT_IMGCATE");
    txtCodCategImgCate.setIdSearch("DOCU_CATEGORIE_ID");
    txtCodCategImgCate.setLinkComponent(new JComponent[]{lblDescCategImpCate});
    txtCodCategImgCate.setLinkQueryId("DOCU_CATEGORIE_DEC");
    txtCodCategImgCate.setMaxLength(30);
    txtCodCategImgCate.setMaxLengthFromDb(false);

    jLabel9.setText("Categoria Immagine categoria");

    jLabel10.setText("Categoria Immagine marca");

    txtCodCategImgMarca.setDbFieldName("SD_CODCAT_IMGMARCA");
    txtCodCategImgMarca.setIdSearch("DOCU_CATEGORIE_ID");
    txtCodCategImgMarca.setLinkComponent(new JComponent[]{lblDescCategImpMarca});
    txtCodCategImgMarca.setLinkQueryId("DOCU_CATEGORIE_DEC");
    txtCodCategImgMarca.setMaxLength(30);
    txtCodCategImgMarca.setMaxLengthFromDb(false);

    // Labels sit in one column, then code fields fixed at 120 wide and descriptions that stretch
    // to fill the panel; the watermark checkbox takes the full row below the code rows.
    GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jLabel3)
          .addComponent(jLabel4)
          .addComponent(jLabel5)
          .addComponent(jLabel9)
          .addComponent(jLabel10))
        .addGap(31, 31, 31)
        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(txtCodCategImg, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
              .addComponent(txtCodCategImgAltre, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(lblDescCategImg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(lblDescCategImpAltre, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
          .addGroup(jPanel2Layout.createSequentialGroup()
            .addComponent(txtCodCategImgWater, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblDescCategWater, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addGroup(jPanel2Layout.createSequentialGroup()
            .addComponent(txtCodCategImgCate, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblDescCategImpCate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addGroup(jPanel2Layout.createSequentialGroup()
            .addComponent(chkUsaWater, GroupLayout.PREFERRED_SIZE, 337, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, Short.MAX_VALUE))
          .addGroup(jPanel2Layout.createSequentialGroup()
            .addComponent(txtCodCategImgMarca, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblDescCategImpMarca, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        .addContainerGap())
    );

    // Forces the main-image and other-images code fields to the same width so their description
    // labels line up.
    jPanel2Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {txtCodCategImg, txtCodCategImgAltre});

    // Top to bottom: main image, other images, category image, brand image, watermark checkbox,
    // then the watermark category after a wider gap.
    jPanel2Layout.setVerticalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel3)
          .addComponent(txtCodCategImg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescCategImg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel4)
          .addComponent(txtCodCategImgAltre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescCategImpAltre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(txtCodCategImgCate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescCategImpCate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel9))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel10)
          .addComponent(txtCodCategImgMarca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescCategImpMarca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(chkUsaWater, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(txtCodCategImgWater, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescCategWater, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel5))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    // Groups the standard price list, the personal price list and the cost source.
    jPanel3.setBorder(BorderFactory.createTitledBorder("Listino"));

    // Both price list fields are plain text codes; they use different search ids and decode
    // queries, so each one looks up its own kind of list.
    txtListinoPers.setDataType("TEXT");
    txtListinoPers.setDbFieldName("SD_CODLISTPERS");
    txtListinoPers.setIdSearch("LISTINI_VENPER_ID");
    txtListinoPers.setLinkComponent(new JComponent[]{lblDescListinoPers});
    txtListinoPers.setLinkQueryId("LISTINI_VENPER_DEC");

    jLabel29.setText("Listino");

    txtListino.setDataType("TEXT");
    txtListino.setDbFieldName("SD_CODLIST");
    txtListino.setIdSearch("LISTINI_VEN_ID");
    txtListino.setLinkComponent(new JComponent[]{lblDescListino});
    txtListino.setLinkQueryId("LISTINI_VEN_DEC");

    jLabel30.setText("Listino pers.");

    jLabel11.setText("Costo");

    // Only the field name is set here; the items come from daoAnagrafica1DaoEventLoad, which
    // starts with an empty-value "Nessuna selezione costo" entry.
    cmbCosto.setDbFieldName("SD_CODCOSTO");

    // The code fields share a non-resizable column, so the descriptions and the cost combo take up
    // the remaining width.
    GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    jPanel3Layout.setHorizontalGroup(
      jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel3Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jLabel29)
          .addComponent(jLabel30)
          .addComponent(jLabel11))
        .addGap(62, 62, 62)
        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jPanel3Layout.createSequentialGroup()
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addComponent(txtListino, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(txtListinoPers, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(lblDescListinoPers, GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
              .addComponent(lblDescListino, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
          .addComponent(cmbCosto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
    );
    // Rows run list, personal list, cost, each aligned on the baseline of its label.
    jPanel3Layout.setVerticalGroup(
      jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel3Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel29)
          .addComponent(txtListino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescListino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel30)
          .addComponent(txtListinoPers, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescListinoPers, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel11)
          .addComponent(cmbCosto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    // This single header-level depot is separate from the depot grid on the Depositi tab.
    jLabel27.setText("Deposito di riferimento");

    // Same search and decode queries as the grid's txtCodDep, but this field is bound to a header
    // field of its own.
    txtCodDepDoc.setDbFieldName("SD_CODDEP");
    txtCodDepDoc.setIdSearch("DEPOSITI_ID");
    txtCodDepDoc.setLinkComponent(new JComponent[]{lblDescDepositoDoc});
    txtCodDepDoc.setLinkQueryId("DEPOSITI_ID_DEC");
    txtCodDepDoc.setToolTipText("Codice deposito per scarico merce da ordini");

    // Integer-only field; impostaValoriDefault fills it from the system setup's price decimals
    // when a new record starts.
    txtNumDecimal.setDataType("NUMERIC_INTEGER");
    txtNumDecimal.setDbFieldName("SD_NDECPREZZI");
    txtNumDecimal.setKeyMaskType("NUMERIC_INT");

    jLabel8.setText("Numero decimali prezzi");

    jLabel12.setText("Numero decimali quantità");

    // Integer-only quantity decimals, defaulted to 0 on a new record.
    txtNumDecimaliQta.setDataType("NUMERIC_INTEGER");
    txtNumDecimaliQta.setDbFieldName("SD_NDECQTA");
    txtNumDecimaliQta.setKeyMaskType("NUMERIC_INT");

    // The decimals row is split by a flexible gap, so the quantity decimals pair stays at the
    // right edge as the panel widens.
    GroupLayout pnlPrincipaleLayout = new GroupLayout(pnlPrincipale);
    pnlPrincipale.setLayout(pnlPrincipaleLayout);
    pnlPrincipaleLayout.setHorizontalGroup(
      pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(pnlPrincipaleLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(pnlPrincipaleLayout.createSequentialGroup()
            .addComponent(jLabel27)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(txtCodDepDoc, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblDescDepositoDoc, GroupLayout.DEFAULT_SIZE, 495, Short.MAX_VALUE))
          .addGroup(pnlPrincipaleLayout.createSequentialGroup()
            .addComponent(jLabel8)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(txtNumDecimal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jLabel12)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(txtNumDecimaliQta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        .addContainerGap())
    );
    // Order from the top: decimals row, price list panel, images panel, reference depot row.
    pnlPrincipaleLayout.setVerticalGroup(
      pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(pnlPrincipaleLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(txtNumDecimal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel8)
          .addComponent(jLabel12)
          .addComponent(txtNumDecimaliQta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel27, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtCodDepDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescDepositoDoc, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(22, Short.MAX_VALUE))
    );

    // Tabs are added in order: Principale, Articoli, Depositi, Iva/Tasse, Varie, Meta.
    jTabbedPane1.addTab("Principale", pnlPrincipale);

    // txtCodLista is registered as the first component of a grid row, the natural target when a
    // row is started.
    cldArticoli.setDividerLocation(210);
    cldArticoli.setFirstComponentRow(txtCodLista);

    jLabel2.setText("Lista articoli");

    // The article-list code decodes into lblDescLista, and both appear as the two grid columns
    // defined in the constructor.
    txtCodLista.setDbFieldName("SDA_CODLISTA");
    txtCodLista.setIdSearch("LISTA_ART_ID");
    txtCodLista.setLinkComponent(new JComponent[]{lblDescLista});
    txtCodLista.setLinkQueryId("LISTA_ART_DEC");

    // The icon is loaded from the classpath at this path; getResource returns null if it is
    // absent, and the ImageIcon constructor then fails while the frame is being built.
    cmdSalvaRigaArt.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png"))); // NOI18N
    cmdSalvaRigaArt.setText("Conferma riga");
    cmdSalvaRigaArt.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        cmdSalvaRigaArtActionPerformed(evt);
      }
    });

    // The code field is fixed at 192 wide and the confirm button is pushed to the right edge by a
    // flexible gap.
    GroupLayout cldArticoliLayout = new GroupLayout(cldArticoli.getContentPane());
    cldArticoli.getContentPane().setLayout(cldArticoliLayout);
    cldArticoliLayout.setHorizontalGroup(
      cldArticoliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(cldArticoliLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(cldArticoliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(cldArticoliLayout.createSequentialGroup()
            .addComponent(jLabel2)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(txtCodLista, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblDescLista, GroupLayout.DEFAULT_SIZE, 481, Short.MAX_VALUE))
          .addGroup(GroupLayout.Alignment.TRAILING, cldArticoliLayout.createSequentialGroup()
            .addGap(0, 0, Short.MAX_VALUE)
            .addComponent(cmdSalvaRigaArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        .addContainerGap())
    );
    // Code row first, then the confirm button under it.
    cldArticoliLayout.setVerticalGroup(
      cldArticoliLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(cldArticoliLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(cldArticoliLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel2)
          .addComponent(txtCodLista, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescLista, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(cmdSalvaRigaArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    // Bold heading above the article grid.
    jLabel7.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
    jLabel7.setText("Elenco liste articoli che determinano i prodotti da pubblicare sul sito");

    // Category sync is one of the values impostaValoriDefault sets to "S" on a new record; its
    // tooltip limits it to the complete sync.
    chkSyncroGrp.setDbFieldName("SD_SYNC_CATEG");
    chkSyncroGrp.setText("Sincronizza categorie");
    chkSyncroGrp.setToolTipText("<html>\nAttivo solo per sincronizzazione completa\n</html>");
    chkSyncroGrp.setValueSelected("S");
    chkSyncroGrp.setValueUnselected("N");

    // Despite its name, this box is bound to deleting empty categories and has no default set in
    // impostaValoriDefault.
    chkSyncroGrp1.setDbFieldName("SD_DEL_CATEG_VUOTE");
    chkSyncroGrp1.setText("Elimina categorie vuote");
    chkSyncroGrp1.setToolTipText("<html>\nAttivo solo per sincronizzazione completa\n</html>");
    chkSyncroGrp1.setValueSelected("S");
    chkSyncroGrp1.setValueUnselected("N");

    // Heading on the left and the two checkboxes at 169 wide on the right, with the article grid
    // below filling the panel.
    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(cldArticoli, GroupLayout.DEFAULT_SIZE, 802, Short.MAX_VALUE)
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(jLabel7)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(chkSyncroGrp, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
            .addGap(18, 18, 18)
            .addComponent(chkSyncroGrp1, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)))
        .addContainerGap())
    );
    // The grid takes all the vertical space left under the heading row.
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel7)
          .addComponent(chkSyncroGrp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(chkSyncroGrp1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(cldArticoli, GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE)
        .addContainerGap())
    );

    // Articoli tab holds the list of article lists.
    jTabbedPane1.addTab("Articoli", jPanel1);

    // Mirrors the article grid setup: divider position and txtCodDep as the first row component.
    cldDepositi.setDividerLocation(230);
    cldDepositi.setFirstComponentRow(txtCodDep);

    jLabel26.setText("Deposito");

    // Grid-row depot code; every row adds one depot to the set the heading label describes.
    txtCodDep.setDbFieldName("SDD_CODDEP");
    txtCodDep.setIdSearch("DEPOSITI_ID");
    txtCodDep.setLinkComponent(new JComponent[]{lblDescDeposito});
    txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");

    // Confirms the current depot row through cmdSalvaRigaDepActionPerformed.
    cmdSalvaRigaDep.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png"))); // NOI18N
    cmdSalvaRigaDep.setText("Conferma riga");
    cmdSalvaRigaDep.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        cmdSalvaRigaDepActionPerformed(evt);
      }
    });

    // Depot code fixed at 148 wide, description stretching, confirm button right-aligned above
    // them.
    GroupLayout cldDepositiLayout = new GroupLayout(cldDepositi.getContentPane());
    cldDepositi.getContentPane().setLayout(cldDepositiLayout);
    cldDepositiLayout.setHorizontalGroup(
      cldDepositiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(cldDepositiLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(cldDepositiLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
          .addGroup(cldDepositiLayout.createSequentialGroup()
            .addGap(0, 0, Short.MAX_VALUE)
            .addComponent(cmdSalvaRigaDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addGroup(cldDepositiLayout.createSequentialGroup()
            .addComponent(jLabel26)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblDescDeposito, GroupLayout.DEFAULT_SIZE, 545, Short.MAX_VALUE)))
        .addContainerGap())
    );
    // Code row then confirm button.
    cldDepositiLayout.setVerticalGroup(
      cldDepositiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(cldDepositiLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(cldDepositiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel26, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescDeposito, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(cmdSalvaRigaDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    // Heading label above the depot grid.
    jLabel6.setText("Elenco depositi che determinano la giacenza da riportare sul sito (somma delle giacenze)");

    jLabel13.setText("Quantità da sincronizzare");

    // Labels and values are matched by index: "Esistenza" stores "E" and "Disponibilità" stores
    // "D"; new records start on "E".
    cmbTipoQta.setDbFieldName("SD_TIPOQTA");
    cmbTipoQta.setListData(new String[] { "Esistenza", "Disponibilità" });
    cmbTipoQta.setListValue(new String[] { "E", "D" });

    // Quantity type row, heading, then the grid, all left-aligned.
    GroupLayout pnlDepositiLayout = new GroupLayout(pnlDepositi);
    pnlDepositi.setLayout(pnlDepositiLayout);
    pnlDepositiLayout.setHorizontalGroup(
      pnlDepositiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(pnlDepositiLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pnlDepositiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(cldDepositi, GroupLayout.DEFAULT_SIZE, 802, Short.MAX_VALUE)
          .addComponent(jLabel6)
          .addGroup(pnlDepositiLayout.createSequentialGroup()
            .addComponent(jLabel13)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(cmbTipoQta, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE)))
        .addContainerGap())
    );
    // The grid has a fixed preferred height of 335 instead of stretching.
    pnlDepositiLayout.setVerticalGroup(
      pnlDepositiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, pnlDepositiLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pnlDepositiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(cmbTipoQta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel13))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jLabel6)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(cldDepositi, GroupLayout.PREFERRED_SIZE, 335, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    // Depositi tab.
    jTabbedPane1.addTab("Depositi", pnlDepositi);

    // Unlike the other two grids, no first row component is set for the tax grid.
    cldTasse.setDividerLocation(230);

    // Confirms the current tax row through cmdSalvaRigaIvaActionPerformed.
    cmdSalvaRigaIva.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png"))); // NOI18N
    cmdSalvaRigaIva.setText("Conferma riga");
    cmdSalvaRigaIva.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        cmdSalvaRigaIvaActionPerformed(evt);
      }
    });

    jLabel14.setText("Cod. Iva");

    // Three-character code with its length fixed here; the decoded description goes to daoLabel4,
    // which is also the grid's "Descrizione" column.
    txtCodIva.setDataType("TEXT");
    txtCodIva.setDbFieldName("SDI_CODIVA");
    txtCodIva.setIdSearch("COD_IVA");
    txtCodIva.setLinkComponent(new DaoLabel[]{daoLabel4});
    txtCodIva.setLinkQueryId("COD_IVA_DEC");
    txtCodIva.setMaxLength(3);
    txtCodIva.setMaxLengthFromDb(false);
    txtCodIva.setName("txt_caucont_auto_codiva"); // NOI18N

    jLabel15.setText("Classe tasse");

    // Marked obligatory; its items are the site's tax classes, so with no site selected the list
    // is empty.
    cmbTaxClass.setDbFieldName("SDI_TAXCLASS");
    cmbTaxClass.setObligatory(true);
    // Only the popup-opening event is handled, to fill the list on demand when it is empty.
    cmbTaxClass.addPopupMenuListener(new PopupMenuListener()
    {
      public void popupMenuCanceled(PopupMenuEvent evt)
      {
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
      {
      }

      public void popupMenuWillBecomeVisible(PopupMenuEvent evt)
      {
        cmbTaxClassPopupMenuWillBecomeVisible(evt);
      }
    });

    // Label column fixed at 74 wide, with the code, description and tax class combo in a second
    // column.
    GroupLayout cldTasseLayout = new GroupLayout(cldTasse.getContentPane());
    cldTasse.getContentPane().setLayout(cldTasseLayout);
    cldTasseLayout.setHorizontalGroup(
      cldTasseLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(cldTasseLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(cldTasseLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(GroupLayout.Alignment.TRAILING, cldTasseLayout.createSequentialGroup()
            .addGap(0, 0, Short.MAX_VALUE)
            .addComponent(cmdSalvaRigaIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addGroup(GroupLayout.Alignment.TRAILING, cldTasseLayout.createSequentialGroup()
            .addGroup(cldTasseLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
              .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 77, Short.MAX_VALUE)
            .addGroup(cldTasseLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addGroup(cldTasseLayout.createSequentialGroup()
                .addComponent(txtCodIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoLabel4, GroupLayout.PREFERRED_SIZE, 498, GroupLayout.PREFERRED_SIZE))
              .addComponent(cmbTaxClass, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        .addContainerGap())
    );
    // Code row, tax class row, then the confirm button.
    cldTasseLayout.setVerticalGroup(
      cldTasseLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(cldTasseLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(cldTasseLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(txtCodIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel14)
          .addComponent(daoLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(cldTasseLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel15)
          .addComponent(cmbTaxClass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(cmdSalvaRigaIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    // The tax grid fills the whole tab apart from the container gaps.
    GroupLayout pnlIvaLayout = new GroupLayout(pnlIva);
    pnlIva.setLayout(pnlIvaLayout);
    pnlIvaLayout.setHorizontalGroup(
      pnlIvaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(pnlIvaLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(cldTasse, GroupLayout.DEFAULT_SIZE, 802, Short.MAX_VALUE)
        .addContainerGap())
    );
    // Vertical counterpart: the grid stretches to the tab height.
    pnlIvaLayout.setVerticalGroup(
      pnlIvaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(pnlIvaLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(cldTasse, GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
        .addContainerGap())
    );

    // Iva/Tasse tab.
    jTabbedPane1.addTab("Iva/Tasse", pnlIva);

    // Labels for the Varie tab rows follow.
    jLabel28.setText("Negozio");

    // Store choice; its list is the only site combo with a "Default" entry holding value 0.
    cmbStore.setDbFieldName("SD_CODSTORE");
    // Opening the popup refills the store list if it is still empty.
    cmbStore.addPopupMenuListener(new PopupMenuListener()
    {
      public void popupMenuCanceled(PopupMenuEvent evt)
      {
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
      {
      }

      public void popupMenuWillBecomeVisible(PopupMenuEvent evt)
      {
        cmbStorePopupMenuWillBecomeVisible(evt);
      }
    });

    // Label for the stock status combo.
    jLabel31.setText("Stato articoli non disponibili");

    // Stock status for unavailable articles, with items from the site cached in p_stockStatus.
    cmbStockStatus.setDbFieldName("SD_CODSTOCK");
    // Lazy refill hook, as for the other site combos.
    cmbStockStatus.addPopupMenuListener(new PopupMenuListener()
    {
      public void popupMenuCanceled(PopupMenuEvent evt)
      {
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
      {
      }

      public void popupMenuWillBecomeVisible(PopupMenuEvent evt)
      {
        cmbStockStatusPopupMenuWillBecomeVisible(evt);
      }
    });

    jLabel32.setText("Classe pesi");

    // Weight class combo backed by p_weightClass.
    cmbWeightClass.setDbFieldName("SD_CODWEIGHT");
    // Lazy refill hook for the weight class combo.
    cmbWeightClass.addPopupMenuListener(new PopupMenuListener()
    {
      public void popupMenuCanceled(PopupMenuEvent evt)
      {
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
      {
      }

      public void popupMenuWillBecomeVisible(PopupMenuEvent evt)
      {
        cmbWeightClassPopupMenuWillBecomeVisible(evt);
      }
    });

    jLabel33.setText("Classe lunghezza");

    // Length class combo backed by p_lengthClass.
    cmbLengthClass.setDbFieldName("SD_CODLENGTH");
    // Lazy refill hook for the length class combo.
    cmbLengthClass.addPopupMenuListener(new PopupMenuListener()
    {
      public void popupMenuCanceled(PopupMenuEvent evt)
      {
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
      {
      }

      public void popupMenuWillBecomeVisible(PopupMenuEvent evt)
      {
        cmbLengthClassPopupMenuWillBecomeVisible(evt);
      }
    });

    jLabel34.setText("N. articoli per file");

    // Articles per file; a new record starts at 1000.
    txtNumArtFile.setDataType("NUMERIC_INTEGER");
    txtNumArtFile.setDbFieldName("SD_NUMART_FILES");
    txtNumArtFile.setKeyMaskType("NUMERIC_INT");

    jLabel35.setText("Lingua default");

    // Default language combo backed by p_lingue; it has no placeholder entry, so it stays empty
    // when the site read fails.
    cmbLingue.setDbFieldName("SD_CODLINGUA");
    // Lazy refill hook for the language combo.
    cmbLingue.addPopupMenuListener(new PopupMenuListener()
    {
      public void popupMenuCanceled(PopupMenuEvent evt)
      {
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
      {
      }

      public void popupMenuWillBecomeVisible(PopupMenuEvent evt)
      {
        cmbLinguePopupMenuWillBecomeVisible(evt);
      }
    });

    jLabel36.setText("Gruppo padre");

    // Integer parent group; a new record starts at 0.
    txtGrpPadre.setDataType("NUMERIC_INTEGER");
    txtGrpPadre.setDbFieldName("SD_GRP_PADRE");
    txtGrpPadre.setKeyMaskType("NUMERIC_INT");

    // Bound to SD_SETDESCNOME; the HTML text lets the label wrap onto two lines.
    daoCheckbox1.setDbFieldName("SD_SETDESCNOME");
    daoCheckbox1.setText("<html>\nCopia descrizione articolo Atlantis Evo<br>in descrizione estesa sito.\n</html>");
    daoCheckbox1.setValueSelected("S");
    daoCheckbox1.setValueUnselected("N");

    // All value components share one left-aligned column; most combos are 244 wide.
    GroupLayout pnlVarieLayout = new GroupLayout(pnlVarie);
    pnlVarie.setLayout(pnlVarieLayout);
    pnlVarieLayout.setHorizontalGroup(
      pnlVarieLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(pnlVarieLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pnlVarieLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jLabel31)
          .addComponent(jLabel28)
          .addComponent(jLabel32)
          .addComponent(jLabel33)
          .addComponent(jLabel34)
          .addComponent(jLabel35)
          .addComponent(jLabel36))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(pnlVarieLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(txtGrpPadre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmbLingue, GroupLayout.PREFERRED_SIZE, 244, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtNumArtFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmbLengthClass, GroupLayout.PREFERRED_SIZE, 244, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmbWeightClass, GroupLayout.PREFERRED_SIZE, 244, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmbStore, GroupLayout.PREFERRED_SIZE, 244, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmbStockStatus, GroupLayout.PREFERRED_SIZE, 244, GroupLayout.PREFERRED_SIZE)
          .addComponent(daoCheckbox1, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(376, Short.MAX_VALUE))
    );
    // Rows run store, language, stock status, weight, length, parent group, articles per file,
    // then the checkbox.
    pnlVarieLayout.setVerticalGroup(
      pnlVarieLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(pnlVarieLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pnlVarieLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel28, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmbStore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pnlVarieLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel35, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmbLingue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pnlVarieLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel31, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmbStockStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pnlVarieLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel32, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmbWeightClass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pnlVarieLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel33, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmbLengthClass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pnlVarieLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel36, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtGrpPadre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pnlVarieLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel34, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtNumArtFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(daoCheckbox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(173, Short.MAX_VALUE))
    );

    // Varie tab.
    jTabbedPane1.addTab("Varie", pnlVarie);

    // Checkbox paired with the article meta text area below it.
    daoCheckbox2.setDbFieldName("SD_SET_ARTMETA");
    daoCheckbox2.setText("Imposta meta descrizione articolo, se vuota, con il testo seguente:");
    daoCheckbox2.setValueSelected("S");
    daoCheckbox2.setValueUnselected("N");

    // The article meta text area, scrollable, bound to SD_ARTMETA.
    txtMetaArt.setAllCaps(false);
    txtMetaArt.setColumns(20);
    txtMetaArt.setDbFieldName("SD_ARTMETA");
    txtMetaArt.setRows(5);
    jScrollPane1.setViewportView(txtMetaArt);

    // Checkbox paired with the category meta text area below it.
    daoCheckbox3.setDbFieldName("SD_SET_CATMETA");
    daoCheckbox3.setText("Imposta meta descrizione categoria, se vuota, con il testo seguente:");
    daoCheckbox3.setValueSelected("S");
    daoCheckbox3.setValueUnselected("N");

    // The category meta text area, bound to SD_CATMETA.
    txtMetaCateg.setAllCaps(false);
    txtMetaCateg.setColumns(20);
    txtMetaCateg.setDbFieldName("SD_CATMETA");
    txtMetaCateg.setRows(5);
    jScrollPane2.setViewportView(txtMetaCateg);

    // Caption for the clickable article token label.
    jLabel16.setText("segnaposto descrizione articolo Atlantis Evo:");

    // The click handler passes its own literal instead of reading this label's text, so the label
    // text and the literal in jLabel17MouseClicked must be changed together.
    jLabel17.setText("[PAR:ART_DESCR]");
    jLabel17.setCursor(new Cursor(Cursor.HAND_CURSOR));
    jLabel17.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt)
      {
        jLabel17MouseClicked(evt);
      }
    });

    // Caption for the clickable category token label.
    jLabel18.setText("segnaposto descrizione gruppo merceologico Atlantis Evo:");

    // Same pairing as jLabel17: the inserted literal in jLabel19MouseClicked must match this text.
    jLabel19.setText("[PAR:CAT_DESCR]");
    jLabel19.setCursor(new Cursor(Cursor.HAND_CURSOR));
    jLabel19.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent evt)
      {
        jLabel19MouseClicked(evt);
      }
    });

    // The text areas and token rows are indented by 21 under their checkboxes.
    GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
    jPanel4.setLayout(jPanel4Layout);
    jPanel4Layout.setHorizontalGroup(
      jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel4Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jPanel4Layout.createSequentialGroup()
            .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(daoCheckbox2, GroupLayout.PREFERRED_SIZE, 455, GroupLayout.PREFERRED_SIZE)
              .addComponent(daoCheckbox3, GroupLayout.PREFERRED_SIZE, 455, GroupLayout.PREFERRED_SIZE))
            .addGap(0, 0, Short.MAX_VALUE))
          .addGroup(jPanel4Layout.createSequentialGroup()
            .addGap(21, 21, 21)
            .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jScrollPane1)
              .addComponent(jScrollPane2)
              .addGroup(jPanel4Layout.createSequentialGroup()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGroup(jPanel4Layout.createSequentialGroup()
                    .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 268, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jLabel17))
                  .addGroup(jPanel4Layout.createSequentialGroup()
                    .addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 348, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jLabel19)))
                .addGap(0, 327, Short.MAX_VALUE)))))
        .addContainerGap())
    );
    // The article block is separated from the category block by a fixed 33 gap.
    jPanel4Layout.setVerticalGroup(
      jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel4Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(daoCheckbox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel16)
          .addComponent(jLabel17))
        .addGap(33, 33, 33)
        .addComponent(daoCheckbox3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel18)
          .addComponent(jLabel19))
        .addContainerGap())
    );

    // Meta tab, the last one added.
    jTabbedPane1.addTab("Meta", jPanel4);

    // The three sync buttons differ only in the sync type passed to sincronizza.
    cmdSincronizza.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/html_go.png"))); // NOI18N
    cmdSincronizza.setText("Sincro Completa");
    cmdSincronizza.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        cmdSincronizzaActionPerformed(evt);
      }
    });

    // Site selector: its value is the site id read by every fill method and by sincronizza, and
    // its list comes from the "SITI_OC" query.
    cmbCodice.setDbFieldName("SD_CODICE");
    cmbCodice.setListDataValueQueryId("SITI_OC");
    // Selecting a site drives loading through cmbCodiceItemStateChanged.
    cmbCodice.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent evt)
      {
        cmbCodiceItemStateChanged(evt);
      }
    });

    // Prices and quantities only.
    cmdSincronizzaPrzQta.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/html_go.png"))); // NOI18N
    cmdSincronizzaPrzQta.setText("Sincro Prezzi/Qta");
    cmdSincronizzaPrzQta.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        cmdSincronizzaPrzQtaActionPerformed(evt);
      }
    });

    // Images, with a yes/no prompt that chooses a forced reload.
    cmdSincronizzaImmagini.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/html_go.png"))); // NOI18N
    cmdSincronizzaImmagini.setText("Sincro Immagini");
    cmdSincronizzaImmagini.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        cmdSincronizzaImmaginiActionPerformed(evt);
      }
    });

    // Top row: label, site combo stretching, then the three buttons; the tabbed pane sits below
    // them.
    GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
    daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
    daoAnagrafica1Layout.setHorizontalGroup(
      daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoAnagrafica1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jTabbedPane1)
          .addGroup(daoAnagrafica1Layout.createSequentialGroup()
            .addComponent(jLabel1)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(cmbCodice, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(cmdSincronizza)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(cmdSincronizzaPrzQta)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(cmdSincronizzaImmagini)))
        .addContainerGap())
    );

    // The three buttons get equal widths.
    daoAnagrafica1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cmdSincronizza, cmdSincronizzaImmagini, cmdSincronizzaPrzQta});

    // Two of the buttons get a fixed preferred height of 41.
    daoAnagrafica1Layout.setVerticalGroup(
      daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoAnagrafica1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel1)
          .addComponent(cmbCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmdSincronizza)
          .addComponent(cmdSincronizzaPrzQta, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmdSincronizzaImmagini, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(jTabbedPane1)
        .addContainerGap())
    );

    // The full sync button is tied in height to the price/quantity button, so it matches that 41
    // height as well.
    daoAnagrafica1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {cmdSincronizza, cmdSincronizzaPrzQta});

    // The DaoAnagrafica form fills the frame's content pane.
    getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

    // Sizes the frame to the preferred sizes computed by the layouts above.
    pack();
  }// </editor-fold>//GEN-END:initComponents

  private void cmdSalvaRigaArtActionPerformed(ActionEvent evt) //GEN-FIRST:event_cmdSalvaRigaArtActionPerformed
  {//GEN-HEADEREND:event_cmdSalvaRigaArtActionPerformed
    // Commits the article row being edited in the grid; the header record is saved separately by
    // the form.
    cldArticoli.saveCurrentRow();
  }//GEN-LAST:event_cmdSalvaRigaArtActionPerformed

  private void cmdSalvaRigaDepActionPerformed(ActionEvent evt) //GEN-FIRST:event_cmdSalvaRigaDepActionPerformed
  {//GEN-HEADEREND:event_cmdSalvaRigaDepActionPerformed
    // Commits the depot row being edited in the grid.
    cldDepositi.saveCurrentRow();
  }//GEN-LAST:event_cmdSalvaRigaDepActionPerformed

  private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt)//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecLoad
  {//GEN-HEADEREND:event_daoAnagrafica1DaoEventAfterRecLoad
    // All six combos are rebuilt in this fixed order; each reads the site id from cmbCodice, so
    // the reload follows whatever site the combo shows.
    fillComboStores();
    fillComboLingue();
    fillComboStockStatus();
    fillComboWeightClass();
    fillComboLengthClass();
    fillComboTaxClass();
  }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecLoad

  private void daoAnagrafica1DaoEventAfterRecClear(DaoAnagEventAfterRecClear evt)//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecClear
  {//GEN-HEADEREND:event_daoAnagrafica1DaoEventAfterRecClear
    // Same six refills as after a load; with no site selected they leave every combo empty.
    fillComboStores();
    fillComboLingue();
    fillComboStockStatus();
    fillComboWeightClass();
    fillComboLengthClass();
    fillComboTaxClass();
  }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecClear

  private void cmbStorePopupMenuWillBecomeVisible(PopupMenuEvent evt)//GEN-FIRST:event_cmbStorePopupMenuWillBecomeVisible
  {//GEN-HEADEREND:event_cmbStorePopupMenuWillBecomeVisible
    // A fill with a non-zero site always adds the Default entry here, so this refill mainly fires
    // when the last fill ran with no site selected.
    if (cmbStore.getValues().isEmpty())
    {
      fillComboStores();
    }
  }//GEN-LAST:event_cmbStorePopupMenuWillBecomeVisible

  private void cmbStockStatusPopupMenuWillBecomeVisible(PopupMenuEvent evt)//GEN-FIRST:event_cmbStockStatusPopupMenuWillBecomeVisible
  {//GEN-HEADEREND:event_cmbStockStatusPopupMenuWillBecomeVisible
    // If the earlier read threw, nothing was cached, so opening the popup retries the read and
    // shows the error again if it still fails.
    if (cmbStockStatus.getValues().isEmpty())
    {
      fillComboStockStatus();
    }
  }//GEN-LAST:event_cmbStockStatusPopupMenuWillBecomeVisible

  private void cmbWeightClassPopupMenuWillBecomeVisible(PopupMenuEvent evt)//GEN-FIRST:event_cmbWeightClassPopupMenuWillBecomeVisible
  {//GEN-HEADEREND:event_cmbWeightClassPopupMenuWillBecomeVisible
    // Refills on demand only when the list is empty, which also covers a site whose read returned
    // no rows; that case hits the cache and stays empty.
    if (cmbWeightClass.getValues().isEmpty())
    {
      fillComboWeightClass();
    }
  }//GEN-LAST:event_cmbWeightClassPopupMenuWillBecomeVisible

  private void cmbLengthClassPopupMenuWillBecomeVisible(PopupMenuEvent evt)//GEN-FIRST:event_cmbLengthClassPopupMenuWillBecomeVisible
  {//GEN-HEADEREND:event_cmbLengthClassPopupMenuWillBecomeVisible
    // Same on-demand refill for length classes.
    if (cmbLengthClass.getValues().isEmpty())
    {
      fillComboLengthClass();
    }
  }//GEN-LAST:event_cmbLengthClassPopupMenuWillBecomeVisible

  private void cmdSincronizzaActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdSincronizzaActionPerformed
  {//GEN-HEADEREND:event_cmdSincronizzaActionPerformed
    // ALL is the complete sync, the one the category checkboxes' tooltips refer to.
    sincronizza(EcPrPubblica.SyncroType.ALL);
  }//GEN-LAST:event_cmdSincronizzaActionPerformed

  private void cmbCodiceItemStateChanged(ItemEvent evt) //GEN-FIRST:event_cmbCodiceItemStateChanged
  {//GEN-HEADEREND:event_cmbCodiceItemStateChanged
    // Only SELECTED is handled, so the DESELECTED event that JComboBox fires for the previous item
    // does not cause a second load.
    if (evt.getStateChange() == ItemEvent.SELECTED)
    {
      // Loading is deferred until the combo has finished its own selection handling on the event
      // thread.
      SwingUtilities.invokeLater(new Runnable()
      {
        @Override
        public void run()
        {
          // A value that converts to 0 means no site, and nothing is loaded.
          Integer id = DaoNumeric.toInteger(cmbCodice.getValue());
          if (id != 0)
          {
            // Existing site settings are reloaded; otherwise the id goes to azione_carica under
            // key "SD_CODICE", the same field name cmbCodice is bound to.
            EcEnSitoData en = new EcEnSitoData(id);
            if (en.Exists())
            {
              daoAnagrafica1.recLoad();
            }
            else
            {
              Hashtable<String, Object> ht = new Hashtable<String, Object>();
              ht.put("SD_CODICE", id);
              daoAnagrafica1.azione_carica(ht);
            }
          }
        }
      });
    }
  }//GEN-LAST:event_cmbCodiceItemStateChanged

  private void cmdSincronizzaPrzQtaActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdSincronizzaPrzQtaActionPerformed
  {//GEN-HEADEREND:event_cmdSincronizzaPrzQtaActionPerformed
    // PRICEQTA limits the run to prices and quantities.
    sincronizza(EcPrPubblica.SyncroType.PRICEQTA);
  }//GEN-LAST:event_cmdSincronizzaPrzQtaActionPerformed

  private void daoAnagrafica1DaoEventLoad(DaoAnagEventLoad evt)//GEN-FIRST:event_daoAnagrafica1DaoEventLoad
  {//GEN-HEADEREND:event_daoAnagrafica1DaoEventLoad
    // The empty-value entry comes first, so "no cost" can be chosen and stored as an empty string.
    cmbCosto.addItem("Nessuna selezione costo", "");
    // Each entry is a class name that launchClass instantiates; results that are not
    // MaPrCostiAbstract are skipped without a message.
    String[] costi = UtSingletonObjectProvider.getMainframe().getListaCosti();
    for (int z = 0; z < costi.length; z++)
    {
      String curCosto = costi[z];

      Object objCosto = DaoLaunchClass.launchClass(curCosto);

      if (objCosto instanceof MaPrCostiAbstract)
      {
        MaPrCostiAbstract costo = (MaPrCostiAbstract)objCosto;
        // The shown text is "id - description" and the stored value is the id; for example an id
        // "A" with description "Medio" shows "A - Medio" and stores "A".
        cmbCosto.addItem(costo.getId() + " - " + costo.getDescripion(), costo.getId());
      }
    }
  }//GEN-LAST:event_daoAnagrafica1DaoEventLoad

  private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt)//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
  {//GEN-HEADEREND:event_daoAnagrafica1DaoEventAfterRecAdd
    // Same defaults as before the add.
    impostaValoriDefault();
  }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd

  private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt)//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeNewRecAdd
  {//GEN-HEADEREND:event_daoAnagrafica1DaoEventBeforeNewRecAdd
    // Defaults are also set here, before the record exists.
    impostaValoriDefault();
  }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeNewRecAdd

  private void cmbLinguePopupMenuWillBecomeVisible(PopupMenuEvent evt)//GEN-FIRST:event_cmbLinguePopupMenuWillBecomeVisible
  {//GEN-HEADEREND:event_cmbLinguePopupMenuWillBecomeVisible
    // Language list refilled on demand when empty.
    if (cmbLingue.getValues().isEmpty())
    {
      fillComboLingue();
    }
  }//GEN-LAST:event_cmbLinguePopupMenuWillBecomeVisible

  private void cmdSalvaRigaIvaActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdSalvaRigaIvaActionPerformed
  {//GEN-HEADEREND:event_cmdSalvaRigaIvaActionPerformed
    // Commits the tax row being edited in the grid.
    cldTasse.saveCurrentRow();
  }//GEN-LAST:event_cmdSalvaRigaIvaActionPerformed

  private void cmbTaxClassPopupMenuWillBecomeVisible(PopupMenuEvent evt)//GEN-FIRST:event_cmbTaxClassPopupMenuWillBecomeVisible
  {//GEN-HEADEREND:event_cmbTaxClassPopupMenuWillBecomeVisible
    // Tax classes refilled on demand when empty.
    if (cmbTaxClass.getValues().isEmpty())
    {
      fillComboTaxClass();
    }
  }//GEN-LAST:event_cmbTaxClassPopupMenuWillBecomeVisible

  private void cmdSincronizzaImmaginiActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdSincronizzaImmaginiActionPerformed
  {//GEN-HEADEREND:event_cmdSincronizzaImmaginiActionPerformed
    // Yes gives IMAGE_FORCE; No, or closing the dialog, which returns CLOSED_OPTION, gives plain
    // IMAGE.
    int risp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                                                     "Forzare il caricamento di tutte le immagini?",
                                                     "Domanda",
                                                     JOptionPane.YES_NO_OPTION);
    if (risp == JOptionPane.YES_OPTION)
    {
      sincronizza(EcPrPubblica.SyncroType.IMAGE_FORCE);
    }
    else
    {
      sincronizza(EcPrPubblica.SyncroType.IMAGE);
    }
  }//GEN-LAST:event_cmdSincronizzaImmaginiActionPerformed

  private void jLabel17MouseClicked(MouseEvent evt)//GEN-FIRST:event_jLabel17MouseClicked
  {//GEN-HEADEREND:event_jLabel17MouseClicked
    // The literal must match jLabel17's text.
    impostaTokenDescrArt("[PAR:ART_DESCR]");
  }//GEN-LAST:event_jLabel17MouseClicked

  private void jLabel19MouseClicked(MouseEvent evt)//GEN-FIRST:event_jLabel19MouseClicked
  {//GEN-HEADEREND:event_jLabel19MouseClicked
    // The literal must match jLabel19's text.
    impostaTokenDescrCateg("[PAR:CAT_DESCR]");
  }//GEN-LAST:event_jLabel19MouseClicked

  /**
   * Carica i nomi dei negozi collegati, per il sito impostato.
   */
  private void fillComboStores()
  {
    // Cleared first so a site change never keeps the previous site's stores; with site id 0 the
    // combo stays empty.
    cmbStore.removeAllItems();
    // The site id comes from cmbCodice and not from the loaded record.
    Integer idSito = DaoNumeric.toInteger(cmbCodice.getValue());
    if (!idSito.equals(0))
    {
      // The site is read at most once per id while this frame lives, since the maps are never
      // cleared; later changes on the site only show up in a new frame.
      if (!p_stores.containsKey(idSito))
      {
        try
        {
          // A new EcPrPubblica is built for each read from the form's connection, its setup filter
          // and the site id.
          EcPrPubblica p = new EcPrPubblica(daoAnagrafica1.getConnection(),
                                            daoAnagrafica1.getSetupFilter(),
                                            idSito);
          ArrayList<Object[]> store = p.getStores();
          // If getStores returns null, the key is stored with null, so the site is not read again
          // and the null check below skips the rows.
          p_stores.put(idSito, store);
        }
        catch (Exception ex)
        {
          // On failure only the message is shown and no key is stored, so the next fill tries
          // again.
          DaoSingletonObjectProvider.getJMainFrame().
            showMessage(ex.getMessage(), 2, false, true);
        }
      }
      // Added even when the read failed, so the store combo always offers Default (value 0) once a
      // site is set.
      cmbStore.addItem("Default", 0);
      // la lettura dal sito puo' essere fallita
      if (p_stores.get(idSito) != null)
      {
        for (Object[] row : p_stores.get(idSito))
        {
          // row[1] is the shown name and row[0] the stored value.
          cmbStore.addItem(row[1], row[0]);
        }
      }
      // removeAllItems dropped the selection, so the stored value is applied again to reselect the
      // record's choice in the rebuilt list.
      cmbStore.setValue(cmbStore.getStoredValue());
    }
  }

  /**
   * Carica i codici delle lingue gestite, per il sito impostato.
   */
  private void fillComboLingue()
  {
    // Same pattern as fillComboStores, but with no Default entry.
    cmbLingue.removeAllItems();
    Integer idSito = DaoNumeric.toInteger(cmbCodice.getValue());
    if (!idSito.equals(0))
    {
      // Cached per site id in p_lingue.
      if (!p_lingue.containsKey(idSito))
      {
        try
        {
          EcPrPubblica p = new EcPrPubblica(daoAnagrafica1.getConnection(),
                                            daoAnagrafica1.getSetupFilter(),
                                            idSito);
          // Languages come from getLingue on a fresh EcPrPubblica.
          ArrayList<Object[]> langs = p.getLingue();
          p_lingue.put(idSito, langs);
        }
        catch (Exception ex)
        {
          // Failure leaves no cache entry, so the read is retried.
          DaoSingletonObjectProvider.getJMainFrame().
            showMessage(ex.getMessage(), 2, false, true);
        }
      }
      // A null result or a missing key both leave the combo empty.
      if (p_lingue.get(idSito) != null)
      {
        for (Object[] row : p_lingue.get(idSito))
        {
          cmbLingue.addItem(row[1], row[0]);
        }
      }
      // Reapplies the stored value after the rebuild.
      cmbLingue.setValue(cmbLingue.getStoredValue());
    }
  }

  /**
   * Carica le descrizioni degli stati di magazzino per articoli non disponibili.
   */
  private void fillComboStockStatus()
  {
    // Cleared first; with no site the list stays empty.
    cmbStockStatus.removeAllItems();
    Integer idSito = DaoNumeric.toInteger(cmbCodice.getValue());
    if (!idSito.equals(0))
    {
      // Cached per site id in p_stockStatus.
      if (!p_stockStatus.containsKey(idSito))
      {
        try
        {
          EcPrPubblica p = new EcPrPubblica(daoAnagrafica1.getConnection(),
                                            daoAnagrafica1.getSetupFilter(),
                                            idSito);
          // Rows come from getStockStatus.
          ArrayList<Object[]> stock = p.getStockStatus();
          p_stockStatus.put(idSito, stock);
        }
        catch (Exception ex)
        {
          // Failure leaves no cache entry, so the read is retried.
          DaoSingletonObjectProvider.getJMainFrame().
            showMessage(ex.getMessage(), 2, false, true);
        }
      }
      // Null or missing rows leave the combo empty.
      if (p_stockStatus.get(idSito) != null)
      {
        for (Object[] row : p_stockStatus.get(idSito))
        {
          cmbStockStatus.addItem(row[1], row[0]);
        }
      }
      // Reapplies the stored value after the rebuild.
      cmbStockStatus.setValue(cmbStockStatus.getStoredValue());
    }
  }

  /**
   * Carica i codici delle classi di peso gestite.
   */
  private void fillComboWeightClass()
  {
    // Cleared first; with no site the list stays empty.
    cmbWeightClass.removeAllItems();
    Integer idSito = DaoNumeric.toInteger(cmbCodice.getValue());
    if (!idSito.equals(0))
    {
      // Cached per site id in p_weightClass.
      if (!p_weightClass.containsKey(idSito))
      {
        try
        {
          EcPrPubblica p = new EcPrPubblica(daoAnagrafica1.getConnection(),
                                            daoAnagrafica1.getSetupFilter(),
                                            idSito);
          // Rows come from getWightClass.
          ArrayList<Object[]> weight = p.getWightClass();
          p_weightClass.put(idSito, weight);
        }
        catch (Exception ex)
        {
          // Failure leaves no cache entry, so the read is retried.
          DaoSingletonObjectProvider.getJMainFrame().
            showMessage(ex.getMessage(), 2, false, true);
        }
      }
      // Null or missing rows leave the combo empty.
      if (p_weightClass.get(idSito) != null)
      {
        for (Object[] row : p_weightClass.get(idSito))
        {
          cmbWeightClass.addItem(row[1], row[0]);
        }
      }
      // Reapplies the stored value after the rebuild.
      cmbWeightClass.setValue(cmbWeightClass.getStoredValue());
    }
  }

  /**
   * Carica i codici delle classi di lunghezza gestite.
   */
  private void fillComboLengthClass()
  {
    // Cleared first; with no site the list stays empty.
    cmbLengthClass.removeAllItems();
    Integer idSito = DaoNumeric.toInteger(cmbCodice.getValue());
    if (!idSito.equals(0))
    {
      // Cached per site id in p_lengthClass.
      if (!p_lengthClass.containsKey(idSito))
      {
        try
        {
          EcPrPubblica p = new EcPrPubblica(daoAnagrafica1.getConnection(),
                                            daoAnagrafica1.getSetupFilter(),
                                            idSito);
          // Rows come from getLengthClass.
          ArrayList<Object[]> length = p.getLengthClass();
          p_lengthClass.put(idSito, length);
        }
        catch (Exception ex)
        {
          // Failure leaves no cache entry, so the read is retried.
          DaoSingletonObjectProvider.getJMainFrame().
            showMessage(ex.getMessage(), 2, false, true);
        }
      }
      // Null or missing rows leave the combo empty.
      if (p_lengthClass.get(idSito) != null)
      {
        for (Object[] row : p_lengthClass.get(idSito))
        {
          cmbLengthClass.addItem(row[1], row[0]);
        }
      }
      // Reapplies the stored value after the rebuild.
      cmbLengthClass.setValue(cmbLengthClass.getStoredValue());
    }
  }

  /**
   * Carica i codici ed i nomi delle classi tassa gestiti.
   */
  private void fillComboTaxClass()
  {
    // Cleared first; this also empties the tax grid's class column editor while no site is set.
    cmbTaxClass.removeAllItems();
    Integer idSito = DaoNumeric.toInteger(cmbCodice.getValue());
    if (!idSito.equals(0))
    {
      // Cached per site id in p_taxClass.
      if (!p_taxClass.containsKey(idSito))
      {
        try
        {
          EcPrPubblica p = new EcPrPubblica(daoAnagrafica1.getConnection(),
                                            daoAnagrafica1.getSetupFilter(),
                                            idSito);
          // Rows come from getTaxClass.
          ArrayList<Object[]> tax = p.getTaxClass();
          p_taxClass.put(idSito, tax);
        }
        catch (Exception ex)
        {
          // Failure leaves no cache entry, so the read is retried.
          DaoSingletonObjectProvider.getJMainFrame().
            showMessage(ex.getMessage(), 2, false, true);
        }
      }
      // Null or missing rows leave the combo empty.
      if (p_taxClass.get(idSito) != null)
      {
        for (Object[] row : p_taxClass.get(idSito))
        {
          cmbTaxClass.addItem(row[1], row[0]);
        }
      }
      // Reapplies the stored value after the rebuild.
      cmbTaxClass.setValue(cmbTaxClass.getStoredValue());
    }
  }

  /**
   * Attiva la sincronizzazione con il sito (in base al parametro impostato).
   *
   * @param tipo Tipo sincronizzazione.
   */
  private void sincronizza(EcPrPubblica.SyncroType tipo)
  {
    // Nothing starts unless a record is loaded; otherwise the user only sees "Sito non caricato.".
    if (daoAnagrafica1.isRecordLoaded())
    {
      // Inside the anonymous SwingWorker, this would refer to the worker, so the frame is captured
      // here to act as the callback target.
      final DaoCallbackInterface ref = this;
      // The worker returns nothing useful; it exists to move the sync off the event thread.
      SwingWorker w = new SwingWorker()
      {
        @Override
        protected Object doInBackground() throws Exception
        {
          try
          {
            // The wait indicator is shown when background work starts and hidden in done.
            daoAnagrafica1.setWaitProcessVisibile(true);
            // The site id is read from cmbCodice when the worker runs, not when the button was
            // pressed.
            EcPrPubblica pub = new EcPrPubblica(daoAnagrafica1.getConnection(),
                                                daoAnagrafica1.getSetupFilter(),
                                                DaoNumeric.toInteger(cmbCodice.getValue()));
            // Progress reports from the sync arrive in callBack on this frame.
            pub.setCallBackClass(ref);
            // Blocks the worker thread until the whole sync of the given type finishes.
            pub.sincronizza(tipo);
            DaoSingletonObjectProvider.getJMainFrame().
              showMessage("Operazione terminata.", 3, false, true);
          }
          catch (Exception ex)
          {
            // Any exception becomes a message prefixed "Errore. ", so doInBackground returns
            // normally and done still runs.
            DaoSingletonObjectProvider.getJMainFrame().
              showMessage("Errore. " + ex.getMessage(), 2, false, true);
          }
          finally
          {
            // Runs after both success and failure.
            UtSingletonObjectProvider.removeEnFissi();
          }
          return null;
        }

        @Override
        protected void done()
        {
          // done runs on the event thread after doInBackground returns, so the indicator is hidden
          // even when the sync failed.
          super.done();
          daoAnagrafica1.setWaitProcessVisibile(false);
        }
      };
      // Returns at once; the button handler ends while the sync runs in the background.
      w.execute();
    }
    else
    {
      DaoSingletonObjectProvider.getJMainFrame().
        showMessage("Sito non caricato.", 3, false, true);
    }
  }

  /**
   * Imposta i valori di default per il record non salvato.
   */
  private void impostaValoriDefault()
  {
    // Defaults for a new record: quantity type "E", system price decimals, 0 quantity decimals,
    // 1000 articles per file, parent group 0, category sync "S"; because it runs both before and
    // after the add, these values are set in both states.
    cmbTipoQta.setValue("E");
    // The price decimals come from the system setup reached through the form's connection and
    // setup filter.
    txtNumDecimal.setValue(DaoSingletonObjectProvider
      .getSysSetupProvider(daoAnagrafica1.getConnection(),
                           daoAnagrafica1.getSetupFilter()).getNumDecimalPrice());
    txtNumDecimaliQta.setValue(0);
    txtNumArtFile.setValue(new Integer(1000));
    txtGrpPadre.setValue(new Integer(0));
    chkSyncroGrp.setValue("S");
  }

  @Override
  public void callBack(Object source, String eventName)
  {
    // EcAnSiti.callBackProgressbar receives the current counter with the event and returns the new
    // one, which is stored for the next call.
    p_progressBar = EcAnSiti.callBackProgressbar(p_progressBar,
                                                 source,
                                                 eventName);
  }

  /**
   * Inserisce il segnaposto nel testo meta per le pagine articoli,
   * alla posizione del cursore (solo in inserimento o variazione).
   *
   * @param token Segnaposto da inserire nell'area di testo.
   */
  private void impostaTokenDescrArt(String token)
  {
    // The token is inserted only when getModo returns 2 or 3; in any other mode the click does
    // nothing.
    if (daoAnagrafica1.getModo() == 3
        || daoAnagrafica1.getModo() == 2)
    {
      // Inserts at the caret: with "Hello world" and the caret at 5 the text becomes
      // "Hello[PAR:ART_DESCR] world".
      txtMetaArt.insert(token, txtMetaArt.getCaretPosition());
    }
  }

  /**
   * Inserisce il segnaposto nel testo meta per le pagine categorie,
   * alla posizione del cursore (solo in inserimento o variazione).
   *
   * @param token Segnaposto da inserire nell'area di testo.
   */
  private void impostaTokenDescrCateg(String token)
  {
    // Same mode check as impostaTokenDescrArt.
    if (daoAnagrafica1.getModo() == 3
        || daoAnagrafica1.getModo() == 2)
    {
      // Inserts at the caret of the category text area, leaving the article area untouched.
      txtMetaCateg.insert(token, txtMetaCateg.getCaretPosition());
    }
  }
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private DaoCheckbox chkSyncroGrp;
  /**
   * Bound to SD_DEL_CATEG_VUOTE, the empty-category delete option, despite its name.
   */
  private DaoCheckbox chkSyncroGrp1;
  private DaoCheckbox chkUsaWater;
  private DaoChild cldArticoli;
  private DaoChild cldDepositi;
  private DaoChild cldTasse;
  /**
   * Source of the site id for every combo fill, for record loading and for sincronizza.
   */
  private DaoCombobox cmbCodice;
  /**
   * Filled once per frame on form load with the cost classes that resolve to MaPrCostiAbstract.
   */
  private DaoCombobox cmbCosto;
  private DaoCombobox cmbLengthClass;
  private DaoCombobox cmbLingue;
  private DaoCombobox cmbStockStatus;
  private DaoCombobox cmbStore;
  private DaoCombobox cmbTaxClass;
  private DaoCombobox cmbTipoQta;
  private DaoCombobox cmbWeightClass;
  private DaoButton cmdSalvaRigaArt;
  private DaoButton cmdSalvaRigaDep;
  private DaoButton cmdSalvaRigaIva;
  private JButton cmdSincronizza;
  private JButton cmdSincronizzaImmagini;
  private JButton cmdSincronizzaPrzQta;
  /**
   * The form that owns the connection, setup filter, record mode and load state used throughout
   * this class.
   */
  private DaoAnagrafica daoAnagrafica1;
  private DaoCheckbox daoCheckbox1;
  private DaoCheckbox daoCheckbox2;
  private DaoCheckbox daoCheckbox3;
  /**
   * Shows the decoded VAT description and doubles as the tax grid's description column.
   */
  private DaoLabel daoLabel4;
  private JLabel jLabel1;
  private JLabel jLabel10;
  private JLabel jLabel11;
  private JLabel jLabel12;
  private JLabel jLabel13;
  private JLabel jLabel14;
  private JLabel jLabel15;
  private JLabel jLabel16;
  private JLabel jLabel17;
  private JLabel jLabel18;
  private JLabel jLabel19;
  private JLabel jLabel2;
  private JLabel jLabel26;
  private JLabel jLabel27;
  private JLabel jLabel28;
  private JLabel jLabel29;
  private JLabel jLabel3;
  private JLabel jLabel30;
  private JLabel jLabel31;
  private JLabel jLabel32;
  private JLabel jLabel33;
  private JLabel jLabel34;
  private JLabel jLabel35;
  private JLabel jLabel36;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JLabel jLabel8;
  private JLabel jLabel9;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JTabbedPane jTabbedPane1;
  private DaoLabel lblDescCategImg;
  private DaoLabel lblDescCategImpAltre;
  private DaoLabel lblDescCategImpCate;
  private DaoLabel lblDescCategImpMarca;
  private DaoLabel lblDescCategWater;
  private DaoLabel lblDescDeposito;
  private DaoLabel lblDescDepositoDoc;
  private DaoLabel lblDescLista;
  private DaoLabel lblDescListino;
  private DaoLabel lblDescListinoPers;
  private JPanel pnlDepositi;
  private JPanel pnlIva;
  private JPanel pnlPrincipale;
  private JPanel pnlVarie;
  private DaoEdit txtCodCategImg;
  private DaoEdit txtCodCategImgAltre;
  private DaoEdit txtCodCategImgCate;
  private DaoEdit txtCodCategImgMarca;
  private DaoEdit txtCodCategImgWater;
  private DaoEdit txtCodDep;
  private DaoEdit txtCodDepDoc;
  private DaoEdit txtCodIva;
  private DaoEdit txtCodLista;
  private DaoEdit txtGrpPadre;
  private DaoEdit txtListino;
  private DaoEdit txtListinoPers;
  private DaoEditArea txtMetaArt;
  private DaoEditArea txtMetaCateg;
  private DaoEdit txtNumArtFile;
  private DaoEdit txtNumDecimal;
  private DaoEdit txtNumDecimaliQta;
  // End of variables declaration//GEN-END:variables

}

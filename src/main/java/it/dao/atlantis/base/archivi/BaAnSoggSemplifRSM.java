/*
 * Provides an internal-frame editor for records in the SOGGETTI table, built on a DaoAnagrafica
 * bean whose data layer is BaDaSoggetti and whose bound fields are matched to columns by their db
 * field names. Alongside each subject the form keeps a companion customer record (BaEnCliente)
 * with the same code. After a record loads, payment, company bank, ABI and CAB are read from that
 * record, and after a save they are written back to it together with a set of fixed defaults.
 * Before a save the code checks that a new code is not already taken, warns about duplicate VAT or
 * tax codes, and creates missing ABI/CAB lookup rows. Deletion is split over two events that share
 * the p_recuperaNumero flag, so that the automatic counter can be reverted once the record is
 * gone.
 */
package it.dao.atlantis.base.archivi;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaSoggetti;
import it.dao.atlantis.base.data.entity.BaEnAbi;
import it.dao.atlantis.base.data.entity.BaEnCab;
import it.dao.atlantis.base.data.entity.BaEnCap;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnFornitore;
import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.base.util.BaCheckPivaCodFisc;
import it.dao.atlantis.util.App;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoSearch;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoCounter;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Exposes its bean to callers through getDaoAnagrafica, the method DaoAnagraficaInterface
 * requires; every piece of behaviour below is driven by events raised by that bean.
 */
public class BaAnSoggSemplifRSM extends javax.swing.JInternalFrame implements DaoAnagraficaInterface {

  /**
   * Read only in the before-save handler during an edit: when true, the currency field becomes
   * mandatory and the company-name field is flagged as changed before the bean writes the record.
   */
  private boolean p_clifor; // true se cliente/fornitore
  /**
   * Carries the decision made in the before-delete event over to the after-delete event.
   * After-delete can no longer ask the database whether the code was valid, so the before-delete
   * handler computes the answer while the record still exists.
   */
  private boolean p_recuperaNumero = false;

  /**
   * Delegates with a null start key, so the constructor below skips setStartKeyValue and the bean
   * opens with no preset record.
   */
  public BaAnSoggSemplifRSM() {
    this(null);
  }

  /**
   * The order matters: initComponents creates every field referenced afterwards, so it must run
   * before the data layer, the tooltip or the start key are touched.
   */
  public BaAnSoggSemplifRSM(Hashtable startkey) {
    initComponents();
    // The data object is attached only after the listeners and bound fields exist, so the bean can
    // map SO_* columns onto the components created in initComponents.
    daoAnagrafica1.setDaoData(new BaDaSoggetti());
    // pnlHidden holds the PA checkbox and the card-number field. It is hidden from view, but the
    // checkbox value is still read by the SDI length check in txtFtelCodUfficioFocusLost.
    pnlHidden.setVisible(false);
    // Default tooltip, shown unless the company nation setting below replaces it.
    txtFtelCodUfficio.setToolTipText("<html>Indicare codice ufficio per cliente pubblica amministrazione<br>oppure il codice SDI per clienti non PA."
            + "<br>Indicare XXXXXXX (sette X) per clienti esteri.<br>Indicare 0000000 (sette zeri) per clienti privati.</html>");
    // FS_NAZIONE is read from the fixed settings with "" as the fallback. Only when it is exactly
    // "SM" does the nation field become mandatory, and the SDI tooltip is swapped for the variant
    // without the foreign-customer hint.
    if (UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM")) {
      txtNazione.setObligatory(true);
      txtFtelCodUfficio.setToolTipText("<html>Indicare codice ufficio per cliente pubblica amministrazione<br>oppure il codice SDI per clienti non PA."
            + "<br>Indicare 0000000 (sette zeri) per clienti privati<br>oppure non si conosce il codice destinatario.</html>");
    }
    // With a null key nothing is preset and the bean starts empty; otherwise the hashtable is
    // handed to the bean as its initial key.
    if (startkey!=null) {
      daoAnagrafica1.setStartKeyValue(startkey);
    }
  }

  /**
   * Creates every component, configures the bean and its bound fields, wires the event handlers,
   * and builds the four GroupLayouts: hidden panel, address panel, the two bank tabs, and the bean
   * content pane.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    daoAnagrafica1 = new it.dao.beans.DaoAnagrafica();
    jLabel1 = new javax.swing.JLabel();
    daoEdit1 = new it.dao.beans.DaoEdit();
    daoEdit2 = new it.dao.beans.DaoEdit();
    daoEdit3 = new it.dao.beans.DaoEdit();
    jPanel1 = new javax.swing.JPanel();
    jLabel2 = new javax.swing.JLabel();
    txtIndirizzo = new it.dao.beans.DaoEdit();
    jLabel3 = new javax.swing.JLabel();
    txtCap = new it.dao.beans.DaoEdit();
    jLabel4 = new javax.swing.JLabel();
    txtCitta = new it.dao.beans.DaoEdit();
    jLabel5 = new javax.swing.JLabel();
    txtProv = new it.dao.beans.DaoEdit();
    jLabel6 = new javax.swing.JLabel();
    txtNazione = new it.dao.beans.DaoEdit();
    lblNazione = new it.dao.beans.DaoLabel();
    jLabel9 = new javax.swing.JLabel();
    jLabel10 = new javax.swing.JLabel();
    jLabel11 = new javax.swing.JLabel();
    daoEdit11 = new it.dao.beans.DaoEdit();
    daoEdit12 = new it.dao.beans.DaoEdit();
    daoEdit13 = new it.dao.beans.DaoEdit();
    jLabel13 = new javax.swing.JLabel();
    daoEdit15 = new it.dao.beans.DaoEdit();
    jLabel36 = new javax.swing.JLabel();
    daoEdit18 = new it.dao.beans.DaoEdit();
    jLabel8 = new javax.swing.JLabel();
    jLabel7 = new javax.swing.JLabel();
    txtCF = new it.dao.beans.DaoEdit();
    txtPiva = new it.dao.beans.DaoEdit();
    jLabel38 = new javax.swing.JLabel();
    txtFtelCodUfficio = new it.dao.beans.DaoEdit();
    pnlHidden = new javax.swing.JPanel();
    jLabel37 = new javax.swing.JLabel();
    daoCheckbox2 = new it.dao.beans.DaoCheckbox();
    jLabel44 = new javax.swing.JLabel();
    txtNumSmac = new it.dao.beans.DaoEdit();
    jLabel17 = new javax.swing.JLabel();
    txtPagamento = new it.dao.beans.DaoEdit();
    lblDescPag = new it.dao.beans.DaoLabel();
    jLabel16 = new javax.swing.JLabel();
    txtValuta = new it.dao.beans.DaoEdit();
    daoLabel4 = new it.dao.beans.DaoLabel();
    daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
    jPanel2 = new javax.swing.JPanel();
    jLabel22 = new javax.swing.JLabel();
    txtBancazi = new it.dao.beans.DaoEdit();
    daoLabel10 = new it.dao.beans.DaoLabel();
    jPanel3 = new javax.swing.JPanel();
    jLabel14 = new javax.swing.JLabel();
    jLabel15 = new javax.swing.JLabel();
    txtCab = new it.dao.beans.DaoEdit();
    txtAbi = new it.dao.beans.DaoEdit();
    daoLabel7 = new it.dao.beans.DaoLabel();
    daoLabel9 = new it.dao.beans.DaoLabel();

    daoAnagrafica1.setContainerTitle("Clienti");
    // daoEdit1 (SO_CODICE) is both the counter target for automatic numbering and the key the
    // handlers use to reach the companion customer record and the counter revert.
    daoAnagrafica1.setCounterComponent(daoEdit1);
    // The same counter id is read back through getCounterId when the after-delete handler reverts
    // the number.
    daoAnagrafica1.setCounterId("SOGGETTI");
    // In find mode focus starts on the code field; in edit mode it starts on the company name.
    daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
    daoAnagrafica1.setFocusFirstVaria(daoEdit2);
    daoAnagrafica1.setHeplId(1094);
    daoAnagrafica1.setIdSearch("SOGGETTI");
    // Routes only the bean events this form reacts to into private handlers; the empty bodies mean
    // unload, after-find, after-field-find, record change, copy, before-new-add and zoom events
    // are accepted and ignored.
    daoAnagrafica1.addDaoListener(new it.dao.beans.event.DaoAnagraficaEventListener() {
      public void daoEventLoad(it.dao.beans.event.DaoAnagEventLoad evt) {
        daoAnagrafica1DaoEventLoad(evt);
      }
      public void daoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave evt) {
        daoAnagrafica1DaoEventAfterRecSave(evt);
      }
      public void daoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {
        daoAnagrafica1DaoEventAfterRecAdd(evt);
      }
      public void daoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt) {
        daoAnagrafica1DaoEventAfterRecLoad(evt);
      }
      public void daoEventUnload(it.dao.beans.event.DaoAnagEventUnload evt) {
      }
      public void daoEventBeforeRecFind(it.dao.beans.event.DaoAnagEventBeforeRecFind evt) {
        daoAnagrafica1DaoEventBeforeRecFind(evt);
      }
      public void daoEventAfterRecFind(it.dao.beans.event.DaoAnagEventAfterRecFind evt) {
      }
      public void daoEventBeforeRecDelete(it.dao.beans.event.DaoAnagEventBeforeRecDelete evt) {
        daoAnagrafica1DaoEventBeforeRecDelete(evt);
      }
      public void daoEventAfterFieldFind(it.dao.beans.event.DaoAnagEventAfterFieldFind evt) {
      }
      public void daoEventAfterRecClear(it.dao.beans.event.DaoAnagEventAfterRecClear evt) {
        daoAnagrafica1DaoEventAfterRecClear(evt);
      }
      public void daoEventBeforePrint(it.dao.beans.event.DaoAnagEventBeforePrint evt) {
        daoAnagrafica1DaoEventBeforePrint(evt);
      }
      public void daoEventAfterRecChange(it.dao.beans.event.DaoAnagEventAfterRecChange evt) {
      }
      public void daoEventBeforeSaveCopy(it.dao.beans.event.DaoAnagEventBeforeSaveCopy evt) {
      }
      public void daoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {
      }
      public void daoEventAfterRecFindByZoom(it.dao.beans.event.DaoAnagEventAfterRecFindByZoom evt) {
      }
      public void daoEventBeforeFieldFind(it.dao.beans.event.DaoAnagEventBeforeFieldFind evt) {
        daoAnagrafica1DaoEventBeforeFieldFind(evt);
      }
      public void daoEventAfterSaveCopy(it.dao.beans.event.DaoAnagEventAfterSaveCopy evt) {
      }
      public void daoEventBeforeRecSave(it.dao.beans.event.DaoAnagEventBeforeRecSave evt) {
        daoAnagrafica1DaoEventBeforeRecSave(evt);
      }
      public void daoEventAfterRecDelete(it.dao.beans.event.DaoAnagEventAfterRecDelete evt) {
        daoAnagrafica1DaoEventAfterRecDelete(evt);
      }
    });

    jLabel1.setText("Codice");

    // The code is locked, at most 7 characters long and zero-filled, so a typed "123" is padded to
    // a 7-character code. The "%" placeholder refers to the prefix search handled in
    // daoAnagrafica1DaoEventBeforeRecFind.
    daoEdit1.setDataType("TEXT");
    daoEdit1.setDbFieldName("SO_CODICE");
    daoEdit1.setLocked(true);
    daoEdit1.setMaxLength(7);
    daoEdit1.setMaxLengthFromDb(false);
    daoEdit1.setObligatory(true);
    daoEdit1.setObligatoryMessage("Impostare il codice soggetto");
    daoEdit1.setPlaceHolder("%_ _ _ per ricercare");
    daoEdit1.setZeroFill(true);

    // The company name is required and limited to 40 characters; the before-save handler forces
    // its changed flag in one edit case.
    daoEdit2.setDataType("TEXT");
    daoEdit2.setDbFieldName("SO_RAGSOC");
    daoEdit2.setMaxLength(40);
    daoEdit2.setMaxLengthFromDb(false);
    daoEdit2.setObligatory(true);
    daoEdit2.setObligatoryMessage("Impostare la ragione sociale");

    daoEdit3.setDataType("TEXT");
    daoEdit3.setDbFieldName("SO_RAGSOC2");
    daoEdit3.setMaxLength(40);
    daoEdit3.setMaxLengthFromDb(false);  

    jLabel2.setText("Indirizzo");    

    txtIndirizzo.setDataType("TEXT");
    txtIndirizzo.setDbFieldName("SO_INDIR");    

    jLabel3.setText("CAP");    

    // Leaving the CAP field triggers a lookup that can overwrite city and province.
    txtCap.setDataType("TEXT");
    txtCap.setDbFieldName("SO_CAP");
    txtCap.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        txtCapFocusLost(evt);
      }
    });

    jLabel4.setText("Citt\u00e0");    

    txtCitta.setDataType("TEXT");
    txtCitta.setDbFieldName("SO_CITTA");
    // The limit of 30 matches the cutTo(…, 30) applied when the city comes from a CAP lookup, so
    // looked-up names always fit.
    txtCitta.setMaxLength(30);
    txtCitta.setMaxLengthFromDb(false);

    jLabel5.setText("Prov.");        

    // Province uses a lookup query with link checking disabled, so a value with no match in the
    // lookup is still accepted. The limit of 3 matches the cutTo(…, 3) in the CAP handler.
    txtProv.setDataType("TEXT");
    txtProv.setDbFieldName("SO_PROV");
    txtProv.setDisableLinkCheck(true);
    txtProv.setIdSearch("PROVINCE");
    txtProv.setLinkQueryId("PROVINCE_DEC");
    txtProv.setMaxLength(3);
    txtProv.setMaxLengthFromDb(false);    

    jLabel6.setText("Nazione");    

    // Nation resolves its description into lblNazione through the NAZIONI_DEC link. Its obligatory
    // flag is switched on only in the constructor's "SM" branch; the message below applies only
    // then.
    txtNazione.setDataType("TEXT");
    txtNazione.setDbFieldName("SO_NAZIONE");
    txtNazione.setIdSearch("NAZIONI");
    txtNazione.setLinkComponent(new it.dao.beans.DaoLabel[] {lblNazione});
    txtNazione.setLinkQueryId("NAZIONI_DEC");
    txtNazione.setMaxLength(3);
    txtNazione.setMaxLengthFromDb(false);
    txtNazione.setObligatoryMessage("Impostazione la nazione");

    jLabel9.setText("Telefono");    

    jLabel10.setText("Fax");    

    jLabel11.setText("Cellulare");

    daoEdit11.setDataType("TEXT");
    daoEdit11.setDbFieldName("SO_TELEFONO");    

    daoEdit12.setDataType("TEXT");
    daoEdit12.setDbFieldName("SO_FAX");       

    daoEdit13.setDataType("TEXT");
    daoEdit13.setDbFieldName("SO_CELL");    

    jLabel13.setText("e-Mail");    

    // Unlike most fields, e-mail keeps the user's case; the placeholder suggests several addresses
    // separated by ";" inside the 100-character limit.
    daoEdit15.setAllCaps(false);
    daoEdit15.setDataType("TEXT");
    daoEdit15.setDbFieldName("SO_EMAIL");
    daoEdit15.setMaxLength(100);
    daoEdit15.setMaxLengthFromDb(false);
    daoEdit15.setPlaceHolder("es.: info@gmail.com ; amministrazione@gmail.com");

    jLabel36.setText("e-Mail PEC");    

    // The certified-mail field also keeps the user's case and allows up to 100 characters.
    daoEdit18.setAllCaps(false);
    daoEdit18.setDataType("TEXT");
    daoEdit18.setDbFieldName("SO_EMAILPEC");
    daoEdit18.setMaxLength(100);
    daoEdit18.setMaxLengthFromDb(false);    

    jLabel8.setText("P.IVA / COE");    

    jLabel7.setText("Cod. Fiscale / Cod.ISS");    

    txtCF.setDataType("TEXT");
    txtCF.setDbFieldName("SO_CODFISC");
    // Validation and the duplicate search both run on focus loss, not on save.
    txtCF.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        txtCFFocusLost(evt);
      }
    });

    txtPiva.setDataType("TEXT");
    txtPiva.setDbFieldName("SO_PIVACOE");
    // The VAT field reacts on both edges: entering it may copy the tax code in, and leaving it
    // validates the value and searches for duplicates.
    txtPiva.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        txtPivaFocusGained(evt);
      }
      public void focusLost(java.awt.event.FocusEvent evt) {
        txtPivaFocusLost(evt);
      }
    });

    jLabel38.setText("Cod. SDI");    

    txtFtelCodUfficio.setDataType("TEXT");
    txtFtelCodUfficio.setDbFieldName("SO_FTEL_UFF");
    // Leaving the SDI field runs a length check that depends on the PA checkbox.
    txtFtelCodUfficio.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        txtFtelCodUfficioFocusLost(evt);
      }
    });

    jLabel37.setText("Soggetto PA");

    // The checkbox stores "S" or "N" in SO_FTEL_PA; "S" is the value the SDI check compares
    // against to allow 6-character codes.
    daoCheckbox2.setDbFieldName("SO_FTEL_PA");
    daoCheckbox2.setText("");
    daoCheckbox2.setToolTipText("<html>Indica che il soggetto (cliente/forniore) \u00e8 una pubblica ammninistrazione.<br>Il campo viene utilizzato nella generazione della fatture elettroniche.</html>");
    daoCheckbox2.setValueSelected("S");
    daoCheckbox2.setValueUnselected("N");

    jLabel44.setText("N. Smac Card");

    txtNumSmac.setAllCaps(false);
    txtNumSmac.setDbFieldName("SO_SMAC");
    txtNumSmac.setToolTipText("Solo per installazioni ad aziende sammarinesi");    

    // Layout of the hidden panel: card number on the first row and the PA checkbox with its label
    // underneath.
    org.jdesktop.layout.GroupLayout pnlHiddenLayout = new org.jdesktop.layout.GroupLayout(pnlHidden);
    pnlHidden.setLayout(pnlHiddenLayout);
    pnlHiddenLayout.setHorizontalGroup(
      pnlHiddenLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(pnlHiddenLayout.createSequentialGroup()
        .addContainerGap()
        .add(pnlHiddenLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(pnlHiddenLayout.createSequentialGroup()
            .add(pnlHiddenLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(pnlHiddenLayout.createSequentialGroup()
                .add(133, 133, 133)
                .add(daoCheckbox2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
              .add(jLabel37, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 99, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .add(0, 70, Short.MAX_VALUE))
          .add(pnlHiddenLayout.createSequentialGroup()
            .add(jLabel44)
            .add(30, 30, 30)
            .add(txtNumSmac, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        .addContainerGap())
    );
    pnlHiddenLayout.setVerticalGroup(
      pnlHiddenLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(pnlHiddenLayout.createSequentialGroup()
        .add(10, 10, 10)
        .add(pnlHiddenLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel44)
          .add(txtNumSmac, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
        .add(pnlHiddenLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(jLabel37)
          .add(daoCheckbox2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    jLabel17.setText("Pagamento");    

    // No db field name is set, so the bean does not store payment in SOGGETTI. Its value is loaded
    // from and saved to CL_CODPAG of the companion customer by the after-load and after-save
    // handlers.
    txtPagamento.setDataType("TEXT");
    txtPagamento.setIdSearch("PAGAMENTI");
    txtPagamento.setLinkComponent(new it.dao.beans.DaoLabel[] {lblDescPag});
    txtPagamento.setLinkQueryId("PAGAMENTI_DEC");        

    jLabel16.setText("Valuta");        

    // Currency is bound to SO_VALUTA with an integer mask. Whether it is mandatory is decided per
    // save: false on insert, true in edit mode when p_clifor is set.
    txtValuta.setDataType("NUMERIC");
    txtValuta.setDbFieldName("SO_VALUTA");
    txtValuta.setIdSearch("VALUTE");
    txtValuta.setKeyMaskType("NUMERIC_INT");
    txtValuta.setLinkComponent(new it.dao.beans.DaoLabel[] {daoLabel4});
    txtValuta.setLinkQueryId("VALUTE_DEC");
    txtValuta.setObligatoryMessage("Impostare la valuta");    

    // Address panel layout: labels in one column, a 48-pixel gap, then the fields. The CF/VAT
    // column shares its row band with the hidden panel, and the bank tabs sit at the bottom with a
    // fixed height of 100.
    org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(daoTabbedPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(jPanel1Layout.createSequentialGroup()
            .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(jLabel6)
              .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                .add(jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
              .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                .add(jLabel9)
                .add(jLabel13, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel36, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
              .add(jLabel7)
              .add(jLabel8)
              .add(jLabel17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 82, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
              .add(jLabel16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 115, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .add(48, 48, 48)
            .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(txtIndirizzo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                  .add(txtCap, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE)
                  .add(txtNazione, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                  .add(lblNazione, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .add(jPanel1Layout.createSequentialGroup()
                    .add(jLabel4)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                    .add(txtCitta, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(jLabel5)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(txtProv, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
              .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                  .add(jPanel1Layout.createSequentialGroup()
                    .add(daoEdit11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 168, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(jLabel10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(daoEdit12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 176, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                  .add(daoEdit15, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .add(daoEdit18, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                  .add(jLabel38)
                  .add(jLabel11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                  .add(daoEdit13, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .add(txtFtelCodUfficio, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
              .add(jPanel1Layout.createSequentialGroup()
                .add(txtPagamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 167, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblDescPag, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
              .add(jPanel1Layout.createSequentialGroup()
                .add(txtValuta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 71, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(daoLabel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
              .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                  .add(txtCF, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 167, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                  .add(txtPiva, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 167, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(12, 12, 12)
                .add(pnlHidden, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE)))))
        .addContainerGap())
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel2)
          .add(txtIndirizzo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel3)
          .add(txtCap, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jLabel4)
          .add(txtCitta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(txtProv, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(jLabel6)
            .add(txtNazione, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
          .add(lblNazione, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(jPanel1Layout.createSequentialGroup()
            .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
              .add(jLabel9)
              .add(daoEdit11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
              .add(jLabel10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
              .add(daoEdit12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
              .add(jLabel11))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
              .add(jLabel13)
              .add(daoEdit15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
          .add(daoEdit13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .add(7, 7, 7)
        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel36)
          .add(daoEdit18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(jLabel38)
          .add(txtFtelCodUfficio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
          .add(jPanel1Layout.createSequentialGroup()
            .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
              .add(jLabel7)
              .add(txtCF, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
              .add(jLabel8)
              .add(txtPiva, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
          .add(pnlHidden, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel16)
          .add(txtValuta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(daoLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .add(22, 22, 22)
        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel17)
          .add(txtPagamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(lblDescPag, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
        .add(daoTabbedPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    // The company-bank tab carries a single lookup field that is not bound to SOGGETTI.
    jLabel22.setText("Banca azienda");    

    // The company bank has no db field name; it travels through CL_BANCAZI in the companion
    // customer record.
    txtBancazi.setIdSearch("PDC_BAN");
    txtBancazi.setLinkComponent(new javax.swing.JComponent[] {daoLabel10});
    txtBancazi.setLinkQueryId("PDC_BAN_DEC");    

    org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(
      jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .add(jLabel22)
        .add(48, 48, 48)
        .add(txtBancazi, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(daoLabel10, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE)
        .addContainerGap())
    );
    jPanel2Layout.setVerticalGroup(
      jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel22)
          .add(txtBancazi, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(daoLabel10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(41, Short.MAX_VALUE))
    );

    // Each tab panel is added after its own layout is built; the tab titles name what each bank is
    // used for.
    daoTabbedPane1.addTab("Banca azienda (per incasso bonifici)", jPanel2);

    jLabel14.setText("Abi");    

    jLabel15.setText("Cab");        

    // The CAB lookup is narrowed by the current ABI: before each link execution the query receives
    // an ABI parameter in txtCabDaoEventBeforeExecutelink. It is zero-filled to 5 characters, so
    // "123" becomes "00123".
    txtCab.setIdSearch("BANCHE_CAB");
    txtCab.setLinkComponent(new javax.swing.JComponent[] {daoLabel9});
    txtCab.setLinkQueryId("BANCHE_CAB_DEC");
    txtCab.setMaxLength(5);
    txtCab.setMaxLengthFromDb(false);
    txtCab.setZeroFill(true);
    txtCab.addDaoListener(new it.dao.beans.event.DaoEditEventListener() {
      public void daoEventAfterExecutelink(it.dao.beans.event.DaoEditEventAfterExecutelink evt) {
      }
      public void daoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {
        txtCabDaoEventBeforeExecutelink(evt);
      }
    });    

    // ABI is zero-filled to 5 characters like CAB. Changing it clears the CAB, because a CAB only
    // has meaning under its ABI.
    txtAbi.setIdSearch("BANCHE_ABI");
    txtAbi.setLinkComponent(new javax.swing.JComponent[] {daoLabel7});
    txtAbi.setLinkQueryId("BANCHE_ABI_DEC");
    txtAbi.setMaxLength(5);
    txtAbi.setMaxLengthFromDb(false);
    txtAbi.setZeroFill(true);
    txtAbi.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        txtAbiFocusLost(evt);
      }
    });    

    org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    jPanel3Layout.setHorizontalGroup(
      jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel3Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(jLabel14)
          .add(jLabel15))
        .add(108, 108, 108)
        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
          .add(txtCab, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
          .add(txtAbi, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(daoLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(daoLabel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
    );
    jPanel3Layout.setVerticalGroup(
      jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(jPanel3Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel14)
          .add(txtAbi, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(daoLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel15)
          .add(txtCab, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(daoLabel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(16, Short.MAX_VALUE))
    );

    daoTabbedPane1.addTab("Coordinate banca cliente (per emissione Ri.Ba)", jPanel3);

    // Bean content pane: code, company name and second name lines at the top, with the address
    // panel stretching to fill the rest.
    org.jdesktop.layout.GroupLayout daoAnagrafica1Layout = new org.jdesktop.layout.GroupLayout(daoAnagrafica1.getContentPane());
    daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
    daoAnagrafica1Layout.setHorizontalGroup(
      daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(daoAnagrafica1Layout.createSequentialGroup()
        .addContainerGap()
        .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(daoAnagrafica1Layout.createSequentialGroup()
            .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 74, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(daoEdit2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .add(daoEdit3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        .addContainerGap())
    );
    daoAnagrafica1Layout.setVerticalGroup(
      daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(daoAnagrafica1Layout.createSequentialGroup()
        .addContainerGap()
        .add(daoAnagrafica1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(jLabel1)
          .add(daoEdit1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(daoEdit2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(daoEdit3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(18, 18, 18)
        .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
    );
    // The bean takes the frame's centre region, so the whole form resizes with the internal frame.
    getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

    // The initial size; the frame is placed at the desktop origin.
    setBounds(0, 0, 895, 547);
  }// //GEN-END:initComponents

  /**
   * After a subject loads, the companion customer record is opened by the same code. Each value is
   * set and then executeLink is called so that its description label is refreshed as well. ABI is
   * filled before CAB because the CAB link query takes the ABI as a parameter.
   */
  private void daoAnagrafica1DaoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecLoad
    impostaFlagTipoSoggetto();
    BaEnCliente enCli = new BaEnCliente(daoEdit1.getString());
    txtPagamento.setValue(enCli.GetFieldString("CL_CODPAG"));
    txtPagamento.executeLink();
    txtBancazi.setValue(enCli.GetFieldString("CL_BANCAZI"));
    txtBancazi.executeLink();
    txtAbi.setValue(enCli.GetFieldString("CL_CODABI"));
    txtAbi.executeLink();
    txtCab.setValue(enCli.GetFieldString("CL_CODCAB"));
    txtCab.executeLink();
      
    SwingUtilities.invokeLater(() -> {    
    });
  }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecLoad

  /**
   * The flag is reset first so that a true left over from an earlier delete cannot trigger a
   * revert for this record. Examples: "0000123" matches the pattern, parses to 123 and sets the
   * flag; "0000000" parses to 0 and leaves it false; "A000123" fails the pattern and leaves it
   * false.
   */
  private void daoAnagrafica1DaoEventBeforeRecDelete(it.dao.beans.event.DaoAnagEventBeforeRecDelete evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecDelete
    p_recuperaNumero = false;
    String cod = daoEdit1.getString();
    if (cod.matches("^[0-9]*$")) { // true se cod è numerico.
      long n = Long.valueOf(cod);
      if (n != 0) { // Recupero numero automatico se diverso da zero.
        p_recuperaNumero = true;
      }
    }
  }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecDelete

  /**
   * The print action is handled by opening a separate window class, launched by its fully
   * qualified name on the main frame's desktop.
   */
  private void daoAnagrafica1DaoEventBeforePrint(it.dao.beans.event.DaoAnagEventBeforePrint evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforePrint
    DaoLaunchClass.launchGenericWindowClass(daoAnagrafica1.getMainFrame(), daoAnagrafica1.getMainFrame().getDesktopPane(), "it.dao.atlantis.base.dialog.BaMkStpSoggetti");
  }//GEN-LAST:event_daoAnagrafica1DaoEventBeforePrint

  /**
   * Runs in four steps: edit-mode adjustments, a code-uniqueness check on insert, a duplicate
   * VAT/tax-code prompt on insert, and finally creation of any missing ABI and CAB lookup rows.
   * Setting the cancel flag on the event is how a step stops the bean from saving.
   */
  private void daoAnagrafica1DaoEventBeforeRecSave(it.dao.beans.event.DaoAnagEventBeforeRecSave evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecSave
    // Mode 2 is edit.
    if (daoAnagrafica1.getModo() == 2) { // Modifica
      impostaFlagTipoSoggetto();
      if (p_clifor) { // Se anagrafica è cliente/fornitore provvedere ad impostare alcuni campi necessari
        txtValuta.setObligatory(true);
        daoEdit2.setChanged(true);
      } 
    }
    // Mode 3 is insert. A code that already exists cancels the save and returns at once, so none
    // of the later prompts appear and no bank rows are created.
    if (daoAnagrafica1.getModo() == 3) { // Inserimento.
      if (!controlloCodiceSoggettoValido()) {
        evt.setCancelEvent(true);
        return;
      }
    }
    // The user confirms when another subject already uses the VAT or tax code. Only an explicit
    // "No" cancels: closing the dialog returns CLOSED_OPTION, which is not NO_OPTION, so the save
    // goes on. No return follows the cancel, so the bank steps below still run.
    if (daoAnagrafica1.getModo() == 3) { // Inserimento. Verifica che non sia già presente una piva/cf uguale
      txtValuta.setObligatory(false);
      String codDoppio = controlloPivaCfDoppio();
      if (!codDoppio.equals("")) {
        int resp = JOptionPane.showConfirmDialog(daoAnagrafica1.getMainFrame(),
                "Anagrafica già presente in archivio con il codice: " + codDoppio + "\n Continuare con il salvataggio?", "Domanda",
                JOptionPane.YES_NO_OPTION);
        if (resp == JOptionPane.NO_OPTION) {
          evt.setCancelEvent(true);
        }
      }
    }
    // The ABI step is entered only when a non-blank ABI failed its link lookup. A row is then
    // written with the name the user types. Cancelling the input dialog yields null, which passes
    // through getNotNullString and trim before it is stored as BA_NOME.
    if (txtAbi.getString().trim().length() > 0 && !txtAbi.isLinkOk()) {
      String abi = txtAbi.getString().trim();
      if (abi.trim().length()>0) {
        BaEnAbi enAbi = new BaEnAbi(abi);
        if (!enAbi.Exists()) {
          String nomeBanca = JOptionPane.showInputDialog(DaoSingletonObjectProvider.getJMainFrame(),"Inserisci nome banca (es.: UNICREDIT) per codice ABI "+abi, "Nome banca", JOptionPane.QUESTION_MESSAGE);
          nomeBanca = DaoString.getNotNullString(nomeBanca).trim();
          enAbi.SetField("BA_CODABI", abi);
          enAbi.SetField("BA_NOME", nomeBanca);
          enAbi.Save();
        }
      }
    }
    // Same pattern for the branch, keyed by ABI plus CAB. It runs after the ABI step, so a newly
    // typed ABI already has its row by the time its branch is saved.
    if (txtAbi.getString().trim().length() > 0 && txtCab.getString().trim().length() > 0 && !txtCab.isLinkOk()) {
      String abi = txtAbi.getString().trim();        
      String cab = txtCab.getString().trim();
      BaEnCab enCab = new BaEnCab(abi, cab);
      if (!enCab.Exists()) {
        String nomeAgenzia = JOptionPane.showInputDialog(DaoSingletonObjectProvider.getJMainFrame(),"Inserisci nome agenzia (es.: AG. MILANO) per ABI "+abi+" e CAB "+cab, "Nome agenzia", JOptionPane.QUESTION_MESSAGE);
        nomeAgenzia = DaoString.getNotNullString(nomeAgenzia).trim();
        enCab.SetField("BC_CODABI", abi);
        enCab.SetField("BC_CODCAB", cab);
        enCab.SetField("BC_AGENZIA", nomeAgenzia);
        enCab.Save();
      }
    }
    
  }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecSave

  /**
   * Runs only when the tax code was edited. The validator's non-empty return is shown as a warning
   * without blocking anything. The duplicate search is then given the connection, the setup
   * filter, the current subject code and the tax code, and any rows it returns are listed in a
   * dialog with code and company name.
   */
  private void txtCFFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCFFocusLost
      if (txtCF.isChanged()) {
      String mess = BaCheckPivaCodFisc.ControllaCF(DaoString.getNotNullString(txtCF.getValue()));
      if (!mess.equals("")) {
        DaoSingletonObjectProvider.getJMainFrame().showMessage(mess, 1, false, true);
      }
      if (!txtCF.getString().equals("")) {
        DaoList dl = BaCheckPivaCodFisc.ControlloCFDoppio(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(),
                daoEdit1.getString(), txtCF.getString());
        if (dl.size() > 0) {
          DaoShowData ds = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true, daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
          ds.setData(dl);
          ds.setColumnsName(new String[]{"Codice", "Ragione sociale"});
          ds.addColumnDefinition(new DaoTableColumnDefinition("Codice", 80, "TEXT"));
          ds.addColumnDefinition(new DaoTableColumnDefinition("Ragione sociale", 300, "TEXT"));
          ds.setTitle("Soggetti con Cod. Fiscale / Cod. ISS uguale a " + txtCF.getString());
          ds.setVisible(true);
        }
      }
    }
  }//GEN-LAST:event_txtCFFocusLost

  /**
   * Mirrors txtCFFocusLost for the VAT field: it validates with ControllaPIVA, then lists other
   * subjects found by ControlloPIVADoppia in a two-column dialog.
   */
  private void txtPivaFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPivaFocusLost
    if (txtPiva.isChanged()) {
      String mess = BaCheckPivaCodFisc.ControllaPIVA(txtPiva.getString());
      if (!mess.equals("")) {
        DaoSingletonObjectProvider.getJMainFrame().showMessage(mess, 1, false, true);
      }
      if (!txtPiva.getString().equals("")) {
        DaoList dl = BaCheckPivaCodFisc.ControlloPIVADoppia(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(),
                daoEdit1.getString(), txtPiva.getString());
        if (dl.size() > 0) {
          DaoShowData ds = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true, daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
          ds.setData(dl);
          ds.setColumnsName(new String[]{"Codice", "Ragione sociale"});
          ds.addColumnDefinition(new DaoTableColumnDefinition("Codice", 80, "TEXT"));
          ds.addColumnDefinition(new DaoTableColumnDefinition("Ragione sociale", 300, "TEXT"));
          ds.setTitle("Soggetti con P.IVA / COE uguale a " + txtPiva.getString());
          ds.setVisible(true);
        }
      }
    }
  }//GEN-LAST:event_txtPivaFocusLost

  /**
   * Each time the bean clears the record, the new-record defaults are loaded again so a blank form
   * starts with currency, nation and payment filled in.
   */
  private void daoAnagrafica1DaoEventAfterRecClear(it.dao.beans.event.DaoAnagEventAfterRecClear evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecClear
    impostaValoriNuovoSoggetto();
  }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecClear

  /**
   * Runs only when the CAP was edited and a matching row exists. City and province are then
   * overwritten and cut to the field limits of 30 and 3. An unknown CAP leaves both fields as they
   * are.
   */
  private void txtCapFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCapFocusLost
    if (txtCap.isChanged()) {
      BaEnCap cap = App.Cap(DaoString.getNotNullString(txtCap.getValue()));
      if (cap.Exists()) {
        txtCitta.setValue(DaoString.cutTo(DaoString.getNotNullString(cap.GetField("CP_COMU")),30));
        txtProv.setValue(DaoString.cutTo(DaoString.getNotNullString(cap.GetField("CP_PROV")),3));
      }
    }
  }//GEN-LAST:event_txtCapFocusLost

  /**
   * On insert only, if a tax code is filled and the VAT field is blank, entering the VAT field
   * copies the tax code into it; for example "01234567890" typed as tax code appears as VAT as
   * well. A VAT value that is already present is never replaced.
   */
  private void txtPivaFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPivaFocusGained
    if (daoAnagrafica1.getModo() == 3 
            && !DaoString.getNotNullString(txtCF.getValue()).trim().equals("")
            && DaoString.getNotNullString(txtPiva.getValue()).trim().equals("")) { // Se modo inserimento e CF non vuoto e Piva vuoto
      txtPiva.setValue(DaoString.getNotNullString(txtCF.getValue()));
    }
  }//GEN-LAST:event_txtPivaFocusGained

  /**
   * Runs after the bean has deleted the record; the code field still holds the deleted code, which
   * is parsed again here. The confirmation message appears only when revertCounter reports
   * success, so whether the counter actually moves is decided inside DaoCounter.
   */
  private void daoAnagrafica1DaoEventAfterRecDelete(it.dao.beans.event.DaoAnagEventAfterRecDelete evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecDelete
    if (p_recuperaNumero) {
      String cod = daoEdit1.getString();
      long n = Long.valueOf(cod);
      DaoCounter dc = new DaoCounter(daoAnagrafica1.getConnection(), "", "", daoAnagrafica1.getCounterId(), daoAnagrafica1.getSetupFilter());
      if (dc.revertCounter(n)) {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Decrementato contatore.", 3, false);
      }
    }
  }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecDelete

  /**
   * A code starting with "%" turns the find into a filtered search: the prefix is stripped and the
   * filter runs automatically, so "%ROSSI" searches for "ROSSI". Without a DaoSearch on the event
   * nothing is changed.
   */
  private void daoAnagrafica1DaoEventBeforeRecFind(it.dao.beans.event.DaoAnagEventBeforeRecFind evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecFind
    String filtro = daoEdit1.getString().trim();
    if (filtro.startsWith("%")) {
      DaoSearch search = evt.getDaoSearch();
      if (search != null) {
        search.setFilterValue(filtro.substring(1));
        search.setAutoExecuteFilter(true);
      }
    }
  }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecFind

  /**
   * A blank field skips the check. Lengths of 7 or more pass. Length 6 passes only when the PA
   * checkbox is "S", so "ABC123" passes with the box ticked and is warned about otherwise. Lengths
   * 1 to 5 are always warned about. The message does not block the save.
   */
  private void txtFtelCodUfficioFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtFtelCodUfficioFocusLost
    if (txtFtelCodUfficio.getString().trim().length() != 0) {
      int l = txtFtelCodUfficio.getString().trim().length();
      if (l < 7) {
        if (l != 6 || !daoCheckbox2.getValue().equals("S")) {
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Verificare codice uff./SDI. Il codice deve essere lungo 7 caratteri o 6 caratteri in caso di soggetti PA", 1, false, true);
        }
      }
    }
  }//GEN-LAST:event_txtFtelCodUfficioFocusLost

  /**
   * The choice dialog is deferred with invokeLater so that it appears after the frame has finished
   * opening. The default is "Chiudi" (index 2); picking it or closing the dialog (-1) matches no
   * case, so nothing happens.
   */
  private void daoAnagrafica1DaoEventLoad(DaoAnagEventLoad evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventLoad
    SwingUtilities.invokeLater(() -> {
      String[] buttons = { "Creare nuovo Cliente", "Cercare un cliente", "Chiudi" };
      int resp = JOptionPane.showInternalOptionDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
              "Cosa vuoi fare?", "Domanda",
              JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, buttons, buttons[2]);
      switch (resp) {
        // Index 0 starts a new record through the bean's load action.
        case 0 -> daoAnagrafica1.azione_carica();
        case 1 -> {
          // Index 1 counts subjects within the current setup filter before searching, so an empty
          // archive gives a message instead of an empty search window.
          DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), 
                  "SELECT COUNT(*) FROM SOGGETTI WHERE SO_FILTER = ? ");
          dq.addParameter(1, daoAnagrafica1.getSetupFilter());
          long c = dq.getCountFromQuery();
          if (c > 0) {
            daoAnagrafica1.azione_cerca(null);
          } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Non sono presenti clienti in archivio", 1, false, true);
          }
        }
      }
    });
  }//GEN-LAST:event_daoAnagrafica1DaoEventLoad

  /**
   * After each successful save the companion customer record with the same code is opened and
   * filled. Payment falls back to "RDVIS" when blank, the same default that
   * impostaValoriNuovoSoggetto puts on new records.
   */
  private void daoAnagrafica1DaoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecSave
    BaEnCliente enCli = new BaEnCliente(daoEdit1.getString());
    enCli.SetField("CL_CODICE", daoEdit1.getString());
    String codPag = txtPagamento.getString().trim();
    if (codPag.length() == 0) {
      codPag = "RDVIS";
    }
    // Rows are ordered by PC_CODICE, so the first returned row is the lowest type-C account in
    // this filter. It is written only when the customer has no CL_PDC yet, which keeps an existing
    // choice on later saves.
    DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT PC_CODICE FROM PDC WHERE PC_FILTER=? AND PC_TIPO='C' ORDER BY PC_CODICE");
    dq.addParameter(1, daoAnagrafica1.getSetupFilter());
    DaoList dl = dq.getDaoList();
    if (dl.size()>0 && enCli.GetFieldString("CL_PDC").equals("")) {
      enCli.SetField("CL_PDC", DaoString.getNotNullString(dl.getValue(0, 0))); // Primo codice PDC di tipo C
    }
    dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT CV_CODICE FROM CONTROP_VEN WHERE CV_FILTER=? ");
    dq.addParameter(1, daoAnagrafica1.getSetupFilter());
    dl = dq.getDaoList();
    // The counter-account code is filled in only when exactly one row exists for the filter and
    // the field is still empty; with 0 or 2+ rows the field is left alone.
    if (dl.size()==1 && enCli.GetFieldString("CL_CODCONTROP").equals("")) {
      enCli.SetField("CL_CODCONTROP", DaoString.getNotNullString(dl.getValue(0, 0))); // Unico codice contropartite vendita
    }
    // CL_PARTITE is set to "S" only when the fixed setting FS_PARTITE is "S"; otherwise it keeps
    // whatever value it already has.
    if (UtSingletonObjectProvider.getEnFissi().GetField("FS_PARTITE", "N").equals("S")) {
      enCli.SetField("CL_PARTITE", "S");
    }
    // These fixed assignments run on every save, not only on the first, so any values previously
    // stored in these customer columns (IBAN, BIC, notes and so on) are overwritten each time the
    // subject is saved.
    enCli.SetField("CL_MASS_EMAIL", "S");
    enCli.SetField("CL_CODLIST", "VEN.BASE.001");
    enCli.SetField("CL_FATTDDT", "N");
    enCli.SetField("CL_STPPREZDDT", "N");
    enCli.SetField("CL_FATTDEST", "N");
    enCli.SetField("CL_NOSPESEPAG", "N");
    enCli.SetField("CL_FE_CODCLI", "N");
    enCli.SetField("CL_CODIMPORT", "");
    enCli.SetField("CL_SCORPOROIVA", "N");
    enCli.SetField("CL_CODIVAAUTO", "");
    enCli.SetField("CL_CODPDCAUTO", "");
    enCli.SetField("CL_NUMCC", "");
    enCli.SetField("CL_CIN", "");
    enCli.SetField("CL_PREFIBAN", "");
    enCli.SetField("CL_BBAN", "");
    enCli.SetField("CL_IBAN", "");
    enCli.SetField("CL_IBANEST", "");
    enCli.SetField("CL_BIC", "");
    enCli.SetField("CL_NOTECONS", "");
    enCli.SetField("CL_TERZISTA", "N");
    enCli.SetField("CL_CODDEP_TERZ", "");
    // The four form-only fields are copied from the form last, trimmed, so the customer record
    // reflects what the user sees.
    enCli.SetField("CL_CODPAG", codPag);
    enCli.SetField("CL_BANCAZI", txtBancazi.getString().trim());
    enCli.SetField("CL_CODABI", txtAbi.getString().trim());
    enCli.SetField("CL_CODCAB", txtCab.getString().trim());
    enCli.Save();
  }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecSave

  /**
   * After a new record is added, focus moves to the company name, because the code is locked and
   * filled by the counter.
   */
  private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
    DaoClassInfo.requestFocus(daoEdit2);
  }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd

  /**
   * Any edit to the ABI blanks the CAB and re-runs its link so that the branch description is
   * cleared too; otherwise the label would still describe a branch of the old bank.
   */
  private void txtAbiFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtAbiFocusLost
    if (txtAbi.isChanged()) {
      txtCab.setValue("");
      txtCab.executeLink();
    }
  }//GEN-LAST:event_txtAbiFocusLost

  /**
   * Supplies the ABI as a named VARCHAR parameter to the CAB description query, so a CAB resolves
   * only within the bank currently typed.
   */
  private void txtCabDaoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCabDaoEventBeforeExecutelink
    DaoQuery dq = evt.getDaoQuery();
    dq.addParameter("ABI", txtAbi.getValue(), Types.VARCHAR);
  }//GEN-LAST:event_txtCabDaoEventBeforeExecutelink

  /**
   * For a field search started from the CAB field, an ABI filter is appended to the active search,
   * so the picker lists only branches of the current bank. Searches from other fields, or a null
   * current search, are left untouched.
   */
  private void daoAnagrafica1DaoEventBeforeFieldFind(it.dao.beans.event.DaoAnagEventBeforeFieldFind evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeFieldFind
    DaoSearch src = daoAnagrafica1.getCurrentDaoSearch();
    if (src!=null) {
      Vector<DaoFilterParam>vtsrc = src.getSearchFilter();
      if (evt.getSource().equals(txtCab)) {
        vtsrc.add(new DaoFilterParam("ABI", txtAbi.getValue(), Types.VARCHAR));
      }
    }
  }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeFieldFind

  private void impostaFlagTipoSoggetto() {
  }

  /**
   * Esegue controllo sulle partite iva e cf duplicate
   * @return Codice del soggetto già presente con quella piva o quel cf oppure vuoto se non
   * ce ne è nessuno.
   */
  private String controlloPivaCfDoppio() {
    // The VAT code is checked first. The tax code is queried only when no VAT match was found, so
    // when both match, the VAT match is the code returned. Both queries stay within the current
    // setup filter and take the first row returned. Blank VAT and tax code give "" without any
    // query.
    String result = "";
    String piva = DaoString.getNotNullString(txtPiva.getValue());
    String cf = DaoString.getNotNullString(txtCF.getValue());
    Connection conn = daoAnagrafica1.getConnection();
    if (!piva.equals("")) {
      DaoQuery dq = new DaoQuery(conn, "SELECT SO_CODICE FROM SOGGETTI WHERE SO_FILTER=? AND SO_PIVACOE=? ");
      dq.addParameter(1, daoAnagrafica1.getSetupFilter());
      dq.addParameter(2, piva);
      Object[] row = dq.getRow();
      if (row!=null) {
        result = DaoString.getNotNullString(row[0]);
      }
    }
    if (result.equals("") && !cf.equals("")) {
      DaoQuery dq = new DaoQuery(conn, "SELECT SO_CODICE FROM SOGGETTI WHERE SO_FILTER=? AND SO_CODFISC=? ");
      dq.addParameter(1, daoAnagrafica1.getSetupFilter());
      dq.addParameter(2, cf);
      Object[] row = dq.getRow();
      if (row!=null) {
        result = DaoString.getNotNullString(row[0]);
      }
    }
    return result;
  }

  /**
   * Imposta alcuni valori di default per i soggetti.
   */
  private void impostaValoriNuovoSoggetto() {
    // Currency comes from the main frame, which is cast to Main, so this form expects to be hosted
    // by that frame class. Nation is set to "ITA" and payment to "RDVIS", and each is followed by
    // executeLink so its description label shows at once.
    Main mn = (Main)daoAnagrafica1.getMainFrame();
    txtValuta.setValue(mn.getValuta());
    txtNazione.setValue("ITA"); txtNazione.executeLink(); // Nazione
    txtPagamento.setValue("RDVIS"); txtPagamento.executeLink(); // Modalità incasso
  }
  
  /**
   * Required by DaoAnagraficaInterface; returns the bean that owns the record state and the
   * connection used throughout this form.
   */
  public it.dao.beans.DaoAnagrafica getDaoAnagrafica() {
    return daoAnagrafica1;
  }
  
  /**
   * Creates the customer record for the current subject from a stored template. It stops with a
   * message in mode 1 when no record is loaded, when a customer with this code already exists, or
   * when no registry entry named "<FILTER>_STD_CLIENTE" exists; for example, filter "abc" looks up
   * "ABC_STD_CLIENTE".
   */
  private void clienteDaStandard() {
    if (daoAnagrafica1.getModo() == 1 && !daoAnagrafica1.isRecordLoaded()) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non permessa senza un'anagrafica caricata.", 1, false, true);
      return; // Fuori
    }
    String curSogg = DaoString.getNotNullString(daoEdit1.getValue());
    BaEnCliente enCli = new BaEnCliente(curSogg);
    if (enCli.Exists()) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non eseguibile. Cliente già presente.", 1, false, true);
      return; // Fuori
    }
    BaEnRegistro enRegistro = new BaEnRegistro(DaoSingletonObjectProvider.getJMainFrame().getSetupFilter().toUpperCase() + "_STD_CLIENTE");
    if (!enRegistro.Exists()) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non eseguibile. Cliente standard non definito.", 1, false, true);
      return; // Fuori
    }
    // In insert mode the subject itself is saved first. The form then leaves insert mode, puts the
    // code back, and switches to edit mode so that the bean is working on the stored record. Only
    // a failed save stops the customer creation.
    boolean result = true;
      if (daoAnagrafica1.getModo() == 3) { // Salvataggio anagrafica
        result = daoAnagrafica1.azione_salva();
        daoAnagrafica1.azione_esci();
        daoEdit1.setValue(curSogg);
        daoAnagrafica1.azione_varia();
      }
      if (result) { 
        String json = (String)enRegistro.GetField("RE_VALORE", "");
        // An empty template skips creation without any message. Otherwise each top-level JSON key
        // is treated as a customer column name and its value is stored as text; CL_CODICE is
        // forced afterwards, so a code inside the template cannot override the subject's own code.
        if (!json.equals("")) { // Vero se json presente.
          try {
            ObjectMapper mapper = new ObjectMapper();
            JsonNode node = mapper.readTree(json);
            Iterator<String> it = node.fieldNames();
            while (it.hasNext()) {
              String fldName = it.next();
              enCli.SetField(fldName, node.get(fldName).asText());
            }
            enCli.SetField("CL_CODICE", curSogg);
            if (enCli.Save()) {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Cliente creato.", 3, false, true);
            } else {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione. Cliente non creato", 2, false, true);
            }
          } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
          }
        }
      } else {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Anagrafica non salvata.", 1, false, true);
      }
  }
  
  /**
   * Same flow as clienteDaStandard, applied to the supplier record: it uses the
   * "<FILTER>_STD_FORNITORE" registry entry and forces FR_CODICE to the subject code after the
   * template fields are applied.
   */
  private void fornitoreDaStandard() {
    if (daoAnagrafica1.getModo() == 1 && !daoAnagrafica1.isRecordLoaded()) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non permessa senza un'anagrafica caricata.", 1, false, true);
      return; // Fuori
    }
    String curSogg = DaoString.getNotNullString(daoEdit1.getValue());
    BaEnFornitore enFor = new BaEnFornitore(curSogg);
    if (enFor.Exists()) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non eseguibile. Fornitore già presente.", 1, false, true);
      return; // Fuori
    }
    BaEnRegistro enRegistro = new BaEnRegistro(DaoSingletonObjectProvider.getJMainFrame().getSetupFilter().toUpperCase() + "_STD_FORNITORE");
    if (!enRegistro.Exists()) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non eseguibile. Fornitore standard non definito.", 1, false, true);
      return; // Fuori
    }
    boolean result = true;
      // As in the customer case, an unsaved new subject is saved and reopened in edit mode before
      // the supplier record is written.
      if (daoAnagrafica1.getModo() == 3) { // Salvataggio anagrafica
        result = daoAnagrafica1.azione_salva();
        daoAnagrafica1.azione_esci();
        daoEdit1.setValue(curSogg);
        daoAnagrafica1.azione_varia();
      }
      if (result) { 
        String json = (String)enRegistro.GetField("RE_VALORE", "");
        // Top-level template keys become supplier column names with text values; an empty template
        // means nothing is created and no message is shown.
        if (!json.equals("")) { // Vero se json presente.
          try {
            ObjectMapper mapper = new ObjectMapper();
            JsonNode node = mapper.readTree(json);
            Iterator<String> it = node.fieldNames();
            while (it.hasNext()) {
              String fldName = it.next();
              enFor.SetField(fldName, node.get(fldName).asText());
            }
            enFor.SetField("FR_CODICE", curSogg);
            if (enFor.Save()) {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Fornitore creato.", 3, false, true);
            } else {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione. Fornitore non creato", 2, false, true);
            }
          } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
          }
        }
      } else {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Anagrafica non salvata.", 1, false, true);
      }
  }
  
  /**
   * Used only on insert. An existing subject with the typed code cancels the save in the
   * before-save handler, and the message is shown before returning false.
   */
  private boolean controlloCodiceSoggettoValido() {
    if (App.Soggetto(daoEdit1.getString()).Exists()) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Codice soggetto già presente! Impossibile creare nuovo soggetto con stesso codice.", 1, false, true);
      return false;
    }
    return true;
  }
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private it.dao.beans.DaoAnagrafica daoAnagrafica1;
  private it.dao.beans.DaoCheckbox daoCheckbox2;
  /**
   * Holds SO_CODICE. Every handler reads this field as the key for the companion customer, the
   * counter revert and the duplicate searches.
   */
  private it.dao.beans.DaoEdit daoEdit1;
  private it.dao.beans.DaoEdit daoEdit11;
  private it.dao.beans.DaoEdit daoEdit12;
  private it.dao.beans.DaoEdit daoEdit13;
  private it.dao.beans.DaoEdit daoEdit15;
  private it.dao.beans.DaoEdit daoEdit18;
  private it.dao.beans.DaoEdit daoEdit2;
  private it.dao.beans.DaoEdit daoEdit3;
  private it.dao.beans.DaoLabel daoLabel10;
  private it.dao.beans.DaoLabel daoLabel4;
  private it.dao.beans.DaoLabel daoLabel7;
  private it.dao.beans.DaoLabel daoLabel9;
  private it.dao.beans.DaoTabbedPane daoTabbedPane1;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel10;
  private javax.swing.JLabel jLabel11;
  private javax.swing.JLabel jLabel13;
  private javax.swing.JLabel jLabel14;
  private javax.swing.JLabel jLabel15;
  private javax.swing.JLabel jLabel16;
  private javax.swing.JLabel jLabel17;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel22;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel36;
  private javax.swing.JLabel jLabel37;
  private javax.swing.JLabel jLabel38;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel44;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JLabel jLabel8;
  private javax.swing.JLabel jLabel9;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  private it.dao.beans.DaoLabel lblDescPag;
  private it.dao.beans.DaoLabel lblNazione;
  private javax.swing.JPanel pnlHidden;
  /**
   * The ABI value typed here is also used as the parameter and filter for the CAB lookups.
   */
  private it.dao.beans.DaoEdit txtAbi;
  private it.dao.beans.DaoEdit txtBancazi;
  private it.dao.beans.DaoEdit txtCF;
  private it.dao.beans.DaoEdit txtCab;
  private it.dao.beans.DaoEdit txtCap;
  private it.dao.beans.DaoEdit txtCitta;
  private it.dao.beans.DaoEdit txtFtelCodUfficio;
  private it.dao.beans.DaoEdit txtIndirizzo;
  private it.dao.beans.DaoEdit txtNazione;
  private it.dao.beans.DaoEdit txtNumSmac;
  /**
   * Payment lives only in the companion customer record, not in SOGGETTI.
   */
  private it.dao.beans.DaoEdit txtPagamento;
  private it.dao.beans.DaoEdit txtPiva;
  private it.dao.beans.DaoEdit txtProv;
  private it.dao.beans.DaoEdit txtValuta;
  // End of variables declaration//GEN-END:variables
}

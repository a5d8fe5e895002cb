/*
 * Edits the records of e-commerce sites in a Swing internal frame, and starts site actions from
 * the record that is loaded. A DaoAnagrafica form is bound to an EcDaSiti data object, and each
 * widget names the database column it moves to and from the record. One listener receives the
 * form's lifecycle events (add, load, clear, change, save) and keeps a visible password field in
 * step with a hidden FTP password edit. Buttons open the site URL, test FTP, upload the client, or
 * run a synchronisation on a SwingWorker thread. The synchronisation reports progress through
 * callBack, which drives the main frame's progress bars and keeps the id of the current bar in the
 * progressBar field.
 */
package it.dao.atlantis.ecom.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.ecom.data.EcDaSiti;
import it.dao.atlantis.ecom.dialog.EcMkPubblica;
import it.dao.atlantis.ecom.dialog.EcMkTestSito;
import it.dao.atlantis.ecom.proc.EcPrPubblica;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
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
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.net.URI;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

/**
 * Implements DaoCallbackInterface so that the EcPrPubblica instances created in sincronizza can
 * report progress events to callBack.
 */
public class EcAnSiti extends javax.swing.JInternalFrame implements DaoCallbackInterface{

  /**
   * Id returned by the main frame's progressBarAdd for the bar most recently started. callBack
   * reads it and replaces it on every event, so each value or end event updates the bar made by
   * the latest start event.
   */
  private int progressBar;
  // Variables declaration - do not modify
  private it.dao.beans.DaoCheckbox chkAttivo;
  private it.dao.beans.DaoCheckbox chkDbCrea;
  private it.dao.beans.DaoCheckbox chkFtpPassivo;
  private it.dao.beans.DaoButton cmdGeneraKey;
  private javax.swing.JButton cmdOpen;
  private javax.swing.JButton cmdPubblica;
  private javax.swing.JButton cmdPubblicaClient;
  private javax.swing.JButton cmdSincronizza;
  private javax.swing.JButton cmdSincronizzaImmagini;
  private javax.swing.JButton cmdSincronizzaPrzQta;
  private javax.swing.JButton cmdTest;
  private it.dao.beans.DaoAnagrafica daoAnagrafica1;
  private it.dao.beans.DaoTabbedPane daoTabbedPane1;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel110;
  private javax.swing.JLabel jLabel111;
  private javax.swing.JLabel jLabel112;
  private javax.swing.JLabel jLabel113;
  private javax.swing.JLabel jLabel114;
  private javax.swing.JLabel jLabel115;
  private javax.swing.JLabel jLabel116;
  private javax.swing.JLabel jLabel117;
  private javax.swing.JLabel jLabel118;
  private javax.swing.JLabel jLabel119;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JPanel jPanel25;
  private javax.swing.JPanel jPanel26;
  /**
   * The record key. It holds an integer, and DaoNumeric.toInteger turns its value into the site id
   * that is passed to EcPrPubblica and EcMkPubblica.
   */
  private it.dao.beans.DaoEdit txtCodice;
  private it.dao.beans.DaoEdit txtDbHost;
  private it.dao.beans.DaoEdit txtDbName;
  private it.dao.beans.DaoEdit txtDbPort;
  private it.dao.beans.DaoEdit txtDbPwd;
  private it.dao.beans.DaoEdit txtDbUSer;
  private it.dao.beans.DaoEdit txtDescr;
  private it.dao.beans.DaoEdit txtFTPFolder;
  private it.dao.beans.DaoEdit txtFTPHost;
  private it.dao.beans.DaoEdit txtFTPPort;
  /**
   * Bound to SI_FTUPWD and hidden in the constructor. The user types into txtPwd, and the handlers
   * copy that text here before the form saves it.
   */
  private it.dao.beans.DaoEdit txtFTPPwd;
  private it.dao.beans.DaoEdit txtFTPUSer;
  /**
   * Bound to SI_KEY. generaKey fills it, and it is also filled automatically before a save when it
   * is blank.
   */
  private it.dao.beans.DaoEdit txtKey;
  /**
   * Not bound to any column. Its text goes to txtFTPPwd on focus loss and before a save, and it is
   * refilled from txtFTPPwd after a load or clear.
   */
  private javax.swing.JPasswordField txtPwd;
  private it.dao.beans.DaoEdit txtUrl;
  // End of variables declaration

  /** Creates new form EcAnSiti */
  public EcAnSiti() {

    // Must run first, because it creates daoAnagrafica1 and every widget the next lines use.
    // Calling setDaoData before it would dereference a null field.
    initComponents();

    // EcDaSiti is the data object through which the form reads and writes the columns named by
    // each widget's setDbFieldName.
    DaoData dd = new EcDaSiti();
    daoAnagrafica1.setDaoData(dd);

    // Only impostaCampi and the record-change handler enable it again, so the password can be
    // edited only while adding or changing a record.
    txtPwd.setEnabled(false); //cmq disattivo
    // Even hidden, this edit still carries the stored FTP password in and out of the record, while
    // the user sees only txtPwd.
    txtFTPPwd.setVisible(false);
    daoTabbedPane1.hideTab(jPanel26); //naschondo dati database
    cmdPubblica.setVisible(false);  //nasconde pubblica sito
  }

  /**
  * This method is called from within the constructor to initialize the form.
  */
  private void initComponents() {
    // All widgets are created before any of them is configured, because later setters and the
    // layouts refer to several at once, e.g. setCounterComponent(txtCodice).
    daoAnagrafica1 = new DaoAnagrafica();
    jLabel1 = new javax.swing.JLabel();
    txtCodice = new DaoEdit();
    txtDescr = new DaoEdit();
    jLabel3 = new javax.swing.JLabel();
    chkAttivo = new DaoCheckbox();
    txtUrl = new DaoEdit();
    cmdOpen = new javax.swing.JButton();
    cmdTest = new javax.swing.JButton();
    cmdPubblica = new javax.swing.JButton();
    jLabel4 = new javax.swing.JLabel();
    txtKey = new DaoEdit();
    cmdGeneraKey = new DaoButton();
    cmdPubblicaClient = new javax.swing.JButton();
    cmdSincronizza = new javax.swing.JButton();
    cmdSincronizzaPrzQta = new javax.swing.JButton();
    daoTabbedPane1 = new DaoTabbedPane();
    jPanel25 = new javax.swing.JPanel();
    jLabel110 = new javax.swing.JLabel();
    txtFTPHost = new DaoEdit();
    jLabel111 = new javax.swing.JLabel();
    txtFTPUSer = new DaoEdit();
    jLabel112 = new javax.swing.JLabel();
    txtFTPPwd = new DaoEdit();
    jLabel113 = new javax.swing.JLabel();
    txtFTPPort = new DaoEdit();
    jLabel114 = new javax.swing.JLabel();
    txtFTPFolder = new DaoEdit();
    chkFtpPassivo = new DaoCheckbox();
    txtPwd = new javax.swing.JPasswordField();
    jPanel26 = new javax.swing.JPanel();
    jLabel115 = new javax.swing.JLabel();
    txtDbHost = new DaoEdit();
    jLabel116 = new javax.swing.JLabel();
    txtDbUSer = new DaoEdit();
    jLabel117 = new javax.swing.JLabel();
    txtDbPwd = new DaoEdit();
    jLabel118 = new javax.swing.JLabel();
    txtDbPort = new DaoEdit();
    jLabel119 = new javax.swing.JLabel();
    txtDbName = new DaoEdit();
    chkDbCrea = new DaoCheckbox();
    cmdSincronizzaImmagini = new javax.swing.JButton();

    daoAnagrafica1.setContainerTitle("Siti e-Commerce");
    // txtCodice is registered as the counter component under the same id, SITI_OC, that is also
    // set as the search id.
    daoAnagrafica1.setCounterComponent(txtCodice);
    daoAnagrafica1.setCounterId("SITI_OC");
    // The first focus targets are txtCodice for setFocusFirstInterroga and txtDescr for
    // setFocusFirstVaria.
    daoAnagrafica1.setFocusFirstInterroga(txtCodice);
    daoAnagrafica1.setFocusFirstVaria(txtDescr);
    daoAnagrafica1.setIdSearch("SITI_OC");
    // Every listener method must be implemented, but only seven forward to handlers: after add,
    // change, clear, load and save, before new add, and before save. The rest do nothing.
    daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
      public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
      }
      public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
        daoAnagrafica1DaoEventAfterRecAdd(evt);
      }
      public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
        daoAnagrafica1DaoEventAfterRecChange(evt);
      }
      public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
        daoAnagrafica1DaoEventAfterRecClear(evt);
      }
      public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
      }
      public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
      }
      public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
      }
      public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
        daoAnagrafica1DaoEventAfterRecLoad(evt);
      }
      public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
        daoAnagrafica1DaoEventAfterRecSave(evt);
      }
      public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
      }
      public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
      }
      public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
        daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
      }
      public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
      }
      public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
      }
      public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
      }
      public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
        daoAnagrafica1DaoEventBeforeRecSave(evt);
      }
      public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
      }
      public void daoEventLoad(DaoAnagEventLoad evt) {
      }
      public void daoEventUnload(DaoAnagEventUnload evt) {
      }
    });

    jLabel1.setText("Codice / descrizione");

    // Integer data type with a numeric key mask, so the value can be converted by
    // DaoNumeric.toInteger when building the site id.
    txtCodice.setDataType("NUMERIC_INTEGER");
    txtCodice.setDbFieldName("SI_CODICE");
    txtCodice.setKeyMaskType("NUMERIC_INT");

    txtDescr.setDbFieldName("SI_DESCR");

    jLabel3.setText("Url");

    // The checkbox stores S or N in SI_ATTIVO. impostaCampi sets S, so a new site starts active.
    chkAttivo.setDbFieldName("SI_ATTIVO");
    chkAttivo.setText("Attivo");
    chkAttivo.setValueSelected("S");
    chkAttivo.setValueUnselected("N");

    // Case is kept, so the URL is stored and later opened exactly as typed; paths on web servers
    // can be case-sensitive.
    txtUrl.setAllCaps(false);
    txtUrl.setDbFieldName("SI_URL");

    // Icons are loaded from the classpath. A missing resource gives getResource null, which makes
    // the ImageIcon constructor fail and with it the whole frame.
    cmdOpen.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/world.png")));
    cmdOpen.setText("Apri sito");
    cmdOpen.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdOpenActionPerformed(evt);
      }
    });

    cmdTest.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/wrench.png")));
    cmdTest.setText("Test FTP sito");
    cmdTest.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdTestActionPerformed(evt);
      }
    });

    cmdPubblica.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/html_go.png")));
    cmdPubblica.setText("Pubblica Sito");
    cmdPubblica.setEnabled(false);
    cmdPubblica.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdPubblicaActionPerformed(evt);
      }
    });

    jLabel4.setText("Codice crittazione");

    // Case is kept, so the key stays exactly as generaKey produced it or as the user typed it.
    txtKey.setAllCaps(false);
    txtKey.setDbFieldName("SI_KEY");

    // Clicking it calls generaKey, which replaces any existing key and marks the form as needing a
    // save.
    cmdGeneraKey.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/arrow_refresh.png")));
    cmdGeneraKey.setText("Genera");
    cmdGeneraKey.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdGeneraKeyActionPerformed(evt);
      }
    });

    // Its click is refused while the form has unsaved data, so a new key must be saved before the
    // client is uploaded.
    cmdPubblicaClient.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/page_white_code.png")));
    cmdPubblicaClient.setText("Carica client");
    cmdPubblicaClient.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdPubblicaClientActionPerformed(evt);
      }
    });

    cmdSincronizza.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/html_go.png")));
    cmdSincronizza.setText("Sincro Completa");
    cmdSincronizza.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdSincronizzaActionPerformed(evt);
      }
    });

    cmdSincronizzaPrzQta.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/html_go.png")));
    cmdSincronizzaPrzQta.setText("Sincro Prezzi/Qta");
    cmdSincronizzaPrzQta.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdSincronizzaPrzQtaActionPerformed(evt);
      }
    });

    jLabel110.setText("Host");

    txtFTPHost.setAllCaps(false);
    txtFTPHost.setDbFieldName("SI_FTPHOST");

    jLabel111.setText("Utente");

    txtFTPUSer.setAllCaps(false);
    txtFTPUSer.setDbFieldName("SI_FTUSER");

    jLabel112.setText("Password");

    txtFTPPwd.setAllCaps(false);
    txtFTPPwd.setDbFieldName("SI_FTUPWD");

    jLabel113.setText("Porta");

    // 21 is the standard FTP control port. Here it is only a placeholder hint, and this class
    // stores nothing into the field when it is left empty.
    txtFTPPort.setDataType("NUMERIC_INTEGER");
    txtFTPPort.setDbFieldName("SI_FTPPORT");
    txtFTPPort.setKeyMaskType("NUMERIC_INT");
    txtFTPPort.setPlaceHolder("21");

    jLabel114.setText("Cartella");

    txtFTPFolder.setAllCaps(false);
    txtFTPFolder.setDbFieldName("SI_FTPFOLDER");
    txtFTPFolder.setPlaceHolder("es.: /htdocs");

    // Uses the same S/N stored values as SI_ATTIVO.
    chkFtpPassivo.setDbFieldName("SI_FTPPASSIVE");
    chkFtpPassivo.setText("Modalità passiva");
    chkFtpPassivo.setValueSelected("S"); //NON CAMBIARE
    chkFtpPassivo.setValueUnselected("N"); //NON CAMBIARE

    // The designer's default text is replaced before use: the load and clear handlers copy it from
    // txtFTPPwd, and impostaCampi empties it.
    txtPwd.setText("jPasswordField1");
    // Copying on focus loss keeps the bound hidden field current as soon as the user leaves the
    // password field.
    txtPwd.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        txtPwdFocusLost(evt);
      }
    });

    // The FTP tab lays out a label column and a field column. Host shares its row with port,
    // txtPwd fills the password row, and the hidden txtFTPPwd sits beside the passive-mode
    // checkbox.
    GroupLayout jPanel25Layout = new GroupLayout(jPanel25);
    jPanel25.setLayout(jPanel25Layout);
    jPanel25Layout.setHorizontalGroup(
      jPanel25Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel25Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel25Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jLabel110)
          .addComponent(jLabel111)
          .addComponent(jLabel114)
          .addComponent(jLabel112, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel25Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jPanel25Layout.createSequentialGroup()
            .addComponent(txtFTPHost, GroupLayout.DEFAULT_SIZE, 523, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jLabel113)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(txtFTPPort, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE))
          .addComponent(txtFTPFolder, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(txtFTPUSer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(jPanel25Layout.createSequentialGroup()
            .addComponent(chkFtpPassivo, GroupLayout.PREFERRED_SIZE, 229, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(txtFTPPwd, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
          .addComponent(txtPwd))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    jPanel25Layout.setVerticalGroup(
      jPanel25Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel25Layout.createSequentialGroup()
        .addGap(8, 8, 8)
        .addGroup(jPanel25Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel110)
          .addComponent(txtFTPHost, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel113)
          .addComponent(txtFTPPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel25Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel111)
          .addComponent(txtFTPUSer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel25Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel112)
          .addComponent(txtPwd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel25Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel114)
          .addComponent(txtFTPFolder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel25Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(chkFtpPassivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtFTPPwd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    // The FTP settings become the first tab.
    daoTabbedPane1.addTab("FTP", jPanel25); // NOI18N
    jPanel25.getAccessibleContext().setAccessibleName("FTP");

    jLabel115.setText("Host");

    txtDbHost.setAllCaps(false);
    txtDbHost.setDbFieldName("SI_DBHOST");

    jLabel116.setText("Utente");

    txtDbUSer.setAllCaps(false);
    txtDbUSer.setDbFieldName("SI_DBUSER");

    jLabel117.setText("Password");

    txtDbPwd.setAllCaps(false);
    txtDbPwd.setDbFieldName("SI_DBPWD");
    // The database password is masked by the DaoEdit itself, unlike the FTP password, which goes
    // through the separate JPasswordField.
    txtDbPwd.setPasswordField(true);

    jLabel118.setText("Porta");

    txtDbPort.setDataType("NUMERIC_INTEGER");
    txtDbPort.setDbFieldName("SI_DBPORT");
    txtDbPort.setKeyMaskType("NUMERIC_INT");

    jLabel119.setText("Nome");

    txtDbName.setAllCaps(false);
    txtDbName.setDbFieldName("SI_DBNAME");

    chkDbCrea.setDbFieldName("SI_DBCREA");
    chkDbCrea.setText("Crea database");
    chkDbCrea.setValueSelected("S"); //NON CAMBIARE
    chkDbCrea.setValueUnselected("N"); //NON CAMBIARE

    // The database tab uses the same pattern as the FTP tab: a label column, host with port on one
    // row, then name, user, password and the create checkbox.
    GroupLayout jPanel26Layout = new GroupLayout(jPanel26);
    jPanel26.setLayout(jPanel26Layout);
    jPanel26Layout.setHorizontalGroup(
      jPanel26Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel26Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel26Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jLabel115)
          .addComponent(jLabel116)
          .addComponent(jLabel117)
          .addComponent(jLabel119))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(jPanel26Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jPanel26Layout.createSequentialGroup()
            .addComponent(txtDbHost, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jLabel118)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(txtDbPort, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE))
          .addComponent(txtDbName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(txtDbUSer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(txtDbPwd, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(jPanel26Layout.createSequentialGroup()
            .addComponent(chkDbCrea, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, Short.MAX_VALUE)))
        .addContainerGap())
    );
    jPanel26Layout.setVerticalGroup(
      jPanel26Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel26Layout.createSequentialGroup()
        .addGap(8, 8, 8)
        .addGroup(jPanel26Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel115)
          .addComponent(txtDbHost, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel118)
          .addComponent(txtDbPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel26Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(txtDbName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel119))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel26Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel116)
          .addComponent(txtDbUSer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel26Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel117)
          .addComponent(txtDbPwd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(chkDbCrea, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    // Added as a tab here; the constructor then hides it with hideTab.
    daoTabbedPane1.addTab("Database", jPanel26); // NOI18N

    // Its handler asks whether to force all images and then starts either IMAGE_FORCE or IMAGE
    // synchronisation.
    cmdSincronizzaImmagini.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/html_go.png")));
    cmdSincronizzaImmagini.setText("Sincro Immagini");
    cmdSincronizzaImmagini.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdSincronizzaImmaginiActionPerformed(evt);
      }
    });

    // The main layout has three header rows (code, description and active flag; URL; key with its
    // generate button), then two rows of 38-pixel-high action buttons. The tabbed pane takes the
    // remaining height, with 182 as its preferred size.
    GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
    daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
    daoAnagrafica1Layout.setHorizontalGroup(
      daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoAnagrafica1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(daoTabbedPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(daoAnagrafica1Layout.createSequentialGroup()
            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jLabel1)
              .addComponent(jLabel3)
              .addComponent(jLabel4))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addComponent(txtKey, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cmdGeneraKey, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(197, 197, 197))
              .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkAttivo, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
              .addComponent(txtUrl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        .addGroup(GroupLayout.Alignment.TRAILING, daoAnagrafica1Layout.createSequentialGroup()
          .addComponent(cmdPubblica, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
            .addComponent(cmdTest, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(cmdSincronizza, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE))
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
              .addComponent(cmdSincronizzaPrzQta, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addComponent(cmdSincronizzaImmagini, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
              .addComponent(cmdPubblicaClient, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
              .addComponent(cmdOpen, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE)))))
        .addContainerGap())
    );

    // These six buttons are linked to the same width. cmdSincronizzaImmagini and cmdGeneraKey are
    // not part of the link.
    daoAnagrafica1Layout.linkSize(SwingConstants.HORIZONTAL, new java.awt.Component[] {cmdOpen, cmdPubblica, cmdPubblicaClient, cmdSincronizza, cmdSincronizzaPrzQta, cmdTest});

    daoAnagrafica1Layout.setVerticalGroup(
      daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoAnagrafica1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel1)
          .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(chkAttivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel3)
          .addComponent(txtUrl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel4)
          .addComponent(txtKey, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmdGeneraKey, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(cmdTest, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmdPubblica, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmdPubblicaClient, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmdOpen, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(cmdSincronizza, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmdSincronizzaPrzQta, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
          .addComponent(cmdSincronizzaImmagini, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, 182, Short.MAX_VALUE)
        .addContainerGap())
    );

    // The form fills the CENTER of the frame, and pack sizes the frame to the preferred sizes of
    // the layouts above.
    getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

    pack();
  }// </editor-fold>//GEN-END:initComponents

    /**
     * impostaCampi runs both before and after a new record is added. Its steps only set fixed
     * values, so running it twice leaves the same state.
     */
    private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
      impostaCampi();
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd

    private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeNewRecAdd
      impostaCampi();
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeNewRecAdd

    private void cmdOpenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdOpenActionPerformed
      // getNotNullString turns a null value into a string, so the blank check below cannot throw.
      // The handler does nothing unless a record is loaded and the URL is not blank.
      String sito = DaoString.getNotNullString(txtUrl.getValue());
      if (daoAnagrafica1.isRecordLoaded() && !sito.equals("")) {
        try {
          // Reads the workstation setting FP_BROWSER_SISTEMA. openWebpage receives its negation:
          // "S" passes false, and any other value, including a missing one, passes true.
          boolean browSys = DaoString.getNotNullString(((Main)DaoSingletonObjectProvider.getJMainFrame()).getImpostazioneDatiFissiPostazione(null, "FP_BROWSER_SISTEMA")).equals("S");
          // new URI throws URISyntaxException for a malformed address, such as one containing
          // spaces. The catch below reports it.
          DaoSingletonObjectProvider.getJMainFrame().openWebpage(new URI(sito), !browSys);
        } catch (Exception e) {
          // Any failure, whether in the setting lookup, URI parsing or opening the page, is shown
          // as a warning dialog with the exception's message.
          JOptionPane.showMessageDialog(daoAnagrafica1.getMainFrame(), e.getMessage(), "Attenzione", JOptionPane.WARNING_MESSAGE);
        }
      }
    }//GEN-LAST:event_cmdOpenActionPerformed

    private void cmdTestActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdTestActionPerformed
      String sito = DaoString.getNotNullString(txtUrl.getValue());
      if (daoAnagrafica1.isRecordLoaded() && !sito.equals("")) {
        // A new test frame is created on each click and added to the main desktop pane before it
        // is shown.
        EcMkTestSito test = new EcMkTestSito();
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(test);
        test.setVisible(true);
      }
    }//GEN-LAST:event_cmdTestActionPerformed

    private void cmdPubblicaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPubblicaActionPerformed
      pubblicaSito();
    }//GEN-LAST:event_cmdPubblicaActionPerformed

    private void cmdGeneraKeyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdGeneraKeyActionPerformed
      generaKey();
    }//GEN-LAST:event_cmdGeneraKeyActionPerformed

    /**
     * Copying first makes the saved record hold the current password even if focus never left
     * txtPwd. A blank key is then generated, which also marks the form as needing a save.
     */
    private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecSave
      txtFTPPwd.setValue(new String(txtPwd.getPassword()));
      if (DaoString.getNotNullString(txtKey.getValue()).equals(""))
        generaKey();
    
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecSave

    private void cmdPubblicaClientActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPubblicaClientActionPerformed
      // Requires a loaded record. While getSalvareDati reports unsaved changes, for example right
      // after Genera sets the flag, only a message is shown and nothing is published.
      if (daoAnagrafica1.isRecordLoaded()) {
        if (daoAnagrafica1.getSalvareDati())                
          DaoSingletonObjectProvider.getJMainFrame().showMessage("E' necessario eseguire prima il salvataggio dei dati", JOptionPane.INFORMATION_MESSAGE, false, true);
        else
          pubblicaClient();
      }
    }//GEN-LAST:event_cmdPubblicaClientActionPerformed

    /**
     * Runs a full synchronisation, and only when a record is loaded and its URL is not blank.
     */
    private void cmdSincronizzaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSincronizzaActionPerformed
      String sito = DaoString.getNotNullString(txtUrl.getValue());
      if (daoAnagrafica1.isRecordLoaded() && !sito.equals("")) {
        sincronizza(EcPrPubblica.SyncroType.ALL);
      }
    }//GEN-LAST:event_cmdSincronizzaActionPerformed

    /**
     * Uses the same guard as the full synchronisation, but with the PRICEQTA type.
     */
    private void cmdSincronizzaPrzQtaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSincronizzaPrzQtaActionPerformed
      String sito = DaoString.getNotNullString(txtUrl.getValue());
      if (daoAnagrafica1.isRecordLoaded() && !sito.equals("")) {
        sincronizza(EcPrPubblica.SyncroType.PRICEQTA);
      }
    }//GEN-LAST:event_cmdSincronizzaPrzQtaActionPerformed

    /**
     * Keeps the bound hidden field in step whenever the user leaves the password field.
     */
    private void txtPwdFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtPwdFocusLost
      txtFTPPwd.setValue(new String(txtPwd.getPassword()));
    }//GEN-LAST:event_txtPwdFocusLost

    /**
     * After a load, the visible field shows the stored password. It is disabled again when the
     * form's mode is 1.
     */
    private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecLoad
      txtPwd.setText(txtFTPPwd.getString());
      if (daoAnagrafica1.getModo()==1)
        txtPwd.setEnabled(false);
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecLoad

    /**
     * After a save, the password field is disabled in every mode except 3.
     */
    private void daoAnagrafica1DaoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecSave
      if (daoAnagrafica1.getModo()!=3)
        txtPwd.setEnabled(false);
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecSave

    /**
     * Same as after a load: a clear leaves whatever txtFTPPwd now holds in the visible field.
     */
    private void daoAnagrafica1DaoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecClear
      txtPwd.setText(txtFTPPwd.getString());
      if (daoAnagrafica1.getModo()==1)
        txtPwd.setEnabled(false);
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecClear

    /**
     * A change makes the record editable, so the password field is enabled to match.
     */
    private void daoAnagrafica1DaoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecChange
     txtPwd.setEnabled(true);
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecChange

    /**
     * Image synchronisation uses the same guard of a loaded record and a non-blank URL.
     */
    private void cmdSincronizzaImmaginiActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSincronizzaImmaginiActionPerformed
      String sito = DaoString.getNotNullString(txtUrl.getValue());
      if (daoAnagrafica1.isRecordLoaded() && !sito.equals("")) {
        // Yes selects IMAGE_FORCE. No, or closing the dialog (CLOSED_OPTION), falls to the else
        // branch and selects IMAGE.
        int risp = JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Forzare il caricamento di tutte le immagini?", "Domanda", JOptionPane.YES_NO_OPTION);
        if (risp == JOptionPane.YES_OPTION)
          sincronizza(EcPrPubblica.SyncroType.IMAGE_FORCE);
        else
          sincronizza(EcPrPubblica.SyncroType.IMAGE);
      }
    }//GEN-LAST:event_cmdSincronizzaImmaginiActionPerformed

  /**
   * Sets the defaults for a new record: active flag S, and an empty, enabled password field.
   */
  private void impostaCampi() {
    chkAttivo.setValue("S");
    txtPwd.setText("");
    txtPwd.setEnabled(true);
  }

  /**
   * Opens the EcMkPubblica frame for the current site code on the main desktop pane.
   */
  private void pubblicaSito() {
    EcMkPubblica pub = new EcMkPubblica();
    pub.setIdSito(DaoNumeric.toInteger(txtCodice.getValue()));
    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(pub);
    pub.setVisible(true);
  }

  /**
   * Writes a 16-character id from DaoString.getAlfaNumUid and shows a balloon on cmdPubblicaClient
   * asking to save and republish. Setting salvareDati makes cmdPubblicaClient refuse to publish
   * until the record is saved.
   */
  private void generaKey() {
    txtKey.setValue(DaoString.getAlfaNumUid(16));
    DaoSingletonObjectProvider.getJMainFrame().showBalloonTip(cmdPubblicaClient, "Salvare archivio e ripubblicare il client.", 3, 2000, false);
    daoAnagrafica1.setSalvareDati(true);
  }

  /**
   * Runs on the calling event thread, unlike sincronizza, so the window waits until pubblicaClient
   * returns. true shows the completion message, false the communication failure, and any exception
   * its own message.
   */
  private void pubblicaClient() {
    EcPrPubblica pub = new EcPrPubblica(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), DaoNumeric.toInteger(txtCodice.getValue()));
    try {
      if (pub.pubblicaClient())
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
      else 
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Pubblicazione non avvenuta. Impossibile comunicare con il client.", 2, false, true);
    } catch (Exception ex) {
      DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
    }
  }

  /**
   * Runs the synchronisation on a SwingWorker, so the window stays responsive while EcPrPubblica
   * reports progress through callBack.
   */
  private void sincronizza(final EcPrPubblica.SyncroType type) {
    // Captured here because, inside the anonymous SwingWorker, this would refer to the worker
    // rather than the frame.
    final DaoCallbackInterface ref = this;
    SwingWorker w = new SwingWorker() {
      @Override
      protected Object doInBackground() throws Exception {
        try {
          // The wait indicator is shown at the start of the background work; done hides it.
          daoAnagrafica1.setWaitProcessVisibile(true);
          // A new EcPrPubblica is built for each run from the form's connection, its setup filter
          // and the site code.
          EcPrPubblica pub = new EcPrPubblica(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), DaoNumeric.toInteger(txtCodice.getValue()));
          pub.setCallBackClass(ref);
          pub.sincronizza(type);
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
        } catch (Exception ex) {
          // Errors are reported with the prefix "Errore." The early return still runs the finally
          // block.
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
          return null;
        } finally {
          // In the finally block, so it runs after both success and failure.
          UtSingletonObjectProvider.removeEnFissi();
        }
        return null;
      }

      @Override
      protected void done() {
        // done runs after doInBackground finishes, whether it returned or threw, so the wait
        // indicator is always hidden.
        super.done();
        daoAnagrafica1.setWaitProcessVisibile(false);
      }
    };
    // execute only schedules the worker, so this method returns at once.
    w.execute();
  }

  @Override
  public void callBack(Object source, String eventName) {
    // Delegates to the static helper with the current bar id and keeps the id it returns. A start
    // event replaces the id; every other event leaves it as it was.
    progressBar = callBackProgressbar(progressBar, source, eventName);
  }

  /**
   * Events come in start, value and end groups. A start event adds a bar and returns its id, a
   * value event sets progress from an Integer source, and an end event completes the bar. An
   * unknown event name returns the id unchanged, and a source of the wrong type throws
   * ClassCastException.
   */
  public static int callBackProgressbar(int progressBar, Object source, String eventName) {
    if (eventName.equals("startSelectArt")) {
      // For this start event the source is the Integer passed as the bar's last argument.
      progressBar = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("selezione articoli", 1, (Integer)source);
    } else if (eventName.equals("valueSelectArt")) {
      DaoSingletonObjectProvider.getJMainFrame().progressBarValue(progressBar, (Integer)source);
    } else if (eventName.equals("endSelectArt")) {
      DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(progressBar);
    } else if (eventName.equals("startInsertProduct")) {
      // The source is an Object[] of three Integers. params[0] is passed as the bar's last
      // argument, and params[1] and params[2] form the label: {500, 2, 3} gives "elaborazione
      // prodotti 2/3" with 500.
      Object params[] = (Object[])source;
      progressBar = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("elaborazione prodotti " + ((Integer)params[1]).intValue() + "/" + ((Integer)params[2]).intValue(), 1, (Integer)params[0]);
    } else if (eventName.equals("valueInsertProduct")) {
      DaoSingletonObjectProvider.getJMainFrame().progressBarValue(progressBar, (Integer)source);
    } else if (eventName.equals("endInsertProduct")) {
      DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(progressBar);
    } else if (eventName.equals("startDelProduct")) {
      // Same layout as startInsertProduct: {200, 1, 4} gives "elab. cancellaz. prodotti 1/4" with
      // 200.
      Object params[] = (Object[])source;
      progressBar = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("elab. cancellaz. prodotti " + ((Integer)params[1]).intValue() + "/" + ((Integer)params[2]).intValue(), 1, (Integer)params[0]);
    } else if (eventName.equals("valueDelProduct")) {
      DaoSingletonObjectProvider.getJMainFrame().progressBarValue(progressBar, (Integer)source);
    } else if (eventName.equals("endDelProduct")) {
      DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(progressBar);
    } else if (eventName.equals("startFTPImageConnect")) {
      // The bar is added with fixed arguments 0 and 1, so this event needs no total from the
      // caller. The source must still pass the cast to Object[], which null does.
      Object params[] = (Object[])source;
      progressBar = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("connessione FTP ", 0, 1);
    } else if (eventName.equals("endFTPImageConnect")) {
      DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(progressBar);
    } else if (eventName.equals("startFTPImageUpload")) {
      Integer params = (Integer)source;
      // The Integer source is the bar's last argument, passed with 0 instead of the 1 used by the
      // article and product bars.
      progressBar = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("upload immagini", 0, params);
    } else if (eventName.equals("valueFTPImageUpload")) {
      DaoSingletonObjectProvider.getJMainFrame().progressBarValue(progressBar, (Integer)source);
    } else if (eventName.equals("endFTPImageUpload")) {
      DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(progressBar);
    } else if (eventName.equals("startHttpArt")) {
      Integer params = (Integer)source;
      // startHttpArt and startHttpPrzQta use the same label, so only the event name tells them
      // apart.
      progressBar = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("comunicazione con sito", 0, params);
    } else if (eventName.equals("valueHttpArt")) {
      DaoSingletonObjectProvider.getJMainFrame().progressBarValue(progressBar, (Integer)source);
    } else if (eventName.equals("endHttpArt")) {
      DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(progressBar);
    } else if (eventName.equals("startCalcPrzQta")) {
      Integer params = (Integer)source;
      // The price and quantity calculation bar takes its last argument from the Integer source.
      progressBar = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("calcolo prezzi / quantità", 0, params);
    } else if (eventName.equals("valueCalcPrzQta")) {
      DaoSingletonObjectProvider.getJMainFrame().progressBarValue(progressBar, (Integer)source);
    } else if (eventName.equals("endCalcPrzQta")) {
      DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(progressBar);
    } else if (eventName.equals("startHttpPrzQta")) {
      Integer params = (Integer)source;
      progressBar = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("comunicazione con sito", 0, params);
    } else if (eventName.equals("valueHttpPrzQta")) {
      DaoSingletonObjectProvider.getJMainFrame().progressBarValue(progressBar, (Integer)source);
    } else if (eventName.equals("endHttpPrzQta")) {
      DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(progressBar);
    }    
    // Returns the new id for start events and the incoming id for every other event.
    return progressBar;
  }
}

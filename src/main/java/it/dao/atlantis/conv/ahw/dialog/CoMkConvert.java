/*
 * Copies master data from a legacy accounting archive into this program's tables. The archive is
 * read through a JDBC-ODBC connection built from the DSN field, and the target is the mask's own
 * connection. Opening the frame loads saved settings from COD_CONVAHW. Confirming the mask runs
 * esegui on a SwingWorker, which stores the company filter and target connection in p_ditta and
 * p_conn, saves the settings and calls importa. importa opens the source connection and runs one
 * conv method for each ticked checkbox, in a fixed order; each can first delete the company's
 * target rows, then inserts converted rows, often cut from fixed-width slices of the source
 * tabelle record. Later steps look up rows written by earlier ones, such as suppliers by import
 * code and price-list nodes by code.
 */
package it.dao.atlantis.conv.ahw.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.maga.data.entity.MaEnArticoloCosto;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.banche.CalcIBanBBan;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoErrorInfo;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

/**
 * Internal frame that hosts the conversion mask. All conversion state lives in the form controls
 * and in the two p_ fields, so one run is meant to be driven by esegui on a single background
 * thread.
 */
public class CoMkConvert extends javax.swing.JInternalFrame {

    /**
     * Company filter copied from the mask's setup filter at the start of esegui. Every conv method
     * writes it into the *_FILTER column of each inserted row and uses it as the key when deleting
     * old rows. It is an empty string until the first run.
     */
    private String p_ditta = "";
    /**
     * Target connection, set in esegui from daoMask1.getConnection(). The conv methods read the
     * source through the conn parameter and write through this field. convCliFor and convArtico
     * also read back from it what earlier steps inserted.
     */
    private Connection p_conn;
    
    /**
     * Builds the controls, then fills the settings tab with defaults: no-barcode type, source euro
     * currency code, main deposit and collection-expense code. The load handler can later replace
     * these with the values saved in COD_CONVAHW.
     */
    public CoMkConvert() {
            initComponents();
            txtCodNoBCode.setValue("NOBAR");
            // An Integer is stored because txtCodValAh is declared NUMERIC_INTEGER. convAnaList
            // and convListini cast the value read back to Integer.
            txtCodValAh.setValue(new Integer(6));
        txtDeposito.setValue("01.01");
        txtCodSpese.setValue("INC");
    }
   
    
    /**
     * Builds the form. Four bordered checkbox groups sit on the first tab, the source settings on
     * the second, setup notes on the third and a test button on the fourth. The DSN field and the
     * delete-first checkbox sit above the tabs. Only the listeners wired here connect the mask
     * events and the button to the handler methods further down.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        daoMask1 = new DaoMask();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        chkCauCont = new it.dao.beans.DaoCheckbox();
        chkCodIva = new it.dao.beans.DaoCheckbox();
        chkPdc = new it.dao.beans.DaoCheckbox();
        chkControp = new it.dao.beans.DaoCheckbox();
        chkAutoCont = new it.dao.beans.DaoCheckbox();
        jPanel5 = new javax.swing.JPanel();
        chkAgenti = new it.dao.beans.DaoCheckbox();
        chkBanche = new it.dao.beans.DaoCheckbox();
        chkCategComm = new it.dao.beans.DaoCheckbox();
        chkLingue = new it.dao.beans.DaoCheckbox();
        chkNazioni = new it.dao.beans.DaoCheckbox();
        chkPagamenti = new it.dao.beans.DaoCheckbox();
        chkValute = new it.dao.beans.DaoCheckbox();
        chkZone = new it.dao.beans.DaoCheckbox();
        chkCliFor = new it.dao.beans.DaoCheckbox();
        chkSoloForn = new it.dao.beans.DaoCheckbox();
        jPanel6 = new javax.swing.JPanel();
        chkAnaList = new it.dao.beans.DaoCheckbox();
        chkGruppiMerc = new it.dao.beans.DaoCheckbox();
        chkUm = new it.dao.beans.DaoCheckbox();
        chkDepositi = new it.dao.beans.DaoCheckbox();
        chkCauMag = new it.dao.beans.DaoCheckbox();
        chkListini = new it.dao.beans.DaoCheckbox();
        chkArtico = new it.dao.beans.DaoCheckbox();
        chkArticoSpaceDesSupp = new it.dao.beans.DaoCheckbox();
        jPanel7 = new javax.swing.JPanel();
        chkPorti = new it.dao.beans.DaoCheckbox();
        chkTipiTrasp = new it.dao.beans.DaoCheckbox();
        chkAspettoBeni = new it.dao.beans.DaoCheckbox();
        chkVettori = new it.dao.beans.DaoCheckbox();
        jLabel5 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        txtCodValAh = new it.dao.beans.DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        txtCodSpese = new it.dao.beans.DaoEdit();
        jLabel6 = new javax.swing.JLabel();
        txtDeposito = new it.dao.beans.DaoEdit();
        jLabel7 = new javax.swing.JLabel();
        txtCodNoBCode = new it.dao.beans.DaoEdit();
        jLabel8 = new javax.swing.JLabel();
        txtCodDitta = new it.dao.beans.DaoEdit();
        jPanel3 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jPanel8 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        txtDsn = new it.dao.beans.DaoEdit();
        chkCanc = new it.dao.beans.DaoCheckbox();

        // The mask's OK button, captioned as the run command, fires daoEventAfterOk, which starts
        // the conversion. Cancel closes the frame.
        daoMask1.setCaptionCancel("Esci");
        daoMask1.setCaptionOk("Esegui");
        daoMask1.setContainerTitle("Conversione archivi da Ad Hoc Windows");
        daoMask1.setShowTopBar(false);
        // Of the mask events, only after-OK, cancel and load are forwarded to handlers. The
        // before/after search, before-OK and ready events are received and ignored.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        jPanel4.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));

        chkCauCont.setText("Causali contabili");
        // Every conversion checkbox reports "S" when ticked and "N" otherwise. importa and
        // convArtico compare getValue() with "S", so these two strings must stay in step with
        // those comparisons.
        chkCauCont.setValueSelected(new String("S"));
        chkCauCont.setValueUnselected(new String("N"));

        chkCodIva.setText("Codici Iva");
        chkCodIva.setValueSelected(new String("S"));
        chkCodIva.setValueUnselected(new String("N"));

        chkPdc.setText("Piano dei conti");
        chkPdc.setValueSelected(new String("S"));
        chkPdc.setValueUnselected(new String("N"));

        chkControp.setText("Controp. acquisti/vendite");
        chkControp.setValueSelected(new String("S"));
        chkControp.setValueUnselected(new String("N"));

        chkAutoCont.setText("Automatismi contabili");
        chkAutoCont.setValueSelected(new String("S"));
        chkAutoCont.setValueUnselected(new String("N"));

        // Accounting checkboxes stacked in one column. The vertical order here is the display
        // order only; the conversion order is fixed in importa.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(chkCauCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkCodIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkControp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkPdc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkAutoCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(chkCauCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkAutoCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkCodIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkControp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkPdc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel5.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));

        chkAgenti.setText("Agenti");
        chkAgenti.setValueSelected(new String("S"));
        chkAgenti.setValueUnselected(new String("N"));

        chkBanche.setText("Banche");
        chkBanche.setValueSelected(new String("S"));
        chkBanche.setValueUnselected(new String("N"));

        chkCategComm.setText("Categoria commerciale (clienti)");
        chkCategComm.setValueSelected(new String("S"));
        chkCategComm.setValueUnselected(new String("N"));

        chkLingue.setText("Lingue");
        chkLingue.setValueSelected(new String("S"));
        chkLingue.setValueUnselected(new String("N"));

        chkNazioni.setText("Nazioni");
        chkNazioni.setValueSelected(new String("S"));
        chkNazioni.setValueUnselected(new String("N"));

        chkPagamenti.setText("Pagamenti");
        chkPagamenti.setValueSelected(new String("S"));
        chkPagamenti.setValueUnselected(new String("N"));

        chkValute.setText("Valute");
        chkValute.setValueSelected(new String("S"));
        chkValute.setValueUnselected(new String("N"));

        chkZone.setText("Zone");
        chkZone.setValueSelected(new String("S"));
        chkZone.setValueUnselected(new String("N"));

        chkCliFor.setText("Clienti / fornitori");
        chkCliFor.setValueSelected(new String("S"));
        chkCliFor.setValueUnselected(new String("N"));

        // This sub-option is read only in importa, and only when chkCliFor is also ticked. It then
        // skips the client side of convCliFor.
        chkSoloForn.setText("Importa solo fornitori");
        chkSoloForn.setValueSelected(new String("S"));
        chkSoloForn.setValueUnselected(new String("N"));

        // The supplier-only checkbox is indented under the clients/suppliers checkbox by a fixed
        // gap, matching its role as a sub-option of that step.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(chkAgenti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkBanche, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkCategComm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkLingue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkNazioni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkPagamenti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkValute, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkZone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkCliFor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addComponent(chkSoloForn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(16, Short.MAX_VALUE))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addComponent(chkAgenti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkBanche, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkCategComm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkLingue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkNazioni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkPagamenti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkValute, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkZone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkCliFor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkSoloForn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(37, Short.MAX_VALUE))
        );

        jPanel6.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));

        chkAnaList.setText("Anagrafica Listini");
        chkAnaList.setValueSelected(new String("S"));
        chkAnaList.setValueUnselected(new String("N"));

        chkGruppiMerc.setText("Gruppi merceologici");
        chkGruppiMerc.setValueSelected(new String("S"));
        chkGruppiMerc.setValueUnselected(new String("N"));

        chkUm.setText("Unit\u00e0 di misura");
        chkUm.setValueSelected(new String("S"));
        chkUm.setValueUnselected(new String("N"));

        chkDepositi.setText("Depositi");
        chkDepositi.setValueSelected(new String("S"));
        chkDepositi.setValueUnselected(new String("N"));

        chkCauMag.setText("Causali magazzino");
        chkCauMag.setValueSelected(new String("S"));
        chkCauMag.setValueUnselected(new String("N"));

        chkListini.setText("Listini");
        chkListini.setValueSelected(new String("S"));
        chkListini.setValueUnselected(new String("N"));

        chkArtico.setText("Articoli");
        chkArtico.setValueSelected(new String("S"));
        chkArtico.setValueUnselected(new String("N"));

        // Read in convArtico: when ticked, a space separates the article description from the
        // supplementary description they are joined into.
        chkArticoSpaceDesSupp.setText("Desc. supp. con spazio");
        chkArticoSpaceDesSupp.setValueSelected(new String("S"));
        chkArticoSpaceDesSupp.setValueUnselected(new String("N"));

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(chkAnaList, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkArtico, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addComponent(chkArticoSpaceDesSupp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(chkCauMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkDepositi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkGruppiMerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkListini, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkUm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(chkAnaList, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkArtico, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkArticoSpaceDesSupp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkCauMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkDepositi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkGruppiMerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkListini, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkUm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(22, Short.MAX_VALUE))
        );

        jPanel7.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));

        chkPorti.setText("Porti");
        chkPorti.setValueSelected(new String("S"));
        chkPorti.setValueUnselected(new String("N"));

        chkTipiTrasp.setText("Tipi trasporto");
        chkTipiTrasp.setValueSelected(new String("S"));
        chkTipiTrasp.setValueUnselected(new String("N"));

        chkAspettoBeni.setText("Aspetto beni");
        chkAspettoBeni.setValueSelected(new String("S"));
        chkAspettoBeni.setValueUnselected(new String("N"));

        chkVettori.setText("Vettori");
        chkVettori.setValueSelected(new String("S"));
        chkVettori.setValueUnselected(new String("N"));

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(chkAspettoBeni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkPorti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkTipiTrasp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkVettori, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addComponent(chkAspettoBeni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkPorti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkTipiTrasp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkVettori, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Header label for the HTML note beside it, which lists setup steps to carry out outside
        // the program before running.
        jLabel5.setText("N.B. prima della conversione:");

        // HTML text so the note can wrap into several lines with <br> breaks. The steps it names,
        // such as ODBC setup and copying the table files, are not checked by any code here.
        jLabel13.setText("<html>\n- Ricordarsi che \u00e8 necessario utilizzare sempre una versione java 32 bit<br>\n- Se si usa java8 \u00e8 necessario mettere la patch per odbc (jdbc.jar e jdbcodbc.dll in jre/bin)<br>\n- puntare odbc a cartella dell'azienda AdHoc<br>\n- Disabilitare l'integrit\u00e0 referenziale del database<br>\n- Copiare i file tabelle.dbf e tabelle.cdx nella cartella della ditta da convertire<br>\n</html>");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, 525, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The three remaining tabs hold settings, notes and a test button. Only the settings tab's
        // fields are saved by salvaImpostazioni.
        daoTabbedPane1.addTab("Archivi", jPanel1);

        jLabel2.setText("Cod. valuta euro Ad Hoc Windows");

        // Numeric integer type, so the field yields an Integer. convAnaList and convListini cast
        // it with (Integer); convPagam passes it unchanged as the currency of payment expenses.
        txtCodValAh.setDataType("NUMERIC_INTEGER");
        // Each settings field carries the COD_CONVAHW column name it maps to. The load handler
        // passes a row hashtable keyed by column name to setFieldValue, and salvaImpostazioni
        // writes back the same columns.
        txtCodValAh.setDbFieldName("CH_AHVALEURO");

        // The collection-expense code is copied into PG_CODSPESA for each payment that has a
        // non-zero collection expense.
        jLabel4.setText("Cod. spesa incasso");

        txtCodSpese.setDbFieldName("CH_AHSPINC");

        // The deposit code is written as AD_CODDEP on every ART_DATA row created by convArtico.
        jLabel6.setText("Deposito principale");

        txtDeposito.setDbFieldName("CH_AHCODDEP");

        // This value becomes AB_CODTIPO on every internal barcode row that convArtico writes to
        // ART_BCODE.
        jLabel7.setText("Cod. tipo Barcode no barcode");

        txtCodNoBCode.setDbFieldName("CH_AHCODNOBCODE");

        jLabel8.setText("Codice ditta Ad Hoc");

        txtCodDitta.setDbFieldName("CH_AHCODDIT");
        // The source company code is compulsory for the mask. convCategoriaComm and convControp
        // pass it as the tb__auy parameter, so only that company's categories and counter-entries
        // are read.
        txtCodDitta.setObligatory(true);
        txtCodDitta.setObligatoryMessage("Impostare codice azienda Ad Hoc");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel4)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtCodDitta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCodNoBCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtDeposito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCodSpese, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCodValAh, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
                .addGap(61, 61, 61))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(txtCodDitta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtCodValAh, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtCodSpese, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtDeposito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(txtCodNoBCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(258, Short.MAX_VALUE))
        );
        // Settings tab. Its five fields and the DSN are the values salvaImpostazioni persists
        // before each import.
        daoTabbedPane1.addTab("Impostazioni", jPanel2);

        jLabel3.setText("1 - Uscire da Ad Hoc");

        jLabel9.setText("2 - Copiare i file TABELLE.DBF e TABELLE.CDX nella cartella della ditta da importare");

        jLabel10.setText("3 - Eseguire la conversione");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel9)
                    .addComponent(jLabel10))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel9)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel10)
                .addContainerGap(317, Short.MAX_VALUE))
        );
        daoTabbedPane1.addTab("Note", jPanel3);

        // Test button. It opens its own source connection and shows the raw client table, so the
        // DSN can be checked without converting anything.
        jButton1.setText("Clienti");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButton1)
                .addContainerGap(650, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButton1)
                .addContainerGap(351, Short.MAX_VALUE))
        );
        daoTabbedPane1.addTab("Test", jPanel8);

        jLabel1.setText("DSN    jdbc:odbc:");

        // The DSN keeps its case and is limited to 20 characters. It is appended to "jdbc:odbc:"
        // both in importa and in the test button handler.
        txtDsn.setAllCaps(false);
        txtDsn.setDbFieldName("CH_DSN");
        txtDsn.setMaxLength(20);
        txtDsn.setObligatory(true);
        txtDsn.setObligatoryMessage("Impostare il DSN");

        // Delete-first option. importa reads it once and passes it as cancella to every conv
        // method, which then removes the company's existing target rows before inserting.
        chkCanc.setText("Cancella prima di importare");
        chkCanc.setValueSelected(new String("S"));
        chkCanc.setValueUnselected(new String("N"));

        // Layout of the mask body: the DSN label, field and delete-first checkbox in one
        // baseline-aligned row, with the tabbed pane filling the rest below.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDsn, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(chkCanc, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDsn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkCanc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // Initial frame size. The tabbed pane takes whatever height the top row leaves.
        setSize(new java.awt.Dimension(746, 528));
    }//GEN-END:initComponents

    /**
     * Cancel only disposes the frame. A conversion already started on the SwingWorker is not
     * stopped by this.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Diagnostic view of the source client table. It reads every cli_enti row over a fresh ODBC
     * connection and shows them in a DaoShowData window whose OK button is hidden, leaving only
     * the close caption. Any failure, from driver loading to the query, is shown as a message with
     * the exception text.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        try{
        // Loading the JDBC-ODBC bridge class by name registers it with DriverManager. When the
        // running JVM has no such class, Class.forName throws and the catch below reports it.
        Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
        // User and password are empty strings, so access to the data source depends entirely on
        // how the DSN itself is configured.
        Connection conn = DriverManager.getConnection("jdbc:odbc:"+DaoString.getNotNullString(txtDsn.getValue()),"","");
        DaoQuery dqCli = new DaoQuery(conn,"SELECT * FROM cli_enti");
        DaoList dl = dqCli.getDaoList();
        // The viewer gets the source connection and the mask's setup filter. Its data comes from
        // setData below, not from a query of its own.
        DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(),true,conn,daoMask1.getSetupFilter());
        s.getDaoMask().setCaptionCancel("Chiudi");
        s.getDaoMask().getOkButton().setVisible(false);
        s.setTitle("Clienti Ad Hoc");
        s.setData(dl);
        s.setVisible(true,true);
        }
        catch (Exception ex){
            // The main frame's message area reports the error text. The window is not opened.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
        }
        
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * The whole conversion runs off the event dispatch thread through a SwingWorker, so the frame
     * stays responsive while rows are copied. The wait indicator is switched on inside
     * doInBackground and off in done, which runs on the event thread once the work ends, whether
     * or not it threw.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        SwingWorker w = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                // This call is made from the worker thread, before any conversion work starts.
                daoMask1.setWaitProcessVisibile(true);
                try{
                    // esegui catches every Exception itself, so doInBackground normally returns
                    // null. Only an Error thrown inside the import would escape to the
                    // SwingWorker.
                    esegui();
                }
                finally{
                    // Runs on every exit from esegui and discards the UtSingletonObjectProvider
                    // object that convCauCont reads through getEnFissi.
                    UtSingletonObjectProvider.removeEnFissi();
                }
                return null;
            }

            @Override
            protected void done() {
                // done runs on the event dispatch thread after doInBackground ends, so the
                // indicator is hidden even when an Error escaped.
                daoMask1.setWaitProcessVisibile(false);
            }

        };
        // execute schedules the worker and returns at once. The OK handler finishes before the
        // import starts.
        w.execute();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Restores saved settings for this company. It reads the COD_CONVAHW row whose CH_FILTER
     * equals the mask's setup filter and hands the row, as a column-name hashtable, to
     * setFieldValue. That call fills every control whose DbFieldName matches a key.
     */
    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        DaoQuery dq = new DaoQuery(daoMask1.getConnection()
                                 ,"SELECT * FROM COD_CONVAHW WHERE CH_FILTER=? ");
        dq.addParameter(1,daoMask1.getSetupFilter());
        // A null hashtable means no saved row. The controls then keep the defaults set in the
        // constructor.
        Hashtable<String,Object> ht = dq.getRowHasHashtable();
        if (ht!=null)
            daoMask1.setFieldValue(ht);
    }//GEN-LAST:event_daoMask1DaoEventLoad

        // Variables declaration - do not modify//GEN-BEGIN:variables
        private DaoCheckbox chkAgenti;
        private DaoCheckbox chkAnaList;
        private DaoCheckbox chkArtico;
        private DaoCheckbox chkArticoSpaceDesSupp;
        private DaoCheckbox chkAspettoBeni;
        private DaoCheckbox chkAutoCont;
        private DaoCheckbox chkBanche;
        /**
         * Read once per run in importa, where "S" becomes the cancella flag shared by all
         * conversion steps.
         */
        private DaoCheckbox chkCanc;
        private DaoCheckbox chkCategComm;
        private DaoCheckbox chkCauCont;
        private DaoCheckbox chkCauMag;
        private DaoCheckbox chkCliFor;
        private DaoCheckbox chkCodIva;
        private DaoCheckbox chkControp;
        private DaoCheckbox chkDepositi;
        private DaoCheckbox chkGruppiMerc;
        private DaoCheckbox chkLingue;
        private DaoCheckbox chkListini;
        private DaoCheckbox chkNazioni;
        private DaoCheckbox chkPagamenti;
        private DaoCheckbox chkPdc;
        private DaoCheckbox chkPorti;
        /**
         * Only consulted in importa when chkCliFor is ticked. With "S" it makes convCliFor skip
         * the client tables and number new subjects from SYS_COUNTER.
         */
        private DaoCheckbox chkSoloForn;
        private DaoCheckbox chkTipiTrasp;
        private DaoCheckbox chkUm;
        private DaoCheckbox chkValute;
        private DaoCheckbox chkVettori;
        private DaoCheckbox chkZone;
        private DaoMask daoMask1;
        private DaoTabbedPane daoTabbedPane1;
        private javax.swing.JButton jButton1;
        private javax.swing.JLabel jLabel1;
        private javax.swing.JLabel jLabel10;
        private javax.swing.JLabel jLabel13;
        private javax.swing.JLabel jLabel2;
        private javax.swing.JLabel jLabel3;
        private javax.swing.JLabel jLabel4;
        private javax.swing.JLabel jLabel5;
        private javax.swing.JLabel jLabel6;
        private javax.swing.JLabel jLabel7;
        private javax.swing.JLabel jLabel8;
        private javax.swing.JLabel jLabel9;
        private javax.swing.JPanel jPanel1;
        private javax.swing.JPanel jPanel2;
        private javax.swing.JPanel jPanel3;
        private javax.swing.JPanel jPanel4;
        private javax.swing.JPanel jPanel5;
        private javax.swing.JPanel jPanel6;
        private javax.swing.JPanel jPanel7;
        private javax.swing.JPanel jPanel8;
        private DaoEdit txtCodDitta;
        private DaoEdit txtCodNoBCode;
        private DaoEdit txtCodSpese;
        private DaoEdit txtCodValAh;
        private DaoEdit txtDeposito;
        private DaoEdit txtDsn;
        // End of variables declaration//GEN-END:variables

    private void importa() throws Exception {

        // importa drives the whole conversion. It opens the source connection, then runs the
        // conversions for the ticked boxes in the fixed order below, closes the connection and
        // reports completion. The delete-first flag is read here once, so changing the checkbox
        // during a run has no effect.
        boolean cancella = chkCanc.getValue().equals("S");
        Connection conn = null;
        
        try{
            // The source connection uses the same bridge driver and empty credentials as the test
            // button. A failure here shows an error dialog and returns before any target table is
            // touched.
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
            conn = DriverManager.getConnection("jdbc:odbc:"+DaoString.getNotNullString(txtDsn.getValue()),"","");
        }
        catch (Exception e){
// The error dialog carries both message and stack trace. importa then returns normally, so esegui
// does not report a second error.
DaoErrorInfo err = new DaoErrorInfo(e.getMessage(),e.getStackTrace());
    err.showErrorDialog();
            return;
        }

        // Only the agents step and the price-list header step have their own try/catch; their
        // failure is reported and the run continues. An exception from any other step propagates
        // to esegui, which shows it and skips every later step, the connection close and the final
        // message.
        if (chkAgenti.getValue().equals("S")){
            try{
                convAgenti(conn,cancella);
                   }
            catch (Exception ex){
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
            }
        }
        // The remaining steps run in this fixed order. Tables whose rows are looked up later, such
        // as subjects, suppliers and price-list headers, are filled before the steps that read
        // them back.
        if (chkAspettoBeni.getValue().equals("S")){
            convAspettoBeni(conn,cancella);
        }
        if (chkBanche.getValue().equals("S")){
            convBanche(conn,cancella);
        }
        if (chkCauCont.getValue().equals("S")){
            convCauCont(conn,cancella);
        }        
        if (chkAutoCont.getValue().equals("S")){
            convAutoCont(conn,cancella);
        }        
        if (chkPdc.getValue().equals("S")){
            convPdc(conn,cancella);
        }
        if (chkNazioni.getValue().equals("S")){
            convNazioni(conn,cancella);
        }
        if (chkValute.getValue().equals("S")){
            convValute(conn,cancella);
        }
        if (chkCategComm.getValue().equals("S")){
            convCategoriaComm(conn,cancella);
        }
        if (chkZone.getValue().equals("S")){
            convZone(conn,cancella);
        }
        if (chkLingue.getValue().equals("S")){
            convLingue(conn,cancella);
        }
        if (chkCodIva.getValue().equals("S")){
            convCodIva(conn,cancella);
        }
        if (chkPagamenti.getValue().equals("S")){
            convPagam(conn,cancella);
        }
        if (chkGruppiMerc.getValue().equals("S")){
            convGruppiM(conn,cancella);
        }        
        if (chkUm.getValue().equals("S")){
            convUm(conn,cancella);
        }        
        if (chkDepositi.getValue().equals("S")){
            convDepositi(conn,cancella);
        }        
        if (chkCauMag.getValue().equals("S")){
            convCauMag(conn,cancella);
        }               
        // Clients and suppliers are converted before articles, since AR_CODFORN and the article
        // codes per client look them up.
        if (chkCliFor.getValue().equals("S")){
            // The supplier-only flag is read only here and only when the clients/suppliers step is
            // ticked.
            convCliFor(conn,cancella,chkSoloForn.getValue().equals("S"));
        }
        if (chkArtico.getValue().equals("S")){
            convArtico(conn,cancella);
        }
        // Price-list headers precede convListini. That method adds level-3 dated lists under the
        // level-1 and level-2 nodes inserted here, and the client and supplier list code "X.X"
        // refers to the level-2 node.
        if (chkAnaList.getValue().equals("S")){
            try{
                convAnaList(conn,cancella);
            }
            catch (Exception ex){
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
            }
        }
        // The dated lists read the source price rows joined with the source article table. They do
        // not depend on articles already present in the target.
        if (chkListini.getValue().equals("S")){
            convListini(conn,cancella);
        }               
        if (chkPorti.getValue().equals("S")){
            convPorti(conn,cancella);
        }               
        if (chkTipiTrasp.getValue().equals("S")){
            convTipiTras(conn,cancella);
        }               
        if (chkVettori.getValue().equals("S")){
            convVettori(conn,cancella);
        }                       
        // The counter-entry step runs last. Nothing later in this class reads the rows it writes.
        if (chkControp.getValue().equals("S")){
            convControp(conn,cancella);
        }               
        // The source connection is closed only when every step before it returned normally. A
        // close failure is shown but still lets the completion message follow.
        try{
            conn.close();
        }
        catch (Exception e){
DaoErrorInfo err = new DaoErrorInfo(e.getMessage(),e.getStackTrace());
    err.showErrorDialog();
        }
        // The completion message is shown from the worker thread once all steps ran, whatever
        // individual steps reported.
        JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Importazione terminata.","Informazioni",JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Persists the current settings into COD_CONVAHW under the company's CH_FILTER, so the next
     * opening restores them through the load handler. It is called by esegui before importa. A
     * false result from executeUpdate only shows an error dialog and does not stop the import.
     */
    private void salvaImpostazioni() throws Exception{
        boolean okSave = false;
        // The key column is CH_FILTER. The DSN, euro code, expense code, deposit, no-barcode type
        // and company code are written as fields.
        DaoQueryDML dqu = new DaoQueryDML(daoMask1.getConnection(),"COD_CONVAHW");
        dqu.addKey(new KeyValue("CH_FILTER",Types.VARCHAR,daoMask1.getSetupFilter()));
        dqu.addField(new FieldValue("CH_DSN",Types.VARCHAR,DaoString.getNotNullString(txtDsn.getValue())));
        // The currency value goes in as the control returns it, without a null default, unlike the
        // string fields, which pass through getNotNullString.
        dqu.addField(new FieldValue("CH_AHVALEURO",Types.INTEGER,txtCodValAh.getValue()));
        dqu.addField(new FieldValue("CH_AHSPINC",Types.VARCHAR,DaoString.getNotNullString(txtCodSpese.getValue())));
        dqu.addField(new FieldValue("CH_AHCODDEP",Types.VARCHAR,DaoString.getNotNullString(txtDeposito.getValue())));
        dqu.addField(new FieldValue("CH_AHCODNOBCODE",Types.VARCHAR,DaoString.getNotNullString(txtCodNoBCode.getValue())));
        dqu.addField(new FieldValue("CH_AHCODDIT",Types.VARCHAR,DaoString.getNotNullString(txtCodDitta.getValue())));
        // executeUpdate is called with true, the same argument used for the SOGGETTI counter
        // update at the end of convCliFor.
        okSave = dqu.executeUpdate(true);
        if (!okSave)
            JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Errore durante il salvataggio delle impostazioni!","Errore",JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Turns a compact account code into the dotted form used by the target chart of accounts. It
     * keeps two characters, a dot, two characters, a dot and the rest: "0102005" becomes
     * "01.02.005". An empty string stays empty; any other input needs at least four characters for
     * the substring calls.
     */
    private String convertiContiPdc(String conto){
        if (!conto.equals(""))
            return conto.substring(0,2)+"."+conto.substring(2,4)+"."+conto.substring(4);
        else
            return "";
    }

    /**
     * Copies agents from the source tabelle records whose key begins with AGENT into AGENTI. The
     * code comes from key characters 5 to 7 and the name from the first 30 characters of tb__dati.
     * Every agent gets a zero commission percentage. The same query-delete-insert pattern recurs
     * in most of the other tabelle conversions below.
     */
    private void convAgenti(Connection conn,boolean cancella) throws Exception{
        // The Java literal 'AGENT\\' reaches SQL as 'AGENT\'. Keys made of the prefix followed by
        // a backslash are excluded, so only keys with a real code after the prefix are copied.
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM tabelle WHERE left(tbchiave,5)='AGENT' AND left(tbchiave,6)<>'AGENT\\'");
        // A null result set skips both the delete and the inserts, so a failed source query leaves
        // existing target rows untouched. The query object is closed either way.
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            // Deletion happens after the source rows are loaded into the DaoList. All of the
            // company's agents are removed, not only those present in the source.
            if (cancella){
                DaoQueryDML del = new DaoQueryDML(p_conn,"AGENTI");
                del.addKey(new KeyValue("AG_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
                // Key characters 5 to 7, trimmed: a key of "AGENT" followed by "12 " gives "12".
                // The key must have at least eight characters or substring throws.
                String codice = DaoString.getNotNullString(dl.getValue(z,"tbchiave")).substring(5,8).trim();
                // The name is the first 30 characters of the data field, trimmed. The data field
                // must be at least 30 characters long for substring to succeed.
                String nome = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(0,30).trim();
                DaoQueryDML ins = new DaoQueryDML(p_conn,"AGENTI");
                ins.addField(new FieldValue("AG_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("AG_CODICE",Types.VARCHAR,codice));
                ins.addField(new FieldValue("AG_NOME",Types.VARCHAR,nome));
                // The source record yields no commission, so a zero percentage is stored as a
                // Double.
                ins.addField(new FieldValue("AG_PERCPROV",Types.DOUBLE,new Double(0)));
                ins.executeInsert();
            }
        }
        dq.close();
    }

    /**
     * Copies the ASPET tabelle records into ASPETTO_BENI, using the same key slice for the code
     * and the first 30 data characters for the description as convAgenti.
     */
    private void convAspettoBeni(Connection conn,boolean cancella) throws Exception{
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM tabelle WHERE left(tbchiave,5)='ASPET' AND left(tbchiave,6)<>'ASPET\\'");
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = new DaoQueryDML(p_conn,"ASPETTO_BENI");
                del.addKey(new KeyValue("AB_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
                String codice = DaoString.getNotNullString(dl.getValue(z,"tbchiave")).substring(5,8).trim();
                String nome = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(0,30).trim();
                DaoQueryDML ins = new DaoQueryDML(p_conn,"ASPETTO_BENI");
                ins.addField(new FieldValue("AB_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("AB_CODICE",Types.VARCHAR,codice));
                ins.addField(new FieldValue("AB_DESCR",Types.VARCHAR,nome));
                ins.executeInsert();
            }
        }
        dq.close();
    }




    /**
     * Creates the upper levels of the price-list tree from the LISTI tabelle records. For each
     * list code X it inserts a level-1 node with code X and a level-2 node with code "X.X", both
     * marked as nodes, for sales with the euro currency code from the settings. convListini later
     * adds dated level-3 lists beneath them.
     */
    private void convAnaList(Connection conn,boolean cancella) throws Exception{
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM tabelle WHERE left(tbchiave,5)='LISTI' AND left(tbchiave,6)<>'LISTI\\'");
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            // Deleting by LS_FILTER alone also removes any level-3 lists left by an earlier
            // convListini run, since those live in the same LISTINI table.
            if (cancella){
                DaoQueryDML del = new DaoQueryDML(p_conn,"LISTINI");
                del.addKey(new KeyValue("LS_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
                String codice = DaoString.getNotNullString(dl.getValue(z,"tbchiave")).substring(5,8).trim();
                String nome = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(0,30).trim();
                DaoQueryDML ins = new DaoQueryDML(p_conn,"LISTINI");
                ins.addField(new FieldValue("LS_FILTER",Types.VARCHAR,p_ditta));
                // Level 1 fills only LS_LIV1, leaving the two lower level columns empty.
                ins.addField(new FieldValue("LS_LIV1",Types.VARCHAR,codice));
                ins.addField(new FieldValue("LS_LIV2",Types.VARCHAR,""));
                ins.addField(new FieldValue("LS_LIV3",Types.VARCHAR,""));                
                ins.addField(new FieldValue("LS_CODICE",Types.VARCHAR,codice));
                ins.addField(new FieldValue("LS_DESCR",Types.VARCHAR,nome));
                ins.addField(new FieldValue("LS_TIPO_AV",Types.VARCHAR,"V"));
                ins.addField(new FieldValue("LS_TIPO_SP",Types.VARCHAR,"S"));
                // A missing currency setting becomes 0 here. The cast to Integer relies on the
                // value being numeric integer, as txtCodValAh is declared.
                ins.addField(new FieldValue("LS_VALUTA",Types.INTEGER,(Integer)DaoNumeric.getNotNullNumber(txtCodValAh.getValue(),0)));
                ins.addField(new FieldValue("LS_CODLISTRIF",Types.VARCHAR,""));
                ins.addField(new FieldValue("LS_PERCLISTRIF",Types.DOUBLE,new Double(0)));
                ins.addField(new FieldValue("LS_NODO",Types.VARCHAR,"S"));
                ins.addField(new FieldValue("LS_LIVELLO",Types.INTEGER,new Integer(1)));
                ins.executeInsert();
                //INSERIMENTO NODO DI SECONDO LIVELLO
                ins = new DaoQueryDML(p_conn,"LISTINI");
                ins.addField(new FieldValue("LS_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("LS_LIV1",Types.VARCHAR,codice));
                ins.addField(new FieldValue("LS_LIV2",Types.VARCHAR,codice));
                ins.addField(new FieldValue("LS_LIV3",Types.VARCHAR,""));
                // The level-2 code repeats the list code around a dot: list "3" becomes "3.3".
                // convCliFor writes the same form into CL_CODLIST and FR_CODLIST.
                ins.addField(new FieldValue("LS_CODICE",Types.VARCHAR,codice+"."+codice));
                ins.addField(new FieldValue("LS_DESCR",Types.VARCHAR,nome));
                ins.addField(new FieldValue("LS_TIPO_AV",Types.VARCHAR,"V"));
                ins.addField(new FieldValue("LS_TIPO_SP",Types.VARCHAR,"S"));
                ins.addField(new FieldValue("LS_VALUTA",Types.INTEGER,(Integer)DaoNumeric.getNotNullNumber(txtCodValAh.getValue(),0)));
                ins.addField(new FieldValue("LS_CODLISTRIF",Types.VARCHAR,""));
                ins.addField(new FieldValue("LS_PERCLISTRIF",Types.DOUBLE,new Double(0)));
                ins.addField(new FieldValue("LS_NODO",Types.VARCHAR,"S"));
                ins.addField(new FieldValue("LS_LIVELLO",Types.INTEGER,new Integer(2)));
                ins.executeInsert();                
            }
        }
        dq.close();
    }

    /**
     * Splits the source bank table into one BANCHE_ABI row per bank code and one BANCHE_CAB row
     * per branch. It relies on the ORDER BY bacodabi,bacodcab so all branches of one bank are
     * consecutive. Phone and fax are left empty and the branch label is built from the CAB code.
     */
    private void convBanche(Connection conn,boolean cancella) throws Exception{
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM ban_che ORDER BY bacodabi,bacodcab");
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = new DaoQueryDML(p_conn,"BANCHE_ABI");
                del.addKey(new KeyValue("BA_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
                del = new DaoQueryDML(p_conn,"BANCHE_CAB");
                del.addKey(new KeyValue("BC_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();                
            }
            // Holds the bank code of the previous row. A change of value triggers a new BANCHE_ABI
            // insert.
            String oldAbi = "";
            for (int z=0;z<dl.size();z++){
                String abi = DaoString.getNotNullString(dl.getValue(z,"BACODABI")).trim();
                // Only the first row of each bank code creates the ABI record, named after that
                // row's BADESBAN. For rows with bank codes A, A, B this gives two ABI rows and
                // three CAB rows.
                if (!abi.equals(oldAbi)){
                    DaoQueryDML insAbi = new DaoQueryDML(p_conn,"BANCHE_ABI");
                    insAbi.addField(new FieldValue("BA_FILTER",Types.VARCHAR,p_ditta));
                    insAbi.addField(new FieldValue("BA_CODABI",Types.VARCHAR,abi));
                    insAbi.addField(new FieldValue("BA_NOME",Types.VARCHAR,DaoString.getNotNullString(dl.getValue(z,"BADESBAN")).trim()));
                    // Both inserts here pass false to executeInsert, the same flag convCliFor
                    // passes when it expects a duplicate supplier row.
                    insAbi.executeInsert(false);
                    oldAbi = abi;
                }
                DaoQueryDML ins = new DaoQueryDML(p_conn,"BANCHE_CAB");
                ins.addField(new FieldValue("BC_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("BC_CODABI",Types.VARCHAR,abi));
                ins.addField(new FieldValue("BC_CODCAB",Types.VARCHAR,DaoString.getNotNullString(dl.getValue(z,"BACODCAB")).trim()));
                // The branch name is synthesised as "AG. " plus the CAB code, e.g. CAB "01600"
                // gives "AG. 01600".
                ins.addField(new FieldValue("BC_AGENZIA",Types.VARCHAR,"AG. "+DaoString.getNotNullString(dl.getValue(z,"BACODCAB")).trim()));
                ins.addField(new FieldValue("BC_INDIR",Types.VARCHAR,DaoString.getNotNullString(dl.getValue(z,"BAINDIRI")).trim()));
                ins.addField(new FieldValue("BC_CAP",Types.VARCHAR,DaoString.getNotNullString(dl.getValue(z,"BA___CAP")).trim()));
                ins.addField(new FieldValue("BC_CITTA",Types.VARCHAR,DaoString.getNotNullString(dl.getValue(z,"BALOCALI")).trim()));
                ins.addField(new FieldValue("BC_PROV",Types.VARCHAR,DaoString.getNotNullString(dl.getValue(z,"BAPROVIN")).trim()));
                ins.addField(new FieldValue("BC_TELEFONO",Types.VARCHAR,""));
                ins.addField(new FieldValue("BC_FAX",Types.VARCHAR,""));                
                ins.executeInsert(false);
            }
        }
        dq.close();
    }
    
    /**
     * Copies accounting causals from cau_cont into CAU_CONT. Document type, register and open-item
     * flags are mapped to the target codes, and the VAT account is converted to dotted form. Every
     * causal gets the same goods-type code, read from the fixed company data, and constant values
     * for the register kind, total check and counter-entry printing.
     */
    private void convCauCont(Connection conn,boolean cancella) throws Exception{
        Main mn = (Main)daoMask1.getMainFrame();
        // The goods-type value is read once before the loop from the fixed-data object, which the
        // SwingWorker discards after each run. A null field becomes an empty string.
        String tipoMerceND = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_TIPMERCE"));
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM cau_cont ORDER BY cccodice");
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = new DaoQueryDML(p_conn,"CAU_CONT");
                del.addKey(new KeyValue("CC_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
            String codice = DaoString.getNotNullString(dl.getValue(z,"cccodice")).trim();
            String descr = DaoString.getNotNullString(dl.getValue(z,"ccdescri")).trim();
            String tipoDoc = DaoString.getNotNullString(dl.getValue(z,"cctipdoc")).trim();
            String tipoReg = DaoString.getNotNullString(dl.getValue(z,"cctipreg")).trim();
            String contoIva = DaoString.getNotNullString(dl.getValue(z,"ccpartit")).trim();
            String obNDoc = DaoString.getNotNullString(dl.getValue(z,"ccnumdoc")).trim();
            String obDtDoc = DaoString.getNotNullString(dl.getValue(z,"ccdatdoc")).trim();
            String partite = DaoString.getNotNullString(dl.getValue(z,"ccflpart")).trim();
            DaoQueryDML ins = new DaoQueryDML(p_conn,"CAU_CONT");
            ins.addField(new FieldValue("CC_FILTER",Types.VARCHAR,p_ditta));
            ins.addField(new FieldValue("CC_CODICE",Types.VARCHAR,codice));
            ins.addField(new FieldValue("CC_DESCR",Types.VARCHAR,descr));

            // FA becomes F, NC becomes N and an empty type becomes a single space. Any other
            // source value adds no CC_TIPDOC field at all.
            if (tipoDoc.equals("FA"))
                ins.addField(new FieldValue("CC_TIPDOC",Types.VARCHAR,"F"));
            else if (tipoDoc.equals("")) 
                ins.addField(new FieldValue("CC_TIPDOC",Types.VARCHAR," "));
            else if (tipoDoc.equals("NC"))
                ins.addField(new FieldValue("CC_TIPDOC",Types.VARCHAR,"N"));

            // An empty register becomes a space and A or V are kept. Other values leave CC_REG_AV
            // out of the insert.
            if (tipoReg.equals(""))
                ins.addField(new FieldValue("CC_REG_AV",Types.VARCHAR," "));
            else if (tipoReg.equals("A"))
                ins.addField(new FieldValue("CC_REG_AV",Types.VARCHAR,"A"));
            else if (tipoReg.equals("V"))
                ins.addField(new FieldValue("CC_REG_AV",Types.VARCHAR,"V"));

            // A non-empty VAT account is reformatted by convertiContiPdc, e.g. "0102005" to
            // "01.02.005". An empty one is stored as empty.
            if (!contoIva.equals(""))
                contoIva = convertiContiPdc(contoIva);
            ins.addField(new FieldValue("CC_CONTOIVA",Types.VARCHAR,contoIva));

            // Only "S" keeps the number-required flag on; any other value, including empty, gives
            // "N". The date flag below follows the same rule.
            if (obNDoc.equals("S"))
                ins.addField(new FieldValue("CC_OBNDOC",Types.VARCHAR,"S"));
            else
                ins.addField(new FieldValue("CC_OBNDOC",Types.VARCHAR,"N"));

            if (obDtDoc.equals("S"))
                ins.addField(new FieldValue("CC_OBDTDOC",Types.VARCHAR,"S"));
            else
                ins.addField(new FieldValue("CC_OBDTDOC",Types.VARCHAR,"N"));

            ins.addField(new FieldValue("CC_TIPMERC",Types.VARCHAR,tipoMerceND));
            ins.addField(new FieldValue("CC_TIPOREG",Types.VARCHAR,"E"));
            ins.addField(new FieldValue("CC_OBTOTDOC",Types.VARCHAR,"N"));
            ins.addField(new FieldValue("CC_STPCONTR",Types.VARCHAR,"S"));

            // The open-item codes differ between the systems: N stays N, C becomes A and S becomes
            // C. Any other value adds no CC_PARTITE field.
            if (partite.equals("N"))
                ins.addField(new FieldValue("CC_PARTITE",Types.VARCHAR,"N"));
            else if (partite.equals("C"))
                ins.addField(new FieldValue("CC_PARTITE",Types.VARCHAR,"A"));
            else if (partite.equals("S"))
                ins.addField(new FieldValue("CC_PARTITE",Types.VARCHAR,"C"));              
            
            ins.executeInsert();
            }        
        }
        dq.close();        
    }
    
    /**
     * Rebuilds the chart of accounts as a three-level tree from pia_cont, choosing the level from
     * trailing zeros of the compact code. Groups and subgroups become nodes and accounts become
     * leaves. The balance-sheet section and account type are mapped to target codes, and the two
     * source classification codes are kept in the custom columns.
     */
    private void convPdc(Connection conn,boolean cancella) throws Exception{
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM pia_cont ORDER BY pc_conto");
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = new DaoQueryDML(p_conn,"PDC");
                del.addKey(new KeyValue("PC_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
                // The code is not trimmed, so the endsWith tests below see the code exactly as
                // stored.
                String codice = DaoString.getNotNullString(dl.getValue(z,"PC_CONTO"));
                String sezbil = DaoString.getNotNullString(dl.getValue(z,"PCSEZBIL"));
                String tipo = DaoString.getNotNullString(dl.getValue(z,"PCTIPSOT"));
                String pc_cee = DaoString.getNotNullString(dl.getValue(z,"PC___CEE")).trim();
                String pc_ce2 = DaoString.getNotNullString(dl.getValue(z,"PC___CE2")).trim();

                DaoQueryDML ins = new DaoQueryDML(p_conn,"PDC");
                ins.addField(new FieldValue("PC_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("PC_CUSTOM1",Types.VARCHAR,pc_cee));
                ins.addField(new FieldValue("PC_CUSTOM2",Types.VARCHAR,pc_ce2));
                // "00000" must be tested before "000", since a group code ends with both.
                // "0100000" becomes level 1 with code "01".
                if (codice.endsWith("00000")){
                    ins.addField(new FieldValue("PC_LIV1",Types.VARCHAR,codice.substring(0,2)));
                    ins.addField(new FieldValue("PC_LIV2",Types.VARCHAR,""));
                    ins.addField(new FieldValue("PC_LIV3",Types.VARCHAR,""));
                    ins.addField(new FieldValue("PC_LIV4",Types.VARCHAR,""));
                    ins.addField(new FieldValue("PC_LIV5",Types.VARCHAR,""));
                    ins.addField(new FieldValue("PC_LIV6",Types.VARCHAR,""));
                    ins.addField(new FieldValue("PC_CODICE",Types.VARCHAR,codice.substring(0,2)));
                    ins.addField(new FieldValue("PC_NODO",Types.VARCHAR,"S"));
                    ins.addField(new FieldValue("PC_LIVELLO",Types.INTEGER,new Integer(1)));
                }
                else if (codice.endsWith("000")){
                    // A code ending in "000" but not "00000" is a subgroup: "0102000" becomes the
                    // level-2 node "01.02".
                    ins.addField(new FieldValue("PC_LIV1",Types.VARCHAR,codice.substring(0,2)));
                    ins.addField(new FieldValue("PC_LIV2",Types.VARCHAR,codice.substring(2,4)));
                    ins.addField(new FieldValue("PC_LIV3",Types.VARCHAR,""));
                    ins.addField(new FieldValue("PC_LIV4",Types.VARCHAR,""));
                    ins.addField(new FieldValue("PC_LIV5",Types.VARCHAR,""));
                    ins.addField(new FieldValue("PC_LIV6",Types.VARCHAR,""));
                    ins.addField(new FieldValue("PC_CODICE",Types.VARCHAR,codice.substring(0,2)+"."+codice.substring(2,4)));
                    ins.addField(new FieldValue("PC_NODO",Types.VARCHAR,"S"));
                    ins.addField(new FieldValue("PC_LIVELLO",Types.INTEGER,new Integer(2)));
                }
                else{
                    // Any other code is a leaf account. "0102005" gets LIV3 "005", code
                    // "01.02.005" and keeps "0102005" as its short code.
                    ins.addField(new FieldValue("PC_LIV1",Types.VARCHAR,codice.substring(0,2)));
                    ins.addField(new FieldValue("PC_LIV2",Types.VARCHAR,codice.substring(2,4)));
                    ins.addField(new FieldValue("PC_LIV3",Types.VARCHAR,codice.substring(4)));
                    ins.addField(new FieldValue("PC_LIV4",Types.VARCHAR,""));
                    ins.addField(new FieldValue("PC_LIV5",Types.VARCHAR,""));
                    ins.addField(new FieldValue("PC_LIV6",Types.VARCHAR,""));
                    ins.addField(new FieldValue("PC_CODICE",Types.VARCHAR,convertiContiPdc(codice)));
                    ins.addField(new FieldValue("PC_NODO",Types.VARCHAR,"N"));
                    ins.addField(new FieldValue("PC_LIVELLO",Types.INTEGER,new Integer(3)));
                    ins.addField(new FieldValue("PC_SHORTCODE",Types.VARCHAR,codice));
                }

                ins.addField(new FieldValue("PC_DESCR",Types.VARCHAR,DaoString.getNotNullString(dl.getValue(z,"PCDESPIA")).trim() ));

                // Section digits 1 to 5 become A, P, O, C and R. Any other value leaves the
                // section empty.
                String sezione = "";
                if (sezbil.equals("1"))
                    sezione = "A";
                else if (sezbil.equals("2"))
                    sezione = "P";
                else if (sezbil.equals("3"))
                    sezione = "O";
                else if (sezbil.equals("4"))
                    sezione = "C";
                else if (sezbil.equals("5"))
                    sezione = "R";

                ins.addField(new FieldValue("PC_SEZIONE",Types.VARCHAR,sezione));

                String tipoPdc = " "; //R
                if (tipo.equals("A"))
                    tipoPdc = "M";
                else if (tipo.equals("B"))
                    tipoPdc = "B";
                else if (tipo.equals("F"))
                    tipoPdc = "F";
                else if (tipo.equals("C"))
                    tipoPdc = "C";
                else if (tipo.equals("I"))
                    tipoPdc = "I";
                else if (tipo.equals("M"))
                    tipoPdc = "V";
                else if (tipo.equals("R"))
                    tipoPdc = " ";

                ins.addField(new FieldValue("PC_TIPO",Types.VARCHAR,tipoPdc));
                ins.addField(new FieldValue("PC_RICDTCOMPEC",Types.VARCHAR,"N"));
                ins.addField(new FieldValue("PC_CODRICLASS",Types.VARCHAR,""));

                ins.executeInsert();

            }
        }
        dq.close();        
    }
    
    /**
     * Copies NAZIO tabelle records into NAZIONI. The ISO code is taken untrimmed from data
     * characters 35 to 37, so the data field must hold at least 38 characters.
     */
    private void convNazioni(Connection conn,boolean cancella) throws Exception{
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM tabelle WHERE left(tbchiave,5)='NAZIO' AND left(tbchiave,6)<>'NAZIO\\'");
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = new DaoQueryDML(p_conn,"NAZIONI");
                del.addKey(new KeyValue("NA_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
                String codice = DaoString.getNotNullString(dl.getValue(z,"tbchiave")).substring(5,8).trim();
                String nome = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(0,30).trim();
                // The ISO slice is not trimmed, so trailing spaces in the source are stored as
                // they are.
                String iso = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(35,38);
                DaoQueryDML ins = new DaoQueryDML(p_conn,"NAZIONI");
                ins.addField(new FieldValue("NA_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("NA_CODICE",Types.VARCHAR,codice));
                ins.addField(new FieldValue("NA_NOME",Types.VARCHAR,nome));
                ins.addField(new FieldValue("NA_ISO",Types.VARCHAR,iso));
                ins.executeInsert();
            }
        }
        dq.close();                
    }
    
    /**
     * Copies VALUT tabelle records into VALUTE and gives each currency one VALUTE_CAMBI row (row
     * 1) holding its exchange rate with a fixed end date. With delete-first, both tables are
     * cleared for the company.
     */
    private void convValute(Connection conn,boolean cancella) throws Exception{
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM tabelle WHERE left(tbchiave,5)='VALUT' AND left(tbchiave,6)<>'VALUT\\'");
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = null;
                del =  new DaoQueryDML(p_conn,"VALUTE");
                del.addKey(new KeyValue("VA_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
                del = new DaoQueryDML(p_conn,"VALUTE_CAMBI");
                del.addKey(new KeyValue("VAC_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
                String codice = DaoString.getNotNullString(dl.getValue(z,"tbchiave")).substring(5,8).trim();
                String nome = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(0,30).trim();
                Double cambio = new Double(0);
                try{
                    // The rate sits in data characters 64 to 75. The decimal comma is changed to a
                    // dot before parsing, so "1,25" becomes 1.25.
                    String tmpVal = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(64,76).trim();
                    tmpVal = DaoString.replace(tmpVal, ",", ".");
                    cambio = Double.parseDouble(tmpVal);
                }
                catch (Exception e){
                    // A rate that cannot be read is reported, and the currency is still inserted
                    // with rate 0.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+e.getMessage(), 2, false, true);
                }
                // The same fixed calendar date is used as the validity end of every currency's
                // single rate row.
                Calendar tmpDate = new GregorianCalendar(2100,11,31);
                DaoQueryDML ins = new DaoQueryDML(p_conn,"VALUTE");
                ins.addField(new FieldValue("VA_FILTER",Types.VARCHAR,p_ditta));
                // The currency code is stored as an integer. A non-numeric key slice throws
                // NumberFormatException, which ends the whole import in esegui's catch.
                ins.addField(new FieldValue("VA_CODICE",Types.INTEGER,Integer.parseInt(codice)));
                ins.addField(new FieldValue("VA_NOME",Types.VARCHAR,nome));
                ins.executeInsert();
                ins = new DaoQueryDML(p_conn,"VALUTE_CAMBI");
                ins.addField(new FieldValue("VAC_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("VAC_CODICE",Types.INTEGER,Integer.parseInt(codice)));
                ins.addField(new FieldValue("VAC_RIGA",Types.INTEGER,1));
                ins.addField(new FieldValue("VAC_ADATA",Types.DATE,tmpDate.getTime()));
                ins.addField(new FieldValue("VAC_CAMBIO",Types.DOUBLE,cambio));
                ins.executeInsert();
            }
        }
        dq.close();                
    }
    
    /**
     * Copies CATCO tabelle records into CAT_CLI as single-level leaf categories. Unlike most
     * tabelle steps, the query also filters tb__auy by the company code from the settings tab.
     */
    private void convCategoriaComm(Connection conn,boolean cancella) throws Exception{
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM tabelle WHERE left(tbchiave,5)='CATCO' AND left(tbchiave,6)<>'CATCO\\' AND tb__auy=?");
        // A null company code becomes an empty string, which then matches only rows whose tb__auy
        // equals that value.
        dq.addParameter(1,DaoString.getNotNullString(txtCodDitta.getValue()));
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = null;
                del =  new DaoQueryDML(p_conn,"CAT_CLI");
                del.addKey(new KeyValue("CT_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
                String codice = DaoString.getNotNullString(dl.getValue(z,"tbchiave")).substring(5,8).trim();
                String nome = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(0,30).trim();
                DaoQueryDML ins = new DaoQueryDML(p_conn,"CAT_CLI");
                ins.addField(new FieldValue("CT_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("CT_LIV1",Types.VARCHAR,codice));
                ins.addField(new FieldValue("CT_LIV2",Types.VARCHAR,""));
                ins.addField(new FieldValue("CT_LIV3",Types.VARCHAR,""));
                ins.addField(new FieldValue("CT_LIV4",Types.VARCHAR,""));
                ins.addField(new FieldValue("CT_LIV5",Types.VARCHAR,""));
                ins.addField(new FieldValue("CT_LIV6",Types.VARCHAR,""));
                ins.addField(new FieldValue("CT_CODICE",Types.VARCHAR,codice));
                ins.addField(new FieldValue("CT_DESCR",Types.VARCHAR,nome));
                ins.addField(new FieldValue("CT_NODO",Types.VARCHAR,"N"));
                ins.addField(new FieldValue("CT_LIVELLO",Types.INTEGER,new Integer(1)));
                ins.executeInsert();
            }
        }
        dq.close();                
    }
    
    /**
     * Copies ZONE_ tabelle records into ZONE as level-1 leaves, with all lower level columns
     * empty.
     */
    private void convZone(Connection conn,boolean cancella) throws Exception{
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM tabelle WHERE left(tbchiave,5)='ZONE_' AND left(tbchiave,6)<>'ZONE_\\'");
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = null;
                del =  new DaoQueryDML(p_conn,"ZONE");
                del.addKey(new KeyValue("ZO_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
                String codice = DaoString.getNotNullString(dl.getValue(z,"tbchiave")).substring(5,8).trim();
                String nome = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(0,30).trim();
                DaoQueryDML ins = new DaoQueryDML(p_conn,"ZONE");
                ins.addField(new FieldValue("ZO_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("ZO_LIV1",Types.VARCHAR,codice));
                ins.addField(new FieldValue("ZO_LIV2",Types.VARCHAR,""));
                ins.addField(new FieldValue("ZO_LIV3",Types.VARCHAR,""));
                ins.addField(new FieldValue("ZO_LIV4",Types.VARCHAR,""));
                ins.addField(new FieldValue("ZO_LIV5",Types.VARCHAR,""));
                ins.addField(new FieldValue("ZO_LIV6",Types.VARCHAR,""));
                ins.addField(new FieldValue("ZO_CODICE",Types.VARCHAR,codice));
                ins.addField(new FieldValue("ZO_DESCR",Types.VARCHAR,nome));
                ins.addField(new FieldValue("ZO_NODO",Types.VARCHAR,"N"));
                ins.addField(new FieldValue("ZO_LIVELLO",Types.INTEGER,new Integer(1)));
                ins.executeInsert();
            }
        }
        dq.close();
    }    

    /**
     * Copies LINGU tabelle records into LINGUE, using the same code and name slices as the other
     * simple tabelle steps.
     */
    private void convLingue(Connection conn,boolean cancella) throws Exception{
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM tabelle WHERE left(tbchiave,5)='LINGU' AND left(tbchiave,6)<>'LINGU\\'");
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = null;
                del =  new DaoQueryDML(p_conn,"LINGUE");
                del.addKey(new KeyValue("LG_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
                String codice = DaoString.getNotNullString(dl.getValue(z,"tbchiave")).substring(5,8).trim();
                String nome = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(0,30).trim();
                DaoQueryDML ins = new DaoQueryDML(p_conn,"LINGUE");
                ins.addField(new FieldValue("LG_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("LG_CODICE",Types.VARCHAR,codice));
                ins.addField(new FieldValue("LG_DESCR",Types.VARCHAR,nome));
                ins.executeInsert();
            }
        }
        dq.close();
    }

    /**
     * Copies COIVA tabelle records into COD_IVA. The description is the first 20 data characters
     * and the rate is read from characters 20 to 24. Single-stage and non-deductible values are
     * set to zero.
     */
    private void convCodIva(Connection conn,boolean cancella) throws Exception{
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM tabelle WHERE left(tbchiave,5)='COIVA' AND left(tbchiave,6)<>'COIVA\\'");
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = new DaoQueryDML(p_conn,"COD_IVA");
                del.addKey(new KeyValue("CI_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
                String codice = DaoString.getNotNullString(dl.getValue(z,"tbchiave")).substring(5,8).trim();
                String nome = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(0,20).trim();
                Double perc = new Double(0);
                try{
                    String tmpVal = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(20,25).trim();
                    tmpVal = DaoString.replace(tmpVal, ",", ".");
                    // After the comma-to-dot change, "10,00" parses as 10.0. Anything unparsable
                    // leaves the rate at 0 without any message.
                    perc = Double.parseDouble(tmpVal);
                }
                catch (Exception e){
                    //NON FA NULLA (E' IL CASO ESENTE E DI NON ASSOGGETTABILE)
                }
                DaoQueryDML ins = new DaoQueryDML(p_conn,"COD_IVA");
                ins.addField(new FieldValue("CI_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("CI_CODICE",Types.VARCHAR,codice));
                ins.addField(new FieldValue("CI_DESCR",Types.VARCHAR,nome));
                ins.addField(new FieldValue("CI_PERC",Types.DOUBLE,perc));
                ins.addField(new FieldValue("CI_FLGMONOFISSO",Types.VARCHAR,"N"));
                ins.addField(new FieldValue("CI_IMPMONO",Types.DOUBLE,new Double(0)));
                ins.addField(new FieldValue("CI_PERCINDETR",Types.DOUBLE,new Double(0)));
                ins.executeInsert();
            }
        }
        dq.close();
    }
    

    /**
     * Copies automatic accounting rows from auc_ont into CAU_CONT_AUTO, numbered per causal. The
     * ORDER BY accodcau keeps each causal's rows together. Rows without an account are skipped. A
     * confirmation message asks the user to check the result.
     */
    private void convAutoCont(Connection conn,boolean cancella) throws Exception{
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM auc_ont ORDER BY accodcau");
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = new DaoQueryDML(p_conn,"CAU_CONT_AUTO");
                del.addKey(new KeyValue("CA_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            // oldCaus and nrig carry the row counter across loop iterations. The counter restarts
            // whenever the causal code changes.
            String oldCaus = "";
            int nrig = 0;
            for (int z=0;z<dl.size();z++){
                String caus = DaoString.getNotNullString(dl.getValue(z,"accodcau")).trim();
                String conto = DaoString.getNotNullString(dl.getValue(z,"acsotcon")).trim();
                Integer codiva = (Integer)DaoNumeric.getNotNullNumber(dl.getValue(z,"accodiva"),0);
                String flAuto = DaoString.getNotNullString(dl.getValue(z,"acfltota")).trim();
                // Skipped rows do not advance the counter. For causal X with accounts A, empty, B,
                // the inserted rows are numbered 1 and 2.
                if (!conto.equals("")){
                    if (!caus.equals(oldCaus)){
                        nrig = 0;
                        oldCaus = caus;
                    }    
                    nrig++;
                    DaoQueryDML ins = new DaoQueryDML(p_conn,"CAU_CONT_AUTO");
                    ins.addField(new FieldValue("CA_FILTER",Types.VARCHAR,p_ditta));
                    ins.addField(new FieldValue("CA_CODICE",Types.VARCHAR,caus));
                    ins.addField(new FieldValue("CA_NRIGA",Types.INTEGER,nrig));
                    ins.addField(new FieldValue("CA_CONTO",Types.VARCHAR,convertiContiPdc(conto)));
                    // VAT code 0 means none and is stored as an empty string. Any other code is
                    // stored as its decimal text.
                    if (codiva.equals(new Integer(0)))
                        ins.addField(new FieldValue("CA_CODIVA",Types.VARCHAR,""));
                    else
                        ins.addField(new FieldValue("CA_CODIVA",Types.VARCHAR,codiva.toString().trim()));                    
                    ins.addField(new FieldValue("CA_SEGNO",Types.VARCHAR,DaoString.getNotNullString(dl.getValue(z,"acfldave"))));
                    // Only "+", "-" and "T" are kept as the first automatism. Anything else
                    // becomes a space, and the other four automatism columns are always spaces.
                    if (flAuto.equals("+") || flAuto.equals("-") || flAuto.equals("T"))
                        ins.addField(new FieldValue("CA_AUTO1",Types.VARCHAR,flAuto));
                    else
                        ins.addField(new FieldValue("CA_AUTO1",Types.VARCHAR," "));                        
                    ins.addField(new FieldValue("CA_AUTO2",Types.VARCHAR," "));
                    ins.addField(new FieldValue("CA_AUTO3",Types.VARCHAR," "));
                    ins.addField(new FieldValue("CA_AUTO4",Types.VARCHAR," "));
                    ins.addField(new FieldValue("CA_AUTO5",Types.VARCHAR," "));                    
                    ins.executeInsert();
                }
                
            }
        }
        dq.close();
        // The message appears even when no rows were read, because it follows dq.close()
        // unconditionally.
        JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Verificare gli automatismi contabili.","Informazioni",JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Converts payment terms from pag_amen. Each code gets a PAGAMENTI_T header, an optional
     * PAGAMENTI_SPESE row for a collection expense, and PAGAMENTI_C installment rows. Installments
     * are either computed from count, interval and first-due days, or copied from the detail table
     * pag_2ame when pafldett is "S".
     */
    private void convPagam(Connection conn,boolean cancella) throws Exception{
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM pag_amen ORDER BY pacodice");
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = new DaoQueryDML(p_conn,"PAGAMENTI_T");
                del.addKey(new KeyValue("PG_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
                del = new DaoQueryDML(p_conn,"PAGAMENTI_C");
                del.addKey(new KeyValue("PGC_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
                del = new DaoQueryDML(p_conn,"PAGAMENTI_SPESE");
                del.addKey(new KeyValue("PGS_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
                // The numeric code becomes its decimal text, e.g. 5 becomes "5", and serves as the
                // key for all three target tables.
                String codice = ((Integer)DaoNumeric.getNotNullNumber(dl.getValue(z,"pacodice"),0)).toString();
                String tipo = DaoString.getNotNullString(dl.getValue(z, "patippag")).trim();
                Double sconto = (Double)DaoNumeric.getNotNullNumber(dl.getValue(z,"pasconto"),2);
                Double spese = (Double)DaoNumeric.getNotNullNumber(dl.getValue(z, "paspeinc"),2);
                String dettaglio = DaoString.getNotNullString(dl.getValue(z, "pafldett"));

                DaoQueryDML ins = new DaoQueryDML(p_conn,"PAGAMENTI_T");
                ins.addField(new FieldValue("PG_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("PG_CODICE",Types.VARCHAR,codice));
                ins.addField(new FieldValue("PG_DESCR",Types.VARCHAR,DaoString.getNotNullString(dl.getValue(z,"padescri")).trim()));

                // RB becomes RI when paflgrid is "S", and BO becomes BB. RD, CO and TR are kept,
                // and any other value passes through unchanged.
                if (tipo.equals("RD"))
                    tipo = "RD";
                else if (tipo.equals("RB")){
                    tipo = "RB";
                    if (DaoString.getNotNullString(dl.getValue(z, "paflgrid")).equals("S"))
                        tipo = "RI";
                }
                else if (tipo.equals("BO"))
                    tipo = "BB";
                else if (tipo.equals("CO"))
                    tipo = "CO";
                else if (tipo.equals("TR"))
                    tipo = "TR";
                
                ins.addField(new FieldValue("PG_TIPO",Types.VARCHAR,tipo));
                ins.addField(new FieldValue("PG_SCONTO",Types.DOUBLE,sconto));

                // A non-zero expense adds an expense row in the settings currency and links the
                // header to the settings expense code. PG_CODSPESA is added to the header before
                // the header insert below.
                if (!spese.equals(new Double(0))){
                    DaoQueryDML insSpe = new DaoQueryDML(p_conn,"PAGAMENTI_SPESE");
                    insSpe.addField(new FieldValue("PGS_FILTER",Types.VARCHAR,p_ditta));
                    insSpe.addField(new FieldValue("PGS_CODICE",Types.VARCHAR,codice));
                    insSpe.addField(new FieldValue("PGS_CODVAL",Types.INTEGER,txtCodValAh.getValue()));
                    insSpe.addField(new FieldValue("PGS_IMPORTO",Types.DOUBLE,spese));
                    insSpe.executeInsert();
                    ins.addField(new FieldValue("PG_CODSPESA",Types.VARCHAR,txtCodSpese.getValue()));
                }
                // The header is inserted after the expense row, and before any installment rows.
                ins.executeInsert();

                // Without detail rows, installments are generated from panurate. A count of 0
                // generates none, so the divisions by nRate below are never reached.
                if (!dettaglio.equals("S")){
                    int nRate = (Integer)DaoNumeric.getNotNullNumber(dl.getValue(z,"panurate"),0);
                    int intervallo = (Integer)DaoNumeric.getNotNullNumber(dl.getValue(z,"painterv"),0);
                    int primaRata = (Integer)DaoNumeric.getNotNullNumber(dl.getValue(z,"pagiosca"),0);
                    String fmDf = DaoString.getNotNullString(dl.getValue(z, "pascaden"));
                    String tipoRata1 = DaoString.getNotNullString(dl.getValue(z, "pafl1rat"));
                    for (int k=0;k<nRate;k++){
                        DaoQueryDML insSca = new DaoQueryDML(p_conn,"PAGAMENTI_C");
                        insSca.addField(new FieldValue("PGC_FILTER",Types.VARCHAR,p_ditta));
                        insSca.addField(new FieldValue("PGC_CODICE",Types.VARCHAR,codice));
                        insSca.addField(new FieldValue("PGC_RIGA",Types.INTEGER,new Integer(k+1)));
                        // Each row stores its offset in months ("M") when the days divide by 30,
                        // otherwise in days ("G"). The base is always the invoice date code "I".
                        if (k==0){
                            if (primaRata==0)
                                primaRata = intervallo;
                            // primaRata 60 becomes 2 periods of type M. primaRata 45 stays 45
                            // periods of type G.
                            if (primaRata%30==0){
                                insSca.addField(new FieldValue("PGC_NPERIODI",Types.INTEGER,new Integer(primaRata/30)));
                                insSca.addField(new FieldValue("PGC_TIPOPER",Types.VARCHAR,"M"));
                            }
                            else{
                                insSca.addField(new FieldValue("PGC_NPERIODI",Types.INTEGER,new Integer(primaRata)));
                                insSca.addField(new FieldValue("PGC_TIPOPER",Types.VARCHAR,"G"));
                            }
                        }
                        // Later offsets use primaRata after the substitution above. With first-due
                        // 0 and interval 30, the first row is 1 month and the second 2 months.
                        if (k>0){
                            if ((primaRata+k*intervallo)%30==0){
                                // Later installments fall k intervals after the first, stored in
                                // months when divisible by 30, e.g. primaRata 30 and interval 30
                                // give 2 and 3 for the second and third rows.
                                insSca.addField(new FieldValue("PGC_NPERIODI",Types.INTEGER,new Integer((primaRata+k*intervallo)/30)));
                                insSca.addField(new FieldValue("PGC_TIPOPER",Types.VARCHAR,"M"));
                            }
                            else{
                                // When the sum is not a multiple of 30 it is kept in days:
                                // first-due 45 with interval 30 gives 75 and 105 days for the
                                // second and third rows.
                                insSca.addField(new FieldValue("PGC_NPERIODI",Types.INTEGER,new Integer(primaRata+k*intervallo)));
                                insSca.addField(new FieldValue("PGC_TIPOPER",Types.VARCHAR,"G"));
                            }
                        }
                        insSca.addField(new FieldValue("PGC_BASEPER",Types.VARCHAR,"I"));
                        // Only "FM" turns on end of month. The fixed day is always 0 for generated
                        // installments.
                        if (fmDf.equals("FM"))
                            insSca.addField(new FieldValue("PGC_FINEMESE",Types.VARCHAR,"S"));
                        else
                            insSca.addField(new FieldValue("PGC_FINEMESE",Types.VARCHAR,"N"));
                        insSca.addField(new FieldValue("PGC_GGFISSO",Types.INTEGER,new Integer(0)));
                        double perc = 0;
                        // A first-installment type of "0" spreads the total evenly over the rows
                        // with base T.
                        if (tipoRata1.equals("0")){
                            insSca.addField(new FieldValue("PGC_BASECALC",Types.VARCHAR,"T"));
                            // Each installment gets 100/nRate rounded to 2 decimals and the last
                            // takes the remainder, e.g. 3 installments give 33.33, 33.33, 33.34.
                            perc = DaoMath.round(100.0/nRate, 2);
                            if (k==nRate-1)
                                perc = DaoMath.round(100.0-perc*(nRate-1), 2);
                        }
                        else if (tipoRata1.equals("")){
                            // An empty first-installment type gives every row base V with 100
                            // percent.
                            insSca.addField(new FieldValue("PGC_BASECALC",Types.VARCHAR,"V"));
                            perc = 100;
                        }
                        else{
                            // Any other type shows a warning for every installment row of that
                            // payment. The row is still written with base T and 0 percent.
                            JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Tipo prima rata non gestito: "+codice,"Attenzione",JOptionPane.WARNING_MESSAGE);
                            insSca.addField(new FieldValue("PGC_BASECALC",Types.VARCHAR,"T"));
                        }
                        insSca.addField(new FieldValue("PGC_PERCSCAD",Types.DOUBLE,new Double(perc)));
                        insSca.executeInsert();
                    }
                }
                else{
                    //SCADENZE DI DETTAGLIO (VEDERE TABELLA pag_2ame)
                    DaoQuery dqDett = new DaoQuery(conn,"SELECT * FROM pag_2ame WHERE p2codice=? ORDER BY p2numrat");
                    // The detail query filters on the numeric code, so the text built above is
                    // parsed back to an integer.
                    dqDett.addParameter(1, Integer.parseInt(codice), Types.INTEGER);
                    ResultSet rsDett = dqDett.executeQuery();
                    if (rsDett!=null){
                        DaoList dlDett = new DaoListDb(rsDett);
                        // residPerc starts at 100 and drops by the rounded share after each row.
                        // The last row takes what is left: with three rows, 33.33, 33.33 and 100 −
                        // 66.66. That last value is not rounded again.
                        double residPerc = 100;
                        for (int dt=0;dt<dlDett.size();dt++){
                            int gg = (Integer)DaoNumeric.getNotNullNumber(dlDett.getValue(dt,"p2giosca"),0);
                            String fmDf = DaoString.getNotNullString(dlDett.getValue(dt,"p2scaden"));
                            int gFisso = (Integer)DaoNumeric.getNotNullNumber(dlDett.getValue(dt,"p2giofis"),0);
                            // Every detail row gets the same rounded share of 100, computed from
                            // the total number of detail rows.
                            double perc = DaoMath.round(100.0/dlDett.size(), 2);

                            DaoQueryDML insScaDett = new DaoQueryDML(p_conn,"PAGAMENTI_C");
                            insScaDett.addField(new FieldValue("PGC_FILTER",Types.VARCHAR,p_ditta));
                            insScaDett.addField(new FieldValue("PGC_CODICE",Types.VARCHAR,codice));
                            insScaDett.addField(new FieldValue("PGC_RIGA",Types.INTEGER,new Integer(dt+1)));
                            // As with generated rows, 90 days become 3 periods of type M and 45
                            // days stay 45 periods of type G.
                            if (gg%30==0){
                                insScaDett.addField(new FieldValue("PGC_NPERIODI",Types.INTEGER,new Integer(gg/30)));
                                insScaDett.addField(new FieldValue("PGC_TIPOPER",Types.VARCHAR,"M"));
                            }
                            else{
                                insScaDett.addField(new FieldValue("PGC_NPERIODI",Types.INTEGER,new Integer(gg)));
                                insScaDett.addField(new FieldValue("PGC_TIPOPER",Types.VARCHAR,"G"));
                            }
                            insScaDett.addField(new FieldValue("PGC_BASEPER",Types.VARCHAR,"I"));
                            // Both "FM" and "GF" set end of month. Only "GF" also copies the fixed
                            // day from p2giofis; otherwise the fixed day is 0.
                            if (fmDf.equals("FM") || fmDf.equals("GF"))
                                insScaDett.addField(new FieldValue("PGC_FINEMESE",Types.VARCHAR,"S"));
                            else
                                insScaDett.addField(new FieldValue("PGC_FINEMESE",Types.VARCHAR,"N"));

                            if (fmDf.equals("GF"))
                                insScaDett.addField(new FieldValue("PGC_GGFISSO",Types.INTEGER,new Integer(gFisso)));
                            else
                                insScaDett.addField(new FieldValue("PGC_GGFISSO",Types.INTEGER,new Integer(0)));

                            insScaDett.addField(new FieldValue("PGC_BASECALC",Types.VARCHAR,"T"));
                            // The last detail row stores the remainder instead of the share, so
                            // the percentages add up to 100 within floating-point precision.
                            if (dt==dlDett.size()-1)
                                insScaDett.addField(new FieldValue("PGC_PERCSCAD",Types.DOUBLE,new Double(residPerc)));
                            else
                                insScaDett.addField(new FieldValue("PGC_PERCSCAD",Types.DOUBLE,new Double(perc)));
                            residPerc = residPerc - perc;
                            insScaDett.executeInsert();
                        }
                    }
                    dqDett.close();
                }
            }
        }
        dq.close();
        // Shown after all payments are processed, asking the user to check the imported terms.
        JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Verificare i pagamenti importati.","Informazioni",JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Copies GRUME tabelle records into GRUPPI_MERC as level-1 leaves, with the lower level
     * columns empty.
     */
    private void convGruppiM(Connection conn,boolean cancella) throws Exception{
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM tabelle WHERE left(tbchiave,5)='GRUME' AND left(tbchiave,6)<>'GRUME\\'");
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = new DaoQueryDML(p_conn,"GRUPPI_MERC");
                del.addKey(new KeyValue("GR_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
                String codice = DaoString.getNotNullString(dl.getValue(z,"tbchiave")).substring(5,8).trim();
                String nome = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(0,30).trim();
                DaoQueryDML ins = new DaoQueryDML(p_conn,"GRUPPI_MERC");
                ins.addField(new FieldValue("GR_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("GR_LIV1",Types.VARCHAR,codice));
                ins.addField(new FieldValue("GR_LIV2",Types.VARCHAR,""));
                ins.addField(new FieldValue("GR_LIV3",Types.VARCHAR,""));
                ins.addField(new FieldValue("GR_LIV4",Types.VARCHAR,""));
                ins.addField(new FieldValue("GR_LIV5",Types.VARCHAR,""));
                ins.addField(new FieldValue("GR_LIV6",Types.VARCHAR,""));
                ins.addField(new FieldValue("GR_CODICE",Types.VARCHAR,codice));
                ins.addField(new FieldValue("GR_DESCR",Types.VARCHAR,nome));
                ins.addField(new FieldValue("GR_NODO",Types.VARCHAR,"N"));
                ins.addField(new FieldValue("GR_LIVELLO",Types.INTEGER,new Integer(1)));
                ins.executeInsert();
            }
        }
        dq.close();
    }        
    
    /**
     * Builds UNITA_MIS from the distinct primary units used by source articles. Each unit code
     * doubles as its own description.
     */
    private void convUm(Connection conn,boolean cancella) throws Exception{
        DaoQuery dq = new DaoQuery(conn,"select distinct arunmis1 from art_icol");
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = new DaoQueryDML(p_conn,"UNITA_MIS");
                del.addKey(new KeyValue("UM_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
                // The unit code is not trimmed, so it is stored exactly as the source column
                // returns it.
                String codice = DaoString.getNotNullString(dl.getValue(z,"arunmis1"));
                DaoQueryDML ins = new DaoQueryDML(p_conn,"UNITA_MIS");
                ins.addField(new FieldValue("UM_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("UM_CODICE",Types.VARCHAR,codice));
                ins.addField(new FieldValue("UM_DESCR",Types.VARCHAR,codice));
                ins.executeInsert();
            }
        }
        dq.close();
    }
    
    /**
     * Copies MAGAZ tabelle records into DEPOSITI as level-1 leaves, including a one-character
     * fiscal flag.
     */
    private void convDepositi(Connection conn,boolean cancella) throws Exception{
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM tabelle WHERE left(tbchiave,5)='MAGAZ' AND left(tbchiave,6)<>'MAGAZ\\'");
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = new DaoQueryDML(p_conn,"DEPOSITI");
                del.addKey(new KeyValue("DP_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
                String codice = DaoString.getNotNullString(dl.getValue(z,"tbchiave")).substring(5,8).trim();
                String nome = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(0,30).trim();
                // The fiscal flag is data character 92, so the data field must be at least 93
                // characters long.
                String fisc = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(92,93).trim();
                DaoQueryDML ins = new DaoQueryDML(p_conn,"DEPOSITI");
                ins.addField(new FieldValue("DP_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("DP_LIV1",Types.VARCHAR,codice));
                ins.addField(new FieldValue("DP_LIV2",Types.VARCHAR,""));
                ins.addField(new FieldValue("DP_LIV3",Types.VARCHAR,""));
                ins.addField(new FieldValue("DP_LIV4",Types.VARCHAR,""));
                ins.addField(new FieldValue("DP_CODICE",Types.VARCHAR,codice));
                ins.addField(new FieldValue("DP_DESCR",Types.VARCHAR,nome));
                ins.addField(new FieldValue("DP_FISC",Types.VARCHAR,fisc));
                ins.addField(new FieldValue("DP_NODO",Types.VARCHAR,"N"));
                ins.addField(new FieldValue("DP_LIVELLO",Types.INTEGER,new Integer(1)));
                ins.executeInsert();
            }
        }
        dq.close();
    }        

    /**
     * Copies stock causals from cam_agaz into CAUSALI_MAG. It derives the movement type from the
     * purchase/sale flag and the load/unload signs, and the stock effect from the load, unload and
     * opening-stock signs. The order and commitment flags are copied as they are.
     */
    private void convCauMag(Connection conn,boolean cancella) throws Exception{
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM cam_agaz ORDER BY cmcodice");
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = new DaoQueryDML(p_conn,"CAUSALI_MAG");
                del.addKey(new KeyValue("CM_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
                String codice = DaoString.getNotNullString(dl.getValue(z,"cmcodice")).trim();
                String descr = DaoString.getNotNullString(dl.getValue(z,"cmdescri")).trim();
                String acqVenAlt = DaoString.getNotNullString(dl.getValue(z,"cmflaval")).trim();
                String esIni = DaoString.getNotNullString(dl.getValue(z,"cmgiaini")).trim();
                String qtaCar = DaoString.getNotNullString(dl.getValue(z,"cmqtacar")).trim();
                String qtaScar = DaoString.getNotNullString(dl.getValue(z,"cmqtasca")).trim();
                String qtaOrd = DaoString.getNotNullString(dl.getValue(z,"cmqtaord")).trim();
                String qtaImp = DaoString.getNotNullString(dl.getValue(z,"cmqtaimp")).trim();
                String cauColl = DaoString.getNotNullString(dl.getValue(z,"cmcaucol")).trim();                                
                DaoQueryDML ins = new DaoQueryDML(p_conn,"CAUSALI_MAG");
                ins.addField(new FieldValue("CM_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("CM_CODICE",Types.VARCHAR,codice));
                ins.addField(new FieldValue("CM_DESCR",Types.VARCHAR,descr));
                // With the purchase/sale flag "S", a "+" on load gives A and a "+" on unload gives
                // V. With neither sign "+", no movement type is added. Without the flag the type
                // is N.
                if (acqVenAlt.equals("S")){
                    if (qtaCar.equals("+"))
                        ins.addField(new FieldValue("CM_TIPOMOV",Types.VARCHAR,"A"));
                    if (qtaScar.equals("+"))
                        ins.addField(new FieldValue("CM_TIPOMOV",Types.VARCHAR,"V"));
                }
                else
                    ins.addField(new FieldValue("CM_TIPOMOV",Types.VARCHAR,"N"));
                ins.addField(new FieldValue("CM_CAUCOL",Types.VARCHAR,cauColl));
                ins.addField(new FieldValue("CM_NORDGIORNO",Types.INTEGER,new Integer(0)));

                // The "+" conditions are tested first and the "-" conditions second, so a "-"
                // condition overrides. Load "+" with opening "-" gives "-". When no condition
                // holds, the flag stays empty.
                String esist = "";
                if (qtaCar.equals("+") || qtaScar.equals("-") || esIni.equals("=") || esIni.equals("+"))
                    esist = "+";
                if (qtaCar.equals("-") || qtaScar.equals("+") || esIni.equals("-"))
                    esist = "-";
                ins.addField(new FieldValue("CM_FLGESIST",Types.VARCHAR,esist));

                ins.addField(new FieldValue("CM_FLGORD",Types.VARCHAR,qtaOrd));
                ins.addField(new FieldValue("CM_FLGIMP",Types.VARCHAR,qtaImp));
                ins.addField(new FieldValue("CM_FLGRIS",Types.VARCHAR,""));
                ins.executeInsert();
            }
        }
        dq.close();
        // Shown after the stock causals are written, asking for a manual check.
        JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Verificare causali di magazzino.","Informazioni",JOptionPane.INFORMATION_MESSAGE);
    }        
    
    /**
     * Copies PORTI tabelle records into PORTO with the usual code and 30-character description
     * slices.
     */
    private void convPorti(Connection conn,boolean cancella) throws Exception{
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM tabelle WHERE left(tbchiave,5)='PORTI' AND left(tbchiave,6)<>'PORTI\\'");
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = new DaoQueryDML(p_conn,"PORTO");
                del.addKey(new KeyValue("PO_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
                String codice = DaoString.getNotNullString(dl.getValue(z,"tbchiave")).substring(5,8).trim();
                String nome = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(0,30).trim();
                DaoQueryDML ins = new DaoQueryDML(p_conn,"PORTO");
                ins.addField(new FieldValue("PO_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("PO_CODICE",Types.VARCHAR,codice));
                ins.addField(new FieldValue("PO_DESCR",Types.VARCHAR,nome));
                ins.executeInsert();
            }
        }
        dq.close();
    }
    
    /**
     * Reads the CONVA tabelle records of the company set on the settings tab into CONTROP_AV. With
     * delete-first it clears CONTROP_AV, CONTROP_ACQ and CONTROP_VEN, but inserts only into
     * CONTROP_AV.
     */
    private void convControp(Connection conn,boolean cancella) throws Exception{
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM tabelle WHERE left(tbchiave,5)='CONVA' AND left(tbchiave,6)<>'CONVA\\' AND tb__auy=?");
        dq.addParameter(1,DaoString.getNotNullString(txtCodDitta.getValue()));
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = new DaoQueryDML(p_conn,"CONTROP_AV");
                del.addKey(new KeyValue("CAV_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
                del = new DaoQueryDML(p_conn,"CONTROP_ACQ");
                del.addKey(new KeyValue("CA_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
                del = new DaoQueryDML(p_conn,"CONTROP_VEN");
                del.addKey(new KeyValue("CV_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
                // This code takes four key characters, 5 to 8, where the other tabelle steps take
                // three, so the key must be at least nine characters long.
                String codice = DaoString.getNotNullString(dl.getValue(z,"tbchiave")).substring(5,9).trim();
                String nome = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(0,30).trim();
                DaoQueryDML ins = new DaoQueryDML(p_conn,"CONTROP_AV");
                ins.addField(new FieldValue("CAV_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("CAV_CODICE",Types.VARCHAR,codice));
                ins.addField(new FieldValue("CAV_DESCR",Types.VARCHAR,nome));
                ins.executeInsert();
            }
        }
        dq.close();        
    }
    
    /**
     * Copies SPEDI tabelle records into TRASPORTO as transport types.
     */
    private void convTipiTras(Connection conn,boolean cancella) throws Exception{
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM tabelle WHERE left(tbchiave,5)='SPEDI' AND left(tbchiave,6)<>'SPEDI\\'");
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = new DaoQueryDML(p_conn,"TRASPORTO");
                del.addKey(new KeyValue("TR_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
                String codice = DaoString.getNotNullString(dl.getValue(z,"tbchiave")).substring(5,8).trim();
                String nome = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(0,30).trim();
                DaoQueryDML ins = new DaoQueryDML(p_conn,"TRASPORTO");
                ins.addField(new FieldValue("TR_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("TR_CODICE",Types.VARCHAR,codice));
                ins.addField(new FieldValue("TR_DESCR",Types.VARCHAR,nome));
                ins.executeInsert();
            }
        }
        dq.close();
    }
    
    /**
     * Copies VETTO tabelle records into VETTORI, cutting name, address, postal code, city and
     * province from consecutive fixed-width slices of the data field. Nation, phone, fax and
     * e-mail are left empty.
     */
    private void convVettori(Connection conn,boolean cancella) throws Exception{
        DaoQuery dq = new DaoQuery(conn,"SELECT * FROM tabelle WHERE left(tbchiave,5)='VETTO' AND left(tbchiave,6)<>'VETTO\\'");                
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = new DaoQueryDML(p_conn,"VETTORI");
                del.addKey(new KeyValue("VE_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
                String codice = DaoString.getNotNullString(dl.getValue(z,"tbchiave")).substring(5,8).trim();                
                // The slices are 0–35 name, 35–55 address, 55–60 postal code, 60–80 city and 80–82
                // province, so the data field must hold at least 82 characters.
                String nome = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(0,35).trim();
                String indir = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(35,55).trim();
                String cap = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(55,60).trim();
                String citta = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(60,80).trim();
                String prov = DaoString.getNotNullString(dl.getValue(z,"tb__dati")).substring(80,82).trim();
                DaoQueryDML ins = new DaoQueryDML(p_conn,"VETTORI");
                ins.addField(new FieldValue("VE_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("VE_CODICE",Types.VARCHAR,codice));
                ins.addField(new FieldValue("VE_NOME",Types.VARCHAR,nome));
                ins.addField(new FieldValue("VE_INDIR",Types.VARCHAR,indir));
                ins.addField(new FieldValue("VE_CAP",Types.VARCHAR,cap));
                ins.addField(new FieldValue("VE_CITTA",Types.VARCHAR,citta));
                ins.addField(new FieldValue("VE_PROV",Types.VARCHAR,prov));
                ins.addField(new FieldValue("VE_NAZIONE",Types.VARCHAR,""));
                ins.addField(new FieldValue("VE_TELEFONO",Types.VARCHAR,""));
                ins.addField(new FieldValue("VE_FAX",Types.VARCHAR,""));
                ins.addField(new FieldValue("VE_EMAIL",Types.VARCHAR,""));
                ins.executeInsert();
            }
        }
        dq.close();        
    }
    
    /**
     * Builds one SOGGETTI row per client and per supplier, merging a supplier into an existing
     * client subject when both have the same partita IVA; clients keep their padded code as
     * subject code, and suppliers get new codes counted on from the highest client code.
     */
    private void convCliFor(Connection conn,boolean cancella,boolean soloFornitori) throws Exception{
        //tabPivaSogg serve per tenere conto di clienti e fornitori con stessa partita iva ma con codici diversi!!!
        Hashtable<String,String> tabPivaSogg = new Hashtable<String,String>(); 
        // Maps each supplier's source code, left-padded with zeros to 7 characters, to the subject
        // code it was given. The contacts pass and the supplier detail pass resolve suppliers
        // through it.
        Hashtable<String,String> tabForSogg = new Hashtable<String,String>(); 
        // Highest subject number used so far. It starts at 0, grows with client codes or is loaded
        // from SYS_COUNTER, and is written back to SYS_COUNTER at the end.
        int progSogg = 0;
        // With supplier-only set, the subject, contact and client tables are kept and only the two
        // supplier tables are cleared. Subjects created for suppliers by an earlier run therefore
        // stay in place.
        if (cancella){
            if (!soloFornitori){
            //ANAGRAFICA SOGGETTI
            DaoQueryDML del = new DaoQueryDML(p_conn,"SOGGETTI");
            del.addKey(new KeyValue("SO_FILTER",Types.VARCHAR,p_ditta));
            del.executeDelete();
            del = new DaoQueryDML(p_conn,"SOGGETTI_CONTATTI");
            del.addKey(new KeyValue("SC_FILTER",Types.VARCHAR,p_ditta));
            del.executeDelete();
            //CLIENTI
            del = new DaoQueryDML(p_conn,"CLIENTI");
            del.addKey(new KeyValue("CL_FILTER",Types.VARCHAR,p_ditta));
            del.executeDelete();
            del = new DaoQueryDML(p_conn,"CLIENTI_DESTINAZIONI");
            del.addKey(new KeyValue("CLD_FILTER",Types.VARCHAR,p_ditta));
            del.executeDelete();
            }
            //FORNITORI
            DaoQueryDML del = new DaoQueryDML(p_conn,"FORNITORI_DESTINAZIONI");
            del.addKey(new KeyValue("FRD_FILTER",Types.VARCHAR,p_ditta));
            del.executeDelete();
            del = new DaoQueryDML(p_conn,"FORNITORI");
            del.addKey(new KeyValue("FR_FILTER",Types.VARCHAR,p_ditta));
            del.executeDelete();
        }
        // The client pass inserts one subject per cli_enti row and records each non-empty partita
        // IVA, so the supplier pass can merge.
        if (!soloFornitori){
            // No ORDER BY is used; progSogg takes the maximum code instead of relying on row
            // order.
            DaoQuery dqCli = new DaoQuery(conn,"SELECT * FROM cli_enti");
            ResultSet rs = dqCli.executeQuery();
            if (rs!=null){
                DaoList dl = new DaoListDb(rs);
                for (int z=0;z<dl.size();z++){
                    DaoQueryDML ins = new DaoQueryDML(p_conn,"SOGGETTI");
                    String codice = DaoString.getNotNullString(dl.getValue(z,"clcodcli")).trim();
                    // Client codes are left-padded to 7 characters: "42" becomes "0000042". The
                    // same padded value is the subject code and is parsed as an integer just
                    // below.
                    codice = DaoString.padl(codice, 7, '0');
                    // The partita IVA is trimmed and cut to 15 characters before it is used as a
                    // merge key.
                    String pariva = DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"clpariva")).trim(),15);
                    // Eleven zeros are treated as no partita IVA, so such clients are never merge
                    // targets.
                    if (pariva.equals("00000000000"))
                        pariva = "";
                    // progSogg keeps the highest client code read, since cli_enti is read
                    // without ORDER BY; supplier codes are numbered on from that value.
                    progSogg=Math.max(progSogg,Integer.parseInt(codice));
                    String telefono = DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"cltelefo")).trim(),15);
                    String cell = DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"clnumcel")).trim(),15);
                    String fax = DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"cltelfax")).trim(),15);
                    ins.addField(new FieldValue("SO_FILTER",Types.VARCHAR,p_ditta));
                    ins.addField(new FieldValue("SO_CODICE",Types.VARCHAR,codice));
                    ins.addField(new FieldValue("SO_RAGSOC",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"clragsoc")).trim(),50)));
                    ins.addField(new FieldValue("SO_RAGSOC2",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"clragso2")).trim(),50)));
                    ins.addField(new FieldValue("SO_SIGLARIC",Types.VARCHAR,""));
                    ins.addField(new FieldValue("SO_INDIR",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"clindiri")).trim(),50)));
                    ins.addField(new FieldValue("SO_CAP",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"cl___cap")).trim(),10)));
                    ins.addField(new FieldValue("SO_CITTA",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"cllocali")).trim(),30)));
                    ins.addField(new FieldValue("SO_PROV",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"clprovin")).trim(),3)));
                    ins.addField(new FieldValue("SO_NAZIONE",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"clnazion")).trim(),3)));
                    ins.addField(new FieldValue("SO_LINGUA",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"clcodlin")).trim(),3)));
                    ins.addField(new FieldValue("SO_TELEFONO",Types.VARCHAR,telefono));
                    ins.addField(new FieldValue("SO_FAX",Types.VARCHAR,fax));
                    ins.addField(new FieldValue("SO_CELL",Types.VARCHAR,cell));
                    ins.addField(new FieldValue("SO_WEB",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"clindweb")).trim(),100)));
                    ins.addField(new FieldValue("SO_EMAIL",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"cl_email")).trim(),120)));
                    ins.addField(new FieldValue("SO_EMAILPEC",Types.VARCHAR,""));
                    ins.addField(new FieldValue("SO_CODFISC",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"clcodfis")).trim(),16)));
                    ins.addField(new FieldValue("SO_PIVACOE",Types.VARCHAR,pariva));
                    // toInteger converts the source currency code for the INTEGER column.
                    ins.addField(new FieldValue("SO_VALUTA",Types.INTEGER,DaoNumeric.toInteger(dl.getValue(z,"clcodval"))));
                    ins.addField(new FieldValue("SO_NOTE",Types.VARCHAR,DaoString.getNotNullString(dl.getValue(z,"cl__note")).trim()));
                    // Only non-empty keys are stored. A later client with the same partita IVA
                    // overwrites the earlier entry, so suppliers merge into the last such client
                    // read.
                    if (!pariva.equals(""))
                        tabPivaSogg.put(pariva, codice);
                    ins.executeInsert();
                }
            }
            dqCli.close();
        }
        else{
            // In supplier-only mode no clients are read, so tabPivaSogg stays empty and no merge
            // can occur. Numbering continues from the stored SOGGETTI counter of the mask's setup
            // filter.
            DaoQuery dqCnt = new DaoQuery(p_conn,"SELECT CN_COUNTER FROM SYS_COUNTER WHERE CN_FILTER=? AND CN_ID=? ");
            dqCnt.addParameter(1,daoMask1.getSetupFilter());
            dqCnt.addParameter(2,"SOGGETTI");
            Object[] rowCnt = dqCnt.getRow();
            // A missing counter row or null value leaves progSogg at 0, so supplier subjects then
            // start at "0000001".
            if (rowCnt!=null && rowCnt[0]!=null)
                progSogg = ((Number)rowCnt[0]).intValue();
            dqCnt.close();
        }
        // The supplier pass either links a supplier to a client subject with the same partita IVA
        // or creates a new subject with the next number.
        DaoQuery dqFor = new DaoQuery(conn,"SELECT * FROM for_nito");
        ResultSet rs = dqFor.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            for (int z=0;z<dl.size();z++){
                // The supplier code is padded without trimming; the same padding is applied
                // wherever tabForSogg is queried.
                String codFor = DaoString.getNotNullString(dl.getValue(z,"frcodfor"));
                codFor = DaoString.padl(codFor, 7, '0');
                String pariva = DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"frpariva")).trim(),15);
                if (pariva.equals("00000000000"))
                    pariva = "";
                // verifico se già acquisito come cliente
                String codice = tabPivaSogg.get(pariva);                
                // An empty partita IVA never matches, because empty keys are never stored in
                // tabPivaSogg.
                if (codice!=null){
                    //già acquisito come sogg: inserisco solo la relazione
                    tabForSogg.put(codFor, codice);
                }
                else{
                    // A new supplier subject takes the next number after progSogg, e.g. highest
                    // client 0000120, so the supplier becomes 0000121.
                    progSogg++;
                    codice = DaoString.padl(Integer.toString(progSogg), 7, '0');
                    String telefono = DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"frtelefo")).trim(),15);
                    String cell = DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"frnumcel")).trim(),15);
                    String fax = DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"frtelfax")).trim(),15);
                    // The link is recorded before the insert, so a failing insert still leaves the
                    // mapping in place for the later passes.
                    tabForSogg.put(codFor, codice);
                    DaoQueryDML ins = new DaoQueryDML(p_conn,"SOGGETTI");
                    ins.addField(new FieldValue("SO_FILTER",Types.VARCHAR,p_ditta));
                    ins.addField(new FieldValue("SO_CODICE",Types.VARCHAR,codice));
                    ins.addField(new FieldValue("SO_RAGSOC",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"frragsoc")).trim(),50)));
                    ins.addField(new FieldValue("SO_RAGSOC2",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"frragso2")).trim(),50)));
                    ins.addField(new FieldValue("SO_SIGLARIC",Types.VARCHAR,""));
                    ins.addField(new FieldValue("SO_INDIR",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"frindiri")).trim(),50)));
                    ins.addField(new FieldValue("SO_CAP",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"fr___cap")).trim(),10)));
                    ins.addField(new FieldValue("SO_CITTA",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"frlocali")).trim(),30)));
                    ins.addField(new FieldValue("SO_PROV",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"frprovin")).trim(),3)));
                    String nazione = DaoString.getNotNullString(dl.getValue(z,"frnazion")).trim();
                    // Nation and language are added only when present, so empty source values
                    // leave those columns out of the insert.
                    if (!nazione.equals(""))
                        ins.addField(new FieldValue("SO_NAZIONE",Types.VARCHAR,DaoString.cutTo(nazione,3)));
                    String lingua = DaoString.getNotNullString(dl.getValue(z,"frcodlin")).trim();
                    if (!lingua.equals(""))
                        ins.addField(new FieldValue("SO_LINGUA",Types.VARCHAR,DaoString.cutTo(lingua,3)));
                    ins.addField(new FieldValue("SO_TELEFONO",Types.VARCHAR,telefono));
                    ins.addField(new FieldValue("SO_FAX",Types.VARCHAR,fax));
                    ins.addField(new FieldValue("SO_CELL",Types.VARCHAR,cell));
                    ins.addField(new FieldValue("SO_WEB",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"frindweb")).trim(),100)));
                    ins.addField(new FieldValue("SO_EMAIL",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"fr_email")).trim(),120)));
                    ins.addField(new FieldValue("SO_EMAILPEC",Types.VARCHAR,""));
                    ins.addField(new FieldValue("SO_CODFISC",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"frcodfis")).trim(),16)));
                    ins.addField(new FieldValue("SO_PIVACOE",Types.VARCHAR,pariva));
                    ins.addField(new FieldValue("SO_VALUTA",Types.INTEGER,DaoNumeric.toInteger(dl.getValue(z,"frcodval"))));
                    ins.addField(new FieldValue("SO_NOTE",Types.VARCHAR,DaoString.getNotNullString(dl.getValue(z,"fr__note")).trim()));
                    ins.executeInsert();
                }    
            }
        }
        dqFor.close();
        
        // Contacts from both systems are read in one query with a type marker, ordered by type and
        // then code. In supplier-only mode the client contacts are not read.
        String sql = "";
        if (!soloFornitori)
            sql = "select 'C' as tipo,* from cli_rif union all select 'F' as tipo,* from for_rif order by 1,2";
        else
            sql = "select 'F' as tipo,* from for_rif order by 1,2";
        DaoQuery dqCont = new DaoQuery(conn,sql);
        rs = dqCont.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            for (int z=0;z<dl.size();z++){
                // "C" rows keep rccodcli as the subject code; "F" rows are translated through
                // tabForSogg below.
                String tipo = DaoString.getNotNullString(dl.getValue(z,"tipo"));
                // For suppliers the source code in rccodcli is padded to 7 characters, as the
                // keys of tabForSogg are.
                String codice = DaoString.getNotNullString(dl.getValue(z,"rccodcli"));
                String telefono = DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"rctelefo")).trim(),15);
                String fax = DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"rctelfax")).trim(),15);
                String ruolo = DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"rcqualif")).trim(),5);
                if (tipo.equals("F"))
                    codice = tabForSogg.get(DaoString.padl(codice, 7, '0'));
                // A supplier code missing from tabForSogg yields null, which is then written as
                // SC_CODICE.
                DaoQueryDML ins = new DaoQueryDML(p_conn,"SOGGETTI_CONTATTI");
                ins.addField(new FieldValue("SC_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("SC_CODICE",Types.VARCHAR,codice));
                // The row number is the position in the combined result, starting at 0. It
                // therefore grows across all subjects in this run rather than restarting for each
                // subject.
                ins.addField(new FieldValue("SC_RIGA",Types.INTEGER,new Integer(z)));
                ins.addField(new FieldValue("SC_NOME",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"rcnomina")).trim(),40)));
                ins.addField(new FieldValue("SC_TELEFONO",Types.VARCHAR,telefono));
                ins.addField(new FieldValue("SC_FAX",Types.VARCHAR,fax));
                ins.addField(new FieldValue("SC_CELL",Types.VARCHAR,""));
                ins.addField(new FieldValue("SC_EMAIL",Types.VARCHAR,DaoString.cutTo(DaoString.getNotNullString(dl.getValue(z,"rc_email")).trim(),100)));
                ins.addField(new FieldValue("SC_TITOLO",Types.VARCHAR,""));
                ins.addField(new FieldValue("SC_RUOLO",Types.VARCHAR,ruolo));
                ins.executeInsert();
            }
        }
        dqCont.close();
        if (!soloFornitori){
            // Client detail pass. B, joined on clcodban, supplies the client's ABI and CAB; BA,
            // joined on clcodbab, supplies the account code stored in CL_BANCAZI. Left joins keep
            // clients without a bank.
            DaoQuery dqCli = new DaoQuery(conn,"SELECT C.*,B.bacodabi,B.bacodcab,BA.basotcon FROM cli_enti C LEFT OUTER JOIN ban_che B ON C.clcodban=B.bacodban LEFT OUTER JOIN ban_che BA ON C.clcodbab=BA.bacodban");
            rs = dqCli.executeQuery();
            if (rs!=null){
                DaoList dl = new DaoListDb(rs);
                for (int z=0;z<dl.size();z++){
                    // The code here is the raw source value, neither trimmed nor padded. It is
                    // used both as CL_CODICE and as the import code.
                    String codice = DaoString.getNotNullString(dl.getValue(z,"clcodcli"));
                    String conto = DaoString.getNotNullString(dl.getValue(z,"clgrucon"));
                    String controp = DaoString.getNotNullString(dl.getValue(z,"clconven"));
                    Integer codEse = (Integer)DaoNumeric.getNotNullNumber(dl.getValue(z,"clcodiva"),0);
                    Integer codPag = (Integer)DaoNumeric.getNotNullNumber(dl.getValue(z,"clcodpag"), 0);
                    String codList = DaoString.getNotNullString(dl.getValue(z,"clnumlis")).trim();
                    String partite = DaoString.getNotNullString(dl.getValue(z,"clpartsn"));
                    String tipFatt = DaoString.getNotNullString(dl.getValue(z,"cltipfat"));
                    String preBolla = DaoString.getNotNullString(dl.getValue(z,"clprebol"));
                    String codCat = DaoString.getNotNullString(dl.getValue(z,"clcatcom")).trim();
                    String codZona = DaoString.getNotNullString(dl.getValue(z,"clcodzon")).trim();
                    String codAbi = DaoString.getNotNullString(dl.getValue(z,"bacodabi")).trim();
                    String codCab = DaoString.getNotNullString(dl.getValue(z,"bacodcab")).trim();
                    String numCC = DaoString.getNotNullString(dl.getValue(z,"clnumcor")).trim();
                    String cin = DaoString.getNotNullString(dl.getValue(z,"clcodcin")).trim();
                    String prefIban = DaoString.getNotNullString(dl.getValue(z,"cl__iban")).trim();
                    String codTras = DaoString.getNotNullString(dl.getValue(z,"clcodspe")).trim();
                    String codPorto = DaoString.getNotNullString(dl.getValue(z,"cl_porto")).trim();
                    String codVett = DaoString.getNotNullString(dl.getValue(z,"clcodvet")).trim();
                    String codAg1 = DaoString.getNotNullString(dl.getValue(z,"clcodag1")).trim();
                    String codAg2 = DaoString.getNotNullString(dl.getValue(z,"clcodag2")).trim();
                    Integer scadMese1 = (Integer)DaoNumeric.getNotNullNumber(dl.getValue(z,"cl1mescl"),0);
                    Integer scadMese2 = (Integer)DaoNumeric.getNotNullNumber(dl.getValue(z,"cl2mescl"),0);
                    Integer scadGG = (Integer)DaoNumeric.getNotNullNumber(dl.getValue(z,"clgiosca"),0);
                    String invioFatt = DaoString.getNotNullString(dl.getValue(z,"clinvema"));
                    // An empty e-mail sending flag becomes "N".
                    if (invioFatt.equals(""))
                        invioFatt = "N";

                    // A code "0" means none for agents, carrier and zone, and is stored as an
                    // empty string.
                    if (codAg1.equals("0"))
                        codAg1 = "";
                    if (codAg2.equals("0"))
                        codAg2 = "";
                    if (codVett.equals("0"))
                        codVett = "";
                    if (codZona.equals("0"))
                        codZona = "";

                    DaoQueryDML ins = new DaoQueryDML(p_conn,"CLIENTI");
                    ins.addField(new FieldValue("CL_FILTER",Types.VARCHAR,p_ditta));
                    ins.addField(new FieldValue("CL_CODICE",Types.VARCHAR,codice));
                    ins.addField(new FieldValue("CL_PDC",Types.VARCHAR,convertiContiPdc(conto)));
                    // VAT exemption and payment codes of 0 are stored as empty strings; other
                    // values as their decimal text.
                    ins.addField(new FieldValue("CL_CODESEIVA",Types.VARCHAR,codEse.equals(0) ? "" : codEse.toString()));
                    ins.addField(new FieldValue("CL_CODCONTROP",Types.VARCHAR,controp.trim()));
                    ins.addField(new FieldValue("CL_CODPAG",Types.VARCHAR,codPag.equals(0) ? "" : codPag.toString()));
                    // A list code X points at the level-2 node "X.X" that convAnaList creates.
                    ins.addField(new FieldValue("CL_CODLIST",Types.VARCHAR,codList.equals("") ? "" : (codList+"."+codList)));
                    ins.addField(new FieldValue("CL_CODLISTPERS",Types.VARCHAR,""));
                    ins.addField(new FieldValue("CL_CODSCON",Types.VARCHAR,""));
                    ins.addField(new FieldValue("CL_CODSCONPERS",Types.VARCHAR,""));
                    ins.addField(new FieldValue("CL_PARTITE",Types.VARCHAR,partite));
                    ins.addField(new FieldValue("CL_FATTDDT",Types.VARCHAR,tipFatt.equals("S") ? "S" : "N"));
                    ins.addField(new FieldValue("CL_STPPREZDDT",Types.VARCHAR,preBolla));
                    ins.addField(new FieldValue("CL_FATTDEST",Types.VARCHAR,"N"));
                    ins.addField(new FieldValue("CL_NOSPESEPAG",Types.VARCHAR,"N"));
                    ins.addField(new FieldValue("CL_CODCAT",Types.VARCHAR,codCat));
                    ins.addField(new FieldValue("CL_CODZONA",Types.VARCHAR,codZona ));
                    ins.addField(new FieldValue("CL_CODABI",Types.VARCHAR,codAbi));
                    ins.addField(new FieldValue("CL_CODCAB",Types.VARCHAR,codCab));
                    ins.addField(new FieldValue("CL_NUMCC",Types.VARCHAR,numCC));
                    ins.addField(new FieldValue("CL_CIN",Types.VARCHAR,cin));
                    ins.addField(new FieldValue("CL_PREFIBAN",Types.VARCHAR,prefIban));
                    // CalcIBanBBan assembles BBAN and IBAN from the IBAN prefix, CIN, ABI, CAB and
                    // account number read above.
                    CalcIBanBBan datiBanca = new CalcIBanBBan(prefIban,cin,codAbi,codCab,numCC);
                    ins.addField(new FieldValue("CL_BBAN",Types.VARCHAR,datiBanca.getBBan()));
                    ins.addField(new FieldValue("CL_IBAN",Types.VARCHAR,datiBanca.getIBan()));
                    ins.addField(new FieldValue("CL_IBANEST",Types.VARCHAR,""));                
                    ins.addField(new FieldValue("CL_BANCAZI",Types.VARCHAR,convertiContiPdc(DaoString.getNotNullString(dl.getValue(z,"basotcon")).trim())));
                    // A transport code of "0" leaves CL_CODTRASP out of the insert entirely.
                    if (!codTras.equals("0"))
                        ins.addField(new FieldValue("CL_CODTRASP",Types.VARCHAR,codTras));
                    ins.addField(new FieldValue("CL_CODPORTO",Types.VARCHAR,codPorto));
                    ins.addField(new FieldValue("CL_CODASPETTO",Types.VARCHAR,""));
                    ins.addField(new FieldValue("CL_CODVETT",Types.VARCHAR,codVett));
                    ins.addField(new FieldValue("CL_CODAGE1",Types.VARCHAR,codAg1));
                    ins.addField(new FieldValue("CL_CODAGE2",Types.VARCHAR,codAg2));
                    // The source client code is kept as the import code. convArtico finds clients
                    // through CL_CODIMPORT when linking customer article codes.
                    ins.addField(new FieldValue("CL_CODIMPORT",Types.VARCHAR,codice));
                    ins.addField(new FieldValue("CL_NOSCAD1",Types.INTEGER,scadMese1));
                    ins.addField(new FieldValue("CL_NOSCAD2",Types.INTEGER,scadMese2));
                    ins.addField(new FieldValue("CL_MASS_EMAIL",Types.VARCHAR,invioFatt));
                    ins.executeInsert();
                }
            }
            dqCli.close();
        }
        // Supplier detail pass. Here BA is joined on frcodban and supplies CL_BANCAZI's
        // counterpart FR_BANCAZI, while B is joined on frcodbab and supplies ABI and CAB.
        dqFor = new DaoQuery(conn,"SELECT F.*,B.bacodabi,B.bacodcab,BA.basotcon FROM for_nito F LEFT OUTER JOIN ban_che BA ON F.frcodban=BA.bacodban LEFT OUTER JOIN ban_che B ON F.frcodbab=B.bacodban");
        rs = dqFor.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            for (int z=0;z<dl.size();z++){
                String codice = DaoString.getNotNullString(dl.getValue(z,"frcodfor"));
                String conto = DaoString.getNotNullString(dl.getValue(z,"frgrucon"));
                String controp = DaoString.getNotNullString(dl.getValue(z,"frconacq"));
                Integer codEse = (Integer)DaoNumeric.getNotNullNumber(dl.getValue(z,"frcodiva"),0);
                Integer codPag = (Integer)DaoNumeric.getNotNullNumber(dl.getValue(z,"frcodpag"), 0);
                String codList = DaoString.getNotNullString(dl.getValue(z,"frnumlis")).trim();
                String partite = DaoString.getNotNullString(dl.getValue(z,"frpartsn"));
                String codAbi = DaoString.getNotNullString(dl.getValue(z,"bacodabi")).trim();
                String codCab = DaoString.getNotNullString(dl.getValue(z,"bacodcab")).trim();
                String numCC = DaoString.getNotNullString(dl.getValue(z,"frnumcor")).trim();
                String cin = DaoString.getNotNullString(dl.getValue(z,"frcodcin")).trim();
                String prefIban = DaoString.getNotNullString(dl.getValue(z,"fr__iban")).trim();
                String codPorto = DaoString.getNotNullString(dl.getValue(z,"fr_porto")).trim();
                String codVett = DaoString.getNotNullString(dl.getValue(z,"frcodvet")).trim();
                Integer scadMese1 = (Integer)DaoNumeric.getNotNullNumber(dl.getValue(z,"fr1mescl"),0);
                Integer scadMese2 = (Integer)DaoNumeric.getNotNullNumber(dl.getValue(z,"fr2mescl"),0);
                Integer scadGG = (Integer)DaoNumeric.getNotNullNumber(dl.getValue(z,"frgiosca"),0);

                // The untouched source code is kept as FR_CODIMPORT. convArtico resolves
                // AR_CODFORN and supplier article codes through it.
                String codImport= codice;
                // FR_CODICE is the subject code found through the padded source code, which may be
                // a client's subject when the partita IVA matched.
                codice = tabForSogg.get(DaoString.padl(codice, 7, '0'));
                
                DaoQueryDML ins = new DaoQueryDML(p_conn,"FORNITORI");
                ins.addField(new FieldValue("FR_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("FR_CODICE",Types.VARCHAR,codice));
                ins.addField(new FieldValue("FR_PDC",Types.VARCHAR,convertiContiPdc(conto)));
                // Unlike the client pass, a zero VAT exemption or payment code is stored as the
                // text "0".
                ins.addField(new FieldValue("FR_CODESEIVA",Types.VARCHAR,codEse.toString()));
                ins.addField(new FieldValue("FR_CODCONTROP",Types.VARCHAR,controp));
                ins.addField(new FieldValue("FR_CODPAG",Types.VARCHAR,codPag.toString()));
                ins.addField(new FieldValue("FR_CODLIST",Types.VARCHAR,codList.equals("") ? "" : (codList+"."+codList)));
                ins.addField(new FieldValue("FR_CODLISTPERS",Types.VARCHAR,""));
                ins.addField(new FieldValue("FR_CODSCON",Types.VARCHAR,""));
                ins.addField(new FieldValue("FR_CODSCONPERS",Types.VARCHAR,""));
                ins.addField(new FieldValue("FR_PARTITE",Types.VARCHAR,partite));
                ins.addField(new FieldValue("FR_FATTDDT",Types.VARCHAR,"N"));
                ins.addField(new FieldValue("FR_STPPREZDDT",Types.VARCHAR,"N"));
                ins.addField(new FieldValue("FR_FATTDEST",Types.VARCHAR,"N"));
                ins.addField(new FieldValue("FR_NOSPESEPAG",Types.VARCHAR,"N"));
                ins.addField(new FieldValue("FR_CODCAT",Types.VARCHAR,""));
                ins.addField(new FieldValue("FR_CODZONA",Types.VARCHAR,""));
                ins.addField(new FieldValue("FR_CODABI",Types.VARCHAR,codAbi));
                ins.addField(new FieldValue("FR_CODCAB",Types.VARCHAR,codCab));
                ins.addField(new FieldValue("FR_NUMCC",Types.VARCHAR,numCC));
                ins.addField(new FieldValue("FR_CIN",Types.VARCHAR,cin));
                ins.addField(new FieldValue("FR_PREFIBAN",Types.VARCHAR,prefIban));
                CalcIBanBBan datiBanca = new CalcIBanBBan(prefIban,cin,codAbi,codCab,numCC);
                ins.addField(new FieldValue("FR_BBAN",Types.VARCHAR,datiBanca.getBBan()));
                ins.addField(new FieldValue("FR_IBAN",Types.VARCHAR,datiBanca.getIBan()));
                ins.addField(new FieldValue("FR_IBANEST",Types.VARCHAR,""));                
                ins.addField(new FieldValue("FR_BANCAZI",Types.VARCHAR,convertiContiPdc(DaoString.getNotNullString(dl.getValue(z,"basotcon")).trim())));
                ins.addField(new FieldValue("FR_CODTRASP",Types.VARCHAR,""));
                ins.addField(new FieldValue("FR_CODPORTO",Types.VARCHAR,codPorto));
                ins.addField(new FieldValue("FR_CODASPETTO",Types.VARCHAR,""));
                ins.addField(new FieldValue("FR_CODVETT",Types.VARCHAR,codVett));
                ins.addField(new FieldValue("FR_CODIMPORT",Types.VARCHAR,codImport));
                ins.addField(new FieldValue("FR_NOSCAD1",Types.INTEGER,scadMese1));
                ins.addField(new FieldValue("FR_NOSCAD2",Types.INTEGER,scadMese2));
                ins.addField(new FieldValue("FR_NOSCADGG",Types.INTEGER,scadGG));
                // Insert flag passed to executeInsert, turned off when the duplicate check below
                // finds a supplier already stored under the same subject code.
                boolean eseguiEccezione = true;
                
                //CONTROLLO SE IL FORNITORE È GIÀ PRESENTE A DATABASE
                DaoQuery dd = new DaoQuery(p_conn, "SELECT COUNT(FR_CODICE) FROM FORNITORI WHERE FR_FILTER=? AND FR_CODICE=? ");
                dd.addParameter(1, p_ditta);
                dd.addParameter(2, codice);
                // The count query runs on the target. It finds rows written earlier in this loop,
                // such as a second source supplier mapped to the same client subject.
                Object[] row = dd.getRow();
                if (row!=null){
                    // A null count defaults to 1 here, and the result is cast to Long as the count
                    // query returns it.
                    if ((Long)DaoNumeric.getNotNullNumber(row[0],1)>0){
                        JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Verificare dati fornitore: "+
                        codImport+" "+DaoString.getNotNullString(dl.getValue(z,"frragsoc")+
                        "\n"+"Il fornitore è presente anche come cliente (in base a partita iva) ed è"+
                        "\npresente più volte nell'archivio fornitori di Ad Hoc (in base a partita iva)"),
                        "Attenzione",JOptionPane.WARNING_MESSAGE);
                        eseguiEccezione = false;
                    }    
                }
                dd.close();                
                // The insert still runs when a duplicate was found, with the flag set to false
                // after the warning.
                ins.executeInsert(eseguiEccezione);
            }
        }
        dqFor.close();
        // Stores progSogg as the SOGGETTI counter of the setup filter, so later subject numbering,
        // including a supplier-only rerun, continues after the highest code used.
        DaoQueryDML updSogg = new DaoQueryDML(p_conn,"SYS_COUNTER");
        updSogg.addKey(new KeyValue("CN_FILTER",Types.VARCHAR,daoMask1.getSetupFilter()));
        updSogg.addKey(new KeyValue("CN_ID",Types.VARCHAR,"SOGGETTI"));
        updSogg.addKey(new KeyValue("CN_HIDDENSERIE",Types.VARCHAR,""));
        updSogg.addKey(new KeyValue("CN_SERIE",Types.VARCHAR,""));
        updSogg.addField(new FieldValue("CN_COUNTER",Types.BIGINT,progSogg));
        updSogg.executeUpdate(true);
    }        
    
    /**
     * Converts dated price lists in two passes. The first creates one level-3 LISTINI row per
     * distinct list and start date, and records its new code in htList. The second copies every
     * price row into LISTINI_ART under the code found for its list and date.
     */
    private void convListini(Connection conn,boolean cancella) throws Exception{
        Calendar dtFin = new GregorianCalendar(2100,11,31);
        Hashtable<String,String> htList = new Hashtable<String, String>();
        // Level-3 codes are numbered with z+1 over this whole ordered result, not per list: pairs
        // (1,d1), (1,d2), (2,d1) give "1.1.1", "1.1.2" and "2.2.3".
        DaoQuery dq = new DaoQuery(conn,"SELECT DISTINCT licodlis,lidatatt FROM lis_tini ORDER BY licodlis, lidatatt");
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            if (cancella){
                DaoQueryDML del = new DaoQueryDML(p_conn,"LISTINI_ART");
                del.addKey(new KeyValue("LA_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
                // Only level-3 rows are removed, so the level-1 and level-2 nodes from convAnaList
                // survive a rerun of this step alone.
                del = new DaoQueryDML(p_conn,"LISTINI");
                del.addKey(new KeyValue("LS_FILTER",Types.VARCHAR,p_ditta));
                del.addKey(new KeyValue("LS_LIVELLO",Types.INTEGER,new Integer(3)));
                del.executeDelete();
            }
            for (int z=0;z<dl.size();z++){
                String codice = DaoString.getNotNullString(dl.getValue(z,"licodlis"));
                // The list's tabelle record is looked up by a key built from the code. Data
                // character 30 gives the VAT-inclusive flag, and with no record the flag stays
                // "N".
                DaoQuery dqLis = new DaoQuery(conn,"SELECT tb__dati FROM tabelle WHERE tbchiave='LISTI"+codice+"'");
                Object[] rowList = dqLis.getRow();
                String lordo = "N";
                if (rowList!=null){
                    String dataList = DaoString.getNotNullString(rowList[0]);
                    lordo = dataList.substring(30,31);
                }
                Date dtAtt = (Date)dl.getValue(z, "lidatatt");
                // The key joins list code and the date's toString(). The second pass rebuilds the
                // same key to find the level-3 code.
                String newCodList = codice+"."+codice+"."+new Integer(z+1).toString();
                htList.put(codice+"_"+dtAtt.toString(),newCodList );
                DaoQueryDML insList = new DaoQueryDML(p_conn,"LISTINI");
                insList.addField(new FieldValue("LS_FILTER",Types.VARCHAR,p_ditta));
                insList.addField(new FieldValue("LS_LIV1",Types.VARCHAR,codice));
                insList.addField(new FieldValue("LS_LIV2",Types.VARCHAR,codice));
                insList.addField(new FieldValue("LS_LIV3",Types.VARCHAR,new Integer(z+1).toString()));
                insList.addField(new FieldValue("LS_CODICE",Types.VARCHAR,newCodList));
                insList.addField(new FieldValue("LS_DESCR",Types.VARCHAR,"Listino "+codice+" dal "+dtAtt.toString()));
                insList.addField(new FieldValue("LS_TIPO_AV",Types.VARCHAR,"V"));
                insList.addField(new FieldValue("LS_TIPO_SP",Types.VARCHAR,"S"));
                insList.addField(new FieldValue("LS_VALUTA",Types.INTEGER,(Integer)DaoNumeric.getNotNullNumber(txtCodValAh.getValue(),0)));
                insList.addField(new FieldValue("LS_DATINI",Types.DATE,dtAtt));
                insList.addField(new FieldValue("LS_DATFIN",Types.DATE,dtFin.getTime()));
                insList.addField(new FieldValue("LS_CODLISTRIF",Types.VARCHAR,""));
                insList.addField(new FieldValue("LS_PERCLISTRIF",Types.DOUBLE,new Double(0)));
                insList.addField(new FieldValue("LS_NODO",Types.VARCHAR,"N"));                
                insList.addField(new FieldValue("LS_LIVELLO",Types.INTEGER,new Integer(3)));
                insList.addField(new FieldValue("LS_LORDOIVA",Types.VARCHAR,lordo));
                insList.addField(new FieldValue("LS_ARROTONDA",Types.DOUBLE,0D));
                insList.addField(new FieldValue("LS_COSTORIF",Types.VARCHAR,""));
                insList.addField(new FieldValue("LS_PERCCOSTORIF",Types.DOUBLE,0D));
                insList.addField(new FieldValue("LS_ARROTONDA_COSTI",Types.DOUBLE,0D));
                insList.executeInsert();
            }
        }
        dq.close();    
        // The join with art_icol only adds the primary unit. Price rows whose article is not in
        // the source article table are dropped by the inner join.
        dq = new DaoQuery(conn,"SELECT lis_tini.*,art_icol.arunmis1 FROM lis_tini INNER JOIN art_icol ON licodart=arcodart ORDER BY licodlis, licodart, lidatatt");
        rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            for (int z=0;z<dl.size();z++){
                String codice = DaoString.getNotNullString(dl.getValue(z,"licodlis"));
                String art = DaoString.getNotNullString(dl.getValue(z,"licodart"));
                String um = DaoString.getNotNullString(dl.getValue(z,"arunmis1"));
                Date dtAtt = (Date)dl.getValue(z, "lidatatt");
                Double sc1 = (Double)DaoNumeric.getNotNullNumber(dl.getValue(z,"liscont1"), 2);
                Double sc2 = (Double)DaoNumeric.getNotNullNumber(dl.getValue(z,"liscont2"), 2);                
                Double prezzo = (Double)DaoNumeric.getNotNullNumber(dl.getValue(z,"liprezzo"), 2);
                // A price row whose list and date pair was not created in the first pass gives
                // null here and is skipped.
                String codList = htList.get(codice+"_"+dtAtt.toString());
                if (codList!=null){
                    DaoQueryDML insLArt = new DaoQueryDML(p_conn,"LISTINI_ART");
                    insLArt.addField(new FieldValue("LA_FILTER",Types.VARCHAR,p_ditta));
                    insLArt.addField(new FieldValue("LA_CODICE",Types.VARCHAR,codList));
                    // The row number is the position in the whole joined result plus one, so it
                    // grows across all lists.
                    insLArt.addField(new FieldValue("LA_RIGA",Types.INTEGER,new Integer(z+1)));
                    insLArt.addField(new FieldValue("LA_CODART",Types.VARCHAR,art));
                    insLArt.addField(new FieldValue("LA_CODVAR1",Types.VARCHAR,""));
                    insLArt.addField(new FieldValue("LA_CODVAR2",Types.VARCHAR,""));
                    insLArt.addField(new FieldValue("LA_CODVAR3",Types.VARCHAR,""));
                    insLArt.addField(new FieldValue("LA_CODVAR4",Types.VARCHAR,""));
                    insLArt.addField(new FieldValue("LA_UM",Types.VARCHAR,um));
                    insLArt.addField(new FieldValue("LA_QTAMIN",Types.DOUBLE,new Double(0)));
                    insLArt.addField(new FieldValue("LA_QTAMAX",Types.DOUBLE,new Double(0)));
                    insLArt.addField(new FieldValue("LA_SCONTO1",Types.DOUBLE,sc1));
                    insLArt.addField(new FieldValue("LA_SCONTO2",Types.DOUBLE,sc2));
                    insLArt.addField(new FieldValue("LA_SCONTO3",Types.DOUBLE,new Double(0)));
                    insLArt.addField(new FieldValue("LA_PREZZO",Types.DOUBLE,prezzo));
                    insLArt.executeInsert();
                }
            }
        }
        dq.close();
    }
    
    /**
     * Converts source articles. For each article it writes the master row, an optional second
     * unit, detail, deposit data and a standard cost. It then adds internal barcodes and customer
     * or supplier article codes. Finally it shows the numbered list of distinct counter-entry
     * codes, whose positions become AR_IDCONTR.
     */
    private void convArtico(Connection conn,boolean cancella) throws Exception{
        
        // The distinct arsotric values, sorted, form the lookup list. An article's counter-entry
        // id is its 1-based position in this list.
        DaoList controp = new DaoList();DaoQuery cont = new DaoQuery(conn,"SELECT DISTINCT arsotric FROM art_icol ORDER BY 1");
        ResultSet rsCont = cont.executeQuery();
        if (rsCont!=null){
            controp = new DaoListDb(rsCont);
        }
        cont.close();
        
        // The quantity decimals from the system setup become AU_NDEC for every second unit of
        // measure.
        int nDecQta = daoMask1.getSysSetupProvider().getNumDecimalQta();
        
        DaoQuery dq = new DaoQuery(conn,"SELECT DISTINCT * FROM art_icol");
        ResultSet rs = dq.executeQuery();
        if (rs!=null){
            DaoList dl = new DaoListDb(rs);
            // Delete-first clears nine article tables for the company. ART_CODEST and ART_SALDI
            // are both deleted through a column named AS_FILTER.
            if (cancella){
                DaoQueryDML del = new DaoQueryDML(p_conn,"ART_ANAG");
                del.addKey(new KeyValue("AR_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
                del = new DaoQueryDML(p_conn,"ART_BCODE");
                del.addKey(new KeyValue("AB_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
                del = new DaoQueryDML(p_conn,"ART_CODEST");
                del.addKey(new KeyValue("AS_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
                del = new DaoQueryDML(p_conn,"ART_COSTI");
                del.addKey(new KeyValue("AC_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();
                del = new DaoQueryDML(p_conn,"ART_DATA");
                del.addKey(new KeyValue("AD_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();     
                del = new DaoQueryDML(p_conn,"ART_DETT");
                del.addKey(new KeyValue("AT_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();                
                del = new DaoQueryDML(p_conn,"ART_SALDI");
                del.addKey(new KeyValue("AS_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();                
                del = new DaoQueryDML(p_conn,"ART_UM");
                del.addKey(new KeyValue("AU_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();                
                del = new DaoQueryDML(p_conn,"ART_VAR");
                del.addKey(new KeyValue("AV_FILTER",Types.VARCHAR,p_ditta));
                del.executeDelete();                
            }
            for (int z=0;z<dl.size();z++){
                String codice = DaoString.getNotNullString(dl.getValue(z,"arcodart")).trim();
                String descr = DaoString.getNotNullString(dl.getValue(z,"ardesart")).trim();
                String descrSupp = DaoString.getNotNullString(dl.getValue(z,"ardessup")).trim();
                // With the space option, "Bolt" and "M6" become "Bolt M6"; without it, "BoltM6".
                // An empty supplementary description with the option leaves a trailing space.
                if (chkArticoSpaceDesSupp.getValue().equals("S")){
                  descr+=" "+descrSupp;
                }
                else
                  descr+=descrSupp;
                Integer codIva = (Integer)DaoNumeric.getNotNullNumber(dl.getValue(z,"arcodiva"),0);
                String inv = DaoString.getNotNullString(dl.getValue(z,"arflinve")).trim();
                String codAlter = DaoString.getNotNullString(dl.getValue(z,"arcodalt")).trim();
                String um2 = DaoString.getNotNullString(dl.getValue(z,"arunmis2")).trim();
                Double coeff = (Double)DaoNumeric.getNotNullNumber(dl.getValue(z,"armoltip"), 2);
                Double pNetto = (Double)DaoNumeric.getNotNullNumber(dl.getValue(z,"arpesnet"), 2);
                Double pLordo = (Double)DaoNumeric.getNotNullNumber(dl.getValue(z,"arpeslor"), 2);
                Double scoMin = (Double)DaoNumeric.getNotNullNumber(dl.getValue(z,"arscomin"), 2);
                Double scoMax = (Double)DaoNumeric.getNotNullNumber(dl.getValue(z,"arscomas"), 2);
                Double lotto = (Double)DaoNumeric.getNotNullNumber(dl.getValue(z,"arlotrio"), 2);
                Double ultcosto = (Double)DaoNumeric.getNotNullNumber(dl.getValue(z,"arultcos"), 2);
                
                // The source supplier code is matched against FR_CODIMPORT, which convCliFor
                // writes from the untrimmed source code. With no match, AR_CODFORN is empty.
                String codFornSMElettr = DaoString.getNotNullString(dl.getValue(z,"arcodfo1")).trim();
                String codForn = "";
                if (!codFornSMElettr.equals("")){
                    DaoQuery dqDecodForn = new DaoQuery(p_conn, "SELECT FR_CODICE FROM FORNITORI WHERE FR_FILTER = ? "+
                            " AND FR_CODIMPORT = ? ");

                    dqDecodForn.addParameter(1, p_ditta);
                    dqDecodForn.addParameter(2, codFornSMElettr);
                    Object[] row = dqDecodForn.getRow();
                    if (row!=null)
                        codForn = DaoString.getNotNullString(row[0]);
                }

                DaoQueryDML ins = new DaoQueryDML(p_conn,"ART_ANAG");
                ins.addField(new FieldValue("AR_FILTER",Types.VARCHAR,p_ditta));
                ins.addField(new FieldValue("AR_CODICE",Types.VARCHAR,codice));
                ins.addField(new FieldValue("AR_DESCR",Types.VARCHAR,descr));
                ins.addField(new FieldValue("AR_UM",Types.VARCHAR,DaoString.getNotNullString(dl.getValue(z,"arunmis1")).trim()));
                ins.addField(new FieldValue("AR_CODGRP",Types.VARCHAR,DaoString.getNotNullString(dl.getValue(z,"argrumer")).trim()));
                ins.addField(new FieldValue("AR_CODIVA",Types.VARCHAR,codIva.toString()));
                ins.addField(new FieldValue("AR_CODIVAACQ",Types.VARCHAR,codIva.toString()));
                ins.addField(new FieldValue("AR_CODMONO",Types.VARCHAR,""));

                // findRow searches column 0 of the counter-entry list. A value found at index 2
                // becomes id 3; a value not found gives 0.
                int id = controp.findRow(DaoString.getNotNullString(dl.getValue(z,"arsotric")).trim(),0);
                if (id!=-1)
                    ins.addField(new FieldValue("AR_IDCONTR",Types.INTEGER,new Integer(id+1)));
                else
                    ins.addField(new FieldValue("AR_IDCONTR",Types.INTEGER,0));
                ins.addField(new FieldValue("AR_ARTDESCR",Types.VARCHAR,"N"));
                
                // The inventory flag is inverted: "S" means the article keeps stock, so no-stock
                // is "N"; anything else gives "S".
                ins.addField(new FieldValue("AR_NOGIAC",Types.VARCHAR,inv.equals("S") ? "N" : "S"));
                ins.addField(new FieldValue("AR_NOINV",Types.VARCHAR,"N"));
                ins.addField(new FieldValue("AR_ELIMINATO",Types.VARCHAR,"N"));
                // A non-empty alternative code marks the article obsolete, records it as the new
                // code and stamps the current time as the obsolescence date.
                ins.addField(new FieldValue("AR_OBSOLETO",Types.VARCHAR,codAlter.equals("") ? "N" : "S"));
                if (!codAlter.equals(""))
                    ins.addField(new FieldValue("AR_DTOBSOL",Types.DATE,new java.util.Date()));
                ins.addField(new FieldValue("AR_NEWCOD",Types.VARCHAR,codAlter));
                ins.addField(new FieldValue("AR_CODFORN",Types.VARCHAR,codForn));
                ins.addField(new FieldValue("AR_CODVAR",Types.VARCHAR,""));
                ins.addField(new FieldValue("AR_TUTTEVAR",Types.VARCHAR,"N"));
                ins.addField(new FieldValue("AR_CHKGIAC",Types.VARCHAR,"A"));
                ins.addField(new FieldValue("AR_CHKDISPON",Types.VARCHAR,"A"));
                ins.addField(new FieldValue("AR_NOTE",Types.VARCHAR,DaoString.getNotNullString(dl.getValue(z,"ar__note")).trim()));
                ins.executeInsert();
                // A second unit of measure gets its own ART_UM row with the conversion factor
                // armoltip.
                if (!um2.equals("")){
                    DaoQueryDML insUm = new DaoQueryDML(p_conn,"ART_UM");
                    insUm.addField(new FieldValue("AU_FILTER",Types.VARCHAR,p_ditta));
                    insUm.addField(new FieldValue("AU_CODICE",Types.VARCHAR,codice));
                    insUm.addField(new FieldValue("AU_UM",Types.VARCHAR,um2));
                    insUm.addField(new FieldValue("AU_NOTE",Types.VARCHAR,""));
                    insUm.addField(new FieldValue("AU_COEFF",Types.DOUBLE,coeff));
                    insUm.addField(new FieldValue("AU_NDEC",Types.INTEGER,new Integer(nDecQta)));
                    insUm.addField(new FieldValue("AU_AUTOUM",Types.VARCHAR,"N"));
                    insUm.executeInsert();
                }
                DaoQueryDML insDett = new DaoQueryDML(p_conn,"ART_DETT");
                insDett.addField(new FieldValue("AT_FILTER",Types.VARCHAR,p_ditta));
                insDett.addField(new FieldValue("AT_CODART",Types.VARCHAR,codice));
                insDett.addField(new FieldValue("AT_CODVAR1",Types.VARCHAR,""));
                insDett.addField(new FieldValue("AT_CODVAR2",Types.VARCHAR,""));
                insDett.addField(new FieldValue("AT_CODVAR3",Types.VARCHAR,""));
                insDett.addField(new FieldValue("AT_CODVAR4",Types.VARCHAR,""));
                insDett.addField(new FieldValue("AT_PESONETTO",Types.DOUBLE,new Double(pNetto)));
                insDett.addField(new FieldValue("AT_PESOLORDO",Types.DOUBLE,new Double(pLordo)));
                insDett.addField(new FieldValue("AT_LUNG",Types.DOUBLE,new Double(0)));
                insDett.addField(new FieldValue("AT_LARGH",Types.DOUBLE,new Double(0)));
                insDett.addField(new FieldValue("AT_ALTEZZA",Types.DOUBLE,new Double(0)));
                insDett.executeInsert();
                DaoQueryDML insData = new DaoQueryDML(p_conn,"ART_DATA");
                insData.addField(new FieldValue("AD_FILTER",Types.VARCHAR,p_ditta));
                insData.addField(new FieldValue("AD_CODART",Types.VARCHAR,codice));
                insData.addField(new FieldValue("AD_CODVAR1",Types.VARCHAR,""));
                insData.addField(new FieldValue("AD_CODVAR2",Types.VARCHAR,""));
                insData.addField(new FieldValue("AD_CODVAR3",Types.VARCHAR,""));
                insData.addField(new FieldValue("AD_CODVAR4",Types.VARCHAR,""));
                // Every article's stock data is placed in the main deposit taken from the settings
                // tab.
                insData.addField(new FieldValue("AD_CODDEP",Types.VARCHAR,DaoString.getNotNullString(txtDeposito.getValue())));
                insData.addField(new FieldValue("AD_SCOMIN",Types.DOUBLE,new Double(scoMin)));
                insData.addField(new FieldValue("AD_SCOMAX",Types.DOUBLE,new Double(scoMax)));
                insData.addField(new FieldValue("AD_LOTTORIOR",Types.DOUBLE,new Double(lotto)));
                insData.executeInsert();                
                // The last cost is stored through the MaEnArticoloCosto entity under cost code
                // "STD", with empty variant columns, rather than through DaoQueryDML like the
                // other rows.
                MaEnArticoloCosto costo = new MaEnArticoloCosto(codice,"STD");
                costo.SetField("AC_CODART",codice);
                costo.SetField("AC_CODCOSTO","STD");
                costo.SetField("AC_COSTO",ultcosto);
                costo.SetField("AC_CODVAR1","");
                costo.SetField("AC_CODVAR2","");
                costo.SetField("AC_CODVAR3","");
                costo.SetField("AC_CODVAR4","");
                costo.Save();                
            }
        }
        dq.close();
        // Internal barcodes are those with brflgclf 'I'. The join with art_icol supplies the
        // primary unit stored with each barcode.
        DaoQuery dqBCode = new DaoQuery(conn,"SELECT bar_code.*,art_icol.arunmis1 FROM bar_code INNER JOIN art_icol ON arcodart=brcodart WHERE brflgclf='I'");
        ResultSet rsBCode = dqBCode.executeQuery();
        if (rsBCode!=null){
            DaoList dlBCode = new DaoListDb(rsBCode);
            String oldCodice="";
            int nRiga = 0;
            for (int z=0;z<dlBCode.size();z++){
                String codice = DaoString.getNotNullString(dlBCode.getValue(z,"brcodart")).trim();
                String bcode = DaoString.getNotNullString(dlBCode.getValue(z,"brcodbar")).trim();
                String um = DaoString.getNotNullString(dlBCode.getValue(z,"arunmis1")).trim();
                String stp = DaoString.getNotNullString(dlBCode.getValue(z,"brflstam")).trim();
                // The row counter restarts when the article code differs from the previous row's,
                // so consecutive barcodes of one article are numbered 1, 2, 3.
                if (!codice.equals(oldCodice)){
                    nRiga = 0;
                    oldCodice=codice;
                }
                nRiga++;
                DaoQueryDML insBCode = new DaoQueryDML(p_conn,"ART_BCODE");
                insBCode.addField(new FieldValue("AB_FILTER",Types.VARCHAR,p_ditta));
                insBCode.addField(new FieldValue("AB_CODART",Types.VARCHAR,codice));
                insBCode.addField(new FieldValue("AB_CODVAR1",Types.VARCHAR,""));
                insBCode.addField(new FieldValue("AB_CODVAR2",Types.VARCHAR,""));
                insBCode.addField(new FieldValue("AB_CODVAR3",Types.VARCHAR,""));
                insBCode.addField(new FieldValue("AB_CODVAR4",Types.VARCHAR,""));
                insBCode.addField(new FieldValue("AB_RIGA",Types.INTEGER,new Integer(nRiga)));
                insBCode.addField(new FieldValue("AB_CODBAR",Types.VARCHAR,bcode));
                insBCode.addField(new FieldValue("AB_UM",Types.VARCHAR,um));
                // All converted barcodes get the barcode type code from the settings tab.
                insBCode.addField(new FieldValue("AB_CODTIPO",Types.VARCHAR,DaoString.getNotNullString(txtCodNoBCode.getValue())));
                insBCode.addField(new FieldValue("AB_STAMPA",Types.VARCHAR,stp));
                insBCode.addField(new FieldValue("AB_WEB",Types.VARCHAR,"N"));
                insBCode.executeInsert();
            }
        }
        dqBCode.close();
        //Articoli Clienti/fornitori
        DaoQuery dqCF = new DaoQuery(conn,"SELECT bar_code.*,art_icol.arunmis1 FROM bar_code INNER JOIN art_icol ON arcodart=brcodart WHERE brflgclf<>'I'");
        ResultSet rsCF = dqCF.executeQuery();
        if (rsCF!=null){
            DaoList dlCF = new DaoListDb(rsCF);
            for (int z=0;z<dlCF.size();z++){
                String codice = DaoString.getNotNullString(dlCF.getValue(z,"brcodart")).trim();
                String tipo = DaoString.getNotNullString(dlCF.getValue(z,"brflgclf")).trim();
                String codCF = DaoString.getNotNullString(dlCF.getValue(z, "brclifor")).trim();
                String bcode = DaoString.getNotNullString(dlCF.getValue(z, "brcodbar")).trim();
                DaoQueryDML indCF = new DaoQueryDML(p_conn,"ART_CODEST");
                indCF.addField(new FieldValue("AS_FILTER",Types.VARCHAR,p_ditta));
                indCF.addField(new FieldValue("AS_CODART",Types.VARCHAR,codice));
                indCF.addField(new FieldValue("AS_CODVAR1",Types.VARCHAR,""));
                indCF.addField(new FieldValue("AS_CODVAR2",Types.VARCHAR,""));
                indCF.addField(new FieldValue("AS_CODVAR3",Types.VARCHAR,""));
                indCF.addField(new FieldValue("AS_CODVAR4",Types.VARCHAR,""));
                
                boolean ok_import = true;
                
                // The client is found by CL_CODIMPORT equal to the trimmed brclifor. With no
                // match, ok_import stays false and the row is not inserted.
                if (tipo.equals("C")){
                    DaoQuery cercaSogg = new DaoQuery(p_conn,"SELECT CL_CODICE FROM CLIENTI WHERE CL_FILTER=? AND CL_CODIMPORT=? ");
                    cercaSogg.addParameter(1,p_ditta);
                    cercaSogg.addParameter(2,codCF);
                    Object[] row = cercaSogg.getRow();
                    if (row!=null)
                        indCF.addField(new FieldValue("AS_CODSOGG",Types.VARCHAR,DaoString.getNotNullString(row[0])));
                    else
                        ok_import = false;
                    cercaSogg.close();
                }    
                else{
                    DaoQuery cercaSogg = new DaoQuery(p_conn,"SELECT FR_CODICE FROM FORNITORI WHERE FR_FILTER=? AND FR_CODIMPORT=? ");
                    cercaSogg.addParameter(1,p_ditta);
                    cercaSogg.addParameter(2,codCF);
                    Object[] row = cercaSogg.getRow();
                    if (row!=null)
                        indCF.addField(new FieldValue("AS_CODSOGG",Types.VARCHAR,DaoString.getNotNullString(row[0])));
                    else
                        ok_import = false;
                    cercaSogg.close();
                }
                indCF.addField(new FieldValue("AS_CODARTEST",Types.VARCHAR,bcode));
                indCF.addField(new FieldValue("AS_DESCREST",Types.VARCHAR,""));
                indCF.addField(new FieldValue("AS_STAMPA",Types.VARCHAR,"N"));
                // Rows whose partner could not be resolved are dropped silently.
                if (ok_import)
                  indCF.executeInsert();
            }
        }        
        dqCF.close();
        
      // A leading column is inserted and filled with 1, 2, 3 …, so the displayed numbers match the
      // AR_IDCONTR values assigned above.
      controp.insertColumn(0, "num", new Integer(0));
      for (int z=0; z<controp.size(); z++){
          controp.setValue(z, 0, new Integer(z+1));
      }        
      // The window shows the list under the column headers "N." and "Contropartita", so the user
      // can map each id to a real counter-entry.
      DaoShowData s = new DaoShowData(daoMask1.getMainFrame(),true,conn,daoMask1.getSetupFilter());
      s.setTitle("Elenco di tutte le contropartite determinate");
      s.addColumnDefinition(new DaoTableColumnDefinition("N.", 50, "NUMERIC_INTEGER"));
      s.addColumnDefinition(new DaoTableColumnDefinition("Contropartita", 100, "TEXT"));
      s.setData(controp);
      s.setVisible(true, true);
    }
    
    /**
     * Entry point of the background work. It fixes the company filter and target connection in the
     * fields that every conv method reads, saves the settings and runs the import. Any Exception
     * from these calls ends up in one message on the main frame.
     */
    private void esegui(){
            try{
            p_ditta = daoMask1.getSetupFilter();
            p_conn = daoMask1.getConnection();
            // The settings are saved before importing, so they persist even if a later step fails.
            salvaImpostazioni();
            importa();
        }
        catch (Exception ex){
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
        }
        
    }
        
}

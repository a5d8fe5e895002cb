/*
 * Records one accounting journal entry (BaDaPrimanota) for a fixed list of invoices held in code,
 * each tied to a bank account code and an amount. The user gives the path of an Access database.
 * Pressing the button runs elabora, which reads invoice-to-client pairs from that database through
 * UCanAccess and maps each client code to an Atlantis client through TmsPrUtils. It then finds
 * that client's account with BaEnCliente and adds a credit row for it, plus one debit row with the
 * bank total each time the bank code changes. All of this runs inside a single DaoSafeTransaction,
 * committed at the end or rolled back on any Throwable.
 */
package it.dao.atlantis.personal.tms.dialog;

import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.personal.tms.proc.TmsPrUtils;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Internal frame with a path field and one button; the frame keeps no state between runs except
 * the Swing components, so every press rebuilds all maps and the whole entry from the start.
 */
public class TmsMkImpSaldiCli extends javax.swing.JInternalFrame {

    /** Creates new form TmsMkImpSaldiCli */
    public TmsMkImpSaldiCli() {
        // Builds and wires every component before the frame is shown, so the mask events and the
        // button find txtDB and daoMask1 already set.
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
//GEN-BEGIN:initComponents
    private void initComponents() {
        // The four components are created before any listener or layout call, because the layout
        // below and the handlers refer to these fields.
        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        txtDB = new it.dao.beans.DaoEdit();
        jButton1 = new javax.swing.JButton();

        // The mask's own OK button is hidden: processing starts only from jButton1, and the OK
        // callbacks below are empty anyway.
        daoMask1.setShowOkButton(false);
        // Of the mask callbacks, only ready and cancel forward to a handler; search, load and the
        // OK events do nothing on this form.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
                daoMask1DaoEventReady(evt);
            }
        });

        jLabel1.setText("DB");

        jButton1.setText("Elabora");
        // The button's action listener is the only path into elabora.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // Horizontally, the label has a fixed width of 84 and the path field stretches to fill the
        // rest; the button sits alone on a second row with a fixed left gap.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 84, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDB, javax.swing.GroupLayout.DEFAULT_SIZE, 591, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addGap(292, 292, 292)
                .addComponent(jButton1)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, label and field share a baseline row, and the button is placed below it.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButton1)
                .addContainerGap())
        );

        // The mask fills the frame's centre, and pack then sizes the frame to the layout's
        // preferred sizes.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /**
     * When the mask reports ready, the path field gets a default value; the user can overwrite it,
     * since elabora reads txtDB only when the button is pressed.
     */
    private void daoMask1DaoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {//GEN-FIRST:event_daoMask1DaoEventReady
        txtDB.setValue("d:\\utente\\Sorgenti\\java\\atlantis_clienti\\tms\\atlantis\\access\\122016.mdb");
    }//GEN-LAST:event_daoMask1DaoEventReady

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Cancel on the mask closes this internal frame without touching any database.
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Runs synchronously in the Swing event thread, so the window stays unresponsive until the
        // whole import has committed or rolled back.
        elabora();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Matches each listed invoice to an Atlantis client and builds one balanced journal entry in
     * which every bank group gets a debit row equal to the sum of its client credit rows. A single
     * failed lookup aborts the whole entry.
     */
    private void elabora() {
      
        //Fatture da incassare con conto ed importi
        LinkedHashMap<String,String[]> data = new LinkedHashMap<String,String[]>();
        //#1. 0145017
        data.put("79293",new String[] {"0145017","38"});
        // Key is the invoice number, which must match FatturaNumero as read from Access; the value
        // holds the bank code and a whole-number amount as text. Entries are added grouped by bank
        // code, and LinkedHashMap keeps that order, which the loop below needs to emit one debit
        // per group. A repeated key would replace the value but keep its first position.
        data.put("79324",new String[] {"0145017","41"});
        data.put("79335",new String[] {"0145017","45"});
        data.put("79339",new String[] {"0145017","37"});
        data.put("79349",new String[] {"0145017","32"});
        data.put("79368",new String[] {"0145017","546"});
        data.put("79376",new String[] {"0145017","239"});
        data.put("79393",new String[] {"0145017","77"});
        data.put("79404",new String[] {"0145017","242"});
        data.put("79409",new String[] {"0145017","12"});
        data.put("79413",new String[] {"0145017","91"});
        data.put("79439",new String[] {"0145017","62"});
        data.put("79442",new String[] {"0145017","123"});
        data.put("79443",new String[] {"0145017","27"});
        data.put("79456",new String[] {"0145017","59"});
        data.put("79461",new String[] {"0145017","89"});
        data.put("79565",new String[] {"0145017","18"});
        data.put("79575",new String[] {"0145017","26"});
        data.put("79581",new String[] {"0145017","106"});
        data.put("79585",new String[] {"0145017","2629"});
        data.put("79587",new String[] {"0145017","23"});
        data.put("79594",new String[] {"0145017","429"});
        //#2. 0145018
        data.put("79263",new String[] {"0145018","37"});
        data.put("79307",new String[] {"0145018","62"});
        data.put("79310",new String[] {"0145018","50"});
        data.put("79314",new String[] {"0145018","52"});
        data.put("79329",new String[] {"0145018","58"});
        data.put("79370",new String[] {"0145018","183"});
        data.put("79371",new String[] {"0145018","120"});
        data.put("79399",new String[] {"0145018","20"});
        data.put("79403",new String[] {"0145018","12"});
        data.put("79406",new String[] {"0145018","42"});
        data.put("79426",new String[] {"0145018","20"});
        data.put("79435",new String[] {"0145018","254"});
        data.put("79462",new String[] {"0145018","196"});
        data.put("79477",new String[] {"0145018","14"});
        data.put("79499",new String[] {"0145018","39"});
        data.put("79508",new String[] {"0145018","178"});
        data.put("79509",new String[] {"0145018","193"});
        data.put("79511",new String[] {"0145018","38"});
        data.put("79523",new String[] {"0145018","32"});
        data.put("79536",new String[] {"0145018","689"});
        data.put("79537",new String[] {"0145018","26"});
        data.put("79560",new String[] {"0145018","125"});
        //#3. 0145020
        data.put("79261",new String[] {"0145020","194"});
        data.put("79270",new String[] {"0145020","27"});
        data.put("79275",new String[] {"0145020","36"});
        data.put("79278",new String[] {"0145020","82"});
        data.put("79280",new String[] {"0145020","188"});
        data.put("79282",new String[] {"0145020","482"});
        data.put("79284",new String[] {"0145020","42"});
        data.put("79289",new String[] {"0145020","51"});
        data.put("79292",new String[] {"0145020","112"});
        data.put("79294",new String[] {"0145020","62"});
        data.put("79297",new String[] {"0145020","12"});
        // An amount of "0" still yields a client credit row of 0.0 and adds nothing to the bank
        // total.
        data.put("79301",new String[] {"0145020","0"});
        data.put("79303",new String[] {"0145020","173"});
        data.put("79304",new String[] {"0145020","140"});
        data.put("79306",new String[] {"0145020","55"});
        data.put("79318",new String[] {"0145020","1"});
        data.put("79320",new String[] {"0145020","43"});
        data.put("79325",new String[] {"0145020","36"});
        data.put("79326",new String[] {"0145020","49"});
        data.put("79327",new String[] {"0145020","38"});
        data.put("79328",new String[] {"0145020","21"});
        data.put("79331",new String[] {"0145020","53"});
        data.put("79337",new String[] {"0145020","20"});
        data.put("79338",new String[] {"0145020","17"});
        data.put("79345",new String[] {"0145020","40"});
        data.put("79346",new String[] {"0145020","66"});
        data.put("79347",new String[] {"0145020","34"});
        data.put("79348",new String[] {"0145020","60"});
        data.put("79352",new String[] {"0145020","60"});
        data.put("79353",new String[] {"0145020","149"});
        data.put("79356",new String[] {"0145020","223"});
        data.put("79357",new String[] {"0145020","30"});
        data.put("79359",new String[] {"0145020","116"});
        data.put("79361",new String[] {"0145020","54"});
        data.put("79365",new String[] {"0145020","121"});
        data.put("79366",new String[] {"0145020","48"});
        data.put("79367",new String[] {"0145020","549"});
        data.put("79372",new String[] {"0145020","71"});
        data.put("79374",new String[] {"0145020","300"});
        data.put("79378",new String[] {"0145020","32"});
        data.put("79380",new String[] {"0145020","559"});
        data.put("79383",new String[] {"0145020","226"});
        data.put("79384",new String[] {"0145020","4"});
        data.put("79385",new String[] {"0145020","101"});
        data.put("79389",new String[] {"0145020","37"});
        data.put("79395",new String[] {"0145020","12"});
        data.put("79396",new String[] {"0145020","34"});
        data.put("79397",new String[] {"0145020","87"});
        data.put("79401",new String[] {"0145020","78"});
        data.put("79402",new String[] {"0145020","59"});
        data.put("79405",new String[] {"0145020","84"});
        data.put("79408",new String[] {"0145020","68"});
        data.put("79410",new String[] {"0145020","122"});
        data.put("79411",new String[] {"0145020","117"});
        data.put("79412",new String[] {"0145020","72"});
        data.put("79414",new String[] {"0145020","213"});
        data.put("79415",new String[] {"0145020","81"});
        data.put("79416",new String[] {"0145020","8"});
        data.put("79418",new String[] {"0145020","134"});
        data.put("79419",new String[] {"0145020","96"});
        data.put("79420",new String[] {"0145020","103"});
        data.put("79421",new String[] {"0145020","104"});
        data.put("79431",new String[] {"0145020","204"});
        data.put("79433",new String[] {"0145020","181"});
        data.put("79445",new String[] {"0145020","76"});
        data.put("79451",new String[] {"0145020","33"});
        data.put("79452",new String[] {"0145020","39"});
        data.put("79454",new String[] {"0145020","15"});
        data.put("79460",new String[] {"0145020","115"});
        data.put("79463",new String[] {"0145020","90"});
        data.put("79467",new String[] {"0145020","12"});
        data.put("79470",new String[] {"0145020","40"});
        data.put("79471",new String[] {"0145020","67"});
        data.put("79474",new String[] {"0145020","114"});
        data.put("79475",new String[] {"0145020","669"});
        data.put("79480",new String[] {"0145020","132"});
        data.put("79482",new String[] {"0145020","39"});
        data.put("79484",new String[] {"0145020","130"});
        data.put("79490",new String[] {"0145020","58"});
        data.put("79494",new String[] {"0145020","94"});
        data.put("79495",new String[] {"0145020","1287"});
        data.put("79496",new String[] {"0145020","360"});
        data.put("79498",new String[] {"0145020","71"});
        data.put("79506",new String[] {"0145020","115"});
        data.put("79510",new String[] {"0145020","12"});
        data.put("79512",new String[] {"0145020","121"});
        data.put("79513",new String[] {"0145020","165"});
        data.put("79516",new String[] {"0145020","605"});
        data.put("79521",new String[] {"0145020","104"});
        data.put("79524",new String[] {"0145020","137"});
        data.put("79525",new String[] {"0145020","50"});
        data.put("79532",new String[] {"0145020","125"});
        data.put("79534",new String[] {"0145020","34"});
        data.put("79535",new String[] {"0145020","161"});
        data.put("79543",new String[] {"0145020","108"});
        data.put("79545",new String[] {"0145020","216"});
        data.put("79553",new String[] {"0145020","123"});
        data.put("79557",new String[] {"0145020","47"});
        data.put("79572",new String[] {"0145020","75"});
        data.put("79573",new String[] {"0145020","78"});
        data.put("79574",new String[] {"0145020","271"});
        data.put("79579",new String[] {"0145020","535"});
        //#6. 0145021
        data.put("79272",new String[] {"0145021","14"});
        data.put("79273",new String[] {"0145021","13"});
        data.put("79283",new String[] {"0145021","67"});
        data.put("79308",new String[] {"0145021","129"});
        data.put("79343",new String[] {"0145021","71"});
        data.put("79455",new String[] {"0145021","114"});
        data.put("79459",new String[] {"0145021","56"});
        data.put("79479",new String[] {"0145021","54"});
        data.put("79485",new String[] {"0145021","40"});
        data.put("79488",new String[] {"0145021","37"});
        data.put("79544",new String[] {"0145021","1804"});
        data.put("79551",new String[] {"0145021","2639"});
        data.put("79570",new String[] {"0145021","346"});
        data.put("79577",new String[] {"0145021","17"});
        data.put("79598",new String[] {"0145021","62"});
        //#7. 0145022
        data.put("79259",new String[] {"0145022","116"});
        data.put("79262",new String[] {"0145022","64"});
        data.put("79264",new String[] {"0145022","73"});
        data.put("79265",new String[] {"0145022","124"});
        data.put("79267",new String[] {"0145022","692"});
        data.put("79269",new String[] {"0145022","5"});
        data.put("79277",new String[] {"0145022","139"});
        data.put("79285",new String[] {"0145022","21"});
        data.put("79291",new String[] {"0145022","40"});
        data.put("79296",new String[] {"0145022","27"});
        data.put("79298",new String[] {"0145022","35"});
        data.put("79302",new String[] {"0145022","189"});
        data.put("79309",new String[] {"0145022","33"});
        data.put("79311",new String[] {"0145022","211"});
        data.put("79313",new String[] {"0145022","75"});
        data.put("79315",new String[] {"0145022","32"});
        data.put("79316",new String[] {"0145022","46"});
        data.put("79317",new String[] {"0145022","12"});
        data.put("79323",new String[] {"0145022","117"});
        data.put("79332",new String[] {"0145022","111"});
        data.put("79333",new String[] {"0145022","11"});
        data.put("79336",new String[] {"0145022","87"});
        data.put("79341",new String[] {"0145022","118"});
        data.put("79342",new String[] {"0145022","59"});
        data.put("79355",new String[] {"0145022","92"});
        data.put("79363",new String[] {"0145022","142"});
        data.put("79364",new String[] {"0145022","36"});
        data.put("79381",new String[] {"0145022","39"});
        data.put("79387",new String[] {"0145022","123"});
        data.put("79388",new String[] {"0145022","39"});
        data.put("79390",new String[] {"0145022","62"});
        data.put("79391",new String[] {"0145022","45"});
        data.put("79392",new String[] {"0145022","43"});
        data.put("79394",new String[] {"0145022","6"});
        data.put("79398",new String[] {"0145022","31"});
        data.put("79407",new String[] {"0145022","44"});
        data.put("79422",new String[] {"0145022","89"});
        data.put("79423",new String[] {"0145022","37"});
        data.put("79429",new String[] {"0145022","40"});
        data.put("79437",new String[] {"0145022","21"});
        data.put("79441",new String[] {"0145022","179"});
        data.put("79446",new String[] {"0145022","62"});
        data.put("79449",new String[] {"0145022","195"});
        data.put("79450",new String[] {"0145022","51"});
        data.put("79457",new String[] {"0145022","101"});
        data.put("79466",new String[] {"0145022","139"});
        data.put("79476",new String[] {"0145022","23"});
        data.put("79497",new String[] {"0145022","100"});
        data.put("79504",new String[] {"0145022","547"});
        data.put("79507",new String[] {"0145022","81"});
        data.put("79518",new String[] {"0145022","219"});
        data.put("79520",new String[] {"0145022","244"});
        data.put("79522",new String[] {"0145022","1994"});
        data.put("79527",new String[] {"0145022","123"});
        data.put("79528",new String[] {"0145022","150"});
        data.put("79531",new String[] {"0145022","92"});
        data.put("79533",new String[] {"0145022","68"});
        data.put("79538",new String[] {"0145022","40"});
        data.put("79541",new String[] {"0145022","161"});
        data.put("79547",new String[] {"0145022","63"});
        data.put("79550",new String[] {"0145022","132"});
        data.put("79554",new String[] {"0145022","270"});
        data.put("79556",new String[] {"0145022","190"});
        data.put("79558",new String[] {"0145022","296"});
        data.put("79563",new String[] {"0145022","12"});
        data.put("79567",new String[] {"0145022","129"});
        data.put("79568",new String[] {"0145022","109"});
        data.put("79569",new String[] {"0145022","214"});
        data.put("79571",new String[] {"0145022","45"});
        data.put("79582",new String[] {"0145022","62"});
        data.put("79583",new String[] {"0145022","40"});
        data.put("79584",new String[] {"0145022","60"});
        data.put("79590",new String[] {"0145022","86"});
        data.put("79592",new String[] {"0145022","98"});
        data.put("79599",new String[] {"0145022","1010"});
        //#8. 0145024
        data.put("79260",new String[] {"0145024","100"});
        data.put("79266",new String[] {"0145024","111"});
        data.put("79268",new String[] {"0145024","27"});
        data.put("79271",new String[] {"0145024","129"});
        data.put("79274",new String[] {"0145024","48"});
        data.put("79276",new String[] {"0145024","48"});
        data.put("79279",new String[] {"0145024","292"});
        data.put("79281",new String[] {"0145024","34"});
        data.put("79286",new String[] {"0145024","178"});
        data.put("79287",new String[] {"0145024","15"});
        data.put("79288",new String[] {"0145024","118"});
        data.put("79290",new String[] {"0145024","1179"});
        data.put("79295",new String[] {"0145024","40"});
        data.put("79300",new String[] {"0145024","28"});
        data.put("79305",new String[] {"0145024","60"});
        data.put("79312",new String[] {"0145024","38"});
        data.put("79319",new String[] {"0145024","195"});
        data.put("79322",new String[] {"0145024","427"});
        data.put("79330",new String[] {"0145024","61"});
        data.put("79334",new String[] {"0145024","15"});
        data.put("79340",new String[] {"0145024","12"});
        data.put("79344",new String[] {"0145024","91"});
        data.put("79350",new String[] {"0145024","82"});
        data.put("79351",new String[] {"0145024","28"});
        data.put("79354",new String[] {"0145024","20"});
        data.put("79358",new String[] {"0145024","1547"});
        data.put("79360",new String[] {"0145024","21"});
        data.put("79362",new String[] {"0145024","53"});
        data.put("79375",new String[] {"0145024","756"});
        data.put("79379",new String[] {"0145024","50"});
        data.put("79382",new String[] {"0145024","39"});
        data.put("79386",new String[] {"0145024","177"});
        data.put("79400",new String[] {"0145024","168"});
        data.put("79417",new String[] {"0145024","172"});
        data.put("79424",new String[] {"0145024","89"});
        data.put("79425",new String[] {"0145024","22"});
        data.put("79427",new String[] {"0145024","85"});
        data.put("79428",new String[] {"0145024","269"});
        data.put("79432",new String[] {"0145024","151"});
        data.put("79434",new String[] {"0145024","122"});
        data.put("79436",new String[] {"0145024","50"});
        data.put("79438",new String[] {"0145024","120"});
        data.put("79440",new String[] {"0145024","116"});
        data.put("79447",new String[] {"0145024","225"});
        data.put("79448",new String[] {"0145024","495"});
        data.put("79453",new String[] {"0145024","136"});
        data.put("79458",new String[] {"0145024","73"});
        data.put("79464",new String[] {"0145024","107"});
        data.put("79465",new String[] {"0145024","48"});
        data.put("79468",new String[] {"0145024","214"});
        data.put("79469",new String[] {"0145024","163"});
        data.put("79472",new String[] {"0145024","472"});
        data.put("79473",new String[] {"0145024","187"});
        data.put("79481",new String[] {"0145024","1328"});
        data.put("79483",new String[] {"0145024","169"});
        data.put("79486",new String[] {"0145024","136"});
        data.put("79487",new String[] {"0145024","30"});
        data.put("79489",new String[] {"0145024","34"});
        data.put("79491",new String[] {"0145024","161"});
        data.put("79493",new String[] {"0145024","231"});
        data.put("79500",new String[] {"0145024","383"});
        data.put("79501",new String[] {"0145024","255"});
        data.put("79502",new String[] {"0145024","194"});
        data.put("79503",new String[] {"0145024","57"});
        data.put("79505",new String[] {"0145024","123"});
        data.put("79514",new String[] {"0145024","112"});
        data.put("79519",new String[] {"0145024","46"});
        data.put("79526",new String[] {"0145024","118"});
        data.put("79529",new String[] {"0145024","20"});
        data.put("79530",new String[] {"0145024","1741"});
        data.put("79539",new String[] {"0145024","60"});
        data.put("79540",new String[] {"0145024","334"});
        data.put("79542",new String[] {"0145024","111"});
        data.put("79546",new String[] {"0145024","100"});
        data.put("79548",new String[] {"0145024","50"});
        data.put("79549",new String[] {"0145024","146"});
        data.put("79552",new String[] {"0145024","40"});
        data.put("79555",new String[] {"0145024","97"});
        data.put("79559",new String[] {"0145024","97"});
        data.put("79561",new String[] {"0145024","218"});
        data.put("79562",new String[] {"0145024","123"});
        data.put("79564",new String[] {"0145024","166"});
        data.put("79566",new String[] {"0145024","221"});
        data.put("79578",new String[] {"0145024","103"});
        data.put("79580",new String[] {"0145024","168"});
        data.put("79586",new String[] {"0145024","81"});
        data.put("79588",new String[] {"0145024","51"});
        data.put("79589",new String[] {"0145024","125"});
        data.put("79591",new String[] {"0145024","37"});
        data.put("79593",new String[] {"0145024","4"});
        data.put("79595",new String[] {"0145024","196"});
        data.put("79596",new String[] {"0145024","161"});
        data.put("79597",new String[] {"0145024","163"});
        data.put("79600",new String[] {"0145024","493"});
        data.put("79601",new String[] {"0145024","62"});
        
        
        //Dati Master
        DaoSafeTransaction tr = new DaoSafeTransaction();
        // If the transaction cannot start, the method returns without reading anything or showing
        // a message.
        if(tr.beginTransaction()) {
            try {
                // conn belongs to the transaction and is the one the journal entry is written
                // through; the Access connection opened next is separate and only read.
                Connection conn = tr.getConnection();
                // Loads the UCanAccess JDBC driver so DriverManager can resolve the
                // jdbc:ucanaccess URL; if the driver is missing, the exception goes to the catch
                // below and rolls back.
                Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
                // The URL is the fixed prefix followed by the text in txtDB, unchanged, so an
                // empty or wrong path fails here and is reported as an error.
                Connection connAccess = DriverManager.getConnection("jdbc:ucanaccess://"+txtDB.getText());
                //Mappa fatture
                HashMap<String,String> mapFatture = new HashMap<String, String>();
                // Reads every row of RiepilogoAz with no filter; only the invoices listed in data
                // are looked up afterwards.
                String sql = "SELECT RiepilogoAz.CodiceCliente, RiepilogoAz.FatturaNumero " +
                             "FROM RiepilogoAz;";
                DaoList dlNFatture = new DaoQuery(connAccess,sql).getDaoList();
                for(int z = 0 ; z < dlNFatture.size() ; z++) {
                    String cliente = DaoString.getNotNullString(dlNFatture.getValue(z,0));
                    String fattura = DaoString.getNotNullString(dlNFatture.getValue(z,1));
                    // Keyed by invoice number, so when one invoice appears on several rows, the
                    // client from the last row read wins.
                    mapFatture.put(fattura,cliente);
                }
                // The Access connection is released as soon as the invoice map is built, because
                // nothing below reads from it.
                try {
                    if(connAccess != null && !connAccess.isClosed()) {
                        connAccess.close();
                    }
                } catch (Exception ex) {
                    
                }
                connAccess.close();
                //Corrispondenze clienti TMS - Atlantis
                HashMap<String,String> mapClienti = TmsPrUtils.getCodLinkClientiTms();
                //Crea operazione
                Calendar c1 = Calendar.getInstance();
                // Calendar.set changes only year, month and day; the time of day stays as it was
                // when getInstance ran, and the same instant is used as both registration and
                // accrual date.
                c1.set(2017,Calendar.JANUARY,2);
                BaDaPrimanota pat = null;
                // The entry is bound to the transaction connection, a year given as text that
                // matches the year set on c1, and the mask's setup filter, so its rows belong to
                // tr.
                pat = new BaDaPrimanota(conn,"2017",daoMask1.getSetupFilter());
                pat.setDatReg(c1.getTime());
                pat.setDatComp(c1.getTime());
                pat.setCausale("ZZ");
                pat.setTipoRegistrazione("E");
                pat.setNumDoc("");
                pat.setDatDoc(null);
                pat.setSerieDoc("");
                pat.setTipoMerce("");
                pat.setValuta(6);
                pat.setNote("???");
                // Iteration follows insertion order, so bank codes arrive in contiguous groups; a
                // code that came back later would start a second group with its own debit row.
                Iterator<String> it = data.keySet().iterator();
                // An empty oldBanca means no bank group has been opened yet; totBanca adds up the
                // amounts of the current group.
                String oldBanca = "";
                double totBanca = 0.0;
                while(it.hasNext()) {
                    String k = it.next();
                    String[] rowData = data.get(k);
                    String contoBanca = DaoString.getNotNullString(rowData[0]);
                    // Turns the plain code into dotted form after its 2nd and 4th characters, e.g.
                    // "0145017" becomes "01.45.017". A code shorter than four characters throws
                    // StringIndexOutOfBoundsException and rolls back the whole entry.
                    contoBanca = contoBanca.substring(0,2)+"."+contoBanca.substring(2,4)+"."+contoBanca.substring(4);
                    // Text that is not a number throws NumberFormatException, which reaches the
                    // catch and rolls back.
                    double importo = Double.valueOf(rowData[1]);
                    String codCliTMS = mapFatture.get(k);
                    // These are Errors, not Exceptions, yet the catch on Throwable still takes
                    // them: the message with the invoice number is shown and nothing is written,
                    // so one unmatched invoice blocks the whole import.
                    if(codCliTMS == null) {
                        throw new Error("Cliente non trovato per fattura:"+k);
                    }
                    // The TMS client code read from Access is translated to the Atlantis client
                    // code; a missing entry aborts in the same way.
                    String codCli = mapClienti.get(codCliTMS);
                    if(codCli == null) {
                        throw new Error("Corrispondenza cliente Atlantis non trovato per cliente TMS:"+codCliTMS);
                    }
                    // Even when the code is mapped, the client record must exist, because its
                    // account is needed for the credit row.
                    BaEnCliente enCli = new BaEnCliente(codCli);
                    if(!enCli.Exists()) {
                        throw new Error("Cliente Atlantis non trovato per cliente TMS:"+codCliTMS);
                    }
                    // CL_PDC supplies the account on which this client's credit row is posted.
                    String contoCli = DaoString.getNotNullString(enCli.GetField("CL_PDC"));
                    // Cambio di conto banca: registra in dare il totale della banca precedente
                    if(!contoBanca.equals(oldBanca)) {
                        // On the first invoice there is no earlier group to close, so only the
                        // bank code is recorded. On a later change the pending total is written
                        // first, e.g. at invoice 79263 the first group is closed with a debit of
                        // 4991 on 01.45.017.
                        if(!oldBanca.equals("")) {
                            Hashtable ht = new Hashtable();
                            ht.put("PNC_CONTO",oldBanca);
                            ht.put("PNC_IMPDAR",new Double(totBanca));
                            ht.put("PNC_IMPAVE",new Double(0.0));
                            pat.rowAddCorpo(ht);
                        }
                        // Reset comes after the flush, so the total written above belongs to the
                        // old bank only.
                        oldBanca = contoBanca;
                        totBanca = 0.0;
                    }
                    // Added after any reset, so the current invoice counts toward the group it
                    // opens.
                    totBanca+=importo;
                    // Each invoice gives one credit row on the client's account, carrying the
                    // client code as subject and a zero debit.
                    Hashtable ht = new Hashtable();
                    ht.put("PNC_CONTO",contoCli);
                    ht.put("PNC_SOGGETTO",codCli);
                    ht.put("PNC_IMPDAR",new Double(0.0));
                    ht.put("PNC_IMPAVE",new Double(importo));
                    pat.rowAddCorpo(ht);
                }
                // The loop closes a group only when the next bank code differs, so the last group
                // is still open here; this row writes its debit total, which makes total debits
                // equal total credits.
                Hashtable ht = new Hashtable();
                ht.put("PNC_CONTO",oldBanca);
                ht.put("PNC_IMPDAR",new Double(totBanca));
                ht.put("PNC_IMPAVE",new Double(0.0));
                pat.rowAddCorpo(ht);
                //Finalizza
                pat.recAdd();
                //Commit
                tr.commit();
                // The success message is shown only after the commit has returned.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Fatto",3,false,true);
            } catch (Throwable ex) {
                // String concatenation prints "null" when the throwable has no message. The
                // rollback then undoes whatever the transaction wrote, including any rows already
                // added to the entry.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(),2,false,true);
                tr.rollback();
            }
        }
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    /**
     * Holds the Access database path; its text is read only when the button is pressed, to build
     * the UCanAccess URL.
     */
    private it.dao.beans.DaoEdit txtDB;
    // End of variables declaration//GEN-END:variables
    
}

/*
 * Builds an internal Swing frame that edits one record of the WUSER table, keyed by WU_USER,
 * together with two detail grids over WUSER_SOG and WUSER_AGE that are linked to it through the
 * user column. The constructor first calls initComponents to create and lay out every widget, then
 * attaches a DaoData description to the master panel and a DaoDataChild description, plus grid
 * column definitions, to each child panel. Each child panel's Salva button saves that child's
 * current row and then queues a focus request back to the child's code field. The column names
 * passed to setDbFieldName match the ones named in the table descriptions, such as WU_USER for
 * txtUser and WUS_CODSOG for txtCodSogg.
 */
package it.dao.atlantis.web.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.util.DaoClassInfo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;

/**
 * Internal frame whose content is a single DaoAnagrafica panel holding the user fields and a
 * tabbed pane with the two child panels.
 */
public class WwAnUser extends javax.swing.JInternalFrame {

    /**
     * Creates new form WwAnUser
     */
    public WwAnUser() {
        // Must run before the lines below, because they use daoAnagrafica1, cldSoggetti, cldAgenti
        // and the edit and label fields, which stay null until initComponents assigns them.
        initComponents();

        /*
         * Tabella anagrafica
         */
        DaoData dd = new DaoData();
        // Master table description: WUSER is the table, WU_USER its one key column, and WU_FILTER
        // the column given as setup filter field.
        dd.setTable("WUSER");
        dd.setPrimaryKeyFld(new String[]{"WU_USER"});
        dd.setSetupFilterField("WU_FILTER");
        // Hands the description to the master panel, which is also given the search id "WUSER" in
        // initComponents.
        daoAnagrafica1.setDaoData(dd);

        /*
         * WUSER_SOG
         */
        DaoDataChild ddcSog = new DaoDataChild();
        ddcSog.setTable("WUSER_SOG");
        // The key declared here lists only WUS_CODSOG; the user column enters through the link
        // field two lines down.
        ddcSog.setPrimaryKeyFld(new String[]{"WUS_CODSOG"});
        ddcSog.setOrderField(new String[]{"WUS_CODSOG"});
        // Pairs the master column WU_USER, in first position, with the child column WUS_USER, in
        // second position; the agent child uses the same order with WUA_USER.
        ddcSog.addLinkField("WU_USER", "WUS_USER");
        ddcSog.setSetupFilterField("WUS_FILTER");

        // The child panel only gets its description here, after initComponents has already built
        // its content and set its first row component.
        cldSoggetti.setDataChild(ddcSog);
        // Two grid columns are defined for this child: the code field txtCodSogg under "Codice"
        // with width 80, and the description label lblSogg under "Rag. Sociale" with width 250,
        // both typed "TEXT".
        cldSoggetti.addGridColumnDef(new DaoChildGridColumnDefinition(
                txtCodSogg, "Codice", 80, "TEXT", 0
        ));
        cldSoggetti.addGridColumnDef(new DaoChildGridColumnDefinition(
                lblSogg, "Rag. Sociale", 250, "TEXT", 0
        ));

        /*
         * WUSER_AGE
         */
        DaoDataChild ddcAge = new DaoDataChild();
        ddcAge.setTable("WUSER_AGE");
        // Same shape as the soggetti child: one key column WUA_CODAGE, which is also the only
        // order field.
        ddcAge.setPrimaryKeyFld(new String[]{"WUA_CODAGE"});
        ddcAge.setOrderField(new String[]{"WUA_CODAGE"});
        ddcAge.addLinkField("WU_USER", "WUA_USER");
        ddcAge.setSetupFilterField("WUA_FILTER");

        cldAgenti.setDataChild(ddcAge);
        // Grid columns mirror the soggetti grid, with lblAge shown under "Nome" instead of "Rag.
        // Sociale".
        cldAgenti.addGridColumnDef(new DaoChildGridColumnDefinition(
                txtCodAge, "Codice", 80, "TEXT", 0
        ));
        cldAgenti.addGridColumnDef(new DaoChildGridColumnDefinition(
                lblAge, "Nome", 250, "TEXT", 0
        ));

    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All components are created before any property is set, because the properties and
        // layouts below refer to each other; for example txtCodSogg is linked to lblSogg.
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtUser = new DaoEdit();
        jLabel2 = new JLabel();
        txtPasswd = new DaoEdit();
        jLabel3 = new JLabel();
        txtNome = new DaoEdit();
        chkAttivo = new DaoCheckbox();
        jTabbedPane1 = new JTabbedPane();
        cldSoggetti = new DaoChild();
        jLabel4 = new JLabel();
        txtCodSogg = new DaoEdit();
        lblSogg = new DaoLabel();
        cmdSaveSogg = new DaoButton();
        cldAgenti = new DaoChild();
        jLabel5 = new JLabel();
        txtCodAge = new DaoEdit();
        lblAge = new DaoLabel();
        cmdSaveAge = new DaoButton();
        jLabel6 = new JLabel();
        txtGrpMenu = new DaoEdit();
        lblGrpMenu = new DaoLabel();

        setIconifiable(true);

        daoAnagrafica1.setContainerTitle("Utenti Web");
        // Two different first-focus fields are set: txtUser for the interroga case and txtPasswd
        // for the varia case.
        daoAnagrafica1.setFocusFirstInterroga(txtUser);
        daoAnagrafica1.setFocusFirstVaria(txtPasswd);
        daoAnagrafica1.setIdSearch("WUSER");

        jLabel1.setText("Username");

        // Username and password turn off all-caps, while txtNome and the code fields keep the
        // DaoEdit default.
        txtUser.setAllCaps(false);
        txtUser.setDbFieldName("WU_USER");

        jLabel2.setText("Password");

        txtPasswd.setAllCaps(false);
        txtPasswd.setDbFieldName("WU_PASSWORD");
        // Marks the WU_PASSWORD field as a password field.
        txtPasswd.setPasswordField(true);

        jLabel3.setText("Nome");

        txtNome.setDbFieldName("WU_NOME");

        chkAttivo.setDbFieldName("WU_ATTIVO");
        chkAttivo.setText("Attivo");
        // The checkbox stores the text "S" when checked and "N" when unchecked in WU_ATTIVO.
        chkAttivo.setValueSelected(new String("S"));
        chkAttivo.setValueUnselected(new String("N"));

        // Both child panels use the same divider location of 130, set through setDividerLocation.
        cldSoggetti.setDividerLocation(130);
        // txtCodSogg is the first component of the row, and salvaRigaSoggetti returns focus to
        // this same field after a save.
        cldSoggetti.setFirstComponentRow(txtCodSogg);

        jLabel4.setText("Codice");

        txtCodSogg.setDataType("TEXT");
        txtCodSogg.setDbFieldName("WUS_CODSOG");
        txtCodSogg.setIdSearch("SOGGETTI");
        // lblSogg is the link component filled through the query id SOGGETTI_DEC, and it is also
        // the second grid column defined in the constructor.
        txtCodSogg.setLinkComponent(new JComponent[] {lblSogg});
        txtCodSogg.setLinkQueryId("SOGGETTI_DEC");
        // A soggetto code is required, and "Impostare il soggetto" is the message set for when it
        // is missing.
        txtCodSogg.setObligatory(true);
        txtCodSogg.setObligatoryMessage("Impostare il soggetto");
        // Zero fill is set only on the soggetti code; txtCodAge never calls setZeroFill.
        txtCodSogg.setZeroFill(true);

        cmdSaveSogg.setText("Salva");
        // The anonymous listener only forwards to cmdSaveSoggActionPerformed, which in turn calls
        // salvaRigaSoggetti.
        cmdSaveSogg.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSaveSoggActionPerformed(evt);
            }
        });

        // Horizontally, the label, code field and description sit in one row, and only the
        // description grows (preferred width 395); the Salva button is right-aligned beneath them.
        // Vertically, the row aligns on the text baseline, the button follows, and the bottom gap
        // is at least 30 and takes any extra height.
        GroupLayout cldSoggettiLayout = new GroupLayout(cldSoggetti.getContentPane());
        cldSoggetti.getContentPane().setLayout(cldSoggettiLayout);
        cldSoggettiLayout.setHorizontalGroup(
            cldSoggettiLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(cldSoggettiLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(cldSoggettiLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(cldSoggettiLayout.createSequentialGroup()
                            .addComponent(jLabel4)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(txtCodSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(lblSogg, GroupLayout.DEFAULT_SIZE, 395, Short.MAX_VALUE))
                        .addComponent(cmdSaveSogg, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );
        cldSoggettiLayout.setVerticalGroup(
            cldSoggettiLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(cldSoggettiLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(cldSoggettiLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel4)
                        .addComponent(txtCodSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(cmdSaveSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(30, Short.MAX_VALUE))
        );

        // Tab order follows the addTab calls: Soggetti first, Agenti second.
        jTabbedPane1.addTab("Soggetti", cldSoggetti);

        cldAgenti.setDividerLocation(130);
        cldAgenti.setFirstComponentRow(txtCodAge);

        jLabel5.setText("Codice");

        txtCodAge.setDataType("TEXT");
        txtCodAge.setDbFieldName("WUA_CODAGE");
        txtCodAge.setIdSearch("AGENTI");
        txtCodAge.setLinkComponent(new JComponent[] {lblAge});
        txtCodAge.setLinkQueryId("AGENTI_DEC");
        // The agent code is required, and its message is "Impostare codice agente".
        txtCodAge.setObligatory(true);
        txtCodAge.setObligatoryMessage("Impostare codice agente");

        cmdSaveAge.setText("Salva");
        // The anonymous listener only forwards to cmdSaveAgeActionPerformed, which in turn calls
        // salvaRigaAgenti.
        cmdSaveAge.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSaveAgeActionPerformed(evt);
            }
        });

        // Same layout as the soggetti panel, using jLabel5, txtCodAge, lblAge and cmdSaveAge.
        GroupLayout cldAgentiLayout = new GroupLayout(cldAgenti.getContentPane());
        cldAgenti.getContentPane().setLayout(cldAgentiLayout);
        cldAgentiLayout.setHorizontalGroup(
            cldAgentiLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(cldAgentiLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(cldAgentiLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(cldAgentiLayout.createSequentialGroup()
                            .addComponent(jLabel5)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(txtCodAge, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(lblAge, GroupLayout.DEFAULT_SIZE, 395, Short.MAX_VALUE))
                        .addComponent(cmdSaveAge, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );
        cldAgentiLayout.setVerticalGroup(
            cldAgentiLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(cldAgentiLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(cldAgentiLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel5)
                        .addComponent(txtCodAge, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblAge, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(cmdSaveAge, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(30, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("Agenti", cldAgenti);

        jLabel6.setText("Gruppo menù");

        txtGrpMenu.setDbFieldName("WU_CODGRPMENU");
        txtGrpMenu.setIdSearch("WMENU_GRP");
        txtGrpMenu.setLinkComponent(new JComponent[] {lblGrpMenu});
        txtGrpMenu.setLinkQueryId("WMENU_GRP_DEC");
        // The menu group is required on the master record, and its description comes through
        // WMENU_GRP_DEC into lblGrpMenu.
        txtGrpMenu.setObligatory(true);
        txtGrpMenu.setObligatoryMessage("Impostare un gruppo menù");

        // Horizontally, a column of labels is followed by a fixed 20-pixel gap and then a column
        // of fields. txtPasswd and txtUser share a non-resizable parallel group, so both take the
        // same width, with a preferred width of 156 on txtUser. The tabbed pane spans the full
        // width below. Vertically, each label and field pair aligns on its baseline, and the
        // tabbed pane (preferred height 266) is the only element that takes extra height.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jTabbedPane1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 606, Short.MAX_VALUE)
                        .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                            .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel1)
                                .addComponent(jLabel2)
                                .addComponent(jLabel3)
                                .addComponent(jLabel6))
                            .addGap(20, 20, 20)
                            .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(txtNome, GroupLayout.DEFAULT_SIZE, 510, Short.MAX_VALUE)
                                .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.TRAILING, false)
                                    .addComponent(txtPasswd, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtUser, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE))
                                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                    .addComponent(txtGrpMenu, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(lblGrpMenu, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE))
                                .addComponent(chkAttivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(txtUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(txtPasswd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel3)
                        .addComponent(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel6)
                        .addComponent(txtGrpMenu, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblGrpMenu, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(chkAttivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
                    .addContainerGap())
        );

        // The master panel fills the center of the frame's content pane.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes computed by the layouts above, so it must come
        // after every component has been added.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Kept as a one-line delegate so the save logic lives in salvaRigaSoggetti.
     */
    private void cmdSaveSoggActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSaveSoggActionPerformed
        salvaRigaSoggetti();
    }//GEN-LAST:event_cmdSaveSoggActionPerformed

    /**
     * Kept as a one-line delegate so the save logic lives in salvaRigaAgenti.
     */
    private void cmdSaveAgeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSaveAgeActionPerformed
        salvaRigaAgenti();
    }//GEN-LAST:event_cmdSaveAgeActionPerformed

    // <editor-fold defaultstate="collapsed" desc="Variables declaration">//GEN-BEGIN:variables
    private DaoCheckbox chkAttivo;
    private DaoChild cldAgenti;
    /**
     * Child panel for the WUSER_SOG rows. Its description is set in the constructor and its
     * content is built in initComponents.
     */
    private DaoChild cldSoggetti;
    private DaoButton cmdSaveAge;
    private DaoButton cmdSaveSogg;
    private DaoAnagrafica daoAnagrafica1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JTabbedPane jTabbedPane1;
    private DaoLabel lblAge;
    private DaoLabel lblGrpMenu;
    private DaoLabel lblSogg;
    private DaoEdit txtCodAge;
    /**
     * Protected, unlike the other fields, so subclasses and classes in this package can reach the
     * soggetti code field.
     */
    protected DaoEdit txtCodSogg;
    private DaoEdit txtGrpMenu;
    private DaoEdit txtNome;
    private DaoEdit txtPasswd;
    private DaoEdit txtUser;
    // End of variables declaration//GEN-END:variables

    private void salvaRigaSoggetti() {
        // Saves whichever row the child panel reports as current, passing true as the second
        // argument. The focus request is wrapped in invokeLater so that it runs after the current
        // button event has finished, rather than while the click is still being handled, and the
        // cursor lands back on the code field.
        cldSoggetti.rowSave(cldSoggetti.getCurRow(), true);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                DaoClassInfo.requestFocus(txtCodSogg);
            }
        });
    }
    
    private void salvaRigaAgenti() {
        // Same sequence as salvaRigaSoggetti, applied to the agent child and its code field
        // txtCodAge.
        cldAgenti.rowSave(cldAgenti.getCurRow(), true);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                DaoClassInfo.requestFocus(txtCodAge);
            }
        });
    }
    
}

/*
 * Shows a modal dialog where the user builds the variant combinations of one article from a
 * variant structure of up to four levels. On load it reads the connection, the setup filter and
 * the CODART, CODSTRU and DESCSTRU field values. It then fills the left tree with the combinations
 * already stored for the article and the right tree from the same loader with an empty article
 * code. The add, delete and delete-all actions write to or delete from ART_VAR, then reload or
 * edit the left tree so it follows the table. Every action relies on the load handler having run
 * first, because initComponents leaves both trees without a model and the stored codes empty.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.maga.data.entity.MaEnArticoloVarianti;
import it.dao.atlantis.util.varianti.UtilVarianti;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.KeyValue;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.tree.DaoMutableTreeNode;
import it.dao.tree.DaoTreeUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Modal internal frame; the dialog stays in front until the mask's Cancel or AfterOk event
 * disposes it.
 */
public class MaMkArtVar extends DaoModalInternalFrame{
    /**
     * Expansion state of the article tree, flipped by daoButton2 on each press; starting at false
     * makes the first press expand everything.
     */
    boolean p_struSel   = false;
    /**
     * Same toggle for the structure tree, driven by daoButton1.
     */
    boolean p_struAll   = false;

    /**
     * Taken from the mask at load time and shared by every query, delete and entity save in this
     * dialog.
     */
    private Connection p_connection = null;
    /**
     * Setup filter from the mask; bound as SV1_FILTER in the structure query and as AV_FILTER in
     * every delete.
     */
    private String p_ditta          = "";
    /**
     * Article code from the CODART field value; used to load the article tree and to build new
     * rows, while the deletes read the code from txtCodArt instead.
     */
    private String p_codArt         = "";
    /**
     * Structure code from CODSTRU; it limits the structure query and is stored as AV_CODSTRU on
     * each new row.
     */
    private String p_codStru        = "";
    /**
     * Structure description, only passed on to the tree loader.
     */
    private String p_descStru       = "";

    /**
     * The widgets are built first, then the frame is made modal.
     */
    public MaMkArtVar() {
        initComponents();
        setModal(true);
    }
   
    /**
     * Creates every widget, wires the mask events and buttons to the handlers below and lays them
     * out with GroupLayout; it loads no data.
     */
    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtCodArt = new DaoEdit();
        lblDescArt = new DaoLabel();
        jLabel2 = new JLabel();
        txtCodStrut = new DaoEdit();
        lblDescVar = new DaoLabel();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        treVar = new JTree();
        jScrollPane2 = new JScrollPane();
        treVarStru = new JTree();
        cmdAggiungiTutto = new JButton();
        cmdAggiungi = new JButton();
        cmdCancella = new JButton();
        cmdCancellaTutto = new JButton();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        daoButton1 = new DaoButton();
        daoButton2 = new DaoButton();

        // The mask is centred and sized at 80 in each direction, with its top bar hidden and its
        // OK and Cancel captions replaced.
        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Annulla");
        daoMask1.setCaptionOk("Conferma");
        daoMask1.setContainerTitle("Gestione Varianti");
        daoMask1.setFirstComponentFocus(treVar);
        daoMask1.setHorizontalDimension(80.0);
        daoMask1.setShowTopBar(false);
        daoMask1.setVerticalDimension(80.0);
        // Only Cancel, Load and AfterOk have handlers; the search, BeforeOk and Ready events are
        // left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Articolo");

        // Read-only and locked, bound to the CODART field; the ART_ANAG_DEC link query fills
        // lblDescArt, so the description follows the loaded code.
        txtCodArt.setDbFieldName("CODART");
        txtCodArt.setEditable(false);
        txtCodArt.setLinkComponent(new DaoLabel[]{lblDescArt});
        txtCodArt.setLinkQueryId("ART_ANAG_DEC");
        txtCodArt.setLocked(true);

        jLabel2.setText("Struttura varianti");

        // Same arrangement for the structure code: bound to CODSTRU and described through
        // STRUT_VAR_DEC into lblDescVar.
        txtCodStrut.setDbFieldName("CODSTRU");
        txtCodStrut.setEditable(false);
        txtCodStrut.setLinkComponent(new DaoLabel[]{lblDescVar});
        txtCodStrut.setLinkQueryId("STRUT_VAR_DEC");
        txtCodStrut.setLocked(true);

        // One row and two columns with a 10-pixel gap: the article tree on the left, the structure
        // tree on the right.
        jPanel3.setLayout(new GridLayout(1, 2, 10, 0));

        // No model yet; the load handler installs the real ones through UtilVarianti, and until
        // then the actions below have no tree to work on.
        treVar.setModel(null);
        jScrollPane1.setViewportView(treVar);

        jPanel3.add(jScrollPane1);

        treVarStru.setModel(null);
        jScrollPane2.setViewportView(treVarStru);

        jPanel3.add(jScrollPane2);

        cmdAggiungiTutto.setText("Aggiungi tutto");
        cmdAggiungiTutto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdAggiungiTuttoActionPerformed(evt);
            }
        });

        cmdAggiungi.setText("Aggiungi");
        cmdAggiungi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdAggiungiActionPerformed(evt);
            }
        });

        cmdCancella.setText("Cancella");
        cmdCancella.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCancellaActionPerformed(evt);
            }
        });

        cmdCancellaTutto.setText("Cancella tutto");
        cmdCancellaTutto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCancellaTuttoActionPerformed(evt);
            }
        });

        jLabel3.setText("Varianti articolo");

        jLabel4.setText("Varianti disponibili");
        // Both expand/collapse buttons use the same icon loaded from the classpath; if getResource
        // returns null the ImageIcon constructor throws, so the icon file must be present.
        daoButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/arrow_inout.png"))); // NOI18N
        daoButton1.setToolTipText("Espandi / comprimi");
        daoButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                daoButton1ActionPerformed(evt);
            }
        });

        daoButton2.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/arrow_inout.png"))); // NOI18N
        daoButton2.setToolTipText("Espandi / comprimi");
        daoButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                daoButton2ActionPerformed(evt);
            }
        });

        // Horizontally: labels and code fields on top, the tree panel across the full width, the
        // two captions pushed to opposite edges, then a button row with the delete buttons and
        // daoButton2 on the left and daoButton1 and the add buttons on the right.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescArt, GroupLayout.DEFAULT_SIZE, 574, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtCodStrut, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescVar, GroupLayout.DEFAULT_SIZE, 612, Short.MAX_VALUE))))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel4))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(cmdCancella)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdCancellaTutto)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(daoButton2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdAggiungi)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdAggiungiTutto)))
                .addContainerGap())
        );

        // Gives the four action buttons one common width.
        daoMask1Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {cmdAggiungi, cmdAggiungiTutto, cmdCancella, cmdCancellaTutto});

        // Vertically, daoButton2 sits in its own column pushed down by a flexible gap, so it lines
        // up with the bottom button row.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(lblDescArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtCodStrut, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescVar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(cmdCancella)
                            .addComponent(cmdCancellaTutto)
                            .addComponent(cmdAggiungiTutto)
                            .addComponent(cmdAggiungi)
                            .addComponent(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(daoButton2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // Initial bounds of 878 by 525 pixels at the origin.
        setBounds(0, 0, 878, 525);
    }

    /**
     * Cancel only disposes the dialog; it issues no rollback of the writes the buttons already
     * made.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    private void cmdAggiungiTuttoActionPerformed(ActionEvent evt) {
        aggiungiTutto();
    }

    private void cmdAggiungiActionPerformed(ActionEvent evt) {
        aggiungiVariante();
    }

    /**
     * Runs when the mask loads its record; it must run before any button is used, since it sets
     * the connection, filter and codes every other method reads.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        p_connection = daoMask1.getConnection();
        p_ditta      = daoMask1.getSetupFilter();

        // A missing key comes back as an empty string through getNotNullString, so a record
        // without CODSTRU loads with an empty structure code.
        Hashtable<String, Object> ht = daoMask1.getFieldValue();
        p_codArt     = DaoString.getNotNullString(ht.get("CODART"));
        p_codStru    = DaoString.getNotNullString(ht.get("CODSTRU"));
        p_descStru   = DaoString.getNotNullString(ht.get("DESCSTRU"));

        // The article tree is loaded with p_codArt, so the same call made after each change shows
        // what is stored for this article.
        UtilVarianti.caricaTreeVarianti(treVar, p_connection, p_ditta, p_codArt, p_codStru, p_codStru, p_descStru);
        // The structure tree uses the same loader with an empty article code; its nodes supply the
        // variant codes that aggiungiVariante matches level by level.
        UtilVarianti.caricaTreeVarianti(treVarStru, p_connection, p_ditta, "", p_codStru, p_codStru, p_descStru);
    }

    private void cmdCancellaActionPerformed(ActionEvent evt) {
        cancellaVariante();
    }

    private void cmdCancellaTuttoActionPerformed(ActionEvent evt) {
        cancellaTutto(true);
    }

    /**
     * After OK the dialog just closes; no extra save happens here.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        dispose();
    }

    /**
     * Flips p_struAll and passes the new value, so presses alternate between expanding and
     * collapsing the structure tree.
     */
    private void daoButton1ActionPerformed(ActionEvent evt) {
        DaoTreeUtil.expandAll(this.treVarStru, (this.p_struAll=!this.p_struAll));
    }

    /**
     * Same toggle on the article tree with p_struSel; the two states are independent of each
     * other.
     */
    private void daoButton2ActionPerformed(ActionEvent evt) {
        DaoTreeUtil.expandAll(this.treVar, (this.p_struSel=!this.p_struSel));
    }
    
    /**
     * Replaces the stored combinations with the full set. It asks for confirmation only when the
     * article tree already has children, deletes without asking again through
     * cancellaTutto(false), and inserts all variants only if that delete reported success.
     */
    private void aggiungiTutto() {
        DaoMutableTreeNode root = (DaoMutableTreeNode)this.treVar.getModel().getRoot();
        // An empty article tree means nothing would be lost, so no question is asked.
        if (this.treVar.getModel().getChildCount(root) > 0) {
            int res = JOptionPane.showConfirmDialog(this.daoMask1.getMainFrame(), "Per aggiungere tutte le varianti \u00e8 necessario cancellare quelle presenti. Continuare?", "Domanda", JOptionPane.YES_NO_OPTION);
            if (res!=JOptionPane.YES_OPTION) return;
        }
        // If the delete returns false nothing is inserted, but the tree is still reloaded below,
        // so it shows what the table holds.
        if(cancellaTutto(false)) UtilVarianti.aggiungiTutteVarianti(this.p_connection, this.p_ditta, this.p_codArt, this.p_codStru);
        UtilVarianti.caricaTreeVarianti(this.treVar, this.p_connection, this.p_ditta, this.p_codArt, this.p_codStru, this.p_codStru, this.p_descStru);
        DaoTreeUtil.expandAll(this.treVar, true);
    }

    /**
     * Copies into ART_VAR every structure combination under the node selected in the right tree.
     * The selected path fixes the codes of its levels, and the query returns every row of the
     * structure that matches them; each row is saved as one article variant.
     */
    private void aggiungiVariante() {
        TreePath path = this.treVarStru.getSelectionPath();
        // No selection: the method returns without doing anything.
        if (path == null) return;
        Object var[] = path.getPath();

        // only the root selected: nothing to add
        if (var.length != 1) {
            // Level 1 is joined to levels 2, 3 and 4 with LEFT OUTER JOINs on filter and structure
            // code, so a structure with fewer levels still returns rows, with null codes for the
            // absent levels.
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT ");
            sb.append("SV1_RIGA R1, SV1_CODVAR VAR1, SV1_DESCRVAR DES1, ");
            sb.append("SV2_RIGA R2, SV2_CODVAR VAR2, SV2_DESCRVAR DES2, ");
            sb.append("SV3_RIGA R3, SV3_CODVAR VAR3, SV3_DESCRVAR DES3, ");
            sb.append("SV4_RIGA R4, SV4_CODVAR VAR4, SV4_DESCRVAR DES4 ");
            sb.append("FROM STRUT_VAR_1 S1 "); //NB 1 E' SEMPRE PRESENTE
            sb.append("LEFT OUTER JOIN STRUT_VAR_2 S2 ON S1.SV1_FILTER = S2.SV2_FILTER AND S1.SV1_CODSTRU = S2.SV2_CODSTRU ");
            sb.append("LEFT OUTER JOIN STRUT_VAR_3 S3 ON S2.SV2_FILTER = S3.SV3_FILTER AND S2.SV2_CODSTRU = S3.SV3_CODSTRU ");
            sb.append("LEFT OUTER JOIN STRUT_VAR_4 S4 ON S3.SV3_FILTER = S4.SV4_FILTER AND S3.SV3_CODSTRU = S4.SV4_CODSTRU ");
            sb.append("WHERE 1=1 ");
            sb.append("AND SV1_FILTER = ? AND SV1_CODSTRU = ? ");
            // One condition per path level below the root: that level's code must equal the
            // selected node's code or be null or blank. Example: selecting root > A > B gives a
            // path of length 3, so SV1_CODVAR is matched to A and SV2_CODVAR to B, and every
            // level-3 and level-4 combination under A and B is returned.
            for(int z=1;z<var.length;z++)
                 sb.append("AND (SV" + z + "_CODVAR=? OR TRIM(COALESCE(SV" + z + "_CODVAR,''))='')");
            sb.append("ORDER BY S1.SV1_RIGA,SV1_CODVAR,S2.SV2_RIGA,SV2_CODVAR,S3.SV3_RIGA,SV3_CODVAR,S4.SV4_RIGA,SV4_CODVAR");

            // Parameters 1 and 2 are the filter and structure code; parameter 2+z is the code of
            // path node z, matching the placeholder order built above, so in the example A binds
            // to 3 and B to 4.
            DaoQuery dq = new DaoQuery(this.p_connection, sb.toString());
            dq.addParameter(1, this.p_ditta);
            dq.addParameter(2, this.p_codStru);
            for(int z=1;z<var.length;z++){
                DaoMutableTreeNode varNode = (DaoMutableTreeNode)var[z];
                dq.addParameter(2 + z, DaoString.getNotNullString(varNode.getValue()));
            }
            DaoList dl = dq.getDaoList();

            // Each result row becomes one entity keyed by filter, article and the four codes;
            // levels absent from the structure come through as empty strings.
            for(int z=0;z<dl.size();z++){
                MaEnArticoloVarianti enArtVar = new MaEnArticoloVarianti(this.p_connection, this.p_ditta, this.p_codArt,
                        DaoString.getNotNullString(dl.getValue(z, "VAR1")),
                        DaoString.getNotNullString(dl.getValue(z, "VAR2")),
                        DaoString.getNotNullString(dl.getValue(z, "VAR3")),
                        DaoString.getNotNullString(dl.getValue(z, "VAR4")));
                enArtVar.SetField("AV_CODART", this.p_codArt);
                enArtVar.SetField("AV_CODSTRU", this.p_codStru);
                // Row numbers R1 to R4 default to 0 when the join left them null, alongside the
                // codes copied for each level.
                enArtVar.SetField("AV_RIGAV1", DaoNumeric.getNotNullNumber(dl.getValue(z, "R1"), 0));
                enArtVar.SetField("AV_CODVARV1", DaoString.getNotNullString(dl.getValue(z, "VAR1")));
                enArtVar.SetField("AV_RIGAV2", DaoNumeric.getNotNullNumber(dl.getValue(z, "R2"), 0));
                enArtVar.SetField("AV_CODVARV2", DaoString.getNotNullString(dl.getValue(z, "VAR2")));
                enArtVar.SetField("AV_RIGAV3", DaoNumeric.getNotNullNumber(dl.getValue(z, "R3"), 0));
                enArtVar.SetField("AV_CODVARV3", DaoString.getNotNullString(dl.getValue(z, "VAR3")));
                enArtVar.SetField("AV_RIGAV4", DaoNumeric.getNotNullNumber(dl.getValue(z, "R4"), 0));
                enArtVar.SetField("AV_CODVARV4", DaoString.getNotNullString(dl.getValue(z, "VAR4")));
                enArtVar.Save();
            }
            // The article tree is rebuilt from the database once all rows are saved, then fully
            // expanded.
            UtilVarianti.caricaTreeVarianti(this.treVar, this.p_connection, this.p_ditta, this.p_codArt, this.p_codStru, this.p_codStru, this.p_descStru);
            DaoTreeUtil.expandAll(this.treVar, true);
        }
    }

    /**
     * Deletes the selected node of the article tree and every stored combination beneath it.
     * Confirmation is asked before the selection is checked, so a press with nothing selected
     * still shows the question and then returns without deleting.
     */
    private void cancellaVariante() {
        int res = JOptionPane.showConfirmDialog(this.daoMask1.getMainFrame(), "Cancellare variante selezionata?", "Domanda", JOptionPane.YES_NO_OPTION);
        if (res==JOptionPane.YES_OPTION) {
            TreePath path = this.treVar.getSelectionPath();
            if (path == null) return;
            Object var[] = path.getPath();
            // only the root selected: nothing to delete
            if (var.length != 1) {
                // Only the last path element, the selected node, triggers work; earlier iterations
                // do nothing.
                for (int z=0;z < var.length;z++) {
                    if (z == (var.length -1)) {
                        // The delete key always holds filter, article and structure, with the two
                        // codes read from the locked fields.
                        DaoQueryDML del = new DaoQueryDML(this.p_connection, "ART_VAR");
                        del.addKey(new KeyValue("AV_FILTER", Types.VARCHAR, this.p_ditta));
                        del.addKey(new KeyValue("AV_CODART", Types.VARCHAR, DaoString.getNotNullString(txtCodArt.getValue())));
                        del.addKey(new KeyValue("AV_CODSTRU", Types.VARCHAR, DaoString.getNotNullString(txtCodStrut.getValue())));
                        // Adds AV_CODVARVk for each level from the selected depth down to 1.
                        // Example: deleting root > A > B adds AV_CODVARV2 = B and AV_CODVARV1 = A,
                        // removing every row with those first two codes whatever its levels 3 and
                        // 4 hold.
                        for (int k=z; k > 0; k--){
                            DaoMutableTreeNode varNode = (DaoMutableTreeNode)var[k];
                            del.addKey(new KeyValue("AV_CODVARV" + k, Types.VARCHAR, varNode.getValue()));
                        }

                        // The node and its subtree leave the tree only when the delete reports
                        // success; reload makes the model notify the view of the change.
                        if (del.executeDelete()) {
                            DaoMutableTreeNode node = (DaoMutableTreeNode)var[z];
                            node.removeAllChildren();
                            node.removeFromParent();
                            ((DefaultTreeModel)this.treVar.getModel()).reload();
                        }
                    }
                }
            }
            // Expanding fully after the edit, since reload collapses the displayed tree.
            DaoTreeUtil.expandAll(this.treVar, true);
        }
    }

    /**
     * Deletes every ART_VAR row for the filter and article, whatever their structure code, and
     * empties the article tree. With chiediConferma true it asks first and returns false on No;
     * aggiungiTutto passes false because it has already asked when needed.
     */
    private boolean cancellaTutto(boolean chiediConferma) {
        int res = JOptionPane.YES_OPTION;
        if (chiediConferma) res = JOptionPane.showConfirmDialog(this.daoMask1.getMainFrame(), "Cancellare tutte le combinazioni. Continuare?", "Domanda", JOptionPane.YES_NO_OPTION);
        if (res != JOptionPane.YES_OPTION) return false;
        DaoQueryDML del = new DaoQueryDML(this.p_connection, "ART_VAR");
        del.addKey(new KeyValue("AV_FILTER", Types.VARCHAR, this.p_ditta));
        del.addKey(new KeyValue("AV_CODART", Types.VARCHAR, DaoString.getNotNullString(txtCodArt.getValue())));
        // The tree is cleared whether or not the delete succeeded; the returned flag is what tells
        // the caller that rows were removed.
        boolean result = del.executeDelete();
        ((DaoMutableTreeNode)this.treVar.getModel().getRoot()).removeAllChildren();
        ((DefaultTreeModel)this.treVar.getModel()).reload();
        return result;
    }

    /**
     * Widgets created in initComponents.
     */
    private JButton cmdAggiungi;
    private JButton cmdAggiungiTutto;
    private JButton cmdCancella;
    private JButton cmdCancellaTutto;
    private DaoButton daoButton1;
    private DaoButton daoButton2;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private DaoLabel lblDescArt;
    private DaoLabel lblDescVar;
    /**
     * Left tree of combinations stored for the article; the actions above cast its root to
     * DaoMutableTreeNode and its model to DefaultTreeModel.
     */
    private JTree treVar;
    /**
     * Right tree of combinations offered by the structure; only its selection path is read.
     */
    private JTree treVarStru;
    private DaoEdit txtCodArt;
    private DaoEdit txtCodStrut;

}

/*
 * Builds an internal frame for editing one header record from table CONTROP_AV, plus two detail
 * lists from CONTROP_VEN and CONTROP_ACQ shown on separate tabs. The constructor first calls
 * initComponents, which creates, configures and lays out every component. It then builds the data
 * descriptors and attaches them: a DaoData to the DaoAnagrafica root and a DaoDataChild to each
 * DaoChild. The same edit and label fields serve as layout widgets, as database-bound fields and
 * as grid column sources. Each tab's "Conferma" button saves only that tab's current row, through
 * an event method and a small helper.
 */
package it.dao.atlantis.vend.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoTabbedPane;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class VeAnContropartiteAV extends JInternalFrame 
{
    /**
     * Each child holds one detail table's grid and row editor. It is bound to its own DaoDataChild
     * in the constructor and saved only by its own button.
     */
    private DaoChild cldAcquisti;
    private DaoChild cldVendite;
    private DaoButton cmdSalvaRigaAcq;
    private DaoButton cmdSalvaRigaVen;
    /**
     * Root container: it receives the header DaoData, hosts the header fields and the tabbed pane,
     * and is the only component added to the frame.
     */
    private DaoAnagrafica daoAnagrafica1;
    private DaoTabbedPane daoTabbedPane1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    /**
     * Filled through the matching account field's setLinkComponent, and also used as the third
     * grid column of its child.
     */
    private DaoLabel lblDescContoAcq;
    private DaoLabel lblDescContoVen;
    /**
     * Bound to CAV_CODICE, which is the header key and also the value both child tables are linked
     * on.
     */
    private DaoEdit txtCodice;
    private DaoEdit txtContoAcq;
    private DaoEdit txtContoVen;
    private DaoEdit txtDescrizione;
    /**
     * Bound to the second key column of each child table (CA_IDCONTR / CV_IDCONTR).
     */
    private DaoEdit txtIdAcq;
    private DaoEdit txtIdVen;

    /**
     * initComponents must come first: every field stays null until it runs, so setDaoData or
     * setDataChild called earlier would throw NullPointerException.
     */
    public VeAnContropartiteAV()
    {
        initComponents();
        DaoData dd = new DaoData();
        dd.setTable("CONTROP_AV");
        dd.setPrimaryKeyFld(new String[] {"CAV_CODICE"});
        dd.setSetupFilterField("CAV_FILTER");
        daoAnagrafica1.setDaoData(dd);
               
        // The sales detail has a composite key (CV_CODICE, CV_IDCONTR), so one header code can own
        // many rows, told apart and ordered by CV_IDCONTR.
        DaoDataChild ddcV = new DaoDataChild();
        ddcV.setTable("CONTROP_VEN");
        ddcV.setPrimaryKeyFld(new String[] {"CV_CODICE", "CV_IDCONTR"});
        ddcV.setOrderField(new String [] {"CV_IDCONTR"});
        ddcV.addLinkField("CAV_CODICE", "CV_CODICE");
        ddcV.setSetupFilterField("CV_FILTER");
        cldVendite.setDataChild(ddcV);
        // Each grid column takes its value from a component created in initComponents. The type
        // string here matches the one set on that component (NUMERIC_INTEGER for txtIdVen, TEXT
        // for txtContoVen), so a type change must be made in both places. The third column reads
        // the description label, not an edit.
        cldVendite.addGridColumnDef(new DaoChildGridColumnDefinition(txtIdVen, "Codice", 50, "NUMERIC_INTEGER", 0));
        cldVendite.addGridColumnDef(new DaoChildGridColumnDefinition(txtContoVen, "Conto", 150, "TEXT", 0));
        cldVendite.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescContoVen, "Descr. conto", 300, "TEXT", 0));
       
        // Purchases detail: the same structure as sales, with CA_ columns and CA_FILTER, again
        // linked from CAV_CODICE.
        DaoDataChild ddcA = new DaoDataChild();
        ddcA.setTable("CONTROP_ACQ");
        ddcA.setPrimaryKeyFld(new String[] {"CA_CODICE", "CA_IDCONTR"});
        ddcA.setOrderField(new String [] {"CA_IDCONTR"});
        ddcA.addLinkField("CAV_CODICE", "CA_CODICE");
        ddcA.setSetupFilterField("CA_FILTER");
        cldAcquisti.setDataChild(ddcA);
        cldAcquisti.addGridColumnDef(new DaoChildGridColumnDefinition(txtIdAcq, "Codice", 50, "NUMERIC_INTEGER", 0));
        cldAcquisti.addGridColumnDef(new DaoChildGridColumnDefinition(txtContoAcq, "Conto", 150, "TEXT", 0));
        cldAcquisti.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescContoAcq, "Descr. conto", 300, "TEXT", 0));
        
    }

    /**
     * All components are created before any is configured, because the configuration
     * cross-references them: the focus setters take txtCodice/txtDescrizione, setFirstComponentRow
     * takes the id edits, and setLinkComponent takes the labels. Then each child's layout is built
     * and its tab added, then the header layout, then the frame is filled and packed.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtCodice = new DaoEdit();
        jLabel2 = new JLabel();
        txtDescrizione = new DaoEdit();
        daoTabbedPane1 = new DaoTabbedPane();
        cldVendite = new DaoChild();
        jLabel3 = new JLabel();
        txtIdVen = new DaoEdit();
        jLabel4 = new JLabel();
        txtContoVen = new DaoEdit();
        lblDescContoVen = new DaoLabel();
        cmdSalvaRigaVen = new DaoButton();
        cldAcquisti = new DaoChild();
        jLabel5 = new JLabel();
        txtIdAcq = new DaoEdit();
        jLabel6 = new JLabel();
        txtContoAcq = new DaoEdit();
        lblDescContoAcq = new DaoLabel();
        cmdSalvaRigaAcq = new DaoButton();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        daoAnagrafica1.setContainerTitle("Contropartite Acquisti/Vendite");
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDescrizione);
        daoAnagrafica1.setHeplId(1184);
        daoAnagrafica1.setIdSearch("CONTROP_AV");
        jLabel1.setText("Codice");

        // CAV_CODICE here is the same column used as the primary key and as the link source in the
        // constructor; renaming it means changing all three.
        txtCodice.setDataType("TEXT");
        txtCodice.setDbFieldName("CAV_CODICE");
        jLabel2.setText("Descrizione");

        txtDescrizione.setDataType("TEXT");
        txtDescrizione.setDbFieldName("CAV_DESCR");
        // The row editor's first component is txtIdVen, the same edit that feeds the first grid
        // column.
        cldVendite.setDividerLocation(140);
        cldVendite.setFirstComponentRow(txtIdVen);
        jLabel3.setText("Cod. contropartita");

        txtIdVen.setDataType("NUMERIC_INTEGER");
        txtIdVen.setDbFieldName("CV_IDCONTR");
        // The data type string NUMERIC_INTEGER and the mask string NUMERIC_INT differ. Both are
        // kept as they stand, identically on the purchases side.
        txtIdVen.setKeyMaskType("NUMERIC_INT");
        jLabel4.setText("Conto");

        txtContoVen.setDataType("TEXT");
        txtContoVen.setDbFieldName("CV_CONTO");
        // The account field uses a search id, a link query id and a linked label, so its
        // description appears in lblDescContoVen. Purchases use the PDC_ACQ counterparts.
        txtContoVen.setIdSearch("PDC_VEN");
        txtContoVen.setLinkComponent(new DaoLabel[] {lblDescContoVen});
        txtContoVen.setLinkQueryId("PDC_VEN_DEC");
        cmdSalvaRigaVen.setText("Conferma");
        cmdSalvaRigaVen.setMargin(new Insets(2, 2, 2, 2));
        // The listener only forwards to the event method, keeping the button wiring apart from the
        // save logic.
        cmdSalvaRigaVen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSalvaRigaVenActionPerformed(evt);
            }
        });

        // GroupLayout must be installed on the same container it was created for, here the child's
        // content pane.
        GroupLayout cldVenditeLayout = new GroupLayout(cldVendite.getContentPane());
        cldVendite.getContentPane().setLayout(cldVenditeLayout);
        // Horizontal: a labels column, then a fields column. txtIdVen is fixed at 58 and
        // txtContoVen at 136. lblDescContoVen prefers 315 but can grow to Short.MAX_VALUE, so
        // extra width goes only to the description. The preferred width of the fields column is
        // therefore 136 + a related gap + 315. The button is trailing-aligned, at the right edge
        // of that column.
        cldVenditeLayout.setHorizontalGroup(
            cldVenditeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(cldVenditeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldVenditeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(cldVenditeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtIdVen, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
                    .addGroup(cldVenditeLayout.createSequentialGroup()
                        .addComponent(txtContoVen, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescContoVen, GroupLayout.DEFAULT_SIZE, 315, Short.MAX_VALUE))
                    .addComponent(cmdSalvaRigaVen, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Vertical: label and field rows are baseline-aligned so their text lines up. The button
        // is fixed at 26 pixels high, and the bottom gap starts at 28 and absorbs extra height.
        cldVenditeLayout.setVerticalGroup(
            cldVenditeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(cldVenditeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldVenditeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtIdVen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(cldVenditeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(lblDescContoVen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtContoVen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdSalvaRigaVen, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(28, Short.MAX_VALUE))
        );
        // The tab is added only after its layout is complete; "Vendite" is added first, so it is
        // the first tab.
        daoTabbedPane1.addTab("Vendite", cldVendite);
        cldAcquisti.setDividerLocation(140);
        cldAcquisti.setFirstComponentRow(txtIdAcq);
        jLabel5.setText("Cod. contropartita");

        txtIdAcq.setDataType("NUMERIC_INTEGER");
        txtIdAcq.setDbFieldName("CA_IDCONTR");
        txtIdAcq.setKeyMaskType("NUMERIC_INT");
        jLabel6.setText("Conto");

        txtContoAcq.setDataType("TEXT");
        txtContoAcq.setDbFieldName("CA_CONTO");
        txtContoAcq.setIdSearch("PDC_ACQ");
        txtContoAcq.setLinkComponent(new DaoLabel[] {lblDescContoAcq});
        txtContoAcq.setLinkQueryId("PDC_ACQ_DEC");
        cmdSalvaRigaAcq.setText("Conferma");
        cmdSalvaRigaAcq.setMargin(new Insets(2, 2, 2, 2));
        cmdSalvaRigaAcq.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSalvaRigaAcqActionPerformed(evt);
            }
        });

        GroupLayout cldAcquistiLayout = new GroupLayout(cldAcquisti.getContentPane());
        cldAcquisti.getContentPane().setLayout(cldAcquistiLayout);
        // Unlike the sales tab, the button sits in a trailing-aligned group with width 90 rather
        // than 86, and the field order in the group is reversed. The visible result is still
        // labels, then fields, with the button at the right.
        cldAcquistiLayout.setHorizontalGroup(
            cldAcquistiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, cldAcquistiLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldAcquistiLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(cmdSalvaRigaAcq, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                    .addGroup(cldAcquistiLayout.createSequentialGroup()
                        .addGroup(cldAcquistiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel5)
                            .addComponent(jLabel6))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(cldAcquistiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(cldAcquistiLayout.createSequentialGroup()
                                .addComponent(txtContoAcq, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescContoAcq, GroupLayout.DEFAULT_SIZE, 315, Short.MAX_VALUE))
                            .addComponent(txtIdAcq, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Same row structure as sales, but the bottom gap starts at 19 instead of 28.
        cldAcquistiLayout.setVerticalGroup(
            cldAcquistiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(cldAcquistiLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cldAcquistiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtIdAcq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(cldAcquistiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtContoAcq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescContoAcq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdSalvaRigaAcq, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(19, Short.MAX_VALUE))
        );
        daoTabbedPane1.addTab("Acquisti", cldAcquisti);

        // Horizontal: the tabbed pane spans the full width, with a preferred width of 611. The
        // code row is txtCodice at 94 plus a fixed 287 gap, 381 in all, while txtDescrizione
        // prefers 527 and can grow. The description therefore sets the width of the fields column.
        // Labels and fields are separated by a fixed 17.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, 611, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addGap(17, 17, 17)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                                .addGap(287, 287, 287))
                            .addComponent(txtDescrizione, GroupLayout.DEFAULT_SIZE, 527, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Vertical: the two header rows keep their preferred height, and the tabbed pane
        // (preferred 290, growable) takes any extra height.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDescrizione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The content pane of a JInternalFrame uses BorderLayout by default, so CENTER gives the
        // root container all available space.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // pack sizes the frame from the preferred sizes set above, so it must come after the
        // layouts are built and the root is added.
        pack();
    }//GEN-END:initComponents

    /**
     * The event is ignored; only cldVendite's current row is saved, and the purchases tab is
     * untouched.
     */
    private void cmdSalvaRigaVenActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdSalvaRigaVenActionPerformed
    {//GEN-HEADEREND:event_cmdSalvaRigaVenActionPerformed
        salvaRigaVendite();

    }//GEN-LAST:event_cmdSalvaRigaVenActionPerformed

    private void cmdSalvaRigaAcqActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdSalvaRigaAcqActionPerformed
    {//GEN-HEADEREND:event_cmdSalvaRigaAcqActionPerformed
        salvaRigaAcquisti();
    }//GEN-LAST:event_cmdSalvaRigaAcqActionPerformed

    /**
     * Delegates entirely to the child; what happens to an invalid or unchanged row is decided by
     * saveCurrentRow.
     */
    private void salvaRigaAcquisti()
    {
        cldAcquisti.saveCurrentRow();
    }
    
    private void salvaRigaVendite()
    {
        cldVendite.saveCurrentRow();
    }
    
}

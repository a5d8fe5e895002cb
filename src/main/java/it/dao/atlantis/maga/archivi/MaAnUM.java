package it.dao.atlantis.maga.archivi;

import it.dao.atlantis.maga.data.MaDaUM;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * <p>Anagrafica UM.</p>
 */
public class MaAnUM extends JInternalFrame
{
    /** Panel anagrafica */
    private DaoAnagrafica daoAnagrafica1;
    /** Edit codice UM */
    private DaoEdit daoEdit1;
    /** Edit descrizione UM */
    private DaoEdit daoEdit2;
    /** Label codice UM */
    private JLabel jLabel1;
    /** Label descrizione UM */
    private JLabel jLabel2;

    /**
     * <p>Costruttore.</p>
     * <br><p>Payload:<UL>
     * <LI>{@link #initComponents()}
     * <LI>{@link #daoAnagrafica1}.{@link DaoAnagrafica#setDaoData(it.dao.data.DaoData) setDaoData(MaDaUM daoData)}
     * </UL></p>
     */
    public MaAnUM()
    {
        //richiama initComponents di questa classe
        initComponents();
        //instanzia il tipo di dato specifico
        MaDaUM daoData = new MaDaUM();
        //lo associa al panel anagrafica
        daoAnagrafica1.setDaoData(daoData);
    }

    /**
     * <p>Istanziazione e configurazione grafica. (initComponents)</p>
     * <br><p>Payload:<UL>
     * <LI> {@link #daoAnagrafica1}.{@link DaoAnagrafica#setFocusFirstVaria(javax.swing.JComponent) setFocusFirstVaria(JComponent jComponent)}
     * <LI> {@link #daoAnagrafica1}.{@link DaoAnagrafica#setHeplId(int) setHeplId(int heplId)}
     * <LI> {@link #daoAnagrafica1}.{@link DaoAnagrafica#setIdSearch(java.lang.String) setIdSearch(String idSearch)}
     * <LI> {@link #daoEdit1}.{@link DaoEdit#setDbFieldName(java.lang.String) setDbFieldName(String dbFieldName)}
     * <LI> {@link #daoEdit2}.{@link DaoEdit#setDbFieldName(java.lang.String) setDbFieldName(String dbFieldName)}
     * </UL></p>
     */
    private void initComponents()
    {
        // All components are created before any setter or layout call, because the configuration
        // below and the layout groups both refer to these fields.
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        daoEdit1 = new DaoEdit();
        daoEdit2 = new DaoEdit();

        //configurazione pannello anagrafica: titolo
        daoAnagrafica1.setContainerTitle("Unit\u00e0 di misura");
        //indicazione del campo su cui posizionarsi se si cerca
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        //indicazione del campo su cui posizionarsi se si modifica
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        //codice help da attivare
        daoAnagrafica1.setHeplId(1251);
        //la ricerca associata a questa anagrafica
        daoAnagrafica1.setIdSearch("UNITA_MIS");

        //label codice UM
        jLabel1.setText("Codice");
        //label descrizione UM
        jLabel2.setText("Descrizione");

        //campo database collegato al codice UM
        daoEdit1.setDbFieldName("UM_CODICE");
        //campo database collegato alla descrizione UM
        daoEdit2.setDbFieldName("UM_DESCR");

        //layout orizzontale e verticale
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        // The layout must be installed on the anagrafica panel's own content pane, the same one
        // passed to the GroupLayout constructor; a GroupLayout only works on the container it was
        // created for.
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // Horizontal layout: one column of labels, a fixed 17 px gap, then one column of edits.
        // The description field starts at 384 px and can stretch to fill the width. The code field
        // is fixed at its 74 px preferred width.
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2))
                .add(17, 17, 17)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoEdit2, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
            );
        // Vertical layout: each label shares a baseline with its edit, so the text lines up. The
        // bottom gap is at least 15 px and absorbs any extra height.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(15, Short.MAX_VALUE))
            );

        // The frame's content pane uses BorderLayout, and the anagrafica panel takes the centre.
        // It therefore fills the whole internal frame.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // pack() must come after the layout is complete, since it sizes the frame from the
        // preferred sizes computed above.
        pack();
    }
}

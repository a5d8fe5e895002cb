/*
 * An internal frame for editing the REGISTRO table, keyed by RE_CODICE, as code/value pairs: a
 * one-line code field and a multi-line value area inside a scroll pane. Unlike BaAnProvince and
 * BaAnProgSempli, it registers no event listener and sets no filter column. It also uses the JDK's
 * javax.swing GroupLayout and sizes itself with pack.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.data.DaoData;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

public class BaAnRegistro extends JInternalFrame
{
    private DaoAnagrafica daoAnagrafica1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private DaoEdit txtCodice;
    private DaoEditArea txtValore;

    public BaAnRegistro()
    {
        // initComponents must come first because it creates daoAnagrafica1, which setDaoData
        // needs.
        this.initComponents();
        DaoData dd = new DaoData();
        dd.setTable("REGISTRO");
        dd.setPrimaryKeyFld(new String[]{"RE_CODICE"});
        daoAnagrafica1.setDaoData(dd);
    }

    private void initComponents()
    {
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtCodice = new DaoEdit();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtValore = new DaoEditArea();

        // The frame can be iconified, maximized and resized. The layout below lets the code field
        // and the value area take extra width, and the area take extra height.
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoAnagrafica1.setContainerTitle("Registro");
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        // txtValore is the only non-key field, so it gets focus in the varia mode.
        daoAnagrafica1.setFocusFirstVaria(txtValore);
        daoAnagrafica1.setIdSearch("REGISTRO");

        jLabel1.setText("Codice");

        // setAllCaps(false) is set on both the code field and the value area.
        txtCodice.setAllCaps(false);
        txtCodice.setDbFieldName("RE_CODICE");

        jLabel2.setText("Valore");

        txtValore.setAllCaps(false);
        txtValore.setColumns(20);
        txtValore.setDbFieldName("RE_VALORE");
        txtValore.setRows(5);
        // The area lives in the scroll pane, and the layout below adds jScrollPane1, not
        // txtValore. A Swing component has one parent, so adding the area to the layout directly
        // would take it out of the scroll pane.
        jScrollPane1.setViewportView(txtValore);

        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel1))
                .addGap(47, 47, 47)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtCodice, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 602, Short.MAX_VALUE))
                .addContainerGap())
        );
        // jLabel2 stays at the top of the value row, with a stretchable gap beneath it. The scroll
        // pane grows from its preferred 225 pixels to fill the remaining height.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // pack sizes the frame from the preferred sizes: the 602-pixel area width plus the labels,
        // the fixed 47-pixel gap and the container gaps.
        pack();
    }
}

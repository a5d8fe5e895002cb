/*
 * Builds an internal window for editing rows of the PORTO table, with three fields: a code, a
 * description and an Incoterms code. The constructor first builds and lays out the widgets in
 * initComponents. It then gives the DaoAnagrafica container a DaoData that names the table, its
 * one-column key PO_CODICE and the PO_FILTER filter field. Each DaoEdit is tied to a column only
 * through the name passed to setDbFieldName, and no other code here reads or writes their values.
 */
package it.dao.atlantis.vend.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.data.DaoData;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class VeAnPorto extends JInternalFrame {

    private DaoAnagrafica daoAnagrafica1;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private DaoEdit daoEdit3;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;

    public VeAnPorto() {
	// This must run before the DaoData setup below, because daoAnagrafica1 is only assigned inside
	// initComponents; calling setDaoData first would throw a NullPointerException.
	initComponents();
	DaoData dd = new DaoData();
	dd.setTable("PORTO");
	// The key is passed as an array of column names; here it holds the single column PO_CODICE,
	// which is the same column bound to daoEdit1.
	dd.setPrimaryKeyFld(new String[]{"PO_CODICE"});
	dd.setSetupFilterField("PO_FILTER");
	daoAnagrafica1.setDaoData(dd);
    }

    /**
     * Creates every widget, sets its column binding and text, then places the widgets in the
     * container's content pane; every field must exist before the layout code below refers to it.
     */
    private void initComponents() {

        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        jLabel2 = new JLabel();
        daoEdit2 = new DaoEdit();
        jLabel3 = new JLabel();
        daoEdit3 = new DaoEdit();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        
        daoAnagrafica1.setContainerTitle("Tipi porto");
        // Two different first-focus fields are registered: daoEdit1 (the code) for
        // setFocusFirstInterroga and daoEdit2 (the description) for setFocusFirstVaria.
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setHeplId(2673);
        daoAnagrafica1.setIdSearch("PORTO");
        
        jLabel1.setText("Codice");
        
        daoEdit1.setDbFieldName("PO_CODICE");
        // Only the key field is marked obligatory, with its own message; the description and
        // Incoterms fields carry no such flag.
        daoEdit1.setObligatory(true);
        daoEdit1.setObligatoryMessage("Impostare il codice");
        
        jLabel2.setText("Descrizione");
        
        daoEdit2.setDbFieldName("PO_DESCR");
        
        jLabel3.setText("Cod. Incoterms");
        
        daoEdit3.setDbFieldName("PO_INCOTERMS");
        
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // Horizontal layout: a column of labels, a fixed 28-pixel gap, then a column of fields.
        // The description prefers 470 pixels with a maximum of Short.MAX_VALUE, so it takes any
        // extra width when the frame grows. The code (83) and Incoterms (183) fields keep fixed
        // widths, and the trailing 0-to-MAX gap fills the space beside them.
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2)
                    .add(jLabel3))
                .add(28, 28, 28)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoEdit2, GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE)
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                            .add(daoEdit3, GroupLayout.PREFERRED_SIZE, 183, GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertical layout: three rows, each label aligned to the baseline of its field, with
        // related-size gaps between rows and container gaps at the top and bottom.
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
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // The container sits in the frame's BorderLayout center, so resizing the frame resizes the
        // form with it.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // Initial bounds are 618 by 167 pixels at the origin of the desktop.
        setBounds(0, 0, 618, 167);
    }


}

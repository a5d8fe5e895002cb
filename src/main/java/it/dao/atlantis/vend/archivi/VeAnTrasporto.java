/*
 * Builds an internal window for editing rows of the TRASPORTO table: a code, a description and a
 * yes/no flag stored in TR_STPVETT as "S" or "N". The constructor builds the widgets, then gives
 * the DaoAnagrafica container a DaoData with the table, the one-column key TR_CODICE and the
 * TR_FILTER filter field. A listener registered on the container forwards two events, before a new
 * record is added and after a record is added, to handlers that both call setupValoriDefault. At
 * each of those points the flag is set back to "S", and every other event callback is empty.
 */
package it.dao.atlantis.vend.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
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

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class VeAnTrasporto extends JInternalFrame {

    private DaoCheckbox chkStpVett;
    private DaoAnagrafica daoAnagrafica1;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private JLabel jLabel1;
    private JLabel jLabel2;

    public VeAnTrasporto() {
	// This has to come before setDaoData, because daoAnagrafica1 and its listener are only created
	// inside initComponents.
	initComponents();
	DaoData dd = new DaoData();
	dd.setTable("TRASPORTO");
	// The key array holds one column, TR_CODICE, which is the column bound to the obligatory
	// daoEdit1.
	dd.setPrimaryKeyFld(new String[]{"TR_CODICE"});
	dd.setSetupFilterField("TR_FILTER");
	daoAnagrafica1.setDaoData(dd);
    }

    private void initComponents() {

        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        jLabel2 = new JLabel();
        daoEdit2 = new DaoEdit();
        chkStpVett = new DaoCheckbox();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        
        daoAnagrafica1.setContainerTitle("Tipi trasporto");
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setHeplId(2680);
        daoAnagrafica1.setIdSearch("TRASPORTO");
        // The listener interface requires every callback, so all are written out, but only the two
        // add-related ones do anything. The listener is attached here, before the constructor
        // calls setDaoData.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }
            // After the container adds a record, this resets the checkbox default.
            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
                daoAnagrafica1DaoEventAfterRecAdd(evt);
            }
            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
            }
            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
            }
            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
            }
            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
            }
            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
            }
            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
            }
            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
            }
            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
            }
            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
            }
            // Before a new record is added, this also resets the default, so both add events share
            // setupValoriDefault.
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
            }
            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
            }
            public void daoEventLoad(DaoAnagEventLoad evt) {
            }
            public void daoEventUnload(DaoAnagEventUnload evt) {
            }
        });
        
        jLabel1.setText("Codice");
        
        daoEdit1.setDbFieldName("TR_CODICE");
        daoEdit1.setObligatory(true);
        daoEdit1.setObligatoryMessage("Impostare il codice");
        
        jLabel2.setText("Descrizione");
        
        daoEdit2.setDbFieldName("TR_DESCR");
        
        // The checkbox column stores "S" when checked and "N" when unchecked; setupValoriDefault
        // writes "S", so these strings must stay in step with it.
        chkStpVett.setDbFieldName("TR_STPVETT");
        chkStpVett.setText("Stampa vettore su DDT/Fatt. accomp.");
        chkStpVett.setValueSelected("S");
        chkStpVett.setValueUnselected("N");
        
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // A labels column, a fixed 16-pixel gap, then a fields column. The description prefers 506
        // pixels and stretches up to Short.MAX_VALUE, while the code (83) and the checkbox (281)
        // keep fixed widths. The checkbox has no entry in the label column, because its own text
        // serves as its label.
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2))
                .add(16, 16, 16)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoEdit2, GroupLayout.DEFAULT_SIZE, 506, Short.MAX_VALUE)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                    .add(chkStpVett, GroupLayout.PREFERRED_SIZE, 281, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Two baseline-aligned label/field rows come first, then a larger UNRELATED gap before the
        // checkbox. The bottom gap prefers 20 pixels and can grow, so any extra height collects
        // below.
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
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(chkStpVett, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(20, Short.MAX_VALUE))
        );
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // Initial bounds are 623 by 175 pixels, taller than the two-field windows to fit the
        // checkbox row.
        setBounds(0, 0, 623, 175);
    }

    /**
     * Called by the listener after a record is added; it delegates to setupValoriDefault.
     */
    private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
	setupValoriDefault();
    }

    /**
     * Called by the listener before a new record is added; it applies the same default.
     */
    private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
	setupValoriDefault();
    }

    /**
     * Sets the checkbox value to "S", which equals the value given to setValueSelected, so the
     * flag starts checked at both add events. Any other default for a new record would go here,
     * since both add events reach only this method.
     */
    private void setupValoriDefault() {
	chkStpVett.setValue("S");
    }

}

/*
 * Builds an internal frame for viewing and editing rows of the AZIENDE table through a
 * DaoAnagrafica container holding two DaoEdit fields bound to AZ_CODICE and AZ_NOME. The
 * constructor runs initComponents first, which creates the container, widgets and listener, and
 * only then gives the container its DaoData. The listener sends three "before" events to private
 * handlers that can veto them. Save-as-copy and delete are always cancelled, while a save is
 * cancelled only when the container reports mode 3. Every veto shows the same message through the
 * main frame.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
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
import it.dao.util.DaoSingletonObjectProvider;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class BaAnAziende extends JInternalFrame {
    
    /**
     * initComponents must run first, because daoAnagrafica1 is still null until it creates it and
     * setDaoData would then fail.
     */
    public BaAnAziende() {
        initComponents();
        DaoData dd = new DaoData();
        dd.setTable("AZIENDE");
        // Single-column key; it is the same column txtCodice is bound to below, so the code field
        // identifies the record.
        dd.setPrimaryKeyFld(new String[] {"AZ_CODICE"});
        daoAnagrafica1.setDaoData(dd);
    }

    private void initComponents() {

        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new javax.swing.JLabel();
        txtCodice = new DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtRagSoc = new DaoEdit();

        daoAnagrafica1.setContainerTitle("Archivio aziende");
        // The container receives the code field as its first focus target for
        // setFocusFirstInterroga and the name field for setFocusFirstVaria.
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtRagSoc);
        daoAnagrafica1.setHeplId(6237);
        daoAnagrafica1.setIdSearch("AZIENDE");
        // The listener must implement every callback of DaoAnagraficaEventListener. Only the
        // delete, save and save-copy callbacks delegate to handlers, and the rest do nothing.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
            }
            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
            }
            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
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
            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
            }
            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
            }
            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
                daoAnagrafica1DaoEventBeforeRecDelete(evt);
            }
            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
            }
            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
                daoAnagrafica1DaoEventBeforeRecSave(evt);
            }
            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
                daoAnagrafica1DaoEventBeforeSaveCopy(evt);
            }
            public void daoEventLoad(DaoAnagEventLoad evt) {
            }
            public void daoEventUnload(DaoAnagEventUnload evt) {
            }
            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
            }
        });

        jLabel1.setText("Codice");

        // Each DaoEdit is tied to a column by name, and this binding, not the label text, decides
        // what is loaded and saved.
        txtCodice.setDbFieldName("AZ_CODICE");

        jLabel2.setText("Ragione sociale");

        txtRagSoc.setDbFieldName("AZ_NOME");

        // Labels share one left column and fields a second. The code field is fixed at 114 px
        // followed by a gap that can grow from 0 to 345, so only the name field stretches with the
        // frame.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 345, Short.MAX_VALUE))
                    .addComponent(txtRagSoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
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
                    .addComponent(txtRagSoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // A JInternalFrame content pane uses BorderLayout by default, so "Center" makes the
        // container fill the frame.
        getContentPane().add(daoAnagrafica1, "Center");

        // pack sizes the frame from the preferred sizes set by the layout, since no explicit
        // bounds are given.
        pack();
    }

    /**
     * The cancel flag is set before the message is shown, so the copy is refused even if showing
     * the message fails. There is no condition here, so save-as-copy is never allowed.
     */
    private void daoAnagrafica1DaoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
        evt.setCancelEvent(true);
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non disponibile", 2, false , true);
    }

    /**
     * Deletion is refused in every mode in the same way, so AZIENDE rows cannot be removed from
     * this frame.
     */
    private void daoAnagrafica1DaoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
        evt.setCancelEvent(true);
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non disponibile", 2, false , true);
    }

    /**
     * Unlike the other two handlers, this veto is conditional. When getModo() returns anything
     * other than 3, the save goes ahead with no message.
     */
    private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
        if (daoAnagrafica1.getModo() == 3) {
            evt.setCancelEvent(true);
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non disponibile", 2, false , true);
        }
    }

    /**
     * Components created in initComponents and shared with the constructor and the event handlers.
     */
    private DaoAnagrafica daoAnagrafica1;
    private DaoEdit txtCodice;
    private DaoEdit txtRagSoc;
    private JLabel jLabel1;
    private JLabel jLabel2;
}

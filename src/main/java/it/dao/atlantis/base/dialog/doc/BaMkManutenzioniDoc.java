/*
 * Offers a modal list of maintenance operations on the document held by a BaAnDoc and runs the
 * chosen one on its body rows. The load event fills the list with its single entry, code UM_UMB,
 * and selects it. The OK button, through the before-ok event, or a double-click on the list calls
 * elabora, which runs the operation, reports success or the exception's message, and then disposes
 * the frame. The UM_UMB operation edits the BaAnDoc's body row arrays in place.
 */
package it.dao.atlantis.base.dialog.doc;

import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.beans.DaoJList;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.JScrollPane;

public class BaMkManutenzioniDoc extends DaoModalInternalFrame {
    
    /**
     * Document whose body rows are edited; it is stored before initComponents and read only when
     * an operation runs.
     */
    private BaAnDoc p_anDoc;
    private DaoJList<String> daoJList1;
    private DaoMask daoMask1;
    private JScrollPane jScrollPane1;
    
    public BaMkManutenzioniDoc(BaAnDoc anDoc)  {
        this.p_anDoc = anDoc;
        initComponents();
        this.setModal(true);
    }
    
    private void initComponents() {
        daoMask1 = new DaoMask();
        jScrollPane1 = new JScrollPane();
        daoJList1 = new DaoJList();

        setResizable(true);
        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Esegui");
        daoMask1.setContainerTitle("Manutenzione documento");
        daoMask1.setShowTopBar(false);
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
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
                daoMask1DaoEventBeforeOk(evt);
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });
        daoJList1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                daoJList1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(daoJList1);
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, -1, 688, 32767)
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, -1, 147, 32767)
                .addContainerGap())
        );
        getContentPane().add(daoMask1, "Center");
        pack();
    }

    private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {
        elabora();
    }

    /**
     * Cancel ("Chiudi") closes the frame without running any operation.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        // The second argument is the operation code that elabora switches on; the first is the
        // text shown in the list.
        this.daoJList1.addItem("Imposta quantit\u00e0 UMB uguale a qta UM se tipo UM = UMB", "UM_UMB");
        
        this.daoJList1.setSelectedIndex(0);
    }

    private void daoJList1MouseClicked(MouseEvent evt) {
        // Only a double click runs the operation; a single click just changes the selection.
        if (evt.getClickCount() == 2) {
            elabora();
        }
    }
    
    /**
     * Any exception from the operation is caught and shown as an error, including the one the
     * String switch throws when nothing is selected; an unknown code falls to default and still
     * reports completion. The frame is disposed in every case.
     */
    private void elabora() {
        String operazione = (String) this.daoJList1.getValue();
        try {
            switch (operazione) {
                case "UM_UMB":
                    processUmbUm();
                    break;
                default:
                    break;
            }
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.", 3, false, true);
        }
        catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
        this.dispose();
    }

    // copies the UM quantity into the base UM quantity on rows whose UM equals the base UM
    private void processUmbUm() throws Exception {
        // Runs only when the anagrafica mode is 2 or 3; any other mode throws, and elabora shows
        // the message as an error.
        if (p_anDoc.getDaoAnagrafica().getModo() != 3 && p_anDoc.getDaoAnagrafica().getModo() != 2) {
            throw new Exception("Operazione eseguibile in modalit\u00e0 'Carica' o 'Interroga'.");
        }
        else {
            // Column positions are looked up by field name in the body's field index, so the loop
            // does not depend on the column order.
            Hashtable ht = p_anDoc.getChildCorpo().getFieldIndex();
            Integer idxUm = (Integer)ht.get("DCCO_UM");
            Integer idxUmb = (Integer)ht.get("DCCO_UM_UMB");
            Integer idxQta = (Integer)ht.get("DCCO_QTA");
            Integer idxQtaUmb = (Integer)ht.get("DCCO_QTA_UMB");
            
            for (Object rowData : p_anDoc.getChildCorpo().getBodyData()) {
                Object[] row = (Object[])rowData;
                if (row != null) {
                    String um = DaoString.getNotNullString(row[idxUm]).trim();
                    String umb = DaoString.getNotNullString(row[idxUmb]).trim();
                    Double qta = DaoNumeric.toDouble(row[idxQta]);
                        
                    // Rows with blank units are skipped, as are null rows. For example, UM "PZ"
                    // and base UM "PZ" with qta 5 set the base quantity to 5, while "KG" against
                    // "PZ", or two empty units, leave the row unchanged; both units are trimmed
                    // before the comparison.
                    if (um.equals(umb) && (!um.equals(""))) {
                        row[idxQtaUmb] =  qta;
                    }
                }
            }
        }
    }
    
}

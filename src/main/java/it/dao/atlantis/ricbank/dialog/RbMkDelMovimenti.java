/*
 * Shows an internal frame where the user picks a bank account and optional registration and value
 * date ranges, then deletes the matching bank movements from MOV_BANCA. The DaoMask drives the
 * flow: its cancel event only closes the frame, while its after-OK event runs process and then
 * closes it. Process builds a DELETE whose date conditions appear only for the date fields the
 * user filled in, and asks for confirmation first when every date is empty. After that delete it
 * removes the link groups in MOV_BANCA_LINK_PN that point at movements no longer present, then
 * shows a completion message.
 */
package it.dao.atlantis.ricbank.dialog;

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
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.sql.Types;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

public class RbMkDelMovimenti extends JInternalFrame {

    /**
     * Only builds and lays out the components; the constructor neither adds the frame to a desktop
     * nor makes it visible.
     */
    public RbMkDelMovimenti() {
        initComponents();        
    }

    /**
     * Creates every component, wires the mask listener, configures the edits, lays them out and
     * packs the frame. The component fields process reads must all be assigned here before any
     * mask event can fire.
     */
    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtDtRegIni = new DaoEdit();
        jLabel2 = new JLabel();
        txtDtRegFin = new DaoEdit();
        jLabel3 = new JLabel();
        txtDtValIni = new DaoEdit();
        jLabel4 = new JLabel();
        txtDtValFin = new DaoEdit();
        jLabel22 = new JLabel();
        txtBancazi = new DaoEdit();
        daoLabel10 = new DaoLabel();

        setIconifiable(true);

        daoMask1.setAutoCenter(true);
        daoMask1.setContainerTitle("Cancellazione movimenti bancari");
        // Only the cancel and after-OK events are forwarded; the other five mask events are
        // received and ignored.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(DaoMaskEventLoad evt) {
            }

            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Da data registrazione");

        // Each of the four date edits uses DATE for both data type and key mask, and process
        // treats a null value from any of them as "no bound on that side".
        txtDtRegIni.setDataType("DATE");
        txtDtRegIni.setDbFieldName("DTINI");
        txtDtRegIni.setKeyMaskType("DATE");

        jLabel2.setText("A data registrazione");

        txtDtRegFin.setDataType("DATE");
        txtDtRegFin.setDbFieldName("DTFIN");
        txtDtRegFin.setKeyMaskType("DATE");

        jLabel3.setText("Da data valuta");

        txtDtValIni.setDataType("DATE");
        txtDtValIni.setDbFieldName("DTINI");
        txtDtValIni.setKeyMaskType("DATE");

        jLabel4.setText("A data valuta");

        txtDtValFin.setDataType("DATE");
        txtDtValFin.setDbFieldName("DTFIN");
        txtDtValFin.setKeyMaskType("DATE");

        jLabel22.setText("Banca");

        // The bank code is picked through the PDC_BAN search and decoded into daoLabel10 through
        // PDC_BAN_DEC; it is marked obligatory with its own message, and its string becomes the
        // CONTO parameter matched against MB_CODPDC.
        txtBancazi.setDbFieldName("BANCA");
        txtBancazi.setIdSearch("PDC_BAN");
        txtBancazi.setLinkComponent(new JComponent[] {daoLabel10});
        txtBancazi.setLinkQueryId("PDC_BAN_DEC");
        txtBancazi.setObligatory(true);
        txtBancazi.setObligatoryMessage("Seleziona una banca");

        // Horizontally there is a label column, then the start-date edits each followed by their
        // "to" label, then the end-date edits; the bank edit and its decode label share the second
        // column, and the decode label stretches.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel22, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
                .addGap(27, 27, 27)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtDtRegIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtDtValIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)))
                        .addGap(28, 28, 28)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtDtValFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtDtRegFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtBancazi, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(daoLabel10, GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically there are three baseline-aligned rows: the bank row, then the registration
        // dates, then the value dates, with the free space left at the bottom.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel22)
                    .addComponent(daoLabel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtBancazi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(txtDtRegIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtDtRegFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtDtValIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(txtDtValFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The mask fills the centre of the frame's content pane, and pack sizes the frame to the
        // layout's preferred sizes.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Closes the frame without touching the database.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * dispose runs after process whether or not the delete happened, so answering No to the
     * confirmation still closes the form.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        process();
        dispose();
    }
    
    private void process(){
        // The flag is cleared only when all four date edits are empty; the user must then answer
        // Yes to go on, because with no date bound the delete reaches every movement of the chosen
        // bank under the current filter.
        boolean process=true;
        if(txtDtRegIni.getValue()==null && 
           txtDtRegFin.getValue()==null && 
           txtDtValIni.getValue()==null &&
           txtDtValFin.getValue()==null){
            process=false;
            int res=JOptionPane.showInternalConfirmDialog(
                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), 
                    "Nessuna data selezionata. Verranno cancellati tutti i movimenti bancari presneti in archivio! Procedere?", 
                    "Attenzione", 
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if(res==JOptionPane.YES_OPTION) process=true;
        }
        
        if(process){
            // The filter and bank account conditions are always present; each filled date edit
            // appends one inclusive bound. Example: with only "A data registrazione" filled, the
            // text ends "... AND MB_CODPDC = [PAR:CONTO] AND MB_DTREG <= [PAR:DT_REG_FIN]".
            String sql="DELETE FROM MOV_BANCA WHERE MB_FILTER = [PAR:FILTER] AND MB_CODPDC = [PAR:CONTO]";
            
            if(txtDtRegIni.getValue()!=null){
                sql+=" AND MB_DTREG >= [PAR:DT_REG_INI] ";
            }
            
            if(txtDtRegFin.getValue()!=null){
                sql+=" AND MB_DTREG <= [PAR:DT_REG_FIN] ";
            }
            
            if(txtDtValIni.getValue()!=null){
                sql+=" AND MB_DTVALUTA >= [PAR:DT_VAL_INI] ";
            }
            
            if(txtDtValFin.getValue()!=null){
                sql+=" AND MB_DTVALUTA <= [PAR:DT_VAL_FIN] ";
            }
            
            // All six named parameters are added even when their placeholder was not appended, so
            // an empty edit only supplies a null value that the SQL text never references.
            DaoQuery dq=new DaoQuery(daoMask1.getConnection(), sql);
            dq.addParameter("FILTER", daoMask1.getSetupFilter(), Types.VARCHAR);
            dq.addParameter("CONTO", txtBancazi.getString(), Types.VARCHAR);
            dq.addParameter("DT_REG_INI", txtDtRegIni.getValue(), Types.DATE);
            dq.addParameter("DT_REG_FIN", txtDtRegFin.getValue(), Types.DATE);
            dq.addParameter("DT_VAL_INI", txtDtValIni.getValue(), Types.DATE);
            dq.addParameter("DT_VAL_FIN", txtDtValFin.getValue(), Types.DATE);
            // The movement delete has to run first, because the cleanup below finds orphans by
            // checking MOV_BANCA after it. Movements removed here are what make their link groups
            // eligible.
            dq.executeCommand();
            
            // remove link groups that reference bank movements no longer present
            dq=new DaoQuery(daoMask1.getConnection(), 
                    "DELETE FROM MOV_BANCA_LINK_PN " +
                    "WHERE MBL_FILTER = ? AND " +
                    "MBL_GRP_ID IN (SELECT DISTINCT MBL_GRP_ID FROM MOV_BANCA_LINK_PN " +
                    "WHERE MBL_FILTER = ? AND MBL_MOVBANCA_ID NOT IN (SELECT MB_ID FROM MOV_BANCA WHERE MB_FILTER = ?))");
            // This statement uses positional ? markers rather than [PAR:] names, so the same setup
            // filter is bound three times: for the outer delete, the group subquery and the
            // MOV_BANCA check. A group with even one link to a missing movement is removed in
            // full, including its links to movements that still exist.
            dq.addParameter(1, daoMask1.getSetupFilter());
            dq.addParameter(2, daoMask1.getSetupFilter());
            dq.addParameter(3, daoMask1.getSetupFilter());
            dq.executeCommand();
            
            // Reached only when the deletes ran; declining the confirmation skips both statements
            // and this message.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata.",3,false,true);
            
        }
    
    }

    /**
     * These fields are assigned in initComponents. process reads daoMask1 for the connection and
     * setup filter, and the five edits for its parameters.
     */
    private DaoLabel daoLabel10;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel22;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private DaoEdit txtBancazi;
    private DaoEdit txtDtRegFin;
    private DaoEdit txtDtRegIni;
    private DaoEdit txtDtValFin;
    private DaoEdit txtDtValIni;

}

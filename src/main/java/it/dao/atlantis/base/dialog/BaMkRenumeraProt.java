/*
 * Presents a form that takes a registration date range, an optional VAT register number, a
 * protocol series and a starting number, and on confirmation renumbers the protocol numbers of
 * matching purchase postings. The mask's AfterOk event calls elabora, which runs a SwingWorker.
 * Inside one DaoSafeTransaction the worker selects PRI_NOTA_T rows joined to CAU_CONT causals
 * flagged 'A', ordered by registration date and number, then writes a rising PNT_NPROT into each
 * row whose registration still exists. It then commits or rolls back and reports the count, and
 * done hides the wait indicator that the background step showed; Cancel just disposes the frame.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.data.entity.BaEnRegistrazionePN;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoSafeTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoDialog;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Types;

import javax.swing.JOptionPane;

/**
 * Internal frame hosting a single DaoMask; every widget is a field built in initComponents and
 * later read by the worker in elabora.
 */
public class BaMkRenumeraProt extends javax.swing.JInternalFrame 
{

    /**
     * Creates new form BaMkRenumeraProt
     */
    public BaMkRenumeraProt() 
    {
        // Builds and lays out the widgets and wires the mask events; nothing touches the database
        // until the mask fires AfterOk.
        initComponents();
        
    }

    private void initComponents() 
    {

        daoMask1 = new it.dao.beans.DaoMask();
        jLabel5 = new javax.swing.JLabel();
        txtDtIni = new it.dao.beans.DaoEdit();
        jLabel6 = new javax.swing.JLabel();
        txtDtFin = new it.dao.beans.DaoEdit();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        // No data type or obligation is set on the series field; its text is trimmed before
        // binding, so leaving it empty selects postings whose series is null or blank.
        txtSerieProt = new it.dao.beans.DaoEdit();
        jLabel13 = new javax.swing.JLabel();
        txtNRegistro = new it.dao.beans.DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        txtNStart = new it.dao.beans.DaoEdit();

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Elabora");
        daoMask1.setContainerTitle("Rinumerazione protocollo acquisti");
        daoMask1.setFirstComponentFocus(txtDtIni);
        // Only Cancel and AfterOk do anything; the other handlers are empty, so the renumbering is
        // driven from AfterOk rather than BeforeOk.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        jLabel5.setText("Da data registrazione");

        txtDtIni.setDataType("DATE");
        txtDtIni.setKeyMaskType("DATE");
        // Marked obligatory with its own message; the value becomes the lower bound of the
        // inclusive BETWEEN on PNT_DATREG.
        txtDtIni.setObligatory(true);
        txtDtIni.setObligatoryMessage("Data iniziale obbligatoria");

        jLabel6.setText("a data registrazione");

        txtDtFin.setDataType("DATE");
        txtDtFin.setKeyMaskType("DATE");
        // Upper bound of the same BETWEEN, and SQL BETWEEN includes both ends, so postings dated
        // exactly on either date are renumbered.
        txtDtFin.setObligatory(true);
        txtDtFin.setObligatoryMessage("Data finale obbligatoria");

        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        jLabel1.setText("<html>\nLa procedura determina tutte le registrazioni di acquisto (le cui causali sono collegate al registro acquisti) \nnel periodo selezionato, per il registro selezionato (oppure tutti i registri acquisti se selezionato \"0\"), e \nper la serie protocollo selezionata, elaborandole in ordine di data registrazione e numero registrazione, \nattribuendo progressivamente il numero protocollo a partire dal numero impostato in maschera.<br><br>\n<span style=\"color: red\">N.B. E' consigliabile procedere con delle copie di sicurezza o eseguire prima l'elaborazione su una copia della ditta.</span>\n</html>");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
                .addContainerGap())
        );

        jLabel14.setText("Serie protocollo");

        jLabel13.setText("N. Registro IVA");

        // Not obligatory; its integer is bound twice in the query, and a value of 0 removes the
        // register condition so every register flagged 'A' is processed.
        txtNRegistro.setDataType("NUMERIC");
        txtNRegistro.setKeyMaskType("NUMERIC_INT");

        jLabel2.setText("(lasciare a 0 per elaborare tutti i registri acquisti)");

        jLabel15.setText("Renumera partendo da");

        // Read with getLong by the worker, so the counter runs as a long and is written as BIGINT.
        txtNStart.setDataType("NUMERIC_LONG");
        txtNStart.setKeyMaskType("NUMERIC_INT");
        txtNStart.setObligatory(true);
        txtNStart.setObligatoryMessage("Impostare numero protocollo di partenza");

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel5)
                            .addComponent(jLabel6)
                            .addComponent(jLabel14, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel13, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel15, javax.swing.GroupLayout.PREFERRED_SIZE, 138, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(40, 40, 40)
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(txtDtIni, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtDtFin, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(txtNStart, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtNRegistro, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtSerieProt, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, 299, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtDtIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtDtFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(txtNRegistro, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(txtSerieProt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(txtNStart, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The mask fills the centre of the frame, and pack sizes the frame to the preferred sizes
        // of the two layouts.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }
    
    /**
     * Closes the frame without touching the database.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)
    {
        
        this.dispose();
        
    }
    
    /**
     * Starts the renumbering; elabora returns at once because the work is handed to a SwingWorker
     * thread.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)
    {
        
        elabora();
        
    }
    
    private void elabora()
    {
        // Raw SwingWorker: doInBackground always returns null and nothing reads the result, so it
        // is used only to keep the database work off the event thread.
        javax.swing.SwingWorker w = new javax.swing.SwingWorker()
        {
            @Override
            protected Object doInBackground() throws Exception
            {
                
                // Shown from the worker thread at the start; done hides it again whatever happens
                // in between.
                daoMask1.setWaitProcessVisibile(true);
                
                try
                {
                
                    DaoSafeTransaction tr = new DaoSafeTransaction();

                    // If beginTransaction returns false the whole body is skipped, no message
                    // appears and only the finally block runs.
                    if (tr.beginTransaction())
                    {
                        
                        // The select, the existence checks and every update all use this one
                        // connection, so they commit or roll back together.
                        java.sql.Connection conn = tr.getConnection();

                        try
                        {

                            // Selects each posting in the date range whose causal has CC_REG_AV
                            // 'A'; the join matches causals on both the filter column and the
                            // causal code.
                            StringBuilder sb = new StringBuilder();
                            sb.append("SELECT P.PNT_ESERCIZIO, ");
                            sb.append("       P.PNT_NUMREG, ");
                            sb.append("       P.PNT_DATREG, ");
                            sb.append("       P.PNT_SERIEPROT, ");
                            sb.append("       P.PNT_NPROT, ");
                            sb.append("       C.CC_NREGIVA, ");
                            sb.append("       C.CC_REG_AV ");
                            sb.append("FROM PRI_NOTA_T P ");
                            sb.append("  INNER JOIN CAU_CONT C ");
                            sb.append("          ON P.PNT_FILTER = C.CC_FILTER ");
                            sb.append("         AND P.PNT_CAUSALE = C.CC_CODICE ");
                            sb.append("WHERE 1 = 1 ");
                            sb.append("AND   P.PNT_FILTER = ? ");
                            sb.append("AND   P.PNT_DATREG BETWEEN ? AND ? ");
                            sb.append("AND   C.CC_REG_AV = 'A' ");
                            // Parameters 4 and 5 carry the same register number: when it is 0 the
                            // CASE yields TRUE and no register condition applies, otherwise
                            // C.CC_NREGIVA must equal it.
                            sb.append("AND   CASE WHEN ? = 0 THEN TRUE ELSE C.CC_NREGIVA = ? END ");
                            // COALESCE and TRIM turn a null or padded series into '' or its bare
                            // text, and the field value is trimmed too, so ' A ' in the field
                            // matches 'A' stored in the row.
                            sb.append("AND   TRIM(COALESCE(P.PNT_SERIEPROT,'')) = ? ");
                            // Date then registration number fixes which posting receives which
                            // protocol number; changing this order changes the resulting
                            // numbering.
                            sb.append("ORDER BY P.PNT_DATREG, ");
                            sb.append("         P.PNT_NUMREG ");

                            DaoQuery dq = new DaoQuery(conn, sb.toString());
                            // Positions follow the ? markers in the text: filter, start date, end
                            // date, register twice, series.
                            dq.addParameter(1, daoMask1.getSetupFilter(), Types.VARCHAR);
                            dq.addParameter(2, txtDtIni.getValue(), Types.DATE);
                            dq.addParameter(3, txtDtFin.getValue(), Types.DATE);
                            dq.addParameter(4, txtNRegistro.getInteger(), Types.INTEGER);
                            dq.addParameter(5, txtNRegistro.getInteger(), Types.INTEGER);
                            dq.addParameter(6, txtSerieProt.getString().trim(), Types.VARCHAR);
                            DaoList dl = dq.getDaoList();
                            
                            // In develop mode the selected rows are shown in a DaoShowData window
                            // before any update; that window gets the mask's connection, not the
                            // transaction's.
                            if (DaoSingletonObjectProvider.getDevelopMode())
                            {
                            
                                it.dao.frame.DaoShowData s = new it.dao.frame.DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true, daoMask1.getConnection(), daoMask1.getSetupFilter());
                                s.setData(dl);
                                s.setVisible(true);
                                
                            }
                            
                            // Counts only rows actually updated, not rows selected.
                            int nElaborati = 0;
                            
                            // Next protocol number to assign, starting from the value typed in the
                            // form.
                            long nProgressivoProt = txtNStart.getLong();

                            // Attribuisce il numero protocollo progressivo
                            int nRow = dl.size();
                            // Worked example: start 100 and three rows where the second
                            // registration no longer exists; the first gets 100, the third gets
                            // 102, nElaborati ends at 2 and the message reports final number 102.
                            for (int z = 0; z < nRow; z++)
                            {

                                // Pulls the four key values of the row; a null esercizio becomes
                                // an empty string and the date is cast straight from the list
                                // value.
                                String eserc = DaoString.getNotNullString(dl.getValue(z, "PNT_ESERCIZIO"));
                                Long nreg = DaoNumeric.toLong(dl.getValue(z, "PNT_NUMREG"));
                                java.util.Date dtreg = (java.util.Date) dl.getValue(z, "PNT_DATREG");

                                // Verifica se registrazione contabile esiste
                                BaEnRegistrazionePN enPr = new BaEnRegistrazionePN(conn, daoMask1.getSetupFilter(), eserc, dtreg, nreg);
                                // The existence check is built on the transaction connection with
                                // the same filter and key values used by the update below.
                                if (enPr.Exists())
                                {

                                    // Updates the single PRI_NOTA_T row identified by filter,
                                    // esercizio, number and date, setting only PNT_NPROT.
                                    DaoQueryDML upd = new DaoQueryDML(conn, "PRI_NOTA_T");
                                    upd.addKey(new KeyValue("PNT_FILTER", Types.VARCHAR, daoMask1.getSetupFilter()));
                                    upd.addKey(new KeyValue("PNT_ESERCIZIO", Types.VARCHAR, eserc));
                                    upd.addKey(new KeyValue("PNT_NUMREG", Types.BIGINT, nreg));
                                    upd.addKey(new KeyValue("PNT_DATREG", Types.DATE, dtreg));
                                    upd.addField(new FieldValue("PNT_NPROT", Types.BIGINT, new Long(nProgressivoProt)));
                                    
                                    upd.executeUpdate();
                                    
                                    nElaborati++;

                                }

                                // Advances for every selected row, updated or not, so a row whose
                                // registration is missing still consumes a number.
                                nProgressivoProt++;

                            }

                            // A failed commit is followed by a rollback and no message; the
                            // summary appears only after a successful commit, and with zero rows
                            // it reports 0 and the start number minus one.
                            if (!tr.commit())
                                tr.rollback();
                            else
                                DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Elaborate n. " + nElaborati + " registrazioni. Nr. protocollo finale: " + (nProgressivoProt - 1), "Informazioni", JOptionPane.INFORMATION_MESSAGE);

                        }
                        catch (Exception ex)
                        {

                            // Any exception from the query, an existence check or an update rolls
                            // back all changes of this run and shows the exception text.
                            tr.rollback();
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);

                        }

                    }
                
                }
                finally
                {
                    
                    // In finally, so it runs after every run, whether the transaction began,
                    // committed, rolled back or threw.
                    UtSingletonObjectProvider.removeEnFissi();
                    
                }
                
                return null;
                
            }
            
            @Override
            protected void done()
            {
                
                // Runs on the event thread after doInBackground ends or throws, so the wait
                // indicator is hidden in every outcome.
                super.done();
                daoMask1.setWaitProcessVisibile(false);
                
            }
            
        };
        
        w.execute();
        
    }
    
 /* Attributi privati */

    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    /**
     * These edit fields are read from the worker thread inside elabora.
     */
    private it.dao.beans.DaoEdit txtDtFin;
    private it.dao.beans.DaoEdit txtDtIni;
    private it.dao.beans.DaoEdit txtNRegistro;
    private it.dao.beans.DaoEdit txtNStart;
    private it.dao.beans.DaoEdit txtSerieProt;

    
}

/*
 * Collects the settings for generating invoices from a billing plan: invoice date, VAT competence
 * date, plan description, whether each invoice takes the customer's last DDT date, and,
 * optionally, a fiscal representative code. When the mask loads, it fills the fields from values
 * the caller set beforehand. It also lists the current invoice series counters from SYS_COUNTER in
 * a grid. The progressive column can be edited only when setGridEditable(true) was called, and an
 * edited row gets "S" in a hidden third column. Before OK it warns if invoices dated after the
 * chosen date exist; after OK it copies the fields into private state and closes. The caller sets
 * the options before the load event fires and reads the getters once the modal frame is closed.
 */
package it.dao.atlantis.vend.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.table.DaoEditTableCellEditor;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoDialog;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.sql.Types;
import java.text.ParseException;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.MinimalBalloonStyle;
import net.java.balloontip.utils.FadingUtils;
import net.java.balloontip.utils.TimingUtils;

/**
 * Modal internal frame that holds the mask; all state passes through the p_ fields, which the load
 * handler reads and the OK and cancel handlers write.
 */
public class VeMkGenFattPianoFatt  extends DaoModalInternalFrame {
    /**
     * Preset invoice date. If it is null at load, the main frame's current date is shown instead.
     * After OK it holds whatever txtDataFatt contains.
     */
    private Date p_dataFatt=null;
    /**
     * Only written by the OK handler from txtDtCompIva, then returned by getDataCompIva.
     */
    private Date p_dataCompIva=null;
    private String p_descrPiano="";
    /**
     * Read at load to tick the checkbox when true. Overwritten after OK by whether the checkbox
     * value equals "S".
     */
    private boolean p_dtFattDtt = false;
    /**
     * Checked on every getCellEditor call for the progressive column. When false, no editor is
     * returned, so JTable.editCellAt refuses to edit, even though the model reports column 1 as
     * editable.
     */
    private boolean p_gridEditable=false;
    /**
     * Starts true. Only the cancel handler sets it to false, so the caller reads it to tell a
     * confirmed run from a cancelled one.
     */
    private boolean p_generaFatture=true;
    /**
     * Read at load. When false, the fiscal representative row is hidden and stops being
     * obligatory.
     */
    private boolean p_richiediRappFisc=false;
    private DaoCheckbox chkDataDDT;
    private DaoMask daoMask1;
    private DaoTable daoTable1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private DaoLabel lblDescRappFisc;
    private JLabel lblDtCompIva;
    private JLabel lblRappFisc;
    public DaoEdit txtDataFatt;
    public DaoEdit txtDescPiano;
    public DaoEdit txtDtCompIva;
    public DaoEdit txtNPiano;
    protected DaoEdit txtRappFisc;

    /**
     * initComponents must run first, because it assigns every component that the following lines
     * and the handlers use.
     */
    public VeMkGenFattPianoFatt() {
        initComponents();
	setModal(true);

    // The empty default passed to GetField means a missing FS_NAZIONE never matches "SM", so the
    // VAT competence row then stays visible.
    if (UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE","").equals("SM")) {
        lblDtCompIva.setVisible(false);
        txtDtCompIva.setVisible(false);
    }	
    }

    /**
     * Builds the components, sets their data bindings and validation rules, wires the mask events,
     * and lays everything out with a GroupLayout.
     */
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtDataFatt = new DaoEdit();
        jScrollPane1 = new JScrollPane();
        // The table is subclassed so that column 1, the progressive, gets its own editor and
        // renderer, while the other columns keep the default behaviour.
        daoTable1 = new DaoTable() {
            @Override
            public TableCellEditor getCellEditor(int row, int column)  {  
            // A null editor makes the column read-only, whatever the model's isCellEditable says.
            // setupCellEditor builds a new editor on every call.
            if (column == 1 && p_gridEditable) {
                return setupCellEditor(row,column);
            }
            else {
                return null;
            }
            }

            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                if (column == 1) {
                    // A new numeric renderer is built for each column 1 cell request. The other
                    // columns fall back to JTable's default renderer.
                    return setupCellRenderer(row,column);
                }
                else {  
                return super.getCellRenderer(row, column);
                }
            }
        };
        jLabel2 = new JLabel();
        txtNPiano = new DaoEdit();
        jLabel3 = new JLabel();
        txtDescPiano = new DaoEdit();
        jLabel4 = new JLabel();
        lblDtCompIva = new JLabel();
        txtDtCompIva = new DaoEdit();
        chkDataDDT = new DaoCheckbox();
        lblRappFisc = new JLabel();
        txtRappFisc = new DaoEdit();
        lblDescRappFisc = new DaoLabel();

        // Cancel and OK are renamed for this use: OK starts generation, and Cancel abandons it
        // (see p_generaFatture).
        daoMask1.setCaptionCancel("Annulla fatturazione");
        daoMask1.setCaptionOk("Genera");
        daoMask1.setContainerTitle("Genera fatture in data");
        daoMask1.setFirstComponentFocus(txtDescPiano);
        // Only cancel, load, before-OK and after-OK are forwarded to handlers; the search and
        // ready events are deliberately ignored.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            @Override
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            @Override
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            @Override
            public void daoEventCancel(DaoMaskEventCancel evt)  {
                daoMask1DaoEventCancel(evt);
            }
            @Override
            public void daoEventLoad(DaoMaskEventLoad evt)  {
                daoMask1DaoEventLoad(evt);
            }
            @Override
            public void daoEventAfterOk(DaoMaskEventAfterOk evt)  {
                daoMask1DaoEventAfterOk(evt);
            }
            @Override
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)  {
                daoMask1DaoEventBeforeOk(evt);
            }

            public void daoEventReady(DaoMaskEventReady evt)  {
            }
        });

        jLabel1.setText("Data Fatturazione");

        // Required by default. The checkbox listener drops the requirement and disables the field
        // while "data ultimo DDT" is ticked.
        txtDataFatt.setDataType("DATE");
        txtDataFatt.setDbFieldName("DATAFATT");
        txtDataFatt.setKeyMaskType("DATE");
        txtDataFatt.setObligatory(true);
        txtDataFatt.setObligatoryMessage("Impostare data fatturazione");

        
        daoTable1.setToolTipText("<html>\nModificare il valore del progressivo per forzare il numero dei documenti da generare<br>(impostare il valore precedente al numero di fattara da generare).<br>\n<strong>N.B.</strong> Editabile solo in caso di generazione di una sola fattura.\n<html>");
        jScrollPane1.setViewportView(daoTable1);

        jLabel2.setText("Progr. piano fatturazione");

        txtNPiano.setDataType("NUMERIC");
        txtNPiano.setDbFieldName("NPIANO");
        txtNPiano.setEditable(false);
        txtNPiano.setKeyMaskType("NUMERIC_INT");

        jLabel3.setText("Descrizione");

        // Limited to 40 characters by the fixed max length set here, not by the length of the
        // database column.
        txtDescPiano.setDbFieldName("DESCPIANO");
        txtDescPiano.setMaxLength(40);
        txtDescPiano.setMaxLengthFromDb(false);

        jLabel4.setFont(new Font("Dialog", Font.ITALIC, 12));
        jLabel4.setText("Progressivi correnti serie fatture");

        lblDtCompIva.setText("Data Comp. IVA");

        txtDtCompIva.setDataType("DATE");
        txtDtCompIva.setDbFieldName("DATAFATT");
        txtDtCompIva.setKeyMaskType("DATE");
        txtDtCompIva.setToolTipText("<html>\nSe vuoto uguale a data fattura.\n</html>");

        // The checkbox stores "S" or "N". Both the OK handler and the load handler compare against
        // "S".
        chkDataDDT.setDbFieldName("DTFAT_DDT");
        chkDataDDT.setLocked(true);
        chkDataDDT.setText("Data fattura = data ultimo DDT cliente");
        chkDataDDT.setToolTipText("<html>\nAttiva il seguente campo se vuoi impostare<br>\nla data fattura di ogni fattura uguale alla<br>\ndata dell'ultimo DDT di ogni cliente.\n</html>");
        chkDataDDT.setValueSelected("S");
        chkDataDDT.setValueUnselected("N");
        // Enables or disables the invoice date whenever the checkbox changes state.
        chkDataDDT.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                chkDataDDTItemStateChanged(evt);
            }
        });

        lblRappFisc.setText("Cod. Rapp. Fiscale");

        // The code is searched through SOGGETTI_CLI and decoded through SOGGETTI_DEC into
        // lblDescRappFisc. It is zero-filled up to 7 characters; for example, a typed 42 becomes
        // 0000042. It is obligatory unless the load handler hides it.
        txtRappFisc.setDataType("TEXT");
        txtRappFisc.setDbFieldName("SOGGETTO");
        txtRappFisc.setIdSearch("SOGGETTI_CLI");
        txtRappFisc.setLinkComponent(new JComponent[] {lblDescRappFisc});
        txtRappFisc.setLinkQueryId("SOGGETTI_DEC");
        txtRappFisc.setMaxLength(7);
        txtRappFisc.setObligatory(true);
        txtRappFisc.setObligatoryMessage("Selezionare rappresentante fiscale");
        txtRappFisc.setZeroFill(true);

        // Labels go in a left column and their fields in a right column. The series grid spans the
        // full width below and takes any extra height.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 736, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel1)
                            .addComponent(lblDtCompIva)
                            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(lblRappFisc, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtRappFisc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescRappFisc, GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE))
                            .addComponent(txtDescPiano, GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtNPiano, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                .addGap(170, 487, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txtDtCompIva, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(daoMask1Layout.createSequentialGroup()
                                        .addComponent(txtDataFatt, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(chkDataDDT, GroupLayout.PREFERRED_SIZE, 245, GroupLayout.PREFERRED_SIZE)))
                                .addGap(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtNPiano, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtDescPiano, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtDataFatt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkDataDDT, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblDtCompIva)
                    .addComponent(txtDtCompIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblRappFisc)
                    .addComponent(txtRappFisc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescRappFisc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // The 770 x 417 starting size gives the grid its preferred 135-pixel height under the form
        // rows.
        setBounds(0, 0, 770, 417);
    }

    /**
     * Runs when the mask loads. The caller's setters must already have been applied, because their
     * values are read here to fill the form and to decide which rows to show.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        Main mn = (Main)daoMask1.getMainFrame();
        
        // Falls back to the working date of the Main frame when no invoice date was preset.
        txtDataFatt.setValue(p_dataFatt == null ? mn.getData() : p_dataFatt);
        txtDescPiano.setValue("");
        // Leggo i progressivi correnti
        String sql = "SELECT CN_SERIE,CN_COUNTER,'N' MANUAL FROM SYS_COUNTER WHERE CN_FILTER=? AND CN_ID=? AND CN_HIDDENSERIE=? ORDER BY 2";
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(),sql);
        // Parameters: the mask's setup filter, counter id FATT_OUT, and the current fiscal year
        // from Main as the hidden series.
        dq.addParameter(1,daoMask1.getSetupFilter());
        dq.addParameter(2,"FATT_OUT");
        dq.addParameter(3,mn.getEsercizio());
        ResultSet rs = dq.executeQuery();
        // When the query returns nothing or no rows, the table model is left unchanged, and
        // getNumerazione returns that model.
        if (rs != null) {
            DaoList serie = new DaoListDb(rs);
            if (serie.size() > 0) {
                daoTable1.setRowSelectionAllowed(true);
                daoTable1.setColumnSelectionAllowed(false);
                // The first row is preselected and several rows can be selected; auto-resize is
                // off, so the fixed widths below apply.
                daoTable1.getSelectionModel().setSelectionInterval(0,0);
                daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                // The model marks only the progressive column as editable. The table's
                // getCellEditor still requires p_gridEditable.
                DaoVectorResultSetTableModel model = new DaoVectorResultSetTableModel() {
                    // Solo la colonna del progressivo e' editabile
                    @Override
                    public boolean isCellEditable(int rowIndex,int columnIndex) {
                        if (columnIndex == 1) {
                            return true;
                        }
                        else {
                            return false;
                        }
                    }
                };
                // Only two headers are given. The third column is hidden below by forcing all its
                // widths to zero.
                model.setColumnsName(new String[] {"Serie","Progressivo"});
                model.setData(serie);
                daoTable1.setModel(model);
                daoTable1.getColumnModel().getColumn(0).setPreferredWidth(90);
                daoTable1.getColumnModel().getColumn(1).setPreferredWidth(140);
                // Colonna nascosta che indica la modifica manuale del progressivo
                daoTable1.getColumnModel().getColumn(2).setMinWidth(0);
                daoTable1.getColumnModel().getColumn(2).setMaxWidth(0);
                daoTable1.getColumnModel().getColumn(2).setPreferredWidth(0);
            }
        }
        // The query is closed after the ResultSet has been copied into the DaoListDb list, so the
        // model no longer depends on it.
        dq.close();
	
	// Non visualizzare il campo checkbox che stabilisce se impostare la data fattura alla data dell' ultimo DDT cliente
	if (UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE","").equals("SM")) {
            // For FS_NAZIONE "SM" the DDT-date option is hidden completely, so the user has no way
            // to tick it here.
            chkDataDDT.setVisible(false);
	}
        else {
    	    // The balloon is built later on the event thread, once the current load work is done,
    	    // and shows the checkbox tooltip as a hint.
    	    SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
                BalloonTipStyle minimalStyle = new MinimalBalloonStyle(new Color(255,255,153),8);
                BalloonTip balloonTip = new BalloonTip(chkDataDDT,
                    new JLabel(chkDataDDT.getToolTipText()),minimalStyle, 
                    BalloonTip.Orientation.LEFT_BELOW, BalloonTip.AttachLocation.ALIGNED, 25, 10,false);
                // It stays visible for 5000 ms and fades in over 300 ms.
                TimingUtils.showTimedBalloon(balloonTip,5000);
                FadingUtils.fadeInBalloon(balloonTip,null,300,24);
            }
        });
	    }
	
	// Only a true preset changes the checkbox. A false preset leaves it at its initial state.
	if (p_dtFattDtt) chkDataDDT.setValue("S");
    if (!p_richiediRappFisc) {
        lblRappFisc.setVisible(false);
        txtRappFisc.setVisible(false);
        // Clearing the obligatory flag is what stops OK validation from asking for a hidden field.
        txtRappFisc.setObligatory(false);
        lblDescRappFisc.setVisible(false);
    }
    }

    /**
     * Runs after the mask accepts OK. It copies the form into the fields the getters return, then
     * closes the frame.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        p_dataFatt = (Date)txtDataFatt.getValue();
        p_dataCompIva = (Date)txtDtCompIva.getValue();
        p_descrPiano = (String)txtDescPiano.getValue();
	    // Keeps the DDT choice so isDtFattDDT reports what was confirmed, not the preset.
	    p_dtFattDtt = chkDataDDT.getValue().equals("S");
        dispose();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        // The caller must check isGeneraFatture, because the getters still hold the preset values
        // after a cancel.
        p_generaFatture=false;
        dispose();
    }

    /**
     * Runs before OK is accepted; setting cancel on the event keeps the dialog open.
     */
    private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {
        try {
            // Forzo la conclusione della fase di editing
    	daoTable1.stopCellEdit();
    	// Parses the typed text into the field value. A ParseException, for example from a
    	// half-typed date, cancels the confirmation.
    	txtDataFatt.commitEdit();
    	Date dtFatt=(Date)txtDataFatt.getValue();

    	// Conto le fatture con data successiva alla data fatturazione
    	DaoQuery dq = new DaoQuery(daoMask1.getConnection(),"SELECT COUNT(*) NUM FROM FATT_OUT F  "+
    	    " INNER JOIN FATT_OUT_SPEC FS " +
    	    "          ON (FS.DCS_FILTER = F.DC_FILTER          AND FS.DCS_NUMDOC = F.DC_NUMDOC          AND FS.DCS_SERIEDOC = F.DC_SERIEDOC          AND FS.DCS_ESERCIZIO = F.DC_ESERCIZIO) " +
    	    "WHERE F.DC_FILTER = ? AND   FS.DCS_TIPO = 'FA' AND   DC_DATDOC > ? ");
    	dq.addParameter(1,daoMask1.getSetupFilter());
    	dq.addParameter(2,dtFatt);
    	if (dq.getCountFromQuery() > 0) {
            int resp = DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
            "ATTENZIONE! Sono presenti delle fatture con data superiore alla data fatturazione selezionata.\n\nContinuare?","Attenzione",
            JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
            // Only an explicit No blocks the OK; any other answer lets generation go ahead.
            if (resp == JOptionPane.NO_OPTION) evt.setCancelEvent(true);
    	}
        }
        catch (ParseException ex) {
            // Cancello conferma
            evt.setCancelEvent(true);
        }

    }

    /**
     * Selecting the option turns off both the requirement and the editing of the invoice date;
     * deselecting restores both.
     */
    private void chkDataDDTItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_chkDataDDTItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            txtDataFatt.setObligatory(false);
            txtDataFatt.setEnabled(false);
        }
        else {
            txtDataFatt.setObligatory(true);
            txtDataFatt.setEnabled(true);
        }
    }//GEN-LAST:event_chkDataDDTItemStateChanged



    /**
     * Must be called before the load event to preset the date shown.
     */
    public void setDataFattura(Date dtFatt) {
        p_dataFatt = dtFatt;
    }

    public Date getDataFattura() {
        return p_dataFatt;
    }
    
    public void setDataCompIva(Date dtCompIva) {
        p_dataCompIva = dtCompIva;
    }

    /**
     * Returns the confirmed VAT competence date once OK has closed the dialog.
     */
    public Date getDataCompIva() {
        return p_dataCompIva;
    }
    
    /**
     * Starts as an empty string and holds the typed description only after OK.
     */
    public String getDescrizionePiano() {
        return p_descrPiano;
    }

    /**
     * Returns the grid's live model: column 0 is the series, column 1 the progressive (possibly
     * edited), and column 2 holds "S" for rows changed by hand.
     */
    public TableModel getNumerazione() {
        return daoTable1.getModel();
    }

    /**
     * Builds a numeric editor bound to the mask's connection, using BIGINT and an integer key
     * mask, so the progressive accepts whole numbers only.
     */
    private TableCellEditor setupCellEditor(int row,int col) {
        // Cella editor
        DaoEditTableCellEditor ed = new DaoEditTableCellEditor(daoMask1.getConnection(),daoMask1,"NUMERIC",Types.BIGINT,"NUMERIC_INT");
        ed.addCellEditorListener(new CellEditorListener() {
            public void editingStopped(ChangeEvent e) {
                // When an edit ends with the value changed, the row the editor was working on is
                // marked "S" in the hidden column. A cancelled edit leaves the flag as it was.
                if (ed.getDaoEdit().isChanged()) {
                    daoTable1.getModel().setValueAt("S",ed.getCurRow(),2);
                }
            }
            public void editingCanceled(ChangeEvent e) {
            }
        });
        return ed;
    }

    /**
     * Returns a new numeric renderer that formats the progressive according to the mask's system
     * setup provider.
     */
    private TableCellRenderer setupCellRenderer(int row,int col) {
        // Cella renderer
        DaoTableCellRenderer tbrNum = new DaoTableCellRenderer(daoMask1.getConnection());
        tbrNum.setColDataType("NUMERIC");
        tbrNum.setSysSetupProvider(daoMask1.getSysSetupProvider());
        return tbrNum;
    }

    /**
     * Read on every getCellEditor call, so it takes effect on the next attempt to edit, even after
     * the dialog is shown.
     */
    public void setGridEditable(boolean gridEditable) {
        p_gridEditable = gridEditable;
    }

    /**
     * False only after the user cancelled; true after OK, or if the dialog was never answered.
     */
    public boolean isGeneraFatture() {
        return p_generaFatture;
    }

    public boolean isDtFattDDT() {
	    return p_dtFattDtt;
	}
	
	/**
	 * Presets the checkbox; only true has an effect, and it is applied when the mask loads.
	 */
	public void setDtFattDDT(boolean dtFattDDT) {
	    p_dtFattDtt = dtFattDDT;
	}

    /**
     * Must be set before the load event, which hides the representative row when this is false.
     */
    public void setRichiediCodRappFiscale(boolean richiediRappFisc) {
        p_richiediRappFisc = richiediRappFisc;
    }

    /**
     * Reads the field directly, so it reflects the current text even after a cancel; surrounding
     * blanks are removed.
     */
    public String getRappFiscale() {
        return txtRappFisc.getString().trim();
    }

}

/*
 * Shows the components of one production order in a modal grid so that the required quantity of
 * each can be edited and written back into the caller's component list. The constructor stores the
 * order number and the caller's DaoList, adds the Excel export button and sets up an 11-column
 * model. The mask's load event then reads the order's component deposit, appends it to the list as
 * a CODDEP column and calls explode, which builds one grid row per component whose article exists,
 * with current net stock. explode records in p_rowComp which list row each grid row came from, and
 * setData loads those rows and configures the columns the first time it gets data. On confirm, the
 * before-ok handler checks every row's deposit and may cancel; the after-ok handler copies
 * quantity and deposit back through p_rowComp and closes, while cancel closes without writing
 * anything.
 */
package it.dao.atlantis.dbase.dialog;

import it.dao.atlantis.dbase.data.entity.DbEnOdp;
import it.dao.atlantis.dbase.proc.DbPrUtil;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloSaldi;
import it.dao.atlantis.maga.data.entity.MaEnDeposito;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.frame.DaoLogForm;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.table.DaoEditTableCellEditor;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Pannello modale per la visualizzazione e modifica dei componenti di un ordine di produzione
 */
public class DbMkEditComponent extends DaoModalInternalFrame {

    /**
     * Numero dell'ordine
     */
    private Long                       p_numOdp;

    /**
     * Indica se la griglia deve ancora essere impostata
     */
    private boolean                    p_gridSetup        = true;

    /**
     * Modello della tabella dei componenti.
     */
    private DaoVectorResultSetTableModel p_model;

    /**
     * Entity dell'ordine
     */
    private DbEnOdp                    p_enOdp;

    /**
     * Bottone esportazione in Excel
     */
    private JButton                    p_butExp;

    /**
     * Componenti.
     */
    private DaoList                    p_dlComp;

    /**
     * Indicatore di variazione dei componenti
     */
    private boolean                    p_dataChanged      = false;

    /**
     * Numero decimali distinta base
     */
    private int                        p_nDecDistBase     = 0;

    /**
     * Indice del componente da cui e' stata creata ciascuna riga della griglia
     */
    private Vector<Integer>            p_rowComp          = new Vector<Integer>();

    /**
     * Only prepares the window. No order or stock data is read here: the order entity is built,
     * but its existence is checked and the grid filled only when the mask raises its load event.
     */
    public DbMkEditComponent(Long numOdp, DaoList dlComp) {

        this.setModal(true);

        initComponents();

        // Number of decimals for quantities, read from the main frame's setup filter. The
        // renderers and the quantity editor created in setData use it.
        p_nDecDistBase = DbPrUtil.getNumDecimalQta( UtSingletonObjectProvider.getMainframe().getSetupFilter() );

        // Set altezza della riga della griglia
        daoTable1.setRowHeight(( new Double( daoTable1.getRowHeight() * 1.2 ) ).intValue());

        // Componenti
        p_dlComp = dlComp;

        // The order number is also used in the "not found" message shown by the load handler.
        p_numOdp = numOdp;

        p_enOdp = new DbEnOdp(p_numOdp);

        // Esportazione Excel
        p_butExp = new JButton();
        p_butExp.setText("Esporta Excel");
        p_butExp.setMaximumSize(new java.awt.Dimension(130, 46));
        p_butExp.setMinimumSize(p_butExp.getMaximumSize());
        p_butExp.setPreferredSize(p_butExp.getMaximumSize());
        p_butExp.setToolTipText("Esportazione in Excel");
        p_butExp.setIcon(new ImageIcon(this.getClass().getResource("/it/dao/gfx/i_excel_t.png")));
        // The export button is added to the mask's own button bar rather than to the form layout.
        daoMask1.addButton(p_butExp, true);

        p_butExp.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Exports only when the model holds at least one row. An empty grid, including the
                // placeholder state set by setData, leads to the "no data" message.
                if(p_model != null && p_model.getData() != null && p_model.getData().size() > 0) {
                    DaoExporter exp = new DaoExporter(p_model.getData());
                    exp.setOpenAfterGeneration(true);
                    // The sheet headers are taken from the model's column names, so they follow
                    // the labels set at the end of this constructor.
                    exp.setColumnsName(p_model.getColumnsName());
                    // The output goes to a new temporary .xlsx file from the main frame, which is
                    // then opened because of the flag set just above.
                    exp.export(DaoSingletonObjectProvider.getJMainFrame().getTempFile("xlsx"), 1, true, false);
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione foglio Excel terminata.", 3);
                }
                else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato da esportare.", 1, false, true);
                }
            }
        });

        // Both row and column selection are turned off and single selection is set. setData later
        // calls selectAll on the loaded grid.
        daoTable1.setRowSelectionAllowed(false);
        daoTable1.setColumnSelectionAllowed(false);

        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        daoTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Every cell drawn by this default Object renderer is painted white, whatever its
        // selection or focus state. Columns 7 and 10 get their own renderer in setData.
        daoTable1.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {

            public Component getTableCellRendererComponent(JTable table,
                                                           Object value,
                                                           boolean isSelected,
                                                           boolean hasFocus,
                                                           int row,
                                                           int column) {

                Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                // Overwrites any selection colour the superclass applied, so rows selected by
                // selectAll do not look highlighted.
                c.setBackground(java.awt.Color.WHITE);

                return c;

            }
        });

        // Modello griglia
        p_model = new DaoVectorResultSetTableModel() {

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                // Only the quantity column (index 7) can be edited; the deposit and stock columns
                // are display only in the grid.
                if(columnIndex == 7)
                    return true;
                return false;
            }
        };

        // The order of these names must match the keys given in explode. The code refers to
        // columns by index elsewhere: 7 is the quantity, 8 the deposit code, 9 the hidden deposit
        // description and 10 the net stock.
        p_model.setColumnsName(new String[] { "Cod. art.",     // 0
                                              "Var.1",         // 1
                                              "Var.2",         // 2
                                              "Var.3",         // 3
                                              "Var.4",         // 4
                                              "Descrizione",   // 5
                                              "UM",            // 6
                                              "Qta.",          // 7
                                              "Cod. Dep.",     // 8
                                              "Descr. Deposito", // 9
                                              "Esistenza"

        });

    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING:
     * Do NOT modify this code. The content of this method is always regenerated by the
     * Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new DaoMask();
        jScrollPane1 = new JScrollPane();
        daoTable1 = new DaoTable();
        jLabel1 = new JLabel();
        txtCodDep = new DaoEdit();
        lblDescDep = new DaoLabel();

        // Closing the window disposes it, just like the cancel and after-ok handlers do.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        daoMask1.setCaptionCancel("Annulla");
        daoMask1.setCaptionOk("Conferma");
        daoMask1.setContainerTitle("Visualizza / Modifica componenti");
        // The grid gets the initial focus, so the user can start on the quantities at once.
        daoMask1.setFirstComponentFocus(daoTable1);
        daoMask1.setHorizontalDimension(90.0);
        // Sends the mask's cancel, load, before-ok and after-ok events to the handlers below; the
        // search and ready events do nothing.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }

            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
                daoMask1DaoEventBeforeOk(evt);
            }

            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {                
            }
        });

        jScrollPane1.setViewportView(daoTable1);

        jLabel1.setText("Deposito");

        txtCodDep.setDbFieldName("CODDEP");
        // The order-level deposit is shown read only. The load handler fills it, and explode uses
        // its value for every stock lookup.
        txtCodDep.setEditable(false);
        txtCodDep.setIdSearch("DEPOSITI_ID");
        // lblDescDep is the linked component of the deposit field; executeLink in the load handler
        // is called after the code is set.
        txtCodDep.setLinkComponent(new javax.swing.JComponent[] {lblDescDep});
        txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 782, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtCodDep, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblDescDep, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodDep, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescDep, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 287, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        // Closes without touching the component list, so quantity edits made in the grid are
        // dropped.
        this.dispose();
    }

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {

        // If the order does not exist, only a message is shown and the grid stays empty; the
        // CODDEP column is not added in that case.
        if(!p_enOdp.Exists())
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Ordine di produzione n. " + p_numOdp.toString() + " non trovato.", 1, false, true);
        else {

            // Reads the order's component deposit; the second argument is the value used when the
            // field is not available.
            String mag1 = (String) p_enOdp.GetField("OP_CODDEP_CMP", "");

            txtCodDep.setValue(mag1);
            // Runs the deposit field's link lookup, which serves the linked description label.
            txtCodDep.executeLink();

            // Appends a CODDEP column at the end of the caller's list, passing the order's deposit
            // as its value. This must happen before explode, which reads CODDEP for each row, and
            // before after-ok, which writes to it.
            p_dlComp.insertColumn(p_dlComp.getColumnCount(), "CODDEP", txtCodDep.getString());

            explode();
        }
    }

    private void daoMask1DaoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {

        // Ends any edit still in progress so that the value being typed reaches the model before
        // the deposits are checked and before after-ok reads column 7.
        if(daoTable1.getCellEditor() != null)
            daoTable1.getCellEditor().stopCellEditing();

        DaoLogForm log = new DaoLogForm(true);

        boolean err = false;

        // Checks each row without stopping at the first error, so the log lists every missing
        // deposit, once per row, even when the same code repeats.
        for(int z = 0; z < p_model.getRowCount(); z++) {

            // Column 8 holds the deposit code copied from the component's CODDEP in explode.
            String codDep = DaoString.getNotNullString(p_model.getValueAt(z, 8));

            MaEnDeposito enDep = new MaEnDeposito(codDep);

            if(!enDep.Exists()) {
                err = true;
                log.addText("Deposito '" + codDep + "' non trovato\n");
            }
        }

        if(err) {
            log.setVisible(true);
            // Cancelling the event keeps the window open with the user's edits; the after-ok
            // handler then does not write anything back.
            evt.setCancelEvent(true);
        }

    }

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {

        // Each grid row z is written into the component row it was built from in explode.
        for(int z = 0; z < p_model.getRowCount(); z++) {

            // p_rowComp maps each grid row back to its list row, since explode skips components
            // whose article does not exist. With components 0, 1 and 2 where article 1 is missing,
            // p_rowComp is [0, 2], so grid row 1 updates component 2. The quantity goes into list
            // column 7 by position.
            p_dlComp.setValue(p_rowComp.get(z), 7, DaoNumeric.toDouble(p_model.getValueAt(z, 7)));
            p_dlComp.setValue(p_rowComp.get(z), "CODDEP", DaoString.getNotNullString(p_model.getValueAt(z, 8)));

        }

        // Closes only after every grid row has been copied into p_dlComp, which the caller reads
        // through getComponenti.
        this.dispose();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoMask  daoMask1;
    private DaoTable daoTable1;
    private JLabel   jLabel1;
    private JScrollPane jScrollPane1;
    private DaoLabel lblDescDep;
    private DaoEdit  txtCodDep;
    // End of variables declaration//GEN-END:variables

    /**
     * Restituisce il pannello.
     * 
     * @return Pannello
     */
    public DaoMask getDaoMask() {
        return daoMask1;
    }

    public DaoList getComponenti() {
        // Returns the caller's own list instance. After a confirmed close it holds the edited
        // quantities and the CODDEP column added at load.
        return this.p_dlComp;
    }

    public boolean isComponentiChanged() {
        // Turns true once the quantity editor's value changes and is never reset in this class.
        // Deposit values written back at confirm do not set it.
        return this.p_dataChanged;
    }

    /**
     * Disabilita i bottoni.
     */
    private void disableButtons() {
        p_butExp.setEnabled(false);
        daoMask1.getOkButton().setEnabled(false);
    }

    /**
     * Rebuilds the grid rows from p_dlComp and fills p_rowComp in step with them. Components whose
     * article is not found are left out of the grid, so the grid can have fewer rows than the
     * list.
     */
    private void explode() {

        DaoList data = new DaoList();

        // Cleared together with the new row list so that index z of the grid always matches index
        // z of p_rowComp.
        p_rowComp.clear();
        
        data.setColumnName(new String[] {"CODART","VAR1","VAR2","VAR3","VAR4","DESCR","UM","QTA_NEC","CODDEP","DESDEP","QTA_ESIS"});

        for(int z = 0; z < p_dlComp.size(); z++) {

            HashMap<String,Object> row = new HashMap<String,Object>();
            
            String codArt = DaoString.getNotNullString( p_dlComp.getValue(z,"CODART") );
            String codVar1 = DaoString.getNotNullString( p_dlComp.getValue(z,"VAR1") );
            String codVar2 = DaoString.getNotNullString( p_dlComp.getValue(z,"VAR2") );
            String codVar3 = DaoString.getNotNullString( p_dlComp.getValue(z,"VAR3") );
            String codVar4 = DaoString.getNotNullString( p_dlComp.getValue(z,"VAR4") );
            // The required quantity comes from the list's QTA column and is shown in the editable
            // grid column 7.
            Double qtaNec = DaoNumeric.toDouble ( p_dlComp.getValue(z,"QTA") );
            String codDep = DaoString.getNotNullString( p_dlComp.getValue(z,"CODDEP") );

            MaEnArticolo enArt = new MaEnArticolo(codArt);

            if(enArt.Exists()) {

                // Stock is looked up for the article and its four variants at the deposit shown in
                // txtCodDep, not at the row's own CODDEP value.
                MaEnArticoloSaldi enSaldi = new MaEnArticoloSaldi(codArt, codVar1, codVar2, codVar3, codVar4, txtCodDep.getString());

                // Net stock; setData's renderer shows negative values in red in column 10.
                Double qtaChk = enSaldi.getEsistenzaNetta().doubleValue();

                row.put("CODART", codArt);
                row.put("VAR1", codVar1);
                row.put("VAR2", codVar2);
                row.put("VAR3", codVar3);
                row.put("VAR4", codVar4);
                row.put("DESCR", enArt.GetField("AR_DESCR", ""));
                row.put("UM", enArt.GetField("AR_UM", ""));
                row.put("QTA_NEC", qtaNec);
                row.put("CODDEP", codDep);
                // Always empty; setData gives column 9 zero width.
                row.put("DESDEP", "");
                row.put("QTA_ESIS", qtaChk);
                
                data.rowAdd(row);
                // Stores the source index only for rows actually added, keeping the mapping
                // aligned with the grid.
                p_rowComp.add(z);

            }

        }

        setData(data);
        
    }

    /**
     * Imposta i dati nella griglia.
     *
     * @param data Dati da caricare nella griglia.
     */
    private void setData(Vector<Object[]> data) {

        if(data != null && data.size() > 0) {

            // The grid columns are configured only on the first call that has data, guarded by
            // p_gridSetup, so later calls only replace the rows.
            p_model.setData(data);
            daoTable1.setModel(p_model);

            if(p_gridSetup) {

                p_gridSetup = false;

                // Widths for the article code, the four variants, the description and the unit of
                // measure columns.
                daoTable1.getColumnModel().getColumn(0).setPreferredWidth(120);
                daoTable1.getColumnModel().getColumn(1).setPreferredWidth(70);
                daoTable1.getColumnModel().getColumn(2).setPreferredWidth(70);
                daoTable1.getColumnModel().getColumn(3).setPreferredWidth(70);
                daoTable1.getColumnModel().getColumn(4).setPreferredWidth(70);
                daoTable1.getColumnModel().getColumn(5).setPreferredWidth(300);
                daoTable1.getColumnModel().getColumn(6).setPreferredWidth(40);

                DaoTableCellRenderer tbrQtaNecessaria = new DaoTableCellRenderer(daoMask1.getConnection());
                tbrQtaNecessaria.setColDataType("NUMERIC_DOUBLE");
                tbrQtaNecessaria.setSysSetupProvider(daoMask1.getSysSetupProvider());
                tbrQtaNecessaria.setNumDecimal(p_nDecDistBase);
                
                // Shared by the quantity column and the stock column, formatted as a double with
                // the setup's number of decimals.
                DaoTableCellRenderer tbrQta = new DaoTableCellRenderer(daoMask1.getConnection()) {

                    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                        // The superclass draws the value first; the colour overrides below are set
                        // on the component it returns.
                        Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                        
                        // Esistenza negativa in rosso
                        if(DaoNumeric.toDouble(value).doubleValue() < 0 && column == 10)
                            comp.setForeground(java.awt.Color.red);
                        
                        // Marks the editable quantity column with a yellow background.
                        if(column == 7)
                            comp.setBackground(new java.awt.Color(255,255,0));

                        return comp;
                    }
                    
                };
                // Quantity editor built on the mask's connection, using the same number of
                // decimals as the renderer.
                EditCellEditor cellEdit = new EditCellEditor(daoMask1.getConnection(), daoMask1, "NUMERIC_DOUBLE", 8, "NUMERIC_REAL", p_nDecDistBase);
                tbrQta.setColDataType("NUMERIC_DOUBLE");
                tbrQta.setSysSetupProvider(daoMask1.getSysSetupProvider());
                tbrQta.setNumDecimal(p_nDecDistBase);
                // Any change to the editor field's "value" property marks the components as
                // changed; isComponentiChanged reports this flag.
                cellEdit.getDaoEdit().addPropertyChangeListener(new PropertyChangeListener() {

                    public void propertyChange(PropertyChangeEvent evt) {

                        if(evt.getPropertyName().equals("value")) {

                            p_dataChanged = true;

                        }
                    }
                });

                // Editor, width and renderer for the quantity column.
                daoTable1.getColumnModel().getColumn(7).setCellEditor(cellEdit);
                daoTable1.getColumnModel().getColumn(7).setPreferredWidth(90);
                daoTable1.getColumnModel().getColumn(7).setCellRenderer(tbrQta);
                
                EditCellEditor cellEditCodDep = new EditCellEditor(daoMask1.getConnection(), daoMask1, "FREE", 12, "FREE", 0);
                cellEditCodDep.getDaoEdit().setIdSearch("DEPOSITI_ID");
                
                cellEditCodDep.getDaoEdit().addFocusListener(new FocusAdapter() {
                    public void focusLost(FocusEvent e) {
                        super.focusLost(e);

                        int curRow = daoTable1.getSelectedRow();
                        
                        if(curRow != -1) {
                        
                            DaoEdit de = (DaoEdit)e.getSource();
                            
                            String codArt = DaoString.getNotNullString(p_model.getValueAt(curRow, 0));
                            String codVar1 = DaoString.getNotNullString(p_model.getValueAt(curRow, 1));
                            String codVar2 = DaoString.getNotNullString(p_model.getValueAt(curRow, 2));
                            String codVar3 = DaoString.getNotNullString(p_model.getValueAt(curRow, 3));
                            String codVar4 = DaoString.getNotNullString(p_model.getValueAt(curRow, 4));

                            MaEnArticoloSaldi enSaldi = new MaEnArticoloSaldi(codArt, codVar1, codVar2, codVar3, codVar4, de.getString());

                            Double qtaEsis = enSaldi.getEsistenzaNetta().doubleValue();
                            
                            p_model.setValueAt(qtaEsis, curRow, 10, true);
                            
                        }
                        
                    }
                    
                });
                
                daoTable1.getColumnModel().getColumn(8).setPreferredWidth(70);
                
                // The deposit description column is hidden by fixing its width to zero.
                daoTable1.getColumnModel().getColumn(9).setMinWidth(0);
                daoTable1.getColumnModel().getColumn(9).setMaxWidth(0);
                daoTable1.getColumnModel().getColumn(9).setPreferredWidth(0);
                
                daoTable1.getColumnModel().getColumn(10).setPreferredWidth(90);
                // Uses the same renderer as column 7, so negative net stock shows in red.
                daoTable1.getColumnModel().getColumn(10).setCellRenderer(tbrQta);
                
            }

            // Selects every row; the white default renderer keeps cells from looking selected.
            daoTable1.selectAll();
        }
        else {

            // With no rows, the model gets a vector holding one blank row sized to the column
            // count, and that row is removed again after setModel.
            Vector<Object[]> vt = new Vector<Object[]>();

            vt.add(new String[p_model.getColumnCount()]);

            p_model.setData(vt);
            daoTable1.setModel(p_model);

            vt.remove(0);
        }

    }

    /**
     * Editor used for the quantity column. It passes its constructor arguments straight to
     * DaoEditTableCellEditor.
     */
    private class EditCellEditor extends DaoEditTableCellEditor {

        public EditCellEditor(final java.sql.Connection conn, final it.dao.beans.DaoPane pane, final String dataType, final int dbType, final String mask, final int nDec) {
            super(conn, pane, dataType, dbType, mask, nDec);
        }

        public Object getCellEditorValue() {

            Object value = super.getCellEditorValue();

            return value;

        }
    }

}

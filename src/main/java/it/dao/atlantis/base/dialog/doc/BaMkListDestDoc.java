/*
 * Shows, in a resizable internal frame, the destination document rows produced from one source
 * document row, together with the source quantity, the quantity already delivered and the
 * residual, both in the row's unit and in the base unit. The constructor only stores the source
 * row's keys and quantities. The mask's load event then asks BaPrGestoreEvasioneRighe for the
 * fulfilment details of the whole source document, keeps the rows whose DCCO_UID_RIGA_OR equals
 * the stored row id, and fills the table and the totals. The OK button or a double-click calls
 * apriDocumento, which opens each selected destination document, and the cancel button disposes
 * the frame.
 */
package it.dao.atlantis.base.dialog.doc;

import it.dao.atlantis.base.proc.doc.BaPrGestoreEvasioneRighe;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoEdit;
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
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class BaMkListDestDoc extends JInternalFrame {
    
    /**
     * Table name of the source document; it is passed to getDettagliEvasione with the number,
     * series and year below to fetch the fulfilment details.
     */
    private String p_table;    
    private String p_nDoc;
    private String p_serieDoc;
    private String p_esercDoc;
    /**
     * Unique id of the source row, matched against DCCO_UID_RIGA_OR so that only rows derived from
     * it are listed.
     */
    private String p_idRiga;
    private String p_um;
    /**
     * Source row quantity in the unit p_um; it is unboxed when the residual is computed, so it
     * must be non-null once matching rows are found.
     */
    private Double p_qta;
    private String p_umBase;
    /**
     * The same quantity in the base unit p_umBase, used the same way for the base-unit residual.
     */
    private Double p_qtaBase;
    
    private DaoMask daoMask1;
    private DaoTable daoTable1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private DaoEdit txtQtaEva;
    private DaoEdit txtQtaEvaBase;
    private DaoEdit txtQtaOr;
    private DaoEdit txtQtaOrBase;
    private DaoEdit txtQtaRes;
    private DaoEdit txtQtaResBase;
    private DaoEdit txtUM;
    private DaoEdit txtUMBase;
    
    /**
     * Builds the widgets first and stores the arguments afterwards; this order holds because
     * initComponents reads none of the p_ fields, which only the load handler reads.
     */
    public BaMkListDestDoc(String table, String nDoc, String serie, String esercizio, String idRiga, String um, Double qta, String umBase, Double qtaBase)  {
        initComponents();
        this.p_table = table;
        this.p_nDoc = nDoc;
        this.p_serieDoc = serie;
        this.p_esercDoc = esercizio;
        this.p_idRiga = idRiga;
        this.p_um = um;
        this.p_qta = qta;
        this.p_umBase = umBase;
        this.p_qtaBase = qtaBase;
    }
    
    private void initComponents() {
        daoMask1 = new DaoMask();
        jScrollPane1 = new JScrollPane();
        daoTable1 = new DaoTable();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        txtUM = new DaoEdit();
        txtUMBase = new DaoEdit();
        jLabel4 = new JLabel();
        txtQtaOr = new DaoEdit();
        txtQtaOrBase = new DaoEdit();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        txtQtaEva = new DaoEdit();
        txtQtaEvaBase = new DaoEdit();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        txtQtaRes = new DaoEdit();
        txtQtaResBase = new DaoEdit();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // OK is captioned "Mostra" because it triggers daoMask1DaoEventAfterOk, which opens the
        // selected document rather than confirming anything.
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Mostra");
        daoMask1.setContainerTitle("Elenco documenti destinazione");
        daoMask1.setShowTopBar(false);
        // Only the load, cancel and after-ok events are routed to handlers; the search, before-ok
        // and ready events are left empty.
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
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });
        // A double-click on the scroll pane is the second way, besides OK, to open the selected
        // document.
        jScrollPane1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jScrollPane1MouseClicked(evt);
            }
        });
        // The table starts with an empty model; the load handler sets the real columns and rows,
        // and if no matching rows are found this empty model stays.
        daoTable1.setModel(new DefaultTableModel(
            new Object[][] {

            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(daoTable1);
        jLabel2.setText("Qta partenza");
        txtUM.setEditable(false);
        txtUMBase.setEditable(false);
        jLabel4.setText("Qta partenza UM Base");
        // Every quantity field is a read-only display with QTA data type and a real-number key
        // mask; the upper row holds values in the row's unit, the lower row values in the base
        // unit.
        txtQtaOr.setDataType("QTA");
        txtQtaOr.setEditable(false);
        txtQtaOr.setKeyMaskType("NUMERIC_REAL");
        txtQtaOrBase.setDataType("QTA");
        txtQtaOrBase.setEditable(false);
        txtQtaOrBase.setKeyMaskType("NUMERIC_REAL");
        jLabel5.setText("Qta evasa");
        jLabel6.setText("Qta evasa");
        txtQtaEva.setDataType("QTA");
        txtQtaEva.setEditable(false);
        txtQtaEva.setKeyMaskType("NUMERIC_REAL");
        txtQtaEvaBase.setDataType("QTA");
        txtQtaEvaBase.setEditable(false);
        txtQtaEvaBase.setKeyMaskType("NUMERIC_REAL");
        jLabel7.setText("Qta residua");
        jLabel8.setText("Qta residua");
        txtQtaRes.setDataType("QTA");
        txtQtaRes.setEditable(false);
        txtQtaRes.setKeyMaskType("NUMERIC_REAL");
        txtQtaResBase.setDataType("QTA");
        txtQtaResBase.setEditable(false);
        txtQtaResBase.setKeyMaskType("NUMERIC_REAL");
        // Two rows of labels and fields: the first shows unit, source, delivered and residual
        // quantity in the row's unit, the second the same values in the base unit.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtUMBase, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtQtaOrBase, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtUM, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtQtaOr, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtQtaEvaBase, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtQtaEva, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)))
                .addGap(20, 20, 20)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtQtaRes, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel8)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtQtaResBase, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtUM, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(txtQtaOr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(txtQtaEva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(txtQtaRes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtUMBase, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(txtQtaOrBase, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(txtQtaEvaBase, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(txtQtaResBase, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            )
        );
        // The table takes the free height, and the quantity panel keeps its preferred height below
        // it.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 856, Short.MAX_VALUE)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 143, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        getContentPane().add(daoMask1, "Center");
        pack();
    }

    /**
     * Fills in the source unit and quantities first, so they show even when no destination rows
     * exist; the delivered and residual fields are set only when at least one matching row is
     * found.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        this.txtUM.setValue(this.p_um);
        this.txtUMBase.setValue(this.p_umBase);
        this.txtQtaOr.setValue(this.p_qta);
        this.txtQtaOrBase.setValue(this.p_qtaBase);
        
        // Single row selection, no column selection and no auto-resize, so the preferred widths
        // set below are kept and the table scrolls horizontally.
        this.daoTable1.setRowSelectionAllowed(true);
        this.daoTable1.setColumnSelectionAllowed(false);
        this.daoTable1.getSelectionModel().setSelectionInterval(0,0);
        this.daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.daoTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);        
        
        // The helper works on the mask's connection and setup filter and returns details for the
        // whole source document; a null or empty result leaves the table empty.
        BaPrGestoreEvasioneRighe g = new BaPrGestoreEvasioneRighe(daoMask1.getConnection(), daoMask1.getSetupFilter());
        DaoList dlAll = g.getDettagliEvasione(this.p_nDoc, this.p_serieDoc, this.p_esercDoc, this.p_table);
        if (dlAll != null) {
            if (dlAll.size() > 0) {
                // keep only the rows produced from the source row
                Hashtable ht = new Hashtable();
                ht.put("DCCO_UID_RIGA_OR", this.p_idRiga);

                // getRows with this one-key hashtable keeps the rows whose DCCO_UID_RIGA_OR equals
                // p_idRiga.
                DaoList dlRow = dlAll.getRows(ht);
                // Projects the rows onto eleven fields in this order. apriDocumento reads the
                // document table, number, series and year back by positions 0, 1, 2 and 3, so any
                // change to this order or to the captions on the next lines must keep those
                // positions.
                DaoList dl = dlRow.getDaoList(new String[] { "TABLE_OR","DCCO_NUMDOC","DCCO_SERIEDOC","DCCO_ESERCIZIO","DCCO_RIGA","DCCO_CODART","DCCO_DESCR","DCCO_UM","DCCO_QTA","DCCO_UM_UMB","DCCO_QTA_UMB" });
                if (dl != null) {
                    if (dl.size() > 0) {
                        DaoVectorTableModel model = new DaoVectorTableModel(dl);
                        model.setColumnsName(new String[] { "Documento","N. Doc.","Serie","Esercizio","Riga","Cod. Articolo","Descr. Articolo","UM","Evasa","UM Base","Evasa UM Base" });
                        this.daoTable1.setModel(model);
                        // One renderer of QTA type, built with the system setup provider, is
                        // shared by the two quantity columns, 8 and 10.
                        DaoTableCellRenderer cellRender = new DaoTableCellRenderer(daoMask1.getConnection());
                        cellRender.setColDataType("QTA");
                        cellRender.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(daoMask1.getConnection(), daoMask1.getSetupFilter()));
                        
                        // Widths are set by column position and follow the eleven fields above;
                        // the article description at position 6 gets the widest column.
                        this.daoTable1.getColumnModel().getColumn(0).setPreferredWidth(90);
                        this.daoTable1.getColumnModel().getColumn(1).setPreferredWidth(75);
                        this.daoTable1.getColumnModel().getColumn(2).setPreferredWidth(65);
                        this.daoTable1.getColumnModel().getColumn(3).setPreferredWidth(65);
                        this.daoTable1.getColumnModel().getColumn(4).setPreferredWidth(50);
                        this.daoTable1.getColumnModel().getColumn(5).setPreferredWidth(120);
                        this.daoTable1.getColumnModel().getColumn(6).setPreferredWidth(250);
                        this.daoTable1.getColumnModel().getColumn(7).setPreferredWidth(60);
                        this.daoTable1.getColumnModel().getColumn(8).setPreferredWidth(90);
                        this.daoTable1.getColumnModel().getColumn(8).setCellRenderer(cellRender);
                        this.daoTable1.getColumnModel().getColumn(9).setPreferredWidth(60);
                        this.daoTable1.getColumnModel().getColumn(10).setPreferredWidth(90);
                        this.daoTable1.getColumnModel().getColumn(10).setCellRenderer(cellRender);
                        
                        // The totals cover only the shown rows; for example, matching rows with
                        // DCCO_QTA 4 and 3 give 7 delivered.
                        Double totQtaEva = (Double) DaoNumeric.getNotNullNumber(dl.sumColumn("DCCO_QTA",2),2);
                        this.txtQtaEva.setValue(totQtaEva);

                        Double totQtaEvaBase = (Double) DaoNumeric.getNotNullNumber(dl.sumColumn("DCCO_QTA_UMB",2),2);
                        this.txtQtaEvaBase.setValue(totQtaEvaBase);
                        
                        // The residual is the source quantity minus the delivered total: with
                        // p_qta 10 and 7 delivered the field shows 3, and it goes negative when
                        // the delivered total exceeds the source quantity.
                        this.txtQtaRes.setValue(this.p_qta - totQtaEva);
                        this.txtQtaResBase.setValue(this.p_qtaBase - totQtaEvaBase);
                    }
                }
            }
        }
    }

    /**
     * Cancel ("Chiudi") closes the frame and does nothing else.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        apriDocumento();
    }

    /**
     * Only double clicks open a document; single clicks are ignored.
     */
    private void jScrollPane1MouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            apriDocumento();
        }
    }

    /**
     * Opens a destination document for each selected table row, or shows a message asking for a
     * selection when no row is selected, as happens when the table is empty.
     */
    private void apriDocumento() {    
        int[] rows = daoTable1.getSelectedRows(); 
        if (rows.length == 0) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare un documento.", 1, false, true);
        }
        else {
            // With single selection the array holds at most one row, but the loop handles any
            // count.
            for (int z=0; z<rows.length; z++) {      
                // Column 0 holds TABLE_OR, and "_CORPO" is removed from it before it goes to
                // openDoc with the year (column 3), number (column 1) and series (column 2), each
                // turned into a non-null string.
                String doc = DaoString.getNotNullString(daoTable1.getModel().getValueAt(rows[z], 0)).trim();
                UtUtilDoc.openDoc(daoMask1.getMainFrame().getDesktopPane(), DaoString.replace(doc, "_CORPO", ""), DaoString.getNotNullString(daoTable1.getModel().getValueAt(rows[z], 3)), DaoString.getNotNullString(daoTable1.getModel().getValueAt(rows[z], 1)), DaoString.getNotNullString(daoTable1.getModel().getValueAt(rows[z], 2)));
            }
        } 
    }
    
}

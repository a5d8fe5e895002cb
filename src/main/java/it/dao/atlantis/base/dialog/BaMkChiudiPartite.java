/*
 * A modal internal frame that lists open items in a table and lets the user assign a payment
 * amount to each one, then checks the assigned total against a movement amount. The caller passes
 * in the rows, the amount, the sign, the currency and the exchange rate through the setters, then
 * shows the frame. The load event builds the table model, renderers and widths from those values.
 * A click or the space bar fills or clears a row's "In pagam." cell, and an edit to a cell
 * recomputes the totals. Ok compares the total with the amount before closing, while Cancel marks
 * the result so that getData returns the copy taken at setData time.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.table.DaoEditTableCellEditor;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorResultSetTableModel;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class BaMkChiudiPartite extends DaoModalInternalFrame {

        /**
         * Rows shown in the table, edited in place: the VALORE and VALORE_VAL columns receive the
         * amounts assigned by this dialog.
         */
        private DaoList p_data;
	/**
	 * Copy made with clone() when the data is set; getData returns it only after a cancel.
	 */
	private DaoList p_originalData;
	/**
	 * Set only by the cancel handler; never reset, so a cancelled instance keeps returning the
	 * original data.
	 */
	private boolean p_cancelled = false;
	/**
	 * Movement amount the assigned total must match; when it is zero, the Ok check is skipped and
	 * the account-currency fill uses the row balance instead of a remainder.
	 */
	private double p_importo = 0;
	/**
	 * Compared with "A" and "D" to choose the sign of a filled amount; any other value, including
	 * the initial empty string, leaves the amount positive.
	 */
	private String p_segno = "";
	/**
	 * Scratch value for the last amount computed for a row in account currency; it carries nothing
	 * between calls.
	 */
	private double p_importoInPagam = 0;
	/**
	 * Signed sum of the VALORE column, recomputed by aggiornaTotale and used to work out the
	 * remainder for the next row filled.
	 */
	private double p_importoPagato = 0;
	private double p_importoInPagamVal = 0;
	private double p_importoPagatoVal = 0;
	/**
	 * Must be set before the load event, because load compares it with the main frame currency and
	 * calls toString on it.
	 */
	private Integer p_valuta;
	/**
	 * Divisor that turns a currency amount into VALORE; a zero rate makes the double division give
	 * infinity or NaN.
	 */
	private double p_cambio;

	/**
	 * True when p_valuta differs from the main frame currency; it picks the editable column (14
	 * instead of 9), the column summed on Ok and the branch taken when a row is filled.
	 */
	private boolean p_inValuta;

	/**
	 * Decimals for amounts; it stays 0 until the end of the load handler sets it, and the currency
	 * branch reloads it on each fill.
	 */
	private int p_nDec = 0;

	/**
	 * Reset on each Ok press and set when the total does not match; it stays true if the user
	 * confirms anyway.
	 */
	private boolean p_erroreChiusura = false;


	/**
	 * Only builds the widgets; the setters must be called after this and before the frame is
	 * shown, because the load handler reads their values.
	 */
	public BaMkChiudiPartite() {
		initComponents();
                this.setModal(true);
	}

	/**
	 * Lays out the mask, the scrollable table and a bottom strip of label and value pairs for
	 * currency, movement amount and paid totals.
	 */
	private void initComponents () {//GEN-BEGIN:initComponents
                daoMask1 = new DaoMask();
                jScrollPane1 = new JScrollPane();
                tblData = new DaoTable();
                jPanel1 = new JPanel();
                jLabel1 = new JLabel();
                lblValuta = new DaoLabel();
                jLabel2 = new JLabel();
                lblImporto = new DaoLabel();
                jLabel3 = new JLabel();
                lblImportoChiuso = new DaoLabel();
                lblImpPagVal = new JLabel();
                lblImportoChiusoVal = new DaoLabel();

                // The window close button does nothing, so the frame closes only through the Ok or
                // Cancel handlers, which set the flags that callers read.
                setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                setMaximizable(true);
                setResizable(true);
                daoMask1.setCaptionCancel("Annulla");
                daoMask1.setCaptionOk("Ok");
                daoMask1.setContainerTitle("Chiusura Partite");
                daoMask1.setShowTopBar(false);
                // Only the cancel, load and after-ok events are forwarded; the search, before-ok
                // and ready events are ignored.
                daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
}
public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
}
public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
BaMkChiudiPartite.this.daoMask1DaoEventCancel(evt);
}
public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
BaMkChiudiPartite.this.daoMask1DaoEventLoad(evt);
}
public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
BaMkChiudiPartite.this.daoMask1DaoEventAfterOk(evt);
}
public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
}
public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
}
});
                // Every key press is forwarded, but the handler acts only on the space bar.
                tblData.addKeyListener(new java.awt.event.KeyAdapter() {
public void keyPressed(java.awt.event.KeyEvent evt) {
tblDataKeyPressed(evt);
}
});
                tblData.addMouseListener(new java.awt.event.MouseAdapter() {
public void mouseClicked(java.awt.event.MouseEvent evt) {
tblDataMouseClicked(evt);
}
});
                jScrollPane1.setViewportView(tblData);

                // Single row of captions and values; the currency paid caption and value are
                // hidden in account-currency mode.
                jPanel1.setPreferredSize(new Dimension(740, 23));
                jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
                jLabel1.setText("Valuta");
                lblValuta.setDataType("NUMERIC");
                lblValuta.setMaximumSize(new Dimension(60, 17));
                lblValuta.setMinimumSize(new Dimension(60, 17));
                lblValuta.setPreferredSize(new Dimension(60, 19));
                jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
                jLabel2.setText("Imp.movimento");
                lblImporto.setDataType("AMOUNT");
                lblImporto.setMaximumSize(new Dimension(80, 17));
                jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
                jLabel3.setText("Pagato");
                lblImportoChiuso.setDataType("AMOUNT");
                lblImpPagVal.setHorizontalAlignment(SwingConstants.RIGHT);
                lblImpPagVal.setText("Pagato val.");
                lblImportoChiusoVal.setDataType("AMOUNT");
                GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
                jPanel1.setLayout(jPanel1Layout);
                jPanel1Layout.setHorizontalGroup(
                        jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jPanel1Layout.createSequentialGroup()
                                        .add(3, 3, 3)
                                        .add(jLabel1, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(lblValuta, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                                        .add(18, 18, 18)
                                        .add(jLabel2, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(lblImporto, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(lblImportoChiuso, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                        .add(lblImpPagVal, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                        .add(lblImportoChiusoVal, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap())
                );
                jPanel1Layout.setVerticalGroup(
                        jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jPanel1Layout.createSequentialGroup()
                                        .addContainerGap()
                                        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                                                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                                                .add(lblValuta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(jLabel2, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                                                .add(lblImporto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                                                .add(lblImportoChiuso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .add(lblImpPagVal, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                                                .add(lblImportoChiusoVal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addContainerGap())
                );
                // The table takes all spare height, while the bottom strip keeps a fixed height of
                // 43.
                GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
                daoMask1.getContentPane().setLayout(daoMask1Layout);
                daoMask1Layout.setHorizontalGroup(
                        daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(daoMask1Layout.createSequentialGroup()
                                        .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                                                .add(daoMask1Layout.createSequentialGroup()
                                                        .add(12, 12, 12)
                                                        .add(jScrollPane1))
                                                .add(jPanel1, GroupLayout.DEFAULT_SIZE, 814, Short.MAX_VALUE))
                                        .addContainerGap())
                );
                daoMask1Layout.setVerticalGroup(
                        daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(daoMask1Layout.createSequentialGroup()
                                        .addContainerGap()
                                        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jPanel1, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE))
                );
                getContentPane().add(daoMask1, BorderLayout.CENTER);
                setBounds(0, 0, 836, 448);
        }//GEN-END:initComponents

        /**
         * Sums the column for the current mode at scale 2, then compares absolute values rounded
         * to the amount decimals, so opposite signs still match; for example, an amount of -150.00
         * against a total of 150.00 passes, while a total of 100.00 raises the question.
         */
        private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk

                double pagato = 0;
                if (p_inValuta)
                        pagato = (Double)p_data.sumColumn("VALORE_VAL", 2);
                else
                        pagato = (Double) p_data.sumColumn("VALORE", 2);

                //Controllo che l'importo pagato corrisponda al movimento di partita
                int nDec = daoMask1.getSysSetupProvider().getNumDecimalAmount();

                // Cleared first so that a second Ok press after a correction does not keep an old
                // mismatch.
                p_erroreChiusura = false;
                // A zero movement amount skips the comparison, so any total is accepted.
                if (DaoMath.round(Math.abs(pagato), nDec) != DaoMath.round(Math.abs(p_importo), nDec) && p_importo != 0) {
                        p_erroreChiusura = true;
                        // The answer 1 is NO_OPTION: the handler returns without dispose and the
                        // dialog stays open for editing, with the flag still true. YES falls
                        // through and closes with the flag set.
                        int result = JOptionPane.showConfirmDialog(daoMask1.getMainFrame(), "L'importo pagato è diverso dall'importo riga primanota. Continuare?", "Attenzione", JOptionPane.YES_NO_OPTION);
                        if (result == 1)
                                return;
                }

                dispose();
        }//GEN-LAST:event_daoMask1DaoEventAfterOk

        /**
         * Uses the selected row instead of the clicked point; with no selection the index is -1,
         * which impostaInPagamento ignores.
         */
        private void tblDataMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblDataMouseClicked
                int nrow = tblData.getSelectedRow();
                impostaInPagamento(nrow);
        }//GEN-LAST:event_tblDataMouseClicked

        /**
         * Works out the currency mode, builds the table model, renderers, editors and widths, then
         * shows the amount and the starting totals.
         */
        private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
                // Determino se posso operare in valuta
                Main mn = (Main)daoMask1.getMainFrame();
                // The same currency as the main frame means account-currency mode, and the
                // currency paid caption and value are hidden.
                if (mn.getValuta().equals(p_valuta)) {
                        p_inValuta = false;
                        lblImpPagVal.setVisible(false);
                        lblImportoChiusoVal.setVisible(false);
                } else
                        p_inValuta = true;


                tblData.setRowSelectionAllowed(true);
                tblData.setColumnSelectionAllowed(false);
                // Selects the first row before the model is attached.
                tblData.getSelectionModel().setSelectionInterval(0, 0);
                tblData.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                tblData.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                // Only the "In pagam." cell of the active mode is editable: column 9 in account
                // currency and column 14 in foreign currency.
                DaoVectorResultSetTableModel model = new DaoVectorResultSetTableModel() {
                    @Override
                    public boolean isCellEditable(int row, int col) {
                        //return table data fields editable
                         if (!p_inValuta && col == 9)
                                return true;
                         if (p_inValuta && col == 14)
                                return true;
                         return false;
                     }
                 };
                 // Twenty-three headers; every column index used below refers to this order, so
                 // the rows must supply columns in the same order.
                 model.setColumnsName(new String[]{"UID", "COD_PART", "Data scad.", "N.doc.", "/", "Data doc.", "Dare", "Avere", "Saldo", "In pagam.", "Valuta", "Dare val.", "Avere val.", "Saldo val.", "In pagam.val.", "Descrizione", "Tot.doc.", "Tot.doc.val.", "Tipo C/F", "Cod.pag.", "ABI", "CAB", "Tipo pag."});
                 model.setData(p_data);
                 // Any model change, including the whole-table refresh fired by
                 // impostaInPagamento, runs impostaInPagamentoManual on the event's first row so
                 // the totals follow the edits.
                 model.addTableModelListener(new TableModelListener() {

                              @Override
                              public void tableChanged(TableModelEvent e) {
                                      impostaInPagamentoManual(e.getFirstRow());
                              }
                  });


                  tblData.setModel(model);

                // Renderers and widths are set only when there are rows; otherwise a message is
                // shown and the columns keep their defaults.
                if (p_data.size() > 0) {
                        // Columns 2 and 5 (due date and document date) share one date renderer.
                        DaoTableCellRenderer cellRender = new DaoTableCellRenderer(daoMask1.getConnection());
                        cellRender.setColDataType("DATE");
                        cellRender.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(daoMask1.getConnection(),daoMask1.getSetupFilter()));
                        cellRender.setHorizontalAlignment(SwingConstants.RIGHT);
                        tblData.getColumnModel().getColumn(2).setCellRenderer(cellRender);
                        tblData.getColumnModel().getColumn(5).setCellRenderer(cellRender);

                        // One amount renderer serves every amount column; column 9 gets it here
                        // but is given its own renderer further down.
                        cellRender = new DaoTableCellRenderer(daoMask1.getConnection());
                        cellRender.setColDataType("AMOUNT");
                        cellRender.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(daoMask1.getConnection(),daoMask1.getSetupFilter()));
                        cellRender.setHorizontalAlignment(SwingConstants.RIGHT);
                        tblData.getColumnModel().getColumn(6).setCellRenderer(cellRender);
                        tblData.getColumnModel().getColumn(7).setCellRenderer(cellRender);
                        tblData.getColumnModel().getColumn(8).setCellRenderer(cellRender);
                        tblData.getColumnModel().getColumn(9).setCellRenderer(cellRender);
                        tblData.getColumnModel().getColumn(11).setCellRenderer(cellRender);
                        tblData.getColumnModel().getColumn(12).setCellRenderer(cellRender);
                        tblData.getColumnModel().getColumn(13).setCellRenderer(cellRender);
                        tblData.getColumnModel().getColumn(14).setCellRenderer(cellRender);
                        tblData.getColumnModel().getColumn(16).setCellRenderer(cellRender);
                        tblData.getColumnModel().getColumn(17).setCellRenderer(cellRender);

                        cellRender = new DaoTableCellRenderer(daoMask1.getConnection());
                        cellRender.setColDataType("NUMERIC");
                        cellRender.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(daoMask1.getConnection(),daoMask1.getSetupFilter()));
                        cellRender.setHorizontalAlignment(SwingConstants.RIGHT);
                        tblData.getColumnModel().getColumn(10).setCellRenderer(cellRender);

                        // Zero minimum and preferred widths collapse the UID and COD_PART columns,
                        // which stay in the model for the code to read.
                        tblData.getColumnModel().getColumn(0).setMinWidth(0);
                        tblData.getColumnModel().getColumn(0).setPreferredWidth(0);
                        tblData.getColumnModel().getColumn(1).setMinWidth(0);
                        tblData.getColumnModel().getColumn(1).setPreferredWidth(0);
                        tblData.getColumnModel().getColumn(2).setPreferredWidth(90);
                        tblData.getColumnModel().getColumn(3).setPreferredWidth(70);
                        tblData.getColumnModel().getColumn(4).setPreferredWidth(30);
                        tblData.getColumnModel().getColumn(5).setPreferredWidth(90);
                        tblData.getColumnModel().getColumn(6).setPreferredWidth(80);
                        tblData.getColumnModel().getColumn(7).setPreferredWidth(80);
                        tblData.getColumnModel().getColumn(8).setPreferredWidth(80);
                        tblData.getColumnModel().getColumn(9).setPreferredWidth(80);
                        tblData.getColumnModel().getColumn(10).setPreferredWidth(50);

                        // The currency columns 11 to 14 and 17 are shown only in foreign-currency
                        // mode; otherwise they are collapsed to zero width.
                        if (p_inValuta) {
                                tblData.getColumnModel().getColumn(11).setPreferredWidth(80);
                                tblData.getColumnModel().getColumn(12).setPreferredWidth(80);
                                tblData.getColumnModel().getColumn(13).setPreferredWidth(80);
                                tblData.getColumnModel().getColumn(14).setPreferredWidth(80);
                                tblData.getColumnModel().getColumn(17).setPreferredWidth(90);
                                
                        } else {
                                tblData.getColumnModel().getColumn(11).setMinWidth(0);
                                tblData.getColumnModel().getColumn(11).setPreferredWidth(0);
                                tblData.getColumnModel().getColumn(12).setMinWidth(0);
                                tblData.getColumnModel().getColumn(12).setPreferredWidth(0);
                                tblData.getColumnModel().getColumn(13).setMinWidth(0);
                                tblData.getColumnModel().getColumn(13).setPreferredWidth(0);
                                tblData.getColumnModel().getColumn(14).setMinWidth(0);
                                tblData.getColumnModel().getColumn(14).setPreferredWidth(0);
                                 tblData.getColumnModel().getColumn(17).setMinWidth(0);
                                tblData.getColumnModel().getColumn(17).setPreferredWidth(0);

                        }
                        tblData.getColumnModel().getColumn(15).setPreferredWidth(300);
                        tblData.getColumnModel().getColumn(16).setPreferredWidth(90);
                        tblData.getColumnModel().getColumn(18).setPreferredWidth(70);
                        tblData.getColumnModel().getColumn(19).setPreferredWidth(100);
                        tblData.getColumnModel().getColumn(20).setPreferredWidth(60);
                        tblData.getColumnModel().getColumn(21).setPreferredWidth(60);
                        tblData.getColumnModel().getColumn(22).setPreferredWidth(70);


                       // Gives column 9 an amount editor; column 14 keeps the table's default
                       // editor.
                       tblData.getColumnModel().getColumn(9).setCellEditor(new DaoEditTableCellEditor(daoMask1.getConnection(), daoMask1, "AMOUNT", 8, "NUMERIC_REAL"));

                       // Amount renderer that paints the unselected "In pagam." cells yellow to
                       // mark the column the user fills; it replaces the one set on column 9
                       // above.
                       DaoTableCellRenderer inPagRender = new DaoTableCellRenderer(DaoSingletonObjectProvider.getJMainFrame().getConnection()){

                                @Override
                                public java.awt.Component getTableCellRendererComponent (javax.swing.JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row, int column) {

                                    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                                    //imposto colore
                                    if (column == 9 && !isSelected)
                                           c.setBackground(Color.YELLOW);
                                       return c;

                                }

                       };
                       inPagRender.setColDataType("AMOUNT");
                       inPagRender.setSysSetupProvider(DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getJMainFrame().getConnection(), DaoSingletonObjectProvider.getJMainFrame().getSetupFilter()));
                       tblData.getColumnModel().getColumn(9).setCellRenderer(inPagRender);

                    } else
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Non ci sono partite da chiudere.", 3, false, true);

                // Runs whether or not there are rows, so p_valuta must be non-null here.
                lblValuta.setText(p_valuta.toString());
                lblImporto.setText(new Double(p_importo).toString());
                // Starting totals come from whatever VALORE and VALORE_VAL values the rows already
                // hold.
                aggiornaTotale();

                // Set last, so an amount fill before load would round to 0 decimals; in practice
                // the table only reacts after load.
                p_nDec = daoMask1.getSysSetupProvider().getNumDecimalAmount();

        }//GEN-LAST:event_daoMask1DaoEventLoad

        /**
         * Sets the flag before dispose so that getData called after the modal frame returns gives
         * back the copy.
         */
        private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
                p_cancelled = true;
                dispose();
        }//GEN-LAST:event_daoMask1DaoEventCancel

        /**
         * Key code 32 is the space bar, which fills or clears the selected row like a click.
         */
        private void tblDataKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tblDataKeyPressed
                if (evt.getKeyCode() == 32) {
                        int nrow = tblData.getSelectedRow();
                        impostaInPagamento(nrow);
                }
        }//GEN-LAST:event_tblDataKeyPressed

        /**
         * Keeps the caller's list for in-place editing and stores a clone for cancel; it must run
         * before load, which reads p_data.
         */
        public void setData(DaoList data) {
                p_data = data;
                p_originalData = data.clone();
        }

        /**
         * After a cancel it returns the copy taken in setData instead of the edited list.
         */
        public DaoList getData() {
                if (p_cancelled)
                        return p_originalData;
                return p_data;
        }

        public boolean isCancelled() {
                return p_cancelled;
        }

        public void setImporto(double importo) {
                p_importo = importo;
        }

        /**
         * Expects "A" or "D"; see impostaInPagamento for how the sign is chosen.
         */
        public void setSegno(String segno) {
                p_segno = segno;
        }

        public void setValuta(Integer valuta) {
                p_valuta = valuta;
        }

        public void setCambio(double cambio) {
                p_cambio = cambio;
        }

        /**
         * Toggles a row: when its assigned value is zero it fills it, and otherwise it sets it
         * back to zero. It then refreshes the table, reselects the row and updates the totals.
         * Negative rows are ignored.
         */
        private void impostaInPagamento(int riga) {
                if (riga >= 0) {

                        //Se importo non in valuta, in pagamento il residuo non chiuso della partita
                        if (!p_inValuta) {
                                // In account currency, the toggle tests the VALORE cell, with a
                                // null value counted as zero.
                                Double valore = (Double)DaoNumeric.getNotNullNumber(p_data.getValue(riga, "VALORE"),2) ;
                                 if (valore.doubleValue() == 0) {

                                    double saldoScad = (Double)DaoNumeric.getNotNullNumber(p_data.getValue(riga, "PAC_SALDO"), 2);
                                    // A non-zero amount gives the remainder |amount| minus |paid
                                    // total|; for example, an amount of 500 with 200 already paid
                                    // gives 300.
                                    if (p_importo != 0) {
                                        p_importoInPagam = DaoMath.round(Math.abs(p_importo) - Math.abs(p_importoPagato), p_nDec);
                                    } else {
                                        p_importoInPagam = saldoScad;
                                    }

                                    // The value is capped at the row balance. A lower non-zero
                                    // value warns of a partial payment: 300 against a balance of
                                    // 400 shows the message and keeps 300.
                                    if (p_importoInPagam > Math.abs(saldoScad))
                                        p_importoInPagam = saldoScad;
                                    else if (p_importoInPagam < Math.abs(saldoScad) && p_importoInPagam != 0)
                                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Partitata saldata parzialmente.", 3, false, true);

                                    //Imposto segno
                                    int moltip = 1;
                                        // The amount is made negative when a negative balance
                                        // meets sign "A" or a positive balance meets "D"; for
                                        // example, a balance of 400 with "D" stores -300.
                                        if ((saldoScad < 0 && p_segno.equals("A")) || (saldoScad > 0 && p_segno.equals("D")))
                                        moltip = -1;

                                     p_importoInPagam = (Math.abs(p_importoInPagam)*moltip);
                                 }else
                                     p_importoInPagam = 0;

                                p_data.setValue(riga, "VALORE", new Double(p_importoInPagam));
                        } else {
                                // Decimals are reread here because this branch rounds with them
                                // directly.
                                p_nDec = daoMask1.getSysSetupProvider().getNumDecimalAmount();
                                Double valore_val = (Double)DaoNumeric.getNotNullNumber(p_data.getValue(riga, "VALORE_VAL"),2) ;
                                if (valore_val.doubleValue() == 0) {
                                        // The currency remainder is signed and not made absolute:
                                        // amount 1000 with 400 paid gives 600, capped at the
                                        // absolute PAC_SALDOV value. No sign is applied.
                                        p_importoInPagamVal = DaoMath.round(p_importo - p_importoPagatoVal, p_nDec);
                                        double saldoScad = Math.abs((Double)DaoNumeric.getNotNullNumber(p_data.getValue(riga, "PAC_SALDOV"), 2));
                                        if (p_importoInPagamVal > saldoScad)
                                            p_importoInPagamVal = saldoScad;
                                        else if (p_importoInPagamVal < saldoScad && p_importoInPagamVal != 0)
                                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Partitata saldata parzialmente.", 3, false, true);
                                } else
                                         p_importoInPagamVal = 0;

                                // The currency value is written first, then VALORE is derived from
                                // it: 600 at a rate of 1.25 stores 480.
                                p_data.setValue(riga, "VALORE_VAL", new Double(p_importoInPagamVal));
                                //Imposto valore in moneta di conto dividendo in funzione del cambio
                                double importoValEse = DaoMath.round(p_importoInPagamVal / p_cambio,daoMask1.getSysSetupProvider().getNumDecimalAmount());
                                p_data.setValue(riga, "VALORE", new Double(importoValEse));


                        }
                        ((DaoVectorTableModel)tblData.getModel()).fireTableDataChanged();
                        tblData.setRowSelectionInterval(riga, riga);
                        aggiornaTotale();

                }
        }

        /**
         * Runs after each model event. In foreign currency it rederives VALORE from the row's
         * VALORE_VAL at the current rate, and in both modes it refreshes the totals.
         */
        private void impostaInPagamentoManual(int riga) {

                if (p_inValuta) {
                        double valore_val = (Double)DaoNumeric.getNotNullNumber(p_data.getValue(riga, "VALORE_VAL"),2);
                         //Imposto valore in moneta di conto dividendo in funzione del cambio
                         double importoValEse = DaoMath.round(valore_val / p_cambio,daoMask1.getSysSetupProvider().getNumDecimalAmount());
                         p_data.setValue(riga, "VALORE", new Double(importoValEse));

                 }
                aggiornaTotale();
        }

        /**
         * Sums both columns with their signs at scale 2 and shows them in the labels; the paid
         * totals feed the remainder used by the next automatic fill.
         */
        private void aggiornaTotale() {
                p_importoPagato = (Double)p_data.sumColumn("VALORE", 2);
                p_importoPagatoVal = (Double)p_data.sumColumn("VALORE_VAL",2);
                lblImportoChiuso.setText(new Double(p_importoPagato).toString());
                lblImportoChiusoVal.setText(new Double(p_importoPagatoVal).toString());

        }

        /**
         * Reflects only the last Ok press; it is false if Ok was never pressed or if the last
         * total matched.
         */
        public boolean isErroreChiusura() {
            return p_erroreChiusura;
        }

        public void setErroreChiusura(boolean erroreChiusura) {
            this.p_erroreChiusura = erroreChiusura;
        }

        /**
         * The parameter picks the column independently of the dialog's own mode; both values are
         * the sums from the last aggiornaTotale call.
         */
        public double getImportoPagato(boolean inValuta) {
            if (!inValuta)
                return p_importoPagato;
            else
                return p_importoPagatoVal;
        }


        // Variables declaration - do not modify//GEN-BEGIN:variables
        private DaoMask daoMask1;
        private JLabel jLabel1;
        private JLabel jLabel2;
        private JLabel jLabel3;
        private JPanel jPanel1;
        private JScrollPane jScrollPane1;
        private JLabel lblImpPagVal;
        private DaoLabel lblImporto;
        private DaoLabel lblImportoChiuso;
        private DaoLabel lblImportoChiusoVal;
        private DaoLabel lblValuta;
        /**
         * Holds the model built in the load handler, which wraps p_data directly.
         */
        private DaoTable tblData;
        // End of variables declaration//GEN-END:variables

}

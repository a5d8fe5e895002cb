/*
 * A Swing panel for entering the collection (incasso) rows of an enclosing VeAnFattOut document,
 * with a strip of three read-only totals above them. Each row has a date, a mode code, a base
 * amount, a foreign-currency amount and notes, and is edited through a DaoChild grid/form. When
 * the panel first lands under a VeAnFattOut, the hierarchy listener stores that document's
 * currency and exchange-rate fields and computes the totals. Focus handlers lock one of the two
 * amount fields depending on the currency and keep the two amounts in step. After every saved row,
 * and whenever the tab becomes visible, the totals are recomputed on the event thread: amount to
 * pay, the sum of the base amounts collected, and the remaining balance.
 */
package it.dao.atlantis.vend.panel;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.TabVisibilityListener;
import it.dao.atlantis.vend.archivi.VeAnFattOut;
import it.dao.atlantis.vend.data.VeDaFattOutIncassi;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.event.DaoChildEventAfterRowDelete;
import it.dao.beans.event.DaoChildEventAfterRowLoad;
import it.dao.beans.event.DaoChildEventAfterRowSave;
import it.dao.beans.event.DaoChildEventBeforeRowDelete;
import it.dao.beans.event.DaoChildEventBeforeRowLoad;
import it.dao.beans.event.DaoChildEventBeforeRowSave;
import it.dao.beans.event.DaoChildEventListener;
import it.dao.beans.event.DaoChildEventNewRowEdit;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Implementing TabVisibilityListener lets the container call onTabBecameVisible, which refreshes
 * the totals each time this tab is shown.
 */
public class VePanelFattOutIncassi extends JPanel implements TabVisibilityListener {
    //--------------------------------------------------------------------------
    // Variabili di classe particolari
    //--------------------------------------------------------------------------
    private VeAnFattOut p_doc;
    /**
     * The enclosing document's exchange-rate field, or null until formHierarchyChanged finds the
     * document; txtImportoVFocusLost reads its current value on every conversion.
     */
    private DaoEdit p_cambio;
    /**
     * The enclosing document's currency field, set only by formHierarchyChanged; both focus-gained
     * handlers dereference it, so they rely on the panel having been placed under the document
     * first.
     */
    private DaoEdit p_valuta;

    /** Creates new form VePanelFattOutIncassi */
    public VePanelFattOutIncassi() {
        // Must run first: it creates daoChild1 and the edit fields that the grid setup below
        // passes to the column definitions.
        initComponents();
        //----------------------------------------------------------------------
        // Definizioni per la DaoGrid collegata
        //----------------------------------------------------------------------
        daoChild1.setDataChild(new VeDaFattOutIncassi());

        //----------------------------------------------------------------------
        // Imposto le colonne
        //----------------------------------------------------------------------
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtData, "Data scad.", 80, "DATE", 0));
        // The grid shows lblDescModo, the description label that txtModo's link query fills,
        // rather than the mode code itself.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescModo, "Modalità", 250, "FREE", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImporto, "Importo", 120, "AMOUNT", 0));
        // Both amount columns use the AMOUNT type; the base amount comes first and the
        // foreign-currency amount second.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImportoV, "Importo Val.", 130, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtNote, "Note", 500, "FREE", 0));

    }

    //==========================================================================
    //
    //
    // METODI GENERATI DAL NETBEANS FORM
    //
    //
    //==========================================================================
    //--------------------------------------------------------------------------
    // Variabili
    //--------------------------------------------------------------------------
    private JLabel Modalità;
    /**
     * Saves the current row via saveCurrentRow; the after-row-save listener then refreshes the
     * totals.
     */
    private DaoButton cmdConfRigaScad;
    /**
     * The grid/form editor that owns the collection rows; getDaoChild exposes it to other code.
     */
    protected DaoChild daoChild1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private DaoLabel lblDescModo;
    /**
     * Fields bound to database columns through setDbFieldName in initComponents (DCIN_DATA,
     * DCIN_IMPORTO, DCIN_IMPORTOV).
     */
    protected DaoEdit txtData;
    protected DaoEdit txtImporto;
    protected DaoEdit txtImportoV;
    /**
     * The three total fields have no database column and are not editable; only
     * updateTotaliSaldato writes them.
     */
    private DaoEdit txtIncTotIncassato;
    private DaoEdit txtIncTotPagare;
    private DaoEdit txtIncTotSaldo;
    /**
     * Holds the collection-mode code (DCIN_CODMODOINC), with a search id and a link query that
     * fills lblDescModo.
     */
    private DaoEdit txtModo;
    private DaoEdit txtNote;
    // End of variables declaration//GEN-END:variables

    //--------------------------------------------------------------------------
    // initComponents
    //--------------------------------------------------------------------------    
    private void initComponents() {
        // Every component is created before any is configured, because the layout groups below
        // refer to all of them.
        daoChild1 = new DaoChild();
        jLabel1 = new JLabel();
        txtData = new DaoEdit();
        jLabel2 = new JLabel();
        txtImporto = new DaoEdit();
        jLabel3 = new JLabel();
        txtImportoV = new DaoEdit();
        cmdConfRigaScad = new DaoButton();
        jLabel4 = new JLabel();
        txtNote = new DaoEdit();
        Modalità = new JLabel();
        txtModo = new DaoEdit();
        lblDescModo = new DaoLabel();
        jPanel1 = new JPanel();
        jLabel5 = new JLabel();
        txtIncTotPagare = new DaoEdit();
        jLabel6 = new JLabel();
        txtIncTotIncassato = new DaoEdit();
        jLabel7 = new JLabel();
        txtIncTotSaldo = new DaoEdit();

        // Fires on every hierarchy change (added to a parent, shown and so on);
        // formHierarchyChanged does its work only until the owning document has been found.
        addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent evt) {
                formHierarchyChanged(evt);
            }
        });
        // The row editor goes in the centre and the totals strip goes on the north side.
        setLayout(new BorderLayout());

        daoChild1.setDividerLocation(110);
        daoChild1.setFirstComponentRow(txtImporto);
        // Of all the listener callbacks, only after-row-save is handled; the rest are left empty.
        daoChild1.addDaoListener(new DaoChildEventListener() {
            public void daoNewRowEdit(DaoChildEventNewRowEdit evt) {
            }
            // After a row is saved, the totals are recomputed with the overpayment warning turned
            // on.
            public void daoAfterRowSave(DaoChildEventAfterRowSave evt) {
                daoChild1DaoAfterRowSave(evt);
            }
            public void daoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
            }
            public void daoAfterRowDelete(DaoChildEventAfterRowDelete evt) {
            }
            public void daoBeforeRowDelete(DaoChildEventBeforeRowDelete evt) {
            }
            public void daoAfterRowLoad(DaoChildEventAfterRowLoad evt) {
            }
            public void daoBeforeRowLoad(DaoChildEventBeforeRowLoad evt) {
            }
        });

        jLabel1.setText("Data incasso");

        // The date is obligatory, typed as a DATE and entered through a date key mask.
        txtData.setDataType("DATE");
        txtData.setDbFieldName("DCIN_DATA");
        txtData.setKeyMaskType("DATE");
        txtData.setObligatory(true);

        jLabel2.setText("Importo");

        txtImporto.setDataType("AMOUNT");
        txtImporto.setDbFieldName("DCIN_IMPORTO");
        txtImporto.setKeyMaskType("NUMERIC_REAL");
        // Focus gained decides whether the field is locked; focus lost copies the value into the
        // foreign-amount field.
        txtImporto.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtImportoFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtImportoFocusLost(evt);
            }
        });

        jLabel3.setText("Importo val.");

        txtImportoV.setDataType("AMOUNT");
        txtImportoV.setDbFieldName("DCIN_IMPORTOV");
        txtImportoV.setKeyMaskType("NUMERIC_REAL");
        // Focus gained decides whether the field is locked; focus lost converts the foreign amount
        // back into the base amount.
        txtImportoV.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtImportoVFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtImportoVFocusLost(evt);
            }
        });

        // The icon is loaded from the classpath, so this resource must be present when the panel
        // is built.
        cmdConfRigaScad.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png"))); // NOI18N
        cmdConfRigaScad.setText("Conferma");
        // Zero horizontal margins keep icon and text inside the fixed 112-pixel button width set
        // in the layout.
        cmdConfRigaScad.setMargin(new Insets(2, 0, 2, 0));
        cmdConfRigaScad.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdConfRigaScadActionPerformed(evt);
            }
        });

        jLabel4.setText("Note");

        txtNote.setDbFieldName("DCIN_NOTE");

        Modalità.setText("Modalità");

        // The code field links to lblDescModo: the MODO_INCASSO search picks a code, and the
        // MODO_INCASSO_DEC query fills in its description.
        txtModo.setDbFieldName("DCIN_CODMODOINC");
        txtModo.setIdSearch("MODO_INCASSO");
        txtModo.setLinkComponent(new JComponent[] {lblDescModo});
        txtModo.setLinkQueryId("MODO_INCASSO_DEC");

        // The form area of daoChild1 is laid out on its content pane, separate from the panel's
        // own BorderLayout.
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        // Horizontally, labels share one right-aligned column of equal width, and fields sit in a
        // second column. The amount row holds txtImporto, jLabel3 and txtImportoV, with a
        // stretchable gap after it. The confirm button is pushed to the right edge.
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(daoChild1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(daoChild1Layout.createSequentialGroup()
                            .addGroup(daoChild1Layout.createParallelGroup(Alignment.TRAILING, false)
                                .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(Modalità, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel4, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(daoChild1Layout.createSequentialGroup()
                                    .addComponent(txtModo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(lblDescModo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addComponent(txtNote, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(daoChild1Layout.createSequentialGroup()
                                    .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(daoChild1Layout.createSequentialGroup()
                                            .addComponent(txtImporto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(ComponentPlacement.RELATED)
                                            .addComponent(jLabel3)
                                            .addPreferredGap(ComponentPlacement.RELATED)
                                            .addComponent(txtImportoV, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                    .addGap(0, 248, Short.MAX_VALUE))))
                        .addGroup(Alignment.TRAILING, daoChild1Layout.createSequentialGroup()
                            .addGap(0, 0, Short.MAX_VALUE)
                            .addComponent(cmdConfRigaScad, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap())
        );

        // Vertically, the rows are date, mode, amounts and notes, each aligned on the text
        // baseline, followed by the confirm button at a fixed height of 28.
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(daoChild1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(daoChild1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoChild1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(Modalità)
                        .addComponent(txtModo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescModo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoChild1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(txtImporto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3)
                        .addComponent(txtImportoV, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(daoChild1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(txtNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel4))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(cmdConfRigaScad, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );

        add(daoChild1, BorderLayout.CENTER);

        // The totals strip is one row of six equal cells, alternating label and field, with 4
        // pixels between cells and an empty 4-pixel border.
        jPanel1.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        jPanel1.setLayout(new GridLayout(1, 6, 4, 0));

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Tot. da pagare");
        jPanel1.add(jLabel5);

        txtIncTotPagare.setDataType("AMOUNT");
        // Read-only, because these values are computed and never typed in.
        txtIncTotPagare.setEditable(false);
        txtIncTotPagare.setKeyMaskType("NUMERIC_REAL");
        jPanel1.add(txtIncTotPagare);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Tot. incassato");
        jPanel1.add(jLabel6);

        txtIncTotIncassato.setDataType("AMOUNT");
        txtIncTotIncassato.setEditable(false);
        jPanel1.add(txtIncTotIncassato);

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Saldo");
        jPanel1.add(jLabel7);

        txtIncTotSaldo.setDataType("AMOUNT");
        txtIncTotSaldo.setEditable(false);
        jPanel1.add(txtIncTotSaldo);

        add(jPanel1, BorderLayout.NORTH);

    }// </editor-fold>//GEN-END:initComponents

    //--------------------------------------------------------------------------
    //
    // METODI AUSILIARI AGGIUNTIVI
    //
    //--------------------------------------------------------------------------
    private void txtImportoVFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtImportoVFocusLost
        // Converting only when the user changed the value keeps a focus pass that edits nothing
        // from overwriting the base amount.
        if (txtImportoV.isChanged()) {
            // Converts the foreign-currency amount back to the base amount by dividing by the
            // exchange rate. For example 110.00 at a rate of 1.10 gives 100.00, rounded to the
            // system's number of amount decimals. The value and the rate are read as Double
            // through getNotNullNumber (2 is the Double type, not a scale), a missing one as 0.
            double valore = (Double) DaoNumeric.getNotNullNumber(txtImportoV.getValue(), 2);
            double cambio = (Double) DaoNumeric.getNotNullNumber(p_cambio.getValue(), 2);
            // A zero rate gives a zero base amount, avoiding the Infinity or NaN that a double
            // division by zero would produce.
            if (cambio != 0) {
                valore = valore / cambio;
            } else {
                valore = 0;
            }
            // Written programmatically, so txtImporto's own focus-lost copy does not run here.
            txtImporto.setValue(new Double(DaoMath.round(valore, daoChild1.getSysSetupProvider().getNumDecimalAmount())));
        }
    }//GEN-LAST:event_txtImportoVFocusLost

    private void txtImportoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtImportoFocusLost
        // The base amount is copied unchanged into the foreign-amount field; no rate is applied in
        // this direction.
        if (txtImporto.isChanged()) {
            txtImportoV.setValue(txtImporto.getValue());
        }
    }//GEN-LAST:event_txtImportoFocusLost

    private void formHierarchyChanged(HierarchyEvent evt) {
        // The non-null check makes the setup run only once. Later hierarchy events do nothing
        // after the document is found.
        if (this.p_doc == null) {
            try {
                Container tmp = this.getParent();
                // Walks up the parents until a VeAnFattOut is found. If none exists, getParent
                // eventually yields null and tmp.getParent() throws. The empty catch swallows
                // that, leaving p_doc null so that the next hierarchy event tries again.
                while (true) {
                    if (tmp instanceof VeAnFattOut) {
                        this.p_doc = (VeAnFattOut) tmp;
                        break;
                    }
                    tmp = tmp.getParent();
                }
                // References to the document's live fields are kept, so currency and rate are read
                // at use time rather than copied now.
                this.p_valuta = this.p_doc.getTxtValuta();
                this.p_cambio = this.p_doc.getTxtCambio();

                //--------------------------------------------------------------
                // Imposto l'armonizzazione del codice per i campi totale a pagare,
                // tot. incassato e saldo.
                //--------------------------------------------------------------
                this.txtIncTotPagare.setConnection(this.p_doc.getDaoAnagrafica().getConnection());
                // The total fields are reconfigured here with the document's connection, a DOUBLE
                // column type, the NUMERIC_REAL key mask and right alignment, which the
                // initComponents setup did not fully provide.
                this.txtIncTotPagare.setDataType("AMOUNT");
                this.txtIncTotPagare.setDbFieldType(java.sql.Types.DOUBLE);
                this.txtIncTotPagare.setKeyMaskType("NUMERIC_REAL");
                this.txtIncTotPagare.setHorizontalAlignment(SwingConstants.RIGHT);
                this.txtIncTotIncassato.setConnection(this.p_doc.getDaoAnagrafica().getConnection());
                this.txtIncTotIncassato.setDataType("AMOUNT");
                this.txtIncTotIncassato.setDbFieldType(java.sql.Types.DOUBLE);
                this.txtIncTotIncassato.setKeyMaskType("NUMERIC_REAL");
                this.txtIncTotIncassato.setHorizontalAlignment(SwingConstants.RIGHT);
                this.txtIncTotSaldo.setConnection(this.p_doc.getDaoAnagrafica().getConnection());
                this.txtIncTotSaldo.setDataType("AMOUNT");
                this.txtIncTotSaldo.setDbFieldType(java.sql.Types.DOUBLE);
                this.txtIncTotSaldo.setKeyMaskType("NUMERIC_REAL");
                this.txtIncTotSaldo.setHorizontalAlignment(SwingConstants.RIGHT);

                // The first computation of the totals runs without the overpayment warning.
                this.updateTotaliSaldato(false);
            } catch (Exception ex) {
            }
        }
    }//GEN-LAST:event_formHierarchyChanged

    private void txtImportoVFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtImportoVFocusGained
        Main mn = (Main) daoChild1.getMainFrame();
        // When the document's currency equals the main frame's currency, the foreign amount is
        // locked, so only the base amount can be typed.
        txtImportoV.setLocked(mn.getValuta().equals(p_valuta.getValue()));
    }//GEN-LAST:event_txtImportoVFocusGained

    private void txtImportoFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtImportoFocusGained
        Main mn = (Main) daoChild1.getMainFrame();
        // The inverse of the rule above: in a foreign currency the base amount is locked. The user
        // types the foreign amount, and its focus-lost handler derives the base amount.
        txtImporto.setLocked(!mn.getValuta().equals(p_valuta.getValue()));
    }//GEN-LAST:event_txtImportoFocusGained

    private void cmdConfRigaScadActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdConfRigaScadActionPerformed
        daoChild1.saveCurrentRow();
    }//GEN-LAST:event_cmdConfRigaScadActionPerformed

    private void daoChild1DaoAfterRowSave(DaoChildEventAfterRowSave evt) {//GEN-FIRST:event_daoChild1DaoAfterRowSave
        // Passing true makes a negative balance after this save show the warning.
        this.updateTotaliSaldato(true);
    }//GEN-LAST:event_daoChild1DaoAfterRowSave

    //--------------------------------------------------------------------------
    // getDaoChild
    //--------------------------------------------------------------------------
    public DaoChild getDaoChild() {
        return this.daoChild1;
    }

    /**
     * alertOverValue turns the overpayment warning on or off. The try covers only the ancestor
     * lookup and the scheduling. Anything thrown inside run() happens later on the event thread
     * and is not caught here.
     */
    private void updateTotaliSaldato(boolean alertOverValue) {
        try {
            // getAncestorOfClass returns null when the panel is not inside a VeAnFattOut; the
            // variable is final so the Runnable can capture it.
            final VeAnFattOut anag = (VeAnFattOut) SwingUtilities.getAncestorOfClass(VeAnFattOut.class, this);
            // invokeLater defers the computation until pending events are processed, such as the
            // row save that triggered this call.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    Double totPag = anag.getTotPagare().getDouble().doubleValue();
                    if (totPag == 0) {
                    }
                    totPag = anag.getTotPagare().getDouble().doubleValue();
                    // A local holder with mutable fields is used because the lambda below can only
                    // capture effectively final locals; tot stays final while its fields are
                    // incremented.
                    class Totali {
                        double pagare;
                        double incassato;
                        double saldo;
                        
                        public Totali() {
                            this.pagare = 0;
                            this.incassato = 0;
                            this.saldo = 0;
                        }
                    }
                    final Totali tot = new Totali();
                    tot.pagare = totPag;

                    // getFieldIndex maps column names to positions in each row array. If it is
                    // null, the method returns and the total fields keep their previous values.
                    Hashtable ht = daoChild1.getFieldIndex();
                    if (ht == null) {
                        return;
                    }
                    // DCIN_IMPORTO must be in the index; a null position would fail when it is
                    // unboxed as an array index.
                    final Integer idxValore = (Integer) ht.get("DCIN_IMPORTO");
                    // Only the base amounts of non-null rows are summed; foreign amounts do not
                    // count. For example, rows of 40.00 and 70.00 give incassato 110.00.
                    daoChild1.getBodyData().stream().filter((o) -> (o != null)).forEach((o) -> {
                        Object[] row = o;
                        Double incasso = DaoNumeric.toDouble(row[idxValore]);
                        tot.incassato += incasso;
                    });
                    // With pagare 100.00 and incassato 110.00, saldo is -10.00, which triggers the
                    // warning below when it is requested.
                    tot.saldo = tot.pagare - tot.incassato;

                    //Imposto i dati sui rispettivi campi
                    txtIncTotPagare.setValue(tot.pagare);
                    txtIncTotIncassato.setValue(tot.incassato);
                    txtIncTotSaldo.setValue(tot.saldo);
                    // The warning appears only for a strictly negative balance with alerts on; a
                    // zero or positive balance stays silent.
                    if (tot.saldo < 0 && alertOverValue) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("ATTENZIONE! Valore saldato superiore al totale a pagare.", 1, false, true);
                    }
                }
            });
        } catch (Exception ex) {
            // Any exception during the lookup or scheduling shows the same warning text, with a
            // different message-type argument.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("ATTENZIONE! Valore saldato superiore al totale a pagare.", 2, false, true);
        }
    }

    @Override
    public void onTabBecameVisible() {
        // Recomputing on each show picks up any change in the document's amount to pay since the
        // last calculation, without raising the warning.
        updateTotaliSaldato(false);
    }

}

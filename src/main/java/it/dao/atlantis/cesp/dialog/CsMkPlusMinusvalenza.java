/*
 * Shows a Swing internal frame for working out the gain or loss on disposing of an asset. The user
 * picks an asset, a year and a civil or fiscal basis, and types a disposal value and a VAT rate.
 * The mask's OK action runs CsPrPlusMinusvalenza.calcola and setData spreads the result over
 * read-only amount fields and two tables: asset movements and an accounting entry. The mask events
 * must come in a set order: the load event creates the table models and the listeners, and only
 * then can calculations be displayed. A key of the inputs used for the shown result is kept in
 * p_inputCalcolati; whenever an input changes, the result is cleared so figures never sit beside
 * inputs they were not computed from.
 */
package it.dao.atlantis.cesp.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.cesp.data.entity.CsEnParametri;
import it.dao.atlantis.cesp.proc.CsPrCalcoli;
import it.dao.atlantis.cesp.proc.CsPrPlusMinusvalenza;
import it.dao.table.DaoTableCellRenderer;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The frame only hosts a DaoMask. The mask's OK button, captioned "Calcola", starts the
 * calculation and its Cancel button, captioned "Chiudi", closes the frame.
 */
public class CsMkPlusMinusvalenza extends JInternalFrame {
		
	/**
	 * The movement and accounting models are created once in eventLoad and then reused: every
	 * setData call replaces their rows. They stay null until the load event, so setData cannot run
	 * before it because it reads their column names.
	 */
	private DaoVectorTableModel
		p_modelMovim, p_modelContab;
	/**
	 * Starts true so the first setData call sets column widths and amount renderers, then it is
	 * set false so that setup never repeats on later refreshes.
	 */
	private boolean
		p_gridSetup = true;
	/**
	 * Holds the getChiaveInput key of the inputs behind the result on screen, or null when nothing
	 * valid is displayed. controllaInput compares it with the current inputs to decide whether to
	 * clear the result.
	 */
	private String
		p_inputCalcolati = null;
	
	/**
	 * Builds only the components; defaults, table models and input listeners are set up later,
	 * when the mask fires its load event.
	 */
	public CsMkPlusMinusvalenza() {
		initComponents();
	}

	/**
	 * Creates and configures every component, links the mask's events to the handlers below and
	 * lays out the mask's content pane.
	 */
	private void initComponents() {
        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        txtCodCesp = new it.dao.beans.DaoEdit();
        lblDescCesp = new it.dao.beans.DaoLabel();
        jLabel12 = new javax.swing.JLabel();
        txtEsercizio = new it.dao.beans.DaoEdit();
        lblDescEserc = new it.dao.beans.DaoLabel();
        jLabel2 = new javax.swing.JLabel();
        cmbTipo = new it.dao.beans.DaoCombobox();
        jLabel3 = new javax.swing.JLabel();
        txtValCessione = new it.dao.beans.DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        txtAliqIva = new it.dao.beans.DaoEdit();
        jLabel5 = new javax.swing.JLabel();
        lblCategoria = new it.dao.beans.DaoLabel();
        jLabel6 = new javax.swing.JLabel();
        txtCosto = new it.dao.beans.DaoEdit();
        jLabel7 = new javax.swing.JLabel();
        txtFondo = new it.dao.beans.DaoEdit();
        jLabel8 = new javax.swing.JLabel();
        txtQuotePerse = new it.dao.beans.DaoEdit();
        jLabel9 = new javax.swing.JLabel();
        txtNetto = new it.dao.beans.DaoEdit();
        jLabel10 = new javax.swing.JLabel();
        txtPlus = new it.dao.beans.DaoEdit();
        jLabel11 = new javax.swing.JLabel();
        txtMinus = new it.dao.beans.DaoEdit();
        lblMovim = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblMovim = new it.dao.beans.DaoTable();
        lblContab = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblContab = new it.dao.beans.DaoTable();
        lblNota = new javax.swing.JLabel();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Calcolo plusvalenza / minusvalenza");

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Calcola");
        daoMask1.setContainerTitle("Calcolo plusvalenza / minusvalenza da cessione");
        daoMask1.setFirstComponentFocus(txtCodCesp);
        daoMask1.setHeplId(6735);
        // Only Cancel, Load and AfterOk are forwarded; the search, before-OK and ready events are
        // received and ignored.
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
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Cespite");

        // The asset code is looked up with the "CESP_ANAG" search, and its description is written
        // into lblDescCesp through the "CESP_ANAG_DEC" link query. The field is flagged obligatory
        // with its own message, and the year field below is set up the same way.
        txtCodCesp.setDataType("TEXT");
        txtCodCesp.setDbFieldName("CE_CODICE");
        txtCodCesp.setIdSearch("CESP_ANAG");
        txtCodCesp.setLinkComponent(new it.dao.beans.DaoLabel[] {lblDescCesp});
        txtCodCesp.setLinkQueryId("CESP_ANAG_DEC");
        txtCodCesp.setObligatory(true);
        txtCodCesp.setObligatoryMessage("Cespite non selezionato");

        jLabel12.setText("Esercizio");

        txtEsercizio.setDataType("TEXT");
        txtEsercizio.setDbFieldName("CMT_ESERCIZIO");
        txtEsercizio.setIdSearch("ESERCIZI");
        txtEsercizio.setLinkComponent(new it.dao.beans.DaoLabel[] {lblDescEserc});
        txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
        txtEsercizio.setObligatory(true);
        txtEsercizio.setObligatoryMessage("Impostare l'esercizio");

        jLabel2.setText("Tipo");

        // The displayed "Civile"/"Fiscale" map to the stored values "C"/"F". calcola treats only
        // "F" as fiscal, and setData turns a movement's "C" back into "Civile" and any other value
        // into "Fiscale".
        cmbTipo.setListData(new String[] {"Civile", "Fiscale"});
        cmbTipo.setListValue(new String[] {"C", "F"});

        jLabel3.setText("Valore di cessione");

        // The disposal value and the VAT rate are the only editable numeric inputs. Their "value"
        // property changes are watched in eventLoad to invalidate a stale result.
        txtValCessione.setDataType("AMOUNT");
        txtValCessione.setKeyMaskType("NUMERIC_REAL");

        jLabel4.setText("Aliquota IVA %");

        txtAliqIva.setDataType("PERCENT");
        txtAliqIva.setKeyMaskType("NUMERIC_REAL");

        jLabel5.setText("Categoria");

        jLabel6.setText("Costo storico");

        // All the result amounts are neither editable nor focusable: only setData writes them,
        // zeroing them when there is no result.
        txtCosto.setDataType("AMOUNT");
        txtCosto.setEditable(false);
        txtCosto.setKeyMaskType("NUMERIC_REAL");
        txtCosto.setFocusable(false);

        jLabel7.setText("Fondo amm.to");

        txtFondo.setDataType("AMOUNT");
        txtFondo.setEditable(false);
        txtFondo.setKeyMaskType("NUMERIC_REAL");
        txtFondo.setFocusable(false);

        jLabel8.setText("Quote perse");

        txtQuotePerse.setDataType("AMOUNT");
        txtQuotePerse.setEditable(false);
        txtQuotePerse.setKeyMaskType("NUMERIC_REAL");
        txtQuotePerse.setFocusable(false);

        jLabel9.setText("Valore netto contabile");

        txtNetto.setDataType("AMOUNT");
        txtNetto.setEditable(false);
        txtNetto.setKeyMaskType("NUMERIC_REAL");
        txtNetto.setFocusable(false);

        jLabel10.setText("Plusvalenza");

        txtPlus.setDataType("AMOUNT");
        txtPlus.setEditable(false);
        txtPlus.setKeyMaskType("NUMERIC_REAL");
        txtPlus.setFocusable(false);

        jLabel11.setText("Minusvalenza");

        txtMinus.setDataType("AMOUNT");
        txtMinus.setEditable(false);
        txtMinus.setKeyMaskType("NUMERIC_REAL");
        txtMinus.setFocusable(false);

        // Green and red opaque captions mark the two result tables: movements to post and the
        // accounting entry to make.
        lblMovim.setBackground(new java.awt.Color(204, 255, 204));
        lblMovim.setText("Movimenti cespiti da registrare");
        lblMovim.setOpaque(true);

        jScrollPane1.setViewportView(tblMovim);

        lblContab.setBackground(new java.awt.Color(255, 204, 204));
        lblContab.setText("Registrazione contabile da eseguire");
        lblContab.setOpaque(true);

        jScrollPane2.setViewportView(tblContab);

        // Warns the user that the figures come from the asset's totals up to the chosen year, so
        // that year's depreciation quota must be posted before calculating.
        lblNota.setText("Il calcolo usa i progressivi del cespite fino all'esercizio indicato: registrare prima l'eventuale quota di ammortamento dell'esercizio di cessione.");

        // Horizontally, a label column sits beside the inputs, and the amounts are arranged in
        // three label/field pairs 130 pixels wide. The tables and captions stretch across the full
        // width.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addComponent(jScrollPane2)
                    .addComponent(lblMovim, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblContab, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblNota, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel12)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel5)
                            .addComponent(jLabel6)
                            .addComponent(jLabel9))
                        .addGap(18, 18, 18)
                        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtCodCesp, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescCesp, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtEsercizio, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescEserc, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(lblCategoria, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(cmbTipo, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtValCessione, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtCosto, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtNetto, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel4)
                                    .addComponent(jLabel7)
                                    .addComponent(jLabel10))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(txtAliqIva, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtFondo, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtPlus, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel8)
                                    .addComponent(jLabel11))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(txtQuotePerse, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtMinus, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 136, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // Vertically, the input rows come first, then the amount rows, then each table under its
        // caption. Each table is 95 pixels high by default and takes up any extra height, with the
        // note at the bottom.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodCesp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCesp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel12)
                    .addComponent(txtEsercizio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescEserc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(cmbTipo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtValCessione, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(txtAliqIva, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(lblCategoria, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtCosto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(txtFondo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(txtQuotePerse, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(txtNetto, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10)
                    .addComponent(txtPlus, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11)
                    .addComponent(txtMinus, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(lblMovim)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblContab)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblNota)
                .addContainerGap())
        );

        // The mask fills the frame, and pack sizes the frame to the layout's preferred sizes.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

	/**
	 * Closing is just disposing the frame; nothing is saved here.
	 */
	private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
		dispose();
	}//GEN-LAST:event_daoMask1DaoEventCancel

	/**
	 * The load event is where defaults, table models and listeners are set up, which must happen
	 * before any calculation.
	 */
	private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
		eventLoad();
	}//GEN-LAST:event_daoMask1DaoEventLoad

	/**
	 * Runs the calculation when the mask's OK action has completed.
	 */
	private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
		calcola();
	}//GEN-LAST:event_daoMask1DaoEventAfterOk

	/**
	 * Steps run in order: defaults first, then the table models, then setData(null) to show empty
	 * tables and do the one-time column setup, and the input listeners last. The listeners only
	 * act once p_inputCalcolati is non-null, so setting the defaults here clears nothing.
	 */
	private void eventLoad() {
		CsEnParametri
			enPar = new CsEnParametri();
		Main
			mn;
		
		// tipo di ammortamento
		cmbTipo.setValue(enPar.GetField("CP_DEF_TIPO", "C"));
		// default esercizio corrente e impostazione della descrizione
		mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
		// The year defaults to the one held by the main frame, which is cast to Main. executeLink
		// then fills lblDescEserc without the user having to search.
		txtEsercizio.setValue(mn.getEsercizio());
		txtEsercizio.executeLink();
		// impostazioni grafiche
		for (JTable tbl : new JTable[] { tblMovim, tblContab }) {
			// Both tables allow only one whole row to be selected at a time and let the last
			// column absorb resizing.
			tbl.setRowSelectionAllowed(true);
			tbl.setColumnSelectionAllowed(false);
			tbl.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			tbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		// The models start with no data and get their column names here. setData relies on these
		// names for the column count of its placeholder row (4 for movements, 5 for the entry) and
		// for the column indices in the one-time setup.
		p_modelMovim = new DaoVectorTableModel(null);
		p_modelMovim.setColumnsName(new String[] { "Causale", "Descrizione", "Tipo", "Importo" });
		p_modelContab = new DaoVectorTableModel(null);
		p_modelContab.setColumnsName(new String[] { "Conto", "Descrizione", "Dare", "Avere", "Note" });
		// Zeroes the amounts, loads empty tables and, because p_gridSetup is still true, applies
		// column widths and renderers.
		setData(null);
		
		// listener per annullare i dati calcolati in caso di variazione di uno degli input rilevanti
		DocumentListener
			dl;
		// Text edits are checked through invokeLater, so the check runs after the current event
		// finishes. A replacement that fires a removal and then an insertion is therefore compared
		// using the final text.
		dl = new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				SwingUtilities.invokeLater(() -> controllaInput());
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				SwingUtilities.invokeLater(() -> controllaInput());
			}
			@Override
			public void changedUpdate(DocumentEvent e) { }
		};
		txtCodCesp.getDocument().addDocumentListener(dl);
		txtEsercizio.getDocument().addDocumentListener(dl);
		// The numeric fields are watched through their "value" property rather than their text,
		// and the type combo through item events. A combo change fires two events, deselect and
		// select; the second finds the key already null and does nothing.
		txtValCessione.addPropertyChangeListener("value", evt -> controllaInput());
		txtAliqIva.addPropertyChangeListener("value", evt -> controllaInput());
		cmbTipo.addItemListener(evt -> controllaInput());
	}
	
	// identificativo della combinazione di input
	private String getChiaveInput() {
		return txtCodCesp.getString().trim() + "|" + txtEsercizio.getString().trim() + "|"
			+ DaoString.getNotNullString(cmbTipo.getValue()) + "|"
			+ txtValCessione.getDecimal().stripTrailingZeros().toPlainString() + "|"
			+ txtAliqIva.getDecimal().stripTrailingZeros().toPlainString();
	}
	// se i calcoli sono già stati eseguiti ma una delle variabili d'input è cambiata
	//  viene azzerato il risultato
	private void controllaInput() {
		// A reset happens only when a result is shown and the key differs. The key is nulled
		// before clearing, so any further events in the same change are ignored until the next
		// calculation.
		if (p_inputCalcolati != null && !p_inputCalcolati.equals(getChiaveInput())) {
			p_inputCalcolati = null;
			setData(null);
		}
	}
	
	/**
	 * Takes the current inputs, asks the procedure for the result, shows it and records the input
	 * key. It then reports movement rows that lack a causale; on any exception it clears
	 * everything instead.
	 */
	private void calcola() {
		CsPrCalcoli.TipoAmmortamento
			tipoAmm;
		StringBuilder
			senzaCausale;
		CsPrPlusMinusvalenza
			proc;
		CsPrPlusMinusvalenza.Risultato
			res;
		
		try {
			// Only the combo value "F" selects FISCALE; "C", an empty value or anything else falls
			// back to CIVILE.
			tipoAmm = (DaoString.getNotNullString(cmbTipo.getValue()).equals("F") ? CsPrCalcoli.TipoAmmortamento.FISCALE
				: CsPrCalcoli.TipoAmmortamento.CIVILE);
			// A new procedure is built on every call with the mask's current connection and setup
			// filter. The code and year are passed as typed, without the trimming that
			// getChiaveInput applies.
			proc = new CsPrPlusMinusvalenza(daoMask1.getConnection(), daoMask1.getSetupFilter());
			res = proc.calcola(txtCodCesp.getString(), tipoAmm, txtEsercizio.getString(),
				txtValCessione.getDecimal(), txtAliqIva.getDecimal());
			// The result is shown first and the key is recorded only afterwards. If setData
			// throws, the catch block leaves the key null and clears the display.
			setData(res);
			p_inputCalcolati = getChiaveInput(); // registra l'input con cui sono stati eseguiti i calcoli
			// avviso se manca una causale richiesta per la registrazione dei movimenti cespiti
			senzaCausale = new StringBuilder();
			for (CsPrPlusMinusvalenza.RigaMovimento riga : res.movimenti) {
				if (riga.codCausale.equals("")) {
					if (senzaCausale.length() > 0) {
						senzaCausale.append(", ");
					}
					senzaCausale.append("'").append(riga.descrizione).append("'");
				}
			}
			// Missing causali only raise an information message; the calculated result stays on
			// screen and the key stays recorded.
			if (senzaCausale.length() > 0) {
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione. Causale movimento cespite non trovata per: "
					+ senzaCausale + ". Verificare la tabella causali movimenti cespiti.", JOptionPane.INFORMATION_MESSAGE, false, true);
			}
		} catch (Exception ex) {
			p_inputCalcolati = null;
			setData(null);
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), JOptionPane.WARNING_MESSAGE, false, true);
		}
	}
	
	// visualizza i dati calcolati nei componenti grafici
	private void setData(CsPrPlusMinusvalenza.Risultato res) {
		Vector<Object[]>
			vtMovim = new Vector<>(),
			vtContab = new Vector<>();
		
		if (res != null) {
			// The category is shown as code and description joined by " - ".
			lblCategoria.setText(res.codCategoria + " - " + res.descrCategoria);
			txtCosto.setValue(res.costoStorico);
			txtFondo.setValue(res.fondoAmm);
			txtQuotePerse.setValue(res.quotePerse);
			txtNetto.setValue(res.valoreNetto);
			txtPlus.setValue(res.plusvalenza);
			txtMinus.setValue(res.minusvalenza);
			for (CsPrPlusMinusvalenza.RigaMovimento riga : res.movimenti) {
				// Cells follow the movement model's column order: causale, description, basis and
				// amount.
				vtMovim.add(new Object[] {
					riga.codCausale, riga.descrizione, (riga.tipoAmm.equals("C") ? "Civile" : "Fiscale"),
					riga.importo
				});
			}
			// Cells follow the accounting model's order: account, description, debit, credit and
			// note.
			for (CsPrPlusMinusvalenza.RigaContabile riga : res.scrittura) {
				vtContab.add(new Object[] {
					riga.conto, riga.descrizione, riga.dare, riga.avere, riga.note
				});
			}
		} else {
			// With no result, every amount is set to BigDecimal.ZERO, and the row vectors stay
			// empty, so both tables are loaded with no rows.
			lblCategoria.setText("");
			txtCosto.setValue(BigDecimal.ZERO);
			txtFondo.setValue(BigDecimal.ZERO);
			txtQuotePerse.setValue(BigDecimal.ZERO);
			txtNetto.setValue(BigDecimal.ZERO);
			txtPlus.setValue(BigDecimal.ZERO);
			txtMinus.setValue(BigDecimal.ZERO);
		}

		// movimenti cespiti
		boolean
			vuotoMovim = vtMovim.isEmpty();
		// con dati vuoti il modello viene impostato con una riga vuota temporanea, poi rimossa
		if (vuotoMovim) {
			// The placeholder holds one null cell per column name. It is removed from the same
			// Vector after setData and setModel have been called with it.
			vtMovim.add(new Object[p_modelMovim.getColumnsName().length]);
		}
		p_modelMovim.setData(vtMovim);
		tblMovim.setModel(p_modelMovim);
		if (vuotoMovim) {
			vtMovim.remove(0);
		}
		// scrittura contabile
		boolean
			vuotoContab = vtContab.isEmpty();
		if (vuotoContab) {
			// Same placeholder handling for the accounting table, with one null cell for each of
			// its five columns.
			vtContab.add(new Object[p_modelContab.getColumnsName().length]);
		}
		p_modelContab.setData(vtContab);
		tblContab.setModel(p_modelContab);
		if (vuotoContab) {
			vtContab.remove(0);
		}			
		
		// impostazioni da eseguire solo la prima volta
		if (p_gridSetup) {
			DaoTableCellRenderer
				tbrImporti;

			p_gridSetup = false;
			tbrImporti = new DaoTableCellRenderer(daoMask1.getConnection());
			tbrImporti.setColDataType("AMOUNT");
			tbrImporti.setSysSetupProvider(daoMask1.getSysSetupProvider());
			tbrImporti.setShowZeroValue(false);
			tblMovim.getColumnModel().getColumn(0).setPreferredWidth(120);
			tblMovim.getColumnModel().getColumn(1).setPreferredWidth(350);
			tblMovim.getColumnModel().getColumn(2).setPreferredWidth(100);
			tblMovim.getColumnModel().getColumn(3).setPreferredWidth(120); 
			tblMovim.getColumnModel().getColumn(3).setCellRenderer(tbrImporti);
			tblContab.getColumnModel().getColumn(0).setPreferredWidth(120);
			tblContab.getColumnModel().getColumn(1).setPreferredWidth(230);
			tblContab.getColumnModel().getColumn(2).setPreferredWidth(100); 
			tblContab.getColumnModel().getColumn(2).setCellRenderer(tbrImporti);
			tblContab.getColumnModel().getColumn(3).setPreferredWidth(100); 
			tblContab.getColumnModel().getColumn(3).setCellRenderer(tbrImporti);
			tblContab.getColumnModel().getColumn(4).setPreferredWidth(270); 
		}
		
		// ridisegna le tabelle
		tblMovim.repaint();
		tblContab.repaint();
	}
	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoCombobox cmbTipo;
    /**
     * The mask supplies the database connection, setup filter and setup provider used by the
     * calculation and the amount renderer.
     */
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private it.dao.beans.DaoLabel lblCategoria;
    private javax.swing.JLabel lblContab;
    private it.dao.beans.DaoLabel lblDescCesp;
    private it.dao.beans.DaoLabel lblDescEserc;
    private javax.swing.JLabel lblMovim;
    private javax.swing.JLabel lblNota;
    private it.dao.beans.DaoTable tblContab;
    private it.dao.beans.DaoTable tblMovim;
    private it.dao.beans.DaoEdit txtAliqIva;
    private it.dao.beans.DaoEdit txtCodCesp;
    private it.dao.beans.DaoEdit txtCosto;
    private it.dao.beans.DaoEdit txtEsercizio;
    private it.dao.beans.DaoEdit txtFondo;
    private it.dao.beans.DaoEdit txtMinus;
    private it.dao.beans.DaoEdit txtNetto;
    private it.dao.beans.DaoEdit txtPlus;
    private it.dao.beans.DaoEdit txtQuotePerse;
    private it.dao.beans.DaoEdit txtValCessione;
    // End of variables declaration//GEN-END:variables

}

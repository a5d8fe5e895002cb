/*
 * Modal dialog that collects a VAT code, a goods type and a rule for setting the rate
 * automatically; the caller reads them back after the dialog closes. OK ("Elabora") runs elabora,
 * which copies the trimmed field texts into p_codIva and p_tipMerce, then disposes the frame.
 * Cancel ("Chiudi") disposes without copying, so the getters keep their earlier values. When the
 * mask is ready, one rate option may be removed according to p_hideTipo, and
 * getTipoDeterminazioneIvaConto maps the combo's code back to the enum. The load event also adds
 * an "Impostazioni" button that closes this dialog and opens FsMkImpostazioni.
 */
package it.dao.atlantis.fersm.dialog;

import it.dao.atlantis.fersm.proc.FsPrProcs;
import it.dao.beans.DaoCombobox;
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
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import org.apache.commons.lang3.ArrayUtils;

public class FsMkSetCodIvaTipMerce extends DaoModalInternalFrame {
	/**
	 * Empty until OK is confirmed or setCodIva is called. The setters only assign this field and
	 * p_tipMerce; they do not fill the edit fields.
	 */
	private String p_codIva = "";
	private String p_tipMerce = "";
	/**
	 * Null hides no option; otherwise the matching combo entry is removed when the mask becomes
	 * ready.
	 */
	private FsPrProcs.TipoDeterminazioneIvaConto p_hideTipo;
	
	public FsMkSetCodIvaTipMerce() {
		initComponents();
		setModal(true);
	}
	
	/**
	 * Stores the option to hide; see the ready handler for the timing it relies on.
	 */
	public void setHideTipoDeterminazioneIvaConto(FsPrProcs.TipoDeterminazioneIvaConto hideTipo) {
		p_hideTipo = hideTipo;
	}
	
	private void initComponents() {//GEN-BEGIN:initComponents
		daoCombobox1 = new DaoCombobox();
		daoMask1 = new DaoMask();
		jLabel29 = new JLabel();
		txtRsmAliq = new it.dao.beans.DaoEdit();
		lblDescCodIva = new it.dao.beans.DaoLabel();
		jLabel28 = new JLabel();
		txtRsmTipMerce = new it.dao.beans.DaoEdit();
		lblDescTipMerce = new it.dao.beans.DaoLabel();
		jLabel30 = new JLabel();
		cmbTipoAliquota = new DaoCombobox();

		daoMask1.setAutoCenter(true);
		daoMask1.setCaptionCancel("Chiudi");
		daoMask1.setCaptionOk("Elabora");
		daoMask1.setContainerTitle("Imposta codice IVA / tipo merce");
		daoMask1.addDaoListener(new DaoMaskEventListener() {
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {}
			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {}
			public void daoEventCancel(DaoMaskEventCancel evt) {
				daoMask1DaoEventCancel(evt);
			}
			public void daoEventLoad(DaoMaskEventLoad evt) {
				daoMask1DaoEventLoad(evt);
			}
			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
				daoMask1DaoEventAfterOk(evt);
			}
			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {}
			public void daoEventReady(DaoMaskEventReady evt) {
				daoMask1DaoEventReady(evt);
			}
		});

		jLabel29.setText("Aliquota");

		// The code field is a search field whose linked query fills lblDescCodIva with the
		// description. Its input is capped at three characters.
		txtRsmAliq.setDbFieldName("DCFRS_CODIVA");
		txtRsmAliq.setIdSearch("COD_IVA");
		txtRsmAliq.setLinkComponent(new JComponent[] {lblDescCodIva});
		txtRsmAliq.setLinkQueryId("COD_IVA_DEC");
		txtRsmAliq.setMaxLength(3);
		txtRsmAliq.setMaxLengthFromDb(false);
		txtRsmAliq.setObligatoryMessage("Aliquota non impostata");

		jLabel28.setText("Tipo Merce");

		txtRsmTipMerce.setDataType("TEXT");
		txtRsmTipMerce.setDbFieldName("DCFRS_TIPMERCE");
		// Same pattern as the rate field: searching fills the field, and the linked query fills
		// lblDescTipMerce.
		txtRsmTipMerce.setIdSearch("TIPI_MERCE_ACQ");
		txtRsmTipMerce.setLinkComponent(new DaoLabel[] {lblDescTipMerce});
		txtRsmTipMerce.setLinkQueryId("TIPI_MERCE_DEC");
		txtRsmTipMerce.setObligatoryMessage("Impostare il tipo merce");

		jLabel30.setText("Imposta aliquota");

		// Parallel to the list values below by index. The codes "", "P" and "X" are what the ready
		// handler removes and what getTipoDeterminazioneIvaConto translates.
		cmbTipoAliquota.setListData(new String[] {
			"Nessun automatismo",
			"In base a selezione su fatture precedenti",
			"In base a tag 'AltriDatiGestionali' su fattura"
		});
		cmbTipoAliquota.setListValue(new String[] {
			"",
			"P",
			"X"
		});

		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(jLabel28, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabel29, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE))
					.addComponent(jLabel30, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(daoMask1Layout.createSequentialGroup()
						.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(txtRsmAliq, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
							.addComponent(txtRsmTipMerce, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(lblDescCodIva, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE)
							.addComponent(lblDescTipMerce, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
					.addComponent(cmbTipoAliquota, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
		);
		daoMask1Layout.setVerticalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel29)
					.addComponent(lblDescCodIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtRsmAliq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel30, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addComponent(cmbTipoAliquota, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel28, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtRsmTipMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDescTipMerce, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);

		getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

		pack();
	}//GEN-END:initComponents

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		dispose();
	}

	/**
	 * elabora must run before dispose so the values are captured while the fields still hold the
	 * user's input.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		elabora();
		dispose();
	}

	/**
	 * Adds the settings button to the mask's button bar on each load event.
	 */
	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
		JButton but = new JButton();
		but.setText("Impostazioni");
		but.setMaximumSize(new Dimension(110,48));
		but.setToolTipText("Apre maschera impostazioni per lettura dati da XML fattura ");
		but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")));
		daoMask1.addButton(but,true);
		// Closing this dialog first skips elabora, so a caller reading the getters afterwards sees
		// only the values held before the button was pressed.
		but.addActionListener(e -> {
				dispose();
				FsMkImpostazioni impo = new FsMkImpostazioni();
				DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(impo);
				impo.setVisible(true);
		});
	}

	private void daoMask1DaoEventReady(DaoMaskEventReady evt) {
		// setHideTipoDeterminazioneIvaConto, if used, must be called before the mask becomes ready,
		// because the switch reads p_hideTipo here; when it is not set, no option is hidden.
		String codTipo = "__";
		if (p_hideTipo != null) switch(p_hideTipo) {
			case NO_ELABORA:codTipo = "";break;
			case IVA_TAG_XML:codTipo = "X";break;
			case DOC_PRECEDENTE:codTipo = "P";break;
		}
		// The removal is positional: it relies on the list-value array and the combo items sharing
		// the same order.
		int idxTipo = ArrayUtils.indexOf(cmbTipoAliquota.getListValue(),codTipo);
		if (idxTipo != -1) {
			cmbTipoAliquota.removeItemAt(idxTipo);
		}
	}
	
	private void elabora() {
		// Trimmed, so a code typed with surrounding spaces is returned without them.
		p_codIva = txtRsmAliq.getString().trim();
		p_tipMerce = txtRsmTipMerce.getString().trim();
	}
	
	/**
	 * Returns the trimmed code after OK, otherwise the initial or last set value.
	 */
	public String getCodIva() {
		return p_codIva;
	}
	
	public void setCodIva(String codIva) {
		p_codIva = codIva;
	}

	public String getTipMerce() {
		return p_tipMerce;
	}
	
	public void setTipMerce(String tipMerce) {
		p_tipMerce = tipMerce;
	}

	//GEN-BEGIN:variables
	private DaoCombobox cmbTipoAliquota;
	private DaoCombobox daoCombobox1;
	private DaoMask daoMask1;
	private JLabel jLabel28;
	private JLabel jLabel29;
	private JLabel jLabel30;
	private DaoLabel lblDescCodIva;
	private DaoLabel lblDescTipMerce;
	private DaoEdit txtRsmAliq;
	private DaoEdit txtRsmTipMerce;
	//GEN-END:variables

	public DaoMask getDaoMask() {
		return daoMask1;
	}

	public FsPrProcs.TipoDeterminazioneIvaConto getTipoDeterminazioneIvaConto() {
		// Maps the selected code back to the enum, the reverse of the ready handler's mapping.
		switch((String)cmbTipoAliquota.getValue()) {
			case/*NO_ELABORA*/"" : return FsPrProcs.TipoDeterminazioneIvaConto.NO_ELABORA;
			case/*DOC_PRECEDENTE*/"P" : return FsPrProcs.TipoDeterminazioneIvaConto.DOC_PRECEDENTE;
			case/*IVA_TAG_XML*/"X" : return FsPrProcs.TipoDeterminazioneIvaConto.IVA_TAG_XML;
		}
		// Any code not matched above falls back to NO_ELABORA, the same result as the explicit ""
		// case.
		return FsPrProcs.TipoDeterminazioneIvaConto.NO_ELABORA;
	}	
}

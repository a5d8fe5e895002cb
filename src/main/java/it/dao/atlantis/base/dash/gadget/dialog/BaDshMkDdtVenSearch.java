/*
 * Shows a modal search dialog that collects a subject code, notes, internal notes and a
 * destination name, and keeps them in private strings for the caller. A DaoMask hosts the four
 * edit fields. Its listener sends Cancel and AfterOk to local handlers and ignores every other
 * mask event. On OK the field contents are copied into the strings and the frame is disposed. On
 * Cancel the frame is disposed without copying, so the getters return what the strings held
 * before: empty by default, or the last setter value. The setters only change the stored strings
 * and do not fill the edit fields.
 */
package it.dao.atlantis.base.dash.gadget.dialog;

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

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 * Ricerca dati per creazione ddt vendita da dash
 */
public class BaDshMkDdtVenSearch extends DaoModalInternalFrame {
	//Variabili private globali------------------------------------
	private String p_codSoggetto = ""; //Codice destinatario merce
	/**
	 * These hold the results and stay as they are until OK copies the edit fields into them; a
	 * caller reads them through the getters once the dialog has closed.
	 */
	private String p_note = "";
	private String p_noteInterne = "";
	private String p_nomeDestinazione = "";
	//Controlli
	private DaoLabel daoLabel3;
	private DaoMask daoMask1;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel16;
	private JLabel jLabel17;
	private DaoEdit txtNomeDestin;
	private DaoEdit txtNote;
	private DaoEdit txtNoteInterne;
	/**
	 * This control is public, unlike the others, so code outside the class can reach the subject
	 * field directly.
	 */
	public DaoEdit txtSogg;


	/**
	 * Costruttore
	 */
	public BaDshMkDdtVenSearch() {
		// The controls are built and packed before modality is switched on, so the frame already
		// has its layout size when it is shown.
		initComponents();
		setModal(true);
	}


	/**
	 * Inizilizzo controlli
	 */
	private void initComponents() {

		daoMask1 = new DaoMask();
		jLabel14 = new JLabel();
		txtSogg = new DaoEdit();
		daoLabel3 = new DaoLabel();
		jLabel15 = new JLabel();
		txtNoteInterne = new DaoEdit();
		jLabel16 = new JLabel();
		txtNote = new DaoEdit();
		jLabel17 = new JLabel();
		txtNomeDestin = new DaoEdit();

		daoMask1.setAutoCenter(true);
		daoMask1.setContainerTitle("Ricerca");
		daoMask1.setShowTopBar(false);
		// Only the Cancel and AfterOk callbacks act; to react to another mask event, fill in its
		// empty method here.
		daoMask1.addDaoListener(new DaoMaskEventListener() {
			@Override
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
			}

			@Override
			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
			}

			@Override
			public void daoEventCancel(DaoMaskEventCancel evt) {
				daoMask1DaoEventCancel(evt);
			}

			@Override
			public void daoEventLoad(DaoMaskEventLoad evt) {
			}

			@Override
			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
				daoMask1DaoEventAfterOk(evt);
			}

			@Override
			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
			}

			@Override
			public void daoEventReady(DaoMaskEventReady evt) {
			}
		});

		jLabel14.setText("Soggetto");

		// The subject field searches with the SOGGETTI id and is linked to daoLabel3 through the
		// SOGGETTI_DEC query id, which is why the label sits next to it in the layout.
		txtSogg.setDataType("TEXT");
		txtSogg.setIdSearch("SOGGETTI");
		txtSogg.setLinkComponent(new JComponent[] {daoLabel3});
		txtSogg.setLinkQueryId("SOGGETTI_DEC");
		// The length limit is fixed at seven here, and the next call turns off reading the limit
		// from the database.
		txtSogg.setMaxLength(7);
		txtSogg.setMaxLengthFromDb(false);
		txtSogg.setZeroFill(true);

		jLabel15.setText("Note interne");

		// The three free-text fields turn off all-caps so that notes and names keep the case they
		// were typed in.
		txtNoteInterne.setAllCaps(false);

		jLabel16.setText("Note");

		txtNote.setAllCaps(false);

		jLabel17.setText("Nome destinazione");

		txtNomeDestin.setAllCaps(false);

		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		// The horizontal layout has two columns, labels then fields. txtSogg keeps its preferred
		// width, daoLabel3 prefers 341 pixels and can grow into the spare room, and the other
		// three fields stretch across the whole column.
		daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel14).addComponent(jLabel15).addComponent(jLabel16).addComponent(jLabel17)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(txtNote, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(daoMask1Layout.createSequentialGroup().addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(daoLabel3, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)).addComponent(txtNoteInterne, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(txtNomeDestin, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
		// Rows run top to bottom as subject, notes, internal notes, destination name; label order
		// in the horizontal parallel group has no effect on this. The last row aligns on the
		// trailing edge instead of the baseline.
		daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel14).addComponent(txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel16).addComponent(txtNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel15).addComponent(txtNoteInterne, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel17).addComponent(txtNomeDestin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

		// The mask fills the frame's centre, and pack then sizes the frame to the preferred sizes
		// of the layout.
		getContentPane().add(daoMask1, BorderLayout.CENTER);

		pack();
	}

	//------------------------------------------------------------------
	//                 READAPTATED DAO CONTROLS EVENTS
	//------------------------------------------------------------------

	/**
	 * Alla pressione del pulsante Cancel
	 *
	 * @param evt
	 */
	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		// Disposes without touching the stored strings, so earlier or setter values remain
		// readable.
		this.dispose();
	}

	/**
	 * Alla pressione del pulsante ok
	 *
	 * @param evt
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		// Subject and internal notes are read with getString, notes and destination name with
		// getText. All four are copied before dispose so the caller can read them once the frame
		// is closed.
		p_codSoggetto = txtSogg.getString();
		p_noteInterne = txtNoteInterne.getString();
		p_note = txtNote.getText();
		p_nomeDestinazione = txtNomeDestin.getText();
		this.dispose();
	}

	//------------------------------------------------------------------
	//                              UTILITIES
	//------------------------------------------------------------------

	/**
	 * Restituisce la dao mask del dialog
	 *
	 * @return
	 */
	public DaoMask getDaoMask() {
		// The mask itself is exposed so that a caller can configure or drive it from outside.
		return daoMask1;
	}

	//------------------------------------------------------------------
	//                           GETTER E SETTER
	//------------------------------------------------------------------
	public String getCodSoggetto() {
		return p_codSoggetto;
	}

	/**
	 * This only replaces the stored value; if the user then confirms, OK overwrites it with the
	 * field content.
	 */
	public void setCodSoggetto(String codSoggetto) {
		this.p_codSoggetto = codSoggetto;
	}

	public String getNoteInterne() {
		return p_noteInterne;
	}

	public void setNoteInterne(String noteInterne) {
		this.p_noteInterne = noteInterne;
	}

	public String getNote() {
		return p_note;
	}

	public void setNote(String note) {
		this.p_note = note;
	}

	public String getNomeDestinazione() {
		return p_nomeDestinazione;
	}

	public void setNomeDestinazione(String nome) {
		this.p_nomeDestinazione = nome;
	}


}

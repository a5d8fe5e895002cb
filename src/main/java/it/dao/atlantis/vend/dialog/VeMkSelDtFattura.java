/*
 * Modal dialog that asks for an invoice date, a VAT competence date and an invoice number inside a
 * DaoMask, which callers reach through getDaoMask. The constructor builds the components, makes
 * the frame modal, keeps the given date and, when FS_NAZIONE is "SM", hides the VAT date row. When
 * the mask loads, it copies the kept date into the invoice date field. Both Ok and Cancel close
 * the frame, so reading the entered values is left to whoever holds the mask.
 */
package it.dao.atlantis.vend.dialog;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoEdit;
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
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 * Maschera di richiesta data e numero fattura.
 * 
 */

public class VeMkSelDtFattura extends DaoModalInternalFrame
{
	// dichiaro le variabili di classe
	private Date p_dtFatt;
	/**
	 * Set to the constructor's date only when the VAT competence row stays visible; it stays null
	 * when FS_NAZIONE is "SM".
	 */
	private Date p_dtCompIva;
	
	public VeMkSelDtFattura(Date dtFatt)
	{
		// Must run first: it creates lblDtCompIva and txtDtCompIva, which the "SM" branch below
		// hides, so calling setVisible earlier would hit null fields.
		initComponents();

		setModal(true);
		// Kept until the mask's load event, when daoMask1DaoEventLoad writes it into txtDtFattura.
		p_dtFatt=dtFatt;
		// per San Marino la data competenza IVA non viene gestita
		if (UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM"))
		{
			lblDtCompIva.setVisible(false);
			txtDtCompIva.setVisible(false);
		}
		else
			p_dtCompIva=dtFatt;
	}
	
	/**
	 * Segue il pattern di DaoModalInternalFrame per l'accesso da parte di chi usa 
	 * la maschera
	 * @return la maschera contenuta
	 */
	public DaoMask getDaoMask()
	{
		// Returns the mask built in initComponents, whose fields hold what the user typed.
		return daoMask1;
	}

	/**
	 * Builds the mask, three labelled input fields and a hint label, wires the mask events to the
	 * handlers below, lays everything out and packs the frame.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{

		daoMask1 = new DaoMask();
		jLabel1 = new JLabel();
		txtDtFattura = new DaoEdit();
		lblDtCompIva = new JLabel();
		txtDtCompIva = new DaoEdit();
		jLabel2 = new JLabel();
		txtNumero = new DaoEdit();
		jLabel3 = new JLabel();

		daoMask1.setCaptionCancel("Annulla");
		// The Ok button is labelled Genera; its after-Ok event reaches daoMask1DaoEventAfterOk,
		// which disposes the frame.
		daoMask1.setCaptionOk("Genera");
		daoMask1.setContainerTitle("Seleziona data fattura");
		// The invoice date field gets focus first, and it is also the field whose Enter key
		// commits both dates.
		daoMask1.setFirstComponentFocus(txtDtFattura);
		// Only cancel, load and after-Ok are handled; the other four callbacks are empty.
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

		jLabel1.setText("Data fattura");

		txtDtFattura.setDataType("DATE");
		txtDtFattura.setDbFieldName("DT_FATT");
		txtDtFattura.setKeyMaskType("DATE");
		// The invoice date is the only field marked obligatory; the VAT date and the number may be
		// left blank.
		txtDtFattura.setObligatory(true);
		txtDtFattura.setObligatoryMessage("Seleziona una data valida");
		txtDtFattura.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtDtFatturaKeyPressed(evt);
			}
		});

		lblDtCompIva.setText("Data competenza IVA");

		txtDtCompIva.setDataType("DATE");
		txtDtCompIva.setDbFieldName("DT_COMPIVA");
		txtDtCompIva.setKeyMaskType("DATE");
		txtDtCompIva.setToolTipText("<html>\nSe vuoto uguale a data fattura.\n</html>");



		jLabel2.setText("Numero fattura");

		// Stored as a long but typed through an integer key mask; per the hint in jLabel3, 0 asks
		// for the next number automatically and any other value forces that number.
		txtNumero.setDataType("NUMERIC_LONG");
		txtNumero.setDbFieldName("N_FATT");
		txtNumero.setKeyMaskType("NUMERIC_INT");

		jLabel3.setFont(new Font("Dialog", Font.BOLD, 10));
		jLabel3.setText("<html>(impostare un valore diverso da zero per forzare numero<br>0=imposta automaticamente prossimo numero)</html>");

		// Labels sit in one column, the three fields in a second column 29 pixels to the right,
		// and the hint to their right; vertically the rows run invoice date, number with hint,
		// then VAT date.
		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel1)
					.addComponent(lblDtCompIva)
					.addComponent(jLabel2))
				.addGap(29, 29, 29)
				.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(txtDtCompIva, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(txtDtFattura, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(txtNumero, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		daoMask1Layout.setVerticalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel1)
					.addComponent(txtDtFattura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel2)
					.addComponent(txtNumero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblDtCompIva)
					.addComponent(txtDtCompIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);

		getContentPane().add(daoMask1, BorderLayout.CENTER);

		pack();
	}//GEN-END:initComponents

	/**
	 * Fills only the invoice date from the constructor argument; the VAT date field is not filled
	 * here, although its tooltip says that blank means the invoice date.
	 */
	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)//GEN-FIRST:event_daoMask1DaoEventLoad
	{
		txtDtFattura.setValue(p_dtFatt);
	}//GEN-LAST:event_daoMask1DaoEventLoad

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)//GEN-FIRST:event_daoMask1DaoEventCancel
	{
		dispose();
	}//GEN-LAST:event_daoMask1DaoEventCancel

	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)//GEN-FIRST:event_daoMask1DaoEventAfterOk
	{
		// After Ok the frame is closed as well; the mask object is still held in daoMask1 and
		// returned by getDaoMask.
		dispose();
	}//GEN-LAST:event_daoMask1DaoEventAfterOk

	private void txtDtFatturaKeyPressed(KeyEvent evt)//GEN-FIRST:event_txtDtFatturaKeyPressed
	{
		// On Enter, the text typed in both date fields is committed as their values; an exception
		// from either commit is swallowed, and if the invoice date commit throws, the VAT date
		// commit is skipped.
		if (evt.getKeyCode()==KeyEvent.VK_ENTER)
		{
			try
			{
				txtDtFattura.commitEdit();
				txtDtCompIva.commitEdit();
			}
			catch (Exception e)
			{
			}
		}
	}//GEN-LAST:event_txtDtFatturaKeyPressed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private DaoMask daoMask1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel lblDtCompIva;
	private DaoEdit txtDtCompIva;
	private DaoEdit txtDtFattura;
	private DaoEdit txtNumero;
	// End of variables declaration//GEN-END:variables

}

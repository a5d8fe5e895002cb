/*
 * Swing internal frame that wraps a DaoMask titled for site publishing, with a Chiudi cancel
 * button, a Pubblica OK button and a single read-only integer site field. The caller sets the site
 * id through setIdSito; when the mask fires its load event the id is copied into txtSito and the
 * field's link is run so daoLabel2 is filled. Cancel disposes the frame, while the after-OK event
 * calls pubblica. Other mask events are received but ignored.
 */
package it.dao.atlantis.ecom.dialog;

import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventReady;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class EcMkPubblica extends javax.swing.JInternalFrame 
{
	/**
	 * Site id to show; null until setIdSito is called, and read only in the load handler, so it
	 * must be set before the mask loads.
	 */
	private Integer p_idSito;

	
	public EcMkPubblica() 
	{
		initComponents();
	}

	
	private void initComponents() 
	{
		daoMask1 = new it.dao.beans.DaoMask();
		jLabel21 = new javax.swing.JLabel();
		txtSito = new it.dao.beans.DaoEdit();
		daoLabel2 = new it.dao.beans.DaoLabel();

		daoMask1.setCaptionCancel("Chiudi");
		daoMask1.setCaptionOk("Pubblica");
		daoMask1.setContainerTitle("Pubblicazione sito");
		// Forwards only load, cancel and after-OK to private handlers; before-search,
		// after-search, before-OK and ready do nothing.
		daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() 
		{
			public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) 
			{
				daoMask1DaoEventLoad(evt);
			}

			public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) 
			{
			}

			public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) 
			{
			}

			public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) 
			{
				daoMask1DaoEventCancel(evt);
			}

			public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) 
			{
				daoMask1DaoEventAfterOk(evt);
			}
			
			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) 
			{
			}
			
			public void daoEventReady(DaoMaskEventReady evt) 
			{
			}
		});

		jLabel21.setText("Sito");

		txtSito.setDataType("NUMERIC_INTEGER");
		txtSito.setDbFieldName("ID_SITO");
		// Not editable and obligatory, so the value can come only from p_idSito at load; the
		// linked query fills the linked daoLabel2.
		txtSito.setEditable(false);
		txtSito.setIdSearch("SITI_OC");
		txtSito.setLinkComponent(new it.dao.beans.DaoLabel[]{daoLabel2});
		txtSito.setLinkQueryId("SITI_OC_DEC");
		txtSito.setObligatory(true);

		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		// Row layout: label fixed at 51 px, field at 84 px, and daoLabel2 starting at 281 px and
		// growing with the frame.
		daoMask1Layout.setHorizontalGroup(
			daoMask1Layout.createParallelGroup(
			GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addComponent(jLabel21,
			GroupLayout.PREFERRED_SIZE,
			51, GroupLayout.PREFERRED_SIZE).addPreferredGap(
			LayoutStyle.ComponentPlacement.UNRELATED).addComponent(txtSito, GroupLayout.PREFERRED_SIZE,
			84, GroupLayout.PREFERRED_SIZE).addPreferredGap(
			LayoutStyle.ComponentPlacement.RELATED).addComponent(daoLabel2, GroupLayout.DEFAULT_SIZE,
			281, Short.MAX_VALUE).addContainerGap()));
		daoMask1Layout.setVerticalGroup(
			daoMask1Layout.createParallelGroup(
			GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.
			createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel21).addComponent(txtSito,
			GroupLayout.PREFERRED_SIZE,
			GroupLayout.DEFAULT_SIZE,
			GroupLayout.PREFERRED_SIZE).addComponent(daoLabel2, GroupLayout.PREFERRED_SIZE,
			GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(182, Short.MAX_VALUE)));
		getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);
		pack();
	}

	
	private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) 
	{
		//--- imposta il sito passato come parametro
		txtSito.setValue(p_idSito);
		// Run after setValue so the link works on the id just set.
		txtSito.executeLink();
	}

	
	private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) 
	{
		dispose();
	}

	
	private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) 
	{
		pubblica();
	}

	
	private void pubblica() 
	{
	}
	
	
	public Integer getIdSito() 
	{
		return p_idSito;
	}

	
	public void setIdSito(Integer idSito) 
	{
		this.p_idSito = idSito;
	}
	
	
	private it.dao.beans.DaoMask daoMask1;
	private javax.swing.JLabel jLabel21;
	private it.dao.beans.DaoEdit txtSito;
	private it.dao.beans.DaoLabel daoLabel2;
}

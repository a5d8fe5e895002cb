/*
 * Shows a modal tree of an article's variants and passes the chosen branch back through the mask.
 * When the mask fires its load event, the handler reads the setup filter, the connection and the
 * CODART, DESCART and CODSTRU field values, and hands them to UtilVarianti to fill the tree. A
 * double click, the Enter key or the mask's after-OK event all lead to conferma. conferma turns
 * the selected path into VAR1, VAR2, … entries on the mask and then closes the frame. The filter
 * and connection fields are set only by the load handler, so they hold their initial values until
 * it runs.
 */
package it.dao.atlantis.base.dialog.doc;

import it.dao.atlantis.util.varianti.UtilVarianti;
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
import it.dao.tree.DaoMutableTreeNode;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class BaMkCercaVarianti extends DaoModalInternalFrame
{
	/**
	 * Setup filter copied from the mask on load and passed to the tree loader; empty until then.
	 */
	private String 						p_ditta = "";
	
	/**
	 * Null until the load handler copies the mask's connection here.
	 */
	private Connection 					p_connection;
	
	private DaoMask daoMask1;
	private JScrollPane jScrollPane1;
	private JTree treVar;
	
	public BaMkCercaVarianti()
	{
		super();
		
		initComponents();
		setModal(true);
	}

	private void initComponents()//GEN-BEGIN:initComponents
	{
		this.daoMask1 = new DaoMask();
		this.jScrollPane1 = new JScrollPane();
		this.treVar = new JTree();

		// Closing the window does nothing by itself; the mask's cancel event is what disposes the
		// frame.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setResizable(true);

		this.daoMask1.setAutoCenter(true);
		this.daoMask1.setContainerTitle("Ricerca Varianti");
		this.daoMask1.setFirstComponentFocus(this.treVar);
		this.daoMask1.setHorizontalDimension(80.0);
		this.daoMask1.setShowTopBar(false);
		this.daoMask1.setVerticalDimension(80.0);
		this.daoMask1.addDaoListener(new DaoMaskEventListener()
		{
			@Override
			public void daoEventAfterSearch(final DaoMaskEventAfterSearch e)
			{
			}

			@Override
			public void daoEventBeforeSearch(final DaoMaskEventBeforeSearch e)
			{
			}

			@Override
			public void daoEventCancel(final DaoMaskEventCancel e)
			{
				daoMask1DaoEventCancel(e);
			}

			@Override
			public void daoEventLoad(final DaoMaskEventLoad e)
			{
				daoMask1DaoEventLoad(e);
			}

			@Override
			public void daoEventAfterOk(final DaoMaskEventAfterOk e)
			{
				daoMask1DaoEventAfterOk(e);
			}

			@Override
			public void daoEventBeforeOk(final DaoMaskEventBeforeOk e)
			{
			}

			@Override
			public void daoEventReady(final DaoMaskEventReady e)
			{
				daoMask1DaoEventReady(e);
			}
		});

		// With no model the tree shows nothing until the load handler fills it.
		this.treVar.setModel(null);
		this.treVar.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(final MouseEvent e)
			{
				treVarMouseClicked(e);
			}
		});
		this.treVar.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(final KeyEvent e)
			{
				treVarKeyPressed(e);
			}
		});
		this.jScrollPane1.setViewportView(this.treVar);

		GroupLayout daoMask1Layout = new GroupLayout(this.daoMask1.getContentPane());
		this.daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE).addContainerGap()));
		daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 301, Short.MAX_VALUE).addContainerGap()));

		getContentPane().add(this.daoMask1, BorderLayout.CENTER);

		pack();
	}//GEN-END:initComponents

	private void daoMask1DaoEventCancel(final DaoMaskEventCancel evt)//GEN-FIRST:event_daoMask1DaoEventCancel
	{//GEN-HEADEREND:event_daoMask1DaoEventCancel
		dispose();
	}//GEN-LAST:event_daoMask1DaoEventCancel

	private void daoMask1DaoEventAfterOk(final DaoMaskEventAfterOk evt)//GEN-FIRST:event_daoMask1DaoEventAfterOk
	{//GEN-HEADEREND:event_daoMask1DaoEventAfterOk
		conferma();
	}//GEN-LAST:event_daoMask1DaoEventAfterOk

	private void daoMask1DaoEventLoad(final DaoMaskEventLoad evt)//GEN-FIRST:event_daoMask1DaoEventLoad
	{//GEN-HEADEREND:event_daoMask1DaoEventLoad
		this.p_ditta = this.daoMask1.getSetupFilter();
		this.p_connection = this.daoMask1.getConnection();
		
		Hashtable<String, Object> ht = this.daoMask1.getFieldValue();
		
		String codArt = DaoString.getNotNullString(ht.get("CODART"));
		String descArt = DaoString.getNotNullString(ht.get("DESCART"));
		String codStru = DaoString.getNotNullString(ht.get("CODSTRU"));
		
		// codArt fills two argument slots, the fourth and the sixth, with codStru and descArt
		// placed around it.
		UtilVarianti.caricaTreeVarianti(this.treVar, this.p_connection, this.p_ditta, codArt, codStru, codArt, descArt);
	}//GEN-LAST:event_daoMask1DaoEventLoad

	private void treVarMouseClicked(final MouseEvent evt)//GEN-FIRST:event_treVarMouseClicked
	{//GEN-HEADEREND:event_treVarMouseClicked
		// Only a double click confirms; single clicks just change the selection.
		if (evt.getClickCount() == 2)
		{
			conferma();
		}
	}//GEN-LAST:event_treVarMouseClicked

	private void treVarKeyPressed(final KeyEvent evt)//GEN-FIRST:event_treVarKeyPressed
	{//GEN-HEADEREND:event_treVarKeyPressed
    // Enter confirms the current selection, the keyboard counterpart of a double click.
    if( evt.getKeyCode() == KeyEvent.VK_ENTER )
    	conferma();
	}//GEN-LAST:event_treVarKeyPressed

	private void daoMask1DaoEventReady(final DaoMaskEventReady evt)//GEN-FIRST:event_daoMask1DaoEventReady
	{//GEN-HEADEREND:event_daoMask1DaoEventReady
		// Deferred with invokeLater, so the focus request runs after the events already queued
		// when the mask reports ready.
		SwingUtilities.invokeLater(() -> DaoClassInfo.requestFocus(this.treVar));
	}//GEN-LAST:event_daoMask1DaoEventReady
	
	/**
	 * Confirms only when a path is selected; with no selection it returns and the frame stays
	 * open.
	 */
	private void conferma()
	{
		TreePath path = this.treVar.getSelectionPath();
		// nothing selected: nothing to confirm
		if (path == null)
		{
			return;
		}
		
    Object[] var = path.getPath();
    
    Hashtable<String, Object> res = new Hashtable<String, Object>();
    
    // Index 0 is the root and is skipped, so keys start at VAR1. For example, a path root > A > B
    // gives VAR1 = value of A and VAR2 = value of B. Every element, root included, is cast to
    // DaoMutableTreeNode, so the tree may hold only that node type.
    for (int z=0; z<var.length; z++)
    {
    	DaoMutableTreeNode node = (DaoMutableTreeNode)var[z];
    	if (z>0)
    	{
    		// Hashtable rejects null values, so each selected node below the root must return a
    		// non-null value here.
    		res.put("VAR"+z, node.getValue());	
    	}
    }
    
    // The VAR entries are written to the mask before dispose, so they are already in place when
    // the frame closes.
    this.daoMask1.setFieldValue(res);
    dispose();
	}	
}

/*
 * A modal, resizable text editor: callers pre-fill it with setDescr, show it, and afterwards read
 * getConfirmed and getDescr. The mask's OK sets p_confirmed to true and Cancel sets it to false,
 * and both dispose the frame. The text area stays readable after disposal, so the caller decides
 * from the flag whether to keep the edited text.
 */
package it.dao.atlantis.base.dialog;

import it.dao.beans.DaoEditArea;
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
import it.dao.util.DaoString;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JScrollPane;

/**
 * Editor di testo.
 */
public class BaMkTextEditor extends DaoModalInternalFrame 
{

	/** Costante per la serializzazione. */
	public static final long serialVersionUID = 1L;

	/** Testo confermato. */
	private boolean p_confirmed = false;

	/** Costruttore. Crea una finestra di dialogo. */
	public BaMkTextEditor() 
	{
		initComponents();
		setModal(true);
		// Takes 70% of the desktop pane in each direction, for example 1000x800 becomes 700x560
		// with integer division.
		Dimension containerSize = DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().getSize();
		setSize(containerSize.width * 7 / 10, containerSize.height * 7 / 10);
		// Centra la maschera ridimensionata.
		containerSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((containerSize.width - getWidth()) / 2, (containerSize.height - getHeight()) / 2, getWidth(), getHeight());
	}

	private void initComponents() {//GEN-BEGIN:initComponents
		daoMask1 = new DaoMask();
		jScrollPane1 = new JScrollPane();
		txtDescr = new DaoEditArea();

		setResizable(true);
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.LINE_AXIS));

		daoMask1.setContainerTitle("Editor di testo");
		daoMask1.setFirstComponentFocus(txtDescr);
		// Without the top bar, only the text area and the mask's OK and cancel actions remain.
		daoMask1.setShowTopBar(false);
		daoMask1.addDaoListener(new DaoMaskEventListener() {
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
			}
			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
			}
			public void daoEventCancel(DaoMaskEventCancel evt) {
				daoMask1DaoEventCancel(evt);
			}
			public void daoEventLoad(DaoMaskEventLoad evt) {
			}
			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
				daoMask1DaoEventAfterOk(evt);
			}
			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
			}
			public void daoEventReady(DaoMaskEventReady evt) {
			}
		});

		// Mixed case is kept as typed.
		txtDescr.setAllCaps(false);
		txtDescr.setDataType("TEXT");
		txtDescr.setDbFieldName("TEXT");
		jScrollPane1.setViewportView(txtDescr);

		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPane1)
				.addContainerGap())
		);
		daoMask1Layout.setVerticalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoMask1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 232, Short.MAX_VALUE)
				.addContainerGap())
		);
		getContentPane().add(daoMask1);
	}//GEN-END:initComponents

	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
		// The flag is set before dispose so the caller, resuming after the modal dialog closes,
		// sees the confirmation.
		p_confirmed = true;
		dispose();
	}//GEN-LAST:event_daoMask1DaoEventAfterOk

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
		// The flag resets even if an earlier OK had set it.
		p_confirmed = false;
		dispose();
	}//GEN-LAST:event_daoMask1DaoEventCancel

	/** Gestisce il ritorno del testo.*/
	public String getDescr()
	{
		// The text is returned even after Cancel, holding whatever was typed, so callers should
		// check getConfirmed first.
		return DaoString.getNotNullString(txtDescr.getText());
	}

	/** Gestisce il settaggio del testo.*/
	public void setDescr(String text)
	{
		// Calling this before the dialog is shown pre-fills the area that getDescr later reads
		// back.
		txtDescr.setText(text);
	}

	/** Gestisce il ritorno dal'editing.
	 * @return true se é stata premuta ok, false altrimenti.
	 */
	public boolean getConfirmed()
	{
		// Stays false unless OK was pressed last.
		return p_confirmed;
	}

	/** Maschera. */
	private DaoMask daoMask1;
	/** Area di testo. */
	private DaoEditArea txtDescr;
	/** Scroll area di testo. */
	private JScrollPane jScrollPane1;
	
}

/*
 * Internal frame with a form for an origin cost, a destination cost and an overwrite flag; on
 * confirm it walks a list of article rows supplied through setListaArticoli. The embedded DaoMask
 * owns the OK and Cancel buttons. Its listener forwards only two events: Cancel, which disposes
 * the frame, and AfterOk, which runs esegui. esegui reads five fields from each row while stepping
 * a progress bar on the main frame, then completes the bar and shows an end message. If the list
 * is never set, the empty default list is walked.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoMask;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class _MaMkUtilCosti extends JInternalFrame
{
//------------------------------------------------------------------------------
// VARIABILI DI CLASSE
//------------------------------------------------------------------------------
private ArrayList<String[]> p_listArt = new ArrayList<String[]>();
private DaoCheckbox chkSovrascrivi;
private DaoCombobox cmbCostoDest;
private DaoCombobox cmbCostoOrig;
private DaoMask daoMask1;
private JLabel jLabel10;
private JLabel jLabel11;


//------------------------------------------------------------------------------
// COSTRUTTORE
//------------------------------------------------------------------------------
/** Crea un nuovo oggetto di tipo <code>_MaMkUtilCosti</code>. 
 */
public _MaMkUtilCosti()
{
	initComponents();
}


/**
 * Creates and configures the components, wires the mask events, lays everything out and sizes the
 * frame with pack.
 */
private void initComponents()
{
	daoMask1 = new DaoMask();
	jLabel10 = new JLabel();
	cmbCostoOrig = new DaoCombobox();
	jLabel11 = new JLabel();
	cmbCostoDest = new DaoCombobox();
	chkSovrascrivi = new DaoCheckbox();

	daoMask1.setCaptionCancel("Annulla");
	daoMask1.setCaptionOk("Copia");
	daoMask1.setContainerTitle("Copia costi artiolo");
	daoMask1.setFirstComponentFocus(cmbCostoOrig);
	// Of the listener's callbacks only cancel and after-ok do anything; the search, load,
	// before-ok and ready events are ignored.
	daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener()
	{
	public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {}
	public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {}
	public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)
	{
		daoMask1DaoEventCancel(evt);
	}
	public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {}
	public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)
	{
		daoMask1DaoEventAfterOk(evt);
	}
	public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {}
	public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {}
	});

	jLabel10.setText("Costo origine");

	// Both combos use the same database field name, COSTO; origin and destination differ only by
	// their place in the form.
	cmbCostoOrig.setDbFieldName("COSTO");

	jLabel11.setText("Costo destinazione");

	cmbCostoDest.setDbFieldName("COSTO");

	chkSovrascrivi.setText("Sovrascrivi");
	chkSovrascrivi.setValueSelected("S");
	chkSovrascrivi.setValueUnselected("N");

	GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
	daoMask1.getContentPane().setLayout(daoMask1Layout);
	// Horizontal: a label column, an 18-pixel gap, then a stretchable field column; the checkbox
	// keeps 154 pixels and a gap of up to 199 absorbs the spare width.
	daoMask1Layout.setHorizontalGroup(
		daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(daoMask1Layout.createSequentialGroup()
			.addContainerGap()
			.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jLabel10)
				.addComponent(jLabel11))
			.addGap(18, 18, 18)
			.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(cmbCostoDest, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(cmbCostoOrig, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(daoMask1Layout.createSequentialGroup()
					.addComponent(chkSovrascrivi, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)
					.addGap(0, 199, Short.MAX_VALUE)))
			.addContainerGap())
	);
	// Vertical: each label shares a baseline with its combo, and the checkbox sits below after the
	// larger unrelated-components gap.
	daoMask1Layout.setVerticalGroup(
		daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(daoMask1Layout.createSequentialGroup()
			.addContainerGap()
			.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(jLabel10)
				.addComponent(cmbCostoOrig, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(jLabel11)
				.addComponent(cmbCostoDest, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addComponent(chkSovrascrivi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addContainerGap())
	);

	// The mask fills the frame's content pane, and pack then sizes the frame to the layout's
	// preferred size.
	getContentPane().add(daoMask1, BorderLayout.CENTER);
	pack();
}

private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)
{
	// Cancel only disposes the frame; no rows are processed on this path.
	this.dispose();
}

private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)
{
	esegui();
}

/**
 * Stores the caller's list by reference, so the caller's later changes to it are seen by esegui.
 * The list must not be null when esegui runs, and each element needs at least five entries.
 */
public void setListaArticoli(ArrayList<String[]> lista)
{
	p_listArt = lista;
}


private void esegui()
{
	// The bar runs from 1 to the row count, and the returned int identifies it in the later
	// progress calls. With three rows it receives 1, 2 and 3; with none it is created and
	// completed without a step.
	int pr = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Elaboraziona articoli", 1, p_listArt.size());
	Iterator<String[]> it1 = p_listArt.iterator();
	int n = 0;
	while (it1.hasNext())
	{
		// Each row must hold at least five elements, or indexing past its end throws; each value
		// goes through getNotNullString before use.
		String[] dataArt = it1.next();
		String strArt = DaoString.getNotNullString(dataArt[0]);
		String strTipo = DaoString.getNotNullString(dataArt[1]);
		String strDep = DaoString.getNotNullString(dataArt[2]);
		String strLotto = DaoString.getNotNullString(dataArt[3]);
		String strUb = DaoString.getNotNullString(dataArt[4]);
		// n counts the rows read so far, so the bar shows the 1-based position of the current row.
		n++;
		DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, n);
	}
	DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);
	// This runs after the bar is completed, for an empty list too.
	DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
}


}

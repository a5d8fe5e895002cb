/*
 * Shows a maintenance window for the TIPI_MERCE table as a Swing internal frame that wraps one
 * DaoAnagrafica panel. The constructor first builds the widgets, each bound to a column through
 * its DbFieldName, and then hands the panel a DaoData naming the table, its key and its filter
 * column. The panel reports events through one listener, and only the clear, load and before-print
 * events are passed on. Their handlers set default field values or open the print dialog with the
 * setup filter as a report parameter. All widgets are fields because those handlers reach them
 * after initComponents has returned.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtReport;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DaoData;
import it.dao.util.DaoFilterParam;

import java.awt.BorderLayout;
import java.sql.Types;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 *
 * dataTable: 	TIPI_MERCE
 * key: 	TM_CODICE
 */
public class BaAnTipiMerce extends JInternalFrame {
	/**
	 * Panel that owns the record operations; the bound widgets below sit on its content pane, and
	 * it raises every event this class reacts to.
	 */
	private DaoAnagrafica daoAnagrafica1;
	private DaoCheckbox daoCheckbox1;
	private DaoCheckbox daoCheckbox2;
	/**
	 * Holds the purchase/sale kind stored in TM_ACQVEN as one of the codes A, V or N.
	 */
	private DaoCombobox daoCombobox1;
	private DaoEdit daoEdit1;
	private DaoEdit daoEdit2;
	private DaoEdit daoEdit3;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	public BaAnTipiMerce() {
		// initComponents has to run first because daoAnagrafica1 is null until it creates the
		// panel; calling setDaoData before it would throw a NullPointerException.
		initComponents();
		DaoData dd = new DaoData();
		dd.setTable("TIPI_MERCE");
		// Single-column key; a key of several columns would list each column name in this array.
		dd.setPrimaryKeyFld(new String[]{"TM_CODICE"});
		dd.setSetupFilterField("TM_FILTER");
		daoAnagrafica1.setDaoData(dd);
	}
	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		daoEdit1 = new DaoEdit();
		daoEdit2 = new DaoEdit();
		daoCombobox1 = new DaoCombobox();
		daoEdit3 = new DaoEdit();
		daoCheckbox1 = new DaoCheckbox();
		daoCheckbox2 = new DaoCheckbox();
		daoAnagrafica1.setContainerTitle("Tipi Merce Tributario RSM");
		// The code field gets first focus in one mode and the description field in the other, as
		// passed to these two setters.
		daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
		daoAnagrafica1.setFocusFirstVaria(daoEdit2);
		daoAnagrafica1.setHeplId(1188);
		daoAnagrafica1.setIdSearch("TIPI_MERCE");
		// Anonymous listener that implements every callback of the interface; only three callbacks
		// delegate, and the empty ones leave those events without effect here.
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind aEvent) {
			}
			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd aEvent) {
			}
			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange aEvent) {
			}
			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear aEvent) {
				daoAnagrafica1DaoEventAfterRecClear(aEvent);
			}
			public void daoEventAfterRecFind(DaoAnagEventAfterRecFind aEvent) {
			}
			public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom aEvent) {
			}
			public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad aEvent) {
			}
			public void daoEventAfterRecSave(DaoAnagEventAfterRecSave aEvent) {
			}
			public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy aEvent) {
			}
			public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind aEvent) {
			}
			public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd aEvent) {
			}
			public void daoEventBeforePrint(DaoAnagEventBeforePrint aEvent) {
				daoAnagrafica1DaoEventBeforePrint(aEvent);
			}
			public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete aEvent) {
			}
			public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind aEvent) {
			}
			public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave aEvent) {
			}
			public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy aEvent) {
			}
			public void daoEventLoad(DaoAnagEventLoad aEvent) {
				daoAnagrafica1DaoEventLoad(aEvent);
			}
			public void daoEventUnload(DaoAnagEventUnload aEvent) {
			}
			public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete aEvent) {
			}
		});
		jLabel1.setText("Codice");
		jLabel2.setText("Descrizione");
		jLabel3.setText("Tipo Acq./Ven.");
		jLabel4.setText("Codice Tributario");
		daoEdit1.setDataType("TEXT");
		daoEdit1.setDbFieldName("TM_CODICE");
		daoEdit1.setMaxLength(3);
		// Each text field gets a fixed length here (3 for the code, 30 for the description, 1 for
		// the tax code), with the from-database flag set to false.
		daoEdit1.setMaxLengthFromDb(false);
		daoEdit2.setDataType("TEXT");
		daoEdit2.setDbFieldName("TM_DESCR");
		daoEdit2.setMaxLength(30);
		daoEdit2.setMaxLengthFromDb(false);
		daoCombobox1.setDbFieldName("TM_ACQVEN");
		// Labels and stored codes are two arrays of three in matching order, so "Vendite" pairs
		// with "V"; reordering one array without the other would change the stored code.
		daoCombobox1.setListData(new String[]{"Acquisti", "Vendite", "Nessuno"});
		daoCombobox1.setListValue(new String[]{"A", "V", "N"});
		daoEdit3.setDataType("TEXT");
		daoEdit3.setDbFieldName("TM_CODTRIB");
		daoEdit3.setMaxLength(1);
		daoEdit3.setMaxLengthFromDb(false);
		daoCheckbox1.setDbFieldName("TM_PRESENTA");
		daoCheckbox1.setText("Da presentare");
		// Checked stores "S" and unchecked stores "N"; the default handlers below use these same
		// letters.
		daoCheckbox1.setValueSelected(new String("S"));
		daoCheckbox1.setValueUnselected(new String("N"));
		daoCheckbox2.setDbFieldName("TM_EXPESENZ");
		daoCheckbox2.setText("Vendita esenzione");
		daoCheckbox2.setValueSelected(new String("S"));
		daoCheckbox2.setValueUnselected(new String("N"));
		GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);

        // Two columns: labels on the left and widgets on the right at fixed preferred widths, with
        // the second checkbox on the same row as the combo box. The closing container gap can grow
        // to Short.MAX_VALUE, so extra width goes past the right edge of the fields.
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoCheckbox1, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit3, GroupLayout.PREFERRED_SIZE, 181, GroupLayout.PREFERRED_SIZE)
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(daoCombobox1, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoCheckbox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, 328, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(49, Short.MAX_VALUE))
        );
        // Rows are baseline-aligned label and widget pairs, top to bottom: code, description, kind
        // with the second checkbox, and tax code, followed by the first checkbox on its own row.
        // The last add is a fixed 295-pixel gap below it.
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(daoCombobox1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(daoCheckbox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoCheckbox1, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .add(295, 295, 295))
        );
		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		// The frame gets fixed bounds of 528 by 217 rather than a packed size.
		setBounds(0,0,528,217);
	}
	/**
	 * The result of getMainFrame is cast to Main, so a main frame of any other class makes this
	 * throw ClassCastException. The report gets Main's setup filter and user name, plus the
	 * panel's own setup filter as the SYS_FILTER VARCHAR parameter, before the dialog opens.
	 */
	private void daoAnagrafica1DaoEventBeforePrint(DaoAnagEventBeforePrint aEvent) {
		Main mn = (Main) daoAnagrafica1.getMainFrame();
		UtReport rep = new UtReport(daoAnagrafica1, "TIPI_MERCE", mn.getSetupFilter(), mn.getUsername());
		rep.addQueryParameter(new DaoFilterParam("SYS_FILTER", daoAnagrafica1.getSetupFilter(),Types.VARCHAR));
		rep.showPrintDialog();
	}
	/**
	 * Sets the starting values when the panel fires its load event: the first checkbox checked
	 * ("S") and the kind Acquisti ("A").
	 */
	private void daoAnagrafica1DaoEventLoad(DaoAnagEventLoad aEvent) {
		daoCheckbox1.setValue("S");
		daoCombobox1.setValue("A");
	}
	/**
	 * Restores the defaults after the record is cleared; unlike the load handler it also unchecks
	 * the second checkbox ("N"), so every cleared record starts with it off.
	 */
	private void daoAnagrafica1DaoEventAfterRecClear(DaoAnagEventAfterRecClear aEvent) {
		daoCheckbox1.setValue("S");
		daoCombobox1.setValue("A");
		daoCheckbox2.setValue("N");
	}
}

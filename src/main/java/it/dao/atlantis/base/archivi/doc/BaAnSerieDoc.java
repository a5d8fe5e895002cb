/*
 * Builds an internal frame that edits document series: one header record per document type in
 * SERIE_DOC_T, chosen through a combobox, with its series rows from SERIE_DOC_C shown in a child
 * grid. The constructor first creates the widgets through initComponents and then binds the header
 * and child data definitions to them. When the form loads, a header entity is saved for each code
 * found in TIPI_DOC. Picking a type in the combobox reloads the header and its series, and the
 * confirm button commits the edited grid row.
 */
package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.base.data.entity.BaEnSerieDoc;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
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
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.util.DaoList;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class BaAnSerieDoc extends JInternalFrame {

	private DaoButton butSalvaRiga;
	private DaoCombobox cmbTipoDoc;
	private DaoAnagrafica daoAnagrafica1;
	private DaoChild daoChild1;
	private DaoEdit daoEdit2;
	private DaoEdit daoEdit3;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;

	public BaAnSerieDoc() {
		// initComponents must run first, because daoAnagrafica1, daoChild1 and the two edits used
		// below stay null until it creates them.
		initComponents();
		DaoData dd = new DaoData();
		dd.setTable("SERIE_DOC_T");
		// The header key is SD_TIPDOC alone, so a document type identifies a single header record.
		dd.setPrimaryKeyFld(new String[]{"SD_TIPDOC"});
		dd.setSetupFilterField("SD_FILTER");
		daoAnagrafica1.setDaoData(dd);
		DaoDataChild ddc = new DaoDataChild();
		ddc.setTable("SERIE_DOC_C");
		// Child rows are keyed by type plus series code and are listed in series-code order.
		ddc.setPrimaryKeyFld(new String[]{"SDC_TIPDOC","SDC_CODSERIE"});
		ddc.setOrderField(new String[]{"SDC_CODSERIE"});
		// Ties each child row to its header by matching the header's SD_TIPDOC with the child's
		// SDC_TIPDOC.
		ddc.addLinkField("SD_TIPDOC", "SDC_TIPDOC");
		ddc.setSetupFilterField("SDC_FILTER");
		daoChild1.setDataChild(ddc);
		// The grid columns reuse the edits bound to SDC_CODSERIE and SDC_DESCR in initComponents,
		// giving widths of 150 and 300.
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit2, "Serie", 150,
			"TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit3, "Descrizione", 300, 
			"TEXT", 0));
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		daoAnagrafica1 = new DaoAnagrafica();
		jLabel1 = new JLabel();
		daoChild1 = new DaoChild();
		jLabel2 = new JLabel();
		daoEdit2 = new DaoEdit();
		jLabel3 = new JLabel();
		daoEdit3 = new DaoEdit();
		butSalvaRiga = new DaoButton();
		cmbTipoDoc = new DaoCombobox();

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		daoAnagrafica1.setContainerTitle("Serie documenti");
		daoAnagrafica1.setFocusFirstVaria(daoEdit2);
		daoAnagrafica1.setHeplId(1261);
		daoAnagrafica1.setIdSearch("SERIE_DOC");
		// Of the events in this listener, only before-new-record, after-add and form-load are
		// forwarded to handlers; the others are left empty.
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
			@Override public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {}
			@Override public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {}
			@Override public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {}
			@Override public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {}
			@Override public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {}
			@Override public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {}
			@Override public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {}
			@Override public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {}
			@Override public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {}
			@Override public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {}
			@Override public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {}

			@Override public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
				daoAnagrafica1DaoEventBeforeNewRecAdd(evt);}

			@Override public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
				daoAnagrafica1DaoEventAfterRecAdd(evt);}

			@Override public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {}
			@Override public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {}
			@Override public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {}

			@Override public void daoEventLoad(DaoAnagEventLoad evt) {
				daoAnagrafica1DaoEventLoad(evt);}

			@Override public void daoEventUnload(DaoAnagEventUnload evt) {}
			@Override public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {}
		});

		jLabel1.setText("Tipo documento");

		daoChild1.setDividerLocation(110);
		daoChild1.setLastComponentRow(butSalvaRiga);

		jLabel2.setText("Serie");

		daoEdit2.setDbFieldName("SDC_CODSERIE");

		jLabel3.setText("Descrizione");

		daoEdit3.setDbFieldName("SDC_DESCR");

		butSalvaRiga.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
		butSalvaRiga.setText("Conferma");
		butSalvaRiga.setMargin(new Insets(2, 0, 2, 0));
		butSalvaRiga.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent evt) {
				butSalvaRigaActionPerformed(evt);}
		});

		GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
		daoChild1.getContentPane().setLayout(daoChild1Layout);
		daoChild1Layout.setHorizontalGroup(
			daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(daoChild1Layout.createSequentialGroup()
				.addContainerGap()
				.add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
					.add(jLabel3)
					.add(jLabel2))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
					.add(daoChild1Layout.createSequentialGroup()
						.add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(223, 223, 223))
					.add(daoChild1Layout.createSequentialGroup()
						.add(daoEdit3, GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE)
						.addContainerGap())))
			.add(GroupLayout.TRAILING, daoChild1Layout.createSequentialGroup()
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.add(butSalvaRiga, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
		daoChild1Layout.setVerticalGroup(
			daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(daoChild1Layout.createSequentialGroup()
				.addContainerGap()
				.add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel2)
					.add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel3)
					.add(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(butSalvaRiga, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);

		// Binds the combobox to the header key SD_TIPDOC and fills its entries from the
		// TIPI_DOC_CMB query, so the chosen entry is the key value of the current header.
		cmbTipoDoc.setDbFieldName("SD_TIPDOC");
		cmbTipoDoc.setListDataValueQueryId("TIPI_DOC_CMB");
		cmbTipoDoc.addItemListener(new ItemListener() {
			@Override public void itemStateChanged(ItemEvent evt) {
				cmbTipoDocItemStateChanged(evt);}
		});

		GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
		daoAnagrafica1Layout.setHorizontalGroup(
			daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(daoAnagrafica1Layout.createSequentialGroup()
				.addContainerGap()
				.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
					.add(daoChild1, GroupLayout.DEFAULT_SIZE, 570, Short.MAX_VALUE)
					.add(daoAnagrafica1Layout.createSequentialGroup()
						.add(jLabel1)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(cmbTipoDoc, GroupLayout.DEFAULT_SIZE, 467, Short.MAX_VALUE)))
				.addContainerGap())
		);
		daoAnagrafica1Layout.setVerticalGroup(
			daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(daoAnagrafica1Layout.createSequentialGroup()
				.addContainerGap()
				.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel1)
					.add(cmbTipoDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoChild1, GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
				.addContainerGap())
		);

		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

		// Places the frame at the origin with an initial size of 604 by 357.
		setBounds(0, 0, 604, 357);
	}
	// </editor-fold>

	private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
		impostaValoriNuovoRecord();
	}
	
	private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
		impostaValoriNuovoRecord();
	}
	
	private void cmbTipoDocItemStateChanged(ItemEvent evt) {
		// Only the SELECTED event of a change starts a load, so an accompanying deselection does
		// not trigger a second one.
		if(evt.getStateChange() == ItemEvent.SELECTED){
			
			// recLoad is queued on the event thread instead of running inside the listener, so it
			// runs after the combobox has finished handling the selection change.
			SwingUtilities.invokeLater(new Runnable() {
				@Override public void run() {
					daoAnagrafica1.recLoad();}
			});
			
		}
	}

	private void butSalvaRigaActionPerformed(ActionEvent evt) {
		// Commits the row being edited in the child grid.
		daoChild1.saveCurrentRow();
	}

	private void daoAnagrafica1DaoEventLoad(DaoAnagEventLoad evt) {
		// Runs when the form loads. For each code returned from TIPI_DOC, a header entity is built
		// with SD_TIPDOC set to that code and saved. For example, with two codes in the table the
		// loop runs twice and saves one header per code.
		DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT TD_CODICE FROM TIPI_DOC");
		DaoList dl = dq.getDaoList();
		for (int z = 0; z < dl.size(); z++) {
			// A null code is turned into a non-null string before it is used as the entity key.
			String tipo = DaoString.getNotNullString(dl.getValue(z, 0));
			BaEnSerieDoc enSerie = new BaEnSerieDoc(tipo);
			enSerie.SetField("SD_TIPDOC", tipo);
			enSerie.Save();
		}
	}
	
	/**
	 * Called both before a new record is added and after it is added, so the combobox ends on its
	 * first entry either way. If this changes the selection, the item listener above schedules a
	 * reload for that type.
	 */
	private void impostaValoriNuovoRecord(){
		cmbTipoDoc.setSelectedIndex(0);
	}
}

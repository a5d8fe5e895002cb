/*
 * Edits one header record in table CESP_CAUMOV, keyed by CM_CODICE, together with its child rows
 * in CESP_CAUMOV_C, keyed by code and row number. Each child row pairs a CMC_CAMPO value (a CPR_
 * field name chosen from a list) with a CMC_OPERAZIONE code of "+", "-" or "=". The constructor
 * first builds and lays out the Swing components, then attaches the table configuration to the
 * header and child components. A listener on the header runs before each save and cancels the save
 * if any child row lacks either value.
 */
package it.dao.atlantis.cesp.archivi;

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
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class CsAnCauMovim extends JInternalFrame {
    
	/**
	 * Holds the CMC_OPERAZIONE code of the current child row and is also used as the second grid
	 * column.
	 */
	private DaoCombobox cmbOperazione;
	/**
	 * Holds the CMC_CAMPO value of the current child row and is set as the child's first row
	 * component and as its first grid column.
	 */
	private DaoCombobox cmbProgressivo;
	/**
	 * Button beside the operation combo that stores the row being edited into the child grid.
	 */
	private DaoButton cmdSalvaFisc;
	private DaoAnagrafica daoAnagrafica1;
	private DaoChild daoChild1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private DaoEdit txtCodice;
	private DaoEdit txtDescrizione;

	/**
	 * initComponents must run before the data setup below, because that setup calls methods on
	 * daoAnagrafica1, daoChild1 and the two combos, which are still null until initComponents
	 * creates them.
	 */
	public CsAnCauMovim() {
		initComponents();
		
		/* configurazione dati */
		DaoData dd = new DaoData();
		dd.setTable("CESP_CAUMOV");
		// CM_CODICE is the sole key, and txtCodice is bound to it, so the code typed there
		// identifies the header record.
		dd.setPrimaryKeyFld(new String[]{"CM_CODICE"});
		dd.setSetupFilterField("CM_FILTER"); // Per i dati impostati dal setup
		daoAnagrafica1.setDaoData(dd);
		
		DaoDataChild ddc = new DaoDataChild();
		ddc.setTable("CESP_CAUMOV_C");
		// Child rows are keyed by header code plus CMC_RIGA, and CMC_RIGA also gives the grid
		// order and is named as the numerator field.
		ddc.setPrimaryKeyFld(new String[]{"CMC_CODICE","CMC_RIGA"});
		ddc.setOrderField(new String[]{"CMC_RIGA"});
		ddc.setNumeratorField("CMC_RIGA");
		// Links header column CM_CODICE to child column CMC_CODICE, so the child rows shown and
		// saved are those whose CMC_CODICE matches the header's code.
		ddc.addLinkField("CM_CODICE", "CMC_CODICE");
		ddc.setSetupFilterField("CMC_FILTER"); // Per i dati impostati dal setup
		daoChild1.setDataChild(ddc);

		// Column width 180 with type TEXT; the Progressivo column is added before Operazione, and
		// that call order sets the grid's column order.
		DaoChildGridColumnDefinition comboProgressivo=new DaoChildGridColumnDefinition(cmbProgressivo,"Progressivo",180,"TEXT",0);
		comboProgressivo.setShowComboValue(true);
		daoChild1.addGridColumnDef(comboProgressivo);
		DaoChildGridColumnDefinition comboOperazione=new DaoChildGridColumnDefinition(cmbOperazione,"Operazione",180,"TEXT",0);
		comboOperazione.setShowComboValue(true);
		daoChild1.addGridColumnDef(comboOperazione);
	}

	/**
	 * Creates every component first, then configures the header and the child, then builds both
	 * layouts and places the header in the frame; the fields it assigns are read by the
	 * constructor afterwards.
	 */
	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		jLabel1 = new JLabel();
		txtCodice = new DaoEdit();
		jLabel2 = new JLabel();
		txtDescrizione = new DaoEdit();
		daoChild1 = new DaoChild();
		cmdSalvaFisc = new DaoButton();
		jLabel3 = new JLabel();
		cmbProgressivo = new DaoCombobox();
		jLabel4 = new JLabel();
		cmbOperazione = new DaoCombobox();

		setIconifiable(true);
		setResizable(true);
		
		daoAnagrafica1.setContainerTitle("Causali movimenti cespiti");
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(txtDescrizione);
		daoAnagrafica1.setHeplId(4852);
		daoAnagrafica1.setIdSearch("CESP_CAUMOV");
		// Only the before-save handler has a body; every other method is an empty implementation
		// the listener interface requires.
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
			}
			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
			}
			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
			}
			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
			}
			public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
			}
			public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
			}
			public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
			}
			public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
			}
			public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
			}
			public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
			}
			public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
			}
			public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
			}
			public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
			}
			public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
			}
			public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
				// Delegates to the row check, which may set the event's cancel flag to block the
				// save.
				daoAnagrafica1DaoEventBeforeRecSave(evt);
			}
			public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
			}
			public void daoEventLoad(DaoAnagEventLoad evt) {
			}
			public void daoEventUnload(DaoAnagEventUnload evt) {
			}
			public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
			}
		});

		jLabel1.setText("Codice causale");

		txtCodice.setDbFieldName("CM_CODICE");

		jLabel2.setText("Descrizione");

		txtDescrizione.setDbFieldName("CM_DESCR");

		daoChild1.setDividerLocation(200);
		// The progressivo combo is named as the first component of a child row, matching its
		// position at the top of the child form.
		daoChild1.setFirstComponentRow(cmbProgressivo);

		cmdSalvaFisc.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
		cmdSalvaFisc.setText("Conferma riga");
		cmdSalvaFisc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Routes the click to saveCurrentRow on the child, so the values in the two combos
				// become a grid row.
				cmdSalvaFiscActionPerformed(evt);
			}
		});

		jLabel3.setText("Progressivo");

		cmbProgressivo.setDataType("TEXT");
		cmbProgressivo.setDbFieldName("CMC_CAMPO");
		// Labels shown to the user; this array and the value array below are parallel, 11 entries
		// each, so the label at index i stores the value at index i, for example "Plusvalenza" at
		// index 8 stores "CPR_PLUSV".
		cmbProgressivo.setListData(new String[]{"","Incremento valore/acquisto","Oneri e spese","Rivalutazione","Svalutazione","Decremento valore/Cessione","Fondo ammortamento","Quote perse","Plusvalenza","Minusvalenza", "Importo non deducibile"});
		// Index 0 is the empty string in both arrays, so choosing the blank entry leaves CMC_CAMPO
		// empty, which the obligatory flag and the before-save check both reject.
		cmbProgressivo.setListValue(new String[]{"","CPR_INCREM","CPR_ONERI_SPESE","CPR_RIVAL","CPR_SVALUT","CPR_DECREM","CPR_AMMORTAM","CPR_QUOTA_PERSE","CPR_PLUSV","CPR_MINUSV","CPR_NON_AMM"});
		cmbProgressivo.setObligatory(true);
		cmbProgressivo.setObligatoryMessage("Selezionare un progressivo");

		jLabel4.setText("Operazione");

		cmbOperazione.setDataType("TEXT");
		cmbOperazione.setDbFieldName("CMC_OPERAZIONE");
		// Parallel to the values below: "Somma" stores "+", "Sottrae" stores "-", "Imposta" stores
		// "=", and the leading empty entry again stores an empty value.
		cmbOperazione.setListData(new String[]{"", "Somma", "Sottrae", "Imposta"});
		cmbOperazione.setListValue(new String[]{"", "+", "-", "="});
		cmbOperazione.setObligatory(true);
		cmbOperazione.setObligatoryMessage("Selezionare un'operazione");

		// Child form: labels in one column, both combos 269 pixels wide in the next, with the
		// confirm button on the operation row pushed right by a flexible gap.
		GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
		daoChild1.getContentPane().setLayout(daoChild1Layout);
		daoChild1Layout.setHorizontalGroup(
			daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoChild1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel3)
					.addComponent(jLabel4))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(cmbProgressivo, GroupLayout.PREFERRED_SIZE, 269, GroupLayout.PREFERRED_SIZE)
					.addGroup(daoChild1Layout.createSequentialGroup()
						.addComponent(cmbOperazione, GroupLayout.PREFERRED_SIZE, 269, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(cmdSalvaFisc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap())
		);
		daoChild1Layout.setVerticalGroup(
			daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoChild1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel3)
					.addComponent(cmbProgressivo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel4)
					.addComponent(cmbOperazione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cmdSalvaFisc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);

		// Header form: the two labels, a 45 pixel gap, then the fields; the code field is fixed at
		// 114 pixels with a stretchable gap after it, while the description and the child panel
		// grow with the frame.
		GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
		daoAnagrafica1Layout.setHorizontalGroup(
			daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 641, Short.MAX_VALUE)
					.addGroup(daoAnagrafica1Layout.createSequentialGroup()
						.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabel1)
							.addComponent(jLabel2))
						.addGap(45, 45, 45)
						.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(daoAnagrafica1Layout.createSequentialGroup()
								.addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
								.addGap(0, 395, Short.MAX_VALUE))
							.addComponent(txtDescrizione, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
				.addContainerGap())
		);
		daoAnagrafica1Layout.setVerticalGroup(
			daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel1)
					.addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel2)
					.addComponent(txtDescrizione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
				.addContainerGap())
		);

		// The content pane of a JInternalFrame uses BorderLayout, so the header panel in CENTER
		// fills the whole frame.
		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

		// Sizes the frame from the preferred sizes set by the layouts above.
		pack();
	}

	private void cmdSalvaFiscActionPerformed(ActionEvent evt) {
		daoChild1.saveCurrentRow();
	}

	/**
	 * Scans child rows from index 0 and stops at the first bad one: within a row CMC_CAMPO is
	 * tested before CMC_OPERAZIONE, so a row missing both reports only the progressivo message.
	 * Values are trimmed, so a value of spaces alone counts as blank. Setting the cancel flag
	 * stops the header save.
	 */
	private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
		int nRow = daoChild1.getRowCount();
		// With zero rows the loop is skipped and nothing is cancelled, so a header with no child
		// rows passes this check.
		if(nRow > 0){
			for (int z=0; z<nRow; z++) {
				Hashtable<String, Object> riga = daoChild1.getRow(z);
				if (DaoString.getNotNullString(riga.get("CMC_CAMPO")).trim().equals("")) {
					// Cancel is set before the message is shown, and the return stops the scan, so
					// only one message appears even when several rows are blank.
					evt.setCancelEvent(true);
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Verificare l'elenco progressivi, sono presenti righe senza progressivo valorizzato", 1, false, true);
					return;
				}
				if (DaoString.getNotNullString(riga.get("CMC_OPERAZIONE")).trim().equals("")) {
					evt.setCancelEvent(true);
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Verificare l'elenco progressivi, sono presenti righe senza operazione valorizzata", 1, false, true);
					return;
				}
			}
		}
		
	}
}

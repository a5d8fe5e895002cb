package it.dao.atlantis.base.archivi;

import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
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

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Codici IVA (COD_IVA): percentuale, natura, indetraibilita', prorata e i flag che registri,
 * liquidazione, ventilazione, fatture e monofase leggono.
 *
 * dataTable: 	COD_IVA
 * key: 	CI_CODICE
 */
public class BaAnCodIva extends JInternalFrame {
	private DaoAnagrafica daoAnagrafica1;
	private DaoCheckbox chkBolli;
	private DaoCheckbox chkLiqIva;
	private DaoCheckbox chkMonoFisso;
	private DaoCheckbox chkMonteAcqVent;
	private DaoCheckbox chkOpAtt;
	private DaoCheckbox chkOpPass;
	private DaoCheckbox chkSplitPay;
	private DaoCombobox cmbNatura;
	private DaoCombobox cmbProrata;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private DaoEdit txtCodExt;
	private DaoEdit txtCodice;
	private DaoEdit txtDescr;
	private DaoEdit txtImpMono;
	private DaoEdit txtPerc;
	private DaoEdit txtPercIndetr;

	/**
	 * The archive is the COD_IVA table keyed by CI_CODICE alone, so a code is unique within one
	 * CI_FILTER value. Two setups may each hold the same three-character code with different
	 * rates.
	 */
	public BaAnCodIva() {
		initComponents();
		DaoData dd = new DaoData();
		dd.setTable("COD_IVA");
		dd.setPrimaryKeyFld(new String[]{"CI_CODICE"});
		dd.setSetupFilterField("CI_FILTER");
		daoAnagrafica1.setDaoData(dd);
	}

	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		jLabel8 = new JLabel();
		txtCodice = new DaoEdit();
		txtDescr = new DaoEdit();
		txtPerc = new DaoEdit();
		txtPercIndetr = new DaoEdit();
		cmbNatura = new DaoCombobox();
		cmbProrata = new DaoCombobox();
		txtCodExt = new DaoEdit();
		txtImpMono = new DaoEdit();
		chkMonoFisso = new DaoCheckbox();
		chkLiqIva = new DaoCheckbox();
		chkOpAtt = new DaoCheckbox();
		chkOpPass = new DaoCheckbox();
		chkMonteAcqVent = new DaoCheckbox();
		chkSplitPay = new DaoCheckbox();
		chkBolli = new DaoCheckbox();

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		daoAnagrafica1.setContainerTitle("Codici IVA");
		// In query mode the cursor starts on the key. When varying it starts on the description,
		// because the key of a saved code is not edited.
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(txtDescr);
		daoAnagrafica1.setIdSearch("COD_IVA");
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind aEvent) {
			}
			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd aEvent) {
				daoAnagrafica1DaoEventAfterRecAdd(aEvent);
			}
			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange aEvent) {
			}
			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear aEvent) {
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
			}
			public void daoEventUnload(DaoAnagEventUnload aEvent) {
			}
			public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete aEvent) {
			}
		});

		jLabel1.setText("Codice");
		jLabel2.setText("Descrizione");
		jLabel3.setText("Percentuale IVA");
		jLabel4.setText("% indetraibilita'");
		jLabel5.setText("Natura");
		jLabel6.setText("Prorata");
		jLabel7.setText("Codice esterno");
		jLabel8.setText("Importo monofase");

		txtCodice.setDataType("TEXT");
		txtCodice.setDbFieldName("CI_CODICE");
		// The key is capped at 3 characters in the form itself rather than taken from the column
		// width.
		txtCodice.setMaxLength(3);
		// The fixed length above applies instead of the column size.
		txtCodice.setMaxLengthFromDb(false);
		txtCodice.setObligatory(true);

		txtDescr.setDataType("TEXT");
		txtDescr.setDbFieldName("CI_DESCR");
		txtDescr.setMaxLength(80);
		txtDescr.setMaxLengthFromDb(false);
		txtDescr.setObligatory(true);

		txtPerc.setDataType("PERCENT");
		txtPerc.setDbFieldName("CI_PERC");
		// The real-number mask lets rates with decimals be typed, for example 5.5.
		txtPerc.setKeyMaskType("NUMERIC_REAL");

		txtPercIndetr.setDataType("PERCENT");
		txtPercIndetr.setDbFieldName("CI_PERCINDETR");
		// The non-deductible share is a percentage of its own, separate from the rate in CI_PERC.
		txtPercIndetr.setKeyMaskType("NUMERIC_REAL");

		// la natura dell'operazione per la fattura elettronica: vuota se imponibile
		cmbNatura.setDbFieldName("CI_NATURA");
		// Descriptions and codes both come from BaEnCodiceIva with the same argument, so the two
		// lists stay aligned position by position.
		cmbNatura.setListData(BaEnCodiceIva.getDescrizioniNatura(false));
		cmbNatura.setListValue(BaEnCodiceIva.getCodiciNatura(false));

		// i tipi che il calcolo della percentuale di prorata somma (BaMkCalcPercProrata)
		cmbProrata.setDbFieldName("CI_PRORATA");
		cmbProrata.setListData(new String[]{"Escluso dal prorata", "Imponibile", "Assimilata imponibile", "Esente"});
		// The values pair with the labels above by position: index 0 "Escluso dal prorata" stores
		// "", index 3 "Esente" stores "E". The two arrays must change together, in the same order
		// and length, or the wrong code is saved.
		cmbProrata.setListValue(new String[]{"", "S", "A", "E"});

		txtCodExt.setDataType("TEXT");
		txtCodExt.setDbFieldName("CI_CODEXT");
		txtCodExt.setMaxLength(20);
		txtCodExt.setMaxLengthFromDb(false);

		txtImpMono.setDataType("NUMERIC");
		txtImpMono.setDbFieldName("CI_IMPMONO");
		txtImpMono.setKeyMaskType("NUMERIC_REAL");

		chkMonoFisso.setDbFieldName("CI_FLGMONOFISSO");
		chkMonoFisso.setText("Monofase fisso");
		// Every flag in this archive stores S when ticked and N when not. Code elsewhere that
		// reads these columns compares against those two letters, so the values must stay the same
		// across all checkboxes.
		chkMonoFisso.setValueSelected("S");
		chkMonoFisso.setValueUnselected("N");

		chkLiqIva.setDbFieldName("CI_MODOLIQIVA");
		chkLiqIva.setText("Considera in liquidazione IVA");
		chkLiqIva.setValueSelected("S");
		chkLiqIva.setValueUnselected("N");

		chkOpAtt.setDbFieldName("CI_MODO_OPATT");
		chkOpAtt.setText("Operazioni attive in liquidazione");
		chkOpAtt.setValueSelected("S");
		chkOpAtt.setValueUnselected("N");

		chkOpPass.setDbFieldName("CI_MODO_OPPASS");
		chkOpPass.setText("Operazioni passive in liquidazione");
		chkOpPass.setValueSelected("S");
		chkOpPass.setValueUnselected("N");

		chkMonteAcqVent.setDbFieldName("CI_MONTEACQ_VENT");
		chkMonteAcqVent.setText("Monte acquisti ventilazione");
		chkMonteAcqVent.setValueSelected("S");
		chkMonteAcqVent.setValueUnselected("N");

		chkSplitPay.setDbFieldName("CI_SPLITPAY");
		chkSplitPay.setText("Split payment");
		chkSplitPay.setValueSelected("S");
		chkSplitPay.setValueUnselected("N");

		chkBolli.setDbFieldName("CI_BOLLI_FATT");
		chkBolli.setText("Soggetto a bollo in fattura");
		chkBolli.setValueSelected("S");
		chkBolli.setValueUnselected("N");

		GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
		daoAnagrafica1Layout.setHorizontalGroup(
			daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(daoAnagrafica1Layout.createSequentialGroup()
				.addContainerGap()
				.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
					.add(daoAnagrafica1Layout.createSequentialGroup()
						.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
							.add(jLabel1, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
							.add(jLabel2, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
							.add(jLabel3, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
							.add(jLabel5, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
							.add(jLabel6, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
							.add(jLabel7, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
							.add(jLabel8, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
							.add(txtCodice, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
							.add(txtDescr, GroupLayout.PREFERRED_SIZE, 420, GroupLayout.PREFERRED_SIZE)
							.add(daoAnagrafica1Layout.createSequentialGroup()
								.add(txtPerc, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.UNRELATED)
								.add(jLabel4, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(txtPercIndetr, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
							.add(cmbNatura, GroupLayout.PREFERRED_SIZE, 420, GroupLayout.PREFERRED_SIZE)
							.add(cmbProrata, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
							.add(txtCodExt, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
							.add(daoAnagrafica1Layout.createSequentialGroup()
								.add(txtImpMono, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.UNRELATED)
								.add(chkMonoFisso))))
					.add(daoAnagrafica1Layout.createSequentialGroup()
						.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
							.add(chkLiqIva)
							.add(chkMonteAcqVent))
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
							.add(chkOpAtt)
							.add(chkSplitPay))
						.addPreferredGap(LayoutStyle.UNRELATED)
						.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
							.add(chkOpPass)
							.add(chkBolli))))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		daoAnagrafica1Layout.setVerticalGroup(
			daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(daoAnagrafica1Layout.createSequentialGroup()
				.addContainerGap()
				.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel1)
					.add(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel2)
					.add(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel3)
					.add(txtPerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(jLabel4)
					.add(txtPercIndetr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel5)
					.add(cmbNatura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel6)
					.add(cmbProrata, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel7)
					.add(txtCodExt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel8)
					.add(txtImpMono, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(chkMonoFisso))
				.add(12, 12, 12)
				.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(chkLiqIva)
					.add(chkOpAtt)
					.add(chkOpPass))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(chkMonteAcqVent)
					.add(chkSplitPay)
					.add(chkBolli))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		setBounds(0, 0, 800, 380);
	}

	/**
	 * Un codice nuovo parte come i codici scritti al primo avvio (Main.creaCodiciIva): in
	 * liquidazione, con le operazioni attive e passive.
	 */
	private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd aEvent) {
		// Empty natura is the value for taxable codes, and empty prorata selects "Escluso dal
		// prorata". Both are set explicitly so a new code never inherits a selection left over
		// from the previously shown record.
		cmbNatura.setValue("");
		cmbProrata.setValue("");
		// Only these three flags default to S, matching the codes written at first start. The
		// remaining checkboxes keep whatever the component gives a new record, so a new code is
		// not split payment, ventilazione or bollo unless ticked.
		chkLiqIva.setValue("S");
		chkOpAtt.setValue("S");
		chkOpPass.setValue("S");
	}
}

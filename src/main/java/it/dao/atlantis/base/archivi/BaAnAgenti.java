/*
 * Swing internal frame that edits rows of the AGENTI table through a DaoAnagrafica component. The
 * constructor first builds the widgets, then binds a DaoData for AGENTI with key AG_CODICE and
 * filter AG_FILTER. Each DaoEdit is tied to its column by setDbFieldName. Of the anagrafica
 * events, only the before-save one does any work: it cancels the save when another agent under the
 * same filter already uses the API user name. A button opens a provision-table window for the
 * agent's category, and that button is hidden when module AGE is not installed.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.age.dialog.AgMkTabProvAgente;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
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
import it.dao.data.DaoQuery;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class BaAnAgenti extends JInternalFrame {

	private JButton cmdTabProv;
	/**
	 * Record editor that holds every bound field and layout; its connection and setup filter are
	 * also used by the duplicate-user query.
	 */
	private DaoAnagrafica daoAnagrafica1;
	private DaoEdit daoEdit2;
	private DaoEdit daoEdit3;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel34;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JPanel jPanel1;
	private DaoLabel lblDesAge;
	private DaoLabel lblDesAgeSup;
	private DaoEdit txtApiPwd;
	private DaoEdit txtApiUser;
	private DaoEdit txtCatAge;
	private DaoEdit txtCodAge;
	private DaoEdit txtCodAgeSup;

	public BaAnAgenti() {
		// This must run first, because daoAnagrafica1 is only created inside initComponents and
		// setDaoData below would otherwise hit a null field.
		initComponents();
		DaoData dd = new DaoData();
		dd.setTable("AGENTI");
		dd.setPrimaryKeyFld(new String[] {"AG_CODICE"});
		dd.setSetupFilterField("AG_FILTER");
		daoAnagrafica1.setDaoData(dd);
		// The percentage control keeps its binding to AG_PERCPROV and its slot beside the code
		// field in the layout; only its visibility changes.
		daoEdit3.setVisible(false);
		// The button is the only way to reach cmdTabProvActionPerformed, so hiding it disables
		// that window when the main frame reports AGE as not installed.
		if (!DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("AGE")) cmdTabProv.setVisible(false);
	}

	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		txtCodAge = new DaoEdit();
		daoEdit2 = new DaoEdit();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		daoEdit3 = new DaoEdit();
		jLabel3 = new JLabel();
		txtCatAge = new DaoEdit();
		lblDesAge = new DaoLabel();
		cmdTabProv = new JButton();
		jLabel34 = new JLabel();
		txtCodAgeSup = new DaoEdit();
		lblDesAgeSup = new DaoLabel();
		jPanel1 = new JPanel();
		jLabel4 = new JLabel();
		txtApiUser = new DaoEdit();
		jLabel5 = new JLabel();
		txtApiPwd = new DaoEdit();

		daoAnagrafica1.setContainerTitle("Agenti");
		// In the two modes named by these setters, the first focus goes to the code field and to
		// the name field respectively.
		daoAnagrafica1.setFocusFirstInterroga(txtCodAge);
		daoAnagrafica1.setFocusFirstVaria(daoEdit2);
		daoAnagrafica1.setHeplId(1132);
		daoAnagrafica1.setIdSearch("AGENTI");
		// The listener interface requires all these methods, but every one is empty except
		// daoEventBeforeRecSave, which delegates to the check further down.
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
		// The code and name fields are both mandatory, each with its own message.
		txtCodAge.setDataType("TEXT");
		txtCodAge.setDbFieldName("AG_CODICE");
		txtCodAge.setObligatory(true);
		txtCodAge.setObligatoryMessage("Impostare il codice agente");

		daoEdit2.setDataType("TEXT");
		daoEdit2.setDbFieldName("AG_NOME");
		daoEdit2.setObligatory(true);
		daoEdit2.setObligatoryMessage("Impostare nome agente");

		jLabel1.setText("Codice");

		jLabel2.setText("Nome");

		daoEdit3.setDataType("PERCENT");
		daoEdit3.setDbFieldName("AG_PERCPROV");
		daoEdit3.setKeyMaskType("NUMERIC_REAL");

		jLabel3.setText("Categ. Provvigioni");

		// This edit takes its lookup from search id CAT_PROV_AGE and writes the decoded
		// description into lblDesAge via query CAT_PROV_AGE_DEC. Its trimmed text is also what the
		// provision button requires.
		txtCatAge.setDbFieldName("AG_CODCATP");
		txtCatAge.setIdSearch("CAT_PROV_AGE");
		txtCatAge.setLinkComponent(new JComponent[] {lblDesAge});
		txtCatAge.setLinkQueryId("CAT_PROV_AGE_DEC");

		cmdTabProv.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/table_go.png")));
		cmdTabProv.setText("Tabelle provvigioni");
		cmdTabProv.setToolTipText("Tabelle provvigioni della categoria dell'agente");
		cmdTabProv.setFocusable(false);
		cmdTabProv.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmdTabProvActionPerformed(evt);
			}
		});

		jLabel34.setText("Agente capo area");

		// The supervisor field searches the same AGENTI table this form edits and decodes the
		// chosen agent into lblDesAgeSup.
		txtCodAgeSup.setDataType("TEXT");
		txtCodAgeSup.setDbFieldName("AG_CODAGE_SUP");
		txtCodAgeSup.setIdSearch("AGENTI");
		txtCodAgeSup.setLinkComponent(new DaoLabel[] {lblDesAgeSup});
		txtCodAgeSup.setLinkQueryId("AGENTI_DEC");
		txtCodAgeSup.setToolTipText("Solo a scopo informativo");

		jPanel1.setBorder(BorderFactory.createTitledBorder("Dati accesso API / APP"));

		jLabel4.setText("Nome utente");
		// Among the edits here, setAllCaps(false) is applied only to the API user and password
		// fields.
		txtApiUser.setAllCaps(false);
		txtApiUser.setDbFieldName("AG_API_USER");
		jLabel5.setText("Password");
		txtApiPwd.setAllCaps(false);
		txtApiPwd.setDbFieldName("AG_API_PWD");
		// The password edit is flagged as a password field but is still bound to column AG_API_PWD
		// like any other edit.
		txtApiPwd.setPasswordField(true);

		// Panel layout: both labels have a fixed width of 80, then a 38-pixel gap, then both edits
		// at a fixed 314. The two rows are baseline-aligned.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
								.add(jLabel4, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.add(jLabel5, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
								.add(38, 38, 38)
								.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
										.add(txtApiPwd, GroupLayout.PREFERRED_SIZE, 314, GroupLayout.PREFERRED_SIZE)
										.add(txtApiUser, GroupLayout.PREFERRED_SIZE, 314, GroupLayout.PREFERRED_SIZE))
										.addContainerGap())
				);
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
								.add(jLabel4)
								.add(txtApiUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
										.add(jLabel5)
										.add(txtApiPwd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addContainerGap())
				);

		// Horizontally, a label column is followed by the editors. The code field (97) sits next
		// to the hidden percentage field (49). The category and supervisor edits share one width
		// in a non-resizable trailing group. lblDesAge stretches from a preferred 381, while the
		// button stays fixed at 170.
		GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
		daoAnagrafica1Layout.setHorizontalGroup(
				daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(daoAnagrafica1Layout.createSequentialGroup()
						.addContainerGap()
						.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
								.add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(daoAnagrafica1Layout.createSequentialGroup()
										.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
												.add(jLabel2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
												.add(jLabel3)
												.add(jLabel1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
												.add(jLabel34))
												.addPreferredGap(LayoutStyle.RELATED)
												.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
														.add(daoEdit2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.add(daoAnagrafica1Layout.createSequentialGroup()
																.add(txtCodAge, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(LayoutStyle.RELATED)
																.add(daoEdit3, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
																.add(0, 0, Short.MAX_VALUE))
																.add(daoAnagrafica1Layout.createSequentialGroup()
																		.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.TRAILING, false)
																				.add(txtCodAgeSup, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																				.add(txtCatAge, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
																				.addPreferredGap(LayoutStyle.RELATED)
																				.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
																						.add(daoAnagrafica1Layout.createSequentialGroup()
																								.add(lblDesAge, GroupLayout.DEFAULT_SIZE, 381, Short.MAX_VALUE)
																								.addPreferredGap(LayoutStyle.RELATED)
																								.add(cmdTabProv, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))
																								.add(lblDesAgeSup, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))))
																								.addContainerGap())
				);
		// Vertically, the rows are code, name, category and supervisor. There is an 18-pixel gap
		// before the supervisor row and another before the API panel, which takes up any extra
		// height.
		daoAnagrafica1Layout.setVerticalGroup(
				daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(daoAnagrafica1Layout.createSequentialGroup()
						.addContainerGap()
						.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
								.add(jLabel1)
								.add(txtCodAge, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.add(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
										.add(jLabel2)
										.add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.RELATED)
										.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
												.add(txtCatAge, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.add(jLabel3)
												.add(lblDesAge, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.add(cmdTabProv))
												.add(18, 18, 18)
												.add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
														.add(jLabel34)
														.add(txtCodAgeSup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.add(lblDesAgeSup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
														.add(18, 18, 18)
														.add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addContainerGap())
				);
		// The anagrafica fills the centre of the frame, and the frame opens at the origin with a
		// size of 834 by 329.
		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		setBounds(0, 0, 834, 329);
	}

	/**
	 * Runs before a record is saved. A blank API user name skips the check entirely, so any number
	 * of agents may leave it empty.
	 */
	private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
		if (txtApiUser.getString().trim().length() <= 0) return;
		String codAge = txtCodAge.getString().trim();
		String apiUSer = txtApiUser.getString().trim();
		// AG_CODICE <> ? leaves out the agent being saved, so saving an agent again with its own
		// user name passes. For example, if A01 already has "mrossi" under the same filter, saving
		// A02 with "mrossi" counts 1, while saving A01 again counts 0.
		DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT COUNT(AG_CODICE) NUM FROM AGENTI WHERE AG_FILTER = ? AND AG_CODICE <> ? AND AG_API_USER = ?");
		dq.addParameter(1, daoAnagrafica1.getSetupFilter());
		dq.addParameter(2, codAge);
		dq.addParameter(3, apiUSer);
		// When the count is non-zero, the user sees a message and the event is marked as
		// cancelled.
		if (dq.getCountFromQuery() != 0) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Nome utente per API / APP già utilizzato", 1, false, true);
			evt.setCancelEvent(true);
		}
	}

	/**
	 * The window needs a category: an empty trimmed category shows a message and returns without
	 * opening anything.
	 */
	private void cmdTabProvActionPerformed(ActionEvent evt) {
		String catAge = txtCatAge.getString().trim();
		if (catAge.length() == 0) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostare la categoria provvigionale dell'agente", 1, false, true);
			return;
		}
		// Creo e apro la maschera
		AgMkTabProvAgente frm = new AgMkTabProvAgente(txtCodAge.getString().trim(), daoEdit2.getString().trim(), catAge);
		// The new frame is added to the main frame's desktop pane before setVisible, so it opens
		// inside that desktop.
		DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(frm);
		frm.setVisible(true);
	}
}

/*
 * Builds a master-detail frame: BANCHE_ABI rows are edited through a DaoAnagrafica container, and
 * the linked BANCHE_CAB rows through a DaoChild panel nested inside it. initComponents creates and
 * lays out every widget and binds each DaoEdit to a column. The constructor then sets up the
 * master DaoData, the child DaoDataChild that is linked on the ABI code, and the child grid
 * columns. The grid definitions reuse edit fields created by initComponents, so that call must
 * come first. The Conferma button saves only the current child row.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class BaAnBanche extends JInternalFrame {

	/**
	 * The widgets must exist before the data and grid setup below, which pass daoEdit3, 4, 6 and 7
	 * as column editors.
	 */
	public BaAnBanche() {
		initComponents();

		DaoData dd = new DaoData();
		dd.setTable("BANCHE_ABI");
		dd.setPrimaryKeyFld(new String[]{"BA_CODABI"});
		// Master and child each name their own filter column here: BA_FILTER on the master and
		// BC_FILTER on the child.
		dd.setSetupFilterField("BA_FILTER");
		this.daoAnagrafica1.setDaoData(dd);

		DaoDataChild ddc = new DaoDataChild();
		ddc.setTable("BANCHE_CAB");
		// Two-column key: BC_CODABI is filled by the link to the master, so within one bank the
		// rows are told apart by BC_CODCAB.
		ddc.setPrimaryKeyFld(new String[]{"BC_CODABI", "BC_CODCAB"});
		// Child rows are ordered by CAB code alone, since the link already limits them to one ABI.
		ddc.setOrderField(new String[]{"BC_CODCAB"});
		// The master column is given first and the child column second. This pairs BA_CODABI, the
		// master key, with BC_CODABI in the child key.
		ddc.addLinkField("BA_CODABI", "BC_CODABI");
		ddc.setSetupFilterField("BC_FILTER");
		this.daoChild1.setDataChild(ddc);

		// Each column is built from an editor, a header, a width in pixels, "TEXT" and 0. The four
		// widths (60 + 220 + 200 + 60) total 540 px. CAP is shown after Città, which is not the
		// order of the form, and address, province, phone and fax appear only in the form.
		this.daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(this.daoEdit3, "Cab", 60, "TEXT", 0));
		this.daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(this.daoEdit4, "Agenzia", 220, "TEXT", 0));
		this.daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(this.daoEdit7, "Città", 200, "TEXT", 0));
		this.daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(this.daoEdit6, "CAP", 60, "TEXT", 0));
	}

	private void initComponents() {

		this.daoAnagrafica1 = new DaoAnagrafica();
		this.jLabel1 = new JLabel();
		this.daoEdit1 = new DaoEdit();
		this.jLabel2 = new JLabel();
		this.daoEdit2 = new DaoEdit();
		this.daoChild1 = new DaoChild();
		this.jLabel3 = new JLabel();
		this.daoEdit3 = new DaoEdit();
		this.jLabel4 = new JLabel();
		this.daoEdit4 = new DaoEdit();
		this.jLabel5 = new JLabel();
		this.daoEdit5 = new DaoEdit();
		this.jLabel6 = new JLabel();
		this.daoEdit6 = new DaoEdit();
		this.jLabel7 = new JLabel();
		this.daoEdit7 = new DaoEdit();
		this.jLabel8 = new JLabel();
		this.daoEdit8 = new DaoEdit();
		this.jLabel9 = new JLabel();
		this.daoEdit9 = new DaoEdit();
		this.jLabel10 = new JLabel();
		this.daoEdit10 = new DaoEdit();
		this.daoButton1 = new DaoButton();

		// Unlike the AZIENDE frame, this one can be iconified, maximized and resized, and its
		// layouts below stretch to follow it.
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		this.daoAnagrafica1.setContainerTitle("Anagrafica banche");
		this.daoAnagrafica1.setFocusFirstInterroga(this.daoEdit1);
		this.daoAnagrafica1.setFocusFirstVaria(this.daoEdit2);
		this.daoAnagrafica1.setHeplId(1129);
		this.daoAnagrafica1.setIdSearch("BANCHE_ABI");

		this.jLabel1.setText("Codice Abi");

		this.daoEdit1.setDbFieldName("BA_CODABI");
		// ABI code and name are both required, each with its own message. Zero fill applies to the
		// code field only.
		this.daoEdit1.setObligatory(true);
		this.daoEdit1.setObligatoryMessage("Impostare il codice ABI");
		this.daoEdit1.setZeroFill(true);

		this.jLabel2.setText("Nome");

		this.daoEdit2.setDbFieldName("BA_NOME");
		this.daoEdit2.setObligatory(true);
		this.daoEdit2.setObligatoryMessage("Impostare la descrizione banca");

		// Divider at 115 px; daoEdit3 is the field passed as the first component of a row,
		// matching the first grid column.
		this.daoChild1.setDividerLocation(115);
		this.daoChild1.setFirstComponentRow(this.daoEdit3);

		this.jLabel3.setText("Codice Cab");

		// The CAB code is required and zero-filled in the same way as the ABI code, since both
		// form key values.
		this.daoEdit3.setDbFieldName("BC_CODCAB");
		this.daoEdit3.setObligatory(true);
		this.daoEdit3.setObligatoryMessage("Impostare il codice CAB");
		this.daoEdit3.setZeroFill(true);

		this.jLabel4.setText("Agenzia");

		this.daoEdit4.setDbFieldName("BC_AGENZIA");
		this.daoEdit4.setObligatory(true);
		this.daoEdit4.setObligatoryMessage("Impostare la descrizione agenzia");

		this.jLabel5.setText("Indirizzo");

		this.daoEdit5.setDbFieldName("BC_INDIR");

		this.jLabel6.setText("Cap");

		this.daoEdit6.setDbFieldName("BC_CAP");

		this.jLabel7.setText("Città");

		this.daoEdit7.setDbFieldName("BC_CITTA");

		this.jLabel8.setText("Prov.");

		this.daoEdit8.setDbFieldName("BC_PROV");

		this.jLabel9.setText("Telefono");

		this.daoEdit9.setDbFieldName("BC_TELEFONO");

		this.jLabel10.setText("Fax");

		this.daoEdit10.setDbFieldName("BC_FAX");

		// The icon is loaded from the classpath. If the resource is missing, getResource returns
		// null and the ImageIcon constructor throws, so the frame cannot be built.
		this.daoButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
		this.daoButton1.setText("Conferma");
		this.daoButton1.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				daoButton1ActionPerformed(evt);
			}
		});

		// This uses the swing-layout GroupLayout (add instead of addComponent). The child form has
		// four rows: CAB with agency, a full-width address, CAP with city and province, and phone
		// with fax. The button is pushed to the right edge by a gap that grows from 0 to
		// Short.MAX_VALUE.
		GroupLayout daoChild1Layout = new GroupLayout(this.daoChild1.getContentPane());
		this.daoChild1.getContentPane().setLayout(daoChild1Layout);
		daoChild1Layout.setHorizontalGroup(daoChild1Layout.createParallelGroup(GroupLayout.LEADING).add(daoChild1Layout.createSequentialGroup().addContainerGap().add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING).add(daoChild1Layout.createSequentialGroup().add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING).add(this.jLabel3).add(this.jLabel5).add(this.jLabel6).add(this.jLabel9)).addPreferredGap(LayoutStyle.RELATED).add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING).add(daoChild1Layout.createSequentialGroup().add(this.daoEdit3, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.jLabel4).addPreferredGap(LayoutStyle.RELATED).add(this.daoEdit4, GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)).add(daoChild1Layout.createSequentialGroup().add(this.daoEdit6, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.jLabel7).addPreferredGap(LayoutStyle.RELATED).add(this.daoEdit7, GroupLayout.PREFERRED_SIZE, 266, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.jLabel8).addPreferredGap(LayoutStyle.RELATED).add(this.daoEdit8, GroupLayout.DEFAULT_SIZE, 41, Short.MAX_VALUE)).add(daoChild1Layout.createSequentialGroup().add(this.daoEdit9, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.jLabel10).addPreferredGap(LayoutStyle.RELATED).add(this.daoEdit10, GroupLayout.DEFAULT_SIZE, 225, Short.MAX_VALUE)).add(this.daoEdit5, GroupLayout.DEFAULT_SIZE, 479, Short.MAX_VALUE))).add(GroupLayout.TRAILING, daoChild1Layout.createSequentialGroup().add(0, 0, Short.MAX_VALUE).add(this.daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
		daoChild1Layout.setVerticalGroup(daoChild1Layout.createParallelGroup(GroupLayout.LEADING).add(daoChild1Layout.createSequentialGroup().addContainerGap().add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel3).add(this.daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(this.jLabel4).add(this.daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel5).add(this.daoEdit5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel6).add(this.daoEdit6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(this.jLabel7).add(this.daoEdit7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(this.jLabel8).add(this.daoEdit8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel9).add(this.daoEdit9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(this.jLabel10).add(this.daoEdit10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(this.daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));

		// Code and name sit at the top, and daoChild1 fills the rest. Its preferred size of 584 by
		// 281 px can grow, so extra space from resizing goes to the detail panel.
		GroupLayout daoAnagrafica1Layout = new GroupLayout(this.daoAnagrafica1.getContentPane());
		this.daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
		daoAnagrafica1Layout.setHorizontalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(daoAnagrafica1Layout.createSequentialGroup().addContainerGap().add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(this.daoChild1, GroupLayout.DEFAULT_SIZE, 584, Short.MAX_VALUE).add(daoAnagrafica1Layout.createSequentialGroup().add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(this.jLabel2).add(this.jLabel1)).addPreferredGap(LayoutStyle.RELATED).add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(this.daoEdit2, GroupLayout.DEFAULT_SIZE, 512, Short.MAX_VALUE).add(this.daoEdit1, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)))).addContainerGap()));
		daoAnagrafica1Layout.setVerticalGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING).add(daoAnagrafica1Layout.createSequentialGroup().addContainerGap().add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel1).add(this.daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel2).add(this.daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(this.daoChild1, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE).addContainerGap()));

		getContentPane().add(this.daoAnagrafica1, "Center");

		// The size is fixed explicitly rather than with pack, and the frame starts at the top-left
		// corner of its desktop.
		setBounds(0, 0, 618, 422);
	}

	/**
	 * Only the current row of daoChild1 is saved here.
	 */
	private void daoButton1ActionPerformed(ActionEvent evt) {
		this.daoChild1.saveCurrentRow();
	}

	/**
	 * Components created in initComponents and shared with the constructor (daoEdit3, 4, 6 and 7
	 * for the grid) and with the button handler.
	 */
	private DaoAnagrafica daoAnagrafica1;
	private DaoButton daoButton1;
	private DaoChild daoChild1;
	private DaoEdit daoEdit1;
	private DaoEdit daoEdit10;
	private DaoEdit daoEdit2;
	private DaoEdit daoEdit3;
	private DaoEdit daoEdit4;
	private DaoEdit daoEdit5;
	private DaoEdit daoEdit6;
	private DaoEdit daoEdit7;
	private DaoEdit daoEdit8;
	private DaoEdit daoEdit9;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
}

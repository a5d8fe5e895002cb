/*
 * Swing internal frame that edits WEB_API rows, the records Config.load reads to connect a client
 * to the proxy. A DaoAnagrafica form, backed by WaDaAPI, holds editors bound by database field
 * name, and a GroupLayout arranges them as a label column beside an editor column. The form must
 * be built before its data source is set.
 */
package it.dao.atlantis.webapi.archivi;

import it.dao.atlantis.webapi.data.WaDaAPI;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Web API (WEB_API): le applicazioni client che i servizi Web API collegano al Secure API Proxy,
 * con identificativo, token di servizio e opzioni JSON (WS_OPT, es. "vps_url").
 */
public class WaAnAPI extends JInternalFrame {

	private DaoAnagrafica daoAnagrafica1;

	public WaAnAPI() {
		this(null);
	}

	public WaAnAPI(Hashtable startvalue) {
		// initComponents creates daoAnagrafica1, so it must run before setDaoData or that call
		// would hit a null field.
		initComponents();
		daoAnagrafica1.setDaoData(new WaDaAPI());
		// With a null startvalue the form opens with no preset key.
		if (startvalue != null)
			daoAnagrafica1.setStartKeyValue(startvalue);
	}

	/**
	 * A non-null tipo makes the editor numeric with an integer key mask, as for WS_CODICE and
	 * WS_GG_DURATA_TOKEN; null leaves a plain text editor.
	 */
	private static DaoEdit edit(String campo, String tipo) {
		DaoEdit e = new DaoEdit();
		e.setDbFieldName(campo);
		if (tipo != null) {
			e.setDataType(tipo);
			e.setKeyMaskType("NUMERIC_INT");
		}
		return e;
	}

	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		DaoEdit txtCodice = edit("WS_CODICE", "NUMERIC_INTEGER");
		DaoEdit txtDescr = edit("WS_DESCR", null);
		DaoEdit txtUid = edit("WS_UID", null);
		DaoEdit txtToken = edit("WS_SERVICE_TOKEN", null);
		DaoEdit txtDurata = edit("WS_GG_DURATA_TOKEN", "NUMERIC_INTEGER");
		DaoCheckbox chkAttiva = new DaoCheckbox();
		DaoEditArea txtOpt = new DaoEditArea();

		setIconifiable(true);
		setResizable(true);

		daoAnagrafica1.setContainerTitle("Web API");
		// txtCodice is the counter field, with counter id WEB_API.
		daoAnagrafica1.setCounterComponent(txtCodice);
		daoAnagrafica1.setCounterId("WEB_API");
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(txtDescr);
		daoAnagrafica1.setIdSearch("WEB_API");

		// Description, UID and token keep the case as typed, since Config.load reads them back
		// unchanged apart from trimming.
		txtDescr.setAllCaps(false);
		txtDescr.setObligatory(true);
		txtDescr.setObligatoryMessage("Impostare la descrizione dell'APP");
		txtUid.setAllCaps(false);
		txtUid.setObligatory(true);
		txtUid.setObligatoryMessage("Impostare l'ID APP");
		txtToken.setAllCaps(false);
		// Config.load treats only "S" as active, so the unselected value must differ from it.
		chkAttiva.setDbFieldName("WS_ATTIVA");
		chkAttiva.setText("Attiva");
		chkAttiva.setValueSelected("S");
		chkAttiva.setValueUnselected("N");
		// WS_OPT holds the JSON options from which Config.load reads "vps_url" and "auth_token".
		txtOpt.setDataType("TEXT");
		txtOpt.setDbFieldName("WS_OPT");
		txtOpt.setRows(8);
		JScrollPane scrOpt = new JScrollPane(txtOpt);

		JLabel l1 = new JLabel("Codice"), l2 = new JLabel("Descrizione APP"), l3 = new JLabel("ID APP"), l4 = new JLabel("Token per Service"),
				l5 = new JLabel("Giorni durata token"), l6 = new JLabel("Opzioni (JSON)");
		GroupLayout al = new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(al);
		al.setAutoCreateContainerGaps(true);
		al.setAutoCreateGaps(true);
		// Code and duration editors are fixed at 80 pixels wide; the other editors prefer 400 and
		// stretch with the frame.
		al.setHorizontalGroup(al.createSequentialGroup()
			.addGroup(al.createParallelGroup().addComponent(l1).addComponent(l2).addComponent(l3).addComponent(l4).addComponent(l5).addComponent(l6))
			.addGroup(al.createParallelGroup()
				.addGroup(al.createSequentialGroup().addComponent(txtCodice, 80, 80, 80).addComponent(chkAttiva))
				.addComponent(txtDescr, 0, 400, Short.MAX_VALUE).addComponent(txtUid, 0, 400, Short.MAX_VALUE)
				.addComponent(txtToken, 0, 400, Short.MAX_VALUE).addComponent(txtDurata, 80, 80, 80)
				.addComponent(scrOpt, 0, 400, Short.MAX_VALUE)));
		// The last row is not baseline-aligned because it holds a scroll pane, which prefers 150
		// pixels in height and can grow.
		al.setVerticalGroup(al.createSequentialGroup()
			.addGroup(al.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l1).addComponent(txtCodice).addComponent(chkAttiva))
			.addGroup(al.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l2).addComponent(txtDescr))
			.addGroup(al.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l3).addComponent(txtUid))
			.addGroup(al.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l4).addComponent(txtToken))
			.addGroup(al.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(l5).addComponent(txtDurata))
			.addGroup(al.createParallelGroup().addComponent(l6).addComponent(scrOpt, 0, 150, Short.MAX_VALUE)));

		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		pack();
	}
}

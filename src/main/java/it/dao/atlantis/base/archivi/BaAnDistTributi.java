/*
 * Shows the tax payment slips already generated, one per record, with their tax rows in a child
 * grid, for lookup, reprint and deletion. The constructor first builds the form in initComponents.
 * It then binds the header to BaDaDistTributi and the grid to BaDaDistTributiChild, and sets the
 * grid columns. New records are disabled. Of all the form events, only the before-print event does
 * any work: it calls stampa, which sends the loaded slip's number to the DIST_TRIB report.
 */
package it.dao.atlantis.base.archivi;

import static it.dao.util.DaoJPanelUtil.dim;
import static it.dao.util.DaoJPanelUtil.griglia;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaDistTributi;
import it.dao.atlantis.base.data.BaDaDistTributiChild;
import it.dao.atlantis.util.UtReport;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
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
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoNumeric;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Distinte di versamento tributi (DIST_TRIBUTI_T), generate da BaMkGenDistTrib: data, tipo
 * tributo e nelle righe (DIST_TRIBUTI_C) le righe dei tributi versati. Qui si consultano, si
 * ristampano e si eliminano: eliminata la distinta, i suoi tributi tornano da versare.
 */
public class BaAnDistTributi extends JInternalFrame {

	private static final long serialVersionUID = 1L;

	private DaoAnagrafica daoAnagrafica1;
	private DaoChild daoChild1;
	/**
	 * The key field; stampa reads its value to choose which slip the report prints.
	 */
	private DaoEdit txtCodice;
	/**
	 * Kept as fields because the constructor reuses these two child-row editors as grid columns
	 * after initComponents has created them.
	 */
	private DaoEdit txtCodTrib;
	private DaoEdit txtUidTrib;

	public BaAnDistTributi() {
		this(null);
	}

	/**
	 * initComponents must run first, because it creates daoAnagrafica1, daoChild1 and the editors
	 * that the next lines use; calling them earlier would throw a NullPointerException. A null
	 * startvalue opens the form empty, and a key table opens it on that slip.
	 */
	public BaAnDistTributi(Hashtable startvalue) {
		initComponents();

		daoAnagrafica1.setDaoData(new BaDaDistTributi());
		daoChild1.setDataChild(new BaDaDistTributiChild());
		// Each grid column is tied to the editor bound to the same DTC_ field, and its width
		// matches the editor's width in the child panel (100 and 160).
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodTrib, "Codice tributo", 100, "NUMERIC", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtUidTrib, "Riga tributo", 160, "TEXT", 0));

		if (startvalue != null)
			daoAnagrafica1.setStartKeyValue(startvalue);
	}

	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		daoChild1 = new DaoChild();
		txtCodice = new DaoEdit();
		DaoEdit txtData = new DaoEdit(), txtTipoTrib = new DaoEdit();
		txtCodTrib = new DaoEdit();
		txtUidTrib = new DaoEdit();
		DaoLabel lblTipoTrib = new DaoLabel();

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		daoAnagrafica1.setContainerTitle("Distinte versamento tributi");
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(txtData);
		daoAnagrafica1.setIdSearch("DIST_TRIBUTI");
		// una distinta nasce solo dalla generazione, che segna versati i tributi che contiene
		daoAnagrafica1.setActionAddEnabled(false);
		// The listener interface makes every event method present, but only daoEventBeforePrint
		// does anything. The other events keep the framework's default behaviour.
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
				stampa();
			}
			public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
			}
			public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
			}
			public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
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

		// The number is typed as an integer, so stampa can convert it with DaoNumeric.toInteger
		// for the report parameter.
		txtCodice.setDataType("NUMERIC_INTEGER");
		txtCodice.setDbFieldName("DT_CODICE");
		txtCodice.setKeyMaskType("NUMERIC_INT");
		txtData.setDataType("DATE");
		txtData.setDbFieldName("DT_DATA");
		txtData.setKeyMaskType("DATE");
		txtTipoTrib.setDbFieldName("DT_CODTIPOTRIB");
		txtTipoTrib.setIdSearch("TRIBUTI_TIPI");
		// The link query fills lblTipoTrib with the text for the code in DT_CODTIPOTRIB, so it
		// appears next to the code.
		txtTipoTrib.setLinkQueryId("TRIBUTI_TIPI_DEC");
		txtTipoTrib.setLinkComponent(new JComponent[] { lblTipoTrib });

		JPanel pnlTesta = new JPanel();
		griglia(pnlTesta, new JComponent[][] {
			{ new JLabel("Numero distinta"), dim(txtCodice, 90), new JLabel("Data"), dim(txtData, 100) },
			{ new JLabel("Cod. tributo"), dim(txtTipoTrib, 100), lblTipoTrib } });

		txtCodTrib.setDataType("NUMERIC_LONG");
		txtCodTrib.setDbFieldName("DTC_CODTRIB");
		txtUidTrib.setDataType("TEXT");
		txtUidTrib.setDbFieldName("DTC_UIDTRIB");
		// The rows come from the generation and are shown only; the grid accepts no changes here.
		daoChild1.setReadOnly(true);
		daoChild1.setDividerLocation(150);
		griglia(daoChild1.getContentPane(), new JComponent[][] {
			{ new JLabel("Codice tributo"), dim(txtCodTrib, 100), new JLabel("Riga tributo"), dim(txtUidTrib, 160) } });

		// The header sits above the child grid inside the record container, and that container
		// fills the frame.
		JPanel contenuto = daoAnagrafica1.getContentPane();
		contenuto.setLayout(new BorderLayout());
		contenuto.add(pnlTesta, BorderLayout.NORTH);
		contenuto.add(daoChild1, BorderLayout.CENTER);

		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		setBounds(0, 0, 880, 480);
	}

	/** La stampa della distinta caricata, la stessa che si propone alla sua generazione. */
	private void stampa() {
		// With no slip loaded there is no number to pass, so the print request is dropped
		// silently.
		if (!daoAnagrafica1.isRecordLoaded())
			return;
		Main main = (Main) daoAnagrafica1.getMainFrame();
		// The report is identified as DIST_TRIB and gets the current setup filter and user name
		// from the main frame.
		UtReport exp = new UtReport(daoAnagrafica1, "DIST_TRIB", main.getSetupFilter(), main.getUsername());
		// The two query parameters limit the report to the current setup filter and to the number
		// of the slip on screen.
		exp.addQueryParameter(new DaoFilterParam("SYS_FILTER", main.getSetupFilter(), 12));
		exp.addQueryParameter(new DaoFilterParam("NDIST", DaoNumeric.toInteger(txtCodice.getValue()), 4));
		exp.showPrintDialog();
	}
}

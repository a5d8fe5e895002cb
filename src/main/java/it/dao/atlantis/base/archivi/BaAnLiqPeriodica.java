/*
 * Maintains one LIQ_IVA record per fiscal year, VAT period and VAT activity through a
 * DaoAnagrafica whose key is those three fields. initComponents builds every field bound to its
 * column by name and lays them out with griglia, after which the constructor attaches the table
 * definition. Loading, searching and saving are left to DaoAnagrafica, since no event handler adds
 * behaviour. getDaoAnagrafica hands that engine to callers through DaoAnagraficaInterface.
 */
package it.dao.atlantis.base.archivi;

import static it.dao.util.DaoJPanelUtil.dim;
import static it.dao.util.DaoJPanelUtil.griglia;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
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

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Liquidazione IVA periodica (LIQ_IVA) di un'attivita' IVA per esercizio e periodo: i valori
 * del quadro VP calcolati dalla stampa della liquidazione, consultabili e correggibili prima
 * della comunicazione, con i dati del versamento e il flag di liquidazione definitiva.
 */
public class BaAnLiqPeriodica extends JInternalFrame implements DaoAnagraficaInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * Opens with the start key left unset.
	 */
	public BaAnLiqPeriodica() {
		this(null);
	}

	/**
	 * @param startvalue chiave della liquidazione da aprire (LQ_ESERCIZIO, LQ_PERIODO,
	 *                   LQ_ATTIVITA), puo' essere null
	 */
	public BaAnLiqPeriodica(Hashtable<String, Object> startvalue) {
		// Components must exist first, because daoAnagrafica1 is created in initComponents.
		initComponents();
		DaoData dd = new DaoData();
		dd.setTable("LIQ_IVA");
		// The three key columns are the three obligatory fields at the top of the form.
		dd.setPrimaryKeyFld(new String[] { "LQ_ESERCIZIO", "LQ_PERIODO", "LQ_ATTIVITA" });
		// LQ_FILTER is the setup filter column of LIQ_IVA.
		dd.setSetupFilterField("LQ_FILTER");
		daoAnagrafica1.setDaoData(dd);
		// With null, setStartKeyValue is never called.
		if (startvalue != null) {
			daoAnagrafica1.setStartKeyValue(startvalue);
		}
	}

	/**
	 * Exposes the form engine through DaoAnagraficaInterface.
	 */
	@Override
	public DaoAnagrafica getDaoAnagrafica() {
		return daoAnagrafica1;
	}

	/**
	 * Builds one amount field with the real-number mask, bound to the given column; it is used for
	 * all sixteen VP value fields.
	 */
	private DaoEdit importo(String campo) {
		DaoEdit e = new DaoEdit();
		e.setDataType("AMOUNT");
		e.setDbFieldName(campo);
		e.setKeyMaskType("NUMERIC_REAL");
		return e;
	}

	/**
	 * Creates every component first, then configures the anagrafica and the fields, then lays them
	 * out; the fields are declared at the end of the class.
	 */
	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		pnlDati = new JPanel();
		txtEsercizio = new DaoEdit();
		lblEsercizio = new DaoLabel();
		txtPeriodo = new DaoEdit();
		lblPeriodo = new DaoLabel();
		txtAttivita = new DaoEdit();
		lblAttivita = new DaoLabel();
		txtOpattive = importo("LQ_OPATTIVE");
		txtOppassive = importo("LQ_OPPASSIVE");
		txtIvaesig = importo("LQ_IVAESIG");
		txtIvadetra = importo("LQ_IVADETRA");
		txtIvadebcred = importo("LQ_IVADEBCRED");
		txtVarDebcred = importo("LQ_VAR_DEBCRED");
		txtNoversDebcred = importo("LQ_NOVERS_DEBCRED");
		txtRipDebcred = importo("LQ_RIP_DEBCRED");
		txtCredComp = importo("LQ_CRED_COMP");
		txtVersAutoue = importo("LQ_VERS_AUTOUE");
		txtIvaDovutacred = importo("LQ_IVA_DOVUTACRED");
		txtInteressi = importo("LQ_INTERESSI");
		txtAcconto = importo("LQ_ACCONTO");
		txtTrasferire = importo("LQ_TRASFERIRE");
		txtDaVersare = importo("LQ_DA_VERSARE");
		txtVersato = importo("LQ_VERSATO");
		chkSubForn = new DaoCheckbox();
		txtEvtEcc = new DaoEdit();
		cmbMetodoAcconto = new DaoCombobox();
		txtDataVers = new DaoEdit();
		chkDefinitiva = new DaoCheckbox();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		daoAnagrafica1.setContainerTitle("Liquidazione IVA periodica");
		// In query mode focus starts on the fiscal year, the first key field; in edit mode it
		// starts on the first amount, since the key is already set.
		daoAnagrafica1.setFocusFirstInterroga(txtEsercizio);
		daoAnagrafica1.setFocusFirstVaria(txtOpattive);
		daoAnagrafica1.setIdSearch("LIQ_IVA");
		// Every handler is empty, so records are loaded and saved with no extra steps.
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
			}

			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
			}

			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
			}

			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
			}

			public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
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
			}

			public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
			}

			public void daoEventLoad(DaoAnagEventLoad evt) {
			}

			public void daoEventUnload(DaoAnagEventUnload evt) {
			}
		});

		// Each key field has a search and a decode query whose result fills the label beside it.
		txtEsercizio.setDataType("TEXT");
		txtEsercizio.setDbFieldName("LQ_ESERCIZIO");
		txtEsercizio.setIdSearch("ESERCIZI");
		txtEsercizio.setLinkComponent(new JComponent[] { lblEsercizio });
		txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
		txtEsercizio.setObligatory(true);
		txtEsercizio.setObligatoryMessage("Impostare l'esercizio");

		txtPeriodo.setDataType("TEXT");
		txtPeriodo.setDbFieldName("LQ_PERIODO");
		txtPeriodo.setIdSearch("PERIODI_IVA");
		txtPeriodo.setLinkComponent(new JComponent[] { lblPeriodo });
		txtPeriodo.setLinkQueryId("PERIODI_IVA_DEC");
		txtPeriodo.setObligatory(true);
		txtPeriodo.setObligatoryMessage("Impostare il periodo");

		// The activity is a number, entered through an integer mask.
		txtAttivita.setDataType("NUMERIC");
		txtAttivita.setDbFieldName("LQ_ATTIVITA");
		txtAttivita.setKeyMaskType("NUMERIC_INT");
		txtAttivita.setIdSearch("ATTIVITA_IVA");
		txtAttivita.setLinkComponent(new JComponent[] { lblAttivita });
		txtAttivita.setLinkQueryId("ATTIVITA_IVA_DEC");
		txtAttivita.setObligatory(true);
		txtAttivita.setObligatoryMessage("Impostare l'attivita' IVA");

		// Checkboxes store S when ticked and N otherwise.
		chkSubForn.setDbFieldName("LQ_SUBFORN");
		chkSubForn.setText("Subforniture");
		chkSubForn.setValueSelected("S");
		chkSubForn.setValueUnselected("N");
		txtEvtEcc.setDataType("TEXT");
		txtEvtEcc.setDbFieldName("LQ_EVT_ECC");
		// Fixed at 2 characters, instead of the length taken from the database column.
		txtEvtEcc.setMaxLength(2);
		txtEvtEcc.setMaxLengthFromDb(false);
		cmbMetodoAcconto.setDbFieldName("LQ_ACCONTO_METODO");
		// Texts and stored codes pair up by position: Storico saves 1, Previsionale 2, Analitico 3
		// and Soggetti particolari 4, while Nessuno saves the blank value.
		cmbMetodoAcconto.setListData(new String[] { "Nessuno", "Storico", "Previsionale", "Analitico", "Soggetti particolari" });
		cmbMetodoAcconto.setListValue(new String[] { "", "1", "2", "3", "4" });
		txtDataVers.setDataType("DATE");
		txtDataVers.setDbFieldName("LQ_DATA_VERS");
		txtDataVers.setKeyMaskType("DATE");
		chkDefinitiva.setDbFieldName("LQ_DEFINITIVA");
		chkDefinitiva.setText("Liquidazione definitiva");
		chkDefinitiva.setValueSelected("S");
		chkDefinitiva.setValueUnselected("N");

		// Each inner array lists one row's components in order: key rows hold label, field and
		// decode label, amount rows hold two label-field pairs, and dim is given 60 for keys and
		// 130 for amounts.
		griglia(pnlDati, new JComponent[][] {
			{ new JLabel("Esercizio"), dim(txtEsercizio, 60), lblEsercizio },
			{ new JLabel("Periodo"), dim(txtPeriodo, 60), lblPeriodo },
			{ new JLabel("Attivita' IVA"), dim(txtAttivita, 60), lblAttivita },
			{ new JLabel("Operazioni attive"), dim(txtOpattive, 130), new JLabel("Operazioni passive"), dim(txtOppassive, 130) },
			{ new JLabel("IVA esigibile"), dim(txtIvaesig, 130), new JLabel("IVA detratta"), dim(txtIvadetra, 130) },
			{ new JLabel("IVA a debito (-) / credito (+)"), dim(txtIvadebcred, 130), new JLabel("Variazioni d'imposta"), dim(txtVarDebcred, 130) },
			{ new JLabel("IVA non versata"), dim(txtNoversDebcred, 130), new JLabel("Debito / credito periodo precedente"), dim(txtRipDebcred, 130) },
			{ new JLabel("Credito anno precedente"), dim(txtCredComp, 130), new JLabel("Versamenti auto UE"), dim(txtVersAutoue, 130) },
			{ new JLabel("IVA dovuta / a credito"), dim(txtIvaDovutacred, 130), new JLabel("Interessi dovuti"), dim(txtInteressi, 130) },
			{ new JLabel("Acconto dovuto"), dim(txtAcconto, 130), new JLabel("Importo da trasferire"), dim(txtTrasferire, 130) },
			{ new JLabel("IVA da versare"), dim(txtDaVersare, 130), new JLabel("Importo versato"), dim(txtVersato, 130) },
			{ new JLabel("Metodo acconto"), dim(cmbMetodoAcconto, 180), new JLabel("Eventi eccezionali"), dim(txtEvtEcc, 40), dim(chkSubForn, 130) },
			{ new JLabel("Data versamento"), dim(txtDataVers, 100), dim(chkDefinitiva, 200) } });

		// The panel fills the anagrafica's content pane, and the anagrafica fills the frame.
		daoAnagrafica1.getContentPane().setLayout(new BorderLayout());
		daoAnagrafica1.getContentPane().add(pnlDati, BorderLayout.CENTER);
		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		setBounds(0, 0, 820, 560);
	}

	/**
	 * Components built in initComponents; each field is bound there to its LIQ_IVA column by name.
	 */
	private DaoAnagrafica daoAnagrafica1;
	private JPanel pnlDati;
	private DaoEdit txtEsercizio;
	private DaoLabel lblEsercizio;
	private DaoEdit txtPeriodo;
	private DaoLabel lblPeriodo;
	private DaoEdit txtAttivita;
	private DaoLabel lblAttivita;
	private DaoEdit txtOpattive;
	private DaoEdit txtOppassive;
	private DaoEdit txtIvaesig;
	private DaoEdit txtIvadetra;
	private DaoEdit txtIvadebcred;
	private DaoEdit txtVarDebcred;
	private DaoEdit txtNoversDebcred;
	private DaoEdit txtRipDebcred;
	private DaoEdit txtCredComp;
	private DaoEdit txtVersAutoue;
	private DaoEdit txtIvaDovutacred;
	private DaoEdit txtInteressi;
	private DaoEdit txtAcconto;
	private DaoEdit txtTrasferire;
	private DaoEdit txtDaVersare;
	private DaoEdit txtVersato;
	private DaoCheckbox chkSubForn;
	private DaoEdit txtEvtEcc;
	private DaoCombobox cmbMetodoAcconto;
	private DaoEdit txtDataVers;
	private DaoCheckbox chkDefinitiva;
}

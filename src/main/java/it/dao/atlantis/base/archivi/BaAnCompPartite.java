/*
 * Shows one compensation of partite and lets the user change its notes or delete it. The header
 * fields (number, subject, notes) are bound to BaDaCompPartite through daoAnagrafica1. The rows,
 * each a partita with its sign, amounts and whether it was settled or created, come from
 * BaDaCompPartiteChild in a read-only grid. Before a delete, the data object's canDelete is asked,
 * and the delete is cancelled if it throws. A button opens the current row's partita in a new
 * BaAnPartite frame on the same desktop.
 */
package it.dao.atlantis.base.archivi;

import static it.dao.util.DaoJPanelUtil.dim;
import static it.dao.util.DaoJPanelUtil.griglia;

import it.dao.atlantis.base.data.BaDaCompPartite;
import it.dao.atlantis.base.data.BaDaCompPartiteChild;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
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
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Compensazione di partite (PARTITE_COMP_T, righe PARTITE_COMP_C): le partite di un soggetto
 * saldate tra loro, con la partita creata per l'eventuale differenza. Le compensazioni nascono
 * dalla procedura di compensazione partite: qui si consultano, se ne correggono le note e si
 * eliminano (l'eliminazione ripristina le partite, se la partita creata non e' gia' stata
 * saldata).
 */
public class BaAnCompPartite extends JInternalFrame implements DaoAnagraficaInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * Passes null to the main constructor, so no start key is set.
	 */
	public BaAnCompPartite() {
		this(null);
	}

	/**
	 * @param startvalue chiave della compensazione da aprire (PC_CODICE), puo' essere null
	 */
	public BaAnCompPartite(Hashtable<String, Object> startvalue) {
		// initComponents has to run first because it creates daoAnagrafica1, daoChild1 and every
		// edit field that the calls below configure.
		initComponents();
		daoAnagrafica1.setDaoData(new BaDaCompPartite());
		daoChild1.setDataChild(new BaDaCompPartiteChild());
		// Each column definition ties a grid column to one of the row components, which read and
		// write the PCC_ fields. The two columns headed "Partita" show the partita number and
		// whether it was settled (S) or created (C).
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodPart, "Partita", 100, "NUMERIC_INTEGER", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(cmbSegno, "Segno", 70, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtPagato, "Importo", 120, "AMOUNT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtPagatoVal, "Importo valuta", 120, "AMOUNT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(cmbCreaSalda, "Partita", 100, "TEXT", 0));
		// With the grid read-only and record adding disabled, rows and new compensations can't be
		// entered here. The user can still change the notes header field and delete the record.
		daoChild1.setReadOnly(true);
		daoAnagrafica1.setActionAddEnabled(false);
		// The start key is applied only when one was given; the no-arg constructor leaves the
		// frame with no record.
		if (startvalue != null) {
			daoAnagrafica1.setStartKeyValue(startvalue);
		}
	}

	/**
	 * Exposes the record component through DaoAnagraficaInterface so outside code can work with
	 * this frame's record.
	 */
	@Override
	public DaoAnagrafica getDaoAnagrafica() {
		return daoAnagrafica1;
	}

	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		daoChild1 = new DaoChild();
		pnlTesta = new JPanel();
		txtCodice = new DaoEdit();
		txtSogg = new DaoEdit();
		lblSogg = new DaoLabel();
		txtNote = new DaoEdit();
		txtCodPart = new DaoEdit();
		cmbSegno = new DaoCombobox();
		txtPagato = new DaoEdit();
		txtPagatoVal = new DaoEdit();
		cmbCreaSalda = new DaoCombobox();
		txtUidScad = new DaoEdit();
		cmdPartita = new DaoButton();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		daoAnagrafica1.setContainerTitle("Compensazione partite");
		// Focus goes to the number when searching and to the notes when changing a record, because
		// the notes are the only header field left unlocked.
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(txtNote);
		daoAnagrafica1.setIdSearch("PARTITE_COMP");
		// The listener must implement every event method, but only the before-delete event is
		// forwarded; the rest are empty.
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
				daoAnagrafica1DaoEventBeforeRecDelete(evt);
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

		txtCodice.setDataType("NUMERIC");
		txtCodice.setDbFieldName("PC_CODICE");
		txtCodice.setKeyMaskType("NUMERIC_INT");
		// The number is the record key, so it is required, with a message shown when it is
		// missing.
		txtCodice.setObligatory(true);
		txtCodice.setObligatoryMessage("Impostare il numero della compensazione");

		txtSogg.setDataType("TEXT");
		txtSogg.setDbFieldName("PC_CODSOGG");
		txtSogg.setIdSearch("SOGGETTI");
		// The subject is locked; its description is shown in lblSogg through the SOGGETTI_DEC link
		// query.
		txtSogg.setLinkComponent(new JComponent[] { lblSogg });
		txtSogg.setLinkQueryId("SOGGETTI_DEC");
		txtSogg.setLocked(true);

		// With all-caps turned off, notes are kept as typed.
		txtNote.setAllCaps(false);
		txtNote.setDataType("TEXT");
		txtNote.setDbFieldName("PC_NOTE");

		txtCodPart.setDataType("NUMERIC");
		txtCodPart.setDbFieldName("PCC_CODPART");
		txtCodPart.setKeyMaskType("NUMERIC_INT");
		txtCodPart.setLocked(true);
		cmbSegno.setDbFieldName("PCC_SEGNO");
		// List data and list values pair by position: "Dare" is stored as D and "Avere" as A.
		cmbSegno.setListData(new String[] { "Dare", "Avere" });
		cmbSegno.setListValue(new String[] { "D", "A" });
		cmbSegno.setLocked(true);
		txtPagato.setDataType("AMOUNT");
		txtPagato.setDbFieldName("PCC_PAGATO");
		txtPagato.setLocked(true);
		txtPagatoVal.setDataType("AMOUNT");
		txtPagatoVal.setDbFieldName("PCC_PAGATOVAL");
		txtPagatoVal.setLocked(true);
		cmbCreaSalda.setDbFieldName("PCC_CREASALDA");
		cmbCreaSalda.setListData(new String[] { "Saldata", "Creata" });
		cmbCreaSalda.setListValue(new String[] { "S", "C" });
		cmbCreaSalda.setLocked(true);
		// The scadenza uid is hidden but keeps its place among the row fields.
		txtUidScad.setDbFieldName("PCC_UID_SCAD");
		txtUidScad.setVisible(false);

		cmdPartita.setText("Apri partita");
		// A non-focusable button stays out of the tab order, so it doesn't interrupt moving
		// between the row fields.
		cmdPartita.setFocusable(false);
		cmdPartita.setAutoLockUnlock(false);
		cmdPartita.addActionListener(e -> apriPartita());

		daoChild1.setDividerLocation(200);
		// Lays out a single row of label and field pairs in the child pane above the grid,
		// followed by the button and the hidden uid field.
		griglia(daoChild1.getContentPane(), new JComponent[][] {
			{ new JLabel("Partita"), dim(txtCodPart, 100), new JLabel("Segno"), dim(cmbSegno, 90), new JLabel("Importo"), dim(txtPagato, 120),
				new JLabel("In valuta"), dim(txtPagatoVal, 120), new JLabel("Partita"), dim(cmbCreaSalda, 100), dim(cmdPartita, 120), dim(txtUidScad, 10) } });

		griglia(pnlTesta, new JComponent[][] {
			{ new JLabel("Compensazione n."), dim(txtCodice, 100) },
			{ new JLabel("Soggetto"), dim(txtSogg, 80), lblSogg },
			{ new JLabel("Note"), txtNote } });

		// The header panel goes north and the child grid fills the centre; daoAnagrafica1 itself
		// fills the frame.
		JPanel contenuto = daoAnagrafica1.getContentPane();
		contenuto.setLayout(new BorderLayout());
		contenuto.add(pnlTesta, BorderLayout.NORTH);
		contenuto.add(daoChild1, BorderLayout.CENTER);
		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		setBounds(0, 0, 860, 520);
	}

	/**
	 * Una compensazione la cui partita creata e' gia' stata saldata non si elimina: la sua
	 * eliminazione non potrebbe ripristinare le partite compensate.
	 */
	private void daoAnagrafica1DaoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
		// Reuses the data object set in the constructor, giving it the current connection and
		// setup filter before canDelete queries with them.
		BaDaCompPartite data = (BaDaCompPartite) daoAnagrafica1.getDaoData();
		data.setConnection(daoAnagrafica1.getConnection());
		data.setSetupFilter(daoAnagrafica1.getSetupFilter());
		try {
			// canDelete signals a refusal by throwing, and its return value isn't used. The
			// exception message is shown, and cancelling the event stops the delete.
			data.canDelete(null, txtCodice.getLong());
		} catch (Exception ex) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 1, false, true);
			evt.setCancelEvent(true);
		}
	}

	/** Apre la partita della riga corrente. */
	private void apriPartita() {
		Long codPart = txtCodPart.getLong();
		// A null or zero partita number means no row is current, so nothing is opened.
		if (codPart == null || codPart.longValue() == 0) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare una riga", 1, false, true);
			return;
		}
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		// The partita frame gets its key in the same form this frame accepts: a Hashtable holding
		// PA_CODICE.
		ht.put("PA_CODICE", codPart);
		BaAnPartite part = new BaAnPartite(ht);
		// The new frame is added to the main frame's desktop before it is made visible.
		daoAnagrafica1.getMainFrame().getDesktopPane().add(part);
		part.setVisible(true);
	}

	/**
	 * All of these components are created in initComponents.
	 */
	private DaoAnagrafica daoAnagrafica1;
	private DaoChild daoChild1;
	private JPanel pnlTesta;
	private DaoEdit txtCodice;
	private DaoEdit txtSogg;
	private DaoLabel lblSogg;
	private DaoEdit txtNote;
	private DaoEdit txtCodPart;
	private DaoCombobox cmbSegno;
	private DaoEdit txtPagato;
	private DaoEdit txtPagatoVal;
	private DaoCombobox cmbCreaSalda;
	private DaoEdit txtUidScad;
	private DaoButton cmdPartita;
}

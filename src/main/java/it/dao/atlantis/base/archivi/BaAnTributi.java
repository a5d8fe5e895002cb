/*
 * Builds the internal-frame editor for a tax document: a header panel bound to TB_ columns and a
 * DaoChild grid of TBC_ rows, each with tax type, taxable amount, VAT code, tax and paid flag. The
 * constructor runs initComponents first, then attaches the data objects, grid columns and optional
 * start key. The code comes from the TRIBUTI counter into txtCodice. Before each save, the
 * listener fills in a missing row identifier and a missing paid flag on every grid row.
 */
package it.dao.atlantis.base.archivi;

import static it.dao.util.DaoJPanelUtil.dim;
import static it.dao.util.DaoJPanelUtil.griglia;

import it.dao.atlantis.base.data.BaDaTributi;
import it.dao.atlantis.base.data.BaDaTributiChild;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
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
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Tributi (TRIBUTI_T): il documento del soggetto, la registrazione di prima nota da cui nasce e
 * nelle righe (TRIBUTI_C) tipo tributo, imponibile, codice IVA, imposta e se e' gia' versato in una
 * distinta tributi. Il codice e' il numero successivo del contatore TRIBUTI.
 */
public class BaAnTributi extends JInternalFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by initComponents, the constructor and the save handler. Header editors stay local
	 * variables; the row editors are fields because the constructor turns them into grid columns
	 * after initComponents returns.
	 */
	private DaoAnagrafica daoAnagrafica1;
	private DaoChild daoChild1;
	private DaoEdit txtCodice;
	private DaoEdit txtTipoTrib;
	private DaoEdit txtImponib;
	private DaoEdit txtCodIva;
	private DaoEdit txtImposta;
	private DaoCheckbox chkVersato;

	/**
	 * Opens the form with no start key.
	 */
	public BaAnTributi() {
		this(null);
	}

	public BaAnTributi(Hashtable startvalue) {
		// Must run first: it creates daoAnagrafica1, daoChild1 and the row editors. The lines
		// below would throw NullPointerException on them otherwise.
		initComponents();

		daoAnagrafica1.setDaoData(new BaDaTributi());
		daoChild1.setDataChild(new BaDaTributiChild());
		// Each column definition binds a row editor to a grid column with a caption, a width in
		// pixels and a display type. Amounts use AMOUNT and the S/N checkbox uses TEXT.
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtTipoTrib, "Tipo tributo", 100, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImponib, "Imponibile", 120, "AMOUNT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtCodIva, "Codice iva", 70, "TEXT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtImposta, "Imposta", 120, "AMOUNT", 0));
		daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(chkVersato, "Versato", 60, "TEXT", 0));

		// A null table means no start key is handed to the form.
		if (startvalue != null)
			daoAnagrafica1.setStartKeyValue(startvalue);
	}

	/**
	 * Creates an editor bound to a database column with the given data type. Only AMOUNT and DATE
	 * get a key mask here: campo("TB_DATDOC", "DATE") gets the DATE mask, and campo("TB_NUMREG",
	 * "NUMERIC") gets none.
	 */
	private static DaoEdit campo(String nome, String tipo) {
		DaoEdit txt = new DaoEdit();
		txt.setDataType(tipo);
		txt.setDbFieldName(nome);
		if (tipo.equals("AMOUNT"))
			txt.setKeyMaskType("NUMERIC_REAL");
		else if (tipo.equals("DATE"))
			txt.setKeyMaskType("DATE");
		return txt;
	}

	/**
	 * Builds a TEXT lookup field. The link query id is the search id plus "_DEC", so "ESERCIZI"
	 * gives "ESERCIZI_DEC". The label passed in becomes the linked component and sits beside the
	 * field in the grid.
	 */
	private static DaoEdit ricerca(String nome, String idSearch, DaoLabel lbl) {
		DaoEdit txt = campo(nome, "TEXT");
		txt.setIdSearch(idSearch);
		txt.setLinkQueryId(idSearch + "_DEC");
		txt.setLinkComponent(new JComponent[] { lbl });
		return txt;
	}

	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		daoChild1 = new DaoChild();
		// Each label is the linked component of one lookup field.
		DaoLabel lblSogg = new DaoLabel(), lblEsercizio = new DaoLabel(), lblTipoTrib = new DaoLabel(), lblCodIva = new DaoLabel();

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		// campo sets no mask for NUMERIC_LONG, so the integer mask is set explicitly on the next
		// line.
		txtCodice = campo("TB_CODICE", "NUMERIC_LONG");
		txtCodice.setKeyMaskType("NUMERIC_INT");
		DaoEdit txtSogg = ricerca("TB_CODSOGG", "SOGGETTI", lblSogg);
		// The subject code has a fixed length of 7 instead of the column length, with zero fill
		// enabled.
		txtSogg.setMaxLength(7);
		txtSogg.setMaxLengthFromDb(false);
		txtSogg.setZeroFill(true);
		DaoEdit txtEsercizio = ricerca("TB_ESERCIZIO", "ESERCIZI", lblEsercizio);

		daoAnagrafica1.setContainerTitle("Tributi");
		// The TRIBUTI counter supplies the value written into txtCodice.
		daoAnagrafica1.setCounterId("TRIBUTI");
		daoAnagrafica1.setCounterComponent(txtCodice);
		// Focus goes to the code when searching and to the subject when editing.
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(txtSogg);
		daoAnagrafica1.setIdSearch("TRIBUTI");
		// The interface needs every handler. Only the before-save event does any work.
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

		JPanel pnlTesta = new JPanel();
		// Each inner array is one grid row of components, and dim gives a width in pixels. Fields
		// created inline with campo are bound to their columns but not kept in fields.
		griglia(pnlTesta, new JComponent[][] {
			{ new JLabel("Codice"), dim(txtCodice, 90) },
			{ new JLabel("Soggetto"), dim(txtSogg, 80), lblSogg },
			{ new JLabel("Num. documento"), dim(campo("TB_NUMDOC", "TEXT"), 110), new JLabel("/"), dim(campo("TB_SERIEDOC", "TEXT"), 50),
				new JLabel("Del"), dim(campo("TB_DATDOC", "DATE"), 100) },
			{ new JLabel("Esercizio"), dim(txtEsercizio, 60), lblEsercizio },
			{ new JLabel("N. registraz."), dim(campo("TB_NUMREG", "NUMERIC"), 90), new JLabel("Del"), dim(campo("TB_DATREG", "DATE"), 100) },
			{ new JLabel("Importi non soggetti"), dim(campo("TB_IMPNOSOGG", "AMOUNT"), 120) } });

		// A row cannot be confirmed without a tax type. The message is shown when it is empty.
		txtTipoTrib = ricerca("TBC_CODTRIBUTO", "TRIBUTI_TIPI", lblTipoTrib);
		txtTipoTrib.setObligatory(true);
		txtTipoTrib.setObligatoryMessage("Impostare il tipo tributo");
		txtImponib = campo("TBC_IMPONIB", "AMOUNT");
		txtCodIva = ricerca("TBC_CODIVA", "COD_IVA", lblCodIva);
		txtImposta = campo("TBC_IMPOSTA", "AMOUNT");
		// Stores "S" when ticked and "N" when not.
		chkVersato = new DaoCheckbox();
		chkVersato.setDataType("TEXT");
		chkVersato.setDbFieldName("TBC_VERSATO");
		chkVersato.setText("Versato");
		chkVersato.setValueSelected("S");
		chkVersato.setValueUnselected("N");
		DaoButton cmdSalva = new DaoButton();
		cmdSalva.setText("Conferma riga");
		// Not focusable, so clicking it leaves focus in the row editors while the current row is
		// saved.
		cmdSalva.setFocusable(false);
		cmdSalva.addActionListener(evt -> daoChild1.saveCurrentRow());
		daoChild1.setDividerLocation(150);
		// The row editor that starts a row.
		daoChild1.setFirstComponentRow(txtTipoTrib);
		griglia(daoChild1.getContentPane(), new JComponent[][] {
			{ new JLabel("Tipo tributo"), dim(txtTipoTrib, 100), lblTipoTrib },
			{ new JLabel("Imponibile"), dim(txtImponib, 120), new JLabel("Codice iva"), dim(txtCodIva, 50), lblCodIva },
			{ new JLabel("Imposta"), dim(txtImposta, 120), dim(chkVersato, 90), dim(cmdSalva, 130) } });

		// The header sits above the row grid inside the anagrafica panel, which in turn fills the
		// frame.
		JPanel contenuto = daoAnagrafica1.getContentPane();
		contenuto.setLayout(new BorderLayout());
		contenuto.add(pnlTesta, BorderLayout.NORTH);
		contenuto.add(daoChild1, BorderLayout.CENTER);

		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		setBounds(0, 0, 880, 560);
	}

	/**
	 * Ogni riga ha un proprio identificativo (la distinta tributi la collega con esso) e, se non
	 * indicato, risulta non versata, come le righe create dalla registrazione.
	 */
	private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
		// Visits every grid row, including rows created by the registration, before the record is
		// saved.
		for (int r = 0; r < daoChild1.getRowCount(); r++) {
			Hashtable<String, Object> riga = daoChild1.getRow(r);
			// Only the missing values go into valori. For a row that already has both, setRow
			// receives an empty table.
			Hashtable<String, Object> valori = new Hashtable<String, Object>();
			// A null or blank identifier gets an 18-character alphanumeric id. An existing id is
			// kept, so links from a payment list to the row stay valid.
			if (DaoString.getNotNullString(riga.get("TBC_UIDRIGA")).trim().length() == 0)
				valori.put("TBC_UIDRIGA", DaoString.getAlfaNumUid(18));
			// A null or blank flag becomes "N", as when the checkbox is unticked.
			if (DaoString.getNotNullString(riga.get("TBC_VERSATO")).trim().length() == 0)
				valori.put("TBC_VERSATO", "N");
			daoChild1.setRow(r, valori);
		}
	}
}

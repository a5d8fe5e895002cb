/*
 * Maintains the chart of accounts in table PDC through a multi-level record editor
 * (DaoAnagraficaML) whose key is the six level columns. The editor loads, saves and deletes
 * records, and calls back into this frame through a listener. Before a save, the frame rejects an
 * account whose negative-balance account is the account itself. Before a delete, it counts
 * PRI_NOTA_C rows for the account and cancels if any exist. For a loaded account it opens the
 * ledger zoom BaZoMastrini, and for a loaded bank-type account it reads and writes the account's
 * BANCHE_AZI row through a confirmation mask.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.zoom.BaZoMastrini;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoAnagraficaML;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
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
import it.dao.data.DaoDataML;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 * Piano dei conti (tabella PDC): archivio a piu' livelli (fino a 6, PC_LIV1..PC_LIV6); il codice
 * del conto e' l'unione dei livelli separati da punto (es. 01.02.003). Un conto che ha livelli
 * inferiori e' un nodo (mastro), quelli senza livelli inferiori sono i sottoconti usati nelle
 * registrazioni. Dal conto si apre il mastrino.
 */
public class BaAnPdc extends JInternalFrame implements DaoAnagraficaInterface {

	private static final long serialVersionUID = 1L;

	public BaAnPdc() {
		// Passes a null start key, so the constructor skips setStartKeyValue and the form opens
		// with no record loaded.
		this(null);
	}

	/**
	 * @param startvalue chiave del conto da caricare all'apertura (PC_LIV1..PC_LIV6), puo' essere null
	 */
	public BaAnPdc(Hashtable<String, Object> startvalue) {
		// initComponents must run first, because it creates daoAnagraficaML1, which the lines
		// below configure.
		initComponents();
		DaoDataML dd = new DaoDataML();
		dd.setTable("PDC");
		// The key is all six level columns in order; codiceCorrente joins the level fields back
		// together in the same order.
		dd.setPrimaryKeyFld(new String[] { "PC_LIV1", "PC_LIV2", "PC_LIV3", "PC_LIV4", "PC_LIV5", "PC_LIV6" });
		// These calls name the columns the multi-level data object uses for the setup filter, the
		// node flag, the joined code, the description and the level.
		dd.setSetupFilterField("PC_FILTER");
		dd.setFlagNodeField("PC_NODO");
		dd.setCodeField("PC_CODICE");
		dd.setDescriptionField("PC_DESCR");
		dd.setLevelField("PC_LIVELLO");
		daoAnagraficaML1.setDaoData(dd);
		if (startvalue != null) {
			// The start key is set only when one is given; with null the editor starts empty.
			daoAnagraficaML1.setStartKeyValue(startvalue);
		}
	}

	@Override
	public DaoAnagrafica getDaoAnagrafica() {
		return daoAnagraficaML1;
	}

	/**
	 * Builds every component, the editor listener and the layout. The six level fields, their
	 * decode labels and their captions are created in parallel arrays, so one loop can configure
	 * them and one loop can lay them out by index i. The field at index i maps to column
	 * PC_LIV(i+1).
	 */
	private void initComponents() {
		daoAnagraficaML1 = new DaoAnagraficaML();
		// The arrays have six slots to match the six key columns set in the constructor. All three
		// must keep the same length, because the loops below index them together.
		txtLiv = new DaoEdit[6];
		lblLiv = new DaoLabel[6];
		JLabel[] etichetteLiv = new JLabel[6];
		for (int i = 0; i < 6; i++) {
			txtLiv[i] = new DaoEdit();
			lblLiv[i] = new DaoLabel();
			etichetteLiv[i] = new JLabel();
		}
		jLabel7 = new JLabel();
		txtCodice = new DaoEdit();
		jLabel8 = new JLabel();
		txtDescr = new DaoEdit();
		jLabel9 = new JLabel();
		cmbTipo = new DaoCombobox();
		jLabel10 = new JLabel();
		cmbSezione = new DaoCombobox();
		jLabel11 = new JLabel();
		txtContoNeg = new DaoEdit();
		lblContoNeg = new DaoLabel();
		jLabel12 = new JLabel();
		txtContoRegCas = new DaoEdit();
		lblContoRegCas = new DaoLabel();
		jLabel13 = new JLabel();
		txtRiclass = new DaoEdit();
		jLabel14 = new JLabel();
		txtRiclass2 = new DaoEdit();
		jLabel15 = new JLabel();
		txtTributo = new DaoEdit();
		lblTributo = new DaoLabel();
		jLabel16 = new JLabel();
		txtCodExt = new DaoEdit();
		jLabel17 = new JLabel();
		txtShortCode = new DaoEdit();
		jLabel18 = new JLabel();
		txtCustom1 = new DaoEdit();
		txtCustom2 = new DaoEdit();
		txtCustom3 = new DaoEdit();
		chkDtCompEc = new DaoCheckbox();
		chkBilSint = new DaoCheckbox();
		cmdMastrino = new JButton();
		cmdDatiBanca = new JButton();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		daoAnagraficaML1.setContainerTitle("Piano dei conti");
		// Focus goes to the first level field when searching and to the description when editing.
		daoAnagraficaML1.setFocusFirstInterroga(txtLiv[0]);
		daoAnagraficaML1.setFocusFirstVaria(txtDescr);
		daoAnagraficaML1.setIdSearch("PDC");
		// Only four events do anything: after add (defaults), before print (opens the print
		// dialog), before delete and before save (checks that can cancel). The other handlers are
		// empty.
		daoAnagraficaML1.addDaoListener(new DaoAnagraficaEventListener() {
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
			}

			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
				daoAnagraficaML1DaoEventAfterRecAdd(evt);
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
				// Opens the print dialog by class name on the main frame's desktop; the dialog
				// class is resolved only at run time.
				DaoLaunchClass.launchGenericWindowClass(daoAnagraficaML1.getMainFrame(), daoAnagraficaML1.getMainFrame().getDesktopPane(), "it.dao.atlantis.base.dialog.BaMkStpPdc");
			}

			public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
				daoAnagraficaML1DaoEventBeforeRecDelete(evt);
			}

			public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
			}

			public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
				daoAnagraficaML1DaoEventBeforeRecSave(evt);
			}

			public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
			}

			public void daoEventLoad(DaoAnagEventLoad evt) {
			}

			public void daoEventUnload(DaoAnagEventUnload evt) {
			}
		});

		// Each level field is text, is bound to PC_LIV1..PC_LIV6, and decodes into the label at
		// the same index.
		for (int i = 0; i < 6; i++) {
			etichetteLiv[i].setText("Livello " + (i + 1));
			txtLiv[i].setDataType("TEXT");
			txtLiv[i].setDbFieldName("PC_LIV" + (i + 1));
			txtLiv[i].setLinkComponent(new JComponent[] { lblLiv[i] });
			txtLiv[i].setMultiLevelField(true);
		}
		// Only the first level is obligatory, so an account code may use fewer than six levels.
		txtLiv[0].setObligatory(true);
		txtLiv[0].setObligatoryMessage("Impostare il codice del primo livello");

		jLabel7.setText("Codice conto");
		txtCodice.setDataType("TEXT");
		txtCodice.setDbFieldName("PC_CODICE");
		// Locked, so the user edits the levels rather than this column.
		txtCodice.setLocked(true);

		jLabel8.setText("Descrizione");
		txtDescr.setDataType("TEXT");
		txtDescr.setDbFieldName("PC_DESCR");
		txtDescr.setObligatory(true);
		txtDescr.setObligatoryMessage("Impostare la descrizione del conto");

		jLabel9.setText("Tipo conto");
		cmbTipo.setDbFieldName("PC_TIPO");
		cmbTipo.setListData(new String[] { "Generico", "Clienti", "Fornitori", "Banca / cassa", "IVA", "Ammortamento", "Magazzino" });
		// The two arrays pair by index: Generico stores "", Clienti "C", Fornitori "F", Banca /
		// cassa "B", IVA "I", Ammortamento "M", Magazzino "V". The "B" value is what enables the
		// bank-data button.
		cmbTipo.setListValue(new String[] { "", "C", "F", "B", "I", "M", "V" });

		jLabel10.setText("Sezione bilancio");
		cmbSezione.setDbFieldName("PC_SEZIONE");
		cmbSezione.setListData(new String[] { "Attivita'", "Passivita'", "Costi", "Ricavi", "Conti d'ordine" });
		// Same index pairing: Attivita' stores "A", Passivita' "P", Costi "C", Ricavi "R", Conti
		// d'ordine "O". A new account starts at "A".
		cmbSezione.setListValue(new String[] { "A", "P", "C", "R", "O" });

		jLabel11.setText("Conto per saldo negativo");
		txtContoNeg.setDbFieldName("PC_CODPDC_NEG");
		// Search and decode use the PDC_SOTCONT queries, the same pair used by the cash-basis
		// account field below.
		txtContoNeg.setIdSearch("PDC_SOTCONT");
		txtContoNeg.setLinkComponent(new JComponent[] { lblContoNeg });
		txtContoNeg.setLinkQueryId("PDC_SOTCONT_DEC");

		jLabel12.setText("Conto regime di cassa");
		txtContoRegCas.setDbFieldName("PC_CODPDC_REGCAS");
		txtContoRegCas.setIdSearch("PDC_SOTCONT");
		txtContoRegCas.setLinkComponent(new JComponent[] { lblContoRegCas });
		txtContoRegCas.setLinkQueryId("PDC_SOTCONT_DEC");

		jLabel13.setText("Voce riclassificazione");
		txtRiclass.setDbFieldName("PC_CODRICLASS");
		txtRiclass.setIdSearch("RICLASS_BILANCIO");
		jLabel14.setText("Voce riclassificazione 2");
		txtRiclass2.setDbFieldName("PC_CODRICLASS2");
		txtRiclass2.setIdSearch("RICLASS_BILANCIO");

		jLabel15.setText("Tipo tributo");
		txtTributo.setDbFieldName("PC_CODTRIBUTO");
		txtTributo.setIdSearch("TRIBUTI_TIPI");
		txtTributo.setLinkComponent(new JComponent[] { lblTributo });
		txtTributo.setLinkQueryId("TRIBUTI_TIPI_DEC");

		jLabel16.setText("Codice esterno");
		txtCodExt.setDbFieldName("PC_CODEXT");
		jLabel17.setText("Codice breve");
		txtShortCode.setDbFieldName("PC_SHORTCODE");
		jLabel18.setText("Codici personalizzati");
		txtCustom1.setDbFieldName("PC_CUSTOM1");
		txtCustom2.setDbFieldName("PC_CUSTOM2");
		txtCustom3.setDbFieldName("PC_CUSTOM3");

		chkDtCompEc.setDbFieldName("PC_RICDTCOMPEC");
		chkDtCompEc.setText("Richiedi date competenza economica");
		// Stores "S" when ticked and "N" when not; a new account starts at "N".
		chkDtCompEc.setValueSelected("S");
		chkDtCompEc.setValueUnselected("N");

		chkBilSint.setDbFieldName("PC_STPBILSINT");
		chkBilSint.setText("Stampa in bilancio sintetico");
		// Stores "S" or "N"; a new account starts at "S".
		chkBilSint.setValueSelected("S");
		chkBilSint.setValueUnselected("N");

		cmdMastrino.setText("Mastrino");
		cmdMastrino.setToolTipText("Movimenti contabili del conto nell'esercizio corrente");
		// Not focusable, so clicking the button does not take keyboard focus away from the field
		// being edited.
		cmdMastrino.setFocusable(false);
		cmdMastrino.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmdMastrinoActionPerformed(evt);
			}
		});

		cmdDatiBanca.setText("Dati banca");
		cmdDatiBanca.setToolTipText("Coordinate bancarie del conto banca (ABI, CAB, IBAN, SIA, CUC)");
		cmdDatiBanca.setFocusable(false);
		cmdDatiBanca.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmdDatiBancaActionPerformed(evt);
			}
		});

		// The layout is built on the editor's content pane, not on the frame. Horizontally there
		// are two parallel columns, captions and fields, side by side. Vertically there is one
		// sequential group of baseline rows. riga appends one row to all three groups.
		GroupLayout layout = new GroupLayout(daoAnagraficaML1.getContentPane());
		daoAnagraficaML1.getContentPane().setLayout(layout);
		GroupLayout.ParallelGroup colEtichette = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.ParallelGroup colCampi = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.SequentialGroup righe = layout.createSequentialGroup().addContainerGap();
		for (int i = 0; i < 6; i++) {
			// Level fields are 60 wide, with their decode label after them.
			riga(layout, colEtichette, colCampi, righe, etichetteLiv[i], txtLiv[i], 60, lblLiv[i]);
		}
		riga(layout, colEtichette, colCampi, righe, jLabel7, txtCodice, 160, null);
		riga(layout, colEtichette, colCampi, righe, jLabel8, txtDescr, 420, null);
		riga(layout, colEtichette, colCampi, righe, jLabel9, cmbTipo, 200, null);
		riga(layout, colEtichette, colCampi, righe, jLabel10, cmbSezione, 200, null);
		riga(layout, colEtichette, colCampi, righe, jLabel11, txtContoNeg, 120, lblContoNeg);
		riga(layout, colEtichette, colCampi, righe, jLabel12, txtContoRegCas, 120, lblContoRegCas);
		riga(layout, colEtichette, colCampi, righe, jLabel13, txtRiclass, 120, null);
		riga(layout, colEtichette, colCampi, righe, jLabel14, txtRiclass2, 120, null);
		riga(layout, colEtichette, colCampi, righe, jLabel15, txtTributo, 120, lblTributo);
		riga(layout, colEtichette, colCampi, righe, jLabel16, txtCodExt, 160, null);
		riga(layout, colEtichette, colCampi, righe, jLabel17, txtShortCode, 160, null);
		// The three custom codes share one row, so they are added here by hand rather than through
		// riga, which takes a single field.
		colCampi.addGroup(layout.createSequentialGroup()
				.addComponent(txtCustom1, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(txtCustom2, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(txtCustom3, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE));
		colEtichette.addComponent(jLabel18);
		righe.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(jLabel18)
				.addComponent(txtCustom1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(txtCustom2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(txtCustom3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED);
		// The last row holds the two checkboxes, then a gap that can stretch and push the two
		// buttons to the right edge.
		colCampi.addGroup(layout.createSequentialGroup()
				.addComponent(chkDtCompEc)
				.addGap(18, 18, 18)
				.addComponent(chkBilSint)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(cmdDatiBanca)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(cmdMastrino));
		// The closing container gap may grow without limit, so any extra height goes below the
		// rows.
		righe.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(chkDtCompEc)
				.addComponent(chkBilSint)
				.addComponent(cmdDatiBanca)
				.addComponent(cmdMastrino))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
		layout.setHorizontalGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(colEtichette)
				.addGap(18, 18, 18)
				.addGroup(colCampi)
				.addContainerGap());
		layout.setVerticalGroup(righe);

		// The editor fills the frame's centre; 720 by 640 is only the initial size.
		getContentPane().add(daoAnagraficaML1, BorderLayout.CENTER);
		setBounds(0, 0, 720, 640);
	}

	/** Una riga del modulo: etichetta, campo della larghezza indicata e, se c'e', la descrizione. */
	private static void riga(GroupLayout layout, GroupLayout.ParallelGroup colEtichette, GroupLayout.ParallelGroup colCampi,
			GroupLayout.SequentialGroup righe, JLabel etichetta, JComponent campo, int larghezza, JComponent descrizione) {
		// Each caption goes into the caption column and each field group into the field column.
		// Captions and fields therefore line up only if riga is called once per row, in row order.
		colEtichette.addComponent(etichetta);
		// Horizontally the field has a fixed width of larghezza; an optional description follows,
		// starting at 280 and free to grow.
		GroupLayout.SequentialGroup h = layout.createSequentialGroup()
				.addComponent(campo, GroupLayout.PREFERRED_SIZE, larghezza, GroupLayout.PREFERRED_SIZE);
		// Vertically the caption, the field and the description share a baseline, and a related
		// gap separates the row from the next one.
		GroupLayout.ParallelGroup v = layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(etichetta)
				.addComponent(campo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
		if (descrizione != null) {
			h.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(descrizione, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE);
			v.addComponent(descrizione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
		}
		colCampi.addGroup(h);
		righe.addGroup(v).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
	}

	/** Un conto nuovo e' generico, di stato patrimoniale attivo. */
	private void daoAnagraficaML1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
		// These are stored values: "" is the Generico type and "A" is Attivita'.
		cmbTipo.setValue("");
		cmbSezione.setValue("A");
		chkDtCompEc.setValue("N");
		chkBilSint.setValue("S");
	}

	/** Il conto per il saldo negativo deve essere un altro conto. */
	private void daoAnagraficaML1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
		// Uses the code rebuilt from the levels; levels 01, 02 and 003 give "01.02.003". With no
		// level set the code is "", and the length test skips the check, so an empty
		// negative-balance field never matches.
		String codice = codiceCorrente();
		if (txtContoNeg.getString().trim().equals(codice) && codice.length() > 0) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Il conto per il saldo negativo deve essere diverso dal conto stesso", 1, false, true);
			// Shows the message, then marks the event cancelled so the save does not go on.
			evt.setCancelEvent(true);
		}
	}

	/** Un conto usato nelle registrazioni contabili non si elimina. */
	private void daoAnagraficaML1DaoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
		String codice = codiceCorrente();
		// Counts PRI_NOTA_C rows for this setup filter whose PNC_CONTO equals the rebuilt code
		// exactly. A count above zero cancels the delete. Rows that use codes of other accounts
		// below this one are not counted.
		DaoQuery dq = new DaoQuery(daoAnagraficaML1.getConnection(), "SELECT COUNT(*) FROM PRI_NOTA_C WHERE PNC_FILTER = ? AND PNC_CONTO = ?");
		dq.addParameter(1, daoAnagraficaML1.getSetupFilter());
		dq.addParameter(2, codice);
		if (dq.getCountFromQuery() > 0) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Conto " + codice + " utilizzato in prima nota: impossibile eliminarlo", 1, false, true);
			evt.setCancelEvent(true);
		}
	}

	/** Il codice del conto dai livelli impostati (es. 01.02.003). */
	private String codiceCorrente() {
		// Walks the levels in order and stops at the first blank one, so anything filled after a
		// gap is ignored: levels "01", "", "05" give "01". Each part is trimmed, and a dot goes
		// only between parts.
		StringBuilder sb = new StringBuilder();
		for (DaoEdit liv : txtLiv) {
			String s = liv.getString().trim();
			if (s.length() == 0) {
				break;
			}
			if (sb.length() > 0) {
				sb.append('.');
			}
			sb.append(s);
		}
		return sb.toString();
	}

	private void cmdMastrinoActionPerformed(ActionEvent evt) {
		// The ledger needs a loaded record; without one, a message is shown and nothing opens.
		if (!daoAnagraficaML1.isRecordLoaded()) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Caricare un conto", 1, false, true);
			return;
		}
		// Passes the stored PC_CODICE value (not the rebuilt code) and an empty subject.
		showMastrino(txtCodice.getString().trim(), "");
	}

	/**
	 * Dati della banca dell'azienda (BANCHE_AZI) per il conto banca caricato: la maschera
	 * BaMkDatiBanca si apre con la riga del conto e, confermata, la riga e' salvata.
	 */
	private void cmdDatiBancaActionPerformed(ActionEvent evt) {
		// Requires a loaded record whose type is "B". getNotNullString turns a null combo value
		// into a string before the comparison.
		if (!daoAnagraficaML1.isRecordLoaded() || !"B".equals(DaoString.getNotNullString(cmbTipo.getValue()))) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Caricare un conto di tipo banca", 1, false, true);
			return;
		}
		String conto = txtCodice.getString().trim();
		// Reads the existing BANCHE_AZI row for this setup filter and account, if there is one;
		// the query is closed before the mask opens.
		DaoQuery dq = new DaoQuery(daoAnagraficaML1.getConnection(), "SELECT * FROM BANCHE_AZI WHERE BZ_FILTER = ? AND BZ_CODPDC = ?");
		dq.addParameter(1, daoAnagraficaML1.getSetupFilter());
		dq.addParameter(2, conto);
		Hashtable<String, Object> riga = dq.getRowHasHashtable();
		dq.close();
		// When no row is found, the mask gets an empty table, so it always receives a non-null
		// start value.
		Object frm = DaoLaunchClass.launchGenericWindowClass(daoAnagraficaML1.getMainFrame(), daoAnagraficaML1.getMainFrame().getDesktopPane(),
				"it.dao.atlantis.base.dialog.BaMkDatiBanca", riga != null ? riga : new Hashtable<String, Object>());
		DaoMask mask = DaoBeansUtil.getDaoMask(frm);
		// If getDaoMask returns null or the mask was not confirmed, nothing is written.
		if (mask == null || !mask.isConfirmed()) {
			return;
		}
		// The write uses the setup filter and the account as the key, and every value returned by
		// the mask becomes a VARCHAR field. A false result only shows a message.
		DaoQueryDML dml = new DaoQueryDML(daoAnagraficaML1.getConnection(), "BANCHE_AZI");
		dml.addKey(new KeyValue("BZ_FILTER", Types.VARCHAR, daoAnagraficaML1.getSetupFilter()));
		dml.addKey(new KeyValue("BZ_CODPDC", Types.VARCHAR, conto));
		for (Map.Entry<String, Object> e : mask.getFieldValue().entrySet()) {
			dml.addField(new FieldValue(e.getKey(), Types.VARCHAR, e.getValue()));
		}
		if (!dml.executeUpdate(true)) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Dati banca del conto " + conto + " non salvati", 2, false, true);
		}
	}

	/**
	 * Apre il mastrino del conto (e del soggetto, se indicato) nell'esercizio corrente.
	 */
	public static BaZoMastrini showMastrino(String conto, String soggetto) {
		// Passes null for the year and both dates, so the current year and its start and end dates
		// are used.
		return showMastrino(conto, soggetto, null, null, null);
	}

	/**
	 * Apre il mastrino del conto (e del soggetto, se indicato). Con l'esercizio vuoto non si
	 * filtra per esercizio; le date mancanti sono quelle dell'esercizio (indicato o corrente).
	 * @param conto codice del conto
	 * @param soggetto codice del soggetto ("" tutti)
	 * @param esercizio esercizio (null: quello corrente; "": tutti)
	 * @param dtIni data iniziale (null: inizio dell'esercizio)
	 * @param dtFin data finale (null: fine dell'esercizio)
	 */
	public static BaZoMastrini showMastrino(String conto, String soggetto, String esercizio, Date dtIni, Date dtFin) {
		// Casts the registered main frame to Main to read the current year and its dates; the cast
		// fails if that frame is not a Main.
		Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();
		String ese = esercizio;
		// Only null means the current year; "" is kept as it is and later stored as an empty
		// ESERCIZIO.
		if (ese == null) {
			ese = mn.getEsercizio();
		}
		Date ini = dtIni;
		Date fin = dtFin;
		// The year's dates are looked up only when at least one date is missing; a date that was
		// passed in is never replaced.
		if (ini == null || fin == null) {
			Date eseIni = mn.getDtIniEsercizio();
			Date eseFin = mn.getDtFinEsercizio();
			// Another year's dates come from BaEnEsercizio (ES_DTINI, ES_DTFIN). For an empty
			// year, the current year, or a year that does not exist, the current year's dates
			// stay. The empty test also keeps ese.equals from running on null.
			if (!DaoString.getNotNullString(ese).trim().equals("") && !ese.equals(mn.getEsercizio())) {
				BaEnEsercizio enEse = new BaEnEsercizio(ese);
				if (enEse.Exists()) {
					eseIni = enEse.GetFieldDate("ES_DTINI");
					eseFin = enEse.GetFieldDate("ES_DTFIN");
				}
			}
			ini = ini == null ? eseIni : ini;
			fin = fin == null ? eseFin : fin;
		}
		Hashtable<String, Object> value = new Hashtable<String, Object>();
		value.put("CONTO", DaoString.getNotNullString(conto).trim());
		value.put("SOGGETTO", DaoString.getNotNullString(soggetto).trim());
		value.put("ESERCIZIO", DaoString.getNotNullString(ese).trim());
		// Hashtable rejects null values, so a missing date leaves its key out instead of storing
		// null.
		if (ini != null) {
			value.put("DT_INI", ini);
		}
		if (fin != null) {
			value.put("DT_FIN", fin);
		}
		// Fixed selection values for the zoom; none of them comes from an argument.
		value.put("TIPOREG", "");
		value.put("TIPMERCE", "");
		value.put("CAUSALE", "");
		value.put("STATO_CHECK", "-");
		value.put("DTCOMP", "N");
		value.put("ORDINAMENTO", "R");
		// Only the two dates carry a SQL type, marking them as DATE for the zoom.
		Hashtable<String, Integer> tipi = new Hashtable<String, Integer>();
		tipi.put("DT_INI", Types.DATE);
		tipi.put("DT_FIN", Types.DATE);

		BaZoMastrini zoom = new BaZoMastrini();
		zoom.setSelectionMaskValue(value);
		zoom.setSelectionMaskType(tipi);
		// Hides the selection mask; the values set above are used as they are.
		zoom.setSelectionMaskVisible(false);
		// The zoom is added to the main frame's desktop, shown, and returned so the caller can
		// keep working with it.
		mn.getDesktopPane().add(zoom);
		zoom.setVisible(true);
		return zoom;
	}

	private DaoAnagraficaML daoAnagraficaML1;
	/**
	 * The level field at index i is bound to PC_LIV(i+1), and lblLiv holds its decode label at the
	 * same index.
	 */
	private DaoEdit[] txtLiv;
	private DaoLabel[] lblLiv;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel16;
	private JLabel jLabel17;
	private JLabel jLabel18;
	private DaoEdit txtCodice;
	private DaoEdit txtDescr;
	private DaoCombobox cmbTipo;
	private DaoCombobox cmbSezione;
	private DaoEdit txtContoNeg;
	private DaoLabel lblContoNeg;
	private DaoEdit txtContoRegCas;
	private DaoLabel lblContoRegCas;
	private DaoEdit txtRiclass;
	private DaoEdit txtRiclass2;
	private DaoEdit txtTributo;
	private DaoLabel lblTributo;
	private DaoEdit txtCodExt;
	private DaoEdit txtShortCode;
	private DaoEdit txtCustom1;
	private DaoEdit txtCustom2;
	private DaoEdit txtCustom3;
	private DaoCheckbox chkDtCompEc;
	private DaoCheckbox chkBilSint;
	private JButton cmdMastrino;
	private JButton cmdDatiBanca;
}

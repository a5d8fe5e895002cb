/*
 * Internal frame for selecting articles, with a filter tab and a result list tab inside a DaoMask.
 * refreshLista commits pending edits, then runs processa. processa builds a MaPrSelArt on the
 * mask's connection, feeds it the getSelections map, loads the result into the shared table model
 * and stores it in p_data. The list tab refreshes itself when opened while the model is empty. On
 * confirmation, elabora records the chosen rows, or rebuilds the list if none are chosen, then
 * calls the caller back. The caller can then read getData and getTableSelection.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.maga.proc.MaPrSelArt;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoList;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Selezione articoli: i filtri (codice/descrizione, codice a barre, intervallo di codici, gruppo
 * merceologico, marca, stagione, fornitore, stato, giacenza per deposito) producono con
 * {@link MaPrSelArt} l'elenco degli articoli e delle loro varianti (CODICE, PCODE, DESCR,
 * VAR1..VAR4, UM, DESCV1..DESCV4). Con "Seleziona" la maschera passa al chiamante (callBack
 * "ok") l'elenco completo ({@link #getData}) e le righe scelte ({@link #getTableSelection}); i
 * filtri si leggono e si impostano con {@link #getSelections} / {@link #setSelections}.
 */
public class MaMkSelArt extends JInternalFrame {

	/**
	 * Index of "Lista articoli", the second tab added; "Selezione" is index 0.
	 */
	private static final int TAB_LIST = 1;

	/**
	 * Starts as an empty list and is replaced by every processa run, whether from refresh or
	 * confirmation.
	 */
	private DaoList p_data = new DaoList();
	/**
	 * Empty until elabora runs, so a caller reading it before confirmation gets a zero-length
	 * array.
	 */
	private int[] p_selectedRows = new int[0];
	/**
	 * Final; a null value means there is no caller, which hides the "Seleziona" button.
	 */
	private final DaoCallbackInterface p_mainClass;
	/**
	 * A single model shared by every refresh: setData swaps the rows, and the tab listener tests
	 * its row count to decide whether to reload.
	 */
	private final DaoVectorTableModel p_modelArt = new DaoVectorTableModel();

	private DaoMask daoMask1;
	private DaoTabbedPane daoTabbedPane1;
	private DaoTable tblArt;
	private DaoEdit txtCodDescArt;
	private DaoEdit txtCodBar;
	private DaoEdit txtCodIni;
	private DaoEdit txtCodFin;
	private DaoEdit txtCodGrp;
	private DaoLabel lblCodGrp;
	private DaoEdit txtCodMarca;
	private DaoLabel lblCodMarca;
	private DaoEdit txtCodStag;
	private DaoLabel lblCodStag;
	private DaoEdit txtCodForn;
	private DaoLabel lblCodForn;
	private DaoCombobox cmbObsoleto;
	private DaoCombobox cmbEliminato;
	private DaoCombobox cmbDescrittivo;
	private DaoEdit txtCodDep;
	private DaoLabel lblCodDep;
	private DaoCombobox cmbGiacenza;

	public MaMkSelArt() {
		this(null);
	}

	/** mainClass riceve callBack(this, "ok") alla conferma; senza chiamante "Seleziona" non c'e'. */
	public MaMkSelArt(DaoCallbackInterface mainClass) {
		// Components are built first because the code below uses daoMask1.
		initComponents();
		p_mainClass = mainClass;
		if (mainClass == null) {
			daoMask1.getOkButton().setVisible(false);
		}
		// "Aggiorna" reruns the filters on demand, without confirming the mask.
		JButton but = new JButton("Aggiorna");
		but.setToolTipText("Aggiorna lista articoli");
		but.addActionListener(e -> refreshLista());
		daoMask1.addButton(but, true);
	}

	/** L'elenco prodotto dall'ultima elaborazione (tutti gli articoli filtrati). */
	public DaoList getData() {
		// Returns the field itself, the list from the latest processa call.
		return p_data;
	}

	/** Righe scelte nella lista alla conferma (vuoto se nessuna o se la maschera non e' confermata). */
	public int[] getTableSelection() {
		// Returns the stored array itself, captured at confirmation.
		return p_selectedRows;
	}

	/** I filtri impostati, per nome (quelli letti da MaPrSelArt). */
	public HashMap<String, Object> getSelections() {
		HashMap<String, Object> result = new HashMap<String, Object>();
		// Walks every component registered in the mask and keys each value by its database field
		// name. Components with a null or empty name are skipped.
		int nComp = daoMask1.getNumDaoComponent();
		for (int z = 0; z < nComp; z++) {
			JComponent comp = daoMask1.getDaoComponent(z);
			String fldName = DaoClassInfo.getDbFieldName(comp);
			if (!DaoString.getNotNullString(fldName).equals("")) {
				result.put(fldName, DaoClassInfo.getDbFieldValue(comp));
			}
		}
		// un filtro per marca, stagione o fornitore si applica quando il codice e' indicato
		result.put("F_CODMARCA", txtCodMarca.getString().trim().isEmpty() ? "N" : "S");
		result.put("F_CODSTAGIONE", txtCodStag.getString().trim().isEmpty() ? "N" : "S");
		result.put("F_CODFORN", txtCodForn.getString().trim().isEmpty() ? "N" : "S");
		return result;
	}

	/** Imposta i filtri (chiavi come in getSelections); le chiavi senza campo sono ignorate. */
	public void setSelections(HashMap<String, Object> map) {
		// A null map is a no-op.
		if (map == null) {
			return;
		}
		Iterator<String> it1 = map.keySet().iterator();
		while (it1.hasNext()) {
			String k = it1.next();
			// Looks up the field by its name. The F_ flags added by getSelections match none of
			// the names declared here, so they are skipped.
			JComponent comp = daoMask1.getDaoComponent(k);
			if (comp != null) {
				DaoClassInfo.setDbFieldValue(comp, map.get(k));
				// After the value is set, the link is run so decode labels such as the group or
				// brand description show the text for the new code.
				DaoClassInfo.executeLink(comp, false);
			}
		}
	}

	private DaoList processa() {
		// A new processor is built for each call, on the mask's connection and with its setup
		// filter.
		MaPrSelArt sel = new MaPrSelArt(daoMask1.getConnection(), daoMask1.getSetupFilter());
		DaoList dl = sel.process(getSelections());
		// The rows, column names and model are set again on every run. The twelve names match the
		// column order listed in the class comment.
		p_modelArt.setData(dl);
		p_modelArt.setColumnsName(new String[] { "Codice", "Cod. produttore", "Descrizione", "Var. 1", "Var. 2", "Var. 3", "Var. 4", "UM",
				"Descr. var. 1", "Descr. var. 2", "Descr. var. 3", "Descr. var. 4" });
		tblArt.setModel(p_modelArt);
		// Widths are set after setModel so they apply to the columns of the model just installed:
		// Codice is 120 and Descrizione is 320.
		tblArt.getColumnModel().getColumn(0).setPreferredWidth(120);
		tblArt.getColumnModel().getColumn(2).setPreferredWidth(320);
		return dl;
	}

	private void refreshLista() {
		// Commits the value still being typed, so getSelections reads it rather than the last
		// committed one.
		daoMask1.commitDaoEdit();
		// Processing is queued on the event thread. The list tab is then selected so the user sees
		// the result, even if the list is empty.
		SwingUtilities.invokeLater(() -> {
			p_data = processa();
			daoTabbedPane1.setSelectedIndex(TAB_LIST);
		});
	}

	/** Conferma: righe scelte nella lista mostrata; senza righe scelte l'elenco e' rielaborato con i filtri correnti. */
	private void elabora() {
		// Indices of the rows selected in the list as currently shown, taken before any rebuild.
		p_selectedRows = tblArt.getSelectedRows();
		// With nothing selected, the list is rebuilt from the current filters, so getData matches
		// them while the selection stays empty.
		if (p_selectedRows.length == 0) {
			p_data = processa();
		}
		// Guarded, because the no-argument constructor leaves the caller null.
		if (p_mainClass != null) {
			p_mainClass.callBack(this, "ok");
		}
	}

	private void initComponents() {
		daoMask1 = new DaoMask();
		daoTabbedPane1 = new DaoTabbedPane();
		tblArt = new DaoTable();
		txtCodDescArt = new DaoEdit();
		txtCodBar = new DaoEdit();
		txtCodIni = new DaoEdit();
		txtCodFin = new DaoEdit();
		txtCodGrp = new DaoEdit();
		lblCodGrp = new DaoLabel();
		txtCodMarca = new DaoEdit();
		lblCodMarca = new DaoLabel();
		txtCodStag = new DaoEdit();
		lblCodStag = new DaoLabel();
		txtCodForn = new DaoEdit();
		lblCodForn = new DaoLabel();
		cmbObsoleto = new DaoCombobox();
		cmbEliminato = new DaoCombobox();
		cmbDescrittivo = new DaoCombobox();
		txtCodDep = new DaoEdit();
		lblCodDep = new DaoLabel();
		cmbGiacenza = new DaoCombobox();

		setClosable(true);
		setResizable(true);
		setMaximizable(true);
		setTitle("Selezione articoli");

		daoMask1.setContainerTitle("Selezione articoli");
		// The OK button reads "Seleziona", and its after-OK event calls elabora.
		daoMask1.setCaptionOk("Seleziona");
		daoMask1.setShowSearchButton(true);
		daoMask1.addDaoListener(new DaoMaskEventListener() {
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
			}

			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
			}

			public void daoEventCancel(DaoMaskEventCancel evt) {
				dispose();
			}

			public void daoEventLoad(DaoMaskEventLoad evt) {
			}

			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
				elabora();
			}

			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
			}

			public void daoEventReady(DaoMaskEventReady evt) {
			}
		});

		txtCodDescArt.setDbFieldName("CODDES_ART");
		txtCodBar.setDbFieldName("CODBAR");
		txtCodIni.setDbFieldName("CODINI");
		txtCodIni.setIdSearch("ART_ANAG");
		txtCodFin.setDbFieldName("CODFIN");
		txtCodFin.setIdSearch("ART_ANAG");
		txtCodGrp.setDbFieldName("CODGRP");
		// Each lookup field pairs a search id for picking a code with a link query that fills its
		// DaoLabel. For example, a group code shows its description in lblCodGrp.
		txtCodGrp.setIdSearch("GRUPPI_MERC_ALL_ID");
		txtCodGrp.setLinkQueryId("GRUPPI_MERC_ALL_DEC");
		txtCodGrp.setLinkComponent(new JComponent[] { lblCodGrp });
		txtCodMarca.setDbFieldName("CODMARCA");
		txtCodMarca.setIdSearch("MARCHE");
		txtCodMarca.setLinkQueryId("MARCHE_DEC");
		txtCodMarca.setLinkComponent(new JComponent[] { lblCodMarca });
		txtCodStag.setDbFieldName("CODSTAG");
		txtCodStag.setIdSearch("STAGIONI");
		txtCodStag.setLinkQueryId("STAGIONI_DEC");
		txtCodStag.setLinkComponent(new JComponent[] { lblCodStag });
		txtCodForn.setDbFieldName("CODFORN");
		txtCodForn.setIdSearch("SOGGETTI_FOR");
		txtCodForn.setLinkQueryId("SOGGETTI_DEC");
		txtCodForn.setLinkComponent(new JComponent[] { lblCodForn });
		// "Tutti" maps to an empty value, "Si" to S and "No" to N.
		String[] siNo = { "Tutti", "Si", "No" };
		String[] siNoVal = { "", "S", "N" };
		cmbObsoleto.setDbFieldName("OBSOLETO");
		cmbObsoleto.setListData(siNo);
		cmbObsoleto.setListValue(siNoVal);
		cmbEliminato.setDbFieldName("ELIMINATO");
		cmbEliminato.setListData(new String[] { "Tutti", "Si", "No" });
		cmbEliminato.setListValue(siNoVal);
		cmbDescrittivo.setDbFieldName("TIPO_DESCR");
		cmbDescrittivo.setListData(new String[] { "Tutti", "Solo descrittivi", "Non descrittivi" });
		// Reuses the same values: "Solo descrittivi" sends S, "Non descrittivi" sends N, and
		// "Tutti" sends an empty value.
		cmbDescrittivo.setListValue(siNoVal);
		txtCodDep.setDbFieldName("CODDEP");
		txtCodDep.setIdSearch("DEPOSITI_ID");
		txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");
		txtCodDep.setLinkComponent(new JComponent[] { lblCodDep });
		cmbGiacenza.setDbFieldName("GIACENZA");
		cmbGiacenza.setListData(new String[] { "Tutti", "Giacenza positiva", "Giacenza nulla", "Giacenza negativa", "Giacenza non nulla" });
		// Values match the options by position: "Tutti" gives T, positive gives >, zero gives =,
		// negative gives <, and non-zero gives <>.
		cmbGiacenza.setListValue(new String[] { "T", ">", "=", "<", "<>" });

		JPanel pnlSel = new JPanel(new GridBagLayout());
		// Each row holds a caption, the input component, and a decode label or null.
		Object[][] righe = { { "Codice / descrizione", txtCodDescArt, null }, { "Codice a barre", txtCodBar, null },
				{ "Da articolo", txtCodIni, null }, { "A articolo", txtCodFin, null }, { "Gruppo merceologico", txtCodGrp, lblCodGrp },
				{ "Marca", txtCodMarca, lblCodMarca }, { "Stagione", txtCodStag, lblCodStag }, { "Fornitore", txtCodForn, lblCodForn },
				{ "Obsoleti", cmbObsoleto, null }, { "Eliminati", cmbEliminato, null }, { "Articoli descrittivi", cmbDescrittivo, null },
				{ "Deposito", txtCodDep, lblCodDep }, { "Giacenza nel deposito", cmbGiacenza, null } };
		// Same grid as the form rows: caption in column 0 and field in column 1 with weight 0.3. A
		// decode label, when present, goes in column 2 with weight 0.7.
		for (int r = 0; r < righe.length; r++) {
			GridBagConstraints g = new GridBagConstraints();
			g.gridx = 0;
			g.gridy = r;
			g.anchor = GridBagConstraints.WEST;
			g.insets = new Insets(3, 6, 3, 6);
			pnlSel.add(new JLabel((String) righe[r][0]), g);
			g.gridx = 1;
			g.fill = GridBagConstraints.HORIZONTAL;
			g.weightx = 0.3;
			pnlSel.add((JComponent) righe[r][1], g);
			if (righe[r][2] != null) {
				g.gridx = 2;
				g.weightx = 0.7;
				pnlSel.add((JComponent) righe[r][2], g);
			}
		}
		// An empty panel below the last row takes all spare height (weighty 1), which keeps the
		// filter rows packed at the top.
		GridBagConstraints fine = new GridBagConstraints();
		fine.gridy = righe.length;
		fine.weighty = 1;
		pnlSel.add(new JPanel(), fine);

		daoTabbedPane1.addTab("Selezione", pnlSel);
		daoTabbedPane1.addTab("Lista articoli", new JScrollPane(tblArt));
		// Opening the list tab while the model has no rows starts a refresh. The first visit
		// therefore loads with the current filters, but a list that already holds rows is not
		// reloaded.
		daoTabbedPane1.addChangeListener(e -> {
			if (daoTabbedPane1.getSelectedIndex() == TAB_LIST && p_modelArt.getRowCount() == 0) {
				refreshLista();
			}
		});
		daoMask1.getContentPane().setLayout(new BorderLayout());
		daoMask1.getContentPane().add(daoTabbedPane1, BorderLayout.CENTER);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(daoMask1, BorderLayout.CENTER);
		setSize(760, 560);
	}
}

/*
 * Builds the AIF report as a spreadsheet: one row per entry line of a fiscal year whose account is
 * of type 'B', optionally limited to one accounting causal code. The constructor lays out a
 * DaoMask with a year field and a causal field. The mask listener sends only Cancel and After-OK
 * to this class. After-OK joins each entry header with its client, its line, the chart of
 * accounts, the causal table and optional nation and bank data. It exports any rows to an xlsx
 * temp file, and then the frame is disposed whatever the outcome.
 */
package it.dao.atlantis.personal.aslem;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 * Prospetto AIF.
 */
public class PersMkProsepAif extends JInternalFrame {
	
	public PersMkProsepAif() {
		initComponents();
	}
	
	/**
	 * Cancel closes the frame without querying.
	 */
	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		dispose();
	}

	/**
	 * Reads the year, binds the company filter of the main frame as parameter 1 and the year as
	 * parameter 2, then exports or reports that nothing was found. The frame is disposed at the
	 * end in both cases.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		String esercizio = txtEserc.getString();
		// There is no DISTINCT here, so an entry with several type-'B' lines yields several rows,
		// one per line, each with its own PNC_IMPDAR. The INNER JOINs on client, line, account and
		// causal drop any entry that lacks one of them. The LEFT JOINs keep rows even when nation
		// or bank data is missing, leaving those columns null.
		String sql = "SELECT T.PNT_CAUSALE,"
				+ " CC.CC_DESCR,"
				+ " T.PNT_DATREG, "
				+ "       S.SO_COGNOME, "
				+ "       S.SO_NOME, "
				+ "       S.SO_DATANAS, "
				+ "       S.SO_COMUNENAS, "
				+ "       S.SO_PROVNAS, "
				+ "       NAS.NA_NOME, "
				+ "       S.SO_CODFISC, "
				+ "       S.SO_RAGSOC, "
				+ "       S.SO_INDIR, "
				+ "       S.SO_CAP, "
				+ "       S.SO_CITTA, "
				+ "       S.SO_PROV, "
				+ "       NA.NA_NOME, "
				+ "       S.SO_PIVACOE, "
				+ "       B.BZ_IBAN, "
				+ "       BA.BA_NOME, "
				+ "       BB.BC_AGENZIA, "
				+ " C.PNC_IMPDAR "
				+ " FROM PRI_NOTA_T T  "
				+ " INNER JOIN SOGGETTI S  "
				+ "         ON T.PNT_FILTER = S.SO_FILTER "
				+ "        AND T.CLIENTE = S.SO_CODICE "
				+ " INNER JOIN PRI_NOTA_C C "
				+ "         ON T.PNT_FILTER = C.PNC_FILTER "
				+ "        AND T.PNT_ESERCIZIO = C.PNC_ESERCIZIO "
				+ "        AND T.PNT_DATREG = C.PNC_DATREG " 
				+ "        AND T.PNT_NUMREG = C.PNC_NUMREG "
				+ " INNER JOIN PDC P "
				+ "         ON P.PC_FILTER = C.PNC_FILTER "
				+ "        AND P.PC_CODICE = C.PNC_CONTO "
				+ " INNER JOIN CAU_CONT CC "
				+ "         ON T.PNT_FILTER = CC.CC_FILTER "
				+ "        AND T.PNT_CAUSALE = CC.CC_CODICE "
				+ " LEFT JOIN NAZIONI NA "
				+ "         ON S.SO_FILTER = NA.NA_FILTER "
				+ "        AND S.SO_NAZIONE = NA.NA_CODICE "
				+ " LEFT JOIN NAZIONI NAS "
				+ "         ON S.SO_FILTER = NAS.NA_FILTER "
				+ "        AND S.SO_NAZIONENAS = NAS.NA_CODICE "
				+ " LEFT JOIN BANCHE_AZI B "
				+ "         ON B.BZ_FILTER = P.PC_FILTER "
				+ "        AND B.BZ_CODPDC = P.PC_CODICE "
				+ " LEFT JOIN BANCHE_ABI BA "
				+ "         ON B.BZ_FILTER = BA.BA_FILTER "
				+ "        AND B.BZ_CODABI = BA.BA_CODABI "
				+ " LEFT JOIN BANCHE_CAB BB "
				+ "         ON B.BZ_FILTER = BB.BC_FILTER "
				+ "        AND B.BZ_CODABI = BB.BC_CODABI "
				+ "        AND B.BZ_CODCAB = BB.BC_CODCAB "
				+ "WHERE T.PNT_FILTER = ? " 
				+ " AND "
				+ "  COALESCE(T.CLIENTE,'') <> '' "
				+ " AND "
				+ "  PNT_ESERCIZIO = ? "
				+ " AND " 
				+ "  P.PC_TIPO = 'B' "
				+ " [PAR:FILTRO_CAUSALE] "
				+ " ORDER BY T.PNT_DATREG ";
		// Filtra anche sulla causale?
		if (!txtCausale.getString().equals(""))sql = DaoString.replace(sql, "[PAR:FILTRO_CAUSALE]", " AND T.PNT_CAUSALE = ? ");
		else sql = DaoString.replace(sql, "[PAR:FILTRO_CAUSALE]", "");
		// A typed causal code, such as "ABC", turns the token into " AND T.PNT_CAUSALE = ? " and
		// is bound as the third placeholder. A blank field removes the token entirely.
		DaoQuery q = new DaoQuery(DaoSingletonObjectProvider.getJMainFrame().getConnection(), sql);
		q.addParameter(1, DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());
		q.addParameter(2, esercizio);
		q.addParameter(3, txtCausale.getString());
		DaoList dl = q.getDaoList();
		// With an empty result, no workbook is produced and only the "Nessun dato da elaborare."
		// message is shown.
		if (dl.size() > 0) {
			DaoExporter exp = new DaoExporter(dl);
			exp.setOpenAfterGeneration(true);
			// Headers are matched to columns by position: 21 names for the 21 SELECT columns.
			// "Nazione Nascita" pairs with NAS.NA_NOME, and "Nazione" pairs with NA.NA_NOME.
			// Adding or moving a column in the SQL needs the same change here.
			exp.setColumnsName(new String[] {
					"Causale",
					"Descr. Causale",
					"Data reg.",
					"Cognome",
					"Nome",
					"Data Nascita",
					"Luogo Nascita",
					"Prov. Nascita",
					"Nazione Nascita",
					"Cod. ISS/Fisc.",
					"Rag. sociale",
					"Indirizzo",
					"Cap",
					"Città",
					"Prov.",
					"Nazione",
					"COE/P.Iva",
					"Iban",
					"Nome Banca",
					"Agenzia",
					"Importo",
					});
			// The workbook is written to an xlsx temp file from the main frame. Because
			// setOpenAfterGeneration(true) was set above, it is opened once written.
			exp.export(DaoSingletonObjectProvider.getJMainFrame().getTempFile("xlsx"), 1, true, false);
			// The confirmation message repeats the company filter and year that were used for
			// parameters 1 and 2.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata. Ditta " + DaoSingletonObjectProvider.getJMainFrame().getSetupFilter() + " esercizio " + esercizio);
		} else DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato da elaborare.");
		dispose();
	}

	/**
	 * Creates the widgets, wires the mask events, configures the year and causal fields, then lays
	 * them out with GroupLayout and packs the frame into its preferred size.
	 */
	private void initComponents() {
		daoMask1 = new DaoMask();
		jLabel4 = new JLabel();
		txtEserc = new DaoEdit();
		daoLabel2 = new DaoLabel();
		jLabel7 = new JLabel();
		txtCausale = new DaoEdit();
		daoLabel6 = new DaoLabel();
		daoMask1.setContainerTitle("Generazione prospetto AIF");
		// Only the Cancel and After-OK callbacks do anything. The search, load, before-OK and
		// ready events are accepted and ignored.
		daoMask1.addDaoListener(new DaoMaskEventListener() {
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
			}

			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
			}

			public void daoEventCancel(DaoMaskEventCancel evt) {
				daoMask1DaoEventCancel(evt);
			}

			public void daoEventLoad(DaoMaskEventLoad evt) {
			}

			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
				daoMask1DaoEventAfterOk(evt);
			}

			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
			}

			public void daoEventReady(DaoMaskEventReady evt) {
			}
		});
		jLabel4.setText("Esercizio");
		txtEserc.setDataType("TEXT");
		txtEserc.setIdSearch("ESERCIZI");
		// The year field shows its decoded description in daoLabel2 through the ESERCIZI_DEC link
		// query. Lookups on it use the ESERCIZI search id.
		txtEserc.setLinkComponent(new JComponent[] {
			daoLabel2
		});
		txtEserc.setLinkQueryId("ESERCIZI_DEC");
		// The year is mandatory and limited to 4 characters. An empty value is stopped by the mask
		// with the "Impostare l'esercizio" message.
		txtEserc.setMaxLength(4);
		txtEserc.setObligatory(true);
		txtEserc.setObligatoryMessage("Impostare l'esercizio");
		jLabel7.setText("Causale contab.");
		txtCausale.setDataType("TEXT");
		txtCausale.setDbFieldName("CAUSALE");
		txtCausale.setIdSearch("CAU_CONT");
		txtCausale.setLinkComponent(new DaoLabel[] {
			daoLabel6
		});
		txtCausale.setLinkQueryId("CAU_CONT_DEC");
		// The causal code is optional and capped at 5 characters. Leaving it blank disables the
		// causal filter in the After-OK handler.
		txtCausale.setMaxLength(5);
		txtCausale.setMaxLengthFromDb(false);
		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		// Horizontally, the two captions share a column that is trailing-aligned but placed
		// leading, followed by an unrelated gap, the input fields, and the description labels that
		// absorb extra width.
		daoMask1Layout.setHorizontalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(jLabel7, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 92, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(txtEserc, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE).addComponent(txtCausale, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(daoLabel2, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE).addComponent(daoLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap())
		);
		// Vertically there are two baseline-aligned rows: year and causal. The year description
		// label has a fixed height of 19.
		daoMask1Layout.setVerticalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel4).addComponent(txtEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(daoLabel2, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel7).addComponent(txtCausale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(daoLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap())
		);
		getContentPane().add(daoMask1, BorderLayout.CENTER);
		pack();
	}

	private DaoLabel daoLabel2;
	private DaoLabel daoLabel6;
	private DaoMask daoMask1;
	private JLabel jLabel4;
	private JLabel jLabel7;
	public DaoEdit txtCausale;
	private DaoEdit txtEserc;
}

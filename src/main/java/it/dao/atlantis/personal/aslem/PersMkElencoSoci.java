/*
 * Builds a members list as a spreadsheet from the accounting entries of one fiscal year,
 * optionally narrowed to one accounting causal code. The constructor lays out a DaoMask with a
 * year field and a causal field, each with a linked description label. The mask's listener
 * forwards only Cancel and After-OK to this class. After-OK reads both fields, runs one
 * parameterised query over the main frame's connection, and exports any rows to an xlsx temp file.
 * Both Cancel and After-OK end by disposing the frame, so each opening serves a single run.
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
 * Elenco soci.
 */
public class PersMkElencoSoci extends JInternalFrame {
	
	public PersMkElencoSoci() {
		initComponents();
	}
	
	/**
	 * Cancel closes the frame without running any query.
	 */
	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		dispose();
	}

	/**
	 * Runs the report: the year text becomes parameter 2 and the company filter of the main frame
	 * becomes parameter 1. Whether the report is written or not, the frame is disposed at the end.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		String esercizio = txtEserc.getString();
		// DISTINCT keeps one row per client even when that client has many entries in the year.
		// COALESCE drops entries whose client is null or empty. The [PAR:FILTRO_CAUSALE] token is
		// swapped just below, before the query is built.
		String sql = "SELECT DISTINCT "
				+ "        S.SO_COGNOME, "
				+ "        S.SO_NOME, "
				+ "        S.SO_INDIR, "
				+ "        S.SO_CAP, "
				+ "        S.SO_CITTA, "
				+ "        S.SO_DATANAS, "
				+ "        S.SO_COMUNENAS, "
				+ "        S.SO_CODFISC "
				+ "FROM PRI_NOTA_T T "
				+ "INNER JOIN SOGGETTI S ON T.PNT_FILTER = S.SO_FILTER AND T.CLIENTE = S.SO_CODICE "
				+ "WHERE T.PNT_FILTER = ? AND "
				+ "  COALESCE(T.CLIENTE,'') <> '' AND "
				+ "  PNT_ESERCIZIO = ? "
				+ " [PAR:FILTRO_CAUSALE] "
				+ "ORDER BY S.SO_COGNOME,S.SO_NOME";
		// Filtra anche sulla causale?
		if (!txtCausale.getString().equals(""))sql = DaoString.replace(sql, "[PAR:FILTRO_CAUSALE]", " AND T.PNT_CAUSALE = ? ");
		else sql = DaoString.replace(sql, "[PAR:FILTRO_CAUSALE]", "");
		// When a causal code is typed, the token becomes " AND T.PNT_CAUSALE = ? " and the code is
		// bound as the third placeholder. When the field is blank, the token becomes an empty
		// string.
		DaoQuery q = new DaoQuery(DaoSingletonObjectProvider.getJMainFrame().getConnection(), sql);
		q.addParameter(1, DaoSingletonObjectProvider.getJMainFrame().getSetupFilter());
		q.addParameter(2, esercizio);
		q.addParameter(3, txtCausale.getString());
		DaoList dl = q.getDaoList();
		// No rows means no file, only a message.
		if (dl.size() > 0) {
			DaoExporter exp = new DaoExporter(dl);
			exp.setOpenAfterGeneration(true);
			// Headers are matched to columns by position: eight names for the eight SELECT
			// columns, in the same order.
			exp.setColumnsName(new String[] {
					"Cognome",
					"Nome",
					"Indirizzo",
					"CAP",
					"Citta",
					"Data nascita",
					"Comune nascita",
					"Cod ISS",
					});
			// The workbook goes to a temp file supplied by the main frame. Because
			// setOpenAfterGeneration was set just above, it is opened once written.
			exp.export(DaoSingletonObjectProvider.getJMainFrame().getTempFile("xlsx"), 1, true, false);
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata. Ditta " + DaoSingletonObjectProvider.getJMainFrame().getSetupFilter() + " esercizio " + esercizio);
		} else DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato da elaborare.");
		dispose();
	}

	/**
	 * Creates the widgets, wires the mask events, configures both input fields, then lays them out
	 * with GroupLayout and packs the frame.
	 */
	private void initComponents() {
		daoMask1 = new DaoMask();
		jLabel4 = new JLabel();
		txtEserc = new DaoEdit();
		daoLabel2 = new DaoLabel();
		jLabel7 = new JLabel();
		txtCausale = new DaoEdit();
		daoLabel6 = new DaoLabel();
		daoMask1.setContainerTitle("Generazione elenco soci");
		// Only the Cancel and After-OK events are forwarded. The other callbacks are left empty.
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
		txtEserc.setLinkComponent(new JComponent[] {
			daoLabel2
		});
		txtEserc.setLinkQueryId("ESERCIZI_DEC");
		// The year field is mandatory with a 4-character limit. An empty year is stopped by the
		// mask with the given message.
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
		// The causal field is optional and capped at 5 characters. A blank value is what turns the
		// causal filter off in the After-OK handler.
		txtCausale.setMaxLength(5);
		txtCausale.setMaxLengthFromDb(false);
		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		// Horizontally there are three columns: the captions, the input fields, and the
		// description labels, which take any extra width.
		daoMask1Layout.setHorizontalGroup(
			daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE).addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)).addGap(26, 26, 26).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(txtEserc, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE).addComponent(txtCausale, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(daoLabel2, GroupLayout.DEFAULT_SIZE, 307, Short.MAX_VALUE).addComponent(daoLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap())
		);
		// Vertically there are two baseline-aligned rows: the year row and the causal row.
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

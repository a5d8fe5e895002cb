/*
 * Embeddable panel, meant to sit inside a BaAnDoc, with one tab holding the number, series and
 * date of a referenced document, each bound to a DCS_RIF column. When any of the three fields
 * loses focus after a change, controlloRifDoppi checks in the background whether another document
 * of the same subject already carries that reference. It reads the current document's year,
 * number, series and subject from the enclosing BaAnDoc and counts matches in DOC_MAG_SPEC joined
 * to DOC_MAG. When the count is at least one, it lists the documents with that reference in a
 * DaoShowData dialog built on the Swing event thread.
 */
package it.dao.atlantis.maga.panel;

import it.dao.atlantis.base.archivi.doc.BaAnDoc;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLinkPCEmb;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Font;
import java.awt.event.FocusEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Documento di magazzino.
 */
public class MaPnlDocMag extends DaoLinkPCEmb
{
//------------------------------------------------------------------------------
// VARIABILI DI CLASSE
//------------------------------------------------------------------------------
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JPanel jPanel1;
  private JPanel jPanel3;
  /**
   * The tab pane and reference fields are visible to subclasses; txtNDocRif is public, so other
   * classes can read or set the reference number directly.
   */
  protected JTabbedPane tabFattOut;
  protected DaoEdit txtDtDocRif;
  public DaoEdit txtNDocRif;
  protected DaoEdit txtSerieDocRif;
	

//------------------------------------------------------------------------------
// COSTRUTTORE
//------------------------------------------------------------------------------
/** Inizializza un oggetto  di tipo <code>MaPnlDocMag</code>. */
public MaPnlDocMag()
{
	initComponents();
}


/**
 * Builds the titled reference box, places it in the single tab, and makes the tab pane fill the
 * panel.
 */
private void initComponents()
{
	tabFattOut = new JTabbedPane();
	jPanel1 = new JPanel();
	jPanel3 = new JPanel();
	jLabel4 = new JLabel();
	txtNDocRif = new DaoEdit();
	jLabel5 = new JLabel();
	txtSerieDocRif = new DaoEdit();
	jLabel6 = new JLabel();
	txtDtDocRif = new DaoEdit();

	setBorder(null);
	tabFattOut.setFont(new Font("Dialog", Font.PLAIN, 9));

	jPanel3.setBorder(BorderFactory.createTitledBorder("Documento di riferimento"));

	jLabel4.setText("N°");

	txtNDocRif.setDbFieldName("DCS_RIFNUMDOC");
	// Each of the three reference fields starts the same duplicate check on focus loss, through
	// its own handler.
	txtNDocRif.addFocusListener(new java.awt.event.FocusAdapter()
	{
		public void focusLost(java.awt.event.FocusEvent evt)
		{
			txtNDocRifFocusLost(evt);
		}
	});

	jLabel5.setText("/");

	txtSerieDocRif.setDbFieldName("DCS_RIFSERIEDOC");
	txtSerieDocRif.addFocusListener(new java.awt.event.FocusAdapter()
	{
		public void focusLost(java.awt.event.FocusEvent evt)
		{
			txtSerieDocRifFocusLost(evt);
		}
	});

	jLabel6.setText("del");

	// The date field is typed and masked as a date, so it supplies a date value for the DATE
	// parameters of the check.
	txtDtDocRif.setDataType("DATE");
	txtDtDocRif.setDbFieldName("DCS_RIFDATDOC");
	txtDtDocRif.setKeyMaskType("DATE");
	txtDtDocRif.addFocusListener(new java.awt.event.FocusAdapter()
	{
		public void focusLost(java.awt.event.FocusEvent evt)
		{
			txtDtDocRifFocusLost(evt);
		}
	});

	GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
	jPanel3.setLayout(jPanel3Layout);
	// On one row the fields keep fixed widths of 157, 74 and 83 pixels, separated by the N°, / and
	// del labels.
	jPanel3Layout.setHorizontalGroup(
		jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(jPanel3Layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(jLabel4)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(txtNDocRif, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(jLabel5)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(txtSerieDocRif, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(jLabel6)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(txtDtDocRif, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
			.addContainerGap())
	);
	jPanel3Layout.setVerticalGroup(
		jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(jPanel3Layout.createSequentialGroup()
			.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(jLabel4)
				.addComponent(txtNDocRif, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(jLabel5)
				.addComponent(txtSerieDocRif, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(jLabel6)
				.addComponent(txtDtDocRif, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addContainerGap())
	);

	GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
	jPanel1.setLayout(jPanel1Layout);
	// The reference box stretches to the tab's width and keeps its preferred height, with the free
	// space below it.
	jPanel1Layout.setHorizontalGroup(
		jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addContainerGap())
	);
	jPanel1Layout.setVerticalGroup(
		jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(jPanel1Layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	);

	// The icon is loaded from the classpath; if the resource is absent, getResource returns null
	// and building the ImageIcon fails, so the panel cannot be constructed.
	tabFattOut.addTab("Dati documento", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_blog.png")), jPanel1);

	GroupLayout layout = new GroupLayout(this);
	this.setLayout(layout);
	// The tab pane alone fills the panel in both directions.
	layout.setHorizontalGroup(
		layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addComponent(tabFattOut)
	);
	layout.setVerticalGroup(
		layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addComponent(tabFattOut)
	);
}

private void txtNDocRifFocusLost(FocusEvent evt)
{
	// The check runs only when the value changed, so tabbing through untouched fields starts no
	// query.
	if (txtNDocRif.isChanged())
	{
		controlloRifDoppi();
	}
}

private void txtSerieDocRifFocusLost(FocusEvent evt)
{
	if (txtSerieDocRif.isChanged())
	{
		controlloRifDoppi();
	}
}

private void txtDtDocRifFocusLost(FocusEvent evt)
{
	if (txtDtDocRif.isChanged())
	{
		controlloRifDoppi();
	}
}

/**
 * Public so callers can run the check on demand. It returns at once, because the query work runs
 * in a SwingWorker.
 */
public void controlloRifDoppi()
{
	// Date and number must both be non-blank after trimming, but the series may be empty. For
	// example, number 15 with an empty series and a set date starts the check, while a number with
	// no date does not, so the check fires once the second of the two is filled.
	if ((txtDtDocRif.getString().trim().length() > 0) && (txtNDocRif.getString().trim().length() > 0))
	{
		// Looks up the enclosing BaAnDoc once, on the calling thread; getAncestorOfClass returns
		// null when the panel is not inside one, and the worker then fails on its first call on
		// obj.
		final BaAnDoc obj = (BaAnDoc) SwingUtilities.getAncestorOfClass(BaAnDoc.class, MaPnlDocMag.this);
		SwingWorker<Object, Object> w = new SwingWorker<Object, Object>()
		{
			@Override
			protected Object doInBackground() throws Exception
			{
				try
				{
					// The connection closes when this block ends, and that is after the dialog
					// code below has returned, because invokeAndWait blocks this thread until
					// then.
					try (Connection conn = DatabaseManager.getConnection())
					{
						// These identify the document being edited, so it can be left out of the
						// count.
						String eserDoc = DaoString.getNotNullString(obj.getEserDoc());
						String nDoc = DaoString.getNotNullString(obj.getNumDoc());
						String serieDoc = DaoString.getNotNullString(obj.getSerieDoc());
						String soggettoDoc = DaoString.getNotNullString(obj.getSoggDoc());

						StringBuilder sb = new StringBuilder();
						sb.append("SELECT COUNT(DCS_FILTER) ");
						sb.append("FROM DOC_MAG_SPEC DMS ");
						sb.append("  INNER JOIN DOC_MAG DM ");
						sb.append("          ON (DMS.DCS_FILTER = DM.DC_FILTER ");
						sb.append("         AND DMS.DCS_NUMDOC = DM.DC_NUMDOC ");
						sb.append("         AND DMS.DCS_SERIEDOC = DM.DC_SERIEDOC ");
						sb.append("         AND DMS.DCS_ESERCIZIO = DM.DC_ESERCIZIO) ");
						// 1=1 lets every real condition start with AND.
						sb.append("WHERE 1=1 ");
						sb.append("AND   DMS.DCS_FILTER = ? ");
						sb.append("AND   DMS.DCS_RIFNUMDOC = ? ");
						sb.append("AND   DMS.DCS_RIFSERIEDOC = ? ");
						sb.append("AND   DMS.DCS_RIFDATDOC = ? ");
						sb.append("AND   DM.DC_SOGGETTO = ? ");
						// Excludes the document itself, matched by number, series and year, so a
						// document never counts as a duplicate of its own reference.
						sb.append("AND   NOT (DCS_NUMDOC = ? AND DCS_SERIEDOC = ? AND DCS_ESERCIZIO = ?) ");
						DaoQuery dq = new DaoQuery(conn, sb.toString());
						// Parameters follow the order of the ? marks: filter, reference number,
						// series and date, subject, then the current number, series and year.
						dq.addParameter(1, getSetupFilter());
						dq.addParameter(2, txtNDocRif.getString());
						dq.addParameter(3, txtSerieDocRif.getString());
						dq.addParameter(4,txtDtDocRif.getValue(), Types.DATE);
						dq.addParameter(5, soggettoDoc);
						dq.addParameter(6, nDoc);
						dq.addParameter(7, serieDoc);
						dq.addParameter(8, eserDoc);
						// A count above zero means at least one other document of the same subject
						// has this reference.
						long count = dq.getCountFromQuery();
						if (count > 0)
						{
							//ricerca oggetti aventi stessi estremi...
							String sql = "SELECT T.DC_NUMDOC, "
									+ "       T.DC_SERIEDOC, "
									+ "       T.DC_DATDOC, "
									+ "       T.DC_CODCAU, "
									+ "       SO.SO_CODICE, "
									+ "       SO.SO_RAGSOC, "
									+ "       S.DCS_RIFNUMDOC, "
									+ "       S.DCS_RIFSERIEDOC, "
									+ "       S.DCS_RIFDATDOC "
									+ "FROM DOC_MAG T"
									+ "   INNER JOIN DOC_MAG_SPEC S"
									+ "           ON T.DC_FILTER = S.DCS_FILTER"
									+ "          AND T.DC_NUMDOC = S.DCS_NUMDOC"
									+ "          AND T.DC_SERIEDOC = S.DCS_SERIEDOC"
									+ "          AND T.DC_ESERCIZIO = S.DCS_ESERCIZIO"
									+ "   INNER JOIN SOGGETTI SO"
									+ "           ON T.DC_FILTER = SO.SO_FILTER"
									+ "          AND T.DC_SOGGETTO = SO.SO_CODICE"
									+ " WHERE 1 = 1"
									+ " AND   S.DCS_FILTER = ?"
									+ " AND   S.DCS_RIFNUMDOC = ?"
									+ " AND   S.DCS_RIFSERIEDOC = ?"
									+ " AND   S.DCS_RIFDATDOC = ?"
									+ " ORDER BY T.DC_DATDOC, "
									+ "         T.DC_NUMDOC, "
									+ "         T.DC_SERIEDOC ";
							// The listing query reuses the connection and keeps only the filter
							// and reference conditions. It has no subject filter and no
							// self-exclusion, so it can show the current document and documents of
							// other subjects too.
							dq = new DaoQuery(conn, sql);
							dq.addParameter(1, getSetupFilter());
							dq.addParameter(2, txtNDocRif.getString(), Types.VARCHAR);
							dq.addParameter(3, txtSerieDocRif.getString(), Types.VARCHAR);
							dq.addParameter(4, txtDtDocRif.getDate(), Types.DATE);
							ResultSet rs = dq.executeQuery();
							if (rs != null)
							{
								// invokeAndWait builds the dialog on the event thread and keeps
								// this worker waiting until the lambda returns, so conn and rs are
								// still open while the dialog reads them.
								SwingUtilities.invokeAndWait(() -> {
								DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true, conn, getSetupFilter());
								s.setTitle("Documenti con gli stessi estremi.");
								s.getDaoMask().setShowCancelButton(false);
								s.getDaoMask().setCaptionOk("Ok");
								s.addColumnDefinition(new DaoTableColumnDefinition("N. Doc.", 100, "TEXT"));
								s.addColumnDefinition(new DaoTableColumnDefinition("Serie Doc.", 80, "TEXT"));
								s.addColumnDefinition(new DaoTableColumnDefinition("Data Doc.", 100, "DATE"));
								s.addColumnDefinition(new DaoTableColumnDefinition("Causale", 80, "TEXT"));
								s.addColumnDefinition(new DaoTableColumnDefinition("Cod.sogg.", 80, "TEXT"));
								s.addColumnDefinition(new DaoTableColumnDefinition("Rag.Soc.", 250, "TEXT"));
								s.addColumnDefinition(new DaoTableColumnDefinition("Rif. N.Doc.", 100, "TEXT"));
								s.addColumnDefinition(new DaoTableColumnDefinition("Rif. Serie Doc.", 80, "TEXT"));
								s.addColumnDefinition(new DaoTableColumnDefinition("Rif. Data Doc.", 100, "DATE"));
								// The result set columns map by position to the nine column
								// definitions above, from document number through reference date.
								s.setRecordSet(rs);
								s.setMultiselect(false);
								s.setVisible(true, true);
								});
							}
							// The query is closed after the dialog code returns; the try block
							// then closes the connection.
							dq.close();
						}
					}
				}
				finally
				{
					// Runs whether the query block completes or throws.
					UtSingletonObjectProvider.removeEnFissi();
				}
				return null;
			}
		};
		// Each call starts a new worker, so several focus losses in a row can run overlapping
		// checks. Nothing calls get(), so an exception thrown in doInBackground stays inside the
		// worker.
		w.execute();
	}
}

}

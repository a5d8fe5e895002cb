/*
 * Prints a range of numbered distinte for one year, either as a report of the distinte or as
 * address labels for the subjects they involve. A DaoMask hosts every input field and drives the
 * frame through three events: load fills in defaults, OK prints, and cancel closes the frame. The
 * print-type combo decides both which controls are enabled and which branch the OK handler takes.
 * In "D" mode the DIST_MONO report is filled from query parameters. In "E" mode a query lists the
 * subjects, the user picks some of them, and the DIST_MONO_ETIC report prints those rows after
 * optional blank padding.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoCombobox;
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
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.event.ItemEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.view.JRHyperlinkListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Internal frame with no state of its own beyond its Swing components; every value the print uses
 * is read back from those controls when OK fires.
 */
public class BaMkStpDistMono extends javax.swing.JInternalFrame
{

	/**
	 * Presentation-state filter for the distinte report. Each shown label maps to "T", "N" or "S",
	 * and the control is enabled only while the print type is "D".
	 */
	private DaoCombobox cmbStatoPres;

	/**
	 * Print type, "D" for the distinte report or "E" for labels; the OK handler and the item
	 * listener both compare against these two codes.
	 */
	private DaoCombobox daoCombobox2;

	/**
	 * Year field, required; its search and link query fill daoLabel1 with the description of the
	 * chosen year.
	 */
	private DaoEdit daoEdit1;

	/**
	 * Lower bound of the distinta number range, an integer.
	 */
	private DaoEdit daoEdit2;

	/**
	 * Upper bound of the distinta number range, inclusive in the label query's BETWEEN.
	 */
	private DaoEdit daoEdit3;

	private DaoLabel daoLabel1;

	private DaoMask daoMask1;

	private javax.swing.JLabel jLabel1;

	private javax.swing.JLabel jLabel2;

	private javax.swing.JLabel jLabel3;

	private javax.swing.JLabel jLabel4;

	private javax.swing.JLabel jLabel5;

	private javax.swing.JLabel jLabel8;

	private javax.swing.JLabel jLabel9;

	private javax.swing.JPanel pnlEtich;

	/**
	 * Number of blank labels to print before the real ones, so a partly used sheet can be reused.
	 */
	private DaoEdit txtNEticVuote;

	/**
	 * Greeting passed to the label report as the "saluto" parameter.
	 */
	private DaoEdit txtSaluto;

	public BaMkStpDistMono()
	{
		super();
		initComponents();
		// Starts at zero so the label print prepends no blank rows unless the user enters a count.
		this.txtNEticVuote.setValue(new Integer(0));
	}

	/**
	 * Builds the controls and binds each to the DB field name the mask uses as its value key. It
	 * then wires the mask and combo listeners and lays everything out with GroupLayout.
	 */
	private void initComponents()
	{

		this.daoMask1 = new DaoMask();
		this.jLabel1 = new javax.swing.JLabel();
		this.daoEdit1 = new DaoEdit();
		this.jLabel2 = new javax.swing.JLabel();
		this.daoEdit2 = new DaoEdit();
		this.daoLabel1 = new DaoLabel();
		this.jLabel3 = new javax.swing.JLabel();
		this.daoEdit3 = new DaoEdit();
		this.jLabel4 = new javax.swing.JLabel();
		this.cmbStatoPres = new DaoCombobox();
		this.jLabel5 = new javax.swing.JLabel();
		this.daoCombobox2 = new DaoCombobox();
		this.pnlEtich = new javax.swing.JPanel();
		this.jLabel8 = new javax.swing.JLabel();
		this.txtNEticVuote = new DaoEdit();
		this.jLabel9 = new javax.swing.JLabel();
		this.txtSaluto = new DaoEdit();

		this.daoMask1.setCaptionCancel("Esci");
		this.daoMask1.setCaptionOk("Stampa");
		this.daoMask1.setContainerTitle("Distinte Monofase");
		this.daoMask1.setFirstComponentFocus(this.daoEdit1);
		// Only the cancel, load and after-OK events are forwarded; the other events are
		// deliberately empty.
		this.daoMask1.addDaoListener(new DaoMaskEventListener()
		{
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt)
			{
			}

			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
			{
			}

			public void daoEventCancel(DaoMaskEventCancel evt)
			{
				BaMkStpDistMono.this.daoMask1DaoEventCancel(evt);
			}

			public void daoEventLoad(DaoMaskEventLoad evt)
			{
				BaMkStpDistMono.this.daoMask1DaoEventLoad(evt);
			}

			public void daoEventAfterOk(DaoMaskEventAfterOk evt)
			{
				BaMkStpDistMono.this.daoMask1DaoEventAfterOk(evt);
			}

			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
			{
			}

			public void daoEventReady(DaoMaskEventReady evt)
			{
			}
		});

		this.jLabel1.setText("Esercizio");

		this.daoEdit1.setDataType("TEXT");
		// The load handler looks up "ESERCIZIO" in the mask's field values, so this name and that
		// lookup must stay in step.
		this.daoEdit1.setDbFieldName("ESERCIZIO");
		this.daoEdit1.setIdSearch("ESERCIZI");
		this.daoEdit1.setLinkComponent(new DaoLabel[]
		{ this.daoLabel1 });
		this.daoEdit1.setLinkQueryId("ESERCIZI_DEC");
		this.daoEdit1.setObligatory(true);

		this.jLabel2.setText("Da n\u00b0 distinta");

		this.daoEdit2.setDataType("NUMERIC");
		this.daoEdit2.setDbFieldName("NUM_INI");
		this.daoEdit2.setKeyMaskType("NUMERIC_INT");
		this.daoEdit2.setObligatory(true);

		this.jLabel3.setText("A n\u00b0 distinta");

		this.daoEdit3.setDataType("NUMERIC");
		this.daoEdit3.setDbFieldName("NUM_FIN");
		this.daoEdit3.setKeyMaskType("NUMERIC_INT");
		this.daoEdit3.setObligatory(true);

		this.jLabel4.setText("Stato Presentaz.");

		this.cmbStatoPres.setDataType("TEXT");
		this.cmbStatoPres.setDbFieldName("STATO");
		// Shown labels and stored values are parallel arrays: "TUTTE"→"T", "DA PRESENTARE"→"N",
		// "PRESENTATE"→"S".
		this.cmbStatoPres.setListData(new String[]
		{ "TUTTE", "DA PRESENTARE", "PRESENTATE" });
		this.cmbStatoPres.setListValue(new String[]
		{ "T", "N", "S" });

		this.jLabel5.setText("Tipo Stampa");

		this.daoCombobox2.setDbFieldName("TIPO_STAMPA");
		// "D" and "E" must match the literal compares in the OK and item handlers.
		this.daoCombobox2.setListData(new String[]
		{ "STAMPA DISTINTA", "STAMPA ETICHETTE" });
		this.daoCombobox2.setListValue(new String[]
		{ "D", "E" });
		// Re-enables the right controls whenever the print type changes.
		this.daoCombobox2.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				BaMkStpDistMono.this.daoCombobox2ItemStateChanged(evt);
			}
		});

		this.pnlEtich.setBorder(BorderFactory.createTitledBorder("Etichette"));

		this.jLabel8.setText("Salta n. etichette");

		this.txtNEticVuote.setDataType("NUMERIC");
		this.txtNEticVuote.setDbFieldName("VUOTE");
		this.txtNEticVuote.setKeyMaskType("NUMERIC_INT");

		this.jLabel9.setText("Saluto");

		// Leaves the greeting in mixed case instead of forcing capitals.
		this.txtSaluto.setAllCaps(false);

		GroupLayout pnlEtichLayout = new GroupLayout(this.pnlEtich);
		this.pnlEtich.setLayout(pnlEtichLayout);
		pnlEtichLayout.setHorizontalGroup(pnlEtichLayout.createParallelGroup(GroupLayout.LEADING)
				.add(pnlEtichLayout.createSequentialGroup().addContainerGap().add(this.jLabel8, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.UNRELATED).add(this.txtNEticVuote, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE).add(43, 43, 43).add(this.jLabel9, GroupLayout.PREFERRED_SIZE,
								58, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED).add(this.txtSaluto, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				));
		pnlEtichLayout.setVerticalGroup(pnlEtichLayout.createParallelGroup(GroupLayout.LEADING)
				.add(pnlEtichLayout.createSequentialGroup().addContainerGap().add(pnlEtichLayout
						.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel8).add(this.txtNEticVuote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(this.jLabel9).add(this.txtSaluto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				).addContainerGap()));

		// Type combo on top, then year, range and state rows, with the labels panel below spanning
		// the full width.
		GroupLayout daoMask1Layout = new GroupLayout(this.daoMask1.getContentPane());
		this.daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.LEADING).add(daoMask1Layout
				.createSequentialGroup().addContainerGap()
				.add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING).add(this.pnlEtich, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(daoMask1Layout
						.createSequentialGroup()
						.add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING).add(this.jLabel5).add(this.jLabel1, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
								.add(this.jLabel2, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE).add(this.jLabel3, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE).add(this.jLabel4, GroupLayout.PREFERRED_SIZE, 110,
										GroupLayout.PREFERRED_SIZE))
						.add(19, 19, 19)
						.add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING).add(this.daoEdit3, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
								.add(this.daoEdit2, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
								.add(daoMask1Layout.createSequentialGroup().add(this.daoEdit1, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED).add(this.daoLabel1, GroupLayout.DEFAULT_SIZE, 276, Short.MAX_VALUE))
								.add(this.cmbStatoPres, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE)
								.add(this.daoCombobox2, GroupLayout.DEFAULT_SIZE, 352, Short.MAX_VALUE)))
				).addContainerGap()));
		daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.LEADING).add(daoMask1Layout
				.createSequentialGroup().addContainerGap()
				.add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel5).add(this.daoCombobox2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
				.add(18, 18, 18)
				.add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel1).add(this.daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(this.daoLabel1, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel2).add(this.daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel3).add(this.daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel4).add(this.cmbStatoPres, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.UNRELATED).add(this.pnlEtich, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));

		// The mask fills the frame; all controls live inside its content pane.
		getContentPane().add(this.daoMask1, "Center");

		// Fixed starting size, large enough for the rows above plus the labels panel.
		setBounds(0, 0, 521, 340);
	}

	@SuppressWarnings("unchecked")
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)
	{
		final Main mn = (Main) this.daoMask1.getMainFrame();
		if (this.daoCombobox2.getValue().equals("D"))
		{
			// The report is built with the main frame's setup filter and username.
			final UtReport rep = new UtReport(this.daoMask1, "DIST_MONO", mn.getSetupFilter(), mn.getUsername());
			// The same setup filter is sent as both range bounds, so the report only sees the
			// current filter's rows.
			rep.addQueryParameter(new DaoFilterParam("SYS_FILTER_INI", this.daoMask1.getSetupFilter(), Types.VARCHAR));
			rep.addQueryParameter(new DaoFilterParam("SYS_FILTER_FIN", this.daoMask1.getSetupFilter(), Types.VARCHAR));
			rep.addQueryParameter(new DaoFilterParam("ESERCIZIO", this.daoEdit1.getValue(), Types.VARCHAR));
			rep.addQueryParameter(new DaoFilterParam("NUM_INI", this.daoEdit2.getValue(), Types.INTEGER));
			rep.addQueryParameter(new DaoFilterParam("NUM_FIN", this.daoEdit3.getValue(), Types.INTEGER));
			rep.addParameter("connection", this.daoMask1.getConnection());

			if (this.daoCombobox2.getValue().equals("D"))
			{
				// "T" clears the FILTRO_PRESENTA placeholder, so no presentation condition
				// applies. For "N" or "S" it becomes a clause bound to PAR:PRESENTA; choosing
				// "PRESENTATE" binds PRESENTA to "S".
				if (this.cmbStatoPres.getValue().equals("T"))
				{
					rep.addPreQueryParameter("FILTRO_PRESENTA", "");
				}
				else
				{
					rep.addPreQueryParameter("FILTRO_PRESENTA", "AND DMT_PRES = [PAR:PRESENTA]");
					rep.addQueryParameter(new DaoFilterParam("PRESENTA", this.cmbStatoPres.getValue(), Types.VARCHAR));
				}
				// Collects the distinct codes flagged TM_PRESENTA='S' for this filter. Each one is
				// passed in order as tipo_1, tipo_2 and so on; three codes yield tipo_1..tipo_3.
				final DaoQuery tm = new DaoQuery(this.daoMask1.getConnection(),
						"SELECT DISTINCT TM_CODTRIB FROM TIPI_MERCE WHERE TM_FILTER=? AND TM_PRESENTA='S' ORDER BY TM_CODTRIB");
				tm.addParameter(1, this.daoMask1.getSetupFilter());
				final ResultSet rs = tm.executeQuery();
				if (rs != null)
				{
					int z = 0;
					try
					{
						while (rs.next())
						{
							rep.addParameter("tipo_" + (++z), rs.getString(1));
						}
					}
					catch (final SQLException sqle)
					{
						// A read error only shows a message; the report still runs with whatever
						// tipo_ parameters were added before it.
						JOptionPane.showMessageDialog(this.daoMask1.getMainFrame(), sqle.getMessage(), "Errore",
								JOptionPane.ERROR_MESSAGE);
					}
				}
				// Closed after the loop whether or not a result set came back.
				tm.close();
			}
			// Hyperlinks whose tipo_link is "REG" open the linked registration using its year,
			// number and date from the link parameters; other link types do nothing.
			rep.setLinkListener(new JRHyperlinkListener()
			{
				public void gotoHyperlink(JRPrintHyperlink jrph) throws JRException
				{

					final HashMap<String, Object> params = rep.getLinkParameter(jrph);
					final String tipo = DaoString.getNotNullString(params.get("tipo_link"));

					if (tipo.equals("REG"))
					{
						final String eserc = DaoString.getNotNullString(params.get("esercizio"));
						final Long numReg = DaoNumeric.toLong(params.get("numreg"));
						final Date dtReg = (Date) params.get("datreg");

						UtUtilDoc.openPN(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), eserc, numReg,
								dtReg);
					}
				}
			});
			rep.showPrintDialog();

		}
		else
		{
			// Label branch: subjects reached from the distinte in the range through their
			// registrations, one row per distinct address, sorted by company name. The left join
			// keeps subjects whose nation code has no match, leaving NA_NOME empty.
			final String sql = "SELECT DISTINCT "
					+ "       SO_CODICE,"
					+ "        SO_RAGSOC,"
					+ "        SO_RAGSOC2,"
					+ "        SO_INDIR,"
					+ "        SO_CAP,"
					+ "        SO_CITTA,"
					+ "        SO_PROV,"
					+ "        SO_NAZIONE,"
					+ "        NA_NOME "
					+ " FROM DIST_MONO_C "
					+ " INNER JOIN PRI_NOTA_C ON DMC_FILTER = PNC_FILTER "
					+ "       AND DMC_ESERCIZIO = PNC_ESERCIZIO "
					+ "       AND DMC_NUMREG = PNC_NUMREG "
					+ "       AND DMC_DATREG = PNC_DATREG "
					+ " INNER JOIN SOGGETTI ON PNC_FILTER = SO_FILTER "
					+ "       AND PNC_SOGGETTO = SO_CODICE "
					+ " LEFT OUTER JOIN NAZIONI ON SO_FILTER=NA_FILTER AND SO_NAZIONE=NA_CODICE "

					+ "  WHERE "
					+ "       DMC_FILTER BETWEEN ? AND ? "
					+ "       AND DMC_ESERCIZIO = ? "
					+ "       AND DMC_NUMDIST BETWEEN ? AND ? "
					+ " ORDER BY "
					+ "       SO_RAGSOC";

			final DaoQuery dq = new DaoQuery(this.daoMask1.getConnection(), sql);
			// Placeholder order is filter, filter, year, range start, range end, matching the
			// WHERE clause.
			dq.addParameter(1, this.daoMask1.getSetupFilter());
			dq.addParameter(2, this.daoMask1.getSetupFilter());
			dq.addParameter(3, this.daoEdit1.getString());
			dq.addParameter(4, this.daoEdit2.getValue(), Types.INTEGER);
			dq.addParameter(5, this.daoEdit3.getValue(), Types.INTEGER);
			final DaoList dl = dq.getDaoList();

			// An empty result shows nothing and prints nothing.
			if (dl.size() > 0)
			{
				// isConfirmed is read straight after setVisible, so the flow relies on that call
				// returning only once the user has closed the selection dialog.
				final DaoShowData s = new DaoShowData(this.daoMask1.getMainFrame(), true, this.daoMask1.getConnection(),
						this.daoMask1.getSetupFilter());
				s.setTitle("Anagrafiche selezionate - seleziona quelle da stampare ");
				s.getDaoMask().setCaptionCancel("Annulla");
				s.getDaoMask().setCaptionOk("Conferma");
				// Nine columns, in the same order as the SELECT list.
				s.addColumnDefinition(new DaoTableColumnDefinition("Codice", 50, "TEXT"));
				s.addColumnDefinition(new DaoTableColumnDefinition("Rag. Soc.", 250, "TEXT"));
				s.addColumnDefinition(new DaoTableColumnDefinition("Rag. Soc. 2", 150, "TEXT"));
				s.addColumnDefinition(new DaoTableColumnDefinition("Indirizzo", 150, "TEXT"));
				s.addColumnDefinition(new DaoTableColumnDefinition("CAP", 60, "TEXT"));
				s.addColumnDefinition(new DaoTableColumnDefinition("Citt\u00e0", 180, "TEXT"));
				s.addColumnDefinition(new DaoTableColumnDefinition("Prov.", 50, "TEXT"));
				s.addColumnDefinition(new DaoTableColumnDefinition("Naz.", 50, "TEXT"));
				s.addColumnDefinition(new DaoTableColumnDefinition("Descr. Nazione", 180, "TEXT"));
				s.setData(dl);
				s.setMultiselect(true);
				s.setVisible(true, true);

				if (s.isConfirmed())
				{
					// Only the rows the user ticked go to the label report.
					final Vector selrow = s.getSelectedData();
					if (selrow.size() > 0)
					{

						// blank rows skip the labels already used on the sheet
						for (int z = 0; z < DaoNumeric.toInteger(this.txtNEticVuote.getValue()).intValue(); z++)
						{
							// Nine empty strings, one per selected column, so a padding row has
							// the same shape as a real row.
							final Object row[] =
							{ "", "", "", "", "", "", "", "", "" };
							// Inserting at index 0 puts padding before the data; a count of 2
							// yields two blank labels, then the selected subjects.
							selrow.add(0, row);
						}
						// The label report takes the selected rows directly as its data instead of
						// running its own query.
						final UtReport rep = new UtReport(this.daoMask1, "DIST_MONO_ETIC", mn.getSetupFilter(),
								mn.getUsername());
						rep.addParameter("saluto", this.txtSaluto.getString());
						rep.setData(selrow);
						rep.showPrintDialog();

					}
				}
			}
		}
	}

	/**
	 * getNotNullString turns a null selection into an empty string, so it falls into the
	 * label-mode settings instead of failing.
	 */
	private void daoCombobox2ItemStateChanged(ItemEvent evt)
	{
		if (DaoString.getNotNullString(this.daoCombobox2.getValue()).equals("D"))
		{
			this.cmbStatoPres.setEnabled(true);
			this.txtNEticVuote.setEnabled(false);
		}
		else
		{
			this.cmbStatoPres.setEnabled(false);
			this.txtNEticVuote.setEnabled(true);
		}
	}

	@SuppressWarnings("unchecked")
	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)
	{
		this.daoCombobox2.setValue("D");

		// An empty stored year means no saved values. The field map is then cleared and defaults
		// applied: the main frame's current year, range 1 to 999999, and all states.
		if (this.daoMask1.getFieldValue().get("ESERCIZIO").equals(""))
		{
			this.daoMask1.setFieldValue(new Hashtable());
			final Main mn = (Main) this.daoMask1.getMainFrame();
			this.daoEdit1.setValue(mn.getEsercizio());
			this.daoEdit2.setValue(new Integer(1));
			this.daoEdit3.setValue(new Integer(999999));
			this.cmbStatoPres.setValue("T");
		}
	}

	/**
	 * Cancel closes the frame; nothing is printed or saved.
	 */
	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
	{
		this.dispose();
	}
}

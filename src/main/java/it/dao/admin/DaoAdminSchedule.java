/*
 * Lists, edits and deletes the SYS_SCHEDULE rows of the company returned by getSetupFilter, and
 * every query filters on SCH_FILTER with that value. Selecting a table row calls carica, which
 * fills the form from the database rather than from the table. Salva and Elimina both go through
 * esegui: it deletes the row by name and, when saving, inserts it again, then refreshes the list
 * and clears the form. The class combo is editable, and each change to it instantiates the chosen
 * class to show its description. "Avvia pianificazione" passes the shared connection and the
 * company to DaoScheduler.avvia and reports the count it returns.
 */
package it.dao.admin;

import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.schedule.DaoScheduledProcessInterface;
import it.dao.util.schedule.DaoScheduler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;
import java.time.LocalTime;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;

/**
 * I processi pianificati dell'azienda (SYS_SCHEDULE: SCH_ID, SCH_CLASS, SCH_PARAM, SCH_NOTIFY,
 * SCH_ATTIVO, SCH_ORA, SCH_INTERVALLO): elenco, inserimento, modifica e cancellazione di una riga;
 * "Avvia pianificazione" riavvia lo schedulatore (DaoScheduler) con le righe salvate. Le classi
 * proposte sono quelle date dal programma.
 */
public class DaoAdminSchedule extends JInternalFrame
{
	private static final long serialVersionUID = 1L;

	/**
	 * No cell is editable; rows change only through the form fields and the Salva and Elimina
	 * buttons.
	 */
	private final DefaultTableModel p_model = new DefaultTableModel(new String[] { "Nome", "Classe", "Ora", "Intervallo", "Attivo" }, 0)
	{
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}
	};
	private final JTable p_tbl = new JTable(p_model);
	private final JTextField p_txtId = new JTextField(20);
	private final JComboBox<String> p_cmbClass = new JComboBox<>();
	private final JLabel p_lblInfo = new JLabel(" ");
	private final JTextField p_txtParam = new JTextField(40);
	private final JTextField p_txtNotify = new JTextField(4);
	private final JTextField p_txtOra = new JTextField(8);
	private final JTextField p_txtIntervallo = new JTextField(6);
	private final JCheckBox p_chkAttivo = new JCheckBox();

	/**
	 * The names in classi are only suggestions, since the combo is editable and any class name can
	 * be typed. The action listener is attached after the items are added, and nuovo() at the end
	 * of the constructor calls mostraInfo once for the initial selection.
	 */
	public DaoAdminSchedule(String... classi)
	{
		super("Processi pianificati", true, true, true, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		p_cmbClass.setEditable(true);
		for (String c : classi)
		{
			p_cmbClass.addItem(c);
		}
		p_cmbClass.addActionListener(e -> mostraInfo());
		p_txtId.setName("txtId");
		p_txtParam.setName("txtParam");
		p_txtOra.setName("txtOra");
		p_txtIntervallo.setName("txtIntervallo");

		p_tbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		p_tbl.getSelectionModel().addListSelectionListener(e -> {
			// Only the final selection event is handled, and a cleared selection (row -1) is
			// ignored, as happens when nuovo clears it or refresh empties the model.
			if (!e.getValueIsAdjusting() && p_tbl.getSelectedRow() >= 0)
			{
				// Column 0 holds SCH_ID, which together with the company filter identifies the
				// row.
				carica((String) p_model.getValueAt(p_tbl.getSelectedRow(), 0));
			}
		});

		JPanel pnl = new JPanel(new GridBagLayout());
		pnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		DaoAdminLicence.addRow(pnl, 0, "Nome", p_txtId);
		DaoAdminLicence.addRow(pnl, 1, "Classe", p_cmbClass);
		DaoAdminLicence.addRow(pnl, 2, "", p_lblInfo);
		DaoAdminLicence.addRow(pnl, 3, "Parametro", p_txtParam);
		DaoAdminLicence.addRow(pnl, 4, "Notifica (1 messaggio, 2 e-mail)", p_txtNotify);
		DaoAdminLicence.addRow(pnl, 5, "Ora (hh:mm)", p_txtOra);
		DaoAdminLicence.addRow(pnl, 6, "Intervallo minuti (0: ogni giorno)", p_txtIntervallo);
		DaoAdminLicence.addRow(pnl, 7, "Attivo", p_chkAttivo);

		JButton cmdNuovo = new JButton("Nuovo");
		JButton cmdSalva = new JButton("Salva");
		JButton cmdElimina = new JButton("Elimina");
		JButton cmdAvvia = new JButton("Avvia pianificazione");
		JButton cmdChiudi = new JButton("Chiudi");
		cmdNuovo.addActionListener(e -> nuovo());
		cmdSalva.addActionListener(e -> esegui(true));
		cmdElimina.addActionListener(e -> esegui(false));
		// The returned count is shown as message kind 3, and showMessage passes false as the last
		// flag for that kind only.
		cmdAvvia.addActionListener(e -> showMessage(DaoScheduler.avvia(getConnection(), getDitta()) + " processi pianificati.", 3));
		cmdChiudi.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(cmdNuovo);
		buttons.add(cmdSalva);
		buttons.add(cmdElimina);
		buttons.add(cmdAvvia);
		buttons.add(cmdChiudi);

		JPanel south = new JPanel(new BorderLayout());
		south.add(pnl, BorderLayout.CENTER);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(p_tbl), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setSize(760, 560);
		// The form gets its defaults here, but the list is read only when the frame is first
		// opened.
		nuovo();

		addInternalFrameListener(new InternalFrameAdapter()
		{
			@Override
			public void internalFrameOpened(InternalFrameEvent e)
			{
				refresh();
			}
		});
	}

	private static Connection getConnection()
	{
		return DaoSingletonObjectProvider.getConnection();
	}

	private static String getDitta()
	{
		return DaoSingletonObjectProvider.getSetupFilter();
	}

	/**
	 * Rilegge l'elenco dei processi dell'azienda.
	 */
	public void refresh()
	{
		// The model is emptied first, so a failed query leaves an empty list instead of stale
		// rows.
		p_model.setRowCount(0);
		try (PreparedStatement ps = getConnection().prepareStatement(
				"SELECT SCH_ID, SCH_CLASS, SCH_ORA, SCH_INTERVALLO, SCH_ATTIVO FROM SYS_SCHEDULE WHERE SCH_FILTER = ? ORDER BY SCH_ID"))
		{
			ps.setString(1, getDitta());
			try (ResultSet rs = ps.executeQuery())
			{
				while (rs.next())
				{
					// Values follow the column order: the time is a java.sql.Time or null, and the
					// interval comes from getInt, so SQL NULL shows as 0.
					p_model.addRow(new Object[] { rs.getString(1), rs.getString(2), rs.getTime(3), rs.getInt(4), rs.getString(5) });
				}
			}
		}
		catch (SQLException ex)
		{
			showMessage("Lettura processi pianificati: " + ex.getMessage(), 2);
		}
	}

	/**
	 * Resets the form for a new row: the name becomes editable, notify and interval are set to 0,
	 * and active is ticked. The class combo keeps its current selection.
	 */
	private void nuovo()
	{
		p_tbl.clearSelection();
		p_txtId.setText("");
		p_txtId.setEditable(true);
		p_txtParam.setText("");
		p_txtNotify.setText("0");
		p_txtOra.setText("");
		p_txtIntervallo.setText("0");
		p_chkAttivo.setSelected(true);
		mostraInfo();
	}

	/**
	 * When no row matches, the form is left unchanged. The name becomes read-only so that Salva
	 * rewrites the same row instead of creating one under a new name.
	 */
	private void carica(String id)
	{
		try (PreparedStatement ps = getConnection().prepareStatement(
				"SELECT SCH_CLASS, SCH_PARAM, SCH_NOTIFY, SCH_ORA, SCH_INTERVALLO, SCH_ATTIVO FROM SYS_SCHEDULE WHERE SCH_FILTER = ? AND SCH_ID = ?"))
		{
			ps.setString(1, getDitta());
			ps.setString(2, id);
			try (ResultSet rs = ps.executeQuery())
			{
				if (rs.next())
				{
					p_txtId.setText(id);
					p_txtId.setEditable(false);
					p_cmbClass.setSelectedItem(rs.getString(1));
					p_txtParam.setText(rs.getString(2) == null ? "" : rs.getString(2));
					p_txtNotify.setText(String.valueOf(rs.getInt(3)));
					// LocalTime prints 08:30:00 as "08:30", which LocalTime.parse in esegui reads
					// back.
					p_txtOra.setText(rs.getTime(4) == null ? "" : rs.getTime(4).toLocalTime().toString());
					p_txtIntervallo.setText(String.valueOf(rs.getInt(5)));
					// Only "S" ticks the box; any other value or null leaves it unticked.
					p_chkAttivo.setSelected("S".equals(rs.getString(6)));
				}
			}
		}
		catch (SQLException ex)
		{
			showMessage("Lettura processo pianificato: " + ex.getMessage(), 2);
		}
	}

	/**
	 * Descrizione del processo e del suo parametro, dalla classe scelta.
	 */
	private void mostraInfo()
	{
		try
		{
			// The combo text is taken as a fully qualified class name, loaded and built with its
			// no-argument constructor, then cast to DaoScheduledProcessInterface.
			DaoScheduledProcessInterface proc = (DaoScheduledProcessInterface) Class.forName(String.valueOf(p_cmbClass.getSelectedItem()).trim())
					.getDeclaredConstructor().newInstance();
			p_lblInfo.setText(proc.getClassDescription() + " - " + proc.getParamInfo());
		}
		catch (Exception | LinkageError ex)
		{
			p_lblInfo.setText("Classe non valida");
		}
	}

	/**
	 * Salva (salva true) o cancella la riga mostrata.
	 */
	private void esegui(boolean salva)
	{
		String id = p_txtId.getText().trim();
		String classe = String.valueOf(p_cmbClass.getSelectedItem()).trim();
		// A delete needs only the name; the class is required only when saving.
		if (id.equals("") || (salva && classe.equals("")))
		{
			showMessage("Indicare nome e classe del processo.", 1);
			return;
		}
		// Saving works as delete then insert: an existing name has its row replaced, and a new
		// name is simply inserted.
		try (PreparedStatement del = getConnection().prepareStatement("DELETE FROM SYS_SCHEDULE WHERE SCH_FILTER = ? AND SCH_ID = ?"))
		{
			// The fields are parsed before the delete, so bad input throws before any row is
			// removed. This applies to deletes too. The time needs a two-digit hour: "08:30"
			// parses, but "8:30" does not. A blank time is stored as NULL.
			Time ora = p_txtOra.getText().trim().equals("") ? null : Time.valueOf(LocalTime.parse(p_txtOra.getText().trim()));
			int notifica = Integer.parseInt(p_txtNotify.getText().trim());
			int intervallo = Integer.parseInt(p_txtIntervallo.getText().trim());
			del.setString(1, getDitta());
			del.setString(2, id);
			del.executeUpdate();
			if (salva)
			{
				try (PreparedStatement ins = getConnection().prepareStatement("INSERT INTO SYS_SCHEDULE "
						+ "(SCH_FILTER, SCH_ID, SCH_CLASS, SCH_PARAM, SCH_NOTIFY, SCH_ATTIVO, SCH_ORA, SCH_INTERVALLO) VALUES (?, ?, ?, ?, ?, ?, ?, ?)"))
				{
					ins.setString(1, getDitta());
					ins.setString(2, id);
					ins.setString(3, classe);
					ins.setString(4, p_txtParam.getText());
					ins.setInt(5, notifica);
					ins.setString(6, p_chkAttivo.isSelected() ? "S" : "N");
					// Binding with Types.TIME lets a null ora be stored as SQL NULL.
					ins.setObject(7, ora, Types.TIME);
					ins.setInt(8, intervallo);
					ins.executeUpdate();
				}
			}
			refresh();
			nuovo();
		}
		catch (SQLException | RuntimeException ex)
		{
			showMessage("Processo pianificato non salvato: " + ex.getMessage(), 1);
		}
	}

	private static void showMessage(String msg, int kind)
	{
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		if (mf != null)
		{
			// Kind 3 is the only kind that passes false as the last argument.
			mf.showMessage(msg, kind, false, kind != 3);
		}
	}
}

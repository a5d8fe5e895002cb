/*
 * Maintains users, their company access, groups and per-group menu restrictions on the shared
 * connection, in two tabs. Data is read when the frame opens: refresh loads the user and group
 * tables, fills the group combo from the group table and clears both forms. Selecting a row loads
 * that record into its form, and loadAziende and loadMenu rebuild checkbox tables whose first
 * column is the only editable one. Buttons route through run, which reports SQLException and
 * IllegalArgumentException as messages. saveUser and saveGroup write inside a transaction and then
 * call refresh, which clears the selection.
 */
package it.dao.admin;

import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;

/**
 * Utenti, gruppi e diritti:
 * <ul>
 * <li>SYS_USER (US_ID, US_NAME, US_PWD, US_IDGRP, US_EMAIL): gli utenti e il loro gruppo, con le
 * impostazioni di posta lette da DaoMailSender (US_EMAIL_NAME, US_SMTP_HOST, US_SMTP_PORT,
 * US_SMPT_SECURE, US_SMTP_AUTH, US_AUTH_USER, US_AUTH_PWD, US_VERIFYBYCC, US_RECEIPT) e la firma
 * US_FIRMA_EMAIL;</li>
 * <li>SYS_USER_AZ (UA_IDUSER, UA_IDAZ): le aziende a cui un utente accede (nessuna riga: tutte),
 * scelte fra quelle di SYS_TMP_AZIENDE (SAZ_ID, SAZ_NAME);</li>
 * <li>SYS_USER_GRP (UG_ID, UG_DESCR): i gruppi;</li>
 * <li>SYS_USER_GRP_MENU (UGM_IDGRP, UGM_IDMENU, UGM_ENABLED): le voci di menu (SYS_MENU: ME_ID,
 * ME_GROUP, ME_DESCR) negate a un gruppo (UGM_ENABLED 'N'; nessuna riga: abilitata).</li>
 * </ul>
 */
public class DaoAdminUser extends JInternalFrame
{
	private static final long serialVersionUID = 1L;

	// utenti
	private final DefaultTableModel p_modelUsers = readOnlyModel("Codice", "Nome", "Gruppo");
	private final JTable p_tblUsers = new JTable(p_modelUsers);
	private final JTextField p_txtUserId = new JTextField(20);
	private final JTextField p_txtUserName = new JTextField(30);
	private final JPasswordField p_txtPwd = new JPasswordField(20);
	private final JPasswordField p_txtPwd2 = new JPasswordField(20);
	private final JComboBox<String> p_cmbGroup = new JComboBox<>();
	private final JTextField p_txtEmail = new JTextField(30);
	private final JTextField p_txtEmailName = new JTextField(30);
	private final JTextField p_txtSmtpHost = new JTextField(30);
	private final JTextField p_txtSmtpPort = new JTextField(6);
	/** vuoto nessuna, SSL, TLS (STARTTLS) */
	private final JComboBox<String> p_cmbSmtpSecure = new JComboBox<>(new String[] { "", "SSL", "TLS" });
	private final JCheckBox p_chkSmtpAuth = new JCheckBox();
	private final JTextField p_txtAuthUser = new JTextField(30);
	private final JPasswordField p_txtAuthPwd = new JPasswordField(20);
	private final JCheckBox p_chkVerifyByCC = new JCheckBox();
	private final JCheckBox p_chkReceipt = new JCheckBox();
	private final JTextArea p_txtFirma = new JTextArea(3, 30);
	/**
	 * One row per SYS_TMP_AZIENDE company, with a Boolean in column 0 that saveUser reads to
	 * decide which SYS_USER_AZ rows to write.
	 */
	private final DefaultTableModel p_modelAziende = checkModel("Abilitata", "Azienda", "Ragione sociale");

	// gruppi
	private final DefaultTableModel p_modelGroups = readOnlyModel("Codice", "Descrizione");
	private final JTable p_tblGroups = new JTable(p_modelGroups);
	private final JTextField p_txtGroupId = new JTextField(20);
	private final JTextField p_txtGroupDescr = new JTextField(30);
	/**
	 * One row per active SYS_MENU entry, sorted by displayed text; row r matches p_menuIds.get(r),
	 * so rows must not be reordered independently of that list.
	 */
	private final DefaultTableModel p_modelMenu = checkModel("Abilitata", "Voce", "Descrizione");
	/** Gli ME_ID delle righe di p_modelMenu, col loro tipo. */
	private final ArrayList<Object> p_menuIds = new ArrayList<>();

	public DaoAdminUser()
	{
		super("Utenti e gruppi", true, true, true, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		p_tblUsers.setName("tblUsers");
		p_txtUserId.setName("txtUserId");
		p_txtUserName.setName("txtUserName");
		p_txtPwd.setName("txtPwd");
		p_txtPwd2.setName("txtPwd2");
		p_txtEmail.setName("txtEmail");
		p_txtEmailName.setName("txtEmailName");
		p_txtSmtpHost.setName("txtSmtpHost");
		p_txtSmtpPort.setName("txtSmtpPort");
		p_cmbSmtpSecure.setName("cmbSmtpSecure");
		p_chkSmtpAuth.setName("chkSmtpAuth");
		p_txtAuthUser.setName("txtAuthUser");
		p_txtAuthPwd.setName("txtAuthPwd");
		p_chkVerifyByCC.setName("chkVerifyByCC");
		p_chkReceipt.setName("chkReceipt");
		p_txtFirma.setName("txtFirma");
		p_txtGroupId.setName("txtGroupId");
		p_txtGroupDescr.setName("txtGroupDescr");
		// Each panel builder also attaches the selection listener that loads the chosen row into
		// its form.
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Utenti", buildUserPanel());
		tabs.addTab("Gruppi", buildGroupPanel());
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tabs, BorderLayout.CENTER);
		setSize(820, 760);

		// I dati si leggono all'apertura: le sottoclassi possono prepararli nel loro costruttore
		addInternalFrameListener(new InternalFrameAdapter()
		{
			@Override
			public void internalFrameOpened(InternalFrameEvent e)
			{
				refresh();
			}
		});
	}

	// ------------------------------------------------------------------ interfaccia

	private static DefaultTableModel readOnlyModel(String... cols)
	{
		// No cell is editable; records change only through the form beside the table.
		return new DefaultTableModel(cols, 0)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
	}

	/**
	 * Column 0 is declared Boolean so JTable draws it as a checkbox, and it is the only editable
	 * column.
	 */
	private static DefaultTableModel checkModel(String... cols)
	{
		return new DefaultTableModel(cols, 0)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Class<?> getColumnClass(int column)
			{
				return column == 0 ? Boolean.class : String.class;
			}

			@Override
			public boolean isCellEditable(int row, int column)
			{
				return column == 0;
			}
		};
	}

	/**
	 * Fills both directions and gives vertical weight only to scroll panes, so the signature area
	 * and the company and menu tables grow with the frame while single-line fields keep their
	 * height.
	 */
	private static void addRow(JPanel pnl, int row, String label, JComponent comp)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(3, 3, 3, 3);
		c.anchor = GridBagConstraints.NORTHWEST;
		pnl.add(new JLabel(label), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = comp instanceof JScrollPane ? 1 : 0;
		pnl.add(comp, c);
	}

	private JPanel buildUserPanel()
	{
		p_tblUsers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		p_tblUsers.getSelectionModel().addListSelectionListener(e -> {
			// Adjusting events and row -1 are ignored; -1 occurs after clearSelection in clearUser
			// or when fill empties the model.
			if (!e.getValueIsAdjusting() && p_tblUsers.getSelectedRow() >= 0)
			{
				// Column 0 is the user code, already trimmed by fill.
				loadUser((String) p_modelUsers.getValueAt(p_tblUsers.getSelectedRow(), 0));
			}
		});
		JPanel fields = new JPanel(new GridBagLayout());
		fields.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		addRow(fields, 0, "Codice", p_txtUserId);
		addRow(fields, 1, "Nome", p_txtUserName);
		addRow(fields, 2, "Password", p_txtPwd);
		addRow(fields, 3, "Conferma password", p_txtPwd2);
		addRow(fields, 4, "Gruppo", p_cmbGroup);
		addRow(fields, 5, "E-mail", p_txtEmail);
		addRow(fields, 6, "Nome mittente e-mail", p_txtEmailName);
		addRow(fields, 7, "Server SMTP", p_txtSmtpHost);
		addRow(fields, 8, "Porta SMTP", p_txtSmtpPort);
		// il campo accetta anche le sigle lette da DaoMailSender (N, S, T, STARTTLS)
		p_cmbSmtpSecure.setEditable(true);
		addRow(fields, 9, "Sicurezza SMTP", p_cmbSmtpSecure);
		addRow(fields, 10, "Autenticazione SMTP", p_chkSmtpAuth);
		addRow(fields, 11, "Utente SMTP", p_txtAuthUser);
		addRow(fields, 12, "Password SMTP", p_txtAuthPwd);
		addRow(fields, 13, "Copia al mittente", p_chkVerifyByCC);
		addRow(fields, 14, "Ricevuta di lettura", p_chkReceipt);
		addRow(fields, 15, "Firma e-mail", new JScrollPane(p_txtFirma));
		JTable tblAziende = new JTable(p_modelAziende);
		tblAziende.setName("tblAziende");
		addRow(fields, 16, "Aziende", new JScrollPane(tblAziende));

		JButton cmdNew = new JButton("Nuovo");
		JButton cmdSave = new JButton("Salva");
		JButton cmdDel = new JButton("Elimina");
		cmdSave.setName("cmdSalvaUtente");
		cmdNew.addActionListener(e -> clearUser());
		// Save and delete go through run, so validation failures appear as messages instead of
		// propagating to Swing.
		cmdSave.addActionListener(e -> run(this::saveUser));
		cmdDel.addActionListener(e -> run(this::deleteUser));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(cmdNew);
		buttons.add(cmdSave);
		buttons.add(cmdDel);

		JPanel right = new JPanel(new BorderLayout());
		right.add(fields, BorderLayout.CENTER);
		right.add(buttons, BorderLayout.SOUTH);
		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(p_tblUsers), right), BorderLayout.CENTER);
		return pnl;
	}

	private JPanel buildGroupPanel()
	{
		p_tblGroups.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		p_tblGroups.getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting() && p_tblGroups.getSelectedRow() >= 0)
			{
				loadGroup((String) p_modelGroups.getValueAt(p_tblGroups.getSelectedRow(), 0));
			}
		});
		JPanel fields = new JPanel(new GridBagLayout());
		fields.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		addRow(fields, 0, "Codice", p_txtGroupId);
		addRow(fields, 1, "Descrizione", p_txtGroupDescr);
		JTable tblMenu = new JTable(p_modelMenu);
		tblMenu.setName("tblMenu");
		addRow(fields, 2, "Voci di menu", new JScrollPane(tblMenu));

		JButton cmdNew = new JButton("Nuovo");
		JButton cmdSave = new JButton("Salva");
		JButton cmdDel = new JButton("Elimina");
		cmdSave.setName("cmdSalvaGruppo");
		cmdNew.addActionListener(e -> clearGroup());
		cmdSave.addActionListener(e -> run(this::saveGroup));
		cmdDel.addActionListener(e -> run(this::deleteGroup));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(cmdNew);
		buttons.add(cmdSave);
		buttons.add(cmdDel);

		JPanel right = new JPanel(new BorderLayout());
		right.add(fields, BorderLayout.CENTER);
		right.add(buttons, BorderLayout.SOUTH);
		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(p_tblGroups), right), BorderLayout.CENTER);
		return pnl;
	}

	/**
	 * Lets lambdas and method references that throw SQLException be passed to run.
	 */
	private interface SqlAction
	{
		void run() throws SQLException;
	}

	/**
	 * A SQLException is shown as kind 2 with the prefix "Errore. ", and an
	 * IllegalArgumentException (validation) as kind 1 with its own text. Any other exception
	 * propagates.
	 */
	private void run(SqlAction action)
	{
		try
		{
			action.run();
		}
		catch (SQLException | IllegalArgumentException e)
		{
			showMessage((e instanceof SQLException ? "Errore. " : "") + e.getMessage(), e instanceof SQLException ? 2 : 1);
		}
	}

	private static void showMessage(String msg, int kind)
	{
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		if (mf != null)
		{
			mf.showMessage(msg, kind, false, true);
		}
	}

	/**
	 * Uses the two-argument showMessage with kind 3, for confirmations after a save.
	 */
	private static void showStatus(String msg)
	{
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		if (mf != null)
		{
			mf.showMessage(msg, 3);
		}
	}

	private static Connection getConnection()
	{
		return DaoSingletonObjectProvider.getConnection();
	}

	// ------------------------------------------------------------------ caricamento

	/**
	 * Rilegge utenti, gruppi, aziende e voci di menu.
	 */
	public void refresh()
	{
		// Groups must be loaded before the combo is filled, because the combo is built from
		// p_modelGroups. The leading empty item means no group. clearUser and clearGroup then
		// rebuild the company and menu tables for an empty code.
		run(() -> {
			Connection conn = getConnection();
			fill(p_modelUsers, conn, "SELECT US_ID, US_NAME, US_IDGRP FROM SYS_USER ORDER BY US_ID");
			fill(p_modelGroups, conn, "SELECT UG_ID, UG_DESCR FROM SYS_USER_GRP ORDER BY UG_ID");
			p_cmbGroup.removeAllItems();
			p_cmbGroup.addItem("");
			for (int r = 0; r < p_modelGroups.getRowCount(); r++)
			{
				p_cmbGroup.addItem((String) p_modelGroups.getValueAt(r, 0));
			}
			clearUser();
			clearGroup();
		});
	}

	/**
	 * Each column is read as a trimmed string with null turned into "". The column count comes
	 * from metadata, so one method serves queries of any width.
	 */
	private static void fill(DefaultTableModel model, Connection conn, String sql) throws SQLException
	{
		model.setRowCount(0);
		try (PreparedStatement ps = conn.prepareStatement(sql); ResultSet rs = ps.executeQuery())
		{
			int n = rs.getMetaData().getColumnCount();
			while (rs.next())
			{
				Object[] row = new Object[n];
				for (int i = 0; i < n; i++)
				{
					row[i] = DaoString.getNotNullString(rs.getString(i + 1)).trim();
				}
				model.addRow(row);
			}
		}
	}

	/**
	 * Le righe (codice, descrizione) di una query con un parametro, o nessuna se la tabella non
	 * c'e'.
	 */
	private static ArrayList<String[]> list(Connection conn, String sql, String param)
	{
		ArrayList<String[]> result = new ArrayList<>();
		try (PreparedStatement ps = conn.prepareStatement(sql))
		{
			if (param != null)
			{
				ps.setString(1, param);
			}
			try (ResultSet rs = ps.executeQuery())
			{
				while (rs.next())
				{
					result.add(new String[] { DaoString.getNotNullString(rs.getString(1)).trim(), DaoString.getNotNullString(rs.getString(2)).trim() });
				}
			}
		}
		catch (SQLException e)
		{
			showMessage("Errore. " + e.getMessage(), 2);
		}
		return result;
	}

	/**
	 * loadAziende("") ticks every company unless SYS_USER_AZ has rows with an empty user code.
	 */
	private void clearUser()
	{
		p_tblUsers.clearSelection();
		p_txtUserId.setText("");
		p_txtUserId.setEditable(true);
		p_txtUserName.setText("");
		p_txtPwd.setText("");
		p_txtPwd2.setText("");
		p_cmbGroup.setSelectedItem("");
		p_txtEmail.setText("");
		p_txtEmailName.setText("");
		p_txtSmtpHost.setText("");
		p_txtSmtpPort.setText("");
		p_cmbSmtpSecure.setSelectedItem("");
		p_chkSmtpAuth.setSelected(false);
		p_txtAuthUser.setText("");
		p_txtAuthPwd.setText("");
		p_chkVerifyByCC.setSelected(false);
		p_chkReceipt.setSelected(false);
		p_txtFirma.setText("");
		loadAziende("");
	}

	/**
	 * Both password fields get the stored password, so saving without retyping passes the
	 * confirmation check. If no row is found the fields keep their previous values, but the
	 * company table is still rebuilt for id.
	 */
	private void loadUser(String id)
	{
		try (PreparedStatement ps = getConnection().prepareStatement("SELECT US_NAME, US_PWD, US_IDGRP, US_EMAIL, US_EMAIL_NAME, US_SMTP_HOST, US_SMTP_PORT,"
				+ " US_SMPT_SECURE, US_SMTP_AUTH, US_AUTH_USER, US_AUTH_PWD, US_VERIFYBYCC, US_RECEIPT, US_FIRMA_EMAIL FROM SYS_USER WHERE US_ID = ?"))
		{
			ps.setString(1, id);
			try (ResultSet rs = ps.executeQuery())
			{
				if (rs.next())
				{
					p_txtUserId.setText(id);
					p_txtUserId.setEditable(false);
					p_txtUserName.setText(DaoString.getNotNullString(rs.getString(1)).trim());
					p_txtPwd.setText(DaoString.getNotNullString(rs.getString(2)).trim());
					p_txtPwd2.setText(DaoString.getNotNullString(rs.getString(2)).trim());
					// The group combo is not editable, so a code missing from its items leaves the
					// current selection unchanged.
					p_cmbGroup.setSelectedItem(DaoString.getNotNullString(rs.getString(3)).trim());
					p_txtEmail.setText(DaoString.getNotNullString(rs.getString(4)).trim());
					p_txtEmailName.setText(DaoString.getNotNullString(rs.getString(5)).trim());
					p_txtSmtpHost.setText(DaoString.getNotNullString(rs.getString(6)).trim());
					p_txtSmtpPort.setText(DaoString.getNotNullString(rs.getString(7)).trim());
					// The combo is editable, so a stored value outside its three items is still
					// shown exactly as read.
					p_cmbSmtpSecure.setSelectedItem(DaoString.getNotNullString(rs.getString(8)).trim());
					p_chkSmtpAuth.setSelected("S".equals(DaoString.getNotNullString(rs.getString(9)).trim()));
					p_txtAuthUser.setText(DaoString.getNotNullString(rs.getString(10)).trim());
					// The SMTP password and, below, the signature are kept untrimmed so their
					// exact text is preserved.
					p_txtAuthPwd.setText(DaoString.getNotNullString(rs.getString(11)));
					p_chkVerifyByCC.setSelected("S".equals(DaoString.getNotNullString(rs.getString(12)).trim()));
					p_chkReceipt.setSelected("S".equals(DaoString.getNotNullString(rs.getString(13)).trim()));
					p_txtFirma.setText(DaoString.getNotNullString(rs.getString(14)));
				}
			}
		}
		catch (SQLException e)
		{
			showMessage("Errore. " + e.getMessage(), 2);
		}
		loadAziende(id);
	}

	/**
	 * With no connection the table stays empty. An empty enabled set means no restriction, so
	 * every company is ticked. For example, a user with rows for A and C, out of companies A, B
	 * and C, gets A and C ticked and B unticked.
	 */
	private void loadAziende(String userId)
	{
		p_modelAziende.setRowCount(0);
		Connection conn = getConnection();
		if (conn == null)
		{
			return;
		}
		HashSet<String> abilitate = new HashSet<>();
		// Two columns are selected because list reads two; only the first, the company code, is
		// used.
		for (String[] r : list(conn, "SELECT UA_IDAZ, UA_IDUSER FROM SYS_USER_AZ WHERE UA_IDUSER = ?", userId))
		{
			abilitate.add(r[0]);
		}
		for (String[] r : list(conn, "SELECT SAZ_ID, SAZ_NAME FROM SYS_TMP_AZIENDE ORDER BY SAZ_ID", null))
		{
			p_modelAziende.addRow(new Object[] { abilitate.isEmpty() || abilitate.contains(r[0]), r[0], r[1] });
		}
	}

	private void clearGroup()
	{
		p_tblGroups.clearSelection();
		p_txtGroupId.setText("");
		p_txtGroupId.setEditable(true);
		p_txtGroupDescr.setText("");
		loadMenu("");
	}

	/**
	 * The description is taken from the already-loaded group table rather than read again from the
	 * database.
	 */
	private void loadGroup(String id)
	{
		p_txtGroupId.setText(id);
		p_txtGroupId.setEditable(false);
		for (int r = 0; r < p_modelGroups.getRowCount(); r++)
		{
			if (id.equals(p_modelGroups.getValueAt(r, 0)))
			{
				p_txtGroupDescr.setText((String) p_modelGroups.getValueAt(r, 1));
			}
		}
		loadMenu(id);
	}

	/**
	 * ME_ID values are kept in p_menuIds in the type the driver returns, so saveGroup binds them
	 * back unchanged; comparisons with UGM_IDMENU use their trimmed string form.
	 */
	private void loadMenu(String groupId)
	{
		p_modelMenu.setRowCount(0);
		p_menuIds.clear();
		Connection conn = getConnection();
		if (conn == null)
		{
			return;
		}
		HashSet<String> negate = new HashSet<>();
		for (String[] r : list(conn, "SELECT UGM_IDMENU, UGM_ENABLED FROM SYS_USER_GRP_MENU WHERE UGM_IDGRP = ?", groupId))
		{
			// r[1] is the trimmed UGM_ENABLED value; only exactly "N" marks an entry as denied.
			if (r[1].equals("N"))
			{
				negate.add(r[0]);
			}
		}
		// SELECT * is used so the metadata shows whether ME_GROUP exists. When it does, the
		// description becomes "group / description", for example "Vendite / Ordini".
		try (PreparedStatement ps = conn.prepareStatement("SELECT * FROM SYS_MENU WHERE ME_ACTIVE = 'S'"); ResultSet rs = ps.executeQuery())
		{
			boolean hasGroup = false;
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
			{
				hasGroup |= rs.getMetaData().getColumnLabel(i).equalsIgnoreCase("ME_GROUP");
			}
			ArrayList<Object[]> rows = new ArrayList<>();
			while (rs.next())
			{
				Object id = rs.getObject("ME_ID");
				String descr = DaoString.getNotNullString(rs.getString("ME_DESCR")).trim();
				if (hasGroup)
				{
					descr = DaoString.getNotNullString(rs.getString("ME_GROUP")).trim() + " / " + descr;
				}
				rows.add(new Object[] { id, descr });
			}
			// Rows are sorted by displayed text with String.compareTo, which is case-sensitive, so
			// uppercase letters sort before lowercase.
			rows.sort((x, y) -> ((String) x[1]).compareTo((String) y[1]));
			for (Object[] r : rows)
			{
				String id = DaoString.getNotNullString(r[0]).trim();
				p_menuIds.add(r[0]);
				// An entry is ticked unless its id is among those denied to the group.
				p_modelMenu.addRow(new Object[] { !negate.contains(id), id, r[1] });
			}
		}
		catch (SQLException e)
		{
			showMessage("Errore. " + e.getMessage(), 2);
		}
	}

	// ------------------------------------------------------------------ salvataggio

	private void saveUser() throws SQLException
	{
		// All validation happens before anything is written. Two blank passwords match and are
		// accepted. A blank port is stored as NULL, and a port like "25a" is rejected.
		String id = p_txtUserId.getText().trim();
		String pwd = new String(p_txtPwd.getPassword());
		if (id.equals(""))
		{
			throw new IllegalArgumentException("Indicare il codice utente.");
		}
		if (!pwd.equals(new String(p_txtPwd2.getPassword())))
		{
			throw new IllegalArgumentException("La password e la conferma non coincidono.");
		}
		Integer port = null;
		if (!p_txtSmtpPort.getText().trim().equals(""))
		{
			try
			{
				port = Integer.valueOf(p_txtSmtpPort.getText().trim());
			}
			catch (NumberFormatException e)
			{
				throw new IllegalArgumentException("Porta SMTP non valida: " + p_txtSmtpPort.getText().trim());
			}
		}
		// l'utente si aggiorna, o si inserisce se non c'e' (la password si conserva in chiaro)
		DaoQueryDML user = new DaoQueryDML(getConnection(), "SYS_USER");
		user.addKey(new KeyValue("US_ID", Types.VARCHAR, id));
		user.addField(new FieldValue("US_NAME", Types.VARCHAR, p_txtUserName.getText().trim()));
		user.addField(new FieldValue("US_PWD", Types.VARCHAR, pwd));
		user.addField(new FieldValue("US_IDGRP", Types.VARCHAR, DaoString.getNotNullString(p_cmbGroup.getSelectedItem())));
		user.addField(new FieldValue("US_EMAIL", Types.VARCHAR, p_txtEmail.getText().trim()));
		user.addField(new FieldValue("US_EMAIL_NAME", Types.VARCHAR, p_txtEmailName.getText().trim()));
		user.addField(new FieldValue("US_SMTP_HOST", Types.VARCHAR, p_txtSmtpHost.getText().trim()));
		user.addField(new FieldValue("US_SMTP_PORT", Types.INTEGER, port));
		user.addField(new FieldValue("US_SMPT_SECURE", Types.VARCHAR, DaoString.getNotNullString(p_cmbSmtpSecure.getSelectedItem()).trim()));
		user.addField(new FieldValue("US_SMTP_AUTH", Types.VARCHAR, p_chkSmtpAuth.isSelected() ? "S" : "N"));
		user.addField(new FieldValue("US_AUTH_USER", Types.VARCHAR, p_txtAuthUser.getText().trim()));
		user.addField(new FieldValue("US_AUTH_PWD", Types.VARCHAR, new String(p_txtAuthPwd.getPassword())));
		user.addField(new FieldValue("US_VERIFYBYCC", Types.VARCHAR, p_chkVerifyByCC.isSelected() ? "S" : "N"));
		user.addField(new FieldValue("US_RECEIPT", Types.VARCHAR, p_chkReceipt.isSelected() ? "S" : "N"));
		user.addField(new FieldValue("US_FIRMA_EMAIL", Types.VARCHAR, p_txtFirma.getText()));
		Connection conn = getConnection();
		// The auto-commit mode is saved and restored in finally, so the shared connection keeps
		// its previous mode even on error. The user row and company rows are committed or rolled
		// back together.
		boolean auto = conn.getAutoCommit();
		conn.setAutoCommit(false);
		try
		{
			if (!user.executeUpdate(true))
			{
				// The error recorded by DaoQueryDML is rethrown so the catch below rolls back.
				throw user.getLastError();
			}
			// Existing company rows are deleted and then rewritten from the table.
			try (PreparedStatement del = conn.prepareStatement("DELETE FROM SYS_USER_AZ WHERE UA_IDUSER = ?"))
			{
				del.setString(1, id);
				del.executeUpdate();
			}
			// Tutte le aziende abilitate equivale a nessuna restrizione: nessuna riga
			ArrayList<String> abilitate = new ArrayList<>();
			for (int r = 0; r < p_modelAziende.getRowCount(); r++)
			{
				if (Boolean.TRUE.equals(p_modelAziende.getValueAt(r, 0)))
				{
					abilitate.add((String) p_modelAziende.getValueAt(r, 1));
				}
			}
			// With three companies and two ticked, two rows are written; with all three ticked, no
			// rows are written, which means access to every company.
			if (abilitate.size() < p_modelAziende.getRowCount())
			{
				try (PreparedStatement ins = conn.prepareStatement("INSERT INTO SYS_USER_AZ (UA_IDUSER, UA_IDAZ) VALUES (?, ?)"))
				{
					for (String az : abilitate)
					{
						ins.setString(1, id);
						ins.setString(2, az);
						ins.executeUpdate();
					}
				}
			}
			conn.commit();
		}
		catch (SQLException e)
		{
			conn.rollback();
			throw e;
		}
		finally
		{
			conn.setAutoCommit(auto);
		}
		showStatus("Utente " + id + " salvato.");
		// refresh reloads both tables and clears the form.
		refresh();
	}

	private void deleteUser() throws SQLException
	{
		String id = p_txtUserId.getText().trim();
		// A user must have been loaded: loadUser makes the code read-only, while clearUser leaves
		// it editable.
		if (id.equals("") || p_txtUserId.isEditable())
		{
			throw new IllegalArgumentException("Selezionare un utente.");
		}
		Connection conn = getConnection();
		// Company rows are deleted before the user row.
		for (String sql : Arrays.asList("DELETE FROM SYS_USER_AZ WHERE UA_IDUSER = ?", "DELETE FROM SYS_USER WHERE US_ID = ?"))
		{
			try (PreparedStatement ps = conn.prepareStatement(sql))
			{
				ps.setString(1, id);
				ps.executeUpdate();
			}
		}
		refresh();
	}

	/**
	 * The group row is updated, or inserted when the update matches no row. Menu restrictions are
	 * then rewritten: only unticked entries are stored, with UGM_ENABLED 'N', and ticked entries
	 * get no row.
	 */
	private void saveGroup() throws SQLException
	{
		String id = p_txtGroupId.getText().trim();
		if (id.equals(""))
		{
			throw new IllegalArgumentException("Indicare il codice del gruppo.");
		}
		Connection conn = getConnection();
		boolean auto = conn.getAutoCommit();
		conn.setAutoCommit(false);
		try
		{
			int n;
			try (PreparedStatement upd = conn.prepareStatement("UPDATE SYS_USER_GRP SET UG_DESCR = ? WHERE UG_ID = ?"))
			{
				upd.setString(1, p_txtGroupDescr.getText().trim());
				upd.setString(2, id);
				n = upd.executeUpdate();
			}
			if (n == 0)
			{
				try (PreparedStatement ins = conn.prepareStatement("INSERT INTO SYS_USER_GRP (UG_ID, UG_DESCR) VALUES (?, ?)"))
				{
					ins.setString(1, id);
					ins.setString(2, p_txtGroupDescr.getText().trim());
					ins.executeUpdate();
				}
			}
			try (PreparedStatement del = conn.prepareStatement("DELETE FROM SYS_USER_GRP_MENU WHERE UGM_IDGRP = ?"))
			{
				del.setString(1, id);
				del.executeUpdate();
			}
			try (PreparedStatement ins = conn.prepareStatement("INSERT INTO SYS_USER_GRP_MENU (UGM_IDGRP, UGM_IDMENU, UGM_ENABLED) VALUES (?, ?, 'N')"))
			{
				for (int r = 0; r < p_modelMenu.getRowCount(); r++)
				{
					if (!Boolean.TRUE.equals(p_modelMenu.getValueAt(r, 0)))
					{
						ins.setString(1, id);
						// The index r of the table row selects the matching ME_ID, bound with
						// setObject in its original type.
						ins.setObject(2, p_menuIds.get(r));
						ins.executeUpdate();
					}
				}
			}
			conn.commit();
		}
		catch (SQLException e)
		{
			conn.rollback();
			throw e;
		}
		finally
		{
			conn.setAutoCommit(auto);
		}
		showStatus("Gruppo " + id + " salvato.");
		refresh();
	}

	private void deleteGroup() throws SQLException
	{
		String id = p_txtGroupId.getText().trim();
		// Requires a loaded group, whose code loadGroup makes read-only.
		if (id.equals("") || p_txtGroupId.isEditable())
		{
			throw new IllegalArgumentException("Selezionare un gruppo.");
		}
		Connection conn = getConnection();
		try (PreparedStatement ps = conn.prepareStatement("SELECT COUNT(*) FROM SYS_USER WHERE US_IDGRP = ?"))
		{
			ps.setString(1, id);
			try (ResultSet rs = ps.executeQuery())
			{
				// Any SYS_USER row referencing the group blocks the delete. The
				// IllegalArgumentException is shown by run as a kind 1 message, and nothing is
				// deleted.
				if (rs.next() && rs.getInt(1) > 0)
				{
					throw new IllegalArgumentException("Il gruppo " + id + " ha degli utenti: impossibile eliminarlo.");
				}
			}
		}
		// Menu restrictions are deleted before the group row.
		for (String sql : Arrays.asList("DELETE FROM SYS_USER_GRP_MENU WHERE UGM_IDGRP = ?", "DELETE FROM SYS_USER_GRP WHERE UG_ID = ?"))
		{
			try (PreparedStatement ps = conn.prepareStatement(sql))
			{
				ps.setString(1, id);
				ps.executeUpdate();
			}
		}
		refresh();
	}
}

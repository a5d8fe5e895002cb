package it.dao.admin;

import it.dao.data.entity.FrwEnLicenza;
import it.dao.frame.DaoJMainFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * La licenza d'uso: intestatario, partita IVA, scadenza, chiave e moduli della licenza
 * (SYS_LICENCE_T, SYS_LICENCE_C), e l'inserimento di una nuova chiave (cambioChiave()).
 * <p>
 * Una chiave si accetta solo se verificata con l'algoritmo del produttore, che in questa
 * installazione non e' disponibile: nessuna chiave viene accettata e il programma resta nella
 * versione dimostrativa (DaoSingletonObjectProvider.isLicOk() non cambia).
 */
public class DaoAdminLicence extends JInternalFrame
{
	private static final long serialVersionUID = 1L;

	private final JLabel p_lblRagSoc = new JLabel();
	private final JLabel p_lblPiva = new JLabel();
	private final JLabel p_lblScadenza = new JLabel();
	private final JLabel p_lblChiave = new JLabel();
	private final JLabel p_lblStato = new JLabel();
	private final DefaultListModel<String> p_modules = new DefaultListModel<>();
	private final JTextField p_txtNuovaChiave = new JTextField(30);

	public DaoAdminLicence()
	{
		// The constructor flags are, in order, resizable, closable, maximizable and iconifiable,
		// so this frame cannot be maximized.
		super("Licenza d'uso", true, true, false, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel pnl = new JPanel(new GridBagLayout());
		pnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		addRow(pnl, 0, "Intestatario", p_lblRagSoc);
		addRow(pnl, 1, "Partita IVA / COE", p_lblPiva);
		addRow(pnl, 2, "Scadenza", p_lblScadenza);
		addRow(pnl, 3, "Chiave", p_lblChiave);
		addRow(pnl, 4, "Stato", p_lblStato);
		JList<String> lst = new JList<>(p_modules);
		lst.setVisibleRowCount(6);
		addRow(pnl, 5, "Moduli", new JScrollPane(lst));
		p_txtNuovaChiave.setName("txtNuovaChiave");
		addRow(pnl, 6, "Nuova chiave", p_txtNuovaChiave);

		JButton cmdCambia = new JButton("Cambia chiave");
		JButton cmdChiudi = new JButton("Chiudi");
		// An empty key and a rejected key both reach the catch as a RuntimeException, and their
		// message is shown in the main frame.
		cmdCambia.addActionListener(e -> {
			try
			{
				cambioChiave();
			}
			catch (RuntimeException ex)
			{
				showMessage(ex.getMessage(), 1);
			}
			// This reload runs whether or not the change threw, so the labels always show the
			// stored licence after an attempt.
			caricaLicenza();
		});
		cmdChiudi.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(cmdCambia);
		buttons.add(cmdChiudi);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pnl, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();

		addInternalFrameListener(new InternalFrameAdapter()
		{
			@Override
			public void internalFrameOpened(InternalFrameEvent e)
			{
				caricaLicenza();
			}
		});
	}

	/**
	 * This is package-private and static so DaoAdminSchedule lays out its fields with the same
	 * grid. The label goes in the first column and the component in column 1, stretched
	 * horizontally and taking all spare width.
	 */
	static void addRow(JPanel pnl, int row, String label, JComponent comp)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(3, 3, 3, 3);
		c.anchor = GridBagConstraints.NORTHWEST;
		pnl.add(new JLabel(label), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		pnl.add(comp, c);
	}

	/**
	 * Mostra i dati della licenza e i moduli installati.
	 */
	public void caricaLicenza()
	{
		// If the read fails, the earlier label values stay in place and the error is only logged.
		// The state and the module list below are still refreshed.
		try
		{
			FrwEnLicenza lic = new FrwEnLicenza();
			p_lblRagSoc.setText(DaoString.getNotNullString(lic.GetField("LT_RAGSOC", "")).trim());
			p_lblPiva.setText(DaoString.getNotNullString(lic.GetField("LT_PIVACOE", "")).trim());
			Date scad = lic.GetFieldDate("LT_SCADENZA");
			// A null expiry shows "nessuna"; otherwise the date uses the dd/MM/yyyy pattern.
			p_lblScadenza.setText(scad != null ? new SimpleDateFormat("dd/MM/yyyy").format(scad) : "nessuna");
			p_lblChiave.setText(DaoString.getNotNullString(lic.GetField("LT_KEY", "")).trim());
		}
		catch (RuntimeException e)
		{
			new DaoLogger().getLogger(DaoAdminLicence.class).error("Lettura licenza: " + e.getMessage());
		}
		// The state comes from isLicOk(), not from the fields read above, so it is shown even when
		// the read failed.
		p_lblStato.setText(DaoSingletonObjectProvider.isLicOk() ? "Licenza valida" : "Versione dimostrativa");
		p_modules.clear();
		// Without a main frame the module list stays empty. With one, loadInstalledModule runs
		// each time before getInstalledModule is read.
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		if (mf != null)
		{
			mf.loadInstalledModule();
			for (String m : mf.getInstalledModule())
			{
				p_modules.addElement(m);
			}
		}
	}

	/**
	 * Cambia la chiave di licenza con quella inserita, se valida. Una chiave non valida non
	 * cambia niente: l'eccezione ne dice il motivo.
	 *
	 * @throws IllegalArgumentException chiave non inserita
	 * @throws IllegalStateException    chiave non valida
	 */
	public void cambioChiave()
	{
		// The text is trimmed, so a key made only of spaces counts as missing.
		String chiave = p_txtNuovaChiave.getText().trim();
		if (chiave.equals(""))
		{
			throw new IllegalArgumentException("Inserire la nuova chiave di licenza.");
		}
		// La verifica di una chiave richiede l'algoritmo del produttore della licenza, che non fa
		// parte di questa installazione: la chiave non e' verificabile e quindi non e' accettata.
		throw new IllegalStateException("Chiave di licenza non valida. Il programma resta nella versione dimostrativa.");
	}

	private static void showMessage(String msg, int kind)
	{
		DaoJMainFrame mf = DaoSingletonObjectProvider.getJMainFrame();
		if (mf != null)
		{
			mf.showMessage(msg, kind, false, true);
		}
	}
}

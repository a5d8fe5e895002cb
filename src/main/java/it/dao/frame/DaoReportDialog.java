/*
 * Modal dialog in which the user picks a layout, an output action, a printer and a number of
 * copies for a DaoReport. The caller reads these through the getters once setVisible returns, and
 * uses isConfirmed to tell Print from cancel or close. The action combo lists only the allowed
 * actions, so p_actions maps each combo position back to its action code. The printer and copies
 * fields are enabled only while the printer action is selected.
 */
package it.dao.frame;

import it.dao.report.DaoReport;
import it.dao.report.DaoReport.ReportLayout;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * La finestra di stampa di un DaoReport: layout, destinazione, stampante e copie.
 */
public class DaoReportDialog extends javax.swing.JDialog
{
	private static final long serialVersionUID = 1L;

	private final JComboBox<ReportLayout> p_cmbLayout = new JComboBox<>();
	private final JComboBox<String> p_cmbAction = new JComboBox<>();
	/**
	 * p_actions.get(i) is the action code shown at combo index i. It is needed because the archive
	 * action is left out when the DOC module is missing, which shifts the later entries. For
	 * example, with codes 0 to 3 and code 2 skipped, index 2 maps to code 3.
	 */
	private final ArrayList<Integer> p_actions = new ArrayList<>();
	private final JComboBox<String> p_cmbPrinter = new JComboBox<>();
	/**
	 * The copy count starts at 1 and is limited to 1 through 999 in steps of 1.
	 */
	private final JSpinner p_spnCopie = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
	/**
	 * Set to true only by the Print button, so Cancel or closing the window leaves it false.
	 */
	private boolean p_confirmed = false;
	private String p_generatePdfFilename = null;

	public DaoReportDialog(DaoReport report, ArrayList<ReportLayout> layouts)
	{
		super(DaoSingletonObjectProvider.getJMainFrame(), "Stampa " + report.getReportName(), true);

		p_cmbLayout.setModel(new DaoReportLayoutModel(layouts));
		// When there is no main frame, the DOC module counts as not installed, and the archive
		// action is hidden.
		boolean docInstalled = DaoSingletonObjectProvider.getJMainFrame() != null
				&& DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("DOC");
		for (int a = 0; a < DaoReport.ACTION_NAMES.length; a++)
		{
			if (a != DaoReport.ACTION_ARCHIVE || docInstalled)
			{
				p_actions.add(a);
				p_cmbAction.addItem(DaoReport.ACTION_NAMES[a]);
			}
		}
		p_cmbAction.setSelectedIndex(DaoReport.ACTION_PREVIEW);
		// The empty first entry stands for "no printer", and getSelectedPrinter turns it into
		// null.
		p_cmbPrinter.addItem("");
		PrintService def = PrintServiceLookup.lookupDefaultPrintService();
		for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null))
		{
			p_cmbPrinter.addItem(ps.getName());
		}
		// The report's own printer takes precedence over the system default. Because the combo is
		// not editable, a name missing from the list leaves the selection unchanged, which is the
		// empty entry added first.
		if (report.getSelectedPrinter() != null)
		{
			p_cmbPrinter.setSelectedItem(report.getSelectedPrinter());
		}
		else if (def != null)
		{
			p_cmbPrinter.setSelectedItem(def.getName());
		}
		p_spnCopie.setValue(report.getNumeroCopie());
		// The listener is added after the initial selections, so enableFields is called explicitly
		// further down to set the starting state.
		p_cmbAction.addActionListener(e -> enableFields());

		JPanel pnl = new JPanel(new GridBagLayout());
		pnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		addRow(pnl, 0, "Layout", p_cmbLayout);
		addRow(pnl, 1, "Destinazione", p_cmbAction);
		addRow(pnl, 2, "Stampante", p_cmbPrinter);
		addRow(pnl, 3, "Copie", p_spnCopie);

		JButton ok = new JButton("Stampa");
		JButton cancel = new JButton("Annulla");
		ok.addActionListener(e -> {
			// The flag is set before dispose, so the caller sees true once the modal setVisible
			// returns.
			p_confirmed = true;
			dispose();
		});
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		// Pressing Enter anywhere in the dialog triggers Print.
		getRootPane().setDefaultButton(ok);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pnl, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		enableFields();
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * The label takes the first cell of the row and stays left-aligned. The component goes in
	 * column 1, fills horizontally and has weightx 1, so it takes all the extra width when the
	 * dialog is resized.
	 */
	private static void addRow(JPanel pnl, int row, String label, JComponent comp)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(3, 3, 3, 3);
		c.anchor = GridBagConstraints.WEST;
		pnl.add(new JLabel(label), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		pnl.add(comp, c);
	}

	private void enableFields()
	{
		// Any action other than the printer action, including -1 when nothing is selected,
		// disables the printer and copies fields.
		boolean printer = getSelectedAction() == DaoReport.ACTION_PRINTER;
		p_cmbPrinter.setEnabled(printer);
		p_spnCopie.setEnabled(printer);
	}

	/**
	 * Propone il layout indicato per descrizione o, senza descrizione, per numero.
	 */
	public void setSelectedLayout(int id, String descr)
	{
		for (int i = 0; i < p_cmbLayout.getItemCount(); i++)
		{
			ReportLayout l = p_cmbLayout.getItemAt(i);
			// A non-null descr is matched against each description after trimming and ignoring
			// case, and the id is then ignored. The loop does not stop, so the last match wins,
			// and when nothing matches the current selection stays.
			if (descr != null ? l.getDescr().equalsIgnoreCase(descr.trim()) : l.getId() == id)
			{
				p_cmbLayout.setSelectedIndex(i);
			}
		}
	}

	public boolean isConfirmed()
	{
		return p_confirmed;
	}

	public int getSelectedAction()
	{
		int idx = p_cmbAction.getSelectedIndex();
		// Maps the combo position back to its action code through p_actions, and returns -1 when
		// nothing is selected.
		return idx >= 0 ? p_actions.get(idx) : -1;
	}

	public ReportLayout getSelectedLayout()
	{
		return (ReportLayout) p_cmbLayout.getSelectedItem();
	}

	public String getSelectedPrinter()
	{
		String p = (String) p_cmbPrinter.getSelectedItem();
		// Both the empty entry and a missing selection are reported as null, meaning no printer
		// was chosen.
		return p == null || p.equals("") ? null : p;
	}

	public int getCopie()
	{
		return ((Number) p_spnCopie.getValue()).intValue();
	}

	/**
	 * Il file in cui scrivere il PDF della stampa (archiviazione del documento).
	 */
	public void setGeneratePdfFilename(String fileName)
	{
		// The value is only stored here and read back through the getter; the dialog itself does
		// not use it.
		p_generatePdfFilename = fileName;
	}

	public String getGeneratePdfFilename()
	{
		return p_generatePdfFilename;
	}

	private static class DaoReportLayoutModel extends DefaultComboBoxModel<ReportLayout>
	{
		private static final long serialVersionUID = 1L;

		DaoReportLayoutModel(ArrayList<ReportLayout> layouts)
		{
			// Layouts are added in list order. Adding to an empty DefaultComboBoxModel selects the
			// first element, so the first layout is proposed by default.
			for (ReportLayout l : layouts)
			{
				addElement(l);
			}
		}
	}
}

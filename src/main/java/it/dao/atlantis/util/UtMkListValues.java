/*
 * A modal frame for editing a list of values that is passed in and returned as one
 * separator-joined string. The caller sets the values, and the separator if needed, before the
 * mask loads. The load event splits the values into the list model, and the text field and buttons
 * edit that model. Confirm joins the model back into p_values and disposes the frame. Cancel
 * disposes without touching p_values, so getValues then returns the input unchanged.
 */
package it.dao.atlantis.util;

import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

/**
 * Maschera modale per comporre un elenco di valori, ricevuto e restituito come un'unica stringa
 * con i valori uniti da un separatore (es. "ROSSO|VERDE|BLU").
 * Con Annulla getValues() restituisce i valori ricevuti, invariati.
 */
public class UtMkListValues extends DaoModalInternalFrame {

	/**
	 * Holds the input string until confirm replaces it with the joined list; the load event reads
	 * it through getNotNullString, so null acts as an empty list.
	 */
	private String p_values = "";
	/**
	 * Pattern.quote makes the split match this text literally, so "|" is not read as regex
	 * alternation; the same text joins the values on confirm.
	 */
	private String p_separator = "|";
	/**
	 * The working copy of the values from load to confirm; the JList shows it directly.
	 */
	private final DefaultListModel<String> p_model = new DefaultListModel<String>();

	public UtMkListValues() {
		initComponents();
		setModal(true);
	}

	private void initComponents() {
		daoMask1 = new DaoMask();
		jLabel1 = new JLabel();
		txtValore = new JTextField();
		cmdAggiungi = new JButton();
		jScrollPane1 = new JScrollPane();
		lstValori = new JList<String>(p_model);
		cmdRimuovi = new JButton();
		cmdSu = new JButton();
		cmdGiu = new JButton();

		setResizable(true);
		daoMask1.setAutoCenter(true);
		daoMask1.setCaptionCancel("Annulla");
		daoMask1.setCaptionOk("Conferma");
		daoMask1.setContainerTitle("Lista valori");
		// Only Cancel, Load and AfterOk are handled; the other mask events do nothing here.
		daoMask1.addDaoListener(new DaoMaskEventListener() {
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
			}

			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
			}

			public void daoEventCancel(DaoMaskEventCancel evt) {
				daoMask1DaoEventCancel(evt);
			}

			public void daoEventLoad(DaoMaskEventLoad evt) {
				daoMask1DaoEventLoad(evt);
			}

			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
				daoMask1DaoEventAfterOk(evt);
			}

			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
			}

			public void daoEventReady(DaoMaskEventReady evt) {
			}
		});

		jLabel1.setText("Valore");

		// Pressing Enter in the text field adds the value just as the Aggiungi button does.
		txtValore.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				aggiungi();
			}
		});

		cmdAggiungi.setText("Aggiungi");
		cmdAggiungi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				aggiungi();
			}
		});

		// Single selection because rimuovi and sposta act on the one index from getSelectedIndex.
		lstValori.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jScrollPane1.setViewportView(lstValori);

		cmdRimuovi.setText("Rimuovi");
		cmdRimuovi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rimuovi();
			}
		});

		cmdSu.setText("Su");
		cmdSu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				sposta(-1);
			}
		});

		cmdGiu.setText("Giu'");
		cmdGiu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				sposta(1);
			}
		});

		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(
				daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(daoMask1Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(daoMask1Layout.createSequentialGroup()
										.addComponent(jLabel1)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(txtValore, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE))
								.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(cmdAggiungi, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(cmdRimuovi, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(cmdSu, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(cmdGiu, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addContainerGap())
				);
		daoMask1Layout.setVerticalGroup(
				daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(daoMask1Layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel1)
								.addComponent(txtValore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(cmdAggiungi))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
								.addGroup(daoMask1Layout.createSequentialGroup()
										.addComponent(cmdRimuovi)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(cmdSu)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(cmdGiu)))
						.addContainerGap())
				);

		getContentPane().add(daoMask1, BorderLayout.CENTER);
		pack();
	}

	/** Separa i valori ricevuti al caricamento della maschera, quando il separatore e' noto. */
	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
		// Clearing first means a second load does not duplicate the entries.
		p_model.clear();
		String values = DaoString.getNotNullString(p_values);
		if (values.length() > 0) {
			// A limit of -1 keeps trailing empty pieces, and the blank check below drops them;
			// "ROSSO||VERDE|" gives ROSSO and VERDE. Duplicates in the input are kept here, unlike
			// in aggiungi.
			for (String v : values.split(Pattern.quote(p_separator), -1)) {
				if (v.trim().length() > 0) {
					p_model.addElement(v.trim());
				}
			}
		}
		txtValore.requestFocusInWindow();
	}

	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		ArrayList<String> valori = new ArrayList<String>();
		for (int i = 0; i < p_model.size(); i++) {
			valori.add(p_model.get(i));
		}
		// An empty model gives ""; the values ROSSO and VERDE with "|" give "ROSSO|VERDE".
		p_values = String.join(p_separator, valori);
		dispose();
	}

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		dispose();
	}

	/** Aggiunge il valore digitato in fondo all'elenco; vuoti e doppioni non sono aggiunti. */
	private void aggiungi() {
		// The value is trimmed before the separator is removed, so "RO|SSO " becomes "ROSSO".
		String v = txtValore.getText().trim();
		// il separatore non puo' stare dentro un valore: lo dividerebbe in due
		v = v.replace(p_separator, "");
		// contains compares with equals, so "rosso" and "ROSSO" are both accepted as different
		// values.
		if (v.length() > 0 && !p_model.contains(v)) {
			p_model.addElement(v);
			// Selecting the new entry lets Su and Giu act on it straight away.
			lstValori.setSelectedIndex(p_model.size() - 1);
		}
		// The field is cleared even when the value was empty or a duplicate and was not added.
		txtValore.setText("");
		txtValore.requestFocusInWindow();
	}

	private void rimuovi() {
		int idx = lstValori.getSelectedIndex();
		if (idx >= 0) {
			p_model.remove(idx);
			if (p_model.size() > 0) {
				// Keeps the selection at the same position, or on the new last entry; removing
				// index 2 of 3 selects index 1.
				lstValori.setSelectedIndex(Math.min(idx, p_model.size() - 1));
			}
		}
	}

	/** Sposta il valore selezionato di una posizione (verso -1 su, +1 giu'). */
	private void sposta(int verso) {
		int idx = lstValori.getSelectedIndex();
		int dest = idx + verso;
		// Moving the first entry up or the last entry down does nothing; idx 0 with verso -1 gives
		// dest -1.
		if (idx < 0 || dest < 0 || dest >= p_model.size()) {
			return;
		}
		// After the removal the size is one less, and dest is still at most that size, so
		// add(dest) is in range.
		String v = p_model.remove(idx);
		p_model.add(dest, v);
		lstValori.setSelectedIndex(dest);
	}

	/** I valori da mostrare, uniti dal separatore. */
	public void setValues(String values) {
		// The value is read only by the load event, so it has to be set before the mask loads.
		p_values = values;
	}

	/** I valori confermati uniti dal separatore (con Annulla, quelli ricevuti). */
	public String getValues() {
		// Before a confirm, and after a cancel, this returns exactly what setValues stored.
		return p_values;
	}

	/** Il separatore dei valori (default "|"). */
	public void setSeparator(String separator) {
		// The load event splits with this separator, so it has to be set before the mask loads;
		// aggiungi also strips it from every typed value.
		p_separator = separator;
	}

	private DaoMask daoMask1;
	private JButton cmdAggiungi;
	private JButton cmdGiu;
	private JButton cmdRimuovi;
	private JButton cmdSu;
	private JLabel jLabel1;
	private JScrollPane jScrollPane1;
	private JList<String> lstValori;
	private JTextField txtValore;
}

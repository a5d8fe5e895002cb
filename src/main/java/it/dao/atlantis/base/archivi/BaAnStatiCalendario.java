/*
 * Provides an internal window for editing the rows of CALENDARIO_STATO through a DaoAnagrafica
 * record editor, keyed on CALS_CODICE and scoped by the CALS_FILTER setup filter. Each edit field
 * is bound to a column by its db field name. The colour is stored as hex text in the hidden
 * txtColore, while the user sees and picks it on lblColore. Listener hooks copy the colour between
 * the two on load, clear and save. After a save that marks a state as default, the other states in
 * the same filter lose the flag, and a delete is cancelled while CALENDARIO rows still use the
 * state's code.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.data.DaoData;
import it.dao.data.DaoQuery;
import it.dao.util.DaoColor;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JColorChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

///////////////////////////////////////////////////////////////////////
/// Anagrafica stati scadenza calendario
///////////////////////////////////////////////////////////////////////
public class BaAnStatiCalendario extends JInternalFrame
{
	/**
	 * Colour shown when a record is cleared or loaded with an empty CALS_COLORE. The same RGB
	 * literal is set on lblColore in initComponents, so both must change together to keep the
	 * initial colour and the reset colour equal.
	 */
	private Color p_defColore = new Color(245,124,0);

	private DaoCheckbox chkChiude;
	private DaoCheckbox chkDefault;
	private DaoAnagrafica daoAnagrafica1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel lblColore;
	private DaoEdit txtCodice;
	/**
	 * Bound to CALS_COLORE and hidden by the constructor. It only carries the hex string to and
	 * from the database; lblColore is the visible editor.
	 */
	private DaoEdit txtColore;
	private DaoEdit txtDescr;
	private DaoEdit txtOrdine;

	/**
	 * Delegates with null, so no start key is set on the editor.
	 */
	public BaAnStatiCalendario()
	{
		this(null);
	}

	/**
	 * initComponents must run first because it creates daoAnagrafica1; calling setDaoData before
	 * it would fail on a null field.
	 */
	public BaAnStatiCalendario(Hashtable startvalue)
	{
		initComponents();

		DaoData dd=new DaoData();
		dd.setTable("CALENDARIO_STATO");
		dd.setPrimaryKeyFld(new String[]{"CALS_CODICE"});
		// The filter value returned by getSetupFilter is reused as the CALS_FILTER and CAL_FILTER
		// parameter in the update and count queries below.
		dd.setSetupFilterField("CALS_FILTER");
		daoAnagrafica1.setDaoData(dd);

		// The hashtable is passed unchanged to the editor, and only when the caller supplied one.
		if (startvalue != null)
		{
			daoAnagrafica1.setStartKeyValue(startvalue);
		}
		// Hiding the field leaves its binding in place, so the hex value is still read on load and
		// written on save.
		txtColore.setVisible(false);
	}

	private void initComponents()
	{
		daoAnagrafica1 = new DaoAnagrafica();
		jLabel1 = new JLabel();
		txtCodice = new DaoEdit();
		jLabel2 = new JLabel();
		txtDescr = new DaoEdit();
		jLabel3 = new JLabel();
		lblColore = new JLabel();
		txtColore = new DaoEdit();
		jLabel4 = new JLabel();
		txtOrdine = new DaoEdit();
		chkChiude = new DaoCheckbox();
		chkDefault = new DaoCheckbox();

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);

		daoAnagrafica1.setContainerTitle("Stati scadenza calendario");

		// txtCodice is both the counter component and the only primary key field, so the code the
		// counter assigns becomes the row key.
		daoAnagrafica1.setCounterComponent(txtCodice);
		daoAnagrafica1.setCounterId("CALENDARIO_STATO");
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(txtDescr);
		daoAnagrafica1.setIdSearch("CALENDARIO_STATO");
		// Only five events are forwarded: before save, before delete, after clear, after load and
		// after save. Every other callback is empty.
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener()
		{
			public void daoEventLoad(DaoAnagEventLoad daoAnagEventLoad) {}
			public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd daoAnagEventBeforeNewRecAdd) {}
			public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind daoAnagEventBeforeFieldFind) {}
			public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind daoAnagEventBeforeRecFind) {}
			public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave daoAnagEventBeforeRecSave)
			{
				daoAnagrafica1DaoEventBeforeRecSave(daoAnagEventBeforeRecSave);
			}
			public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete daoAnagEventBeforeRecDelete)
			{
				daoAnagrafica1DaoEventBeforeRecDelete(daoAnagEventBeforeRecDelete);
			}
			public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy daoAnagEventBeforeSaveCopy) {}
			public void daoEventBeforePrint(DaoAnagEventBeforePrint daoAnagEventBeforePrint) {}
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind daoAnagEventAfterFieldFind) {}
			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd daoAnagEventAfterRecAdd) {}
			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear daoAnagEventAfterRecClear)
			{
				daoAnagrafica1DaoEventAfterRecClear(daoAnagEventAfterRecClear);
			}
			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange daoAnagEventAfterRecChange) {}
			public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete daoAnagEventAfterRecDelete) {}
			public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad daoAnagEventAfterRecLoad)
			{
				daoAnagrafica1DaoEventAfterRecLoad(daoAnagEventAfterRecLoad);
			}
			public void daoEventAfterRecSave(DaoAnagEventAfterRecSave daoAnagEventAfterRecSave)
			{
				daoAnagrafica1DaoEventAfterRecSave(daoAnagEventAfterRecSave);
			}
			public void daoEventAfterRecFind(DaoAnagEventAfterRecFind daoAnagEventAfterRecFind) {}
			public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom daoAnagEventAfterRecFindByZoom) {}
			public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy daoAnagEventAfterSaveCopy) {}
			public void daoEventUnload(DaoAnagEventUnload daoAnagEventUnload) {}
		});

		jLabel1.setText("Codice");

		txtCodice.setDataType("NUMERIC_INTEGER");
		txtCodice.setDbFieldName("CALS_CODICE");
		txtCodice.setKeyMaskType("NUMERIC_INT");
		txtCodice.setObligatory(true);
		txtCodice.setObligatoryMessage("Impostare il codice dello stato");

		jLabel2.setText("Descrizione");

		txtDescr.setAllCaps(false);
		txtDescr.setDataType("TEXT");
		txtDescr.setDbFieldName("CALS_DESCR");
		txtDescr.setObligatory(true);
		txtDescr.setObligatoryMessage("Impostare la descrizione dello stato");

		jLabel3.setText("Colore");

		// Same RGB value as p_defColore, so a freshly opened window already shows the default
		// colour.
		lblColore.setBackground(new java.awt.Color(245,124,0));
		// The label has no other content. These spaces give it a visible width, and the opaque
		// background set below acts as the colour swatch.
		lblColore.setText("                   ");
		lblColore.setToolTipText("Colore con cui la scadenza viene mostrata nel calendario");
		lblColore.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0,0,0)));
		lblColore.setOpaque(true);
		// A click opens the colour chooser. The handler decides whether the current mode allows a
		// change.
		lblColore.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				lblColoreMouseClicked(evt);
			}
		});

		txtColore.setDbFieldName("CALS_COLORE");

		jLabel4.setText("Ordinamento");

		txtOrdine.setDataType("NUMERIC_INTEGER");
		txtOrdine.setDbFieldName("CALS_ORDINE");
		txtOrdine.setKeyMaskType("NUMERIC_INT");
		txtOrdine.setToolTipText("Ordine con cui lo stato viene proposto negli elenchi");

		chkChiude.setDbFieldName("CALS_CHIUDE");
		chkChiude.setText("Lo stato chiude la scadenza");
		chkChiude.setToolTipText("Le scadenze in questo stato non vengono piu' segnalate come da evadere");
		// The selected and unselected values are stored as "S" and "N". The after-save handler
		// compares against "S", and the clear handler resets the box to "N".
		chkChiude.setValueSelected(new String("S"));
		chkChiude.setValueUnselected(new String("N"));

		chkDefault.setDbFieldName("CALS_DEFAULT");
		chkDefault.setText("Stato proposto sulle nuove scadenze");
		chkDefault.setValueSelected(new String("S"));
		chkDefault.setValueUnselected(new String("N"));

		GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
		// Labels sit in a 130-pixel column. Only txtDescr stretches; the other fields keep their
		// preferred widths, and a gap of at least 151 pixels fills the rest.
		daoAnagrafica1Layout.setHorizontalGroup(
			daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
			.addContainerGap()
			.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
			.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
			.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
			.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
			.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
			.addComponent(lblColore)
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addComponent(txtColore, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
			.addComponent(txtOrdine, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
			.addComponent(chkChiude, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addComponent(chkDefault, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addGap(0,151,Short.MAX_VALUE))).addContainerGap())
		);
		// Each label shares a baseline with its field. The two checkboxes stack below without
		// labels.
		daoAnagrafica1Layout.setVerticalGroup(
			daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(daoAnagrafica1Layout.createSequentialGroup()
			.addContainerGap()
			.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			.addComponent(jLabel1)
			.addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			.addComponent(jLabel2)
			.addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			.addComponent(jLabel3)
			.addComponent(lblColore)
			.addComponent(txtColore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			.addComponent(jLabel4)
			.addComponent(txtOrdine, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(chkChiude, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(chkDefault, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addContainerGap(19,Short.MAX_VALUE))
		);

		getContentPane().add(daoAnagrafica1,"Center");

		pack();
	}

	private void lblColoreMouseClicked(MouseEvent evt)
	{
		//il colore si cambia solo nei modi di modifica (2 e 3)
		if ((daoAnagrafica1.getModo() != 2) && (daoAnagrafica1.getModo() != 3)) return;
		// The chooser opens on the current swatch colour and returns null when cancelled, in which
		// case nothing changes.
		Color c=JColorChooser.showDialog(DaoSingletonObjectProvider.getJMainFrame(),"Seleziona un colore",lblColore.getBackground());
		if (c != null)
		{
			lblColore.setBackground(c);
			// The label is not bound to any column, so this flag is the only thing in this code
			// that records a colour change as unsaved data.
			daoAnagrafica1.setSalvareDati(true);
		}
	}

	/**
	 * Resets the swatch to the default colour, both flags to "N" and the order to 0, so a new
	 * record starts from these values.
	 */
	private void daoAnagrafica1DaoEventAfterRecClear(DaoAnagEventAfterRecClear daoAnagEventAfterRecClear)
	{
		lblColore.setBackground(p_defColore);
		chkChiude.setValue("N");
		chkDefault.setValue("N");
		txtOrdine.setValue(new Integer(0));
	}

	private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad daoAnagEventAfterRecLoad)
	{
		// A blank or whitespace-only hex value falls back to p_defColore. Otherwise the trimmed
		// string is converted with hexToColor.
		if (txtColore.getString().trim().length() == 0)
			lblColore.setBackground(p_defColore);
		else
			lblColore.setBackground(DaoColor.hexToColor(txtColore.getString().trim()));
	}

	/**
	 * Runs before the editor writes the row. The swatch colour is copied into txtColore as hex, so
	 * every saved row gets a colour; a new record the user never recoloured saves the hex form of
	 * 245,124,0.
	 */
	private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave daoAnagEventBeforeRecSave)
	{
		txtColore.setValue(DaoColor.toHex(lblColore.getBackground()));
		// An empty or unconvertible order becomes 0 rather than being saved as null.
		if (DaoNumeric.toInteger(txtOrdine.getValue()) == null) txtOrdine.setValue(new Integer(0));
	}

	/**
	 * Runs after the row is stored, so the update below sees the saved row. Example: states 1, 2
	 * and 3 share a filter and state 2 is saved with the default flag checked. The update sets 1
	 * and 3 to "N", and 2 keeps "S" because of the CALS_CODICE<> condition.
	 */
	private void daoAnagrafica1DaoEventAfterRecSave(DaoAnagEventAfterRecSave daoAnagEventAfterRecSave)
	{
		if (!DaoString.getNotNullString(chkDefault.getValue()).equals("S")) return;
		//tolgo il default agli altri stati
		Integer codice=DaoNumeric.toInteger(txtCodice.getValue());
		// Without a numeric code, the current row cannot be excluded from the update, so nothing
		// is changed.
		if (codice == null) return;

		// Runs on the editor's own connection, and the filter parameter limits the reset to states
		// of the same setup filter.
		DaoQuery dq=new DaoQuery(daoAnagrafica1.getConnection(),"UPDATE CALENDARIO_STATO SET CALS_DEFAULT='N' WHERE CALS_FILTER=? AND CALS_CODICE<>?");
		dq.addParameter(1,daoAnagrafica1.getSetupFilter());
		dq.addParameter(2,codice);
		dq.executeCommand();
		dq.close();
	}

	/**
	 * Setting the cancel flag on the event stops the delete after the message is shown.
	 */
	private void daoAnagrafica1DaoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete daoAnagEventBeforeRecDelete)
	{
		//se lo stato e' utilizzato in qualche scadenza non puo' essere eliminato
		if (contaScadenze() > 0)
		{
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Lo stato e' utilizzato da una o piu' scadenze del calendario e non puo' essere eliminato.",1,false,true);
			daoAnagEventBeforeRecDelete.setCancelEvent(true);
		}
	}

	/**
	 * Counts the CALENDARIO rows in the current filter whose CAL_CODSTATO equals the code in
	 * txtCodice. It returns 0 when the code is not numeric, when no row comes back, or when the
	 * value cannot be converted.
	 */
	private int contaScadenze()
	{
		Integer codice=DaoNumeric.toInteger(txtCodice.getValue());
		if (codice == null) return(0);

		DaoQuery dq=new DaoQuery(daoAnagrafica1.getConnection(),"SELECT COUNT(*) FROM CALENDARIO WHERE CAL_FILTER=? AND CAL_CODSTATO=?");
		dq.addParameter(1,daoAnagrafica1.getSetupFilter());
		dq.addParameter(2,codice);
		// The query selects a single column, so the first element of the returned row is the
		// count.
		Hashtable<String,Object> ht=dq.getRowHasHashtable();
		dq.close();

		if ((ht == null) || (ht.isEmpty())) return(0);

		Integer n=DaoNumeric.toInteger(ht.elements().nextElement());
		return(n == null ? 0 : n.intValue());
	}
}

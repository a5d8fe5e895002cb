/*
 * Edits MESSAGGI_TIPO records in a Swing internal frame built around one DaoAnagrafica panel, with
 * widgets bound to columns through DbFieldName. A message colour is kept as an integer in a hidden
 * edit field, txtColore, and shown as the background of the label lblColore. Clicking that swatch
 * opens a colour chooser that writes the choice to both. After a record loads, the stored integer
 * is turned back into the swatch colour. The constructor must build the widgets before it sets up
 * the data and hides txtColore, since both steps use fields that initComponents creates.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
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
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JColorChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 *
 * dataTable: 	MESSAGGI_TIPO
 * key: 	MST_CODICE
 */
public class BaAnTipiMsg extends JInternalFrame {
	/**
	 * Panel that owns the record operations and raises the after-load event used to refresh the
	 * swatch.
	 */
	private DaoAnagrafica daoAnagrafica1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel4;
	private JLabel jLabel5;
	/**
	 * Colour swatch: its background is the visible form of the integer held in txtColore, and
	 * clicking it is the only way this window changes that value.
	 */
	private JLabel lblColore;
	private DaoEdit txtCodice;
	/**
	 * Hidden once construction ends but still bound to MST_COLORE, so it carries the colour
	 * integer for the record without the user typing it.
	 */
	private DaoEdit txtColore;
	private DaoEdit txtDescr;
	private DaoEdit txtPrior;
	/**
	 * Creates new form BaAnTipiMsg
	 */
	public BaAnTipiMsg() {
		initComponents();
		DaoData dd = new DaoData();
		dd.setTable("MESSAGGI_TIPO");
		dd.setPrimaryKeyFld(new String[]{"MST_CODICE"});
		dd.setSetupFilterField("MST_FILTER");
		daoAnagrafica1.setDaoData(dd);
		// Must come after initComponents, because txtColore does not exist before that call.
		txtColore.setVisible(false);
	}
	private void initComponents() {
		daoAnagrafica1 = new DaoAnagrafica();
		jLabel1 = new JLabel();
		txtCodice = new DaoEdit();
		jLabel2 = new JLabel();
		txtDescr = new DaoEdit();
		jLabel4 = new JLabel();
		lblColore = new JLabel();
		txtColore = new DaoEdit();
		jLabel5 = new JLabel();
		txtPrior = new DaoEdit();
		daoAnagrafica1.setContainerTitle("Tipi messaggi");
		// txtCodice is named as the counter component with the MESSAGGI_TIPO counter id; below it
		// is typed NUMERIC with an integer key mask.
		daoAnagrafica1.setCounterComponent(txtCodice);
		daoAnagrafica1.setCounterId("MESSAGGI_TIPO");
		daoAnagrafica1.setFocusFirstInterroga(txtCodice);
		daoAnagrafica1.setFocusFirstVaria(txtDescr);
		daoAnagrafica1.setIdSearch("MESSAGGI_TIPO");
		daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
			public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind aEvent) {
			}
			public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd aEvent) {
			}
			public void daoEventAfterRecChange(DaoAnagEventAfterRecChange aEvent) {
			}
			public void daoEventAfterRecClear(DaoAnagEventAfterRecClear aEvent) {
			}
			public void daoEventAfterRecFind(DaoAnagEventAfterRecFind aEvent) {
			}
			public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom aEvent) {
			}
			public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad aEvent) {
				daoAnagrafica1DaoEventAfterRecLoad(aEvent);
			}
			public void daoEventAfterRecSave(DaoAnagEventAfterRecSave aEvent) {
			}
			public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy aEvent) {
			}
			public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind aEvent) {
			}
			public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd aEvent) {
			}
			public void daoEventBeforePrint(DaoAnagEventBeforePrint aEvent) {
			}
			public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete aEvent) {
			}
			public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind aEvent) {
			}
			public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave aEvent) {
			}
			public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy aEvent) {
			}
			public void daoEventLoad(DaoAnagEventLoad aEvent) {
			}
			public void daoEventUnload(DaoAnagEventUnload aEvent) {
			}
			public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete aEvent) {
			}
		});
		jLabel1.setText("Codice");
		txtCodice.setDataType("NUMERIC");
		txtCodice.setDbFieldName("MST_CODICE");
		txtCodice.setKeyMaskType("NUMERIC_INT");
		jLabel2.setText("Descrizione");
		txtDescr.setDbFieldName("MST_DESCR");
		jLabel4.setText("Colore");
		// Starts white, the same colour used when the chooser is cancelled. The run of spaces
		// gives the label a width, and setOpaque(true) is needed because a JLabel does not paint
		// its background otherwise.
		lblColore.setBackground(new Color(255, 255, 255));
		lblColore.setText("                   ");
		lblColore.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		lblColore.setOpaque(true);
		lblColore.addMouseListener(new MouseAdapter() {
			// Any click on the swatch opens the colour chooser.
			public void mouseClicked(MouseEvent evt) {
				lblColoreMouseClicked(evt);
			}
		});
		txtColore.setDbFieldName("MST_COLORE");
		jLabel5.setText("Priorità");
		txtPrior.setDbFieldName("MST_PRIORITA");
		GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
		daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);

        // Labels form a left column 30 pixels from the fields. txtPrior and lblColore share a
        // non-resizable group, so both take the width of the wider one, which the blank label text
        // sets. The 0–353 gap after them keeps them narrow while txtDescr stretches to the full
        // width.
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE))
                .addGap(30, 30, 30)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(txtPrior, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                    .addComponent(lblColore, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtColore, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE))
                            .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 353, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Four baseline-aligned rows, top to bottom: code, description, colour swatch with the
        // hidden field, and priority.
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
                    .addComponent(jLabel4)
                    .addComponent(lblColore)
                    .addComponent(txtColore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtPrior, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
		getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);
		// pack sizes the frame to the preferred size of the layout instead of fixed bounds.
		pack();
	}
	private void lblColoreMouseClicked(MouseEvent evt) {
		// showDialog returns null when the user cancels or closes the dialog. In that case the
		// colour is reset to white instead of left as it was, so cancelling also drops an earlier
		// choice. The value written is getRGB, which includes the alpha byte: pure red (255,0,0)
		// is stored as 0xFFFF0000, that is -65536, and white as -1.
		Color c = JColorChooser.showDialog(DaoSingletonObjectProvider.getJMainFrame(), "Seleziona un colore", lblColore.getBackground());
		if (c != null) {
			lblColore.setBackground(c);
			txtColore.setValue(c.getRGB());
		}
		else {
			lblColore.setBackground(Color.WHITE);
			txtColore.setValue(Color.WHITE.getRGB());
		}
	}
	private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad aEvent) {
		// Rebuilds the swatch from the stored integer through DaoNumeric.toInteger. Color(int)
		// ignores the alpha byte, so -65536 gives back red (255,0,0) and -1 gives white.
		lblColore.setBackground(new Color(DaoNumeric.toInteger(txtColore.getValue()).intValue()));
	}
}

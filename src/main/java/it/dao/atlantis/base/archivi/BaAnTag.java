/*
 * A Swing internal frame for maintaining records of the TAG table through a DaoAnagrafica form,
 * with fields for code, name, type and colour. The colour is edited on a clickable label and
 * travels to and from the database through the hidden edit bound to TA_COLORE. Before a save, the
 * label's background is written into that field with DaoColor.toHex. After a load, the field's
 * text is read back with DaoColor.hexToColor. After a clear, the label returns to the default
 * colour. On unload, BaEnTag.cleanUp receives the form's setup filter.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.base.data.entity.BaEnTag;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCombobox;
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
import it.dao.util.DaoColor;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class BaAnTag extends JInternalFrame {

    // Constants
    private Color p_defColour = new Color(38, 135, 255);

    // Variables declaration - do not modify
    private DaoAnagrafica daoAnagrafica1;
    /**
     * Bound to TA_TIPO. It shows the entries of setListData and stores the code at the same
     * position in setListValue.
     */
    private DaoCombobox daoCombobox1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel lblColore;
    private DaoEdit txtCodice;
    /**
     * Bound to TA_COLORE and hidden by the constructor. It only carries the colour text between
     * the label and the record, filled just before a save and read just after a load.
     */
    private DaoEdit txtColore;
    private DaoEdit txtNome;
    // End of variables declaration

    public BaAnTag() {
	// Must run first, because it creates daoAnagrafica1 and the edits that the lines below
	// configure.
	initComponents();

	// set delle proprietà di DaoAnagrafica
	DaoData dd = new DaoData();
	dd.setTable("TAG");
	// A single-column key, matching the TA_CODICE binding of txtCodice.
	dd.setPrimaryKeyFld(new String[]{"TA_CODICE"});
	// Names the column behind the setup filter that the unload handler passes to BaEnTag.cleanUp.
	dd.setSetupFilterField("TA_FILTER");
	daoAnagrafica1.setDaoData(dd);

	// modifica degli accessi ai componenti
	txtColore.setVisible(false);
    }

  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
  private void initComponents() {

    daoAnagrafica1 = new DaoAnagrafica();
    txtCodice = new DaoEdit();
    txtNome = new DaoEdit();
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    jLabel5 = new JLabel();
    lblColore = new JLabel();
    daoCombobox1 = new DaoCombobox();
    jLabel6 = new JLabel();
    txtColore = new DaoEdit();

    daoAnagrafica1.setContainerTitle("Etichette");
    // txtCodice is registered as the counter component under the counter id TAG, the same name as
    // the table.
    daoAnagrafica1.setCounterComponent(txtCodice);
    daoAnagrafica1.setCounterId("TAG");
    // Sets the first focused field: txtCodice for one mode and txtNome for the other.
    daoAnagrafica1.setFocusFirstInterroga(txtCodice);
    daoAnagrafica1.setFocusFirstVaria(txtNome);
    daoAnagrafica1.setHeplId(6234);
    daoAnagrafica1.setIdSearch("TAG");
    // Of all these callbacks, only four do any work: AfterRecClear, AfterRecLoad, BeforeRecSave
    // and Unload. Each forwards to a private handler below, and the rest are empty.
    daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
      public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
      }
      public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
      }
      public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
      }
      public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
        daoAnagrafica1DaoEventAfterRecClear(evt);
      }
      public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
      }
      public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
      }
      public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
        daoAnagrafica1DaoEventAfterRecLoad(evt);
      }
      public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
      }
      public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
      }
      public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
      }
      public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
      }
      public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
      }
      public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
      }
      public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
      }
      public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
        daoAnagrafica1DaoEventBeforeRecSave(evt);
      }
      public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
      }
      public void daoEventLoad(DaoAnagEventLoad evt) {
      }
      public void daoEventUnload(DaoAnagEventUnload evt) {
        daoAnagrafica1DaoEventUnload(evt);
      }
      public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
      }
    });

    txtCodice.setDataType("TEXT");
    txtCodice.setDbFieldName("TA_CODICE");
    // Code and name are both obligatory, and each has its own message for when it is left empty.
    txtCodice.setObligatory(true);
    txtCodice.setObligatoryMessage("Impostare il codice");

    txtNome.setAllCaps(false);
    txtNome.setDataType("TEXT");
    txtNome.setDbFieldName("TA_NOME");
    txtNome.setObligatory(true);
    txtNome.setObligatoryMessage("Impostare il nome");

    jLabel1.setText("Codice");

    jLabel2.setText("Nome");

    jLabel5.setText("Colore");

    lblColore.setBackground(new Color(38, 135, 255));
    // The run of spaces gives the label its width, since the layout adds it at its natural size.
    lblColore.setText("                   ");
    lblColore.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
    // A JLabel is not opaque by default, and without this its background colour, which is the
    // whole swatch, would not be painted.
    lblColore.setOpaque(true);
    lblColore.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        lblColoreMouseClicked(evt);
      }
    });

    daoCombobox1.setDbFieldName("TA_TIPO");
    // The two arrays are parallel: picking Articoli (index 1) stores ART, so their order and
    // length must stay aligned.
    daoCombobox1.setListData(new String[] {"Soggetti", "Articoli", "Documenti"});
    daoCombobox1.setListValue(new String[] {"SOGG", "ART", "DOC"});

    jLabel6.setText("Tipo");

    // Unlike the other edits, this one gets no data type.
    txtColore.setDbFieldName("TA_COLORE");

    GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
    daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
    daoAnagrafica1Layout.setHorizontalGroup(
      daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoAnagrafica1Layout.createSequentialGroup()
        .addContainerGap()
        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
          .add(daoAnagrafica1Layout.createSequentialGroup()
            .add(jLabel2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(txtNome, GroupLayout.DEFAULT_SIZE, 604, Short.MAX_VALUE))
          .add(daoAnagrafica1Layout.createSequentialGroup()
            .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
              .add(daoAnagrafica1Layout.createSequentialGroup()
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtCodice, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE))
              .add(daoAnagrafica1Layout.createSequentialGroup()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                  .add(jLabel5)
                  .add(jLabel6))
                .add(55, 55, 55)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                  .add(daoAnagrafica1Layout.createSequentialGroup()
                    .add(lblColore)
                    .addPreferredGap(LayoutStyle.UNRELATED)
                    .add(txtColore, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
                  .add(daoCombobox1, GroupLayout.PREFERRED_SIZE, 410, GroupLayout.PREFERRED_SIZE))))
            .add(0, 0, Short.MAX_VALUE)))
        .addContainerGap())
    );
    daoAnagrafica1Layout.setVerticalGroup(
      daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(daoAnagrafica1Layout.createSequentialGroup()
        .addContainerGap()
        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(jLabel1)
          .add(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(jLabel2)
          .add(txtNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(jLabel5)
          .add(lblColore)
          .add(txtColore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(daoCombobox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(jLabel6))
        .addContainerGap())
    );

    // Sets the form's content pane as the frame's only content, using the BorderLayout constraint
    // for the centre.
    getContentPane().add(daoAnagrafica1, "Center");

    setBounds(0, 0, 730, 202);
  }// </editor-fold>//GEN-END:initComponents

  private void lblColoreMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblColoreMouseClicked
    // The dialog opens on the label's current colour. It returns null when it is cancelled or
    // closed without a choice.
    Color c = JColorChooser.showDialog(DaoSingletonObjectProvider.getJMainFrame(), "Seleziona un colore", lblColore.getBackground());
    if (c != null) {
      lblColore.setBackground(c);
    } else {
      // Cancelling sets the label to the default blue rather than keeping the colour it had before
      // the dialog. For example, a saved red swatch becomes blue after a cancel, and it will be
      // stored that way on the next save.
      lblColore.setBackground(new Color(38, 135, 255));
    }
  }//GEN-LAST:event_lblColoreMouseClicked

    private void daoAnagrafica1DaoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecClear
	// Keeps a cleared form from showing the colour of the previous record.
	lblColore.setBackground(p_defColour);
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecClear

    private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecSave
	// The label's background is the only copy of the chosen colour. It has to be copied into the
	// TA_COLORE field here, or the save would store the stale value from the last load.
	txtColore.setValue(DaoColor.toHex(lblColore.getBackground()));
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecSave

    private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecLoad
	// A value that is empty or only whitespace falls back to the default. The text is trimmed both
	// here and before parsing, so surrounding spaces never reach hexToColor.
	if (txtColore.getString().trim().length() == 0) {
	    lblColore.setBackground(p_defColour);
	} else {
	    // The stored text is turned back into a colour with DaoColor.hexToColor, the counterpart
	    // of the toHex call used before a save.
	    lblColore.setBackground(DaoColor.hexToColor(txtColore.getString().trim()));
	}
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecLoad

    private void daoAnagrafica1DaoEventUnload(DaoAnagEventUnload evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventUnload
	// Runs when the form unloads and passes the setup filter, whose column is TA_FILTER, to
	// BaEnTag.cleanUp.
	BaEnTag.cleanUp(daoAnagrafica1.getSetupFilter());
    }//GEN-LAST:event_daoAnagrafica1DaoEventUnload



}

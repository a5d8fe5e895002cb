/*
 * Builds a Swing internal frame that asks whether to run a synchronization with the site, offering
 * three checkboxes (Articoli, Clienti, Ordini), each paired with an obligatory integer field. The
 * constructor calls initComponents, which creates every widget, lays them out and registers a
 * listener on the DaoMask. That listener forwards the mask's cancel, load and after-ok events to
 * private handlers. The load handler fills in default values and the cancel handler closes the
 * frame.
 */
package it.dao.atlantis.vmart.dialog;

import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;


/**
 * The frame's content pane holds only the DaoMask, and the mask's content pane holds the prompt
 * label and the options panel.
 */
public class VmMkSyncro extends JInternalFrame {

  /**
   * The other widgets live inside this container, and its listener is the only path by which user
   * actions reach this class.
   */
  private DaoMask daoMask1;
  private JLabel jLabel1;
  private JPanel jPanel1;
  /**
   * This field sits on the Clienti row, beside jLabel3, in the options panel.
   */
  private DaoEdit txtStepCli;
  /**
   * This field sits on the Articoli row, beside jLabel2.
   */
  private DaoEdit txtNMaxArt;
  /**
   * Each checkbox stores "S" when selected and "N" when cleared, so its value is a one-letter
   * string rather than a boolean.
   */
  private DaoCheckbox chkOrdini;
  private DaoCheckbox chkClienti;
  private DaoCheckbox chkArticoli;
  private JLabel jLabel3;
  private JLabel jLabel2;
  private JLabel jLabel4;
  /**
   * This field sits on the Ordini row, beside jLabel4.
   */
  private DaoEdit txtNMaxOrd;

  public VmMkSyncro() {
    // Every field is assigned inside initComponents, so it must run before any event handler
    // touches a widget.
    initComponents();
  }

  private void initComponents() {
    daoMask1 = new DaoMask();
    jLabel1 = new JLabel();
    jPanel1 = new JPanel();
    txtStepCli = new DaoEdit();
    txtNMaxArt = new DaoEdit();
    chkOrdini = new DaoCheckbox();
    chkClienti = new DaoCheckbox();
    chkArticoli = new DaoCheckbox();
    jLabel3 = new JLabel();
    jLabel2 = new JLabel();
    jLabel4 = new JLabel();
    txtNMaxOrd = new DaoEdit();

    daoMask1.setAutoCenter(true);
    daoMask1.setContainerTitle("Sincronizzazione VirtueMart");
    daoMask1.setShowTopBar(false);
    // Only the cancel, load and after-ok callbacks are forwarded; the other four are deliberately
    // left empty.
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
    jLabel1.setText("Eseguire la sincronizzazione con sito?");

    jPanel1.setBorder(BorderFactory.createTitledBorder("Opzioni"));
    // The three edits share this pattern, accepting integers only and marked obligatory, so the
    // mask treats an empty field as missing input.
    txtStepCli.setDataType("NUMERIC_INTEGER");
    txtStepCli.setObligatory(true);

    txtNMaxArt.setDataType("NUMERIC_INTEGER");
    txtNMaxArt.setObligatory(true);

    chkOrdini.setDbFieldName("CDC_AUT_DESC");
    chkOrdini.setText("Ordini");
    // Selected maps to "S" and unselected to "N"; the load handler relies on these exact strings
    // to tick the boxes.
    chkOrdini.setValueSelected(new String("S"));
    chkOrdini.setValueUnselected(new String("N"));
    chkOrdini.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    chkOrdini.setMargin(new Insets(0, 0, 0, 0));

    chkClienti.setDbFieldName("CDC_AUT_DESC");
    chkClienti.setText("Clienti");
    chkClienti.setValueSelected(new String("S"));
    chkClienti.setValueUnselected(new String("N"));
    chkClienti.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    chkClienti.setMargin(new Insets(0, 0, 0, 0));

    chkArticoli.setDbFieldName("CDC_AUT_DESC");
    chkArticoli.setText("Articoli");
    chkArticoli.setValueSelected(new String("S"));
    chkArticoli.setValueUnselected(new String("N"));
    chkArticoli.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    chkArticoli.setMargin(new Insets(0, 0, 0, 0));

    jLabel3.setText("N.max");

    jLabel2.setText("N. max");

    jLabel4.setText("N. max");

    txtNMaxOrd.setDataType("NUMERIC_INTEGER");
    txtNMaxOrd.setObligatory(true);

    // The horizontal layout has three leading-aligned columns, for checkboxes, labels and edits,
    // separated by a fixed 63-pixel gap and then a related gap. Edits get a preferred width of 90
    // and the trailing gap can stretch. For example, widening the frame grows only that right-hand
    // gap.
    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(chkArticoli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(chkClienti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(chkOrdini, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGap(63, 63, 63)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jLabel3)
          .addComponent(jLabel2)
          .addComponent(jLabel4))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(txtNMaxOrd, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtNMaxArt, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtStepCli, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(47, Short.MAX_VALUE))
    );
    // The vertical layout sets the row order as Articoli, Clienti, Ordini, with each row
    // baseline-aligned. Because the horizontal columns ignore row order, a row's membership is
    // decided here, which is why txtStepCli lands on the Clienti row.
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(chkArticoli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel2)
          .addComponent(txtNMaxArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(chkClienti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel3)
          .addComponent(txtStepCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(chkOrdini, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel4)
          .addComponent(txtNMaxOrd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    // In the outer layout the prompt label sits on top with a fixed height of 54 and a preferred
    // width of 342. The options panel sits below it, indented 12 pixels, and may stretch
    // horizontally but not vertically.
    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addGap(12, 12, 12)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE))
        .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(15, Short.MAX_VALUE))
    );
    // The mask fills the frame's BorderLayout center, so resizing the frame resizes the mask.
    getContentPane().add(daoMask1, BorderLayout.CENTER);

    // pack sizes the frame from the preferred sizes computed by the layouts, so it must come after
    // all layout setup.
    pack();

  }

  /**
   * Closing the frame on cancel releases its resources. Nothing else in the class disposes of the
   * frame.
   */
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
    dispose();
  }

  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
  }

  /**
   * Every option is pre-selected and every limit is set to 999999, so the obligatory numeric
   * fields start filled and confirming without edits passes their checks. The checkbox values must
   * match the "S" string configured as the selected value, or the boxes would not appear ticked.
   */
  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
    chkArticoli.setValue("S");
    chkClienti.setValue("S");
    chkOrdini.setValue("S");
    txtNMaxArt.setValue(new Integer(999999));
    txtStepCli.setValue(new Integer(999999));
    txtNMaxOrd.setValue(new Integer(999999));
  }

}

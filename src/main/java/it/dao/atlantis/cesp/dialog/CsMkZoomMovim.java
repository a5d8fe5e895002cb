/*
 * Modal search-filter dialog for fixed-asset movements. It collects exercise, date range, movement
 * state, accounting state, asset and subject, each bound to a field name through setDbFieldName.
 * On load, the exercise is preset from the main frame and its link is run. Besides the description
 * label, the link's targets include both date fields. The OK ("Cerca") and Cancel ("Chiudi")
 * actions each just dispose the frame, and this class never reads the entered values itself.
 */
package it.dao.atlantis.cesp.dialog;

import it.dao.atlantis.Main;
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
import it.dao.frame.DaoModalInternalFrame;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

@SuppressWarnings({"unchecked","serial"})
public class CsMkZoomMovim extends DaoModalInternalFrame {

  // Builds the form first, then marks the frame modal.
  public CsMkZoomMovim() {
    initComponents();
    setModal(true);
  }

  // Only Cancel, Load and AfterOk are forwarded from the mask. The before-OK, search and ready
  // handlers are empty, so this class adds no checks of its own before OK beyond the field
  // settings.
  private void initComponents() {

    daoMask1 = new DaoMask();
    jLabel1 = new javax.swing.JLabel();
    txtEsercizio = new DaoEdit();
    daoLabel1 = new DaoLabel();
    jLabel4 = new javax.swing.JLabel();
    txtDtIni = new DaoEdit();
    jLabel5 = new javax.swing.JLabel();
    txtDtFin = new DaoEdit();
    jLabel6 = new javax.swing.JLabel();
    cmbStato = new DaoCombobox();
    jLabel3 = new javax.swing.JLabel();
    daoEdit3 = new DaoEdit();
    daoLabel3 = new DaoLabel();
    jLabel7 = new javax.swing.JLabel();
    txtCodCesp = new DaoEdit();
    lblDescCesp = new DaoLabel();
    jLabel8 = new javax.swing.JLabel();
    cmbStatoCont = new DaoCombobox();

    daoMask1.setCaptionCancel("Chiudi");
    daoMask1.setCaptionOk("Cerca");
    daoMask1.setContainerTitle("Ricerca movimenti cespiti");
    // Focus starts on the start date rather than the exercise, because the exercise is preset on
    // load.
    daoMask1.setFirstComponentFocus(txtDtIni);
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

    jLabel1.setText("Esercizio");

    txtEsercizio.setDataType("TEXT");
    txtEsercizio.setDbFieldName("ESERCIZIO");
    txtEsercizio.setIdSearch("ESERCIZI");
    // Besides daoLabel1, txtDtIni and txtDtFin are given as link targets. Running the ESERCIZI_DEC
    // link on load can therefore write into the date fields before the user types.
    txtEsercizio.setLinkComponent(new javax.swing.JComponent[] {daoLabel1, txtDtIni, txtDtFin});
    txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
    // The length is capped at 4 by this setting and not taken from the database.
    txtEsercizio.setMaxLength(4);
    txtEsercizio.setMaxLengthFromDb(false);

    jLabel4.setText("Da Data");

    txtDtIni.setDataType("DATE");
    txtDtIni.setDbFieldName("DT_INI");
    txtDtIni.setKeyMaskType("DATE");
    // Both dates are marked required, each with its own message shown when it is left empty.
    txtDtIni.setObligatory(true);
    txtDtIni.setObligatoryMessage("Impostare la data iniziale");

    jLabel5.setText("A Data");

    txtDtFin.setDataType("DATE");
    txtDtFin.setDbFieldName("DT_FIN");
    txtDtFin.setKeyMaskType("DATE");
    txtDtFin.setObligatory(true);
    txtDtFin.setObligatoryMessage("Impostare la data finale");

    jLabel6.setText("Stato movim.");

    cmbStato.setDbFieldName("STATO");
    // Labels and values pair by position: "Effettivo" maps to "E" and "Provvisorio" to "P". The
    // two arrays must keep the same length and order.
    cmbStato.setListData(new String[] {"Tutti", "Effettivo", "Provvisorio"});
    cmbStato.setListValue(new String[] {"", "E", "P"});

    jLabel3.setText("Soggetto");

    daoEdit3.setDataType("TEXT");
    daoEdit3.setDbFieldName("SOGGETTO");
    daoEdit3.setIdSearch("SOGGETTI");
    daoEdit3.setLinkComponent(new DaoLabel[] {daoLabel3});
    daoEdit3.setLinkQueryId("SOGGETTI_DEC");
    daoEdit3.setMaxLength(7);
    daoEdit3.setMaxLengthFromDb(false);
    // The subject code is limited to 7 characters, with zero fill turned on.
    daoEdit3.setZeroFill(true);

    jLabel7.setText("Cespite");

    // Unlike the other edit fields, no data type is set here, so the component's default applies.
    txtCodCesp.setDbFieldName("CESPITE");
    txtCodCesp.setIdSearch("CESP_ANAG");
    txtCodCesp.setLinkComponent(new DaoLabel[] {lblDescCesp});
    txtCodCesp.setLinkQueryId("CESP_ANAG_DEC");

    jLabel8.setText("Stato contabiliz.");

    cmbStatoCont.setDbFieldName("STATO_CONT");
    // Paired by position like cmbStato: "Da contabilizzare" maps to "N" and "Contabilizzati" to
    // "S".
    cmbStatoCont.setListData(new String[] {"Tutti", "Da contabilizzare", "Contabilizzati"});
    cmbStatoCont.setListValue(new String[] {"", "N", "S"});

    // The labels form one column and the inputs a second. The date row holds a fixed 112-wide
    // end-date field followed by a stretchable gap. The asset and subject edits share one width,
    // and their description labels take the rest.
    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
            .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
            .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jLabel6))
          .addComponent(jLabel7)
          .addComponent(jLabel8))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(cmbStatoCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addComponent(cmbStato, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jLabel5)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 205, Short.MAX_VALUE))
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
              .addComponent(txtCodCesp, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(daoEdit3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(daoLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(lblDescCesp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        .addContainerGap())
    );
    // Rows run top to bottom: exercise, dates, state, accounting state, asset, subject. The
    // closing container gap takes up any extra height.
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel1)
          .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(daoLabel1, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel6)
          .addComponent(cmbStato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel8)
          .addComponent(cmbStatoCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel7)
          .addComponent(txtCodCesp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescCesp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel3)
          .addComponent(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    getContentPane().add(daoMask1, BorderLayout.CENTER);

    pack();
  }

  // Casts the mask's main frame to Main to read the current exercise. executeLink(true) then
  // resolves the linked label and date fields from that value.
  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
    Main mn = (Main) daoMask1.getMainFrame();
    txtEsercizio.setValue(mn.getEsercizio());
    txtEsercizio.executeLink(true);
  }

  // OK closes the dialog as soon as the after-OK event arrives. Nothing is read or returned from
  // here.
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
    dispose();
  }

  // Cancel closes the dialog the same way OK does.
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
    dispose();
  }

  private DaoCombobox cmbStato;
  private DaoCombobox cmbStatoCont;
  private DaoEdit daoEdit3;
  private DaoLabel daoLabel1;
  private DaoLabel daoLabel3;
  private DaoMask daoMask1;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JLabel jLabel8;
  private DaoLabel lblDescCesp;
  private DaoEdit txtCodCesp;
  private DaoEdit txtDtFin;
  private DaoEdit txtDtIni;
  private DaoEdit txtEsercizio;

}

/*
 * A quick-edit dialog for the stock data of one article in one warehouse. It shows the article's
 * supplier and its minimum stock. On the load event it reads the article, variant and warehouse
 * keys from the mask's field values and keeps them in the p_ fields. It then fills the supplier
 * from ART_ANAG and the minimum stock from ART_DATA. On OK, saveData writes both values back using
 * those same keys and closes the dialog, so load must run before OK for the keys to be set. Cancel
 * just closes the dialog.
 */
package it.dao.atlantis.base.dialog.doc;

import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloDataArticolo;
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
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Types;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class BaMkArticolo extends DaoModalInternalFrame {

  /**
   * Record keys captured in daoMask1DaoEventLoad and reused by saveData as the WHERE keys of both
   * updates; they stay null until a load event has run.
   */
  private String p_articolo;
  private String p_codVar1;
  private String p_codVar2;
  private String p_codVar3;
  private String p_codVar4;
  private String p_deposito;

  public BaMkArticolo() {
    initComponents();
    setModal(true);
    // The maximum-stock field and its label are built and laid out but hidden, so only the
    // supplier and the minimum stock can be seen and edited.
    txtScomax.setVisible(false);
    lblScoMax.setVisible(false);
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    daoMask1 = new DaoMask();
    txtCodForn = new DaoEdit();
    lblDescForn = new DaoLabel();
    jLabel1 = new JLabel();
    lblScoMin = new JLabel();
    txtScomin = new DaoEdit();
    lblScoMax = new JLabel();
    txtScomax = new DaoEdit();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    daoMask1.setContainerTitle("Modifica rapida");
    // Only the cancel, load and after-OK events do any work; the other callbacks are empty.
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

    // The supplier code is bound to the CODFORN field name and can be searched through the
    // SOGGETTI_FOR search id.
    txtCodForn.setDataType("TEXT");
    txtCodForn.setDbFieldName("CODFORN");
    txtCodForn.setIdSearch("SOGGETTI_FOR");
    // After a supplier code is set, its description is shown in lblDescForn through the
    // SOGGETTI_FOR_DEC link query; executeLink in the load handler triggers this for the value
    // read from the article.
    txtCodForn.setLinkComponent(new DaoLabel[]{lblDescForn});
    txtCodForn.setLinkQueryId("SOGGETTI_FOR_DEC");
    txtCodForn.setZeroFill(true);

    jLabel1.setText("Fornitore");

    lblScoMin.setText("Scorta minima");

    // Minimum stock is typed as a quantity and accepts real numbers; its value is what saveData
    // stores in AD_SCOMIN.
    txtScomin.setDataType("QTA");
    txtScomin.setDbFieldName("SCOMIN");
    txtScomin.setKeyMaskType("NUMERIC_REAL");

    lblScoMax.setText("Scorta massima");

    txtScomax.setDataType("QTA");
    txtScomax.setDbFieldName("SCOMAX");
    txtScomax.setKeyMaskType("NUMERIC_REAL");

    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jLabel1)
          .addComponent(lblScoMin)
          .addComponent(lblScoMax))
        .addGap(23, 23, 23)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
          .addComponent(txtCodForn, GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE)
          .addComponent(txtScomin, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(txtScomax, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(lblDescForn, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)
        .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel1)
          .addComponent(txtCodForn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescForn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(lblScoMin)
          .addComponent(txtScomin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(lblScoMax)
          .addComponent(txtScomax, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

    // pack sizes the frame from the preferred sizes of the layout above, which include the 144 and
    // 416 pixel defaults for the supplier code and description.
    pack();
  }//GEN-END:initComponents

  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
    dispose();
  }//GEN-LAST:event_daoMask1DaoEventCancel

  /**
   * Confirming the mask saves the data; saveData also disposes the frame, so nothing may follow
   * this call.
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
    saveData();
  }//GEN-LAST:event_daoMask1DaoEventAfterOk

  /**
   * Reads the context placed in the mask: article code and description, warehouse code and
   * description, and the four variant codes. Each value goes through getNotNullString before use.
   */
  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
    Hashtable<String, Object> ht = daoMask1.getFieldValue();
    String codArt = DaoString.getNotNullString(ht.get("CODART"));
    String descArt = DaoString.getNotNullString(ht.get("DESCART"));
    String codDep = DaoString.getNotNullString(ht.get("CODDEP"));
    String descDep = DaoString.getNotNullString(ht.get("DESCDEP"));
    String codVar1 = DaoString.getNotNullString(ht.get("CODVAR1"));
    String codVar2 = DaoString.getNotNullString(ht.get("CODVAR2"));
    String codVar3 = DaoString.getNotNullString(ht.get("CODVAR3"));
    String codVar4 = DaoString.getNotNullString(ht.get("CODVAR4"));
    // Kept for saveData, which has no other way to know which ART_ANAG and ART_DATA rows to
    // update.
    p_articolo = codArt;
    p_deposito = codDep;
    p_codVar1 = codVar1;
    p_codVar2 = codVar2;
    p_codVar3 = codVar3;
    p_codVar4 = codVar4;
    // The current title is extended with the record identity: for example, the title "Modifica
    // rapida" with article A01 "Bolt" in warehouse D1 becomes "Modifica rapida - A01: Bolt -
    // deposito: D1".
    daoMask1.setTitle(this.getTitle() + " - " + codArt + ": " +  descArt + " - deposito: " + codDep);
    MaEnArticolo art = new MaEnArticolo(p_articolo);
    // The supplier is taken from the article entity's AR_CODFORN column, and the link is then run
    // explicitly so that the description label matches the loaded code.
    txtCodForn.setValue(art.GetField("AR_CODFORN"));
    txtCodForn.executeLink();
    MaEnArticoloDataArticolo enArtDataArt =
        new MaEnArticoloDataArticolo(daoMask1.getConnection(),
        daoMask1.getSetupFilter(), codArt, codVar1, codVar2, codVar3, codVar4,
        codDep);
    // The minimum stock is filled only when an ART_DATA row exists for this article, variant and
    // warehouse combination, with 0.0 as the fallback for a missing AD_SCOMIN. Otherwise txtScomin
    // keeps whatever value it had.
    if (enArtDataArt.Exists()) {
      txtScomin.setValue(enArtDataArt.GetField("AD_SCOMIN", new Double(0D)));
    }
  }//GEN-LAST:event_daoMask1DaoEventLoad

  /**
   * Writes the edited values in two steps, first the supplier on the article row and then the
   * minimum stock on the stock row, and closes the dialog in every case.
   */
  private void saveData() {
    try {
      DaoQueryDML dqArt = new DaoQueryDML(daoMask1.getConnection(), "ART_ANAG");
      dqArt.addKey(new KeyValue("AR_FILTER", Types.VARCHAR, daoMask1.getSetupFilter()));
      dqArt.addKey(new KeyValue("AR_CODICE", Types.VARCHAR, p_articolo));
      // A cleared supplier field is sent through getNotNullString rather than as a raw null.
      dqArt.addField(new FieldValue("AR_CODFORN", Types.VARCHAR, DaoString.getNotNullString(txtCodForn.getValue())));
      // Both updates share one try block. If this one throws, the ART_DATA update is skipped, and
      // if the second throws, this one has already run.
      dqArt.executeUpdate();
      DaoQueryDML dqSco = new DaoQueryDML(daoMask1.getConnection(), "ART_DATA");
      dqSco.addKey(new KeyValue("AD_FILTER", Types.VARCHAR, daoMask1.getSetupFilter()));
      dqSco.addKey(new KeyValue("AD_CODART", Types.VARCHAR, p_articolo));
      dqSco.addKey(new KeyValue("AD_CODVAR1", Types.VARCHAR, p_codVar1));
      dqSco.addKey(new KeyValue("AD_CODVAR2", Types.VARCHAR, p_codVar2));
      dqSco.addKey(new KeyValue("AD_CODVAR3", Types.VARCHAR, p_codVar3));
      dqSco.addKey(new KeyValue("AD_CODVAR4", Types.VARCHAR, p_codVar4));
      // The ART_DATA key is the full combination of setup filter, article, the four variants and
      // the warehouse, matching the entity read in the load handler.
      dqSco.addKey(new KeyValue("AD_CODDEP", Types.VARCHAR, p_deposito));
      // The field value is converted with DaoNumeric.getNotNullNumber (argument 2) and bound as a
      // SQL DOUBLE.
      dqSco.addField(new FieldValue("AD_SCOMIN", Types.DOUBLE, DaoNumeric.getNotNullNumber(txtScomin.getValue(), 2)));
      // Unlike the ART_ANAG update, this call passes true to executeUpdate.
      dqSco.executeUpdate(true);
    } catch (Exception e) {
      // Any failure is reported to the user with the exception message prefixed by "Errore. "; it
      // is not rethrown.
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + e.getMessage(), 2, false, true);
    }
    // Runs after success and after a reported failure alike, so the dialog always closes once OK
    // has been processed.
    dispose();
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private DaoMask daoMask1;
  private JLabel jLabel1;
  private DaoLabel lblDescForn;
  private JLabel lblScoMax;
  private JLabel lblScoMin;
  private DaoEdit txtCodForn;
  private DaoEdit txtScomax;
  private DaoEdit txtScomin;
  // End of variables declaration//GEN-END:variables
}

/*
 * Edits the settings of a dashboard stock-check list inside a modal frame, working on a
 * caller-owned map of string keys and values. When the mask loads, the handler fills the tag
 * selector and the form from the map, and falls back to default values for a missing or zero item
 * count, refresh interval or depot. On OK the handler writes every field back into the same map
 * under fixed keys (nart, titolo, deposito, fornitore, gruppo_merc, refresh, tipo_verifica,
 * tag_art) and closes. On cancel it closes and leaves the map untouched. getSettings returns that
 * same map, so the caller sees the changes through the reference it passed in.
 */
package it.dao.atlantis.base.dash.gadget.dialog;

import it.dao.atlantis.base.data.entity.BaEnTag;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTagSelector;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.apache.commons.lang3.StringUtils;

public class BaDshMkEsistenza extends DaoModalInternalFrame {

  /**
   * This is the caller's map, read on load and changed in place on OK; it is never copied.
   */
  private HashMap<String,String> p_settings;
  /**
   * Lowest refresh interval in minutes, applied as the minimum value of txtMinuti when the mask
   * loads.
   */
  private int p_minRefresh=15;
  
  // Costruttori.
  public BaDshMkEsistenza(HashMap<String,String> settings)  {
    initComponents();
    setModal(true);
    // The map is stored only after the form is built, and the load handler reads it, so the load
    // event has to fire after construction.
    p_settings=settings;
  }

  private void initComponents() {

    daoMask1 = new DaoMask();
    jLabel1 = new javax.swing.JLabel();
    txtNArt = new DaoEdit();
    jLabel3 = new javax.swing.JLabel();
    txtTitolo = new DaoEdit();
    jLabel26 = new javax.swing.JLabel();
    txtCodDep = new DaoEdit();
    lblDescDeposito = new DaoLabel();
    jLabel4 = new javax.swing.JLabel();
    txtGruMerc = new DaoEdit();
    daoLabel2 = new DaoLabel();
    jLabel15 = new javax.swing.JLabel();
    txtCodForn = new DaoEdit();
    lblDescForn = new DaoLabel();
    jLabel6 = new javax.swing.JLabel();
    txtMinuti = new DaoEdit();
    jLabel16 = new javax.swing.JLabel();
    cmbTipo = new DaoCombobox();
    jLabel7 = new javax.swing.JLabel();
    daoTagSelector1 = new DaoTagSelector();
    jPanel1 = new javax.swing.JPanel();

    // The frame's own close control does nothing; the only dispose calls here are in the cancel
    // and OK handlers.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

    daoMask1.setContainerTitle("Impostazioni");
    // Three callbacks are wired here: cancel, load and after-OK; the remaining ones are left
    // empty.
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

    jLabel1.setText("N. articoli da elencare");

    // An integer field that must be filled in; the mask shows the obligatory message when it is
    // left empty.
    txtNArt.setDataType("NUMERIC");
    txtNArt.setDbFieldName("NFATTURE");
    txtNArt.setKeyMaskType("NUMERIC_INT");
    txtNArt.setObligatory(true);
    txtNArt.setObligatoryMessage("Impostare numero fatture");

    jLabel3.setText("Titolo");

    txtTitolo.setAllCaps(false);

    jLabel26.setText("Deposito");

    txtCodDep.setDbFieldName("CODDEP");
    // The depot code opens the DEPOSITI_ID search, and lblDescDeposito shows the description found
    // through DEPOSITI_ID_DEC.
    txtCodDep.setIdSearch("DEPOSITI_ID");
    txtCodDep.setLinkComponent(new JComponent[] {lblDescDeposito});
    txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");

    jLabel4.setText("Gruppo Merc.");

    txtGruMerc.setDbFieldName("CODGRP");
    txtGruMerc.setIdSearch("GRUPPI_MERC_ALL_ID");
    txtGruMerc.setLinkComponent(new JComponent[] {daoLabel2});
    txtGruMerc.setLinkQueryId("GRUPPI_MERC_ALL_DEC");

    jLabel15.setText("Fornitore");

    // The supplier code uses the supplier-only subject search, with lblDescForn showing the
    // decoded name and zero fill turned on.
    txtCodForn.setDataType("TEXT");
    txtCodForn.setDbFieldName("AR_CODFORN");
    txtCodForn.setIdSearch("SOGGETTI_FOR");
    txtCodForn.setLinkComponent(new DaoLabel[] {lblDescForn});
    txtCodForn.setLinkQueryId("SOGGETTI_FOR_DEC");
    txtCodForn.setZeroFill(true);

    jLabel6.setText("Aggiorna ogni n. minuti");

    // Whole minutes only; as the tooltip says, a new interval takes effect only after the program
    // restarts.
    txtMinuti.setDataType("NUMERIC_INTEGER");
    txtMinuti.setKeyMaskType("NUMERIC_INT");
    txtMinuti.setToolTipText("<html>\nImposta ogni quanti minuti i dati vengono aggiornati.<br>\nIl cambio di impostazione necessita il riavvio del programma.\n</html>");

    jLabel16.setText("Tipo verifica");

    cmbTipo.setDbFieldName("TIPO_VERIFICA");
    // Display entries and stored values pair up by position: "Esistenza" stores "" and
    // "Disponibilità" stores "D", so an empty tipo_verifica means the existence check.
    cmbTipo.setListData(new String[] {"Esistenza", "Disponibilit\u00e0"});
    cmbTipo.setListValue(new String[] {"", "D"});

    jLabel7.setText("Etichette");

    // An empty spacer panel with a preferred size of 100 by 71, used only to shape the layout.
    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(Alignment.LEADING)
        .addGap(0, 100, Short.MAX_VALUE)
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(Alignment.LEADING)
        .addGap(0, 71, Short.MAX_VALUE)
    );

    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    // Labels take the left column; the depot, item-count, group and supplier fields share one
    // width, and their description labels stretch to fill the rest of the row.
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(Alignment.LEADING)
        .addGroup(daoMask1Layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(daoMask1Layout.createParallelGroup(Alignment.TRAILING, false)
              .addComponent(jLabel16, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(jLabel1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(jLabel3, Alignment.LEADING)
              .addComponent(jLabel26, Alignment.LEADING)
              .addComponent(jLabel4, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
              .addComponent(jLabel15, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE))
            .addComponent(jLabel6)
            .addComponent(jLabel7))
          .addPreferredGap(ComponentPlacement.UNRELATED)
          .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(daoTagSelector1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(txtTitolo, GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE)
            .addGroup(daoMask1Layout.createSequentialGroup()
              .addGroup(daoMask1Layout.createParallelGroup(Alignment.TRAILING, false)
                .addComponent(txtCodForn, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(txtGruMerc, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(txtNArt, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(txtCodDep, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
              .addPreferredGap(ComponentPlacement.RELATED)
              .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(lblDescDeposito, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                .addComponent(daoLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(lblDescForn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            .addComponent(cmbTipo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(daoMask1Layout.createSequentialGroup()
              .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
              .addGap(0, 0, Short.MAX_VALUE)))
          .addContainerGap())
    );
    // Top to bottom the rows are Titolo, item count, Deposito, a 110-pixel-tall tag selector,
    // Gruppo Merc., Fornitore, Tipo verifica, minutes and the spacer panel.
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(Alignment.LEADING)
        .addGroup(daoMask1Layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
            .addComponent(jLabel3)
            .addComponent(txtTitolo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(ComponentPlacement.RELATED)
          .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
            .addComponent(jLabel1)
            .addComponent(txtNArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(ComponentPlacement.RELATED)
          .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
            .addComponent(jLabel26, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
            .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(lblDescDeposito, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(ComponentPlacement.RELATED)
          .addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jLabel7)
            .addComponent(daoTagSelector1, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(ComponentPlacement.RELATED)
          .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
            .addComponent(jLabel4)
            .addComponent(txtGruMerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(ComponentPlacement.RELATED)
          .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
            .addComponent(jLabel15)
            .addComponent(txtCodForn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(lblDescForn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(ComponentPlacement.RELATED)
          .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
            .addComponent(jLabel16)
            .addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(ComponentPlacement.RELATED)
          .addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
            .addComponent(jLabel6)
            .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(ComponentPlacement.RELATED)
          .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addContainerGap())
    );

    getContentPane().add(daoMask1, BorderLayout.CENTER);

    pack();
  }

  /**
   * Cancel closes without writing anything, so the map keeps the values it was loaded with.
   */
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
    dispose();
  }

  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
    // The count is stored as the decimal string of its integer value, so 25 is saved as "25".
    p_settings.put("nart",String.valueOf(DaoNumeric.toInteger(txtNArt.getValue())));
    // Text values are passed through getNotNullString and trimmed before they are stored, so " ABC
    // " is saved as "ABC".
    p_settings.put("titolo",DaoString.getNotNullString(txtTitolo.getValue()).trim());
    p_settings.put("deposito",DaoString.getNotNullString(txtCodDep.getValue()).trim());
    p_settings.put("fornitore",DaoString.getNotNullString(txtCodForn.getValue()).trim());
    p_settings.put("gruppo_merc",DaoString.getNotNullString(txtGruMerc.getValue()).trim());
    // The refresh interval is stored as an integer string; the lower bound of p_minRefresh was set
    // on the field when the mask loaded.
    p_settings.put("refresh",String.valueOf(DaoNumeric.toInteger(txtMinuti.getValue())));
    p_settings.put("tipo_verifica",DaoString.getNotNullString(cmbTipo.getValue()).trim());
    
    // Memorizza i tag selezionati.
    p_settings.put("tag_art",StringUtils.join(daoTagSelector1.getSelectedTagIds(),","));
    
    // Every key, including tag_art, is written before dispose; tag_art holds the selected tag ids
    // joined with commas, so ids 3 and 7 give "3,7" and no selection gives an empty string.
    dispose();
  }

  /**
   * Builds the form from the map in this order: the list of available tags, the stored tag
   * selection, then every field with its fallback value.
   */
  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {

    // Imposta i TAG disponibili.
    daoTagSelector1.setAvailableTags(BaEnTag.getArticoliTags(daoMask1.getConnection(),daoMask1.getSetupFilter()));    

    // Imposta i TAG come da setting.
    if (DaoString.getNotNullString(p_settings.get("tag_art")).trim().length()>0) {
      // Runs only when tag_art is not blank, after the available tags have been set;
      // StringUtils.split treats adjacent commas as one, so "3,,7" selects ids 3 and 7.
      String tags=DaoString.getNotNullString(p_settings.get("tag_art")).trim();
      daoTagSelector1.setSelectedTagsByIds(StringUtils.split(tags,","));
    }    
    
    Integer nArt=DaoNumeric.toInteger(p_settings.get("nart"));
    // A stored item count of 0 shows as 10 instead.
    if (nArt.intValue()==0)  nArt=10;
    String titolo=DaoString.getNotNullString(p_settings.get("titolo")).trim();
    
    String codDep=DaoString.getNotNullString(p_settings.get("deposito")).trim();
    // An empty depot setting falls back to the FS_CODDEP field of the fixed-data entity, with ""
    // as that field's own default.
    if (codDep.equals(""))  codDep=(String)UtSingletonObjectProvider.getEnFissi().GetField("FS_CODDEP","");
    
    String codGrp=DaoString.getNotNullString(p_settings.get("gruppo_merc")).trim();
    String codForn=DaoString.getNotNullString(p_settings.get("fornitore")).trim();
    
    String tipoVerifica=DaoString.getNotNullString(p_settings.get("tipo_verifica")).trim();
    
    // A stored "" selects "Esistenza" and "D" selects "Disponibilità", following the value list of
    // the combo box.
    cmbTipo.setValue(tipoVerifica);
    
    txtNArt.setValue(nArt);
    txtTitolo.setValue(titolo);
    txtCodDep.setValue(codDep);
    txtCodForn.setValue(codForn);
    txtGruMerc.setValue(codGrp);
    Integer refresh=DaoNumeric.toInteger(p_settings.get("refresh"));
    // A stored refresh of 0 shows as 60 minutes; any other value, such as 30, is shown as it is.
    txtMinuti.setValue((refresh==0) ? 60 : refresh);
    
    // Imposta il tempo minimo del refresh.
    txtMinuti.setMinValue(new BigDecimal(p_minRefresh));
  }

  /**
   * Returns the same map given to the constructor, which already holds the edited values if the
   * user pressed OK.
   */
  public HashMap<String,String> getSettings()  {
    return p_settings;
  }

  // Combobox per scegliere il tipo di analisi.
  private DaoCombobox cmbTipo;
  // Label per la descrizione del gruppo merceologico.
  private DaoLabel daoLabel2;
  // DaoMask.
  private DaoMask daoMask1;
  // Selettore di tag.
  private DaoTagSelector daoTagSelector1;
  // Labels.
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel15;
  private javax.swing.JLabel jLabel16;
  private javax.swing.JLabel jLabel26;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel7;
  // Pannello per sola impostazione grafica.
  private javax.swing.JPanel jPanel1;
  // Label per la descrizione del deposito.
  private DaoLabel lblDescDeposito;
  // Label per la descrizione del fornitore.
  private DaoLabel lblDescForn;
  // Deposito.
  private DaoEdit txtCodDep;
  // Codice fornitore.
  private DaoEdit txtCodForn;
  // Gruppo merceologico.
  private DaoEdit txtGruMerc;
  // N.ro minuti.
  private DaoEdit txtMinuti;
  // N.ro articoli.
  private DaoEdit txtNArt;
  // Titolo.
  private DaoEdit txtTitolo;

}

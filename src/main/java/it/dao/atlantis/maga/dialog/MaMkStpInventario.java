/*
 * A Swing internal frame that collects the options for printing an inventory and sends them to the
 * "INVENTARI" report. The DaoMask's load event fills the combos. It builds the cost list from the
 * class names supplied by Main and caches each cost's description in p_costi. The OK event reads
 * the fields, turns each choice into SQL filter fragments and report parameters on a UtReport, and
 * opens its print dialog. The load event must run before OK, because the OK handler reads the cost
 * description from the map filled at load. A private helper adds zero-cost INVENTARI_COSTI rows
 * for articles that have no cost row yet.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.maga.proc.costi.MaPrCostiAbstract;
import it.dao.atlantis.util.UtReport;
import it.dao.beans.DaoCheckbox;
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
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.FieldValue;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoListDb;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 * The frame holds only the DaoMask built in initComponents; all behaviour runs through the mask's
 * events.
 */
public class MaMkStpInventario extends JInternalFrame{
  /**
   * Maps each cost id to its description. It is filled on load and read on OK to supply
   * DESC_COSTO. If two cost classes share an id, the later description replaces the earlier one,
   * while the combo still lists both. Hashtable rejects null keys and values, so the ids and
   * descriptions must be non-null.
   */
  private Hashtable<String,String> p_costi = new Hashtable<String,String>();

  /**
   * Only builds the UI here; the combos stay empty until the mask raises its load event.
   */
  public MaMkStpInventario(){
    initComponents();
  }

  /**
   * Launches each class name returned by Main.getListaCosti and keeps only the results that are
   * MaPrCostiAbstract; any other class is skipped without notice. Each cost appears as "id -
   * description" with the id as its value. For example, id "A1" with description "Medio" shows as
   * "A1 - Medio" and yields the value "A1".
   */
  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
    Main mn = (Main) daoMask1.getMainFrame();
    String[] costi = mn.getListaCosti();
    for(int z=0;z < costi.length;z++){
      String curCosto = costi[z];
      Object objCosto = DaoLaunchClass.launchClass(curCosto);
      if (objCosto instanceof MaPrCostiAbstract){
        MaPrCostiAbstract costo = (MaPrCostiAbstract)objCosto;
        cmbCosto.addItem(costo.getId() + " - " + costo.getDescripion(),costo.getId());
        p_costi.put(costo.getId(),costo.getDescripion());
      }
    }
    // These codes go to the report unchanged as the MONOFASE parameter.
    cmbMonof.addItem("Non gestire","N");
    cmbMonof.addItem("Inserisci la monofase nel costo","I");
    cmbMonof.addItem("Evidenzia la monofase su totale gruppo","T");
    // The OK handler maps these stock codes to SQL fragments on INC_ESISTATT. "<" has no explicit
    // branch there and falls into the final else, giving "<=0".
    cmbEsist.addItem("Tutte","T");
    cmbEsist.addItem("Diverse da zero","<>");
    cmbEsist.addItem("Maggiori di zero",">");
    cmbEsist.addItem("Minori o a zero","<");
    cmbEsist.addItem("Minori di zero","-");
    // Mapped on OK to a filter on INS_COSTO; "T" adds an empty fragment.
    cmbCosti.addItem("Tutto","T");
    cmbCosti.addItem("Diverso da zero","<>");
    cmbCosti.addItem("Costo a zero","=");
    // Starts the print date at the application's working date; the user may change it.
    txtData.setValue(mn.getData());
  }

  /**
   * Closing the frame is all that Cancel does; nothing is saved.
   */
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
    dispose();
  }

  /**
   * Pre-query parameters are raw text pieces for the report query, and an empty string turns a
   * filter off. Query parameters carry the values themselves, including the "[PAR:...]"
   * placeholders used below. The inventory code and cost id are read as Strings, so those fields
   * must hold String values.
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
    String codice = (String)txtCodiceInv.getValue();
    String costo = (String)cmbCosto.getValue();
    
    Main mn = (Main) daoMask1.getMainFrame();
    UtReport rep = new UtReport(daoMask1,"INVENTARI",mn.getSetupFilter(),mn.getUsername());
    // Every branch sets FILTRO_ESIST, so the report always receives this piece, even if it is
    // empty.
    if (this.cmbEsist.getValue().equals("T")){
      rep.addPreQueryParameter("FILTRO_ESIST","");
    } else if (this.cmbEsist.getValue().equals("<>")){
      rep.addPreQueryParameter("FILTRO_ESIST","AND INC_ESISTATT<>0");
    } else if (this.cmbEsist.getValue().equals(">")){
      rep.addPreQueryParameter("FILTRO_ESIST","AND INC_ESISTATT>0");
    } else if (this.cmbEsist.getValue().equals("-")){
      rep.addPreQueryParameter("FILTRO_ESIST","AND INC_ESISTATT < 0");
    } else {
      rep.addPreQueryParameter("FILTRO_ESIST","AND INC_ESISTATT<=0");
    }
    // Unlike the stock filter, a value other than these three leaves FILTRO_COSTO unset.
    if (this.cmbCosti.getValue().equals("T")){ // TUTTO
      rep.addPreQueryParameter("FILTRO_COSTO","");
    } else if (this.cmbCosti.getValue().equals("<>")){
      rep.addPreQueryParameter("FILTRO_COSTO","AND INS_COSTO<>0");
    } else if (this.cmbCosti.getValue().equals("=")){
      rep.addPreQueryParameter("FILTRO_COSTO","AND INS_COSTO=0");
    }
    // Prefix match on the group code, with each single quote doubled so the text stays inside the
    // SQL literal. For example, A'B becomes "AND GR_CODICE LIKE 'A''B%'".
    if (!DaoString.getNotNullString(txtGruMerc.getValue()).equals("")){
      rep.addPreQueryParameter("FILTRO_GRP","AND GR_CODICE LIKE '"+DaoString.getNotNullString(txtGruMerc.getValue()).replaceAll("\'","\'\'") + "%'");
    }
    // The test uses the untrimmed text while ART_INI is bound trimmed. A value made only of spaces
    // therefore adds the filter with an empty bound value.
    if (!this.txtCodini.getString().equals("")){
      // [PAR:ART_INI] refers to the query parameter of the same name added below.
      rep.addPreQueryParameter("FILTRO_ART_INI","AND AR_CODICE >= [PAR:ART_INI]");
    }
    if (!this.txtCodfin.getString().equals("")){
      rep.addPreQueryParameter("FILTRO_ART_FIN","AND AR_CODICE <= [PAR:ART_FIN]");
    }
    // Exact match on the brand id, with quotes doubled as for the group filter.
    if (!DaoString.getNotNullString(txtCodMarca.getValue()).equals("")){
      rep.addPreQueryParameter("FILTRO_MARCA","AND AR_IDMARCA = '" + DaoString.getNotNullString(txtCodMarca.getValue()).replaceAll("\'","\'\'") + "'");
    }
    // Exact match on the season code, quoted the same way.
    if (!DaoString.getNotNullString(txtStagione.getValue()).equals("")){
      rep.addPreQueryParameter("FILTRO_STAGIONE","AND AR_CODSTAG = '" + DaoString.getNotNullString(txtStagione.getValue()).replaceAll("\'","\'\'") + "'");
    }
    // Looks up the description cached at load for the selected cost id.
    rep.addParameter("DESC_COSTO",p_costi.get(cmbCosto.getValue()));
    rep.addParameter("DATA_STP",txtData.getValue());
    // The checkbox yields "S" or "N", as set in initComponents.
    rep.addParameter("SEL_DATA",this.chkSelData.getValue());
    rep.addParameter("MONOFASE",this.cmbMonof.getValue());
    rep.addParameter("MARG_SUP",this.chkMargine.getValue());
    // Passes the brand description shown in the linked label, as an empty string when there is
    // none.
    rep.addParameter("MARCA",DaoString.getNotNullString(lblDescMarca.getValue()));
    // SYS_FILTER comes from the mask's setup filter, not from Main's.
    rep.addQueryParameter(  new DaoFilterParam("SYS_FILTER",this.daoMask1.getSetupFilter(),12    ));
    rep.addQueryParameter(  new DaoFilterParam("CODICE",codice,12    ));
    rep.addQueryParameter(  new DaoFilterParam("COSTO",costo,12    ));
    rep.addQueryParameter(  new DaoFilterParam("ART_INI",this.txtCodini.getString().trim(),12    ));
    rep.addQueryParameter(  new DaoFilterParam("ART_FIN",this.txtCodfin.getString().trim(),12    ));
    // Runs only after every parameter is set, because the dialog produces the report from them.
    rep.showPrintDialog();
  }
  
  /**
   * For one inventory and cost, inserts an INVENTARI_COSTI row with INS_COSTO 0 for each
   * stock-tracked article or variant that has no row yet. marca and gruppo must be non-null,
   * because an empty string switches each filter off and null would fail on equals.
   */
  private void insertCostiArticoliNonMovimentati(Connection conn,String ditta,String codInv,String costo,String marca,String gruppo) throws Exception{
    // Adds the generated key column ART_IDX and its index. Any exception is ignored, so once the
    // column exists the failing ALTER skips the CREATE INDEX and the method goes on.
    try{
      PreparedStatement st = conn.prepareStatement("ALTER TABLE INVENTARI_COSTI ADD COLUMN ART_IDX GENERATED ALWAYS AS (COALESCE(INS_CODART,'') || '-' || COALESCE(INS_CODVAR1,'') || '-' || COALESCE(INS_CODVAR2,'') || '-' || COALESCE(INS_CODVAR3,'') || '-' || COALESCE(INS_CODVAR4,''))");
      st.execute();
      st = conn.prepareStatement("CREATE INDEX INVENTARI_COSTI_ART_IDX ON INVENTARI_COSTI(ART_IDX)");
      st.execute();
    } catch (Exception e){
      
    }
    // The key is code-v1-v2-v3-v4 with nulls as empty; an article "X1" without variants gives
    // "X1----". The LEFT OUTER JOIN keeps articles with no variants as one row with null variant
    // columns. Rows whose AR_ARTDESCR or AR_NOGIAC is NULL are also dropped, because NULL<>'S' is
    // not true. "1=1 AND" keeps the AND chain valid when a filter is off. Here the group matches
    // AR_CODGRP exactly, unlike the report's prefix match.
    String sql = "SELECT AR_CODICE,AV_CODVARV1,AV_CODVARV2,AV_CODVARV3,AV_CODVARV4,AR_UM FROM ART_ANAG LEFT OUTER JOIN ART_VAR ON " +
                     "AR_FILTER=AV_FILTER AND AR_CODICE=AV_CODART " +
                     "WHERE AR_ARTDESCR<>'S' AND AR_NOGIAC<>'S' AND " +
                     "AR_FILTER='" + ditta + "' AND " + (marca.equals("")?"1=1 AND ":"AR_IDMARCA='"+marca+"' AND ") +
                     (gruppo.equals("")?"1=1 AND ":"AR_CODGRP='"+gruppo+"' AND ")+
                     "COALESCE(AR_CODICE,'') || '-' || COALESCE(AV_CODVARV1,'') || '-' || COALESCE(AV_CODVARV2,'') || '-' || COALESCE(AV_CODVARV3,'') || '-' || COALESCE(AV_CODVARV4,'') NOT IN " +
                     "(SELECT ART_IDX FROM INVENTARI_COSTI WHERE INS_FILTER='"+ditta+"' AND INS_CODICE='"+codInv+"' AND INS_CODCOSTO='"+costo+"')";
    // The subquery reads INVENTARI_COSTI as it stands before the loop, so rows inserted below do
    // not change which articles are selected.
    DaoQuery dqZero = new DaoQuery(conn,sql);
    ResultSet rsZero = dqZero.executeQuery();
    // A null result set inserts nothing, but the query is still closed below.
    if (rsZero!=null){
      DaoList dl = new DaoListDb(rsZero);
      // Column positions are looked up once and reused for every row.
      int idxArt = dl.getColumnIndex("AR_CODICE");
      int idxV1  = dl.getColumnIndex("AV_CODVARV1");
      int idxV2  = dl.getColumnIndex("AV_CODVARV2");
      int idxV3  = dl.getColumnIndex("AV_CODVARV3");
      int idxV4  = dl.getColumnIndex("AV_CODVARV4");
      for(int z = 0;z < dl.size();z++){
        // A new DaoQueryDML per row, so no fields carry over from the previous insert.
        DaoQueryDML insInv = new DaoQueryDML(conn,"INVENTARI_COSTI");
        insInv.addField(new FieldValue("INS_FILTER",  Types.VARCHAR,ditta));
        insInv.addField(new FieldValue("INS_CODICE",  Types.VARCHAR,codInv));
        insInv.addField(new FieldValue("INS_CODART",  Types.VARCHAR,dl.getValue(z,idxArt)));
        // Null variants are stored as empty strings. ART_IDX applies COALESCE either way, so the
        // key matches the one the select built.
        insInv.addField(new FieldValue("INS_CODVAR1", Types.VARCHAR,DaoString.getNotNullString(dl.getValue(z,idxV1))));
        insInv.addField(new FieldValue("INS_CODVAR2", Types.VARCHAR,DaoString.getNotNullString(dl.getValue(z,idxV2))));
        insInv.addField(new FieldValue("INS_CODVAR3", Types.VARCHAR,DaoString.getNotNullString(dl.getValue(z,idxV3))));
        insInv.addField(new FieldValue("INS_CODVAR4", Types.VARCHAR,DaoString.getNotNullString(dl.getValue(z,idxV4))));
        insInv.addField(new FieldValue("INS_CODCOSTO",Types.VARCHAR,costo));
        // Zero cost marks these rows as articles that were added without any movement.
        insInv.addField(new FieldValue("INS_COSTO",       Types.DECIMAL,new BigDecimal(0)));
        insInv.executeInsert(true);
      }
    }
    // Closes the query whether or not rows came back; the inserts have already run by then.
    dqZero.close();        
  }

  /**
   * Creates every component, configures the mask and its fields, wires the events, and lays out
   * the form. The handlers that fill the combos run later on load, not here.
   */
  private void initComponents() {
    daoMask1 = new DaoMask();
    jLabel1 = new JLabel();
    txtCodiceInv = new DaoEdit();
    lblDescInv = new DaoLabel();
    jLabel2 = new JLabel();
    cmbCosto = new DaoCombobox();
    jLabel3 = new JLabel();
    txtData = new DaoEdit();
    chkSelData = new DaoCheckbox();
    jLabel4 = new JLabel();
    cmbMonof = new DaoCombobox();
    jLabel5 = new JLabel();
    cmbEsist = new DaoCombobox();
    jLabel6 = new JLabel();
    txtGruMerc = new DaoEdit();
    daoLabel2 = new DaoLabel();
    jLabel31 = new JLabel();
    txtCodMarca = new DaoEdit();
    lblDescMarca = new DaoLabel();
    jLabel7 = new JLabel();
    cmbCosti = new DaoCombobox();
    chkMargine = new DaoCheckbox();
    jLabel8 = new JLabel();
    txtCodini = new DaoEdit();
    lblDescArtIni = new DaoLabel();
    jLabel9 = new JLabel();
    txtCodfin = new DaoEdit();
    lblDescArtFin = new DaoLabel();
    jLabel69 = new JLabel();
    txtStagione = new DaoEdit();
    lblDescStagione = new DaoLabel();

    // The OK button, captioned "Stampa", triggers the AfterOk handler that prints.
    daoMask1.setCaptionCancel("Esci");
    daoMask1.setCaptionOk("Stampa");
    daoMask1.setContainerTitle("Stampa inventari");
    daoMask1.setFirstComponentFocus(txtCodiceInv);
    // Only Cancel, Load and AfterOk forward to handlers. The search, before-OK and ready events
    // are left empty.
    daoMask1.addDaoListener(new DaoMaskEventListener() {
      @Override
      public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
      }

      @Override
      public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
      }

      @Override
      public void daoEventCancel(DaoMaskEventCancel evt) {
        daoMask1DaoEventCancel(evt);
      }

      @Override
      public void daoEventLoad(DaoMaskEventLoad evt) {
        daoMask1DaoEventLoad(evt);
      }

      @Override
      public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
        daoMask1DaoEventAfterOk(evt);
      }

      @Override
      public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
      }

      @Override
      public void daoEventReady(DaoMaskEventReady evt) {
      }
    });

    jLabel1.setText("Inventario");

    // The search id opens the inventory lookup, and the link query fills lblDescInv with the
    // description. Codes are at most 7 characters and zero-filled. The field is flagged obligatory
    // and has its own message.
    txtCodiceInv.setIdSearch("INVENTARI");
    txtCodiceInv.setLinkComponent(new DaoLabel[] {lblDescInv});
    txtCodiceInv.setLinkQueryId("INVENTARI_DEC");
    txtCodiceInv.setMaxLength(7);
    txtCodiceInv.setObligatory(true);
    txtCodiceInv.setObligatoryMessage("Selezionare inventario");
    txtCodiceInv.setZeroFill(true);

    jLabel2.setText("Costo");

    jLabel3.setText("Data di stampa");

    // DATE type and key mask, so the value passed as DATA_STP is a date.
    txtData.setDataType("DATE");
    txtData.setKeyMaskType("DATE");

    chkSelData.setText("Sostituisci data stampa a data inventario");
    // These values reach the report as SEL_DATA.
    chkSelData.setValueSelected(new String("S"));
    chkSelData.setValueUnselected(new String("N"));

    jLabel4.setText("Monofase");

    jLabel5.setText("Filtro esistenze");

    jLabel6.setText("Gruppo Merc.");

    // Looks up merchandise groups and shows the description in daoLabel2. The OK handler uses the
    // typed code as a prefix.
    txtGruMerc.setDbFieldName("CODGRP");
    txtGruMerc.setIdSearch("GRUPPI_MERC_ALL_ID");
    txtGruMerc.setLinkComponent(new JComponent[] {daoLabel2});
    txtGruMerc.setLinkQueryId("GRUPPI_MERC_ALL_DEC");

    jLabel31.setText("Marca");

    // Brand lookup; its description label also supplies the MARCA parameter.
    txtCodMarca.setDataType("TEXT");
    txtCodMarca.setDbFieldName("CODMARCA");
    txtCodMarca.setIdSearch("MARCHE");
    txtCodMarca.setLinkComponent(new DaoLabel[] {lblDescMarca});
    txtCodMarca.setLinkQueryId("MARCHE_DEC");

    jLabel7.setText("Filtro costi");

    // "S"/"N" reach the report as MARG_SUP.
    chkMargine.setText("Stampa con margine superiore (lascia spazio intestazione prestampata)");
    chkMargine.setValueSelected(new String("S"));
    chkMargine.setValueUnselected(new String("N"));

    jLabel8.setText("Da articolo");

    // Both range fields search ART_ANAG and show descriptions in their own labels. Their texts
    // become ART_INI and ART_FIN.
    txtCodini.setDbFieldName("CODINI");
    txtCodini.setIdSearch("ART_ANAG");
    txtCodini.setLinkComponent(new DaoLabel[] {lblDescArtIni});
    txtCodini.setLinkQueryId("ART_ANAG_DEC");

    jLabel9.setText("A articolo");

    txtCodfin.setDbFieldName("CODFIN");
    txtCodfin.setIdSearch("ART_ANAG");
    txtCodfin.setLinkComponent(new DaoLabel[] {lblDescArtFin});
    txtCodfin.setLinkQueryId("ART_ANAG_DEC");

    jLabel69.setText("Stagione");

    // Season lookup; its code feeds FILTRO_STAGIONE.
    txtStagione.setDataType("TEXT");
    txtStagione.setDbFieldName("CODSTAG");
    txtStagione.setIdSearch("STAGIONI");
    txtStagione.setLinkComponent(new DaoLabel[] {lblDescStagione});
    txtStagione.setLinkQueryId("STAGIONI_DEC");

    // Horizontally, the label groups share a leading column, followed by a 31-pixel gap and a
    // resizable column of fields and description labels.
    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
            .addComponent(jLabel1)
            .addComponent(jLabel2)
            .addComponent(jLabel3)
            .addComponent(jLabel4)
            .addComponent(jLabel5)
            .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)
            .addComponent(jLabel7)
            .addComponent(jLabel31, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
            .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, 76, Short.MAX_VALUE))
          .addComponent(jLabel69))
        .addGap(31, 31, 31)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(cmbCosti, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addComponent(txtCodiceInv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(lblDescInv, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addComponent(cmbCosto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(cmbMonof, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(cmbEsist, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(chkMargine, GroupLayout.DEFAULT_SIZE, 549, Short.MAX_VALUE)
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(chkSelData, GroupLayout.PREFERRED_SIZE, 278, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, Short.MAX_VALUE))
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
              .addComponent(txtStagione, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(txtCodini, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(txtGruMerc, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
              .addComponent(txtCodMarca, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(txtCodfin, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(daoLabel2, GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)
              .addComponent(lblDescMarca, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(lblDescArtIni, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(lblDescArtFin, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(lblDescStagione, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        .addContainerGap())
    );
    // Vertically, each row aligns label, field and description on the baseline. Rows run from
    // inventory down to the article range, and the margin checkbox sits last after a wider gap.
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel1)
          .addComponent(txtCodiceInv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescInv, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel2)
          .addComponent(cmbCosto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGap(18, 18, 18)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel3)
          .addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(chkSelData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel4)
          .addComponent(cmbMonof, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel5)
          .addComponent(cmbEsist, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel7)
          .addComponent(cmbCosti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGap(16, 16, 16)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel6)
          .addComponent(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtGruMerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel31)
          .addComponent(txtCodMarca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescMarca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel69)
          .addComponent(txtStagione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblDescStagione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel8)
          .addComponent(lblDescArtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtCodini, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel9)
          .addComponent(lblDescArtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(txtCodfin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(chkMargine, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    // The mask fills the frame's center, and pack sizes the frame to the layout's preferred sizes.
    getContentPane().add(daoMask1, BorderLayout.CENTER);

    pack();
  }

  // Variables declaration - do not modify
  private DaoCheckbox chkMargine;
  /**
   * Selected value "S", unselected "N".
   */
  private DaoCheckbox chkSelData;
  private DaoCombobox cmbCosti;
  /**
   * Its values are cost ids, the keys of p_costi.
   */
  private DaoCombobox cmbCosto;
  private DaoCombobox cmbEsist;
  private DaoCombobox cmbMonof;
  /**
   * Shows the description of the merchandise group in txtGruMerc.
   */
  private DaoLabel daoLabel2;
  /**
   * Hosts every field and raises the load, OK and cancel events handled above.
   */
  private DaoMask daoMask1;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel31;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel69;
  private JLabel jLabel7;
  private JLabel jLabel8;
  private JLabel jLabel9;
  private DaoLabel lblDescArtFin;
  private DaoLabel lblDescArtIni;
  private DaoLabel lblDescInv;
  /**
   * Filled by the MARCHE_DEC link query and read on OK as MARCA.
   */
  private DaoLabel lblDescMarca;
  private DaoLabel lblDescStagione;
  private DaoEdit txtCodMarca;
  private DaoEdit txtCodfin;
  /**
   * Inventory code bound as the CODICE query parameter.
   */
  private DaoEdit txtCodiceInv;
  /**
   * Start of the article range; an empty value omits FILTRO_ART_INI.
   */
  private DaoEdit txtCodini;
  /**
   * Print date passed as DATA_STP, preset at load to Main's date.
   */
  private DaoEdit txtData;
  private DaoEdit txtGruMerc;
  private DaoEdit txtStagione;
  // End of variables declaration
  
}

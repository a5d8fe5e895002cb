/*
 * A Swing internal frame that collects filters for a warehouse-movements print and hands them to a
 * report. initComponents builds one DaoMask holding date, lookup, text and combo inputs, lays them
 * out with GroupLayout, and registers a listener that forwards only the load, OK and cancel
 * events. On load the mask is seeded with the main frame's date range, a depot code from a
 * fixed-settings field and movement type "E". After OK, stampa turns each filled input into an SQL
 * fragment plus a bound parameter on a UtReport named "MOV_MAG", then shows its print dialog;
 * cancel disposes the frame.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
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
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoString;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 * Owns no state beyond its components; every value the report needs is read from the input fields
 * at the moment stampa runs.
 */
public class MaMkStpMovMag extends JInternalFrame 
{
  /**
   * txtHidden is hidden only after initComponents, because that method creates it, adds it to the
   * layout and uses it as a link target for the article field, so it keeps its layout slot but is
   * never shown.
   */
  public MaMkStpMovMag()
  {
    initComponents();

    this.txtHidden.setVisible(false);
  }

  /**
   * Every component is created before any is configured, because the link arrays and the layout
   * groups capture references; for example, the depot field's link array needs lblDescDeposito to
   * be non-null.
   */
  private void initComponents()
  {
    this.daoMask1 = new it.dao.beans.DaoMask();
    this.jLabel2 = new JLabel();
    this.txtDtIni = new DaoEdit();
    this.jLabel3 = new JLabel();
    this.txtDtFin = new DaoEdit();
    this.jLabel26 = new JLabel();
    this.txtCodDep = new DaoEdit();
    this.jLabel27 = new JLabel();
    this.txtCodArt = new DaoEdit();
    this.lblDescArt = new DaoLabel();
    this.lblDescDeposito = new DaoLabel();
    this.jLabel22 = new JLabel();
    this.txtCauMag = new DaoEdit();
    this.lblDescCauMag = new DaoLabel();
    this.jLabel7 = new JLabel();
    this.txtSogg = new DaoEdit();
    this.lblDescSogg = new DaoLabel();
    this.jLabel1 = new JLabel();
    this.txtNDoc = new DaoEdit();
    this.jLabel4 = new JLabel();
    this.txtSerieDoc = new DaoEdit();
    this.jLabel8 = new JLabel();
    this.cmbTipoMov = new it.dao.beans.DaoCombobox();
    this.txtHidden = new DaoEdit();
    this.jLabel28 = new JLabel();
    this.txtGruMerc = new DaoEdit();
    this.daoLabel2 = new DaoLabel();
    this.jLabel31 = new JLabel();
    this.txtCodMarca = new DaoEdit();
    this.lblDescMarca = new DaoLabel();
    this.jLabel69 = new JLabel();
    this.txtStagione = new DaoEdit();
    this.lblDescStagione = new DaoLabel();
    this.jLabel29 = new JLabel();
    this.txtLotto = new DaoEdit();

    this.daoMask1.setContainerTitle("Stampa movimenti di magazzino");
    this.daoMask1.setFirstComponentFocus(this.txtDtIni);
    // Of the seven callbacks only cancel, load and after-OK do anything; the search, before-OK and
    // ready handlers are empty bodies.
    this.daoMask1.addDaoListener(new DaoMaskEventListener()
    {
      public void daoEventAfterSearch(DaoMaskEventAfterSearch evt)
      {
      }

      public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
      {
      }

      public void daoEventCancel(DaoMaskEventCancel evt)
      {
        MaMkStpMovMag.this.daoMask1DaoEventCancel(evt);
      }

      public void daoEventLoad(DaoMaskEventLoad evt)
      {
        MaMkStpMovMag.this.daoMask1DaoEventLoad(evt);
      }

      public void daoEventAfterOk(DaoMaskEventAfterOk evt)
      {
        MaMkStpMovMag.this.daoMask1DaoEventAfterOk(evt);
      }

      public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
      {
      }

      public void daoEventReady(DaoMaskEventReady evt)
      {
      }
    });
    this.jLabel2.setText("Da data");

    // Both date fields are obligatory with their own message text, and stampa always binds them as
    // DATE query parameters, with no check on whether the start date comes before the end date.
    this.txtDtIni.setDataType("DATE");
    this.txtDtIni.setDbFieldName("DTINI");
    this.txtDtIni.setKeyMaskType("DATE");
    this.txtDtIni.setObligatory(true);
    this.txtDtIni.setObligatoryMessage("Impostare data iniziale");

    this.jLabel3.setText("A data");

    this.txtDtFin.setDataType("DATE");
    this.txtDtFin.setDbFieldName("DTFIN");
    this.txtDtFin.setKeyMaskType("DATE");
    this.txtDtFin.setObligatory(true);
    this.txtDtFin.setObligatoryMessage("Impostare data finale");

    this.jLabel26.setText("Deposito");

    // The pattern of a search id, a link query id and linked description components repeats for
    // the depot, article, cause, subject, goods group, brand and season fields.
    this.txtCodDep.setDbFieldName("CODDEP");
    this.txtCodDep.setIdSearch("DEPOSITI_ID");
    this.txtCodDep.setLinkComponent(new JComponent[] { this.lblDescDeposito });
    this.txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");

    this.jLabel27.setText("Articolo");

    this.txtCodArt.setDbFieldName("CODART");
    this.txtCodArt.setIdSearch("ART_ANAG");
    // The link array has eleven slots. Only the first is a visible label; the other ten all
    // reference the same hidden txtHidden, so txtHidden must already exist when this line runs.
    this.txtCodArt.setLinkComponent(new JComponent[] { this.lblDescArt, this.txtHidden, this.txtHidden, this.txtHidden, this.txtHidden, this.txtHidden, this.txtHidden, this.txtHidden, this.txtHidden, this.txtHidden, this.txtHidden });
    this.txtCodArt.setLinkQueryId("ART_ANAG_DEC");

    this.jLabel22.setText("Caus. magazz.");

    this.txtCauMag.setDbFieldName("CAUMAG");
    this.txtCauMag.setIdSearch("CAUSALI_MAG");
    this.txtCauMag.setLinkComponent(new JComponent[] { this.lblDescCauMag });
    this.txtCauMag.setLinkQueryId("CAUSALI_MAG_DEC");

    this.jLabel7.setText("Soggetto");

    this.txtSogg.setDataType("TEXT");
    this.txtSogg.setDbFieldName("SOGGETTO");
    this.txtSogg.setIdSearch("SOGGETTI");
    this.txtSogg.setLinkComponent(new JComponent[] { this.lblDescSogg });
    this.txtSogg.setLinkQueryId("SOGGETTI_DEC");
    this.txtSogg.setZeroFill(true);

    this.jLabel1.setText("N. documento");

    // The document number takes integer keys, at most seven characters, with zero fill, yet stampa
    // passes its value as VARCHAR text.
    this.txtNDoc.setKeyMaskType("NUMERIC_INT");
    this.txtNDoc.setMaxLength(7);
    this.txtNDoc.setZeroFill(true);

    this.jLabel4.setText("/");

    this.jLabel8.setText("Tipo movim.");

    this.cmbTipoMov.setDbFieldName("TIPO_MOV");
    // listData and listValue are parallel arrays: "Esistenza" maps to "E", "Ordinato" to "O" and
    // "Impegnato" to "I". stampa branches on exactly these three codes, and the load handler's
    // default "E" must stay one of them.
    this.cmbTipoMov.setListData(new String[] { "Esistenza", "Ordinato", "Impegnato" });
    this.cmbTipoMov.setListValue(new String[] { "E", "O", "I" });

    this.jLabel28.setText("Gruppo merc.");

    this.txtGruMerc.setDbFieldName("GRPMERC");
    this.txtGruMerc.setIdSearch("GRUPPI_MERC_ALL_ID");
    this.txtGruMerc.setLinkComponent(new JComponent[] { this.daoLabel2 });
    this.txtGruMerc.setLinkQueryId("GRUPPI_MERC_ALL_DEC");

    this.jLabel31.setText("Marca");

    this.txtCodMarca.setDataType("TEXT");
    this.txtCodMarca.setDbFieldName("IDMARCA");
    this.txtCodMarca.setIdSearch("MARCHE");
    this.txtCodMarca.setLinkComponent(new DaoLabel[] { this.lblDescMarca });
    this.txtCodMarca.setLinkQueryId("MARCHE_DEC");

    this.jLabel69.setText("Stagione");

    this.txtStagione.setDataType("TEXT");
    this.txtStagione.setDbFieldName("CODSTAG");
    this.txtStagione.setIdSearch("STAGIONI");
    this.txtStagione.setLinkComponent(new DaoLabel[] { this.lblDescStagione });
    this.txtStagione.setLinkQueryId("STAGIONI_DEC");

    this.jLabel29.setText("Lotto");

    this.txtLotto.setDbFieldName("LOTTO");

    // Horizontally, one leading column holds the captions and a second holds the inputs. txtHidden
    // shares a row with the combo, and most description labels stretch to Short.MAX_VALUE to take
    // the spare width.
    GroupLayout daoMask1Layout = new GroupLayout(this.daoMask1.getContentPane());
    this.daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jLabel22).addComponent(this.jLabel2).addComponent(this.jLabel26).addComponent(this.jLabel27).addComponent(this.jLabel7).addComponent(this.jLabel1).addComponent(this.jLabel8).addComponent(this.jLabel28).addComponent(this.jLabel31, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabel69).addComponent(this.jLabel29)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addComponent(this.cmbTipoMov, GroupLayout.PREFERRED_SIZE, 306, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.txtHidden, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(this.txtCauMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(12, 174, Short.MAX_VALUE)).addGroup(daoMask1Layout.createSequentialGroup().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(this.txtSogg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.txtNDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGap(12, 12, 12).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.lblDescCauMag, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(daoMask1Layout.createSequentialGroup().addComponent(this.jLabel4).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.txtSerieDoc, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE)).addComponent(this.lblDescSogg, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addGroup(GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup().addComponent(this.txtGruMerc, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.daoLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup().addComponent(this.txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.lblDescDeposito, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(daoMask1Layout.createSequentialGroup().addComponent(this.txtCodArt, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.lblDescArt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(daoMask1Layout.createSequentialGroup().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(this.txtStagione, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.txtCodMarca, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.lblDescMarca, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.lblDescStagione, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addGroup(daoMask1Layout.createSequentialGroup().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addComponent(this.txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jLabel3, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.txtDtFin, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)).addComponent(this.txtLotto, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)).addGap(0, 0, Short.MAX_VALUE))).addContainerGap()))));

    // Axis 0 is SwingConstants.HORIZONTAL, so the two date fields get the same width, that of the
    // larger preferred size, and the explicit 88 given to txtDtFin also sets the width of
    // txtDtIni.
    daoMask1Layout.linkSize(0, new Component[] { this.txtDtFin, this.txtDtIni });

    // Vertically, rows stack in this order, each baseline-aligned: dates, depot, article, lot,
    // goods group, brand, season, cause, subject, document number with series, movement type.
    daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel2).addComponent(this.jLabel3).addComponent(this.txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel26, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE).addComponent(this.lblDescDeposito, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE).addComponent(this.txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel27).addComponent(this.txtCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.lblDescArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel29).addComponent(this.txtLotto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel28).addComponent(this.txtGruMerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel31).addComponent(this.txtCodMarca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.lblDescMarca, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel69).addComponent(this.txtStagione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.lblDescStagione, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel22).addComponent(this.txtCauMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.lblDescCauMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel7).addComponent(this.txtSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.lblDescSogg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel1).addComponent(this.txtNDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabel4).addComponent(this.txtSerieDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel8).addComponent(this.cmbTipoMov, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.txtHidden, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

    // "Center" is the BorderLayout.CENTER constraint, so the mask fills the frame; pack then sizes
    // the frame to the layout's preferred size.
    getContentPane().add(this.daoMask1, "Center");

    pack();
  }

  /**
   * Cancel only closes the frame; no filter values are kept.
   */
  private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
  {
    dispose();
  }

  /**
   * The report is built only from this after-OK event; nothing else in the class calls stampa.
   */
  private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)
  {
    stampa();
  }

  /**
   * The cast assumes the mask's main frame is a Main and throws ClassCastException otherwise. The
   * depot default passes through getNotNullString, the same guard stampa applies before its equals
   * checks.
   */
  private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)
  {
    Main mn=(Main) this.daoMask1.getMainFrame();
    this.txtDtIni.setValue(mn.getDtIniEsercizio());
    this.txtDtFin.setValue(mn.getDtFinEsercizio());
    this.txtCodDep.setValue(DaoString.getNotNullString((UtSingletonObjectProvider.getEnFissi().GetField("FS_CODDEP"))));    
    // Preselecting "E" means the first movement-type branch in stampa applies unless the user
    // changes the combo.
    this.cmbTipoMov.setValue("E");
  }

  /**
   * Builds the MOV_MAG report from the mask's setup filter and the main frame's username, adds the
   * two date parameters, then one conditional block per optional input in a fixed order, then the
   * movement-type condition and the report parameters, and finally opens the print dialog.
   */
  private void stampa() 
    {
      
      Main mn=(Main) this.daoMask1.getMainFrame();

      UtReport dr = new UtReport(this.daoMask1,"MOV_MAG",this.daoMask1.getSetupFilter(),mn.getUsername());
      
      // These two parameters are added unconditionally, so the report query can rely on DTINI and
      // DTFIN always being bound.
      dr.addQueryParameter(new DaoFilterParam("DTINI", this.txtDtIni.getValue(), java.sql.Types.DATE));
      dr.addQueryParameter(new DaoFilterParam("DTFIN", this.txtDtFin.getValue(), java.sql.Types.DATE));

      // Each optional filter adds a fragment under its own FILTRO_ key with a [PAR:NAME]
      // placeholder, plus a DaoFilterParam with that same NAME; the two names must stay in sync.
      // For example, depot "01" adds " AND MM_CODDEP=[PAR:CODDEP]" and CODDEP="01", while a blank
      // depot adds neither.
      String s = DaoString.getNotNullString(this.txtCodDep.getValue());
      if (!s.equals(""))  {
        dr.addPreQueryParameter("FILTRO_DEPOSITO", " AND MM_CODDEP=[PAR:CODDEP]");
        dr.addQueryParameter(new DaoFilterParam("CODDEP", s, java.sql.Types.VARCHAR));}

      s = DaoString.getNotNullString(this.txtCodArt.getValue());
      if (!s.equals(""))  {
        dr.addPreQueryParameter("FILTRO_ARTICOLO", " AND MM_CODART=[PAR:CODART]");
        dr.addQueryParameter(new DaoFilterParam("CODART", s, java.sql.Types.VARCHAR));}

      // Parameter names are chosen independently of setDbFieldName: the lot field's db field name
      // is "LOTTO", but it binds as CODLOTTO.
      s = DaoString.getNotNullString(this.txtLotto.getValue());
      if (!s.equals(""))  {
        dr.addPreQueryParameter("FILTRO_LOTTO", " AND MM_CODLOTTO=[PAR:CODLOTTO]");
        dr.addQueryParameter(new DaoFilterParam("CODLOTTO", s, java.sql.Types.VARCHAR));}

      s = DaoString.getNotNullString(this.txtGruMerc.getValue());
      if (!s.equals(""))  {
        // prefix match on the goods group code
        dr.addPreQueryParameter("FILTRO_GRPMERC", " AND AR_CODGRP LIKE [PAR:GRPMERC]");
        // The trailing percent turns the code into a prefix: group "AB" binds as "AB%" and matches
        // every AR_CODGRP starting with AB. Any % or _ the user types also acts as a LIKE
        // wildcard.
        dr.addQueryParameter(new DaoFilterParam("GRPMERC", s + "%", java.sql.Types.VARCHAR));
      }

      s = DaoString.getNotNullString(this.txtCodMarca.getValue());
      if (!s.equals(""))  {
        dr.addPreQueryParameter("FILTRO_MARCA", " AND AR_IDMARCA=[PAR:CODMARCA]");
        dr.addQueryParameter(new DaoFilterParam("CODMARCA", s, java.sql.Types.VARCHAR));}

      s = DaoString.getNotNullString(this.txtStagione.getValue());
      if (!s.equals(""))  {
        dr.addPreQueryParameter("FILTRO_STAGIONE", " AND AR_CODSTAG=[PAR:CODSTAG]");
        dr.addQueryParameter(new DaoFilterParam("CODSTAG", s, java.sql.Types.VARCHAR));}

      s = DaoString.getNotNullString(this.txtCauMag.getValue());
      if (!s.equals(""))  {
        dr.addPreQueryParameter("FILTRO_CAUMAG", " AND MM_CODCAUMAG=[PAR:CAUMAG]");
        dr.addQueryParameter(new DaoFilterParam("CAUMAG", s, java.sql.Types.VARCHAR));}

      // The subject field is zero-filled, so the text compared against MM_SOGGETTO is whatever
      // form getValue returns after that padding.
      s = DaoString.getNotNullString(this.txtSogg.getValue());


      if (!s.equals(""))  {
        dr.addPreQueryParameter("FILTRO_SOGGETTO", " AND MM_SOGGETTO=[PAR:SOGGETTO]");
        dr.addQueryParameter(new DaoFilterParam("SOGGETTO", s, java.sql.Types.VARCHAR));}

      // The number is bound as VARCHAR, so MM_NUMDOC is compared with the field's text rather than
      // with a numeric value.
      s = DaoString.getNotNullString(this.txtNDoc.getValue());
      if (!s.equals(""))  {
        dr.addPreQueryParameter("FILTRO_NUMDOC", " AND MM_NUMDOC=[PAR:NUMDOC]");
        dr.addQueryParameter(new DaoFilterParam("NUMDOC", s, java.sql.Types.VARCHAR));}

      s = DaoString.getNotNullString(this.txtSerieDoc.getValue());
      if (!s.equals(""))  {
        dr.addPreQueryParameter("FILTRO_SERIEDOC", " AND MM_SERIEDOC=[PAR:SERIEDOC]");
        dr.addQueryParameter(new DaoFilterParam("SERIEDOC", s, java.sql.Types.VARCHAR));}

      // All three branches share the key FILTRO_TIPOMOV, so at most one condition is added,
      // keeping rows whose flag for that movement type is '+' or '-'. A value other than E, O or
      // I, such as an empty one, adds no condition, and the report is then not filtered by
      // movement type.
      s = DaoString.getNotNullString(this.cmbTipoMov.getValue());
      if (s.equals("E")) 
        dr.addPreQueryParameter("FILTRO_TIPOMOV", " AND CM_FLGESIST IN ('+','-')");
      if (s.equals("O")) 
        dr.addPreQueryParameter("FILTRO_TIPOMOV", " AND CM_FLGORD IN ('+','-')");
      if (s.equals("I")) 
        dr.addPreQueryParameter("FILTRO_TIPOMOV", " AND CM_FLGIMP IN('+','-')");
          
      // These lowercase report parameters are separate from the query parameters. s still holds
      // the combo code here, so tipo_mov receives "E", "O" or "I"; moving another reassignment of
      // s above this line would change what is passed.
      dr.addParameter("dtini", this.txtDtIni.getDate());
      dr.addParameter("dtfin", this.txtDtFin.getDate());    
      dr.addParameter("tipo_mov", s);
      // Called last, once every query, pre-query and report parameter has been added.
      dr.showPrintDialog();
  }

  /**
   * Hosts every input, fires the events handled above, and supplies both the main frame and the
   * setup filter that stampa reads.
   */
  private DaoMask daoMask1;
  private DaoEdit txtCodDep;
  private DaoEdit txtCauMag;
  private JLabel jLabel1;
  protected JLabel jLabel7;
  private JLabel jLabel22;
  private JLabel jLabel26;
  private JLabel jLabel27;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private DaoEdit txtSerieDoc;
  private DaoEdit txtNDoc;
  private JLabel jLabel4;
  private JLabel jLabel8;
  private DaoCombobox cmbTipoMov;
  /**
   * Made invisible in the constructor, yet still laid out beside the combo and used for ten of the
   * article field's eleven link slots.
   */
  private DaoEdit txtHidden;
  protected DaoEdit txtSogg;
  private DaoEdit txtCodArt;
  private DaoLabel lblDescArt;
  private DaoLabel lblDescDeposito;
  private DaoLabel lblDescCauMag;
  protected DaoLabel lblDescSogg;
  private JLabel jLabel69;
  private DaoEdit txtGruMerc;
  /**
   * Description label linked to txtGruMerc through GRUPPI_MERC_ALL_DEC.
   */
  private DaoLabel daoLabel2;
  private JLabel jLabel31;
  private DaoEdit txtCodMarca;
  private DaoLabel lblDescMarca;
  private DaoEdit txtStagione;
  private DaoLabel lblDescStagione;
  private JLabel jLabel28;
  private JLabel jLabel29;
  private DaoEdit txtLotto;
  /**
   * Marked obligatory, given a default from the main frame on load, and read by stampa both
   * through getValue as a query parameter and through getDate as the dtfin report parameter.
   */
  protected DaoEdit txtDtFin;
  /**
   * Receives first focus through setFirstComponentFocus and is filled the same way as txtDtFin,
   * feeding DTINI and dtini.
   */
  protected DaoEdit txtDtIni;
}

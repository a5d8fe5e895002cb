/*
 * Shows a modal form that creates one FATT_OUT self-invoice document from a supplier's document
 * and saves it. The caller supplies the target document's year, number, series and date, plus
 * optional supplier, supplier-document, taxable-amount and VAT values; the load event copies each
 * non-null value into its field. When the user confirms, the before-OK handler checks that no
 * FATT_OUT with the same year, number and series exists and that the article exists and is not
 * descriptive. The after-OK handler then builds a header map and a single line map and inserts
 * them in one transaction, opens the new document and closes the form. Causal lookups and searches
 * are limited to FATT_OUT causals.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.data.entity.BaEnCausDoc;
import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.proc.doc.BaPrInsertDoc;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoSafeTransaction;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 * Internal frame that holds one DaoMask; every data step is driven by that mask's events, wired up
 * in initComponents.
 */
public class BaMkGeneraAutofattura extends DaoModalInternalFrame
{
  /**
   * Values passed by the caller; they are final and are set only in the constructor, and the load
   * event reads them to prefill the form, so null means the user must type that field.
   */
  final private Double p_imponibile;
  final private String p_codIva;
  final private String p_codSoggetto;
  final private String p_nDocFornitore;
  final private String p_serieDocFornitore;
  final private Date   p_dtDocFornitore;
  /**
   * The target document's number, series and date are shown in locked fields. Generation uses
   * p_nDoc and p_serieDoc directly rather than reading them back from those fields.
   */
  final private String p_nDoc;
  final private String p_serieDoc;
  final private Date   p_dtDoc;
  /**
   * Year of the target document; it is never shown in the form but is part of the key used for the
   * duplicate check, the insert and the reopen.
   */
  final private String p_eserDoc;

  /** Creates new form BaMkGeneraAutofattura */
  public BaMkGeneraAutofattura(String eserDoc, String nDoc, String serieDoc, Date dtDoc, String codSoggetto, String nDocFornitore, String serieDocFornitore, Date dtDocFornitore, Double imponibile, String codIva)
  {
    // Builds the widgets first, since cmbTipoFe, which is filled below, only exists after this
    // call.
    initComponents();
    setModal( true );
    p_imponibile = imponibile;
    p_codIva = codIva;
    p_codSoggetto = codSoggetto;
    p_nDocFornitore = nDocFornitore;
    p_serieDocFornitore = serieDocFornitore;
    p_dtDocFornitore = dtDocFornitore;
    p_nDoc = nDoc;
    p_serieDoc = serieDoc;
    p_dtDoc = dtDoc;
    p_eserDoc = eserDoc;
    // Fills the FE type combobox with descriptions and a matching list of codes; the code of the
    // selected entry is what getValue later returns when DCS_FE_TIPODOC is set.
    cmbTipoFe.setListData(VePrXmlFattElettronica12.getDescrizioneTipoDoc(true));
    cmbTipoFe.setListValue(VePrXmlFattElettronica12.getCodiceTipoDoc(true));
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    // Creates every widget held in the fields declared at the end of the class; layout and
    // listeners follow.
    daoMask1 = new DaoMask();                     // Generated
    jLabel15 = new JLabel();                      // Generated
    txtSoggetto = new DaoEdit();                  // Generated
    lblDescForn = new DaoLabel();                 // Generated
    jLabel16 = new JLabel();                      // Generated
    txtImponibile = new DaoEdit();                // Generated
    jLabel9 = new JLabel();                       // Generated
    txtCodIva = new DaoEdit();                    // Generated
    daoLabel4 = new DaoLabel();                   // Generated
    jLabel10 = new JLabel();                      // Generated
    txtNDocForn = new DaoEdit();                  // Generated
    jLabel11 = new JLabel();                      // Generated
    txtSerieDocForn = new DaoEdit();              // Generated
    jLabel12 = new JLabel();                      // Generated
    txtDataDocForn = new DaoEdit();               // Generated
    jLabel13 = new JLabel();                      // Generated
    txtCodArt = new DaoEdit();                    // Generated
    lblDescArt = new DaoLabel();                  // Generated
    jLabel14 = new JLabel();                      // Generated
    txtDescrArt = new DaoEdit();                  // Generated
    jLabel6 = new JLabel();                       // Generated
    txtCausAutofattura = new DaoEdit();           // Generated
    lblDescCausale = new DaoLabel();              // Generated
    jLabel20 = new JLabel();                      // Generated
    cmbTipoFe = new DaoCombobox();                // Generated
    jLabel17 = new JLabel();                      // Generated
    txtNDoc = new DaoEdit();                      // Generated
    jLabel18 = new JLabel();                      // Generated
    txtSerieDoc = new DaoEdit();                  // Generated
    jLabel19 = new JLabel();                      // Generated
    txtDataDoc = new DaoEdit();                   // Generated

    // The OK button, labelled "Genera", fires the before-OK check and then the after-OK
    // generation; the cancel button, labelled "Chiudi", fires the cancel handler.
    daoMask1.setCaptionCancel("Chiudi");          // Generated
    daoMask1.setCaptionOk("Genera");              // Generated
    daoMask1.setContainerTitle("Generazione autofattura per SDI"); // Generated
    // Sends mask events to the private handlers below; the after-search and ready events are left
    // empty.
    daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener()
    {                                             // Generated
      public void daoEventAfterSearch(DaoMaskEventAfterSearch evt)
      {                                           // Generated
      }                                           // Generated
      public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
      {                                           // Generated
        daoMask1DaoEventBeforeSearch(evt);        // Generated
      }                                           // Generated
      public void daoEventCancel(DaoMaskEventCancel evt)
      {                                           // Generated
        daoMask1DaoEventCancel(evt);              // Generated
      }                                           // Generated
      public void daoEventLoad(DaoMaskEventLoad evt)
      {                                           // Generated
        daoMask1DaoEventLoad(evt);                // Generated
      }                                           // Generated
      public void daoEventAfterOk(DaoMaskEventAfterOk evt)
      {                                           // Generated
        daoMask1DaoEventAfterOk(evt);             // Generated
      }                                           // Generated
      public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
      {                                           // Generated
        daoMask1DaoEventBeforeOk(evt);            // Generated
      }                                           // Generated
      public void daoEventReady(DaoMaskEventReady evt)
      {                                           // Generated
      }                                           // Generated
    });                                           // Generated

    jLabel15.setText("Fornitore");                // Generated

    // Supplier code: the search id opens the supplier search, and the link query writes the
    // supplier's description into lblDescForn. The value later becomes DC_SOGGETTO.
    txtSoggetto.setDataType("TEXT");              // Generated
    txtSoggetto.setDbFieldName("AR_CODFORN");     // Generated
    txtSoggetto.setIdSearch("SOGGETTI_FOR");      // Generated
    txtSoggetto.setLinkComponent(new DaoLabel[] {lblDescForn}); // Generated
    txtSoggetto.setLinkQueryId("SOGGETTI_FOR_DEC"); // Generated
    txtSoggetto.setObligatory(true);              // Generated
    txtSoggetto.setObligatoryMessage("Impostare il fornitore"); // Generated
    txtSoggetto.setZeroFill(true);                // Generated

    jLabel16.setText("Imponibile");               // Generated

    // Amount field with real-number key mask; generation reads it with getDouble as both the line
    // price and the line total.
    txtImponibile.setDataType("AMOUNT");          // Generated
    txtImponibile.setIdSearch("");                // Generated
    txtImponibile.setKeyMaskType("NUMERIC_REAL"); // Generated
    txtImponibile.setObligatory(true);            // Generated
    txtImponibile.setObligatoryMessage("Impostare imponibile"); // Generated

    jLabel9.setText("Cod. Iva");                  // Generated

    // VAT code is capped at three characters, a fixed limit that is not taken from the database
    // column; its link query writes the description into daoLabel4.
    txtCodIva.setDataType("TEXT");                // Generated
    txtCodIva.setDbFieldName("CA_CODIVA");        // Generated
    txtCodIva.setIdSearch("COD_IVA");             // Generated
    txtCodIva.setLinkComponent(new DaoLabel[] {daoLabel4}); // Generated
    txtCodIva.setLinkQueryId("COD_IVA_DEC");      // Generated
    txtCodIva.setMaxLength(3);                    // Generated
    txtCodIva.setMaxLengthFromDb(false);          // Generated
    txtCodIva.setName("txt_caucont_auto_codiva"); // Generated
    txtCodIva.setObligatory(true);                // Generated
    txtCodIva.setObligatoryMessage("Impostare il codice iva"); // Generated

    jLabel10.setText("N. documento fornitore");   // Generated

    // Supplier document number is obligatory, while the series field has no such rule; an empty
    // series is simply left out of the reference built at generation time.
    txtNDocForn.setObligatory(true);              // Generated
    txtNDocForn.setObligatoryMessage("Impostare il numero documento del fornitore"); // Generated

    jLabel11.setText("/");                        // Generated

    jLabel12.setText("Data documento");           // Generated

    // Supplier document date, obligatory and date-masked; it is formatted into the reference text
    // and stored as DCS_FE_DTDOC.
    txtDataDocForn.setDataType("DATE");           // Generated
    txtDataDocForn.setKeyMaskType("DATE");        // Generated
    txtDataDocForn.setObligatory(true);           // Generated
    txtDataDocForn.setObligatoryMessage("Impostare la data documento del fornitore"); // Generated

    jLabel13.setText("Cod. Articolo");            // Generated

    // Article code with search and a link to lblDescArt; the before-OK check and generation both
    // look the code up again, trimmed.
    txtCodArt.setIdSearch("ART_ANAG");            // Generated
    txtCodArt.setLinkComponent(new JComponent[] {lblDescArt}); // Generated
    txtCodArt.setLinkQueryId("ART_ANAG_DEC");     // Generated
    txtCodArt.setObligatory(true);                // Generated
    txtCodArt.setObligatoryMessage("Impostare il codice articolo"); // Generated

    jLabel14.setText("Descrizione");              // Generated

    // Free description that keeps the case the user types; if it is left blank, generation uses
    // the article's own AR_DESCR.
    txtDescrArt.setAllCaps(false);                // Generated

    jLabel6.setText("Causale autofattura");       // Generated

    // Causal code; the listener below adds a document-type parameter before each link query, so
    // decoding matches the filtered search.
    txtCausAutofattura.setIdSearch("CAUSALI_DOC"); // Generated
    txtCausAutofattura.setLinkComponent(new JComponent[] {lblDescCausale}); // Generated
    txtCausAutofattura.setLinkQueryId("CAUSALI_DOC_DEC"); // Generated
    txtCausAutofattura.setObligatory(true);       // Generated
    txtCausAutofattura.setObligatoryMessage("Impostare la causale documento"); // Generated
    txtCausAutofattura.addDaoListener(new it.dao.beans.event.DaoEditEventListener()
    {                                             // Generated
      public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt)
      {                                           // Generated
      }                                           // Generated
      public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt)
      {                                           // Generated
        txtCausAutofatturaDaoEventBeforeExecutelink(evt); // Generated
      }                                           // Generated
    });                                           // Generated

    jLabel20.setText("Tipo doc. FE");             // Generated

    jLabel17.setText("N. documento");             // Generated

    // Target document number, series and date are locked for display only; they are filled from
    // the constructor values during load.
    txtNDoc.setLocked(true);                      // Generated

    jLabel18.setText("/");                        // Generated

    txtSerieDoc.setLocked(true);                  // Generated

    jLabel19.setText("Data documento");           // Generated

    txtDataDoc.setDataType("DATE");               // Generated
    txtDataDoc.setKeyMaskType("DATE");            // Generated
    txtDataDoc.setLocked(true);                   // Generated

    // Horizontal layout: one column of labels, a 30-pixel gap, then one column of fields, each
    // with its description label stretching to the right.
    GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane()); // Generated
    daoMask1.getContentPane().setLayout(daoMask1Layout); // Generated
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING) // Generated
      .addGroup(daoMask1Layout.createSequentialGroup() // Generated
        .addContainerGap() // Generated
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING) // Generated
          .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE) // Generated
          .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false) // Generated
            .addComponent(jLabel16, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE) // Generated
            .addComponent(jLabel15, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE) // Generated
            .addComponent(jLabel10, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE) // Generated
            .addComponent(jLabel13, GroupLayout.Alignment.LEADING) // Generated
            .addComponent(jLabel14, GroupLayout.Alignment.LEADING)) // Generated
          .addComponent(jLabel20) // Generated
          .addComponent(jLabel6) // Generated
          .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)) // Generated
        .addGap(30, 30, 30) // Generated
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING) // Generated
          .addGroup(daoMask1Layout.createSequentialGroup() // Generated
            .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE) // Generated
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED) // Generated
            .addComponent(lblDescArt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)) // Generated
          .addGroup(daoMask1Layout.createSequentialGroup() // Generated
            .addComponent(txtSoggetto, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE) // Generated
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED) // Generated
            .addComponent(lblDescForn, GroupLayout.DEFAULT_SIZE, 505, Short.MAX_VALUE)) // Generated
          .addComponent(txtDescrArt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE) // Generated
          .addGroup(daoMask1Layout.createSequentialGroup() // Generated
            .addComponent(txtCodIva, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE) // Generated
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED) // Generated
            .addComponent(daoLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)) // Generated
          .addGroup(daoMask1Layout.createSequentialGroup() // Generated
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING) // Generated
              .addComponent(cmbTipoFe, GroupLayout.PREFERRED_SIZE, 356, GroupLayout.PREFERRED_SIZE) // Generated
              .addGroup(daoMask1Layout.createSequentialGroup() // Generated
                .addComponent(txtNDocForn, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE) // Generated
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED) // Generated
                .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE) // Generated
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED) // Generated
                .addComponent(txtSerieDocForn, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE) // Generated
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED) // Generated
                .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE) // Generated
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED) // Generated
                .addComponent(txtDataDocForn, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)) // Generated
              .addComponent(txtImponibile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)) // Generated
            .addGap(0, 0, Short.MAX_VALUE)) // Generated
          .addGroup(daoMask1Layout.createSequentialGroup() // Generated
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING) // Generated
              .addComponent(txtCausAutofattura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) // Generated
              .addComponent(txtNDoc, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)) // Generated
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED) // Generated
            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING) // Generated
              .addGroup(daoMask1Layout.createSequentialGroup() // Generated
                .addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE) // Generated
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED) // Generated
                .addComponent(txtSerieDoc, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE) // Generated
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED) // Generated
                .addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE) // Generated
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED) // Generated
                .addComponent(txtDataDoc, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE) // Generated
                .addGap(0, 0, Short.MAX_VALUE)) // Generated
              .addComponent(lblDescCausale, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))) // Generated
        .addContainerGap()) // Generated
    ); // Generated
    // Vertical order, top to bottom: target document identifiers, causal, FE type, supplier,
    // supplier document, amount, VAT code, article, description, with 18-pixel gaps between
    // groups.
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING) // Generated
      .addGroup(daoMask1Layout.createSequentialGroup() // Generated
        .addContainerGap() // Generated
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE) // Generated
          .addComponent(jLabel17) // Generated
          .addComponent(txtNDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) // Generated
          .addComponent(txtSerieDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) // Generated
          .addComponent(jLabel19) // Generated
          .addComponent(txtDataDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) // Generated
          .addComponent(jLabel18)) // Generated
        .addGap(18, 18, 18) // Generated
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE) // Generated
          .addComponent(txtCausAutofattura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) // Generated
          .addComponent(lblDescCausale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) // Generated
          .addComponent(jLabel6)) // Generated
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED) // Generated
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE) // Generated
          .addComponent(cmbTipoFe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) // Generated
          .addComponent(jLabel20)) // Generated
        .addGap(18, 18, 18) // Generated
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE) // Generated
          .addComponent(jLabel15) // Generated
          .addComponent(txtSoggetto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) // Generated
          .addComponent(lblDescForn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)) // Generated
        .addGap(18, 18, 18) // Generated
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE) // Generated
          .addComponent(jLabel10) // Generated
          .addComponent(txtNDocForn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) // Generated
          .addComponent(jLabel11) // Generated
          .addComponent(txtSerieDocForn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) // Generated
          .addComponent(jLabel12) // Generated
          .addComponent(txtDataDocForn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)) // Generated
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED) // Generated
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE) // Generated
          .addComponent(jLabel16) // Generated
          .addComponent(txtImponibile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)) // Generated
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED) // Generated
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE) // Generated
          .addComponent(jLabel9) // Generated
          .addComponent(txtCodIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) // Generated
          .addComponent(daoLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)) // Generated
        .addGap(18, 18, 18) // Generated
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE) // Generated
          .addComponent(jLabel13) // Generated
          .addComponent(txtCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE) // Generated
          .addComponent(lblDescArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)) // Generated
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED) // Generated
        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE) // Generated
          .addComponent(jLabel14) // Generated
          .addComponent(txtDescrArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)) // Generated
        .addContainerGap()) // Generated
    ); // Generated

    // The mask fills the centre of the frame; pack then sizes the frame to the layout's preferred
    // sizes.
    getContentPane().add(daoMask1, BorderLayout.CENTER); // Generated

    pack();                                       // Generated
  }// </editor-fold>//GEN-END:initComponents

/**
 * Closing through the cancel button disposes the frame without writing anything.
 */
private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
  dispose();
}//GEN-LAST:event_daoMask1DaoEventCancel

/**
 * Runs just before the causal field decodes a typed code, so a causal of another document type
 * finds no match.
 */
private void txtCausAutofatturaDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCausAutofatturaDaoEventBeforeExecutelink
  // Limits the causal code lookup to causals of document type FATT_OUT.
  evt.getDaoQuery().addParameter("TIPDOC", "FATT_OUT", Types.VARCHAR);
}//GEN-LAST:event_txtCausAutofatturaDaoEventBeforeExecutelink

/**
 * Only searches opened from the causal field get the extra TIPDOC = FATT_OUT filter; searches from
 * other fields pass through unchanged, and nothing happens when the mask has no current search.
 */
private void daoMask1DaoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {//GEN-FIRST:event_daoMask1DaoEventBeforeSearch
  DaoSearch src = daoMask1.getCurrentDaoSearch();

  if ( src != null )
  {
    Vector<DaoFilterParam> vtsrc = src.getSearchFilter();

    if ( evt.getSource().equals( txtCausAutofattura ) )
    {
      // The parameter is appended to the vector returned by getSearchFilter, and it mirrors the
      // parameter added in the link handler above.
      vtsrc.add( new DaoFilterParam( "TIPDOC", "FATT_OUT", Types.VARCHAR ) );
    }
  }}//GEN-LAST:event_daoMask1DaoEventBeforeSearch

/**
 * Prefills the form from the constructor values, skipping every null one so that field stays empty
 * for the user. Article, description, causal and FE type are never prefilled.
 */
private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
  if ( p_nDoc != null )
    txtNDoc.setValue( p_nDoc );

  if ( p_serieDoc != null )
    txtSerieDoc.setValue( p_serieDoc );

  if ( p_dtDoc != null )
    txtDataDoc.setValue( p_dtDoc );

  if ( p_codSoggetto != null )
  {
    txtSoggetto.setValue( p_codSoggetto );
    // Runs the link query right after setting the code, so lblDescForn shows the supplier
    // description as if the code had been typed.
    txtSoggetto.executeLink();
  }

  if ( p_nDocFornitore != null )
    txtNDocForn.setValue( p_nDocFornitore );

  if ( p_serieDocFornitore != null )
    txtSerieDocForn.setValue( p_serieDocFornitore );

  if ( p_dtDocFornitore != null )
    txtDataDocForn.setValue( p_dtDocFornitore );

  if ( p_codIva != null )
  {
    txtCodIva.setValue( p_codIva );
    // Same for the VAT code, which fills daoLabel4.
    txtCodIva.executeLink();
  }

  if ( p_imponibile != null )
    txtImponibile.setValue( p_imponibile );
}//GEN-LAST:event_daoMask1DaoEventLoad

/**
 * Order matters: the document is generated and committed first, and only then is it opened, a
 * message shown and the frame disposed. Any exception skips the remaining steps, shows "Errore."
 * followed by the exception message, and leaves the form open. Because the commit happens inside
 * generaAutofattura, an exception raised by openDoc comes after the document is already saved.
 */
private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
  try
  {
    generaAutofattura();
    // Reopens the document by type, year, number and series, using the constructor values that
    // were also used for the insert.
    UtUtilDoc.openDoc( DaoSingletonObjectProvider.getJMainFrame().getDesktopPane()
                      ,"FATT_OUT", p_eserDoc, p_nDoc, p_serieDoc );
    DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione completata!"
                                                      , 3
                                                      , false
                                                      , true );
    dispose();
  }
  catch ( Exception ex )
  {
    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage()
                                                      , 2
                                                      , false
                                                      , true );
  }
}//GEN-LAST:event_daoMask1DaoEventAfterOk

/**
 * Three checks, each of which can cancel the OK without returning early, so one press can show
 * more than one message. They read through the mask's connection, not a transaction.
 */
private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {//GEN-FIRST:event_daoMask1DaoEventBeforeOk
  // Duplicate check keyed on FATT_OUT, the year, and the number and series read from the locked
  // fields, which load fills from p_nDoc and p_serieDoc.
  BaEnDoc enDoc = new BaEnDoc( daoMask1.getConnection(), daoMask1.getSetupFilter(), "FATT_OUT", p_eserDoc, txtNDoc.getString(), txtSerieDoc.getString() );

  if ( enDoc.Exists() )
  {
    DaoSingletonObjectProvider.getJMainFrame().showMessage("ATTENZIONE! Un documento con gli stessi estremi è già presente!"
                                                      , 2
                                                      , false
                                                      , true );

    evt.setCancelEvent( true );
  }

  // The code is trimmed here exactly as in generaAutofattura, so both look up the same article.
  MaEnArticolo enArt = new MaEnArticolo( daoMask1.getConnection(), daoMask1.getSetupFilter(), txtCodArt.getString().trim() );

  if ( enArt.Exists() )
  {
    // The article is rejected only when AR_ARTDESCR equals "S"; any other value passes, and "N" is
    // passed as GetField's second argument.
    if ( enArt.GetField("AR_ARTDESCR", "N" ).equals("S") )
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("L'articolo non può essere un articolo descrittivo."
                                                        , 1
                                                        , false
                                                        , true );
      evt.setCancelEvent( true );
    }
  }
  else
  {
    // An article that does not exist cancels the OK with its own message.
    DaoSingletonObjectProvider.getJMainFrame().showMessage("L'articolo non presente."
                                                      , 2
                                                      , false
                                                      , true );
    evt.setCancelEvent( true );
  }
}//GEN-LAST:event_daoMask1DaoEventBeforeOk

/**
 * Builds and inserts one FATT_OUT document with a single line inside its own transaction. Any
 * exception rolls the transaction back and is rethrown so the caller can report it. If the
 * transaction cannot be started, nothing is inserted and an exception is raised.
 */
private void generaAutofattura() throws Exception
{
  // Everything the method writes goes through this transaction. If beginTransaction returns false,
  // the else branch throws before any data is built.
  DaoSafeTransaction tr = new DaoSafeTransaction();

  if ( tr.beginTransaction() )
  {
    // The transaction's connection is used for the article lookup and the insert, so both see the
    // same uncommitted state.
    Connection conn = tr.getConnection();

    try
    {
      String   cliCod        = p_codSoggetto;
      String   esercizio     = p_eserDoc;
      String   codPag        = "";
      // The supplier is read from the form, so a supplier changed by the user overrides the value
      // passed to the constructor.
      String   codSogg       = txtSoggetto.getString();
      String   nDoc          = p_nDoc;
      String   serieDoc      = p_serieDoc;
      // The date comes from the locked field, while number and series come straight from the
      // constructor values.
      Date     dtDoc         = txtDataDoc.getDate();
      // The causal entity is read through the mask's connection, outside the transaction, for type
      // FATT_OUT and the chosen causal code.
      BaEnCausDoc enCurrentCauDoc = new BaEnCausDoc( daoMask1.getConnection(), daoMask1.getSetupFilter(), "FATT_OUT", txtCausAutofattura.getString() );
      String   currentCauDoc = txtCausAutofattura.getString();
      BaEnDoc  enCurrentDoc  = new BaEnDoc( conn, daoMask1.getSetupFilter(), "FATT_OUT", esercizio, nDoc, serieDoc );
      String   curRifDoc     = txtNDocForn.getString() + ( txtSerieDocForn.getString().length() > 0 ? "/" + txtSerieDocForn.getString() : "" ) + " del " + UtSingletonObjectProvider.getDateFormatter().format( txtDataDocForn.getDate() );

      // Header map keyed by column name, handed to BaPrInsertDoc together with the line list.
      HashMap<String, Object> testa = new HashMap<String, Object>();
      testa.put( "DC_NUMDOC"    , nDoc );
      testa.put( "DC_SERIEDOC"  , serieDoc );
      testa.put( "DC_DATDOC"    , dtDoc );
      testa.put( "DC_CODCAU"    , currentCauDoc );
      // Record type is copied from the causal's CDC_TIPOANAGR, with "F" passed as the second
      // argument of GetField.
      testa.put( "DC_TIPOANA"   , enCurrentCauDoc.GetField("CDC_TIPOANAGR", "F") );
      testa.put( "DC_SOGGETTO"  , codSogg );
      testa.put( "DC_NOTESTAMPA", "" );

      // DCS_FE_TIPODOC is set only for a non-blank selection; a null value becomes "" through
      // getNotNullString and is skipped.
      if ( DaoString.getNotNullString( cmbTipoFe.getValue() ).trim().length() > 0 )
        testa.put( "DCS_FE_TIPODOC", cmbTipoFe.getValue() );

      // Example: number "123" with series " A " gives "123/A"; a blank or all-space series gives
      // "123".
      String rifDocForn = txtNDocForn.getString() + ( txtSerieDocForn.getString().trim().length() > 0 ? "/" + txtSerieDocForn.getString().trim() : "" );

      testa.put( "DCS_FE_TIPORIF"  , "FC" );
      // The reference is passed through DaoString.cutTo with a limit of 20 before being stored.
      testa.put( "DCS_FE_NDOC"     , DaoString.cutTo( rifDocForn, 20 ) );
      testa.put( "DCS_FE_DTDOC"    , txtDataDocForn.getDate() );

      if ( !codPag.equals("") )
        testa.put( "DC_CODPAG", codPag );

      // The line list always holds exactly one map.
      ArrayList< HashMap<String, Object> > righe = new ArrayList<HashMap<String, Object>>();
      String   codArt   = txtCodArt.getString().trim();
      String   descr    = txtDescrArt.getString().trim();
      // The article is looked up again on the transaction connection. If it is missing, the
      // exception below is caught, the transaction is rolled back, and the after-OK handler shows
      // the message.
      MaEnArticolo enArt   = new MaEnArticolo( conn, daoMask1.getSetupFilter(), codArt );

      if ( !enArt.Exists() )
        throw( new Exception("Articolo non presente in Atlantis Evo: " + codArt ) );

      // The self-invoice always has one line with quantity 1. Price and line total are both the
      // taxable amount entered in the form. Example: a taxable amount of 250.0 gives price
      // 250.0 and total 250.0.
      Double   qta      = 1D;
      // The VAT code is taken from the form as typed, so a prefilled value may have been changed
      // by the user.
      String   codIva   = txtCodIva.getString();
      Double   totRiga  = txtImponibile.getDouble();
      Double   prezzo   = txtImponibile.getDouble();

      HashMap<String, Object> mapRighe = new HashMap<String, Object>();

      mapRighe.put("DCCO_CODART", codArt);
      // Example: a blank description field stores the article's AR_DESCR, while "Consulenza" is
      // stored as typed, already trimmed.
      mapRighe.put("DCCO_DESCR", descr.length() > 0 ? descr : enArt.GetFieldString("AR_DESCR") );
      mapRighe.put("DCCO_QTA", qta);
      mapRighe.put("DCCO_CODIVA", codIva);
      mapRighe.put("DCCO_PRZ_LORDO", prezzo);
      mapRighe.put("DCCO_IMPORTO", totRiga);

      righe.add( mapRighe );

      // Built on the transaction connection, so the header and the line are written inside the
      // same transaction that is committed below.
      BaPrInsertDoc  fatt = new BaPrInsertDoc( conn, daoMask1.getSetupFilter(), testa, righe );

      fatt.addFattura();

      // A commit that reports failure is turned into an exception, so the catch block rolls back
      // and the caller shows the failure.
      if ( !tr.commit() )
        throw( new Exception("Salvataggio del documento non riuscito") );
    }
    catch(Exception ex)
    {
      // Rolls back and then rethrows the same exception, so the after-OK handler can show its
      // message and keep the form open.
      tr.rollback();
      throw( ex );
    }
  }
  else
    throw( new Exception("Impossibile avviare la transazione") );
}

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private DaoCombobox cmbTipoFe;
  private DaoLabel daoLabel4;                     // Generated
  /**
   * The mask supplies the connection and setup filter used by the checks and entity lookups, and
   * it raises every event handled above.
   */
  private DaoMask daoMask1;                       // Generated
  private JLabel jLabel10;                        // Generated
  private JLabel jLabel11;                        // Generated
  private JLabel jLabel12;                        // Generated
  private JLabel jLabel13;                        // Generated
  private JLabel jLabel14;                        // Generated
  private JLabel jLabel15;                        // Generated
  private JLabel jLabel16;                        // Generated
  private JLabel jLabel17;                        // Generated
  private JLabel jLabel18;                        // Generated
  private JLabel jLabel19;                        // Generated
  private JLabel jLabel20;
  private JLabel jLabel6;
  private JLabel jLabel9;                         // Generated
  private DaoLabel lblDescArt;                    // Generated
  private DaoLabel lblDescCausale;
  private DaoLabel lblDescForn;                   // Generated
  /**
   * Causal field whose link queries and searches are both restricted to FATT_OUT.
   */
  private DaoEdit txtCausAutofattura;
  private DaoEdit txtCodArt;                      // Generated
  private DaoEdit txtCodIva;                      // Generated
  private DaoEdit txtDataDoc;                     // Generated
  private DaoEdit txtDataDocForn;                 // Generated
  private DaoEdit txtDescrArt;                    // Generated
  private DaoEdit txtImponibile;                  // Generated
  /**
   * Locked number field; the before-OK duplicate check reads it, and generation uses p_nDoc
   * instead.
   */
  private DaoEdit txtNDoc;                        // Generated
  private DaoEdit txtNDocForn;                    // Generated
  private DaoEdit txtSerieDoc;                    // Generated
  private DaoEdit txtSerieDocForn;                // Generated
  private DaoEdit txtSoggetto;                    // Generated
  // End of variables declaration//GEN-END:variables
}

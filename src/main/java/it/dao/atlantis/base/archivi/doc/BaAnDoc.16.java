package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnSpesa;
import it.dao.atlantis.base.dialog.BaMkDocumentWorkFlow;
import it.dao.atlantis.base.dialog.doc.BaMkTotDoc;
import it.dao.atlantis.base.proc.doc.BaPrCalcDoc;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.data.DaoQuery;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoDialog;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.util.Hashtable;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public abstract class BaAnDoc extends JInternalFrame implements DaoAnagraficaInterface,
      DaoZoomNavigationInterface, DaoCallbackInterface {
  protected DaoCheckbox chkScorpMono;
  protected DaoCheckbox chkScorporoPiede;
  protected DaoChild cldCorpo;
  protected DaoChild cldSpese;
  protected DaoAnagrafica daoAnagrafica1;
  protected JPanel pnlHide;

  protected String p_docInOut = "";
  protected Connection p_connection;
  protected String p_filter;
  protected Main p_mainFrame;

  protected DaoEdit txtCambio;
  protected DaoEdit txtCodEsenz;
  protected DaoEdit txtOrEserDoc;
  protected DaoEdit txtOrNDoc;
  protected DaoEdit txtOrSerieDoc;
  protected DaoEdit txtOrTable;
  protected DaoEdit txtSconto;

  protected boolean p_docInValuta = false;
  protected int p_numDecPrezzi;
  protected int p_numDecImporti;
  protected BaPrCalcDoc p_calcoli;

  /**
   * Overwrites the VAT code on every body and expense row. A blank exemption code restores each
   * row's default from its article or expense record; otherwise the exemption code is written
   * everywhere, but expense rows whose code is blank or whose expense has SP_CODIVA_FISSO set to
   * anything but "N" keep their own code.
   */
  public void aggiornaCodiceIvaRighe(boolean interactive) {
    int nRow = cldCorpo.getRowCount();
    int nRowSpese = cldSpese.getRowCount();
    if (nRow + nRowSpese > 0) {
      int resp = 0;
      if (interactive)
        resp =
            DaoDialog.showInternalConfirmDialog(p_mainFrame.getDesktopPane(),
                "<html>Confermi cambiamento codice esenzione su tutte le righe del corpo e delle spese?<br><br><strong>ATTENZIONE! In caso di listino lordo iva o documento con scorporo su piede i prezzi non verranno ricalcolati.<strong></html>",
                "Domanda", JOptionPane.YES_NO_OPTION);
      // Zero is the "yes" answer; non-interactive calls leave resp at 0 and proceed without
      // asking.
      if (resp == 0) {
        String codEse = DaoString.getNotNullString((Object) txtCodEsenz.getValue()).trim();
        if (codEse.length() == 0) {
          String codArt = "";
          for (int z = 0; z < nRow; z++) {
            Hashtable<String, Object> riga = cldCorpo.getRow(z);
            codArt = DaoString.getNotNullString(riga.get("DCCO_CODART"));
            DaoQuery dq =
                new DaoQuery(p_connection,
                    "SELECT AR_CODIVA FROM ART_ANAG WHERE AR_FILTER=? AND AR_CODICE=? ");
            dq.addParameter(1, p_filter);
            dq.addParameter(2, codArt);
            Object[] row = dq.getRow();
            dq.close();
            // Rows whose article is not found keep their current code.
            if (row != null) {
              riga.put("DCCO_CODIVA", row[0]);
              cldCorpo.setRow(z, riga);
            }
          }

          String codSpesa = "";
          for (int z = 0; z < nRowSpese; z++) {
            Hashtable<String, Object> riga = cldSpese.getRow(z);
            codSpesa = DaoString.getNotNullString(riga.get("DCSP_CODICE"));
            DaoQuery dq =
                new DaoQuery(p_connection,
                    "SELECT SP_CODIVA FROM SPESE WHERE SP_FILTER=? AND SP_CODICE=? ");
            dq.addParameter(1, p_filter);
            dq.addParameter(2, codSpesa);
            Object[] row = dq.getRow();
            dq.close();
            if (row != null) {
              riga.put("DCSP_CODIVA", DaoString.getNotNullString(row[0]));
              cldSpese.setRow(z, riga);
            }
          }
        }
        else {
          for (int z = 0; z < nRow; z++) {
            Hashtable<String, Object> riga = cldCorpo.getRow(z);
            riga.put("DCCO_CODIVA", codEse);
            cldCorpo.setRow(z, riga);
          }

          for (int z = 0; z < nRowSpese; z++) {
            Hashtable<String, Object> riga = cldSpese.getRow(z);
            String codSpesa = DaoString.getNotNullString(riga.get("DCSP_CODICE")).trim();
            // Expense rows with no VAT code yet are left blank.
            if (!DaoString.getNotNullString(riga.get("DCSP_CODIVA")).trim().equals(""))
              if (new BaEnSpesa(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), codSpesa)
                  .GetField("SP_CODIVA_FISSO", "N").equals("N")) {
                riga.put("DCSP_CODIVA", codEse);
              }

            cldSpese.setRow(z, riga);
          }
        }

        // Reselecting the first row refreshes the grid after the bulk row updates.
        cldCorpo.rowSelect(0);
      }
    }
  }

  private Double scorporaIva(Double importo, String codIva, int nDec) {
    Hashtable<String, Double> iva = p_calcoli.getCodiciIva();
    // Skips the lookup only when both the code is blank and the amount is zero; a blank code with
    // a non-zero amount still looks up the table, and a code missing from it makes the unboxing
    // throw.
    if (!(DaoString.getNotNullString(codIva).trim().equals("")
        && (DaoNumeric.toDouble(importo).doubleValue() == 0))) {
      double perc = iva.get(codIva).doubleValue();
      if (perc != 0) {
        // Removes VAT included in the amount: 122 at 22% gives 122*100/122 = 100.
        return DaoMath.round((importo.doubleValue() * 100) / (100 + perc), nDec, true);
      }
    }
    // Returned unchanged when the code and amount are both empty or the rate is zero.
    return importo;
  }

  /**
   * Recomputes the fiscal amounts and net prices of each body row after VAT scorporo, global
   * discount and, for incoming stock documents, the share of accessory expenses. Amounts in
   * currency (V fields) are converted to the base amount by dividing by the exchange rate.
   */
  public void ricalcolaValoreFiscaleRighe() {
    double totSconto = 0;
    double aliqSconto = 0;
    double residuoSconto = 0;

    int nRow = cldCorpo.getRowCount();
    if (nRow > 0) {
      totSconto = p_calcoli.getTotSconto(!p_docInValuta, true);
      residuoSconto = totSconto;
      aliqSconto = ((Double) DaoNumeric.getNotNullNumber(txtSconto.getValue(), 2)).doubleValue();
      boolean scorporaIva = DaoString.getNotNullString((Object) chkScorporoPiede.getValue()).equals("S");
      boolean scontoValore = false;
      if (aliqSconto == 0 && totSconto != 0) {
        scontoValore = true;
        double totMerce = p_calcoli.getTotMerce(!p_docInValuta);
        // With a discount given as a value and no percentage, derive the percentage from the
        // merchandise total: a discount of 50 on 1000 gives 5%. A zero merchandise total here
        // yields an infinite or NaN percentage.
        aliqSconto = (totSconto * 100) / totMerce;
      }
      // line with the highest amount, which absorbs the rounding residue of the discount
      int maxRiga = -1;
      double maxValue = 0;
      double cambio = ((Double) DaoNumeric.getNotNullNumber(txtCambio.getValue(), 2)).doubleValue();
      for (int z = 0; z < nRow; z++) {
        Hashtable<String, Object> riga = cldCorpo.getRow(z);
        if (riga != null) {
          Double impRiga = (Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_IMPORTO"), 2);
          Double impRigaV = (Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_IMPORTOV"), 2);
          Double prezzo = (Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_PRZ_NETTO"), 2);
          Double prezzoV = (Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_PRZ_NETTOV"), 2);
          double qta = ((Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_QTA_UMB"), 2)).doubleValue();
          String codIvaMono = "";

          // With scorporo on mono code the rate comes from DCCO_CODMONO instead of the row VAT
          // code.
          if (!chkScorpMono.getValue().equals("S"))
            codIvaMono = DaoString.getNotNullString(riga.get("DCCO_CODIVA"));
          else
            codIvaMono = DaoString.getNotNullString(riga.get("DCCO_CODMONO"));
          if (totSconto == 0) { // no global discount
            if (scorporaIva) // scorporo su piede
            {
              riga.put("DCCO_IMPORTOFISC", (scorporaIva(impRiga, codIvaMono, p_numDecImporti)));
              riga.put("DCCO_IMPORTOFISCV", (scorporaIva(impRigaV, codIvaMono, p_numDecImporti)));
              riga.put("DCCO_PRZNETTOFISC", (scorporaIva(prezzo, codIvaMono, p_numDecPrezzi)));
              riga.put("DCCO_PRZNETTOFISCV", (scorporaIva(prezzoV, codIvaMono, p_numDecPrezzi)));
            }
            else { // no scorporo su piede
              riga.put("DCCO_IMPORTOFISC", (impRiga));
              riga.put("DCCO_IMPORTOFISCV", (impRigaV));
              riga.put("DCCO_PRZNETTOFISC", (prezzo));
              riga.put("DCCO_PRZNETTOFISCV", (prezzoV));
            }
          }
          else // global discount given. redefine fields per line
          {
            double importo = 0;
            if (p_docInValuta) {
              if (scorporaIva)
                importo = scorporaIva(impRigaV, codIvaMono, p_numDecImporti);
              else
                importo = impRigaV;
              double importoVe = 0;
              double sconto = DaoMath.percentage(importo, aliqSconto, p_numDecImporti);
              // The discount actually applied per line is subtracted from the total so the
              // leftover can be placed on one line afterwards.
              residuoSconto -= sconto;
              importo -= sconto;
              riga.put("DCCO_IMPORTOFISCV", new Double(importo));
              // A zero exchange rate yields a zero base amount instead of a division by zero.
              if (cambio != 0) {
                importoVe = importo / cambio;
                importoVe = DaoMath.round(importoVe, p_numDecImporti);
              }
              else
                importoVe = 0;
              riga.put("DCCO_IMPORTOFISC", new Double(importoVe));

              if (qta != 0) { // proteccion contra div 0
                riga.put("DCCO_PRZNETTOFISC", DaoMath.round(importoVe / qta, p_numDecPrezzi));
                riga.put("DCCO_PRZNETTOFISCV", DaoMath.round(importo / qta, p_numDecPrezzi));
              }
              else {
                riga.put("DCCO_PRZNETTOFISC", 0.);
                riga.put("DCCO_PRZNETTOFISCV", 0.);
              }
            }
            else { // documento in eu
              double sconto = 0;
              if (scontoValore) {
                // A value discount is shared in proportion to each line amount over the document
                // line total, then rounded: 50 over 1000 on a line of 200 gives 10.00. The rounded
                // shares may not sum to the total, which is why residuoSconto is tracked.
                sconto =
                    DaoMath.round(
                        (totSconto / p_calcoli.getTotRigheDoc(!p_docInValuta)) * impRiga.doubleValue(),
                        p_numDecImporti);
                if (scorporaIva) // scorporo su piede
                {
                  impRiga = impRiga.doubleValue() - sconto;
                  importo = scorporaIva(impRiga, codIvaMono, p_numDecImporti);
                }
                else // no scorporo su piede
                {
                  impRiga = impRiga.doubleValue() - sconto;
                  importo = impRiga.doubleValue();
                }
              }
              else {
                if (scorporaIva) // scorporo su piede
                  importo = scorporaIva(impRiga, codIvaMono, p_numDecImporti);
                else
                  importo = impRiga.doubleValue();
                sconto = DaoMath.percentage(importo, aliqSconto, p_numDecImporti);
                importo -= sconto;
              }
              residuoSconto -= sconto;
              riga.put("DCCO_IMPORTOFISC", new Double(importo));
              riga.put("DCCO_IMPORTOFISCV", new Double(importo));
              if (qta != 0) { // proteccion contra div 0
                riga.put("DCCO_PRZNETTOFISC", DaoMath.round(importo / qta, p_numDecPrezzi));
                riga.put("DCCO_PRZNETTOFISCV", DaoMath.round(importo / qta, p_numDecPrezzi));
              }
              else {
                riga.put("DCCO_PRZNETTOFISC", 0.);
                riga.put("DCCO_PRZNETTOFISCV", 0.);
              }
            }
            // Only strictly positive amounts qualify, so a document with all zero or negative
            // lines has no line to absorb the residue.
            if (importo > maxValue) {
              maxRiga = z;
              maxValue = importo;
            }
          }

          cldCorpo.setRow(z, riga);
        }
      } // rows loop

      // The residue is only absorbed when there is no scorporo su piede, and only if some line had
      // a positive amount. Example: a discount of 10.00 over three lines of 3.33 each leaves 0.01,
      // taken off the largest line.
      if ((DaoMath.round(residuoSconto, p_numDecImporti) != 0) && !scorporaIva) {
        if (maxRiga != -1) {
          Hashtable<String, Object> riga = cldCorpo.getRow(maxRiga);
          double importo = 0;
          double qta = ((Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_QTA_UMB"), 2)).doubleValue();
          if (p_docInValuta)
            importo = ((Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_IMPORTOFISCV"), 2)).doubleValue();
          else
            importo = ((Double) DaoNumeric.getNotNullNumber(riga.get("DCCO_IMPORTOFISC"), 2)).doubleValue();
          // Subtracting a positive residue lowers the line; a negative residue, from discounts
          // rounded down, raises it.
          importo -= residuoSconto;
          if (p_docInValuta) {
            riga.put("DCCO_IMPORTOFISCV", new Double(importo));
            double importoVe = 0;
            if (cambio != 0) {
              importoVe = importo / cambio;
              importoVe = DaoMath.round(importoVe, p_numDecImporti);
            }
            else
              importoVe = 0;
            riga.put("DCCO_IMPORTOFISC", new Double(importoVe));

            if (qta != 0) { // proteccion contra div 0
              riga.put("DCCO_PRZNETTOFISC", DaoMath.round(importoVe / qta, p_numDecPrezzi));
              riga.put("DCCO_PRZNETTOFISCV", DaoMath.round(importo / qta, p_numDecPrezzi));
            }
            else {
              riga.put("DCCO_PRZNETTOFISC", 0.);
              riga.put("DCCO_PRZNETTOFISCV", 0.);
            }
          }
          else {
            riga.put("DCCO_IMPORTOFISC", new Double(importo));
            riga.put("DCCO_IMPORTOFISCV", new Double(importo));
            if (qta != 0) { // proteccion contra div 0
              riga.put("DCCO_PRZNETTOFISC", DaoMath.round(importo / qta, p_numDecPrezzi));
              riga.put("DCCO_PRZNETTOFISCV", DaoMath.round(importo / qta, p_numDecPrezzi));
            }
            else {
              riga.put("DCCO_PRZNETTOFISC", 0.);
              riga.put("DCCO_PRZNETTOFISCV", 0.);
            }
          }
          cldCorpo.setRow(maxRiga, riga);
        }
      }

      // spread the spese accessorie over the lines in proportion to their amount
      double totSpeseAcc = p_calcoli.getTotSpese(!p_docInValuta);
      // Accessory expenses are spread only on DOC_MAG or DDT_IN documents in the incoming
      // direction "I".
      if ((totSpeseAcc != 0) && (getTipoDoc().equals("DOC_MAG") || (getTipoDoc().equals("DDT_IN")))
          && (DaoString.getNotNullString(p_docInOut).equals("I")))
      {
        double totRipartire = totSpeseAcc;
        double totMerce = p_calcoli.getTotMerce(!p_docInValuta);
        // Re-reads the row count in case rows changed while the discount was applied.
        nRow = cldCorpo.getRowCount();
        for (int z = 0; z < nRow; z++) {
          Hashtable<String, Object> riga = cldCorpo.getRow(z);
          Double qtaUmb = DaoNumeric.toDouble(riga.get("DCCO_QTA_UMB"));
          double quotaSpese;
          if (p_docInValuta)
            quotaSpese =
                (DaoNumeric.toDouble(riga.get("DCCO_IMPORTOV")) / totMerce) * totRipartire;
          else
            quotaSpese =
                (DaoNumeric.toDouble(riga.get("DCCO_IMPORTO")) / totMerce) * totRipartire;
          Double impFiscV;
          Double impFiscVe;
          if (p_docInValuta) {
            impFiscV =
                DaoMath.round(
                    DaoNumeric.toDouble(riga.get("DCCO_IMPORTOFISCV")).doubleValue() + quotaSpese,
                    p_numDecImporti);
            impFiscVe = 0.;
            if (cambio != 0)
              impFiscVe = DaoMath.round(impFiscV.doubleValue() / cambio, p_numDecImporti);
            riga.put("DCCO_IMPORTOFISC", (impFiscVe));
            riga.put("DCCO_IMPORTOFISCV", (impFiscV));
            if (qtaUmb.doubleValue() != 0) { // proteccion contra div 0
              riga.put("DCCO_PRZNETTOFISC",
                  (DaoMath.round(impFiscVe.doubleValue() / qtaUmb.doubleValue(), p_numDecPrezzi)));
              riga.put("DCCO_PRZNETTOFISCV",
                  (DaoMath.round(impFiscV.doubleValue() / qtaUmb.doubleValue(), p_numDecPrezzi)));
            }
            else { // proteccion contra div 0
              riga.put("DCCO_PRZNETTOFISC", (0.00));
              riga.put("DCCO_PRZNETTOFISCV", (0.00));
            }
          }
          else {
            Double impFisc =
                DaoMath.round(
                    DaoNumeric.toDouble(riga.get("DCCO_IMPORTOFISC")).doubleValue() + quotaSpese,
                    p_numDecImporti);
            riga.put("DCCO_IMPORTOFISC", new Double(impFisc.doubleValue()));
            riga.put("DCCO_IMPORTOFISCV", new Double(impFisc.doubleValue()));
            if (qtaUmb.doubleValue() != 0) { // proteccion contra div 0
              riga.put("DCCO_PRZNETTOFISC",
                  (DaoMath.round(impFisc.doubleValue() / qtaUmb.doubleValue(), p_numDecPrezzi)));
              riga.put("DCCO_PRZNETTOFISCV",
                  (DaoMath.round(impFisc.doubleValue() / qtaUmb.doubleValue(), p_numDecPrezzi)));
            }
            else { // proteccion contra div 0
              riga.put("DCCO_PRZNETTOFISC", (0.00));
              riga.put("DCCO_PRZNETTOFISCV", (0.00));
            }
          }
          cldCorpo.setRow(z, riga);
        }
      }
    }

    cldCorpo.rowSelect(0);
  }

  /**
   * Copies a header field into every body row when the control changed and the user confirms.
   * Returns true only if the rows were updated; with no body rows nothing is asked.
   */
  private boolean aggiornaCorpo(DaoEdit ctl, String messaggio, String campoCorpo) {
    boolean changed = false;
    if (ctl.isChanged() &&
        (ctl.isChanged() || DaoString.getNotNullString((Object) ctl.getValue()).trim().equals(""))) {
      if (cldCorpo.getRowCount() > 0) {
        if (JOptionPane.showInternalConfirmDialog(p_mainFrame.getDesktopPane(), messaggio,
          "Domanda", JOptionPane.YES_NO_OPTION) == 0) {
          impostaCampoCorpo(campoCorpo, ctl.getValue());
          changed = true;
        }
      }
    }
    return changed;
  }

  public void impostaCampoCorpo(String campo, Object value) {
    impostaCampoCorpo(campo, value, null);
  }

  /**
   * Sets a field on every body row.
   * @param campo field to set
   * @param value Value to set to all rows. If "campo" is DCCO_MUOVIMAG and
   * article is "Descrittivo", it sets to "N"
   * @param filtroUidRiga not used
   */
  public void impostaCampoCorpo(String campo, Object value, String filtroUidRiga) {
    final int nRow = cldCorpo.getRowCount();
    if (nRow > 0) {
      for (int z = 0; z < nRow; z++) {
        Hashtable<String, Object> riga = cldCorpo.getRow(z);
        if (riga != null) {
          final Object newValue;
          // Descriptive articles (AR_ARTDESCR "S") never move stock, so DCCO_MUOVIMAG is forced to
          // "N" for them whatever value is passed.
          if (campo.equals("DCCO_MUOVIMAG")) {
            String codArt = DaoString.getNotNullString(riga.get("DCCO_CODART"));
            MaEnArticolo enArt = new MaEnArticolo(codArt);
            if (enArt.GetField("AR_ARTDESCR", "N").equals("S"))
              newValue = "N";
            else
              newValue = value;
          }
          else
            newValue = value;

          riga.put(campo, newValue);
          cldCorpo.setRow(z, riga);
        }
      }
      // Clears the current row so no row editor holds a stale copy of the updated values.
      cldCorpo.setCurRow(-1);
    }
  }

  public void hidePanel(JComponent panel) {
    pnlHide.add(panel);
  }



  public void beforeRecDelete(DaoAnagEventBeforeRecDelete e) {
  }

  private void apriWorkflow(BaMkDocumentWorkFlow wf) {
    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(wf);
    wf.setVisible(true);
  }

  protected BaMkTotDoc p_totPanel;

  public void pannelloTotali() {
    // Reuses the totals window while it is open; a closed one is recreated and placed at the top
    // right of the desktop, 10 pixels from the edge.
    if (p_totPanel == null || p_totPanel.isClosed()) {
      p_totPanel =
          (BaMkTotDoc) DaoLaunchClass.launchGenericWindowClass(null,
              daoAnagrafica1.getMainFrame().getDesktopPane(), "it.dao.atlantis.base.dialog.doc.BaMkTotDoc");
      p_totPanel.setLocation(
          UtSingletonObjectProvider.getMainframe().getDesktopPane().getWidth()
              - p_totPanel.getWidth() - 10, 0);
      p_totPanel.setDocument(this);
    }
    try {
      // Brings the existing or new window to front; a veto is only logged.
      p_totPanel.setSelected(true);
    } catch (PropertyVetoException ex) {
      ex.printStackTrace();
    }
  }

  private void vaiDocumentoOrigine() {

    if (!DaoString.getNotNullString((Object) txtOrTable.getValue()).equals("")) {
      String doc = DaoString.getNotNullString((Object) txtOrTable.getValue());
      // The origin table name may be a body table, so "_CORPO" is stripped to open the header
      // document.
      UtUtilDoc.openDoc(daoAnagrafica1.getMainFrame().getDesktopPane(), DaoString.replace(doc,
          "_CORPO", ""), DaoString.getNotNullString((Object) txtOrEserDoc.getValue()),
          DaoString.getNotNullString((Object) txtOrNDoc.getValue()), DaoString
              .getNotNullString((Object) txtOrSerieDoc.getValue()));
    }
    else
      DaoSingletonObjectProvider.getJMainFrame().showMessage(
          "Documento 'origine' non presente.", 3, false, true);

  }
}

package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.BaPrLeggiSpese;
import it.dao.atlantis.util.banche.CalcBanca;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.data.DaoQuery;
import it.dao.util.DaoArray;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import java.sql.Connection;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public abstract class BaAnDoc extends JInternalFrame implements DaoAnagraficaInterface, DaoZoomNavigationInterface,
      DaoCallbackInterface {
   protected String                p_docInOut         = "";                                                                     // I/O del
                                                                                                                                // documento
   protected Connection            p_connection;                                                                                // Canale di
                                                                                                                                // comunicazione
                                                                                                                                // con il DB
   protected String                p_filter;                                                                                    // Azienda
                                                                                                                                // in uso
   protected Main                  p_mainFrame;                                                                                 // Main Dao e
                                                                                                                                // quindi
                                                                                                                                // l'azienda
                                                                                                                                // in uso.
   protected boolean               p_docInValuta      = false;                                                                  // Indica
                                                                                                                                // se il
                                                                                                                                // documento
                                                                                                                                // è
                                                                                                                                // in valuta
   protected int                   p_numDecPrezzi;                                                                              // Numero
                                                                                                                                // di decimali
                                                                                                                                // per i
                                                                                                                                // prezzi
   protected int                   p_numDecImporti;                                                                             // Numero
                                                                                                                                // di decimali
                                                                                                                                // per gli
                                                                                                                                // importi
   private Object                  p_ritenuteVendite;                                                                           // Ritenuta
                                                                                                                                // abilitata
                                                                                                                                // o
                                                                                                                                // meno
   protected DaoCheckbox           chkEsclSpesePag;
   protected DaoChild              cldCorpo;
   protected DaoChild              cldSpese;
   protected DaoCombobox           cmbCorpoOmaggio;
   protected DaoCombobox           cmbTipoAna;
   protected DaoCombobox           cmbTipoBanca;
   protected DaoAnagrafica         daoAnagrafica1;
   protected DaoLabel              lblCorpoArtDescr;
   protected DaoEdit               txtAbi;
   protected DaoEdit               txtBBAN;
   protected DaoEdit               txtCC;
   protected DaoEdit               txtCab;
   protected DaoEdit               txtCambio;
   protected DaoEdit               txtCin;
   protected DaoEdit               txtCodBIC;
   protected DaoEdit               txtCodEsenz;
   protected DaoEdit               txtCodRitenuta;
   protected DaoEdit               txtCorpoImporto;
   protected DaoEdit               txtCorpoImportoV;
   protected DaoEdit               txtCorpoPrzLordo;
   protected DaoEdit               txtCorpoPrzLordoV;
   protected DaoEdit               txtCorpoPrzNetto;
   protected DaoEdit               txtCorpoPrzNettoV;
   protected DaoEdit               txtCorpoQta;
   protected DaoEdit               txtCorpoSc1;
   protected DaoEdit               txtCorpoSc2;
   protected DaoEdit               txtCorpoSc3;
   protected DaoEdit               txtCorpoSc4;
   protected DaoEdit               txtCorpoSc5;
   protected DaoEdit               txtIBAN;
   protected DaoEdit               txtIBANEst;
   protected DaoEdit               txtPagamento;
   protected DaoEdit               txtPrefIBAN;
   protected DaoEdit               txtSogg;
   protected DaoEdit               txtValuta;

   /**
    * Effettua il calcolo della banca di appoggio per il cliente/fornitore
    * scelto
    */
   public boolean impostaBanca(boolean interactiveSelect){
      boolean result = false;
      CalcBanca ban = new CalcBanca(p_connection, p_filter);
      // The customer/supplier type is passed as its position in {"C","F","N"}, so C=0, F=1, N=2.
      // The subject and payment are passed as non-null strings.
      Hashtable ht = ban.getDatiBanca(p_docInOut, DaoArray.findInArray(new String[] { "C", "F", "N", }, (String) cmbTipoAna.getValue()), DaoString.getNotNullString((Object) txtSogg.getValue()), DaoString
            .getNotNullString((Object) txtPagamento.getValue()), interactiveSelect);
      if (ht != null){
         DaoClassInfo.setDbFieldValue(cmbTipoBanca, DaoString.getNotNullString(ht.get("TIPO")));
         DaoClassInfo.setDbFieldValue(txtAbi, DaoString.getNotNullString(ht.get("ABI")));
         // The ABI link runs right after ABI is set and before CAB is assigned, and the CAB link
         // runs after CAB is set. Each link therefore sees its own code already in place.
         DaoClassInfo.executeLink(txtAbi);
         DaoClassInfo.setDbFieldValue(txtCab, DaoString.getNotNullString(ht.get("CAB")));
         DaoClassInfo.executeLink(txtCab);
         DaoClassInfo.setDbFieldValue(txtCC, DaoString.getNotNullString(ht.get("NUMCC")));
         DaoClassInfo.setDbFieldValue(txtCin, DaoString.getNotNullString(ht.get("CIN")));
         DaoClassInfo.setDbFieldValue(txtPrefIBAN, DaoString.getNotNullString(ht.get("PREFIBAN")));
         DaoClassInfo.setDbFieldValue(txtIBAN, DaoString.getNotNullString(ht.get("IBAN")));
         DaoClassInfo.setDbFieldValue(txtBBAN, DaoString.getNotNullString(ht.get("BBAN")));
         DaoClassInfo.setDbFieldValue(txtIBANEst, DaoString.getNotNullString(ht.get("IBANEST")));
         DaoClassInfo.setDbFieldValue(txtCodBIC, DaoString.getNotNullString(ht.get("BIC")));
         result = true;
      }else{
         // When no bank data is returned, the bank type is forced to "N". A message is shown only
         // when the calculator's own bank type is not "N".
         DaoClassInfo.setDbFieldValue(cmbTipoBanca, "N");
         if (!ban.getTipoBanca().equals("N")){
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Banca non impostata.", JOptionPane.INFORMATION_MESSAGE, false, true);
         }// if
      }// if-else
      return result;
   }// impostaBanca

   /**
    * Imposta il cambio valuta in base alla valuta calcolata e alla data del
    * documento
    */
   private void setCambio(Date data){
      // A missing currency code becomes 0 before the exchange rate is looked up for the given
      // date.
      int valuta = (Integer) DaoNumeric.getNotNullNumber(txtValuta.getValue(), 0);
      BaPrCalcCambio cambio = new BaPrCalcCambio(p_connection, p_filter, valuta, data);
      txtCambio.setValue(new Double(cambio.getCambio()));
   }// setCambio

   /**
    * Data la sigla di un tipo di documento restituisce se si tratta di un
    * documento In/Out
    */
   private String getDocumentoInOut(String tipoDoc){
      String result = "";
      DaoQuery dq = new DaoQuery(p_connection, "SELECT TD_IN_OUT FROM TIPI_DOC WHERE TD_CODICE=? ");
      dq.addParameter(1, tipoDoc);
      Object[] row = dq.getRow();
      // An unknown document type returns an empty string, not null.
      if (row != null) result = (String) row[0];
      dq.close();
      return result;
   }// getDocumentoInOut

   /**
    * Carica i dati relativi alle spese sul pagamento
    */
   public boolean caricaSpesaPagamento(){
      boolean result = false;
      // The whole load is skipped when the exclusion checkbox is not "N". In that case nothing is
      // changed and the method returns false.
      if (chkEsclSpesePag.getValue().equals("N")){
         String sql = "SELECT PG_CODSPESA,SP_CONTO,SP_CODIVA FROM PAGAMENTI_T INNER JOIN SPESE ON PAGAMENTI_T.PG_FILTER=SPESE.SP_FILTER " + "AND PAGAMENTI_T.PG_CODSPESA=SPESE.SP_CODICE " + "WHERE PG_FILTER=? AND PG_CODICE=? ";
         DaoQuery dq = new DaoQuery(p_connection, sql);
         dq.addParameter(1, p_filter);
         dq.addParameter(2, txtPagamento.getValue(), Types.VARCHAR);
         Object[] row = dq.getRow();
         if (row != null){
            // An empty PG_CODSPESA means this payment has no expense attached, so any payment
            // expense rows left from an earlier payment are removed.
            if (!DaoString.getNotNullString(row[0]).equals("")){
               // The expense reader gets the document currency, cast directly from txtValuta and
               // not defaulted to 0 as in setCambio, together with the company currency.
               // IMP_VALUTA is stored as DCSP_IMPORTO and IMP_VALUTA_ESERC as DCSP_IMPORTOV.
               BaPrLeggiSpese sp = new BaPrLeggiSpese(p_connection, p_filter, (Integer) txtValuta.getValue(), p_mainFrame.getValuta());
               int nRow = cldSpese.findRow("DCSP_CODICE", DaoString.getNotNullString(row[0]));
               // An expense row with the same code already exists, so only its account and amounts
               // are updated in place. Its VAT code and the SPESAPAG flag are left unchanged.
               if (nRow >= 0){
                  Hashtable<String, Object> ht = cldSpese.getRow(nRow);
                  ht.put("DCSP_CONTO", DaoString.getNotNullString(row[1]));
                  Hashtable<String, Double> htSpese = sp.getSpesePagamento((String) txtPagamento.getValue());
                  if (htSpese != null){
                     ht.put("DCSP_IMPORTO", htSpese.get("IMP_VALUTA"));
                     ht.put("DCSP_IMPORTOV", htSpese.get("IMP_VALUTA_ESERC"));
                  }// if
                  cldSpese.setRow(nRow, ht);
                  result = true;
               }else{
                  // Before the new payment expense row is added, any old rows flagged as payment
                  // expenses are removed. This keeps at most one flagged row after the rowAdd
                  // below.
                  cancellaSpesePagamento();
                  Hashtable<String, Object> ht = new Hashtable<String, Object>();
                  ht.put("DCSP_CODICE", DaoString.getNotNullString(row[0]));
                  ht.put("DCSP_CONTO", DaoString.getNotNullString(row[1]));
                  // An exemption code on the document overrides the expense's own VAT code. The
                  // VAT code read from SPESE is used only when no exemption is set and the column
                  // is not null.
                  if (DaoString.getNotNullString((Object) txtCodEsenz.getValue()).equals("")){
                     if (row[2] != null) ht.put("DCSP_CODIVA", row[2]);
                  }else{
                     ht.put("DCSP_CODIVA", txtCodEsenz.getValue());
                  }// if-else
                  ht.put("DCSP_SPESAPAG", "S");
                  Hashtable<String, Double> htSpese = sp.getSpesePagamento((String) txtPagamento.getValue());
                  if (htSpese != null){
                     ht.put("DCSP_IMPORTO", htSpese.get("IMP_VALUTA"));
                     ht.put("DCSP_IMPORTOV", htSpese.get("IMP_VALUTA_ESERC"));
                  }// if
                  cldSpese.rowAdd(ht);
                  result = true;
               }// if-else
            }else{
               result = cancellaSpesePagamento();
            }// if-else
         }else if (txtPagamento.getLinkOk()){
            result = cancellaSpesePagamento();
         }// if-else
         dq.close();
      }// if
      return result;
   }// caricaSpesaPagamento

   /**
    * Cancella l'eventuale spesa di pagamento
    */
   private boolean cancellaSpesePagamento(){
      boolean result = false;
      int nRow = cldSpese.findRow("DCSP_SPESAPAG", "S");
      if (nRow >= 0){
         cldSpese.rowDelete(nRow);
         // Recursive call: each pass deletes one row flagged DCSP_SPESAPAG="S" and repeats until
         // findRow returns a negative index, so every payment expense row is removed, not only the
         // first. The result is true if at least one row was deleted.
         cancellaSpesePagamento();
         result = true;
      }
      return result;
   }// cancellaSpesePagamento

   /**
    * Effettua il calcolo del prezzo netto
    */
   public void calcolaPrezzoNetto(){
      // The discounts start from the currency gross price when the document is in a foreign
      // currency, and from the base gross price otherwise.
      double result = (Double) DaoNumeric.getNotNullNumber(p_docInValuta ? txtCorpoPrzLordoV.getValue() : txtCorpoPrzLordo.getValue(), 2);
      double[] perc = new double[5];
      perc[0] = (Double) DaoNumeric.getNotNullNumber(txtCorpoSc1.getValue(), 2);
      perc[1] = (Double) DaoNumeric.getNotNullNumber(txtCorpoSc2.getValue(), 2);
      perc[2] = (Double) DaoNumeric.getNotNullNumber(txtCorpoSc3.getValue(), 2);
      perc[3] = (Double) DaoNumeric.getNotNullNumber(txtCorpoSc4.getValue(), 2);
      perc[4] = (Double) DaoNumeric.getNotNullNumber(txtCorpoSc5.getValue(), 2);
      // The five discounts are passed to DaoMath.discount together with p_numDecPrezzi. The result
      // is then rounded again to the configured number of price decimals.
      result = DaoMath.discount(result, perc, p_numDecPrezzi);
      // Arrotondo secondo i decimali da configurazione
      result = DaoMath.round(result, daoAnagrafica1.getSysSetupProvider().getNumDecimalPrice());
      // For a document not in a foreign currency, the same net price goes into both the base field
      // and the currency field.
      if (!p_docInValuta){
         txtCorpoPrzNetto.setValue(new Double(result), true);
         txtCorpoPrzNettoV.setValue(new Double(result), true);
      }else{
         txtCorpoPrzNettoV.setValue(new Double(result), true);
         double cambio = ((Double) DaoNumeric.getNotNullNumber(txtCambio.getValue(), 2));
         // The base price is the currency price divided by the exchange rate, for example 12.00 /
         // 1.20 = 10.00. A rate of zero, including a missing rate, gives a base price of 0 so that
         // no division by zero occurs.
         if (cambio != 0){
            result /= cambio;
         }else{
            result = 0;
         }// if-else
         txtCorpoPrzNetto.setValue(new Double(DaoMath.round(result, daoAnagrafica1.getSysSetupProvider().getNumDecimalPrice())));
      }// if-else
   }// calcolaPrezzoNetto

   /**
    * Calcola l'importo di riga in base al prezzo netto e alla quantità ed il
    * cambio se il documento è in valuta
    */
   public void calcolaImportoRiga(){
      String tipoOmaggio = DaoString.getNotNullString((Object) cmbCorpoOmaggio.getValue());
      double cambio = txtCambio.getDouble();
      double przNetto = txtCorpoPrzNetto.getDouble();
      double przNettoV = txtCorpoPrzNettoV.getDouble();
      double qta = txtCorpoQta.getDouble();
      // UtDocUtil.calcoloImportoRiga returns the base amount at index 0 and the currency amount at
      // index 1. Both are written with the same true flag used for the net prices.
      Double[] calc = UtDocUtil.calcoloImportoRiga(p_docInValuta, cambio, tipoOmaggio, przNetto, przNettoV, qta, p_numDecImporti);
      txtCorpoImporto.setValue(calc[0], true);
      txtCorpoImportoV.setValue(calc[1], true);
   }// calcolaImportoRiga

   /**
    * Ricalcola l'importo di riga di tutto il dataset
    */
   public void ricalcolaImportoRighe(){
      // Row 0 is selected before the loop starts. Each iteration then loads row z into the body
      // fields, because calcolaPrezzoNetto and calcolaImportoRiga read from those fields, not from
      // the dataset.
      cldCorpo.rowSelect(0);
      int nCorpoRow = cldCorpo.getRowCount();
      for (int z = 0; z < nCorpoRow; z++){
         cldCorpo.rowLoad(z, false);
         // Rows whose description label holds "S" are skipped and keep their stored amounts.
         if (!DaoString.getNotNullString((Object) lblCorpoArtDescr.getValue()).equals("S")){
            // The gross price is marked as changed before recalculating, then the row is made
            // current again and saved, so that the computed values are written back into row z.
            txtCorpoPrzLordo.setChanged(true);
            calcolaPrezzoNetto();
            calcolaImportoRiga();
            cldCorpo.setCurRow(z);
            cldCorpo.saveCurrentRow();
         }// if
      }// for z
   }// ricalcolaImportoRighe

   /**
    * Controlla se è necessario inserire un tipo di ritenuta in base alla
    * presenza di spunte nelle colonne ritenuta
    */
   private boolean checkTipoRitenuta(){
      boolean result = true;
      // The withholding code is reset to non-mandatory on every call, before the rows are checked.
      txtCodRitenuta.setObligatory(false);
      // The check applies only when sales withholding is enabled and the concrete class is
      // it.dao.atlantis.vend.archivi.VeAnFattOut. For any other class the method returns true.
      if (p_ritenuteVendite.equals("S") && this.getClass().getCanonicalName().equals("it.dao.atlantis.vend.archivi.VeAnFattOut")){
         int nRowCorpo = cldCorpo.getRowCount();
         if (nRowCorpo > 0){
            boolean ritenuta = false;
            for (int z = 0; z < nRowCorpo; z++){
               Hashtable<String, Object> riga = cldCorpo.getRow(z);
               if (DaoString.getNotNullString(riga.get("DCCO_RITENUTA")).equals("S")){
                  ritenuta = true;
                  break;
               }// if
            }// for z
            // The check fails only when at least one body row has DCCO_RITENUTA="S" and the
            // withholding code is blank. An empty body always passes.
            if (ritenuta && txtCodRitenuta.getString().trim().equals("")) result = false;
         }// if
      }// if
      return result;
   }// checkTipoRitenuta
}// BaAnDoc

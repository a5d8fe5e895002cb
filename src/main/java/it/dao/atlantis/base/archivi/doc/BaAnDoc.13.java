package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.base.proc.doc.BaPrCalcUltCosto;
import it.dao.atlantis.base.proc.doc.BaPrCalcUltimoPrezzo;
import it.dao.atlantis.base.proc.doc.BaPrPrezzoListino;
import it.dao.atlantis.base.proc.doc.BaPrSconti;
import it.dao.atlantis.base.proc.doc.BaPrUnisciSconti;
import it.dao.atlantis.util.varianti.UtilVarianti;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;
import it.dao.util.log.DaoAppLoggerDb;
import java.sql.Connection;
import java.util.Date;
import java.util.Hashtable;
import javax.swing.JInternalFrame;

/**
 * Base frame for document entry: it holds the line fields shared by sales and purchase documents
 * and computes list price, discounts and totals for the current line.
 */
public abstract class BaAnDoc
    extends JInternalFrame
    implements DaoAnagraficaInterface,
    DaoZoomNavigationInterface,
    DaoCallbackInterface
{
  //--- variabili che tengono le connection sul server
  protected Connection p_connection;
  protected String p_filter;

  //--- numero decimali
  protected int p_numDecPrezzi;
  protected int p_numDecSconti;

  //--- oggetti calcoli automatici
  protected BaPrPrezzoListino p_calcolaPrezzoListino;
  protected BaPrSconti p_calcolaSconti;
  protected DaoCheckbox chkCorpoPrzManuale;
  protected DaoCheckbox chkCorpoScontoManuale;
  protected DaoCheckbox chkScorpMono;
  protected DaoCheckbox chkScorporoPiede;

  protected DaoAnagrafica daoAnagrafica1;
  protected DaoEdit txtCambio;
  protected DaoEdit txtCodEsenz;
  protected DaoLabel lblCorpoCodGrp;
  protected DaoLabel lblCorpoStruttVarPrzCoeff;
  protected DaoLabel lblCorpoStruttVarPrzCoeffUm;
  protected DaoEdit txtCorpoCodArt;
  protected DaoEdit txtCorpoCodIva;
  protected DaoEdit txtCorpoCodListino;
  protected DaoEdit txtCorpoCodMono;
  protected DaoEdit txtCorpoCodSconti;
  protected DaoEdit txtCorpoCodStruVar;
  protected DaoEdit txtCorpoCodVar1;
  protected DaoEdit txtCorpoCodVar2;
  protected DaoEdit txtCorpoCodVar3;
  protected DaoEdit txtCorpoCodVar4;
  protected DaoEdit txtCorpoPrzLordo;
  protected DaoEdit txtCorpoPrzLordoV;
  protected DaoEdit txtCorpoQta;
  protected DaoEdit txtCorpoSc1;
  protected DaoEdit txtCorpoSc2;
  protected DaoEdit txtCorpoSc3;
  protected DaoEdit txtCorpoSc4;
  protected DaoEdit txtCorpoSc5;
  protected DaoEdit txtCorpoUm;
  protected DaoEdit txtDtDoc;
  protected DaoEdit txtEsercizio;
  protected DaoEdit txtListino;
  protected DaoEdit txtListinoPers;
  protected DaoEdit txtNdoc;
  protected DaoEdit txtSconti;
  protected DaoEdit txtScontiPers;
  protected DaoEdit txtSerie;
  protected DaoEdit txtSogg;
  protected DaoEdit txtValuta;

  protected boolean p_docInValuta = false;

  /** funzione per calcolare prezzo di listino e sconti della riga
   */
  public void calcolaPrezzoListinoSconti() {
    // Three discounts come from the price list and five from the discount class; both sets are
    // merged into the five line discount fields.
    Double[] scList = new Double[3];
    Double[] scClasse = new Double[5];

    //--- calcolo prezzo listino
    if (chkCorpoPrzManuale.getValue().equals("N")) {
      if (txtListino.getString().length() > 0) {
        // The price calculator is built once on first use and reused for later lines, so the
        // decimal setting read here stays fixed for the life of this frame.
        if (p_calcolaPrezzoListino == null) {
          p_calcolaPrezzoListino = new BaPrPrezzoListino(p_connection,
              p_filter,
              daoAnagrafica1.getSysSetupProvider().getNumDecimalPrice());
        }

        Hashtable ht;

        String przPerCoeff = DaoString.getNotNullString(lblCorpoStruttVarPrzCoeff.
            getText()).trim();
        // When the variant structure prices by coefficient ("S"), the price is looked up in the
        // structure's own unit of measure for a quantity of 1.0, so quantity breaks and the line's
        // unit are ignored; the coefficient is applied afterwards.
        if (przPerCoeff.equals("S")) {
          String umPrzCoeff = DaoString.getNotNullString(lblCorpoStruttVarPrzCoeffUm.
              getText()).trim();

          ht = p_calcolaPrezzoListino.calcolaPrezzo(
              txtListino.getString(),
              DaoString.getNotNullString(txtListinoPers.getValue()),
              (Integer)DaoNumeric.getNotNullNumber(txtValuta.getValue(), 0),
              (Date)txtDtDoc.getValue(),
              DaoString.getNotNullString(txtCorpoCodArt.getValue()),
              DaoString.getNotNullString(txtCorpoCodVar1.getValue()),
              DaoString.getNotNullString(txtCorpoCodVar2.getValue()),
              DaoString.getNotNullString(txtCorpoCodVar3.getValue()),
              DaoString.getNotNullString(txtCorpoCodVar4.getValue()),
              umPrzCoeff,
              1.0,
              DaoString.getNotNullString(chkScorporoPiede.getValue()).equals("S"),
                                        ! DaoString.getNotNullString(txtCodEsenz.getValue()).equals(""),
                                        chkScorpMono.getValue().equals("S") ?
                                        DaoString.getNotNullString(txtCorpoCodMono.getValue()) :
                                        DaoString.getNotNullString(txtCorpoCodIva.getValue()));

          String codStru = DaoString.getNotNullString(txtCorpoCodStruVar.
              getText()).trim();
          String var1 = txtCorpoCodVar1.getString().trim();
          String var2 = txtCorpoCodVar2.getString().trim();
          String var3 = txtCorpoCodVar3.getString().trim();
          String var4 = txtCorpoCodVar4.getString().trim();

          if ( (var1 + var2 + var3 + var4).length() > 0) {
            UtilVarianti ut = new UtilVarianti(p_connection, p_filter);
            double coeff = ut.getCoeffPrezzo(codStru, var1, var2, var3, var4);

            // The variant coefficient multiplies the list price and is rounded to p_numDecPrezzi
            // decimals, e.g. 12.50 * 1.2 = 15.00 with two decimals; it runs only when at least one
            // variant code is filled in, so an article without variants keeps the plain list
            // price.
            ht.put("PREZZO",
                   DaoMath.round(DaoNumeric.toDouble(ht.get("PREZZO")).
                                 doubleValue() * coeff, p_numDecPrezzi));
          }
        }
        else {
          ht = p_calcolaPrezzoListino.calcolaPrezzo(
              txtListino.getString(),
              DaoString.getNotNullString(txtListinoPers.getValue()),
              (Integer)DaoNumeric.getNotNullNumber(txtValuta.getValue(), 0),
              (Date)txtDtDoc.getValue(),
              DaoString.getNotNullString(txtCorpoCodArt.getValue()),
              DaoString.getNotNullString(txtCorpoCodVar1.getValue()),
              DaoString.getNotNullString(txtCorpoCodVar2.getValue()),
              DaoString.getNotNullString(txtCorpoCodVar3.getValue()),
              DaoString.getNotNullString(txtCorpoCodVar4.getValue()),
              DaoString.getNotNullString(txtCorpoUm.getValue()),
              (Double)DaoNumeric.getNotNullNumber(txtCorpoQta.getValue(), 2),
              DaoString.getNotNullString(chkScorporoPiede.getValue()).equals("S"),
                                        ! DaoString.getNotNullString(txtCodEsenz.getValue()).equals(""),
                                        chkScorpMono.getValue().equals("S") ?
                                        DaoString.getNotNullString(txtCorpoCodMono.getValue()) :
                                        DaoString.getNotNullString(txtCorpoCodIva.getValue()));

        }

        txtCorpoCodListino.setValue(ht.get("LISTINO"));
        txtCorpoCodListino.executeLink();

        txtCorpoPrzLordo.setValue(ht.get("PREZZO"));
        // se documento non e' in valuta riporto il prezzo anche in valuta
        if (!this.p_docInValuta) {
          // In a document not in foreign currency the currency price mirrors the base price, so
          // both fields must be set together or the line totals diverge.
          txtCorpoPrzLordoV.setValue(ht.get("PREZZO"));
        }

        // List discounts stay null in scList when no list is set or the price is manual; they are
        // still passed to the merge below together with the class discounts.
        scList[0] = (Double)DaoNumeric.getNotNullNumber(ht.get("SC1"), 2);
        scList[1] = (Double)DaoNumeric.getNotNullNumber(ht.get("SC2"), 2);
        scList[2] = (Double)DaoNumeric.getNotNullNumber(ht.get("SC3"), 2);
      }
      else if ( ( (DocumentInterface) this).getTipoUmPredefinita().equals("V")) {
        // listino mancante vado su storico
        BaPrCalcUltimoPrezzo up = new BaPrCalcUltimoPrezzo(p_connection,
            p_filter,
            txtCorpoCodArt.getString(),
            txtCorpoCodVar1.getString(),
            txtCorpoCodVar2.getString(),
            txtCorpoCodVar3.getString(),
            txtCorpoCodVar4.getString());
        // The current document's year, number and series are passed so that its own lines do not
        // count as the previous price.
        DaoList dl = up.getData(txtSogg.getString(),
                                true,
                                txtEsercizio.getString(),
                                txtNdoc.getString(),
                                txtSerie.getString());
        if (dl.size() > 0) {
          txtCorpoPrzLordo.setValue(DaoNumeric.toBigDecimal(dl.getValue(0,
              "MM_PRZ_NETTO")).doubleValue());
          if (!p_docInValuta) {
            txtCorpoPrzLordoV.setValue(txtCorpoPrzLordo.getValue());
          }
        }
      }
      else if ( ( (DocumentInterface) this).getTipoUmPredefinita().equals("A")) {
        // listino mancante vado su storico
        BaPrCalcUltCosto uc = new BaPrCalcUltCosto(p_connection,
            p_filter,
            txtCorpoCodArt.getString(),
            txtCorpoCodVar1.getString(),
            txtCorpoCodVar2.getString(),
            txtCorpoCodVar3.getString(),
            txtCorpoCodVar4.getString());
        DaoList dl = uc.getData(txtSogg.getString(), true, true);
        if (dl.size() > 0) {
          txtCorpoPrzLordo.setValue(DaoNumeric.toBigDecimal(dl.getValue(0,
              "PRZ_NETTO_COSTI")).doubleValue());
          if (!p_docInValuta) {
            txtCorpoPrzLordoV.setValue(txtCorpoPrzLordo.getValue());
          }
        }
      }
    }
    // fine calcolo listini
    // controllo l'ultimo prezzo
    controlloPrezzoPrecedente();

    //--- calcolo sconti
    if (chkCorpoScontoManuale.getValue().equals("N")) {

      // Built once and reused, like the price calculator.
      if (p_calcolaSconti == null) {
        p_calcolaSconti = new BaPrSconti(p_connection, p_filter);
      }
      Hashtable ht = p_calcolaSconti.calcolaSconti(
          DaoString.getNotNullString(txtSconti.getValue()),
          DaoString.getNotNullString(txtScontiPers.getValue()),
          (Date)txtDtDoc.getValue(),
          lblCorpoCodGrp.getText());

      txtCorpoCodSconti.setValue(ht.get("SCONTO"));
      txtCorpoCodSconti.executeLink();

      scClasse[0] = (Double)DaoNumeric.getNotNullNumber(ht.get("SC1"), 2);
      scClasse[1] = (Double)DaoNumeric.getNotNullNumber(ht.get("SC2"), 2);
      scClasse[2] = (Double)DaoNumeric.getNotNullNumber(ht.get("SC3"), 2);
      scClasse[3] = (Double)DaoNumeric.getNotNullNumber(ht.get("SC4"), 2);
      scClasse[4] = (Double)DaoNumeric.getNotNullNumber(ht.get("SC5"), 2);

      //--- metto i due set insieme
      BaPrUnisciSconti sc = new BaPrUnisciSconti(p_numDecSconti, scList,
                                                 scClasse);
      Hashtable sconti = sc.getSconti();

      txtCorpoSc1.setValue(sconti.get("SC1"));
      txtCorpoSc2.setValue(sconti.get("SC2"));
      txtCorpoSc3.setValue(sconti.get("SC3"));
      txtCorpoSc4.setValue(sconti.get("SC4"));
      txtCorpoSc5.setValue(sconti.get("SC5"));
    }

    //--- ricalcolo lordo e netto
    calcolaPrezzoNetto();
    calcolaImportoRiga();

  }

  /*******************************************
   * Registra la richiesta di stampa del documento
   *
   * */
  public void printDoc() {
    // The log key is year|series|number, so these three fields identify the print request.
    String codEsercizio = this.txtEsercizio.getString();
    String codSerie = this.txtSerie.getString();
    String numDoc = this.txtNdoc.getString();
    DaoAppLoggerDb.log(p_connection, "INFO", this.getClass(),
                       codEsercizio + "|" + codSerie + "|" + numDoc,
                       "Richiesta stampa");
  }

  public DaoEdit getTxtValuta() {
    return txtValuta;
  }

  public DaoEdit getTxtCambio() {
    return txtCambio;
  }

  public DaoEdit getCorpoCodArt() {
    return txtCorpoCodArt;
  }


}

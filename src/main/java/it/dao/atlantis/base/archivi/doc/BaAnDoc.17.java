package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.base.dialog.doc.BaMkCopyDoc;
import it.dao.atlantis.base.dialog.doc.BaMkImportDoc;
import it.dao.atlantis.base.dialog.doc.BaMkListDestDoc;
import it.dao.atlantis.base.proc.doc.BaPrGestKit;
import it.dao.atlantis.maga.dialog.MaMkCosti;
import it.dao.atlantis.maga.dialog.MaMkGiacenze;
import it.dao.atlantis.maga.dialog.MaMkPrezziVen;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDialog;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public abstract class BaAnDoc extends JInternalFrame implements DaoAnagraficaInterface,DaoZoomNavigationInterface, DaoCallbackInterface
{
  protected String p_tipoDoc = "";
  protected Connection p_connection;
  protected String p_filter;
  protected boolean p_docInValuta = false;
  protected ArrayList<HashMap<String, Object>> p_dataEvas;
  protected boolean p_usaLotti = false;
  private boolean p_importRigheSoggDiversi = false;
  private String p_contropDocumento = "";
  private boolean p_rowQtaLottoChanged = false;
  public DaoCheckbox chkEvade;
  public DaoCheckbox chkEvaso;
  protected DaoChild cldCorpo;
  protected DaoCombobox cmbTipoAna;
  protected DaoAnagrafica daoAnagrafica1;
  protected DaoLabel lblCodKit;
  protected DaoLabel lblCorpoDeposito;
  protected DaoLabel lblNumColli;
  protected DaoEdit txtAccontoTesta;
  protected DaoEdit txtCauMag;
  protected DaoEdit txtCausale;
  protected DaoEdit txtCodDep;
  protected DaoEdit txtCodDep2;
  protected DaoEdit txtCorpoCodArt;
  protected DaoEdit txtCorpoCodVar1;
  protected DaoEdit txtCorpoCodVar2;
  protected DaoEdit txtCorpoCodVar3;
  protected DaoEdit txtCorpoCodVar4;
  protected DaoEdit txtCorpoColli;
  protected DaoEdit txtCorpoDeposito;
  protected DaoEditArea txtCorpoDescArt;
  protected DaoEdit txtCorpoQta;
  protected DaoEdit txtCorpoQtaUmb;
  protected DaoEdit txtCorpoUm;
  protected DaoEdit txtCorpoUmb;
  protected DaoEdit txtDtDoc;
  protected DaoEdit txtEsercizio;
  protected DaoEdit txtNdoc;
  protected DaoEdit txtPagamento;
  protected DaoEdit txtSconto;
  protected DaoEdit txtScontoValTesta;
  protected DaoEdit txtScontoValTestaV;
  protected DaoEdit txtSerie;
  protected DaoEdit txtSogg;
  protected DaoEdit txtTotDoc;
  protected DaoEdit txtTotDocV;
  protected DaoEdit txtTotImpon;
  protected DaoEdit txtTotIva;
  protected DaoEdit txtTotMerce;
  protected DaoEdit txtTotPagare;
  protected DaoEdit txtTotSconto;
  protected DaoEdit txtUIDRiga;

  private void vaiDocumentoDestinazione()
  {
      // Opens the list of documents that fulfil the current row. It is keyed by the document
      // table, number, series, year and row UID, plus both units with their quantities. Null
      // quantities become 0 at two decimals.
      BaMkListDestDoc ls = new BaMkListDestDoc(
              this.daoAnagrafica1.getDaoData().getTable(),
              DaoString.getNotNullString((Object) txtNdoc.getValue()),
              DaoString.getNotNullString((Object) txtSerie.getValue()),
              DaoString.getNotNullString((Object) txtEsercizio.getValue()),
              DaoString.getNotNullString((Object) txtUIDRiga.getValue()),
              DaoString.getNotNullString((Object) txtCorpoUm.getValue()),
              (Double) DaoNumeric.getNotNullNumber(txtCorpoQta.getValue(),2),
              DaoString.getNotNullString((Object) txtCorpoUmb.getValue()),
              (Double) DaoNumeric.getNotNullNumber(txtCorpoQtaUmb.getValue(), 2));

      this.daoAnagrafica1.getMainFrame().getDesktopPane().add(ls);
      ls.setVisible(true);
  }

  private void importaDocumento()
  {
    // modo 3 = caricamento, modo 2 = variazione
    if(this.daoAnagrafica1.getModo() != 3
            &&
       this.daoAnagrafica1.getModo() != 2)
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non permessa. Eseguibile solo in caricamento o variazione", 1, false, true);
      return;
    }
    // Once p_dataEvas is filled, a second import is refused. The exception is when rows from
    // different subjects are allowed (p_importRigheSoggDiversi). In that case the existing data is
    // passed on to the import dialog again.
    if(this.p_dataEvas != null && !p_importRigheSoggDiversi )
    {
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Il documento ha già importato o sta importando documenti per l'evasione.", 1, false, true);
    }
    else
    {
      BaMkImportDoc im = new BaMkImportDoc(this.p_dataEvas, p_importRigheSoggDiversi);
      im.setDestDoc(this);
      // The import is limited to the current document's subject only when mixing subjects is not
      // allowed.
      if(!this.p_importRigheSoggDiversi)
      {
          im.setSoggetto(DaoString.getNotNullString((Object) this.txtSogg.getValue()));
      }
      im.setUsaLotti(this.p_usaLotti);
      im.setTipoAnagrafica(DaoString.getNotNullString((Object) this.cmbTipoAna.getValue()));
      im.setCausaleMag(DaoString.getNotNullString((Object) this.txtCauMag.getValue()));
      im.setCodTabellaContropartite(this.p_contropDocumento);

      this.daoAnagrafica1.getMainFrame().getDesktopPane().add(im);
      im.show();
    }
  }

  private void copiaDoc()
  {
      // modo 3 = caricamento, modo 2 = variazione
      if(this.daoAnagrafica1.getModo() != 3
        &&
              this.daoAnagrafica1.getModo() != 2)
      {
          DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non permessa. Eseguibile solo in caricamento o variazione", 1, false, true);
          return;
      }
      
      BaMkCopyDoc im = new BaMkCopyDoc();
      im.setDestDoc(this);
      im.setSoggetto(DaoString.getNotNullString((Object) this.txtSogg.getValue()));

      this.daoAnagrafica1.getMainFrame().getDesktopPane().add(im);
      im.show();
  }
  
  public String getNumDoc()
  {
    return DaoString.getNotNullString((Object) this.txtNdoc.getValue());
  }

  public void setNumDoc(String numDoc)
  {
    this.txtNdoc.setValue(numDoc,true);
  }

  public String getSerieDoc()
  {
    return DaoString.getNotNullString((Object) this.txtSerie.getValue());
  }
  public void setSerieDoc(String serie)
  {
      this.txtSerie.setValue(serie, true);
  }

  public String getEserDoc()
  {
    return DaoString.getNotNullString((Object) this.txtEsercizio.getValue());
  }
  public void setEserDoc(String eserDoc)
  {
      this.txtEsercizio.setValue(eserDoc, true);
  }

  public String getTipoDoc()
  {
    return (DaoString.getNotNullString(this.p_tipoDoc));
  }

  public String getCausDoc()
  {
    return (DaoString.getNotNullString((Object) this.txtCausale.getValue()));
  }

  public Date getDataDoc()
  {
    return ((java.util.Date) this.txtDtDoc.getValue());
  }

  public String getSoggDoc()
  {
    // The subject, warehouse and second warehouse codes are returned trimmed. The document number,
    // series and year are returned as stored, with null becoming an empty string.
    return DaoString.getNotNullString((Object) this.txtSogg.getValue()).trim();
  }
  
  /**
   * executeLink runs the field's lookup for the new code. Subject data is reloaded only on
   * request, so callers can set the code without overwriting fields they have already filled.
   */
  public void  setSoggDoc(String soggetto,boolean caricaDati)
  {
      this.txtSogg.setValue(soggetto);
      this.txtSogg.executeLink();
      if(caricaDati)
        this.caricaDatiSoggetto();
  }

  public String getDeposito()
  {
    return DaoString.getNotNullString((Object) this.txtCodDep.getValue()).trim();
  }
  public String getDeposito2()
  {
    return DaoString.getNotNullString((Object) this.txtCodDep2.getValue()).trim();
  }
  /**
   * As with the subject, setting a warehouse code also runs its lookup so that linked fields
   * follow.
   */
  public void setDeposito(String deposito)
  {
      this.txtCodDep.setValue(deposito);
      this.txtCodDep.executeLink();
  }
  public void setDeposito2(String deposito)
  {
      this.txtCodDep2.setValue(deposito);
      this.txtCodDep2.executeLink();
  }

  public void qtaLostFocus()
  {
    if(this.txtCorpoQta.isChanged())
    {
        // The flag is set as soon as the quantity changes. It stays set even when the row turns
        // out to be already fulfilled and the old quantity is restored below.
        p_rowQtaLottoChanged = true;

      // Order matters here. Price and discounts are set from the new quantity first, then the row
      // amount, then the base-unit quantity. The package count below reads txtCorpoQtaUmb, so it
      // must come after calcolaQtaUmBase.
      this.calcolaPrezzoListinoSconti();
      this.calcolaImportoRiga();
      this.calcolaQtaUmBase();
      //Update QtaCollo
      double qta = this.txtCorpoQtaUmb.getDouble();
      int nColli = DaoNumeric.toDouble(lblNumColli.getValue()).intValue();
      // Sets the number of packages from the base-unit quantity times the value in lblNumColli.
      // With 2.5 base units and 4 per package this gives 2.5 * 4 = 10. intValue truncates, so 2.5
      // * 3 = 7.5 becomes 7.
      txtCorpoColli.setValue(Integer.valueOf(new Double(qta * (double)nColli).intValue()));

      // This is only a warning. The new quantity is kept, and the source document row will still
      // be marked as fulfilled.
      if(DaoString.getNotNullString((Object) this.chkEvade.getValue()).equals("S"))
      {
        String mess =  "<html>Quantità modificata, ma la riga corrente evade riga di un altro documento.<br>" +
                       "Modificando la quantità la riga del documento di origine verrà comunque evasa.<br>" +
                       "Verificare in tab 'Varie'.</html>";
        DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),mess, "Attenzione", JOptionPane.WARNING_MESSAGE);
        // non bloccante
      }
      // The row is already fulfilled by other documents. The edit is rejected by putting back the
      // field's previous value after the error dialog.
      if(DaoString.getNotNullString((Object) this.chkEvaso.getValue()).equals("S"))
      {
        String mess =  "<html>Quantità modificata, ma la riga corrente è già evasa da altri documenti, impossibile modificare.<br>" +
                       "Verificare in tab 'Varie'.</html>";
        DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),mess, "Attenzione", JOptionPane.ERROR_MESSAGE);

        this.txtCorpoQta.setValue(this.txtCorpoQta.getOldValue());
      }
    }
  }


  public void showKit()
  {
    String codKit = DaoString.getNotNullString((Object) this.lblCodKit.getValue());
    // The kit is exploded on the base-unit quantity, not the entered quantity. A missing value
    // becomes 0.
    double qta = (Double) DaoNumeric.getNotNullNumber(this.txtCorpoQtaUmb.getValue(), 2);
    if(!codKit.equals(""))
    {
      BaPrGestKit gk = new BaPrGestKit(p_connection,p_filter);
      DaoList dl = null;
      String origineArticoliKit = "";
      // controllo prima se c'è un documento collegato e se contiene dei dettagli
      DaoList dlDoc = gk.getDocKitStruct(getNumDoc(), getSerieDoc(), getEserDoc(),
                this.getDaoAnagrafica().getDaoData().getTable(), codKit, qta);
      // Components already stored on the linked document take priority. The kit's master structure
      // is used only when the document has none. The title suffix tells the user which source was
      // used.
      if(dlDoc != null && dlDoc.size() > 0)
      {
          dl = dlDoc;
          origineArticoliKit = "(Componenti kit da documento)";
      }
      else
      {
          dl = gk.getKitStruct(codKit, qta);
          origineArticoliKit = "(Componenti kit da struttura kit)";
      }
      
      // If neither source returns components, the user is warned and no grid opens.
      if(dl != null && dl.size() > 0)
      {
        DaoShowData s = new DaoShowData(this.daoAnagrafica1.getMainFrame(), true,p_connection,p_filter);
        s.setTitle("Dettaglio articolo Kit " + origineArticoliKit);
        s.getDaoMask().setShowCancelButton(false);
        s.addColumnDefinition(new DaoTableColumnDefinition("Cod.Articolo",80,"TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Var. 1",80,"TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Var. 2",80,"TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Var. 3",80,"TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Var. 4",80,"TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Desc.Articolo",250,"TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("UM", 50, "TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Qta",90,"QTA"));
        s.setData(dl);
        s.setVisible(true);
      }
      else
      {
        JOptionPane.showMessageDialog(this.daoAnagrafica1.getMainFrame(),"Kit non trovato!", "Attenzione",JOptionPane.WARNING_MESSAGE);
      }
    }
    else
    {
      JOptionPane.showMessageDialog(this.daoAnagrafica1.getMainFrame(),"Articolo non collegato a kit!", "Attenzione",JOptionPane.WARNING_MESSAGE);
    }
  }

  public void scontoChanged()
  {
    // Header totals are recomputed first. The row fiscal values are then recomputed after them.
    this.calcolaTotaleDocumento();
    this.ricalcolaValoreFiscaleRighe();

  }
  
  public DaoEdit getTotMerce()
  {
    return txtTotMerce;
  }
  public DaoEdit getTotSconto()
  {
    return txtTotSconto;
  }
  public DaoEdit getAcconto()
  {
    return txtAccontoTesta;
  }
  public DaoEdit getTotPagare()
  {
      return txtTotPagare;
  }
  public DaoEdit getTotDoc()
  {
    return txtTotDoc;
  }
  public DaoEdit getTotDocV()
  {
    return txtTotDocV;
  }
  public DaoEdit getPagamento()
  {
    return txtPagamento;
  }
  public DaoEdit getScontoPagamento()
  {
      return txtSconto;
  }
  public DaoEdit getTotImponibile()
  {
    return txtTotImpon;
  }
  public DaoEdit getTotIva()
  {
      return txtTotIva;
  }
  
  public DaoEdit getScontoValore()
  {
      // In a foreign-currency document the currency discount field is returned in place of the
      // local one.
      return this.p_docInValuta ? txtScontoValTestaV : txtScontoValTesta;
  }
  
  /**
   * Quando viene cambiato il codice pagamento si reimposta la banca d'appoggio
   * e si ricalcola la spesa di pagamento, segnalando le modifiche avvenute
   */
  public void cambioPagamento()
  {
    // Each step reports only when it actually changed something. The bank is reset without
    // prompting (false).
    boolean cambio = impostaBanca(false);
    if(cambio)
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Banca d'appoggio cambiata.", 3, true, false);

    cambio = this.caricaSpesaPagamento();
    if(cambio)
      DaoSingletonObjectProvider.getJMainFrame().showMessage("Spese per pagamento modificate.", 3, true, false);
  }

  private void visualizzaGiacenze()
  {
    // Only this lookup trims the article code. The costs and quick-edit checks compare the
    // untrimmed value, so a code made only of blanks still opens them.
    String codArt = DaoString.getNotNullString((Object) this.txtCorpoCodArt.getValue()).trim();
    if(!codArt.equals(""))
    {
      Object obj = DaoLaunchClass.launchGenericWindowClass(this.daoAnagrafica1.getMainFrame(),
                                         this.daoAnagrafica1.getMainFrame().getDesktopPane(),
                                         "it.dao.atlantis.maga.dialog.MaMkGiacenze");

      MaMkGiacenze giac = (MaMkGiacenze)obj;

      giac.setArticolo(codArt);
      giac.setDescArticolo(DaoString.getNotNullString(this.txtCorpoDescArt.getText()));
    }
  }
  private void visualizzaCosti()
  {
    String codArt = DaoString.getNotNullString((Object) this.txtCorpoCodArt.getValue());
    if(!codArt.equals(""))
    {
      Object obj = DaoLaunchClass.launchGenericWindowClass(null, this.daoAnagrafica1.getMainFrame().getDesktopPane(),
                                              "it.dao.atlantis.maga.dialog.MaMkCosti");
      MaMkCosti cost = (MaMkCosti)obj;

      cost.setArticolo(codArt);
      cost.setDescArticolo(DaoString.getNotNullString(this.txtCorpoDescArt.getText()));
    }
  }
  private void visualizzaPrezzi()
  {
    String codArt = this.txtCorpoCodArt.getString();
    String var1 = this.txtCorpoCodVar1.getString();
    String var2 = this.txtCorpoCodVar2.getString();
    String var3 = this.txtCorpoCodVar3.getString();
    String var4 = this.txtCorpoCodVar4.getString();

    if(!codArt.equals(""))
    {
      // The price window receives the document date and default unit type. It therefore shows
      // prices valid for this document rather than for today.
      MaMkPrezziVen prezzi = new MaMkPrezziVen(this.txtSogg.getString(), codArt, var1, var2, var3, var4,
                                               ((DocumentInterface) this).getTipoUmPredefinita(), (Date) this.txtDtDoc.getValue());

      DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(prezzi);

      // The same default unit value is also passed as the purchase/sale type.
      prezzi.setTipoAcquistoVendita(((DocumentInterface) this).getTipoUmPredefinita());
      prezzi.setDescArticolo(DaoString.getNotNullString(this.txtCorpoDescArt.getText()));
      prezzi.setVisible(true);
    }
  }

private void articoloModificaVeloce()
  {
  String codArt = DaoString.getNotNullString((Object) this.txtCorpoCodArt.getValue());
  String codDep = DaoString.getNotNullString((Object) this.txtCorpoDeposito.getValue());
   if(!codArt.equals(""))
   {
     // The row's article, warehouse and variant codes are passed by key. Null values become empty
     // strings, because Hashtable rejects null values.
     Hashtable<String,Object> ht = new Hashtable<String,Object>();
     ht.put("CODART", codArt);
     ht.put("DESCART", DaoString.getNotNullString(this.txtCorpoDescArt.getText()));
     ht.put("CODDEP", codDep);
     ht.put("DESCDEP", DaoString.getNotNullString(this.lblCorpoDeposito.getText()));
     ht.put("CODVAR1", DaoString.getNotNullString((Object) this.txtCorpoCodVar1.getValue()));
     ht.put("CODVAR2", DaoString.getNotNullString((Object) this.txtCorpoCodVar2.getValue()));
     ht.put("CODVAR3", DaoString.getNotNullString((Object) this.txtCorpoCodVar3.getValue()));
     ht.put("CODVAR4", DaoString.getNotNullString((Object) this.txtCorpoCodVar4.getValue()));

     DaoLaunchClass.launchGenericWindowClass(this.daoAnagrafica1.getMainFrame(),
                                             this.daoAnagrafica1.getMainFrame().getDesktopPane(),
                                             "it.dao.atlantis.base.dialog.doc.BaMkArticolo", ht);
   }
}
  
  public boolean salvaRigaImportata(int nRowCorpo,int nRiga)
  {
      // rowSave is forced through by marking the row changed. An imported row that the user has
      // not touched would otherwise not count as modified.
      if(!this.cldCorpo.isRowChanged())
            this.cldCorpo.setRowChanged(true);

        JComponent err = this.cldCorpo.rowSave(nRowCorpo,true);
        if(err != null)
        {
            // err == prima componente della riga => riga rifiutata dai controlli
            // altrimenti err è il campo fallito nel controllo
            cldCorpo.rowDelete(nRowCorpo);

            // When rowSave hands back the row's first component, the whole row was rejected by the
            // row checks. Any other component is the single field that failed, and its DB field
            // name goes into the message.
            String dett = err == cldCorpo.getFirstComponentRow() ? "riga rifiutata dai controlli" : "campo " + DaoClassInfo.getDbFieldName(err);
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Riga "+nRiga+" non importata ("+dett+"). Operazione interrotta.", 1, false, false);
            return false;
        }
        return true;
  }
}

package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.Main;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLinkPCEmb;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import java.awt.Component;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import javax.swing.JInternalFrame;

public abstract class BaAnDoc extends JInternalFrame implements DaoAnagraficaInterface, DaoZoomNavigationInterface, DaoCallbackInterface {

  protected Connection p_connection;
  protected String p_filter;
  protected Main p_mainFrame;

  protected String p_tipoSoggetto;
  protected String p_soggetto;

  protected DaoCheckbox chkEsclSpesePag;
  protected DaoCheckbox chkScorpMono;
  protected DaoCheckbox chkScorporoPiede;
  protected DaoChild cldVett;
  protected DaoCombobox cmbTipoAna;
  protected DaoAnagrafica daoAnagrafica1;
  protected DaoLinkPCEmb pnlDestinazione;
  protected DaoEdit txtAgente1;
  protected DaoEdit txtAgente2;
  protected DaoEdit txtAspetto;
  protected DaoEdit txtCodAge3;
  protected DaoEdit txtCodAge4;
  protected DaoEdit txtCodDep;
  protected DaoEdit txtCodDep2;
  protected DaoEdit txtCodEsenz;
  protected DaoEdit txtContropartite;
  protected DaoEdit txtDestCod;
  protected DaoEdit txtDtDoc;
  protected DaoEdit txtLingua;
  protected DaoEdit txtListino;
  protected DaoEdit txtListinoPers;
  protected DaoEditArea txtNoteTrasp;
  protected DaoEdit txtPagamento;
  protected DaoEdit txtPorto;
  protected DaoEdit txtSconti;
  protected DaoEdit txtScontiPers;
  protected DaoEdit txtSogg;
  protected DaoEdit txtTrasp;
  protected DaoEdit txtValuta;

  protected boolean p_docInValuta = false;

  protected String p_tipoContoLavoro = "";
  protected boolean p_dep1_usaDepositoSoggetto = false;
  protected boolean p_dep2_usaDepositoSoggetto = false;
  protected String p_causale_dep1 = "";
  protected String p_causale_dep2 = "";

  protected boolean p_richiediDestDiv = false;

  protected String p_nazSoggetto = "";

  protected Double p_coeffMagCliente = null;
  protected boolean p_coeffMagClienteGestito = false;

  private String p_contropDocumento = "";

  private String p_codListinoForzatoCauDoc = "";
  private String p_codListinoPersForzatoCauDoc = "";
  
  public void caricaDatiSoggetto() {
    p_tipoSoggetto = DaoString.getNotNullString((Object) cmbTipoAna.getValue());
    p_soggetto = DaoString.getNotNullString((Object) txtSogg.getValue());
    StringBuilder sb = new StringBuilder();
    // The query text depends on p_tipoSoggetto: "N" reads only SOGGETTI, "C" and "F" join the
    // customer or supplier table. Any other value leaves the builder empty and the query is run
    // with no SQL text.
    if (p_tipoSoggetto.equals("N")) {
      sb.append("SELECT SO_VALUTA CODVALUTA,SO_LINGUA CODLINGUA,SO_NOATTIVO NOATTIVO,SO_NAZIONE NAZIONE FROM SOGGETTI WHERE SO_FILTER=? AND SO_CODICE=? ");
    }
    if (p_tipoSoggetto.equals("C")) {
      sb.append("SELECT CL_CODESEIVA CODIVA,CL_CODPAG CODPAG,CL_CODTRASP CODTRASP,CL_CODPORTO CODPORTO, ");
      sb.append("CL_CODASPETTO CODASPETTO,CL_CODVETT CODVETT,SO_VALUTA CODVALUTA,SO_LINGUA CODLINGUA, ");
      sb.append("CL_FATTDDT FATTDDT, CL_CODCONTROP CONTROP, CL_CODLIST LISTINO, ");
      sb.append("CL_CODLISTPERS LISTINO_PERS, CL_CODSCON SCONTI, CL_CODSCONPERS SCONTI_PERS, ");
      sb.append("CL_NOSPESEPAG NO_SPESEPAG, CL_CODAGE1 AGE1, CL_CODAGE2 AGE2, ");
      sb.append("CL_SCORPOROIVA SCORPORO, ");
      sb.append("CL_TERZISTA TERZISTA, CL_CODDEP_TERZ DEP_TERZISTA, ");
      sb.append("NA_RSM RSM,SO_NOATTIVO NOATTIVO,SO_NAZIONE NAZIONE, SO_BLOCCATO BLOCCATO ");
      // COEFMAG is selected only when p_coeffMagClienteGestito is set. Without it
      // ht.get("COEFMAG") later yields null and p_coeffMagCliente is derived from that.
      sb.append(p_coeffMagClienteGestito ? ", CU_COEFMAG COEFMAG " : "");
      sb.append("FROM CLIENTI ");
      sb.append("INNER JOIN SOGGETTI ON SO_FILTER=CL_FILTER AND SO_CODICE=CL_CODICE ");
      sb.append("LEFT OUTER JOIN NAZIONI ON SO_FILTER=NA_FILTER AND SO_NAZIONE=NA_CODICE ");
      sb.append("WHERE CL_FILTER=? AND CL_CODICE=? ");
    }
    if (p_tipoSoggetto.equals("F")) {
      sb.append("SELECT FR_CODESEIVA CODIVA,FR_CODPAG CODPAG,FR_CODTRASP CODTRASP,FR_CODPORTO CODPORTO, ");
      sb.append("FR_CODASPETTO CODASPETTO,FR_CODVETT CODVETT,SO_VALUTA CODVALUTA,SO_LINGUA CODLINGUA, ");
      sb.append("FR_FATTDDT FATTDDT, FR_CODCONTROP CONTROP, FR_CODLIST LISTINO, ");
      sb.append("FR_CODLISTPERS LISTINO_PERS, FR_CODSCON SCONTI, FR_CODSCONPERS SCONTI_PERS, ");
      sb.append("FR_NOSPESEPAG NO_SPESEPAG, ");
      sb.append("FR_SCORPOROIVA SCORPORO, ");
      sb.append("FR_TERZISTA TERZISTA, FR_CODDEP_TERZ DEP_TERZISTA, ");
      sb.append("NA_RSM RSM,SO_NOATTIVO NOATTIVO,SO_BLOCCATO BLOCCATO,SO_NAZIONE NAZIONE ");
      sb.append("FROM FORNITORI ");
      sb.append("INNER JOIN SOGGETTI ON SO_FILTER=FR_FILTER AND SO_CODICE=FR_CODICE ");
      sb.append("LEFT OUTER JOIN NAZIONI ON SO_FILTER=NA_FILTER AND SO_NAZIONE=NA_CODICE ");
      sb.append("WHERE FR_FILTER=? AND FR_CODICE=? ");
    }

    DaoQuery dq = new DaoQuery(p_connection, sb.toString());
    dq.addParameter(1, p_filter);
    // Parameter 2 is bound with an explicit type code 12 (java.sql.Types.VARCHAR), so the subject
    // code is sent as text even when it looks numeric.
    dq.addParameter(2, p_soggetto, 12);
    Hashtable ht = dq.getRowHasHashtable();

    // A null row means the subject was not found. In that case no field is touched and only the
    // query is closed.
    if (ht != null) {
      // Nazione del soggetto
      p_nazSoggetto = DaoString.getNotNullString(ht.get("NAZIONE"));

      // Controllo se anagrafica attiva
      if (DaoString.getNotNullString(ht.get("NOATTIVO")).equals("S") && daoAnagrafica1.getModo() == 3) {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Attezione! Anagrafica non attiva.",
                1, true, false);
      }

      // Controllo se documento ammesso con questa nazione
      controlloNazioneSoggettoDocumento();

      // Lingua soggetto
      DaoClassInfo.setDbFieldValue(txtLingua, ht.get("CODLINGUA"));
      DaoClassInfo.executeLink(txtLingua);

      // Valuta del soggetto
      Integer valutaSogg = DaoNumeric.toInteger(ht.get("CODVALUTA"));
      // A subject with no currency (null or 0 after conversion) falls back to the main frame's
      // default currency. The currency field is therefore always filled before the in-currency
      // test below.
      if (valutaSogg == 0) {
        valutaSogg = p_mainFrame.getValuta();
      }
      DaoClassInfo.setDbFieldValue(txtValuta, valutaSogg);
      DaoClassInfo.executeLink(txtValuta);

      // Imposto cambio alla data documento
      if (txtDtDoc.getValue() != null) {
        // The exchange rate is computed only after the currency link has run, so it uses the
        // subject's currency. With no document date the rate is left unchanged.
        setCambio((Date) txtDtDoc.getValue());
      }

      // Documento in valuta?
      p_docInValuta = !txtValuta.getInteger().equals(p_mainFrame.getValuta());

      // Scorporo piede
      DaoClassInfo.setDbFieldValue(chkScorporoPiede, DaoString.getNotNullString(ht.get("SCORPORO")));
      // The single-rate flag is changed only when the subject uses footer VAT separation. It
      // becomes "S" only if the nation's RSM flag is "S", otherwise "N".
      if (DaoString.getNotNullString(ht.get("SCORPORO")).equals("S")) {
        chkScorpMono.setValue(DaoString.getNotNullString(ht.get("RSM")).equals("S") ? "S" : "N");
      }

      // Payment, transport, price list, destination and warehouse data exist only in the customer
      // and supplier queries. A generic subject ("N") skips all of this.
      if (p_tipoSoggetto.equals("C") || p_tipoSoggetto.equals("F")) {
        // Codice esenzione
        DaoClassInfo.setDbFieldValue(txtCodEsenz, DaoString.getNotNullString(ht.get("CODIVA")));
        DaoClassInfo.executeLink(txtCodEsenz);

        // Codice pagamento soggetto
        DaoClassInfo.setDbFieldValue(txtPagamento, DaoString.getNotNullString(ht.get("CODPAG")));
        DaoClassInfo.executeLink(txtPagamento, true);

        // Escludi spese pagamento
        DaoClassInfo.setDbFieldValue(chkEsclSpesePag, DaoString.getNotNullString(ht.get("NO_SPESEPAG")));

        // Imposta banca e carica spese pagamento
        if (txtPagamento.isLinkOk()) {
          // The bank and payment charges are loaded only when the payment code resolved to an
          // existing record. The NO_SPESEPAG checkbox is set before this so caricaSpesaPagamento
          // can see it.
          impostaBanca(false);
          caricaSpesaPagamento();
        }

        // Se definito carica codice trasporto soggetto
        if (!DaoString.getNotNullString(ht.get("CODTRASP")).equals("")) {
          DaoClassInfo.setDbFieldValue(txtTrasp, DaoString.getNotNullString(ht.get("CODTRASP")));
          DaoClassInfo.executeLink(txtTrasp);
        }

        // Se definito carica codice porto soggetto
        if (!DaoString.getNotNullString(ht.get("CODPORTO")).equals("")) {
          DaoClassInfo.setDbFieldValue(txtPorto, DaoString.getNotNullString(ht.get("CODPORTO")));
          DaoClassInfo.executeLink(txtPorto);
        }

        // Se definito carica codice aspetto soggetto
        if (!DaoString.getNotNullString(ht.get("CODASPETTO")).equals("")) {
          DaoClassInfo.setDbFieldValue(txtAspetto, DaoString.getNotNullString(ht.get("CODASPETTO")));
          DaoClassInfo.executeLink(txtAspetto);
        }

        // Se definito carica codice vettore soggetto
        if (!DaoString.getNotNullString(ht.get("CODVETT")).equals("")) {
          // The carrier grid is cleared first, so exactly one carrier row remains, taken from the
          // subject.
          cldVett.recClear();
          Hashtable<String, Object> htRow = new Hashtable<>();
          htRow.put("DCVE_CODICE", ht.get("CODVETT"));
          htRow.put("DCVE_NOTE", "");
          cldVett.rowAdd(htRow);
          cldVett.rowSave(cldVett.getCurRow(), true);
        }

        // Se definito carica controparte
        String codControp = DaoString.getNotNullString(ht.get("CONTROP"));
        // A counterpart already fixed on the document takes precedence over the subject's own
        // counterpart.
        if (!codControp.equals("") && p_contropDocumento.equals("")) {
          txtContropartite.setValue(codControp);
          txtContropartite.executeLink();
        }

        // Carica listino (forzato da causale o del soggetto)
        DaoClassInfo.setDbFieldValue(txtListino, !p_codListinoForzatoCauDoc.equals("") ? p_codListinoForzatoCauDoc : DaoString.getNotNullString(ht.get("LISTINO")));
        DaoClassInfo.executeLink(txtListino);

        // Carica listino personalizzato (forzato da causale o del soggetto)
        DaoClassInfo.setDbFieldValue(txtListinoPers, !p_codListinoPersForzatoCauDoc.equals("") ? p_codListinoPersForzatoCauDoc : DaoString.getNotNullString(ht.get("LISTINO_PERS")));
        DaoClassInfo.executeLink(txtListinoPers);

        // Carica sconti
        DaoClassInfo.setDbFieldValue(txtSconti, DaoString.getNotNullString(ht.get("SCONTI")));
        DaoClassInfo.executeLink(txtSconti);

        // Carica sconti personalizzati
        DaoClassInfo.setDbFieldValue(txtScontiPers, DaoString.getNotNullString(ht.get("SCONTI_PERS")));
        DaoClassInfo.executeLink(txtScontiPers);

        // Dati destinazione
        // ==========================================
        if (!Boolean.TRUE.equals(getFlag("IN_IMPORT_DOC"))) {
          // Outside document import, every destination component bound to a DB field is cleared
          // before a new destination is loaded. During import the imported destination is kept,
          // but the transport notes are still cleared.
          int nCompDest = pnlDestinazione.getComponentCount();
          for (int zz = 0; zz < nCompDest; zz++) {
            Component curComp = pnlDestinazione.getComponent(zz);
            if (DaoClassInfo.getDbFieldName(curComp).length() > 0) {
              DaoClassInfo.clearValue(curComp);
            }
          }
        }
        txtNoteTrasp.setText("");

        if (!Boolean.TRUE.equals(getFlag("IN_IMPORT_DOC"))) {
          // Carico predefinita, se definita
          Integer codDest = getDestinazioneDefault(p_tipoSoggetto, p_soggetto);
          // When a different destination is not required, the default destination is applied
          // silently if one exists. When it is required, the user picks one from a list.
          if (!p_richiediDestDiv) {
            if (codDest != null) {
              DaoClassInfo.setDbFieldValue(txtDestCod, codDest);
              DaoClassInfo.executeLink(txtDestCod, true);
            }
          } else {
            // Carico lista destinazioni diverse e chiedo all'utente quale usare
            DaoList dl = getListaDestinazioniDiverse(p_tipoSoggetto, p_soggetto);
            // With an empty list nothing is asked and the destination stays cleared, even if a
            // default exists.
            if (dl.size() > 0) {
              // Chiedo scelta utente
              DaoShowData s = new DaoShowData(p_mainFrame, true, p_connection, p_filter);
              s.setTitle("Seleziona destinazione");
              s.addColumnDefinition(new DaoTableColumnDefinition("Cod.", 70, "NUMERIC"));
              s.addColumnDefinition(new DaoTableColumnDefinition("Nome", 250, "TEXT"));
              s.addColumnDefinition(new DaoTableColumnDefinition("Indirizzo", 200, "TEXT"));
              s.addColumnDefinition(new DaoTableColumnDefinition("CAP", 70, "TEXT"));
              s.addColumnDefinition(new DaoTableColumnDefinition("Città", 200, "TEXT"));
              s.addColumnDefinition(new DaoTableColumnDefinition("Prov.", 70, "TEXT"));
              s.setData(dl);
              s.setEnterConferma(true);
              s.setMultiselect(false);
              // The default destination is preselected in the dialog. If several rows match its
              // code, the last matching row stays selected.
              if (codDest != null) {
                for (int z = 0; z < dl.size(); z++) {
                  if (DaoNumeric.toInteger(dl.getValue(z, "CODICE")).equals(codDest)) {
                    ArrayList<Integer> list = new ArrayList<>();
                    list.add(z);
                    s.setSelectedRows(list);
                  }
                }
              }
              s.setVisible(true);
              if (s.isConfirmed()) {
                int[] sel = s.getSelectedRows();
                // Only the first selected row is used. Cancelling the dialog or confirming with no
                // selection leaves the destination empty.
                if (sel.length > 0) {
                  DaoClassInfo.setDbFieldValue(txtDestCod, DaoNumeric.toInteger(dl.getValue(sel[0], "CODICE")));
                  DaoClassInfo.executeLink(txtDestCod, true);
                }
              }
            }
          }
        }
        // ==========================================

        // Conto lavoro / terzista
        boolean isTerzistaContoLavoro = DaoString.getNotNullString(ht.get("TERZISTA")).trim().equals("S");
        String depTerzista = DaoString.getNotNullString(ht.get("DEP_TERZISTA")).trim();
        // For work done by a subcontractor, the subject's warehouse goes to warehouse 1 for
        // "IC"/"RC" and to warehouse 2 for "IF"/"RF". It never overwrites a warehouse that is
        // already filled, and the user is warned. Other values of p_tipoContoLavoro do nothing
        // here.
        switch (p_tipoContoLavoro) {
          case "IC":
            if (isTerzistaContoLavoro && !depTerzista.equals("")) {
              if (txtCodDep.getString().trim().equals("")) {
                this.setDeposito(depTerzista);
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostato deposito 1 di scarico come terzista '" + depTerzista + "'.", 3, false, true);
              } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Deposito 1 di scarico come terzista '" + depTerzista + "' non impostato in quanto già presente un altro deposito.", 1, false, false);
              }
            }
            break;
          case "RC":
            if (isTerzistaContoLavoro && !depTerzista.equals("")) {
              if (txtCodDep.getString().trim().equals("")) {
                this.setDeposito(depTerzista);
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostato deposito 1 di carico come terzista '" + depTerzista + "'.", 3, false, true);
              } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Deposito 1 di carico come terzista '" + depTerzista + "' non impostato in quanto già presente un altro deposito.", 1, false, false);
              }
            }
            break;
          case "IF":
            if (isTerzistaContoLavoro && !depTerzista.equals("")) {
              if (txtCodDep2.getString().trim().equals("")) {
                this.setDeposito2(depTerzista);
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostato deposito 2 di carico per terzista '" + depTerzista + "'.", 3, false, true);
              } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Deposito 2 di carico per terzista '" + depTerzista + "' non impostato in quanto già presente un altro deposito.", 1, false, false);
              }
            }
            break;
          case "RF":
            if (isTerzistaContoLavoro && !depTerzista.equals("")) {
              if (txtCodDep2.getString().trim().equals("")) {
                this.setDeposito2(depTerzista);
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostato deposito 2 di scarico per terzista '" + depTerzista + "'.", 3, false, true);
              } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Deposito 2 di scarico per terzista '" + depTerzista + "' non impostato in quanto già presente un altro deposito.", 1, false, false);
              }
            }
            break;
        }

        // Imposta deposito 1
        if (!isTerzistaContoLavoro) {
          if (p_dep1_usaDepositoSoggetto && depTerzista.length() > 0) {
            if (p_causale_dep1.length() == 0) {
              this.setDeposito(depTerzista);
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostato automaticamente deposito 1 a '" + depTerzista + "'.", 3, false, true);
            } else {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Deposito 1 non impostato a '" + depTerzista + "' in quanto già presente un deposito.", 1, false, false);
            }
          }
        }

        // Imposta deposito 2
        if (!isTerzistaContoLavoro) {
          if (p_dep2_usaDepositoSoggetto && depTerzista.length() > 0) {
            if (p_causale_dep2.trim().length() == 0) {
              this.setDeposito2(depTerzista);
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Impostato automaticamente deposito 2 a '" + depTerzista + "'.", 3, false, true);
            } else {
              DaoSingletonObjectProvider.getJMainFrame().showMessage("Deposito 2 non impostato a '" + depTerzista + "' in quanto già presente un deposito.", 1, false, false);
            }
          }
        }
      }

      if (p_tipoSoggetto.equals("C")) {
        // Carica coefficiente magazzino cliente
        p_coeffMagCliente = DaoNumeric.toDouble(ht.get("COEFMAG"));

        // Imposta agente 1
        if (!DaoString.getNotNullString((Object) txtCodAge3.getValue()).equals("")) {
          DaoClassInfo.setDbFieldValue(txtAgente1, txtCodAge3.getValue());
        } else {
          DaoClassInfo.setDbFieldValue(txtAgente1, DaoString.getNotNullString(ht.get("AGE1")));
        }
        DaoClassInfo.executeLink(txtAgente1);

        // Imposta agente 2
        if (!DaoString.getNotNullString((Object) txtCodAge4.getValue()).equals("")) {
          DaoClassInfo.setDbFieldValue(txtAgente2, txtCodAge4.getValue());
        } else {
          DaoClassInfo.setDbFieldValue(txtAgente2, DaoString.getNotNullString(ht.get("AGE2")));
        }
        DaoClassInfo.executeLink(txtAgente2);
      }

      // Documenti bloccati per soggetto
      if (DaoString.getNotNullString(ht.get("BLOCCATO")).equals("S") && daoAnagrafica1.getModo() == 3) {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Emissione documenti bloccata per soggetto.", 2, false, false);
        daoAnagrafica1.azione_esci(false);
      }
    }
    // The query is closed on both the found and the not-found path. An exception raised earlier in
    // the method would skip this close.
    dq.close();
  }
}

package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.Main;
import it.dao.atlantis.maga.proc.MaPrGetSaldiArt;
import it.dao.atlantis.magav.data.entity.MavEnLotti;
import it.dao.atlantis.magav.data.entity.MavEnTipiLotto;
import it.dao.atlantis.magav.dialog.MavDividiQtaLotti;
import it.dao.atlantis.magav.proc.MavPrGetSaldiLotto;
import it.dao.atlantis.util.varianti.UtilVarianti;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.data.DaoQuery;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

@SuppressWarnings("serial")
public abstract class BaAnDoc extends JInternalFrame implements DaoAnagraficaInterface,DaoZoomNavigationInterface,DaoCallbackInterface
{
    protected Connection p_connection;
    protected String p_filter;
    protected Main p_mainFrame;
    protected String p_impostaDataOraTrasporto="N";
    protected boolean p_articoloBCode=false;
    protected String p_fissoDepositoDefault="";
    protected java.util.HashMap<String,Object> p_struttVariante=new java.util.HashMap<String,Object>();
    private boolean p_rowArtVarChanged=false;
    private boolean p_automaticRowLoad=false;
    protected it.dao.beans.DaoCheckbox chkScorporoPiede;
    protected it.dao.beans.DaoChild cldCorpo;
    protected it.dao.beans.DaoAnagrafica daoAnagrafica1;
    protected it.dao.beans.DaoLabel lblCorpoChkDispon;
    protected it.dao.beans.DaoLabel lblCorpoChkGiac;
    protected it.dao.beans.DaoLabel lblCorpoDescVar1;
    protected it.dao.beans.DaoLabel lblCorpoDescVar2;
    protected it.dao.beans.DaoLabel lblCorpoDescVar3;
    protected it.dao.beans.DaoLabel lblCorpoDescVar4;
    protected it.dao.beans.DaoLabel lblNoGestGiac;
    protected JTabbedPane tabCorpo;
    protected it.dao.beans.DaoEdit txtCodDep;
    protected it.dao.beans.DaoEdit txtCodEsenz;
    protected it.dao.beans.DaoEdit txtCorpoCauMag;
    protected it.dao.beans.DaoEdit txtCorpoCodArt;
    protected it.dao.beans.DaoEdit txtCorpoCodLotto;
    protected it.dao.beans.DaoEdit txtCorpoCodStruVar;
    protected it.dao.beans.DaoEdit txtCorpoCodVar1;
    protected it.dao.beans.DaoEdit txtCorpoCodVar2;
    protected it.dao.beans.DaoEdit txtCorpoCodVar3;
    protected it.dao.beans.DaoEdit txtCorpoCodVar4;
    protected it.dao.beans.DaoEdit txtCorpoDeposito;
    protected it.dao.beans.DaoEdit txtCorpoQta;
    protected it.dao.beans.DaoEdit txtCorpoQtaUmb;
    protected it.dao.beans.DaoEdit txtDataTras;
    protected it.dao.beans.DaoEdit txtDtDoc;
    protected it.dao.beans.DaoEdit txtEsercizio;
    protected it.dao.beans.DaoEdit txtListino;
    protected it.dao.beans.DaoEdit txtListinoPers;
    protected it.dao.beans.DaoEdit txtNdoc;
    protected it.dao.beans.DaoEdit txtOraTras;
    protected it.dao.beans.DaoEdit txtSerie;
    protected it.dao.beans.DaoEdit txtValuta;

    

    




    /**
     * controlloGiacenzaDisponibilita
     * Effettua i controlli di giacenza e disponibilità
     * @param tipoLotto String
     * @param codLotto String
     * @return boolean
     */
    private boolean controlloGiacenzaDisponibilita(String tipoLotto,String codLotto) {
        // codLotto may be null and is normalised to a trimmed, non-null string. tipoLotto must not
        // be null, because equals is called on it directly.
        codLotto = DaoString.getNotNullString( codLotto ).trim();
        int nDecQta=DaoSingletonObjectProvider.getSysSetupProvider( p_connection, p_filter ).getNumDecimalQta();
        boolean result = true;
        final String noGestGiac = DaoString.getNotNullString( lblNoGestGiac.getText() ).trim();
        String giac = DaoString.getNotNullString( lblCorpoChkGiac.getText() ).trim();
        String disp = DaoString.getNotNullString( lblCorpoChkDispon.getText() ).trim();
        final String codDep = DaoString.getNotNullString( this.txtCorpoDeposito.getValue() ).trim();
        if( p_automaticRowLoad ) {
            giac="";
            disp="";
        }
        String chkGiacLotti = "N";
        // An unknown lot type shows a message but leaves chkGiacLotti at "N", which disables lot
        // checks without rejecting the row.
        if( !tipoLotto.equals( "" ) ) {
            MavEnTipiLotto enTipoLotto =new MavEnTipiLotto(tipoLotto);
            if( !enTipoLotto.Exists() )
                DaoSingletonObjectProvider.getJMainFrame().showMessage( "Tipo lotto non valido: "+tipoLotto, 1, false, true );
            else
                chkGiacLotti = (String) enTipoLotto.GetField("TL_CHKGIAC","N");
        }
        // Checks run only when both the stock and availability flags are one character each and
        // the row is not marked "no stock management". Automatic row loading blanks both flags
        // above, so loaded rows skip every check.
        if( ((giac.length()+disp.length())==2) && !noGestGiac.equals("S") ) {
            //
            // gestisco giacenza
            //
            BigDecimal curQta = new BigDecimal( DaoNumeric.getNotNullNumber( this.txtCorpoQtaUmb.getValue(), 2 ).toString() );
            // A zero quantity never triggers a check. Flag "A" only warns; flag "B" also rejects
            // the quantity.
            if( (curQta.doubleValue()!=0) && (("AB".indexOf( giac )!=-1) || ("AB".indexOf( disp )!=-1) ) ) {
                final String codArt = DaoString.getNotNullString( this.txtCorpoCodArt.getValue() );
                final String codVar1 = DaoString.getNotNullString( this.txtCorpoCodVar1.getValue() );
                final String codVar2 = DaoString.getNotNullString( this.txtCorpoCodVar2.getValue() );
                final String codVar3 = DaoString.getNotNullString( this.txtCorpoCodVar3.getValue() );
                final String codVar4 = DaoString.getNotNullString( this.txtCorpoCodVar4.getValue() );
                MaPrGetSaldiArt saldi = new MaPrGetSaldiArt( p_connection, p_filter, codArt, codVar1, codVar2, codVar3, codVar4 );
                saldi.calcola( codDep );
                BigDecimal curGiac = saldi.getEsistenzaNetta();
                BigDecimal curDisp = saldi.getDisponibilita();
                //
                // leggo i segni della causale di magazzino
                //
                String esist="";
                String ris="";
                String imp="";
                String ord="";
                // If the causal is not found, all four signs stay empty and none of the sign-based
                // checks below apply.
                DaoQuery dqFlg = new DaoQuery( p_connection,"SELECT CM_FLGESIST, CM_FLGIMP, CM_FLGRIS, CM_FLGORD FROM CAUSALI_MAG WHERE " +
                                                     "CM_FILTER=? AND CM_CODICE=? " );
                dqFlg.addParameter( 1, p_filter );
                dqFlg.addParameter( 2, DaoString.getNotNullString( this.txtCorpoCauMag.getValue() ) );
                Object[] rowFlg = dqFlg.getRow();
                if( rowFlg != null ) {
                    esist = DaoString.getNotNullString( rowFlg[ 0 ] );
                    imp = DaoString.getNotNullString( rowFlg[ 1 ] );
                    ris = DaoString.getNotNullString( rowFlg[ 2 ] );
                    ord = DaoString.getNotNullString( rowFlg[ 3 ] );
                }
                dqFlg.close();
                boolean isLottoValido = false;
                BigDecimal curGiacLotto = new BigDecimal( 0 );
                if( codLotto.length()>0 ) {
                    MavEnLotti enLotto=new MavEnLotti(p_connection, p_filter, codArt, codLotto);
                    if( enLotto.Exists() )
                        isLottoValido=true;
                }
                if( ("AB".indexOf(chkGiacLotti)!=-1) && isLottoValido ) {
                    MavPrGetSaldiLotto saldiLotto=new MavPrGetSaldiLotto(p_connection, p_filter, codArt, codLotto, codVar1, codVar2, codVar3, codVar4);
                    saldiLotto.calcola( codDep );
                    curGiacLotto = saldiLotto.getEsistenzaNetta();
                }
                // In mode 2 the rows of this same document are already stored and included in the
                // balances. Their quantity for the same article, variants and deposit is taken
                // back out, so the current row is not counted twice.
                if( this.daoAnagrafica1.getModo()==2 ) {
                    StringBuilder sql = new StringBuilder();
                    //
                    // devo eliminare dalla quantità movimentata quella presente sul materasso
                    //
                    sql.append( "SELECT SUM(DCCO_QTA_UMB) FROM " ).append( this.cldCorpo.getDataChild().getTable() ).append( " " );
                    sql.append( "WHERE " );
                    sql.append( "DCCO_FILTER=? AND " );
                    sql.append( "DCCO_NUMDOC=? AND " );
                    sql.append( "DCCO_SERIEDOC=? AND " );
                    sql.append( "DCCO_ESERCIZIO=? AND " );
                    sql.append( "DCCO_CODART=? AND " );
                    sql.append( "DCCO_CODVAR1=? AND " );
                    sql.append( "DCCO_CODVAR2=? AND " );
                    sql.append( "DCCO_CODVAR3=? AND " );
                    sql.append( "DCCO_CODVAR4=? AND " );
                    sql.append( "DCCO_CODDEP = ? " );
                    DaoQuery dq = new DaoQuery( p_connection, sql.toString() );
                    dq.addParameter( 1, p_filter );
                    dq.addParameter( 2, DaoString.getNotNullString( this.txtNdoc.getValue() ) );
                    dq.addParameter( 3, DaoString.getNotNullString( this.txtSerie.getValue() ) );
                    dq.addParameter( 4, DaoString.getNotNullString( this.txtEsercizio.getValue() ) );
                    dq.addParameter( 5, codArt );
                    dq.addParameter( 6, codVar1 );
                    dq.addParameter( 7, codVar2 );
                    dq.addParameter( 8, codVar3 );
                    dq.addParameter( 9, codVar4 );
                    dq.addParameter( 10, codDep );
                    Object[] row = dq.getRow();
                    if( row != null ) {
                        // Assumes getNotNullNumber with scale 2 returns a Double. A null SUM,
                        // meaning no stored rows, yields the not-null default rather than skipping
                        // the row.
                        double qta = (Double) DaoNumeric.getNotNullNumber( row[ 0 ], 2 );
                        // The correction undoes the document's own effect on stock using the
                        // causal's signs. A "+" on existence (or "-" on reserved) added stock, so
                        // it is subtracted. For example, balance 10, stored rows 4, sign "+" gives
                        // 6.
                        if( esist.equals( "+" ) || ris.equals( "-" ) ) {
                            curGiac = curGiac.subtract( new BigDecimal( qta ) );
                        }
                        if( esist.equals( "-" ) || ris.equals( "+" ) ) {
                            curGiac = curGiac.add( new BigDecimal( qta ) );
                        }
                        // Availability depends on all four signs: existence, committed, reserved
                        // and ordered. The same undo rule is applied to each.
                        if( esist.equals( "+" ) || imp.equals( "-" ) || ris.equals( "-" ) || ord.equals( "+" ) ) {
                            curDisp = curDisp.subtract( new BigDecimal( qta ) );
                        }
                        if( esist.equals( "-" ) || imp.equals( "+" ) || ris.equals( "+" ) || ord.equals( "-" ) ) {
                            curDisp = curDisp.add( new BigDecimal( qta ) );
                        }
                    }
                    dq.close();
                    // The lot balance is corrected only for existence and reserved, like stock,
                    // because lots have no availability figure. When the lot is not valid,
                    // curGiacLotto stays 0 and this correction can make it negative.
                    if( ("AB".indexOf(chkGiacLotti)!=-1) ) {
                        //
                        // do lo stesso giro sui lotti
                        //
                        StringBuilder sqlLotti = new StringBuilder();
                        sqlLotti.append( "SELECT SUM(DCCO_QTA_UMB) FROM " ).append( this.cldCorpo.getDataChild().getTable() ).append( " " );
                        sqlLotti.append( "WHERE " );
                        sqlLotti.append( "DCCO_FILTER=? AND " );
                        sqlLotti.append( "DCCO_NUMDOC=? AND " );
                        sqlLotti.append( "DCCO_SERIEDOC=? AND " );
                        sqlLotti.append( "DCCO_ESERCIZIO=? AND " );
                        sqlLotti.append( "DCCO_CODART=? AND " );
                        sqlLotti.append( "DCCO_CODLOTTO=? AND " );
                        sqlLotti.append( "DCCO_CODVAR1=? AND " );
                        sqlLotti.append( "DCCO_CODVAR2=? AND " );
                        sqlLotti.append( "DCCO_CODVAR3=? AND " );
                        sqlLotti.append( "DCCO_CODVAR4=? AND " );
                        sqlLotti.append( "DCCO_CODDEP = ? " );
                        DaoQuery dqLotto = new DaoQuery( p_connection, sqlLotti.toString() );
                        dqLotto.addParameter( 1, p_filter );
                        dqLotto.addParameter( 2, DaoString.getNotNullString( this.txtNdoc.getValue() ) );
                        dqLotto.addParameter( 3, DaoString.getNotNullString( this.txtSerie.getValue() ) );
                        dqLotto.addParameter( 4, DaoString.getNotNullString( this.txtEsercizio.getValue() ) );
                        dqLotto.addParameter( 5, codArt );
                        dqLotto.addParameter( 6, codLotto );
                        dqLotto.addParameter( 7, codVar1 );
                        dqLotto.addParameter( 8, codVar2 );
                        dqLotto.addParameter( 9, codVar3 );
                        dqLotto.addParameter( 10, codVar4 );
                        dqLotto.addParameter( 11, codDep );
                        Object[] rowLotto = dqLotto.getRow();
                        if( rowLotto != null ) {
                            double qta = (Double) DaoNumeric.getNotNullNumber( rowLotto[ 0 ], 2 );
                            if( esist.equals( "+" ) || ris.equals( "-" ) ) {
                                curGiacLotto = curGiacLotto.subtract( new BigDecimal( qta ) );
                            }
                            if( esist.equals( "-" ) || ris.equals( "+" ) ) {
                                curGiacLotto = curGiacLotto.add( new BigDecimal( qta ) );
                            }
                        }
                        dqLotto.close();
                    }
                }
                boolean showMessage = true;
                // Stock and lot checks apply only when the causal unloads stock (existence "-" or
                // reserved "+"). Any message shown here sets showMessage to false, which
                // suppresses the availability message below, so the user sees one message per
                // check.
                if( esist.equals( "-" ) || ris.equals( "+" ) ) {
                    if( curGiac.compareTo( curQta ) < 0 ) {
                        String msg = "La quantit\u00e0 movimentata (" + curQta.toString() +
                              ") \u00e8 maggiore della giacenza (" + DaoMath.round(curGiac.doubleValue(),nDecQta) +
                              ").";
                        if( giac.equals( "B" ) ) {
                            result = false;
                            msg += " - QUANTITA' NON ACCETTATA.";
                        }
                        p_mainFrame.showMessage( msg, 1, true );
                        showMessage = false;
                    }
                    // The lot check runs even when the lot is blank or unknown, with lot stock 0.
                    // In that case any positive quantity exceeds it.
                    if( ("AB".indexOf(chkGiacLotti)!=-1) && (curGiacLotto.compareTo(curQta)<0) ) {
                        String msg = "La quantit\u00e0 movimentata (" + curQta.toString() +
                              ") \u00e8 maggiore della giacenza lotto (" + DaoMath.round(curGiacLotto.doubleValue(),nDecQta) +
                              ").";
                        if( chkGiacLotti.equals( "B" ) ) {
                            result = false;
                            msg += " - QUANTITA' NON ACCETTATA.";
                        }
                        p_mainFrame.showMessage( msg, 1, true );
                        showMessage = false;

                        // Only a new row can be split across lots. For an existing row, the
                        // message above is the only outcome.
                        if( this.cldCorpo.isNewRow() ) {
                            if( isLottoValido ) {
                                final String fcodLotto = codLotto;
                                final BigDecimal fcurGiacLotto = curGiacLotto;
                                final int curRowLotto = this.cldCorpo.getCurRow();
                                // The split dialog is opened from a background worker. The row
                                // updates are posted back to the event thread through invokeLater.
                                // curRowLotto is captured first so the original row can be
                                // reselected after the dialog closes, even if the selection has
                                // moved.
                                final SwingWorker w = new SwingWorker() {
                                    protected Object doInBackground() throws Exception {
                                    MavDividiQtaLotti div = new MavDividiQtaLotti(codDep, codArt, codVar1, codVar2, codVar3, codVar4,fcodLotto,curQta,fcurGiacLotto);
                                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(div);
                                    div.setVisible(true);
                                    if( div.getDaoMask().isConfirmed() ) {
                                        SwingUtilities.invokeLater(()-> {
                                            BaAnDoc.this.cldCorpo.rowSelect(curRowLotto);
                                            MavDividiQtaLotti.LottiEvadere eva = div.getResults();
                                            // The original row keeps only the quantity assigned to
                                            // its own lot and is saved first. Its stored values
                                            // are then copied as the template for each extra lot
                                            // row.
                                            BaAnDoc.this.txtCorpoQta.setValue(eva.qtaLottoCorrente.doubleValue());
                                            BaAnDoc.this.txtCorpoQta.setChanged(true);
                                            BaAnDoc.this.calcolaImportoRiga();
                                            BaAnDoc.this.calcolaQtaUmBase();
                                            BaAnDoc.this.salvaRigaCorrente();
                                            // getCurRow()-1 assumes that saving the current row
                                            // leaves the cursor one position past it.
                                            final Hashtable<String, Object> htRow = BaAnDoc.this.cldCorpo.getRow(BaAnDoc.this.cldCorpo.getCurRow()-1);
                                              final int row1 = BaAnDoc.this.cldCorpo.getRowCount();
                                              int kLotto = 0;
                                              final int kLotti = div.getResults().qtaLotti.keySet().size();
                                              if( kLotti > 0) {
                                                  // Extra lot rows are inserted one at a time. Each
                                                  // worker starts the next one in done(), so inserts
                                                  // at row1+k happen in order and never overlap on the
                                                  // shared edit fields.
                                                  final SwingWorker[] wNew = new SwingWorker[kLotti];
                                                  for(final String lotto : div.getResults().qtaLotti.keySet()) {
                                                      final int curKLotto = kLotto;
                                                      wNew[kLotto] = new SwingWorker() {
                                                          @Override
                                                          protected Object doInBackground() throws Exception {
                                                              // Every copied row gets a fresh 18-character uid,
                                                              // because the same htRow template is reused for all
                                                              // lots. Without this the new rows would share the
                                                              // original row's uid.
                                                              htRow.put("DCCO_UID_RIGA", DaoString.getAlfaNumUid(18));
                                                              BaAnDoc.this.cldCorpo.rowInsert(row1+curKLotto);
                                                              BaAnDoc.this.cldCorpo.setRow(row1+curKLotto, htRow);
                                                              BaAnDoc.this.cldCorpo.rowSelect(row1+curKLotto);
                                                              BaAnDoc.this.txtCorpoQta.setValue(div.getResults().qtaLotti.get(lotto));
                                                              BaAnDoc.this.txtCorpoQta.setChanged(true);
                                                              BaAnDoc.this.txtCorpoCodLotto.setValue(lotto);
                                                              BaAnDoc.this.txtCorpoCodLotto.setChanged(true);
                                                              BaAnDoc.this.calcolaImportoRiga();
                                                              BaAnDoc.this.calcolaQtaUmBase();
                                                              BaAnDoc.this.salvaRigaCorrente();
                                                              return null;
                                                          }
                                                          @Override
                                                          protected void done() {
                                                              super.done();
                                                              // avvia l'inserimento del lotto successivo, se presente
                                                              if( curKLotto + 1 < kLotti )
                                                                  wNew[curKLotto+1].execute();
                                                          }
                                                      };
                                                      kLotto++;
                                                  }
                                                  wNew[0].execute();
                                              }
                                        });
                                    }
                                        return null;
                                    }
                                };
                                w.execute();
                            }
                            else {
                                showMessage=false;
                                result=false;
                            }
                        }
                    }
                }
                // Availability is checked only if no stock message was shown, the causal reduces
                // availability, and the availability flag is "A" or "B".
                if( showMessage && (esist.equals("-") || imp.equals("+") || ris.equals("+") || ord.equals("-")) && ("AB".indexOf(disp)!=-1) ) {
                    if( curDisp.compareTo( curQta ) < 0 ) {
                        String msg = "La quantit\u00e0 movimentata (" + curQta.toString() +
                              ") \u00e8 maggiore della disponibilit\u00e0 (" + curDisp.toPlainString() +
                              ").";
                        if( disp.equals( "B" ) ) {
                            result = false;
                            msg += " - QUANTITA' NON ACCETTATA.";
                        }
                        p_mainFrame.showMessage( msg, 1, true );
                    }
                }
            }
        }
        // Returns the inverse of result: true means the quantity was rejected (a "B" check failed,
        // or a new row with an invalid lot exceeded lot stock), false means the row may be
        // accepted. Callers must read it as "blocked", not "ok".
        return !result;
    }

    /**
     * elaboraDescrizioneVarianti
     *
     * @param descArt String
     * @return String
     */
    private String elaboraDescrizioneVarianti(String descArt) {
        return elaboraDescrizioneVarianti(descArt,getCodiciVariantiRiga(),getDescrizioniVariantiRiga(),this.p_struttVariante);
    }

    /**
     * getDescrizioniVariantiRiga
     *
     * @return String[]
     */
    private String[] getDescrizioniVariantiRiga() {
        return new String[] { DaoString.getNotNullString( lblCorpoDescVar1.getText() ) ,
                           DaoString.getNotNullString( lblCorpoDescVar2.getText() ) ,
                           DaoString.getNotNullString( lblCorpoDescVar3.getText() ) ,
                           DaoString.getNotNullString( lblCorpoDescVar4.getText() ) };
    }

    /**
     * getCodiciVariantiRiga
     *
     * @return String[]
     */
    private String[] getCodiciVariantiRiga() {
        return new String[] { txtCorpoCodVar1.getString().trim() ,
                           txtCorpoCodVar2.getString().trim() ,
                           txtCorpoCodVar3.getString().trim() ,
                           txtCorpoCodVar4.getString().trim() };
    }

    /**
     * elaboraDescrizioneVarianti
     * Elabora la descrizione del dettaglio sulla base della gestione delle varianti
     * Si desume infatti il tipo di listino e la ditta utilizzata (personalizzazioni della descrizione)
     * @param descArt String descrizione articolo
     * @param codVar String[] codici delle varianti dell'articolo
     * @param struttVariante HashMap<String,Object> struttura delle descrizioni delle varianti dell'articolo determinata a partire dai codici delle strutture di variante
     * @return String
     * @see UtilVarianti#getInfoStrutturaVariantiDescrizioneArticolo
     */
    private String elaboraDescrizioneVarianti(String descArt,String[] codVar,String[] descVar,HashMap<String,Object> struttVariante)
    {
        UtilVarianti utilVar=new UtilVarianti(p_connection, p_filter,
                                              txtListino.getString().trim(),
                                              txtListinoPers.getString().trim(),
                                              (Integer)DaoNumeric.getNotNullNumber(txtValuta.getValue(),0),
                                              (Date)this.txtDtDoc.getValue(),
                                              DaoString.getNotNullString(chkScorporoPiede.getValue()).equals("S"),
                                              !DaoString.getNotNullString(txtCodEsenz.getValue()).equals(""));
        try {
            descArt = utilVar.getDescrizioneConVariante(txtCorpoCodArt.getString().trim(), descArt, txtCorpoCodStruVar.getString().trim(), codVar[0],descVar[0],codVar[1],descVar[1],codVar[2],descVar[2],codVar[3], descVar[3],struttVariante);
        } catch (SQLException e) {}
        return descArt;
    }

    /**
     * gestioneVarianti
     * Gestione delle strutture di varianti (data la struttura imposta la struttura delle descrizioni dalla strutturaVarianti)
     */
    private void gestioneVarianti() {
        // Clears the structure first, so an empty variant structure code, or a failed load, leaves
        // an empty map instead of the previous article's map.
        p_struttVariante=new HashMap<String,Object>();
        this.p_rowArtVarChanged=false;
        String codStruVar= DaoString.getNotNullString( this.txtCorpoCodStruVar.getValue());
        if( codStruVar.trim().length()>0 ) {
            try {
                p_struttVariante= UtilVarianti.getInfoStrutturaVariantiDescrizioneArticolo(this.p_connection,this.p_filter,codStruVar);
            } catch (SQLException ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
            }
            // Marks that an existing row has had its article or variant changed. A new row never
            // sets this flag.
            this.p_rowArtVarChanged=!this.cldCorpo.isNewRow();
            // For barcode-entered articles the variants tab is not opened and focus stays where it
            // is.
            if( !p_articoloBCode) {
                this.tabCorpo.setSelectedIndex(1);
                DaoClassInfo.requestFocus( this.txtCorpoCodVar1 );
            }
        }
    }

    /**
     * impostaDataOraTrasporto
     * Imposta la data e l'ora del trasporto
     * @param manuale boolean impostazione manuale
     */
    private void impostaDataOraTrasporto(boolean manuale) {
        // "S" or a manual call sets both date and time to now. "D" uses the document date with the
        // current time. "T" sets only the date, leaving the time untouched. Any other value
        // changes nothing unless the call is manual.
        if( p_impostaDataOraTrasporto.equals( "S" ) || manuale ) {
            final GregorianCalendar cal = new GregorianCalendar();
            this.txtDataTras.setValue( cal.getTime() );
            this.txtOraTras.setValue( cal.getTime() );
        }
        else if( this.p_impostaDataOraTrasporto.equals( "D" ) ) {
            this.txtDataTras.setValue( this.txtDtDoc.getValue());
            GregorianCalendar cal = new GregorianCalendar();
            this.txtOraTras.setValue( cal.getTime() );
        }
        else if( this.p_impostaDataOraTrasporto.equals( "T" ) ) {
            this.txtDataTras.setValue( this.txtDtDoc.getValue() );
        }
    }

    private void impostaDepositoDefault() {
        // The default deposit is applied only when the field is blank, so a deposit the user
        // entered is never overwritten. executeLink runs so that the linked data is refreshed for
        // the new value.
        if( this.txtCodDep.getString().trim().length()==0 ) {
            //
            // posso preassegnare un deposito in default
            //
            this.txtCodDep.setValue( p_fissoDepositoDefault );
            this.txtCodDep.executeLink();
        }
    }

}

package it.dao.atlantis.base.archivi.doc;

import it.dao.atlantis.base.data.entity.BaEnDoc;
import it.dao.atlantis.base.dialog.doc.BaMkGrigliaVarianti;
import it.dao.atlantis.base.dialog.doc.BaMkTotDoc;
import it.dao.atlantis.base.proc.doc.BaPrCheckGiacenzeDoc;
import it.dao.atlantis.maga.archivi.MaAnDocMag;
import it.dao.atlantis.maga.data.MaDaArticoli;
import it.dao.atlantis.maga.data.entity.MaEnStrutVarianti;
import it.dao.atlantis.maga.dialog.MaMkListinoArt;
import it.dao.atlantis.maga.dialog.MaMkStpEtichArt;
import it.dao.atlantis.magav.data.entity.MavEnTipiLotto;
import it.dao.atlantis.magav.util.MavSelectLottoInterface;
import it.dao.atlantis.ord.archivi.OrAnImpCli;
import it.dao.atlantis.util.UtMsgDoc;
import it.dao.atlantis.util.UtScriptDoc;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.archivi.VeAnDdtOut;
import it.dao.atlantis.vend.archivi.VeAnFattOut;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoAnagraficaInterface;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoTag;
import it.dao.beans.DaoZoomNavigationInterface;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoShowData;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDialog;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoAppLoggerDb;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingWorker;

public abstract class BaAnDoc extends JInternalFrame implements DaoAnagraficaInterface,DaoZoomNavigationInterface, DaoCallbackInterface {

    protected String p_tipoDoc = "";
    protected Connection p_connection;
    protected String p_filter;
    protected BaMkTotDoc p_totPanel;
    protected String p_nazDocumento = "";
    protected String p_nazSoggetto = "";
    private boolean p_importRigheSoggDiversi = false;
    private Set<DaoTag> p_daoTagSetBeforeSave;
    private String p_disableStampaNewDoc;

    /**
     * Returns false and warns only when both nationalities are set and differ; an empty value on
     * either side always passes.
     */
    private boolean controlloNazioneSoggettoDocumento() {
        boolean result = true;
        if (!p_nazDocumento.equals("") && !p_nazSoggetto.equals("") && !p_nazSoggetto.equals(p_nazDocumento)) {
            result = false;
            DaoDialog.showInternalMessageDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Tipo documento non congruo per nazionalit\u00e0 soggetto", "Attenzione", 2);
        }
        return result;
    }

    /**
     * Runs after the record is saved; mode 3 is treated as a new document and mode 2 as an edit,
     * and the mode is passed to message processing and scripts. Every step reports its own error
     * and goes on, so a failing message, script or tag step never stops the later ones.
     */
    public void afterRecSave() {
        DaoAppLoggerDb.log(p_connection, "INFO", this.getClass(), txtEsercizio.getString() + "|" + txtSerie.getString() + "|" + txtNdoc.getString(), "Salvataggio documento");
        if (daoAnagrafica1.getModo() == 3) {
            try {
                UtMsgDoc msg = new UtMsgDoc(p_connection, p_filter, p_tipoDoc, txtNdoc.getString(), txtSerie.getString(), txtEsercizio.getString());
                UtMsgDoc.MsgData[] msgsCorpo = msg.getMessaggio(txtCausale.getString(), txtSogg.getString(), p_nazSoggetto, txtPagamento.getString(), (Date) txtDtDoc.getValue(), txtLingua.getString());
                // Each message row is handled on its own, so one failing row does not skip the
                // others.
                for (UtMsgDoc.MsgData msgCorpo : msgsCorpo) {
                    try {
                        msg.processRigaCorpo(3, msgCorpo);
                    } catch (Exception ex) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                }
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        } else if (daoAnagrafica1.getModo() == 2) {
            try {
                UtMsgDoc msg = new UtMsgDoc(p_connection, p_filter, p_tipoDoc, txtNdoc.getString(), txtSerie.getString(), txtEsercizio.getString());
                UtMsgDoc.MsgData[] msgsCorpo = msg.getMessaggio(txtCausale.getString(), txtSogg.getString(), p_nazSoggetto, txtPagamento.getString(), (Date) txtDtDoc.getValue(), txtLingua.getString());
                for (UtMsgDoc.MsgData msgCorpo : msgsCorpo) {
                    try {
                        msg.processRigaCorpo(2, msgCorpo);
                    } catch (Exception ex) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    }
                }
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }
        try {
            UtScriptDoc script = new UtScriptDoc(p_connection, p_filter, p_tipoDoc);
            script.eseguiScript(txtNdoc.getString(), txtSerie.getString(), txtEsercizio.getString(), daoAnagrafica1.getModo() == 3);
        } catch (Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore su esecuzione script. " + ex.getMessage(), 2, false, true);
        }
        BaEnDoc enDoc = new BaEnDoc(p_tipoDoc, txtEsercizio.getString(), txtNdoc.getString(), txtSerie.getString());
        // Tags captured before the save are written back only when the document still exists and a
        // snapshot was taken.
        if (enDoc.Exists() && p_daoTagSetBeforeSave != null) {
            try {
                enDoc.setTags(p_daoTagSetBeforeSave);
            } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }
        // The negative-lot check runs only when the ALERT_LOTTO_NEGATIVO setting is "S"; with it
        // unset the default "N" skips it.
        if (UtSingletonObjectProvider.getEnFissi().GetField("ALERT_LOTTO_NEGATIVO", "N").equals("S")) {
            BaPrCheckGiacenzeDoc ch = new BaPrCheckGiacenzeDoc(p_connection, p_filter, p_tipoDoc, txtNdoc.getString(), txtSerie.getString(), txtEsercizio.getString());
            DaoList dl = ch.checkLotti();
            if (dl.size() > 0) {
                DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true, daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter());
                s.setData(dl);
                s.setColumnsName(dl.getColumnName());
                s.setAutomaticColumnDefinition(true);
                s.setTitle("Articoli con lotti presenti nel documento che sono attualmente in giacenza negativa.");
                s.setVisible(true);
            }
        }
        // Automatic printing happens only for new documents; p_disableStampaNewDoc must be
        // non-null by this point or the comparison throws.
        if (daoAnagrafica1.getModo() == 3 && !p_disableStampaNewDoc.equals("S")) {
            printDoc();
        }
    }

    /**
     * A custom lot selector is loaded by name only for lot types whose TL_MODOEVADI is "P"; the
     * class must have a public no-argument constructor and implement MavSelectLottoInterface,
     * otherwise the error shown carries a (1), (2) or (3) prefix, or a ClassCastException is not
     * caught here.
     */
    private void selectLottoPers() {
        String tipoLotto = txtCodTipoLotto.getString().trim();
        if (!tipoLotto.equals("")) {
            MavEnTipiLotto enTpLotti = new MavEnTipiLotto(tipoLotto);
            if (enTpLotti.Exists()) {
                String sel = (String) enTpLotti.GetField("TL_MODOEVADI", "");
                if (sel.equals("P")) {
                    String cls = (String) enTpLotti.GetField("TL_CLS_SELECT", "");
                    if (!cls.equals("")) {
                        try {
                            Class dynamicClass = Class.forName(cls);
                            MavSelectLottoInterface selLotto = (MavSelectLottoInterface) dynamicClass.newInstance();
                            selLotto.execute(this);
                        } catch (ClassNotFoundException ex) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("(1)Errore. " + ex.getMessage(), 2, false, true);
                        } catch (InstantiationException ex) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("(2)Errore. " + ex.getMessage(), 2, false, true);
                        } catch (IllegalAccessException ex) {
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("(3)Errore. " + ex.getMessage(), 2, false, true);
                        }
                    } else {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Classe personalizzata non dedinita in tipo lotto", 1, false, true);
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no article is on the current body row; otherwise opens the price list
     * window and loads the units of measure for that article.
     */
    private void listino() {
        String articolo = DaoString.getNotNullString(txtCorpoCodArt.getValue());
        if (!articolo.equals("")) {
            Object obj = DaoLaunchClass.launchGenericWindowClass(daoAnagrafica1.getMainFrame(), daoAnagrafica1.getMainFrame().getDesktopPane(), "it.dao.atlantis.maga.dialog.MaMkListinoArt");
            MaMkListinoArt list = (MaMkListinoArt) obj;
            list.setArticolo(articolo);
            MaDaArticoli daArt = new MaDaArticoli();
            daArt.setConnection(p_connection);
            daArt.setSetupFilter(p_filter);
            list.setListaUm(daArt.getListaUM(articolo));
        }
    }

    public void setImportRigheSoggDiversi(boolean importRigheSoggDiversi) {
        this.p_importRigheSoggDiversi = importRigheSoggDiversi;
    }

    /**
     * TIPO_STP is set only for the four listed document kinds; other subclasses open the label
     * mask without it.
     */
    private void stampaEtichetteDoc() {
        if (daoAnagrafica1.isRecordLoaded()) {
            Hashtable<String, Object> def = new Hashtable<>();
            if (this instanceof MaAnDocMag) {
                def.put("TIPO_STP", "DOC_MAG");
            } else if (this instanceof VeAnDdtOut) {
                def.put("TIPO_STP", "DDT_OUT");
            } else if (this instanceof VeAnFattOut) {
                def.put("TIPO_STP", "FATT_OUT");
            } else if (this instanceof OrAnImpCli) {
                def.put("TIPO_STP", "IMP_CLI");
            }
            def.put("NUMDOC", txtNdoc.getString());
            def.put("SERIEDOC", txtSerie.getString());
            def.put("ESERDOC", txtEsercizio.getString());
            MaMkStpEtichArt stp = new MaMkStpEtichArt();
            stp.getDaoMask().setFieldValue(def);
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(stp);
            stp.setVisible(true);
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun documento caricato.", 1, false, true);
        }
    }

    private void mostraGriglia() {
        String codStruVar = DaoString.getNotNullString(txtCorpoCodStruVar.getValue()).trim();
        if (!codStruVar.equals("")) {
            // Only while inserting, since the grid may add several rows and cannot rewrite one
            // existing row.
            if (cldCorpo.isNewRow()) {
                MaEnStrutVarianti enStru = new MaEnStrutVarianti(codStruVar);
                if (enStru.Exists()) {
                    int nLiv = (Integer) enStru.GetField("SV_NLIV", new Integer(0));
                    // Only structures with at most two levels fit the grid, which exposes V1 and
                    // V2; SV_NLIV missing defaults to 0 and is accepted.
                    if (nLiv <= 2) {
                        BaMkGrigliaVarianti gr = new BaMkGrigliaVarianti(this, txtCorpoCodArt.getString());
                        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(gr);
                        gr.setVisible(true);
                        if (gr.getDaoMask().isConfirmed()) {
                            LinkedList<HashMap<String, Object>> result = gr.getSelezioneVarianti();
                            if (result.size() > 0) {
                                // Adds one body row for each selected variant
                                SwingWorker w = new SwingWorker() {
                                    @Override
                                    protected Object doInBackground() throws Exception {
                                        try {
                                            int nRighe = 0;
                                            Iterator<HashMap<String, Object>> it = result.iterator();
                                            int nRowCorpo = cldCorpo.getRowCount();
                                            while (it.hasNext()) {
                                                HashMap<String, Object> row = it.next();
                                                // Skipping the insert for the first entry reuses the
                                                // new row the user was editing, so N selected
                                                // variants produce exactly N rows, not N+1.
                                                if (nRighe != 0) {
                                                    cldCorpo.rowInsert(nRowCorpo);
                                                }
                                                nRighe++;
                                                String codArt = DaoString.getNotNullString(row.get("CODART"));
                                                String codVar1 = DaoString.getNotNullString(row.get("V1"));
                                                String codVar2 = DaoString.getNotNullString(row.get("V2"));
                                                Double qta = DaoNumeric.toDouble(row.get("QTA"));
                                                txtCorpoCodArt.setValue(codArt);
                                                // Setting the article and running its link fills the
                                                // dependent row fields before the variants and
                                                // quantity are applied; the variants must follow the
                                                // article because their lookup depends on it.
                                                txtCorpoCodArt.executeLink(true);
                                                if (codVar1 != null) {
                                                    txtCorpoCodVar1.setValue(codVar1);
                                                    txtCorpoCodVar1.executeLink();
                                                }
                                                if (codVar2 != null) {
                                                    txtCorpoCodVar2.setValue(codVar2);
                                                    txtCorpoCodVar2.executeLink();
                                                }
                                                txtCorpoQta.setValue(qta);
                                                // Quantity and row discount recalculations are
                                                // invoked by hand because setValue does not pass
                                                // through the focus-lost handlers that normally
                                                // update the row amounts.
                                                qtaLostFocus();
                                                scontiRigaLostFocus();
                                                // The lot code is made optional and its link check
                                                // disabled before saving, so a grid row without a
                                                // lot does not block rowSave.
                                                txtCorpoCodLotto.setObligatory(false);
                                                txtCorpoCodLotto.setDisableLinkCheck(true);
                                                // nRowCorpo advances only after the save, so the
                                                // next insert lands right after the row just saved.
                                                cldCorpo.rowSave(nRowCorpo, true);
                                                nRowCorpo++;
                                            }
                                            tabCorpo.setSelectedIndex(0);
                                            DaoClassInfo.requestFocus(txtCorpoCodArt);
                                        } finally {
                                            // Runs even if a row fails, so the cached
                                            // fixed-settings entity is dropped and reloaded on
                                            // next use.
                                            UtSingletonObjectProvider.removeEnFissi();
                                        }
                                        return null;
                                    }
                                };
                                w.execute();
                            } else {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun valore selezionato.", 3, false, true);
                            }
                        }
                    } else {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Funzione utilizzabile solo con articoli con struttura varianti a 1 o 2 livelli", 1, false, true);
                    }
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Struttura varianti '" + codStruVar + "' non trovata.", 1, false, true);
                }
            } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non permessa in variazione riga.", 3, false, true);
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Articolo non a varianti.", 3, false, true);
        }
    }

    /**
     * Returns the destination flagged as default for a customer ("C") or supplier ("F"), or null
     * for any other subject type or when none is flagged. If several rows are flagged, the first
     * returned by getRow is used.
     */
    private Integer getDestinazioneDefault(String tipoSoggetto, String codSogg) {
        String sql = "";
        if (tipoSoggetto.equals("C")) {
            sql = "SELECT CLD_CODDES FROM CLIENTI_DESTINAZIONI WHERE CLD_FILTER = ? AND CLD_CODICE = ? AND CLD_DEFAULT = 'S'";
        } else if (tipoSoggetto.equals("F")) {
            sql = "SELECT FRD_CODDES FROM FORNITORI_DESTINAZIONI WHERE FRD_FILTER = ? AND FRD_CODICE = ? AND FRD_DEFAULT = 'S'";
        } else {
            return null;
        }
        DaoQuery dqDest = new DaoQuery(p_connection, sql);
        dqDest.addParameter(1, p_filter);
        dqDest.addParameter(2, codSogg, Types.VARCHAR);
        Object[] coddes = dqDest.getRow();
        if (coddes != null) {
            return DaoNumeric.toInteger(coddes[0]);
        }
        return null;
    }

    /**
     * Any subject type other than "C" or "F" yields an empty list instead of running a query.
     */
    private DaoList getListaDestinazioniDiverse(String tipoSoggetto, String codSogg) {
        DaoList result = new DaoList();
        String sql = "";
        if (tipoSoggetto.equals("C")) {
            sql = "SELECT CLD_CODDES CODICE,CLD_NOME,CLD_INDIR,CLD_CAP,CLD_CITTA,CLD_PROV FROM CLIENTI_DESTINAZIONI WHERE CLD_FILTER = ? AND CLD_CODICE = ? ORDER BY CLD_NOME";
        } else if (tipoSoggetto.equals("F")) {
            sql = "SELECT FRD_CODDES CODICE,FRD_NOME,FRD_INDIR,FRD_CAP,FRD_CITTA,FRD_PROV FROM FORNITORI_DESTINAZIONI WHERE FRD_FILTER = ? AND FRD_CODICE = ? ORDER BY FRD_NOME";
        }
        if (!sql.equals("")) {
            DaoQuery dqDest = new DaoQuery(p_connection, sql);
            dqDest.addParameter(1, p_filter);
            dqDest.addParameter(2, codSogg, Types.VARCHAR);
            result = dqDest.getDaoList();
        }
        return result;
    }

    /**
     * Recomputes totals only while the panel is open, so closing it avoids recalculation work.
     */
    private void aggiornaPannelloTotali() {
        if (p_totPanel != null
                && !p_totPanel.isClosed()) {
            calcolaTotaleDocumento();
        }
    }

    /**
     * Each value goes through toBigDecimal before being shown on the panel; nothing happens if the
     * panel was never created.
     */
    private void aggiornaPannelloTotali(BigDecimal value, BigDecimal valuePagare, BigDecimal qta) {
        if (p_totPanel != null) {
            p_totPanel.setValue(DaoNumeric.toBigDecimal(value));
            p_totPanel.setValuePagare(DaoNumeric.toBigDecimal(valuePagare));
            p_totPanel.setValueQta(DaoNumeric.toBigDecimal(qta));
        }
    }

    protected DaoAnagrafica daoAnagrafica1;
    protected DaoChild cldCorpo;
    protected DaoEdit txtSerie;
    protected JTabbedPane tabCorpo;
    protected DaoEdit txtEsercizio;
    protected DaoEdit txtNdoc;
    protected DaoEdit txtDtDoc;
    protected DaoEdit txtCausale;
    protected DaoEdit txtSogg;
    protected DaoEdit txtLingua;
    protected DaoEdit txtCodTipoLotto;
    protected DaoEdit txtCorpoCodStruVar;
    protected DaoEdit txtCorpoCodVar1;
    protected DaoEdit txtCorpoCodVar2;
    protected DaoEdit txtCorpoQta;
    protected DaoEdit txtPagamento;
    protected DaoEdit txtCorpoCodArt;
    protected DaoEdit txtCorpoCodLotto;

}

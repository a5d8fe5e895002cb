/*
 * Provides the internal window for entering stock counts. Each count has a header row in
 * MAG_RILEV_T (code, date, count type, depot) and body rows in MAG_RILEV_C (article, up to four
 * variant codes, counted quantity, optional lot). Row entry runs through the article field's link
 * handler, which resolves the code, sets which variants are required and shows the lot field when
 * needed. Rows can also be bulk-added from the article selection panel, a CSV file or the article
 * lot registry, and fillRowsByList merges all of these. Before a save, beforeRecSave rejects kit
 * articles and rows with missing lots, and creates lots whose type creates them on the fly. For a
 * loaded count, the generate button rebuilds article balances, writes a loading and an unloading
 * stock document in one transaction, each line holding the absolute gap between counted and book
 * quantity, and then flags the header as generated.
 */
package it.dao.atlantis.maga.archivi;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnValuta;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.base.proc.doc.BaPrCalcDoc;
import it.dao.atlantis.maga.data.MaDaDocMag;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnRilevazioni;
import it.dao.atlantis.maga.dialog.MaMkGiacenze;
import it.dao.atlantis.maga.dialog.MaMkSelArt;
import it.dao.atlantis.maga.proc.MaPrSaldiArt;
import it.dao.atlantis.magav.archivi.MavAnLotti;
import it.dao.atlantis.magav.data.entity.MavEnLotti;
import it.dao.atlantis.magav.data.entity.MavEnTipiLotto;
import it.dao.atlantis.magav.proc.DatiLotto;
import it.dao.atlantis.magav.proc.MavPrLotti;
import it.dao.atlantis.util.UtCodiciBarre;
import it.dao.atlantis.util.UtCodiciCliFor;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.csvparser.UtParseDouble;
import it.dao.atlantis.util.doc.UtDocUtil;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoAnagEventAfterFieldFind;
import it.dao.beans.event.DaoAnagEventAfterRecAdd;
import it.dao.beans.event.DaoAnagEventAfterRecChange;
import it.dao.beans.event.DaoAnagEventAfterRecClear;
import it.dao.beans.event.DaoAnagEventAfterRecDelete;
import it.dao.beans.event.DaoAnagEventAfterRecFind;
import it.dao.beans.event.DaoAnagEventAfterRecFindByZoom;
import it.dao.beans.event.DaoAnagEventAfterRecLoad;
import it.dao.beans.event.DaoAnagEventAfterRecSave;
import it.dao.beans.event.DaoAnagEventAfterSaveCopy;
import it.dao.beans.event.DaoAnagEventBeforeFieldFind;
import it.dao.beans.event.DaoAnagEventBeforeNewRecAdd;
import it.dao.beans.event.DaoAnagEventBeforePrint;
import it.dao.beans.event.DaoAnagEventBeforeRecDelete;
import it.dao.beans.event.DaoAnagEventBeforeRecFind;
import it.dao.beans.event.DaoAnagEventBeforeRecSave;
import it.dao.beans.event.DaoAnagEventBeforeSaveCopy;
import it.dao.beans.event.DaoAnagEventLoad;
import it.dao.beans.event.DaoAnagEventUnload;
import it.dao.beans.event.DaoAnagraficaEventListener;
import it.dao.beans.event.DaoChildEventAfterRowDelete;
import it.dao.beans.event.DaoChildEventAfterRowLoad;
import it.dao.beans.event.DaoChildEventAfterRowSave;
import it.dao.beans.event.DaoChildEventBeforeRowDelete;
import it.dao.beans.event.DaoChildEventBeforeRowLoad;
import it.dao.beans.event.DaoChildEventBeforeRowSave;
import it.dao.beans.event.DaoChildEventListener;
import it.dao.beans.event.DaoChildEventNewRowEdit;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.data.DaoTransaction;
import it.dao.data.FieldValue;
import it.dao.frame.DaoLogForm;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoCallbackInterface;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoCounter;
import it.dao.util.DaoDialog;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterCsv;
import it.dao.util.filefilter.DaoFileFilterText;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;
import org.gpl.JSplitButton.JSplitButton;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.exception.SuperCsvCellProcessorException;
import org.supercsv.io.CsvListReader;
import org.supercsv.io.ICsvListReader;
import org.supercsv.prefs.CsvPreference;

/**
 * Implements DaoCallbackInterface so the article selection panel and the lot creation window
 * opened from here can return results through callBack. The form has two levels: daoAnagrafica1
 * drives the header record and cldCorpo drives the body rows. Most handlers below read and write
 * the body through the row fields (txtCorpoCodArt, the variant fields, txtQta, txtCorpoCodLotto)
 * rather than through the body data directly.
 */
public class MaAnRilevaz extends JInternalFrame implements DaoCallbackInterface {

    /**
     * Holds the variant-structure row that gestioneVarianti reads for a new row, keyed by column
     * name (SV_ACCODAV1..4 and SV_TXTACCODAV1..4). It is replaced with a fresh empty table every
     * time the article field loses focus, before any lookup. As a result it never keeps values
     * from the article of an earlier row.
     */
    Hashtable<String, Object> p_struttVariante = new Hashtable<>();

    /**
     * initComponents must run first because it creates every component that the bindings below
     * use. The constructor then attaches the header and body tables and the grid columns. It also
     * hides the lot controls so that they start invisible until an article or a loaded row needs
     * them.
     */
    public MaAnRilevaz() {

        initComponents();

        // Header binding: one MAG_RILEV_T record per count, with primary key RT_CODICE. Records
        // are restricted to the current setup filter through the RT_FILTER column.
        DaoData dd = new DaoData();
        dd.setTable("MAG_RILEV_T");
        dd.setPrimaryKeyFld(new String[]{"RT_CODICE"});
        dd.setSetupFilterField("RT_FILTER");

        daoAnagrafica1.setDaoData(dd);

        // Body binding: RC_RIGA is both the order column and the numerator, so each new row gets
        // the next line number. addLinkField copies the header key RT_CODICE into RC_CODICE, which
        // makes the pair (RC_CODICE, RC_RIGA) unique within each count.
        DaoDataChild ddc = new DaoDataChild();
        ddc.setTable("MAG_RILEV_C");
        ddc.setPrimaryKeyFld(new String[]{"RC_CODICE", "RC_RIGA"});
        ddc.setOrderField(new String[]{"RC_RIGA"});
        ddc.setNumeratorField("RC_RIGA");
        ddc.addLinkField("RT_CODICE", "RC_CODICE");
        ddc.setSetupFilterField("RC_FILTER");

        cldCorpo.setDataChild(ddc);

        // Grid columns in display order. The description, unit and variant-description columns
        // show labels filled by link decoding, not stored codes. The grid therefore shows readable
        // text next to the article code, the quantity and the lot. Only the quantity column uses
        // the QTA type and the extra true flag.
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoCodArt, "Codice", 120, "TEXT", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescArt, "Descr. articolo", 250, "TEXT", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(lblUmb, "UM", 50, "TEXT", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtQta, "Qta", 100, "QTA", 1, true));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(lblCorpoDescVar1, "Descr. Var. 1", 120, "TEXT", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(lblCorpoDescVar2, "Descr. Var. 2", 120, "TEXT", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(lblCorpoDescVar3, "Descr. Var. 3", 120, "TEXT", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(lblCorpoDescVar4, "Descr. Var. 4", 120, "TEXT", 0));
        cldCorpo.addGridColumnDef(new DaoChildGridColumnDefinition(txtCorpoCodLotto, "Lotto", 150, "TEXT", 0));

        // The hidden panel only carries targets of the article decode. The lot label, lot field,
        // lot-created check box and lot button stay hidden until
        // txtCorpoCodArtDaoEventAfterExecutelink or cldCorpoDaoAfterRowLoad finds a lot type for
        // the current row.
        pnlHidden.setVisible(false);
        chkCorpoLottoCreato.setVisible(false);
        txtCorpoCodLotto.setVisible(false);
        lblLotto.setVisible(false);
        cmdSplitLotti.setVisible(false);

}

/**
 * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code.
 * The content of this method is always regenerated by the Form Editor.
 */
@SuppressWarnings("unchecked")
// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
private void initComponents() {

    mnuPopupCarica = new JPopupMenu();
    mnuCaricaPannello = new JMenuItem();
    mnuCaricaCsv = new JMenuItem();
    mnuCaricaLottiArticolo = new JMenuItem();
    mnuCaricaTuttiLotti = new JMenuItem();
    mnuLotti = new JPopupMenu();
    mnuCreaLotto = new JMenuItem();
    daoAnagrafica1 = new DaoAnagrafica();
    jLabel1 = new JLabel();
    txtCodice = new DaoEdit();
    jLabel2 = new JLabel();
    txtDescr = new DaoEdit();
    jLabel4 = new JLabel();
    txtData = new DaoEdit();
    jLabel3 = new JLabel();
    txtTipoRil = new DaoEdit();
    lblDescrTipoRillevaz = new DaoLabel();
    cldCorpo = new DaoChild();
    jLabel5 = new JLabel();
    pnlHidden = new JPanel();
    lblIdControp = new DaoLabel();
    lblUmb = new DaoLabel();
    lblCodIva = new DaoLabel();
    lblArtDescr = new DaoLabel();
    lblCodStruVar = new DaoLabel();
    lblEliminato = new DaoLabel();
    lblObsoleto = new DaoLabel();
    lblNewCodArt = new DaoLabel();
    txtDtObsol = new DaoEdit();
    lblCorpoCodGrp = new DaoLabel();
    lblCorpoChkGiac = new DaoLabel();
    lblCorpoChkDispon = new DaoLabel();
    lblCorpoCodDepPref = new DaoLabel();
    txtCorpoCodMono = new DaoLabel();
    lblCodKit = new DaoLabel();
    lblNoGestGiac = new DaoLabel();
    txtCodTipoLotto = new DaoEdit();
    lblGestKit = new DaoLabel();
    txtCorpoCodArt = new DaoEdit();
    tabCorpo = new JTabbedPane();
    pnlPrincipale = new JPanel();
    lblDescArt = new DaoLabel();
    jLabel6 = new JLabel();
    lblUm = new DaoLabel();
    jLabel7 = new JLabel();
    jLabel8 = new JLabel();
    txtQta = new DaoEdit();
    lblLotto = new JLabel();
    txtCorpoCodLotto = new DaoEdit();
    chkCorpoLottoCreato = new DaoCheckbox();
    cmdSplitLotti = new JSplitButton();
    pnlVarianti = new JPanel();
    jLabel103 = new JLabel();
    jLabel104 = new JLabel();
    jLabel105 = new JLabel();
    jLabel106 = new JLabel();
    lblCorpoNomeVar1 = new DaoLabel();
    lblCorpoNomeVar2 = new DaoLabel();
    lblCorpoNomeVar3 = new DaoLabel();
    lblCorpoNomeVar4 = new DaoLabel();
    txtCorpoCodVar1 = new DaoEdit();
    txtCorpoCodVar2 = new DaoEdit();
    txtCorpoCodVar3 = new DaoEdit();
    txtCorpoCodVar4 = new DaoEdit();
    lblCorpoDescVar1 = new DaoLabel();
    lblCorpoDescVar2 = new DaoLabel();
    lblCorpoDescVar3 = new DaoLabel();
    lblCorpoDescVar4 = new DaoLabel();
    pnlPiedeRiga1 = new JPanel();
    cmdSalvaRiga1 = new DaoButton();
    jSplitButton1 = new JSplitButton();
    cmdGiacenze = new DaoButton();
    butTemplate = new JButton();
    txtCodDep = new DaoEdit();
    lblDescDeposito = new DaoLabel();
    jLabel9 = new JLabel();
    jPanel1 = new JPanel();
    butGenera = new JButton();
    chkGenerate = new DaoCheckbox();

    // Entries of the 'Carica articoli' drop-down, in order: the article selection panel, CSV
    // import, the lots of the highlighted article, and the lots of every lot-managed article in
    // the body. The last entry also removes that article's rows that have no lot.
    mnuCaricaPannello.setText("Carica da pannello selezione articoli...");
    mnuCaricaPannello.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            mnuCaricaPannelloActionPerformed(evt);
        }
    });
    mnuPopupCarica.add(mnuCaricaPannello);

    mnuCaricaCsv.setText("Carica da csv...");
    mnuCaricaCsv.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            mnuCaricaCsvActionPerformed(evt);
        }
    });
    mnuPopupCarica.add(mnuCaricaCsv);

    mnuCaricaLottiArticolo.setText("Carica lotti prodotto evidenziato");
    mnuCaricaLottiArticolo.setToolTipText("<html>\nCarica tutti i lotti dell'articolo evidenziato\n</html>");
    mnuCaricaLottiArticolo.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            mnuCaricaLottiArticoloActionPerformed(evt);
        }
    });
    mnuPopupCarica.add(mnuCaricaLottiArticolo);

    mnuCaricaTuttiLotti.setText("Carica tutti i lotti di tutti i prodotti nel documento");
    mnuCaricaTuttiLotti.setToolTipText("<html>\nCarica tutti i lotti di tutti i prodotti presenti nel documento<br>\nRimuove le righe senza codice lotto impostato\n</html>");
    mnuCaricaTuttiLotti.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            mnuCaricaTuttiLottiActionPerformed(evt);
        }
    });
    mnuPopupCarica.add(mnuCaricaTuttiLotti);

    // mnuLotti is the drop-down of cmdSplitLotti. Its only entry opens lot creation for the
    // article on the current row.
    mnuCreaLotto.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/package_add.png"))); // NOI18N
    mnuCreaLotto.setText("Crea lotto");
    mnuCreaLotto.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            mnuCreaLottoActionPerformed(evt);
        }
    });
    mnuLotti.add(mnuCreaLotto);

    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);

    // Counter MAG_RILEVAZ supplies new count codes into txtCodice. In query mode focus starts on
    // the code; in edit mode it starts on the description.
    daoAnagrafica1.setContainerTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Rilevazioni di magazzino", new String[0]));
    daoAnagrafica1.setCounterComponent(txtCodice);
    daoAnagrafica1.setCounterId("MAG_RILEVAZ");
    daoAnagrafica1.setFocusFirstInterroga(txtCodice);
    daoAnagrafica1.setFocusFirstVaria(txtDescr);
    daoAnagrafica1.setHeplId(4705);
    daoAnagrafica1.setIdSearch("MAG_RILEVAZ");
    // Of the header events, only before-field-find, before-print and before-save reach handlers in
    // this class. The other listener methods are left empty.
    daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
        public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
        }

        public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
        }

        public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
        }

        public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
        }

        public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
        }

        public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
        }

        public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
        }

        public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
        }

        public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
        }

        public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
            daoAnagrafica1DaoEventBeforeFieldFind(evt);
        }

        public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
        }

        public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
            daoAnagrafica1DaoEventBeforePrint(evt);
        }

        public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
        }

        public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
        }

        public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
            daoAnagrafica1DaoEventBeforeRecSave(evt);
        }

        public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
        }

        public void daoEventLoad(DaoAnagEventLoad evt) {
        }

        public void daoEventUnload(DaoAnagEventUnload evt) {
        }

        public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
        }
    });

    jLabel1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Codice", new String[0]));

    txtCodice.setDataType("TEXT");
    txtCodice.setDbFieldName("RT_CODICE");
    txtCodice.setIdSearch("");
    txtCodice.setObligatory(true);
    txtCodice.setZeroFill(true);

    jLabel2.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Descrizione", new String[0]));

    txtDescr.setDataType("TEXT");
    txtDescr.setDbFieldName("RT_DESCR");

    jLabel4.setText("Data");

    // The count date is required. generaDocumenti later uses it as the document date, as the date
    // for currency and exchange rate, and to take the fiscal year. beforeRecSave also passes it
    // when it creates a lot.
    txtData.setDataType("DATE");
    txtData.setDbFieldName("RT_DATA");
    txtData.setKeyMaskType("DATE");
    txtData.setObligatory(true);
    txtData.setObligatoryMessage(DaoSingletonObjectProvider.getLangUtil().getRes("Impostare la data rilevazione", new String[0]));

    jLabel3.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Cod. tipo", new String[0]));

    txtTipoRil.setDataType("TEXT");
    txtTipoRil.setDbFieldName("RT_CODTIPO");
    // The count type is picked from the TIPI_RILEVAZ search and decoded into lblDescrTipoRillevaz.
    // generaRettifiche uses the stored RT_CODTIPO value to find the loading and unloading causals
    // of the adjustments.
    txtTipoRil.setIdSearch("TIPI_RILEVAZ");
    txtTipoRil.setLinkComponent(new JComponent[]{lblDescrTipoRillevaz});
    txtTipoRil.setLinkQueryId("TIPI_RILEVAZ_DEC");
    txtTipoRil.setObligatory(true);
    txtTipoRil.setObligatoryMessage(DaoSingletonObjectProvider.getLangUtil().getRes("Impostare tipo rilevazione", new String[0]));

    // txtCorpoCodArt is the first field of each body row, so row editing starts from the article
    // code.
    cldCorpo.setDividerLocation(142);
    cldCorpo.setFirstComponentRow(txtCorpoCodArt);
    // After a row loads, lot field visibility is recomputed for that row. When a new row starts,
    // impostaValoriNuovaRiga clears its lot code and its lot-created flag.
    cldCorpo.addDaoListener(new DaoChildEventListener() {
        public void daoAfterRowDelete(DaoChildEventAfterRowDelete evt) {
        }

        public void daoAfterRowLoad(DaoChildEventAfterRowLoad evt) {
            cldCorpoDaoAfterRowLoad(evt);
        }

        public void daoAfterRowSave(DaoChildEventAfterRowSave evt) {
        }

        public void daoBeforeRowDelete(DaoChildEventBeforeRowDelete evt) {
        }

        public void daoBeforeRowLoad(DaoChildEventBeforeRowLoad evt) {
        }

        public void daoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
        }

        public void daoNewRowEdit(DaoChildEventNewRowEdit evt) {
            cldCorpoDaoNewRowEdit(evt);
        }
    });

    jLabel5.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Codice articolo", new String[0]));

    // The panel uses a CardLayout, so only one of its components is shown at a time. This keeps
    // every decode target inside the component tree, and the panel itself is hidden by the
    // constructor anyway.
    pnlHidden.setLayout(new CardLayout());

    pnlHidden.add(lblIdControp, "card2");
    pnlHidden.add(lblUmb, "card2");
    pnlHidden.add(lblCodIva, "card2");
    pnlHidden.add(lblArtDescr, "card2");
    pnlHidden.add(lblCodStruVar, "card2");
    pnlHidden.add(lblEliminato, "card2");
    pnlHidden.add(lblObsoleto, "card2");
    pnlHidden.add(lblNewCodArt, "card2");

    txtDtObsol.setDataType("DATE");
    pnlHidden.add(txtDtObsol, "card11");
    pnlHidden.add(lblCorpoCodGrp, "card2");
    pnlHidden.add(lblCorpoChkGiac, "card2");
    pnlHidden.add(lblCorpoChkDispon, "card2");
    pnlHidden.add(lblCorpoCodDepPref, "card2");
    pnlHidden.add(txtCorpoCodMono, "card2");
    pnlHidden.add(lblCodKit, "card2");
    pnlHidden.add(lblNoGestGiac, "card2");

    // Bound to RC_TIPOLOTTO, so the lot type decoded from the article is stored on the row.
    // beforeRecSave, cldCorpoDaoAfterRowLoad and caricaLottiArticoli(true) read it back from
    // there.
    txtCodTipoLotto.setDbFieldName("RC_TIPOLOTTO");
    pnlHidden.add(txtCodTipoLotto, "card11");
    pnlHidden.add(lblGestKit, "card2");

    txtCorpoCodArt.setDbFieldName("RC_CODART");
    txtCorpoCodArt.setIdSearch("ART_ANAG");
    // ART_ANAG_DEC decoding fills all of these targets in one call. Later code depends on three of
    // them: lblCodStruVar feeds the STRUT_VAR lookups and the variant search, txtCodTipoLotto
    // decides whether a lot is needed, and a non-blank lblGestKit raises the kit warning.
    txtCorpoCodArt.setLinkComponent(new JComponent[]{lblDescArt, lblUm, lblUmb, lblCodIva, lblIdControp, lblArtDescr, lblCodStruVar, lblEliminato, lblObsoleto, txtDtObsol, lblNewCodArt, lblCorpoCodGrp, lblCorpoChkGiac, lblCorpoChkDispon, lblCorpoCodDepPref, txtCorpoCodMono, lblCodKit, lblNoGestGiac, txtCodTipoLotto, lblGestKit});
    txtCorpoCodArt.setLinkQueryId("ART_ANAG_DEC");
    txtCorpoCodArt.setObligatory(true);
    txtCorpoCodArt.setObligatoryMessage("DaoSingletonObjectProvider.getLangUtil().getRes(\"Il codice articolo è un campo obbligatorio\")");
    // The after-link listener resolves the code and configures variants and the lot. The
    // focus-lost listener clears dependent codes and moves focus to the variants tab.
    txtCorpoCodArt.addDaoListener(new DaoEditEventListener() {
        public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            txtCorpoCodArtDaoEventAfterExecutelink(evt);
        }

        public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        }
    });
    txtCorpoCodArt.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent evt) {
            txtCorpoCodArtFocusLost(evt);
        }
    });

    lblDescArt.setAutoAbbreviate(true);

    jLabel6.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Descrizione articolo", new String[0]));

    jLabel7.setText(DaoSingletonObjectProvider.getLangUtil().getRes("UM", new String[0]));

    jLabel8.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Quantità", new String[0]));

    // Real-number quantity bound to RC_QTA. generaDocumenti compares this counted value with the
    // book balance of the same article, variants and lot.
    txtQta.setDataType("QTA");
    txtQta.setDbFieldName("RC_QTA");
    txtQta.setKeyMaskType("NUMERIC_REAL");

    lblLotto.setText("Lotto");

    // The lot search ANAG_LOTTO_DOC and the link query are both narrowed to the current article by
    // the handlers below. The link query id set here does not hold for every row, because the
    // article and row-load handlers clear or reset it per row.
    txtCorpoCodLotto.setDbFieldName("RC_CODLOTTO");
    txtCorpoCodLotto.setIdSearch("ANAG_LOTTO_DOC");
    txtCorpoCodLotto.setLinkQueryId("ANAG_LOTTO_GEN_DEC");
    txtCorpoCodLotto.setObligatoryMessage("Seleziona un  codice lotto");
    // Before the lot link runs, the article code is added as the CODART parameter. On focus loss,
    // a changed lot resets the lot-created flag.
    txtCorpoCodLotto.addDaoListener(new DaoEditEventListener() {
        public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        }

        public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            txtCorpoCodLottoDaoEventBeforeExecutelink(evt);
        }
    });
    txtCorpoCodLotto.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent evt) {
            txtCorpoCodLottoFocusLost(evt);
        }
    });

    // Stores RC_LOTTOCREATO as S or N. beforeRecSave sets it to S once the lot exists for the row,
    // and a hand edit of the lot code sets it back to N.
    chkCorpoLottoCreato.setDbFieldName("RC_LOTTOCREATO");
    chkCorpoLottoCreato.setText("Lotto creato");
    chkCorpoLottoCreato.setValueSelected("S");
    chkCorpoLottoCreato.setValueUnselected("N");

    // The split button opens mnuLotti from any click on it. It is visible only while the current
    // article needs a lot.
    cmdSplitLotti.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/package.png"))); // NOI18N
    cmdSplitLotti.setAlwaysDropDown(true);
    cmdSplitLotti.setFocusPainted(false);
    cmdSplitLotti.setFocusable(false);
    cmdSplitLotti.setPopupMenu(mnuLotti);
    cmdSplitLotti.setToolTipText("<html>\nFunzioni aggiuntive\n</htmlZ");
    cmdSplitLotti.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent evt) {
            cmdSplitLottiMouseClicked(evt);
        }
    });

    GroupLayout pnlPrincipaleLayout = new GroupLayout(pnlPrincipale);
    pnlPrincipale.setLayout(pnlPrincipaleLayout);
    pnlPrincipaleLayout.setHorizontalGroup(
        pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pnlPrincipaleLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lblDescArt, GroupLayout.DEFAULT_SIZE, 662, Short.MAX_VALUE)
                .addGroup(pnlPrincipaleLayout.createSequentialGroup()
                    .addGroup(pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblUm, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                        .addGroup(pnlPrincipaleLayout.createSequentialGroup()
                            .addComponent(txtQta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGap(18, 18, 18)
                            .addComponent(lblLotto)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txtCorpoCodLotto, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(cmdSplitLotti, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(chkCorpoLottoCreato, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)))
                    .addGap(0, 0, Short.MAX_VALUE)))
            .addContainerGap())
    );
    pnlPrincipaleLayout.setVerticalGroup(
        pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pnlPrincipaleLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lblDescArt, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel6))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblUm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel7))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(cmdSplitLotti, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addGroup(pnlPrincipaleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(txtQta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblLotto)
                    .addComponent(txtCorpoCodLotto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(chkCorpoLottoCreato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
            .addContainerGap(16, Short.MAX_VALUE))
    );

    tabCorpo.addTab(DaoSingletonObjectProvider.getLangUtil().getRes("Principale", new String[0]), new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), pnlPrincipale);

    jLabel103.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Variante", new String[0])+" 1");

    jLabel104.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Variante", new String[0])+" 2");

    jLabel105.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Variante", new String[0])+" 3");

    jLabel106.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Variante", new String[0])+" 4");

    // The variant fields search 'DUMMY'. daoAnagrafica1DaoEventBeforeFieldFind cancels that search
    // and opens the variant selection window instead. Each variant's decode query gets the
    // article, and the variants before it, from its own before-link handler.
    txtCorpoCodVar1.setDbFieldName("RC_CODVAR1");
    txtCorpoCodVar1.setIdSearch("DUMMY");
    txtCorpoCodVar1.setLinkComponent(new JComponent[]{lblCorpoDescVar1});
    txtCorpoCodVar1.setLinkQueryId("COD_VAR1_DEC");
    txtCorpoCodVar1.setObligatoryMessage("Variante 1 obbligatoria");
    txtCorpoCodVar1.addDaoListener(new DaoEditEventListener() {
        public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        }

        public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            txtCorpoCodVar1DaoEventBeforeExecutelink(evt);
        }
    });

    txtCorpoCodVar2.setDbFieldName("RC_CODVAR2");
    txtCorpoCodVar2.setIdSearch("DUMMY");
    txtCorpoCodVar2.setLinkComponent(new JComponent[]{lblCorpoDescVar2});
    txtCorpoCodVar2.setLinkQueryId("COD_VAR2_DEC");
    txtCorpoCodVar2.setObligatoryMessage("Variante 2 obbligatoria");
    txtCorpoCodVar2.addDaoListener(new DaoEditEventListener() {
        public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        }

        public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            txtCorpoCodVar2DaoEventBeforeExecutelink(evt);
        }
    });

    txtCorpoCodVar3.setDbFieldName("RC_CODVAR3");
    txtCorpoCodVar3.setIdSearch("DUMMY");
    txtCorpoCodVar3.setLinkComponent(new JComponent[]{lblCorpoDescVar3});
    txtCorpoCodVar3.setLinkQueryId("COD_VAR3_DEC");
    txtCorpoCodVar3.setObligatoryMessage("Variante 3 obbligatoria");
    txtCorpoCodVar3.addDaoListener(new DaoEditEventListener() {
        public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        }

        public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            txtCorpoCodVar3DaoEventBeforeExecutelink(evt);
        }
    });

    txtCorpoCodVar4.setDbFieldName("RC_CODVAR4");
    txtCorpoCodVar4.setIdSearch("DUMMY");
    txtCorpoCodVar4.setLinkComponent(new JComponent[]{lblCorpoDescVar4});
    txtCorpoCodVar4.setLinkQueryId("COD_VAR4_DEC");
    txtCorpoCodVar4.setObligatoryMessage("Variante 4 obbligatoria");
    txtCorpoCodVar4.addDaoListener(new DaoEditEventListener() {
        public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        }

        public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            txtCorpoCodVar4DaoEventBeforeExecutelink(evt);
        }
    });
    // Only the fourth variant moves focus when it is left, returning the user to the quantity
    // field.
    txtCorpoCodVar4.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent evt) {
            txtCorpoCodVar4FocusLost(evt);
        }
    });

    GroupLayout pnlVariantiLayout = new GroupLayout(pnlVarianti);
    pnlVarianti.setLayout(pnlVariantiLayout);
    pnlVariantiLayout.setHorizontalGroup(
        pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pnlVariantiLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlVariantiLayout.createSequentialGroup()
                    .addComponent(jLabel103)
                    .addGap(18, 18, 18)
                    .addComponent(lblCorpoNomeVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(txtCorpoCodVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(lblCorpoDescVar1, GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE))
                .addGroup(pnlVariantiLayout.createSequentialGroup()
                    .addComponent(jLabel106)
                    .addGap(18, 18, 18)
                    .addComponent(lblCorpoNomeVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(txtCorpoCodVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(lblCorpoDescVar4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(pnlVariantiLayout.createSequentialGroup()
                    .addComponent(jLabel104)
                    .addGap(18, 18, 18)
                    .addComponent(lblCorpoNomeVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(txtCorpoCodVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(lblCorpoDescVar2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(pnlVariantiLayout.createSequentialGroup()
                    .addComponent(jLabel105)
                    .addGap(18, 18, 18)
                    .addComponent(lblCorpoNomeVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(txtCorpoCodVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(lblCorpoDescVar3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            .addContainerGap())
    );
    pnlVariantiLayout.setVerticalGroup(
        pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pnlVariantiLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel103)
                .addComponent(lblCorpoNomeVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtCorpoCodVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblCorpoDescVar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel104)
                .addComponent(lblCorpoNomeVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtCorpoCodVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblCorpoDescVar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel105)
                .addComponent(lblCorpoNomeVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtCorpoCodVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblCorpoDescVar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(pnlVariantiLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel106)
                .addComponent(lblCorpoNomeVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtCorpoCodVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblCorpoDescVar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addContainerGap())
    );

    tabCorpo.addTab(DaoSingletonObjectProvider.getLangUtil().getRes("Varianti", new String[0]), new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_color_swatch_2.png")), pnlVarianti);

    cmdSalvaRiga1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
    cmdSalvaRiga1.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Conferma riga", new String[0]));
    cmdSalvaRiga1.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            cmdSalvaRiga1ActionPerformed(evt);
        }
    });

    // jSplitButton1 only opens mnuPopupCarica, which holds the four ways of adding rows in bulk.
    jSplitButton1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/brick_add.png"))); // NOI18N
    jSplitButton1.setAlwaysDropDown(true);
    jSplitButton1.setFocusPainted(false);
    jSplitButton1.setFocusable(false);
    jSplitButton1.setPopupMenu(mnuPopupCarica);
    jSplitButton1.setText("Carica articoli");

    cmdGiacenze.setAutoLockUnlock(false);
    cmdGiacenze.setFocusable(false);
    cmdGiacenze.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_sum.png")));
    cmdGiacenze.setText("Giacenze");
    cmdGiacenze.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            cmdGiacenzeActionPerformed(evt);
        }
    });

    // Shows the expected CSV layout for caricaCsv.
    butTemplate.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/information.png"))); // NOI18N
    butTemplate.setToolTipText("Template script");
    butTemplate.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            butTemplateActionPerformed(evt);
        }
    });

    GroupLayout pnlPiedeRiga1Layout = new GroupLayout(pnlPiedeRiga1);
    pnlPiedeRiga1.setLayout(pnlPiedeRiga1Layout);
    pnlPiedeRiga1Layout.setHorizontalGroup(
        pnlPiedeRiga1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pnlPiedeRiga1Layout.createSequentialGroup()
            .addComponent(cmdGiacenze, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jSplitButton1, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(cmdSalvaRiga1, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE))
        .addGroup(pnlPiedeRiga1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlPiedeRiga1Layout.createSequentialGroup()
                .addGap(407, 407, 407)
                .addComponent(butTemplate, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(408, Short.MAX_VALUE)))
    );

    // Forces the stock button and the row-loading button to the same width.
    pnlPiedeRiga1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{cmdGiacenze, jSplitButton1});

    pnlPiedeRiga1Layout.setVerticalGroup(
        pnlPiedeRiga1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING, pnlPiedeRiga1Layout.createSequentialGroup()
            .addGap(0, 0, Short.MAX_VALUE)
            .addGroup(pnlPiedeRiga1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(cmdSalvaRiga1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jSplitButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(cmdGiacenze, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        .addGroup(pnlPiedeRiga1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(butTemplate, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 23, Short.MAX_VALUE))
    );

    GroupLayout cldCorpoLayout = new GroupLayout(cldCorpo.getContentPane());
    cldCorpo.getContentPane().setLayout(cldCorpoLayout);
    cldCorpoLayout.setHorizontalGroup(
        cldCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(cldCorpoLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(cldCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(cldCorpoLayout.createSequentialGroup()
                    .addComponent(jLabel5)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(txtCorpoCodArt, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE))
                .addComponent(pnlPiedeRiga1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(tabCorpo, GroupLayout.Alignment.TRAILING))
            .addContainerGap())
        .addGroup(cldCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, cldCorpoLayout.createSequentialGroup()
                .addContainerGap(403, Short.MAX_VALUE)
                .addComponent(pnlHidden, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(403, Short.MAX_VALUE)))
    );
    cldCorpoLayout.setVerticalGroup(
        cldCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(cldCorpoLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(cldCorpoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel5)
                .addComponent(txtCorpoCodArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(tabCorpo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(pnlPiedeRiga1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
        .addGroup(cldCorpoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(cldCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pnlHidden, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(210, Short.MAX_VALUE)))
    );

    // RT_CODDEP is the required depot. Balances are compared for this depot, and the adjustment
    // documents post to it as DC_CODDEP1.
    txtCodDep.setDbFieldName("RT_CODDEP");
    txtCodDep.setIdSearch("DEPOSITI_ID");
    txtCodDep.setLinkComponent(new JComponent[]{lblDescDeposito});
    txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");
    txtCodDep.setObligatory(true);
    txtCodDep.setObligatoryMessage(DaoSingletonObjectProvider.getLangUtil().getRes("Impostare il deposito", new String[0]));

    jLabel9.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Deposito", new String[0]));

    // Starts adjustment generation. butGeneraActionPerformed only lets it run on a loaded count
    // that is not yet flagged.
    butGenera.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png"))); // NOI18N
    butGenera.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Genera rettifiche", new String[0]));
    butGenera.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            butGeneraActionPerformed(evt);
        }
    });

    // RT_GENERATO is S once adjustments exist. butGeneraActionPerformed refuses to generate again
    // while it is S.
    chkGenerate.setDbFieldName("RT_GENERATO");
    chkGenerate.setText(DaoSingletonObjectProvider.getLangUtil().getRes("Rettifiche generate", new String[0]));
    chkGenerate.setValueSelected("S");
    chkGenerate.setValueUnselected("N");

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(butGenera, GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE)
        .addComponent(chkGenerate, GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE)
    );
    jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(butGenera)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(chkGenerate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
    );

    GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
    daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
    daoAnagrafica1Layout.setHorizontalGroup(
        daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(daoAnagrafica1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(cldCorpo, GroupLayout.DEFAULT_SIZE, 872, Short.MAX_VALUE)
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel1)
                        .addComponent(jLabel2)
                        .addComponent(jLabel3)
                        .addComponent(jLabel9))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                            .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGap(0, 0, Short.MAX_VALUE))
                        .addGroup(GroupLayout.Alignment.TRAILING, daoAnagrafica1Layout.createSequentialGroup()
                            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                    .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(txtCodDep, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtTipoRil, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblDescrTipoRillevaz, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblDescDeposito, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                    .addComponent(jLabel4)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtData, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)))))))
            .addContainerGap())
    );
    daoAnagrafica1Layout.setVerticalGroup(
        daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(daoAnagrafica1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel4)
                .addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel3)
                        .addComponent(txtTipoRil, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblDescrTipoRillevaz, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lblDescDeposito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel9)))
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(cldCorpo, GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
            .addContainerGap())
    );

    // The whole form lives inside daoAnagrafica1, placed in the centre of the frame.
    getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

    setSize(new Dimension(906, 588));
}// </editor-fold>//GEN-END:initComponents

    /**
     * Variant and lot codes belong to a single article. When a previously filled article code is
     * replaced and the new code decodes, they are cleared. A first entry (empty old value) or a
     * code that fails to decode leaves them as they are. gestioneVarianti then runs on every focus
     * loss, whether or not the code changed.
     */
    private void txtCorpoCodArtFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCorpoCodArtFocusLost
        
        //SVUOTA VARIANTE
        if (txtCorpoCodArt.isChanged() && txtCorpoCodArt.isLinkOk() && 
                !DaoString.getNotNullString(txtCorpoCodArt.getOldValue()).equals("")) {
            
            txtCorpoCodVar1.setValue("");
            txtCorpoCodVar2.setValue("");
            txtCorpoCodVar3.setValue("");
            txtCorpoCodVar4.setValue("");
            
            txtCorpoCodLotto.setValue("");
        }
        
        //gestisce le varianti
        gestioneVarianti();
        
        
    }//GEN-LAST:event_txtCorpoCodArtFocusLost

    /**
     * Runs after each article decode. The lot controls are first reset to hidden, optional and
     * unlinked, so nothing carries over from the previous article. The code is then resolved and
     * the variants configured. The lot field reopens only when the lot module is installed and the
     * article has a lot type.
     */
    private void txtCorpoCodArtDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {//GEN-FIRST:event_txtCorpoCodArtDaoEventAfterExecutelink
        
        //NASCONDE IL CAMPO LOTTO
        lblLotto.setVisible(false);
        txtCorpoCodLotto.setVisible(false);
        txtCorpoCodLotto.setObligatory(false);
        txtCorpoCodLotto.setLinkQueryId(null);
        
        cmdSplitLotti.setVisible(false);
        
        
        boolean ok_articolo = txtCorpoCodArt.isLinkOk();

        // When the code is not an article code, UtCodiciBarre tries it as a barcode. If that also
        // fails, UtCodiciCliFor tries it as a customer/supplier code. Each receives the article,
        // unit and four variant fields to fill, and its boolean result decides whether the next
        // fallback runs.
        if (!ok_articolo) {
            //RICERCA NEI CODICI A BARRE
            UtCodiciBarre cb = new UtCodiciBarre(daoAnagrafica1.getConnection(), daoAnagrafica1.getMainFrame(), daoAnagrafica1.getSetupFilter());
            ok_articolo = cb.leggiImpostaControlli(txtCorpoCodArt, lblUm, txtCorpoCodVar1, txtCorpoCodVar2, txtCorpoCodVar3, txtCorpoCodVar4);
        }

        if (!ok_articolo) {
            //RICERCA NEI CODICI CLI/FOR
            UtCodiciCliFor cest = new UtCodiciCliFor(daoAnagrafica1.getConnection(), daoAnagrafica1.getMainFrame(), daoAnagrafica1.getSetupFilter());
            ok_articolo = cest.leggiImpostaControlli(txtCorpoCodArt, lblUm, txtCorpoCodVar1, txtCorpoCodVar2, txtCorpoCodVar3, txtCorpoCodVar4);
        }

        //gestione varianti
        if (ok_articolo) {
            // impostaVarianti runs only when one of the three lookups resolved the code. Only then
            // does it set the variant names and the required variants for the article.
            impostaVarianti();
        }
        
        //MOSTRA IL CAMPO LOTTO
        //CONTROLLO SE PRESENTE IL MODULO DEI LOTTI (MAGAV)
        if (DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("MAGAV")) {
            

            // The lot type comes from the hidden txtCodTipoLotto that ART_ANAG_DEC has just
            // filled. A blank value keeps the lot controls hidden even with MAGAV installed.
            String tipoLotto = txtCodTipoLotto.getString().trim();
            
            if (!tipoLotto.equals("")) {
                
                txtCorpoCodLotto.setVisible(true);
                lblLotto.setVisible(true);
                txtCorpoCodLotto.setObligatory(true);
                txtCorpoCodLotto.setDisableLinkCheck(false);
                txtCorpoCodLotto.setLinkQueryId("ANAG_LOTTO_GEN_DEC");
                
                cmdSplitLotti.setVisible(true);
                

                //ATTIVA EVENTUALMENTE LOTTI CREATI AL VOLO
                MavEnTipiLotto enTpLotti = new MavEnTipiLotto(tipoLotto);
                if (enTpLotti.Exists()) {
                    String modoCrea = (String) enTpLotti.GetField("TL_MODOCREA", "");
                    if (modoCrea.equals("C")) {
                        txtCorpoCodLotto.setLinkQueryId(null);
                        txtCorpoCodLotto.setDisableLinkCheck(true);
                    }
                }
            }
        }
        
        //NON POSSIAMO GESTIRE I KIT
        if (!DaoString.getNotNullString(lblGestKit.getText()).trim().equals("")) {
            // A kit article only produces a warning here and stays on the row. The save itself is
            // refused in beforeRecSave, which checks AR_IDKIT for every row.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Articoli a kit non permessi.", 1, false, true);
        }

        
        
        
    }//GEN-LAST:event_txtCorpoCodArtDaoEventAfterExecutelink

    /**
     * Scopes the variant 1 decode to the current article.
     */
    private void txtCorpoCodVar1DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCorpoCodVar1DaoEventBeforeExecutelink
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("COD_ART", txtCorpoCodArt.getValue(), Types.VARCHAR);
    }//GEN-LAST:event_txtCorpoCodVar1DaoEventBeforeExecutelink

    /**
     * Scopes the variant 2 decode to the article and variant 1. A null variant 1 is sent as an
     * empty string.
     */
    private void txtCorpoCodVar2DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCorpoCodVar2DaoEventBeforeExecutelink
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("COD_ART", txtCorpoCodArt.getValue(), Types.VARCHAR);
        dq.addParameter("COD_VAR1", DaoString.getNotNullString(txtCorpoCodVar1.getValue()), Types.VARCHAR);
    }//GEN-LAST:event_txtCorpoCodVar2DaoEventBeforeExecutelink

    /**
     * Scopes the variant 3 decode to the article and the two earlier variants, each sent as an
     * empty string when null.
     */
    private void txtCorpoCodVar3DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCorpoCodVar3DaoEventBeforeExecutelink
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("COD_ART", txtCorpoCodArt.getValue(), Types.VARCHAR);
        dq.addParameter("COD_VAR1", DaoString.getNotNullString(txtCorpoCodVar1.getValue()), Types.VARCHAR);
        dq.addParameter("COD_VAR2", DaoString.getNotNullString(txtCorpoCodVar2.getValue()), Types.VARCHAR);
    }//GEN-LAST:event_txtCorpoCodVar3DaoEventBeforeExecutelink

    /**
     * Leaving the last variant switches back to the first tab and puts focus on the quantity. This
     * closes the keyboard path that gestioneVarianti opens on the variants tab for new rows.
     */
    private void txtCorpoCodVar4FocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCorpoCodVar4FocusLost
        
        tabCorpo.setSelectedIndex(0);
        DaoClassInfo.requestFocus(txtQta);
        
    }//GEN-LAST:event_txtCorpoCodVar4FocusLost

    /**
     * The variant 4 decode uses the article and all three earlier variants, continuing the same
     * chain as the other variant handlers.
     */
    private void txtCorpoCodVar4DaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCorpoCodVar4DaoEventBeforeExecutelink
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("COD_ART", txtCorpoCodArt.getValue(), Types.VARCHAR);
        dq.addParameter("COD_VAR1", DaoString.getNotNullString(txtCorpoCodVar1.getValue()), Types.VARCHAR);
        dq.addParameter("COD_VAR2", DaoString.getNotNullString(txtCorpoCodVar2.getValue()), Types.VARCHAR);
        dq.addParameter("COD_VAR3", DaoString.getNotNullString(txtCorpoCodVar3.getValue()), Types.VARCHAR);
        
    }//GEN-LAST:event_txtCorpoCodVar4DaoEventBeforeExecutelink

    private void cmdSalvaRiga1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSalvaRiga1ActionPerformed
        salvaRigaCorrente();
    }//GEN-LAST:event_cmdSalvaRiga1ActionPerformed

    /**
     * Runs before any field search opened through the form. Only the four variant fields and the
     * lot field get special handling here. With no active DaoSearch (src null), nothing is
     * changed.
     */
    private void daoAnagrafica1DaoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeFieldFind
        DaoSearch src = daoAnagrafica1.getCurrentDaoSearch();
        JComponent srcComp = (JComponent)evt.getSource();
        
        if (src !=null) {
            
            //AGGIUNGE FILTRI
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();

            //VARIANTI
            if (srcComp.equals(txtCorpoCodVar1) || srcComp.equals(txtCorpoCodVar2) || 
                    srcComp.equals(txtCorpoCodVar3) || srcComp.equals(txtCorpoCodVar4)){

                //CANCELLA RICERCA STANDARD
                evt.setCancelEvent(true);

                // For any variant field, the standard search is always cancelled. The variant
                // selection window opens only when the article has a variant structure, so an
                // article without one gets no search at all.
                if (DaoString.getNotNullString(lblCodStruVar.getText()).trim().length()>0) {
                    Hashtable<String, Object> ht = new Hashtable<>();
                    ht.put("CODART", txtCorpoCodArt.getValue());
                    ht.put("DESCART", DaoString.getNotNullString(lblDescArt.getText()));
                    ht.put("CODSTRU", DaoString.getNotNullString(lblCodStruVar.getValue()));

                    Object jd = DaoLaunchClass.launchGenericWindowClass(daoAnagrafica1.getMainFrame(), daoAnagrafica1.getMainFrame().getDesktopPane(), "it.dao.atlantis.base.dialog.doc.BaMkCercaVarianti", ht);

                    DaoMask dm = DaoBeansUtil.getDaoMask(jd);

                    if (dm != null) {

                        // The window's reply sets and decodes all four variants together,
                        // whichever field started the search. A null result map leaves the
                        // variants as they were, and a missing key becomes an empty string.
                        Hashtable htRes = dm.getFieldValue();
                        if (htRes != null) {
                            txtCorpoCodVar1.setValue(DaoString.getNotNullString(htRes.get("VAR1")),true);
                            txtCorpoCodVar1.executeLink();
                            txtCorpoCodVar2.setValue(DaoString.getNotNullString(htRes.get("VAR2")),true);
                            txtCorpoCodVar2.executeLink();
                            txtCorpoCodVar3.setValue(DaoString.getNotNullString(htRes.get("VAR3")),true);
                            txtCorpoCodVar3.executeLink();
                            txtCorpoCodVar4.setValue(DaoString.getNotNullString(htRes.get("VAR4")),true);
                            txtCorpoCodVar4.executeLink();
                            
                        }
                    }
                }
            }
            
            //LOTTI
            if (srcComp.equals(txtCorpoCodLotto)) {
                // Adds a CODART filter so the lot search lists only lots of the article on the
                // current row.
                vtsrc.add(new DaoFilterParam("CODART", txtCorpoCodArt.getString(), Types.VARCHAR));
            }
        }
        
        
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeFieldFind

    /**
     * Generation requires mode 1 (which the message calls 'interroga'), a loaded count, a header
     * flag that is not yet S, and a Yes answer. RT_GENERATO is written as S through
     * MaEnRilevazioni only when generaRettifiche returns true. The record is then reloaded, so
     * chkGenerate shows the new state.
     */
    private void butGeneraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butGeneraActionPerformed

        //SOLO IN INTERROGAZIONE CON RILEVAZIONE CARICATA
        if (daoAnagrafica1.getModo() == 1 && daoAnagrafica1.isRecordLoaded()) {
            
            if (!chkGenerate.getValue().equals("S")) {
                if (JOptionPane.showInternalConfirmDialog(daoAnagrafica1.getMainFrame().getDesktopPane(), 
                        DaoSingletonObjectProvider.getLangUtil().getRes("Generare rettifiche di magazzino?", new String[0]), 
                        DaoSingletonObjectProvider.getLangUtil().getRes("Domanda", new String[0]), 
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

                    if (generaRettifiche()) {

                        // The flag is saved through the entity after generaRettifiche has already
                        // ended its own transaction, so it is not part of that commit.
                        MaEnRilevazioni enRil = new MaEnRilevazioni(txtCodice.getString());
                        enRil.SetField("RT_GENERATO", "S");
                        enRil.Save();

                        daoAnagrafica1.recLoad();
                    }


                }
            } else {
                
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Rettifiche già generate", 1, false, true);
                
            }
        } else {
            
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione eseguibile in modalità 'interroga' con rilevazione caricata.", 
                    3, false, true);
        }
    }//GEN-LAST:event_butGeneraActionPerformed

    /**
     * Printing runs from the before-print event of the header.
     */
    private void daoAnagrafica1DaoEventBeforePrint(DaoAnagEventBeforePrint evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforePrint
        print();
}//GEN-LAST:event_daoAnagrafica1DaoEventBeforePrint

    private void mnuCaricaPannelloActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuCaricaPannelloActionPerformed
        caricaArticoli();
    }//GEN-LAST:event_mnuCaricaPannelloActionPerformed

    private void mnuCaricaCsvActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuCaricaCsvActionPerformed
        caricaCsv();
    }//GEN-LAST:event_mnuCaricaCsvActionPerformed

    private void txtCorpoCodLottoDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCorpoCodLottoDaoEventBeforeExecutelink
        // Lot decoding is filtered by article code. A null article is sent as an empty string.
        evt.getDaoQuery().addParameter("CODART", DaoString.getNotNullString(txtCorpoCodArt.getValue()), Types.VARCHAR);
    }//GEN-LAST:event_txtCorpoCodLottoDaoEventBeforeExecutelink

    private void txtCorpoCodLottoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCorpoCodLottoFocusLost

        // A hand-edited lot code marks the body as changed and resets the lot-created flag to N.
        // That makes beforeRecSave check again whether the lot must be created.
        if (txtCorpoCodLotto.isChanged()) {
            cldCorpo.setChanged(true);
            chkCorpoLottoCreato.setValue("N");
        }
    }//GEN-LAST:event_txtCorpoCodLottoFocusLost

    private void cldCorpoDaoNewRowEdit(DaoChildEventNewRowEdit evt) {//GEN-FIRST:event_cldCorpoDaoNewRowEdit

        // New rows start with no lot code and the lot-created flag set to N.
        impostaValoriNuovaRiga();
    }//GEN-LAST:event_cldCorpoDaoNewRowEdit

    private void cldCorpoDaoAfterRowLoad(DaoChildEventAfterRowLoad evt) {//GEN-FIRST:event_cldCorpoDaoAfterRowLoad

        //NASCONDE IL CAMPO LOTTO
        lblLotto.setVisible(false);
        // On row load, the lot field is shown, required and linked only when the loaded row has a
        // lot type. Visibility here depends only on that stored type, not on the module check or
        // on cmdSplitLotti.
        txtCorpoCodLotto.setVisible(false);
        txtCorpoCodLotto.setObligatory(false);
        txtCorpoCodLotto.setLinkQueryId(null);
        
        
        String tipoLotto = txtCodTipoLotto.getString().trim();
        if (!tipoLotto.equals("")) {

            lblLotto.setVisible(true);
            txtCorpoCodLotto.setVisible(true);
            txtCorpoCodLotto.setObligatory(true);
            txtCorpoCodLotto.setLinkQueryId("ANAG_LOTTO_GEN_DEC");

        }
    }//GEN-LAST:event_cldCorpoDaoAfterRowLoad

    private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeRecSave

        //VALIDAZIONI PREGIUDIZIALI
        beforeRecSave(evt);
        
    }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeRecSave

    private void mnuCaricaLottiArticoloActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuCaricaLottiArticoloActionPerformed
        // true limits lot loading to the article on the highlighted row.
        caricaLottiArticoli(true);
    }//GEN-LAST:event_mnuCaricaLottiArticoloActionPerformed

    private void cmdGiacenzeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdGiacenzeActionPerformed
        // The stock window opens only with a loaded count and a non-empty article code.
        if (daoAnagrafica1.isRecordLoaded()) {
            visualizzaGiacenze();
        }
    }//GEN-LAST:event_cmdGiacenzeActionPerformed

    private void butTemplateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butTemplateActionPerformed
        DaoLogForm log = new DaoLogForm(false);
        log.setTitle("Informazioni");
        // The sample shows the eight semicolon-separated columns caricaCsv reads after a header
        // line: code, description, four variants, quantity and lot. Empty variant columns leave
        // the variants unset, and an empty lot column sets an empty lot code.
        log.setText("Esempio di file CSV per l'importazione delle righe:\n\n" +
                    "cod;descr;codvar1;codvar2;codvar3;codvar4;qta;lotto\n" +
                    "ART Y;Articolo Y;;;;;5;\n" +
                    "ART X;Articolo X;;;;;10;LOT1\n" +
                    "ART Z;Articolo Z;XL;BLUE;;;3;");
        log.setVisible(true);
    }//GEN-LAST:event_butTemplateActionPerformed

    private void mnuCreaLottoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuCreaLottoActionPerformed
        creaLotto();
    }//GEN-LAST:event_mnuCreaLottoActionPerformed

    private void cmdSplitLottiMouseClicked(MouseEvent evt) {//GEN-FIRST:event_cmdSplitLottiMouseClicked
    }//GEN-LAST:event_cmdSplitLottiMouseClicked

    private void mnuCaricaTuttiLottiActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuCaricaTuttiLottiActionPerformed
        // false loads lots for every lot-managed article in the body and drops that article's
        // lotless rows.
        caricaLottiArticoli(false);
    }//GEN-LAST:event_mnuCaricaTuttiLottiActionPerformed

    private void gestioneVarianti() {
        
        // Called on every exit from the article field. For an article with a variant structure on
        // a new row, it reads the structure's flag columns into p_struttVariante and moves to the
        // variants tab with focus on variant 1. Existing rows, and articles without a structure,
        // only get an empty p_struttVariante.
        p_struttVariante = new Hashtable<>();

        String codStruVar = DaoString.getNotNullString(lblCodStruVar.getText());
        
        if (codStruVar.trim().length()>0) {
            if (cldCorpo.isNewRow()) {
                DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), 
                        "SELECT SV_ACCODAV1,SV_ACCODAV2,SV_ACCODAV3,SV_ACCODAV4,SV_TXTACCODAV1," + 
                        "SV_TXTACCODAV2,SV_TXTACCODAV3,SV_TXTACCODAV4 FROM STRUT_VAR " + 
                        "WHERE SV_FILTER=? AND SV_CODICE=? ");
                
                dq.addParameter(1, daoAnagrafica1.getSetupFilter());
                dq.addParameter(2, codStruVar);
                p_struttVariante = dq.getRowHasHashtable();
            }
            
            if (cldCorpo.isNewRow()) {
                //focus sulla prima variante
                tabCorpo.setSelectedIndex(1);
                DaoClassInfo.requestFocus(txtCorpoCodVar1);
            }
        }
    }
    
    private void impostaVarianti() {
        
        // First resets all four variant fields to optional. It then reads the structure's variant
        // names into the name labels and makes the first SV_NLIV variants required. With an empty
        // structure code or an empty setup filter, the name labels are cleared instead.
        String codStru = DaoString.getNotNullString(lblCodStruVar.getText()).trim();
        String ditta = DaoString.getNotNullString(daoAnagrafica1.getSetupFilter());
        
        txtCorpoCodVar1.setObligatory(false);
        txtCorpoCodVar2.setObligatory(false);
        txtCorpoCodVar3.setObligatory(false);
        txtCorpoCodVar4.setObligatory(false);
        
        if (codStru.length()>0 & ditta.length()>0) {
            
            DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), 
                    "SELECT SV_CODVAR1,SV_CODVAR2,SV_CODVAR3,SV_CODVAR4,SV_NLIV FROM STRUT_VAR " + 
                    "WHERE SV_FILTER=? AND SV_CODICE=? ");
            dq.addParameter(1, ditta);
            dq.addParameter(2, codStru);
            Object[] row = dq.getRow();
            if (row!=null) {
                
                lblCorpoNomeVar1.setText(DaoString.getNotNullString(row[0]));
                lblCorpoNomeVar2.setText(DaoString.getNotNullString(row[1]));
                lblCorpoNomeVar3.setText(DaoString.getNotNullString(row[2]));
                lblCorpoNomeVar4.setText(DaoString.getNotNullString(row[3]));
                
                
                // Example: SV_NLIV = 2 makes variants 1 and 2 required and leaves 3 and 4
                // optional. A null level counts as 0, and, like any value outside 1 to 4, leaves
                // every variant optional.
                int nLiv = (Integer)DaoNumeric.getNotNullNumber(row[4], 0);
                
                switch(nLiv) {
                    case 1:
                        txtCorpoCodVar1.setObligatory(true);
                        break;
                    case 2:
                        txtCorpoCodVar1.setObligatory(true);
                        txtCorpoCodVar2.setObligatory(true);
                        break;
                    case 3:
                        txtCorpoCodVar1.setObligatory(true);
                        txtCorpoCodVar2.setObligatory(true);
                        txtCorpoCodVar3.setObligatory(true);
                        break;
                    case 4:
                        txtCorpoCodVar1.setObligatory(true);
                        txtCorpoCodVar2.setObligatory(true);
                        txtCorpoCodVar3.setObligatory(true);
                        txtCorpoCodVar4.setObligatory(true);
                        break;
                } 
            }
            
            dq.close();
            
        } else {
            
            lblCorpoNomeVar1.setText("");
            lblCorpoNomeVar2.setText("");
            lblCorpoNomeVar3.setText("");
            lblCorpoNomeVar4.setText("");
            
        }
    }
    
    private void salvaRigaCorrente() {

        // Saves the row being edited through the body component.
        cldCorpo.saveCurrentRow();
                
    }
    
    
    //CARICA PANNELLO SELEZIONE ARTICOLI
    private void caricaArticoli(){

        // The selection panel receives this window as its callback. The chosen articles come back
        // through callBack, which merges them with fillRowsByList.
        MaMkSelArt sel = new MaMkSelArt(this);
        
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(sel);
        sel.setVisible(true);
    }
    
    /**
     * Called by butGeneraActionPerformed. It first rebuilds balances for the body's articles, so
     * the book stock compared later is current. It then reads the count type's loading and
     * unloading causals and writes both documents in one transaction. It returns false when the
     * causals are missing, the transaction cannot start, a document fails, or the user stops after
     * a rebuild error.
     */
    public boolean generaRettifiche(){
        
        boolean result = true;
        
        try {
            //RICALCOLA I SALDI E POI GENERA LE RETTIFICHE
            ArrayList<String> listaArt = getListaArticoli();
            // MaPrSaldiArt is limited to the distinct body articles from getListaArticoli before
            // ricorstruzioneSaldi runs, so balances of other articles are not rebuilt.
            MaPrSaldiArt sal = new MaPrSaldiArt(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), true, false);

            //SETTA LA LISTA ARTICOLI
            for (String codArt : listaArt) {
                sal.getListaRicostruzioneSaldi().add(codArt);
            }
            sal.ricorstruzioneSaldi(null);


        } catch (Exception ex) {
            // A failed rebuild asks whether to continue. Only an explicit No ends the operation
            // with false; any other answer goes on with the balances as they stand.
            int risposta = JOptionPane.showInternalConfirmDialog(daoAnagrafica1.getMainFrame().getDesktopPane(), 
                    DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione! Errore su ricalcolo saldi prima della generazione rettifiche." + "\n" + 
                    "Errore: " + ex.getMessage() + "\n" + 
                    "Continuare?", new String[0]) + ".", 
                    DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione", new String[0]), 
                    JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
            
            if (risposta == JOptionPane.NO_OPTION){
                
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione annullata.", 1, false, true);
                return false;
            }
        }

        
        //DECODIFICA CAUSALI AZIENDALI CARICO/SCARICO
        Connection conn = daoAnagrafica1.getConnection();

        // RT_CODTIPO selects the TIPI_RILEVAZ row whose RI_CODCAU_CAR and RI_CODCAU_SCA name the
        // causals of the loading and unloading documents. Without that row nothing is generated
        // and false is returned.
        String sql = "SELECT RI_CODCAU_CAR,RI_CODCAU_SCA FROM TIPI_RILEVAZ WHERE RI_FILTER=? AND RI_CODICE=? ";

        DaoQuery dq = new DaoQuery(conn, sql);
        dq.addParameter(1, daoAnagrafica1.getSetupFilter(), Types.VARCHAR);
        dq.addParameter(2, txtTipoRil.getValue(), Types.VARCHAR);
        Object[] caus = dq.getRow();
        
        if (caus != null) {
        
            // Autocommit is switched off so both documents are committed or rolled back together.
            // It is switched back on after either outcome.
            if (DaoTransaction.setAutocommitOff(conn)) {

                // && short-circuits: if the loading document fails, the unloading one is never
                // attempted, and the rollback below discards the loading work.
                boolean res = true;

                //CARICHI
                res = res && generaDocumenti(DaoString.getNotNullString(caus[0]), true);

                //SCARICHI
                res = res && generaDocumenti(DaoString.getNotNullString(caus[1]), false);
                
                result = res;
                if (res) {
                    // If the commit itself fails, a rollback follows and an error asks the user to
                    // leave the application. On success a short confirmation is shown.
                    if (!DaoTransaction.commit(conn)) {

                        DaoTransaction.rollback(conn);
                        JOptionPane.showMessageDialog(daoAnagrafica1.getMainFrame(), 
                                DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione! Operazione non eseguita, grave errore su database. Uscire dall'applicazione.", new String[0]) + ".", 
                                DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione", new String[0]), 
                                JOptionPane.ERROR_MESSAGE);

                    } else {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione eseguita", 3, false, true);
                    }
                } else {
                    //ANNULLA I DOCUMENTI GIA' GENERATI
                    DaoTransaction.rollback(conn);
                }

                DaoTransaction.setAutocommitOn(conn);

            } else {

                DaoSingletonObjectProvider.getJMainFrame().showMessage(
                        "Errore nella creazione della transazione su DB", 2, false, true);
                result = false;
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione! causali rettifiche non determinate", 2, false, true);
            result = false;
        }

        return result;
    }

    /**
     * Builds and saves one stock document with the given causal. With carichi true it keeps rows
     * whose counted quantity is above book stock; with false, rows below it. Each kept row becomes
     * a zero-price line for the absolute difference. Returns true without saving when no row
     * qualifies, and false on a missing causal, a failed save or any exception.
     */
    private boolean generaDocumenti(String causale, boolean carichi){
        
        try {
            
            Connection conn = daoAnagrafica1.getConnection();
            String ditta = daoAnagrafica1.getSetupFilter();
            
            boolean result = true;
            Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();

            // The count date drives the currency, the exchange rate, the document date and the
            // fiscal year string, which is the YEAR field of that date.
            Date dtDoc = (Date) txtData.getValue();

            //DECODIFICA VALUTA
            Integer valuta = setupValuta(dtDoc);
            
            //ESERCIZIO
            Calendar cal = GregorianCalendar.getInstance();
            cal.setTime(dtDoc);
            String eserc = String.valueOf(cal.get(Calendar.YEAR));
            
            
            // The causal row of document type DOC_MAG supplies the series, the stock causal and
            // the second depot. The first depot is the count's own depot.
            DaoQuery dqCau = new DaoQuery(conn, 
                    "SELECT CDC.CDC_CODSERIE,CDC.CDC_CODCAUTRASP,CDC.CDC_CODCAUMAG,CDC.CDC_CODDEP1,CDC.CDC_CODDEP2 " + 
                    "FROM CAUSALI_DOC_C CDC WHERE CDC_FILTER=? AND CDC_TIPDOC='DOC_MAG' AND CDC_CODICE=? ");
            
            dqCau.addParameter(1, ditta);
            dqCau.addParameter(2, causale);
            
            Hashtable<String, Object> dataCau = dqCau.getRowHasHashtable();
            dqCau.close();
            if (dataCau == null) {
                DaoDialog.showInternalMessageDialog(daoAnagrafica1.getMainFrame().getDesktopPane(), 
                        DaoSingletonObjectProvider.getLangUtil().getRes("Errore durante la generazione documento di", new String[0]) + 
                        (carichi ? 
                        DaoSingletonObjectProvider.getLangUtil().getRes("carico", new String[0]) : 
                        DaoSingletonObjectProvider.getLangUtil().getRes("scarico", new String[0])) + 
                        DaoSingletonObjectProvider.getLangUtil().getRes("Operazione non eseguibile", new String[0]) + ".", 
                        DaoSingletonObjectProvider.getLangUtil().getRes("Errore", new String[0]), 
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            
            String serieDoc = DaoString.getNotNullString(dataCau.get("CDC_CODSERIE"));
            DaoString.getNotNullString(dataCau.get("CDC_CODCAUTRASP"));
            String cauMag = DaoString.getNotNullString(dataCau.get("CDC_CODCAUMAG"));
            String mag1 = (String)txtCodDep.getValue();
            String mag2 = DaoString.getNotNullString(dataCau.get("CDC_CODDEP2"));
            
            
            MaDaDocMag docMag = new MaDaDocMag(conn, ditta);
            
            BaPrCalcDoc calcDoc = new BaPrCalcDoc(conn, ditta, valuta, daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount());
            
            Vector<Hashtable> corpo = new Vector<>();
            Vector<Hashtable> spese = new Vector<>();
            Hashtable scorpo = new Hashtable();
            
            //GENERAZIONE N° DOCUMENTO
            DaoCounter dc = new DaoCounter(conn, eserc, serieDoc, "DOC_MAG", ditta);
            // Document number is the counter for fiscal year, series and DOC_MAG plus one,
            // left-padded with zeros to seven characters. For example, a counter at 41 gives
            // '0000042'. The counter is stored as advanced only after docSave succeeds, inside the
            // caller's transaction.
            String docId = DaoString.padl(Long.toString(dc.getCounter() + 1), 7, '0');
            
            //TESTATA
            Hashtable<String, Object> fldTesta = new Hashtable<>();
            // Header fields: counterparty from the fixed settings FS_CODCONTROP, exchange rate
            // from BaPrCalcCambio for currency and date, depots from the count and the causal.
            // Payment, weight, IBAN and note fields are filled with zeros or empty strings.
            fldTesta.put("DC_NUMDOC", docId);
            fldTesta.put("DC_SERIEDOC", serieDoc);
            fldTesta.put("DC_ESERCIZIO", eserc);
            fldTesta.put("DC_DATDOC", dtDoc);
            fldTesta.put("DC_CODCAU", causale);
            fldTesta.put("DC_TIPOANA", "C");
            fldTesta.put("DC_VALUTA", valuta);
            fldTesta.put("DC_CAMBIOFISSO", "N");
            BaPrCalcCambio calcCambio = new BaPrCalcCambio(conn, ditta, valuta, dtDoc);
            fldTesta.put("DC_CAMBIO", new Double(calcCambio.getCambio()));
            fldTesta.put("DC_CODCONTROP", 
                    DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CODCONTROP")));
            fldTesta.put("DC_NOSPESEPAG", "N");
            fldTesta.put("DC_SCONTOPAG", new Double(0));
            fldTesta.put("DC_ACCONTO", new Double(0));            
            fldTesta.put("DC_ACCONTOV", new Double(0));
            fldTesta.put("DC_NUMCC", "");
            fldTesta.put("DC_CIN", "");
            fldTesta.put("DC_PREFIBAN", "");
            fldTesta.put("DC_BBAN", "");
            fldTesta.put("DC_IBAN", "");
            fldTesta.put("DC_IBANEST", "");
            fldTesta.put("DC_CODCAUMAG", cauMag);
            fldTesta.put("DC_CODDEP1", mag1);
            fldTesta.put("DC_CODDEP2", mag2);
            fldTesta.put("DC_NCOLLI", new Integer(0));
            fldTesta.put("DC_PESO", new Double(0));
            fldTesta.put("DC_PESONETTO", new Double(0));            
            fldTesta.put("DC_VOLUME", new Double(0));
            fldTesta.put("DC_NOTETRASP", "");
            fldTesta.put("DC_NOTESTAMPA", "");
            fldTesta.put("DC_NOTEINTERNE", "");
            fldTesta.put("DC_SCORPOROIVA", "N");
            fldTesta.put("DC_SCORPMONOF", "N");
            
            docMag.setTesta(fldTesta);
            
            //CORPO
            int nRiga = 0;
            int nArtElaborati = 0;
            // Body rows are object arrays. Column positions are looked up by RC_ field name
            // through getFieldIndex rather than assumed from the grid order.
            Vector body = cldCorpo.getBodyData();
            Hashtable ht = cldCorpo.getFieldIndex();
            Integer idxArt = (Integer)ht.get("RC_CODART");
            Integer idxV1 = (Integer)ht.get("RC_CODVAR1");
            Integer idxV2 = (Integer)ht.get("RC_CODVAR2");
            Integer idxV3 = (Integer)ht.get("RC_CODVAR3");
            Integer idxV4 = (Integer)ht.get("RC_CODVAR4");
            Integer idxQta = (Integer)ht.get("RC_QTA");
            Integer idxLotto = (Integer)ht.get("RC_CODLOTTO");

            for (int z=0; z < body.size(); z++) {
                
                Object[] data = (Object[])body.get(z);
                String codArt = DaoString.getNotNullString(data[idxArt]).trim();
                String codV1 = DaoString.getNotNullString(data[idxV1]).trim();
                String codV2 = DaoString.getNotNullString(data[idxV2]).trim();
                String codV3 = DaoString.getNotNullString(data[idxV3]).trim();
                String codV4 = DaoString.getNotNullString(data[idxV4]).trim();
                String codLotto = DaoString.getNotNullString(data[idxLotto]).trim();
                
                // Rows with a blank article code produce no line and do not count toward nRiga.
                if (!codArt.equals("")) {
                    
                    nRiga++;

                    //LEGGI I DATI DELL'ARTICOLO
                    DaoQuery dqArt = new DaoQuery(conn, "SELECT * FROM ART_ANAG A WHERE AR_FILTER=? AND AR_CODICE=? ");
                    // The full ART_ANAG row supplies the line's description, unit, VAT code,
                    // variant structure, lot type, mono code and counterpart id.
                    dqArt.addParameter(1, ditta);
                    dqArt.addParameter(2, codArt, Types.VARCHAR);
                    Hashtable<String, Object> rowArt = dqArt.getRowHasHashtable();
                    dqArt.close();
                    
                    //GESTIONE LOTTI CONSIDERATA
                    String tipoLotto = DaoString.getNotNullString(rowArt.get("AR_CODLOTTO")).trim();
                    String sqlSaldi = "";
                    
                    // Articles without a lot type are compared with ART_SALDI. Lot articles are
                    // compared with SALDI_LOTTO for the row's lot code. Both queries filter by
                    // setup filter, the count's depot and the article.
                    if (tipoLotto.equals("")) {
                        sqlSaldi = "SELECT AS_ESISTATT ESIST FROM ART_SALDI WHERE AS_FILTER = [PAR:DITTA] AND AS_CODDEP = [PAR:CODDEP] AND AS_CODART = [PAR:CODART] ";
                        
                        if (!codV1.equals("")) {
                            sqlSaldi = sqlSaldi + " AND AS_CODVAR1=[PAR:VAR1]";
                        }

                        if (!codV1.equals("")) {
                            sqlSaldi = sqlSaldi + " AND AS_CODVAR2=[PAR:VAR2]";
                        }

                        if (!codV1.equals("")) {
                            sqlSaldi = sqlSaldi + " AND AS_CODVAR3=[PAR:VAR3]";
                        }

                        if (!codV1.equals("")) {
                            sqlSaldi = sqlSaldi + " AND AS_CODVAR4=[PAR:VAR4]";
                        }
                    } else {
                        //ARTICOLO A LOTTO
                        sqlSaldi = "SELECT SL_ESISTATT ESIST FROM SALDI_LOTTO WHERE SL_FILTER = [PAR:DITTA] AND SL_CODDEP = [PAR:CODDEP] AND SL_CODART = [PAR:CODART] AND SL_CODLOTTO = [PAR:CODLOTTO] ";
                        
                        if (!codV1.equals("")) {
                            sqlSaldi = sqlSaldi + " AND SL_CODVAR1=[PAR:VAR1]";
                        }

                        if (!codV1.equals("")) {
                            sqlSaldi = sqlSaldi + " AND SL_CODVAR2=[PAR:VAR2]";
                        }

                        if (!codV1.equals("")) {
                            sqlSaldi = sqlSaldi + " AND SL_CODVAR3=[PAR:VAR3]";
                        }

                        if (!codV1.equals("")) {
                            sqlSaldi = sqlSaldi + " AND SL_CODVAR4=[PAR:VAR4]";
                        }
                        
                    }

                    DaoQuery dqSaldi = new DaoQuery(conn, sqlSaldi);
                    // The [PAR:...] placeholders are bound by name. All eight values are supplied
                    // even when the assembled SQL does not use some of them.
                    dqSaldi.addParameter("DITTA", ditta, Types.VARCHAR);
                    dqSaldi.addParameter("CODDEP", DaoString.getNotNullString(txtCodDep.getValue()), Types.VARCHAR);
                    dqSaldi.addParameter("CODART", codArt, Types.VARCHAR);
                    dqSaldi.addParameter("VAR1", codV1, Types.VARCHAR);
                    dqSaldi.addParameter("VAR2", codV2, Types.VARCHAR);
                    dqSaldi.addParameter("VAR3", codV3, Types.VARCHAR);
                    dqSaldi.addParameter("VAR4", codV4, Types.VARCHAR);
                    dqSaldi.addParameter("CODLOTTO", codLotto, Types.VARCHAR);
                    Hashtable<String, Object> rowSaldi =  dqSaldi.getRowHasHashtable();
                    dqSaldi.close();
                    
                    BigDecimal qtaRilev = (BigDecimal)DaoNumeric.getNotNullNumber(data[idxQta], 3);
                    
                    BigDecimal qtaSaldi;
                    
                    if (rowSaldi != null) {
                        // Without a balance row the book stock is 0, so a counted 5 with no
                        // balance becomes a loading line of 5.
                        qtaSaldi = (BigDecimal)DaoNumeric.getNotNullNumber(rowSaldi.get("ESIST"), 3);
                    } else {
                        qtaSaldi = new BigDecimal(0);
                    }
                    // qtaDiff is counted minus book quantity. For example, 12 counted against 10
                    // in stock gives +2, and 7 against 10 gives −3.
                    BigDecimal qtaDiff = qtaRilev.subtract(qtaSaldi);
                    
                    //DETERMINA L'ARTICOLO DA PROCESSARE
                    boolean processArt = false;
                    
                    // compareTo is 1 or −1 here. With 12 against 10 only the loading pass keeps
                    // the row; with 7 against 10 only the unloading pass does. Equal quantities
                    // give 0 and produce a line in neither document.
                    if (carichi && qtaRilev.compareTo(qtaSaldi) == 1){
                        processArt = true;
                    }

                    if (!carichi && qtaRilev.compareTo(qtaSaldi) == -1){
                        processArt = true;
                    }
                    
                    //ABS(QTA)
                    Double qta = new Double(Math.abs(qtaDiff.doubleValue()));
                    
                    // The line quantity is the absolute difference, so 12 against 10 loads 2 and 7
                    // against 10 unloads 3. Prices, discounts and amounts are all zero, because
                    // these lines only adjust stock.
                    if (processArt) {
                    
                        nArtElaborati++;
                        
                        Double prezzo = new Double(0);
                        Double importo = new Double(0);
                        
                        //RIGA CORPO
                        Hashtable<String, Object> rowCorpo = new Hashtable<>();
                        rowCorpo.put("DCCO_CODART", codArt);
                        rowCorpo.put("DCCO_DESCR", DaoString.getNotNullString(rowArt.get("AR_DESCR")));
                        rowCorpo.put("DCCO_UM", DaoString.getNotNullString(rowArt.get("AR_UM")));
                        rowCorpo.put("DCCO_QTA", qta);
                        rowCorpo.put("DCCO_UM_UMB", DaoString.getNotNullString(rowArt.get("AR_UM")));
                        rowCorpo.put("DCCO_QTA_UMB", qta);
                        rowCorpo.put("DCCO_CODSTRUVAR", DaoString.getNotNullString(rowArt.get("AR_CODVAR")));
                        rowCorpo.put("DCCO_CODVAR1", codV1);    
                        rowCorpo.put("DCCO_CODVAR2", codV2);
                        rowCorpo.put("DCCO_CODVAR3", codV3);
                        rowCorpo.put("DCCO_CODVAR4", codV4);
                        rowCorpo.put("DCCO_PRZ_LORDO", prezzo);        
                        rowCorpo.put("DCCO_PRZ_LORDOV", prezzo); 
                        rowCorpo.put("DCCO_PRZMANUALE", "N");
                        rowCorpo.put("DCCO_SC1", new Double(0));
                        rowCorpo.put("DCCO_SC2", new Double(0));
                        rowCorpo.put("DCCO_SC3", new Double(0));
                        rowCorpo.put("DCCO_SC4", new Double(0));
                        rowCorpo.put("DCCO_SC5", new Double(0));
                        rowCorpo.put("DCCO_SCONTOMANUALE", "N");
                        rowCorpo.put("DCCO_PRZ_NETTO", prezzo);
                        rowCorpo.put("DCCO_PRZ_NETTOV", prezzo);
                        rowCorpo.put("DCCO_IMPORTO", importo);
                        rowCorpo.put("DCCO_IMPORTOV", importo);
                        rowCorpo.put("DCCO_IMPORTOFISC", importo);
                        rowCorpo.put("DCCO_IMPORTOFISCV", importo);
                        rowCorpo.put("DCCO_PRZNETTOFISC", prezzo);
                        rowCorpo.put("DCCO_PRZNETTOFISCV", prezzo);
                        //CODICE IVA - CODICE IVA CLIENTE
                        if (DaoString.getNotNullString(docMag.getCampoTestata("DC_CODESEIVA")).equals("")) {
                            // The VAT code is the article's own, unless the document header
                            // carries an exemption code in DC_CODESEIVA.
                            rowCorpo.put("DCCO_CODIVA", DaoString.getNotNullString(rowArt.get("AR_CODIVA")));
                        } else {
                            rowCorpo.put("DCCO_CODIVA", docMag.getCampoTestata("DC_CODESEIVA"));
                        }
                        rowCorpo.put("DCCO_CODMONO", DaoString.getNotNullString(rowArt.get("AR_CODMONO")));
                        // The ledger account comes from UtDocUtil, using the header counterparty
                        // and the article's AR_IDCONTR (0 when null).
                        rowCorpo.put("DCCO_CONTO", UtDocUtil.calcolaContropartitaVendita(conn, ditta,                     
                                DaoString.getNotNullString(docMag.getCampoTestata("DC_CODCONTROP")), 
                                (Integer) DaoNumeric.getNotNullNumber(rowArt.get("AR_IDCONTR"), 0)));
                        rowCorpo.put("DCCO_CODLIST", DaoString.getNotNullString(docMag.getCampoTestata("DC_CODLIST")));
                        rowCorpo.put("DCCO_CODSCON", DaoString.getNotNullString(docMag.getCampoTestata("DC_CODSCON")));
                        rowCorpo.put("DCCO_NOTESTAMPA", "");
                        rowCorpo.put("DCCO_NOTEINTERNE", "");
                        rowCorpo.put("DCCO_OMAGGIO", "N");
                        rowCorpo.put("DCCO_CODCAUMAG", DaoString.getNotNullString(docMag.getCampoTestata("DC_CODCAUMAG")));
                        rowCorpo.put("DCCO_CODDEP", DaoString.getNotNullString(docMag.getCampoTestata("DC_CODDEP1")));
                        rowCorpo.put("DCCO_CODDEPCOL", DaoString.getNotNullString(docMag.getCampoTestata("DC_CODDEP2")));
                        rowCorpo.put("DCCO_MUOVIMAG", "S");
                        rowCorpo.put("DCCO_RIF", "");
                        // Each line gets an 18-character alphanumeric uid from
                        // DaoString.getAlfaNumUid.
                        rowCorpo.put("DCCO_UID_RIGA",DaoString.getAlfaNumUid(18));   //univoco 18 caratteri
                        rowCorpo.put("DCCO_DATDOC", dtDoc);
                        rowCorpo.put("DCCO_SCORPIVA", "N");
                        
                        // Lot fields are set only when the article has a lot type and the row has
                        // a lot code. Such a line is marked as having its lot already created.
                        if (!tipoLotto.equals("") && !codLotto.equals("")) {
                            rowCorpo.put("DCCO_CODLOTTO", codLotto);
                            rowCorpo.put("DCCO_TIPOLOTTO", tipoLotto);
                            rowCorpo.put("DCCO_LOTTOCREATO", "S");
                        } 
                        
                        //AGGIUNGI RIGA
                        docMag.rowAddCorpo(rowCorpo);
                        corpo.add(rowCorpo);
                        
                    }   //FINE IF processArt
                    
                }       //FINE IF !codArt.equals("")
                
            }           //FINE FOR CICLO RIGHE DOCUMENTO
            
            
            //SE NON CI SONO RIGHE, CONCLUDE!
            if (nArtElaborati <= 0) {
                // With nothing to load or unload, the method returns success without saving a
                // document or advancing the counter. An empty pass therefore does not make the
                // caller roll back the other document.
                return true;
            }
            
            
            //PIEDE TESTA PIEDE
            Hashtable<String, Object> testaPiede = new Hashtable<>();
            // BaPrCalcDoc works from header values read back from docMag, the collected lines and
            // an empty expense list. Monophase handling follows DC_SCORPMONOF, which is N here.
            testaPiede.put("DC_CAMBIO", docMag.getCampoTestata("DC_CAMBIO"));
            testaPiede.put("DC_VALUTA", docMag.getCampoTestata("DC_VALUTA"));
            testaPiede.put("DC_SCONTOPAG", docMag.getCampoTestata("DC_SCONTOPAG"));
            testaPiede.put("DC_ACCONTO",docMag.getCampoTestata("DC_ACCONTO"));
            testaPiede.put("DC_ACCONTOV",docMag.getCampoTestata("DC_ACCONTOV"));
            testaPiede.put("DC_SCORPOROIVA",docMag.getCampoTestata("DC_SCORPOROIVA"));
            calcDoc.setTestaPiede(testaPiede);

            calcDoc.setCorpo(corpo);
            calcDoc.setSpese(spese);
            calcDoc.setUsaMonofase(docMag.getCampoTestata("DC_SCORPMONOF").equals("S"));

            
            //CALCOLA
            if (calcDoc.calcola()) {

                //leggo i totali
                Vector<FieldValue> tot = new Vector<>();

                // When calcola succeeds, each total is stored twice, from the true and false forms
                // of its getter, matching the plain and V columns. If calcola fails, the document
                // is still saved, but without totals or VAT breakdown.
                tot.add(new FieldValue("DCTT_TOTMERCE", Types.DOUBLE, new Double(calcDoc.getTotMerce(true))));
                tot.add(new FieldValue("DCTT_TOTMERCEV", Types.DOUBLE, new Double(calcDoc.getTotMerce(false))));
                tot.add(new FieldValue("DCTT_TOTSPESE", Types.DOUBLE, new Double(calcDoc.getTotSpese(true))));
                tot.add(new FieldValue("DCTT_TOTSPESEV", Types.DOUBLE, new Double(calcDoc.getTotSpese(false))));
                tot.add(new FieldValue("DCTT_TOTIMP", Types.DOUBLE, new Double(calcDoc.getTotImponibile(true))));
                tot.add(new FieldValue("DCTT_TOTIMPV", Types.DOUBLE, new Double(calcDoc.getTotImponibile(false))));
                tot.add(new FieldValue("DCTT_TOTIVA", Types.DOUBLE, new Double(calcDoc.getTotIva(true))));
                tot.add(new FieldValue("DCTT_TOTIVAV", Types.DOUBLE, new Double(calcDoc.getTotIva(false))));                

                tot.add(new FieldValue("DCTT_SCONTO", Types.DOUBLE, new Double(calcDoc.getTotSconto(true))));
                tot.add(new FieldValue("DCTT_SCONTOV", Types.DOUBLE, new Double(calcDoc.getTotSconto(false))));
                tot.add(new FieldValue("DCTT_TOTDOC", Types.DOUBLE, new Double(calcDoc.getTotDocumento(true))));
                tot.add(new FieldValue("DCTT_TOTDOCV", Types.DOUBLE, new Double(calcDoc.getTotDocumento(false))));
                tot.add(new FieldValue("DCTT_ACCONTI", Types.DOUBLE, new Double(calcDoc.getAcconto(true))));
                tot.add(new FieldValue("DCTT_ACCONTIV", Types.DOUBLE, new Double(calcDoc.getAcconto(false))));
                tot.add(new FieldValue("DCTT_TOTPAG", Types.DOUBLE, new Double(calcDoc.getTotAPagare(true))));        
                tot.add(new FieldValue("DCTT_TOTPAGV", Types.DOUBLE, new Double(calcDoc.getTotAPagare(false))));        
                tot.add(new FieldValue("DCTT_TOTOMAGGI", Types.DOUBLE, new Double(calcDoc.getTotOmaggi(true))));
                tot.add(new FieldValue("DCTT_TOTOMAGGIV", Types.DOUBLE, new Double(calcDoc.getTotOmaggi(false))));
                tot.add(new FieldValue("DCTT_IVAOMAGGI", Types.DOUBLE, new Double(calcDoc.getIvaOmaggi(true))));
                tot.add(new FieldValue("DCTT_IVAOMAGGIV", Types.DOUBLE, new Double(calcDoc.getIvaOmaggi(false))));

                //aggiungo i totali al documento
                docMag.setTotali(tot);

                //ripartizione iva
                Hashtable impon = calcDoc.getImponibiliImposta();
                Hashtable imponV = calcDoc.getImponibiliImpostaV();

                // impon and imponV are keyed by VAT code. In both maps index 0 is the taxable
                // amount and index 1 the VAT, and each code becomes one DCIM row.
                Iterator it1 = impon.keySet().iterator();
                while (it1.hasNext()) {

                    String codIva = (String)it1.next();                    
                    Double[] riga = (Double[])impon.get(codIva);
                    Double[] rigaV = (Double[])imponV.get(codIva);

                    Hashtable<String, Object> rigaImp = new Hashtable<>();
                    rigaImp.put("DCIM_CODIVA", codIva);
                    rigaImp.put("DCIM_IMPON", riga[0]);
                    rigaImp.put("DCIM_IVA", riga[1]);
                    rigaImp.put("DCIM_IMPONV", rigaV[0]);
                    rigaImp.put("DCIM_IVAV", rigaV[1]);

                    //aggiungi riga
                    docMag.rowAddImponibili(rigaImp);

                }
            }


            //SALVA IL DOCUMENTO
            if (!docMag.docSave(3)) {
                // A failed docSave names the loading or unloading document and returns false, so
                // the caller rolls back.
                JOptionPane.showMessageDialog(mn, 
                        DaoSingletonObjectProvider.getLangUtil().getRes("Documento di", new String[0]) + " " + 
                        (carichi ? 
                        DaoSingletonObjectProvider.getLangUtil().getRes("carico", new String[0]) : 
                        DaoSingletonObjectProvider.getLangUtil().getRes("scarico", new String[0])) + " " + 
                        DaoSingletonObjectProvider.getLangUtil().getRes("non salvato", new String[0]) + "!", 
                        DaoSingletonObjectProvider.getLangUtil().getRes("Errore", new String[0]), 
                        JOptionPane.ERROR_MESSAGE);
                result = false;
            } else {

                //incrementa il contatore
                dc.setCounter(dc.getCounter() + 1);

            }
            
            return result;
            
        } catch (Exception ex) {
            // Any exception is shown with its message and returned as false, so the caller rolls
            // back.
            JOptionPane.showMessageDialog(daoAnagrafica1.getMainFrame(), ex.getMessage() + " " + 
                    DaoSingletonObjectProvider.getLangUtil().getRes("Documento non salvato", new String[0]) + "!", 
                    DaoSingletonObjectProvider.getLangUtil().getRes("Errore", new String[0]), 
                    JOptionPane.ERROR_MESSAGE);
            
            return false;
        }
    
    }
    
    
    /**
     * Decodifica il codice valuta alla data del documento
     * @param d data del documento
     * @return codice valuta
     */
    private Integer setupValuta(Date d) {
        
        // BaEnValuta.getByDate picks the currency for the given date, using the setup filter from
        // DaoSingletonObjectProvider.
        Integer val = BaEnValuta.getByDate(daoAnagrafica1.getConnection(), d, DaoSingletonObjectProvider.getSetupFilter());

        return val;
    }
    
    private void print()
    {
        // Prints the RILEVAZIONI report for the loaded count, passing the setup filter and the
        // count code as query parameters. Without a loaded record it only warns.
        if (daoAnagrafica1.isRecordLoaded())
        {
            String cod = DaoString.getNotNullString(txtCodice.getValue());
            Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();

            UtReport rep = new UtReport(daoAnagrafica1, "RILEVAZIONI", mn.getSetupFilter(), mn.getUsername());
            rep.addQueryParameter(new DaoFilterParam("SYS_FILTER", mn.getSetupFilter(), Types.VARCHAR));
            rep.addQueryParameter(new DaoFilterParam("CODICE", cod, Types.VARCHAR));
            rep.showPrintDialog();
        }
        else
        {
            JOptionPane.showMessageDialog(DaoSingletonObjectProvider.getJMainFrame(), "Selezionare una rilevazione!", "Attenzione", JOptionPane.WARNING_MESSAGE);
        }

}
    
    /**
     * Aggiunge al corpo le righe del DaoList non ancora presenti
     * @param data 
     */
    private void fillRowsByList(DaoList data) {

        // Merges rows from a DaoList with CODICE and VAR1 to VAR4 columns, and an optional
        // CODLOTTO column, into the body. Rows already present with the same article, variants and
        // lot are skipped. New rows get quantity 0, lot-created flag N and the lot type read from
        // the article.
        if (data.size()>0) {
            
            int idx_art = data.getColumnIndex("CODICE");
            int idx_v1 = data.getColumnIndex("VAR1");
            int idx_v2 = data.getColumnIndex("VAR2");
            int idx_v3 = data.getColumnIndex("VAR3");
            int idx_v4 = data.getColumnIndex("VAR4");
            // getColumnIndex gives −1 when the list has no CODLOTTO column, as the check below
            // shows. Every row of such a list is then treated as having no lot.
            int idx_lotto = data.getColumnIndex("CODLOTTO");
            
            // The body is copied once before the loop. The duplicate check therefore compares
            // against the rows present before this call.
            Vector bodyData = (Vector) cldCorpo.getBodyData().clone();

            for (int k = 0; k < data.size(); k++) {

                //controlla se ho già la riga nel corpo
                String codArt = DaoString.getNotNullString(data.getValue(k, idx_art));
                String codV1 = DaoString.getNotNullString(data.getValue(k, idx_v1));
                String codV2 = DaoString.getNotNullString(data.getValue(k, idx_v2));
                String codV3 = DaoString.getNotNullString(data.getValue(k, idx_v3));
                String codV4 = DaoString.getNotNullString(data.getValue(k, idx_v4));
                String codLotto = "";
                if (idx_lotto != -1) {
                    codLotto = DaoString.getNotNullString(data.getValue(k, idx_lotto)).trim();
                }

                boolean found = false;

                //è già presente nel cld - salta
                Hashtable ht = cldCorpo.getFieldIndex();
                Integer idxArt = (Integer)ht.get("RC_CODART");
                Integer idxV1 = (Integer)ht.get("RC_CODVAR1");
                Integer idxV2 = (Integer)ht.get("RC_CODVAR2");
                Integer idxV3 = (Integer)ht.get("RC_CODVAR3");
                Integer idxV4 = (Integer)ht.get("RC_CODVAR4");
                Integer idxCodLotto = (Integer)ht.get("RC_CODLOTTO");
                Integer idxTipoLotto = (Integer)ht.get("RC_TIPOLOTTO");
                
                for (Iterator it = bodyData.iterator(); it.hasNext(); ) {
                    
                    Object[] row = (Object[]) it.next();
                    if (row ==null) {
                        continue;
                    }
                    
                    String rowArt = DaoString.getNotNullString(row[idxArt]);
                    String rowV1 = DaoString.getNotNullString(row[idxV1]);
                    String rowV2 = DaoString.getNotNullString(row[idxV2]);
                    String rowV3 = DaoString.getNotNullString(row[idxV3]);
                    String rowV4 = DaoString.getNotNullString(row[idxV4]);
                    String rowCodLotto = DaoString.getNotNullString(row[idxCodLotto]);

                    // The match key joins the six codes with '|', for example 'ART X|||||LOT1'. A
                    // list row ART X with LOT1 is skipped when the body already has it, while ART
                    // X with LOT2 is added.
                    if ((codArt+"|"+codV1+"|"+codV2+"|"+codV3+"|"+codV4+"|"+codLotto).equals(
                            rowArt+"|"+rowV1+"|"+rowV2+"|"+rowV3+"|"+rowV4+"|"+rowCodLotto)) {
                        found = true;
                        break;
                    }
                }
                
                //Prendi il tipo lotto da codice articolo
                if (!found) {

                    String codTipoLotto  = "";

                    //LEGGE IL TIPO LOTTO DELL'ARTICOLO
                    MaEnArticolo enArt = new MaEnArticolo(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), codArt);
                    // The lot type comes from the article record. It stays empty when the article
                    // does not exist.
                    if (enArt.Exists()) {
                        codTipoLotto = (String)enArt.GetField("AR_CODLOTTO", "");
                    }

                    
                    Hashtable<String, Object> htRow = new Hashtable<>();
                    htRow.put("RC_CODART", codArt);
                    htRow.put("RC_CODVAR1", codV1);
                    htRow.put("RC_CODVAR2", codV2);
                    htRow.put("RC_CODVAR3", codV3);
                    htRow.put("RC_CODVAR4", codV4);
                    htRow.put("RC_QTA", new BigDecimal(0));        
                    htRow.put("RC_TIPOLOTTO", codTipoLotto);
                    htRow.put("RC_LOTTOCREATO", "N");
                    // RC_CODLOTTO is put only for a non-empty lot code, so a row without a lot has
                    // no lot entry in htRow.
                    if (!codLotto.equals("")) {
                        htRow.put("RC_CODLOTTO", codLotto);
                    }
                    //INSERISCI RIGA
                    cldCorpo.rowAdd(htRow);
                }
            }
            
        }
    }

    private void caricaCsv() {

        // CSV import is allowed only in modes 3 and 2, which the message calls loading and
        // variation. The chosen file is read twice inside a SwingWorker: once to count rows for
        // the progress bar, then again to import them.
        if (daoAnagrafica1.getModo() == 3 || daoAnagrafica1.getModo() == 2) {
            //APRI FILE SELECTOR
            final JFileChooser jFileChooser1 = new JFileChooser();
            jFileChooser1.setDialogTitle(DaoSingletonObjectProvider.getLangUtil().getRes("Carica righe da file", new String[0]));

            //DIRECTORY PREDEFINITA
            jFileChooser1.setCurrentDirectory(null);

            DaoFileFilterCsv csv = new DaoFileFilterCsv();
            jFileChooser1.addChoosableFileFilter(csv);
            jFileChooser1.addChoosableFileFilter(new DaoFileFilterText());
            // The CSV filter is preselected, and a text filter is offered as well.
            jFileChooser1.setFileFilter(csv);

            //CHIUSURA FILESELECTOR
            if (jFileChooser1.showOpenDialog(daoAnagrafica1.getMainFrame()) == JFileChooser.APPROVE_OPTION) {

                final File fil = jFileChooser1.getSelectedFile();
                if (fil.exists()) {

                    //CHIAMATA A SWINGWORKER
                    SwingWorker w = new SwingWorker() {
                        @Override
                        protected Object doInBackground() throws Exception {

                            ICsvListReader listReader = null;

                            int nLine = 0;
                            int nRow = 0;

                            try {

                                // One processor per column. Only the seventh column, the quantity,
                                // is turned into a Double by UtParseDouble; the others stay
                                // strings. A value that does not parse raises
                                // SuperCsvCellProcessorException, which stops the import and
                                // reports the row number.
                                final CellProcessor[] processors = new CellProcessor[]{
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    new UtParseDouble(),
                                    null
                                };

                                //CONTA LA MOLE DI LINEE/RIGHE PER LA BARRA DI PROGRESSIONE
                                int nLines = 0;
                                // EXCEL_NORTH_EUROPE_PREFERENCE reads semicolon-separated files,
                                // matching the template. This first pass only counts data rows
                                // after the header, to give the progress bar its maximum.
                                CsvListReader readerCount = new CsvListReader(new FileReader(fil), CsvPreference.EXCEL_NORTH_EUROPE_PREFERENCE);
                                readerCount.getHeader(true);
                                while (readerCount.read() != null) {
                                    nLines++;
                                }

                                //INSERISCI BARRA DI PROGRESSIONE
                                int pr = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Importazione riga ", 0, nLines);

                                //IMPORTA LE RIGHE
                                listReader = new CsvListReader(new FileReader(fil), CsvPreference.EXCEL_NORTH_EUROPE_PREFERENCE);

                                //SALTA L'INTESTAZIONE
                                listReader.getHeader(true);
                                List row;
                                while ((row = listReader.read(processors)) != null) {

                                    // Line and row numbers are kept so the parse-error message can
                                    // name the row.
                                    nLine = listReader.getLineNumber();
                                    nRow = listReader.getRowNumber();

                                    //SEGNALA PROGRESSIONE
                                    DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, nRow);

                                    //INSERISCI IMPORTANDO
                                    int nRowCorpo = cldCorpo.getRowCount();

                                    //CODICE
                                    String codArt = DaoString.getNotNullString(row.get(0));
                                    // An empty CSV column arrives as null, so only non-null
                                    // variant columns are set and decoded below. read(processors)
                                    // expects exactly eight columns per line, as in the template.
                                    String descrizione = (String) row.get(1);
                                    String codVar1 = (String) row.get(2);
                                    String codVar2 = (String) row.get(3);
                                    String codVar3 = (String) row.get(4);
                                    String codVar4 = (String) row.get(5);
                                    Double qta = (Double) row.get(6);
                                    String codLotto = DaoString.getNotNullString(row.get(7));
                                    
                                    
                                    // Lines with an empty article code are skipped, so the row
                                    // counter advances but no body row is added.
                                    if (!codArt.equals("")) {

                                        //INSERISCI RIGA
                                        cldCorpo.rowInsert(nRowCorpo);
                                        
                                        // The line is appended at the end. It is filled through
                                        // the same fields a user types into, so the link handlers
                                        // decode the article, variants and lot. It is then saved
                                        // with the row forced as changed.
                                        txtCorpoCodArt.setValue(codArt);
                                        txtCorpoCodArt.executeLink(true);
                                        
                                        if (codVar1 != null) {
                                            txtCorpoCodVar1.setValue(codVar1);
                                            txtCorpoCodVar1.executeLink();
                                        }
                                        
                                        if (codVar2 != null) {
                                            txtCorpoCodVar2.setValue(codVar2);
                                            txtCorpoCodVar2.executeLink();
                                        }
                                        
                                        if (codVar3 != null) {
                                            txtCorpoCodVar3.setValue(codVar3);
                                            txtCorpoCodVar3.executeLink();
                                        }
                                        
                                        if (codVar4 != null) {
                                            txtCorpoCodVar4.setValue(codVar4);
                                            txtCorpoCodVar4.executeLink();
                                        }
                                        
                                        txtQta.setValue(qta);
                                    
                                        txtCorpoCodLotto.setValue(codLotto);
                                        txtCorpoCodLotto.executeLink();
                                        
                                        //FORZA CAMBIAMENTO RIGA
                                        cldCorpo.setRowChanged(true);
                                        
                                        //SALVA RIGA
                                        if (cldCorpo.rowSave(nRowCorpo, true) == null) {
                                            // A null result from rowSave counts as success. Any
                                            // other result removes the inserted row, so failing
                                            // lines are dropped and the import moves on to the
                                            // next one.
                                            nRowCorpo++;
                                        } else {
                                            cldCorpo.rowDelete(nRowCorpo);
                                        }
                                        
                                        
                                    }
                                    
                                }

                                //ELIMINA BARRA DI PROGRESSIONE
                                DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);

                            } catch (SuperCsvCellProcessorException ex) {

                                // Each failure type ends the import with its own message. Rows
                                // saved before the failure stay in the body.
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + "Riga " + nRow + ". " + ex.getMessage(), 2, false, true);

                            } catch (FileNotFoundException ex) {

                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. File non trovato. " + ex.getMessage(), 2, false, true);

                            } catch (IOException ex) {

                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore durante la lettura del file. " + ex.getMessage(), 2, false, true);

                            } catch (Exception ex) {

                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);

                            } finally {

                                // UtSingletonObjectProvider.removeEnFissi runs whatever the
                                // outcome, before the import reader is closed.
                                UtSingletonObjectProvider.removeEnFissi();

                                if (listReader != null) {
                                    try {
                                        listReader.close();
                                    } catch (IOException ex) {
                                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                                    }
                                }

                            }

                            return null;
                        }

                        @Override
                        protected void done() {
                            // done runs after doInBackground finishes and hides the wait indicator
                            // of daoAnagrafica1.
                            super.done();
                            //STOP ANIMAZIONE
                            daoAnagrafica1.setWaitProcessVisibile(false);
                        }
                    };
                    w.execute();
                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("File non trovato", 2, false, true);
                }
            }
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage(
                    "Operazione non permessa. Eseguibile solo in caricamento o variazione", 1, false, true);
        }
        
    }
    
    private void impostaValoriNuovaRiga() {
        
        // Called for each new body row, so it starts with no lot code and the lot-created flag set
        // to N.
        chkCorpoLottoCreato.setValue("N");
        txtCorpoCodLotto.setValue("");
    }
    
    private ArrayList<String> getListaArticoli() {
        
        // Returns the distinct trimmed article codes in first-seen order. For example, rows A, B,
        // A and a blank row give [A, B, ""]. The list scopes both the balance rebuild and the save
        // checks.
        int nRow = cldCorpo.getRowCount();
        ArrayList<String> listaArt = new ArrayList<>();
        
        for (int z=0; z<nRow; z++) {
            Hashtable<String, Object> riga = cldCorpo.getRow(z);
            String codArt = DaoString.getNotNullString(riga.get("RC_CODART")).trim();
            
            if (!listaArt.contains(codArt)) {
                listaArt.add(codArt);
            }
        }
        
        return listaArt;
        
    }
    
    /**
     * Esegue verifiche pregiudiziali al salvataggio della rilevazione.
     * @param evt 
     */
    private void beforeRecSave(DaoAnagEventBeforeRecSave evt){
        
        // Save checks run only when the body has rows. A single ART_ANAG query fetches, among the
        // body's distinct articles, those with a lot type or a kit id. On the first failing row a
        // message is shown, the save is cancelled and the method returns.
        int nRow = cldCorpo.getRowCount();
        
        //VERIFICA LE RIGHE
        if (nRow > 0) {
            
            //scandisci le righe e vediamo se ci sono anche articoli a kit - NON SI POSSONO GESTIRE RIGHE KIT
            ArrayList<String> listaArt = getListaArticoli();
            // One '?' per distinct article builds the IN list. For example, three articles give
            // 'IN (?,?,?)', bound as parameters 2 to 4 after the setup filter in parameter 1.
            String[] arrPar = new String[listaArt.size()];
            Arrays.fill(arrPar, "?");
            
            DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT AR_CODICE,AR_IDKIT,AR_CODLOTTO FROM ART_ANAG " + 
                    "WHERE AR_FILTER = ? AND AR_CODICE IN (" + StringUtils.join(arrPar, ",") + 
                    ") AND (COALESCE(AR_CODLOTTO,'') <> '' OR COALESCE(AR_IDKIT,'')<>'' )");
            dq.addParameter(1, daoAnagrafica1.getSetupFilter());
            int kk = 2;
            for (String parCodArt : listaArt) {
                dq.addParameter(kk++, parCodArt, Types.VARCHAR);
            }
            DaoList dlArt = dq.getDaoList();
            
            
            

            for (int z=0; z<nRow; z++) {
                Hashtable<String, Object> riga = cldCorpo.getRow(z);

                //Prendi il codice articolo
                String codArt = DaoString.getNotNullString(riga.get("RC_CODART")).trim();
                
                //VERIFICA SE ARTICOLO A KIT - NON SI POSSONO GESTIRE
                int rowDataArt = dlArt.findRow(codArt, "AR_CODICE");
                // findRow returns −1 for articles with neither a lot type nor a kit id, and those
                // rows pass the kit check.
                if (rowDataArt != -1) {
                    if (!DaoString.getNotNullString(dlArt.getValue(rowDataArt, "AR_IDKIT")).trim().equals("")) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Articolo '" + codArt + "' gestito a Kit. " +
                                "Gestione kit non supportata.", 2, false, true);
                        evt.setCancelEvent(true);
                        return;
                    }
                }
            }

            //************************************************************************************************************
            //VERIFICA SE MODULO LOTTI INSTALLATO
            //************************************************************************************************************

            boolean lotti = DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("MAGAV");

            //CODICE SPECIFICO SOLO SE MODULO INSTALLATO
            if (lotti) {
                // Lot checks run only with MAGAV installed. Both the article's lot type in
                // ART_ANAG and the lot type stored on the row require a lot code; the two checks
                // show different messages.
                try {
                    for (int z=0; z<nRow; z++) {
                        Hashtable<String, Object> riga = cldCorpo.getRow(z);

                        //Prendi il codice articolo, tipo lotto, lotto
                        String codArt = DaoString.getNotNullString(riga.get("RC_CODART")).trim();
                        String codTipoLotto = DaoString.getNotNullString(riga.get("RC_TIPOLOTTO")).trim();
                        String codLotto = DaoString.getNotNullString(riga.get("RC_CODLOTTO")).trim();

                        //************************************************************************************************************
                        //CONTROLLO SE IL CODICE LOTTO E' VALORIZZATO
                        //************************************************************************************************************
                        int rowDataArt = dlArt.findRow(codArt, "AR_CODICE");

                        if (rowDataArt != -1) {
                            // The article is lot-managed in its master record, but the row has no
                            // lot code, so the save is cancelled.
                            if (!DaoString.getNotNullString(dlArt.getValue(rowDataArt, "AR_CODLOTTO")).trim().equals("") && codLotto.equals("")) {
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Lotto non impostato su articolo '" + codArt + "'", 2, false, true);
                                evt.setCancelEvent(true);
                                return;
                            }
                        }

                        //************************************************************************************************************
                        //TIPO LOTTO DELLA RIGA
                        //************************************************************************************************************
                        if (!codTipoLotto.equals("")) {

                            //************************************************************************************************************
                            //VERIFICA SE LOTTO NON SPECIFICATO SULLA RIGA
                            //************************************************************************************************************
                            if (codLotto.equals("")) {
                                // The row stores a lot type but no lot code. The save is cancelled
                                // with a message at a different level from the master-record
                                // check.
                                DaoSingletonObjectProvider.getJMainFrame().showMessage("Lotto non specificato su articolo: " + codArt, 1, false, true);
                                evt.setCancelEvent(true);
                                return;
                            }

                            //************************************************************************************************************
                            //VERIFICA SE IL LOTTO HA UN MODO DI CREAZIONE AUTOMATICO, CREA IL LOTTO
                            //************************************************************************************************************
                            boolean lottoCreato = DaoString.getNotNullString(riga.get("RC_LOTTOCREATO")).trim().equals("S");

                            // Rows not yet flagged as created ask MavPrLotti for the article's
                            // creation mode. In mode C, the lot is created with the count date
                            // when MavEnLotti finds no such lot. The row is then flagged S through
                            // setRow, so later saves skip it.
                            if (!lottoCreato) {

                                //VERIFICA TIPO CREAZIONE
                                DatiLotto datiLotto = MavPrLotti.getModoCreazioneLotto(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), 
                                        codArt);

                                if (datiLotto.modoCreazione.equals("C")) {

                                    MavEnLotti enLotti = new MavEnLotti(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), codArt, codLotto);
                                    if (!enLotti.Exists()) {
                                        MavPrLotti.creaLotto(daoAnagrafica1.getConnection(), daoAnagrafica1.getSetupFilter(), codTipoLotto, codArt, codLotto, txtData.getDate());
                                    }

                                    //SEGNALA LOTTO CREATO
                                    riga.put("RC_LOTTOCREATO", "S");
                                    cldCorpo.setRow(z, riga);

                                }
                            }
                        }
                    }
                } catch (Exception ex) {

                    // Any exception while checking or creating lots shows the message and cancels
                    // the save.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                    evt.setCancelEvent(true);
                    return;
                }
            }
        }
    }
    
    /**
     * Carica i lotti dell'articolo corrente o di tutti gli articoli a lotto del corpo
     */
    private void caricaLottiArticoli(boolean soloSelezionato) {

        // With soloSelezionato true, only the lots of the article on the current row are loaded.
        // The current row must have an article code and a lot type; otherwise a message is shown
        // and the method returns.
        if (soloSelezionato) {
            //SOLO ARTICOLO EVIDENZIATO

            if (txtCorpoCodArt.getString().trim().equals("")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun articolo selezionato.", 1, false, true);
                return;
            }

            if (txtCodTipoLotto.getString().trim().equals("")) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Articolo selezionato non a lotto.", 1, false, true);
                return;
            }

            // Returns one row per ANAG_LOTTO lot of the article, ordered by lot, with empty
            // variant columns and the lot in CODLOTTO. The column names match what fillRowsByList
            // reads.
            DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT "
                    + "A.AR_CODICE CODICE, "
                    + "       CAST('' AS VARCHAR(10)) PCODE, "
                    + "       A.AR_DESCR DESCR, "
                    + "       CAST('' AS VARCHAR(10)) VAR1, "
                    + "       CAST('' AS VARCHAR(10)) VAR2, "
                    + "       CAST('' AS VARCHAR(10)) VAR3, "
                    + "       CAST('' AS VARCHAR(10)) VAR4, "
                    + "       A.AR_UM UM, "
                    + "       L.AL_CODLOTTO CODLOTTO "
                    + "FROM ART_ANAG A " + //-- ARTICOLI
                    "  INNER JOIN ANAG_LOTTO L " + //-- elenco lotti
                    "          ON A.AR_FILTER = L.AL_FILTER " + 
                    "         AND A.AR_CODICE = L.AL_CODART "
                    + "WHERE 1 = 1 AND " + //-- condizioni preliminari
                    "  A.AR_FILTER = ? AND " + //-- ditta
                    "  A.AR_CODICE = ? " + //-- condizioni aggiuntive
                    "ORDER BY CODLOTTO");

            dq.addParameter(1, daoAnagrafica1.getSetupFilter());
            dq.addParameter(2, txtCorpoCodArt.getString().trim());

            DaoList dl = dq.getDaoList();

            // An article without lots only shows a message, and the body is left unchanged.
            if (!dl.isEmpty()) {
                fillRowsByList(dl);
            } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun lotto trovato.", 1, false, true);
            }

        } else {

            //TUTTI GLI ARTICOLI NELLE RIGHE CORPO

            //ISTANZIA SOLO GLI ARTICOLI A LOTTO
            ArrayList<String> listaArtLotto = new ArrayList<>();

            // nRow is taken before merging, so rows added here are not scanned again. An article
            // on several rows is queried each time, but fillRowsByList skips lots that are already
            // in the body.
            int nRow = cldCorpo.getRowCount();
            
            for (int z=0; z<nRow; z++) {

                Hashtable<String, Object> riga = cldCorpo.getRow(z);

                if (riga != null) {

                    //Prendi il codice articolo
                    String codArt = DaoString.getNotNullString(riga.get("RC_CODART")).trim();

                    // The lot type here comes from MaEnArticolo for the row's code, not from the
                    // row's own RC_TIPOLOTTO.
                    MaEnArticolo enArt = new MaEnArticolo(codArt);
                    String tipoLotto = enArt.GetFieldString("AR_CODLOTTO").trim();

                    if (tipoLotto.length() > 0) {

                        //INSERISCI L'ARTICOLO NELLA LISTA
                        listaArtLotto.add(codArt);

                        DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), "SELECT "
                                + "A.AR_CODICE CODICE, "
                                + "       CAST('' AS VARCHAR(10)) PCODE, "
                                + "       A.AR_DESCR DESCR, "
                                + "       CAST('' AS VARCHAR(10)) VAR1, "
                                + "       CAST('' AS VARCHAR(10)) VAR2, "
                                + "       CAST('' AS VARCHAR(10)) VAR3, "
                                + "       CAST('' AS VARCHAR(10)) VAR4, "
                                + "       A.AR_UM UM, "
                                + "       L.AL_CODLOTTO CODLOTTO "
                                + "FROM ART_ANAG A " + //-- ARTICOLI
                                "  INNER JOIN ANAG_LOTTO L " + //-- elenco lotti
                                "          ON A.AR_FILTER = L.AL_FILTER " + 
                                "         AND A.AR_CODICE = L.AL_CODART "
                                + "WHERE 1 = 1 AND " + //-- condizioni preliminari
                                "  A.AR_FILTER = ? AND " + //-- ditta
                                "  A.AR_CODICE = ? " + //-- condizioni aggiuntive
                                "ORDER BY CODLOTTO");

                        dq.addParameter(1, daoAnagrafica1.getSetupFilter());
                        dq.addParameter(2, codArt);

                        DaoList dl = dq.getDaoList();

                        if (!dl.isEmpty()) {
                            fillRowsByList(dl);
                        }
                    }
                }
            }
            
            //RESET DELLA RIGA
            nRow = cldCorpo.getRowCount();

            // Walking backwards keeps the indexes of rows still to visit valid while rows are
            // deleted. A lotless row of a lot-managed article is removed; for example, a plain ART
            // X row disappears once ART X/LOT1 and ART X/LOT2 have been added.
            for (int z=nRow-1; z >= 0; z--) {
                Hashtable<String, Object> rigaDel = cldCorpo.getRow(z);

                //Prendi il codice articolo, lotto
                String codArtRiga = DaoString.getNotNullString(rigaDel.get("RC_CODART")).trim();
                String codLotto = DaoString.getNotNullString(rigaDel.get("RC_CODLOTTO")).trim();

                //rimuovi le righe senza lotto degli articoli a lotto
                if (codLotto.length() == 0 && listaArtLotto.contains(codArtRiga)) {
                    cldCorpo.rowDelete(z);
                }
            }
            
            cldCorpo.rowDelete(nRow);
        }
    }

    private void visualizzaGiacenze() {
        
        // Opens the stock window for the current article, with its description. Nothing happens
        // when the article field is empty.
        String codArt = DaoString.getNotNullString(txtCorpoCodArt.getValue());
        
        if (!codArt.equals("")) {
            
            Object obj = DaoLaunchClass.launchGenericWindowClass(null, 
                    daoAnagrafica1.getMainFrame().getDesktopPane(), 
                    "it.dao.atlantis.maga.dialog.MaMkGiacenze");

            // The launched window is cast to MaMkGiacenze so the article code and description can
            // be passed to it.
            MaMkGiacenze giac = (MaMkGiacenze) obj;
            giac.setArticolo(codArt);
            giac.setDescArticolo(lblDescArt.getText());
        }
        
    }
    
    /**
     * Crea il lotto
     */
    private void creaLotto() {
        
        // MavAnLotti opens in create-from-document mode for the current article, with this window
        // as its callback. Its NEW_ART_LOTTO reply fills the lot field.
        MavAnLotti lot = new MavAnLotti();
        lot.setCreaLottoDaDocumenti(txtCorpoCodArt.getString(), this);

        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(lot);
        lot.setVisible(true);
        
    }
    
    
    //RICHIAMATA DA POP-UP SELEZIONE ARTICOLI E DA CREAZIONE LOTTO
    @Override
    public void callBack(Object source, String eventName) {
        // A NEW_ART_LOTTO event from a MavAnLotti sets and decodes the new lot code, then closes
        // that window. Every other event is taken as the article selection panel's reply: its
        // DaoList is merged through fillRowsByList, or a warning is shown when it is empty, and
        // the panel is closed.
        if (eventName !=null && eventName.equals("NEW_ART_LOTTO")) {
            if (source !=null && source instanceof MavAnLotti) {
                
                if (DaoString.getNotNullString(eventName).trim().equals("NEW_ART_LOTTO")) {
                    MavAnLotti tmp = (MavAnLotti)source;
                    txtCorpoCodLotto.setValue(tmp.getCodiceLotto());
                    txtCorpoCodLotto.executeLink();
                    tmp.dispose();
                }
            }
        
        } else {
        
            MaMkSelArt src = (MaMkSelArt)source;

            DaoList data = src.getData();
            
            
            if (data.size()>0) {
                fillRowsByList(data);
            } else {
                JOptionPane.showMessageDialog(daoAnagrafica1.getMainFrame(), 
                        DaoSingletonObjectProvider.getLangUtil().getRes("Articoli non selezionati", new String[0]), 
                        DaoSingletonObjectProvider.getLangUtil().getRes("Attenzione", new String[0]), 
                        JOptionPane.WARNING_MESSAGE);
            }
            src.dispose();
        }
        
    }    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton butGenera;
    private JButton butTemplate;
    private DaoCheckbox chkCorpoLottoCreato;
    /**
     * Mirrors RT_GENERATO. Generation is refused while it reads S.
     */
    private DaoCheckbox chkGenerate;
    /**
     * Body grid and row editor for MAG_RILEV_C. Most handlers read and write rows through it.
     */
    private DaoChild cldCorpo;
    private DaoButton cmdGiacenze;
    private DaoButton cmdSalvaRiga1;
    private JSplitButton cmdSplitLotti;
    /**
     * Header controller for MAG_RILEV_T. It supplies the connection, the setup filter, the form
     * mode and the loaded-record state that the handlers check.
     */
    private DaoAnagrafica daoAnagrafica1;
    private JLabel jLabel1;
    private JLabel jLabel103;
    private JLabel jLabel104;
    private JLabel jLabel105;
    private JLabel jLabel106;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JSplitButton jSplitButton1;
    private DaoLabel lblArtDescr;
    private DaoLabel lblCodIva;
    private DaoLabel lblCodKit;
    /**
     * Receives the article's variant structure code from the article decode. Variant lookups and
     * the variant search run only when it is non-blank.
     */
    private DaoLabel lblCodStruVar;
    private DaoLabel lblCorpoChkDispon;
    private DaoLabel lblCorpoChkGiac;
    private DaoLabel lblCorpoCodDepPref;
    private DaoLabel lblCorpoCodGrp;
    private DaoLabel lblCorpoDescVar1;
    private DaoLabel lblCorpoDescVar2;
    private DaoLabel lblCorpoDescVar3;
    private DaoLabel lblCorpoDescVar4;
    private DaoLabel lblCorpoNomeVar1;
    private DaoLabel lblCorpoNomeVar2;
    private DaoLabel lblCorpoNomeVar3;
    private DaoLabel lblCorpoNomeVar4;
    private DaoLabel lblDescArt;
    private DaoLabel lblDescDeposito;
    private DaoLabel lblDescrTipoRillevaz;
    private DaoLabel lblEliminato;
    /**
     * Receives the article's kit marker from the article decode. When it is non-blank, the article
     * link shows the kit warning.
     */
    private DaoLabel lblGestKit;
    private DaoLabel lblIdControp;
    private JLabel lblLotto;
    private DaoLabel lblNewCodArt;
    private DaoLabel lblNoGestGiac;
    private DaoLabel lblObsoleto;
    private DaoLabel lblUm;
    private DaoLabel lblUmb;
    private JMenuItem mnuCaricaCsv;
    private JMenuItem mnuCaricaLottiArticolo;
    private JMenuItem mnuCaricaPannello;
    private JMenuItem mnuCaricaTuttiLotti;
    private JMenuItem mnuCreaLotto;
    private JPopupMenu mnuLotti;
    private JPopupMenu mnuPopupCarica;
    private JPanel pnlHidden;
    private JPanel pnlPiedeRiga1;
    private JPanel pnlPrincipale;
    private JPanel pnlVarianti;
    private JTabbedPane tabCorpo;
    private DaoEdit txtCodDep;
    /**
     * Holds the row's lot type. It is filled by the article decode and saved as RC_TIPOLOTTO.
     */
    private DaoEdit txtCodTipoLotto;
    private DaoEdit txtCodice;
    private DaoEdit txtCorpoCodArt;
    /**
     * Lot code of the current row. Its visibility, required state and link query change per row.
     */
    private DaoEdit txtCorpoCodLotto;
    private DaoLabel txtCorpoCodMono;
    private DaoEdit txtCorpoCodVar1;
    private DaoEdit txtCorpoCodVar2;
    private DaoEdit txtCorpoCodVar3;
    private DaoEdit txtCorpoCodVar4;
    private DaoEdit txtData;
    private DaoEdit txtDescr;
    private DaoEdit txtDtObsol;
    private DaoEdit txtQta;
    private DaoEdit txtTipoRil;
    // End of variables declaration//GEN-END:variables
}

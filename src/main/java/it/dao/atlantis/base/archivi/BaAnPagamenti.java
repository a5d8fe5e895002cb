/*
 * Runs an internal window for maintaining payment terms. Each term is a header row in PAGAMENTI_T
 * with three child grids: due-date installment rows in PAGAMENTI_C, per-currency charges in
 * PAGAMENTI_SPESE, and per-language descriptions handled by BaDaPagamentiLang. The constructor
 * calls initComponents before binding data descriptors and grid columns, because that binding
 * refers to widgets that initComponents creates. Record events from daoAnagrafica1 and daoChild1
 * go to private handlers that preset defaults and warn when the installment percentages do not add
 * up to 100. A menu rebuilds the TIPI_PAGAMENTI table, opens a test window, and writes the loaded
 * payment code onto chosen customers or suppliers in one transaction, with direct SQL going
 * through the connection of daoAnagrafica1.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.base.data.BaDaPagamentiLang;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoEditArea;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoTabbedPane;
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
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.data.DaoQueryDML;
import it.dao.data.DaoTransaction;
import it.dao.data.FieldValue;
import it.dao.data.KeyValue;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoDialog;
import it.dao.util.DaoLaunchClass;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * A JInternalFrame, so it is meant to sit on the main desktop pane. daoAnagrafica1 fills the
 * center of its content pane, and the menu bar is attached to the frame itself rather than to
 * daoAnagrafica1.
 */
public class BaAnPagamenti extends JInternalFrame {

    /**
     * Selector values for attribuisciPagamento. The code tests only for equality with CLIENTI, so
     * any other int, not just FORNITORI, takes the supplier branch of every query and update
     * there.
     */
    public static final int CLIENTI = 0;
    public static final int FORNITORI = 1;

    
    /**
     * Order matters here: every widget used below, such as cmbTipoPagFE, txtNPeriodi or
     * lblDescLingua, is still null until initComponents has run. Only after that are the data
     * descriptors and grid columns attached.
     */
    public BaAnPagamenti() {
        initComponents();

        // The description list and the code list come from VePrXmlFattElettronica12 as two
        // separate arrays. They must stay index-aligned so that the description the user picks
        // stores the matching code in PG_MODO_FE. Both calls pass the same true argument so that
        // the two lists are built the same way.
        cmbTipoPagFE.setListData(VePrXmlFattElettronica12.getDescrizioneTipoPagamento(true));
        cmbTipoPagFE.setListValue(VePrXmlFattElettronica12.getCodiceTipoPagamento(true));
        
        
        // Header descriptor: rows of PAGAMENTI_T keyed by PG_CODICE alone and scoped by PG_FILTER.
        // The same setup filter value is bound to CL_FILTER or FR_FILTER, and matched against
        // PG_FILTER, in the query of attribuisciPagamento.
        DaoData dd = new DaoData();
        dd.setTable("PAGAMENTI_T");
        dd.setPrimaryKeyFld(new String[] {"PG_CODICE"});
        dd.setSetupFilterField("PG_FILTER");
        daoAnagrafica1.setDaoData(dd);

        // Installment rows: the key is the pair PGC_CODICE, PGC_RIGA. addLinkField ties PGC_CODICE
        // to the header's PG_CODICE. PGC_RIGA serves both as the numerator field and as the sort
        // field, so rows are listed in the order of that row number.
        DaoDataChild ddc = new DaoDataChild();
        ddc.setTable("PAGAMENTI_C");
        ddc.setPrimaryKeyFld(new String[] {"PGC_CODICE","PGC_RIGA"});
        ddc.setOrderField(new String[] {"PGC_RIGA"});
        ddc.setNumeratorField("PGC_RIGA");
        ddc.addLinkField("PG_CODICE", "PGC_CODICE");
        ddc.setSetupFilterField("PGC_FILTER");
        
        // Binding the descriptor to daoChild1 makes this grid the one whose body data
        // daoAnagrafica1DaoEventBeforeRecSave later scans for PGC_PERCSCAD.
        daoChild1.setDataChild(ddc);

        // Charge rows: the key is PGS_CODICE plus PGS_CODVAL, so one payment can hold at most one
        // charge row per currency code. There is no numerator field. The currency code entered in
        // txtValuta is the second key part and also the sort order.
        DaoDataChild ddcSp = new DaoDataChild();
        ddcSp.setTable("PAGAMENTI_SPESE");
        ddcSp.setPrimaryKeyFld(new String[] {"PGS_CODICE","PGS_CODVAL"});
        ddcSp.setOrderField(new String[] {"PGS_CODVAL"});
        ddcSp.addLinkField("PG_CODICE", "PGS_CODICE");
        ddcSp.setSetupFilterField("PGS_FILTER");
        
        daoChild2.setDataChild(ddcSp);

        // Each column definition pairs an editing widget with a header, a width, a data type and a
        // decimal count. The order of the addGridColumnDef calls is the left-to-right order of the
        // definitions. N. Periodi is numeric with 0 decimals.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtNPeriodi,"N. Periodi",70,"NUMERIC",0));

        // Both combo columns of the installment grid get setShowComboValue(true). The list shown
        // by the combo therefore also governs how its column is flagged here, with the G/M codes
        // for the interval type.
        DaoChildGridColumnDefinition comboCol = new DaoChildGridColumnDefinition(cmbTipoIntervallo,"Tipo Intervallo",100,"TEXT",0);
        comboCol.setShowComboValue(true);
        daoChild1.addGridColumnDef(comboCol);

        // chkFineMese keeps the S/N values set in initComponents, and the column is declared as
        // TEXT to match. cmbTipoIntervallo1 (PGC_BASEPER) is edited in the row panel but gets no
        // grid column at all.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(chkFineMese,"Fine Mese",70,"TEXT",0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtGGFisso,"GG Fisso",70,"NUMERIC",0));

        // comboCol is reused for the second combo column. The first definition was already handed
        // to daoChild1 before the reassignment, so the reuse does not affect it.
        comboCol = new DaoChildGridColumnDefinition(cmbBaseCalcolo,"Base calcolo",180,"TEXT",0);
        comboCol.setShowComboValue(true);
        daoChild1.addGridColumnDef(comboCol);
        // The 5 decimals here match txtPercScad.setNumDecimal(5) in initComponents. For example,
        // 33.33333 shows in full both in the grid and in the edit field.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtPercScad,"%",70,"NUMERIC",5));

        // lblDescValuta is not typed by the user: txtValuta fills it through the VALUTE_DEC link
        // query. Its grid column therefore shows the currency description next to the numeric
        // code.
        daoChild2.addGridColumnDef(new DaoChildGridColumnDefinition(txtValuta,"Valuta",80,"NUMERIC",0));
        daoChild2.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescValuta,"Descrizione valuta",250,"TEXT",0));
        daoChild2.addGridColumnDef(new DaoChildGridColumnDefinition(txtImporto,"Importo",100,"AMOUNT",0));

        // The language grid takes its data descriptor from BaDaPagamentiLang instead of an inline
        // DaoDataChild. Only the label and the description are grid columns; txtCodLingua is
        // edited in the row panel alone.
        cldDescLingua.setDataChild(new BaDaPagamentiLang());
        cldDescLingua.addGridColumnDef(new DaoChildGridColumnDefinition(lblDescLingua,"Desc.lingua",120,"TEXT",0));
        cldDescLingua.addGridColumnDef(new DaoChildGridColumnDefinition(txtDescrLingua,"Descrizione lingua",400,"TEXT",0));

    }

    /**
     * Creates every widget first and configures them afterwards. The listeners and the
     * GroupLayouts refer to fields that must already hold objects when they are wired. The method
     * ends by giving the frame its starting bounds of 788 by 581 pixels.
     */
    private void initComponents() {

        daoAnagrafica1 = new DaoAnagrafica();
        daoEdit1 = new DaoEdit();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        daoEdit2 = new DaoEdit();
        jLabel3 = new javax.swing.JLabel();
        daoCombobox1 = new DaoCombobox();
        jLabel4 = new javax.swing.JLabel();
        daoEdit3 = new DaoEdit();
        jLabel5 = new javax.swing.JLabel();
        daoEdit4 = new DaoEdit();
        daoLabel1 = new DaoLabel();
        daoTabbedPane1 = new DaoTabbedPane();
        daoChild1 = new DaoChild();
        jLabel7 = new javax.swing.JLabel();
        txtNPeriodi = new DaoEdit();
        jLabel8 = new javax.swing.JLabel();
        cmbTipoIntervallo = new DaoCombobox();
        chkFineMese = new DaoCheckbox();
        jLabel9 = new javax.swing.JLabel();
        txtGGFisso = new DaoEdit();
        jLabel10 = new javax.swing.JLabel();
        cmbBaseCalcolo = new DaoCombobox();
        jLabel11 = new javax.swing.JLabel();
        txtPercScad = new DaoEdit();
        jLabel12 = new javax.swing.JLabel();
        cmbTipoIntervallo1 = new DaoCombobox();
        cmdSalvaRiga8 = new DaoButton();
        daoChild2 = new DaoChild();
        jLabel6 = new javax.swing.JLabel();
        txtValuta = new DaoEdit();
        lblDescValuta = new DaoLabel();
        jLabel13 = new javax.swing.JLabel();
        txtImporto = new DaoEdit();
        cmdSalvaRiga7 = new DaoButton();
        cldDescLingua = new DaoChild();
        txtCodLingua = new DaoEdit();
        jLabel44 = new javax.swing.JLabel();
        jScrollPane4 = new javax.swing.JScrollPane();
        txtDescrLingua = new DaoEditArea();
        cmdSalvaRiga6 = new DaoButton();
        jLabel46 = new javax.swing.JLabel();
        lblDescLingua = new DaoLabel();
        jLabel14 = new javax.swing.JLabel();
        cmbTipoFattEl = new DaoCombobox();
        jLabel15 = new javax.swing.JLabel();
        cmbTipoPagFE = new DaoCombobox();
        jLabel16 = new javax.swing.JLabel();
        cmbTipoPos = new DaoCombobox();
        jMenuBar1 = new javax.swing.JMenuBar();
        mnuPagamenti = new javax.swing.JMenu();
        mnuTipiPag = new javax.swing.JMenuItem();
        mnuTest = new javax.swing.JMenuItem();
        mnuAttribuisci = new javax.swing.JMenu();
        mnuAttribCli = new javax.swing.JMenuItem();
        mnuAttribFor = new javax.swing.JMenuItem();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        daoAnagrafica1.setContainerTitle("Pagamenti");
        // When the anagraphic component switches state, focus goes to daoEdit1 (PG_CODICE) for
        // setFocusFirstInterroga and to daoEdit2 (PG_DESCR) for setFocusFirstVaria.
        daoAnagrafica1.setFocusFirstInterroga(daoEdit1);
        daoAnagrafica1.setFocusFirstVaria(daoEdit2);
        daoAnagrafica1.setHeplId(1194);
        daoAnagrafica1.setIdSearch("PAGAMENTI");
        // Of all the record events, only three reach this class: after-add, before-new-add and
        // before-save. Every other callback in this listener has an empty body.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
                daoAnagrafica1DaoEventAfterRecAdd(evt);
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
            }
            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
                daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
            }
            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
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

        // The payment code is the PG_CODICE key. It is also the value that attribuisciPagamento
        // writes into CL_CODPAG or FR_CODPAG, so it must be filled, and the obligatory flag
        // enforces that.
        daoEdit1.setDataType("TEXT");
        daoEdit1.setDbFieldName("PG_CODICE");
        daoEdit1.setObligatory(true);
        daoEdit1.setObligatoryMessage("Impostare il codice pagamento");

        jLabel1.setText("Codice");

        jLabel2.setText("Descrizione");

        daoEdit2.setDataType("TEXT");
        daoEdit2.setDbFieldName("PG_DESCR");
        daoEdit2.setObligatory(true);
        daoEdit2.setObligatoryMessage("Impostare la descrizione pagamento");

        jLabel3.setText("Tipo");

        // The options of PG_TIPO come from the query id TIPI_PAG_CMB rather than from fixed
        // arrays. The default "RD" set for new records is one of the codes that the mnuTipiPag
        // handler inserts into TIPI_PAGAMENTI.
        daoCombobox1.setDataType("TEXT");
        daoCombobox1.setDbFieldName("PG_TIPO");
        daoCombobox1.setListDataValueQueryId("TIPI_PAG_CMB");
        daoCombobox1.setObligatory(true);

        jLabel4.setText("% sconto");

        // Discount percentage. The NUMERIC_REAL mask accepts decimals, whereas the integer fields
        // of the installment rows use NUMERIC_INT.
        daoEdit3.setDataType("PERCENT");
        daoEdit3.setDbFieldName("PG_SCONTO");
        daoEdit3.setKeyMaskType("NUMERIC_REAL");

        jLabel5.setText("Cod. spesa");

        // Charge code field: the SPESE search picks a code, and the SPESE_DEC link query writes
        // its description into daoLabel1, which sits beside it in the layout.
        daoEdit4.setDataType("TEXT");
        daoEdit4.setDbFieldName("PG_CODSPESA");
        daoEdit4.setIdSearch("SPESE");
        daoEdit4.setLinkComponent(new javax.swing.JComponent[] {daoLabel1});
        daoEdit4.setLinkQueryId("SPESE_DEC");

        daoTabbedPane1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));

        // The first and last row widgets tell daoChild1 which span of its panel is the row editor.
        // That span runs from the period count to the percentage and includes the widgets between
        // them.
        daoChild1.setDividerLocation(120);
        daoChild1.setFirstComponentRow(txtNPeriodi);
        daoChild1.setLastComponentRow(txtPercScad);
        // Only the new-row event is forwarded. It presets the interval type and the calculation
        // base each time a blank installment row is opened for editing.
        daoChild1.addDaoListener(new DaoChildEventListener() {
            public void daoAfterRowDelete(DaoChildEventAfterRowDelete evt) {
            }
            public void daoAfterRowLoad(DaoChildEventAfterRowLoad evt) {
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
                daoChild1DaoNewRowEdit(evt);
            }
        });

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel7.setText("Num. Periodi");

        txtNPeriodi.setColumns(6);
        txtNPeriodi.setDataType("NUMERIC");
        txtNPeriodi.setDbFieldName("PGC_NPERIODI");
        txtNPeriodi.setKeyMaskType("NUMERIC_INT");

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel8.setText("Tipo intervallo");

        // Descriptions and stored codes are parallel arrays: "Giorni" stores G and "Mesi" stores
        // M. daoChild1DaoNewRowEdit relies on the code "M" being present here.
        cmbTipoIntervallo.setDataType("TEXT");
        cmbTipoIntervallo.setDbFieldName("PGC_TIPOPER");
        cmbTipoIntervallo.setListData(new String[] {"Giorni","Mesi"});
        cmbTipoIntervallo.setListValue(new String[] {"G","M"});
        cmbTipoIntervallo.setObligatory(true);
        cmbTipoIntervallo.setObligatoryMessage("Impostare intervallo");

        // The checkbox stores "S" when ticked and "N" when not, so PGC_FINEMESE always holds one
        // of these two strings rather than a boolean.
        chkFineMese.setDbFieldName("PGC_FINEMESE");
        chkFineMese.setText("Fine mese");
        chkFineMese.setValueSelected(new String("S"));
        chkFineMese.setValueUnselected(new String("N"));

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel9.setText("GG fisso");

        txtGGFisso.setColumns(6);
        txtGGFisso.setDataType("NUMERIC");
        txtGGFisso.setDbFieldName("PGC_GGFISSO");
        txtGGFisso.setKeyMaskType("NUMERIC_INT");

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel10.setText("Base calcolo");

        // The calculation base stores T, I, V or S for the four descriptions in the same order.
        // The new-row default "T" picks "Totale documento".
        cmbBaseCalcolo.setDataType("TEXT");
        cmbBaseCalcolo.setDbFieldName("PGC_BASECALC");
        cmbBaseCalcolo.setListData(new String[] {"Totale documento","Imponibile","Imposta","Spese"});
        cmbBaseCalcolo.setListValue(new String[] {"T","I","V","S"});
        cmbBaseCalcolo.setObligatory(true);
        cmbBaseCalcolo.setObligatoryMessage("Impostare base calcolo");

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel11.setText("% Scadenza");

        // The percentage of each installment, with 5 decimals and required.
        // daoAnagrafica1DaoEventBeforeRecSave adds these values over all rows before the header is
        // saved.
        txtPercScad.setColumns(6);
        txtPercScad.setDataType("NUMERIC");
        txtPercScad.setDbFieldName("PGC_PERCSCAD");
        txtPercScad.setKeyMaskType("NUMERIC_REAL");
        txtPercScad.setNumDecimal(5);
        txtPercScad.setObligatory(true);
        txtPercScad.setObligatoryMessage("Impostare la percentuale scadenza");

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel12.setText("Base data");

        // Despite its name, this combo edits PGC_BASEPER, the date base of a row: "I" stands for
        // the starting date and "P" for the previous due date. It gets no new-row default, so the
        // obligatory check makes the user choose a value.
        cmbTipoIntervallo1.setDataType("TEXT");
        cmbTipoIntervallo1.setDbFieldName("PGC_BASEPER");
        cmbTipoIntervallo1.setListData(new String[] {"Data iniziale","Scad. precedente"});
        cmbTipoIntervallo1.setListValue(new String[] {"I","P"});
        cmbTipoIntervallo1.setObligatory(true);
        cmbTipoIntervallo1.setObligatoryMessage("Impostare base data");

        // The icon has to be on the classpath, because getResource returns null for a missing file
        // and the ImageIcon URL constructor then fails. The same holds for every icon loaded
        // below.
        cmdSalvaRiga8.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdSalvaRiga8.setText("Conferma riga");
        // Confirms the installment row being edited into the grid by calling
        // daoChild1.saveCurrentRow. The other two child tabs each have the same kind of button.
        cmdSalvaRiga8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSalvaRiga8ActionPerformed(evt);
            }
        });

        // The layout uses the org.jdesktop.layout GroupLayout. The numbers in it are only pixel
        // sizes and gaps for placing widgets, and no data logic depends on them.
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel7)
                    .add(jLabel10, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkFineMese, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                    .add(daoChild1Layout.createSequentialGroup()
                        .add(txtNPeriodi, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jLabel8))
                    .add(cmbBaseCalcolo, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE))
                .add(33, 33, 33)
                .add(cmbTipoIntervallo, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE)
                .add(34, 34, 34)
                .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel12)
                    .add(jLabel9)
                    .add(jLabel11))
                .add(12, 12, 12)
                .add(daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(cmdSalvaRiga8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(cmbTipoIntervallo1, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
                    .add(daoChild1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, txtPercScad, GroupLayout.DEFAULT_SIZE, 83, Short.MAX_VALUE)
                        .add(GroupLayout.LEADING, txtGGFisso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(49, Short.MAX_VALUE))
        );
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoChild1Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(daoChild1Layout.createSequentialGroup()
                        .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtNPeriodi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel8)
                            .add(cmbTipoIntervallo, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel12)
                            .add(cmbTipoIntervallo1, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(chkFineMese, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                            .add(txtGGFisso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel9))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoChild1Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(cmbBaseCalcolo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .add(txtPercScad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel11, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)))
                    .add(daoChild1Layout.createSequentialGroup()
                        .add(jLabel7)
                        .add(34, 34, 34)
                        .add(jLabel10)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmdSalvaRiga8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // The tabs are added in the order Impostazioni, Spese, Desc. lingua. Each tab's content is
        // the DaoChild itself, so the child's grid and row editor together form the tab.
        daoTabbedPane1.addTab("Impostazioni", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_hammer_screwdriver.png")), daoChild1);

        // The charge grid sets a divider of 140 instead of the 120 used by the other two child
        // panels. Its row editor spans from the currency field to the amount field.
        daoChild2.setDividerLocation(140);
        daoChild2.setFirstComponentRow(txtValuta);
        daoChild2.setLastComponentRow(txtImporto);

        jLabel6.setText("Valuta");

        // The currency code is an integer looked up through the VALUTE search. VALUTE_DEC fills
        // lblDescValuta. The field is required because PGS_CODVAL is part of the primary key of
        // PAGAMENTI_SPESE.
        txtValuta.setDataType("NUMERIC");
        txtValuta.setDbFieldName("PGS_CODVAL");
        txtValuta.setIdSearch("VALUTE");
        txtValuta.setKeyMaskType("NUMERIC_INT");
        txtValuta.setLinkComponent(new javax.swing.JComponent[] {lblDescValuta});
        txtValuta.setLinkQueryId("VALUTE_DEC");
        txtValuta.setObligatory(true);
        txtValuta.setObligatoryMessage("Impostare il codice valuta");

        jLabel13.setText("Importo");

        // The amount uses the AMOUNT data type, matching the "AMOUNT" type given to its grid
        // column in the constructor.
        txtImporto.setDataType("AMOUNT");
        txtImporto.setDbFieldName("PGS_IMPORTO");
        txtImporto.setKeyMaskType("NUMERIC_REAL");

        cmdSalvaRiga7.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdSalvaRiga7.setText("Conferma riga");
        // Confirms the current charge row through daoChild2.saveCurrentRow.
        cmdSalvaRiga7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSalvaRiga7ActionPerformed(evt);
            }
        });

        GroupLayout daoChild2Layout = new GroupLayout(daoChild2.getContentPane());
        daoChild2.getContentPane().setLayout(daoChild2Layout);
        daoChild2Layout.setHorizontalGroup(
            daoChild2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoChild2Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoChild2Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(cmdSalvaRiga7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoChild2Layout.createSequentialGroup()
                        .add(daoChild2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel13)
                            .add(jLabel6))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoChild2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(daoChild2Layout.createSequentialGroup()
                                .add(txtValuta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(lblDescValuta, GroupLayout.PREFERRED_SIZE, 381, GroupLayout.PREFERRED_SIZE))
                            .add(txtImporto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        daoChild2Layout.setVerticalGroup(
            daoChild2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoChild2Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoChild2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(txtValuta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblDescValuta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoChild2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtImporto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel13))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmdSalvaRiga7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        daoTabbedPane1.addTab("Spese", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_euro.png")), daoChild2);

        // The language child marks txtCodLingua and txtDescrLingua as the first and last row
        // widgets, and its data descriptor is attached in the constructor.
        cldDescLingua.setDividerLocation(120);
        cldDescLingua.setFirstComponentRow(txtCodLingua);
        cldDescLingua.setLastComponentRow(txtDescrLingua);

        // The language code is chosen through the LINGUE search. LINGUE_DEC writes the language
        // name into lblDescLingua, and that label is what the grid shows.
        txtCodLingua.setDataType("TEXT");
        txtCodLingua.setDbFieldName("PL_CODLINGUA");
        txtCodLingua.setIdSearch("LINGUE");
        txtCodLingua.setLinkComponent(new DaoLabel[] {lblDescLingua});
        txtCodLingua.setLinkQueryId("LINGUE_DEC");

        jLabel44.setText("Lingua");

        // This is the only field in the form that turns all-caps off, so the language description
        // keeps the case the user types. It is three rows high.
        txtDescrLingua.setAllCaps(false);
        txtDescrLingua.setColumns(20);
        txtDescrLingua.setDbFieldName("PL_DESCR");
        txtDescrLingua.setRows(3);
        // The text area is shown only through jScrollPane4. The layouts below add the scroll pane,
        // not txtDescrLingua itself, so the area must not be added to any container a second time.
        jScrollPane4.setViewportView(txtDescrLingua);

        cmdSalvaRiga6.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdSalvaRiga6.setText("Conferma riga");
        // Confirms the current language row through cldDescLingua.saveCurrentRow.
        cmdSalvaRiga6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSalvaRiga6ActionPerformed(evt);
            }
        });

        jLabel46.setText("Descrizione");

        GroupLayout cldDescLinguaLayout = new GroupLayout(cldDescLingua.getContentPane());
        cldDescLingua.getContentPane().setLayout(cldDescLinguaLayout);
        cldDescLinguaLayout.setHorizontalGroup(
            cldDescLinguaLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, cldDescLinguaLayout.createSequentialGroup()
                .addContainerGap()
                .add(cldDescLinguaLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(cmdSalvaRiga6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(cldDescLinguaLayout.createSequentialGroup()
                        .add(cldDescLinguaLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel44, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel46))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cldDescLinguaLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(cldDescLinguaLayout.createSequentialGroup()
                                .add(txtCodLingua, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(lblDescLingua, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(jScrollPane4))))
                .addContainerGap())
        );
        cldDescLinguaLayout.setVerticalGroup(
            cldDescLinguaLayout.createParallelGroup(GroupLayout.LEADING)
            .add(cldDescLinguaLayout.createSequentialGroup()
                .addContainerGap()
                .add(cldDescLinguaLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel44)
                    .add(txtCodLingua, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblDescLingua, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cldDescLinguaLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel46)
                    .add(jScrollPane4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cmdSalvaRiga6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        daoTabbedPane1.addTab("Desc. lingua", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/comments.png")), cldDescLingua);

        jLabel14.setText("Tipo (FE)");

        // Parallel arrays: the first entry is the undefined choice, and the other three store
        // TP01, TP02 or TP03 in PG_TIPO_FE. No obligatory flag is set, so the undefined choice can
        // be saved.
        cmbTipoFattEl.setDbFieldName("PG_TIPO_FE");
        cmbTipoFattEl.setListData(new String[] {"-Non definito-","Pag. a rate (TP01)","Pagamento completo (TP02)","Anticipo (TP03)"});
        cmbTipoFattEl.setListValue(new String[] {"","TP01","TP02","TP03"});
        cmbTipoFattEl.setToolTipText("Tipo pagamento per fattura elettronica");

        jLabel15.setText("Modalità (FE)");

        // Only the field name and the tooltip are set here. The list contents of this combo are
        // loaded in the constructor, after initComponents returns.
        cmbTipoPagFE.setDbFieldName("PG_MODO_FE");
        cmbTipoPagFE.setToolTipText("<html>\nModalità pagamento per fattura elettronica.<br>\nSelezionare una modalità per forzare il valore calcolato automaticamente.\n</html>");

        jLabel16.setText("Tipo POS");

        // POS payment type: each description stores one of the short codes CON, POS, ASS, CC or
        // CRE in PG_TIPO_POS, in the same order as the descriptions.
        cmbTipoPos.setDbFieldName("PG_TIPO_POS");
        cmbTipoPos.setListData(new String[] {"-Non definito-","Contanti","Pos/Bancomat","Assegno","Carta credito","A credito"});
        cmbTipoPos.setListValue(new String[] {"","CON","POS","ASS","CC","CRE"});
        cmbTipoPos.setToolTipText("Tipo pagamento per POS (vendite al banco)");

        // The main layout stacks the header fields above the tabbed pane. In the vertical group
        // the tabbed pane is the only element that grows, starting from 314 pixels, when the frame
        // is resized.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, 754, Short.MAX_VALUE)
                    .add(daoAnagrafica1Layout.createSequentialGroup()
                        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING, false)
                                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel2, GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)
                                .add(jLabel5, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(jLabel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(jLabel16, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(daoEdit2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(daoAnagrafica1Layout.createSequentialGroup()
                                .add(daoEdit4, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(daoAnagrafica1Layout.createSequentialGroup()
                                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(cmbTipoPos, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE)
                                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                    .add(daoAnagrafica1Layout.createSequentialGroup()
                                        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                                            .add(GroupLayout.LEADING, daoAnagrafica1Layout.createSequentialGroup()
                                                .add(cmbTipoFattEl, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jLabel15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                            .add(GroupLayout.LEADING, daoAnagrafica1Layout.createSequentialGroup()
                                                .add(daoCombobox1, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jLabel4, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)))
                                        .add(24, 24, 24)
                                        .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                                            .add(daoEdit3, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                                            .add(cmbTipoPagFE, GroupLayout.PREFERRED_SIZE, 310, GroupLayout.PREFERRED_SIZE)))
                                    .add(0, 0, Short.MAX_VALUE))))))
                .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(daoCombobox1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4)
                    .add(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel14)
                    .add(cmbTipoFattEl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15)
                    .add(cmbTipoPagFE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoAnagrafica1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel16)
                    .add(cmbTipoPos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Placing daoAnagrafica1 in the BorderLayout center lets it take all the space that the
        // menu bar leaves free.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        mnuPagamenti.setText("Pagamenti");

        mnuTipiPag.setText("Crea tipi pagamento");
        // "Crea tipi pagamento" is wired to mnuTipiPagActionPerformed, which replaces the contents
        // of TIPI_PAGAMENTI.
        mnuTipiPag.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuTipiPagActionPerformed(evt);
            }
        });
        mnuPagamenti.add(mnuTipiPag);

        mnuTest.setText("Test pagamento");
        // "Test pagamento" opens a separate window. It does not read or change the record shown in
        // this form.
        mnuTest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuTestActionPerformed(evt);
            }
        });
        mnuPagamenti.add(mnuTest);

        // The submenu holds two entries that call the same routine with CLIENTI or FORNITORI.
        mnuAttribuisci.setText("Attribuisci a...");

        mnuAttribCli.setText("Clienti");
        mnuAttribCli.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuAttribCliActionPerformed(evt);
            }
        });
        mnuAttribuisci.add(mnuAttribCli);

        // The label text is shown as it stands. The action behind it always passes FORNITORI.
        mnuAttribFor.setText("Forntori");
        mnuAttribFor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuAttribForActionPerformed(evt);
            }
        });
        mnuAttribuisci.add(mnuAttribFor);

        mnuPagamenti.add(mnuAttribuisci);

        jMenuBar1.add(mnuPagamenti);

        // The menu bar belongs to the internal frame, so it appears inside this window and not on
        // the main application frame.
        setJMenuBar(jMenuBar1);

        setBounds(0, 0, 788, 581);
    }

    /**
     * Delegates to attribuisciPagamento with the supplier selector. The guard on the record state
     * is applied there.
     */
    private void mnuAttribForActionPerformed(ActionEvent evt) {
        attribuisciPagamento(FORNITORI);
    }

    /**
     * Delegates to attribuisciPagamento with the customer selector.
     */
    private void mnuAttribCliActionPerformed(ActionEvent evt) {
        attribuisciPagamento(CLIENTI);
    }

    /**
     * The window class is named by a string and loaded through DaoLaunchClass. Renaming or moving
     * that class is therefore not caught at compile time. It opens on the desktop pane of the main
     * frame, and the last argument is null.
     */
    private void mnuTestActionPerformed(ActionEvent evt) {
        DaoLaunchClass.launchGenericWindowClass(daoAnagrafica1.getMainFrame(),daoAnagrafica1.getMainFrame().getDesktopPane(), "it.dao.atlantis.base.dialog.BaMkTestTipoPag", null);
    }
    
    /**
     * Empties TIPI_PAGAMENTI and then inserts nine fixed types: BM, CC, RB, RD, RI, BB, IN, CO and
     * TR. Each type gets one of 'N', 'R' or 'E' in TP_SELBANCA. The method opens no transaction of
     * its own, so each statement runs as the connection's current commit mode decides.
     */
    private void mnuTipiPagActionPerformed(ActionEvent evt) {
        
        try {
            // The DELETE comes first, so running the menu twice leaves the same nine rows instead
            // of failing on duplicate codes.
            String sql = "DELETE FROM TIPI_PAGAMENTI";
            DaoQuery di = new DaoQuery(daoAnagrafica1.getConnection(), sql);
            di.executeUpdate();

            sql = "INSERT INTO TIPI_PAGAMENTI (TP_CODICE,TP_DESCR,TP_SELBANCA) VALUES ('BM', 'BANCOMAT','N')";
            di = new DaoQuery(daoAnagrafica1.getConnection(), sql);
            di.executeUpdate();

            sql = "INSERT INTO TIPI_PAGAMENTI (TP_CODICE,TP_DESCR,TP_SELBANCA) VALUES ('CC', 'CARTA DI CREDITO','N')";
            di = new DaoQuery(daoAnagrafica1.getConnection(), sql);
            di.executeUpdate();

            sql = "INSERT INTO TIPI_PAGAMENTI (TP_CODICE,TP_DESCR,TP_SELBANCA) VALUES ('RB', 'RICEVUTA BANCARIA','R')";
            di = new DaoQuery(daoAnagrafica1.getConnection(), sql);
            di.executeUpdate();

            sql = "INSERT INTO TIPI_PAGAMENTI (TP_CODICE,TP_DESCR,TP_SELBANCA) VALUES ('RD', 'RIMESSA DIRETTA','N')";
            // From RD onward the last DaoQuery object is reused by swapping its SQL text with
            // setSqlQuery. The first three inserts each build a new DaoQuery instead, and both
            // ways execute the statement set at that moment.
            di.setSqlQuery(sql);
            di.executeUpdate();

            sql = "INSERT INTO TIPI_PAGAMENTI (TP_CODICE,TP_DESCR,TP_SELBANCA) VALUES ('RI', 'R.I.D.','R')";
            di.setSqlQuery(sql);
            di.executeUpdate();

            sql = "INSERT INTO TIPI_PAGAMENTI (TP_CODICE,TP_DESCR,TP_SELBANCA) VALUES ('BB', 'BONIFICO BANCARIO','E')";
            di.setSqlQuery(sql);
            di.executeUpdate();

            sql = "INSERT INTO TIPI_PAGAMENTI (TP_CODICE,TP_DESCR,TP_SELBANCA) VALUES ('IN', 'INSOLUTO','N')";
            di.setSqlQuery(sql);
            di.executeUpdate();

            sql = "INSERT INTO TIPI_PAGAMENTI (TP_CODICE,TP_DESCR,TP_SELBANCA) VALUES ('CO', 'CONTANTI','N')";
            di.setSqlQuery(sql);
            di.executeUpdate();

            sql = "INSERT INTO TIPI_PAGAMENTI (TP_CODICE,TP_DESCR,TP_SELBANCA) VALUES ('TR', 'TRATTA','N')";
            di.setSqlQuery(sql);
            di.executeUpdate();

            // Reached only when all nine inserts have run without an exception. An exception at
            // any step jumps to the catch, and the later inserts are skipped.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata", 3, false, true);


            
        } catch(Exception ex) {
            // The error message shows the exception text. The statements that ran before the
            // failure are not undone by this method.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
        
        
    }

    /**
     * Before the header is saved, this handler adds up PGC_PERCSCAD over all rows held in
     * daoChild1. For example, rows of 50, 30 and 20 give 100 and no warning, while 50 and 30 give
     * 80 and a warning. With no rows the total is 0, so the warning also appears. The warning only
     * informs the user: the event object is not touched, so nothing here stops the save.
     */
    private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
        // Warns when the due-date percentages of the rows do not add up to 100
        double totperc = 0.0;
        // getFieldIndex maps a field name to its position inside each Object[] row of the body.
        // The PGC_PERCSCAD entry must exist because unboxing a missing entry would throw, and the
        // grid column set up in the constructor supplies it.
        Hashtable ht = daoChild1.getFieldIndex();
        int idx = (Integer) ht.get("PGC_PERCSCAD");
        Vector body = daoChild1.getBodyData();
        Iterator it1 = body.iterator();
        while(it1.hasNext()) {
            Object[] row = (Object[]) it1.next();
            // DaoNumeric.getNotNullNumber is used so that a row with no value can be added without
            // a null cast. Its result is cast to Double before it is added.
            totperc = totperc + (Double) DaoNumeric.getNotNullNumber(row[idx], 2);
        }

        // The comparison is exact, so three rows of 33.33 give 99.99 and trigger the warning.
        // Five-decimal values such as 33.33333, 33.33333 and 33.33334 are the way to reach 100
        // with three rows.
        if (totperc != 100.0)
            DaoDialog.showInternalMessageDialog(daoAnagrafica1.getMainFrame().getDesktopPane(), "Il totale delle percentuali delle scadenze non è 100!", "Attenzione", JOptionPane.WARNING_MESSAGE);
        
        
    }

    /**
     * Setting the default before the framework adds a new record and again after it keeps "RD" in
     * PG_TIPO whichever of the two steps clears or fills the fields.
     */
    private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
        impostaDatiNuovoPagamento();
    }

    /**
     * Same default as the before-add handler, applied once the record has been added.
     */
    private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
        impostaDatiNuovoPagamento();
    }

    private void cmdSalvaRiga6ActionPerformed(ActionEvent evt) {
        cldDescLingua.saveCurrentRow();
    }

    private void cmdSalvaRiga7ActionPerformed(ActionEvent evt) {
        daoChild2.saveCurrentRow();
    }

    /**
     * Every new installment row starts with interval type "M" (Mesi) and calculation base "T"
     * (Totale documento). The date base is left for the user to choose.
     */
    private void daoChild1DaoNewRowEdit(DaoChildEventNewRowEdit evt) {
        cmbTipoIntervallo.setValue("M");
        cmbBaseCalcolo.setValue("T");
    }

    private void cmdSalvaRiga8ActionPerformed(ActionEvent evt) {
        daoChild1.saveCurrentRow();
    }
    
    /**
     * Only the payment type gets a default on a new record, and "RD" must be one of the codes that
     * TIPI_PAG_CMB lists.
     */
    private void impostaDatiNuovoPagamento() {
        daoCombobox1.setValue("RD");
    }
    
    /**
     * Writes the code of the loaded payment into CL_CODPAG or FR_CODPAG for the customers or
     * suppliers the user picks. The candidates come from a query scoped to the current setup
     * filter and are shown in a multi-select DaoShowData window. The updates run row by row inside
     * one transaction on the form's connection.
     */
    private void attribuisciPagamento(int tipo) {
        // The routine proceeds only when getModo() returns 1 and a record is loaded. Otherwise the
        // else branch asks the user to be in query mode on a payment. This ensures that daoEdit1
        // holds a saved payment code before that code is written elsewhere.
        if ( (daoAnagrafica1.getModo() == 1) && (daoAnagrafica1.isRecordLoaded()) ) {
            String sql = "";
            // Both queries return ten columns, in the order of the ten column definitions added
            // below, with the customer or supplier code first. The left outer joins keep entries
            // that have no SOGGETTI row or no current payment, and those show empty names or
            // descriptions.
            if (tipo == CLIENTI)
                sql = "SELECT CLIENTI.CL_CODICE, SOGGETTI.SO_RAGSOC, SOGGETTI.SO_RAGSOC2, SOGGETTI.SO_INDIR, SOGGETTI.SO_CAP, SOGGETTI.SO_CITTA, SOGGETTI.SO_PIVACOE, SOGGETTI.SO_CODFISC, CLIENTI.CL_CODPAG, PG.PG_DESCR FROM  CLIENTI LEFT OUTER JOIN SOGGETTI ON SOGGETTI.SO_FILTER=CLIENTI.CL_FILTER AND SOGGETTI.SO_CODICE=CLIENTI.CL_CODICE LEFT OUTER JOIN PAGAMENTI_T PG ON CLIENTI.CL_FILTER=PG.PG_FILTER AND CLIENTI.CL_CODPAG=PG.PG_CODICE WHERE CL_FILTER=? ORDER BY SO_RAGSOC ";
            else
                sql = "SELECT FORNITORI.FR_CODICE, SOGGETTI.SO_RAGSOC, SOGGETTI.SO_RAGSOC2, SOGGETTI.SO_INDIR, SOGGETTI.SO_CAP, SOGGETTI.SO_CITTA, SOGGETTI.SO_PIVACOE, SOGGETTI.SO_CODFISC, FORNITORI.FR_CODPAG, PG.PG_DESCR FROM  FORNITORI LEFT OUTER JOIN SOGGETTI ON SOGGETTI.SO_FILTER=FORNITORI.FR_FILTER AND SOGGETTI.SO_CODICE=FORNITORI.FR_CODICE LEFT OUTER JOIN PAGAMENTI_T PG ON FORNITORI.FR_FILTER=PG.PG_FILTER AND FORNITORI.FR_CODPAG=PG.PG_CODICE WHERE FR_FILTER=? ORDER BY SO_RAGSOC ";
            Connection conn = daoAnagrafica1.getConnection();
            DaoQuery dq = new DaoQuery(conn,sql);
            // This single parameter limits the list to rows whose
            // CL_FILTER or FR_FILTER equals the current setup filter.
            dq.addParameter(1,daoAnagrafica1.getSetupFilter(),Types.VARCHAR);
            // If executeQuery returns null, the routine ends without any message and no window is
            // shown.
            ResultSet rs = dq.executeQuery();
            if (rs != null) {
                // The window gets the connection and the setup filter together with the result
                // set. Its OK button is relabelled "Attribuisci Pagamento", and the title carries
                // the description from daoEdit2.
                DaoShowData s = new DaoShowData(daoAnagrafica1.getMainFrame(), true, conn,daoAnagrafica1.getSetupFilter());
                s.getDaoMask().setCaptionCancel("Annulla");
                s.getDaoMask().setCaptionOk("Attribuisci Pagamento");

                s.addColumnDefinition(new DaoTableColumnDefinition("Codice",80,"TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Ragione sociale",250,"TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Ragione sociale 2",250,"TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Indirizzo",200,"TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("CAP",60,"TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Città",150,"TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("P.IVA",100,"TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Cod.Fisc.",100,"TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Cod. Pag.",100,"TEXT"));
                s.addColumnDefinition(new DaoTableColumnDefinition("Descriz. Pagamento",200,"TEXT"));
                s.setRecordSet(rs);
                // With multiselect on, the user can tick any number of rows, and each ticked row
                // becomes one UPDATE below.
                s.setMultiselect(true);
                s.setTitle("Attribuzione pagamento: " + daoEdit2.getValue().toString());
                s.setVisible(true,true);
                // Cancelling the window, or confirming with nothing selected, leaves the database
                // untouched and shows no message.
                if (s.isConfirmed()) {
                    Vector selrow = s.getSelectedData();
                    if (selrow.size() > 0) {
                        // All updates for the selection are meant to run in one transaction.
                        // Autocommit is switched off first, the whole batch is committed, and a
                        // failed update or commit is rolled back. Autocommit is switched back on at the end,
                        // because the same connection also serves the rest of the form.
                        if (DaoTransaction.setAutocommitOff(conn)) {
                            Iterator it1 = selrow.iterator();
                            boolean ok = true;
                            // The loop stops at the first update that reports failure, because ok
                            // turns false. The rows after it are not attempted, and the rollback
                            // below discards the ones before it.
                            while(ok && it1.hasNext()) {
                                Object[] row = (Object[]) it1.next();
                                // row[0] is the code column, the first column of both SELECTs,
                                // cast to String for the key value.
                                String codCliFor = (String) row[0];
                                // Each selected row gets its own DaoQueryDML on CLIENTI or
                                // FORNITORI, keyed by filter plus code. For example, payment
                                // "30GG" confirmed for customers C001 and C002 produces two
                                // updates that set CL_CODPAG to "30GG" where CL_FILTER is the
                                // setup filter and CL_CODICE is C001 or C002.
                                DaoQueryDML upd = new DaoQueryDML(conn,(tipo == CLIENTI ? "CLIENTI" : "FORNITORI"));
                                upd.addKey(new KeyValue((tipo == CLIENTI ? "CL_FILTER" : "FR_FILTER"),Types.VARCHAR,daoAnagrafica1.getSetupFilter()));
                                upd.addKey(new KeyValue((tipo == CLIENTI ? "CL_CODICE" : "FR_CODICE"),Types.VARCHAR,codCliFor));
                                upd.addField(new FieldValue((tipo == CLIENTI ? "CL_CODPAG" : "FR_CODPAG"),Types.VARCHAR,daoEdit1.getValue()));
                                ok = upd.executeUpdate();
                            }
                            // Because of short-circuit evaluation, commit is attempted only when
                            // every update succeeded. A failed update, or a failed commit, leads
                            // to a rollback and an error dialog.
                            if (!ok || !DaoTransaction.commit(conn)) {
                                DaoTransaction.rollback(conn);
                                JOptionPane.showMessageDialog(daoAnagrafica1.getParent(), "Errore durante l'attribuzione del pagamento. Operazione annullata.", "Errore", JOptionPane.ERROR_MESSAGE);
                            }
                            if (!DaoTransaction.setAutocommitOn(conn));
                        } else {
                            // Shown when autocommit could not be switched off. In that case no
                            // update is attempted.
                            JOptionPane.showMessageDialog(daoAnagrafica1.getParent(), "Impossibile creare la transazione. Operazione non eseguibile.", "Errore", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            }
            
        } else {
            // Shown when no payment is loaded or the form is not in the required mode.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Posizionarsi in modalità interroga su un pagamento.", 1, false, true);
        }
    }

    private DaoCheckbox chkFineMese;
    private DaoChild cldDescLingua;
    private DaoCombobox cmbBaseCalcolo;
    private DaoCombobox cmbTipoFattEl;
    private DaoCombobox cmbTipoIntervallo;
    private DaoCombobox cmbTipoIntervallo1;
    private DaoCombobox cmbTipoPagFE;
    private DaoCombobox cmbTipoPos;
    private DaoButton cmdSalvaRiga6;
    private DaoButton cmdSalvaRiga7;
    private DaoButton cmdSalvaRiga8;
    /**
     * The central record component. It supplies the connection, the setup filter, the main frame
     * and the record state used throughout the menu actions.
     */
    private DaoAnagrafica daoAnagrafica1;
    /**
     * The installment grid, whose body rows are scanned for the percentage total before each
     * header save.
     */
    private DaoChild daoChild1;
    private DaoChild daoChild2;
    private DaoCombobox daoCombobox1;
    /**
     * Holds PG_CODICE. attribuisciPagamento reads it as the value written to customers or
     * suppliers.
     */
    private DaoEdit daoEdit1;
    /**
     * Holds PG_DESCR, which also supplies the title of the attribution window.
     */
    private DaoEdit daoEdit2;
    private DaoEdit daoEdit3;
    private DaoEdit daoEdit4;
    private DaoLabel daoLabel1;
    private DaoTabbedPane daoTabbedPane1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel44;
    private JLabel jLabel46;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JMenuBar jMenuBar1;
    private JScrollPane jScrollPane4;
    private DaoLabel lblDescLingua;
    private DaoLabel lblDescValuta;
    private JMenuItem mnuAttribCli;
    private JMenuItem mnuAttribFor;
    private JMenu mnuAttribuisci;
    private JMenu mnuPagamenti;
    private JMenuItem mnuTest;
    private JMenuItem mnuTipiPag;
    private DaoEdit txtCodLingua;
    private DaoEditArea txtDescrLingua;
    private DaoEdit txtGGFisso;
    private DaoEdit txtImporto;
    private DaoEdit txtNPeriodi;
    private DaoEdit txtPercScad;
    /**
     * Unlike the other widgets, this field is protected, so subclasses and classes in the same
     * package can reach the currency code field of the charge grid.
     */
    protected DaoEdit txtValuta;
    // End of variables declaration//GEN-END:variables
    
}

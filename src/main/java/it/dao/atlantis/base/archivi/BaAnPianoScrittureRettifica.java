/*
 * Edits adjustment plans, each a header row in REG_RETTIFICA_T with line rows in REG_RETTIFICA_C,
 * and turns a loaded plan into a journal registration for either the closing year or the following
 * year. The constructor builds the Swing form and binds the header and line tables to it. Button
 * handlers route to contabilizza, which reads the plan joined to its referenced journal entries
 * and years, and takes causals and accounts from settings that getImpostazione loads once into
 * p_impostazioni. It builds the rows with rigaContropartita and saves them in one transaction,
 * then marks the header and reloads the record. Posting needs query mode and a loaded plan.
 */
package it.dao.atlantis.base.archivi;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnRegRettifica;
import it.dao.atlantis.base.data.entity.BaEnRegistroAz;
import it.dao.atlantis.util.UtReport;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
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
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Internal frame hosting a DaoAnagrafica editor whose content pane carries the header fields, a
 * tabbed pane with the line grid and a tab with the two accounting panels. Most of the state lives
 * in the Dao components, and the handlers at the bottom read their current values.
 */
public class BaAnPianoScrittureRettifica extends JInternalFrame
{

    /**
     * Settings map parsed from the ASSESTAMENTO record, filled lazily on the first getImpostazione
     * call. It then stays for the life of the frame, so settings changed meanwhile are seen only
     * by a new frame. It stays null if that record does not exist, and each later call then tries
     * the load again.
     */
    private LinkedHashMap<String, String> p_impostazioni = null;
    
    
    /**
     * Opens the journal registration referenced by the line currently shown in the Movimenti tab
     * (see openPn).
     */
    private DaoButton btnPrimanota;
    /**
     * Posting buttons: the first calls contabilizza(true) for the closing year, the second
     * contabilizza(false) for the following year.
     */
    private DaoButton butContabilizza;
    private DaoButton butContabilizzaSucc;
    /**
     * Open the registration already generated for the closing year (butPntCont) or for the
     * following year (butPntCont1), using the numbers stored on the header.
     */
    private DaoButton butPntCont;
    private DaoButton butPntCont1;
    /**
     * Bound to RR_CONTAB and RR_CONTAB_SUCC with values "S"/"N". contabilizza refuses to post
     * again while the matching box holds "S".
     */
    public DaoCheckbox chkRegCont;
    public DaoCheckbox chkRegContSucc;
    /**
     * Saves the line being edited in the child grid.
     */
    private DaoButton cmdConfRigaAuto;
    /**
     * Record editor bound to REG_RETTIFICA_T in the constructor. Its mode, connection and setup
     * filter are read by contabilizza and stampaPiano.
     */
    private DaoAnagrafica daoAnagrafica1;
    /**
     * Line grid bound to REG_RETTIFICA_C and linked to the header through code and year.
     */
    private DaoChild daoChild1;
    /**
     * Plan type stored in RR_TIPO. contabilizza branches on the stored code, not on the label.
     */
    private DaoCombobox daoCombobox1;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private DaoEdit daoEdit3;
    private DaoEdit daoEdit4;
    private DaoEdit daoEdit5;
    private DaoEdit daoEdit6;
    private DaoEdit daoEdit7;
    private DaoEdit daoEdit8;
    private DaoEdit daoEdit9;
    private DaoLabel daoLabel4;
    private DaoTabbedPane daoTabbedPane1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private DaoLabel lblDescEserc;
    private DaoLabel lblDescEsercSucc;
    /**
     * Account of the line, RRC_CONTO. It is also the first component of a grid row and the first
     * grid column.
     */
    private DaoEdit txtConto;
    private DaoEdit txtDescr;
    private DaoEdit txtDtReg;
    private DaoEdit txtDtRegPn;
    private DaoEdit txtDtRegSucc;
    /**
     * Year of the plan, part of the header key. It also supplies the year for the closing-year
     * registration lookups and for the report parameter.
     */
    private DaoEdit txtEserc;
    /**
     * Following year, RR_ESERCIZIO_SUCC. It is joined to ESERCIZI in contabilizza to get the start
     * date used when posting with esercizioDaChiudere false.
     */
    private DaoEdit txtEsercSucc;
    /**
     * Read-only copy of the line's journal reference (RRC_ESEREG, RRC_NUMREG, RRC_DTREG). The
     * posting query joins the line to PRI_NOTA_T on exactly these three columns.
     */
    private DaoEdit txtEsercizioPn;
    /**
     * Number and date of the closing-year registration written back by contabilizza. They are not
     * editable on the form.
     */
    private DaoEdit txtNReg;
    private DaoEdit txtNRegPn;
    private DaoEdit txtNRegSucc;
    /**
     * Plan number RR_CODICE. It is filled by the DaoAnagrafica counter and is the first key field.
     */
    private DaoEdit txtProgr;

    /**
     * Builds the components first, so that the data bindings and grid columns below can refer to
     * fields that already exist.
     */
    public BaAnPianoScrittureRettifica()
    {
        initComponents();

        // Header binding: table REG_RETTIFICA_T keyed on code plus year, so the same code may
        // recur in different years.
        DaoData dd = new DaoData();
        dd.setTable("REG_RETTIFICA_T");
        dd.setPrimaryKeyFld(new String[]
        {
            "RR_CODICE", "RR_ESERCIZIO"
        });
        // Column that carries the setup filter. The posting query also matches RR_FILTER against
        // daoAnagrafica1.getSetupFilter().
        dd.setSetupFilterField("RR_FILTER");
        daoAnagrafica1.setDaoData(dd);

        // Line binding: REG_RETTIFICA_C keyed on code, year and row number.
        DaoDataChild ddc = new DaoDataChild();
        ddc.setTable("REG_RETTIFICA_C");
        ddc.setPrimaryKeyFld(new String[]
        {
            "RRC_CODICE", "RRC_ESERCIZIO", "RRC_RIGA"
        });
        // Rows are shown by RRC_RIGA, the same order the posting query uses, so the journal rows
        // follow the grid order.
        ddc.setOrderField(new String[]
        {
            "RRC_RIGA"
        });
        // RRC_RIGA is handed to the child as its numerator field for new lines.
        ddc.setNumeratorField("RRC_RIGA");
        // Each link pairs a header column with a line column. Together they make the line's code
        // and year follow the header key.
        ddc.addLinkField("RR_CODICE", "RRC_CODICE");
        ddc.addLinkField("RR_ESERCIZIO", "RRC_ESERCIZIO");
        ddc.setSetupFilterField("RRC_FILTER");
        daoChild1.setDataChild(ddc);

        // Grid columns in display order, each bound to an edit field of the row panel. The
        // Dare/Avere amounts and the day counts shown on the panel have no grid column.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtConto, "Conto", 110, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoLabel4, "Descr. Conto", 270, "TEXT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit3, "Dal", 90, "DATE", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit4, "Al", 90, "DATE", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit5, "GG comp.", 80, "NUMERIC", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit8, "Compet.", 90, "AMOUNT", 0));
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(daoEdit9, "Altro eserc.", 90, "AMOUNT", 0));
    }

    /**
     * Creates every component, configures the DaoAnagrafica and its field bindings, wires the
     * listeners, and then lays out the panels bottom-up before packing the frame.
     */
    private void initComponents()
    {
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtProgr = new DaoEdit();
        jLabel2 = new JLabel();
        txtEserc = new DaoEdit();
        lblDescEserc = new DaoLabel();
        jLabel3 = new JLabel();
        txtDescr = new DaoEdit();
        jLabel4 = new JLabel();
        txtEsercSucc = new DaoEdit();
        lblDescEsercSucc = new DaoLabel();
        jLabel5 = new JLabel();
        daoCombobox1 = new DaoCombobox();
        daoTabbedPane1 = new DaoTabbedPane();
        daoChild1 = new DaoChild();
        jLabel12 = new JLabel();
        txtConto = new DaoEdit();
        daoLabel4 = new DaoLabel();
        jLabel13 = new JLabel();
        daoEdit1 = new DaoEdit();
        daoEdit2 = new DaoEdit();
        jLabel15 = new JLabel();
        daoEdit3 = new DaoEdit();
        daoEdit4 = new DaoEdit();
        jLabel17 = new JLabel();
        daoEdit5 = new DaoEdit();
        jLabel18 = new JLabel();
        daoEdit6 = new DaoEdit();
        jLabel19 = new JLabel();
        daoEdit7 = new DaoEdit();
        jLabel20 = new JLabel();
        daoEdit8 = new DaoEdit();
        jLabel21 = new JLabel();
        daoEdit9 = new DaoEdit();
        cmdConfRigaAuto = new DaoButton();
        jPanel2 = new JPanel();
        jLabel6 = new JLabel();
        txtEsercizioPn = new DaoEdit();
        jLabel7 = new JLabel();
        txtNRegPn = new DaoEdit();
        jLabel8 = new JLabel();
        txtDtRegPn = new DaoEdit();
        btnPrimanota = new DaoButton();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        chkRegCont = new DaoCheckbox();
        jLabel9 = new JLabel();
        txtNReg = new DaoEdit();
        jLabel10 = new JLabel();
        txtDtReg = new DaoEdit();
        butPntCont = new DaoButton();
        butContabilizza = new DaoButton();
        jPanel4 = new JPanel();
        chkRegContSucc = new DaoCheckbox();
        jLabel11 = new JLabel();
        txtNRegSucc = new DaoEdit();
        jLabel14 = new JLabel();
        txtDtRegSucc = new DaoEdit();
        butPntCont1 = new DaoButton();
        butContabilizzaSucc = new DaoButton();

        // The internal frame can be iconified, maximized and resized.
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoAnagrafica1.setContainerTitle("Piano scritture rettifica");
        // txtProgr is set as the counter component and txtEserc as the counter's hidden series
        // component, under counter id REG_RETTIFICA_T.
        daoAnagrafica1.setCounterComponent(txtProgr);
        daoAnagrafica1.setCounterHiddenSerieComponent(txtEserc);
        daoAnagrafica1.setCounterId("REG_RETTIFICA_T");
        // Sets where focus lands first: txtProgr in query mode and txtDescr in change mode.
        daoAnagrafica1.setFocusFirstInterroga(txtProgr);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setHeplId(4148);
        daoAnagrafica1.setIdSearch("REG_RETTIFICA_T");
        // Of all the lifecycle callbacks, only the before-print event does any work here. The
        // others are empty, so load, save, delete and find run with the editor's default
        // behaviour.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener()
        {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt)
            {
            }

            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt)
            {
            }

            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt)
            {
            }

            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt)
            {
            }

            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt)
            {
            }

            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt)
            {
            }

            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt)
            {
            }

            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt)
            {
            }

            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt)
            {
            }

            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt)
            {
            }

            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt)
            {
            }

            // Printing is redirected to stampaPiano, which builds the plan report with its own
            // parameters.
            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt)
            {
                daoAnagrafica1DaoEventBeforePrint(evt);
            }

            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt)
            {
            }

            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt)
            {
            }

            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt)
            {
            }

            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt)
            {
            }

            public void daoEventLoad(DaoAnagEventLoad evt)
            {
            }

            public void daoEventUnload(DaoAnagEventUnload evt)
            {
            }

            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt)
            {
            }
        });
        jLabel1.setText("Progressivo");

        // Integer key field. It is obligatory, so a record cannot be saved without it.
        txtProgr.setDataType("NUMERIC");
        txtProgr.setDbFieldName("RR_CODICE");
        txtProgr.setKeyMaskType("NUMERIC_INT");
        txtProgr.setObligatory(true);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Esercizio");

        // Year code of up to 4 characters. Lookups go through search id ESERCIZI, and the
        // description fills lblDescEserc through link query ESERCIZI_DEC.
        txtEserc.setDataType("TEXT");
        txtEserc.setDbFieldName("RR_ESERCIZIO");
        txtEserc.setIdSearch("ESERCIZI");
        txtEserc.setLinkComponent(new JComponent[]
        {
            lblDescEserc
        });
        txtEserc.setLinkQueryId("ESERCIZI_DEC");
        txtEserc.setMaxLength(4);
        txtEserc.setObligatory(true);
        txtEserc.setObligatoryMessage("Impostare l'esercizio");

        jLabel3.setText("Descrizione");

        txtDescr.setAllCaps(false);
        txtDescr.setDbFieldName("RR_DESCR");

        jLabel4.setText("Esercizio successivo");

        // Following-year code with the same lookup and length rules as txtEserc. It is obligatory
        // because contabilizza needs its ESERCIZI row in an inner join.
        txtEsercSucc.setDataType("TEXT");
        txtEsercSucc.setDbFieldName("RR_ESERCIZIO_SUCC");
        txtEsercSucc.setIdSearch("ESERCIZI");
        txtEsercSucc.setLinkComponent(new JComponent[]
        {
            lblDescEsercSucc
        });
        txtEsercSucc.setLinkQueryId("ESERCIZI_DEC");
        txtEsercSucc.setMaxLength(4);
        txtEsercSucc.setObligatory(true);
        txtEsercSucc.setObligatoryMessage("Impostare l'esercizio");

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Tipo");

        // Labels and stored values are parallel arrays matched by index, so "Ratei attivi" is
        // stored as RAT_ATT. Keep both arrays aligned with the codes tested in contabilizza.
        daoCombobox1.setDbFieldName("RR_TIPO");
        daoCombobox1.setListData(new String[]
        {
            "Risconti attivi", "Risconti passivi", "Ratei attivi", "Ratei passivi", "Fatture da emettere", "Fatture da ricevere"
        });
        daoCombobox1.setListValue(new String[]
        {
            "RIS_ATT", "RIS_PAS", "RAT_ATT", "RAT_PAS", "FAT_EME", "FAT_RIC"
        });

        // The divider is set at 160 and txtConto is the first component of a grid row.
        daoChild1.setDividerLocation(160);
        daoChild1.setFirstComponentRow(txtConto);

        jLabel12.setText("Conto");

        // Chart-of-accounts lookup (PDC_SOTCONT), with its description shown in daoLabel4. The
        // field is named txt_pnt_conto.
        txtConto.setDataType("TEXT");
        txtConto.setDbFieldName("RRC_CONTO");
        txtConto.setIdSearch("PDC_SOTCONT");
        txtConto.setLinkComponent(new DaoLabel[]
        {
            daoLabel4
        });
        txtConto.setLinkQueryId("PDC_SOTCONT_DEC");
        txtConto.setName("txt_pnt_conto");
        txtConto.setObligatory(true);
        txtConto.setObligatoryMessage("Impostare il conto");

        jLabel13.setText("Dare / Avere");

        // Debit and credit amounts of the line, RRC_IMPDAR and RRC_IMPAVE. Posting does not read
        // these; it reads RRC_IMP_COMP or RRC_IMP_ALTRO.
        daoEdit1.setDataType("AMOUNT");
        daoEdit1.setDbFieldName("RRC_IMPDAR");
        daoEdit1.setKeyMaskType("NUMERIC_REAL");

        daoEdit2.setDataType("AMOUNT");
        daoEdit2.setDbFieldName("RRC_IMPAVE");
        daoEdit2.setKeyMaskType("NUMERIC_REAL");

        jLabel15.setText("Dal / Al");

        // Period start and end of the line, RRC_DTCEINI and RRC_DTCEFIN, shown in the grid as
        // Dal/Al.
        daoEdit3.setDataType("DATE");
        daoEdit3.setDbFieldName("RRC_DTCEINI");
        daoEdit3.setKeyMaskType("DATE");

        daoEdit4.setDataType("DATE");
        daoEdit4.setDbFieldName("RRC_DTCEFIN");
        daoEdit4.setKeyMaskType("DATE");

        jLabel17.setText("N. giorni");

        // Day counts: total (RRC_GG), in the plan year (RRC_GG_ESERC) and in the other year
        // (RRC_GG_ALTRO). They are edited here but not used by the posting code.
        daoEdit5.setDataType("NUMERIC_INTEGER");
        daoEdit5.setDbFieldName("RRC_GG");
        daoEdit5.setKeyMaskType("NUMERIC_INT");

        jLabel18.setText("N. giorni competenza");

        daoEdit6.setDataType("NUMERIC_INTEGER");
        daoEdit6.setDbFieldName("RRC_GG_ESERC");
        daoEdit6.setKeyMaskType("NUMERIC_INT");

        jLabel19.setText("N. giorni altro eserc.");

        daoEdit7.setDataType("NUMERIC_INTEGER");
        daoEdit7.setDbFieldName("RRC_GG_ALTRO");
        daoEdit7.setKeyMaskType("NUMERIC_INT");

        jLabel20.setText("Importo competenza");

        // Amount for the plan year (RRC_IMP_COMP) and for the other year (RRC_IMP_ALTRO).
        // contabilizza sums one of these two columns depending on the plan type.
        daoEdit8.setDataType("AMOUNT");
        daoEdit8.setDbFieldName("RRC_IMP_COMP");
        daoEdit8.setKeyMaskType("NUMERIC_REAL");

        jLabel21.setText("Importo altro eserc.");

        daoEdit9.setDataType("AMOUNT");
        daoEdit9.setDbFieldName("RRC_IMP_ALTRO");
        daoEdit9.setKeyMaskType("NUMERIC_REAL");

        // Icon resource loaded from the classpath. getResource returns null if the file is
        // missing, and the ImageIcon constructor then fails while the form is being built.
        cmdConfRigaAuto.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png"))); // NOI18N
        cmdConfRigaAuto.setText("Conferma");
        cmdConfRigaAuto.setMargin(new Insets(2, 0, 2, 0));
        cmdConfRigaAuto.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdConfRigaAutoActionPerformed(evt);
            }
        });

        jPanel2.setBorder(BorderFactory.createTitledBorder("Rif. registrazione contabile"));

        jLabel6.setText("Esercizio");

        // Filled only from the database, neither editable nor focusable. A line whose reference
        // does not match a PRI_NOTA_T row is left out of the posting query.
        txtEsercizioPn.setDbFieldName("RRC_ESEREG");
        txtEsercizioPn.setEditable(false);
        txtEsercizioPn.setFocusable(false);

        jLabel7.setText("N.Reg.");

        txtNRegPn.setDbFieldName("RRC_NUMREG");
        txtNRegPn.setEditable(false);
        txtNRegPn.setFocusable(false);

        jLabel8.setText("Data Reg.");

        txtDtRegPn.setDataType("DATE");
        txtDtRegPn.setDbFieldName("RRC_DTREG");
        txtDtRegPn.setEditable(false);
        txtDtRegPn.setKeyMaskType("DATE");
        txtDtRegPn.setFocusable(false);

        // Auto lock/unlock is switched off so the button keeps working whatever the editor's mode.
        btnPrimanota.setAutoLockUnlock(false);
        btnPrimanota.setFocusPainted(false);
        btnPrimanota.setFocusable(false);
        btnPrimanota.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_tile_horizontal.png"))); // NOI18N
        btnPrimanota.setText("Primanota");
        btnPrimanota.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnPrimanota.setMargin(new Insets(2, 2, 2, 2));
        btnPrimanota.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnPrimanotaActionPerformed(evt);
            }
        });

        // Reference panel: label/field pairs on the left, the Primanota button right-aligned at
        // 157 px wide and 32 px high.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(btnPrimanota, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE))
                .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                .addComponent(jLabel6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(txtEsercizioPn, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                .addComponent(jLabel7)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(txtNRegPn, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                .addComponent(jLabel8)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(txtDtRegPn, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
                );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel6)
                .addComponent(txtEsercizioPn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel7)
                .addComponent(txtNRegPn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel8)
                .addComponent(txtDtRegPn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnPrimanota, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                );

        // Row panel: account and description across the top, then the amount, date and day rows,
        // with the confirm button and the reference panel to the right.
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
                daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoChild1Layout.createSequentialGroup()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel15, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE))
                .addGap(27, 27, 27)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoChild1Layout.createSequentialGroup()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoChild1Layout.createSequentialGroup()
                .addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoEdit2, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
                .addGroup(daoChild1Layout.createSequentialGroup()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoChild1Layout.createSequentialGroup()
                .addComponent(daoEdit6, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel20))
                .addGroup(daoChild1Layout.createSequentialGroup()
                .addComponent(daoEdit7, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel21))
                .addGroup(daoChild1Layout.createSequentialGroup()
                .addComponent(daoEdit3, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoEdit4, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(daoChild1Layout.createSequentialGroup()
                .addComponent(jLabel17)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoEdit5, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                .addComponent(daoEdit9, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                .addComponent(daoEdit8, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                .addComponent(cmdConfRigaAuto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addGap(18, 18, 18)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 33, Short.MAX_VALUE))
                .addGroup(daoChild1Layout.createSequentialGroup()
                .addComponent(txtConto, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
                .addComponent(jLabel19)
                .addComponent(jLabel18)
                .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)))
                );
        daoChild1Layout.setVerticalGroup(
                daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel12)
                .addComponent(txtConto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(daoLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoChild1Layout.createSequentialGroup()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel13)
                .addComponent(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel17, GroupLayout.Alignment.TRAILING)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel15)
                .addComponent(daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(daoEdit5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel18)
                .addComponent(daoEdit6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel20)
                .addComponent(daoEdit8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel19)
                .addComponent(daoEdit7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel21)
                .addComponent(daoEdit9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE))
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
                );

        // First tab holds the line grid and row panel.
        daoTabbedPane1.addTab("Movimenti", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_layout_header_footer_3.png")), daoChild1); // NOI18N

        // Closing-year panel: posted flag, number, date and the two action buttons.
        jPanel3.setBorder(BorderFactory.createTitledBorder("Registrazione in contabilità esercizio di competenza"));

        // Values "S"/"N" are stored in RR_CONTAB. contabilizza sets this column to "S" after a
        // successful closing-year posting.
        chkRegCont.setDbFieldName("RR_CONTAB");
        chkRegCont.setText("Registrata");
        chkRegCont.setValueSelected(new String("S"));
        chkRegCont.setValueUnselected(new String("N"));
        chkRegCont.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkRegCont.setMargin(new Insets(0, 0, 0, 0));

        jLabel9.setText("n°");

        // Registration number and date written by contabilizza. butPntCont reads them to reopen
        // the registration.
        txtNReg.setDataType("NUMERIC");
        txtNReg.setDbFieldName("RR_NUMREG");
        txtNReg.setEditable(false);
        txtNReg.setKeyMaskType("NUMERIC_INT");

        jLabel10.setText("del");

        txtDtReg.setDataType("DATE");
        txtDtReg.setDbFieldName("RR_DTREG");
        txtDtReg.setEditable(false);
        txtDtReg.setKeyMaskType("DATE");

        // Lock handling is off so the journal can be opened while the record is only being viewed.
        butPntCont.setAutoLockUnlock(false);
        butPntCont.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_application_tile_horizontal.png"))); // NOI18N
        butPntCont.setText("Primanota");
        butPntCont.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                butPntContActionPerformed(evt);
            }
        });

        // Lock handling is off, which matters because contabilizza itself requires query mode.
        butContabilizza.setAutoLockUnlock(false);
        butContabilizza.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png"))); // NOI18N
        butContabilizza.setText("Contabilizza");
        butContabilizza.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                butContabilizzaActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chkRegCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel9)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtNReg, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel10)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDtReg, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 156, Short.MAX_VALUE)
                .addComponent(butContabilizza, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(butPntCont, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(chkRegCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel9)
                .addComponent(txtNReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel10)
                .addComponent(txtDtReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(butPntCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(butContabilizza, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
                );

        // Following-year panel. It mirrors jPanel3 but is bound to the _SUCC columns.
        jPanel4.setBorder(BorderFactory.createTitledBorder("Registrazione in contabilità altro esercizio"));

        // Marks the following-year posting with "S" in RR_CONTAB_SUCC.
        chkRegContSucc.setDbFieldName("RR_CONTAB_SUCC");
        chkRegContSucc.setText("Registrata");
        chkRegContSucc.setValueSelected(new String("S"));
        chkRegContSucc.setValueUnselected(new String("N"));
        chkRegContSucc.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkRegContSucc.setMargin(new Insets(0, 0, 0, 0));

        jLabel11.setText("n°");

        txtNRegSucc.setDataType("NUMERIC");
        txtNRegSucc.setDbFieldName("RR_NUMREG_SUCC");
        txtNRegSucc.setEditable(false);
        txtNRegSucc.setKeyMaskType("NUMERIC_INT");

        jLabel14.setText("del");

        txtDtRegSucc.setDataType("DATE");
        txtDtRegSucc.setDbFieldName("RR_DTREG_SUCC");
        txtDtRegSucc.setEditable(false);
        txtDtRegSucc.setKeyMaskType("DATE");

        butPntCont1.setAutoLockUnlock(false);
        butPntCont1.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_application_tile_horizontal.png"))); // NOI18N
        butPntCont1.setText("Primanota");
        butPntCont1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                butPntCont1ActionPerformed(evt);
            }
        });

        // Runs contabilizza(false).
        butContabilizzaSucc.setAutoLockUnlock(false);
        butContabilizzaSucc.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png"))); // NOI18N
        butContabilizzaSucc.setText("Contabilizza");
        butContabilizzaSucc.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                butContabilizzaSuccActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(chkRegContSucc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel11)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtNRegSucc, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel14)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDtRegSucc, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(butContabilizzaSucc, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(butPntCont1, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(chkRegContSucc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel11)
                .addComponent(txtNRegSucc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel14)
                .addComponent(txtDtRegSucc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(butPntCont1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(butContabilizzaSucc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
                );

        // Stacks the two accounting panels, leaving at least 210 px of free space below.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
                );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(210, Short.MAX_VALUE))
                );

        // Second tab holds the accounting panels.
        daoTabbedPane1.addTab("Contabilità", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_application_tile_horizontal.png")), jPanel1); // NOI18N

        // Header layout: code and year on the first row, description on the second, following year
        // and type on the third, then the tabbed pane filling the rest.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
                .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(txtEsercSucc, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                .addComponent(txtProgr, GroupLayout.DEFAULT_SIZE, 85, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtEserc, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblDescEserc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addComponent(lblDescEsercSucc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoCombobox1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
                );
        daoAnagrafica1Layout.setVerticalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(txtProgr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2)
                .addComponent(txtEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblDescEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel3)
                .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel4)
                .addComponent(txtEsercSucc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblDescEsercSucc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel5)
                .addComponent(daoCombobox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
                );

        // The whole editor fills the centre of the frame.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes computed by the layouts.
        pack();
    }

    /**
     * Commits the edited row to the child grid without using the editor's own save command.
     */
    private void cmdConfRigaAutoActionPerformed(ActionEvent evt)
    {
        daoChild1.saveCurrentRow();
    }

    private void btnPrimanotaActionPerformed(ActionEvent evt)
    {
        openPn();
    }

    /**
     * Opens the closing-year registration stored on the header, using the plan's year, the stored
     * number and the stored date.
     */
    private void butPntContActionPerformed(ActionEvent evt)
    {
        // A missing number is turned into a number by DaoNumeric.getNotNullNumber and cast to
        // Long. The comparison below treats 0 as "nothing posted".
        Long nReg = (Long) DaoNumeric.getNotNullNumber(txtNReg.getValue(), 1);
        // Skips opening when the number is 0, so no lookup is attempted before a posting exists.
        if(!nReg.equals(new Long(0)))
        {
            UtUtilDoc.openPN(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), txtEserc.getString(), nReg, (Date) txtDtReg.getValue());
        }
    }

    /**
     * Same as butPntContActionPerformed but for the following year, using txtEsercSucc and the
     * _SUCC number and date.
     */
    private void butPntCont1ActionPerformed(ActionEvent evt)
    {
        Long nReg = (Long) DaoNumeric.getNotNullNumber(txtNRegSucc.getValue(), 1);
        if(!nReg.equals(new Long(0)))
        {
            UtUtilDoc.openPN(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), txtEsercSucc.getString(), nReg, (Date) txtDtRegSucc.getValue());
        }
    }

    /**
     * true selects the closing year: the plan year's end date and the RR_CONTAB/RR_NUMREG/RR_DTREG
     * columns.
     */
    private void butContabilizzaActionPerformed(ActionEvent evt)
    {
        contabilizza(true);
    }

    /**
     * false selects the following year: its start date and the _SUCC columns.
     */
    private void butContabilizzaSuccActionPerformed(ActionEvent evt)
    {
        contabilizza(false);
    }

    /**
     * Called from the before-print listener.
     */
    private void daoAnagrafica1DaoEventBeforePrint(DaoAnagEventBeforePrint evt)
    {
        stampaPiano();
    }

    /**
     * Opens the journal registration that the current line refers to, taken from the three
     * read-only reference fields.
     */
    private void openPn()
    {
        // UtUtilDoc.openPN returning null is taken as "registration not found", and a message with
        // level 1 is shown instead.
        if(UtUtilDoc.openPN(daoAnagrafica1.getMainFrame().getDesktopPane(), txtEsercizioPn.getString(), txtNRegPn.getLong(), (Date) txtDtRegPn.getValue()) == null)
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Registrazione non trovata.", 1, false, true);
        }
    }

    /**
     * Generates one journal registration from the loaded plan. With esercizioDaChiudere true it
     * posts in the plan year on that year's end date; with false it posts in the following year on
     * its start date. The plan type picks the causal, the counter-account, which side the total
     * goes on, and whether RRC_IMP_COMP or RRC_IMP_ALTRO is summed. Missing settings, save errors
     * and other exceptions are caught and shown as messages. Nothing is returned.
     */
    private void contabilizza(boolean esercizioDaChiudere)
    {
        // modo 1 = interrogazione
        if(daoAnagrafica1.getModo() != 1 || !daoAnagrafica1.isRecordLoaded())
        {
            // Posting is refused unless the editor is in query mode with a record loaded, so the
            // values read from the fields match a stored plan.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione eseguibile in modalità 'Interroga' con un piano caricato.", 1, false, true);
            return;
        }
        else
        {
            // Stops a second posting for the same year: the flag for the chosen side must not
            // already be "S".
            if((esercizioDaChiudere && chkRegCont.getValue().equals("S")) || (!esercizioDaChiudere && chkRegContSucc.getValue().equals("S")))
            {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Registrazione contabile già generata.", 2, false, true);
                return;
            }
        }
        
        
        

    // One row per plan line, ordered by RRC_RIGA. Because every join is INNER, a line with no
    // matching PRI_NOTA_T row, or a plan whose year or following year has no ESERCIZI row, yields
    // fewer or no rows. Alias E gives the plan year's end date and currency; alias E1 gives the
    // following year's start date.
    String sql = "SELECT RRT.RR_ESERCIZIO, " +
                 "       RRT.RR_ESERCIZIO_SUCC, " +
                 "       RRT.RR_DESCR, " +
                 "       RRT.RR_TIPO, " +
                 "       RRC.RRC_CONTO, " +
                 "       RRC.RRC_IMPDAR, " +
                 "       RRC.RRC_IMPAVE, " +
                 "       RRC.RRC_IMP_COMP, " +
                 "       RRC.RRC_IMP_ALTRO, " +
                 "       PNT.PNT_CAUSALE, " +
                 "       PNT.PNT_NUMDOC, " +
                 "       PNT.PNT_SERIEDOC, " +
                 "       PNT.PNT_DATDOC, " +
                 "       PNT.PNT_NOTE, " +
                 "       E.ES_DTFIN, " +
                 "       E1.ES_DTINI, " +
                 "       E.ES_VALUTA " +
                 "  FROM REG_RETTIFICA_T RRT " +
                 "   INNER JOIN REG_RETTIFICA_C RRC " +
                 "           ON (RRT.RR_FILTER = RRC.RRC_FILTER " +
                 "          AND RRT.RR_CODICE = RRC.RRC_CODICE " +
                 "          AND RRT.RR_ESERCIZIO = RRC.RRC_ESERCIZIO) " +
                 "   INNER JOIN PRI_NOTA_T PNT " +
                 "           ON (RRC.RRC_FILTER = PNT.PNT_FILTER " +
                 "          AND RRC.RRC_ESEREG = PNT.PNT_ESERCIZIO " +
                 "          AND RRC.RRC_NUMREG = PNT.PNT_NUMREG " +
                 "          AND RRC.RRC_DTREG = PNT.PNT_DATREG) " +
                 "   INNER JOIN ESERCIZI E " +
                 "           ON (RRT.RR_FILTER = E.ES_FILTER " +
                 "          AND RRT.RR_ESERCIZIO = E.ES_CODICE) " +
                 "   INNER JOIN ESERCIZI E1 " +
                 "           ON (RRT.RR_FILTER = E1.ES_FILTER " +
                 "          AND RRT.RR_ESERCIZIO_SUCC = E1.ES_CODICE) " +
                 "  WHERE RRT.RR_FILTER = ? " +
                 "  AND   RRT.RR_CODICE = ? " +
                 "  AND   RRT.RR_ESERCIZIO = ? " +
                 "  ORDER BY RRC.RRC_RIGA ASC";
    // Runs on the editor's connection, outside the transaction opened later, with the setup
    // filter, code and year as parameters 1 to 3.
    DaoQuery dq = new DaoQuery(daoAnagrafica1.getConnection(), sql);
    dq.addParameter(1, daoAnagrafica1.getSetupFilter());
    dq.addParameter(2, txtProgr.getInteger());
    dq.addParameter(3, txtEserc.getString());
    DaoList dl = dq.getDaoList();
            
    // An empty result, whether the plan has no lines or the joins dropped them all, ends in
    // "Nessuna registrazione da generare." and nothing is written.
    int nRow = dl.size();

    if(nRow > 0)
    {
        // Header values repeat on every joined row, so row 0 is enough for type, years, dates and
        // currency.
        String tipo = DaoString.getNotNullString(dl.getValue(0, "RR_TIPO"));
        
        // The transaction object is created before the try block so that the finally block can
        // roll back anything still active.
        DaoSafeTransaction tr = new DaoSafeTransaction();
        try
        {
            String causale = "";
            String conto = "";
            // Year of the new registration: RR_ESERCIZIO when closing, RR_ESERCIZIO_SUCC
            // otherwise. esercizioChiusura is always the plan year and is used only in the
            // description.
            String esercizio = DaoString.getNotNullString(dl.getValue(0, esercizioDaChiudere ? "RR_ESERCIZIO" : "RR_ESERCIZIO_SUCC"));
            String esercizioChiusura = DaoString.getNotNullString(dl.getValue(0, "RR_ESERCIZIO"));
            // Registration and competence date: ES_DTFIN from E (plan year end) when closing,
            // ES_DTINI from E1 (following year start) otherwise.
            Date dtReg = (Date) dl.getValue(0, esercizioDaChiudere ? "ES_DTFIN" : "ES_DTINI");
            Integer valuta = DaoNumeric.toInteger(dl.getValue(0, "ES_VALUTA"));
            // Side of the counter-account total. Each line row goes on the opposite side, which
            // keeps the registration balanced in the usual case.
            boolean dare = true;
            String descr = "";
            
            
            // Default column. If RR_TIPO matches none of the six codes, causal and account stay
            // empty, dare stays true and RRC_IMP_COMP is used.
            String colonnaValori = "RRC_IMP_COMP";
            
            // Prepaid-type plans: the storno causal is used when closing and cau_risconti
            // otherwise, the total goes on the debit side only when closing, and amounts come from
            // RRC_IMP_ALTRO. Each getImpostazione call throws with its message if the key is
            // missing or blank, and this happens before any transaction starts.
            if(tipo.equals("RIS_ATT")) // risconti attivi
            {
                causale = esercizioDaChiudere ? getImpostazione("cau_risconti_storno", "Causale storno risconti non impostata") : getImpostazione("cau_risconti", "Causale risconti non impostata");
                conto = getImpostazione("pdc_risconti_attivi", "Conto risconti attivi non impostato");
                dare = esercizioDaChiudere;
                descr = "Risconti attivi esercizio " + esercizioChiusura;
                colonnaValori = "RRC_IMP_ALTRO";
            }
            else if(tipo.equals("RIS_PAS")) // risconti passivi
            {
                // Mirror of RIS_ATT on the opposite side: the total goes on the debit side only
                // when not closing. Causal choice and RRC_IMP_ALTRO are as for RIS_ATT. Example:
                // with lines of 120.00 and 30.00 and esercizioDaChiudere false, the
                // pdc_risconti_passivi row takes 150.00 on the debit side and the two lines take
                // 120.00 and 30.00 on the credit side.
                causale = esercizioDaChiudere ? getImpostazione("cau_risconti_storno", "Causale storno risconti non impostata") : getImpostazione("cau_risconti", "Causale risconti non impostata");
                conto = getImpostazione("pdc_risconti_passivi", "Conto risconti passivi non impostato");
                dare = !esercizioDaChiudere;
                descr = "Risconti passivi esercizio " + esercizioChiusura;
                colonnaValori = "RRC_IMP_ALTRO";
            }
            else if(tipo.equals("RAT_ATT")) // ratei attivi
            {
                // The ratei types reverse the causal choice: cau_ratei when closing and
                // cau_ratei_storno otherwise. They sum RRC_IMP_COMP. RAT_ATT puts the total on the
                // debit side when closing; RAT_PAS puts it there when not closing.
                causale = esercizioDaChiudere ? getImpostazione("cau_ratei", "Causale ratei non impostata") : getImpostazione("cau_ratei_storno", "Causale storno ratei non impostata");
                conto = getImpostazione("pdc_ratei_attivi", "Conto ratei attivi non impostato");
                dare = esercizioDaChiudere;
                descr = "Ratei attivi esercizio " + esercizioChiusura;
                colonnaValori = "RRC_IMP_COMP";
            }
            else if(tipo.equals("RAT_PAS")) // ratei passivi
            {
                causale = esercizioDaChiudere ? getImpostazione("cau_ratei", "Causale ratei non impostata") : getImpostazione("cau_ratei_storno", "Causale storno ratei non impostata");
                conto = getImpostazione("pdc_ratei_passivi", "Conto ratei passivi non impostato");
                dare = !esercizioDaChiudere;
                descr = "Ratei passivi esercizio " + esercizioChiusura;
                colonnaValori = "RRC_IMP_COMP";
            }
            else if(tipo.equals("FAT_EME")) // fatture da emettere
            {
                // Invoice types follow the ratei pattern: the plain causal when closing and the
                // storno causal otherwise, with RRC_IMP_COMP summed. The description starts with
                // "Storno" in both directions.
                causale = esercizioDaChiudere ? getImpostazione("cau_fatt_emettere", "Causale fatture da emettere non impostata") : getImpostazione("cau_fatt_emettere_storno", "Causale storno fatture da emettere non impostata");
                conto = getImpostazione("pdc_fatt_emettere", "Conto fatture da emettere non impostato");
                dare = esercizioDaChiudere;
                descr = "Storno fatture da emettere esercizio " + esercizioChiusura;
                colonnaValori = "RRC_IMP_COMP";
            }
            else if(tipo.equals("FAT_RIC")) // fatture da ricevere
            {
                causale = esercizioDaChiudere ? getImpostazione("cau_fatt_ricevere", "Causale fatture da ricevere non impostata") : getImpostazione("cau_fatt_ricevere_storno", "Causale storno fatture da ricevere non impostata");
                conto = getImpostazione("pdc_fatt_ricevere", "Conto fatture da ricevere non impostato");
                dare = !esercizioDaChiudere;
                descr = "Storno fatture da ricevere esercizio " + esercizioChiusura;
                colonnaValori = "RRC_IMP_COMP";
            }

            // The thrown exception is caught below and its message shown after "Errore. ".
            if(!tr.beginTransaction())
            {
                throw new Exception("Errore nella creazione della trasazione.");
            } 
            // The journal writer gets the transaction's connection, so its insert is committed or
            // rolled back together with the transaction.
            Connection conn = tr.getConnection();
            BaDaPrimanota pnt = new BaDaPrimanota(conn, esercizio, daoAnagrafica1.getSetupFilter());
            pnt.setDatReg(dtReg);
            pnt.setDatComp(dtReg);


            pnt.setCausale(causale);
            pnt.setNote(descr);

            // Header of the registration: type "E", no document number, series, date or goods
            // type, and zero document totals.
            pnt.setTipoRegistrazione("E");

            pnt.setNumDoc("");
            pnt.setDatDoc(null);
            pnt.setSerieDoc("");

            pnt.setTipoMerce("");

            pnt.setTotDoc(new Double(0));
            pnt.setTotDocValuta(new Double(0));
            // Currency comes from the plan year's ESERCIZI row even when posting in the following
            // year. The rate is fixed at 1, so the currency amount columns repeat the plain
            // amounts.
            pnt.setValuta(valuta);
            pnt.setCambio(1D);

            pnt.setBloccata(false);
            pnt.setDescrizioneBlocco("");

            // Total of the chosen column over all rows, passing 2 to sumColumn, then rounded to
            // the configured number of amount decimals. This total becomes the counter-account
            // row.
            Double valoreConto = (Double) dl.sumColumn(colonnaValori, 2);
            valoreConto = DaoMath.round(valoreConto, daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount());

            // First row of the registration: the configured adjustment account with an empty row
            // note.
            Hashtable<String, Object> rigaContoCompetenza = rigaContropartita(conto, dare, valoreConto, "");
            pnt.rowAddCorpo(rigaContoCompetenza);


            // One opposite-side row per plan line, in RRC_RIGA order. Each row uses that line's
            // account and its own rounded value from the same column.
            for(int z = 0; z < nRow; z++)
            {
                String rowConto = DaoString.getNotNullString(dl.getValue(z, "RRC_CONTO"));
                Double rowValore = DaoNumeric.toDouble(dl.getValue(z, colonnaValori));
                rowValore = DaoMath.round(rowValore, daoAnagrafica1.getSysSetupProvider().getNumDecimalAmount());
                
                // Document number, series and notes come from the journal entry the line
                // references, not from the plan line.
                String nDoc = DaoString.getNotNullString(dl.getValue(z, "PNT_NUMDOC")).trim();
                String serieDoc = DaoString.getNotNullString(dl.getValue(z, "PNT_SERIEDOC")).trim();
                // The date is formatted only when PNT_DATDOC is present. An empty dataDoc keeps
                // the " - date" suffix out.
                String dataDoc = "";
                Date dtDoc = (Date) dl.getValue(z, "PNT_DATDOC");
                if(dtDoc != null)
                {
                    dataDoc = UtSingletonObjectProvider.getDateFormatter().format(dtDoc);
                }
                String rowDescr = DaoString.getNotNullString(dl.getValue(z, "PNT_NOTE")).trim();
                // Builds the note: the source note plus a space, then " doc. " with the number,
                // then "/series" only when both number and series exist. Example: note empty,
                // number "12", series "A" gives " doc. 12/A".
                rowDescr = rowDescr + (rowDescr.length() > 0 ? " " : "") + (nDoc.length() > 0 ? " doc. " + nDoc : "") + (nDoc.length() > 0 && serieDoc.length() > 0 ? "/" + serieDoc : "");
                // The date is appended only when something precedes it, so a line with neither
                // note nor document number gets no date at all.
                rowDescr = rowDescr + (rowDescr.length() > 0 && dataDoc.length() > 0 ? " - " + dataDoc : "");
                // The trimmed text is passed to DaoString.cutTo with a limit of 50. Continuing the
                // example, " doc. 12/A - <date>" becomes "doc. 12/A - <date>".
                rowDescr = DaoString.cutTo(rowDescr.trim(), 50);
                
                
                
                pnt.rowAddCorpo(rigaContropartita(rowConto, !dare, rowValore, rowDescr.trim()));
            }
            // recAdd writes the whole registration. On false the transaction is rolled back here,
            // and the exception turns into the error message below.
            boolean result = pnt.recAdd();
            if(!result)
            {
                tr.rollback();
                throw new Exception("Errore durante il salvataggio della registrazione contabile.");
            }
            else
            {
                // After the commit, the registration number assigned by the writer is read back so
                // it can be stored on the plan header.
                tr.commit();
                Long numReg = pnt.getNumReg();
                // The header is updated through BaEnRegRettifica keyed on plan number and year.
                // The transaction's connection is not passed to it, and the update happens after
                // the journal is committed.
                BaEnRegRettifica enRett = new BaEnRegRettifica(txtProgr.getInteger(), txtEserc.getString());
                // Only an existing header is flagged. The flag, number and date columns of the
                // chosen side get "S", the new number and the registration date.
                if(enRett.Exists())
                {
                    enRett.SetField(esercizioDaChiudere ? "RR_CONTAB" : "RR_CONTAB_SUCC", "S");
                    enRett.SetField(esercizioDaChiudere ? "RR_NUMREG" : "RR_NUMREG_SUCC", numReg);
                    enRett.SetField(esercizioDaChiudere ? "RR_DTREG" : "RR_DTREG_SUCC", dtReg);
                    enRett.Save();
                }
                // Reloads the record so the checkboxes and number/date fields show what was just
                // written.
                daoAnagrafica1.recLoad();
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
            }
        }
        catch(Exception ex)
        {
            // Catches missing settings, transaction start failure, save failure and any other
            // exception, showing each message with level 2.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
        finally
        {
            // Rolls back whatever is still open, for example when an exception is thrown after
            // beginTransaction and before commit.
            if(tr != null)
            {
                if(tr.isTransactionActive())
                {
                    tr.rollback();
                }
            }
        }
    }
    else
    {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna registrazione da generare.", 3, false, true);
        return;
    }

}

/**
 * Returns the setting stored under chiave in the JSON map of the ASSESTAMENTO record. If there is
 * no map, no such key, or only a blank or null value, it throws an Exception carrying
 * msgValoreNonPresente. contabilizza shows that text as its error message.
 */
private String getImpostazione(String chiave, String msgValoreNonPresente) throws IOException, Exception
{
    // The map is parsed only once; later calls read the cached p_impostazioni.
    if(p_impostazioni == null)
    {
        BaEnRegistroAz enReg = new BaEnRegistroAz("ASSESTAMENTO");
        if(enReg.Exists())
        {
            // RZ_VALORE holds a JSON object. Jackson parses it into a LinkedHashMap and throws if
            // the text is not valid JSON.
            String json = (String) enReg.GetField("RZ_VALORE", "");
            ObjectMapper mapper = new ObjectMapper();
            // The unchecked cast assumes every value is a String. A non-string JSON value would
            // fail in getNotNullString's caller or when the returned value is used as a String.
            p_impostazioni = (LinkedHashMap<String, String>)mapper.readValue(json, LinkedHashMap.class);
        }
    }
    // Blank is tested after trimming, so a value of spaces counts as missing. The untrimmed value
    // is what gets returned.
    if(p_impostazioni == null || !p_impostazioni.containsKey(chiave) || DaoString.getNotNullString(p_impostazioni.get(chiave)).trim().equals(""))
    {
        throw new Exception(msgValoreNonPresente);
    }
    else
    {
        return p_impostazioni.get(chiave);   
    }
}

/**
 * Builds one journal row as a field map for BaDaPrimanota.rowAddCorpo. The amount goes on the
 * debit or the credit side according to dare, and subject, VAT code, taxable amounts, goods type
 * and day count are blank or zero.
 */
private Hashtable<String, Object> rigaContropartita(String conto, boolean dare, Double valore, String descrRiga)
{
    // Normalises nulls so that every map entry gets a non-null value.
    conto = DaoString.getNotNullString(conto);
    valore = DaoNumeric.toDouble(valore);
    descrRiga = DaoString.getNotNullString(descrRiga);
    Hashtable<String, Object> ht = new Hashtable<String, Object>();
    ht.put("PNC_CONTO", conto);
    ht.put("PNC_SOGGETTO", "");
    ht.put("PNC_CODIVA", "");
    ht.put("PNC_IMPON", new Double(0));
    ht.put("PNC_IMPONV", new Double(0));
    ht.put("PNC_TIPMERCE", "");
    ht.put("PNC_NOTE", descrRiga);
    ht.put("PNC_NUMGIO", new Long(0));

    // The amount and its currency twin get the same value, consistent with the exchange rate of 1
    // set in contabilizza. The other side is zeroed.
    if(dare)
    {
        ht.put("PNC_IMPDAR", valore);
        ht.put("PNC_IMPDARV", valore);
        ht.put("PNC_IMPAVE", new Double(0));
        ht.put("PNC_IMPAVEV", new Double(0));
    }
    else
    {
        ht.put("PNC_IMPDAR", new Double(0));
        ht.put("PNC_IMPDARV", new Double(0));
        ht.put("PNC_IMPAVE", valore);
        ht.put("PNC_IMPAVEV", valore);
    }

    return ht;
}

/**
 * Prints the loaded plan with report PIANO_ASSESTAMENTO, filtered on setup filter, plan number and
 * year. Without a loaded record it only shows a message.
 */
private void stampaPiano()
{
    if(daoAnagrafica1.isRecordLoaded())
    {
        // The main frame is cast to Main to read the setup filter and user name for the report.
        Main mn = (Main) daoAnagrafica1.getMainFrame();
        UtReport rep = new UtReport(daoAnagrafica1, "PIANO_ASSESTAMENTO", mn.getSetupFilter(), mn.getUsername());
        rep.addQueryParameter(new DaoFilterParam("SYS_FILTER", mn.getSetupFilter(), Types.VARCHAR));
        rep.addQueryParameter(new DaoFilterParam("RR_CODICE", txtProgr.getInteger(), Types.INTEGER));
        // The year is trimmed for the report parameter, while the posting query passes it
        // untrimmed.
        rep.addQueryParameter(new DaoFilterParam("RR_ESERCIZIO", txtEserc.getString().trim(), Types.VARCHAR));
        rep.showPrintDialog();
    }
    else
    {
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Posizionarsi su un piano prima di richiedere la stampa", 1, false, true);
    }
}
}

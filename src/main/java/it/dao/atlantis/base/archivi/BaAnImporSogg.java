/*
 * Keeps import definitions and runs them through BaPrImportSogg. Each definition is a header
 * record in IMPORT_SOGG_T with the file-level settings: a default file path, a column-header flag,
 * a quote character, field and line delimiters, and three script codes. Its child rows in
 * IMPORT_SOGG_C each pick one field from BaPrImportSogg.getCampi() and give it an empty-row option
 * and an import type. initComponents builds and binds the widgets, and only then does the
 * constructor attach the table definitions to daoAnagrafica1 and daoChild1. New headers and new
 * child rows get default values, and the Esegui button runs the loaded definition on a SwingWorker
 * while a wait indicator is shown.
 */
package it.dao.atlantis.base.archivi;

import it.dao.atlantis.base.proc.BaPrImportSogg;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.data.DaoData;
import it.dao.data.DaoDataChild;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.filefilter.DaoFileFilterCsv;

import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

/**
 * An internal frame holding one header/detail editor: daoAnagrafica1 edits the header record, and
 * daoChild1 inside the "Campi" tab edits its rows.
 */
public class BaAnImporSogg extends JInternalFrame {

   /**
    * initComponents must run first, because it creates daoAnagrafica1, daoChild1 and cmbCampo;
    * configuring them before that call would dereference null fields.
    */
   public BaAnImporSogg() {
      super();
      initComponents();
      
      // The header binds to IMPORT_SOGG_T with IS_CODICE as its only key field, and IS_FILTER is
      // named as its setup filter field. That filter is read back later through getSetupFilter
      // when an import runs.
      DaoData dd = new DaoData();
      dd.setTable("IMPORT_SOGG_T");
      dd.setPrimaryKeyFld(new String[]{"IS_CODICE"});
      dd.setSetupFilterField("IS_FILTER");
      daoAnagrafica1.setDaoData(dd);
      
      // Child rows use a two-part key, the parent code plus a row number. ISC_RIGA is the ordering
      // field and the numerator field, so rows come back sorted by it.
      DaoDataChild ddc = new DaoDataChild();
      ddc.setTable("IMPORT_SOGG_C");
      ddc.setPrimaryKeyFld(new String[]{"ISC_CODICE","ISC_RIGA"});
      ddc.setOrderField(new String[]{"ISC_RIGA"});
      ddc.setNumeratorField("ISC_RIGA");
      // Links the header's IS_CODICE to the child's ISC_CODICE, so each child row belongs to the
      // header with the same code value.
      ddc.addLinkField("IS_CODICE", "ISC_CODICE");
      ddc.setSetupFilterField("ISC_FILTER");
      daoChild1.setDataChild(ddc);
      // Grid columns are added in display order: field (250 wide), remove-if-empty (100) and
      // import type (250). Each one is tied to the editor widget whose value it shows.
      daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(cmbCampo,"Campo",250,"TEXT",0));
      daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(chkRimuoviRiga,"Rimuovi vuoto",100,"TEXT",0));
      daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(cmbTipoImport,"Tipo import",250,"TEXT",0));
      // The same array supplies both the shown labels and the stored values, so the text picked in
      // the combo is exactly what ends up in ISC_CAMPO.
      cmbCampo.setListData(BaPrImportSogg.getCampi());
      cmbCampo.setListValue(BaPrImportSogg.getCampi());
   }

    /**
     * Creates every widget, binds the data widgets to column names through setDbFieldName,
     * registers the event listeners and builds the GroupLayouts. It finishes with pack(), so the
     * frame takes its preferred size from these layouts.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoAnagrafica1 = new it.dao.beans.DaoAnagrafica();
        jLabel1 = new javax.swing.JLabel();
        txtCodice = new it.dao.beans.DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtDescr = new it.dao.beans.DaoEdit();
        daoTabbedPane1 = new it.dao.beans.DaoTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtFile = new it.dao.beans.DaoEdit();
        cmdSelFile = new it.dao.beans.DaoButton();
        chkIntestaColonne = new it.dao.beans.DaoCheckbox();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel151 = new javax.swing.JLabel();
        jLabel150 = new javax.swing.JLabel();
        jLabel152 = new javax.swing.JLabel();
        txtQuote = new it.dao.beans.DaoEdit();
        cmbDelCampi = new it.dao.beans.DaoCombobox();
        cmbDelRighe = new it.dao.beans.DaoCombobox();
        txtPreFile = new it.dao.beans.DaoEdit();
        txtPreRec = new it.dao.beans.DaoEdit();
        txtPostFile = new it.dao.beans.DaoEdit();
        lblPreFile = new it.dao.beans.DaoLabel();
        lblPreRec = new it.dao.beans.DaoLabel();
        lblPostFile = new it.dao.beans.DaoLabel();
        jPanel2 = new javax.swing.JPanel();
        daoChild1 = new it.dao.beans.DaoChild();
        cmbCampo = new it.dao.beans.DaoCombobox();
        jLabel7 = new javax.swing.JLabel();
        chkRimuoviRiga = new it.dao.beans.DaoCheckbox();
        jLabel8 = new javax.swing.JLabel();
        cmbTipoImport = new it.dao.beans.DaoCombobox();
        cmdConfRigaAuto = new it.dao.beans.DaoButton();
        jButton1 = new javax.swing.JButton();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // txtCodice is registered as the counter component for the IMPORT_SOGG counter. Focus
        // targets are set separately for the two modes, and IMPORT_SOGG is also used as the search
        // id.
        daoAnagrafica1.setContainerTitle("Importazione soggetti");
        daoAnagrafica1.setCounterComponent(txtCodice);
        daoAnagrafica1.setCounterId("IMPORT_SOGG");
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setHeplId(2859);
        daoAnagrafica1.setIdSearch("IMPORT_SOGG");
        // Of the many header events, only after-record-add and before-new-record-add are
        // forwarded. Both lead to the same default-setting method, and every other callback is
        // empty.
        daoAnagrafica1.addDaoListener(new it.dao.beans.event.DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(it.dao.beans.event.DaoAnagEventAfterFieldFind evt) {
            }
            public void daoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {
                daoAnagrafica1DaoEventAfterRecAdd(evt);
            }
            public void daoEventAfterRecChange(it.dao.beans.event.DaoAnagEventAfterRecChange evt) {
            }
            public void daoEventAfterRecClear(it.dao.beans.event.DaoAnagEventAfterRecClear evt) {
            }
            public void daoEventAfterRecDelete(it.dao.beans.event.DaoAnagEventAfterRecDelete evt) {
            }
            public void daoEventAfterRecFind(it.dao.beans.event.DaoAnagEventAfterRecFind evt) {
            }
            public void daoEventAfterRecFindByZoom(it.dao.beans.event.DaoAnagEventAfterRecFindByZoom evt) {
            }
            public void daoEventAfterRecLoad(it.dao.beans.event.DaoAnagEventAfterRecLoad evt) {
            }
            public void daoEventAfterRecSave(it.dao.beans.event.DaoAnagEventAfterRecSave evt) {
            }
            public void daoEventAfterSaveCopy(it.dao.beans.event.DaoAnagEventAfterSaveCopy evt) {
            }
            public void daoEventBeforeFieldFind(it.dao.beans.event.DaoAnagEventBeforeFieldFind evt) {
            }
            public void daoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {
               daoAnagrafica1DaoEventBeforeNewRecAdd(evt);
            }
            public void daoEventBeforePrint(it.dao.beans.event.DaoAnagEventBeforePrint evt) {
            }
            public void daoEventBeforeRecDelete(it.dao.beans.event.DaoAnagEventBeforeRecDelete evt) {
            }
            public void daoEventBeforeRecFind(it.dao.beans.event.DaoAnagEventBeforeRecFind evt) {
            }
            public void daoEventBeforeRecSave(it.dao.beans.event.DaoAnagEventBeforeRecSave evt) {
            }
            public void daoEventBeforeSaveCopy(it.dao.beans.event.DaoAnagEventBeforeSaveCopy evt) {
            }
            public void daoEventLoad(it.dao.beans.event.DaoAnagEventLoad evt) {
            }
            public void daoEventUnload(it.dao.beans.event.DaoAnagEventUnload evt) {
            }
        });

        jLabel1.setText("Codice");

        // The code is stored as a long but typed with an integer key mask, so what the user types
        // is checked as an int.
        txtCodice.setDataType("NUMERIC_LONG");
        txtCodice.setDbFieldName("IS_CODICE");
        txtCodice.setKeyMaskType("NUMERIC_INT");

        jLabel2.setText("Descrizione");

        txtDescr.setDbFieldName("IS_DESCR");

        jLabel3.setText("File predefinito");

        txtFile.setAllCaps(false);
        txtFile.setDbFieldName("IS_DEF_FILE");

        cmdSelFile.setText("...");
        cmdSelFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSelFileActionPerformed(evt);
            }
        });

        // The checkbox writes "S" when ticked and "N" when not; impostaValoriNuovoRecord sets "S"
        // for new records.
        chkIntestaColonne.setDbFieldName("IS_INTESTAZ");
        chkIntestaColonne.setText("File con intestazioni di colonna");
        chkIntestaColonne.setValueSelected("S");
        chkIntestaColonne.setValueUnselected("N");

        jLabel4.setText("Carattere di quoting campi");

        jLabel5.setText("Delimitatore campi");

        jLabel6.setText("Delimitatore righe");

        jLabel151.setText("Script di post-elab. file");

        jLabel150.setText("Script di pre-elab. file");

        jLabel152.setText("Script di pre-elab. rec.");

        txtQuote.setDbFieldName("IS_QUOTECHAR");
        txtQuote.setObligatoryMessage("Impostare il carattere delimitatore campi");

        cmbDelCampi.setDbFieldName("IS_DELIMITER");
        // Labels and values are parallel arrays matched by index. For example, choosing "; (punto
        // e virgola)" stores ";". The tab entry stores the letter "t", not a tab character, so any
        // code reading IS_DELIMITER has to map it.
        cmbDelCampi.setListData(new String[] {", (virgola)", "; (punto e virgola)", "| (pipe)", ": (due punti)", "\\t (tabulatore)" });
        cmbDelCampi.setListValue(new String[] {",",";","|",":","t"});

        cmbDelRighe.setDbFieldName("IS_EOL");
        // The shown "CR+LF" is stored as "CRLF". Defaults must use the stored form, as
        // impostaValoriNuovoRecord does.
        cmbDelRighe.setListData(new String[] {"CR+LF","LF","CR"});
        cmbDelRighe.setListValue(new String[] {"CRLF","LF","CR"});

        // Each of the three script fields searches the SYS_SCRIPT list and is linked to its own
        // label through the SYS_SCRIPT_DEC query. The pairs are txtPreFile/lblPreFile,
        // txtPreRec/lblPreRec and txtPostFile/lblPostFile, and the layout places each label beside
        // its field.
        txtPreFile.setDbFieldName("IS_SCRIPT_PREFILE");
        txtPreFile.setIdSearch("SYS_SCRIPT");
        txtPreFile.setLinkComponent(new JLabel[] {lblPreFile});
        txtPreFile.setLinkQueryId("SYS_SCRIPT_DEC");
        txtPreFile.setToolTipText("<html>\nLo script viene eseguito subito prima di iniziare ad elaborare il file.<br>\nL\'oggetto file viene passato allo script javascript nella variabile: _file\n</html>");

        txtPreRec.setDbFieldName("IS_SCRIPT_PREREC");
        txtPreRec.setIdSearch("SYS_SCRIPT");
        txtPreRec.setLinkComponent(new JLabel[] {lblPreRec});
        txtPreRec.setLinkQueryId("SYS_SCRIPT_DEC");
        txtPreRec.setToolTipText("<html>\nLo script viene eseguito subito dopo il caricamento del record dal file.<br>\nIl record viene passato allo script nell\'array javascript denominato: _datarow\n</html>");

        txtPostFile.setDbFieldName("IS_SCRIPT_POST");
        txtPostFile.setIdSearch("SYS_SCRIPT");
        txtPostFile.setLinkComponent(new JLabel[] {lblPostFile});
        txtPostFile.setLinkQueryId("SYS_SCRIPT_DEC");
        txtPostFile.setToolTipText("<html>\nLo script viene eseguito subito dopo l\'elaborazione del file.<br>\nL\'oggetto file viene passato allo script javascript nella variabile: _file\n</html>");

        // Two columns: the labels sit at a fixed width of 165 on the left. On the right, the
        // script code fields are 143 wide with their linked labels stretching, the option widgets
        // keep their preferred sizes, and the path field stretches beside the "..." button.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel150, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel152, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel151, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtPreFile, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblPreFile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cmbDelCampi, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtQuote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkIntestaColonne, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmbDelRighe, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 384, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtPreRec, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblPreRec, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtPostFile, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblPostFile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(txtFile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdSelFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Rows are stacked top to bottom in the same order as the labels, each aligned on the text
        // baseline. A fixed gap of 167 at the bottom leaves empty space under the last script row.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdSelFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkIntestaColonne, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtQuote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(cmbDelCampi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(cmbDelRighe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel150)
                    .addComponent(txtPreFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblPreFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel152)
                    .addComponent(txtPreRec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblPreRec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel151)
                    .addComponent(txtPostFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblPostFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(167, 167, 167))
        );

        // The icon paths are classpath resources. getResource returns null if a file is missing,
        // and ImageIcon does not accept a null URL, so a missing file stops the frame from being
        // built.
        daoTabbedPane1.addTab("Principale", new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), jPanel1); // NOI18N

        // Puts the divider of the child component at 240.
        daoChild1.setDividerLocation(240);

        // Only the new-row-edit event is forwarded; it sets the import type default for each new
        // row.
        daoChild1.addDaoListener(new it.dao.beans.event.DaoChildEventListener() {
            public void daoAfterRowSave(it.dao.beans.event.DaoChildEventAfterRowSave evt) {
            }
            public void daoAfterRowLoad(it.dao.beans.event.DaoChildEventAfterRowLoad evt) {
            }
            public void daoNewRowEdit(it.dao.beans.event.DaoChildEventNewRowEdit evt) {
               daoChild1DaoNewRowEdit(evt);
            }
            public void daoBeforeRowSave(it.dao.beans.event.DaoChildEventBeforeRowSave evt) {
            }
            public void daoBeforeRowLoad(it.dao.beans.event.DaoChildEventBeforeRowLoad evt) {
            }
            public void daoAfterRowDelete(it.dao.beans.event.DaoChildEventAfterRowDelete evt) {
            }
            public void daoBeforeRowDelete(it.dao.beans.event.DaoChildEventBeforeRowDelete evt) {
            }
        });
        // cmbCampo is registered as the first row component and is also marked obligatory below,
        // so a row cannot be saved without a field chosen.
        daoChild1.setFirstComponentRow(cmbCampo);

        cmbCampo.setDbFieldName("ISC_CAMPO");
        cmbCampo.setObligatory(true);

        jLabel7.setText("Campo");

        // The remove-if-empty flag uses the same "S"/"N" pair as the header checkbox.
        chkRimuoviRiga.setDbFieldName("ISC_REMOVE_IFEMPTY");
        chkRimuoviRiga.setText("Rimuovi riga se vuoto");
        chkRimuoviRiga.setValueSelected("S");
        chkRimuoviRiga.setValueUnselected("N");

        jLabel8.setText("Tipo import");

        cmbTipoImport.setDbFieldName("ISC_TIPO_IMPORT");
        // Labels and stored codes line up by index: "Importa" is "S", "Non importare" is "N",
        // "Importa su nuovi record" is "I" and "Importa solo su aggiornamento" is "U". The new-row
        // default "S" must stay one of these codes.
        cmbTipoImport.setListData(new String[] {"Importa", "Non importare", "Importa su nuovi record", "Importa solo su aggiornamento"});
        cmbTipoImport.setListValue(new String[] {"S","N","I","U"});

        cmdConfRigaAuto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png")));
        cmdConfRigaAuto.setText("Conferma");
        cmdConfRigaAuto.setMargin(new java.awt.Insets(2, 0, 2, 0));
        // The Conferma button saves the row being edited directly, through
        // cmdConfRigaAutoActionPerformed.
        cmdConfRigaAuto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdConfRigaAutoActionPerformed(evt);
            }
        });

        // Two rows inside the child editor. Field and import type share a column with a minimum
        // width of 289, the checkbox sits beside the field, and Conferma is pushed to the right
        // edge at a height of 40.
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8))
                .addGap(22, 22, 22)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(cmbCampo, GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE)
                    .addComponent(cmbTipoImport, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addComponent(chkRimuoviRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 92, Short.MAX_VALUE)
                .addComponent(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(cmbCampo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkRimuoviRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(cmbTipoImport, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The child component fills jPanel2 with container gaps. Its minimum sizes of 764 by 355
        // set the starting size of the "Campi" tab.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 764, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 355, Short.MAX_VALUE)
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Campi", new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_tile.png")), jPanel2); // NOI18N

        // Not focusable, so clicking Esegui does not take focus from the field being edited.
        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/control_play.png")));
        jButton1.setText("Esegui");
        jButton1.setFocusable(false);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // Code and description sit above the tabs, with Esegui (172 wide) pushed to the right on
        // the code row. The tabbed pane takes all the remaining height.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addGap(34, 34, 34)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // daoAnagrafica1 fills the frame's centre, so every widget built above is shown through
        // it.
        getContentPane().add(daoAnagrafica1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens a file dialog in the user's home folder with the CSV filter added as a choice; Swing's
     * accept-all filter also stays available. Only a confirmed choice writes the absolute path
     * into txtFile, which is bound to IS_DEF_FILE. Cancelling leaves the field as it was.
     */
    private void cmdSelFileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSelFileActionPerformed
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setCurrentDirectory(new File(System.getProperty("user.home")));
        fileChooser.addChoosableFileFilter(new DaoFileFilterCsv());
        int result = fileChooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            txtFile.setValue(selectedFile.getAbsolutePath());
        }
    }//GEN-LAST:event_cmdSelFileActionPerformed

    /**
     * Both the after-add and before-new-add events apply the same defaults, so the values are set
     * whichever of the two the header component fires last.
     */
    private void daoAnagrafica1DaoEventAfterRecAdd(it.dao.beans.event.DaoAnagEventAfterRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventAfterRecAdd
        impostaValoriNuovoRecord();
    }//GEN-LAST:event_daoAnagrafica1DaoEventAfterRecAdd

   private void daoAnagrafica1DaoEventBeforeNewRecAdd(it.dao.beans.event.DaoAnagEventBeforeNewRecAdd evt) {//GEN-FIRST:event_daoAnagrafica1DaoEventBeforeNewRecAdd
impostaValoriNuovoRecord();
   }//GEN-LAST:event_daoAnagrafica1DaoEventBeforeNewRecAdd

    /**
     * Saves the current child row on demand through daoChild1, so the user need not rely on the
     * child component's own save action.
     */
    private void cmdConfRigaAutoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdConfRigaAutoActionPerformed
       daoChild1.saveCurrentRow();
    }//GEN-LAST:event_cmdConfRigaAutoActionPerformed

    /**
     * Every new child row starts with import type "S", so a field added without changes is
     * imported.
     */
    private void daoChild1DaoNewRowEdit(it.dao.beans.event.DaoChildEventNewRowEdit evt) {//GEN-FIRST:event_daoChild1DaoNewRowEdit
       cmbTipoImport.setValue("S");
    }//GEN-LAST:event_daoChild1DaoNewRowEdit

   /**
    * Runs the import only when a definition is loaded and the header is in mode 1. Otherwise it
    * shows one message per unmet condition, so a window with no record outside mode 1 shows both
    * messages, one after the other.
    */
   private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed

      // mode 1 = query (interrogazione) mode
      if (daoAnagrafica1.isRecordLoaded()&&daoAnagrafica1.getModo()==1) {
         // The import runs on a SwingWorker background thread, so the import does not hold up the
         // Swing event thread while the file is processed.
         SwingWorker w = new SwingWorker() {

            protected Object doInBackground() throws Exception {
               // The wait indicator is switched on at the start of the work and off in done().
               // done() runs whether doInBackground returns or throws, so the indicator is always
               // cleared.
               daoAnagrafica1.setWaitProcessVisibile(true);
               // Inputs are the header's setup filter, the code converted to a long with
               // DaoNumeric.toLong, and the path currently held in txtFile. The path is read from
               // the field, not from a fresh file choice.
               BaPrImportSogg imp = new BaPrImportSogg(daoAnagrafica1.getSetupFilter(), DaoNumeric.toLong(txtCodice.getValue()),txtFile.getString());
               try {
                  // A failure in execute is reported as "Errore. " followed by the exception
                  // message. Only execute sits inside this try.
                  imp.execute();
                  DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
               } catch (Exception ex) {
                  DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, false);
               }
               // The raw SwingWorker's result is never read, so null is returned.
               return null;
            }
            protected void done() {
               daoAnagrafica1.setWaitProcessVisibile(false);
            }
         };
         // execute schedules the worker and returns at once, so the click handler ends before the
         // import does.
         w.execute();
      } else {
         if (daoAnagrafica1.getModo()!=1) DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione eseguibile solo in modalità interrogazione.", 1, false, true);
         if (!daoAnagrafica1.isRecordLoaded()) DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna definizione di importazione caricata.", 1, false, true);
      }
   }//GEN-LAST:event_jButton1ActionPerformed

   /**
    * Fills new headers with CSV defaults: header row "S", a double-quote character, comma
    * delimiter and "CRLF" line ends. Each combo value must equal one of that combo's stored
    * values, such as "," and "CRLF", not the shown labels.
    */
   private void impostaValoriNuovoRecord() {
      chkIntestaColonne.setValue("S");
      txtQuote.setValue("\"");
      cmbDelCampi.setValue(",");
      cmbDelRighe.setValue("CRLF");
   }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoCheckbox chkIntestaColonne;
    private it.dao.beans.DaoCheckbox chkRimuoviRiga;
    private it.dao.beans.DaoCombobox cmbCampo;
    private it.dao.beans.DaoCombobox cmbDelCampi;
    private it.dao.beans.DaoCombobox cmbDelRighe;
    private it.dao.beans.DaoCombobox cmbTipoImport;
    private it.dao.beans.DaoButton cmdConfRigaAuto;
    private it.dao.beans.DaoButton cmdSelFile;
    /**
     * The header editor whose loaded state and mode decide whether Esegui can run, and whose setup
     * filter is passed to the import.
     */
    private it.dao.beans.DaoAnagrafica daoAnagrafica1;
    /**
     * The child grid and editor for the IMPORT_SOGG_C rows of the loaded header.
     */
    private it.dao.beans.DaoChild daoChild1;
    private it.dao.beans.DaoTabbedPane daoTabbedPane1;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel150;
    private javax.swing.JLabel jLabel151;
    private javax.swing.JLabel jLabel152;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private it.dao.beans.DaoLabel lblPostFile;
    private it.dao.beans.DaoLabel lblPreFile;
    private it.dao.beans.DaoLabel lblPreRec;
    /**
     * Holds IS_CODICE; its value, turned into a long, identifies the definition passed to
     * BaPrImportSogg.
     */
    private it.dao.beans.DaoEdit txtCodice;
    private it.dao.beans.DaoEdit txtDescr;
    /**
     * Holds IS_DEF_FILE, filled from the file chooser or typed by hand, and is read as the file
     * path when the import runs.
     */
    private it.dao.beans.DaoEdit txtFile;
    private it.dao.beans.DaoEdit txtPostFile;
    private it.dao.beans.DaoEdit txtPreFile;
    private it.dao.beans.DaoEdit txtPreRec;
    private it.dao.beans.DaoEdit txtQuote;
    // End of variables declaration//GEN-END:variables

}

/*
 * Editor for a saved CSV layout used in bank reconciliation. The header record in IMPORT_RICBAN_T
 * holds the parsing options: quote character, field delimiter, line ending, leading and trailing
 * rows to skip, and a line text or regex that ends processing. Child rows in IMPORT_RICBAN_C hold
 * an ordered list of field names picked from RbPrImportCsv.getCampi(). The constructor builds the
 * widgets through initComponents, then attaches the table descriptions to the DaoAnagrafica and
 * DaoChild beans. The anagrafica listener fills default parsing options when a record is added,
 * and the Conferma button saves the grid row being edited.
 */
package it.dao.atlantis.ricbank.archivi;

import it.dao.atlantis.ricbank.proc.RbPrImportCsv;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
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

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * Internal frame whose state lives entirely in the component fields declared at the bottom; the
 * constructor and the event handlers all work on those shared fields.
 */
public class RbAnImporCsvMov extends JInternalFrame {

    /**
     * initComponents must run first: daoAnagrafica1, daoChild1 and cmbCampo are null until it
     * creates them, so configuring data sources before it would throw NullPointerException.
     */
    public RbAnImporCsvMov() {
        initComponents();
        // Describes the header table: one record per IB_CODICE, with IB_FILTER as its setup filter
        // column; handing it to daoAnagrafica1 lets the form fields below read and write that
        // table.
        DaoData dd = new DaoData();
        dd.setTable("IMPORT_RICBAN_T");
        dd.setPrimaryKeyFld(new String []{"IB_CODICE"});
        dd.setSetupFilterField("IB_FILTER");
        daoAnagrafica1.setDaoData(dd);
        DaoDataChild ddc;
        // Describes the child table, whose composite key (IBC_CODICE, IBC_RIGA) lets one header
        // own many rows.
        ddc = new DaoDataChild();
        ddc.setTable("IMPORT_RICBAN_C");
        ddc.setPrimaryKeyFld(new String []{"IBC_CODICE", "IBC_RIGA"});
        ddc.setOrderField(new String []{"IBC_RIGA"});
        // IBC_RIGA both orders the grid and is named as the numerator field, so rows of one layout
        // are listed by that value, e.g. 1, 2, 3.
        ddc.setNumeratorField("IBC_RIGA");
        // Links parent to child by equal codes: while header IB_CODICE = 5 is loaded, the grid
        // works on the IMPORT_RICBAN_C rows with IBC_CODICE = 5.
        ddc.addLinkField("IB_CODICE", "IBC_CODICE");
        ddc.setSetupFilterField("IBC_FILTER");
        daoChild1.setDataChild(ddc);
        
        // The grid shows one column, headed "Campo" and 250 wide, taken from the cmbCampo editor.
        daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(cmbCampo,"Campo",250, "TEXT",0));

        // Labels and stored values come from the same array, so the text shown in the combobox is
        // exactly what is saved in IBC_CAMPO.
        cmbCampo.setListData(RbPrImportCsv.getCampi());
        cmbCampo.setListValue(RbPrImportCsv.getCampi());
    }

    /**
     * Creates every widget, sets its column binding and options, wires the listeners and lays out
     * two tabs ("Principale" for parsing options, "Campi" for the child grid) under the code and
     * description fields. It ends with pack(), so the frame takes its preferred size.
     */
    private void initComponents() {

        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtCodice = new DaoEdit();
        jLabel2 = new JLabel();
        txtDescr = new DaoEdit();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel1 = new JPanel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        txtQuote = new DaoEdit();
        cmbDelCampi = new DaoCombobox();
        cmbDelRighe = new DaoCombobox();
        jLabel8 = new JLabel();
        txtQuote1 = new DaoEdit();
        jLabel9 = new JLabel();
        txtQuote2 = new DaoEdit();
        jLabel10 = new JLabel();
        txtEOFRiga = new DaoEdit();
        jLabel11 = new JLabel();
        txtEOFRiga1 = new DaoEdit();
        jPanel2 = new JPanel();
        daoChild1 = new DaoChild();
        cmbCampo = new DaoCombobox();
        jLabel7 = new JLabel();
        cmdConfRigaAuto = new DaoButton();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        // txtCodice is tied to the counter IMPORT_RICBAN_CSV, the same id that is used for
        // searches below. Focus goes to txtCodice in query mode and to txtDescr in edit mode.
        daoAnagrafica1.setContainerTitle("Definizione tracciato CSV riconciliazione bancaria");
        daoAnagrafica1.setCounterComponent(txtCodice);
        daoAnagrafica1.setCounterId("IMPORT_RICBAN_CSV");
        daoAnagrafica1.setFocusFirstInterroga(txtCodice);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setIdSearch("IMPORT_RICBAN_CSV");
        // The listener interface requires every event method; only the two add events do anything,
        // and both call the same defaults routine. The other methods are left empty on purpose.
        daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind daoAnagEventAfterFieldFind) {
            }
            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd daoAnagEventAfterRecAdd) {
               daoAnagrafica1DaoEventAfterRecAdd(daoAnagEventAfterRecAdd);
            }
            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange daoAnagEventAfterRecChange) {
            }
            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear daoAnagEventAfterRecClear) {
            }
            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind daoAnagEventAfterRecFind) {
            }
            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom daoAnagEventAfterRecFindByZoom) {
            }
            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad daoAnagEventAfterRecLoad) {
            }
            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave daoAnagEventAfterRecSave) {
            }
            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy daoAnagEventAfterSaveCopy) {
            }
            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind daoAnagEventBeforeFieldFind) {
            }
            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd daoAnagEventBeforeNewRecAdd) {
             daoAnagrafica1DaoEventBeforeNewRecAdd(daoAnagEventBeforeNewRecAdd);
            }
            public void daoEventBeforePrint(DaoAnagEventBeforePrint daoAnagEventBeforePrint) {
            }
            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete daoAnagEventBeforeRecDelete) {
            }
            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind daoAnagEventBeforeRecFind) {
            }
            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave daoAnagEventBeforeRecSave) {
            }
            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy daoAnagEventBeforeSaveCopy) {
            }
            public void daoEventLoad(DaoAnagEventLoad daoAnagEventLoad) {
            }
            public void daoEventUnload(DaoAnagEventUnload daoAnagEventUnload) {
            }
            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete daoAnagEventAfterRecDelete) {
            }
        });

        jLabel1.setText("Codice");
        // The code is typed as a long for data but masked as an int on input, so typed values stay
        // within int range.
        txtCodice.setDataType("NUMERIC_LONG");
        txtCodice.setDbFieldName("IB_CODICE");
        txtCodice.setKeyMaskType("NUMERIC_INT");

        jLabel2.setText("Descrizione");

        txtDescr.setDbFieldName("IB_DESCR");

        jLabel4.setText("Carattere di quoting campi");

        jLabel5.setText("Delimitatore campi");

        jLabel6.setText("Delimitatore righe");

        txtQuote.setDbFieldName("IB_QUOTECHAR");
        txtQuote.setObligatoryMessage("Impostare il carattere delimitatore campi");

        cmbDelCampi.setDbFieldName("IB_DELIMITER");
        // Labels and values pair up by index: picking "\t (tabulatore)" stores the single letter
        // "t" in IB_DELIMITER, not a tab character, and "; (punto e virgola)" stores ";".
        cmbDelCampi.setListData(new String [] {", (virgola)", "; (punto e virgola)", "| (pipe)", ": (due punti)", "\\t (tabulatore)"});
        cmbDelCampi.setListValue(new String [] {",", ";", "|", ":", "t"});

        cmbDelRighe.setDbFieldName("IB_EOL");
        // "CR+LF" is stored as "CRLF" and "LF" as "LF"; impostaValoriNuovoRecord relies on the
        // stored spelling "CRLF".
        cmbDelRighe.setListData(new String [] {"CR+LF", "LF"});
        cmbDelRighe.setListValue(new String [] {"CRLF", "LF"});

        jLabel8.setText("Nr. righe intestazione (righe scartate)");

        // txtQuote1 and txtQuote2 hold row counts (IB_NRIGHE_INTESTA and IB_NRIGHE_CODA), not
        // quote characters. The labels describe them as heading and trailing rows that are
        // discarded.
        txtQuote1.setDbFieldName("IB_NRIGHE_INTESTA");
        txtQuote1.setObligatoryMessage("Impostare il carattere delimitatore campi");

        jLabel9.setText("Nr. righe in coda (righe scartate)");

        txtQuote2.setDbFieldName("IB_NRIGHE_CODA");
        txtQuote2.setObligatoryMessage("Impostare il carattere delimitatore campi");

        jLabel10.setText("Termina elaborazione per riga uguale a");

        txtEOFRiga.setDbFieldName("IB_EOF");
        txtEOFRiga.setObligatoryMessage("Impostare il carattere delimitatore campi");

        jLabel11.setText("Termina elaborazione per riga match regex");

        // IB_EOF_REGEX is the pattern alternative to the literal IB_EOF text above it.
        txtEOFRiga1.setDbFieldName("IB_EOF_REGEX");
        txtEOFRiga1.setObligatoryMessage("Impostare il carattere delimitatore campi");
        // The placeholder, shown unescaped as ^.*\;\sCONTABILE\s\;.*$, matches any line containing
        // a semicolon, one whitespace, CONTABILE, one whitespace and another semicolon.
        txtEOFRiga1.setPlaceHolder("es.: ^.*\\;\\sCONTABILE\\s\\;.*$");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Two columns: labels in a non-resizable group 165 wide or wider, a 28 px gap, then the
        // input fields. The two EOF text fields stretch across the remaining width, while the
        // short fields keep their preferred size.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jLabel11, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel8, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel9, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(28, 28, 28)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtEOFRiga, GroupLayout.DEFAULT_SIZE, 527, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtQuote2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtQuote1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmbDelCampi, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtQuote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmbDelRighe, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(txtEOFRiga1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Top-to-bottom order on screen is set here, not by the horizontal group: header rows,
        // trailing rows, quote, field delimiter, line delimiter, EOF text, EOF regex. Each label
        // is baseline-aligned with its field.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(txtQuote1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(txtQuote2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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
                    .addComponent(jLabel10)
                    .addComponent(txtEOFRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(txtEOFRiga1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // getResource returns null if the icon is not on the classpath, and new ImageIcon(null
        // URL) then throws, so the frame cannot be built without this resource.
        daoTabbedPane1.addTab("Principale", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_asterisk_orange.png")), jPanel1); // NOI18N

        // The divider at 190 px splits the edit area from the grid. cmbCampo is the first
        // component of the row editor.
        daoChild1.setDividerLocation(190);
        daoChild1.setFirstComponentRow(cmbCampo);

        cmbCampo.setDbFieldName("IBC_CAMPO");
        // Marking cmbCampo obligatory makes a field choice required for each child row.
        cmbCampo.setObligatory(true);

        jLabel7.setText("Campo");

        cmdConfRigaAuto.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png"))); // NOI18N
        cmdConfRigaAuto.setText("Conferma");
        // Zero left and right margins leave room for both icon and "Conferma" within the button's
        // fixed 104 px width.
        cmdConfRigaAuto.setMargin(new Insets(2, 0, 2, 0));
        cmdConfRigaAuto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdConfRigaAutoActionPerformed(evt);
            }
        });

        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        // Label, 46 px gap, a fixed 358 px combobox, then a stretchable gap of at least 223 px
        // that pushes the button to the right edge.
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel7)
                .addGap(46, 46, 46)
                .addComponent(cmbCampo, GroupLayout.PREFERRED_SIZE, 358, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 223, Short.MAX_VALUE)
                .addComponent(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // The button is 40 px tall and top-aligned with the label and combobox row, so it can be
        // taller than that row.
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel7)
                        .addComponent(cmbCampo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(cmdConfRigaAuto, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The child grid fills jPanel2 with container gaps on each side and grows with the tab; it
        // prefers 800 x 417.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 417, Short.MAX_VALUE)
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Campi", new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_tile.png")), jPanel2); // NOI18N

        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        // The code and description labels share a column, followed by a 34 px gap and then the
        // fields. txtCodice keeps its preferred width while txtDescr and the tabbed pane stretch
        // to the full width.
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
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Code row, then description row, then the tabbed pane, which is the only part that takes
        // extra height when the frame is resized.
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
                    .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // JInternalFrame's content pane uses BorderLayout by default, so CENTER makes
        // daoAnagrafica1 fill the whole frame.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Runs after a record is added and applies the same defaults as the before-add handler, so
     * defaults are set at both points of the add cycle.
     */
    private void daoAnagrafica1DaoEventAfterRecAdd(DaoAnagEventAfterRecAdd daoAnagEventAfterRecAdd) {
        impostaValoriNuovoRecord();
    }

    private void daoAnagrafica1DaoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd daoAnagEventBeforeNewRecAdd) {
        impostaValoriNuovoRecord();
    }

    /**
     * Commits the grid row being edited through daoChild1; nothing else is saved here.
     */
    private void cmdConfRigaAutoActionPerformed(ActionEvent evt) {
        daoChild1.saveCurrentRow();
    }

    /**
     * Defaults for a new layout: a double-quote quoting character, comma field delimiter and CR+LF
     * line ending. The combobox values "," and "CRLF" must match entries in the setListValue
     * arrays in initComponents, or no list item will correspond to them.
     */
    private void impostaValoriNuovoRecord() {
        txtQuote.setValue("\"");
        cmbDelCampi.setValue(",");
        cmbDelRighe.setValue("CRLF");
    }

    /**
     * Components created in initComponents and shared by the constructor, the listener handlers
     * and impostaValoriNuovoRecord.
     */
    private DaoCombobox cmbCampo;
    private DaoCombobox cmbDelRighe;
    private DaoButton cmdConfRigaAuto;
    private DaoAnagrafica daoAnagrafica1;
    private DaoChild daoChild1;
    private DaoTabbedPane daoTabbedPane1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel jLabel8;
    private DaoEdit txtDescr;
    private DaoEdit txtQuote;
    private DaoCombobox cmbDelCampi;
    /**
     * Bound to IB_NRIGHE_INTESTA, the count of discarded heading rows; txtQuote2 below is bound to
     * IB_NRIGHE_CODA.
     */
    private DaoEdit txtQuote1;
    private DaoEdit txtQuote2;
    private JLabel jLabel9;
    private JLabel jLabel10;
    /**
     * Bound to IB_EOF, the literal line that ends processing; txtEOFRiga1 below is bound to
     * IB_EOF_REGEX.
     */
    private DaoEdit txtEOFRiga;
    private DaoEdit txtCodice;
    private JLabel jLabel11;
    private DaoEdit txtEOFRiga1;
}

/*
 * A Swing internal frame for editing a two-level record. A header panel (daoAnagrafica1, bound to
 * AgDaTabProv) holds the table code, a description and three category fields. A child grid
 * (daoChild1, bound to AgDaTabProvChild) holds dated rows: an activation date, a discount
 * threshold, two percentages and a row-level article category. The constructor first builds every
 * component in initComponents, then attaches the two data objects and the grid columns, and
 * finally applies an optional start key. The "Conferma" button asks the child to save its current
 * row, and a before-save listener cancels that save whenever the activation date is empty.
 */
package it.dao.atlantis.age.archivi;

import it.dao.atlantis.age.data.AgDaTabProv;
import it.dao.atlantis.age.data.AgDaTabProvChild;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoChild;
import it.dao.beans.DaoChildGridColumnDefinition;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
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

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

/**
 * Anagrafica tabelle provvigioni
 *
 */
public class AgAnTabProv extends JInternalFrame {

    /**
     * Delegates with null, so the start-key step in the main constructor is skipped and the form
     * opens with no preset key.
     */
    public AgAnTabProv() {
	this(null);
    }

    /** Creates new form AgAnTabProv */
    public AgAnTabProv(Hashtable startvalue) {
	// Must run first: every field used below, such as daoAnagrafica1, daoChild1 and the row edit
	// fields, is null until initComponents creates it.
	initComponents();
	// The header container gets its data object here, after its fields and layout are already set
	// up by initComponents.
	DaoData dd = new AgDaTabProv();
	daoAnagrafica1.setDaoData(dd);
	// The child grid gets its own data object, separate from the header one; the row fields use
	// TPC_ column names while the header fields use TP_ names.
	DaoDataChild ddc = new AgDaTabProvChild();
	daoChild1.setDataChild(ddc);
	// Each column definition ties a row edit field to a grid heading, a width and a data type.
	// Columns appear in the order added: date, discount, percentage 1, percentage 2, then row
	// category. The last argument is 2 for the three PERCENT columns and 0 for the DATE and FREE
	// ones. The data types match those set on the same fields in initComponents.
	daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtDtAtt,
		"Attivo dal", 120, "DATE", 0));
	daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtSconto,
		"Sconto fino %", 150, "PERCENT", 2));
	daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtPerc1,
		"% Prov. 1", 150, "PERCENT", 2));
	daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(txtPerc2,
		"% Prov. 2", 150, "PERCENT", 2));
	// txtCatArtRiga gets no data type in initComponents, and its column is declared FREE, unlike
	// the typed date and percentage columns.
	daoChild1.addGridColumnDef(new DaoChildGridColumnDefinition(
		txtCatArtRiga, "Cat. articolo", 120, "FREE", 0));
	// The start key is applied only when the caller passes a non-null table. It is set after
	// setDaoData, so the header already has its data object when the key arrives.
	if (startvalue != null) {
	    daoAnagrafica1.setStartKeyValue(startvalue);
	}
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    //GEN-BEGIN:initComponents
    private void initComponents() {

        // All components are created before any is configured, because later setters receive
        // references to fields created further down. Examples are setCounterComponent(txtCodTab),
        // setLinkComponent(lblDes...) and setFirstComponentRow(txtDtAtt).
        daoAnagrafica1 = new DaoAnagrafica();
        jLabel1 = new JLabel();
        txtCatAge = new DaoEdit();
        lblDesAge = new DaoLabel();
        jLabel2 = new JLabel();
        txtCatCli = new DaoEdit();
        lblDesCli = new DaoLabel();
        jLabel3 = new JLabel();
        txtCatArt = new DaoEdit();
        lblDesArt = new DaoLabel();
        daoChild1 = new DaoChild();
        jLabel4 = new JLabel();
        txtDtAtt = new DaoEdit();
        jLabel5 = new JLabel();
        txtSconto = new DaoEdit();
        jLabel6 = new JLabel();
        txtPerc1 = new DaoEdit();
        jLabel7 = new JLabel();
        txtPerc2 = new DaoEdit();
        cmdFattSalva = new DaoButton();
        jLabel9 = new JLabel();
        txtCatArtRiga = new DaoEdit();
        lblDesArtRiga = new DaoLabel();
        jLabel8 = new JLabel();
        txtCodTab = new DaoEdit();
        txtDescr = new DaoEdit();

        // With DO_NOTHING_ON_CLOSE, Swing neither hides nor disposes the frame when its close
        // button is pressed; any closing has to be done by code that listens for it.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        daoAnagrafica1.setContainerTitle("Tabella Provvigioni");
        // txtCodTab serves as the counter field (counter id TAB_PROV) and gets first focus in
        // query mode. In edit mode, focus goes to txtDescr instead.
        daoAnagrafica1.setCounterComponent(txtCodTab);
        daoAnagrafica1.setCounterId("TAB_PROV");
        daoAnagrafica1.setFocusFirstInterroga(txtCodTab);
        daoAnagrafica1.setFocusFirstVaria(txtDescr);
        daoAnagrafica1.setHeplId(1441);
        daoAnagrafica1.setIdSearch("TAB_PROV");

        jLabel1.setText("Categ. Agente");

        // The three header category fields follow one pattern: a database column, a search id, and
        // a description label filled through a link query id. Only txtCatAge calls
        // setObligatory(true); txtCatCli and txtCatArt set a message but are not marked
        // obligatory.
        txtCatAge.setDbFieldName("TP_CODCATAG");
        txtCatAge.setIdSearch("CAT_PROV_AGE");
        txtCatAge.setLinkComponent(new JComponent[] {lblDesAge});
        txtCatAge.setLinkQueryId("CAT_PROV_AGE_DEC");
        txtCatAge.setObligatory(true);
        txtCatAge.setObligatoryMessage("Impostare categoria agente");

        jLabel2.setText("Categ. Cliente");

        txtCatCli.setDbFieldName("TP_CODCATCL");
        txtCatCli.setIdSearch("CAT_PROV_CLI");
        txtCatCli.setLinkComponent(new JComponent[] {lblDesCli});
        txtCatCli.setLinkQueryId("CAT_PROV_CLI_DEC");
        txtCatCli.setObligatoryMessage("Impostare categoria cliente");

        jLabel3.setText("Categ. Articolo");

        txtCatArt.setDbFieldName("TP_CODCATAR");
        txtCatArt.setIdSearch("CAT_PROV_ART");
        txtCatArt.setLinkComponent(new JComponent[] {lblDesArt});
        txtCatArt.setLinkQueryId("CAT_PROV_ART_DEC");
        txtCatArt.setObligatoryMessage("Impostare categoria articolo");

        // txtDtAtt is registered as the first field of a child row. The divider location of 171 is
        // a fixed pixel position.
        daoChild1.setDividerLocation(171);
        daoChild1.setFirstComponentRow(txtDtAtt);
        // Six of the seven callbacks are empty. Only the before-row-save callback acts, forwarding
        // to daoChild1DaoBeforeRowSave, which can veto the save.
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
                daoChild1DaoBeforeRowSave(evt);
            }
            public void daoNewRowEdit(DaoChildEventNewRowEdit evt) {
            }
        });

        jLabel4.setText("Attivo dal");

        // The date field sets a message but is not marked obligatory here. The empty-date check
        // that blocks saving is done in daoChild1DaoBeforeRowSave.
        txtDtAtt.setDataType("DATE");
        txtDtAtt.setDbFieldName("TPC_DTATT");
        txtDtAtt.setKeyMaskType("DATE");
        txtDtAtt.setObligatoryMessage("Imposta una data di attivazione");

        jLabel5.setText("Sconto % fino a");

        // The discount field and both percentage fields share the PERCENT data type with a
        // NUMERIC_REAL key mask, matching the PERCENT grid columns declared in the constructor.
        txtSconto.setDataType("PERCENT");
        txtSconto.setDbFieldName("TPC_SCONTO");
        txtSconto.setKeyMaskType("NUMERIC_REAL");

        jLabel6.setText("% Provv. agente 1");

        txtPerc1.setDataType("PERCENT");
        txtPerc1.setDbFieldName("TPC_PERCAGE1");
        txtPerc1.setKeyMaskType("NUMERIC_REAL");

        jLabel7.setText("% Provv. agente 2");

        txtPerc2.setDataType("PERCENT");
        txtPerc2.setDbFieldName("TPC_PERCAGE2");
        txtPerc2.setKeyMaskType("NUMERIC_REAL");

        // The icon is looked up on the classpath with getClass().getResource when the frame is
        // built.
        cmdFattSalva.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_accept.png"))); // NOI18N
        cmdFattSalva.setText("Conferma");
        cmdFattSalva.setMargin(new Insets(2, 0, 2, 0));
        // Clicking the button only forwards to cmdFattSalvaActionPerformed; the button itself does
        // no other work.
        cmdFattSalva.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdFattSalvaActionPerformed(evt);
            }
        });

        jLabel9.setText("Categ. Articolo");

        // The row-level category reuses the header's search id and decode query id (CAT_PROV_ART
        // and CAT_PROV_ART_DEC) but writes its own column, TPC_CODCATAR, and fills its own label,
        // lblDesArtRiga.
        txtCatArtRiga.setDbFieldName("TPC_CODCATAR");
        txtCatArtRiga.setIdSearch("CAT_PROV_ART");
        txtCatArtRiga.setLinkComponent(new JComponent[] {lblDesArtRiga});
        txtCatArtRiga.setLinkQueryId("CAT_PROV_ART_DEC");
        txtCatArtRiga.setObligatoryMessage("Impostare categoria articolo");

        // The child panel stacks four rows: the date, then discount with both percentages, then
        // the row category with its description, then the button. txtCatArtRiga and txtSconto
        // share one non-resizable parallel group, so they are laid out to the same width.
        GroupLayout daoChild1Layout = new GroupLayout(daoChild1.getContentPane());
        daoChild1.getContentPane().setLayout(daoChild1Layout);
        daoChild1Layout.setHorizontalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoChild1Layout.createSequentialGroup()
                        .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5))
                        .addGap(40, 40, 40)
                        .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtDtAtt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(cmdFattSalva, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)
                                .addGroup(daoChild1Layout.createSequentialGroup()
                                    .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                        .addComponent(txtCatArtRiga, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtSconto, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addGroup(daoChild1Layout.createSequentialGroup()
                                            .addComponent(jLabel6)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(txtPerc1, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(jLabel7)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(txtPerc2, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(lblDesArtRiga, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))))
                    .addComponent(jLabel9))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The rows are baseline-aligned. The button is fixed at 37 pixels high, and the bottom gap
        // of at least 15 absorbs any extra height.
        daoChild1Layout.setVerticalGroup(
            daoChild1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoChild1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtDtAtt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtSconto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(txtPerc1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(txtPerc2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoChild1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(txtCatArtRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDesArtRiga, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdFattSalva, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(15, Short.MAX_VALUE))
        );

        jLabel8.setText("Codice tabella");

        // The table code is a numeric field with an integer key mask, and it is the same field
        // handed to the header as the counter component.
        txtCodTab.setDataType("NUMERIC");
        txtCodTab.setDbFieldName("TP_CODTAB");
        txtCodTab.setKeyMaskType("NUMERIC_INT");

        txtDescr.setDbFieldName("TP_DESCR");

        // The header panel places the code with its description first, then three category rows,
        // each with its label. Below them, daoChild1 takes the remaining space, with a preferred
        // size of 720 by 324 that can grow up to Short.MAX_VALUE.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(daoAnagrafica1.getContentPane());
        daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 720, Short.MAX_VALUE)
                    .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3)
                            .addComponent(jLabel8))
                        .addGap(43, 43, 43)
                        .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addComponent(txtCodTab, GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, 426, GroupLayout.PREFERRED_SIZE))
                            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(txtCatArt, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtCatCli, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtCatAge, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(lblDesArt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblDesCli, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblDesAge, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))))
                .addContainerGap())
        );
        daoAnagrafica1Layout.setVerticalGroup(
            daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoAnagrafica1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(txtCodTab, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCatAge, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDesAge, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblDesCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCatCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoAnagrafica1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtCatArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDesArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(daoChild1, GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The header container, with the child grid nested in it, fills the frame's content pane.
        // pack() then sizes the frame to the preferred sizes of its components.
        getContentPane().add(daoAnagrafica1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>
    //GEN-END:initComponents

    private void cmdFattSalvaActionPerformed(ActionEvent evt) {
        // The save is delegated entirely to the child container; no checks are made in this
        // method.
        daoChild1.saveCurrentRow();
    }

    /**
     * Vetoes a row save when the activation date is null by setting the event's cancel flag. For
     * example, an empty date sets cancel to true, while any non-null date leaves the event
     * untouched. No other row field is checked here, so empty percentages or an empty category do
     * not stop the save at this point.
     */
    private void daoChild1DaoBeforeRowSave(DaoChildEventBeforeRowSave evt) {
        if (txtDtAtt.getValue() == null) {
            evt.setCancelEvent(true);
        }
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Variables ">
    //GEN-BEGIN:variables
    private DaoButton cmdFattSalva;
    /**
     * Header container. It holds the header fields and also hosts daoChild1 in its layout.
     */
    private DaoAnagrafica daoAnagrafica1;
    /**
     * Child grid container. Its rows are edited through txtDtAtt, txtSconto, txtPerc1, txtPerc2
     * and txtCatArtRiga.
     */
    private DaoChild daoChild1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private DaoLabel lblDesAge;
    private DaoLabel lblDesArt;
    private DaoLabel lblDesArtRiga;
    private DaoLabel lblDesCli;
    private DaoEdit txtCatAge;
    private DaoEdit txtCatArt;
    /**
     * Row-level article category (TPC_CODCATAR), distinct from the header's txtCatArt
     * (TP_CODCATAR).
     */
    private DaoEdit txtCatArtRiga;
    private DaoEdit txtCatCli;
    /**
     * Table code field. It is also the counter component and the first focus in query mode.
     */
    private DaoEdit txtCodTab;
    private DaoEdit txtDescr;
    /**
     * Activation date of a child row. It is the first row field and the only one checked before a
     * save.
     */
    private DaoEdit txtDtAtt;
    private DaoEdit txtPerc1;
    private DaoEdit txtPerc2;
    private DaoEdit txtSconto;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>
}

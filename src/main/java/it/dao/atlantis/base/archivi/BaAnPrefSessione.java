/*
 * Provides an internal frame for editing rows of the PREFS_SESSIONE table, keyed by PF_CODICE,
 * through a DaoAnagrafica record editor that loads, clears and saves the bound fields (code,
 * description, active flag, user and PF_DATA). The four default document causal fields have no
 * database column; they travel as a JSON object in the hidden PF_DATA field. After a record load,
 * recLoad parses that JSON back into the fields and decodes each one. Before a save, recSave
 * rebuilds the JSON from the fields. Lookups and decodes on each causal field carry a TIPDOC value
 * that restricts it to one document type.
 */
package it.dao.atlantis.base.archivi;

import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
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
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.data.DaoData;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoNestedMapHelper;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The frame's content pane holds only daoAnagrafica1, and all editing goes through that
 * component's events.
 */
public class BaAnPrefSessione extends JInternalFrame {

    /**
     * Writes "S" or "N" to PF_ATTIVO, depending on whether it is checked.
     */
    private DaoCheckbox chkAttiva;
    /**
     * Record editor that drives search, load, clear and save for PREFS_SESSIONE. Its DaoData is
     * set in the constructor, after initComponents has created it.
     */
    private DaoAnagrafica daoAnagrafica1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    protected JLabel jLabel4;
    protected JLabel jLabel5;
    protected JLabel jLabel6;
    protected JLabel jLabel7;
    private JPanel jPanel1;
    /**
     * Description labels for the four causal codes, filled by each field's CAUSALI_DOC_DEC link
     * query.
     */
    protected DaoLabel lblDescCausaleDDT;
    protected DaoLabel lblDescCausaleFatt;
    protected DaoLabel lblDescCausaleImpCli;
    protected DaoLabel lblDescCausalePos;
    private DaoLabel lblDescUser;
    /**
     * Causal code fields with no setDbFieldName call. Their values reach the database only as JSON
     * inside PF_DATA, written by recSave.
     */
    protected DaoEdit txtCausaleDDT;
    protected DaoEdit txtCausaleFatt;
    protected DaoEdit txtCausaleImpCli;
    protected DaoEdit txtCausalePos;
    /**
     * Numeric key field bound to PF_CODICE and registered as the editor's counter component.
     */
    private DaoEdit txtCodice;
    /**
     * Bound to PF_DATA and hidden. It carries the serialized causals between the record and
     * recLoad/recSave.
     */
    private DaoEdit txtData;
    private DaoEdit txtDescr;
    /**
     * User id bound to PF_IDUSER. It is decoded into lblDescUser by the SYS_USER_DEC link query.
     */
    private DaoEdit txtUser1;

    /**
     * initComponents must run first because it creates daoAnagrafica1, which the DaoData is then
     * attached to. The table, primary key and setup filter field tell the editor which rows it
     * reads and writes.
     */
    public BaAnPrefSessione() {
        this.initComponents();
        DaoData dd = new DaoData();
        dd.setTable("PREFS_SESSIONE");
        dd.setPrimaryKeyFld(new String[]{"PF_CODICE"});
        dd.setSetupFilterField("PF_FILTER");
        this.daoAnagrafica1.setDaoData(dd);
        // Hidden so the raw JSON is never edited by hand. The field keeps its PF_DATA binding and
        // its place in the layout.
        this.txtData.setVisible(false);
    }

    /**
     * Creates every component, sets the field bindings, lookup ids and link queries, registers the
     * event handlers, and lays out the form and the "Opzioni predefinite" panel.
     */
    private void initComponents() {
        this.daoAnagrafica1 = new DaoAnagrafica();
        this.txtCodice = new DaoEdit();
        this.txtDescr = new DaoEdit();
        this.jLabel1 = new JLabel();
        this.jLabel2 = new JLabel();
        this.chkAttiva = new DaoCheckbox();
        this.txtData = new DaoEdit();
        this.txtUser1 = new DaoEdit();
        this.lblDescUser = new DaoLabel();
        this.jLabel3 = new JLabel();
        this.jPanel1 = new JPanel();
        this.jLabel4 = new JLabel();
        this.txtCausalePos = new DaoEdit();
        this.lblDescCausalePos = new DaoLabel();
        this.jLabel5 = new JLabel();
        this.txtCausaleFatt = new DaoEdit();
        this.lblDescCausaleFatt = new DaoLabel();
        this.jLabel6 = new JLabel();
        this.txtCausaleDDT = new DaoEdit();
        this.lblDescCausaleDDT = new DaoLabel();
        this.jLabel7 = new JLabel();
        this.txtCausaleImpCli = new DaoEdit();
        this.lblDescCausaleImpCli = new DaoLabel();

        this.daoAnagrafica1.setContainerTitle("Preferenze di sessione");
        // In query mode focus starts on the code field; in edit mode it starts on the description.
        this.daoAnagrafica1.setCounterComponent(this.txtCodice);
        this.daoAnagrafica1.setCounterId("PREFS_SESSIONE");
        this.daoAnagrafica1.setFocusFirstInterroga(this.txtCodice);
        this.daoAnagrafica1.setFocusFirstVaria(this.txtDescr);
        this.daoAnagrafica1.setIdSearch("PREFS_SESSIONE");
        // Only four events are handled. Before-field-find adds the TIPDOC filters,
        // after-record-clear empties the causal fields, after-record-load fills the causal fields
        // from the JSON, and before-record-save writes the JSON. The other handlers are left empty
        // so the interface is complete.
        this.daoAnagrafica1.addDaoListener(new DaoAnagraficaEventListener() {
            public void daoEventAfterFieldFind(DaoAnagEventAfterFieldFind evt) {
            }

            public void daoEventAfterRecAdd(DaoAnagEventAfterRecAdd evt) {
            }

            public void daoEventAfterRecChange(DaoAnagEventAfterRecChange evt) {
            }

            public void daoEventAfterRecClear(DaoAnagEventAfterRecClear evt) {
                // The causal fields are filled only by recLoad, so clearing them here keeps them
                // in step with a cleared record.
                clearCausali();
            }

            public void daoEventAfterRecDelete(DaoAnagEventAfterRecDelete evt) {
            }

            public void daoEventAfterRecFind(DaoAnagEventAfterRecFind evt) {
            }

            public void daoEventAfterRecFindByZoom(DaoAnagEventAfterRecFindByZoom evt) {
            }

            public void daoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
                // Fires after the bound fields are loaded, so txtData already holds the stored
                // PF_DATA JSON that recLoad parses.
                daoAnagrafica1DaoEventAfterRecLoad(evt);
            }

            public void daoEventAfterRecSave(DaoAnagEventAfterRecSave evt) {
            }

            public void daoEventAfterSaveCopy(DaoAnagEventAfterSaveCopy evt) {
            }

            public void daoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
                // Lets the lookup on a causal field be restricted to that field's document type
                // before the search runs.
                daoAnagrafica1DaoEventBeforeFieldFind(evt);
            }

            public void daoEventBeforeNewRecAdd(DaoAnagEventBeforeNewRecAdd evt) {
            }

            public void daoEventBeforePrint(DaoAnagEventBeforePrint evt) {
            }

            public void daoEventBeforeRecDelete(DaoAnagEventBeforeRecDelete evt) {
            }

            public void daoEventBeforeRecFind(DaoAnagEventBeforeRecFind evt) {
            }

            public void daoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
                // Runs before the record is written, so PF_DATA is saved with the JSON built from
                // the current causal fields. Without it, txtData would still hold the JSON read at
                // load time, and edits to the causals would be lost.
                daoAnagrafica1DaoEventBeforeRecSave(evt);
            }

            public void daoEventBeforeSaveCopy(DaoAnagEventBeforeSaveCopy evt) {
            }

            public void daoEventLoad(DaoAnagEventLoad evt) {
            }

            public void daoEventUnload(DaoAnagEventUnload evt) {
            }
        });
        this.txtCodice.setDataType("NUMERIC_INTEGER");
        this.txtCodice.setDbFieldName("PF_CODICE");
        this.txtDescr.setDataType("TEXT");
        this.txtDescr.setDbFieldName("PF_DESCR");
        // An empty description triggers the message "Impostare una descrizione".
        this.txtDescr.setObligatory(true);
        this.txtDescr.setObligatoryMessage("Impostare una descrizione");
        this.jLabel1.setText("Codice");
        this.jLabel2.setText("Descrizione");
        this.chkAttiva.setDbFieldName("PF_ATTIVO");
        this.chkAttiva.setText("Attiva");
        // The stored value is "S" when the box is checked and "N" when it is not.
        this.chkAttiva.setValueSelected(new String("S"));
        this.chkAttiva.setValueUnselected(new String("N"));
        this.txtData.setDataType("TEXT");
        this.txtData.setDbFieldName("PF_DATA");
        // User ids keep the case they are typed in, unlike fields left in all-caps mode.
        this.txtUser1.setAllCaps(false);
        this.txtUser1.setDataType("TEXT");
        this.txtUser1.setDbFieldName("PF_IDUSER");
        // SYS_USER is the lookup used to pick a user. The decoded name goes to lblDescUser.
        this.txtUser1.setIdSearch("SYS_USER");
        this.txtUser1.setLinkComponent(new DaoLabel[]{this.lblDescUser});
        this.txtUser1.setLinkQueryId("SYS_USER_DEC");
        this.txtUser1.setObligatoryMessage("Seleziona utente");
        this.txtUser1.setPlaceHolder("Utente");
        this.jLabel3.setText("Utente");
        this.jPanel1.setBorder(BorderFactory.createTitledBorder("Opzioni predefinite"));

        this.jLabel4.setText("Causale vendita al banco");
        // Every causal field shares the CAUSALI_DOC lookup and the CAUSALI_DOC_DEC decode query.
        // Only the TIPDOC value added by its handlers tells them apart.
        this.txtCausalePos.setDataType("TEXT");
        this.txtCausalePos.setIdSearch("CAUSALI_DOC");
        this.txtCausalePos.setLinkComponent(new JComponent[]{this.lblDescCausalePos});
        this.txtCausalePos.setLinkQueryId("CAUSALI_DOC_DEC");
        // Before each decode, the handler adds TIPDOC=POS as a parameter to the link query.
        this.txtCausalePos.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCausalePosDaoEventBeforeExecutelink(evt);
            }
        });

        this.jLabel5.setText("Causale fatture");
        this.txtCausaleFatt.setDataType("TEXT");
        this.txtCausaleFatt.setIdSearch("CAUSALI_DOC");
        this.txtCausaleFatt.setLinkComponent(new JComponent[]{this.lblDescCausaleFatt});
        this.txtCausaleFatt.setLinkQueryId("CAUSALI_DOC_DEC");
        // Before each decode, the handler adds TIPDOC=FATT_OUT.
        this.txtCausaleFatt.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCausaleFattDaoEventBeforeExecutelink(evt);
            }
        });

        this.jLabel6.setText("Causale DDT");
        this.txtCausaleDDT.setDataType("TEXT");
        this.txtCausaleDDT.setIdSearch("CAUSALI_DOC");
        this.txtCausaleDDT.setLinkComponent(new JComponent[]{this.lblDescCausaleDDT});
        this.txtCausaleDDT.setLinkQueryId("CAUSALI_DOC_DEC");
        // Before each decode, the handler adds TIPDOC=DDT_OUT.
        this.txtCausaleDDT.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCausaleDDTDaoEventBeforeExecutelink(evt);
            }
        });

        this.jLabel7.setText("Causale Impegni clienti");
        this.txtCausaleImpCli.setDataType("TEXT");
        this.txtCausaleImpCli.setIdSearch("CAUSALI_DOC");
        this.txtCausaleImpCli.setLinkComponent(new JComponent[]{this.lblDescCausaleImpCli});
        this.txtCausaleImpCli.setLinkQueryId("CAUSALI_DOC_DEC");
        // Before each decode, the handler adds TIPDOC=IMP_CLI.
        this.txtCausaleImpCli.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCausaleImpCliDaoEventBeforeExecutelink(evt);
            }
        });

        // Inside the titled panel, each causal row is laid out as label, code field, then
        // description label.
        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel1Layout
                                        .createParallelGroup(GroupLayout.LEADING)
                                        .add(jPanel1Layout.createSequentialGroup()
                                                .add(jPanel1Layout
                                                        .createParallelGroup(GroupLayout.LEADING, false)
                                                        .add(this.jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .add(this.jLabel4, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE))
                                                .add(199, 199, 199)
                                                .add(jPanel1Layout
                                                        .createParallelGroup(GroupLayout.LEADING)
                                                        .add(this.lblDescCausalePos, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
                                                        .add(this.lblDescCausaleImpCli, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE))
                                        )
                                        .add(jPanel1Layout.createSequentialGroup()
                                                .add(jPanel1Layout
                                                        .createParallelGroup(GroupLayout.TRAILING, false)
                                                        .add(this.jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .add(this.jLabel5, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE))
                                                .add(52, 52, 52)
                                                .add(jPanel1Layout
                                                        .createParallelGroup(GroupLayout.LEADING)
                                                        .add(jPanel1Layout.createSequentialGroup()
                                                                .add(jPanel1Layout
                                                                        .createParallelGroup(GroupLayout.TRAILING, false)
                                                                        .add(this.txtCausaleImpCli, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .add(this.txtCausaleDDT, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .add(this.txtCausaleFatt, GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE))
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(jPanel1Layout
                                                                        .createParallelGroup(GroupLayout.LEADING)
                                                                        .add(this.lblDescCausaleFatt, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
                                                                        .add(this.lblDescCausaleDDT, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE))
                                                        )
                                                        .add(jPanel1Layout.createSequentialGroup()
                                                                .add(this.txtCausalePos, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                                                                .add(0, 0, Short.MAX_VALUE)))))
                                .addContainerGap()));
        // Top to bottom, the rows are invoices, DDT, customer commitments, then counter sale. The
        // closing gap is at least 116 and can stretch, so extra height collects below the last
        // row.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel1Layout
                                        .createParallelGroup(GroupLayout.BASELINE)
                                        .add(this.jLabel5)
                                        .add(this.txtCausaleFatt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(this.lblDescCausaleFatt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel1Layout
                                        .createParallelGroup(GroupLayout.BASELINE)
                                        .add(this.jLabel6)
                                        .add(this.lblDescCausaleDDT, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(this.txtCausaleDDT, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel1Layout
                                        .createParallelGroup(GroupLayout.BASELINE)
                                        .add(this.jLabel7)
                                        .add(this.txtCausaleImpCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(this.lblDescCausaleImpCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel1Layout
                                        .createParallelGroup(GroupLayout.BASELINE)
                                        .add(this.jLabel4)
                                        .add(this.txtCausalePos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(this.lblDescCausalePos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(116, Short.MAX_VALUE)));

        // The main form has three rows (code with hidden data field, description with Attiva
        // checkbox, user with its description), then the options panel. Labels are fixed at 80
        // wide.
        GroupLayout daoAnagrafica1Layout = new GroupLayout(this.daoAnagrafica1.getContentPane());
        this.daoAnagrafica1.getContentPane().setLayout(daoAnagrafica1Layout);
        daoAnagrafica1Layout.setHorizontalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(daoAnagrafica1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(daoAnagrafica1Layout
                                        .createParallelGroup(GroupLayout.LEADING)
                                        .add(this.jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(GroupLayout.TRAILING,
                                                daoAnagrafica1Layout.createSequentialGroup()
                                                        .add(daoAnagrafica1Layout
                                                                .createParallelGroup(GroupLayout.TRAILING)
                                                                .add(GroupLayout.LEADING,
                                                                        daoAnagrafica1Layout.createSequentialGroup()
                                                                                .add(this.jLabel2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                                .add(this.txtDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                )
                                                                .add(GroupLayout.LEADING, daoAnagrafica1Layout.createSequentialGroup()
                                                                        .add(this.jLabel3, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                                        .addPreferredGap(LayoutStyle.RELATED)
                                                                        .add(this.txtUser1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                        .addPreferredGap(LayoutStyle.RELATED)
                                                                        .add(this.lblDescUser, GroupLayout.DEFAULT_SIZE, 421, Short.MAX_VALUE)))
                                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                                        .add(this.chkAttiva, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE))
                                        .add(
                                                daoAnagrafica1Layout.createSequentialGroup()
                                                        .add(this.jLabel1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(LayoutStyle.RELATED)
                                                        .add(this.txtCodice, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(LayoutStyle.UNRELATED)
                                                        .add(this.txtData, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                                                        .add(0, 0, Short.MAX_VALUE)))
                                .addContainerGap()));
        // An 18-unit gap separates the user row from the panel. The panel takes any remaining
        // vertical space.
        daoAnagrafica1Layout.setVerticalGroup(
                daoAnagrafica1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(daoAnagrafica1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(daoAnagrafica1Layout
                                        .createParallelGroup(GroupLayout.BASELINE)
                                        .add(this.jLabel1)
                                        .add(this.txtCodice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(this.txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoAnagrafica1Layout
                                        .createParallelGroup(GroupLayout.BASELINE)
                                        .add(this.jLabel2)
                                        .add(this.txtDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(this.chkAttiva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoAnagrafica1Layout
                                        .createParallelGroup(GroupLayout.BASELINE)
                                        .add(this.jLabel3)
                                        .add(this.txtUser1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(this.lblDescUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .add(18, 18, 18)
                                .add(this.jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap()));

        // The record editor fills the frame's content pane. The frame opens at 756 by 423 at the
        // origin.
        this.getContentPane().add(this.daoAnagrafica1, BorderLayout.CENTER);
        this.setBounds(0, 0, 756, 423);
    }

    /**
     * Delegates to recSave so the JSON is rebuilt before the editor saves.
     */
    private void daoAnagrafica1DaoEventBeforeRecSave(DaoAnagEventBeforeRecSave evt) {
        this.recSave();
    }

    /**
     * Delegates to recLoad once the stored record is on screen.
     */
    private void daoAnagrafica1DaoEventAfterRecLoad(DaoAnagEventAfterRecLoad evt) {
        this.recLoad();
    }

    /**
     * Passes TIPDOC=POS as a VARCHAR parameter to this field's decode query. The same value is
     * used as the search filter in daoAnagrafica1DaoEventBeforeFieldFind, so lookup and decode
     * agree.
     */
    private void txtCausalePosDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        evt.getDaoQuery().addParameter("TIPDOC", "POS", Types.VARCHAR);
    }

    /**
     * Adds a TIPDOC filter to the editor's current search, chosen by the field that started the
     * lookup. For example, a lookup from txtCausaleDDT adds TIPDOC=DDT_OUT. With no current search
     * nothing is added, and a source that is none of the four causal fields, such as txtUser1,
     * gets no extra filter.
     */
    private void daoAnagrafica1DaoEventBeforeFieldFind(DaoAnagEventBeforeFieldFind evt) {
        DaoSearch src = this.daoAnagrafica1.getCurrentDaoSearch();
        JComponent srcComp = (JComponent) evt.getSource();
        if (src != null) {
            // Filters are appended to the vector returned by getSearchFilter, with the same
            // VARCHAR type that the decode handlers pass.
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            if (srcComp.equals(this.txtCausalePos)) {
                vtsrc.add(new DaoFilterParam("TIPDOC", "POS", Types.VARCHAR));
            }
            if (srcComp.equals(this.txtCausaleDDT)) {
                vtsrc.add(new DaoFilterParam("TIPDOC", "DDT_OUT", Types.VARCHAR));
            }
            if (srcComp.equals(this.txtCausaleFatt)) {
                vtsrc.add(new DaoFilterParam("TIPDOC", "FATT_OUT", Types.VARCHAR));
            }
            if (srcComp.equals(this.txtCausaleImpCli)) {
                vtsrc.add(new DaoFilterParam("TIPDOC", "IMP_CLI", Types.VARCHAR));
            }
        }
    }

    /**
     * Decodes an invoice causal with TIPDOC=FATT_OUT, matching its search filter.
     */
    private void txtCausaleFattDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        evt.getDaoQuery().addParameter("TIPDOC", "FATT_OUT", Types.VARCHAR);
    }

    /**
     * Decodes a DDT causal with TIPDOC=DDT_OUT, matching its search filter.
     */
    private void txtCausaleDDTDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        evt.getDaoQuery().addParameter("TIPDOC", "DDT_OUT", Types.VARCHAR);
    }

    /**
     * Decodes a customer-commitment causal with TIPDOC=IMP_CLI, matching its search filter.
     */
    private void txtCausaleImpCliDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        evt.getDaoQuery().addParameter("TIPDOC", "IMP_CLI", Types.VARCHAR);
    }

    // Serializes the default document causals as JSON into the hidden PF_DATA field
    private void recSave() {
        // Each non-empty field is stored under a dotted path below cau_doc, using the same four
        // paths that recLoad reads. For example, with only the counter-sale code V01 filled, the
        // map holds just cau_doc.pos = V01.
        Map<String, Object> map = new HashMap<>();
        // Values are tested and stored untrimmed. A code made only of spaces is therefore saved,
        // but recLoad trims it to empty and skips it.
        if (this.txtCausalePos.getString().length() > 0) {
            DaoNestedMapHelper.set(map, "cau_doc.pos",this.txtCausalePos.getString());
        }
        if (this.txtCausaleFatt.getString().length() > 0) {
            DaoNestedMapHelper.set(map, "cau_doc.fatt_out",this.txtCausaleFatt.getString());
        }
        if (this.txtCausaleDDT.getString().length() > 0) {
            DaoNestedMapHelper.set(map, "cau_doc.ddt_out",this.txtCausaleDDT.getString());
        }
        if (this.txtCausaleImpCli.getString().length() > 0) {
            DaoNestedMapHelper.set(map, "cau_doc.imp_cli",this.txtCausaleImpCli.getString());
        }
        // The JSON is always written, even for an empty map. When all four fields are empty, this
        // replaces any causals previously stored in PF_DATA.
        this.txtData.setValue(DaoNestedMapHelper.toJson(map));
    }

    // Restores the default document causals from the JSON stored in PF_DATA
    private void recLoad() {
        // The causal fields are not bound to the record, so they are emptied before each load.
        this.clearCausali();
        // An empty or blank PF_DATA loads nothing, so the fields stay as clearCausali left them.
        String json = this.txtData.getString().trim();
        if (json.length() > 0) {
            // Parses the JSON into a nested map that is read with the same dotted paths recSave
            // uses to write it.
            Map<String, Object> data = DaoNestedMapHelper.fromJson(json);
            // A missing path is turned into an empty string and then trimmed. Such a field stays
            // empty, and its decode query is not run.
            String codCauPos = DaoString.getNotNullString(DaoNestedMapHelper.get(data, "cau_doc.pos", String.class)).trim();
            if (codCauPos.length() > 0) {
                // The value is set before executeLink so the decode runs on the loaded code. That
                // decode also passes through the field's before-link handler, which adds its
                // TIPDOC.
                this.txtCausalePos.setValue(codCauPos);
                this.txtCausalePos.executeLink();
            }
            String codCauFatt = DaoString.getNotNullString(DaoNestedMapHelper.get(data, "cau_doc.fatt_out", String.class)).trim();
            // Same pattern for the invoice causal, stored under cau_doc.fatt_out.
            if (codCauFatt.length() > 0) {
                this.txtCausaleFatt.setValue(codCauFatt);
                this.txtCausaleFatt.executeLink();
            }
            String codCauDDT = DaoString.getNotNullString(DaoNestedMapHelper.get(data, "cau_doc.ddt_out", String.class)).trim();
            // Same pattern for the DDT causal, stored under cau_doc.ddt_out.
            if (codCauDDT.length() > 0) {
                this.txtCausaleDDT.setValue(codCauDDT);
                this.txtCausaleDDT.executeLink();
            }
            String codCauImpCli = DaoString.getNotNullString(DaoNestedMapHelper.get(data, "cau_doc.imp_cli", String.class)).trim();
            // Same pattern for the customer-commitment causal, stored under cau_doc.imp_cli.
            if (codCauImpCli.length() > 0) {
                this.txtCausaleImpCli.setValue(codCauImpCli);
                this.txtCausaleImpCli.executeLink();
            }
        }
    }

    // Empties the four causal fields and their descriptions
    private void clearCausali() {
        // Called on record clear and at the start of every load. Because of that, a record whose
        // JSON lacks some paths never shows codes left over from the previous record.
        for (DaoEdit txt : new DaoEdit[]{this.txtCausalePos, this.txtCausaleFatt, this.txtCausaleDDT, this.txtCausaleImpCli}) {
            txt.setValue("");
            // The link is run on the empty value so each description label is updated along with
            // its code field.
            txt.executeLink();
        }
    }


}

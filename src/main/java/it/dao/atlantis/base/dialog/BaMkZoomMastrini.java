/*
 * Builds a modal filter dialog whose edits and comboboxes are bound by database field name to
 * daoMask1, which supplies the connection and fires the load, OK and cancel events. On load, the
 * year and date range are prefilled from the main frame's current year. Two lookup edits are
 * chained: resolving the subject can fill the sub-account from the subject's customer or supplier
 * account, and resolving the sub-account narrows or disables the subject search according to the
 * account type. OK and cancel both end in dispose(), which is how the frame closes.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.util.App;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class BaMkZoomMastrini extends DaoModalInternalFrame {

    private DaoCheckbox chkCompCont;
    private DaoCombobox cmbOrdinamento;
    private DaoCombobox daoCombobox1;
    private DaoCombobox daoCombobox2;
    private DaoEdit daoEdit1;
    private DaoEdit daoEdit2;
    private DaoEdit daoEdit3;
    private DaoEdit daoEdit4;
    private DaoEdit daoEdit5;
    private DaoEdit daoEdit8;
    private DaoLabel daoLabel1;
    private DaoLabel daoLabel2;
    private DaoLabel daoLabel3;
    private DaoLabel daoLabel4;
    private DaoLabel daoLabel5;
    private DaoLabel daoLabel6;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel lblOrdinamento;
    public DaoEdit txtCausale;

    /**
     * Creates new form BaMkZoomMastrini
     */
    public BaMkZoomMastrini() {
        initComponents();
        setModal(true);
        // daoLabel4 is one of the sub-account link targets but stays hidden; it still receives the
        // lookup result.
        daoLabel4.setVisible(false);
        // GetField defaults to "" when the fixed setting is absent, so any value other than "S",
        // absent included, disables the competence checkbox and hides the ordering row.
        if(!UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "").equals("S")){
            chkCompCont.setEnabled(false);
            lblOrdinamento.setVisible(false);
            cmbOrdinamento.setVisible(false);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        daoEdit1 = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel2 = new JLabel();
        daoEdit2 = new DaoEdit();
        daoLabel2 = new DaoLabel();
        jLabel3 = new JLabel();
        daoEdit3 = new DaoEdit();
        daoLabel3 = new DaoLabel();
        daoEdit4 = new DaoEdit();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        daoEdit5 = new DaoEdit();
        daoLabel4 = new DaoLabel();
        jLabel6 = new JLabel();
        daoCombobox1 = new DaoCombobox();
        jLabel9 = new JLabel();
        daoEdit8 = new DaoEdit();
        daoLabel5 = new DaoLabel();
        jLabel7 = new JLabel();
        txtCausale = new DaoEdit();
        daoLabel6 = new DaoLabel();
        jLabel8 = new JLabel();
        daoCombobox2 = new DaoCombobox();
        chkCompCont = new DaoCheckbox();
        lblOrdinamento = new JLabel();
        cmbOrdinamento = new DaoCombobox();

        // Closing from the frame does nothing by itself, so the frame goes away only through the
        // cancel and after-OK handlers, which both call dispose().
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        daoMask1.setFirstComponentFocus(daoEdit2);
        daoMask1.setHeplId(1789);
        // Only cancel, load and after-OK have handlers; the search, before-OK and ready events are
        // received and ignored.
        daoMask1.addDaoListener(new DaoMaskEventListener() {

            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }

            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel1.setText("Esercizio");

        daoEdit1.setDataType("TEXT");
        daoEdit1.setDbFieldName("ESERCIZIO");
        daoEdit1.setIdSearch("ESERCIZI");
        // The year lookup sends its results to the description label and to both date edits, so
        // resolving a year can overwrite the date range typed by the user.
        daoEdit1.setLinkComponent(new JComponent[] { daoLabel1, daoEdit4, daoEdit5 });
        daoEdit1.setLinkQueryId("ESERCIZI_DEC");
        daoEdit1.setMaxLength(4);
        daoEdit1.setMaxLengthFromDb(false);
        daoEdit1.setToolTipText("vuoto=Non filtra per esercizio");

        jLabel2.setText("Sottoconto");

        daoEdit2.setDataType("TEXT");
        daoEdit2.setDbFieldName("CONTO");
        daoEdit2.setIdSearch("PDC_SOTCONT");
        // The lookup writes the account description into daoLabel2 and into the hidden daoLabel4.
        daoEdit2.setLinkComponent(new DaoLabel[] { daoLabel2, daoLabel4 });
        daoEdit2.setLinkQueryId("PDC_SOTCONT_DEC");
        daoEdit2.setMaxLength(30);
        // The sub-account is mandatory, so the mask rejects OK with the given message while it is
        // empty, even if a subject is chosen.
        daoEdit2.setObligatory(true);
        daoEdit2.setObligatoryMessage("Impostare il codice conto");
        // After each account lookup, daoEdit2DaoEventAfterExecutelink switches the subject field's
        // search list or disables it.
        daoEdit2.addDaoListener(new DaoEditEventListener() {

            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                daoEdit2DaoEventAfterExecutelink(evt);
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            }
        });
        // Leaving the account field empty triggers daoEdit2FocusLost, which re-enables the subject
        // field.
        daoEdit2.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                daoEdit2FocusLost(evt);
            }
        });

        jLabel3.setText("Cliente/Fornitore");

        daoEdit3.setDataType("TEXT");
        daoEdit3.setDbFieldName("SOGGETTO");
        daoEdit3.setIdSearch("SOGGETTI");
        daoEdit3.setLinkComponent(new DaoLabel[] { daoLabel3 });
        daoEdit3.setLinkQueryId("SOGGETTI_DEC");
        daoEdit3.setMaxLength(7);
        daoEdit3.setMaxLengthFromDb(false);
        // Subject codes are limited to 7 characters and zero-filled, so a short typed code is
        // padded before lookup.
        daoEdit3.setZeroFill(true);
        // A resolved subject may replace the sub-account through daoEdit3DaoEventAfterExecutelink.
        daoEdit3.addDaoListener(new DaoEditEventListener() {

            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                daoEdit3DaoEventAfterExecutelink(evt);
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
            }
        });

        daoEdit4.setDataType("DATE");
        daoEdit4.setDbFieldName("DT_INI");
        daoEdit4.setKeyMaskType("DATE");
        // Both dates are mandatory even when the year is left empty, which is why the load handler
        // fills them in that case.
        daoEdit4.setObligatory(true);
        daoEdit4.setObligatoryMessage("Impostare la data iniziale");

        jLabel4.setText("Da Data");

        jLabel5.setText("A Data");

        daoEdit5.setDataType("DATE");
        daoEdit5.setDbFieldName("DT_FIN");
        daoEdit5.setKeyMaskType("DATE");
        daoEdit5.setObligatory(true);
        daoEdit5.setObligatoryMessage("Impostare la data finale");

        jLabel6.setText("Tipo Registrazione");

        daoCombobox1.setDataType("TEXT");
        daoCombobox1.setDbFieldName("TIPOREG");
        // The registration types come from a query; the load handler adds one more entry and
        // preselects a value.
        daoCombobox1.setListDataValueQueryId("TIPI_REG_CMB");

        jLabel9.setText("Tipo Merce");

        daoEdit8.setDataType("TEXT");
        daoEdit8.setDbFieldName("TIPMERCE");
        daoEdit8.setIdSearch("TIPI_MERCE");
        daoEdit8.setLinkComponent(new DaoLabel[] { daoLabel5 });
        daoEdit8.setLinkQueryId("TIPI_MERCE_DEC");
        daoEdit8.setMaxLength(3);
        daoEdit8.setMaxLengthFromDb(false);

        jLabel7.setText("Causale");

        txtCausale.setDataType("TEXT");
        txtCausale.setDbFieldName("CAUSALE");
        txtCausale.setIdSearch("CAU_CONT");
        txtCausale.setLinkComponent(new DaoLabel[] { daoLabel6 });
        txtCausale.setLinkQueryId("CAU_CONT_DEC");
        txtCausale.setMaxLength(5);
        txtCausale.setMaxLengthFromDb(false);

        jLabel8.setText("Stato controllo");

        daoCombobox2.setDataType("TEXT");
        daoCombobox2.setDbFieldName("STATO_CHECK");
        // Labels and values are parallel arrays matched by position: "Nessun filtro" stores "-",
        // "Non controllate" stores the empty string, and "Controllate" stores "S".
        daoCombobox2.setListData(new String[] { "Nessun filtro", "Non controllate", "Controllate"});
        daoCombobox2.setListValue(new String[] { "-", "", "S"});

        chkCompCont.setDbFieldName("DTCOMP");
        chkCompCont.setText("Date di competenza contabile");
        // The checkbox writes "S" when ticked and "N" otherwise into the DTCOMP field.
        chkCompCont.setValueSelected("S");
        chkCompCont.setValueUnselected("N");

        lblOrdinamento.setText("Ordina per");

        cmbOrdinamento.setDataType("TEXT");
        cmbOrdinamento.setDbFieldName("ORDINAMENTO");
        cmbOrdinamento.setListData(new String[] {"Data registrazione","Data competenza contabile"});
        // By position, "Data registrazione" stores "R" and "Data competenza contabile" stores "C".
        cmbOrdinamento.setListValue(new String[] {"R","C"});

        // Horizontally, a column of fixed-width captions sits beside a column of edit rows, and
        // the ordering row sits below as its own row so it can be hidden without shifting the
        // other rows.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING, false)
                                .add(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(jLabel2, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel4, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel6, GroupLayout.DEFAULT_SIZE, 116, Short.MAX_VALUE)
                                .add(jLabel9, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE))
                            .add(jLabel8, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(daoMask1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                                    .add(GroupLayout.LEADING, daoEdit2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(GroupLayout.LEADING, daoEdit3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(daoLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(daoLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(daoMask1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                                    .add(txtCausale, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                    .add(daoEdit8, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(daoLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(daoLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel5)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoEdit5, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(chkCompCont, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE))
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(daoEdit1, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(daoLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(daoMask1Layout.createSequentialGroup()
                                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(daoCombobox1, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                                    .add(daoMask1Layout.createSequentialGroup()
                                        .add(daoCombobox2, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(daoLabel4, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
                                .add(0, 0, Short.MAX_VALUE))))
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(lblOrdinamento, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cmbOrdinamento, GroupLayout.PREFERRED_SIZE, 261, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically, the rows go: year, date range with checkbox, sub-account, subject,
        // registration type, causale, goods type, check status and ordering, each aligned on its
        // baseline.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(daoEdit1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel1, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(daoEdit5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(chkCompCont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(daoCombobox1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(txtCausale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(daoEdit8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(daoCombobox2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel8)
                    .add(daoLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cmbOrdinamento, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .add(lblOrdinamento))
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // Sets the initial size of the frame; the position is left to the caller.
        setBounds(0, 0, 675, 364);
    }// </editor-fold>

    /**
     * Closes the frame once the mask has finished its OK handling.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        dispose();
    }

    /**
     * Runs after a subject lookup; when the lookup failed, the sub-account is left untouched.
     */
    private void daoEdit3DaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        if(daoEdit3.isLinkOk()){
            // The current sub-account is read before any change, so the prompt below appears only
            // when the user has not chosen one yet.
            String conto = DaoString.getNotNullString(daoEdit2.getValue());
            String cod = DaoString.getNotNullString(daoEdit3.getValue());
            // GetField returns "" when the subject has no customer or supplier account, so ""
            // means that role is absent.
            String contoCli = (String) App.Soggetto(cod).Cliente().GetField("CL_PDC","");
            String contoFor = (String) App.Soggetto(cod).Fornitore().GetField("FR_PDC","");

            // A subject that only has a customer account gets that account; one that only has a
            // supplier account gets that one; when it has neither, nothing changes.
            if(!contoCli.equals("") && contoFor.equals("")){
                daoEdit2.setValue(contoCli);
                daoEdit2.executeLink(true);
            }

            if(contoCli.equals("") && !contoFor.equals("")){
                daoEdit2.setValue(contoFor);
                daoEdit2.executeLink(true);
            }

            // Both accounts exist and no sub-account is set, so the user is asked which role to
            // use; if a sub-account is already set, it is kept as is.
            if(!contoCli.equals("") && !contoFor.equals("") && conto.equals("")){
                Object sel = javax.swing.JOptionPane.showInputDialog(
                    DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
                    "Il soggetto è sia cliente che fornitore, visualizzare mastrino come:",
                    "Domanda",
                    javax.swing.JOptionPane.QUESTION_MESSAGE,
                    null,
                    new String[]{"Cliente","Fornitore"},
                    null
                    );
                // showInputDialog returns null when the user dismisses the prompt, and the
                // sub-account then stays empty.
                if(sel != null){
                    // The choice is matched case-insensitively against the two option strings, and
                    // the lookup is then rerun so the description reflects the new account.
                    if(DaoString.getNotNullString(sel).equalsIgnoreCase("cliente"))
                        daoEdit2.setValue(contoCli);
                    if(DaoString.getNotNullString(sel).equalsIgnoreCase("fornitore"))
                        daoEdit2.setValue(contoFor);
                    daoEdit2.executeLink(true);
                }
            }
        }
    }

    /**
     * Cancel just disposes the frame; field values are not reset.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * Runs after a sub-account lookup and configures the subject field.
     */
    private void daoEdit2DaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        // An empty account puts the subject field back to its unrestricted search over all
        // subjects.
        if(DaoString.getNotNullString(daoEdit2.getValue()).equals("")){
            daoEdit3.setEnabled(true);
            daoEdit3.setIdSearch("SOGGETTI");
        }else{
            // When a non-empty account fails lookup, the subject field keeps its previous state.
            if(daoEdit2.isLinkOk()){
                String conto = DaoString.getNotNullString(daoEdit2.getValue());
                // PC_TIPO decides the subject search: "C" limits it to customers and "F" to
                // suppliers; any other value, including "" when the field is missing, clears the
                // subject and disables it.
                String tipo = (String) App.ContoPDC(conto).GetField("PC_TIPO","");
                if(tipo.equals("C") || tipo.equals("F")){
                    if(tipo.equals("C")){
                        daoEdit3.setIdSearch("SOGGETTI_CLI");
                        daoEdit3.setEnabled(true);
                    }
                    if(tipo.equals("F")){
                        daoEdit3.setIdSearch("SOGGETTI_FOR");
                        daoEdit3.setEnabled(true);
                    }
                }else{
                    // Focus leaves the subject field before it is disabled, so it is not left on a
                    // disabled field.
                    daoEdit3.transferFocus();
                    daoEdit3.setValue("");
                    // Running the lookup on the empty value also clears the linked subject
                    // description.
                    daoEdit3.executeLink();
                    daoEdit3.setEnabled(false);
                }
            }
        }
    }

    /**
     * Prefills the filters when the mask loads, using the main frame's current year and the mask's
     * setup filter.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        final Main mn = (Main) daoMask1.getMainFrame();

        // Counts the journal headers for the current year that use the opening causale from the
        // fixed settings, within this setup filter.
        String cauApe = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CAUBILAPE"));
        DaoQuery dq = new DaoQuery(this.daoMask1.getConnection(),
            "SELECT COUNT(*) NUM FROM PRI_NOTA_T " +
            "WHERE PNT_FILTER=? AND PNT_ESERCIZIO=? AND PNT_CAUSALE=? "
            );
        dq.addParameter(1, this.daoMask1.getSetupFilter());
        dq.addParameter(2, mn.getEsercizio());
        dq.addParameter(3, cauApe);

        // When the year has such entries, the year field is set and resolved, and its lookup fills
        // the dates.
        if(dq.getCountFromQuery() > 0){
            daoEdit1.setValue(mn.getEsercizio());
            daoEdit1.executeLink(true);
        }else{
            // Otherwise the year filter is left empty and the dates run from one year before the
            // year's start to the year's end; for a year starting on day 1 of month 1 of year N,
            // the start date becomes day 1 of month 1 of year N-1. Missing year dates default to
            // the current date.
            daoEdit1.setValue("");
            BaEnEsercizio enEser = App.Esercizio(mn.getEsercizio());
            daoEdit5.setValue(enEser.GetField("ES_DTFIN",new Date()));
            Date dtIni = (Date) enEser.GetField("ES_DTINI",new Date());
            Calendar c = Calendar.getInstance();
            c.setTime(dtIni);
            c.add(Calendar.YEAR, -1);
            daoEdit4.setValue(c.getTime());
        }
        // Adds a TUTTE entry paired with the empty string to the query-loaded registration types,
        // then sets the combobox to "E".
        this.daoCombobox1.addItem("TUTTE", "");
        this.daoCombobox1.setValue("E");
        this.daoEdit8.setValue("");
    }

    /**
     * Leaving the account field while it is empty re-enables the subject field and reruns the
     * lookup on the empty value, which clears its descriptions.
     */
    private void daoEdit2FocusLost(FocusEvent evt) {
        if(DaoString.getNotNullString(daoEdit2.getValue()).equals("")){
            daoEdit3.setEnabled(true);
            daoEdit2.executeLink();
        }
    }

}

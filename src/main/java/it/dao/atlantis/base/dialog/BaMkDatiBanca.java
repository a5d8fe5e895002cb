/*
 * Modal internal frame for editing one bank account: ABI and CAB codes with their decoded names,
 * account number, CIN, IBAN prefix, BBAN, IBAN, SIA, CUC and BIC codes, account type and a
 * manual-IBAN flag, each bound to a BZ_ database column through the DaoMask. When a code field
 * loses focus, setIBanBBan rebuilds IBAN and BBAN from the parts, or, with the manual flag on,
 * splits a typed IBAN back into them. The mask listener sends search, OK and cancel events to
 * private handlers. Before OK the handler recomputes the codes, checks the type and creates
 * missing ABI and CAB lookup records. CAB search and CAB decoding both read the current ABI value.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.data.entity.BaEnAbi;
import it.dao.atlantis.base.data.entity.BaEnCab;
import it.dao.atlantis.base.util.BancaUtils;
import it.dao.atlantis.util.banche.CalcIBanBBan;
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
import it.dao.frame.DaoModalInternalFrame;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Types;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

/**
 * Dialog whose state lives entirely in its Swing fields; the DaoMask reads and writes them through
 * their DbFieldName bindings, and the handlers below only adjust values, add query parameters or
 * close the frame.
 */
public class BaMkDatiBanca extends DaoModalInternalFrame {

    /**
     * Creates new form BaMkDatiBanca
     */
    public BaMkDatiBanca() {
        // initComponents must run first because every field used below, and in all handlers, is
        // created there.
        initComponents();
        // Modal so the caller waits until OK or cancel disposes the frame.
        this.setModal(true);
        // Reapplied to the ABI and CAB fields after construction, matching the settings already
        // made in initComponents.
        txtAbi.setDisableLinkCheck(true);
        txtCab.setDisableLinkCheck(true);
    }

    /**
     * Runs once the mask has finished a successful OK; closing here means the frame never stays
     * open after saving.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Pre-save hook on the mask: refreshes IBAN/BBAN, checks the account type, and creates any ABI
     * or CAB lookup row the entered codes still lack, so the decode queries find them later.
     */
    private void daoMask1DaoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {//GEN-FIRST:event_daoMask1DaoEventBeforeOk
        // Recomputed here as well as on focus loss, because the user may press OK straight from
        // the IBAN field or the manual checkbox, neither of which triggers a recomputation.
        setIBanBBan();
        // getNotNullString turns an unselected combo value into a string so equals can be called;
        // cmbTipo stores "C" or "S".
        String tipo = DaoString.getNotNullString(cmbTipo.getValue());
        if (tipo.equals("")) {
            JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Tipo conto non impostato!", "Attenzione", JOptionPane.WARNING_MESSAGE);
            // Sets the cancel flag but does not return, so the ABI and CAB checks below still run
            // even when the type is missing.
            evt.setCancelEvent(true);
        }
        String abi = txtAbi.getString().trim();
        // A blank ABI skips lookup creation; trim is applied twice, which has no further effect.
        if (abi.trim().length() > 0) {
            BaEnAbi enAbi = new BaEnAbi(abi);
            if (!enAbi.Exists()) {
                // Asks for the bank name only when the ABI is new; if the user cancels,
                // showInputDialog gives null and getNotNullString turns it into a string before
                // trim.
                String nomeBanca = JOptionPane.showInputDialog(DaoSingletonObjectProvider.getJMainFrame(), "Inserisci nome banca (es.: UNICREDIT)", "Nome banca", JOptionPane.QUESTION_MESSAGE);
                nomeBanca = DaoString.getNotNullString(nomeBanca).trim();
                enAbi.SetField("BA_CODABI", abi);
                enAbi.SetField("BA_NOME", nomeBanca);
                // Saves a new BaEnAbi row holding the code in BA_CODABI and the typed name in
                // BA_NOME.
                enAbi.Save();
            }
        }
        String cab = txtCab.getString().trim();
        // Unlike the ABI block, this CAB check runs even when abi is blank, keyed by the pair
        // (abi, cab).
        BaEnCab enCab = new BaEnCab(abi, cab);
        if (!enCab.Exists()) {
            // Same flow as for the ABI: prompt for the agency name, default a cancelled prompt,
            // then save BC_CODABI, BC_CODCAB and BC_AGENZIA together.
            String nomeAgenzia = JOptionPane.showInputDialog(DaoSingletonObjectProvider.getJMainFrame(), "Inserisci nome agenzia (es.: AG. MILANO)", "Nome agenzia", JOptionPane.QUESTION_MESSAGE);
            nomeAgenzia = DaoString.getNotNullString(nomeAgenzia).trim();
            enCab.SetField("BC_CODABI", abi);
            enCab.SetField("BC_CODCAB", cab);
            enCab.SetField("BC_AGENZIA", nomeAgenzia);
            enCab.Save();
        }
    }//GEN-LAST:event_daoMask1DaoEventBeforeOk

    /**
     * Called before the mask opens a search; it narrows the CAB search so only agencies of the ABI
     * currently entered are listed.
     */
    private void daoMask1DaoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {//GEN-FIRST:event_daoMask1DaoEventBeforeSearch
        DaoSearch search = daoMask1.getCurrentDaoSearch();
        // No active DaoSearch means there is no filter list to extend.
        if (search != null) {
            Vector<DaoFilterParam> filters = search.getSearchFilter();
            // Only the CAB field gets the extra filter; the ABI search keeps its default filters.
            if (evt.getSource().equals(txtCab)) {
                // Passes the raw ABI value as a VARCHAR filter named "ABI", matching the parameter
                // used by the CAB decode query.
                filters.add(new DaoFilterParam("ABI", txtAbi.getValue(), Types.VARCHAR));
            }
        }
    }//GEN-LAST:event_daoMask1DaoEventBeforeSearch

    /**
     * Cancel closes the frame without saving; this and the post-OK handler are the only places in
     * this file that dispose it.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * The prefix, CIN, account number and CAB focus handlers all just rebuild IBAN/BBAN from the
     * current parts.
     */
    private void txtPrefIBANFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPrefIBANFocusLost
        setIBanBBan();
    }//GEN-LAST:event_txtPrefIBANFocusLost

    private void txtCinFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCinFocusLost
        setIBanBBan();
    }//GEN-LAST:event_txtCinFocusLost

    private void txtCCFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCCFocusLost
        setIBanBBan();
    }//GEN-LAST:event_txtCCFocusLost

    /**
     * Before the CAB decode query (BANCHE_CAB_DEC) runs, its ABI parameter is set from txtAbi, so
     * a CAB is always decoded within the current bank; this is why ABI must be filled before CAB
     * is linked.
     */
    private void txtCabDaoEventBeforeExecutelink(it.dao.beans.event.DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCabDaoEventBeforeExecutelink
        evt.getDaoQuery().addParameter("ABI", txtAbi.getValue(), Types.VARCHAR);
    }//GEN-LAST:event_txtCabDaoEventBeforeExecutelink

    private void txtCabFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCabFocusLost
        setIBanBBan();
    }//GEN-LAST:event_txtCabFocusLost

    /**
     * Focus loss alone does nothing unless the ABI actually changed, which avoids wiping the CAB
     * on a plain tab-through.
     */
    private void txtAbiFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtAbiFocusLost
        if (txtAbi.isChanged()) {
            // Clears the CAB because a CAB belongs to a single ABI; the link run right after
            // refreshes daoLabel9, the CAB's linked label, for the emptied value.
            txtCab.setValue("");
            txtCab.executeLink();
            // IBAN/BBAN are rebuilt with the blank CAB so they no longer describe the previous
            // bank.
            setIBanBBan();
        }
    }//GEN-LAST:event_txtAbiFocusLost

    /**
     * Keeps the IBAN/BBAN and their parts in step in two directions, chosen by chkIbanManuale:
     * unchecked builds them from the parts, checked ("S") parses the typed IBAN into the parts.
     */
    private void setIBanBBan() {
        // The checkbox stores "S" when selected and "N" otherwise, so any value other than "S",
        // including an empty one, selects automatic mode.
        if (!DaoString.getNotNullString(chkIbanManuale.getValue()).equals("S")) {
            // Automatic mode: CalcIBanBBan receives prefix, CIN, ABI, CAB and account number in
            // that order, and both derived fields are overwritten, so hand edits to IBAN or BBAN
            // are lost here.
            CalcIBanBBan ibanbban = new CalcIBanBBan((String) txtPrefIBAN.getValue(), (String) txtCin.getValue(),
                    (String) txtAbi.getValue(), (String) txtCab.getValue(),
                    (String) txtCC.getValue());
            txtBBAN.setValue(ibanbban.getBBan());
            txtIBAN.setValue(ibanbban.getIBan());
        } else {
            // Manual mode: the typed IBAN is the source, and an IBAN that fails the format check
            // leaves every field unchanged.
            String iban = txtIBAN.getString().trim();
            if (BancaUtils.isFormatoIbanValido(iban)) {
                BancaUtils.IbanInfo info = BancaUtils.parseIban(iban);
                // ABI is set and linked before CAB because the CAB link handler reads txtAbi for
                // its ABI parameter; the reverse order would decode the CAB against the old bank.
                txtAbi.setValue(info.getAbi());
                txtAbi.executeLink();
                txtCab.setValue(info.getCab());
                txtCab.executeLink();
                // The remaining parts are copied as parsed, so focus handlers run later in
                // automatic mode rebuild the same IBAN.
                txtCC.setValue(info.getNumeroConto());
                txtCin.setValue(info.getCin());
                txtPrefIBAN.setValue(info.getPrefisso());
                // Only BBAN is recomputed from the parsed parts; txtIBAN keeps exactly what the
                // user typed.
                CalcIBanBBan ibanbban = new CalcIBanBBan(info.getPrefisso(), info.getCin(), info.getAbi(),
                        info.getCab(), info.getNumeroConto());
                txtBBAN.setValue(ibanbban.getBBan());
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoCheckbox chkIbanManuale;
    /**
     * Account type combo bound to BZ_TIPO, with the values "C" and "S" shown as the two labels set
     * in initComponents.
     */
    private DaoCombobox cmbTipo;
    /**
     * daoLabel7 and daoLabel9 show the decoded ABI and CAB descriptions as link components of
     * txtAbi and txtCab.
     */
    private DaoLabel daoLabel7;
    private DaoLabel daoLabel9;
    /**
     * Mask that owns the data binding and raises the search, OK and cancel events handled above.
     */
    private DaoMask daoMask1;
    private JLabel jLabel13;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel44;
    /**
     * ABI code, bound to BZ_CODABI, searched with BANCHE_ABI and decoded with BANCHE_ABI_DEC.
     */
    private DaoEdit txtAbi;
    /**
     * BBAN and IBAN hold derived values written by setIBanBBan; no focus listener is attached to
     * them in this file.
     */
    private DaoEdit txtBBAN;
    private DaoEdit txtBIC;
    private DaoEdit txtCC;
    /**
     * CAB code, bound to BZ_CODCAB; its search and decode both depend on the ABI value.
     */
    private DaoEdit txtCab;
    private DaoEdit txtCin;
    /**
     * Despite its name, txtCin1 holds BZ_SIA, and txtCin2 holds BZ_CUC; neither takes part in the
     * IBAN computation.
     */
    private DaoEdit txtCin1;
    private DaoEdit txtCin2;
    private DaoEdit txtIBAN;
    /**
     * IBAN prefix, up to 4 characters, bound to BZ_PREFIBAN.
     */
    private DaoEdit txtPrefIBAN;
    // End of variables declaration//GEN-END:variables

    private void initComponents() {//GEN-BEGIN:initComponents
        // All components are created before any is configured, because configuration
        // cross-references them (links, first focus, layout).
        daoMask1 = new DaoMask();
        jLabel13 = new JLabel();
        txtAbi = new DaoEdit();
        daoLabel7 = new DaoLabel();
        jLabel15 = new JLabel();
        txtCab = new DaoEdit();
        daoLabel9 = new DaoLabel();
        jLabel16 = new JLabel();
        txtCC = new DaoEdit();
        jLabel18 = new JLabel();
        txtCin = new DaoEdit();
        jLabel19 = new JLabel();
        txtPrefIBAN = new DaoEdit();
        jLabel20 = new JLabel();
        txtBBAN = new DaoEdit();
        jLabel21 = new JLabel();
        txtIBAN = new DaoEdit();
        jLabel22 = new JLabel();
        cmbTipo = new DaoCombobox();
        jLabel23 = new JLabel();
        txtCin1 = new DaoEdit();
        jLabel24 = new JLabel();
        txtCin2 = new DaoEdit();
        jLabel44 = new JLabel();
        txtBIC = new DaoEdit();
        chkIbanManuale = new DaoCheckbox();

        //======== this ========
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        //======== daoMask1 ========
        {
            // Sets ABI as the field that receives focus first, so the bank is entered before the
            // CAB that depends on it.
            daoMask1.setContainerTitle("Dati banca");
            daoMask1.setFirstComponentFocus(txtAbi);
            // Single listener that routes the mask's events: before-search, cancel, after-OK and
            // before-OK go to the private handlers, while after-search, load and ready are left
            // empty.
            daoMask1.addDaoListener(new DaoMaskEventListener()
            {
                @Override
                public void daoEventAfterSearch(DaoMaskEventAfterSearch e)
                {
                }
                @Override
                public void daoEventBeforeSearch(DaoMaskEventBeforeSearch e)
                {
                    daoMask1DaoEventBeforeSearch(e);
                }
                @Override
                public void daoEventCancel(DaoMaskEventCancel e)
                {
                    daoMask1DaoEventCancel(e);
                }
                @Override
                public void daoEventLoad(DaoMaskEventLoad e)
                {
                }
                @Override
                public void daoEventAfterOk(DaoMaskEventAfterOk e)
                {
                    daoMask1DaoEventAfterOk(e);
                }
                @Override
                public void daoEventBeforeOk(DaoMaskEventBeforeOk e)
                {
                    daoMask1DaoEventBeforeOk(e);
                }
                @Override
                public void daoEventReady(DaoMaskEventReady e)
                {
                }
            });

            //---- jLabel13 ----
            jLabel13.setText("Abi");

            //---- txtAbi ----
            txtAbi.setDataType("TEXT");
            // Width 5 with zero fill; link check is disabled again and the decoded name goes to
            // daoLabel7.
            txtAbi.setDbFieldName("BZ_CODABI");
            txtAbi.setDisableLinkCheck(true);
            txtAbi.setIdSearch("BANCHE_ABI");
            txtAbi.setLinkComponent(new JComponent[] {
                daoLabel7
            });
            txtAbi.setLinkQueryId("BANCHE_ABI_DEC");
            txtAbi.setMaxLength(5);
            txtAbi.setMaxLengthFromDb(false);
            txtAbi.setZeroFill(true);
            // Focus loss on ABI triggers the CAB reset described in txtAbiFocusLost.
            txtAbi.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    txtAbiFocusLost(e);
                }
            });

            //---- jLabel15 ----
            jLabel15.setText("Cab");

            //---- txtCab ----
            txtCab.setDataType("TEXT");
            txtCab.setDbFieldName("BZ_CODCAB");
            // Same settings as ABI, decoding into daoLabel9 through BANCHE_CAB_DEC.
            txtCab.setDisableLinkCheck(true);
            txtCab.setIdSearch("BANCHE_CAB");
            txtCab.setLinkComponent(new JComponent[] {
                daoLabel9
            });
            txtCab.setLinkQueryId("BANCHE_CAB_DEC");
            txtCab.setMaxLength(5);
            txtCab.setMaxLengthFromDb(false);
            txtCab.setZeroFill(true);
            txtCab.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    txtCabFocusLost(e);
                }
            });
            // Edit listener used only for the before-link hook, which adds the ABI parameter to
            // the CAB decode query.
            txtCab.addDaoListener(new DaoEditEventListener()
            {
                @Override
                public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink e)
                {
                }
                @Override
                public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink e)
                {
                    txtCabDaoEventBeforeExecutelink(e);
                }
            });

            //---- jLabel16 ----
            jLabel16.setText("Num. C/C");

            //---- txtCC ----
            txtCC.setDbFieldName("BZ_NUMCC");
            // Account number allows up to 25 characters.
            txtCC.setMaxLength(25);
            txtCC.setMaxLengthFromDb(false);
            txtCC.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    txtCCFocusLost(e);
                }
            });

            //---- jLabel18 ----
            jLabel18.setText("CIN");

            //---- txtCin ----
            txtCin.setDbFieldName("BZ_CIN");
            // CIN is a single character.
            txtCin.setMaxLength(1);
            txtCin.setMaxLengthFromDb(false);
            txtCin.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    txtCinFocusLost(e);
                }
            });

            //---- jLabel19 ----
            jLabel19.setText("Pref. IBAN ");

            //---- txtPrefIBAN ----
            txtPrefIBAN.setDbFieldName("BZ_PREFIBAN");
            txtPrefIBAN.setMaxLength(4);
            txtPrefIBAN.setMaxLengthFromDb(false);
            txtPrefIBAN.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    txtPrefIBANFocusLost(e);
                }
            });

            //---- jLabel20 ----
            jLabel20.setText("BBAN");

            //---- txtBBAN ----
            txtBBAN.setDbFieldName("BZ_BBAN");
            // The limits match the Italian IBAN layout: 4-character prefix plus 23-character BBAN
            // gives the 27 allowed for txtIBAN, and the BBAN is 1 CIN + 5 ABI + 5 CAB + 12 account
            // characters.
            txtBBAN.setMaxLength(23);
            txtBBAN.setMaxLengthFromDb(false);

            //---- jLabel21 ----
            jLabel21.setText("IBAN");

            //---- txtIBAN ----
            txtIBAN.setDbFieldName("BZ_IBAN");
            txtIBAN.setMaxLength(27);
            txtIBAN.setMaxLengthFromDb(false);

            //---- jLabel22 ----
            jLabel22.setText("Tipo");

            //---- cmbTipo ----
            cmbTipo.setDbFieldName("BZ_TIPO");
            // Shown labels and stored values are matched by position: "Conto corrente" stores "C"
            // and "Conto SBF" stores "S".
            cmbTipo.setListData(new String[] {
                "Conto corrente",
                "Conto SBF"
            });
            cmbTipo.setListValue(new String[] {
                "C",
                "S"
            });

            //---- jLabel23 ----
            jLabel23.setText("Cod. SIA");

            //---- txtCin1 ----
            txtCin1.setAllCaps(false);
            txtCin1.setDbFieldName("BZ_SIA");
            // SIA is limited to 5 characters and CUC to 8, both case-preserving.
            txtCin1.setMaxLength(5);

            //---- jLabel24 ----
            jLabel24.setText("Cod. CUC");

            //---- txtCin2 ----
            txtCin2.setAllCaps(false);
            txtCin2.setDbFieldName("BZ_CUC");
            txtCin2.setMaxLength(8);
            txtCin2.setMaxLengthFromDb(false);

            //---- jLabel44 ----
            jLabel44.setText("Cod. BIC");

            //---- txtBIC ----
            txtBIC.setAllCaps(false);
            // BIC keeps the user's case and has no length limit set here.
            txtBIC.setDbFieldName("BZ_BIC");

            //---- chkIbanManuale ----
            chkIbanManuale.setDbFieldName("BZ_IBAN_MANUALE");
            // Persists as BZ_IBAN_MANUALE with "S"/"N"; setIBanBBan compares against "S", so both
            // must change together.
            chkIbanManuale.setText("<html>\nForza manualmente\n</html>");
            chkIbanManuale.setValueSelected("S");
            chkIbanManuale.setValueUnselected("N");
            chkIbanManuale.setFont(new Font("Dialog", Font.PLAIN, 10));

            // GroupLayout on the mask's content pane: one label column on the left, then rows for
            // ABI, CAB, account/CIN/SIA/CUC, prefix, BBAN/IBAN/manual flag, BIC and type.
            GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
            daoMask1.getContentPane().setLayout(daoMask1Layout);
            daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup()
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(daoMask1Layout.createParallelGroup()
                            .addComponent(jLabel13)
                            .addComponent(jLabel15)
                            .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel19)
                            .addComponent(jLabel20)
                            .addComponent(jLabel22)
                            .addComponent(jLabel44))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup()
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(txtCab, 0, 1, Short.MAX_VALUE)
                                    .addComponent(txtAbi, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup()
                                    .addComponent(daoLabel9, GroupLayout.DEFAULT_SIZE, 595, Short.MAX_VALUE)
                                    .addComponent(daoLabel7, GroupLayout.DEFAULT_SIZE, 595, Short.MAX_VALUE)))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup()
                                    .addGroup(daoMask1Layout.createSequentialGroup()
                                        .addComponent(txtCC, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jLabel18)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(txtCin, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE))
                                    .addComponent(txtPrefIBAN, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel23)
                                .addGap(29, 29, 29)
                                .addComponent(txtCin1, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel24)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCin2, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(txtBIC, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtBBAN, GroupLayout.DEFAULT_SIZE, 226, Short.MAX_VALUE)
                                    .addComponent(cmbTipo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel21)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtIBAN, GroupLayout.PREFERRED_SIZE, 249, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(chkIbanManuale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())
            );
            // The vertical groups use baseline alignment so every label lines up with its field on
            // the same row.
            daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup()
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel13)
                            .addComponent(txtAbi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(daoLabel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel15)
                            .addComponent(txtCab, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(daoLabel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel16)
                            .addComponent(txtCC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel18)
                            .addComponent(txtCin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel23)
                            .addComponent(txtCin1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel24)
                            .addComponent(txtCin2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(txtPrefIBAN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel19))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel20)
                            .addComponent(jLabel21)
                            .addComponent(txtBBAN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtIBAN, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkIbanManuale, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel44)
                            .addComponent(txtBIC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel22)
                            .addComponent(cmbTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap())
            );
        }
        // The mask fills the frame's content pane and the frame opens at 788 by 311 pixels.
        getContentPane().add(daoMask1, BorderLayout.CENTER);
        setBounds(0, 0, 788, 311);
    }//GEN-END:initComponents


}

/*
 * Edits the settings record stored under the code ASSESTAMENTO. It holds eight codes on a Causali
 * tab (keys prefixed cau_) and six codes on a Conti tab (keys prefixed pdc_), all kept as one JSON
 * object in the record's RZ_VALORE field. initComponents builds the fields and registers a
 * listener on daoMask1 that sends the mask's load, OK and cancel events to load, save and dispose.
 * load parses the stored JSON into a map and copies each key it finds into its field; save reads
 * every field back into a map under the same keys and writes it as JSON. The fourteen key strings
 * and their field pairings must match between load and save, or values written by one are not
 * picked up by the other.
 */
package it.dao.atlantis.base.dialog;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.data.entity.BaEnRegistroAz;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.LinkedHashMap;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class BaMkAssestamentoImpostazioni extends JInternalFrame {

    /** Creates new form BaMkAssestamentoImpostazioni */
    public BaMkAssestamentoImpostazioni() {
        // All widgets, the mask listener and both tab layouts are created here. Nothing is read
        // from the record until daoMask1 raises its load event, which reaches load through
        // daoMask1DaoEventLoad, the only caller of load.
        initComponents();
    }

    /**
     * Cancel (captioned Chiudi) closes the frame without calling save, so edits made since opening
     * are not written to the record.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * Runs after the mask's OK action (captioned Salva). save disposes the frame itself only when
     * the write succeeds, so a failed save leaves the window open with the values the user
     * entered.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        save();
    }

    /**
     * Entry point for filling the form from the stored record; the mask's load event is the only
     * path into load.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        load();
    }
    
    /**
     * Reads the ASSESTAMENTO record and, when it exists, fills the fields from its JSON. Each key
     * is applied only if present, so a record saved with fewer keys leaves the remaining fields as
     * they were rather than clearing them. When the record does not exist, no message is shown and
     * every field stays as initComponents created it.
     */
    private void load(){
        // The same code string identifies the record here and in save; changing it on one side
        // only would make load stop finding what save writes.
        BaEnRegistroAz enReg = new BaEnRegistroAz("ASSESTAMENTO");
        if(enReg.Exists()){
            // The stored text is the JSON object produced by save, shaped like
            // {"cau_fatt_emettere":"A","cau_fatt_emettere_storno":"B",...,"pdc_risconti_passivi":"Z"}
            // with one entry per field.
            String json = (String) enReg.GetField("RZ_VALORE", "");
            ObjectMapper mapper = new ObjectMapper();
            try {
                // Jackson builds the map from the entries of the JSON object. Text that is
                // malformed, or is not an object, makes readValue throw; the catch below reports
                // that.
                LinkedHashMap<String, String> setup = mapper.readValue(json, LinkedHashMap.class);
                // readValue returns null when the stored text is the JSON literal null; this check
                // then skips every field.
                if (setup != null) {
                    // The same two steps repeat for all fourteen keys: set the field's value, then
                    // call executeLink, which runs the link configured in initComponents (a target
                    // DaoLabel and a link query id) for that field. For example, if the JSON holds
                    // "cau_ratei":"R1", txtCauRatei receives R1 and its link, which targets
                    // lblDescRatei with query CAU_CONT_DEC, is run.
                    if(setup.containsKey("cau_fatt_emettere")){
                        txtCauFattEmettere.setValue(setup.get("cau_fatt_emettere"));
                        txtCauFattEmettere.executeLink();
                    }
                    // Storno keys pair with the storno fields. The key spelling must stay
                    // identical to the one used in save's matching put.
                    if(setup.containsKey("cau_fatt_emettere_storno")){
                        txtCauFattEmettereStorno.setValue(setup.get("cau_fatt_emettere_storno"));
                        txtCauFattEmettereStorno.executeLink();
                    }
                    if(setup.containsKey("cau_fatt_ricevere")){
                        txtCauFattRicevere.setValue(setup.get("cau_fatt_ricevere"));
                        txtCauFattRicevere.executeLink();
                    }
                    if(setup.containsKey("cau_fatt_ricevere_storno")){
                        txtCauFattRicevereStorno.setValue(setup.get("cau_fatt_ricevere_storno"));
                        txtCauFattRicevereStorno.executeLink();
                    }
                    if(setup.containsKey("cau_ratei")){
                        txtCauRatei.setValue(setup.get("cau_ratei"));
                        txtCauRatei.executeLink();
                    }
                    if(setup.containsKey("cau_ratei_storno")){
                        txtCauRateiStorno.setValue(setup.get("cau_ratei_storno"));
                        txtCauRateiStorno.executeLink();
                    }
                    if(setup.containsKey("cau_risconti")){
                        txtCauRisconti.setValue(setup.get("cau_risconti"));
                        txtCauRisconti.executeLink();
                    }
                    if(setup.containsKey("cau_risconti_storno")){
                        txtCauRiscontiStorno.setValue(setup.get("cau_risconti_storno"));
                        txtCauRiscontiStorno.executeLink();
                    }
                    // The pdc_ keys feed the Conti tab fields. Their links use query
                    // PDC_SOTCONT_DEC rather than CAU_CONT_DEC.
                    if(setup.containsKey("pdc_fatt_emettere")){
                        txtContoFattEmettere.setValue(setup.get("pdc_fatt_emettere"));
                        txtContoFattEmettere.executeLink();
                    }
                    if(setup.containsKey("pdc_fatt_ricevere")){
                        txtContoFattRicevere.setValue(setup.get("pdc_fatt_ricevere"));
                        txtContoFattRicevere.executeLink();
                    }
                    if(setup.containsKey("pdc_ratei_attivi")){
                        txtContoRateiAttivi.setValue(setup.get("pdc_ratei_attivi"));
                        txtContoRateiAttivi.executeLink();
                    }
                    if(setup.containsKey("pdc_ratei_passivi")){
                        txtContoRateiPassivi.setValue(setup.get("pdc_ratei_passivi"));
                        txtContoRateiPassivi.executeLink();
                    }
                    if(setup.containsKey("pdc_risconti_attivi")){
                        txtContoRiscontiAttivi.setValue(setup.get("pdc_risconti_attivi"));
                        txtContoRiscontiAttivi.executeLink();
                    }
                    if(setup.containsKey("pdc_risconti_passivi")){
                        txtContoRiscontiPassivi.setValue(setup.get("pdc_risconti_passivi"));
                        txtContoRiscontiPassivi.executeLink();
                    }
                }
            } catch (IOException ex) {
                // A failure in readValue happens before any field is set, so on a parse error no
                // field changes and the user only sees the message shown through the main frame.
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }
    }
    
    /**
     * Collects all fourteen fields into a map and writes it as the JSON value of the ASSESTAMENTO
     * record. Every key is written on each save, whatever getString returns for its field, so the
     * stored object always carries the full key set that load checks for.
     */
    private void save(){
        try {
            // LinkedHashMap keeps insertion order, so the JSON lists keys in the order of these
            // puts: the eight cau_ keys first, then the six pdc_ keys.
            LinkedHashMap<String, String> setup = new LinkedHashMap<String, String>();
            // Each key here must match the containsKey check and target field in load. For
            // example, renaming "cau_ratei" only here would leave txtCauRatei unfilled when the
            // record is next loaded.
            setup.put("cau_fatt_emettere", txtCauFattEmettere.getString());
            setup.put("cau_fatt_emettere_storno", txtCauFattEmettereStorno.getString());
            setup.put("cau_fatt_ricevere", txtCauFattRicevere.getString());
            setup.put("cau_fatt_ricevere_storno", txtCauFattRicevereStorno.getString());
            setup.put("cau_ratei", txtCauRatei.getString());
            setup.put("cau_ratei_storno", txtCauRateiStorno.getString());
            setup.put("cau_risconti", txtCauRisconti.getString());
            setup.put("cau_risconti_storno", txtCauRiscontiStorno.getString());
            setup.put("pdc_fatt_emettere", txtContoFattEmettere.getString());
            setup.put("pdc_fatt_ricevere", txtContoFattRicevere.getString());
            setup.put("pdc_ratei_attivi", txtContoRateiAttivi.getString());
            setup.put("pdc_ratei_passivi", txtContoRateiPassivi.getString());
            setup.put("pdc_risconti_attivi", txtContoRiscontiAttivi.getString());
            setup.put("pdc_risconti_passivi", txtContoRiscontiPassivi.getString());
            ObjectMapper mapper = new ObjectMapper();
            // Serializes the whole map into one JSON object string, which becomes the complete new
            // RZ_VALORE. No part of the previous value is merged in.
            String json = mapper.writeValueAsString(setup);
            // A fresh entity is built with the record code. RZ_CODICE is then set explicitly to
            // the same code, and RZ_VALORE carries the settings.
            BaEnRegistroAz enReg = new BaEnRegistroAz("ASSESTAMENTO");
            enReg.SetField("RZ_CODICE", "ASSESTAMENTO");
            enReg.SetField("RZ_VALORE", json);
            // Save reports failure by returning false. Turning that into an exception sends
            // control to the general catch below, so the user sees the message and dispose on the
            // next line is skipped.
            if(!enReg.Save()) throw new Exception("Errore sul salvataggio impostazioni.");
            // Reached only after Save returned true; closing here ends the edit session.
            dispose();
        } catch (JsonProcessingException ex) {
            // JsonProcessingException is a subclass of Exception, so Java requires this catch to
            // come before the general one. Both report through the main frame in the same way and
            // leave the frame open.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        } catch (Exception ex) {
            // Catches the exception thrown for a failed save and any other exception, including
            // runtime ones, raised while reading fields or saving. The text shown comes from
            // getMessage.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Every component is created before any is configured. Each DaoEdit's setLinkComponent
        // receives its description label in an array, so that label must already exist at that
        // point; for example, lblDescFattEmettere is created before txtCauFattEmettere is linked
        // to it.
        daoMask1 = new DaoMask();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        txtCauFattEmettere = new DaoEdit();
        lblDescFattEmettere = new DaoLabel();
        jLabel9 = new javax.swing.JLabel();
        txtCauFattRicevere = new DaoEdit();
        lblDescFattRicevere = new DaoLabel();
        jLabel10 = new javax.swing.JLabel();
        txtCauRatei = new DaoEdit();
        lblDescRatei = new DaoLabel();
        jLabel11 = new javax.swing.JLabel();
        txtCauRisconti = new DaoEdit();
        lblDescRisconti = new DaoLabel();
        jLabel12 = new javax.swing.JLabel();
        txtCauFattEmettereStorno = new DaoEdit();
        lblDescFattEmettereStorno = new DaoLabel();
        jLabel13 = new javax.swing.JLabel();
        txtCauFattRicevereStorno = new DaoEdit();
        lblDescFattRicevereStorno = new DaoLabel();
        jLabel14 = new javax.swing.JLabel();
        txtCauRateiStorno = new DaoEdit();
        lblDescRateiStorno = new DaoLabel();
        jLabel15 = new javax.swing.JLabel();
        txtCauRiscontiStorno = new DaoEdit();
        lblDescRiscontiStorno = new DaoLabel();
        jPanel3 = new JPanel();
        jLabel4 = new javax.swing.JLabel();
        txtContoFattEmettere = new DaoEdit();
        lblContoFattEmettere = new DaoLabel();
        jLabel5 = new javax.swing.JLabel();
        txtContoFattRicevere = new DaoEdit();
        lblContoFattRicevere = new DaoLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        txtContoRateiPassivi = new DaoEdit();
        txtContoRateiAttivi = new DaoEdit();
        lblContoRateiAttivi = new DaoLabel();
        lblContoRateiPassivi = new DaoLabel();
        jLabel16 = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        txtContoRiscontiPassivi = new DaoEdit();
        txtContoRiscontiAttivi = new DaoEdit();
        lblContoRiscontiAttivi = new DaoLabel();
        lblContoRiscontiPassivi = new DaoLabel();

        // Button captions for the mask: cancel reads Chiudi and OK reads Salva, matching the close
        // and save handlers wired just below.
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Salva");
        daoMask1.setContainerTitle("Impostazioni scritture di assestamento");
        daoMask1.setHeplId(4143);
        // Only Cancel, Load and AfterOk are forwarded to this class's handlers. The search,
        // BeforeOk and Ready callbacks are present but do nothing.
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
        jLabel8.setText("Fatt. da emettere");

        // Settings for the Causali fields: text type, a maximum of 5 characters fixed here rather
        // than taken from the database, search list CAU_CONT, and link query CAU_CONT_DEC
        // targeting the description label beside the field. The same six calls repeat for all
        // eight Causali fields.
        txtCauFattEmettere.setDataType("TEXT");
        txtCauFattEmettere.setIdSearch("CAU_CONT");
        txtCauFattEmettere.setLinkComponent(new DaoLabel[] {lblDescFattEmettere});
        txtCauFattEmettere.setLinkQueryId("CAU_CONT_DEC");
        txtCauFattEmettere.setMaxLength(5);
        txtCauFattEmettere.setMaxLengthFromDb(false);

        jLabel9.setText("Fatt. da ricevere");

        txtCauFattRicevere.setDataType("TEXT");
        txtCauFattRicevere.setIdSearch("CAU_CONT");
        txtCauFattRicevere.setLinkComponent(new DaoLabel[] {lblDescFattRicevere});
        txtCauFattRicevere.setLinkQueryId("CAU_CONT_DEC");
        txtCauFattRicevere.setMaxLength(5);
        txtCauFattRicevere.setMaxLengthFromDb(false);

        jLabel10.setText("Ratei");

        txtCauRatei.setDataType("TEXT");
        txtCauRatei.setIdSearch("CAU_CONT");
        txtCauRatei.setLinkComponent(new DaoLabel[] {lblDescRatei});
        txtCauRatei.setLinkQueryId("CAU_CONT_DEC");
        txtCauRatei.setMaxLength(5);
        txtCauRatei.setMaxLengthFromDb(false);

        jLabel11.setText("Risconti");

        txtCauRisconti.setDataType("TEXT");
        txtCauRisconti.setIdSearch("CAU_CONT");
        txtCauRisconti.setLinkComponent(new DaoLabel[] {lblDescRisconti});
        txtCauRisconti.setLinkQueryId("CAU_CONT_DEC");
        txtCauRisconti.setMaxLength(5);
        txtCauRisconti.setMaxLengthFromDb(false);

        // Storno variants use the same search and link ids as their base fields; only the target
        // label differs.
        jLabel12.setText("Fatt. da emettere (storno)");

        txtCauFattEmettereStorno.setDataType("TEXT");
        txtCauFattEmettereStorno.setIdSearch("CAU_CONT");
        txtCauFattEmettereStorno.setLinkComponent(new DaoLabel[] {lblDescFattEmettereStorno});
        txtCauFattEmettereStorno.setLinkQueryId("CAU_CONT_DEC");
        txtCauFattEmettereStorno.setMaxLength(5);
        txtCauFattEmettereStorno.setMaxLengthFromDb(false);

        jLabel13.setText("Fatt. da ricevere (storno)");

        txtCauFattRicevereStorno.setDataType("TEXT");
        txtCauFattRicevereStorno.setIdSearch("CAU_CONT");
        txtCauFattRicevereStorno.setLinkComponent(new DaoLabel[] {lblDescFattRicevereStorno});
        txtCauFattRicevereStorno.setLinkQueryId("CAU_CONT_DEC");
        txtCauFattRicevereStorno.setMaxLength(5);
        txtCauFattRicevereStorno.setMaxLengthFromDb(false);

        jLabel14.setText("Ratei (storno)");

        txtCauRateiStorno.setDataType("TEXT");
        txtCauRateiStorno.setIdSearch("CAU_CONT");
        txtCauRateiStorno.setLinkComponent(new DaoLabel[] {lblDescRateiStorno});
        txtCauRateiStorno.setLinkQueryId("CAU_CONT_DEC");
        txtCauRateiStorno.setMaxLength(5);
        txtCauRateiStorno.setMaxLengthFromDb(false);

        jLabel15.setText("Risconti (storno)");

        txtCauRiscontiStorno.setDataType("TEXT");
        txtCauRiscontiStorno.setIdSearch("CAU_CONT");
        txtCauRiscontiStorno.setLinkComponent(new DaoLabel[] {lblDescRiscontiStorno});
        txtCauRiscontiStorno.setLinkQueryId("CAU_CONT_DEC");
        txtCauRiscontiStorno.setMaxLength(5);
        txtCauRiscontiStorno.setMaxLengthFromDb(false);

        // Causali tab layout. Horizontally, a label column comes first, then a fixed 23-pixel gap,
        // then each code field at 104 pixels followed by its description label, which stretches
        // with the panel.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Labels jLabel8, jLabel10, jLabel11, jLabel14 and jLabel15 are fixed at 122 pixels.
        // jLabel12, jLabel13 and jLabel9 sit in a non-resizable parallel group at default size up
        // to Short.MAX_VALUE, so they take the width of the widest member of that group, which
        // includes jLabel8, jLabel10 and jLabel11 at 122. Two description labels have a preferred
        // width of 349, which feeds into the panel's preferred width.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()               .addContainerGap()               .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)                         .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)                         .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)                         .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)                         .addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)                         .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))                     .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)                     .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE))                 .addGap(23, 23, 23)                 .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()                         .addComponent(txtCauRiscontiStorno, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                         .addComponent(lblDescRiscontiStorno, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))                     .addGroup(jPanel2Layout.createSequentialGroup()                         .addComponent(txtCauRateiStorno, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                         .addComponent(lblDescRateiStorno, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))                     .addGroup(jPanel2Layout.createSequentialGroup()                         .addComponent(txtCauFattRicevereStorno, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                         .addComponent(lblDescFattRicevereStorno, GroupLayout.DEFAULT_SIZE, 349, Short.MAX_VALUE))                     .addGroup(jPanel2Layout.createSequentialGroup()                         .addComponent(txtCauFattEmettereStorno, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                         .addComponent(lblDescFattEmettereStorno, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))                     .addGroup(jPanel2Layout.createSequentialGroup()                         .addComponent(txtCauRisconti, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                         .addComponent(lblDescRisconti, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))                     .addGroup(jPanel2Layout.createSequentialGroup()                         .addComponent(txtCauRatei, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                         .addComponent(lblDescRatei, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))                     .addGroup(jPanel2Layout.createSequentialGroup()                         .addComponent(txtCauFattEmettere, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                         .addComponent(lblDescFattEmettere, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))                     .addGroup(jPanel2Layout.createSequentialGroup()                         .addComponent(txtCauFattRicevere, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                         .addComponent(lblDescFattRicevere, GroupLayout.DEFAULT_SIZE, 349, Short.MAX_VALUE))) .addContainerGap())
        );
        // Vertically, rows come in pairs, base then storno, with a related gap inside a pair and
        // an unrelated gap between pairs, except for a fixed 13-pixel gap before Risconti. The
        // bottom container gap is at least 23 pixels and takes up extra height; each row aligns
        // label, field and description on their baseline.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()               .addContainerGap()               .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)                     .addComponent(txtCauFattEmettere, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)                     .addComponent(lblDescFattEmettere, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                 .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel12)                     .addComponent(txtCauFattEmettereStorno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)                     .addComponent(lblDescFattEmettereStorno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))                 .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)                 .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)                     .addComponent(txtCauFattRicevere, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)                     .addComponent(lblDescFattRicevere, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                 .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel13)                     .addComponent(txtCauFattRicevereStorno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)                     .addComponent(lblDescFattRicevereStorno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))                 .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)                 .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)                     .addComponent(txtCauRatei, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)                     .addComponent(lblDescRatei, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                 .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)                     .addComponent(txtCauRateiStorno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)                     .addComponent(lblDescRateiStorno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))                 .addGap(13, 13, 13)                 .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)                     .addComponent(txtCauRisconti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)                     .addComponent(lblDescRisconti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                 .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)                     .addComponent(txtCauRiscontiStorno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)                     .addComponent(lblDescRiscontiStorno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))                 .addContainerGap(23, Short.MAX_VALUE))
        );
        // Causali is added first and Conti second, which fixes the order of the two tabs.
        daoTabbedPane1.addTab("Causali", jPanel2);

        jLabel4.setText("Fatture da emettere");

        // Settings for the Conti fields: text up to 30 characters, search list PDC_SOTCONT, and
        // link query PDC_SOTCONT_DEC targeting the description label. Unlike the Causali fields
        // they do not call setMaxLengthFromDb, and they set an obligatory message, with the same
        // text on all six.
        txtContoFattEmettere.setDataType("TEXT");
        txtContoFattEmettere.setIdSearch("PDC_SOTCONT");
        txtContoFattEmettere.setLinkComponent(new DaoLabel[] {lblContoFattEmettere});
        txtContoFattEmettere.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoFattEmettere.setMaxLength(30);
        txtContoFattEmettere.setObligatoryMessage("Impostare il conto per contabilizzazione ricavi");

        jLabel5.setText("Fatture da ricevere");

        txtContoFattRicevere.setDataType("TEXT");
        txtContoFattRicevere.setIdSearch("PDC_SOTCONT");
        txtContoFattRicevere.setLinkComponent(new DaoLabel[] {lblContoFattRicevere});
        txtContoFattRicevere.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoFattRicevere.setMaxLength(30);
        txtContoFattRicevere.setObligatoryMessage("Impostare il conto per contabilizzazione ricavi");

        jLabel6.setText("Ratei attivi");

        jLabel7.setText("Ratei passivi");

        // Ratei passivi is configured before Ratei attivi here. The layout below, not this order,
        // decides where each row appears.
        txtContoRateiPassivi.setDataType("TEXT");
        txtContoRateiPassivi.setIdSearch("PDC_SOTCONT");
        txtContoRateiPassivi.setLinkComponent(new DaoLabel[] {lblContoRateiPassivi});
        txtContoRateiPassivi.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoRateiPassivi.setMaxLength(30);
        txtContoRateiPassivi.setObligatoryMessage("Impostare il conto per contabilizzazione ricavi");

        txtContoRateiAttivi.setDataType("TEXT");
        txtContoRateiAttivi.setIdSearch("PDC_SOTCONT");
        txtContoRateiAttivi.setLinkComponent(new DaoLabel[] {lblContoRateiAttivi});
        txtContoRateiAttivi.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoRateiAttivi.setMaxLength(30);
        txtContoRateiAttivi.setObligatoryMessage("Impostare il conto per contabilizzazione ricavi");

        jLabel16.setText("Risconti attivi");

        jLabel17.setText("Risconti passivi");

        txtContoRiscontiPassivi.setDataType("TEXT");
        txtContoRiscontiPassivi.setIdSearch("PDC_SOTCONT");
        txtContoRiscontiPassivi.setLinkComponent(new DaoLabel[] {lblContoRiscontiPassivi});
        txtContoRiscontiPassivi.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoRiscontiPassivi.setMaxLength(30);
        txtContoRiscontiPassivi.setObligatoryMessage("Impostare il conto per contabilizzazione ricavi");

        txtContoRiscontiAttivi.setDataType("TEXT");
        txtContoRiscontiAttivi.setIdSearch("PDC_SOTCONT");
        txtContoRiscontiAttivi.setLinkComponent(new DaoLabel[] {lblContoRiscontiAttivi});
        txtContoRiscontiAttivi.setLinkQueryId("PDC_SOTCONT_DEC");
        txtContoRiscontiAttivi.setMaxLength(30);
        txtContoRiscontiAttivi.setObligatoryMessage("Impostare il conto per contabilizzazione ricavi");

        // Conti tab layout. Each row is a label at 129 pixels, an unrelated gap, the field at 143
        // pixels, a related gap, then the description label with a preferred width of 330 that
        // stretches. All six rows share one leading-aligned parallel group, so the three columns
        // line up.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel3Layout.createSequentialGroup()                     .addContainerGap()                     .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanel3Layout.createSequentialGroup()                         .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)                         .addComponent(txtContoFattEmettere, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                         .addComponent(lblContoFattEmettere, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE))
                    .addGroup(jPanel3Layout.createSequentialGroup()                         .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)                         .addComponent(txtContoFattRicevere, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                         .addComponent(lblContoFattRicevere, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE))
                    .addGroup(jPanel3Layout.createSequentialGroup()                         .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)                         .addComponent(txtContoRateiAttivi, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                         .addComponent(lblContoRateiAttivi, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE))
                    .addGroup(jPanel3Layout.createSequentialGroup()                         .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)                         .addComponent(txtContoRateiPassivi, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                         .addComponent(lblContoRateiPassivi, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE))
                    .addGroup(jPanel3Layout.createSequentialGroup()                         .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)                         .addComponent(txtContoRiscontiAttivi, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                         .addComponent(lblContoRiscontiAttivi, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE))
                    .addGroup(jPanel3Layout.createSequentialGroup()                         .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)                         .addComponent(txtContoRiscontiPassivi, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                         .addComponent(lblContoRiscontiPassivi, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)))                     .addContainerGap())
        );
        // Rows pair up as fatture da emettere/ricevere, ratei attivi/passivi and risconti
        // attivi/passivi, with related gaps inside a pair and unrelated gaps between pairs. The
        // bottom gap is at least 80 pixels and takes up extra height.
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel3Layout.createSequentialGroup()                     .addContainerGap()                     .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel4)                         .addComponent(txtContoFattEmettere, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)                         .addComponent(lblContoFattEmettere, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))                     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                     .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel5)                         .addComponent(txtContoFattRicevere, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)                         .addComponent(lblContoFattRicevere, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))                     .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)                     .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel6)                         .addComponent(txtContoRateiAttivi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)                         .addComponent(lblContoRateiAttivi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))                     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                     .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel7)                         .addComponent(txtContoRateiPassivi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)                         .addComponent(lblContoRateiPassivi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))                     .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)                     .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel16)                         .addComponent(txtContoRiscontiAttivi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)                         .addComponent(lblContoRiscontiAttivi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))                     .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                     .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel17)                         .addComponent(txtContoRiscontiPassivi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)                         .addComponent(lblContoRiscontiPassivi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))                     .addContainerGap(80, Short.MAX_VALUE))
        );
        daoTabbedPane1.addTab("Conti", jPanel3);

        // The tabbed pane fills daoMask1's content pane with standard container gaps on every side
        // and grows in both directions.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()             .addContainerGap()             .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)             .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()             .addContainerGap()             .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)             .addContainerGap())
        );
        // daoMask1 goes in the center region of the frame's content pane, so it gets all space not
        // used by other border regions.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // pack sizes the frame to the preferred sizes computed by the layouts above. It must come
        // after daoMask1 is added; called earlier, it would size a frame with nothing in it.
        pack();
    }

    // Variables declaration - do not modify
    private DaoMask daoMask1;
    private DaoTabbedPane daoTabbedPane1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    /**
     * The account description labels and all fourteen DaoEdit fields are public, so code outside
     * this class can reach them directly. After initComponents, this class itself touches the
     * edits only through setValue, executeLink and getString.
     */
    public DaoLabel lblContoFattEmettere;
    public DaoLabel lblContoFattRicevere;
    public DaoLabel lblContoRateiAttivi;
    public DaoLabel lblContoRateiPassivi;
    public DaoLabel lblContoRiscontiAttivi;
    public DaoLabel lblContoRiscontiPassivi;
    /**
     * Causali description labels. Each is the link target of the DaoEdit with the matching name
     * suffix, for example lblDescRatei for txtCauRatei.
     */
    private DaoLabel lblDescFattEmettere;
    private DaoLabel lblDescFattEmettereStorno;
    private DaoLabel lblDescFattRicevere;
    private DaoLabel lblDescFattRicevereStorno;
    private DaoLabel lblDescRatei;
    private DaoLabel lblDescRateiStorno;
    private DaoLabel lblDescRisconti;
    private DaoLabel lblDescRiscontiStorno;
    /**
     * These eight fields are stored under the cau_ keys. The declaration order here differs from
     * the key order that save writes into the JSON.
     */
    public DaoEdit txtCauFattEmettere;
    public DaoEdit txtCauFattEmettereStorno;
    public DaoEdit txtCauFattRicevere;
    public DaoEdit txtCauFattRicevereStorno;
    public DaoEdit txtCauRatei;
    public DaoEdit txtCauRateiStorno;
    public DaoEdit txtCauRisconti;
    public DaoEdit txtCauRiscontiStorno;
    /**
     * These six fields are stored under the pdc_ keys, and their links target the public lblConto
     * labels above.
     */
    public DaoEdit txtContoFattEmettere;
    public DaoEdit txtContoFattRicevere;
    public DaoEdit txtContoRateiAttivi;
    public DaoEdit txtContoRateiPassivi;
    public DaoEdit txtContoRiscontiAttivi;
    public DaoEdit txtContoRiscontiPassivi;
    /**
     * Static caption labels. Their text is set once in initComponents, and no other code in this
     * class changes them.
     */
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    public JLabel jLabel16;
    public JLabel jLabel17;
    public JLabel jLabel4;
    public JLabel jLabel5;
    public JLabel jLabel6;
    public JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    // End of variables declaration
}

/*
 * Modal settings dialog for a synchronisation gadget that edits a caller-supplied string map in
 * place, using the keys titolo, refresh, url, token, attivo, sync_cli, sync_art and sync_comm. The
 * constructor builds the form and keeps a reference to the map. The mask's load event fills the
 * fields from the map, replacing a zero refresh with a default and normalising each flag to S or
 * N. Confirming the mask writes every field back into that map and disposes the frame, cancelling
 * only disposes it, and getSettings returns the map.
 */
package it.dao.atlantis.base.dash.gadget.dialog;

import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 * Writes only into the map passed to the constructor, so the caller's own map carries the edits,
 * and getSettings returns that same object.
 */
public class BaDshMkRappSyncro extends DaoModalInternalFrame {

    // Non modificare questa variabile
    // contiene i param della dash
    // le informazioni vengono recuperate attraverso il metodo getSettings
    private HashMap<String, String> p_settings;

    // parametri refresh
    private int p_minRefresh = 15;

    /**
     * Each of the four flags reads S when ticked and N when not, as configured in initComponents.
     */
    private DaoCheckbox chkAttiva;
    private DaoCheckbox chkSincroArt;
    private DaoCheckbox chkSincroCli;
    private DaoCheckbox chkSincroCommesse;
    /**
     * Mask that hosts the form; its load, after-OK and cancel events drive the dialog from opening
     * to closing.
     */
    private DaoMask daoMask1;
    private JLabel jLabel11;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    /**
     * Refresh interval in minutes, an integer-only field whose minimum of p_minRefresh (15) is
     * attached in the load handler.
     */
    private DaoEdit txtMinuti;
    private DaoEdit txtTitolo;
    /**
     * Token and URL are free text with case kept as typed, and both are trimmed when loaded and
     * when saved.
     */
    private DaoEdit txtToken;
    private DaoEdit txtUrl;

    /**
     * Dialog per impostare nuova dashboard
     *
     * @param settings
     */
    public BaDshMkRappSyncro(HashMap<String, String> settings) {
        // Components are built before p_settings is assigned, so the load handler, which reads
        // p_settings, relies on the mask's load event arriving after the constructor returns.
        initComponents();
        setModal(true);
        p_settings = settings;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">        
    @SuppressWarnings("unchecked")
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel3 = new JLabel();
        txtTitolo = new DaoEdit();
        jLabel11 = new JLabel();
        txtMinuti = new DaoEdit();
        jLabel4 = new JLabel();
        txtUrl = new DaoEdit();
        jLabel5 = new JLabel();
        txtToken = new DaoEdit();
        chkAttiva = new DaoCheckbox();
        chkSincroCli = new DaoCheckbox();
        chkSincroArt = new DaoCheckbox();
        chkSincroCommesse = new DaoCheckbox();

        // The window's close button does nothing; the dialog ends only through the mask's cancel
        // or OK handlers, each of which calls dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        daoMask1.setContainerTitle("Impostazioni");
        // Only cancel, load and after-OK are routed to handlers; the other mask events are left
        // empty.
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

        jLabel3.setText("Titolo");

        txtTitolo.setAllCaps(false);

        jLabel11.setText("Aggiorna ogni n. minuti");

        txtMinuti.setDataType("NUMERIC_INTEGER");
        txtMinuti.setKeyMaskType("NUMERIC_INT");
        txtMinuti.setToolTipText("<html>\nImposta ogni quanti minuti i dati vengono aggiornati.<br>\nIl cambio di impostazione necessita il riavvio del programma.\n</html>");

        jLabel4.setText("Url Servizio");

        txtUrl.setAllCaps(false);

        jLabel5.setText("Token validazione");

        txtToken.setAllCaps(false);

        chkAttiva.setText("Sincronizzazione attiva");
        // The S/N pairs set here are what the OK handler casts and stores, and they are the only
        // values the load handler passes to setValue, so changing them breaks both sides.
        chkAttiva.setValueSelected("S");
        chkAttiva.setValueUnselected("N");

        chkSincroCli.setText("Sincronizza clienti");
        chkSincroCli.setValueSelected("S");
        chkSincroCli.setValueUnselected("N");

        chkSincroArt.setText("Sincronizza articoli");
        chkSincroArt.setValueSelected("S");
        chkSincroArt.setValueUnselected("N");

        chkSincroCommesse.setText("Sincronizza commesse / progetti");
        chkSincroCommesse.setValueSelected("S");
        chkSincroCommesse.setValueUnselected("N");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // Labels form a trailing-aligned column that does not stretch, with jLabel11 preferring
        // 181 px, followed by a fixed 27 px gap. Text fields fill the remaining width, while the
        // checkboxes and txtMinuti stay at their preferred width beside a gap that prefers 245 px.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel11, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE)
                    .addComponent(jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(27, 27, 27)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtTitolo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtUrl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtToken, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(chkSincroCommesse, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkSincroArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkSincroCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkAttiva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 245, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Rows run as title, refresh, URL and token, then the four checkboxes stacked below, with
        // wider spacing before the URL row, before chkAttiva and an 18 px gap after it.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtTitolo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtUrl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtToken, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkAttiva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(chkSincroCli, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkSincroArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkSincroCommesse, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>

    /**
     * Cancel closes the frame without touching p_settings, so the caller's map keeps its earlier
     * values.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * Runs after the mask accepts OK and overwrites all eight keys even if they are unchanged.
     * Flag values are cast to String, which relies on each checkbox returning the S/N strings
     * configured for it.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        p_settings.put("titolo", DaoString.getNotNullString(txtTitolo.getValue()).trim());
        // Refresh is saved as an integer string, so 30 minutes becomes "30".
        p_settings.put("refresh", String.valueOf(DaoNumeric.toInteger(txtMinuti.getValue())));                
        p_settings.put("url", DaoString.getNotNullString(txtUrl.getValue()).trim());
        p_settings.put("token", DaoString.getNotNullString(txtToken.getValue()).trim());
        p_settings.put("attivo", (String) chkAttiva.getValue());
        p_settings.put("sync_cli", (String) chkSincroCli.getValue());
        p_settings.put("sync_art", (String) chkSincroArt.getValue());
        p_settings.put("sync_comm", (String) chkSincroCommesse.getValue());
        dispose();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        
        // imposta titolo
        String titolo = DaoString.getNotNullString(p_settings.get("titolo")).trim();
        // The title is trimmed on load, so surrounding blanks in the stored value disappear from
        // the field and from the next save.
        txtTitolo.setValue(titolo);
        
        // imposta automatismo
        Integer refresh = DaoNumeric.toInteger(p_settings.get("refresh"));        
        // A refresh of 0 becomes 280 minutes, well above the minimum. Any other stored value is
        // placed as it is, and the minimum of 15 is attached only afterwards.
        txtMinuti.setValue(refresh == 0 ? 280 : refresh);     
        txtMinuti.setMinValue(new BigDecimal(p_minRefresh));
        
        // url
        String url = DaoString.getNotNullString(p_settings.get("url")).trim();
        txtUrl.setValue(url);
        
        // token
        String token = DaoString.getNotNullString(p_settings.get("token")).trim();
        txtToken.setValue(token);
        
        // sincronizzazione attiva
        chkAttiva.setValue(DaoString.getNotNullString(p_settings.get("attivo")).trim().equals("S") ? "S" : "N");
        chkSincroCli.setValue(DaoString.getNotNullString(p_settings.get("sync_cli")).trim().equals("S") ? "S" : "N");
        chkSincroArt.setValue(DaoString.getNotNullString(p_settings.get("sync_art")).trim().equals("S") ? "S" : "N");        
        chkSincroCommesse.setValue(DaoString.getNotNullString(p_settings.get("sync_comm")).trim().equals("S") ? "S" : "N");

    }
    
    /**
     * Returns the same map given to the constructor, holding whatever the last OK wrote.
     */
    public HashMap<String, String> getSettings() {
        return p_settings;
    }

}

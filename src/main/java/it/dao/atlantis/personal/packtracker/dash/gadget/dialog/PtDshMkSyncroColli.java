/*
 * Edits the gadget's settings map in a modal internal frame built around a DaoMask. The caller
 * passes the map in, and the mask's Load event copies "titolo", "refresh" and "attivo" into the
 * fields. The AfterOk event writes the field values back into that same map and disposes the
 * frame, while Cancel disposes it without writing anything. The caller then reads the result
 * through getSettings once the frame is closed.
 */
package it.dao.atlantis.personal.packtracker.dash.gadget.dialog;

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
import javax.swing.WindowConstants;

/**
 * Finestra di configurazione del gadget.
 */
public class PtDshMkSyncroColli extends DaoModalInternalFrame {
    /**
     * The map received from the caller, which AfterOk writes into directly with put.
     */
    private HashMap<String, String> p_settings;
    /**
     * Lowest accepted refresh value, applied to txtMinuti on load. It equals the 2 the gadget
     * falls back to when no positive value is stored.
     */
    private int p_minRefresh = 2;
    private DaoCheckbox chkAttiva;
    private DaoMask daoMask1;
    private JLabel jLabel11;
    private JLabel jLabel3;
    private DaoEdit txtMinuti;
    private DaoEdit txtTitolo;
    /**
     * Costruttore.
     */
    public PtDshMkSyncroColli(HashMap<String, String> settings) {

        initComponents();
        setModal(true);
        // The Load handler reads this map, so it has to be assigned before the mask fires Load.
        p_settings = settings;
    }
    /**
     * Inizializza la grafica
     */
    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel3 = new JLabel();
        txtTitolo = new DaoEdit();
        jLabel11 = new JLabel();
        txtMinuti = new DaoEdit();
        chkAttiva = new DaoCheckbox();
        // The frame's own close control does nothing; the frame is disposed only by the Cancel and
        // AfterOk handlers.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        daoMask1.setContainerTitle("Impostazioni");
        // Only the Cancel, Load and AfterOk events are handled; the other mask events have empty
        // bodies.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {}
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) 
                                    {}
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) 
                                    {}
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });
        jLabel3.setText("Titolo");

        txtTitolo.setAllCaps(false);

        jLabel11.setText("Aggiorna ogni n. minuti");

        // Integer-only input, so the value read back on OK is a whole number.
        txtMinuti.setDataType("NUMERIC_INTEGER");
        txtMinuti.setKeyMaskType("NUMERIC_INT");
        txtMinuti.setToolTipText("<html>\nImposta ogni quanti minuti i dati vengono aggiornati.<br>\nIl cambio di impostazione necessita il riavvio del programma.\n</html>");

        chkAttiva.setText("Sincronizzazione attiva");
        // The checkbox reports "S" or "N", the exact values the gadget compares against to decide
        // whether to send parcels.
        chkAttiva.setValueSelected("S");
        chkAttiva.setValueUnselected("N");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup()
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE))
                .addGap(27, 27, 27)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtTitolo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(chkAttiva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 177, Short.MAX_VALUE)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup()
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtTitolo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkAttiva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }
    /**
     * Annulla la finestra
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        // Disposes without touching p_settings, so the caller's map keeps its previous values.
        dispose();
    }
    /**
     * Conferma la finestra
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        // Keys written here are "titolo", "refresh" and "attivo"; the gadget reads all three
        // under those same names.
        p_settings.put("titolo", DaoString.getNotNullString(txtTitolo.getValue()).trim());
        // The integer is stored as text, for example 15 becomes "15", which the gadget later
        // parses back with Integer.parseInt.
        p_settings.put("refresh", String.valueOf(DaoNumeric.toInteger(txtMinuti.getValue())));
        // Stored as "S" or "N", following the values configured on chkAttiva.
        p_settings.put("attivo", (String) chkAttiva.getValue());
        dispose();
    }
    /**
     * Carica la finestra
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        // A missing title appears as an empty field, and surrounding spaces are removed before
        // display.
        String titolo = DaoString.getNotNullString(p_settings.get("titolo")).trim();
        txtTitolo.setValue(titolo);
        Integer refresh = DaoNumeric.toInteger(p_settings.get("refresh"));
        
        // A stored refresh that converts to 0 is shown as 60, so the user is offered 60 instead of
        // zero; any other value is shown as stored.
        txtMinuti.setValue(refresh==0 ? 60 : refresh);
        txtMinuti.setMinValue(new BigDecimal(p_minRefresh));
        // Only "S", after trimming, checks the box. Anything else, including a missing key, leaves
        // it unchecked, and it will be saved as "N" on OK.
        boolean attivo = DaoString.getNotNullString(p_settings.get("attivo")).trim().equals("S");
        chkAttiva.setValue(attivo ? "S" : "N");
        
    }
    /**
     * Reperisce le impostazioni
     */
    public HashMap<String, String> getSettings() {
        // Returns the same map the constructor received, already updated if OK was pressed.
        return p_settings;
    }
}

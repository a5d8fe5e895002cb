/*
 * Modal settings dialog that edits a caller-supplied string map under the keys "titolo",
 * "ngiorni", "colore" and "refresh". The constructor builds the form and keeps the map. The mask's
 * load event fills the fields from it, filling in defaults for colour and refresh. Clicking the
 * colour swatch opens a colour chooser. The mask's OK event writes every field back into the same
 * map and closes the frame, while cancel closes it without writing. Callers read the result
 * through getSettings, or through their own reference to the map.
 */
package it.dao.atlantis.base.dash.gadget.dialog;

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
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.MinimalBalloonStyle;
import net.java.balloontip.utils.FadingUtils;
import net.java.balloontip.utils.TimingUtils;

public class BaDshMkDistVend extends DaoModalInternalFrame {
   
    /**
     * The caller's map itself, not a copy: the OK handler changes it in place, so the caller sees
     * the edits even without calling getSettings.
     */
    private HashMap<String,String> p_settings;
    /**
     * Lower bound, in minutes, applied to the refresh field when the mask loads.
     */
    private int p_minRefresh=1;
    
    // Variables declaration
    private DaoMask daoMask1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel lblColore;
    private DaoEdit txtMinuti;
    private DaoEdit txtNGiorni;
    private DaoEdit txtTitolo;
    // End of variables declaration


    /**
     * Creates new form BaDshMkDistVend
     */
    public BaDshMkDistVend(HashMap<String,String> settings) {
        // The settings map is stored after the components are built; only the event handlers below
        // read it.
        initComponents();
        setModal(true);
        this.p_settings=settings;
        
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel3 = new JLabel();
        txtTitolo = new DaoEdit();
        jLabel4 = new JLabel();
        txtNGiorni = new DaoEdit();
        jLabel5 = new JLabel();
        lblColore = new JLabel();
        jLabel6 = new JLabel();
        txtMinuti = new DaoEdit();

        // The window's close button does nothing, so the frame closes only through the dispose
        // calls in the cancel and OK handlers.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        daoMask1.setContainerTitle("Impostazioni");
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

        jLabel4.setText("Mostra dopo n. giorni");

        txtNGiorni.setDataType("NUMERIC");
        txtNGiorni.setKeyMaskType("NUMERIC_INT");

        jLabel5.setText("Colore");

        lblColore.setBackground(new Color(255, 255, 255));
        // The blank text gives the label a width, so its background colour shows as a visible
        // swatch.
        lblColore.setText("                   ");
        lblColore.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        // Swing labels are non-opaque by default and would not paint the background colour that
        // this swatch relies on.
        lblColore.setOpaque(true);
        lblColore.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblColoreMouseClicked(evt);
            }
        });

        jLabel6.setText("Aggiorna ogni n. minuti");

        txtMinuti.setDataType("NUMERIC_INTEGER");
        txtMinuti.setKeyMaskType("NUMERIC_INT");
        txtMinuti.setToolTipText("<html>\nImposta ogni quanti minuti i dati vengono aggiornati.<br>\nIl cambio di impostazione necessita il riavvio del programma.\n</html>");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // Labels form one left column and the inputs a second column 27 pixels to the right. Only
        // the title field stretches with the window; minutes and colour share one width inside a
        // group that does not resize.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6))
                .addGap(27, 27, 27)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtTitolo, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtNGiorni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(txtMinuti, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                .addComponent(lblColore, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Each label sits on one row with its input, baseline-aligned, and the four rows are
        // stacked top to bottom.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtTitolo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtNGiorni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(lblColore))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(19, Short.MAX_VALUE))
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Leaves the settings map unchanged, so cancelling discards any edits.
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // The title is stored trimmed, matching the trim applied when it is read back on load.
        p_settings.put("titolo",DaoString.getNotNullString(txtTitolo.getValue()).trim());
        p_settings.put("ngiorni",String.valueOf(DaoNumeric.toInteger(txtNGiorni.getValue())));
        // The colour is stored as the decimal form of its packed ARGB int. For example, opaque
        // white gives 0xFFFFFFFF, which is stored as "-1".
        p_settings.put("colore",String.valueOf(lblColore.getBackground().getRGB()));
        // Every value goes into the map as a string, so the load handler must convert each one
        // back with toInteger.
        p_settings.put("refresh",String.valueOf(DaoNumeric.toInteger(txtMinuti.getValue())));
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        // The title and day count are copied into the fields as stored; unlike colour and refresh,
        // they get no default here.
        String titolo=DaoString.getNotNullString(p_settings.get("titolo")).trim();
        Integer nGiorni=DaoNumeric.toInteger(p_settings.get("ngiorni"));
        
        txtTitolo.setValue(titolo);
        txtNGiorni.setValue(nGiorni);
        
        Integer colore=DaoNumeric.toInteger(p_settings.get("colore"));
        // A stored colour that converts to 0 falls back to white, -1. An opaque colour saved by
        // this dialog never packs to 0, because its alpha byte is 255.
        if (colore==0) colore=new Color(255, 255, 255).getRGB();
        
        // new Color(int) reads only the low 24 RGB bits, so the "-1" saved for white comes back as
        // 255,255,255.
        lblColore.setBackground(new Color(colore));
        
        Integer refresh=DaoNumeric.toInteger(p_settings.get("refresh"));
        // A refresh that converts to 0 is shown as 15 minutes. Any other value, such as 5, is
        // shown unchanged.
        txtMinuti.setValue((refresh==0?15:refresh));
        // The minimum is set after the value, so it governs what the user types from here on.
        txtMinuti.setMinValue(new BigDecimal(p_minRefresh));
        
        // The hint balloon is queued on the event thread, so it is built only after this load
        // handler returns.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                BalloonTipStyle minimalStyle = new MinimalBalloonStyle(new Color(255,255,153), 8);
                // The balloon is anchored to the colour swatch, opens toward the lower left and
                // has no close button.
                BalloonTip balloonTip = new BalloonTip(lblColore, new JLabel("<html>Clicca qui per personalizzare il colore</html>"), minimalStyle, BalloonTip.Orientation.LEFT_BELOW, BalloonTip.AttachLocation.ALIGNED, 25,10 , false);
                // The balloon closes by itself after 2000 ms and fades in over its first 300 ms.
                TimingUtils.showTimedBalloon(balloonTip, 2000);
                FadingUtils.fadeInBalloon(balloonTip, null, 300, 24);
            }
        });
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void lblColoreMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblColoreMouseClicked
        // The chooser starts from the swatch's current colour and is parented to the application's
        // main frame.
        Color c = JColorChooser.showDialog(DaoSingletonObjectProvider.getJMainFrame(), "Seleziona un colore", lblColore.getBackground());
        if (c != null) {
            lblColore.setBackground(c);
        } else {
            // The chooser returns null when it is closed without a choice, and the swatch then
            // resets to white rather than keeping its previous colour.
            lblColore.setBackground(java.awt.Color.WHITE);
        }
    }//GEN-LAST:event_lblColoreMouseClicked


    /**
     * Returns the same map passed to the constructor; it reflects the user's edits only after OK
     * has been confirmed.
     */
    public HashMap<String, String> getSettings() {
        return p_settings;
    }

    
    
   
}

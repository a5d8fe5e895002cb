/*
 * A modal settings dialog for a lot-expiry dashboard gadget that edits a caller-supplied string
 * map in place. When the mask loads, the map's values fill the title, the article-tag selector,
 * the days-ahead field, the colour swatch and the refresh minutes, with defaults for missing
 * values. Confirming OK writes five keys back into the same map and disposes the frame; cancel
 * disposes it without writing anything. Clicking the swatch opens a colour chooser. The caller
 * reads the result through getSettings, which returns that same map.
 */
package it.dao.atlantis.base.dash.gadget.dialog;

import it.dao.atlantis.base.data.entity.BaEnTag;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTagSelector;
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

import org.apache.commons.lang3.StringUtils;

public class BaDshMkLottiScad extends DaoModalInternalFrame
{
    /**
     * The map passed in by the caller. It is shared rather than copied, so changes made on OK are
     * visible to the caller's reference.
     */
    private HashMap<String, String> p_settings;
    /**
     * Lower bound applied to the minutes field when the form loads.
     */
    private int p_minRefresh = 1;
    private DaoMask daoMask1;
    private DaoTagSelector daoTagSelector1;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel lblColore;
    private DaoEdit txtGiorniAnticipo;
    private DaoEdit txtMinuti;
    private DaoEdit txtTitolo;

    public BaDshMkLottiScad(HashMap<String, String> settings)
    {
        initComponents();
        setModal(true);
        // The map is assigned only after initComponents, so the load handler, which reads it,
        // depends on the load event firing after construction.
        p_settings = settings;
    }

    private void initComponents()
    {
        daoMask1 = new DaoMask();
        jLabel3 = new JLabel();
        txtTitolo = new DaoEdit();
        jLabel5 = new JLabel();
        lblColore = new JLabel();
        jLabel6 = new JLabel();
        txtMinuti = new DaoEdit();
        jLabel7 = new JLabel();
        daoTagSelector1 = new DaoTagSelector();
        jLabel8 = new JLabel();
        txtGiorniAnticipo = new DaoEdit();

        // The window close button does nothing; the frame closes only through the mask's cancel or
        // OK, which both dispose it.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        daoMask1.setContainerTitle("Impostazioni scadenza lotti");
        daoMask1.addDaoListener(new DaoMaskEventListener()
        {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt)
            {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt)
            {
            }

            public void daoEventCancel(DaoMaskEventCancel evt)
            {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(DaoMaskEventLoad evt)
            {
                daoMask1DaoEventLoad(evt);
            }

            public void daoEventAfterOk(DaoMaskEventAfterOk evt)
            {
                daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt)
            {
            }

            public void daoEventReady(DaoMaskEventReady evt)
            {
            }
        });

        jLabel3.setText("Titolo");

        txtTitolo.setAllCaps(false);

        jLabel5.setText("Colore");

        // A blank, bordered, opaque label used as a colour swatch; it must be opaque, or Swing
        // would not paint its background colour.
        lblColore.setBackground(new Color(255, 255, 255));
        lblColore.setText("                   ");
        lblColore.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblColore.setOpaque(true);
        lblColore.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                lblColoreMouseClicked(evt);
            }
        });

        jLabel6.setText("Aggiorna ogni n. minuti");

        txtMinuti.setDataType("NUMERIC_INTEGER");
        txtMinuti.setKeyMaskType("NUMERIC_INT");
        // According to the tooltip, a new interval takes effect only after a restart.
        txtMinuti.setToolTipText("<html>\nImposta ogni quanti minuti i dati vengono aggiornati.<br>\nIl cambio di impostazione necessita il riavvio del programma.\n</html>");

        jLabel7.setText("Etichette");

        jLabel8.setText("Mostra solo scadenti fra n. giorni");

        txtGiorniAnticipo.setDataType("NUMERIC_INTEGER");
        txtGiorniAnticipo.setKeyMaskType("NUMERIC_INT");
        // According to the tooltip, 0 means every lot is shown.
        txtGiorniAnticipo.setToolTipText("<html>\nImposta il numero di quanti giorni prima della scadenza mostrare i lotti. 0 = mostra tutti.\n</html>");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // The three short editors share a non-resizable group with a minimum width of 1, and a
        // 0–318 px gap beside them takes up the spare width, so they stay narrow while the title
        // and tag selector stretch.
        daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8))
                .addGap(27, 27, 27)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoTagSelector1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtTitolo, GroupLayout.DEFAULT_SIZE, 377, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(txtGiorniAnticipo, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                            .addComponent(txtMinuti, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                            .addComponent(lblColore, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(0, 318, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // From top to bottom: title, tags (110 px tall), days ahead, colour, minutes.
        daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtTitolo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel7)
                    .addComponent(daoTagSelector1, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtGiorniAnticipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(lblColore))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
    {
        dispose();
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt)
    {
        // The title is made null-safe and trimmed before storing.
        p_settings.put("titolo", DaoString.getNotNullString(txtTitolo.getValue()).trim());
        // getRGB includes the alpha byte and is stored as a signed decimal. For example, opaque
        // white is 0xFFFFFFFF, which is stored as "-1".
        p_settings.put("colore", String.valueOf(lblColore.getBackground().getRGB()));
        p_settings.put("refresh", String.valueOf(DaoNumeric.toInteger(txtMinuti.getValue())));
        p_settings.put("gg_anticipo", String.valueOf(DaoNumeric.toInteger(txtGiorniAnticipo.getValue())));
        // The selected tag ids are joined with commas; for example, ids 3 and 7 are stored as
        // "3,7".
        p_settings.put("tag_art", StringUtils.join(daoTagSelector1.getSelectedTagIds(), ","));
        dispose();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt)
    {
        // Every available article tag is loaded through the mask's connection and setup filter
        // before any selection is restored; otherwise there would be nothing to select by id.
        daoTagSelector1.setAvailableTags(BaEnTag.getArticoliTags(daoMask1.getConnection(), daoMask1.getSetupFilter()));
        if (DaoString.getNotNullString(p_settings.get("tag_art")).trim().length() > 0)
        {
            String tags = DaoString.getNotNullString(p_settings.get("tag_art")).trim();
            // commons-lang split drops empty tokens, so "3,,7" restores the ids "3" and "7".
            daoTagSelector1.setSelectedTagsByIds(StringUtils.split(tags, ","));
        }

        String titolo = DaoString.getNotNullString(p_settings.get("titolo")).trim();
        DaoNumeric.toInteger(p_settings.get("ngiorni"));
        txtTitolo.setValue(titolo);

        Integer colore = DaoNumeric.toInteger(p_settings.get("colore"));
        // 0 is treated as "no colour saved" and becomes white. Opaque black is not affected,
        // because its getRGB is -16777216, not 0.
        if (colore == 0)
        {
            colore = new Color(255, 255, 255).getRGB();
        }
        // The Color(int) constructor ignores the alpha bits, so a stored "-1" comes back as opaque
        // white.
        lblColore.setBackground(new Color(colore));

        Integer refresh = DaoNumeric.toInteger(p_settings.get("refresh"));
        // A missing or zero interval defaults to 120 minutes, and the minimum of p_minRefresh (1)
        // stops 0 from being entered.
        txtMinuti.setValue(refresh == 0 ? 120 : refresh);
        txtMinuti.setMinValue(new BigDecimal(p_minRefresh));

        Integer ggAnticipo = DaoNumeric.toInteger(p_settings.get("gg_anticipo"));
        // The days value is shown as stored; 0 keeps the "show all" meaning.
        txtGiorniAnticipo.setValue(ggAnticipo);

        // The hint is deferred to the event queue so it appears after the current load processing,
        // once the swatch is on screen.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                BalloonTipStyle minimalStyle = new MinimalBalloonStyle(new Color(255, 255, 153), 8);
                final BalloonTip balloonTip = new BalloonTip(lblColore, new JLabel("<html>Clicca qui per personalizzare il colore</html>"),
                                                             minimalStyle, BalloonTip.Orientation.LEFT_BELOW, BalloonTip.AttachLocation.ALIGNED, 25, 10, false);
                // The balloon hides itself after 2000 ms, and the fade-in lasts 300 ms.
                TimingUtils.showTimedBalloon(balloonTip, 2000);
                FadingUtils.fadeInBalloon(balloonTip, null, 300, 24);
            }
        });
    }

    private void lblColoreMouseClicked(MouseEvent evt)
    {
        // The chooser is parented to the main frame and starts from the swatch's current colour.
        Color c = JColorChooser.showDialog(DaoSingletonObjectProvider.getJMainFrame(), "Seleziona un colore", lblColore.getBackground());

        if (c != null)
        {
            lblColore.setBackground(c);
        }
        else
        {
            // Closing the chooser without a choice resets the swatch to white rather than keeping
            // the previous colour.
            lblColore.setBackground(Color.WHITE);
        }
    }

    /**
     * Returns the same map instance given to the constructor; its contents change only if OK was
     * confirmed.
     */
    public HashMap<String, String> getSettings()
    {
        return this.p_settings;
    }
}

/*
 * Modal settings dialog for a dashboard gadget driven by a stored query, which edits a
 * caller-supplied string map in place. The constructor builds the form and keeps a reference to
 * the map. When the mask fires its load event, daoMask1DaoEventLoad copies the keys titolo,
 * colore, cod_stat, intestazione and refresh into the fields, using defaults when the colour or
 * the refresh is 0. Clicking the colour swatch opens a colour chooser. Confirming the mask writes
 * every field back into the same map and disposes the frame, cancelling disposes it without
 * writing, and getSettings hands back that map.
 */
package it.dao.atlantis.base.dash.gadget.dialog;

import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.MinimalBalloonStyle;
import net.java.balloontip.utils.FadingUtils;
import net.java.balloontip.utils.TimingUtils;

/**
 * Settings pass only through the map given to the constructor, which this class writes into
 * directly rather than into a copy, so the caller's own map carries the edits.
 */
public class BaDshMkQueryUte extends DaoModalInternalFrame {

    // Non modificare questa variabile
    // contiene i param della dash
    // le informazioni vengono recuperate attraverso il metodo getSettings
    private HashMap<String, String> p_settings;

    // parametri refresh
    private int p_minRefresh = 1;

    /**
     * Mask that hosts the form; its load, after-OK and cancel events drive the dialog from opening
     * to closing.
     */
    private DaoMask daoMask1;
    private JLabel jLabel11;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    /**
     * Colour swatch whose background is the chosen colour; that background is what the OK handler
     * saves, so it holds the colour while the dialog is open.
     */
    private JLabel lblColore;
    /**
     * Receives the description linked to the query code in txtQuery.
     */
    private DaoLabel lblDescrQuery;
    private DaoEdit txtColonne;
    /**
     * Refresh interval in minutes, an integer-only field whose minimum is set in the load handler.
     */
    private DaoEdit txtMinuti;
    private DaoEdit txtQuery;
    private DaoEdit txtTitolo;

    /**
     * Dialog per impostare nuova dashboard
     *
     * @param settings
     */
    public BaDshMkQueryUte(HashMap<String, String> settings) {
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
        jLabel4 = new JLabel();
        lblColore = new JLabel();
        jLabel11 = new JLabel();
        txtMinuti = new DaoEdit();
        jLabel5 = new JLabel();
        txtQuery = new DaoEdit();
        lblDescrQuery = new DaoLabel();
        jLabel6 = new JLabel();
        txtColonne = new DaoEdit();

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

        jLabel4.setText("Colore");

        lblColore.setBackground(new java.awt.Color(255, 255, 255));
        // The row of spaces gives the swatch a visible width because it shows no real text, and
        // setOpaque(true) is needed for a JLabel to paint its background colour at all.
        lblColore.setText("                   ");
        lblColore.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblColore.setOpaque(true);
        // Clicking the swatch is the only way to change the colour.
        lblColore.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                lblColoreMouseClicked(evt);
            }
        });

        jLabel11.setText("Aggiorna ogni n. minuti");

        txtMinuti.setDataType("NUMERIC_INTEGER");
        txtMinuti.setKeyMaskType("NUMERIC_INT");
        txtMinuti.setToolTipText("<html>\nImposta ogni quanti minuti i dati vengono aggiornati.<br>\nIl cambio di impostazione necessita il riavvio del programma.\n</html>");

        jLabel5.setText("Codice Query");

        // Search id QUERY drives the code lookup, and link query QUERY_DEC fills lblDescrQuery for
        // the chosen code.
        txtQuery.setIdSearch("QUERY");
        txtQuery.setLinkComponent(new JComponent[]{lblDescrQuery});
        txtQuery.setLinkQueryId("QUERY_DEC");
        txtQuery.setObligatory(true);
        txtQuery.setObligatoryMessage("Seleziona una query");

        jLabel6.setText("Intestazione colonne");

        txtColonne.setAllCaps(false);
        txtColonne.setPlaceHolder("es.: codice, descrizione, u.m., ....");
        txtColonne.setToolTipText("Imposta l'intestazione delle colonne, separare le colonne con la virgola");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // Two columns: labels on the left, fields on the right. txtQuery is fixed at 114 px beside
        // a description that prefers 343 px and takes any extra width, while the swatch and
        // txtMinuti keep their preferred width because of the elastic gap after them.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel11)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtTitolo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtQuery, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lblDescrQuery, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblColore)
                            .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(txtColonne, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows run top to bottom as title, query, column headings, colour and refresh, which is
        // not the order in which the components are created.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtTitolo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtQuery, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescrQuery, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtColonne, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(lblColore))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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
     * Runs after the mask accepts OK. It overwrites all five keys in the shared map, even
     * unchanged ones, and then closes the frame.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        p_settings.put("titolo", DaoString.getNotNullString(txtTitolo.getValue()).trim());
        // The colour is stored as the decimal form of getRGB, which includes an alpha of 255, so
        // any opaque colour is negative (white becomes -1). The load handler turns it back with
        // new Color(int), which ignores the alpha byte.
        p_settings.put("colore", String.valueOf(lblColore.getBackground().getRGB()));
        // Refresh is saved as an integer string, so 30 minutes becomes "30".
        p_settings.put("refresh", String.valueOf(DaoNumeric.toInteger(txtMinuti.getValue())));                
        p_settings.put("cod_stat", String.valueOf(txtQuery.getString()));
        // Column headings are kept as the comma-separated text the user typed, without the trim
        // applied to the title.
        p_settings.put("intestazione", String.valueOf(txtColonne.getString()));
        dispose();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {

        // imposta titolo
        String titolo = DaoString.getNotNullString(p_settings.get("titolo")).trim();        

        // imposta il colore
        Integer colore = DaoNumeric.toInteger(p_settings.get("colore"));
        // se il colore è 0 allora imposta il bianco come default
        if (colore == 0) {
            // A colour saved by this dialog is never 0 because of its alpha byte, so 0 is treated
            // as unset and falls back to opaque white, whose getRGB is -1.
            colore = (new Color(255, 255, 255)).getRGB();
        }
        lblColore.setBackground(new Color(colore));

        // codice query
        txtQuery.setValue(DaoString.getNotNullString(p_settings.get("cod_stat")).trim());
        // Runs the link for the code just set, so lblDescrQuery matches the stored query as soon
        // as the dialog opens.
        txtQuery.executeLink();

        // imposta titolo
        txtTitolo.setValue(titolo);
        
        // imposta intestazione
        txtColonne.setValue(DaoString.getNotNullString(p_settings.get("intestazione")).trim());

        // imposta il limite minimo per l'aggiornamento
        Integer refresh = DaoNumeric.toInteger(p_settings.get("refresh"));
        // A refresh of 0 is replaced by 60 minutes. Any other stored value is shown as it is, and
        // the minimum of p_minRefresh (1) is attached only afterwards.
        txtMinuti.setValue(refresh == 0 ? 60 : refresh);
        txtMinuti.setMinValue(new BigDecimal(p_minRefresh));
        
        // Deferred with invokeLater so the hint is built after the current load event has
        // finished, when the swatch it points at is already in the dialog.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                BalloonTipStyle minimalStyle = new MinimalBalloonStyle(new Color(255, 255, 153), 8);
                BalloonTip balloonTip = new BalloonTip(
                        lblColore,
                        new JLabel("<html>Clicca qui per personalizzare il colore</html>"),
                        minimalStyle,
                        BalloonTip.Orientation.LEFT_BELOW,
                        BalloonTip.AttachLocation.ALIGNED,
                        25, 10, false);
                // The balloon stays for 2000 ms and fades in over 300 ms at a refresh rate of 24.
                TimingUtils.showTimedBalloon(balloonTip, 2000);
                FadingUtils.fadeInBalloon(balloonTip, null, 300, 24);
            }
        });        
    }

    private void lblColoreMouseClicked(MouseEvent evt) {        
        // The chooser opens over the main frame and starts from the swatch's current colour.
        Color c = JColorChooser.showDialog(DaoSingletonObjectProvider.getJMainFrame(), "Seleziona un colore", lblColore.getBackground());
        if (c != null) {
            lblColore.setBackground(c);
        } else {
            // showDialog returns null when the chooser is dismissed, and this branch then resets
            // the swatch to white instead of keeping the previous colour.
            lblColore.setBackground(Color.WHITE);
        }
    }

    /**
     * Returns the same map given to the constructor, holding whatever the last OK wrote.
     */
    public HashMap<String, String> getSettings() {
        return p_settings;
    }

}

/*
 * Shows a modal settings dialog that edits, in place, a string-to-string map supplied by the
 * caller. The settings are record count, title, sort order, causale, registration type, colour and
 * refresh minutes. On the mask's load event it reads the previous values from the map, applies
 * defaults, fills the fields and briefly shows a hint balloon beside the colour swatch. Clicking
 * the swatch opens a colour chooser and recolours the swatch with the choice. On OK, seven keys
 * are written back into the same map and the frame is disposed; cancel disposes without touching
 * the map. Because the map is shared, the caller sees the new values through its own reference or
 * through getSettings.
 */
package it.dao.atlantis.base.dash.gadget.dialog;

import it.dao.beans.DaoCombobox;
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
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.MinimalBalloonStyle;
import net.java.balloontip.utils.FadingUtils;
import net.java.balloontip.utils.TimingUtils;

public class BaDshMkPN extends DaoModalInternalFrame {

    /**
     * This is the caller's own map, not a copy. The load handler reads it and the OK handler
     * writes into it.
     */
    private HashMap<String, String> p_settings;
    /**
     * This is the lowest number of minutes the refresh field accepts; it is applied in the load
     * handler.
     */
    private int p_minRefresh = 1;
    private DaoCombobox cmbOrdine;
    private DaoCombobox daoCombobox1;
    private DaoLabel daoLabel6;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel lblColore;
    public DaoEdit txtCausale;
    private DaoEdit txtMinuti;
    private DaoEdit txtNReg;
    private DaoEdit txtTitolo;

    /**
     * The map is stored after the components are built; only the load and OK handlers read it.
     */
    public BaDshMkPN(HashMap<String, String> settings) {
        initComponents();
        setModal(true);
        p_settings = settings;
    }

    /**
     * Builds the form components and their layout.
     */
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtNReg = new DaoEdit();
        jLabel3 = new JLabel();
        txtTitolo = new DaoEdit();
        jLabel2 = new JLabel();
        cmbOrdine = new DaoCombobox();
        jLabel8 = new JLabel();
        daoCombobox1 = new DaoCombobox();
        jLabel7 = new JLabel();
        txtCausale = new DaoEdit();
        daoLabel6 = new DaoLabel();
        jLabel4 = new JLabel();
        lblColore = new JLabel();
        jLabel10 = new JLabel();
        txtMinuti = new DaoEdit();

        // The frame's own close action does nothing, so the dialog is closed through the mask's
        // cancel or OK handlers, which call dispose().
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        daoMask1.setContainerTitle("Impostazioni");
        // Three events are wired here: cancel, load (which fills the fields) and after-OK (which
        // saves them).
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

        jLabel1.setText("N. registraz. da elencare");

        // This field is mandatory and restricted to integer keystrokes; the mask shows the given
        // message when it is left empty.
        txtNReg.setDataType("NUMERIC");
        txtNReg.setDbFieldName("NFATTURE");
        txtNReg.setKeyMaskType("NUMERIC_INT");
        txtNReg.setObligatory(true);
        txtNReg.setObligatoryMessage("Impostare numero fatture");

        jLabel3.setText("Titolo");

        txtTitolo.setAllCaps(false);

        jLabel2.setText("Ordina per");

        cmbOrdine.setDbFieldName("ORDINE");
        // The list data and list values are paired by position: "Data registrazione" stores "D"
        // and "Num. registrazione" stores "N". The stored code is what OK saves under "ordine".
        cmbOrdine.setListData(new String[] {"Data registrazione", "Num. registrazione"});
        cmbOrdine.setListValue(new String[] {"D", "N"});

        jLabel8.setText("Tipo Reg.");

        daoCombobox1.setDataType("TEXT");
        daoCombobox1.setDbFieldName("TIPOREG");
        // The items come from a query id. The load handler adds a "Tutti i tipi" entry whose value
        // is "".
        daoCombobox1.setListDataValueQueryId("TIPI_REG_CMB");

        jLabel7.setText("Causale");

        // The causale code is at most five characters long. Its search id opens a lookup, and its
        // link query writes the description into daoLabel6.
        txtCausale.setDataType("TEXT");
        txtCausale.setDbFieldName("CAUSALE");
        txtCausale.setIdSearch("CAU_CONT");
        txtCausale.setLinkComponent(new DaoLabel[] {daoLabel6});
        txtCausale.setLinkQueryId("CAU_CONT_DEC");
        txtCausale.setMaxLength(5);
        txtCausale.setMaxLengthFromDb(false);

        jLabel4.setText("Colore");

        // The label serves as a colour swatch. setOpaque(true) is needed because a JLabel paints
        // its background only when opaque. The run of spaces gives the swatch a visible width, and
        // the black border outlines it on a white background.
        lblColore.setBackground(new Color(255, 255, 255));
        lblColore.setText("                   ");
        lblColore.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblColore.setOpaque(true);
        lblColore.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblColoreMouseClicked(evt);
            }
        });

        jLabel10.setText("Aggiorna ogni n. minuti");

        // This field accepts integer keystrokes only. Its lower bound is set in the load handler,
        // and the tooltip says a change takes effect after a restart.
        txtMinuti.setDataType("NUMERIC_INTEGER");
        txtMinuti.setKeyMaskType("NUMERIC_INT");
        txtMinuti.setToolTipText("<html>\nImposta ogni quanti minuti i dati vengono aggiornati.<br>\nIl cambio di impostazione necessita il riavvio del programma.\n</html>");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // All seven labels share one column, followed by an 18-pixel gap. The swatch, record
        // count, sort combo (263 pixels) and minutes field (59 pixels) share a narrow sub-column,
        // and a trailing gap of up to 114 pixels, which can also grow, takes the rest of the
        // width.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel3)
                    .addComponent(jLabel2)
                    .addComponent(jLabel8)
                    .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(jLabel10))
                .addGap(18, 18, 18)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtTitolo, GroupLayout.DEFAULT_SIZE, 387, Short.MAX_VALUE)
                    .addComponent(daoCombobox1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(txtCausale, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(daoLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblColore)
                            .addComponent(txtNReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmbOrdine, GroupLayout.PREFERRED_SIZE, 263, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 114, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Top to bottom, the rows are: Titolo, record count, Causale, Tipo Reg., Ordina per,
        // Colore, refresh minutes.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtTitolo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtNReg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(txtCausale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(daoCombobox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(cmbOrdine, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(lblColore))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The mask fills the centre of the frame, and pack() sizes the frame to the layout.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    /**
     * All seven keys are overwritten. The count and the minutes go through DaoNumeric.toInteger
     * and then String.valueOf. Title and causale are trimmed. The combobox values are cast to
     * String. The colour is stored as the swatch's packed ARGB int; white, for example, is new
     * Color(255,255,255).getRGB(), which is 0xFFFFFFFF and is saved as "-1".
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        p_settings.put("nreg", String.valueOf(DaoNumeric.toInteger(txtNReg.getValue())));
        p_settings.put("titolo", DaoString.getNotNullString(txtTitolo.getValue()).trim());
        p_settings.put("ordine", (String) cmbOrdine.getValue());
        p_settings.put("causale", txtCausale.getString().trim());
        p_settings.put("tipo_reg", (String) daoCombobox1.getValue());
        p_settings.put("colore", String.valueOf(lblColore.getBackground().getRGB()));
        p_settings.put("refresh", String.valueOf(DaoNumeric.toInteger(txtMinuti.getValue())));//imposto minuti
        dispose();
    }

    /**
     * The "Tutti i tipi" entry is added before tipo_reg is restored, so an empty or missing
     * tipo_reg selects it.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        daoCombobox1.addItem("Tutti i tipi", "");
        // ripresa valori precedenti
        Integer nDoc = DaoNumeric.toInteger(p_settings.get("nreg"));
        if (nDoc == 0) {
            nDoc = 10;
        }
        String titolo = DaoString.getNotNullString(p_settings.get("titolo")).trim();
        String causale = DaoString.getNotNullString(p_settings.get("causale")).trim();
        String tipoReg = DaoString.getNotNullString(p_settings.get("tipo_reg")).trim();
        String ordine = DaoString.getNotNullString(p_settings.get("ordine")).trim();
        // An empty sort order defaults to "N", which is the "Num. registrazione" item.
        if (ordine.equals("")) {
            ordine = "N";
        }
        txtNReg.setValue(nDoc);
        txtTitolo.setValue(titolo);
        cmbOrdine.setValue(ordine);
        daoCombobox1.setValue(tipoReg);
        txtCausale.setValue(causale);
        // executeLink runs after the restored code has been set, so that daoLabel6 shows that
        // code's description.
        txtCausale.executeLink();
        // Only a value of 0 counts as unset and becomes white. Any colour saved by OK comes from
        // an opaque Color, so its alpha byte is set and its int is not 0. Black, for example, is
        // saved as -16777216, and white as -1.
        Integer colore = DaoNumeric.toInteger(p_settings.get("colore"));
        if (colore == 0) {
            colore = new Color(255, 255, 255).getRGB();
        }
        // Color(int) ignores the alpha bits and produces an opaque colour from the low 24 bits.
        lblColore.setBackground(new Color(colore));

        Integer refresh = DaoNumeric.toInteger(p_settings.get("refresh"));
        // A refresh that converts to 0 shows 5 minutes, and setMinValue then sets the field's
        // lower bound to p_minRefresh (1).
        txtMinuti.setValue(refresh == 0 ? 5 : refresh);//se 0 metto di default 5 minuti
        txtMinuti.setMinValue(new BigDecimal(p_minRefresh));
        // hint balloon pointing at the colour label
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                BalloonTipStyle minimalStyle = new MinimalBalloonStyle(new Color(255, 255, 153), 8);
                BalloonTip balloonTip = new BalloonTip(lblColore, new JLabel("<html>Clicca qui per personalizzare il colore</html>"), minimalStyle, BalloonTip.Orientation.LEFT_BELOW, BalloonTip.AttachLocation.ALIGNED, 25, 10, false);
                TimingUtils.showTimedBalloon(balloonTip, 2000);
                FadingUtils.fadeInBalloon(balloonTip, null, 300, 24);
            }
        });
    }

    /**
     * The chooser is parented to the main frame and opens on the swatch's current colour. If the
     * chooser is cancelled, it returns null and the swatch is reset to white instead of keeping
     * its previous colour.
     */
    private void lblColoreMouseClicked(MouseEvent evt) {
        Color c = JColorChooser.showDialog(DaoSingletonObjectProvider.getJMainFrame(), "Seleziona un colore", lblColore.getBackground());
        if (c != null) {
            lblColore.setBackground(c);
        } else {
            lblColore.setBackground(Color.WHITE);
        }
    }

    /**
     * This returns the same map reference that was passed to the constructor; the OK handler has
     * updated it if OK was pressed.
     */
    public HashMap<String, String> getSettings() {
        return p_settings;
    }

}

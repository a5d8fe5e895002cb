/*
 * A modal settings dialog that edits a string map handed in by the caller. It holds keys for an
 * article count, a title, a deposit, a supplier, a goods group, a refresh interval in minutes and
 * a comma-separated list of tag ids. When the mask fires its load event, the handler reads the
 * map, fills any blanks with defaults, and puts the values into the fields. On OK the handler
 * writes the trimmed field values back into that same map and closes, and cancel closes without
 * writing. The caller reads the result from the map it passed in, or from getSettings, which
 * returns that same object.
 */
package it.dao.atlantis.base.dash.gadget.dialog;

import it.dao.atlantis.base.data.entity.BaEnTag;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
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
import it.dao.util.DaoString;

import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import org.apache.commons.lang3.StringUtils;

public class BaDshMkSottoscorta extends DaoModalInternalFrame {

    /**
     * The caller's map, held by reference: the OK handler changes it in place, so the caller sees
     * the new values even without calling getSettings.
     */
    private HashMap<String, String> p_settings;
    /**
     * Lower bound applied to the minutes field in the load handler, so the smallest refresh the
     * field accepts is 1 minute.
     */
    private int p_minRefresh = 1;

    /**
     * The load and OK handlers both call get or put on settings without a null check, so a null
     * map fails there. The map is assigned only after initComponents returns.
     */
    public BaDshMkSottoscorta(HashMap<String, String> settings) {
        initComponents();
        setModal(true);
        p_settings = settings;
    }

    /**
     * Builds the mask, its fields and labels, and the GroupLayout. It also wires the mask's events
     * to the three handlers below.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtNArt = new DaoEdit();
        jLabel3 = new JLabel();
        txtTitolo = new DaoEdit();
        jLabel26 = new JLabel();
        txtCodDep = new DaoEdit();
        lblDescDeposito = new DaoLabel();
        jLabel4 = new JLabel();
        txtGruMerc = new DaoEdit();
        daoLabel2 = new DaoLabel();
        jLabel15 = new JLabel();
        txtCodForn = new DaoEdit();
        lblDescForn = new DaoLabel();
        jLabel11 = new JLabel();
        txtMinuti = new DaoEdit();
        jLabel6 = new JLabel();
        daoTagSelector1 = new DaoTagSelector();

        // The window's close button does nothing by itself. The dialog is disposed only by the
        // mask's cancel and after-OK handlers.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        daoMask1.setContainerTitle("Impostazioni");
        // Of the mask's events, only cancel, load and after-OK are routed to handlers. Search,
        // before-OK and ready are left as empty bodies.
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

        jLabel1.setText("N. articoli da elencare");

        // Its value is read back as an integer under the key "nart". The load handler never sets
        // it below 1 unless the stored value is negative, because 0 is replaced by 10.
        txtNArt.setDataType("NUMERIC");
        txtNArt.setDbFieldName("NFATTURE");
        txtNArt.setKeyMaskType("NUMERIC_INT");
        txtNArt.setObligatory(true);
        txtNArt.setObligatoryMessage("Impostare numero fatture");

        jLabel3.setText("Titolo");

        txtTitolo.setAllCaps(false);

        jLabel26.setText("Deposito");

        // A deposit code is mandatory. The load handler falls back to a fixed default when the map
        // has none, so the field normally starts filled.
        txtCodDep.setDbFieldName("CODDEP");
        txtCodDep.setIdSearch("DEPOSITI_ID");
        txtCodDep.setLinkComponent(new JComponent[]{lblDescDeposito});
        txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");
        txtCodDep.setObligatory(true);
        txtCodDep.setObligatoryMessage("Selezionare un deposito");

        jLabel4.setText("Gruppo Merc.");

        txtGruMerc.setDbFieldName("CODGRP");
        txtGruMerc.setIdSearch("GRUPPI_MERC_ALL_ID");
        txtGruMerc.setLinkComponent(new JComponent[]{daoLabel2});
        txtGruMerc.setLinkQueryId("GRUPPI_MERC_ALL_DEC");

        jLabel15.setText("Fornitore");

        // The supplier code is kept as text and stored trimmed under "fornitore". An empty code
        // stays empty; it has no default.
        txtCodForn.setDataType("TEXT");
        txtCodForn.setDbFieldName("AR_CODFORN");
        txtCodForn.setIdSearch("SOGGETTI_FOR");
        txtCodForn.setLinkComponent(new DaoLabel[]{lblDescForn});
        txtCodForn.setLinkQueryId("SOGGETTI_FOR_DEC");
        txtCodForn.setZeroFill(true);

        jLabel11.setText("Aggiorna ogni n. minuti");

        // Whole minutes between refreshes, saved as "refresh". The tooltip notes that a change
        // only takes effect after a restart; this class only stores the number.
        txtMinuti.setDataType("NUMERIC_INTEGER");
        txtMinuti.setKeyMaskType("NUMERIC_INT");
        txtMinuti.setToolTipText("<html>\nImposta ogni quanti minuti i dati vengono aggiornati.<br>\nIl cambio di impostazione necessita il riavvio del programma.\n</html>");

        jLabel6.setText("Etichette");

        // Labels sit in one leading-aligned column, with the inputs in a second column separated
        // by an unrelated gap. Only the description labels, the title field and the tag selector
        // stretch horizontally.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel1)
                                        .addComponent(jLabel3)
                                        .addComponent(jLabel26)
                                        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel11)
                                        .addComponent(jLabel6))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(daoTagSelector1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(lblDescDeposito, GroupLayout.DEFAULT_SIZE, 369, Short.MAX_VALUE))
                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                .addComponent(txtGruMerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(daoLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txtNArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                .addGap(0, 0, Short.MAX_VALUE))
                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                .addComponent(txtCodForn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(lblDescForn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addComponent(txtTitolo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // The vertical order differs from the horizontal declaration order: title, count, deposit,
        // tags, goods group, supplier, then minutes. The tag selector is fixed at 112 pixels high.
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
                                        .addComponent(txtNArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel26, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblDescDeposito, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel6)
                                        .addComponent(daoTagSelector1, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel4)
                                        .addComponent(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtGruMerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel15)
                                        .addComponent(lblDescForn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtCodForn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel11)
                                        .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(68, Short.MAX_VALUE))
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // Sizes the frame to the preferred size of the layout built above.
        pack();
    }//GEN-END:initComponents

    /**
     * Closes without touching p_settings, so the caller's map keeps whatever values it held before
     * the dialog opened.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Runs after the mask accepts OK. It overwrites all seven keys, even unchanged ones, and then
     * closes the dialog.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        // Integer fields are stored through String.valueOf. For example, a count of 25 becomes
        // "25", and the load handler parses it back with DaoNumeric.toInteger.
        p_settings.put("nart", String.valueOf(DaoNumeric.toInteger(txtNArt.getValue())));
        // Text values are stored trimmed, and DaoString.getNotNullString guards the trim call. For
        // example, a title of "  Top  " is saved as "Top".
        p_settings.put("titolo", DaoString.getNotNullString(txtTitolo.getValue()).trim());
        p_settings.put("deposito", DaoString.getNotNullString(txtCodDep.getValue()).trim());
        p_settings.put("fornitore", DaoString.getNotNullString(txtCodForn.getValue()).trim());
        p_settings.put("gruppo_merc", DaoString.getNotNullString(txtGruMerc.getValue()).trim());
        p_settings.put("refresh", String.valueOf(DaoNumeric.toInteger(txtMinuti.getValue())));
        // Selected tag ids are joined with commas, so ids 3 and 7 give "3,7". An empty array joins
        // to an empty string, which the load handler then skips.
        p_settings.put("tag_art", StringUtils.join(daoTagSelector1.getSelectedTagIds(), ","));
        // Disposing only after every put means the caller never sees a partly written map once the
        // dialog has closed.
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Fills the mask from p_settings. Stored blanks or zeros are replaced by defaults here, not in
     * the OK handler.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad

        // The full list of article tags is loaded through the mask's connection and setup filter
        // before any selection is restored. Selection is then applied by id against that list.
        daoTagSelector1.setAvailableTags(
                BaEnTag.getArticoliTags(daoMask1.getConnection(), daoMask1.getSetupFilter()));

        // StringUtils.split drops empty tokens, so "3,,7" restores ids 3 and 7. It does not trim,
        // so "3, 7" yields "3" and " 7".
        if (DaoString.getNotNullString(p_settings.get("tag_art")).trim().length() > 0) {
            String tags = DaoString.getNotNullString(p_settings.get("tag_art")).trim();
            daoTagSelector1.setSelectedTagsByIds(StringUtils.split(tags, ","));
        }

        // A count that DaoNumeric.toInteger turns into 0, such as a stored "0", is shown as 10
        // instead. A stored "25" stays 25.
        Integer nArt = DaoNumeric.toInteger(p_settings.get("nart"));
        if (nArt == 0) {
            nArt = new Integer(10);
        }

        String titolo = DaoString.getNotNullString(p_settings.get("titolo")).trim();
        String codDep = DaoString.getNotNullString(p_settings.get("deposito")).trim();
        // A blank deposit falls back to the FS_CODDEP field of the object from
        // UtSingletonObjectProvider.getEnFissi(), passing "" as the second argument. The cast
        // assumes that field holds a String.
        if (codDep.equals("")) {
            codDep = (String) UtSingletonObjectProvider.getEnFissi().GetField("FS_CODDEP",
                    "");
        }
        String codGrp = DaoString.getNotNullString(p_settings.get("gruppo_merc")).trim();
        String codForn = DaoString.getNotNullString(p_settings.get("fornitore")).trim();

        // The values are set after all defaults are resolved, so the fields show the same values
        // that a direct OK would save.
        txtNArt.setValue(nArt);
        txtTitolo.setValue(titolo);
        txtCodDep.setValue(codDep);
        txtCodForn.setValue(codForn);
        txtGruMerc.setValue(codGrp);

        Integer refresh = DaoNumeric.toInteger(p_settings.get("refresh"));
        // Zero becomes 15 minutes, so a missing refresh opens as 15. A stored "30" opens as 30.
        // The minimum of 1 is set on the field after its value.
        txtMinuti.setValue(refresh == 0 ? 15 : refresh);
        txtMinuti.setMinValue(new BigDecimal(p_minRefresh));

    }//GEN-LAST:event_daoMask1DaoEventLoad

    /**
     * Returns the same map passed to the constructor, not a copy, so it reflects any values
     * written by the OK handler.
     */
    public HashMap<String, String> getSettings() {
        return p_settings;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel15;
    private JLabel jLabel26;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private DaoLabel daoLabel2;
    private DaoLabel lblDescDeposito;
    private DaoLabel lblDescForn;
    private DaoTagSelector daoTagSelector1;
    /**
     * The deposit, supplier, goods-group, minutes, count and title fields map to the keys
     * "deposito", "fornitore", "gruppo_merc", "refresh", "nart" and "titolo" in both handlers.
     */
    private DaoEdit txtCodDep;
    private DaoEdit txtCodForn;
    private DaoEdit txtGruMerc;
    private DaoEdit txtMinuti;
    private DaoEdit txtNArt;
    private DaoEdit txtTitolo;
    // End of variables declaration//GEN-END:variables

}

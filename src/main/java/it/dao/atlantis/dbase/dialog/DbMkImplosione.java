/*
 * Lets the user enter an article or component code and shows an HTML table of the distinte that
 * DbPrUtil.implosioneDistinta returns for it. Each row has a link that opens that distinta through
 * DbPrUtil.openDist. The DaoMask listener routes three events to handlers. Load sets up the result
 * pane and, when a code was passed to the constructor, fills the field and runs the implosion at
 * once. The OK action (Esegui) reruns it with the field's current value, and cancel (Chiudi)
 * disposes the frame. Both runs go through implodiDistinta, the only method that queries and
 * renders, so they produce the same output.
 */
package it.dao.atlantis.dbase.dialog;

import it.dao.atlantis.dbase.proc.DbPrUtil;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.util.DaoList;
import it.dao.util.DaoString;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;

/**
 * Maschera per esecuzione implosione distinta base
 */
public class DbMkImplosione extends JInternalFrame {

    /**
     * Builds the components only; with no code passed, p_codArt stays empty and the load handler
     * leaves the run to the Esegui button.
     */
    public DbMkImplosione() {
        initComponents();
    }

    // parametri da passare in input
    private String p_codArt = "";

    /**
     * this() runs initComponents before p_codArt is assigned, so the code is read only later in
     * the load handler, never while the layout is built.
     */
    public DbMkImplosione(String codArt) {
        this();
        p_codArt = codArt;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel27 = new JLabel();
        txtCodArt = new DaoEdit();
        lblDescArt = new DaoLabel();
        jScrollPane2 = new JScrollPane();
        jTextPane1 = new JTextPane();

        // Minimize, maximize and resize are enabled but no close button is set here, so the frame
        // is closed through the mask's cancel action, which disposes it.
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Esegui");
        daoMask1.setContainerTitle("Implosione distinta");
        // The code field receives the initial focus.
        daoMask1.setFirstComponentFocus(txtCodArt);
        daoMask1.setHeplId(1872);
        // Only the cancel, load and after-OK events reach handlers of this class; the other
        // callbacks are left empty.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }

            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }

            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }

            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }

            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
            }
        });

        jLabel27.setText("Articolo / Componente");

        // The field searches on ART_ANAG and, through the ART_ANAG_DEC link query, writes the
        // article description into lblDescArt; it is marked obligatory.
        txtCodArt.setIdSearch("ART_ANAG");
        txtCodArt.setLinkComponent(new javax.swing.JComponent[]{lblDescArt});
        txtCodArt.setLinkQueryId("ART_ANAG_DEC");
        txtCodArt.setObligatory(true);

        // The result pane is read-only, borderless and transparent, so the table shows over the
        // mask background and the user cannot edit it.
        jTextPane1.setEditable(false);
        jTextPane1.setBorder(null);
        jTextPane1.setOpaque(false);
        jScrollPane2.setViewportView(jTextPane1);

        // The top row holds the label, a 160-pixel code field and a description label that takes
        // the remaining width; below it the result scroll pane fills the rest, starting at 197
        // pixels high.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane2)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addComponent(jLabel27)
                .addGap(22, 22, 22)
                .addComponent(txtCodArt, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblDescArt, javax.swing.GroupLayout.DEFAULT_SIZE, 372, Short.MAX_VALUE)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel27)
                .addComponent(txtCodArt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(lblDescArt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents
/**
     * Evento 'daoEventLoad' su 'DaoMask'
     */
    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        // The content type must be HTML before implodiDistinta calls setText, otherwise the table
        // markup would appear as plain text.
        jTextPane1.setContentType("text/html");
        jTextPane1.addHyperlinkListener(new javax.swing.event.HyperlinkListener() {

            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only a click (ACTIVATED) opens a distinta; the ENTERED and EXITED events sent
                // while hovering over a link are ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    // The event's description is the href written by implodiDistinta, which holds
                    // the distinta code from the row's first column.
                    DbPrUtil.openDist(DaoString.getNotNullString(e.getDescription()));
                }
            }
        });

        // se ho ricevuto il codice imposto il valore e simulo la pressione del pulsante ok
        if (p_codArt.length() > 0) {
            // executeLink runs the link query so lblDescArt shows the description of the passed
            // code; the implosion then runs directly, as if Esegui had been pressed.
            txtCodArt.setValue(p_codArt);
            txtCodArt.executeLink();
            implodiDistinta();
        }
    }//GEN-LAST:event_daoMask1DaoEventLoad

    /**
     * Evento 'daoEventAfterOk' su 'DaoMask'
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
        implodiDistinta();

    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Evento 'daoEventCancel' su 'DaoMask'
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Closes the internal frame when the mask's Chiudi action fires.
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Implode la distinta con le impostazioni presenti nella maschera
     */
    private void implodiDistinta() {
        // Uses the mask's connection and setup filter with the typed code; in each returned row,
        // column 0 is the distinta code and column 1 its description.
        DaoList dl = DbPrUtil.implosioneDistinta(daoMask1.getConnection(), daoMask1.getSetupFilter(), txtCodArt.getString());
        // The style gives grey, normal-weight headers and white cells in the dialog font.
        String html = "<style>"
                + "table, th, td, tr {"
                + "  border-color: #cccccc;"
                + "  background-color: white;"
                + "  font-family: dialog;"
                + "}"
                + "table, td, tr {"
                + "  background-color: white;"
                + "}"
                + "th {"
                + "  background-color: #DADADA;"
                + "  font-weight: normal;"
                + "}"
                + "</style>";
        // The header splits the width 20/70/10 percent; the last column has no title and holds the
        // link.
        html += "<table width=\"100%\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" >"
                + "  <tbody>"
                + "  <tr>"
                + "    <th width=\"20%\">Cod. Distinta</th>"
                + "    <th width=\"70%\">Descrizione</th>"
                + "    <th width=\"10%\"></th>"
                + "  </tr>";
        // An empty list leaves only the header row. For a row with code A1 and description "Base &
        // telaio", the description cell holds Base &amp; telaio and the link's href is A1.
        for (int z = 0; z < dl.size(); z++) {
            html += "<tr>"
                    + "<td>" + escapeHtml(DaoString.getNotNullString(dl.getValue(z, 0))) + "</td>"
                    + "<td>" + escapeHtml(DaoString.getNotNullString(dl.getValue(z, 1))) + "</td>"
                    + "<td><a href=\"" + escapeHtml(DaoString.getNotNullString(dl.getValue(z, 0))) + "\">Apri...</a></td>"
                    + "</tr>";
        }
        html += "</tbody></table>";
        // setText replaces the whole document, so each run shows only the latest result.
        jTextPane1.setText(html);
    }

    /**
     * Sostituisce i caratteri speciali HTML del testo con le relative entita'
     */
    private static String escapeHtml(String s) {
        // The ampersand must be replaced first; doing it later would turn the "&" of the entities
        // just produced into "&amp;amp;" and similar.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoMask daoMask1;
    private JLabel jLabel27;
    private JScrollPane jScrollPane2;
    /**
     * Read-only HTML pane that shows the implosion table and receives the link clicks.
     */
    private JTextPane jTextPane1;
    private DaoLabel lblDescArt;
    /**
     * Article or component code used as the input of the implosion.
     */
    private DaoEdit txtCodArt;
    // End of variables declaration//GEN-END:variables
}

/*
 * A modal dialog that edits a list of linked documents, each a number and a date, and exchanges
 * the list as a JSON string. The constructor takes the JSON and a VAT number. On the mask's Load
 * event the JSON is parsed into p_data, and every change rebuilds the HTML table through
 * renderTabella. Rows are added from the two input fields, and the search button can fill those
 * fields from a query on FATT_IN_FE. Each row's delete link carries its list index, which the
 * hyperlink listener removes. OK serialises p_data back to JSON and closes the dialog only if the
 * result is within the size limit. The caller then reads getJson.
 */
package it.dao.atlantis.base.dialog;

import com.fasterxml.jackson.core.JsonProcessingException;

import it.dao.atlantis.fersm.proc.FsPrProcs;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoMask;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.frame.DaoShowData;
import it.dao.table.DaoTableColumnDefinition;
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Maschera di dialogo per la gestione dei documenti collegati ad una fattura passiva di RSM.
 */
public class BaMkFattPassRSMDocCollegati extends DaoModalInternalFrame {

    /**
     * Holds the trimmed input until a successful save replaces it. After Cancel, getJson therefore
     * returns the original input.
     */
    private String p_json;

    /**
     * Used only as the second parameter of the invoice search query.
     */
    private String p_piva;

    /**
     * One map per row, with "num" holding the number string and "data" holding the date in epoch
     * milliseconds. List order is the order shown in the table, and a row's index is the href of
     * its delete link.
     */
    private ArrayList<HashMap<String, Object>> p_data = new ArrayList<>();

    /**
     * Crea una nuova istanza di <code>BaMkFattPassRSMDocCollegati</code>.
     *
     * @param json Struttura del dettaglio da gestire.
     * @param partitaIva Partita iva del fornitore, utile per cercare la fattura passiva.
     */
    public BaMkFattPassRSMDocCollegati(String json, String partitaIva) {
        // This must come before the listener below, because txtHtmlPaneI is created inside
        // initComponents.
        initComponents();
        this.setModal(true);

        //Predisposizioni.
        this.p_json = DaoString.getNotNullString(json).trim();
        // May be null; it is passed to the query as given.
        this.p_piva = partitaIva;

        //Il link di ogni riga contiene l'indice della riga da eliminare.
        this.txtHtmlPaneI.addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only clicks act on a link; hover events (ENTERED/EXITED) are ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    // The event description is the link's href, which renderTabella sets to the
                    // row index. For example, with three rows the third link has href "2".
                    Integer idRiga = Integer.valueOf(DaoString.getNotNullString(e.getDescription()));
                    // intValue() makes this call remove(int), which removes by position; passing
                    // the Integer would call remove(Object) and match nothing.
                    p_data.remove(idRiga.intValue());
                    // Rebuilding renumbers the links. After row 0 is removed, the old row 1 is
                    // shown with href "0", so indices keep matching p_data.
                    renderTabella();
                }
            }
        });
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new DaoMask();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtHtmlPaneI = new javax.swing.JEditorPane();
        cmdAdd = new DaoButton();
        jLabel1 = new javax.swing.JLabel();
        txtNrDoc = new it.dao.beans.DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        txtDataDoc = new it.dao.beans.DaoEdit();
        cmdCerca = new DaoButton();

        setMaximizable(true);
        setResizable(true);

        daoMask1.setCaptionCancel("Annulla");
        daoMask1.setCaptionOk("Conferma");
        daoMask1.setContainerTitle("Riferimenti documenti collegati");
        // Focus starts on the document number, where entry begins.
        daoMask1.setFirstComponentFocus(txtNrDoc);
        // Cancel, Load and AfterOk are forwarded; the other mask events are handled as no-ops.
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

        // A JEditorPane fires hyperlink events only when it is not editable, so the delete links
        // depend on this setting.
        txtHtmlPaneI.setEditable(false);
        // The HTML content type makes setText render the table markup built by renderTabella.
        txtHtmlPaneI.setContentType("text/html");
        jScrollPane1.setViewportView(txtHtmlPaneI);

        cmdAdd.setText("Aggiungi");
        cmdAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAddActionPerformed(evt);
            }
        });

        jLabel1.setText("Nr. documento");

        txtNrDoc.setAllCaps(false);
        txtNrDoc.setMaxLength(20);

        jLabel2.setText("Data documento");

        // Date field; aggiungi reads its value as a java.util.Date.
        txtDataDoc.setDataType("DATE");
        txtDataDoc.setKeyMaskType("DATE");
        txtDataDoc.setMaxLength(60);

        cmdCerca.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/zoom.png"))); // NOI18N
        cmdCerca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCercaActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(34, 34, 34)
                        .addComponent(txtNrDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 171, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdCerca, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(26, 26, 26)
                        .addComponent(jLabel2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtDataDoc, javax.swing.GroupLayout.PREFERRED_SIZE, 137, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 51, Short.MAX_VALUE)
                        .addComponent(cmdAdd, javax.swing.GroupLayout.PREFERRED_SIZE, 113, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(cmdAdd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1)
                        .addComponent(txtNrDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2)
                        .addComponent(txtDataDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(cmdCerca, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // Sets the dialog's initial size.
        setBounds(0, 0, 800, 454);
    }// </editor-fold>//GEN-END:initComponents

    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)//GEN-FIRST:event_daoMask1DaoEventCancel
    {//GEN-HEADEREND:event_daoMask1DaoEventCancel
        // Closes without touching p_json, so any edits to p_data are discarded.
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)//GEN-FIRST:event_daoMask1DaoEventLoad
    {//GEN-HEADEREND:event_daoMask1DaoEventLoad
        // p_data is filled only here, not in the constructor, so the table stays empty until the
        // mask raises Load.
        this.load();
    }//GEN-LAST:event_daoMask1DaoEventLoad

    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)//GEN-FIRST:event_daoMask1DaoEventAfterOk
    {//GEN-HEADEREND:event_daoMask1DaoEventAfterOk
        // save() closes the dialog itself, and only when the JSON fits within the limit.
        this.save();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void cmdAddActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdAddActionPerformed
    {//GEN-HEADEREND:event_cmdAddActionPerformed
        this.aggiungi();
    }//GEN-LAST:event_cmdAddActionPerformed

    private void cmdCercaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdCercaActionPerformed
    {//GEN-HEADEREND:event_cmdCercaActionPerformed
        this.cercaFattura();
    }//GEN-LAST:event_cmdCercaActionPerformed

    /**
     * Carica i dati.
     */
    private void load() {
        try {
            // An empty string, including a null passed to the constructor, skips parsing. The list
            // stays empty and only the header row is drawn.
            if (!this.p_json.equals("")) {
                // This replaces the list object. The hyperlink listener reads the field each time,
                // so it sees the new list.
                this.p_data = FsPrProcs.documentiCollegatiFattPassivaParseJson(p_json);
            }
            this.renderTabella();

        } catch (IOException ex) {
            // If parsing fails, renderTabella is skipped and the pane stays blank.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }

    /**
     * Salva il dettaglio in forma JSON.
     */
    private void save() {
        try {
            String json = FsPrProcs.documentiCollegatiFattPassivagetJson(p_data);
            // Above 32000 characters the dialog stays open with p_json unchanged, so the user can
            // delete rows and press OK again.
            if (json.length() > 32000) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione! Superato il limite di righe. Eliminare una o pi\u00f9 righe per procedere.", 1, false, true);
            } else {
                // The new JSON becomes visible through getJson only on this path.
                this.p_json = json;
                this.dispose();
            }
        } catch (JsonProcessingException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        }
    }

    /**
     * Restituisce l'oggetto <code>DaoMask</code> del dialogo.
     *
     * @return Oggetto <code>DaoMask</code> del dialogo.
     */
    public DaoMask getDaoMask() {
        return daoMask1;
    }

    /**
     * Restituisce il dettaglio in forma JSON.
     *
     * @return Dettaglio in forma JSON.
     */
    public String getJson() {
        // Never returns null.
        return DaoString.getNotNullString(p_json);
    }

    /**
     * Aggiunge una riga di dettaglio.
     */
    private void aggiungi() {
        // The number is trimmed. A blank entry adds nothing and shows the message in the else
        // branch.
        String nrDoc = this.txtNrDoc.getString().trim();
        if (!nrDoc.equals("")) {
            // A number without a date is refused and the fields are left as they are, so the user
            // can complete them.
            Date dtDoc = (Date) this.txtDataDoc.getValue();
            if (dtDoc == null) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Data documento non impostata.", 1, false, true);
                return;
            }

            HashMap<String, Object> row = new HashMap<>();
            row.put("num", nrDoc);
            // The date is stored as epoch milliseconds, the same form renderTabella converts back
            // through DaoDate.getDate.
            row.put("data", dtDoc.getTime());
            this.p_data.add(row);

            //Resetta i campi.
            this.txtNrDoc.setValue("");
            // Both fields are cleared and focus returns to the number, ready for the next row.
            this.txtDataDoc.setValue(null);
            DaoClassInfo.requestFocus(this.txtNrDoc);

            //Visualizza la tabella.
            this.renderTabella();
        } else {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Numero documento non impostato.", 1, false, true);
        }
    }

    /**
     * Genera la tabella HTML visualizzata. Generando sempre il codice, non
     * viene persa la posizione dentro la lista ma é sempre da "top".
     */
    private void renderTabella() {
        //Legge i dati di tabella da visualizzare.
        StringBuilder sb = new StringBuilder();
        sb.append("<table width=\"100%\" style=\"border: 0px solid;");
        sb.append("background-color: #AAAAAA;font-family:verdana;font-size:8px\">");

        //Intestazioni.
        sb.append("<tr>");
        sb.append("<th>Numero documento</th>");            //0
        sb.append("<th>Data documento</th>");              //1
        sb.append("<th></th>");
        sb.append("</tr>");

        //Ciclo di inserimento.
        Iterator<HashMap<String, Object>> it = this.p_data.iterator();

        // The iterator walks p_data in list order, so k always equals the row's index in p_data,
        // which is what the delete link needs.
        int k = 0; //Progressivo iniziale
        while (it.hasNext()) {
            //Prende la riga.
            HashMap<String, Object> row = it.next();

            //Campi di tabella.
            String nrDoc = DaoString.getNotNullString(row.get("num"));
            String dtDoc = "";
            // A row without "data" shows an empty date cell instead of failing.
            if (!(row.get("data") == null)) {
                Date tmpDate = DaoDate.getDate(row.get("data"));
                dtDoc = UtSingletonObjectProvider.getDateFormatter().format(tmpDate);
            }

            //Inserisce in tabella.
            sb.append("<tr>");

            sb.append("<td style=\"background-color: #FFFFFF\">").append(nrDoc).append("</td>");
            sb.append("<td style=\"background-color: #FFFFFF;text-align:right\">").append(dtDoc).append("</td>");
            // The href is just the index, for example "0" for the first row; the hyperlink
            // listener reads it back as the event description.
            sb.append("<td style=\"background-color: #FFFFFF\">").append("<center><a href=\"" + k + "\">CANC.<a/></center>").append("</td>");
            sb.append("</tr>");
            k++;
        }
        sb.append("</table>");
        // setText replaces the whole document, which is why the view returns to the top after each
        // change.
        this.txtHtmlPaneI.setText(sb.toString());
    }
    
    /**
     * Visualizza la ricerca delle fatture del fornitore nella tabella
     * <code>FATT_IN_FE</code> e imposta numero e data del documento scelto.
     */
    public void cercaFattura() {
        // Lists the supplier's invoices matching the mask's setup filter and the VAT number,
        // newest date first. The ORDER BY positions 2 and 1 refer to DCFR_DTDOC and then
        // DCFR_NDOC.
        String sql = "SELECT " +
                     "DCFR_NDOC, " +
                     "DCFR_DTDOC, " +
                     "DCFR_TOTDOC, " +
                     "DCFR_RAGSOC, " +
                     "DCFR_TIPODOC " +
                     "FROM FATT_IN_FE " +
                     "WHERE 1 = 1 " +
                     "AND   DCFR_FILTER = ? " +
                     "AND   DCFR_ID_FISCALE = ? " +
                     "ORDER BY 2 DESC,1 DESC";

        //Crea una query e la imposta nel DaoList.
        DaoQuery dq = new DaoQuery(this.daoMask1.getConnection(), sql);
        dq.addParameter(1, this.daoMask1.getSetupFilter());
        dq.addParameter(2, p_piva);
        // The result rows stay in dl, which is also used after the selection to read the chosen
        // row's values.
        DaoList dl = dq.getDaoList();

        DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(), true, this.daoMask1.getConnection(), this.daoMask1.getSetupFilter());
        s.setData(dl);
        // Single selection, so only sel[0] is ever read.
        s.setMultiselect(false);
        s.getDaoMask().getOkButton().setText("Seleziona documento");
        s.getDaoMask().getCancelButton().setText("Annulla");

        //Abilita l'ordinamento dinamico.
        s.setSortable(true);

        //Definisce le colonne della tabella dei dati da mostrare.
        s.addColumnDefinition(new DaoTableColumnDefinition("N.Doc.", 90, "TEXT"));
        // The five column definitions follow the order of the five selected columns.
        s.addColumnDefinition(new DaoTableColumnDefinition("Data Doc.", 120, "DATE"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Tot. doc.", 100, "AMOUNT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Ragione sociale", 350, "TEXT"));
        s.addColumnDefinition(new DaoTableColumnDefinition("Tipo doc.", 70, "TEXT"));

        //Visualizza l'elenco.
        s.setVisible(true);
        // Nothing changes if the list is cancelled or no row is selected.
        if (s.isConfirmed()) {
            int sel[] = s.getSelectedRows();
            if (sel.length > 0) {
                // Only the input fields are filled. The user must still press Aggiungi to add the
                // row to p_data.
                this.txtNrDoc.setValue(dl.getValue(sel[0], "DCFR_NDOC"));
                this.txtDataDoc.setValue(dl.getValue(sel[0], "DCFR_DTDOC"));
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoButton cmdAdd;

    private it.dao.beans.DaoButton cmdCerca;

    private it.dao.beans.DaoMask daoMask1;

    private javax.swing.JLabel jLabel1;

    private javax.swing.JLabel jLabel2;

    private javax.swing.JScrollPane jScrollPane1;

    private it.dao.beans.DaoEdit txtDataDoc;

    /**
     * Shows the table built by renderTabella and receives the delete-link clicks.
     */
    private javax.swing.JEditorPane txtHtmlPaneI;

    private it.dao.beans.DaoEdit txtNrDoc;
    // End of variables declaration//GEN-END:variables

}

/*
 * Edits, in a modal dialog, the list of document rows stored under one key of a map that is parsed
 * from a JSON string and written back to JSON on confirmation. The constructor stores the title,
 * key and JSON; the mask's load event parses the JSON into p_data and draws the rows as an HTML
 * table. "Aggiungi su documento" appends a row built from the edit fields, and each row's "CANC."
 * link removes it by list index. Both actions redraw the table. After OK, the whole map is
 * serialized into p_json, which callers read through getJson; cancelling or a failed load closes
 * the dialog without changing p_json.
 */
package it.dao.atlantis.vend.dialog;

import com.fasterxml.jackson.core.JsonProcessingException;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.proc.VePrAltriDatiGestionaliFattElettr;
import it.dao.beans.DaoButton;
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
import it.dao.util.DaoClassInfo;
import it.dao.util.DaoDialog;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.GroupLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class VeMkDatiGenDatiCommon extends DaoModalInternalFrame {

    /**
     * Title given to the mask when the load event runs, not at construction.
     */
    private String p_titolo = "";
    /**
     * Key of p_data whose list this dialog shows and edits; other keys in the map are carried
     * through untouched into the saved JSON.
     */
    private String p_key = "";
    /**
     * Holds the trimmed input JSON until a successful save replaces it, so getJson returns the
     * unchanged input after cancel or after a failed save.
     */
    private String p_json;
    /**
     * Map from key to a list of rows; each row maps "id", "data", "item", "commessa", "cig" and
     * "cup" to values, with optional keys left out when empty. It starts empty and is replaced
     * when load parses a non-empty JSON.
     */
    private HashMap<String, ArrayList<HashMap<String, Object>>> p_data = new HashMap<String, ArrayList<HashMap<String, Object>>>();

    private DaoButton cmdAdd;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    protected DaoEdit txtCig;
    private DaoEdit txtCommessa;
    protected DaoEdit txtCup;
    private DaoEdit txtData;
    private JEditorPane txtHtmlPanel;
    private DaoEdit txtIdDocumento;
    private DaoEdit txtItem;

    /**
     * The hyperlink listener is attached after initComponents because txtHtmlPanel is created
     * there.
     */
    public VeMkDatiGenDatiCommon(String titolo, String key, String json) {
        initComponents();
        setModal(true);
        p_titolo = titolo;
        p_key = key;
        p_json = DaoString.getNotNullString(json).trim();
        txtHtmlPanel.addHyperlinkListener(new HyperlinkListener() {

            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only a click counts; hover events (ENTERED/EXITED) are ignored, so moving the
                // mouse over a link deletes nothing.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    // The link description is the href written by renderTabella, which is the
                    // row's 0-based position in the list; for the second row it is "1".
                    Integer idRiga = Integer.valueOf(DaoString.getNotNullString(e.getDescription()));
                    // intValue() makes this call List.remove(int), removing by position; passing
                    // the Integer would call remove(Object) and look for an equal element instead.
                    // Rows after the removed one shift down, which is why the table is redrawn at
                    // once to renumber the hrefs.
                    p_data.get(p_key).remove(idRiga.intValue());
                    renderTabella();
                }
            }
        });
    }

    /**
     * Builds the widgets, routes the mask's cancel, load, before-OK and after-OK events to this
     * class's handlers, and lays everything out with GroupLayout. The search and ready events are
     * left empty.
     */
    private void initComponents() {
        this.daoMask1 = new DaoMask();
        this.jScrollPane1 = new JScrollPane();
        this.txtHtmlPanel = new JEditorPane();
        this.jLabel1 = new JLabel();
        this.txtIdDocumento = new DaoEdit();
        this.jLabel2 = new JLabel();
        this.txtCommessa = new DaoEdit();
        this.jLabel4 = new JLabel();
        this.txtData = new DaoEdit();
        this.jLabel5 = new JLabel();
        this.txtItem = new DaoEdit();
        this.jLabel15 = new JLabel();
        this.txtCig = new DaoEdit();
        this.jLabel16 = new JLabel();
        this.txtCup = new DaoEdit();
        this.jPanel1 = new JPanel();
        this.cmdAdd = new DaoButton();
        setMaximizable(true);
        setResizable(true);
        this.daoMask1.setCaptionCancel("Annulla");
        this.daoMask1.setCaptionOk("Conferma");
        this.daoMask1.setContainerTitle("Dati ordine d'acquisto");
        this.daoMask1.setFirstComponentFocus(this.txtIdDocumento);
        this.daoMask1.addDaoListener(new DaoMaskEventListener() {

            @Override
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            @Override
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }

            @Override
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }

            @Override
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }

            @Override
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }

            @Override
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
                daoMask1DaoEventBeforeOk(evt);
            }

            @Override
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });
        // A JEditorPane fires hyperlink events only when it is not editable. Without this line the
        // "CANC." links would not reach the listener added in the constructor.
        this.txtHtmlPanel.setEditable(false);
        // HTML content type makes setText in renderTabella render the table markup instead of
        // showing it as text.
        this.txtHtmlPanel.setContentType("text/html");
        this.jScrollPane1.setViewportView(this.txtHtmlPanel);
        this.jLabel1.setText("Identific. documento");
        this.txtIdDocumento.setMaxLength(20);
        this.jLabel2.setText("Commessa/convenz.");
        this.txtCommessa.setMaxLength(60);
        this.txtCommessa.setToolTipText("Codice della commessa o della convenzione");
        this.jLabel4.setText("Data");
        // With a DATE data type, aggiungi reads txtData.getValue() and casts it to Date.
        this.txtData.setDataType("DATE");
        this.txtData.setKeyMaskType("DATE");
        this.jLabel5.setText("Identif. voce");
        this.txtItem.setMaxLength(20);
        this.txtItem.setToolTipText("<html>\nIdentificativo della singola voce all'interno del documento  (ad esempio, nel caso di ordine di<br> \nacquisto, è  il numero della linea dell'ordine di acquisto, oppure, nel caso di contratto, è il numero<br>\ndella linea del contratto, etc. )\n</html>");
        this.jLabel15.setText("CIG");
        this.txtCig.setDataType("TEXT");
        this.txtCig.setDbFieldName("DCS_FE_CIG");
        this.txtCig.setMaxLength(15);
        this.txtCig.setToolTipText("<html>\nRappresenta il Codice Identificativo della Gara\n</html>");
        this.jLabel16.setText("CUP");
        this.txtCup.setDataType("TEXT");
        this.txtCup.setDbFieldName("DCS_FE_CUP");
        this.txtCup.setMaxLength(15);
        this.txtCup.setToolTipText("<html>\nRappresenta il codice gestito dal CIPE che caratterizza ogni progetto<br>\ndi investimento pubblico (Codice Unitario Progetto)\n</html>");
        // jPanel1 holds nothing; it is an empty panel with a 152-pixel preferred width, placed
        // next to cmdAdd in the CIG/CUP row.
        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 152, Short.MAX_VALUE));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 0, Short.MAX_VALUE));
        this.cmdAdd.setText("Aggiungi su documento");
        this.cmdAdd.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdAddActionPerformed(evt);
            }
        });
        GroupLayout daoMask1Layout = new GroupLayout(this.daoMask1.getContentPane());
        this.daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.jScrollPane1)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.jLabel1)
                .addComponent(this.jLabel2)
                .addComponent(this.jLabel15)
                .addComponent(this.jLabel16, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addGap(30, 30, 30)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addComponent(this.txtIdDocumento, GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.txtData, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                .addGap(29, 29, 29)
                .addComponent(this.jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.txtItem, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE))
                .addComponent(this.txtCommessa, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(this.txtCup, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addComponent(this.txtCig, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(this.jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.cmdAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap()));
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(this.jLabel1)
                .addComponent(this.txtIdDocumento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.jLabel4)
                .addComponent(this.txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.jLabel5)
                .addComponent(this.txtItem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(this.jLabel2)
                .addComponent(this.txtCommessa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(daoMask1Layout.createSequentialGroup()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(this.jLabel15)
                .addComponent(this.txtCig, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(this.txtCup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.jLabel16)))
                .addComponent(this.jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addComponent(this.cmdAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));
        // The mask fills the frame, so all visible content is the mask's content pane laid out
        // above.
        getContentPane().add(this.daoMask1, BorderLayout.CENTER);
        // Initial size of 800 by 442; the frame is resizable and maximizable, and the table's
        // scroll pane absorbs extra height.
        setBounds(0, 0, 800, 442);
    }

    /**
     * Cancel closes without calling save, so p_json keeps the JSON passed to the constructor.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        load();
    }

    /**
     * Saving runs only after the mask's OK has passed daoMask1DaoEventBeforeOk without being
     * cancelled.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        save();
    }

    private void cmdAddActionPerformed(ActionEvent evt) {
        aggiungi();
    }

    /**
     * Warns when the entry fields hold values that were never added with the button, because OK
     * saves only rows already in the list. The check looks at id, date, CIG and CUP only: if just
     * the item or commessa field is filled, no warning appears and that text is not saved.
     */
    private void daoMask1DaoEventBeforeOk(DaoMaskEventBeforeOk evt) {
        if (!(txtIdDocumento.getString().trim().length() == 0 && txtData.getDate() == null
                && txtCig.getString().trim().length() == 0 && txtCup.getString().trim().length() == 0)) {
            // Answering No cancels the OK event so the user can still press "Aggiungi su
            // documento"; Yes lets OK proceed and the typed values are discarded.
            if (DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Sono stati inseriti dei dati, per inserirli nel documento si deve premere il bottone 'Aggiungi su documento'.\n\nContinuare senza inserirli nel documento?", "Attenzione", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
                evt.setCancelEvent(true);
            }
        }
    }

    /**
     * Runs on the mask's load event. With an empty JSON, the initial empty map stays in place.
     */
    private void load() {
        daoMask1.setTitle(p_titolo);
        try {
            if (!p_json.equals("")) {
                // The parsed map replaces p_data entirely, including any keys other than p_key.
                p_data = VePrAltriDatiGestionaliFattElettr.parseJsonTestata(p_json);
            }
            // Called even when nothing was parsed, because renderTabella also inserts an empty
            // list for p_key when it is missing. aggiungi and the delete link rely on that list
            // existing.
            renderTabella();
        } catch (IOException ex) {
            // A parse failure is reported and the dialog closes at once, before any row can be
            // edited.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "
                    + ex.getMessage(), 2, false, true);
            // Il json originale resta invariato: si chiude senza modificarlo
            dispose();
        }
    }

    /**
     * Serializes the whole map, not only the p_key list, and closes only when the result fits the
     * length limit.
     */
    private void save() {
        try {
            String json = VePrAltriDatiGestionaliFattElettr.getJsonTestata(p_data);
            // A result longer than 32000 characters is refused: the dialog stays open with its
            // rows so the user can delete some and confirm again, and p_json keeps its previous
            // value.
            if (json.length() > 32000) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione! Superato il limite di righe. Eliminare una o più righe per procedere.", 1, false, true);
            } else {
                // p_json changes only here, so getJson reflects the edits only after a save that
                // passed the limit.
                p_json = json;
                dispose();
            }
        } catch (JsonProcessingException ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "
                    + ex.getMessage(), 2, false, true);
        }
    }

    /**
     * Exposes the mask to callers, for example to work with its events or settings from outside.
     */
    public DaoMask getDaoMask() {
        return daoMask1;
    }

    /**
     * Never returns null, even if p_json were null; after cancel it is the trimmed constructor
     * input.
     */
    public String getJson() {
        return DaoString.getNotNullString(p_json);
    }

    /**
     * Requires a document id; every other field is optional and left out of the row map when
     * blank.
     */
    private void aggiungi() {
        String idDoc = txtIdDocumento.getString().trim();
        if (!idDoc.equals("")) {
            // The date is stored as a Date object and turned into text only when the table is
            // drawn or the map is serialized.
            Date data = (Date) txtData.getValue();
            String numItem = txtItem.getString().trim();
            String commessa = txtCommessa.getString().trim();
            String cig = txtCig.getString().trim();
            String cup = txtCup.getString().trim();
            HashMap<String, Object> row = new HashMap<String, Object>();
            row.put("id", idDoc);
            // Optional keys are put only when set, so a row entered with just id "A1" becomes a
            // one-entry map {id=A1}. renderTabella then shows empty cells for the missing keys.
            if (data != null) {
                row.put("data", data);
            }
            if (!numItem.equals("")) {
                row.put("item", numItem);
            }
            if (!commessa.equals("")) {
                row.put("commessa", commessa);
            }
            if (!cig.equals("")) {
                row.put("cig", cig);
            }
            if (!cup.equals("")) {
                row.put("cup", cup);
            }
            // Appends to the list for p_key, which renderTabella must have created earlier (load
            // does this).
            p_data.get(p_key).add(row);
            // Clearing all fields after adding means daoMask1DaoEventBeforeOk will not warn about
            // this row again on OK.
            txtIdDocumento.setValue("");
            txtData.setValue(null);
            txtItem.setValue("");
            txtCommessa.setValue("");
            txtCig.setValue("");
            txtCup.setValue("");
            // Focus returns to the id field so the next row can be typed straight away.
            DaoClassInfo.requestFocus(txtIdDocumento);
            renderTabella();
        } else {
            // Without an id nothing is added and the typed fields are kept, so the user can fill
            // the id and press the button again.
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Identificativo documento non impostato.", 1, false, true);
        }
    }

    /**
     * Rebuilds the whole table from p_data on every call and replaces the pane's text, so the
     * display always matches the list, including the row indexes used by the delete links.
     */
    private void renderTabella() {
        StringBuilder sb = new StringBuilder();
        // The grey table background shows through the white cells as thin grid lines.
        sb.append("<table width=\"100%\" style=\"border: 0px solid;background-color: #AAAAAA;font-family:verdana;font-size:8px\">");
        sb.append("<tr>");
        sb.append("<th>Id. documento</th>");
        sb.append("<th>Data</th>");
        sb.append("<th>Ident. voce</th>");
        sb.append("<th>Commessa</th>");
        sb.append("<th>CIG</th>");
        sb.append("<th>CUP</th>");
        // The seventh, unlabelled column holds each row's delete link.
        sb.append("<th></th>");
        sb.append("</tr>");
        // Creates the list for p_key on first use, so an empty or parsed JSON without this key
        // still gives an empty table and a list to add to.
        if (!p_data.containsKey(p_key)) {
            p_data.put(p_key, new ArrayList<HashMap<String, Object>>());
        }
        Iterator<HashMap<String, Object>> it1 = p_data.get(p_key).iterator();
        // k counts rows in iteration order, which is the list order, so it equals each row's index
        // for remove(int) in the hyperlink listener.
        int k = 0;
        while (it1.hasNext()) {
            HashMap<String, Object> row = it1.next();
            String idDoc = escapeHtml(DaoString.getNotNullString(row.get("id")));
            String data = "";
            if (row.get("data") != null) {
                // The date is formatted with the shared formatter. It is not passed through
                // escapeHtml, unlike the text values.
                data = UtSingletonObjectProvider.getDateFormatter().format(row.get("data"));
            }
            // Text values are escaped so a value such as "A<B" shows literally instead of being
            // read as markup.
            String numItem = escapeHtml(DaoString.getNotNullString(row.get("item")));
            String commessa = escapeHtml(DaoString.getNotNullString(row.get("commessa")));
            String cup = escapeHtml(DaoString.getNotNullString(row.get("cup")));
            String cig = escapeHtml(DaoString.getNotNullString(row.get("cig")));
            sb.append("<tr>");
            sb.append("<td style=\"background-color: #FFFFFF\">").append(idDoc).append("</td>");
            sb.append("<td style=\"background-color: #FFFFFF;text-align:right\">").append(data).append("</td>");
            sb.append("<td style=\"background-color: #FFFFFF\">").append(numItem).append("</td>");
            sb.append("<td style=\"background-color: #FFFFFF\">").append(commessa).append("</td>");
            sb.append("<td style=\"background-color: #FFFFFF\">").append(cig).append("</td>");
            sb.append("<td style=\"background-color: #FFFFFF\">").append(cup).append("</td>");
            // The href carries only the index k; the listener reads it back from the event
            // description. With three rows the links are "0", "1" and "2".
            sb.append("<td style=\"background-color: #FFFFFF\">").append("<center><a href=\"" + k + "\">CANC.<a/></center>").append("</td>");
            sb.append("</tr>");
            k++;
        }
        sb.append("</table>");
        // Replacing the text discards the previous document, so links from an earlier drawing no
        // longer exist.
        txtHtmlPanel.setText(sb.toString());
    }

    // Escapes HTML special characters so cell values are shown as plain text.
    private static String escapeHtml(String s) {
        // The ampersand must be replaced first; otherwise the entities produced by the later
        // replacements would have their own "&" escaped a second time, so "<" would show as "&lt;"
        // instead of "<".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

/*
 * Edits, in a modal frame, a list of pairs that match a payment code read from a remote service to
 * a local payment code, and hands the list back as one pipe-joined string. The constructor parses
 * the incoming string into p_data. The mask's load event then fetches the remote codes into the
 * combo box and draws the list. The add button and each row's delete link change p_data and redraw
 * it as an HTML table whose links carry each row's position in p_data, and getData flattens p_data
 * back in the same order the constructor reads it.
 */
package it.dao.atlantis.vmart.dialog.ps;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.BooleanNode;

import it.dao.atlantis.base.data.entity.BaEnPagamento;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vmart.proc.VmPrPsHttpClient;
import it.dao.beans.DaoButton;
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
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.net.DaoHttpClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.GroupLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings({"unchecked", "rawtypes"})
public class VeMkPsPagamenti extends DaoModalInternalFrame {

    // Each non-empty remote code accepted by load, in the order received, filled alongside the
    // combo entries.
    ArrayList<String> p_remoteData = new ArrayList<>();
    // One entry per row: index 0 holds the remote code and index 1 the local payment code. The
    // list order is both the display order and the order getData writes, and a row's position here
    // is the number its delete link carries.
    LinkedList<String[]> p_data = new LinkedList<>();

    // data is read as alternating remote and local codes, the same form getData produces. The
    // frame is built and made modal here, but the remote list is only fetched later, when the mask
    // fires its load event.
    public VeMkPsPagamenti(String data) {
        initComponents();
        setModal(true);

        // Empty tokens are kept, so an empty remote or local code stays in its own pair. A null
        // data gives null here, and the loop then throws.
        String[] values = StringUtils.splitPreserveAllTokens(data, "|");

        // Steps two tokens at a time, so "a|1|b|2" gives the rows [a, 1] and [b, 2]; an empty data
        // string yields no tokens and so no rows.
        for (int z = 0; z < values.length; z += 2) {
            p_data.add(new String[]{values[z], values[z + 1]});
        }

        txtHtmlPanel.addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {

                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

                    // The description is the link's href, which renderPanel sets to the row's
                    // position; only a click (ACTIVATED) reaches this point.
                    String idx = DaoString.getNotNullString(e.getDescription());

                    // intValue() selects the remove(int) overload. Passing the Integer object
                    // would pick remove(Object), which looks for an equal element among the String
                    // arrays and removes nothing.
                    p_data.remove(Integer.valueOf(idx).intValue());

                    // Redrawing renumbers every link, since removing a row shifts each later row
                    // down by one position.
                    renderPanel();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        daoMask1 = new DaoMask();
        jScrollPane2 = new JScrollPane();
        txtHtmlPanel = new JEditorPane();
        cmdRigaAdd = new DaoButton();
        jLabel149 = new JLabel();
        jLabel17 = new JLabel();
        txtCodPag = new DaoEdit();
        daoLabel5 = new DaoLabel();
        cmbData = new DaoCombobox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        daoMask1.setContainerTitle("Tabella corrispondeza pagamenti");
        // Only the load, cancel and after-OK events are handled; the other callbacks are left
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

        txtHtmlPanel.setEditable(false);
        txtHtmlPanel.setContentType("text/html");
        jScrollPane2.setViewportView(txtHtmlPanel);

        cmdRigaAdd.setText("Aggiungi");
        cmdRigaAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdRigaAddActionPerformed(evt);
            }
        });

        jLabel149.setText("Pagamento Prestashop");

        jLabel17.setText("Pagamento");

        txtCodPag.setDataType("TEXT");
        txtCodPag.setDbFieldName("CL_CODPAG");
        txtCodPag.setIdSearch("PAGAMENTI");
        txtCodPag.setLinkComponent(new DaoLabel[]{daoLabel5});
        txtCodPag.setLinkQueryId("PAGAMENTI_DEC");

        // From top to bottom: the table in a 195-pixel-high scroll pane, the remote-code combo
        // row, the local-code row with its linked label, then the add button aligned to the right
        // edge.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane2)
                                        .addGroup(GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(cmdRigaAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel149)
                                                        .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(daoMask1Layout.createSequentialGroup()
                                                                .addComponent(txtCodPag, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(daoLabel5, GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE))
                                                        .addComponent(cmbData, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
                daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(daoMask1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE)
                                .addGap(7, 7, 7)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel149)
                                        .addComponent(cmbData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel17)
                                        .addComponent(txtCodPag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(daoLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmdRigaAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void cmdRigaAddActionPerformed(ActionEvent evt) {
        aggiungi();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        load();
    }

    // Cancel and OK both just close the frame, and neither clears p_data, so both outcomes leave
    // the same list behind.
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        dispose();
    }

    // Rebuilds the whole table from p_data on every call, one row per entry. It must run after
    // each change to the list so that the link numbers match the list positions.
    private void renderPanel() {

        StringBuilder sb = new StringBuilder();

        sb.append("<table width=\"100%\" style=\"border: 0px solid;background-color: #AAAAAA;font-family:verdana;font-size:9px\">");

        int idx = 0;

        for (Iterator<String[]> it = p_data.iterator(); it.hasNext(); ) {

            String[] row = it.next();

            String descPaga = "";

            // Runs one lookup per row on every redraw. When the local code has no record, the
            // description stays empty and the cell shows the code followed by a space.
            BaEnPagamento enPaga = new BaEnPagamento(row[1]);
            if (enPaga.Exists()) {
                descPaga = DaoString.getNotNullString(enPaga.GetField("PG_DESCR", ""));
            }

            sb.append("<tr>");
            sb.append("<td width=\"40%\" style=\"background-color: #FFFFFF\">").append(row[0]).append("</td>").
                    append("<td width=\"40%\" style=\"background-color: #FFFFFF\">").append(row[1] + " " + descPaga).append("</td>").
                    append("<td width=\"20%\" style=\"background-color: #FFFFFF\">").append("<center><a href=\"" + idx + "\">Canc.<a/></center>").append("</td>");
            sb.append("</tr>");

            idx++;
        }

        sb.append("</table>");

        txtHtmlPanel.setText(sb.toString());
    }

    private void aggiungi() {

        // Both the local code and the combo value must be non-empty; otherwise nothing is added
        // and a message is shown.
        if (!txtCodPag.getString().equals("") && !cmbData.getValue().equals("")) {

            // Uses the same order as the constructor parse and getData: remote code first, local
            // code second.
            String[] add = new String[]{
                    DaoString.getNotNullString(cmbData.getValue()),
                    txtCodPag.getString()
            };

            // Appended at the end, so the row takes the next link number; the list is not checked
            // for an identical pair already present.
            p_data.add(add);

            renderPanel();
        } else {

            DaoSingletonObjectProvider.getJMainFrame().showMessage("Dati incompleti", 1, false, true);

        }
    }

    public DaoMask getDaoMask() {
        return daoMask1;
    }

    // Writes each row's two codes in turn, joined by "|". Rows [a, 1] and [b, 2] give "a|1|b|2",
    // which the constructor parses back into the same rows, and an empty list gives an empty
    // string.
    public String getData() {

        LinkedList<String> result = new LinkedList<>();

        for (Iterator<String[]> it = p_data.iterator(); it.hasNext(); ) {

            String[] row = it.next();

            result.add(row[0]);
            result.add(row[1]);
        }

        return (StringUtils.join(result, "|"));
    }

    // Fills the combo box from the remote service, then draws the table whatever the outcome.
    private void load() {

        VmPrPsHttpClient http = new VmPrPsHttpClient();

        http.addParameter(DaoHttpClient.ParType.GET, "cmd", "getpayment");

        try {

            // A value of S in FS2_PS_NOCRIPTA sends the request in clear; any other value uses the
            // encrypted call.
            if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_NOCRIPTA", "S").equals("S")) {
                http.execute();
            } else {
                http.executeCrypted();
            }

            // Any status other than 200 shows the status code and skips parsing.
            if (http.getResponseCode() == 200) {

                JsonNode jsonResponse = http.mapToNode();

                // success must be the JSON boolean true; a string "true" is not equal to the
                // BooleanNode. A missing success field makes get return null, and the call on it
                // throws into the catch below.
                if (jsonResponse.get("success").equals(BooleanNode.valueOf(true))) {

                    JsonNode result = jsonResponse.get("payments");

                    for (Iterator<JsonNode> it = result.iterator(); it.hasNext(); ) {

                        JsonNode jNode = it.next();

                        // Each element of the payments array is read as a plain value, not an
                        // object. A JSON null gives the empty default, and empty codes are
                        // skipped.
                        String cod = jNode.asText("");

                        if (!cod.equals("")) {

                            p_remoteData.add(cod);

                            // The code is passed as both arguments, so the combo entry is the code
                            // itself.
                            cmbData.addItem(cod, cod);
                        }
                    }

                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore su lettura dati remoti", 1, false, true);
                }

            } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore: " + http.getResponseCode(), 1, false, true);
            }

        } catch (Exception ex) {
            // Any failure from the request or the JSON reading ends here with the exception
            // message, and the combo keeps whatever entries were added before it.
            DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
        }

        // Runs on every path, so rows passed to the constructor appear even when the remote read
        // fails.
        renderPanel();
    }

    private DaoCombobox cmbData;
    private DaoButton cmdRigaAdd;
    private DaoLabel daoLabel5;
    private DaoMask daoMask1;
    private JLabel jLabel149;
    private JLabel jLabel17;
    private JScrollPane jScrollPane2;
    private DaoEdit txtCodPag;
    private JEditorPane txtHtmlPanel;
}

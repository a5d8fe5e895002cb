/*
 * Modal dialog that edits a list of pairs, each linking a remote tax rules group id to a local VAT
 * code, and takes and returns the list as one comma-separated string. The constructor splits the
 * string into p_data. The mask's load event runs load, which fetches the active tax rule groups
 * over HTTP, adds a fixed "0" entry, fills p_remoteData and the combo, and then calls renderPanel
 * to draw the HTML table. The add button and the per-row delete links change p_data and redraw the
 * table, and getData writes p_data back out in the flat format.
 */
package it.dao.atlantis.vmart.dialog.ps;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.BooleanNode;

import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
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

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.commons.lang3.StringUtils;

/**
 * Row order in p_data is shared by the table, the delete link indexes and the output of getData.
 */
public class VeMkPsCodIva extends DaoModalInternalFrame {

    /**
     * Maps each remote tax group id to its name and is filled only by load, including the fixed
     * "0" entry. renderPanel uses it to label each stored id.
     */
    HashMap<String, String> p_remoteData = new HashMap<String, String>();
    /**
     * Holds the edited pairs as {remote tax group id, local VAT code}; position 0 is the remote id
     * and position 1 the local code everywhere.
     */
    LinkedList<String[]> p_data = new LinkedList<String[]>();

    private DaoCombobox cmbData;
    private DaoButton cmdRigaAdd;
    private DaoMask daoMask1;
    private JLabel jLabel148;
    private JLabel jLabel149;
    private JScrollPane jScrollPane2;
    private DaoLabel lblDescIvaPS;
    private DaoEdit txtCodIvaPS;
    private JEditorPane txtHtmlPanel;

    public VeMkPsCodIva(String data) {
        // initComponents has to come before the listener below because it creates txtHtmlPanel.
        // The table is not drawn here; load draws it first.
        initComponents();
        setModal(true);

        // The input is read as flat pairs, e.g. "1,22,0,ES" gives [1,22] and [0,ES]. An odd number
        // of values throws on the last index+1. Empty tokens are kept, so an empty field stays in
        // its own pair.
        String[] values = StringUtils.splitPreserveAllTokens(data, ",");
        // An empty input string yields no tokens and therefore no pairs.
        for (int z = 0; z < values.length; z += 2) {
            p_data.add(new String[]{values[z], values[z + 1]});
        }

        txtHtmlPanel.addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    String idx = DaoString.getNotNullString(e.getDescription());
                    // The description is the index that renderPanel put in the href. Converting to
                    // a primitive int selects remove(int); an Integer argument would call
                    // remove(Object) and remove nothing. The redraw then renumbers the remaining
                    // links, so after deleting index 0 of [a, b], b becomes index 0.
                    p_data.remove(Integer.valueOf(idx).intValue());
                    renderPanel();
                }
            }
        });
    }

    private void initComponents() {

        daoMask1 = new DaoMask();
        jScrollPane2 = new JScrollPane();
        txtHtmlPanel = new JEditorPane();
        jLabel148 = new JLabel();
        txtCodIvaPS = new DaoEdit();
        lblDescIvaPS = new DaoLabel();
        cmdRigaAdd = new DaoButton();
        jLabel149 = new JLabel();
        cmbData = new DaoCombobox();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        daoMask1.setContainerTitle("Tabella corrispondeza Tassazione - Codici IVA");
        // Only cancel, load and after-OK are handled; the search, before-OK and ready events do
        // nothing.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            @Override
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

        // Kept non-editable because JEditorPane fires link activations only in that state, and the
        // delete links depend on them.
        txtHtmlPanel.setEditable(false);
        txtHtmlPanel.setContentType("text/html");
        jScrollPane2.setViewportView(txtHtmlPanel);

        jLabel148.setText("Cod. Iva");

        // These settings drive DaoEdit's own lookup and the lblDescIvaPS label. aggiungi only
        // reads the typed code through getString.
        txtCodIvaPS.setDbFieldName("FS2_PS_CODIVA");
        txtCodIvaPS.setIdSearch("COD_IVA");
        txtCodIvaPS.setLinkComponent(new JComponent[]{lblDescIvaPS});
        txtCodIvaPS.setLinkQueryId("COD_IVA_DEC");

        cmdRigaAdd.setText("Aggiungi");
        cmdRigaAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdRigaAddActionPerformed(evt);
            }
        });

        jLabel149.setText("Regime fiscale");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // Places the table (195 high) first, then the tax regime combo, then the VAT code field
        // (90 wide) with its label, then the add button aligned right.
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
                            .addComponent(jLabel148))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtCodIvaPS, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblDescIvaPS, GroupLayout.DEFAULT_SIZE, 378, Short.MAX_VALUE))
                            .addComponent(cmbData, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel149)
                    .addComponent(cmbData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel148)
                    .addComponent(txtCodIvaPS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescIvaPS, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmdRigaAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }

    private void cmdRigaAddActionPerformed(ActionEvent evt) {
        aggiungi();
    }

    /**
     * load runs only through the mask's load event, so the combo stays empty and the table undrawn
     * until that event fires.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        load();
    }

    /**
     * Both cancel and OK only dispose the frame; p_data is kept, so getData returns the current
     * pairs regardless of how the dialog closed.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        dispose();
    }

    /**
     * Regenerates the full table from p_data on each call. For each pair it reads CI_DESCR from
     * the local VAT code entity, when that code exists, and the remote group name from
     * p_remoteData. For example, {0, 22} with "0" mapped to "Nessuna tassazione" and VAT code 22
     * described as Standard gives "0 Nessuna tassazione - 22 Standard".
     */
    private void renderPanel() {
        StringBuilder sb = new StringBuilder();
        sb.append("<table width=\"100%\" style=\"border: 0px solid;background-color: #AAAAAA;font-family:verdana;font-size:9px\">");
        int idx = 0;
        for (String[] row : p_data) {
            String desciva = "";
            // A new entity lookup is made for every row on every redraw.
            BaEnCodiceIva enCodiva = new BaEnCodiceIva(row[1]);
            if (enCodiva.Exists()) {
                desciva = DaoString.getNotNullString(enCodiva.GetField("CI_DESCR", ""));
            }
            String descTax = DaoString.getNotNullString(p_remoteData.get(row[0]));
            sb.append("<tr>");
            sb.append("<td width=\"80%\" style=\"background-color: #FFFFFF\">")
                    .append(row[0] + " " + descTax + " - " + row[1] + " " + desciva)
                    .append("</td>")
                    .append("<td width=\"20%\" style=\"background-color: #FFFFFF\">")
                    .append("<center><a href=\"" + idx + "\">Canc.<a/></center>")
                    .append("</td>");
            sb.append("</tr>");
            idx++;
        }
        sb.append("</table>");
        txtHtmlPanel.setText(sb.toString());
    }

    /**
     * Refuses to add unless a VAT code is typed and a combo item is selected. Without a successful
     * load the combo is empty, so nothing can be added. Identical pairs are not rejected.
     */
    private void aggiungi() {
        if (txtCodIvaPS.getString().equals("") || cmbData.getSelectedIndex() == -1) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Dati incompleti", 1, false, true);
        } else {
            String[] add = new String[]{DaoString.getNotNullString(cmbData.getValue()), txtCodIvaPS.getString()};
            p_data.add(add);
            renderPanel();
        }
    }

    public DaoMask getDaoMask() {
        return daoMask1;
    }

    /**
     * Flattens the pairs in order, so [1,22],[0,ES] gives "1,22,0,ES", which the constructor reads
     * back into the same pairs. No pairs give an empty string, and a comma inside a value would
     * shift the pairing when read back.
     */
    public String getData() {
        LinkedList<String> result = new LinkedList<String>();
        for (String[] row : p_data) {
            result.add(row[0]);
            result.add(row[1]);
        }
        return StringUtils.join(result, ",");
    }

    /**
     * Asks the remote endpoint for every tax rules group with active = 1 and deleted = 0.
     */
    private void load() {
        //procedura
        VmPrPsHttpClient http = new VmPrPsHttpClient();
        http.addParameter(DaoHttpClient.ParType.GET, "cmd", "query");
        http.addParameter(DaoHttpClient.ParType.POST, "q",
                "select * from [PAR:_DB_PREFIX_]tax_rules_group where active = 1 and deleted = 0");

        //parsing dati
        try {
            // When this setting equals "S" the plain execute is used; any other value uses
            // executeCrypted.
            if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_NOCRIPTA", "S").equals("S")) {
                http.execute();
            } else {
                http.executeCrypted();
            }

            if (http.getResponseCode() == 200) {
                JsonNode jsonResponse = http.mapToNode();
                // Passes only for a JSON boolean true. If success is absent, get returns null and
                // the exception is caught below.
                if (jsonResponse.get("success").equals(BooleanNode.TRUE)) {
                    //ok successo
                    JsonNode result = jsonResponse.get("result");
                    // The fixed "0" option is added first, so a stored pair can name "no tax" even
                    // though the query does not return it. A remote row with id "0" would replace
                    // its name in the map and add a second combo item.
                    p_remoteData.put("0", "Nessuna tassazione");
                    cmbData.addItem("Nessuna tassazione", "0");
                    Iterator<JsonNode> it = result.iterator();
                    while (it.hasNext()) {
                        JsonNode jNode = it.next();
                        // asText("") turns a JSON null into an empty string.
                        String cod = jNode.get("id_tax_rules_group").asText("");
                        String desc = jNode.get("name").asText("");
                        p_remoteData.put(cod, desc);
                        cmbData.addItem(desc, cod);
                    }
                } else {
                    DaoSingletonObjectProvider.getJMainFrame()
                            .showMessage("Errore su lettura dati remoti", 1, false, true);
                }
            } else {
                DaoSingletonObjectProvider.getJMainFrame()
                        .showMessage("Errore: " + http.getResponseCode(), 1, false, true);
            }

        } catch (Exception ex) {
            // Every exception, whether from the network or from parsing, only shows its message
            // and leaves the dialog open.
            DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
        }

        // Always redraws, so the stored pairs stay visible even when the fetch failed, though then
        // without remote names.
        renderPanel();

    }
}

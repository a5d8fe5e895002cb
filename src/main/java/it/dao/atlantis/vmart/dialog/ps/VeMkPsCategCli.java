/*
 * Modal dialog that edits a list of pairs, each linking a remote group id to a local customer
 * category code, and takes and returns the list as one comma-separated string. The constructor
 * parses the string into p_data. The mask's load event runs load, which fetches the remote groups
 * over HTTP, fills p_remoteData and the combo, and then calls renderPanel to draw the list as an
 * HTML table. The add button and the per-row delete links both change p_data and redraw the table.
 * getData joins p_data back into the same flat format.
 */
package it.dao.atlantis.vmart.dialog.ps;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.BooleanNode;

import it.dao.atlantis.base.data.entity.BaEnCategoriaClienti;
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
 * The order of p_data is kept throughout: it is the row order of the table, the index carried by
 * each delete link and the order getData writes out.
 */
public class VeMkPsCategCli extends DaoModalInternalFrame {

    /**
     * Maps each remote group id to its name and is filled by load. renderPanel reads it to show a
     * name next to each stored id, so an id missing from it is shown without a name.
     */
    HashMap<String, String> p_remoteData = new HashMap<String, String>();
    /**
     * Holds the edited pairs as {remote group id, local category code}; renderPanel, aggiungi and
     * getData all rely on positions 0 and 1.
     */
    LinkedList<String[]> p_data = new LinkedList<String[]>();

    private DaoCombobox cmbData;
    private DaoButton cmdRigaAdd;
    private DaoLabel daoLabel3;
    private DaoMask daoMask1;
    private JLabel jLabel149;
    private JLabel jLabel2;
    private JScrollPane jScrollPane2;
    private DaoEdit txtCodCat;
    private JEditorPane txtHtmlPanel;

    public VeMkPsCategCli(String data) {
        // initComponents must run first because it creates txtHtmlPanel, which the listener below
        // is attached to. Nothing is drawn here; the table first appears when load calls
        // renderPanel.
        initComponents();
        setModal(true);

        // The input is read as flat pairs, e.g. "3,C01,5,C02" gives [3,C01] and [5,C02]. An odd
        // number of values makes the last index+1 run past the array and throws. Empty tokens are
        // kept, so an empty field stays in its own pair.
        String[] values = StringUtils.splitPreserveAllTokens(data, ",");
        // An empty input string yields no tokens, so the dialog then starts with an empty list.
        for (int z = 0; z < values.length; z += 2) {
            p_data.add(new String[]{values[z], values[z + 1]});
        }

        txtHtmlPanel.addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    String idx = DaoString.getNotNullString(e.getDescription());
                    // The description is the href that renderPanel wrote, which is the row's
                    // position in p_data. intValue gives a primitive, so the remove(int) overload
                    // runs; an Integer would select remove(Object), which matches no String[] row.
                    // The redraw renumbers the links: after row 1 of three is removed, the old row
                    // 2 becomes index 1.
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
        cmdRigaAdd = new DaoButton();
        jLabel149 = new JLabel();
        cmbData = new DaoCombobox();
        jLabel2 = new JLabel();
        txtCodCat = new DaoEdit();
        daoLabel3 = new DaoLabel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        daoMask1.setContainerTitle("Tabella corrispondeza categorie clienti");
        // Only the load, cancel and after-OK events have handlers; the other four events do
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

        // The pane is read-only HTML, so the links are its only interaction. JEditorPane delivers
        // hyperlink activations only while it is not editable.
        txtHtmlPanel.setEditable(false);
        txtHtmlPanel.setContentType("text/html");
        jScrollPane2.setViewportView(txtHtmlPanel);

        cmdRigaAdd.setText("Aggiungi");
        cmdRigaAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdRigaAddActionPerformed(evt);
            }
        });

        jLabel149.setText("Categoria");

        jLabel2.setText("Categoria");

        // These ids configure DaoEdit's own lookup and the linked daoLabel3. This class only reads
        // the typed code back through getString.
        txtCodCat.setDbFieldName("CL_CODCAT");
        txtCodCat.setIdSearch("CAT_CLI_ID");
        txtCodCat.setLinkComponent(new JComponent[]{daoLabel3});
        txtCodCat.setLinkQueryId("CAT_CLI_DEC");

        // Stacks the table (195 high) at the top, then the combo row, then the category code row,
        // then the add button aligned right.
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
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtCodCat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(daoLabel3, GroupLayout.DEFAULT_SIZE, 385, Short.MAX_VALUE))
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
                    .addComponent(jLabel2)
                    .addComponent(txtCodCat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(daoLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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
     * The mask's load event is the only route to load, so the remote names and the first drawing
     * of the table both wait for that event.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        load();
    }

    /**
     * Cancel and OK both only dispose the frame and leave p_data as it is, so getData still
     * reports the last edits in either case.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        dispose();
    }

    /**
     * Rebuilds the whole HTML table from p_data on every call. For each pair it looks up the local
     * category to get its CT_DESCR and takes the remote name from p_remoteData. For example, {3,
     * C01} with group 3 named Retail and C01 described as Shop shows "3 Retail - C01 Shop". A
     * category that does not exist leaves its description empty.
     */
    private void renderPanel() {
        StringBuilder sb = new StringBuilder();
        sb.append("<table width=\"100%\" style=\"border: 0px solid;background-color: #AAAAAA;font-family:verdana;font-size:9px\">");
        int idx = 0;
        for (String[] row : p_data) {
            String desciva = "";
            // Creates a new entity lookup for each row on every redraw, so each add or delete
            // queries every stored category again.
            BaEnCategoriaClienti enCatCli = new BaEnCategoriaClienti(row[1]);
            if (enCatCli.Exists()) {
                desciva = DaoString.getNotNullString(enCatCli.GetField("CT_DESCR", ""));
            }
            String destCateg = DaoString.getNotNullString(p_remoteData.get(row[0]));
            sb.append("<tr>");
            sb.append("<td width=\"80%\" style=\"background-color: #FFFFFF\">")
                    .append(row[0] + " " + destCateg + " - " + row[1] + " " + desciva)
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
     * Requires a typed category code and a selected remote group, and the combo has entries only
     * after a successful load. The pair is appended without a duplicate check, so the same pair
     * can be listed twice.
     */
    private void aggiungi() {
        if (txtCodCat.getString().equals("") || cmbData.getSelectedIndex() == -1) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Dati incompleti", 1, false, true);
        } else {
            String[] add = new String[]{DaoString.getNotNullString(cmbData.getValue()), txtCodCat.getString()};
            p_data.add(add);
            renderPanel();
        }
    }

    public DaoMask getDaoMask() {
        return daoMask1;
    }

    /**
     * Writes the pairs flat in p_data order, the same layout the constructor reads. For example,
     * [3,C01],[5,C02] gives "3,C01,5,C02", and an empty list gives an empty string. A value that
     * contains a comma would read back as extra tokens.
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
     * Asks the remote endpoint to run a query that returns each group once, with its name in the
     * lowest language id found for that group.
     */
    private void load() {
        //procedura
        VmPrPsHttpClient http = new VmPrPsHttpClient();
        http.addParameter(DaoHttpClient.ParType.GET, "cmd", "query");
        // The [PAR:_DB_PREFIX_] marker is sent in the text unchanged; this code does not
        // substitute it.
        http.addParameter(DaoHttpClient.ParType.POST, "q",
                "select f.id_group, f.name from ("
                + "   select id_group, min(id_lang) as minlang "
                + "   from [PAR:_DB_PREFIX_]group_lang group by id_group"
                + ") as x "
                + "inner join [PAR:_DB_PREFIX_]group_lang as f on f.id_group= x.id_group and f.id_lang= x.minlang;");

        //parsing dati
        try {
            // A setting of "S" sends the request through execute; any other value uses
            // executeCrypted.
            if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_NOCRIPTA", "S").equals("S")) {
                http.execute();
            } else {
                http.executeCrypted();
            }

            if (http.getResponseCode() == 200) {
                JsonNode jsonResponse = http.mapToNode();
                // Only a JSON boolean true counts as success; the string "true" or a number does
                // not. If the success field is missing, get returns null and the resulting
                // exception goes to the catch below.
                if (jsonResponse.get("success").equals(BooleanNode.TRUE)) {
                    //ok successo
                    JsonNode result = jsonResponse.get("result");
                    Iterator<JsonNode> it = result.iterator();
                    while (it.hasNext()) {
                        JsonNode jNode = it.next();
                        // asText("") turns a JSON null into an empty string. A repeated id
                        // overwrites its map entry but adds a second combo item.
                        String cod = jNode.get("id_group").asText("");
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
            // Any exception, such as a network or parse error, only shows its message; the dialog
            // stays open with whatever was loaded before it.
            DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
        }

        // Runs even after an error, so the stored pairs are still listed, without remote names
        // when the fetch failed.
        renderPanel();

    }
}

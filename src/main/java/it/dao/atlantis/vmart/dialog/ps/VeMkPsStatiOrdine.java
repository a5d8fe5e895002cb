/*
 * Edits, in a modal frame, a list of order-state ids chosen from those read from a remote store,
 * and hands the list back as one comma-joined string. The constructor parses the incoming string
 * into p_data. The mask's load event queries the remote states into p_remoteData and the combo
 * box, then draws the list. The add button and each row's delete link change p_data and redraw it
 * as an HTML table whose links carry each row's position. renderPanel names each id from
 * p_remoteData, so names appear only after a successful load.
 */
package it.dao.atlantis.vmart.dialog.ps;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.BooleanNode;

import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vmart.proc.VmPrPsHttpClient;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoCombobox;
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
import java.util.HashMap;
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
public class VeMkPsStatiOrdine extends DaoModalInternalFrame {

    // Maps each remote state id to its name. It is filled only by load and read by renderPanel to
    // describe the rows, and a repeated id in the response keeps the last name.
    HashMap<String,String> p_remoteData= new HashMap<>();
    // Holds single-element arrays, one state id each, in display and output order; a row's
    // position is the number its delete link carries.
    LinkedList<String[]> p_data= new LinkedList<>();

    public VeMkPsStatiOrdine(String data) {
        initComponents();
        setModal(true);


        // StringUtils.split drops empty tokens, so "3,,7" gives the rows 3 and 7, and an empty
        // string gives no rows.
        String[] values= StringUtils.split(data,",");

        for (int z=0;z< values.length;z++) {
            p_data.add(new String[] {values[z]});
        }

        txtHtmlPanel.addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {

                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

                    String idx= DaoString.getNotNullString(e.getDescription());

                    // intValue() selects remove(int); the Integer object would select
                    // remove(Object), which matches no String array and removes nothing. The
                    // redraw below renumbers the links to the shifted positions.
                    p_data.remove(Integer.valueOf(idx).intValue());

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
        cmbData = new DaoCombobox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        daoMask1.setContainerTitle("Stati ordine Prestashop");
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

        jLabel149.setText("Stato ordine");

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // The table sits in a 195-pixel-high scroll pane, with the label and combo row beneath it
        // and the add button at the right edge under that.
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
                                                .addComponent(jLabel149)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(cmbData, GroupLayout.DEFAULT_SIZE, 495, Short.MAX_VALUE)))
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
                                .addComponent(cmdRigaAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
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

    // Cancel and OK both just close the frame without touching p_data.
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
       dispose();
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
       dispose();
    }

    // Rebuilds the whole table from p_data, one row per id. Each row gets a delete link whose href
    // is the row's position counted in iteration order, and the hyperlink listener reads that href
    // back as the description.
    private void renderPanel() {

        StringBuilder sb= new StringBuilder();

        sb.append("<table width=\"100%\" style=\"border: 0px solid;background-color: #AAAAAA;font-family:verdana;font-size:9px\">");

        int idx= 0;

        for (Iterator<String[]> it = p_data.iterator(); it.hasNext();) {

            String[] row= it.next();

            // Ids missing from the map, which is every row when load failed, get no name, and the
            // cell shows the id followed by a space.
            String descTax= DaoString.getNotNullString(p_remoteData.get(row[0]));

            sb.append("<tr>");
            sb.append("<td width=\"80%\" style=\"background-color: #FFFFFF\">").append(row[0]+" "+descTax).append("</td>").
               append("<td width=\"20%\" style=\"background-color: #FFFFFF\">").append("<center><a href=\""+idx+"\">Canc.<a/></center>").append("</td>");
            sb.append("</tr>");

            idx++;
        }

        sb.append("</table>");

        txtHtmlPanel.setText(sb.toString());
    }

    private void aggiungi() {

        // Any selected entry is accepted, and the same id can be added more than once. With no
        // selection, a message is shown and nothing is added.
        if (cmbData.getSelectedIndex()!=-1) {

            // Stores the combo's value, which must be a state id for renderPanel to find its name
            // in p_remoteData.
            String[] add= new String[] {
                DaoString.getNotNullString(cmbData.getValue())
            };

            p_data.add(add);

            renderPanel();
        } else {

            DaoSingletonObjectProvider.getJMainFrame().showMessage("Dati incompleti", 1, false, true);

        }
    }

    public DaoMask getDaoMask() {
        return daoMask1;
    }

    // Joins the ids with commas; e.g. rows 3 and 7 give "3,7", which the constructor parses back
    // into the same rows. An empty list gives an empty string.
    public String getData() {

        LinkedList<String> result= new LinkedList<>();

        for (Iterator<String[]> it = p_data.iterator(); it.hasNext();) {

            String[] row= it.next();

            result.add(row[0]);
        }

        return (StringUtils.join(result, ","));
    }

    // Reads the order states through a query command, fills the map and the combo, then draws the
    // table on every path.
    private void load() {

        VmPrPsHttpClient http= new VmPrPsHttpClient();

        http.addParameter(DaoHttpClient.ParType.GET, "cmd", "query");
        // For each state, the subquery takes the lowest language id present, and the join keeps
        // the row in that language, so each state appears once with one name. The
        // [PAR:_DB_PREFIX_] marker is sent as written; this class does not replace it.
        http.addParameter(DaoHttpClient.ParType.POST,"q","SELECT F.id_order_state, F.name FROM (   SELECT id_order_state, MIN(id_lang) AS minlang    FROM [PAR:_DB_PREFIX_]order_state_lang GROUP BY id_order_state ) AS X INNER JOIN [PAR:_DB_PREFIX_]order_state_lang AS F ON F.id_order_state= X.id_order_state AND F.id_lang= X.minlang;");

        try {

            // A value of S in FS2_PS_NOCRIPTA sends the request in clear; any other value uses the
            // encrypted call.
            if (UtSingletonObjectProvider.getEnFissi().GetField("FS2_PS_NOCRIPTA", "S").equals("S")) {
                http.execute();
            } else {
                http.executeCrypted();
            }

            if (http.getResponseCode()==200) {

                JsonNode jsonResponse= http.mapToNode();

                // success must be the JSON boolean true; a missing field makes get return null and
                // throws into the catch below.
                if (jsonResponse.get("success").equals(BooleanNode.valueOf(true))) {

                    // result holds one object per state, with the two selected columns as fields.
                    JsonNode result= jsonResponse.get("result");

                    for (Iterator<JsonNode> it = result.iterator(); it.hasNext();) {

                        JsonNode jNode= it.next();

                        // A row lacking either field makes get return null and throws, ending the
                        // loop in the catch; the map and combo keep the entries read so far.
                        String cod= jNode.get("id_order_state").asText("");
                        String desc= jNode.get("name").asText("");

                        p_remoteData.put(cod,desc);

                        // Both the name and the id go to the combo, and the id is also the map key
                        // that renderPanel looks up.
                        cmbData.addItem(desc,cod);
                    }

                } else {
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore su lettura dati remoti", 1, false, true);
                }

            } else {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore: "+http.getResponseCode(), 1, false, true);
            }

        } catch (Exception ex) {
            // Any failure from the request or the JSON reading shows the exception message here.
            DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 2, false, false);
        }

        // Rows passed to the constructor are drawn even if the remote read failed, but then
        // without names.
        renderPanel();
    }

    private DaoCombobox cmbData;
    private DaoButton cmdRigaAdd;
    private DaoMask daoMask1;
    private JLabel jLabel149;
    private JScrollPane jScrollPane2;
    private JEditorPane txtHtmlPanel;
}

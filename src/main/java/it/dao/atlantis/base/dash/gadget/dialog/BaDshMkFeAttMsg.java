/*
 * Lets the user edit a string-to-string settings map held by the caller for a dashboard gadget, in
 * a modal dialog. When the mask loads, it fills every control from the map: title, read-state
 * filter, invoice series, month cutoff, notification and outcome-check flags, refresh minutes,
 * swatch colour, and which notification types are selected. The types table is built from
 * VePrXmlFattElettronica12.getTipiEsiti. On OK the values are written back into that same map and
 * the dialog is disposed. On Cancel it is disposed without writing, so the map keeps what it held
 * before. getSettings hands back the map object itself.
 */
package it.dao.atlantis.base.dash.gadget.dialog;

import it.dao.atlantis.base.dash.gadget.BaDshFeAttMsg;
import it.dao.atlantis.vend.proc.VePrXmlFattElettronica12;
import it.dao.beans.DaoCheckbox;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTable;
import it.dao.beans.event.DaoEditEventAfterExecutelink;
import it.dao.beans.event.DaoEditEventBeforeExecutelink;
import it.dao.beans.event.DaoEditEventListener;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.frame.DaoSearch;
import it.dao.table.DaoVectorTableModel;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.MinimalBalloonStyle;
import net.java.balloontip.utils.FadingUtils;
import net.java.balloontip.utils.TimingUtils;

import org.apache.commons.lang3.StringUtils;

public class BaDshMkFeAttMsg extends DaoModalInternalFrame {

    /**
     * Caller's map, kept by reference and changed in place on OK. The keys read and written are
     * titolo, stato, colore, notifica, check_esiti, refresh, serie, n_mesi and tipi.
     */
    private HashMap<String, String> p_settings;
    /**
     * Lowest refresh interval in minutes the field accepts; the load handler applies it to
     * txtMinuti through setMinValue.
     */
    private int p_minRefresh = 30;
    private DaoCheckbox chkCheckEsiti;
    private DaoCheckbox chkNotifica;
    protected DaoCombobox cmbStatoLettura;
    private DaoLabel daoLabel2;
    private DaoMask daoMask1;
    private DaoTable daoTable1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JLabel lblColore;
    private DaoEdit txtMesi;
    private DaoEdit txtMinuti;
    private DaoEdit txtSerie;
    private DaoEdit txtTitolo;

    /**
     * The settings map is stored as given, not copied, so the puts made on OK are visible through
     * the caller's own reference as well as through getSettings.
     */
    public BaDshMkFeAttMsg(HashMap<String, String> settings) {
        initComponents();
        setModal(true);
        p_settings = settings;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel3 = new JLabel();
        txtTitolo = new DaoEdit();
        jLabel4 = new JLabel();
        lblColore = new JLabel();
        jLabel2 = new JLabel();
        cmbStatoLettura = new DaoCombobox();
        jLabel5 = new JLabel();
        jScrollPane1 = new JScrollPane();
        daoTable1 = new DaoTable();
        jLabel6 = new JLabel();
        chkNotifica = new DaoCheckbox();
        chkCheckEsiti = new DaoCheckbox();
        jLabel10 = new JLabel();
        txtMinuti = new DaoEdit();
        jLabel7 = new JLabel();
        txtSerie = new DaoEdit();
        daoLabel2 = new DaoLabel();
        jLabel8 = new JLabel();
        txtMesi = new DaoEdit();
        jLabel9 = new JLabel();

        // The window close button does nothing by itself; dispose is called only from the cancel
        // and after-OK handlers below.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        daoMask1.setContainerTitle("Impostazioni");
        // Only before-search, cancel, load and after-OK are forwarded to handlers; the other mask
        // events are left empty.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }

            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
                daoMask1DaoEventBeforeSearch(evt);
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

        // lblColore serves as a colour swatch: its background is the chosen colour, opacity makes
        // that background paint, the blank text gives it width, and a click opens a colour
        // chooser.
        lblColore.setBackground(new Color(255, 255, 255));
        lblColore.setText("                   ");
        lblColore.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        lblColore.setOpaque(true);
        lblColore.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblColoreMouseClicked(evt);
            }
        });

        jLabel2.setText("Stato lettura");

        // Display entries and stored values pair up by index: "Tutti" stores "", "Da leggere"
        // stores "N" and "Letti" stores "S". The selected value is saved under the key stato.
        cmbStatoLettura.setDbFieldName("LETTO");
        cmbStatoLettura.setListData(new String[] { "Tutti", "Da leggere", "Letti" });
        cmbStatoLettura.setListValue(new String[] { "", "N", "S" });

        jLabel5.setText("Tipi notifica");

        // Lets the user end up with no notification types selected; an empty selection is saved as
        // an empty tipi string.
        daoTable1.setShowSelectNone(true);
        jScrollPane1.setViewportView(daoTable1);

        jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel6.setText("(CTRL + click per selezione/deselezione righe)");

        chkNotifica.setText("Notifica nuovi messaggi");
        // The checkbox value is the string "S" or "N", and that exact string goes into the map
        // under notifica.
        chkNotifica.setValueSelected("S");
        chkNotifica.setValueUnselected("N");

        chkCheckEsiti.setText("Controlla automaticamente gli esiti di emissione");
        chkCheckEsiti.setToolTipText("<html>\n"
                + "Recupera in automatico gli esiti delle fatture inviate: le quietanze di HUB-SM<br>\n"
                + "sulle installazioni di San Marino, i messaggi dello SdI su quelle italiane.\n"
                + "</html>");
        chkCheckEsiti.setValueSelected("S");
        chkCheckEsiti.setValueUnselected("N");

        jLabel10.setText("Aggiorna ogni n. minuti");

        // Integer-only entry; the load handler gives it a lower bound of p_minRefresh, and it is
        // saved under refresh.
        txtMinuti.setDataType("NUMERIC_INTEGER");
        txtMinuti.setKeyMaskType("NUMERIC_INT");
        txtMinuti.setToolTipText("<html>\n"
                + "Imposta ogni quanti minuti i dati vengono aggiornati.<br>\n"
                + "Il cambio di impostazione necessita il riavvio del programma.\n"
                + "</html>");

        jLabel7.setText("Serie fattura");

        // The series code is looked up through SERIE_DOC_DEC, and the description is shown in
        // daoLabel2. Before that link runs, txtSerieDaoEventBeforeExecutelink adds a document-type
        // parameter to the query.
        txtSerie.setDbFieldName("SERIE");
        txtSerie.setDisableLinkCheck(true);
        txtSerie.setIdSearch("SERIE_DOC_SERIE");
        txtSerie.setLinkComponent(new JComponent[] { daoLabel2 });
        txtSerie.setLinkQueryId("SERIE_DOC_DEC");
        txtSerie.setObligatoryMessage("Impostare la serie documento da filtrare");
        txtSerie.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }

            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtSerieDaoEventBeforeExecutelink(evt);
            }
        });

        jLabel8.setText("<html>Nascondi pi\u00f9 vecchi di n. mesi</html>");

        // Month cutoff saved under n_mesi; per the hint label, 0 means no age limit.
        txtMesi.setDataType("NUMERIC_INTEGER");
        txtMesi.setDbFieldName("N_MESI");
        txtMesi.setKeyMaskType("NUMERIC_INT");

        jLabel9.setText("(in base a data documento, 0 = mostra tutti)");

        // GroupLayout puts the labels in a left column and the controls in a right column that
        // stretches. The types table has a fixed height of 153.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel2)
                    .addComponent(jLabel5)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtTitolo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 529, Short.MAX_VALUE)
                    .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(lblColore)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel10)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(chkNotifica, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkCheckEsiti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmbStatoLettura, GroupLayout.PREFERRED_SIZE, 271, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(txtMesi, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                            .addComponent(txtSerie, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(daoLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 345, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtTitolo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(cmbStatoLettura, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtSerie, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtMesi, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkNotifica, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkCheckEsiti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel5)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel6)
                .addGap(18, 18, 18)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel10)
                        .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel4)
                        .addComponent(lblColore)))
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // pack sizes the frame to the layout's preferred sizes once every component has been
        // added.
        pack();
    }

    /**
     * Cancel writes nothing, so p_settings keeps exactly the values it had when the dialog opened.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        dispose();
    }

    @SuppressWarnings("unchecked")
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        // A null title becomes an empty string before trimming, so titolo is never stored as null.
        p_settings.put("titolo", DaoString.getNotNullString(txtTitolo.getValue()).trim());
        p_settings.put("stato", (String) cmbStatoLettura.getValue());
        // The colour is stored as its signed ARGB int in decimal; opaque white, for example, is
        // 0xFFFFFFFF, which is stored as "-1".
        p_settings.put("colore", String.valueOf(lblColore.getBackground().getRGB()));
        p_settings.put("notifica", (String) chkNotifica.getValue());
        p_settings.put("check_esiti", (String) chkCheckEsiti.getValue());
        p_settings.put("refresh", String.valueOf(DaoNumeric.toInteger(txtMinuti.getValue())));
        p_settings.put("serie", txtSerie.getString().trim());
        p_settings.put("n_mesi", String.valueOf(txtMesi.getInteger()));
        // Each selected row contributes its column 0 code, and the codes are joined with "|".
        // Selecting rows with codes A and B stores "A|B"; selecting none stores "".
        ArrayList<String> tipi = new ArrayList<>();
        int[] selRow = daoTable1.getSelectedRows();
        for (int idx : selRow) {
            String causale = DaoString.getNotNullString(daoTable1.getModel().getValueAt(idx, 0));
            tipi.add(causale);
        }
        p_settings.put("tipi", StringUtils.join(tipi, "|"));
        dispose();
    }

    @SuppressWarnings("unchecked")
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        // Missing keys come back as empty strings through getNotNullString, so the string settings
        // below never hold null.
        String titolo = DaoString.getNotNullString(p_settings.get("titolo")).trim();
        Integer colore = DaoNumeric.toInteger(p_settings.get("colore"));
        // A stored 0 counts as no colour chosen and is replaced by opaque white. A colour saved by
        // this dialog always has alpha bits set, so its int is never 0.
        if (colore == 0) {
            colore = new Color(255, 255, 255).getRGB();
        }
        String stato = DaoString.getNotNullString(p_settings.get("stato")).trim();
        String notifica = DaoString.getNotNullString(p_settings.get("notifica")).trim();
        // Prefixing "0" lets an empty or missing value parse as 0, while "6" becomes "06", which
        // still parses to 6.
        String nMesi = "0" + DaoString.getNotNullString(p_settings.get("n_mesi")).trim();
        txtMesi.setValue(Integer.valueOf(nMesi));
        String serie = DaoString.getNotNullString(p_settings.get("serie")).trim();
        txtSerie.setValue(serie);
        // Runs the series lookup at once so daoLabel2 shows the description of the saved series;
        // the before-link handler adds the FATT_OUT parameter.
        txtSerie.executeLink();
        lblColore.setBackground(new Color(colore));
        txtTitolo.setValue(titolo);
        cmbStatoLettura.setValue(stato);
        // Notification defaults to on when nothing is stored; any stored value other than "S"
        // turns it off.
        if (notifica.equals("") || notifica.equals("S")) {
            chkNotifica.setValue("S");
        } else {
            chkNotifica.setValue("N");
        }
        // Decided by the gadget's own isControlloEsitiAttivo, so the dialog and the gadget read
        // check_esiti the same way.
        chkCheckEsiti.setValue(BaDshFeAttMsg.isControlloEsitiAttivo(p_settings) ? "S" : "N");

        Integer refresh = DaoNumeric.toInteger(p_settings.get("refresh"));
        // A stored refresh of 0 shows the default of 150 minutes. The minimum of p_minRefresh (30)
        // is set right after the value is set.
        txtMinuti.setValue(refresh == 0 ? 150 : refresh);
        txtMinuti.setMinValue(new BigDecimal(p_minRefresh));

        daoTable1.setRowSelectionAllowed(true);
        daoTable1.setColumnSelectionAllowed(false);
        // This single-row selection lasts only until the model is replaced; the selection is then
        // cleared and rebuilt from tipi below.
        daoTable1.getSelectionModel().setSelectionInterval(0, 0);
        daoTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        daoTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Each entry of the types map becomes one row: the code goes in column 0, where OK reads
        // it back, and the description in column 1.
        Vector<Object[]> rows = new Vector<>();
        HashMap<String, String> hmTipi = VePrXmlFattElettronica12.getTipiEsiti();
        Iterator<String> it1 = hmTipi.keySet().iterator();
        while (it1.hasNext()) {
            String cod = it1.next();
            rows.add(new Object[] { cod, hmTipi.get(cod) });
        }

        DaoVectorTableModel model = new DaoVectorTableModel(rows);
        model.setColumnsName(new String[] { "Codice", "Descrizione" });
        daoTable1.setModel(model);

        daoTable1.getColumnModel().getColumn(0).setPreferredWidth(50);
        daoTable1.getColumnModel().getColumn(1).setPreferredWidth(320);

        // The pipe is escaped because split takes a regex. "A|B" gives ["A","B"], while an empty
        // setting gives [""], which selects only a row whose code is empty.
        String tipi = DaoString.getNotNullString(p_settings.get("tipi")).trim();
        String[] arrTipi = tipi.split("[\\|]");
        ListSelectionModel selModel = daoTable1.getSelectionModel();
        selModel.clearSelection();
        // Each stored code is compared with every row's code, and every match adds that row to the
        // selection. Codes not in the table are skipped without error.
        for (String cau : arrTipi) {
            for (int z = 0; z < daoTable1.getModel().getRowCount(); z++) {
                if (DaoString.getNotNullString(daoTable1.getModel().getValueAt(z, 0)).equals(cau)) {
                    selModel.addSelectionInterval(z, z);
                }
            }
        }

        // Posted to the event queue with invokeLater, so the hint balloon appears after the load
        // work returns. It stays for 2000 ms and fades in over 300 ms at a refresh rate of 24.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                BalloonTipStyle minimalStyle = new MinimalBalloonStyle(new Color(255, 255, 153), 8);
                BalloonTip balloonTip = new BalloonTip(lblColore, new JLabel(
                        "<html>Clicca qui per personalizzare il colore</html>"), minimalStyle,
                        BalloonTip.Orientation.LEFT_BELOW, BalloonTip.AttachLocation.ALIGNED, 25, 10, false);
                TimingUtils.showTimedBalloon(balloonTip, 2000);
                FadingUtils.fadeInBalloon(balloonTip, null, 300, 24);
            }
        });
    }

    private void lblColoreMouseClicked(MouseEvent evt) {
        final Color c = JColorChooser.showDialog(DaoSingletonObjectProvider.getJMainFrame(),
                "Seleziona un colore", lblColore.getBackground());
        // Cancelling the chooser returns null, and that resets the swatch to white instead of
        // keeping the previous colour.
        if (c != null) {
            lblColore.setBackground(c);
        } else {
            lblColore.setBackground(Color.WHITE);
        }
    }

    /**
     * The lookup query gets TIP_DOC=FATT_OUT, so only series of that document type resolve to a
     * description.
     */
    private void txtSerieDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
        DaoQuery dq = evt.getDaoQuery();
        dq.addParameter("TIP_DOC", "FATT_OUT", Types.VARCHAR);
    }

    /**
     * The same TIP_DOC=FATT_OUT filter is added to the active search's filter list. The null check
     * skips the step when no search object is current.
     */
    private void daoMask1DaoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
        DaoSearch src = daoMask1.getCurrentDaoSearch();
        if (src != null) {
            Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
            vtsrc.add(new DaoFilterParam("TIP_DOC", "FATT_OUT", Types.VARCHAR));
        }
    }

    /**
     * Returns the same map given to the constructor, which holds the edited values only if OK was
     * pressed.
     */
    public HashMap<String, String> getSettings() {
        return p_settings;
    }
}

/*
 * A dashboard gadget that, on each refresh, reads its settings from the parent pane and loads a
 * configured list of articles. For each article it works out the stock, either in one depot of the
 * working company or summed over several company/depot pairs. It also works out a cost from a
 * price list and a selling price with markup and rounding. The results are serialized as a JSON
 * `products` array and POSTed to the configured URL. The work runs on a SwingWorker, and progress
 * or errors are appended to two timestamped log panes that a button can clear.
 */
package it.dao.atlantis.personal.acini.dash.gadget;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jidesoft.dashboard.Gadget;
import com.jidesoft.dashboard.GadgetComponent;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.dash.CollapsiblePaneGadgetComponent;
import it.dao.atlantis.base.dash.gadget.BaDshBaseGadgetInterface;
import it.dao.atlantis.base.proc.doc.BaPrPrezzoListino;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnListaArticoli;
import it.dao.atlantis.personal.acini.dash.gadget.dialog.AciDshMkSyncroGiac;
import it.dao.atlantis.util.App;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
import it.dao.data.DatabaseManager;
import it.dao.util.DaoBeansUtil;
import it.dao.util.DaoJSonUtil;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.net.DaoHttpClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingWorker;

/**
 * The panel is both the gadget's view and its settings holder; settings live in the parent, so
 * every settings read depends on `p_parent`.
 */
public class AciDshSyncroGiac extends JPanel implements BaDshBaseGadgetInterface, GadgetComponent {

    /**
     * Source of the settings map and target of the title update; all `getSettings`/`setSettings`
     * calls go through it.
     */
    private CollapsiblePaneGadgetComponent p_parent;
    /**
     * Stored for the dashboard framework and only handed back by `getScheduler`.
     */
    private ScheduledExecutorService p_service;
    private Icon p_icon = new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/application_view_detail.png"));
    private JButton cmdClear;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    /**
     * Lower, yellow pane: receives errors and, in develop mode, the outgoing JSON body.
     */
    private JTextPane txtPaneErr;
    /**
     * Upper pane: receives the success message and the server's response text.
     */
    private JTextPane txtPaneInfo;

    private class Giacenze {

        public String codArt;
        public BigDecimal qta;
    }

    private static class ProductBabo {

        @JsonProperty("supplier_id")
        private int supplierId;
        @JsonProperty("sku")
        private String sku;
        /**
         * Filled from `giac.intValue()`, so fractional stock is truncated, e.g. 3.7 becomes 3.
         */
        @JsonProperty("quantity")
        private int quantity;
        @JsonProperty("purchase_price")
        private double purchasePrice;
        @JsonProperty("public_price")
        private double publicPrice;
        @JsonProperty("listing_price")
        private double listingPrice;

        // Getter e Setter
        public int getSupplierId() {
            return supplierId;
        }

        public void setSupplierId(int supplierId) {
            this.supplierId = supplierId;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public double getPurchasePrice() {
            return purchasePrice;
        }

        public void setPurchasePrice(double purchasePrice) {
            this.purchasePrice = purchasePrice;
        }

        public double getPublicPrice() {
            return publicPrice;
        }

        public void setPublicPrice(double publicPrice) {
            this.publicPrice = publicPrice;
        }

        public double getListingPrice() {
            return listingPrice;
        }

        public void setListingPrice(double listingPrice) {
            this.listingPrice = listingPrice;
        }
    }

    /**
     * Creates new form AciDshSyncroGiac
     */
    public AciDshSyncroGiac(CollapsiblePaneGadgetComponent parent) {
        // The components are built before `p_parent` is assigned, so nothing reached from
        // `initComponents` may read settings.
        initComponents();
        p_parent = parent;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel2 = new JPanel();
        cmdClear = new JButton();
        jPanel3 = new JPanel();
        jScrollPane3 = new JScrollPane();
        txtPaneInfo = new JTextPane();
        jScrollPane2 = new JScrollPane();
        txtPaneErr = new JTextPane();

        // Button bar at the top (`PAGE_START`), the two log panes in the center.
        setLayout(new BorderLayout());

        cmdClear.setText("Cancella Log");
        cmdClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdClearActionPerformed(evt);
            }
        });

        // Keeps the button at the left, while the trailing gap, growable to `Short.MAX_VALUE`,
        // absorbs extra width.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(cmdClear)
                        .addGap(0, 293, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(cmdClear)
                        .addGap(0, 0, 0))
        );

        add(jPanel2, BorderLayout.PAGE_START);

        // Two rows, with the column count derived from the component count, so the info and error
        // panes stack vertically at equal height.
        jPanel3.setLayout(new GridLayout(2, 0));

        txtPaneInfo.setEditable(false);
        jScrollPane3.setViewportView(txtPaneInfo);

        jPanel3.add(jScrollPane3);

        txtPaneErr.setEditable(false);
        txtPaneErr.setBackground(new java.awt.Color(255, 255, 102));
        jScrollPane2.setViewportView(txtPaneErr);

        jPanel3.add(jScrollPane2);

        add(jPanel3, BorderLayout.CENTER);
    }// </editor-fold>                        

    /**
     * Only empties the displayed logs; it does not affect the settings or a sync in progress.
     */
    private void cmdClearActionPerformed(ActionEvent evt) {
        txtPaneErr.setText("");
        txtPaneInfo.setText("");
    }

    @Override
    public void showCofiguration() {
        //deve lanciare la finestra di configurazione
        AciDshMkSyncroGiac setup = new AciDshMkSyncroGiac((HashMap<String, String>) getSettings());
        // The dialog gets the current settings and is shown inside the main frame's desktop pane.
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(setup);
        DaoMask dm = DaoBeansUtil.getDaoMask(setup);
        setup.setVisible(true);

        // New settings are stored, and a sync is triggered immediately, only when the mask reports
        // confirmation.
        if (dm.isConfirmed()) {
            setSettings(setup.getSettings());
            refresh();
        }
    }

    @Override
    public void refresh() {
        final AciDshSyncroGiac monitor = this;

        // Database reads, price calculation and the HTTP call run off the event thread inside this
        // worker.
        SwingWorker w = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                // A non-blank `titolo` setting replaces the pane title on every refresh; a blank
                // one leaves the title unchanged.
                String titolo = DaoString.getNotNullString(getSettings().get("titolo")).trim();
                if (!titolo.equals("")) {
                    p_parent.setTitle(titolo);
                }

                // Try-with-resources closes the connection however the block exits; a null
                // connection is turned into an exception below.
                try (Connection conn = DatabaseManager.getConnection()) {

                    //recupero la ditta di lavoro
                    String ditta = UtSingletonObjectProvider.getMainframe().getSetupFilter();

                    if (conn == null) {
                        throw new Exception("Impossibile aprire la connessione per gadget: " + titolo);
                    }

                    String url = DaoString.getNotNullString(getSettings().get("url"));
                    String supplier = DaoString.getNotNullString(getSettings().get("supplier")).trim();
                    String codDep = DaoString.getNotNullString(getSettings().get("cod_deposito")).trim();
                    String codListino = DaoString.getNotNullString(getSettings().get("cod_listino")).trim();
                    String codListaArt = DaoString.getNotNullString(getSettings().get("lista_art")).trim();
                    // Only the exact value "S" enables the sync; anything else, including an empty
                    // value, skips it without logging.
                    boolean attivo = DaoString.getNotNullString(getSettings().get("attivo")).equals("S");
                    String ricarico = DaoString.getNotNullString(getSettings().get("perc_ricarico")).trim();
                    // An empty or non-numeric `perc_ricarico` or `arrotonda` throws here, even
                    // when the gadget is inactive, and the error ends up in the outer catch's
                    // message.
                    double ricaricoDbl = Double.valueOf(ricarico);
                    String arrotonda = DaoString.getNotNullString(getSettings().get("arrotonda")).trim();
                    double arrotondaDbl = Double.valueOf(arrotonda);

                    boolean multi = false;
                    List<DittaDeposito> ditteDepositi = null;

                    // A non-blank `conf_multi` switches to multi mode; it is parsed as a JSON
                    // array of `DittaDeposito` objects with `ditta` and `deposito` keys.
                    String confMulti = DaoString.getNotNullString(getSettings().get("conf_multi")).trim();
                    if (confMulti.length() > 0) {
                        multi = true;

                        ObjectMapper mapper = new ObjectMapper();
                        ditteDepositi = ditteDepositi = DaoJSonUtil.jsonStringToObjectArray(confMulti, DittaDeposito.class);

                    }

                    // Inside this try, validation and processing failures are written to the error
                    // pane instead of the main-frame message.
                    if (attivo) {
                        try {

                            // The settings are checked in this order and the first missing one is
                            // reported; `cod_deposito` is required even in multi mode, where the
                            // stock lookup does not use it.
                            if (url.length() == 0) {
                                throw new Exception("Url servizio non definito");
                            }

                            if (codDep.length() == 0) {
                                throw new Exception("Deposito non definito");
                            }

                            if (supplier.length() == 0) {
                                throw new Exception("Supplier non definito");
                            }

                            if (codListino.length() == 0) {
                                throw new Exception("Listino non definito");
                            }

                            if (codListaArt.length() == 0) {
                                throw new Exception("Lista articoli non definita");

                            }

                            // An empty article list stops the run before any price calculation or
                            // HTTP call.
                            MaEnListaArticoli enLista = App.ListaArticoli(conn, codListaArt);
                            DaoList listaArt = enLista.Lista();

                            if (listaArt.size() == 0) {
                                throw new Exception("Nessun articolo da elaborare");
                            }

                            ArrayList<ProductBabo> process = new ArrayList<>();
                            // One price calculator, bound to the working company, is reused for
                            // every article.
                            BaPrPrezzoListino calc = new BaPrPrezzoListino(conn, ditta, 2);
                            Main mn = (Main) DaoSingletonObjectProvider.getJMainFrame();

                            for (int z = 0; z < listaArt.size(); z++) {
                                String codArt = DaoString.getNotNullString(listaArt.getValue(z, "CODICE"));
                                // The article is always loaded from the working company; its
                                // `AR_UM` unit feeds the price calculation in both modes.
                                MaEnArticolo enArt = new MaEnArticolo(conn, ditta, codArt);

                                BigDecimal giac = BigDecimal.ZERO;
                                // Single mode: stock of `codDep` in the working company.
                                if (!multi) {
                                    giac = DaoNumeric.toBigDecimal(enArt.Esistenza(codDep));
                                } else {
                                    // Multi mode: the same article code is looked up in each
                                    // listed company and its stock in that pair's depot is added,
                                    // so 5 and 3 across two pairs give 8.
                                    for (DittaDeposito dittaDepo : ditteDepositi) {
                                        String dit = dittaDepo.getDitta();
                                        String depo = dittaDepo.getDeposito();
                                        
                                        MaEnArticolo enArticoloMulti = new MaEnArticolo(conn, dit, codArt);
                                        giac = giac.add(enArticoloMulti.Esistenza(depo));
                                    }
                                }

                                // A negative total is sent as zero, e.g. -2 becomes 0.
                                if (giac.compareTo(BigDecimal.ZERO) < 0) {
                                    giac = BigDecimal.ZERO;
                                }

                                //recupero costo e prezzo
                                Hashtable<String, Object> pr = calc.calcolaPrezzo(codListino, "", mn.getValuta(), new Date(), codArt, "", "", "", "", enArt.GetFieldString("AR_UM"), 1.0, false, false, null);
                                Double costo = (Double) DaoNumeric.getNotNullNumber(pr.get("PREZZO"), 2);
                                // For example, a cost of 10 with a 30% markup and a rounding step
                                // of 0.5 gives 13, then 26 steps, rounded to 26, then 13.0.
                                double prezzo = ricaricaArrotonda(costo, ricaricoDbl, arrotondaDbl);

                                //aggiunge entry alla lista processi
                                ProductBabo p = new ProductBabo();
                                p.setSku(codArt);
                                // The supplier is parsed for every article; a non-numeric value
                                // throws and aborts the whole batch into the error pane.
                                p.setSupplierId(Integer.valueOf(supplier));
                                p.setQuantity(giac.intValue());
                                p.setPurchasePrice(costo);
                                p.setPublicPrice(prezzo);

                                process.add(p);
                            }

                            // The list is serialized as an array and then wrapped, so the body is
                            // `{ "products": [...] }`.
                            String json = DaoJSonUtil.serializeAsJsonString(process, true);
                            json = "{ \"products\":" + json + "}";
                            //debug
                            if (DaoSingletonObjectProvider.getDevelopMode()) {
                                logErr(json);
                            }

                            DaoHttpClient httpCli = new DaoHttpClient(url);
                            // Certificate validation stays active for this request.
                            httpCli.setAcceptAllCertificates(false);
                            httpCli.executePostJson(json);

                            // Any status below 400 is logged as success, and the response body is
                            // echoed to the info pane.
                            if (httpCli.getResponseCode() < 400) {
                                log("Operazione completata");
                                log("json: " + httpCli.getResponseText());
                            } else {
                                logErr("ERRORE: " + httpCli.getResponseCode() + " - " + httpCli.getResponseText());
                            }

                        } catch (Exception ex) {
                            logErr("ERRORE: " + ex.getMessage());
                        }
                    }

                } catch (Exception ex) {
                    // Connection failures and setting-parse errors outside the inner try surface
                    // as a main-frame message.
                    DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                } finally {
                    // Runs whatever the outcome of the database work.
                    UtSingletonObjectProvider.removeEnFissi();
                }

                return null;
            }

            @Override
            protected void done() {
                // Called on the event thread once the background work ends.
                revalidate();

            }
        };
        w.execute();
    }

    /**
     * Applies a percentage markup, then rounds to the nearest multiple of `arrotonda` by dividing
     * by it, rounding with `DaoMath.round` to 0 decimals and multiplying back. For example, 7.37
     * with 25% gives 9.2125, then 92.125 steps, then 92, then 9.2.
     */
    private Double ricaricaArrotonda(double prezzo, double perc, double arrotonda) {
        //ricarico
        prezzo = prezzo * (100 + perc) / 100;
        //arrotondo
        prezzo = prezzo / arrotonda;
        prezzo = DaoMath.round(prezzo, 0);
        prezzo = prezzo * arrotonda;

        return prezzo;
    }

    /**
     * Appends one timestamped line to the error pane; the text keeps growing until it is cleared.
     */
    public void logErr(String data) {
        java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        txtPaneErr.setText(txtPaneErr.getText() + df.format(new Date()) + " " + data + System.lineSeparator());
    }

    /**
     * Same format as `logErr`, but appended to the info pane.
     */
    public void log(String data) {
        java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        txtPaneInfo.setText(txtPaneInfo.getText() + df.format(new Date()) + " " + data + System.lineSeparator());
    }

    @Override
    public String getTitle() {
        // Reads the `title` key, which differs from the `titolo` key used for the pane title in
        // `refresh`; when it is empty, a fixed default is returned.
        String data = DaoString.getNotNullString(getSettings().get("title"));
        if (!data.equals("")) {
            return data;
        }
        return "Sincronizzazione Giacenze Babo Wine";
    }

    @Override
    public Dimension getDimension() {
        // Fixed 200x200 size reported to the dashboard.
        return new Dimension(200, 200);
    }

    @Override
    public Icon getIcon() {
        return p_icon;
    }

    @Override
    public int getRefreshInterval() {

        // A positive integer in `refresh` is used as the interval; an empty value or one at or
        // below zero gives 15, and a non-numeric value throws `NumberFormatException`.
        String data = DaoString.getNotNullString(getSettings().get("refresh"));
        if (!data.equals("")) {
            if (Integer.parseInt(data) > 0) {
                return Integer.parseInt(data);
            }
        }
        return 15;
    }

    @Override
    public Gadget getGadget() {
        // No `Gadget` instance is supplied; callers receive null.
        return null;
    }

    @Override
    public Map<String, String> getSettings() {
        // Reads go straight to the parent's map, so changes made there are seen on the next
        // refresh.
        return p_parent.getSettings();
    }

    @Override
    public void setSettings(Map<String, String> settings) {
        // Replaces the settings held by the parent; `showCofiguration` calls this before
        // `refresh`.
        p_parent.setSettings(settings);
    }

    @Override
    public ScheduledExecutorService getScheduler() {
        return p_service;
    }

    @Override
    public void setScheduler(ScheduledExecutorService scheduler) {
        // Stored only so that `getScheduler` can return it.
        p_service = scheduler;
    }

    /**
     * One company/depot pair from the `conf_multi` JSON; each pair contributes its depot stock to
     * the multi-mode total.
     */
    private static class DittaDeposito {

        @JsonProperty("ditta")
        private String ditta;
        @JsonProperty("deposito")
        private String deposito;

        // Getter e Setter
        public String getDitta() {
            return ditta;
        }

        public void setDitta(String ditta) {
            this.ditta = ditta;
        }

        public String getDeposito() {
            return deposito;
        }

        public void setDeposito(String deposito) {
            this.deposito = deposito;
        }
    }

}

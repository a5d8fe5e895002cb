package it.dao.atlantis.shopify.panel;

import com.fasterxml.jackson.databind.JsonNode;

import it.dao.atlantis.base.proc.doc.BaPrStatiDoc;
import it.dao.atlantis.shopify.client.ShopifyException;
import it.dao.atlantis.shopify.data.entity.ShEnSito;
import it.dao.atlantis.shopify.proc.ShPrConnessione;
import it.dao.atlantis.shopify.sync.CanaliShopify;
import it.dao.atlantis.shopify.sync.TraduzioniShopify;
import it.dao.atlantis.shopify.sync.TranscodificheShopify;
import it.dao.beans.DaoAnagrafica;
import it.dao.beans.DaoEditArea;
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Pannello delle transcodifiche da Shopify: tabelle che associano i valori di
 * Shopify (metodi di pagamento, aliquote IVA, stati del pagamento, lingue) ai
 * codici del gestionale, e opzioni del sito. I dati si salvano nei campi
 * nascosti SHY_TABELLE e SHY_OPZ, riscritti ad ogni modifica delle tabelle o
 * delle opzioni e riletti quando il loro testo cambia.<p>
 *
 * Il metodo {@link #confermaModifiche()} chiude un editor di cella rimasto
 * aperto prima del salvataggio.</p>
 */
public class ShPanelTranscodifiche extends JPanel {
    /**
     * This is the document type whose states are offered in the Stati ordine table.
     */
    private static final String TIPO_DOC_ORDINI="IMP_CLI";
    private final DaoEditArea txtTabelle=new DaoEditArea(); // SHY_TABELLE (solo dato, nascosto)
    private final DaoEditArea txtOpzioni=new DaoEditArea(); // SHY_OPZ (solo dato, nascosto)
    private final JComboBox<Voce> cmbStatoNuovi=new JComboBox<>(new Voce[]{
            new Voce("","Attivi (visibili nel negozio)"),
            new Voce("DRAFT","Bozza (da pubblicare su Shopify)")});
    private final JComboBox<Voce> cmbCvarModo=new JComboBox<>(new Voce[]{
            new Voce("","codici dei valori delle varianti"),
            new Voce("S","sigle dei valori delle varianti")});
    private final JTextField txtCvarSeparatore=new JTextField(3);
    private final JTextField txtIvaOrdinaria=new JTextField(4);
    private final JTextField txtCanali=new JTextField(24); // nomi dei canali di vendita dei prodotti nuovi
    private final JButton cmdCanali=new JButton("Scegli..."); // legge i canali dal negozio e fa scegliere
    private Supplier<Integer> p_codiceSito; // codice del sito; null se non impostato
    private final JCheckBox chkAvvisaCliente=new JCheckBox("Alla spedizione Shopify avvisa il cliente via email (invio evasioni)"); // senza opzione: true
    private final JLabel lblAvviso=new JLabel();
    private final Tabella tabPagamenti;
    private final Tabella tabIva;
    private final Tabella tabStati;
    private final Tabella tabLingue; // tabella lingue: lingua del negozio = codice lingua del gestionale
    // true quando una rilettura dei campi di testo e' gia' in coda
    private boolean p_letturaInAttesa=false;
    private DaoAnagrafica p_anagrafica;
    private boolean p_modificabile=true;
    private boolean p_aggiornamento=false; // true mentre si scrive nei controlli o nei campi di testo
    private boolean p_codiciCaricati=false; // codici e descrizioni caricati una sola volta, alla prima visualizzazione

    public ShPanelTranscodifiche() {
        super(new BorderLayout(0,6));
        tabPagamenti=new Tabella("cod_pag","Metodo di pagamento Shopify","Pagamento",false);
        tabIva=new Tabella("cod_iva","Aliquota Shopify %","Codice IVA",false);
        tabStati=new Tabella("stati","Stato del pagamento su Shopify","Stato ordine cliente",true);
        tabLingue=new Tabella("lingue","Lingua Shopify (es. it, en, de, fr)","Lingua",false);
        txtTabelle.setDbFieldName("SHY_TABELLE");
        txtOpzioni.setDbFieldName("SHY_OPZ");

// i campi di dato restano nascosti
        JPanel nascosti=new JPanel(); nascosti.setVisible(false);
        nascosti.add(txtTabelle); nascosti.add(txtOpzioni);

        JPanel pnlOpzioni=new JPanel(new GridBagLayout());
        pnlOpzioni.setBorder(BorderFactory.createTitledBorder("Opzioni"));
        GridBagConstraints c=new GridBagConstraints();
        c.anchor=GridBagConstraints.WEST;
        c.insets=new Insets(2,4,2,4);
        c.gridx=0; c.gridy=0;
        pnlOpzioni.add(new JLabel("Prodotti nuovi pubblicati come"),c);
        c.gridx=1; c.gridwidth=3;
        pnlOpzioni.add(cmbStatoNuovi,c);
        c.gridwidth=1;
        c.gridx=0; c.gridy=1;
        pnlOpzioni.add(new JLabel("Codici CVAR mancanti composti con"),c);
        c.gridx=1;
        pnlOpzioni.add(cmbCvarModo,c);
        c.gridx=2;
        pnlOpzioni.add(new JLabel("separatore"),c);
        c.gridx=3; c.weightx=1;
        txtCvarSeparatore.setToolTipText("Vuoto = trattino (-)");
        pnlOpzioni.add(txtCvarSeparatore,c);
        c.weightx=0;
        c.gridx=0; c.gridy=2;
        pnlOpzioni.add(new JLabel("Aliquota IVA ordinaria del negozio %"),c);
        c.gridx=1;
        txtIvaOrdinaria.setToolTipText("Vuoto = 22.0. Gli articoli con aliquota diversa (e non esenti) ricevono il tag 'IVA n%' e stanno nella collezione manuale omonima: su Shopify impostare per quella collezione l'eccezione IVA (Impostazioni, Imposte e dazi).");
        pnlOpzioni.add(txtIvaOrdinaria,c);
        c.gridx=0; c.gridy=3;
        pnlOpzioni.add(new JLabel("Canali di vendita dei prodotti nuovi"), c);
        c.gridx=1; c.gridwidth=2;
        txtCanali.setToolTipText("Nomi dei canali come li mostra Shopify, separati da virgola (es. Online Store, Point of Sale); vuoto = Online Store; - = nessun canale. I nomi si leggono con il Test connessione.");
        pnlOpzioni.add(txtCanali, c);
        c.gridx=3; c.gridwidth=1;
        cmdCanali.setToolTipText("Legge i canali di vendita dal negozio (sito salvato) e li fa scegliere da un elenco");
        cmdCanali.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                scegliCanali();
            }
        });
        pnlOpzioni.add(cmdCanali, c);
        c.gridx=0; c.gridy=4; c.gridwidth=4;
        pnlOpzioni.add(chkAvvisaCliente,c);
        c.gridy=5;
        pnlOpzioni.add(nascosti,c);

        JTabbedPane tab=new JTabbedPane();
        tab.addTab("Pagamenti",tabPagamenti.pannello("Nome del metodo di pagamento come lo riporta Shopify: si legge nelle note interne dell'ordine importato (riga 'Pagamento Shopify'). Senza transcodifica si usa il pagamento predefinito della scheda Ordini, altrimenti quello del cliente."));
        tab.addTab("Aliquote IVA",tabIva.pannello("Aliquota in percentuale (22, 10, 4, 5,5). Senza transcodifica si usa il codice IVA dell'articolo se ha la stessa aliquota, altrimenti l'ordine non viene importato e resta in coda. Per le righe e le spedizioni su cui Shopify non applica imposte indicare l'aliquota 0 con un codice esente o non imponibile."));
        tab.addTab("Stati ordine",tabStati.pannello("Stato da dare all'ordine cliente secondo lo stato del pagamento su Shopify; vuoto = stato predefinito. L'ultima riga vale per gli ordini il cui totale non coincide con quello di Shopify."));
        tab.addTab("Lingue",tabLingue.pannello("Lingue del negozio da tradurre (Impostazioni, Lingue su Shopify) con la lingua del gestionale da cui prendere i testi: descrizione, descrizione estesa, titolo e meta description dell'articolo, descrizione del gruppo merceologico. La lingua principale del negozio non va indicata: i suoi testi sono quelli dell'articolo. Opzioni e valori delle varianti restano nella lingua principale. Servono gli scope read_locales e write_translations."));
        lblAvviso.setForeground(Color.RED);
        add(pnlOpzioni,BorderLayout.NORTH);
        add(tab,BorderLayout.CENTER);
        add(lblAvviso,BorderLayout.SOUTH);

        tabStati.impostaChiaviFisse();

        // a ogni modifica dei campi nascosti si rileggono tabelle e opzioni
        DocumentListener letturaCampi=new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) { campiCambiati(); }
            @Override
            public void removeUpdate(DocumentEvent e) { campiCambiati(); }
            @Override
            public void changedUpdate(DocumentEvent e) { campiCambiati(); }
        };
        txtTabelle.getDocument().addDocumentListener(letturaCampi);
        txtOpzioni.getDocument().addDocumentListener(letturaCampi);
        ActionListener modificaOpzione=new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                scrivi();
            }
        };
        cmbStatoNuovi.addActionListener(modificaOpzione);
        chkAvvisaCliente.addActionListener(modificaOpzione);
        cmbCvarModo.addActionListener(modificaOpzione);
        DocumentListener modificaTesto=new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) { scrivi(); }
            @Override
            public void removeUpdate(DocumentEvent e) { scrivi(); }
            @Override
            public void changedUpdate(DocumentEvent e) { scrivi(); }
        };
        txtCvarSeparatore.getDocument().addDocumentListener(modificaTesto);
        txtIvaOrdinaria.getDocument().addDocumentListener(modificaTesto);
        txtCanali.getDocument().addDocumentListener(modificaTesto);
        // The panel starts read-only. Only a change in the anagrafica mode makes it editable.
        setModificabile(false);
    }

    /**
     * Il pannello segue il modo dell'anagrafica: e' modificabile solo nei
     * modi 2 e 3.
     */
    public void setAnagrafica(DaoAnagrafica anagrafica) {
        p_anagrafica=anagrafica;
        anagrafica.addPropertyChangeListener("Modo",new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                int modo=p_anagrafica.getModo();
                // Modes 2 and 3 enable editing. Every other mode makes the panel read-only.
                setModificabile(modo==2 || modo==3);
            }
        });
    }

    /**
     * Il codice del sito, usato per interrogare il negozio.
     */
    public void setCodiceSito(Supplier<Integer> codiceSito) {
        p_codiceSito=codiceSito;
    }

    /**
     * Legge i canali di vendita dal negozio (sito gia' salvato) e fa
     * scegliere in un elenco a selezione multipla: i nomi scelti vanno
     * in txtCanali.
     */
    private void scegliCanali() {
        // A missing supplier, a null code or code 0 all mean the site has not been saved yet, so
        // the shop cannot be queried.
        Integer codice=p_codiceSito==null ? null:p_codiceSito.get();
        if (codice==null || codice.intValue()==0) {
            avviso("Salvare il sito prima di scegliere i canali di vendita");
            return;
        }
        ShEnSito sito=new ShEnSito(DaoSingletonObjectProvider.getConnection(),codice);
        // The site record must exist in the database, because the client is built from the saved
        // record, not from the values still being edited.
        if (!sito.Exists()) {
            avviso("Salvare il sito prima di scegliere i canali di vendita");
            return;
        }
        cmdCanali.setEnabled(false);
        lblAvviso.setText("Lettura dei canali di vendita dal negozio...");
        new SwingWorker<List<CanaliShopify.Canale>,Void>() {
            @Override
            protected List<CanaliShopify.Canale> doInBackground() throws Exception {
                // The network call runs off the event thread. UI updates happen only in done, back
                // on the event thread.
                JsonNode nodi=ShPrConnessione.getClient(sito).execute("CanaliVendita",null)
                        .path("publications").path("nodes");
                return CanaliShopify.elenco(nodi);
            }
            @Override
            protected void done() {
                // The button is re-enabled according to the current mode, since the record may
                // have become read-only while the request was running.
                cmdCanali.setEnabled(p_modificabile);
                lblAvviso.setText("");
                List<CanaliShopify.Canale> canali;
                try {
                    canali=get();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    return;
                } catch (ExecutionException ex) {
                    // get wraps the failure, so the underlying cause is shown. ShopifyException
                    // messages are shown as they are, and other errors with their class name.
                    Throwable causa=ex.getCause()==null ? ex:ex.getCause();
                    avviso("Canali di vendita non letti (serve lo scope write_publications nell'app Shopify): "+
                            (causa instanceof ShopifyException ? causa.getMessage():causa.toString()));
                    return;
                }
                mostraCanali(canali);
            }
        }.execute();
    }

    private void mostraCanali(List<CanaliShopify.Canale> canali) {
        if (canali.isEmpty()) {
            avviso("Il negozio non ha canali di vendita");
            return;
        }
        String[] nomi=new String[canali.size()];
        for (int i=0; i<canali.size(); i++) nomi[i]=canali.get(i).nome;
        JList<String> lista=new JList<>(nomi);
        lista.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // At most 10 rows are visible, and fewer when the shop has fewer channels.
        lista.setVisibleRowCount(Math.min(10,nomi.length));
        List<Integer> selezionati=new ArrayList<>(); // canali gia' scritti nel campo
        for (String scritto : TranscodificheShopify.canali(txtCanali.getText())) {
            CanaliShopify.Canale c=CanaliShopify.trova(canali,scritto);
            // Names already written in the field that do not match a channel in the shop are not
            // preselected.
            if (c!=null) selezionati.add(canali.indexOf(c));
        }
        int[] indici=new int[selezionati.size()];
        for (int i=0; i<indici.length; i++) indici[i]=selezionati.get(i);
        lista.setSelectedIndices(indici);
        JPanel p=new JPanel(new BorderLayout(0,4));
        p.add(new JLabel("Canali in cui rendere disponibili i prodotti nuovi (Ctrl+clic per sceglierne piu' di uno):"),BorderLayout.NORTH);
        p.add(new JScrollPane(lista),BorderLayout.CENTER);
        if (JOptionPane.showConfirmDialog(this,p,"Canali di vendita",JOptionPane.OK_CANCEL_OPTION,JOptionPane.PLAIN_MESSAGE)!=JOptionPane.OK_OPTION) return;
        List<String> scelti=lista.getSelectedValuesList();
// nessuna scelta = nessun canale (-)
        txtCanali.setText(scelti.isEmpty() ? "-":String.join(", ",scelti));
    }

    /** Chiude l'eventuale editor di cella aperto nelle tabelle, prima del salvataggio */
    public void confermaModifiche() {
        // Each open editor is stopped, which runs setValueAt and scrivi, so the last typed cell
        // reaches the text fields before saving.
        tabPagamenti.confermaCella();
        tabIva.confermaCella();
        tabStati.confermaCella();
        tabLingue.confermaCella();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // i codici si caricano alla prima visualizzazione
        if (!p_codiciCaricati) {
            // The flag is set before loading, so a failed load is not retried on a later
            // addNotify.
            p_codiciCaricati=true;
            caricaCodici();
        }
    }

    /**
     * Rende i controlli modificabili o di sola lettura. Passando alla
     * lettura si annulla anche l'editor di cella aperto.
     */
    private void setModificabile(boolean modificabile) {
        p_modificabile=modificabile;
        if (!modificabile) {
// l'editor di cella aperto si chiude senza applicare il valore
            tabPagamenti.annullaCella();
            tabIva.annullaCella();
            tabStati.annullaCella();
            tabLingue.annullaCella();
        }
        cmbStatoNuovi.setEnabled(modificabile);
        cmbCvarModo.setEnabled(modificabile);
        txtCvarSeparatore.setEditable(modificabile);
        txtIvaOrdinaria.setEditable(modificabile);
        txtCanali.setEditable(modificabile);
        cmdCanali.setEnabled(modificabile);
        chkAvvisaCliente.setEnabled(modificabile);
        tabPagamenti.setModificabile(modificabile);
        tabIva.setModificabile(modificabile);
        tabStati.setModificabile(modificabile);
        tabLingue.setModificabile(modificabile);
    }

    /**
     * Carica pagamenti, codici IVA e lingue della ditta di setup e gli stati
     * del documento d'ordine cliente.
     */
    private void caricaCodici() {
        String ditta=DaoSingletonObjectProvider.getSetupFilter();
        // The connection is closed even on failure. On an error, tables loaded so far keep their
        // codes and the rest stay empty, so no descriptions are shown for them.
        try (Connection conn=DatabaseManager.getConnection()) {
            tabPagamenti.setCodici(codici(conn,"SELECT PG_CODICE, PG_DESCR FROM PAGAMENTI_T WHERE PG_FILTER = ? ORDER BY PG_CODICE",ditta));
            tabIva.setCodici(codici(conn,"SELECT CI_CODICE, CI_DESCR FROM COD_IVA WHERE CI_FILTER = ? ORDER BY CI_CODICE",ditta));
            Map<String,String> stati=new LinkedHashMap<>();
            // Only the stati entries returned for the customer order document type are loaded.
            // Keys and values are trimmed as for the other code lists.
            for (Map.Entry<Object,Object> entry : new BaPrStatiDoc(conn,ditta).getStati(TIPO_DOC_ORDINI,false,false).entrySet())
                stati.put(DaoString.getNotNullString(entry.getKey()).trim(),
                        DaoString.getNotNullString(entry.getValue()).trim());
            tabStati.setCodici(stati);
            tabLingue.setCodici(codici(conn,"SELECT LG_CODICE, LG_DESCR FROM LINGUE WHERE LG_FILTER = ? ORDER BY LG_CODICE",ditta));
        } catch (Exception ex) {
            lblAvviso.setText("Impossibile leggere pagamenti, codici IVA, stati e lingue: "+ex.getMessage());
        }
    }

    private static Map<String,String> codici(Connection conn,String sql,String ditta) {
        // Codes keep the query order for the combo. If two codes match after trimming, the later
        // description wins.
        Map<String,String> result=new LinkedHashMap<>(); // ordine della query
        DaoQuery dq=new DaoQuery(conn,sql);
        dq.addParameter(1,ditta);
        DaoList dl=dq.getDaoList();
        for (int z=0; z<dl.size(); z++)
            result.put(DaoString.getNotNullString(dl.getValue(z,0)).trim(),
                    DaoString.getNotNullString(dl.getValue(z,1)).trim());
        return result;
    }

    /**
     * Un campo nascosto e' cambiato: si rilegge una volta sola, appena la
     * coda degli eventi e' libera, anche se le modifiche arrivano a piu' riprese.
     */
    private void campiCambiati() {
        // Two things are guarded here. While p_aggiornamento is set, the change comes from scrivi
        // or leggi itself, and rereading it would loop. While p_letturaInAttesa is set, a reread
        // is already queued. A single setText fires a remove and then an insert event, and both
        // fields may change together, so this collapses all of them into one leggi.
        if (p_aggiornamento || p_letturaInAttesa) return;
        p_letturaInAttesa=true;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before leggi so that changes arriving during or after it can
                // queue another reread.
                p_letturaInAttesa=false;
                leggi();
            }
        });
    }

    /** Riempie tabelle e opzioni leggendo i campi di testo */
    private void leggi() {
        p_aggiornamento=true;
        try {
            StringBuilder errori=new StringBuilder();
            String tabelle=txtTabelle.getText();
            try {
                tabPagamenti.setValori(TranscodificheShopify.leggiTabella(tabelle,"cod_pag"));
                tabIva.setValori(TranscodificheShopify.leggiTabella(tabelle,"cod_iva"));
                tabStati.setValori(TranscodificheShopify.leggiTabella(tabelle,"stati"));
                tabLingue.setValori(TranscodificheShopify.leggiTabella(tabelle,"lingue"));
            } catch (IOException ex) {
// testo salvato non leggibile: le tabelle partono vuote
                Map<String,String> vuota=new LinkedHashMap<>();
                tabPagamenti.setValori(vuota);
                tabIva.setValori(vuota);
                tabStati.setValori(vuota);
                tabLingue.setValori(vuota);
                errori.append("transcodifiche salvate non leggibili (").append(ex.getMessage()).append("); ");
            }

            String opzioni=txtOpzioni.getText();
            try {
                seleziona(cmbStatoNuovi,TranscodificheShopify.leggiOpzione(opzioni,"stato_nuovi_prodotti").toUpperCase());
                String modo=TranscodificheShopify.leggiOpzione(opzioni,"cvar_modo").toUpperCase();
                // cvar_modo "C" is read as the empty code, so it shows as "codici". Any other
                // unknown value falls back to the first item in seleziona.
                seleziona(cmbCvarModo,modo.equals("C") ? "":modo); // "C" non esiste nella combo: significa codici
                txtCvarSeparatore.setText(TranscodificheShopify.leggiOpzione(opzioni,"cvar_separatore"));
                txtIvaOrdinaria.setText(TranscodificheShopify.leggiOpzione(opzioni,"iva_ordinaria"));
                txtCanali.setText(TranscodificheShopify.leggiOpzione(opzioni,"canali_nuovi_prodotti"));
                // Only "N", in any case, turns the notice off. A missing, empty or other value
                // leaves it on, which matches the empty string written by scrivi.
                chkAvvisaCliente.setSelected(!"N".equalsIgnoreCase(TranscodificheShopify.leggiOpzione(opzioni,"avvisa_cliente")));
            } catch (IOException ex) {
                // These fallbacks match what an empty option text means: first combo item, default
                // separator and rate, Online Store, notice on.
                seleziona(cmbStatoNuovi,"");
                seleziona(cmbCvarModo,"");
                txtCvarSeparatore.setText(""); // vuoto = predefinito
                txtIvaOrdinaria.setText("");
                txtCanali.setText("");
                chkAvvisaCliente.setSelected(true);
                errori.append("opzioni salvate non leggibili (").append(ex.getMessage()).append("); ");
            }
            lblAvviso.setText(errori.length()==0 ? "":
                    "Attenzione: "+errori.substring(0,errori.length()-2)+". Modificando si riscrivono da capo.");
        } finally {
            p_aggiornamento=false;
        }
    }

    /** Riscrive i due campi di testo dalle tabelle e dalle opzioni */
    private void scrivi() {
        // No rewrite happens during leggi or setCodici. Otherwise filling the controls would write
        // the text back and mark the record dirty just from loading it. No rewrite happens in
        // read-only mode either, so the saved text is never touched there.
        if (p_aggiornamento || !p_modificabile) return;
        Map<String,Map<String,String>> tabelle=new LinkedHashMap<>();
        tabelle.put("cod_pag",tabPagamenti.getValori());
        tabelle.put("cod_iva",tabIva.getValori());
        tabelle.put("stati",tabStati.getValori());
        tabelle.put("lingue",tabLingue.getValori());
        Map<String,String> opzioni=new LinkedHashMap<>();
        opzioni.put("stato_nuovi_prodotti",codice(cmbStatoNuovi));
        opzioni.put("cvar_modo",codice(cmbCvarModo));
        opzioni.put("cvar_separatore",txtCvarSeparatore.getText());
        // The rate is stored with a dot decimal. For example, " 5,5 " becomes "5.5".
        opzioni.put("iva_ordinaria",txtIvaOrdinaria.getText().trim().replace(',','.'));
        opzioni.put("avvisa_cliente",chkAvvisaCliente.isSelected() ? "":"N"); // vuoto = default (true)
        opzioni.put("canali_nuovi_prodotti",txtCanali.getText()); // vuoto = Online Store, - = nessun canale
// se il testo salvato non e' leggibile si riscrive da capo
        String nuoveTabelle;
        try {
            // The current text is passed in along with the new maps. If it cannot be processed,
            // the text is rebuilt from an empty string. If even that fails, nothing is written and
            // the stored value stays as it is.
            nuoveTabelle=TranscodificheShopify.scriviTabelle(txtTabelle.getText(),tabelle);
        } catch (IOException ex) {
            try {
                nuoveTabelle=TranscodificheShopify.scriviTabelle("",tabelle);
            } catch (IOException ex2) {
                return; // la tabella nuova non e' scrivibile: il salvato resta com'e'
            }
        }
        String nuoveOpzioni;
        try {
            nuoveOpzioni=TranscodificheShopify.scriviOpzioni(txtOpzioni.getText(),opzioni);
        } catch (IOException ex) {
            try {
                nuoveOpzioni=TranscodificheShopify.scriviOpzioni("",opzioni);
            } catch (IOException ex2) {
                return;
            }
        }
        // setText fires document events. With this flag set, campiCambiati ignores them, so the
        // tables are not rebuilt from the text that was just produced from them.
        p_aggiornamento=true; // la riscrittura del testo non deve rileggere le tabelle
        try {
            // The text is set only when it differs. This avoids needless document events when a
            // change leaves the stored form identical. setSalvareDati is still called below.
            if (!nuoveTabelle.equals(txtTabelle.getText())) txtTabelle.setText(nuoveTabelle);
            if (!nuoveOpzioni.equals(txtOpzioni.getText())) txtOpzioni.setText(nuoveOpzioni);
        } finally {
            p_aggiornamento=false;
        }
        // segnala all'anagrafica che ci sono dati da salvare
        if (p_anagrafica!=null) p_anagrafica.setSalvareDati(true);
    }

    private void avviso(String testo) {
        lblAvviso.setText(testo);
        Toolkit.getDefaultToolkit().beep();
    }

    private static void seleziona(JComboBox<Voce> cmb,String codice) {
        for (int z=0; z<cmb.getItemCount(); z++)
            if (cmb.getItemAt(z).codice.equals(codice)) {
                cmb.setSelectedIndex(z);
                return;
            }
        // An unknown code, for example an older saved value, selects the first item, which is the
        // default.
        cmb.setSelectedIndex(0); // valore sconosciuto: si riparte dal predefinito
    }

    private static String codice(JComboBox<Voce> cmb) {
        Voce v=(Voce)cmb.getSelectedItem();
        // With no selection, the empty default code is written.
        return v==null ? "":v.codice;
    }

    /** Voce di una combo: codice del dato e testo visualizzato */
    private static class Voce {
        final String codice;
        final String testo;
        Voce(String codice,String testo) {
            this.codice=codice;
            this.testo=testo;
        }
        @Override
        public String toString() {
            return testo;
        }
    }

    /**
     * Tabella di transcodifica: nella prima colonna il valore di Shopify,
     * nella seconda il codice del gestionale scelto tra quelli caricati, nella
     * terza la descrizione del codice. Quando chiaviFisse e' attivo le chiavi
     * sono gli stati del pagamento, mostrati con la loro descrizione, e non si
     * aggiungono o eliminano righe. Ogni modifica riscrive i campi di testo.
     */
    private class Tabella {
        private static final int COL_CHIAVE=0;
        private static final int COL_VALORE=1;
        private static final int COL_DESCR=2;
        private final String p_nome;
        private final boolean p_chiaviFisse;
        private final DefaultTableModel p_modello;
        private final JTable p_tabella;
        private final JComboBox<String> p_cmbValori=new JComboBox<>();
        private final JButton cmdAggiungi=new JButton("Aggiungi");
        private final JButton cmdElimina=new JButton("Elimina");
        private Map<String,String> p_codici=new LinkedHashMap<>(); // codice -> descrizione
        private boolean p_tabModificabile=false;

        Tabella(String nome,String titoloChiave,String titoloValore,boolean chiaviFisse) {
            p_nome=nome;
            p_chiaviFisse=chiaviFisse;
            p_modello=new DefaultTableModel(new Object[]{titoloChiave,titoloValore,"Descrizione"},0) {
                @Override
                public boolean isCellEditable(int row,int column) {
                    // Cells are editable only when the panel is editable. The value column is
                    // always editable then, and the key column only in tables without fixed keys.
                    return p_tabModificabile && (column==COL_VALORE || column==COL_CHIAVE && !p_chiaviFisse);
                }
                @Override
                public void setValueAt(Object valore,int row,int column) {
                    String v=valore==null ? "":valore.toString().trim();
                    // Keys typed by the user are validated and normalised. Writes made while
                    // p_aggiornamento is set are accepted as they are.
                    if (column==COL_CHIAVE && !p_aggiornamento) {
                        v=chiaveValida(v,row);
                        // A null return means the cell keeps its old value. The warning has
                        // already been shown by chiaveValida.
                        if (v==null) return; // valore errato o doppione: la modifica non si applica
                    }
                    super.setValueAt(v,row,column);
                    if (column==COL_VALORE)
                        super.setValueAt(descrizione(v),row,COL_DESCR); // si aggiorna insieme al codice
                    // This runs for every cell write, including the description refresh in
                    // setCodici. There scrivi returns at once because p_aggiornamento is set.
                    scrivi();
                }
            };
            p_tabella=new JTable(p_modello);
            // perdendo il fuoco la cella in modifica applica quello che mostra
            p_tabella.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
            p_tabella.setRowHeight(22);
            p_tabella.getTableHeader().setReorderingAllowed(false);
            p_tabella.getColumnModel().getColumn(COL_CHIAVE).setPreferredWidth(220);
            p_tabella.getColumnModel().getColumn(COL_VALORE).setPreferredWidth(120);
            p_tabella.getColumnModel().getColumn(COL_DESCR).setPreferredWidth(320);

            // nella combo ogni codice si mostra insieme alla sua descrizione
            p_cmbValori.setRenderer(new DefaultListCellRenderer() {
                @Override
                public Component getListCellRendererComponent(JList<?> list,Object value,
                                                              int index,boolean isSelected,boolean cellHasFocus) {
                    String cod=value==null ? "":value.toString();
                    // The empty entry is shown as "(nessuno)" so that the combo can clear a
                    // mapping.
                    String testo=cod.length()==0 ? "(nessuno)":cod+" - "+descrizione(cod);
                    return super.getListCellRendererComponent(list,testo,index,isSelected,cellHasFocus);
                }
            });
            // The value column is chosen only from loaded codes or left empty. Keys are typed
            // freely, except for the preset methods offered for payments.
            p_tabella.getColumnModel().getColumn(COL_VALORE).setCellEditor(new DefaultCellEditor(p_cmbValori));
            if ("cod_pag".equals(nome)) {
// prima colonna: metodo di Shopify scelto tra i piu' comuni o scritto a mano
                JComboBox<String> cmbMetodi=new JComboBox<>(TranscodificheShopify.METODI_PAGAMENTO_COMUNI);
                // The combo is editable, so methods not in the common list can be typed.
                cmbMetodi.setEditable(true);
                p_tabella.getColumnModel().getColumn(COL_CHIAVE).setCellEditor(new DefaultCellEditor(cmbMetodi));
            }
            cmdAggiungi.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    aggiungi();
                }
            });
            cmdElimina.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    elimina();
                }
            });
        }

        JPanel pannello(String nota) {
            JPanel p=new JPanel(new BorderLayout(0,4));
            p.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
            // The HTML body width makes the long note wrap instead of widening the panel.
            p.add(new JLabel("<html><body style=\"width:640px\">"+nota+"</body></html>"),BorderLayout.NORTH);
            p.add(new JScrollPane(p_tabella),BorderLayout.CENTER);
            // Tables with fixed keys have no add or delete buttons, because their rows come from
            // the list of payment states.
            if (!p_chiaviFisse) {
                JPanel pulsanti=new JPanel(new FlowLayout(FlowLayout.LEFT,4,0));
                pulsanti.add(cmdAggiungi);
                pulsanti.add(cmdElimina);
                p.add(pulsanti,BorderLayout.SOUTH);
            }
            return p;
        }

        /** Tabella degli stati: chiavi fisse mostrate con la relativa descrizione */
        void impostaChiaviFisse() {
            p_tabella.getColumnModel().getColumn(COL_CHIAVE).setCellRenderer(new DefaultTableCellRenderer() {
                @Override
                protected void setValue(Object value) {
                    super.setValue(TranscodificheShopify.descrizioneStato(value==null ? "":value.toString()));
                }
            });
            // The fixed table shows one row per payment state even before any text has been read.
            setValori(new LinkedHashMap<String,String>());
        }

        /** Carica i codici del gestionale e ne ricalcola le descrizioni nella colonna visibile */
        void setCodici(Map<String,String> codici) {
            p_codici=codici;
            p_cmbValori.removeAllItems();
            p_cmbValori.addItem("");
            for (String cod : codici.keySet()) p_cmbValori.addItem(cod);
            // The previous flag is saved and restored rather than reset to false. If setCodici ran
            // while a read was in progress, the read would still be protected.
            boolean prima=p_aggiornamento;
            p_aggiornamento=true; // la descrizione non si riscrive nel testo
            try {
                for (int r=0; r<p_modello.getRowCount(); r++) // descrizioni aggiornate con i dati nuovi
                    p_modello.setValueAt(p_modello.getValueAt(r,COL_VALORE),r,COL_VALORE);
            } finally {
                p_aggiornamento=prima;
            }
        }

        void setValori(Map<String,String> valori) {
            p_modello.setRowCount(0);
            if (p_chiaviFisse) {
                for (String[] s : TranscodificheShopify.STATI_PAGAMENTO) {
                    // A state missing from the saved map gets an empty value, which means the
                    // default state.
                    String v=DaoString.getNotNullString(valori.get(s[0])); // vuoto = si usa lo stato predefinito
                    p_modello.addRow(new Object[] {s[0],v,descrizione(v)});
                }
// le chiavi che non sono stati riconosciuti restano visibili in coda
                for (Map.Entry<String,String> e : valori.entrySet())
                    if (TranscodificheShopify.descrizioneStato(e.getKey()).equals(e.getKey()))
                        p_modello.addRow(new Object[] {e.getKey(),e.getValue(),descrizione(e.getValue())});
            } else {
                for (Map.Entry<String,String> e : valori.entrySet())
                    p_modello.addRow(new Object[] {e.getKey(),e.getValue(),descrizione(e.getValue())});
            }
        }

        Map<String,String> getValori() {
            Map<String,String> result=new LinkedHashMap<>();
            // Keys are trimmed and stored in a map. Rows with the same key collapse into one, and
            // the later row wins. Several blank new rows end up as a single "" key.
            for (int r=0; r<p_modello.getRowCount(); r++)
                result.put(DaoString.getNotNullString(p_modello.getValueAt(r,COL_CHIAVE)).trim(),
                        DaoString.getNotNullString(p_modello.getValueAt(r,COL_VALORE)).trim());
            return result;
        }

        void setModificabile(boolean modificabile) {
            p_tabModificabile=modificabile;
            cmdAggiungi.setEnabled(modificabile);
            cmdElimina.setEnabled(modificabile);
        }

        /** Chiude l'editor di cella applicando il valore */
        void confermaCella() {
            if (p_tabella.isEditing()) p_tabella.getCellEditor().stopCellEditing();
        }

        void annullaCella() {
            if (p_tabella.isEditing()) p_tabella.getCellEditor().cancelCellEditing();
        }

        private void aggiungi() {
// se una cella e' in modifica la si chiude prima di accodare la nuova riga
            confermaCella();
            p_modello.addRow(new Object[] {"","",""});
            int r=p_modello.getRowCount()-1;
            p_tabella.setRowSelectionInterval(r,r);
            // Editing starts on the key column of the new row. Its empty key stays valid until
            // something is typed.
            p_tabella.editCellAt(r,0); // si digita subito il valore Shopify
            p_tabella.requestFocusInWindow();
        }

        private void elimina() {
// come in aggiungi, prima si chiude la cella in modifica
            confermaCella();
            // If no row is selected, nothing is removed and the text is not rewritten.
            int r=p_tabella.getSelectedRow();
            if (r>=0) {
                p_modello.removeRow(r);
                scrivi();
            }
        }

        /** Valore accettato come chiave, o null se non valido o gia' presente */
        private String chiaveValida(String chiave,int riga) {
            // An empty key is always accepted, even when repeated, so freshly added rows can exist
            // before they are filled in.
            if (chiave.length()==0) return chiave; // chiave vuota: riga non ancora compilata
            if ("cod_iva".equals(p_nome)) {
                String aliquota=TranscodificheShopify.normalizzaAliquota(chiave);
                if (aliquota==null) {
                    avviso("Aliquota non valida: "+chiave+" (indicare la percentuale, es. 22 o 5,5)");
                    return null;
                }
                chiave=aliquota;
            }
            if ("lingue".equals(p_nome)) {
                String locale=TraduzioniShopify.normalizzaLocale(chiave);
                if (locale==null) {
                    avviso("Lingua non valida: "+chiave+" (indicare il codice di Shopify, es. en, de, pt-BR)");
                    return null;
                }
                chiave=locale;
            }
            // The duplicate check uses the normalised key and skips the row being edited. For
            // example, re-entering the same rate on its own row is not reported as a duplicate.
            for (int r=0; r<p_modello.getRowCount(); r++) {
                if (r!=riga && chiave.equals(DaoString.getNotNullString(p_modello.getValueAt(r,COL_CHIAVE)).trim())) {
                    avviso("Valore gia' presente nella tabella: "+chiave);
                    return null;
                }
            }
            // A valid key clears a warning left by an earlier rejected value.
            lblAvviso.setText(""); // errore in corso risolto
            return chiave;
        }

        /** Descrizione del codice del gestionale; "codice non trovato" se manca tra i codici caricati */
        private String descrizione(String codice) {
            if (codice.length()==0) return "";
            String d=p_codici.get(codice);
            // With no codes loaded, because the query failed or has not run yet, the description
            // stays blank instead of marking every code as not found.
            return d!=null ? d:(p_codici.isEmpty() ? "":"codice non trovato");
        }
    }

}

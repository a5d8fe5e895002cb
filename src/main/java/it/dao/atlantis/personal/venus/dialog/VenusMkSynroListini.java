/*
 * An internal frame that edits one shared set of price-list settings and starts their
 * synchronization for a site chosen in a combo. When the mask raises its load event, a JSON object
 * is read from the registry record VENUS_LISTINI_SITO into p_impostazioni and from there into ten
 * edit fields. The save method writes those fields back under the same ten keys and keeps any
 * other keys that were loaded. The sync button saves first, then asks for confirmation, then
 * starts a background worker. The worker sets the site's WC_BLOCCO_SYNCRO flag to S, runs
 * VenusPrPubblicaListini in a transaction, and resets the flag to N after the transaction block.
 * Logs are shown once the worker is done. The record code has no site in it, so every site shown
 * in the combo shares one settings record.
 */
package it.dao.atlantis.personal.venus.dialog;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.dao.atlantis.base.data.entity.BaEnRegistroAz;
import it.dao.atlantis.ecommwc.archivi.WcAnSiti;
import it.dao.atlantis.ecommwc.data.entity.WcEnSito;
import it.dao.atlantis.personal.venus.proc.VenusPrPubblicaListini;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.data.DaoSafeTransaction;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoDialog;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.event.ItemEvent;
import java.io.IOException;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * The class is a JInternalFrame, so it appears only after it is added to a desktop pane.
 * cmdApriActionPerformed does the same for the site archive it opens.
 */
public class VenusMkSynroListini extends javax.swing.JInternalFrame {

    //<editor-fold desc="Attributi privati">  
    private Integer p_idSito;
    /**
     * Rebuilt on every selection change. The sync worker builds its own WcEnSito from p_idSito
     * instead of using this instance, so the lock flag is read from a freshly built entity.
     */
    private WcEnSito p_sito;
    /**
     * Shared by load and save. load replaces the map with the parsed JSON, and save overwrites the
     * ten known keys and then serializes the whole map. Keys that are stored but not edited here
     * therefore survive a round trip. Example: stored {"gros":"A","x":"1"}, with txtListinoGros
     * changed to B, is saved as {"gros":"B","x":"1"} plus the other nine keys.
     */
    private HashMap<String, String> p_impostazioni = new HashMap();
    //</editor-fold> 
    
    /**
     * Creates new form
     */
    public VenusMkSynroListini() {
        // Creates every component and wires every listener. All handlers below dereference these
        // fields, so this call must stay before anything that touches them.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All instances are created before any property or layout call, because later setup refers
        // to other components. For example, txtListinoGros names lblDescListinoGros as its link
        // component.
        daoMask1 = new it.dao.beans.DaoMask();
        jLabel1 = new javax.swing.JLabel();
        cmbSito = new it.dao.beans.DaoCombobox();
        cmdApri = new it.dao.beans.DaoButton();
        cmdSincroPrezziSplit = new org.gpl.JSplitButton.JSplitButton();
        jPanel1 = new javax.swing.JPanel();
        jLabel29 = new javax.swing.JLabel();
        txtListinoGros = new DaoEdit();
        lblDescListinoGros = new DaoLabel();
        jLabel30 = new javax.swing.JLabel();
        txtListinoGrosFitt = new DaoEdit();
        lblDescListinoGrosFitt = new DaoLabel();
        jLabel39 = new javax.swing.JLabel();
        txtListinoPersGross = new DaoEdit();
        lblDescListinoPersGros = new DaoLabel();
        jLabel40 = new javax.swing.JLabel();
        txtListinoPersGrossFitt = new DaoEdit();
        lblDescListinoPersGrosFitt = new DaoLabel();
        jLabel33 = new javax.swing.JLabel();
        txtIdGros = new DaoEdit();
        jPanel2 = new javax.swing.JPanel();
        jLabel31 = new javax.swing.JLabel();
        txtListinoRiv = new DaoEdit();
        lblDescListinoRiv = new DaoLabel();
        jLabel32 = new javax.swing.JLabel();
        txtListinoRivFitt = new DaoEdit();
        lblDescListinoRivFitt = new DaoLabel();
        jLabel41 = new javax.swing.JLabel();
        txtListinoPersRiv = new DaoEdit();
        lblDescListinoPersRiv = new DaoLabel();
        jLabel42 = new javax.swing.JLabel();
        txtListinoPersRivFitt = new DaoEdit();
        lblDescListinoPersRivFitt = new DaoLabel();
        jLabel34 = new javax.swing.JLabel();
        txtIdRiv = new DaoEdit();
        jLabel2 = new javax.swing.JLabel();
        jMenuBar1 = new javax.swing.JMenuBar();

        setIconifiable(true);

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Gestione sito (Listini aggiuntivi)");
        daoMask1.setFirstComponentFocus(cmbSito);
        // With the OK button hidden, the cancel button captioned Chiudi is the mask's only
        // built-in action, and its event disposes the frame. Settings reach the registry only
        // through the sync button's call to save.
        daoMask1.setShowOkButton(false);
        // Only the Cancel, Load and Ready callbacks forward to handlers of this frame; the other
        // five are left empty.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            // The stored settings enter the fields only through this event, so the edit fields
            // stay blank until the mask raises it.
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
            }
            // The Ready event is where the frame checks whether any site exists. At that point the
            // combo list has been filled.
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {
                daoMask1DaoEventReady(evt);
            }
        });

        jLabel1.setText("Sito");

        // The combo's entries come from the list query SITI_WC, and daoMask1DaoEventReady relies
        // on its item count to detect that no site is configured.
        cmbSito.setListDataValueQueryId("SITI_WC");
        cmbSito.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                // Item events arrive for both deselection and selection; the handler itself
                // filters to SELECTED.
                cmbSitoItemStateChanged(evt);
            }
        });

        // getResource returns null when the path is not on the classpath, and ImageIcon then fails
        // while the frame is being built. The icon paths must therefore stay in step with the
        // packaged resources.
        cmdApri.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/folder.png"))); // NOI18N
        cmdApri.setText("Apri");
        cmdApri.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdApriActionPerformed(evt);
            }
        });

        cmdSincroPrezziSplit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/building_go.png"))); // NOI18N
        cmdSincroPrezziSplit.setFocusPainted(false);
        cmdSincroPrezziSplit.setFocusable(false);
        cmdSincroPrezziSplit.setText("Sincronizza Altri Listini");
        // Only the plain action listener is attached to the split button. Any click on it runs
        // save and then sincronizza.
        cmdSincroPrezziSplit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSincroPrezziSplitActionPerformed(evt);
            }
        });

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Grossisti"));

        jLabel29.setText("Listino");

        // Codes are looked up with the search LISTINI_VEN_ID, and their description is resolved by
        // LISTINI_VEN_DEC into lblDescListinoGros. The fittizio field and both Rivenditori list
        // fields repeat the same three settings.
        txtListinoGros.setDataType("TEXT");
        txtListinoGros.setIdSearch("LISTINI_VEN_ID");
        txtListinoGros.setLinkComponent(new javax.swing.JComponent[]{lblDescListinoGros});
        txtListinoGros.setLinkQueryId("LISTINI_VEN_DEC");
        txtListinoGros.setObligatoryMessage("Impostare un listino");

        jLabel30.setText("Listino (fittizio)");

        txtListinoGrosFitt.setDataType("TEXT");
        txtListinoGrosFitt.setIdSearch("LISTINI_VEN_ID");
        txtListinoGrosFitt.setLinkComponent(new javax.swing.JComponent[]{lblDescListinoGrosFitt});
        txtListinoGrosFitt.setLinkQueryId("LISTINI_VEN_DEC");
        txtListinoGrosFitt.setObligatoryMessage("Impostare un listino");

        jLabel39.setText("Listino personalizz.");

        txtListinoPersGross.setDataType("TEXT");
        // All four personalised fields declare the same db field name, WC_CODLISTPERS. load and
        // save still address them by their distinct JSON keys, gros_pers, gros_pers_fitt, riv_pers
        // and riv_pers_fitt.
        txtListinoPersGross.setDbFieldName("WC_CODLISTPERS");
        // The personalised fields use the VENPER search and description queries instead of the VEN
        // ones, and unlike the plain list fields they set no obligatory message.
        txtListinoPersGross.setIdSearch("LISTINI_VENPER_ID");
        txtListinoPersGross.setLinkComponent(new javax.swing.JComponent[]{lblDescListinoPersGros});
        txtListinoPersGross.setLinkQueryId("LISTINI_VENPER_DEC");
        txtListinoPersGross.setToolTipText("<html>\nUtilizzato In caso di prodotti da gestionale per determinare prezzo del prodotto da mettere sul sito.\n</html>");

        jLabel40.setText("Listino personalizz. (fittizio)");

        txtListinoPersGrossFitt.setDataType("TEXT");
        txtListinoPersGrossFitt.setDbFieldName("WC_CODLISTPERS");
        txtListinoPersGrossFitt.setIdSearch("LISTINI_VENPER_ID");
        txtListinoPersGrossFitt.setLinkComponent(new javax.swing.JComponent[]{lblDescListinoPersGrosFitt});
        txtListinoPersGrossFitt.setLinkQueryId("LISTINI_VENPER_DEC");
        txtListinoPersGrossFitt.setToolTipText("<html>\nUtilizzato In caso di prodotti da gestionale per determinare prezzo del prodotto da mettere sul sito.\n</html>");

        // txtIdGros receives no data type, search or link settings. It therefore has no
        // description label, and load sets it without calling executeLink.
        jLabel33.setText("ID gruppo Wordpress");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The panel is laid out in a label column, then the 154-pixel code fields and the
        // 114-pixel ID field, then description labels that absorb extra width through
        // Short.MAX_VALUE. lblDescListinoGros and lblDescListinoGrosFitt sit in a separate
        // sequential group, pushed right by a fixed 236-pixel gap instead of by the fields. That
        // gap must be kept in step if label texts or field widths change.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel30)
                            .addComponent(jLabel29)
                            .addComponent(jLabel39))
                        .addGap(236, 236, 236)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lblDescListinoGros, javax.swing.GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
                            .addComponent(lblDescListinoGrosFitt, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel40)
                            .addComponent(jLabel33))
                        .addGap(25, 25, 25)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(txtIdGros, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(txtListinoPersGrossFitt, javax.swing.GroupLayout.PREFERRED_SIZE, 154, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtListinoGrosFitt, javax.swing.GroupLayout.PREFERRED_SIZE, 154, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtListinoPersGross, javax.swing.GroupLayout.PREFERRED_SIZE, 154, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtListinoGros, javax.swing.GroupLayout.PREFERRED_SIZE, 154, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(lblDescListinoPersGros, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblDescListinoPersGrosFitt, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))))
                .addContainerGap())
        );
        // Rows run from top to bottom as ID, Listino, Listino fittizio, an 18-pixel break, then
        // the two personalised rows. Each row is baseline-aligned, so label, field and description
        // share one text line.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel33)
                    .addComponent(txtIdGros, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel29)
                    .addComponent(txtListinoGros, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescListinoGros, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel30)
                    .addComponent(txtListinoGrosFitt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescListinoGrosFitt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel39)
                    .addComponent(txtListinoPersGross, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescListinoPersGros, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel40)
                    .addComponent(txtListinoPersGrossFitt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescListinoPersGrosFitt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The Rivenditori panel repeats the Grossisti panel field for field. txtIdRiv and the Riv
        // edit fields take the positions of their Gros counterparts, with the same widths and
        // gaps.
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Rivenditori"));

        jLabel31.setText("Listino");

        txtListinoRiv.setDataType("TEXT");
        txtListinoRiv.setIdSearch("LISTINI_VEN_ID");
        txtListinoRiv.setLinkComponent(new javax.swing.JComponent[]{lblDescListinoRiv});
        txtListinoRiv.setLinkQueryId("LISTINI_VEN_DEC");
        txtListinoRiv.setObligatoryMessage("Impostare un listino");

        jLabel32.setText("Listino (fittizio)");

        txtListinoRivFitt.setDataType("TEXT");
        txtListinoRivFitt.setIdSearch("LISTINI_VEN_ID");
        txtListinoRivFitt.setLinkComponent(new javax.swing.JComponent[]{lblDescListinoRivFitt});
        txtListinoRivFitt.setLinkQueryId("LISTINI_VEN_DEC");
        txtListinoRivFitt.setObligatoryMessage("Impostare un listino");

        jLabel41.setText("Listino personalizz.");

        txtListinoPersRiv.setDataType("TEXT");
        txtListinoPersRiv.setDbFieldName("WC_CODLISTPERS");
        txtListinoPersRiv.setIdSearch("LISTINI_VENPER_ID");
        txtListinoPersRiv.setLinkComponent(new javax.swing.JComponent[]{lblDescListinoPersRiv});
        txtListinoPersRiv.setLinkQueryId("LISTINI_VENPER_DEC");
        txtListinoPersRiv.setToolTipText("<html>\nUtilizzato In caso di prodotti da gestionale per determinare prezzo del prodotto da mettere sul sito.\n</html>");

        jLabel42.setText("Listino personalizz. (fittizio)");

        txtListinoPersRivFitt.setDataType("TEXT");
        txtListinoPersRivFitt.setDbFieldName("WC_CODLISTPERS");
        txtListinoPersRivFitt.setIdSearch("LISTINI_VENPER_ID");
        txtListinoPersRivFitt.setLinkComponent(new javax.swing.JComponent[]{lblDescListinoPersRivFitt});
        txtListinoPersRivFitt.setLinkQueryId("LISTINI_VENPER_DEC");
        txtListinoPersRivFitt.setToolTipText("<html>\nUtilizzato In caso di prodotti da gestionale per determinare prezzo del prodotto da mettere sul sito.\n</html>");

        jLabel34.setText("ID gruppo Wordpress");

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel32)
                            .addComponent(jLabel31)
                            .addComponent(jLabel41))
                        .addGap(236, 236, 236)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lblDescListinoRiv, javax.swing.GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE)
                            .addComponent(lblDescListinoRivFitt, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel42)
                            .addComponent(jLabel34))
                        .addGap(25, 25, 25)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(txtIdRiv, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(txtListinoPersRivFitt, javax.swing.GroupLayout.PREFERRED_SIZE, 154, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtListinoRivFitt, javax.swing.GroupLayout.PREFERRED_SIZE, 154, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtListinoPersRiv, javax.swing.GroupLayout.PREFERRED_SIZE, 154, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtListinoRiv, javax.swing.GroupLayout.PREFERRED_SIZE, 154, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(lblDescListinoPersRiv, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblDescListinoPersRivFitt, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel34)
                    .addComponent(txtIdRiv, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel31)
                    .addComponent(txtListinoRiv, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescListinoRiv, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel32)
                    .addComponent(txtListinoRivFitt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescListinoRivFitt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel41)
                    .addComponent(txtListinoPersRiv, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescListinoPersRiv, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel42)
                    .addComponent(txtListinoPersRivFitt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescListinoPersRivFitt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The note beside the sync button is text only. Nothing in this frame reads that site flag
        // before synchronizing.
        jLabel2.setText("(Solo per siti con flag \"varianti generiche\" attivo)");

        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // The site row is trailing-aligned, with the combo stretching between the Sito label and
        // Apri. Below it come the 220-pixel sync button with its note, then both panels stretched
        // to the full width.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 46, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmbSito, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(cmdApri, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(cmdSincroPrezziSplit, javax.swing.GroupLayout.PREFERRED_SIZE, 220, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 321, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // From top to bottom the mask shows the site row, an 18-pixel gap, the 38-pixel-high sync
        // row, and then the Grossisti and Rivenditori panels at their preferred heights.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbSito, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(cmdApri, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cmdSincroPrezziSplit, javax.swing.GroupLayout.PREFERRED_SIZE, 38, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The mask fills the content pane, so the frame's size is whatever the mask layout asks
        // for when pack measures it.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        setJMenuBar(jMenuBar1);

        // pack sizes the frame to the preferred sizes computed above. Without it, the internal
        // frame would have no size when shown.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        // Closing discards any field edits not yet written, because save runs only from the sync
        // button.
        dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventReady(it.dao.beans.event.DaoMaskEventReady evt) {//GEN-FIRST:event_daoMask1DaoEventReady
        // An empty combo means the SITI_WC query returned no site. The frame then informs the user
        // and closes itself instead of offering a form with nothing to select.
        if (cmbSito.getItemCount() == 0) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun sito configurato.", JOptionPane.INFORMATION_MESSAGE, false, false);
            // Disposal is deferred with invokeLater, so it runs after the ready event handling has
            // returned rather than in the middle of it.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    dispose();
                }
            });
        }
    }//GEN-LAST:event_daoMask1DaoEventReady

    private void cmdApriActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdApriActionPerformed
        // The site code is taken straight from the combo value, so the button ignores p_idSito and
        // always uses what is currently shown.
        Integer sito = DaoNumeric.toInteger(cmbSito.getValue());
        // A value of zero opens nothing; any other code opens the site archive.
        if (sito != 0) {
            // WcAnSiti receives its starting record through a parameter table whose WC_CODICE
            // entry carries the site code.
            Hashtable<String, Object> st = new Hashtable();
            st.put("WC_CODICE", sito);         
            WcAnSiti anSito = new WcAnSiti(st);
            // The archive is added to the main frame's desktop pane before it is made visible,
            // which an internal frame needs in order to appear. Each click adds a new archive
            // frame.
            DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(anSito);
            anSito.setVisible(true);
        }
    }//GEN-LAST:event_cmdApriActionPerformed

    private void cmdSincroPrezziSplitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSincroPrezziSplitActionPerformed
        // The fields are written to the registry before the confirmation dialog, so the stored
        // record matches the screen even if the user then declines. save reports its own errors
        // and returns nothing, so sincronizza runs either way.
        save();
        sincronizza();
    }//GEN-LAST:event_cmdSincroPrezziSplitActionPerformed

    private void cmbSitoItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbSitoItemStateChanged
        // A selection change fires DESELECTED for the old item and SELECTED for the new one.
        // Reacting only to SELECTED builds one WcEnSito per change.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            p_idSito = DaoNumeric.toInteger(cmbSito.getValue());
            p_sito = new WcEnSito(p_idSito);          
        }
    }//GEN-LAST:event_cmbSitoItemStateChanged

    private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
        load();
    }//GEN-LAST:event_daoMask1DaoEventLoad


    /* ------------------------------------------------------------
     *                      Metodi privati
     * ------------------------------------------------------------ */
    private void sincronizza() {
        // Only an explicit YES starts the worker. NO or closing the dialog leaves the site flag
        // and the database untouched.
        if (DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), 
                "Procedo con sincronizzazione?", "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
            // doInBackground runs off the event thread, and done runs on it afterwards. The result
            // travels between them through the worker's own fields, not through the return value.
            SwingWorker w = new SwingWorker() {
                // Set to true only after a successful commit. It is the sole condition for the
                // final success message.
                private boolean p_result = false;
                // Non-null as soon as the processor has been constructed, even if sincronizza
                // later threw. done therefore shows any logs gathered before a failure.
                private VenusPrPubblicaListini p_syncro;
                @Override
                protected Object doInBackground() throws Exception {
                    daoMask1.setWaitProcessVisibile(true);
                    WcEnSito enSito = new WcEnSito(p_idSito);
                    // Flag on the site record prevents concurrent synchronizations
                    if (enSito.GetField("WC_BLOCCO_SYNCRO", "N").equals("S")) {
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Sincronizzazione non eseguita. Bloccata o altro processo in corso", JOptionPane.INFORMATION_MESSAGE, false, true);
                        // This path returns without resetting the flag, because this run did not
                        // set it. p_result stays false and p_syncro stays null, so done only hides
                        // the wait indicator.
                        return null;
                    }
                    // The flag is saved through the site entity itself, before the transaction
                    // begins. Other runs checking the same site read S while this sync is in
                    // progress.
                    enSito.SetField("WC_BLOCCO_SYNCRO", "S");
                    enSito.Save();
                    DaoSafeTransaction tr = new DaoSafeTransaction();
                    // If the transaction cannot begin, no sync runs and no message is shown.
                    // Execution falls through to the flag reset, and done only hides the wait
                    // indicator.
                    if (tr.beginTransaction()) {
                        Connection conn = tr.getConnection();
                        try {                            
                            // The processor receives the transaction's connection, so its work is
                            // committed or rolled back together with this transaction.
                            p_syncro = new VenusPrPubblicaListini(conn, daoMask1.getSetupFilter(), p_idSito, false);
                            p_syncro.sincronizza();
                            // A failed commit is followed by an explicit rollback. p_result stays
                            // false, so no success message appears.
                            if (!tr.commit()) {
                                tr.rollback();
                            } else
                                p_result = true;
                        } catch (Exception ex) {
                            // Any exception from construction or sincronizza rolls the transaction
                            // back and reports the message. The worker keeps going, so the flag
                            // reset below still runs.
                            tr.rollback();
                            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
                        } finally {
                             // Runs in finally, so it follows success, failed commit and exception
                             // alike, before the flag is released.
                             UtSingletonObjectProvider.removeEnFissi();
                        }
                    }
                    // The flag returns to N after each of the three outcomes of the transaction
                    // block: commit, failed commit, or caught exception. The site is then free for
                    // the next sync.
                    enSito.SetField("WC_BLOCCO_SYNCRO", "N");
                    enSito.Save();
                    return null;
                }

                @Override
                protected void done() {
                    // done runs on the event thread once doInBackground has finished. Its first
                    // step is to hide the wait indicator that doInBackground switched on.
                    super.done();
                    daoMask1.setWaitProcessVisibile(false);
                    if (p_result)
                        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true); 
                    if (p_syncro != null) {
                        // Both logs are trimmed, so a log made only of whitespace counts as empty
                        // and opens no window.
                        String errorLog = p_syncro.getErrorLog().trim();
                        String infoLog = p_syncro.getInfoLog().trim();
                        if (!errorLog.equals("")) {
                            // Errors appear in a plain-text log window and information in a
                            // separate HTML-mode window. Either window, both, or neither may open.
                            DaoLogForm logForm = new DaoLogForm(true);
                            logForm.setTitle("Log errori");
                            logForm.addText(errorLog);
                            logForm.setVisible(true);
                        }
                        if (!infoLog.equals("")) {
                           DaoLogForm logForm = new DaoLogForm(true);
                           logForm.setHtmlMode(true);
                           logForm.setTitle("Log informazioni");
                           logForm.addText(infoLog);
                           logForm.setVisible(true);
                        }
                    }
                }
            };
            w.execute();
        }
    }
    
    private void load() {
        // The record code is fixed and independent of the selected site, so every site reads the
        // same settings.
        BaEnRegistroAz enReg = new BaEnRegistroAz("VENUS_LISTINI_SITO");
        // When the record does not exist, the fields and p_impostazioni keep their current
        // contents.
        if (enReg.Exists()) {
            // A record with no value yields an empty string, which then goes to the JSON parser.
            String json = (String) enReg.GetField("RZ_VALORE", "");
            ObjectMapper mapper = new ObjectMapper();
            try {
                // The parsed map replaces p_impostazioni. A readValue failure throws before any
                // field is set, so the fields keep their previous contents.
                p_impostazioni = mapper.readValue(json, HashMap.class);
                // A key missing from the JSON gives null from the map, which passes through
                // DaoString.getNotNullString before trim. txtIdGros has no link, so no executeLink
                // follows it.
                txtIdGros.setValue(DaoString.getNotNullString(p_impostazioni.get("gros_id")).trim());
                txtListinoGros.setValue(DaoString.getNotNullString(p_impostazioni.get("gros")).trim());
                // Each list field is given its code first and then runs its configured link.
                // Calling executeLink before setValue would describe the old code.
                txtListinoGros.executeLink();
                txtListinoGrosFitt.setValue(DaoString.getNotNullString(p_impostazioni.get("gros_fitt")).trim());
                txtListinoGrosFitt.executeLink();
                txtListinoPersGross.setValue(DaoString.getNotNullString(p_impostazioni.get("gros_pers")).trim());
                txtListinoPersGross.executeLink();
                txtListinoPersGrossFitt.setValue(DaoString.getNotNullString(p_impostazioni.get("gros_pers_fitt")).trim());
                txtListinoPersGrossFitt.executeLink();
                // The Rivenditori block mirrors the Grossisti one, with the riv prefix in place of
                // gros on every key.
                txtIdRiv.setValue(DaoString.getNotNullString(p_impostazioni.get("riv_id")).trim());
                txtListinoRiv.setValue(DaoString.getNotNullString(p_impostazioni.get("riv")).trim());
                txtListinoRiv.executeLink();
                txtListinoRivFitt.setValue(DaoString.getNotNullString(p_impostazioni.get("riv_fitt")).trim());
                txtListinoRivFitt.executeLink();
                txtListinoPersRiv.setValue(DaoString.getNotNullString(p_impostazioni.get("riv_pers")).trim());
                txtListinoPersRiv.executeLink();
                txtListinoPersRivFitt.setValue(DaoString.getNotNullString(p_impostazioni.get("riv_pers_fitt")).trim());
                txtListinoPersRivFitt.executeLink();
            } catch (IOException ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }
        }
    }
      
    private void save() {      
        try {
            // Each value is read and trimmed, so a code typed with surrounding spaces is stored
            // without them and matches what load writes back.
            p_impostazioni.put("gros_id",txtIdGros.getString().trim());               
            p_impostazioni.put("gros",txtListinoGros.getString().trim());  
            p_impostazioni.put("gros_fitt",txtListinoGrosFitt.getString().trim());
            p_impostazioni.put("gros_pers",txtListinoPersGross.getString().trim());  
            p_impostazioni.put("gros_pers_fitt",txtListinoPersGrossFitt.getString().trim());
            p_impostazioni.put("riv_id",txtIdRiv.getString().trim());                
            p_impostazioni.put("riv",txtListinoRiv.getString().trim());
            p_impostazioni.put("riv_fitt",txtListinoRivFitt.getString().trim());                
            p_impostazioni.put("riv_pers",txtListinoPersRiv.getString().trim());
            p_impostazioni.put("riv_pers_fitt",txtListinoPersRivFitt.getString().trim());        
            // The whole map is serialized, including any keys that came from the stored JSON
            // without being edited here.
            ObjectMapper mapper = new ObjectMapper();            
            String json = mapper.writeValueAsString(p_impostazioni);
            // RZ_CODICE is set to the same code the entity was built with, so the saved record
            // carries the key that load reads back.
            BaEnRegistroAz enReg = new BaEnRegistroAz("VENUS_LISTINI_SITO");
            enReg.SetField("RZ_CODICE", "VENUS_LISTINI_SITO");        
            enReg.SetField("RZ_VALORE", json);
            // A false return from Save becomes an exception, so it reaches the same error message
            // as a serialization failure.
            if (!enReg.Save()) throw new Exception("Errore sul salvataggio impostazioni.");
        } catch (JsonProcessingException ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        } catch (Exception ex) {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
        } 
    }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private it.dao.beans.DaoCombobox cmbSito;
    /**
     * Opens the site archive for the code currently selected in cmbSito.
     */
    private it.dao.beans.DaoButton cmdApri;
    /**
     * Runs save and then sincronizza.
     */
    private org.gpl.JSplitButton.JSplitButton cmdSincroPrezziSplit;
    /**
     * Hosts every component, raises the Cancel, Load and Ready events, and provides the wait
     * indicator and setup filter used by the worker.
     */
    private it.dao.beans.DaoMask daoMask1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel39;
    private javax.swing.JLabel jLabel40;
    private javax.swing.JLabel jLabel41;
    private javax.swing.JLabel jLabel42;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private DaoLabel lblDescListinoGros;
    private DaoLabel lblDescListinoGrosFitt;
    private DaoLabel lblDescListinoPersGros;
    private DaoLabel lblDescListinoPersGrosFitt;
    private DaoLabel lblDescListinoPersRiv;
    private DaoLabel lblDescListinoPersRivFitt;
    private DaoLabel lblDescListinoRiv;
    private DaoLabel lblDescListinoRivFitt;
    /**
     * Stored under the key gros_id and has no linked description.
     */
    private DaoEdit txtIdGros;
    /**
     * Stored under the key riv_id and has no linked description.
     */
    private DaoEdit txtIdRiv;
    /**
     * Stored under the key gros, with its description shown in lblDescListinoGros.
     */
    private DaoEdit txtListinoGros;
    /**
     * Stored under the key gros_fitt, with its description shown in lblDescListinoGrosFitt.
     */
    private DaoEdit txtListinoGrosFitt;
    /**
     * Stored under the key gros_pers, with its description shown in lblDescListinoPersGros.
     */
    private DaoEdit txtListinoPersGross;
    /**
     * Stored under the key gros_pers_fitt, with its description shown in
     * lblDescListinoPersGrosFitt.
     */
    private DaoEdit txtListinoPersGrossFitt;
    /**
     * Stored under the key riv_pers, with its description shown in lblDescListinoPersRiv.
     */
    private DaoEdit txtListinoPersRiv;
    /**
     * Stored under the key riv_pers_fitt, with its description shown in lblDescListinoPersRivFitt.
     */
    private DaoEdit txtListinoPersRivFitt;
    /**
     * Stored under the key riv, with its description shown in lblDescListinoRiv.
     */
    private DaoEdit txtListinoRiv;
    /**
     * Stored under the key riv_fitt, with its description shown in lblDescListinoRivFitt.
     */
    private DaoEdit txtListinoRivFitt;
    // End of variables declaration//GEN-END:variables
}

/*
 * A modal settings dialog for a dashboard gadget that lists customer commitment documents (type
 * IMP_CLI), editing a string map that the caller supplies. The constructor builds the form and
 * keeps a reference to that map. The mask's load event copies stored values into the widgets and
 * fills in defaults where a value converts to 0. Its after-ok event writes every widget back under
 * fixed keys and disposes, while cancel disposes without writing. Selected states travel as one
 * "|"-joined string and tag ids as one ","-joined string, so load and save must agree on these
 * separators.
 */
package it.dao.atlantis.base.dash.gadget.dialog;

import it.dao.atlantis.base.data.entity.BaEnTag;
import it.dao.atlantis.base.proc.doc.BaPrStatiDoc;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoJList;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
import it.dao.beans.DaoTabbedPane;
import it.dao.beans.DaoTagSelector;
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
import it.dao.frame.DaoModalInternalFrame;
import it.dao.frame.DaoSearch;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.MinimalBalloonStyle;
import net.java.balloontip.utils.FadingUtils;
import net.java.balloontip.utils.TimingUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Configurazione gadget dashboard impegni clienti.<br>
 * E' un internalframe modal.
 *
 */
public class BaDshMkImpCli extends DaoModalInternalFrame {
	/**
	 * Caller's map, held by reference and not copied. The load handler reads the keys ndoc,
	 * causale, pagamento, titolo, stato_eva, n_gg, colore, stati, refresh, gen_odp and tag_doc,
	 * and the after-ok handler overwrites them. The caller therefore sees new values through its
	 * own reference as well as through getSettings.
	 */
	private HashMap<String, String> p_settings;
	// Intervallo minimo di aggiornamento gadget
	private int p_minRefresh = 1;
	
    /**
     * Creates new form BaDshMkImpCli
     */
    public BaDshMkImpCli(HashMap<String, String> settings) {
        // The form is built first because the hideTab call below refers to pnlDBase, which
        // initComponents creates.
        initComponents();
        setModal(true);
        // Stores the same map object that was passed in. No defaults are written here; they are
        // applied only to the widgets, in the load handler.
        this.p_settings = settings;
        // Scheda distinta base visibile solo se il modulo e' installato
        if (!DaoSingletonObjectProvider.getJMainFrame().getInstalledModule().contains("DBASE")) {
        	// When the installed module list lacks "DBASE", the "Distinta base" tab holding the
        	// ODP-generated filter is hidden. Its combobox still exists, and the after-ok handler
        	// still saves its value under gen_odp.
        	this.daoTabbedPane1.hideTab(this.pnlDBase);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Creates every widget, wires the mask and field listeners and lays out the form. All the
        // widget fields are assigned here, so this must run before any handler reaches them.
        daoMask1 = new DaoMask();
        jLabel1 = new javax.swing.JLabel();
        txtNumDoc = new DaoEdit();
        jLabel4 = new javax.swing.JLabel();
        txtCausale = new DaoEdit();
        lblDescCausale = new DaoLabel();
        jLabel2 = new javax.swing.JLabel();
        cmbStatoEva = new DaoCombobox();
        jLabel3 = new javax.swing.JLabel();
        txtTitolo = new DaoEdit();
        jLabel5 = new javax.swing.JLabel();
        txtNGg = new DaoEdit();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        lblColore = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        txtMinuti = new DaoEdit();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        lstStati = new DaoJList();
        jLabel9 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        daoTagSelector1 = new it.dao.beans.DaoTagSelector();
        pnlDBase = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        cmbGenODP = new DaoCombobox();
        jLabel17 = new javax.swing.JLabel();
        txtPagamento = new DaoEdit();
        lblDescPagamento = new DaoLabel();
        
        // The frame's own close button does nothing; the frame goes away only through dispose in
        // the cancel and after-ok handlers.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        daoMask1.setContainerTitle("Impostazioni");
        // Four mask events are forwarded: before-search adds the IMP_CLI filter, cancel closes,
        // load fills the form from the settings map, and after-ok saves it. The remaining three
        // handlers are empty.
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

        jLabel1.setText("N. documenti da elencare");

        // Number of documents the gadget lists, saved under ndoc. On load, a stored value that
        // converts to 0 is shown as 10.
        txtNumDoc.setDataType("NUMERIC");
        txtNumDoc.setDbFieldName("NFATTURE");
        txtNumDoc.setKeyMaskType("NUMERIC_INT");
        txtNumDoc.setObligatory(true);
        txtNumDoc.setObligatoryMessage("Impostare numero fatture");

        jLabel4.setText("Causale");

        // Causal code, saved trimmed under causale. Its description is resolved through link query
        // CAUSALI_DOC_DEC into lblDescCausale, and the before-executelink listener passes that
        // query the IMP_CLI document type.
        txtCausale.setDataType("TEXT");
        txtCausale.setDbFieldName("CODCAU");
        txtCausale.setIdSearch("CAUSALI_DOC");
        txtCausale.setLinkComponent(new javax.swing.JComponent[] {lblDescCausale});
        txtCausale.setLinkQueryId("CAUSALI_DOC_DEC");
        txtCausale.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCausaleDaoEventBeforeExecutelink(evt);
            }
        });

        jLabel2.setText("Stato evasione");

        // The visible entries map by position to stored codes: "Tutti" to "", "Non evaso" to "N",
        // "Evaso" to "S". The code is what goes into stato_eva.
        cmbStatoEva.setDbFieldName("STATO_EVA");
        cmbStatoEva.setListData(new String[] {"Tutti", "Non evaso", "Evaso"});
        cmbStatoEva.setListValue(new String[] {"", "N", "S"});

        jLabel3.setText("Titolo");

        // setAllCaps(false) keeps the title as typed; it is saved trimmed under titolo.
        txtTitolo.setAllCaps(false);

        jLabel5.setText("Evidenza da n. gg. prima");

        // Size of the days-ahead highlight window, saved under n_gg through getInteger. Per the
        // label beside it, 0 leaves the filter off, and the load handler gives it no other
        // default.
        txtNGg.setDataType("NUMERIC_INTEGER");
        txtNGg.setDbFieldName("N_GG");
        txtNGg.setKeyMaskType("NUMERIC_INT");
        txtNGg.setToolTipText("<html>\nMostra se la data evasione \u00e8 fra il numero di giorni specificato<br>\n(Viene considerata la data richiesta evasione e la data odierna)\n</html>");

        jLabel6.setText("(0=filtro non attivo)");

        jLabel7.setText("Colore");

        // White is the starting swatch colour; the load handler replaces it with the stored
        // colour.
        lblColore.setBackground(new java.awt.Color(255, 255, 255));
        lblColore.setText("                   ");
        lblColore.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // A JLabel is non-opaque by default, so without this its background, which is where the
        // chosen highlight is kept, would not be painted. The run of spaces only gives the swatch
        // its width.
        lblColore.setOpaque(true);
        // A click opens the colour chooser. The label's background is the only place the chosen
        // colour is held until after-ok reads it.
        lblColore.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblColoreMouseClicked(evt);
            }
        });

        jLabel10.setText("Aggiorna ogni n. minuti");

        // Refresh interval in minutes, saved under refresh. The load handler shows 15 when the
        // stored value converts to 0, and gives the field a lower bound of p_minRefresh, which is
        // 1.
        txtMinuti.setDataType("NUMERIC_INTEGER");
        txtMinuti.setKeyMaskType("NUMERIC_INT");
        txtMinuti.setToolTipText("<html>\nImposta ogni quanti minuti i dati vengono aggiornati.<br>\nIl cambio di impostazione necessita il riavvio del programma.\n</html>");

        // The state list is empty at this point. The load handler fills it for document type
        // IMP_CLI and then reselects the stored states.
        jScrollPane2.setViewportView(lstStati);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel9.setText("(CTRL + click per selezione/deselezione righe - SHIFT + click per selezionare per intervallo)");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2)
                    .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, 588, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel9)
                .addContainerGap())
        );

        // Tabs are added in the order Stati, Etichette, Distinta base; only the last one can be
        // hidden by the constructor.
        daoTabbedPane1.addTab("Stati", jPanel2);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTagSelector1, GroupLayout.DEFAULT_SIZE, 588, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTagSelector1, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE)
                .addContainerGap())
        );

        daoTabbedPane1.addTab("Etichette", jPanel3);

        jLabel8.setText("ODP generato");

        // ODP-generated filter: "Tutti" maps to "", "Si" to "S", "No" to "N". The S/N entries sit
        // in the opposite order to cmbStatoEva's, so positions differ even though the codes match.
        // The code is saved under gen_odp.
        cmbGenODP.setDbFieldName("GEN_ODP");
        cmbGenODP.setListData(new String[] {"Tutti", "Si", "No"});
        cmbGenODP.setListValue(new String[] {"", "S", "N"});

        GroupLayout pnlDBaseLayout = new GroupLayout(pnlDBase);
        pnlDBase.setLayout(pnlDBaseLayout);
        pnlDBaseLayout.setHorizontalGroup(
            pnlDBaseLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlDBaseLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel8)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 121, Short.MAX_VALUE)
                .addComponent(cmbGenODP, GroupLayout.PREFERRED_SIZE, 388, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlDBaseLayout.setVerticalGroup(
            pnlDBaseLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlDBaseLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlDBaseLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(cmbGenODP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(100, Short.MAX_VALUE))
        );

        daoTabbedPane1.addTab("Distinta base", pnlDBase);

        jLabel17.setText("Pagamento");

        // Payment code, saved trimmed under pagamento and decoded through PAGAMENTI_DEC into
        // lblDescPagamento. Unlike txtCausale, it has no listener adding a TIPDOC parameter and no
        // data type set here.
        txtPagamento.setDbFieldName("CODPAG");
        txtPagamento.setIdSearch("PAGAMENTI");
        txtPagamento.setLinkComponent(new javax.swing.JComponent[] {lblDescPagamento});
        txtPagamento.setLinkQueryId("PAGAMENTI_DEC");

        // The mask's content pane stacks rows for title, document count, causal, payment, evasion
        // state and days, then the 160-pixel-high tab pane, then colour and refresh on a shared
        // row.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(daoTabbedPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addGap(18, 18, 18)
                        .addComponent(lblColore)
                        .addGap(229, 229, 229)
                        .addComponent(jLabel10)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtMinuti, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel4)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel5)
                            .addComponent(jLabel17))
                        .addGap(18, 18, 18)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(cmbStatoEva, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(152, 152, 152))
                            .addComponent(txtTitolo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtNGg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel6)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(txtPagamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtNumDoc, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(txtCausale, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(lblDescCausale, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblDescPagamento, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))))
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
                    .addComponent(jLabel1)
                    .addComponent(txtNumDoc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtCausale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescCausale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(txtPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblDescPagamento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(cmbStatoEva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(txtNGg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(daoTabbedPane1, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel10)
                        .addComponent(txtMinuti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lblColore)
                        .addComponent(jLabel7)))
                .addContainerGap(108, Short.MAX_VALUE))
        );

        // The mask fills the centre of the frame, and pack sizes the frame to the layout's
        // preferred sizes.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closes without touching p_settings, so the values from the last save, or the caller's
     * originals, stay as they were.
     */
    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
		this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Writes each widget into p_settings, replacing earlier values, and then disposes. The keys
     * are fixed strings that the load handler reads back, so renaming one on only one side loses
     * that setting. Examples: a white swatch gives getRGB() = -1 (alpha included) and is stored as
     * "-1"; states A and B selected become "A|B"; tag ids 3 and 7 become "3,7". Per the field's
     * tooltip, a changed refresh value takes effect only after a restart.
     */
    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
    	// Memorizza impostazioni
    	p_settings.put("ndoc", String.valueOf(DaoNumeric.toInteger(this.txtNumDoc.getValue())));
    	p_settings.put("causale", DaoString.getNotNullString(this.txtCausale.getValue()).trim());
    	p_settings.put("pagamento", DaoString.getNotNullString(this.txtPagamento.getValue()).trim());
    	p_settings.put("titolo", DaoString.getNotNullString(this.txtTitolo.getValue()).trim());
    	// The combobox value is cast to String. It is the code from the list value array, so
    	// choosing "Tutti" saves "".
    	p_settings.put("stato_eva", (String) this.cmbStatoEva.getValue());
    	p_settings.put("n_gg", String.valueOf(this.txtNGg.getInteger()));
    	p_settings.put("colore", String.valueOf(this.lblColore.getBackground().getRGB()));
    	// Selected states are joined with "|", and the load handler splits on that same character.
    	// A state value that itself contained "|" would come back as two values.
    	p_settings.put("stati", StringUtils.join(this.lstStati.getSelectedValues(), "|"));
    	p_settings.put("refresh", String.valueOf(DaoNumeric.toInteger(this.txtMinuti.getValue())));
    	p_settings.put("gen_odp", (String) this.cmbGenODP.getValue());
    	// Tag ids are joined with ",". An empty selection gives "", and the load handler then
    	// skips tag selection entirely.
    	p_settings.put("tag_doc", StringUtils.join(this.daoTagSelector1.getSelectedTagIds(), ","));
		// Disposal comes after all the writes, so the frame never closes with a partly updated
		// map.
		this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    /**
     * Before the causal description is decoded, adds TIPDOC = IMP_CLI as a VARCHAR parameter to
     * the link query, so the CAUSALI_DOC_DEC lookup receives this document type.
     */
    private void txtCausaleDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCausaleDaoEventBeforeExecutelink
        evt.getDaoQuery().addParameter("TIPDOC", "IMP_CLI", Types.VARCHAR);
    }//GEN-LAST:event_txtCausaleDaoEventBeforeExecutelink

    /**
     * Fills the form from p_settings in this order: tags, plain fields, colour, states, refresh,
     * then a timed hint on the swatch. Available tags are loaded before stored ids are applied,
     * and the state list is filled before its selection is restored. Values that convert to 0 get
     * defaults: ndoc becomes 10, colore becomes white and refresh becomes 15, while n_gg stays 0.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
    	// Carica tag
    	this.daoTagSelector1.setAvailableTags(BaEnTag.getDocumentiTags(daoMask1.getConnection(), this.daoMask1.getSetupFilter()));
    	// The stored tag string is trimmed and applied only when it is non-empty; "3,7" is split
    	// into the ids "3" and "7".
    	if (DaoString.getNotNullString(this.p_settings.get("tag_doc")).trim().length() > 0) {
	    	String tags = DaoString.getNotNullString(this.p_settings.get("tag_doc")).trim();
	    	this.daoTagSelector1.setSelectedTagsByIds(StringUtils.split(tags, ","));    		
    	}
    	// Recupera impostazioni
    	Integer nDoc = DaoNumeric.toInteger(this.p_settings.get("ndoc"));
    	// Example: a stored "0", or anything toInteger turns into 0, shows 10 documents; a stored
    	// "25" shows 25.
    	if (nDoc == 0) {
    		nDoc = new Integer(10);
    	}
    	String cauDoc = DaoString.getNotNullString(this.p_settings.get("causale")).trim();
    	String pagamento = DaoString.getNotNullString(this.p_settings.get("pagamento")).trim();
    	String statoEva = DaoString.getNotNullString(this.p_settings.get("stato_eva")).trim();
    	String titolo = DaoString.getNotNullString(this.p_settings.get("titolo")).trim();
    	String genODP = DaoString.getNotNullString(this.p_settings.get("gen_odp")).trim();
    	Integer nGg = DaoNumeric.toInteger(this.p_settings.get("n_gg"));
    	// n_gg has no default. A 0 is shown as is, which, per the label beside the field, leaves
    	// the highlight filter off.
    	this.txtNGg.setValue(nGg);
    	this.txtNumDoc.setValue(nDoc);
    	this.txtCausale.setValue(cauDoc);
    	this.txtPagamento.setValue(pagamento);
    	this.txtTitolo.setValue(titolo);
    	// The comboboxes are set by stored code: "", "N" or "S" for stato_eva here, and "", "S" or
    	// "N" for gen_odp on the next line.
    	this.cmbStatoEva.setValue(statoEva);
    	this.cmbGenODP.setValue(genODP);
    	// Colore
    	Integer colore = DaoNumeric.toInteger(this.p_settings.get("colore"));
    	// Colour 0 is treated as unset and replaced by white, whose getRGB() is -1 because the
    	// alpha byte is included. new Color(int) then ignores the alpha byte, so a stored -1 gives
    	// back white (255,255,255).
    	if (colore == 0) {
    		colore = new Color(255,255,255).getRGB();
    	}
    	this.lblColore.setBackground(new Color(colore));
    	// Riempie la lista degli stati
    	BaPrStatiDoc prStati = new BaPrStatiDoc(daoMask1.getConnection(), this.daoMask1.getSetupFilter());
    	prStati.fillDaoJList(this.lstStati, "IMP_CLI", true, true);
    	// split("[\\|]") splits on a literal "|": "A|B" gives "A" and "B", while an empty string
    	// gives a single empty element.
    	this.lstStati.setSelectedValues(DaoString.getNotNullString(this.p_settings.get("stati")).split("[\\|]"));
    	// Aggiornamento
    	Integer refresh = DaoNumeric.toInteger(this.p_settings.get("refresh"));
    	// A refresh that converts to 0 becomes 15 minutes; a stored "30" shows 30.
    	this.txtMinuti.setValue(Integer.valueOf(refresh == 0 ? 15 : refresh.intValue()));
    	// The 1-minute minimum from p_minRefresh is applied after the value has been set.
    	this.txtMinuti.setMinValue(new BigDecimal(this.p_minRefresh));
    	// Avviso (balloon tip) informativo per il colore evidenziatore
    	SwingUtilities.invokeLater(new Runnable() {
    		// Runs later on the event thread, after the load handler has returned. It attaches a
    		// pale yellow balloon with rounded corners (arc 8) below and left of the colour
    		// swatch, at offsets 25 and 10, with no close button. It then shows the balloon for
    		// 2000 ms and fades it in over 300 ms.
    		public void run() {
    			BalloonTipStyle minimalStyle = new MinimalBalloonStyle(new Color(255,255,153),8);
    			BalloonTip balloonTip = new BalloonTip(lblColore, new JLabel("<html>Clicca qui per personalizzare il colore</html>"), minimalStyle, BalloonTip.Orientation.LEFT_BELOW, BalloonTip.AttachLocation.ALIGNED, 25, 10, false);
    			TimingUtils.showTimedBalloon(balloonTip, 2000);
    			FadingUtils.fadeInBalloon (balloonTip, null, 300, 24);
    		}
    	});
    }//GEN-LAST:event_daoMask1DaoEventLoad

    /**
     * Before the mask searches, appends a TIPDOC = IMP_CLI VARCHAR parameter to the filter list of
     * the current search. When there is no current search, nothing is added.
     */
    private void daoMask1DaoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {//GEN-FIRST:event_daoMask1DaoEventBeforeSearch
    	DaoSearch src = daoMask1.getCurrentDaoSearch();
		if (src != null) {
			Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
			vtsrc.add(new DaoFilterParam("TIPDOC", "IMP_CLI", Types.VARCHAR));
		}
    }//GEN-LAST:event_daoMask1DaoEventBeforeSearch

	/**
	 * Opens the standard colour chooser over the main frame, starting from the swatch's current
	 * colour.
	 */
	private void lblColoreMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblColoreMouseClicked
		// Sceglie un nuovo colore e lo mette nella label
		Color c = JColorChooser.showDialog(DaoSingletonObjectProvider.getJMainFrame(), "Seleziona un colore", this.lblColore.getBackground());
		// showDialog returns null when the chooser is closed without a choice. The swatch then
		// turns white rather than keeping its previous colour, and white is what after-ok will
		// store.
		if (c != null) {
			this.lblColore.setBackground(c);
		} else {
			this.lblColore.setBackground(Color.WHITE);
		}
	}//GEN-LAST:event_lblColoreMouseClicked

     /**
     * Restituisce la mappa dei parametri
     * @return mappa delle impostazioni
     */
    public HashMap<String, String> getSettings() {
        // Returns the same map passed to the constructor. It holds the values written by the last
        // after-ok, or the caller's unchanged values if the dialog was cancelled.
        return this.p_settings;
    }

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private DaoMask daoMask1;
	private DaoTabbedPane daoTabbedPane1;
	/**
	 * Tag picker for documents; its selected ids are saved comma-joined under tag_doc.
	 */
	private DaoTagSelector daoTagSelector1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel17;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	protected javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JScrollPane jScrollPane2;
	/**
	 * The swatch's background colour is the edited setting; its getRGB() value is saved under
	 * colore.
	 */
	private javax.swing.JLabel lblColore;
	protected DaoLabel lblDescCausale;
	private DaoLabel lblDescPagamento;
	/**
	 * Holds the document states; its selection, joined with "|", is saved under stati.
	 */
	private DaoJList<String> lstStati;
	/**
	 * Panel of the "Distinta base" tab, hidden by the constructor when DBASE is not installed.
	 */
	private javax.swing.JPanel pnlDBase;
	protected DaoCombobox cmbGenODP;
	protected DaoCombobox cmbStatoEva;
	protected DaoEdit txtCausale;
	/**
	 * Refresh minutes, read through DaoNumeric.toInteger on save; its minimum is set only in the
	 * load handler.
	 */
	private DaoEdit txtMinuti;
	private DaoEdit txtNGg;
	private DaoEdit txtNumDoc;
	private DaoEdit txtPagamento;
	private DaoEdit txtTitolo;
	// End of variables declaration//GEN-END:variables
}

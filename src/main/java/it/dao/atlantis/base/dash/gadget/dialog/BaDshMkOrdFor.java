/*
 * Shows a modal settings dialog for a dashboard gadget of ORD_FOR documents and edits a
 * caller-supplied map of string settings in place. The constructor builds the form and keeps a
 * reference to the map, hiding the "Distinta base" tab unless the main frame reports the DBASE
 * module installed. When the mask raises its load event, each field is filled from the map, with
 * defaults for zero values. On OK every key is written back into the same map before the dialog is
 * disposed; on cancel it is disposed with the map untouched. The causale link query and the mask
 * search are both narrowed to TIPDOC ORD_FOR through event handlers.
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

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.MinimalBalloonStyle;
import net.java.balloontip.utils.FadingUtils;
import net.java.balloontip.utils.TimingUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * The settings map handed to the constructor is both the input and the output: the load handler
 * reads it and the after-OK handler overwrites all eleven keys listed below, so the caller reads
 * results through the same instance or through getSettings.
 */
@SuppressWarnings("serial")
public class BaDshMkOrdFor extends DaoModalInternalFrame {
	/*
	 * 
	 * parametri restituiti
	 * 
	 * "ndoc" -> n. documenti da mostrare
	 * "causale" -> causale documento
	 * "pagamento" -> codice pagamento
	 * "titolo" -> titolo gadget
	 * "stato_eva" -> stato evasione
	 * "n_gg" -> periodo di intervallo delle evidenze
	 * "gen_odp" -> stato generato odp
	 * "colore" -> colore gadget 
	 * "stati" -> stati documento
	 * "refresh" -> minuti di refresh
	 * "tag_doc" -> tags di porgetto separati da virgola
	 * 
	 */
	
    // Variables declaration - do not modify                     
    private DaoMask daoMask1;
    private DaoTabbedPane daoTabbedPane1;
    private DaoTagSelector daoTagSelector1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    protected JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane2;
    private JLabel lblColore;
    /**
     * Filled at load time with the ORD_FOR statuses; the selected entries are stored under "stati"
     * joined by a pipe.
     */
    private DaoJList<String> lstStati;
    private JPanel pnlDBase;
    /**
     * Combo whose index-aligned values are "", "S" and "N"; the stored string is the value, not
     * the shown text.
     */
    protected DaoCombobox cmbGenODP;
    /**
     * Combo whose index-aligned values are "", "N" and "S", in the opposite order to cmbGenODP.
     */
    protected DaoCombobox cmbStatoEva;
    /**
     * Causale code, decoded into lblDescCausale by a link query that gets a TIPDOC parameter
     * before it runs.
     */
    protected DaoEdit txtCausale;
    /**
     * Refresh interval in minutes; its lower bound is set from p_minRefresh during load, not at
     * construction.
     */
    private DaoEdit txtMinuti;
    private DaoEdit txtNGg;
    private DaoEdit txtNumDoc;
    private DaoEdit txtTitolo;
    private DaoEdit txtPagamento;
    private DaoLabel lblDescPagamento;
    protected DaoLabel lblDescCausale;
    // End of variables declaration                   

	private HashMap<String, String> p_settings;	
	/**
	 * Minimum accepted by txtMinuti, applied as a BigDecimal in the load handler.
	 */
	private int p_minRefresh = 1;
	
    /**
     * The map must not be null, because the load and after-OK handlers call get and put on it
     * without a check; it is stored by reference, so the caller's own map receives the saved
     * values.
     */
    public BaDshMkOrdFor(HashMap<String, String> settings) {
        // Must run first: the module check below hides pnlDBase, which only exists once this has
        // built the tab pane.
        initComponents();
        
        setModal(true);
        
        // Assigned after initComponents; the handlers wired there read p_settings only when their
        // events fire, so it must be set before the mask loads.
        p_settings  =  settings;
        
        // se non abilita la distrinta base nasconde il tab
        if (!DaoSingletonObjectProvider.getJMainFrame().getInstalledModule().contains("DBASE")) {
        	// Hides the third tab with the ODP combo; cmbGenODP is still read on OK, so "gen_odp"
        	// is saved even when the tab is not shown.
        	daoTabbedPane1.hideTab(pnlDBase);
        }
    }
                         
    /**
     * Creates every component, wires the mask, edit and mouse listeners to the handler methods
     * below, and lays out the form with GroupLayout before packing the frame.
     */
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtNumDoc = new DaoEdit();
        jLabel4 = new JLabel();
        txtCausale = new DaoEdit();
        lblDescCausale = new DaoLabel();
        jLabel2 = new JLabel();
        cmbStatoEva = new DaoCombobox();
        jLabel3 = new JLabel();
        txtTitolo = new DaoEdit();
        jLabel5 = new JLabel();
        txtNGg = new DaoEdit();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        lblColore = new JLabel();
        jLabel10 = new JLabel();
        txtMinuti = new DaoEdit();
        daoTabbedPane1 = new DaoTabbedPane();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        lstStati = new DaoJList<String>();
        jLabel9 = new JLabel();
        jPanel3 = new JPanel();
        daoTagSelector1 = new DaoTagSelector();
        pnlDBase = new JPanel();
        jLabel8 = new JLabel();
        cmbGenODP = new DaoCombobox();
        jLabel17 = new JLabel();
        txtPagamento = new DaoEdit();
        lblDescPagamento = new DaoLabel();

        // With the close button disabled, this class closes the dialog only through dispose in the
        // cancel and after-OK handlers.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        
        daoMask1.setContainerTitle("Impostazioni");
        // Only before-search, cancel, load and after-OK are forwarded; the other four callbacks
        // are left empty on purpose.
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

        jLabel1.setText("N. documnti da elencare");

        // The dbFieldName here differs from the map key; the value is saved under "ndoc" by the
        // after-OK handler.
        txtNumDoc.setDataType("NUMERIC");
        txtNumDoc.setDbFieldName("NFATTURE");
        txtNumDoc.setKeyMaskType("NUMERIC_INT");
        txtNumDoc.setObligatory(true);
        txtNumDoc.setObligatoryMessage("Impostare numero fatture");

        jLabel4.setText("Causale");

        txtCausale.setDataType("TEXT");
        txtCausale.setDbFieldName("CODCAU");
        // The search id opens the causale lookup, and the link query fills lblDescCausale with the
        // description of the typed code.
        txtCausale.setIdSearch("CAUSALI_DOC");
        txtCausale.setLinkComponent(new JComponent[]{lblDescCausale});
        txtCausale.setLinkQueryId("CAUSALI_DOC_DEC");
        // Only the before-link callback is used, to add the TIPDOC parameter; the after-link
        // callback does nothing.
        txtCausale.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {
                txtCausaleDaoEventBeforeExecutelink(evt);
            }
        });

        jLabel2.setText("Stato evasione");

        cmbStatoEva.setDbFieldName("STATO_EVA");
        // Labels and values match by index: "Tutti" stores "", "Non evaso" stores "N" and "Evaso"
        // stores "S".
        cmbStatoEva.setListData(new String[] {"Tutti", "Non evaso", "Evaso"});
        cmbStatoEva.setListValue(new String[] {"", "N", "S"});

        jLabel3.setText("Titolo");

        txtTitolo.setAllCaps(false);

        jLabel5.setText("Evidenza da n. gg. prima");

        // Integer count of days; the label below states that 0 turns the filter off, and load
        // restores 0 unchanged because n_gg has no default.
        txtNGg.setDataType("NUMERIC_INTEGER");
        txtNGg.setDbFieldName("N_GG");
        txtNGg.setKeyMaskType("NUMERIC_INT");
        txtNGg.setToolTipText("<html>\nMostra se la data evasione è fra il numero di giorni specificato<br>\n(Viene considerata la data richiesta evasione e la data odierna)\n</html>");

        jLabel6.setText("(0=filtro non attivo)");

        jLabel7.setText("Colore");

        // White is also the fallback used when the saved colour is 0 or the colour chooser is
        // cancelled.
        lblColore.setBackground(new java.awt.Color(255, 255, 255));
        lblColore.setText("                   ");
        lblColore.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // A JLabel paints its background only when opaque, so without this the chosen colour would
        // not be visible.
        lblColore.setOpaque(true);
        // A click opens the colour chooser; the label's background is the only place the chosen
        // colour is kept until OK saves it.
        lblColore.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                lblColoreMouseClicked(evt);
            }
        });

        jLabel10.setText("Aggiorna ogni n. minuti");

        // No dbFieldName is set; the value reaches the map only through the "refresh" key in the
        // after-OK handler.
        txtMinuti.setDataType("NUMERIC_INTEGER");
        txtMinuti.setKeyMaskType("NUMERIC_INT");
        txtMinuti.setToolTipText("<html>\nImposta ogni quanti minuti i dati vengono aggiornati.<br>\nIl cambio di impostazione necessita il riavvio del programma.\n</html>");

        // The status list scrolls inside the "Stati" tab; multiple selection is described by the
        // hint label below it.
        jScrollPane2.setViewportView(lstStati);

        jLabel9.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel9.setText("(CTRL + click per selezione/deselezione righe - SHIFT + click per selezionare per intervallo)");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2)
                    .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, 608, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel9)
                .addContainerGap())
        );

        // Tab order is Stati, Etichette, Distinta base; the constructor may hide the last one.
        daoTabbedPane1.addTab("Stati", jPanel2);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTagSelector1, GroupLayout.DEFAULT_SIZE, 608, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(daoTagSelector1, GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The tag selector fills the whole "Etichette" tab; its choices are set in the load
        // handler, not here.
        daoTabbedPane1.addTab("Etichette", jPanel3);

        jLabel8.setText("ODP generato");

        cmbGenODP.setDbFieldName("GEN_ODP");
        // Labels and values match by index: "Tutti" stores "", "Si" stores "S" and "No" stores
        // "N".
        cmbGenODP.setListData(new String[] {"Tutti", "Si", "No"});
        cmbGenODP.setListValue(new String[] {"", "S", "N"});

        GroupLayout pnlDBaseLayout = new GroupLayout(pnlDBase);
        pnlDBase.setLayout(pnlDBaseLayout);
        pnlDBaseLayout.setHorizontalGroup(
            pnlDBaseLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlDBaseLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel8)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 141, Short.MAX_VALUE)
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
                .addContainerGap(118, Short.MAX_VALUE))
        );

        daoTabbedPane1.addTab("Distinta base", pnlDBase);

        jLabel17.setText("Pagamento");

        // Unlike the causale field, no link listener is attached, so the payment lookup and its
        // decoding receive no TIPDOC parameter.
        txtPagamento.setDbFieldName("CODPAG");
        txtPagamento.setIdSearch("PAGAMENTI");
        txtPagamento.setLinkComponent(new JComponent[]{lblDescPagamento});
        txtPagamento.setLinkQueryId("PAGAMENTI_DEC");

        // Main form: labelled fields on top in title, number, causale, payment, evasion, days
        // order, then the tab pane, then the colour and refresh row.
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
                        .addGap(28, 28, 28)
                        .addComponent(lblColore)
                        .addGap(215, 215, 215)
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
                        .addGap(28, 28, 28)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(cmbStatoEva, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(152, 152, 152))
                            .addComponent(txtTitolo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addComponent(txtNGg, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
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
                .addComponent(daoTabbedPane1, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE)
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

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes set by the layouts above.
        pack();
    }//GEN-END:initComponents

	/**
	 * Closes without writing to the map, so the caller still sees the values it passed in.
	 */
	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
		dispose();
	}//GEN-LAST:event_daoMask1DaoEventCancel

	/**
	 * Writes every setting back as a string and then closes; keys already in the map are
	 * overwritten, other keys are left as they were.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
		
		// Stored as an integer string; a value that converts to 0 is read back by the load handler
		// as the default of 10.
		p_settings.put("ndoc", String.valueOf(DaoNumeric.toInteger(txtNumDoc.getValue())));
		p_settings.put("causale", DaoString.getNotNullString(txtCausale.getValue()).trim());
		p_settings.put("pagamento", DaoString.getNotNullString(txtPagamento.getValue()).trim());
		p_settings.put("titolo", DaoString.getNotNullString(txtTitolo.getValue()).trim());
		// The combo value is one of "", "N" or "S", so an empty string means no evasion filter.
		p_settings.put("stato_eva", (String) cmbStatoEva.getValue());
		p_settings.put("n_gg", String.valueOf(txtNGg.getInteger()));
		// getRGB includes the alpha byte, so opaque colours give negative numbers: white is stored
		// as -1 and black as -16777216, never as 0.
		p_settings.put("colore", String.valueOf(lblColore.getBackground().getRGB()));
		// Selected status values joined by a pipe, for example A and B become "A|B"; the load
		// handler splits on the same character.
		p_settings.put("stati", StringUtils.join(lstStati.getSelectedValues(), "|"));
		// Saved as entered; a value that converts to 0 is shown as 15 on the next load.
		p_settings.put("refresh", String.valueOf(DaoNumeric.toInteger(txtMinuti.getValue())));
		p_settings.put("gen_odp", (String) cmbGenODP.getValue());
		// Tag ids are joined with commas, for example 3 and 5 become "3,5".
		p_settings.put("tag_doc", StringUtils.join(daoTagSelector1.getSelectedTagIds(), ","));
		
		// Runs after all puts, so the caller finds the map complete once the dialog has closed.
		dispose();
	}//GEN-LAST:event_daoMask1DaoEventAfterOk

	/**
	 * Adds TIPDOC=ORD_FOR to the causale link query before it runs, so the code is decoded among
	 * the causali of that document type.
	 */
	private void txtCausaleDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {//GEN-FIRST:event_txtCausaleDaoEventBeforeExecutelink
		
		evt.getDaoQuery().addParameter("TIPDOC", "ORD_FOR", Types.VARCHAR);
		
	}//GEN-LAST:event_txtCausaleDaoEventBeforeExecutelink

	/**
	 * Fills the form from the settings map; each zero or blank value falls back to its default, so
	 * the same map can be edited again later.
	 */
	@SuppressWarnings("unchecked")
	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
		
		// The list of available tags comes from the mask's connection and setup filter and is set
		// before any saved selection is restored.
		daoTagSelector1.setAvailableTags(BaEnTag.getDocumentiTags(daoMask1.getConnection(), daoMask1.getSetupFilter()));
		if (DaoString.getNotNullString(p_settings.get("tag_doc")).trim().length() > 0) {
			String tags = DaoString.getNotNullString(p_settings.get("tag_doc")).trim();
			// StringUtils.split treats adjacent commas as one separator, so "3,,5" restores tags 3
			// and 5 with no empty id.
			daoTagSelector1.setSelectedTagsByIds(StringUtils.split(tags, ","));
		}
		
		Integer nDoc = DaoNumeric.toInteger(p_settings.get("ndoc"));
		// A stored count that converts to 0 is shown as 10 documents.
		if (nDoc == 0) {
			nDoc = new Integer(10);
		}
		
		String cauDoc = DaoString.getNotNullString(p_settings.get("causale")).trim();
		String pagamento = DaoString.getNotNullString(p_settings.get("pagamento")).trim();
		String statoEva = DaoString.getNotNullString(p_settings.get("stato_eva")).trim();
		String titolo = DaoString.getNotNullString(p_settings.get("titolo")).trim();
		String genODP = DaoString.getNotNullString(p_settings.get("gen_odp")).trim();
		// Unlike the other numbers, 0 is kept as is here, matching the "0=filtro non attivo"
		// label.
		Integer nGg = DaoNumeric.toInteger(p_settings.get("n_gg"));		
		
		txtNGg.setValue(nGg);
		txtNumDoc.setValue(nDoc);
		txtCausale.setValue(cauDoc);
		txtPagamento.setValue(pagamento);
		txtTitolo.setValue(titolo);
		// The trimmed stored value selects the matching combo entry; "" selects "Tutti".
		cmbStatoEva.setValue(statoEva);
		cmbGenODP.setValue(genODP);
		
		Integer colore = DaoNumeric.toInteger(p_settings.get("colore"));
		// 0 means no colour was saved and is replaced by white; white itself is stored as -1, so
		// it does not hit this branch.
		if (colore == 0) {
			colore = new Color(255, 255, 255).getRGB();
		}
		// new Color(int) uses only the low 24 bits, so the -1 saved for white gives 255,255,255
		// again.
		lblColore.setBackground(new Color(colore));
		
		BaPrStatiDoc prStati = new BaPrStatiDoc(daoMask1.getConnection(), daoMask1.getSetupFilter());
		// The list is filled with the ORD_FOR statuses before the saved selection is applied, so
		// the saved values have entries to match.
		prStati.fillDaoJList(lstStati, "ORD_FOR", true, true);
		// The regex is a character class holding a literal pipe, so "A|B" becomes A and B; an
		// empty string splits into a single empty value.
		lstStati.setSelectedValues(DaoString.getNotNullString(p_settings.get("stati")).split("[\\|]"));
		
		Integer refresh = DaoNumeric.toInteger(p_settings.get("refresh"));
		// A refresh that converts to 0 is shown as 15 minutes.
		txtMinuti.setValue(refresh == 0 ? 15 : refresh);
		// Sets the lower limit of the refresh field to p_minRefresh, one minute.
		txtMinuti.setMinValue(new BigDecimal(p_minRefresh));
		
		// mostra il tooltip sul colore iniziale
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// crea un tooltip
				BalloonTipStyle minimalStyle = new MinimalBalloonStyle(new Color(255, 255, 153), 8);
				// Attached below and to the left of the colour label, offset 25 horizontally and
				// 10 vertically, with no close button.
				BalloonTip balloonTip = new BalloonTip(lblColore, new JLabel("<html>Clicca qui per personalizzare il colore</html>"), 
						minimalStyle, BalloonTip.Orientation.LEFT_BELOW, BalloonTip.AttachLocation.ALIGNED, 25, 10, false);
				// Hidden again after 2000 milliseconds.
				TimingUtils.showTimedBalloon(balloonTip, 2000);
				// Fades in over 300 milliseconds at 24 frames per second.
				FadingUtils.fadeInBalloon(balloonTip, null, 300, 24);
			}
		});
		
	}//GEN-LAST:event_daoMask1DaoEventLoad

	/**
	 * Narrows any search opened from the mask to TIPDOC ORD_FOR by adding to the search's filter
	 * vector in place.
	 */
	private void daoMask1DaoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {//GEN-FIRST:event_daoMask1DaoEventBeforeSearch
		// imposta il filtro
		DaoSearch src = daoMask1.getCurrentDaoSearch();
		// With no current search there is nothing to filter, so the event passes through
		// unchanged.
		if (src != null) {
			Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
			vtsrc.add(new DaoFilterParam("TIPDOC", "ORD_FOR", Types.VARCHAR));
		}
	}//GEN-LAST:event_daoMask1DaoEventBeforeSearch

	private void lblColoreMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblColoreMouseClicked
		
		// The chooser opens on the current background, so the last chosen colour is preselected.
		Color c = JColorChooser.showDialog(DaoSingletonObjectProvider.getJMainFrame(), "Seleziona un colore",
				lblColore.getBackground());
		if (c != null) {
			lblColore.setBackground(c);
		} else {
			// Closing the chooser without choosing sets white rather than keeping the previous
			// colour.
			lblColore.setBackground(Color.WHITE);
		}
		
	}//GEN-LAST:event_lblColoreMouseClicked

	/**
	 * Returns the same instance given to the constructor: after OK it holds the new values, after
	 * cancel it is unchanged.
	 */
	public HashMap<String, String> getSettings() {
		return p_settings;
	}

}

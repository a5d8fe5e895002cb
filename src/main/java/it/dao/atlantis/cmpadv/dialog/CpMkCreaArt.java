/*
 * Creates warehouse articles in bulk from the row maps handed in through setDataArt, filling every
 * new article with the defaults picked on a DaoMask form: unit, product group, VAT codes,
 * contropartita, stock controls, price list and description option. When the mask loads, the last
 * values used are restored from a registry entry keyed by the setup filter plus "_CMP_CREAART".
 * When the user confirms, a SwingWorker runs crea, which inside one transaction writes each
 * article, its site-link record and, if a price list is set, a price row. crea rolls back the
 * whole batch if any row fails. After crea ends, the form values are written back to the same
 * registry entry and the frame closes.
 */
package it.dao.atlantis.cmpadv.dialog;

import com.fasterxml.jackson.core.JsonProcessingException;

import it.dao.atlantis.base.data.entity.BaEnRegistro;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnArticoloCmpAdv;
import it.dao.atlantis.util.UtMaskUtil;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.data.VeDaListini;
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
import it.dao.data.DaoSafeTransaction;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

/**
 * Internal frame hosting the creation mask; callers must pass the rows through setDataArt before
 * the user confirms, otherwise crea loops over an empty list and commits nothing.
 */
public class CpMkCreaArt extends JInternalFrame {

	/**
	 * Source rows for crea; each map is read by the keys CODART, CODPROD, DESC1, DESC2, PREZZO,
	 * IDSITO and URL_UID. It starts as an empty list, so confirming without setDataArt creates no
	 * article.
	 */
	private ArrayList<HashMap<String, Object>> p_dataArt = new ArrayList<>();
	private DaoCombobox cmbDescr;
	private DaoCombobox cmbFuoriDispon;
	private DaoCombobox cmbFuoriGiacenza;
	private DaoLabel daoLabel1;
	private DaoLabel daoLabel2;
	private DaoMask daoMask1;
	private JLabel jLabel1;
	private JLabel jLabel20;
	private JLabel jLabel21;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel54;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel86;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private DaoLabel lblDescIva;
	private DaoLabel lblDescIvaAcq;
	private DaoLabel lblDescListino;
	private DaoLabel lblDescMonof;
	private DaoEdit txtCodIva;
	private DaoEdit txtCodIvaAcq;
	private DaoEdit txtCodMonof;
	private DaoEdit txtGruMerc;
	private DaoEdit txtIdContr;
	private DaoEdit txtListino;
	private DaoEdit txtUm;
	
	/**
	 * Only builds the components; all behaviour is driven by the mask events wired in
	 * initComponents.
	 */
	public CpMkCreaArt() {
		initComponents();		
	}

	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel3 = new JLabel();
        txtUm = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel4 = new JLabel();
        txtGruMerc = new DaoEdit();
        daoLabel2 = new DaoLabel();
        jPanel2 = new JPanel();
        jLabel20 = new JLabel();
        cmbFuoriGiacenza = new DaoCombobox();
        jLabel21 = new JLabel();
        cmbFuoriDispon = new DaoCombobox();
        jLabel6 = new JLabel();
        txtCodMonof = new DaoEdit();
        jLabel54 = new JLabel();
        lblDescMonof = new DaoLabel();
        txtCodIvaAcq = new DaoEdit();
        jLabel7 = new JLabel();
        lblDescIvaAcq = new DaoLabel();
        txtIdContr = new DaoEdit();
        jLabel5 = new JLabel();
        txtCodIva = new DaoEdit();
        lblDescIva = new DaoLabel();
        jLabel86 = new JLabel();
        txtListino = new DaoEdit();
        lblDescListino = new DaoLabel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        cmbDescr = new DaoCombobox();

        daoMask1.setContainerTitle("Creazione articoli di magazzino");
        // Only Cancel, Load and AfterOk are routed to handlers; the other mask events are
        // deliberately empty, so validation of obligatory fields is left to the mask itself.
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

        jLabel3.setText("U.M. Base");

        // The unit chosen here is used twice by crea: as the article's AR_UM and as the unit of
        // the price-list row, so both always agree.
        txtUm.setDbFieldName("UM");
        txtUm.setIdSearch("UNITA_MIS");
        txtUm.setLinkComponent(new JComponent[] {daoLabel1});
        txtUm.setLinkQueryId("UNITA_MIS_DEC");
        txtUm.setObligatory(true);
        txtUm.setObligatoryMessage("Impostare l'unità di misura base articolo");

        jLabel4.setText("Gruppo Merceologico");

        // Obligatory, with its description resolved into daoLabel2 through the GRUPPI_MERC_DEC
        // link query; crea copies it to AR_CODGRP and blanks the two secondary groups.
        txtGruMerc.setDbFieldName("CODGRP");
        txtGruMerc.setIdSearch("GRUPPI_MERC_ID");
        txtGruMerc.setLinkComponent(new JComponent[] {daoLabel2});
        txtGruMerc.setLinkQueryId("GRUPPI_MERC_DEC");
        txtGruMerc.setObligatory(true);
        txtGruMerc.setObligatoryMessage("Impostare il gruppo merceologico");

        jPanel2.setBorder(BorderFactory.createTitledBorder("Controlli"));

        jLabel20.setText("Fuori giacenza");

        // Display labels map by position to the stored values N, A and B; crea writes the combo
        // value straight into AR_CHKGIAC, and the same applies to cmbFuoriDispon and AR_CHKDISPON.
        cmbFuoriGiacenza.setDbFieldName("CHKGIAC");
        cmbFuoriGiacenza.setListData(new String[] {"Non gestito", "Avvisa", "Blocca"});
        cmbFuoriGiacenza.setListValue(new String[] {"N", "A", "B"});

        jLabel21.setText("Fuori disponibilità");

        cmbFuoriDispon.setDbFieldName("CHKDISPON");
        cmbFuoriDispon.setListData(new String[] {"Non gestito", "Avvisa", "Blocca"});
        cmbFuoriDispon.setListValue(new String[] {"N", "A", "B"});

        // Layout of the "Controlli" panel: labels in one column, both combos fixed at 191 pixels
        // in the next.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel21)
                    .addComponent(jLabel20))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cmbFuoriGiacenza, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmbFuoriDispon, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel20)
                    .addComponent(cmbFuoriGiacenza, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel21, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cmbFuoriDispon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel6.setText("Cod. Monofase");

        // Not obligatory here; daoMask1DaoEventLoad turns it obligatory at runtime when the fixed
        // field FS_NAZIONE is "SM".
        txtCodMonof.setDbFieldName("CODMONO");
        txtCodMonof.setIdSearch("COD_IVA");
        txtCodMonof.setLinkComponent(new JComponent[] {lblDescMonof});
        txtCodMonof.setLinkQueryId("COD_IVA_DEC");

        jLabel54.setText("Cod. Iva Acq.");

        // Optional; when left empty crea stores the sales VAT code in AR_CODIVAACQ instead.
        txtCodIvaAcq.setDbFieldName("CODIVAACQ");
        txtCodIvaAcq.setIdSearch("COD_IVA");
        txtCodIvaAcq.setLinkComponent(new JComponent[] {lblDescIvaAcq});
        txtCodIvaAcq.setLinkQueryId("COD_IVA_DEC");

        jLabel7.setText("Cod. Contropartita");

        // Numeric integer field; crea converts its value with DaoNumeric.toInteger before storing
        // it in AR_IDCONTR.
        txtIdContr.setDataType("NUMERIC_INTEGER");
        txtIdContr.setDbFieldName("IDCONTR");
        txtIdContr.setIdSearch("CONTROP_ID_AV");
        txtIdContr.setKeyMaskType("NUMERIC_INT");
        txtIdContr.setObligatory(true);
        txtIdContr.setObligatoryMessage("Impostare il codice contropartita");

        jLabel5.setText("Cod. Iva Ven.");

        txtCodIva.setDbFieldName("CODIVA");
        txtCodIva.setIdSearch("COD_IVA");
        txtCodIva.setLinkComponent(new JComponent[] {lblDescIva});
        txtCodIva.setLinkQueryId("COD_IVA_DEC");
        txtCodIva.setObligatory(true);
        txtCodIva.setObligatoryMessage("Impostare il codice iva");

        jLabel86.setText("Listino");

        // Optional price list; crea reads it once before the loop and, when empty, skips writing
        // prices for every article.
        txtListino.setDataType("TEXT");
        txtListino.setDbFieldName("CODLIST");
        txtListino.setIdSearch("LISTINI_VEN_ID");
        txtListino.setLinkComponent(new JComponent[] {lblDescListino});
        txtListino.setLinkQueryId("LISTINI_VEN_DEC");
        txtListino.setToolTipText("<html>\nSelezionare il listino in cui<br>\ninserire i prezzi.\n</html>");

        jPanel1.setBorder(BorderFactory.createTitledBorder("Opzioni"));

        jLabel1.setText("Descrizione uguale a");

        // Values 1, 2 and T choose the description source in crea; "1" is handled as the default
        // branch, so any value other than "2" or "T" ends up using DESC1.
        cmbDescr.setDbFieldName("OPZ_DESCR");
        cmbDescr.setListData(new String[] {"Descrizione breve", "Descrizione estesa", "Combina le descrizioni"});
        cmbDescr.setListValue(new String[] {"1", "2", "T"});
        cmbDescr.setObligatory(true);

        // Layout of the "Opzioni" panel: the label above a combo that stretches to the panel
        // width.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 54, Short.MAX_VALUE))
                    .addComponent(cmbDescr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmbDescr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Main layout: the code fields with their linked description labels on the left and the
        // "Opzioni" panel beside them. The "Controlli" panel sits below them.
        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel7)
                            .addComponent(jLabel6)
                            .addComponent(jLabel5)
                            .addComponent(jLabel54))
                        .addGap(43, 43, 43)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtIdContr, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                            .addGroup(daoMask1Layout.createSequentialGroup()
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(txtCodIvaAcq, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                    .addComponent(txtCodIva, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                    .addComponent(txtCodMonof, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(lblDescIvaAcq, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblDescIva, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblDescMonof, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE))
                .addGroup(daoMask1Layout.createSequentialGroup()
                    .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel4)
                        .addComponent(jLabel86))
                    .addGap(25, 25, 25)
                    .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(txtUm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(txtGruMerc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(txtListino, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGap(12, 12, 12)
                    .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(daoLabel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                        .addComponent(daoLabel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblDescListino, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGap(218, 218, 218)))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel86)
                            .addComponent(txtListino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblDescListino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3)
                            .addComponent(txtUm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel4)
                            .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(txtGruMerc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(daoLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel5)
                            .addComponent(lblDescIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtCodIva, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel54)
                            .addComponent(txtCodIvaAcq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblDescIvaAcq, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel6)
                            .addComponent(lblDescMonof, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtCodMonof, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel7)
                            .addComponent(txtIdContr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // The mask fills the frame's content pane and pack sizes the frame to the layout's
        // preferred size.
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Cancelling closes the frame without running crea and without writing the current field
	 * values to the registry.
	 */
	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel		
		this.dispose();		
	}//GEN-LAST:event_daoMask1DaoEventCancel

	/**
	 * Runs the creation off the event dispatch thread so the UI stays responsive while articles
	 * are written. crea catches its own exceptions, so done is reached on both success and
	 * rollback.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {//GEN-FIRST:event_daoMask1DaoEventAfterOk
		SwingWorker w = new SwingWorker() {
			@Override
			protected Object doInBackground() throws Exception {
				// Shows the mask's wait indicator before the long-running loop; done hides it
				// again.
				daoMask1.setWaitProcessVisibile(true);
				crea();
				return null;
			}
			@Override
			protected void done() {
				daoMask1.setWaitProcessVisibile(false);

				try {
					// Persists the form as JSON under the same registry key daoMask1DaoEventLoad
					// reads, so the next opening starts from these values. The save happens even
					// after crea has rolled back, and a JsonProcessingException only skips the
					// save.
					String json = UtMaskUtil.maskFieldToJson(daoMask1);
					BaEnRegistro enReg = new BaEnRegistro(daoMask1.getConnection(), daoMask1.getSetupFilter() + "_CMP_CREAART");					
					enReg.setValore(json);
					enReg.Save();
				} catch (JsonProcessingException e) { }

				// Shown whatever crea's outcome was; on failure crea has already displayed its own
				// error message before this one.
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
				dispose();
			}
		};		
		// execute only schedules the worker; this handler returns at once and the frame is
		// disposed later from done.
		w.execute();
	}//GEN-LAST:event_daoMask1DaoEventAfterOk

	private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
		// GetField is given "" as a default, so a missing FS_NAZIONE behaves like any country
		// other than "SM" and leaves the monofase code optional.
		if ( UtSingletonObjectProvider.getEnFissi().GetField("FS_NAZIONE", "").equals("SM") ) {
			txtCodMonof.setObligatory(true);
			txtCodMonof.setObligatoryMessage("Impostare il codice monofase");
		}
			
		// Restores the values saved by the AfterOk handler. A missing entry or an empty value
		// leaves the form at its designer defaults, and an IOException from parsing is ignored in
		// the same way.
		BaEnRegistro enReg = new BaEnRegistro(daoMask1.getConnection(), daoMask1.getSetupFilter() + "_CMP_CREAART");
		if ( enReg.Exists() ) {
			String json = DaoString.getNotNullString(enReg.getValore());
			if ( ! json.equals("")) {
				try {
					UtMaskUtil.jsonToMaskField(json, daoMask1);
				} catch (IOException e) { }
			}
		}
	}//GEN-LAST:event_daoMask1DaoEventLoad
	
	/**
	 * Creates one article per row of p_dataArt inside a single transaction. When beginTransaction
	 * returns false the method does nothing and shows no message. Any error, including an article
	 * that already exists, rolls back every row written so far and shows the error text.
	 */
	private void crea() {
		DaoSafeTransaction tr = new DaoSafeTransaction();
		if (tr.beginTransaction()) {
			Connection conn = tr.getConnection();

			try {
				// The returned handle pb identifies this progress bar in all later progress calls;
				// its range runs from 0 to the number of rows.
				int pb = DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Creazione articoli", 0, p_dataArt.size());
				int kPb = 0;

				String codListino = DaoString.getNotNullString(txtListino.getValue());
				
				for (HashMap<String, Object> row : p_dataArt) {
					// The counter is posted before the row is processed, so with 3 rows the bar
					// shows 0, 1 and 2, and it is closed by progressBarComplete after the commit.
					DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pb, kPb++);

					String codArt = DaoString.getNotNullString(row.get("CODART"));
					String codProd = DaoString.getNotNullString(row.get("CODPROD"));
					String descr1 = DaoString.getNotNullString(row.get("DESC1"));
					String descr2 = DaoString.getNotNullString(row.get("DESC2"));
					BigDecimal prezzo = DaoNumeric.toDecimal(row.get("PREZZO"));
					Integer idSito = DaoNumeric.toInteger(row.get("IDSITO"));
					String urlUid = DaoString.getNotNullString(row.get("URL_UID"));

					// The article is looked up by setup filter and code; only a code not yet
					// present in the register can be created.
					MaEnArticolo enArt = new MaEnArticolo(conn, daoMask1.getSetupFilter(), codArt);
					if ( ! enArt.Exists()) {
						enArt.SetField("AR_CODICE", codArt);
						enArt.SetField("AR_CODPROD", codProd);

						
						// Jsoup.clean with the simpleText whitelist drops every tag except simple
						// inline formatting such as b, i, u, em and strong. With option "T", DESC1
						// "<p>Rosso</p>" and DESC2 "<b>XL</b>" give "Rosso <b>XL</b>". DESC1 is
						// cleaned first as the default and replaced for options "2" and "T".
						String descr = Jsoup.clean(descr1, Whitelist.simpleText());
						if ( cmbDescr.getValue().equals("2") ) {
							descr = Jsoup.clean(descr2, Whitelist.simpleText());
						} else if ( cmbDescr.getValue().equals("T") ) {
							descr = Jsoup.clean(descr1, Whitelist.simpleText()) + " " +  Jsoup.clean(descr2, Whitelist.simpleText());
						} 

						enArt.SetField("AR_DESCR", descr);
						// Every field from here down comes from the mask and is identical for all
						// rows; only code, product code and description vary per article.
						enArt.SetField("AR_UM", DaoString.getNotNullString(txtUm.getValue()));
						enArt.SetField("AR_CODGRP", DaoString.getNotNullString(txtGruMerc.getValue()));
						enArt.SetField("AR_CODGRP2", "");
						enArt.SetField("AR_CODGRP3", "");						
						enArt.SetField("AR_CODIVA", DaoString.getNotNullString(txtCodIva.getValue()));
						// Falls back to the sales VAT code when the purchase one is blank: with
						// the purchase field empty and the sales code "22", AR_CODIVAACQ becomes
						// "22".
						enArt.SetField("AR_CODIVAACQ", ! DaoString.getNotNullString(txtCodIvaAcq.getValue()).equals("") ? DaoString.getNotNullString(txtCodIvaAcq.getValue()) : DaoString.getNotNullString(txtCodIva.getValue()));
						enArt.SetField("AR_CODMONO", DaoString.getNotNullString(txtCodMonof.getValue()));
						enArt.SetField("AR_IDCONTR", DaoNumeric.toInteger(txtIdContr.getValue()));
						// New articles always start with these flags set to "N" and no replacement
						// code.
						enArt.SetField("AR_ARTDESCR", "N");
						enArt.SetField("AR_NOGIAC", "N");
						enArt.SetField("AR_NOINV", "N");
						enArt.SetField("AR_ELIMINATO", "N");
						enArt.SetField("AR_OBSOLETO", "N");
						enArt.SetField("AR_NEWCOD", "");
						enArt.SetField("AR_CHKGIAC", cmbFuoriGiacenza.getValue());
						enArt.SetField("AR_CHKDISPON", cmbFuoriDispon.getValue());
						
						// The progress bar is completed before throwing so it is closed; the throw
						// lands in the catch below, which rolls back the articles saved in earlier
						// iterations as well.
						if ( ! enArt.Save()) {
							DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pb);
							throw new Exception("Errore su creazione articolo: " + codArt);
						}
												
						// Links the new article to its source site; the record is addressed by
						// article code, site id and URL uid read from the same row.
						MaEnArticoloCmpAdv en = new MaEnArticoloCmpAdv(conn, daoMask1.getSetupFilter(), codArt, idSito, urlUid);
						en.SetField("ACA_CODART", codArt);						
						en.SetField("ACA_CODSITO", idSito);										
						en.SetField("ACA_UID_URL", urlUid);						
						if ( ! en.Save()) {
							DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pb);
							throw new Exception("Errore su associazione articolo a link sito: " + codArt);						
						}
						
						// Price rows are written only when a price list was chosen on the form.
						if ( ! codListino.equals("") ) {
							VeDaListini lis = new VeDaListini(conn);
							lis.setSetupFilter(daoMask1.getSetupFilter());
							// The row number returned by getUltimaRiga is passed to
							// saveRigaListino for the new price row. The row is saved with the
							// quantity range 0.01 to 999999.0, three zero values and the row's
							// PREZZO.
							Integer riga = lis.getUltimaRiga(codListino);
							if ( ! lis.saveRigaListino(codListino, codArt, DaoString.getNotNullString(txtUm.getValue()), riga, 0.01, 999999.0, 0.0, 0.0, 0.0, prezzo.doubleValue()) ) {
								DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pb);
								throw new Exception("Errore su salvataggio prezzo in listino: " + codArt);													
							}
						}						
					} else {
						// An existing code does not skip the row: it aborts the whole batch, so
						// none of the rows in this run are kept.
						DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pb);
						throw new Exception("Articolo già presente in anagrafica: " + codArt);
					}
				}
				
				// Commit happens only after every row succeeded, making the batch all-or-nothing.
				tr.commit();				
				DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pb);
			} catch (Exception ex) {
				tr.rollback();
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
			}		
		}
	}

	/**
	 * Returns the list currently held by the frame, not a copy.
	 */
	public ArrayList<HashMap<String, Object>> getDataArt() {
		return p_dataArt;
	}

	/**
	 * Stores the caller's list reference as is, so changes made to it before the user confirms are
	 * seen by crea.
	 */
	public void setDataArt(ArrayList<HashMap<String, Object>> dataArt) {
		this.p_dataArt = dataArt;
	}
	
	
	
}

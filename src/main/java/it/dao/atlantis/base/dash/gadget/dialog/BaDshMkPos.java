/*
 * Modal settings dialog for a dashboard gadget that lists documents of type "POS". The constructor
 * builds the widgets and keeps a reference to the caller's string map. The mask's load event
 * copies that map into the fields, filling in defaults, and loads the document states and tags
 * from the database. The OK event writes every field back into the same map under fixed keys and
 * closes the dialog; Cancel closes it and leaves the map as it was. The causale lookup and the
 * mask search are both limited to document type POS by adding a TIPDOC parameter.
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

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds no data of its own beyond the settings map and the minimum refresh value; everything else
 * is widgets.
 */
public class BaDshMkPos extends DaoModalInternalFrame {

	/**
	 * Caller-owned map, never copied: the OK handler changes it in place under the keys ndoc,
	 * causale, titolo, stati, refresh, gen_odp, stato_reg and tag_doc.
	 */
	private HashMap<String, String> 												p_settings;
	/**
	 * Lower bound, in minutes, that the load handler puts on the refresh field.
	 */
	private int																		p_minRefresh = 1;

	// Costruttore
	public BaDshMkPos(HashMap<String, String> settings) {
		// Must run first, because the tab check below needs daoTabbedPane1 and pnlDBase to exist
		// already.
		initComponents();
		setModal(true);
		p_settings = settings;

		//Controllo modulo per vedere se nascondere la tab distinta base
		if(!DaoSingletonObjectProvider.getJMainFrame().getInstalledModule().contains("DBASE")) {
			daoTabbedPane1.hideTab(pnlDBase);
		}

	}

	// Inizializza componenti finestra
	private void initComponents() {

		daoMask1 = new DaoMask();
		jLabel1 = new JLabel();
		txtNumDoc = new DaoEdit();
		jLabel4 = new JLabel();
		txtCausale = new DaoEdit();
		lblDescCausale = new DaoLabel();
		jLabel3 = new JLabel();
		txtTitolo = new DaoEdit();
		jLabel10 = new JLabel();
		txtMinuti = new DaoEdit();
		daoTabbedPane1 = new DaoTabbedPane();
		jPanel2 = new JPanel();
		jScrollPane2 = new JScrollPane();
		lstStati = new DaoJList();
		jLabel9 = new JLabel();
		jPanel3 = new JPanel();
		daoTagSelector1 = new DaoTagSelector();
		pnlDBase = new JPanel();
		jLabel8 = new JLabel();
		cmbGenODP = new DaoCombobox();
		jLabel2 = new JLabel();
		cmbRegistrato = new DaoCombobox();

		// The frame's own close button does nothing. In this class the dialog closes only through
		// the Cancel and OK handlers, which both call dispose().
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		daoMask1.setContainerTitle("Impostazioni");
		// Only the before-search, cancel, load and after-OK events are forwarded to handlers; the
		// other three callbacks are left empty.
		daoMask1.addDaoListener(new DaoMaskEventListener() {
			public void daoEventAfterSearch(DaoMaskEventAfterSearch daoMaskEventAfterSearch) {}
			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch daoMaskEventBeforeSearch) {
				daoMask1DaoEventBeforeSearch(daoMaskEventBeforeSearch);
			}
			public void daoEventCancel(DaoMaskEventCancel daoMaskEventCancel) {
				daoMask1DaoEventCancel(daoMaskEventCancel);
			}
			public void daoEventLoad(DaoMaskEventLoad daoMaskEventLoad) {
				daoMask1DaoEventLoad(daoMaskEventLoad);
			}
			public void daoEventAfterOk(DaoMaskEventAfterOk daoMaskEventAfterOk) {
				daoMask1DaoEventAfterOk(daoMaskEventAfterOk);
			}
			public void daoEventBeforeOk(DaoMaskEventBeforeOk daoMaskEventBeforeOk) {}
			public void daoEventReady(DaoMaskEventReady daoMaskEventReady) {}
		});

		jLabel1.setText("N. documenti da elencare");

		// Whole-number field bound to NFATTURE. It is mandatory, so the mask shows the obligatory
		// message when it is left empty.
		txtNumDoc.setDataType("NUMERIC");
		txtNumDoc.setDbFieldName("NFATTURE");
		txtNumDoc.setKeyMaskType("NUMERIC_INT");
		txtNumDoc.setObligatory(true);
		txtNumDoc.setObligatoryMessage("Impostare numero fatture");

		jLabel4.setText("Causale");

		txtCausale.setDataType("TEXT");
		txtCausale.setDbFieldName("CODCAU");
		txtCausale.setIdSearch("CAUSALI_DOC");
		// The causale code is decoded through the CAUSALI_DOC_DEC link query, and the result
		// appears in lblDescCausale next to it.
		txtCausale.setLinkComponent(new JComponent[] {
			lblDescCausale}
		);
		txtCausale.setLinkQueryId("CAUSALI_DOC_DEC");
		// Before each link query runs, the handler adds the POS document type, so only POS causali
		// are decoded.
		txtCausale.addDaoListener(new DaoEditEventListener() {
			public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink daoEditEventAfterExecutelink) {}
			public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink daoEditEventBeforeExecutelink) {
				txtCausaleDaoEventBeforeExecutelink(daoEditEventBeforeExecutelink);
			}
		});

		jLabel3.setText("Titolo");

		txtTitolo.setAllCaps(false);

		jLabel10.setText("Aggiorna ogni n. minuti");

		// No database field name is set here, unlike txtNumDoc. Its value reaches the map only
		// through the OK handler.
		txtMinuti.setDataType("NUMERIC_INTEGER");
		txtMinuti.setKeyMaskType("NUMERIC_INT");
		txtMinuti.setToolTipText("<html>\nImposta ogni quanti minuti i dati vengono aggiornati.<br>\nIl cambio di impostazione necessita il riavvio del programma.\n</html>");

		jScrollPane2.setViewportView(lstStati);

		jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel9.setText("(CTRL + click per selezione/deselezione righe - SHIFT + click per selezionare per intervallo)");

		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(jScrollPane2)
						.addComponent(jLabel9, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap())
		);
		jPanel2Layout.setVerticalGroup(
				jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 79, Short.MAX_VALUE)
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(jLabel9)
					.addContainerGap())
		);

		daoTabbedPane1.addTab("Stati", jPanel2);

		javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(
				jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel3Layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(daoTagSelector1, javax.swing.GroupLayout.DEFAULT_SIZE, 514, Short.MAX_VALUE)
					.addContainerGap())
		);
		jPanel3Layout.setVerticalGroup(
				jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel3Layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(daoTagSelector1, javax.swing.GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE)
					.addContainerGap())
		);

		daoTabbedPane1.addTab("Etichette", jPanel3);


		jLabel8.setText("ODP generato");

		cmbGenODP.setDbFieldName("GEN_ODP");
		// Labels and stored values match by position: "Tutti" stores "", "Si" stores "S" and "No"
		// stores "N". An empty string therefore means no filter.
		cmbGenODP.setListData(new String[] {"Tutti","Si","No"});
		cmbGenODP.setListValue(new String[] {"","S","N"});

		javax.swing.GroupLayout pnlDBaseLayout = new javax.swing.GroupLayout(pnlDBase);
		pnlDBase.setLayout(pnlDBaseLayout);
		pnlDBaseLayout.setHorizontalGroup(
				pnlDBaseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(pnlDBaseLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(jLabel8)
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 47, Short.MAX_VALUE)
					.addComponent(cmbGenODP, javax.swing.GroupLayout.PREFERRED_SIZE, 388, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);
		pnlDBaseLayout.setVerticalGroup(
				pnlDBaseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(pnlDBaseLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(pnlDBaseLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel8)
						.addComponent(cmbGenODP, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addContainerGap(93, Short.MAX_VALUE))
		);

		daoTabbedPane1.addTab("Distinta base", pnlDBase);

		jLabel2.setText("Stato registr. contabile");

		cmbRegistrato.setDbFieldName("REGCONT");
		// Also matched by position: "Non contabilizzata" stores "N" and "Contabilizzata" stores
		// "S", so the order is the reverse of cmbGenODP's values.
		cmbRegistrato.setListData(new String[] {"Tutti","Non contabilizzata","Contabilizzata"});
		cmbRegistrato.setListValue(new String[] {"","N","S"});

		javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(
				daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(daoMask1Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(daoTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(daoMask1Layout.createSequentialGroup()
							.addComponent(jLabel10)
							.addGap(18, 18, 18)
							.addComponent(txtMinuti, javax.swing.GroupLayout.PREFERRED_SIZE, 59, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addGap(0, 0, Short.MAX_VALUE))
						.addGroup(daoMask1Layout.createSequentialGroup()
							.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(jLabel1)
								.addComponent(jLabel4)
								.addComponent(jLabel3)
								.addComponent(jLabel2))
							.addGap(18, 18, 18)
							.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(txtTitolo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(daoMask1Layout.createSequentialGroup()
									.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
										.addComponent(txtNumDoc, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(txtCausale, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
									.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(lblDescCausale, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addComponent(cmbRegistrato, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
					.addContainerGap())
		);
		daoMask1Layout.setVerticalGroup(
				daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(daoMask1Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel3)
						.addComponent(txtTitolo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel1)
						.addComponent(txtNumDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel2)
						.addComponent(cmbRegistrato, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel4)
						.addComponent(txtCausale, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(lblDescCausale, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(daoTabbedPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 153, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel10)
						.addComponent(txtMinuti, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addContainerGap(101, Short.MAX_VALUE))
		);

		getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

		// pack() sizes the frame from the GroupLayout preferred sizes set above.
		pack();
	}

	// Cancel o sopra al pulsante annulla
	private void daoMask1DaoEventCancel(DaoMaskEventCancel daoMaskEventCancel) {
		// Closes without writing anything, so the caller's map keeps the values it had before the
		// dialog opened.
		dispose();
	}

	// Salvo i settings in mappa
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk daoMaskEventAfterOk) {
		// The count is saved as a decimal string; for example, an entry of 25 is stored as "25".
		// On the next load a stored value that converts to 0 is shown as 10.
		p_settings.put("ndoc", String.valueOf(DaoNumeric.toInteger(txtNumDoc.getValue())));
		p_settings.put("causale", DaoString.getNotNullString(txtCausale.getValue()).trim());
		p_settings.put("titolo", DaoString.getNotNullString(txtTitolo.getValue()).trim());
		// The selected states are joined with a pipe; for example, selecting A and B stores "A|B".
		// The load handler splits on the same character.
		p_settings.put("stati", StringUtils.join(lstStati.getSelectedValues(), "|"));
		p_settings.put("refresh", String.valueOf(DaoNumeric.toInteger(txtMinuti.getValue())));
		// These casts hold because both combos take their values from String arrays; "Tutti" saves
		// "".
		p_settings.put("gen_odp", (String)cmbGenODP.getValue());
		p_settings.put("stato_reg", (String)cmbRegistrato.getValue());
		// Tag ids are joined with commas; for example, ids 3 and 7 become "3,7", which the load
		// handler splits back on the comma.
		p_settings.put("tag_doc",StringUtils.join(daoTagSelector1.getSelectedTagIds(),","));
		// Closes only after every key has been written, so a caller that reads getSettings()
		// afterwards sees the whole new set.
		dispose();
	}

	// Imposto il tipo documento al link Causali
	private void txtCausaleDaoEventBeforeExecutelink(DaoEditEventBeforeExecutelink daoEditEventBeforeExecutelink) {
		// Adds TIPDOC = "POS" as a VARCHAR parameter to the link query, so the causale is decoded
		// only among POS document causali.
		daoEditEventBeforeExecutelink.getDaoQuery().addParameter("TIPDOC", "POS", java.sql.Types.VARCHAR);
	}

	// Recupero impostazioni dalla mappa
	private void daoMask1DaoEventLoad(DaoMaskEventLoad daoMaskEventLoad) {
		// The available tags are re-read from the database on each load and set before the stored
		// selection below is applied.
		daoTagSelector1.setAvailableTags(BaEnTag.getDocumentiTags(daoMask1.getConnection(),daoMask1.getSetupFilter()));
		// The stored selection is applied only when the string is not blank; for example, "3,7"
		// selects the tags with ids "3" and "7".
		if (DaoString.getNotNullString(p_settings.get("tag_doc")).trim().length()>0) {
			String tags = DaoString.getNotNullString(p_settings.get("tag_doc")).trim();
			daoTagSelector1.setSelectedTagsByIds(StringUtils.split(tags, ","));
		}

		Integer nDoc = DaoNumeric.toInteger(p_settings.get("ndoc"));
		// A count that converts to 0 falls back to 10; for example, a stored "0" shows as 10 and a
		// stored "25" shows as 25.
		if (nDoc.intValue() == 0) nDoc = new Integer(10);

		String cauDoc = DaoString.getNotNullString(p_settings.get("causale")).trim();
		String titolo = DaoString.getNotNullString(p_settings.get("titolo")).trim();
		String genODP = DaoString.getNotNullString(p_settings.get("gen_odp")).trim();
		String regCont = DaoString.getNotNullString(p_settings.get("stato_reg")).trim();
		// The combo is set straight away from the stored value; a blank value matches the "Tutti"
		// entry, whose list value is "".
		cmbRegistrato.setValue(regCont);
		BaPrStatiDoc prStati = new BaPrStatiDoc(daoMask1.getConnection(), daoMask1.getSetupFilter());
		// Imposto lista stati
		prStati.fillDaoJList(lstStati, "POS", true, true);
		// The regex "[\\|]" matches a literal pipe; for example, "A|B" becomes ["A","B"]. An empty
		// or missing entry becomes a single empty string.
		lstStati.setSelectedValues(DaoString.getNotNullString(p_settings.get("stati")).split("[\\|]"));

		txtNumDoc.setValue(nDoc);
		txtCausale.setValue(cauDoc);
		txtTitolo.setValue(titolo);
		cmbGenODP.setValue(genODP);

		Integer refresh = DaoNumeric.toInteger(p_settings.get("refresh"));
		// A refresh value that converts to 0 falls back to 15 minutes; for example, a stored "0"
		// shows 15 and a stored "5" shows 5.
		txtMinuti.setValue(refresh.intValue() == 0 ? 15:refresh);
		// Sets a lower bound of 1 minute on the refresh field, taken from p_minRefresh.
		txtMinuti.setMinValue(new BigDecimal(p_minRefresh));

	}

	// Aggiungo filtro tipo doc alla ricerca
	private void daoMask1DaoEventBeforeSearch(DaoMaskEventBeforeSearch daoMaskEventBeforeSearch) {
		// When no search is active the filter is skipped. Otherwise the POS filter is added
		// straight into the search's own filter vector.
		DaoSearch src = daoMask1.getCurrentDaoSearch();
		if (src != null) {
			Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
			vtsrc.add(new DaoFilterParam("TIPDOC", "POS", java.sql.Types.VARCHAR));
		}
	}

	// Recupero i settings
	public HashMap<String, String> getSettings() {
		// Returns the same map object that was passed to the constructor; it holds new values only
		// after OK has been pressed.
		return p_settings;
	}

	/**
	 * All widgets below are created in initComponents(); the protected ones can also be reached by
	 * subclasses and by classes in the same package.
	 */
	private DaoMask daoMask1;
	private DaoTabbedPane daoTabbedPane1;
	private DaoTagSelector daoTagSelector1;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel2;
	private JLabel jLabel3;
	protected JLabel jLabel4;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JScrollPane jScrollPane2;
	protected DaoLabel lblDescCausale;
	/**
	 * Holds the POS state values loaded from the database. Its multiple selection is saved as one
	 * pipe-separated string.
	 */
	private DaoJList<String> lstStati;
	private JPanel pnlDBase;
	/**
	 * This combo sits on the "Distinta base" tab, which is hidden when the DBASE module is
	 * missing, yet it is still read and written.
	 */
	protected DaoCombobox cmbGenODP;
	protected DaoCombobox cmbRegistrato;
	protected DaoEdit txtCausale;
	/**
	 * Refresh interval in minutes; the load handler sets a minimum of p_minRefresh and a default
	 * of 15.
	 */
	private DaoEdit txtMinuti;
	private DaoEdit txtNumDoc;
	private DaoEdit txtTitolo;

}

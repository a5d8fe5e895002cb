/*
 * Swing internal frame that takes filter criteria for IMP_CLI documents, lists the matching
 * headers for the user to pick, and exports the body lines of the picked documents to a
 * spreadsheet. The DaoMask drives the flow through its events: the load event fills default dates
 * and the default causal, the before-search event narrows the causal lookup, and the after-OK
 * event runs process(). process() reads the form fields, runs a header query with optional
 * clauses, and shows the rows in a multiselect DaoShowData dialog. For each selected header it
 * then queries the body lines, merges them into one DaoList and exports that list to a temporary
 * xlsx file.
 */
package it.dao.atlantis.personal.robarre;

import it.dao.atlantis.Main;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoSearch;
import it.dao.frame.DaoShowData;
import it.dao.util.DaoExporter;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Types;
import java.util.Vector;

/**
 * Form whose child components are all created and wired in initComponents, so any field read in
 * the handlers below is valid only after the constructor has run.
 */
public class RobeExpImpegni extends javax.swing.JInternalFrame {
	
	/** Creates new form RobeExpImpegni */
	public RobeExpImpegni() {
		// Must stay first: it builds daoMask1 and registers its listener, and every handler,
		// load() and process() depend on those fields being non-null.
		initComponents();
		
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	//GEN-BEGIN:initComponents
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {
		daoMask1 = new it.dao.beans.DaoMask();
		jLabel4 = new javax.swing.JLabel();
		cmbEvaso = new it.dao.beans.DaoCombobox();
		jLabel1 = new javax.swing.JLabel();
		txtDtDocIni = new it.dao.beans.DaoEdit();
		jLabel2 = new javax.swing.JLabel();
		txtDtDocFin = new it.dao.beans.DaoEdit();
		jLabel11 = new javax.swing.JLabel();
		txtCauDoc = new it.dao.beans.DaoEdit();
		lblCauDoc = new it.dao.beans.DaoLabel();
		jLabel7 = new javax.swing.JLabel();
		txtSogg = new it.dao.beans.DaoEdit();
		lblDescSogg = new it.dao.beans.DaoLabel();
		jLabel12 = new javax.swing.JLabel();
		txtNdoc = new it.dao.beans.DaoEdit();
		
		setMaximizable(true);
		setResizable(true);
		daoMask1.setCaptionCancel("Chiudi");
		daoMask1.setCaptionOk("Elabora");
		daoMask1.setContainerTitle("Esportazione impegni clienti");
		// Only the before-search, cancel, load, after-OK and before-OK events are forwarded to
		// handlers; the after-search and ready events are deliberately empty.
		daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
			public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt) {
			}
			public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
				daoMask1DaoEventBeforeSearch(evt);
			}
			public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
				daoMask1DaoEventCancel(evt);
			}
			public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
				daoMask1DaoEventLoad(evt);
			}
			public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
				daoMask1DaoEventAfterOk(evt);
			}
			public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
				daoMask1DaoEventBeforeOk(evt);
			}
			
			public void daoEventReady(it.dao.beans.event.DaoMaskEventReady daoMaskEventReady) {
			}
		});

		jLabel4.setText("Evasione");
	cmbEvaso.setDbFieldName("EVASO");
	// Labels and values are parallel arrays, so "Tutti" maps to the empty value, which process()
	// treats as no filter on fulfilment.
	cmbEvaso.setListData(new String[] {"Non evaso","Evaso","Tutti"});
	cmbEvaso.setListValue(new String[] {"N","S",""});

	jLabel1.setText("Da data doc.");

	txtDtDocIni.setDataType("DATE");
	txtDtDocIni.setDbFieldName("DTDOCINI");
	txtDtDocIni.setKeyMaskType("DATE");
	// Both dates are obligatory because process() always puts them into a BETWEEN clause; neither
	// bound is optional.
	txtDtDocIni.setObligatory(true);

	jLabel2.setText("A data doc.");

	txtDtDocFin.setDataType("DATE");
	txtDtDocFin.setDbFieldName("DTDOCFIN");
	txtDtDocFin.setKeyMaskType("DATE");
	txtDtDocFin.setObligatory(true);

	jLabel11.setText("Causale doc.");

	txtCauDoc.setDataType("TEXT");
	txtCauDoc.setDbFieldName("CAUDOC");
	// The lookup id and the link query pair the code with its description, which executeLink
	// writes into lblCauDoc.
	txtCauDoc.setIdSearch("CAUSALI_DOC");
	txtCauDoc.setLinkComponent(new javax.swing.JComponent[] {lblCauDoc});
	txtCauDoc.setLinkQueryId("CAUSALI_DOC_DEC");

	jLabel7.setText("Soggetto");

	txtSogg.setDataType("TEXT");
	txtSogg.setDbFieldName("SOGGETTO");
	txtSogg.setIdSearch("SOGGETTI");
	txtSogg.setLinkComponent(new javax.swing.JComponent[] {lblDescSogg});
	txtSogg.setLinkQueryId("SOGGETTI_DEC");
	// The width of seven characters is fixed here and not read from the database, as
	// setMaxLengthFromDb(false) shows.
	txtSogg.setMaxLength(7);
	txtSogg.setMaxLengthFromDb(false);
	txtSogg.setZeroFill(true);

	jLabel12.setText("Nr. documento");

	// Only integer input is accepted, although process() binds this value as VARCHAR.
	txtNdoc.setKeyMaskType("NUMERIC_INT");
	txtNdoc.setMaxLength(7);
	txtNdoc.setZeroFill(true);
	// <editor-fold defaultstate="collapsed" desc="Codice di impostazione del sorgente generato automaticamente per il layout">//GEN-BEGIN:DaoMask_Init_SourceCode
	javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
	daoMask1.getContentPane().setLayout(daoMask1Layout);
	daoMask1Layout.setHorizontalGroup(
		daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(daoMask1Layout.createSequentialGroup()
			.addContainerGap()
			.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(daoMask1Layout.createSequentialGroup()
					.addComponent(jLabel7)
					.addGap(0, 0, Short.MAX_VALUE))
				.addGroup(daoMask1Layout.createSequentialGroup()
					.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
						.addComponent(jLabel12, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabel4, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jLabel1, javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(jLabel11, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(daoMask1Layout.createSequentialGroup()
							.addComponent(cmbEvaso, javax.swing.GroupLayout.PREFERRED_SIZE, 274, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addGap(0, 0, Short.MAX_VALUE))
						.addGroup(daoMask1Layout.createSequentialGroup()
							.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
								.addComponent(txtNdoc, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(txtDtDocIni, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(txtCauDoc, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(txtSogg, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(daoMask1Layout.createSequentialGroup()
									.addGap(4, 4, 4)
									.addComponent(jLabel2)
									.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(txtDtDocFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
									.addContainerGap(163, Short.MAX_VALUE))
								.addGroup(daoMask1Layout.createSequentialGroup()
									.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
									.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(lblDescSogg, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(lblCauDoc, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
									.addContainerGap())))))))
		);
	daoMask1Layout.setVerticalGroup(
		daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
			.addContainerGap()
			.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(jLabel1)
				.addComponent(txtDtDocIni, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(jLabel2)
				.addComponent(txtDtDocFin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(jLabel11)
				.addComponent(txtCauDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(lblCauDoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(jLabel12)
				.addComponent(txtNdoc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(jLabel7)
				.addComponent(txtSogg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addComponent(lblDescSogg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(jLabel4)
				.addComponent(cmbEvaso, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
	// </editor-fold>//GEN-END:DaoMask_Init_SourceCode

	getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

	// Sizes the frame to the preferred sizes produced by the GroupLayout above.
	pack();
	}// </editor-fold>//GEN-END:initComponents
	
	/**
	 * Closing the mask disposes the whole internal frame, so the form is not reused after cancel.
	 */
	private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
		//GEN-FIRST:event_daoMask1DaoEventCancel
		dispose();
	}//GEN-LAST:event_daoMask1DaoEventCancel
	
	private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
		//GEN-FIRST:event_daoMask1DaoEventLoad
		load();
	}//GEN-LAST:event_daoMask1DaoEventLoad
	
	private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt) {
		//GEN-FIRST:event_daoMask1DaoEventAfterOk
		process();
	}//GEN-LAST:event_daoMask1DaoEventAfterOk
	
	/**
	 * Adds a TIPDOC = IMP_CLI filter only when the lookup is opened from txtCauDoc. This keeps the
	 * causal list consistent with the CDC_TIPDOC = 'IMP_CLI' join in process(). If no search is
	 * active, nothing is added.
	 */
	private void daoMask1DaoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt) {
		//GEN-FIRST:event_daoMask1DaoEventBeforeSearch
		DaoSearch src = daoMask1.getCurrentDaoSearch();
		if (src!=null) {
			Vector<DaoFilterParam> vtsrc = src.getSearchFilter();
			
			if (evt.getSource().equals(txtCauDoc)) {
				vtsrc.add(new DaoFilterParam("TIPDOC", "IMP_CLI", Types.VARCHAR));
			}
			
		}
	}//GEN-LAST:event_daoMask1DaoEventBeforeSearch
	
	/**
	 * Marks the causal link as valid before the OK handling proceeds; load() sets the same flag
	 * after decoding the default causal.
	 */
	private void daoMask1DaoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt) {
		//GEN-FIRST:event_daoMask1DaoEventBeforeOk
		txtCauDoc.setLinkOk(true);
		
	}//GEN-LAST:event_daoMask1DaoEventBeforeOk
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	protected it.dao.beans.DaoCombobox cmbEvaso;
	/**
	 * Supplies both the database connection and the setup filter that process() binds as DITTA and
	 * as the first body-query parameter.
	 */
	private it.dao.beans.DaoMask daoMask1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel7;
	private it.dao.beans.DaoLabel lblCauDoc;
	private it.dao.beans.DaoLabel lblDescSogg;
	public it.dao.beans.DaoEdit txtCauDoc;
	protected it.dao.beans.DaoEdit txtDtDocFin;
	protected it.dao.beans.DaoEdit txtDtDocIni;
	protected it.dao.beans.DaoEdit txtNdoc;
	protected it.dao.beans.DaoEdit txtSogg;
	// End of variables declaration//GEN-END:variables

	private void load() {

		// The cast assumes the application's main frame is a Main; the fiscal-year dates are read
		// from it.
		Main mn = (Main)DaoSingletonObjectProvider.getJMainFrame();

		// date inizio fine
		txtDtDocIni.setValue(mn.getDtIniEsercizio());
		txtDtDocFin.setValue(mn.getDtFinEsercizio());
		// causale documento messa di default
		txtCauDoc.setValue("IM");
		txtCauDoc.executeLink();
		txtCauDoc.setLinkOk(true);

	}

	/**
	 * Runs the whole export in one pass: header query, user selection, one body query per selected
	 * document, then the spreadsheet export. A message is shown instead when nothing matches or
	 * nothing is selected.
	 */
	private void process() {

		// The inner joins drop any header that has no matching subject, no IMP_CLI_SPEC row, or a
		// causal of another document type. Each optional clause is appended only when its field is
		// non-blank after trimming; for example, a blank subject and a document number of 15 add
		// only the DC_NUMDOC clause.
		String sql = "SELECT IC.DC_NUMDOC, "+
				"       IC.DC_SERIEDOC, "+
				"       IC.DC_ESERCIZIO, "+
				"       IC.DC_DATDOC, "+
				"       IC.DC_CODCAU, "+
				"       CD.CDC_DESCR, "+
				"       IC.DC_SOGGETTO, "+
				"       S.SO_RAGSOC, "+
				"       ICS.DCS_DTCONS, "+
				"       ICS.DCS_RIFCLI "+
				"FROM IMP_CLI IC "+
				"  INNER JOIN SOGGETTI S "+
				"          ON (IC.DC_FILTER = S.SO_FILTER "+
				"         AND IC.DC_SOGGETTO = S.SO_CODICE) "+
				"  INNER JOIN IMP_CLI_SPEC ICS "+
				"          ON (IC.DC_FILTER = ICS.DCS_FILTER "+
				"         AND IC.DC_NUMDOC = ICS.DCS_NUMDOC "+
				"         AND IC.DC_SERIEDOC = ICS.DCS_SERIEDOC "+
				"         AND IC.DC_ESERCIZIO = ICS.DCS_ESERCIZIO) " +
				"  INNER JOIN CAUSALI_DOC_C CD " +
				"          ON CD.CDC_FILTER = IC.DC_FILTER " +
				"         AND CD.CDC_CODICE = IC.DC_CODCAU " +
				"		  AND CD.CDC_TIPDOC = 'IMP_CLI' "+
				"WHERE 1=1 "+
				"AND IC.DC_FILTER = [PAR:DITTA] "+
				"AND IC.DC_DATDOC BETWEEN [PAR:DTINI] AND [PAR:DTFIN] "+
				((!txtCauDoc.getString().trim().equals("")) ? 
				 	"AND CD.CDC_CODICE = [PAR:CAU] " :
					"")+
				((!txtSogg.getString().trim().equals("")
						) ? "AND IC.DC_SOGGETTO = [PAR:SOGG] " : "")+
						 ((!txtNdoc.getString().trim().equals("")
						 ) ? "AND IC.DC_NUMDOC = [PAR:NDOC] " : "");

		// Evasione
		if(!cmbEvaso.getValue().equals("")) {
			// The subquery takes DCCO_EVASO from the first body line with nonzero quantity,
			// ordered by that value. With "N" sorting before "S", a document with any open line
			// yields "N", and one whose lines are all "S" yields "S". A document with no
			// nonzero-quantity lines yields no row, so the comparison is never true and that
			// document is excluded under both filters.
			sql += " AND ([PAR:EVASO]=(SELECT "+
					 "DCCO_EVASO "+
					 "FROM "+
					 "IMP_CLI_CORPO C "+
					 "WHERE "+
					 "  C.DCCO_FILTER=IC.DC_FILTER "+
					 "AND C.DCCO_NUMDOC=IC.DC_NUMDOC "+
					 "AND C.DCCO_SERIEDOC=IC.DC_SERIEDOC "+
					 "AND C.DCCO_ESERCIZIO=IC.DC_ESERCIZIO "+
					 "AND C.DCCO_QTA <> 0 "+
					 "ORDER BY DCCO_EVASO "+
					 "FETCH FIRST ROW ONLY))";
		}

		// Appended last so that it follows the optional fulfilment clause.
		sql+= " ORDER BY IC.DC_DATDOC";

		// Every named parameter is bound even when its clause was left out of the SQL text above.
		DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
		dq.addParameter("DITTA", daoMask1.getSetupFilter(), Types.VARCHAR);
		dq.addParameter("DTINI", txtDtDocIni.getValue(), Types.DATE);
		dq.addParameter("DTFIN", txtDtDocFin.getValue(), Types.DATE);
		// These values are bound as typed on the form, while the decision to include each clause
		// used the trimmed string.
		dq.addParameter("CAU", txtCauDoc.getValue(), Types.VARCHAR);
		dq.addParameter("SOGG", txtSogg.getValue(), Types.VARCHAR);
		dq.addParameter("EVASO", cmbEvaso.getValue(), Types.VARCHAR);
		dq.addParameter("NDOC", txtNdoc.getValue(), Types.VARCHAR);

		DaoList dl = dq.getDaoList();

		// When the header query returns no rows, the dialog is skipped and an informational
		// message is shown instead.
		if (dl.size() > 0) {

			// visualizzo dati da esportare
			DaoShowData s = new DaoShowData(DaoSingletonObjectProvider.getJMainFrame(),
											true,
											daoMask1.getConnection(),
											daoMask1.getSetupFilter());
			// isConfirmed and getSelectedRows are read right after setVisible, so the flow relies
			// on setVisible returning only after the user has closed the dialog.
			s.setAutomaticColumnDefinition(true);
			s.setData(dl);

			// Ten headings, matching the ten columns of the header SELECT in the same order.
			s.setColumnsName(new String[] { "N.","Serie", "Esercizio", "Data", "Caus.", "Descr. causale", "Soggetto", "Rag. sociale", "Data cons.", "Riferimento" });
			s.setMultiselect(true);
			s.setSortable(true);
			s.setVisible(true);

			if (s.isConfirmed()) {
				// The indexes refer to rows of dl and are used below to read each selected
				// document's key.
				int[] sel = s.getSelectedRows();

				if (sel.length > 0) {

					// The eleven column names follow the select list of sqlCorpo in order, so each
					// merged row lines up under the right name.
					DaoList result = new DaoList();
					result.setColumnName(new String[]{"DC_NUMDOC", 
						"DC_SERIEDOC", 
						"DC_ESERCIZIO",  
						"DC_SOGGETTO" , 
						"SO_RAGSOC" ,
						"DC_DATDOC" ,
						"DCCO_DTCONS" ,
						"DCCO_CODART",
						"DCCO_DESCR" ,
						"DCCO_QTA" ,
						"DCCO_IMPORTO"
						});
					// Returns the body lines of one document in line order. The inner join on
					// ART_ANAG leaves out any line whose article code has no matching article
					// record. It uses positional parameters, unlike the named ones in the header
					// query.
					String sqlCorpo = "SELECT IC.DC_NUMDOC, "+
										"       IC.DC_SERIEDOC, "+
										"       IC.DC_ESERCIZIO, "+
										"       IC.DC_SOGGETTO, "+
										"       S.SO_RAGSOC, "+
										"       IC.DC_DATDOC, "+
										"       ICC.DCCO_DTCONS, "+
										"       ICC.DCCO_CODART, "+
										"       ICC.DCCO_DESCR, "+
										"       ICC.DCCO_QTA, "+
										"       ICC.DCCO_IMPORTO "+
										"FROM IMP_CLI IC "+
										"  INNER JOIN SOGGETTI S "+
										"          ON (IC.DC_FILTER = S.SO_FILTER "+
										"         AND IC.DC_SOGGETTO = S.SO_CODICE) "+
										"  INNER JOIN IMP_CLI_CORPO ICC "+
										"          ON (IC.DC_FILTER = ICC.DCCO_FILTER "+
										"         AND IC.DC_NUMDOC = ICC.DCCO_NUMDOC "+
										"         AND IC.DC_SERIEDOC = ICC.DCCO_SERIEDOC " +
										"         AND IC.DC_ESERCIZIO = ICC.DCCO_ESERCIZIO) " +
										"  INNER JOIN ART_ANAG AA " +
										"          ON (ICC.DCCO_FILTER = AA.AR_FILTER " +
										"         AND ICC.DCCO_CODART = AA.AR_CODICE) " +
										"WHERE 1 = 1 AND " +
										"  IC.DC_FILTER = ? AND " +
										"  IC.DC_NUMDOC = ? AND " +
										"  IC.DC_SERIEDOC = ? AND " +
										"  IC.DC_ESERCIZIO = ? " +
										"ORDER BY ICC.DCCO_RIGA ";
					
					// Declared outside the loop and reassigned for each document; only the merged
					// result outlives the loop.
					DaoQuery	dqCorpo = null;
					DaoList dlImp = null;
					// Runs one query per selected document, so the exported rows are grouped by
					// document in selection order.
					for (int z = 0; z < sel.length; z++) {
						
						// The key values are read by column name from the header list and passed
						// on as non-null strings.
						String nDoc = DaoString.getNotNullString(dl.getValue(sel[z], "DC_NUMDOC"));
						String serieDoc = DaoString.getNotNullString(dl.getValue(sel[z], "DC_SERIEDOC"));
						String eserDoc = DaoString.getNotNullString(dl.getValue(sel[z], "DC_ESERCIZIO"));

						dqCorpo = new DaoQuery(daoMask1.getConnection(), sqlCorpo);
						// Parameter positions match the four placeholders in order: setup filter,
						// number, series and fiscal year.
						dqCorpo.addParameter(1,daoMask1.getSetupFilter());
						dqCorpo.addParameter(2,nDoc);
						dqCorpo.addParameter(3,serieDoc);
						dqCorpo.addParameter(4,eserDoc);
						dlImp = dqCorpo.getDaoList();
										
						// Appends this document's lines to the accumulated result; a document with
						// no lines adds nothing.
						result.merge(dlImp);
						}
					
					
					// The export runs once, after all selected documents have been merged.
					DaoExporter exp = new DaoExporter(result);
					exp.setOpenAfterGeneration(true);
					// The readable headings replace the database column names in the same eleven
					// positions as the result columns.
					exp.setColumnsName(new String[]{"NUM", "SERIE", "ESERCIZIO",  "COD CLI" , "RAG SOCIALE" ,"DATA DOC" ,"DATA CONS" , "COD ARTICOLO","DESCR ARTICOLO" ,"QTA" ,"IMPORTO"});
					// Writes to a fresh temporary file with the xlsx extension, which
					// setOpenAfterGeneration causes to be opened once it is written.
					exp.export(DaoSingletonObjectProvider.getJMainFrame().getTempFile("xlsx"), 1, true, false);

				} else {
					// Reached when the dialog was confirmed with no rows selected; nothing is
					// exported.
					DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun impegno selezionato", 3, false, true);
				}
			}

		} else {
			// Reached when the header query returned no rows for the chosen filters.
			DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun impegno trovato.", 1, false, true);
		}

	}
	
}

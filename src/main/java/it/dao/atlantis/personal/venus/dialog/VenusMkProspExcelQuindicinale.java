/*
 * Builds a half-month fiscal report of nicotine inhalation liquids as an Excel workbook, from a
 * form where the user picks year, month, half-month, warehouse and an optional price list.
 * Confirming the form starts a background SwingWorker that opens a connection and runs
 * elaboraAsync. elaboraAsync reads the form fields, queries the sales delivery lines of the
 * period, adds product fiscal data and a per-day tax to each line, and groups them by client type,
 * article, variants and tax. It then writes a sales sheet with prices and tax totals and an
 * end-of-period stock sheet, saves both to a temporary .xls file and opens it. The load event must
 * run first, because it fills in the year that elaboraAsync parses.
 */
package it.dao.atlantis.personal.venus.dialog;

import it.dao.atlantis.base.data.entity.BaEnAzienda;
import it.dao.atlantis.base.data.entity.BaEnCodiceIva;
import it.dao.atlantis.base.proc.doc.BaPrCalcUm;
import it.dao.atlantis.base.proc.doc.BaPrPrezzoListino;
import it.dao.atlantis.maga.data.entity.MaEnArticolo;
import it.dao.atlantis.maga.data.entity.MaEnDeposito;
import it.dao.atlantis.maga.proc.MaPrGeneraInv;
import it.dao.atlantis.personal.venus.proc.VenusPrProcs;
import it.dao.atlantis.personal.venus.util.DatiArticolo;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.vend.data.entity.VeEnListino;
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
import it.dao.data.DaoQuery;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoDate;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.log.DaoLogger;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingWorker;

import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

public class VenusMkProspExcelQuindicinale extends JInternalFrame {

	/**
	 * The month combo shows the Italian month names but returns 1..12, and the half-month combo
	 * returns 1 or 2; elaboraAsync turns these two values into the date range.
	 */
	private DaoCombobox cmbMese, cmbQuindicina;
	private DaoMask daoMask1;
	/**
	 * txtEsercizio must parse as an integer year for the date range; txtCodDep is the required
	 * warehouse code; txtListino is optional and, when blank, leaves the price column at 0.
	 */
	private DaoEdit txtCodDep, txtEsercizio, txtListino;
	/**
	 * Each label is linked to its edit field and shows the description that the edit field's link
	 * query resolves.
	 */
	private DaoLabel lblDescDeposito, lblDescEserc, lblDescListino;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel26;
	private JLabel jLabel29;
	private JLabel jLabel3;

    /**
     * Builds the whole form; no data is read until the mask's load event fires.
     */
    public VenusMkProspExcelQuindicinale() {
        initComponents();
    }


	/**
	 * Creates the widgets, sets their search and link query ids and required-field messages, wires
	 * the mask events, and lays out five label/field rows inside the mask, which fills the frame.
	 */
	private void initComponents() {

		daoMask1 = new DaoMask();
		jLabel1 = new JLabel();
		txtEsercizio = new DaoEdit();
		lblDescEserc = new DaoLabel();
		cmbMese = new DaoCombobox();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		cmbQuindicina = new DaoCombobox();
		jLabel26 = new JLabel();
		txtCodDep = new DaoEdit();
		lblDescDeposito = new DaoLabel();
		jLabel29 = new JLabel();
		txtListino = new DaoEdit();
		lblDescListino = new DaoLabel();

		daoMask1.setContainerTitle("Prospetto quindicinale");
		// Only the cancel, load and after-OK events do any work; the search, before-OK and ready
		// events are left empty.
		daoMask1.addDaoListener(new DaoMaskEventListener() {
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
			}
			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt){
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
			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt){
			}
			public void daoEventReady(DaoMaskEventReady evt){
			}
		});
		
		jLabel1.setText("Esercizio");
		
		txtEsercizio.setDataType("TEXT");
		txtEsercizio.setDbFieldName("ESERCIZIO");
		txtEsercizio.setIdSearch("ESERCIZI");
		txtEsercizio.setLinkComponent(new JComponent[] {lblDescEserc } );
		txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
		// Being required, an empty year is reported with the message below instead of reaching
		// Integer.parseInt in elaboraAsync.
		txtEsercizio.setObligatory(true);
		txtEsercizio.setObligatoryMessage("Impostare l'esercizio");
		// The year field cannot take keyboard focus; its value is set from the main frame when the
		// form loads.
		txtEsercizio.setFocusable(false);
		 
		cmbMese.setListData(new String[] {"Gennaio","Febbraio","Marzo","Aprile","Maggio","Giugno","Luglio","Agosto","Settembre","Ottobre","Novembre","Dicembre"});
		// The values stay 1-based here; elaboraAsync subtracts one before building dates, for
		// example "Marzo" gives 3 here and month index 2 there.
		cmbMese.setListValue(new Integer[] {new Integer(1),new Integer(2),new Integer(3),new Integer(4),new Integer(5),new Integer(6),new Integer(7),new Integer(8),new Integer(9),new Integer(10),new Integer(11),new Integer(12)});
		
		jLabel2.setText("Mese");

		jLabel3.setText("Quindicina");

		cmbQuindicina.setListData(new String[] {"Prima","Seconda"});
		cmbQuindicina.setListValue(new Integer[] {new Integer(1),new Integer(2)});
		
		jLabel26.setText("Deposito");

		txtCodDep.setIdSearch("DEPOSITI_ID");
		txtCodDep.setLinkComponent(new JComponent[] {lblDescDeposito });
		txtCodDep.setLinkQueryId("DEPOSITI_ID_DEC");
		// The warehouse is required because it filters both the sales query and the stock
		// inventory, and its fiscal code is written on every row.
		txtCodDep.setObligatory(true);
		txtCodDep.setObligatoryMessage("Seleziona un deposito");    
		
		jLabel29.setText("Listino");

		txtListino.setDataType("TEXT");
		txtListino.setIdSearch("LISTINI_VEN_ID");
		txtListino.setLinkComponent(new JComponent[] {lblDescListino});
		txtListino.setLinkQueryId("LISTINI_VEN_DEC");

		// Horizontally, the labels form one column 34 pixels left of the field column; vertically,
		// the five rows stack with an 18-pixel gap before the warehouse row.
		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		daoMask1Layout.setHorizontalGroup(
			daoMask1Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(daoMask1Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
						.addComponent(jLabel1)
						.addComponent(jLabel2)
						.addComponent(jLabel3)
						.addComponent(jLabel26)
						.addComponent(jLabel29))
					.addGap(34, 34, 34)
					.addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(daoMask1Layout.createSequentialGroup()
							.addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(lblDescEserc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addGroup(daoMask1Layout.createSequentialGroup()
							.addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
								.addComponent(cmbQuindicina, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)
								.addComponent(cmbMese, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE))
							.addGap(0, 0, Short.MAX_VALUE))
						.addGroup(daoMask1Layout.createSequentialGroup()
							.addGroup(daoMask1Layout.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(txtListino, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(txtCodDep, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(daoMask1Layout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblDescDeposito, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
								.addComponent(lblDescListino, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
					.addContainerGap())
		);
		daoMask1Layout.setVerticalGroup(
			daoMask1Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(daoMask1Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(jLabel1)
						.addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblDescEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(jLabel2)
						.addComponent(cmbMese, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(jLabel3)
						.addComponent(cmbQuindicina, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(jLabel26)
						.addComponent(txtCodDep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblDescDeposito, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(daoMask1Layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(jLabel29)
						.addComponent(txtListino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblDescListino, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// The mask fills the frame's centre, and pack sizes the frame to the layout's preferred
		// sizes.
		getContentPane().add(daoMask1, BorderLayout.CENTER);

		pack();

	}

	/**
	 * Cancelling the mask closes and releases this internal frame.
	 */
	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		dispose();
	}

	/**
	 * The work runs in a SwingWorker so the long query and workbook build stay off the event
	 * thread. The worker returns null, and no done() is overridden.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {

		SwingWorker w = new SwingWorker() {

			@Override
			protected Object doInBackground() throws Exception {

				// The finally block runs even if getConnection throws, so the wait indicator is
				// always hidden. Try-with-resources closes the connection after elaboraAsync
				// returns, whether by an early return or an exception.
				try (Connection conn = DatabaseManager.getConnection()){

					daoMask1.setWaitProcessVisibile(true);
					elaboraAsync(conn);

				} finally {

					// This runs after every run, including the early return for a missing fiscal
					// code and any exception.
					UtSingletonObjectProvider.removeEnFissi(); 
					daoMask1.setWaitProcessVisibile(false);

				}

				return null;

			}

		};

		w.execute();

	}

    /**
     * Presets the year from the main frame. executeLink then resolves lblDescEserc through the
     * ESERCIZI_DEC link query.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
    	
    	txtEsercizio.setValue(UtSingletonObjectProvider.getMainframe().getEsercizio());
    	txtEsercizio.executeLink();
    	
    }
    
    /**
     * Does the whole job on the given connection: checks the warehouse, computes the date range,
     * queries and enriches the sales lines, groups them, fills two sheets, shows any per-article
     * errors, and then saves and opens the file. If the query returns no rows, only a "no data"
     * message is shown.
     */
    private void elaboraAsync(Connection conn){

		// The company name and VAT number are read once and repeated in the first columns of every
		// data row on both sheets.
		BaEnAzienda enAzi = new BaEnAzienda(conn,daoMask1.getSetupFilter());
		String ragSoc = enAzi.GetFieldString("AZ_NOME").trim();
		String piva = enAzi.GetFieldString("AZ_PIVACOE").trim();
		
		MaEnDeposito enDep = new MaEnDeposito (conn, txtCodDep.getString());
		
		String codiceImposta = "";
		// A warehouse without DP_CODDEPFISC stops the run before any query; the user gets an error
		// message, and no file is produced.
		if (enDep.GetFieldString("DP_CODDEPFISC").trim().length() == 0){
			DaoSingletonObjectProvider.getJMainFrame(). 
			     showMessage("Errore. Codice imposta deposito fiscale non definita su deposito",2,false,true);	
			return;
		}
		else{
			codiceImposta = enDep.GetFieldString("DP_CODDEPFISC").trim();
		}
		
		//costruisco l'intervallo di date (arrivo da fuori con un mese dall'1 al 12)
		int mese = DaoNumeric.toInteger(cmbMese.getValue())-1;
		// gg is only used for the second-half end date, where it is set to 0.
		int gg = 1;
		int quindicina = DaoNumeric.toInteger(cmbQuindicina.getValue());
		
		Date dtIni = null;
		Date dtFin = null;
		// First half: days 1 to 15 of the chosen month, passed to the query as the inclusive
		// BETWEEN bounds.
		if (quindicina == 1){
			dtIni = DaoDate.buildDate(Integer.parseInt(txtEsercizio.getString()), mese,1);
			dtFin = DaoDate.buildDate(Integer.parseInt(txtEsercizio.getString()), mese,15);
		}
		else{
			// Second half starts on the 16th. For "Dicembre", mese becomes 11 and then 12 with day
			// 0, which the existing comment takes as the last day of the chosen month.
			dtIni = DaoDate.buildDate(Integer.parseInt(txtEsercizio.getString()), mese,16);
			//giorno 0 del mese successivo: ultimo giorno del mese scelto
			gg    = 0;
			mese ++;
			dtFin = DaoDate.buildDate(Integer.parseInt(txtEsercizio.getString()), mese,gg);
		}
        
        // Each sales line is classed 'PV' when its subject has CMNR_MONOP or NR_VICINATO_FARM
        // filled, else 'DC'. Quantity is negated when the stock causal flag is '+', so returns
        // reduce the sum. Only 'V' causals, the chosen warehouse, and subjects with no
        // COD_MAG_FISC are kept. Grouping includes DC_DATDOC, so one article sold on three days
        // yields three rows, each of which can get a different tax.
        String sql = "SELECT " +
        		     "       TIPO_SOGG, " +
        		     "       DCCO_CODART, " +
        		     "       DCCO_DESCR, " +
        		     "       DCCO_CODVAR1, " +
        		     "       DCCO_CODVAR2, " +
        		     "       DCCO_CODVAR3, " +
        		     "       DCCO_CODVAR4, " +
        		     "       SUM(DCCO_QTA_UMB) TOT_QTA, " +
        		     "       DC_DATDOC " +
        		     "FROM (SELECT CASE  " +
        		     "               WHEN (TRIM(COALESCE(S.CMNR_MONOP,'')) <> '' OR TRIM(COALESCE(S.NR_VICINATO_FARM,'')) <> '') THEN 'PV' " +
        		     "               ELSE 'DC' " +
        		     "             END TIPO_SOGG, " +
        		     "             DOC.DCCO_CODART, " +
        		     "             DOC.DCCO_DESCR, " +
        		     "             DOC.DCCO_CODVAR1, " +
        		     "             DOC.DCCO_CODVAR2, " +
        		     "             DOC.DCCO_CODVAR3, " +
        		     "             DOC.DCCO_CODVAR4, " +
        		     "             DOC.DCCO_QTA_UMB * CASE WHEN CM.CM_FLGESIST = '+' THEN -1 ELSE 1 END DCCO_QTA_UMB, " +
        		     "             D.DC_DATDOC " +
        		     "      FROM DDT_OUT D " +
        		     "        INNER JOIN DDT_OUT_CORPO DOC " +
        		     "                ON (D.DC_FILTER = DOC.DCCO_FILTER " +
        		     "               AND D.DC_NUMDOC = DOC.DCCO_NUMDOC " +
        		     "               AND D.DC_SERIEDOC = DOC.DCCO_SERIEDOC " +
        		     "               AND D.DC_ESERCIZIO = DOC.DCCO_ESERCIZIO) " +
        		     "        INNER JOIN SOGGETTI S " +
        		     "                ON (D.DC_FILTER = S.SO_FILTER " +
        		     "               AND D.DC_SOGGETTO = S.SO_CODICE) " +
        		     "        INNER JOIN CAUSALI_MAG CM " +
        		     "                ON (D.DC_FILTER = CM.CM_FILTER " +
        		     "               AND D.DC_CODCAUMAG = CM.CM_CODICE) " +
     		         "        INNER JOIN ART_ANAG A" +
     		         "                ON DOC.DCCO_FILTER = A.AR_FILTER" +
     		         "               AND DOC.DCCO_CODART = A.AR_CODICE" +

        		     "      WHERE 1 = 1 " +
        		     "      AND   D.DC_FILTER = ? " +
        		     "      AND   D.DC_DATDOC BETWEEN ? AND ?" +
        		     "      AND   DOC.DCCO_CODDEP = ?" +
        		     "      AND   COALESCE(S.COD_MAG_FISC,'') = ''" +
        		     "      AND   CM.CM_TIPOMOV = 'V') TMP " +
        		     "GROUP BY TIPO_SOGG, " +
        		     "         DCCO_CODART, " +
        		     "         DCCO_DESCR, " +
        		     "         DCCO_CODVAR1, " +
        		     "         DCCO_CODVAR2, " +
        		     "         DCCO_CODVAR3, " +
        		     "         DCCO_CODVAR4, " +
        		     "         DC_DATDOC " +
        		     "ORDER BY TIPO_SOGG, " +
        		     "         DCCO_CODART, " +
        		     "         DCCO_DESCR, " +
        		     "         DCCO_CODVAR1, " +
        		     "         DCCO_CODVAR2, " +
        		     "         DCCO_CODVAR3, " +
        		     "         DCCO_CODVAR4, " +
        		     "         DC_DATDOC";

        
        // The four parameters bind in order to the company filter, the start and end dates, and
        // the warehouse code.
        DaoQuery dq = new DaoQuery(conn,sql);
        dq.addParameter(1,daoMask1.getSetupFilter());
        dq.addParameter(2,dtIni);
        dq.addParameter(3,dtFin);
        dq.addParameter(4,txtCodDep.getString());
        // Column positions follow the SELECT list: 0 TIPO_SOGG, 1 article, 2 description, 3 to 6
        // variants, 7 TOT_QTA, 8 DC_DATDOC. The enrichment loop below reads them by index.
        DaoList dl = dq.getDaoList();
        
        //in coda le colonne DATI, TAX, DEL (in colonna DEL ci metto 'S' per le righe da eliminare)
        dl.insertColumn(dl.getColumnCount(), "DATI", null);
        // TAX defaults to zero and DEL to an empty string, so the equals("S") check below never
        // meets a null.
        dl.insertColumn(dl.getColumnCount(), "TAX", new BigDecimal(0));
        dl.insertColumn(dl.getColumnCount(), "DEL", "");
        
        // nRow counts the raw rows, before failed ones are removed; it is reassigned after each
        // later list is built.
        int nRow = dl.size();
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // VAT is added to prices only when a list is given, it exists, and its LS_LORDOIVA is
        // anything but "S"; an unknown list code leaves prices net.
        boolean applicaIva = false;
        String codListino = txtListino.getString();
        
        if (codListino.length() > 0){
        	VeEnListino enList = new VeEnListino(conn,codListino);
        	if (enList.Exists()){
        		applicaIva = !(enList.GetFieldString("LS_LORDOIVA").equals("S"));	
        	}
        }
        
        // Everything down to the file save depends on at least one sales row; otherwise the else
        // branch only shows a message.
        if (nRow > 0){
        	
        	StringBuilder sb = new StringBuilder();
        	
        	//creo il bean del processo principale
        	VenusPrProcs calc = new VenusPrProcs(conn,daoMask1.getSetupFilter());
        	
        	// Enriches each row with its DatiArticolo and the tax in force on its document date. A
        	// row whose lookup throws is flagged for deletion, and its message is queued for the
        	// error log.
        	for (int z = 0; z< nRow; z++){
        		String codArt = DaoString.getNotNullString(dl.getValue(z,1)).trim();
            	String codVar1 = DaoString.getNotNullString(dl.getValue(z,3)).trim();
            	String codVar2 = DaoString.getNotNullString(dl.getValue(z,4)).trim();
            	String codVar3 = DaoString.getNotNullString(dl.getValue(z,5)).trim();
            	String codVar4 = DaoString.getNotNullString(dl.getValue(z,6)).trim();
            	double qta = DaoNumeric.toDouble(dl.getValue(z,7));
            	
            	// DC_DATDOC is cast directly to Date, and that date selects the tax rate for the
            	// row.
            	Date dtDoc = (Date)dl.getValue(z,8);
            	try{
            	
            		//articolo in anagrafica
            		MaEnArticolo enArt = new MaEnArticolo(conn,daoMask1.getSetupFilter(),codArt);
            		// Thrown, not skipped, so the missing article ends up in the error log like
            		// any other lookup failure.
            		if (!enArt.Exists()) throw new Exception("Articolo non trovato: " + codArt);
            		
	            	//dati da articolo...passo codArt, var1, var2, var3,var4..ottengo tutti gli altri dati
	            	DatiArticolo datiArt = VenusPrProcs.getDatiFiscaliProdotto(conn, daoMask1.getSetupFilter(), enArt, codVar1, codVar2, codVar3, codVar4);
	            	
	            	//recupero la tassa per quell'articolo 
	            	BigDecimal tassa = calc.getTassa(datiArt.nicotina != 0,dtDoc);
	            	
	            	dl.setValue(z,"DATI",datiArt);
	            	dl.setValue(z,"TAX",tassa);
	            	
            	}
            	catch(Exception ex){
            		// Each failure adds one line; the whole text is shown after both sheets are
            		// built.
            		sb.append(ex.getMessage() + System.lineSeparator());
            		dl.setValue(z,"DEL","S"); //deve essere eliminato
            	}
            	
            	
            	
            }
        
        	//a questo punto ho completato le strutture di cui abbiamo bisogno, le rimuovo le "S"
        	for (int z = nRow-1; z >= 0; z--){
        		if (dl.getValue(z,"DEL").equals("S")){
        			dl.remove(z);
        		}	
        	}
        	
        	//Raggruppo le righe per riga tipo/articolo/variante..
        	//qualora abbia diverse date di consegna
        	
        	//riempio un dao list fittizio con il raggruppamento
        	LinkedHashMap<String, HashMap<String,Object>> hRaggr = new LinkedHashMap<>();
			
        	// From here on, columns are read by name, because DATI, TAX and DEL were appended
        	// after the query columns.
        	nRow = dl.size();

        	for (int z = 0; z< nRow; z++){
            	
        		String tipoCli = DaoString.getNotNullString(dl.getValue(z,"TIPO_SOGG")).trim();
        		String codArt = DaoString.getNotNullString(dl.getValue(z,"DCCO_CODART")).trim();
            	String descrArt = DaoString.getNotNullString(dl.getValue(z,"DCCO_DESCR")).trim();
            	String codVar1 = DaoString.getNotNullString(dl.getValue(z,"DCCO_CODVAR1")).trim();
            	String codVar2 = DaoString.getNotNullString(dl.getValue(z,"DCCO_CODVAR2")).trim();
            	String codVar3 = DaoString.getNotNullString(dl.getValue(z,"DCCO_CODVAR3")).trim();
            	String codVar4 = DaoString.getNotNullString(dl.getValue(z,"DCCO_CODVAR4")).trim();
            	Double qta = DaoNumeric.toDouble(dl.getValue(z,"TOT_QTA"));
            	DatiArticolo datiArt = (DatiArticolo)dl.getValue(z,"DATI");
            	BigDecimal tassa = DaoNumeric.toBigDecimal(dl.getValue(z,"TAX"));
            	
            	
        		// The date is not in the key, but the tax is. Days at the same rate merge: 4 units
        		// at 0.05 plus 6 at 0.05 give one row of 10. If the rate changes within the
        		// half-month, two rows stay separate.
        		String key = tipoCli + "||" +codArt+"||||"+ codVar1+ "||"+ codVar2+ "||"+ codVar3+ "||"+ codVar4 + "||"+tassa;
        		
        		if (hRaggr.containsKey(key)){
        			//recupero ed incremento la quantità
        			HashMap<String,Object> row = hRaggr.get(key);
        			// Only the quantity accumulates; description, DatiArticolo and tax stay as on
        			// the first row with this key.
        			row.put("TOT_QTA", (Double)row.get("TOT_QTA") + qta);
        			
        		}
        		else{
        		
        			//creo ed inserisco il record..compreso di dati (DatiArticolo) e tassa (BigDecimal)
        			HashMap<String,Object> row = new HashMap<>();
        			row.put("TIPO_SOGG",tipoCli);
        			row.put("DCCO_CODART",codArt);
        			row.put("DCCO_DESCR", descrArt);
        			row.put("DCCO_CODVAR1", codVar1);
        			row.put("DCCO_CODVAR2", codVar2);
        			row.put("DCCO_CODVAR3", codVar3);
        			row.put("DCCO_CODVAR4", codVar4);
        			row.put("TOT_QTA", qta);
        			row.put("DATI", datiArt);
        			row.put("TAX",tassa);
        			
        			hRaggr.put(key, row);
        			
        		}	
        	
            }
        	
        	//ora ho da lavorare hRagg
        	DaoList dlResult = new DaoList();
        	// The result list is given the same column names as the grouped maps' keys. rowAdd
        	// receives each map in the LinkedHashMap's insertion order.
        	dlResult.setColumnName(new String[] {"TIPO_SOGG", "DCCO_CODART","DCCO_DESCR","DCCO_CODVAR1","DCCO_CODVAR2","DCCO_CODVAR3","DCCO_CODVAR4","TOT_QTA","DATI","TAX"} );
        	Iterator<String> it = hRaggr.keySet().iterator();
        	while (it.hasNext()){
        		String key = it.next();
        		HashMap<String,Object> row = hRaggr.get(key);
        		//aggiungo al dlResult 
        		dlResult.rowAdd(row);
        	}
        	
        	
        	
        	//ora posso creare il prospetto Excel
        	Workbook wb = new HSSFWorkbook();
            // The workbook is in the HSSF (.xls) format; sheet one holds the sales summary and
            // sheet two the end-of-period stock.
            Sheet shMain = wb.createSheet("PROSPETTO QUINDICINALE");
            Sheet shGiac = wb.createSheet("GIACENZA FINALE");
            
            // Header cells use a grey fill, centring and wrapping, so the "\n" inside the header
            // texts breaks the lines.
            CellStyle csTitleColumn = wb.createCellStyle();
            csTitleColumn.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.index);
            csTitleColumn.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            csTitleColumn.setAlignment(HorizontalAlignment.CENTER);
            csTitleColumn.setVerticalAlignment(VerticalAlignment.CENTER);
            csTitleColumn.setWrapText(true);
 
            CellStyle csTitleCenter = wb.createCellStyle();
            csTitleCenter.setAlignment(HorizontalAlignment.CENTER);
            HSSFFont titleFont = (HSSFFont)wb.createFont(); 
            titleFont.setBold(true);
            csTitleCenter.setFont(titleFont);
            
            // PRIMO FOGLIO EXCEL PROSPETTO MISCELE
            
            //dal 5 in poi per le colonne..
            shMain.addMergedRegion(new CellRangeAddress(0, 0, 0, 13));
            // The title rows 0 and 1 are merged across columns 0 to 13, the same width as the 14
            // header columns below.
            Cell title1 = shMain.createRow(0).createCell(0);
            title1.setCellValue("PROSPETTO QUINDICINALE RIEPILOGATIVO DELLE FORNITURE DI PRODOTTI LIQUIDI DA INALAZIONE A");
            shMain.addMergedRegion(new CellRangeAddress(1, 1, 0, 13));
            title1.setCellStyle(csTitleCenter);
            
            Cell title2 = shMain.createRow(1).createCell(0);
            title2.setCellValue("PUNTI VENDITA E DIRETTI CONSUMATORI");
            title2.setCellStyle(csTitleCenter);
            
            // Date cells are shown as dd/mm/yyyy; the same style is used on both sheets.
            CellStyle cellStyleDate = wb.createCellStyle();
            CreationHelper createHelper = wb.getCreationHelper();
            cellStyleDate.setDataFormat(createHelper.createDataFormat().getFormat("dd/mm/yyyy"));
             
            // Headers sit on row index 4, leaving rows 2 and 3 empty; data starts on row index 5.
            Row r = shMain.createRow(4);
            r.createCell(0).setCellValue("Ragione sociale del depositario / rappresentante fiscale");
            r.createCell(1).setCellValue("Partita IVA del\ndepositario / rappresentante fiscale");
            r.createCell(2).setCellValue("Codice di imposta del depositario / rappresentante fiscale");
            r.createCell(3).setCellValue("Data fine quindicina");
            r.createCell(4).setCellValue("Diretti consumatori o Punti vendita (DC/PV)");
            //di seguito..
            r.createCell(5).setCellValue("Denominazione prodotto");
            r.createCell(6).setCellValue("Codice prodotto");
            r.createCell(7).setCellValue("Capacit\u00e0 della confezione (ml)\n(A)");
            r.createCell(8).setCellValue("Nicotina (mg/ml)"); 
            // Column 9 is the list price after discounts, plus VAT when applicaIva is set.
            r.createCell(9).setCellValue("Prezzo a confezione (\u20ac)\n(Iva inclusa)"); //IMPONIBILE + IVA
            r.createCell(10).setCellValue("Numero di confezioni / prodotto monouso immesse in consumo\n( B )");
            r.createCell(11).setCellValue("Quantit\u00e0 totale (ml)\n ( C = A * B )");
            
            r.createCell(12).setCellValue("Imposta unitaria (\u20ac/ml)\n(D)");
            r.createCell(13).setCellValue("Imposta totale dovuta per la quindicina\n ( E = C * D )");
            
            //setto stile
            r.getCell(0).setCellStyle(csTitleColumn);
            r.getCell(1).setCellStyle(csTitleColumn);
            r.getCell(2).setCellStyle(csTitleColumn);
            r.getCell(3).setCellStyle(csTitleColumn);
            r.getCell(4).setCellStyle(csTitleColumn);
            r.getCell(5).setCellStyle(csTitleColumn);
            r.getCell(6).setCellStyle(csTitleColumn);
            r.getCell(7).setCellStyle(csTitleColumn);
            r.getCell(8).setCellStyle(csTitleColumn);
            r.getCell(9).setCellStyle(csTitleColumn);
            r.getCell(10).setCellStyle(csTitleColumn);
            r.getCell(11).setCellStyle(csTitleColumn);
            r.getCell(12).setCellStyle(csTitleColumn);
            r.getCell(13).setCellStyle(csTitleColumn);
            
            // POI row height is in twentieths of a point, so 30*60 = 1800 gives a 90-point row for
            // the wrapped header texts.
            r.setHeight((short)(30*60));
            
            //riporto riga per riga
            
            Double tot = 0.0;
            
            // rigaXls counts the data rows written, so it can place the total row right after the
            // last one.
            int rigaXls = 0;
            
            //ciclo dinamicamente i prezzi in base alla quantità di prodotto
            BaPrPrezzoListino prezzi = new BaPrPrezzoListino (conn,daoMask1.getSetupFilter(),daoMask1.getSysSetupProvider().getNumDecimalPrice());
            
            nRow = dlResult.size();
            for (int z = 0; z< nRow; z++){
            	
            	String tipoCli = DaoString.getNotNullString(dlResult.getValue(z,"TIPO_SOGG")).trim();
        		String codArt = DaoString.getNotNullString(dlResult.getValue(z,"DCCO_CODART")).trim();
            	String codVar1 = DaoString.getNotNullString(dlResult.getValue(z,"DCCO_CODVAR1")).trim();
            	String codVar2 = DaoString.getNotNullString(dlResult.getValue(z,"DCCO_CODVAR2")).trim();
            	String codVar3 = DaoString.getNotNullString(dlResult.getValue(z,"DCCO_CODVAR3")).trim();
            	String codVar4 = DaoString.getNotNullString(dlResult.getValue(z,"DCCO_CODVAR4")).trim();
            	String descrArt = DaoString.getNotNullString(dlResult.getValue(z,"DCCO_DESCR")).trim();
            	Double qta = DaoNumeric.toDouble(dlResult.getValue(z,"TOT_QTA"));
            	// The grouped quantity is multiplied by the product's coeff_conf when it is
            	// non-zero, so 10 packs with a coefficient of 3 report 30; a zero coefficient
            	// leaves the quantity unchanged.
            	DatiArticolo datiArt = (DatiArticolo)dlResult.getValue(z,"DATI");
            	
            	//qta per il numero di capsule
            	qta = qta * (DaoNumeric.toInteger(datiArt.coeff_conf) != 0 ? DaoNumeric.toInteger(datiArt.coeff_conf) : 1);
            	
            	
            	// The tax comes from the grouping key, so it is the same for every merged day.
            	BigDecimal tassa = DaoNumeric.toBigDecimal(dlResult.getValue(z,"TAX"));
            	
            	// Each row goes at index 5 plus the running counter, directly below the header.
            	Row rCorpo = shMain.createRow(5 + (rigaXls++));
            	
            	rCorpo.createCell(0).setCellValue(ragSoc);
            	rCorpo.createCell(1).setCellValue(piva);
            	rCorpo.createCell(2).setCellValue(codiceImposta);
            	
            	// Every row carries the half-month end date with its time part removed.
            	rCorpo.createCell(3).setCellValue(DaoDate.removeTime(dtFin));
            	rCorpo.getCell(3).setCellStyle(cellStyleDate);
            
            	rCorpo.createCell(4).setCellValue(tipoCli);
            	rCorpo.createCell(5).setCellValue(descrArt);
            	rCorpo.createCell(6).setCellValue(datiArt.codice);
            	// Capacity and nicotine come from the product's fiscal data, not from the query,
            	// and are read without a null check.
            	rCorpo.createCell(7).setCellValue(datiArt.capacita.doubleValue());
            	rCorpo.createCell(8).setCellValue(datiArt.nicotina.doubleValue());
            	
            	//calcolo il prezzo a volumi
            	double prezzoVend = 0;
            	
            	// Without a price list, column 9 stays 0.
            	if (codListino.length() > 0){
            		// The article's sales unit of measure ("V") is passed to the price lookup.
            		String um = BaPrCalcUm.calcolaUm(conn,daoMask1.getSetupFilter(),codArt,"V");
            		
            		// The price is asked for one unit at the half-month end date, in the main
            		// frame's currency, for the exact article and variants.
            		Hashtable<String,Object> htPrezzo = prezzi.calcolaPrezzo(codListino, "", UtSingletonObjectProvider.getMainframe().getValuta(), dtFin, codArt, codVar1, codVar2, codVar3, codVar4, um, 1.0, false, false, null);
            		
            		Double prz = DaoNumeric.toDouble(htPrezzo.get("PREZZO"));
            		Double sc1 = DaoNumeric.toDouble(htPrezzo.get("SC1"));
            		Double sc2 = DaoNumeric.toDouble(htPrezzo.get("SC2"));
            		Double sc3 = DaoNumeric.toDouble(htPrezzo.get("SC3"));
            		double perc[] = new double[3];
            		
            		// The three discounts SC1 to SC3 are applied together by DaoMath.discount at
            		// the system's price decimals.
            		perc[0] = sc1;
            		perc[1] = sc2;
            		perc[2] = sc3;

            		prz = DaoMath.discount(prz, perc, daoMask1.getSysSetupProvider().getNumDecimalPrice());
            		
                    //calcola il prezzo fiscale del prodotto (puro)
                    prz = DaoMath.round(prz, daoMask1.getSysSetupProvider().getNumDecimalPrice());

                    // Goes through BigDecimal with HALF_UP at the price decimals before falling
                    // back to a double.
                    prezzoVend = new BigDecimal(prz).setScale(daoMask1.getSysSetupProvider().getNumDecimalPrice(), RoundingMode.HALF_UP).doubleValue();
                    
                    //listino non ivato: aggiungo l'iva dell'articolo
                    if (applicaIva){
                    
	                    // The article and its VAT code are loaded here without the connection or
	                    // company filter used elsewhere.
	                    MaEnArticolo enArt = new MaEnArticolo(codArt);
	                    if (enArt.Exists()){
	                    	String codIvaArt = enArt.GetFieldString("AR_CODIVA");
	                    	BaEnCodiceIva enCodIva = new BaEnCodiceIva(codIvaArt);
	                    	if (enCodIva.Exists()){
	                    		double aliq = enCodIva.GetFieldDouble("CI_PERC");
	                    		// Adds the VAT amount that DaoMath.percentage derives from the net
	                    		// price and CI_PERC. If the article or its VAT code is missing,
	                    		// the price stays net.
	                    		prezzoVend = prezzoVend +  DaoMath.percentage(prezzoVend, aliq, daoMask1.getSysSetupProvider().getNumDecimalPrice());
	                    	}
	                    }
            		
                    }
            	}
            	
            	rCorpo.createCell(9).setCellValue(prezzoVend);
            	
            	// Column B is the number of packs after the coefficient above has been applied.
            	rCorpo.createCell(10).setCellValue(qta.doubleValue());
            	
            	//calcolo C
            	double c = datiArt.capacita * qta;
            	// C = A × B; for example, 10 ml × 30 packs = 300 ml.
            	rCorpo.createCell(11).setCellValue(c);
            	
            	rCorpo.createCell(12).setCellValue(tassa.doubleValue());
            	
            	// E = D × C; for example, a tax of 0.13 per ml on 300 ml gives 39.
            	double e = tassa.multiply(new BigDecimal(datiArt.capacita * qta)).doubleValue();
            	rCorpo.createCell(13).setCellValue(e);
            	
            	// tot adds up every row's E, for the total row below.
            	tot += e;
            	
            }
            
            //somma totale
            Row rSum = shMain.createRow(5 + (rigaXls));
            // The total is written only in column 13, on the first row after the data.
            rSum.createCell(13).setCellValue(tot.doubleValue());
             
            
            //SECONDO FOGLIO EXCEL GIACENZA
            
            //query per i prodotti...
            sql = "SELECT * FROM ( SELECT AA.AR_CODICE,'' VAR1, '' VAR2,'' VAR3,'' VAR4,AA.AR_DESCR,'' DESCR_VAR1, '' DESCR_VAR2,'' DESCR_VAR3,'' DESCR_VAR4, AA.CODICE_PROD, AA.NICOTINA, AA.CAPACITA_CONF, AA.COEFF_CONF FROM APP.ART_ANAG AA WHERE AA.AR_FILTER = ? AND TRIM(COALESCE(AA.CODICE_PROD,'')) <> '' UNION SELECT C.LAC_CODART, COALESCE(C.LAC_CODVAR1,''),COALESCE(C.LAC_CODVAR2,''),COALESCE(C.LAC_CODVAR3,''),COALESCE(C.LAC_CODVAR4,''), AR.AR_DESCR,COALESCE(V1.SV1_DESCRVAR,''),COALESCE(V2.SV2_DESCRVAR,''),COALESCE(V3.SV3_DESCRVAR,''),COALESCE(V4.SV4_DESCRVAR,''),C.CODICE_PROD,C.NICOTINA,C.CAPACITA_CONF, C.COEFF_CONF  FROM LISTA_ART_T T  INNER JOIN LISTA_ART_C C ON T.LA_FILTER = C.LAC_FILTER AND T.LA_CODICE = C.LAC_CODLISTA  INNER JOIN ART_ANAG AR ON C.LAC_FILTER = AR.AR_FILTER AND C.LAC_CODART = AR.AR_CODICE LEFT JOIN STRUT_VAR_1 V1 ON AR.AR_FILTER = V1.SV1_FILTER AND AR.AR_CODVAR = V1.SV1_CODSTRU AND  C.LAC_CODVAR1 = V1.SV1_CODVAR LEFT JOIN STRUT_VAR_2 V2 ON AR.AR_FILTER = V2.SV2_FILTER AND AR.AR_CODVAR = V2.SV2_CODSTRU AND  C.LAC_CODVAR2 = V2.SV2_CODVAR LEFT JOIN STRUT_VAR_3 V3 ON AR.AR_FILTER = V3.SV3_FILTER AND AR.AR_CODVAR = V3.SV3_CODSTRU AND  C.LAC_CODVAR3 = V3.SV3_CODVAR LEFT JOIN STRUT_VAR_4 V4 ON AR.AR_FILTER = V4.SV4_FILTER AND AR.AR_CODVAR = V4.SV4_CODSTRU AND  C.LAC_CODVAR4 = V4.SV4_CODVAR WHERE 1=1 AND T.LA_FILTER = ? AND T.PER_NICOTINA = 'S') TMP ORDER BY 1,2,3,4,5";
            // The product list unions articles with a non-blank CODICE_PROD (no variants) and the
            // variant lines of lists flagged PER_NICOTINA='S', sorted by code and variants. UNION
            // drops identical rows, and both halves take the same company filter.
            DaoQuery dqGiac = new DaoQuery(conn,sql);
            dqGiac.addParameter(1,daoMask1.getSetupFilter());
            dqGiac.addParameter(2,daoMask1.getSetupFilter());
            DaoList dlGiac = dqGiac.getDaoList();
            
            
            // The title is merged across columns 0 to 8, matching this sheet's nine header
            // columns.
            shGiac.addMergedRegion(new CellRangeAddress(0, 0, 0, 8));
            Cell titleGiac1 = shGiac.createRow(0).createCell(0);
            titleGiac1.setCellValue("PROSPETTO QUINDICINALE RIEPILOGATIVO DEI PRODOTTI LIQUIDI DA INALAZIONE IN GIACENZA NEL DEPOSITO");
            titleGiac1.setCellStyle(csTitleCenter);

            r = shGiac.createRow(4);
            r.createCell(0).setCellValue("Ragione sociale del depositario");
            r.createCell(1).setCellValue("Partita IVA del depositario");
            r.createCell(2).setCellValue("Codice di imposta del depositario");
            r.createCell(3).setCellValue("Data fine quindicina");
            //di seguito..
            r.createCell(4).setCellValue("Denominazione prodotto");
            r.createCell(5).setCellValue("Codice prodotto");
            r.createCell(6).setCellValue("Capacit\u00e0 della confezione (ml)");
            r.createCell(7).setCellValue("Nicotina (mg/ml)");
            r.createCell(8).setCellValue("Numero di confezioni / prodotto monouso in giacenza alla data di fine quindicina"); 
            
            //setto stile
            r.getCell(0).setCellStyle(csTitleColumn);
            r.getCell(1).setCellStyle(csTitleColumn);
            r.getCell(2).setCellStyle(csTitleColumn);
            r.getCell(3).setCellStyle(csTitleColumn);
            r.getCell(4).setCellStyle(csTitleColumn);
            r.getCell(5).setCellStyle(csTitleColumn);
            r.getCell(6).setCellStyle(csTitleColumn);
            r.getCell(7).setCellStyle(csTitleColumn);
            r.getCell(8).setCellStyle(csTitleColumn);
            
            //inventario giacenze fino alla data fin
            MaPrGeneraInv inv = new MaPrGeneraInv(conn, daoMask1.getSetupFilter());
            // Computes stock for the chosen warehouse up to the half-month end date; the lookup
            // below reads its INC_ columns.
            DaoList dlInv = inv.calcInventarioGiacenze(txtCodDep.getString().trim(), dtFin, null);
            
 
            nRow = dlGiac.size();
            rigaXls = 0;
            
            for (int z = 0; z< nRow; z++){
            	
            	// The displayed name joins the article description with up to four variant
            	// descriptions. The final trim removes trailing spaces left by empty variants.
            	String descrArt = DaoString.getNotNullString(dlGiac.getValue(z,"AR_DESCR")).trim() + " " + DaoString.getNotNullString(dlGiac.getValue(z,"DESCR_VAR1")).trim() + " " + DaoString.getNotNullString(dlGiac.getValue(z,"DESCR_VAR2")).trim() + " " + DaoString.getNotNullString(dlGiac.getValue(z,"DESCR_VAR3")).trim() + " " + DaoString.getNotNullString(dlGiac.getValue(z,"DESCR_VAR4")).trim();
            	descrArt = descrArt.trim();
            	
            	String codProd = DaoString.getNotNullString(dlGiac.getValue(z,"CODICE_PROD")).trim();
            	
            	Row rCorpo = shGiac.createRow(5 + (rigaXls++));
            	
            	rCorpo.createCell(0).setCellValue(ragSoc);
            	rCorpo.createCell(1).setCellValue(piva);
            	rCorpo.createCell(2).setCellValue(codiceImposta);
            	
           	    // Unlike sheet one, the end date is written as is, without removeTime.
           	    rCorpo.createCell(3).setCellValue(dtFin); //DATA
            	rCorpo.getCell(3).setCellStyle(cellStyleDate);
            	
            	
            	rCorpo.createCell(4).setCellValue(descrArt);
            	rCorpo.createCell(5).setCellValue(codProd);
            	
            	rCorpo.createCell(6).setCellValue(DaoNumeric.toDouble(dlGiac.getValue(z,"CAPACITA_CONF")));
            	rCorpo.createCell(7).setCellValue(DaoNumeric.toDouble(dlGiac.getValue(z,"NICOTINA")));
            	
            	//ricerca dell'articolo nelle giacenze..
            	double esistenza = 0;
            	// Matches the inventory row on the article code and all four variant codes.
            	// Missing variants are empty strings, so plain articles match rows with blank
            	// variants.
            	Hashtable htFind = new Hashtable<>();
            	htFind.put("INC_CODART",DaoString.getNotNullString(dlGiac.getValue(z,"AR_CODICE")));
            	htFind.put("INC_CODVAR1",DaoString.getNotNullString(dlGiac.getValue(z,"VAR1")));
            	htFind.put("INC_CODVAR2",DaoString.getNotNullString(dlGiac.getValue(z,"VAR2")));
            	htFind.put("INC_CODVAR3",DaoString.getNotNullString(dlGiac.getValue(z,"VAR3")));
            	htFind.put("INC_CODVAR4",DaoString.getNotNullString(dlGiac.getValue(z,"VAR4")));
            	
            	// A product with no inventory row keeps esistenza at 0.
            	int rowFind = dlInv.findRow(htFind);
            	
            	if (rowFind != -1){
            		
            		// The stock quantity is scaled by COEFF_CONF when non-zero, the same rule as
            		// the sales quantity on sheet one.
            		esistenza = DaoNumeric.toDouble(dlInv.getValue(rowFind,"INC_ESISTATT")) * (DaoNumeric.toInteger(dlGiac.getValue(z,"COEFF_CONF")) != 0 ? DaoNumeric.toInteger(dlGiac.getValue(z,"COEFF_CONF")) : 1);
            		
            	}
            
            	rCorpo.createCell(8).setCellValue(esistenza);
            	
            }
            
            // The error log opens before the file is saved, listing every article left out of
            // sheet one.
            if (sb.length() != 0){
            	//mostro finestra di errori
            	DaoLogForm l = new DaoLogForm(true);
            	l.setTitle("Log errori generazione file Excel");
            	sb.append(System.lineSeparator()).append(System.lineSeparator()).append("ATTENZIONE, gli articoli evidenziati non vengono riportati nel prospetto");
            	l.setText(sb.toString());
            	l.setVisible(true);
            	
            }
            
            try{

            	//salvo su file
            	File file = File.createTempFile("PROSPETTO_QUINDICINALE_" + quindicina + "Q" + DaoString.padl(String.valueOf(DaoNumeric.toInteger(cmbMese.getValue())),2,'0')+ txtEsercizio.getString().trim() + "_", ".xls");
            	
            	// The temporary file is removed when the JVM exits.
            	file.deleteOnExit();
            	
                FileOutputStream fileOut = new FileOutputStream(file);
                wb.write(fileOut);
                wb.close();
                
                // The stream is closed before the file is opened in the platform viewer.
                fileOut.close();

                //apro il file
                DaoSingletonObjectProvider.getJMainFrame(). 
                  openFile(file,new DaoLogger().getLogger(VenusMkProspExcelQuindicinale.class));

            }
        	catch(Exception ex){
        		// Any failure while creating, writing or opening the file is shown as an error
        		// message.
        		DaoSingletonObjectProvider.getJMainFrame(). 
                  showMessage("Errore. " + ex.getMessage(),2,false,true);	
        	}
        	
        }
        else{
        	// Shown when the sales query returns no rows; no workbook or file is created.
        	DaoSingletonObjectProvider.getJMainFrame(). 
                showMessage("Nessun dato da elaborare",3,false,true);	
        }
        
	}
   
}

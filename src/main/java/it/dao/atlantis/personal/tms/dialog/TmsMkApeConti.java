/*
 * Swing internal frame that copies opening-balance entries from an Access database file, read
 * through the UCanAccess JDBC driver, into one prima nota registration of the application
 * database. The mask's ready event fills in a default file path and three source table or query
 * names. Each "Esegui" button runs one of three import methods. These differ only in the selected
 * columns, the subject code column and the note text. Each import opens a DaoSafeTransaction,
 * reads every source row, sets the header from the first row, adds one body row per source row,
 * then saves with recAdd and commits; any exception shows its message and rolls back.
 */
package it.dao.atlantis.personal.tms.dialog;

import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.beans.DaoButton;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.data.DaoQuery;
import it.dao.data.DaoSafeTransaction;
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Hashtable;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 * Frame wrapping a single DaoMask whose OK button is hidden, so work starts only from the three
 * buttons, and Cancel closes the frame.
 */
public class TmsMkApeConti extends javax.swing.JInternalFrame
{

	public TmsMkApeConti()
	{
		initComponents();
	}

	/**
	 * Builds the widgets, wires the listeners and lays out a label column beside a field column,
	 * then packs the frame to its preferred size.
	 */
	private void initComponents()
	{
		daoMask1 = new it.dao.beans.DaoMask();
		jLabel1 = new javax.swing.JLabel();
		txtDB = new it.dao.beans.DaoEdit();
		jLabel2 = new javax.swing.JLabel();
		daoEdit2 = new it.dao.beans.DaoEdit();
		daoButton1 = new it.dao.beans.DaoButton();
		jLabel3 = new javax.swing.JLabel();
		daoEdit3 = new it.dao.beans.DaoEdit();
		daoButton2 = new it.dao.beans.DaoButton();
		jLabel4 = new javax.swing.JLabel();
		daoEdit4 = new it.dao.beans.DaoEdit();
		daoButton3 = new it.dao.beans.DaoButton();
		jLabel5 = new javax.swing.JLabel();
		daoMask1.setShowOkButton(false);
		// Of the mask events, only Cancel and Ready are forwarded; the search, load and OK events
		// are received and ignored.
		daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {}
			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {}
			public void daoEventCancel(DaoMaskEventCancel evt) {daoMask1DaoEventCancel(evt);}
			public void daoEventLoad(DaoMaskEventLoad evt) {}
			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {}
			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {}
			public void daoEventReady(DaoMaskEventReady evt) {daoMask1DaoEventReady(evt);}
		});
		jLabel1.setText("DB");
		jLabel2.setText("tbl conti");
		daoButton1.setText("Esegui");
		// Each button is bound to its own import method, and each method reads its source name
		// from the edit on the same row.
		daoButton1.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{daoButton1ActionPerformed(evt);}
		});
		jLabel3.setText("tbl fornitori");
		daoButton2.setText("Esegui");
		daoButton2.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{daoButton2ActionPerformed(evt);}
		});
		jLabel4.setText("tbl clienti");
		daoButton3.setText("Esegui");
		daoButton3.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{daoButton3ActionPerformed(evt);}
		});
		jLabel5.setText("Procedura usata solo una volta per apertura conti");
		GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
		daoMask1.getContentPane().setLayout(daoMask1Layout);
		// The three source-name edits have a fixed width of 264 with their button right after. The
		// trailing gap of up to 249 absorbs extra width, while txtDB stretches across the whole
		// field column.
		daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE).addComponent(jLabel2).addComponent(jLabel3).addComponent(jLabel4)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(txtDB, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(daoMask1Layout.createSequentialGroup().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel5).addGroup(daoMask1Layout.createSequentialGroup().addComponent(daoEdit4, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(daoButton3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGroup(daoMask1Layout.createSequentialGroup().addComponent(daoEdit3, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(daoButton2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGroup(daoMask1Layout.createSequentialGroup().addComponent(daoEdit2, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addGap(0, 249, Short.MAX_VALUE))).addContainerGap()));
		daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(daoMask1Layout.createSequentialGroup().addContainerGap().addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1).addComponent(txtDB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(daoEdit2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(daoButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3).addComponent(daoEdit3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(daoButton2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel4).addComponent(daoEdit4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(daoButton3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18).addComponent(jLabel5).addContainerGap()));
		getContentPane().add(daoMask1, BorderLayout.CENTER);
		pack();
	}
	private void daoButton1ActionPerformed(java.awt.event.ActionEvent evt)
	{
		importConti();
	}
	/**
	 * Only fills in defaults. The imports read the fields' text at click time, so values the user
	 * types afterwards are the ones used.
	 */
	private void daoMask1DaoEventReady(DaoMaskEventReady evt)
	{
		txtDB.setValue("d:\\utente\\Sorgenti\\java\\atlantis_clienti\\cliente\\atlantis\\access\\db_import.mdb");
		daoEdit2.setValue("pnt_nota_conti");
		daoEdit3.setValue("pnt_nota_fornitori");
		// The clients source defaults to a saved query name rather than a table, which works
		// because the name is placed directly after FROM.
		daoEdit4.setValue("Query3");
	}
	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt)
	{
		dispose();
	}
	private void daoButton2ActionPerformed(java.awt.event.ActionEvent evt)
	{
		importFornitori();
	}
	private void daoButton3ActionPerformed(java.awt.event.ActionEvent evt)
	{
		importClienti();
	}
	/**
	 * Builds one registration from the source named in daoEdit2, using pnsotcon as the account and
	 * no subject code.
	 */
	private void importConti()
	{
		DaoSafeTransaction tr = new DaoSafeTransaction();
		// If the transaction cannot be started, the method does nothing and shows no message.
		if (tr.beginTransaction())
		{
			try
			{
				Connection conn = tr.getConnection();
				// Loading the driver class registers it with DriverManager; a missing driver
				// throws ClassNotFoundException into the catch below.
				Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
				Connection connAccess = DriverManager.getConnection("jdbc:ucanaccess://" + txtDB.getText());
				// The source name is concatenated into the SQL as typed, so it must be a valid
				// Access table or query name.
				DaoQuery dq = new DaoQuery(connAccess, "SELECT pndatreg, pndatcom, pnsotcon, pnimpdar, pnimpave FROM " + daoEdit2.getText());
				DaoList dl = dq.getDaoList();
				// pat stays null until the first row is read. With an empty source, the call to
				// recAdd throws a NullPointerException, which reaches the catch, and the
				// transaction is rolled back.
				BaDaPrimanota pat = null;
				for (int z = 0; z < dl.size(); z++)
				{
					java.util.Date dtReg = (java.util.Date)dl.getValue(z, "pndatreg");
					String eserc = (String)dl.getValue(z, "pndatcom");
					String conto = (String)dl.getValue(z, "pnsotcon");
					BigDecimal dare = DaoNumeric.toBigDecimal(dl.getValue(z, "pnimpdar"));
					BigDecimal avere = DaoNumeric.toBigDecimal(dl.getValue(z, "pnimpave"));
					// Header fields come from row 0 only. The exercise is taken from its pndatcom,
					// and its pndatreg is used as both the registration and competence date. The
					// dates and exercise of later rows are ignored.
					if (z == 0)
					{
						// Built on the transaction's connection, so the saved registration is
						// covered by the commit or rollback below.
						pat = new BaDaPrimanota(conn, eserc, daoMask1.getSetupFilter());
						pat.setDatReg(dtReg);
						pat.setDatComp(dtReg);
						pat.setCausale("BA");
						pat.setTipoRegistrazione("E");
						pat.setNumDoc("");
						pat.setDatDoc(null);
						pat.setSerieDoc("");
						pat.setTipoMerce("");
						pat.setValuta(6);
						pat.setNote("APERTURA CONTI 2017");
					}
					// For example, pnsotcon "0102003" becomes "01.02.003". A code shorter than 4
					// characters throws StringIndexOutOfBoundsException, and a null one throws
					// NullPointerException; either aborts the whole import through the catch.
					Hashtable<String, Object> ht = new Hashtable<>();
					// account code reformatted as XX.XX.rest
					ht.put("PNC_CONTO", conto.substring(0, 2) + "." + conto.substring(2, 4) + "." + conto.substring(4));
					// Amounts go into the body map as double, not BigDecimal.
					ht.put("PNC_IMPDAR", dare.doubleValue());
					ht.put("PNC_IMPAVE", avere.doubleValue());
					pat.rowAddCorpo(ht);
				}
				// The registration with all its body rows is saved once, after the loop. The
				// commit happens only if recAdd returns without throwing.
				pat.recAdd();
				tr.commit();
				// The Access connection is closed after the commit; on the exception path this
				// line is not reached.
				connAccess.close();
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Fatto", 3, false, true);
			}
			catch (Exception ex)
			{
				// The message is shown before the rollback, so the user sees the exception text
				// even if the rollback itself fails.
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
				tr.rollback();
			}
		}
	}

	/**
	 * Same flow as importConti, reading from daoEdit3. It also selects pncodfor and stores it as
	 * PNC_SOGGETTO on each body row.
	 */
	private void importFornitori()
	{
		DaoSafeTransaction tr = new DaoSafeTransaction();
		if (tr.beginTransaction())
		{
			try
			{
				Connection conn = tr.getConnection();
				Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
				Connection connAccess = DriverManager.getConnection("jdbc:ucanaccess://" + txtDB.getText());
				DaoQuery dq = new DaoQuery(connAccess, "SELECT pndatreg, pndatcom, pnsotcon, pncodfor, pnimpdar, pnimpave FROM " + daoEdit3.getText());
				DaoList dl = dq.getDaoList();
				BaDaPrimanota pat = null;
				for (int z = 0; z < dl.size(); z++)
				{
					java.util.Date dtReg = (java.util.Date)dl.getValue(z, "pndatreg");
					String eserc = (String)dl.getValue(z, "pndatcom");
					String conto = (String)dl.getValue(z, "pnsotcon");
					String codFor = (String)dl.getValue(z, "pncodfor");
					BigDecimal dare = DaoNumeric.toBigDecimal(dl.getValue(z, "pnimpdar"));
					BigDecimal avere = DaoNumeric.toBigDecimal(dl.getValue(z, "pnimpave"));
					if (z == 0)
					{
						// As in importConti, row 0 alone sets the header, with the exercise from
						// its pndatcom and both dates from its pndatreg.
						pat = new BaDaPrimanota(conn, eserc, daoMask1.getSetupFilter());
						pat.setDatReg(dtReg);
						pat.setDatComp(dtReg);
						pat.setCausale("BA");
						pat.setTipoRegistrazione("E");
						pat.setNumDoc("");
						pat.setDatDoc(null);
						pat.setSerieDoc("");
						pat.setTipoMerce("");
						pat.setValuta(6);
						pat.setNote("APERTURA FORNITORI 2017");
					}
					Hashtable<String, Object> ht = new Hashtable<>();
					// Same XX.XX.rest split as in importConti, with the same failure on short or
					// null codes.
					ht.put("PNC_CONTO", conto.substring(0, 2) + "." + conto.substring(2, 4) + "." + conto.substring(4));
					ht.put("PNC_SOGGETTO", codFor);
					ht.put("PNC_IMPDAR", dare.doubleValue());
					ht.put("PNC_IMPAVE", avere.doubleValue());
					pat.rowAddCorpo(ht);
				}
				// One recAdd for all rows, followed by the commit; with no source rows, pat is
				// null here and the catch rolls back.
				pat.recAdd();
				tr.commit();
				connAccess.close();
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Fatto", 3, false, true);
			}
			catch (Exception ex)
			{
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
				tr.rollback();
			}
		}
	}
	/**
	 * Same flow as importConti, reading from daoEdit4. The subject code comes from the SO_CODICE
	 * column and is stored as PNC_SOGGETTO.
	 */
	private void importClienti()
	{
		DaoSafeTransaction tr = new DaoSafeTransaction();
		if (tr.beginTransaction())
		{
			try
			{
				Connection conn = tr.getConnection();
				Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
				Connection connAccess = DriverManager.getConnection("jdbc:ucanaccess://" + txtDB.getText());
				// Unlike the other two imports, the subject column here is SO_CODICE, so the
				// source query must expose a column with that name.
				DaoQuery dq = new DaoQuery(connAccess, "SELECT pndatreg, pndatcom, pnsotcon, SO_CODICE, pnimpdar, pnimpave FROM " + daoEdit4.getText());
				DaoList dl = dq.getDaoList();
				BaDaPrimanota pat = null;
				for (int z = 0; z < dl.size(); z++)
				{
					java.util.Date dtReg = (java.util.Date)dl.getValue(z, "pndatreg");
					String eserc = (String)dl.getValue(z, "pndatcom");
					String conto = (String)dl.getValue(z, "pnsotcon");
					String codCli = (String)dl.getValue(z, "SO_CODICE");
					BigDecimal dare = DaoNumeric.toBigDecimal(dl.getValue(z, "pnimpdar"));
					BigDecimal avere = DaoNumeric.toBigDecimal(dl.getValue(z, "pnimpave"));
					// Row 0 alone sets the header, with the exercise and dates taken only from
					// that row.
					if (z == 0)
					{
						pat = new BaDaPrimanota(conn, eserc, daoMask1.getSetupFilter());
						pat.setDatReg(dtReg);
						pat.setDatComp(dtReg);
						pat.setCausale("BA");
						pat.setTipoRegistrazione("E");
						pat.setNumDoc("");
						pat.setDatDoc(null);
						pat.setSerieDoc("");
						pat.setTipoMerce("");
						pat.setValuta(6);
						pat.setNote("APERTURA CLIENTI 2017");
					}
					Hashtable<String, Object> ht = new Hashtable<>();
					// Same account split as the other imports, so codes must be at least 4
					// characters long.
					ht.put("PNC_CONTO", conto.substring(0, 2) + "." + conto.substring(2, 4) + "." + conto.substring(4));
					ht.put("PNC_SOGGETTO", codCli);
					ht.put("PNC_IMPDAR", dare.doubleValue());
					ht.put("PNC_IMPAVE", avere.doubleValue());
					pat.rowAddCorpo(ht);
				}
				// Saved once and then committed; any failure before the commit leads to the
				// rollback in the catch.
				pat.recAdd();
				tr.commit();
				connAccess.close();
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Fatto", 3, false, true);
			}
			catch (Exception ex)
			{
				DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
				tr.rollback();
			}
		}
	}
	/**
	 * daoEdit2, daoEdit3 and daoEdit4 hold the source names for accounts, suppliers and clients,
	 * and txtDB holds the database file path. Nothing resets these fields between imports, so each
	 * button reuses whatever text they hold.
	 */
	private DaoButton daoButton1;
	private DaoButton daoButton2;
	private DaoButton daoButton3;
	private DaoEdit daoEdit2;
	private DaoEdit daoEdit3;
	private DaoEdit daoEdit4;
	private DaoMask daoMask1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private DaoEdit txtDB;
}

/*
 * Turns one month of billing data, read from Access databases, into SEPA direct-debit records in
 * TMS_RIDMESE, then into per-bank SEPA XML files with spreadsheets, and finally into prima nota
 * accounting entries. The three step buttons are meant to run in that order. Extraction fills
 * TMS_RIDMESE and sets p_okGenerazioneDati only when no problem was logged; file generation needs
 * that flag and marks rows TMS_XMLGEN='S'; posting takes rows not yet marked TMS_CONTGEN='S' and
 * marks the whole month when it commits. p_bancheRid, refilled by controlloCodiceCUC on every form
 * load, maps a bank ABI to its ledger account, CUC and IBAN, and all three steps read it.
 */
package it.dao.atlantis.personal.tms.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.data.entity.BaEnAzienda;
import it.dao.atlantis.base.data.entity.BaEnBancaAzienda;
import it.dao.atlantis.base.data.entity.BaEnCliente;
import it.dao.atlantis.base.data.entity.BaEnPdc;
import it.dao.atlantis.base.proc.BaPrCalcCambio;
import it.dao.atlantis.personal.tms.data.entity.TmsEnRidMese;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.banche.sepa.SepaSDD;
import it.dao.data.DaoQuery;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoExporter;
import it.dao.util.DaoList;
import it.dao.util.DaoMath;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class TmsMkGeneraRid extends javax.swing.JInternalFrame {

	/**
	 * Only used to log failures when closing the Access connections.
	 */
	private Logger p_log = new it.dao.util.log.DaoLogger().getLogger(TmsMkGeneraRid.class);
	
	/**
	 * Gate between extraction and file generation. generaRidXml sets it to false at its start and
	 * back to true only when the run ends without any logged problem and without an exception.
	 * cmdGenDistActionPerformed refuses to generate files while it is false, unless develop mode
	 * is on.
	 */
	private boolean p_okGenerazioneDati = false;
	
	/** key=ABI - value= valori configurazione banca */
	private HashMap<String, HashMap<String,String>> p_bancheRid = new HashMap<String, HashMap<String,String>>();
	/**
	 * ABI that takes over invoices whose own ABI is not a configured RID bank. In generaFiles and
	 * generaRegistraz the query for this ABI also picks up rows whose TMS_ABICLI is empty, so
	 * those rows are debited through this bank.
	 */
	private String p_bancaDefault = "03034";
	
	/**
	 * Only builds the widgets. Default values and the bank configuration are loaded later, by the
	 * mask's load event.
	 */
	public TmsMkGeneraRid() {
		initComponents();
	}

	/**
	 * Builds the mask with its obligatory integer year and month fields, the three step buttons,
	 * the registration date field and the check button. Of the mask events, only load and cancel
	 * have a handler.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
    daoMask1 = new it.dao.beans.DaoMask();
    jLabel1 = new javax.swing.JLabel();
    txtAnno = new it.dao.beans.DaoEdit();
    jLabel2 = new javax.swing.JLabel();
    txtMese = new it.dao.beans.DaoEdit();
    jPanel1 = new javax.swing.JPanel();
    cmdEstrai = new it.dao.beans.DaoButton();
    cmdGenDist = new it.dao.beans.DaoButton();
    cmdContab = new it.dao.beans.DaoButton();
    jLabel3 = new javax.swing.JLabel();
    txtDtReg = new it.dao.beans.DaoEdit();
    daoButton1 = new it.dao.beans.DaoButton();

    daoMask1.setContainerTitle("Genera RID XML da fatturazione");
    // The mask has no OK action; all work starts from the buttons.
    daoMask1.setShowOkButton(false);
    daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener() {
      public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
        daoMask1DaoEventCancel(evt);
      }
      public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
        daoMask1DaoEventLoad(evt);
      }
      public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt){}
      public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt){}
      public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt){}
      public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt){}
      public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt){}
    });

    jLabel1.setText("Anno fatturazione");

    txtAnno.setDataType("NUMERIC_INTEGER");
    txtAnno.setDbFieldName("ANNO");
    txtAnno.setKeyMaskType("NUMERIC_INT");
    txtAnno.setObligatory(true);

    jLabel2.setText("Mese fatturazione");

    txtMese.setDataType("NUMERIC_INTEGER");
    txtMese.setDbFieldName("MESE");
    txtMese.setKeyMaskType("NUMERIC_INT");
    txtMese.setObligatory(true);

    // Three rows, one for each step button, added in the order the steps must run: extract,
    // generate files, post.
    jPanel1.setLayout(new java.awt.GridLayout(3, 1, 10, 10));

    cmdEstrai.setText("Estrai dati");
    cmdEstrai.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdEstraiActionPerformed(evt);
      }
    });

    jPanel1.add(cmdEstrai);

    cmdGenDist.setText("Genera distinte");
    cmdGenDist.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdGenDistActionPerformed(evt);
      }
    });

    jPanel1.add(cmdGenDist);

    cmdContab.setText("Contabilizza");
    cmdContab.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdContabActionPerformed(evt);
      }
    });

    jPanel1.add(cmdContab);

    jLabel3.setText("Data registrazione");

    txtDtReg.setDataType("DATE");
    txtDtReg.setDbFieldName("DTREG");
    txtDtReg.setKeyMaskType("DATE");

    daoButton1.setText("Controllo fatture da non presentare");
    daoButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        daoButton1ActionPerformed(evt);
      }
    });

    javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
    daoMask1.getContentPane().setLayout(daoMask1Layout);
    daoMask1Layout.setHorizontalGroup(
      daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(daoButton1, javax.swing.GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE)
          .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addComponent(jLabel3)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(txtDtReg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addGroup(daoMask1Layout.createSequentialGroup()
            .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(jLabel1)
              .addComponent(jLabel2))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
              .addComponent(txtAnno, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(txtMese, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGap(0, 0, Short.MAX_VALUE)))
        .addContainerGap())
    );
    daoMask1Layout.setVerticalGroup(
      daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(daoMask1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel1)
          .addComponent(txtAnno, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel2)
          .addComponent(txtMese, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(18, 18, 18)
        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel3)
          .addComponent(txtDtReg, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 40, Short.MAX_VALUE)
        .addComponent(daoButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

    pack();
  }//GEN-END:initComponents

	/**
	 * Proposes the previous month. Calendar.MONTH counts from 0, so the current month's index
	 * already equals the previous month's 1-based number: in March it is 2, giving month 2 of the
	 * same year. In January it is 0, which is turned into month 12 of the previous year.
	 */
	private void daoMask1DaoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTime(new java.util.Date());
		int anno = c.get(java.util.Calendar.YEAR);
		int mese=c.get(java.util.Calendar.MONTH);
		if (mese==0) {
			mese=12;
			anno--;
		}
		txtAnno.setValue(new Integer(anno));
		txtMese.setValue(new Integer(mese));
		// Runs on every load, so p_bancheRid reflects the bank setup at the time the form opens. A
		// bank with a missing CUC or a missing record disables the file generation button.
		controlloCodiceCUC();
	}

	private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt) {
		dispose();
	}

	private void cmdEstraiActionPerformed(java.awt.event.ActionEvent evt) {
		// Month key used as TMS_MESE everywhere: the month padded to two digits followed by the
		// year padded to four. Month 7 gives "07" plus the four year digits, and a year typed as
		// 99 becomes "0099".
		String codMese = it.dao.util.DaoString.padl(txtMese.getString(),2,'0')+it.dao.util.DaoString.padl(txtAnno.getString(),4,'0');

		boolean continua = true;
		
		// When rows already exist for this filter and month, the user must confirm before they are
		// replaced. A second count on TMS_XMLGEN='S' only switches the warning text to say that
		// bank files were already produced. Answering No returns with nothing changed; answering
		// Yes lets generaRidXml delete the month's rows.
		DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT COUNT(TMS_FILTER) FROM TMS_RIDMESE WHERE TMS_FILTER = ? AND TMS_MESE = ? ");
		dq.addParameter(1, daoMask1.getSetupFilter());
		dq.addParameter(2, codMese);
		if (dq.getCountFromQuery()>0) {
			continua = false;
			boolean defin = false;
			DaoQuery dqDef = new DaoQuery(daoMask1.getConnection(), "SELECT COUNT(TMS_FILTER) FROM TMS_RIDMESE WHERE TMS_FILTER = ? AND TMS_MESE = ? AND TMS_XMLGEN = 'S'");
			dqDef.addParameter(1, daoMask1.getSetupFilter());
			dqDef.addParameter(2, codMese);
			if (dqDef.getCountFromQuery()>0) {
				defin = true;
			}
			
			String msg = "Dati già presenti per il mese/anno selezionato.\nCancellare i dati e riestarre?";
			if (defin) {
				msg = "Dati già presenti per il mese/anno selezionato con distinte già generate.\nCancellare i dati e riestarre?";
			}
			if (javax.swing.JOptionPane.showInternalConfirmDialog(it.dao.util.DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),
				msg, "Attenzione", javax.swing.JOptionPane.YES_NO_OPTION)==javax.swing.JOptionPane.YES_OPTION) {
				continua = true;
			}
		}
		if (!continua) {
			return;
		}
		
		// Extraction runs off the event thread. The finally block calls removeEnFissi even when
		// generaRidXml throws, and done() hides the wait indicator in every case.
		javax.swing.SwingWorker w = new javax.swing.SwingWorker() {
			protected Object doInBackground() throws Exception {
				daoMask1.setWaitProcessVisibile(true);
				try {
					generaRidXml();
				} finally {
					UtSingletonObjectProvider.removeEnFissi();
				}
				return null;
			}
			protected void done() {
				daoMask1.setWaitProcessVisibile(false);
			}
		};
		w.execute();
	}

	/**
	 * In develop mode the flag is forced to true and stays true for the life of this frame, so
	 * files can be produced without a clean extraction.
	 */
	private void cmdGenDistActionPerformed(java.awt.event.ActionEvent evt) {
		
		if (it.dao.util.DaoSingletonObjectProvider.getDevelopMode()) {
			p_okGenerazioneDati = true;
		}
		
		if (p_okGenerazioneDati) {
			generaFiles();
		} else {
			it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage("Generazione dati non eseguita o terminata con errori.", javax.swing.JOptionPane.INFORMATION_MESSAGE, false, true);
		}
	}

	/**
	 * commitEdit moves the typed text into the field value. A parse error is shown, but the code
	 * still goes on to the null check below, and only a non-null date starts the posting.
	 */
	private void cmdContabActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			txtDtReg.commitEdit();
		} catch (java.text.ParseException ex) {
			it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
		}
		if (txtDtReg.getValue()!=null) {
			generaRegistraz();	
		} else {
			it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage("Attenzione! Data non valida.", javax.swing.JOptionPane.INFORMATION_MESSAGE, false, true);
		}
	}

	/**
	 * Runs only the check that lists invoices without bank coordinates, against the month's Access
	 * file named after the month key, such as "07" plus the year plus ".mdb". No data is written.
	 */
	private void daoButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		String codMese = it.dao.util.DaoString.padl(txtMese.getString(),2,'0')+it.dao.util.DaoString.padl(txtAnno.getString(),4,'0');
		
		try {
			controlloFatturaDaNonPresentare(it.dao.atlantis.personal.tms.proc.TmsPrUtils.getAccessConnection(codMese+".mdb"), codMese);
		} catch (Exception ex) {
			it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
		}
	}


	/**
	 * Rebuilds the month in TMS_RIDMESE. It deletes the existing rows and loads mandate aliases
	 * and alternative debtor addresses from two Access databases. It then opens the month
	 * database, runs both consistency checks, and turns every invoice of the two billing types
	 * into one saved row. Problems that do not stop the run are collected in sbError. An exception
	 * or any collected problem leaves p_okGenerazioneDati false.
	 */
	private void generaRidXml() {
		p_okGenerazioneDati = false;
		String codMese = it.dao.util.DaoString.padl(txtMese.getString(),2,'0')+it.dao.util.DaoString.padl(txtAnno.getString(),4,'0');
		
    // Invoice and due dates arrive from Access as dd/MM/yyyy text.
    SimpleDateFormat dateParser = new SimpleDateFormat("dd/MM/yyyy");
    java.util.Calendar cMandato = java.util.Calendar.getInstance();
    // Calendar months count from 0, hence the -1. The result is day 1 of the selected month, with
    // the time of day left as it was when the Calendar was created. It becomes the mandate date of
    // every first-sequence row.
    cMandato.set(Integer.parseInt(txtAnno.getString()), Integer.parseInt(txtMese.getString())-1, 1);
    java.util.Date dtMandatoMese = cMandato.getTime();
		
		// The delete runs before anything is read. If a later step throws, the month keeps only
		// the rows saved up to that point, and the flag stays false.
		DaoQuery dqDel = new DaoQuery(daoMask1.getConnection(), "DELETE FROM TMS_RIDMESE WHERE TMS_FILTER = ? AND TMS_MESE = ? ");
		dqDel.addParameter(1, daoMask1.getSetupFilter());
		dqDel.addParameter(2, codMese);
		dqDel.executeCommand();

		Connection connAccess = null;
		try {
			Connection connAccessFissi = it.dao.atlantis.personal.tms.proc.TmsPrUtils.getAccessConnectionFissi();
			// Maps an original mandate id (CODICEUTENZA) to the id to use instead (CODICEALIAS).
			// When a key appears twice, the later row wins.
			HashMap<String, String> aliasMandato = new HashMap<String, String>();      
			DaoList dlAliasMandato = new DaoQuery(connAccessFissi, "SELECT * FROM ALIAS_MANDATO").getDaoList();
			int pr = it.dao.util.DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Lettura alias mandato", 1, dlAliasMandato.size());
			for (int z=0;z<dlAliasMandato.size();z++) {
				String utenza = it.dao.util.DaoString.getNotNullString(dlAliasMandato.getValue(z,"CODICEUTENZA")); 
				String alias = it.dao.util.DaoString.getNotNullString(dlAliasMandato.getValue(z,"CODICEALIAS"));
				aliasMandato.put(utenza, alias);
				it.dao.util.DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, z);
			}
			try {
				if (connAccessFissi!=null && !(connAccessFissi.isClosed())) {
					connAccessFissi.close();
				}
			} catch (Exception ex) {
				p_log.error(ex.getMessage());
			}
			it.dao.util.DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);

			Connection connAccessAnagrafe = it.dao.atlantis.personal.tms.proc.TmsPrUtils.getAccessConnectionAnagrafe();
			// Keyed by phone number. The array holds the holder name, street with number, postcode
			// and town, in that order, and the address code below reads it by these indexes.
			HashMap<String, String[]> bancheDiverse = new HashMap<String, String[]>();      
			DaoList dlBan = new DaoQuery(connAccessAnagrafe, "SELECT NumeroTelefono, Intestatario, ViaNumero, Cap, Localita FROM BancaDiversa").getDaoList();
			pr = it.dao.util.DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Lettura banche diverse", 1, dlBan.size());
			for (int z=0;z<dlBan.size();z++) {
				String nTel = it.dao.util.DaoString.getNotNullString(dlBan.getValue(z,0)); 
				String[] data = new String[4];
				data[0] = it.dao.util.DaoString.getNotNullString(dlBan.getValue(z,1));
				data[1] = it.dao.util.DaoString.getNotNullString(dlBan.getValue(z,2));
				data[2] = it.dao.util.DaoString.getNotNullString(dlBan.getValue(z,3));
				data[3] = it.dao.util.DaoString.getNotNullString(dlBan.getValue(z,4));
				bancheDiverse.put(nTel, data);
				it.dao.util.DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, z);
			}
			try {
				if (connAccessAnagrafe!=null && !(connAccessAnagrafe.isClosed())) {
					connAccessAnagrafe.close();
				}
			} catch (Exception ex) {
				p_log.error(ex.getMessage());
			}
			it.dao.util.DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);

			connAccess = it.dao.atlantis.personal.tms.proc.TmsPrUtils.getAccessConnection(codMese+".mdb");

			String strCliTms ="";

			// The keys are joined with "','", so inside the surrounding quotes of the SQL they
			// form a quoted list. Keys A1 and B2 give "A1','B2", and NOT IN ('A1','B2'). With no
			// keys the string stays empty and every query leaves out the NOT IN clause.
			LinkedHashMap<String, String> cliTms = it.dao.atlantis.personal.tms.proc.TmsPrUtils.getCodiciCliTMS();
			if (!cliTms.isEmpty()) {
				Object[] objCliTms = cliTms.keySet().toArray();
				String[] cliTmss = new String[objCliTms.length];
				for (int z=0;z<cliTmss.length;z++) {
					cliTmss[z] = objCliTms[z].toString();
				}
				strCliTms = String.join("','", cliTmss);
			}
			// Throws when any re-presented invoice would be lost by the joins and filters below.
			// The outer catch then ends the extraction, after the delete has already run.
			controlloRipresentati(connAccess, strCliTms);			
			// Only shows the invoices that have no ABI or CAB. It never stops the extraction.
			controlloFatturaDaNonPresentare(connAccess, codMese);
			
			StringBuilder sbError = new StringBuilder();
			
			// Pass 0 reads phone billing through the Sim table; pass 1 reads company billing
			// through BancheAzienda. Each query is a UNION ALL of the month's invoices and the
			// RIPR_ re-presented ones, which alone carry the replacement account, commissions and
			// commission account; fresh invoices get '' and 0. Both passes return the same 21
			// columns in the same order, with the client code first, so the same positional and
			// named reads below work for both.
			for (int tipoFatturazione = 0; tipoFatturazione <= 1; tipoFatturazione++) {
				String sql = "";
				if (tipoFatturazione == 0) {
					// Fatturazione telefoni
					sql = "SELECT A.Codice, A.CodIss, A.COE, F.FatturaNumero, F.DataFattura, F.DataScadenza, F.Importo, S.NumeroTelefono, S.ABI, S.CAB, S.BancaDescriz, S.CCNum, S.Iban, A.Intestatario, A.Via, A.Numero, A.CPI, A.Localita, '' conto, 0 comm, '' contocomm " + 
						" FROM (RiepilogoFattura AS F INNER JOIN Sim AS S ON F.NumeroTelefono = S.NumeroTelefono) INNER JOIN AnagrafeStampa AS A ON S.Attivata = A.Codice " +
						" WHERE F.CodiceRiga = 300 AND F.Importo <>0 AND (S.Cab<>'0' AND S.ABI<>'0') " + (!strCliTms.equals("") ? "AND A.Codice NOT IN ('"+strCliTms+"') " : "");
					
					// Includo eventuali ripresentati
					sql += " UNION ALL "+
					"SELECT A.Codice, A.CodIss, A.COE, F.FatturaNumero, F.DataFattura, F.DataScadenza, F.Importo, S.NumeroTelefono, S.ABI, S.CAB, S.BancaDescriz, S.CCNum, S.Iban, A.Intestatario, A.Via, A.Numero, A.CPI, A.Localita, F.Conto conto, F.Commissioni comm, F.ContoCommissioni contocomm " + 
						" FROM (RIPR_RiepilogoFattura AS F INNER JOIN Sim AS S ON F.NumeroTelefono = S.NumeroTelefono) INNER JOIN AnagrafeStampa AS A ON S.Attivata = A.Codice " + 
						" WHERE F.CodiceRiga = 300 AND F.Importo <>0 AND (S.Cab<>'0' AND S.ABI<>'0') " + (!strCliTms.equals("") ? "AND A.Codice NOT IN ('"+strCliTms+"') " : "");
					
					// In a UNION the ORDER BY sorts the combined result, so fresh and re-presented
					// invoices are interleaved by invoice number.
					sql += " ORDER BY F.FatturaNumero";
				} else {
					// Fatturazione aziende, esclusi i clienti gestiti da TMS

					sql = "SELECT R.CodiceCliente, '' AS cIss, '' AS cCoe, R.FatturaNumero, R.DataFattura, R.DataScadenza, R.Importo, '' AS NumeroTelefono, B.Abi, B.Cab, B.DescrBanca AS BancaDescriz, B.CCNum, B.Iban, A.Intestatario, A.Via, A.Numero, A.CPI, A.Localita, '' conto, 0 comm, '' contocomm " + 
					" FROM (RiepilogoAz AS R INNER JOIN BancheAzienda AS B ON R.CodiceCliente = B.Codice) INNER JOIN AnagrafeStampa AS A ON B.Codice = A.Codice " + 
					" WHERE R.Importo <> 0 AND R.CodiceRiga = 300 AND (B.Cab <> '0' AND B.Abi <> '0') " + (!strCliTms.equals("") ? "AND R.CodiceCliente NOT IN ('"+strCliTms+"') " : "");

					// Includo eventuali ripresentati
					sql += " UNION ALL "+
					"SELECT R.CodiceCliente, '' AS cIss, '' AS cCoe, R.FatturaNumero, R.DataFattura, R.DataScadenza, R.Importo, '' AS NumeroTelefono, B.Abi, B.Cab, B.DescrBanca AS BancaDescriz, B.CCNum, B.Iban, A.Intestatario, A.Via, A.Numero, A.CPI, A.Localita, R.Conto conto, R.Commissioni comm, R.ContoCommissioni contocomm " + 
						" FROM (RIPR_RiepilogoAz AS R INNER JOIN BancheAzienda AS B ON R.CodiceCliente = B.Codice) INNER JOIN AnagrafeStampa AS A ON B.Codice = A.Codice " + 
						" WHERE R.Importo <>0 AND R.CodiceRiga = 300 AND (B.Cab<>'0' AND B.Abi<>'0') " + (!strCliTms.equals("") ? "AND R.CodiceCliente NOT IN ('"+strCliTms+"') " : "");

					sql += " ORDER BY R.FatturaNumero;";
				}
					
        // Maps a billing client code to the management client code. It is read again on every
        // pass.
        HashMap<String, String> mapClienti = it.dao.atlantis.personal.tms.proc.TmsPrUtils.getCodLinkClientiTms();

				DaoList dl = new DaoQuery(connAccess, sql).getDaoList();
				pr = it.dao.util.DaoSingletonObjectProvider.getJMainFrame().progressBarAdd("Elaborazione fatture "+(tipoFatturazione+1), 1, dl.size());
				for (int z=0;z<dl.size();z++) {
					String codiceCliente = it.dao.util.DaoString.getNotNullString(dl.getValue(z,0)); 
					// The mandate id starts as the phone number for phone billing and as the
					// client code for company billing. An alias can replace it below.
					String idMandato = it.dao.util.DaoString.getNotNullString(dl.getValue(z,(tipoFatturazione == 0 ? "NUMEROTELEFONO" : "CODICECLIENTE"))); 
					
					String iban = it.dao.util.DaoString.getNotNullString(dl.getValue(z,"IBAN")).trim();
					String intestatario = it.dao.util.DaoString.getNotNullString(dl.getValue(z,"INTESTATARIO")).trim(); 
					String nFattura = it.dao.util.DaoString.getNotNullString(dl.getValue(z,"FATTURANUMERO")).trim();
					// Amounts are stored as integer cents: 12345 becomes 123.45. Division by 100
					// always ends, so BigDecimal.divide needs no rounding mode here.
					java.math.BigDecimal importo = new java.math.BigDecimal(it.dao.util.DaoNumeric.toInteger(dl.getValue(z,"IMPORTO")).intValue()).divide(new java.math.BigDecimal(100));
					// A missing or malformed date throws here. The outer catch then ends the whole
					// extraction and keeps the rows already saved.
					java.util.Date dtFatt = dateParser.parse((String)dl.getValue(z,"DATAFATTURA"));
					String strDtFatt = it.dao.util.DaoString.getNotNullString(dl.getValue(z,"DATAFATTURA"));
					java.util.Date dtScad = dateParser.parse((String)dl.getValue(z,"DATASCADENZA"));
					String abi = it.dao.util.DaoString.getNotNullString(dl.getValue(z,"ABI")).trim();
					String conto = it.dao.util.DaoString.getNotNullString(dl.getValue(z,"CONTO")).trim();
					java.math.BigDecimal commissioni = new java.math.BigDecimal(it.dao.util.DaoNumeric.toInteger(dl.getValue(z,"COMM")).intValue()).divide(new java.math.BigDecimal(100));
					String contoCommissioni = it.dao.util.DaoString.getNotNullString(dl.getValue(z,"CONTOCOMM")).trim();
					
					// Two steps: an ABI without RID configuration becomes the default, then
					// anything that is not five characters becomes empty. An unconfigured "12345"
					// turns into the default ABI. A configured key of four characters turns into
					// "", which getAbi skips and the default-bank queries pick up.
					if (!p_bancheRid.containsKey(abi)) {
						abi = p_bancaDefault;
					}
					String nTel = it.dao.util.DaoString.getNotNullString(dl.getValue(z,"NUMEROTELEFONO")).trim();
					if (abi.length()!=5) {
						abi = "";
					}

					// The row is still saved, with no management client code. The logged problem
					// only keeps file generation locked until a clean extraction.
					String codiceClienteAtl = mapClienti.get(codiceCliente);
					if (it.dao.util.DaoString.getNotNullString(codiceClienteAtl).equals("")) {
						sbError.append("Cliente gestionale non trovato per cliente fatturazione "+codiceCliente+". Nome: "+intestatario);
						sbError.append("\n");
					}
						
					if (aliasMandato.containsKey(idMandato)) {
						idMandato=it.dao.util.DaoString.getNotNullString(aliasMandato.get(idMandato));
					}
						
					java.util.Date dtMandato = dtMandatoMese;
					// Starts as FRST with the month-start mandate date. The lookup takes the most
					// recent earlier month that has the same mandate id and IBAN. Because the
					// month was just deleted, only earlier months can match. A changed IBAN or
					// alias therefore starts a new first sequence.
					String tipoSequenza = "F";
					// The MMYYYY month is rearranged as YYYYMM text before comparing, so that
					// text order matches calendar order across years.
					DaoQuery dqPrec = new DaoQuery(daoMask1.getConnection(), "SELECT TMS_DATMANDATO FROM TMS_RIDMESE WHERE TMS_FILTER = ? AND TMS_IDMANDATO = ? AND TMS_IBANCLI = ? AND SUBSTR(TMS_MESE,3,4) || SUBSTR(TMS_MESE,1,2) < ? ORDER BY SUBSTR(TMS_MESE,3,4) || SUBSTR(TMS_MESE,1,2) DESC FETCH FIRST ROW ONLY");
					dqPrec.addParameter(1, daoMask1.getSetupFilter());
					dqPrec.addParameter(2, idMandato);
					dqPrec.addParameter(3, iban);
					// Rearranges "07" plus YYYY into YYYY plus "07", the form the SQL builds from
					// TMS_MESE before comparing.
					dqPrec.addParameter(4, codMese.substring(2) + codMese.substring(0, 2));
					Object[] row = dqPrec.getRow();
					if (row!=null) {
						// Trovato un mese precedente, allora Ricorrente
						tipoSequenza = "R";
						// A recurring debit keeps the mandate date stored on the latest earlier
						// row rather than the current month start.
						dtMandato = (java.util.Date)row[0];
					}
						
					// Indirizzo. Default da anagrafica clienti, se esiste una banca diversa usa quello
					String indir= "";
					String civico = "";
					String cap = "";
					String citta = "";
	
					if (!bancheDiverse.containsKey(nTel)) {
						// Composed as "street, number - postcode town". The parts are also kept in
						// their own fields for the newer SEPA address format.
						indir=it.dao.util.DaoString.getNotNullString(dl.getValue(z,"VIA")).trim() + ", "+it.dao.util.DaoString.getNotNullString(dl.getValue(z,"NUMERO")).trim()+" - "+
							it.dao.util.DaoString.getNotNullString(dl.getValue(z,"CPI")).trim()+" "+it.dao.util.DaoString.getNotNullString(dl.getValue(z,"LOCALITA")).trim(); 
						civico = it.dao.util.DaoString.getNotNullString(dl.getValue(z,"NUMERO")).trim();
						cap = it.dao.util.DaoString.getNotNullString(dl.getValue(z,"CPI")).trim();
						citta = it.dao.util.DaoString.getNotNullString(dl.getValue(z,"LOCALITA")).trim();
					} else {
						String[] bd = bancheDiverse.get(nTel);
						indir=it.dao.util.DaoString.getNotNullString(bd[1]).trim() + " - " + it.dao.util.DaoString.getNotNullString(bd[2]).trim()+" "+it.dao.util.DaoString.getNotNullString(bd[3]).trim(); 
						intestatario = it.dao.util.DaoString.getNotNullString(bd[0]).trim();
						
						// BancaDiversa has no separate civic number, so the civic number takes the
						// street-and-number field (bd[1]), cut to the 16 characters of TMS_CIVICODEB
						// (the SEPA file writes no more); postcode and town take their own fields.
						civico = it.dao.util.DaoString.cutTo(it.dao.util.DaoString.getNotNullString(bd[1]).trim(), 16);
						cap = it.dao.util.DaoString.getNotNullString(bd[2]).trim();
						citta = it.dao.util.DaoString.getNotNullString(bd[3]).trim();
					}
	
					// The entity is keyed by month and invoice number. After the delete it exists
					// only when the same invoice number was already saved in this run, for example
					// from both the fresh and the re-presented table, and the later row then
					// overwrites it.
					TmsEnRidMese enRid = new TmsEnRidMese(codMese, nFattura);
					if (!enRid.Exists()) {
						enRid.SetField("TMS_MESE", codMese);
						enRid.SetField("TMS_NFATT", nFattura);
					}
					
					enRid.SetField("TMS_IMPFATT", importo);
					enRid.SetField("TMS_DATAFATT", dtFatt);
					enRid.SetField("TMS_DATASCAD", dtScad);
					enRid.SetField("TMS_DESCR", "FATTURA N. "+nFattura+" DEL "+strDtFatt);
					
					enRid.SetField("TMS_NOMEDEB", intestatario);
					enRid.SetField("TMS_CODCLIATL", codiceClienteAtl);
					enRid.SetField("TMS_CODCLIFATT", codiceCliente);
					enRid.SetField("TMS_INDIRDEB", indir);
					enRid.SetField("TMS_CIVICODEB", civico);
					enRid.SetField("TMS_CAPDEB", cap);
					enRid.SetField("TMS_CITTADEB", citta);
					// Every debtor gets the same fixed ISO country code.
					enRid.SetField("TMS_ISOSTATODEB", "SM");
	
					enRid.SetField("TMS_IBANCLI", iban);
					enRid.SetField("TMS_ABICLI", abi);
					enRid.SetField("TMS_IDMANDATO", idMandato);
					enRid.SetField("TMS_DATMANDATO", (tipoSequenza.equals("F") ? dtMandatoMese : dtMandato));
					enRid.SetField("TMS_TIPSEQUENZA", tipoSequenza);
					// generaFiles sets this to 'S' after writing the month's first file.
					enRid.SetField("TMS_XMLGEN", "N");
					
					enRid.SetField("TMS_CONTO", conto);
					enRid.SetField("TMS_COMMISSIONI", commissioni);
					enRid.SetField("TMS_CONTOCOMM", contoCommissioni);
					
					// Each row is saved on its own as soon as it is built. No transaction spans
					// the month.
					enRid.Save();
					
					it.dao.util.DaoSingletonObjectProvider.getJMainFrame().progressBarValue(pr, z);
					
					// The IBAN is checked after the save, so a wrong IBAN is still stored and ends
					// up in the XML. The problem only keeps the flag false.
					if (iban.length() != 27) {
						sbError.append("IBan errato ("+iban+") per fattura "+nFattura+" intestata a "+intestatario);
						sbError.append("\n");
					}
				}
				it.dao.util.DaoSingletonObjectProvider.getJMainFrame().progressBarComplete(pr);
				it.dao.util.DaoSingletonObjectProvider.getJMainFrame().progressBarClose(pr);
			}
			// Shown before the problem log, whether or not problems were found.
			it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, false);

			// Every message appended above is far longer than two characters, so any collected
			// problem opens the log and leaves the flag false.
			if (sbError.toString().trim().length()>=2) {
				it.dao.frame.DaoLogForm l = new it.dao.frame.DaoLogForm(true);
				l.addText(sbError.toString());
				l.setVisible(true);
			} else {
				// Tutto ok allora è possibile generare la distinta
				p_okGenerazioneDati = true;
			}
		} catch (Exception ex) {
			// Covers ParseException, the consistency check and database failures. The flag stays
			// false, and connAccess is still closed below.
			it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
		}
		try {
			if (connAccess!=null && !(connAccess.isClosed())) {
				connAccess.close();
			}
		} catch (Exception ex) {
			p_log.error(ex.getMessage());
		}
	}


	/**
	 * Writes the bank files for the month, one ABI at a time. It first checks the company ISO code
	 * and the bank configuration, then turns duplicate first sequences into recurring ones. For
	 * each ABI it writes an XML file in the old address layout with a spreadsheet, and a second
	 * XML in the new layout.
	 */
	private void generaFiles() {
		javax.swing.SwingWorker w = new javax.swing.SwingWorker() {
			protected Object doInBackground() throws Exception {
				try {
					daoMask1.setWaitProcessVisibile(true);

					String codMese = it.dao.util.DaoString.padl(txtMese.getString(),2,'0')+it.dao.util.DaoString.padl(txtAnno.getString(),4,'0');
					// Lista banche da fatturare
					ArrayList<String> lstAbi = getAbi(codMese);

					BaEnAzienda enAz = new BaEnAzienda();
					String isoStatoAzienda = ((String)enAz.GetField("AZ_ISOSTATO","")).trim();
					// Stops before any database change or file when the company has no ISO country
					// code.
					if (isoStatoAzienda.equals("")) {
						it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage("ISO stato azienda non impostato in dati azienda", javax.swing.JOptionPane.INFORMATION_MESSAGE, false, true);
						return null;
					}

					// Throws for the first ABI missing from p_bancheRid. The outer catch shows the
					// message and nothing is written.
					checkBancheConfigurate (lstAbi);

					String idCredSepa = it.dao.util.DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS2_SEPAIDCRED"));
					
					// The folder is relative to the working directory. mkdir reports failure by
					// returning false rather than throwing, so the catch only handles exceptions
					// such as a security refusal.
					File dirXml = new File("sepaXml");
					if (!dirXml.exists()) {
						try{
							dirXml.mkdir();
						} catch(Exception ex) {
							it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
						} 
					}
					
					
          // controllo se ho più record di sequenza per un cliente FIRST
          DaoQuery dqCheckSeq = new DaoQuery(daoMask1.getConnection(), 
						"SELECT R.TMS_CODCLIFATT,  R.TMS_IDMANDATO  " +
						"FROM TMS_RIDMESE R " +
						"WHERE R.TMS_MESE = ? " +
						" AND R.TMS_FILTER = ? " +
						"  AND   R.TMS_TIPSEQUENZA = 'F' " + 
						"GROUP BY R.TMS_CODCLIFATT, R.TMS_IDMANDATO HAVING COUNT(*) > 1");
          
					dqCheckSeq.addParameter(1, codMese);
					dqCheckSeq.addParameter(2, daoMask1.getSetupFilter());
					DaoList dlCheckSeq = dqCheckSeq.getDaoList();
					// A client and mandate pair may have several FRST rows in one month, because
					// extraction only looks at earlier months. The oldest invoice by date and then
					// number stays FRST and the others become RCUR. With invoices 10, 11 and 12 on
					// the same date, 11 and 12 become recurring.
					if (dlCheckSeq.size()>0) {
						for (int z=0;z<dlCheckSeq.size();z++) {
							String codCli = it.dao.util.DaoString.getNotNullString(dlCheckSeq.getValue(z,0));
							String codMand = it.dao.util.DaoString.getNotNullString(dlCheckSeq.getValue(z,1));
							// Trovato un cod. cliente con più di una sequenza first.
							// Sistemo impostando il ricorrente dalla seconda fattura
							DaoQuery dqSingleCheck = new DaoQuery(daoMask1.getConnection(), 
								"SELECT *  " +
								"FROM TMS_RIDMESE " +
								"WHERE TMS_FILTER = ? " +
								" AND   TMS_MESE = ? " +
								" AND   TMS_CODCLIFATT = ? " +
								" AND   TMS_IDMANDATO = ? " + 
								" AND   TMS_TIPSEQUENZA = 'F' " +
								" ORDER BY TMS_DATAFATT, TMS_NFATT"
							);
							dqSingleCheck.addParameter(1, daoMask1.getSetupFilter());
							dqSingleCheck.addParameter(2, codMese);
							dqSingleCheck.addParameter(3, codCli);
							dqSingleCheck.addParameter(4, codMand);
							DaoList dlSingleCheck = dqSingleCheck.getDaoList();
							for (int kk=1;kk<dlSingleCheck.size();kk++) {
								// Lascio il primo come First mentre i successivi diventano ricorrenti
								String nFatt = it.dao.util.DaoString.getNotNullString(dlSingleCheck.getValue(kk,"TMS_NFATT"));
								Date dtFatt = (Date)dlSingleCheck.getValue(kk,"TMS_DATAFATT");
								
								// Rows are found again by invoice number and invoice date within
								// the month, not by client or mandate.
								DaoQuery upd = new DaoQuery(daoMask1.getConnection(), 
									"UPDATE TMS_RIDMESE SET TMS_TIPSEQUENZA = 'R' " +
									"WHERE TMS_FILTER = ? " +
									"AND TMS_MESE = ? " +
									"AND TMS_NFATT = ? " +
									"AND TMS_DATAFATT = ? "	
								);
								upd.addParameter(1, daoMask1.getSetupFilter());
								upd.addParameter(2, codMese);
								upd.addParameter(3, nFatt);
								upd.addParameter(4, dtFatt);
								upd.executeUpdate();
							}
						}
					}
					
					boolean err = false;
					for (String curAbi : lstAbi) {
						// The default ABI also collects rows with an empty ABI. Sorting puts all
						// FRST rows before RCUR and orders each group by due date and invoice
						// number.
						DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT * FROM TMS_RIDMESE "+ 
						"WHERE TMS_FILTER = ? AND TMS_MESE = ? AND (TMS_ABICLI = '" + curAbi + "' " + 
						(curAbi.equals(p_bancaDefault) ? " OR TMS_ABICLI = ''" : "") +
						") ORDER BY TMS_ABICLI, TMS_TIPSEQUENZA, TMS_DATASCAD, TMS_NFATT");

						dq.addParameter(1, daoMask1.getSetupFilter());
						dq.addParameter(2, codMese);
						DaoList dl = dq.getDaoList();
						
						for (int nf=0;nf<2;nf++) {
							// Two passes over the same rows: pass 0 is the old address layout,
							// pass 1 the new one. The bank total is the sum of TMS_IMPFATT for the
							// rows selected for this ABI.
							SepaSDD s = new SepaSDD(codMese+"-"+curAbi, SepaSDD.TipoDistinta.CORE,daoMask1.getSysSetupProvider().getNumDecimalAmount());
							s.setNomeAzienda((String)enAz.GetField("AZ_NOME",""));        
							s.setData(new java.util.Date());
							s.setTotaleDistinta((BigDecimal)dl.sumColumn("TMS_IMPFATT",3));
							// checkBancheConfigurate has already made sure every listed ABI is
							// present in p_bancheRid.
							s.setCodiceCUC(p_bancheRid.get(curAbi).get("CUC"));
							s.setAbiAzienda(curAbi);
							s.setIbanAzienda(p_bancheRid.get(curAbi).get("IBAN"));
							s.setIndirAzienda((String)enAz.GetField("AZ_INDIR",""));
							s.setCittaAzienda((String)enAz.GetField("AZ_CITTA",""));
							s.setCapAzienda((String)enAz.GetField("AZ_CAP",""));
							s.setIsoStatoAzienda(isoStatoAzienda);
							s.setIdCreditore(idCredSepa);

							if (nf==1) {
								// Versione nuove specifiche
								s.setNuovoFormatoIndirizzo(true);
							}


							for (int z=0;z<dl.size();z++) {
								String tipoSeq = it.dao.util.DaoString.getNotNullString(dl.getValue(z,"TMS_TIPSEQUENZA"));
								String descr = it.dao.util.DaoString.getNotNullString(dl.getValue(z,"TMS_DESCR"));
								String ibanCli = it.dao.util.DaoString.getNotNullString(dl.getValue(z,"TMS_IBANCLI"));
								String indirCli = it.dao.util.DaoString.getNotNullString(dl.getValue(z,"TMS_INDIRDEB"));
								String statoCli = it.dao.util.DaoString.getNotNullString(dl.getValue(z,"TMS_ISOSTATODEB"));
								String nomeCli = it.dao.util.DaoString.getNotNullString(dl.getValue(z, "TMS_NOMEDEB"));
								BigDecimal importo = DaoNumeric.toBigDecimal(dl.getValue(z,"TMS_IMPFATT"));
								String mandato = it.dao.util.DaoString.getNotNullString(dl.getValue(z,"TMS_IDMANDATO"));
								Date dtMandato = (Date)dl.getValue(z,"TMS_DATMANDATO");
								Date dtScad = (Date)dl.getValue(z,"TMS_DATASCAD");
								
								// Only the debtor name and address lose their accents; city,
								// description and other texts are passed on unchanged.
								nomeCli = replaceAccentate(nomeCli);
								indirCli = replaceAccentate(indirCli);
								
								SepaSDD.Disposizione disp = s.new Disposizione();
								// Any sequence value other than "F" is sent as recurring.
								disp.setTipoSequenza((tipoSeq.equals("F") ? SepaSDD.TipoSequenza.FRST : SepaSDD.TipoSequenza.RCUR));
								disp.setDescrizione(descr);
								disp.setIbanDebitore(ibanCli);
								disp.setIndirizzoDebitore(indirCli);
								disp.setCapDebitore(it.dao.util.DaoString.getNotNullString(dl.getValue(z,"TMS_CAPDEB")));
								disp.setCittaDebitore(it.dao.util.DaoString.getNotNullString(dl.getValue(z,"TMS_CITTADEB")));
								disp.setCivicoDebitore(it.dao.util.DaoString.getNotNullString(dl.getValue(z,"TMS_CIVICODEB")));
								disp.setIsoStatoDebitore(statoCli);
								disp.setNomeDebitore(nomeCli);
								disp.setValore(importo);
								disp.setIdMandato(mandato);
								disp.setDataMandato(dtMandato);
								disp.setScadenza(dtScad);
								s.addDisposizione(disp);
							}
							try {
								String xml = s.getXML();
								
								// Only the first pass marks rows, and it marks every row of the
								// month, not just this ABI. The spreadsheet query matches
								// TMS_ABICLI exactly, so rows with an empty ABI that went into the
								// default bank's XML are not listed in it.
								if (nf == 0) {
									org.apache.commons.io.FileUtils.writeStringToFile(new File("sepaXml/"+codMese+"_"+curAbi+".xml"), xml, "UTF-8");

									DaoQuery upd = new DaoQuery(daoMask1.getConnection(), 
										"UPDATE TMS_RIDMESE SET TMS_XMLGEN='S' "+
										"WHERE TMS_FILTER = ? "+
										"AND TMS_MESE = ? ");
									upd.addParameter(1, daoMask1.getSetupFilter());
									upd.addParameter(2, codMese);
									upd.executeCommand();

									// Genero elenco fatture per distinta
									DaoQuery qd = new DaoQuery(daoMask1.getConnection(), 
										"SELECT TMS_NFATT, TMS_DATAFATT, TMS_DATASCAD, TMS_NOMEDEB, TMS_IBANCLI, TMS_IDMANDATO, TMS_TIPSEQUENZA, TMS_IMPFATT " +
										"FROM TMS_RIDMESE " +
										"WHERE TMS_FILTER = ? AND TMS_MESE = ? AND TMS_ABICLI = ? " +
										"ORDER BY TMS_TIPSEQUENZA, TMS_DATASCAD, TMS_NFATT");

									qd.addParameter(1, daoMask1.getSetupFilter());
									qd.addParameter(2, codMese);
									qd.addParameter(3, curAbi);
									DaoExporter exp = new DaoExporter(qd.getDaoList());
									exp.setOpenAfterGeneration(false);
									exp.setColumnsName(new String[]{"N. Fatt.","Data Fatt.", "Data Scad.", "Debitore", "IBAN", "Mandato", "Sequenza", "Importo"});
									exp.export(new File("sepaXml/GeneraDistinteRID"+codMese+"_"+curAbi+".xlsx"), 1,true,false);
								} else {
									// The second pass writes only the "_new" XML file: no
									// spreadsheet and no row update.
									org.apache.commons.io.FileUtils.writeStringToFile(new File("sepaXml/"+codMese+"_"+curAbi+"_new.xml"), xml, "UTF-8");
								}
							} catch (Exception ex) {
								it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
								err = true;
							}							
						}
					}
					if (!err) {
						it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata correttamente. Files presenti nella cartella SepaXML.", 3, false, false);
					} else {
						it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata con errori.", javax.swing.JOptionPane.INFORMATION_MESSAGE, false, true);
					}
				} catch (Exception ex) {
					it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
				} finally {
					UtSingletonObjectProvider.removeEnFissi();
				}
				return null;
			}
			protected void done() {
				daoMask1.setWaitProcessVisibile(false);
			}
		};
		w.execute();
	}
	
	/**
	 * Replaces lowercase and uppercase à, è, é, ò, ì and ù with the plain letter; other accented
	 * characters stay as they are. Null comes back as "" through getNotNullString. "Città Forlì"
	 * becomes "Citta Forli".
	 */
	private String replaceAccentate(String valore) {
		valore = DaoString.getNotNullString(valore);
		valore = DaoString.replace(valore, "à", "a");
		valore = DaoString.replace(valore, "À", "A");
		
		valore = DaoString.replace(valore, "è", "e");
		valore = DaoString.replace(valore, "È", "E");
		
		valore = DaoString.replace(valore, "é", "e");
		valore = DaoString.replace(valore, "É", "E");
		
		valore = DaoString.replace(valore, "ò", "o");
		valore = DaoString.replace(valore, "Ò", "O");

		valore = DaoString.replace(valore, "ì", "i");
		valore = DaoString.replace(valore, "Ì", "I");

		valore = DaoString.replace(valore, "ù", "u");
		valore = DaoString.replace(valore, "Ù", "U");
		
		return valore;
	}

	/**
	 * For each RID bank account code, reads the company bank record and stores its CUC, ABI and
	 * IBAN under the ABI. A missing record or an empty CUC shows an error and disables file
	 * generation, and nothing here enables it again. The map is cleared only when the RID list is
	 * not empty. Two banks with the same ABI leave only the later one. An exception from the bank
	 * list only shows a message.
	 */
	private void controlloCodiceCUC() {
		try {
			LinkedHashMap<String, String> bancheRID = it.dao.atlantis.personal.tms.proc.TmsPrUtils.getBancheRID();
			if (!bancheRID.isEmpty()) {
				p_bancheRid.clear();
				Iterator<String> iterBanche = bancheRID.keySet().iterator();
				while (iterBanche.hasNext()) {
					String codBanca = iterBanche.next();
					BaEnBancaAzienda enBan = new BaEnBancaAzienda(codBanca);
					if (enBan.Exists()) {
						String codCuc = it.dao.util.DaoString.getNotNullString(enBan.GetField("BZ_CUC","")).trim();
						String codAbi = it.dao.util.DaoString.getNotNullString(enBan.GetField("BZ_CODABI","")).trim();
						String iban = it.dao.util.DaoString.getNotNullString(enBan.GetField("BZ_IBAN","")).trim();
						if (codCuc.equals("")) {
							it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore.Codice CUC non definito su banca "+codBanca+" non presente.", 2, false, false);
							cmdGenDist.setEnabled(false);
						} else {
							HashMap<String,String> data = new HashMap<String, String>();
							data.put("CONTO", codBanca);
							data.put("CUC", codCuc);
							data.put("IBAN", iban);
							p_bancheRid.put(codAbi, data);
						}
					} else {
						it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Banca azienda "+codBanca+" non presente. Completare 'Dati Banca' nel piano dei conti.", 2, false, false);
						cmdGenDist.setEnabled(false);
					}
				}
			}
		} catch (Exception ex) {
			it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Banche RID non definite.", 2, false, true);
		}
	}
	
	/**
	 * Returns the distinct trimmed ABIs of the month that are exactly five characters long. Empty
	 * values are left out on purpose, because the default ABI query already picks those rows up.
	 */
	private ArrayList<String> getAbi(String codMese) {
		ArrayList<String> lstAbi = new ArrayList<String>();
		DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT DISTINCT TMS_ABICLI FROM TMS_RIDMESE WHERE TMS_FILTER = ? AND TMS_MESE = ? ");
		dq.addParameter(1, daoMask1.getSetupFilter());
		dq.addParameter(2, codMese);
		DaoList dlAbi = dq.getDaoList();
	
		for (int z=0;z<dlAbi.size();z++) {
			if (it.dao.util.DaoString.getNotNullString(dlAbi.getValue(z,0)).trim().length()==5) {
				lstAbi.add(it.dao.util.DaoString.getNotNullString(dlAbi.getValue(z,0)).trim());
			}
		}
		return lstAbi;
	}
	
	/**
	 * Throws at the first ABI without RID configuration; an empty list passes.
	 */
	private void checkBancheConfigurate(ArrayList<String> lstAbi) throws Exception {
		for (String curAbi: lstAbi) {
			if (!p_bancheRid.containsKey(curAbi)) {
				throw new Exception("Errore. Banca con ABI "+curAbi+" non definita nella banche RID.");
			}
		}
	}

	/**
	 * Posts the month's RID collections inside one transaction. Rows not yet posted are grouped by
	 * ABI, sequence and due date, and each group becomes one entry. The entry credits each client,
	 * or the replacement account, with its amount, credits the commission account with the group's
	 * commissions, and debits the bank with amounts plus commissions, so it balances. Rows 100 and
	 * 50 with commissions 1 and 0 give credits 100, 50 and 1 and a bank debit of 151. Any failure
	 * rolls back every entry and the month's posted mark.
	 */
	private void generaRegistraz() {
		
		javax.swing.SwingWorker w = new javax.swing.SwingWorker() {
			protected Object doInBackground() throws Exception {
				daoMask1.setWaitProcessVisibile(true);
				
				// Causale delle registrazioni RID
				String causale;

				String codMese = it.dao.util.DaoString.padl(txtMese.getString(),2,'0')+it.dao.util.DaoString.padl(txtAnno.getString(),4,'0');
		    SimpleDateFormat dateParser = new SimpleDateFormat("dd/MM/yyyy");

				ArrayList<String> lstAbi;
				try {
					causale = it.dao.atlantis.personal.tms.proc.TmsPrUtils.getCausaleRegRID();
					lstAbi = getAbi(codMese);
					checkBancheConfigurate(lstAbi);
				} catch (Exception ex) {
					it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
					return null;
				}
				
				it.dao.data.DaoSafeTransaction trans = new it.dao.data.DaoSafeTransaction();
				// When the transaction cannot start, the worker ends without any message.
				if (trans.beginTransaction()) {
					try {
						java.sql.Connection conn = trans.getConnection();
						
						DaoLogForm logRegistrazioni = new DaoLogForm(false);
						logRegistrazioni.setTitle("Elenco registrazioni generate");
						logRegistrazioni.setHtmlMode(true);
						
						if (lstAbi.size()>0) {
							
							String abiBanca = "";
							for (String curAbi : lstAbi) {
								abiBanca = curAbi;
								// Takes only rows without TMS_CONTGEN='S', so rows already posted
								// are not posted again.
								DaoQuery dq = new DaoQuery(daoMask1.getConnection(), "SELECT * FROM TMS_RIDMESE "+ 
									"WHERE TMS_FILTER = ? AND TMS_MESE = ? AND COALESCE(TMS_CONTGEN,'') <> 'S'  AND (TMS_ABICLI = '" + curAbi + "' " + 
									(curAbi.equals(p_bancaDefault) ? " OR TMS_ABICLI = ''" : "") +
									") ORDER BY TMS_ABICLI, TMS_TIPSEQUENZA, TMS_DATASCAD, TMS_NFATT");
								
								dq.addParameter(1, daoMask1.getSetupFilter());
								dq.addParameter(2, codMese);
								DaoList dl = dq.getDaoList();
								int nRow = dl.size();
								if (nRow>0) {
									BaDaPrimanota pnt = null;
									java.util.Date dtReg = (Date)txtDtReg.getValue();
									Calendar c = Calendar.getInstance();
									c.setTime(dtReg);
									// The accounting year of every entry is the year of the
									// registration date.
									String esercizio = String.valueOf(c.get(Calendar.YEAR));
									String tipoMerce = (String)UtSingletonObjectProvider.getEnFissi().GetField("FS_TIPMERCE");
									Integer valuta = ((Main)daoMask1.getMainFrame()).getValuta();
									BigDecimal totCommissioni = new BigDecimal(0);
									String contoCommissioni = "";
									// Starts empty so that the first row always opens a new entry;
									// pnt is still null then, so nothing is closed first.
									String oldRottura = "";
									BigDecimal totBanca = new BigDecimal(0);
									for (int z=0;z<nRow;z++) {
										BigDecimal importo = DaoNumeric.toBigDecimal(dl.getValue(z,"TMS_IMPFATT"));
										String abi = DaoString.getNotNullString(dl.getValue(z, "TMS_ABICLI"));
										// Empty ABIs take the default ABI, so they share a break
										// key with rows stored under the default.
										if (abi.equals("")) {
											abi = p_bancaDefault;
										}
										String seq = DaoString.getNotNullString(dl.getValue(z, "TMS_TIPSEQUENZA"));
										Date dtScad = (Date)dl.getValue(z, "TMS_DATASCAD");
										String strDtScad = (dtScad!=null ? dtScad.toString() : "");
										String codCli = DaoString.getNotNullString(dl.getValue(z, "TMS_CODCLIATL"));
										String contoCliSostitutivo = DaoString.getNotNullString(dl.getValue(z, "TMS_CONTO")).trim();
										// Keeps the last non-empty commission account seen. A row
										// without one inherits the previous row's account, even
										// across groups.
										contoCommissioni = (DaoString.getNotNullString(dl.getValue(z, "TMS_CONTOCOMM")).trim().equals("") ? contoCommissioni : DaoString.getNotNullString(dl.getValue(z, "TMS_CONTOCOMM")).trim());
										BigDecimal importoComm = DaoNumeric.toBigDecimal(dl.getValue(z, "TMS_COMMISSIONI"));
										
										// Rows are sorted by ABI, sequence and due date, so equal
										// keys are next to each other. A change of key closes the
										// open entry and starts a new one.
										String curRottura = abi+"-"+seq+"-"+strDtScad;
										if (!curRottura.equals(oldRottura)) {
											if (pnt!=null) {
												
												// The commission credit line is added only when the
												// group has commissions, and it is rounded to the
												// configured amount decimals.
												if (totCommissioni.doubleValue()!=0) {
													// Conto commissioni
													Hashtable<String, Object> ht = new Hashtable<String, Object>();
													ht.put("PNC_CONTO", correggiCodiceConto(contoCommissioni));
													ht.put("PNC_CODIVA", "");
													ht.put("PNC_IMPON", new Double(0));
													ht.put("PNC_IMPONV", new Double(0));
													ht.put("PNC_TIPMERCE", "");
													ht.put("PNC_NOTE", "");
													ht.put("PNC_NUMGIO", new Long(0));
													ht.put("PNC_IMPDAR", 0.0);
													ht.put("PNC_IMPDARV", 0.0);
													ht.put("PNC_IMPAVE", DaoMath.round(totCommissioni.doubleValue(), daoMask1.getSysSetupProvider().getNumDecimalAmount()));
													ht.put("PNC_IMPAVEV", 0.0);
													pnt.rowAddCorpo(ht);
												}
												
												// Conto banca RID/SDD
												Hashtable<String, Object> ht = new Hashtable<String, Object>();
												// abiBanca always equals the ABI of the outer loop,
												// so the debit goes to that bank's ledger account.
												ht.put("PNC_CONTO", p_bancheRid.get(abiBanca).get("CONTO"));
												ht.put("PNC_CODIVA", "");
												ht.put("PNC_IMPON", new Double(0));
												ht.put("PNC_IMPONV", new Double(0));
												ht.put("PNC_TIPMERCE", "");
												ht.put("PNC_NOTE", "");
												ht.put("PNC_NUMGIO", new Long(0));
												ht.put("PNC_IMPDAR", DaoMath.round(totBanca.doubleValue(), daoMask1.getSysSetupProvider().getNumDecimalAmount()));
												ht.put("PNC_IMPDARV", 0.0);
												ht.put("PNC_IMPAVE", 0.0);
												ht.put("PNC_IMPAVEV", 0.0);
												pnt.rowAddCorpo(ht);
												// A failed save throws, and the catch rolls back the
												// whole transaction.
												if (!pnt.recAdd()) {
													throw new Exception ("Errore su salvataggio registrazione");
												}
												logRegistrazioni.addText("<br><strong>N.</strong> "+pnt.getNumReg()+" - <strong>Descriz.</strong> "+pnt.getNote()+" - <strong>Totale</strong> "+totBanca.doubleValue());
												// Both totals restart so that each entry sums only
												// its own rows.
												totBanca = new BigDecimal(0);
												totCommissioni = new BigDecimal(0);
											}
											
											oldRottura = curRottura;
										
											pnt = new BaDaPrimanota(conn, esercizio, daoMask1.getSetupFilter());
											pnt.setDatReg(dtReg);
											pnt.setDatComp(dtReg);
											pnt.setCausale(causale);
											pnt.setTipoRegistrazione("E");
											pnt.setNumDoc("");
											pnt.setDatDoc(null);
											pnt.setSerieDoc("");
											pnt.setTipoMerce(tipoMerce);
											pnt.setTotDoc(0.0);
											pnt.setTotDocValuta(0.0);
											pnt.setValuta(valuta);
											
											String descConto = curAbi;
											// The entry note uses the bank account description, or
											// the ABI when the account record is missing.
											BaEnPdc enPdc = new BaEnPdc(p_bancheRid.get(curAbi).get("CONTO"));
											if (enPdc.Exists()) {
												descConto = DaoString.getNotNullString(enPdc.GetField("PC_DESCR",""));
											}
											BaPrCalcCambio calcCambio = new BaPrCalcCambio(conn, daoMask1.getSetupFilter(), valuta, dtReg);
											pnt.setCambio(calcCambio.getCambio());
											// Cut to 50 characters: "PRES.EFF. ", the bank
											// description, " AL " with the due date as dd/MM/yyyy,
											// then FRST or RCUR.
											pnt.setNote(DaoString.cutTo("PRES.EFF. "+descConto+" AL "+dateParser.format(dtScad)+" "+(seq.equals("F")?"FRST":"RCUR"), 50));
											pnt.setNoteInterne("");
											pnt.setNDistVend(0);
											
										}
										// The bank debit includes the commissions as well as the
										// amount, which balances the separate commission credit.
										totCommissioni = totCommissioni.add(importoComm);
										totBanca = totBanca.add(importo);
										totBanca = totBanca.add(importoComm);
										
										// Cliente ave a estratto conto
										BaEnCliente enCli = new BaEnCliente(codCli);
										if (!enCli.Exists()) {
											throw new Exception ("Cliente non trovato: "+codCli);
										}
										String conto = (String)enCli.GetField("CL_PDC","");
										boolean usaContoCli = true;
										// A replacement account from a re-presented invoice is put
										// into dotted form, and PNC_SOGGETTO is left out so that
										// no client ledger is touched.
										if (!contoCliSostitutivo.equals("")) {
											conto = correggiCodiceConto(contoCliSostitutivo);
											usaContoCli = false;
										}
										Hashtable<String, Object> ht = new Hashtable<String, Object>();
										ht.put("PNC_CONTO", conto);
										if (usaContoCli) {
											ht.put("PNC_SOGGETTO", codCli);
										}
										ht.put("PNC_CODIVA", "");
										ht.put("PNC_IMPON", new Double(0));
										ht.put("PNC_IMPONV", new Double(0));
										ht.put("PNC_TIPMERCE", "");
										ht.put("PNC_NOTE", "");
										ht.put("PNC_NUMGIO", new Long(0));
										ht.put("PNC_IMPDAR", 0.0);
										ht.put("PNC_IMPDARV", 0.0);
										ht.put("PNC_IMPAVE", importo.doubleValue());
										ht.put("PNC_IMPAVEV", importo.doubleValue());
										pnt.rowAddCorpo(ht);
									}
									// After the loop the last group is still open, so it is closed
									// here the same way a change of key closes the others.
									if (totCommissioni.doubleValue()!=0) {
										Hashtable<String, Object> ht = new Hashtable<String, Object>();
										ht.put("PNC_CONTO", correggiCodiceConto(contoCommissioni));
										ht.put("PNC_CODIVA", "");
										ht.put("PNC_IMPON", new Double(0));
										ht.put("PNC_IMPONV", new Double(0));
										ht.put("PNC_TIPMERCE", "");
										ht.put("PNC_NOTE", "");
										ht.put("PNC_NUMGIO", new Long(0));
										ht.put("PNC_IMPDAR", 0.0);
										ht.put("PNC_IMPDARV", 0.0);
										ht.put("PNC_IMPAVE", DaoMath.round(totCommissioni.doubleValue(), daoMask1.getSysSetupProvider().getNumDecimalAmount()));
										ht.put("PNC_IMPAVEV", 0.0);
										pnt.rowAddCorpo(ht);
									}
									Hashtable<String, Object> ht = new Hashtable<String, Object>();
									ht.put("PNC_CONTO", p_bancheRid.get(abiBanca).get("CONTO"));
									ht.put("PNC_CODIVA", "");
									ht.put("PNC_IMPON", new Double(0));
									ht.put("PNC_IMPONV", new Double(0));
									ht.put("PNC_TIPMERCE", "");
									ht.put("PNC_NOTE", "");
									ht.put("PNC_NUMGIO", new Long(0));
									ht.put("PNC_IMPDAR", DaoMath.round(totBanca.doubleValue(), daoMask1.getSysSetupProvider().getNumDecimalAmount()));
									ht.put("PNC_IMPDARV", 0.0);
									ht.put("PNC_IMPAVE", 0.0);
									ht.put("PNC_IMPAVEV", 0.0);
									pnt.rowAddCorpo(ht);
									if (!pnt.recAdd()) {
										throw new Exception ("Errore su salvataggio registrazione");
									}
									logRegistrazioni.addText("<br><strong>N.</strong> "+pnt.getNumReg()+" - <strong>Descriz.</strong> "+pnt.getNote()+" - <strong>Totale</strong> "+totBanca.doubleValue());
								}
							}
							// Runs on the transaction connection before the commit, so the posted
							// mark and the entries are saved or dropped together. It marks every
							// row of the month, including rows of ABIs that are not listed.
							DaoQuery upd = new DaoQuery(conn, 
								"UPDATE TMS_RIDMESE SET TMS_CONTGEN='S' " +
								"WHERE TMS_FILTER = ? " + 
								"AND TMS_MESE = ? "
								);
							upd.addParameter(1, daoMask1.getSetupFilter());
							upd.addParameter(2, codMese);
							upd.executeCommand();

							trans.commit();
							
							it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, false);
							
							// The log is shown only when at least one entry was written.
							if (!DaoString.getNotNullString(logRegistrazioni.getText()).trim().equals("")) {
								logRegistrazioni.setVisible(true);
							}
						} else {
							// No ABIs means no valid bank for the month, so nothing is posted and
							// nothing is marked.
							it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato da elaborare.", javax.swing.JOptionPane.INFORMATION_MESSAGE, false, true);
						}
					} catch (Exception ex) {
						// Undoes every entry and the posted mark of this run.
						trans.rollback();
						it.dao.util.DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
					} finally {
						UtSingletonObjectProvider.removeEnFissi();
					}
				}
				return null;
			}
			protected void done() {
				daoMask1.setWaitProcessVisibile(false);
			}
		};
		w.execute();		
	}

	/**
	 * A code without a dot gets dots after the second and fourth characters: "0102003" becomes
	 * "01.02.003". A dotless code shorter than four characters throws
	 * StringIndexOutOfBoundsException.
	 */
	private String correggiCodiceConto(String conto) {
		if (conto.indexOf(".")==-1) {
			conto = conto.substring(0, 2)+"."+conto.substring(2, 4)+"."+conto.substring(4);
		}
		return conto;
	}
	
	/**
	 * For each re-presentation table, counts the rows that survive the same joins and filters
	 * extraction uses and compares that with the table's total row count. A row lost to a missing
	 * Sim or bank, a zero ABI or CAB, a zero amount, another row code or a TMS client makes the
	 * counts differ and throws. The caller's catch then aborts the extraction.
	 */
	private void controlloRipresentati(Connection connAccess, String strCliTms) throws Exception {
		String sql = "";

		sql = "SELECT COUNT(*) " + 
    "FROM RIPR_RiepilogoFattura AS F INNER JOIN Sim AS S ON F.NumeroTelefono = S.NumeroTelefono " + 
    " INNER JOIN AnagrafeStampa AS A ON S.Attivata = A.Codice " + 
    "WHERE F.CodiceRiga = 300 AND F.Importo <> 0 AND (S.Cab <> '0' AND S.ABI <> '0') " + (!strCliTms.equals("") ? "AND A.Codice NOT IN ('"+strCliTms+"') " : "") +
    "";

		DaoQuery dq1 = new DaoQuery(connAccess, sql);
		long r1 = dq1.getCountFromQuery();
		DaoQuery dq2 = new DaoQuery(connAccess, "SELECT COUNT(*) FROM RIPR_RiepilogoFattura");
		// Only the counts are compared, so the message cannot say which rows were left out.
		if (r1 != dq2.getCountFromQuery()) {
			throw new Exception("N. ripresentate da elaborare diverso da numero record tabella ripresentate (RIPR_RiepilogoFattura)");
		}
		
		sql = "SELECT COUNT(*) " + 
    "FROM RIPR_RiepilogoAz AS R INNER JOIN BancheAzienda AS B ON R.CodiceCliente = B.Codice " + 
    " INNER JOIN AnagrafeStampa AS A ON B.Codice = A.Codice " + 
    "WHERE R.Importo <> 0 AND R.CodiceRiga = 300 AND (B.Cab <> '0' AND B.Abi <> '0') " + (!strCliTms.equals("") ? "AND R.CodiceCliente NOT IN ('"+strCliTms+"') " : "") +
    "";

		dq1 = new DaoQuery(connAccess, sql);
		long r2 = dq1.getCountFromQuery();
		dq2 = new DaoQuery(connAccess, "SELECT COUNT(*) FROM RIPR_RiepilogoAz");
		if (r2 != dq2.getCountFromQuery()) {
			throw new Exception("N. ripresentate da elaborare diverso da numero record tabella ripresentate (RIPR_RiepilogoAz)");
		}
	}

	/**
	 * Lists, for both billing types, the invoices whose CAB or ABI is null or '0', which are the
	 * ones the extraction filter leaves out. Unlike extraction, TMS-managed clients are not
	 * excluded here. The list is shown only when it has rows, with a suggested spreadsheet name
	 * built from the month key.
	 */
	private void controlloFatturaDaNonPresentare(Connection connAccess, String codMese) {
		DaoList dlNonPresentate = new DaoList();
		for (int tipoFatturazione = 0; tipoFatturazione <= 1; tipoFatturazione++) {
			String sql = "";
			if (tipoFatturazione == 0) {
				// Fatturazione telefoni
				sql = "SELECT A.Codice, A.CodIss, A.COE, F.FatturaNumero, F.DataFattura, F.DataScadenza, F.Importo, S.NumeroTelefono, S.ABI, S.CAB, S.BancaDescriz, S.CCNum, S.Iban, A.Intestatario, A.Via, A.Numero, A.CPI, A.Localita " +
				"FROM (RiepilogoFattura AS F INNER JOIN Sim AS S ON F.NumeroTelefono = S.NumeroTelefono) INNER JOIN AnagrafeStampa AS A ON S.Attivata = A.Codice " +
				"WHERE F.CodiceRiga = 300 AND F.Importo <> 0 AND (COALESCE(S.Cab,'0') = '0' OR COALESCE(S.ABI,'0') = '0') " + 
				"ORDER BY F.FatturaNumero";

			} else {
				// Fatturazione aziende
				sql = "SELECT R.CodiceCliente, '' AS cIss, '' AS cCoe, R.FatturaNumero, R.DataFattura, R.DataScadenza, R.Importo, '' AS NumeroTelefono, B.Abi, B.Cab, B.DescrBanca AS BancaDescriz, B.CCNum, B.Iban, A.Intestatario, A.Via, A.Numero, A.CPI, A.Localita " + 
				"FROM (RiepilogoAz AS R INNER JOIN BancheAzienda AS B ON R.CodiceCliente = B.Codice) INNER JOIN AnagrafeStampa AS A ON B.Codice = A.Codice " + 
				"WHERE R.Importo <> 0 AND R.CodiceRiga = 300 AND (COALESCE(B.Cab,'0') = '0' OR COALESCE(B.Abi,'0') = '0') " +
				"ORDER BY R.FatturaNumero;";
			}				
			DaoList dl = new DaoQuery(connAccess, sql).getDaoList();
			if (tipoFatturazione==0) {
				// The first pass result becomes the list. The second is merged into it, which
				// relies on both queries returning the same 18 columns in the same order.
				dlNonPresentate = dl;
			} else {
				dlNonPresentate.merge(dl);
			}
		}
		if (dlNonPresentate.size()>0) {
			it.dao.frame.DaoShowData ds = new it.dao.frame.DaoShowData(
					it.dao.util.DaoSingletonObjectProvider.getJMainFrame(), true,
					daoMask1.getConnection(), daoMask1.getSetupFilter());
			ds.setColumnsName(dlNonPresentate.getColumnName());
			ds.setData(dlNonPresentate);
			ds.setTitle("Elenco fatture che non verranno presentate");
			ds.setDefaultFilename("GeneraDistinteRID"+codMese+".xlsx");
			ds.setVisible(true);
		}
	}
	
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private it.dao.beans.DaoButton cmdContab;
  private it.dao.beans.DaoButton cmdEstrai;
  private it.dao.beans.DaoButton cmdGenDist;
  /**
   * The "fatture da non presentare" button; it runs the check without extracting.
   */
  private it.dao.beans.DaoButton daoButton1;
  /**
   * Supplies the main database connection and the setup filter that every query uses as
   * TMS_FILTER.
   */
  private it.dao.beans.DaoMask daoMask1;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JPanel jPanel1;
  private it.dao.beans.DaoEdit txtAnno;
  /**
   * Read only by the posting step; its year also selects the accounting year.
   */
  private it.dao.beans.DaoEdit txtDtReg;
  private it.dao.beans.DaoEdit txtMese;
  // End of variables declaration//GEN-END:variables
	
}

/*
 * Opens the accounts of a new year (ESERCIZIO) by posting the previous year's balances as journal
 * entries. On load it fills the current year from the main frame and reads the opening and closing
 * causals and the opening, profit and loss accounts from the fixed setup, disabling save if any of
 * four is blank. Confirming runs aperturaConti on a SwingWorker. It checks that the previous year
 * has closing entries, has BaPrCreaTmpSaldi compute balances into TMP_SALDI under this window's
 * UID, and in one transaction posts up to three entries dated on the new year's start date.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.BaDaPrimanota;
import it.dao.atlantis.base.proc.BaPrCreaTmpSaldi;
import it.dao.atlantis.util.UtSingletonObjectProvider;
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
import it.dao.data.DaoSafeTransaction;
import it.dao.data.DatabaseManager;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoMath;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.Dimension;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class BaMkApeConti extends DaoModalInternalFrame {
   /**
    * UID of this window, passed to BaPrCreaTmpSaldi and used as SA_UID when reading TMP_SALDI
    * back, so both balance queries see only the rows of this run.
    */
   private String p_id = "";
   /**
    * Currency read from the main frame at load and set on every entry header.
    */
   private Integer p_valutaEse = 0;
   /**
    * Setup codes filled at load through getNotNullString, so a missing value arrives as an empty
    * string rather than null, which is what the blank checks in daoMask1DaoEventLoad rely on.
    */
   private String p_cauBilApe = "";
   private String p_pdcBilApe = "";
   /**
    * Only used to count the previous year's closing entries; it is not among the values checked at
    * load.
    */
   private String p_cauBilChi = "";
   private String p_pdcUtil = "";
   private String p_pdcPerd = "";
   private DaoLabel daoLabel1;
   private DaoLabel daoLabel2;
   private DaoMask daoMask1;
   private JLabel jLabel2;
   private JLabel jLabel3;
   private JLabel jLabel4;
   private DaoEdit txtDicApe;
   private DaoEdit txtDtFin;
   private DaoEdit txtDtFinPrec;
   private DaoEdit txtDtIni;
   private DaoEdit txtDtIniPrec;
   private DaoEdit txtEserc;
   private DaoEdit txtEsercPrec;

   /**
    * The four date fields are hidden because they only carry the start and end dates that the year
    * fields' link query fills in; they are still read as posting dates and balance ranges.
    */
   public BaMkApeConti() {
      this.initComponents();
      this.setModal(true);
      this.txtDtIni.setVisible(false);
      this.txtDtFin.setVisible(false);
      this.txtDtIniPrec.setVisible(false);
      this.txtDtFinPrec.setVisible(false);
      this.p_id = DaoString.getUID(this);
   }

   /**
    * Of the mask events, only cancel, load and after-OK are wired; the other handlers are empty.
    */
   private void initComponents() {
      this.daoMask1 = new DaoMask();
      this.jLabel2 = new JLabel();
      this.txtEserc = new DaoEdit();
      this.daoLabel1 = new DaoLabel();
      this.txtDtIni = new DaoEdit();
      this.txtDtFin = new DaoEdit();
      this.jLabel3 = new JLabel();
      this.txtDicApe = new DaoEdit();
      this.jLabel4 = new JLabel();
      this.txtEsercPrec = new DaoEdit();
      this.daoLabel2 = new DaoLabel();
      this.txtDtIniPrec = new DaoEdit();
      this.txtDtFinPrec = new DaoEdit();
      this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      this.setTitle("Apertura Conti");
      this.setResizable(false);
      this.daoMask1.setContainerTitle("Apertura Conti");
      // The previous year gets focus first because it is the only year the user types; the current
      // year is set at load and disabled.
      this.daoMask1.setFirstComponentFocus(this.txtEsercPrec);
      this.daoMask1.setHeplId(1986);
      this.daoMask1.addDaoListener(new DaoMaskEventListener() {
         public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
         }

         public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
         }

         public void daoEventCancel(DaoMaskEventCancel evt) {
            BaMkApeConti.this.daoMask1DaoEventCancel(evt);
         }

         public void daoEventLoad(DaoMaskEventLoad evt) {
            BaMkApeConti.this.daoMask1DaoEventLoad(evt);
         }

         public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
            BaMkApeConti.this.daoMask1DaoEventAfterOk(evt);
         }

         public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
         }

         public void daoEventReady(DaoMaskEventReady evt) {
         }
      });
      this.jLabel2.setText("Esercizio");
      this.txtEserc.setDataType("TEXT");
      this.txtEserc.setEnabled(false);
      this.txtEserc.setIdSearch("ESERCIZI");
      // The link query fills the label and the hidden start and end dates of the chosen year;
      // txtDtIni later becomes the registration date of every opening entry.
      this.txtEserc.setLinkComponent(new JComponent[]{this.daoLabel1, this.txtDtIni, this.txtDtFin});
      this.txtEserc.setLinkQueryId("ESERCIZI_DEC");
      this.txtEserc.setMaxLength(4);
      this.txtEserc.setObligatory(true);
      this.txtEserc.setObligatoryMessage("Impostare l'esercizio");
      this.txtDtIni.setColumns(1);
      this.txtDtIni.setDataType("DATE");
      this.txtDtIni.setKeyMaskType("DATE");
      this.txtDtIni.setObligatory(true);
      this.txtDtIni.setObligatoryMessage("Impostare la data iniziale");
      this.txtDtFin.setColumns(1);
      this.txtDtFin.setDataType("DATE");
      this.txtDtFin.setKeyMaskType("DATE");
      this.txtDtFin.setObligatory(true);
      this.txtDtFin.setObligatoryMessage("Impostare la data finale");
      this.jLabel3.setText("Dicitura");
      this.txtDicApe.setMaxLength(50);
      this.txtDicApe.setMaxLengthFromDb(false);
      this.jLabel4.setText("Esercizio Precedente");
      this.txtEsercPrec.setDataType("TEXT");
      this.txtEsercPrec.setIdSearch("ESERCIZI");
      // Same link as the current year, filling the previous year's label and the hidden dates that
      // bound the balance computation.
      this.txtEsercPrec.setLinkComponent(new JComponent[]{this.daoLabel2, this.txtDtIniPrec, this.txtDtFinPrec});
      this.txtEsercPrec.setLinkQueryId("ESERCIZI_DEC");
      this.txtEsercPrec.setMaxLength(4);
      this.txtEsercPrec.setObligatory(true);
      this.txtEsercPrec.setObligatoryMessage("Impostare l'esercizio precedente");
      this.txtDtIniPrec.setColumns(1);
      this.txtDtIniPrec.setDataType("DATE");
      this.txtDtIniPrec.setKeyMaskType("DATE");
      this.txtDtIniPrec.setObligatory(true);
      this.txtDtIniPrec.setObligatoryMessage("Impostare la data iniz. esercizio precedente");
      this.txtDtFinPrec.setColumns(1);
      this.txtDtFinPrec.setDataType("DATE");
      this.txtDtFinPrec.setKeyMaskType("DATE");
      this.txtDtFinPrec.setObligatory(true);
      this.txtDtFinPrec.setObligatoryMessage("Impostare la data finale esercizio precedente");
      GroupLayout daoMask1Layout = new GroupLayout(this.daoMask1.getContentPane());
      this.daoMask1.getContentPane().setLayout(daoMask1Layout);
      daoMask1Layout.setHorizontalGroup(daoMask1Layout.createParallelGroup(GroupLayout.LEADING).add(daoMask1Layout.createSequentialGroup().addContainerGap().add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING).add(this.jLabel2, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).add(daoMask1Layout.createSequentialGroup().add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING).add(this.jLabel4, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE).add(this.jLabel3)).addPreferredGap(LayoutStyle.RELATED).add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING, false).add(daoMask1Layout.createSequentialGroup().add(this.txtEserc, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.daoLabel1, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE)).add(daoMask1Layout.createSequentialGroup().add(this.txtEsercPrec, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.daoLabel2, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE)).add(this.txtDicApe, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(daoMask1Layout.createParallelGroup(GroupLayout.TRAILING).add(this.txtDtIni, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(this.txtDtIniPrec, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING).add(this.txtDtFinPrec, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).add(this.txtDtFin, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
      daoMask1Layout.setVerticalGroup(daoMask1Layout.createParallelGroup(GroupLayout.LEADING).add(daoMask1Layout.createSequentialGroup().addContainerGap().add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel2).add(this.txtEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(this.daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE).add(this.txtEsercPrec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(this.jLabel4).add(this.daoLabel2, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE).add(this.txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(this.txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE).add(this.jLabel3).add(this.txtDicApe, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(this.txtDtIniPrec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(this.txtDtFinPrec, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
      this.getContentPane().add(this.daoMask1, "Center");
      this.setSize(new Dimension(547, 200));
   }

   private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
      // Read on the event thread before the worker starts and captured as final, so the background
      // code does not query the setup itself.
      final int nDec = this.daoMask1.getSysSetupProvider().getNumDecimalAmount();
      SwingWorker<Object, Object> w = new SwingWorker<Object, Object>() {
         protected Object doInBackground() throws Exception {
            BaMkApeConti.this.daoMask1.setWaitProcessVisibile(true);

            try {
               // This connection is only used for the closing-entry count; the postings run on the
               // transaction's own connection, and try-with-resources closes this one once
               // aperturaConti returns or throws.
               try (Connection conn = DatabaseManager.getConnection()) {
                  BaMkApeConti.this.aperturaConti(conn, nDec);
               }
            } finally {
               // In finally so it runs even when getting the connection or aperturaConti throws.
               UtSingletonObjectProvider.removeEnFissi();
            }

            return null;
         }

         // Runs once doInBackground ends, whether it returned or threw; it hides the wait
         // indicator, shows the end message and closes the dialog.
         protected void done() {
            BaMkApeConti.this.daoMask1.setWaitProcessVisibile(false);
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
            BaMkApeConti.this.dispose();
         }
      };
      w.execute();
   }

   private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
      this.dispose();
   }

   /**
    * Runs when the mask loads and prepares everything aperturaConti reads from the fields and the
    * p_ values.
    */
   private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
      Main mn = (Main)this.daoMask1.getMainFrame();
      this.txtEserc.setValue(mn.getEsercizio());
      // Triggers the link query so the label and the hidden current-year start and end dates are
      // filled from the year just set.
      this.txtEserc.executeLink(true);
      this.p_valutaEse = mn.getValuta();
      this.p_cauBilApe = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CAUBILAPE"));
      this.p_cauBilChi = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_CAUBILCHI"));
      this.p_pdcBilApe = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_PDCBILAPE"));
      this.p_pdcUtil = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_PDCUTIL"));
      this.p_pdcPerd = DaoString.getNotNullString(UtSingletonObjectProvider.getEnFissi().GetField("FS_PDCPERD"));
      // Collects one line per missing value so all the blanks are reported in a single message
      // rather than the first one only.
      String mess = "Errore! Verificare i seguenti agganci:\n";
      boolean err = false;
      if (this.p_cauBilApe.equals("")) {
         err = true;
         mess = mess + "Causale di apertura\n";
      }

      if (this.p_pdcBilApe.equals("")) {
         err = true;
         mess = mess + "Conto Bilancio di Apertura\n";
      }

      if (this.p_pdcUtil.equals("")) {
         err = true;
         mess = mess + "Conto Utile d'Esercizio\n";
      }

      if (this.p_pdcPerd.equals("")) {
         err = true;
         mess = mess + "Conto Perdita d'Esercizio\n";
      }

      // With save disabled the after-OK handler cannot run, so no entry is attempted while any of
      // the four values is blank.
      if (err) {
         DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + mess, 2, false, true);
         this.daoMask1.setEnableSave(false);
      }

      // Default note for every posted entry; the user may change it before confirming.
      this.txtDicApe.setValue("APERTURA CONTI");
   }

   /**
    * Builds and posts the opening entries; cn is used only for the pre-check, while all writes go
    * through a DaoSafeTransaction so the three entries are committed or rolled back together.
    */
   private void aperturaConti(Connection cn, int nDec) {
      // Sum of the two balancing amounts; its sign decides whether the third entry books a profit
      // or a loss.
      double util_perd = 0.0D;
      // The previous year must already have its closing entries
      DaoQuery dqApe = new DaoQuery(cn, "SELECT COUNT(*) NUM FROM PRI_NOTA_T WHERE PNT_FILTER=? AND PNT_ESERCIZIO=? AND PNT_CAUSALE=? ");
      dqApe.addParameter(1, this.daoMask1.getSetupFilter());
      dqApe.addParameter(2, (String)this.txtEsercPrec.getValue());
      dqApe.addParameter(3, this.p_cauBilChi);
      // With no previous-year entry using the closing causal, the method shows a message and
      // returns without writing anything.
      if (dqApe.getCountFromQuery() == 0L) {
         DaoSingletonObjectProvider.getJMainFrame().showMessage("Chiusure esercizio precedente non presenti.", 2, false, true);
         dqApe.close();
      } else {
         dqApe.close();
         DaoSafeTransaction tr = new DaoSafeTransaction();
         if (tr.beginTransaction()) {
            Connection conn = tr.getConnection();

            try {
               // Balances of the ordinary balance-sheet accounts (customers/suppliers excluded)
               BaPrCreaTmpSaldi saldi = new BaPrCreaTmpSaldi(this.p_id, conn, this.daoMask1.getSetupFilter(), (String)this.txtEsercPrec.getValue(), (Date)this.txtDtIniPrec.getValue(), (Date)this.txtDtFinPrec.getValue(), "", "zzzzzzz", "", "", "E", UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "").equals("S"));
               saldi.setDataInizioEsercizio((Date)this.txtDtIniPrec.getValue());
               saldi.setDataFineEsercizio((Date)this.txtDtFinPrec.getValue());
               saldi.setSegnoSaldoPerSezione(false);
               saldi.setTipoCalcolo(1);
               saldi.setElaboraChiusura(false);
               saldi.creaSaldi();
               double sbilancio = 0.0D;
               // Keeps accounts whose section is A, P or O and excludes types C and F, which the
               // second pass handles per subject; ordering by account gives the entry rows in
               // account order.
               DaoQuery dq = new DaoQuery(conn, "SELECT SA_CONTO,SA_TOT_SALDO FROM TMP_SALDI INNER JOIN PDC ON PC_CODICE=SA_CONTO WHERE SA_UID=? AND PC_SEZIONE IN ('A','P','O') AND PC_FILTER=? AND PC_TIPO NOT IN ('C','F') ORDER BY SA_CONTO");
               dq.addParameter(1, this.p_id);
               dq.addParameter(2, this.daoMask1.getSetupFilter());
               ResultSet rs = dq.executeQuery();
               // A null result set means the query failed; throwing its last error sends control
               // to the rollback below.
               if (rs == null) {
                  throw dq.getLastError();
               }
               if (rs != null) {
                  int nRighe = 0;
                  // Entry header: new-year start date as registration and accrual date, the
                  // opening causal, type E, no document data, the year's currency and the note
                  // from the dialog.
                  BaDaPrimanota pat = new BaDaPrimanota(conn, (String)this.txtEserc.getValue(), this.daoMask1.getSetupFilter());
                  pat.setDatReg((Date)this.txtDtIni.getValue());
                  pat.setDatComp((Date)this.txtDtIni.getValue());
                  pat.setCausale(this.p_cauBilApe);
                  pat.setTipoRegistrazione("E");
                  pat.setNumDoc("");
                  pat.setDatDoc((Date)null);
                  pat.setSerieDoc("");
                  pat.setTipoMerce("");
                  pat.setValuta(this.p_valutaEse);
                  pat.setNote((String)this.txtDicApe.getValue());

                  try {
                     while(rs.next()) {
                        // Balances are rounded to the setup's amount decimals before being summed,
                        // so the balancing row equals the sum of the posted amounts.
                        double saldo = DaoMath.round(rs.getDouble("SA_TOT_SALDO"), nDec);
                        // Zero balances add no row and do not count toward nRighe.
                        if (saldo != 0.0D) {
                           sbilancio += saldo;
                           Hashtable<String, Object> ht = new Hashtable<>();
                           ht.put("PNC_CONTO", rs.getString(1));
                           // Positive balances go in PNC_IMPDAR; negative ones go in PNC_IMPAVE as
                           // a positive amount.
                           if (saldo > 0.0D) {
                              ht.put("PNC_IMPDAR", saldo);
                           } else {
                              ht.put("PNC_IMPAVE", saldo * -1.0D);
                           }

                           pat.rowAddCorpo(ht);
                           ++nRighe;
                        }
                     }
                  } catch (SQLException sqle) {
                     // A half-read entry is not posted: the catch below rolls back and reports it.
                     throw sqle;
                  }

                  // Balance the entry against the opening balance account
                  if (sbilancio > 0.0D) {
                     Hashtable<String, Object> ht = new Hashtable<>();
                     ht.put("PNC_CONTO", this.p_pdcBilApe);
                     ht.put("PNC_IMPAVE", sbilancio);
                     pat.rowAddCorpo(ht);
                     ++nRighe;
                  }

                  if (sbilancio < 0.0D) {
                     Hashtable<String, Object> ht = new Hashtable<>();
                     ht.put("PNC_CONTO", this.p_pdcBilApe);
                     ht.put("PNC_IMPDAR", sbilancio * -1.0D);
                     pat.rowAddCorpo(ht);
                     ++nRighe;
                  }

                  // The first pass's balancing amount feeds the profit or loss entry; in the
                  // example util_perd becomes 70.
                  util_perd += sbilancio;
                  // The entry is written only when at least one row was added; with no non-zero
                  // balances there is also no balancing row.
                  if (nRighe > 0) {
                     pat.recAdd();
                  }
               }

               dq.close();
               // Removes this run's balance rows so the second pass starts from an empty set under
               // the same UID.
               saldi.cancellaSaldi();
               // Balances of customer and supplier accounts, per subject
               boolean found_clifor = false;
               // Reset so the second entry balances only its own rows; util_perd keeps the first
               // pass's total.
               sbilancio = 0.0D;
               // Second pass: same period and options, with "zzzzzzz" as the fourth range string
               // instead of empty.
               saldi = new BaPrCreaTmpSaldi(this.p_id, conn, this.daoMask1.getSetupFilter(), (String)this.txtEsercPrec.getValue(), (Date)this.txtDtIniPrec.getValue(), (Date)this.txtDtFinPrec.getValue(), "", "zzzzzzz", "", "zzzzzzz", "E", UtSingletonObjectProvider.getEnFissi().GetField("COMPETENZA_CONTABILE", "").equals("S"));
               saldi.setDataInizioEsercizio((Date)this.txtDtIniPrec.getValue());
               saldi.setDataFineEsercizio((Date)this.txtDtFinPrec.getValue());
               saldi.setSegnoSaldoPerSezione(false);
               saldi.setTipoCalcolo(1);
               saldi.setElaboraChiusura(false);
               saldi.creaSaldi();
               // Only C and F account types, read with the subject and ordered by account then
               // subject, so each subject gets its own row.
               dq = new DaoQuery(conn, "SELECT SA_CONTO,SA_SOGGETTO,SA_TOT_SALDO FROM TMP_SALDI INNER JOIN PDC ON PC_CODICE=SA_CONTO WHERE SA_UID=? AND PC_SEZIONE IN ('A','P','O') AND PC_FILTER=? AND PC_TIPO IN ('C','F') ORDER BY SA_CONTO,SA_SOGGETTO");
               dq.addParameter(1, this.p_id);
               dq.addParameter(2, this.daoMask1.getSetupFilter());
               rs = dq.executeQuery();
               if (rs == null) {
                  throw dq.getLastError();
               }
               if (rs != null) {
                  BaDaPrimanota pat = new BaDaPrimanota(conn, (String)this.txtEserc.getValue(), this.daoMask1.getSetupFilter());
                  pat.setDatReg((Date)this.txtDtIni.getValue());
                  pat.setDatComp((Date)this.txtDtIni.getValue());
                  pat.setCausale(this.p_cauBilApe);
                  pat.setTipoRegistrazione("E");
                  pat.setNumDoc("");
                  pat.setDatDoc((Date)null);
                  pat.setSerieDoc("");
                  pat.setTipoMerce("");
                  pat.setValuta(this.p_valutaEse);
                  pat.setNote((String)this.txtDicApe.getValue());

                  try {
                     while(rs.next()) {
                        double saldo = DaoMath.round(rs.getDouble("SA_TOT_SALDO"), nDec);
                        if (saldo != 0.0D) {
                           sbilancio += saldo;
                           Hashtable<String, Object> ht = new Hashtable<>();
                           ht.put("PNC_CONTO", rs.getString(1));
                           // Carries the subject so each customer or supplier balance is posted on
                           // its own row.
                           ht.put("PNC_SOGGETTO", rs.getString(2));
                           if (saldo > 0.0D) {
                              ht.put("PNC_IMPDAR", saldo);
                           } else {
                              ht.put("PNC_IMPAVE", saldo * -1.0D);
                           }

                           pat.rowAddCorpo(ht);
                           // Plays the role of nRighe in the first pass: set only when a non-zero
                           // balance row was added.
                           found_clifor = true;
                        }
                     }
                  } catch (SQLException sqle) {
                     // A half-read entry is not posted: the catch below rolls back and reports it.
                     throw sqle;
                  }

                  // Same balancing rule as the first entry; if found_clifor stays false, sbilancio
                  // is still zero and no row is added.
                  if (sbilancio > 0.0D) {
                     Hashtable<String, Object> ht = new Hashtable<>();
                     ht.put("PNC_CONTO", this.p_pdcBilApe);
                     ht.put("PNC_IMPAVE", sbilancio);
                     pat.rowAddCorpo(ht);
                  }

                  if (sbilancio < 0.0D) {
                     Hashtable<String, Object> ht = new Hashtable<>();
                     ht.put("PNC_CONTO", this.p_pdcBilApe);
                     ht.put("PNC_IMPDAR", sbilancio * -1.0D);
                     pat.rowAddCorpo(ht);
                  }

                  // Adds the second pass's balancing amount. Example: 70 from the first pass plus
                  // -20 from this one gives util_perd 50.
                  util_perd += sbilancio;
                  // As in the first pass, the entry is posted only when it has balance rows.
                  if (found_clifor) {
                     pat.recAdd();
                  }
               }

               dq.close();
               saldi.cancellaSaldi();
               // Post the year's profit or loss against the opening balance account
               if (util_perd != 0.0D) {
                  BaDaPrimanota pat = new BaDaPrimanota(conn, (String)this.txtEserc.getValue(), this.daoMask1.getSetupFilter());
                  pat.setDatReg((Date)this.txtDtIni.getValue());
                  pat.setDatComp((Date)this.txtDtIni.getValue());
                  pat.setCausale(this.p_cauBilApe);
                  pat.setTipoRegistrazione("E");
                  pat.setNumDoc("");
                  pat.setDatDoc((Date)null);
                  pat.setSerieDoc("");
                  pat.setTipoMerce("");
                  pat.setValuta(this.p_valutaEse);
                  pat.setNote((String)this.txtDicApe.getValue());
                  Hashtable<String, Object> ht;
                  // Positive total: the opening balance account is debited and the profit account
                  // credited. With util_perd 50, the rows are dar 50 on p_pdcBilApe and ave 50 on
                  // p_pdcUtil.
                  if (util_perd > 0.0D) {
                     ht = new Hashtable<>();
                     ht.put("PNC_CONTO", this.p_pdcBilApe);
                     ht.put("PNC_IMPDAR", util_perd);
                     pat.rowAddCorpo(ht);
                     ht = new Hashtable<>();
                     ht.put("PNC_CONTO", this.p_pdcUtil);
                     ht.put("PNC_IMPAVE", util_perd);
                     pat.rowAddCorpo(ht);
                  }

                  // Negative total: the loss account is debited and the opening balance account
                  // credited, both with the amount made positive. With util_perd -50, the rows are
                  // dar 50 on p_pdcPerd and ave 50 on p_pdcBilApe.
                  if (util_perd < 0.0D) {
                     ht = new Hashtable<>();
                     ht.put("PNC_CONTO", this.p_pdcPerd);
                     ht.put("PNC_IMPDAR", util_perd * -1.0D);
                     pat.rowAddCorpo(ht);
                     ht = new Hashtable<>();
                     ht.put("PNC_CONTO", this.p_pdcBilApe);
                     ht.put("PNC_IMPAVE", util_perd * -1.0D);
                     pat.rowAddCorpo(ht);
                  }

                  util_perd = sbilancio;
                  pat.recAdd();
               }

               // A failed commit becomes an exception so that the same rollback and message path
               // below handles it.
               if (!tr.commit()) {
                  throw new Exception("Errore nel salvataggio delle registrazioni di apertura.");
               }
            } catch (Exception ex) {
               tr.rollback();
               DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. " + ex.getMessage(), 2, false, true);
            }

         }
      }
   }
}

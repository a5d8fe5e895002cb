/*
 * Builds a form that undoes the simplified-register printing of journal rows for one fiscal year
 * and one register, purchases or sales, over a date range. The end date is never typed:
 * impostaDataFinale reads it from the register's progressive record and enables OK only when that
 * record exists. It reruns when the form loads, when the year link completes, when the register
 * changes and when a run ends. On OK, the in-range rows whose PNC_NUMGIO is nonzero are read
 * inside one transaction and each is reset to zero. Their amounts and registration count are then
 * subtracted from the progressive record, or the record is deleted when the day before the range
 * start falls before the fiscal-year start.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.data.entity.BaEnEsercizio;
import it.dao.atlantis.base.proc.BaPrProgressiviSemplif;
import it.dao.atlantis.util.UtMath;
import it.dao.beans.DaoCombobox;
import it.dao.beans.DaoEdit;
import it.dao.beans.DaoLabel;
import it.dao.beans.DaoMask;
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
import it.dao.data.DaoQuery;
import it.dao.data.DaoTransaction;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Calendar;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class BaMkAzzeraRegSemp extends JInternalFrame {
    /**
     * Holds "A" or "V". The value filters the query on CC_REG_AV, picks the sign of the tax amount
     * and picks which account section feeds the total.
     */
    private DaoCombobox cmbTipoRegistro;
    private DaoLabel daoLabel1;
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    /**
     * Disabled, so its value only ever comes from impostaDataFinale, which copies the progressive
     * record's last date or clears it.
     */
    private DaoEdit txtDtFin;
    private DaoEdit txtDtIni;
    private DaoEdit txtEserc;

    public BaMkAzzeraRegSemp() {
        initComponents();
    }

    private void initComponents() {
        daoMask1 = new DaoMask();
        jLabel1 = new JLabel();
        txtEserc = new DaoEdit();
        daoLabel1 = new DaoLabel();
        jLabel2 = new JLabel();
        txtDtIni = new DaoEdit();
        jLabel3 = new JLabel();
        txtDtFin = new DaoEdit();
        jLabel4 = new JLabel();
        cmbTipoRegistro = new DaoCombobox();

        // Only the cancel, load and after-OK events are handled below; the other mask events are
        // left empty.
        daoMask1.setContainerTitle("Azzera stampa registro semplificate");
        daoMask1.setFirstComponentFocus(txtEserc);
        daoMask1.setHeplId(1972);
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {}
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {}
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {}
            public void daoEventReady(DaoMaskEventReady evt) {}
        });

        jLabel1.setText("Esercizio");

        txtEserc.setDataType("TEXT");
        txtEserc.setIdSearch("ESERCIZI");
        // A completed link on the year triggers txtEsercDaoEventAfterExecutelink, which reloads
        // the end date for the newly chosen year.
        txtEserc.setLinkComponent(new JComponent[]{daoLabel1, txtDtIni});
        txtEserc.setLinkQueryId("ESERCIZI_DEC");
        txtEserc.setMaxLength(4);
        txtEserc.setObligatory(true);
        txtEserc.setObligatoryMessage("Impostare l'esercizio");
        txtEserc.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
                txtEsercDaoEventAfterExecutelink(evt);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink evt) {}
        });

        jLabel2.setText("Da Data");

        txtDtIni.setDataType("DATE");
        txtDtIni.setKeyMaskType("DATE");
        txtDtIni.setObligatory(true);
        txtDtIni.setObligatoryMessage("Impostare la data iniziale");

        jLabel3.setText("A Data");

        txtDtFin.setDataType("DATE");
        // The field stays optional, because OK is only enabled once impostaDataFinale has filled
        // it from an existing progressive record.
        txtDtFin.setEnabled(false);
        txtDtFin.setKeyMaskType("DATE");
        txtDtFin.setObligatoryMessage("Impostare la data finale");

        jLabel4.setText("Registro");

        cmbTipoRegistro.setDbFieldName("REGISTRO");
        cmbTipoRegistro.setListData(new String []{"Acquisti", "Vendite"});
        cmbTipoRegistro.setListValue(new String []{"A", "V"});
        // Switching register loads a different progressive record, so the end date and the OK
        // button must be refreshed.
        cmbTipoRegistro.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbTipoRegistroItemStateChanged(evt);
            }
        });

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(jLabel1, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtEserc, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(daoLabel1, GroupLayout.PREFERRED_SIZE, 292, GroupLayout.PREFERRED_SIZE))
                    .add(daoMask1Layout.createSequentialGroup()
                        .add(jLabel4, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cmbTipoRegistro, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE))
                    .add(daoMask1Layout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(GroupLayout.LEADING, daoMask1Layout.createSequentialGroup()
                            .add(jLabel3, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtDtFin, 0, 1, Short.MAX_VALUE))
                        .add(GroupLayout.LEADING, daoMask1Layout.createSequentialGroup()
                            .add(jLabel2, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(txtDtIni, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(16, Short.MAX_VALUE))
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtEserc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(daoLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(cmbTipoRegistro, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // The mask fills the frame's centre, and the fixed bounds fit the four rows laid out
        // above.
        getContentPane().add(daoMask1, BorderLayout.CENTER);

        setBounds(0, 0, 505, 227);
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        // The value of CC_REG_AV is compared with a placeholder in WHERE. A row with no matching
        // causal gets a null CC_REG_AV and is dropped, so the join to CAU_CONT acts as an inner
        // join. The ordering keeps all lines of one registration together, which the registration
        // count below depends on.
        String sql = "SELECT P.*,U.CC_DESCR, D.PC_DESCR, D.PC_TIPO, D.PC_SEZIONE FROM V_PRI_NOTA P "
            +"LEFT OUTER JOIN CAU_CONT U ON CC_FILTER=PNT_FILTER AND PNT_CAUSALE=CC_CODICE "
            +"LEFT OUTER JOIN PDC D ON PC_FILTER=PNC_FILTER AND PC_CODICE=PNC_CONTO "
            +"WHERE PNT_FILTER=? AND PNT_DATREG BETWEEN ? AND ? AND PNT_TIPREG='E' AND PNC_NUMGIO<>0 AND PNT_ESERCIZIO=? AND CC_REG_AV=? "
            +"ORDER BY PNT_DATREG,PNT_NUMREG,PNC_RIGA";
        // Parameter positions follow the placeholders: setup filter, start date, end date, fiscal
        // year, register.
        DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sql);
        dq.addParameter(1, daoMask1.getSetupFilter());
        dq.addParameter(2, txtDtIni.getValue(), Types.DATE);
        dq.addParameter(3, txtDtFin.getValue(), Types.DATE);
        dq.addParameter(4, txtEserc.getValue(), Types.VARCHAR);
        dq.addParameter(5, cmbTipoRegistro.getValue(), Types.VARCHAR);

        // Campi per aggiornamento progressivi.
        double progImponib = 0;
        double progImposta = 0;
        double progTotale = 0;
        int progRiga = 0;
        // Registration numbers are never negative, so starting at -1 makes the first row always
        // count as a new registration.
        long oldNreg =-1;
        // This flag turns false only in the catch below, and while it is false the progressive
        // record is neither loaded for update nor committed.
        boolean esito = true;

        // If autocommit cannot be turned off, nothing is read or changed, but the form still
        // refreshes, reports completion and closes.
        if (DaoTransaction.setAutocommitOff(daoMask1.getConnection())) {
            ResultSet rs = dq.executeQuery();
            if (rs != null) {
                try {
                    while (rs.next()) {
                        double impon = rs.getDouble("PNC_IMPON");
                        // A row with no chart-of-accounts match yields an empty string instead of
                        // null, so the section checks below fail safely and that row adds nothing
                        // to the total.
                        String sezionePdc = DaoString.getNotNullString(rs.getString("PC_SEZIONE"));
                        double imposta;
                        // The tax amount is signed so that it comes out positive on the register's
                        // natural side. For example, purchases with dare 22.00 and avere 0 give
                        // 22.00, and sales with avere 22.00 and dare 0 also give 22.00.
                        if (cmbTipoRegistro.getValue().equals("A")) {
                          imposta = UtMath.roundImporti(rs.getDouble("PNC_IMPDAR")-rs.getDouble("PNC_IMPAVE")).doubleValue();
                        } else {
                          imposta = UtMath.roundImporti(rs.getDouble("PNC_IMPAVE")-rs.getDouble("PNC_IMPDAR")).doubleValue();
                        }

                        // The total only collects amounts booked on section "R" accounts for sales
                        // and on section "C" accounts for purchases.
                        if (cmbTipoRegistro.getValue().equals("V")) {
                            if (sezionePdc.equals("R")) {
                                progTotale = progTotale+imposta;
                            }
                        } else {
                            if (sezionePdc.equals("C")) {
                                progTotale = progTotale+imposta;
                            }
                        }
                        progImponib = progImponib+impon;
                        // Tax is only counted on lines that carry a taxable amount, so a line with
                        // zero taxable adds to neither progressive.
                        progImposta = progImposta+((impon!=0)?imposta:0);

                        Date curDtReg = rs.getDate("PNC_DATREG");
                        long curNrReg = rs.getLong("PNC_NUMREG");
                        int curRigaReg = rs.getInt("PNC_RIGA");

                        // The count rises each time the registration number differs from the
                        // previous row's. Rows numbered 5, 5, 6 give 2.
                        if (curNrReg!=oldNreg) {
                            progRiga++;
                            oldNreg = curNrReg;
                        }

                        // Setting PNC_NUMGIO to 0 takes the row out of the PNC_NUMGIO<>0 filter,
                        // so a later print picks it up again. The row is matched by its full key:
                        // filter, year, date, number and line.
                        DaoQuery up = new DaoQuery(daoMask1.getConnection(),
                                "UPDATE PRI_NOTA_C SET PNC_NUMGIO=0 WHERE PNC_FILTER=? AND PNC_ESERCIZIO=? AND PNC_DATREG=? AND PNC_NUMREG=? AND PNC_RIGA=? ");

                        up.addParameter(1, daoMask1.getSetupFilter());
                        up.addParameter(2, (String)txtEserc.getValue(), java.sql.Types.VARCHAR);
                        up.addParameter(3, curDtReg);
                        up.addParameter(4, new Long(curNrReg));
                        up.addParameter(5, new Integer(curRigaReg));

                        // A failed update aborts the loop; the catch shows the message and rolls
                        // back, and the progressives are then left untouched.
                        if (!up.executeUpdate()) {
                            throw new SQLException("Errore durante l'aggiornamento del progressivo su prima nota.");
                        }
                    }
                } catch (Exception ex) {
                  JOptionPane.showMessageDialog(daoMask1.getMainFrame(), ex.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
                  esito = false;
                  DaoTransaction.rollback(daoMask1.getConnection());
                }
            }

            // Aggiornamento progressivi.
            BaPrProgressiviSemplif prog = new BaPrProgressiviSemplif(daoMask1.getConnection(), daoMask1.getSetupFilter(),
                (String)txtEserc.getValue(), (String)cmbTipoRegistro.getValue());

            // The progressives are adjusted only when every row was reset and a record exists for
            // this fiscal year and register; otherwise this block, with its commit, is skipped.
            if (esito && prog.carica()) {
                // The start of the fiscal year chosen on the form, which need not be the current one.
                BaEnEsercizio enEse = new BaEnEsercizio(daoMask1.getConnection(), daoMask1.getSetupFilter(), (String)txtEserc.getValue());
                java.util.Date dtIniEse = (java.util.Date)enEse.GetField("ES_DTINI");
                // This computes the day before the first reset date, which becomes the progressive
                // record's last printed date.
                Calendar cal = Calendar.getInstance();
                cal.setTime((java.util.Date)txtDtIni.getValue());
                cal.add(Calendar.DATE, -1);

                // Se la data risultata è antecedente alla data dell'esercizio elimino i progressivi
                prog.setUltData(cal.getTime());
                if (cal.getTime().getTime()<dtIniEse.getTime()) {
                    prog.elimina();
                } else {
                    // Each accumulated value is subtracted from the stored one. For example, a
                    // stored total of 500.00 with progTotale 122.00 leaves 378.00, and a last line
                    // of 40 with progRiga 2 leaves 38.
                    prog.setTotale(new Double(prog.getTotale().doubleValue()-progTotale));
                    prog.setImponibile(new Double(prog.getImponibile().doubleValue()-progImponib));
                    prog.setImposta(new Double(prog.getImposta().doubleValue()-progImposta));
                    prog.setUltRiga(new Integer(prog.getUltRiga().intValue()-progRiga));
                    // If saving fails, the resets are rolled back along with the progressive
                    // change, and the commit below then has nothing to write.
                    if (!prog.salva()) {
                        JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Errore durante il salvataggio dei progressivi! \nStampa eseguita in modalità prova.", "Errore", JOptionPane.ERROR_MESSAGE);
                        DaoTransaction.rollback(daoMask1.getConnection());
                    }
                }
                if (!DaoTransaction.commit(daoMask1.getConnection())) {
                    JOptionPane.showMessageDialog(daoMask1.getMainFrame(), "Errore durante il Commit. Aggiornamento database non eseguito.", "Errore", JOptionPane.ERROR_MESSAGE);
                    DaoTransaction.rollback(daoMask1.getConnection());
                }
            }

            // Autocommit is turned back on whatever happened above, and its result is not acted
            // on.
            if (!DaoTransaction.setAutocommitOn(daoMask1.getConnection())) {}
        }
        // The end date is reloaded from the updated or deleted progressive record, and the year
        // link is rerun before the frame closes.
        impostaDataFinale();
        txtEserc.executeLink(true);
        DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
        this.dispose();
    }

    /**
     * The listener fires for both deselection and selection, so one register switch can reload the
     * end date twice.
     */
    private void cmbTipoRegistroItemStateChanged(ItemEvent evt) {
       impostaDataFinale();
    }

    /**
     * The main frame is cast to Main to read its current fiscal year. That year is set before the
     * link runs, so the linked components and the end date follow it. The link's listener also
     * calls impostaDataFinale, which runs again here.
     */
    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
    Main mn = (Main)daoMask1.getMainFrame();
        txtEserc.setValue(mn.getEsercizio());
        txtEserc.executeLink(true);
        impostaDataFinale();
    }

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
        this.dispose();
    }

    private void txtEsercDaoEventAfterExecutelink(DaoEditEventAfterExecutelink evt) {
        impostaDataFinale();
    }

    /**
     * Empty strings replace null values, so the progressive record can still be built before a
     * year or register is chosen. If no record is found, the end date is cleared and OK is
     * disabled, so the reset can only run against an existing record.
     */
    private void impostaDataFinale() {
      BaPrProgressiviSemplif prog = new BaPrProgressiviSemplif(daoMask1.getConnection(), daoMask1.getSetupFilter(),
          DaoString.getNotNullString(txtEserc.getValue()), DaoString.getNotNullString(cmbTipoRegistro.getValue()));
      if (prog.carica()) {
        txtDtFin.setValue(prog.getUltData());
        daoMask1.getOkButton().setEnabled(true);
      } else {
        txtDtFin.setValue(null);
        daoMask1.getOkButton().setEnabled(false);
      }
    }

}

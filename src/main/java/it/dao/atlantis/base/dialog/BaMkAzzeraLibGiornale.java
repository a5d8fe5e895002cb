/*
 * Undoes the final print of the journal book for one fiscal year from a chosen start date up to
 * the last printed date. It zeroes the journal number (PNC_NUMGIO) of those entries, then rewrites
 * the progressive totals in PROG_GIORNALE from the entries that remain before the start date. On
 * load, the year defaults to the main frame's current year. The link and after-link handler then
 * fill the read-only end date through impostaDataFinale. If no printed entry exists, OK is
 * disabled. On OK the reset and the totals update run as one transaction, and afterwards the end
 * date is recomputed.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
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
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Types;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class BaMkAzzeraLibGiornale extends JInternalFrame {
	
/** Costruttore */
public BaMkAzzeraLibGiornale() {
	// Only builds the widgets; data is loaded later by the mask's load event.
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

        //---- daoMask1 ----
        daoMask1.setContainerTitle("Azzera stampa libro giornale / registro incassi pagamenti");
        daoMask1.setFirstComponentFocus(txtEserc);
        daoMask1.setHeplId(917);
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterOk(DaoMaskEventAfterOk e) {
                daoMask1DaoEventAfterOk(e);
            }
            public void daoEventReady(DaoMaskEventReady e) {
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk e) {
            }
            public void daoEventLoad(DaoMaskEventLoad e) {
                daoMask1DaoEventLoad(e);
            }
            public void daoEventAfterSearch(DaoMaskEventAfterSearch e) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch e) {
            }
            public void daoEventCancel(DaoMaskEventCancel e) {
                daoMask1DaoEventCancel(e);
            }
        });

        //---- jLabel1 ----
        jLabel1.setText("Esercizio");

        //---- txtEserc ----
        txtEserc.setDataType("TEXT");
        // The field searches the ESERCIZI list and runs the link query ESERCIZI_DEC against
        // daoLabel1 and txtDtIni. Running the link on this field can therefore refresh the start
        // date as well as the label.
        txtEserc.setIdSearch("ESERCIZI");
        txtEserc.setLinkComponent(new JComponent[] {
            daoLabel1,
            txtDtIni
        });
        txtEserc.setLinkQueryId("ESERCIZI_DEC");
        txtEserc.setMaxLength(4);
        txtEserc.setObligatory(true);
        txtEserc.setObligatoryMessage("Impostare l'esercizio");
        // After each link run the end date is recomputed, so it always follows the chosen year.
        txtEserc.addDaoListener(new DaoEditEventListener() {
            public void daoEventAfterExecutelink(DaoEditEventAfterExecutelink e) {
                txtEsercDaoEventAfterExecutelink(e);
            }
            public void daoEventBeforeExecutelink(DaoEditEventBeforeExecutelink e) {
            }
        });

        //---- jLabel2 ----
        jLabel2.setText("Da Data");

        //---- txtDtIni ----
        txtDtIni.setDataType("DATE");
        txtDtIni.setKeyMaskType("DATE");
        txtDtIni.setObligatory(true);
        txtDtIni.setObligatoryMessage("Impostare la data iniziale");

        //---- jLabel3 ----
        jLabel3.setText("A Data");

        //---- txtDtFin ----
        txtDtFin.setDataType("DATE");
        // The end date is not editable. It is set only by impostaDataFinale and is the upper bound
        // of the reset range.
        txtDtFin.setEnabled(false);
        txtDtFin.setKeyMaskType("DATE");
        txtDtFin.setObligatory(true);

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(daoMask1Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jLabel1, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel2, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(daoMask1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(daoMask1Layout.createSequentialGroup()
                            .add(txtEserc, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(daoLabel1, GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE)))
                    .addContainerGap())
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
                        .add(jLabel2)
                        .add(txtDtIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(daoMask1Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel3)
                        .add(txtDtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );
        getContentPane().add(daoMask1, BorderLayout.CENTER);
        setBounds(0, 0, 533, 201);
}

/**
 * Reset sequence: zero the journal numbers, recompute the totals from earlier entries, store them,
 * then commit. Any exception rolls back all three statements together.
 */
private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk e) {
	try {
		// Auto-commit is turned off so the reset and the PROG_GIORNALE update are committed or
		// rolled back together.
		daoMask1.getConnection().setAutoCommit(false);
		// BETWEEN is inclusive, so entries dated exactly on the start or end date are reset too.
		// Example: if printing reached day D and the start is S, every entry from S to D gets
		// number 0.
		DaoQuery dq = new DaoQuery(daoMask1.getConnection(),
			"UPDATE PRI_NOTA_C SET PNC_NUMGIO=0 " +
			"WHERE PNC_FILTER=? AND PNC_ESERCIZIO=? " +
			"AND PNC_DATREG BETWEEN ? AND ? ");
		dq.addParameter(1,daoMask1.getSetupFilter());
		dq.addParameter(2,(String)txtEserc.getValue());
		dq.addParameter(3,txtDtIni.getValue(),Types.DATE);
		dq.addParameter(4,txtDtFin.getValue(),Types.DATE);
		dq.executeUpdate();
		// Totals cover only entries strictly before the start date whose header has register type
		// "E". MAX(PNC_NUMGIO) and MAX(PNC_DATREG) give the last journal number and date that
		// remain printed.
		DaoQuery prog = new DaoQuery(daoMask1.getConnection(),
			"SELECT SUM(PNC_IMPDAR) DARE,SUM(PNC_IMPAVE) AVERE," +
			"MAX(PNC_NUMGIO) NUM,MAX(PNC_DATREG) DT " +
			"FROM PRI_NOTA_C,PRI_NOTA_T " +
			"WHERE PNC_FILTER=? AND PNC_ESERCIZIO=? " +
			"AND PNT_TIPREG=? " +
			"AND PNT_FILTER=PNC_FILTER " +
			"AND PNT_ESERCIZIO=PNC_ESERCIZIO " +
			"AND PNT_DATREG=PNC_DATREG " +
			"AND PNT_NUMREG=PNC_NUMREG " +
			"AND PNC_DATREG<? ");
		prog.addParameter(1,daoMask1.getSetupFilter());
		prog.addParameter(2,(String)txtEserc.getValue());
		prog.addParameter(3,"E");
		prog.addParameter(4,txtDtIni.getValue(),Types.DATE);
		Hashtable ht = prog.getRowHasHashtable();
		// An aggregate without GROUP BY returns one row even when nothing matches, with null sums.
		// Each null total is defaulted below, but the date is left as read.
		if(ht != null) {
			BigDecimal dare = DaoNumeric.toDecimal(ht.get("DARE"));
			BigDecimal avere = DaoNumeric.toDecimal(ht.get("AVERE"));
			Long nprog = DaoNumeric.toLong(ht.get("NUM"));
			Date data = (Date)ht.get("DT");
			// Example: with no earlier entries, DARE, AVERE and NUM are all null, so PROG_GIORNALE
			// is set to 0, 0 and 0.
			if(dare == null) dare = new BigDecimal(0);
			if(avere == null) avere = new BigDecimal(0);
			if(nprog == null) nprog = new Long(0);
			DaoQuery upd = new DaoQuery(daoMask1.getConnection(),
				"UPDATE PROG_GIORNALE SET PG_DATASTP=?,PG_NUMPROG=?," +
				"PG_PROGDARE=?,PG_PROGAVERE=? " +
				"WHERE PG_FILTER=? AND PG_ESERCIZIO=? ");
			upd.addParameter(1,data);
			upd.addParameter(2,nprog);
			upd.addParameter(3,DaoNumeric.toDouble(dare));
			upd.addParameter(4,DaoNumeric.toDouble(avere));
			upd.addParameter(5,DaoString.getNotNullString(daoMask1.getSetupFilter()));
			upd.addParameter(6,txtEserc.getString());
			upd.executeUpdate();
		}
		// The commit happens only after both updates succeed; the success message follows it.
		daoMask1.getConnection().commit();
		DaoSingletonObjectProvider.getJMainFrame().
			showMessage("Operazione terminata.",3,false,true);
	} catch(Exception er) {
		DaoSingletonObjectProvider.getJMainFrame().
			showMessage("Errore. "+er.getMessage(),2,false,true);
		// A failed rollback is reported separately, so the user sees both errors.
		try {
			daoMask1.getConnection().rollback();
		} catch(Exception e1) {
			DaoSingletonObjectProvider.getJMainFrame().
				showMessage("Errore. "+e1.getMessage(),2,false,true);
		}
	}
	// Auto-commit is restored on both the success and failure paths. If that fails, the user is
	// told to leave the application.
	try {
		daoMask1.getConnection().setAutoCommit(true);
	} catch(Exception e1) {
		DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+e1.getMessage()+" USCIRE DALL'APPLICAZIONE!!!",2,false,true);
	}
	// After the reset, the highest printed date comes from entries before the start date, so the
	// end date field moves back. The link is then rerun to refresh the linked fields.
	impostaDataFinale();
	txtEserc.executeLink(true);
}

/**
 * MAX over no printed entries yields null, which leaves the end date empty. In that case the
 * journal was never printed in final form, so OK stays disabled for this load.
 */
private void daoMask1DaoEventLoad(DaoMaskEventLoad e) {
	Main mn = (Main)daoMask1.getMainFrame();
	txtEserc.setValue(mn.getEsercizio());
	txtEserc.executeLink(true);
	if(txtDtFin.getValue() == null) {
		daoMask1.getOkButton().setEnabled(false);
		DaoSingletonObjectProvider.getJMainFrame().
			showMessage("Libro giornale non stampato in definitivo.",1,false,true);
	}
}

/**
 * Cancel just closes the frame; no database work has been started at that point.
 */
private void daoMask1DaoEventCancel(DaoMaskEventCancel e) {
	dispose();
}

private void txtEsercDaoEventAfterExecutelink(DaoEditEventAfterExecutelink e) {
	impostaDataFinale();
}

	/**
	 * Reads the latest registration date among entries with a nonzero journal number for the
	 * current filter and year. If no row comes back, the field keeps its previous value.
	 */
	private void impostaDataFinale() {
		DaoQuery dq = new DaoQuery(daoMask1.getConnection(),
			"SELECT MAX(PNC_DATREG) DT FROM PRI_NOTA_C " +
			" WHERE PNC_NUMGIO<>0 AND PNC_FILTER=? AND PNC_ESERCIZIO=? ");
		dq.addParameter(1,daoMask1.getSetupFilter());
		dq.addParameter(2,(String)txtEserc.getValue());
		Hashtable ht = dq.getRowHasHashtable();
		if(ht != null) {
			txtDtFin.setValue(ht.get("DT"));
		}
	}

/**
 * Widget fields are created in initComponents and shared by all handlers. txtEserc, txtDtIni and
 * txtDtFin supply the query parameters.
 */
private DaoMask daoMask1;
private JLabel jLabel1;
private DaoEdit txtEserc;
private DaoLabel daoLabel1;
private JLabel jLabel2;
private DaoEdit txtDtIni;
private JLabel jLabel3;
private DaoEdit txtDtFin;
}

/*
 * Shows a dialog where the user picks a fiscal year ("Esercizio") and presses "Calcola" to get a
 * prorata percentage from VAT progressive totals. On confirmation, elabora runs one grouped query
 * that joins the VAT progressives with the VAT codes. It adds each row's net taxable amount to a
 * total for its prorata category, derives the percentage, and then relabels and formats the rows.
 * Finally it writes the percentage and an HTML table into the read-only pane. The mask supplies
 * the database connection and the setup filter used as the first query parameter. "Chiudi"
 * disposes the frame.
 */
package it.dao.atlantis.base.dialog;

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
import it.dao.util.DaoList;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.commons.lang3.StringUtils;

/**
 * Calcolo percentuale prorata.
 *
 */
public class BaMkCalcPercProrata extends JInternalFrame {

    /**
     * Creates new form BaMkCalcPercProrata.
     */
    public BaMkCalcPercProrata() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        daoMask1 = new DaoMask();
        jLabel3 = new JLabel();
        txtEsercizio = new DaoEdit();
        lblEsercizio = new DaoLabel();
        jScrollPane1 = new JScrollPane();
        txtHtmlPaneI = new JEditorPane();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();

        setResizable(true);

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Calcola");
        daoMask1.setContainerTitle("Calcolo percentuale prorata");
        // Of the mask events, only Cancel and AfterOk are forwarded to handlers; the others are
        // empty, so loading, searching and pre-confirm need no custom logic here.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });

        jLabel3.setText("Esercizio");

        // The year field is mandatory, so the mask shows the message set below if it is left
        // empty; lblEsercizio is the component linked to it through the "ESERCIZI_DEC" link query.
        txtEsercizio.setDataType("TEXT");
        txtEsercizio.setIdSearch("ESERCIZI");
        txtEsercizio.setLinkComponent(new DaoLabel[]{lblEsercizio});
        txtEsercizio.setLinkQueryId("ESERCIZI_DEC");
        txtEsercizio.setObligatory(true);
        txtEsercizio.setObligatoryMessage("Impostare l'esercizio");

        // The pane is read-only and renders HTML because elabora replaces its whole content with
        // an HTML string on each run.
        txtHtmlPaneI.setEditable(false);
        txtHtmlPaneI.setContentType("text/html");
        jScrollPane1.setViewportView(txtHtmlPaneI);

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        // The warning reminds the user that the result reads the VAT progressives, so it should
        // only be run once every VAT register has been printed, provisional prints included.
        jLabel1.setText("<html> ATTENZIONE l'elaborazione opera sui progressivi IVA.<br>Il calcolo va eseguito solo dopo avere stampato tutti i registri IVA (vengono considerati anche se stampati in provvisorio). </html>");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout daoMask1Layout = new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addGap(42, 42, 42)
                        .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblEsercizio, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 729, Short.MAX_VALUE))
                .addContainerGap())
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsercizio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * The calculation runs after confirmation, and the frame stays open, so the user can choose
	 * another year and recalculate.
	 */
	private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
		elabora();
	}

	private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {
		this.dispose();
	}

	/**
	 * The three accumulators hold the taxable totals for prorata categories "S", "A" and "E"; they
	 * start at zero, so with no rows the percentage becomes 0.
	 */
	private void elabora() {
		BigDecimal oi = new BigDecimal(BigInteger.ZERO);
		BigDecimal oa = new BigDecimal(BigInteger.ZERO);
		BigDecimal oe = new BigDecimal(BigInteger.ZERO);
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT PIC.PVC_CODIVA, CI.CI_DESCR, ");
		sb.append("       CI.CI_PRORATA, ");
		// Net taxable per row is the base amount minus the PRE column, plus SEG, minus DIF, plus
		// INC; the tax sum on the next statement uses the same pattern on the tax columns.
		sb.append(
				"       SUM(PIC.PVC_IMPONIB - PIC.PVC_PRE_IMPONIB + PIC.PVC_SEG_IMPONIB - PIC.PVC_DIF_IMPONIB + PIC.PVC_INC_IMPONIB) IMPONIB, ");
		sb.append(
				"       SUM(PIC.PVC_IMPOSTA - PIC.PVC_PRE_IMPOSTA + PIC.PVC_SEG_IMPOSTA - PIC.PVC_DIF_IMPOSTA + PIC.PVC_INC_IMPOSTA) IMPOSTA ");
		sb.append("FROM APP.PROG_IVA_C PIC ");
		sb.append("  INNER JOIN APP.COD_IVA CI ");
		sb.append("          ON (PIC.PVC_FILTER = CI.CI_FILTER ");
		sb.append("         AND PIC.PVC_CODIVA = CI.CI_CODICE) ");
		sb.append("WHERE 1=1 ");
		// The two placeholders are bound by position: 1 is the mask's setup filter and 2 is the
		// year typed in txtEsercizio.
		sb.append("AND   PIC.PVC_FILTER = ? ");
		sb.append("AND   PIC.PVC_ESERCIZIO = ? ");
		// Only register types 'V' and 'C' count, and only VAT codes whose prorata flag is 'S' or
		// 'E'.
		sb.append("AND   PIC.PVC_TIPOREG IN ('V','C') ");
		sb.append("AND   CI_PRORATA IN ('S','E') ");
		// Grouping gives one row per VAT code, carrying its description, its prorata flag and the
		// summed amounts.
		sb.append("GROUP BY PIC.PVC_CODIVA, CI.CI_DESCR, CI.CI_PRORATA");
		DaoQuery dq = new DaoQuery(daoMask1.getConnection(), sb.toString());
		dq.addParameter(1, daoMask1.getSetupFilter());
		dq.addParameter(2, txtEsercizio.getString());
		DaoList dl = dq.getDaoList();
		int nRow = dl.size();
		for (int z = 0; z < nRow; z++) {
			// A null flag is turned into a non-null string first, because switching on a null
			// String throws NullPointerException.
			String pro = DaoString.getNotNullString(dl.getValue(z, "CI_PRORATA"));
			BigDecimal impon = DaoNumeric.toDecimal(dl.getValue(z, "IMPONIB"));
			BigDecimal imposta = DaoNumeric.toDecimal(dl.getValue(z, "IMPOSTA"));
			// Each row's taxable amount is added to the matching total, and its flag in the list
			// is overwritten with a readable label, which is what the HTML table later shows in
			// the prorata column.
			switch (pro) {
			case "S":
				oi = oi.add(impon);
				dl.setValue(z, "CI_PRORATA", "Imponibile");
				break;
			case "A":
				oa = oa.add(impon);
				dl.setValue(z, "CI_PRORATA", "Assimilata imponibile");
				break;
			case "E":
				oe = oe.add(impon);
				dl.setValue(z, "CI_PRORATA", "Esente");
				break;
			default:
				break;
			}
			// The amounts are replaced with formatted strings only after impon has been added to a
			// total, so the sums use the numeric values and the table shows the text.
			dl.setValue(z, "IMPONIB", UtSingletonObjectProvider.getAmountNumberFormatter().getFormatter().format(impon));
			dl.setValue(z, "IMPOSTA",
					UtSingletonObjectProvider.getAmountNumberFormatter().getFormatter().format(imposta));
		}
		// The ratio is (taxable + assimilated) over (taxable + assimilated + exempt), kept at 10
		// decimals before scaling. If the query returns no rows, or all three totals are zero, the
		// divisor is zero and the percentage is shown as 0.
		BigDecimal den = (oi.add(oa)).add(oe);
		BigDecimal perc = den.signum() == 0 ? BigDecimal.ZERO : (oi.add(oa)).divide(den, 10, RoundingMode.HALF_UP);
		// Example: S = 2000 and E = 1000 give 2000/3000 = 0.6666666667; multiplied by 100 this is
		// 66.66666667, and it is set to 66.667 at scale 3.
		perc = perc.multiply(new BigDecimal(100d)).setScale(3, RoundingMode.HALF_UP);
		// The shown percentage is an integer: 66.667 rounds HALF_UP to 67, and 70.000 becomes 70.
		perc = perc.setScale(0, RoundingMode.HALF_UP);
		// The headers follow the order of the SELECT columns: code, description, prorata type,
		// taxable, tax.
		dl.setColumnName(new String[] { "COD.IVA", "DESCRIZIONE", "TIPO PRORATA", "IMPONIBILE", "IMPOSTA" });
		String html = dl.getHtmlTable();
		// Every "<table " tag in the generated HTML gets a style that stretches the table to the
		// full width of the pane.
		html = StringUtils.replace(html, "<table ", "<table style=\"width:100%\"");
		// The percentage is placed above the table in large bold text, followed by two line
		// breaks.
		html = "<span style=\"font-size:20px\">Percentuale prorata: <strong>" + perc.toString()
				+ "%</strong></span><br><br>" + html;
		txtHtmlPaneI.setText(html);
	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoMask daoMask1;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private DaoLabel lblEsercizio;
    /**
     * The year code typed here is bound as the second query parameter.
     */
    private DaoEdit txtEsercizio;
    private JEditorPane txtHtmlPaneI;
    // End of variables declaration//GEN-END:variables
}

/*
 * Internal frame that prints warehouse documents through a shared document-print mask configured
 * with document type DOC_MAG. On Ok the mask sets up the DOC_MAG_STP report, registers this frame
 * as its data worker and opens the print dialog. The report then calls processData to pass the
 * rows through the variant-grid processing, and notifySelection to warn about the reprint choice.
 * Cancel disposes the frame.
 */
package it.dao.atlantis.maga.dialog;

import it.dao.atlantis.base.dialog.doc.BaMkStpDocAbstract;
import it.dao.atlantis.util.varianti.UtilVarianti;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.report.DaoReport;
import it.dao.report.DaoReportDataWorker;
import it.dao.util.DaoList;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

public class MaMkStpDocMag extends JInternalFrame implements DaoReport.ReportSelectorListener, DaoReportDataWorker{

	private BaMkStpDocAbstract p_mask;
	
	/**
	 * The mask is created before initComponents and added to the content pane afterwards; pack()
	 * runs last so the frame sizes to it.
	 */
	public MaMkStpDocMag() {
		p_mask = new BaMkStpDocAbstract();
		initComponents();
		p_mask.setContainerTitle("Stampe documenti di magazzino");
		p_mask.setHeplId(5326);
		p_mask.setTipoDoc("DOC_MAG");
		getContentPane().add(p_mask, BorderLayout.CENTER);
		// Only Cancel and AfterOk are handled.
		p_mask.addDaoListener(new DaoMaskEventListener() {
			public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {				
			}
			public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
			}
			public void daoEventCancel(DaoMaskEventCancel evt) {
				maskEventCancel(evt);
			}
			public void daoEventLoad(DaoMaskEventLoad evt) {
			}
			public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
				maskEventOk(evt);
			}
			public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {				
			}
			public void daoEventReady(DaoMaskEventReady evt) {
			}
		});
		this.pack();
	}
	
	private void initComponents() { //GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
        pnlSpecDocMag = new JPanel();

        GroupLayout pnlSpecDocMagLayout = new GroupLayout(pnlSpecDocMag);
        pnlSpecDocMag.setLayout(pnlSpecDocMagLayout);
        pnlSpecDocMagLayout.setHorizontalGroup(
            pnlSpecDocMagLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 471, Short.MAX_VALUE)
        );
        pnlSpecDocMagLayout.setVerticalGroup(
            pnlSpecDocMagLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 240, Short.MAX_VALUE)
        );

        setResizable(true);
        setBounds(0, 0, 351, 250);
    }// </editor-fold>//GEN-END:initComponents
	
	private void maskEventCancel(DaoMaskEventCancel evt) {
		this.dispose();
	}

	private void maskEventOk(DaoMaskEventAfterOk evt) {
		// The data worker is set on p_mask.p_report after setupReport and before the dialog opens,
		// so printing goes through processData.
		p_mask.setupReport("DOC_MAG_STP");
		p_mask.p_report.setDataWorker(this);
		p_mask.p_report.showPrintDialog();
	}

    public void notifySelection(int selectedAction, String selectedReport, int selectedReportId, int selectedCopie) {

		// Matches the reprint entry either by name or by id 1; the message only informs and does
		// not block the selection.
		if (selectedReport.equals("RISTAMPA DOCUMENTI") || selectedReportId==1) {
			DaoSingletonObjectProvider.getJMainFrame().showMessage("La ristampa doc. di magazzino tramite questa funzione non gestisce report personalizzati in base a causale documento", 3, false, false);
		}
    }

	
	
    /**
     * Metodo per elaborazione dati in stampa (varianti)
     *
     * @param repFile
     * @param data
     * @return
     */
    public DaoList processData(String repFile, DaoList data){
        // Passes the rows with the mask's connection and setup filter, and the processed list goes
        // back to the report.
        return UtilVarianti.processGrigliaVariantiReport(p_mask.getConnection(), p_mask.getSetupFilter(), data);
    }	

	
	private JPanel pnlSpecDocMag;
}

/*
 * Prints outgoing point-of-sale documents by embedding a BaMkStpDocAbstract print mask in an
 * internal frame. The frame sets the mask's document type to POS and adds a "Pos" tab holding two
 * filter combos. When OK fires, maskEventOk selects the POS_OUT_STP report. For each combo not set
 * to TUTTI, it adds a query parameter and a matching pre-query clause, then adds the footer
 * message read from UtSingletonObjectProvider.getEnFissi() and opens the print dialog. Cancel
 * disposes the frame, and notifySelection warns when the reprint report is chosen.
 */
package it.dao.atlantis.pos.dialog;

import it.dao.atlantis.base.dialog.doc.BaMkStpDocAbstract;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoCombobox;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.report.DaoReport;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoSingletonObjectProvider;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/** Stampa di vendite al banco (pos in uscita). Riusa BaMkStpDocAbstract
istanziandolo direttamente e aggiungendo un proprio tabpanel "Pos"
contenente i filtri specifici (SCARMAG, FATTURARE) pilotati via
preQueryParameter. Report utilizzato: "POS_OUT_STP".
 */
public class PoMkStpPosOut extends JInternalFrame implements DaoReport.ReportSelectorListener {

   /**
    * Created during field initialization, before the constructor body runs, so the constructor can
    * configure it right after initComponents; it becomes the frame's whole content.
    */
   private BaMkStpDocAbstract p_mask=new BaMkStpDocAbstract();
   private DaoCombobox cmbFatturare;
   private DaoCombobox cmbScarMag;
   private JLabel jLabel3;
   private JLabel jLabel4;
   private JPanel pnlPos;

   public PoMkStpPosOut() {
      // initComponents must run first because it creates pnlPos, which the constructor then adds
      // as a tab.
      initComponents();
      //mask containter
      p_mask.setContainerTitle("Stampa vendite al banco");
      //add Panel
      p_mask.daoTabbedPane1.addTab("Pos",pnlPos);
      //set tipo documento
      p_mask.setTipoDoc("POS");
      //add maschera al container
      this.getContentPane().add(p_mask,BorderLayout.CENTER);
      //set listener
      p_mask.addDaoListener(new DaoMaskEventListener(){
         // Before-OK does nothing, so no validation comes before printing; only after-OK and
         // cancel have handlers.
         @Override
         public void daoEventBeforeOk(DaoMaskEventBeforeOk event){}//end daoEventBeforeOk
         @Override
         public void daoEventAfterOk(DaoMaskEventAfterOk event){
            maskEventOk(event);
         }//end daoEventAfterOk
         @Override
         public void daoEventCancel(DaoMaskEventCancel event){
            maskEventCancel(event);
         }//end daoEventCancel
         @Override
         public void daoEventBeforeSearch(DaoMaskEventBeforeSearch event){}//end daoEventBeforeSearch
         @Override
         public void daoEventAfterSearch(DaoMaskEventAfterSearch event){}//end daoEventAfterSearch
         @Override
         public void daoEventLoad(DaoMaskEventLoad event){}//end daoEventLoad
         @Override
         public void daoEventReady(DaoMaskEventReady evt) {}//daoEventReady
      });
      //fix automatic size
      this.pack();
   }//end costruttore
   private void initComponents() {//GEN-BEGIN:initComponents
        pnlPos = new JPanel();
        jLabel3 = new JLabel();
        cmbScarMag = new DaoCombobox();
        jLabel4 = new JLabel();
        cmbFatturare = new DaoCombobox();

        //======== pnlPos ========
        {

            //---- jLabel3 ----
            jLabel3.setText("Scarica magazzino");

            //---- cmbScarMag ----
            cmbScarMag.setDbFieldName("SCARICA_MAG");
            // Labels and codes pair by index. TUTTI maps to the empty code, which maskEventOk
            // treats as no filter, and the other two entries map to S and N.
            cmbScarMag.setListData(new String[] {
                "TUTTI",
                "SCARICA MAGAZZINO",
                "NON SCARICA MAGAZZINO"
            });
            cmbScarMag.setListValue(new String[] {
                "",
                "S",
                "N"
            });

            //---- jLabel4 ----
            jLabel4.setText("Da fatturare");

            //---- cmbFatturare ----
            cmbFatturare.setDbFieldName("FATTURARE");
            // Uses the same index pairing as cmbScarMag: SI gives S, NO gives N, and TUTTI gives
            // the empty code.
            cmbFatturare.setListData(new String[] {
                "TUTTI",
                "SI",
                "NO"
            });
            cmbFatturare.setListValue(new String[] {
                "",
                "S",
                "N"
            });

            GroupLayout pnlPosLayout = new GroupLayout(pnlPos);
            pnlPos.setLayout(pnlPosLayout);
            pnlPosLayout.setHorizontalGroup(
                pnlPosLayout.createParallelGroup()
                    .addGroup(pnlPosLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(pnlPosLayout.createParallelGroup()
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addGap(47, 47, 47)
                        .addGroup(pnlPosLayout.createParallelGroup()
                            .addComponent(cmbFatturare, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(cmbScarMag, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE))
                        .addContainerGap())
            );
            pnlPosLayout.setVerticalGroup(
                pnlPosLayout.createParallelGroup()
                    .addGroup(pnlPosLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(pnlPosLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3)
                            .addComponent(cmbScarMag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlPosLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel4)
                            .addComponent(cmbFatturare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );
        }

        //---- this ----
        setResizable(true);
        // These are only the initial bounds; the constructor's later pack resizes the frame to the
        // preferred size of its content, including the embedded mask.
        setBounds(0, 0, 320, 226);
    }//GEN-END:initComponents

   /**
    * Cancel closes the frame without printing.
    */
   private void maskEventCancel(DaoMaskEventCancel evt) {
      this.dispose();
   }//end maskEventCancel
   /**
    * Runs on after-OK. The report is set up first, then parameters are attached to
    * p_mask.p_report, and showPrintDialog comes last so every filter and the footer are in place
    * before printing.
    */
   private void maskEventOk(DaoMaskEventAfterOk evt) {
      //report da utilizzare
      p_mask.setupReport("POS_OUT_STP");
      //se scelte scarica magazzino
      if(!cmbScarMag.getValue().equals("")){
         // Worked example: choosing NON SCARICA MAGAZZINO gives code N, so SCARMAG=N is added and
         // FILTRO_SCARMAG receives the clause that compares DCS_SCAMAG with [PAR:SCARMAG]. With
         // TUTTI, neither entry is added.
         p_mask.p_report.addQueryParameter(new DaoFilterParam("SCARMAG",cmbScarMag.getValue(),12));
         p_mask.p_report.addPreQueryParameter("FILTRO_SCARMAG"," AND DCS_SCAMAG=[PAR:SCARMAG]");
      }//end if
      //se scelte fatturare
      if(!cmbFatturare.getValue().equals("")){
         // Follows the same pattern for the invoicing filter, tying DCS_FATTURARE to the FATTURARE
         // parameter. The two filters are independent, so both, one or none can apply.
         p_mask.p_report.addQueryParameter(new DaoFilterParam("FATTURARE",cmbFatturare.getValue(),12));
         p_mask.p_report.addPreQueryParameter("FILTRO_FATTURARE"," AND DCS_FATTURARE=[PAR:FATTURARE]");
      }//end if
      //imposta il messaggio a piede scontrini
      p_mask.p_report.addParameter("_MSG_PIEDE",UtSingletonObjectProvider.getEnFissi().GetField("MSG_SU_RICEVUTE",""));
      //stampa report selezionato
      p_mask.p_report.showPrintDialog();
   }//end maskEventOk
   /**
    * Selector callback. A report named RISTAMPA SCONTRINI, or report id 1, only triggers a
    * warning; the selection itself is not changed or blocked here.
    */
   @Override
   public void notifySelection(int selectedAction, String selectedReport, int selectedReportId, int selectedCopie) {
      //avvisa che la ristampa non gestisce i report personalizzati per causale documento
      if(selectedReport.equals("RISTAMPA SCONTRINI") || selectedReportId==1){
         DaoSingletonObjectProvider.getJMainFrame().showMessage("La ristampa fatture tramite questa funzione non gestisce report personalizzati in base a causale documento",3,false,false);
      }//end if
   }//end notifySelection

}//end class

/*
 * Lets the user pick several accounting entries from a multi-select grid and move them all to a
 * new registration date. It builds on BaZoPrimanotaAbstract, only changing the selection mask and
 * the button captions. eventOk checks that the selected rows share one financial year, asks for
 * the new date in a BaMkChangeDtRegMulti frame, and then calls BaPrPrimanota.cambiaDataReg for
 * each row inside one DaoSafeTransaction. The transaction is committed only if every row
 * succeeded, and the grid is queried again afterwards.
 */
package it.dao.atlantis.base.zoom;

import it.dao.atlantis.base.dialog.BaMkChangeDtRegMulti;
import it.dao.atlantis.base.proc.BaPrPrimanota;
import it.dao.data.DaoSafeTransaction;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.sql.Connection;
import java.util.Date;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Classe di richiesta della modifica della data di registrazione di una o più
 * registrazioni.
 */
@SuppressWarnings("serial")
public class BaZoModificaDataReg extends BaZoPrimanotaAbstract
{
    private String p_newValue = "";

    /**
     * Costruttore base
     */
    public BaZoModificaDataReg()
    {
        super();
        // Multi-select is what lets eventOk work on an array of selected rows.
        this.daoZoom1.setMultiSelect(true);
        this.daoZoom1.setSelectionMask("it.dao.atlantis.base.dialog.BaMkZoomModificaDataReg");
        
        // alla prima apertura
        addInternalFrameListener(new InternalFrameAdapter() {
            // Runs when the frame is first opened, after the base constructor has built the mask,
            // so its OK and Cancel buttons exist to be renamed.
            public void internalFrameOpened(InternalFrameEvent e) {
                super.internalFrameOpened(e);
                
                // imposto i testi dei bottoni
                BaZoModificaDataReg.this.getDaoMask().getOkButton().setText("Esegui cambio data");
                BaZoModificaDataReg.this.getDaoMask().getCancelButton().setText("Esci");
            }
        });
    }
    
    //<editor-fold defaultstate="collapsed" desc=" *** EVENTI *** ">
    /**
     * Evento sulla pressione del bottone Ok della mascherina.
     */
    public void eventOk()
    {
        int[] selrow = this.daoZoom1.getSelectedRows();
        // With no rows selected, a message is shown and nothing else happens.
        if (selrow.length == 0)
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessuna registrazione selezionata.", 3, false, true);
            return;
        }
        
        // controllo dell'esercizio
        String oldEser = "";
        String curEser = "";
        Object[] row;
        // Compares row[0] of each selected row with the previous non-first value; for example
        // "A","A","B" stops at the third row. A blank value passes the check and resets the
        // comparison for the row after it.
        for (int z = 0; z < selrow.length; z++)
        {
           row = this.daoZoom1.getRow(selrow[z]);
           curEser = DaoString.getNotNullString(row[0]);
           if (!curEser.equals(oldEser) && !oldEser.equals(""))
           {
               DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione non eseguibile su più esercizi."
            		   , 1, false, true);
               return;
           }
           
           oldEser = curEser;
        }
        
        // richiedo la nuova data
        BaMkChangeDtRegMulti chg = new BaMkChangeDtRegMulti();
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(chg);
        chg.setEsercizio(curEser);
        chg.setVisible(true);
        // The new date is read once setVisible returns; a null date means none was chosen, so the
        // method stops before opening any transaction.
        Date newDate = chg.getNewDtReg();
        boolean compIvaUgualeDtReg = chg.isDataCompIvaUgualeDtReg();
        if (newDate == null) return;
        
        // modifico la data con l'operazione sicura
        DaoSafeTransaction tr = new DaoSafeTransaction();
        // Every row is changed on the same connection. Once result is false, && skips
        // cambiaDataReg for later rows, and an exception shows its message and marks the whole
        // batch for rollback.
        if (tr.beginTransaction())
        {
            Connection conn = tr.getConnection();
            boolean result = true;
            for (int z = 0; z < selrow.length; z++)
            {
               row = this.daoZoom1.getRow(selrow[z]);
               BaPrPrimanota pnChange = new BaPrPrimanota();
               try
               {
                   result =result && 
                           pnChange.cambiaDataReg(conn, daoMask1.getSetupFilter(), (Date) row[2], (Long) row[1], DaoString.getNotNullString(row[0]), newDate, compIvaUgualeDtReg);
               }
               catch (Exception ex)
               {
            	   result = false;
                   DaoSingletonObjectProvider.getJMainFrame().showMessage(ex.getMessage(), 1, false, true);
               }
            }
            
            if (result)
            {
                tr.commit();
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3, false, true);
                this.dispose();
            }
            else
            {
                tr.rollback();
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. Operazione non eseguibile", 2, false, true);
            }
        }
        // Runs in every case that reaches this point: after commit, after rollback, and when the
        // transaction fails to begin.
        this.daoZoom1.requery();
    }
    //</editor-fold>   
}

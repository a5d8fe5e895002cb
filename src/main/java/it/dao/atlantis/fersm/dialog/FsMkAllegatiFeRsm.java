/*
 * Modal dialog that lists, adds, downloads and deletes the attachments of one invoice, keyed by
 * fiscal year, number and series. Each action builds a new gateway over the shared database
 * connection and setup filter. The load event fills the table from the gateway's list, where each
 * entry is "Ambito;file name". The add button uploads a chosen file under Ambito 1 and reloads the
 * table; the download and delete buttons take the Ambito and name from the selected row. After
 * each gateway use, removeEnFissi runs in a finally block, and errors are shown as messages
 * instead of being thrown.
 */
package it.dao.atlantis.fersm.dialog;

import it.dao.atlantis.fersm.proc.FsPrTribfeGateway;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoModalInternalFrame;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.io.FileUtils;

/**
 * The invoice key is fixed at construction; the dialog cannot be pointed at another invoice.
 */
public class FsMkAllegatiFeRsm extends DaoModalInternalFrame {
    /**
     * Model column 0 holds the Ambito number and column 1 the file name; scarica and elimina read
     * the row by these model indexes.
     */
    private final static String[]               COLONNE={"Ambito", "Nome file"};
    private final String                        p_eserDoc;
    private final String                        p_nDoc;
    private final String                        p_serieDoc;
    
    public FsMkAllegatiFeRsm(String eserDoc, String nDoc, String serieDoc) {
        // initComponents must run first, because the label and the table set up below are created
        // there.
        initComponents();
        setModal(true);
        p_eserDoc=eserDoc;
        p_nDoc=nDoc;
        p_serieDoc=serieDoc;
        // Example: eserDoc "24", nDoc "12", serieDoc "B" give the label "n. 12/B esercizio 24".
        lblRifFattura.setText("n. "+nDoc+"/"+serieDoc+" esercizio "+eserDoc);
        // Cells are read-only, so the Ambito and name sent to the gateway are always those the
        // list returned.
        tblAllegati.setModel(new DefaultTableModel(new Object[][]{}, FsMkAllegatiFeRsm.COLONNE) {
            @Override
            public boolean isCellEditable(int row, int column) {return false;}
        });
        tblAllegati.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }
    
    private void initComponents() {
        daoMask1=new DaoMask();
        jLabel1=new JLabel();
        lblRifFattura=new JLabel();
        jScrollPane1=new JScrollPane();
        tblAllegati=new JTable();
        cmdAggiungi=new JButton();
        cmdScarica=new JButton();
        cmdElimina=new JButton();

        // The OK button, captioned "Chiudi", is the only button the mask shows; its after-OK event
        // disposes the dialog.
        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionOk("Chiudi");
        daoMask1.setContainerTitle("Allegati fattura FE RSM");
        daoMask1.setShowCancelButton(false);
        // Only load and after-OK are acted on; load fills the table when the mask opens.
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            @Override public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {}
            @Override public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {}
            @Override public void daoEventCancel(DaoMaskEventCancel evt) {}
            @Override public void daoEventLoad(DaoMaskEventLoad evt) {daoMask1DaoEventLoad(evt);}
            @Override public void daoEventAfterOk(DaoMaskEventAfterOk evt) {daoMask1DaoEventAfterOk(evt);}
            @Override public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {}
            @Override public void daoEventReady(DaoMaskEventReady evt) {}
        });

        jLabel1.setText("Fattura");

        jScrollPane1.setViewportView(tblAllegati);

        cmdAggiungi.setText("Aggiungi...");
        cmdAggiungi.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent evt) {cmdAggiungiActionPerformed(evt);}
        });

        cmdScarica.setText("Scarica...");
        cmdScarica.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent evt) {cmdScaricaActionPerformed(evt);}
        });

        cmdElimina.setText("Elimina");
        cmdElimina.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent evt) {cmdEliminaActionPerformed(evt);}
        });

        GroupLayout daoMask1Layout=new GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        // The table takes all spare width, and the three buttons stay packed at the left with a
        // stretchable gap after them.
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblRifFattura, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(daoMask1Layout.createSequentialGroup()
                        .addComponent(cmdAggiungi)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdScarica)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdElimina)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The table's height of 220 is a preferred value that can grow; the label row and the
        // button row keep their own heights.
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(daoMask1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(lblRifFattura))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(daoMask1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cmdAggiungi)
                    .addComponent(cmdScarica)
                    .addComponent(cmdElimina))
                .addContainerGap())
        );

        getContentPane().add(daoMask1, BorderLayout.CENTER);
        pack();
    }

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {
        caricaElenco();
    }

    private void daoMask1DaoEventAfterOk(DaoMaskEventAfterOk evt) {
        dispose();
    }

    private void cmdAggiungiActionPerformed(ActionEvent evt) {
        aggiungi();
    }

    private void cmdScaricaActionPerformed(ActionEvent evt) {
        scarica();
    }

    private void cmdEliminaActionPerformed(ActionEvent evt) {
        elimina();
    }

    //Restituisce il gateway
    private FsPrTribfeGateway getGateway() throws Exception {
        Connection                  conn;
        
        conn=DaoSingletonObjectProvider.getConnection();
        return new FsPrTribfeGateway(conn, DaoSingletonObjectProvider.getSetupFilter());
    }
    
    //Carica il grid
    private void caricaElenco() {
        DefaultTableModel               model;
        ArrayList<String>               lista;
        String[]                        arr;
        
        //svuota il grid
        model=(DefaultTableModel)tblAllegati.getModel();
        model.setRowCount(0);
        
        //elenco allegati
        try {
            lista=getGateway().listaAllegatiRimborso(p_eserDoc, p_nDoc, p_serieDoc, null);
            for(String riga : lista) {
                // Example: "1;fattura.pdf " becomes the row {"1", "fattura.pdf"}. A null entry
                // becomes {"", ""}, and "1;" loses its empty tail in split, giving the name "".
                arr=DaoString.getNotNullString(riga).split("\\;");
                model.addRow(new Object[]{
                     arr.length>0 ? arr[0].trim() : "",
                     arr.length>1 ? arr[1].trim() : ""
                });
            }
        } catch(Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
        } finally {
            // Runs after every load, whether it succeeds or fails.
            UtSingletonObjectProvider.removeEnFissi();
        }
    }
    
    //Aggiunge un allegato
    private void aggiungi() {
        JFileChooser            fc;
        
        try {
            //seleziona il file da caricare
            fc=new JFileChooser();
            fc.setDialogTitle("Selezionare il file da allegare");
            // Returning when the dialog is cancelled still triggers the finally block below.
            if (fc.showOpenDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane())!=JFileChooser.APPROVE_OPTION) return;
            
            //carica il file
            getGateway().caricaAllegatoRimborso(p_eserDoc, p_nDoc, p_serieDoc, 1, fc.getSelectedFile());
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Allegato caricato.", 3, false, true);
            
            //aggiorna l'elenco
            caricaElenco();
        } catch(Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
        } finally {
            UtSingletonObjectProvider.removeEnFissi();
        }
    }
    
    //Scarica un allegato
    private void scarica() {
        int                     riga;
        int                     ambito;
        String                  nome;
        JFileChooser            fc;
        byte[]                  contenuto;
        
        //verifica se è stato selezionato un allegato
        riga=tblAllegati.getSelectedRow();
        if (riga<0) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare l'allegato da scaricare.", 1, false, true);
            return;
        }
        
        try {
            //ottiene gli estremi dell'allegato
            ambito=DaoNumeric.toInteger(tblAllegati.getValueAt(riga, tblAllegati.convertColumnIndexToView(0)));
            nome=DaoString.getNotNullString(tblAllegati.getValueAt(riga, tblAllegati.convertColumnIndexToView(1))).trim();
            
            //seleziona il file di destinazione
            fc=new JFileChooser();
            fc.setDialogTitle("Salvare l'allegato come");
            // Puts the attachment's name forward as the default file name to save under.
            fc.setSelectedFile(new File(nome));
            if (fc.showSaveDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane())!=JFileChooser.APPROVE_OPTION) return;
            
            //scarica il file
            contenuto=getGateway().scaricaAllegatoRimborso(p_eserDoc, p_nDoc, p_serieDoc, ambito, nome);
            // FileUtils creates any missing parent folders and overwrites an existing file at the
            // chosen path.
            FileUtils.writeByteArrayToFile(fc.getSelectedFile(), contenuto);
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Allegato salvato in: "+fc.getSelectedFile().getAbsolutePath(), 3, false, true);
        } catch(Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
        } finally {
            UtSingletonObjectProvider.removeEnFissi();
        }
    }

    //Rimuove un allegato
    private void elimina() {
        int                     riga;
        int                     ambito;
        String                  nome;
        int                     resp;
        
        //verifica se è stato selezionato un allegato
        riga=tblAllegati.getSelectedRow();
        if (riga<0) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Selezionare l'allegato da eliminare.", 1, false, true);
            return;
        }
        
        try {
            //ottiene gli estremi dell'allegato
            ambito=DaoNumeric.toInteger(tblAllegati.getValueAt(riga, tblAllegati.convertColumnIndexToView(0)));
            // The name is trimmed the same way it was when the table was filled, so it matches
            // what the gateway listed.
            nome=DaoString.getNotNullString(tblAllegati.getValueAt(riga, tblAllegati.convertColumnIndexToView(1))).trim();
            
            //chiede conferma
            resp=JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(), "Eliminare l'allegato "+nome+" ?", "Domanda", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Any answer but Yes, including closing the dialog, returns before anything is
            // deleted.
            if (resp!=JOptionPane.YES_OPTION) return;
            
            //rimuove l'allegato
            getGateway().eliminaAllegatoRimborso(p_eserDoc, p_nDoc, p_serieDoc, ambito, nome);
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Allegato eliminato.", 3, false, true);
            
            //aggiorna l'elenco
            caricaElenco();
        } catch(Exception ex) {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(), 2, false, true);
        } finally {
            UtSingletonObjectProvider.removeEnFissi();
        }
    }
    
    public DaoMask getDaoMask() {return daoMask1;}

    private DaoMask daoMask1;
    private JButton cmdAggiungi;
    private JButton cmdElimina;
    private JButton cmdScarica;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JLabel lblRifFattura;
    private JTable tblAllegati;
}

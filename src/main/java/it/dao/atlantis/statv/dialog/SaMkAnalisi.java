/*
 * Shows a saved statistical analysis as a JIDE pivot table in an internal frame, and lets the user
 * reshape, chart, export and save its layout. The constructor wires three split buttons to popup
 * menus, then process loads the analysis entity by its code and checks the current user's access.
 * It then gets the pivot pane from SaPrStats, applies the stored XML layout and sets the option
 * check items from the pivot model. Menu handlers change the pivot model directly and refresh its
 * headers. export writes CSV or Excel through JIDE utilities, and salva writes the current layout
 * back into the SA_XML_STRUT field that process read it from, which is allowed only when the STATV
 * module is installed.
 */
package it.dao.atlantis.statv.dialog;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.CsvPivotTableUtils;
import com.jidesoft.hssf.HssfPivotTableUtils;
import com.jidesoft.hssf.HssfTableUtils;
import com.jidesoft.hssf.HssfUtils;
import com.jidesoft.pivot.DataTableModel;
import com.jidesoft.pivot.HeaderTableModel;
import com.jidesoft.pivot.PivotCellStyleProvider;
import com.jidesoft.pivot.PivotTablePane;
import com.jidesoft.pivot.PivotTablePersistenceUtils;

import it.dao.atlantis.Main;
import it.dao.atlantis.statv.data.entity.SaEnAnalisi;
import it.dao.atlantis.statv.proc.SaPrAnalisiInterface;
import it.dao.atlantis.statv.proc.SaPrStats;
import it.dao.util.DaoDialog;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterCsv;
import it.dao.util.filefilter.DaoFileFilterXls;
import it.dao.util.filefilter.DaoFileFilterXlsStrict;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.gpl.JSplitButton.JSplitButton;
import org.xml.sax.SAXException;

/**
 * Each instance shows one analysis. The pivot state lives in p_pivotPane, and the option check
 * items are kept in step with that pane's model.
 */
public class SaMkAnalisi extends javax.swing.JInternalFrame
{
   /**
    * Key of the analysis record. It is set in the constructor before process uses it to build the
    * SaEnAnalisi.
    */
   private final Integer p_codice;
   /**
    * Null until process gets a pane from SaPrStats. It stays null if that lookup returns null or
    * an exception is thrown first; apriGrafico checks for this before opening a chart.
    */
   private PivotTablePane p_pivotPane;
   /**
    * Entity loaded in process. salva writes the layout XML into it and saves it.
    */
   private SaEnAnalisi p_enAnalisi;
   /**
    * Directory last used in an export save dialog, kept per frame so the next export opens there.
    * Until a non-empty value is set, the chooser keeps its own starting folder.
    */
   private String p_lastDir;
   /**
    * Number of decimals for amounts, read once from the system setup at construction. The Excel
    * export returns it as the data format for Double and BigDecimal values.
    */
   private final int p_nDecAmount;
   
   /**
    * Picks the dialog title, file filter, extension and writer used by export.
    */
   private enum TipoExport
   {
      CSV
      , EXCEL
   };
   
   /**
    * Cell styles shared by all instances through the provider set in process. SUMMARY is for
    * subtotal cells, GRAND_SUMMARY for grand totals, HEADER for both header areas, and DEFAULT for
    * plain data cells.
    */
   static CellStyle HIGH_STYLE = new CellStyle();
   static CellStyle LOW_STYLE = new CellStyle();
   static CellStyle SUMMARY_STYLE = new CellStyle();
   static CellStyle GRAND_SUMMARY_STYLE = new CellStyle();
   static CellStyle DEFAULT_STYLE = new CellStyle();
   static CellStyle HEADER_STYLE = new CellStyle();
      
   /**
    * Only the styles given values here look different. DEFAULT_STYLE keeps the settings of a new
    * CellStyle.
    */
   static
   {
      SUMMARY_STYLE.setBackground(new Color(255, 255, 192));
      GRAND_SUMMARY_STYLE.setBackground(new Color(255, 226, 86));
      GRAND_SUMMARY_STYLE.setFontStyle(Font.BOLD);
      HEADER_STYLE.setBackground(new Color(243, 243, 243));
   }
      
   
    /**
     * initComponents must run first because it creates daoMask1 and the three popup menus that the
     * split buttons below attach to. Each split button is set to always open its popup. p_codice
     * is stored and SaPrStats.init is called before process, which builds the entity from that
     * code and asks SaPrStats for the analysis.
     */
    public SaMkAnalisi(Integer codice)
    {
        initComponents();
        // Reads the decimal count through the main frame's connection and setup filter. This
        // happens before any menu action can run, so exports always see a value.
        p_nDecAmount=DaoSingletonObjectProvider.getSysSetupProvider(DaoSingletonObjectProvider.getJMainFrame().getConnection(), DaoSingletonObjectProvider.getSetupFilter()).getNumDecimalAmount();
        JSplitButton but=new JSplitButton("Esporta");
        but.setMaximumSize(new Dimension(125,32));
        but.setToolTipText("Esporta dati");
        but.setAlwaysDropDown(true);
        but.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_excel_t.png")));
        daoMask1.addButton(but,true);
        but.setPopupMenu(mnuExport);
        
        JSplitButton opzioni=new JSplitButton("Opzioni");
        opzioni.setMaximumSize(new Dimension(125,32));
        opzioni.setToolTipText("Esporta dati");
        opzioni.setAlwaysDropDown(true);
        opzioni.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_cog.png")));
        daoMask1.addButton(opzioni,true);
        opzioni.setPopupMenu(mnuOpzioni);
        
        JSplitButton grafico=new JSplitButton("Grafico");
        grafico.setMaximumSize(new Dimension(125,32));
        grafico.setToolTipText("Rappresenta graficamente i dati elaborati");
        grafico.setAlwaysDropDown(true);
        grafico.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_chart_bar.png")));
        daoMask1.addButton(grafico,true);
        grafico.setPopupMenu(mnuGrafico);
        
        
        
        p_codice=codice;
        SaPrStats.init();
        // process catches its own exceptions and defers the error message and dispose through
        // invokeLater. A failed load therefore still lets the constructor return normally.
        process();
    }
    
    
    
    

    /**
     * Builds the export, options and chart popup menus with their listeners, configures daoMask1
     * and places it in the frame's center. The menus are not put in any visible container here;
     * the constructor hands them to the split buttons.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mnuExport = new javax.swing.JPopupMenu();
        mnuExpCsv = new javax.swing.JMenuItem();
        mnuExpXls = new javax.swing.JMenuItem();
        mnuOpzioni = new javax.swing.JPopupMenu();
        mnuResizeColumn = new javax.swing.JMenuItem();
        mnuChkElencoCampi = new javax.swing.JCheckBoxMenuItem();
        mnuTotali = new javax.swing.JMenu();
        mnuChkTotaliColonne = new javax.swing.JCheckBoxMenuItem();
        mnuChkTotaliRighe = new javax.swing.JCheckBoxMenuItem();
        mnuSubTotali = new javax.swing.JMenu();
        mnuChkSubTotaliAsChild = new javax.swing.JCheckBoxMenuItem();
        mnuChkSubTotaliColonne = new javax.swing.JCheckBoxMenuItem();
        mnuChkSubTotaliRighe = new javax.swing.JCheckBoxMenuItem();
        mnuGrafico = new javax.swing.JPopupMenu();
        mnuGrafBarre = new javax.swing.JMenuItem();
        mnuGrafLinee = new javax.swing.JMenuItem();
        mnuGrafTorta = new javax.swing.JMenuItem();
        mnuGrafArea = new javax.swing.JMenuItem();
        daoMask1 = new it.dao.beans.DaoMask();

        mnuExpCsv.setText("CSV");
        mnuExpCsv.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuExpCsvActionPerformed(evt);
            }
        });
        mnuExport.add(mnuExpCsv);

        mnuExpXls.setText("Excel");
        mnuExpXls.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuExpXlsActionPerformed(evt);
            }
        });
        mnuExport.add(mnuExpXls);

        mnuResizeColumn.setText("Reimposta larghezza colonne");
        mnuResizeColumn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuResizeColumnActionPerformed(evt);
            }
        });
        mnuOpzioni.add(mnuResizeColumn);

        mnuChkElencoCampi.setText("Mostra elenco campi");
        mnuChkElencoCampi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuChkElencoCampiActionPerformed(evt);
            }
        });
        mnuOpzioni.add(mnuChkElencoCampi);

        mnuTotali.setText("Totali generali");

        mnuChkTotaliColonne.setText("Totale generale su colonne");
        mnuChkTotaliColonne.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuChkTotaliColonneActionPerformed(evt);
            }
        });
        mnuTotali.add(mnuChkTotaliColonne);

        mnuChkTotaliRighe.setText("Totale generale su righe");
        mnuChkTotaliRighe.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuChkTotaliRigheActionPerformed(evt);
            }
        });
        mnuTotali.add(mnuChkTotaliRighe);

        mnuOpzioni.add(mnuTotali);

        mnuSubTotali.setText("Sub-totali");

        mnuChkSubTotaliAsChild.setText("Mostra sub-totali come elemento figlio");
        mnuChkSubTotaliAsChild.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuChkSubTotaliAsChildActionPerformed(evt);
            }
        });
        mnuSubTotali.add(mnuChkSubTotaliAsChild);

        mnuChkSubTotaliColonne.setText("Mostra sub-totali su colonne");
        mnuChkSubTotaliColonne.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuChkSubTotaliColonneActionPerformed(evt);
            }
        });
        mnuSubTotali.add(mnuChkSubTotaliColonne);

        mnuChkSubTotaliRighe.setText("Mostra sub-totali su righe");
        mnuChkSubTotaliRighe.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuChkSubTotaliRigheActionPerformed(evt);
            }
        });
        mnuSubTotali.add(mnuChkSubTotaliRighe);

        mnuOpzioni.add(mnuSubTotali);

        mnuGrafBarre.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/chart_bar.png"))); // NOI18N
        mnuGrafBarre.setText("Barre");
        mnuGrafBarre.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuGrafBarreActionPerformed(evt);
            }
        });
        mnuGrafico.add(mnuGrafBarre);

        mnuGrafLinee.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/chart_line.png"))); // NOI18N
        mnuGrafLinee.setText("Linee");
        mnuGrafLinee.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuGrafLineeActionPerformed(evt);
            }
        });
        mnuGrafico.add(mnuGrafLinee);

        mnuGrafTorta.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/chart_pie.png"))); // NOI18N
        mnuGrafTorta.setText("Torta");
        mnuGrafTorta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuGrafTortaActionPerformed(evt);
            }
        });
        mnuGrafico.add(mnuGrafTorta);

        mnuGrafArea.setIcon(new javax.swing.ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/famfam/chart_curve.png"))); // NOI18N
        mnuGrafArea.setText("Area");
        mnuGrafArea.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuGrafAreaActionPerformed(evt);
            }
        });
        mnuGrafico.add(mnuGrafArea);

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setCaptionOk("Salva e chiudi");
        daoMask1.setHeplId(5732);
        daoMask1.setHorizontalDimension(80.0);
        daoMask1.setShowSearchButton(false);
        daoMask1.setVerticalDimension(80.0);
        // Only the cancel and after-ok events are forwarded to this frame's handlers; the other
        // mask events have empty bodies.
        daoMask1.addDaoListener(new it.dao.beans.event.DaoMaskEventListener()
        {
            public void daoEventAfterSearch(it.dao.beans.event.DaoMaskEventAfterSearch evt)
            {
            }
            public void daoEventBeforeSearch(it.dao.beans.event.DaoMaskEventBeforeSearch evt)
            {
            }
            public void daoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)
            {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(it.dao.beans.event.DaoMaskEventLoad evt)
            {
            }
            public void daoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)
            {
                daoMask1DaoEventAfterOk(evt);
            }
            public void daoEventBeforeOk(it.dao.beans.event.DaoMaskEventBeforeOk evt)
            {
            }
            public void daoEventReady(it.dao.beans.event.DaoMaskEventReady evt)
            {
            }
        });

        // The gaps give the mask's content pane a preferred size of 694 by 390 that can stretch to
        // any size. The pivot pane is added to the mask later, in process.
        javax.swing.GroupLayout daoMask1Layout = new javax.swing.GroupLayout(daoMask1.getContentPane());
        daoMask1.getContentPane().setLayout(daoMask1Layout);
        daoMask1Layout.setHorizontalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 694, Short.MAX_VALUE)
        );
        daoMask1Layout.setVerticalGroup(
            daoMask1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 390, Short.MAX_VALUE)
        );

        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        // pack sizes the frame from these preferred sizes, before the constructor adds the buttons
        // and before the pivot pane is added.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Without the STATV module the layout cannot be saved, so closing loses nothing and no
     * question is asked. With the module, the frame closes only on an explicit YES.
     */
    private void daoMask1DaoEventCancel(it.dao.beans.event.DaoMaskEventCancel evt)//GEN-FIRST:event_daoMask1DaoEventCancel
    {//GEN-HEADEREND:event_daoMask1DaoEventCancel
        if(DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("STATV"))
        {
            if(DaoDialog.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),"Confermi chiusura statistica senza salvare?","Domanda",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)==JOptionPane.YES_OPTION)
                dispose();
        }
        else
            dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    /**
     * Runs after the mask's OK. Without STATV a notice is shown and the frame stays open.
     * Otherwise the frame closes only when salva reports success, so a failed save keeps the
     * user's work on screen.
     */
    private void daoMask1DaoEventAfterOk(it.dao.beans.event.DaoMaskEventAfterOk evt)//GEN-FIRST:event_daoMask1DaoEventAfterOk
    {//GEN-HEADEREND:event_daoMask1DaoEventAfterOk
        if(!DaoSingletonObjectProvider.getJMainFrame().isModuleInstalled("STATV"))
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Per salvare la configurazione è necessario acquistare il modulo 'Statistiche avanzate'",3,false,false);
        else if(salva())
            dispose();
    }//GEN-LAST:event_daoMask1DaoEventAfterOk

    private void mnuExpCsvActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuExpCsvActionPerformed
    {//GEN-HEADEREND:event_mnuExpCsvActionPerformed
       export(TipoExport.CSV);
    }//GEN-LAST:event_mnuExpCsvActionPerformed

    private void mnuExpXlsActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuExpXlsActionPerformed
    {//GEN-HEADEREND:event_mnuExpXlsActionPerformed
       export(TipoExport.EXCEL);
    }//GEN-LAST:event_mnuExpXlsActionPerformed

    private void mnuResizeColumnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuResizeColumnActionPerformed
    {//GEN-HEADEREND:event_mnuResizeColumnActionPerformed
        p_pivotPane.autoResizeAllColumns();
    }//GEN-LAST:event_mnuResizeColumnActionPerformed

    /**
     * Copies the check item's new state into the pivot model, then refreshes both headers so the
     * grand totals appear or disappear at once. The next two handlers follow the same pattern for
     * row totals and child subtotals.
     */
    private void mnuChkTotaliColonneActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuChkTotaliColonneActionPerformed
    {//GEN-HEADEREND:event_mnuChkTotaliColonneActionPerformed
        p_pivotPane.getPivotDataModel().setShowGrandTotalForColumn(mnuChkTotaliColonne.getState());
        p_pivotPane.bothHeadersUpdated();
    }//GEN-LAST:event_mnuChkTotaliColonneActionPerformed

    private void mnuChkTotaliRigheActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuChkTotaliRigheActionPerformed
    {//GEN-HEADEREND:event_mnuChkTotaliRigheActionPerformed
        p_pivotPane.getPivotDataModel().setShowGrandTotalForRow(mnuChkTotaliRighe.getState());
        p_pivotPane.bothHeadersUpdated();
    }//GEN-LAST:event_mnuChkTotaliRigheActionPerformed

    private void mnuChkSubTotaliAsChildActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuChkSubTotaliAsChildActionPerformed
    {//GEN-HEADEREND:event_mnuChkSubTotaliAsChildActionPerformed
        p_pivotPane.getPivotDataModel().setShowSubtotalAsChild(mnuChkSubTotaliAsChild.getState());
        p_pivotPane.bothHeadersUpdated();
    }//GEN-LAST:event_mnuChkSubTotaliAsChildActionPerformed

    /**
     * Sets subtotal type 1 when the item is checked and 0 when it is cleared, on every column
     * field except the last. With three column fields, indices 0 and 1 change and index 2 keeps
     * its value. With one field or none, the loop body never runs.
     */
    private void mnuChkSubTotaliColonneActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuChkSubTotaliColonneActionPerformed
    {//GEN-HEADEREND:event_mnuChkSubTotaliColonneActionPerformed
        for (int i = 0; i< p_pivotPane.getPivotDataModel().getColumnFields().length-1; i++)
        {
            p_pivotPane.getPivotDataModel().getColumnFields()[i].setSubtotalTypeForColumn(mnuChkSubTotaliColonne.getState()?1:0);
        }
        p_pivotPane.bothHeadersUpdated();
    }//GEN-LAST:event_mnuChkSubTotaliColonneActionPerformed

    /**
     * Same rule as the column handler, applied to row fields with the row subtotal type. With two
     * row fields only field 0 changes.
     */
    private void mnuChkSubTotaliRigheActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuChkSubTotaliRigheActionPerformed
    {//GEN-HEADEREND:event_mnuChkSubTotaliRigheActionPerformed
        for (int i = 0; i< p_pivotPane.getPivotDataModel().getRowFields().length-1; i++)
        {
            p_pivotPane.getPivotDataModel().getRowFields()[i].setSubtotalTypeForRow(mnuChkSubTotaliRighe.getState()?1:0);
        }
        p_pivotPane.bothHeadersUpdated();
    }//GEN-LAST:event_mnuChkSubTotaliRigheActionPerformed

    /**
     * Shows or hides the pane's field list. No header refresh follows, because the data model is
     * not changed.
     */
    private void mnuChkElencoCampiActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuChkElencoCampiActionPerformed
    {//GEN-HEADEREND:event_mnuChkElencoCampiActionPerformed
        p_pivotPane.setFieldChooserVisible(mnuChkElencoCampi.getState());
    }//GEN-LAST:event_mnuChkElencoCampiActionPerformed

    /**
     * The four chart handlers differ only in the type string passed to apriGrafico.
     */
    private void mnuGrafBarreActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuGrafBarreActionPerformed
    {//GEN-HEADEREND:event_mnuGrafBarreActionPerformed
        apriGrafico("BARRE");
    }//GEN-LAST:event_mnuGrafBarreActionPerformed

    private void mnuGrafLineeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuGrafLineeActionPerformed
    {//GEN-HEADEREND:event_mnuGrafLineeActionPerformed
        apriGrafico("LINEE");
    }//GEN-LAST:event_mnuGrafLineeActionPerformed

    private void mnuGrafTortaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuGrafTortaActionPerformed
    {//GEN-HEADEREND:event_mnuGrafTortaActionPerformed
        apriGrafico("TORTA");
    }//GEN-LAST:event_mnuGrafTortaActionPerformed

    private void mnuGrafAreaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuGrafAreaActionPerformed
    {//GEN-HEADEREND:event_mnuGrafAreaActionPerformed
        apriGrafico("AREA");
    }//GEN-LAST:event_mnuGrafAreaActionPerformed

    /**
     * Opens a chart frame on the shared desktop, built from the current pivot pane, the entity and
     * the chart type. If process never set a pane, a message is shown and nothing opens.
     */
    private void apriGrafico(String tipo)
    {
        if(p_pivotPane==null)
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun dato elaborato da rappresentare.", 1,false,true);
            return;
        }
        SaMkGrafico grafico=new SaMkGrafico(p_pivotPane,p_enAnalisi,tipo);
        DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(grafico);
        grafico.setVisible(true);
    }
    
    
    /**
     * Writes the pane's current layout to memory, stores it as a string in SA_XML_STRUT and saves
     * the entity; process later passes that same field to SaPrStats.caricaLayout. If writing the
     * layout throws one of the caught exceptions, the error is shown and false is returned, which
     * keeps the frame open.
     */
    private boolean salva()
    {
        ByteArrayOutputStream stream=new ByteArrayOutputStream();
        try
        {
            PivotTablePersistenceUtils.save(p_pivotPane, stream);
            // The bytes are decoded as UTF-8. An unsupported charset would surface as an
            // IOException and be handled by the catch below.
            p_enAnalisi.SetField("SA_XML_STRUT", stream.toString("UTF-8"));
            p_enAnalisi.Save();
            return true;
        }catch(ParserConfigurationException | IOException the)
        {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+the.getMessage(),2,false,true);
            return false;
        }
    }
    
    
    
    /**
     * Asks for a target file, forces the expected extension, asks before overwriting and writes
     * the pivot pane in the chosen format. It then reports success or the IOException message.
     * Cancelling the dialog does nothing.
     */
    private void export(TipoExport tipoExport)
    {
        JFileChooser fileChooser=new JFileChooser();
        // Only a non-empty remembered directory is applied.
        if(!DaoString.getNotNullString(p_lastDir).equals(""))
            fileChooser.setCurrentDirectory(new File(p_lastDir));
        String extension="";
        switch(tipoExport)
        {
            case CSV:
                fileChooser.setDialogTitle("Esporta in CSV");
                DaoFileFilterCsv filCsv = new DaoFileFilterCsv();
                fileChooser.setFileFilter(filCsv);
                extension="csv";               
                break;
            case EXCEL:
                fileChooser.setDialogTitle("Esporta in Excel");
                // When XSSF is not available, the strict filter and the xls extension are used;
                // otherwise the xlsx extension and the general Excel filter are used.
                if (!HssfUtils.isXssfInstalled())
                {
                    DaoFileFilterXlsStrict filXls = new DaoFileFilterXlsStrict();
                    fileChooser.setFileFilter(filXls);
                    extension="xls";
                }
                else
                {
                   DaoFileFilterXls filXls = new DaoFileFilterXls();
                   fileChooser.setFileFilter(filXls);
                   extension="xlsx";
                }
                break;
        }                
        if(fileChooser.showSaveDialog(daoMask1.getMainFrame())==JFileChooser.APPROVE_OPTION)
        {
            File fil=fileChooser.getSelectedFile();
            // The directory is remembered as soon as a file is approved, even if the overwrite is
            // then declined.
            p_lastDir=fileChooser.getCurrentDirectory().getAbsolutePath();
            // Appends the extension unless the name already has it, ignoring case. For example,
            // 'vendite' becomes 'vendite.csv', 'vendite.CSV' stays as typed, and 'vendite.txt'
            // becomes 'vendite.txt.csv'.
            if(!FilenameUtils.getExtension(fil.getName()).equalsIgnoreCase(extension))
                fil=new File(fil.toString()+"."+extension);
            if(fil.exists())
            {
                int resp=JOptionPane.showInternalConfirmDialog(DaoSingletonObjectProvider.getJMainFrame().getDesktopPane(),"File già presente. Sovrascrivo?","Domanda",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
                // Only an explicit YES overwrites; NO or closing the dialog aborts the export.
                if(resp!=JOptionPane.YES_OPTION)
                    return;
                // The existing file is removed before writing; deleteQuietly reports no failure
                // here.
                FileUtils.deleteQuietly(fil);
            }
            try
            {
               switch(tipoExport)
               {
                  case CSV:
                     CsvPivotTableUtils.export(p_pivotPane, fil.getAbsolutePath());
                     break;
                  case EXCEL:                    
                     p_pivotPane.putClientProperty("ExcelOutputFormat:", "2007");
                     // Exports to a sheet named 'Statistica'. The converter picks the cell data
                     // format by value type: Double and BigDecimal get p_nDecAmount, Integer and
                     // Long get 0, and any other type gets the default converter's choice. With
                     // p_nDecAmount set to 2, a value of 12.5 gets format 2 and a count of 7 gets
                     // 0.
                     HssfPivotTableUtils.export(p_pivotPane, fil.getAbsolutePath(), "Statistica", false, new HssfTableUtils.DefaultCellValueConverter()
                     {
                        @Override
                        public int getDataFormat(JTable table, Object value, int rowIndex, int columnIndex)
                        {
                           if (value instanceof Double || value instanceof BigDecimal)
                           {
                              return p_nDecAmount;
                           }
                           else if (value instanceof Integer || value instanceof Long)
                           {
                              return 0;
                           }
                           return super.getDataFormat(table, value, rowIndex, columnIndex); 
                        }
                     });
                     break;
               }
               // Reached only when the selected writer returns without an IOException.
               DaoSingletonObjectProvider.getJMainFrame().showMessage("Operazione terminata.", 3,false,true);
            }catch(IOException e)
            {
                DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+e.getMessage(),2, false, true);
            }
        }        
    }
    
  
    /**
     * Processa i dati della statistica impostando i valori delle componenti della jFrame
     */
    private void process()
    {
      // Loads the entity, checks that it exists and that the user has access, then builds and
      // styles the pane. Any failure skips the remaining steps, and the catch blocks queue the
      // message and dispose. The wait indicator is cleared at the end on every path, since neither
      // catch rethrows.
      try
      {
         daoMask1.setWaitProcessVisibile(true);
         p_enAnalisi=new SaEnAnalisi(p_codice);
         // A missing record or a missing permission is raised as a plain Exception with its own
         // message and caught by the second catch.
         if(!p_enAnalisi.Exists())
             throw new Exception("Statistica non trovata");
         // The main frame is cast to Main to get the username used for both the access check and
         // SaPrStats.getAnalisi.
         Main mn=(Main)DaoSingletonObjectProvider.getJMainFrame();
         if(!p_enAnalisi.hasUserAccess(mn.getUsername()))
             throw new Exception("Permesso mancante per la statistica selezionata");
         daoMask1.setContainerTitle((String)p_enAnalisi.GetField("SA_DESCR", ""));
         SaPrAnalisiInterface curStat=SaPrStats.getAnalisi(p_enAnalisi,mn.getUsername());
         // A null result leaves p_pivotPane null and the frame empty; the chart action then shows
         // its message instead of opening.
         if(curStat!=null)
         {
            p_pivotPane=curStat.getPivotTablePane();
            // The stored layout is applied before the menu items are read below, so the items
            // reflect the saved configuration.
            SaPrStats.caricaLayout(p_pivotPane, (String)p_enAnalisi.GetField("SA_XML_STRUT", ""));
            daoMask1.add(p_pivotPane);

            // The totals, child-subtotal and field-list items are only ever switched on here. They
            // rely on starting unchecked from initComponents.
            if(p_pivotPane.getPivotDataModel().isShowGrandTotalForColumn())
                mnuChkTotaliColonne.setState(true);
            if(p_pivotPane.getPivotDataModel().isShowGrandTotalForRow())
                mnuChkTotaliRighe.setState(true);
            if(p_pivotPane.getPivotDataModel().isShowSubtotalAsChild())
                mnuChkSubTotaliAsChild.setState(true);
            // Subtotal items are read from the first field, and only when there are at least two
            // fields. The handlers never touch the last field, so with a single field there is
            // nothing for them to show.
            if(p_pivotPane.getPivotDataModel().getColumnFields().length>1)
                mnuChkSubTotaliColonne.setState(p_pivotPane.getPivotDataModel().getColumnFields()[0].getSubtotalTypeForColumn()!=0);
            if(p_pivotPane.getPivotDataModel().getRowFields().length>1)
                mnuChkSubTotaliRighe.setState(p_pivotPane.getPivotDataModel().getRowFields()[0].getSubtotalTypeForRow()!=0);
            if(p_pivotPane.isFieldChooserVisible())
                mnuChkElencoCampi.setState(true);

            // Hiding redundant subtotals is set after the menus are synced, so it applies whatever
            // the stored layout says; both headers are then rebuilt.
            p_pivotPane.getPivotDataModel().setHideRedundantSubtotal(true);
            p_pivotPane.bothHeadersUpdated();
            // Grand totals are tested first, so a cell on a grand-total row and a subtotal column
            // gets GRAND_SUMMARY_STYLE. Only cells on neither kind of line get DEFAULT_STYLE, and
            // both header areas get HEADER_STYLE.
            p_pivotPane.getPivotDataModel().setCellStyleProvider(new PivotCellStyleProvider()
            {
                @Override
               public CellStyle getDataTableCellStyleAt(DataTableModel model, HeaderTableModel rowHeaderModel, HeaderTableModel columnHeaderModel,int rowIndex, int columnIndex)
               {
                  if (rowHeaderModel.isGrandTotalRowOrColumn(rowIndex) || columnHeaderModel.isGrandTotalRowOrColumn(columnIndex))
                  {
                     return GRAND_SUMMARY_STYLE;
                  }
                  else if (rowHeaderModel.isSubtotalRowOrColumn(rowIndex) || columnHeaderModel.isSubtotalRowOrColumn(columnIndex))
                  {
                     return SUMMARY_STYLE;
                  }
                  return DEFAULT_STYLE;
               }

                @Override
               public CellStyle getColumnHeaderCellStyleAt(HeaderTableModel model, int rowIndex, int columnIndex)
               {
                  return HEADER_STYLE;
               }

                @Override
               public CellStyle getRowHeaderCellStyleAt(HeaderTableModel model, int rowIndex, int columnIndex)
               {
                  return HEADER_STYLE;
               }
            });
        }
      }catch(ParserConfigurationException |SAXException | IOException ex)
      {
         // invokeLater delays the message and dispose until the constructor and the caller's setup
         // have finished.
         SwingUtilities.invokeLater(() ->
         {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(),2,false,true);
            dispose();
         });
      }catch(Exception ex)
      {
         SwingUtilities.invokeLater(() ->
         {
            DaoSingletonObjectProvider.getJMainFrame().showMessage("Errore. "+ex.getMessage(),2,false,true);
            dispose();
         });
      }
      daoMask1.setWaitProcessVisibile(false);
    }
    
    
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private it.dao.beans.DaoMask daoMask1;
  /**
   * These check items mirror the pivot model. process sets them from the loaded layout, and their
   * handlers push their state back to the model.
   */
  private javax.swing.JCheckBoxMenuItem mnuChkElencoCampi;
  private javax.swing.JCheckBoxMenuItem mnuChkSubTotaliAsChild;
  private javax.swing.JCheckBoxMenuItem mnuChkSubTotaliColonne;
  private javax.swing.JCheckBoxMenuItem mnuChkSubTotaliRighe;
  private javax.swing.JCheckBoxMenuItem mnuChkTotaliColonne;
  private javax.swing.JCheckBoxMenuItem mnuChkTotaliRighe;
  private javax.swing.JMenuItem mnuExpCsv;
  private javax.swing.JMenuItem mnuExpXls;
  private javax.swing.JPopupMenu mnuExport;
  private javax.swing.JMenuItem mnuGrafArea;
  private javax.swing.JMenuItem mnuGrafBarre;
  private javax.swing.JMenuItem mnuGrafLinee;
  private javax.swing.JMenuItem mnuGrafTorta;
  private javax.swing.JPopupMenu mnuGrafico;
  private javax.swing.JPopupMenu mnuOpzioni;
  private javax.swing.JMenuItem mnuResizeColumn;
  private javax.swing.JMenu mnuSubTotali;
  private javax.swing.JMenu mnuTotali;
  // End of variables declaration//GEN-END:variables

}

/*
 * Opens an internal frame that draws a graph of linked documents, starting from one document, from
 * the documents of an article/lot pair, or from both. Construction only prepares an empty mask
 * with a close button. All the real work happens in the mask's load event. There a provider built
 * from the mask's connection and setup filter finds the lot documents, the root ids are collected,
 * and a DocumentWorkflow loads and shows the tree. Toolbar buttons for zoom, rearranging,
 * centring, resetting and an HTML report are added at the same point. The fields set by the
 * constructors must therefore be in place before the load event fires. Acting on a node opens the
 * screen for that document's type.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.base.archivi.BaAnPartite;
import it.dao.atlantis.base.util.workflow.DocumentWorkflow;
import it.dao.atlantis.base.util.workflow.DocumentWorkflowReport;
import it.dao.atlantis.base.util.workflow.DocumentoDataProviderAtlDocs;
import it.dao.atlantis.base.util.workflow.DocumentoInfo;
import it.dao.atlantis.util.UtSingletonObjectProvider;
import it.dao.atlantis.util.UtUtilDoc;
import it.dao.beans.DaoMask;
import it.dao.beans.event.DaoMaskEventAfterOk;
import it.dao.beans.event.DaoMaskEventAfterSearch;
import it.dao.beans.event.DaoMaskEventBeforeOk;
import it.dao.beans.event.DaoMaskEventBeforeSearch;
import it.dao.beans.event.DaoMaskEventCancel;
import it.dao.beans.event.DaoMaskEventListener;
import it.dao.beans.event.DaoMaskEventLoad;
import it.dao.beans.event.DaoMaskEventReady;
import it.dao.frame.DaoLogForm;
import it.dao.util.DaoDate;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;
import it.dao.util.filefilter.DaoFileFilterHtml;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

public class BaMkDocumentWorkFlow extends JInternalFrame {
	/**
	 * Type of the starting document; when null there is no starting root, and only documents found
	 * for the lot are used.
	 */
	public DocumentoInfo.TipoDocumento p_tipoDoc;
	/**
	 * Key values that, together with p_tipoDoc, build the DocumentoInfo whose id becomes the first
	 * root.
	 */
	public HashMap<String,Object> p_data;
	/**
	 * Article and lot codes passed to the provider. They stay empty with the two-argument
	 * constructor and are stored trimmed and never null by the four-argument one.
	 */
	private String p_codArt = "";
    private String p_codLotto = "";
	
    public BaMkDocumentWorkFlow(DocumentoInfo.TipoDocumento tipo, HashMap<String,Object>data) {
        initComponents();
        this.p_tipoDoc = tipo;
        this.p_data = data;
    }
    
    /**
     * Costruttore del flow documentale
     * @param tipo
     * @param data
     * @param codArt
     * @param codLotto
     */
   	public BaMkDocumentWorkFlow(DocumentoInfo.TipoDocumento tipo, HashMap<String,Object>data, String codArt, String codLotto) {
   		// Chaining first runs initComponents, so daoMask1 exists before its title is changed
   		// below.
   		this(tipo,data);
   		p_codArt = DaoString.getNotNullString(codArt).trim();
   		p_codLotto = DaoString.getNotNullString(codLotto).trim();
   		
   	    // Replaces the default title. For example, codArt " A1 " and codLotto "L7" give
   	    // "Tracciabilità lotto L7 - articolo A1".
   	    daoMask1.setContainerTitle("Tracciabilit\u00e0 lotto "+p_codLotto+" - articolo "+p_codArt);
   	}
   	
    private void initComponents() {//GEN-BEGIN:initComponents
        daoMask1 = new DaoMask();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        daoMask1.setAutoCenter(true);
        daoMask1.setCaptionCancel("Chiudi");
        daoMask1.setContainerTitle("Flusso documentale");
        daoMask1.setHorizontalDimension(70.0);
        // With OK and search hidden, the cancel button (captioned "Chiudi") is the only mask
        // button, and it disposes the frame.
        daoMask1.setShowOkButton(false);
        daoMask1.setShowSearchButton(false);
        daoMask1.setVerticalDimension(70.0);
        daoMask1.addDaoListener(new DaoMaskEventListener() {
            public void daoEventAfterSearch(DaoMaskEventAfterSearch evt) {
            }
            public void daoEventBeforeSearch(DaoMaskEventBeforeSearch evt) {
            }
            public void daoEventCancel(DaoMaskEventCancel evt) {
                daoMask1DaoEventCancel(evt);
            }
            public void daoEventLoad(DaoMaskEventLoad evt) {
                daoMask1DaoEventLoad(evt);
            }
            public void daoEventAfterOk(DaoMaskEventAfterOk evt) {
            }
            public void daoEventBeforeOk(DaoMaskEventBeforeOk evt) {
            }
            public void daoEventReady(DaoMaskEventReady evt) {
            }
        });
        // A BorderLayout lets the workflow added to CENTER on load fill the whole mask.
        daoMask1.getContentPane().setLayout(new java.awt.BorderLayout());
        getContentPane().add(daoMask1, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void daoMask1DaoEventCancel(DaoMaskEventCancel evt) {//GEN-FIRST:event_daoMask1DaoEventCancel
        this.dispose();
    }//GEN-LAST:event_daoMask1DaoEventCancel

    private void daoMask1DaoEventLoad(DaoMaskEventLoad evt) {//GEN-FIRST:event_daoMask1DaoEventLoad
		// Built on each load from the mask's current connection and setup filter. The same
		// instance feeds the workflow and, later, the report.
		DocumentoDataProviderAtlDocs provider = 
				new DocumentoDataProviderAtlDocs(daoMask1.getConnection(),daoMask1.getSetupFilter(), p_codArt, p_codLotto);
      
        // Roots keep insertion order without duplicates, with the starting document first. For
        // example, start id X plus lot documents X and Y give [X, Y].
        List<String> radici = new ArrayList<String>();
        String idPartenza = p_tipoDoc!=null ? (new DocumentoInfo(p_tipoDoc,p_data)).getId() : null;
        if (idPartenza!=null) {
        	radici.add(idPartenza);
        }
        for(DocumentoInfo doc : provider.trovaDocumentiConLotto()) {
        	if (!radici.contains(doc.getId())) {
        		radici.add(doc.getId());
        	}
        }
        // With no roots there is nothing to draw. The message is shown, and disposal is queued on
        // the event thread so it runs after this load handler returns.
        if (radici.isEmpty()) {
        	DaoSingletonObjectProvider.getJMainFrame().showMessage("Nessun documento trovato per il lotto "+p_codLotto+" dell'articolo "+p_codArt+".", 
             		1, false, true);
        	SwingUtilities.invokeLater(() -> dispose());
        	return;
        }
        
        final DocumentWorkflow workflow = new DocumentWorkflow();
        workflow.setDocumentoDataProvider(provider);
        // Builds the tree from every collected root through the provider set just above.
        workflow.caricaAlberoDocumenti(
            radici,
            true,
            0
        );
        // Highlights the starting document only when one was given.
        if(idPartenza!=null) {
        	workflow.selezionaDocumento(idPartenza);
        }
        workflow.setDocumentoEventListener(new DocumentWorkflow.DocumentoEventListener() {
            @Override
            public void onDocumentoAction(DocumentoInfo documento, String documentoId) {
                // Types not listed in the switch are ignored, so acting on such a node does
                // nothing.
                switch(documento.getTipo()) {
                	case DDT_IN:
                	case DDT_OUT:
                	case DOC_MAG:
                	case FATT_IN:
                	case FATT_OUT:
                	case IMP_CLI:
                	case ORD_FOR:
                	// These types open through one generic call that takes the type name plus the
                	// DC_ year, number and series; null values are turned into empty strings.
                	case POS:
                		// Apri documento generico
                		UtUtilDoc.openDoc(
                				UtSingletonObjectProvider.getMainframe().getDesktopPane(), 
                				documento.getTipo().toString(), 
                				DaoString.getNotNullString(documento.getDato("DC_ESERCIZIO")), 
                				DaoString.getNotNullString(documento.getDato("DC_NUMDOC")), 
                				DaoString.getNotNullString(documento.getDato("DC_SERIEDOC")));
                        break;
                	// Accounting entries are opened by year, registration number converted to
                	// long, and registration date read from the PNT_ values.
                	case PN:
                		// Apri primanota
                		UtUtilDoc.openPN(
                				UtSingletonObjectProvider.getMainframe().getDesktopPane(), 
                				DaoString.getNotNullString(documento.getDato("PNT_ESERCIZIO")), 
                				DaoNumeric.toLong(documento.getDato("PNT_NUMREG")), 
                				DaoDate.getDate(documento.getDato("PNT_DATREG"))
                				);
                		break;
                	case SCAD:
                		// Apri scadenza
                		Hashtable<String,Object> ht = new Hashtable<String,Object>();
        				// The partite frame is opened on a table whose PA_CODICE comes from the
        				// node's PAC_CODICE. It is added to the desktop before being shown so it
        				// appears inside the main frame.
        				ht.put("PA_CODICE", DaoNumeric.toLong(documento.getDato("PAC_CODICE")));
        				BaAnPartite part = new BaAnPartite(ht);
        				UtSingletonObjectProvider.getMainframe().getDesktopPane().add(part);
        				part.show();  
        				part.repaint();
                		break;
                }
            }
        });
        
        // The workflow must be in the mask before the view is fitted to all nodes.
        daoMask1.getContentPane().add(workflow,BorderLayout.CENTER);
        workflow.centaVistaSuTutto();
        
		// Each toolbar button is added to the mask's button bar. Any exception from its action is
		// caught and shown as an error message with the exception text rather than being
		// propagated.
		JButton butZoomIn = new JButton();
		butZoomIn.setText("Zoom +");
		butZoomIn.setMaximumSize(new Dimension(130, 32));
		butZoomIn.setToolTipText("Zoom in avanti");
		// The icon is read from the classpath at this resource path.
		butZoomIn.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_wf_zoom_in.png")));
		daoMask1.addButton(butZoomIn, true);
		butZoomIn.addActionListener((ActionEvent e) -> {
		    try {
		        workflow.zoomIn();
		    } catch (Exception ex) {
		    	DaoSingletonObjectProvider.getJMainFrame().showMessage(
		                "Errore. "+ex.getMessage(), 
		                2, false,true);
		    }
		});
		
		JButton butZoomOut = new JButton();
		butZoomOut.setText("Zoom -");
		butZoomOut.setMaximumSize(new Dimension(130, 32));
		butZoomOut.setToolTipText("Zoom indietro");
		butZoomOut.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_wf_zoom_out.png")));
		daoMask1.addButton(butZoomOut, true);
		butZoomOut.addActionListener((ActionEvent e) -> {
		    try {
		        workflow.zoomOut();
		    } catch (Exception ex) {
		       	DaoSingletonObjectProvider.getJMainFrame().showMessage(
		                "Errore. "+ex.getMessage(), 
		                2, false,true);
		    }
		});
		
		JButton butAutoArrange = new JButton();
		butAutoArrange.setText("Riposiziona");
		butAutoArrange.setMaximumSize(new Dimension(130, 32));
		butAutoArrange.setToolTipText("Riposizioni tutti gli elementi");
		butAutoArrange.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_wf_arrange.png")));
		daoMask1.addButton(butAutoArrange, true);
		// Rearranges every node of the graph automatically.
		butAutoArrange.addActionListener((ActionEvent e) -> {
		    try {
		        workflow.autoArrange();
		    } catch (Exception ex) {
		    	DaoSingletonObjectProvider.getJMainFrame().showMessage(
		                "Errore. "+ex.getMessage(), 
		                2, false,true);
		    }
		});
		
		JButton butCentra = new JButton();
		butCentra.setText("Centra");
		butCentra.setMaximumSize(new Dimension(130, 32));
		butCentra.setToolTipText("Centra visualizzazione");
		butCentra.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_wf_center.png")));
		daoMask1.addButton(butCentra, true);
		butCentra.addActionListener((ActionEvent e) -> {
		    try {
		        workflow.centaVistaSuTutto();
		    } catch (Exception ex) {
		    	DaoSingletonObjectProvider.getJMainFrame().showMessage(
		                "Errore. "+ex.getMessage(), 
		                2, false,true);
		    }
		});

		JButton butReset = new JButton();
		butReset.setText("Resetta");
		butReset.setMaximumSize(new Dimension(130, 32));
		butReset.setToolTipText("Reset completo visualizzazione");
		butReset.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_wf_reset.png")));
		daoMask1.addButton(butReset, true);
		// Returns the view to its initial state, unlike "Centra", which only refits it to the
		// nodes.
		butReset.addActionListener((ActionEvent e) -> {
		    try {
		        workflow.resetVista();
		    } catch (Exception ex) {
		    	DaoSingletonObjectProvider.getJMainFrame().showMessage(
		                "Errore. "+ex.getMessage(), 
		                2, false,true);
		    }
		});
		
		JButton butReport = new JButton();
		butReport.setText("Report");
		butReport.setMaximumSize(new Dimension(130, 32));
		butReport.setToolTipText("Report dei documenti in tabella");
		butReport.setIcon(new ImageIcon(getClass().getResource("/it/dao/atlantis/base/risorse/i_wf_report.png")));
		daoMask1.addButton(butReport, true);
		butReport.addActionListener((ActionEvent e) -> {
		    try {
		    	// The report is built from the workflow's current state and the same provider, so
		    	// it reflects the graph as shown.
		    	DocumentWorkflowReport report = new DocumentWorkflowReport(workflow, provider);
		    	DaoLogForm log = new DaoLogForm(false);
		        // HTML mode plus an HTML file filter let the log form render the report and offer
		        // saving it as HTML; its title matches the mask title.
		        log.setHtmlMode(true);
		        log.addFileFilter(new DaoFileFilterHtml());
		        log.setTitle(daoMask1.getContainerTitle());
		        log.setText(report.creaHtml(daoMask1.getContainerTitle()));
		        log.setVisible(true);
		    } catch (Exception ex) {
		    	DaoSingletonObjectProvider.getJMainFrame().showMessage(
		                "Errore. "+ex.getMessage(), 
		                2, false,true);
		    }
		});
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DaoMask daoMask1;
    // End of variables declaration//GEN-END:variables
    
}

/*
 * Builds and shows the due-date report "SCAD_PARTITE" from the search fields inherited from
 * BaMkCercaPartiteAbstract. eventLoad sets the title and the starting combo values. evenOk turns
 * each field into a pair of report inputs. The first is a pre-query fragment, which is empty when
 * the field is unused and an AND clause otherwise. The second, added only for a used field, is a
 * query parameter whose name matches the [PAR:NAME] marker in that clause. A hyperlink listener is
 * attached before the print dialog opens, so clicking a link in the report opens the matching
 * record in a BaAnPartite frame on the main desktop.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.base.archivi.BaAnPartite;
import it.dao.atlantis.util.UtReport;
import it.dao.util.DaoFilterParam;
import it.dao.util.DaoNumeric;
import it.dao.util.DaoSingletonObjectProvider;

import java.sql.Types;
import java.util.HashMap;
import java.util.Hashtable;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintHyperlink;
import net.sf.jasperreports.view.JRHyperlinkListener;

public class BaMkStpScadenziario extends BaMkCercaPartiteAbstract {

    public BaMkStpScadenziario() {
        // The dialog is built non-modal, so it does not block input to other frames, including the
        // BaAnPartite windows opened from report links.
        setModal(false);
    }

    @Override
    public void eventLoad() {
        // The inherited load runs first, and the values set below then replace its defaults.
        super.eventLoad();
        daoMask1.setTitle("Stampa Scadenziario");
        // Preselecting "N" makes the CHIUSO_APERTO clause in evenOk active by default, so a run
        // without touching this combo filters on PA_CHIUSA = 'N'.
        cmbStato.setValue("N");
        // An empty value gives IMPORTO_SCADENZA an empty fragment, so there is no amount filter
        // unless the user picks D or A.
        cmbDareAvere.setValue("");
    }    
    
    @Override
    public void evenOk() {
        Main mn = (Main) daoMask1.getMainFrame();
        // The report id, setup filter and user are fixed here, and every parameter below is added
        // to this same object before showPrintDialog.
        UtReport rep = new UtReport(daoMask1, "SCAD_PARTITE", mn.getSetupFilter(), mn.getUsername());
        
        //Filtro delle aziende autorizzate
        rep.addQueryParameter(new DaoFilterParam("SYS_FILTER",daoMask1.getSetupFilter(), Types.VARCHAR));

        // Combo and text fields count as unused when they equal "", and date fields when they are
        // null. An unused field still gets its pre-query name, but with an empty string instead of
        // a clause.
        if (cmbTipo.getValue().equals(""))
        	rep.addPreQueryParameter("TIPO_MANUALE_AUTO", "");//combo NON selezionata
        else{// si è selezionato uno dei possibili filtri
        	rep.addPreQueryParameter("TIPO_MANUALE_AUTO", " AND PA_MANUALE=[PAR:TIPOMANAUTO]");
        	rep.addQueryParameter(new DaoFilterParam("TIPOMANAUTO",cmbTipo.getValue(), Types.VARCHAR));
        }        	
        
        if (cmbCliFor.getValue().equals(""))
        	rep.addPreQueryParameter("CLIENTE_FORNITORE", "");//combo NON selezionata
        else{
        	rep.addPreQueryParameter("CLIENTE_FORNITORE", " AND PA_TIPO=[PAR:CLIFOR]");
        	rep.addQueryParameter(new DaoFilterParam("CLIFOR",cmbCliFor.getValue(), Types.VARCHAR));
        }        	
        
        if (txtDtDocIni.getValue() == null)
        	rep.addPreQueryParameter("DATA_DOC_INI", "");//edit NON valorizzato
        else{
        	// The start and end dates are independent and both inclusive. For example, giving only
        	// an end date adds just PA_DATDOC<= and leaves the lower bound open.
        	rep.addPreQueryParameter("DATA_DOC_INI", " AND PA_DATDOC>=[PAR:DTINI]");
        	rep.addQueryParameter(new DaoFilterParam("DTINI",txtDtDocIni.getValue(), Types.DATE));
        }        	
     
        if (txtDtDocFin.getValue() == null)
        	rep.addPreQueryParameter("DATA_DOC_FIN", "");//edit NON valorizzato
        else{
        	rep.addPreQueryParameter("DATA_DOC_FIN", " AND PA_DATDOC<=[PAR:DTFIN]");
        	rep.addQueryParameter(new DaoFilterParam("DTFIN",txtDtDocFin.getValue(), Types.DATE));
        }        	
        
        if (txtNumDoc.getValue().equals(""))
        	rep.addPreQueryParameter("NUM_DOC", "");//edit NON valorizzato
        else{
        	rep.addPreQueryParameter("NUM_DOC", " AND PA_NUMDOC=[PAR:NUMDOC]");
        	rep.addQueryParameter(new DaoFilterParam("NUMDOC",txtNumDoc.getValue(), Types.VARCHAR));
        }        	
        
        if (txtDtScaIni.getValue() == null)
        	rep.addPreQueryParameter("DATA_SCAD_INI", "");//edit NON valorizzato       
        else{
        	// The due-date bounds filter on PAC_DTSCAD and work the same way as the document-date
        	// pair above.
        	rep.addPreQueryParameter("DATA_SCAD_INI", " AND PAC_DTSCAD>=[PAR:DTSCADINI]");
        	rep.addQueryParameter(new DaoFilterParam("DTSCADINI",txtDtScaIni.getValue(), Types.DATE));
        }        	
        
        if (txtDtScadFin.getValue() == null)
        	rep.addPreQueryParameter("DATA_SCAD_FIN", "");//edit NON valorizzato
        else{
        	rep.addPreQueryParameter("DATA_SCAD_FIN", " AND PAC_DTSCAD<=[PAR:DTSCADFIN]");
        	rep.addQueryParameter(new DaoFilterParam("DTSCADFIN",txtDtScadFin.getValue(), Types.DATE));
        }        	
       
        if (txtCodSogg.getValue().equals(""))
        	rep.addPreQueryParameter("SOGGETTO", "");//edit NON valorizzato
        else{
        	rep.addPreQueryParameter("SOGGETTO", " AND PA_CODSOGG=[PAR:CODSOGG]");
        	rep.addQueryParameter(new DaoFilterParam("CODSOGG",txtCodSogg.getValue(), Types.VARCHAR));
        }        	
        
        if (cmbStato.getValue().equals(""))
        	rep.addPreQueryParameter("CHIUSO_APERTO", "");//combo NON selezionata
        else{
        	rep.addPreQueryParameter("CHIUSO_APERTO", " AND PA_CHIUSA=[PAR:CHIUSOAPERTO]");
        	rep.addQueryParameter(new DaoFilterParam("CHIUSOAPERTO",cmbStato.getValue(), Types.VARCHAR));        	
        }        	

        if (cmbPagTipo.getValue().equals(""))
        	rep.addPreQueryParameter("TIPO_PAGAMENTO", "");//combo NON selezionata
        else{
        	rep.addPreQueryParameter("TIPO_PAGAMENTO", " AND PG_TIPO=[PAR:PAGTIPO]");
        	rep.addQueryParameter(new DaoFilterParam("PAGTIPO",cmbPagTipo.getValue(), Types.VARCHAR));        	
        }        	
        
        if (cmbDareAvere.getValue().equals(""))
        	rep.addPreQueryParameter("IMPORTO_SCADENZA", "");//combo NON selezionata
        else if (cmbDareAvere.getValue().equals("D")){
        	// For "D" the amount in txtImpScad is compared with PAC_DARE, and for "A" with
        	// PAC_AVERE. Both branches reuse the parameter name IMPSCAD because only one of the
        	// two clauses is ever built.
        	rep.addPreQueryParameter("IMPORTO_SCADENZA", " AND PAC_DARE=[PAR:IMPSCAD]");
        	rep.addQueryParameter(new DaoFilterParam("IMPSCAD",txtImpScad.getValue(), Types.DOUBLE));        	
        }        	
        else if (cmbDareAvere.getValue().equals("A")){
        	rep.addPreQueryParameter("IMPORTO_SCADENZA", " AND PAC_AVERE=[PAR:IMPSCAD]");
        	rep.addQueryParameter(new DaoFilterParam("IMPSCAD",txtImpScad.getValue(), Types.DOUBLE));        	
        }        	

        //codice pagamento
        if (txtCodPag.getString().trim().length() == 0)
        	rep.addPreQueryParameter("CODICE_PAGAMENTO", "");
		else{
        	// Here the value is read with getString and trimmed, so a field holding only spaces
        	// counts as empty and the code passed on has no surrounding blanks.
        	rep.addPreQueryParameter("CODICE_PAGAMENTO", " AND PA_CODPAG=[PAR:CODPAG]");
        	rep.addQueryParameter(new DaoFilterParam("CODPAG", txtCodPag.getString().trim(), Types.VARCHAR));
		}
        
        // The anonymous listener captures rep, which is effectively final, to read the parameters
        // of the clicked link.
        rep.setLinkListener(new JRHyperlinkListener() {
            @Override
            public void gotoHyperlink(JRPrintHyperlink jrph) throws JRException {

                HashMap<String, Object> params = rep.getLinkParameter(jrph);

                // N_PART from the link is converted to Long and becomes the PA_CODICE start key of
                // a new BaAnPartite frame.
                Long numPart = DaoNumeric.toLong(params.get("N_PART"));

                Hashtable<String, Object> start = new Hashtable<String, Object>();
                start.put("PA_CODICE",numPart);
                BaAnPartite part = new BaAnPartite(start);

                // The frame is added to the main frame's desktop pane before it is made visible.
                DaoSingletonObjectProvider.getJMainFrame().getDesktopPane().add(part);
                part.setVisible(true);
            }
        });
        // The dialog is opened last, so every filter and the link listener are already in place
        // when the report runs.
        rep.showPrintDialog();
    }
}

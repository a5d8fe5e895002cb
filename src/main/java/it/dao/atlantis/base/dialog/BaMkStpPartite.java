/*
 * Configures a non-modal search mask inherited from BaMkCercaPartiteAbstract to print the PARTITE
 * report. On load it sets defaults for the state, customer/supplier and debit/credit selectors.
 * When confirmed, evenOk walks each filter control. For each one it sets a pre-query fragment that
 * is either empty or an SQL AND condition with a [PAR:NAME] placeholder, and binds the matching
 * query parameter only when the condition is used. The print dialog then opens.
 */
package it.dao.atlantis.base.dialog;

import it.dao.atlantis.Main;
import it.dao.atlantis.util.UtReport;
import it.dao.util.DaoFilterParam;

import java.sql.Types;

public class BaMkStpPartite extends BaMkCercaPartiteAbstract {
    
    public BaMkStpPartite() {
        this.setModal(false);
    }

    @Override
    public void eventLoad() {
        // The base load runs first, so these defaults replace whatever it set for the same
        // controls.
        super.eventLoad(); 
        daoMask1.setTitle("Stampa Partite");
        this.cmbStato.setValue("N");
        this.cmbCliFor.setValue("C");
        // An empty debit/credit choice means no amount condition is added in evenOk.
        this.cmbDareAvere.setValue("");
    }

    @Override
    public void evenOk() {
        Main mn = (Main) daoMask1.getMainFrame();
        // The report is constructed with the main frame's setup filter, while SYS_FILTER below is
        // bound from the mask's own setup filter.
        UtReport rep = new UtReport(daoMask1, "PARTITE",
                mn.getSetupFilter(), mn.getUsername()
        );
        
        
        rep.addQueryParameter(new DaoFilterParam("SYS_FILTER", daoMask1.getSetupFilter(), Types.VARCHAR));
        // tipo manuale automatico
        if (cmbTipo.getValue().equals("")) {
            // Each filter key gets a fragment even when unused, and an empty string drops the
            // condition. Otherwise the fragment and its parameter are added as a pair, so the
            // placeholder name inside the fragment must match the DaoFilterParam name.
            rep.addPreQueryParameter("TIPO_MANUALE_AUTO", ""); 
        } else {
            rep.addPreQueryParameter("TIPO_MANUALE_AUTO", " AND PA_MANUALE=[PAR:TIPOMANAUTO]"); 
            rep.addQueryParameter(new DaoFilterParam("TIPOMANAUTO", cmbTipo.getValue(), Types.VARCHAR));
        }
        
         // cliente fornitore
        if (cmbCliFor.getValue().equals("")) {
            rep.addPreQueryParameter("CLIENTE_FORNITORE", ""); 
        } else {
            rep.addPreQueryParameter("CLIENTE_FORNITORE", " AND PA_TIPO=[PAR:CLIFOR]"); 
            rep.addQueryParameter(new DaoFilterParam("CLIFOR", cmbCliFor.getValue(), Types.VARCHAR));
        }
                
        // data documento da
        if (txtDtDocIni.getValue() == null) {
            // Dates count as unset when null, while text and combo values count as unset when they
            // equal the empty string.
            rep.addPreQueryParameter("DATA_DOC_INI", ""); 
        } else {
            rep.addPreQueryParameter("DATA_DOC_INI", " AND PA_DATDOC>=[PAR:DTINI]"); 
            rep.addQueryParameter(new DaoFilterParam("DTINI", txtDtDocIni.getValue(), Types.DATE));
        }
        
        if (txtDtDocFin.getValue() == null) {
            rep.addPreQueryParameter("DATA_DOC_FIN", ""); 
        } else {
            rep.addPreQueryParameter("DATA_DOC_FIN", " AND PA_DATDOC<=[PAR:DTFIN]"); 
            rep.addQueryParameter(new DaoFilterParam("DTFIN", txtDtDocFin.getValue(), Types.DATE));
        }

        if (txtNumDoc.getValue().equals("")) {
            rep.addPreQueryParameter("NUM_DOC", ""); 
        } else {
            rep.addPreQueryParameter("NUM_DOC", " AND PA_NUMDOC=[PAR:NUMDOC]"); 
            rep.addQueryParameter(new DaoFilterParam("NUMDOC", txtNumDoc.getValue(), Types.VARCHAR));
        }
                
        if (txtDtScaIni.getValue() == null) {
            rep.addPreQueryParameter("DATA_SCAD_INI", ""); 
        } else {
            rep.addPreQueryParameter("DATA_SCAD_INI", " AND PAC_DTSCAD>=[PAR:DTSCADINI]"); 
            rep.addQueryParameter(new DaoFilterParam("DTSCADINI", txtDtScaIni.getValue(), Types.DATE));
        }
        
        if (txtDtScadFin.getValue() == null) {
            rep.addPreQueryParameter("DATA_SCAD_FIN", ""); 
        } else {
            rep.addPreQueryParameter("DATA_SCAD_FIN", " AND PAC_DTSCAD<=[PAR:DTSCADFIN]"); 
            rep.addQueryParameter(new DaoFilterParam("DTSCADFIN", txtDtScadFin.getValue(), Types.DATE));
        }        

        if (txtCodSogg.getValue().equals("")) {
            rep.addPreQueryParameter("SOGGETTO", ""); 
        } else {
            rep.addPreQueryParameter("SOGGETTO", " AND PA_CODSOGG=[PAR:CODSOGG]"); 
            rep.addQueryParameter(new DaoFilterParam("CODSOGG", txtCodSogg.getValue(), Types.VARCHAR));
        }
        
        // stato
        if (cmbStato.getValue().equals("")) {
            rep.addPreQueryParameter("CHIUSO_APERTO", ""); 
        } else {
            rep.addPreQueryParameter("CHIUSO_APERTO", " AND PA_CHIUSA=[PAR:CHIUSOAPERTO]"); 
            rep.addQueryParameter(new DaoFilterParam("CHIUSOAPERTO", cmbStato.getValue(), Types.VARCHAR));
        }
        
        // tipo pagamento
        if (cmbPagTipo.getValue().equals("")) {
            rep.addPreQueryParameter("TIPO_PAGAMENTO", ""); 
        } else {
            rep.addPreQueryParameter("TIPO_PAGAMENTO", " AND PG_TIPO=[PAR:PAGTIPO]"); 
            rep.addQueryParameter(new DaoFilterParam("PAGTIPO", cmbPagTipo.getValue(), Types.VARCHAR));
        }  
        
        // codice pagamento
        if (txtCodPag.getString().trim().length()==0) {
            // A payment code made only of spaces counts as empty, and the trimmed code is what
            // gets bound.
            rep.addPreQueryParameter("CODICE_PAGAMENTO", ""); 
        } else {
            rep.addPreQueryParameter("CODICE_PAGAMENTO", " AND PA_CODPAG=[PAR:CODPAG]"); 
            rep.addQueryParameter(new DaoFilterParam("CODPAG", txtCodPag.getString().trim(), Types.VARCHAR));
        }  
        
        // importo scadenza in dare o in avere
        if (cmbDareAvere.getValue().equals("")) {
            // Debit or credit chooses which column IMPSCAD is compared with. Both branches use the
            // same parameter name, and only one runs, so it is bound once. A value other than "",
            // D or A sets no IMPORTO_SCADENZA fragment at all.
            rep.addPreQueryParameter("IMPORTO_SCADENZA", ""); 
        } else if (cmbDareAvere.getValue().equals("D")) {
            rep.addPreQueryParameter("IMPORTO_SCADENZA", " AND PAC_DARE=[PAR:IMPSCAD]"); 
            // The amount is bound as DOUBLE straight from txtImpScad.
            rep.addQueryParameter(new DaoFilterParam("IMPSCAD", txtImpScad.getValue(), Types.DOUBLE));
        } else if (cmbDareAvere.getValue().equals("A")) {
            rep.addPreQueryParameter("IMPORTO_SCADENZA", " AND PAC_AVERE=[PAR:IMPSCAD]"); 
            rep.addQueryParameter(new DaoFilterParam("IMPSCAD", txtImpScad.getValue(), Types.DOUBLE));
        }        
        rep.showPrintDialog();        
    } 
}

/*
 * Builds a report whose parameters carry the company's header data. The constructor reads the
 * company record and the currency valid today for the given filter. It then registers each value
 * as a named parameter with a leading underscore, for the report to use.
 */
package it.dao.atlantiswebserver;

import it.dao.atlantis.base.data.entity.BaEnAzienda;
import it.dao.atlantis.base.data.entity.BaEnValuta;
import it.dao.report.DaoReport;

import java.sql.Connection;
import java.util.Date;

public class ServerReport extends DaoReport {

    /**
     * The two nulls go to the superclass as its second and third arguments. setupfilter is used
     * both to load the company and as the value of _ditta.
     */
    public ServerReport(Connection aCon, String aRepName, String setupfilter, String userId) {
        super(aCon, null, null, aRepName, setupfilter, userId);
        BaEnAzienda enAz = new BaEnAzienda(aCon, setupfilter);
        Integer valuta = BaEnValuta.getByDate(aCon, new Date(), setupfilter);

        this.addParameter("_nome_ditta", enAz.GetField("AZ_NOME", ""));
        this.addParameter("_ditta", setupfilter);
        // _now and the currency lookup each make their own new Date() at construction time, so the
        // two can differ by the time between the calls.
        this.addParameter("_now", new Date());
        this.addParameter("_valuta_esercizio", valuta);
        this.addParameter("_indirizzo_ditta", enAz.GetField("AZ_INDIR", ""));
        this.addParameter("_cap_ditta", enAz.GetField("AZ_CAP", ""));
        this.addParameter("_citta_ditta", enAz.GetField("AZ_CITTA", ""));
        this.addParameter("_provincia_ditta", enAz.GetField("AZ_PROV", ""));
        this.addParameter("_telefono_ditta", enAz.GetField("AZ_TELEFONO", ""));
        this.addParameter("_fax_ditta", enAz.GetField("AZ_FAX", ""));
        this.addParameter("_cellulare_ditta", enAz.GetField("AZ_CELL", ""));
        this.addParameter("_website_ditta", enAz.GetField("AZ_WEB", ""));
        this.addParameter("_email_ditta", enAz.GetField("AZ_EMAIL", ""));
        this.addParameter("_codfisc_ditta", enAz.GetField("AZ_CODFISC", ""));
        this.addParameter("_piva_ditta", enAz.GetField("AZ_PIVACOE", ""));
        this.addParameter("_coe_ditta", enAz.GetField("AZ_COE", ""));
        this.addParameter("_stato_ditta", enAz.GetField("AZ_STATO", ""));
    }

}

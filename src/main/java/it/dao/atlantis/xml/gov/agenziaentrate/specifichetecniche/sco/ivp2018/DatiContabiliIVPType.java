package it.dao.atlantis.xml.gov.agenziaentrate.specifichetecniche.sco.ivp2018;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Settlement figures: one Modulo per month or quarter (at most five).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DatiContabiliIVPType", propOrder = {
    "modulo"
})
public class DatiContabiliIVPType {

    // Nothing here limits the count; each entry is written as one Modulo element, in list order,
    // and an empty list writes none.
    @XmlElement(name = "Modulo", required = true)
    protected List<DatiContabiliIVPType.Modulo> modulo;

    /**
     * Gets the value of the modulo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the modulo property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DatiContabiliIVPType.Modulo }
     * 
     * 
     */
    public List<DatiContabiliIVPType.Modulo> getModulo() {
        // Created on first access, so the getter never returns null and callers can add at once.
        if (modulo == null) {
            modulo = new ArrayList<DatiContabiliIVPType.Modulo>();
        }
        // Live list: adding or removing entries changes the output directly; with no setter,
        // replace the contents with clear() and addAll().
        return this.modulo;
    }

    /**
     * Figures of one period (anonymous type of the Modulo element).
     * 
     * Only the elements the application writes are bound (supply IVP18).
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "numeroModulo",
        "mese",
        "trimestre",
        "subfornitura",
        "eventiEccezionali",
        "totaleOperazioniAttive",
        "totaleOperazioniPassive",
        "ivaEsigibile",
        "ivaDetratta",
        "ivaDovuta",
        "ivaCredito",
        "debitoPrecedente",
        "creditoPeriodoPrecedente",
        "creditoAnnoPrecedente",
        "versamentiAutoUE",
        "creditiImposta",
        "interessiDovuti",
        "metodo",
        "acconto",
        "importoDaVersare",
        "importoACredito"
    })
    public static class Modulo {

        // Every Modulo field is a String or a Byte, so any left null is omitted; a Modulo with
        // nothing set is written as an empty element.
        @XmlElement(name = "NumeroModulo")
        protected String numeroModulo;
        // Either Mese (1..12) or Trimestre (1..5) is set.
        @XmlElement(name = "Mese")
        protected String mese;
        // Nothing here checks that either-or: if both are set, both are written, Mese first as
        // propOrder lists it.
        @XmlElement(name = "Trimestre")
        protected String trimestre;
        // Boxed like the front-page check boxes: null omits the element, and 0 is written as 0.
        @XmlElement(name = "Subfornitura")
        protected Byte subfornitura;
        @XmlElement(name = "EventiEccezionali")
        protected String eventiEccezionali;
        // Amounts are written as the formatted text the caller gives, e.g. "1234,56".
        @XmlElement(name = "TotaleOperazioniAttive")
        protected String totaleOperazioniAttive;
        // No amount is derived in this class; each is written exactly as set, so amounts that
        // depend on others must be computed by the caller.
        @XmlElement(name = "TotaleOperazioniPassive")
        protected String totaleOperazioniPassive;
        // Text is not normalised: "1234.56" is written with its point, not turned into "1234,56".
        @XmlElement(name = "IvaEsigibile")
        protected String ivaEsigibile;
        @XmlElement(name = "IvaDetratta")
        protected String ivaDetratta;
        @XmlElement(name = "IvaDovuta")
        protected String ivaDovuta;
        @XmlElement(name = "IvaCredito")
        protected String ivaCredito;
        @XmlElement(name = "DebitoPrecedente")
        protected String debitoPrecedente;
        @XmlElement(name = "CreditoPeriodoPrecedente")
        protected String creditoPeriodoPrecedente;
        @XmlElement(name = "CreditoAnnoPrecedente")
        protected String creditoAnnoPrecedente;
        @XmlElement(name = "VersamentiAutoUE")
        protected String versamentiAutoUE;
        @XmlElement(name = "CreditiImposta")
        protected String creditiImposta;
        @XmlElement(name = "InteressiDovuti")
        protected String interessiDovuti;
        // Method of the advance payment (1..4), written before the amount.
        @XmlElement(name = "Metodo")
        protected String metodo;
        // Metodo and Acconto are set independently; setting one does not fill in the other.
        @XmlElement(name = "Acconto")
        protected String acconto;
        // The last two elements in propOrder; each is omitted while null, so a Modulo can carry
        // either, both or neither.
        @XmlElement(name = "ImportoDaVersare")
        protected String importoDaVersare;
        @XmlElement(name = "ImportoACredito")
        protected String importoACredito;

        /**
         * Gets the value of the numeroModulo property.
         * 
         */
        public String getNumeroModulo() {
            return numeroModulo;
        }

        /**
         * Sets the value of the numeroModulo property.
         * 
         */
        public void setNumeroModulo(String value) {
            // Not tied to the list position; a Modulo keeps whatever number is set, even after the
            // list is reordered.
            this.numeroModulo = value;
        }

        /**
         * Gets the value of the mese property.
         * 
         */
        public String getMese() {
            // Returns the text as set, with no numeric parsing, so "01" and "1" stay distinct.
            return mese;
        }

        /**
         * Sets the value of the mese property.
         * 
         */
        public void setMese(String value) {
            // Setting Mese does not clear Trimestre; set that to null when switching a Modulo from
            // quarter to month.
            this.mese = value;
        }

        /**
         * Gets the value of the trimestre property.
         * 
         */
        public String getTrimestre() {
            return trimestre;
        }

        /**
         * Sets the value of the trimestre property.
         * 
         */
        public void setTrimestre(String value) {
            // Likewise Mese stays as it was; set it to null to keep only one period.
            this.trimestre = value;
        }

        /**
         * Gets the value of the subfornitura property.
         * 
         */
        public Byte getSubfornitura() {
            // Null when unset; unboxing it into a byte throws NullPointerException.
            return subfornitura;
        }

        /**
         * Sets the value of the subfornitura property.
         * 
         */
        public void setSubfornitura(Byte value) {
            this.subfornitura = value;
        }

        /**
         * Gets the value of the eventiEccezionali property.
         * 
         */
        public String getEventiEccezionali() {
            return eventiEccezionali;
        }

        /**
         * Sets the value of the eventiEccezionali property.
         * 
         */
        public void setEventiEccezionali(String value) {
            this.eventiEccezionali = value;
        }

        /**
         * Gets the value of the totaleOperazioniAttive property.
         * 
         */
        public String getTotaleOperazioniAttive() {
            return totaleOperazioniAttive;
        }

        /**
         * Sets the value of the totaleOperazioniAttive property.
         * 
         */
        public void setTotaleOperazioniAttive(String value) {
            this.totaleOperazioniAttive = value;
        }

        /**
         * Gets the value of the totaleOperazioniPassive property.
         * 
         */
        public String getTotaleOperazioniPassive() {
            return totaleOperazioniPassive;
        }

        /**
         * Sets the value of the totaleOperazioniPassive property.
         * 
         */
        public void setTotaleOperazioniPassive(String value) {
            this.totaleOperazioniPassive = value;
        }

        /**
         * Gets the value of the ivaEsigibile property.
         * 
         */
        public String getIvaEsigibile() {
            return ivaEsigibile;
        }

        /**
         * Sets the value of the ivaEsigibile property.
         * 
         */
        public void setIvaEsigibile(String value) {
            this.ivaEsigibile = value;
        }

        /**
         * Gets the value of the ivaDetratta property.
         * 
         */
        public String getIvaDetratta() {
            return ivaDetratta;
        }

        /**
         * Sets the value of the ivaDetratta property.
         * 
         */
        public void setIvaDetratta(String value) {
            this.ivaDetratta = value;
        }

        /**
         * Gets the value of the ivaDovuta property.
         * 
         */
        public String getIvaDovuta() {
            return ivaDovuta;
        }

        /**
         * Sets the value of the ivaDovuta property.
         * 
         */
        public void setIvaDovuta(String value) {
            this.ivaDovuta = value;
        }

        /**
         * Gets the value of the ivaCredito property.
         * 
         */
        public String getIvaCredito() {
            return ivaCredito;
        }

        /**
         * Sets the value of the ivaCredito property.
         * 
         */
        public void setIvaCredito(String value) {
            this.ivaCredito = value;
        }

        /**
         * Gets the value of the debitoPrecedente property.
         * 
         */
        public String getDebitoPrecedente() {
            return debitoPrecedente;
        }

        /**
         * Sets the value of the debitoPrecedente property.
         * 
         */
        public void setDebitoPrecedente(String value) {
            this.debitoPrecedente = value;
        }

        /**
         * Gets the value of the creditoPeriodoPrecedente property.
         * 
         */
        public String getCreditoPeriodoPrecedente() {
            return creditoPeriodoPrecedente;
        }

        /**
         * Sets the value of the creditoPeriodoPrecedente property.
         * 
         */
        public void setCreditoPeriodoPrecedente(String value) {
            this.creditoPeriodoPrecedente = value;
        }

        /**
         * Gets the value of the creditoAnnoPrecedente property.
         * 
         */
        public String getCreditoAnnoPrecedente() {
            return creditoAnnoPrecedente;
        }

        /**
         * Sets the value of the creditoAnnoPrecedente property.
         * 
         */
        public void setCreditoAnnoPrecedente(String value) {
            this.creditoAnnoPrecedente = value;
        }

        /**
         * Gets the value of the versamentiAutoUE property.
         * 
         */
        public String getVersamentiAutoUE() {
            return versamentiAutoUE;
        }

        /**
         * Sets the value of the versamentiAutoUE property.
         * 
         */
        public void setVersamentiAutoUE(String value) {
            this.versamentiAutoUE = value;
        }

        /**
         * Gets the value of the creditiImposta property.
         * 
         */
        public String getCreditiImposta() {
            return creditiImposta;
        }

        /**
         * Sets the value of the creditiImposta property.
         * 
         */
        public void setCreditiImposta(String value) {
            this.creditiImposta = value;
        }

        /**
         * Gets the value of the interessiDovuti property.
         * 
         */
        public String getInteressiDovuti() {
            return interessiDovuti;
        }

        /**
         * Sets the value of the interessiDovuti property.
         * 
         */
        public void setInteressiDovuti(String value) {
            this.interessiDovuti = value;
        }

        /**
         * Gets the value of the metodo property.
         * 
         */
        public String getMetodo() {
            return metodo;
        }

        /**
         * Sets the value of the metodo property.
         * 
         */
        public void setMetodo(String value) {
            // Written just before Acconto whenever both are set, whichever setter ran first.
            this.metodo = value;
        }

        /**
         * Gets the value of the acconto property.
         * 
         */
        public String getAcconto() {
            return acconto;
        }

        /**
         * Sets the value of the acconto property.
         * 
         */
        public void setAcconto(String value) {
            this.acconto = value;
        }

        /**
         * Gets the value of the importoDaVersare property.
         * 
         */
        public String getImportoDaVersare() {
            return importoDaVersare;
        }

        /**
         * Sets the value of the importoDaVersare property.
         * 
         */
        public void setImportoDaVersare(String value) {
            // Any text is accepted; a negative or unformatted amount is written as given.
            this.importoDaVersare = value;
        }

        /**
         * Gets the value of the importoACredito property.
         * 
         */
        public String getImportoACredito() {
            return importoACredito;
        }

        /**
         * Sets the value of the importoACredito property.
         * 
         */
        public void setImportoACredito(String value) {
            this.importoACredito = value;
        }

    }

}

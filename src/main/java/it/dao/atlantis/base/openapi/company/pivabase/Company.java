package it.dao.atlantis.base.openapi.company.pivabase;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One company of the lookup: names, codes, registered office and update times.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Company {

    /**
     * Fields are bound by name from the JSON reply. Unknown properties are ignored, so a renamed
     * field quietly stays null instead of failing.
     */
    private String companyName;

    private String taxCode;

    /**
     * Kept as text so that leading zeros of the code survive.
     */
    private String vatCode;

    /**
     * Stays null when the reply carries no address object.
     */
    private Address address;

    /**
     * Status at the business register, e.g. ATTIVA, CESSATA.
     */
    private String activityStatus;

    /**
     * Date of registration at the Chamber of Commerce, as the service writes it.
     */
    private String registrationDate;

    /**
     * Recipient code for electronic invoices.
     */
    private String sdiCode;

    /**
     * Last update of the SDI code, in seconds since the epoch.
     */
    private long sdiCodeTimestamp;

    /**
     * Last update of the company data, in seconds since the epoch.
     */
    private long lastUpdateTimestamp;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public String getVatCode() {
        return vatCode;
    }

    public void setVatCode(String vatCode) {
        this.vatCode = vatCode;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public String getSdiCode() {
        return sdiCode;
    }

    public void setSdiCode(String sdiCode) {
        this.sdiCode = sdiCode;
    }

    /**
     * Holds 0 when the reply omits the field or sends null. Multiply by 1000 for APIs that take
     * milliseconds: 60 becomes 60000, one minute after the epoch.
     */
    public long getSdiCodeTimestamp() {
        return sdiCodeTimestamp;
    }

    public void setSdiCodeTimestamp(long sdiCodeTimestamp) {
        this.sdiCodeTimestamp = sdiCodeTimestamp;
    }

    /**
     * Same unit and the same zero default as getSdiCodeTimestamp.
     */
    public long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public void setLastUpdateTimestamp(long lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

}

/*
 * Holds a company's registered office for JSON binding, mapped by Jackson under the
 * registeredOffice key.
 */
package it.dao.atlantis.base.openapi.company.pivabase;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Address {
    
    @JsonProperty("registeredOffice")
    private RegisteredOffice registeredOffice;

    public RegisteredOffice getRegisteredOffice() {
        return registeredOffice;
    }

    public void setRegisteredOffice(RegisteredOffice registeredOffice) {
        this.registeredOffice = registeredOffice;
    }
}

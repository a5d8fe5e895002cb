/*
 * Jackson request body pairing the access token with the customer list under the keys token and
 * clienti.
 */
package it.dao.atlantis.personal.venus.misc;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Body of set_clienti: the access token and the customers to send.
 */
public class ClientiWrapper {

    @JsonProperty("token")
    private String token;

    @JsonProperty("clienti")
    private List<Cliente> clienti;

    /**
     * Jackson needs the no-argument constructor to build an instance when reading JSON.
     */
    public ClientiWrapper() {}

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public ClientiWrapper(String token, List<Cliente> clienti) {
        this.token = token;
        this.clienti = clienti;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<Cliente> getClienti() {
        return clienti;
    }

    public void setClienti(List<Cliente> clienti) {
        this.clienti = clienti;
    }

}

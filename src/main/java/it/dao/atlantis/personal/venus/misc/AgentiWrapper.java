/*
 * Jackson request body pairing the access token with the list of agents, written under the keys
 * token and agenti.
 */
package it.dao.atlantis.personal.venus.misc;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Body of set_agenti: the access token and the agents to send.
 */
public class AgentiWrapper {

    @JsonProperty("token")
    private String token;

    @JsonProperty("agenti")
    private List<Agente> agenti;

    /**
     * Jackson needs the no-argument constructor to build an instance when reading JSON.
     */
    public AgentiWrapper() {}

    /**
     * Keeps the caller's list itself, so later changes to that list show in the body.
     */
    public AgentiWrapper(String token, List<Agente> agenti) {
        this.token = token;
        this.agenti = agenti;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<Agente> getAgenti() {
        return agenti;
    }

    public void setAgenti(List<Agente> agenti) {
        this.agenti = agenti;
    }

}

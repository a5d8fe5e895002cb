/*
 * Reads the reply of commerce.items.find: a status string and the matched items, in which only the
 * fields named in the request are filled. JSON members not mapped here are ignored.
 */
package it.dao.atlantis.open2b.pojo.v8.itemssearch;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of commerce.items.find.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemSearchResponse {

    /**
     * "ok" or "error".
     */
    private String status;

    /**
     * Starts empty, so callers can iterate without a null check when the reply has no items
     * member.
     */
    private List<Item> items = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

}

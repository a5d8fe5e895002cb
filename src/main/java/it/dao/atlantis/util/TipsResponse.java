package it.dao.atlantis.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Tips of the day as served to the tips window: how many and the tips.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TipsResponse {

    /**
     * Number of tips in data.
     */
    @JsonProperty("count")
    private int count;

    /**
     * Stays null when "data" is missing. count is not checked against the list size.
     */
    @JsonProperty("data")
    private List<TipOfTheDay> data;

    /**
     * Zero when "count" is absent.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TipOfTheDay> getData() {
        return data;
    }

    public void setData(List<TipOfTheDay> data) {
        this.data = data;
    }

}

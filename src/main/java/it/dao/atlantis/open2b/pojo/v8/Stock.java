/*
 * Wraps one map from String keys to BigDecimal values; the getter and setter pass the same map
 * reference through.
 */
package it.dao.atlantis.open2b.pojo.v8;

import java.math.BigDecimal;
import java.util.Map;

public class Stock {
    private Map<String, BigDecimal> stock;

    public Map<String, BigDecimal> getStock() {
        return stock;
    }

    public void setStock(Map<String, BigDecimal> stock) {
        this.stock = stock;
    }
}

/*
 * Holds two Integer lists, _3 and _12, both created empty so neither is null until a setter
 * replaces it. Under Jackson's bean naming the accessors get3 and get12 expose them as properties
 * "3" and "12".
 */
package it.dao.atlantis.open2b.pojo.v8.product;

import java.util.ArrayList;
import java.util.List;

public class Attributes {
    private List<Integer> _3;
    private List<Integer> _12;

    public Attributes() {
        this._3 = new ArrayList<>();
        this._12 = new ArrayList<>();

    }

    public List<Integer> get3() {
        return _3;
    }

    public void set3(List<Integer> _3) {
        this._3 = _3;
    }

    public List<Integer> get12() {
        return _12;
    }

    public void set12(List<Integer> _12) {
        this._12 = _12;
    }
}

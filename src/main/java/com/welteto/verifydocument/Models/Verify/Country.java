/*
 * Plain holder pairing a name with an int flagId, with no Gson annotations; the constructor stores
 * both values without checks, and the setters can replace either later.
 */
package com.welteto.verifydocument.Models.Verify;

public class Country {
    private String _name;
    private int _flagId;
    public Country(String name,int flagId){
        _name=name;
        _flagId=flagId;
    }
    public String get_name() {
        return _name;
    }
    public void set_name(String _name) {
        this._name = _name;
    }
    public int get_flagId() {
        return _flagId;
    }
    public void set_flagId(int _flagId) {
        this._flagId = _flagId;
    }

}

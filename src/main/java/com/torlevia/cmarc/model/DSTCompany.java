/*
 * Holds the name, code and barcode strings of one company, all set together by the constructor and
 * read through getters.
 */
package com.torlevia.cmarc.model;

import java.io.Serializable;

/**
 * Serializable, so instances can travel through Java serialization.
 */
public class DSTCompany implements Serializable {

    String name;
    String code;
    String barcode;

    public DSTCompany(String name, String code, String barcode) {
        this.name = name;
        this.code = code;
        this.barcode = barcode;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

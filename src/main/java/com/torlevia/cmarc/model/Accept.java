/*
 * Holds a time string and a station string, set by the constructor and read back through two
 * getters.
 */
package com.torlevia.cmarc.model;

public class Accept {
    String AcceptTime;
    String AcceptStation;

    public Accept(String AcceptTime, String AcceptStation){
        this.AcceptTime = AcceptTime;
        this.AcceptStation = AcceptStation;
    }

    public String getAcceptStation() {
        return AcceptStation;
    }

    public String getAcceptTime() {
        return AcceptTime;
    }
}

/*
 * Holds an Android Address, coordinates and a full address string, with no methods.
 */
package com.torlevia.cmarc.model;

import android.location.Address;

public class LastLocation {

    Address address;
    double latitude;
    double longitude;
    String fullAddress;


}

package com.torlevia.cmarc.model;

import barcode.BarcodeResult;

public class Repo_BarcodeProduct extends BaseResponse {
    String status;
    String msg;
    BarcodeResult result;

    /**
     * Only result is exposed here. status and msg have no getters.
     */
    public BarcodeResult getResult() {
        return result;
    }
}

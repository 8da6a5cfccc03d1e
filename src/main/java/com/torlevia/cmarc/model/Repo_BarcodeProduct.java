/*
 * Holds its result as an untyped Gson JsonObject, left for callers to read field by field.
 */
package com.torlevia.cmarc.model;

import com.google.gson.JsonObject;

public class Repo_BarcodeProduct extends BaseResponse {
    String status;
    String msg;
    JsonObject result;

    public JsonObject getResult() {
        return result;
    }
}

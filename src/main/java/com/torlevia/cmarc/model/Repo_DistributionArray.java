/*
 * Response wrapping a list of Distribution records; getData returns the list itself, null if it
 * was never set.
 */
package com.torlevia.cmarc.model;

import java.util.ArrayList;

public class Repo_DistributionArray extends BaseResponse {
    ArrayList<Distribution> data;

    public ArrayList<Distribution> getData() {
        return data;
    }
}

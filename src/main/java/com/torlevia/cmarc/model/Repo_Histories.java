/*
 * Response holding two separate detection history lists, successful and failed; each getter
 * returns the list itself, null if it was never set.
 */
package com.torlevia.cmarc.model;

import java.util.ArrayList;

public class Repo_Histories extends BaseResponse {
    ArrayList<SuccessHistory> sucDetectionList;
    ArrayList<FailedHistory> failDetectionList;

    public ArrayList<FailedHistory> getFailDetectionList() {
        return failDetectionList;
    }

    public ArrayList<SuccessHistory> getSucDetectionList() {
        return sucDetectionList;
    }
}

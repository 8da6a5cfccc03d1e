/*
 * Same shape as Repo_Histories, but its success list holds SuccessIntlHistory entries, whose
 * detect time goes through GeoUtils.shanghaiToLocal instead of the Safe variant.
 */
package com.torlevia.cmarc.model;

import java.util.ArrayList;

public class Repo_IntlHistories extends BaseResponse {
    ArrayList<SuccessIntlHistory> sucDetectionList;
    ArrayList<FailedHistory> failDetectionList;

    public ArrayList<FailedHistory> getFailDetectionList() {
        return failDetectionList;
    }

    public ArrayList<SuccessIntlHistory> getSucDetectionList() {
        return sucDetectionList;
    }
}

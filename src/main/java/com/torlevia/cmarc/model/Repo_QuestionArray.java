/*
 * Response wrapping the list of Question entries returned by getData.
 */
package com.torlevia.cmarc.model;

import java.util.ArrayList;

public class Repo_QuestionArray extends BaseResponse {
    ArrayList<Question> data;

    public ArrayList<Question> getData() {
        return data;
    }
}

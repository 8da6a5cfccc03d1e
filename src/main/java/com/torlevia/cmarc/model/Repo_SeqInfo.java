package com.torlevia.cmarc.model;

import java.util.ArrayList;

/**
 * Response class holding a sequence info list.
 */
public class Repo_SeqInfo extends BaseResponse {
    ArrayList<SequenceInfo> sequenceInfoList;

    /**
     * This returns the stored list itself, or null if the field was never set.
     */
    public ArrayList<SequenceInfo> getSequenceInfoList() {
        return sequenceInfoList;
    }
}

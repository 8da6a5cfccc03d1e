package com.torlevia.cmarc.util;

import com.torlevia.cmarc.model.SequenceInfo;

import java.util.ArrayList;

/**
 * This class provides a method for searching sequences in an ArrayList.
 */
public class SequenceSearch {

    /**
     * Finds the index of a sequence in the ArrayList that contains the given sequence code.
     * Uses a binary search algorithm.
     *
     * @param sequenceList The ArrayList of SequenceInfo objects to search.
     * @param sequenceCode The sequence code to find.
     * @return The index of the matching SequenceInfo object, or -1 if not found.
     */
    static int findSequenceIndex(ArrayList<SequenceInfo> sequenceList, long sequenceCode) {
        // Needs the list sorted by startSeq with non-overlapping ranges. An empty list returns -1.
        int position = -1;
        int l = 0, h = sequenceList.size() - 1;
        while (l <= h) {
            int m = (l + h) / 2;
            // Both ends are inclusive: a range 100–200 matches 100 and 200.
            if (sequenceList.get(m).getStartSeq() <= sequenceCode && sequenceList.get(m).getEndSeq() >= sequenceCode) {
                position = m;
                break;
            } else if (sequenceCode < sequenceList.get(m).getStartSeq())
                h = m - 1;
            else
                l = m + 1;
        }
        return position;
    }

}

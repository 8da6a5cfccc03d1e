/*
 * Gson TypeToken that captures ArrayList<SequenceInfo> so JSON arrays deserialize into that
 * generic list.
 */
package com.torlevia.cmarc.util;

import com.torlevia.cmarc.model.SequenceInfo;

import java.util.ArrayList;

final class SequenceInfoListType extends com.google.gson.reflect.TypeToken<ArrayList<SequenceInfo>> {
}

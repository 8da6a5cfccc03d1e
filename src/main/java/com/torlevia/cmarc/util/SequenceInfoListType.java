package com.torlevia.cmarc.util;

import com.torlevia.cmarc.model.SequenceInfo;

import java.util.ArrayList;

final class SequenceInfoListType extends c.b.c.b.a_2<ArrayList<SequenceInfo>> {
}

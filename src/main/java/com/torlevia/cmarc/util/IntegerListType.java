package com.torlevia.cmarc.util;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Type token for an ArrayList of Integer.
 */
final class IntegerListType extends TypeToken<ArrayList<Integer>> {
}

/*
 * Turns a JSON configuration text into a RuleConfig and picks the rule that fits the running
 * device. resolve parses the text into configJson, then readHeader and parseRules fill the shared
 * ruleSet field through the opt helpers, which return null instead of throwing for absent keys.
 * findMatchingRule walks the rules in file order, applying the version bounds and the brand,
 * hardware and manufacturer tests in matchesRule and then the required model test, and falls back
 * to the first rule named "Default". The chosen rule, or null, is passed to RuleArguments, whose
 * array is the result.
 */
package com.valdaza.cameramodule.rules;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuleResolver {
    /**
     * Fixed at "1", so minDMSDKVersion and maxDMSDKVersion bounds in a rule are compared against
     * this single value.
     */
    public static final Version dmsdkVersion = new Version("1");
    /**
     * Read once when the class initializes; the SDK level as text, such as "29", is what
     * minOSVersion and maxOSVersion are compared with.
     */
    public static final Version osVersion = new Version(Integer.toString(Build.VERSION.SDK_INT));
    /**
     * Device strings captured at class initialization; matchesRule and findMatchingRule wrap them
     * in StringMatcher, so matching is case-sensitive against exactly these values.
     */
    public static final String brand = Build.BRAND;
    public static final String manufacturer = Build.MANUFACTURER;
    public static final String hardware = Build.HARDWARE;
    public static final String model = Build.MODEL;

    /**
     * Holds the last parsed document; readHeader and parseRules read it, so it must be set first,
     * as resolve does.
     */
    public JSONObject configJson;
    /**
     * Shared across calls: each successful resolve overwrites its header and rule list, a null or
     * empty input leaves whatever an earlier call stored, and a fresh resolver given no input has
     * null rules.
     */
    public RuleConfig ruleSet = new RuleConfig();


    /**
     * Returns null when the action has no "parameters" object; otherwise all five keys are copied
     * as text, missing ones as null, leaving CameraParameters to default width and height.
     */
    private CameraParameters parseParameters(JSONObject objAction) {

        JSONObject objParameters = optJsonObject("parameters", objAction);
        CameraParameters params = null;
        if (objParameters != null) {

            params = new CameraParameters();
            params.setWidth(optString("width", objParameters));
            params.setHeight(optString("height", objParameters));
            params.setLimited(optString("limited", objParameters));
            params.setPostProcessing(optString("postProcessing", objParameters));
            params.setSettings(optString("settings", objParameters));
        }
        return params;
    }

    /**
     * The first rule in list order that passes matchesRule and also has a model condition matching
     * Build.MODEL wins at once; otherwise the first rule named exactly "Default" is returned, or
     * null. With rules [A with startsWith "SM-G", Default], model "SM-G991B" returns A and model
     * "Pixel 7" returns Default.
     */
    private Rule findMatchingRule(RuleConfig ruleSet) {
        Rule defaultRule = null;
        if (ruleSet != null) {

            List<Rule> rules = ruleSet.getRules();
            if (rules != null) {
                for (Rule rule : rules) {
                    // compareTo equal to zero is case-sensitive equality, so "default" does not
                    // count, and only the first such rule is remembered.
                    if (defaultRule == null && rule.getRuleName() != null &&
                            rule.getRuleName().compareTo("Default") == 0) {
                        defaultRule = rule;
                    }
                    if (matchesRule(rule)) {
                        // A rule without a modelName condition can never be chosen here, whatever
                        // its other tests; it can only come back as the Default fallback.
                        Condition condition = rule.getModelCondition();
                        if (condition != null) {
                            StringMatcher matcher = new StringMatcher(model);
                            if (matchesCondition(condition, matcher)) {
                                return rule;
                            }
                        }
                    }
                }
            }
        }
        return defaultRule;
    }

    /**
     * Gives null for a missing or empty array, so a condition list is either null or built from
     * the array. On a failing element the entries read so far are kept and the rest dropped; a
     * failure at the first element leaves an empty list.
     */
    private List<String> toStringList(JSONArray jArray) {
        if (jArray != null && jArray.length() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                try {
                    String value = jArray.getString(i);
                    list.add(value);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    break;
                }

            }
            return list;
        }
        return null;
    }


    /**
     * Swallows the exception so an absent key, or a value that is not an array, yields null.
     */
    private JSONArray optJsonArray(String name, JSONObject jObject) {

        JSONArray jArray = null;
        try {
            jArray = jObject.getJSONArray(name);
        } catch (JSONException ex) {
        }
        return jArray;
    }

    /**
     * Only copies docType, kbVersion and platform into ruleSet; nothing in this class reads them
     * back for matching.
     */
    private void readHeader() {

        ruleSet.setDocType(optString("docType", configJson));
        ruleSet.setKbVersion(optString("kbVersion", configJson));
        ruleSet.setPlatform(optString("platform", configJson));

    }

    /**
     * Entries are OR-ed: a hit in any of the three lists returns true, so checking matches before
     * startsWith and contains changes only how soon it returns. A condition whose lists are all
     * null, as from "brand": {}, never matches.
     */
    private boolean matchesCondition(Condition condition, StringMatcher matcher) {
        if (condition != null) {

            //check for exact match
            if (condition.getMatches() != null) {
                for (String item : condition.getMatches()) {
                    if (matcher.equalsText(item)) {
                        return true;
                    }
                }
            }

            //check for starts with
            if (condition.getStartsWith() != null) {
                for (String item : condition.getStartsWith()) {
                    if (matcher.startsWithText(item)) {
                        return true;
                    }
                }
            }

            //check for contains
            if (condition.getContains() != null) {
                for (String item : condition.getContains()) {
                    if (matcher.containsText(item)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * All present tests must pass. Each version bound is inclusive: equal to the bound passes,
     * beyond it rejects, and a null, empty or Version-empty bound is skipped. With minOSVersion
     * "26" on a device whose osVersion compares below "26", the rule fails before any string test
     * runs.
     */
    private boolean matchesRule(Rule rule) {
        String str = rule.getMaxDMSDKVersion();
        if (str != null && !str.isEmpty()) {
            Version ver = new Version(str);
            if (!ver.isEmpty() && dmsdkVersion.compareTo(ver) > 0) {
                return false;
            }
        }

        str = rule.getMinDMSDKVersion();

        if (str != null && !str.isEmpty()) {

            Version ver = new Version(str);
            if (!ver.isEmpty() && dmsdkVersion.compareTo(ver) < 0) {
                return false;
            }
        }

        str = rule.getMaxOSVersion();

        if (str != null && !str.isEmpty()) {

            Version ver = new Version(str);

            if (!ver.isEmpty() && osVersion.compareTo(ver) > 0) {
                return false;
            }
        }

        str = rule.getMinOSVersion();

        if (str != null && !str.isEmpty()) {

            Version ver = new Version(str);

            if (!ver.isEmpty() && osVersion.compareTo(ver) < 0) {
                return false;
            }
        }

        // An absent brand, hardware or manufacturer condition is not checked, but a present one
        // with no hit rejects the rule.
        if (rule.getBrandCondition() != null) {
            StringMatcher matcher = new StringMatcher(brand);
            if (!matchesCondition(rule.getBrandCondition(), matcher)) {
                return false;
            }
        }

        if (rule.getHardwareCondition() != null) {
            StringMatcher matcher = new StringMatcher(hardware);
            if (!matchesCondition(rule.getHardwareCondition(), matcher)) {
                return false;
            }
        }

        if (rule.getManufacturerCondition() != null) {
            StringMatcher matcher = new StringMatcher(manufacturer);
            if (!matchesCondition(rule.getManufacturerCondition(), matcher)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns null when "actions" is absent, not an array or empty. Each entry must be a JSON
     * object; the first one that is not stops the loop, keeping the actions parsed before it.
     */
    private List<CameraAction> parseActions(JSONObject objIn) {
        List<CameraAction> actionList = null;
        JSONArray actions = optJsonArray("actions", objIn);

        if (actions != null && actions.length() > 0) {
            actionList = new ArrayList<CameraAction>();
            for (int i = 0; i < actions.length(); i++) {

                CameraAction action = new CameraAction();
                try {
                    action.setName(optString("action", actions.getJSONObject(i)));
                    action.setParameters(parseParameters(actions.getJSONObject(i)));
                    actionList.add(action);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    break;
                }

            }
        }

        return actionList;
    }

    /**
     * Swallows the exception so an absent key, or a value that is not an object, yields null.
     */
    private JSONObject optJsonObject(String name, JSONObject jObject) {

        JSONObject valueJson = null;
        try {
            valueJson = jObject.getJSONObject(name);
        } catch (JSONException ex) {
        }
        return valueJson;
    }

    /**
     * An absent or empty "rules" array leaves ruleSet with null rules. An element that is not a
     * JSON object throws out of here and out of resolve, after readHeader has already updated
     * ruleSet and before setRules replaces the old list.
     */
    private void parseRules() throws JSONException {
        List<Rule> ruleList = null;
        JSONArray rules = optJsonArray("rules", configJson);

        if (rules != null && rules.length() > 0) {
            ruleList = new ArrayList<Rule>();

            for (int i = 0; i < rules.length(); i++) {

                Rule rule = new Rule();
                JSONObject objTemp = rules.getJSONObject(i);

                rule.setActions(parseActions(objTemp));
                // The casts hold because parseCondition maps each of these four keys to its own
                // subclass; a new key needs a branch there too or the result stays null.
                rule.setModelCondition((ModelCondition) parseCondition("modelName", objTemp));
                rule.setBrandCondition((BrandCondition) parseCondition("brand", objTemp));
                rule.setHardwareCondition((HardwareCondition) parseCondition("hardware", objTemp));
                rule.setManufacturerCondition((ManufacturerCondition) parseCondition("manufacturer", objTemp));

                rule.setMaxDMSDKVersion(optString("maxDMSDKVersion", objTemp));
                rule.setMinDMSDKVersion(optString("minDMSDKVersion", objTemp));
                rule.setMaxOSVersion(optString("maxOSVersion", objTemp));
                rule.setMinOSVersion(optString("minOSVersion", objTemp));
                rule.setRuleName(optString("ruleName", objTemp));
                ruleList.add(rule);
            }
        }
        ruleSet.setRules(ruleList);
    }


    /**
     * An absent key gives null; Android's org.json coerces a number or boolean to its text, so
     * "width": 1280 arrives as "1280".
     */
    private String optString(String name, JSONObject jObject) {

        String value = null;
        try {
            value = jObject.getString(name);
        } catch (JSONException ex) {
        }
        return value;
    }

    /**
     * Returns null when the key is absent or not an object, or when type is none of the four known
     * keys. String.matches takes a regular expression, but these four literals have no
     * metacharacters, so each test acts as whole-string equality.
     */
    private Condition parseCondition(String type, JSONObject objIn) {
        JSONObject objTemp = optJsonObject(type, objIn);
        Condition c = null;
        if (objTemp != null) {

            if (type.matches("modelName")) {
                c = new ModelCondition();
            } else if (type.matches("brand")) {
                c = new BrandCondition();
            } else if (type.matches("manufacturer")) {
                c = new ManufacturerCondition();
            } else if (type.matches("hardware")) {
                c = new HardwareCondition();
            }

            if (c != null) {
                c.setContains(toStringList(optJsonArray("contains", objTemp)));

                c.setMatches(toStringList(optJsonArray("matches", objTemp)));

                c.setStartsWith(toStringList(optJsonArray("startsWith", objTemp)));
            }
        }
        return c;
    }

    /**
     * A null or empty string skips parsing and resolves against whatever ruleSet already holds.
     * Errors from new JSONObject and from parseRules propagate as JSONException.
     */
    public String[] resolve(String configString) throws JSONException {

        if (configString != null && !configString.isEmpty()) {
            configJson = new JSONObject(configString);
            readHeader();
            parseRules();
        }

        // findMatchingRule returns null when nothing matches and no Default rule exists, and
        // RuleArguments receives that null as is.
        return new RuleArguments(findMatchingRule(ruleSet)).toArray();

    }
}

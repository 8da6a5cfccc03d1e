package app.model;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRuleParser {
	/**
	 * The DM SDK version is fixed at 1. The OS version is the API level, such as "29", compared
	 * against minOSVersion and maxOSVersion.
	 */
	private static final VersionNumber dmSdkVersion = new VersionNumber("1");
	private static final VersionNumber osVersion = new VersionNumber(Integer.toString(Build.VERSION.SDK_INT));
	private static final String deviceBrand = Build.BRAND;
	private static final String deviceManufacturer = Build.MANUFACTURER;
	private static final String deviceHardware = Build.HARDWARE;
	private static final String deviceModel = Build.MODEL;
	// RuleDocument
	private JSONObject json;
	private RuleDocument document = new RuleDocument();

	/**
	 * Rule 중 하나와 주어진 기기 정보와 매칭해 보고, 일치하면 TRUE를 리턴한다.
	 *
	 * @param rule DeviceRule 오브젝트
	 * @return 매칭되면 TRUE, 아니면 FALSE
	 */
	private boolean isRuleApplicable(DeviceRule rule) {
		// DM SDK 버전
		String maxDmSdkString = rule.getMaxDmSdkVersion();
		// Missing, empty or undefined bounds impose nothing. Bounds are inclusive, failing only
		// when the version is strictly above the max or below the min.
		if ((maxDmSdkString != null) && (!maxDmSdkString.isEmpty())) {
			VersionNumber ruleVersion = new VersionNumber(maxDmSdkString);
			if (!ruleVersion.isUndefined()) {
				if (dmSdkVersion.compareTo(ruleVersion) > 0) {
					return false;
				}
			}
		}
		// -------------------------------- 	//
		String minDmSdkString = rule.getMinDmSdkVersion();
		if ((minDmSdkString != null) && (!minDmSdkString.isEmpty())) {
			VersionNumber ruleVersion = new VersionNumber(minDmSdkString);
			if (!ruleVersion.isUndefined()) {
				if (dmSdkVersion.compareTo(ruleVersion) < 0) {
					return false;
				}
			}
		}
		// OS 버전
		// -------------------------------- //
		String maxOsString = rule.getMaxOsVersion();
		if ((maxOsString != null) && (!maxOsString.isEmpty())) {
			VersionNumber ruleVersion = new VersionNumber(maxOsString);
			if (!ruleVersion.isUndefined()) {
				if (osVersion.compareTo(ruleVersion) > 0) {
					return false;
				}
			}
		}
		// -------------------------------- 	//
		String minOsString = rule.getMinOsVersion();
		if ((minOsString != null) && (!minOsString.isEmpty())) {
			VersionNumber ruleVersion = new VersionNumber(minOsString);
			if (!ruleVersion.isUndefined()) {
				if (osVersion.compareTo(ruleVersion) < 0) {
					return false;
				}
			}
		}

		// Brand
		// -------------------------------- //
		if (rule.getBrand() != null) {
			StringMatcher v = new StringMatcher(deviceBrand);
			if (!matchesCondition(rule.getBrand(), v))
				return false;
		}
		// Hardware
		// -------------------------------- 	//
		if (rule.getHardware() != null) {
			StringMatcher v = new StringMatcher(deviceHardware);
			if (!matchesCondition(rule.getHardware(), v))
				return false;
		}
		// Manufacturer
		// -------------------------------- 	//
		if (rule.getManufacturer() != null) {
			StringMatcher v = new StringMatcher(deviceManufacturer);
			if (!matchesCondition(rule.getManufacturer(), v))
				return false;
		}

		return true;
	}

	/**
	 * RuleDocument 중에서 현재 장치에 해당하는 정보를 가지고 있는 DeviceRule을 찾는다. 일치하는 정보가 없으면 Rule 정보 중 "Default"로 표기된
	 * Rule 정보 또는 NULL을 리턴한다.
	 *
	 * @param ruleDocument RuleDocument 오브젝트
	 * @return DeviceRule 오브젝트
	 */
	private DeviceRule findMatchingRule(RuleDocument ruleDocument) {
		DeviceRule defaultRule = null;
		if (ruleDocument != null) {
			List<DeviceRule> rules = ruleDocument.getRules();
			if (rules != null) {
				// Rules are tried in list order, and the first applicable rule whose modelName
				// matches wins. A rule without modelName can only be chosen as Default.
				for (DeviceRule rule : rules) {
					// Default Rule이 지정된 경우, 저장해 둔다.
					if (defaultRule == null) {
						// Only the first rule named exactly "Default" (case-sensitive) is kept as
						// the fallback.
						if ((rule.getRuleName() != null) && (rule.getRuleName().compareTo("Default") == 0)) {
							defaultRule = rule;
						}
					}
					// 기기 정보를 비교해 본다.
					if (isRuleApplicable(rule)) {
						// modelName이 같은가?
						ModelCondition modelName = rule.getModelName();
						if (modelName != null) {
							if (matchesCondition(modelName, new StringMatcher(deviceModel))) {
								// 모든 정보와 일치한다.
								return rule;
							}
						}
					}
				}
			}
		}
		// Null when nothing matches and no rule is named Default. RuleResolver receives that null.
		return defaultRule;
	}

	/**
	 * 주어진 JSONObject 오브젝트에서 특정 키 값에 해당하는 필드를 찾아, 그 값을 JSONArray로 리턴한다.
	 *
	 * @param fieldname    필드명
	 * @param jsonDocument JSONObject 오브젝트
	 * @return JSONArray 오브젝트
	 */
	private JSONArray getJsonArray(String fieldname, JSONObject jsonDocument) {
		// A missing key or a value of the wrong type yields null instead of an exception.
		try {
			return jsonDocument.getJSONArray(fieldname);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * 주어진 JSONObject 오브젝트에서 특정 키 값에 해당하는 필드를 찾아, 그 값을 JSONObject로 리턴한다.
	 *
	 * @param fieldname    필드명
	 * @param jsonDocument JSONObject 오브젝트
	 * @return JSONObject 오브젝트
	 */
	private JSONObject getJsonObject(String fieldname, JSONObject jsonDocument) {
		try {
			return jsonDocument.getJSONObject(fieldname);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * 주어진 JSONObject 오브젝트에서 특정 키 값에 해당하는 필드를 찾아, 그 값을 String으로 리턴한다.
	 *
	 * @param fieldname    필드명
	 * @param jsonDocument JSONObject 오브젝트
	 * @return String
	 */
	private String getJsonString(String fieldname, JSONObject jsonDocument) {
		// A missing key yields null, which ProcessingParameters getters turn into their defaults.
		try {
			return jsonDocument.getString(fieldname);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * JSONObject로부터 파라미터들을 읽어서 ProcessingParameters 오브젝트로 생성해 준다.
	 *
	 * @param jsonObject JSONObject 오브젝트
	 * @return ProcessingParameters 오브젝트
	 */
	private ProcessingParameters parseParameters(JSONObject jsonObject) {
		// Null when the action has no "parameters" object.
		ProcessingParameters params = null;
		jsonObject = getJsonObject("parameters", jsonObject);
		if (jsonObject != null) {
			params = new ProcessingParameters();
			params.setWidth(getJsonString("width", jsonObject));
			params.setHeight(getJsonString("height", jsonObject));
			params.setLimited(getJsonString("limited", jsonObject));
			params.setPostProcessing(getJsonString("postProcessing", jsonObject));
			params.setSettings(getJsonString("settings", jsonObject));
		}
		return params;
	}

	/**
	 * JSONObject로부터 Action 정보를 읽어내어 RuleAction 오브젝트 리스트를 생성한다.
	 *
	 * @param jsonObject JSONObject 오브젝트
	 * @return RuleAction 오브젝트 리스트
	 */
	private List<RuleAction> parseActions(JSONObject jsonObject) {
		JSONArray jsonRuleActions = getJsonArray("actions", jsonObject);
		// A missing or empty array gives null, not an empty list. An unreadable entry stops the
		// loop and keeps the actions read so far.
		if ((jsonRuleActions != null) && (jsonRuleActions.length() > 0)) {
			ArrayList<RuleAction> actions = new ArrayList<>();
			for (int i = 0; i < jsonRuleActions.length(); i++) {
				RuleAction action = new RuleAction();
				try {
					action.setAction(getJsonString("action", jsonRuleActions.getJSONObject(i)));
					action.setParameters(parseParameters(jsonRuleActions.getJSONObject(i)));
					actions.add(action);
				} catch (JSONException e) {
					e.printStackTrace();
					break;
				}
			}
			return actions;
		}
		return null;
	}

	/**
	 * JSONObject로부터 Rule Condition 정보를 읽어내어 DeviceCondition 오브젝트를 생성한다.
	 *
	 * @param jsonObject JSONObject 오브젝트
	 * @return ModelCondition, BrandCondition, ManufacturerCondition, HardwareCondition 중 하나
	 */
	private DeviceCondition parseCondition(String conditionKeyword, JSONObject jsonObject) {
		DeviceCondition condition = null;
		JSONObject json = getJsonObject(conditionKeyword, jsonObject);
		if (json != null) {
			// These literal words contain no regex metacharacters, so matches acts as equality. An
			// unknown keyword yields null.
			if (conditionKeyword.matches("modelName")) {
				condition = new ModelCondition();
			} else if (conditionKeyword.matches("brand")) {
				condition = new BrandCondition();
			} else if (conditionKeyword.matches("manufacturer")) {
				condition = new ManufacturerCondition();
			} else if (conditionKeyword.matches("hardware")) {
				condition = new HardwareCondition();
			}
			if (condition != null) {
				condition.setContains(toStringList(getJsonArray("contains", json)));
				condition.setMatches(toStringList(getJsonArray("matches", json)));
				condition.setStartsWith(toStringList(getJsonArray("startsWith", json)));
			}
		}
		return condition;
	}

	/**
	 * JSONObject로부터 Rule Document 정보를 읽어내어 RuleDocument 오브젝트를 생성한다.
	 */
	private void parseDocumentInfo() {
		document.setDocType(getJsonString("docType", json));
		document.setKbVersion(getJsonString("kbVersion", json));
		document.setPlatform(getJsonString("platform", json));
	}

	/**
	 * JSONObject로부터 Rule Array 정보를 읽어내어 DeviceRule 오브젝트 리스트를 생성한다.
	 *
	 * @throws JSONException 오류 발생시
	 */
	private void parseRules() throws JSONException {
		// A missing or empty array leaves rules null. A non-object entry throws JSONException out
		// of parse, after the document info is already updated.
		List<DeviceRule> rules = null;
		JSONArray jsonRuleList = getJsonArray("rules", json);
		if ((jsonRuleList != null) && (jsonRuleList.length() > 0)) {
			rules = new ArrayList<>();
			for (int i = 0; i < jsonRuleList.length(); i++) {
				DeviceRule rule = new DeviceRule();
				JSONObject jsonObject = jsonRuleList.getJSONObject(i);
				rule.setActions(parseActions(jsonObject));
				rule.setModelName((ModelCondition) parseCondition("modelName", jsonObject));
				rule.setBrand((BrandCondition) parseCondition("brand", jsonObject));
				rule.setHardware((HardwareCondition) parseCondition("hardware", jsonObject));
				rule.setManufacturer((ManufacturerCondition) parseCondition("manufacturer", jsonObject));
				rule.setMaxDmSdkVersion(getJsonString("maxDMSDKVersion", jsonObject));
				rule.setMinDmSdkVersion(getJsonString("minDMSDKVersion", jsonObject));
				rule.setMaxOsVersion(getJsonString("maxOSVersion", jsonObject));
				rule.setMinOsVersion(getJsonString("minOSVersion", jsonObject));
				rule.setRuleName(getJsonString("ruleName", jsonObject));
				rules.add(rule);
			}
		}
		document.setRules(rules);
	}

	/**
	 * 주어진 단어가 주어진 Rule과 일치하면 TRUE, 아니면 FALSE를 리턴한다
	 *
	 * @param condition DeviceCondition 오브젝트
	 * @param word      단어
	 * @return 일치하면 TRUE, 아니면 FALSE
	 */
	private boolean matchesCondition(DeviceCondition condition, StringMatcher word) {
		// Exact matches are tried first, then prefixes, then substrings, and the first hit wins. A
		// null condition, or one with all lists null, never matches.
		if (condition == null)
			return false;
		if (condition.getMatches() != null) {
			for (String value : condition.getMatches()) {
				if (word.equalsText(value)) {
					return true;
				}
			}
		}
		if (condition.getStartsWith() != null) {
			for (String value : condition.getStartsWith()) {
				if (word.startsWithText(value)) {
					return true;
				}
			}
		}
		if (condition.getContains() != null) {
			for (String value : condition.getContains()) {
				if (word.containsText(value)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 주어진 JSONArray 오브젝트를 String의 List로 변환해 준다.
	 *
	 * @param jsonArray JSONArray 오브젝트
	 * @return String List
	 */
	private List<String> toStringList(JSONArray jsonArray) {
		// Null for a missing or empty array. An unreadable element stops the loop and keeps the
		// strings before it.
		if ((jsonArray == null) || (jsonArray.length() <= 0)) {
			return null;
		}
		ArrayList<String> ret = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				ret.add(jsonArray.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		return ret;
	}

	/**
	 * 주어진 JSON String을 파싱하여 분석한 후 현재 방문한 장치에 해당하는 Rule을 결정하고, 해당 Rule에 지정된 옵션의 값을 TEXT로 리턴한다.
	 *
	 * @param	jsonString 	Rule 정보를 담은 JSON String
	 * @return	리턴값 모음 String Array
	 * @throws JSONException	처리 중 오류 발생시
	 */
	public String[] parse(String jsonString) throws JSONException {
		// Null or empty input skips parsing, so the result comes from the existing document.
		// Invalid JSON throws from the JSONObject constructor before the document changes.
		if ((jsonString != null) && (!jsonString.isEmpty())) {
			json = new JSONObject(jsonString);
			parseDocumentInfo();
			parseRules();
		}
		// The rule may be null when nothing matches and there is no Default.
		RuleResolver resolver = new RuleResolver(findMatchingRule(document));
		return resolver.getValues();
	}
}

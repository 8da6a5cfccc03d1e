/*
 * Holds three optional string lists that one device property is tested against: exact values,
 * prefixes and substrings. A list stays null when the rule JSON omits it or gives it empty, and
 * the rule parser tries matches, then startsWith, then contains, succeeding on the first hit.
 */
package app.model;

import java.util.List;

public class DeviceCondition {
  private List<String> contains;
  private List<String> matches;
  private List<String> startsWith;

  public List<String> getContains() {
    return contains;
  }

  public List<String> getMatches() {
    return matches;
  }

  public List<String> getStartsWith() {
    return startsWith;
  }


  public void setContains(List<String> contains) {
    this.contains = contains;
  }

  public void setMatches(List<String> matches) {
    this.matches = matches;
  }

  public void setStartsWith(List<String> startsWith) {
    this.startsWith = startsWith;
  }
}

package net.sysaza.metadata.listlookups;

/**
 * The types of application, by their stored value.
 */
public enum ApplicationType {
  STANDARD("Standard"),
  /**
   * Stored values contain spaces, so match them with getValue, not name.
   */
  ADVANCED_LIST("Advanced List"),
  HEADER_DETAIL("Header Detail");

  private final String value;

  ApplicationType(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}

package net.sysaza.metadata.listlookups;

/**
 * The status of a view field against the table schema.
 */
public enum FieldStatusDetail {
  /**
   * Match stored text with getValue, not name.
   */
  NEW("New"),
  OK("OK"),
  REMOVED("Removed");

  private final String value;

  FieldStatusDetail(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}

package net.sysaza.metadata.listlookups;

/**
 * The display options of a list view field.
 */
public enum ListViewDisplayOption {
  /**
   * EXCLUDED is stored as Hidden; match stored text with getValue.
   */
  EXCLUDED("Hidden");

  private final String value;

  ListViewDisplayOption(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}

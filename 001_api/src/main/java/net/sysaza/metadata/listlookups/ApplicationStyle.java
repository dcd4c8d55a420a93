package net.sysaza.metadata.listlookups;

/**
 * The styles of application, by their stored value.
 */
public enum ApplicationStyle {
  /**
   * Card is the stored value; match stored text with getValue, not name.
   */
  CARD("Card");

  private final String value;

  ApplicationStyle(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}

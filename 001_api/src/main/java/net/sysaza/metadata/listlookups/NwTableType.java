package net.sysaza.metadata.listlookups;

/**
 * The types of table, stored by name.
 */
public enum NwTableType {
  Standard,
  Join,
  System;

  /**
   * Only System tables cannot back an application.
   */
  public boolean isValidForApplicationUse() {
    return this != System;
  }
}

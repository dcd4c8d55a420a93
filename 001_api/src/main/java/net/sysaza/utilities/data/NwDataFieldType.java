package net.sysaza.utilities.data;

/**
 * The stored type of a field.
 */
public enum NwDataFieldType {
  /**
   * TRUEFALSE keys compare as booleans in metadata queries; all others as text.
   */
  TEXT, TRUEFALSE, SUBTABLE, OBJECT, NUMBER, SCHEMA_LOOKUP, MULTISELECT_TEXT, TEXTEDITOR, ID, DATETIME
}

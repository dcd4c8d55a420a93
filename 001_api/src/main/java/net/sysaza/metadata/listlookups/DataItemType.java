package net.sysaza.metadata.listlookups;

/**
 * The types of data item, by their stored value.
 */
public enum DataItemType {
  Text("Text"),
  Number("Number"),
  Date("Date"),
  /**
   * Stored as Schema Lookup, not its constant name; read stored values with fromValue.
   */
  TableLookup("Schema Lookup"),
  Subtable("Subtable"),
  DataItemGroup("Data Item Group");

  private final String value;

  DataItemType(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  /**
   * The type stored as this value, or null for a value that is no type.
   */
  public static DataItemType fromValue(String value) {
    // A null value matches no constant and so returns null.
    for (DataItemType type : values()) {
      if (type.value.equals(value)) {
        return type;
      }
    }
    return null;
  }
}

package net.sysaza.metadata.framework;

/**
 * A named metadata record.
 */
public interface MetadataObject {
  String getName();

  /**
   * The key its name is stored under.
   */
  String getLiteralNameField();

  /**
   * The metadata table the record is stored in.
   */
  String getTableName();
}

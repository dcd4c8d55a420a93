package net.sysaza.dataaccess;

/**
 * The metadata stores; each is a schema of the metadata database named by its lower-cased name.
 */
public enum BdmType {
  /**
   * Lower-cased to tenantcore, the schema name used in queries.
   */
  TENANTCORE
}

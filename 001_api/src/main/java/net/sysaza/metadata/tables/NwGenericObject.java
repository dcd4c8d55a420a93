package net.sysaza.metadata.tables;

import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

/**
 * Base of stored records: the tenant stripe and sparse owner every record carries.
 */
public class NwGenericObject {
  /**
   * Subclasses mapped by NwDataUtils read and write this and sparseOwner before their own fields.
   */
  @NwDataField(key = "nwTenantStripe", type = NwDataFieldType.TEXT)
  private String tenantStripe;

  /**
   * Stored under nwSparseOwner.
   */
  @NwDataField(key = "nwSparseOwner", type = NwDataFieldType.TEXT)
  private String sparseOwner;

  public String getSparseOwner() {
    return sparseOwner;
  }

  public void setSparseOwner(String sparseOwner) {
    this.sparseOwner = sparseOwner;
  }

  public void setTenantStripe(String tenantStripe) {
    this.tenantStripe = tenantStripe;
  }
}

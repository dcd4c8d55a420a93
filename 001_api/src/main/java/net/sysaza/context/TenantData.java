/*
 * Carries one string, the base tenant, set once at construction.
 */
package net.sysaza.context;

public class TenantData {
  private final String baseTenant;

  public TenantData(String baseTenant) {
    this.baseTenant = baseTenant;
  }

  public String getBaseTenant() {
    return baseTenant;
  }
}

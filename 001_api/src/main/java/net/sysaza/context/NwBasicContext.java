package net.sysaza.context;

/**
 * What a caller knows of its request: the lifecycle whose metadata it reads, its tenant and its
 * zone.
 */
public class NwBasicContext {
  private final String lifecycle;
  private final TenantData tenantData;
  private final ZoneData zoneData;

  /**
   * Each value is held as given and never checked, so any getter may return null.
   */
  public NwBasicContext(String lifecycle, TenantData tenantData, ZoneData zoneData) {
    this.lifecycle = lifecycle;
    this.tenantData = tenantData;
    this.zoneData = zoneData;
  }

  public String getLifecycle() {
    return lifecycle;
  }

  public TenantData getTenantData() {
    return tenantData;
  }

  public ZoneData getZoneData() {
    return zoneData;
  }
}

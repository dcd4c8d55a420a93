/*
 * Carries one string, the base life, set once at construction.
 */
package net.sysaza.context;

public class ZoneData {
  private final String baseLife;

  public ZoneData(String baseLife) {
    this.baseLife = baseLife;
  }

  public String getBaseLife() {
    return baseLife;
  }
}

package net.sysaza.metadata.framework;

/**
 * Describes a kind of metadata record to the metadata framework.
 */
public abstract class MetadataObjectDescriptionBase<T> {
  /**
   * The most records of this kind the cache holds.
   */
  public abstract long getMaxCacheSize();
}

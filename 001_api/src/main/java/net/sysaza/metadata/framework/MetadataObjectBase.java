package net.sysaza.metadata.framework;

/**
 * Base of metadata records.
 */
public abstract class MetadataObjectBase {
}

package net.sysaza.metadata.tables;

/**
 * Base of records stored in the tenant core metadata.
 */
public class NwGenericTenantCoreObject extends NwGenericObject {
}

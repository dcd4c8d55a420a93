/*
 * Describes ExtensionApplicationDefinition metadata to the metadata framework, reporting a maximum
 * cache size from the public constant defaultCacheSize, which is 0 and is unboxed to the primitive
 * return.
 */
package net.sysaza.applications.api.metadata.applications.typedescriptions;

import net.sysaza.applications.api.metadata.applications.ExtensionApplicationDefinition;
import net.sysaza.metadata.framework.MetadataObjectDescriptionBase;

import org.checkerframework.checker.nullness.qual.NonNull;

public class ExtensionApplicationDefinitionObjectDescription extends MetadataObjectDescriptionBase<ExtensionApplicationDefinition> {
	public static final Long defaultCacheSize = 0L;
	
	@Override
	public @NonNull long getMaxCacheSize() {
		return defaultCacheSize;
	}
}

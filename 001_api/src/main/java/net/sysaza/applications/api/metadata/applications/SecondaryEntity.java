/*
 * Holds an application entity's application name, entity type, lookup definition, app setting name
 * and display name. Each value is read from the text key on its annotation and exposed only
 * through getters, with no setters or logic.
 */
package net.sysaza.applications.api.metadata.applications;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

@NwDataEnabled
public class SecondaryEntity extends NwGenericObject {

	@NwDataField(key = "ApplicationName", type = NwDataFieldType.TEXT)
	private String appName;
	
	@NwDataField(key = "EntityType", type = NwDataFieldType.TEXT)
	private String entityType;

	/**
	 * The field name and the stored key differ here: the value comes from key TableLookupDefME, so
	 * queries on stored data must use that key.
	 */
	@NwDataField(key = "TableLookupDefME", type = NwDataFieldType.TEXT)
	private String multiEntityDef;

	@NwDataField(key = "AppSettingName", type = NwDataFieldType.TEXT)
	private String appSetting;
	
	@NwDataField(key = "DisplayName", type = NwDataFieldType.TEXT)
	private String displayName;

	public String getAppName() {
		return appName;
	}
	
	public String getEntityType() {
		return entityType;
	}

	public String getMultiEntityDef() {
		return multiEntityDef;
	}

	public String getAppSetting() {
		return appSetting;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
}

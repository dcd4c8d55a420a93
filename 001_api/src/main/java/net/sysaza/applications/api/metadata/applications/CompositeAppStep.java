/*
 * Describes one step of a composite application: step name, display name, icon, the application it
 * opens with its type and style, its default form and an app setting name. All values are read
 * through getters. displayName is the only one that can be replaced after mapping.
 */
package net.sysaza.applications.api.metadata.applications;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

@NwDataEnabled
public class CompositeAppStep extends NwGenericObject {

	@NwDataField(key = "CompositeStepName", type = NwDataFieldType.TEXT)
	private String stepName;

	@NwDataField(key = "DisplayName", type = NwDataFieldType.TEXT)
	private String displayName;

	@NwDataField(key = "CompositeStepIcon", type = NwDataFieldType.TEXT)
	private String icon;

	@NwDataField(key = "Application", type = NwDataFieldType.TEXT)
	private String app;

	@NwDataField(key = "ApplicationType", type = NwDataFieldType.TEXT)
	private String appType;

	@NwDataField(key = "ApplicationStyle", type = NwDataFieldType.TEXT)
	private String appStyle;

	@NwDataField(key = "CompositeStepDefaultForm", type = NwDataFieldType.TEXT)
	private String defaultForm;

	/**
	 * Holds the "AppSettingName" value by name only; no lookup of that setting happens in this
	 * class.
	 */
	@NwDataField(key = "AppSettingName", type = NwDataFieldType.TEXT)
	private String appSetting;

	public String getStepName() {
		return stepName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getIcon() {
		return icon;
	}

	public String getApp() {
		return app;
	}

	public String getAppType() {
		return appType;
	}

	public String getAppStyle() {
		return appStyle;
	}

	public String getDefaultForm() {
		return defaultForm;
	}

	public String getAppSetting() {
		return appSetting;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

}

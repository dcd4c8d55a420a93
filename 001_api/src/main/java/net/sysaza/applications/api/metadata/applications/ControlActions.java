/*
 * Describes an action attached to a linked form: the action value, display name, table, extension
 * application, object key and flags for disabled, hidden and custom lock, mapped through
 * NwDataField keys. The three flags are primitive, so they read as false when absent. Only the
 * extension application and the display name have setters.
 */
package net.sysaza.applications.api.metadata.applications;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

@NwDataEnabled
public class ControlActions extends NwGenericObject {

	@NwDataField(key = "LinkedForm", type = NwDataFieldType.TEXT)
	private String form;

	@NwDataField(key = "RowFormAction", type = NwDataFieldType.TEXT)
	private String controlAction;

	@NwDataField(key = "ActionName", type = NwDataFieldType.TEXT)
	private String displayName;

	/**
	 * Uses the same "TableSchema" key as CardLayoutFieldSelection.TABLE_CONST, written here as a
	 * literal.
	 */
	@NwDataField(key = "TableSchema", type = NwDataFieldType.TEXT)
	private String table;

	@NwDataField(key = "AppSettingFieldDisable", type = NwDataFieldType.TRUEFALSE)
	private boolean isDisabled;

	@NwDataField(key = "AppSettingFieldHide", type = NwDataFieldType.TRUEFALSE)
	private boolean isHidden;

	@NwDataField(key = "ExtensionApplication", type = NwDataFieldType.TEXT)
	private String extensionApplication;

	@NwDataField(key = "CustomLock", type = NwDataFieldType.TRUEFALSE)
	private boolean isCustomLock;

	/**
	 * Mapped under "znwSparseOwner" but has no getter or setter in this class.
	 */
	@NwDataField(key = "znwSparseOwner", type = NwDataFieldType.TEXT)
	private String sparseOwner;

	@NwDataField(key = "ObjectKey", type = NwDataFieldType.TEXT)
	private String objectKey;

	public String getForm() {
		return form;
	}

	public String getControlAction() {
		return controlAction;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getTable() {
		return table;
	}

	/**
	 * Primitive field, so an action without "AppSettingFieldDisable" reports false.
	 */
	public boolean isDisabled() {
		return isDisabled;
	}

	public boolean isHidden() {
		return isHidden;
	}

	public boolean isCustomLock() {
		return isCustomLock;
	}

	public String getObjectKey() {
		return objectKey;
	}

	public String getExtensionApplication() {
		return extensionApplication;
	}

	public void setExtensionApplication(String extensionApplication) {
		this.extensionApplication = extensionApplication;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

}

/*
 * Describes an action offered on a list row as a data-mapped object. Each field's @NwDataField
 * annotation names its stored key. The extension application is the only value with a setter. The
 * fields match ListFormActions, except that the prompt name is absent and a LogicBlock entry is
 * added.
 */
package net.sysaza.applications.api.metadata.applications;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

/**
 * RowAction Definition Class
 */
@NwDataEnabled
public class RowAction extends NwGenericObject {

    @NwDataField(key = "AppLinkName", type = NwDataFieldType.TEXT)
    private String appLinkName;

    /**
     * Two keys hold logic block values. LogicBlockLookup is read by getLogicBlock, and LogicBlock,
     * declared below, is read by getAction.
     */
    @NwDataField(key = "LogicBlockLookup", type = NwDataFieldType.TEXT)
    private String logicBlock;

    @NwDataField(key = "ActionName", type = NwDataFieldType.TEXT)
    private String displayName;

    @NwDataField(key = "LinkType", type = NwDataFieldType.TEXT)
    private String linkType;

    @NwDataField(key = "ExtensionApplication", type = NwDataFieldType.TEXT)
    private String extensionApplication;

    /**
     * The LogicBlock key maps to a field named action, so getAction returns the value stored under
     * LogicBlock.
     */
    @NwDataField(key = "LogicBlock", type = NwDataFieldType.TEXT)
    private String action;

    @NwDataField(key = "ObjectKey", type = NwDataFieldType.TEXT)
    private String key;

    /**
     * The locked flag uses the znwLocked key, as ListFormActions does. Both flags read false until
     * a value is assigned.
     */
    @NwDataField(key = "znwLocked", type = NwDataFieldType.TRUEFALSE)
    private boolean isLocked;

    @NwDataField(key = "BackgroundProcessing", type = NwDataFieldType.TRUEFALSE)
    private boolean isBackgroundProcessing;

    @NwDataField(key = "Application", type = NwDataFieldType.TEXT)
    private String application;

    @NwDataField(key = "CompositeStepName", type = NwDataFieldType.TEXT)
    private String compositeStepName;


    public String getLinkType() {
        return linkType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAction() {
        return action;
    }

    public String getAppLinkName() {
        return appLinkName;
    }

    public String getLogicBlock() {
        return logicBlock;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isBackgroundProcessing() {
        return isBackgroundProcessing;
    }

    public String getExtensionApplication() {
        return extensionApplication;
    }

    /**
     * The extension application can be changed after loading, so callers can change which
     * extension the row action is assigned to.
     */
    public void setExtensionApplication(String extensionApplication) {
        this.extensionApplication = extensionApplication;
    }

    public String getApplication() {
        return application;
    }

    public String getCompositeStepName() {
        return compositeStepName;
    }
}

/*
 * Holds one action defined on a list form as a data-mapped object. Each field's @NwDataField
 * annotation names the stored key and value type it binds to, and the getters read those values
 * back. The extension application is the only value with a setter, so code can assign it after the
 * object is built. The two flags are primitive booleans and read false until a value is assigned.
 */
package net.sysaza.applications.api.metadata.applications;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

/**
 * ListFormActions Definition Class
 */
@NwDataEnabled
public class ListFormActions extends NwGenericObject {

    @NwDataField(key = "AppLinkName", type = NwDataFieldType.TEXT)
    private String appLinkName;

    /**
     * The stored key is LogicBlockLookup, not LogicBlock, so renaming the Java field leaves the
     * stored key unchanged.
     */
    @NwDataField(key = "LogicBlockLookup", type = NwDataFieldType.TEXT)
    private String logicBlock;

    /**
     * The display name is stored under the key ActionName, which PromptAction, RowAction and
     * SearchAction also use for their display names.
     */
    @NwDataField(key = "ActionName", type = NwDataFieldType.TEXT)
    private String displayName;

    @NwDataField(key = "LinkType", type = NwDataFieldType.TEXT)
    private String linkType;

    @NwDataField(key = "ExtensionApplication", type = NwDataFieldType.TEXT)
    private String extensionApplication;

    @NwDataField(key = "ObjectKey", type = NwDataFieldType.TEXT)
    private String key;

    @NwDataField(key = "PromptName", type = NwDataFieldType.TEXT)
    private String promptName;

    /**
     * The key carries a znw prefix, unlike the other keys in this class.
     */
    @NwDataField(key = "znwLocked", type = NwDataFieldType.TRUEFALSE)
    private boolean isLocked;

    @NwDataField(key = "BackgroundProcessing", type = NwDataFieldType.TRUEFALSE)
    private boolean isBackgroundProcessing;

    @NwDataField(key = "Application", type = NwDataFieldType.TEXT)
    private String application;

    @NwDataField(key = "CompositeStepName", type = NwDataFieldType.TEXT)
    private String compositeStepName;

    public String getAppLinkName() {
        return appLinkName;
    }

    public String getLogicBlock() {
        return logicBlock;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getPromptName() {
        return promptName;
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
     * This is the only mutator, so the extension application can be changed after loading while
     * every other value is read-only here.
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

package net.sysaza.applications.api.metadata.applications;

import java.util.List;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

/**
 * POJO for application link.
 */
@NwDataEnabled
public class ApplicationLink extends NwGenericObject {

    /**
     * Each key names the stored field that the data mapper fills this member from. Renaming a key
     * breaks loading of existing links.
     */
    @NwDataField(key = "LinkName", type = NwDataFieldType.TEXT)
    private String linkName;

    @NwDataField(key = "LinkedApplication", type = NwDataFieldType.TEXT)
    private String application;

    @NwDataField(key = "AppSettingName", type = NwDataFieldType.TEXT)
    private String appSettingName;

    @NwDataField(key = "LinkedForm", type = NwDataFieldType.TEXT)
    private String linkedForm;

    @NwDataField(key = "LinkStyle", type = NwDataFieldType.TEXT)
    private String linkStyle;

    /**
     * Typed OBJECT here, whereas ApplicationVisualization maps its mapper list as SUBTABLE. The
     * two do not share a storage shape.
     */
    @NwDataField(key = "DataMapperObject", type = NwDataFieldType.OBJECT)
    private List<DataMapperObject> dataMapperObjects;

    @NwDataField(key = "ActionName", type = NwDataFieldType.TEXT)
    private String actionName;

    /**
     * Held as raw text. It is not parsed into mappings at this level.
     */
    @NwDataField(key = "FieldMappings", type = NwDataFieldType.TEXT)
    private String fieldMappings;

    @NwDataField(key = "FieldMappingView", type = NwDataFieldType.TEXT)
    private String fieldMappingView;

    /**
     * Only this field has a setter, so extension handling can tag a link after it has been loaded.
     */
    @NwDataField(key = "ExtensionApplication", type = NwDataFieldType.TEXT)
    private String extensionApplication;

    /**
     * This method is used to get the link name .
     *
     * @return String Link name.
     */
    public String getLinkName() {
        return linkName;
    }

    /**
     * This method is used to get the application name.
     *
     * @return String application.
     */
    public String getApplication() {
        return application;
    }

    /**
     * This method is used to get the application setting name.
     *
     * @return String Application setting name.
     */
    public String getAppSettingName() {
        return appSettingName;
    }

    /**
     * This method is used to get the linked form.
     *
     * @return String linked form.
     */
    public String getLinkedForm() {
        return linkedForm;
    }

    /**
     * This method is used to get the link style.
     *
     * @return String Link style.
     */
    public String getLinkStyle() {
        return linkStyle;
    }

    /**
     * This method is used to get the data mapper object.
     *
     * @return List of data mapper.
     */
    public List<DataMapperObject> getDataMapperObjects() {
        // Returns the field itself, so callers share and can change the list. It may be null if
        // the stored field is absent.
        return dataMapperObjects;
    }

    /**
     * This method is used to get the action name.
     *
     * @return String action name.
     */
    public String getActionName() {
        return actionName;
    }

    /**
     * This method gets the field mappings.
     *
     * @return String field mappings.
     */
    public String getFieldMappings() {
        return fieldMappings;
    }

    /**
     * This method gets the field mapping view.
     *
     * @return String field mappings view.
     */
    public String getFieldMappingView() {
        return fieldMappingView;
    }

    /**
     * Gets extension application.
     *
     * @return String Name of extension application.
     */
    public String getExtensionApplication() {
        return extensionApplication;
    }

    /**
     * Sets extension application.
     *
     * @param extensionApplication Name of extension application.
     */
    public void setExtensionApplication(String extensionApplication) {
        // Set before any extension-aware processing that expects the owning extension name.
        this.extensionApplication = extensionApplication;
    }
}

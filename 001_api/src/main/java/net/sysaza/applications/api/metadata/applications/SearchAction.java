/*
 * Describes a search action as a data-mapped object. It holds the lookup field, the search
 * application and form, an app setting name, and both structured and text field mappings. The
 * display name and extension application have setters, so callers can change them after loading,
 * while every other value is read-only.
 */
package net.sysaza.applications.api.metadata.applications;

import java.util.List;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

/**
 * SearchAction Definition Class
 */
@NwDataEnabled
public class SearchAction extends NwGenericObject {

    /**
     * The Java name searchField is bound to the stored key SearchLookupField.
     */
    @NwDataField(key = "SearchLookupField", type = NwDataFieldType.TEXT)
    private String searchField;

    @NwDataField(key = "ActionName", type = NwDataFieldType.TEXT)
    private String displayName;

    @NwDataField(key = "SearchApplicationName", type = NwDataFieldType.TEXT)
    private String searchApp;

    @NwDataField(key = "AppSettingName", type = NwDataFieldType.TEXT)
    private String appSettingName;

    /**
     * The form name is stored under the SearchForm key but read through getForm.
     */
    @NwDataField(key = "SearchForm", type = NwDataFieldType.TEXT)
    private String form;

    /**
     * This field is typed OBJECT and holds a nested DataMapperObject list. The getter returns the
     * stored list reference.
     */
    @NwDataField(key = "DataMapperObject", type = NwDataFieldType.OBJECT)
    private List<DataMapperObject> dataMappings;

    @NwDataField(key = "FieldMappings", type = NwDataFieldType.TEXT)
    private String fieldMappings;

    @NwDataField(key = "ExtensionApplication", type = NwDataFieldType.TEXT)
    private String extensionApplication;

    @NwDataField(key = "ObjectKey", type = NwDataFieldType.TEXT)
    private String key;


    public String getSearchField() {
        return searchField;
    }

    public String getDisplayName() {
        return displayName;
    }


    public String getSearchApp() {
        return searchApp;
    }

    public String getAppSettingName() {
        return appSettingName;
    }

    public String getForm() {
        return form;
    }

    public List<DataMapperObject> getDataMappings() {
        return dataMappings;
    }


    public String getFieldMappings() {
        return fieldMappings;
    }

    public String getExtensionApplication() {
        return extensionApplication;
    }

    /**
     * This setter replaces the extension application value that was loaded from storage.
     */
    public void setExtensionApplication(String extensionApplication) {
        this.extensionApplication = extensionApplication;
    }


    /**
     * This setter overwrites the display name that was read from the ActionName key.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


}

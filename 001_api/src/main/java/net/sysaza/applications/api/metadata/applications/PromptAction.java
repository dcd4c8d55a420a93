/*
 * Describes a prompt action as a read-only data-mapped object. It holds the action's display name,
 * the prompt and prompt application it opens, an app setting name, and two kinds of mapping. The
 * two mappings are a list of DataMapperObject entries and a plain-text field mapping. The class
 * has no setters, so its values come only through the annotated fields.
 */
package net.sysaza.applications.api.metadata.applications;

import java.util.List;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

/**
 * PromptAction Definition Class
 */
@NwDataEnabled
public class PromptAction extends NwGenericObject {

    @NwDataField(key = "ActionName", type = NwDataFieldType.TEXT)
    private String displayName;

    @NwDataField(key = "PromptName", type = NwDataFieldType.TEXT)
    private String promptName;

    @NwDataField(key = "PromptApplicationName", type = NwDataFieldType.TEXT)
    private String promptApp;

    @NwDataField(key = "AppSettingName", type = NwDataFieldType.TEXT)
    private String appSettingName;

    /**
     * This field is typed OBJECT and holds a list of nested DataMapperObject entries, unlike the
     * text-valued FieldMappings below. The getter returns the stored list reference.
     */
    @NwDataField(key = "DataMapperObject", type = NwDataFieldType.OBJECT)
    private List<DataMapperObject> dataMappings;

    /**
     * This text form of the mappings is kept separately from the structured list above.
     */
    @NwDataField(key = "FieldMappings", type = NwDataFieldType.TEXT)
    private String fieldMappings;


    public String getDisplayName() {
        return displayName;
    }


    public String getAppSettingName() {
        return appSettingName;
    }

    public String getPromptName() {
        return promptName;
    }

    public String getPromptApp() {
        return promptApp;
    }


    public List<DataMapperObject> getDataMappings() {
        return dataMappings;
    }


    public String getFieldMappings() {
        return fieldMappings;
    }
}

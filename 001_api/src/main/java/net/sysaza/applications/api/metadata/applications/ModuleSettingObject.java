/*
 * Holds a module setting as a data-mapped object that is not an NwGenericObject, unlike the other
 * definitions here. The ten text fields form three groups: table, type and field. Each group has a
 * map-type entry, a value and a related value, and the type group also has a typeValue with its
 * own related entry. The stored keys are lowerCamel names that match the Java field names. The
 * class has only getters and no setters or constructor, so its values can be filled only through
 * the annotated fields.
 */
package net.sysaza.applications.api.metadata.applications;

import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

/*
 * ModuleSettingObject Definition Class
 */

@NwDataEnabled
public class ModuleSettingObject {

    /**
     * The table group is tableMapType, table and tableRelated. The type and field groups below
     * follow the same pattern.
     */
    @NwDataField(key = "tableMapType", type = NwDataFieldType.TEXT)
    private String tableMapType;

    @NwDataField(key = "table", type = NwDataFieldType.TEXT)
    private String table;

    @NwDataField(key = "tableRelated", type = NwDataFieldType.TEXT)
    private String tableRelated;

    @NwDataField(key = "type", type = NwDataFieldType.TEXT)
    private String type;

    @NwDataField(key = "typeMapType", type = NwDataFieldType.TEXT)
    private String typeMapType;

    /**
     * The type group has both type and typeValue, each with its own map type or related entry.
     */
    @NwDataField(key = "typeValue", type = NwDataFieldType.TEXT)
    private String typeValue;

    @NwDataField(key = "typeValueRelated", type = NwDataFieldType.TEXT)
    private String typeValueRelated;

    @NwDataField(key = "fieldMapType", type = NwDataFieldType.TEXT)
    private String fieldMapType;

    @NwDataField(key = "field", type = NwDataFieldType.TEXT)
    private String field;

    @NwDataField(key = "fieldRelated", type = NwDataFieldType.TEXT)
    private String fieldRelated;

    public String getTableMapType() {
        return tableMapType;
    }

    public String getTable() {
        return table;
    }

    public String getTableRelated() {
        return tableRelated;
    }

    public String getType() {
        return type;
    }

    public String getTypeMapType() {
        return typeMapType;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public String getTypeValueRelated() {
        return typeValueRelated;
    }

    public String getFieldMapType() {
        return fieldMapType;
    }

    public String getField() {
        return field;
    }

    public String getFieldRelated() {
        return fieldRelated;
    }
}

/*
 * Describes a dependent-lookup filter: a lookup field, the name of a dependent lookup and a list
 * of values, each tagged by @NwDataField with a document key prefixed "Filter".
 */
package net.sysaza.applications.api.metadata.applications;

import java.util.List;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

@NwDataEnabled
public class DependentLookup extends NwGenericObject {
    @NwDataField(key = "FilterLookupField", type = NwDataFieldType.TEXT)
    private String lookupField;
    @NwDataField(key = "FilterDependentLookupName", type = NwDataFieldType.TEXT)
    private String dependentLookupName;
    @NwDataField(key = "FilterDependentLookupValue", type = NwDataFieldType.MULTISELECT_TEXT)
    private List<String> dependentLookupValues;

    public String getLookupField() {
        return lookupField;
    }

    public String getDependentLookupName() {
        return dependentLookupName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it change this
     * object.
     */
    public List<String> getDependentLookupValues() {
        return dependentLookupValues;
    }
}

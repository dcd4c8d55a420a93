/*
 * Binds a single linked pivot field name, stored under the PivotLinkedField key, as a read-only
 * data-mapped object.
 */
package net.sysaza.applications.api.metadata.applications;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

/**
 * Definition Class for PivotLinked
 */
@NwDataEnabled
public class PivotLinked extends NwGenericObject {

    /**
     * The constant is public so the same key string can be shared with callers.
     */
    public static final String PIVOT_LINKED_FIELD = "PivotLinkedField";

    @NwDataField(key = PIVOT_LINKED_FIELD, type = NwDataFieldType.TEXT)
    private String pivotLinkedField;

    public String getPivotLinkedField() {
        return pivotLinkedField;
    }
}

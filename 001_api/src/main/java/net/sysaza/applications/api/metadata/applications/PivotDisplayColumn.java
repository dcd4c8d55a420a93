/*
 * Binds a single pivot display column field name, stored under the PivotDisplayColumnField key, as
 * a read-only data-mapped object.
 */
package net.sysaza.applications.api.metadata.applications;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

/**
 * Definition Class for PivotDisplayColumn
 */
@NwDataEnabled
public class PivotDisplayColumn extends NwGenericObject {

    /**
     * The annotation refers to this constant, which keeps the stored key and any external lookups
     * in step.
     */
    public static final String PIVOT_DISPLAY_COLUMN_FIELD = "PivotDisplayColumnField";

    @NwDataField(key = PIVOT_DISPLAY_COLUMN_FIELD, type = NwDataFieldType.TEXT)
    private String pivotDisplayColumnField;

    public String getPivotDisplayColumnField() {
        return pivotDisplayColumnField;
    }
}

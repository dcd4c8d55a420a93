/*
 * Binds a single pivot cell field name, stored under the PivotCellField key, as a read-only
 * data-mapped object.
 */
package net.sysaza.applications.api.metadata.applications;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

/**
 * Definition Class for PivotCell
 */


@NwDataEnabled
public class PivotCell extends NwGenericObject {

    /**
     * The constant is public so other code can use the same stored key as the annotation.
     */
    public static final String PIVOT_CELL_FIELD = "PivotCellField";

    @NwDataField(key = PIVOT_CELL_FIELD, type = NwDataFieldType.TEXT)
    private String pivotCellField;

    public String getPivotCellField() {
        return pivotCellField;
    }
}

/*
 * Binds a single pivot row field name, stored under the PivotRowField key, as a read-only
 * data-mapped object.
 */
package net.sysaza.applications.api.metadata.applications;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

/**
 * Definition Class for PivotRow
 */
@NwDataEnabled
public class PivotRow extends NwGenericObject {

    /**
     * The annotation and any external references share this public key constant.
     */
    public static final String PIVOT_ROW_FIELD = "PivotRowField";

    @NwDataField(key = PIVOT_ROW_FIELD, type = NwDataFieldType.TEXT)
    private String pivotRowField;


    public String getPivotRowField() {
        return pivotRowField;
    }


}

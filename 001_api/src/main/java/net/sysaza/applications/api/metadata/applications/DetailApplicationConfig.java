/*
 * Records a detail application configuration: its application name, its table schema (typed as a
 * schema lookup), a display name and whether the page is active, each tagged by @NwDataField with
 * its document key.
 */
package net.sysaza.applications.api.metadata.applications;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

@NwDataEnabled
public class DetailApplicationConfig extends NwGenericObject {
    @NwDataField(key = "DetailApplication", type = NwDataFieldType.TEXT)
    private String detailAppName;
    @NwDataField(key = "DetailApplication_TableSchema", type = NwDataFieldType.SCHEMA_LOOKUP)
    private String detailTable;
    @NwDataField(key = "DisplayName", type = NwDataFieldType.TEXT)
    private String displayName;
    /**
     * Primitive boolean, so it reads false whenever the value was never set.
     */
    @NwDataField(key = "ActivePage", type = NwDataFieldType.TRUEFALSE)
    private boolean isActivePage;

    public String getDetailAppName() {
        return detailAppName;
    }

    public String getDetailTable() {
        return detailTable;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isActivePage() {
        return isActivePage;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}

package net.sysaza.applications.api.metadata.applications;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

/**
 * POJO for Sort Profile.
 */
@NwDataEnabled
public class ApplicationSortProfile extends NwGenericObject {

    /**
     * Both fields are read only. The sort string is kept as stored text and is not parsed here.
     */
    @NwDataField(key = "SortName", type = NwDataFieldType.TEXT)
    private String sortName;

    @NwDataField(key = "SortString", type = NwDataFieldType.TEXT)
    private String sortString;

    /**
     * This method gets the sort name.
     * @return String contains sort name.
     */
    public String getSortName() {
        return sortName;
    }

    /**
     * This method gets the sort string.
     *
     * @return String containing the sort string.
     */
    public String getSortString() {
        return sortString;
    }

}

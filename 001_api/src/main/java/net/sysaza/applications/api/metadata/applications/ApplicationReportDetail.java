package net.sysaza.applications.api.metadata.applications;

import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

/**
 * Intended to hold report details in application
 */
@NwDataEnabled
public class ApplicationReportDetail {

    /**
     * Keys here are lower case, unlike the other classes, and must match the stored report fields.
     * This class does not extend NwGenericObject.
     */
    @NwDataField(key = "type", type = NwDataFieldType.TEXT)
    private String type;

    @NwDataField(key = "cached", type = NwDataFieldType.TRUEFALSE)
    private boolean isCached;

    @NwDataField(key = "resource", type = NwDataFieldType.TEXT)
    private String resource;

    @NwDataField(key = "scheduled", type = NwDataFieldType.TRUEFALSE)
    private boolean isScheduled;

    /**
     * Gets type.
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Is cached.
     *
     * @return the boolean
     */
    public boolean isCached() {
        return isCached;
    }

    /**
     * Gets resource.
     *
     * @return the resource
     */
    public String getResource() {
        return resource;
    }

    /**
     * Is scheduled.
     *
     * @return the boolean
     */
    public boolean isScheduled() {
        return isScheduled;
    }
}

package net.sysaza.applications.api.metadata.applications;

import java.util.List;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

/**
 * POJO for Application Visualization.
 */
@NwDataEnabled
public class ApplicationVisualization extends NwGenericObject {

    @NwDataField(key = "VisualizationUse", type = NwDataFieldType.TEXT)
    private String visualizationUse;

    @NwDataField(key = "AppVisualizationName", type = NwDataFieldType.TEXT)
    private String visualizationName;

    /**
     * Mapped as SUBTABLE, unlike the OBJECT mapping of the similar list in ApplicationLink.
     */
    @NwDataField(key = "VisualizationDataMapperObject", type = NwDataFieldType.SUBTABLE)
    private List<DataMapperObject> dataMapperList;

    /**
     * This method gets the visualization use.
     * @return String visualization use.
     */
    public String getVisualizationUse() {
        return visualizationUse;
    }

    /**
     * Gets visualization name.
     * @return Name of visualization.
     */
    public String getVisualizationName() {
        return visualizationName;
    }

    /**
     * This method gets the data mapper list.
     *
     * @return List of DataMapper list.
     */
    public List<DataMapperObject> getDataMapperList() {
        // Returns the stored list itself, which may be null if the field is absent.
        return dataMapperList;
    }

}

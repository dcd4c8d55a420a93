package net.sysaza.applications.api.metadata.applications;

import java.util.List;

/**
 * Interface to hold the application builder definition.
 */
public interface AppBuilderDefinition {

    /**
     * Gets detail view fields.
     *
     * @return a list of DetailViewField objects
     */
    List<DetailViewField> getDetailViewFields();

    /**
     * Gets list view fields.
     *
     * @return a list of ListViewField objects
     */
    List<ListViewField> getListViewFields();

    /**
     * Gets card layout field selections.
     *
     * @return a list of CardLayoutFieldSelection objects
     */
    List<CardLayoutFieldSelection> getCardLayoutFieldSelections();

    /**
     * Gets subtable fields.
     *
     * @return a list of SubtableField objects
     */
    List<SubtableField> getSubtableFields();

    /**
     * Gets table.
     *
     * @return the table
     */
    String getTable();

    /**
     * Gets base application.
     *
     * @return a string containing the base application name
     */
    String getBaseApplication();
}

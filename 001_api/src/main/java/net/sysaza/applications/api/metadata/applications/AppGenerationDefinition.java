package net.sysaza.applications.api.metadata.applications;

import java.util.List;

import net.sysaza.utilities.exceptions.sys.NwSysDataUtilsException;

import org.bson.Document;

/**
 * Interface to hold the application generation definition.
 */
public interface AppGenerationDefinition {

    /**
     * Gets detail generation view fields.
     *
     * @return a list of GenerationDetailView objects
     */
    List<GenerationDetailView> getDetailGenerationViewFields();

    /**
     * Gets list view fields.
     *
     * @return a list of ListViewField objects
     */
    List<ListViewField> getListViewFields();

    /**
     * Gets generation card view fields (Card Layout View Options).
     *
     * @return a list of GenerationCardLayoutFieldSelection objects
     */
    List<GenerationCardLayoutFieldSelection> getGenerationCardViewFields();

    /**
     * Document to object.
     *
     * @param appGenerationDocument the app generation document
     * @return the app generation definition
     * @throws NwSysDataUtilsException the nw sys data utils exception
     */
    AppGenerationDefinition documentToObject(Document appGenerationDocument)
            throws NwSysDataUtilsException;
}

package net.sysaza.applications.api.apploader;

import net.sysaza.applications.api.metadata.applications.AppBuilderDefinition;
import net.sysaza.applications.api.metadata.applications.AppGenerationDefinition;
import net.sysaza.context.NwBasicContext;
import net.sysaza.utilities.exceptions.NwException;

import org.bson.Document;
import org.checkerframework.checker.nullness.qual.NonNull;

/**
 * Interface to load application for generation.
 */
public interface AppLoader {

    /**
     * Retrieves a singleton instance of {@link AppLoader} using {@link java.util.ServiceLoader}.
     *
     * @return The singleton instance of {@link AppLoader}.
     * @throws NoSuchElementException if no {@link AppLoader} implementation is found.
     */
    static AppLoader getInstance() {
        // Delegates to the holder class. The ServiceLoader lookup runs on the first call, not when
        // this interface loads.
        return AppLoaderSingleton.getInstance();
    }

    /**
     * Loads the application generation metadata for a specified document.
     *
     * @param basicContext The current {@link NwBasicContext}.
     * @param document     The document representing the application generation metadata.
     * @return The {@link AppGenerationDefinition} extracted the document.
     * @throws NwException If an error occurs while loading the application generation metadata.
     */
    AppGenerationDefinition loadAppGeneration(@NonNull NwBasicContext basicContext,
                                              @NonNull Document document) throws NwException;

    /**
     * Loads application builder definition.
     *
     * @param basicContext   context object to call services
     * @param appDefDocument of type Document
     * @return {@link AppBuilderDefinition}.
     */
    AppBuilderDefinition loadAppBuilder(@NonNull NwBasicContext basicContext,
                                        @NonNull Document appDefDocument) throws NwException;
}

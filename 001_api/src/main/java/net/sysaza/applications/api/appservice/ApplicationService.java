package net.sysaza.applications.api.appservice;

import net.sysaza.applications.api.metadata.applications.ApplicationDefinition;
import net.sysaza.applications.api.metadata.applications.ExtensionApplicationDefinition;
import net.sysaza.context.NwBasicContext;
import net.sysaza.utilities.exceptions.NwException;

import org.bson.Document;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * Interface to load application definition.
 */
public interface ApplicationService {

    /**
     * Retrieves a singleton instance of {@link ApplicationService} using {@link java.util.ServiceLoader}.
     *
     * @return The singleton instance of {@link ApplicationService}.
     * @throws NoSuchElementException if no {@link ApplicationService} implementation is found.
     */
    static ApplicationService getInstance() {
        // The lookup is deferred to the holder class, so a missing provider fails on the first
        // call.
        return ApplicationServiceSingleton.getInstance();
    }

    /**
     * Loads the application definition for a specified application name from the database.
     *
     * @param basicContext             The current {@link NwBasicContext}.
     * @param applicationName          The name of the application.
     * @param originalApplicationName   Original application name.
     * @param extensionApplicationName Name of extension application.
     * @return The {@link ApplicationDefinition} of the specified application.
     * @throws NwException If an error occurs while loading the application definition.
     */
    ApplicationDefinition loadApplication(@NonNull NwBasicContext basicContext,
                                          @Nullable String applicationName,
                                          @Nullable String originalApplicationName,
                                          @NonNull String extensionApplicationName) throws NwException;

    /**
     * Loads the Un-Processed application definition for a specified application name from the database.
     *
     * @param basicContext    The current {@link NwBasicContext}.
     * @param applicationName The name of the application.
     * @throws NwException If an error occurs while loading the application definition.
     */
    Document fetchUnProcessedApplication(@NonNull NwBasicContext basicContext,
                                         @Nullable String applicationName) throws NwException;

    /**
     * Carries no nullness annotations, unlike the other methods, so there is no declared contract
     * on null arguments here.
     */
    ExtensionApplicationDefinition fetchExtensionApplication(NwBasicContext basicContext,
                                                             String baseApplication, String extensionTable)
            throws NwException;
}

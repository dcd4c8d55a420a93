package net.sysaza.applications.api.apploader;

import java.util.NoSuchElementException;
import java.util.ServiceLoader;

/**
 * Singleton class for {@link AppLoader}.
 */
public class AppLoaderSingleton {
    /**
     * Resolved once, when the class initializes. If no implementation is registered,
     * NoSuchElementException is raised during class init and appears to callers as an
     * initialization error. Only the first provider found is used.
     */
    private static final AppLoader INSTANCE = ServiceLoader.load(AppLoader.class).findFirst()
                                                          .orElseThrow(
                                                                  () -> new NoSuchElementException(
                                                                          "No AppLoader implementation found."));

    /**
     * This method is used to get the singleton object of {@link AppLoader}.
     *
     * @return {@code {@link AppLoader}} instance.
     * @throws NoSuchElementException if no {@link AppLoader} implementation is found.
     */
    static AppLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Static holder only, so no instances are created.
     */
    private AppLoaderSingleton() {
    }
}

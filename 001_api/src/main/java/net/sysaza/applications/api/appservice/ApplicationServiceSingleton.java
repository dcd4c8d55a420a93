package net.sysaza.applications.api.appservice;

import java.util.NoSuchElementException;
import java.util.ServiceLoader;

/**
 * Singleton class for {@link ApplicationService}.
 */
final class ApplicationServiceSingleton {
    /**
     * Resolved during class init, taking the first provider only. A missing provider surfaces as
     * an initialization failure on the first getInstance call.
     */
    private static final ApplicationService INSTANCE = ServiceLoader.load(ApplicationService.class)
                                                                    .findFirst()
                                                                    .orElseThrow(
                                                                            () -> new NoSuchElementException(
                                                                                    "No ApplicationService implementation found."));

    /**
     * This method is used to get the singleton object of {@link ApplicationService}.
     *
     * @return {@code {@link ApplicationService}} instance.
     * @throws NoSuchElementException if no {@link ApplicationService} implementation is found.
     */
    static ApplicationService getInstance() {
        return INSTANCE;
    }

    /**
     * Static holder only, so no instances are created.
     */
    private ApplicationServiceSingleton() {
    }
}

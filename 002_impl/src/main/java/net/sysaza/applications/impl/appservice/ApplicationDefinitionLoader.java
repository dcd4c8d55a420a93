package net.sysaza.applications.impl.appservice;

import net.sysaza.applications.api.metadata.applications.ApplicationDefinition;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.utilities.exceptions.NwException;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * Each implementation of this interface is responsible for loading some of the contents of an application
 * definition.
 */
public interface ApplicationDefinitionLoader {
  /**
   * Load some portion of the metadata that defines this application
   * 
   * @param nwCtx     The current NwContext
   * @param appDef    The application definition whose fields are being loaded
   * @param lifecycle The lifecycle to load the metadata from
   * @throws NwException if loading the metadata fails
   */
  public void process( @NonNull NwContext nwCtx, @Nullable ApplicationDefinition appDef, @NonNull String lifecycle ) throws NwException;

}

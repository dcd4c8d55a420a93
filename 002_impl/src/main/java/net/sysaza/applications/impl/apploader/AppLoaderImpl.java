package net.sysaza.applications.impl.apploader;

import net.sysaza.applications.api.apploader.AppLoader;
import net.sysaza.applications.api.metadata.applications.AppBuilderDefinition;
import net.sysaza.applications.api.metadata.applications.AppGenerationDefinition;
import net.sysaza.applications.impl.metadata.applications.AppBuilderDefinitionImpl;
import net.sysaza.applications.impl.metadata.applications.AppGenerationDefinitionImpl;
import net.sysaza.context.NwBasicContext;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.NwException;

import org.bson.Document;
import org.checkerframework.checker.nullness.qual.NonNull;

/**
 * Stateless loader; each call to getInstance returns a new instance rather than a shared one.
 */
public class AppLoaderImpl implements AppLoader {

  public static AppLoaderImpl getInstance() {
    return new AppLoaderImpl();
  }

  /**
   * Build runs before returning, so callers never get an unbuilt definition.
   */
  @Override
  public AppGenerationDefinition loadAppGeneration(@NonNull NwBasicContext nwBasicContext, @NonNull final Document appDoc)
      throws NwException {
    NwContext nwCtx = NwContext.getNwContext(nwBasicContext);
    
    //Deserialize the document to an instance of the AppGeneration class.
    var appGenerationDef = NwDataUtils.documentToObject(AppGenerationDefinitionImpl.class, appDoc);
    //Build the application definition.
    appGenerationDef.build(nwCtx);
    return appGenerationDef;
  }


  /**
   * Same sequence as loadAppGeneration for builder records: deserialize, build against the wrapped
   * context, return.
   */
  @Override
  public AppBuilderDefinition loadAppBuilder(@NonNull NwBasicContext basicContext, @NonNull final Document appRecord) throws NwException {

    // by wrapping the NwBasicContext in an NwContext we ensure that the rest of the methods get an NwContext under the hood
    NwContext nwCtx = NwContext.getNwContext(basicContext);

    //Deserialize the document to an instance of the AppBuilder class.
    var appBuilderDef = NwDataUtils.documentToObject(AppBuilderDefinitionImpl.class, appRecord);
    //Build the application definition.
    appBuilderDef.build(nwCtx);

    return appBuilderDef;
  }

}

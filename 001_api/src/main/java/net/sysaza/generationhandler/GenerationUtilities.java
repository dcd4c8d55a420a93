package net.sysaza.generationhandler;

import net.sysaza.applications.api.metadata.applications.ApplicationDefinition;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.utilities.exceptions.NwException;

import org.bson.Document;

/**
 * Prepares data item records for the generator.
 */
public final class GenerationUtilities {

  /**
   * Marks the data item record read-only or not for the application being generated.
   */
  public static void prepFieldData(NwContext nwCtx, boolean readOnly, Document dataItem, ApplicationDefinition app)
      throws NwException {
    // Changes the passed record itself, replacing any ReadOnly it held, so pass one that is not
    // shared.
    dataItem.put("ReadOnly", readOnly);
  }

  private GenerationUtilities() {
  }
}

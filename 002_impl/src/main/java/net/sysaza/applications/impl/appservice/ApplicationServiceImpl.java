/*
 * Loads application definitions from the tenant-core metadata store and returns them either as
 * typed definitions or as raw documents. loadApplication gets the root record through
 * getAppRecord, which chooses between a lookup by nwId and a lookup by name within a lifecycle,
 * rejects Extension V3 records and converts the document to an ApplicationDefinition. It then
 * passes that definition, possibly null, to the layout loader and the extension loader, which fill
 * it in place. fetchUnProcessedApplication returns the raw Applications document unconverted, and
 * fetchExtensionApplication loads one extension definition by name and refuses base apps.
 */
package net.sysaza.applications.impl.appservice;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.sysaza.applications.api.appservice.ApplicationService;
import net.sysaza.applications.api.metadata.applications.ApplicationDefinition;
import net.sysaza.applications.api.metadata.applications.ExtensionApplicationDefinition;
import net.sysaza.applications.api.metadata.applications.NwSysAppDefinitionException;
import net.sysaza.context.NwBasicContext;
import net.sysaza.dataaccess.BdmType;
import net.sysaza.dataaccess.MetadataQuery;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.utilities.NwConstants;
import net.sysaza.utilities.NwServerLogger;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.NwException;
import net.sysaza.utilities.stream.NwStream;

import org.apache.commons.lang3.StringUtils;
import org.bson.Document;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

public class ApplicationServiceImpl implements ApplicationService {
  private static final BdmType                    TABLE_TYPE     = BdmType.TENANTCORE;
  /**
   * Column types sent with every query in this class. Map.of has overloads for at most ten
   * key-value pairs, and this map holds nine, so growing it past ten needs Map.ofEntries; a
   * duplicate key makes class initialisation fail.
   */
  private static final Map<String, NwDataFieldType> FIELD_TYPE_MAP;

  static {
    FIELD_TYPE_MAP = Map.of(//
        "ApplicationName", NwDataFieldType.TEXT, //
        "Lifecycle", NwDataFieldType.TEXT, //
        "nwTenantStripe", NwDataFieldType.TEXT, //
        "nwId", NwDataFieldType.ID, //
        "ApplicationType", NwDataFieldType.TEXT, //
        "IsExtensionV3", NwDataFieldType.TRUEFALSE, //
        "IsLocalization", NwDataFieldType.TRUEFALSE, //
        "SystemGroup", NwDataFieldType.TEXT, //
        "nwNateId", NwDataFieldType.ID //
    );
  }

  @Override
  public ApplicationDefinition loadApplication(@NonNull NwBasicContext basicContext, @Nullable String appName, @Nullable String appNwId,
        @NonNull String lifecycle)
      throws NwException {
    // by wrapping the NwBasicContext in an NwContext we ensure that the rest of the methods get an NwContext under the hood
    var nwCtx = NwContext.getNwContext(basicContext);

    // this is the app definition root record, that is read from the Applications table
    ApplicationDefinition appRecord = getAppRecord(nwCtx, appName, appNwId, lifecycle);

    // Layout loading is listed ahead of extension merging. Each processor receives appRecord even
    // when it is null, and ExtendedApplicationDefinitionLoader does nothing in that case.
    List<ApplicationDefinitionLoader> processors = List.of( //
        new LayoutApplicationDefinitionLoader(), //
        new ExtendedApplicationDefinitionLoader() //
    );
    // apply each element of this app definition with the processors
    NwStream.of(processors).forEach(processor -> processor.process(nwCtx, appRecord, lifecycle));

    // Null when both identifiers were empty or no record matched.
    return appRecord;
  }

  /**
   * Returns null when neither identifier is given or no row is found. It throws
   * NwSysAppDefinitionException for an Extension V3 record, which must be loaded through the
   * extension path instead.
   */
  protected static @Nullable ApplicationDefinition getAppRecord(@NonNull NwContext nwCtx, @Nullable String appName, @Nullable String appNwId,
        @NonNull String lifecycle) throws NwException {
    if (StringUtils.isAllEmpty(appName, appNwId)) {
      return null;
    }

    // Example: with appNwId set and appName null, the nwId route is taken; with appName set and a
    // lifecycle on the context, the name route is taken even if an nwId is also given. The name
    // route uses the lifecycle argument, and the context lifecycle only decides the route.
    try (var query = new MetadataQuery()) {
      // Falls back to the nwId lookup when an nwId is given and the context has no lifecycle or no
      // name is given; without an nwId the name is used.
      Document appRecord = StringUtils.isNotEmpty(appNwId) && StringUtils.isAnyEmpty(nwCtx.getLifecycle(), appName) ? //
          loadViaNwId(nwCtx, query, appNwId) : loadViaName(nwCtx, query, appName, lifecycle);

      // A record without IsExtensionV3 counts as a non-V3 app; the containsKey check keeps
      // getBoolean from returning null, which would fail when unboxed in the condition.
      if (appRecord == null) {
        return null;
      } else if (appRecord.containsKey("IsExtensionV3") && appRecord.getBoolean("IsExtensionV3")) {
        // Use of ApplicationDefinition.loadInstance is not supported for Extension V3 apps
        NwServerLogger.warning(() -> "Invalid use of ApplicationDefinition.loadInstance.  Requested app is an ext app.  Should use ExtensionApplicationDefinition.loadInstance instead.");
        var appIdentifier = StringUtils.isNotEmpty(appNwId) && StringUtils.isAnyEmpty(nwCtx.getLifecycle(), appName) ? appNwId : appName; // same condition as above picks the identifier that was used
        throw new NwSysAppDefinitionException(NwSysAppDefinitionException.ErrorCode.INVALID_LOADING_OF_EXT_APP, appIdentifier);
      }

      // Only ordinary application records reach this conversion.
      return NwDataUtils.documentToObject(ApplicationDefinition.class, appRecord);
    } catch (NwException ex) {
      // The query is already closed by try-with-resources when this runs; the exception is logged
      // and rethrown unchanged.
      NwServerLogger.info(() -> "Error loading app by nwId - Message is: " + ex.getTranslatedMessage(NwConstants.DEFAULT_LOCALE));
      throw ex;
    }
  }

  /**
   * Looks up a single row by id without any lifecycle filter and returns its document, or null
   * when nothing matches.
   */
  private static @Nullable Document loadViaNwId(@NonNull NwContext nwCtx, @NonNull MetadataQuery query, String nwId) throws NwException {
    query.loadSingleDataById(nwCtx, NwDataUtils.getPersistenceTable(ApplicationDefinition.class), nwId, TABLE_TYPE, FIELD_TYPE_MAP);
    return query.hasNext() ? query.getNextDocument() : null;
  }

  /**
   * Matches appName against the ApplicationDefinition unique key within the given lifecycle.
   */
  private static @Nullable Document loadViaName(@NonNull NwContext nwCtx, @NonNull MetadataQuery query, String appName, @NonNull String lifecycle)
      throws NwException {
    query.loadSingleData(nwCtx, lifecycle, NwDataUtils.getPersistenceTable(ApplicationDefinition.class),
        NwDataUtils.getPersistenceUniqueKey(ApplicationDefinition.class), appName, TABLE_TYPE, FIELD_TYPE_MAP);
    return query.hasNext() ? query.getNextDocument() : null;
  }

  /**
   * appName is declared nullable but is rejected with a NullPointerException. The lookup uses the
   * context's own lifecycle and fixed table and key names, and it returns the document as stored,
   * with no V3 check and no loaders applied.
   */
  @Override
  public @Nullable Document fetchUnProcessedApplication(@NonNull NwBasicContext basicContext, @Nullable String appName) throws NwException {
    Objects.requireNonNull(appName, "Application name is required");
    Objects.requireNonNull(basicContext, "NwContext is required");
    var nwCtx = NwContext.getNwContext(basicContext);
    try (var nwQuery = new MetadataQuery()) {

      nwQuery.loadSingleData(nwCtx, nwCtx.getLifecycle(), "Applications",
          "ApplicationName", appName, TABLE_TYPE, FIELD_TYPE_MAP);
      if (nwQuery.hasNext()) {
        return nwQuery.getNextDocument();
      } else {
        return null;
      }

    }

  }

  /**
   * Throws for an empty name, returns null when no row exists in the requested lifecycle, and
   * throws INVALID_LOADING_OF_BASE_APP when the row found is neither kind of extension.
   */
  @Override
  public ExtensionApplicationDefinition fetchExtensionApplication(NwBasicContext nwBasicContext, String extAppName,
      String appLifecycleToLoad) throws NwException {

    if (StringUtils.isEmpty(extAppName)) {
      throw new NwSysAppDefinitionException(NwSysAppDefinitionException.ErrorCode.EMPTY_EXT_APP_NAME);
    }

    NwContext nwCtx = NwContext.getNwContext(nwBasicContext);

    try (MetadataQuery query = new MetadataQuery()) {
      query.loadSingleData(nwCtx, appLifecycleToLoad, NwDataUtils.getPersistenceTable(ExtensionApplicationDefinition.class),
          NwDataUtils.getPersistenceUniqueKey(ExtensionApplicationDefinition.class), extAppName, TABLE_TYPE, FIELD_TYPE_MAP);
      if (query.hasNext()) {
        ExtensionApplicationDefinition extApp = NwDataUtils.documentToObject(
            ExtensionApplicationDefinition.class, query.getNextDocument());
        // Both classic extensions and Extension V3 apps are accepted here.
        if (!extApp.isExtension() && !extApp.isExtensionV3()) {
          throw new NwSysAppDefinitionException(NwSysAppDefinitionException.ErrorCode.INVALID_LOADING_OF_BASE_APP, extAppName);
        }
        return extApp;
      }
    }

    return null;
  }

}

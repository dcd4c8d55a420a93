/*
 * Merges extension applications into a base application definition in place. process finds the
 * names of extension apps whose BaseApplication matches the base app's layout-or-extension base
 * name, that are flagged IsExtension or IsExtensionV3, and whose SystemGroup is a family of a
 * default or active solution for the tenant and zone. It then loads each full definition through
 * ApplicationService. Rows, pages, list and detail fields, subtable fields, actions, common
 * context and dependent lookups from every extension are appended to the base definition, and the
 * name, definition and table of each extension are recorded on it. A null base app or an empty
 * result leaves the base untouched.
 */
package net.sysaza.applications.impl.appservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sysaza.applications.api.appservice.ApplicationService;
import net.sysaza.applications.api.metadata.applications.ApplicationDefinition;
import net.sysaza.applications.api.metadata.applications.ApplicationRow;
import net.sysaza.applications.api.metadata.applications.DetailViewField;
import net.sysaza.applications.api.metadata.applications.ExtensionApplicationDefinition;
import net.sysaza.dataaccess.BdmType;
import net.sysaza.dataaccess.MetadataQuery;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.specializations.SpecializationService;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.NwException;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.bson.Document;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * Merges an application definition with the extended definitions on child applications.
 */
public class ExtendedApplicationDefinitionLoader implements ApplicationDefinitionLoader {
  private static final BdmType                    TABLE_TYPE     = BdmType.TENANTCORE;

  /**
   * Types for the columns used in the extension filter and for the ApplicationName read back from
   * each matching row.
   */
  public static final Map<String, NwDataFieldType>  FIELD_TYPE_MAP = Map.of(//
      "BaseApplication", NwDataFieldType.TEXT, //
      "ApplicationName", NwDataFieldType.TEXT, //
      "IsExtension", NwDataFieldType.TRUEFALSE, //
      "IsExtensionV3", NwDataFieldType.TRUEFALSE, //
      "SystemGroup", NwDataFieldType.TEXT, //
      "Lifecycle", NwDataFieldType.TEXT, //
      "nwTenantStripe", NwDataFieldType.TEXT //
  );

  /**
   * baseApp may be null when loadApplication found no record; getExtensionApps then returns an
   * empty list without querying. Content is merged first, and only then are the extension names,
   * definitions and tables registered on the base app.
   */
  @Override
  public void process(@NonNull NwContext nwCtx, ApplicationDefinition baseApp, @NonNull String lifecycle) throws NwException {

    var extensionApps = getExtensionApps(nwCtx, baseApp, lifecycle);
    if (baseApp != null && CollectionUtils.isNotEmpty(extensionApps)) {
      mergeMetadata(baseApp, extensionApps);
      // add the extension apps and tables to their corresponding lists in the base application
      extensionApps.forEach(extApp -> {
          baseApp.addExtensionAppName(extApp.getName());
          baseApp.addExtensionApp(extApp);
          baseApp.addExtensionTable(extApp.getTable());
        });
    }

  }

  private static List<ExtensionApplicationDefinition> fetchExtensionApps(NwContext nwCtx, String baseApp, String lifecycle) throws NwException {

    // The families of these solutions become the SystemGroup filter, so extensions from disabled
    // solutions are never picked up.
    var defaultAndEnabledSolutions = SpecializationService.getInstance().getByTenantAndZone(nwCtx)
        .getDefaultAndActiveSolutions(nwCtx);

    // If no solution supplies a family, the $in below receives an empty list, which matches no
    // document, so no extensions are found.
    List<String> enabledFamilies = new ArrayList<>();
    for (var solution : defaultAndEnabledSolutions) {
      enabledFamilies.addAll(solution.getSolutionFamilies());
    }

    // Example: base name "Orders" matches rows where BaseApplication is "Orders", IsExtension or
    // IsExtensionV3 is true, and SystemGroup is one of the enabled families.
    Document filterCriteria = new Document("BaseApplication", baseApp).append("$or",
        Arrays.asList(
            new Document("IsExtension", true),
            new Document("IsExtensionV3", true))
    ).append("SystemGroup", new Document("$in", enabledFamilies));

    // The set loads a name matched by several rows only once. HashSet iteration order is
    // unspecified, so the order in which extensions are merged is not fixed.
    Set<String> extAppNames = new HashSet<>();
    List<ExtensionApplicationDefinition> extensionApps = new ArrayList<>();
    // This query is closed before the per-name fetches, and each fetch opens its own query.
    try (MetadataQuery nameQuery = new MetadataQuery()) {
      nameQuery.loadSingleData(nwCtx, lifecycle,
          NwDataUtils.getPersistenceTable(ExtensionApplicationDefinition.class), filterCriteria, null,
          TABLE_TYPE,
          nwCtx.getZoneData(),
          FIELD_TYPE_MAP);
      while (nameQuery.hasNext()) {
        extAppNames.add(nameQuery.getNextDocument().getString("ApplicationName"));
      }
    }
    // A name whose stored definition is neither kind of extension makes fetchExtensionApplication
    // throw, which aborts the whole process call.
    for (var extApp : extAppNames) {
      // fetchExtensionApplication returns null when the definition cannot be fetched; it is skipped.
      var extAppDef = ApplicationService.getInstance().fetchExtensionApplication(nwCtx, extApp, lifecycle);
      if (extAppDef != null) {
        extensionApps.add(extAppDef);
      }
    }
    return extensionApps;
  }

  /**
   * Matches against getBaseAppNameForLayoutOrExtension rather than the app's own name; a null app
   * yields an immutable empty list.
   */
  private static @NonNull List<ExtensionApplicationDefinition> getExtensionApps(@NonNull NwContext nwCtx, @Nullable ApplicationDefinition app,
        @NonNull String lifecycle)
      throws NwException {
    if (app != null) {
      return fetchExtensionApps(nwCtx, app.getBaseAppNameForLayoutOrExtension(), lifecycle);
    }
    return Collections.emptyList();
  }

  /**
   * When the base app has no pages, extension pages are not merged and each extension row loses
   * its page and carries the page title in its own title instead. All other categories are merged
   * the same way in both cases.
   */
  private static void mergeMetadata(ApplicationDefinition baseApp, List<ExtensionApplicationDefinition> extensionApps) {

    if (baseApp.getPages().isEmpty()) {
      // If base app doesn't have any pages...just add all extension app rows to the baseAppDef without adding pages
      mergeRows(baseApp, extensionApps, true);
    } else {
      // With base pages present, rows keep their page field and the extension pages are appended.
      mergeRows(baseApp, extensionApps, false);
      mergePages(baseApp, extensionApps);
    }

    mergeListView(baseApp, extensionApps);
    mergeDetailView(baseApp, extensionApps);
    mergeSubtableFields(baseApp, extensionApps);
    mergeActions(baseApp, extensionApps);
    mergeCommonContext(baseApp, extensionApps);
    mergeFieldDependencies(baseApp, extensionApps);

  }

  private static void mergeRows(@NonNull ApplicationDefinition baseApp,
      @NonNull List<ExtensionApplicationDefinition> extensionApplicationDefinitions, boolean usePageTitles) {
    // This must run before any extension row is added: once extension rows exist the rows list is
    // no longer empty, and default rows for the base detail fields would never be created.
    createDefaultRowsIfNoneExist(baseApp);
    if (usePageTitles) {
      // In this case make sure we combine the extension Page Title with the row name if both are available
      for (var extApp : extensionApplicationDefinitions) {
        // Built per extension, from page name to title; if two pages share a name, the later title
        // wins.
        Map<String, String> pageTitles = new HashMap<>();
        extApp.getPages().forEach(page -> pageTitles.put(page.getPageName(), page.getTitle()));

        for (var extRow : extApp.getRows()) {
          String pageTitle = pageTitles.get(extRow.getPage());
          String originalRowTitle = extRow.getFormComponentTitle();
          // Example: page title "Shipping" and row title "Address" give "Shipping - Address";
          // "Shipping" alone gives "Shipping"; "Address" alone gives "Address"; neither gives
          // null. A row with no page or an unknown page finds no title.
          String newRowTitle = null;

          // Combine titles and avoid nulls
          if (pageTitle == null || pageTitle.isEmpty()) {
            if (originalRowTitle != null && !originalRowTitle.isEmpty()) {
              newRowTitle = originalRowTitle;
            }
          } else {
            if (originalRowTitle == null || originalRowTitle.isEmpty()) {
              newRowTitle = pageTitle;
            } else {
              newRowTitle = pageTitle + " - " + originalRowTitle;
            }
          }

          // The title is overwritten even when the result is null.
          extRow.setFormComponentTitle(newRowTitle);
          extRow.setPage(null); // Clear the page field as its not used due to no base pages being available

          baseApp.addRow(extRow);
        }
      }
    } else {
      // just merge the rows
      extensionApplicationDefinitions.forEach(extApp -> baseApp.addRows(extApp.getRows()));
    }
  }

  /**
   * Only acts when the base app has no rows. It adds one default row per distinct non-empty row
   * name in detail-view field order; for example, fields on rows "A", "B", "A" and "" produce rows
   * A and B.
   */
  private static void createDefaultRowsIfNoneExist(@NonNull ApplicationDefinition baseApp) {
    if (baseApp.getRows().isEmpty()) {
      Set<String> assignedRowNames = new HashSet<>();
      // create a default row for each distinct row a detail view field is assigned to
      for (DetailViewField field : baseApp.getDetailViewFields()) {
        var assignedRow = field.getRow();
        if (StringUtils.isNotEmpty(assignedRow) && !assignedRowNames.contains(assignedRow)) {
          ApplicationRow defaultRow = ApplicationRow.getDefaultAppRow(assignedRow);
          baseApp.addRow(defaultRow);
          assignedRowNames.add(field.getRow());
        }
      }
    }
  }

  private static void mergePages(@NonNull ApplicationDefinition baseApp,
      @NonNull List<ExtensionApplicationDefinition> extensionApplicationDefinitions) {
    extensionApplicationDefinitions.forEach(extApp -> baseApp.addPages(extApp.getPages()));
  }

  private static void mergeListView(@NonNull ApplicationDefinition baseApp,
      @NonNull List<ExtensionApplicationDefinition> extensionApplicationDefinitions) {
    extensionApplicationDefinitions.forEach(extApp -> baseApp.addListViewFields(extApp.getListViewFields()));
  }

  private static void mergeDetailView(@NonNull ApplicationDefinition baseApp,
      @NonNull List<ExtensionApplicationDefinition> extensionApplicationDefinitions) {
    extensionApplicationDefinitions.forEach(extApp -> baseApp.addDetailViewFields(extApp.getDetailViewFields()));
  }

  private static void mergeSubtableFields(@NonNull ApplicationDefinition baseApp,
      @NonNull List<ExtensionApplicationDefinition> extensionApplicationDefinitions) {
    extensionApplicationDefinitions.forEach(extApp -> baseApp.addSubtableFields(extApp.getSubtableFields()));
  }

  private static void mergeActions(@NonNull ApplicationDefinition baseApp,
      @NonNull List<ExtensionApplicationDefinition> extensionApplicationDefinitions) {
    // One pass per action kind, so all field actions from every extension are added before any row
    // actions, and so on down the list.
    extensionApplicationDefinitions.forEach(extApp -> baseApp.addFieldActions(extApp.getFieldActions()));
    extensionApplicationDefinitions.forEach(extApp -> baseApp.addRowActions(extApp.getRowActions()));
    extensionApplicationDefinitions.forEach(extApp -> baseApp.addListFormActions(extApp.getListFormActions()));
    extensionApplicationDefinitions.forEach(extApp -> baseApp.addEventActions(extApp.getEventActions()));
    extensionApplicationDefinitions.forEach(extApp -> baseApp.addAppLinks(extApp.getAppLinks()));
    extensionApplicationDefinitions.forEach(extApp -> baseApp.addDynamicAppLinks(extApp.getDynamicAppLinks()));
    extensionApplicationDefinitions.forEach(extApp -> baseApp.addSearchActions(extApp.getSearchActions()));
  }

  private static void mergeCommonContext(@NonNull ApplicationDefinition baseApp,
      @NonNull List<ExtensionApplicationDefinition> extensionApplicationDefinitions) {
    // Extensions with null publishers or subscribers are skipped, so only non-null collections
    // reach the add methods.
    extensionApplicationDefinitions.stream().filter(extApp -> extApp.getCommonContextPublishers() != null)
        .forEach(extApp -> baseApp.addCommonContextPublishers(extApp.getCommonContextPublishers()));
    extensionApplicationDefinitions.stream().filter(extApp -> extApp.getCommonContextSubscribers() != null)
        .forEach(extApp -> baseApp.addCommonContextSubscribers(extApp.getCommonContextSubscribers()));
  }

  private static void mergeFieldDependencies(@NonNull ApplicationDefinition baseApp,
      @NonNull List<ExtensionApplicationDefinition> extensionApplicationDefinitions) {
    // As with common context, extensions with null dependent lookups are skipped.
    extensionApplicationDefinitions.stream().filter(extApp -> extApp.getDependentLookups() != null)
        .forEach(extApp -> baseApp.addDependentLookups(extApp.getDependentLookups()));
  }
}

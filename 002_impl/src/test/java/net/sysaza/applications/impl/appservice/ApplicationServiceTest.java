/*
 * Exercises the application service against records read once from a JSON resource: loading a base
 * application by name or id, refusing extension records and badly formed layout records, merging
 * extension applications into their base, and fetching raw records and extension applications.
 * Every test shares one service instance and the same loaded store, so the resource must hold each
 * record a test names. Refusals are checked by comparing messages with an exception built from the
 * same error code and arguments, because only the common exception type is asserted.
 */
package net.sysaza.applications.impl.appservice;

import static net.sysaza.applications.impl.MetadataStore.LIFECYCLE;
import static net.sysaza.applications.impl.MetadataStore.context;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import net.sysaza.applications.api.appservice.ApplicationService;
import net.sysaza.applications.api.metadata.applications.ApplicationDefinition;
import net.sysaza.applications.api.metadata.applications.ApplicationPage;
import net.sysaza.applications.api.metadata.applications.ApplicationRow;
import net.sysaza.applications.api.metadata.applications.DetailViewField;
import net.sysaza.applications.api.metadata.applications.ExtensionApplicationDefinition;
import net.sysaza.applications.api.metadata.applications.NwSysAppDefinitionException;
import net.sysaza.applications.impl.MetadataStore;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.NwException;

import org.bson.Document;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ApplicationServiceTest {
  /**
   * Obtained once and shared by every test in the class.
   */
  private static final ApplicationService SERVICE = ApplicationService.getInstance();

  @BeforeAll
  static void loadRecords() throws Exception {
    // Runs once before any test; every assertion below depends on the records in this resource,
    // such as Customers having nwId app-1.
    MetadataStore.load("/applications.json");
  }

  private static ApplicationDefinition load(String name) throws NwException {
    // Passes no nwId, so lookup goes by name, and uses the same lifecycle for the context and the
    // request; tests that vary either one call the service directly.
    return SERVICE.loadApplication(context(LIFECYCLE), name, null, LIFECYCLE);
  }

  @Test
  void loadsAnApplicationByNameWithItsPagesAndFields() throws NwException {
    ApplicationDefinition app = load("Customers");

    assertEquals("Customer", app.getTable());
    assertEquals("General", app.getPages().get(0).getTitle());
    assertEquals("R1", app.getRows().get(0).getRowName());
    DetailViewField name = app.getDetailViewFields().get(0);
    assertEquals("Name-Customer", name.getFieldAndTable());
    assertTrue(name.isClearOnCopy());
  }

  @Test
  void withoutALifecycleLoadsByNwIdElseByNameAndGivesNullWithoutARecord() throws NwException {
    // With no lifecycle in the context, the id app-1 and the bare name both resolve to Customers,
    // while an unknown id with no name gives null rather than an exception.
    assertEquals("Customers", SERVICE.loadApplication(context(null), "Customers", "app-1", LIFECYCLE).getName());
    assertEquals("Customers", SERVICE.loadApplication(context(null), "Customers", null, LIFECYCLE).getName());
    assertNull(SERVICE.loadApplication(context(null), null, "app-9", LIFECYCLE));
    // An unknown name gives null, and so does a known name requested for a lifecycle, prod, that
    // differs from the context's.
    assertNull(load("Nothing"));
    assertNull(SERVICE.loadApplication(context(LIFECYCLE), "Customers", null, "prod"));
  }

  @Test
  void refusesAnExtensionV3Record() {
    // Loading the Contracts record by name must fail with the extension-app refusal, whose message
    // carries the record's name.
    NwException refusal = assertThrows(NwException.class, () -> load("Contracts"));
    assertEquals(new NwSysAppDefinitionException(NwSysAppDefinitionException.ErrorCode.INVALID_LOADING_OF_EXT_APP, "Contracts").getMessage(),
        refusal.getMessage());
  }

  @Test
  void aLayoutAppTakesItsBaseAppSettings() throws NwException {
    // The layout record must come back with the base app's group saving, popup size, read-only and
    // clear-on-copy fields, hidden page and disabled row settings.
    ApplicationDefinition layout = load("CustomersLayout");

    assertTrue(layout.isSaveAsGroup());
    assertEquals("Large", layout.getPopupSize());
    assertTrue(layout.getListViewFields().get(0).isReadOnly());
    assertTrue(layout.getDetailViewFields().get(0).isReadOnly());
    assertTrue(layout.getDetailViewFields().get(0).isClearOnCopy());
    assertTrue(layout.getPages().get(0).isHidePage());
    assertTrue(layout.getRows().get(0).isAppSettingLayoutDisable());
    // the base app's actions and its extension apps come with it
    assertEquals(List.of("Call", "Rate"), layout.getFieldActions().stream().map(action -> action.getDisplayName()).collect(Collectors.toList()));
  }

  @Test
  void aLayoutAppIsRefusedWhenItBreaksARule() throws Exception {
    // Each line pairs a layout record with the expected code and message arguments: the missing
    // base and the layout's name, the two mismatched types, the two mismatched tables, the base
    // that is itself a layout, and the refused type.
    assertRefused("NoBaseLayout", NwSysAppServiceException.ErrorCode.BASE_APP_NOT_FOUND, "Missing", "NoBaseLayout");
    assertRefused("WrongTypeLayout", NwSysAppServiceException.ErrorCode.LAYOUT_APP_TYPE_DOES_NOT_MATCH_BASE, "Standard", "Advanced List");
    assertRefused("WrongTableLayout", NwSysAppServiceException.ErrorCode.LAYOUT_TABLE_DOES_NOT_MATCH_BASE, "Customer", "Order");
    assertRefused("LayoutOfLayout", NwSysAppServiceException.ErrorCode.BASE_APP_CANNOT_BE_LAYOUT_APP, "CustomersLayout");
    assertRefused("ListOnlyLayout", NwSysAppServiceException.ErrorCode.INVALID_APPLICATION_TYPE, "List Only");
    // an Extension V3 base is refused when it is read, before the layout rules are checked
    assertEquals(new NwSysAppDefinitionException(NwSysAppDefinitionException.ErrorCode.INVALID_LOADING_OF_EXT_APP, "Contracts").getMessage(),
        assertThrows(NwException.class, () -> load("ExtBaseLayout")).getMessage());

    // Built in memory and handed straight to the layout loader, because a stored Extension V3
    // record is already refused on reading, as shown above; the rule that a layout cannot be an
    // extension is reached only this way.
    ApplicationDefinition extensionLayout = NwDataUtils.documentToObject(ApplicationDefinition.class, new Document("ApplicationName", "V3Layout")
        .append("IsLayoutApp", true).append("IsExtensionV3", true).append("ParentApplication", "Customers")
        .append("ApplicationType", "Standard").append("TableSchema", "Customer"));
    NwException refusal = assertThrows(NwException.class,
        () -> new LayoutApplicationDefinitionLoader().process(NwContext.getNwContext(context(LIFECYCLE)), extensionLayout, LIFECYCLE));
    assertEquals(new NwSysAppServiceException(NwSysAppServiceException.ErrorCode.LAYOUT_CANNOT_BE_EXTENSION, "V3Layout").getMessage(),
        refusal.getMessage());
  }

  /**
   * Fails the calling test unless loading the named layout throws, then compares its message with
   * one built from the same code and arguments, so argument order matters.
   */
  private static void assertRefused(String layout, NwSysAppServiceException.ErrorCode code, String... args) {
    NwException refusal = assertThrows(NwException.class, () -> load(layout));
    assertEquals(new NwSysAppServiceException(code, args).getMessage(), refusal.getMessage());
  }

  @Test
  void mergesTheExtensionAppsOfDefaultAndActiveSolutions() throws NwException {
    ApplicationDefinition app = load("Customers");

    // Customers gets only CustomersExt, and the extension's pages, rows and list view fields
    // follow the base ones in order.
    assertEquals(List.of("CustomersExt"), app.getExtensionAppNames());
    assertEquals(List.of("CustomerExt"), app.getExtensionTables());
    assertEquals("CustomersExt", app.getExtensionAppDefinitions().get(0).getName());
    assertEquals(List.of("Main", "CustomersExtExtra"), app.getPages().stream().map(ApplicationPage::getPageName).collect(Collectors.toList()));
    assertEquals(List.of("R1", "CustomersExtR2"), app.getRows().stream().map(ApplicationRow::getRowName).collect(Collectors.toList()));
    assertEquals(List.of("Name-Customer", "Rating-CustomerExt"),
        app.getListViewFields().stream().map(field -> field.getFieldAndTable()).collect(Collectors.toList()));
    assertEquals("CustomersExtR2", app.getDetailViewFields().get(1).getRow());
    assertEquals("Phone", app.getSubtableFields().get(0).getField());
    assertEquals("CustomersExt", app.getAppLinks().get(0).getExtensionApplication());
    assertEquals(1, app.getCommonContextPublishers().size());
    assertEquals(1, app.getDependentLookups().size());
  }

  @Test
  void withoutBasePagesExtensionRowsTakeThePageTitles() throws NwException {
    // Orders has no pages, so its page list stays empty and its rows follow the base row; the
    // first extension row carries a form component title such as More - Notes and no page, while
    // the second has no title.
    ApplicationDefinition app = load("Orders");

    List<ApplicationRow> rows = app.getRows();
    assertEquals(List.of("Main", "OrdersExtR9", "OrdersExtR10"), rows.stream().map(ApplicationRow::getRowName).collect(Collectors.toList()));
    assertEquals("More - Notes", rows.get(1).getFormComponentTitle());
    assertNull(rows.get(1).getPage());
    assertNull(rows.get(2).getFormComponentTitle());
    assertTrue(app.getPages().isEmpty());
  }

  @Test
  void fetchesTheRawRecord() throws NwException {
    // The raw Document keeps stored keys such as nwId and the Pages array as stored; an unknown
    // name gives null.
    Document record = SERVICE.fetchUnProcessedApplication(context(LIFECYCLE), "Customers");

    assertEquals("app-1", record.getString("nwId"));
    assertEquals(1, record.getList("Pages", Document.class).size());
    assertNull(SERVICE.fetchUnProcessedApplication(context(LIFECYCLE), "Nothing"));
  }

  @Test
  void fetchesAnExtensionAppWithItsChildrenTagged() throws NwException {
    // Each child of the extension app is tagged with the extension's name or table, and its rows
    // point at its own page.
    ExtensionApplicationDefinition ext = SERVICE.fetchExtensionApplication(context(LIFECYCLE), "CustomersExt", LIFECYCLE);

    assertEquals("CustomersExtExtra", ext.getPages().get(0).getPageName());
    assertEquals("CustomersExt", ext.getPages().get(0).getExtensionApplication());
    assertEquals("CustomersExtExtra", ext.getRows().get(0).getPage());
    assertEquals("CustomerExt", ext.getDetailViewFields().get(1).getTable());
    assertEquals("CustomersExt", ext.getListViewFields().get(0).getExtensionApp());
    assertEquals("CustomersExt", ext.getFieldActions().get(0).getExtensionApplication());

    // A record with no pages still yields an empty list rather than null, and its actions are
    // tagged with its name.
    ExtensionApplicationDefinition sparse = SERVICE.fetchExtensionApplication(context(LIFECYCLE), "CustomersRetiredExt", LIFECYCLE);
    assertTrue(sparse.getPages().isEmpty());
    assertEquals("CustomersRetiredExt", sparse.getFieldActions().get(0).getExtensionApplication());
  }

  @Test
  void refusesAnEmptyNameAndABaseAppAndGivesNullWithoutARecord() throws NwException {
    // An empty name and a base app's name are refused with different codes, while an unknown name
    // gives null.
    NwException empty = assertThrows(NwException.class, () -> SERVICE.fetchExtensionApplication(context(LIFECYCLE), "", LIFECYCLE));
    assertEquals(new NwSysAppDefinitionException(NwSysAppDefinitionException.ErrorCode.EMPTY_EXT_APP_NAME).getMessage(), empty.getMessage());
    NwException base = assertThrows(NwException.class, () -> SERVICE.fetchExtensionApplication(context(LIFECYCLE), "Customers", LIFECYCLE));
    assertEquals(new NwSysAppDefinitionException(NwSysAppDefinitionException.ErrorCode.INVALID_LOADING_OF_BASE_APP, "Customers").getMessage(),
        base.getMessage());
    assertNull(SERVICE.fetchExtensionApplication(context(LIFECYCLE), "Nothing", LIFECYCLE));
    // CustomersRetiredExt can be fetched directly yet is not merged into Customers.
    assertFalse(load("Customers").getExtensionAppNames().contains("CustomersRetiredExt"));
  }
}

/*
 * Runs the application loader against the records of /apploader.json and checks its two outputs.
 * The generation definition is rebuilt from the table schema. The builder definition instead marks
 * each stored selection as New, OK or Removed. CUSTOMERS is an open record that tests either close
 * with '}' or parse and extend, and generate passes a parsed record with the dev context to
 * loadAppGeneration. Each refusal is checked by message prefix against a freshly built exception
 * with the expected code and arguments.
 */
package net.sysaza.applications.impl.apploader;

import static net.sysaza.applications.impl.MetadataStore.LIFECYCLE;
import static net.sysaza.applications.impl.MetadataStore.context;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.sysaza.applications.api.ApplicationConstants;
import net.sysaza.applications.api.apploader.AppLoader;
import net.sysaza.applications.api.metadata.applications.AppBuilderDefinition;
import net.sysaza.applications.api.metadata.applications.AppGenerationDefinition;
import net.sysaza.applications.api.metadata.applications.ApplicationSubtableSort;
import net.sysaza.applications.api.metadata.applications.CardLayoutFieldSelection;
import net.sysaza.applications.api.metadata.applications.DetailViewField;
import net.sysaza.applications.api.metadata.applications.GenerationDetailView;
import net.sysaza.applications.api.metadata.applications.ListViewField;
import net.sysaza.applications.api.metadata.applications.SubtableField;
import net.sysaza.applications.impl.MetadataStore;
import net.sysaza.applications.impl.metadata.applications.NwSysAppLoaderRuntimeException;
import net.sysaza.applications.impl.metadata.applications.NwSysAppLoaderRuntimeException.ErrorCode;
import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.NwException;

import org.bson.Document;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AppLoaderTest {
  private static final AppLoader LOADER = AppLoader.getInstance();
  /**
   * The record is left without its closing brace so that tests can close it or append keys. Its
   * list selection has a displayed Region, a displayed Old and a hidden OldHidden. Its detail
   * selection has a placed Region, a placed Dropped and an unplaced Unplaced. Its subtable
   * selection includes a lookup display field, Fax, and a Pager hidden on the table.
   */
  private static final String CUSTOMERS = "{ApplicationName: 'Customers', ApplicationType: 'Standard', TableSchema: 'Customer',"
      + " ListFieldSelection: [{Field: 'Region', TableSchema: 'Customer', ListViewDisplayOption: 'Primary', ReadOnly: true},"
      + "   {Field: 'Old', TableSchema: 'Customer', ListViewDisplayOption: 'Primary'}, {Field: 'OldHidden', TableSchema: 'Customer', ListViewDisplayOption: 'Hidden'}],"
      + " FieldSelection: [{Field: 'Region', TableSchema: 'Customer', Row: 'R1', Column: '1', ReadOnly: true},"
      + "   {Field: 'Dropped', TableSchema: 'Customer', Row: 'R1', Column: '2'}, {Field: 'Unplaced', TableSchema: 'Customer'}],"
      + " SchemaListFieldSelection: [{Field: 'Phone', TableSchema: 'Contacts', SchemaList: 'Contacts'},"
      + "   {Field: 'ContactRep_EmpName', TableSchema: 'Employee', SchemaList: 'Contacts', ClearOnCopy: true},"
      + "   {Field: 'Fax', TableSchema: 'Contacts', SchemaList: 'Contacts'}, {Field: 'Pager', TableSchema: 'Contacts', SchemaList: 'Contacts', HideOnTable: true}]";

  @BeforeAll
  static void loadRecords() throws Exception {
    // The store is filled once, before any test in the class runs.
    MetadataStore.load("/apploader.json");
  }

  private static AppGenerationDefinition generate(String app) throws NwException {
    return LOADER.loadAppGeneration(context(LIFECYCLE), Document.parse(app));
  }

  /**
   * toMap throws on a duplicate key, so every call to this helper also requires each field name to
   * occur only once in the view.
   */
  private static <T> Map<String, T> byField(List<T> fields, Function<T, String> name) {
    return fields.stream().collect(Collectors.toMap(name, Function.identity()));
  }

  private static List<String> names(List<ListViewField> fields) {
    return fields.stream().map(ListViewField::getField).collect(Collectors.toList());
  }

  @Test
  void generationRebuildsTheViewsFromTheTableSchema() throws NwException {
    // Closing CUSTOMERS with '}' loads the record unchanged.
    AppGenerationDefinition app = generate(CUSTOMERS + "}");

    List<ListViewField> listView = app.getListViewFields();
    // The expected list starts with the stored Region and then continues with the schema's other
    // fields. Old, stored as displayed, is not among them, and neither is OldHidden.
    assertEquals(List.of("Region", "CustName", "SalesRep_EmpName", "SalesRep_EmpEmail", "SalesRep_EmpPhone", "Country", "ModifiedBy", "Score"),
        names(listView));
    assertEquals("Primary", listView.get(0).getListViewDisplay());
    assertTrue(listView.get(0).isReadOnly());
    // Region was stored, so its status is OK; CustName was not, so its status is New.
    assertEquals("OK", listView.get(0).getFieldStatus());
    assertEquals("New", listView.get(1).getFieldStatus());
    // Index 3 is SalesRep_EmpEmail, which is expected to be read-only although the record does not
    // set that.
    assertTrue(listView.get(3).isReadOnly());

    // the stored order of displayed list fields is kept over the schema's
    assertEquals(List.of("Country", "CustName"), names(generate("{ApplicationName: 'Reordered', TableSchema: 'Customer', ListFieldSelection: ["
        + "{Field: 'Country', TableSchema: 'Customer', ListViewDisplayOption: 'Primary'}, {Field: 'CustName', TableSchema: 'Customer', ListViewDisplayOption: 'Primary'}]}")
        .getListViewFields()).subList(0, 2));

    // a placed field keeps its place; a new field neither placed nor on the list view is left off
    assertEquals(List.of("Region R1 1", "SalesRep null "), app.getDetailGenerationViewFields().stream()
        .map(field -> field.getField() + " " + field.getRow() + " " + field.getColumn()).collect(Collectors.toList()));

    // with no placed detail field, every field comes through unplaced
    Map<String, GenerationDetailView> detail = byField(LOADER.loadAppGeneration(context(LIFECYCLE), Document.parse(CUSTOMERS + "}").append("FieldSelection",
        List.of(Document.parse("{Field: 'Region', TableSchema: 'Customer', ReadOnly: true, Layout: 'Hidden', CustomRowPlacement: 'Top'}")))).getDetailGenerationViewFields(), DetailViewField::getField);
    // Layout and CustomRowPlacement stored on an unplaced field carry over into the generated
    // field.
    assertEquals("Hidden", detail.get("Region").getLayout());
    assertEquals("Top", detail.get("Region").getCustomRowPlacement());
    // CreatedBy is not among the generated detail fields.
    assertFalse(detail.containsKey("CreatedBy"));
    // SalesRep comes through force-hidden with data item type Id.
    assertTrue(detail.get("SalesRep").isForceHide());
    assertEquals("Id", detail.get("SalesRep").getDataItemType());
    // The lookup field SalesRep_EmpName carries its related table, the stored key nwId, a
    // secondary related field with its own data item details, and the synonyms of its data item.
    GenerationDetailView typeahead = detail.get("SalesRep_EmpName");
    assertEquals("Employee", typeahead.getRelatedTable());
    assertEquals("nwId", typeahead.getStoreField());
    assertEquals("EmpEmail", typeahead.getSecondaryRelatedField());
    assertEquals("EmpEmail", typeahead.getDataItemDetails2().getString("DataItem"));
    assertEquals(List.of(new Document("Synonym", "Rep")), typeahead.getDataItemDetails().get("Synonyms"));
    assertTrue(detail.get("SalesRep_EmpPhone").isReadOnly());
    assertEquals("CountryName", detail.get("Country").getStoreField());
    assertEquals("Customer", detail.get("Country").getTable());
    // Score is typed Work Field, as it is again in the builder's list view.
    assertEquals("Work Field", detail.get("Score").getFieldType());
    // The ReadOnly stored on Region is expected to give both read-only and locked, while
    // ClearOnCopy stays false.
    assertTrue(detail.get("Region").isReadOnly());
    assertTrue(detail.get("Region").isLocked());
    assertFalse(detail.get("Region").isClearOnCopy());
    // a missing sequence ties with the first stored one, 0
    assertEquals(List.of("Phone", "ContactRep", "InternalSeq", "nwId", "ContactRep_EmpName"),
        detail.get("Contacts").getSubtableFields().stream().map(DetailViewField::getField).collect(Collectors.toList()));
    assertEquals("f-5", detail.get("Contacts").getTableFieldNwId());
    GenerationDetailView phone = detail.get("Contacts").getSubtableFields().get(0);
    GenerationDetailView contactRep = detail.get("Contacts").getSubtableFields().get(1);
    // compare returns 0 in both directions, showing that the missing sequence ties with 0
    // symmetrically.
    assertEquals(0, new ApplicationSubtableSort().compare(phone, contactRep));
    assertEquals(0, new ApplicationSubtableSort().compare(contactRep, phone));
  }

  @Test
  void generationBuildsCardHeaderDetailJoinAndExtensionTables() throws NwException {
    // The card selection keeps Region and names Gone, which the tests below expect to be Removed.
    AppGenerationDefinition card = generate("{ApplicationName: 'Cards', ApplicationStyle: 'Card', TableSchema: 'Customer', CardLayoutFieldSelection: ["
        + "{Field: 'Region', TableSchema: 'Customer', Row: 'R1', Column: '1', CardFieldAlignment: 'Left'}, {Field: 'Gone', TableSchema: 'Customer', Row: 'R1', Column: '2'}]}");
    Map<String, ?> cards = byField(card.getGenerationCardViewFields(), CardLayoutFieldSelection::getField);
    assertEquals("OK", ((CardLayoutFieldSelection) cards.get("Region")).getStatus());
    assertEquals("Left", ((CardLayoutFieldSelection) cards.get("Region")).getCardFieldAlignment());
    assertEquals("Removed", ((CardLayoutFieldSelection) cards.get("Gone")).getStatus());
    // The card view and the list view are expected to have the same number of entries.
    assertEquals(card.getGenerationCardViewFields().size(), card.getListViewFields().size());

    AppGenerationDefinition lines = generate("{ApplicationName: 'Lines', TableSchema: 'OrderLine'}");
    // getFieldAndTable joins the field and its table with '-', so both OrderLine detail fields are
    // expected to come from Order.
    assertEquals(List.of("OrderNo-Order", "Total-Order"),
        lines.getDetailGenerationViewFields().stream().map(DetailViewField::getFieldAndTable).collect(Collectors.toList()));
    // The first of them, OrderNo, is expected to be locked.
    assertTrue(lines.getDetailGenerationViewFields().get(0).isLocked());

    AppGenerationDefinition join = generate("{ApplicationName: 'Join', ApplicationType: 'List Only', TableSchema: 'OrderCountry'}");
    // The last two field names join Country and the related field with a $.
    assertEquals(List.of("OrderNo", "Total", "Country$CountryName", "Country$CountryCode"), names(join.getListViewFields()));
    // The List Only type is written out as ListViewOnly true.
    assertEquals(true, NwDataUtils.objectToDocument(join).get("ListViewOnly"));

    AppGenerationDefinition extended = generate("{ApplicationName: 'Extended', TableSchema: 'CustomerV3'}");
    // A field from an extension table keeps its own table, CustomerX, beside the CustomerV3 field.
    assertEquals(List.of("Region-CustomerV3", "Rating-CustomerX"),
        extended.getListViewFields().stream().map(ListViewField::getFieldAndTable).collect(Collectors.toList()));
  }

  @Test
  void generationIsRefusedWhenTheSchemaBreaksARule() {
    // Arguments are checked only through the formatted message, so a wrong argument shows up as a
    // differing prefix.
    assertRefused("{ApplicationName: 'NoTable'}", ErrorCode.MISSING_TABLE, "NoTable");
    assertRefused("{ApplicationName: 'Sys', TableSchema: 'znwSystemInfo'}", ErrorCode.INVALID_TABLE_TYPE, null, "znwSystemInfo");
    assertRefused("{ApplicationName: 'Join', ApplicationType: 'Header Detail', TableSchema: 'OrderCountry'}", ErrorCode.INVALID_JOIN_APP_TYPE,
        "Header Detail", Arrays.asList(ApplicationConstants.VALID_APP_TYPES_FOR_JOIN_TABLE).toString());
    // BDM_BUILD_FAILED takes the table and then the lifecycle twice.
    assertRefused("{ApplicationName: 'Nowhere', TableSchema: 'Nowhere'}", ErrorCode.BDM_BUILD_FAILED, "Nowhere", LIFECYCLE, LIFECYCLE);
    assertRefused("{ApplicationName: 'Broken', TableSchema: 'Broken'}", ErrorCode.CANNOT_FETCH_DATA_ITEM, "Ghost");
    // Only StaffDept is named; the empty strings fill the remaining arguments of the expected
    // message.
    assertRefused("{ApplicationName: 'Tickets', TableSchema: 'Ticket'}", ErrorCode.NESTED_LOOKUP_LIMIT_EXCEEDED, "", "StaffDept", "", "");
    assertRefused("{ApplicationName: 'Payroll', TableSchema: 'Payroll'}", ErrorCode.TABLE_LOOKUP_NOT_ALLOWED, "Secret");
  }

  private static void assertRefused(String app, ErrorCode code, String... args) {
    NwSysAppLoaderRuntimeException refusal = assertThrows(NwSysAppLoaderRuntimeException.class, () -> generate(app));
    // startsWith allows a cause to be appended after the message. The actual message is the
    // failure text shown when the check fails.
    assertTrue(refusal.getMessage().startsWith(new NwSysAppLoaderRuntimeException(code, args).getMessage()), refusal.getMessage());
  }

  @Test
  void theBuilderMarksSelectionsNewKeptOrRemoved() throws NwException {
    // The builder marks stored entries with a status instead of rebuilding the views.
    AppBuilderDefinition app = LOADER.loadAppBuilder(context(LIFECYCLE), Document.parse(CUSTOMERS + "}"));

    Map<String, DetailViewField> detail = byField(app.getDetailViewFields(), DetailViewField::getField);
    assertEquals("OK", detail.get("Region").getFieldStatus());
    assertEquals("R1", detail.get("Region").getRow());
    assertTrue(detail.get("Region").isReadOnly());
    // Dropped is placed but is expected to be Removed. Unplaced, which has no Row, is left out,
    // and so is SalesRep.
    assertEquals("Removed", detail.get("Dropped").getFieldStatus());
    assertFalse(detail.containsKey("Unplaced"));
    assertFalse(detail.containsKey("SalesRep"));
    assertEquals("New", detail.get("SalesRep_EmpName").getFieldStatus());

    Map<String, ListViewField> list = byField(app.getListViewFields(), ListViewField::getField);
    assertEquals("OK", list.get("Region").getFieldStatus());
    // Old, stored as displayed, is Removed; OldHidden is left out.
    assertEquals("Removed", list.get("Old").getFieldStatus());
    assertFalse(list.containsKey("OldHidden"));
    assertEquals("Work Field", list.get("Score").getFieldType());

    Map<String, SubtableField> subtable = byField(app.getSubtableFields(), SubtableField::getField);
    assertEquals("OK", subtable.get("Phone").getFieldStatus());
    // Email, which was not stored, comes in as New, hidden on the table and cleared on copy.
    assertEquals("New", subtable.get("Email").getFieldStatus());
    assertTrue(subtable.get("Email").isHideOnTable());
    assertTrue(subtable.get("Email").isClearOnCopy());
    assertFalse(subtable.get("Phone").isClearOnCopy());
    // ContactRep is left out while its lookup fields are present: the stored ContactRep_EmpName is
    // OK and ContactRep_EmpEmail is New.
    assertFalse(subtable.containsKey("ContactRep"));
    assertEquals("OK", subtable.get("ContactRep_EmpName").getFieldStatus());
    assertEquals("New", subtable.get("ContactRep_EmpEmail").getFieldStatus());
    // Fax is Removed, while Pager, stored with HideOnTable, is left out.
    assertEquals("Removed", subtable.get("Fax").getFieldStatus());
    assertFalse(subtable.containsKey("Pager"));
    // An application that is not a card gets no card selection at all: the result is null, not an
    // empty list.
    assertNull(app.getCardLayoutFieldSelections());

    AppBuilderDefinition card = LOADER.loadAppBuilder(context(LIFECYCLE), Document.parse("{ApplicationName: 'Cards', ApplicationStyle: 'Card',"
        + " TableSchema: 'Customer', CardLayoutFieldSelection: [{Field: 'Gone', TableSchema: 'Customer', Row: 'R1', Column: '2'}]}"));
    Map<String, CardLayoutFieldSelection> cards = byField(card.getCardLayoutFieldSelections(), CardLayoutFieldSelection::getField);
    assertEquals("Removed", cards.get("Gone").getStatus());
    assertEquals("New", cards.get("SalesRep_EmpName").getStatus());
    // The card view and the list view of a card application hold the same field names.
    assertEquals(cards.keySet(), byField(card.getListViewFields(), ListViewField::getField).keySet());
  }

  @Test
  void theBuilderLeavesAnAppWithoutATableUnchanged() throws NwException {
    // Without a TableSchema the stored list selection is returned as it is, and its
    // FieldStatusDetail is read back as the field status.
    AppBuilderDefinition app = LOADER.loadAppBuilder(context(LIFECYCLE),
        Document.parse("{ApplicationName: 'Draft', ListFieldSelection: [{Field: 'Name', FieldStatusDetail: 'OK'}]}"));

    assertEquals(List.of("Name"), names(app.getListViewFields()));
    assertEquals("OK", app.getListViewFields().get(0).getFieldStatus());
    // With no FieldSelection stored, the detail view is empty.
    assertTrue(app.getDetailViewFields().isEmpty());
  }
}

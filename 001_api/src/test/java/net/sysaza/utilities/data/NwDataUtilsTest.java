/*
 * Exercises the document mapper NwDataUtils and the message rules of the platform exceptions. The
 * record APP is mapped to an ApplicationDefinition, checked value by value, and written back and
 * remapped. Other tests cover a subclass with a nested list, equality and persistence keys taken
 * from annotations, the refusal of a document whose shapes do not fit the class, and translated
 * messages with and without a cause.
 */
package net.sysaza.utilities.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.sysaza.applications.api.metadata.applications.ApplicationDefinition;
import net.sysaza.applications.api.metadata.applications.DataMapperObject;
import net.sysaza.applications.api.metadata.applications.GenerationDetailView;
import net.sysaza.applications.api.metadata.applications.ListViewField;
import net.sysaza.applications.api.metadata.applications.NwSysAppDefinitionException;
import net.sysaza.utilities.exceptions.NwException;
import net.sysaza.utilities.exceptions.sys.NwSysDataUtilsException;

import org.bson.Document;
import org.junit.jupiter.api.Test;

class NwDataUtilsTest {

  /**
   * APP holds a boolean written as the string 'true', a list of page documents, a nested object,
   * an integer inside a list element and a plain string list. It omits Rows, Description and
   * extension tables so that absent values can be checked.
   */
  private static final Document APP = Document.parse("{ApplicationName: 'Customers', PivotSeriesLength: 3, SaveAsGroup: 'true',"
      + " Pages: [{Page: 'Main', FormComponentTitle: 'General', AppSettingLayoutHide: true}],"
      + " znwReportDetail: {type: 'pdf', cached: true},"
      + " CommonContextPublisherDataMapperObject: [{sourceType: 'Constant', sourceValue: 42, moduleSettingObject: {table: 'Customer'}}],"
      + " AsyncOperations: ['Save']}");

  @Test
  void mapsSubtablesNestedObjectsAndAbsentSubtablesAndBack() throws NwException {
    ApplicationDefinition app = NwDataUtils.documentToObject(ApplicationDefinition.class, APP);

    assertEquals("Customers", app.getName());
    assertEquals(3, app.getPivotSeriesLength());
    // SaveAsGroup is stored as the string 'true' but read as a boolean, so the mapper is expected
    // to convert it.
    assertTrue(app.isSaveAsGroup());
    // Page keys map to differently named getters, for example FormComponentTitle to getTitle and
    // AppSettingLayoutHide to isHidePage.
    assertEquals("General", app.getPages().get(0).getTitle());
    assertTrue(app.getPages().get(0).isHidePage());
    assertEquals("pdf", app.getReportDetails().getType());
    // The 42 under sourceValue has to come back equal to the integer 42, not as text.
    assertEquals(42, app.getCommonContextPublishers().get(0).getSourceValue());
    assertEquals(List.of("Save"), app.getAsyncOperations());
    // Absent list keys come back as empty lists rather than null.
    assertTrue(app.getRows().isEmpty());
    assertEquals(List.of(), app.getExtensionTables());

    Document stored = app.toDocument();
    // Written back, each page also carries the booleans it lacked, set to false. Absent flags are
    // therefore stored explicitly rather than omitted.
    assertEquals(List.of(new Document("Page", "Main").append("FormComponentTitle", "General").append("PageShowWhenEmpty", false)
        .append("AppSettingLayoutHide", true).append("AppSettingLayoutDisable", false)), stored.get("Pages"));
    // The nested report detail gains scheduled as false in the same way.
    assertEquals(new Document("type", "pdf").append("cached", true).append("scheduled", false), stored.get("znwReportDetail"));
    assertEquals(42, stored.getList("CommonContextPublisherDataMapperObject", Document.class).get(0).get("sourceValue"));
    assertEquals("Customer", stored.getList("CommonContextPublisherDataMapperObject", Document.class).get(0)
        .get("moduleSettingObject", Document.class).getString("table"));
    // An unset string, unlike an unset boolean, is left out of the stored document.
    assertFalse(stored.containsKey("Description"));
    // Mapping the stored document again must give the same document, so a second save adds
    // nothing.
    assertEquals(stored, NwDataUtils.documentToObject(ApplicationDefinition.class, stored).toDocument());
  }

  @Test
  void mapsSubclassFieldsAndNestedListsOfASubclass() throws NwSysDataUtilsException {
    // Fields is a list nested inside a subtable entry, and DataItemDetails is a nested object.
    Document subtable = Document.parse("{Field: 'Contacts', Row: 'R1', SchemaList: 'Contacts',"
        + " Fields: [{Field: 'Phone', SchemaList: 'Contacts', ReadOnly: true}], DataItemDetails: {DataItem: 'Contacts'}}");

    GenerationDetailView view = GenerationDetailView.documentsToGenerationDetailView(List.of(subtable)).get(0);

    assertEquals("R1", view.getRow());
    // getDataItemDetails returns a Document, so that nested object is held as a raw document
    // rather than mapped to a class.
    assertEquals("Contacts", view.getDataItemDetails().getString("DataItem"));
    assertTrue(view.getSubtableFields().get(0).isReadOnly());
    assertEquals("Phone", view.getSubtableFields().get(0).getField());
    // objectToDocument on the subclass writes the nested subtable fields back under the Fields
    // key.
    assertEquals("Phone", NwDataUtils.objectToDocument(view).getList("Fields", Document.class).get(0).getString("Field"));
  }

  @Test
  void equalityAndPersistenceKeysComeFromTheAnnotations() throws NwSysDataUtilsException {
    Document field = new Document("Field", "Name").append("TableSchema", "Customer");
    ListViewField first = NwDataUtils.documentToObject(ListViewField.class, field);

    // Two mappings of the same document are equal and hash alike, while a different Field value
    // makes them unequal.
    assertEquals(first, NwDataUtils.documentToObject(ListViewField.class, field));
    assertEquals(first.hashCode(), NwDataUtils.documentToObject(ListViewField.class, field).hashCode());
    assertNotEquals(first, NwDataUtils.documentToObject(ListViewField.class, new Document("Field", "Phone")));
    assertEquals("Applications", NwDataUtils.getPersistenceTable(ApplicationDefinition.class));
    assertEquals("ApplicationName", NwDataUtils.getPersistenceUniqueKey(ApplicationDefinition.class));
    // toString renders fields as name=value pairs, so the text for this object contains
    // sourceType=Field.
    assertTrue(NwDataUtils.toString(NwDataUtils.documentToObject(DataMapperObject.class, new Document("sourceType", "Field")))
        .contains("sourceType=Field"));
  }

  @Test
  void aDocumentThatDoesNotFitTheClassIsRefused() {
    // Pages holds a string where page documents are expected, so mapping fails.
    NwSysDataUtilsException refusal = assertThrows(NwSysDataUtilsException.class,
        () -> NwDataUtils.documentToObject(ApplicationDefinition.class, new Document("Pages", List.of("Main"))));
    // The expected text is the MAPPING_FAILED message for the class name. Only the part before '
    // Caused by' is compared, because the refusal shows its cause after it. If that marker were
    // missing, indexOf would return -1 and substring would throw.
    assertEquals(new NwSysDataUtilsException(NwSysDataUtilsException.ErrorCode.MAPPING_FAILED, ApplicationDefinition.class.getName())
        .getMessage(), refusal.getMessage().substring(0, refusal.getMessage().indexOf(" Caused by")));
  }

  @Test
  void anExceptionMessageComesFromItsBundleWithItsArguments() {
    // The argument Contracts fills the application name in the bundle pattern of
    // INVALID_LOADING_OF_EXT_APP.
    assertEquals("Application Contracts is an extension application and cannot be loaded as an application.",
        new NwSysAppDefinitionException(NwSysAppDefinitionException.ErrorCode.INVALID_LOADING_OF_EXT_APP, "Contracts").getMessage());
    // With displayCausedBy set, translate appends ' Caused by: ' and the cause's own message, here
    // lost, to the formatted pattern.
    assertEquals("The metadata store could not be read. Caused by: lost",
        new NwSysDataUtilsException(new IllegalStateException("lost"), true, NwSysDataUtilsException.ErrorCode.QUERY_FAILED).getMessage());
  }
}

package net.sysaza.applications.api.metadata.applications;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import net.sysaza.utilities.exceptions.NwException;

import org.bson.Document;
import org.junit.jupiter.api.Test;

class DefinitionConversionsTest {

  @Test
  void fieldListsConvertToDocumentsAndBack() throws NwException {
    // The first record carries a schema, a display option and a sequence, and the second carries a
    // list value and a boolean, so both shapes have to survive the round trip.
    List<Document> listDocs = List.of(Document.parse("{Field: 'Name', TableSchema: 'Customer', ListViewDisplayOption: 'Primary', nw_seq: 2}"),
        Document.parse("{Field: 'City', ColumnCalculation: ['Count'], ReadOnly: true}"));
    List<ListViewField> listView = ListViewField.documentsToListViewFields(listDocs);
    assertEquals(List.of("Name", "City"), List.of(listView.get(0).getField(), listView.get(1).getField()));
    // The object lists are compared rather than the documents, so a value dropped by
    // listViewFieldsToDocuments makes the lists unequal as far as equals compares it.
    assertEquals(listView, ListViewField.documentsToListViewFields(ListViewField.listViewFieldsToDocuments(listView)));

    List<DetailViewField> detailView = DetailViewField.documentsToDetailView(List.of(Document.parse("{Field: 'Name', Row: 'R1', Column: '1'}")));
    assertEquals(detailView, DetailViewField.documentsToDetailView(DetailViewField.detailViewToDocuments(detailView)));

    List<CardLayoutFieldSelection> cards = CardLayoutFieldSelection.documentsToObjects(List.of(Document.parse("{Field: 'Name', CardFieldAlignment: 'Left'}")));
    assertEquals(cards, CardLayoutFieldSelection.documentsToObjects(CardLayoutFieldSelection.objectsToDocuments(cards)));

    Document subtableDoc = Document.parse("{Field: 'Phone', SchemaList: 'Contacts', HideOnTable: true}");
    // The stored key SchemaList is read back through getSubtable, so the document key and the
    // getter name differ here.
    assertEquals("Contacts", SubtableField.documentsToSubtableFields(List.of(subtableDoc)).get(0).getSubtable());
    assertEquals("Field", DataMapperObject.documentListToObjectList(List.of(new Document("sourceType", "Field"))).get(0).getSourceType());
  }

  @Test
  void anApplicationConvertsToADocumentAndBack() throws NwException {
    Document record = Document.parse("{ApplicationName: 'Customers', TableSchema: 'Customer', Rows: [{Row: 'R1', Page: 'Main'}],"
        + " FieldActions: [{ActionName: 'Call'}], AppAdditionNames: ['CustomersExt']}");
    // The record is mapped to an ApplicationDefinition and written straight back, so the
    // assertions below see exactly what would be stored.
    Document stored = net.sysaza.utilities.data.NwDataUtils.documentToObject(ApplicationDefinition.class, record).toDocument();

    assertEquals("Customer", stored.getString("TableSchema"));
    assertEquals("Call", stored.getList("FieldActions", Document.class).get(0).getString("ActionName"));
    assertEquals(List.of("CustomersExt"), stored.getList("AppAdditionNames", String.class));
    // The unsupported extension actions are a fixed set of five names. Adding or removing one
    // fails this check.
    assertEquals(Set.of("ControlActions", "CopyActions", "PromptActions", "RowDblClickEditOverride", "CreateOverride"),
        ExtensionApplicationDefinition.getUnsupportedActions());
  }
}

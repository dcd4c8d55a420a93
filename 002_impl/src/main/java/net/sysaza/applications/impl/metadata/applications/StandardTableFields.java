/*
 * Builds and holds the field metadata for an ordinary table: buildFieldList reads the table's BDM
 * and passes this object, along with the table's data items and work fields, to
 * AppLoaderUtils.buildFieldList. A table's own fields go into a flat list, and subtable fields are
 * also placed by reference in a second list. Fields reached through lookups are grouped by parent
 * field key in a map. Names are returned unchanged, and getAllTableFields merges both collections;
 * subclasses reuse these collections and override how fields are gathered and named.
 */
package net.sysaza.applications.impl.metadata.applications;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sysaza.dataaccess.BdmProcessor;
import net.sysaza.dataaccess.schemavalidate.DataDictBuilder;
import net.sysaza.metadata.listlookups.DataItemType;
import net.sysaza.nwcontext.NwContext;

import org.apache.commons.lang3.StringUtils;
import org.checkerframework.checker.nullness.qual.NonNull;

public class StandardTableFields implements TableFields {
  final private List<TableFields.TableField> fieldsList = new ArrayList<>();
  /**
   * Keyed by parent field key; each list keeps its fields in the order they were added.
   */
  final private Map<String, List<TableFields.TableField>> relatedFieldsMap;
  final private List<TableFields.TableField> subtableFieldList = new ArrayList<>();
  final private String table;

  public StandardTableFields(String table) {
    this.relatedFieldsMap = new HashMap<>();
    this.table = table;
  }

  public void buildFieldList(NwContext nwCtx) {
    BdmProcessor bdm = AppLoaderUtils.getBdm(nwCtx, getTable());

    List<DataDictBuilder> fieldsToProcess = getFieldsToProcess(bdm);
    AppLoaderUtils.buildFieldList(nwCtx, getTable(), this, fieldsToProcess);
  }

  /**
   * Data-list items come first, then work-field items in the map's value order, and the returned
   * list cannot be modified.
   */
  public List<DataDictBuilder> getFieldsToProcess(@NonNull BdmProcessor bdm) {
    List<DataDictBuilder> fieldsToProcess = new ArrayList<>();

    fieldsToProcess.addAll(bdm.getDataList());
    fieldsToProcess.addAll(bdm.getWorkfieldDictItems().values());

    return Collections.unmodifiableList(fieldsToProcess);
  }

  /**
   * Gathers fields the same way as getFieldsToProcess, applied to a lookup's related BDM.
   */
  public List<DataDictBuilder> getRelatedFieldsToProcess(@NonNull BdmProcessor relatedBdm) {
    List<DataDictBuilder> relatedFieldsToProcess = new ArrayList<>();

    relatedFieldsToProcess.addAll(relatedBdm.getDataList());
    relatedFieldsToProcess.addAll(relatedBdm.getWorkfieldDictItems().values());

    return Collections.unmodifiableList(relatedFieldsToProcess);
  }

  public void buildAndAddFieldToFieldList(DataDictBuilder field, String table, String fieldType) {
    // For a table's own fields the composite name is just the field name, so buildFieldName
    // returns the name as it is.
    TableFields.TableField tableField = new TableFields.TableField.TableFieldBuilder()
        .field(field)
        .table(table)
        .fieldType(fieldType)
        .fieldName(field.getName())
        .compositeRelatedFieldName(field.getName())
        .multiSeg(field.isMultiSegmentDataItemGrp())
        .required(field.isRequired())
        .locked(field.isLocked())
        .tenantStripe(field.getTenantStripe())
        .sparseOwner(field.getSparseOwner())
        .subtableId(field.getNwSubtableRecordId())
        .build();

    fieldsList.add(tableField);
    // The same TableField object sits in both lists, so a later setFieldType call shows in each of
    // them.
    if (StringUtils.equals(fieldType, DataItemType.Subtable.getValue())) {
      subtableFieldList.add(tableField);
    }
  }

  public void buildAndAddFieldToRelatedFieldMap(String parentFieldKey,
      DataDictBuilder relatedTableField, String parentTable, DataDictBuilder tluField) {
    // Example: a lookup field named customer pointing at a related field named name gives
    // customer_name.
    String relatedFieldCompositeName = tluField.getName() + "_" + relatedTableField.getName();
    TableFields.TableField tableField = new TableFields.TableField.TableFieldBuilder()
        .field(relatedTableField)
        .table(tluField.getBdmReference())
        .fieldType("DataItem")
        .fieldName(relatedTableField.getName())
        .locked(relatedTableField.isLocked())
        .compositeRelatedFieldName(relatedFieldCompositeName)
        .multiSeg(relatedTableField.getMultipleLookup())
        .required(relatedTableField.isRequired())
        .tenantStripe(relatedTableField.getTenantStripe())
        .sparseOwner(relatedTableField.getSparseOwner())
        .subtableId(relatedTableField.getNwSubtableRecordId())
        .build();
    addFieldToRelatedFieldsMap(parentFieldKey, tableField);
  }

  public void addFieldToRelatedFieldsMap(String parentFieldKey, TableFields.TableField field) {
    // The first field for a key creates that key's list; later fields for the same key are
    // appended in call order.
    if (relatedFieldsMap.get(parentFieldKey) == null) {
      List<TableFields.TableField> relatedFields = new ArrayList<>();
      relatedFields.add(field);
      relatedFieldsMap.put(parentFieldKey, relatedFields);
    } else {
      relatedFieldsMap.get(parentFieldKey).add(field);
    }
  }

  /**
   * A standard table accepts any app type.
   */
  public void validateAppTypeForTable(@NonNull String appType) {}

  public Boolean appShouldBeListViewOnly() {
    // Returns null rather than false, so callers must check for null before unboxing.
    return null;
  }

  public List<TableFields.TableField> getFieldList() {
    // Returns the live list, not a copy, so changes made by a caller change this object's state.
    return fieldsList;
  }

  public List<TableFields.TableField> getSubtableFieldList() {
    return subtableFieldList;
  }

  public Map<String, List<TableFields.TableField>> getRelatedFieldsMap() {
    return relatedFieldsMap;
  }

  public String getTable() {
    return table;
  }

  public String buildFieldName(TableFields.TableField tableField) {
    return tableField.getCompositeRelatedFieldName();
  }

  public String buildFieldName(String table, String originalFieldName) {
    // there are no rules for determining column names for regular applications
    return originalFieldName;
  }

  public List<TableFields.TableField> getAllTableFields() {
    // Own fields come first; the related lists follow in the HashMap's iteration order, which is
    // unspecified.
    List<TableFields.TableField> fieldsForListView = new ArrayList<>(fieldsList);
    relatedFieldsMap.values().forEach(fieldsForListView::addAll);
    return fieldsForListView;
  }
}

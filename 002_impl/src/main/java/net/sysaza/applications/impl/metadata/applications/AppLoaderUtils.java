package net.sysaza.applications.impl.metadata.applications;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.sysaza.applications.api.metadata.applications.CardLayoutFieldSelection;
import net.sysaza.applications.api.metadata.applications.DetailViewField;
import net.sysaza.applications.api.metadata.applications.GenerationCardLayoutFieldSelection;
import net.sysaza.applications.api.metadata.applications.ListViewField;
import net.sysaza.applications.api.metadata.applications.SubtableField;
import net.sysaza.dataaccess.BdmProcessor;
import net.sysaza.dataaccess.applications.ApplicationUtils;
import net.sysaza.dataaccess.schemavalidate.DataDictBuilder;
import net.sysaza.dataaccess.utilities.DataItemUtilities;
import net.sysaza.metadata.listlookups.DataItemType;
import net.sysaza.metadata.listlookups.FieldStatusDetail;
import net.sysaza.metadata.listlookups.ListViewDisplayOption;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.utilities.exceptions.NwException;

import org.apache.commons.lang3.StringUtils;
import org.bson.Document;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * Static helpers used by the app loader and {@link StandardTableFields} to build field lists and view fields.
 */
public class AppLoaderUtils {

  /**
   * Adds each field of fieldsToProcess to tableFields once, by name. The first field seen with a
   * given name wins and later duplicates are ignored. Auto added system fields are skipped, but a
   * manually added one is kept. Table lookups are blown out into their related fields; every other
   * field is added with the type from determineFieldType.
   */
  public static void buildFieldList(final @NonNull NwContext nwCtx,
                                    final @NonNull String table,
                                    final @NonNull TableFields tableFields,
                                    final @NonNull Iterable<DataDictBuilder> fieldsToProcess) {
    final Set<String> systemFields = getSystemFields(nwCtx);
    final Set<String> uniqueFieldsNames = new HashSet<>();

    for(DataDictBuilder field : fieldsToProcess) {
      // The name check has to come before the add below, otherwise a field repeated in the
      // iterable would be added twice.
      if(!uniqueFieldsNames.contains(field.getName())
        && (!isAutoAddedSystemField(field, systemFields))) {

        uniqueFieldsNames.add(field.getName());

        // A subtable with a bdm reference is not treated as a lookup, so it goes down the plain
        // field path.
        if(isTableLookup(field)) {
          blowOutMasterLookup(nwCtx, field, tableFields, table, systemFields);
        } else {
          final String fieldType = determineFieldType(nwCtx, field.getType(), field.getName(), table);
          tableFields.buildAndAddFieldToFieldList(field, table, fieldType);
        }
      }
    }
  }

  /**
   * Returns the names of every dictionary item of the znwSystemInfo table, as an unmodifiable set.
   * A failure to build that table surfaces from getBdm as an NwSysAppLoaderRuntimeException.
   */
  static @NonNull Set<String> getSystemFields(final @NonNull NwContext nwCtx) {
    final Set<String> systemFields = new HashSet<>();
    final BdmProcessor sysFieldsBdm = getBdm(nwCtx, "znwSystemInfo");

    for(final DataDictBuilder dataItem : sysFieldsBdm.getDictItems().values()) {
      systemFields.add(dataItem.getName());
    }

    return Collections.unmodifiableSet(systemFields);
  }

  /**
   * only return true if it is auto added system field.
   * A manually added system field is not skipped.
   */
  private static boolean isAutoAddedSystemField(final @NonNull DataDictBuilder field,
                                                final @NonNull Set<String> systemFields) {
    // A field is skipped only when both hold: it was not manually added, and its name is a system
    // field name.
    return !field.isManuallyAddedSystemField() && systemFields.contains(field.getName());
  }

  private static boolean isTableLookup(final @NonNull DataDictBuilder field) {
    return (field.getDataItemType() != DataItemType.Subtable) && !StringUtils.isEmpty(field.getBdmReference());
  }

  /**
   * Adds a table lookup field to the field list and, unless it is the field being typed ahead on,
   * adds the fields of the related table as related fields.
   * A non table lookup field that could not be blown out is added as a plain field.
   */
  static void blowOutMasterLookup(final @NonNull NwContext nwCtx,
                                  final @NonNull DataDictBuilder tluField,
                                  final @NonNull TableFields tableFields,
                                  final @NonNull String parentTable,
                                  final @NonNull Set<String> sysFields) {

    boolean isAdded = false;
    final String relatedTableName = tluField.getBdmReference();
    // getBdm throws rather than returning null when the build fails, so the null check below only
    // guards a null result from createBdmProcessor.
    final BdmProcessor relatedTableBdm = getBdm(nwCtx, relatedTableName);

    if(relatedTableBdm != null) {
      final String primaryRelatedField = getPrimaryTypeAhead(nwCtx, tluField);

      if(StringUtils.isNotEmpty(primaryRelatedField)) {
        // For a TableLookup the link is stored by nwId. For any other type the primary typeahead
        // value itself is stored.
        final String storeField = tluField.getDataItemType() == DataItemType.TableLookup ? "nwId" : primaryRelatedField; //when we have a table lookup, we store the nwId, otherwise we store primary type ahead

        // The lookup field itself is added before any related fields are processed.
        tableFields.buildAndAddFieldToFieldList(tluField, parentTable, tluField.getDataItemType().getValue());
        isAdded = true;

        // Related fields are blown out unless the lookup points back at its own table and the
        // field is the one being typed ahead on or stored. That exception keeps a self referencing
        // lookup from adding itself as a related field.
        if( !StringUtils.equals(tluField.getBdmReference(), parentTable)
          || !(StringUtils.equals(tluField.getName(), primaryRelatedField) || StringUtils.equals(tluField.getName(), storeField))) { //you don't want to blow out the field we are typing ahead on
          processRelatedFields(nwCtx, relatedTableBdm, tluField, parentTable, tableFields, sysFields);
        }
      }
    }

    // A field with a primary typeahead has already been added above, blown out or not, so only a
    // non TableLookup field that was not added falls back to being added as a plain field. If
    // relatedTableBdm is null or there is no primary typeahead, a TableLookup field is not added at all.
    if(tluField.getDataItemType() != DataItemType.TableLookup && !isAdded) {
      // not added, so add it as a plain field
      final String fieldType = determineFieldType(nwCtx, tluField.getType(), tluField.getName(), parentTable);
      tableFields.buildAndAddFieldToFieldList(tluField, parentTable, fieldType);
    }
  }

  /**
   * Process related fields.
   *
   * @param nwCtx the Context
   * @param relatedTableBdm the related table bdm processor
   * @param tluField the table lookup field
   * @param parentTable the parent table
   * @param tableFields the Tablefields
   * @param sysFields the set of system fields
   */
  private static void processRelatedFields(final @NonNull NwContext nwCtx,
                                           final @NonNull BdmProcessor relatedTableBdm,
                                           final @NonNull DataDictBuilder tluField,
                                           final @NonNull String parentTable,
                                           final @NonNull TableFields tableFields,
                                           final @NonNull Set<String> sysFields) {
    // Duplicate names among the related fields are dropped, keeping the first, in the same way as
    // in buildFieldList.
    final Set<String> uniqueFieldNames = new HashSet<>();
    final List<String> dataItemsToFetch = new ArrayList<>();
    for(DataDictBuilder relatedField : tableFields.getRelatedFieldsToProcess(relatedTableBdm)) {
      if(!uniqueFieldNames.contains(relatedField.getName()) && !isAutoAddedSystemField(relatedField, sysFields)) {
        uniqueFieldNames.add(relatedField.getName());

        // The key is built from the parent table, the referenced table and the lookup field name,
        // so the same related table reached through two lookups gets two separate entries.
        final String parentFieldKey = ApplicationUtils.buildFieldKey(parentTable, tluField.getBdmReference(), tluField.getName());
        if(shouldIncludeRelatedField(nwCtx, tluField, relatedField, relatedTableBdm)) {
          dataItemsToFetch.add(relatedField.getName());
          tableFields.buildAndAddFieldToRelatedFieldMap(parentFieldKey, relatedField, parentTable, tluField);
        }
      }
    }
    // The result of getDataItems is discarded. Only its side effects and its exception on a failed
    // read remain.
    getDataItems(nwCtx, dataItemsToFetch);
  }

  /**
   * Should include related field.
   *
   * @param nwCtx the Context
   * @param tluField the table lookup field
   * @param relatedField the related field
   * @param relatedTableBdm the related table
   * @return boolean value
   */
  private static boolean shouldIncludeRelatedField(final @NonNull NwContext nwCtx,
                                                   final @NonNull DataDictBuilder tluField,
                                                   final @NonNull DataDictBuilder relatedField,
                                                   final @NonNull BdmProcessor relatedTableBdm) {
    // The primary typeahead comes from tluField or the related table's lookup field. The secondary
    // and tertiary ones fall back to the related table's defaults. Null candidates never match a
    // non-null name.
    final boolean isTypeAhead = StringUtils.equalsAny(
      relatedField.getName(),
      getPrimaryTypeAhead(nwCtx, tluField),
      getSecondaryTypeAhead(relatedTableBdm, tluField),
      getTertiaryTypeAhead(relatedTableBdm, tluField));

    // The && binds tighter than ||, so a typeahead field is always included. A master lookup field
    // is included only when tluField is not typeahead only.
    return (isTypeAhead || relatedField.isMasterLookup() && !tluField.isTypeAheadOnly());
  }


  /**
   * Determines the field type of a field: work field, subtable, data item group or plain data item.
   * @param nwCtx the Context
   * @param fieldType the dictionary field type
   * @param fieldName the field name
   * @param tableFieldIsOn bdm table name
   * @return the field type
   */
  public static @NonNull String determineFieldType(final @NonNull NwContext nwCtx,
                                                   final @NonNull String fieldType,
                                                   final @NonNull String fieldName,
                                                   final @NonNull String tableFieldIsOn) {

    // The work field check comes first, so a work field named like a subtable or group is still
    // reported as "Work Field".
    final BdmProcessor bdm = getBdm(nwCtx, tableFieldIsOn);

    if(bdm.getWorkfieldDictItems().containsKey(fieldName)) {
      return "Work Field";
    } else if(StringUtils.equals(fieldType,DataItemType.Subtable.getValue())) {
      return DataItemType.Subtable.getValue();
    } else if(StringUtils.equals(fieldType, DataItemType.DataItemGroup.getValue())) {
      return DataItemType.DataItemGroup.getValue();
    } else {
      return "DataItem";
    }
  }

  /**
   * If the related field is a schema lookup, concatenate its name with the lookup field of the related table
   * to form a complete related field.
   * Secured or encrypted data items are rejected.
   *
   * @param nwCtx the Context
   * @param relatedField related field that can possibly contain a table lookup
   * @return the related field that has no table lookup
   */
  static @Nullable String nestedTableLookupCheck(final @NonNull NwContext nwCtx, final @Nullable String relatedField) {
    // Null and empty names both return null without reading the data item.
    if(StringUtils.isEmpty(relatedField)) {
      return null;
    }

    final Document itemRel = getDataItem(nwCtx, relatedField);
    // A Secured or Encrypt flag on the data item throws TABLE_LOOKUP_NOT_ALLOWED before any schema
    // lookup handling. Missing flags count as false.
    if(itemRel.getBoolean("Secured", false) || itemRel.getBoolean("Encrypt", false)) {
      throw new NwSysAppLoaderRuntimeException(NwSysAppLoaderRuntimeException.ErrorCode.TABLE_LOOKUP_NOT_ALLOWED,
        itemRel.getString("DataItem"));
    }

    if(StringUtils.equals(itemRel.getString("DataItemType") , "Schema Lookup")) {
      final BdmProcessor bdm = getBdm(nwCtx, itemRel.get("RelatedTableSchema", ""));
      final String itemLookup = bdm.getLookupField();
      // Example: a field "customer" whose related schema's lookup field is "name" yields
      // "customer_name".
      return relatedField + "_" + itemLookup;
    }

    return relatedField;

  }

  /**
   * Builds the list view field for a field, keeping the settings of the current list view field if there is one.
   * The current field is removed from the map.
   *
   * @param nwCtx the Context
   * @param field the tableField
   * @param currentListFieldsMap the current list of fields of the list view
   * @param fieldName the field name
   * @return listViewField
   */
  public static @Nullable ListViewField buildSingleListView(final @NonNull NwContext nwCtx,
                                                            final TableFields.TableField field,
                                                            final @NonNull Map<String, ListViewField> currentListFieldsMap,
                                                            final @NonNull String fieldName) {

    // getCurrentField removes the match from currentListFieldsMap. Entries left in the map
    // afterwards are the ones updateListViewFieldStatus marks as removed.
    final ListViewField currentField = (ListViewField) getCurrentField(field, currentListFieldsMap);

    // Only data items, work fields and schema in line fields get a list view field. Other types
    // return null, but their current entry has still been removed from the map.
    if(StringUtils.equalsAny(field.getFieldType(), "DataItem", "Work Field", BdmProcessor.getSchemaInLine())) {
      return new ListViewField.ListViewFieldBuilder()
        .required(field.isRequired())
        .isMultiSeg(field.isMultiSeg())
        .table(field.getTable())
        .field(fieldName)
        .isReadOnly(determineReadOnly(currentField))
        .isRowGroupEnabled(determineRowGroupEnabled(currentField))
        .columnCalculation(determineColumnCalculation(currentField))
        .display(determineDisplay(currentField))
        .fieldStatus(determineFieldStatus(currentField))
        .sparseOwner(determineSparseOwner(nwCtx, field))
        .tenantStripe(determineTenantStripe(nwCtx, field))
        .sequence(determineSequence(currentField))
        .build();
    } else {
      return null;
    }
  }

  /**
   * Builds the final  listViewField list
   * . All excluded fields are removed
   * . All other fields are given a removed field status
   * @param currentListFieldsMap the current list view fields
   * @return list of listViewField
   */
  static @NonNull Collection<ListViewField> updateListViewFieldStatus(final @NonNull Map<String, ListViewField> currentListFieldsMap) {
    // Removal goes through the iterator, which avoids a ConcurrentModificationException. Excluded
    // leftovers are dropped and all others are kept with status REMOVED. The returned collection
    // is a live view of the map.
    final Iterator<Map.Entry<String, ListViewField>> iter = currentListFieldsMap.entrySet().iterator();
    while (iter.hasNext()) {
      final Map.Entry<String, ListViewField> entry = iter.next();
      if(StringUtils.equals(entry.getValue().getListViewDisplay(), ListViewDisplayOption.EXCLUDED.getValue())) {
        iter.remove();
      } else {
        entry.getValue().setFieldStatus(FieldStatusDetail.REMOVED.getValue());
      }
    }
    return currentListFieldsMap.values();
  }

  /**
   * Builds ListViewField for related fields.
   *
   * @param nwCtx the Context
   * @param relatedField the relatedField
   * @param parentField the parentField
   * @param currentListFieldsMap the current list view fields
   * @param fieldName the field name
   * @param isPrimaryTypeaheadField if this is the primary type ahead field
   * @param isTextTableLookup: is text DD table lookup
   * @return ListViewField for this relatedField
   */
  public static @Nullable ListViewField buildSingleRelatedListView(final @NonNull NwContext nwCtx,
                                                                   final TableFields.TableField relatedField,
                                                                   final TableFields.TableField parentField,
                                                                   final @NonNull Map<String, ListViewField> currentListFieldsMap,
                                                                   final @NonNull String fieldName,
                                                                   final boolean isPrimaryTypeaheadField,
                                                                   final boolean isTextTableLookup) {

    // For the primary typeahead of a text table lookup, the parent field stands in, because the
    // value lives on the parent table.
    final TableFields.TableField fieldToUse = isPrimaryTypeaheadField && isTextTableLookup ? parentField : relatedField;
    // The key has the form table + "_" + composite name, matching getCurrentField. The entry is
    // removed so it is not later marked as removed.
    final ListViewField currentField = currentListFieldsMap.remove(fieldToUse.getTable()  + '_' + fieldToUse.getCompositeRelatedFieldName());

    if(StringUtils.equalsAny(relatedField.getFieldType(), "DataItem", "Work Field", BdmProcessor.getSchemaInLine())) {
      return new ListViewField.ListViewFieldBuilder()
        .required(determineRelatedRequiredField(parentField, isPrimaryTypeaheadField))
        .isMultiSeg(fieldToUse.isMultiSeg())
        .table(fieldToUse.getTable())
        .field(fieldName)
        .isReadOnly(determineReadOnly(currentField) || !isPrimaryTypeaheadField) //if this is not primary typeahead, it should be marked as read only
        .isRowGroupEnabled(determineRowGroupEnabled(currentField))
        .columnCalculation(determineColumnCalculation(currentField))
        .display(determineDisplay(currentField))
        .fieldStatus(determineFieldStatus(currentField))
        .sparseOwner(determineSparseOwner(nwCtx, relatedField))
        .tenantStripe(determineTenantStripe(nwCtx, relatedField))
        .sequence(determineSequence(currentField))
        .build();
    } else {
      return null;
    }
  }


  /**
   * Only the primary typeahead inherits the parent's required flag. Other related fields are never
   * required.
   */
  static boolean determineRelatedRequiredField(final TableFields.TableField parentField, final boolean isPrimaryTypeahead) {
    return isPrimaryTypeahead && parentField.isRequired();
  }

  static @NonNull String determineRelatedFieldTable(final TableFields.TableField relatedField, final TableFields.TableField parentField, final boolean isPrimaryTypeahead, final boolean isTextTableLookup) {
    return isPrimaryTypeahead && isTextTableLookup ? parentField.getTable() : relatedField.getTable();
  }

  static @NonNull String determineRelatedFieldName(final TableFields.TableField relatedField, final TableFields.TableField parentField, final boolean isPrimaryTypeahead, final boolean isTextTableLookup) {
    return isPrimaryTypeahead && isTextTableLookup ? parentField.getCompositeRelatedFieldName() : relatedField.getCompositeRelatedFieldName();
  }

  /**
   * if the current view field is read only
   * if no current field, return false
   * @param currentField object
   * @return boolean value if the detail field is read only
   */
  public static boolean determineReadOnly(final @Nullable Object currentField) {
    // An object of any type other than the four handled here throws IllegalStateException. Null
    // means there is no current field and yields false.
    if(currentField == null) {
      return false;
    } else if(currentField instanceof DetailViewField) {
      return ((DetailViewField) currentField).isReadOnly();
    } else if(currentField instanceof SubtableField) {
      return ((SubtableField) currentField).isReadOnly();
    } else if(currentField instanceof ListViewField) {
      return ((ListViewField) currentField).isReadOnly();
    } else if(currentField instanceof GenerationCardLayoutFieldSelection) {
      return ((GenerationCardLayoutFieldSelection) currentField).isReadOnly();
    } else {
      throw new IllegalStateException("Unexpected value: " + currentField);
    }
  }

  public static @Nullable List<String> determineColumnCalculation(final @Nullable ListViewField currentField) {
    return currentField == null ? null : currentField.getColumnCalculation();
  }

  /**
   * the display option of the current list view field;
   * defaults to ListViewDisplayOption.EXCLUDED
   */
  public static @NonNull String determineDisplay(final @Nullable ListViewField currentField) {
    // no current field or no display set, default to EXCLUDED
    if(currentField == null || currentField.getListViewDisplay() == null) {
      return ListViewDisplayOption.EXCLUDED.getValue();
    } else {
      return currentField.getListViewDisplay();
    }
  }

  /**
   * The dict item field status for the View Field.
   * If the view field does not exist, we can set it to "New".
   * If the view field does exist, we can set it to "OK".
   *
   * @param currentField current field
   * @return the status
   */
  public static @NonNull String determineFieldStatus(final @Nullable Object currentField) {
    // A field with no current view field is NEW and an existing one is OK, whatever its previous
    // status was.
    return currentField == null ? FieldStatusDetail.NEW.getValue() : FieldStatusDetail.OK.getValue();
  }

  /**
   * whether row grouping is enabled on the current list view field;
   * false if there is no current field
   */
  public static boolean determineRowGroupEnabled(final @Nullable ListViewField currentField) {
    return currentField != null && currentField.isRowGroupEnable();
  }

  /**
   * not all of the list view fields are on the card view.
   * @param currentField find this field from the currentField set.
   * @return card field alignment
   */
  public static @Nullable String determineCardFieldAlignment(final @Nullable CardLayoutFieldSelection currentField) {
    return currentField == null ? null : currentField.getCardFieldAlignment();
  }

  /**
   * The sequence of a field: null if there is no current field, otherwise its renumbered sequence.
   *
   * @param currentField the current CardSelection, DetailViewField, ListView or Subtable object
   * @return the order number for this field
   */
  public static @Nullable Integer determineSequence(final @Nullable Object currentField) {
    if(currentField instanceof DetailViewField) {
      return ((DetailViewField) currentField).getSequence();
    } else if(currentField instanceof CardLayoutFieldSelection) {
      return ((CardLayoutFieldSelection) currentField).getSequence();
    } else if(currentField instanceof ListViewField) {
      return ((ListViewField) currentField).getSequence();
    } else if(currentField instanceof SubtableField) {
      return ((SubtableField) currentField).getSequence();
    }
    return currentField == null ? null : 0;
  }

  public static @Nullable String determineCustomRowPlacement(final @Nullable Object currentField) {
    if(currentField instanceof DetailViewField) {
      return ((DetailViewField) currentField).getCustomRowPlacement();
    } else if(currentField instanceof CardLayoutFieldSelection) {
      return ((CardLayoutFieldSelection) currentField).getPlacement();
    }
    return currentField == null ? null : "invalid custom row";
  }

  public static @NonNull String determineSparseOwner(final @NonNull NwContext nwCtx, final TableFields.TableField tableField) {
    // no sparseOwner on the field, put baseTenant as default
    return StringUtils.isEmpty(tableField.getSparseOwner()) ? nwCtx.getTenantData().getBaseTenant() : tableField.getSparseOwner();
  }

  public static @NonNull String determineTenantStripe(final @NonNull NwContext nwCtx, final TableFields.TableField tableField) {
    // no tenantStripe on the field, put baseTenant as default
    return StringUtils.isEmpty(tableField.getTenantStripe()) ? nwCtx.getTenantData().getBaseTenant() : tableField.getTenantStripe();
  }

  /**
   * determine whether to add clearOnCopy to a detail field
   * @param currentDetailField  the existing detail field
   * @param fieldName the field name
   * @param autoNumber whether its auto generated
   * @param encryptType the encryptType
   * @return true or false
   */
  public static boolean determineClearOnCopy(final @Nullable Object currentDetailField,
                                             final @NonNull String fieldName,
                                             final boolean autoNumber,
                                             final String encryptType) {
    final boolean currentClearOnCopy = getCurrentFieldClearOnCopy(currentDetailField);
    return ApplicationUtils.determineClearOnCopy(fieldName, autoNumber, encryptType, currentClearOnCopy);
  }

  static boolean getCurrentFieldClearOnCopy(final @Nullable Object currentDetailField) {
    // The current field's own setting; false when there is no current field.
    if(currentDetailField instanceof DetailViewField) {
      return ((DetailViewField) currentDetailField).isClearOnCopy();
    } else if(currentDetailField instanceof SubtableField) {
      return ((SubtableField) currentDetailField).isClearOnCopy();
    }
    return currentDetailField instanceof GenerationCardLayoutFieldSelection && ((GenerationCardLayoutFieldSelection) currentDetailField).isClearOnCopy();
  }

  /**
   * Determines if a field should be required: it must be required and not auto generated.
   * @param tableField the schema field
   * @param isAutoNumber  if it is autogenerated
   * @return boolean whether we want this field to be required
   */
  public static boolean determineRequired(final TableFields.TableField tableField, final boolean isAutoNumber) {
    return tableField.isRequired() && !isAutoNumber;
  }

  /**
   * Upon the schema designers locking the field or an auto number it will be locked, auto numbers need to always be locked.
   *
   * @param tableField the schema field
   * @param isAutoNumber  if it is autogenerated
   * @return boolean if the field should be locked
   */
  public static boolean determineLockedField(final TableFields.TableField tableField, final boolean isAutoNumber) {
    return tableField.isLocked() || isAutoNumber;
  }

  /**
   * locked state for a related field; the primary typeahead takes the parent field's locked state
   */
  public static boolean determineRelatedLockedField(final TableFields.TableField tableField, final TableFields.TableField parentField,
                                                    final boolean isAutoNumber, final boolean isPrimaryTypeahead) {
    // The primary typeahead takes its lock from the parent field. An auto number is always locked
    // either way.
    return (isPrimaryTypeahead ? parentField.isLocked() : tableField.isLocked())  || isAutoNumber;
  }

  /**
   * This is a placeholder for the layout info for a field of detail/listview/etc...
   * @param currentField current detailView or listView field
   * @return the Layout;
   */
  static @Nullable String determineLayout(final @Nullable Object currentField) {
    if(currentField instanceof DetailViewField) {
      return ((DetailViewField) currentField).getLayout();
    } else if(currentField instanceof CardLayoutFieldSelection) {
      return ((CardLayoutFieldSelection) currentField).getLayout();
    }
    return currentField == null ? null : "invalid";
  }

  static boolean isTextTableLookup(final TableFields.TableField tableField) {
    return StringUtils.isNotEmpty(tableField.getField().getBdmReference())
      && StringUtils.equals(tableField.getFieldType(), DataItemType.Text.getValue());
  }

  static boolean isAnyTableLookup(final TableFields.TableField tableField) {
    return StringUtils.isNotEmpty(tableField.getField().getBdmReference())
      && StringUtils.equalsAny(tableField.getFieldType(), DataItemType.Text.getValue(), DataItemType.TableLookup.getValue());
  }

  static boolean isTableLookupTableLookup(final TableFields.TableField tableField) {
    return StringUtils.isNotEmpty(tableField.getField().getBdmReference())
      && StringUtils.equals(tableField.getFieldType(), DataItemType.TableLookup.getValue());
  }


  static @Nullable String getPrimaryTypeAhead(final @NonNull NwContext nwCtx, final @NonNull DataDictBuilder tluField) {
    final BdmProcessor relatedTableBdm = getBdm(nwCtx, tluField.getBdmReference());
    final String diPrimaryTypeAhead = tluField.getPrimaryTypeAheadField();

    // An empty per field typeahead falls back to the related table's lookup field, which may
    // itself be null.
    return StringUtils.isNotEmpty(diPrimaryTypeAhead) ? diPrimaryTypeAhead : relatedTableBdm.getLookupField();
  }

  /**
   * return the related field that is a secondary typeahead.
   * @param relatedTableBdm incase we need to use a default typeahead
   * @param relatedField the current related field
   * @return secondary type ahead field on the related table
   */
  static @Nullable String getSecondaryTypeAhead(final @NonNull BdmProcessor relatedTableBdm, final @NonNull DataDictBuilder relatedField) {
    final String diSecondaryTypeAhead = relatedField.getSecondaryTypeAheadField();

    return StringUtils.isNotEmpty(diSecondaryTypeAhead) ? diSecondaryTypeAhead : relatedTableBdm.getSecondaryLookupField();
  }

  /**
   * return the related field that is a tertiary typeahead.
   * @param relatedTableBdm incase we need to use a default typeahead
   * @param relatedField the current related field
   * @return tert type ahead field on the related table
   */
  static @Nullable String getTertiaryTypeAhead(final @NonNull BdmProcessor relatedTableBdm, final @NonNull DataDictBuilder relatedField) {
    final String diTertiaryTypeAhead = relatedField.getTertiaryTypeAheadField();

    return StringUtils.isNotEmpty(diTertiaryTypeAhead) ? diTertiaryTypeAhead : relatedTableBdm.getTertiaryLookupField();
  }

  /**
   * Try to find this field in the metadata view of the table.
   * If the field is a text table lookup then it will never be a field on the table that is in question, so
   * get null instead.
   * @param tableField table field of the field in question
   * @param currentFieldsMap the map of the current fields
   * @return the currentField or null
   */
  static @Nullable Object getCurrentField(final TableFields.TableField tableField, final @NonNull Map<String, ?> currentFieldsMap) {
    // Only non text lookups are removed from the map. A text table lookup's entry, if any, stays
    // in the map.
    return isTextTableLookup(tableField)
      ? null
      : currentFieldsMap.remove(tableField.getTable() + '_' + tableField.getCompositeRelatedFieldName());
  }

  public static List<ListViewField> buildCardListView(final @NonNull Collection<? extends CardLayoutFieldSelection> cardLayoutFieldSelections) {
    return cardLayoutFieldSelections.stream()
      .map(AppLoaderUtils::buildListViewFromCardView)
      .collect(Collectors.toList());
  }

  private static ListViewField buildListViewFromCardView(final @NonNull CardLayoutFieldSelection cardField) {
    // A card field counts as "Primary" only when both row and column are non empty. Otherwise it
    // is "Hidden".
    final String display = StringUtils.isNoneEmpty(cardField.getRow(), cardField.getColumn()) ? "Primary" : "Hidden";
    return new ListViewField.ListViewFieldBuilder()
      .fieldStatus(cardField.getStatus())
      .table(cardField.getTable())
      .field(cardField.getField())
      .display(display)
      .build();
  }

  public static BdmProcessor getBdm( final @NonNull NwContext nwCtx, final @NonNull String table) {
    try {
      return BdmProcessor.createBdmProcessor(nwCtx, table);
    } catch (NwException ex) {
      // A checked NwException becomes a runtime exception carrying the table name and the
      // lifecycles, so callers need no throws clause.
      throw new NwSysAppLoaderRuntimeException(ex, true, NwSysAppLoaderRuntimeException.ErrorCode.BDM_BUILD_FAILED, table, nwCtx.getLifecycle(), nwCtx.getZoneData().getBaseLife());
    }
  }

  public static Map<String, Document> getDataItems(final @NonNull NwContext nwCtx, final @NonNull List<String> dataItemNames) {
    try {
      return DataItemUtilities.readMultipleDataItems(nwCtx, dataItemNames, nwCtx.getLifecycle());
    } catch(NwException ex) {
      throw new NwSysAppLoaderRuntimeException(ex, true, NwSysAppLoaderRuntimeException.ErrorCode.CANNOT_FETCH_DATA_ITEM, dataItemNames.toString());
    }
  }

  public static Document getDataItem(final @NonNull NwContext nwCtx, final @NonNull String dataItemName) {
    try {
      return DataItemUtilities.readDataItem(nwCtx, dataItemName, nwCtx.getLifecycle());
    } catch(NwException ex) {
      throw new NwSysAppLoaderRuntimeException(ex, true, NwSysAppLoaderRuntimeException.ErrorCode.CANNOT_FETCH_DATA_ITEM, dataItemName);
    }
  }

  private AppLoaderUtils() {}

}

/*
 * Turns a stored application definition into the list, detail, card and subtable field selections
 * used for generation. It walks the fields of the application's table and merges each one with any
 * selection already saved on this object. build resolves the table, switching to the header table
 * when the configured table is a sub-table, and loads its fields. It then builds card fields first
 * for card-style apps, the list view next and the detail view last. Each builder turns the saved
 * selection into a lookup map keyed by table and field, renumbering sequences in place, and takes
 * entries out as it matches table fields; in the card view the leftovers are carried back as
 * removed. Lookup fields fan out into their related typeahead fields, whose data item records are
 * rewritten to point at the lookup target before being attached.
 */
package net.sysaza.applications.impl.metadata.applications;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.sysaza.applications.api.metadata.applications.AppGenerationDefinition;
import net.sysaza.applications.api.metadata.applications.ApplicationDefinition;
import net.sysaza.applications.api.metadata.applications.ApplicationSubtableSort;
import net.sysaza.applications.api.metadata.applications.CardLayoutFieldSelection;
import net.sysaza.applications.api.metadata.applications.DetailViewField;
import net.sysaza.applications.api.metadata.applications.GenerationCardLayoutFieldSelection;
import net.sysaza.applications.api.metadata.applications.GenerationDetailView;
import net.sysaza.applications.api.metadata.applications.GenerationDetailViewBuilder;
import net.sysaza.applications.api.metadata.applications.ListViewField;
import net.sysaza.applications.api.metadata.applications.SubtableField;
import net.sysaza.dataaccess.BdmProcessor;
import net.sysaza.dataaccess.applications.ApplicationUtils;
import net.sysaza.generationhandler.GenerationUtilities;
import net.sysaza.metadata.listlookups.ApplicationStyle;
import net.sysaza.metadata.listlookups.DataItemType;
import net.sysaza.metadata.listlookups.FieldStatusDetail;
import net.sysaza.metadata.listlookups.ListViewDisplayOption;
import net.sysaza.metadata.listlookups.NwTableType;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.NwException;
import net.sysaza.utilities.exceptions.sys.NwSysDataUtilsException;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.bson.Document;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * Instances are filled from an application record through documentToObject and then completed by
 * build. build mutates the saved selections in place, renumbering sequences and removing matched
 * map entries, and replaces the view lists. The two displayed-field flags are never reset, so a
 * second build on the same instance sees values left from the first.
 */
public class AppGenerationDefinitionImpl extends ApplicationDefinition implements AppGenerationDefinition {

  /**
   * Saved list-view selection under record key ListFieldSelection. getCurrentListFieldsMap reads
   * it before build replaces it, and after replacement determineRowAndColumn reads it again to
   * test whether a field is on the list view.
   */
  @NwDataField(key = "ListFieldSelection", type = NwDataFieldType.SUBTABLE) private List<ListViewField> listViewFields;
  /**
   * Saved detail-view selection; buildCurrentDetailView reads and renumbers it, then build
   * replaces it with the freshly built list.
   */
  @NwDataField(key = "FieldSelection", type = NwDataFieldType.SUBTABLE) private List<GenerationDetailView> detailViewFields;
  /**
   * For card-style apps build replaces this with the newly built card selection; for every other
   * style build sets it to null.
   */
  @NwDataField(key = "CardLayoutFieldSelection", type = NwDataFieldType.SUBTABLE) private List<GenerationCardLayoutFieldSelection> cardLayoutFieldSelections;

  /**
   * Filled by prepAppTableBdm from the BDM's table type, overwriting whatever the record held.
   */
  @NwDataField(key = "TableSchemaType", type = NwDataFieldType.TEXT) private String tableType;
  /**
   * Overwritten by build from TableFields.appShouldBeListViewOnly, so a value read from the record
   * does not survive a build.
   */
  @NwDataField(key = "ListViewOnly", type = NwDataFieldType.TRUEFALSE) private Boolean listViewOnly;
  @NwDataField(key = "BaseApplication", type = NwDataFieldType.TEXT) private String baseApplication;
  @NwDataField(key = "IsExtension", type = NwDataFieldType.TRUEFALSE) private boolean isExtension;
  @NwDataField(key = "IsExtensionV3", type = NwDataFieldType.TRUEFALSE) private boolean isExtensionV3;
  /**
   * Not mapped from the record. build sets it from getTable, and prepAppTableBdm may replace it
   * with the header table name; buildSingleDetailView then loads the BDM for this value.
   */
  private String table;

  /**
   * Set to true by getCurrentListFieldsMap when any saved list field is not EXCLUDED. Only
   * buildListView calls that, so for card-style apps it stays false within build unless an earlier
   * build set it.
   */
  boolean listViewHasDisplayedFields = false;
  /**
   * Set to true by buildCurrentDetailView when any saved detail field has a row.
   * determineRowAndColumn reads both flags: while either is false, fields without a placement are
   * kept with a blank position instead of being dropped.
   */
  boolean detailViewHasDisplayedFields = false;

  /**
   * Order matters. Card fields come before the list view because the card list view is derived
   * from them. The detail view comes last because determineRowAndColumn reads the new
   * listViewFields and both displayed flags. Each builder reads the saved selection it is about to
   * replace, and that is still possible because the assignment runs only after the builder
   * returns.
   */
  public @NonNull AppGenerationDefinitionImpl build(@NonNull NwContext nwCtx) {
    // figure out which table we are working against and pull in all the relevant BDM data
    table = getTable();

    // An empty or null table name fails fast with MISSING_TABLE and the application name, before
    // any BDM is loaded.
    if (StringUtils.isEmpty(table)) {
      throw new NwSysAppLoaderRuntimeException(NwSysAppLoaderRuntimeException.ErrorCode.MISSING_TABLE, getName());
    }

    // After this call the table field names the header table when the configured one was a
    // sub-table, so the TableFields below are built from the header table name and its BDM
    // together.
    BdmProcessor appTableBdm = prepAppTableBdm(nwCtx, table);
    // Card style is an exact string match against ApplicationStyle.CARD; any other style,
    // including null, takes the list-view path.
    boolean isCardApp = StringUtils.equals(getStyle(), ApplicationStyle.CARD.getValue());
    TableFields tableFields = TableFields.getInstance(table, appTableBdm, false);
    tableFields.buildFieldList(nwCtx);
    tableFields.validateAppTypeForTable(getType());
    listViewOnly = tableFields.appShouldBeListViewOnly();

    // build the views
    cardLayoutFieldSelections = isCardApp ? buildCardView(nwCtx, tableFields) : null;
    // For card apps the list view is derived from the card selection just built, so buildListView
    // and its update of listViewHasDisplayedFields are skipped.
    listViewFields = isCardApp ? AppLoaderUtils.buildCardListView(cardLayoutFieldSelections) : buildListView(nwCtx, tableFields);
    detailViewFields = buildDetailView(nwCtx, tableFields);

    return this;
  }

  /**
   * Loads the BDM for the configured table and rejects table types not valid for application use.
   * It records the type name in tableType. For a header-detail (sub-table) BDM it returns the
   * header table's BDM instead and updates this.table to match; only one step up is taken.
   */
  @NonNull BdmProcessor prepAppTableBdm(@NonNull NwContext nwCtx, @NonNull String table) {
    // Get the BDM
    BdmProcessor appTableBdm = AppLoaderUtils.getBdm(nwCtx, table);

    NwTableType tableTypeObj = appTableBdm.getTableType();

    if (!tableTypeObj.isValidForApplicationUse()) {
      throw new NwSysAppLoaderRuntimeException(NwSysAppLoaderRuntimeException.ErrorCode.INVALID_TABLE_TYPE, tableType, table);
    }

    tableType = tableTypeObj.toString();

    if (appTableBdm.getHeaderDetail()) { // we are dealing with a sub-table (we need the header table bdm)
      String headerTable = appTableBdm.getHeaderSchema();
      appTableBdm = AppLoaderUtils.getBdm(nwCtx, headerTable);
      this.table = headerTable;
    }
    return appTableBdm;
  }

  /**
   * Builds the list view for non-card apps. A plain field becomes one entry. A table lookup adds
   * no entry of its own, but one entry for each of its related fields. Saved entries keyed
   * table_field are passed to AppLoaderUtils so their settings can carry over, and a null from the
   * builder leaves that field out.
   */
  public List<ListViewField> buildListView(NwContext nwCtx, TableFields tableFields) {
    // Must run first: it renumbers the saved entries and sets listViewHasDisplayedFields before
    // any field is built.
    Map<String, ListViewField> currentListFieldsMap = getCurrentListFieldsMap();
    List<ListViewField> listView = new ArrayList<>();

    for (TableFields.TableField tableField : tableFields.getFieldList()) {
      if (!AppLoaderUtils.isAnyTableLookup(tableField)) {
        String fieldName = tableFields.buildFieldName(tableField);
        ListViewField newField =
            AppLoaderUtils.buildSingleListView(nwCtx, tableField, currentListFieldsMap, fieldName);

        if (newField != null) {
          listView.add(newField);
        }
      }

      // build the related list view fields also
      if (AppLoaderUtils.isAnyTableLookup(tableField)) {

        // Related fields are grouped in TableFields under a key built from the lookup's table, its
        // BDM reference and its field name, so the same three parts are needed here to find them.
        String fieldKey = ApplicationUtils.buildFieldKey(
            tableField.getTable(), tableField.getField().getBdmReference(), tableField.getFieldName());

        List<TableFields.TableField> relatedFields = tableFields.getRelatedFieldsMap().get(fieldKey);

        // Computed once per lookup and compared by name with each related field, marking which
        // related field is the primary typeahead.
        String primaryRelatedField = AppLoaderUtils.getPrimaryTypeAhead(nwCtx, tableField.getField());
        boolean isTextTableLookup = AppLoaderUtils.isTextTableLookup(tableField);

        relatedFields.forEach(relatedField -> {
          boolean isPrimaryTypeahead = StringUtils.equals(relatedField.getFieldName(), primaryRelatedField);
          String fieldName = determineRelatedFieldName(tableFields, relatedField, tableField, isPrimaryTypeahead, isTextTableLookup);
          ListViewField newField = AppLoaderUtils.buildSingleRelatedListView(nwCtx, relatedField, tableField, currentListFieldsMap, fieldName, isPrimaryTypeahead, isTextTableLookup);
          if (newField != null) {
            listView.add(newField);
          }
        });
      }
    }

    // A new ListViewField instance serves only as the Comparator; the order it imposes is defined
    // in that class.
    listView.sort(new ListViewField());

    return listView;
  }

  /**
   * Indexes the saved list view by table and field joined with an underscore; for example, table
   * Orders and field Total give key Orders_Total. A later entry with the same key replaces an
   * earlier one. Sequences are rewritten in place as 1, 2, 3 in saved order, so saved values 2, 7,
   * 9 become 1, 2, 3. Returns an empty map when nothing was saved.
   */
  private Map<String, ListViewField> getCurrentListFieldsMap() {
    Map<String, ListViewField> currentListFieldsMap = new HashMap<>();

    if (listViewFields != null) {
      int count = 1;

      for (ListViewField listViewField : listViewFields) {
        // We don't want any gaps so let's renumber the sequence by 1
        listViewField.setSequence(count);

        // Grab all the items thru on a Map keyed by Table_NID
        currentListFieldsMap.put(listViewField.getTable() + '_' + listViewField.getField(), listViewField);
        count++;

        // One entry whose display option is not EXCLUDED, including one with a null option, is
        // enough to mark the list view as having displayed fields.
        if (!StringUtils.equals(listViewField.getListViewDisplay(), ListViewDisplayOption.EXCLUDED.getValue())) {
          listViewHasDisplayedFields = true;
        }
      }
    }

    return currentListFieldsMap;
  }

  /**
   * Two steps: AppLoaderUtils picks the table and the field name that stand for the related field,
   * using the parent lookup and both flags, and TableFields.buildFieldName formats them into the
   * view's field name.
   */
  private static String determineRelatedFieldName(TableFields tableFields, TableFields.TableField relatedField, TableFields.TableField parentField, boolean isPrimaryTypeahead, boolean isTextTableLookup) {
    return tableFields.buildFieldName(AppLoaderUtils.determineRelatedFieldTable(relatedField, parentField, isPrimaryTypeahead, isTextTableLookup),
        AppLoaderUtils.determineRelatedFieldName(relatedField, parentField, isPrimaryTypeahead, isTextTableLookup));
  }

  /**
   * Builds the detail view for every app style. Table fields are processed in TableFields order.
   * Each adds its own entry first, with nested subtable fields when it is a subtable. When its
   * data item names a related table, it then adds one entry per related field. Saved entries are
   * taken out of the map as they are matched, and whatever remains is discarded before sorting
   * with a DetailViewField comparator.
   */
  private List<GenerationDetailView> buildDetailView(NwContext nwCtx, TableFields tableFields) {
    // Also sets detailViewHasDisplayedFields and rejects saved entries that have a row but no
    // column, so it must run before any determineRowAndColumn call in this method.
    Map<String, GenerationDetailView> currentDetailFieldsMap = buildCurrentDetailView();
    List<GenerationDetailView> detailViewFieldList = new ArrayList<>();

    for (TableFields.TableField tableField : tableFields.getFieldList()) {
      // The record fetched here is passed down and may be mutated, with DataItemType set to Id for
      // lookups and prepFieldData applied, before the related-field check below reads it.
      Document dataItemRecord = AppLoaderUtils.getDataItem(nwCtx, tableField.getFieldName());

      // add the field itself first, then any linked fields
      GenerationDetailViewBuilder newField = buildSingleDetailView(nwCtx, tableField, currentDetailFieldsMap, tableFields, dataItemRecord);
      if (newField != null) {
        // Here a subtable is recognised by the table field's type; the related-field check below
        // uses the data item's own type instead.
        if (StringUtils.equals(tableField.getFieldType(), DataItemType.Subtable.getValue())) {
          // Time to build the subtable
          newField.subtableFields(buildSubtableList(nwCtx, tableField.getFieldName()));
        }

        // add the new field to the view
        detailViewFieldList.add(newField.build());
      }

      // add any linked fields for the lookup
      if (!StringUtils.equals(dataItemRecord.getString("DataItemType"), DataItemType.Subtable.getValue())
          && !StringUtils.isEmpty(dataItemRecord.get("RelatedTableSchema", ""))) {

        // Unlike the list view, this key uses the data item's RelatedTableSchema rather than the
        // field's BDM reference.
        String fieldKey = ApplicationUtils.buildFieldKey(
            tableField.getTable(), dataItemRecord.get("RelatedTableSchema", ""), tableField.getFieldName());

        List<TableFields.TableField> relatedFields = tableFields.getRelatedFieldsMap().get(fieldKey);

        // A lookup with no related fields in the map adds nothing beyond its own entry.
        if (CollectionUtils.isNotEmpty(relatedFields)) {
          String primaryRelatedField = AppLoaderUtils.getPrimaryTypeAhead(nwCtx, tableField.getField());

          // get current detail field's clearOnCopy setting
          // Note: related fields should take on the clearOnCopy setting of the lookup field
          Object currentDetailField = currentDetailFieldsMap.get(dataItemRecord.get("RelatedTableSchema", "") + '_' + tableField.getFieldName() + '_' + primaryRelatedField);
          boolean relatedClearOnCopy = AppLoaderUtils.getCurrentFieldClearOnCopy(currentDetailField);

          for (TableFields.TableField relatedField : relatedFields) {
            // buildRelatedFieldDetailView removes the matching saved entry from the map while
            // reading it.
            GenerationDetailViewBuilder field = buildRelatedFieldDetailView(nwCtx, currentDetailFieldsMap, relatedField, tableField, relatedClearOnCopy, tableFields);
            if (field != null) {
              detailViewFieldList.add(field.build());
            }
          }
        }
      }

      // clean out anything already used from the current field map
      currentDetailFieldsMap.remove(tableField.getTable() + '_' + tableField.getCompositeRelatedFieldName());
    }

    detailViewFieldList.sort(new DetailViewField());

    return detailViewFieldList;
  }

  /**
   * Builds one detail entry for a table field. It returns null when determineRowAndColumn finds no
   * placement, or when the field is a Text field with a BDM reference. The saved entry supplies
   * read-only, placement, layout, status and sequence; the data item record supplies auto-number
   * and encryption. Schema lookups become DataItem fields that are forced hidden and typed Id.
   */
  private GenerationDetailViewBuilder buildSingleDetailView(@NonNull NwContext nwCtx, TableFields.TableField tableField, @NonNull Map<String, ?> currentDetailFieldsMap, @NonNull TableFields tableFields, @NonNull Document dataItemRecord) {
    // get current detail field (if it exists)
    Object currentDetailField = AppLoaderUtils.getCurrentField(tableField, currentDetailFieldsMap);

    // pull field metadata
    boolean isTableLookup = StringUtils.equals(tableField.getFieldType(), "Schema Lookup");
    boolean autoNumber = dataItemRecord.getBoolean("IsNextNumber", false);
    String encryptType = dataItemRecord.get("EncryptType", "");
    Pair<String, String> rowAndColumn = determineRowAndColumn(currentDetailField, tableField, isTableLookup, tableFields);
    String fieldType = StringUtils.equals(tableField.getFieldType(), "Schema Lookup") ? "DataItem" : tableField.getFieldType();
    // The BDM is loaded for every field from this.table, which is the header table when the
    // configured table was a sub-table.
    BdmProcessor sourceBdm = AppLoaderUtils.getBdm(nwCtx, this.table);
    // Passes the same BDM as both source and target and 0 as the last argument; related fields
    // pass the lookup's BDM and 1.
    boolean isFieldFilterable = ApplicationUtils.isFieldFilterable(nwCtx, tableField.getField(), sourceBdm, sourceBdm, 0);
    boolean readOnly = AppLoaderUtils.determineReadOnly(currentDetailField);

    // determineDataItemDetails sits inside the builder chain, so it runs only for included fields,
    // and the records of excluded fields are left untouched.
    if (shouldIncludeDetailViewField(rowAndColumn, tableField)) {
      // passed all the tests - build the field
      return new GenerationDetailViewBuilder()
          .field(tableFields.buildFieldName(tableField))
          .table(tableField.getTable())
          .fieldType(fieldType)
          .readOnly(readOnly)
          .row(rowAndColumn.getLeft()) // row and column are passed as a tuple, left is row, right is column
          .column(rowAndColumn.getRight())
          .multiSegment(tableField.isMultiSeg())
          .customRowPlacement(AppLoaderUtils.determineCustomRowPlacement(currentDetailField))
          .layout(AppLoaderUtils.determineLayout(currentDetailField))
          .forceHide(isTableLookup) // table lookups are always hidden
          .clearOnCopy(AppLoaderUtils.determineClearOnCopy(currentDetailField, tableField.getFieldName(), autoNumber, encryptType))
          .required(AppLoaderUtils.determineRequired(tableField, autoNumber))
          .locked(AppLoaderUtils.determineLockedField(tableField, autoNumber))
          .tenantStripe(AppLoaderUtils.determineTenantStripe(nwCtx, tableField))
          .sparseOwner(AppLoaderUtils.determineSparseOwner(nwCtx, tableField))
          .dataItemDetails(determineDataItemDetails(nwCtx, dataItemRecord, isTableLookup, tableField, readOnly)) // the dataitem details with any overrides applied
          .fieldStatus(AppLoaderUtils.determineFieldStatus(currentDetailField))
          .encryptType(encryptType)
          .tableFieldNwId(tableField.getSubtableId()) // store the id of the field
          .nwSeq(AppLoaderUtils.determineSequence(currentDetailField)) // store the sequence if it exists
          .dataItemType(determineDataItemType(isTableLookup)) // table lookups get an "Id" data item type
          .masterLookup(tableField.getField().isMasterLookup())
          .typeAheadOnly(tableField.getField().isTypeAheadOnly())
          .isLookupStorage(determineIsLookupStorage(tableField))
          .tableLookupTypeAhead(getTableLookupTypeaheadField(nwCtx, tableField, AppLoaderUtils.isTableLookupTableLookup(tableField)))
          .disableFilter(!isFieldFilterable)
          .disableSort(!ApplicationUtils.isFieldSortable(isFieldFilterable, tableField.getField()));
    }
    return null;
  }

  /**
   * Indexes the saved detail view by table_field and renumbers sequences in place from 0, so saved
   * values 5 and 8 become 0 and 1; the list view starts at 1 instead. A column without a row is
   * accepted, but a row without a column is not. Any entry with a row sets
   * detailViewHasDisplayedFields.
   */
  private Map<String, GenerationDetailView> buildCurrentDetailView() {
    Map<String, GenerationDetailView> currentDetailFieldsMap = new HashMap<>();

    if (detailViewFields != null) {
      int count = 0;

      for (GenerationDetailView detailViewField : detailViewFields) {
        detailViewField.setSequence(count); // maintaining the original sequence but renumbering it

        // Grab all the items thru on a Map keyed by Table_NID
        currentDetailFieldsMap.put(detailViewField.getTable() + '_' + detailViewField.getField(), detailViewField);

        // keep track of whether the detail view has any fields that logically could ever be displayed on the detail view
        boolean hasRow = !StringUtils.isEmpty(detailViewField.getRow());
        boolean hasColumn = !StringUtils.isEmpty(detailViewField.getColumn());

        if (hasRow && !hasColumn) {
          throw new NwSysAppLoaderRuntimeException(NwSysAppLoaderRuntimeException.ErrorCode.MISSING_COLUMN, detailViewField.getField() ,detailViewField.getRow());
        }

        if (hasRow) {
          detailViewHasDisplayedFields = true;
        }

        count++;
      }
    }
    return currentDetailFieldsMap;
  }

  /**
   * Returns false for a null placement. It also returns false for a field of type Text whose BDM
   * reference is non-empty. Every other placed field is included. The double negation reads as:
   * not Text, or no BDM reference.
   */
  private static boolean shouldIncludeDetailViewField(@Nullable Pair<String, String> rowAndColumn, TableFields.TableField field) {
    // check if any of these conditions indicate we should exclude this field
    if (rowAndColumn == null) {
      return false;
    }

    return !StringUtils.equals(DataItemType.Text.getValue(), field.getFieldType()) ||
            !StringUtils.isNotEmpty(field.getField().getBdmReference());
  }

  /**
   * Builds the card selection. Each table field contributes its own card and then its
   * related-field cards, in field order, and nulls are dropped. Saved cards left unmatched in the
   * map are appended as described in updateCardViewFieldStatus, and the result is sorted with a
   * CardLayoutFieldSelection comparator. getGenerationCardViewFields still returns the saved cards
   * here because build assigns the result only afterwards.
   */
  @NonNull List<GenerationCardLayoutFieldSelection> buildCardView(@NonNull NwContext nwCtx, @NonNull TableFields tableFields) {
    Map<String, GenerationCardLayoutFieldSelection> currentCardFieldsMap = getCurrentCardFieldsMap();

    List<GenerationCardLayoutFieldSelection> cardView = tableFields.getFieldList().stream()
        .flatMap(tableField -> buildCardViewFromTableFields(nwCtx, tableField, currentCardFieldsMap, tableFields).stream())
        .filter(Objects::nonNull)
        .collect(Collectors.toList());

    // Must run after the stream has taken out the matched entries, since it works only on what is
    // left in the map.
    cardView.addAll(updateCardViewFieldStatus(currentCardFieldsMap));
    cardView.sort(new CardLayoutFieldSelection());
    return cardView;
  }

  /**
   * Keys are table_field as in the list and detail maps, with sequences rewritten from 0 in saved
   * order; an empty map results when no cards were saved.
   */
  private @NonNull Map<String, GenerationCardLayoutFieldSelection> getCurrentCardFieldsMap() {
    Map<String, GenerationCardLayoutFieldSelection> currentCardFieldsMap = new HashMap<>();
    if (getGenerationCardViewFields() != null) {
      int count = 0;
      for (GenerationCardLayoutFieldSelection cardField : getGenerationCardViewFields()) {
        // We don't want any gaps so let's renumber the sequence by 1
        cardField.setSequence(count);
        // Grab all the items thru on a Map keyed by Table_NID
        currentCardFieldsMap.put(cardField.getTable() + '_' + cardField.getField(), cardField);
        count++;
      }
    }
    return currentCardFieldsMap;
  }

  /**
   * Card counterpart of one pass of the buildDetailView loop. Returns the field's own card, when
   * included, followed by cards for its related fields. Returns an empty list rather than null
   * when nothing qualifies.
   */
  private @NonNull List<GenerationCardLayoutFieldSelection> buildCardViewFromTableFields(@NonNull NwContext nwCtx, TableFields.TableField tableField, @NonNull Map<String, GenerationCardLayoutFieldSelection> currentCardFieldsMap, @NonNull TableFields tableFields) {
    List<GenerationCardLayoutFieldSelection> cardView = new ArrayList<>();
    Document dataItemRecord = AppLoaderUtils.getDataItem(nwCtx, tableField.getFieldName());

    // add the field itself first, then any linked fields
    GenerationDetailViewBuilder newField = buildSingleCardView(nwCtx, tableField, currentCardFieldsMap, tableFields, dataItemRecord);
    if (newField != null) {
      if (StringUtils.equals(tableField.getFieldType(), DataItemType.Subtable.getValue())) {
        // Time to build the subtable
        newField.subtableFields(buildSubtableList(nwCtx, tableField.getFieldName()));
      }
      // add the new field to the view
      cardView.add(newField.buildCardView());
    }
    // add any linked fields for the lookup
    if (!StringUtils.equals(dataItemRecord.getString("DataItemType"), DataItemType.Subtable.getValue())
        && !StringUtils.isEmpty(dataItemRecord.get("RelatedTableSchema", ""))) {
      // Same key form as the detail view, built from the data item's RelatedTableSchema.
      String fieldKey = ApplicationUtils.buildFieldKey(tableField.getTable(), dataItemRecord.get("RelatedTableSchema", ""), tableField.getFieldName());
      List<TableFields.TableField> relatedFields = tableFields.getRelatedFieldsMap().get(fieldKey);
      if (CollectionUtils.isNotEmpty(relatedFields)) {
        String primaryRelatedField = AppLoaderUtils.getPrimaryTypeAhead(nwCtx, tableField.getField());
        // get current detail field's clearOnCopy setting
        // Note: related fields should take on the clearOnCopy setting of the lookup field
        Object currentCardField = currentCardFieldsMap.get(dataItemRecord.get("RelatedTableSchema", "") + '_' + tableField.getFieldName() + '_' + primaryRelatedField);
        boolean relatedClearOnCopy = AppLoaderUtils.getCurrentFieldClearOnCopy(currentCardField);
        cardView.addAll(relatedFields.stream()
                .map(relatedField -> buildSingleRelatedCardView(nwCtx, relatedField, tableField, currentCardFieldsMap, relatedClearOnCopy, tableFields))
                .filter(Objects::nonNull)
                .collect(Collectors.toList()));
      }
    }
    return cardView;
  }

  /**
   * Adds the saved card's alignment to the detail entry; when buildSingleDetailView excludes the
   * field, null is returned and no alignment is computed.
   */
  private GenerationDetailViewBuilder buildSingleCardView(@NonNull NwContext nwCtx, TableFields.TableField tableField, @NonNull Map<String, GenerationCardLayoutFieldSelection> currentCardFieldsMap, @NonNull TableFields tableFields, Document dataItemRecord) {
    // The map holds only card entries, so the cast matches its value type. It is read from a copy before the
    // detail view below consumes the entry.
    GenerationCardLayoutFieldSelection currentCardField = (GenerationCardLayoutFieldSelection) AppLoaderUtils.getCurrentField(tableField, new HashMap<>(currentCardFieldsMap));
    // pull the new card detail view and add any card specific fields
    GenerationDetailViewBuilder builder = buildSingleDetailView(nwCtx, tableField, currentCardFieldsMap, tableFields, dataItemRecord);
    return builder == null ? null : builder.cardFieldAlignment(AppLoaderUtils.determineCardFieldAlignment(currentCardField));
  }

  /**
   * Resolves the same fieldToUse as buildRelatedFieldDetailView: the parent lookup when the
   * related field is the primary typeahead of a text table lookup. It reads that field's saved
   * card with get before buildRelatedFieldDetailView removes the entry from the same map, so the
   * alignment survives the removal.
   */
  private GenerationCardLayoutFieldSelection buildSingleRelatedCardView(@NonNull NwContext nwCtx, TableFields.TableField relatedField, TableFields.TableField parentField, @NonNull Map<String, GenerationCardLayoutFieldSelection> currentCardFieldsMap, boolean clearOnCopy, TableFields tableFields) {
    String primaryRelatedField = AppLoaderUtils.getPrimaryTypeAhead(nwCtx, parentField.getField());
    boolean isPrimaryTypeahead = StringUtils.equals(relatedField.getFieldName(), primaryRelatedField);
    boolean isTextTableLookup = AppLoaderUtils.isTextTableLookup(parentField);
    TableFields.TableField fieldToUse = isPrimaryTypeahead && isTextTableLookup ? parentField : relatedField;
    GenerationCardLayoutFieldSelection currentCardField = currentCardFieldsMap.get(fieldToUse.getTable() + '_' + fieldToUse.getCompositeRelatedFieldName());
    GenerationDetailViewBuilder builder = buildRelatedFieldDetailView(nwCtx, currentCardFieldsMap, relatedField, parentField, clearOnCopy, tableFields);
    return builder == null ? null : builder.cardFieldAlignment(AppLoaderUtils.determineCardFieldAlignment(currentCardField)).buildCardView();
  }

  /**
   * Decides which unmatched saved cards are reported back. A leftover card with both row and
   * column, or with a Hidden layout, is kept with status REMOVED. Any other leftover is deleted
   * through the iterator; for example, row 2 with an empty column and a non-Hidden layout is
   * dropped. The returned values view is backed by the map.
   */
  private static @NonNull Collection<GenerationCardLayoutFieldSelection> updateCardViewFieldStatus(@NonNull Map<String, GenerationCardLayoutFieldSelection> currentCardFieldsMap) {
    Iterator<Map.Entry<String, GenerationCardLayoutFieldSelection>> iter = currentCardFieldsMap.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry<String, GenerationCardLayoutFieldSelection> entry = iter.next();
      if ((StringUtils.isNotEmpty(entry.getValue().getColumn()) && StringUtils.isNotEmpty(entry.getValue().getRow())) || StringUtils.equals("Hidden", entry.getValue().getLayout())) {
        entry.getValue().setStatus(FieldStatusDetail.REMOVED.getValue());
      } else {
        iter.remove();
      }
    }
    return currentCardFieldsMap.values();
  }

  /**
   * Builds the fields of one subtable from that subtable's own BDM and TableFields, created with
   * the flag set to true. It matches them against this application's saved subtable selection.
   * Plain fields appear only when the saved selection lists them as visible, while schema lookups
   * always appear, forced hidden. InternalSeq and nwId are appended before sorting with
   * ApplicationSubtableSort.
   */
  private List<GenerationDetailView> buildSubtableList(NwContext nwCtx, String subtable) {
    // Model the new subtable after the "Detail View" table
    List<GenerationDetailView> subtableFieldList = new ArrayList<>();
    // Rebuilt on every call, so saved subtable fields are renumbered again for each subtable, and
    // entries consumed for one subtable are present again for the next. Keys include the subtable
    // name, so entries of different subtables do not collide.
    Map<String, SubtableField> currentSubTableFieldsMap = buildSubtableCurrentFieldsMap();

    // Get the subtable fields and add them to the list
    BdmProcessor subtableBdm = AppLoaderUtils.getBdm(nwCtx, subtable);
    TableFields subtableTableFields = TableFields.getInstance(subtable, subtableBdm, true);
    subtableTableFields.buildFieldList(nwCtx);
    List<TableFields.TableField> subFieldList = subtableTableFields.getFieldList();
    Map<String, List<TableFields.TableField>> subtableRelatedFieldMap = subtableTableFields.getRelatedFieldsMap();

    for (TableFields.TableField tableField : subFieldList) {
      // Create the new DetailViewField model and add the field to the view
      Document dataItemRecord = AppLoaderUtils.getDataItem(nwCtx, tableField.getFieldName());
      GenerationDetailViewBuilder newFieldBuilder = buildSingleSubtableDetailViewField(nwCtx, tableField, subtable, currentSubTableFieldsMap, dataItemRecord, subtable);
      if (newFieldBuilder != null) {
        subtableFieldList.add(newFieldBuilder.build());
      }
      if (!StringUtils.equals(dataItemRecord.getString("DataItemType"), DataItemType.Subtable.getValue())
          && !StringUtils.isEmpty(dataItemRecord.get("RelatedTableSchema", ""))) {
        // The key uses the subtable name as its table part.
        String fieldKey = ApplicationUtils.buildFieldKey(subtable, dataItemRecord.get("RelatedTableSchema", ""), tableField.getFieldName());
        List<TableFields.TableField> relatedFields = subtableRelatedFieldMap.get(fieldKey);
        String primaryRelatedField = AppLoaderUtils.getPrimaryTypeAhead(nwCtx, tableField.getField());
        boolean isTextTableLookup = AppLoaderUtils.isTextTableLookup(tableField);
        if (CollectionUtils.isNotEmpty(relatedFields)) {
          for (TableFields.TableField relatedField : relatedFields) {
            boolean isPrimaryTypeahead = StringUtils.equals(relatedField.getFieldName(), primaryRelatedField);
            GenerationDetailView field = buildRelatedFieldSubtableDetailView(nwCtx, currentSubTableFieldsMap, tableField, relatedField, subtable, isPrimaryTypeahead, isTextTableLookup);
            if (field != null) {
              subtableFieldList.add(field);
            }
          }
        }
      }
    }
    // Appended after the loop, so both fields are present even when no table field qualifies;
    // ApplicationSubtableSort decides where they end up.
    subtableFieldList.add(buildInternalSequenceFieldForSubtables(nwCtx, subtable));
    subtableFieldList.add(buildIdFieldForSubtables(nwCtx, subtable));
    subtableFieldList.sort(new ApplicationSubtableSort());
    return subtableFieldList;
  }

  /**
   * A text table lookup never yields an entry here and does not consume a saved entry. A Schema
   * Lookup field is included regardless of the saved selection and forced hidden. Its TableFields
   * type is changed to DataItem in place, so later readers of that field see DataItem. Any other
   * field needs a saved, visible entry, and clearOnCopy is always false for subtable fields.
   */
  private GenerationDetailViewBuilder buildSingleSubtableDetailViewField(NwContext nwCtx, TableFields.TableField tableField, String subtable, Map<String, SubtableField> currentSubTableFieldsMap, Document dataItemRecord, String table) {
    boolean isTableLookup = false;
    boolean isTextTableLookup = AppLoaderUtils.isTextTableLookup(tableField);
    // remove takes the saved entry out so no later field can match it. Key parts are concatenated
    // without separators; for example, Amount, Lines and OrderLines give AmountLinesOrderLines.
    SubtableField currentSubtableField = isTextTableLookup ? null : currentSubTableFieldsMap.remove(tableField.getCompositeRelatedFieldName() + tableField.getTable() + subtable);
    boolean isReadOnly = AppLoaderUtils.determineReadOnly(currentSubtableField);
    boolean isForceHide = false;
    if (StringUtils.equals(tableField.getFieldType(), "Schema Lookup")) {
      isTableLookup = true;
      isForceHide = true;
      tableField.setFieldType("DataItem");

      prepFieldData(nwCtx, isReadOnly, dataItemRecord, this);
    }
    boolean autoNumber = dataItemRecord.getBoolean("IsNextNumber", false);
    String encryptType = dataItemRecord.get("EncryptType", "");
    boolean includeField = !isTextTableLookup && (isTableLookup || (currentSubtableField != null && !currentSubtableField.isHideOnTable()));
    if (includeField) {
      return new GenerationDetailViewBuilder()
              .field(tableField.getCompositeRelatedFieldName())
              .fieldType(tableField.getFieldType())
              .hideOnTable(determineSubtableHideOnTable(currentSubtableField))
              .readOnly(isReadOnly)
              .multiSegment(tableField.isMultiSeg())
              .subtableName(subtable)
              .forceHide(isForceHide)
              .clearOnCopy(false)
              .required(AppLoaderUtils.determineRequired(tableField, autoNumber))
              .locked(AppLoaderUtils.determineLockedField(tableField, autoNumber))
              .dataItemDetails(determineDataItemDetails(nwCtx, dataItemRecord, isTableLookup, tableField, isReadOnly))
              .encryptType(encryptType)
              .tableFieldNwId(tableField.getSubtableId())
              .nwSeq(AppLoaderUtils.determineSequence(currentSubtableField))
              .dataItemType(determineDataItemType(isTableLookup))
              .masterLookup(tableField.field.isMasterLookup())
              .typeAheadOnly(tableField.field.isTypeAheadOnly())
              .isLookupStorage(isTableLookup)
              .tableLookupTypeAhead(getTableLookupTypeaheadField(nwCtx, tableField, isTableLookup))
              .table(table);
    }
    return null;
  }

  /**
   * Builds one subtable entry for a related field of a lookup; fieldToUse is the parent when the
   * related field is the primary typeahead of a text table lookup. A Schema Lookup fieldToUse is
   * forced hidden and always included; other fields need a saved, visible entry. For the primary
   * typeahead, the data item record is repointed at the related field's table and typeahead
   * fields, and the parent record is attached as lookup details.
   */
  private GenerationDetailView buildRelatedFieldSubtableDetailView(NwContext nwCtx, Map<String, SubtableField> currentSubTableFieldsMap, TableFields.TableField parentField, TableFields.TableField relatedField, String subtable, boolean isPrimaryTypeahead, boolean isTextTableLookup) {
    TableFields.TableField fieldToUse = isPrimaryTypeahead && isTextTableLookup ? parentField : relatedField;
    Document relatedFieldRecord = AppLoaderUtils.getDataItem(nwCtx, fieldToUse.getFieldName());
    // Read before the record is changed below, since RelatedTableSchema is overwritten for the
    // primary typeahead and the nested-lookup check needs the original target.
    String relatedFieldOriginalRelatedTable = relatedFieldRecord.getString("RelatedTableSchema");
    Document parentFieldRecord = AppLoaderUtils.getDataItem(nwCtx, parentField.getFieldName());
    BdmProcessor relatedTableBdm = AppLoaderUtils.getBdm(nwCtx, parentField.getField().getBdmReference());
    String primaryRelatedField = AppLoaderUtils.getPrimaryTypeAhead(nwCtx, parentField.getField());
    String secondaryRelatedField = AppLoaderUtils.getSecondaryTypeAhead(relatedTableBdm, parentField.getField());
    String tertiaryRelatedField = AppLoaderUtils.getTertiaryTypeAhead(relatedTableBdm, parentField.getField());
    SubtableField currentSubtableField = currentSubTableFieldsMap.remove(fieldToUse.getCompositeRelatedFieldName() + fieldToUse.getTable() + subtable);
    boolean isTableLookup = false;
    // Any related field that is not the primary typeahead is read-only, whatever the saved entry
    // says.
    boolean isReadOnly = AppLoaderUtils.determineReadOnly(currentSubtableField) || !isPrimaryTypeahead;
    boolean isForceHide = false;
    if (StringUtils.equals(fieldToUse.getFieldType(), "Schema Lookup")) {
      isTableLookup = true;
      isForceHide = true;
      prepFieldData(nwCtx, isReadOnly, relatedFieldRecord, this);
    }
    boolean autoNumber = relatedFieldRecord.getBoolean("IsNextNumber", false);
    String encryptType = relatedFieldRecord.get("EncryptType", "");
    boolean includeField = isTableLookup || (currentSubtableField != null && !currentSubtableField.isHideOnTable());
    if (includeField) {
      GenerationDetailViewBuilder newFieldBuilder = new GenerationDetailViewBuilder()
              .field(fieldToUse.getCompositeRelatedFieldName())
              .fieldType("DataItem")
              .hideOnTable(determineSubtableHideOnTable(currentSubtableField))
              .readOnly(isReadOnly)
              .multiSegment(fieldToUse.isMultiSeg())
              .subtableName(subtable)
              .forceHide(isForceHide)
              .clearOnCopy(false)
              .required(AppLoaderUtils.determineRelatedRequiredField(parentField, isPrimaryTypeahead))
              .locked(AppLoaderUtils.determineRelatedLockedField(relatedField, parentField, autoNumber, isPrimaryTypeahead))
              .dataItemDetails(determineDataItemDetails(nwCtx, relatedFieldRecord, isTableLookup, fieldToUse, isReadOnly))
              .encryptType(encryptType)
              .tableFieldNwId(relatedField.getSubtableId())
              .nwSeq(AppLoaderUtils.determineSequence(currentSubtableField))
              .dataItemType(determineDataItemType(isTableLookup))
              .masterLookup(relatedField.field.isMasterLookup())
              .typeAheadOnly(relatedField.field.isTypeAheadOnly())
              .table(fieldToUse.getTable());

      // A related field that is itself a Schema Lookup takes the data item type of its target
      // table's lookup field; a second level of Schema Lookup throws NESTED_LOOKUP_LIMIT_EXCEEDED.
      if (StringUtils.equals(relatedFieldRecord.getString("DataItemType"), "Schema Lookup")) {
        String typeAheadFieldType = determineAndValidateRelatedFieldType(nwCtx, relatedFieldRecord, relatedFieldOriginalRelatedTable);
        relatedFieldRecord.put("DataItemType", typeAheadFieldType);
      }

      // we need to set up the parent's information on the related for leading fields
      if (StringUtils.equals(primaryRelatedField, relatedField.getFieldName())) {
        String primaryFullFieldName = AppLoaderUtils.nestedTableLookupCheck(nwCtx, primaryRelatedField);
        String secondaryFullFieldName = AppLoaderUtils.nestedTableLookupCheck(nwCtx, secondaryRelatedField);
        String tertiaryFullFieldName = AppLoaderUtils.nestedTableLookupCheck(nwCtx, tertiaryRelatedField);
        relatedFieldRecord.put("RelatedTableSchema", relatedField.getTable());
        relatedFieldRecord.put("RelatedSchemaField", primaryFullFieldName);
        relatedFieldRecord.put("RelatedSchemaField2", secondaryFullFieldName);
        relatedFieldRecord.put("RelatedSchemaField3", tertiaryFullFieldName);
        // Stores the primary typeahead's name, except when the parent is itself a Schema Lookup,
        // in which case nwId is stored.
        String storeField = primaryRelatedField;
        if(StringUtils.equals("Schema Lookup", parentFieldRecord.getString("DataItemType"))) {
          storeField = "nwId";
        }
        newFieldBuilder
                .relatedTable(relatedField.getTable())
                .primaryRelatedField(primaryFullFieldName)
                .secondaryRelatedField(secondaryFullFieldName)
                .tertiaryRelatedField(tertiaryFullFieldName)
                .storeField(storeField)
                .tableLookupDetails(parentFieldRecord)
                .hideOnTable(false);
        // The typeahead carries the parent lookup's synonyms rather than its own.
        relatedFieldRecord.put("Synonyms", parentFieldRecord.getList("Synonyms", Document.class));

        // Add related fields if they exist
        prepFieldData(nwCtx, isReadOnly, relatedFieldRecord, this);
        if (!StringUtils.isEmpty(secondaryFullFieldName)) {
          // add the 2nd field data item record
          String secField = secondaryFullFieldName;
          // Full names may carry a prefix before the first underscore, which is dropped to find
          // the data item. For example, Customer_City becomes City, and A_B_C becomes B_C because
          // split is limited to two parts.
          if (StringUtils.contains(secField, "_")) {
            String[] parts = secField.split("_", 2);
            secField = parts[1];
          }

          Document secFieldRecord = AppLoaderUtils.getDataItem(nwCtx, secField);
          newFieldBuilder.dataItemDetails2(secFieldRecord);
        }

        if (!StringUtils.isEmpty(tertiaryFullFieldName)) {
          // add the 3rd field data item record
          String tertiaryField = tertiaryFullFieldName;
          if (StringUtils.contains(tertiaryField, "_")) {
            String[] parts = tertiaryField.split("_", 2);
            tertiaryField = parts[1];
          }

          Document tertiaryFieldRecord = AppLoaderUtils.getDataItem(nwCtx, tertiaryField);
          newFieldBuilder.dataItemDetails3(tertiaryFieldRecord);
        }
      }

      // Final preparation after every change to the record; the calls below then fix the type,
      // encryption and clearOnCopy shared by all related subtable fields.
      prepFieldData(nwCtx, isReadOnly, relatedFieldRecord, this);

      // now change the values that apply to all related fields
      newFieldBuilder.dataItemDetails(relatedFieldRecord)
          .fieldType("DataItem")
          .encryptType(relatedFieldRecord.getString("EncryptType"))
          .clearOnCopy(false);

      return newFieldBuilder.build();
    }
    return null;
  }

  /**
   * Saved subtable fields flagged hideOnTable are left out of the map entirely and keep their old
   * sequence. Visible ones are renumbered from 0 in saved order. The key is field, table and
   * subtable concatenated without separators.
   */
  private Map<String, SubtableField> buildSubtableCurrentFieldsMap() {
    Map<String, SubtableField> currentSubTableFieldsMap = new HashMap<>();
    if (getSubtableFields() != null) {
      int count = 0;
      for (SubtableField currentSubtableField : getSubtableFields()) {

        // if it's hidden, leave it out of the map
        if (!currentSubtableField.isHideOnTable()) {
          // renumber the list without the gaps
          currentSubtableField.setSequence(count);
          count++;

          // Grab all the items thru on a Map keyed by Field + Table + Subtable
          currentSubTableFieldsMap.put(currentSubtableField.getField() + currentSubtableField.getTable() + currentSubtableField.getSubtable(), currentSubtableField);
        }
      }
    }
    return currentSubTableFieldsMap;
  }

  /**
   * Each subtable gets a hidden, read-only, optional nwId entry built from the nwId data item;
   * unlike InternalSeq, no table is set on it.
   */
  private GenerationDetailView buildIdFieldForSubtables(NwContext nwCtx, String table) {

    Document dataItemDoc = AppLoaderUtils.getDataItem(nwCtx, "nwId");

    // Create the GenerationDetailView object
    return new GenerationDetailViewBuilder()
        .field("nwId")
        .fieldType("DataItem")
        .forceHide(true)
        .readOnly(true)
        .required(false)
        .hideOnTable(true)
        .subtableName(table)
        .dataItemDetails(determineDataItemDetails(nwCtx, dataItemDoc, false, null, true))
        .build();
  }
  /**
   * InternalSeq is hidden like nwId but not read-only, with empty encryption and the subtable name
   * as its table. determineDataItemDetails gets a null table field, which counts as not a
   * subtable, so prepFieldData runs.
   */
  private GenerationDetailView buildInternalSequenceFieldForSubtables(NwContext nwCtx, String table) {

    Document dataItemDoc = AppLoaderUtils.getDataItem(nwCtx, "InternalSeq");

    // Create the GenerationDetailView object
    return new GenerationDetailViewBuilder()
            .field("InternalSeq")
            .fieldType("DataItem")
            .forceHide(true)
            .readOnly(false)
            .required(false)
            .hideOnTable(true)
            .subtableName(table)
            .encryptType("")
            .table(table)
            .dataItemDetails(determineDataItemDetails(nwCtx, dataItemDoc, false, null, false))
            .build();
  }

  /**
   * Builds one detail or card entry for a related field of a lookup and consumes its saved entry
   * from the map. fieldToUse is the parent when the related field is the primary typeahead of a
   * text table lookup. Placement, layout, status and sequence come from that saved entry. Filter
   * and sort flags come from the related field checked against the lookup's BDM. Only the primary
   * typeahead is editable and gets the parent's record as lookup details; null is returned when
   * determineRowAndColumn gives no placement.
   */
  private GenerationDetailViewBuilder buildRelatedFieldDetailView(NwContext nwCtx, Map<String, ?> currentDetailFieldsMap, TableFields.TableField relatedField, TableFields.TableField parentField, boolean clearOnCopy, TableFields tableFields) {
    String primaryRelatedField = AppLoaderUtils.getPrimaryTypeAhead(nwCtx, parentField.getField());
    boolean isPrimaryTypeahead = StringUtils.equals(relatedField.getFieldName(), primaryRelatedField);
    boolean isTextTableLookup = AppLoaderUtils.isTextTableLookup(parentField);
    boolean isRequired = AppLoaderUtils.determineRelatedRequiredField(parentField, isPrimaryTypeahead);
    TableFields.TableField fieldToUse = isPrimaryTypeahead && isTextTableLookup ? parentField : relatedField;
    // remove both fetches and consumes the entry, so buildDetailView later finds nothing under
    // this key, and in card apps buildSingleRelatedCardView has to read the entry first.
    Object currentDetailField = currentDetailFieldsMap.remove(fieldToUse.getTable() + '_' + fieldToUse.getCompositeRelatedFieldName());
    boolean isReadOnly = AppLoaderUtils.determineReadOnly(currentDetailField) || !isPrimaryTypeahead;

    Document relatedFieldRecord = AppLoaderUtils.getDataItem(nwCtx, fieldToUse.getFieldName());
    // Read before the record is changed; the nested-lookup check below needs the original target
    // table.
    String relatedFieldOriginalRelatedTable = relatedFieldRecord.getString("RelatedTableSchema");
    Document parentFieldRecord = AppLoaderUtils.getDataItem(nwCtx, parentField.getFieldName());
    BdmProcessor relatedTableBdm = AppLoaderUtils.getBdm(nwCtx, parentField.getField().getBdmReference());
    String secondaryRelatedField = AppLoaderUtils.getSecondaryTypeAhead(relatedTableBdm,parentField.getField());
    String tertiaryRelatedField = AppLoaderUtils.getTertiaryTypeAhead(relatedTableBdm,parentField.getField());
    GenerationDetailViewBuilder newFieldBuilder = new GenerationDetailViewBuilder();

    // If a related field data item is actually a table lookup on another table we need to adjust the value of DataItemType
    if (StringUtils.equals(relatedFieldRecord.getString("DataItemType"), "Schema Lookup")) {
      String typeAheadFieldType = determineAndValidateRelatedFieldType(nwCtx, relatedFieldRecord, relatedFieldOriginalRelatedTable);
      relatedFieldRecord.put("DataItemType", typeAheadFieldType);
    }

    // we need to set up the parent's information on the related for leading fields
    if (isPrimaryTypeahead) {
      String primaryFullFieldName = AppLoaderUtils.nestedTableLookupCheck(nwCtx, primaryRelatedField);
      String secondaryFullFieldName = AppLoaderUtils.nestedTableLookupCheck(nwCtx, secondaryRelatedField);
      String tertiaryFullFieldName = AppLoaderUtils.nestedTableLookupCheck(nwCtx, tertiaryRelatedField);
      // Points the typeahead at the BDM named by the parent's BDM reference, whereas the subtable
      // variant uses the related field's table.
      relatedFieldRecord.put("RelatedTableSchema", relatedTableBdm.getbdmName());
      relatedFieldRecord.put("RelatedSchemaField", primaryFullFieldName);
      relatedFieldRecord.put("RelatedSchemaField2", secondaryFullFieldName);
      relatedFieldRecord.put("RelatedSchemaField3", tertiaryFullFieldName);

      // prepFieldData runs on the parent record here, and that record is then attached as
      // tableLookupDetails.
      prepFieldData(nwCtx, isReadOnly, parentFieldRecord, this);
      relatedFieldRecord.put("Synonyms", parentFieldRecord.getList("Synonyms", Document.class));
      // Text table lookups store the primary typeahead's value, for example Name; all other
      // lookups store nwId.
      String storeField = isTextTableLookup ? primaryRelatedField : "nwId";

      // the primary typeahead inherits the lock of the parent field
      boolean parentFieldIsLocked = AppLoaderUtils.determineLockedField(parentField, parentFieldRecord.getBoolean("IsNextNumber", false));

      newFieldBuilder
              .relatedTable(relatedTableBdm.getbdmName())
              .primaryRelatedField(primaryFullFieldName)
              .secondaryRelatedField(secondaryFullFieldName)
              .tertiaryRelatedField(tertiaryFullFieldName)
              .storeField(storeField)
              .locked(parentFieldIsLocked)    // refer to the comment above
              .tableLookupDetails(parentFieldRecord)
              .hideOnTable(false);

      if (!StringUtils.isEmpty(secondaryFullFieldName)) {
        // add the 2nd field data item record
        String secField = secondaryFullFieldName;
        if (StringUtils.contains(secField, "_")) {
          String[] parts = secField.split("_", 2);
          secField = parts[1];
        }
        Document secFieldRecord = AppLoaderUtils.getDataItem(nwCtx, secField);
        newFieldBuilder.dataItemDetails2(secFieldRecord);
      }

      if (!StringUtils.isEmpty(tertiaryFullFieldName)) {
        // add the 3rd field data item record
        String tertiaryField = tertiaryFullFieldName;
        if (StringUtils.contains(tertiaryField, "_")) {
          String[] parts = tertiaryField.split("_", 2);
          tertiaryField = parts[1];
        }
        Document tertiaryFieldRecord = AppLoaderUtils.getDataItem(nwCtx, tertiaryField);
        newFieldBuilder.dataItemDetails3(tertiaryFieldRecord);
      }
    }

    boolean autoNumber = relatedFieldRecord.getBoolean("IsNextNumber", false);
    String encryptType = relatedFieldRecord.getString("EncryptType");
    // isForcedHide is false, so a related field missing a row or column goes through the list-view
    // and displayed-flags test and may be dropped.
    Pair<String, String> rowAndColumn = determineRowAndColumn(currentDetailField, fieldToUse, false, tableFields);
    boolean includeField = rowAndColumn != null;
    // filterable and sortable handling
    BdmProcessor sourceBdm = AppLoaderUtils.getBdm(nwCtx, this.getTable());
    BdmProcessor tableFieldIsOn = AppLoaderUtils.getBdm(nwCtx, parentField.getField().getBdmReference());
    // The last argument is 1 here and 0 for a lookup's own field; the target BDM is the table the
    // lookup references.
    boolean isFieldFilterable = ApplicationUtils.isFieldFilterable(nwCtx, relatedField.getField(), sourceBdm, tableFieldIsOn, 1);
    boolean isFieldSortable = ApplicationUtils.isFieldSortable(isFieldFilterable, relatedField.getField());

    if (includeField) {
      return newFieldBuilder.field(tableFields.buildFieldName(fieldToUse))
              .table(fieldToUse.getTable())
              .fieldType("DataItem")
              .readOnly(isReadOnly)
              .row(rowAndColumn.getLeft()) // row and column are passed as a tuple, left is row, right is column
              .column(rowAndColumn.getRight())
              .multiSegment(fieldToUse.isMultiSeg())
              .customRowPlacement(AppLoaderUtils.determineCustomRowPlacement(currentDetailField))
              .layout(AppLoaderUtils.determineLayout(currentDetailField))
              .forceHide(false)
              .clearOnCopy(clearOnCopy)
              .required(isRequired)
              .dataItemDetails(determineDataItemDetails(nwCtx, relatedFieldRecord, false, fieldToUse, isReadOnly))
              .locked(AppLoaderUtils.determineRelatedLockedField(relatedField, parentField, autoNumber, isPrimaryTypeahead))
              .encryptType(encryptType)
              .nwSeq(AppLoaderUtils.determineSequence(currentDetailField))
              .tenantStripe(AppLoaderUtils.determineTenantStripe(nwCtx, relatedField))
              .sparseOwner(AppLoaderUtils.determineSparseOwner(nwCtx, relatedField))
              .fieldStatus(AppLoaderUtils.determineFieldStatus(currentDetailField))
              .tableFieldNwId(relatedField.getSubtableId())
              .masterLookup(relatedField.field.isMasterLookup())
              .typeAheadOnly(relatedField.field.isTypeAheadOnly())
              .disableFilter(!isFieldFilterable)
              .disableSort(!isFieldSortable);

    }
    return null;
  }

  /**
   * Only table lookups get a data item type, Id; every other field gets null.
   */
  private static String determineDataItemType(boolean isTableLookup) {
    return isTableLookup ? "Id" : null;
  }

  /**
   * Returns the saved row and column, a blank placement (null row, empty column), or null, which
   * means leave the field out. A blank is used when the field lacks a full position and is not
   * forced hidden, or when its layout is Hidden. Even then it is used only if the field is on the
   * list view, its layout is Hidden, or either view had no displayed fields. Example: both flags
   * true, no saved entry and field not on the list view give null; a saved row 3 and column 2
   * return (3, 2).
   */
  private Pair<String, String> determineRowAndColumn(@Nullable Object currentField, TableFields.TableField tableField, boolean isForcedHide,  @NonNull TableFields tableFields) {
    // figure the row and column of the field
    // fall back values are null row and empty string column
    String row = null;
    String column = "";
    if (currentField instanceof DetailViewField) {
      row = ((DetailViewField) currentField).getRow();
      column = ((DetailViewField) currentField).getColumn();
    } else if (currentField instanceof CardLayoutFieldSelection) {
      row = ((CardLayoutFieldSelection) currentField).getRow();
      column = ((CardLayoutFieldSelection) currentField).getColumn();
    }
    String layout = AppLoaderUtils.determineLayout(currentField);

    // && binds tighter than ||, so a Hidden layout enters this block even for forced-hidden
    // fields.
    if (StringUtils.isAnyEmpty(row, column) && !isForcedHide || StringUtils.equals("Hidden", layout)) {
      // Called from buildDetailView, listViewFields is the freshly built list; during
      // buildCardView for card apps it still holds the saved list.
      if ((ApplicationUtils.fieldOnListView(listViewFields, tableFields.buildFieldName(tableField)) ||
              StringUtils.equals("Hidden", layout) || (!detailViewHasDisplayedFields || !listViewHasDisplayedFields))) {
        column = "";
        row = null;
      } else {
        return null;
      }
    }

    return Pair.of(row, column);
  }

  /**
   * Mutates and returns the same record. Lookups get DataItemType Id, and prepFieldData is applied
   * unless the field is a subtable field; a null tableField counts as not a subtable.
   */
  private Document determineDataItemDetails(NwContext nwCtx, Document dataItemRecord, boolean isTableLookup, TableFields.TableField tableField, boolean isReadOnly) {
    // table lookups get a "DataItemType" of "Id"
    if (isTableLookup) {
      dataItemRecord.put("DataItemType", "Id");
    }

    if (tableField == null || !StringUtils.equals(tableField.getFieldType(), DataItemType.Subtable.getValue())) {
      prepFieldData(nwCtx, isReadOnly, dataItemRecord, this);
    }
    return dataItemRecord;
  }

  /**
   * For example, lookup field Customer with primary typeahead Name gives Customer_Name; returns
   * null when the flag is false.
   */
  private static String getTableLookupTypeaheadField(NwContext nwCtx, TableFields.TableField tableField, boolean isTableLookup) {
    // build the primary typeahead field name associated with a table lookup
    if (isTableLookup) {
      String primaryTypeahead = AppLoaderUtils.getPrimaryTypeAhead(nwCtx, tableField.getField());
      return tableField.getFieldName() + '_' + primaryTypeahead;
    }
    return null;
  }

  private static boolean determineIsLookupStorage(TableFields.TableField tableField) {
    // This field determines whether or not to store the lookup field as either the id, or the search field key
    // if it's a lookup table and it's pointing to a text field
    return AppLoaderUtils.isTableLookupTableLookup(tableField);
  }

  /**
   * Reads hideOnTable from a saved detail or subtable entry; with no entry, or an entry of another
   * type, the field defaults to hidden on the table.
   */
  private static boolean determineSubtableHideOnTable(Object currentField) {
    if (currentField != null) {
      if (currentField instanceof DetailViewField) {
        return ((DetailViewField) currentField).isHideOnTable();
      }
      if (currentField instanceof SubtableField) {
        return ((SubtableField) currentField).isHideOnTable();
      }
    }
    return true;
  }

  @Override
  public List<ListViewField> getListViewFields() {
      return listViewFields;
  }

  public List<GenerationCardLayoutFieldSelection> getGenerationCardViewFields() {
    return cardLayoutFieldSelections;
  }

  /**
   * Delegates to NwDataUtils with the runtime class of this instance rather than a fixed class.
   */
  public AppGenerationDefinition documentToObject(Document appRecord) throws NwSysDataUtilsException {
    return NwDataUtils.documentToObject(this.getClass(), appRecord);
  }

  /**
   * Returns the list build assigned or, before build, the selection mapped from the record.
   */
  public List<GenerationDetailView> getDetailGenerationViewFields() {
      return detailViewFields;
  }

  /**
   * One level of nesting is allowed: the related table's lookup field type replaces Schema Lookup.
   * If that type is itself Schema Lookup, loading fails and the error names the record's
   * NestedSourceItem.
   */
  private static String determineAndValidateRelatedFieldType(NwContext nwCtx, Document relatedFieldDataItemDoc, String relatedTable) {
    String typeAheadFieldType = getRelatedType(nwCtx, relatedTable);
    if (StringUtils.equals(typeAheadFieldType, "Schema Lookup")) {
      throw new NwSysAppLoaderRuntimeException(NwSysAppLoaderRuntimeException.ErrorCode.NESTED_LOOKUP_LIMIT_EXCEEDED, "", relatedFieldDataItemDoc.getString("NestedSourceItem"), "", "");
    }
    return typeAheadFieldType;
  }

  /**
   * Fails with NO_SEARCH_FIELD_DEFINED when the related table's BDM has no lookup field; otherwise
   * returns that field's data item type.
   */
  private static String getRelatedType(NwContext nwCtx, String relatedTable) {
    BdmProcessor relatedBdm = AppLoaderUtils.getBdm(nwCtx, relatedTable);
    String typeAheadField = relatedBdm.getLookupField();
    if (StringUtils.isEmpty(typeAheadField)) {
      throw new NwSysAppLoaderRuntimeException(NwSysAppLoaderRuntimeException.ErrorCode.NO_SEARCH_FIELD_DEFINED, relatedTable);
    }
    Document typeAheadDataItem = AppLoaderUtils.getDataItem(nwCtx, typeAheadField);
    return typeAheadDataItem.getString("DataItemType");
  }

  /**
   * Wraps the checked NwException in NwSysAppLoaderRuntimeException, keeping the cause and naming
   * the record's DataItem, so callers inside streams and lambdas need no checked handling.
   */
  public static void prepFieldData(NwContext nwCtx, boolean isReadOnly, Document dataItemRecord, ApplicationDefinition appSchema) {
    try {
      GenerationUtilities.prepFieldData(nwCtx, isReadOnly, dataItemRecord, appSchema);
    } catch (NwException ex) {
      throw new NwSysAppLoaderRuntimeException(ex, true, NwSysAppLoaderRuntimeException.ErrorCode.CANNOT_PREP_FIELD_DATA, dataItemRecord.getString("DataItem"));
    }
  }
}

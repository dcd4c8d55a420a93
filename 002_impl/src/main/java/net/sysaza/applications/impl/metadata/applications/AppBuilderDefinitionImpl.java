/*
 * Rebuilds an application's saved layout selections (list, detail, card and subtable fields) from
 * the current schema of its table, carrying each saved field's settings forward. build is the
 * entry point: it resolves the table, switching to the header table for header-detail schemas,
 * loads its field list, and then runs the detail, card, list and subtable builders. Each builder
 * first indexes the selections currently held in its list by a string key and renumbers their
 * sequence. It then emits entries per schema field, taking settings from matching saved entries,
 * and passes the remaining map to a status step before sorting. Because the builders read the
 * saved lists before their results replace them, a null list simply means every entry is built
 * with default settings.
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

import net.sysaza.applications.api.metadata.applications.AppBuilderDefinition;
import net.sysaza.applications.api.metadata.applications.ApplicationDefinition;
import net.sysaza.applications.api.metadata.applications.CardLayoutFieldSelection;
import net.sysaza.applications.api.metadata.applications.DetailViewField;
import net.sysaza.applications.api.metadata.applications.ListViewField;
import net.sysaza.applications.api.metadata.applications.SubtableField;
import net.sysaza.dataaccess.BdmProcessor;
import net.sysaza.dataaccess.applications.ApplicationUtils;
import net.sysaza.metadata.listlookups.ApplicationStyle;
import net.sysaza.metadata.listlookups.DataItemType;
import net.sysaza.metadata.listlookups.FieldStatusDetail;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.bson.Document;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * Adds the layout selections to the application definition; fields annotated with NwDataField are
 * bound to the given keys as subtables, text or true/false values, while table has no annotation
 * and is only the working table name used while build runs.
 */
public class AppBuilderDefinitionImpl extends ApplicationDefinition implements AppBuilderDefinition {
	@NwDataField(key = "ListFieldSelection", type = NwDataFieldType.SUBTABLE)
	private List<ListViewField> listViewFields;

	@NwDataField(key = "FieldSelection", type = NwDataFieldType.SUBTABLE)
	private List<DetailViewField> detailViewFields;

	@NwDataField(key = "SchemaListFieldSelection", type = NwDataFieldType.SUBTABLE)
	private List<SubtableField> subtableFields;

	@NwDataField(key = "CardLayoutFieldSelection", type = NwDataFieldType.SUBTABLE)
	private List<CardLayoutFieldSelection> cardLayoutFieldSelections;

	/**
	 * Filled by prepAppTableBdm from the BDM of the application's own table, before any switch to
	 * a header table.
	 */
	@NwDataField(key = "TableSchemaType", type = NwDataFieldType.TEXT)
	private String tableType;

	/**
	 * Boxed, so it stays null until build assigns the value reported by the table's field list.
	 */
	@NwDataField(key = "ListViewOnly", type = NwDataFieldType.TRUEFALSE)
	private Boolean listViewOnly;

	/**
	 * Starts as getTable() in build and may be replaced by the header table's name in
	 * prepAppTableBdm; the BDM and TableFields instance are both built from this value.
	 */
	private String table;

	@NwDataField(key = "BaseApplication", type = NwDataFieldType.TEXT)
	private String baseApplication;

	@NwDataField(key = "IsExtension", type = NwDataFieldType.TRUEFALSE)
	private boolean isExtension;

	@NwDataField(key = "IsExtensionV3", type = NwDataFieldType.TRUEFALSE)
	private boolean isExtensionV3;

	@Override
	public List<ListViewField> getListViewFields() {
		return listViewFields;
	}

	@Override
	public List<DetailViewField> getDetailViewFields() {
		return detailViewFields;
	}

	/**
	 * Null after build for any app whose style is not card, because build assigns null in that
	 * case.
	 */
	public List<CardLayoutFieldSelection> getCardLayoutFieldSelections() {
		return cardLayoutFieldSelections;
	}

	@Override
	public List<SubtableField> getSubtableFields() {
		return subtableFields;
	}

	public String getBaseApplication() {
		return baseApplication;
	}

	/**
	 * Returns this in every case; with an empty table name nothing is rebuilt, the saved lists
	 * stay as they are and the field status is not touched. The detail view is built first; for
	 * card-style apps the card selections must be built before the list view, because the list
	 * view is derived from them, while other styles get a null card list and a list view built
	 * from the schema. The field status is set last.
	 */
	public AppBuilderDefinitionImpl build(final NwContext nwCtx) {
		table = this.getTable();
		if (StringUtils.isEmpty(table)) {
			return this;
		}
		// Must run before TableFields.getInstance because it may swap table to the header table,
		// and the returned BDM is the one the field list is read from.
		final BdmProcessor appTableBdm = prepAppTableBdm(nwCtx);
		final boolean isCardApp = StringUtils.equals(this.getStyle(),
				ApplicationStyle.CARD.getValue());

		TableFields tableFields = TableFields.getInstance(table,appTableBdm,true);
		tableFields.buildFieldList(nwCtx);

		listViewOnly = tableFields.appShouldBeListViewOnly();

		detailViewFields = buildDetailView(nwCtx, tableFields);
		cardLayoutFieldSelections = isCardApp ? buildCardView(nwCtx, tableFields) : null;
		listViewFields = isCardApp ? AppLoaderUtils.buildCardListView(cardLayoutFieldSelections)
				: buildListView(nwCtx, tableFields);
		subtableFields = buildSubtableList(nwCtx, tableFields);

		this.setFieldStatus("No Changes");
		return this;
	}

	/**
	 * tableType always records the type of the application's own table; when that table is
	 * header-detail, both the BDM and table switch to the header schema. The data-item lookup for
	 * every dictionary key of the final BDM is made for its effect in AppLoaderUtils, since its
	 * result is discarded.
	 */
	@NonNull BdmProcessor prepAppTableBdm(@NonNull NwContext nwCtx) {
		BdmProcessor appTableBdm = AppLoaderUtils.getBdm(nwCtx, table);

		tableType = appTableBdm.getTableType().toString();

		if (appTableBdm.getHeaderDetail()) {
			final String headerTable = appTableBdm.getHeaderSchema();

			appTableBdm = AppLoaderUtils.getBdm(nwCtx, headerTable);
			table = appTableBdm.getbdmName();
		}
		AppLoaderUtils.getDataItems(nwCtx,new ArrayList<>(appTableBdm.getDictItems().keySet()));
		return appTableBdm;
	}

	/**
	 * Nulls from the per-field step are filtered out, then whatever updateListViewFieldStatus
	 * returns from the leftover map is appended, and the whole list is sorted using a fresh
	 * ListViewField instance as the comparator, so appended entries are repositioned too.
	 */
	public @NonNull List<ListViewField> buildListView(@NonNull NwContext nwCtx,
			@NonNull TableFields tableFields) {
		final Map<String, ListViewField> currentListFieldsMap = getCurrentListFieldsMap();
		final List<ListViewField> listView = tableFields.getFieldList().stream()
				.flatMap(tableField -> buildListViewFromTableFields(nwCtx, tableField,
						currentListFieldsMap, tableFields).stream())
				.filter(Objects::nonNull)
				.collect(Collectors.toList());

		listView.addAll(AppLoaderUtils.updateListViewFieldStatus(currentListFieldsMap));
		listView.sort(new ListViewField());
		return listView;
	}

	/**
	 * Renumbers each saved list field in place starting at 1 (the detail, card and subtable maps
	 * start at 0) and keys it as table_field, e.g. table Orders and field Status give
	 * Orders_Status. With a duplicate key the later entry wins in the map, though both were
	 * renumbered. Returns an empty map when nothing is saved.
	 */
	private @NonNull Map<String, ListViewField> getCurrentListFieldsMap() {
		final Map<String, ListViewField> currentListFieldsMap = new HashMap<>();

		if (listViewFields!= null) {
			int count = 1;
			for(final ListViewField listViewField: listViewFields) {
				listViewField.setSequence(count);
				currentListFieldsMap.put(
						listViewField.getTable() + "_" + listViewField.getField(), listViewField);
				count++;
			}
		}
		return currentListFieldsMap;
	}

	/**
	 * A text table lookup gets no entry of its own, only its related fields; any other field gets
	 * one entry when buildSingleListView returns one, typed with the table field's type. For any
	 * table lookup, related fields come from the related-fields map under the key built from the
	 * field's table, BDM reference and name; an absent or empty list adds nothing.
	 */
	private static List<ListViewField> buildListViewFromTableFields(@NonNull NwContext nwCtx,
			final TableFields.TableField tableField,
			final Map<String, ListViewField> currentListFieldsMap, final TableFields tableFields) {
		List<ListViewField> listView = new ArrayList<>();

		if (!AppLoaderUtils.isTextTableLookup(tableField)) {
			ListViewField newField = AppLoaderUtils.buildSingleListView(nwCtx, tableField,
					currentListFieldsMap, tableField.getCompositeRelatedFieldName());
			if (newField != null) {
				newField.setFieldType(tableField.getFieldType());
				listView.add(newField);
			}
		}
		if (AppLoaderUtils.isAnyTableLookup(tableField)) {
			final String fieldKey = ApplicationUtils.buildFieldKey(tableField.getTable(), tableField
					.getField().getBdmReference(),tableField.getFieldName());
			// Name of the lookup's primary typeahead field, compared with each related field's
			// name to mark which one is primary.
			final String primaryRelatedField = AppLoaderUtils.getPrimaryTypeAhead(nwCtx,
					tableField.getField());
			final boolean isTextTableLookup = AppLoaderUtils.isTextTableLookup(tableField);

			final List<TableFields.TableField> relatedFields = tableFields.getRelatedFieldsMap()
					.get(fieldKey);
			if (CollectionUtils.isNotEmpty(relatedFields)) {
				listView.addAll(relatedFields.stream()
						.map(relatedField -> buildSingleBuilderRelatedListView(nwCtx, relatedField,
								tableField, currentListFieldsMap, primaryRelatedField,
								isTextTableLookup))
						.filter(Objects::nonNull).toList());
			}
		}
		return listView;
	}

	/**
	 * A related field counts as primary when its name equals the primary typeahead name
	 * (StringUtils.equals treats two nulls as equal); that flag and the text-lookup flag choose
	 * the name shown. Returns null when AppLoaderUtils builds no entry, which the caller filters
	 * out.
	 */
	private static ListViewField buildSingleBuilderRelatedListView(NwContext nwCtx,
			final TableFields.TableField relatedField, final TableFields.TableField parentField,
			final Map<String, ListViewField> currentListFieldsMap, final String primaryRelatedField,
			final boolean isTextTableLookup) {
		final boolean isPrimaryTypeahead = StringUtils.equals(relatedField.getFieldName(),
				primaryRelatedField);
		String fieldName = AppLoaderUtils.determineRelatedFieldName(relatedField, parentField,
				isPrimaryTypeahead, isTextTableLookup);
		ListViewField newField = AppLoaderUtils.buildSingleRelatedListView(nwCtx, relatedField,
				parentField, currentListFieldsMap, fieldName, isPrimaryTypeahead, isTextTableLookup);

		if (newField != null) {
			newField.setFieldType(relatedField.getFieldType());
			return newField;
		} else {
			return null;
		}
	}

	/**
	 * Same flow as buildListView, but leftovers come from updateDetailViewFieldStatus and a fresh
	 * DetailViewField instance is the sort comparator.
	 */
	public @NonNull List<DetailViewField> buildDetailView(
			@NonNull NwContext nwCtx, @NonNull TableFields tableFields) {
		final Map<String, DetailViewField> currentDetailFieldsMap = getCurrentDetailFieldsMap();
		final List<DetailViewField> detailView = tableFields.getFieldList().stream()
				.flatMap(tableField -> buildDetailViewFromTableFields(nwCtx, tableField,
						currentDetailFieldsMap, tableFields).stream())
				.filter(Objects::nonNull)
				.collect(Collectors.toList());

		detailView.addAll(updateDetailViewFieldStatus(currentDetailFieldsMap));
		detailView.sort(new DetailViewField());

		return detailView;
	}

	/**
	 * Renumbers saved detail fields in place from 0, so three saved fields get 0, 1 and 2, and
	 * keys them as table_field; a later duplicate key replaces the earlier one.
	 */
	private @NonNull Map<String, DetailViewField> getCurrentDetailFieldsMap() {
		final Map<String, DetailViewField> currentDetailFieldsMap = new HashMap<>();
		if (detailViewFields != null) {
			int count = 0;
			for (final DetailViewField detailViewField : detailViewFields) {
				detailViewField.setSequence(count);
				currentDetailFieldsMap.put(
						detailViewField.getTable() + "_" + detailViewField.getField(), detailViewField);
				count++;
			}
		}
		return currentDetailFieldsMap;
	}

	/**
	 * Reads through the getter and numbers from 0, keyed as table_field like the detail map.
	 */
	private @NonNull Map<String, CardLayoutFieldSelection> getCurrentCardFieldsMap() {
		final Map<String, CardLayoutFieldSelection> currentCardFieldsMap = new HashMap<>();
		if (getCardLayoutFieldSelections() != null) {
			int count = 0;
			for (final CardLayoutFieldSelection cardField : getCardLayoutFieldSelections()) {
				cardField.setSequence(count);
				currentCardFieldsMap.put(cardField.getTable() + "_" + cardField
						.getField(), cardField);
				count++;
			}
		}
		return currentCardFieldsMap;
	}

	/**
	 * Table lookups yield no entry of their own, because buildSingleDetailView returns null for
	 * them, yet their related fields are still added here. A missing DataItemType counts as not a
	 * subtable, and a missing RelatedTableSchema reads as empty, which skips the related fields.
	 */
	private List<DetailViewField> buildDetailViewFromTableFields(
			@NonNull NwContext nwCtx, final TableFields.TableField tableField,
			@NonNull final Map<String, DetailViewField> currentDetailFieldsMap,
			@NonNull final TableFields tableFields) {
		List<DetailViewField> detailView = new ArrayList<>();
		final Document dataItemRecord = getDataItem(nwCtx, tableField.getFieldName());

		final DetailViewField newField = buildSingleDetailView(nwCtx, tableField,
				currentDetailFieldsMap, dataItemRecord);
		if (newField != null) {
			detailView.add(newField);
		}
		if (!StringUtils.equals(dataItemRecord.getString("DataItemType"),
				DataItemType.Subtable.getValue())
				&& !StringUtils.isEmpty(dataItemRecord.get("RelatedTableSchema", ""))) {
			// Here the key uses the data item's related schema, whereas the list view builds it
			// from the field's BDM reference.
			final String fieldKey = ApplicationUtils.buildFieldKey(tableField.getTable(),
					dataItemRecord.get("RelatedTableSchema", ""), tableField.getFieldName());

			final List<TableFields.TableField> relatedFields = tableFields.getRelatedFieldsMap()
					.get(fieldKey);

			if (CollectionUtils.isNotEmpty(relatedFields)) {
				final String primaryRelatedField = AppLoaderUtils.getPrimaryTypeAhead(nwCtx,
						tableField.getField());

				final boolean isTextTableLookup = AppLoaderUtils.isTextTableLookup(tableField);
				// Read with get, not remove, so the primary's saved entry stays in the map for
				// buildSingleRelatedDetailView to claim; its clear-on-copy result is passed to
				// every related field of this lookup. The key joins the related schema, parent
				// field name and primary name with underscores, so it matches a table_field key
				// only when the saved field is the parent and primary names joined by an
				// underscore.
				final Object currentDetailField = currentDetailFieldsMap.get(
						dataItemRecord.get("RelatedTableSchema", "") + "_" + tableField
								.getFieldName() + "_" + primaryRelatedField);
				final boolean relatedClearOnCopy = AppLoaderUtils.getCurrentFieldClearOnCopy(
						currentDetailField);

				detailView.addAll(relatedFields.stream()
						.map(relatedField -> buildRelatedDetailView(nwCtx, relatedField, tableField,
								currentDetailFieldsMap, primaryRelatedField, isTextTableLookup,
								relatedClearOnCopy))
						.filter(Objects::nonNull)
						.collect(Collectors.toList()));
			}
		}
		return detailView;
	}

	/**
	 * Only derives the primary flag by comparing the related field's name with the primary
	 * typeahead name, then delegates with the arguments reordered.
	 */
	private DetailViewField buildRelatedDetailView(
	@NonNull NwContext nwCtx, final TableFields.TableField relatedField,
	final TableFields.TableField parentField,
	final Map<String, DetailViewField> currentDetailFieldsMap,
	final String primaryRelatedField,
	final boolean isTextTableLookup,
	final boolean relatedClearOnCopy) {
		final boolean isPrimaryTypeahead = StringUtils.equals(relatedField.getFieldName(),
				primaryRelatedField);
		return buildSingleRelatedDetailView(nwCtx, relatedField, parentField, currentDetailFieldsMap,
				relatedClearOnCopy, isPrimaryTypeahead, isTextTableLookup);
	}

	/**
	 * Returns null for any table lookup, so lookups reach the detail view only through their
	 * related fields. Otherwise the saved entry, if any, supplies read-only, row, column,
	 * placement, layout, status and sequence. Required and locked come from the table field and
	 * IsNextNumber (false when absent), and clear-on-copy also uses the field name and EncryptType
	 * (empty when absent) with no related override.
	 */
	public static @Nullable DetailViewField buildSingleDetailView(@NonNull NwContext nwCtx,
			final TableFields.TableField tableField,
			@NonNull final Map<String, DetailViewField> currentDetailFieldsMap,
			final Document dataItemRecord) {
		final boolean isAnyTableLookup = AppLoaderUtils.isAnyTableLookup(tableField);
		if (!isAnyTableLookup) {
			final DetailViewField currentDetailField = (DetailViewField) AppLoaderUtils
					.getCurrentField(tableField, currentDetailFieldsMap);

			final boolean autoNumber = dataItemRecord.getBoolean("IsNextNumber", false);
			final String encryptType = dataItemRecord.get("EncryptType", "");
			final Boolean clearOnCopy = ApplicationUtils.determineClearOnCopy(
					tableField.getFieldName(), autoNumber, encryptType, currentDetailField, null);

			return new DetailViewField.DetailViewBuilder().field(tableField
							.getCompositeRelatedFieldName())
					.table(tableField.getTable()).fieldType(tableField.getFieldType())
					.readOnly(AppLoaderUtils.determineReadOnly(currentDetailField))
					.row(determineRow(currentDetailField)).column(determineColumn(currentDetailField))
					.multiSegment(tableField.isMultiSeg())
					.customRowPlacement(AppLoaderUtils.determineCustomRowPlacement(currentDetailField))
					.layout(AppLoaderUtils.determineLayout(currentDetailField))
					.clearOnCopy(clearOnCopy)
					.required(AppLoaderUtils.determineRequired(tableField, autoNumber))
					.locked(AppLoaderUtils.determineLockedField(tableField, autoNumber))
					.tenantStripe(AppLoaderUtils.determineTenantStripe(nwCtx, tableField))
					.sparseOwner(AppLoaderUtils.determineSparseOwner(nwCtx, tableField))
					.fieldStatus(AppLoaderUtils.determineFieldStatus(currentDetailField))
					.nwSeq(AppLoaderUtils.determineSequence(currentDetailField))
					.build();
		} else {
			return null;
		}
	}

	// This is for both TAFs and TLFs
	public DetailViewField buildSingleRelatedDetailView(@NonNull NwContext nwCtx,
			final TableFields.TableField relatedField,final TableFields.TableField parentField,
			@NonNull final Map<String, DetailViewField> currentDetailFieldsMap,
			@Nullable final Boolean relatedFieldClearOnCopy,final boolean isPrimaryTypeahead,
			final boolean isTextTableLookup) {
		// For Text TLFs, Text Schema Fields are up on a different field.
		final TableFields.TableField fieldToUse = isPrimaryTypeahead && isTextTableLookup
				? parentField : relatedField;
		// The displayed name comes from AppLoaderUtils using both fields and both flags, so it can
		// differ from fieldToUse's own name.
		final String fieldName = AppLoaderUtils.determineRelatedFieldName(relatedField, parentField,
				isPrimaryTypeahead, isTextTableLookup);
		final Document dataItemRecord = getDataItem(nwCtx, fieldToUse.getFieldName());
		// Removed rather than read, so this saved entry is not left in the map that
		// updateDetailViewFieldStatus later turns into removed entries; the key is fieldToUse's
		// table and composite name, matching the table_field keys.
		final DetailViewField currentDetailField = currentDetailFieldsMap.remove(fieldToUse.getTable() +
				"_" + fieldToUse.getCompositeRelatedFieldName());

		final boolean autoNumber = dataItemRecord.getBoolean("IsNextNumber", false);
		final String encryptType = dataItemRecord.get("EncryptType", "");
		final Boolean clearOnCopy = ApplicationUtils.determineClearOnCopy(
				relatedField.getFieldName(),
						autoNumber, encryptType, currentDetailField, relatedFieldClearOnCopy);
		// Every related entry is typed DataItem and is read-only unless it is the primary
		// typeahead, so only the primary can be editable, and then only when its saved entry is
		// not read-only. Tenant stripe and sparse owner come from relatedField even when
		// fieldToUse is the parent.
		return new DetailViewField.DetailViewBuilder().field(fieldName)
				.table(fieldToUse.getTable()).fieldType("DataItem")
				.readOnly(AppLoaderUtils.determineReadOnly(currentDetailField) ||
						!isPrimaryTypeahead)
				.row(determineRow(currentDetailField)).column(determineColumn(
						currentDetailField))
				.multiSegment(fieldToUse.isMultiSeg())
				.customRowPlacement(AppLoaderUtils.determineCustomRowPlacement(currentDetailField))
				.layout(AppLoaderUtils.determineLayout(currentDetailField))
				.clearOnCopy(clearOnCopy)
				.required(AppLoaderUtils.determineRelatedRequiredField(parentField, isPrimaryTypeahead))
				.locked(AppLoaderUtils.determineRelatedLockedField(relatedField, parentField,
						autoNumber, isPrimaryTypeahead))
				.tenantStripe(AppLoaderUtils.determineTenantStripe(nwCtx, relatedField))
				.sparseOwner(AppLoaderUtils.determineSparseOwner(nwCtx, relatedField))
				.fieldStatus(AppLoaderUtils.determineFieldStatus(currentDetailField))
				.nwSeq(AppLoaderUtils.determineSequence(currentDetailField))
				.build();
	}

	/**
	 * Only called for card-style apps; same flow as the detail view, sorted with a fresh
	 * CardLayoutFieldSelection instance as the comparator.
	 */
	public @NonNull List<CardLayoutFieldSelection> buildCardView(@NonNull NwContext nwCtx,
			@NonNull TableFields tableFields) {
		final Map<String, CardLayoutFieldSelection> currentCardFieldsMap = getCurrentCardFieldsMap();
		final List<CardLayoutFieldSelection> cardView = tableFields.getFieldList().stream()
				.flatMap(tableField -> buildCardViewFromTableFields(nwCtx, tableField,
						currentCardFieldsMap, tableFields).stream())
				.filter(Objects::nonNull)
				.collect(Collectors.toList());
		cardView.addAll(updateCardViewFieldStatus(currentCardFieldsMap));
		cardView.sort(new CardLayoutFieldSelection());
		return cardView;
	}

	/**
	 * Related card entries are added only when the lookup has a non-empty primary typeahead name.
	 * Unlike the detail view, each is named by the related field's composite name, and the stream
	 * needs no null filter because that builder always returns an entry.
	 */
	private @NonNull List<CardLayoutFieldSelection> buildCardViewFromTableFields(
			@NonNull NwContext nwCtx,final TableFields.TableField tableField,
			@NonNull final Map<String, CardLayoutFieldSelection> currentCardFieldsMap,
			@NonNull final TableFields tableFields) {
		List<CardLayoutFieldSelection> cardView = new ArrayList<>();
		final Document dataItemRecord = getDataItem(nwCtx, tableField.getFieldName());

		final CardLayoutFieldSelection newField = buildSingleCardView(nwCtx, tableField,
				currentCardFieldsMap);
		if (newField != null) {
			cardView.add(newField);
		}
		// Related fields are only added for non-subtable data items that reference a related table
		if (!StringUtils.equals(dataItemRecord.getString("DataItemType"),
				DataItemType.Subtable.getValue())
				&& !StringUtils.isEmpty(dataItemRecord.get("RelatedTableSchema", ""))) {
			final String fieldKey =
					ApplicationUtils.buildFieldKey(tableField.getTable(),
					dataItemRecord.get("RelatedTableSchema", ""),
					tableField.getFieldName());

			final List<TableFields.TableField> relatedFields = tableFields.getRelatedFieldsMap().get(fieldKey);

			if (CollectionUtils.isNotEmpty(relatedFields)) {
				final String primaryRelatedField = AppLoaderUtils.getPrimaryTypeAhead(nwCtx,
						tableField
						.getField());
				final boolean isTextTableLookup = AppLoaderUtils.isTextTableLookup(tableField);
				if (StringUtils.isNotEmpty(primaryRelatedField)) {
					cardView.addAll(relatedFields.stream().map(
									relatedField -> buildSingleRelatedCardView(nwCtx,
											relatedField, tableField, currentCardFieldsMap,
											primaryRelatedField, isTextTableLookup,
											relatedField.getCompositeRelatedFieldName()))
							.toList());
				}
			}
		}
		return cardView;
	}

	/**
	 * Decides lookups from the field type itself: a Text or TableLookup field with a non-empty BDM
	 * reference gets no card entry and null is returned, whereas a Text field without a reference
	 * is kept as a plain entry. The saved entry is fetched before that check either way.
	 */
	private static @Nullable CardLayoutFieldSelection buildSingleCardView(
	@NonNull NwContext nwCtx, final TableFields.TableField tableField,
	@NonNull final Map<String, CardLayoutFieldSelection> currentCardFieldsMap) {
		final boolean isTextTableLookup = StringUtils.equals(tableField.getFieldType(),
				DataItemType.Text.getValue())
				&& StringUtils.isNotEmpty(tableField.getField().getBdmReference());
		final boolean isTableLookup = StringUtils.equals(tableField.getFieldType(),
				DataItemType.TableLookup.getValue())
				&& StringUtils.isNotEmpty(tableField.getField().getBdmReference());
		final CardLayoutFieldSelection currentCardField = (CardLayoutFieldSelection) AppLoaderUtils
				.getCurrentField(tableField, currentCardFieldsMap);

		if (!isTableLookup && !isTextTableLookup) {
			return new CardLayoutFieldSelection.CardLayoutBuilder()
					.field(tableField.getCompositeRelatedFieldName())
					.table(tableField.getTable()).fieldType(tableField.getFieldType())
					.row(determineRow(currentCardField))
					.column(determineColumn(currentCardField))
					.customRowPlacement(AppLoaderUtils.determineCustomRowPlacement(currentCardField))
					.layout(AppLoaderUtils.determineLayout(currentCardField))
					.tenantStripe(AppLoaderUtils.determineTenantStripe(nwCtx, tableField))
					.sparseOwner(AppLoaderUtils.determineSparseOwner(nwCtx, tableField))
					.fieldStatus(AppLoaderUtils.determineFieldStatus(currentCardField))
					.nwSeq(AppLoaderUtils.determineSequence(currentCardField))
					.cardFieldAlignment(AppLoaderUtils.determineCardFieldAlignment(currentCardField))
					.build();
		} else {
			return null;
		}
	}

	/**
	 * Always builds an entry, typed DataItem. Card entries carry no read-only flag, so non-primary
	 * related fields are not made read-only here. The saved entry is removed from the map under
	 * fieldToUse's table and composite name so it is not reported again by
	 * updateCardViewFieldStatus.
	 */
	private static @NonNull CardLayoutFieldSelection buildSingleRelatedCardView(
	@NonNull NwContext nwCtx, final TableFields.TableField relatedField,
	final TableFields.TableField parentField,
	@NonNull final Map<String, CardLayoutFieldSelection> currentCardFieldsMap,
	@NonNull final String primaryRelatedField,
	final boolean isTextTableLookup,
	@NonNull final String fieldName) {
		final boolean isPrimaryTypeahead = StringUtils.equals(relatedField.getFieldName(), primaryRelatedField);
		// For Text TLFs, Text Schema Fields are up on a different field.
		final TableFields.TableField fieldToUse = isPrimaryTypeahead && isTextTableLookup
				? parentField : relatedField;
		final CardLayoutFieldSelection currentCardField = currentCardFieldsMap.remove(fieldToUse
				.getTable() + "_" + fieldToUse.getCompositeRelatedFieldName());
		return new CardLayoutFieldSelection.CardLayoutBuilder().field(fieldName)
				.table(fieldToUse.getTable()).fieldType("DataItem")
				.row(determineRow(currentCardField)).column(
						determineColumn(currentCardField))
				.customRowPlacement(AppLoaderUtils.determineCustomRowPlacement(currentCardField))
				.layout(AppLoaderUtils.determineLayout(currentCardField))
				.tenantStripe(AppLoaderUtils.determineTenantStripe(nwCtx, relatedField))
				.sparseOwner(AppLoaderUtils.determineSparseOwner(nwCtx, relatedField))
				.fieldStatus(AppLoaderUtils.determineFieldStatus(currentCardField))
				.nwSeq(AppLoaderUtils.determineSequence(currentCardField))
				.build();
	}

	/**
	 * A leftover saved entry is kept and marked removed when it had both a row and a column, or a
	 * Hidden layout; all others are dropped from the map. The && binds before ||, so row 2 with an
	 * empty column and layout Hidden is kept, while the same with another layout is dropped.
	 * Returns the map's values view, which the caller copies into its list with addAll.
	 */
	private static @NonNull Collection<CardLayoutFieldSelection> updateCardViewFieldStatus(
			@NonNull Map<String, CardLayoutFieldSelection> currentCardFieldsMap) {
		final Iterator<Map.Entry<String, CardLayoutFieldSelection>> iter = currentCardFieldsMap
				.entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry<String, CardLayoutFieldSelection> entry = iter.next();
			if ((StringUtils.isNotEmpty(entry.getValue().getColumn())) && (
					StringUtils.isNotEmpty(entry.getValue()
					.getRow())) || (StringUtils.equals("Hidden", entry.getValue().getLayout()))) {
				entry.getValue().setStatus(FieldStatusDetail.REMOVED.getValue());
			} else {
				iter.remove();
			}
		}
		return currentCardFieldsMap.values();
	}

	/**
	 * Same keep-or-drop rule as the card version: placed (row and column) or Hidden entries are
	 * kept as removed, the rest vanish. Here the flag is written with setFieldStatus.
	 */
	private static @NonNull Collection<DetailViewField> updateDetailViewFieldStatus(
			@NonNull Map<String, DetailViewField> currentDetailViewMap) {
		final Iterator<Map.Entry<String, DetailViewField>> iter = currentDetailViewMap
				.entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry<String, DetailViewField> entry = iter.next();
			if ((StringUtils.isNotEmpty(entry.getValue().getColumn())) && (
					StringUtils.isNotEmpty(
					entry.getValue().getRow())) || (StringUtils.equals("Hidden", entry.getValue()
							.getLayout()))) {
				entry.getValue().setFieldStatus(FieldStatusDetail.REMOVED.getValue());
			} else {
				iter.remove();
			}
		}
		return currentDetailViewMap.values();
	}

	/**
	 * One saved-selection map is shared across all subtables, and its keys include the subtable,
	 * so an entry claimed while processing one subtable cannot be matched again for another. Each
	 * subtable field is loaded as its own BDM and field list. With no subtable fields the loop
	 * adds nothing, and the map still goes through updateSubtableFieldStatus.
	 */
	private @NonNull List<SubtableField> buildSubtableList(@NonNull NwContext nwCtx,
			TableFields tableFields) {
		List<SubtableField> subtableFieldsList = new ArrayList<>();

		Map<String, SubtableField> currentSubtableFieldsMap = buildSubtableCurrentFieldsMap();

		for (final TableFields.TableField tableField : tableFields.getSubtableFieldList()) {
			final String subtableName = tableField.getFieldName();
			final BdmProcessor subtableBdm = AppLoaderUtils.getBdm(nwCtx, subtableName);

			TableFields subtableTableFields = TableFields.getInstance(subtableName,subtableBdm,true);

			subtableTableFields.buildFieldList(nwCtx);

			subtableFieldsList.addAll(subtableTableFields.getFieldList().stream()
					.flatMap(subField -> buildSingleSubtable(nwCtx, subField, tableField,
							currentSubtableFieldsMap, subtableTableFields).stream())
					.filter(Objects::nonNull)
					.collect(Collectors.toList()));
		}

		subtableFieldsList.addAll(updateSubtableFieldStatus(currentSubtableFieldsMap));
		subtableFieldsList.sort(new SubtableField());

		return subtableFieldsList;
	}

	/**
	 * Removes the saved entry keyed by composite name, table and the subtable field's composite
	 * name joined with no separator, e.g. Qty, Lines and Sub give QtyLinesSub. Lookup fields get
	 * no entry of their own but can still contribute related fields below.
	 */
	private List<SubtableField> buildSingleSubtable(@NonNull NwContext nwCtx,
			final TableFields.TableField fieldOnSubtable,
			final TableFields.TableField subtableField,
			final Map<String, SubtableField> currentSubtableFieldsMap,
			@NonNull TableFields tableFields) {
		List<SubtableField> subtableFieldsList = new ArrayList<>();

		final String fieldName = fieldOnSubtable.getFieldName();
		final String compositeFieldName = fieldOnSubtable.getCompositeRelatedFieldName();
		final SubtableField currentSubtableField = currentSubtableFieldsMap.remove(
				compositeFieldName + fieldOnSubtable.getTable() + subtableField
						.getCompositeRelatedFieldName());
		final Document dataItemRecord = getDataItem(nwCtx, fieldName);

		final boolean autoNumber = dataItemRecord.getBoolean("IsNextNumber", false);
		final String encryptType = dataItemRecord.get("EncryptType", "");

		final boolean isTableLookup = AppLoaderUtils.isAnyTableLookup(fieldOnSubtable);

		// We don't need TFs and MFNs on the subtable list
		if (!isTableLookup) {
			// Required comes straight from the table field, while readOnly and hideOnTable come
			// from the saved entry, so a field with no saved entry starts hidden on the table and
			// editable.
			SubtableField newField = new SubtableField.SubtableFieldBuilder().field(
					compositeFieldName).subtable(subtableField.getFieldName())
					.table(fieldOnSubtable.getTable()).fieldType(fieldOnSubtable.getFieldType())
					.required(fieldOnSubtable.isRequired())
					.readOnly(determineReadOnly(currentSubtableField))
					.nwSeq(AppLoaderUtils.determineSequence(currentSubtableField))
					.hideOnTable(determineHideOnTable(currentSubtableField))
					.fieldStatus(AppLoaderUtils.determineFieldStatus(currentSubtableField))
					.clearOnCopy(AppLoaderUtils.determineClearOnCopy(
							currentSubtableField,
							fieldOnSubtable.getFieldName(), autoNumber, encryptType))
					.sparseOwner(AppLoaderUtils.determineSparseOwner(nwCtx, fieldOnSubtable))
					.tenantStripe(AppLoaderUtils.determineTenantStripe(nwCtx, fieldOnSubtable))
					.build();

			subtableFieldsList.add(newField);
		}

		if (!StringUtils.equals(dataItemRecord.getString("DataItemType"),
				DataItemType.Subtable.getValue())
				&& !StringUtils.isEmpty(dataItemRecord.get("RelatedTableSchema", ""))) {
			// Condition this so that we don't get related fields on header subtables
			final String fieldKey =
						ApplicationUtils.buildFieldKey(fieldOnSubtable.getTable(),
						dataItemRecord.get("RelatedTableSchema", ""),
						fieldOnSubtable.getFieldName());
			final List<TableFields.TableField> relatedFields = tableFields.getRelatedFieldsMap()
					.get(fieldKey);

			if (CollectionUtils.isNotEmpty(relatedFields)) {
				final String primaryRelatedField = AppLoaderUtils.getPrimaryTypeAhead(nwCtx,
						fieldOnSubtable.getField());

				final boolean isTextTableLookup = AppLoaderUtils.isTextTableLookup(
						fieldOnSubtable);
				// buildSingleRelatedSubtable returns null for Schema Lookup data items, and those
				// are filtered out here.
				subtableFieldsList.addAll(relatedFields.stream()
						.map(relatedField -> buildSingleRelatedSubtable(nwCtx, relatedField,
								fieldOnSubtable, subtableField, currentSubtableFieldsMap,
								primaryRelatedField, isTextTableLookup))
						.filter(Objects::nonNull)
						.toList());
			}
		}
		return subtableFieldsList;
	}

	/**
	 * The primary's saved entry is read with get, so every related field of the lookup inherits
	 * its clear-on-copy result, ORed with the field's own; the related field's own saved entry is
	 * removed so it is not reported later. Returns null when fieldToUse's data item is a Schema
	 * Lookup.
	 */
	private SubtableField buildSingleRelatedSubtable(@NonNull NwContext nwCtx,
			final TableFields.TableField relatedField,
			final TableFields.TableField parentField,
			final TableFields.TableField subtableField,
			@NonNull final Map<String, SubtableField> currentSubtableFieldsMap,
			@NonNull final String primaryRelatedField,
			final boolean isTextTableLookup) {
		// The primary selection's key: its composite name, its table and the subtable, with no
		// separator, as in buildSubtableCurrentFieldsMap.
		final Object currentPrimaryField = currentSubtableFieldsMap.get(parentField.getFieldName()
				+ "_" + primaryRelatedField + parentField.getField().getBdmReference()
				+ subtableField.getCompositeRelatedFieldName());
		final boolean relatedFieldClearOnCopy = AppLoaderUtils.getCurrentFieldClearOnCopy(currentPrimaryField);
		final boolean isPrimaryTypeahead = StringUtils.equals(relatedField.getFieldName(), primaryRelatedField);
		final TableFields.TableField fieldToUse = isPrimaryTypeahead && isTextTableLookup
				? parentField : relatedField;
		final String fieldName = AppLoaderUtils.determineRelatedFieldName(relatedField, parentField,
				isPrimaryTypeahead, isTextTableLookup);
		final Document dataItemRecord = getDataItem(nwCtx, fieldToUse.getFieldName());

		final SubtableField currentSubtableField =
				currentSubtableFieldsMap.remove(fieldToUse.getCompositeRelatedFieldName() +
						fieldToUse.getTable() + subtableField.getCompositeRelatedFieldName());

		final boolean autoNumber = dataItemRecord.getBoolean("IsNextNumber", false);
		final String encryptType = dataItemRecord.get("EncryptType", "");

		// Decided from the stored DataItemType string, not through isAnyTableLookup as in
		// buildSingleSubtable.
		final boolean isTableLookup = dataItemRecord.getString("DataItemType").equals(
				"Schema Lookup");

		// We don't need TFs and MFNs on the subtable list
		if (!isTableLookup) {
			// Read-only is forced for every related field except the primary typeahead, and
			// clear-on-copy here is computed from the displayed name rather than the related
			// field's own name.
			return new SubtableField.SubtableFieldBuilder().field(fieldName)
					.subtable(subtableField.getFieldName()).table(fieldToUse.getTable())
					.fieldType("DataItem")
					.required(AppLoaderUtils.determineRelatedRequiredField(parentField, isPrimaryTypeahead))
					.readOnly(AppLoaderUtils.determineReadOnly(currentSubtableField) || !isPrimaryTypeahead)
					.nwSeq(AppLoaderUtils.determineSequence(currentSubtableField))
					.hideOnTable(determineHideOnTable(currentSubtableField))
					.fieldStatus(AppLoaderUtils.determineFieldStatus(currentSubtableField))
					.clearOnCopy(AppLoaderUtils.determineClearOnCopy(currentSubtableField,
							fieldName, autoNumber,
							encryptType) || relatedFieldClearOnCopy)
					.sparseOwner(AppLoaderUtils.determineSparseOwner(nwCtx, relatedField))
					.tenantStripe(AppLoaderUtils.determineTenantStripe(nwCtx, relatedField))
					.build();
		}
		return null;
	}

	/**
	 * Renumbers from 0, setting the sequence before incrementing, and keys each entry as field,
	 * table and subtable with no separators, so Qty on Lines in subtable Sub becomes QtyLinesSub.
	 * When two entries produce the same joined key, the later one wins.
	 */
	private @NonNull Map<String, SubtableField> buildSubtableCurrentFieldsMap() {
		final Map<String, SubtableField> currentSubTableFieldsMap = new HashMap<>();

		if (subtableFields != null) {
			int count = 0;
			for (final SubtableField currentSubtableField: subtableFields) {
				currentSubtableField.setSequence(count);

				count++;
				currentSubTableFieldsMap.put(currentSubtableField.getField() + currentSubtableField
								.getTable() + currentSubtableField.getSubtable(),
						currentSubtableField);
			}
		}
		return currentSubTableFieldsMap;
	}

	/**
	 * Leftover subtable entries that were hidden on the table are dropped, and every other
	 * leftover is kept and marked removed. This differs from the detail and card rule, which looks
	 * at row, column and layout: here a visible leftover is reported removed, while a hidden one
	 * vanishes.
	 */
	private static @NonNull Collection<SubtableField> updateSubtableFieldStatus(
			@NonNull Map<String, SubtableField> currentSubtableFieldMap) {
		final Iterator<Map.Entry<String, SubtableField>> iter = currentSubtableFieldMap.entrySet()
				.iterator();

		while (iter.hasNext()) {
			Map.Entry<String, SubtableField> entry = iter.next();
			if (entry.getValue().isHideOnTable()) {
				iter.remove();
			} else {
				entry.getValue().setFieldStatus(FieldStatusDetail.REMOVED.getValue());
			}
		}

		return currentSubtableFieldMap.values();
	}

	/**
	 * A field with no saved entry is hidden on the table by default; otherwise the saved flag
	 * carries over.
	 */
	public boolean determineHideOnTable(SubtableField currentField) {
		return currentField == null || currentField.isHideOnTable();
	}

	/**
	 * True only when a saved entry says so, so new subtable fields are editable.
	 */
	public boolean determineReadOnly(SubtableField currentField) {
		return (currentField != null && currentField.isReadOnly());
	}

	/**
	 * Takes Object so detail and card entries share one helper; any other type, or null, yields
	 * null and leaves the column unset.
	 */
	private static @Nullable String determineColumn(final @Nullable Object currentField) {
		if (currentField instanceof DetailViewField) {
			return ((DetailViewField) currentField).getColumn();
		}
		return currentField instanceof CardLayoutFieldSelection ? ((CardLayoutFieldSelection) currentField).getColumn() : null;
	}

	/**
	 * Same type dispatch as determineColumn, returning the saved row or null.
	 */
	private static @Nullable String determineRow(final @Nullable Object currentField) {
		if (currentField instanceof DetailViewField) {
			return ((DetailViewField) currentField).getRow();
		}
		return currentField instanceof CardLayoutFieldSelection ? ((CardLayoutFieldSelection) currentField).getRow() : null;
	}

	/**
	 * Every builder fetches a field's data-item Document through this instance method and reads
	 * absent keys with defaults such as false or an empty string.
	 */
	@NonNull Document getDataItem(@NonNull NwContext nwCtx, @NonNull String dataItem) {
		return AppLoaderUtils.getDataItem(nwCtx, dataItem);
	}
}

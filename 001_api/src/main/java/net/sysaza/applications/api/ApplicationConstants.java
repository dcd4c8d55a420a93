/*
 * Collects the string keys under which application metadata fields are stored and read, along with
 * two fixed groups of application type names that gate which types may serve as join tables or
 * layout apps. Every key is a compile-time String constant, so callers compile the literal into
 * their own classes, and a changed value only takes effect once they are rebuilt. Several keys
 * match the field keys declared on the metadata classes, such as the visualization data mapper
 * key. The class carries no state and refuses instantiation.
 */
package net.sysaza.applications.api;

import java.util.Set;

import net.sysaza.metadata.listlookups.ApplicationType;

@SuppressWarnings("unused")
public final class ApplicationConstants {
    /**
     * Reading this or any other literal key does not initialize the class; only the array and set
     * fields below trigger static initialization.
     */
    public static final String TABLE_NAME = "Applications";

    public static final String APP_NAME = "ApplicationName";
    public static final String DESCRIPTION_FIELD = "Description";
    /**
     * Holds the same value as APP_LINKS, so both names read and write one key.
     */
    public static final String APP_LINKS_FIELD = "AppLinks";
    public static final String PAGES = "Pages";
    public static final String ROWS = "Rows";
    /**
     * From here to the card key, the constant names do not match the stored literals; renaming a
     * constant is harmless, but editing a literal changes which stored field is read or written.
     */
    public static final String LIST_VIEW_FIELDS = "ListFieldSelection";
    public static final String DETAIL_FIELDS = "FieldSelection";
    public static final String SUBTABLE_FIELDS = "SchemaListFieldSelection";
    public static final String CARD_FIELDS = "CardLayoutFieldSelection";
    public static final String CLEAR_ON_COPY = "ClearOnCopy";
    public static final String LIST_VIEW_DISPLAY_OPTION = "ListViewDisplayOption";
    public static final String COMPOSITE_APP_LINKS = "CompositeAppLinks";
    /**
     * Shares its value with DEPENDENCY_APP_VISUALIZATIONS, so the application key and the
     * dependency key name the same field.
     */
    public static final String APP_VISUALIZATION = "AppVisualizations";
    /**
     * Equals the subtable key that ApplicationVisualization binds its data mapper list to.
     */
    public static final String APP_VISUALIZATION_DMO = "VisualizationDataMapperObject";
    public static final String APP_TYPE = "ApplicationType";
    public static final String IS_LOCALIZATION = "IsLocalization";
    public static final String DESCRIPTIVE_NATE_FIELD = "DescriptiveNateField";
    public static final String ASYNC_OPERATIONS = "AsyncOperations";
    public static final String READ_ONLY_APPLICATION = "ReadOnlyApplication";
    public static final String SECURE_APP_SETTINGS = "SecureAppSettings";
    public static final String SECURITY_GROUP = "SecurityGroup";
    /**
     * The stored key is a short form unrelated to the constant name; look up this literal, not the
     * constant name, when tracing stored data.
     */
    public static final String PREVENT_SECURITY_GROUP_SYNC = "NoSyncSec";
    public static final String HEADERLESS_DETAIL = "HeaderlessDetail";
    public static final String SAVE_AS_GROUP = "SaveAsGroup";
    public static final String ALLOW_DATA_IMPORT = "AllowDataImport";
    /**
     * Matches the ActionName key bound on ApplicationLink.
     */
    public static final String ACTION_NAME = "ActionName";
    public static final String ROW_ACTIONS = "RowActions";
    public static final String LOGIC_BLOCK_LOOKUP_FIELD = "LogicBlockLookup";
    public static final String SEARCH_ACTIONS = "SearchActions";
    public static final String SEARCH_LOOKUP_FIELD = "SearchLookupField";
    public static final String FIELD_ACTIONS = "FieldActions";
    public static final String FORM_ACTIONS = "FormActions";
    public static final String EVENT_ACTIONS = "EventActions";
    public static final String APP_LINKS = "AppLinks";
    public static final String DYNAMIC_APP_LINKS = "DynamicAppLinks";
    public static final String CONTROL_ACTIONS = "ControlActions";
    public static final String COPY_ACTIONS = "CopyActions";
    public static final String PROMPT_ACTIONS = "PromptActions";
    public static final String ROW_DOUBLE_CLICK_OVERRIDE = "RowDblClickEditOverride";
    public static final String CREATE_OVERRIDE = "CreateOverride";
    public static final String SORT_CHOICE = "SortChoice";
    public static final String SORT_SUBTABLE = "SortSubtable";
    public static final String COMMON_CONTEXT_SUBSCRIBERS_KEY = "CommonContextSubscriberDataMapperObject";
    public static final String COMMON_CONTEXT_PUBLISHERS_KEY = "CommonContextPublisherDataMapperObject";
    // Pivot specific API keys
    public static final String PIVOT_FIELD = "PivotField";
    public static final String PIVOT_ROWS = "PivotRows";
    public static final String PIVOT_DISPLAY_COLUMNS = "PivotDisplayColumns";
    public static final String PIVOT_CELL_DISPLAY = "PivotCellDisplay";
    public static final String PIVOT_LINKED_FIELDS = "PivotLinkedFields";
    public static final String PIVOT_DISPLAY_TYPE = "PivotDisplayType";
    public static final String PIVOT_DISTINCT_PAGING = "PivotDistinctPaging";
    public static final String PIVOT_ROW_AGGREGATIONS = "PivotRowAggregations";
    public static final String PIVOT_COLUMN_AGGREGATIONS = "PivotColumnAggregations";
    public static final String PIVOT_LOCK_VIEW = "PivotLockView";
    public static final String PIVOT_HIDE_CONTROLS = "PivotHideControls";
    public static final String PIVOT_RELATIONSHIP_FIELD = "PivotRelationshipField";
    public static final String PIVOT_RELATIONSHIP_TABLE = "PivotRelationshipTable";
    public static final String PIVOT_MEASURE_DEFINITION = "PivotMeasureDefinition";
    public static final String PIVOT_MEASURE_FIELD = "PivotMeasureField";
    public static final String PIVOT_SERIES_TYPE = "PivotSeriesType";
    public static final String PIVOT_SERIES_START_BOUND = "PivotSeriesStartBound";
    public static final String PIVOT_SERIES_END_BOUND = "PivotSeriesEndBound";
    public static final String PIVOT_SERIES_LENGTH = "PivotSeriesLength";
    public static final String PIVOT_SERIES_DATE_FORMAT = "PivotSeriesDateFormat";
    public static final String PIVOT_DATE_RANGE_OFFSET = "PivotDateRangeOffset";
    public static final String PIVOT_DATE_RANGE_SCALE = "PivotDateRangeScale";
    public static final String PIVOT_DATE_RANGE_FORMAT = "PivotDateRangeFormat";
    public static final String CARD_LAYOUT = "CardLayout";
    public static final String ORG_CHART_STYLE = "OrgChartStyle";
    public static final String SAVE_AND_CONTINUE = "SaveAndContinue";
    public static final String COMPOSITE_NATE_CONFIGURATION = "CompositeNATEConfiguration";

    public static final String DEPENDENCY_SELECTORS = "Selectors";
    public static final String DEPENDENCY_FILTERED_DEPENDENT_LOOKUPS = "FilterDependentLookups";
    public static final String DEPENDENCY_APP_VISUALIZATIONS = "AppVisualizations";
    public static final String DEPENDENCY_SELECTABLE_LOOKUPS = "SelectableListLookupOptions";

    /**
     * Application type names for join tables, held as plain literals rather than ApplicationType
     * values, so they do not follow changes to that enum.
     */
    public static final String[] VALID_APP_TYPES_FOR_JOIN_TABLE = {
            "Data Table View",
            "List Only",
            "Multi-Record Detail",
            "Relationship",
            "Standard",
            "Cube"};

    public static final String NW_IS_NEXT_NUMBER = "IsNextNumber";
    public static final String NW_ENCRYPT_TYPE = "EncryptType";
    public static final String LOOKUP_FIELD = "LookupField";
    /**
     * Related-field keys follow two patterns: the primary key is RelatedSchemaField, while the
     * secondary and tertiary keys use LookupField suffixes; the numbered RelatedSchemaField2 and
     * RelatedSchemaField3 keys below form a separate group.
     */
    public static final String PRIMARY_RELATED_FIELD = "RelatedSchemaField";
    public static final String SECONDARY_RELATED_FIELD = "LookupFieldSecondary";
    public static final String TERTIARY_RELATED_FIELD = "LookupFieldTertiary";
    public static final String FIELDS = "Fields";

    public static final String SECURED = "Secured";
    public static final String RELATED_FIELD_2 = "RelatedSchemaField2";
    public static final String RELATED_FIELD_3 = "RelatedSchemaField3";
    public static final String DATA_ITEM_DETAILS2 = "DataItemDetails2";
    public static final String DATA_ITEM_DETAILS3 = "DataItemDetails3";
    public static final String DRAG_DROP_ENABLE = "DragDropEnable";
    public static final String POPUP_SIZE = "PopupSize";
    public static final String IS_EXTENSION = "IsExtension";
    public static final String IS_EXTENSION_V3 = "IsExtensionV3";

    public static final String BASE_APP = "BaseApplication";
    /**
     * Built from ApplicationType values during class initialization as an unmodifiable Set.of; if
     * two of those values were equal or one were null, Set.of would throw, the class would fail to
     * initialize, and every later access would fail too.
     */
    public static final Set<String> VALID_APP_TYPES_FOR_LAYOUT_APP = Set.of(
            ApplicationType.STANDARD.getValue(),
            ApplicationType.ADVANCED_LIST.getValue(),
            ApplicationType.HEADER_DETAIL.getValue());
    public static final String IS_LAYOUT_APP = "IsLayoutApp";
    /**
     * The stored key is ParentApplication even though the constant speaks of a base layout
     * application.
     */
    public static final String BASE_LAYOUT_APPLICATION = "ParentApplication";

    /**
     * Only reflection can reach this private constructor; the throw stops that path as well.
     */
    private ApplicationConstants() {
        throw new IllegalStateException("Cannot instantiate instance - Constants class.");
    }
}

/*
 * Represents one record of the tenant-core Applications table as annotated fields, each tied to a
 * stored key by its NwDataField annotation, and converts the whole object to a BSON Document
 * through NwDataUtils. Static members describe the table: its name and BdmType, a type map for a
 * few indexed keys, and the set of keys that hold actions. Getters return the live field values,
 * lists included, without copying. The mutators mostly merge rather than replace: list setters
 * append to what is already held, so calling one twice adds the entries twice.
 * getDataMapperObjects gathers mapper objects from four nested collections into one new list.
 */
package net.sysaza.applications.api.metadata.applications;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sysaza.dataaccess.BdmType;
import net.sysaza.metadata.framework.MetadataObject;
import net.sysaza.metadata.tables.NwGenericTenantCoreObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.NwException;

import org.bson.Document;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * The table and uniqueKey strings hold the same values as TABLE_NAME and getLiteralNameField, so
 * all of them must change together if the table or its key field is renamed.
 */
@NwDataEnabled(
    table = "Applications",
    uniqueKey = "ApplicationName"
)
public class ApplicationDefinition extends NwGenericTenantCoreObject implements
    MetadataObject {

  /**
   * Used only as a key in FIELD_TYPE_MAP; no field in this class carries an annotation with this
   * key.
   */
  private static final String IS_LOCALIZATION = "IsLocalization";

  /**
   * Returned by getTableType and paired with TABLE_NAME in TABLE_ENTRY, so a change here changes
   * both.
   */
  private static final BdmType TABLE_TYPE = BdmType.TENANTCORE;
  public static final String TABLE_NAME = "Applications";
  /**
   * Built once at class load and handed out as the same immutable entry by getTableEntry;
   * Map.entry rejects null, which cannot occur with these two constants.
   */
  private static final Map.Entry<String, BdmType> TABLE_ENTRY = Map.entry(TABLE_NAME, TABLE_TYPE);

  /**
   * Map.of yields an immutable map, so callers of getFieldTypeMap cannot alter it. It also throws
   * IllegalArgumentException during class initialization if a key repeats, and it accepts at most
   * ten pairs; this map holds nine, so more than one further key needs Map.ofEntries. Several keys
   * here, such as Lifecycle, nwTenantStripe, nwId and nwNateId, belong to no field declared in
   * this class.
   */
  private static final Map<String, NwDataFieldType> FIELD_TYPE_MAP = Map.of(
      "ApplicationName", NwDataFieldType.TEXT,
      "Lifecycle", NwDataFieldType.TEXT,
      "nwTenantStripe", NwDataFieldType.TEXT,
      "nwId", NwDataFieldType.ID,
      "ApplicationType", NwDataFieldType.TEXT,
      "IsExtensionV3", NwDataFieldType.TRUEFALSE,
      ApplicationDefinition.IS_LOCALIZATION, NwDataFieldType.TRUEFALSE,
      "SystemGroup", NwDataFieldType.TEXT,
      "nwNateId", NwDataFieldType.ID
  );

  /**
   * Exposed through getExtAppMaxListViewFieldCountForLageBaseApps; nothing in this class reads the
   * value or enforces it.
   */
  private static final int EXT_APP_MAX_LIST_VIEW_FIELD_COUNT_FOR_LAGE_BASE_APPS = 20;
  /**
   * Exposed through getExtAppMaxListViewFieldCount, and also not checked anywhere in this class.
   */
  private static final int EXT_APP_MAX_LIST_VIEW_FIELD_COUNT = 40;

  /**
   * Marked required and matches the uniqueKey named on the class, so it is the value that
   * identifies the record; getName returns it.
   */
  @NwDataField(key = "ApplicationName", required = true, type = NwDataFieldType.TEXT)
  private String name;

  @NwDataField(key = "ApplicationType", type = NwDataFieldType.TEXT)
  private String type;

  @NwDataField(key = "Description", required = true, type = NwDataFieldType.TEXT)
  private String description;

  @NwDataField(key = "ApplicationSecurityGroup", type = NwDataFieldType.TEXT)
  private String securityGroup;

  @NwDataField(key = "FieldStatus", type = NwDataFieldType.TEXT)
  private String fieldStatus;

  /**
   * The stored key ObjectStatusWork differs from the Java name objectMode, so search by key when
   * tracing this field through stored data.
   */
  @NwDataField(key = "ObjectStatusWork", type = NwDataFieldType.TEXT)
  private String objectMode;

  @NwDataField(key = "UserLock", type = NwDataFieldType.TEXT)
  private String userLock;

  @NwDataField(key = "GenerationStatus", type = NwDataFieldType.TEXT)
  private String genStatus;

  @NwDataField(key = "SecureAppSettings", type = NwDataFieldType.TRUEFALSE)
  private boolean secureAppSettings;

  @NwDataField(key = "NoSyncSec", type = NwDataFieldType.TRUEFALSE)
  private boolean preventSecurityGroupSync;

  @NwDataField(key = "EnableTemplateOptions", type = NwDataFieldType.TEXT)
  private String enableTemplateOptions;

  /**
   * The key TableSchema holds the table name, while the separate key TableSchema_Description below
   * is typed SCHEMA_LOOKUP.
   */
  @NwDataField(key = "TableSchema", type = NwDataFieldType.TEXT)
  private String table;

  @NwDataField(key = "TableSchema_Description", type = NwDataFieldType.SCHEMA_LOOKUP)
  private String tableDescription;

  /**
   * Stored under SystemGroup, which FIELD_TYPE_MAP also lists as TEXT; the Java name family does
   * not match the key.
   */
  @NwDataField(key = "SystemGroup", type = NwDataFieldType.TEXT)
  private String family;

  @NwDataField(key = "ProductModule", required = true, type = NwDataFieldType.TEXT)
  private String module;

  @NwDataField(key = "Specification", type = NwDataFieldType.TEXTEDITOR)
  private String specification;

  @NwDataField(key = "ObjectStatus", type = NwDataFieldType.TEXT)
  private String objectStatus;

  @NwDataField(key = "ObjectOwner", type = NwDataFieldType.TEXT)
  private String objectOwner;

  @NwDataField(key = "ObjectStamp", type = NwDataFieldType.TEXT)
  private String objectStamp;

  @NwDataField(key = "BaseObjectStamp", type = NwDataFieldType.TEXT)
  private String baseObjectStamp;

  @NwDataField(key = "GenerationDate", type = NwDataFieldType.DATETIME)
  private String genDate;

  /**
   * Both parent-object fields are typed SCHEMA_LOOKUP, and their keys share the ParentObjectApp_
   * prefix followed by the looked-up column name.
   */
  @NwDataField(key = "ParentObjectApp_ApplicationName", type = NwDataFieldType.SCHEMA_LOOKUP)
  private String parentObject;

  @NwDataField(key = "ParentObjectApp_Lifecycle", type = NwDataFieldType.SCHEMA_LOOKUP)
  private String parentObjectLifecycle;

  @NwDataField(key = "ReleasedWith", type = NwDataFieldType.TEXT)
  private String releasedWith;

  /**
   * The flag is a primitive, so it is false whenever nothing assigns it; isDeprecated returns it.
   */
  @NwDataField(key = "Deprecate", type = NwDataFieldType.TRUEFALSE)
  private boolean isDeprecated;

  @NwDataField(key = "DeprecatedWith", type = NwDataFieldType.TEXT)
  private String deprecatedWith;

  @NwDataField(key = "SaveAsGroup", type = NwDataFieldType.TRUEFALSE)
  private boolean saveAsGroup;

  /**
   * Chooses what getBaseAppNameForLayoutOrExtension returns: baseLayoutApp when true, name when
   * false.
   */
  @NwDataField(key = "IsLayoutApp", type = NwDataFieldType.TRUEFALSE)
  private boolean isLayoutApp;

  /**
   * Stored under ParentApplication, although the Java name is baseLayoutApp; read through
   * getBaseAppNameForLayoutOrExtension only when isLayoutApp is true.
   */
  @NwDataField(key = "ParentApplication", type = NwDataFieldType.TEXT)
  private String baseLayoutApp;

  @NwDataField(key = "IsExtensionV3", type = NwDataFieldType.TRUEFALSE)
  private boolean isExtensionV3;

  @NwDataField(key = "HeaderApplication", type = NwDataFieldType.TEXT)
  private String headerApp;

  /**
   * A single text key DetailApplication sits beside the DetailApplications subtable below; the two
   * are separate fields with separate getters.
   */
  @NwDataField(key = "DetailApplication", type = NwDataFieldType.TEXT)
  private String detailAppSingleField;

  @NwDataField(key = "DetailApplications", type = NwDataFieldType.SUBTABLE)
  private List<DetailApplicationConfig> detailApplicationConfigs;

  @NwDataField(key = "HDDetailPageConfiguration", type = NwDataFieldType.TEXT)
  private String detailPageConfig;

  @NwDataField(key = "AllowDataImport", type = NwDataFieldType.TRUEFALSE)
  private boolean allowDataImport;

  @NwDataField(key = "RelationshipApplication", type = NwDataFieldType.TEXT)
  private String relationshipEntityApp;

  @NwDataField(
      key = "RelationshipAppDisableDragDrop",
      type = NwDataFieldType.TRUEFALSE
  )
  private boolean relationshipDisableDragDrop;

  @NwDataField(key = "RelationshipAppEntityView", type = NwDataFieldType.TRUEFALSE)
  private boolean displayEntityView;

  /**
   * The key EntityTypeField maps to entityType, while the field named entityTypeField maps to
   * DataItemLookup, so the Java names and stored keys cross over here.
   */
  @NwDataField(key = "EntityTypeField", type = NwDataFieldType.TEXT)
  private String entityType;

  @NwDataField(key = "SecondaryEntities", type = NwDataFieldType.SUBTABLE)
  private List<SecondaryEntity> entityApps;

  @NwDataField(key = "DataItemLookup", type = NwDataFieldType.TEXT)
  private String entityTypeField;

  /**
   * Typed OBJECT rather than SUBTABLE, so the key znwReportDetail holds one nested value and not a
   * list.
   */
  @NwDataField(key = "znwReportDetail", type = NwDataFieldType.OBJECT)
  private ApplicationReportDetail reportDetails;

  @NwDataField(
      key = "DisableApplicationStepOptions",
      type = NwDataFieldType.TEXT
  )
  private String disableAppStepOptions;

  @NwDataField(
      key = "CompositeStartPageDefinition",
      type = NwDataFieldType.TEXTEDITOR
  )
  private String compositeStartPageDef;

  @NwDataField(
      key = "CompositeFinishPageDefinition",
      type = NwDataFieldType.TEXTEDITOR
  )
  private String compositeFinishPageDef;

  @NwDataField(key = "CompositeAppSteps", type = NwDataFieldType.SUBTABLE)
  private List<CompositeAppStep> compositeAppSteps;

  @NwDataField(key = "CompositeAppLinks", type = NwDataFieldType.SUBTABLE)
  private List<CompositeAppLink> compositeAppLinks;

  /**
   * A primitive int, so it reads 0 when nothing assigns it, the same as the other NUMBER fields
   * below.
   */
  @NwDataField(key = "CubeHierarchyDepth", type = NwDataFieldType.NUMBER)
  private int cubeHierarchyDepth;

  @NwDataField(key = "DataMartDefinition", type = NwDataFieldType.TEXT)
  private String dataMartDefinition;

  @NwDataField(key = "ApplicationStyle", type = NwDataFieldType.TEXT)
  private String style;

  @NwDataField(key = "Pages", type = NwDataFieldType.SUBTABLE)
  private List<ApplicationPage> pages;

  @NwDataField(key = "Rows", type = NwDataFieldType.SUBTABLE)
  private List<ApplicationRow> rows;

  @NwDataField(key = "HeaderRow", type = NwDataFieldType.TEXT)
  private String headerRow;

  @NwDataField(key = "HeaderRowTo", type = NwDataFieldType.TEXT)
  private String headerRowTo;

  /**
   * The stored keys differ from the Java names: ListFieldSelection feeds listViewFields,
   * FieldSelection feeds detailViewFields, and SchemaListFieldSelection feeds subtableFields.
   */
  @NwDataField(key = "ListFieldSelection", type = NwDataFieldType.SUBTABLE)
  private List<ListViewField> listViewFields;

  @NwDataField(key = "FieldSelection", type = NwDataFieldType.SUBTABLE)
  private List<DetailViewField> detailViewFields;

  @NwDataField(key = "SchemaListFieldSelection", type = NwDataFieldType.SUBTABLE)
  private List<SubtableField> subtableFields;

  @NwDataField(key = "CardLayoutCardsPerRow", type = NwDataFieldType.NUMBER)
  private int cardsPerRow;

  @NwDataField(key = "CardLayoutPages", type = NwDataFieldType.SUBTABLE)
  private List<CardLayoutPage> cardLayoutPages;

  @NwDataField(key = "CardLayoutRows", type = NwDataFieldType.SUBTABLE)
  private List<CardLayoutRow> cardLayoutRows;

  @NwDataField(
      key = "CardLayoutFieldSelection",
      type = NwDataFieldType.SUBTABLE
  )
  private List<CardLayoutFieldSelection> cardLayoutFieldSelections;

  @NwDataField(
      key = "ReadOnlyApplication",
      type = NwDataFieldType.TRUEFALSE
  )
  private boolean readOnlyApp;

  @NwDataField(key = "CustomPattern", type = NwDataFieldType.TEXT)
  private String customizationPattern;

  @NwDataField(key = "FetchChoice", type = NwDataFieldType.TEXT)
  private String fetchOptions;

  /**
   * MULTISELECT_TEXT holds a list of plain strings; setAsyncOperations appends to it rather than
   * replacing it.
   */
  @NwDataField(key = "AsyncOperations", type = NwDataFieldType.MULTISELECT_TEXT)
  private List<String> asyncOperations;

  @NwDataField(
      key = "DescriptiveNateField",
      type = NwDataFieldType.TEXT
  )
  private String descriptiveNateField;

  @NwDataField(key = "PopupSize", type = NwDataFieldType.TEXT)
  private String popupSize;
  @NwDataField(key = "DragDropEnable", type = NwDataFieldType.TRUEFALSE)
  private boolean dragDropEnabled;
  @NwDataField(key = "SortChoice", type = NwDataFieldType.TEXT)
  private String sortSelection;
  @NwDataField(key = "SortSubTable", type = NwDataFieldType.SUBTABLE)
  private List<ApplicationSortProfile> sortProfiles;
  @NwDataField(key = "Selectors", type = NwDataFieldType.SUBTABLE)
  private List<FieldDependency> fieldDependencies;

  @NwDataField(
      key = "FilterDependentLookups",
      type = NwDataFieldType.SUBTABLE
  )
  private List<DependentLookup> dependentLookups;
  @NwDataField(
      key = "AppVisualizations",
      type = NwDataFieldType.SUBTABLE
  )
  private List<ApplicationVisualization> appVisualizations;
  @NwDataField(
      key = "SelectableListLookupOptions",
      type = NwDataFieldType.SUBTABLE
  )
  private List<SelectableListLookupOption> selectableListLookupOptions;

  @NwDataField(
      key = "CommonContextPublisherDataMapperObject",
      type = NwDataFieldType.SUBTABLE
  )
  private List<DataMapperObject> commonContextPublishers;
  @NwDataField(
      key = "CommonContextSubscriberDataMapperObject",
      type = NwDataFieldType.SUBTABLE
  )
  private List<DataMapperObject> commonContextSubscribers;

  /**
   * This key, like each action key below up to CreateOverride, also appears in
   * getSupportedActions. Adding a new action field means updating that set too.
   */
  @NwDataField(key = "FieldActions", type = NwDataFieldType.SUBTABLE)
  private List<FieldAction> fieldActions;
  @NwDataField(key = "RowActions", type = NwDataFieldType.SUBTABLE)
  private List<RowAction> rowActions;
  /**
   * Stored under FormActions, which is the name getSupportedActions uses, while the Java name is
   * listFormActions.
   */
  @NwDataField(key = "FormActions", type = NwDataFieldType.SUBTABLE)
  private List<ListFormActions> listFormActions;
  @NwDataField(key = "ControlActions", type = NwDataFieldType.SUBTABLE)
  private List<ControlActions> controlActions;
  @NwDataField(key = "EventActions", type = NwDataFieldType.SUBTABLE)
  private List<EventActions> eventActions;

  @NwDataField(
      key = "AppLinks",
      type = NwDataFieldType.SUBTABLE
  )
  private List<ApplicationLink> appLinks;
  @NwDataField(
      key = "DynamicAppLinks",
      type = NwDataFieldType.SUBTABLE
  )
  private List<DynamicAppLink> dynamicAppLinks;
  @NwDataField(
      key = "SearchActions",
      type = NwDataFieldType.SUBTABLE
  )
  private List<SearchAction> searchActions;
  @NwDataField(
      key = "CopyActions",
      type = NwDataFieldType.SUBTABLE
  )
  private List<CopyAction> copyActions;
  @NwDataField(
      key = "PromptActions",
      type = NwDataFieldType.SUBTABLE
  )
  private List<PromptAction> promptActions;
  /**
   * Stored under RowDblClickEditOverride; this key and CreateOverride are single text values, yet
   * getSupportedActions lists them beside the action subtables.
   */
  @NwDataField(
      key = "RowDblClickEditOverride",
      type = NwDataFieldType.TEXT
  )
  private String rowDoubleClickOverride;

  @NwDataField(key = "CreateOverride", type = NwDataFieldType.TEXT)
  private String createOverride;

  @NwDataField(key = "HeaderlessDetail", type = NwDataFieldType.TRUEFALSE)
  private boolean headerlessDetail;

  @NwDataField(key = "OrgChartStyle", type = NwDataFieldType.TEXT)
  private String orgChartStyle;

  @NwDataField(key = "SaveAndContinue", type = NwDataFieldType.TEXT)
  private String saveAndContinue;

  @NwDataField(key = "CompositeNATEConfiguration", type = NwDataFieldType.TEXT)
  private String compositeNateConfiguration;

  @NwDataField(key = "PivotField", type = NwDataFieldType.TEXT)
  private String pivotField;

  @NwDataField(key = "PivotRows", type = NwDataFieldType.SUBTABLE)
  private List<PivotRow> pivotRows;

  @NwDataField(key = "PivotDisplayColumns", type = NwDataFieldType.SUBTABLE)
  private List<PivotDisplayColumn> pivotDisplayColumns;

  @NwDataField(key = "PivotCellDisplay", type = NwDataFieldType.SUBTABLE)
  private List<PivotCell> pivotCellDisplay;

  @NwDataField(key = "PivotLinkedFields", type = NwDataFieldType.SUBTABLE)
  private List<PivotLinked> pivotLinkedFields;

  @NwDataField(key = "PivotDisplayType", type = NwDataFieldType.TEXT)
  private String pivotDisplayType;

  @NwDataField(key = "PivotDistinctPaging", type = NwDataFieldType.TEXT)
  private String pivotDistinctPaging;

  /**
   * Both aggregation fields hold lists of strings and have getters but no setters in this class.
   */
  @NwDataField(key = "PivotRowAggregations", type = NwDataFieldType.MULTISELECT_TEXT)
  private List<String> pivotRowAggregations;

  @NwDataField(
      key = "PivotColumnAggregations",
      type = NwDataFieldType.MULTISELECT_TEXT
  )
  private List<String> pivotColumnAggregations;

  @NwDataField(key = "PivotLockView", type = NwDataFieldType.TRUEFALSE)
  private boolean pivotLockView;

  @NwDataField(key = "PivotHideControls", type = NwDataFieldType.TRUEFALSE)
  private boolean pivotHideControls;

  @NwDataField(key = "PivotRelationshipField", type = NwDataFieldType.TEXT)
  private String pivotRelationshipField;

  @NwDataField(key = "PivotRelationshipTable", type = NwDataFieldType.TEXT)
  private String pivotRelationshipTable;

  @NwDataField(key = "PivotMeasureDefinition", type = NwDataFieldType.TEXT)
  private String pivotMeasureDefinition;

  @NwDataField(key = "PivotMeasureField", type = NwDataFieldType.TEXT)
  private String pivotMeasureField;

  @NwDataField(key = "PivotSeriesType", type = NwDataFieldType.TEXT)
  private String pivotSeriesType;

  @NwDataField(key = "PivotSeriesStartBound", type = NwDataFieldType.TEXT)
  private String pivotSeriesStartBound;

  @NwDataField(key = "PivotSeriesEndBound", type = NwDataFieldType.TEXT)
  private String pivotSeriesEndBound;

  @NwDataField(key = "PivotSeriesLength", type = NwDataFieldType.NUMBER)
  private int pivotSeriesLength;

  @NwDataField(key = "PivotSeriesDateFormat", type = NwDataFieldType.TEXT)
  private String pivotSeriesDateFormat;

  @NwDataField(key = "PivotDateRangeOffset", type = NwDataFieldType.NUMBER)
  private int pivotDateRangeOffset;

  @NwDataField(key = "PivotDateRangeScale", type = NwDataFieldType.TEXT)
  private String pivotDateRangeScale;

  @NwDataField(key = "PivotDateRangeFormat", type = NwDataFieldType.TEXT)
  private String pivotDateRangeFormat;

  /**
   * Starts as an empty list, so addExtensionAppName works on a new instance; that method also
   * recreates the list if it has been set to null.
   */
  @NwDataField(key = "AppAdditionNames")
  private List<String> extensionAppNames = new ArrayList<>();

  /**
   * Starts as an empty list; addExtensionApp relies on it being non-null because it does not
   * create one.
   */
  @NwDataField(key = "AppAdditions", type = NwDataFieldType.SUBTABLE)
  private List<ExtensionApplicationDefinition> extensionAppDefinitions = new ArrayList<>();

  /**
   * Starts as an empty list; addExtensionTable appends to it directly, with no null check.
   */
  @NwDataField(key = "ExtensionTables")
  private List<String> extensionTables = new ArrayList<>();

  /**
   * Transform the ApplicationDefinition into a bson Document.
   */
  public Document toDocument() throws NwException {
    // The conversion lives in NwDataUtils and works on this whole object; any NwException it
    // raises reaches the caller unchanged.
    return NwDataUtils.objectToDocument(this);
  }

  public static Set<String> getSupportedActions() {
    // Set.of builds a new immutable set on each call and throws IllegalArgumentException on a
    // repeated element, so each of these twelve keys must stay unique. They are the stored keys of
    // the action fields, FormActions among them, not the Java field names.
    return Set.of(
        "FieldActions",
        "RowActions",
        "FormActions",
        "EventActions",
        "AppLinks",
        "DynamicAppLinks",
        "SearchActions",
        "ControlActions",
        "CopyActions",
        "PromptActions",
        "RowDblClickEditOverride",
        "CreateOverride"
    );
  }

  public static Map.Entry<String, BdmType> getTableEntry() {
    // Returns the shared constant, pairing TABLE_NAME with TABLE_TYPE.
    return TABLE_ENTRY;
  }


  public String getStyle() {
    return style;
  }

  public boolean isReadOnlyApp() {
    return readOnlyApp;
  }

  public String getCustomizationPattern() {
    return customizationPattern;
  }

  public String getFetchOptions() {
    return fetchOptions;
  }

  public String getPopupSize() {
    return popupSize;
  }

  public boolean isDragDropEnabled() {
    return dragDropEnabled;
  }

  public static BdmType getTableType() {
    return TABLE_TYPE;
  }

  /**
   * Returns the shared immutable map; any attempt to put into it throws
   * UnsupportedOperationException.
   */
  public static Map<String, NwDataFieldType> getFieldTypeMap() {
    return FIELD_TYPE_MAP;
  }

  public String getSortSelection() {
    return sortSelection;
  }

  public List<ApplicationSortProfile> getSortProfiles() {
    // Like every list getter here, this returns the field itself, so changes the caller makes show
    // up in this object, and the result may be null if nothing set it.
    return sortProfiles;
  }

  public List<FieldDependency> getFieldDependencies() {
    return fieldDependencies;
  }

  public List<DependentLookup> getDependentLookups() {
    return dependentLookups;
  }

  public List<SelectableListLookupOption> getSelectableListLookupOptions() {
    return selectableListLookupOptions;
  }

  public List<ApplicationVisualization> getAppVisualizations() {
    return appVisualizations;
  }

  public List<DataMapperObject> getCommonContextPublishers() {
    return commonContextPublishers;
  }

  public List<DataMapperObject> getCommonContextSubscribers() {
    return commonContextSubscribers;
  }

  @Override
  public String getName() {
    // Returns the value stored under ApplicationName, the key that getLiteralNameField reports.
    return name;
  }

  @Override
  public @NonNull String getLiteralNameField() {
    // The literal must match the uniqueKey in the class annotation and the key on the name field.
    return "ApplicationName";
  }

  @Override
  public @NonNull String getTableName() {
    // Returns the same constant that makes up TABLE_ENTRY, so the two cannot disagree.
    return TABLE_NAME;
  }

  public String getType() {
    return type;
  }

  public String getDescription() {
    return description;
  }

  public String getSecurityGroup() {
    return securityGroup;
  }

  public String getFieldStatus() {
    return fieldStatus;
  }

  public String getObjectMode() {
    return objectMode;
  }

  public String getUserLock() {
    return userLock;
  }

  public String getGenStatus() {
    return genStatus;
  }

  public boolean isSecureAppSettings() {
    return secureAppSettings;
  }

  public boolean isPreventSecurityGroupSync() {
    return preventSecurityGroupSync;
  }

  public String getEnableTemplateOptions() {
    return enableTemplateOptions;
  }

  public String getTable() {
    return table;
  }

  public String getTableDescription() {
    return tableDescription;
  }

  public String getFamily() {
    return family;
  }

  public String getModule() {
    return module;
  }

  public String getSpecification() {
    return specification;
  }

  public String getObjectStatus() {
    return objectStatus;
  }

  public String getObjectOwner() {
    return objectOwner;
  }

  public String getObjectStamp() {
    return objectStamp;
  }

  public String getBaseObjectStamp() {
    return baseObjectStamp;
  }

  public String getGenDate() {
    return genDate;
  }

  public String getParentObject() {
    return parentObject;
  }

  public String getParentObjectLifecycle() {
    return parentObjectLifecycle;
  }

  public String getReleasedWith() {
    return releasedWith;
  }

  public boolean isDeprecated() {
    return isDeprecated;
  }

  public String getDeprecatedWith() {
    return deprecatedWith;
  }

  public List<ApplicationPage> getPages() {
    return pages;
  }

  public List<ApplicationRow> getRows() {
    return rows;
  }

  public String getHeaderRow() {
    return headerRow;
  }

  public String getHeaderRowTo() {
    return headerRowTo;
  }

  public List<ListViewField> getListViewFields() {
    return listViewFields;
  }

  public List<DetailViewField> getDetailViewFields() {
    return detailViewFields;
  }

  public List<SubtableField> getSubtableFields() {
    return subtableFields;
  }

  public boolean isSaveAsGroup() {
    return saveAsGroup;
  }

  public boolean isHeaderlessDetail() {
    return headerlessDetail;
  }

  public String getHeaderApp() {
    return headerApp;
  }

  public String getDetailAppSingleField() {
    return detailAppSingleField;
  }

  public List<DetailApplicationConfig> getDetailApplicationConfigs() {
    return detailApplicationConfigs;
  }

  public String getDetailPageConfig() {
    return detailPageConfig;
  }

  public boolean isAllowDataImport() {
    return allowDataImport;
  }

  public String getRelationshipEntityApp() {
    return relationshipEntityApp;
  }

  public boolean isRelationshipDisableDragDrop() {
    return relationshipDisableDragDrop;
  }

  public boolean isDisplayEntityView() {
    return displayEntityView;
  }

  public String getEntityType() {
    return entityType;
  }

  public List<SecondaryEntity> getEntityApps() {
    return entityApps;
  }

  public String getEntityTypeField() {
    return entityTypeField;
  }

  public ApplicationReportDetail getReportDetails() {
    return reportDetails;
  }

  public String getDisableAppStepOptions() {
    return disableAppStepOptions;
  }

  public String getCompositeStartPageDef() {
    return compositeStartPageDef;
  }

  public String getCompositeFinishPageDef() {
    return compositeFinishPageDef;
  }

  public List<CompositeAppStep> getCompositeAppSteps() {
    return compositeAppSteps;
  }

  public List<CompositeAppLink> getCompositeAppLinks() {
    return compositeAppLinks;
  }

  public int getCubeHierarchyDepth() {
    return cubeHierarchyDepth;
  }

  public String getDataMartDefinition() {
    return dataMartDefinition;
  }

  public List<String> getAsyncOperations() {
    return asyncOperations;
  }

  public String getDescriptiveNateField() {
    return descriptiveNateField;
  }

  public List<FieldAction> getFieldActions() {
    return fieldActions;
  }

  public List<RowAction> getRowActions() {
    return rowActions;
  }

  public List<ControlActions> getControlActions() {
    return controlActions;
  }

  public List<EventActions> getEventActions() {
    return eventActions;
  }

  public List<ApplicationLink> getAppLinks() {
    return appLinks;
  }

  public List<DynamicAppLink> getDynamicAppLinks() {
    // Returns the live list, which addDynamicAppLinks and setDynamicAppLinks append to.
    return this.dynamicAppLinks;
  }

  public List<SearchAction> getSearchActions() {
    return searchActions;
  }

  public List<CopyAction> getCopyActions() {
    return copyActions;
  }

  public List<PromptAction> getPromptActions() {
    return promptActions;
  }

  public String getRowDoubleClickOverride() {
    return rowDoubleClickOverride;
  }

  public String getCreateOverride() {
    return createOverride;
  }

  public List<ListFormActions> getListFormActions() {
    return listFormActions;
  }

  public List<String> getExtensionAppNames() {
    // Returns the live list that addExtensionAppName appends to.
    return extensionAppNames;
  }

  public List<ExtensionApplicationDefinition> getExtensionAppDefinitions() {
    return extensionAppDefinitions;
  }

  public static int getExtAppMaxListViewFieldCountForLageBaseApps() {
    // Static, so callers read the limit of 20 without an instance; this class never applies it
    // itself.
    return ApplicationDefinition.EXT_APP_MAX_LIST_VIEW_FIELD_COUNT_FOR_LAGE_BASE_APPS;
  }

  public static int getExtAppMaxListViewFieldCount() {
    // Static access to the limit of 40; this class never applies it itself.
    return ApplicationDefinition.EXT_APP_MAX_LIST_VIEW_FIELD_COUNT;
  }

  public List<String> getExtensionTables() {
    return extensionTables;
  }

  public boolean isExtensionV3() {
    return isExtensionV3;
  }

  public String getPivotField() {
    return pivotField;
  }

  public List<PivotRow> getPivotRows() {
    return pivotRows;
  }

  public List<PivotDisplayColumn> getPivotDisplayColumns() {
    return pivotDisplayColumns;
  }

  public List<PivotCell> getPivotCellDisplay() {
    return pivotCellDisplay;
  }

  public List<PivotLinked> getPivotLinkedFields() {
    return pivotLinkedFields;
  }

  public String getPivotDisplayType() {
    return pivotDisplayType;
  }

  public String getPivotDistinctPaging() {
    return pivotDistinctPaging;
  }

  public List<String> getPivotRowAggregations() {
    return pivotRowAggregations;
  }

  public List<String> getPivotColumnAggregations() {
    return pivotColumnAggregations;
  }

  public boolean isPivotLockView() {
    return pivotLockView;
  }

  public boolean isPivotHideControls() {
    return pivotHideControls;
  }

  public String getPivotRelationshipField() {
    return pivotRelationshipField;
  }

  public String getPivotRelationshipTable() {
    return pivotRelationshipTable;
  }

  public String getPivotMeasureDefinition() {
    return pivotMeasureDefinition;
  }

  public String getPivotMeasureField() {
    return pivotMeasureField;
  }

  public String getPivotSeriesType() {
    return pivotSeriesType;
  }

  public String getPivotSeriesStartBound() {
    return pivotSeriesStartBound;
  }

  public String getPivotSeriesEndBound() {
    return pivotSeriesEndBound;
  }

  public int getPivotSeriesLength() {
    return pivotSeriesLength;
  }

  public String getPivotSeriesDateFormat() {
    return pivotSeriesDateFormat;
  }

  public int getPivotDateRangeOffset() {
    return pivotDateRangeOffset;
  }

  public String getPivotDateRangeScale() {
    return pivotDateRangeScale;
  }

  public String getPivotDateRangeFormat() {
    return pivotDateRangeFormat;
  }

  public List<CardLayoutFieldSelection> getCardLayoutFieldSelections() {
    return cardLayoutFieldSelections;
  }

  public List<CardLayoutPage> getCardLayoutPages() {
    return cardLayoutPages;
  }

  public List<CardLayoutRow> getCardLayoutRows() {
    return cardLayoutRows;
  }

  public String getSaveAndContinue() {
    return saveAndContinue;
  }

  public String getCompositeNATEConfiguration() {
    return compositeNateConfiguration;
  }

  public String getOrgChartStyle() {
    return orgChartStyle;
  }

  /**
   * Application Builder Methods
   */
  public void setCardLayoutFieldSelections(List<CardLayoutFieldSelection> cardLayoutFieldSelections) {
    // Replaces the list outright, unlike the list setters further down, which append.
    this.cardLayoutFieldSelections = cardLayoutFieldSelections;
  }

  public void setFieldStatus(String fieldStatus) {
    // Plain replacement of the FieldStatus text.
    this.fieldStatus = fieldStatus;
  }

  public void addExtensionAppName(String extensionAppName) {
    // Recreates the list if it was set to null after construction, so the add below cannot fail on
    // a null field. Duplicate names are not filtered out.
    if (this.extensionAppNames == null) {
      this.extensionAppNames = new ArrayList<>();
    }

    this.extensionAppNames.add(extensionAppName);
  }

  public void addExtensionApp(ExtensionApplicationDefinition extensionAppDefinition) {
    // Appends without a null check, relying on the empty list the field starts with.
    this.extensionAppDefinitions.add(extensionAppDefinition);
  }

  public void addExtensionTable(String extensionTable) {
    // Appends to the list created at construction; repeated table names are kept as separate
    // entries.
    this.extensionTables.add(extensionTable);
  }

  public void addPages(@NonNull List<ApplicationPage> extensionPages) {
    // pages must already be non-null, because unlike addDependentLookups this method creates no
    // list. Appending keeps the existing pages first, then the given ones in order.
    this.pages.addAll(extensionPages);
  }

  public void addListViewFields(@NonNull List<ListViewField> extensionListView) {
    // Requires listViewFields to be non-null before the call. The count limits declared above are
    // not checked here, so a caller that needs them must test sizes itself.
    this.listViewFields.addAll(extensionListView);
  }

  public void addDetailViewFields(@NonNull List<DetailViewField> extensionDetailView) {
    // Requires detailViewFields to be non-null; the given fields are appended after the existing
    // ones.
    this.detailViewFields.addAll(extensionDetailView);
  }

  public void addSubtableFields(@NonNull List<SubtableField> extensionSubtableFields) {
    // Requires subtableFields to be non-null before the call.
    this.subtableFields.addAll(extensionSubtableFields);
  }

  public void addFieldActions(@NonNull List<FieldAction> extensionFieldActions) {
    // Requires fieldActions to be non-null; setFieldActions is the variant that creates the list
    // when it is missing.
    this.fieldActions.addAll(extensionFieldActions);
  }

  public void addRowActions(@NonNull List<RowAction> extensionRowActions) {
    // Requires rowActions to be non-null; setRowActions creates the list when it is missing.
    this.rowActions.addAll(extensionRowActions);
  }

  public void addListFormActions(@NonNull List<ListFormActions> extensionListFormActions) {
    // Requires listFormActions to be non-null; setListFormActions creates the list when it is
    // missing.
    this.listFormActions.addAll(extensionListFormActions);
  }

  public void addEventActions(@NonNull List<EventActions> extensionEventActions) {
    // Requires eventActions to be non-null; setEventActions creates the list when it is missing.
    this.eventActions.addAll(extensionEventActions);
  }

  public void addAppLinks(@NonNull List<ApplicationLink> extensionAppLinks) {
    // Requires appLinks to be non-null. setAppLinks creates the list when it is missing, but it
    // clears the list when given null.
    this.appLinks.addAll(extensionAppLinks);
  }

  public void addDynamicAppLinks(@NonNull List<DynamicAppLink> extensionDynamicAppLinks) {
    // Requires dynamicAppLinks to be non-null; setDynamicAppLinks creates the list when it is
    // missing.
    this.dynamicAppLinks.addAll(extensionDynamicAppLinks);
  }

  public void addSearchActions(@NonNull List<SearchAction> extensionSearchActions) {
    // Requires searchActions to be non-null; setSearchActions creates the list when it is missing.
    this.searchActions.addAll(extensionSearchActions);
  }

  public void addPage(@NonNull ApplicationPage extensionPage ) {
    // Adds one page at the end; pages must already be non-null.
    this.pages.add(extensionPage);
  }

  public void addRow(@NonNull ApplicationRow extensionRow) {
    // Adds one row at the end; rows must already be non-null, and no rows setter here creates the
    // list.
    this.rows.add(extensionRow);
  }

  public void addRows(@NonNull List<ApplicationRow> extensionRows) {
    this.rows.addAll(extensionRows);
  }

  public void addCommonContextPublishers(@NonNull List<DataMapperObject> extensionCommonContextPublishers) {
    // Creates the list on first use, so this works even when no publishers were stored;
    // addCommonContextSubscribers and addDependentLookups follow the same pattern.
    if (commonContextPublishers == null) {
      commonContextPublishers = new ArrayList<>();
    }

    commonContextPublishers.addAll(extensionCommonContextPublishers);
  }

  public void addCommonContextSubscribers(@NonNull List<DataMapperObject> extensionCommonContextSubscribers) {
    // Lazily creates the list for the same reason as in addCommonContextPublishers, then appends.
    if (commonContextSubscribers == null) {
      commonContextSubscribers = new ArrayList<>();
    }

    commonContextSubscribers.addAll(extensionCommonContextSubscribers);
  }

  public void addDependentLookups(@NonNull List<DependentLookup> extensionDependentLookups) {
    // Creates the list if needed, then appends; this method and setDependentLookups end in the
    // same state for a non-null argument.
    if (dependentLookups == null) {
      dependentLookups = new ArrayList<>();
    }

    this.dependentLookups.addAll(extensionDependentLookups);
  }

  public String getBaseAppNameForLayoutOrExtension() {
    // A layout app answers with its ParentApplication value, and any other app answers with its
    // own name. For example, a layout app named X with base Y yields Y, while a non-layout app
    // named X yields X. If isLayoutApp is true and baseLayoutApp was never set, the result is
    // null.
    return isLayoutApp ? baseLayoutApp : name;
  }

  public boolean isLayoutApp() {
    return isLayoutApp;
  }

  /**
   * Retrieve a list of all the datamappers objects in the application.
   */
  public @NonNull List<DataMapperObject> getDataMapperObjects() {
    // A fresh list is built on each call, so changing the result does not alter this object's
    // collections, although its elements are the same mapper objects the nested items hold.
    List<DataMapperObject> dataMapperObjects = new ArrayList<>();

    // Sources are read in a fixed order: app links, visualizations, search actions, then composite
    // app links. A null collection or a null mapping list inside an item is skipped, so the result
    // is never null and may be empty. For example, two app links holding 3 mappings and null, plus
    // one search action holding 1, give 4 entries.
    if (appLinks != null) {
      for (ApplicationLink link : appLinks) {
        if (link.getDataMapperObjects() != null) {
          dataMapperObjects.addAll(link.getDataMapperObjects());
        }
      }
    }

    if (appVisualizations != null) {
      for (ApplicationVisualization visualization : appVisualizations) {
        if (visualization.getDataMapperList() != null) {
          dataMapperObjects.addAll(visualization.getDataMapperList());
        }
      }
    }

    if (searchActions != null) {
      for (SearchAction searchAction : searchActions) {
        if (searchAction.getDataMappings() != null) {
          dataMapperObjects.addAll(searchAction.getDataMappings());
        }
      }
    }

    // commonContextPublishers and commonContextSubscribers also hold DataMapperObject lists, but
    // this method does not read them.
    if (compositeAppLinks != null) {
      for (CompositeAppLink link : compositeAppLinks) {
        if (link.getDataMappings() != null) {
          dataMapperObjects.addAll(link.getDataMappings());
        }
      }
    }

    // Duplicates are kept; a mapper object reachable from two sources appears twice.
    return dataMapperObjects;
  }

  /**
   * Builder Methods
   */
  public void setAllowDataImport(@Nullable boolean allowDataImport) {
    // Replaces the flag; the primitive field defaults to false when this is never called.
    this.allowDataImport = allowDataImport;
  }

  public void setAppLinks(@Nullable List<ApplicationLink> appLinks) {
    // Despite the set prefix, a non-null argument is appended: existing 2 links plus 3 given gives
    // 5. A null argument clears the field, while every other list setter here ignores null.
    if (appLinks == null) {
      this.appLinks = null;
    } else {
      if (this.appLinks == null) {
        // A new list is created instead of storing the argument, so later appends do not write
        // into the caller's list.
        this.appLinks = new ArrayList<>();
      }

      this.appLinks.addAll(appLinks);
    }
  }

  public void setAppVisualizations(@Nullable List<ApplicationVisualization> appVisualizations) {
    // A null argument leaves the current list untouched, and a non-null one is appended, so
    // calling twice with the same 2 visualizations holds 4.
    if (appVisualizations != null) {
      if (this.appVisualizations == null) {
        this.appVisualizations = new ArrayList<>();
      }

      this.appVisualizations.addAll(appVisualizations);
    }
  }

  public void setType(@Nullable String type) {
    // Plain replacement of the ApplicationType value; null is stored as given.
    this.type = type;
  }

  public void setAsyncOperations(List<String> asyncOperations) {
    // Appends the given strings; a null argument is ignored, and repeated values are kept.
    if (asyncOperations != null) {
      if (this.asyncOperations == null) {
        this.asyncOperations = new ArrayList<>();
      }

      this.asyncOperations.addAll(asyncOperations);
    }
  }

  public void setCommonContextPublishers(@Nullable List<DataMapperObject> commonContextPublishers) {
    // Appends rather than replaces; ignoring null means this cannot clear the list, since there is
    // no remove path in this class.
    if (commonContextPublishers != null) {
      if (this.commonContextPublishers == null) {
        this.commonContextPublishers = new ArrayList<>();
      }

      this.commonContextPublishers.addAll(commonContextPublishers);
    }
  }

  public void setCommonContextSubscribers(@Nullable List<DataMapperObject> commonContextSubscribers) {
    // Same append pattern as setCommonContextPublishers, for the subscriber list.
    if (commonContextSubscribers != null) {
      if (this.commonContextSubscribers == null) {
        this.commonContextSubscribers = new ArrayList<>();
      }

      this.commonContextSubscribers.addAll(commonContextSubscribers);
    }
  }

  public void setControlActions(@Nullable List<ControlActions> controlActions) {
    // Appends to controlActions, creating the list first when it is null; a null argument does
    // nothing.
    if (controlActions != null) {
      if (this.controlActions == null) {
        this.controlActions = new ArrayList<>();
      }

      this.controlActions.addAll(controlActions);
    }
  }

  public void setCopyActions(@Nullable List<CopyAction> copyActions) {
    // Appends to copyActions, creating it first when it is null; null input is ignored.
    if (copyActions != null) {
      if (this.copyActions == null) {
        this.copyActions = new ArrayList<>();
      }

      this.copyActions.addAll(copyActions);
    }
  }

  public void setCreateOverride(@Nullable String createOverride) {
    // Plain replacement of the CreateOverride text.
    this.createOverride = createOverride;
  }

  public void setDescriptiveNateField(@Nullable String descriptiveNateField) {
    this.descriptiveNateField = descriptiveNateField;
  }

  public void setDetailApplicationConfigs(@Nullable List<DetailApplicationConfig> detailApplicationConfigs) {
    // Appends detail configs, so configs already loaded stay in front of the new ones.
    if (detailApplicationConfigs != null) {
      if (this.detailApplicationConfigs == null) {
        this.detailApplicationConfigs = new ArrayList<>();
      }

      this.detailApplicationConfigs.addAll(detailApplicationConfigs);
    }
  }

  public void setDragDropEnabled(@Nullable boolean dragDropEnabled) {
    // Replaces the DragDropEnable flag.
    this.dragDropEnabled = dragDropEnabled;
  }

  public void setDynamicAppLinks(@Nullable List<DynamicAppLink> dynamicAppLinks) {
    // Appends, creating the list when it is absent; this is the only way besides
    // addDynamicAppLinks to grow the list, and unlike that method it accepts a missing list.
    if (dynamicAppLinks != null) {
      if (this.dynamicAppLinks == null) {
        this.dynamicAppLinks = new ArrayList<>();
      }

      this.dynamicAppLinks.addAll(dynamicAppLinks);
    }
  }

  public void setEnableTemplateOptions(@Nullable String enableTemplateOptions) {
    this.enableTemplateOptions = enableTemplateOptions;
  }

  public void setEventActions(@Nullable List<EventActions> eventActions) {
    // Appends event actions, creating the list first when it is null; null input leaves the field
    // unchanged.
    if (eventActions != null) {
      if (this.eventActions == null) {
        this.eventActions = new ArrayList<>();
      }

      this.eventActions.addAll(eventActions);
    }
  }

  public void setFetchOptions(@Nullable String fetchOptions) {
    this.fetchOptions = fetchOptions;
  }

  public void setFieldActions(@Nullable List<FieldAction> fieldActions) {
    // Appends field actions, creating the list when it is missing; null is ignored.
    if (fieldActions != null) {
      if (this.fieldActions == null) {
        this.fieldActions = new ArrayList<>();
      }

      this.fieldActions.addAll(fieldActions);
    }
  }

  public void setDependentLookups(@Nullable List<DependentLookup> dependentLookups) {
    // For a non-null argument this behaves like addDependentLookups; it also tolerates null.
    if (dependentLookups != null) {
      if (this.dependentLookups == null) {
        this.dependentLookups = new ArrayList<>();
      }

      this.dependentLookups.addAll(dependentLookups);
    }
  }

  public void setListFormActions(@Nullable List<ListFormActions> listFormActions) {
    // Appends form actions, stored under the key FormActions, creating the list when it is
    // missing.
    if (listFormActions != null) {
      if (this.listFormActions == null) {
        this.listFormActions = new ArrayList<>();
      }

      this.listFormActions.addAll(listFormActions);
    }
  }

  public void setHeaderlessDetail(@Nullable boolean headerlessDetail) {
    // Replaces the HeaderlessDetail flag.
    this.headerlessDetail = headerlessDetail;
  }

  public void setSaveAsGroup(@Nullable boolean saveAsGroup) {
    this.saveAsGroup = saveAsGroup;
  }

  public void setHeaderApp(@Nullable String headerApp) {
    this.headerApp = headerApp;
  }

  public void setPopupSize(@Nullable String popupSize) {
    this.popupSize = popupSize;
  }

  public void setPromptActions(@Nullable List<PromptAction> promptActions) {
    // Appends prompt actions, creating the list when it is missing; null is ignored.
    if (promptActions != null) {
      if (this.promptActions == null) {
        this.promptActions = new ArrayList<>();
      }

      this.promptActions.addAll(promptActions);
    }
  }

  public void setRowActions(@Nullable List<RowAction> rowActions) {
    // Appends row actions, creating the list when it is missing, unlike addRowActions.
    if (rowActions != null) {
      if (this.rowActions == null) {
        this.rowActions = new ArrayList<>();
      }

      this.rowActions.addAll(rowActions);
    }
  }

  public void setRowDoubleClickOverride(@Nullable String rowDoubleClickOverride) {
    // Plain replacement of the RowDblClickEditOverride text.
    this.rowDoubleClickOverride = rowDoubleClickOverride;
  }

  public void setSaveAndContinue(@Nullable String saveAndContinue) {
    this.saveAndContinue = saveAndContinue;
  }

  public void setSearchActions(@Nullable List<SearchAction> searchActions) {
    // Appends search actions, creating the list when it is missing; getDataMapperObjects later
    // reads their mappings.
    if (searchActions != null) {
      if (this.searchActions == null) {
        this.searchActions = new ArrayList<>();
      }

      this.searchActions.addAll(searchActions);
    }
  }

  public void setSecurityGroup(@Nullable String securityGroup) {
    this.securityGroup = securityGroup;
  }

  public void setSecureAppSettings(@Nullable boolean secureAppSettings) {
    this.secureAppSettings = secureAppSettings;
  }

  public void setFieldDependencies(@Nullable List<FieldDependency> fieldDependencies) {
    // Appends field dependencies, stored under the key Selectors, creating the list when it is
    // missing.
    if (fieldDependencies != null) {
      if (this.fieldDependencies == null) {
        this.fieldDependencies = new ArrayList<>();
      }

      this.fieldDependencies.addAll(fieldDependencies);
    }
  }

  public void setSelectableListLookupOptions(@Nullable List<SelectableListLookupOption> selectableListLookupOptions) {
    // Appends lookup options, creating the list when it is missing; null input changes nothing.
    if (selectableListLookupOptions != null) {
      if (this.selectableListLookupOptions == null) {
        this.selectableListLookupOptions = new ArrayList<>();
      }

      this.selectableListLookupOptions.addAll(selectableListLookupOptions);
    }
  }

  public void setSortSelection(@Nullable String sortSelection) {
    // Plain replacement of the SortChoice text, which is separate from the sortProfiles list.
    this.sortSelection = sortSelection;
  }

  public void setSortProfiles(@Nullable List<ApplicationSortProfile> sortProfiles) {
    // Appends sort profiles, stored under SortSubTable, so existing profiles keep their place
    // ahead of the new ones.
    if (sortProfiles != null) {
      if (this.sortProfiles == null) {
        this.sortProfiles = new ArrayList<>();
      }

      this.sortProfiles.addAll(sortProfiles);
    }
  }

}

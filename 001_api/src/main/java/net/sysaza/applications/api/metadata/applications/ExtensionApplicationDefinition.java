/*
 * Models an extension application record whose fields are bound to document keys through
 * NwDataField annotations, with the class annotation naming the Applications table and
 * ApplicationName as unique key. Pages, rows, view fields and seven action lists are subtables.
 * The method marked NwDataPostDeserialization stamps the child records in those lists with this
 * application's name, and gives view fields the table. Static helpers expose the action keys an
 * extension accepts and, by set difference against ApplicationDefinition, those it does not.
 * FIELD_TYPE_MAP separately lists types for a handful of keys.
 */
package net.sysaza.applications.api.metadata.applications;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sysaza.metadata.framework.MetadataObjectBase;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.data.NwDataPostDeserialization;
import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.NwException;

import org.apache.commons.lang3.StringUtils;
import org.bson.Document;
import org.checkerframework.checker.nullness.qual.NonNull;

@NwDataEnabled(table = "Applications", uniqueKey = "ApplicationName")
public class ExtensionApplicationDefinition extends MetadataObjectBase {
  /**
   * These two strings equal the literal keys on commonContextPublishers and
   * commonContextSubscribers below, but those annotations do not reference the constants, so a
   * change here must be repeated there.
   */
  public static final String COMMON_CONTEXT_PUBLISHERS_KEY = "CommonContextPublisherDataMapperObject";
  public static final String COMMON_CONTEXT_SUBSCRIBERS_KEY = "CommonContextSubscriberDataMapperObject";
  /**
   * These constants are used both by the field annotations and by FIELD_TYPE_MAP, so changing a
   * value moves both together.
   */
  public static final String IS_EXTENSION =  "IsExtension";
  public static final String IS_EXTENSION_V3 = "IsExtensionV3";
  public static final String APP_NAME = "ApplicationName";
  public static final String BASE_APP = "BaseApplication";
  /**
   * Map.of makes this immutable and would fail at class load on a duplicate key. It holds seven
   * keys, two of which (Lifecycle, nwTenantStripe) have no annotated field in this class, and its
   * types are written out here rather than read from the annotations.
   */
  private static final Map<String, NwDataFieldType> FIELD_TYPE_MAP =
      Map.of(
          BASE_APP, NwDataFieldType.TEXT,
          APP_NAME, NwDataFieldType.TEXT,
          IS_EXTENSION, NwDataFieldType.TRUEFALSE,
          IS_EXTENSION_V3, NwDataFieldType.TRUEFALSE,
          "SystemGroup", NwDataFieldType.TEXT,
          "Lifecycle", NwDataFieldType.TEXT,
          "nwTenantStripe", NwDataFieldType.TEXT);
  @NwDataField(key = BASE_APP, type = NwDataFieldType.TEXT)
  private String baseApplication;
  @NwDataField(key = IS_EXTENSION, type = NwDataFieldType.TRUEFALSE)
  private boolean isExtension;
  @NwDataField(key = IS_EXTENSION_V3, type = NwDataFieldType.TRUEFALSE)
  private boolean isExtensionV3;
  /**
   * name is one of three required fields, with description and module, and is the value
   * tagExtensionMetadata stamps on the child records.
   */
  @NwDataField(key = APP_NAME, type = NwDataFieldType.TEXT, required = true)
  private String name;
  @NwDataField(key = "ApplicationType", type = NwDataFieldType.TEXT)
  private String type;
  @NwDataField(key = "ApplicationStyle", type = NwDataFieldType.TEXT)
  private String style;
  @NwDataField(key = "Description", type = NwDataFieldType.TEXT, required = true)
  private String description;
  @NwDataField(key = "ApplicationSecurityGroup", type = NwDataFieldType.TEXT)
  private String securityGroup;
  @NwDataField(key = "FieldStatus", type = NwDataFieldType.TEXT)
  private String fieldStatus;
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
  @NwDataField(key = "TableSchema", type = NwDataFieldType.TEXT)
  private String table;
  @NwDataField(key = "TableSchema_Description", type = NwDataFieldType.SCHEMA_LOOKUP)
  private String tableDescription;
  /**
   * SystemGroup also appears in FIELD_TYPE_MAP with the same TEXT type, so the two must agree if
   * either changes.
   */
  @NwDataField(key = "SystemGroup", type = NwDataFieldType.TEXT)
  private String family;
  @NwDataField(key = "ProductModule", type = NwDataFieldType.TEXT, required = true)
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
  @NwDataField(key = "ParentObjectApp_ApplicationName", type = NwDataFieldType.SCHEMA_LOOKUP)
  private String parentObject;
  @NwDataField(key = "ParentObjectApp_Lifecycle", type = NwDataFieldType.SCHEMA_LOOKUP)
  private String parentObjectLifecycle;
  @NwDataField(key = "ReleasedWith", type = NwDataFieldType.TEXT)
  private String releasedWith;
  @NwDataField(key = "Deprecate", type = NwDataFieldType.TRUEFALSE)
  private boolean deprecate;
  @NwDataField(key = "DeprecatedWith", type = NwDataFieldType.TEXT)
  private String deprecatedWith;
  @NwDataField(key = "Pages", type = NwDataFieldType.SUBTABLE)
  private List<ApplicationPage> pages;
  @NwDataField(key = "Rows", type = NwDataFieldType.SUBTABLE)
  private List<ApplicationRow> rows;
  @NwDataField(key = "ListFieldSelection", type = NwDataFieldType.SUBTABLE)
  List<ListViewField> listViewFields;
  @NwDataField(key = "FieldSelection", type = NwDataFieldType.SUBTABLE)
  List<DetailViewField> detailViewFields;
  @NwDataField(key = "SchemaListFieldSelection", type = NwDataFieldType.SUBTABLE)
  List<SubtableField> subtableFields;
  @NwDataField(key = "FieldActions", type = NwDataFieldType.SUBTABLE)
  private List<FieldAction> fieldActions;
  @NwDataField(key = "RowActions", type = NwDataFieldType.SUBTABLE)
  private List<RowAction> rowActions;
  @NwDataField(key = "FormActions", type = NwDataFieldType.SUBTABLE)
  private List<ListFormActions> listFormActions;
  @NwDataField(key = "EventActions", type = NwDataFieldType.SUBTABLE)
  private List<EventActions> eventActions;
  @NwDataField(key = "AppLinks", type = NwDataFieldType.SUBTABLE)
  private List<ApplicationLink> appLinks;
  @NwDataField(key = "DynamicAppLinks", type = NwDataFieldType.SUBTABLE)
  private List<DynamicAppLink> dynamicAppLinks;
  @NwDataField(key = "SearchActions", type = NwDataFieldType.SUBTABLE)
  private List<SearchAction> searchActions;
  @NwDataField(key = "CommonContextPublisherDataMapperObject", type = NwDataFieldType.SUBTABLE)
  private List<DataMapperObject> commonContextPublishers;
  @NwDataField(key = "CommonContextSubscriberDataMapperObject", type = NwDataFieldType.SUBTABLE)
  private List<DataMapperObject> commonContextSubscribers;
  @NwDataField(key = "FilterDependentLookups", type = NwDataFieldType.SUBTABLE)
  private List<DependentLookup> dependentLookups;

  /**
   * Returns the shared immutable map itself, so callers cannot alter it.
   */
  public static Map<String, NwDataFieldType> getFieldTypeMap() {
    return FIELD_TYPE_MAP;
  }

  /**
   * Converts this object to a {@link Document}.
   *
   * @throws NwException If the Document cannot be generated.
   */
  public Document toDocument() throws NwException {
    // Serialization is delegated wholly to NwDataUtils; this class adds no post-processing of its
    // own.
    return NwDataUtils.objectToDocument(this);
  }

  /**
   * Return the metadata action types supported in Extension Applications.
   *
   * @return An unmodifiable set of metadata types recognized for Extension applications
   */
  public static @NonNull Set<String> getSupportedActions() {
    // Builds a new immutable set on each call. The seven names equal the subtable keys of the
    // seven action lists that tagExtensionMetadata stamps at its end.
    return Set.of(
        "FieldActions",
        "RowActions",
        "FormActions",
        "EventActions",
        "AppLinks",
        "DynamicAppLinks",
        "SearchActions");
  }

  /**
   * Return the metadata action types supported on Business Applications but not on Extension
   * Applications.
   *
   * @return An unmodifiable set of unsupported metadata types for Extension applications
   */
  public static Set<String> getUnsupportedActions() {
    // removeAll must not touch ApplicationDefinition's set, so it runs on this copy. The result is
    // ApplicationDefinition's names minus the seven above, and a name listed only here simply has
    // no effect.
    Set<String> unsupportedTypes
        = new HashSet<>(ApplicationDefinition.getSupportedActions());
    unsupportedTypes.removeAll(getSupportedActions());
    // Wrapped read-only; each call builds a fresh copy, so no two callers share one set.
    return Collections.unmodifiableSet(unsupportedTypes);
  }

  /**
   * Nothing in this class calls this method; it is reached only through the
   * NwDataPostDeserialization annotation.
   */
  @NwDataPostDeserialization
  private void postDeserialization() {
    tagExtensionMetadata();
  }

  /**
   * Every list walked here (pages, rows, both view-field lists and the seven action lists) must be
   * non-null, since a null one throws NullPointerException. subtableFields, both common-context
   * lists and dependentLookups are left untouched. The name stamped is whatever name holds at call
   * time.
   */
  private void tagExtensionMetadata() {
    for (ApplicationPage page : pages) {
      page.setExtensionApplication(name);
      // Called only after the page already carries this application's name.
      page.validateExtensionPageName();
    }
    for (ApplicationRow row : rows) {
      row.setExtensionApplication(name);
      row.validateExtensionPageName();
      row.validateExtensionRowName();
    }
    for (DetailViewField detailField : detailViewFields) {
      detailField.setExtensionApp(name);
      // The table is assigned unless this is a V3 extension and the field name contains an
      // underscore. Example with table Orders: field Parent_Code gets Orders when not V3, and is
      // left as it was under V3; field Code gets Orders either way. StringUtils.contains returns
      // false for a null field, so a null field also gets the table.
      if (!isExtensionV3 || !StringUtils.contains(detailField.getField(), "_")) {
        detailField.setTable(table);
      }
      // Runs in every case, whether or not the table was assigned.
      detailField.validateExtensionRowName();
    }
    for (ListViewField listField : listViewFields) {
      listField.setExtensionApp(name);
      // This is the same rule as for detail fields, written as an early continue. List fields are
      // tagged only and are not validated here.
      if (isExtensionV3 && StringUtils.contains(listField.getField(), "_")) {
        continue;
      }
      listField.setTable(table);
    }
    // Each of the seven action lists gets only the application name. The lists match the names
    // returned by getSupportedActions.
    fieldActions.forEach(fieldAction -> fieldAction.setExtensionApplication(name));
    rowActions.forEach(rowAction -> rowAction.setExtensionApplication(name));
    listFormActions.forEach(listFormAction -> listFormAction.setExtensionApplication(name));
    eventActions.forEach(eventAction -> eventAction.setExtensionApplication(name));
    appLinks.forEach(appLink -> appLink.setExtensionApplication(name));
    dynamicAppLinks.forEach(dynamicAppLink -> dynamicAppLink.setExtensionApplication(name));
    searchActions.forEach(searchAction -> searchAction.setExtensionApplication(name));
  }

  public String getBaseApplication() {
    return baseApplication;
  }

  public boolean isExtension() {
    return isExtension;
  }

  public boolean isExtensionV3() {
    return isExtensionV3;
  }

  public String getName() {
    return name;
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

  public boolean isDeprecate() {
    return deprecate;
  }

  public String getDeprecatedWith() {
    return deprecatedWith;
  }

  /**
   * Collection getters return the live field, not a copy, so edits by callers change this object.
   */
  public List<ApplicationPage> getPages() {
    return pages;
  }

  public List<ApplicationRow> getRows() {
    return rows;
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

  public List<FieldAction> getFieldActions() {
    return fieldActions;
  }

  public List<RowAction> getRowActions() {
    return rowActions;
  }

  public List<EventActions> getEventActions() {
    return eventActions;
  }

  public List<ApplicationLink> getAppLinks() {
    return appLinks;
  }

  public List<DynamicAppLink> getDynamicAppLinks() {
    return dynamicAppLinks;
  }

  public List<SearchAction> getSearchActions() {
    return searchActions;
  }

  public List<ListFormActions> getListFormActions() {
    return listFormActions;
  }

  /**
   * These static accessors return the same strings as the public key constants.
   */
  public static String getIsExtension() {
    return IS_EXTENSION;
  }

  public static String getIsExtensionV3() {
    return IS_EXTENSION_V3;
  }

  public static String getAppName() {
    return APP_NAME;
  }

  public List<DataMapperObject> getCommonContextPublishers() {
    return commonContextPublishers;
  }

  public List<DataMapperObject> getCommonContextSubscribers() {
    return commonContextSubscribers;
  }

  public List<DependentLookup> getDependentLookups() {
    return dependentLookups;
  }
}

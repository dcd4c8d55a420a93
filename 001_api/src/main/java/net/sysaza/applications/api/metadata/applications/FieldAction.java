/*
 * Holds one field-bound action record whose values map to document keys via NwDataField, using the
 * public constants as key names. setExtensionApplication is the only setter in this class. equals
 * and hashCode cover the same eleven values, including the inherited sparse owner, so equal
 * actions hash alike.
 */
package net.sysaza.applications.api.metadata.applications;

import java.util.Objects;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

import org.apache.commons.lang3.StringUtils;

/**
 * An Action (logic block) attached to a field.
 *
 * @see ApplicationDefinition
 */
@NwDataEnabled
public class FieldAction extends NwGenericObject {
  /**
   * These values are the key names the annotations below use, so changing one changes the key its
   * field is mapped to.
   */
  public static final String LINK_TYPE_FIELD = "LinkType";
  public static final String FIELD_NAME_FIELD = "FieldText";
  public static final String DISPLAY_NAME_FIELD = "ActionName";
  public static final String ACTION_FIELD = "LogicBlock";
  public static final String SUBTABLE_FIELD = "FieldSchemaList";
  public static final String OPTIONS_FIELD = "FieldActionOptions";
  public static final String EXTENSION_APP_FIELD = "ExtensionApplication";
  public static final String KEY_FIELD = "ObjectKey";
  public static final String LOCKED_FIELD = "znwLocked";
  public static final String BACKGROUND_PROCESSING_FIELD = "BackgroundProcessing";
  @NwDataField(key = LINK_TYPE_FIELD, type = NwDataFieldType.TEXT)
  private String linkType;
  @NwDataField(key = FIELD_NAME_FIELD, type = NwDataFieldType.TEXT)
  private String field;
  @NwDataField(key = DISPLAY_NAME_FIELD, type = NwDataFieldType.TEXT)
  private String displayName;
  @NwDataField(key = ACTION_FIELD, type = NwDataFieldType.TEXT)
  private String action;
  @NwDataField(key = SUBTABLE_FIELD, type = NwDataFieldType.TEXT)
  private String subtable;
  @NwDataField(key = OPTIONS_FIELD, type = NwDataFieldType.TEXT)
  private String options;
  @NwDataField(key = EXTENSION_APP_FIELD, type = NwDataFieldType.TEXT)
  private String extensionApplication;
  /**
   * key has no getter here but still takes part in equals and hashCode.
   */
  @NwDataField(key = KEY_FIELD, type = NwDataFieldType.TEXT)
  private String key;
  @NwDataField(key = LOCKED_FIELD, type = NwDataFieldType.TRUEFALSE)
  private boolean isLocked;
  @NwDataField(key = BACKGROUND_PROCESSING_FIELD, type = NwDataFieldType.TRUEFALSE)
  private boolean isBackgroundProcessing;

  public String getLinkType() {
    return linkType;
  }

  public String getField() {
    return field;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getAction() {
    return action;
  }

  public String getSubtable() {
    return subtable;
  }

  public String getOptions() {
    return options;
  }

  public boolean isLocked() {
    return isLocked;
  }

  public boolean isBackgroundProcessing() {
    return isBackgroundProcessing;
  }

  public String getExtensionApplication() {
    return this.extensionApplication;
  }

  /**
   * This changes a value used by equals and hashCode. An action already held in a hash-based
   * collection must be removed before this call and re-added after.
   */
  public void setExtensionApplication(String extApp) {
    this.extensionApplication = extApp;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // This is an exact class match rather than instanceof, so an instance of a subclass never
    // equals a FieldAction.
    if (o == null || getClass() != o.getClass()) return false;
    FieldAction other = (FieldAction) o;
    // StringUtils.equals treats two nulls as equal, and Objects.equals behaves the same way for
    // extensionApplication.
    return isLocked == other.isLocked
        && isBackgroundProcessing == other.isBackgroundProcessing
        && StringUtils.equals(linkType, other.linkType)
        && StringUtils.equals(field, other.field)
        && StringUtils.equals(displayName, other.displayName)
        && StringUtils.equals(action, other.action)
        && StringUtils.equals(subtable, other.subtable)
        && StringUtils.equals(options, other.options)
        && Objects.equals(extensionApplication, other.extensionApplication)
        && StringUtils.equals(key, other.key)
        && StringUtils.equals(getSparseOwner(), other.getSparseOwner());
  }

  @Override
  public int hashCode() {
    // Hashes exactly the values equals compares, keeping the two methods consistent.
    return Objects.hash(
        linkType,
        field,
        displayName,
        action,
        subtable,
        options,
        extensionApplication,
        key,
        isLocked,
        isBackgroundProcessing,
        getSparseOwner());
  }
}

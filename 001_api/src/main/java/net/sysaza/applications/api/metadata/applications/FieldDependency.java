/*
 * Holds one dependency between a controlling and a dependent selector, each bound to a document
 * key through NwDataField. There are no setters, so values come only from whatever fills the
 * annotated fields.
 */
package net.sysaza.applications.api.metadata.applications;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

/**
 * A field dependency (lookup filtering) between a controlling and a dependent selector.
 */
@NwDataEnabled
public class FieldDependency extends NwGenericObject {
  @NwDataField(key = "SelectorDependent", type = NwDataFieldType.TEXT)
  private String selectorDependent;
  @NwDataField(key = "SelectorControlling", type = NwDataFieldType.TEXT)
  private String selectorControlling;
  @NwDataField(key = "ControllingFieldType", type = NwDataFieldType.TEXT)
  private String controllingFieldType;

  public String getSelectorDependent() {
    return selectorDependent;
  }

  public String getSelectorControlling() {
    return selectorControlling;
  }

  public String getControllingFieldType() {
    return controllingFieldType;
  }
}

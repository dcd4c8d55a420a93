package net.sysaza.dataaccess.applications;

import java.util.List;

import net.sysaza.applications.api.metadata.applications.DetailViewField;
import net.sysaza.applications.api.metadata.applications.ListViewField;
import net.sysaza.dataaccess.BdmProcessor;
import net.sysaza.dataaccess.schemavalidate.DataDictBuilder;
import net.sysaza.metadata.listlookups.DataItemType;
import net.sysaza.metadata.listlookups.ListViewDisplayOption;
import net.sysaza.nwcontext.NwContext;

import org.apache.commons.lang3.StringUtils;

/**
 * Field rules the application views share.
 */
public final class ApplicationUtils {

  /**
   * The key of a lookup field's related fields, for example "Customer_Employee_SalesRep".
   */
  public static String buildFieldKey(String table, String relatedTable, String field) {
    return table + "_" + relatedTable + "_" + field;
  }

  /**
   * An auto-numbered or encrypted field is always cleared on copy; any other keeps the current
   * setting.
   */
  public static boolean determineClearOnCopy(String field, boolean autoNumber, String encryptType, boolean current) {
    // A null or empty encrypt type counts as not encrypted.
    return autoNumber || StringUtils.isNotEmpty(encryptType) || current;
  }

  /**
   * An auto-numbered or encrypted field is always cleared on copy; any other takes the current
   * field's setting, else the related field's, else false.
   */
  public static Boolean determineClearOnCopy(String field, boolean autoNumber, String encryptType, DetailViewField current,
      Boolean related) {
    if (autoNumber || StringUtils.isNotEmpty(encryptType)) {
      return true;
    } else if (current != null) {
      return current.isClearOnCopy();
    }
    // A null related setting counts as false.
    return related != null && related;
  }

  /**
   * Work fields, subtables and data item groups cannot be filtered on.
   */
  public static boolean isFieldFilterable(NwContext nwCtx, DataDictBuilder field, BdmProcessor source, BdmProcessor fieldIsOn,
      int depth) {
    // Work fields are looked up by name on fieldIsOn. A type outside DataItemType reads as null
    // and so passes.
    return !fieldIsOn.getWorkfieldDictItems().containsKey(field.getName())
        && field.getDataItemType() != DataItemType.Subtable && field.getDataItemType() != DataItemType.DataItemGroup;
  }

  public static boolean isFieldSortable(boolean filterable, DataDictBuilder field) {
    // Multi-segment groups and multiple lookups can be filtered on but not sorted on.
    return filterable && !field.isMultiSegmentDataItemGrp() && !field.getMultipleLookup();
  }

  /**
   * True when the list view shows the field, that is lists it other than hidden.
   */
  public static boolean fieldOnListView(List<ListViewField> listViewFields, String field) {
    // A null list shows nothing; names must match exactly, and any display other than Hidden, even
    // null, counts as shown.
    return listViewFields != null && listViewFields.stream().anyMatch(listField -> StringUtils.equals(listField.getField(), field)
        && !StringUtils.equals(listField.getListViewDisplay(), ListViewDisplayOption.EXCLUDED.getValue()));
  }

  private ApplicationUtils() {
  }
}

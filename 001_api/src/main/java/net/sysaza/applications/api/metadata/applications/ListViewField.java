/*
 * Describes one field shown in an application's list view, as a data-mapped object with a builder
 * and bulk conversion to and from BSON documents. Ordering is built into the type: compare ranks
 * fields by display option first and by sequence second. The two static helpers convert a whole
 * iterable through NwDataUtils in one pass and keep the input order. Instances come from the
 * public no-arg constructor, from document conversion or from ListViewFieldBuilder, which routes
 * through the private constructor.
 */
package net.sysaza.applications.api.metadata.applications;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.sys.NwSysDataUtilsException;

import org.bson.Document;

/**
 * The class is its own Comparator, so any instance, for example new ListViewField(), can sort a
 * list of fields. compare reads only its two arguments and never the state of the instance it is
 * called on.
 */
@NwDataEnabled
public class ListViewField extends NwGenericObject implements Comparator<ListViewField> {

    /**
     * These constants are the stored keys and display option values that the annotations and
     * compare refer to.
     */
    public static final String FIELD_STATUS = "FieldStatusDetail";
    public static final String TABLE_CONST = "TableSchema";
    public static final String FIELD_CONST = "Field";
    public static final String DISPLAY = "ListViewDisplayOption";
    public static final String PRIMARY = "Primary";
    public static final String EXCLUDED = "Hidden";

    @NwDataField(key = FIELD_CONST, type = NwDataFieldType.TEXT)
    private String field;

    @NwDataField(key = DISPLAY, type = NwDataFieldType.TEXT)
    private String listViewDisplay;

    @NwDataField(key = "ReadOnly", type = NwDataFieldType.TRUEFALSE)
    private boolean readOnly;

    @NwDataField(key = "Required", type = NwDataFieldType.TRUEFALSE)
    private boolean required;

    @NwDataField(key = "FieldType", type = NwDataFieldType.TEXT)
    private String fieldType;

    @NwDataField(key = TABLE_CONST, type = NwDataFieldType.TEXT)
    private String table;

    @NwDataField(key = "RowGroupEnable", type = NwDataFieldType.TRUEFALSE)
    private boolean rowGroupEnable;

    @NwDataField(key = "ColumnCalculation", type = NwDataFieldType.MULTISELECT_TEXT)
    private List<String> columnCalculation;

    @NwDataField(key = FIELD_STATUS, type = NwDataFieldType.TEXT)
    private String fieldStatus;

    @NwDataField(key = "MultiSegment", type = NwDataFieldType.TRUEFALSE)
    private boolean multiSeg;

    /**
     * The sequence is a nullable Integer while setSequence takes an int. A null sequence is
     * treated as 0 when ordering.
     */
    @NwDataField(key = "nw_seq", type = NwDataFieldType.NUMBER)
    private Integer sequence;

    @NwDataField(key = "Locked", type = NwDataFieldType.TRUEFALSE)
    private boolean locked;

    private String extensionApp;

    public String getField() {
        return field;
    }

    public String getListViewDisplay() {
        return listViewDisplay;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isRequired() {
        return required;
    }

    public String getFieldType() {
        return fieldType;
    }

    public String getTable() {
        return table;
    }

    public boolean isRowGroupEnable() {
        return rowGroupEnable;
    }

    public List<String> getColumnCalculation() {
        return columnCalculation;
    }

    public String getFieldStatus() {
        return fieldStatus;
    }

    public String getExtensionApp() {
        return extensionApp;
    }

    public boolean isMultiSeg() {
        return multiSeg;
    }

    public void setExtensionApp(String extensionApp) {
        this.extensionApp = extensionApp;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setListViewDisplay(String displayOption) {
        this.listViewDisplay = displayOption;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setRowGroupEnable(boolean rowGroupEnable) {
        this.rowGroupEnable = rowGroupEnable;
    }

    public void setColumnCalculation(List<String> columnCalculation) {
        this.columnCalculation = columnCalculation;
    }

    public void setFieldStatus(String fieldStatus) {
        this.fieldStatus = fieldStatus;
    }

    public void setMultiSeg(boolean multiSeg) {
        this.multiSeg = multiSeg;
    }

    /**
     * The int argument is auto-boxed into the Integer field, so this setter can never store null.
     * Only the builder or document conversion can leave the sequence null.
     */
    public void setSequence(int seq) {
        this.sequence = seq;
    }

    public Integer getSequence() {
        return sequence;
    }


    /**
     * Joins the field and table with a hyphen, so field Name and table Account give
     * "Name-Account". A null part becomes the text "null" through string concatenation.
     */
    public String getFieldAndTable() {
        return field + '-' + table;
    }

    /**
     * Only the display option is copied from the given field. All other properties of this field
     * stay as they are. A null argument throws NullPointerException.
     */
    public void setMultiSegAutoFields(ListViewField multiSegField) {
        this.listViewDisplay = multiSegField.listViewDisplay;
    }


    /**
     * Converts each document in iteration order. An empty iterable yields an empty list. If any
     * conversion throws, the exception propagates and no partial list is returned.
     */
    public static List<ListViewField> documentsToListViewFields(Iterable<Document> listViewDocs) throws NwSysDataUtilsException {
        final List<ListViewField> listViewFields = new ArrayList<>();
        for (Document d : listViewDocs) {
            listViewFields.add(NwDataUtils.documentToObject(ListViewField.class, d));
        }
        return listViewFields;
    }

    /**
     * This is the reverse of documentsToListViewFields, with the same order preservation, the same
     * empty-input result and the same propagation of the first failure.
     */
    public static List<Document> listViewFieldsToDocuments(Iterable<ListViewField> listView) throws NwSysDataUtilsException {
        final List<Document> listViewFields = new ArrayList<>();
        for (ListViewField l : listView) {
            listViewFields.add(NwDataUtils.objectToDocument(l));
        }
        return listViewFields;
    }


    /**
     * If either argument is null, the method reports the two as equal. Otherwise each display
     * option is mapped to a rank letter: PrimaryTree becomes A, Primary, Available and
     * AvailableHidden become B, Expansion becomes D, and Hidden becomes F. Any other value keeps
     * its own text. Each display option must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    @Override
    public int compare(ListViewField field1, ListViewField field2) {
        if (field1 == null || field2 == null) {
            return 0;
        }

        String field1Display = field1.getListViewDisplay();
        String field2Display = field2.getListViewDisplay();

        switch (field1Display) {
            case "PrimaryTree": {
                field1Display = "A";
                break;
            }
            case PRIMARY:
            case "Available":
            case "AvailableHidden": {
                field1Display = "B";
                break;
            }
            case EXCLUDED: {
                field1Display = "F";
                break;
            }
            case "Expansion": {
                field1Display = "D";
                break;
            }
        }
        switch (field2Display) {
            case "PrimaryTree": {
                field2Display = "A";
                break;
            }
            case PRIMARY:
            case "Available":
            case "AvailableHidden": {
                field2Display = "B";
                break;
            }
            case EXCLUDED: {
                field2Display = "F";
                break;
            }
            case "Expansion": {
                field2Display = "D";
                break;
            }
        }
        // String.compareTo returns the character difference rather than just -1, 0 or 1. For
        // example, Hidden against PrimaryTree gives "F" against "A", which is 5, so the
        // PrimaryTree field sorts first whatever the sequences are.
        int result = field1Display.compareTo(field2Display);
        int field1Seq = field1.getSequence() == null ? 0 : field1.getSequence();
        int field2Seq = field2.getSequence() == null ? 0 : field2.getSequence();
        // Sequence only breaks ties between fields of equal rank. For example, two Available
        // fields with sequences 3 and 1 both rank B, and 3 > 1 gives 1, so the field with sequence
        // 1 sorts first.
        if (result == 0) {
            // compare sequence
            if (field1Seq == field2Seq) {
                result = 0;
            } else if (field1Seq < field2Seq) {
                result = -1;
            } else {
                result = 1;
            }
        }

        return result;
    }

    /**
     * Equality and hashCode both delegate to NwDataUtils, so the two stay consistent with each
     * other. They do not involve compare.
     */
    @Override
    public boolean equals(Object o) {
        return NwDataUtils.equals(this, o);
    }


    @Override
    public int hashCode() {
        return NwDataUtils.hashCode(this);
    }


    /**
     * The public no-arg constructor leaves every field at its Java default. The builder uses the
     * private constructor below instead.
     */
    public ListViewField() {
    }


    /**
     * Copies every builder value except extensionApp. The column calculation list reference is
     * assigned directly, so the builder and the built field share the same list object. The sparse
     * owner and tenant stripe are set through inherited setters.
     */
    private ListViewField(ListViewFieldBuilder builder) {
        this.table = builder.table;
        this.field = builder.field;
        this.fieldStatus = builder.fieldStatus;
        this.listViewDisplay = builder.display;
        this.required = builder.isRequired;
        this.readOnly = builder.isReadOnly;
        this.multiSeg = builder.isMultiSeg;
        this.rowGroupEnable = builder.isRowGroupEnabled;
        this.columnCalculation = builder.columnCalculation;
        this.sequence = builder.seq;
        this.locked = builder.locked;
        setSparseOwner(builder.sparseOwner);
        setTenantStripe(builder.tenantStripe);
    }

    /**
     * Any value not set on the builder stays null for references and false for booleans. Each
     * setter returns the builder so calls can be chained. build() can be called more than once,
     * and each call produces a new field that shares the builder's list reference.
     */
    public static class ListViewFieldBuilder {

        private String table;
        private String field;
        private String fieldStatus;
        private String display;
        private String sparseOwner;
        private String tenantStripe;
        private boolean isRequired;
        private boolean isReadOnly;
        private boolean isMultiSeg;
        private boolean isRowGroupEnabled;
        private List<String> columnCalculation;
        private Integer seq;
        private boolean locked;

        public ListViewFieldBuilder table(String table) {
            this.table = table;
            return this;
        }

        public ListViewFieldBuilder field(String field) {
            this.field = field;
            return this;
        }

        public ListViewFieldBuilder required(boolean required) {
            this.isRequired = required;
            return this;
        }

        public ListViewFieldBuilder isReadOnly(boolean readOnly) {
            this.isReadOnly = readOnly;
            return this;
        }

        public ListViewFieldBuilder isMultiSeg(boolean multiSeg) {
            this.isMultiSeg = multiSeg;
            return this;
        }

        public ListViewFieldBuilder isRowGroupEnabled(boolean rowGroupEnabled) {
            this.isRowGroupEnabled = rowGroupEnabled;
            return this;
        }

        public ListViewFieldBuilder columnCalculation(List<String> columnCalculation) {
            this.columnCalculation = columnCalculation;
            return this;
        }

        public ListViewFieldBuilder fieldStatus(String fieldStatus) {
            this.fieldStatus = fieldStatus;
            return this;
        }

        public ListViewFieldBuilder display(String display) {
            this.display = display;
            return this;
        }

        public ListViewFieldBuilder sparseOwner(String sparseOwner) {
            this.sparseOwner = sparseOwner;
            return this;
        }

        public ListViewFieldBuilder tenantStripe(String tenantStripe) {
            this.tenantStripe = tenantStripe;
            return this;
        }

        /**
         * This takes an Integer, unlike setSequence, so the builder can produce a field with a
         * null sequence.
         */
        public ListViewFieldBuilder sequence(Integer seq) {
            this.seq = seq;
            return this;
        }

        public ListViewFieldBuilder locked(boolean locked) {
            this.locked = locked;
            return this;
        }

        public ListViewField build() {
            return new ListViewField(this);
        }
    }


}

/*
 * Describes where and how one field appears in a detail view: its row, column and sequence
 * position, its layout, and flags such as locked, read-only, required, clear-on-copy and
 * hidden-on-table. The annotated fields map to document keys through NwDataUtils, which the static
 * helpers use to turn lists of Documents into fields and back. The class also serves as a
 * Comparator that orders fields by row, then column, then sequence. A nested builder gathers
 * values, including the inherited sparse owner and tenant stripe, before build passes them to the
 * builder constructor.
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

import org.apache.commons.lang3.StringUtils;
import org.bson.Document;

@NwDataEnabled
public class DetailViewField extends NwGenericObject implements Comparator<DetailViewField> {

    public static final String FIELD_SELECTION = "FieldSelection";
    public static final String MULTI_SEGMENT = "MultiSegment";
    public static final String LAYOUT_FIELD = "Layout";
    public static final String HIDDEN_LAYOUT = "Hidden";

    @NwDataField(key = "Row", type = NwDataFieldType.TEXT)
    private String row;
    @NwDataField(key = "Field", type = NwDataFieldType.TEXT)
    private String field;
    @NwDataField(key = "Column", type = NwDataFieldType.TEXT)
    private String column;
    @NwDataField(key = "Locked", type = NwDataFieldType.TRUEFALSE)
    private boolean isLocked;
    @NwDataField(key = "ReadOnly", type = NwDataFieldType.TRUEFALSE)
    private boolean isReadOnly;
    @NwDataField(key = "Required", type = NwDataFieldType.TRUEFALSE)
    private boolean isRequired;
    @NwDataField(key = "FieldType", type = NwDataFieldType.TEXT)
    private String fieldType;
    @NwDataField(key = "ClearOnCopy", type = NwDataFieldType.TRUEFALSE)
    private boolean isClearOnCopy;
    @NwDataField(key = "HideOnTable", type = NwDataFieldType.TRUEFALSE)
    private boolean isHideOnTable;
    @NwDataField(key = "TableSchema", type = NwDataFieldType.TEXT)
    private String table;
    @NwDataField(key = "FieldStatusDetail", type = NwDataFieldType.TEXT)
    private String fieldStatus;
    @NwDataField(key = "CustomRowPlacement", type = NwDataFieldType.TEXT)
    private String customRowPlacement;
    @NwDataField(key = "Layout", type = NwDataFieldType.TEXT)
    private String layout;
    private String extensionApp;
    @NwDataField(key = "MultiSegment", type = NwDataFieldType.TRUEFALSE)
    private boolean multiSeg;
    /**
     * Boxed Integer, so it can be null; compare treats a null sequence as 0.
     */
    @NwDataField(key = "nw_seq", type = NwDataFieldType.NUMBER)
    private Integer sequence;

    public String getRow() {
        return row;
    }

    public String getField() {
        return field;
    }

    public String getColumn() {
        return column;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public String getFieldType() {
        return fieldType;
    }

    public boolean isClearOnCopy() {
        return isClearOnCopy;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public void setClearOnCopy(boolean clearOnCopy) {
        isClearOnCopy = clearOnCopy;
    }

    public boolean isHideOnTable() {
        return isHideOnTable;
    }

    public String getTable() {
        return table;
    }

    public String getFieldStatus() {
        return fieldStatus;
    }

    public String getCustomRowPlacement() {
        return customRowPlacement;
    }

    public String getLayout() {
        return layout;
    }

    public String getExtensionApp() {
        return extensionApp;
    }

    public boolean getMultiSeg() {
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

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setReadOnly(boolean readOnly) {
        isReadOnly = readOnly;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setHideOnTable(boolean hideOnTable) {
        isHideOnTable = hideOnTable;
    }

    public void setFieldStatus(String fieldStatus) {
        this.fieldStatus = fieldStatus;
    }

    public void setCustomRowPlacement(String customRowPlacement) {
        this.customRowPlacement = customRowPlacement;
    }

    public void setMultiSeg(boolean multiSeg) {
        this.multiSeg = multiSeg;
    }

    /**
     * Prefixes the row with extensionApp unless the row is empty or already contains it anywhere,
     * so repeat calls are harmless. With extensionApp "Ext", row "R1" becomes "ExtR1", and a
     * second call leaves it unchanged. setExtensionApp must run first, since the prefix is read
     * from that field.
     */
    public void validateExtensionRowName() {
        if (StringUtils.isNotEmpty(row) && !StringUtils.contains(row, extensionApp)) {
            row = extensionApp + row;
        }
    }

    /**
     * Joins field and table with a hyphen; for example, field "Name" and table "Tbl" give
     * "Name-Tbl".
     */
    public String getFieldAndTable() {
        return field + "-" + table;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    /**
     * Copies only the placement values (row, column, custom row placement, layout) from the given
     * field; sequence, field, table and all flags keep their current values. A null argument
     * throws NullPointerException.
     */
    public void setMultiSegAutoFields(final DetailViewField multiSegField) {
        this.row = multiSegField.getRow();
        this.column = multiSegField.getColumn();
        this.customRowPlacement = multiSegField.getCustomRowPlacement();
        this.layout = multiSegField.getLayout();
    }

    /**
     * Converts the documents in iteration order. An empty iterable gives an empty list, and a
     * conversion failure on any document throws without returning the fields already built.
     */
    public static List<DetailViewField> documentsToDetailView(Iterable<Document> detailViewDocs)
            throws NwSysDataUtilsException {

        List<DetailViewField> detailViewFields = new ArrayList<DetailViewField>();
        for (Document d : detailViewDocs) {
            detailViewFields.add(NwDataUtils.documentToObject(DetailViewField.class, d));
        }

        return detailViewFields;
    }

    /**
     * Reverse of documentsToDetailView, with the same ordering and failure behaviour.
     */
    public static List<Document> detailViewToDocuments(Iterable<DetailViewField> listView)
            throws NwSysDataUtilsException {
        List<Document> detailViewFields = new ArrayList<Document>();
        for (DetailViewField d : listView) {
            detailViewFields.add(NwDataUtils.objectToDocument(d));
        }

        return detailViewFields;
    }

    /**
     * Uses only its two arguments, never this instance's own fields, so any DetailViewField can
     * serve as the comparator. If either argument is null, the pair compares as equal.
     */
    @Override
    public int compare(DetailViewField field1, DetailViewField field2) {
        if (field1 != null && field2 != null) {
            String field1Row = field1.getRow();
            String field2Row = field2.getRow();
            String field1Column = field1.getColumn();
            String field2Column = field2.getColumn();
            // Missing sequences count as 0, so a null sequence ties with an explicit 0 and sorts
            // before any positive one.
            int field1Seq = field1.getSequence() == null ? 0 : field1.getSequence();
            int field2Seq = field2.getSequence() == null ? 0 : field2.getSequence();

            // StringUtils.isAnyEmpty treats null and "" alike. A field lacking either its row or
            // its column gets "ZZZ" for both, which pushes it after positions such as row "R1"
            // (since "R1" < "ZZZ") and keeps null out of compareTo.
            if (StringUtils.isAnyEmpty(field1Row, field1Column)) {
                field1Row = "ZZZ";
                field1Column = "ZZZ";
            }

            if (StringUtils.isAnyEmpty(field2Row, field2Column)) {
                field2Row = "ZZZ";
                field2Column = "ZZZ";
            }

            // Rows and columns compare as strings, not numbers, so row "10" sorts before row "9".
            // For example, two fields at row "1", column "2" with sequences null and 3 tie on row
            // and column, and Integer.compare(0, 3) places the first one earlier.
            int rowCompare = field1Row.compareTo(field2Row);
            if (rowCompare == 0) {
                int colCompare = field1Column.compareTo(field2Column);
                if (colCompare == 0) {
                    return Integer.compare(field1Seq, field2Seq);
                } else {
                    return colCompare;
                }
            } else {
                return rowCompare;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(final Object o) {
        return NwDataUtils.equals(this, o);
    }

    @Override
    public int hashCode() {
        return NwDataUtils.hashCode(this);
    }

    /**
     * Leaves every field at its default: null strings and sequence, false flags.
     */
    public DetailViewField() {

    }

    /**
     * Copies every builder value across, routing sparseOwner and tenantStripe through the setters
     * inherited from NwGenericObject. extensionApp is not part of the builder and stays null.
     */
    public DetailViewField(DetailViewBuilder builder) {
        this.setTable(builder.table);
        this.setField(builder.field);
        this.setFieldType(builder.fieldType);
        this.setReadOnly(builder.readOnly);
        this.setHideOnTable(builder.hideOnTable);
        this.setMultiSeg(builder.multiSegment);
        this.setRequired(builder.required);
        this.setLocked(builder.isLocked);
        this.setClearOnCopy(builder.clearOnCopy);
        this.setCustomRowPlacement(builder.customRowPlacement);
        this.setRow(builder.row);
        this.setColumn(builder.column);
        this.setLayout(builder.layout);
        this.setFieldStatus(builder.fieldStatus);
        this.setSparseOwner(builder.sparseOwner);
        this.setTenantStripe(builder.tenantStripe);
        this.sequence = builder.nwSeq;
    }

    /**
     * Collects values through chained calls, each setter returning the same builder. Strings that
     * are never set stay null and flags stay false, since nothing is validated.
     */
    public static class DetailViewBuilder {
        private String table;
        private String field;
        private String fieldType;
        private boolean readOnly;
        private boolean hideOnTable;
        private boolean multiSegment;
        private boolean required;
        private boolean isLocked;
        private boolean clearOnCopy;
        private String customRowPlacement;
        private String row;
        private String column;
        /**
         * Becomes the sequence field; the constructor assigns it directly rather than through
         * setSequence.
         */
        private Integer nwSeq;
        private String layout;
        private String fieldStatus;
        private String sparseOwner;
        private String tenantStripe;

        public DetailViewBuilder() {
        }

        public DetailViewBuilder table(String table) {
            this.table = table;
            return this;
        }

        public DetailViewBuilder field(String field) {
            this.field = field;
            return this;
        }

        public DetailViewBuilder fieldType(String fieldType) {
            this.fieldType = fieldType;
            return this;
        }

        public DetailViewBuilder readOnly(boolean readOnly) {
            this.readOnly = readOnly;
            return this;
        }

        public DetailViewBuilder hideOnTable(boolean hideOnTable) {
            this.hideOnTable = hideOnTable;
            return this;
        }

        public DetailViewBuilder multiSegment(boolean multiSegment) {
            this.multiSegment = multiSegment;
            return this;
        }

        public DetailViewBuilder required(boolean required) {
            this.required = required;
            return this;
        }

        public DetailViewBuilder locked(boolean locked) {
            this.isLocked = locked;
            return this;
        }

        public DetailViewBuilder clearOnCopy(boolean clearOnCopy) {
            this.clearOnCopy = clearOnCopy;
            return this;
        }

        public DetailViewBuilder customRowPlacement(String customRowPlacement) {
            this.customRowPlacement = customRowPlacement;
            return this;
        }

        public DetailViewBuilder row(String row) {
            this.row = row;
            return this;
        }

        public DetailViewBuilder column(String column) {
            this.column = column;
            return this;
        }

        public DetailViewBuilder nwSeq(Integer nwSeq) {
            this.nwSeq = nwSeq;
            return this;
        }

        public DetailViewBuilder layout(String layout) {
            this.layout = layout;
            return this;
        }

        public DetailViewBuilder fieldStatus(String fieldStatus) {
            this.fieldStatus = fieldStatus;
            return this;
        }

        public DetailViewBuilder sparseOwner(String sparseOwner) {
            this.sparseOwner = sparseOwner;
            return this;
        }

        public DetailViewBuilder tenantStripe(String tenantStripe) {
            this.tenantStripe = tenantStripe;
            return this;
        }

        /**
         * Each call makes a new DetailViewField from the builder's current values, so one builder
         * can produce several fields.
         */
        public DetailViewField build() {
            return new DetailViewField(this);
        }
    }
}

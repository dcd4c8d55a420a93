package net.sysaza.applications.api.metadata.applications;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.sys.NwSysDataUtilsException;

import org.bson.Document;
import org.checkerframework.checker.nullness.qual.NonNull;

@NwDataEnabled
public class DataMapperObject extends NwGenericObject {
    public static final String DATA_MAPPER_OBJECT_FIELD = "DataMapperObject";
    public static final String SOURCE_DRIVER = "sourceDriver";
    public static final String SOURCE_REGION = "sourceRegion";
    public static final String SOURCE_TYPE = "sourceType";
    public static final String SOURCE_VALUE = "sourceValue";
    public static final String SOURCE_VALUE_RELATED = "sourceValueRelated";
    public static final String DESTINATION_REGION = "destinationRegion";
    public static final String DESTINATION_TYPE = "destinationType";
    public static final String DESTINATION_VALUE = "destinationValue";
    public static final String DESTINATION_VALUE_RELATED = "destinationValueRelated";
    public static final String DESTINATION_FILTER_PREFIX = "destinationFilterPrefix";
    public static final String MODULE_SETTING_OBJ = "moduleSettingObject";
    public static final String TRANSLATION_ID = "sourceTranslationId";
    public static final String TRANSLATABLE_CONSTANT = "translatableText";
    public static final String OPTIONAL_INFO = "optionalInfo";

    @NwDataField(key = SOURCE_DRIVER, type = NwDataFieldType.TEXT)
    private String sourceDriver;
    @NwDataField(key = SOURCE_REGION, type = NwDataFieldType.TEXT)
    private String sourceRegion;
    @NwDataField(key = SOURCE_TYPE, type = NwDataFieldType.TEXT)
    private String sourceType;
    /**
     * Declared unknownType rather than with a fixed NwDataFieldType, so the value is held as
     * Object and callers must check its runtime type before casting; destinationValue follows the
     * same rule.
     */
    @NwDataField(key = SOURCE_VALUE, unknownType = true)
    private Object sourceValue;
    @NwDataField(key = SOURCE_VALUE_RELATED, type = NwDataFieldType.TEXT)
    private String sourceValueRelated;
    @NwDataField(key = DESTINATION_REGION, type = NwDataFieldType.TEXT)
    private String destinationRegion;
    @NwDataField(key = DESTINATION_TYPE, type = NwDataFieldType.TEXT)
    private String destinationType;
    @NwDataField(key = DESTINATION_VALUE, unknownType = true)
    private Object destinationValue;
    @NwDataField(key = DESTINATION_VALUE_RELATED, type = NwDataFieldType.TEXT)
    private String destinationValueRelated;
    @NwDataField(key = DESTINATION_FILTER_PREFIX, type = NwDataFieldType.TEXT)
    private String destinationFilterPrefix;
    @NwDataField(key = MODULE_SETTING_OBJ)
    private ModuleSettingObject moduleSettingObject;
    @NwDataField(key = TRANSLATION_ID)
    private String sourceTranslationId;

    public String getSourceType() {
        return sourceType;
    }

    public Object getSourceValue() {
        return sourceValue;
    }

    /**
     * Serializes through NwDataUtils; any NwSysDataUtilsException is not caught here and reaches
     * the caller unchanged.
     */
    public Document toDocument() throws NwSysDataUtilsException {
        return NwDataUtils.objectToDocument(this);
    }

    /**
     * Converts the documents in list order into a new list. An empty input gives an empty list,
     * and a null list fails fast with NullPointerException. If any single document fails to
     * convert, the exception escapes and no partial list is returned.
     */
    public static List<DataMapperObject> documentListToObjectList(@NonNull final List<Document> docList)
        throws NwSysDataUtilsException {

        Objects.requireNonNull(docList, "Provided a null list of data mapper object documents to serialize.");

        List<DataMapperObject> dmoList = new ArrayList<>();
        for (Document doc : docList) {
            dmoList.add(NwDataUtils.documentToObject(DataMapperObject.class, doc));
        }

        return dmoList;
    }

    public Object getSourceValueRelated() {
        return sourceValueRelated;
    }

    public String getDestinationType() {
        return destinationType;
    }

    public Object getDestinationValue() {
        return destinationValue;
    }

    public String getDestinationRegion() {
        return destinationRegion;
    }

    public String getDestinationValueRelated() {
        return destinationValueRelated;
    }

    public String getSourceDriver() {
        return sourceDriver;
    }

    public String getSourceRegion() {
        return sourceRegion;
    }

    public String getDestinationFilterPrefix() {
        return destinationFilterPrefix;
    }

    public ModuleSettingObject getModuleSettingObject() {
        return moduleSettingObject;
    }

    public String getSourceTranslationId() {
        return sourceTranslationId;
    }

    public void setSourceValue(Object sourceValue) {
        this.sourceValue = sourceValue;
    }

    public void setSourceValueRelated(String sourceValueRelated) {
        this.sourceValueRelated = sourceValueRelated;
    }

    public void setDestinationValue(Object destinationValue) {
        this.destinationValue = destinationValue;
    }

    public void setDestinationValueRelated(String destinationValueRelated) {
        this.destinationValueRelated = destinationValueRelated;
    }

    /**
     * equals and hashCode both delegate to NwDataUtils; keep them paired, since overriding only
     * one would break the rule that equal objects share a hash code, which HashMap and HashSet
     * rely on.
     */
    @Override
    public boolean equals(Object o) {
        return NwDataUtils.equals(this, o);
    }

    @Override
    public int hashCode() {
        return NwDataUtils.hashCode(this);
    }

    @Override
    public String toString() {
        return NwDataUtils.toString(this);
    }

    public void setSourceTranslationId(String sourceTranslationId) {
        this.sourceTranslationId = sourceTranslationId;
    }

    /**
     * Each constant carries a lower-case code, returned by getValue, that can differ from its
     * name: SYSTEM yields "reserved", not "system", so comparisons against code strings must use
     * getValue rather than name().
     */
    public enum DataMapperTypes {
        FIELD("field"),
        CONSTANT("constant"),
        WORKFLOW("workflow"),
        SUBTABLE("subtable"),
        SYSTEM("reserved");

        private final String value;

        public String getValue() {
            return value;
        }

        DataMapperTypes(String valIn) {
            this.value = valIn;
        }
    }

    /**
     * Codes are symbols or words rather than the constant names: STARTING_FROM.getValue() is ">="
     * and NOT_EMPTY.getValue() is "notempty", so turning a code string back into a constant means
     * matching getValue, not calling valueOf.
     */
    public enum FilterPrefixes {
        STARTING_FROM(">="),
        UP_TO("<="),
        EQUAL("="),
        EMPTY("empty"),
        NOT_EMPTY("notempty");

        private final String value;

        public String getValue() {
            return value;
        }

        FilterPrefixes(String valIn) {
            this.value = valIn;
        }
    }
}

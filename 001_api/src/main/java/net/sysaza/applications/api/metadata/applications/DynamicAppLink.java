/*
 * Holds one dynamic link between applications: its name, the source field and value it refers to,
 * the destination link name and an extension application, each tagged by @NwDataField with its
 * document key.
 */
package net.sysaza.applications.api.metadata.applications;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

@NwDataEnabled
public class DynamicAppLink extends NwGenericObject {
    @NwDataField(key = "LinkName", type = NwDataFieldType.TEXT)
    private String linkName;
    /**
     * Java names differ from document keys here: sourceField is keyed "LinkField", value is keyed
     * "LinkValue" and destinationLinkName is keyed "DynamicLinkName".
     */
    @NwDataField(key = "LinkField", type = NwDataFieldType.TEXT)
    private String sourceField;
    @NwDataField(key = "LinkValue", type = NwDataFieldType.TEXT)
    private String value;
    @NwDataField(key = "DynamicLinkName", type = NwDataFieldType.TEXT)
    private String destinationLinkName;
    @NwDataField(key = "ExtensionApplication", type = NwDataFieldType.TEXT)
    private String extensionApplication;

    public String getLinkName() {
        return linkName;
    }

    public String getSourceField() {
        return sourceField;
    }

    public String getValue() {
        return value;
    }

    public String getDestinationLinkName() {
        return destinationLinkName;
    }

    public String getExtensionApplication() {
        return extensionApplication;
    }

    /**
     * The only setter in the class; every other field has a getter alone.
     */
    public void setExtensionApplication(String extensionApplication) {
        this.extensionApplication = extensionApplication;
    }
}

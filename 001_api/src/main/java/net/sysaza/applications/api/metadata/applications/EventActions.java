/*
 * Describes an action bound to an event: the event name, a subtable and field detail, a logic
 * block, and settings such as background processing, owning application, composite step name and
 * action type. Each field is tagged by @NwDataField with its document key. Apart from
 * extensionApplication, the fields are exposed through getters only.
 */
package net.sysaza.applications.api.metadata.applications;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

@NwDataEnabled
public class EventActions extends NwGenericObject {
    @NwDataField(key = "Event", type = NwDataFieldType.TEXT)
    private String event;
    /**
     * Several Java names differ from their keys: subtable is keyed "EventSchemaList", fieldName
     * "EventDetail" and action "LogicBlock".
     */
    @NwDataField(key = "EventSchemaList", type = NwDataFieldType.TEXT)
    private String subtable;
    @NwDataField(key = "EventDetail", type = NwDataFieldType.TEXT)
    private String fieldName;
    @NwDataField(key = "LogicBlock", type = NwDataFieldType.TEXT)
    private String action;
    @NwDataField(key = "ExtensionApplication", type = NwDataFieldType.TEXT)
    private String extensionApplication;
    /**
     * Primitive boolean, so it reads false unless set to true.
     */
    @NwDataField(key = "BackgroundProcessing", type = NwDataFieldType.TRUEFALSE)
    private boolean isBackgroundProcessing;
    @NwDataField(key = "Application", type = NwDataFieldType.TEXT)
    private String application;
    @NwDataField(key = "CompositeStepName", type = NwDataFieldType.TEXT)
    private String compositeStepName;
    @NwDataField(key = "EventActionsType", type = NwDataFieldType.TEXT)
    private String eventActionsType;

    public String getEvent() {
        return event;
    }

    public String getSubtable() {
        return subtable;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getAction() {
        return action;
    }

    public boolean isBackgroundProcessing() {
        return isBackgroundProcessing;
    }

    public String getExtensionApplication() {
        return extensionApplication;
    }

    public void setExtensionApplication(String extensionApplication) {
        this.extensionApplication = extensionApplication;
    }

    public String getApplication() {
        return application;
    }

    public String getCompositeStepName() {
        return compositeStepName;
    }

    public String getEventActionsType() {
        return eventActionsType;
    }
}

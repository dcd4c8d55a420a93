/*
 * Pairs a list lookup's name, from key ListLookupName, with its values, from key ListLookupValues,
 * and exposes both only through getters, with no setters or checks.
 */
package net.sysaza.applications.api.metadata.applications;

import java.util.List;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

@NwDataEnabled
public class SelectableListLookupOption extends NwGenericObject {
	@NwDataField(key = "ListLookupName", type = NwDataFieldType.TEXT)
	private String lookupName;
	
	@NwDataField(key = "ListLookupValues", type = NwDataFieldType.TEXT)
	private List<String> lookupValues;

	public String getLookupName() {
		return lookupName;
	}
	
	public List<String> getLookupValues() {
		return lookupValues;
	}
}

/*
 * Pairs a logic block lookup with a copy event type; both are read-only after mapping.
 */
package net.sysaza.applications.api.metadata.applications;

import net.sysaza.metadata.tables.NwGenericObject;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

@NwDataEnabled
public class CopyAction extends NwGenericObject {

	@NwDataField(key = "LogicBlockLookup", type = NwDataFieldType.TEXT)
	private String logicBlock;

	@NwDataField(key = "CopyEventType", type = NwDataFieldType.TEXT)
	private String copyEventType;

	public String getLogicBlock() {
		return logicBlock;
	}

	public String getCopyEventType() {
		return copyEventType;
	}

}

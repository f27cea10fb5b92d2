// Stand-in for the host application: the result of one field action.
package com.talnoro.fieldactions;

public interface ActionResult {
	ActionResultCollection.ResultLevel getStatus();
}

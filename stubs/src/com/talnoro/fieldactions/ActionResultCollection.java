// Stand-in for the host application: the results of a message's field actions.
package com.talnoro.fieldactions;

import java.util.Collection;

public interface ActionResultCollection {
	enum ResultLevel {
		FATAL, WARNING, PASS, COMPILE
	}

	void setStatusFlag(ResultLevel level, boolean on);

	int getStatusCount(ResultLevel level);

	Collection<ActionResult> asCollection();
}

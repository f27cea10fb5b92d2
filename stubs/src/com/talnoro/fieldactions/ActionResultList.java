// Stand-in for the host application: a list of field action results, counted by level.
package com.talnoro.fieldactions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ActionResultList implements ActionResultCollection {
	private final List<ActionResult> results = new ArrayList<>();

	@Override
	public void setStatusFlag(ResultLevel level, boolean on) {
	}

	@Override
	public int getStatusCount(ResultLevel level) {
		return (int) results.stream().filter(result -> result.getStatus() == level).count();
	}

	@Override
	public Collection<ActionResult> asCollection() {
		return results;
	}
}

// Stand-in for the host application: which kinds of field action run; the stand-in runs none.
package com.talnoro.fieldactions;

public class FieldActionProcessingContext {
	public void setActionFlag(FieldActionCategory category, boolean on) {
	}
}

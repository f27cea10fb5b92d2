// Stand-in for the host application: the kinds of field action.
package com.talnoro.fieldactions;

public enum FieldActionCategory {
	VALUE, STORE, VALIDATE
}

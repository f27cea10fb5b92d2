// Stand-in for the host application: a child of a definition, naming the definition or scalar it refers to.
package com.talnoro.schema;

public class AssocDef extends SchemaElement {
	private String name;
	private String metaType;
	private boolean idFixed;
	private boolean nameFixed;
	private boolean noEmptyNames;
	private int minOccurs;
	private int maxOccurs;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMetaType() {
		return metaType;
	}

	public void setMetaType(String metaType) {
		this.metaType = metaType;
	}

	public void setIDFixed(boolean idFixed) {
		this.idFixed = idFixed;
	}

	public void setNameFixed(boolean nameFixed) {
		this.nameFixed = nameFixed;
	}

	public void setNoEmptyNames(boolean noEmptyNames) {
		this.noEmptyNames = noEmptyNames;
	}

	public void setMinOccurs(int minOccurs) {
		this.minOccurs = minOccurs;
	}

	public void setMaxOccurs(int maxOccurs) {
		this.maxOccurs = maxOccurs;
	}
}

// Stand-in for the host application: maps a resource type onto a physical item type.
package com.talnoro.ghTester.domainmodel.extensions;

public class DomainModelPhysicalItemPlugin {
	public static final String EXTENSION_POINT_ID = "com.talnoro.ghTester.domainmodel.physicalItem";

	private final String templateType;
	private final String physicalType;

	private DomainModelPhysicalItemPlugin(String templateType, String physicalType) {
		this.templateType = templateType;
		this.physicalType = physicalType;
	}

	public static DomainModelPhysicalItemPlugin createSingleMapping(String templateType, String physicalType) {
		return new DomainModelPhysicalItemPlugin(templateType, physicalType);
	}
}

package com.calrivik.cpm.regulationlist;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for the classes in this package.
 * 
 * 
 */
@XmlRegistry
public class ObjectFactory {
	/**
	 * JAXB instantiates this registry reflectively, so the public no-argument constructor must
	 * stay.
	 */
	public ObjectFactory() {
	}

	/**
	 * Create a new RegulationList
	 * 
	 * @return RegulationList New empty RegulationList
	 */
	public RegulationList createRegulationList() {
		return new RegulationList();
	}

}

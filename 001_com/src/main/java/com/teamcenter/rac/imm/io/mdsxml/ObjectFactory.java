package com.teamcenter.rac.imm.io.mdsxml;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the
 * generated package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content.
 * The Java representation of XML content can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in
 * this class.
 *
 */
@XmlRegistry
@SuppressWarnings("all")
public class ObjectFactory {
	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
	 * com.teamcenter.rac.imm.io.mdsxml
	 *
	 */
	public ObjectFactory() {}

	/*
	 * Create an instance of {@link Val }
	 */
	public Val createVal() {
		// When a JAXBContext is built from this package name, JAXB finds the bound classes through
		// this @XmlRegistry class. A new bound class needs a create method here.
		return new Val();
	}

	/*
	 * Create an instance of {@link MDSCurve }
	 */
	public MDSCurve createMDSCurve() {
		return new MDSCurve();
	}

	/*
	 * Create an instance of {@link MDSPropertyDesc }
	 */
	public MDSPropertyDesc createMDSPropertyDesc() {
		return new MDSPropertyDesc();
	}

	/*
	 * Create an instance of {@link MDSMetaParameters }
	 */
	public MDSMetaParameters createMDSMetaParameters() {
		return new MDSMetaParameters();
	}

	/*
	 * Create an instance of {@link MDSProperty }
	 */
	public MDSProperty createMDSProperty() {
		return new MDSProperty();
	}

	/*
	 * Create an instance of {@link MDSMaterial }
	 */
	public MDSMaterial createMDSMaterial() {
		return new MDSMaterial();
	}

	/*
	 * Create an instance of {@link Mds4ListOfCurves }
	 */
	public Mds4ListOfCurves createMds4ListOfCurves() {
		return new Mds4ListOfCurves();
	}

	/*
	 * Create an instance of {@link Unit }
	 */
	public Unit createUnit() {
		return new Unit();
	}

	/*
	 * Create an instance of {@link MDSValue }
	 */
	public MDSValue createMDSValue() {
		return new MDSValue();
	}

	/*
	 * Create an instance of {@link Mds4ListOfRefParameters }
	 */
	public Mds4ListOfRefParameters createMds4ListOfRefParameters() {
		return new Mds4ListOfRefParameters();
	}

	/*
	 * Create an instance of {@link MDSParameters }
	 */
	public MDSParameters createMDSParameters() {
		return new MDSParameters();
	}

	/*
	 * Create an instance of {@link AliasName }
	 */
	public AliasName createAliasName() {
		return new AliasName();
	}

	/*
	 * Create an instance of {@link MDSXML }
	 */
	public MDSXML createMDSXML() {
		// MDSXML is the root type in this factory, so this is the starting object when building a
		// document to marshal.
		return new MDSXML();
	}
}

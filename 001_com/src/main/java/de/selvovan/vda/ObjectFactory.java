package de.selvovan.vda;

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
	 * de.selvovan.vda
	 *
	 */
	public ObjectFactory() {}

	/*
	 * Create an instance of {@link SemiFinishedProduct }
	 */
	public SemiFinishedProduct createSemiFinishedProduct() {
		// JAXB uses this @XmlRegistry class to find the bound classes when a context is created
		// from this package name. Every bound class needs a create method here.
		return new SemiFinishedProduct();
	}

	/*
	 * Create an instance of {@link Treatment }
	 */
	public Treatment createTreatment() {
		return new Treatment();
	}

	/*
	 * Create an instance of {@link VDA231200Entry }
	 */
	public VDA231200Entry createVDA231200Entry() {
		return new VDA231200Entry();
	}

	/*
	 * Create an instance of {@link ValueEntry }
	 */
	public ValueEntry createValueEntry() {
		return new ValueEntry();
	}

	/*
	 * Create an instance of {@link Value }
	 */
	public Value createValue() {
		return new Value();
	}

	/*
	 * Create an instance of {@link SourceEntry }
	 */
	public SourceEntry createSourceEntry() {
		return new SourceEntry();
	}

	/*
	 * Create an instance of {@link Source }
	 */
	public Source createSource() {
		return new Source();
	}

	/*
	 * Create an instance of {@link RawMaterial }
	 */
	public RawMaterial createRawMaterial() {
		return new RawMaterial();
	}

	/*
	 * Create an instance of {@link Finish }
	 */
	public Finish createFinish() {
		return new Finish();
	}

	/*
	 * Create an instance of {@link ManufacturingProcesses }
	 */
	public ManufacturingProcesses createManufacturingProcesses() {
		return new ManufacturingProcesses();
	}

	/*
	 * Create an instance of {@link Property }
	 */
	public Property createProperty() {
		return new Property();
	}

	/*
	 * Create an instance of {@link Properties }
	 */
	public Properties createProperties() {
		return new Properties();
	}

	/*
	 * Create an instance of {@link Reference }
	 */
	public Reference createReference() {
		return new Reference();
	}

	/*
	 * Create an instance of {@link Values }
	 */
	public Values createValues() {
		return new Values();
	}

	/*
	 * Create an instance of {@link VDA231200 }
	 */
	public VDA231200 createVDA231200() {
		return new VDA231200();
	}

	/**
	 * Create an instance of {@link MaterialEntry }
	 */
	public MaterialEntry createMaterialEntry() {
		// MaterialEntry carries its own @XmlRootElement, so it can be unmarshalled alone as well
		// as nested inside Reference.
		return new MaterialEntry();
	}
}

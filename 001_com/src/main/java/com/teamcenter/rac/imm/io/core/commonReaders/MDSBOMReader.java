/*
 * Streams an XML BOM document with StAX and fills the catalog passed to the constructor with one
 * Material per Product element. read(InputStream) scans the events in order: a BusinessInfo
 * element yields the Supplier and its company id, which every later Product needs. Each Product
 * goes to a chain of nested parsers (Product, ProductID, MaterialInfo, SubstanceCategoryList), and
 * each of them consumes events up to its own closing tag before control returns to its caller.
 * Element and attribute names are matched by local name, ignoring case. Once the stream is
 * exhausted, the catalog's follow-up checks run and the same catalog is returned.
 */
package com.teamcenter.rac.imm.io.core.commonReaders;

import com.teamcenter.rac.imm.io.core.datamodel.Material;
import com.teamcenter.rac.imm.io.core.datamodel.MaterialCatalog;
import com.teamcenter.rac.imm.io.core.datamodel.PropertyDescriptor;
import com.teamcenter.rac.imm.io.core.datamodel.SinglePropertyDescriptor;
import com.teamcenter.rac.imm.io.core.datamodel.Supplier;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.DoubleProperty;
import com.teamcenter.rac.imm.io.core.exceptions.MDSException;
import com.teamcenter.rac.imm.io.core.helper.XMLStreamReaderUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.xpath.XPathExpressionException;

/**
 * Reads a BOM data file containing MDS data.
 */

public class MDSBOMReader extends AbstractCatalogReader {

	/**
	 * Receives the INFO-level timings that read(InputStream) logs for parsing and for the steps
	 * that follow it.
	 */
	private static final Logger LOGGER = Logger.getLogger(MDSBOMReader.class.getCanonicalName());
	
	/**
	 * Copied onto each Material that parseProduct creates, and materialPrefix becomes that
	 * material's id prefix.
	 */
	private String materialType;
	private String materialPrefix;

	public MDSBOMReader(MaterialCatalog catalog, String materialType,
			String materialPrefix) {
		super(catalog);

		this.materialType = materialType;
		this.materialPrefix = materialPrefix;
	}

	/**
	 * Consumes events after <MaterialInfo> up to its matching end tag and hands each
	 * SubstanceCategoryList to its own parser, skipping other children. On return the reader sits
	 * on </MaterialInfo>, so parseProduct resumes right after it.
	 */
	private void parseMaterialInfo(XMLStreamReader xmlStreamReader, Material m,
			String unitType) throws XMLStreamException, MDSException {
		while (true) { // until </MaterialInfo>
			if (!xmlStreamReader.hasNext()) {
				throw new MDSException("MaterialInfo has not been closed");
			}
			xmlStreamReader.next();
			switch (xmlStreamReader.getEventType()) {
			case XMLStreamReader.START_ELEMENT:
				if (xmlStreamReader.getLocalName().equalsIgnoreCase(
						"SubstanceCategoryList")) {
					parseSubstanceCategoryList(xmlStreamReader, m, unitType);
				}
				break;
			case XMLStreamReader.END_ELEMENT:
				if (xmlStreamReader.getLocalName().equalsIgnoreCase(
						"MaterialInfo")) {
					return;
				}
			}
		}
	}

	/**
	 * Builds one Material for the current <Product>. unitType is read from the start tag before
	 * any next() call moves the reader off it. The material gets this reader's type and prefix,
	 * the catalog, and the supplier id as its data source. It is added to the catalog's material
	 * list before its children are read, so it is there even if no ProductID follows. Returns a
	 * list holding just that material.
	 */
	private List<Material> parseProduct(XMLStreamReader xmlStreamReader,
			String companyId) throws XPathExpressionException,
			XMLStreamException, MDSException {
		List<Material> materials = getCatalog().getMaterials();
		String unitType = XMLStreamReaderUtil.getAttributeValueByName(
				xmlStreamReader, "unitType");
		List<Material> newMaterials = new LinkedList<Material>();
		Material m = new Material();
		m.setMaterialType(materialType);
		m.setIdPrefix(materialPrefix);
		m.setCatalog(getCatalog());
		m.setData_source(companyId);
		newMaterials.add(m);
		materials.add(m);
		while (true) { // loop until </Product>
			if (!xmlStreamReader.hasNext()) {
				throw new MDSException("Product has not been closed");
			}
			xmlStreamReader.next();
			switch (xmlStreamReader.getEventType()) {
			case XMLStreamReader.START_ELEMENT:
				if (xmlStreamReader.getLocalName().equalsIgnoreCase("ProductID")) {
					parseProductId(xmlStreamReader, m, companyId);
				}
				
				// <MaterialInfo>
				else if (xmlStreamReader.getLocalName().equalsIgnoreCase(
						"MaterialInfo")) {
					parseMaterialInfo(xmlStreamReader, m, unitType);
				}

				break;
			case XMLStreamReader.END_ELEMENT:
				if (xmlStreamReader.getLocalName()
						.equalsIgnoreCase("Product")) {
					return newMaterials;
				}
			}
		}
	}

	/**
	 * Takes the description from itemName. From itemNumber it sets both the data identity and a
	 * name of companyId + "_" + itemNumber, so company "C1" with item "4711" gives "C1_4711". It
	 * then attaches an Amount DoubleProperty and scans to </ProductID>, filling that property from
	 * an Amount child.
	 */
	private PropertyDescriptor parseProductId(XMLStreamReader xmlStreamReader,
			Material m, String companyId) throws XMLStreamException,
			MDSException {
		// <ProductID ...>
		for (int i = 0; i < xmlStreamReader.getAttributeCount(); i++) {
			// <ProductID itemName=..>
			if (xmlStreamReader.getAttributeLocalName(i).equalsIgnoreCase(
					"itemName")) {
				m.setDescription(xmlStreamReader.getAttributeValue(i));
			}

			// find data_identity and name (<ProductID itemNumber=..>)
			else if (xmlStreamReader.getAttributeLocalName(i)
					.equalsIgnoreCase("itemNumber")) {
				String itemNumber = xmlStreamReader.getAttributeValue(i);
				m.setName(new StringBuilder(companyId).append("_")
						.append(itemNumber).toString());
				m.setData_identity(itemNumber);
			}
		}
		
		// add the numeric property "Amount"
		PropertyDescriptor amountDescriptor = getCatalog()
				.getOrCreatePropertyDescriptor("Amount");
		// The Amount descriptor is looked up or created in the catalog by name, and its
		// description and category are set again for every product parsed.
		amountDescriptor.setDescription("Amount");
		amountDescriptor.setCategory("Physical");
		DoubleProperty amountProperty = new DoubleProperty();
		amountProperty.setName("Amount");
		amountProperty.setPropertyDescriptor(amountDescriptor);
		// The property is attached even when no Amount element follows, in which case no value is
		// ever set on it.
		m.getProperties().add(amountProperty);

		while (true) { // look for</ProductID>
			if (!xmlStreamReader.hasNext()) {
				throw new MDSException("ProductID has not been closed");
			}
			xmlStreamReader.next();
			switch (xmlStreamReader.getEventType()) {
			case XMLStreamReader.START_ELEMENT:
				if (xmlStreamReader.getLocalName()
						.equalsIgnoreCase("Amount")) { // assume there is
														// exactly one "Amount"
														// element after
														// ProductID
					for (int i = 0; i < xmlStreamReader.getAttributeCount(); i++) { // loop
																					// over
																					// all<Amount>
																					// attributes
						if (xmlStreamReader.getAttributeLocalName(i)
								.equalsIgnoreCase("UOM")) {
							((SinglePropertyDescriptor) amountDescriptor).setUnitAliasName(xmlStreamReader
									.getAttributeValue(i));
						} else if (xmlStreamReader.getAttributeLocalName(i)
								.equalsIgnoreCase("value")) {
							// A comma decimal separator becomes a dot before parsing, so "2,5"
							// yields 2.5, stored as both value and value2. A string that still
							// fails to parse is only printed, and the property is left without a
							// value.
							try {
								Double value = Double
										.parseDouble(xmlStreamReader
												.getAttributeValue(i).replace(
														',', '.'));
								amountProperty.setValue(value);
								amountProperty.setValue2(value);
							} catch (NumberFormatException e) {
								 e.printStackTrace();
							}
						}
					}
				}
				break;
			case XMLStreamReader.END_ELEMENT:
				if (xmlStreamReader.getLocalName()
						.equalsIgnoreCase("ProductID")) {
					// Returns once </ProductID> is reached; parseProduct does not use the returned
					// descriptor.
					return amountDescriptor;
				}
			}
		}
	}

	private void parseSubstanceCategory(XMLStreamReader xmlStreamReader,
			Material m, String categoryListIdentity, String unitType)
			throws XMLStreamException, MDSException {
		// <SubstanceCategory name=... concentration=... concentrationType=...>
		XMLStreamReaderUtil.getAttributeValueByName(
				xmlStreamReader, "name");

	}

	/**
	 * Scans a SubstanceCategoryList and keeps the identity from its SubstanceCategoryListID, so
	 * that each SubstanceCategory can be given it. A SubstanceCategory that appears before any
	 * list ID aborts the parse with an MDSException.
	 */
	private void parseSubstanceCategoryList(XMLStreamReader xmlStreamReader,
			Material m, String unitType) throws XMLStreamException, MDSException {
		// <SubstanceCategoryList>
		String listIdentity = null;
		while (true) { // loop until </SubstanceCategoryList>
			if (!xmlStreamReader.hasNext()) {
				throw new MDSException("SubstanceCategoryList has not been closed");
			}
			xmlStreamReader.next();
			switch (xmlStreamReader.getEventType()) {
			case XMLStreamReader.START_ELEMENT:
				if (xmlStreamReader.getLocalName().equalsIgnoreCase(
						"SubstanceCategoryListID")) {
					listIdentity = XMLStreamReaderUtil.getAttributeValueByName(
							xmlStreamReader, "identity");
				}

				// <SubstanceCategory>
				else if (xmlStreamReader.getLocalName().equalsIgnoreCase(
						"SubstanceCategory")) {

					if (listIdentity == null) {
						throw new MDSException(
								"No identity for SubstanceCategoryList defined");
					}

					parseSubstanceCategory(xmlStreamReader, m, listIdentity,
							unitType);
					break;
				}

				break;
			case XMLStreamReader.END_ELEMENT:
				if (xmlStreamReader.getLocalName().equalsIgnoreCase(
						"SubstanceCategoryList")) {
					return;
				}
			}
		}
	}

	/**
	 * Fills the given Supplier with the SupplyCompany name and the CompanyID identity, and returns
	 * that identity once </BusinessInfo> is reached. The result is null when no CompanyID element
	 * appears, and read then rejects any later Product.
	 */
	private String parseBusinessInfo(final Supplier sup,
			XMLStreamReader xmlStreamReader) throws XMLStreamException,
			MDSException {
		String name = null;
		String id = null;
		// <BusinessInfo>
		while (true) { // loop until </BusinessInfo>
			if (!xmlStreamReader.hasNext()) {
				throw new MDSException("BusinessInfo has not been closed");
			}
			xmlStreamReader.next();
			switch (xmlStreamReader.getEventType()) {
			case XMLStreamReader.START_ELEMENT:
				// <SupplyCompany name=...>
				if (xmlStreamReader.getLocalName().equalsIgnoreCase(
						"SupplyCompany")) {
					name = XMLStreamReaderUtil.getAttributeValueByName(
							xmlStreamReader, "name");
					sup.setName(name);
				}

				// find company ID in <CompanyID identity=..>
				else if (xmlStreamReader.getLocalName().equalsIgnoreCase(
						"CompanyID")) {
					id = XMLStreamReaderUtil.getAttributeValueByName(
							xmlStreamReader, "identity"); // assume
																// defined
					sup.setIdentity(id);
				}
				break;
			case XMLStreamReader.END_ELEMENT:
				// the </BusinessInfo> tag
				if (xmlStreamReader.getLocalName().equalsIgnoreCase(
						"BusinessInfo")) {
					return id;
				}
			}
		}
	}

	/**
	 * Built once when the class loads and shared by every read call.
	 */
	private static final XMLInputFactory inputFactory = createInputFactory();

	// external entities are not resolved
	private static XMLInputFactory createInputFactory() {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		return factory;
	}

	/**
	 * The finally block closes the file stream whether parsing succeeds or throws.
	 */
	@Override
	public MaterialCatalog read(File file) throws IOException, MDSException {
		FileInputStream in = new FileInputStream(file);
		try {
			return this.read(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Walks the whole document. BusinessInfo must come before the first Product, because its id is
	 * passed to parseProduct as the company id and data source. A later BusinessInfo replaces the
	 * catalog's supplier and the id used for the products after it. The caller's stream is not
	 * closed here.
	 */
	@Override
	public MaterialCatalog read(InputStream inputStream) throws IOException,
			MDSException {
		try {
			long start = System.currentTimeMillis();
			XMLStreamReader xmlStreamReader = inputFactory
					.createXMLStreamReader(inputStream);
			List<Material> materials = new LinkedList<Material>();
			String supplierId = null;
			while (xmlStreamReader.hasNext()) {
				xmlStreamReader.next();
				switch (xmlStreamReader.getEventType()) {
				case XMLStreamReader.START_ELEMENT:
					if (xmlStreamReader.getLocalName().equalsIgnoreCase(
							"BusinessInfo")) {
						Supplier newSupplier = new Supplier();
						supplierId = parseBusinessInfo(newSupplier,
								xmlStreamReader);
						getCatalog().setSupplier(newSupplier);
					}

					// <Product>
					else if (xmlStreamReader.getLocalName().equalsIgnoreCase(
							"Product")) {
						if (supplierId == null) {
							throw new MDSException(
									"No supplier id defined before products.");
						}
						materials.addAll(parseProduct(xmlStreamReader,
								supplierId));
					}
				}
			}
			long afterParsing = System.currentTimeMillis();
			LOGGER.log(Level.INFO, "Parsing took {0} ms", afterParsing-start);

			// The catalog checks run only after every product has been parsed.
			getCatalog().checkMaterialExists();
			long afterCheckMaterials = System.currentTimeMillis();
			LOGGER.log(Level.INFO, "checkMaterialExists took {0} ms", afterCheckMaterials-afterParsing);
			long afterCheckAttaches = System.currentTimeMillis();
			LOGGER.log(Level.INFO, "checkMaterialAttaches took {0} ms", afterCheckAttaches-afterCheckMaterials);
		
			getCatalog().IsCreated();

		} catch (Exception e) {
			// Any failure, including an MDSException from the nested parsers, is printed and
			// rethrown inside a new MDSException with the message "Could not parse XML", so the
			// original error is reachable only through getCause.
			e.printStackTrace();
			throw new MDSException("Could not parse XML", e);
		}
		// Returns the constructor's catalog, or the one setCatalog put in its place, now holding
		// the parsed supplier and materials.
		return getCatalog();
	}

}

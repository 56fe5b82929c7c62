package de.selvovan.vda;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *       &lt;attribute name="SourceEntryId" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="RegulationType" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="RegulationNumber" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="LegalAuthority" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="IssueDate" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="BriefDescription" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="Features" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "SourceEntry")
@SuppressWarnings("all")
public class SourceEntry {
	// Holds the element's text content. With @XmlValue, JAXB allows only attribute fields beside
	// it, so an element field added here would make context creation fail.
	@XmlValue
	protected String content;

	// Six attributes are marked required, but none is checked when reading without schema
	// validation. Each getter may return null.
	@XmlAttribute(name = "SourceEntryId", required = true)
	protected String sourceEntryId;

	@XmlAttribute(name = "RegulationType", required = true)
	protected String regulationType;

	@XmlAttribute(name = "RegulationNumber", required = true)
	protected String regulationNumber;

	@XmlAttribute(name = "LegalAuthority", required = true)
	protected String legalAuthority;

	// Kept as a raw string with no date parsing or format check. Sorting these values orders them
	// as text, which matches date order only if the stored format does.
	@XmlAttribute(name = "IssueDate", required = true)
	protected String issueDate;

	@XmlAttribute(name = "BriefDescription", required = true)
	protected String briefDescription;

	// The only optional attribute. Null means it is not written.
	@XmlAttribute(name = "Features")
	protected String features;

	/*
	 * Gets the value of the content property. possible object is {@link String }
	 */
	public String getContent() {
		return content;
	}

	/*
	 * Sets the value of the content property. allowed object is {@link String }
	 */
	public void setContent(final String value) {
		content = value;
	}

	/*
	 * Gets the value of the sourceEntryId property. possible object is {@link String }
	 */
	public String getSourceEntryId() {
		return sourceEntryId;
	}

	/*
	 * Sets the value of the sourceEntryId property. allowed object is {@link String }
	 */
	public void setSourceEntryId(final String value) {
		sourceEntryId = value;
	}

	/*
	 * Gets the value of the regulationType property. possible object is {@link String }
	 */
	public String getRegulationType() {
		return regulationType;
	}

	/*
	 * Sets the value of the regulationType property. allowed object is {@link String }
	 */
	public void setRegulationType(final String value) {
		regulationType = value;
	}

	/*
	 * Gets the value of the regulationNumber property. possible object is {@link String }
	 */
	public String getRegulationNumber() {
		return regulationNumber;
	}

	/*
	 * Sets the value of the regulationNumber property. allowed object is {@link String }
	 */
	public void setRegulationNumber(final String value) {
		regulationNumber = value;
	}

	/*
	 * Gets the value of the legalAuthority property. possible object is {@link String }
	 */
	public String getLegalAuthority() {
		return legalAuthority;
	}

	/*
	 * Sets the value of the legalAuthority property. allowed object is {@link String }
	 */
	public void setLegalAuthority(final String value) {
		legalAuthority = value;
	}

	/*
	 * Gets the value of the issueDate property. possible object is {@link String }
	 */
	public String getIssueDate() {
		return issueDate;
	}

	/*
	 * Sets the value of the issueDate property. allowed object is {@link String }
	 */
	public void setIssueDate(final String value) {
		issueDate = value;
	}

	/*
	 * Gets the value of the briefDescription property. possible object is {@link String }
	 */
	public String getBriefDescription() {
		return briefDescription;
	}

	/*
	 * Sets the value of the briefDescription property. allowed object is {@link String }
	 */
	public void setBriefDescription(final String value) {
		briefDescription = value;
	}

	/*
	 * Gets the value of the features property. possible object is {@link String }
	 */
	public String getFeatures() {
		return features;
	}

	/*
	 * Sets the value of the features property. allowed object is {@link String }
	 */
	public void setFeatures(final String value) {
		features = value;
	}
}

package com.teamcenter.rac.imm.io.core.helper;

import javax.xml.stream.XMLStreamReader;

/**
 * Helpers for reading with a StAX cursor.
 */
public class XMLStreamReaderUtil {

	/**
	 * The value of the attribute with this local name on the start element under the cursor, in
	 * any namespace; null when the element has no such attribute.
	 */
	public static String getAttributeValueByName(XMLStreamReader xmlStreamReader, String name) {
		for (int i = 0; i < xmlStreamReader.getAttributeCount(); i++) {
			if (xmlStreamReader.getAttributeLocalName(i).equals(name)) {
				return xmlStreamReader.getAttributeValue(i);
			}
		}
		return null;
	}
}

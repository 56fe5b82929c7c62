// Stand-in for org.w3._2001.xmlschema.Adapter1, outside code: the adapter that the schema compiler
// generates for the xsd:string values of the service schemas (the attributes, elements and lists
// of strings annotated with it in com.teamcenter.schemas.core); it hands each string through as
// DatatypeConverter reads and writes xsd:string, that is unchanged.
package org.w3._2001.xmlschema;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.annotation.adapters.XmlAdapter;

public class Adapter1 extends XmlAdapter<String, String> {

    @Override
    public String unmarshal(String value) {
        return DatatypeConverter.parseString(value);
    }

    @Override
    public String marshal(String value) {
        return DatatypeConverter.printString(value);
    }
}

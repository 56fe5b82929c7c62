/*
 * Builds a BOM with one compliance state through the model's object factory, marshals it to a
 * string against the BOM schema and unmarshals that string against the same schema, checking that
 * the name, the regulation and the compliance value come back. A second BOM that differs only by
 * having no name must fail while it is written, with a MarshalException whose linked error
 * mentions the name. A separate test reads a literal regulation list, whose attributes are
 * qualified with the model namespace, against its own schema. Both tests turn schema names into
 * file paths under the class path's schema folder.
 */
package com.teamcenter.rac.imm.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calrivik.cpm.model.BOM;
import com.calrivik.cpm.model.ComplianceStateWithGradingTime;
import com.calrivik.cpm.model.ComplianceValue;
import com.calrivik.cpm.model.ObjectFactory;
import com.calrivik.cpm.model.Regulation;
import com.calrivik.cpm.regulationlist.RegulationList;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.MarshalException;

import org.junit.Test;

/**
 * The compliance export writes a material's BOM as XML checked against the BOM schema that
 * ships with the materials part, and reads the compliance service's regulation list against its
 * schema.
 */
public class JaxbMarshalUnmarshalUtilTest
{
    @Test
    public void bomIsWrittenAgainstItsSchemaAndReadBack() throws Exception
    {
        ObjectFactory factory = new ObjectFactory();
        BOM bom = factory.createBOM();
        bom.setId("000123");
        bom.setName("Bracket");
        ComplianceStateWithGradingTime state = factory.createComplianceStateWithGradingTime();
        Regulation rohs = factory.createRegulation();
        rohs.setId("RoHS");
        rohs.setName("RoHS 2");
        state.setRegulation(rohs);
        state.setValue(ComplianceValue.UNKNOWN);
        // The state goes into the list that getComplianceStates returns, as the model class offers
        // no setter for it.
        bom.getComplianceStates().add(state);

        StringWriter xml = new StringWriter();
        JaxbMarshalProperties out = new JaxbMarshalProperties(schema("bom_MDS.xsd"), bom, xml);
        out.setJaxbEncoding("UTF-8");
        JaxbMarshalUnmarshalUtil.marshal(out);

        // The read validates the string just written against the same schema, so a successful read
        // also shows that the written XML conforms to it.
        BOM read = JaxbMarshalUnmarshalUtil.unmarshal(new JaxbUnmarshalProperties(schema("bom_MDS.xsd"), new StringReader(xml.toString())), BOM.class);
        assertEquals("Bracket", read.getName());
        assertEquals("RoHS 2", read.getComplianceStates().get(0).getRegulation().getName());
        assertEquals(ComplianceValue.UNKNOWN, read.getComplianceStates().get(0).getValue());

        // The same state object is reused and only the name is left out, so the failure can be put
        // down to the missing name alone.
        BOM unnamed = factory.createBOM();
        unnamed.setId("000124");
        unnamed.getComplianceStates().add(state);
        try
        {
            // A throwaway writer: only the exception matters here.
            JaxbMarshalUnmarshalUtil.marshal(new JaxbMarshalProperties(schema("bom_MDS.xsd"), unnamed, new StringWriter()));
            fail("a BOM without a name was written");
        }
        catch (MarshalException expected)
        {
            // The schema's validation error arrives as the MarshalException's linked exception;
            // its text must mention "name", and it doubles as the assertion message so a failing
            // run shows the actual error.
            assertTrue(String.valueOf(expected.getLinkedException()), String.valueOf(expected.getLinkedException()).contains("name"));
        }
    }

    @Test
    public void regulationListOfTheServiceIsRead() throws Exception
    {
        // The default namespace covers RegulationList and its regulations children, while id, name
        // and version are attributes qualified with the m prefix of the model namespace.
        String answer = "<RegulationList xmlns=\"http://pe-international.com/cpm/regulationlist\" xmlns:m=\"http://pe-international.com/cpm/model\">"
                + "<regulations m:id=\"RoHS\" m:name=\"RoHS 2\"/><regulations m:id=\"REACH\" m:name=\"REACH SVHC\" m:version=\"2026\"/>"
                + "</RegulationList>";

        RegulationList list = JaxbMarshalUnmarshalUtil.unmarshal(new JaxbUnmarshalProperties(schema("regulationlist.xsd"), new StringReader(answer)), RegulationList.class);

        // The regulations are read in document order, so index 1 is the second element, the one
        // that carries a version.
        assertEquals(2, list.getRegulations().size());
        assertEquals("REACH SVHC", list.getRegulations().get(1).getName());
    }

    private static String schema(String name) throws Exception
    {
        // getResource yields a URL, and going through toURI and File turns it into a plain path
        // with escaped characters decoded; a missing schema makes getResource return null and this
        // line throw.
        return new File(JaxbMarshalUnmarshalUtilTest.class.getResource("/resource/cpm/schema/" + name).toURI()).getPath();
    }
}

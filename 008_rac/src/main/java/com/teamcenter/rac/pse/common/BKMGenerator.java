/*
 * Builds the bookmark as an XML DOM and writes it indented to the file at bkmFileName, taking all
 * content from the fields set up by the BookmarkGenerator constructor. The session format hands
 * the whole document to SessionsXMLGenerator; the other format is assembled here by
 * generateBKMNode with its helpers element and representation. Every element those helpers create
 * takes its id from one counter, and the references between parts, transforms, instances and
 * representations are made of those ids. Any failure reaches the caller as a TCException.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.viewer.ISubViewer;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes the bookmark file of the generator that creates it (BookmarkGenerator.generateBookmarkFile
 * hands it all its state): in session format the PLMXML session of SessionsXMLGenerator, otherwise
 * the bookmark's instance graph, one part with its UG and JT representations and one instance with
 * its transform per node, under a top part named by the bookmark's item name.
 */
public class BKMGenerator extends BookmarkGenerator
{
    /**
     * Source of the id attributes, numbered id1, id2 and so on in creation order; it is never
     * reset, so a second call on the same generator continues the numbering.
     */
    private int nextId = 1;

    public BKMGenerator(Viewable[] viewables, String text, String text2, String text3, int index, int index2, String text4, TCComponentRevisionRule revisionRule, String text5, ISubViewer iSubViewer, TCSession tCSession, BOMTreeTable bOMTreeTable)
    {
        super(viewables, text, text2, text3, index, index2, text4, revisionRule, text5, iSubViewer, tCSession, bOMTreeTable);
    }

    @Override
    public void generateBookmarkFile() throws TCException
    {
        try
        {
            Document document;
            // Session format builds on a Xerces DocumentImpl and passes SessionsXMLGenerator the
            // same fields this generator holds.
            if (getSessionFormat() == SESSION_FORMAT)
            {
                DocumentImpl sessionDocument = new DocumentImpl();
                sessionDocument.appendChild(new SessionsXMLGenerator(bomLineNodes, bkmFileName, bkmItemName, bkmDescription, geometryContent, sessionFormat,
                        bkmRevisionRule, bkmRevisionRuleObject, bkmVariantRule, viewer, session).generateeXTNode(sessionDocument, viewer));
                document = sessionDocument;
            }
            else
            {
                // Otherwise a plain JAXP document is used, whose root comes from generateBKMNode.
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                document.appendChild(generateBKMNode(document));
            }
            // An identity transformer serialises the DOM; INDENT only affects layout, not content.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(document), new StreamResult(new File(bkmFileName)));
        }
        catch (TCException e)
        {
            // A TCException passes through unchanged, while parser, transformer and I/O failures
            // are wrapped so callers need handle only one exception type.
            throw e;
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    private Element generateBKMNode(Document document) throws TCException
    {
        // The root is created directly and so gets no id; its attributes come from registry keys.
        Element root = document.createElement("PLMXML");
        root.setAttribute("xmlns", reg.getString("PLMXMLGenerator.xmlnsext"));
        root.setAttribute("schemaVersion", reg.getString("PLMXMLGenerator.schemaver"));
        root.setAttribute("language", reg.getString("PLMXMLGenerator.lang"));
        Element productDef = element(document, root, "ProductDef");
        productDef.setAttribute("name", bkmItemName);
        element(document, productDef, "Description").appendChild(document.createTextNode(bkmDescription));
        // The revision rule text is stored as a UserValue titled RevisionRule under UserData.
        Element userValue = element(document, element(document, productDef, "UserData"), "UserValue");
        userValue.setAttribute("title", "RevisionRule");
        userValue.setAttribute("value", bkmRevisionRule);
        Element graph = element(document, productDef, "InstanceGraph");
        StringBuilder instanceRefs = new StringBuilder();
        // A null bomLineNodes gives no loop passes, leaving just the top part with empty
        // instanceRefs. On a fresh generator ProductDef through InstanceGraph take id1 to id5, so
        // a first node with both locations set gets UG id6, JT id7, Part id8, Transform id9 and
        // Instance id10.
        for (int i = 0; bomLineNodes != null && i < bomLineNodes.length; i++)
        {
            TCComponentItemRevision revision = null;
            TCComponentDataset dataset = null;
            // Only a ReferenceComponentNode yields a revision or dataset; for any other node both
            // stay null and the getters work from the index alone.
            if (bomLineNodes[i] instanceof ReferenceComponentNode)
            {
                TCComponent component = ((ReferenceComponentNode) bomLineNodes[i]).getComponent();
                if (component instanceof TCComponentItemRevision)
                    revision = (TCComponentItemRevision) component;
                else if (component instanceof TCComponentBOMLine)
                    revision = ((TCComponentBOMLine) component).getItemRevision();
                else if (component instanceof TCComponentDataset)
                    dataset = (TCComponentDataset) component;
            }
            // Each call returns an id or ""; joining with a space and trimming gives "id6 id7",
            // just "id7" when the UG location is empty, or "" when neither exists. Representations
            // go under ProductDef, not the graph.
            String representations = (representation(document, productDef, reg.getString("PLMXMLGenerator.repFormatUG"), getUGPartName(i, revision, dataset))
                    + " " + representation(document, productDef, "JT", getJTUrl(i, revision, dataset))).trim();
            // Part, Transform and Instance are created in this order so the instance can point at
            // the ids already given to the other two.
            Element part = element(document, graph, "Part");
            part.setAttribute("name", getSubFileID(i));
            part.setAttribute("representationRefs", representations);
            Element transform = element(document, graph, "Transform");
            transform.appendChild(document.createTextNode(getTransform(i, bkmFormat)));
            Element instance = element(document, graph, "Instance");
            instance.setAttribute("partRef", part.getAttribute("id"));
            instance.setAttribute("transformRef", transform.getAttribute("id"));
            // Each id is added with a leading space and the whole list is trimmed when the top
            // part is filled.
            instanceRefs.append(" ").append(instance.getAttribute("id"));
        }
        // The top part is created after the loop so it can list every instance; its UG location is
        // the bookmark's item name itself.
        Element top = element(document, graph, "Part");
        top.setAttribute("name", bkmItemName);
        top.setAttribute("representationRefs", representation(document, productDef, reg.getString("PLMXMLGenerator.repFormatUG"), bkmItemName));
        top.setAttribute("instanceRefs", instanceRefs.toString().trim());
        // The graph's root is the top part.
        graph.setAttribute("rootRefs", top.getAttribute("id"));
        return root;
    }

    /** A Representation of the format at the location, or "" (none written) for an empty location. */
    private String representation(Document document, Element productDef, String format, String location)
    {
        // An empty location creates no element and uses no id.
        if (location == null || location.length() == 0)
            return "";
        Element representation = element(document, productDef, "Representation");
        representation.setAttribute("format", format);
        representation.setAttribute("location", location);
        return representation.getAttribute("id");
    }

    /**
     * The element is appended to its parent at once, so document order follows call order.
     */
    private Element element(Document document, Element parent, String name)
    {
        Element element = document.createElement(name);
        element.setAttribute("id", "id" + nextId++);
        parent.appendChild(element);
        return element;
    }
}

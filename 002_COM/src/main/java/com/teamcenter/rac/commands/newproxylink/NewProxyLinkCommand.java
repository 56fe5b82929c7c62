package com.teamcenter.rac.commands.newproxylink;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Links objects of an external application into the targets as proxy objects, through a
 * NewProxyLinkOperation. The objects are named directly or come as the clipboard XML of a drop
 * ("Clipboard" with one "appId" and an "objId" per object).
 */
public class NewProxyLinkCommand extends AbstractAIFCommand
{
    private NewProxyLinkOperation m_operation;

    public NewProxyLinkCommand(TCSession session, Frame frame, String appGuid, String[] objUids, InterfaceAIFComponent[] targets,
            Boolean displayErrors)
    {
        m_operation = new NewProxyLinkOperation(session, frame, appGuid, objUids, targets);
        m_operation.setDisplayErrorFlag(displayErrors == null || displayErrors.booleanValue());
        setRunnable(m_operation);
    }

    public NewProxyLinkCommand(Frame frame, InterfaceAIFComponent[] targets, String clipboardXml)
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document document = factory.newDocumentBuilder()
                    .parse(new InputSource(new StringReader(clipboardXml)));
            NodeList appIds = document.getElementsByTagName("appId");
            NodeList objIds = document.getElementsByTagName("objId");
            String[] objUids = new String[objIds.getLength()];
            for (int i = 0; i < objUids.length; i++)
            {
                objUids[i] = objIds.item(i).getTextContent().trim();
            }
            String appGuid = appIds.getLength() > 0 ? appIds.item(0).getTextContent().trim() : null;
            m_operation = new NewProxyLinkOperation((TCSession) targets[0].getSession(), frame, appGuid, objUids, targets);
            setRunnable(m_operation);
        }
        catch (Exception e)
        {
            MessageBox.post(frame, e);
        }
    }

    /**
     * The operation that makes the links; it holds them once it has run.
     */
    public NewProxyLinkOperation getOperation()
    {
        return m_operation;
    }
}

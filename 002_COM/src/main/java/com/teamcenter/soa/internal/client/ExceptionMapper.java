/*
 * Turns a server error document in XML into a thrown Java exception. The String overload parses
 * the text with a shared factory that has external entities, external DTDs and XInclude switched
 * off, then passes the DOM to the Document overload. That overload reads the root element's xmlns
 * attribute and compares it with namespaces taken once, at class load, from each exception type's
 * QName. The matching branch reads child text plus optional code and level attributes, which
 * default to 0 and 3, and throws. A root named TcResponse is read as a list of TcErrorValue
 * entries, and any other document is logged through DOMToString and thrown as a ProtocolException.
 */
package com.teamcenter.soa.internal.client;

import com.teamcenter.schemas.soa._2006_03.exceptions.ConnectionException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InternalServerException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidUserException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ProtocolException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.ErrorCodes;
import com.teamcenter.soa.internal.common.LocaleMessageHandler;
import com.teamcenter.soa.internal.common.XmlUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Instances hold no state of their own, since every field is static, so one mapper can be shared
 * or a new one made per error.
 */
public class ExceptionMapper
{
    private static Logger logger = Logger.getLogger(ExceptionMapper.class);

    /**
     * One factory serves every call and is configured once in the static block below, while each
     * parse gets its own DocumentBuilder from it.
     */
    private static final DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();

    // Do not resolve external entities or DTDs in the error documents.
    static
    {
        // The three features share one try, so if the first setFeature fails the later two are
        // skipped and only a warning is logged. The XInclude and entity expansion settings after
        // the catch are still applied.
        try
        {
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
            docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
        }
        catch (ParserConfigurationException e)
        {
            logger.warn("Failed to disable external entities for the XML parser. " + e.getMessage()); //$NON-NLS-1$
        }
        docFactory.setXIncludeAware(false);
        docFactory.setExpandEntityReferences(false);
    }

    // Store the namespace for each exception type. The namespace is used to determine the type of exception to construct.
    private static final String invalidUserExceptionNamespace =
        XmlUtils.getTargetNameSpace(new InvalidUserException().getQName());
    /**
     * These values are compared with the root's xmlns text, so each exception type must report a
     * distinct target namespace for the branches to tell them apart.
     */
    private static final String invalidCredentialsExceptionNamespace =
        XmlUtils.getTargetNameSpace(new InvalidCredentialsException().getQName());
    private static final String internalServerExceptionNamespace =
        XmlUtils.getTargetNameSpace(new InternalServerException().getQName());
    private static final String communicationExceptionNamespace =
        XmlUtils.getTargetNameSpace(new ConnectionException().getQName());
    private static final String protocolExceptionNamespace =
        XmlUtils.getTargetNameSpace(new ProtocolException().getQName());
    private static final String serviceExceptionNamespace =
        XmlUtils.getTargetNameSpace(new ServiceException("").getQName()); //$NON-NLS-1$

    /**
     * Parses an XML error document and throws the corresponding error exception.
     * 
     * @param xml The XML error document.
     * 
     * @throws InternalServerException, ServiceException 
     */
    public void parseExceptionString(String xml) throws InvalidCredentialsException, InvalidUserException,
            InternalServerException, ServiceException
    {
        Document document = null;
        try
        {
            // The catch below takes any Exception, so a failed parse, an encoding failure or a
            // null argument all end as the same xmlParsingError ProtocolException.
            InputStream is = new ByteArrayInputStream(xml.getBytes("UTF-8")); //$NON-NLS-1$

            DocumentBuilder builder = docFactory.newDocumentBuilder();
            builder.setErrorHandler(null); // Do not print error messages.
            document = builder.parse(is);
        }
        catch (Exception xpe)
        {
            logger.error("Failed to parse the XML error document. " + xpe.getMessage()); //$NON-NLS-1$
            throw new ProtocolException(LocaleMessageHandler.getMessage(ErrorCodes.xmlParsingError), ErrorCodes.xmlParsingError.getCode(), ErrorCodes.xmlParsingError.getSeverity().ordinal());
        }
        // Mapping happens outside the try so the exceptions it throws on purpose are not caught
        // and replaced by the parse error above.
        parseExceptionString(document);
    }

    /**
     * Every branch ends by throwing. A NumberFormatException from a non-numeric code, level or
     * locale value is not caught here and escapes in place of the mapped exception.
     */
    public void parseExceptionString(Document document) throws InvalidCredentialsException, InvalidUserException,
            InternalServerException, ServiceException
    {
        // Only an attribute literally named xmlns counts, so a prefixed declaration such as
        // xmlns:e is ignored and the namespace stays at its initial value.
        Element ele = XmlUtils.getFirstChildElement(document); // Get the exception namespace
        String namespace = "";
        NamedNodeMap map = ele.getAttributes();
        for (int i=0;i<map.getLength();i++)
        {
            Node node = map.item(i);
            if (node.getNodeName().equals("xmlns"))
            {
                namespace = XmlUtils.getElementValue(node);
                break;
            }
        }
        // The namespace checks run before the TcResponse name check, so a TcResponse root that
        // declares one of these namespaces takes that namespace's branch.
        Element childEle = null;
        if (namespace.equals(invalidUserExceptionNamespace))
        {
            // Fields are read by position, not by name: first child locale, second level, third
            // message, fourth uid. Reordering the server's elements would mix them up.
            childEle = XmlUtils.getFirstChildElement(ele);
            int locale = Integer.parseInt(XmlUtils.getElementValue(childEle));
            childEle = XmlUtils.getNextSiblingElement(childEle);
            int level = Integer.parseInt(XmlUtils.getElementValue(childEle));
            childEle = XmlUtils.getNextSiblingElement(childEle);
            String msg = XmlUtils.getElementValue(childEle);
            childEle = XmlUtils.getNextSiblingElement(childEle);
            String uid = XmlUtils.getElementValue(childEle);
            throw new InvalidUserException(locale, level, uid, msg);
        }
        else if (namespace.equals(invalidCredentialsExceptionNamespace))
        {
            // Only the first child is read and any further children are ignored. For example, a
            // child with code="12" and text "Bad password" gives InvalidCredentialsException("Bad
            // password", 12, 3).
            childEle = XmlUtils.getFirstChildElement(ele);
            String msg =  XmlUtils.getElementValue(childEle);
            int code = 0;
            int level = 3;
            if(childEle.hasAttribute("code"))
            	code = Integer.parseInt(childEle.getAttribute("code"));           
            if(childEle.hasAttribute("level"))
            	level = Integer.parseInt(childEle.getAttribute("level"));
            throw new InvalidCredentialsException(msg, code, level);
        }
        else if (namespace.equals(internalServerExceptionNamespace))
        {
        	// Each child element becomes one message. The first creates the exception and the rest
        	// are appended with addMessage, so two children give one exception carrying two
        	// messages.
        	InternalServerException ise = null;
        	childEle = XmlUtils.getFirstChildElement(ele);
        	String msg =  "";
        	int code = 0;
        	int level = 3;
        	while (childEle != null)
        	{
	        	msg =  XmlUtils.getElementValue(childEle);
	        	// Values are reset for every element so that a child with no code or level
	        	// attribute gets 0 and 3 rather than the previous child's values.
	        	code = 0;
	        	level = 3;
	        	if(childEle.hasAttribute("code"))
	            	code = Integer.parseInt(childEle.getAttribute("code"));           
	            if(childEle.hasAttribute("level"))
	            	level = Integer.parseInt(childEle.getAttribute("level"));
	            
	            if(ise==null)
	            	ise = new InternalServerException(msg, code, level);
	            else
	            	ise.addMessage(msg, code, level);
	            // Get the next sibling element.
	            childEle = XmlUtils.getNextSiblingElement(childEle);
        	}
            
            // With no child elements the loop never runs, and the exception is built from the
            // initial message with code 0 and level 3.
            if(ise == null)
            	ise = new InternalServerException(msg, code, level);      
            throw ise;
        }
        else if (namespace.equals(communicationExceptionNamespace))
        {
            // Same single-child reading as the credentials branch. Only the first child's text,
            // code and level are used.
            childEle = XmlUtils.getFirstChildElement(ele);
            String msg =  XmlUtils.getElementValue(childEle);
            int code = 0;
            int level = 3;
            if(childEle.hasAttribute("code"))
            	code = Integer.parseInt(childEle.getAttribute("code"));           
            if(childEle.hasAttribute("level"))
            	level = Integer.parseInt(childEle.getAttribute("level"));
            throw new ConnectionException(msg, code, level);
        }
        else if (namespace.equals(protocolExceptionNamespace))
        {
            // Same single-child reading, but the result is a ProtocolException built from the
            // server's own message rather than a localized error code.
            childEle = XmlUtils.getFirstChildElement(ele);
            String msg =  XmlUtils.getElementValue(childEle);
            int code = 0;
            int level = 3;
            if(childEle.hasAttribute("code"))
            	code = Integer.parseInt(childEle.getAttribute("code"));           
            if(childEle.hasAttribute("level"))
            	level = Integer.parseInt(childEle.getAttribute("level"));
            throw new ProtocolException(msg, code, level);
        }
        else if (namespace.equals(serviceExceptionNamespace))
        {
        	ServiceException se = null;
            childEle = XmlUtils.getFirstChildElement(ele);
            // Messages build up in document order just as in the internal-server branch, with code
            // and level declared fresh inside the loop.
            while(childEle != null)
            {
	            String msg =  XmlUtils.getElementValue(childEle);
	            int code = 0;
	            int level = 3;
	            if(childEle.hasAttribute("code"))
	            	code = Integer.parseInt(childEle.getAttribute("code"));          
	            if(childEle.hasAttribute("level"))
	            	level = Integer.parseInt(childEle.getAttribute("level"));

	            if(se==null)
	            	se = new ServiceException(msg, code, level);
	            else
	            	se.addMessage(msg, code, level);
        		childEle = XmlUtils.getNextSiblingElement(childEle);
            }
            if(se == null)
            	se = new ServiceException("", 0, 3); //$NON-NLS-1$
            // The uid and clientId come from attributes on the root element, not from the message
            // children, and are attached only after all messages have been collected.
            NamedNodeMap map_se = ele.getAttributes();
            for (int i = 0; i < map_se.getLength(); i++)
            {
            	Node node = map_se.item(i);
	            if (node.getNodeName().equals("uid"))
	            {
	            	se.setUid(XmlUtils.getElementValue(node));
	            }
	            if (node.getNodeName().equals("clientId"))
	            {
	            	se.setClientId(XmlUtils.getElementValue(node));
	            }
            }
            throw se;           
        }
        else if (ele.getNodeName().equals("TcResponse")) //$NON-NLS-1$
        {
            // The first child of TcResponse must be TcError. Any other first element falls through
            // to the unexpectedTcResponseXml ProtocolException below.
            childEle = XmlUtils.getFirstChildElement(ele);
            if (childEle.getNodeName().equals("TcError")) //$NON-NLS-1$
            {
                String msg = ""; //$NON-NLS-1$
                int code = 0;
                int level = 3;
                Element valueNode = XmlUtils.getFirstChildElement(childEle);
                InternalServerException ise = null;
                while (valueNode != null)
                {
	                // Children other than TcErrorValue are skipped without producing a message.
	                // Message text comes from the message attribute, not from the element's
	                // content.
	                if (valueNode.getNodeName().equals("TcErrorValue")) //$NON-NLS-1$
	                {
	                    msg = valueNode.getAttribute("message"); //$NON-NLS-1$
	                    
	                    // Explicit else branches reset code and level, so a value with no code
	                    // attribute reports 0 instead of the previous value's code.
	                    if(valueNode.hasAttribute("code"))
	                    	code = Integer.parseInt(valueNode.getAttribute("code"));
	                    else
	                    	code = 0;
	                    
	                    if(valueNode.hasAttribute("level"))
	                    	level = Integer.parseInt(valueNode.getAttribute("level")); 
	                    else
	                    	level = 3;
	                
					if(ise==null)
						ise = new InternalServerException(msg, code, level);
					else
						ise.addMessage(msg, code, level);
	                }

					valueNode = XmlUtils.getNextSiblingElement(valueNode);
                }
                // If TcError had no TcErrorValue children, the exception is built from the initial
                // message, code 0 and level 3.
                if(ise == null)
                	ise = new InternalServerException(msg, code, level);
				throw ise;
            }
            else
            {
                // The whole document is serialized into the log before the generic
                // ProtocolException replaces the server's content.
                logger.error("Unexpected element in the TcResponse XML document.\n" + DOMToString(document)); //$NON-NLS-1$
                throw new ProtocolException(LocaleMessageHandler.getMessage(ErrorCodes.unexpectedTcResponseXml), ErrorCodes.unexpectedTcResponseXml.getCode(), ErrorCodes.unexpectedTcResponseXml.getSeverity().ordinal());
            }
        }
        else
        {
            logger.error("Unexpected XML document.\n" + DOMToString(document)); //$NON-NLS-1$
            throw new ProtocolException(LocaleMessageHandler.getMessage(ErrorCodes.unexpectedXml), ErrorCodes.unexpectedXml.getCode(), ErrorCodes.unexpectedXml.getSeverity().ordinal());
        }
    }

    /**
     * Copies the DOM to text with an identity Transformer, using a new TransformerFactory on each
     * call. Configuration or transform failures are ignored, and whatever was written before the
     * failure, possibly nothing, is returned. It is used only to build log messages.
     */
    private String DOMToString(Document document)
    {
        StringWriter out = new StringWriter();
        TransformerFactory transFactory = TransformerFactory.newInstance();
        try
        {
            DOMSource source = new DOMSource(document);
            StreamResult result = new StreamResult(out);
            Transformer trans = transFactory.newTransformer();
            trans.transform(source, result);
        }
        catch (TransformerConfigurationException e)
        {
            // ignore
        }
        catch (TransformerException e)
        {
            // ignore
        }
        return out.getBuffer().toString();
    }
}

/*
 * Recognizes login calls of four session service versions and pulls the caller's credentials out
 * of their arguments into an AnyCredentials holder, or rewrites those arguments in place.
 * Arguments arrive in one of two shapes. One is an XML string, which
 * getUserCredentials(String,String,String) parses through parseXMLToDom against that version's
 * bundled XSD and then reads as attributes. The other is an Object[] in call order, where the
 * length (1, 5, 6 or 7) picks which positions or public fields hold each value.
 * updateSessionDiscriminator checks isLoginOperation before overwriting the discriminator slot,
 * while setGroupRoleToDefault blanks group and role without that check.
 */
package com.teamcenter.soa.internal.common;

import com.teamcenter.soa.common.utils.XmlMarshalException;
import com.teamcenter.soa.internal.security.SafeDocumentBuilderFactory;
import com.teamcenter.soa.internal.security.SafeErrorHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AuthUtils
{
	private static final Map<String, DocumentBuilderFactory> FACTORIES;
	
	// services
	private final static String SESSION_0603_SERVICE = "Core-2006-03-Session";
	/**
	 * Each *_SERVICE name pairs with the *_SCHEMA resource handed to parseXMLToDom when that
	 * service's XML arguments are read. The leading slash makes getResourceAsStream resolve the
	 * path from the classpath root rather than relative to this class's package.
	 */
	private final static String SESSION_0603_SCHEMA =
			"/com/teamcenter/soa/internal/common/Login0603Schemas.xsd";
    private final static String SESSION_0806_SERVICE = "Core-2008-06-Session";
    private final static String SESSION_0806_SCHEMA =
            "/com/teamcenter/soa/internal/common/Login0806Schemas.xsd";
    private final static String SESSION_1106_SERVICE = "Core-2011-06-Session";
    private final static String SESSION_1106_SCHEMA =
            "/com/teamcenter/soa/internal/common/Login1106Schemas.xsd";
    private final static String SESSION_1510_SERVICE = "Core-2015-10-Session";
    private final static String SESSION_1510_SCHEMA =
            "/com/teamcenter/soa/internal/common/Login1510Schemas.xsd";
    
    // methods
    private final static String LOGIN_METHOD_NAME = "login";
    /**
     * isLoginOperation accepts all four operation names under any of the four services.
     * getUserCredentials reads only login and loginSSO for the 0603, 0806 and 1106 services, and
     * only the two sponsored forms for 1510.
     */
    private final static String SSOLOGIN_METHOD_NAME = "loginSSO";
    private final static String SPONSORED_LOGIN_METHOD_NAME = "sponsoredLogin";
    private final static String SPONSORED_SSOLOGIN_METHOD_NAME = "sponsoredLoginSSO";
    
    // xml attributes
    public final static String ARG_USER = "user";
    /**
     * These are XML attribute names. The 0603 and 0806 services name the user attribute username
     * and the discriminator sessionDiscriminator, whereas 1106 uses user and descrimator, and 1510
     * uses the sponsoring and sponsored names.
     */
    public final static String ARG_USERNAME = "username";
    public final static String ARG_SPONSER = "sponsoringUser";
    public final static String ARG_SPONSERED = "sponsoredUser";
    public final static String ARG_PASSWORD = "password";
    public final static String ARG_SSO_PASSWORD = "ssoCredentials";
    public final static String ARG_GROUP = "group";
    public final static String ARG_SPONSERED_GROUP = "sponsoredGroup";
    public final static String ARG_ROLE = "role";
    public final static String ARG_SPONSERED_ROLE = "sponsoredRole";
    public final static String ARG_LOCALE = "locale";
    public final static String ARG_SESSION_DISCRIMINATOR = "sessionDiscriminator";
    public final static String ARG_DESCRIMATOR = "descrimator";
    
    // sequence oriented serialization
    public final static String FIELD_USER = "user";
    /**
     * These are the same strings as the public field names that the single-structure branches of
     * the Object[] methods look up by reflection.
     */
    public final static String FIELD_PASSWORD = "password";
    public final static String FIELD_GROUP = "group";
    public final static String FIELD_ROLE = "role";
    public final static String FIELD_LOCALE = "locale";
    public final static String FIELD_DESCRIMATOR = "descrimator";
    
    static
    {
        FACTORIES = new HashMap<String, DocumentBuilderFactory>();
    }
    
    /**
     * A structure used for grouping user credentials.
     */
    public static class AnyCredentials
    {
        /**
         * A field to hold the user information.
         * For sponsored login, this would be the following format: sponsoringUser:sponsoredUser
         */
        public String User;
        /**
         * A field to hold the password information.
         */
        public String Password;
        /**
         * A field to hold the group information.
         */
        public String Group;
        /**
         * A field to hold the role information.
         */
        public String Role;
        /**
         * A field to hold the locale information.
         */
        public String Locale;
        /**
         * A field to hold the descrimator information (also known as 'session discriminator').
         */
        public String Descrimator;
    }

    /**
     * Check if the operation is one of the login operations of a session service.
     * 
     * @param service
     * @param operation
     * 
     * @return
     */
    public static boolean isLoginOperation(String service,
                                           String operation)
    {
        // Both checks use exact, case-sensitive String.equals. A null service throws
        // NullPointerException, and a null operation does too once the service matches.
        if ((service.equals(SESSION_0603_SERVICE) || service.equals(SESSION_0806_SERVICE)
                || service.equals(SESSION_1106_SERVICE) || service.equals(SESSION_1510_SERVICE)))
        {
            if (operation.equals(LOGIN_METHOD_NAME) || operation.equals(SSOLOGIN_METHOD_NAME)
                    || operation.equals(SPONSORED_LOGIN_METHOD_NAME)
                    || operation.equals(SPONSORED_SSOLOGIN_METHOD_NAME))
            {
                return Boolean.TRUE;
            }
        }
        
        return Boolean.FALSE;
    }
    
    /**
     * Extrat the login information from the input arguments in XML.
     * 
     * @param service
     * @param operation
     * @param inputArgs
     * @return
     * @throws XmlMarshalException if the input arguments are not in valid XML format.
     */
    public static AnyCredentials getUserCredentials(String service,
                                                 String operation,
                                                 String inputArgs) throws XmlMarshalException
    {
        // Every field starts as null, and only the branch matching both service and operation
        // fills it. An unknown service, or an operation that version does not handle, therefore
        // returns this empty holder.
        AnyCredentials creds = new AnyCredentials();
        
        // Any exception during parsing or attribute reading is rewrapped below as
        // XmlMarshalException. This includes the NullPointerException raised when getNamedItem
        // returns null for an absent required attribute.
        try
        {
            if (service.equals(SESSION_0603_SERVICE))
            {
                // Parsing happens before the operation is checked, so malformed XML fails even for
                // an operation this branch would otherwise ignore.
                Document doc = parseXMLToDom(inputArgs, SESSION_0603_SCHEMA);
                
                if (operation.equals(LOGIN_METHOD_NAME))
                {
                    // The 0603 login attributes are read from the document's first child node,
                    // taken as the root element. All five attributes are required, and Locale is
                    // never set for this service, so it stays null.
                    NamedNodeMap atts = doc.getFirstChild().getAttributes();
                    creds.User = atts.getNamedItem(ARG_USERNAME).getNodeValue();
                    creds.Password = atts.getNamedItem(ARG_PASSWORD).getNodeValue();
                    creds.Group = atts.getNamedItem(ARG_GROUP).getNodeValue();
                    creds.Role = atts.getNamedItem(ARG_ROLE).getNodeValue();
                    creds.Descrimator =
                            atts.getNamedItem(ARG_SESSION_DISCRIMINATOR).getNodeValue();
                }
                
                // The SSO form differs from plain login only in taking Password from the
                // ssoCredentials attribute.
                if (operation.equals(SSOLOGIN_METHOD_NAME))
                {
                    NamedNodeMap atts = doc.getFirstChild().getAttributes();
                    creds.User = atts.getNamedItem(ARG_USERNAME).getNodeValue();
                    creds.Password = atts.getNamedItem(ARG_SSO_PASSWORD).getNodeValue();
                    creds.Group = atts.getNamedItem(ARG_GROUP).getNodeValue();
                    creds.Role = atts.getNamedItem(ARG_ROLE).getNodeValue();
                    creds.Descrimator =
                            atts.getNamedItem(ARG_SESSION_DISCRIMINATOR).getNodeValue();
                }
            }
            
            if (service.equals(SESSION_0806_SERVICE))
            {
                Document doc = parseXMLToDom(inputArgs, SESSION_0806_SCHEMA);
                
                if (operation.equals(LOGIN_METHOD_NAME))
                {
                    NamedNodeMap atts = doc.getFirstChild().getAttributes();
                    creds.User = atts.getNamedItem(ARG_USERNAME).getNodeValue();
                    creds.Password = atts.getNamedItem(ARG_PASSWORD).getNodeValue();
                    // Unlike 0603, group, role and locale are optional here, so an absent
                    // attribute yields null instead of an exception. Username, password and
                    // sessionDiscriminator remain required.
                    creds.Group = atts.getNamedItem(ARG_GROUP) == null ? null : atts
                            .getNamedItem(ARG_GROUP).getNodeValue();
                    creds.Role = atts.getNamedItem(ARG_ROLE) == null ? null : atts.getNamedItem(
                            ARG_ROLE).getNodeValue();
                    creds.Locale = atts.getNamedItem(ARG_LOCALE) == null ? null : atts
                            .getNamedItem(ARG_LOCALE).getNodeValue();
                    creds.Descrimator =
                            atts.getNamedItem(ARG_SESSION_DISCRIMINATOR).getNodeValue();
                }
                
                if (operation.equals(SSOLOGIN_METHOD_NAME))
                {
                    NamedNodeMap atts = doc.getFirstChild().getAttributes();
                    creds.User = atts.getNamedItem(ARG_USERNAME).getNodeValue();
                    // As in 0603, the SSO form reads its credential from ssoCredentials rather
                    // than password.
                    creds.Password = atts.getNamedItem(ARG_SSO_PASSWORD).getNodeValue();
                    creds.Group = atts.getNamedItem(ARG_GROUP) == null ? null : atts
                            .getNamedItem(ARG_GROUP).getNodeValue();
                    creds.Role = atts.getNamedItem(ARG_ROLE) == null ? null : atts.getNamedItem(
                            ARG_ROLE).getNodeValue();
                    creds.Locale = atts.getNamedItem(ARG_LOCALE) == null ? null : atts
                            .getNamedItem(ARG_LOCALE).getNodeValue();
                    creds.Descrimator =
                            atts.getNamedItem(ARG_SESSION_DISCRIMINATOR).getNodeValue();
                }
            }
            
            if (service.equals(SESSION_1106_SERVICE))
            {
                Document doc = parseXMLToDom(inputArgs, SESSION_1106_SCHEMA);
                
                if (operation.equals(LOGIN_METHOD_NAME))
                {
                    // In 1106 the attributes sit one level deeper, on the first child element of
                    // the document's first node, which XmlUtils.getFirstChildElement finds. All
                    // six attributes are required.
                    NamedNodeMap atts = XmlUtils.getFirstChildElement(doc.getFirstChild()).getAttributes();
                    creds.User = atts.getNamedItem(ARG_USER).getNodeValue();
                    creds.Password = atts.getNamedItem(ARG_PASSWORD).getNodeValue();
                    creds.Group = atts.getNamedItem(ARG_GROUP).getNodeValue();
                    creds.Role = atts.getNamedItem(ARG_ROLE).getNodeValue();
                    creds.Locale = atts.getNamedItem(ARG_LOCALE).getNodeValue();
                    creds.Descrimator = atts.getNamedItem(ARG_DESCRIMATOR).getNodeValue();
                }
                
                if (operation.equals(SSOLOGIN_METHOD_NAME))
                {
                    NamedNodeMap atts = XmlUtils.getFirstChildElement(doc.getFirstChild()).getAttributes();
                    creds.User = atts.getNamedItem(ARG_USER).getNodeValue();
                    // The SSO form reads the same attribute names as plain login, so its
                    // credential comes from the password attribute, not ssoCredentials.
                    creds.Password = atts.getNamedItem(ARG_PASSWORD).getNodeValue();
                    creds.Group = atts.getNamedItem(ARG_GROUP).getNodeValue();
                    creds.Role = atts.getNamedItem(ARG_ROLE).getNodeValue();
                    creds.Locale = atts.getNamedItem(ARG_LOCALE).getNodeValue();
                    creds.Descrimator = atts.getNamedItem(ARG_DESCRIMATOR).getNodeValue();
                }
            }
            
            if (service.equals(SESSION_1510_SERVICE))
            {
                Document doc = parseXMLToDom(inputArgs, SESSION_1510_SCHEMA);
                
                if (operation.equals(SPONSORED_LOGIN_METHOD_NAME))
                {
                    NamedNodeMap atts = doc.getFirstChild().getAttributes();
                    // Sponsored logins merge both users into one User string, sponsoring user
                    // first. For example, sponsoringUser "u1" and sponsoredUser "u2" give "u1:u2".
                    // Group and role come from the sponsored attributes.
                    String sponser = atts.getNamedItem(ARG_SPONSER).getNodeValue();
                    String sponsered = atts.getNamedItem(ARG_SPONSERED).getNodeValue();
                    creds.User = sponser + ":" + sponsered;
                    creds.Password = atts.getNamedItem(ARG_PASSWORD).getNodeValue();
                    creds.Group = atts.getNamedItem(ARG_SPONSERED_GROUP).getNodeValue();
                    creds.Role = atts.getNamedItem(ARG_SPONSERED_ROLE).getNodeValue();
                    creds.Locale = atts.getNamedItem(ARG_LOCALE).getNodeValue();
                    creds.Descrimator =
                            atts.getNamedItem(ARG_SESSION_DISCRIMINATOR).getNodeValue();
                }
                
                if (operation.equals(SPONSORED_SSOLOGIN_METHOD_NAME))
                {
                    NamedNodeMap atts = doc.getFirstChild().getAttributes();
                    String sponser = atts.getNamedItem(ARG_SPONSER).getNodeValue();
                    String sponsered = atts.getNamedItem(ARG_SPONSERED).getNodeValue();
                    creds.User = sponser + ":" + sponsered;
                    // Only the source of Password differs from sponsoredLogin: it is
                    // ssoCredentials instead of password.
                    creds.Password = atts.getNamedItem(ARG_SSO_PASSWORD).getNodeValue();
                    creds.Group = atts.getNamedItem(ARG_SPONSERED_GROUP).getNodeValue();
                    creds.Role = atts.getNamedItem(ARG_SPONSERED_ROLE).getNodeValue();
                    creds.Locale = atts.getNamedItem(ARG_LOCALE).getNodeValue();
                    creds.Descrimator =
                            atts.getNamedItem(ARG_SESSION_DISCRIMINATOR).getNodeValue();
                }
            }
        }
        catch (Exception e)
        {
            // Only the caught exception's message is carried over, after a fixed prefix and a line
            // break. An exception without a message appends the text null.
            throw new XmlMarshalException("Failed to parse the login inputArgs XML. \n"
                    + e.getMessage());
        }
        
        return creds;
    }
    
    /**
     * Extract the login information from the input arguments in sequence format.
     * 
     * @param arg0
     * @return
     */
    public static AnyCredentials getUserCredentials(Object[] arg0)
    {
        // The array length alone selects the layout. For any length other than 1, 5, 6 or 7, every
        // field stays null.
        AnyCredentials creds = new AnyCredentials();
        
        if (arg0.length == 1)
        {
            // A single argument is a structure whose public fields user, password, group, role,
            // locale and descrimator are read by reflection. getField finds public fields only,
            // including inherited ones. A missing or inaccessible field stops the reads at that
            // point and leaves the later fields null.
            Class<?> t = arg0[0].getClass();
            
            try {
                creds.User = (String) t.getField("user").get(arg0[0]);
                creds.Password = (String) t.getField("password").get(arg0[0]);
                creds.Group = (String) t.getField("group").get(arg0[0]);
                creds.Role = (String) t.getField("role").get(arg0[0]);
                creds.Locale = (String) t.getField("locale").get(arg0[0]);
                creds.Descrimator = (String) t.getField("descrimator").get(arg0[0]);
            } catch (NoSuchFieldException | SecurityException | IllegalArgumentException
                    | IllegalAccessException e) {
                // Should never get here.
            }
        }
        else if (arg0.length == 5)
        {
            // login(username, password, group, role, discriminator)
            creds.User = (String) arg0[0];
            creds.Password = (String) arg0[1];
            creds.Group = (String) arg0[2];
            creds.Role = (String) arg0[3];
            // The five-argument login carries no locale, so an empty string is stored instead of
            // null. For example, {"u","p","g","r","d"} gives User u, Password p, Group g, Role r
            // and Descrimator d.
            creds.Locale = "";
            creds.Descrimator = (String) arg0[4];
        }
        else if (arg0.length == 6)
        {
            // loginSSO(username, ssoCredentials, group, role, locale, discriminator)
            creds.User = (String) arg0[0];
            // In the six-argument SSO layout, index 1 holds the SSO credential, which is stored as
            // Password.
            creds.Password = (String) arg0[1];
            creds.Group = (String) arg0[2];
            creds.Role = (String) arg0[3];
            creds.Locale = (String) arg0[4];
            creds.Descrimator = (String) arg0[5];
        }
        else if (arg0.length == 7)
        {
            // sponsoredLogin(sponsoringUser, password, sponsoredUser, sponsoredGroup, sponsoredRole, locale,
            // sessionDiscriminator)
            String sponser = (String) arg0[0];
            // sponsoredUser sits at index 2, between password and sponsoredGroup, so the indexes
            // do not follow field order. For example, {"u1","pw","u2","g","r","en","d"} gives User
            // "u1:u2", Password "pw", Group "g", Role "r", Locale "en" and Descrimator "d".
            String sponered = (String) arg0[2];
            creds.User = sponser + ":" + sponered;
            creds.Password = (String) arg0[1];
            creds.Group = (String) arg0[3];
            creds.Role = (String) arg0[4];
            creds.Locale = (String) arg0[5];
            creds.Descrimator = (String) arg0[6];
        }
        return creds;
    }
    
    /**
     * Update the session discriminator in the parameters. Do nothing if the operation
     * is not a login operation.
     * 
     * @param service
     * @param operation
     * @param args
     * @param sessionDiscriminator
     * 
     * @return
     */
    public static Object[] updateSessionDiscriminator(String service, String operation,
            Object[] args, String sessionDiscriminator)
    {
        // Non-login calls get the same array back untouched. For login calls the array itself is
        // modified and then returned, so every holder of that reference sees the new
        // discriminator.
        if (!isLoginOperation(service, operation))
        {
            return args;
        }
        
        if (args.length == 1)
        {
            // For the single-structure form, the public descrimator field is set by reflection. If
            // that field is missing or inaccessible, the object is left unchanged.
            Class<?> t = args[0].getClass();
            
            try {
                t.getField("descrimator").set(args[0], sessionDiscriminator);
            } catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException
                    | SecurityException e) {
                // Should never get here.
            }
        }
        else if (args.length == 5)
        {
            // login(username, password, group, role, discriminator)
            args[4] = sessionDiscriminator;
        }
        else if (args.length == 6)
        {
            // loginSSO(username, ssoCredentials, group, role, locale, discriminator)
            args[5] = sessionDiscriminator;
        }
        else if (args.length == 7)
        {
            // sponsoredLogin(sponsoringUser, password, sponsoredUser, sponsoredGroup, sponsoredRole,
            // locale, sessionDiscriminator)
            args[6] = sessionDiscriminator;
        }
        
        // Arrays of any other length come back unchanged.
        return args;
    }
    
    /**
     * Clear any user-specified group and role in a login operation input arguments and replace
     * them with the default (empty) value.
     * 
     * @param args
     * 
     * @return
     */
    public static Object[] setGroupRoleToDefault(Object[] args)
    {
        // There is no isLoginOperation check here, so only login arguments should be passed. The
        // array, or the single structure inside it, is modified in place and also returned.
        String defaultValue = "";
        if (args.length == 1)
        {
            // Reflection sets the public group and role fields to the empty string. If group
            // cannot be set, role is not reached.
            try {
                Class<?> t = args[0].getClass();
                t.getField("group").set(args[0], defaultValue);
                t.getField("role").set(args[0], defaultValue);
            } catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException
                    | SecurityException e) {
                // Should never get here.
            }
        }
        else if (args.length == 5)
        {
            // login(username, password, group, role, discriminator)
            args[2] = defaultValue;
            args[3] = defaultValue;
        }
        else if (args.length == 6)
        {
            // loginSSO(username, ssoCredentials, group, role, locale, discriminator)
            args[2] = defaultValue;
            args[3] = defaultValue;
        }
        else if (args.length == 7)
        {
            // sponsoredLogin(sponsoringUser, password, sponsoredUser, sponsoredGroup, sponsoredRole,
            // locale, sessionDiscriminator)
            args[3] = defaultValue;
            // In the seven-argument sponsored layout, group and role sit at indexes 3 and 4
            // because sponsoredUser occupies index 2.
            args[4] = defaultValue;
        }
        
        return args;
    }
    
    /**
     * Parse a XML stream into a DOM object based on a schema.
     * 
     * @param input the XML input
     * @param schema the schema based on which the XML input will be parsed
     * 
     * @return A parsed DOM object.
     */
    private static Document parseXMLToDom(String input, String schema) throws XmlMarshalException
    {
        Document doc = null;

        try
        {
            // The string is encoded as UTF-8 bytes for the parser. UnsupportedEncodingException is
            // an IOException and lands in the first catch. A null input throws
            // NullPointerException, which is not caught here but is wrapped by getUserCredentials.
            ByteArrayInputStream is = new ByteArrayInputStream(input.getBytes("utf-8"));
            // The XSD is loaded as a classpath resource through AuthUtils's class loader, and the
            // stream is passed to SafeDocumentBuilderFactory.newInstance to build the factory for
            // this call.
            StreamSource schemaStream =
                    new StreamSource(AuthUtils.class.getResourceAsStream(schema));

            DocumentBuilderFactory factory = SafeDocumentBuilderFactory.newInstance(schemaStream);
            DocumentBuilder builder = factory.newDocumentBuilder();

            // The handler is installed before parse, so errors reported during parsing go to
            // SafeErrorHandler rather than the builder's default handler.
            builder.setErrorHandler(new SafeErrorHandler());
            
            InputSource inputSource = new InputSource(is);
            doc = builder.parse(inputSource);
        }
        catch (IOException e)
        {
            // All three checked exception types are rewrapped with the same prefix, followed by
            // the cause's message.
            throw new XmlMarshalException("Failed to parse the login inputArgs XML document to a DOM object. \n"
                    + e.getMessage());
        }
        catch (ParserConfigurationException e)
        {
            throw new XmlMarshalException("Failed to parse the login inputArgs XML document to a DOM object. \n"
                    + e.getMessage());
        }
        catch (SAXException e)
        {
            throw new XmlMarshalException("Failed to parse the login inputArgs XML document to a DOM object. \n"
                    + e.getMessage());
        }

        return doc;
    }
}

/*
 * Converts between the XML exchanged with live Office documents and the Command model. parse reads
 * the root element's command name and flags, then readObject turns each object element into a
 * property map, PropertyData edits and an optional export time stamp. The helper children looks
 * only at direct child elements with an exact tag. buildOutputXML and buildOutputXMLForWord write
 * replies as strings by hand, sending every attribute and text value through escape, and
 * appendProperty, appendError, message and toStrings shape the single elements. The class holds no
 * state.
 */
package com.teamcenter.rac.officeliveservices;

import com.teamcenter.rac.kernel.TCComponent;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the requests of live Office documents and writes the replies of {@link ServiceProtocol}.
 * <p>
 * Request (one line of UTF-8 XML on the service socket):
 *
 * <pre>
 * &lt;command name="getObject|setObject|askObject|..." askUser="false" queryAllPref="false" lastModifiedUser="false"&gt;
 *   &lt;object uid="..." timestamp="yyyy:MM:dd:HH:mm:ss"&gt;
 *     &lt;property name="object_name"/&gt;                         property asked for (empty value)
 *     &lt;property name="p" value="v"/&gt;                          single value
 *     &lt;property name="p"&gt;&lt;value&gt;a&lt;/value&gt;&lt;value&gt;b&lt;/value&gt;&lt;/property&gt;  several values
 *     &lt;property name="p"&gt;&lt;old&gt;a&lt;/old&gt;&lt;new&gt;b&lt;/new&gt;&lt;/property&gt;     an edit (set/ask)
 *   &lt;/object&gt;
 * &lt;/command&gt;
 * </pre>
 *
 * Reply:
 *
 * <pre>
 * &lt;objects deleted="false" queryAllPref="false"&gt;
 *   &lt;object uid="..." type="Item" timestamp="..."&gt;
 *     &lt;property name="p" value="v"/&gt; or &lt;property name="p"&gt;&lt;value&gt;..&lt;/value&gt;..&lt;/property&gt;
 *     &lt;overwritten&gt;&lt;property name="Name"/&gt;&lt;/overwritten&gt;
 *     &lt;error&gt;message&lt;/error&gt;
 *   &lt;/object&gt;
 *   &lt;error key="..."&gt;message&lt;/error&gt;      messages not tied to a listed object
 * &lt;/objects&gt;
 * </pre>
 */
public class XMLProcessor
{
    private static final Logger logger = Logger.getLogger( XMLProcessor.class );

    private XMLProcessor()
    {
    }

    /**
     * Parses a request. Bytes that are not a well-formed command give a getObject command with no
     * objects, which the protocol answers with an empty reply.
     */
    public static Command parse( byte[] data )
    {
        Command command = new Command();
        // Null or empty input returns the default command without parsing or logging.
        if( data == null || data.length == 0 )
        {
            return command;
        }
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Together these settings reject any DOCTYPE and leave entity references unexpanded,
            // so a request cannot load external entities or expand entity definitions; a parser
            // that does not know the disallow-doctype feature throws, and the request ends in the
            // catch below.
            factory.setFeature( XMLConstants.FEATURE_SECURE_PROCESSING, true );
            factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
            factory.setExpandEntityReferences( false );
            DocumentBuilder builder = factory.newDocumentBuilder();
            // DefaultHandler ignores warnings and recoverable errors, but its fatalError throws,
            // so malformed XML still reaches the catch and is not printed by the parser's default
            // handler.
            builder.setErrorHandler( new DefaultHandler() );
            Document document = builder.parse( new ByteArrayInputStream( trim( data ) ) );
            Element root = document.getDocumentElement();
            // getAttribute gives "" for a missing attribute, so a request without a name stays a
            // getObject command.
            String name = root.getAttribute( "name" );
            if( name.length() > 0 )
            {
                // An unknown name makes valueOf throw IllegalArgumentException before the flags
                // and objects are read, so the request yields the default command with no objects.
                command.setCommand( CommandLine.valueOf( name ) );
            }
            // parseBoolean is true only for "true" in any case; a missing or other value gives
            // false.
            command.setAskUserFlag( Boolean.parseBoolean( root.getAttribute( "askUser" ) ) );
            command.setQueryAllPrefFlag( Boolean.parseBoolean( root.getAttribute( "queryAllPref" ) ) );
            command.setLastModifiedUserFlag( Boolean.parseBoolean( root.getAttribute( "lastModifiedUser" ) ) );
            // Objects are read in document order, which the command keeps. A repeated uid replaces
            // the earlier property map, but its PropertyData edits accumulate.
            for( Element object : children( root, "object" ) )
            {
                readObject( command, object );
            }
        }
        catch( Exception e )
        {
            // Logged and not rethrown, so the caller always gets a command; if parsing fails, it
            // is still the default one.
            logger.error( "Unreadable live document request", e );
        }
        return command;
    }

    @SuppressWarnings( { "rawtypes", "unchecked" } )
    private static void readObject( Command command, Element object )
    {
        // A missing uid gives "" as the client id.
        String uid = object.getAttribute( "uid" );
        String timestamp = object.getAttribute( "timestamp" );
        // An empty or absent time stamp is not stored, so getExcelObjTimeStamp returns null for
        // that object.
        if( timestamp.length() > 0 )
        {
            command.setExcelObjTimeStamp( uid, timestamp );
        }
        HashMap properties = new HashMap();
        for( Element property : children( object, "property" ) )
        {
            String name = property.getAttribute( "name" );
            List<Element> newValues = children( property, "new" );
            List<Element> oldValues = children( property, "old" );
            List<Element> values = children( property, "value" );
            // Either side alone makes an edit: a property with only <old>a</old> gives OldValues
            // [a], NewValues [] and an empty list in the property map.
            if( !newValues.isEmpty() || !oldValues.isEmpty() )
            {
                PropertyData edit = new PropertyData( name );
                for( Element e : oldValues )
                {
                    edit.OldValues.add( e.getTextContent() );
                }
                for( Element e : newValues )
                {
                    edit.NewValues.add( e.getTextContent() );
                }
                command.addPropertyData( uid, edit );
                // <new>b</new> puts the String "b" in the map, while <new>b</new><new>c</new> puts
                // a list [b, c]. The list is a copy, so later changes to the edit's NewValues do
                // not reach the map. A repeated property name replaces the map entry but adds a
                // second edit.
                properties.put( name, edit.NewValues.size() == 1 ? edit.NewValues.get( 0 ) : new ArrayList<String>( edit.NewValues ) );
            }
            else if( !values.isEmpty() )
            {
                ArrayList<String> list = new ArrayList<String>();
                for( Element e : values )
                {
                    list.add( e.getTextContent() );
                }
                // value children always give a list, even a one-element list, unlike an edit with
                // one new value, which gives a String.
                properties.put( name, list );
            }
            else
            {
                // Without a value attribute this stores "", the form a request uses to ask for a
                // property's value.
                properties.put( name, property.getAttribute( "value" ) );
            }
        }
        // Stored even with no property elements, so every object element of the request appears in
        // the command's map.
        command.addObject( uid, properties );
    }

    /** Cuts the line end and anything after the root element's closing bracket. */
    private static byte[] trim( byte[] data )
    {
        int end = data.length;
        // Drops only trailing '\n', '\r' and zero bytes: "<command/>\r\n" followed by a zero byte
        // becomes "<command/>". Leading bytes and anything else at the end stay.
        while( end > 0 && ( data[end - 1] == '\n' || data[end - 1] == '\r' || data[end - 1] == 0 ) )
        {
            end--;
        }
        // The data is copied even when nothing was cut.
        byte[] result = new byte[end];
        System.arraycopy( data, 0, result, 0, end );
        return result;
    }

    private static List<Element> children( Element parent, String tag )
    {
        // Only direct children, in document order; text, comments and deeper elements are skipped,
        // and because getTagName is compared exactly, a prefixed "x:object" does not match
        // "object".
        List<Element> result = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for( int i = 0; i < nodes.getLength(); i++ )
        {
            Node node = nodes.item( i );
            if( node instanceof Element && tag.equals( ( (Element) node ).getTagName() ) )
            {
                result.add( (Element) node );
            }
        }
        return result;
    }

    /**
     * Writes the reply for a set of objects.
     *
     * @param components   client id to the object (a TCComponent, or anything else, e.g. the
     *                     "PreferenceValue" entry); a null value is an object that could not be found
     * @param properties   client id to its property map (name to String, String[] or list)
     * @param overwrites   client id to the names of properties changed on the server; may be null
     * @param errors       client id, or "clientId_property", to an exception; may be null
     * @param timeStamps   client id to its time stamp; may be null
     * @param deleted      true when the objects were deleted
     * @param queryAllPref true when the site saves nothing of an object with a conflict
     */
    @SuppressWarnings( "rawtypes" )
    public static String buildOutputXML( HashMap components, HashMap properties, HashMap overwrites, HashMap errors,
                                         HashMap timeStamps, boolean deleted, boolean queryAllPref )
    {
        StringBuilder out = new StringBuilder();
        out.append( "<objects deleted=\"" ).append( deleted ).append( "\" queryAllPref=\"" ).append( queryAllPref ).append( "\">" );
        // Ids are the union of the keys of components, then properties, then overwrites, with
        // duplicates dropped, so an id found in several maps gives one object element. Ids that
        // appear only in timeStamps or errors get no object element, and the HashMap key order
        // within each map is not fixed.
        Set<Object> ids = new LinkedHashSet<Object>();
        addKeys( ids, components );
        addKeys( ids, properties );
        addKeys( ids, overwrites );
        Set<Object> usedErrors = new LinkedHashSet<Object>();
        for( Object id : ids )
        {
            out.append( "<object uid=\"" ).append( escape( String.valueOf( id ) ) ).append( '"' );
            Object component = components == null ? null : components.get( id );
            // Only a TCComponent gets a type attribute; a null entry (an object not found) or
            // another value such as the preference entry gets none.
            if( component instanceof TCComponent )
            {
                out.append( " type=\"" ).append( escape( ( (TCComponent) component ).getType() ) ).append( '"' );
            }
            Object stamp = timeStamps == null ? null : timeStamps.get( id );
            if( stamp != null )
            {
                out.append( " timestamp=\"" ).append( escape( stamp.toString() ) ).append( '"' );
            }
            out.append( '>' );
            Object props = properties == null ? null : properties.get( id );
            // Anything other than a Map, null included, writes no property elements.
            if( props instanceof Map )
            {
                for( Object entry : ( (Map) props ).entrySet() )
                {
                    Map.Entry e = (Map.Entry) entry;
                    appendProperty( out, String.valueOf( e.getKey() ), e.getValue() );
                }
            }
            Object overwritten = overwrites == null ? null : overwrites.get( id );
            if( overwritten != null )
            {
                out.append( "<overwritten>" );
                for( String name : toStrings( overwritten ) )
                {
                    out.append( "<property name=\"" ).append( escape( name ) ).append( "\"/>" );
                }
                out.append( "</overwritten>" );
            }
            if( errors != null )
            {
                // A key equal to the id becomes an error of the object itself; a key
                // "A1_object_name" under id "A1" becomes <error property="object_name">.
                String prefix = id + "_";
                for( Object key : errors.keySet() )
                {
                    String k = String.valueOf( key );
                    if( k.equals( String.valueOf( id ) ) || k.startsWith( prefix ) )
                    {
                        appendError( out, k.equals( String.valueOf( id ) ) ? null : k.substring( prefix.length() ), errors.get( key ) );
                        // Recorded so the loop below does not write the same error again at the
                        // top level.
                        usedErrors.add( key );
                    }
                }
            }
            out.append( "</object>" );
        }
        if( errors != null )
        {
            // Errors whose keys matched no written object are added after all objects with their
            // full key, for example an error about an id that is listed only in errors.
            for( Object key : errors.keySet() )
            {
                if( !usedErrors.contains( key ) )
                {
                    out.append( "<error key=\"" ).append( escape( String.valueOf( key ) ) ).append( "\">" )
                       .append( escape( message( errors.get( key ) ) ) ).append( "</error>" );
                }
            }
        }
        out.append( "</objects>" );
        return out.toString();
    }

    /**
     * Writes the reply that hands files to a Word document: one file element per entry of
     * fileMap (name to local path) with the entry's properties.
     */
    @SuppressWarnings( "rawtypes" )
    public static String buildOutputXMLForWord( HashMap fileMap, HashMap properties, HashMap errors, boolean deleted )
    {
        StringBuilder out = new StringBuilder();
        // A null fileMap gives an empty files element.
        out.append( "<files deleted=\"" ).append( deleted ).append( "\">" );
        if( fileMap != null )
        {
            for( Object entry : fileMap.entrySet() )
            {
                Map.Entry e = (Map.Entry) entry;
                out.append( "<file name=\"" ).append( escape( String.valueOf( e.getKey() ) ) ).append( "\" path=\"" )
                   .append( escape( String.valueOf( e.getValue() ) ) ).append( "\">" );
                // Properties and errors are looked up by file name. The Word reply has no type,
                // timestamp or overwritten elements.
                Object props = properties == null ? null : properties.get( e.getKey() );
                if( props instanceof Map )
                {
                    for( Object p : ( (Map) props ).entrySet() )
                    {
                        Map.Entry pe = (Map.Entry) p;
                        appendProperty( out, String.valueOf( pe.getKey() ), pe.getValue() );
                    }
                }
                // Only an error keyed by the file name itself is written; keys of the
                // "name_property" form are not matched here.
                if( errors != null && errors.get( e.getKey() ) != null )
                {
                    appendError( out, null, errors.get( e.getKey() ) );
                }
                out.append( "</file>" );
            }
        }
        out.append( "</files>" );
        return out.toString();
    }

    @SuppressWarnings( "rawtypes" )
    private static void addKeys( Set<Object> ids, HashMap map )
    {
        if( map != null )
        {
            ids.addAll( map.keySet() );
        }
    }

    private static void appendProperty( StringBuilder out, String name, Object value )
    {
        out.append( "<property name=\"" ).append( escape( name ) ).append( '"' );
        // A String[] or a Collection gives nested value elements, and an empty one gives a
        // property element with no values. Any other value, including null, becomes a single value
        // attribute.
        if( value instanceof String[] || value instanceof Collection )
        {
            out.append( '>' );
            for( String v : toStrings( value ) )
            {
                out.append( "<value>" ).append( escape( v ) ).append( "</value>" );
            }
            out.append( "</property>" );
        }
        else
        {
            // Null is written as value="".
            out.append( " value=\"" ).append( escape( value == null ? "" : value.toString() ) ).append( "\"/>" );
        }
    }

    private static void appendError( StringBuilder out, String property, Object error )
    {
        out.append( "<error" );
        if( property != null )
        {
            out.append( " property=\"" ).append( escape( property ) ).append( '"' );
        }
        out.append( '>' ).append( escape( message( error ) ) ).append( "</error>" );
    }

    private static String message( Object error )
    {
        // A Throwable without a localized message falls back to toString, which names its class; a
        // null error gives "null".
        if( error instanceof Throwable )
        {
            String m = ( (Throwable) error ).getLocalizedMessage();
            return m == null ? error.toString() : m;
        }
        return String.valueOf( error );
    }

    @SuppressWarnings( "rawtypes" )
    private static List<String> toStrings( Object value )
    {
        List<String> result = new ArrayList<String>();
        // Null elements become "", so the count of values written matches the array or collection.
        if( value instanceof Object[] )
        {
            for( Object o : (Object[]) value )
            {
                result.add( o == null ? "" : o.toString() );
            }
        }
        else if( value instanceof Collection )
        {
            for( Object o : (Collection) value )
            {
                result.add( o == null ? "" : o.toString() );
            }
        }
        else if( value != null )
        {
            // A single non-null value gives a one-element list, and null gives an empty list.
            result.add( value.toString() );
        }
        return result;
    }

    /**
     * Null gives "". Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. The result is safe in
     * both attribute values and element text.
     */
    static String escape( String s )
    {
        if( s == null )
        {
            return "";
        }
        StringBuilder b = new StringBuilder( s.length() );
        for( int i = 0; i < s.length(); i++ )
        {
            char c = s.charAt( i );
            switch( c )
            {
                case '<': b.append( "&lt;" ); break;
                case '>': b.append( "&gt;" ); break;
                case '&': b.append( "&amp;" ); break;
                case '"': b.append( "&quot;" ); break;
                case '\'': b.append( "&apos;" ); break;
                default:
                    // XML 1.0 does not allow control characters below 0x20 other than tab, line
                    // feed and carriage return, so each of them is written as a space to keep the
                    // reply well formed.
                    if( c < 0x20 && c != '\t' && c != '\n' && c != '\r' )
                    {
                        b.append( ' ' );
                    }
                    else
                    {
                        b.append( c );
                    }
            }
        }
        return b.toString();
    }
}

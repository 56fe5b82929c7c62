/*
 * Holds one named set of properties in three Properties maps (base, locale and user), filled from
 * property files by FileWalker or from XML, and writes them back out as XML. processIcons replaces
 * image-file values with the platform URLs in the FileWalker map, trying exact, slash-prefixed,
 * package-relative and imported locations and then any matching path ending, and reports
 * class-name values that have no matching .class entry. Imports come from the "import" property
 * and resolve to other nodes through a static cache shared by every node, which dispose clears.
 */
package com.teamcenter.rac.util.registry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Node
{
	/**
	 * The lowercase names base, locale and user are the values of the XML name attribute.
	 */
	public enum PropertyType
	{
		BASE,
		LOCALE,
		USER
	}
	
	static final String NODE_TAG = "node";  //$NON-NLS-1$
	
	static final String NAME_ATTRIBUTE = "name";  //$NON-NLS-1$
	
	final static String PROPERTIES_TAG = "properties"; //$NON-NLS-1$
	
	final static String PROP_TAG = "prop"; //$NON-NLS-1$
	
	final static String KEY_ATTRIBUTE = "key";  //$NON-NLS-1$
	
	private String					m_name;
	
	private Package				m_owningPackage;
	
	private final Properties		m_base = new Properties ();
	
	private final Properties		m_locale = new Properties ();
	
	private final Properties		m_user = new Properties ();
	
	private List<String>				imports;	// lazily built by getImports()
	
	/**
	 * Static, so resolved imports persist across nodes until dispose; a null value marks a spec
	 * whose package was not found, so it is not looked up again.
	 */
	private static final Map<String, Node> import2NodeMap = new HashMap<String, Node>();
	
	public static void dispose()
	{
		import2NodeMap.clear();
	}
	
	Node ( String name )
	{
		m_name = name;
	}
	
	public String getName ()
	{
		return ( m_name );
	}

	Package getOwningPackage ()
	{
		return ( m_owningPackage );
	}
	
	/**
	 * The name attribute chooses the map; any other or missing name goes to user. Each prop
	 * element sets its key to its first child's node value, or to "" when it has no children.
	 */
	void processPropertiesXML ( Element root_elem )
	{
		String			name = root_elem.getAttribute ( NAME_ATTRIBUTE );
		NodeList		nodes = root_elem.getChildNodes();
		Properties		a_map = m_user;
		
		if ( name.equals ( PropertyType.BASE.toString().toLowerCase() ))
		{
			a_map = m_base;
		}
		else if ( name.equals ( PropertyType.LOCALE.toString().toLowerCase() ))
		{
			a_map = m_locale;
		}
		
		for ( int i = 0, max = nodes.getLength(); i < max; i++ )
		{
			org.w3c.dom.Node		node = nodes.item ( i );
			
			if ( node instanceof Element )
			{
				Element			element = (Element)node;
				
				if ( element.getTagName().equals ( PROP_TAG ))
				{
					String						key = element.getAttribute ( KEY_ATTRIBUTE );
					NodeList					text = element.getChildNodes ();
					
					if ( text.getLength() > 0 )
					{
						org.w3c.dom.Node		text_node = text.item ( 0 );
						
						if ( text_node != null )
						{
							a_map.setProperty ( key, text_node.getNodeValue ());
						}
						else
						{
							a_map.setProperty ( key, "" );  // empty //$NON-NLS-1$
						}
					}
					else
					{
						a_map.setProperty ( key, "" ); //$NON-NLS-1$
					}
				}
			}
		}
	}
	
	/**
	 * Any type other than BASE or LOCALE, null included, returns the user map; the live map is
	 * returned.
	 */
	public Properties getProperties ( PropertyType prop_type )
	{
		if ( prop_type == PropertyType.BASE )
		{
			return ( m_base );
		}
		
		if ( prop_type == PropertyType.LOCALE )
		{
			return ( m_locale );
		}
		
		return ( m_user );
	}
	
	void setName ( String name )
	{
		m_name = name;
	}
	
	void setOwningPackage ( Package pkg )
	{
		m_owningPackage = pkg;
	}
	
	/**
	 * Loads into a temporary map and merges only after a full load, so a failed load adds nothing;
	 * keys already present are overwritten; the stream is always closed.
	 */
	void loadBaseProperties ( InputStream input_stream ) throws IOException
	{
		try 
		{
			Properties temp = new Properties ();
			temp.load ( input_stream );
			m_base.putAll(temp);
		}
		finally
		{
			input_stream.close (); 
		}
	}
	
	void loadUserProperties ( InputStream input_stream ) throws IOException
	{
		try
		{
			Properties temp = new Properties( );
			temp.load ( input_stream );
			m_user.putAll(temp);
		}
		finally
		{
			input_stream.close (); 
		}
	}
	
	void loadLocaleProperties ( InputStream input_stream ) throws IOException
	{
		try
		{
			Properties temp = new Properties();
			temp.load ( input_stream );
			m_locale.putAll(temp);
		}
		finally
		{
			input_stream.close (); 
		}
	}
	
	/**
	 * An empty map writes no element, so reading it back leaves that map empty.
	 */
	void appendProperties ( Element parent, Properties properties, String name )
	{
		if ( properties.isEmpty ()) return;
		
		Document document = parent.getOwnerDocument ();
		Element  props_element = document.createElement ( PROPERTIES_TAG );
		
		parent.appendChild ( props_element );
		
		props_element.setAttribute ( NAME_ATTRIBUTE, name );
		
		for ( Map.Entry<Object, Object> entry : properties.entrySet () )
		{
			Element		prop = document.createElement ( PROP_TAG );
			
			props_element.appendChild ( prop );
			
			prop.setAttribute ( KEY_ATTRIBUTE, entry.getKey ().toString () );
			
			prop.appendChild ( document.createTextNode ( entry.getValue ().toString () ));
		}
	}
	
	void appendNode ( Element parent_element )
	{
		Document	document = parent_element.getOwnerDocument();
		Element 	elem = document.createElement ( NODE_TAG );
		
		parent_element.appendChild ( elem );
		
		elem.setAttribute ( NAME_ATTRIBUTE, m_name );
		
		appendProperties ( elem, m_base, PropertyType.BASE.toString ().toLowerCase () );
		
		appendProperties ( elem, m_locale, PropertyType.LOCALE.toString ().toLowerCase () );
		
		appendProperties ( elem, m_user, PropertyType.USER.toString ().toLowerCase () );
		
	}
	
	@Override
	public String toString ()
	{
		return ( m_name + 
				 " base=" + m_base.size () +   //$NON-NLS-1$
				 ", locale=" + m_locale.size () +  //$NON-NLS-1$
				 ", user=" + m_user.size ()); //$NON-NLS-1$
	}
	
	/**
	 * Returns the combined size of the three maps after processing.
	 */
	int processIcons ( Map<String, FileWalker.FileInfo> files, List<String> messages )
	{
		int count = 0;

		count += processIconsInt(m_base, files, messages);
		count += processIconsInt(m_locale, files, messages);
		count += processIconsInt(m_user, files, messages);
		
		return count;
	}
	
	private int processIconsInt ( Properties properties, Map<String, FileWalker.FileInfo> files, List<String> messages )
	{
		if ( properties == null )
			return 0;
			
		// Iterates over a copy because the loop puts and removes entries; every value is trimmed
		// in place.
		for ( String key: new ArrayList<String>(properties.stringPropertyNames()) )
		{
			String      value = (String)properties.get(key);
				
			value = value.trim();
			
			properties.put(key, value);
			
			if ( key.equals("import") )
				continue;			// import specs are not special cases
				
			// Lookup order for a value such as "icons/a.png": the exact key, then "/"-prefixed for
			// values starting with "com", then relative to this node's package and its imports,
			// then any key ending in "/icons/a.png".
			if ( FileWalker.isIconFile(value) )
			{
				if ( !value.startsWith("platform") )  // not already referencing a plug-in
				{
					boolean	found = false;
					
					FileWalker.FileInfo    info = files.get(value);
					
					if ( info != null )
					{
						found = true;
					
						properties.put(key, info.fileName);
					}
					
					if ( found == false )
					{
						if ( value.startsWith("com") )
						{
							
							if ( null != ( info = files.get("/" + value) ))
							{
								found = true;
								
								properties.put(key, info.fileName);
							}
						}
					}
					
					if ( ! found )
					{
						if ( null != ( info = findIconViaImports( value, files, new HashSet<Node>() )))
						{
							found = true;
							
							properties.put(key, info.fileName);
						}
					}
					
					if ( ! found )
					{
						 List<FileWalker.FileInfo>    last_resort = new ArrayList<FileWalker.FileInfo>();
						
						 for ( Map.Entry<String, FileWalker.FileInfo>  file : files.entrySet() )
						 {
							 if ( file.getKey().endsWith( value.startsWith("/") ? value : "/" + value ) )
							 {
								 last_resort.add(file.getValue());
							 }
						 }
						 
						 if ( ! last_resort.isEmpty() )
						 {
							 
							 // With several matches, the first in the map's iteration order is
							 // used and the collision is reported.
							 if ( last_resort.size() > 1 )
							 {
								 messages.add ( "IMAGE KEY COLLISIONS: " + getOwningPackage().getFullyQualifiedName () + ":" + key + "=" + value );
							 }
							 
							 properties.put( key, last_resort.get(0).fileName );
							 
							 found = true;

						 }
					}
					
					if ( ! found )
					{
						messages.add ( "IMAGE NOT FOUND: " + getOwningPackage().getFullyQualifiedName () + ":" + key + "=" + value );
						
						// An image that cannot be resolved is removed, so it drops out of the
						// count.
						properties.remove(key);
					}

				}
			}
			else if ( value.startsWith("com.teamcenter.") )
			{
				if ( value.contains(",") )
				{
					for ( String name: value.split(",") )
					{
						classCheck(files, key, name.trim(), messages);
					}
				}
				else
				{
					classCheck(files, key, value, messages);
				}
				
			}
		}
		
		// A second pass resolves remaining icon values directly and reports the ones that cannot be found.
		
		for ( String key: new ArrayList<String>(properties.stringPropertyNames()) )
		{
			String      value = (String)properties.get(key);
				
			if ( FileWalker.isIconFile(value) )
			{
				if ( !value.startsWith("platform") )  // not already referencing a plug-in
				{
					FileWalker.FileInfo    dark_info = files.get(value);
				
					if ( dark_info != null )
					{
						properties.put(key, dark_info.fileName);
					}
					else
					{
						messages.add ( "IMAGE NOT FOUND: " + getOwningPackage().getFullyQualifiedName () + ":" + key + "=" + value );

					}
				}
			}
		}
		
		return properties.size();
	}
	
	/**
	 * path holds the nodes visited in this search, so cyclic imports end and each node is searched
	 * at most once per call.
	 */
	private FileWalker.FileInfo findIconViaImports ( String fileName, Map<String, FileWalker.FileInfo> files, Set<Node> path )
	{
		FileWalker.FileInfo			pkg_relative;
		
		if ( ! path.add(this) )
		{
			return null;  // circular imports
		}
			
		StringBuilder     sb = new StringBuilder(getOwningPackage().getFullPathName());
		
		// With a package path ending a/b, "../i.png" becomes a/i.png, while "i.png" becomes
		// a/b/i.png.
		if ( (fileName.charAt(0) == '.') && fileName.startsWith("../") )
		{
			sb.delete( sb.toString().lastIndexOf("/") + 1, sb.length());  // Chop off the last path segment
			sb.append( fileName.substring(3) );				// Discard the '../' prefix
		}
		else
		{
			sb.append( "/" ).append(fileName);
		}
		
		if ( (pkg_relative = files.get(sb.toString())) != null )
		{
			return pkg_relative;
		}

		// Check all nodes this node imports
		
		for ( String importSpec: getImports() )
		{
			Node nodeForImport = getNodeForImport(importSpec);
			FileWalker.FileInfo   node_result;
			
			if ( nodeForImport != null )
			{
				if ( (node_result = nodeForImport.findIconViaImports(fileName, files, path)) != null )
					return node_result;
			}
		}

		return null;
	}
	
	/**
	 * Built once, user then locale then base, and kept for the node's life, so later changes to
	 * import are not seen.
	 */
	private List<String> getImports()
	{
		if ( imports == null )
		{
			imports = new ArrayList<String>();
			
			addImports(m_user.getProperty("import"), imports);
			addImports(m_locale.getProperty("import"), imports);
			addImports(m_base.getProperty("import"), imports);
		}
		
		return imports;
	}
	
	/**
	 * "a.b.C" resolves to node C in package a.b; a spec with no dot is used as both the package
	 * and the node name.
	 */
	private Node getNodeForImport ( String importSpec )
	{
		Node       node;
		
		if ( (node = import2NodeMap.get(importSpec)) != null )
		{
			return node;
		}
			
		// containsKey tells a cached null apart from a spec never looked up.
		if ( ! import2NodeMap.containsKey(importSpec) )
		{
			String		importPackage;
			
			if ( importSpec.contains(".") )
			{
				importPackage = importSpec.substring(0, importSpec.lastIndexOf("."));
			}
			else
			{
				importPackage = importSpec;
			}
			
			Package pkg = Package.getPackageForFQName(importPackage);
			
			if ( pkg != null )
			{
				node = pkg.getNodeNamed ( importSpec.substring(importSpec.lastIndexOf(".") + 1) );
				
				import2NodeMap.put(importSpec, node);  // cache this
			}
			else
			{
				import2NodeMap.put(importSpec, null);
			}

		}
		
		return node;
	}
	
	/**
	 * Splits on commas and the spaces around them, e.g. " a.B , c.D " gives a.B and c.D.
	 */
	private void addImports(String spec, List<String> result)
	{
		if ( spec != null )
		{
			Collections.addAll(result, spec.trim().split("\\s*,\\s*"));
		}
	}
	
	/**
	 * Check to see if the specified string is a name for a class that exists. If the check fails, add a message.
	 */
	private void classCheck(Map<String, FileWalker.FileInfo> files, String key, String value, List<String> messages)
	{
		// "a.b.C" becomes "/a/b/C.class", the key form FileWalker records for class files.
		String classPath = "/" + value.replace(".", "/") + ".class";
		
		if ( ! files.containsKey( classPath ) ) 
		{
			messages.add ( "CLASS NOT FOUND: " + classPath + " (" + key + ")" );
		}
	}
}

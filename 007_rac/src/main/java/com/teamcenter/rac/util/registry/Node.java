/*
 * Holds one registry node's string entries in three separate bundles (base, locale and user),
 * filled from .properties streams or from properties XML elements and written back as XML by
 * appendNode. processIcons rewrites each bundle in place. Icon-file values are resolved against an
 * index of known files, trying the value directly, then relative to the owning package and along
 * the node's imports, then by path suffix; icon keys left unresolved are removed with a warning.
 * Values starting with com.teamcenter. are only checked for a matching .class entry. The owning
 * package must be set before processIcons runs, and import lookups go through a static cache that
 * dispose clears.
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

import com.teamcenter.rac.util.registry.FileWalker.FileInfo;

public class Node
{
    /**
     * Picks one of the three bundles in getProperties; in the XML form the bundles are named by
     * the lower-case strings "base", "locale" and "user" instead.
     */
    public static enum PropertyType
    {
        BASE, LOCALE, USER
    }

    static final String NODE_TAG               = "node";
    static final String NAME_ATTRIBUTE         = "name";
    static final String PROPERTIES_TAG         = "properties";
    static final String PROP_TAG               = "prop";
    static final String KEY_ATTRIBUTE          = "key";
    private String      m_name                 = null;
    private Package     m_owningPackage        = null;
    private final Properties      m_base = new Properties();
    private final Properties      m_locale = new Properties();
    private final Properties      m_user = new Properties();
    /**
     * Filled lazily by getImports from the "import" property of each bundle, and null until it is
     * first asked for.
     */
    private List<String> imports;
    /**
     * Maps an import name to its resolved node, or to null when resolution failed, so failed
     * lookups are not repeated; being static, it spans every node until dispose.
     */
    private static final Map<String, Node> import2NodeMap = new HashMap<String, Node>();
    
    /**
     * Clears only the import cache; the bundles of existing nodes keep their contents.
     */
    public static void dispose()
    {
    	import2NodeMap.clear();
    }

    Node(final String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    Package getOwningPackage()
    {
        return m_owningPackage;
    }

    /**
     * Reads one properties element in the form appendProperties writes, into the bundle chosen by
     * its name attribute; any name other than "base" or "locale" lands in the user bundle. Each
     * prop child sets its key to the value of its first child node, or to "" when it has none.
     * Non-element children and other tags are skipped, and a repeated key keeps the last value
     * read.
     */
    void processPropertiesXML(final Element element)
    {
        final String bundleName = element.getAttribute(NAME_ATTRIBUTE);
        final NodeList children = element.getChildNodes();
        final Properties properties = bundleName.equals("base") ? 
                m_base : bundleName.equals("locale") ? m_locale : m_user;

        for (int index = 0, count = children.getLength(); index < count; index++)
        {
            final org.w3c.dom.Node child = children.item(index);
            if (child instanceof Element)
            {
                final Element propElement = (Element) child;
                if (propElement.getTagName().equals(PROP_TAG))
                {
                    final String key = propElement.getAttribute(KEY_ATTRIBUTE);
                    final NodeList list = propElement.getChildNodes();
                    if (list.getLength() > 0)
                    {
                        final org.w3c.dom.Node textNode = list.item(0);
                        if (textNode != null)
                        {
                            properties.setProperty(key, textNode.getNodeValue());
                        }
                        else
                        {
                            properties.setProperty(key, "");
                        }
                    }
                    else
                    {
                        properties.setProperty(key, "");
                    }
                }
            }
        }
    }

    /**
     * Any type other than BASE or LOCALE, null included, yields the user bundle. The live
     * Properties object is returned, so a caller's changes alter the node.
     */
    public Properties getProperties(final PropertyType type)
    {
        if (type == PropertyType.BASE)
        {
            return m_base;
        }
        else if (type == PropertyType.LOCALE)
        {
            return m_locale;
        }
        else
        {
            return m_user;
        }
    }

    void setName(final String name)
    {
        m_name = name;
    }

    void setOwningPackage(final Package pack)
    {
        m_owningPackage = pack;
    }

    /**
     * Merges the stream's entries into the base bundle, replacing keys already present, so several
     * files for one node combine and the last one loaded wins. Loading into a temporary first
     * leaves the bundle unchanged if load throws partway. The stream is closed here even on
     * failure, so the caller hands over ownership.
     */
    void loadBaseProperties(final InputStream inputStream) throws IOException
    {
        try
        {
            final Properties p = new Properties();
            p.load(inputStream);
            m_base.putAll(p);
        }
        finally
        {
            inputStream.close();
        }
    }

    /**
     * Same as loadBaseProperties, but merges into the user bundle.
     */
    void loadUserProperties(final InputStream inputStream) throws IOException
    {
        try
        {
            final Properties p = new Properties();
            p.load(inputStream);
            m_user.putAll(p);
        }
        finally
        {
            inputStream.close();
        }
    }
    /**
     * Same as loadBaseProperties, but merges into the locale bundle.
     */
    void loadLocaleProperties(final InputStream inputStream) throws IOException
    {
        try
        {
            final Properties p = new Properties();
            p.load(inputStream);
            m_locale.putAll(p);
        }
        finally
        {
            inputStream.close();
        }
    }
    /**
     * Writes a bundle as a properties element with one prop child per entry, key as attribute and
     * value as text, which processPropertiesXML reads back. An empty bundle writes nothing at all,
     * and entry order follows the hash order of the Properties object.
     */
    void appendProperties(final Element parent, final Properties properties, final String name)
    {
        if (properties.isEmpty())
        {
            return;
        }

        final Document doc = parent.getOwnerDocument();
        final Element element = doc.createElement(PROPERTIES_TAG);
        parent.appendChild(element);
        element.setAttribute(NAME_ATTRIBUTE, name);

        for (Map.Entry<Object, Object> entry : properties.entrySet())
        {
            final Element propElement = doc.createElement(PROP_TAG);
            element.appendChild(propElement);
            propElement.setAttribute(KEY_ATTRIBUTE, entry.getKey().toString());
            propElement.appendChild(doc.createTextNode(entry.getValue().toString()));
        }
    }
    /**
     * Writes a node element under parent, then its non-empty bundles in base, locale, user order.
     */
    void appendNode(final Element parent)
    {

        final Element element = parent.getOwnerDocument().createElement(NODE_TAG);
        parent.appendChild(element);
        element.setAttribute(NAME_ATTRIBUTE, m_name);

        appendProperties(element, m_base, "base");
        appendProperties(element, m_locale, "locale");
        appendProperties(element, m_user, "user");
    }

    @Override
    public String toString()
    {
        return m_name + " base=" + m_base.size() + ", locale=" + m_locale.size() + ", user=" + m_user.size();
    }


    /**
     * Returns the total number of entries left in the three bundles after icon filtering, which
     * the package-level sum reports as its filtered count.
     */
    int processIcons(final Map<String, FileInfo> files, final List<String> warnings)
    {
        return processIconsInt(m_base, files, warnings) + processIconsInt(m_locale, files, warnings) + processIconsInt(m_user, files, warnings);
    }
    
    
    
    /**
     * First trims every value and stores it back, then picks a case for each key other than
     * "import". An icon-file value not starting with "platform" is resolved, a value starting with
     * "com.teamcenter." is checked as one or more class names, and any other value stays as
     * trimmed. Resolution tries in order: the value as a files key, "/" plus the value for values
     * starting with "com", the package-relative and import search, then a suffix match. The first
     * hit replaces the value with that entry's fileName.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private int processIconsInt(final Properties properties, final Map<String, FileInfo> files, final List<String> warnings)
    {
    	if (properties == null)
    	{
    		return 0;
    	}
    	

    	// The key set is copied because removing a key inside the loop would otherwise break
    	// iteration over the live key set.
    	for (final String key : new ArrayList<String>((Set) properties.keySet()))
    	{
    		
    		
    		String value = ((String) properties.get(key)).trim();
    		properties.put(key, value);

    		// The import list is stored trimmed but is never resolved or checked as a resource.
    		if (key.equals("import"))
    		{
    		   continue;	
    		}
    		
            if (FileWalker.isIconFile(value) && !value.startsWith("platform"))
            {
                boolean found = false;
                
                FileInfo info = files.get(value);
                if (info != null)
                {
                    found = true;
                    properties.put(key, info.fileName);
                }
                
                // Example: "com/x/a.png", when not a key as it stands, is retried as
                // "/com/x/a.png".
                if (!found && value.startsWith("com"))
                {
                	info = files.get("/" + value);
                    if (info != null)
                    {
                        found = true;
                        properties.put(key, info.fileName);
                    }
                	
                }
                
                if (!found)
                {
                	// A fresh visited set for each key, so every lookup may search nodes that
                	// earlier keys already visited.
                	info = findIconViaImports(value, files, new HashSet<Node>());
                    if (info != null)
                    {
                    	found = true;
                        properties.put(key, info.fileName);
                    }
                	
                }
                
                if (!found)
                {
                	List<FileInfo> result = new ArrayList<FileInfo>();
                	for (Map.Entry<String, FileInfo> entry : files.entrySet())
                	{
                		// A suffix test at a path boundary. "a.png" matches "/x/a.png" but not
                		// "/y/ba.png".
                		if (entry.getKey().endsWith(value.startsWith("/") ? value : "/" + value))
                		{
                			result.add(entry.getValue());
                		}
                	}
                	if (!result.isEmpty())
                	{
                	    // write out a warning
                		if (result.size() > 1)
                		{
                			warnings.add("IMAGE KEY COLLISIONS: " + getOwningPackage().getFullyQualifiedName() + ":" + key + "=" + value);
                		}
                		// several candidates match; the first one is taken
                		properties.put(key, result.get(0).fileName);
                		found = true;
                	}
                	
                }

                if (!found)
                {
                    // write out a warning
                	warnings.add("IMAGE NOT FOUND: " + getOwningPackage().getFullyQualifiedName() + ":" + key + "=" + value);
                    // An unresolved icon key is dropped, so it never reaches the XML output and
                    // does not count in the returned size.
                    properties.remove(key);
                    continue;
                }
                
            }
            else if (value.startsWith("com.teamcenter."))
            {
            	// Example: "com.teamcenter.A, com.teamcenter.B" is split and each trimmed part is
            	// checked on its own; the stored value itself is not changed.
            	if (value.contains(","))
            	{
            		String[] array = value.split(",");
            		for (String s : array)
            		{
            			classCheck(files, key, s.trim(), warnings);
            		}
            	}
            	else
            	{
                	classCheck(files, key, value, warnings);            		
            	}
            }
        }
    	
    	// second pass: map remaining icon values directly to their files
    	for (final String key : new ArrayList<String>((Set) properties.keySet()))
    	{
    		// Each value that still looks like an icon is looked up once more as a files key. A
    		// hit stores that entry's fileName; a miss adds a warning but keeps the key.
    		if (!FileWalker.isIconFile((String) properties.get(key)) || properties.getProperty(key).startsWith("platform"))
    		{
    			continue;
    		}
           
            FileInfo info = files.get(properties.getProperty(key));
            if (info != null)
            {
            	properties.put(key, info.fileName);
            	continue;
            }
            // write out a warning
        	warnings.add("IMAGE NOT FOUND: " + getOwningPackage().getFullyQualifiedName() + ":" + key + "=" + properties.getProperty(key));

    	}
        // Counted after removals, so this is the number of surviving entries, not the number
        // changed.
        return properties.size();
    }
    
    
    /**
     * Searches this node's package folder first, then each imported node in import order, depth
     * first. The visited set stops recursion at a node already searched, so import cycles end;
     * null means no match anywhere.
     */
    private FileInfo findIconViaImports(final String imageRef, final Map<String, FileInfo> files, final Set<Node>visited)
    {
    	if (!visited.add(this))
    	{
    		return null;
    	}

    	// first try the path relative to this node's package
    	StringBuilder builder = new StringBuilder(getOwningPackage().getFullPathName());

    	if ((imageRef.charAt(0) == '.') && imageRef.startsWith("../"))
    	{
    		// drop the last path segment
    		builder.delete(builder.toString().lastIndexOf("/") + 1, builder.length());
    		builder.append(imageRef.substring(3));
    	}
    	else
    	{
    		builder.append("/").append(imageRef);
    	}
    	
        FileInfo info = files.get(builder.toString());
        if (info != null)
        {
        	return info;
        }
        
        // other wise, look at imports
        for (String importToCheck : getImports())
        {
        	// A null node means the import names no known package or node, so that import is
        	// skipped.
        	Node node = getNodeForImport(importToCheck);
        	if (node != null)
        	{
        		info = node.findIconViaImports(imageRef, files, visited);
        		if (info != null)
        		{
        			return info;
        		}
        	}
        	
        }
    	
    	return null;
    }
    
    
    /**
     * Built once on first use. Later changes to an import property are not seen. Entries are split
     * on commas and trimmed.
     */
    private List<String> getImports()
    {
    	if (imports == null)
    	{
    		imports = new ArrayList<String>();
    		// User imports come first, then locale, then base, which is the order
    		// findIconViaImports searches them in; duplicates across bundles are kept.
    		addImports(m_user.getProperty("import"), imports);
    		addImports(m_locale.getProperty("import"), imports);
    		addImports(m_base.getProperty("import"), imports);
    	}
    	return imports;
    }
    
    
    /**
     * Splits at the last dot, so "com.a.b.Menu" names node Menu in package com.a.b; a name without
     * a dot serves as both the package name and the node name. The result, null included, is
     * cached in the static map, so a package that appears after a failed lookup stays unseen until
     * dispose.
     */
    private Node getNodeForImport(String importName)
    {
    	Node node = import2NodeMap.get(importName);
    	if ((node == null) && !import2NodeMap.containsKey(importName))
    	{
    		String pkgName = importName.contains(".") ? importName.substring(0, importName.lastIndexOf(".")) : importName; 
    		Package pkg = Package.getPackageForFQName(pkgName);
    		if (pkg != null)
    		{
    			node = pkg.getNodeNamed(importName.substring(importName.lastIndexOf(".") + 1));
    		}
    		import2NodeMap.put(importName, node);
    	}
    	return node;
    }
    
    private void addImports(String value, List<String> list)
    {
    	if (value != null)
    	{
    		// The regex absorbs spaces around commas and trim handles the ends, so " a , b " gives
    		// "a" and "b".
    		Collections.addAll(list, value.trim().split("\\s*,\\s*"));
    	}
    }
    
    
    /**
     * Turns a dotted class name into the files-key form: "com.teamcenter.X" becomes
     * "/com/teamcenter/X.class". A miss only adds a warning, and the property stays.
     */
    private void classCheck(Map<String, FileInfo> files, String key, String value, List<String> warnings)
    {
    	String check = "/" + value.replace(".",  "/") + ".class";
    	if (!files.containsKey(check))
        {
            // write out a warning
        	warnings.add("CLASS NOT FOUND: " + check + " (" + key + ")");
        }
    	
    	return;
    }
}

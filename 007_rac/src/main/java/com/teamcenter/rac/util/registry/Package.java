/*
 * Builds and holds the tree of registry packages, each owning its nodes, under a single root
 * package with an empty name. Packages are found or created one name segment at a time and enter a
 * static map, keyed by dotted fully qualified name, when they get a parent. getPackageForFQName,
 * processIcons, the duplicate-key report and Node's import lookups all read that map, so the tree
 * must be built before any of them run; dispose sets both the root and the map to null. appendPkg
 * writes the tree as nested pkg and node XML elements.
 */
package com.teamcenter.rac.util.registry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.runtime.Assert;
import org.w3c.dom.Element;

import com.teamcenter.rac.util.registry.FileWalker.FileInfo;
import com.teamcenter.rac.util.registry.Node.PropertyType;

public class Package
{
    static final String PACKAGE_TAG        = "pkg";
    static final String PACKAGE_NAME_ATTRIBUTE = "name";
    private String        m_name          = null;
    private String        m_fullpath      = null;
    private Package       m_parentPackage = null;
    private Set<Package>         m_childPackages = null;
    /**
     * Nodes kept in insertion order; addNode grows the array by copying, and getNodes hands it out
     * directly.
     */
    private Node          m_nodes[]       = null;
    /**
     * Keyed by fully qualified name, with the root stored under the empty name.
     */
    private static Map<String, Package> qualifiedPackageMap = new HashMap<String, Package>();
    private static Package rootPackage = null;
    
    public static void dispose()
    {
    	rootPackage = null;
    	qualifiedPackageMap = null;
    }
    
    /**
     * A package with an empty name becomes the root: it is stored in rootPackage and in the map at
     * once, and the assertion makes a second root fail. Any other package enters the map only
     * later, through addPackage.
     */
    Package(final String name)
    {
        setName(name);
        if (name.length() == 0)
        {
            Assert.isTrue(rootPackage == null);
            rootPackage = this;
            qualifiedPackageMap.put("", this);
            
        }
        
    }
    
    /**
     * Null or empty returns the root; otherwise only packages already attached to a parent can be
     * found, and an unknown name gives null.
     */
    public static Package getPackageForFQName(final String fqName)
    {
    	if ((fqName == null) || fqName.equals(""))
    	{
    		return rootPackage;
    	}
    	
    	return qualifiedPackageMap.get(fqName);
    }
    
    /**
     * Returns the map's live values view, with the root included.
     */
    public static Collection<Package> queryAllPackages()
    {
    	return qualifiedPackageMap.values();
    }
    
    
    
    /**
     * Visits every registered package once, root included, and sums the surviving entry counts of
     * all their nodes; the resolution itself happens in Node.
     */
    public static int processIcons(final Map<String, FileInfo> files, final List<String> warnings)
    {
        int count = 0;
    	for (Package pkg : qualifiedPackageMap.values())
    	{
    		for (Node node : pkg.getNodes())
    		{
    			count += node.processIcons(files, warnings);
    		}
    	}
        
        return count;
    }
    
    static void dumpFQPkgNames()
    {
    	Set<String> names = new TreeSet<String>(Package.qualifiedPackageMap.keySet());
    	for (String name : names)
    	{
    		System.out.println("fq name: " + name);
    	}
    }
    
    /**
     * A key in the first bundle counts as a duplicate when the second bundle also has it with a
     * different value; equal values are not reported. Blank keys and "import" are skipped. The
     * same object passed twice returns at once, so a bundle is never compared with itself.
     * duplicateSet holds key names only, so one key clashing in many places counts once.
     */
    static void findDuplicateKeys(Node node1, Properties properties1, Node node2, Properties properties2, Set<String> duplicateSet, boolean displayReport)
    {
    	if (properties1 == properties2)
    	{
    		return;
    	}

		for(Object key : properties1.keySet())
		{
			if (key.toString().trim().length() == 0)
			{
				continue;
			}
			
			if (key.toString().equals("import") || key.toString().equals(" "))
			{
				continue;
			}
			String prop2value = properties2.getProperty(key.toString());
		
			if ((prop2value != null) &&  !properties1.getProperty(key.toString()).equals(prop2value))
			{
				if (displayReport)
				{
				    System.out.println("Duplicate key: " + key + " in " + node1.getOwningPackage().getFullyQualifiedName() + "." + node1.getName() + ", " + node2.getOwningPackage().getFullyQualifiedName() + "." + node2.getName());
				}
				
				duplicateSet.add(key.toString());
			}
		}
    	
    }
    
    /**
     * Compares only node1's base bundle, against node2's base, user and locale bundles. When both
     * arguments are the same node, the base pair is skipped, but its base is still compared with
     * its own user and locale bundles.
     */
    static void findDuplicateKeys(Node node1, Node node2, Set<String> duplicateSet, boolean displayReport)
    {
    	Properties properties1 =  node1.getProperties(PropertyType.BASE);
    	Properties properties2 =  node2.getProperties(PropertyType.BASE);
    	Properties properties3 =  node2.getProperties(PropertyType.LOCALE);
    	Properties properties4 =  node2.getProperties(PropertyType.USER);

    	findDuplicateKeys(node1, properties1, node2, properties2, duplicateSet, displayReport);
    	findDuplicateKeys(node1, properties1, node2, properties4, duplicateSet, displayReport);
    	findDuplicateKeys(node1, properties1, node2, properties3, duplicateSet, displayReport);
    }
    
    
    static void findDuplicateKeys(Package pkg1, Package pkg2, Set<String> duplicateSet, boolean displayReport)
    {
    	Node[] nodes1 = pkg1.getNodes();
    	Node[] nodes2 = pkg2.getNodes();

    	for(Node node1 : nodes1)
    	{
    		for(Node node2 : nodes2)
    		{
    			findDuplicateKeys(node1, node2, duplicateSet, displayReport);
    		}
    	}
    }

    
    /**
     * Compares every ordered pair of packages, each package with itself included, so every pair is
     * seen in both directions and a printed line can appear twice. Returns the number of distinct
     * duplicate key names. The root is added explicitly, and the set drops the copy that also
     * comes from the map.
     */
    static int findDuplicateKeys(final boolean displayReport)
    {
    	final Set<String> duplicateSet = new HashSet<String>();
    	Set<Package> packageSet = new HashSet<Package>();
    	packageSet.addAll(qualifiedPackageMap.values());
    	packageSet.add(rootPackage);
    	
    	for(Package pkg1 : packageSet)
    	{
    	    for (Package pkg2 : packageSet)
    	    {
    	    	findDuplicateKeys(pkg1, pkg2, duplicateSet, displayReport);
    	    }
    	}
    	
    	return duplicateSet.size();
     }

    String getName()
    {
        return m_name;
    }

    void setName(final String name)
    {
        m_name = name;
    }

    /**
     * Joins names up the parent chain with dots, leaving out the root's empty name, so root > com
     * > a gives "com.a" and a child of the root has just its own name.
     */
    public String getFullyQualifiedName()
    {
        if (m_parentPackage != null)
        {
            final String fullyQualifiedParentName = m_parentPackage.getFullyQualifiedName();
            if ((fullyQualifiedParentName != null) && (fullyQualifiedParentName.length() > 0))
            {
                return fullyQualifiedParentName + "." + m_name;
            }
        }
        return m_name;
    }
    
    /**
     * Cached on first call, so it should only be asked once the package has its final parent;
     * "com.a" gives "/com/a" and the root gives "/".
     */
    String getFullPathName()
    {
    	if (m_fullpath == null)
    	{
    		m_fullpath = "/" + getFullyQualifiedName().replace(".", "/");
    		
    	}
    	
    	return m_fullpath;
    }

    /**
     * Same result as getPackageForFQName, except that the name is trimmed before the lookup.
     */
    Package getPackageForFullyQaulifiedName(final String fullyQualifiedName)
    {
        if (fullyQualifiedName == null)
        {
            return rootPackage;
        }
        else if (fullyQualifiedName.length() == 0)
        {
            return rootPackage;
        }
        return qualifiedPackageMap.get(fullyQualifiedName.trim());
    }

    /**
     * Registers the package under its new fully qualified name; a later package with the same name
     * replaces the earlier map entry.
     */
    private void setParentPackage(final Package parentPackage)
    {
        m_parentPackage = parentPackage;
        final String fullyQualifiedName = getFullyQualifiedName();
        qualifiedPackageMap.put(fullyQualifiedName, this);
    }

    Package getParentPackage()
    {
        return m_parentPackage;
    }

    void addPackage(final Package child)
    {
        if (m_childPackages == null)
        {
            m_childPackages = new HashSet<Package>();
        }
        // add returns false for a child already present, so adding it again does not re-register
        // it.
        if (m_childPackages.add(child))
        {
            child.setParentPackage(this);
        }
    }


    /**
     * Treats the last path segment as a file name and walks or creates one package per earlier
     * segment: from the root, "com/a/X.properties" yields package com.a. A path with no "/"
     * returns this package.
     */
    Package locateOrCreatePackage2(String pkgPath)
    {
    	String[] bits = pkgPath.split("/");
    	Package p = this;

    	for (int index = 0; index < (bits.length - 1); index++)
    	{
    		p = p.locateOrCreatePackage(bits[index]);
    	}
    	return p;
    }
    
    Package locateOrCreatePackage(final String packageName)
    {

        final String fullyQualifiedPackage = getFullyQualifiedName();

        // The child's dotted name is this package's name plus the segment, or the segment alone at
        // the root.
        Package foundPackage = getPackageForFullyQaulifiedName((fullyQualifiedPackage
                .length() == 0) ? packageName : fullyQualifiedPackage + "." + packageName);
 
        if (foundPackage == null)
        {
            foundPackage = new Package(packageName);
            addPackage(foundPackage);
        }


        return foundPackage;
    }

    /**
     * Returns the node with this name, or creates one owned by this package, so each name occurs
     * at most once per package.
     */
    Node locateOrCreateNode(final String nodeName)
    {
        Node node = getNodeNamed(nodeName);
        if (node == null)
        {
        	node = new Node(nodeName);
        	addNode(node);
        	node.setOwningPackage(this);
        }
        return node;
    }

    /**
     * Each add copies into an array one slot longer, keeping insertion order.
     */
    void addNode(final Node node)
    {
        if (m_nodes == null)
        {
            m_nodes = new Node[] { node };
        }
        else
        {
        	Node[] temp = m_nodes;
        	m_nodes = new Node[temp.length + 1];
        	for (int index = 0; index < temp.length; index++)
        	{
        		m_nodes[index] = temp[index];
        	}
        	m_nodes[temp.length] = node;
        }
    }

    public Node getNodeNamed(final String name)
    {
        if (m_nodes == null)
        {
            return null;
        }
        else
        {
	        for (Node node : m_nodes)
	        {
	            if (node.getName().equals(name))
	            {
	                return node;
	            }
	        }
	        return null;
        }
    }
    
    /**
     * Returns the internal array rather than a copy, so changing its elements changes the package;
     * an empty array stands for no nodes.
     */
    public Node[] getNodes()
    {
        if (m_nodes == null)
        {
            return new Node[0];
        }
        else
        {
        	return m_nodes;
        }
    }

    /**
     * @param parent
     *            the element to which this element should append itself.
     */
    void appendPkg(final Element parent)
    {
        // create the pkg element and append it to the parent.
        final Element element = parent.getOwnerDocument().createElement(PACKAGE_TAG);
        parent.appendChild(element);
        element.setAttribute(PACKAGE_NAME_ATTRIBUTE, m_name);

        // Nodes are written before child packages. Children come from a HashSet, so their order in
        // the XML is not fixed.
        if (m_nodes != null)
        {
            for (Node node : m_nodes)
            {
                node.appendNode(element);
            }
        }

        // if we have child packages
        if (m_childPackages != null)
        {
            for (Package pkg : m_childPackages)
            {
                pkg.appendPkg(element);
            }
        }
    }

    @Override
    public String toString()
    {
        return getFullyQualifiedName() + ": childPackages=" + (m_childPackages == null ? 0 : m_childPackages.size())
                + ", nodes=" + (m_nodes == null ? 0 : m_nodes.length);
    }
    
    /**
     * Only names ending in .properties are handled; any other file is ignored. The suffix picks
     * the bundle: "Menu_user.properties" goes to node Menu's user bundle, "Menu_locale.properties"
     * to its locale bundle, and anything else to base. Every node is created in the root package.
     * "_user" is tested first, so "Menu_locale_user.properties" goes to node Menu_locale.
     */
    public static void loadNode(File propertyFile)
    {
    	final String name = propertyFile.getName();
    	if (name.endsWith(".properties"))
        {
            String nodeName = name.substring(0, name.length() - ".properties".length());
            boolean isUser = false;
            boolean isLocale = false;
            if (nodeName.endsWith("_user"))
            {
                nodeName = nodeName.substring(0, nodeName.length() - "_user".length());
                isUser = true;
            }
            else if (nodeName.endsWith("_locale"))
            {
                nodeName = nodeName.substring(0, nodeName.length() - "_locale".length());
                isLocale = true;
            }

            final Node node = rootPackage.locateOrCreateNode(nodeName);
            try
            {
                if (isUser)
                {
                    node.loadUserProperties(new FileInputStream(propertyFile));
                }
                else if (isLocale)
                {
                    node.loadLocaleProperties(new FileInputStream(propertyFile));
                }
                else
                {
                    node.loadBaseProperties(new FileInputStream(propertyFile));
                }
            }
            catch (final IOException ioe)
            {
                ioe.printStackTrace();
            }
        }

    }
}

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

/**
 * Simple data class representing a package. A static map of fully qualified names forms a hierarchical tree of
 * packages. The packages store the values needed to persist the package tree into a format we can re-create at runtime.
 */

public class Package
{
    /**
     * The tag of the elements that represent a package.
     */
    final static String PACKAGE_TAG = "pkg";

    /**
     * The attribute that carries the package name.
     */
    final static String PACKAGE_NAME_ATTRIBUTE = "name";

    private String m_name;
    private String m_fullpath;
    private Package m_parentPackage;
    /** keeps track of the child packages */
    private Set<Package> m_childPackages;
    /** keeps track of all the child nodes */
    private Node[] m_nodes;

    /**
     * Keyed by the dotted fully qualified name, e.g. "a.b", with the root held under "". A package
     * enters the map only as the root or when addPackage gives it a parent, so a detached package
     * is never found by lookup.
     */
    private static Map<String, Package> qualifiedPackageMap = new HashMap<String, Package>();
    private static Package rootPackage = null;

    /**
     * Use this method to clear static members of the class
     * when the class is not used anymore.
     */
    public static void dispose()
    {
        // After this the map is empty and a new root can be made (see the constructor).
        rootPackage = null;
        qualifiedPackageMap = new HashMap<String, Package>();
    }
    /**
     * Constructor
     * 
     * @param name The name of the package
     */
    Package( final String name )
    {
        // A null name throws here. An empty name marks the root, and the assertion allows only one
        // root until dispose clears it.
        setName( name );
        if ( name.length() == 0 )
        {
            Assert.isTrue( rootPackage == null );
            rootPackage = this;
            qualifiedPackageMap.put( "", this );
        }
    }

    /**
     * Method to return a package for an fully qualified path name
     * 
     * @param fullPathName The full name (path).  If its null or empty it will return the root package.
     * @return the package specified or the rootpackage
     */
    public static Package getPackageForFQName( final String fullPathName )
    {
        // Null and "" both give the root. Other names are looked up exactly as given, without the
        // trimming done by getPackageForFullyQaulifiedName.
        if ( fullPathName == null || fullPathName.equals( "" ) )
        {
            return rootPackage;
        }
        return qualifiedPackageMap.get( fullPathName );

    }

    /**
     * Method to query all the packages managed
     * @return the collection of packages managed
     */
    public static Collection<Package> queryAllPackages()
    {
        // This is the map's live view. It includes the root under "" and reflects packages added
        // later.
        return qualifiedPackageMap.values();
    }

    /**
     * Method to process the icons
     * 
     * @param newResources the map keyed using the new path and the FileInfo being the original file
     * @param uncopiedImages The list the non converted images will be stored in
     * @return The count of the number of files converted and added to the newResources 
     */
    public static int processIcons( Map<String, FileWalker.FileInfo> newResources, List<String> uncopiedImages )
    {
        int count = 0;
        Node[] nodes;
        // Covers every registered package, root included. The map has no defined iteration order,
        // so icons are processed in no fixed order.
        for (Package pkg : qualifiedPackageMap.values())
        {
            nodes = pkg.getNodes();
            for ( Node node : nodes )
            {
                count += node.processIcons( newResources, uncopiedImages );
            }
        }
        return count;
    }

    /**
     * Method for debuging will dump out a list of fully qualified packages
     */
    static void dumpFQPkgNames()
    {
        // debugging

        for ( String fqPkg : new TreeSet<String>( qualifiedPackageMap.keySet() ) )
        {
            System.out.println( "fq name: " + fqPkg );
        }
    }

    /**
     * Method to fnd duplicate keys in the passed in properties objects which is UserOverride, Locale or BaseProperties
     * 
     * @param baseNode The base node
     * @param baseProperties  The properties from the base node
     * @param testNode The node being comapred to
     * @param testProperties The properties from the test node
     * @param keySet The keyset we accumulating the keys that are duplicates into, (its unique)
     * @param printDups Flag for debugging printing mismatched values
     */
    static void findDuplicateKeys( Node baseNode, Properties baseProperties, Node testNode,
                                   Properties testProperties, Set<String> keySet, boolean printDups )
    {
        // A set compared with itself can yield no mismatch, so it is skipped. This happens when a
        // node is paired with itself.
        if ( baseProperties == testProperties )
        {
            return;
        }
        String entry;
        String pkg1value = null;

        Set<Object> base1 = baseProperties.keySet();
        for ( Object object : base1 )
        {
            // A blank key is skipped.
            if ( object.toString().trim().length() == 0 )
            {
                continue;
            }
            entry = object.toString();
            if ( ( entry.equals( "import" ) ) || ( entry.equals( " " ) ) )
            {
                continue; // skip processing the import Property
            }
            pkg1value = testProperties.getProperty( entry );
            // Only keys present in both sets with different values count. "a=1" against "a=1" adds
            // nothing, while "a=1" against "a=2" adds "a".
            if ( pkg1value != null )
            {
                String value = baseProperties.getProperty( entry );
                if ( !value.equals( pkg1value ) )
                {
                    if ( printDups )
                    {
                        System.out.println( "Duplicate key: " + object + " in "
                                            + baseNode.getOwningPackage().getFullyQualifiedName()
                                            + "." + baseNode.getName() + ", "
                                            + testNode.getOwningPackage().getFullyQualifiedName() + "."
                                            + testNode.getName() );
                    }
                    keySet.add( object.toString() );
                }
            }
        }
    }

    /**
     * Method to compare to node properties for duplicate entries
     * 
     * @param baseNode The node we are joining from
     * @param testNode The node we are joining too
     * @param keySet The keyset we accumulating the keys that are duplicates into, (its unique)
     * @param printDups Flag for debugging printing mismatched values
     */
    static void findDuplicateKeys( Node baseNode, Node testNode, Set<String> keySet,
                                   boolean printDups )
    {
        // Only the base node's BASE set is the reference. It is checked against the test node's
        // BASE, USER and LOCALE sets, in that order.
        Properties baseProperties = baseNode.getProperties( Node.PropertyType.BASE );

        Properties testProperties = testNode.getProperties( Node.PropertyType.BASE );

        Properties testProperties1 = testNode.getProperties( Node.PropertyType.LOCALE );

        Properties testProperties2 = testNode.getProperties( Node.PropertyType.USER );

        findDuplicateKeys( baseNode, baseProperties, testNode, testProperties, keySet, printDups );
        findDuplicateKeys( baseNode, baseProperties, testNode, testProperties2, keySet,
                           printDups );
        findDuplicateKeys( baseNode, baseProperties, testNode, testProperties1, keySet,
                           printDups );

    }

    /**
     * Method to compare two packages for duplicate properties base, locale and user.
     * 
     * @param basePkg
     * @param testPkg
     * @param keySet
     * @param printDups
     */
    static void findDuplicateKeys( Package basePkg, Package testPkg, Set<String> keySet,
                                   boolean printDups )
    {
        // Every node of one package is checked against every node of the other, so the work is the
        // product of the two node counts.
        for ( Node baseNode : basePkg.getNodes() )
        {
            for ( Node testNode : testPkg.getNodes() )
            {
                findDuplicateKeys( baseNode, testNode, keySet, printDups );
            }
        }
    }

    /**
     * Method to compare all the packages for duplicate keys
     * 
     * @param printDups Flag for debugging printing mismatched values
     * @return The number of keys that have duplicates
     * @see #findDuplicateKeys(Node, Properties, Node, Properties, Set, boolean)
     * @see #findDuplicateKeys(Node, Node, Set, boolean)
     * @see #findDuplicateKeys(Package, Package, Set, boolean)
     */
    static int findDuplicateKeys( boolean printDups )
    {
        // Keys are collected in a set, so a key that clashes in several pairs counts once.
        Set<String> duplicateKeys = new HashSet<String>();
        // Packages are collected in a set so the root, which the map also holds, is visited once.
        Set<Package> uniquePackages = new HashSet<Package>();

        uniquePackages.addAll( qualifiedPackageMap.values() );
        uniquePackages.add( rootPackage );

        // Every ordered pair is visited, including each package with itself and both (a, b) and
        // (b, a). N packages give N*N calls.
        for ( Package pkg : uniquePackages )
        {
            for ( Package testPkg : uniquePackages )
            {
                findDuplicateKeys( pkg, testPkg, duplicateKeys, printDups );
            }
        }

        return duplicateKeys.size();
    }

    /**
     * Returns this package's name.
     * 
     * @return The name of this package if its unqualified
     */
    String getName()
    {
        return m_name;
    }

    /**
     * Method to set the package name if its unqualified
     * 
     * @param name The name of the package
     */
    void setName( final String name )
    {
        m_name = name;
    }

    /**
     * Returns this package's fully qualified name.
     * 
     * @return the fully qualified name of this package.
     */
    public String getFullyQualifiedName()
    {
        // The name is rebuilt on each call by walking up to the root. The root's name is "", so
        // its children get no leading dot: root, "a", "b" gives "a.b".
        String name = null;

        if ( m_parentPackage != null )
        {
            name = m_parentPackage.getFullyQualifiedName();

            if ( ( name != null ) && ( name.length() > 0 ) )
            {
                name = name + "." + m_name;
            }
            else
            {
                name = m_name;
            }
        }
        else
        {
            name = m_name;
        }

        return name;
    }

    /**
     * Internal method for use where I need to know the package as a file path instead of a class path
     * @return the fully qualified package name broken into a path with / seperators
     */
    String getFullPathName()
    {
        // Cached on the first call, so a later change of name or parent does not update it. "a.b"
        // gives "/a/b", and the root gives "/".
        if (m_fullpath == null)
        {
            m_fullpath = "/" + getFullyQualifiedName().replace( ".", "/");
        }
        return m_fullpath;
    }
    
    /**
     * Method that returns a package given a FQN it is the responsiblity of the caller to ensure the Package belongs to
     * this sub tree.
     * 
     * @param pkg the fully qualified package name
     * @return the Package object
     * @see #qualifiedPackageMap
     * @returns null if the packagename is not registered with this tree
     */
    Package getPackageForFullyQaulifiedName(final String pkg)
    {
        // Null and "" return the root. Other names are trimmed before lookup, so " a.b " finds
        // "a.b".
        if ( pkg == null )
        {
            return rootPackage;
        }
        else
        if ( pkg.length() == 0 )
        {
            return rootPackage;
        }
        
        return  qualifiedPackageMap.get( pkg.trim() );

    }

    /**
     * Setter for the parentPackage, internal method as this MUST be setup by calling addPackage
     * @param p The parent package
     * @see #addPackage(Package)
     */
    private void setParentPackage( final Package p )
    {
        // The map key is the full name derived from the parent, so the parent must be set before
        // the put. A second package with the same full name replaces the first in the map.
        m_parentPackage = p;
        String fqPackageName = this.getFullyQualifiedName();
        qualifiedPackageMap.put( fqPackageName, this );
    }

    /**
     * Returns the parent of this package.
     * 
     * @return the parent package
     */
    Package getParentPackage()
    {
        return m_parentPackage;
    }

    /**
     * Adds a child package to this package.
     * 
     * @param pkg The package to add
     */
    void addPackage( final Package pkg )
    {
        if ( m_childPackages == null )
        {
            m_childPackages = new HashSet<Package>();
        }

        // Package does not override equals, so the set holds distinct instances. Adding the same
        // instance again does not re-register it.
        if ( m_childPackages.add( pkg ) )
        {
            pkg.setParentPackage( this );
        }
    }

    /**
     * This method starts at the current package and it will create the packages implied in the target.
     * The last segment of the path is not treated as a package.
     * @param pathname the full path
     * @return the package for the last directory of the path
     */
    Package locateOrCreatePackage2( final String pathname )
    {
        // The last segment is treated as a file name and skipped, so "a/b/X.properties" yields
        // package "a.b" under this one. A path without "/" returns this package.
        String[] arrayOfPackages = pathname.split( "/" );
        Package lastPackage = this;
        for ( int i = 0; i < arrayOfPackages.length - 1; i++)
        {
            String name = arrayOfPackages[i];
            lastPackage = lastPackage.locateOrCreatePackage( name );
        }
        return lastPackage;
    }

    /**
     * Use this method to create a new package hanging off this instance of this package.
     * 
     * @param pkgname The name of the package (unqualified with dot seperator after the owning package)
     * @return the new or existing package.
     */
    Package locateOrCreatePackage( final String pkgname )
    {
        // The full name is looked up first, so an existing package with that name is reused rather
        // than duplicated.
        String oPkgName = this.getFullyQualifiedName();
        Package newPackage = null;
        if ( oPkgName.length() == 0 )
        {
            newPackage = getPackageForFullyQaulifiedName( pkgname );
        }
        else
        {
            newPackage = getPackageForFullyQaulifiedName( oPkgName + "." + pkgname );
        }

        if ( newPackage == null )
        {
            // From the root, an empty pkgname finds the root itself. From any other package it
            // would construct a second root and fail the assertion in the constructor.
            newPackage = new Package( pkgname );
            addPackage( newPackage );
        }

        return newPackage;

    }

    /**
     * Use this method to locate or create a node for this instance of a package
     * @param nodeName
     * @return A created or existing Node instance.
     */
    Node locateOrCreateNode( String nodeName )
    {
        // Nodes are matched by name, so this method creates at most one node per name in a
        // package.
        Node toReturn = this.getNodeNamed( nodeName );
        if ( toReturn == null )
        {
            toReturn = new Node( nodeName );
            addNode( toReturn );
            toReturn.setOwningPackage( this );
        }
        return toReturn;
    }

    /**
     * Method to add a node to a package
     * 
     * @param node The node to add
     */
    void addNode( Node node )
    {
        // The array grows by exactly one slot per call, copying every existing entry. No duplicate
        // check is done here.
        if ( m_nodes != null )
        {
            Node[] newNodes = new Node[m_nodes.length + 1];
            for ( int i = 0; i < m_nodes.length; i++ )
            {
                newNodes[i] = m_nodes[i];
            }
            newNodes[m_nodes.length] = node;
            m_nodes = newNodes;
        }
        else
        {
            m_nodes = new Node[]{node};
        }
    }

    /**
     * Method to locate a node for the current package
     * 
     * @param nodeName
     * @return The node identified or null if not found
     */
    public Node getNodeNamed(String nodeName)
    {
        if (m_nodes == null)
        {
            return null;
        }

        for ( Node node : m_nodes )
        {
            if ( node.getName().equals( nodeName ) )
            {
                return node;
            }
        }
        return null;
    }
    
    /**
     * Method to get all the nodes for a package
     * 
     * @return Return all the nodes as an array
     */
    public Node[] getNodes()
    {
        // Returns the internal array, not a copy. A package without nodes gives a new empty array.
        if ( m_nodes == null )
        {
            return new Node[0];
        }
        else
        {
            return m_nodes;
        }
    }

    /**
     * Use this method to write out a package to xml sub tree.
     * 
     * @param parentNode
     * @see org.w3c.dom.Node
     * @see javax.xml.parsers.DocumentBuilder
     */
    void appendPkg( Element parentNode )
    {
        org.w3c.dom.Document ownerDocument = parentNode.getOwnerDocument();
        org.w3c.dom.Element newParent = ownerDocument.createElement( PACKAGE_TAG );

        parentNode.appendChild( newParent );

        // Only the unqualified name is written; full names are rebuilt from the nesting when the
        // XML is read back. The root is written with an empty name.
        newParent.setAttribute( PACKAGE_NAME_ATTRIBUTE, this.m_name );

        if ( m_nodes != null )
        {
            for ( Node node : m_nodes )
            {
                node.appendNode( newParent );
            }
        }

        if ( m_childPackages != null )
        {
            // Child order comes from a HashSet, so element order may differ between runs.
            for ( Object pkg : m_childPackages )
            {
                Package childPkg = (Package) pkg;
                childPkg.appendPkg( newParent );
            }
        }

    }

    /**
     * Debugging: dumps the package and it immediate structure
     */
    @Override
    public String toString()
    {
        StringBuilder buffer = new StringBuilder( this.getFullyQualifiedName() );
        buffer.append( ": childPackages=" );
        buffer.append( ( m_childPackages == null ? 0 : m_childPackages.size() ) );
        buffer.append( ", nodes=" );
        buffer.append( ( m_nodes == null ? 0 : m_nodes.length ) );

        return buffer.toString();
    }

    /**
     * Reads one properties file into a node of the root package, chosen by file name.
     * "foo.properties" loads base, "foo_user.properties" user and "foo_locale.properties" locale
     * properties of node "foo". Other files are ignored, and the root must already exist.
     */
    public static void loadNode( final File file )
    {
        String name = file.getName();
        if ( name.endsWith( ".properties" ) )
        {
            name = name.substring( 0, name.length() - ".properties".length() );
            boolean userProperties = false;
            boolean localeProperties = false;
            if ( name.endsWith( "_user" ) )
            {
                name = name.substring( 0, name.length() - "_user".length() );
                userProperties = true;
            }
            else
            if ( name.endsWith( "_locale" ) )
            {
                name = name.substring( 0, name.length() - "_locale".length() );
                localeProperties = true;
            }
            Node node = Package.rootPackage.locateOrCreateNode( name );
            try
            {
                if ( userProperties )
                {
                    node.loadUserProperties( new FileInputStream( file ) );
                }
                else if ( localeProperties )
                {
                    node.loadLocaleProperties( new FileInputStream( file ) );
                }
                else
                {
                    node.loadBaseProperties( new FileInputStream( file ) );
                }
            }
            catch ( IOException e )
            {
                // A read failure is only printed. The node created above stays in the root
                // package.
                e.printStackTrace();
            }
        }
    }

}

package com.teamcenter.rac.operationaldata.model;

import java.net.URL;
import java.util.List;

/**
 * Description of OperationalDataModel
 * 
 */
public class OperationalDataModel
{
    private String m_internalName;
    private String m_displayName;
    private String m_description;
    private String m_associatedElementName;
    private URL m_iconURL;
    /**
     * Holds the internal names (strings) of other opsDataElement entries, as filled by the
     * manager. It is null when no dependsOn child was contributed, and callers treat null and
     * empty alike.
     */
    private List   m_dependsOn;
    
    /**
     * Constructor
     */
    public OperationalDataModel()
    {
    }

    /**
     * Constructor
     *
     * @param inName Internal name
     * @param dispName Display name
     * @param desc Description
     * @param urlIcon Icon
     * @param lstDependsOn List for Dependencies
     */
    public OperationalDataModel( String inName, String dispName, String desc, URL urlIcon, List lstDependsOn )
    {
        // The associated element name is left null here; only hidden elements set it, through its
        // setter.
        setInternalName( inName );
        setDisplayName( dispName );
        setDescription( desc );
        setIconURL( urlIcon );
        setDependsOn( lstDependsOn );
    }

    /**
     * Sets the internal name
     * @param internalName internal name
     */
    public void setInternalName( String internalName )
    {
        m_internalName = internalName;
    }

    /**
     * Gets the internal name
     * @return internal name
     */
    public String getInternalName()
    {
        return m_internalName;
    }

    /**
     * Sets the display name
     * @param displayName display Name
     */
    public void setDisplayName( String displayName )
    {
        m_displayName = displayName;
    }

    /**
     * Gets the display name
     * @return display Name
     */
    public String getDisplayName()
    {
        return m_displayName;
    }

    /**
     * Sets the description
     * @param description Description
     */
    public void setDescription( String description )
    {
        m_description = description;
    }

    /**
     * Gets the description
     * @return description
     */
    public String getDescription()
    {
        return m_description;
    }
    
    /**
     * Sets the associated element name
     * @param associatedElementName associated element name
     */
    public void setAssociatedElementName( String associatedElementName )
    {
        m_associatedElementName = associatedElementName;
    }

    /**
     * Gets the associated element name
     * @return associated element name
     */
    public String getAssociatedElementName()
    {
        return m_associatedElementName;
    }

    /**
     * Sets URL icon
     * @param iconURL URL icon
     */
    public void setIconURL( URL iconURL )
    {
        m_iconURL = iconURL;
    }

    /**
     * Gets the URL icon
     * @return URL icon
     */
    public URL getIconURL()
    {
        return m_iconURL;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // May return null for models built with the no-arg constructor, which never get a display
        // name. The class keeps identity equality, so list lookups match only the same instance.
        return getDisplayName();
    }

    /**
     * Gets the list of dependencies
     * @return List
     */
    public List getDependsOn()
    {
        return m_dependsOn;
    }

    /**
     * @param dependsOn The dependsOn to set.
     */
    public void setDependsOn( List dependsOn )
    {
        // Stores the caller's list as given; changes to it show through getDependsOn.
        m_dependsOn = dependsOn;
    }
}

package com.teamcenter.fms.config;

import org.jdom2.Element;

/**
 * Defines the configuration element for an FMS 
 * Volume Import within a Multi Site Repository Configuration 
 */
public class VolumeImport
    extends MultiSiteVolumeDefinition
{
    // ----------------------------------------------------------
    // Constants
    // ----------------------------------------------------------
        
    /** element name*/
    public final static String ELEMENT_NAME = "volumeimport";
    
    // ----------------------------------------------------------
    // Constructors/Destructors
    // ----------------------------------------------------------
    
    /**
     * Create a VolumeImport object.
     * 
     * @param elem !null Element that contains configuration
     * attributes and description.
     * @throws ConfigurationAttributeValueException
     */
    public VolumeImport (final Element elem)
        throws ConfigurationAttributeValueException
    {
        // All attribute parsing and validation happens in MultiSiteVolumeDefinition, and this
        // class adds only the element name.
        super (elem);
    }
	
    /**
     * Reports "volumeimport" as this definition's element name.
     */
    @Override
	protected String getElementName()
 	{
		return ELEMENT_NAME;
 	}
    
    /**
     * Processes the provided element, extracting attributes and sublocations
     * tied to this instance of a Volume.
     * @param elem !null element to process
     * @param parent ?null Wrapper element to elem, null if no 
     * parent wrapper exists.
     * @return !null this instance of the Volume to work with.
     * @throws ConfigurationAttributeValueException
     */
    protected static VolumeImport processElement ( final Element elem  ,  final Element parent ) 
        throws ConfigurationAttributeValueException
    {
        //
        // defers attributes processing to parent
        //
        VolumeImport result = new VolumeImport(elem);
        // parent is never read here, and each call returns a new instance built from elem alone.
        return result;
    }
    
        
} // end of VolumeImport.java

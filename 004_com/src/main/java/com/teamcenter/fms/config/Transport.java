package com.teamcenter.fms.config;

import com.teamcenter.fms.i18n.LocalizableMessage;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

/**
 * Encapsulates the FMS LAN/WAN transport mode and compression type.
 */
public final class Transport
{
    // ------------------------------------------------------
    // Attribute Name Constants
    // ------------------------------------------------------
    
    
    /** The XML attribute name for the transport type */
    public static final String ATTR_TRANSPORT = "transport";
    
    /** The XML attribute name for the max number of WAN pipes */
    public static final String ATTR_MAXPIPES = "maxpipes";
    
    /** The XML attribute name for the compression */
    public static final String ATTR_COMPRESSION = "compression";
    
    
    // ------------------------------------------------------
    // Attribute Value Constants
    // ------------------------------------------------------
    
    
    /** constant LAN transport value */
    public static final String TRANSPORT_LAN = "lan";
    
    /** constant WAN transport value */
    public static final String TRANSPORT_WAN = "wan";
    
    /** constant GZIP compression value */
    private static final String COMPRESSION_GZIP = "gzip";
    
    /** constant No compression value -- NULL is valid */
    private static final String COMPRESSION_NONE = null;
    
    /** The list of valid compression values */
    private static final List<String> VALID_COMPRESSION = new ArrayList<String>();
    /**
     * Only gzip is listed. An absent or empty compression attribute never reaches this list and
     * maps to COMPRESSION_NONE instead. Matching is case-sensitive, so "GZIP" is rejected.
     */
    static
    {
        VALID_COMPRESSION.add(COMPRESSION_GZIP);
    }
    
    
    // ------------------------------------------------------
    // Defaults
    // ------------------------------------------------------
    
    
    /** The default and maximum number of WAN pipes */
    public static final int DEFAULT_MAX_PIPES = 10;
    
    
    // ------------------------------------------------------
    // Object Members
    // ------------------------------------------------------
    
    /** transport mode, LAN or WAN */
    private final String transport;
    
    /** is this element a WAN element? (transport==wan) */
    private final boolean iswan;
    
    /** The maximum number of concurrent wan pipes to transfer data */
    private final int maxpipes;
    
    /** Compression mode, gzip or null */
    private final String compression;
    
    /** The toString() string encoded once for all to use */
    private final String toString;
    
    // ==========================================================================
    //// Constructors/Destructors
    // ==========================================================================
    
    /** The default instance */
    public static final Transport DEFAULT = new Transport();
    
    /**
     * Create a default instance
     */
    private Transport()
    {
        // The default is LAN with no compression and zero pipes, so toString() yields "lan".
        transport = TRANSPORT_LAN;
        iswan = false;
        compression = COMPRESSION_NONE;
        
        maxpipes = 0;
        
        toString = generateToString();
    }
    
    /**
     * Create a new Transport object by providing the transport mode,
     * the max # of WAN pipes, and compression mode.
     * 
     * @param parentElementName !null parent element name.
     * @param aTransport_ ?null transport mode, defaults to LAN, which
     * is lan
     * @param aPipes_ ?null (optional) maximum number of WAN pipes
     * to be allocated for transfers.
     * @param aCompression_ ?null optional compression mode
     * @throws ConfigurationException
     */
    private Transport
    (
        final String parentElementName,
        final String aTransport_,
        final String aPipes_,
        final String aCompression_
    )
        throws ConfigurationException
    {
        // If no transport set, just accept LAN
        if ( aTransport_ == null || aTransport_.length() == 0 )
            transport = TRANSPORT_LAN;
        else
            transport = aTransport_;
        // This is an exact, case-sensitive match. "WAN" or any unknown value is stored as given
        // but takes the LAN branch below, where a maxpipes attribute is rejected.
        iswan = transport.equals(TRANSPORT_WAN);
        
        if ( iswan )
        {
            // The maxpipes parameter
            if ( aPipes_ == null || aPipes_.length() == 0 )
            {
                // No specific valued provided, set to default
                maxpipes = DEFAULT_MAX_PIPES;
            }
            else
            {
                // The initial value is never used, because parseInt either replaces it or the
                // catch throws.
                int tempPipes = DEFAULT_MAX_PIPES;
                try
                {
                    tempPipes = Integer.parseInt(aPipes_);
                }
                catch (NumberFormatException nfe)
                {
                    throw new ConfigurationAttributeValueException(parentElementName, ATTR_MAXPIPES, aPipes_, null);
                }
                // The range check runs on the parsed number, so "1", "0" and negatives fail with
                // -4017. The message parameter carries the raw attribute text.
                if ( tempPipes < 2 )
                {
                	// WAN mode requires at least two pipes
                	
                    String errorMsg =
                        "'" + tempPipes + "' is not a valid value for attribute '" +
                        ATTR_MAXPIPES + "' in a '" + parentElementName +
                        "' configuration element.  '2' is the minimum value." ;
                        
                    throw new ConfigurationException(
                    		LocalizableMessage.placeMsgParams("BAD_WAN_LINKPARAMS_CONFIG_3",aPipes_,TRANSPORT_WAN,parentElementName),
                            errorMsg, 
                            -4017);
                }
                // Values above the maximum are clamped silently rather than rejected: "25" becomes
                // 10, while "2" through "10" are kept.
                if ( tempPipes > DEFAULT_MAX_PIPES )
                    tempPipes = DEFAULT_MAX_PIPES;
                maxpipes = tempPipes;
            }
        }
        else
        {
            // LAN
            
            if ( aPipes_ != null && aPipes_.length() > 0 )
            {
                // Any non-empty maxpipes on a LAN element is an error with -4016, even "0", since
                // LAN always stores zero pipes.
                String errorMsg = "Attribute '" + ATTR_MAXPIPES + "' is not valid with an 'transport=" +
                	TRANSPORT_LAN + "' '" + parentElementName + "' configuration element.";
                	
                throw new ConfigurationException(
                		LocalizableMessage.placeMsgParams("BAD_LAN_LINKPARAMS_CONFIG_3",ATTR_MAXPIPES,TRANSPORT_LAN,parentElementName),
                		errorMsg, -4016);
            }
            
            //
            // All else is zeroed out for lan.
            //
            
            maxpipes = 0;
        }
        
        // An empty value is treated like an absent one. An accepted value is stored as given, and
        // the contains check makes it equal to "gzip".
        if ( aCompression_ != null && aCompression_.length() > 0 )
        {
            if (!VALID_COMPRESSION.contains(aCompression_))
            {
                throw new ConfigurationAttributeValueException(parentElementName, ATTR_COMPRESSION, aCompression_, null);
            }
            compression = aCompression_;
        }
        else
            compression = COMPRESSION_NONE;
        
        // This is built last because it reads transport, iswan, maxpipes and compression, which
        // must all be assigned first. Since the fields are final, the string never goes stale.
        toString = generateToString();
    }
    
    
    // ==========================================================================
    //// XML Methods
    // ==========================================================================
    
    /**
     * reads the required attributes and sets the
     * appropriate values represented by these attributes.
     * @param elem !null element to process.
     * @throws ConfigurationException
     */
    protected static Transport processElementAttributes(final Element elem)
        throws ConfigurationException
    {
        // JDOM returns null for a missing attribute, and the constructor treats null and empty
        // alike.
        String aTransport = elem.getAttributeValue(ATTR_TRANSPORT);
        
        String aPipes = elem.getAttributeValue(ATTR_MAXPIPES);
        
        String aCompression = elem.getAttributeValue(ATTR_COMPRESSION);
        
        // The element name is passed only so that error messages can name the offending element.
        Transport transport = new Transport(elem.getName(), aTransport, aPipes, aCompression);
        return transport;
    }
    
    /**
     * Sets this object's configuration values as attributes on elem.
     * @param newElem !null element created to add the attributes to.
     * @return !null newElem.
     */
    protected Element generateAttrs(final Element newElem)
    {
        // transport is always set, default is LAN
        newElem.setAttribute(ATTR_TRANSPORT, transport);
        
        // maxpipes is written only for WAN, so a LAN element written here reads back without
        // tripping the LAN maxpipes check.
        if ( isWan() )
            newElem.setAttribute(ATTR_MAXPIPES, Integer.toString(maxpipes));
        
        // Only write the attribute out if not null.
        if ( compression != COMPRESSION_NONE )
            newElem.setAttribute(ATTR_COMPRESSION, compression);
        
        return(newElem);
    }
    
    
    // ==========================================================================
    //// Public methods
    // ==========================================================================
    
    /**
     * Is this a WAN instance of this Transport object?
     * @return true if WAN
     */
    public boolean isWan()
    {
        return iswan;
    }
    
    /**
     * Get the maximum number of WAN pipes to be allocated for transport.
     * This value will be zero if this object is a LAN Transport.
     * @return int maxpipes
     */
    public int getMaxPipes()
    {
        return maxpipes;
    }
    
    /**
     * Get the compression setting for this Transport.
     * @return String compression else NULL
     */
    public String getCompression()
    {
        return compression;
    }
    
    /**
     * Create a String representation of this object.
     * @return String representation
     */
    private String generateToString()
    {
        // The format is the transport, then "-pipes" for WAN, then ",compression" when set, e.g.
        // "wan-10,gzip" or "lan".
        StringBuilder sb = new StringBuilder(transport);
        if ( iswan )
            sb.append("-").append(maxpipes);
        if ( compression != null )
            sb.append(",").append(compression);
        return sb.toString();
    }
    
    /**
     * A String representation of this object
     */
    @Override
    public String toString()
    {
        return toString;
    }
}

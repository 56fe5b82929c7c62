package com.teamcenter.fms.ticket;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

/**
 * <P>
 * Parses and generates v100 tickets. The ticket fields are stored at fixed offsets.
 * </P>
 */
@Deprecated
public class FSCTicketv100 extends FSCTicketCommon {
    /**
     * The Ticket's offset for the File GUID field
     */
    @Deprecated
    public static final int FILE_GUID_OFFSET = 70;

    /**
     * The size, in characters, of the File GUID field
     */
    @Deprecated
    public static final int FILE_GUID_SIZE = 32;
    
    /**
     * The Ticket's offset for the expiration time field
     */
    @Deprecated
    public static final int UTC_EXPIRE_OFFSET = FILE_GUID_OFFSET + FILE_GUID_SIZE;

    /**
     * The size, in characters, of the expiration time field
     */
    @Deprecated
    public static final int UTC_EXPIRE_SIZE = 19;

    /**
     * The offset of the Site ID field
     */
    @Deprecated
    public static final int SITE_ID_OFFSET = UTC_EXPIRE_OFFSET + UTC_EXPIRE_SIZE;

    /**
     * The size of the site ID field
     */
    @Deprecated
    public static final int SITE_ID_SIZE = 32;
    
    /**
     * The ticket's offset of the User ID field
     */
    @Deprecated
    public static final int USER_ID_OFFSET = SITE_ID_OFFSET + SITE_ID_SIZE;

    /**
     * The size of the user ID field
     */
    @Deprecated
    public static final int USER_ID_SIZE = 32;

    /**
     * The offset of the Volume ID field
     */
    @Deprecated
    public static final int VOLUME_ID_OFFSET = USER_ID_OFFSET + USER_ID_SIZE;

    /**
     * The size of the Volume ID field
     */
    @Deprecated
    public static final int VOLUME_ID_SIZE = 32;
    
    /**
     * The offset of the Relative Path field
     */
    @Deprecated
    public static final int RELATIVE_PATH_OFFSET = VOLUME_ID_OFFSET + VOLUME_ID_SIZE;

    /**
     * The version number of this Ticket format, as a String.
     */
    @Deprecated
    public static final String VERSION = "v100";
    
    private static String ticketDigestType;

    /**
     * This field contains the File GUID, as parsed from the Ticket
     */
    private final String ticketFieldFileGUID;

    /**
     * This field contains the metadata GUID; the File GUID with an "M" appended
     */
    private final String metadataGUID;

    /**
     * This field contains the Expires time, as parsed from the Ticket
     */
    private final String ticketFieldExpires;

    /**
     * This field contains the Site ID, as parsed from the Ticket
     */
    private final String ticketFieldSiteID;

    /**
     * This field contains the User ID, as parsed from the Ticket
     */
    private final String ticketFieldUserID;

    /**
     * This field contains the Volume ID, as parsed from the Ticket
     */
    private final String ticketFieldVolumeID;

    /**
     * This is part where the un-normalized RelativePath will go.
     */
    private final String ticketFieldRelativePath;

    /**
     * Whether the data may be cached
     */
    private final boolean isDataCachable;

    /**
     * Contains the Expiration date, created from <code>ticketFieldExpires</code>
     */
    private final Date expiresDate;

    private static InterfaceEncryption encryption = new NoEncryptionImpl();
    private static HashMap<String, String> contentTypes;
    private static String defaultContentType;
    
    private static final int V100_TICKET_LENGTH = 218;

    private static final char METADATA_MARKER_CHARACTER = 'M';
    
    static {
    	//Set the default content type
    	setContentTypes(DefaultContentTypes.DEFAULT_TCENG_CONTENT_TYPES);
        ticketDigestType = "MD5";
    }

    /** 
     * A "blank" Constructor.
     */
    protected FSCTicketv100() {
        throw new UnsupportedOperationException();
    }

    /**
     * Parses a v100 ticket.
     * @param ticketStr The ticket String to be parsed
     * @param isEncoded Whether the ticket String is encoded
     */
    @Deprecated
    public FSCTicketv100( final String ticketStr, final boolean isEncoded ) {
		super(ticketStr, isEncoded);
		
		String unencodedTicketStr = getTicketStr();
		
		if ( unencodedTicketStr.length() < V100_TICKET_LENGTH ) {
	            // We have a ticket that has less than the minimum length. There isn't much we can do here.
		    addErrorMsg( "v100 ticket too short" );
	            StringBuilder sb = new StringBuilder( unencodedTicketStr );
	            while ( sb.length() < V100_TICKET_LENGTH ) {
	                sb.append("v100-v100-v100-v100-v100-");
	            }
	            unencodedTicketStr = sb.toString();

	        }
		
	        ticketFieldFileGUID = unencodedTicketStr.substring( FILE_GUID_OFFSET, FILE_GUID_OFFSET + FILE_GUID_SIZE );
	        metadataGUID = getMetadataGUIDForGUID( ticketFieldFileGUID );
	        ticketFieldExpires = unencodedTicketStr.substring( UTC_EXPIRE_OFFSET, UTC_EXPIRE_OFFSET + UTC_EXPIRE_SIZE );
	        ticketFieldSiteID = unencodedTicketStr.substring( SITE_ID_OFFSET, SITE_ID_OFFSET + SITE_ID_SIZE ).trim();
	        ticketFieldUserID = unencodedTicketStr.substring( USER_ID_OFFSET, USER_ID_OFFSET + USER_ID_SIZE ).trim();
	        ticketFieldVolumeID = unencodedTicketStr.substring( VOLUME_ID_OFFSET, VOLUME_ID_OFFSET + VOLUME_ID_SIZE ).trim();

	        ticketFieldRelativePath = removeLeadingSlashes( unencodedTicketStr.substring( RELATIVE_PATH_OFFSET ) );  // No trim!

	        // Parse the expiration date
	        Date parsedDate = null;
	        try {
	            parsedDate = parseTicketTime( ticketFieldExpires );
	        } catch ( NumberFormatException nfe ) {
	            addErrorMsg( "NumberFormatException parsing expiration date" );
	            parsedDate = new Date( 0 );
	        } catch (ParseException e) {
	            addErrorMsg( "ParseException parsing expiration date" );
	            parsedDate = new Date( 0 );
	        }

	        expiresDate = parsedDate;

	        // Access methods '9' and '8' are not cacheable
	        final char method = getAccessMethod().charAt( 0 );
	        if ( method == '9' || method == '8' ) {
	            isDataCachable = false;
	        } else {
	            isDataCachable = true;
	        }
	    }

    @Deprecated
    public static String genTicketAsString(final String version, final String fileguid, final String siteid, final String userid, final long expiresminutes, final String mode, final String binary, final String volumeid, final String relpath ) {
		final Date expires = computeExpiresTime( expiresminutes );
		final String expiresStr = formatExpiresTime( expires );
		return genTicketAsString(version, fileguid, siteid, userid, expiresStr, mode, binary, volumeid, relpath);
	}
    
    @Deprecated
    public static String genTicketAsString( final String version, final String fileguid, final String siteid, final String userid, final String expires, final String mode, final String binary, final String volumeid, final String relpath ) {
        final int stringBufferSize = 300;
        final StringBuilder sb = new StringBuilder( stringBufferSize );

        String fieldresult;
        fieldresult = addCheckedField( sb, "Version", version, 4 );
        if ( fieldresult != null ) {
            return fieldresult;
        }

        fieldresult = addCheckedField( sb, "AccessMethod", mode, 1 );
        if ( fieldresult != null ) {
            return fieldresult;
        }

        fieldresult = addCheckedField( sb, "Binary", binary, 1 );
        if ( fieldresult != null ) {
            return fieldresult;
        }

        fieldresult = addCheckedField( sb, "FileGUID", fileguid, FILE_GUID_SIZE );
        if ( fieldresult != null ) {
            return fieldresult;
        }

        fieldresult = addCheckedField( sb, "ExpirationTime", expires, UTC_EXPIRE_SIZE );
        if ( fieldresult != null ) {
            return fieldresult;
        }

        fieldresult = addCheckedField( sb, "SiteID", siteid, SITE_ID_SIZE );
        if ( fieldresult != null ) {
            return fieldresult;
        }

        fieldresult = addCheckedField( sb, "UserID", userid, USER_ID_SIZE );
        if ( fieldresult != null ) {
            return fieldresult;
        }

        fieldresult = addCheckedField( sb, "VolumeID", volumeid, VOLUME_ID_SIZE );
        if ( fieldresult != null ) {
            return fieldresult;
        }

        fieldresult = addCheckedField( sb, "RelativePath", relpath, 0 );
        if ( fieldresult != null ) {
            return fieldresult;
        }

        final String rawTicket = sb.toString();
        final String hash = SunMD5.genMD5(rawTicket);
        final String encryptedHash = encryption.encrypt( hash );

        sb.insert( 0, encryptedHash );

        final String finalTicket = sb.toString();

        return finalTicket;
	}

    /**
     * This method converts a data GUID into a metadata GUID.
     * @param guid The data GUID
     * @return a metadata GUID
     */
    protected static String getMetadataGUIDForGUID( final String guid ) {
        return guid + METADATA_MARKER_CHARACTER;
    }

    /**
     * Retrieves the encoded File GUID
     * @return The File GUID
     */
    @Override
    @Deprecated
    public String getFileGUID() {
        return ticketFieldFileGUID;
    }

    /**
     * Retrieves the Expires time field, in UTC, as encoded in the Ticket
     * @return The expires time
     */
    @Override
    @Deprecated
    public String getExpiresTime() {
        return ticketFieldExpires;
    }

    /**
     * Retrieves the Expires Date
     * @return The expires Date
     */
    @Override
    @Deprecated
    public Date getExpiresDate() {
        return expiresDate;
    }

    /**
     * Retrieves the SiteID Field
     * @return The parsed SiteID
     */
    @Override
    @Deprecated
    public String getSiteID() {
        return ticketFieldSiteID;
    }

    /**
     * Retrieves the UserID Field
     * @return The parsed User ID
     */
    @Override
    @Deprecated
    public String getUserID() {
        return ticketFieldUserID;
    }

    /**
     * Retrieves the Volume ID field, or ""
     * @return String the ID of the Volume named in the Ticket
     */
    @Deprecated
    public String getVolumeID() {
        return ticketFieldVolumeID;
    }
    
    /**
     * Retrieves the un-parsed, non-URL-normalized filepath from this Ticket.
     * @return The (un-parsed, un-normalized) file path, relative to the current Volume
     */
    @Override
    @Deprecated
    public String getRelativePath() {
        return ticketFieldRelativePath;
    }

    /**
     * Retrieves a boolean as to whether or not the data is cacheable.
     * @return boolean
     */
    @Override
    @Deprecated
    public boolean isDataCacheable() {
        return isDataCachable;
    }

    /**
     * Retrieves a boolean as to whether or not the data is cacheable.
     * @param fscId argument is ignored
     * @return boolean
     */
    @Override
    @Deprecated
    public boolean isDataCacheable(String fscId) {
        return isDataCachable;
    }

    /**
     * Retrieves the Encryption object for symmetric encoding
     * @return The Encryption object used to encrypt the Ticket
     */
    @Override
    @Deprecated
    public InterfaceEncryption getEncryption() {
    	return encryption;
    }
    
    /**
     * Sets the Encryption object used to encrypt or decrypt Tickets,
     * also for the Z100 ticket type.
     * @param encryptImpl The Encryption object
     */
    public static void setEncryption( InterfaceEncryption encryptImpl ) {
        encryption = encryptImpl;
        FSCTicketZ100.setEncryption( encryption );
    }

    /**
     * Whether the text for this file transport is normalized. Always false.
     * @return boolean
     */
    @Override
    @Deprecated
    public boolean isTextNormalizedForTransport() {
        return false;
    }
	
    /**
     * Determines if files in a volume are overwritable.
     * @param replaceFile whether the file is to be replaced
     * @return boolean
     */
    @Override
    @Deprecated
    public boolean isFileOverwritableInVolume( boolean replaceFile ) {
    	if (replaceFile) {
    		return true;
    	}
        return false;
    }

    /**
     * Whether the Ticket requests deletion of the file after use.
     * @return boolean
     */
    @Override
    @Deprecated
    public boolean isDeleteAfterRead() {
        return false;
    }

    /**
     * A HashMap of common content types mapped by file suffix.
     * Although the current values may be returned by this method,
     * and they may be overwritten by calling the setContentTypes method,
     * the HashMap should be treated as final by consumers of this class,
     * as this HashMap not only has the contents, but the references.
     * @return HashMap&lt;String, String&gt; containing a mapping of file suffix to content types.
     */
    @Override
    @Deprecated
    public HashMap<String, String> getContentTypes() {
        return contentTypes;
    }
    
    /**
     * Sets the map of file types to their mime Content-Type(s). 
     * @param types an instance of java.util.HashMap that maps the file suffixes
     * to their content types. The "*" key must also be set to be the default 
     * mime content type.
     */
    public static void setContentTypes(HashMap<String, String> types){
        contentTypes = types;
        defaultContentType = contentTypes.get("*");
    }
    
    /**
     * Sets the digest type for generating FSCTickets
     * @param digestVal
     */
    public static void setTicketDigestValue(String digestVal) {
        ticketDigestType = digestVal;
    }
    
    /**
     * Retrieves the Default Content Type
     * @return The Content Type
     */
    @Override
    @Deprecated
    public String getDefaultContentType() {
        return defaultContentType;
    }

    /**
     * Retrieves whether or not the Ticket's FilestoreIDs contain a given value.
     * This is an <code>equals</code> check, so "Vol2" will return false against the set "Vol29" and "Vol2A".
     * <b>This does not reflect the attributes of the underlying file</b>; it only reflects
     * the contents of the <i>Ticket</i>
     * @param filestoreId - The value to check
     * @return Whether or not the Ticket contains the argument
     */
    @Override
    @Deprecated
    public boolean containsFilestoreId( String filestoreId ) {
        return ticketFieldVolumeID.equals( filestoreId );
    }

    /**
     * Retrieves a String array of the FilestoreIDs.
     * This will <b>NOT</b> reflect the attributes of the underlying file.
     * @return String[] of FilestoreIDs
     */
    @Override
    @Deprecated
    public String[] getFilestoreIds() {
        return new String[]{ ticketFieldVolumeID };
    }
    
    /**
     * getMetadataGUID
     * @return The metadata GUID
     */
    @Override
    @Deprecated
    public String getMetadataGUID() {
        return metadataGUID;
    }
    
    /**
     * Not supported for this ticket type.
     * @param alias The alias of the public key in the keystore
     * @return never returns
     */
    @Override
    @Deprecated
    public InterfaceEncryption getAsymmetricEncryption( String alias ) {
        throw new UnsupportedOperationException( "This method is not supported for v100 ticket type" );
    }

    /**
     * Not supported for this ticket type.
     * @param alias The alias of the private key in the keystore
     * @return never returns
     */
    @Override
    @Deprecated
    public InterfaceEncryption getAdminEncryption( String alias ) {
        throw new UnsupportedOperationException( "This method is not supported for v100 ticket type" );
    }

    @Override
    public String getTicketDigestValue() {
        return ticketDigestType;
    }

}

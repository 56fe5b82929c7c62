/*
 * Parses a ticket string into fixed-position fields. The constructor keeps both the URL-encoded
 * and the decoded forms and pads the decoded text so every offset can be read. It takes the
 * version, access method and binary flag from the common header, then picks the GUID width, site
 * ID, delete flag and volume ID offsets by version. getInstance reads the version straight from
 * the given string and builds a ticket only for the four known versions, returning null otherwise.
 * The getters return the values fixed at construction.
 */
package com.teamcenter.fms.servercache.proxy.common;

import com.teamcenter.fms.ticket.URLUTF8Encoder;

public class SimpleClientTicket 
{
	public static final String TRANSIENT_TICKET_VER = "F100";
	public static final String ENGG_TICKET_VER = "v100";
	public static final String UNI_TICKET_VER = "Z100";
	
	private static final String ENT_TICKET_VER = "M050";

	public static final int ENCRYPTED_HASH_OFFSET                 = 0;
	public static final int ENCRYPTED_HASH_SIZE                   = 64;

	/*
	 * Ticket specification version.
	 * 
	 */
	public static final int VER_OFFSET                           = 64;
	public static final int VER_SIZE                             = 4;
	
	/**
	 * Access method.
	 */
	public static final int ACCESS_METHOD_OFFSET                    = VER_OFFSET + VER_SIZE;
	public static final int ACCESS_METHOD_SIZE                      = 1;
	
	/**
	 * The binary (T)rue or false flag.
	 */
	public static final int BINARY_FLAG_OFFSET                   = ACCESS_METHOD_OFFSET + ACCESS_METHOD_SIZE;
	public static final int BINARY_FLAG_SIZE                 = 1;
	
	/**
	 * This works out to 64 + 4 + 1 + 1 = 70: the hash starts at 0, the version at 64, the access
	 * method at 68 and the binary flag at 69, and the file GUID starts right after.
	 */
	public static final int COMMON_TICKET_LENGTH = BINARY_FLAG_OFFSET + BINARY_FLAG_SIZE;
	
	public static final String UTF8_ENCODING = "UTF-8";
	public static final String LF   = "\n";
	
	public static final String DEFAULT_TEXT_NORMALIZED_TRANSPORT_ENCODING =    UTF8_ENCODING;
	public static final String DEFAULT_TEXT_NORMALIZED_TRANSPORT_LINE_TERMINATION =    LF;	
	
	public static final char TICKET_TYPE_READ_CHAR            =    '4';
	public static final char TICKET_TYPE_WRITE_CHAR           =    '2';
	public static final char TICKET_TYPE_ADMINREAD_CHAR       =    '9';
	public static final char TICKET_TYPE_ADMINWRITE_CHAR      =    '8';
	public static final char TICKET_TYPE_DOWNLOAD_MANAGER_UPLOAD_ONLY_CHAR =    'W';
	
	public static final String BINARY_FLAG_TRUE = "T";

	/**
	 * The offset for the file guid field
	 */
	public static final int FILE_GUID_OFFSET = COMMON_TICKET_LENGTH;
	

	public static final int ENTERPRISE_FILE_GUID_SIZE = 36;
	public static final int ENGINEERING_FILE_GUID_SIZE = 32;
	public static final int ENGINEERING_DO_NOT_CACHE_SIZE = 1;
	public static final int ENGINEERING_FILE_MD5_SIZE = 64;
    

	/**
	 * It sits after a 32-char GUID, at 70 + 32 = 102; only F100 tickets read it.
	 */
	public static final int DELETE_FLAG_OFFSET                 = FILE_GUID_OFFSET + ENGINEERING_FILE_GUID_SIZE;
	public static final int DELETE_FLAG_SIZE                   = 1;
	
	/**
	 * The size of the utc time stamp, used for ticket expiration.
	 */
	public static final int UTC_EXPIRE_SIZE                      = 19;
	
	/* site ID information */
	public static final int SITE_ID_SIZE					     = 32;
	public static final int USER_ID_SIZE				         = 32;

 	/**
	   * The volume guid
	   */
	  public static final int  VOLUME_ID_SIZE                       = 32;

	  //
	  // Site and volume ID offsets per ticket version
	  //
    public static final int V100_SITE_ID_OFFSETT     = 121;
    public static final int ENTERPRISE_SITE_ID_OFFSETT     = 126;
	  public static final int V100_VOLUME_ID_OFFSETT          = 185;
	  public static final int Z100_VOLUME_ID_OFFSETT          = 185;
	  public static final int F100_VOLUME_ID_OFFSETT          = 186;
	/**
	 * 218 is the end of the furthest field read, the F100 volume ID at 186 + 32, so padding to
	 * this length keeps every substring call in range.
	 */
	private static final int padsize = 218;
	
	
	private final String unencodedTicketStr;
	private final String encodedTicketStr;
	private final boolean ticketIsBinary;
	private final boolean ticketIsAdmin;
	
	private final String ticketFieldVersion;
	private final String ticketFieldAccessMethod;
	private final String ticketFieldBinaryFlag;
	private final String ticketFieldDeleteFlag;
	private final boolean ticketDeleteFlag;
	private final String ticketFieldFileGUID;
	private final String ticketFieldSiteID;
	private final String ticketFieldVolumeID;
	
	protected SimpleClientTicket(String ticketStr, boolean isEncoded)
	{
		// The flag only says which form was passed in; all field parsing below uses the decoded
		// text.
		if (isEncoded)
		{
			encodedTicketStr = ticketStr ;
			unencodedTicketStr = URLUTF8Encoder.decode(ticketStr);
		}
		else
		{
			unencodedTicketStr = ticketStr;
			encodedTicketStr = URLUTF8Encoder.encode(ticketStr);
		}
		
		// padded copy so the fixed-position fields can always be read
		StringBuilder temp = new StringBuilder(padsize);
		temp.append(unencodedTicketStr);
		// Pads in 4-char steps until the text is at least 218 chars, so it may overshoot: a
		// 200-char ticket grows to 220. Short tickets can therefore yield fields that contain
		// padding text.
		while (temp.length() < padsize) {
			temp.append(".pad");
		}
		ticketFieldVersion = temp.substring(SimpleClientTicket.VER_OFFSET,SimpleClientTicket.ACCESS_METHOD_OFFSET);
		ticketFieldAccessMethod = temp.substring(SimpleClientTicket.ACCESS_METHOD_OFFSET,SimpleClientTicket.BINARY_FLAG_OFFSET);
		ticketFieldBinaryFlag = temp.substring(SimpleClientTicket.BINARY_FLAG_OFFSET,SimpleClientTicket.FILE_GUID_OFFSET); 
		// Enterprise tickets (M050) use a 36-char GUID at 70..105 and a 36-char site ID at 126;
		// all other versions use a 32-char GUID at 70..101 and a 32-char site ID at 121. Site IDs
		// are trimmed, GUIDs are not.
		if(ticketFieldVersion.equals(SimpleClientTicket.ENT_TICKET_VER))
		{
			ticketFieldFileGUID = temp.substring(SimpleClientTicket.FILE_GUID_OFFSET,SimpleClientTicket.FILE_GUID_OFFSET+ENTERPRISE_FILE_GUID_SIZE);
			ticketFieldSiteID = temp.substring(SimpleClientTicket.ENTERPRISE_SITE_ID_OFFSETT,SimpleClientTicket.ENTERPRISE_SITE_ID_OFFSETT+36).trim();
		} else {
			ticketFieldFileGUID = temp.substring(SimpleClientTicket.FILE_GUID_OFFSET,SimpleClientTicket.FILE_GUID_OFFSET+ENGINEERING_FILE_GUID_SIZE);
			ticketFieldSiteID = temp.substring(SimpleClientTicket.V100_SITE_ID_OFFSETT,SimpleClientTicket.V100_SITE_ID_OFFSETT+SITE_ID_SIZE).trim();
		}
		// Only F100 tickets carry a delete flag; the others get "F". isDeleteAfterRead is true
		// only when the flag is exactly "T".
		if (ticketFieldVersion.equals(TRANSIENT_TICKET_VER)) {		
			ticketFieldDeleteFlag = temp.substring(SimpleClientTicket.DELETE_FLAG_OFFSET,SimpleClientTicket.DELETE_FLAG_OFFSET + SimpleClientTicket.DELETE_FLAG_SIZE);
		} else {
			ticketFieldDeleteFlag = "F";
		}
		ticketDeleteFlag = (BINARY_FLAG_TRUE.equals(ticketFieldDeleteFlag));
		
		final char method = ticketFieldAccessMethod.charAt(0);
		// Admin read ('9') and admin write ('8') tickets are treated as binary whatever their flag
		// says; for the rest, only "T" marks them binary.
		if (method == TICKET_TYPE_ADMINREAD_CHAR || method == TICKET_TYPE_ADMINWRITE_CHAR) {
			ticketIsAdmin = true;
			ticketIsBinary = true;
		} else {
			ticketIsAdmin = false;
			ticketIsBinary = BINARY_FLAG_TRUE.equals(ticketFieldBinaryFlag);
		}
		
		// The 32-char volume ID starts at 186 for F100 and at 185 for v100 and Z100, and is
		// trimmed; M050 tickets get an empty string.
		if (ticketFieldVersion.equals(SimpleClientTicket.TRANSIENT_TICKET_VER))
				ticketFieldVolumeID = temp.substring(SimpleClientTicket.F100_VOLUME_ID_OFFSETT,SimpleClientTicket.F100_VOLUME_ID_OFFSETT+VOLUME_ID_SIZE).trim();
			else if (ticketFieldVersion.equals(SimpleClientTicket.ENGG_TICKET_VER))
				ticketFieldVolumeID = temp.substring(SimpleClientTicket.V100_VOLUME_ID_OFFSETT,SimpleClientTicket.V100_VOLUME_ID_OFFSETT+VOLUME_ID_SIZE).trim();
			else if (ticketFieldVersion.equals(SimpleClientTicket.UNI_TICKET_VER))
				ticketFieldVolumeID = temp.substring(SimpleClientTicket.Z100_VOLUME_ID_OFFSETT,SimpleClientTicket.Z100_VOLUME_ID_OFFSETT+VOLUME_ID_SIZE).trim();
			else
				ticketFieldVolumeID = "";
			
		
	}

	public boolean isText() {
		return !ticketIsBinary;
	}

	public static String getVersion (String finalTicket)
	{
		// The string needs more than 70 chars, i.e. at least 71, or null is returned; characters
		// 64..67 are returned untrimmed.
		if (finalTicket != null && finalTicket.length() > SimpleClientTicket.COMMON_TICKET_LENGTH)
		{
			return finalTicket.substring(SimpleClientTicket.VER_OFFSET,SimpleClientTicket.VER_OFFSET+ SimpleClientTicket.VER_SIZE);
		}
		else
			return null;
	}

	public char getAccessMethod ()
	{
		// The parsed field is one char wide, so this returns the char at offset 68 of the padded
		// ticket.
		if (ticketFieldAccessMethod != null && ticketFieldAccessMethod.length() > 0)
		{
			return ticketFieldAccessMethod.charAt(0);
		}
		return 0;
	}

	public static SimpleClientTicket getInstance (String unknownTicket, boolean isEncoded)
	{
		// The version is read from the string exactly as given, before any decoding. Null comes
		// back for null, too-short or unrecognised input.
		String version = getVersion (unknownTicket);
		if (version != null)
		{
			if (SimpleClientTicket.TRANSIENT_TICKET_VER.equals(version) || 
					SimpleClientTicket.ENGG_TICKET_VER.equals(version) || 
					SimpleClientTicket.UNI_TICKET_VER.equals(version) || 
					SimpleClientTicket.ENT_TICKET_VER.equals(version))
			{
				return new SimpleClientTicket(unknownTicket, isEncoded);
			}
		}
		return null;
	}


	public String getTextNormalizedEncoding ()
	{
		return SimpleClientTicket.DEFAULT_TEXT_NORMALIZED_TRANSPORT_ENCODING;	
	}
	
	
	public String getTextNormalizedLineTermination ()
	{
		return SimpleClientTicket.DEFAULT_TEXT_NORMALIZED_TRANSPORT_LINE_TERMINATION;	
	}
	
	
	public String getEncodedTicketStr ()
	{
		return encodedTicketStr;
	}

	public String getVersion ()
	{
		return ticketFieldVersion  ;
	}

	public boolean isBinary ()
	{
		return ticketIsBinary;
	}

	public String getVolumeID ()
	{
		return ticketFieldVolumeID;
	}

	public String getFileGUID()
	{
		return ticketFieldFileGUID;
	}

	public String getSiteID()
	{
		return ticketFieldSiteID;
	}
	

	/**
	 * True only for M050 tickets; the encoding and line-termination getters above always report
	 * UTF-8 and LF, whatever the version.
	 */
	public boolean isTextNormalizedForTransport() 
	{
		return ticketFieldVersion.equals(SimpleClientTicket.ENT_TICKET_VER);
	}


	public boolean isDeleteAfterRead() 
	{
		return ticketDeleteFlag;
	}


	public boolean isAdmin() 
	{
		return ticketIsAdmin;
	}
}

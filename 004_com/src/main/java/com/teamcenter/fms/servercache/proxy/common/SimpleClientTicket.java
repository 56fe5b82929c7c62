/*
 * Parses a file ticket string into read-only header fields taken from fixed character offsets:
 * version at 64–68, access method at 68 and binary flag at 69. After those come a file GUID, site
 * ID, delete flag and volume ID, whose positions depend on the version. Callers get instances
 * through getInstance, which reads the version first and returns null for strings of 70 characters
 * or fewer, or for any version other than the six it lists. All parsing happens once in the
 * constructor; the getters only return the stored results.
 */
package com.teamcenter.fms.servercache.proxy.common;

import com.teamcenter.fms.ticket.URLUTF8Encoder;

public class SimpleClientTicket
{
  public static final String TRANSIENT_TICKET_VER = "F100";
  public static final String TRANSIENT_OPTIONS_TICKET_VER = "T100";
  public static final String ENGG_TICKET_VER = "v100";
  public static final String UNI_TICKET_VER = "Z100";
  private static final String ENT_TICKET_VER = "M050";
  private static final String ENT_UNI_TICKET_VER = "N050";
  public static final int ENCRYPTED_HASH_OFFSET = 0;
  public static final int ENCRYPTED_HASH_SIZE = 64;
  public static final int VER_OFFSET = 64;
  public static final int VER_SIZE = 4;
  public static final int ACCESS_METHOD_OFFSET = 68;
  public static final int ACCESS_METHOD_SIZE = 1;
  public static final int BINARY_FLAG_OFFSET = 69;
  public static final int BINARY_FLAG_SIZE = 1;
  public static final int COMMON_TICKET_LENGTH = 70;
  public static final String UTF8_ENCODING = "UTF-8";
  public static final String LF = "\n";
  public static final String DEFAULT_TEXT_NORMALIZED_TRANSPORT_ENCODING = "UTF-8";
  public static final String DEFAULT_TEXT_NORMALIZED_TRANSPORT_LINE_TERMINATION = "\n";
  public static final char TICKET_TYPE_READ_CHAR = '4';
  public static final char TICKET_TYPE_WRITE_CHAR = '2';
  public static final char TICKET_TYPE_ADMINREAD_CHAR = '9';
  public static final char TICKET_TYPE_ADMINWRITE_CHAR = '8';
  public static final char TICKET_TYPE_DOWNLOAD_MANAGER_UPLOAD_ONLY_CHAR = 'W';
  public static final String BINARY_FLAG_TRUE = "T";
  public static final int ENTERPRISE_FILE_GUID_SIZE = 36;
  public static final int ENGINEERING_FILE_GUID_SIZE = 32;
  public static final int ENGINEERING_DO_NOT_CACHE_SIZE = 1;
  public static final int ENGINEERING_FILE_MD5_SIZE = 64;
  public static final int DELETE_FLAG_OFFSET = 102;
  public static final int DELETE_FLAG_SIZE = 1;
  public static final int FILE_GUID_OFFSET = 70;
  public static final int UTC_EXPIRE_SIZE = 19;
  public static final int SITE_ID_SIZE = 32;
  public static final int USER_ID_SIZE = 32;
  public static final int VOLUME_ID_SIZE = 32;
  public static final int V100_SITE_ID_OFFSETT = 121;
  public static final int ENTERPRISE_SITE_ID_OFFSETT = 126;
  public static final int V100_VOLUME_ID_OFFSETT = 185;
  public static final int Z100_VOLUME_ID_OFFSETT = 185;
  public static final int F100_VOLUME_ID_OFFSETT = 186;
  /**
   * Equals the length the constructor pads to, which is where the F100/T100 volume ID ends (186 +
   * 32 = 218).
   */
  private static final int padsize = 218;
  
  /**
   * Both the decoded and the URL-encoded forms are stored, whichever one was passed in; every
   * header field below is cut from the decoded form.
   */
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
    if (isEncoded)
    {
      encodedTicketStr = ticketStr;
      unencodedTicketStr = URLUTF8Encoder.decode(ticketStr);
    }
    else
    {
      unencodedTicketStr = ticketStr;
      encodedTicketStr = URLUTF8Encoder.encode(ticketStr);
    }
    
    // pad short tickets so the fixed-offset header fields can be read
    StringBuilder temp = new StringBuilder(218);
    temp.append(unencodedTicketStr);
    // Appends whole four-character units, so the result can run past 218: a 100-character ticket
    // gets 30 units and ends at 220. Any field lying beyond the real ticket length therefore holds
    // pad text, not blanks.
    while (temp.length() < 218)
    {
      temp.append(".pad");
    }
    

    ticketFieldVersion = temp.substring(64, 68);
    ticketFieldAccessMethod = temp.substring(68, 69);
    ticketFieldBinaryFlag = temp.substring(69, 70);
    
    // M050/N050 use a 36-char GUID and a site ID at 126–162. Other versions use a 32-char GUID and
    // a site ID at 121–153. Both site IDs come from the padded string.
    if ((ticketFieldVersion.equals("M050")) || (ticketFieldVersion.equals("N050")))
    {
      ticketFieldFileGUID = temp.substring(70, 106);
      ticketFieldSiteID = temp.substring(126, 162).trim();

    }
    else
    {

      // A 32-character GUID ends at offset 102, exactly where F100 and T100 keep their
      // one-character delete flag.
      ticketFieldFileGUID = temp.substring(70, 102);
      

      ticketFieldSiteID = temp.substring(121, 153).trim();
    }
    if ((ticketFieldVersion.equals("F100")) || (ticketFieldVersion.equals("T100")))
    {
      ticketFieldDeleteFlag = temp.substring(102, 103);
    }
    else
    {
      // Versions without a delete flag field default to F, so isDeleteAfterRead is false for them.
      ticketFieldDeleteFlag = "F";
    }
    ticketDeleteFlag = "T".equals(ticketFieldDeleteFlag);
    

    char method = ticketFieldAccessMethod.charAt(0);
    
    // Access methods 9 and 8 mark the ticket as admin and force binary whatever the flag at offset
    // 69 says. Every other method is binary only when that flag is a literal T.
    if ((method == '9') || (method == '8'))
    {
      ticketIsAdmin = true;
      ticketIsBinary = true;
    }
    else
    {
      ticketIsAdmin = false;
      ticketIsBinary = "T".equals(ticketFieldBinaryFlag);
    }
    

    // F100 and T100 place the 32-character volume ID one position later than v100 and Z100
    // (186–218 versus 185–217). M050 and N050 have none, so getVolumeID returns an empty string
    // for them.
    if ((ticketFieldVersion.equals("F100")) || (ticketFieldVersion.equals("T100")))
    {
      ticketFieldVolumeID = temp.substring(186, 218).trim();
    } else if (ticketFieldVersion.equals("v100"))
    {
      ticketFieldVolumeID = temp.substring(185, 217).trim();
    } else if (ticketFieldVersion.equals("Z100"))
    {
      ticketFieldVolumeID = temp.substring(185, 217).trim();
    }
    else {
      ticketFieldVolumeID = "";
    }
  }
  
  public boolean isText()
  {
    return !ticketIsBinary;
  }
  
  public static String getVersion(String finalTicket)
  {
    String ret = null;
    // Requires more than 70 characters, so a string exactly 70 long still yields null even though
    // it already contains the full version field.
    if ((finalTicket != null) && (finalTicket.length() > 70))
    {
      ret = finalTicket.substring(64, 68);
    }
    return ret;
  }
  
  public char getAccessMethod()
  {
    char ret = 0;
    if ((ticketFieldAccessMethod != null) && (ticketFieldAccessMethod.length() > 0))
    {
      ret = ticketFieldAccessMethod.charAt(0);
    }
    return ret;
  }
  
  public static SimpleClientTicket getInstance(String unknownTicket, boolean isEncoded)
  {
    // The version is read from the string exactly as passed, before any decoding, while the
    // constructor cuts its fields from the decoded form.
    String version = getVersion(unknownTicket);
    SimpleClientTicket ret;
    
    // Unrecognized versions and too-short strings both produce null rather than an exception, so
    // callers must check the result.
    if ((version != null) && (
      ("F100".equals(version)) || ("T100".equals(version)) || ("v100".equals(version)) || ("Z100".equals(version)) || ("M050".equals(version)) || ("N050".equals(version))))
    {
      ret = new SimpleClientTicket(unknownTicket, isEncoded);
    } else {
      ret = null;
    }
    return ret;
  }
  
  /**
   * Returns UTF-8 for every ticket, whatever its version; the line termination below is fixed the
   * same way.
   */
  public String getTextNormalizedEncoding()
  {
    return "UTF-8";
  }
  
  public String getTextNormalizedLineTermination()
  {
    return "\n";
  }
  
  public String getEncodedTicketStr() {
    return encodedTicketStr;
  }
  
  public String getVersion() {
    return ticketFieldVersion;
  }
  
  public boolean isBinary() {
    return ticketIsBinary;
  }
  
  public String getVolumeID() {
    return ticketFieldVolumeID;
  }
  
  public String getFileGUID() {
    return ticketFieldFileGUID;
  }
  
  public String getSiteID()
  {
    return ticketFieldSiteID;
  }
  
  public boolean isTextNormalizedForTransport()
  {
    // Only the enterprise versions M050 and N050 report true; the other four recognized versions
    // report false whatever their binary flag.
    return (ticketFieldVersion.equals("M050")) || (ticketFieldVersion.equals("N050"));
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

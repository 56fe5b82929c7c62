/*
 * Defines the registry version string, the capability flags, and the numbered error codes with
 * their messages. Codes start at STARTING_ERROR_CODE and rise by one. errmsgs is indexed by code
 * minus that base, so its entries must stay in the same order as the codes.
 * ApplicationRegistryException turns a code into its message through this offset, and a code with
 * no entry maps to no message.
 */
package COM.dorrozo.services.integration.applicationRegistry.common;

public interface ApplicationRegistryConstants
{
   //Application Registry version
   final static String CURRENT_VERSION = "2.0";
   
   //ApplicationRegistry capabilities
   public static final String CAPABILITIES_CONTAINERS_USED       = "CAPABILITIES_CONTAINERS_USED";
   /**
    * Each capability value is the same text as its constant's name.
    */
   public static final String CAPABILITIES_CONTAINERS_NOT_USED   = "CAPABILITIES_CONTAINERS_NOT_USED";
   public static final String CAPABILITIES_UNKNOWN               = "CAPABILITIES_UNKNOWN";
   
   //Application Registry error codes
   final static int STARTING_ERROR_CODE             = 100;
   /**
    * ApplicationRegistryException falls back to this code when a throwable's message yields no
    * other code.
    */
   final static int ERROR_SYSTEM                    = STARTING_ERROR_CODE; 
   final static int ERROR_CONTACT_INFO_NULL         = STARTING_ERROR_CODE + 1;
   final static int ERROR_INVALID_PARAMETER         = STARTING_ERROR_CODE + 2;
   final static int ERROR_COULD_NOT_FIND_CONTACTINFO = STARTING_ERROR_CODE + 3;
   final static int ERROR_LOOKING_UP                = STARTING_ERROR_CODE + 4;
   final static int ERROR_MISSING_PROTOCOL          = STARTING_ERROR_CODE + 5;
   final static int ERROR_MISSING_IP                = STARTING_ERROR_CODE + 6;
   final static int ERROR_MISSING_PORT              = STARTING_ERROR_CODE + 7;
   final static int ERROR_NONNUMERIC_PORT           = STARTING_ERROR_CODE + 8;
   final static int ERROR_MISSING_NAME              = STARTING_ERROR_CODE + 9;
   final static int ERROR_MISSING_DESC              = STARTING_ERROR_CODE + 10;
   final static int ERROR_NEGATIVE_TTL              = STARTING_ERROR_CODE + 11;
   final static int ERROR_MISSING_LAUNCHER_URL      = STARTING_ERROR_CODE + 12;
   final static int ERROR_MISSING_CHOOSER_ARRAY     = STARTING_ERROR_CODE + 13;
   final static int ERROR_MISSING_CHOOSER_ARRAY_ELEMENT     = STARTING_ERROR_CODE + 14;
   final static int ERROR_MISSING_CHOOSER_NAME      = STARTING_ERROR_CODE + 15;
   final static int ERROR_MISSING_CHOOSER_TYPE      = STARTING_ERROR_CODE + 16;
   final static int ERROR_MISSING_CHOOSER_URL       = STARTING_ERROR_CODE + 17;
   final static int ERROR_UNREGISTER                = STARTING_ERROR_CODE + 18;
   final static int ERROR_WRITE                     = STARTING_ERROR_CODE + 19;
   final static int ERROR_BAD_URL                   = STARTING_ERROR_CODE + 20;
   /**
    * Codes 121 and 124 are the two that versionIsNotCompatible treats as a version mismatch. Codes
    * 121 through 124 are also assigned from message text such as "Read timed out" by
    * ApplicationRegistryException.
    */
   final static int ERROR_METHOD_NOT_SUPPORTED      = STARTING_ERROR_CODE + 21;
   final static int ERROR_READ_TIMED_OUT            = STARTING_ERROR_CODE + 22;
   final static int ERROR_CONNECTION_REFUSED        = STARTING_ERROR_CODE + 23;
   final static int ERROR_NO_DESERIALIZER           = STARTING_ERROR_CODE + 24;
   /**
    * This is the last code: errmsgs holds 26 messages for codes 100 through 125. A new code needs
    * its message appended at index code minus 100, for example a code 126 at index 26.
    */
   final static int NUMBER_FORMAT_EXCEPTION         = STARTING_ERROR_CODE + 25;
   
   //Application Registry error messages
   final static String[] errmsgs ={"System error",                                    //ERROR_SYSTEM 100
                                   "ContactInfo cannot be null",                      //ERROR_CONTACT_INFO_NULL 101
                                   "Invalid parameter",                               //ERROR_INVALID_PARAMETER 102
                                   "Could not find ContactInfo",                      //ERROR_COULD_NOT_FIND_CONTACTINFO 103
                                   "Error occurred while looking up application instance",    //ERROR_LOOKING_UP 104
                                   "ContactInfo has missing protocol",                //ERROR_MISSING_PROTOCOL 105
                                   "ContactInfo has missing IP address",              //ERROR_MISSING_IP 106
                                   "ContactInfo has missing port",                    //ERROR_MISSING_PORT 107
                                   "ContactInfo has non-numeric port number",         //ERROR_NONNUMERIC_PORT 108
                                   "ContactInfo has missing name",                    //ERROR_MISSING_NAME 109
                                   "ContactInfo has missing description",             //ERROR_MISSING_DESC 110
                                   "ContactInfo time to live must be greater than or equal to zero",             //ERROR_NEGATIVE_TTL 111
                                   "ContactInfo has missing launcher URL",            //ERROR_MISSING_LAUNCHER_URL 112
                                   "ChooserInfo array missing",            //ERROR_MISSING_CHOOSER_ARRAY 113
                                   "ChooserInfo array element null",            //ERROR_MISSING_CHOOSER_ARRAY_ELEMENT 114
                                   "ChooserInfo has missing name",                    //ERROR_MISSING_CHOOSER_NAME 115
                                   "ChooserInfo has missing type",                    //ERROR_MISSING_CHOOSER_TYPE 116
                                   "ChooserInfo has missing URL",                     //ERROR_MISSING_CHOOSER_URL 117
                                   "Error occurred while unregistering",              //ERROR_UNREGISTER 118
                                   "Error occurred while writing to file",            //ERROR_WRITE 119
                                   "Cannot create valid URL from ContactInfo fields", //ERROR_BAD_URL 120
                                   "Method not supported",            // ERROR_METHOD_NOT_SUPPORTED 121
                                   "Timed out",                       // ERROR_READ_TIMED_OUT 122
                                   "Connection refused",              // ERROR_CONNECTION_REFUSED 123
                                   "No deserializer found",           // ERROR_NO_DESERIALIZER 124
                                   "Number Format Exception. Please check if time to live is within the range for Integers"     //NUMBER_FORMAT_EXCEPTION 125
   };
}

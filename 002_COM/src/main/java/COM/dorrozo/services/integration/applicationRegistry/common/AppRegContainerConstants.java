/*
 * String keys naming the fields of a ContactInfo record and of its chooser entries.
 * ContactInfoAggregate uses them as keys into its field map and as the keys of the parameter
 * containers it builds and reads.
 */
package COM.dorrozo.services.integration.applicationRegistry.common;

public interface AppRegContainerConstants
{
   //ContactInfo field names
   final static String KEY_ContactInfo         = "ContactInfo";
   final static String KEY_extAppGUID          = "extAppGUID";
   final static String KEY_extIconURL          = "extIconURL";
   final static String KEY_extAppName          = "extAppName";
   final static String KEY_extAppDescription   = "extAppDescription";
   final static String KEY_extAppIP            = "extAppIP";
   final static String KEY_extAppPort          = "extAppPort";
   final static String KEY_extAppProtocol      = "extAppProtocol";
   final static String KEY_extAppBaseURI       = "extAppBaseURI";
   final static String KEY_extAppLauncherURL   = "extAppLauncherURL";
   final static String KEY_timeToLive          = "timeToLive";
   /**
    * A sub-container under this key holds chooser entries as its children instead of a single
    * value, so ContactInfoAggregate reads it separately from the other fields.
    */
   final static String KEY_chooserInfoArray    = "chooserInfoArray";
   final static String KEY_remainingTimeToLive = "remainingTimeToLive";
   final static String KEY_webServiceURL       = "webServiceURL"; 
   final static String KEY_ChooserInfo         = "ChooserInfo";

   //Chooser field names
   final static String KEY_chooserName         = "chooserName";
   final static String KEY_chooserURL          = "chooserURL";
   final static String KEY_chooserType         = "chooserType";
}

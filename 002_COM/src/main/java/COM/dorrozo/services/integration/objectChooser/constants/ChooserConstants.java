/*
 * Names the string keys and integer status codes used for the object chooser's request and
 * response parameters, so every class that references this interface reads and writes the same
 * literal values. These values travel between peers, so changing a string or number breaks
 * agreement with any side still using the old one.
 */
package COM.dorrozo.services.integration.objectChooser.constants;

/**
* Define all the constants
*/
public interface ChooserConstants
{

   /**
    * Pass this to the Response if we want redirection.
    */
   public static final String REDIRECT_URL = "WOLF_REDIRECT_PARAM";
   public static final String REPLY_TO_URL = "WOLF_REPLY_TO_URL";
   /**
    * Interface fields are implicitly public, static and final, so these constants without the
    * final keyword still cannot be reassigned.
    */
   public static String BI_DIRECTIONAL_LINK_REQUESTED = "WOLF_BI_DIRECTIONAL_REQUESTED_PARAM";
   public static String BI_DIRECTIONAL_LINK_CREATED = "WOLF_BI_DIRECTIONAL_CREATED_PARAM";
   public static String STATUS_CODE_PARAM =  "WOLF_STATUS_PARAM";
   /**
    * Only 200 marks success; each failure has its own code, so a receiver can tell failures apart
    * by exact value.
    */
   public static final int OK_STATUS_CODE = 200;
   public static final int EXCEPTION_ERROR_CODE = 400;
   public static final int UNAUTHORIZED_CODE = 401;
   public static final int NO_HANDLER_ERROR_CODE = 410;
   public static final int BAD_PARAMETER_STATUS_CODE = 420;
   public static final int CANNOT_PROCESS_EXTERNAL_LINK_CODE = 430;
   public static final int CANNOT_POST_TO_HOME = 431;
   public static final int CANT_CONNECT_TO_REPLY_URL_CODE = 440;
   public static final int CANCELLED_BY_USER_CODE = 450;

   // Object parameter names
   public static final String GUID_PARAM = "WOLF_GUID_PARAM";
   public static final String OBJECT_NAME_PARAM = "WOLF_OBJECT_NAME_PARAM";
   public static final String OBJECT_ICON_URI_PARAM = "WOLF_OBJECT_ICON_URI_PARAM";
   public static final String OBJECT_FULLY_RESOLVED_URL_PARAM = "WOLF_OBJECT_FULLY_RESOLVED_URL_PARAM";
   public static final String OBJECT_ID_PARAM = "WOLF_OBJECT_ID_PARAM";
   public static final String LINK_DESCRIPTION_PARAM = "WOLF_LINK_DESCRIPTION_PARAM";

   // Bi-directional link parameter names
   public static final String BIDIR_GUID_PARAM = "WOLF_BIDIR_GUID_PARAM";
   /**
    * These repeat the object identifier, id, name and icon keys under a separate prefix, so both
    * sets can sit in one request without clashing.
    */
   public static final String BIDIR_OBJECT_ID_PARAM = "WOLF_BIDIR_OBJECT_ID_PARAM";
   public static final String BIDIR_OBJECT_NAME_PARAM = "WOLF_BIDIR_OBJECT_NAME_PARAM";
   public static final String BIDIR_OBJECT_ICON_URI_PARAM = "WOLF_BIDIR_OBJECT_ICON_URI_PARAM";
}

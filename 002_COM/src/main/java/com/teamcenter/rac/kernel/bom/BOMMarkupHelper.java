package com.teamcenter.rac.kernel.bom;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.Messages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class BOMMarkupHelper {
   /**
    * Unlike MarkupType, these codes are plain sequential numbers, not bit flags.
    */
   public enum Fnd0MarkupType {
      PS_MARKUP_GLOBAL(0), PS_MARKUP_MASS_UPDATE(1), PS_MARKUP_SCOPED(2);
      private final int type;

      Fnd0MarkupType(final int nType) {
         type = nType;
      }

      public int toInt() {
         return type;
      }
   }

   public enum MarkupStatus {
      PS_MARKUP_WORKING,
      PS_MARKUP_OBSOLETE,
      PS_MARKUP_APPLIED;

      /**
       * Maps the stored status codes 0, 1 and 2; any other value returns null.
       */
      public static MarkupStatus fromInt(int i) {
         switch(i) {
            case 0:
               return PS_MARKUP_WORKING;
            case 1:
               return PS_MARKUP_OBSOLETE;
            case 2:
               return PS_MARKUP_APPLIED;
            default:
               return null;
         }
      }
   }

   /**
    * Values are distinct powers of two, so several can be combined in one int and tested with a
    * bitwise AND, as the BOM line markup type is.
    */
   public enum MarkupType {
      PS_MARKUP_NONE(0),
      PS_MARKUP_ADD(1),
      PS_MARKUP_REMOVE(2),
      PS_MARKUP_SUBSTITUTE(4),
      PS_MARKUP_REPLACE(8),
      PS_MARKUP_PROPERTY(16),
      PS_MARKUP_COMMENT(32),
      PS_MARKUP_REVISE(64);

      private final int type;
      MarkupType(final int nType) {
         type = nType;
      }

      /**
       * Only single flag values map to a constant; a combined mask such as 18, or any unknown
       * value, returns null.
       */
      public static MarkupType fromInt(int i) {
         switch(i) {
            case 0:
               return PS_MARKUP_NONE;
            case 1:
               return PS_MARKUP_ADD;
            case 2:
               return PS_MARKUP_REMOVE;
            case 4:
               return PS_MARKUP_SUBSTITUTE;
            case 8:
               return PS_MARKUP_REPLACE;
            case 16:
               return PS_MARKUP_PROPERTY;
            case 32:
               return PS_MARKUP_COMMENT;
            case 64:
               return PS_MARKUP_REVISE;
            default:
               return null;
         }
      }

      public int toInt() {
         return type;
      }
   }

   // Constants
   public static final String BOMLINE_TITLE_PROP = "bl_indented_title";
   public static final String BOMLINE_FORMAT_TITLE_PROP = "bl_formatted_title";
   public static final String BOMLINE_ITEM_OBJECT_TYPE_PROP = "bl_item_object_type";
   public static final String ITEM_OBJECT_TYPE_PROP = "object_type";
   public static String BOMLINE_UNIT_OF_MEASURE_PROP = "bl_uom";
   public static String BOMLINE_DEFAULT_UOM_PROP = "bl_item_uom_tag";
   public static final String ITEM_UNIT_OF_MEASURE = "uom_tag";
   public static final String BOMLINE_NAME_PROP = "bl_line_name";
   public static final String BOMLINE_QTY_PROP = "bl_quantity";
   public static final String BOMLINE_SEQ_PROP = "bl_sequence_no";
   public static final String BOMLINE_PACK_COUNT_PROP = "bl_pack_count";
   public static final String MARKUP_TYPE_PROP = "fnd0markup_type";
   public static final String LAST_UPDATE_DATE_PROP = "last_mod_date";
   public static final String LAST_UPDATE_USER_PROP = "last_mod_user";
   public static final String USER_NAME_PROP = "user_name";
   public static final String COMMENT_PROP = "fnd0note";
   public static final String OBJECT_STRING = "object_string";
	private static String VALUE_TEXT_SERVER_TRUE;

   public static final String[] MARKUP_PROPS = new String[] {
      BOMLINE_NAME_PROP,
      MARKUP_TYPE_PROP,
      LAST_UPDATE_DATE_PROP,
      LAST_UPDATE_USER_PROP,
      COMMENT_PROP
   };

   /**
    * The same as MARKUP_PROPS without the line name.
    */
   public static final String[] MARKUP_CHANGE_PROPS = new String[] {
      MARKUP_TYPE_PROP,
      LAST_UPDATE_DATE_PROP,
      LAST_UPDATE_USER_PROP,
      COMMENT_PROP
   };

   public static final String BOM_MARKUP_ALLOWED_SWITCH = "Fnd0BOMMarkupAllowed";
   public static final String BOM_MARKUP_SUPPORTED_PROPERTIES = "Fnd0BOMMarkupSupportedProperties";
   private static String[] supportedProperties;
   public static final String LEGACY_VARIANT_PROPNAME = "bl_condition_tag";
   public static final String MODULAR_VARIANT_PROPNAME = "bl_variant_condition";

   public static final String ALL_NOTES = "bl_all_notes";
   public static final String SUBSTITUTE_LIST_PROPNAME = "bl_substitute_list";
   private static List <String> noteTypes;
   private static List <String> noteTypesL10N;
   private static List<String> markupSubstitutePropertyList = new ArrayList<String>(2);
   private static List<String> markupReplacePropertyList = new ArrayList<String>(8);
   public static final String ACTIVE_MARKUP_BOMLINE_PROP = "fnd0bl_active_markup";
   public static final String HAS_ACTIVE_MARKUP_BOMLINE_PROP = "fnd0bl_has_active_markup";

   // Markup Preferences
   public static final String BOM_MARKUP_ADD_FONT_STYLE = "BOM_MARKUP_ADD_FONT_STYLE";
   public static final String BOM_MARKUP_ADD_FOREGROUND = "BOM_MARKUP_ADD_FOREGROUND";
   public static final String BOM_MARKUP_STRIKE_FOREGROUND = "BOM_MARKUP_STRIKE_FOREGROUND";
   /**
    * Colors are "red,green,blue" strings of integers, parsed by getMarkupColor.
    */
   public static final String DEFAULT_STRIKE_FOREGROUND = "255,0,0";
   public static final String DEFAULT_ADD_FOREGROUND_COLOR = "255,0,0";
   public static final String DEFAULT_ADD_FONT_STYLE = "2";
   private static Map<String, String> preferenceMap;

   // Markup BOM Line properties:
   private static final String MARKUP_TYPE_BOMLINE_PROP = "fnd0bl_markup_type";
   private static final String ADD_MARKUP_BOMLINE_PROP = "fnd0bl_markup_add_objs";
   private static boolean markupGlobalSwitch = false;
   private static final String ADD_SUBSTITUTE_MARKUP_BOMLINE_PROP = "fnd0bl_markup_subs_objs_add";
   private static final String REMOVE_SUBSTITUTE_MARKUP_BOMLINE_PROP = "fnd0bl_markup_subs_objs_del";
   private static final String REPLACE_MARKUP_BOMLINE_PROP = "fnd0bl_markup_replace_obj";
   private static final String ATTR_MARKUP_NAMES_BOMLINE_PROP = "fnd0bl_markup_prop_names";
   private static final String ATTR_MARKUP_VALUES_BOMLINE_PROP = "fnd0bl_markup_prop_values";
   public static final String ACTIVE_MARKUP_CHANGES_BOMLINE_PROP = "fnd0bl_active_changes";

   // Markup Properties:
   public static final String MARKUP_OBJECT = "Fnd0Markup";
   public static final String MARKUP_OBJECTNAME_PROP = "object_name";
   public static final String MARKUP_ACTIVE_PROP = "fnd0active";
   public static final String MARKUP_PURPOSE_PROP = "fnd0purpose";
   public static final String MARKUP_COMMENT_PROP = "fnd0comment";
   public static final String MARKUP_MARKUP_CHANGES_PROP = "fnd0changes";

   // Markup Change (Fnd0MarkupChange) properties:
   public static final String MARKUP_CHANGE_INPUT_OBJECT_PROP = "fnd0input_object";
   public static final String MARKUP_CHANGE_MODIFIED_OBJECT_PROP = "fnd0modified_object";
   public static final String MARKUP_CHANGE_NOTE_PROP = "fnd0note";
   public static final String MARKUP_CHANGE_STATUS_PROP = "fnd0status";

   // Others:
   private static final Logger logger = Logger.getLogger(BOMMarkupHelper.class);
   private static boolean readGlobalSwitch = false;

   static {
      // Initialize supported edit bom line:
      markupSubstitutePropertyList.add("bl_has_substitutes");
      markupSubstitutePropertyList.add("bl_substitute_list");

      markupReplacePropertyList.add("bl_indented_title");
      markupReplacePropertyList.add("bl_line_name");
      markupReplacePropertyList.add("bl_formatted_title");
      markupReplacePropertyList.add("bl_child_item");
      markupReplacePropertyList.add("bl_item_item_id");
      markupReplacePropertyList.add("bl_item_object_desc");
      markupReplacePropertyList.add("bl_item_object_name");
      markupReplacePropertyList.add("bl_part_source");
   }

   /**
    * Sets the BOM Window/BOM Line properties which are supported for display in markup mode.
    *
    * @param props Array of supported BOM Window/BomLine properties.
    */
   public static void setPropertyList(String[] props) {
      // The array is kept as given, not copied, so later changes to it by the caller are seen.
      supportedProperties = props;
   }

   /**
    * To check if a property is supported in Markup Mode or not.
    *
    * @param propName Property to check
    * @return true if the property is supported in markup mode; otherwise, false.
    */
    public static boolean isSupportedProperty(String propName)  {
      // Matching is exact and case-sensitive against the array given to setPropertyList.
      for (String str: supportedProperties) {
         if (str.equals(propName))  {
            return true;
         }
      }

      return false;
   }

   /**
    * Checks if a markup change has been made against the target bomline or not.
    *
    * @param theTCBomLine  Target BOM Line
    * @return true if the BOM Line has markup changes; otherwise, false.
    */
    public static boolean hasMarkupChanges(TCComponentBOMLine theTCBomLine) {
      if ((theTCBomLine != null) && inMarkupMode(theTCBomLine)) {
         try {
            int markUpType = theTCBomLine.getIntProperty(MARKUP_TYPE_BOMLINE_PROP);
            // The markup type on a line is a bit mask of MarkupType values. A line counts as
            // changed when any bit is set, unless the COMMENT bit is among them: 33 (ADD and
            // COMMENT) gives false, 18 (REMOVE and PROPERTY) gives true.
            if ((markUpType == MarkupType.PS_MARKUP_NONE.toInt()) ||
                  ((markUpType & MarkupType.PS_MARKUP_COMMENT.toInt()) == MarkupType.PS_MARKUP_COMMENT.toInt()))    {
               return false;
            }
            return true;
         }
         catch (TCException tce)  {
           logger.error(tce.getLocalizedMessage(), tce);
         }
      }
      return false;
   }

   /**
    * Validates whether a specific markup action is allowed on the bomline and displays an error if not.
    */
   public static boolean checkError(final Shell theShell, final TCComponentBOMLine theBomLine,
         final int markupType)  {
      // Shows the generic "not allowed" error and returns false when isMarkupChangeAllowed
      // refuses.
      boolean bResult = isMarkupChangeAllowed(theBomLine, markupType);
      if (!bResult)  {
         // Display markup error:
         displayError(theShell, Messages.getString("bomMarkupError.TITLE"), new TCException(Messages.getString("bomMarkupErrorMarkupTypeNotAllowed.TEXT")));
      }
      return bResult;
   }

   /**
    * Checks if a markup change is allowed for the specified BOM Line.
    *
    * @param theTCBomLine   Target bomline
    * @param markupType     Markup type to apply against the bomline.
    * @return true if the specified markup (type) is allowed to be applied to the bomline in question; otherwise, false.
    */
    public static boolean isMarkupChangeAllowed(TCComponentBOMLine theTCBomLine, int markupType) {
      // markupType is one requested type compared for equality, not a mask. NONE, negative values,
      // a null line and a line outside markup mode are all refused. A line with none of the
      // REMOVE, REPLACE, SUBSTITUTE or PROPERTY bits accepts any request.
      if ((theTCBomLine != null) && inMarkupMode(theTCBomLine) && (markupType != MarkupType.PS_MARKUP_NONE.toInt()) && (markupType >= 0))   {
         try  {
            int markUpType = theTCBomLine.getIntProperty(MARKUP_TYPE_BOMLINE_PROP);
            // The branches run in a fixed order and the first matching bit decides. A removed line
            // refuses every request even when other bits are set, so a mask of 10 (REMOVE and
            // REPLACE) is treated as removed. Reordering the branches changes which rule wins for
            // combined masks.
            if ((markUpType & MarkupType.PS_MARKUP_REMOVE.toInt()) == MarkupType.PS_MARKUP_REMOVE.toInt())   {
               return false; // Removed parts are not editable or replaced:
            }  else if ((markUpType & MarkupType.PS_MARKUP_REPLACE.toInt()) == MarkupType.PS_MARKUP_REPLACE.toInt()) {
               // Replaced markups can't be replaced, removed, substituted or added again
               if ((markupType == MarkupType.PS_MARKUP_REPLACE.toInt()) || (markupType == MarkupType.PS_MARKUP_REMOVE.toInt()) ||
                     (markupType == MarkupType.PS_MARKUP_SUBSTITUTE.toInt()) ||(markupType == MarkupType.PS_MARKUP_ADD.toInt()))  {
                  return false;
               }
               // A replaced line still accepts property and comment markups.
               return true;
            } else if ((markUpType & MarkupType.PS_MARKUP_SUBSTITUTE.toInt()) == MarkupType.PS_MARKUP_SUBSTITUTE.toInt())   {
               // Substitute markups can't be replaced or removed.
               if ((markupType == MarkupType.PS_MARKUP_REPLACE.toInt()) || (markupType == MarkupType.PS_MARKUP_REMOVE.toInt()))  {
                  return false;
               }
               return true;
            } else if ((markUpType & MarkupType.PS_MARKUP_PROPERTY.toInt()) == MarkupType.PS_MARKUP_PROPERTY.toInt())    {
               // Property markups can't be removed.
               if (markupType == MarkupType.PS_MARKUP_REMOVE.toInt())   {
                  return false;
               }
               return true;
            }
            return true;
         } catch (TCException e) {
           logger.error(e.getLocalizedMessage(), e);
         }

         // If the line's markup type cannot be read, the request is allowed after logging.
         return true;
      }
      return false;
   }

   /**
    * Checks if a markup change exists for the specified bomline/attribute property name.
    *
    * @param theTCBomLine      Target bomline
    * @param attrName          Property name: currently only supports bl_indented_title, bl_line_name, bl_formatted_title,
    *           bl_has_substitute, bl_substitute_list, notes, and attribute properties.
    * @return true if there is a markup change; otherwise, false.
    */
    public static boolean hasMarkupChangeAttrEdit (final TCComponentBOMLine theTCBomLine, final String attrName)  {
      if ((theTCBomLine == null) || !inMarkupMode(theTCBomLine) || (attrName == null) || attrName.trim().isEmpty())   {
           return false;
      }

      try  {
          int markUpType = theTCBomLine.getIntProperty(MARKUP_TYPE_BOMLINE_PROP);
          boolean bReplace = ((markUpType & MarkupType.PS_MARKUP_REPLACE.toInt()) == MarkupType.PS_MARKUP_REPLACE.toInt());
          boolean bSubstitute = ((markUpType & MarkupType.PS_MARKUP_SUBSTITUTE.toInt()) == MarkupType.PS_MARKUP_SUBSTITUTE.toInt());
          boolean bProperty = ((markUpType & MarkupType.PS_MARKUP_PROPERTY.toInt()) == MarkupType.PS_MARKUP_PROPERTY.toInt());

          // Replace and substitute names are looked up trimmed. The property-name loop below
          // compares attrName exactly as passed, untrimmed and case-sensitive, while the notes and
          // variant names match ignoring case.
          if (bReplace && markupReplacePropertyList.contains(attrName.trim()))   {
             return true; // Supported replace properties (mainly, for editing)
          } else if (bSubstitute && markupSubstitutePropertyList.contains(attrName.trim()))    {
             return true; // Supported substitute properties (mainly, for editing)
          } else if (bProperty && attrName.trim().equalsIgnoreCase(ALL_NOTES)) {
             return hasMarkupNoteType(theTCBomLine); // Check if any one of the notes has been marked up:
          } else if (bProperty)   {
             boolean legacyPropName = attrName.trim().equalsIgnoreCase(MODULAR_VARIANT_PROPNAME);
             String[] allPropAttrNames = theTCBomLine.getTCProperty(ATTR_MARKUP_NAMES_BOMLINE_PROP).getStringValueArray();
             if ((allPropAttrNames == null) || (allPropAttrNames.length == 0)) {
                return false; // Doesn't have any properties marked up
             }
             // Now, try to find if there is a property markup for specified attribute
             for (String nextProp: allPropAttrNames) {
                if (nextProp.equals(attrName)) {
                   return true;
                }
             }

             // A request for the modular variant condition also matches a markup stored under the
             // legacy variant property name.
             if (legacyPropName)  {
                // Legacy variant conditions are stored in the property "bl_condition_tag"
                for (String nextProp: allPropAttrNames) {
                   if (nextProp.equals(LEGACY_VARIANT_PROPNAME))   {
                      return true;
                   }
                }
             }
          }
      } catch (TCException e) {
         logger.error(e.getLocalizedMessage(), e);
      }

      return false;
   }

   /**
    * Returns the markup property value if one is found for that attribute; otherwise, null.
    * For notes, the value is built from the marked-up and original notes of the bomline.
    *
    * @param theTCBomLine      Target bomline
    * @param attrName          Property name
    * @return the string representation of the markup change.
    */
    public static String getMarkupChangeAttrValue (final TCComponentBOMLine theTCBomLine, final String attrName)  {
      // Unlike hasMarkupChangeAttrEdit, this does not check the line's markup type bits; it reads
      // the stored property markups directly.
      if ((theTCBomLine == null) || !inMarkupMode(theTCBomLine) || (attrName == null) || attrName.trim().isEmpty()) {
           return null;
      }

      try  {
          if (attrName.trim().equalsIgnoreCase(ALL_NOTES)) {
             // Get markup all notes:
             return getMarkupAllNotes(theTCBomLine);
          }

          // Let's try to find out the property attribute:
          String[] allPropAttrNames = theTCBomLine.getTCProperty(ATTR_MARKUP_NAMES_BOMLINE_PROP).getStringValueArray();
          if ((allPropAttrNames == null) || (allPropAttrNames.length == 0)) {
                return null; // No properties are marked up
          }

          // Let's try to find the position
          boolean legacyPropName = attrName.trim().equalsIgnoreCase(MODULAR_VARIANT_PROPNAME);
          int propAttrNamePos = -1;
          // There is no break, so if a name appears more than once the last position wins.
          for (int i = 0; i < allPropAttrNames.length; i++)  {
             if (allPropAttrNames[i].equals(attrName)) {
                propAttrNamePos = i;
             }
          }

          if ((propAttrNamePos == -1) && legacyPropName)  {
             for (int i = 0; i < allPropAttrNames.length; i++)  {
                if (allPropAttrNames[i].equals(LEGACY_VARIANT_PROPNAME)) {
                   propAttrNamePos = i;
                }
             }
          }

          if (propAttrNamePos == -1) {
             return null; // No properties are marked up
          }

          // Let's get the attribute value
          String[] allPropAttrValues = theTCBomLine.getTCProperty(ATTR_MARKUP_VALUES_BOMLINE_PROP).getStringValueArray();

          // Names and values are parallel arrays read at the same index. A single marked-up name
          // with no values stands for an empty value; any other size mismatch is logged and null
          // is returned.
          if ((allPropAttrNames.length == 1) && ((allPropAttrValues == null) || (allPropAttrValues.length == 0))) {
             allPropAttrValues = new String[1]; // A single marked-up name without values stands for an empty value.
             allPropAttrValues[0] = "";
          }

          if (allPropAttrNames.length == allPropAttrValues.length) {
             return allPropAttrValues[propAttrNamePos];
          }

          throw new TCException("bomline: " + theTCBomLine + " property names and property values do not have same array size.");
      } catch (TCException e) {
         logger.error(e.getLocalizedMessage(), e);
      }

      return null;
   }

   /**
    * Returns the new value by consulting the markup BOM Line structure.
    * @param theTCBomLine      Target bomline
    * @param propName          Property name
    * @return  null or the new value/
    */
   public static String getNewPropValue(TCComponentBOMLine theTCBomLine, String propName) {
      if ((theTCBomLine == null) || !inMarkupMode(theTCBomLine)) {
         return null;
      }
      try  {
         int markUpType = theTCBomLine.getIntProperty(MARKUP_TYPE_BOMLINE_PROP);
         boolean bReplace = ((markUpType & MarkupType.PS_MARKUP_REPLACE.toInt()) == MarkupType.PS_MARKUP_REPLACE.toInt());
         boolean bSubstitute = ((markUpType & MarkupType.PS_MARKUP_SUBSTITUTE.toInt()) == MarkupType.PS_MARKUP_SUBSTITUTE.toInt());
         boolean bProperty = ((markUpType & MarkupType.PS_MARKUP_PROPERTY.toInt()) == MarkupType.PS_MARKUP_PROPERTY.toInt());

         // Each branch needs both the matching markup bit and a property name from the matching
         // list; otherwise null is returned.
         if (bReplace && markupReplacePropertyList.contains(propName))   {
            TCComponentItemRevision newRev = getMarkupChangeReplace(theTCBomLine);
            return getReplaceOrSubstitutePropertyValue(newRev, propName);
         } else if (bSubstitute && markupSubstitutePropertyList.contains(propName))    {
            if (propName.equals("bl_has_substitutes")) {
               // An empty substitute list means the line has no substitutes.
               String subList = getMarkupSubstituteList(theTCBomLine);
               // Returns "" when there is no substitute, so the column shows blank.
               if (subList.isEmpty())  {
                  return "";
               }
               // The localized "true" label is fetched once from the first caller's session text
               // service and then reused for every later line.
               if (VALUE_TEXT_SERVER_TRUE == null) {
 					VALUE_TEXT_SERVER_TRUE = theTCBomLine.getSession().getTextService().getTextValue("gk_logical_true_label");
               }
					return VALUE_TEXT_SERVER_TRUE;
            } else if (propName.equals("bl_substitute_list")) {
               return getMarkupSubstituteList(theTCBomLine);
            }
         } else if (bProperty) {
           return getMarkupChangeAttrValue(theTCBomLine, propName);
         }
      } catch (TCException e) {
         logger.error(e.getLocalizedMessage(), e);
      }
      return null;
   }

   /**
    * Returns the property attribute value.
    */
   private static String getReplaceOrSubstitutePropertyValue(final TCComponentItemRevision newRev, final String propName)  {
      // Property names not handled below yield null, and so does a failed read, which is logged.
      String newPropValue = null;

      try {
         if (propName.equals(BOMLINE_TITLE_PROP) || propName.equals(BOMLINE_FORMAT_TITLE_PROP) || propName.equals(BOMLINE_NAME_PROP)) {
             newPropValue = newRev.getProperty(OBJECT_STRING);

         } else if (propName.equals("bl_item_item_id") || propName.equals("bl_item_object_desc") || propName.equals("bl_item_object_name")) {
             // substring(8) drops the "bl_item_" prefix so the BOM line name maps to the revision
             // property: "bl_item_item_id" becomes "item_id" and "bl_item_object_desc" becomes
             // "object_desc".
             newPropValue = newRev.getProperty(propName.substring(8));

         } else if (propName.equals("bl_part_source")) {
            // The part source of a replacement is shown as the fixed text "None" and is not read
            // from the revision.
            newPropValue = "None";

         } else if (propName.equals("bl_child_item")) {
            newPropValue= newRev.getProperty("item_id").toString();
         }
      } catch (TCException e) {
         logger.error(e.getLocalizedMessage(), e);
      }

      return newPropValue;
   }

   /**
    * Returns true if the specified bomline will be removed once the
    * markup changes are applied; otherwise, false.
    */
    public static boolean hasMarkupChangeRemoveBOMLine(TCComponentBOMLine theTCBomLine) {
      if ((theTCBomLine == null) || !inMarkupMode(theTCBomLine)) {
         return false;
      }

      try {
         int markUpType = theTCBomLine.getIntProperty(MARKUP_TYPE_BOMLINE_PROP);
         // A pure bit test on the markup type, so other bits set alongside REMOVE do not change
         // the result.
         if ((markUpType & MarkupType.PS_MARKUP_REMOVE.toInt()) != MarkupType.PS_MARKUP_REMOVE.toInt()) {
            return false;
         }
         return true;
      } catch (TCException e) {
         logger.error(e.getLocalizedMessage(), e);
      }
      return false;
   }

   /**
    * Returns true if the specified bomline is the new one (i.e. doesn't live in the actual
    * revision structure; but rather, the structure with the markup changes applied to it)
    * once all the markup changes are applied.
    */
    public static boolean hasMarkupChangeAddBOMLine(TCComponentBOMLine theTCBomLine) {
      if ((theTCBomLine == null) || !inMarkupMode(theTCBomLine)) {
         return false;
      }

      try {
         int markUpType = theTCBomLine.getIntProperty(MARKUP_TYPE_BOMLINE_PROP);
         if ((markUpType & MarkupType.PS_MARKUP_ADD.toInt()) != MarkupType.PS_MARKUP_ADD.toInt()) {
            return false;
         }
      return true;
      } catch (TCException e) {
         logger.error(e.getLocalizedMessage(), e);
      }
      return false;
   }

   /**
    *  Returns true if the bomline has a markup replacement.
    */
   public static boolean hasMarkupChangeReplaceBOMLine(TCComponentBOMLine theTCBomLine) {
      if ((theTCBomLine == null) || !inMarkupMode(theTCBomLine)) {
         return false;
      }

      try {
         int markUpType = theTCBomLine.getIntProperty(MARKUP_TYPE_BOMLINE_PROP);
         if ((markUpType & MarkupType.PS_MARKUP_REPLACE.toInt()) != MarkupType.PS_MARKUP_REPLACE.toInt()) {
            return false;
         }
         return true;
      } catch (TCException e) {
         logger.error(e.getLocalizedMessage(), e);
      }
      return false;
   }

   /*
    *  Returns true if the bomline has a markup substitute.
    */
   public static boolean hasMarkupChangeSubstituteBOMLine(TCComponentBOMLine theTCBomLine) {
      if ((theTCBomLine == null) || !inMarkupMode(theTCBomLine)) {
         return false;
      }

      try {
         int markUpType = theTCBomLine.getIntProperty(MARKUP_TYPE_BOMLINE_PROP);
         if ((markUpType & MarkupType.PS_MARKUP_SUBSTITUTE.toInt()) != MarkupType.PS_MARKUP_SUBSTITUTE.toInt()) {
            return false;
         }
         return true;
      } catch (TCException e) {
         logger.error(e.getLocalizedMessage(), e);
      }
      return false;
   }

   /**
    * Return the replace ItemRevision object if not null; otherwise, null.
    */
   public static TCComponentItemRevision getMarkupChangeReplace(TCComponentBOMLine theTCBomLine) {
      if ((theTCBomLine == null) || !inMarkupMode(theTCBomLine)) {
         return null;
      }

      try {
         // The referenced object is cast to an item revision; the result is null when the line is
         // not in markup mode or the read fails.
         return (TCComponentItemRevision) theTCBomLine.getReferenceProperty(REPLACE_MARKUP_BOMLINE_PROP);
      } catch (TCException e) {
         logger.error(e.getLocalizedMessage(), e);
      }

      return null;
   }

   /**
    * Returns the list of new substitutes added to the bom line.
    * @return valid TCComponentItemRevision or null.
    */
   public static List<TCComponentItemRevision> getMarkupChangeAddSubstitutes(TCComponentBOMLine theTCBomLine) {
      if ((theTCBomLine == null) || !inMarkupMode(theTCBomLine)) {
         return null;
      }

      try {
         TCComponent[] tcComp = theTCBomLine.getReferenceListProperty(ADD_SUBSTITUTE_MARKUP_BOMLINE_PROP);
         ArrayList<TCComponentItemRevision> addSub = null;

         // Returns null rather than an empty list when there are no added substitutes; every
         // referenced object is cast to an item revision.
         if ((tcComp != null) && (tcComp.length > 0)) {
            addSub = new ArrayList<TCComponentItemRevision>(tcComp.length);
            for (TCComponent next: tcComp) {
               addSub.add((TCComponentItemRevision) next);
            }
         }

         return addSub;
      } catch (TCException e) {
         logger.error(e.getLocalizedMessage(), e);
      }

      return null;
   }

   /**
    * Returns the list of substitutes removed from the bom line.
    * @param theTCBomLine TCComponentBOMLine to check
    * @return valid TCComponentItemRevision or null.
    */
   public static List<TCComponentItemRevision> getMarkupChangeRemoveSubstitutes(TCComponentBOMLine theTCBomLine) {
      if ((theTCBomLine == null) || !inMarkupMode(theTCBomLine)) {
         return null;
      }

      try {
         TCComponent[] tcComp = theTCBomLine.getReferenceListProperty(REMOVE_SUBSTITUTE_MARKUP_BOMLINE_PROP);
         ArrayList<TCComponentItemRevision> delSub = null;

         // Same rules as for added substitutes: null when empty, and each entry cast to an item
         // revision.
         if ((tcComp != null) && (tcComp.length > 0)) {
            delSub = new ArrayList<TCComponentItemRevision>(tcComp.length);
            for (TCComponent next: tcComp) {
               delSub.add((TCComponentItemRevision)next);
            }
         }

         return delSub;
      } catch (TCException e) {
         logger.error(e.getLocalizedMessage(), e);
      }

      return null;
   }

   /**
    * Returns the elements of BOMLine's prop "fnd0bl_markup_add_objs" that are not found in the incoming list,
    * or all of them if the incoming list is empty.
    */
   public static List<TCComponent> getAddMarkupChangesToAdd(final TCComponentBOMLine theTCBomLine, final List<TCComponent> subsList) {
      if (theTCBomLine == null)  {
         return null;
      }
      List<TCComponent> addList = null;

      try {
         TCComponent current[] = theTCBomLine.getReferenceListProperty(ADD_MARKUP_BOMLINE_PROP);

         // Returns the line's added objects that are not in subsList, or all of them when subsList
         // is null or empty. The all-objects case is a fixed-size view from Arrays.asList, so
         // callers cannot add or remove elements. An empty filtered result becomes null.
         if ((subsList != null) && !subsList.isEmpty())   {
            addList = new ArrayList<TCComponent>();

            for (int i = 0; i < current.length; i++)  {
               if (!subsList.contains(current[i])) {
                  addList.add(current[i]);
               }
            }
            if (addList.isEmpty()) {
               addList = null;
            }
         } else {
            addList = Arrays.asList(current);
         }
      } catch (TCException e) {
         logger.error(e.getLocalizedMessage(), e);
      }

      return addList;
   }

   /**
    * Returns the elements of the incoming list that are not contained in BOMLine's prop "fnd0bl_markup_add_objs".
    */
   public static List<TCComponent> getAddMarkupChangesToRemove(final TCComponentBOMLine theTCBomLine, final List<TCComponent> subsList) {
      // Returns the entries of subsList that are not among the line's added objects. When the line
      // has none, subsList itself is returned, not a copy, and an empty result becomes null.
      if ((subsList == null) || subsList.isEmpty())   {
         return null;
      }
      List<TCComponent> removeList = null;
      try {
         TCComponent current[] = theTCBomLine.getReferenceListProperty(ADD_MARKUP_BOMLINE_PROP);
         if ((current == null) || (current.length == 0)) {
            return subsList;
         }

         List<TCComponent> currentList = new ArrayList<TCComponent>();
         Collections.addAll(currentList, current);
         removeList = new ArrayList<TCComponent>();
         for (int i = 0; i < subsList.size(); i++) {
            if (!currentList.contains(subsList.get(i))) {
               removeList.add(subsList.get(i));
            }
         }

         if (removeList.isEmpty())  {
            removeList = null;
         }
      } catch (TCException e) {
         logger.error(e.getLocalizedMessage(), e);
      }

      return removeList;
   }


   /**
    * Returns true if the incoming markupGlobalSwitch is true and if the TCPreferences Service
    * has the following incremental change management lists false:
    *
    * Incremental_Change_Management
    * PSE_Display_Pending_Edits
    *
    * If any of those preferences is true, this method will return false.
    * Also, the method will return false when the window has absolute occurrence editing enabled or if
    * the window has redlining enabled.
    *
    * @param preferenceService Incoming TCPreferenceService
    * @param window               Incoming BOM Window
    * @return true or false.
    */
   public static boolean showMarkupModeMenu(TCPreferenceService preferenceService, TCComponentBOMWindow window)    {
      // The global switch is checked first. Either incremental change preference, redlining or
      // absolute occurrence editing hides the menu, and a null preference service or window skips
      // its own check.
      if (!markupGlobalSwitch) {
         return false; // Pref was switched off.
      }

      boolean isIncrementalChangeMgnt = false, isIncrementalPendingEdit = false;
      final String INCREMENTAL_CHANGE_MGNT = "Incremental_Change_Management";
      final String IMPACT_PENDING_EDIT = "PSE_Display_Pending_Edits";

      if (preferenceService != null) {

         // Let's check if any of those list of incremental changes is on or not. If so, then don't display the menu.
         isIncrementalChangeMgnt = preferenceService.getLogicalValue(INCREMENTAL_CHANGE_MGNT);
         isIncrementalPendingEdit = preferenceService.getLogicalValue(IMPACT_PENDING_EDIT);
         if (isIncrementalPendingEdit || isIncrementalChangeMgnt) {
            return false; // Incremental change management is on, don't display the menu.
         }
      }

      // Let's check the window.
      boolean redlining = false, isAbsoccEditing = false;
      if (window != null)  {
         redlining = window.getRedliningMode();
         isAbsoccEditing = window.getAbsoccEditMode();
         if (redlining || isAbsoccEditing) {
            return false;
         }
      }

      return true;
   }

   /**
    * Checks if the TCComponentBOMLine is in markup mode or not.
    *
    * @param theTCBomLine The specified BOM Line.
    * @return true if the BOM Line is in markup mode; otherwise, false.
    */
   public static boolean inMarkupMode(final TCComponentBOMLine theTCBomLine) {
      try {
         if (theTCBomLine == null)  {
            return false;
         } else {
           // A line without a window counts as not in markup mode, as does a failed read.
           TCComponentBOMWindow wnd = theTCBomLine.window();
           if (wnd == null) {
             return false;
           } else {
             return (wnd.getMarkupMode());
           }
          }
      } catch (TCException e) {
        logger.error(e.getLocalizedMessage(), e);
      }
      return false;
   }

   /**
    * Checks if the TCComponentBOMWindow is in markup mode or not.
    *
    * @param theTCBomWindow The specified BOM Window.
    * @return true if the BOM Window is in markup mode; otherwise, false.
    */
   public static boolean inMarkupMode(final TCComponentBOMWindow theTCBomWindow) {
      return ((theTCBomWindow != null) && (theTCBomWindow.getMarkupMode()));
   }

   public static boolean getReadGlobalSwitch() {
      return readGlobalSwitch;
   }

   public static void setMarkupGlobalSwitch(final boolean switchOn)  {
      markupGlobalSwitch = switchOn;
   }

   public static void setReadGlobalSwitch(final boolean switchOn)  {
      readGlobalSwitch = switchOn;
      // Clearing the note type caches makes the next loadNoteTypes read them from the server
      // again.
      if (!readGlobalSwitch)  {
         noteTypes = null;
         noteTypesL10N = null;
      }
   }

   /**
    * Loads the note types in the server.
    */
   public synchronized static void loadNoteTypes(Shell shell, TCSession session)  {
      // Loaded once and guarded by synchronization; later calls return at once until
      // setReadGlobalSwitch(false) clears both lists. Both lists are filled at the same index from
      // the same "name" property, one with the internal value and one with the display value, and
      // must stay parallel.
      if ((noteTypes != null) && (noteTypesL10N != null)) {
         return;
      }
      try {
         TCComponent[] noteTypeObjs = session.getTypeComponent("NoteType").extent();
         noteTypes = new ArrayList <String>(noteTypeObjs.length);
         noteTypesL10N = new ArrayList <String>(noteTypeObjs.length);

         TCProperty[][] bomProps = TCComponentType.getTCPropertiesSet(Arrays.asList(noteTypeObjs), new String[]{"name"});
         for (int i = 0; i < bomProps.length; i++)  {
            noteTypes.add(i, bomProps[i][0].getPropertyValue().toString());
            noteTypesL10N.add(i, bomProps[i][0].getUIFValue());
         }

      } catch (TCException ex) {
         logger.error(ex.getLocalizedMessage(), ex);
         MessageBox.post(shell, ex, false);
      }
   }

   public static boolean getMarkupGlobalSwitch() {
      return markupGlobalSwitch;
   }
   /**
    *  Loads the markup display preferences once.
    */
   public synchronized static void loadMarkupPreferences(TCPreferenceService prefServ)    {
      // Read only once, so preference changes made afterwards are not seen. A missing preference
      // is stored as null, which the getters replace with the defaults.
      if (preferenceMap != null)  {
         return;
      }

      preferenceMap = new HashMap <String, String>(3);

      preferenceMap.put(BOM_MARKUP_ADD_FONT_STYLE, prefServ.getStringValue(BOM_MARKUP_ADD_FONT_STYLE));
      preferenceMap.put(BOM_MARKUP_ADD_FOREGROUND, prefServ.getStringValue(BOM_MARKUP_ADD_FOREGROUND));
      preferenceMap.put(BOM_MARKUP_STRIKE_FOREGROUND, prefServ.getStringValue(BOM_MARKUP_STRIKE_FOREGROUND));
   }

   /*
    * Returns the font style for added lines, or DEFAULT_ADD_FONT_STYLE if the preference is not set.
    */
   public static int getMarkupPrefFontStyle(TCPreferenceService prefServ) {
      if (preferenceMap == null) {
         loadMarkupPreferences(prefServ);
      }
      String fontStyle = preferenceMap.get(BOM_MARKUP_ADD_FONT_STYLE);
      if (fontStyle == null)  {
         // Used when the preference is absent; a non-numeric preference value throws
         // NumberFormatException.
         return Integer.parseInt(DEFAULT_ADD_FONT_STYLE);
      }
      return Integer.parseInt(fontStyle);
   }

   public static Color getMarkupPrefStrikeColor(TCPreferenceService prefServ)  {
      if (preferenceMap == null) {
         loadMarkupPreferences(prefServ);
      }
      String strikecolor = preferenceMap.get(BOM_MARKUP_STRIKE_FOREGROUND);
      if (strikecolor == null) {
         strikecolor = DEFAULT_STRIKE_FOREGROUND; // Default Red;
      }
      return getMarkupColor(strikecolor);
   }

   public static Color getMarkupPrefForegroundColor(TCPreferenceService prefServ)   {
      if (preferenceMap == null) {
         loadMarkupPreferences(prefServ);
      }
      String color = preferenceMap.get(BOM_MARKUP_ADD_FOREGROUND);
      if (color == null) {
         color = DEFAULT_ADD_FOREGROUND_COLOR; // Default Red;
      }
      return getMarkupColor(color);
   }

   public static String getMarkupType(int i)    {
     String markUp = null;

     // Only single flags map to a label. COMMENT is shown with the GENERAL label, and REVISE has
     // no case, which leaves null.
     switch (MarkupType.fromInt(i))  {
        case PS_MARKUP_NONE:
           markUp = Messages.getString("bomMarkupHelper.NONE");
           break;
        case PS_MARKUP_ADD:
           markUp = Messages.getString("bomMarkupHelper.ADD");
           break;
        case PS_MARKUP_REMOVE:
           markUp = Messages.getString("bomMarkupHelper.REMOVE");
           break;
        case PS_MARKUP_SUBSTITUTE:
           markUp = Messages.getString("bomMarkupHelper.SUBSTITUTE");
           break;
        case PS_MARKUP_REPLACE:
           markUp = Messages.getString("bomMarkupHelper.REPLACE");
           break;
        case PS_MARKUP_PROPERTY:
           markUp = Messages.getString("bomMarkupHelper.PROPERTY");
           break;
        case PS_MARKUP_COMMENT:
           markUp = Messages.getString("bomMarkupHelper.GENERAL");
           break;
     }

     return markUp;
   }

   public static String getMarkupStatus(int i)  {
      String status = null;
      switch (MarkupStatus.fromInt(i))  {
         case PS_MARKUP_WORKING:
            status = Messages.getString("bomMarkupHelper.WORKING");
            break;
         case PS_MARKUP_OBSOLETE:
            status = Messages.getString("bomMarkupHelper.OBSOLETE");
            break;
         case PS_MARKUP_APPLIED:
            status = Messages.getString("bomMarkupHelper.APPLIED");
            break;
      }

      return status;
   }

   public static void displayError(final Shell theShell, final String msgTitle, final TCException tce) {
      if (tce == null)  {
         return;
      }

      ArrayList <TCException> errorList = new ArrayList <TCException>();
      errorList.add(tce);
      displayError(theShell, msgTitle, errorList);
   }


   public static void displayError(final Shell theShell, final String msgTitle, final List<TCException> tces)   {
      // Each error is listed on its own line, numbered from 1, after a common heading. A null or
      // blank title and a null shell fall back to defaults.
      StringBuilder msgString = new StringBuilder(Messages.getString("bomMarkupHelperErrorMsg.TEXT") + "\n\n");
      for (int i = 0; i < tces.size(); i++)  {
         msgString.append("(").append(i+1).append(") ").append(tces.get(i)).append("\n");
         tces.get(i).printStackTrace();
      }

      Shell shell = null;
      String strTitle = msgTitle;
      if ((strTitle == null) || (strTitle.trim().isEmpty())) {
         strTitle = Messages.getString("bomMarkupHelperErrorMsg.TITLE");
      }

      if (theShell == null)   {
         shell = PlatformHelper.getCurrentShell();
      } else {
        shell = theShell;
      }

      MessageBox.post(shell, msgString.toString(), strTitle, 1);
   }

   /**
    * Returns true, letting the edit go on, when the global switch is off, the line is null, the
    * window is already in markup mode, the parent line has no active markup, or a read fails. Only
    * an edit under a parent with active markup asks the user.
    */
   public static boolean allowStructureEdit(final Shell theShell, final TCComponentBOMLine topBomLine) {
      if (!markupGlobalSwitch) {
         return true;
      }
      if (topBomLine == null) {
         return true;
      }

      try {
         // Condition 1: the window is in markup mode:
         if (topBomLine.window().getMarkupMode()) {
            return true;
         }

         // Condition 2: parent line has no active markup:
         boolean isAllowed = true;
         TCComponentBOMLine topLine = topBomLine.parent();
         // A missing parent counts as having no active markup.
         if ((topLine == null) || !topLine.getLogicalProperty(HAS_ACTIVE_MARKUP_BOMLINE_PROP)) {
            return true;
         }

         // Condition 3: parent line has markup. Display confirmation dialog:
         Shell currentShell = theShell;
         if (currentShell == null) {
            currentShell = PlatformHelper.getCurrentShell();
         }
         Display display = currentShell.getDisplay();

         // The SWT confirmation is shown only on the display's UI thread; from any other thread
         // the AWT frame variant of the dialog is used instead.
         if (Thread.currentThread() == display.getThread())   {
            isAllowed = continueEditStructureAction(currentShell, topBomLine);
         } else {
            // Not on the UI thread: use the desktop frame confirmation dialog.
            isAllowed = continueEditStructureAction(AIFUtility.getActiveDesktop().getFrame(), topBomLine);
         }

         return isAllowed;
      } catch (TCException tce) {
         logger.error(tce.getLocalizedMessage(), tce);
      }

      return true;
   }


   private static boolean continueEditStructureAction (final java.awt.Frame theFrame, final TCComponentBOMLine bomLine)   {
      try   {
            // The remembered answer is keyed per BOM window UID, with colons in the UID replaced
            // by underscores.
            String fullPrefKey = "markup_" + bomLine.window().getUid() + "_key";
            fullPrefKey = fullPrefKey.replace(":", "_");
            int retValue = ConfirmationDialog.post (theFrame, Messages.getString("bomMarkupStructureEdit.TITLE"),
                  Messages.getString("bomMarkupStructureEdit.TEXT"), false, fullPrefKey);
            // Only a dialog result of 2 lets the edit go on; any other result refuses it, while a
            // failure is treated as allowed.
            if (retValue == 2) {
              return true;
            } else  {
              return false;
            }
      } catch (TCException tcex)  {
         logger.error(tcex.getLocalizedMessage(), tcex);
      }

      return true;
   }

   /**
    * Two preference-store entries are kept per window: the toggle key records "do not ask again"
    * and the full key records the last answer. Once the toggle is set, the stored answer is
    * returned without a dialog, and if nothing was stored it is false.
    */
   private static boolean continueEditStructureAction (final Shell theShell, final TCComponentBOMLine bomLine)   {
      try  {
         IPreferenceStore preferenceStore = PlatformUI.getPreferenceStore();
         String fullKey = "markup_" + bomLine.window().getUid() + "_key";
         String toggleKey = "markup_" + bomLine.window().getUid() + "_toggle";

         boolean toggleState = false;
         if(preferenceStore.contains(toggleKey)) {
           toggleState = preferenceStore.getBoolean(toggleKey);
         }

         boolean storeValue = false;
         if(preferenceStore.contains(fullKey)) {
            storeValue = preferenceStore.getBoolean(fullKey);
         }

         if(!toggleState) {
             MessageDialogWithToggle messageDialog = openOkCancelConfirm (
                   theShell, Messages.getString("bomMarkupStructureEdit.TITLE"),
                      Messages.getString("bomMarkupStructureEdit.TEXT"),
                         Messages.getString("bomMarkupStructureEditToggle.TEXT"),
                            fullKey);
             preferenceStore.setValue(toggleKey, messageDialog.getToggleState());
             // OK means continue; the answer is stored so later edits in the same window can reuse
             // it.
             storeValue = (messageDialog.getReturnCode() == MessageDialogWithToggle.OK);
             preferenceStore.setValue(fullKey, storeValue);
          }

          return storeValue;
      } catch (TCException tce) {
         logger.error(tce.getLocalizedMessage(), tce);
      }
      return true;
   }

   /**
    * Returns the markup note.
    */
   private static String getMarkupAllNotes(TCComponentBOMLine theTCBomLine)  {
      // Builds the notes column. It starts from the line's original note types in localized form,
      // then applies note markups: a non-empty value adds the note type and an empty value removes
      // it. It needs loadNoteTypes to have filled noteTypes and noteTypesL10N.
      List <String> list_notesL10N = getOriginalAllNotes(theTCBomLine);
      if (list_notesL10N == null) {
         list_notesL10N = new ArrayList<String>(5);
      }

      int index = -1;
      try {
         String[] allPropAttrNames = theTCBomLine.getTCProperty(ATTR_MARKUP_NAMES_BOMLINE_PROP).getStringValueArray();
         if ((allPropAttrNames == null) || (allPropAttrNames.length == 0)) {
             // No properties are marked up; continue with the original notes.
             formatText(list_notesL10N);
         }

         String[] allPropAttrValues = theTCBomLine.getTCProperty(ATTR_MARKUP_VALUES_BOMLINE_PROP).getStringValueArray();
         if (((allPropAttrValues == null) || (allPropAttrValues.length == 0)) && (allPropAttrNames.length == 1)) {
            allPropAttrValues = new String[1]; // A single marked-up name without values stands for an empty value.
            allPropAttrValues[0] = "";
         }


         // Now, iterate through the marked-up properties: a note type set to a value is added
         // to the list, a note type set to empty is removed from the list.
         if (allPropAttrNames != null) {
            for (int i = 0; i < allPropAttrNames.length; i++)  {
               // It is possible to have property names not related to notes. Let's validate first
               // that the property name is a known note type
               if (noteTypes.contains(allPropAttrNames[i])) {
                  // noteTypes and noteTypesL10N are parallel, so the index of the internal name
                  // picks its localized label. Marked-up names that are not note types are
                  // skipped.
                  String note = noteTypesL10N.get(noteTypes.indexOf(allPropAttrNames[i]));
                  if (allPropAttrValues[i].trim().isEmpty()) {
                     // Remove the localized name of the emptied note
                     list_notesL10N.remove(note);
                  } else {
                     // Add note if it does not exists in the list...
                     if (!list_notesL10N.contains(note)) {
                        list_notesL10N.add(note);
                     }
                  }
               }
            }
         }

         // Only one note type: return the name and value token
         if ((list_notesL10N.size() == 1))    {
            // OK, find index in list
            String nameLocalized = list_notesL10N.get(0);
            // With exactly one note left the result is "name:value", using the markup value when
            // that note was marked up and the line's own value otherwise. A single note N marked
            // up to "x" gives "N:x". The localized name is mapped back to the internal one through
            // the parallel lists.
            String name = noteTypes.get(noteTypesL10N.indexOf(nameLocalized));

            // Now, try to find the value, if changed - grab the
            // markup value, otherwise return the original value of the line
            String val = "";
            index = -1;
            for (int i = 0; i < allPropAttrNames.length; i++)  {
               if (allPropAttrNames[i].equals(name)) {
                  index = i;
                  break;
               }
            }
            if (index > -1)   { // Property markup value
               val = allPropAttrValues[index];
            } else {
               // Grab the original......
               val = theTCBomLine.getProperty(name);
            }

            return nameLocalized + ":" + val;
         }
      } catch (TCException tce)  {
         logger.error(tce.getLocalizedMessage(), tce);
      }

      // Format the text and return.
      Collections.sort(list_notesL10N);
      // With none or several notes only the localized names are returned, sorted and comma-joined.
      // Original A plus marked-up C gives "A,C".
      return formatText(list_notesL10N);
   }

   private static Color getMarkupColor(final String colorStr)  {
      return new Color(getMarkupColorRed(colorStr), getMarkupColorGreen(colorStr), getMarkupColorBlue(colorStr));
   }

   private static int getMarkupColorRed(final String colorStr) {
      StringTokenizer st = new StringTokenizer(colorStr);

      try {
      // Only the first comma-separated token is read, so "10,20,30" gives 10. A token that is not
      // a bare integer, such as " 10" with a leading space, throws NumberFormatException, and the
      // channel falls back to 0.
      return (Integer.parseInt(st.nextToken(",")));
      } catch (NumberFormatException ex)  {
      }

      return 0;
   }

   private static int getMarkupColorGreen(final String colorStr) {
      StringTokenizer st = new StringTokenizer(colorStr);

      try  {
         // StringTokenizer.nextToken(",") makes the comma the delimiter for every later call as
         // well, so the plain nextToken() that follows also splits on commas. For "255,0,0" this
         // skips "255" and returns 0.
         int current = Integer.parseInt(st.nextToken(","));
         return (Integer.parseInt(st.nextToken()));
      } catch (NumberFormatException ex)  {
      }

      return 0;
   }

   private static int getMarkupColorBlue(final String colorStr) {
      StringTokenizer st = new StringTokenizer(colorStr);
      int current = 0;

      try {
         // The first two tokens are read only to step past red and green; for "10,20,30" the third
         // token gives 30.
         current = Integer.parseInt(st.nextToken(","));
         current = Integer.parseInt(st.nextToken());
         return (Integer.parseInt(st.nextToken()));
      } catch (NumberFormatException ex)  {
      }

      return 0;
   }

   private static boolean hasMarkupNoteType(final TCComponentBOMLine theTCBomLine) {
      boolean bHasNote = false;
      // Now, find a note type in the list...
      try {
         String[] allPropAttrNames = theTCBomLine.getTCProperty(ATTR_MARKUP_NAMES_BOMLINE_PROP).getStringValueArray();
         if ((allPropAttrNames == null) || (allPropAttrNames.length == 0)) {
            return false; // No properties are marked up
         }

         // Look for a note type among the marked-up property names
         for (String name: allPropAttrNames)  {
            // True as soon as any marked-up property name is a known note type; this relies on
            // loadNoteTypes having run.
            if (noteTypes.contains(name)) {
               return true;
            }
         }
      } catch (TCException tce)  {
         logger.error(tce.getLocalizedMessage(), tce);
      }

      return bHasNote;
   }

   private static List<String> getOriginalAllNotes(final TCComponentBOMLine theTCBomLine)   {
      if (theTCBomLine == null)  {
         return null;
      }

      List<String> list_notesL10N = null;

      // The original note types of the line, from the property "bl_note_types"
      String[] current = null;

      // Map each note type to its localized name
      try {
         // Returns null rather than an empty list when the line has no notes.
         current = theTCBomLine.getTCProperty("bl_note_types").getStringValueArray();
         if ((current == null) || (current.length == 0)) {
            return null;
         }

         list_notesL10N = new ArrayList<String>(current.length);
         for (String name: current) {
            int index = noteTypes.indexOf(name);
            list_notesL10N.add(noteTypesL10N.get(index));
         }
      } catch (TCException tce)  {
         logger.error(tce.getLocalizedMessage(), tce);
      }

      return list_notesL10N;
   }

   /**
    * Returns null for a null line or on a read failure, which is logged.
    */
   private static String getMarkupSubstituteList(final TCComponentBOMLine theTCBomLine)   {
      if (theTCBomLine == null)  {
         return null;
      }

      String existingSubList = null;
      try {
         existingSubList = theTCBomLine.getProperty(SUBSTITUTE_LIST_PROPNAME);
         List<String> subList = new ArrayList<String>();

         // Need to parse the chain of parts into an array...
         if ((existingSubList != null) && !existingSubList.trim().isEmpty())  {
            // Existing substitutes are split on commas and trimmed, markup-added item ids are
            // appended, and then markup-removed ones are deleted. For "P1, P2" with P3 added and
            // P1 removed the result is "P2,P3". List.remove takes out only the first equal entry.
            String[] parts = existingSubList.split(",");
            for (String val: parts) {
               subList.add(val.trim());
            }
         }

         // Add the item ids of the substitutes added by markup
         List<TCComponentItemRevision> addIRs = getMarkupChangeAddSubstitutes(theTCBomLine);
         if ((addIRs != null) && !addIRs.isEmpty())   {
            String str;
            for (int i = 0; i < addIRs.size(); i++)   {
               str = addIRs.get(i).getProperty("item_id").trim();
               subList.add(str);
            }
         }

         // Remove the item ids of the substitutes removed by markup
         List<TCComponentItemRevision> removeParts = getMarkupChangeRemoveSubstitutes(theTCBomLine);
         if ((removeParts != null) && !removeParts.isEmpty())  {
            String str;
            for (int i = 0; i < removeParts.size(); i++)    {
               str = removeParts.get(i).getProperty("item_id").trim();
               subList.remove(str);
            }
         }

         // Now, for the substitutes list:
         return formatText(subList);
      } catch (TCException tce)  {
         logger.error(tce.getLocalizedMessage(), tce);
         return null;
      }
   }

   // Joins the values with a comma separator
   private static String formatText(List<String> theValues)   {
      // Joins with commas and no spaces: ["a","b"] gives "a,b", and an empty list gives "".
      final String SEPARATOR = ",";
      String formatText = "";
      boolean first = true;

      Iterator<String> iterator = theValues.iterator();
      while (iterator.hasNext())  {
         if (first)  {
            formatText = iterator.next();
            first = false;
         } else {
            formatText = formatText + SEPARATOR + iterator.next();
         }
      }
      return formatText;
   }

   private static MessageDialogWithToggle openOkCancelConfirm (final Shell theShell, final String title, final String message, final String toggleMessage,
         final String key)   {
      Shell shell = null;
      if (theShell == null) {
         shell = PlatformHelper.getCurrentShell();
      } else {
         shell = theShell;
      }

      Shell iShell = shell;
      final IPreferenceStore prefStore = PlatformUI.getPreferenceStore();
      if (Thread.currentThread() == shell.getDisplay().getThread())   {
         return MessageDialogWithToggle.openOkCancelConfirm (iShell, title, message, toggleMessage, false, prefStore, key);
      }

      // A one-element list carries the dialog out of the Runnable, since the anonymous class
      // cannot assign a local. syncExec blocks until the dialog has closed, so the entry exists on
      // return.
      final List <MessageDialogWithToggle> theList = new ArrayList(1);
      shell.getDisplay().syncExec(new Runnable() {
         @Override
         public void run() {
            MessageDialogWithToggle mdwt = MessageDialogWithToggle.openOkCancelConfirm (iShell, title, message, toggleMessage, false, prefStore, key);
            theList.add(mdwt);
         }
      });

      return theList.get(0);
   }
   /**
    * Returns the maximum string length of the given property of the component, or 0 if it cannot be read.
    * @param component component owning the property
    * @param propName name of the property
    * @return maximum string length allowed in the property
    */
	public static int getMaxStrLength(TCComponent component, String propName){
		String property = null;
		int maxStringLength= 0;
		try {
			property = propName;
			// Returns 0 when the property or its descriptor cannot be read; the error is logged.
			maxStringLength = component.getTCProperty(property).getPropertyDescriptor().getMaxStringLength();
		} catch ( TCException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		return maxStringLength;
	}
}

package com.teamcenter.rac.common.l10n;

import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;

import org.apache.log4j.Logger;

/**
 * Builds item labels from the display names of the item type's properties, as
 * provided by the {@link TCSession}. <br>
 * 
 *
 */
@SuppressWarnings("nls")
public class L10NTypesPropertiesHelper
{
  //~ Fields -----------------------------------------------------------------------------

  public static final String idRevSeparator = "/";
  public static final String revNameSeparator = "-";

  //~ Constructors -----------------------------------------------------------------------
  public L10NTypesPropertiesHelper()
  {
    // Do nothing
  }

  //~ Methods ----------------------------------------------------------------------------

  /**
   * Returns the label for the Item type based on the current session (including
   * id, rev and revision display name as defined for the type). Returns null if the
   * property descriptors cannot be read.
   * 
   * @param itemType the internal item type name (e.g. "Item" for Item)
   * @param excludeRevision boolean to indicate if the revision ID shall be included in the
   * display string or not
   * @param session the current TC session
   * @return the item label to be displayed
   */
  public static String getItemLabelString( String itemType, boolean excludeRevision,
                                           TCSession session )
  {

    // Stays null when fewer than two descriptors come back or when a TCException is caught, so
    // callers must handle null.
    String result  = null;

    try
    {
      // Get Item type and it's id and object_name proeprty descriptions
      TCComponentItemType itemTypeComp = (TCComponentItemType) session.getTypeComponent( itemType );
      TCPropertyDescriptor[] itemTypePropdesc = itemTypeComp.getPropertyDescriptors( new String[] { "item_id",
                                                                                                    "object_name" } );
      // Descriptors are read by position: index 0 as item_id and index 1 as object_name, matching
      // the order of the request. With fewer than two, the result stays null.
      if( ( itemTypePropdesc != null ) && ( itemTypePropdesc.length > 1 ) )
      {
        // Extract id and name display names
        String itemId = itemTypePropdesc[0].getDisplayName();
        String itemName = itemTypePropdesc[1].getDisplayName();
        // Now set the item revision part
        TCComponentItemRevisionType itemRevTypeComp = (TCComponentItemRevisionType) session.getTypeComponent( itemTypeComp.getRevisionTypeName( itemType ) );
        // The revision type is looked up by the revision type name derived from the item type, so
        // the revision label follows that type's definition.
        TCPropertyDescriptor itemRevPropdesc = itemRevTypeComp.getPropertyDescriptor( "item_revision_id" );
        String revid = itemRevPropdesc.getDisplayName();

        if( excludeRevision )
        {
          // With display names "Item ID" and "Name", this gives "Item ID / Name".
          result = itemId + " " + idRevSeparator + " " + itemName;
        }
        else
        {
          // With display names "Item ID", "Revision" and "Name", this gives "Item ID / Revision -
          // Name".
          result = itemId + " " + idRevSeparator + " " + revid + " " + revNameSeparator + " " + itemName;
        }
      }
    }
    catch( TCException exc )
    {
      // Error in getting localized values, log it and return null
      Logger.getLogger( L10NTypesPropertiesHelper.class ).error( exc.getLocalizedMessage(),
                                                                 exc );
    }

    return result;
  }
}

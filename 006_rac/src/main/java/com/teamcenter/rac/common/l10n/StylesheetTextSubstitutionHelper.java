/*
 * Turns a MessageFormat pattern and a comma separated argument string into display text.
 * formatDisplayText splits the arguments, resolves each one through getDisplayText, and passes the
 * results to MessageFormat as the positional values {0}, {1} and so on. Type and property
 * references are looked up through the TCTypeService fetched from the OSGi registry on each call;
 * any other argument is used as the text itself.
 */
package com.teamcenter.rac.common.l10n;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.OSGIUtil;

import java.text.MessageFormat;

import org.apache.log4j.Logger;

/**
 * Formats stylesheet text by substituting display names into a {@link MessageFormat}
 * pattern. Each comma separated argument is either {@code type:<type>} (resolved to the
 * type's display name), {@code property:<type>:<property>} (resolved to the property's
 * display name) or a plain text that is used as is.
 * 
 *
 */
@SuppressWarnings("nls")
public class StylesheetTextSubstitutionHelper
{

  //~ Methods ----------------------------------------------------------------------------

  public static String formatDisplayText( String pattern, String args )
  {
    // The split is on bare commas with no trimming, so "type:Item, Done" yields " Done" with its
    // leading space, a literal argument cannot contain a comma, and String.split drops trailing
    // empty entries ("a,b," gives two labels).
    String[] splits = args.split(",");
    String[] labels = new String[splits.length];

    for(int i=0; i< splits.length; i++)
    {
      labels[i] = getDisplayText(splits[i]);
    }

    // The cast spreads the array as the varargs list; an argument that resolved to null is written
    // by MessageFormat as the text "null".
    String label = MessageFormat.format(pattern, (Object[])labels);

    return label;
  }

  private static String getDisplayText( String arg )
  {
    if(arg != null)
    {
      String type  = null;
      String propName = null;

      // Only the second and third colon fields are read, so "type:" alone or "property:Item" leave
      // type null and fall through to return null instead of echoing the text.
      if(arg.startsWith("type:"))
      {
        String[] split = arg.split(":");
        if(split.length > 1)
        {
          type = split[1];
        }
      }
      else if(arg.startsWith("property:"))
      {
        String[] split = arg.split(":");
        if(split.length > 2)
        {
          type = split[1];
          propName = split[2];
        }
      }
      else
      {
        return arg;
      }

      if(type != null)
      {
        try
        {
          TCTypeService typeService  = OSGIUtil.getService( Activator.getDefault(),
                                                                                 TCTypeService.class);
          TCComponentType compType = typeService.getTypeComponent(type);
          if(propName == null)
          {
            return compType.getDisplayTypeName();
          }
          else
          {
            TCPropertyDescriptor propDesc = compType.getPropertyDescriptor(propName);
            return propDesc.getDisplayName();
          }
        }
        catch( TCException exc )
        {
          Logger.getLogger( StylesheetTextSubstitutionHelper.class ).error( exc.getLocalizedMessage(), exc );
        }
      }
    }

    // Reached for a null argument, an incomplete type or property reference, or a lookup that
    // threw TCException.
    return null;
  }
}

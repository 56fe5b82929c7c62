/*
 * Checks whether the type name of the receiver's underlying component is named by a string
 * preference whose name is the test's property. A single-valued preference must equal the type
 * exactly, while an array preference matches when any of its values does. Non-string preferences,
 * a missing preference, a receiver that does not adapt to a component, and any throwable all give
 * false. The preference service is fetched once and cached in a static field.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.PreferenceObject;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;

public class PreferenceTypeTester
  extends PropertyTester
{
  private static TCPreferenceService prefSvc;
  
  public PreferenceTypeTester() {}
  
  public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
  {
    if (property != null) {
      try {
        if (prefSvc == null)
        {


          prefSvc = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
        }
        


        PreferenceObject pref = prefSvc.getPreferenceObjectAtLocation(property, null);
        if (pref != null)
        {
          boolean isArray = pref.isArray();
          TCPreferenceService.TCPreferenceType type = pref.getPreferenceType();
          if (!isArray)
          {
            if (type == TCPreferenceService.TCPreferenceType.STRING_TYPE)
            {
              String value = prefSvc.getStringValue(property);
              TCComponent tcComponent = AdapterUtil.getAdapter(receiver, TCComponent.class);
              // A receiver that does not adapt, or that has no underlying component, falls through
              // to the final false.
              TCComponent underlyingComp = (tcComponent != null) ? tcComponent.getUnderlyingComponent() : null;
              if ((underlyingComp != null) && (underlyingComp.getType().equals(value)))
              {
                return true;
              }
            }
          }
          else {
            String[] values = null;
            // Only string-typed arrays are read; other types keep values null, so the method
            // reaches the final false.
            if (type == TCPreferenceService.TCPreferenceType.STRING_TYPE)
            {
              values = prefSvc.getStringValues(property);
            }
            
            if (values != null)
            {
              TCComponent tcComponent = AdapterUtil.getAdapter(receiver, TCComponent.class);
              if (tcComponent != null) {
                for (String string : values)
                {
                  // Example: values {"Item","Folder"} with an underlying type of "Folder" returns
                  // true on the second pass. When no value matches, the method returns false right
                  // after the loop.
                  TCComponent underlyingComp = tcComponent.getUnderlyingComponent();
                  if (underlyingComp != null) {
                    String type2 = underlyingComp.getType();
                    if ((type2 != null) && (type2.equals(string))) return true;
                  }
                }
                return false;
              } }
          }
        }
      } catch (Throwable e) {
        Logger.getLogger(PreferenceTypeTester.class).error(e.getLocalizedMessage(), e);
      }
    }
    
    return false;
  }
}

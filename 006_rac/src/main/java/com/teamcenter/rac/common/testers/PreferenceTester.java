/*
 * Evaluates a preference, named by the test's property, as a condition for the Eclipse expressions
 * framework. With no expected value it reports whether the preference is a true logical value.
 * Otherwise the expected value is a comma-separated list, and the test succeeds when the
 * preference's value, or any element of an array preference, equals one entry. A missing
 * preference matches only when the list holds the literal "null". The preference service is looked
 * up once and kept in a static field; any throwable is logged and yields false.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.PreferenceObject;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.OSGIUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;

public class PreferenceTester
  extends PropertyTester
{
  /**
   * Shared by all instances and filled lazily on the first test with a non-null property; it stays
   * set after that.
   */
  private static TCPreferenceService prefSvc;
  
  public PreferenceTester() {}
  
  public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
  {
    if (property != null) {
      try {
        if (prefSvc == null)
        {


          prefSvc = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
        }
        

        if (expectedValue == null)
        {

          // A null result and a false result both give false, so an unset logical preference
          // counts as not set.
          Boolean value = prefSvc.getLogicalValue(property);
          if ((value != null) && (value.booleanValue())) return true;
          return false;
        }
        


        PreferenceObject pref = prefSvc.getPreferenceObjectAtLocation(property, null);
        if (pref != null)
        {
          boolean isArray = pref.isArray();
          TCPreferenceService.TCPreferenceType type = pref.getPreferenceType();
          if (isArray)
          {
            String[] values = null;
            // Only these four types are read as strings; any other array type leaves values null
            // and drops through to the final false.
            if ((type == TCPreferenceService.TCPreferenceType.STRING_TYPE) || (type == TCPreferenceService.TCPreferenceType.INTEGER_TYPE) || (type == TCPreferenceService.TCPreferenceType.DOUBLE_TYPE) || (type == TCPreferenceService.TCPreferenceType.LOGICAL_TYPE))

            {


              values = prefSvc.getStringValues(property);
            }
            if (values != null)
            {
              for (String string : values)
              {
                // Example: expected "A,B" with stored values {"C","B"} returns true on the second
                // stored value. Entries are not trimmed, so "A, B" yields the entry " B", which
                // does not equal "B".
                for (String value : expectedValue.toString().split(","))
                {
                  if (string.equals(value)) { return true;
                  }
                }
              }
              
              return false;
            }
            

          }
          else if ((type == TCPreferenceService.TCPreferenceType.STRING_TYPE) || (type == TCPreferenceService.TCPreferenceType.INTEGER_TYPE) || (type == TCPreferenceService.TCPreferenceType.DOUBLE_TYPE) || (type == TCPreferenceService.TCPreferenceType.LOGICAL_TYPE))
          {



            String value = prefSvc.getStringValue(property);
            if (value != null)
            {
              for (String string : expectedValue.toString().split(","))
              {
                if (value.equals(string)) { return true;
                }
              }
              
              return false;
            }
          }
        }
        else {
          // When there is no preference object, the result is true only if some entry is exactly
          // "null", as in "X,null".
          for (String string : expectedValue.toString().split(",")) {
            if (string.equals("null")) return true;
          }
          return false;
        }
      }
      catch (Throwable e) {
        Logger.getLogger(PreferenceTester.class).error(e.getLocalizedMessage(), e);
      }
    }
    return false;
  }
}

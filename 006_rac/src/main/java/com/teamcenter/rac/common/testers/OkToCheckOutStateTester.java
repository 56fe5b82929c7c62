/*
 * Property tester for okToCheckOutState that screens out type components and BOM lines that are
 * destroyed or whose window is missing or closed. It then compares whether the component may be
 * checked out with an expected "Y" or "N", using only values already cached on the component.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.util.AdapterUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;

public class OkToCheckOutStateTester extends PropertyTester
{
     @Override
     public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
     {
         TCComponent component = AdapterUtil.getAdapter(receiver, TCComponent.class);
         
        if (component != null && !isInvalidLine(component))
        {
        	 if (component instanceof TCComponentType)
        	 {
        		 return false;
        	 }
             if ("okToCheckOutState".equals(property))
             {
                 try
                 {
                     // Defaults to checkoutable when fnd0IsCheckoutable is not cached in either
                     // form, so such a component matches "Y".
                     boolean okToCheckOut = true;
                     
                     // A cached TC property is read through okToCheckout. Otherwise a cached
                     // display value is parsed, and Boolean.valueOf yields true only for "true" in
                     // any case.
                     if (component.hasTCPropertyCached("fnd0IsCheckoutable"))
                     {
                         okToCheckOut = component.okToCheckout();
                     }
                     else if (component.hasPropertyCached("fnd0IsCheckoutable"))
                     {
                         okToCheckOut = Boolean.valueOf(component.getProperty("fnd0IsCheckoutable"));
                     }
                     // For example, okToCheckOut false with expected "N" returns true. Any
                     // expected value other than "Y" or "N" returns false.
                     if ((okToCheckOut && expectedValue.equals("Y")) || ((!okToCheckOut) && expectedValue.equals("N")))
                     {
                         return true;
                     }
                     
                 }
                 catch (Exception e)
                 {
                     Logger.getLogger(OkToCheckOutStateTester.class).error(e.getLocalizedMessage(), e);
                 }
             }
         }
         return false;
     }
     
     /**
      * A destroyed BOM line, or one whose cached window is null or closed, is invalid. Components
      * that are not BOM lines pass.
      */
     private boolean isInvalidLine(TCComponent component)
     {
         if(component instanceof TCComponentBOMLine)
         {  
             TCComponentBOMLine line = (TCComponentBOMLine) component;
             if(line.isDestroyed())
                 return true;
             TCComponentBOMWindow window = line.getCachedWindow();
             if(window == null|| window.isWindowClosed())
             {
                 return true;
             }
         }
         return false;
     }
}

/*
 * Property tester for checkOutState that adapts the receiver to a TCComponent and rejects type
 * components and BOM lines that are destroyed or whose window is missing or closed. It then
 * compares the component's checked-out flag with an expected value of "Y" or "N".
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentType;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.Platform;

public class CheckOutStateTester extends PropertyTester
{
     public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
     {
         TCComponent component = Platform.getAdapterManager().getAdapter(receiver, TCComponent.class);
         if (component != null && !isInvalidLine(component))
         {
        	 // Type components never match, whatever value is expected.
        	 if (component instanceof TCComponentType)
        	 {
        		 return false;
        	 }
             if ("checkOutState".equals(property))
             {
                 try
                 {
                     boolean isCheckedOut = component.isCheckedOut();
                     
                     // Expected "Y" matches a checked-out component and "N" one that is not. Any
                     // other value, or a failed isCheckedOut, ends in false. A null expectedValue
                     // throws here and is caught and logged.
                     if ((isCheckedOut && expectedValue.equals("Y")) || ((!isCheckedOut) && expectedValue.equals("N")))
                     {
                         return true;
                     }
                 }
                 catch (Exception e)
                 {
                     Logger.getLogger(CheckOutStateTester.class).error(e.getLocalizedMessage(), e);
                 }
             }
         }

         return false;
     }
     
     /**
      * Screens out BOM lines that can no longer be queried: a destroyed line, or one whose cached
      * window is null or closed. Components that are not BOM lines always pass.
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

package com.teamcenter.rac.bom.testers;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOPWindow;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.Platform;

/**
 * PropertyTester for contextType and topLineType. This can evaluate the top line type or the context type
 * to see if it is the same as the expected type given by the argument value.
 * 
 * 
 */
public class ContextTypeTester extends PropertyTester {
	
	/**
	 * Property name for the context type check.
	 */
	private static final String HANDLER_CONTEXT_TYPE = "contextType";
	
	/**
	 * Property name for the top line type check.
	 */
	private static final String HANDLER_TOP_LINE_TYPE = "topLineType";

	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		
        try {      	
        	// The receiver may be a window itself or a line whose cached window is used; a window
        	// adapter takes precedence.
        	TCComponentBOMWindow window = Platform.getAdapterManager().getAdapter(receiver, TCComponentBOMWindow.class);

        	if(window == null) {
        		TCComponentBOMLine line = Platform.getAdapterManager().getAdapter(receiver,  TCComponentBOMLine.class);
        		if(line != null) {
        			window = line.getCachedWindow();
        		}
        	}
        	// No window, or a closed one, makes both properties false.
        	if(window == null || window.isWindowClosed()) {
        		return false;
        	}
        	
           	// For a BOP window, contextType looks at the top line of its base BOM view while that
           	// view is open. Otherwise it gives the same answer as topLineType.
           	if(HANDLER_CONTEXT_TYPE.equals(property)) {
        		// Context type. This is different from top line type.
        		if(window instanceof TCComponentBOPWindow) {
        			// Try BOM view of BOP window first
        			TCComponentBOMWindow bomWindow = ((TCComponentBOPWindow) window).getBaseView();
        			if(bomWindow != null && !bomWindow.isWindowClosed()) {
        				return isTopLineType(expectedValue, bomWindow);
        			}
        		}
        		// If nothing else works try top line type
        		return isTopLineType(expectedValue, window);
        	} else if(HANDLER_TOP_LINE_TYPE.equals(property)) {
        		return isTopLineType(expectedValue, window);
        	}
        } catch(TCException excep) {
        	// A TCException is logged and the test answers false, so the expression evaluates to
        	// false instead of propagating.
        	Logger.getLogger(this.getClass()).error(excep.getClass().getName(), excep);
        }
        // Unknown property names also end here as false.
        return false;
    }

    /**
     * Determine if the window's top line type equals expected type. The type matching is done by
     * exact value and by type hierarchy of the object.
     * @param expectedValue  Expected type to evalute against
     * @throws TCException 
     */
	private boolean isTopLineType(Object expectedValue, TCComponentBOMWindow window) throws TCException {
		
		// An exact match against the listed names is tried first. Only then is the type hierarchy
		// searched, so a subtype matches when any ancestor is listed.
		boolean result = false;
		TCComponentBOMLine topLine = window.getTopBOMLine();

		// A non-String expected value, or a missing or destroyed top line, gives false.
		if(expectedValue instanceof String && topLine != null && !topLine.isDestroyed()) {

			String topLineType = topLine.getType();            
			if(topLineType != null) {
			    result = evaluate(topLineType, (String) expectedValue);
				if(!result) {
					// Not one of the explicitly mentioned line type. Check its parents using type hierarchy
					TCComponentType topLineTC = topLine.getTypeComponent();
					String[] typeHierarchy = topLineTC.getTypeNameHierarchy();
					if(typeHierarchy != null && typeHierarchy.length > 0) {
						for(String type : typeHierarchy) {
							if(type != null && evaluate(type, (String) expectedValue)) {
								result = true;
								break;
							}
						}
					}
				}
			}
		}
		return result;
	}
	
    /**
     * @param value  Actual line type
     * @param condition  Comma separared list of expeced line types
     * @return Returns true if the line type is in array
     */
    private boolean evaluate(String value, String condition) {
        
        boolean result = false;
        // Same check as in the parent tester: substring pre-filter, then exact match per trimmed
        // comma-separated entry.
        if(condition.contains(value)) {
            // This may not be best way to do this but anyway, just trying to evaluate if the needed value
            // is present in comma separated list as is.
            String[] conditionArr = condition.split(",");
            for(String curCond : conditionArr) {
                if(curCond != null && value.equals(curCond.trim())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}

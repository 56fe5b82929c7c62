package com.teamcenter.rac.bom.testers;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentType;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Platform;

/**
 * Looks at the parent line to see if the arguments are to be evaluated on the current item revision type and its parents. 
 *
 */

public class BOMLineParentTypeTester extends PropertyTester {
    
    /**
     * Property to check the parent type of the selected bom line against the expected type
     */
    private static final String PROPERTY_PARENT_LINE_TYPE = "parentLineType";
    
    /**
     * Property to check if the parent is product or not
     */
    private static final String PROPERTY_IS_PARENT_PRODUCT = "isParentProduct";
    
    public BOMLineParentTypeTester() {
        // Empty
    }

    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
    	
        boolean result = false;
        IAdapterManager adapterMgr = Platform.getAdapterManager();
        TCComponentBOMLine bomItem = adapterMgr.getAdapter(receiver, TCComponentBOMLine.class);     
        
        // A receiver that does not adapt to a line, a destroyed line, or a line whose cached
        // window is missing or closed yields false for every property.
        if(bomItem == null || bomItem.isDestroyed() || bomItem.getCachedWindow() == null || bomItem.getCachedWindow().isWindowClosed()) {
            return false;
        }
            
        TCComponentBOMLine parent = bomItem.getCachedParent();
        // Top-level lines have no cached parent, so both properties are false for them.
        if(parent == null || parent.isDestroyed()) {
            return false;
        }
        
        String parentLineType = parent.getType();
        if(parentLineType == null) {
            return false;
        } 
        
        if(property.equals(PROPERTY_PARENT_LINE_TYPE)) {
            // A non-String expected value leaves the result false; there is no other way to give
            // the type list.
            if(expectedValue instanceof String) {
                result = evaluate(parentLineType, (String) expectedValue);
                if(!result) {
                    
                    // Not one of the explicitly mentioned line type. Check its parents using type hierarchy
                    TCComponentType parentType = parent.getTypeComponent();
                    // Fallback: the parent also matches when any type name in its hierarchy is
                    // listed, so subtypes pass without being named.
                    String[] typeHierarchy = parentType.getTypeNameHierarchy();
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
        } else if(property.equals(PROPERTY_IS_PARENT_PRODUCT)) {
            // Evaluate if the line can have a valid product as parent
            if(parentLineType.equals("BOMLine") || parentLineType.equals("Mfg0BvrPart")) {
                // This property ignores expectedValue and matches only these two exact type names,
                // with no hierarchy check.
                result = true;
            }
        }
        // Property names other than the two handled here return false.
        return result;
    }
    
    /**
     * @param value  Actual line type
     * @param condition  Comma separared list of expeced line types
     * @return Returns true if the line type is in array
     */
    private boolean evaluate(String value, String condition) {
        
        boolean result = false;
        // contains() is only a quick pre-filter. Because it matches substrings, "Line" would pass
        // it inside "BOMLine", so each entry is then trimmed and compared exactly. For value
        // "BOMLine" and condition "Mfg0BvrPart, BOMLine", the second entry " BOMLine" trims to a
        // match.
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

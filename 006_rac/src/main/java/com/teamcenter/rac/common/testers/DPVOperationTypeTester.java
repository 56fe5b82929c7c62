/*
 * Property tester for OperationType that returns true only when the receiver adapts to a BOM line
 * of type Mfg0BvrOperation whose item is MEInspection or has MEInspection in its type name
 * hierarchy. A null receiver or property, another property or line type, a null item and server
 * errors all give false. Neither expectedValue nor args is read.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;

public class DPVOperationTypeTester extends PropertyTester
{

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
    {
        if (receiver != null && property != null)
        {
            String operationType = "OperationType";
            TCComponentBOMLine component = AdapterUtil.getAdapter(receiver, TCComponentBOMLine.class);
            if ((operationType.equals(property)) && (component != null))
            {
                // Only the line's own type name is compared, and the comparison is exact.
                if (component.getType().equals("Mfg0BvrOperation"))
                {
                    try
                    {
                        TCComponentItem item = component.getItem();
                        if (item != null)
                        {
                            // The direct type match is checked first, so the hierarchy lookup runs
                            // only for other item types.
                            if (item.getType().equals("MEInspection"))
                            {
                                return true;
                            }
                            else
                            {
                                // Walks the item's type ancestry so that subtypes also match. For
                                // example, an item typed MyInspection whose hierarchy contains
                                // MEInspection returns true when the loop reaches that entry.
                                String parentType[] = item.getTypeComponent().getTypeNameHierarchy();
                                for (String str : parentType)
                                {
                                    if (str.equals("MEInspection"))
                                    {
                                        return true;
                                    }
                                }
                                return false;
                            }
                        }
                        else
                        {
                            return false;
                        }
                    }
                    catch (TCException e)
                    {
                        // A server error is logged and falls through to the final false.
                        Logger.getLogger(DPVOperationTypeTester.class).error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }
        return false;
    }

}

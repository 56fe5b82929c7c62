/*
 * Property tester for ProcessType that compares the item type behind a Mfg0BvrProcess line with
 * expectedValue, returning true only on an exact match.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;

import org.eclipse.core.expressions.PropertyTester;

public class DPVProcessTypeTester extends PropertyTester
{

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
    {
        boolean validItemType = false;
        TCComponent component = AdapterUtil.getAdapter(receiver, TCComponent.class);
        if (component != null)
        {
            if (component.getType().equals("Mfg0BvrProcess") && "ProcessType".equals(property))
            {
                // The cast relies on any component reporting type Mfg0BvrProcess being a BOM line.
                TCComponentBOMLine bvrProcess = (TCComponentBOMLine) component;
                try
                {
                    TCComponentItem item = bvrProcess.getItem();
                    // The type string is compared with expectedValue by equals, so expected
                    // "MEProcess" matches only that exact type name and not its subtypes.
                    if (item.getType().equals(expectedValue))
                    {
                        validItemType = true;
                    }
                }
                catch (TCException e)
                {

                }
            }
        }
        // False whenever the line type, the property name or the item lookup does not pass; server
        // errors are dropped without logging.
        return validItemType;
    }

}

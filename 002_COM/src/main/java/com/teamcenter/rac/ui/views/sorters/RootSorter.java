/*
 * Puts elements adaptable to TCComponent in category 1, ahead of all others in category 2.
 */
package com.teamcenter.rac.ui.views.sorters;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;

import org.eclipse.jface.viewers.ViewerSorter;

public class RootSorter extends ViewerSorter
{
	public RootSorter()
    {
    }

    @Override
    public int category(Object element)
    {
        TCComponent component = AdapterUtil.getAdapter(element, TCComponent.class);
        if(component != null)
            return 1;
        else
            return 2;
    }
}

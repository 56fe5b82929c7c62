package com.teamcenter.rac.ui.views.sorters;

import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.ui.views.RacViewsPlugin;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.OSGIUtil;

import java.text.Collator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Sorting is delegated wholly to ArraySorter. category and compare both return 0, so the per-pair
 * path imposes no order.
 */
public class TCComponentSorter extends ViewerSorter
{
	public TCComponentSorter()
    {
    }

    public TCComponentSorter(Collator collator)
    {
        super(collator);
    }

    @Override
    public int category(Object element)
    {
        return 0;
    }

    @Override
    public int compare(Viewer viewer, Object e1, Object e2)
    {
        return 0;
    }

    @Override
    public void sort(Viewer viewer, Object elements[])
    {
        // Arrays of zero or one element are returned untouched, without reading the preference.
        if(elements == null || elements.length <= 1)
            return;
        TCPreferenceService preferenceService = OSGIUtil.getService(RacViewsPlugin.getDefault(), TCPreferenceService.class);
        String orderPref = preferenceService.getStringValue("treeDisplayOrder");
        // Only the exact value "ascending" passes true; any other value, including null, passes
        // false.
        boolean ascending = "ascending".equals(orderPref);
        ArraySorter.sort(elements, ascending);
    }
}

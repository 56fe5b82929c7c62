/*
 * Narrows an open-by-name search to configuration contexts by overriding filterFoundComponents to
 * prune the found list in place; the constructor passes all its arguments to the base panel.
 */
package com.teamcenter.rac.pse.revisionrules;

import com.teamcenter.rac.common.openbyname.OpenByNamePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentConfigurationContext;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Open-by-name search of configuration contexts (Apply Configuration Context): only
 * configuration contexts are offered among the objects found.
 */
public class OpenConfigContextByNamePanel extends OpenByNamePanel
{
    private static final long serialVersionUID = 1L;

    public OpenConfigContextByNamePanel(TCSession session, String className, String[] searchAttributes)
    {
        super(session, className, searchAttributes);
    }

    @Override
    protected void filterFoundComponents(ArrayList<TCComponent> found)
    {
        // Removal goes through the iterator, so the list can shrink during the walk without a
        // ConcurrentModificationException; null entries fail instanceof and are dropped too.
        for (Iterator<TCComponent> it = found.iterator(); it.hasNext();)
            if (!(it.next() instanceof TCComponentConfigurationContext))
                it.remove();
    }
}

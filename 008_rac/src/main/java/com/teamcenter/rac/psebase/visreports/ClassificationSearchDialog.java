/*
 * Wraps every listener registered on the classification dialog in a filter, so listeners see only
 * the selected definitions that pass the application check. The filters map ties each caller's
 * listener to its wrapper. Removal looks the wrapper up there, because the superclass holds only
 * wrappers.
 */
package com.teamcenter.rac.psebase.visreports;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.classification.common.G4MInClassDialog;
import com.teamcenter.rac.classification.common.InterfaceG4MInClassDialogListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Finds visual report definitions through the classification search (the class given by
 * setClassName). When filtering by application, only definitions whose application starts with
 * the given prefix are handed to the listeners; the others are dropped from the selection.
 */
public class ClassificationSearchDialog extends G4MInClassDialog
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(ClassificationSearchDialog.class);

    private static final String PROP_APPLICATION = "application";

    private final boolean filterByApp;

    private final String appPrefix;

    /**
     * Keyed by the caller's listener and valued by the wrapper handed to the superclass; adding
     * the same listener again replaces the stored wrapper.
     */
    private final Map<InterfaceG4MInClassDialogListener, InterfaceG4MInClassDialogListener> filters = new HashMap<InterfaceG4MInClassDialogListener, InterfaceG4MInClassDialogListener>();

    public ClassificationSearchDialog(boolean filterByApp, String appPrefix)
    {
        super(AIFUtility.getCurrentApplication(), 1, false);
        this.filterByApp = filterByApp;
        this.appPrefix = appPrefix;
        setEnableItemCreation(false);
    }

    /** The listener gets the selection with the definitions of other applications left out. */
    @Override
    public void addG4MInClassDialogListener(final InterfaceG4MInClassDialogListener listener)
    {
        InterfaceG4MInClassDialogListener filter = new InterfaceG4MInClassDialogListener()
        {
            @Override
            public void inClassDialogInstanceSelected(AIFComponentContext[] selection, G4MInClassDialog dialog)
            {
                listener.inClassDialogInstanceSelected(filter(selection), dialog);
            }
        };
        filters.put(listener, filter);
        super.addG4MInClassDialogListener(filter);
    }

    @Override
    public void removeG4MInClassDialogListener(InterfaceG4MInClassDialogListener listener)
    {
        InterfaceG4MInClassDialogListener filter = filters.remove(listener);
        // A listener with no stored wrapper is passed on unchanged.
        super.removeG4MInClassDialogListener(filter != null ? filter : listener);
    }

    private AIFComponentContext[] filter(AIFComponentContext[] selection)
    {
        // With filtering off, no prefix or a null selection, the same array comes back untouched.
        if (!filterByApp || appPrefix == null || selection == null)
        {
            return selection;
        }
        List<AIFComponentContext> kept = new ArrayList<AIFComponentContext>();
        for (AIFComponentContext context : selection)
        {
            // Entries that are null or whose component is not a TCComponent are dropped, as is any
            // whose property read throws, after logging.
            if (context == null || !(context.getComponent() instanceof TCComponent))
            {
                continue;
            }
            try
            {
                String application = ((TCComponent) context.getComponent()).getStringProperty(PROP_APPLICATION);
                // The prefix test is case-sensitive: with the prefix "Vis", "VisView" is kept,
                // while "visview" and a missing application are dropped.
                if (application != null && application.startsWith(appPrefix))
                {
                    kept.add(context);
                }
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        // When nothing matches, listeners get a zero-length array rather than null.
        return kept.toArray(new AIFComponentContext[kept.size()]);
    }
}

/*
 * Represents a structure context that is either a persisted server object or a temporary wrapper
 * around another component held in tempContent. When tempContent is set, the session, string form,
 * icon and property lookups go to the wrapped component, the type reads as StructureContext, and
 * server-only queries such as the configuration context return null. Otherwise the calls go to the
 * base class and server relations. askIsComposition decides composition in one of two ways: it
 * walks the wrapped component up to its item and matches that item against preference-listed
 * types, or it reads the is_composition property. The object also keeps a lazily created list of
 * open BOM windows that callers add to and remove from.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.ArrayList;
import java.util.List;

public class TCComponentStructureContext extends TCComponentAbstractCCStructure
{
    private static final TcLogger       m_tcLogger                 = TcLogger.getLogger(TCComponentStructureContext.class);

    /**
     * When non-null, this marks the context as temporary and is the target of most overrides here.
     * Only the one-argument constructor sets it.
     */
    private TCComponent                 tempContent;
    /**
     * Composition type names read from the CCCompositionTypesPref preference and shared by all
     * instances. A missing preference is stored as an empty array, not null.
     */
    private static String[]             compositionTypesInPreference;

    /**
     * Open BOM windows kept by addWindow and removeWindow. It stays null until the first add, so
     * getWindows can return null.
     */
    private List<TCComponentBOMWindow>  windows;

    public TCComponentStructureContext()
    {
    }

    public TCComponentStructureContext(final TCComponent tempItemRev)
    {
        this();
        tempContent = tempItemRev;
    }

    @Override
    public TCSession getSession()
    {
        return tempContent != null ? tempContent.getSession() : super.getSession();
    }

    @Override
    public String getType()
    {
        // A temporary context reports the fixed type name StructureContext instead of the base
        // class type.
        return tempContent != null ? "StructureContext" : super.getType();
    }

    @Override
    public boolean isRuntimeType() throws TCException
    {
        // Temporary contexts count as runtime types, so getRefWindowsForComposition returns an
        // empty array for them.
        return tempContent != null || super.isRuntimeType();
    }

    public boolean isTemporary()
    {
        return tempContent != null;
    }

    /**
     * A temporary context returns its wrapped component as a one-element array. Otherwise the
     * server contents relation is read. A TCException is logged and yields null, so callers must
     * check for null.
     */
    public TCComponent[] getContents()
    {
        if (tempContent != null)
        {
            return new TCComponent[] { tempContent };
        }

        try
        {
            return getRelatedComponents("contents");
        }
        catch (final TCException e)
        {
            m_tcLogger.error(e.getClass().getName(), e);
        }

        return null;
    }

    /**
     * A temporary context has no configuration context and returns null. Otherwise the
     * configuration_context reference is read and cast, and a failure is logged and returned as
     * null.
     */
    public TCComponentConfigurationContext askConfigContext()
    {
        if (tempContent != null)
        {
            return null;
        }

        try
        {
            return (TCComponentConfigurationContext) getReferenceProperty("configuration_context");
        }
        catch (final TCException e)
        {
            m_tcLogger.error(e.getClass().getName(), e);
        }
        return null;
    }

    public boolean isConfigContextCached()
    {
        // Reports only whether configuration_context is already in the property cache.
        // askConfigContext is the call that reads the value.
        return hasTCPropertiesCached(new String[] { "configuration_context" });
    }

    @Override
    public String toString()
    {
        if (tempContent != null)
        {
            return tempContent.toString();
        }
        return super.toString();
    }

    @Override
    public TCProperty getTCProperty(final String propName) throws TCException
    {
        // For a temporary context, property names are resolved against the wrapped component's
        // type, not against a structure context.
        if (tempContent != null)
        {
            return tempContent.getTCProperty(propName);
        }
        return super.getTCProperty(propName);
    }

    @Override
    public TCProperty[] getTCProperties(final String[] propertyNames) throws TCException
    {
        if (tempContent != null)
        {
            return tempContent.getTCProperties(propertyNames);
        }

        return super.getTCProperties(propertyNames);
    }

    public boolean askIsComposition()
    {
        boolean isComposition = false;
        // The result stays false when neither branch applies or when any lookup throws; the
        // exception is only logged.
        try
        {
            if (tempContent != null)
            {
                // Walk up from the temporary content to its item and check the item's type
                TCComponent propogator = tempContent;

                // Each check narrows one level, and later checks see the earlier result. For
                // example, a BOMViewRevision becomes its BOM view, then that view's parent item.
                // An ItemRevision skips straight to the last check and becomes its item.
                if (propogator instanceof TCComponentBOMViewRevision)
                {
                    propogator = propogator.getReferenceProperty("bom_view");
                }

                if (propogator instanceof TCComponentBOMView)
                {
                    propogator = propogator.getReferenceProperty("parent_item");
                }

                if (propogator instanceof TCComponentBOMLine)
                {
                    propogator = ((TCComponentBOMLine) propogator).getUnderlyingComponent();
                }

                if (propogator instanceof TCComponentItemRevision)
                {
                    propogator = ((TCComponentItemRevision) propogator).getItem();
                }
                // An absent preference gives an empty array here, never null.
                final String[] compositionTypes = getCompositionTypesFromPreference();

                if (propogator.isTypeOf(compositionTypes))
                {
                    isComposition = true;
                }
            }
            else if (getTypeComponent() != null)
            {
                // A persisted context reads its own is_composition logical property, and only when
                // its type component is available.
                isComposition = getLogicalProperty("is_composition");
            }
        }
        catch (final TCException e)
        {
            m_tcLogger.error(e.getClass().getName(), e);
        }
        return isComposition;
    }

    /**
     * The first call stores the result in the shared static field, and later calls return it
     * without asking the preference service again. A missing service or value is stored as an
     * empty array.
     */
    private String[] getCompositionTypesFromPreference()
    {
        if (compositionTypesInPreference != null)
            return compositionTypesInPreference;

        final TCPreferenceService service = getSession().getPreferenceService();

        if (service != null)
        {
            compositionTypesInPreference = service.getStringValues("CCCompositionTypesPref");
        }

        if (compositionTypesInPreference == null)
        {
            compositionTypesInPreference = new String[0];
        }

        return compositionTypesInPreference;
    }

    /**
     * Delegates to the type component's package-private saveAs, which copies this context on the
     * server and returns the new one.
     */
    public TCComponentStructureContext saveAs(final String objName, final String objDesc) throws TCException
    {
        final TCComponentStructureContextType scType = (TCComponentStructureContextType) getTypeComponent();
        return scType.saveAs(this, objName, objDesc);
    }

    /**
     * A persisted context gets its ref_windows references as BOM windows. A runtime or temporary
     * context gets an empty array. A TCException also yields an empty array, after an error
     * dialog, so that failure never returns null.
     */
    public TCComponentBOMWindow[] getRefWindowsForComposition()
    {
        TCComponentBOMWindow[] retVals = null;

        try
        {
            if (!isRuntimeType())
            {
                // The cached value is cleared first so the property read that follows does not
                // return a stale cached list.
                clearCache("ref_windows");
                final TCProperty refsProperty = getTCProperty("ref_windows");
                final TCComponent[] refs = refsProperty.getReferenceValueArray();
                retVals = new TCComponentBOMWindow[refs.length];

                for (int i = 0; i < refs.length; i++)
                {
                    // Each reference is cast. A reference that is not a BOM window throws
                    // ClassCastException, which this method does not catch.
                    retVals[i] = (TCComponentBOMWindow) refs[i];
                }
            }
            else
            {
                retVals = new TCComponentBOMWindow[0];
            }

        }
        catch (final TCException e)
        {
            m_tcLogger.error(e.getClass().getName(), e);
            // Besides being logged, the failure is shown to the user in a message box.
            MessageBox.post(e);
            retVals = new TCComponentBOMWindow[0];
        }

        return retVals;
    }

    @Override
    public TCComponent getComponentForIcon()
    {
        if (tempContent != null)
        {
            return tempContent;
        }

        return super.getComponentForIcon();
    }

    @Override
    public boolean equals(final Object other)
    {
        // A temporary context equals only another temporary context with an equal wrapped
        // component. Against a persisted structure context it falls back to base equality, and
        // against any other class it is false. A persisted context always uses base equality, and
        // null is never equal.
        boolean isEqual = false;

        if (other != null)
        {
            if (isTemporary())
            {
                if (other instanceof TCComponentStructureContext)
                {
                    final TCComponentStructureContext otherSContext = (TCComponentStructureContext) other;
                    if (otherSContext.isTemporary())
                    {
                        isEqual = tempContent.equals(otherSContext.tempContent);
                    }
                    else
                    {
                        isEqual = super.equals(other);
                    }
                }
            }
            else
            {
                isEqual = super.equals(other);
            }
        }

        return isEqual;
    }

    @Override
    public int hashCode()
    {
        // Temporary contexts hash their wrapped component so the hash matches the
        // temporary-to-temporary case of equals.
        return isTemporary() ? tempContent.hashCode() : super.hashCode();
    }

    /**
     * To maintain current open windows
     */
    public List<TCComponentBOMWindow> getWindows()
    {
        return windows;
    }

    /**
     * Add an open window
     * 
     * @param window
     */
    public void addWindow(final TCComponentBOMWindow window)
    {
        // The list is created on the first add. Duplicates are not filtered, so the same window
        // can appear twice.
        if (windows == null)
            windows = new ArrayList<TCComponentBOMWindow>();
        windows.add(window);
    }

    /**
     * Remove a closed window
     * 
     * @param window
     */
    public void removeWindow(final TCComponentBOMWindow window)
    {
        // Removing before any add does nothing. Only the first matching entry is removed.
        if (windows != null)
            windows.remove(window);
    }

    public List<TCComponentStructureContext> getRelatedConfigs() throws TCException
    {
        // Keeps secondary objects whose relation context is IMAN_CCReferenceContext and whose
        // component is a structure context. The list is empty, never null, when nothing matches or
        // getSecondary returns null.
        final AIFComponentContext[] ss = getSecondary();
        final List<TCComponentStructureContext> relatedConfigs = new ArrayList<TCComponentStructureContext>();

        if (ss != null)
        {
            for (final AIFComponentContext s : ss)
            {
                final InterfaceAIFComponent comp = s.getComponent();
                if (s.getContext().equals("IMAN_CCReferenceContext") && comp instanceof TCComponentStructureContext)
                {
                    relatedConfigs.add((TCComponentStructureContext) comp);
                }
            }

            return relatedConfigs;
        }

        return relatedConfigs;
    }
}

package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/** Component representing a business object in an arbitrary structure.<P>
 * Implementation note: With "hybrid" compliant types, this type can also represent a temporary structure context.
 */
public class TCComponentStructureContext extends TCComponentAbstractCCStructure
{
	/**
	 * Shared by all instances for logging; errors from property lookups are logged here instead of
	 * thrown.
	 */
	private static final Logger logger        = Logger.getLogger(TCComponentStructureContext.class);
    /**
     * Non-null only for a temporary context; every override below checks it first and falls back
     * to the persistent behaviour when it is null.
     */
    private TCComponent         tempContent;

    // cached composition types read from the CCCompositionTypesPref preference
    private static String[]     compositionTypesInPreference;

    /**
     * Client-side list, null until the first addWindow call; it is not read from or written to the
     * server.
     */
    private List<TCComponentBOMWindow> windows;

	public TCComponentStructureContext()
	{
	}


    /** Constuctor for making a temporary structure context.
     * @param tempContent            The seed object for the temporary structure context.
     */
    public TCComponentStructureContext(TCComponent tempContent)
    {
        // Runs the no-argument constructor first, so only tempContent differs from a persistent
        // context.
        this();
        this.tempContent = tempContent;
    }


    /** {@inheritDoc} */
    @Override
    public TCSession getSession()
    {
        return (tempContent != null) ? tempContent.getSession() : super.getSession();
    }


    /** {@inheritDoc} */
    @Override
    public String getType()
    {
        // A temporary context has no server type of its own, so it reports the fixed
        // "StructureContext" name.
        return (tempContent != null) ? "StructureContext" : super.getType();
    }


    /** {@inheritDoc} */
    @Override
    public boolean isRuntimeType() throws TCException
    {
        return (tempContent != null) ? true : super.isRuntimeType();
    }


    /** Return true if this structure context is a temporary structure context.
     * This means there is presently no back-end persistent storage for this object.<P>
     * Implementation note: With "hybrid" compliant types, this type can also represent a temporary structure context.
     */
    public boolean isTemporary()
    {
        return (tempContent != null) ? true : false;
    }


    /** Return the contents of this structure context.
     * <P>
     * Implementation note: With "hybrid" compliant types, this type can also represent a temporary structure context.
     * @return  An array of one element for a temporary structure context, specifically the seed object used when
     *          it was constructed, or the results of {@code getRelatedComponents("contents")}.
     */
    public TCComponent[] getContents()
    {
        if (tempContent != null)
        {
            return new TCComponent[]
            { tempContent };
        }
        else
        {
            try
            {
                // On failure this returns null, not an empty array, so callers must check for
                // null.
                return getRelatedComponents("contents");
            }
            catch (final TCException e)
            {
                TCComponent[] nothing = null;
                logger.error(e.getClass().getName(), e);
                return nothing;
            }
        }
    }


    /** Return the configuration context implementation object for this structure context.
     * <P>
     * Implementation note: With "hybrid" compliant types, this type can also represent a temporary structure context.  Temporary structure contexts
     * do not have configuration contexts.
     * @return the configuration context for this structure context or null.
     */
    public TCComponentConfigurationContext askConfigContext()
    {
        if (tempContent != null)
        {
            return null;
        }
        else
        {
            try
            {
                // Throws ClassCastException if the property holds any other component type; only
                // TCException is caught here.
                final TCComponentConfigurationContext configCon = (TCComponentConfigurationContext) getReferenceProperty("configuration_context");
                return configCon;
            }
            catch (final TCException e)
            {
                logger.error(e.getClass().getName(), e);
                return null;
            }
        }
    }


    /** Query cached status of the configuration context.
     * @return true &ndash; the {@code configuration_context} property for this structure context instance is cached.
     */
    public boolean isConfigContextCached()
    {
        return hasTCPropertiesCached(new String[]
        { "configuration_context" });
    }


    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        String text;
        if (tempContent != null)
        {
            text = tempContent.toString();
        }
        else
        {
            text = super.toString();
        }

        return text;
    }


    /** {@inheritDoc} */
    @Override
    public TCProperty getTCProperty(String propName) throws TCException
    {
        if (tempContent != null)
        {
            return tempContent.getTCProperty(propName);
        }
        else
        {
            return super.getTCProperty(propName);
        }
    }


    /** {@inheritDoc} */
    @Override
    public TCProperty[] getTCProperties(String[] propNames) throws TCException
    {
        if (tempContent != null)
        {
            return tempContent.getTCProperties(propNames);
        }
        else
        {
            return super.getTCProperties(propNames);
        }
    }


    /** Are the contents of this context an actual composition, as oppposed to a BOM view revision?
     * <P>
     * Impelentation note: With "hybrid" compliant types, this type can also represent a temporary structure context.
     * @return true &ndash; the answer is affirmative.
     */
    public boolean askIsComposition()
    {
        boolean result = false;

        try
        {
            // The checks below run in sequence so each step feeds the next. For example, a BOM
            // view revision resolves to its BOM view, then to that view's parent item, and is then
            // tested against the preference types.
            if (tempContent != null)
            {
                TCComponent tc = tempContent;
                if (tc instanceof TCComponentBOMViewRevision)
                {
                    tc = tc.getReferenceProperty("bom_view");
                }
                if (tc instanceof TCComponentBOMView)
                {
                    tc = tc.getReferenceProperty("parent_item");
                }
                if (tc instanceof TCComponentBOMLine)
                {
                    tc = ((TCComponentBOMLine) tc).getUnderlyingComponent();
                }
                if (tc instanceof TCComponentItemRevision)
                {
                    tc = ((TCComponentItemRevision) tc).getItem();
                }

                String[] types = getCompositionTypesFromPreference();
                if (tc.isTypeOf(types))
                {
                    result = true;
                }
            }
            else if (this.getTypeComponent() != null)
            {
                // Only asked when a type component exists; otherwise the result stays false.
                result = getLogicalProperty("is_composition");
            }
        }
        catch (final TCException e)
        {
            logger.error(e.getClass().getName(), e);
            result = false;
        }

        return result;
    }


    /**
     * Reads the preference once and caches it in a static field for every later call. A missing
     * service or missing value is cached as an empty array, so the preference is never read again.
     */
    private String[] getCompositionTypesFromPreference()
    {
        if (compositionTypesInPreference != null)
        {
            return compositionTypesInPreference;
        }

        TCSession session = getSession();
        TCPreferenceService preferenceService = session.getPreferenceService();
        if (preferenceService != null)
        {
            compositionTypesInPreference = preferenceService.getStringValues("CCCompositionTypesPref");
        }
        if (compositionTypesInPreference == null)
        {
            compositionTypesInPreference = new String[0];
        }
        return compositionTypesInPreference;
    }

    /**
     * Save <u>persistent</u> structure context under a new name as the first element in a new structure.
     * @param  name         Attribute <b>object_name</b> for new struture context.
     * @param  desc         Attribute <b>description</b> for new struture context.
     * @return Newly saved structure context.
     * @throws TCException
     */
    public TCComponentStructureContext saveAs(String name, String desc) throws TCException
    {
        // Throws ClassCastException if the type component is not a
        // TCComponentStructureContextType.
        return ((TCComponentStructureContextType) getTypeComponent()).saveAs(this, name, desc);
    }


    public TCComponentBOMWindow[] getRefWindowsForComposition()
    {
        TCComponentBOMWindow[] refWindows = null;

        try
        {
            // Runtime types, including every temporary context, have no stored ref_windows and get
            // an empty array.
            if (!isRuntimeType())
            {
                /* Clear the cached ref_windows property so the current windows are read. */
                this.clearCache("ref_windows");
                TCComponent[] windows = getTCProperty("ref_windows").getReferenceValueArray();
                refWindows = new TCComponentBOMWindow[windows.length];
                for (int ii = 0; ii < windows.length; ii++)
                {
                    refWindows[ii] = (TCComponentBOMWindow) windows[ii];
                }
            }
            else
            {
                refWindows = new TCComponentBOMWindow[0];
            }
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
            // Shows the error to the user as well as logging it, then falls back to an empty
            // array, so callers never get null.
            MessageBox.post(e);
            refWindows = new TCComponentBOMWindow[0];
        }

        return refWindows;
    }

    /**
     * Overridden so a temporary structure context shows the icon of its seed object.
     */
    @Override
    public TCComponent getComponentForIcon()
    {
        if(tempContent != null)
        {
            return tempContent;
        }

        return super.getComponentForIcon();
    }


 /** {@inheritDoc} */
    @Override
    public boolean equals(Object object)
    {
       boolean result = false;
       if (object != null)
       {
          // Temporary contexts are equal only to temporary contexts with an equal seed object. A
          // temporary context compared with a persistent one falls back to super.equals, and any
          // other class is unequal.
          if(isTemporary())
          {
              if(object instanceof TCComponentStructureContext)
              {
                  TCComponentStructureContext other = (TCComponentStructureContext)object;

                  if(other.isTemporary())
                  {
                      result = tempContent.equals(other.tempContent);
                  }
                  else
                  {
                      result = super.equals(object);
                  }
              }
          }
          else
          {
              result = super.equals(object);
          }
       }

       return result;
    }


    @Override
    public int hashCode()
    {
        int hashCode;

        // Hashes the seed object for temporary contexts, matching how equals compares them.
        if(isTemporary())
        {
            hashCode = tempContent.hashCode();
        }
        else
        {
            hashCode = super.hashCode();
        }

        return hashCode;
    }


    /**
     * The BOM windows mapped to this structure context.
     */
    public List<TCComponentBOMWindow> getWindows()
    {
        return windows;
    }

    public void addWindow(TCComponentBOMWindow window)
    {
        if (windows == null)
        {
            windows = new ArrayList<>();
        }
        windows.add(window);
    }

    public void removeWindow(TCComponentBOMWindow window)
    {
        if (windows != null)
        {
            // Does nothing if no window was ever added.
            windows.remove(window);
        }
    }


    public List<TCComponentStructureContext> getRelatedConfigs() throws TCException
    {
        AIFComponentContext[] relConfContexts = this.getSecondary();
        List<TCComponentStructureContext> relatedContexts = new ArrayList<>();
        if(relConfContexts!= null)
        {
            for(AIFComponentContext acc: relConfContexts)
            {
                InterfaceAIFComponent comp = acc.getComponent();
                // Keeps only secondary objects attached by the IMAN_CCReferenceContext relation
                // that are themselves structure contexts. The result is empty, never null, when
                // nothing matches.
                if(acc.getContext().equals("IMAN_CCReferenceContext") && comp instanceof TCComponentStructureContext )
                {
                    relatedContexts.add((TCComponentStructureContext)comp);
                }

            }
        }
        return relatedContexts;
    }


}

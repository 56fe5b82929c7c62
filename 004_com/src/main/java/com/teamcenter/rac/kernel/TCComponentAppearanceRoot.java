/*
 * Appearance root that lazily caches its configuration context and orders roots by that context's
 * UID. destroyEverything is delegated to the type component.
 */
package com.teamcenter.rac.kernel;

public class TCComponentAppearanceRoot extends TCComponent implements Comparable
{
    /**
     * Null until the first successful lookup in configContext.
     */
    private TCComponentAppearanceConfigContext myConfigContext;

    public TCComponentAppearanceConfigContext configContext()
    {
        if (myConfigContext == null)
        {
            // A failed lookup is swallowed and leaves the field null, so the next call tries
            // again.
            try
            {
                myConfigContext = (TCComponentAppearanceConfigContext) getRelatedComponent("config_context");
            }
            catch (TCException exception)
            {
            }
        }
        return myConfigContext;
    }

    @Override
    public int compareTo(Object arg0)
    {
        TCComponentAppearanceRoot ar2 = (TCComponentAppearanceRoot) arg0;

        TCComponentAppearanceConfigContext context1 = this.configContext();
        TCComponentAppearanceConfigContext context2 = ar2.configContext();
        if (context1 != null && context2 != null)
        {
            return context1.getUid().compareTo(context2.getUid());
        }
        // If either context is missing, the two roots count as equal; a root without a context
        // compares as 0 to any other root.
        return 0;
    }

    public void destroyEverything() throws TCException
    {
        TCComponentAppearanceRootType myType = (TCComponentAppearanceRootType) getTypeComponent();
        myType.destroyEverything(this);
    }
}

package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration context component: revision and variant rules, unconfigured-visibility flags, and
 * children without duplicates.
 */
public class TCComponentConfigurationContext extends TCComponent 
{

    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentConfigurationContext.class);
    /**
     * The visibility getters match this exact, case-sensitive value; any other text reads as
     * false.
     */
    private static final String ON_VALUE="On";

    /**
     * Removes the target components from the given source property.
     */
    public void cutOperation(String sourcePropName, TCComponent[] targetComponents) throws TCException
    {
        // Cut is a plain removal from the named property; this method keeps nothing for a later
        // paste.
        remove(sourcePropName, targetComponents);
    }

    /**
     * This method creates new TCComponentConfigurationContext of specified
     * name and description, copied from this context.
     * 
     * 
     * @param newContextName -
     *            name of new configuration context to create
     * @param newContextDesc -
     *            description of new configuration context to create
     * @return TCComponentConfigurationContext -
     *         reference of new TCComponentConfigurationContext
     * @throws TCException
     */
    public TCComponentConfigurationContext saveAs(String newContextName, String newContextDesc) throws TCException
    {
        return ((TCComponentConfigurationContextType)getTypeComponent()).saveAs(this, newContextName, newContextDesc);
    }

    /**
     * This method returns reference of TCComponentRevisionRule associated with
     * this TCComponentConfigurationContext. if there is no TCComponentRevisionRule
     * then it will return null.
     * 
     * 
     * @return TCComponentRevisionRule - obj of revision rule associated with
     *         this TCComponentConfigurationContext
     * @throws TCException
     * 
     */
    public TCComponentRevisionRule getRevisionRule() throws TCException
    {
        return (TCComponentRevisionRule)getReferenceProperty("revision_rule");
    }

    /**
     * @return TCComponent
     * @throws TCException
     */
    public TCComponent getSavedVariantRule() throws TCException
    {
        return getReferenceProperty("variant_rule");
    }
    
    /**
     * @return true if the property is "On", false otherwise or on error
     */
    public boolean getShowUnconfiguredVarValue()
    {
        // A read failure is logged and yields false, the same result as a value other than "On".
        // The four getters below behave the same way.
        try
        {
            String value = getStringProperty("Mfg0VisibilityUncnfVar");
            return value.equals(ON_VALUE);
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        
        return false;
    }
    
    /**
     * @return true if the property is "On", false otherwise or on error
     */
    public boolean getShowUnconfiguredOccEffValue()
    {
        try
        {
            String value = getStringProperty("Mfg0VisibilityUncnfOccEff");
            return value.equals(ON_VALUE);
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        
        return false;
    }
    
    /**
     * @return true if the property is "On", false otherwise or on error
     */
    public boolean getShowUnconfiguredChangesValue()
    {
        try
        {
            String value = getStringProperty("Mfg0VisibilityUncnfChanges");
            return value.equals(ON_VALUE);
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        
        return false;
    }
    
    /**
     * @return true if the property is "On", false otherwise or on error
     */
    public boolean getShowUnconfiguredAssgnOccValue()
    {
        try
        {
            String value = getStringProperty("Mfg0VisibilityUncnfAssgnOcc");
            return value.equals(ON_VALUE);
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        
        return false;
    }
    
    /**
     * @return true if the property is "On", false otherwise or on error
     */
    public boolean isShowSuppressLine()
    {
        try
        {
            String value = getStringProperty("Mfg0VisibilitySuppOcc");
            return value.equals(ON_VALUE);
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        
        return false;
    }
    
    /**
     * @return TCComponent[] or null if there are none
     * @throws TCException
     */
    public TCComponent[] getSavedVariantRules() throws TCException
    {
       // An empty list is turned into null, so callers test for null, not for length zero.
       TCComponent[] tcVariantRuleArray = getReferenceListProperty("variant_rules");
       if (tcVariantRuleArray != null && tcVariantRuleArray.length > 0)
       {
        return tcVariantRuleArray;
       }
    
        return null;
    }
    
    /**
     * Overriding getChildren method to remove duplicate children. This method will invoke super.getChildren and will filter
     * out duplicate children, compared by {@link AIFComponentContext#getComponent()}.
     * @return AIFComponentContext[]  An array containing the children of this list.
     */
    @Override
    public AIFComponentContext[] getChildren() throws TCException
    {
        // Two entries are duplicates when getComponent returns the same object reference, not
        // merely equal objects. An entry is dropped when a later one matches, so the last
        // occurrence survives: [A, B, A] becomes [B, A]. The scan is quadratic in the child count.
        AIFComponentContext[] origChildren = super.getChildren();
        if(origChildren != null && origChildren.length > 0)
        {
            List<AIFComponentContext> result = new ArrayList<AIFComponentContext>();
            for(int index=0; index < origChildren.length; index++)
            {
                boolean isDuplicate = false;
                for(int innerIndex = index+1; innerIndex < origChildren.length; innerIndex++)
                {
                    AIFComponentContext context1 = origChildren[index];
                    AIFComponentContext context2 = origChildren[innerIndex];
                    if(context1.getComponent() == context2.getComponent())
                    {
                        isDuplicate = true;
                        break;
                    }
                }
                if(!isDuplicate)
                {
                    result.add(origChildren[index]);
                }
            }
            return result.toArray(  new AIFComponentContext[result.size()] ); 
        }
        
        // A null or empty result is returned unchanged.
        return origChildren;
    }

   

}

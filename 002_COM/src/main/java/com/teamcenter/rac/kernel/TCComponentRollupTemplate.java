package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  This class manages the creation, set-up and saving of the collection of
 *  Rollup Calculation Templates. The class instance also manages the validation
 *  of the collection of calculations for saving.
 *  <br>
 *  The main template component for a Rollup Template is the ROLLUPTemplate
 *  component type. Depending on the number of calculations in the template,
 *  there may be sub-level components which contain details of those calculations.
 */

public class TCComponentRollupTemplate
{
    //********************************************************************************
    //
    //                                 CLASS FIELDS
    //
    //********************************************************************************
    
    /** Identifer representing an invalid scope. */
    static public int SCOPE_INVALID   = 0;                          //Invalid Scope Constant
    
    /** Identifier representing the scope of the site. */
    static public int SCOPE_SITE      = 1;                          //Site Scope Constant
    
    /** Identifier representing the scope of a single user. */
    static public int SCOPE_USER      = 2;                          //User Scope Constant
    
    /** Identifier representing the scope of a single group. */
    static public int SCOPE_GROUP     = 3;                          //Group Scope Constant
    
    //********************************************************************************
    // REPRESENTATIVE RESOURCE BUNDLE STRINGS
    //********************************************************************************
    
    static public String enum_SCOPE_INVALID   = "ROLLUPScopeInvalid";
    /**
     * These are registry keys for the scope labels, one per SCOPE_ constant except SCOPE_INVALID.
     */
    static public String enum_SCOPE_SITE      = "ROLLUPScopeSite";
    static public String enum_SCOPE_USER      = "ROLLUPScopeUser";
    static public String enum_SCOPE_GROUP     = "ROLLUPScopeGroup";
    
    //********************************************************************************
    // ASSOCIATED PROPERTY LENGTH VALUES
    //********************************************************************************
    
    /** The maximum string length of a template name. */
    static public int TEMPLATE_NAME_LENGTH  = 128;
    /** The maximum string length of a template description. */
    static public int TEMPLATE_DESC_LENGTH  = 240;
    /** The maximum string length of a template delimiter. */
    static public int TEMPLATE_DELIMITER_LENGTH  = 32;
    /** The maximum string length of outputs to be rolled up. */
    static public int CALCULATION_OUTPUT_LENGTH  = 32;
    
    //********************************************************************************
    // BASE PROPERTY NAMES
    //********************************************************************************
    
    static public String basePropName             = "name";
    static public String basePropScope            = "scope";
    static public String basePropContext          = "scope_context";
    static public String basePropDelimiter        = "delimiter";
    /**
     * This is not set as a template property. validateForSave uses it as a registry key, and its
     * string marks the "Other" delimiter choice that is not yet filled in.
     */
    static public String basePropDelimiterOther   = "delimiter_other";
    static public String basePropDescription      = "description";
    
    /** Lock property name for the template. */
    static private String runtimePropLockFlag             = "lock_flag";
    
    
    //********************************************************************************
    //
    //                              CLASS DATA FIELDS
    //
    //********************************************************************************
    
    /** Temporary Collection of the template's calculations. */
    private final List<Object> calcCatch;
    
    /** Temporary Collection of the template's calculations that are to be deleted. */
    private List<Object> calcDestroyList;
    
    /** The main Teamcenter <CODE>ROLLUPTemplate</CODE> component. */
    private TCComponent template = null;
    
    /** The Client registry for the class. */
    private Registry reg = null;
    
    
    //********************************************************************************
    //
    //                           CONSTRUCTORS AND INITIALIZERS
    //
    //********************************************************************************
    
    /**
     * Create an new <code>TCComponentRollupTemplate</code> from a
     * <code>TCComponent</code> object. Calculations are added to 
     * this template as it's created.
     * @param  comp The <CODE>TCComponent</CODE> object to use as the main template.
     */
    public TCComponentRollupTemplate(TCComponent comp)
    {
        // All getters swallow exceptions and return "", SCOPE_INVALID or false. A null or broken
        // template therefore reads as empty, and setters only post a dialog.
        template = comp;
        // calcCatch is final and is only ever cleared. calcDestroyList is not final because
        // tagAllRollupCalculationsForDelete may replace it.
        calcCatch = new ArrayList<Object>(); // used to retain added/modified calculations
        calcDestroyList = new ArrayList<Object>();     // used to destroy calculations that should not be in the template
        reg = Registry.getRegistry(this);
    }
    
    
    //********************************************************************************
    //
    //                                ACCESS METHODS
    //
    //********************************************************************************
    
    /**
     * Gets the main template's underlying component object.
     * @return  The main <CODE>TCComponent</CODE> for the template, otherwise <CODE>null</CODE> if none.
     */
    public TCComponent getComponent()
    {
        return template;
    }
    
    /**
     * Creates a string representation of this template.
     * @return  The string representation of this template.
     */
    @Override
    public String toString()
    {
        // This text prefixes the validation messages, for example "Mass (uid)". With no readable
        // name it becomes " ()".
        String str = this.getName() + " (" + this.getScopeContext() + ")";
        return str;
    }
    
    /**
     * Sets the template name.
     * @param  name The template name.
     */
    public void setName(String name)
    {
        // A missing property is skipped silently. Errors are shown in a dialog, not thrown, so
        // callers cannot tell whether the value was set.
        try
        {
            TCProperty prop;
            prop = template.getTCProperty(basePropName);
            if (prop != null)
                prop.setStringValue(name);
        }
        catch(Exception ex)
        {
            MessageBox.post(ex);
        }
    }
    
    /**
     * Gets the template name.
     * @return The template name, if none, a zero-length string.
     */
    public String getName()
    {
        try
        {
            return template.getStringProperty(basePropName);
        }
        catch(Exception ex) { }
        return "";
    }
    
    /**
     * Sets the scope of the template.
     * @param  iScope The scope identification.
     */
    public void setScope(int iScope)
    {
        try
        {
            // Only 1, 2 and 3 are written. SCOPE_INVALID or any other value is ignored without a
            // message, and the previous scope stays.
            if ((SCOPE_SITE == iScope) || (SCOPE_USER == iScope) || (SCOPE_GROUP == iScope))
                template.setIntProperty(basePropScope, iScope);
        }
        catch(Exception ex)
        {
            MessageBox.post(ex);
        }
    }
    
    /**
     * Gets the scope of the template.
     * @return <CODE>SCOPE_INVALID</CODE> if none set, otherwise the scope identifier.
     */
    public int getScope()
    {
        try
        {
            return template.getIntProperty(basePropScope);
        }
        catch(Exception ex) { }
        return SCOPE_INVALID;
    }
    
    /**
     * Set the scope context of the template. 
     * This should be set at the same time as the scope is set. Depending upon the 
     * scope, this should be set as follows:
     * <ul>
     *     <li>The Teamcenter group member's UID for User scope
     *     <li>The Teamcenter group's UID for Group scope
     *     <li>Not necessary for Site scope
     * </ul>
     * @param  strScopeContext The UID of the group member for user scope; the UID of the 
     *                         group for group scope; or an empty string for Site scope.
     */
    public void setScopeContext(String strScopeContext)
    {
        try
        {
            TCProperty prop;
            prop = template.getTCProperty(basePropContext);
            if (prop != null)
                prop.setStringValue(strScopeContext);
        }
        catch(Exception ex)
        {
            MessageBox.post(ex);
        }
    }
    
    /**
     * Gets the scope context of the template.
     * @return The scope context of the template.
     */
    public String getScopeContext()
    {
        try
        {
            return template.getStringProperty(basePropContext);
        }
        catch(Exception ex) { }
        return "";
    }
    
    /**
     * Sets the template delimiter type. This is the delimiter that is used
     * to separate a list of calculation inputs as strings in the designated
     * output attribute.
     * @param  strDelimiter The delimiter to be used.
     */
    public void setDelimiter(String strDelimiter)
    {
        try
        {
            TCProperty prop;
            prop = template.getTCProperty(basePropDelimiter);
            if (prop != null)
                prop.setStringValue(strDelimiter);
        }
        catch(Exception ex)
        {
            MessageBox.post(ex);
        }
    }
    
    /**
     * Gets the template delimiter type. This is the delimiter that is used
     * to separate a list of calculation inputs as strings in the designated
     * output attribute.
     * @return The delimiter to be used.
     */
    public String getDelimiter()
    {
        try
        {
            return template.getStringProperty(basePropDelimiter);
        }
        catch(Exception ex) { }        
        return "";
    }
    
    /**
     * Sets the template description.
     * @param  strDescription The template description.
     */    
    public void setDescription(String strDescription)
    {
        try
        {
            TCProperty prop;
            prop = template.getTCProperty(basePropDescription);
            if (prop != null)
                prop.setStringValue(strDescription);
        }
        catch(Exception ex)
        {
            MessageBox.post(ex);
        }
    }
    
    /**
     * Gets the template description.
     * @return The template description.
     */
    public String getDescription()
    {
        try
        {
            return template.getStringProperty(basePropDescription);
        }
        catch(Exception ex) { }
        return "";
    }
    
    /**
     * Returns the current lock-state of the template.
     * @return <CODE>TRUE</CODE> if template is locked,
     *         otherwise <CODE>FALSE</CODE> if unlocked.
     */
    public boolean isLocked()
    {
        try
        {
            // A lock flag that cannot be read counts as unlocked, so saveTemplate will try to
            // save.
            return template.getLogicalProperty(runtimePropLockFlag);
        }
        catch (Exception ex) { }
        return false;
    }
    
    
    //*********************************************************************************
    //
    //                             ROLLUP CATCH PROCEDURES
    //
    //*********************************************************************************
    
    /**
     * This method returns all calculations associated with 
     * this template.
     * @return The array of all calculations associated with this template.
     */
    public Object[] getCalculationTemplates()
    {
        // This returns a snapshot. Changing the returned array does not change the catch.
        return calcCatch.toArray();
    }
    
    
    //********************************************************************************
    //
    //                    CATCH/DESTROY MANAGEMENT OF CALCULATIONS
    //
    //********************************************************************************
    
    /**
     * To catch a sum calculation, call this method.
     * @param rollup_sum_calc    Regular Sum calculation.
     */
    public void addRollupTemplateSum(TCComponentRollupTemplateSum rollup_sum_calc)
    {
        // Null is ignored, but duplicates are not checked. The same calculation added twice is
        // validated and saved twice.
        if (rollup_sum_calc == null)
            return;
        calcCatch.add(rollup_sum_calc);
    }
    
    /**
     * To catch a center of mass calculation, call this method.
     * @param rollup_cofmass_calc    Center of Mass calculation.
     */
    public void addRollupTemplateCofMass(TCComponentRollupTemplateCofMass rollup_cofmass_calc)
    {
        if (rollup_cofmass_calc == null)
            return;
        calcCatch.add(rollup_cofmass_calc);
    }
    
    /**
     * To catch an inertia calculation, call this method.
     * @param rollup_inertia_calc    Mass Inertia and Product of Inertia calculation.
     */
    public void addRollupTemplateInertia(TCComponentRollupTemplateInertia rollup_inertia_calc)
    {
        if (rollup_inertia_calc == null)
            return;
        calcCatch.add(rollup_inertia_calc);
    }
    
    /**
     * To catch a simple reference calculation, call this method.
     * @param rollup_reference_calc    Regular simple reference calculation.
     */
    public void addRollupTemplateReference(TCComponentRollupTemplateReference rollup_reference_calc)
    {
        if (rollup_reference_calc == null)
            return;
        calcCatch.add(rollup_reference_calc);
    }
    
    /**
     * To delete a sum calculation, call this method.
     * @param rollup_sum_calc    Regular Sum calculation.
     */
    public void tagRollupTemplateSumForDelete(TCComponentRollupTemplateSum rollup_sum_calc)
    {
        if (rollup_sum_calc == null)
            return;
        // The calculation is queued for deletion even if it was never caught. Only its first
        // occurrence is removed from the catch.
        calcDestroyList.add(rollup_sum_calc);
        removeCalcFromCatch(rollup_sum_calc);
    }
    
    /**
     * To delete a center of mass calculation, call this method.
     * @param rollup_cofmass_calc    Center of Mass calculation.
     */
    public void tagRollupTemplateCofMassForDelete(TCComponentRollupTemplateCofMass rollup_cofmass_calc)
    {
        if (rollup_cofmass_calc == null)
            return;
        calcDestroyList.add(rollup_cofmass_calc);
        removeCalcFromCatch(rollup_cofmass_calc);
    }
    
    /**
     * To delete an inertia calculation, call this method.
     * @param rollup_inertia_calc    Mass Inertia and Product of Inertia calculation.
     */
    public void tagRollupTemplateInertiaForDelete(TCComponentRollupTemplateInertia rollup_inertia_calc)
    {
        if (rollup_inertia_calc == null)
            return;
        calcDestroyList.add(rollup_inertia_calc);
        removeCalcFromCatch(rollup_inertia_calc);
    }
    
    /**
     * To delete a simple reference calculation, call this method.
     * @param rollup_reference_calc    Regular simple reference calculation.
     */
    public void tagRollupTemplateReferenceForDelete(TCComponentRollupTemplateReference rollup_reference_calc)
    {
        if (rollup_reference_calc == null)
            return;
        calcDestroyList.add(rollup_reference_calc);
        removeCalcFromCatch(rollup_reference_calc);
    }
    
    /**
     * Call this method to tag all rollup calculations in this
     * template for deletion in the destroy list.
     */
    public void tagAllRollupCalculationsForDelete()
    {
        // Both branches leave the destroy list holding its earlier entries plus every caught
        // calculation, and leave the catch empty.
        if (calcDestroyList.size() == 0)
        {
            calcDestroyList = new ArrayList<Object>(calcCatch);
            calcCatch.clear();
        }
        else
        {
            calcDestroyList.addAll(calcCatch);
            calcCatch.clear();
        }
    }
    
    /**
     * Call this method to delete all rollup calculations that have
     * been previously tagged for deletion.
     */
    public void deleteTaggedRollupCalculations()
    {
        Object calculation;
        // Deletion runs in tag order. Objects of any other type are skipped without notice.
        Iterator<Object> itr = calcDestroyList.iterator();
        while (itr.hasNext())
        {
            calculation = itr.next();
            if (calculation instanceof TCComponentRollupTemplateSum)                    // Regular Summations
                ((TCComponentRollupTemplateSum) calculation).delete();
            else if (calculation instanceof TCComponentRollupTemplateCofMass)           // Center Of Mass
                ((TCComponentRollupTemplateCofMass) calculation).delete();
            else if (calculation instanceof TCComponentRollupTemplateInertia)           // Mass Inertia & Product Of Inertia
                ((TCComponentRollupTemplateInertia) calculation).delete();
            else if (calculation instanceof TCComponentRollupTemplateReference)         // Simple Attribute Reference
                ((TCComponentRollupTemplateReference) calculation).delete();
        }
        // The list is emptied after the loop, so the same calculation is not deleted twice by a
        // later save.
        calcDestroyList.clear();
    }
    
    /**
     * Call this method to delete the main template component.
     */
    public void delete()
    {
        try
        {
            template.delete();
        }
        catch (Exception ex)
        {
        	MessageBox.post(ex);
        }
    }
    
    
    //********************************************************************************
    //
    //                    TEMPLATE/CALCULATION SAVE PROCEDURES
    //
    //********************************************************************************
    
    /**
     * Call this method to save all rollup calculations.
     */
    public void saveRollupCalculations()
    {
        Object calculation = null;
        // Calculations are saved in catch order. The catch is not cleared, so every save call
        // saves them all again.
        for (int i = 0; i < calcCatch.size(); i++)
        {
            calculation = calcCatch.get(i);
            if (calculation instanceof TCComponentRollupTemplateSum)                    // Regular Summations
                ((TCComponentRollupTemplateSum) calculation).save();
            else if (calculation instanceof TCComponentRollupTemplateCofMass)           // Center Of Mass
                ((TCComponentRollupTemplateCofMass) calculation).save();
            else if (calculation instanceof TCComponentRollupTemplateInertia)           // Mass Inertia & Product Of Inertia
                ((TCComponentRollupTemplateInertia) calculation).save();
            else if (calculation instanceof TCComponentRollupTemplateReference)         // Simple Attribute Reference
                ((TCComponentRollupTemplateReference) calculation).save();
        }
        // In saveTemplate the destroy list is already empty by this point. Called alone, this
        // runs any pending deletions.
        deleteTaggedRollupCalculations();
    }
    
    /**
     * To uncatch a calculation.
     * @param  obj The Teamcenter object for uncatching.
     */
    private void removeCalcFromCatch(Object obj)
    {
        // Matching is by identity, not equals. Only the first matching entry is removed.
        for (int i = 0; i < calcCatch.size(); i++)
        {
            if (obj == calcCatch.get(i))
            {
                calcCatch.remove(i);
                break;
            }
        }
    }
    
    /**
     * To validate this rollup template object for saving to the Teamcenter Database.
     * @return  <CODE>TRUE</CODE> if validated, <CODE>FALSE</CODE> otherwise.
     */
    public boolean validateForSave()
    {
        // Check to make sure that we have a name.
        // The Template name is a requirement at both creation and modification time.
        if (this.getName().length() == 0)
        {
            MessageBox.post(
                reg.getString("rollupValidateTemplateExistsError.MSG"),
                reg.getString("rollupValidateError.TITLE"),
                1);
            return false;
        }
        
        // Check to see if delimeter was set to something viable. If we have selected
        // "Other", we haven't set a valid delimiter character - do not allow saving
        // of data in this condition.
        final String strDelimiter = this.getDelimiter();        
        // An empty delimiter, or one still equal to the localized "Other" label, cannot be saved.
        if (strDelimiter.length() == 0 ||
            (strDelimiter.equals(reg.getString(basePropDelimiterOther))))
        {
            MessageBox.post(this + ": " + reg.getString("rollupValidateInvalidDelimiterError.MSG"),
                            reg.getString("rollupValidateError.TITLE"),
                            1);
            return false;
        }
        
        // Now examine each calculation in the template.
        // Refer to the individual calculation validation implementations.
        boolean bValidateCalculationsExists = true;        
        Object obj;
        // Validation stops at the first failing calculation. An object of an unknown type keeps
        // the last result, which is always true here.
        for (int i = 0; i < calcCatch.size(); i++)
        {
            // Validate any calculations that were created or modified
            obj = calcCatch.get(i);
            if (obj instanceof TCComponentRollupTemplateSum)                    // Regular Summations
                bValidateCalculationsExists = ((TCComponentRollupTemplateSum) obj).validateForSave();
            else if (obj instanceof TCComponentRollupTemplateCofMass)           // Center Of Mass
                bValidateCalculationsExists = ((TCComponentRollupTemplateCofMass) obj).validateForSave();
            else if (obj instanceof TCComponentRollupTemplateInertia)           // Mass Inertia & Product Of Inertia
                bValidateCalculationsExists = ((TCComponentRollupTemplateInertia) obj).validateForSave();
            else if (obj instanceof TCComponentRollupTemplateReference)         // Simple Attribute Reference
                bValidateCalculationsExists = ((TCComponentRollupTemplateReference) obj).validateForSave();
            
            // Current calculation failed validation
            if (!bValidateCalculationsExists)
            {
                MessageBox.post(this + ": " + reg.getString("rollupValidateCalcEmptyFieldsError.MSG"),
                                reg.getString("rollupValidateError.TITLE"), 1);
                return false;
            }
        }
        return true;
    }
    
    /**
     * Call this method to save rollup template information
     * to the Teamcenter Database.
     * <br>
     * The calculation catches are flushed during this operation.
     */
    public void saveTemplate()
    {
        // If the template is locked, no saving is done.
        if (isLocked())
            return;
        // No validation is done here. If the locked check passes and template.save throws, unlock,
        // deletion and calculation saves are all skipped, and the error only appears in a dialog.
        try
        {
            template.save();
            // The template is unlocked before the calculations are touched. A failure while
            // deleting or saving them leaves the template saved and unlocked.
            template.unlock();
            
            // Destroy all calculations in the template destroy list
            deleteTaggedRollupCalculations();
            
            // Save all calculations in the calculations catch list
            saveRollupCalculations();
        }
        catch (Exception ex)
        {
            MessageBox.post(ex);
        }   
    }
    
    /**
     * This method returns a boolean true if the name and scope context
     * parameters provided are the same as this template's.
     * @param  strName The template name to test against.
     * @param  strScopeContext The template scope context to test against.
     * @return <CODE>TRUE</CODE> if both parameters are the same as this template,
     *         <CODE>FALSE</CODE> otherwise.
     */
    public boolean areYouTemplate(String strName, String strScopeContext)
    {
        // Null or empty arguments never match, even when this template's own name or context is
        // empty.
        if (strName == null || strScopeContext == null)
            return false;
        if (strName.length() == 0 || strScopeContext.length() == 0)
            return false;
        
        if (strName.equals(getName()) && strScopeContext.equals(getScopeContext()))
            return true;
        return false;
    }
    
}

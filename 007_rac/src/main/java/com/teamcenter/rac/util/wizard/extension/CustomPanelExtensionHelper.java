/*
 * Reads groups of mutually exclusive custom panels from an extension point and hands them to an
 * evaluator with a page's panels. The evaluator picks the group with the highest priority. That
 * group's panels are then bound through a new DataBindingContext. Nothing is bound when the panel
 * list is null or empty, no group is defined, or the evaluator returns null.
 */
package com.teamcenter.rac.util.wizard.extension;

import com.teamcenter.rac.util.ICustomPanel;
import com.teamcenter.rac.util.custompanel.mutualexclusion.blockevaluator.MutuallyExclusiveCompositeEvaluator;
import com.teamcenter.rac.util.custompanel.mutualexclusion.panelbinder.CustomPanelUIBinder;
import com.teamcenter.rac.util.custompanel.mutualexclusion.panelbinder.ICustomPanelUIBinder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

public class CustomPanelExtensionHelper {

    /**
     * evaluates the mutually exclusive composites against the given custom panels
     * and binds the panels of the composite with the highest priority
     *  
     * @param listOfCustomPanels
     */
    public static void applyMutualExclusionOnCustomPanelsOfWizardPage (List<ICustomPanel> listOfCustomPanels)
    {
        // The groups are read from the extension registry again on every call; nothing is cached.
        List<CompositeOfMutuallyExclusivePanel> mutualyExclusiveCustomPanelCompositeList = getAllMutualExclusionCustomPanelsBlocks();
        if(listOfCustomPanels != null && listOfCustomPanels.size() > 0 && mutualyExclusiveCustomPanelCompositeList != null 
                && mutualyExclusiveCustomPanelCompositeList.size() > 0 )
        {
            MutuallyExclusiveCompositeEvaluator mutualyExclusiveEvaluator = new MutuallyExclusiveCompositeEvaluator();
            CompositeOfMutuallyExclusivePanel contextCompositeOfMutuallyExclusivePanel=  mutualyExclusiveEvaluator.evaluateAllMutualExclusionCompositesOfCustomPaneslAndGetCompositeWithMaxPriority(listOfCustomPanels,mutualyExclusiveCustomPanelCompositeList);
            if(contextCompositeOfMutuallyExclusivePanel != null)
            {
                ICustomPanelUIBinder customPanelUIBinder =new CustomPanelUIBinder();
                // A fresh binding context is made each call and is not kept here.
                DataBindingContext dataBindingContext= new DataBindingContext();
                customPanelUIBinder.bindPanelForCustomPanel(dataBindingContext,customPanelUIBinder.getObservableOfDataBinindingModelObjectOfCustomPanel(contextCompositeOfMutuallyExclusivePanel));
            }
        }
    }
    
    
    /**
     * this will return all mutually exclusive panel composites which are defined in the extension points of this plugin
     * 
     * @return
     */
    private static List<CompositeOfMutuallyExclusivePanel> getAllMutualExclusionCustomPanelsBlocks()
    {
        List<CompositeOfMutuallyExclusivePanel> mutualyExclusiveCustomPanelCompositeList = new ArrayList<CompositeOfMutuallyExclusivePanel>();
        IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint("com.teamcenter.rac.util.extMutuallyExclusiveCustomPanel"); //$NON-NLS-1$
        IConfigurationElement elements[] = extPoint.getConfigurationElements();
        
        // Each configuration element of the extension point is checked; only those named
        // composite_of_mutually_exclusive_custom_panels become groups.
        for (IConfigurationElement ice : elements) {
            if (ice.getName().equals("composite_of_mutually_exclusive_custom_panels")) { //$NON-NLS-1$
                IConfigurationElement customPanelbindingitems[] = ice.getChildren();
                List<String> customPanels = new ArrayList<String>();
                // Each child adds its custom_panel attribute; children without it are skipped, so
                // a group can end up with no class names and still be added.
                for(IConfigurationElement customBlocks : customPanelbindingitems) {
                    String classname = customBlocks.getAttribute("custom_panel"); //$NON-NLS-1$

                    if(classname != null)
                    {
                        customPanels.add(classname);
                    }                        
                }
                // A group starts with class names only; its list of panel instances is empty until
                // add is called.
                CompositeOfMutuallyExclusivePanel temp = new CompositeOfMutuallyExclusivePanel(customPanels);
                mutualyExclusiveCustomPanelCompositeList.add(temp);
            }
        }
        return mutualyExclusiveCustomPanelCompositeList;
    }
}

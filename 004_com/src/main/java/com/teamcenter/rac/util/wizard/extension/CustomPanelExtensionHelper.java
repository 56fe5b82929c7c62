/*
 * Reads the registered groups of mutually exclusive custom panels from the Eclipse extension
 * registry and applies them to the custom panels of one wizard page. The public entry point first
 * collects every composite declared under the mutual-exclusion extension point. It then passes the
 * page's panels and those composites to an evaluator, which returns at most one composite. That
 * composite is turned into an observable by a UI binder and bound in a new DataBindingContext.
 * Nothing is bound when the page has no panels, when no composite is registered, or when the
 * evaluator returns null.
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
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class CustomPanelExtensionHelper {

    /**
     * Method will evaluate the 'custom-Panels' registered to the respective wizard page via
     * 'com.teamcenter.rac.util.extCustomPanel' extension against the registered composites of mutually exclusive
     * custom panels, and binds the composite with the highest priority.
     * 
     * @param iCustomPanels
     *            - list of all the custom panels added on a given external wizard page
     */
    public static void applyMutualExclusionOnCustomPanelsOfWizardPage(List<ICustomPanel> iCustomPanels) {

        // The registry is read before the input is checked, so this lookup runs even when the page
        // has no custom panels.
        List<CompositeOfMutuallyExclusivePanel> allExclusiveCompositesOfCustomPanels = getAllMutualExclusionCustomPanelsBlocks();

        if (iCustomPanels != null && iCustomPanels.size() > 0) {

            if (allExclusiveCompositesOfCustomPanels != null && allExclusiveCompositesOfCustomPanels.size() > 0) {

                MutuallyExclusiveCompositeEvaluator evaluator = new MutuallyExclusiveCompositeEvaluator();

                CompositeOfMutuallyExclusivePanel compositeOfMutuallyExclusivePanel = evaluator
                        .evaluateAllMutualExclusionCompositesOfCustomPaneslAndGetCompositeWithMaxPriority(iCustomPanels,
                                allExclusiveCompositesOfCustomPanels);

                // A null result means no registered composite was chosen for these panels, so the
                // page is left unbound.
                if (compositeOfMutuallyExclusivePanel != null) {

                    ICustomPanelUIBinder panelDataBinder = new CustomPanelUIBinder();

                    // A fresh context is created on every call and held only in this local, so
                    // bindings made here are not shared with other pages.
                    DataBindingContext bndCntx = new DataBindingContext();

                    panelDataBinder.bindPanelForCustomPanel(bndCntx, panelDataBinder
                            .getObservableOfDataBinindingModelObjectOfCustomPanel(compositeOfMutuallyExclusivePanel));

                }
            }
        }

    }


    /**
     * @return - All the available composite of mutually exclusive custom-panels classnames from registered extension
     *         points
     */
    private static List<CompositeOfMutuallyExclusivePanel> getAllMutualExclusionCustomPanelsBlocks() {

        // This list is returned even when nothing is registered, so the result is never null, only
        // possibly empty.
        List<CompositeOfMutuallyExclusivePanel> compositeOFMutuallyExclusivePanels = new ArrayList<CompositeOfMutuallyExclusivePanel>();

        IExtensionRegistry registry = Platform.getExtensionRegistry();

        IExtensionPoint extensionPoint = registry
                .getExtensionPoint("com.teamcenter.rac.util.extMutuallyExclusiveCustomPanel");

        IConfigurationElement[] configurationElements = extensionPoint.getConfigurationElements();

        for (IConfigurationElement element : configurationElements) {

            // Only elements with this name form a composite, and any other element under the
            // extension point is ignored. Each matching element becomes one composite, even if
            // none of its children names a panel.
            if (element.getName().equals("composite_of_mutually_exclusive_custom_panels")) {

                IConfigurationElement[] jet_configurationElements = element.getChildren();

                List<String> allMutualExPanels = new ArrayList<String>();

                for (IConfigurationElement conElement : jet_configurationElements) {

                    String custom_panel = conElement.getAttribute("custom_panel");

                    // Children without a custom_panel attribute add nothing, so a composite lists
                    // only the class names actually given, in declaration order.
                    if (custom_panel != null) {
                        allMutualExPanels.add(custom_panel);
                    }
                }
                // Instantiate the Composite-Class
                CompositeOfMutuallyExclusivePanel obj = new CompositeOfMutuallyExclusivePanel(allMutualExPanels);
                // Store
                compositeOFMutuallyExclusivePanels.add(obj);
            }
        }
        return compositeOFMutuallyExclusivePanels;
    }
}

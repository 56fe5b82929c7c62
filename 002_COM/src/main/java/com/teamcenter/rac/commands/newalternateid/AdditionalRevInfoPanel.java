/*
 * Wizard step for extra creation properties, read from an identifier type's create info except the
 * names in excludePropNames, with its labels taken from the additionalRevInfo registry keys.
 * isThereAdditionalRevInfo probes a type and caches its required flags; loadPanel builds the
 * renderer at most once per load cycle; saveAdditionalProperty writes the values back;
 * isPerformable checks the required fields. Unlike AdditionalIdInfoPanel, it ignores a null
 * identifier and answers false for a type name it cannot look up. Showing the step leaves Next
 * untouched, and the NewAliasId command of a NewAlternateIdPanel makes the step complete at once.
 */
package com.teamcenter.rac.commands.newalternateid;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.common.propertyrenderer.PropertyRendererComponent;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCCreateInfo;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.AbstractControlWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class AdditionalRevInfoPanel extends AbstractControlWizardStepPanel
{
    public Frame parentFrame;
    public TCSession session;
    public JLabel infoLabel;
    public JScrollPane propScrollPane;
    public PropertyPanelRenderer myPropPanel;
    public TCProperty propArray[];
    /**
     * Written by loadPanel and by isThereAdditionalRevInfo, whichever ran last; isRequired and
     * isPerformable read it.
     */
    public boolean requiredArray[];
    public boolean enabledArray[];
    /**
     * Becomes true after any loadPanel call that got past its guard, whether it succeeded or
     * failed.
     */
    public boolean loadedFlag;
    /**
     * Each create-info query here leaves out these names, so the step neither shows nor requires
     * them.
     */
    public static final String excludePropNames[] = {
        "idfr_id", "object_name", "object_desc", "idcontext"
    };

    public AdditionalRevInfoPanel(Frame parentFrame, TCSession session, AbstractControlWizardPanel controlPanel)
    {
        super(controlPanel);
        loadedFlag = false;
        this.parentFrame = parentFrame;
        this.session = session;
        initPanel();
    }

    public void initPanel()
    {
        Registry registry = Registry.getRegistry(this);
        infoLabel = new JLabel(registry.getString("additionalRevInfo.LABEL"), registry.getImageIcon("info.ICON"), 2);
        infoLabel.setForeground(Color.blue);
        propScrollPane = new JScrollPane();
        VerticalLayout verticalLayout = new VerticalLayout(5, 5, 5, 5, 5);
        setLayout(verticalLayout);
        add("top.bind.left.top", infoLabel);
        add("top.bind", new Separator());
        add("unbound.bind.left.top", propScrollPane);
    }

    public void loadPanel(TCComponentIdentifier identifier)
    {
        // A null identifier returns before loadedFlag is set, so a later call with a real
        // identifier can still load.
        if(loadedFlag || identifier == null)
            return;
        try
        {
            String type = identifier.getType();
            TCCreateInfo createInfo = session.getTypeComponent(type).getCreateProperties();
            propArray = createInfo.getProperties(identifier, excludePropNames, false);
            requiredArray = createInfo.getRequired(excludePropNames, false);
            enabledArray = createInfo.getEnabled(excludePropNames, false);
            // No renderer is built and the previous scroll pane view stays; any true required flag
            // then makes isPerformable false.
            if(propArray.length == 0)
            {
                myPropPanel = null;
                loadedFlag = true;
                return;
            }
            myPropPanel = new PropertyPanelRenderer(propArray, requiredArray, enabledArray);
            myPropPanel.setShowMoreLessFlag(false);
            // The new view is laid out, validated and repainted at once, in case the panel is
            // already shown.
            propScrollPane.setViewportView(myPropPanel);
            propScrollPane.doLayout();
            propScrollPane.validate();
            propScrollPane.repaint();
        }
        catch(TCException exception)
        {
            MessageBox.post(parentFrame, exception);
            if(Debug.isOn("AlternateId"))
                exception.printStackTrace();
        }
        // This is also reached after a TCException, so a failed load is not retried until
        // setLoadedFlag(false).
        loadedFlag = true;
    }

    /**
     * Returns false for the literal name " Rev" and for any type the session cannot look up.
     * Otherwise it refreshes requiredArray and reports whether any property name survives the
     * exclusions; TCExceptions from the create-info calls still reach the caller.
     */
    public boolean isThereAdditionalRevInfo(String typeName)
        throws TCException
    {
        Object unused = null;
        TCComponentType typeComponent = null;
        if(typeName.equalsIgnoreCase(" Rev"))
            return false;
        try
        {
            typeComponent = session.getTypeComponent(typeName);
        }
        catch(TCException exception)
        {
            return false;
        }
        TCCreateInfo createInfo = typeComponent.getCreateProperties();
        String propertyNames[] = createInfo.getPropertyDescriptorNames(excludePropNames, false);
        boolean hasProperties = propertyNames != null && propertyNames.length != 0;
        requiredArray = createInfo.getRequired(excludePropNames, false);
        return hasProperties;
    }

    /**
     * Reads the create properties without touching the renderer and updates enabledArray only; on
     * a TCException it posts the error without a debug trace and returns null.
     */
    public TCProperty[] getAdditionalProperty(TCComponentIdentifier identifier)
    {
        TCProperty properties[] = null;
        try
        {
            String type = identifier.getType();
            TCCreateInfo createInfo = session.getTypeComponent(type).getCreateProperties();
            properties = createInfo.getProperties(identifier, excludePropNames, false);
            enabledArray = createInfo.getEnabled(excludePropNames, false);
        }
        catch(TCException exception)
        {
            MessageBox.post(parentFrame, exception);
        }
        return properties;
    }

    /**
     * When no renderer was built, nothing is written.
     */
    public void saveAdditionalProperty(TCComponentIdentifier identifier)
        throws Exception {
        if(myPropPanel != null)
        {
            myPropPanel.setPropertyValuesAndNulls(true);
        }
    }

    public PropertyPanelRenderer getPropertyPanel()
    {
        return myPropPanel;
    }

    public boolean[] getRequiredArray()
    {
        return requiredArray;
    }

    /**
     * false also drops the renderer, so the next loadPanel rebuilds it; the scroll pane keeps the
     * old view until then.
     */
    public void setLoadedFlag(boolean loadedFlag)
    {
        this.loadedFlag = loadedFlag;
        if(!this.loadedFlag)
            myPropPanel = null;
    }

    public void addNotify()
    {
        super.addNotify();
        setButtons();
    }

    /**
     * Next is not set here; isPerformable sets it while the wizard is on this step.
     */
    public void setButtons()
    {
        controlWizardPanel.getBackButton().setEnabled(true);
        controlWizardPanel.getHomeButton().setEnabled(true);
    }

    public boolean isPerformable()
    {
        boolean performable = true;
        // For the NewAliasId command the step counts as complete without checking any values, and
        // it returns before Next is touched.
        if((controlWizardPanel instanceof NewAlternateIdPanel) && ((NewAlternateIdPanel)controlWizardPanel).getCommand().equals("NewAliasId"))
            return true;
        if(requiredArray == null || requiredArray.length == 0)
        {
            performable = true;
        } else
        {
            performable = true;
            if(isRequired())
            {
                performable = true;
                if(!loadedFlag || myPropPanel == null)
                    performable = false;
                else
                {
                    // Reached only when loaded with a panel and at least one entry is required.
                    PropertyRendererComponent rendererComponents[] = myPropPanel.getPropertyRendererArray();
                    if(rendererComponents != null && rendererComponents.length > 0)
                    {
                        // every required and enabled property needs a value
                        for(int index = 0; index < rendererComponents.length; index++)
                            if(rendererComponents[index].isPropertyRequired() && rendererComponents[index].isPropertyEnabled())
                            {
                                Object value = rendererComponents[index].getEditableValue(false);
                                if(value == null || value.toString().length() == 0)
                                {
                                    performable = false;
                                    break;
                                }
                            }

                    }
                }
            }
        }
        int infoStep = -1;
        if(controlWizardPanel instanceof NewAlternateIdPanel)
            infoStep = ((NewAlternateIdPanel)controlWizardPanel).getAdditionalRevInfoStep();
        else
        if(controlWizardPanel instanceof AbstractNewItemPanel)
        {
            // When the alternate id is not required, a failed value check is overridden to true.
            infoStep = ((AbstractNewItemPanel)controlWizardPanel).getAdditionalAltRevInfoStep();
            if(!((AbstractNewItemPanel)controlWizardPanel).getIsAltIdRequired())
                performable = true;
        }
        // Only while the wizard is on this step does the result decide whether Next is enabled;
        // for hosts of neither wizard type infoStep stays -1.
        if(controlWizardPanel.step == infoStep)
            controlWizardPanel.getNextButton().setEnabled(performable);
        return performable;
    }

    /**
     * true as soon as any cached flag is set; a null or empty array gives false.
     */
    public boolean isRequired()
    {
        if(requiredArray == null || requiredArray.length == 0)
            return false;
        boolean required[];
        int length = (required = requiredArray).length;
        for(int index = 0; index < length; index++)
        {
            boolean isRequired = required[index];
            if(isRequired)
                return true;
        }

        return false;
    }

    public void setPanelDisplay(boolean display)
    {
    }

    public String getControlName()
    {
        Registry registry = Registry.getRegistry(this);
        return registry.getString("additionalRevInfoStep.NAME");
    }

    public String getToolTip()
    {
        Registry registry = Registry.getRegistry(this);
        return registry.getString("additionalRevInfoStep.TOOLTIP");
    }
}

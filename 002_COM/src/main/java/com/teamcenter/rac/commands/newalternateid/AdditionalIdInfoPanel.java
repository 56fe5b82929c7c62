/*
 * Wizard step where the user fills in the extra creation properties of an identifier's type,
 * except the four names in excludePropNames. isThereAdditionalIdInfo tells the caller whether a
 * type has any such properties and caches their required flags. loadPanel builds a
 * PropertyPanelRenderer from the identifier's create info, at most once per load cycle, and shows
 * it in the scroll pane; saveAdditionalProperty writes the edited values back through that
 * renderer. isPerformable combines the cached flags with the renderer's current values to decide
 * whether the step is complete, and sets the host wizard's Next button to match;
 * setLoadedFlag(false) starts a new load cycle.
 */
package com.teamcenter.rac.commands.newalternateid;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.revise.RevisePanel;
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

public class AdditionalIdInfoPanel extends AbstractControlWizardStepPanel
{
    public Frame parentFrame;
    public TCSession session;
    public JLabel infoLabel;
    public JScrollPane propScrollPane;
    public PropertyPanelRenderer myPropPanel;
    /**
     * Filled by loadPanel; the required and enabled arrays come from the same create info with the
     * same exclusions and go to the renderer together with it.
     */
    public TCProperty propArray[];
    /**
     * Written by loadPanel and by isThereAdditionalIdInfo, whichever ran last; isRequired and
     * isPerformable both read it.
     */
    public boolean requiredArray[];
    public boolean enabledArray[];
    /**
     * Becomes true once loadPanel has run, even when the load failed or found no properties; while
     * it is true, loadPanel does nothing.
     */
    public boolean loadedFlag;
    /**
     * Every create-info query in this class leaves out these names, so the step never shows them
     * and never requires them.
     */
    public static final String excludePropNames[] = {
        "idfr_id", "object_name", "object_desc", "idcontext"
    };

    public AdditionalIdInfoPanel(Frame parentFrame, TCSession session, AbstractControlWizardPanel controlPanel)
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
        // Horizontal alignment 2 is SwingConstants.LEFT.
        infoLabel = new JLabel(registry.getString("additionalIdInfo.LABEL"), registry.getImageIcon("info.ICON"), 2);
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
        if(loadedFlag)
            return;
        try
        {
            String type = identifier.getType();
            // A TCException from this lookup or from the calls below goes to the catch, which
            // still marks the panel as loaded.
            TCCreateInfo createInfo = session.getTypeComponent(type).getCreateProperties();
            propArray = createInfo.getProperties(identifier, excludePropNames, false);
            requiredArray = createInfo.getRequired(excludePropNames, false);
            enabledArray = createInfo.getEnabled(excludePropNames, false);
            // With no properties left, no renderer is built and the scroll pane keeps its previous
            // view; if requiredArray still holds a true entry, isPerformable then reports false
            // because myPropPanel is null.
            if(propArray.length == 0)
            {
                myPropPanel = null;
                loadedFlag = true;
                return;
            }
            myPropPanel = new PropertyPanelRenderer(propArray, requiredArray, enabledArray);
            myPropPanel.setShowMoreLessFlag(false);
            // The panel may already be on screen, so the new view is laid out, validated and
            // repainted at once.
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
        // This is also reached after a failure, so a failed load is not retried until
        // setLoadedFlag(false) is called.
        loadedFlag = true;
    }

    /**
     * Returns false at once for a type name equal to a single space, without any lookup. Otherwise
     * it also refreshes requiredArray, so isRequired can answer before loadPanel runs; a
     * TCException from the lookup passes to the caller.
     */
    public boolean isThereAdditionalIdInfo(String typeName)
        throws TCException
    {
        TCComponentType typeComponent = null;
        if(typeName.equalsIgnoreCase(" "))
            return false;
        typeComponent = session.getTypeComponent(typeName);
        TCCreateInfo createInfo = typeComponent.getCreateProperties();
        String propertyNames[] = createInfo.getPropertyDescriptorNames(excludePropNames, false);
        boolean hasProperties = propertyNames != null && propertyNames.length != 0;
        requiredArray = createInfo.getRequired(excludePropNames, false);
        return hasProperties;
    }

    /**
     * Reads the identifier's create properties without building a renderer and refreshes only
     * enabledArray; after posting a TCException it returns null.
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
            if(Debug.isOn("AlternateId"))
                exception.printStackTrace();
        }
        return properties;
    }

    /**
     * Writes the values only when loadPanel built a renderer; with no properties it writes nothing
     * and throws nothing.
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
     * Passing false also drops the renderer, so the next loadPanel rebuilds it from fresh create
     * info; until then the scroll pane still shows the old renderer.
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
     * Runs from addNotify whenever the step is added to a container. Next is disabled for the
     * NewAliasId command of a NewAlternateIdPanel and enabled for every other host.
     */
    public void setButtons()
    {
        controlWizardPanel.getBackButton().setEnabled(true);
        controlWizardPanel.getHomeButton().setEnabled(true);
        if(controlWizardPanel instanceof NewAlternateIdPanel)
        {
            String command = ((NewAlternateIdPanel)controlWizardPanel).getCommand();
            if(command.equals("NewAliasId"))
                controlWizardPanel.getNextButton().setEnabled(false);
            else
                controlWizardPanel.getNextButton().setEnabled(true);
        } else
        {
            controlWizardPanel.getNextButton().setEnabled(true);
        }
    }

    /**
     * Example: requiredArray is {false, true}, the panel is loaded, and the one required, enabled
     * renderer holds an empty string, so performable becomes false. When the wizard is on this
     * step and the command is not NewAliasId, Next is then disabled.
     */
    public boolean isPerformable()
    {
        boolean performable = true;
        int infoStep = -1;
        String command = "";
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
        // A RevisePanel with its revise-id flag set makes the step complete, whatever the property
        // values are.
        if((controlWizardPanel instanceof RevisePanel) && ((RevisePanel)controlWizardPanel).getIsReviseIdFlag())
            performable = true;
        // Only a NewAlternateIdPanel supplies a command; for other hosts command stays empty, so
        // the NewAliasId test below cannot match.
        if(controlWizardPanel instanceof NewAlternateIdPanel)
        {
            infoStep = ((NewAlternateIdPanel)controlWizardPanel).getAdditionalIdInfoStep();
            command = ((NewAlternateIdPanel)controlWizardPanel).getCommand();
        } else
        if(controlWizardPanel instanceof AbstractNewItemPanel)
        {
            infoStep = ((AbstractNewItemPanel)controlWizardPanel).getAdditionalAltIdInfoStep();
            // For an AbstractNewItemPanel whose alternate id is not required, a false result from
            // the value check is overridden to true.
            if(!((AbstractNewItemPanel)controlWizardPanel).getIsAltIdRequired())
                performable = true;
        }
        // infoStep stays -1 for hosts of neither wizard type, so for them Next changes here only
        // if step is -1.
        if(controlWizardPanel.step == infoStep)
            if(command.equals("NewAliasId"))
                controlWizardPanel.getNextButton().setEnabled(false);
            else
                controlWizardPanel.getNextButton().setEnabled(performable);
        return performable;
    }

    /**
     * Returns true as soon as any cached flag is set; a null or empty array gives false.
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
        return registry.getString("additionalIdInfoStep.NAME");
    }

    public String getToolTip()
    {
        Registry registry = Registry.getRegistry(this);
        return registry.getString("additionalIdInfoStep.TOOLTIP");
    }
}

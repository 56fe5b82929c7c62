/*
 * Opens a properties command for the selected objects. run reads the target components, maps each
 * one through getComponent, and passes the resulting array, the parent frame and Boolean true to
 * the object the registry creates for this action's command key, then runs it modally. A null
 * selection shows a modal warning instead, and any exception on the way is reported in a modal
 * message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

@Deprecated
public class PropertiesAction extends AbstractAIFAction
{

    public PropertiesAction(AbstractAIFApplication application, Frame frame, String sActionName)
    {
        super(application, frame, sActionName);
    }

    public PropertiesAction(AbstractAIFUIApplication application, String sActionName)
    {
        super(application, sActionName);
    }

    public PropertiesAction(AbstractAIFUIApplication application, Registry registry, String sActionName)
    {
        super(application, registry, sActionName);
    }

    public void run()
    {
        try
        {
            InterfaceAIFComponent targetComponents[] = getTargetComponents();
            if(targetComponents == null)
            {
                MessageBox box = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("propertiesNoSelection.TITLE"), MessageBox.WARNING);
                box.setModal(true);
                box.setVisible(true);
                return;
            }
            int length = targetComponents.length;
            // The array is parallel to the selection: index j holds the mapped form of
            // targetComponents[j], or null where that object is not a TCComponent.
            TCComponent components[] = new TCComponent[length];
            for(int j = 0; j < length; j++)
                components[j] = getComponent(targetComponents[j]);

            // The arguments go in this fixed order: the component array, then the parent frame,
            // then true.
            String commandKey = getCommandKey();
            ((AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                components, parent, Boolean.valueOf(true)
            })).executeModal();
            return;
        }
        catch(Exception exception)
        {
            MessageBox box = new MessageBox(parent, exception);
            box.setModal(true);
            box.setVisible(true);
        }
    }

    /**
     * Picks the component whose properties are shown. Anything that is not a TCComponent gives
     * null. A configured ME line whose underlying component is a dataset or form gives that
     * dataset or form. Any other TCComponent is returned unchanged, and so is a line whose lookup
     * throws TCException.
     */
    private TCComponent getComponent(InterfaceAIFComponent component)
    {
        Object obj = null;
        if(!(component instanceof TCComponent))
            return null;
        TCComponent tcComponent = (TCComponent)component;
        if(component instanceof TCComponentMECfgLine)
            try
            {
                TCComponent underlyingComponent = ((TCComponentMECfgLine)component).getUnderlyingComponent();
                if((underlyingComponent instanceof TCComponentDataset) || (underlyingComponent instanceof TCComponentForm))
                    tcComponent = underlyingComponent;
            }
            catch(TCException tcexception) { }
        return tcComponent;
    }
}

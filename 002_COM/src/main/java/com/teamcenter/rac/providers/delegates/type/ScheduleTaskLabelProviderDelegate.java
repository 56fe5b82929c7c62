/*
 * Supplies the text, the main image and the trailing status icons that viewers show for schedule
 * task components. getText uses the task's own string form when no property, or object_string, is
 * being shown. getImage returns an image only for the object_string and object_name columns.
 * appendTrailingImages adds a status icon after the base class's images. That icon is chosen from
 * the task's integer fnd0MyTaskExecutionStatus property, and the same method also updates the
 * SCH_TASK_STATUS toggle property.
 */
package com.teamcenter.rac.providers.delegates.type;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.providers.delegates.property.NameTypeLabelProviderDelegate;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;

/**
 * The label provider delegate for Schedule Task types
 *
 *
 */
public class ScheduleTaskLabelProviderDelegate extends NameTypeLabelProviderDelegate
{
    public ScheduleTaskLabelProviderDelegate()
    {
        JFaceResources.getDefaultFont().getFontData();
    }

    @Override
    public String getText(Object element)
    {
        TCComponent tcc = getTCComponent(element);
        String property = getProperty();
        // A null property or object_string gives a schedule task its toString text; every other
        // element or property goes to the base class.
        if ((property == null || "object_string".equals(property))
                && tcc instanceof TCComponentScheduleTask)
            return tcc.toString();

        return super.getText(element);
    }

    @Override
    public Image getImage(Object element)
    {
        String property = getProperty();
        // Any other property, or an element that is not a schedule task, gets a null image.
        if ("object_string".equals(property) || "object_name".equals(property))
        {
            TCComponent tcc = getTCComponent(element);
            if (tcc instanceof TCComponentScheduleTask)
            {
                return getComponentImage(tcc);
            }
        }
        return null;
    }

    @Override
    protected void appendTrailingImages(List<Image> result, Object element)
    {
        // The base class images are added first, so the status icon always ends up after them.
        super.appendTrailingImages(result, element);
        TCComponent tcc = getTCComponent(element);
        if (tcc instanceof TCComponentScheduleTask)
        {
            setStatusIcon((TCComponentScheduleTask) tcc, result);
        }
    }

    /**
     * Value 2 adds the error icon and sets SCH_TASK_STATUS to true. Value 1 adds the request icon
     * and sets it to false. Any other value, such as 0, adds no icon and sets it to false.
     */
    private void setStatusIcon(TCComponentScheduleTask tccTask, List<Image> result)
    {
        int iVal = 0;
        try
        {
            iVal = tccTask.getTCProperty("fnd0MyTaskExecutionStatus").getIntValue();
        }
        catch (TCException ie)
        {
            Logger.getLogger(ScheduleTaskLabelProviderDelegate.class).error(
                    ie.getLocalizedMessage(), ie);
            // A failed property read counts as status 2, so the task shows the error icon and the
            // toggle is set to true.
            iVal = 2;
        }
        ITogglePropertiesService togglePropSrv = OSGIUtil.getService(
                com.teamcenter.rac.common.Activator.getDefault(), ITogglePropertiesService.class);
        if (iVal == 2)
        {
            Registry registry = Registry
                    .getRegistry("com.teamcenter.rac.common.common");
            result.add(registry.getImage("defaultError.ICON"));
            togglePropSrv.setToggleProperty("SCH_TASK_STATUS", true, this);
        }
        else if(iVal == 1)
        {
            Registry registry = Registry
                    .getRegistry("com.teamcenter.rac.common.common");
            result.add(registry.getImage("SRP0PrSrvRequest.ICON"));
            togglePropSrv.setToggleProperty("SCH_TASK_STATUS", false, this);
        }
        else
        {
            togglePropSrv.setToggleProperty("SCH_TASK_STATUS", false, this);
        }
    }
}

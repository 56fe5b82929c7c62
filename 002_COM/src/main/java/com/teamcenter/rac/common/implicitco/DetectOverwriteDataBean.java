package com.teamcenter.rac.common.implicitco;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.MultiTargetControllerJob;
import com.teamcenter.rac.common.MultiTargetDataBean;
import com.teamcenter.rac.common.MultiTargetErrorDialog;
import com.teamcenter.rac.kernel.PropertyDetectOverwriteModel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.swt.widgets.Display;

/**
 * Saves edited property values of several objects while checking that nobody else changed them
 * in the meantime (detect overwrite): the objects of the map are the targets, and one
 * {@link DetectOverwriteOperation} saves their properties, each with the value it had when the
 * edit started. It runs as a multi-target job; {@link #processJobChangeEvent} shows the targets
 * that failed.
 */
public class DetectOverwriteDataBean extends MultiTargetDataBean
{
    private final Map<TCComponent, List<PropertyDetectOverwriteModel>> m_inputMap;

    private final TCComponentType.DetectOverwriteOptions[] m_options;

    /**
     * @param session the session of the objects
     * @param inputMap the properties to save, by object
     * @param options the options of the save; null for the default ones
     */
    public DetectOverwriteDataBean(TCSession session, Map<TCComponent, List<PropertyDetectOverwriteModel>> inputMap,
            TCComponentType.DetectOverwriteOptions[] options)
    {
        super();
        setSession(session);
        m_registry = com.teamcenter.rac.util.Registry.getRegistry(this);
        m_inputMap = inputMap;
        m_options = options;
        AIFComponentContext[] targets = new AIFComponentContext[inputMap != null ? inputMap.size() : 0];
        if (inputMap != null)
        {
            int i = 0;
            for (TCComponent component : inputMap.keySet())
            {
                targets[i++] = new AIFComponentContext(component, component, "context");
            }
        }
        setTargetContexts(targets);
    }

    public Map<TCComponent, List<PropertyDetectOverwriteModel>> getInputMap()
    {
        return m_inputMap;
    }

    @Override
    protected AbstractAIFOperation[] getOperations()
    {
        if (m_inputMap == null || m_inputMap.isEmpty())
        {
            return new AbstractAIFOperation[0];
        }
        return new AbstractAIFOperation[] { new DetectOverwriteOperation(getTargetContexts(), m_inputMap, m_options) };
    }

    /**
     * Called when the save job ended: when targets failed, their errors are shown.
     *
     * @return true when every target was saved
     */
    public boolean processJobChangeEvent(IJobChangeEvent event)
    {
        if (event == null || !(event.getJob() instanceof MultiTargetControllerJob))
        {
            return true;
        }
        final MultiTargetControllerJob job = (MultiTargetControllerJob) event.getJob();
        if (!job.jobEncounteredError())
        {
            return true;
        }
        Display display = Display.getDefault();
        if (display != null && !display.isDisposed())
        {
            display.asyncExec(new Runnable()
            {
                public void run()
                {
                    new MultiTargetErrorDialog(Display.getDefault().getActiveShell(), job).open();
                }
            });
        }
        return false;
    }
}

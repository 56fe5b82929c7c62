package com.teamcenter.rac.workflow.common;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;

import java.util.Collections;

/**
 * Reads workflow properties from the server through the bulk property service, for values the
 * cached task objects may not hold yet.
 */
public class SOAPropertyRetrieval
{
    /** The template the task was created from, read fresh from the server; null when it has none. */
    public TCComponentTaskTemplate getOriginTemplate(TCSession session, TCComponentTask task) throws TCException
    {
        TCProperty[][] props = TCComponentType.getTCPropertiesSet(Collections.<TCComponent>singletonList(task), new String[] { TCComponentTask.PROP_TASK_DEFINITION });
        if (props == null || props.length == 0 || props[0] == null || props[0].length == 0 || props[0][0] == null)
            return null;
        TCComponent template = props[0][0].getReferenceValue();
        return template instanceof TCComponentTaskTemplate ? (TCComponentTaskTemplate) template : null;
    }
}

/*
 * Contract for revising a component: set the input component, read the root context and the
 * relevant child contexts of any context, get GenericSaveAsReviseInfo for the root and for related
 * objects, then perform the revise, which returns the resulting component. The constants are topic
 * names for deep copy model changes, view model changes and model creation failure.
 */
package com.teamcenter.rac.commands.genericrevise;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveasrevise.GenericSaveAsReviseInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

public interface IReviseService
{

    public static final String DEEP_COPY_MODEL_CHANGED = "com/teamcenter/rac/commands/genericrevise/deepcopymodelchange";
    public static final String DEEP_COPY_VIEW_MODEL_CHANGED = "com/teamcenter/rac/commands/genericrevise/deepcopyviewmodelchanged";
    public static final String DEEP_COPY_MODEL_CREATION_FAILED = "com/teamcenter/rac/commands/genericrevise/modelgenerationfailed";

    public abstract AIFComponentContext getRootContext();

    public abstract void setInput(TCComponent component);

    public abstract GenericSaveAsReviseInfo getReviseAsInfo()
        throws TCException;

    public abstract GenericSaveAsReviseInfo[] getReviseInfoForRelatedObjects();

    public abstract GenericSaveAsReviseInfo getReviseInfoForRelatedObject(AIFComponentContext context);

    public abstract AIFComponentContext[] getRelevantChildContexts(AIFComponentContext context);

    public abstract TCComponent performReviseOperation()
        throws TCException;
}

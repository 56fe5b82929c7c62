/*
 * Declares what a save-as service offers: it takes an input component, reports SaveInfo for it,
 * for one related object's context and for all related objects, lists a context's relevant child
 * contexts, and configures a relator. Its save-as operation returns a TCComponent and may throw
 * TCException.
 */
package com.teamcenter.rac.commands.genericsaveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

public abstract interface ISaveAsService
{

    /**
     * Slash-separated keys built on the package path, one each for a changed deep-copy model, a
     * changed view model and a failed model creation.
     */
    public static final String DEEP_COPY_MODEL_CHANGED = "com/teamcenter/rac/commands/genericsaveas/deepcopymodelchange";
    public static final String DEEP_COPY_VIEW_MODEL_CHANGED = "com/teamcenter/rac/commands/genericsaveas/deepcopyviewmodelchanged";
    public static final String DEEP_COPY_MODEL_CREATION_FAILED = "com/teamcenter/rac/commands/genericsaveas/modelgenerationfailed";

    public abstract void setInput(TCComponent tccomponent);

    public abstract SaveInfo getSaveAsInfo()
        throws TCException;

    public abstract SaveInfo[] getSaveInfoForRelatedObjects();

    public abstract SaveInfo getSaveInfoForRelatedObject(AIFComponentContext aifcomponentcontext);

    public abstract AIFComponentContext[] getRelevantChildContexts(AIFComponentContext aifcomponentcontext);

    public abstract TCComponent performSaveAsOperation()
        throws TCException;

    public abstract AIFComponentContext getRootContext();

    public abstract void configureRelator(boolean flag, TCComponent tccomponent, String s);
}

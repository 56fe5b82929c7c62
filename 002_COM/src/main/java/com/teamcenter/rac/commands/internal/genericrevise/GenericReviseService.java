/*
 * Holds one revise data model, built by setInput, and one facade, chosen by
 * selectFacadeForCurrentOperation; both must be set before the methods that use them are called,
 * and performReviseOperation hands the actual revise to the facade. The getters read the model's
 * component-to-info map and drop entries that hasVisibleProperty rejects. getReviseAsInfo builds
 * the root's info on first request and afterwards returns what the map holds. As an event handler
 * it grows the model when a node's deep copy action becomes copy-as-object, doing the work in an
 * operation queued on the component's session.
 */
package com.teamcenter.rac.commands.internal.genericrevise;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericrevise.IReviseService;
import com.teamcenter.rac.commands.genericsaveasrevise.GenericSaveAsReviseInfo;
import com.teamcenter.rac.commands.genericsaveasrevise.ISaveAsReviseFacade;
import com.teamcenter.rac.commands.genericsaveasrevise.SaveAsReviseDataModel;
import com.teamcenter.rac.commands.genericsaveasrevise.SaveReviseInfoFactory;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class GenericReviseService implements IReviseService, EventHandler
{
    /**
     * Replaced by each setInput call; every method except setInput dereferences it, so setInput
     * must come first.
     */
    SaveAsReviseDataModel m_reviseDataModel;

    /**
     * Set only by selectFacadeForCurrentOperation, which must run before performReviseOperation
     * and again after a new setInput, since the facade keeps the model it was built with.
     */
    ISaveAsReviseFacade m_reviseFacade;

    /**
     * Events with any other topic are ignored; the event's "event.source" property must be an
     * AIFComponentContext.
     */
    public void handleEvent(Event event)
    {
        if (event.getTopic().equals("com/teamcenter/rac/commands/genericrevise/deepcopyviewmodelchanged"))
        {
            AIFComponentContext context = (AIFComponentContext) event
                    .getProperty("event.source");
            TCDeepCopyData tcDeepCopyData = (TCDeepCopyData) context.getContext();
            // Evaluated for every event of this topic, before the copy action is checked; when
            // another context for the same component already has relevant children, the model is
            // left as it is.
            boolean oldObjWithChildrenInModel=findDupObjWithChildrenInModel(context);
            // Null deep copy data, or any action other than copy-as-object, leaves the model
            // unchanged.
            if ((tcDeepCopyData != null) && (TCDeepCopyData.DEEP_COPY_OPTION.DCO_COPY_AS_OBJECT.equals(tcDeepCopyData.getCopyAction())))
            {
                 if (!oldObjWithChildrenInModel)
                 {
                    // The rebuild runs as an operation queued on the session (see the
                    // queueOperation call below) rather than inside the event callback.
                    AbstractAIFOperation operation = new AbstractAIFOperation()
                    {
                        public void executeOperation() throws Exception
                        {
                            try
                            {
                                List<AIFComponentContext> modelContexts = m_reviseDataModel.getComponentContexts();
                                SaveReviseInfoFactory.prepareSeconderyObjects(
                                        m_reviseDataModel,
                                        context,
                                        "SaveAs",
                                        com.teamcenter.rac.commands.genericsaveasrevise.Messages.getString("renderingFalied.MESSAGE"),
                                        Messages.getString("reviseInputMissing.MESSSAGE"));
                                 
                                // Leaf flags and the model-change event are only touched when
                                // preparing the secondary objects produced at least one child.
                                List<AIFComponentContext> children = m_reviseDataModel.getChildContexts(context);
                                if ((children != null) && (children.size() > 0))
                                {
                                    // Every model entry equal to the changed context that is still
                                    // flagged LEAF_NODE becomes INNER_NODE;
                                    // getRelevantChildContexts never expands a leaf, so without
                                    // this the new children would stay unreachable.
                                    for (AIFComponentContext contextItem : modelContexts)
                                    {
                                        if ((contextItem.equals(context)) && (contextItem.getClientData().equals(SaveAsReviseDataModel.PRODUCT_STRUCT_NODE.LEAF_NODE)))
                                        {
                                            contextItem.setClientData(SaveAsReviseDataModel.PRODUCT_STRUCT_NODE.INNER_NODE);
                                        }
                                    }
                                    
                                    ClientEventDispatcher.fireEventNow(context , "com/teamcenter/rac/commands/genericrevise/deepcopymodelchange");
                                }
                            }
                            catch (Exception e)
                            {
                                // Failures inside the queued operation are reported as an event,
                                // with the exception as its source, instead of being thrown.
                                ClientEventDispatcher.fireEventNow(e, "com/teamcenter/rac/commands/genericrevise/modelgenerationfailed");
                            }
                        }
                    };
                    m_reviseDataModel.getComponent().getSession().queueOperation(operation);
                }

            }
        }
    }
    public void setInput(TCComponent tcComponent)
    {
        m_reviseDataModel = new SaveAsReviseDataModel(tcComponent);
    }

    public GenericSaveAsReviseInfo getReviseAsInfo() throws TCException
    {
        // A model without a component is rejected with IllegalArgumentException.
        TCComponent sourceObject = m_reviseDataModel.getComponent();
        if(sourceObject == null)
        {
            throw new IllegalArgumentException(com.teamcenter.rac.commands.genericsaveasrevise.Messages.getString("invalidInput.MESSAGE"));
        }
        Map<TCComponent, GenericSaveAsReviseInfo> cmpToInfo = m_reviseDataModel.getMapOfComponentToGenericInfoObject();
        GenericSaveAsReviseInfo saveAsModel = cmpToInfo.get(sourceObject);
        // Only an info not yet in the shared map is built here; later calls return the cached map
        // entry.
        if(saveAsModel == null)
        {
            // getRootContext creates a new object, so List.contains below matches it only through
            // AIFComponentContext.equals, not identity.
            AIFComponentContext rootContext = getRootContext();
            SaveReviseInfoFactory saveReviseInfoFactory = new SaveReviseInfoFactory(sourceObject, com.teamcenter.rac.commands.genericsaveasrevise.Messages.getString("reviseInputNotNull.MESSAGE"));
            List<AIFComponentContext> modelContexts = m_reviseDataModel.getComponentContexts();
            saveReviseInfoFactory.preparePrimary(modelContexts,cmpToInfo, "ReviseInput");
            if(modelContexts.contains(rootContext))
            {
                m_reviseDataModel.populateChildObject(rootContext,"com/teamcenter/rac/commands/genericrevise/deepcopymodelchange","com/teamcenter/rac/commands/genericrevise/modelgenerationfailed", "Revise", com.teamcenter.rac.commands.genericsaveasrevise.Messages.getString("renderingFalied.MESSAGE"),Messages.getString("reviseInputMissing.MESSSAGE"));
                // The info is read from the map again after populateChildObject; Map.get returns
                // null if no entry for the source was added.
                saveAsModel = cmpToInfo.get(sourceObject);
            }
            else
            {
                // A root missing from the model becomes a TCException whose message is formatted
                // with the source's toString.
                Object msgObject[] = {sourceObject.toString()};
                String shortMsg = MessageFormat.format(com.teamcenter.rac.commands.genericsaveasrevise.Messages.getString("rootObjectCreationFailed.MESSAGE"),msgObject);
                throw new TCException(shortMsg);  
            }
        }
        return saveAsModel;
    }
    
    public GenericSaveAsReviseInfo[] getReviseInfoForRelatedObjects()
    {
        // Same precondition as getReviseAsInfo: a component must be set.
        if(m_reviseDataModel.getComponent() == null)
        {
            throw new IllegalArgumentException(com.teamcenter.rac.commands.genericsaveasrevise.Messages.getString("invalidInput.MESSAGE"));
        }
        List<GenericSaveAsReviseInfo> deepCopyPickedObjects = new ArrayList<GenericSaveAsReviseInfo>();
        // With no context list the result is an empty array.
        if(m_reviseDataModel.getComponentContexts() != null)
        { 
            m_reviseDataModel.filterModel( TCDeepCopyData.DEEP_COPY_OPTION.DCO_COPY_AS_OBJECT, deepCopyPickedObjects);
        }
        // Entries for which hasVisibleProperty is false are dropped from the result.
        Iterator<GenericSaveAsReviseInfo> opeartorIt = deepCopyPickedObjects.iterator();
        // Removal goes through the iterator so the list can shrink during traversal without a
        // ConcurrentModificationException.
        while (opeartorIt.hasNext())
        {
            GenericSaveAsReviseInfo nextInfo = opeartorIt.next();
            if(!m_reviseDataModel.hasVisibleProperty(nextInfo))
            {
                opeartorIt.remove();
            }
        }
        return deepCopyPickedObjects.toArray(new GenericSaveAsReviseInfo[deepCopyPickedObjects.size()]);
    }
    
    public GenericSaveAsReviseInfo getReviseInfoForRelatedObject(AIFComponentContext childContext)
    {
        List<AIFComponentContext> modelContexts = m_reviseDataModel.getComponentContexts();
        // For a context not in the model, getReviseInfoForRelatedObjects is called only for its
        // effect on the model; the array it returns is discarded.
        if( ! modelContexts.contains(childContext))
        {
            getReviseInfoForRelatedObjects();
        }
        TCComponent childComp = AdapterUtil.getAdapter(childContext, TCComponent.class);
        GenericSaveAsReviseInfo info = m_reviseDataModel.getMapOfComponentToGenericInfoObject().get(childComp);
        // Applies the same visibility rule as the list method: a hidden info is returned as null.
        if(info != null && ! m_reviseDataModel.hasVisibleProperty(info))
        {
            info = null;
        }
        return info;
    } 
    public AIFComponentContext[] getRelevantChildContexts(AIFComponentContext secondaryContext)
    {
        // Null input throws IllegalArgumentException; a model without contexts, or a LEAF_NODE
        // input, gives an empty array.
        if(secondaryContext == null)
        {
            throw new IllegalArgumentException(com.teamcenter.rac.commands.genericsaveasrevise.Messages.getString("inputNotNull.MESSAGE"));
        }
        List<AIFComponentContext> childContexts = new ArrayList<AIFComponentContext>();
        if (m_reviseDataModel.getComponentContexts() != null)
        {
            if (!SaveAsReviseDataModel.PRODUCT_STRUCT_NODE.LEAF_NODE.equals(secondaryContext.getClientData()))
            {
                childContexts = m_reviseDataModel.getChildContexts(secondaryContext);
            }
        }
        return childContexts.toArray(new AIFComponentContext[childContexts.size()]);
    }
    
    public TCComponent performReviseOperation() throws TCException
    {
        // Requires selectFacadeForCurrentOperation to have been called.
        return m_reviseFacade.reviseObjects();  
    }
    
    public AIFComponentContext getRootContext()
    {
        // A new context on each call, with no parent and ROOT_NODE client data.
        return new AIFComponentContext(null, m_reviseDataModel.getComponent(), null, null, SaveAsReviseDataModel.PRODUCT_STRUCT_NODE.ROOT_NODE);
    }

    //check if the model already holds a context of the same component that has relevant children
    private boolean findDupObjWithChildrenInModel (AIFComponentContext context)
    {
        // Scans every model context whose component equals the given one, including the given
        // context itself. Example: a component listed twice, once as an inner node with two
        // children, returns true for either entry; true is returned at the first match that has
        // relevant children.
        boolean isObjFoundWithChildren = false;

        List<AIFComponentContext> saveAsModels = null;
        AIFComponentContext[] childContexts = null;

        saveAsModels = m_reviseDataModel.getComponentContexts();
        if (saveAsModels != null && saveAsModels.size() > 0)
        {
            for (int iter = 0; iter < saveAsModels.size(); iter++)
            {
                AIFComponentContext contextObj = saveAsModels.get(iter);
                if (contextObj.getComponent().equals(context.getComponent()))
                {
                    childContexts = getRelevantChildContexts(contextObj);
                    if (childContexts != null && childContexts.length > 0)
                    {
                        isObjFoundWithChildren = true;
                        break;
                    }
                }
            }
        }
        return isObjFoundWithChildren;
    }
    public void selectFacadeForCurrentOperation()
    {
        // The facade is built from the current model, so it must be reselected whenever setInput
        // replaces the model.
        ReviseFacadeFactory reviseFacadeFactory = ReviseFacadeFactory.getInstance();
        m_reviseFacade = reviseFacadeFactory.getReviseFacade(m_reviseDataModel);

    }
}

/*
 * Builds and drives the save-as data for one target object, and listens for deep copy view model
 * events. setInput must run first, because every other method reads the SaveAsReviseDataModel it
 * creates. That model, with its map from component to GenericSaveAsReviseInfo, is the shared
 * state: getSaveAsInfo fills it lazily, and the related-object queries read and filter it.
 * selectSaveAsFacadeForCurrentOperation must run before performSaveAsOperation, which delegates to
 * the chosen facade. handleEvent queues work on the session that adds secondary object contexts
 * under a leaf node and reports the outcome by firing events.
 */
package com.teamcenter.rac.commands.internal.genericsaveas;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveas.ISaveAsService;
import com.teamcenter.rac.commands.genericsaveasrevise.GenericSaveAsReviseInfo;
import com.teamcenter.rac.commands.genericsaveasrevise.ISaveAsReviseFacade;
import com.teamcenter.rac.commands.genericsaveasrevise.SaveAsReviseDataModel;
import com.teamcenter.rac.commands.genericsaveasrevise.SaveAsReviseDataModel.PRODUCT_STRUCT_NODE;
import com.teamcenter.rac.commands.genericsaveasrevise.SaveReviseInfoFactory;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * This is the generic implementation of save as service. The logic of deciding
 * which object or which property of the object is to be prompted in the UI is
 * kept in this service class.
 */
public class GenericSaveAsService implements ISaveAsService, EventHandler
{
	/**
	 * Set only by setInput, and read by every other method.
	 */
	SaveAsReviseDataModel m_saveAsDataModel;
	/**
	 * Null until selectSaveAsFacadeForCurrentOperation runs.
	 */
	ISaveAsReviseFacade m_saveAsFacade;	
	
	/**
	 * Constructor
	 */
	public GenericSaveAsService ()
	{
		
	}

	@Override
	public void setInput ( final TCComponent targetObj )
    {
		// Replaces any earlier model, so infos cached for a previous target are dropped.
		m_saveAsDataModel = new SaveAsReviseDataModel(targetObj);
	}

	@Override
	public GenericSaveAsReviseInfo getSaveAsInfo() throws TCException {
		AIFComponentContext component;
		TCComponent sourceObj = m_saveAsDataModel.getComponent();
		if (sourceObj == null)
		{
			throw new IllegalArgumentException(Messages.getString("invalidInput.MESSAGE"));
		}
		
		Map<TCComponent, GenericSaveAsReviseInfo> map = m_saveAsDataModel.getMapOfComponentToGenericInfoObject();
		
		// After the first successful build the cached info is returned without rebuilding
		// anything.
		GenericSaveAsReviseInfo saveAsInfo = map.get(sourceObj);
		if (saveAsInfo == null)
		{
			// The check below passes only if the view model holds a context equal, by
			// AIFComponentContext.equals, to this freshly built root; otherwise a TCException
			// naming the source object is thrown.
			component = getRootContext();
			List<AIFComponentContext> viewModel = m_saveAsDataModel.getComponentContexts();
			SaveReviseInfoFactory factory = new SaveReviseInfoFactory(sourceObj,com.teamcenter.rac.commands.genericsaveasrevise.Messages.getString("saveAsInputNotNull.MESSAGE"));
			factory.preparePrimary(viewModel, map,"SaveAsInput");
			if (!viewModel.contains(component))
			{
				String[] messageArgs = {sourceObj.toString()};
				throw new TCException(MessageFormat.format(Messages.getString("rootObjectCreationFailed.MESSAGE"), messageArgs));
			}
			else
			{
				// The two topic strings are the model-change and failure events that handleEvent
				// also fires.
				m_saveAsDataModel.populateChildObject(component, "com/teamcenter/rac/commands/genericsaveas/deepcopymodelchange","com/teamcenter/rac/commands/genericsaveas/modelgenerationfailed","SaveAs",Messages.getString("renderingFalied.MESSAGE"), com.teamcenter.rac.commands.genericsaveas.Messages.getString("saveAsInputMissing.MESSSAGE"));
			}	
			// Read again after population; this can still be null if nothing was stored for the
			// source.
			saveAsInfo = map.get(sourceObj);
		}
        
		return saveAsInfo;
	}

	@Override
	public GenericSaveAsReviseInfo[] getSaveInfoForRelatedObjects() {

		TCComponent sourceObj = m_saveAsDataModel.getComponent();
		if (sourceObj == null)
		{
			throw new IllegalArgumentException(Messages.getString("invalidInput.MESSAGE"));
		}

		List<GenericSaveAsReviseInfo> saveAsInfoObjects = new ArrayList<GenericSaveAsReviseInfo>();
		
		if (m_saveAsDataModel.getComponentContexts() != null)
		{
			
			// The list is handed to filterModel with the copy-as-object option to fill; with no
			// contexts it stays empty.
			m_saveAsDataModel.filterModel(TCDeepCopyData.DEEP_COPY_OPTION.DCO_COPY_AS_OBJECT, saveAsInfoObjects);
		}
		
		Iterator<GenericSaveAsReviseInfo> iter = saveAsInfoObjects.iterator();
		while(iter.hasNext())
		{
			// Entries without a visible property are removed, so the result holds only infos with
			// one.
			if(!m_saveAsDataModel.hasVisibleProperty(iter.next()))
				iter.remove();
		}
		return saveAsInfoObjects.toArray(new GenericSaveAsReviseInfo[saveAsInfoObjects
		                                                             .size()]);
	}

	@Override
	public GenericSaveAsReviseInfo getSaveInfoForRelatedObject(
			AIFComponentContext rootContext) {
		
		// For a context not yet in the model, the array this call returns is discarded; only what
		// it does to the data model matters here.
		if (!m_saveAsDataModel.getComponentContexts().contains(rootContext))
		{
			getSaveInfoForRelatedObjects();
		}
		
		TCComponent childObj = (TCComponent)AdapterUtil.getAdapter(rootContext, TCComponent.class);
		
		Map<TCComponent, GenericSaveAsReviseInfo> map = m_saveAsDataModel.getMapOfComponentToGenericInfoObject();
		GenericSaveAsReviseInfo saveAsReviseInfo = map.get(childObj);
		// An info with no visible property is reported as null, the same rule the list query
		// applies.
		if (saveAsReviseInfo != null && !m_saveAsDataModel.hasVisibleProperty(saveAsReviseInfo))
		{
			saveAsReviseInfo = null;
		}
		return saveAsReviseInfo ;
	}

	@Override
	public AIFComponentContext[] getRelevantChildContexts(AIFComponentContext context) {
	    
	    if (context == null) {
	            throw new IllegalArgumentException(com.teamcenter.rac.commands.genericsaveas.Messages.getString("inputNotNull.MESSAGE"));
	    }
	    
	    List<AIFComponentContext> childContexts = new ArrayList<AIFComponentContext>();
	         
	         // Leaf nodes and a model without contexts both give an empty array, never null.
	         if (m_saveAsDataModel.getComponentContexts() != null && !SaveAsReviseDataModel.PRODUCT_STRUCT_NODE.LEAF_NODE.equals(context.getClientData()))
	         {
	             childContexts = m_saveAsDataModel.getChildContexts(context);
	         }
	         
	         return childContexts.toArray(new AIFComponentContext[childContexts.size()]);
	}

	@Override
	public void configureRelator(final boolean isRelated, final TCComponent targetComponent,
			final String relation) {
		m_saveAsDataModel.setRelate(isRelated);
		// When isRelated is false, the paste target and relation name keep whatever they held
		// before.
		if (isRelated)
		{
			m_saveAsDataModel.setPasteTarget(targetComponent);
			m_saveAsDataModel.setRelationName(relation);
		}		
	}

	@Override
	public AIFComponentContext getRootContext()
    {
		// A new root context marked ROOT_NODE is built on each call, with only the source
		// component set.
		AIFComponentContext rootContext = new AIFComponentContext(null, m_saveAsDataModel.getComponent(), null, null, PRODUCT_STRUCT_NODE.ROOT_NODE);
		return rootContext;
	}

	@Override
	public TCComponent performSaveAsOperation() throws TCException
    {
		return m_saveAsFacade.saveObjects();
	}

	/*
	 * Handles changes of the deep copy view model: a leaf node copied as
	 * object gets its secondary object contexts added under it.
	 */
	@Override
	public void handleEvent(final Event genericDeepCopyEvent) {

		// Any other topic is ignored. This handler listens for the view-model change topic and
		// fires the separate deepcopymodelchange topic.
		if (genericDeepCopyEvent.getTopic().equals("com/teamcenter/rac/commands/genericsaveas/deepcopyviewmodelchanged"))
		{
			// The event.source property must hold an AIFComponentContext whose context data is a
			// TCDeepCopyData, or a ClassCastException is thrown.
			AIFComponentContext selectedContext = (AIFComponentContext) genericDeepCopyEvent.getProperty("event.source");
			TCDeepCopyData dcData = (TCDeepCopyData)selectedContext.getContext();
			
			// check whether another context of the same object already has children in the model
        	boolean hasClonedChild = findDupObjWithChildrenInModel(selectedContext);
						
        	// if 1. copy action is copy as object 2. has no cloned child 3. this is leaf node then add 'secondary' object contexts under it
			if (dcData != null && !hasClonedChild)
			{
				if ( TCDeepCopyData.DEEP_COPY_OPTION.DCO_COPY_AS_OBJECT.equals(dcData.getCopyAction()))
				{
					if (selectedContext.getClientData().equals(PRODUCT_STRUCT_NODE.LEAF_NODE))
					{
						// The handler returns at once; the population runs later on the session's
						// operation queue.
						AbstractAIFOperation populateOperation = new AbstractAIFOperation()
						{
							public void executeOperation() throws Exception
							{
								try
								{
									List<AIFComponentContext> viewModel = m_saveAsDataModel.getComponentContexts();
									SaveReviseInfoFactory.prepareSeconderyObjects(m_saveAsDataModel, selectedContext, "SaveAs",Messages.getString("renderingFalied.MESSAGE"), com.teamcenter.rac.commands.genericsaveas.Messages.getString("saveAsInputMissing.MESSSAGE"));
									List<AIFComponentContext> childComps = m_saveAsDataModel.getChildContexts(selectedContext);									
									if (childComps != null && childComps.size() > 0)
									{
										// mark the node as inner node and fire the model change event
										for (AIFComponentContext aifComponentContext : viewModel)
										{
											// Matching is by equals, so every equal leaf context
											// in the model becomes an inner node.
											if (aifComponentContext.equals(selectedContext))
											{
												if (aifComponentContext.getClientData().equals(PRODUCT_STRUCT_NODE.LEAF_NODE))
												{
													aifComponentContext.setClientData(PRODUCT_STRUCT_NODE.INNER_NODE);
												}												
											}
										}
										// The change event fires only when secondary contexts were
										// added under the node.
										ClientEventDispatcher.fireEventNow(selectedContext,"com/teamcenter/rac/commands/genericsaveas/deepcopymodelchange");
									}
								}
								catch(final Exception exception)
								{
									// Failures are reported through this event, not thrown to the
									// queue.
									ClientEventDispatcher.fireEventNow(exception,	"com/teamcenter/rac/commands/genericsaveas/modelgenerationfailed");
								}
							}
						};
						
						final TCSession tcSession = m_saveAsDataModel.getComponent().getSession();
					
						tcSession.queueOperation(populateOperation);
					}
				}
			}			
		}
	}	
	
	/**
	 * This method finds out if any context of the same object in the model has relevant children
	 * @param	selectedContext selected context
	 * @return 	boolean( if such context present or not)
	 */
	
	private boolean findDupObjWithChildrenInModel(AIFComponentContext selectedContext) {
		List<AIFComponentContext> viewModel = m_saveAsDataModel.getComponentContexts();
		boolean hasChild = false ;
		
		// A null or empty model means no duplicate with children.
		if(viewModel == null || viewModel.size() <= 0)
			return hasChild;
		else
		{
			for( int i=0; i<viewModel.size(); i++ )
			{
				AIFComponentContext temp = viewModel.get(i);
				if( temp.getComponent().equals(selectedContext.getComponent()))
				{
					// getRelevantChildContexts returns nothing for leaf nodes, so only non-leaf
					// contexts of the same component count. The selected context itself is checked
					// too if it is in the model.
					AIFComponentContext[] childContexts = this.getRelevantChildContexts(temp);
					if( childContexts!= null && childContexts.length > 0 )
					{
						hasChild = true;
						break;
					}
				}
			}
		}
		return hasChild;
	}

	public void selectSaveAsFacadeForCurrentOperation() {
		// The facade is picked from the current model, so call this after setInput and again if
		// setInput replaces the model.
		m_saveAsFacade = SaveAsFacadeFactory.getInstance().getSaveAsFacade(m_saveAsDataModel);
	}
}

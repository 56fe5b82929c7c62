/*
 * Serves the save-as dialog a model of the source component and its related objects, then runs the
 * save. setInput creates the SaveAsDataModel, which every other method reads; getSaveAsInfo
 * prepares the root SaveInfo and child nodes on first use and caches them in the model's map. The
 * related-object queries return only copy-as-object entries that have a visible property.
 * selectSaveAsFacadeForCurrentOperation must run before performSaveAsOperation because only it
 * sets the facade. As an event handler it expands a leaf switched to copy-as-object in a queued
 * session operation, firing a change event on success or a failure event on error.
 */
package com.teamcenter.rac.commands.internal.genericsaveas;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveas.ISaveAsService;
import com.teamcenter.rac.commands.genericsaveas.SaveInfo;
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

public class GenericSaveAsService implements ISaveAsService, EventHandler
{

	/**
	 * Created by setInput; null until then, so calls made before it fail.
	 */
	SaveAsDataModel m_saveAsDataModel;
	/**
	 * Set only by selectSaveAsFacadeForCurrentOperation.
	 */
	ISaveAsFacade m_saveAsFacade;

	public GenericSaveAsService()
	{
	}

	@Override
	public void setInput(TCComponent sourceObject)
	{
		m_saveAsDataModel = new SaveAsDataModel(sourceObject);

	}

	public AIFComponentContext getRootContext()
	{
		// A new context each call; the model's contains check in getSaveAsInfo therefore relies on
		// AIFComponentContext.equals, not identity.
		return new AIFComponentContext(null, m_saveAsDataModel.getSaveAsComponent(), null, null,
				SaveAsDataModel.PRODUCT_STRUCT_NODE.ROOT_NODE);
	}

	public SaveInfo getSaveAsInfo() throws TCException
	{
		SaveInfo info = null;
		TCComponent sourceObject = m_saveAsDataModel.getSaveAsComponent();
		if (sourceObject == null)
		{
			throw new IllegalArgumentException(Messages.getString("invalidInput.MESSAGE"));
		}

		Map primaryInfo = m_saveAsDataModel.getSaveAsInfo();
		info = (SaveInfo) primaryInfo.get(sourceObject);
		// Lazy preparation: a second call finds the cached SaveInfo and skips the factory.
		if (info == null)
		{
			AIFComponentContext rootNode = getRootContext();

			SaveInfoFactory saveInfoFactory = new SaveInfoFactory(sourceObject);
			List saveAsModel = m_saveAsDataModel.getSaveAsModel();
			saveInfoFactory.preparePrimarySaveAs(saveAsModel, primaryInfo);

			// If preparation did not put the root node into the model, the call fails with the
			// source's name in the message.
			if (saveAsModel.contains(rootNode))
			{
				m_saveAsDataModel.populateChildObject(rootNode);
			}
			else
			{

				Object[] values = new Object[1];
				values[0] = sourceObject.toString();
				throw new TCException(MessageFormat.format(Messages.getString("rootObjectCreationFailed.MESSAGE"),
						values));
			}

			info = (SaveInfo) primaryInfo.get(sourceObject);

		}

		return info;
	}

	/**
	 * Returns the copy-as-object entries and removes those for which hasVisibleProperty is false.
	 * Gives an empty array, never null, when there is no model.
	 */
	@Override
	public SaveInfo[] getSaveInfoForRelatedObjects()
	{
		SaveInfo[] returnObjects = null;

		if (m_saveAsDataModel.getSaveAsComponent() == null)
		{
			throw new IllegalArgumentException(Messages.getString("invalidInput.MESSAGE"));

		}
		List saveInfos = new ArrayList<>();
		if (m_saveAsDataModel.getSaveAsModel() != null)
		{
			m_saveAsDataModel.filterSaveAsModel(TCDeepCopyData.DEEP_COPY_OPTION.DCO_COPY_AS_OBJECT, saveInfos);

		}
		Iterator iterList = saveInfos.iterator();
		while (iterList.hasNext())
		{
			SaveInfo element = (SaveInfo) iterList.next();
			// Entries with no visible property are dropped from the result.
			if (!m_saveAsDataModel.hasVisibleProperty(element))
			{
				iterList.remove();
			}
		}

		returnObjects = (SaveInfo[]) saveInfos.toArray(new SaveInfo[saveInfos.size()]);

		return returnObjects;
	}

	@Override
	public SaveInfo getSaveInfoForRelatedObject(AIFComponentContext context)
	{
		SaveInfo info = null;
		List modelList = m_saveAsDataModel.getSaveAsModel();
		if (!modelList.contains(context))
		{
			getSaveInfoForRelatedObjects();
		}

		// Adapt the context to its component
		TCComponent tcComp = AdapterUtil.getAdapter(context, TCComponent.class);
		// Null if the component has no SaveInfo or none of its properties is visible.
		info = m_saveAsDataModel.getSaveAsInfo().get(tcComp);
		if (info != null)
		{
			if (!m_saveAsDataModel.hasVisibleProperty(info))
			{
				info = null;
			}
		}
		return info;
	}

	@Override
	public AIFComponentContext[] getRelevantChildContexts(AIFComponentContext context)
	{
		AIFComponentContext[] contexts = null;
		if (context == null)
		{
			throw new IllegalArgumentException(Messages.getString("inputNotNull.MESSAGE"));
		}

		List returnList = new ArrayList<>();
		if (m_saveAsDataModel.getSaveAsModel() != null)
		{
			// Leaf nodes always give an empty array without asking the model for children.
			if (!SaveAsDataModel.PRODUCT_STRUCT_NODE.LEAF_NODE.equals(context.getClientData()))
			{
				returnList = m_saveAsDataModel.getChildContexts(context);
			}
		}

		contexts = (AIFComponentContext[]) returnList.toArray(new AIFComponentContext[returnList.size()]);

		return contexts;
	}

	@Override
	public void configureRelator(boolean isRelate, TCComponent targetObject, String propertyName)
	{

		// When relate is false, the earlier target and relation name stay in the model.
		m_saveAsDataModel.setRelate(isRelate);

		if (isRelate)
		{
			m_saveAsDataModel.setPasteTarget(targetObject);
			m_saveAsDataModel.setRelationName(propertyName);
		}

	}

	@Override
	public TCComponent performSaveAsOperation() throws TCException
	{

		// Throws NullPointerException unless selectSaveAsFacadeForCurrentOperation ran first.
		return m_saveAsFacade.saveObjects();
	}

	@Override
	public void handleEvent(Event event)
	{

		String topic = event.getTopic();
		if (topic.equals("com/teamcenter/rac/commands/genericsaveas/deepcopyviewmodelchanged"))
		{
			AIFComponentContext context = (AIFComponentContext) event.getProperty("event.source");
			TCDeepCopyData deepCopyData = (TCDeepCopyData) context.getContext();
			// Computed before the null check, so it runs even when the event carries no deep copy
			// data.
			boolean isDuplicateObjWithChildInModel = findDupObjWithChildrenInModel(context);
			if (deepCopyData == null)
			{
				return;
			}
			if (!isDuplicateObjWithChildInModel)
			{

				// Expands only a leaf set to copy-as-object whose component has no other model
				// entry that already shows children.
				if (TCDeepCopyData.DEEP_COPY_OPTION.DCO_COPY_AS_OBJECT.equals(deepCopyData.getCopyAction())
						&& context.getClientData().equals(
								 SaveAsDataModel.PRODUCT_STRUCT_NODE.LEAF_NODE))
				{
					// Model changes run as a session-queued operation rather than inside the event
					// callback.
					AbstractAIFOperation modelChangeOP = new AbstractAIFOperation()
					{
						@SuppressWarnings(
						{ "unchecked", "rawtypes" })
						@Override
						public void executeOperation() throws Exception
						{
							try
							{
								List saveAsModel = m_saveAsDataModel.getSaveAsModel();
								SaveInfoFactory.prepareSeconderySaveAs(saveAsModel, m_saveAsDataModel.getSaveAsInfo(),
										(TCComponent) context.getComponent());
								List childContexts = m_saveAsDataModel.getChildContexts(context);
								if (childContexts != null && childContexts.size() > 0)
								{
									Iterator iterList = saveAsModel.iterator();
									while (iterList.hasNext())
									{
										AIFComponentContext element = (AIFComponentContext) iterList.next();

										// Marking the node inner makes getRelevantChildContexts
										// return its new children instead of an empty array.
										if (element.equals(context)
												&& element.getClientData().equals(
														 SaveAsDataModel.PRODUCT_STRUCT_NODE.LEAF_NODE))
										{
											element.setClientData(SaveAsDataModel.PRODUCT_STRUCT_NODE.INNER_NODE);
										}
									}
									// Views are told to refresh only when preparation produced
									// child contexts.
									ClientEventDispatcher.fireEventNow(context,
											"com/teamcenter/rac/commands/genericsaveas/deepcopymodelchange",
											new Object[0]);
								}
							}
							catch (Exception e)
							{
								// Any failure is reported as an event with the exception as its
								// source instead of being thrown.
								ClientEventDispatcher.fireEventNow(e,
										"com/teamcenter/rac/commands/genericsaveas/modelgenerationfailed",
										new Object[0]);
							}
						}
					};
					TCSession session = m_saveAsDataModel.getSaveAsComponent().getSession();
					session.queueOperation(modelChangeOP);
				}
			}
		}

	}

	/**
	 * Example: if the same component sits in the model twice and one entry already has children,
	 * this returns true and handleEvent skips expansion.
	 */
	private boolean findDupObjWithChildrenInModel(AIFComponentContext ctx)
	{
		boolean isDuplicateObjWithChildInModel = false;
		List saveAsModel = m_saveAsDataModel.getSaveAsModel();
		if (saveAsModel != null && saveAsModel.size() > 0)
		{
			for (int i = 0; i < saveAsModel.size(); i++)
			{
				AIFComponentContext modelCtx = (AIFComponentContext) saveAsModel.get(i);
				// Matches by component, so the event's own context counts too when it already has
				// children.
				if (modelCtx.getComponent().equals(ctx.getComponent()))
				{
					AIFComponentContext[] childContexts = getRelevantChildContexts(modelCtx);
					if (childContexts != null && childContexts.length > 0)
					{
						isDuplicateObjWithChildInModel = true;
						break;
					}
				}
			}
		}
		else
		{
			return false;
		}
		return isDuplicateObjWithChildInModel;
	}

	public void selectSaveAsFacadeForCurrentOperation()
	{
		// The factory picks the facade for the current model state, so call this again after the
		// model changes.
		m_saveAsFacade = SaveAsFacadeFactory.getInstance().getSaveAsFacade(m_saveAsDataModel);
	}
}

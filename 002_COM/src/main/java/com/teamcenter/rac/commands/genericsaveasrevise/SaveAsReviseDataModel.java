package com.teamcenter.rac.commands.genericsaveasrevise;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Assert;

/**
 * All the data required for Save As/Revise operation. This class holds a tree
 * structure of all objects to be included in SaveAs/Revise Data Model representation.
 * 
 */
public class SaveAsReviseDataModel {

	/**
	 * Depicts if a node is root, inner, or leaf. Used as client data of {@link AIFComponentContext}.
	 */
	public enum PRODUCT_STRUCT_NODE {
		/**
		 * Stored as the client data of each context. ROOT_NODE marks the object being copied, and
		 * LEAF_NODE tells filterModel not to descend any further.
		 */
		ROOT_NODE, INNER_NODE, LEAF_NODE
	};

	/** List of @link {@link AIFComponentContext}. */
	private List<AIFComponentContext> m_listOfComponentContext = new ArrayList<AIFComponentContext>();
	/**
	 * Keyed by component, so a component reached through several parents shares one info object
	 * while still having one context per parent.
	 */
	private Map<TCComponent, GenericSaveAsReviseInfo> m_mapOfComponentToGenericInfoObject = new HashMap<TCComponent, GenericSaveAsReviseInfo>();
	private TCComponent m_component;
	private boolean m_bRelate;
	private TCComponent m_pasteTarget;
	private String m_relationName;

	public SaveAsReviseDataModel(TCComponent theComponent) {
		m_component = theComponent;
	}

	/**
	 * @return the listOfComponentContext
	 */
	public List<AIFComponentContext> getComponentContexts() {
		// Returns the live list. Populating code appends to it directly, so callers see later
		// additions.
		return m_listOfComponentContext;
	}

	/**
	 * @param m_listOfComponentContext
	 *            the m_listOfComponent to set
	 */
	public void setListOfComponentContext(List<AIFComponentContext> m_listOfComponentContext) {
		// Keeps the given list itself rather than a copy.
		this.m_listOfComponentContext = m_listOfComponentContext;
	}

	/**
	 * @return the mapOfComponentToGenericInfoObject
	 */
	public Map<TCComponent, GenericSaveAsReviseInfo> getMapOfComponentToGenericInfoObject() {
		// Returns the live map. prepareSeconderyObjects adds entries to it in place.
		return m_mapOfComponentToGenericInfoObject;
	}

	/**
	 * Sets map of component to Generic info object.
	 * @param theMapOfComponentToGenricInfocomponentInfo
	 *            The m_mapOfComponentToGenricInfocomponentInfo to set
	 */
	public void setMapOfComponentToGenricInfocomponentInfo(Map<TCComponent, GenericSaveAsReviseInfo> theMapOfComponentToGenricInfocomponentInfo) {
		this.m_mapOfComponentToGenericInfoObject = theMapOfComponentToGenricInfocomponentInfo;
	}

	/**
	 * @return the m_component
	 */
	public TCComponent getComponent() {
		return m_component;
	}

	/**
	 * @param m_component
	 *            the m_component to set
	 */
	public void setComponent(TCComponent m_component) {
		this.m_component = m_component;
	}

	/**
	 * @return the m_bRelate
	 */
	public boolean isRelate() {
		return m_bRelate;
	}

	/**
	 * @param m_bRelate
	 *            the m_bRelate to set
	 */
	public void setRelate(boolean m_bRelate) {
		this.m_bRelate = m_bRelate;
	}

	/**
	 * @return the m_pasteTarget
	 */
	public TCComponent getPasteTarget() {
		return m_pasteTarget;
	}

	/**
	 * @param m_pasteTarget
	 *            the m_pasteTarget to set
	 */
	public void setPasteTarget(TCComponent m_pasteTarget) {
		this.m_pasteTarget = m_pasteTarget;
	}

	/**
	 * Gets relation name.
	 * @return The relation name.
	 */
	public String getRelationName() {
		return m_relationName;
	}

	/**
	 * @param theRelationName
	 *            The m_relationName to set
	 */
	public void setRelationName(String theRelationName) {
		this.m_relationName = theRelationName;
	}

	/**
	 * Queues an operation that calls {@link SaveReviseInfoFactory#prepareSeconderyObjects}.
	 * @param theRootComponentContext
	 *            The root component context.
	 * @param theSuccessEvent
	 *            The success event.
	 * @param theFailureEvent
	 *            The failure event.
	 * @param theOperation
	 *            The operation name.
	 * @param theErrorIfDeepCopyFailed
	 *            The error message.
	 * @param theErrorWhenInputIsMissing
	 *            The message if error.
	 */
	public void populateChildObject(final AIFComponentContext theRootComponentContext, final String theSuccessEvent,
			final String theFailureEvent, final String theOperation, final String theErrorIfDeepCopyFailed,
			final String theErrorWhenInputIsMissing) {

		// The work runs later on the session's operation queue, so this method returns before the
		// model is populated. m_component must be non-null here because its session owns the
		// queue.
		AbstractAIFOperation anOperation = new AbstractAIFOperation() {

			@Override
			public void executeOperation() throws Exception {
				try {
					SaveReviseInfoFactory.prepareSeconderyObjects(SaveAsReviseDataModel.this, theRootComponentContext,
							theOperation, theErrorIfDeepCopyFailed, theErrorWhenInputIsMissing);
					// Fired only after prepareSeconderyObjects returns without throwing.
					ClientEventDispatcher.fireEventNow(theRootComponentContext, theSuccessEvent);
				} catch (Exception e) {
					// Any exception becomes the failure event, with the exception as its source,
					// so nothing propagates out of the operation.
					ClientEventDispatcher.fireEventNow(e, theFailureEvent);
				}
			}
		};

		m_component.getSession().queueOperation(anOperation);
	}

	/**
	 * Filters model based on given copy action {@link TCDeepCopyData.DEEP_COPY_OPTION}.
	 * @param theDeepCopyOption
	 *            The DEEP COPY option.
	 * @param theFilteredSaveReviseInfo
	 *            The filtered save as revise info.
	 */
	public void filterModel(TCDeepCopyData.DEEP_COPY_OPTION theDeepCopyOption, List<GenericSaveAsReviseInfo> theFilteredSaveReviseInfo) {
		if (theFilteredSaveReviseInfo == null) {
			throw new IllegalArgumentException("input filteredSaveReviseInfo cannot be null");
		}
		// Starts from the root component. The root itself is never added to the result.
		filterModel(m_component, theDeepCopyOption, theFilteredSaveReviseInfo);
	}

	/**
	 * A helper method for {@link #filterModel(TCDeepCopyData.DEEP_COPY_OPTION, List)}.
	 * @param theComponent
	 *            The TC component.
	 * @param theDeepOption
	 *            The deep copy option.
	 * @param theFilteredReviseInfo
	 *            The filtered save as revise info.
	 */
	private void filterModel(TCComponent theComponent, TCDeepCopyData.DEEP_COPY_OPTION theDeepOption,
			List<GenericSaveAsReviseInfo> theFilteredReviseInfo) {

		Assert.isNotNull(theComponent);
		Assert.isNotNull(theFilteredReviseInfo);

		// Compared at every recursion depth, so the root is excluded even if it reappears as a
		// descendant.
		TCComponent rootComponent = m_component;
		List<AIFComponentContext> componentContextList = getChildren(theComponent);
		Map<TCComponent, GenericSaveAsReviseInfo> extraInfoMap = m_mapOfComponentToGenericInfoObject;

		for (AIFComponentContext componentContext : componentContextList) {
			GenericSaveAsReviseInfo extraInfo = null;
			// A context without a component or deep copy data, or whose component has no info in
			// the map, is skipped together with its whole subtree.
			if ((componentContext.getComponent() != null) && (componentContext.getContext() != null)) {
				extraInfo = extraInfoMap.get(componentContext.getComponent());
			}
			if (extraInfo != null) {
				TCDeepCopyData data = (TCDeepCopyData) componentContext.getContext();
				TCComponent childComp = (TCComponent) componentContext.getComponent();
				if (childComp != null && (data != null)) {
					// Actions are compared by their string form. A child whose action differs is
					// dropped along with all its descendants, even those that match.
					if (data.getCopyAction().toString()
							.compareTo(theDeepOption.toString()) == 0) {
						// Checked with contains, so a component reached under several parents
						// contributes its shared info object only once.
						if (!theFilteredReviseInfo.contains(extraInfo) && (!childComp.equals(rootComponent))) {
							theFilteredReviseInfo.add(extraInfo);
						}
						// Root and inner nodes are descended into; leaves stop the recursion.
						if (!PRODUCT_STRUCT_NODE.LEAF_NODE.equals(componentContext.getClientData())) {
							filterModel(childComp, theDeepOption, theFilteredReviseInfo);
						}
					}
				}
			}
		}
	}

	/**
	 * Gets the list of {@link AIFComponentContext} that are actual children of
	 * the given parent.
	 * @param theParentComp
	 *            The parent TC component.
	 * @return The list of AIF component context.
	 */
	public List<AIFComponentContext> getChildren(TCComponent theParentComp) {

		List<AIFComponentContext> aChilderList = new ArrayList<AIFComponentContext>();
		for (AIFComponentContext context : m_listOfComponentContext) {
			// Returns direct children only. A root context has a null parent and never matches.
			if ((context.getParentComponent() != null) && (context.getParentComponent().equals(theParentComp))
					&& (context.getComponent() != null)) {
				/* Filter out the duplicate children */
				boolean toAddContext = true;
				for (AIFComponentContext existingContext : aChilderList) {
					// Two contexts count as duplicates only when parent, child and relation name
					// all match. The same child under another relation name is kept.
					if (existingContext.getParentComponent().equals(context.getParentComponent())
							&& (existingContext.getComponent().equals(context.getComponent()))
							&& (((TCDeepCopyData) existingContext.getContext()).getRelationName()
									.equals(((TCDeepCopyData) context.getContext()).getRelationName()))) {
						toAddContext = false;
						break;
					}
				}
				if (toAddContext) {
					aChilderList.add(context);
				}
			}
		}
		return aChilderList;
	}

	/**
	 * Gets the list of child {@link AIFComponentContext} of the given parent
	 * whose copy action can be overridden by the user or which have at least
	 * one display-able property.
	 * @param theParentContext
	 *            The parent AIF component context.
	 * @return The list of AIF component context.
	 */
	public List<AIFComponentContext> getChildContexts(AIFComponentContext theParentContext) {

		List<AIFComponentContext> childContexts = new ArrayList<AIFComponentContext>();

		for (AIFComponentContext context : m_listOfComponentContext) {
			// Unlike getChildren, this does not drop contexts that repeat the same child and
			// relation name.
			if ((context.getParentComponent() != null) && (context.getComponent() != null)) {
				if (theParentContext.getComponent() != null) {
					if (theParentContext.getComponent().equals(context.getParentComponent())) {
						GenericSaveAsReviseInfo saveReviseInfo = m_mapOfComponentToGenericInfoObject.get(
								context.getComponent());
						TCDeepCopyData data = (TCDeepCopyData) context.getContext();
						// Either condition is enough. Without deep copy data, property visibility
						// alone decides.
						if (((data != null) && data.canUserOverrideDeepCopyOption()) || hasVisibleProperty(saveReviseInfo)) {
							childContexts.add(context);
						}
					}
				}
			}
		}
		return childContexts;
	}

	/**
	 * Checks whether if the given {@link GenericSaveAsReviseInfo} object has at
	 * least one property which is displayable.
	 * @param theSaveReviseInfo
	 *            {@link GenericSaveAsReviseInfo}.
	 * @return true if there is any display-able Property for the given model
	 *         object, else false.
	 */
	public boolean hasVisibleProperty(GenericSaveAsReviseInfo theSaveReviseInfo) {
		Assert.isNotNull(theSaveReviseInfo);
		// Stays false when the info has no property descriptors at all.
		boolean hasVisibleProperty = false;
		TCPropertyDescriptor[] propertyDescriptors = theSaveReviseInfo.getPropertyDescriptors();
		for (TCPropertyDescriptor propertyDescriptor : propertyDescriptors) {
			if (propertyDescriptor.isDisplayable()) {
				hasVisibleProperty = true;
				break;
			}
		}
		return hasVisibleProperty;
	}

}

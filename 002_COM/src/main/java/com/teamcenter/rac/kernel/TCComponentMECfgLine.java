/*
 * Represents one line in a configuration window and sends structure edits (add, remove, reparent,
 * refresh children, remove incremental changes) to its type component. After an edit it clears its
 * local cache and fires a change event on its window. The window, parent line and source BOM
 * window are looked up lazily and kept in fields. Paste operations go through add and then call
 * processPendingCut on each pasted component. Deleted, destroyed and cut-delayed flags are tracked
 * per instance, and the static updatePropertyCache clears child-line caches for lines affected by
 * show, hide and delete events.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.util.HashSet;

import org.apache.log4j.Logger;

public abstract class TCComponentMECfgLine extends TCComponent implements InterfaceComponentLine {
	private static final Logger logger = Logger.getLogger(TCComponentMECfgLine.class);

	/**
	 * Only foundActualParent(boolean) writes this flag and only its getter reads it.
	 */
	private boolean found_ActualParent = false;
	
	/** 默认背景色 */
	private Color defaultDisplayBackgroundColor;
	
	/** 默认前景色 */
	private Color defaultDisplayForegroundColor;
	
	/** 配置行是否被创建，默认为false，创建后设置为true */
	static boolean mecfglineCreated  = false ;
	
	/** 是否被删除 */
	protected boolean isDeleted;
	
	/**
	 * 设置配置行默认背景色
	 * @param paramColor
	 */
	public void setDefaultBackgroundColor(Color paramColor)
	{
		defaultDisplayBackgroundColor = paramColor;
	}
	
	/**
	 * 获取配置行背景色
	 * 
	 * @return 背景色
	 */
	public Color getDefaultBackgroundColor()
	{
		return defaultDisplayBackgroundColor;
	}
	
	/**
	 * 设置配置行默认前景色
	 * @param paramColor
	 */
	public void setDefaultForegroundColor(Color paramColor)
	{
		defaultDisplayForegroundColor = paramColor;
	}
	
	/**
	 * 获取配置行前景色
	 * 
	 * @return 前景色
	 */
	public Color getDefaultForegroundColor()
	{
		return defaultDisplayForegroundColor;
	}
	
	public TCComponentMECfgLine(){
		// The flag is static, so it is shared by every instance; once any line is constructed it
		// stays true, and nothing here resets it.
		mecfglineCreated = true;
	}
	
	/**
	 * 添加给定的组件作为配置行
	 */
	public TCComponentMECfgLine add(TCComponent paramTCComponent, String paramString) throws TCException {
		// The server call runs first, so if it throws, no cache is cleared and no event is fired.
		// The result can be null when the type logs error 26022 instead of throwing. Clearing the
		// cache makes properties such as child lines be re-read after the change.
		TCComponentMECfgLine result = ((TCComponentMECfgLineType) getTypeComponent()).add(this, paramTCComponent, paramString);
		this.clearCache();
		this.window().fireComponentChangeEvent();
		return result;
	}
	
	/**
	 * 移除指定的配置行
	 */
	public void remove(TCComponentMECfgLine paramTCComponentMECfgLine) throws TCException {
		((TCComponentMECfgLineType) this.getTypeComponent()).remove(this, paramTCComponentMECfgLine);
		// Same order as add: the cache is cleared and the window notified only after the server
		// removal succeeds.
		this.clearCache();
		this.window().fireComponentChangeEvent();
	}
	
	/**
	 * 通过服务端对给定配置行执行reparent操作，并清除缓存的父行。
	 */
	public void reparent(TCComponentMECfgLine paramTCComponentMECfgLine) throws TCException {
		((TCComponentMECfgLineType) this.getTypeComponent()).reparent(this, paramTCComponentMECfgLine);
		// Only the cached parent is dropped, so the next parent() call fetches the new parent
		// through getRelatedComponent instead of returning the old one.
		this.parent = null;
		this.window().fireComponentChangeEvent();
	}
	
	/**
	 * Takes the relation first, then swaps the arguments and discards the new line that add
	 * returns.
	 */
	public void add(String paramString, TCComponent paramTCComponent) throws TCException {
		this.add(paramTCComponent, paramString);
	}
	
	public void remove(String paramString, TCComponent[] paramArrayOfTCComponent) throws TCException {
		// The relation name is ignored and components that are not configuration lines are skipped
		// without error. Each removal is its own server call, so removals made before a failure
		// stay done.
		for (TCComponent component : paramArrayOfTCComponent) {
			if (component instanceof TCComponentMECfgLine)
			{
				try {
					this.remove((TCComponentMECfgLine) component);

				} catch (TCException tcException) {
					// Error 38015 is only logged and the loop goes on; any other code is rethrown
					// and stops the remaining removals.
					if (tcException.getErrorCodes()[0] == 38015) {
						logger.error(tcException.getLocalizedMessage(), tcException);
					}				
					else {
						throw tcException;
					}
				}
			}
		}
	}
	
    /**
     * The MECfgWindow instance corresponding to this 
     * configuration-line
     */
	private TCComponentMECfgWindow window;

	/**
	 * Filled only by getRelatedComponent("me_cl_parent"); reparent and destroy reset it to null.
	 */
	private TCComponentMECfgLine parent;

	/**
	 * Once a source window is found it is reused on later calls.
	 */
	private TCComponentBOMWindow sourceWnd;

    /** 
     * Gets the MECfgWindow object corresponding to the window to which 
     * this line belongs
     * 
     * @return an TCComponentMECfgWindow object.
     * 
     * @exception TCException Raised when the MECfgWindow could not
     * be retrieved
     */

	public TCComponentMECfgWindow window() throws TCException {
		// A null lookup result is not cached, so later calls query again until a window is
		// returned.
		if (window != null) {
			return window;
		} else {
			window = (TCComponentMECfgWindow) this.getRelatedComponent("me_cl_window");
			return window;
		}
	}
	
	public TCComponentMECfgWindow getCachedWindow() {
		if (window == null) {
			// Calls window() only when "me_cl_window" is already cached locally; otherwise it
			// returns null. If the lookup throws, the error is logged and null is returned.
			if (hasTCPropertiesCached(new String[] {
			        "me_cl_window"
			})) {
				try {
					 return window();
				} catch (TCException e) {
					logger.error(e.getLocalizedMessage(), e);
				}
			}
		}
		return window;
	}
	
	/**
	 * Clears the cached window object.
	 */
	public void clearCachedWindow() {
		window = null;
	}
	
    /**
     * Gets the BOMWindow object corresponding to the source 
     * window of this configuration structure
     * 
     * @return the source TCComponentBOMWindow, or null if the window is
     * not a TCComponentMEAssemblyWindow
     * 
     * @exception TCException Raised when the window could not be retrieved
     */

	public TCComponentBOMWindow sourceWindow() throws TCException {
		// When the window is not an MEAssemblyWindow the field stays null, so every call repeats
		// the window type check.
		if (sourceWnd == null) {
			TCComponentMECfgWindow tempWindow = window();
			if (tempWindow instanceof TCComponentMEAssemblyWindow) {
				sourceWnd = ((TCComponentMEAssemblyWindow) tempWindow).getSourceWindow();
			}
		}
		return sourceWnd;
	}
	
	public TCComponentMECfgLine parent() throws TCException {
		return (TCComponentMECfgLine) this.getRelatedComponent("me_cl_parent");
	}
	
	public TCComponent getRelatedComponent(String paramString) throws TCException {
		// Only the parent relation is cached locally; every other name, and null, goes straight to
		// the superclass.
		if ((paramString != null) && (paramString.equals("me_cl_parent"))) {
			if (parent == null) {
				parent = (TCComponentMECfgLine) super.getRelatedComponent(paramString);
			}
			return parent;
		} else {
			return super.getRelatedComponent(paramString);
		}
	}
	
	/**
	 * Set the flag to indicate the true parent is found 
	 * @param value
	 */
	public void foundActualParent(boolean value){
		found_ActualParent = value;
	}
	/**
	 * Gets the flag to indicate the true parent is found 
	 * @return
	 */
	public boolean foundActualParent(){
		return found_ActualParent;
	}
	
	public AIFComponentContext pasteOperation(AIFComponentContext paramAIFComponentContext) throws TCException {
		TCComponent tcComponent = (TCComponent) paramAIFComponentContext.getComponent();

		TCComponent tcComponent1 = (TCComponent) paramAIFComponentContext.getParentComponent();
		
		String str = (String) paramAIFComponentContext.getContext();

		// The target check runs only when Debug is on; otherwise the component is added to this
		// line whatever parent the context names.
		if ((tcComponent1 != this) && Debug.isOn()) {
			throw TCComponent.handleException("Attempt to paste objects to multiple targets");
		}

		add(str, tcComponent);
		// The pending cut is processed only after add succeeds; if add throws, the cut stays
		// pending.
		tcComponent.processPendingCut();
		
		return paramAIFComponentContext;
	}
	
	/**
	 * Pastes multiple selected objects to this target.
	 * Checks the multiple target and multiple relations case.
	 */
	public Object pasteOperation(AIFComponentContext paramArrayOfAIFComponentContext[]) throws TCException {
		// The first context's relation is used for every item, and an empty array throws
		// ArrayIndexOutOfBoundsException here. With Debug off, other relations in later contexts
		// are ignored.
		String str = (String) paramArrayOfAIFComponentContext[0].getContext();

		for (AIFComponentContext paramAIFComponentContext : paramArrayOfAIFComponentContext) {
			TCComponent tcComponent = (TCComponent) paramAIFComponentContext.getComponent();

			TCComponent tcComponent1 = (TCComponent) paramAIFComponentContext.getParentComponent();

			String relationName = (String) paramAIFComponentContext.getContext();

			if ((tcComponent1 != this) && Debug.isOn()) {
				throw TCComponent.handleException("Attempt to paste objects to multiple targets");
			}

			if (Debug.isOn() && (str != null) && (!str.equals(relationName))) {
				throw TCComponent.handleException("Attempt to paste objects via multiple relations");
			}

			// Each add is a separate server call, so if one fails, the items pasted before it stay
			// pasted.
			add(str, tcComponent);
			tcComponent.processPendingCut();
		}

		return paramArrayOfAIFComponentContext;
	}
	
    /**
     * Refreshes the underlying occurrences.
     * @param paramObject 该参数未使用
     * @exception TCException
     */

	public void refreshChildren(Object paramObject) throws TCException {
		// The flag is read before the refresh and again after clearCache, so the second read is
		// not served from the stale cache. A property event fires only when the flag goes from
		// false to true; a change from true to false fires only the window event.
		boolean bool0 = getLogicalProperty("me_cl_has_children");

		((TCComponentMECfgLineType) this.getTypeComponent()).refreshChildren(this);
		this.clearCache();

		boolean bool1 = getLogicalProperty("me_cl_has_children");
		if ((!bool0) && (bool1)){
			this.firePropertyChangeEvent("me_cl_has_children");
		}
		this.window().fireComponentChangeEvent();
	}
	
	/**
	 * Gets the object corresponding to the Component Identifier in context.
	 */
	
	public TCComponent getComponentIdentifierInContext() {
		try {
			// Errors are logged and null is returned instead of being thrown.
			return this.getRelatedComponent("me_cl_source");
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
			return null;
		}
	}
	
	/**
	 * 获取基础组件的子类型
	 * @return
	 * @throws TCException
	 */
	public String getUnderlyingSubType() throws TCException {
		TCComponent localTCComponent = this.getUnderlyingComponent();
		// Null when there is no underlying component.
		return localTCComponent == null ? null : localTCComponent.getSubType();
	}
	
	/**
	 * 获取基础组件的类类型
	 * @return
	 * @throws TCException
	 */
	public String getUnderlyingClassType() throws TCException {
		TCComponent localTCComponent = this.getUnderlyingComponent();
		return localTCComponent == null ? null : localTCComponent.getClassType();
	}
	
	public void refresh(int paramInt) throws TCException {
		// The underlying component is fetched before clearCache, so it comes from the line's state
		// before the clear. That component is refreshed first, then the line itself.
		TCComponent localTCComponent = this.getUnderlyingComponent();
		
		this.clearCache();
		
		if (localTCComponent != null) {
			localTCComponent.refresh(paramInt);
		}
		
		super.refresh(paramInt);
	}
	
	public void removeIncrementalChanges(TCComponentIncrementalChangeElement[] paramArrayOfTCComponentIncrementalChangeElement) throws TCException {
		((TCComponentMECfgLineType) this.getTypeComponent()).removeIncrementalChanges(this, paramArrayOfTCComponentIncrementalChangeElement);
	}

	public boolean okToModify() throws TCException 
	{
		// No checks are made here; the result is always true.
		return true;
	}
	
	/**
     *  Updates the internal property cache for the configuration lines 
     *	affected by the given MEEvent instances.
     *
     *  @param array The array of events occurred.
     */

 	protected static void updatePropertyCache ( AIFComponentEvent[] array ) 
 	{
 		// The set removes duplicates, so a line named by several events has its cache cleared only
 		// once. A show event adds the line itself, a hide event adds its parent, and a delete
 		// event adds the parent it carries. Other event types add nothing.
 		HashSet localHashSet = new HashSet();
 		for (AIFComponentEvent localAIFComponentEvent : array)
 		{
 			try
 			{
 				Object localObject = null;
 				if ((localAIFComponentEvent instanceof MEEvent.MEShowEvent)) {
 					localObject = (TCComponentMECfgLine)localAIFComponentEvent.getComponent();
 				}
 				else if ((localAIFComponentEvent instanceof MEEvent.MEHideEvent)) {
 					localObject = ((TCComponentMECfgLine)localAIFComponentEvent.getComponent()).parent();
 				}
 				else if ((localAIFComponentEvent instanceof MEEvent.MEDeleteEvent)) {
 					localObject = ((MEEvent.MEDeleteEvent)localAIFComponentEvent).getParent();
 				}
 				if (localObject != null) {
 					localHashSet.add(localObject);
 				}

 			}
 			catch (TCException localTCException)
 			{
 				// A failure to resolve the parent is printed and only that event is skipped.
 				localTCException.printStackTrace();
 			}
 		}
 		for (Object localObject : localHashSet) { TCComponentMECfgLine localTCComponentMECfgLine = (TCComponentMECfgLine)localObject;
 			// Only the child-line property is cleared; other cached properties stay.
 			localTCComponentMECfgLine.clearCache("me_cl_child_lines");
 		}
 	}
 	
	public boolean isValidUid() throws TCException 
	{
		// Once the superclass reports an invalid UID, the flag is set and later calls return false
		// without asking again.
		if (isDeleted) {
			return false;
		}
		
		boolean ret = super.isValidUid();
		if (!ret) {
			isDeleted = true;
		}
		return ret;
    }
	
	public boolean isDeleted() {
		return isDeleted;
	}
	
	void setAsDeleted()
    {
        isDeleted = true;
    }

	/**
	 * Returns an empty string if the occurrence is deleted.
	 */
	public String toString()
	{
		return isDeleted ? "" : super.toString();
	}

	/**
	 * 该配置行是否已被销毁
	 */
	private boolean m_isDestroyed = false;

	/**
	 * 是否延迟剪切, 默认为false
	 */
	private boolean m_isCutDelayed = false;

	public boolean isDestroyed() {
		// Uses getCachedWindow so no server lookup happens. If no window is cached, only the local
		// flag counts; otherwise a closed window, or a missing or closed BOM window, also counts
		// as destroyed.
		TCComponentMECfgWindow cfgwindow = this.getCachedWindow();
		if (cfgwindow != null) {
			TCComponentBOMWindow bomwindow = cfgwindow.getBomWindow();
			if (cfgwindow.isWindowClosed() || bomwindow == null || bomwindow.isWindowClosed()) {
				return true;
			}
		}
		return m_isDestroyed;
	}

	/**
	 * 标记该配置行已被销毁
	 */
	 void preDestroy() {
		m_isDestroyed = true;
	}

	/**
	 * 显式清除该对象的资源, 并从组件管理器中移除
	 */
	public void destroy() {
		// The line is marked destroyed first, then caches, the parent and window references are
		// dropped, and finally it is removed from the component manager.
		preDestroy();
		clearCache();
		clearChildrenCache();
		parent = null;
		clearCachedWindow();
		this.getComponentManager().removeComponent(this);
	}

	/**
	 * 是否延迟剪切
	 */
	public boolean isCutDelayed() {
		return m_isCutDelayed;
	}
	
	/**
	 * {@link TCComponentMECfgLine#isCutDelayed()}
	 */
	public void delayCut(boolean isDelayed) {
		// This only stores the flag; isCutDelayed is the only reader here.
		m_isCutDelayed = isDelayed;
	}
	
}

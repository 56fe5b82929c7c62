/*
 * A Swing panel wrapper that finds every property widget in its container tree, loads each from a
 * property table entry, a component or a type, and later writes the user's edits back. Saving
 * follows one of three paths: an overwrite-detection job for implicitly checkoutable objects, one
 * batched set across the target and related components the user has checked out, or a
 * single-component write with a localization check. During a save pass, saveBean fills the shared
 * propertiesToSave, propertiesValues and exceptionTable fields, so those must be recreated before
 * each pass. Session component events refresh the widgets on the UI thread unless the shield
 * listener has paused event processing; closeSignaled undoes the constructor's listener
 * registration.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.IEditableSwingComp;
import com.teamcenter.rac.common.MultiTargetControllerJob;
import com.teamcenter.rac.common.MultiTargetErrorDialog;
import com.teamcenter.rac.common.PropertyChangeEventHelper;
import com.teamcenter.rac.common.implicitco.DetectOverwriteDataBean;
import com.teamcenter.rac.common.lov.view.ILOVFormIdentifier;
import com.teamcenter.rac.common.propertyrenderer.PropertyRendererComponent;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.PropertyDetectOverwriteModel;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCExceptionPartial;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.SignalOnClose;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.widgets.Shell;

/**
 * Every traversal below walks the whole container tree depth first and treats an
 * InterfacePropertyComponent as a leaf, so it never looks at components nested inside a widget.
 */
public class PropertyBeanContainer extends AbstractRendering implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose,ILOVFormIdentifier {
	protected JPanel mainPanel;
	/**
	 * Parallel to propertiesValues: entry i of the values list holds the editable value for
	 * property i. Both lists are rebuilt at the start of each save pass and by
	 * getRenderingModified.
	 */
	protected List<TCProperty> propertiesToSave;
	protected List propertiesValues;
	/**
	 * Maps each exception raised while saving a widget to that widget's property name. It is
	 * recreated before each save pass and read once the pass ends to decide whether to show the
	 * error dialog.
	 */
	protected Map exceptionTable;
	/**
	 * Per-property overrides applied after a widget loads; a null map, or a name missing from it,
	 * leaves the widget's own mandatory setting in place.
	 */
	protected Map<String,Boolean> requiredTable;
	/**
	 * Per-property modifiable overrides, applied the same way as requiredTable.
	 */
	protected Map<String,Boolean> enabledTable;
	/**
	 * When a widget's property name is a key here, the widget loads, saves and checks modification
	 * against that TCProperty instead of against the component.
	 */
	protected Map<String,TCProperty> propTable;
	protected TCSession session;
	/**
	 * Filled only by loadPropertyBeans and never holds duplicates; closeSignaled closes these
	 * widgets, and getPropertyWidgets returns this list itself rather than a copy.
	 */
	private final List<InterfacePropertyComponent> propWidgets = new ArrayList<InterfacePropertyComponent>();
	protected static String LANG_LIST_STR = "localizationLanguages";

	/**
	 * False from the shield listener's startOperation until its endOperation or exceptionThrown.
	 * While it is false, processComponentEvents discards incoming events outright instead of
	 * queuing them.
	 */
	private boolean m_allowEventProcessing = true;  

	/**
	 * Handed out by getEventProcessingShield. An operation that reports its progress to this
	 * listener stops this container from reacting to session events until the operation ends or
	 * fails.
	 */
	private InterfaceAIFOperationExecutionListener  m_implicitCheckoutListener = new InterfaceAIFOperationExecutionListener() 
	{
		public void startOperation(String string) 
		{
			m_allowEventProcessing = false;
		}
		public void endOperation() 
		{
			m_allowEventProcessing = true;
		}
		public void exceptionThrown(Exception exception) 
		{
			m_allowEventProcessing = true;
		}
	};


	/**
	 * Only lays out the panel. Nothing is loaded and no session listener is registered, so session
	 * stays null.
	 */
	public PropertyBeanContainer(JPanel panel) throws Exception {
		setLayout(new BorderLayout());
		mainPanel = panel;
		// The supplied panel fills the BorderLayout center; widget lookups later walk this
		// container, so they reach every widget inside the panel.
		add("Center", mainPanel);
	}

	/**
	 * Registers for session events before loading, so the widgets are filled during construction.
	 * Any load failures appear in the exceptions dialog before the constructor returns.
	 */
	public PropertyBeanContainer(JPanel panel, TCComponent targetComp) throws Exception {
		super(targetComp);
		setLayout(new BorderLayout());
		mainPanel = panel;
		add("Center", mainPanel);
		if(targetComp != null){
			session = targetComp.getSession();
			session.addAIFComponentEventListener(this);                                                                                                
			loadRendering();		
		}
	}
	/**
	 * Widgets here have no property table, so each one loads from the component when one is set
	 * and from the type otherwise.
	 */
	public PropertyBeanContainer(JPanel panel, TCComponentType tempType) throws Exception {
		super(tempType);
		setLayout(new BorderLayout());
		mainPanel = panel;
		add("Center", mainPanel);
		if(tempType != null){
			session = tempType.getSession();
			session.addAIFComponentEventListener(this);                                                                                                
			loadRendering();	
		}	
	}

	/**
	 * The override maps are stored before loadRendering runs because loadPropertyBeans reads them
	 * while it loads.
	 */
	public PropertyBeanContainer(JPanel panel, TCComponent targetComp, Map<String,Boolean> required, Map<String,Boolean> enabled) throws Exception {
		super(targetComp);
		requiredTable = required;
		enabledTable = enabled;
		setLayout(new BorderLayout());
		mainPanel = panel;
		add("Center", mainPanel);
		if(targetComp != null){
			session = targetComp.getSession();
			session.addAIFComponentEventListener(this);                                                                                                
			loadRendering();
		}
	}

    /**
     * Same as the six-argument form with loadProps true, so the session listener is registered.
     */
    public PropertyBeanContainer(JPanel panel, TCComponent targetComp, Map<String, TCProperty> properties, Map<String, Boolean> required, Map<String, Boolean> enabled) throws Exception
    {
        this(panel, targetComp, properties, required, enabled, true);
    }

	
	/**
	 * With loadProps false the widgets still load, but session stays unset and no listener is
	 * added. Such a container is not refreshed by session events, and closeSignaled has no
	 * listener to remove.
	 */
	public PropertyBeanContainer(JPanel panel, TCComponent targetComp, Map<String,TCProperty> properties, Map<String,Boolean> required, Map<String,Boolean> enabled, boolean loadProps) throws Exception {
		super(targetComp);
		requiredTable = required;
		enabledTable = enabled;
		propTable = properties;
		setLayout(new BorderLayout());
		mainPanel = panel;
		add("Center", mainPanel);
		if(targetComp != null && loadProps){
		session = targetComp.getSession();
		session.addAIFComponentEventListener(this);                                                                                                
		
		}
		if(targetComp != null)
			loadRendering();		
	}

	public PropertyBeanContainer(JPanel panel, TCComponentType tempType, Map<String,Boolean> required, Map<String,Boolean> enabled) throws Exception {
		super(tempType);
		requiredTable = required;
		enabledTable = enabled;
		setLayout(new BorderLayout());
		mainPanel = panel;
		add("Center", mainPanel);
		if(tempType != null){
			session = tempType.getSession();
			session.addAIFComponentEventListener(this);                                                                                                
			loadRendering();	
		}	
	}

	/**
	 * Gathers load failures from every widget rather than stopping at the first. A non-empty table
	 * sets errorFlag and shows one dialog listing them all; a clean load does not reset errorFlag.
	 */
	public void loadRendering() {
		Map<Exception,String> exceptionTable = new HashMap<Exception,String>();
		loadPropertyBeans(this, exceptionTable);
		if (!exceptionTable.isEmpty()) {
			errorFlag = true;
			ExceptionsDialog exDialog = new ExceptionsDialog(
					Utilities.getCurrentFrame(), exceptionTable);
			exDialog.setVisible(true);
		}
	}
	
	/**
	 * Each widget loads from its propTable entry if present, otherwise from the component,
	 * otherwise from the type. For example, with propTable holding only "object_name", that widget
	 * loads from the stored TCProperty and every other widget loads from the component. Mandatory
	 * and modifiable overrides are applied after a successful load so the load cannot reset them.
	 * A widget that throws is recorded with its property name and the loop moves on to the next
	 * widget.
	 */
	private void loadPropertyBeans(Container container, Map<Exception,String> exceptionTable) {
		TCComponent targetComp = this.getComponent();
		TCComponentType tempType = this.getTypeComponent();

		for (int i =0; i<container.getComponentCount(); i++){ 
			Component comp = container.getComponent(i);
			if(comp instanceof InterfacePropertyComponent){
				InterfacePropertyComponent graphicBean = (InterfacePropertyComponent) comp;
				String thePropertyName = graphicBean.getProperty();
				if (!propWidgets.contains(graphicBean))
					propWidgets.add(graphicBean);
				// Dependent widgets receive this container as their form identifier before they
				// load.
				if (graphicBean instanceof IDependentPropsComponent)
					((IDependentPropsComponent) graphicBean).setFormIdentifier((ILOVFormIdentifier) this);
					try {
						if(propTable != null && propTable.containsKey(thePropertyName)){
							graphicBean.load(propTable.get(thePropertyName));
						}
						else if(targetComp != null ){
							graphicBean.load(targetComp);}
							else{
								graphicBean.load(tempType);
							}
						
						if(requiredTable!=null && requiredTable.containsKey(thePropertyName))
							graphicBean.setMandatory(requiredTable.get(thePropertyName));
						
						if(enabledTable!=null && enabledTable.containsKey(thePropertyName))
							graphicBean.setModifiable(enabledTable.get(thePropertyName));
						
					} catch (Exception e) {
						if(Debug.isOn("stylesheet,form,property,properties"))
							Debug.printStackTrace(e);
						exceptionTable.put(e, thePropertyName);
					}   	

				} else if(comp instanceof  Container){ 
					loadPropertyBeans((Container)comp, exceptionTable);
				}  
			}    	
		}
	

	/**
	 * Convenience form with no listener to notify.
	 */
	public void saveRendering() {
		saveRendering((InterfaceAIFOperationListener)null);
	}

	/**
	 * Exceptions that escape the save are logged and not rethrown. If one is thrown before
	 * completeOperation runs, opListener receives no call.
	 */
	public void saveRendering(InterfaceAIFOperationListener opListener) 
	{
		try
		{
			SaveRenderingConditional(opListener, false );
		}
		catch( Exception e)
		{
			org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(PropertyBeanContainer.class);
			logger.error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * isGlobal is true only for saveRenderingAll; it adds, ahead of the normal pass, every
	 * modifiable, enabled and modified property held in propTable. Whichever path is taken, a
	 * SaveComplete event is fired unless the method returns because there is no component or
	 * throws first.
	 */
	private void SaveRenderingConditional(InterfaceAIFOperationListener opListener, boolean isGlobal) throws Exception{
		
		TCComponent targetComp = this.getComponent();

		// Without a target there is nothing to write. The listener is not notified and no
		// SaveComplete event is fired.
		if(targetComp == null){
			return;
		}
		
		ViewEditHelper helper = new ViewEditHelper(session);
			//Implicitly checkoutable object: detect any overwritten or conflict data and apply changes 

			if ( isDataIntegritySupported() && 
				 ViewEditHelper.CKO.IMPLICITLY_CHECKOUTABLE.equals(helper
					.getUnderlyingObjectState(targetComp)))
			{
				// Taken when the active perspective supports data integrity and the object is
				// implicitly checkoutable. Listener notification then comes from the
				// overwrite-detection path, and SaveComplete is fired here without waiting for
				// that path's job.
				saveRenderingAndDetectOverwrite(opListener);
				ClientEventDispatcher
						.fireEventLater(
								this,
								"com/teamcenter/rac/viewer/stylesheet/viewer/StylesheetRenderingViewer/SaveComplete",
								new Object[] { TCComponent.class, getComponent(), Exception.class, null });
				return;
			}

		// Fresh collections for every pass so entries from an earlier save cannot be written
		// again; saveBean appends to them during savePropertyBeans.
		propertiesToSave = new LinkedList<TCProperty>();
		propertiesValues = new LinkedList();
		exceptionTable = new HashMap();

		// Pre-seeds the batch from propTable: a widget contributes only if its stored property
		// exists, is modifiable and enabled, and the widget reports it modified.
		if (isGlobal)
		{
			propertiesToSave.clear();
			propertiesValues.clear();
			List<InterfacePropertyComponent> widgetList = getAllPropertyWidgets();
			if ( widgetList != null && !widgetList.isEmpty() )
			{
				Iterator<InterfacePropertyComponent> itWidgets = widgetList.iterator();
				while ( itWidgets.hasNext() )
				{
					InterfacePropertyComponent propWidget =  itWidgets.next();
					String widgetPropName = propWidget.getProperty();

					TCProperty tcProp = propTable.get(widgetPropName);
					if ( tcProp != null   && tcProp.isModifiable() && tcProp.isEnabled() )
					{
						if ( propWidget.isPropertyModified(tcProp))
						{
							propertiesToSave.add(tcProp);
							Object valueObj = propWidget.getEditableValue();
							propertiesValues.add(valueObj);
						}
					}
				}
			}
		}

		// Buffered widgets append their property and value to the batch; the other widgets write
		// themselves right away. Failures land in exceptionTable.
		savePropertyBeans(this);

		// The save goes on with whatever was collected even when some widgets failed. errorFlag is
		// reset here but may be set again by the write below.
		if (!exceptionTable.isEmpty()){
			errorFlag = true;
			ExceptionsDialog exDialog = new ExceptionsDialog(exceptionTable);
			exDialog.setVisible(true);
		}else{
			errorFlag = false;
		}

		if (!propertiesToSave.isEmpty()) {
			try {
				// Converts the parallel lists into arrays and a name-to-value map. The map pairs
				// entries by index, so if a name appears twice the later value wins.
				TCProperty[] tcProperties = new TCProperty[propertiesToSave.size()];
				Map<String,Object> propNameToValueMap = new HashMap();
				int iPropPropCount = propertiesValues.size();
				Object[] objArray = new Object[iPropPropCount];
				for (int i=0; i < iPropPropCount; i++)
				{
					objArray[i] = propertiesValues.get(i);
				}
				for (int index = 0; index < propertiesToSave.size(); index++){
					tcProperties[index] = propertiesToSave.get(index);
					propNameToValueMap.put(tcProperties[index].getPropertyName(), propertiesValues.get(index));
				}

				// Each related component from the explore contexts receives the same property
				// names with the target's new values, but only if it has at least one matching
				// property name and the user has it checked out.
				AIFComponentContext[] aifRelatedComponents = getExploreComponentContexts();
				Map<TCComponent,TCProperty[]> componentToPropertyMap = null;
				if ( aifRelatedComponents != null && aifRelatedComponents.length > 0 )
				{
					componentToPropertyMap = new HashMap<TCComponent,TCProperty[]>();
					componentToPropertyMap.put(targetComp, tcProperties);
					for ( int i=0; i < aifRelatedComponents.length; i++)
					{
						TCComponent relatedComponent = (TCComponent)aifRelatedComponents[i].getComponent();
						TCProperty[] propToSaveArray = getAffectedPropertyValues(relatedComponent, propNameToValueMap, tcProperties);
						if ( propToSaveArray != null && helper.isCheckedOutByUser( relatedComponent))
						{
							componentToPropertyMap.put(relatedComponent, propToSaveArray);
						}
					}
				}

				// More than one map entry means at least one related component qualified. A
				// HashMap's key set and values iterate in the same order, so componentArray[i]
				// pairs with propertyArray[i] in the single set call, which is followed by a
				// refresh of every component.
				if ( componentToPropertyMap != null && componentToPropertyMap.size() > 1 )
				{
					TCComponent[] componentArray = componentToPropertyMap.keySet().toArray(new TCComponent[componentToPropertyMap.size()]);
					TCProperty[][] propertyArray = new TCProperty[componentToPropertyMap.size()][];
					Iterator<TCProperty[]> iterProps = componentToPropertyMap.values().iterator();
					int i=0;
					while ( iterProps.hasNext() )
					{
						TCProperty[] eachPropRow = iterProps.next();
						propertyArray[i] = eachPropRow;
						i++;
					}
					TCComponentType.setPropertiesSet(componentArray, propertyArray);
					TCComponentType.refresh(Arrays.asList(componentArray));
					completeOperation(opListener, false, null);
				}else {
					
					//sync loc changes  
					if(!LocalizePopupDialog.changeMasterLocaleWarning(targetComp, tcProperties, objArray, 1)) {
						
						// Reached when the localization warning call returns false. The edits are
						// not written; the cached values of the collected properties are cleared
						// and the target refreshed, so the widgets' source data is reloaded. The
						// listener then gets endOperation and SaveComplete is fired before
						// returning.
						int size = propertiesToSave.size();
						String[] props = new String[size];
						for (int i=0; i<size; i++) {
							props[i] = propertiesToSave.get(i).getPropertyName();
						}
						
						targetComp.clearCache(props);
						targetComp.refresh();
						
						completeOperation(opListener, false, null);
						ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/viewer/stylesheet/viewer/StylesheetRenderingViewer/SaveComplete",
							new Object[] {TCComponent.class, getComponent(), Exception.class, null });
						return;
					}
					try {
						// Cleared before the write so a partial failure from an earlier save does
						// not remain visible after a successful one.
						m_tcEx = null;
						targetComp.setTCProperties(tcProperties);
						completeOperation(opListener, false, null);
					} catch (TCExceptionPartial e) {
						// A partial failure is shown, stored in m_tcEx and sets errorFlag. Only
						// the cache of the attempted properties is cleared; the widgets are not
						// reloaded here, unlike in the general failure branch.
						MessageBox.post(e, Registry.getRegistry(this).getString("propertiesError.TITLE"));
						List<String> propNames = new ArrayList<String>();
						for ( TCProperty tcProp : propertiesToSave )
						{
							if ( tcProp != null )
								propNames.add(tcProp.getPropertyName());
						}
						m_tcEx = e;
						errorFlag = true;
						targetComp.clearCache(propNames.toArray(new String[propNames.size()]));
						completeOperation(opListener, true, e);
					}
				}
			} catch (Exception e) {
				// Any other failure, including one from a related component, posts the error and
				// reloads from the target the widgets of every property in the batch. The listener
				// gets exceptionThrown if it is an execution listener and endOperation otherwise.
				if(Debug.isOn("stylesheet,form,property,properties"))
					e.printStackTrace();
				errorFlag = true;
				MessageBox.post(e);
				List<String> propNames = new ArrayList<String>();
				Object[] tcPropArray= propertiesToSave.toArray();
				for ( int iPropIndex=0; iPropIndex < tcPropArray.length; iPropIndex++ )
				{
					TCProperty tcProp = (TCProperty)tcPropArray[iPropIndex];
					if ( tcProp != null )
						propNames.add(tcProp.getPropertyName());
				}				
				updateBeans(this, propNames);
				completeOperation(opListener, true, e);
			}
		}else
			completeOperation(opListener, false, null);
		
		//Raise Event to notify that Save is complete
		ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/viewer/stylesheet/viewer/StylesheetRenderingViewer/SaveComplete",
							new Object[] {TCComponent.class, getComponent(), Exception.class, null });

	}
		

	/**
	 * Global save with no listener: properties held in propTable are gathered from all widgets,
	 * not only the buffered ones.
	 */
	public void saveRenderingAll() 
	{
		try
		{
			SaveRenderingConditional(null, true );
		}
		catch( Exception e )
		{
			org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(PropertyBeanContainer.class);
			logger.error(e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * A null map means either no widgets were found or the localization warning returned false; in
	 * both cases the listener gets endOperation without a job running. Otherwise the
	 * detect-overwrite operation runs, and its job-done callback decides between success and
	 * failure notification.
	 */
	private void saveRenderingAndDetectOverwrite(InterfaceAIFOperationListener opListener){
		
		Map<TCComponent, List<PropertyDetectOverwriteModel>> map = extractPropertyDetectOverwriteModel();
		if (map != null) {
			DetectOverwriteDataBean operation = new DetectOverwriteDataBean(
					session, map, null);
	
			operation
					.setMultiTargetJobChangeListener(new JobChangeAdapter() {
	
						@Override
						public void done(IJobChangeEvent event) {
							final MultiTargetControllerJob jobResult = AdapterUtil
									.getAdapter(event.getJob(),MultiTargetControllerJob.class);
	
							if (jobResult != null
									&& jobResult.jobEncounteredError()) {
								
								// Job change notifications are not guaranteed to run on the UI
								// thread, so the error dialog is opened through asyncExec. The
								// listener is notified at once with a null exception and does not
								// wait for the dialog.
								SWTUIUtilities.asyncExec(new Runnable() {
	
									public void run() {
										Shell shell = PlatformHelper
												.getCurrentShell();
										MultiTargetErrorDialog dialog = new MultiTargetErrorDialog(
												shell, jobResult);
										dialog.open();
									}
	
								});
								completeOperation(opListener, true, null);
							}else
								completeOperation(opListener, false, null);
						}
					});
			
			operation.executeOperations();
		} else{
			completeOperation(opListener, false, null);
		}
	}
	
	/**
	 * exceptionThrown is called only when a failure is flagged and the listener is an execution
	 * listener. A failure reported to a plain listener still reaches it as endOperation, and a
	 * null listener gets nothing. For example, saveRendering with a plain listener and a partial
	 * failure ends in endOperation.
	 */
	@SuppressWarnings("all")
	private void completeOperation(InterfaceAIFOperationListener opListener, boolean flagForException, Exception e){
			if (flagForException && (opListener instanceof InterfaceAIFOperationExecutionListener)) 
			{
				InterfaceAIFOperationExecutionListener executionListener = (InterfaceAIFOperationExecutionListener) opListener;
				executionListener.exceptionThrown(e);
			} else {
					if (opListener != null) {
						opListener.endOperation();
					}
			}
	}
	
	/**
	 * Builds one model for each widget whose property is valid on the target and modified against
	 * the target's current TCProperty. The old value is marshalled from that property, and the new
	 * value from the widget's editable value using the property's type and array flag. A widget
	 * that throws is logged and skipped. The target entry is added even when its list is empty;
	 * null is returned only when no widgets exist or the localization warning returns false.
	 */
	private Map<TCComponent, List<PropertyDetectOverwriteModel>> extractPropertyDetectOverwriteModel(){
		TCComponent targetComp = getComponent();
		List<InterfacePropertyComponent> propertyBeans = new ArrayList<InterfacePropertyComponent>();
		collectPropertyBeans(this, propertyBeans);
		if (!propertyBeans.isEmpty()) {
			Map<TCComponent, List<PropertyDetectOverwriteModel>> map = new HashMap<TCComponent, List<PropertyDetectOverwriteModel>>();
			List<PropertyDetectOverwriteModel> models = new ArrayList<PropertyDetectOverwriteModel>();
			Map<TCProperty,Object> propsModifiedMap = new HashMap<TCProperty,Object>();
			for (InterfacePropertyComponent prop : propertyBeans) {
				String propName = prop.getProperty();
				if (targetComp.isValidPropertyName(propName)) {
					try {
						TCProperty currentValue = targetComp.getTCProperty(propName);
						if (prop.isPropertyModified(currentValue)) {
							PropertyDetectOverwriteModel newModel = new PropertyDetectOverwriteModel(propName);
							newModel.setOldValue(SoaUtil.marshallTCProperty(currentValue));
							newModel.setNewValue(SoaUtil.marshalValues(
									currentValue.getPropertyType(),!currentValue.isNotArray(),
									prop.getEditableValue()));
							models.add(newModel);
							propsModifiedMap.put(currentValue, prop.getEditableValue());
						}
					} catch (Exception e) {
						org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(PropertyBeanContainer.class);
						logger.error(e.getLocalizedMessage(), e);
					}
				}
			}
			map.put(targetComp, models);

			// Related components checked out by the user get models for the same names. The new
			// values are the target's already-marshalled strings, and the old values are read from
			// each related component's own properties.
			AIFComponentContext[] aifRelatedComponents = getExploreComponentContexts();
			ViewEditHelper helper = new ViewEditHelper(session);
			if (aifRelatedComponents != null) {
				for (AIFComponentContext context : aifRelatedComponents) {
					TCComponent relatedComponent = (TCComponent) context
							.getComponent();
					if (relatedComponent != null
							&& helper.isCheckedOutByUser(relatedComponent)) {
						Map<String, String[]> propToValueMap = new HashMap<String, String[]>(
								4);
						for (PropertyDetectOverwriteModel model : models) {
							if (relatedComponent.isValidPropertyName(model.getPropertyName())) {
								propToValueMap.put(model.getPropertyName(),
										model.getNewValue());
								// If the related object does not have the property cached, this
								// only logs a warning; the model is still added.
								if (!relatedComponent.hasPropertyCached(model
										.getPropertyName())) {
									Logger.getLogger(getClass()).warn(
											"Overwrite detection will not happen for Related object "
											+ relatedComponent.toDisplayString()
											+ " property "
											+ model.getPropertyName()
											+ " as it is not cached.");
								}
							}
						}
						try {
							TCProperty[] pairs = relatedComponent
									.getTCProperties(propToValueMap.keySet()
											.toArray(
													new String[propToValueMap
															.keySet().size()]));
							Set<String> propNames = propToValueMap.keySet();
							List<PropertyDetectOverwriteModel> relatedModels = new ArrayList<PropertyDetectOverwriteModel>(
									propNames.size());
							// A related component is added only if its property fetch returns an
							// array; a TCException is logged and just that component is skipped.
							if (pairs != null) {
								for (TCProperty pair : pairs) {
									String propName = pair.getPropertyName();
									if (propToValueMap
											.containsKey(propName)) {
										PropertyDetectOverwriteModel model = new PropertyDetectOverwriteModel(
												propName);
										model.setNewValue(propToValueMap
												.get(propName));
										model.setOldValue(SoaUtil
												.marshallTCProperty(pair));
										relatedModels.add(model);
									}
								}
								map.put(relatedComponent, relatedModels);
							}
						} catch (TCException e) {
							org.apache.log4j.Logger logger = org.apache.log4j.Logger
									.getLogger(PropertyBeanContainer.class);
							logger.error(e.getLocalizedMessage(), e);
						}
					}
				}
			}

			// The localization check runs only when the target alone is being saved and at least
			// one property was modified. Keys and values of the same HashMap iterate in matching
			// order, so property i pairs with value i. If the warning returns false, the target is
			// refreshed and null tells the caller to finish without saving.
			if ( map.containsKey(targetComp) && map.keySet().size() == 1 && !propsModifiedMap.isEmpty() )
			{
				//Sync up localization changes
				if ( !LocalizePopupDialog.changeMasterLocaleWarning(targetComp, 
							propsModifiedMap.keySet().toArray(new TCProperty[propsModifiedMap.keySet().size()]), 
							propsModifiedMap.values().toArray(new Object[propsModifiedMap.values().size()]), 1) )
				{
					try 
					{
						targetComp.refresh();
					} catch (TCException e) 
					{
						org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(PropertyBeanContainer.class);
						logger.error(e.getLocalizedMessage(), e);
					}
					
					return null;
				}
			}
			return map;
		}
		return null;
	}
	
	/**
	 * Recursive dispatch to saveBean for every widget; this relies on exceptionTable and the two
	 * batch lists having been created by the caller.
	 */
	private void savePropertyBeans(Container container) {
		TCComponent targetComp = this.getComponent();

		for (int i =0; i<container.getComponentCount(); i++){ 
			Component comp = container.getComponent(i);
			if(comp instanceof InterfacePropertyComponent){
				saveBean((InterfacePropertyComponent)comp, targetComp);

			} else if(comp instanceof  Container){ 
				savePropertyBeans((Container)comp);
			}  
		}    	
	}

	/**
	 * A null list makes this do nothing. Unlike loadPropertyBeans it does not check for
	 * duplicates, so it returns every widget in tree order.
	 */
	private void collectPropertyBeans(final Container container,
			List<InterfacePropertyComponent> propWidgets) {
		if (propWidgets != null) {
			for (int i = 0; i < container.getComponentCount(); i++) {
				final Component comp = container.getComponent(i);
				if (comp instanceof InterfacePropertyComponent) {
					propWidgets.add((InterfacePropertyComponent) comp);
				} else if (comp instanceof Container) {
					collectPropertyBeans((Container) comp, propWidgets);
				}
			}
		}
	}
	
	/**
	 * A buffered widget that does not override save hands back a TCProperty from saveProperty for
	 * the batched write, and its editable value is appended at the same index. A null return adds
	 * nothing. Any other widget writes itself right away against its propTable entry or the
	 * component. A failure is recorded under the property name and does not stop the pass.
	 */
	private void saveBean(InterfacePropertyComponent graphicBean, TCComponent targetComp) {
		boolean newSaveMechanism = useSaveMethod(graphicBean);

		String thePropertyName = graphicBean.getProperty();
		
		try {
			if (graphicBean instanceof InterfaceBufferedPropertyComponent	&& !newSaveMechanism) {
				TCProperty tcProperty = null;
				if (propTable != null && propTable.containsKey(thePropertyName))
					tcProperty = ((InterfaceBufferedPropertyComponent) graphicBean)
							.saveProperty(propTable.get(thePropertyName));
				else
					tcProperty = ((InterfaceBufferedPropertyComponent) graphicBean).saveProperty(targetComp);
				if (tcProperty != null){
					propertiesToSave.add(tcProperty);
					propertiesValues.add(graphicBean.getEditableValue());
				}
				}
			 else {
				
				 if (propTable != null && propTable.containsKey(thePropertyName)){
				graphicBean.save(propTable.get(thePropertyName));
				 }else{
					 graphicBean.save(targetComp);
				 }
 			}
		} catch (Exception e) {
			if(Debug.isOn("stylesheet,form,property,properties"))
				Debug.printStackTrace(e);
			
			exceptionTable.put(e, thePropertyName);
			
		}   	
	
	}

	/**
	 * Counts as performable exactly when it is savable, meaning no mandatory widget is empty.
	 */
	public boolean isObjectPerformable() {
		return isObjectSavable();
	}

	/**
	 * True only when checkRequiredField finds no mandatory widget left empty.
	 */
	public boolean isObjectSavable() {
		List<InterfacePropertyComponent> requiredAndNotFilledFields = new ArrayList<InterfacePropertyComponent>();
		checkRequiredField(this, requiredAndNotFilledFields);
		return requiredAndNotFilledFields.isEmpty();
	}
	
	

	/**
	 * Returns a new list on each call, filled in tree order with the empty mandatory widgets.
	 */
	public List<InterfacePropertyComponent> getUnfilledReqFields() {
		ArrayList<InterfacePropertyComponent> unfilledflds = new ArrayList<InterfacePropertyComponent>();
		checkRequiredField(this, unfilledflds);
		return unfilledflds;
	}
	
	/**
	 * Only mandatory widgets are checked. An Object[] value counts as unfilled when empty, and a
	 * TCComponent value always counts as filled. Any other value is unfilled when null or when its
	 * string form is blank: "  " is unfilled, while an Integer 0 gives "0" and counts as filled.
	 */
	private void checkRequiredField(Container container, List<InterfacePropertyComponent> requiredAndNotFilledFields) {
		for(int i=0; i<container.getComponentCount(); i++){
			Component comp = container.getComponent(i); 
			if(comp instanceof InterfacePropertyComponent){
				InterfacePropertyComponent graphicBean = (InterfacePropertyComponent)comp; 
				if (graphicBean.isMandatory()) {
					Object editableValue = graphicBean.getEditableValue();

					if (editableValue instanceof Object[]) {
						Object[] ints = (Object[]) editableValue;
						if (ints == null || ints.length == 0)
							requiredAndNotFilledFields.add(graphicBean);
					} else if (!(editableValue instanceof TCComponent) && (editableValue == null || (editableValue.toString().trim().isEmpty()))) {
						requiredAndNotFilledFields.add(graphicBean);
					}
				}	

			}else if(comp instanceof Container){
				checkRequiredField((Container)comp, requiredAndNotFilledFields);
			}
		}
	}

	/**
	 * Decides whether the bean's own save method is used instead of the buffered saveProperty.
	 * Returns false for a buffered bean whose save method is inherited unchanged from its
	 * superclass or cannot be found.
	 */
	private boolean useSaveMethod(InterfacePropertyComponent graphicBean) {
		boolean useSaveMethod = true;
		if (graphicBean instanceof InterfaceBufferedPropertyComponent) {
			final Class beanCls = graphicBean.getClass();
			Class beanClsParent = beanCls.getSuperclass(); 
			
			Method save = null;
			Method bufferedSave = null;
			Class[] params = new Class[1];
			// getMethod matches the exact parameter type, here the component's runtime class, so a
			// save declared only for a supertype parameter is not found and the method returns
			// false.
			params[0] = getComponent().getClass();
			try{
				//find save method 
				save = beanCls.getMethod("save", params);
				bufferedSave = beanClsParent.getMethod("save", params);
			}
			catch( Exception e)
			{
				//Suppressing Exception
			}
			if ( bufferedSave != null && save != null )
			{
				// Identical declaring classes mean the bean's save is the one it inherits from its
				// parent. For example, if bean B extends A and only A declares save, both lookups
				// resolve to A's method and the result is false; if B declares its own save, the
				// declaring classes differ and the result stays true.
				if (save.getDeclaringClass() == bufferedSave.getDeclaringClass()) {
					useSaveMethod = false;
				}
			}
			else
			{
				useSaveMethod =  false;
			}
		}
		return useSaveMethod;
	}

	
	/**
	 * A widget whose modification check throws is also counted as modified, so this can return
	 * true even when nothing was edited.
	 */
	public boolean isRenderingModified() {
		List<InterfacePropertyComponent> modifiedBean = new ArrayList<InterfacePropertyComponent>();
		checkModified(this, modifiedBean);
		return !modifiedBean.isEmpty();
	}
	
	/**
	 * Fresh list each call; it walks the live container tree instead of reading propWidgets.
	 */
	public final List<InterfacePropertyComponent> getModifiedPropertyWidgets() {
		ArrayList<InterfacePropertyComponent> modifiedProps = new ArrayList<InterfacePropertyComponent>();
		checkModified(this, modifiedProps);
		return modifiedProps;
	}
	
	/**
	 * Includes widgets added after loading, which propWidgets would not contain.
	 */
	private List<InterfacePropertyComponent> getAllPropertyWidgets() {
		ArrayList<InterfacePropertyComponent> allProps = new ArrayList<InterfacePropertyComponent>();
		addWidgets(this, allProps);
		return allProps;
	}

	private void addWidgets(Container container, List<InterfacePropertyComponent> widgetList) 
	{
		for(int i=0; i<container.getComponentCount(); i++){
			Component comp = container.getComponent(i); 
			if(comp instanceof InterfacePropertyComponent){
				InterfacePropertyComponent graphicBean = (InterfacePropertyComponent)comp; 
				widgetList.add(graphicBean);
			}else if(comp instanceof Container){
				addWidgets((Container)comp, widgetList);
			}
		}
	}

	/**
	 * Runs a real save pass: non-buffered widgets write themselves through save while this call is
	 * made. Only the buffered widgets' properties are returned, keyed by name, and null is
	 * returned when there are none or no component. Failures are collected in exceptionTable but
	 * not shown.
	 */
	public Map getRenderingModified() {

		TCComponent targetComp = this.getComponent(); 
		if(targetComp  == null){
			return null;
		}
		propertiesToSave = new LinkedList<TCProperty>();
		propertiesValues = new LinkedList();
		exceptionTable = new HashMap();
		savePropertyBeans(this);
		if(!propertiesToSave.isEmpty()){
			TCProperty[] tcProperties = new TCProperty[propertiesToSave.size()];
			Map<String,TCProperty> propNames = null;
			propNames = new HashMap<String,TCProperty>();
			for (int index =0; index < (propertiesToSave.size()); index++){
				tcProperties[index] = propertiesToSave.get(index);
				propNames.put(tcProperties[index].getPropertyName(), tcProperties[index]);
			}
			return propNames;
		}
		return null;
	}
	
	/**
	 * Reads values without calling any save method. Returns property name to editable value for
	 * the modified widgets, or null when none are modified; if two widgets share a name, the later
	 * one in tree order wins.
	 */
	public Map getRenderingModifiedNoSave() {
		TCComponent targetComp = this.getComponent(); 
		if(targetComp  == null){
			return null;
		}

		List<InterfacePropertyComponent> modifiedProps = getModifiedPropertyWidgets();
		Map<String,Object> propNames = null;
		if ( modifiedProps != null && modifiedProps.isEmpty() == false ) 
		{
			propNames = new HashMap<String,Object>();
			for ( InterfacePropertyComponent modProp : modifiedProps )
			{
				propNames.put(modProp.getProperty(), modProp.getEditableValue());
			}
		}
		return propNames;
	}

	/**
	 * Each widget is compared against its propTable entry when one exists and against the
	 * component otherwise.
	 */
	private void checkModified(Container container, List<InterfacePropertyComponent> modifiedBean) {
		TCComponent targetComp = getComponent();
		for(int i=0; i<container.getComponentCount(); i++){
			Component comp = container.getComponent(i); 
			if(comp instanceof InterfacePropertyComponent){
				InterfacePropertyComponent graphicBean = (InterfacePropertyComponent)comp; 
				String thePropertyName = graphicBean.getProperty();
				try {
					boolean isModified = false;
					if(propTable != null && propTable.containsKey(thePropertyName))
						isModified =graphicBean.isPropertyModified(propTable.get(thePropertyName));
					else
						isModified =graphicBean.isPropertyModified(targetComp);
					if (isModified) {
						modifiedBean.add(graphicBean);
					}

				} catch (Exception e) {
					// A widget that cannot be checked is kept as modified so its edits are not lost.
					modifiedBean.add(graphicBean);
					Logger.getLogger(PropertyBeanContainer.class).error(e.getLocalizedMessage(), e);
				}
			} else if(comp instanceof Container){ 
				checkModified((Container)comp, modifiedBean);
				}   
			}
	
	}
	
	/**
	 * Keeps only the names valid on the related component and fetches those properties. It writes
	 * the target's value into each through a PropertyRendererComponent and returns the resulting
	 * properties. For example, if the target saved a and b and the related component knows only b,
	 * one property b carrying the target's b value is returned. It returns null when no name is
	 * valid, which the caller treats as nothing to save.
	 */
	private TCProperty[] getAffectedPropertyValues(TCComponent relatedComponent, Map<String,Object> map, TCProperty[] tcProperties )
		throws Exception
	{
		TCProperty[] tcResultProperties = null;
		
		Vector<String> propertiesToGet = new Vector<String>();
		
		for ( int i=0; i < tcProperties.length; i++)
		{
			String propNameStr = tcProperties[i].getPropertyName();
			if ( relatedComponent.isValidPropertyName(propNameStr)) {
				propertiesToGet.addElement(propNameStr);
			}			
		}
		
		if ( propertiesToGet.isEmpty() == false )
		{
			TCProperty[]  allProps = relatedComponent.getTCProperties(propertiesToGet.toArray(new String[propertiesToGet.size()]));
			tcResultProperties = new TCProperty[allProps.length];
			for( int i=0; i < allProps.length; i++ )
			{
				PropertyRendererComponent propToSet = new PropertyRendererComponent(allProps[i]);
				propToSet.saveValueData(map.get(allProps[i].getPropertyName()));
				tcResultProperties[i] = propToSet.getTCProperty();
			}
		}
		
		return tcResultProperties;
	}
	

	/**
	 * Events are discarded while the shield is active; otherwise they are handed to the UI thread
	 * as the same array.
	 */
	public void processComponentEvents(final AIFComponentEvent[] events) {	
		if(!m_allowEventProcessing)
		    return;

		 Utilities.invokeLater(new Runnable(){
	            public void run()
	            {
	                    processEvents(events);
	            }
		 });
	}

	/**
	 * Only events about this container's component count. Property change events add their names
	 * once each and combine their conflict flags, so one conflicting event stops the widget update
	 * for the whole batch. The first component change event stops the scan and forces a full
	 * reload instead.
	 */
	private void processEvents(AIFComponentEvent[] events) {
		boolean reloadRendering = false;
		boolean conflict = false;
		List<String> changedProps = new ArrayList<String>();
		Arrays.sort(events);  
		for (int i=0; i<events.length; i++ ) {
			TCComponent targetComp = (TCComponent)events[i].getComponent(); 
			if (targetComp == this.getComponent()) {
				if(events[i] instanceof AIFComponentPropertyChangeEvent) {
					AIFComponentPropertyChangeEvent propertyEvent = (AIFComponentPropertyChangeEvent)events[i];		
					conflict |= checkForPropertyChangeEvent(targetComp, (AIFComponentPropertyChangeEvent)events[i]);
					String[] tempProps = propertyEvent.getChangedProperties();
					for(int j=0; tempProps != null && j<tempProps.length; j++){
						if (!changedProps.contains(tempProps[j])){
							changedProps.add(tempProps[j]);
						}
					}
				}else if(events[i] instanceof AIFComponentChangeEvent){
					reloadRendering = true;
					break;
				}
			}
		}

		if (reloadRendering) {
			// Refetches every key from the component and clears propTable only after the fetch
			// succeeds, so a TCException leaves the old entries in place. A key whose fetched
			// property is null is dropped from the table.
			if(propTable != null){
				List<String> keyList = new ArrayList<String>();
				Iterator it = propTable.keySet().iterator();
				while(it.hasNext()){
					keyList.add((String)it.next());
				}
				String[] keys = new String[keyList.size()];
				keys = keyList.toArray(keys);

				TCComponent comp = this.getComponent();
				try {  

					TCProperty[] props = comp.getTCProperties(keys);

					propTable.clear();

					for(int i=0; i<keys.length; i++){
						if(props[i] != null){
							propTable.put(keys[i], props[i]);
						}
					}
				} catch (TCException e) {

					if(Debug.isOn("stylesheet,form,property,properties"))
						Debug.printStackTrace(e);
				}
			}
			// A full reload re-runs loadPropertyBeans, which may show the exceptions dialog again.
			loadRendering();  
		} else if(!changedProps.isEmpty() && !conflict){
			// on a conflict the user's edits stay until the user saves or resets them
			updateBeans(this, changedProps);
		}
	}
	
	/**
	 * Reloads only the widgets whose property is listed. A name found in propTable is refetched
	 * from the component, its entry replaced, and the widget loaded from the new property; other
	 * widgets load straight from the component. A failing widget is skipped and the rest continue.
	 */
	protected void updateBeans(Container container, List<String> changedProps) {

		TCComponent targetComp = this.getComponent();
		for (int i = 0; i < container.getComponentCount(); i++) {
			Component comp = container.getComponent(i);

			if (comp instanceof InterfacePropertyComponent) {

				InterfacePropertyComponent graphicBean = (InterfacePropertyComponent) comp;
				String thePropertyName = graphicBean.getProperty();

				if (changedProps.contains(thePropertyName)) {

					try {
						if (propTable != null
								&& propTable.containsKey(thePropertyName)) {
							TCProperty tcProperty = targetComp.getTCProperty(thePropertyName);
							propTable.remove(thePropertyName);
							propTable.put(thePropertyName, tcProperty);
							graphicBean.load(tcProperty);
						} else {
							graphicBean.load(targetComp);
						}

					} catch (Exception e) {
					}
				}
			} else if (comp instanceof Container) {
				updateBeans((Container) comp, changedProps);
			}
		}
	}

	
	/**
	 * Null arrays or arrays of different lengths do nothing. The local map shadows the propTable
	 * field, which stays unchanged; if a name repeats, its last value wins. After the values are
	 * set, the controller, if any, is told the form was initiated.
	 */
	public void setValues(String[] props, Object[] values) {
		if(props == null || values == null || (props.length != values.length)){
			return;
		}
		Map<String,Object> propTable = new HashMap<String,Object>();
		for(int i=0; i<props.length; i++){
			propTable.put(props[i], values[i]);
		}

		setPropertyBeanValues(this, propTable);
		if (controller!=null)
		{
			controller.formInitiated();
		}
	}

	/**
	 * Every widget whose property is in the map receives the value, except PropertyNameLabel
	 * widgets.
	 */
	private void setPropertyBeanValues(Container container, Map map) {
		int compCount = container.getComponentCount();
		for (int i = 0; i<compCount; i++){ 
			Component comp = container.getComponent(i);
			if(comp instanceof InterfacePropertyComponent){
				InterfacePropertyComponent propComp = (InterfacePropertyComponent)comp;
				if (!(propComp instanceof PropertyNameLabel)) {
					if(map.containsKey(propComp.getProperty()))
						propComp.setUIFValue(map.get(propComp.getProperty()));
				}
			} else if(comp instanceof  Container){   
				setPropertyBeanValues((Container)comp, map);
			}
		}    	
	}


	/**
	 * Removes the session listener when a session was set, then closes each widget recorded during
	 * loading that is a JComponent.
	 */
	public void closeSignaled() {
		if(session != null){
			session.removeAIFComponentEventListener(this);
		}
		Iterator<InterfacePropertyComponent> it = propWidgets.iterator();
		while(it.hasNext()){
			InterfacePropertyComponent comp = it.next();
			if (comp instanceof JComponent)
			   SignalOnClose.close((JComponent)comp) ;
		}
	}

	/**
	 * Passes this container to SignalOnClose.close.
	 */
	public void removeEventListener(){
		SignalOnClose.close(this);
	}
	
	/**
	 * Depth-first search for a non-label widget with the given property name. A call made with a
	 * non-empty list returns at once, so nested searches stop once a match has been added.
	 */
	public static void findPropertyBean(Container container, String propName, ArrayList beans){
		if(!beans.isEmpty())
			return;
		for(int i=0; i<container.getComponentCount(); i++){
			Component comp = container.getComponent(i);
			if(comp instanceof InterfacePropertyComponent && !(comp instanceof PropertyNameLabel)){
				String thePropName =((InterfacePropertyComponent) comp).getProperty();
				if(propName.equals(thePropName)){
					beans.add(comp);
					break;
				}
			} else if(comp instanceof Container){
				findPropertyBean((Container)comp, propName, beans);
			}
		}
	}
	
	/**
	 * Returns all the InterfacePropertyComponents on the form. 
	 * @return List<{@link InterfacePropertyComponent}>
	 */
	public final List<InterfacePropertyComponent> getPropertyWidgets()
	{
		// The live list filled during loading; callers that change it change what closeSignaled
		// closes.
		return propWidgets;
	}
	
	/**
	 * Same check without including color.
	 */
	public  boolean isObjectSavable(boolean raiseError){
		return isObjectSavable(raiseError,false);
	}
	
	/**
	 * Delegates to checkRequiredRaiseError, starting at this container.
	 */
	public  boolean isObjectSavable(boolean raiseError,boolean includeColor){
		return checkRequiredRaiseError(raiseError, this, includeColor);
	}

	
	/**
	 * Detaches this container through removeEventListener before the superclass rebuilds the panel
	 * for the new component.
	 */
	public IEditableSwingComp refreshPanel(JPanel panel, TCComponent targetComp)throws Exception{
		if(this != null){
			this.removeEventListener();
		}
		return super.refreshPanel(panel, targetComp);
	}

	/**
	 * The shared listener whose start and end calls toggle m_allowEventProcessing.
	 */
	public InterfaceAIFOperationExecutionListener getEventProcessingShield() 
	{
		return m_implicitCheckoutListener;
	}
	
	/**
	 * Collects the modified property widgets whose properties appear in the event and whose
	 * values differ from the event's old values, and passes them on to the property change helper.
	 * Returns true when a conflict was reported.
	 * 
	 * @param targetComp : TCComponet for which the property change is to be done
	 * @param event : property change event
	 */
	private boolean checkForPropertyChangeEvent(TCComponent targetComp, AIFComponentPropertyChangeEvent event) {
    	
    	ArrayList<String> changedList = PropertyChangeEventHelper.getChangedPropsFromEvent(event);
    	if( changedList != null && changedList.isEmpty() == false )
    	{
    		
    		/**
    		 * A certain property can belong to multiple widgets on the form; the map keeps each property once.
    		 */
    		Map<String, Object> propertyValues = new HashMap<String, Object>();
    		
    		for ( InterfacePropertyComponent propWidget : getModifiedPropertyWidgets() )
    		{
    			String widgetPropName = propWidget.getProperty();
				try {
    				// A widget counts only if it has a non-empty property name listed in the event
    				// and still differs from the component's value.
    				if (widgetPropName != null && !widgetPropName.isEmpty() && changedList.contains(widgetPropName) && propWidget.isPropertyModified(targetComp))
    				{
						//Widget values can be of different types
    					Object editableValue = propWidget.getEditableValue();
    					Object newValue = editableValue;
    					// Empty strings are treated as null on both sides, so a widget holding ""
    					// against an old value of null is not a difference; "abc" against null is.
    					if ( newValue instanceof String && ((String)newValue).isEmpty())
						{
    						newValue = null;
						}

						Object oldValue = event.getFromValue(widgetPropName);
						if ( oldValue instanceof String && ((String)oldValue).isEmpty())
						{
							oldValue = null;
						}

						if (!Utilities.isEqual(newValue, oldValue))
    					{
							// The raw editable value is stored, not the normalized one; since keys
							// are property names, a later widget for the same property overwrites
							// an earlier one.
							propertyValues.put( widgetPropName, editableValue);
						}
    				}
				} catch (Exception e) {
					Logger.getLogger(PropertyBeanContainer.class).error(e.getLocalizedMessage(), e);
				}
    		}
    		
    		// The helper decides whether these retained edits conflict with the event; its result
    		// becomes this method's return value.
    		return PropertyChangeEventHelper.checkForPropertyChangeEvent(targetComp, event, propertyValues);
    	}
    	return false;
	}

	@Override
	public boolean isDataIntegritySupported() 
	{
		// Data integrity support is decided by the active perspective alone.
		return isDataIntegritySupportedByActivePerspective();
	}
	
	@Override
	/**
	 * Get a list of properties (name/value) that are modified from the form
	 * @param tcType TCComponentType
	 * @return HashMap<String, String[]>
	 */
	public HashMap<String, String[]> getPropertiesMap(
			TCComponentType tcType) {
		
		// Only widgets recorded during loading are considered. Names invalid for a non-null tcType
		// are skipped, and modified widgets are marshalled to strings using typeComponent's
		// descriptor. A widget that throws is left out, and an empty result is returned as null.
		HashMap<String, String[]> propValueMap = new HashMap<String, String[]>();
		List<InterfacePropertyComponent> rendPropWidgets = getPropertyWidgets();
        if(rendPropWidgets != null && !rendPropWidgets.isEmpty()) {
        	TCComponent targetComp = getComponent();
            for(InterfacePropertyComponent propWidget : rendPropWidgets) {
                String thePropertyName = propWidget.getProperty();
                if(tcType != null  && !tcType.isValidPropertyName(thePropertyName)){
                	continue;
                }
                try {
                    boolean isModified = false;
                    if(propTable != null && propTable.containsKey(thePropertyName)) {
                        isModified = propWidget.isPropertyModified(propTable.get(thePropertyName));
                    }else {
                        isModified = propWidget.isPropertyModified(targetComp);
                    }
                    
				if (isModified) {
					
					Object editableValue = propWidget.getEditableValue();
					TCPropertyDescriptor tpDesc = typeComponent.getPropDesc(thePropertyName);
					String [] propVal = SoaUtil.marshalValues(tpDesc.getType(), tpDesc.isArray(),
							editableValue);

					propValueMap.put(propWidget.getProperty(), propVal);
				}
				}catch(Exception e) {
                }   
            }
        }
        
        if(propValueMap.isEmpty()){
			return null;
		}
        
		return propValueMap;
	}
	
	
}

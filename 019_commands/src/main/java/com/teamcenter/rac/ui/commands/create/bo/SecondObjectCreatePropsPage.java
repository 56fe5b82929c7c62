/*
 * A wizard page that shows the create properties of a secondary object in a stylesheet viewer and
 * reports page completion to the wizard. setInput supplies the create definition, and
 * createControl or a later loadPage renders it. After rendering, the viewer calls back
 * postLoadPage, which wires listeners on each property control, applies defaults with
 * list-of-values context from the wizard model, and hands the wizard to the custom panels. Control
 * events and bean change events lead back to isPageComplete and a button refresh; completion
 * combines required fields, invalid values and the custom panels' own checks, and the loading flag
 * holds it false while defaults are applied.
 */
package com.teamcenter.rac.ui.commands.create.bo;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInputProvider;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.ui.commands.providers.CreateRenderingContentProvider;
import com.teamcenter.rac.ui.commands.providers.CreateRenderingLabelProvider;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ICustomPanel;
import com.teamcenter.rac.util.IPageComplete;
import com.teamcenter.rac.util.controls.SWTComboBox;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingFormProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Wizard page that renders the create properties of a secondary object through a
 * StylesheetRenderingViewer.
 * <br>
 * ICreateInputProvider lets the wizard read the current values through getCreateInputs()
 * and getCustomPanelUserInputs(). Inputs can be kept with setStoredCreateInputs().
 */
@SuppressWarnings("deprecation")
public class SecondObjectCreatePropsPage extends BaseExternalWizardPage implements Listener, ICreateInputProvider, IPropertyChangeListener {
    /**
     * Created in createControl and null before then, which is why most methods check it.
     */
    protected StylesheetRenderingViewer ssViewer;
    /** Create definition rendered by the viewer */
    protected IBOCreateDefinition createDef;
    /**
     * Page number to render; a negative value renders the first page
     */
    private int loadPageNum = -1;
	/**
	 * Held only for setStoredCreateInputs and getStoredCreateInputs; this page never reads it
	 * itself.
	 */
	private List<ICreateInstanceInput> m_inputs;
	/**
	 * The constructor description is kept so postLoadPage can restore it after focus messages have
	 * replaced the page message.
	 */
	protected String originalDesc;
    
    /**
     * Constructor for the SecondObjectCreatePropsPage.
     */
	public SecondObjectCreatePropsPage(String pageName, String title, String description, ImageDescriptor titleImage,
			int loadPageNum) {
		// The loadPageNum argument goes only to the superclass; this page's own field stays -1, so
		// loadPage renders the first page until setLoadPageNumber is called.
		super(pageName, title, description, titleImage, loadPageNum);
		this.originalDesc = description;
	}

    /**
     * Create the stylesheet rendering viewer of the page
     * @see IDialogPage#createControl(Composite)
     */
    public void createControl(final Composite parent) {
    	
    	parent.setBackground(AppThemeHelper.getFormToolkit().getColors().getBackground());
    	
    	// The viewer's postActivePage hook is routed to postLoadPage, so listeners and defaults
    	// are applied only after a page has been rendered.
    	ssViewer = new StylesheetRenderingViewer(parent, true, true){
			@Override
			public void postActivePage(){
			    SecondObjectCreatePropsPage.this.postLoadPage();
			}
		};
		ssViewer.setContentProvider(new CreateRenderingContentProvider());
	    ssViewer.setFormProvider(new StylesheetRenderingFormProvider());
	    ssViewer.setLabelProvider(new CreateRenderingLabelProvider());
	    
	    ssViewer.setTheScrollBar();

        this.setControl(ssViewer.getForm());
        
        // The page renders at once only if setInput was called first; otherwise the controlling
        // wizard calls loadPage later.
        if (createDef != null){
        	loadPage();
        }
    }
    
    public void setInput(IBOCreateDefinition createDef){
    	this.createDef = createDef;
    }
        
    public void setLoadPageNumber(int loadPageNum){
    	this.loadPageNum = loadPageNum;
    	// createDef must already be set; for type Item and page 2 the name becomes
    	// 2ndCreatePage-Item:2.
    	setName("2ndCreatePage-" + createDef.getTypeName() + ":" + loadPageNum);
    }
    
	/**
     * Call this method in the controlling wizard. 
     */
    public void loadPage(){
    	// A negative number renders page 0 and names the page without a page suffix; any other
    	// number renders that page.
    	if (loadPageNum < 0){
    		createPropsPanel();
    	}else{
    		createPropsPanel(loadPageNum);
    	}
    }
	

    protected void createPropsPanel() {
    	setName("2ndCreatePage-" + createDef.getTypeName());
    	try {
    		if (ssViewer != null){
    			ssViewer.setInput(createDef);
    			ssViewer.refresh(0);
	    	}
		} catch (Exception e) {
			// Any rendering failure is logged under the exception's class name, and the page keeps
			// whatever the viewer already showed.
			Logger.getLogger(SecondObjectCreatePropsPage.class).error(e.getClass().getName(), e);
		}
    }

    protected void createPropsPanel(int referenceNum) {    	
    	try {
    		if (ssViewer != null){
    			ssViewer.setInput(createDef);
    			ssViewer.refresh(referenceNum);
	    	}
		} catch (Exception e) {
			Logger.getLogger(SecondObjectCreatePropsPage.class).error(e.getClass().getName(), e);
		}
    }
    
    /**
     * Runs each time a page is rendered, attaching listeners to every bean control that exists and
     * is not disposed.
     */
    protected void addListeners() {

    	if (ssViewer != null){
    		// Beans without a live control still get the property change listener at the end of
    		// the loop.
    		for (final AbstractPropertyBean propBean : (List<AbstractPropertyBean>)ssViewer.getPropBeanList()){
    			Control control = propBean.getControl();
    			if (control != null && !control.isDisposed()){
    			
	                class IC_UpdatePageMessageListener implements Listener{
						public void handleEvent(Event event) {
							// Focus or an edit shows the bean's description as information, or the
							// page title when there is none, clearing any error message first.
							if (event.type == SWT.FocusIn || event.type == SWT.Modify)
							{
								if (propBean.getDescription() != null) {
									setErrorMessage(null);
									setMessage(propBean.getDescription(), IMessageProvider.INFORMATION);
								} else {
									setErrorMessage(null);
									setMessage(getTitle());
								}
							}
							
							// Of the three events this listener is registered for, only Modify
							// passes this test; selection and key events reach the page's own
							// handleEvent.
							if (event.type == SWT.Selection || 
			    					event.type == SWT.KeyUp ||
			    					event.type == SWT.Modify
			    			){
			    				getWizard().getContainer().updateButtons();
			    			}
						}
	                };
		               
	                IC_UpdatePageMessageListener msgListener = new IC_UpdatePageMessageListener();
	                control.addListener(SWT.FocusIn, msgListener);
	                control.addListener(SWT.FocusOut, msgListener);
	                control.addListener(SWT.Modify, msgListener);
	                control.addListener(SWT.KeyUp, this);
	                control.addListener(SWT.Selection, this); 
	                
	                // Combo boxes also report selection and key events through their action
	                // listeners.
	                if (control instanceof SWTComboBox){
	                	((SWTComboBox)control).addActionListener(SWT.Selection, this); 
	                	((SWTComboBox)control).addActionListener(SWT.KeyUp, this); 
	                }
    			}
    			propBean.addPropertyChangeListener(this);
    		}
    	}
       
    }

    public void handleEvent(Event event) {
        // The return value is not used here; the call refreshes the wizard's required-field list
        // before updateButtons asks for completion again.
        isPageComplete();
    	getWizard().getContainer().updateButtons();
    }

	public void reRender() {
		// After the superclass re-renders, the page is reloaded with the current page number.
		super.reRender();
		loadPage();
	}
    
	public void propertyChange(PropertyChangeEvent event) {
		// Reacts to a bean dirty event or to a BEANMODIFIED property, rechecking completion and
		// refreshing the scroll bar and buttons.
		if (event instanceof AbstractPropertyBean.BeanDirtyEvent || event.getProperty().equals("BEANMODIFIED")){
			isPageComplete();
			ssViewer.setTheScrollBar();
			getWizard().getContainer().updateButtons();
		}
	}
	
	/**
	 * True only while postLoadPage applies listeners and defaults.
	 */
	protected boolean loading = false;
    @Override
	public boolean isPageComplete() {
    	// While defaults are being applied, the page always reports incomplete, so Next and Finish
    	// stay disabled.
    	if (loading){
    		return false;
    	}
    	
    	//set a default value
    	boolean isComplete = false;
    	if (ssViewer != null && ssViewer.getInput() != null){
	        // update the wizard's required field lists before any check
	        List<String> filledrequiredList = getFilledReqFields();
	        ((NewBOWizard) getWizard()).updateUnfilledRequiredFields(filledrequiredList);
	        List<String> unfilledrequiredList = getUnfilledReqFields();
	        List<AbstractPropertyBean> invalidFilledProperties = ssViewer.getInvalidFilledProperties();
	        // The page is complete only with no unfilled required fields and no invalid values;
	        // then any custom panel adapting to IPageComplete can veto, and panels without that
	        // adapter are ignored. With two panels where the first has no adapter and the second
	        // reports false, the page is incomplete.
	        if (unfilledrequiredList == null || unfilledrequiredList.isEmpty()) {
	        	if (invalidFilledProperties == null || invalidFilledProperties.isEmpty()){
		        	isComplete = true;		
		            // only if the first two parts pass, then we need to validate the custom panel
		            List<ICustomPanel> customPanels= ssViewer.getCustomPanels();
		            if (customPanels != null && !customPanels.isEmpty()){
		            	for (ICustomPanel panel : customPanels){
		            		IPageComplete pageComplete = (IPageComplete)AdapterUtil.getAdapter(panel,IPageComplete.class);
		            		if (pageComplete != null){
		            			if (pageComplete.isPageComplete() == false){
		            				isComplete = false;
		            				break;
		            			}
		            		}
		            	}
		            }
	        	}
	        }
    	}
    	else
    	{
	        // Without viewer input, completion rests on the wizard's own list of unfilled required
	        // fields.
	        List<String> unfilledrequiredList = ((NewBOWizard) getWizard()).getUnfilledRequiredFields();
	        if(unfilledrequiredList == null || unfilledrequiredList.isEmpty())
	        {
	        	isComplete = true;
	        }
    	}
        
        return isComplete;
    }
    
    protected List<String> getUnfilledReqFields() {
    	List<String> list=null;
    	if (ssViewer != null && ssViewer.getInput() != null){
	    	List<AbstractPropertyBean> beanList = ssViewer.getUnfilledReqFields();
	    	// A null list from the viewer is passed through as null, which isPageComplete treats
	    	// like an empty list.
	    	if (beanList == null){
	    		return null;
	    	}
	    	
	    	// Each bean is reduced to its property name, in the viewer's order.
	    	list = new ArrayList<String>();
	    	for (AbstractPropertyBean propBean : beanList){
	    		list.add(propBean.getProperty());
	    	}
    	}
    	
    	return list;
    }
    
    protected List<String> getFilledReqFields() {
    	List<String> list=null;
    	if (ssViewer != null && ssViewer.getInput() != null){
	    	List<AbstractPropertyBean> beanList = ssViewer.getFilledReqFields();
	    	if (beanList == null){
	    		return null;
	    	}
	    	
	    	list = new ArrayList<String>();
	    	for (AbstractPropertyBean propBean : beanList){
	    		list.add(propBean.getProperty());
	    	}
    	}
    	
    	return list;
    }

	public List<ICreateInstanceInput> getCreateInputs() {
		List<ICreateInstanceInput> list = null;
		// Null until createControl has built the viewer.
		if (ssViewer != null){
			list = ssViewer.getCreateInputs();
		}
		
		return list;
	}
	
	 /** This method can be overridden by subclasses to provide results of a
     * custom panel in the UI.
     */
    @Override
	public List<Object> getCustomPanelUserInputs() {
        
        // Custom panel results are appended to the superclass's list, or to a new list when that
        // is null.
        List<Object> userInputs = super.getCustomPanelUserInputs();
        if (userInputs == null){
        	userInputs = new ArrayList<Object>();
        }
        
        if (ssViewer != null){
	        List<ICustomPanel> customPanels = ssViewer.getCustomPanels();
	        if (customPanels != null && !customPanels.isEmpty()){
	            for (ICustomPanel panel : customPanels){
	                Object result = panel.getUserInput();
	                // Null results are skipped, so list positions need not match panel positions.
	                if (result != null){
	                	userInputs.add(result);
	                }
	            }
	        }
        }
        
        return userInputs;
    }
    
    /**
     * Store the inputs for later use.
     * @param wizardInputs
     */
	public void setStoredCreateInputs(List<ICreateInstanceInput> wizardInputs) {
		m_inputs = wizardInputs;
	}

	public List<ICreateInstanceInput> getStoredCreateInputs() {
		return m_inputs;
	}
	

    @Override
	public void setVisible(boolean visible){
    	super.setVisible(visible);
    	if (visible)
    	{
    		// Focus moves into the viewer only when the page is shown.
    		ssViewer.setFocus();	
    	}    	    	
    }
    
	public void postLoadPage() {
		// loading is set before listeners and defaults and cleared at the end, and the buttons are
		// updated in both states.
		loading = true;
	
	    addListeners();
	    getContainer().updateButtons();
	    
	    if (ssViewer != null){
	    	//loop through properties and set default values (not user set)
	    	Map<String, Object> units = new HashMap<String, Object>();
	    	IWizard wizard = this.getWizard();
	    	if(wizard instanceof NewBOWizard)
	    	{
	    		// For a NewBOWizard, the model's target array and relation type become the
	    		// list-of-values context; for other wizards the map stays empty.
	    		InterfaceAIFComponent [] targetCompsArray = ((NewBOWizard)wizard).getBOModel().getTargetArray();
	    		String relType = ((NewBOWizard)wizard).getBOModel().getRelType();
	    		
	    		units.put("fnd0LOVContextObject", targetCompsArray);
	    		units.put("fnd0LOVContextPropName", relType);
	    	}
	    	List<AbstractPropertyBean> beanList = (List<AbstractPropertyBean>)ssViewer.getPropBeanList();
	    	for (AbstractPropertyBean propBean : beanList){
	    		// Every bean gets the same map instance as its context data before its default is
	    		// set as its UI value.
	    		propBean.setContextData(units);
	    		propBean.setDefaultAsUIFvalue();
	    	}
	    	
	    	// Restores the constructor description in case focus handling replaced the page
	    	// message.
	    	setMessage(originalDesc);
	    	setInputForCustomPanel();
	    	ssViewer.setFocus();
	    }
	    
	    loading = false;
	    // The second update runs after loading is cleared, so the buttons reflect the real
	    // completion state.
	    getContainer().updateButtons();
	    
	}
	
    /**
     * Set the input into the custom panels.
     */
    public void setInputForCustomPanel() { 
    	if (ssViewer == null){
    		return;
    	}
        List<ICustomPanel> customPanels    = ssViewer.getCustomPanels();
        if(customPanels == null || customPanels.size() == 0) {
            return;
        }
        // The wizard is cast to NewBOWizard, so these panels require that wizard type.
        NewBOWizard basePage = (NewBOWizard)getWizard();
        // push the inputs into each panel
        for (ICustomPanel panel : customPanels) {
            if (panel != null) {
                // Each non-null panel receives the wizard as input and then refreshes its own
                // display.
                panel.setInput(basePage);
                panel.updatePanel();
            }
        }
    }
    
}

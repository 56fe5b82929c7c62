/*
 * A wizard page that renders the create form for a second business object through a stylesheet
 * viewer and decides when the wizard may continue. createControl builds the viewer, and loadPage,
 * which reRender also calls, feeds it the create definition, either as page 0 or as a given page
 * number. When the viewer reports an active page, postLoadPage attaches listeners to every
 * property bean and gives each bean lookup context taken from the NewBOWizard model. It also hands
 * the wizard to the custom panels, and while it runs the loading flag makes isPageComplete return
 * false. isPageComplete checks required and invalid fields and custom panels, and it reports
 * filled required fields back to the wizard. The wizard reads create inputs and custom-panel
 * inputs from this page.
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
import java.util.Iterator;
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

public class SecondObjectCreatePropsPage extends BaseExternalWizardPage implements Listener, ICreateInputProvider, IPropertyChangeListener
{
    protected StylesheetRenderingViewer ssViewer;
    /**
     * setInput must set this before setLoadPageNumber, which reads its type name, and before
     * loadPage runs.
     */
    protected IBOCreateDefinition createDef;
    /**
     * A negative value means createPropsPanel() refreshes page 0 with an unsuffixed page name;
     * zero or more selects that page of the definition.
     */
    private int loadPageNum = -1;    
    private List<ICreateInstanceInput> m_inputs;
	/**
	 * postLoadPage restores this after field focus messages have replaced the page message.
	 */
	protected String originalDesc;
	/**
	 * This is true only inside postLoadPage, so that the page counts as incomplete while beans are
	 * being initialised.
	 */
	protected boolean loading = false;

	
    public SecondObjectCreatePropsPage(String pageName, String title, String description, ImageDescriptor titleImage, int pageNum)
    {
        super(pageName, title, description, titleImage, pageNum);
        this.originalDesc = description;
    }

    @Override
    public void createControl(Composite parent)
    {
        parent.setBackground(AppThemeHelper.getFormToolkit().getColors().getBackground());
        ssViewer = new StylesheetRenderingViewer(parent, true, true) {
            @Override
			public void postActivePage() {
				// The viewer calls this after activating a page, and that call is the only trigger
				// for postLoadPage here.
				SecondObjectCreatePropsPage.this.postLoadPage();
			}
        };
        ssViewer.setContentProvider(new CreateRenderingContentProvider());
        ssViewer.setFormProvider(new StylesheetRenderingFormProvider());
        ssViewer.setLabelProvider(new CreateRenderingLabelProvider());
        ssViewer.setTheScrollBar();
        setControl(ssViewer.getForm());
        // Without a definition the page stays empty until loadPage or reRender runs after
        // setInput.
        if (createDef != null) {
        	loadPage();
        }
    }
    
    public void setInput( IBOCreateDefinition newVal )
    {
        createDef = newVal;
    }

    public void setLoadPageNumber(int loadPageNum)
    {
        this.loadPageNum = loadPageNum;
        // For example, type Item with page 2 gives the name 2ndCreatePage-Item:2.
        this.setName("2ndCreatePage-"+createDef.getTypeName()+":"+loadPageNum);
    }
    
    public void loadPage()
    {
        // For example, -1 leads to refresh(0), while 3 leads to refresh(3).
        if (loadPageNum < 0)
        {            
            createPropsPanel();            
        }
        else
        {            
            createPropsPanel(loadPageNum);
        }
    }

    protected void createPropsPanel()
    {
        setName("2ndCreatePage-"+createDef.getTypeName());
        try
        {
            if (ssViewer != null)
            {
                ssViewer.setInput(createDef);
                ssViewer.refresh(0);                            
            }
        }
        catch (Exception ex)
        {
        	// Only the exception class name is logged as the message; the viewer keeps whatever
        	// state it reached.
        	Logger.getLogger(SecondObjectCreatePropsPage.class).error(ex.getClass().getName(), ex);
        }
    }
    
    protected void createPropsPanel(int page)
    {
        try
        {
            if (ssViewer != null)
            {
                ssViewer.setInput(createDef);
                ssViewer.refresh(page);
            }
        }
        catch (Exception ex)
        {
        	Logger.getLogger(SecondObjectCreatePropsPage.class).error(ex.getClass().getName(), ex);
        }
    }
    
    protected void addListeners()
    {        
        if(ssViewer != null){
        	Iterator<AbstractPropertyBean> iter = ssViewer.getPropBeanList().iterator();
        	
        	while(iter.hasNext()){
        	    final AbstractPropertyBean propBean = iter.next();
        	    final Control control = propBean.getControl();
        	    if(control != null && !control.isDisposed()){
        	        class IC_UpdatePageMessageListener implements Listener {
        	            @Override
        	            public void handleEvent(Event event)
        	            {
        	                // On focus or edit, the field's description replaces the page message,
        	                // or the page title is shown if the field has none; any error message
        	                // is cleared first.
        	                if(event.type == SWT.FocusIn || event.type == SWT.Modify)
        	                {
        	                    if(propBean.getDescription() != null){
        	                        setErrorMessage(null);
        	                        setMessage(propBean.getDescription(), IMessageProvider.INFORMATION);
        	                    }
        	                    else{
        	                        setErrorMessage(null);
        	                        setMessage(getTitle());
        	                    }
        	                }
        	                // Selection, key-up and edit events make the container recompute its
        	                // buttons, which in turn asks isPageComplete.
        	                if(event.type == SWT.Selection || event.type == SWT.KeyUp || event.type == SWT.Modify)
        	                {
        	                    getWizard().getContainer().updateButtons();
        	                }
        	            }
        	        };
        	        IC_UpdatePageMessageListener messageListener = new IC_UpdatePageMessageListener();

        	        control.addListener(SWT.FocusIn, messageListener);
        	        control.addListener(SWT.FocusOut, messageListener);
        	        control.addListener(SWT.Modify, messageListener);
        	       
        	        // The page itself also listens for key-up and selection, which sends those
        	        // events through handleEvent.
        	        control.addListener(SWT.KeyUp, this);
        	        control.addListener(SWT.Selection, this);

        	        if (control instanceof SWTComboBox)
        	        {
        	            ((SWTComboBox) control).addActionListener(SWT.Selection,this);
        	            ((SWTComboBox) control).addActionListener(SWT.KeyUp, this);
        	        }	
            	    
        	    }
        	    
        	    // The bean's change listener is added even when its control is null or disposed,
        	    // so propertyChange still sees its changes.
        	    propBean.addPropertyChangeListener(this);
        	}
        }
    }
    
    /**
	 * Re-evaluates the page completion and refreshes the wizard buttons.
	**/
    @Override
	public void handleEvent(Event event)
	{
	    // The return value is discarded here; the call still reports filled fields to the wizard,
	    // and updateButtons queries completion again.
	    isPageComplete();
	    this.getWizard().getContainer().updateButtons();
	}

    @Override
    public void reRender()
    {
        super.reRender();
        // The page is reloaded with the current page number after the superclass re-renders.
        loadPage();
    }

    @Override
	public void propertyChange(PropertyChangeEvent event) {
    	// The scroll bar is recomputed because a changed bean may change the form's size.
    	if (event instanceof AbstractPropertyBean.BeanDirtyEvent || event.getProperty().equals("BEANMODIFIED")) //$NON-NLS-1$
    	{
            isPageComplete();
            ssViewer.setTheScrollBar();
            getWizard().getContainer().updateButtons();
        }
	}

	@Override
    public boolean isPageComplete()
    {     
    	// This keeps Next and Finish disabled while postLoadPage sets defaults.
    	if (loading ) {
    		return false;
    	}
        boolean canFinish = false;
        
        if (ssViewer != null && ssViewer.getInput() != null){
            List<String> filledReqFields = getFilledReqFields();
            ((NewBOWizard)getWizard()).updateUnfilledRequiredFields(filledReqFields);
            List<String> unfilledReqFields = getUnfilledReqFields();
            List<AbstractPropertyBean> invalidProperties = ssViewer.getInvalidFilledProperties();
        
            // A null list from getUnfilledReqFields counts as no unfilled fields.
            if(unfilledReqFields == null || unfilledReqFields.isEmpty()){
                
                if(invalidProperties == null || invalidProperties.isEmpty()){
                    canFinish = true;
                }
                else{
                    return false;
                }
            }
            else{
                return false;
            }
            
            // This point is reached only with no unfilled and no invalid fields, yet custom panels
            // can still veto. For example, if one panel adapts to IPageComplete and returns false,
            // the result is false.
            canFinish =  true;
            List<ICustomPanel> panels = ssViewer.getCustomPanels();
            if (panels != null && !panels.isEmpty())
            {
                // every custom panel that adapts to IPageComplete must be complete
                    for( ICustomPanel panel : panels){
                        IPageComplete pc = AdapterUtil.getAdapter(panel, IPageComplete.class);
                        if (pc != null && !pc.isPageComplete()){
                            canFinish = false;
                            break;
                        }
                    }
            }
            return canFinish;
        }
        else{
            // With no viewer input, completion depends only on the wizard's remaining unfilled
            // list; a null or empty list counts as complete.
            List<?> list = ((NewBOWizard)this.getWizard()).getUnfilledRequiredFields();
            if (list == null || list.isEmpty()){
                canFinish = true;
            }
            return canFinish;
        }
        

    }

    protected List<String> getUnfilledReqFields()
    {
        if (ssViewer != null && ssViewer.getInput() != null){
            List<AbstractPropertyBean> props = ssViewer.getUnfilledReqFields();
            // Null, not an empty list, is returned when the viewer gives null; callers treat both
            // the same.
            if(props == null){
                return null;
            }
            // Only property names are kept, in the order the viewer returned them.
            List<String> propNames = new ArrayList<String>();
            for(AbstractPropertyBean prop : props){
                propNames.add(prop.getProperty());
            }
            return propNames;
        }
        else{
            return null;
        }
        
    }
    
    protected List<String> getFilledReqFields()
    {
        if (ssViewer != null && ssViewer.getInput() != null){
            List<AbstractPropertyBean> props = ssViewer.getFilledReqFields();
            if(props == null){
                return null;
            }
            List<String> propNames = new ArrayList<String>();
            for(AbstractPropertyBean prop : props){
                propNames.add(prop.getProperty());
            }
            return propNames;
        }
        else{
            return null;
        }
        
    }

    @Override
    public List<ICreateInstanceInput> getCreateInputs()
    {
        // This is null until createControl has built the viewer.
        List<ICreateInstanceInput> inputs = null;
        if(ssViewer != null){
            inputs = ssViewer.getCreateInputs();
        }
        return inputs;
    }

    @Override
    public List<Object> getCustomPanelUserInputs()
    {
        // Superclass inputs come first, then each custom panel's non-null input. Null inputs are
        // dropped, so list positions need not match panels.
        List<Object> panelUserInputs = super.getCustomPanelUserInputs();
        if(panelUserInputs == null){
            panelUserInputs = new ArrayList<Object>();
        }
        if(ssViewer != null){
            List<ICustomPanel> panelUserInputs2 = ssViewer.getCustomPanels();
            if(panelUserInputs2 != null && !panelUserInputs2.isEmpty()){
                for(ICustomPanel panel : panelUserInputs2){
                    Object userInput = panel.getUserInput();
                    if(userInput != null){
                        panelUserInputs.add(userInput);
                    }
                }
            }
        }
        
        return panelUserInputs;
    }

    @Override
    public void setStoredCreateInputs(List<ICreateInstanceInput> inputs)
    {
        // Kept only for getStoredCreateInputs; the page itself does not read it.
        m_inputs = inputs;
    }

    @Override
    public List<ICreateInstanceInput> getStoredCreateInputs()
    {
        return m_inputs;
    }

    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if(visible)
        {
            // createControl must have run first, since ssViewer is created there.
            ssViewer.setFocus();
        }
    }   
    
    public void postLoadPage(){
    	// The flag is raised and the buttons are refreshed first, so the wizard cannot advance
    	// while beans receive context and defaults.
    	loading = true;
    	addListeners();
		getContainer().updateButtons();
    	if(ssViewer != null){
    		// All beans on the page share this one map instance.
    		final Map<String, Object> contextDataMap = new HashMap<String, Object>();  
    		IWizard iwizard = this.getWizard();
            if ( iwizard instanceof NewBOWizard )
            {
                InterfaceAIFComponent[] targets = ((NewBOWizard) iwizard).getBOModel().getTargetArray();
                String relType = ((NewBOWizard)iwizard).getBOModel().getRelType();
                // The model's targets and relation type become lookup context; for any other
                // wizard the map stays empty.
                contextDataMap.put("fnd0LOVContextObject", targets); //$NON-NLS-1$
                contextDataMap.put("fnd0LOVContextPropName", relType); //$NON-NLS-1$
            }
    		
            for( AbstractPropertyBean propBean : ssViewer.getPropBeanList())
    			{
            	propBean.setContextData(contextDataMap);
            	// Defaults are applied after the context is set, so that default values can depend
            	// on it.
            	propBean.setDefaultAsUIFvalue();
            	propBean.setOperationName("Create"); //$NON-NLS-1$
    		}
    		
    		// This replaces any field description shown during loading with the page's original
    		// description.
    		setMessage(originalDesc);
    		setInputForCustomPanel();
	        ssViewer.setFocus();
    	}
    	// Completion is evaluated for real once the flag is cleared and the buttons are updated
    	// again.
    	loading = false;
		getContainer().updateButtons();
    }
    public void setInputForCustomPanel(){
        if ( ssViewer == null )
        {
            return;
        }
        	List<ICustomPanel> panels = ssViewer.getCustomPanels();
        	if(panels != null &&  panels.size() != 0 ){
        		// When custom panels exist, the wizard must be a NewBOWizard.
        		NewBOWizard input = (NewBOWizard)getWizard();
        		for (ICustomPanel panel : panels)
        		    if(panel != null){
        		    	
        		    	// Each panel receives the wizard as its input before updatePanel, so its
        		    	// update can read the wizard model.
        		    	panel.setInput(input);
        		    	panel.updatePanel();
        		    }
        	}
    }
}

/*
 * Shows the create-time properties of a business object definition in a stylesheet viewer and
 * tells the wizard when the page can finish. A "SelectedType" property change hands a new
 * definition to setInput and createPropsPanel, which sets the viewer input later on the UI thread.
 * When the viewer finishes a page it calls postLoadPage, which hooks listeners onto the property
 * beans, registers extra pages with the wizard under the type name and seeds each bean's context.
 * The shared loading flag makes isPageComplete report false between the start of rendering and the
 * end of postLoadPage.
 */
package com.teamcenter.rac.ui.commands.create.bo;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInputProvider;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.ui.commands.Messages;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.ui.commands.providers.CreateRenderingContentProvider;
import com.teamcenter.rac.ui.commands.providers.CreateRenderingLabelProvider;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ICustomPanel;
import com.teamcenter.rac.util.IPageComplete;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.controls.SWTComboBox;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingFormProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class CreatePropsPage extends BaseExternalWizardPage implements Listener, ICreateInputProvider, IPropertyChangeListener {

	private static final Logger	logger = Logger.getLogger(CreatePropsPage.class);
	
    protected StylesheetRenderingViewer ssViewer;
    protected CreateRenderingContentProvider contentProvider;
    protected IBOCreateDefinition createDef;
    protected String originalDesc;
    /**
     * While true, isPageComplete returns false, so button updates made during loading cannot
     * enable Next or Finish.
     */
    protected boolean loading=false;
    /**
     * Only held here; setStoredCreateInputs writes it and getStoredCreateInputs returns it, and no
     * other member of this class reads it.
     */
    private List<ICreateInstanceInput> m_inputs;
    
    /*
     * Properties left out of the secondary page of a compound form object.
     */
    public static final String[] filterList = { "object_name", "object_desc" }; //$NON-NLS-1$
    
    public CreatePropsPage(String title, String description, String originalMessage,
                           ImageDescriptor image, int ordinal )
    {
        super(title, description, originalMessage, image, ordinal);
        // Kept so the page message can go back to this text when a focused bean has no description
        // of its own.
        originalDesc = originalMessage;
    }
    
    public CreatePropsPage(String title, String description, String originalMessage,
            String imageName, int ordinal )
    {
        super(title, description, originalMessage, null, ordinal);
        originalDesc = originalMessage;
        ImageDescriptor image = null;
        
        // Only a non-empty name is looked up in this bundle; a null or empty name leaves the page
        // without an image.
        if(imageName != null && imageName.length() > 0)
        {
            image = AbstractUIPlugin.imageDescriptorFromPlugin(RACUICommandsActivator.getBundleID(), imageName);
        }
        setImageDescriptor(image);
    }

    public void createControl(Composite parent)
    {
        parent.setLayout(SWTUIUtilities.tightGridLayout(1));

        // The anonymous subclass sends the viewer's postActivePage callback to postLoadPage, so
        // listeners and secondary pages are set up only after the viewer has rendered its beans.
        ssViewer = new StylesheetRenderingViewer(parent, true, true)
        {
            @Override
            public void postActivePage()
            {
                postLoadPage();
            }
        };

        contentProvider = new CreateRenderingContentProvider();
        
        ssViewer.setContentProvider(contentProvider);
        ssViewer.setFormProvider(new StylesheetRenderingFormProvider());
        ssViewer.setLabelProvider(new CreateRenderingLabelProvider());
        
        ssViewer.setTheScrollBar();

        setControl(ssViewer.getControl());
        
        ((NewBOWizard) getWizard()).addPropertyChangeListener(this);
        
        // setInput may run before the control exists; in that case rendering starts now, otherwise
        // it waits for the first "SelectedType" event.
        if (createDef != null)
        {
            createPropsPanel();
        }
    }

    public void setInput(IBOCreateDefinition _createDef)
    {
        createDef = _createDef;
    }

    /**
     * Requires createDef to be set, because the page name is built from its type name.
     */
    protected void createPropsPanel()
    {
        setName("CreatePropsPage-"+createDef.getTypeName()); //$NON-NLS-1$
        loading = false;
        IWizardContainer container = getContainer();

        if (null != container)
        {
            container.updateButtons();
        }
        
        // The viewer input is set later on the UI thread, so by the time the runnable runs,
        // loading has already been set to true below; it stays true until postLoadPage clears it.
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                try
                {
                    // The wizard may have been closed before the runnable gets its turn, so a
                    // disposed viewer is left alone.
                    if (!ssViewer.getControl().isDisposed())
                    {                        
                        ssViewer.setInput(createDef);
                        ssViewer.setUpdateNeeded(true);
                        ssViewer.refresh(SWT.NONE);
                    }
                }
                catch (Exception ex)
                {
                    // Errors are logged and not rethrown, because the runnable runs on the event
                    // loop where nothing would catch them.
                    logger.error(ex.getLocalizedMessage(), ex);
                }
            }
        });
        // Together with the updateButtons call below, this disables completion until the viewer
        // has loaded and postLoadPage has run.
        loading = true;

        if (null != container)
        {
            container.updateButtons();
        }
    }

    /**
     * Records in the wizard, by type name, the sorted set of pages that make up this type's
     * properties, adding new pages to the wizard as it goes.
     */
    @SuppressWarnings("unchecked")
	private void populateSecondObjectPages()
    {
        NewBOWizard wizard = ((NewBOWizard) getWizard());
        SortedSet<IWizardPage> set = wizard.getCreatePropertiesPageList(createDef.getTypeName());
        int ordinal;
        
        // Rendering type 1 takes its extra pages from the definition's secondary create
        // definitions, with numbering starting at 300; any other type makes one page for each
        // extra viewer page.
        if(contentProvider.getRenderingType() == 1)
        {
            if(set == null)
            {
                set = new TreeSet<IWizardPage>();
                set.add(this);
            }
            else
            {
                set.add(this);
            }
            // The root definition is skipped by processSecondaryObjects itself, since its
            // properties are already on this page.
            processSecondaryObjects(createDef, set, 300);
            wizard.setCreatePropertiesPageList(createDef.getTypeName(), set);
        }
        else
        {
        	// A new set is built with this page plus any pages already registered for the type,
        	// and is then stored in place of the old one.
        	SortedSet<IWizardPage> propertiesPageSet = new TreeSet<IWizardPage>();
            propertiesPageSet.add(this);
            
            if(set != null)
            {
               propertiesPageSet.addAll(set);
            }
            
            List<?> pageList = ssViewer.getPages();
            
            // Viewer page 0 is this page itself, so only pages 1 and up get their own wizard page.
            if(pageList != null && pageList.size() > 1)
            {
                String name = "CreatePropsPage"; //$NON-NLS-1$
                String title = Messages.getString("createPage.DESCRIPTION"); //$NON-NLS-1$
                String desc = Messages.getString("createPage.DESCRIPTION"); //$NON-NLS-1$
                ImageDescriptor imageDescriptor = null;
                if (getImage() != null)
                {
                    imageDescriptor = ImageDescriptor.createFromImage(getImage());
                }
                // Example: with ordinal 100 and three viewer pages, pages 1 and 2 are added with
                // ordinals 110 and 120.
                ordinal = getOrdinal() + 10;
                int i = 1;
    
                while(i < pageList.size())
                {
                    SecondObjectCreatePropsPage page = new SecondObjectCreatePropsPage(
                            name, title, desc, imageDescriptor, ordinal);
                    page.setInput(createDef);
                    page.setLoadPageNumber(i);
                    wizard.addPage(page);
                    propertiesPageSet.add(page);
                    ordinal = ordinal + 10;
                    i++;
                }
            }
            
            wizard.setCreatePropertiesPageList(createDef.getTypeName(), propertiesPageSet);
        }
        getContainer().updateButtons();
    }
    
    /**
     * Walks the secondary create definitions depth-first and adds one page per non-root definition
     * that still has properties after filtering, returning the next ordinal to use. Example: root
     * at 300 with two non-dataset children and no grandchildren gives the first child 307 and the
     * second 314, and 314 is returned.
     */
    @SuppressWarnings("unchecked")
	protected int processSecondaryObjects(IBOCreateDefinition secondCreateDef, SortedSet<IWizardPage> pages, int ordinal)
    {
        NewBOWizard wizard = ((NewBOWizard) getWizard());
        
        // Reference comparison: only the exact root definition object is left without a page of
        // its own.
        if(secondCreateDef != createDef)
        {
            List<BOCreatePropertyDescriptor> filteredProps = filterForMasterForms(secondCreateDef, secondCreateDef.getCreatePropertyDescriptors());
            
            if(!filteredProps.isEmpty())
            {
                // Page names use the definition's context, so the pages of different secondary
                // objects get different names.
                String name = "CreatePropsPage-" + secondCreateDef.getContext();  //$NON-NLS-1$
                String title = Messages.getString("createPage.DESCRIPTION"); //$NON-NLS-1$
                String desc = Messages.getString("createPage.DESCRIPTION"); //$NON-NLS-1$
                ImageDescriptor imageDescriptor = null;
                if (getImage() != null)
                {
                    imageDescriptor = ImageDescriptor.createFromImage(getImage());
                }
                SecondObjectCreatePropsPage page = new SecondObjectCreatePropsPage(
                        name, title, desc, imageDescriptor, ordinal);
                page.setInput(secondCreateDef);
                wizard.addPage(page);
                pages.add(page);
            }
        }
        
        Map<String, List<IBOCreateDefinition>> secondaryCreateDefinitions = secondCreateDef.getSecondaryCreateDefinitions();
        
        if(secondaryCreateDefinitions == null || secondaryCreateDefinitions.isEmpty())
        {
            // A leaf returns its ordinal unchanged, so the caller adds 7 to it for the next
            // sibling.
            return ordinal;
        }
        else
        {
            int secondaryOrdinal = ordinal;
            Collection<List<IBOCreateDefinition>> values = secondaryCreateDefinitions.values();
            
            for (List<IBOCreateDefinition> value : values)
            {
                // Only the first definition in each list is visited; later entries in a list get
                // no page.
                IBOCreateDefinition childDef = value.get(0);
                
                if (!(childDef.getTypeComponent() instanceof TCComponentDatasetType))
                {
                    // if the secondary object definition is a Dataset, skip it.
                    secondaryOrdinal = processSecondaryObjects(childDef, pages, secondaryOrdinal + 7);
                }
            }
            
            return secondaryOrdinal;
        }
    }
    
    /*
     * For a compound form object, the name and description properties
     * are filtered out.
     */
    private List<BOCreatePropertyDescriptor> filterForMasterForms(IBOCreateDefinition secondCreateDef, List<BOCreatePropertyDescriptor> propDescriptors)
    {
        // Returns the given list itself, unchanged, unless the definition is both compound and a
        // Form; only in that case is a filtered copy made.
        List<BOCreatePropertyDescriptor> filtered = propDescriptors;
        
        boolean isCompoundObject = secondCreateDef.isCompoundObject();
        boolean isForm = false;
        try
        {
            // If the type check throws, isForm stays false and the properties are returned
            // unfiltered.
            isForm = secondCreateDef.getTypeComponent().isTypeOf("Form"); //$NON-NLS-1$
        }
        catch (TCException e)
        {
        }
        
        if (isCompoundObject && isForm)
        {
            filtered = new ArrayList<BOCreatePropertyDescriptor>();
            
            for (BOCreatePropertyDescriptor descriptor : propDescriptors)
            {
                if (!Utilities.contains(descriptor.getPropertyDescriptor().getName(), filterList))
                {
                    filtered.add(descriptor);
                }
            }           
        }
        
        
        return filtered;
    }

    /**
     * For each bean with a live control, focus or modify events show the bean's description (or
     * the original message), and selection, key-up and modify events refresh the wizard buttons;
     * the page also gets key-up and selection through handleEvent.
     */
    protected void addListeners()
    {
        if (ssViewer != null)
        {
            List<?> list = ssViewer.getPropBeanList();
            
            for (Object element : list)
            {
                final AbstractPropertyBean propBean = (AbstractPropertyBean) element;
                Control control = propBean.getControl();
    
                if (control != null && !control.isDisposed())
                {
                    class IC_UpdatePageMessageListener implements Listener
                    {
                        @Override
                        public void handleEvent(Event event)
                        {
                            if (event.type == SWT.FocusIn || event.type == SWT.Modify)
                            {
                                if (propBean.getDescription() != null)
                                {
                                    setErrorMessage(null);
                                    setMessage(propBean.getDescription(), IMessageProvider.INFORMATION);
                                }
                                else
                                {
                                    setErrorMessage(null);
                                    setMessage(originalDesc);
                                }
                            }
    
                            if (event.type == SWT.Selection
                                    || event.type == SWT.KeyUp
                                    || event.type == SWT.Modify)
                            {
                                getWizard().getContainer().updateButtons();
                            }
                        }
                    }
    
                    IC_UpdatePageMessageListener eventListener = new IC_UpdatePageMessageListener();
        
                    control.addListener(SWT.FocusIn, eventListener);
                    control.addListener(SWT.FocusOut, eventListener);
                    control.addListener(SWT.Modify, eventListener);
                    control.addListener(SWT.KeyUp, this);
                    control.addListener(SWT.Selection, this);
                    
                    // SWTComboBox also gets action listeners for selection and key-up, so that it
                    // also calls this page's handleEvent.
                    if (control instanceof SWTComboBox)
                    {
                        ((SWTComboBox) control).addActionListener(SWT.Selection, this);
                        ((SWTComboBox) control).addActionListener(SWT.KeyUp, this);
                    }
                }
                // Added even when the control is null or disposed, so bean changes still reach
                // propertyChange.
                propBean.addPropertyChangeListener(this);
            }
        }
    }

    public void handleEvent(Event event)
    {
        // The result is not used; the call matters because isPageComplete passes the filled
        // required fields to the wizard.
        this.isPageComplete();
        getWizard().getContainer().updateButtons();
    }

    public boolean isPageComplete() {

        // Reported as incomplete while loading, whatever the fields hold.
        if (loading) return false;

        if (ssViewer != null && ssViewer.getInput() != null) {

            // The filled required field names go to the wizard before any check can return false,
            // so the wizard gets them even when the page ends up incomplete.
            List tempReqFil = getFilledReqFields();

            
            
			((NewBOWizard) getWizard()).updateUnfilledRequiredFields(tempReqFil);
			
			List tempReq = getUnfilledReqFields();
			List<AbstractPropertyBean> invFillAtt = ssViewer.getInvalidFilledProperties();

			// A null list counts as nothing missing; only a non-empty list of unfilled required or
			// invalid filled beans blocks completion.
			if ((tempReq != null && tempReq.isEmpty() == false)
					|| (invFillAtt != null && invFillAtt.isEmpty() == false)) {
				return false;
			}
			
            List<ICustomPanel> customPanels = ssViewer.getCustomPanels();
            if (customPanels != null && !customPanels.isEmpty())
            {
                for (ICustomPanel customPanel : customPanels)
                {
                    // Panels that do not adapt to IPageComplete never block completion.
                    IPageComplete pageComplete = AdapterUtil.getAdapter(customPanel, IPageComplete.class);
                        
                    if (pageComplete != null && !pageComplete.isPageComplete())
                    {
                        return false;
                    }
                }
            }

        }
        // Also reached when there is no viewer or no input yet, so an unrendered page counts as
        // complete unless loading is set.
        return true;
    }

    /**
     * Maps the viewer's unfilled required beans to their property names; returns null when there
     * is no viewer, no input, or the viewer itself returns null, and an empty list when all are
     * filled.
     */
    protected List<String> getUnfilledReqFields() {
        if (ssViewer != null && ssViewer.getInput() != null) {
            List<?> list = ssViewer.getUnfilledReqFields();

            List<String> returnList = null;

            if (list == null)
                return null;
            returnList = new ArrayList<String>();

            Iterator<?> iter = list.iterator();
            while (iter.hasNext()) {
                returnList.add(((AbstractPropertyBean) iter.next())
                        .getProperty());
            }

            return returnList;
        }
        return null;
    }

    /**
     * Same mapping as getUnfilledReqFields, but for required beans that already hold a value.
     */
    protected List<String> getFilledReqFields() {
        if (ssViewer != null && ssViewer.getInput() != null) {
            List<?> list = ssViewer.getFilledReqFields();

            List<String> returnList = null;

            if (list == null)
                return null;
            returnList = new ArrayList<String>();

            Iterator<?> iter = list.iterator();
            while (iter.hasNext()) {
                returnList.add(((AbstractPropertyBean) iter.next())
                        .getProperty());
            }

            return returnList;
        }
        return null;
    }

    /**
     * Returns null when the control has not been created yet.
     */
    public List<ICreateInstanceInput> getCreateInputs()
    {
        List<ICreateInstanceInput> createInputs = null;

        if (this.ssViewer != null)
        {
            createInputs = this.ssViewer.getCreateInputs();
        }
        
        return createInputs;
    }
    
    /**
     * Collects the user inputs of the custom panels on this page.
     */
    public List<Object> getCustomPanelUserInputs()
    {
        // Starts from the base class list, or from a new list when that is null; null panel inputs
        // are skipped.
        List<Object> userInputs = super.getCustomPanelUserInputs();
        
        if (null == userInputs)
        {
            userInputs = new ArrayList<Object>();
        }
        
        if (null != this.ssViewer)
        {
            List<ICustomPanel> customPanelList = this.ssViewer.getCustomPanels();
            
            if (null != customPanelList && !customPanelList.isEmpty())
            {
                for (ICustomPanel customPanel : customPanelList)
                {
                    Object customPanelUserInput = customPanel.getUserInput();
                    
                    if (null != customPanelUserInput)
                    {
                        userInputs.add(customPanelUserInput);
                    }
                }
            }
        }

        return userInputs;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        // A newly selected type replaces the definition, renders it again and refreshes the custom
        // panels.
        if (event.getProperty().equals("SelectedType"))
        {
            setInput((IBOCreateDefinition) event.getNewValue());
            createPropsPanel();
            updateCustomPanels();
        }
        else if((event instanceof AbstractPropertyBean.BeanDirtyEvent) ||
        		event.getProperty().equals("BEANMODIFIED"))
        {
            // Called for its side effect of passing the filled required fields to the wizard; the
            // buttons are then refreshed from the new state.
            isPageComplete();
            ssViewer.setTheScrollBar();
            getWizard().getContainer().updateButtons();
        }
    }
    
    public void postLoadPage()
    {
        // Set for the whole setup, so listener-driven button updates triggered by defaults or
        // focus cannot mark the page complete early.
        loading = true;
        AbstractPropertyBean propBean = null;
        
        // Listeners go on first, then the extra pages are registered, so the button update at the
        // end of populateSecondObjectPages already sees both.
        addListeners();
        populateSecondObjectPages();
        
        if(ssViewer != null)
        {
            Map <Object,Object> context = new HashMap<Object, Object>();
            
            IWizard wizard = getWizard();
            // With any other wizard type the map stays empty, but each bean still receives it.
            if(wizard instanceof NewBOWizard)
            {            	
                InterfaceAIFComponent[] taget = ((NewBOWizard) getWizard()).getBOModel().getTargetArray();
                String relType = ((NewBOWizard) getWizard()).getBOModel().getRelType();
                // The wizard model's target array and relation type go to every bean as context
                // data under these two keys.
                context.put("fnd0LOVContextObject", taget);
                context.put("fnd0LOVContextPropName", relType);
            }
            
            List<?> propBeanList = ssViewer.getPropBeanList();
            for(Object obj:propBeanList)
            {
                propBean = (AbstractPropertyBean) obj;
                // All beans share one map instance; setDefaultAsUIFvalue runs after the context is
                // set, so it runs with the context already in place.
                propBean.setContextData(context);
                propBean.setDefaultAsUIFvalue();
                
                propBean.setOperationName("Create");
            }
            setMessage(originalDesc);
            
            setInputForCustomPanel();
            
            ssViewer.setFocus();
        }
        
        // Cleared only at the end, and the buttons are then recomputed from the now-loaded page.
        loading = false;
        getContainer().updateButtons();
    }
    
    /**
     * Gives each custom panel the wizard as input and asks it to update; does nothing when there
     * is no viewer or no panels.
     */
    public void setInputForCustomPanel()
    {
        if (null == this.ssViewer)
        {
            return;
        }
        
        List<ICustomPanel> customPanelList = this.ssViewer.getCustomPanels();
        
        if (null == customPanelList || customPanelList.size() == 0)
        {
            return;
        }
        
        NewBOWizard wizard = (NewBOWizard) this.getWizard();
        
        for (ICustomPanel customPanel : customPanelList)
        {
            customPanel.setInput(wizard);
            customPanel.updatePanel();
        }
    }
    
    public void setStoredCreateInputs(List<ICreateInstanceInput> createInputs)
    {
        m_inputs = createInputs;
    }

    public List<ICreateInstanceInput> getStoredCreateInputs()
    {
        return m_inputs;
    }

    /**
     * Rebuilds from the current createDef, which must already be set.
     */
    public void reRender()
    {
        super.reRender();
        createPropsPanel();
    }
    
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        
        if(visible)
        {
            // Focus moves into the viewer each time the page is shown, not only on first render.
            ssViewer.setFocus();
        }
    }
    
    /**
     * Always true for this class.
     */
    public boolean isPrimaryPage()
    {
        return true;
    }
}

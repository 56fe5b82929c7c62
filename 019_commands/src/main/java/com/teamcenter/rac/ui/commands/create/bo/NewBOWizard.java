package com.teamcenter.rac.ui.commands.create.bo;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInputProvider;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.util.wizard.extension.ICustomPanelInputProvider;

import java.awt.Frame;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard for creating Business Objects. The pages shown depend on the currently
 * selected Business Object type.
 */
public class NewBOWizard extends BaseExternalWizard implements IAdaptable, ITypeChangeSupport {

	public NewBOModel model;

	protected IBOCreateDefinition createDefinition = null;
	/*
	 * hold which are listening to the type change events
	 */
	protected List<IPropertyChangeListener> typeListeners;
	/*
	 * key: TypeName
	 * value: A List which includes Type Independent pages followed by all Type Specific pages in the appropriate sorted order.
	 */
	protected Map<String, SortedSet<IWizardPage>> createPropPagesTable;
	/*
	 * The sub-set of currently added wizard pages which are Type Independent Create Properties pages.
	 * This is a sub-set because other types of wizard pages could be present.
	 *
	 * The Type Independent pages should be sorted and added into the Wizard before the type specific pages.
	 */
	private SortedSet<IWizardPage> typeIndependentCreatePropsPages;
	/*
	 * Set while an operation is running; disables the Finish button.
	 */
	protected boolean performingOperation = false;

	protected IStructuredSelection	selection;
	protected IWorkbench			workbench;
	protected String 			actionName;

	protected List<BOCreatePropertyDescriptor> unfilledRequiredList = Collections.emptyList();

    private boolean m_revisionFlag;

    private String m_selectType = null;

    private WizardDialog wizardDialog;

    /**
     * Property name carried by every type-change event that fireTypeChangedEvent sends to
     * listeners.
     */
    public static final String SELECTED_TYPE_PROPERTY = "SelectedType";
	public static final String MRU_PREFIX = "Create_";
	public static final String MRU_POSTFIX = "_mru_list";
	public static final String MRU_MAX_POSTFIX = "_mru_max";
	public static final String WIZARD_EXT_PT_ID = "com.teamcenter.rac.ui.commands.newbowizard";
	public static final String OP_EXT_PT_ID = "com.teamcenter.rac.ui.commands.operation";
	public static final String DEFAULT_WIZARD_ID = "com.teamcenter.rac.ui.commands.create.bo.NewBOWizard";
	public static final String DEFAULT_OPERATION_ID ="com.teamcenter.rac.ui.commands.NewBOOperation";

	/**
	 * Key suffix for the saved dialog bounds, stored as "width|height|x|y", for example
	 * "800|600|120|40". It is used alone for the general entry and after a type name for a
	 * per-type entry.
	 */
	public static final String DIMENSION_AND_POSITION = ".DimensionAndPosition(W|H|X|Y)";

	/**
	 * Main constructor method for IWizard objects
	 * @param wizardTitle
	 */
	public NewBOWizard(String wizardTitle) {
		super(wizardTitle);
		typeListeners = new ArrayList<IPropertyChangeListener>();
		createPropPagesTable = new HashMap<String, SortedSet<IWizardPage>>();
	}

	/**
	 * Public get and set methods to for the Wizard Model
	 */
	public void setBOModel(NewBOModel model) {
		this.model = model;
	}

	public NewBOModel getBOModel() {
		return model;
	}

	public void setTargetArray(InterfaceAIFComponent[] targetArray) {
		model.setTargetArray(targetArray);
	}

	public void setSession(TCSession session) {
		model.setSession(session);
	}

	public void setParentFrame(Frame frame) {
		model.setFrame(frame);
	}

	public void setCurrentSelection(ISelection selection) {
		model.setCurrentSelection(selection);
	}

	public void setShell(Shell shell) {
		model.setShell(shell);
	}

    @Override
    public void addPages()
    {
        List<IWizardPage> pageList = new ArrayList<>();
        addCustomPages(pageList);
    }

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	    //do nothing
	}

	public boolean performFinish() {

		// Disables Finish while the create operation runs. The execution listener clears it on end
		// or on error.
		performingOperation = true;
		getContainer().updateButtons();

		List<ICreateInstanceInput> createInputs = getCreateInputs();
		Map<ICustomPanelInputProvider, List<Object>> cpInputs = getCustomPanelUserInput();

		// A registered operation for this wizard id takes precedence. The default NewBOOperation
		// is used only when none matches.
		NewBOOperation createOp = getOperationClass();
		if(createOp == null)
			createOp = new NewBOOperation(this, createInputs);

	    createOp.setWizard(this);
		createOp.setCreateInput(createInputs);

		if(cpInputs != null && !cpInputs.isEmpty())
			createOp.setCustomPanelUserInput(cpInputs);

	    AIFDataBean dataBean = new AIFDataBean();
		 // Pages that adapt to AIFDataBean hand their data to the operation under the page's name.
		 // A later page with the same name replaces the earlier one.
		 for(IWizardPage wpPage : getPages())
		 {
		   AIFDataBean dataBeanPerPage  = (AIFDataBean)AdapterUtil.getAdapter(wpPage, AIFDataBean.class);
		   if(dataBeanPerPage != null)
		     dataBean.setProperty(wpPage.getName(), dataBeanPerPage);
		 }
	    createOp.setOperatinDataForPages(dataBean);

		createOp.addOperationListener(new IC_OperationExecutionListener());
		createOp.setUser(true);
		model.getSession().queueOperation(createOp);

		// The operation is queued and runs asynchronously, so the dialog stays open. Follow-up
		// work happens in IC_OperationExecutionListener.
		return false;

	}

	@Override
    public boolean performCancel()
	{
		// wizardDialog must have been set through setWizardDialog before cancel, since its shell
		// bounds are saved here.
		Rectangle rect = wizardDialog.getShell().getBounds();
		persistDialogSettings((createDefinition == null) ? null : createDefinition.getTypeName(), rect);
		return super.performCancel();
	}

    /**
	 * Get next page after the passed in page in the ordered list of pages for the currently selected
	 * Business Object type. If null, uses default super behavior.
	 */
	@Override
    public IWizardPage getNextPage(IWizardPage page)
	{
		if(createDefinition != null)
		{
			String bo = createDefinition.getTypeName();
			SortedSet<IWizardPage> propList = createPropPagesTable.get(bo);
			if(propList != null)
			{
				// A page outside the current type's set gets no next page at all, not the default
				// order.
				if(propList.last().equals(page) || !propList.contains(page))
					return null;
				boolean found = false;
				for (IWizardPage currPage : propList)
				{
					if(found)
						return currPage;
					else if(currPage.equals(page))
						found = true;
				}
			}
		}

		return super.getNextPage(page);
	}

	/**
	 * Gets the passed in wizard page's previous page in the ordered list of pages for the
	 * currently selected Business Object type. If null, uses default super behavior.
	 */
	@Override
    public IWizardPage getPreviousPage(IWizardPage page)
	{
		if(createDefinition != null)
		{
			String bo = createDefinition.getTypeName();

			SortedSet<IWizardPage> propList = createPropPagesTable.get(bo);
			if(propList != null)
			{
				if(page == getStartingPage())
					return null;
				for (IWizardPage currPage : propList)
				{
					if(currPage.equals(page))
						return propList.headSet(page).last();
				}
			}
		}

		return super.getPreviousPage(page);
	}

	/**
	 * Helper method to evaluate each wizard page to see if all are finished yet
	 */
	@Override
    public boolean canFinish()
	{
		// Blocks Finish while a type lookup or a create operation is in progress.
		if(performingOperation)
			return false;

		if(createDefinition != null)
		{
			String bo = createDefinition.getTypeName();

			SortedSet<IWizardPage> propList = createPropPagesTable.get(bo);
			if(propList != null)
			{
				// With a page set for the current type, every page in it must be complete. Pages
				// outside the set are not consulted.
				for (IWizardPage currPage : propList)
				{
					IWizardPage allPage = currPage;
					if(!allPage.isPageComplete())
					{
						return false;
					}
				}
				return true;
			}
		}


		return super.canFinish();
	}

	/*
	 * Determine which Business Object Create properties that need to be provided before the BO Create
	 * operation can occur. This routine must be called every time the Business Object type changes.
	 */
	public List<BOCreatePropertyDescriptor> getRequiredFields()
	{

		 // Returns null with no definition and an immutable empty list when nothing is required.
		 // Otherwise it returns a fresh mutable copy, so later removals leave the definition's own
		 // list untouched.
		 if(createDefinition == null){
			return null;
		}

		List<BOCreatePropertyDescriptor> inRequiredPropDescList = createDefinition.getRequiredCreatePropertyDescriptors();

		 List<BOCreatePropertyDescriptor> outRequiredList = new ArrayList<>();

		// if there are no required properties to add, return an empty list
		if( inRequiredPropDescList == null || inRequiredPropDescList.isEmpty())
		{
			return Collections.emptyList();
		}

		// copy the required descriptors into a new list
		for( final BOCreatePropertyDescriptor cpd : inRequiredPropDescList )
		{
			outRequiredList.add(cpd);
		}

		return outRequiredList;
	}

	/*
	 * Helper method to remove the required property name from a list of required properties so
	 * that it can be taken into account when determining if the current wizard page is complete.
	 */
	public void updateUnfilledRequiredFields(List<String> propNames)
	{
		if (propNames == null || propNames.isEmpty())  return;

		// Iterating a copy lets matches be removed from unfilledRequiredList without a
		// ConcurrentModificationException.
		List<BOCreatePropertyDescriptor> required = new ArrayList<>( unfilledRequiredList);
		if (required == null || required.size() == 0) return;

		for( String original: propNames )
		{
			for( BOCreatePropertyDescriptor cpd:required )
			{
				if(cpd.getPropertyDescriptor().getName().equals(original))
				{
					unfilledRequiredList.remove(cpd);
				}
			}
		}
	}

	public List<BOCreatePropertyDescriptor> getUnfilledRequiredFields()
	{
		return unfilledRequiredList;
	}

	/*
	 * Looks up the Operation class registered for this wizard's id; returns null if none is found.
	 */
	public NewBOOperation getOperationClass(){
    	// Elements whose class cannot be created are logged and skipped, and the search continues.
    	// The first matching element that loads is returned.
    	IExtensionPoint extPt = Platform.getExtensionRegistry().getExtensionPoint(OP_EXT_PT_ID);
    	for(IConfigurationElement ice: extPt.getConfigurationElements()){
    		try {
    			if(!ice.getAttribute("wizardId").equals(getWizardId())){
    				continue;
    			}
				return (NewBOOperation)ice.createExecutableExtension("class");
			}
			catch (Exception e) {
				Logger.getLogger(NewBOWizard.class).error(e.getLocalizedMessage(), e);
			}
    	}
    	return null;
    }

    public IBOCreateDefinition getCreateDefinition() {
    	return createDefinition;
    }
    public void setDefaultType(String defaultType) {
    	m_selectType = defaultType;
    }

    public String getDefaultType() {
    	return m_selectType;
    }

	/**
	 * This method is invoked each time the user changes the Business Object type. We need to update
	 * the Business Object Create Definition to pick up the required Create properties for that
	 * Business Object. The lookup is queued as a session operation.
	 */
	public void typeSelected(final String selectedType) {

			if (selectedType != null) {
				setContext(new StructuredSelection(selectedType));
			}

			// Marks the wizard as loading and refreshes the buttons, so Finish stays off until the
			// definition lookup finishes.
			setContainerLoadState(true);// triggering button update
			model.getSession().queueOperation(new AbstractAIFOperation(){
                @Override
                public void executeOperation()
                {

                	try
                	{
        				if(selectedType != null)
        				{
        					createDefinition = BOCreateDefinitionFactory.getInstance().getCreateDefinition(
        					        model.getSession(), selectedType);
        					// unfilledRequiredList is replaced with a new list for each type, so
        					// earlier removals do not carry over.
        					unfilledRequiredList = getRequiredFields();
        				} else {
        					createDefinition = null;
        					unfilledRequiredList = Collections.emptyList();
        				}
        				model.setCreateDef(createDefinition);
                	}
                	catch(Exception e){
                		Logger.getLogger(NewBOWizard.class).error(e.getLocalizedMessage(), e);
                		createDefinition = null;
                		unfilledRequiredList = Collections.emptyList();
                		model.setCreateDef(null);
                	}
    				// The loading flag is cleared on the operation thread. Page-table updates and
    				// listener calls are moved to the UI thread below.
    				performingOperation = false;
    				if(createDefinition != null){
    					Display.getDefault().asyncExec(new Runnable(){
    						public void run() {
    							SortedSet<IWizardPage> pages = createPropPagesTable.get(selectedType);
    							// On the first use of a type, its page set starts with the
    							// type-independent pages collected so far.
    							if( pages == null)
    							{
    							    // The table has not been initialized with this BO type before.
    							    pages = new TreeSet<IWizardPage>();

    							    // copy all the Type Independent Pages that have been added so far into the sorted collection
    							    if( typeIndependentCreatePropsPages != null)   pages.addAll(typeIndependentCreatePropsPages);

    							    setCreatePropertiesPageList(selectedType, pages);   // set into the Table
    							}

    							fireTypeChangedEvent(selectedType, createDefinition);
    							setContainerLoadState(false);
    						}
    					});
    				} else {
    					Display.getDefault().asyncExec(new Runnable(){
    						public void run() {
    							setContainerLoadState(false);
    						}
    					});
    				}
                }
            });

	}

	protected void fireTypeChangedEvent(String currentType, IBOCreateDefinition createDefinition)
	{
		for (IPropertyChangeListener listener : typeListeners){

			// The event's old value is the type name and its new value is the create definition,
			// not a before/after pair.
			listener.propertyChange(new PropertyChangeEvent(this, SELECTED_TYPE_PROPERTY, currentType, createDefinition));
		}
	}

	/*
	 * Registers a listener for Business Object type changes.
	 */
	@Override
    public void addTypeChangeListener(IPropertyChangeListener listener)
	{
	      addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(IPropertyChangeListener listener)
	{
		// A listener that is already registered is not added twice.
		if(!typeListeners.contains(listener))
			typeListeners.add(listener);
	}

	public void removePropertyChangeListener(IPropertyChangeListener listener)
	{
		typeListeners.remove(listener);
	}

	protected List<ICreateInstanceInput> getCreateInputs()
	{
		List<ICreateInstanceInput> outCreateInputs = new ArrayList<ICreateInstanceInput>(0);

		int pageCount = getPageCount();
		IWizardPage[] pages = getPages();

		// Inputs are gathered in page order from pages that provide create inputs. The result is
		// empty, never null, when none do.
		for(int  pageCounter= 0; pageCounter< pageCount; pageCounter++)
		{
			IWizardPage wpPage = pages[pageCounter];
			if(wpPage instanceof ICreateInputProvider)
			{
				List<ICreateInstanceInput> pageCreateInputs = ((ICreateInputProvider) wpPage).getCreateInputs();

				if(pageCreateInputs != null && pageCreateInputs.size()> 0)
				{
					outCreateInputs.addAll(pageCreateInputs);
				}
			}
		}
		return outCreateInputs;
	}

	protected Map<ICustomPanelInputProvider, List<Object>> getCustomPanelUserInput()
	{

		IWizardPage[] wizardPages = getPages();
		// Only pages with non-empty panel input get an entry, so the map may be empty but is never
		// null.
		Map<ICustomPanelInputProvider, List<Object>> outPanelInputs = new HashMap<ICustomPanelInputProvider, List<Object>>();

		for(IWizardPage wpPage:wizardPages)
		{
			if(wpPage instanceof ICustomPanelInputProvider)
			{
				List<Object> panelInputs = ((ICustomPanelInputProvider) wpPage).getCustomPanelUserInputs();

				if(panelInputs != null && panelInputs.size() > 0)
				{
					outPanelInputs.put((ICustomPanelInputProvider)wpPage, panelInputs);
				}
			}
		}
		return outPanelInputs;
	}

	/*
	 * Stores the sorted set of Create Property Pages for the given Business Object type
	 * in the "createPropPagesTable", logging the page names when debugging is enabled.
	 */
	protected void setCreatePropertiesPageList(String boType, SortedSet<IWizardPage> pages)
	{
		Logger log = Logger.getLogger(NewBOWizard.class);
		if(log.isDebugEnabled())
		{
			StringBuilder sb = new StringBuilder();
			sb.append('[');
			sb.append(boType);
			sb.append("] = ");
			for (IWizardPage currPage : pages)
			{
				sb.append(currPage.getName());
				sb.append(", ");
			}
			log.debug(sb);
		}

		createPropPagesTable.put(boType, pages);
	}

	protected SortedSet<IWizardPage> getCreatePropertiesPageList(String boType)
	{
		if(createPropPagesTable != null && createPropPagesTable.containsKey(boType))
			return createPropPagesTable.get(boType);
		return null;
	}

    /**
     * Tells whether this is a Revision Wizard or not.
     * @param flag boolean
     */
    public void setRevisionFlag(boolean flag)
    {
        m_revisionFlag= flag;
    }

    /**
     * Says whether this wizard is a revision wizard (i.e.
     * the wizard is being used to perform Revisions)
     */
    public boolean getRevisionFlag()
    {
       return m_revisionFlag;
    }

    public void setWizardDialog(WizardDialog wizardDialog)
	{
		this.wizardDialog = wizardDialog;
	}

	public WizardDialog getWizardDialog()
	{
		return this.wizardDialog;
	}

	protected void saveDisplayParameters(Rectangle rec)
	{
		// An empty type name means only the general bounds entry is written.
		persistDialogSettings("", rec);
	}

	public void persistDialogSettings(String nextBOType, Rectangle rec)
	{
		IDialogSettings persistSetting = RACUICommandsActivator.getDefault().getDialogSettings().getSection(NewBOWizard.class.getName());
		if(persistSetting == null)
			persistSetting = RACUICommandsActivator.getDefault().getDialogSettings().addNewSection(NewBOWizard.class.getName());
		// The general entry is always overwritten. The per-type entry is written only for a
		// non-empty type name.
		persistSetting.put(DIMENSION_AND_POSITION, String.valueOf(rec.width) + "|" + String.valueOf(rec.height) + "|" + String.valueOf(rec.x) + "|" + String.valueOf(rec.y));
		if(nextBOType != null && !nextBOType.isEmpty())
			persistSetting.put(nextBOType + DIMENSION_AND_POSITION, String.valueOf(rec.width) + "|" + String.valueOf(rec.height) + "|" + String.valueOf(rec.x) + "|" + String.valueOf(rec.y));
	}

	public void retrievePersistedDialogSettings(WizardDialog wizDlog)
	{
		retrievePersistedDialogSettings("", wizDlog);
	}

	public void retrievePersistedDialogSettings(String nextType, WizardDialog wizDlog)
	{
		IDialogSettings persistSetting = RACUICommandsActivator.getDefault().getDialogSettings().getSection(NewBOWizard.class.getName());

		if(persistSetting != null)
		{
			try
			{
				StringTokenizer stk = null;
				int width = 0;
				int height = 0;
				// Only width and height are restored, and x and y are ignored. A missing entry, a
				// non-positive size or an unparsable number falls back to 600 x 600.
				String info = persistSetting.get(nextType + DIMENSION_AND_POSITION);
				if(info != null)
				{
					stk = new StringTokenizer(info, "|");
					if(stk.hasMoreTokens())
						width = Integer.parseInt(stk.nextToken());
					if(stk.hasMoreTokens())
						height = Integer.parseInt(stk.nextToken());
				}
				if(width > 0 && height > 0)
				{
					wizDlog.getShell().setSize(width, height);
				}
				else
				{
					setDefaultDialogSize(wizDlog);
				}
			}
			catch(Exception x)
			{
				setDefaultDialogSize(wizDlog);
				Logger.getLogger(NewBOWizard.class).error(x.getLocalizedMessage(), x);
			}
		}
		else
		{
			setDefaultDialogSize(wizDlog);
		}
	}

	private void setDefaultDialogSize(WizardDialog wizDlog)
	{
		wizDlog.getShell().setSize(600, 600);
	}

	protected void postSuccessfulFinish()
	{
		SWTUIUtilities.asyncExec(new Runnable()
		{
			@Override
            public void run()
			{
				// Runs after a successful create. Every page of the current type is re-rendered
				// and the wizard returns to the primary page so another object can be created.
				String bo = createDefinition.getTypeName();

				SortedSet<IWizardPage> oldPages = getCreatePropertiesPageList(bo);

				if(oldPages != null && !oldPages.isEmpty() && wizardDialog.getShell() != null && !wizardDialog.getShell().isDisposed())
				{
					for (IWizardPage currPage : oldPages)
					{
						if(currPage instanceof BaseExternalWizardPage)
							((BaseExternalWizardPage) currPage).reRender();
					}
					IWizardPage firstPage = null;
					for (IWizardPage currPage : oldPages)
					{
						if(currPage instanceof BaseExternalWizardPage)
						{
							if(((BaseExternalWizardPage) currPage).isPrimaryPage())
							{
								firstPage = currPage;
								break;
							}
						}
					}
					if(firstPage != null)
					{
						// Keep the page's previous page unchanged by showPage
						IWizardPage tmpPrevious = firstPage.getPreviousPage();
						wizardDialog.showPage(firstPage);
						firstPage.setPreviousPage(tmpPrevious);
					}
				}
			}
		});
	}

	private void setContainerLoadState(boolean loading)
	{
		// Buttons are refreshed only once the container shows a page, because updateButtons needs
		// a current page.
		performingOperation = loading;
		IWizardContainer con = getContainer();
		if(con != null && con.getCurrentPage() != null)
			con.updateButtons();
	}

	private class IC_OperationExecutionListener implements InterfaceAIFOperationExecutionListener
    {

        @Override
        public void exceptionThrown(final Exception exell)
        {
            if(exell != null)
            {
            	// Clears the running flag so Finish can be used again after the error is shown on
            	// the UI thread.
            	performingOperation = false;
            	SWTUIUtilities.asyncExec(new Runnable()
				{
					@Override
                    public void run()
	    			{
	    		        MessageBox.post(getShell(), exell, false);
	    		        if(getContainer() != null)
	    		        	getContainer().updateButtons();
	    			}
				});
            }
        }

        @Override
        public void startOperation(String s)
        {
            //do nothing
        }

        @Override
        public void endOperation()
        {

            performingOperation = false;

            Display.getDefault().asyncExec(new Runnable(){
				@Override
                public void run()
                {
	    	        IWizardContainer con = getContainer();
	    	        if(con != null)
	    	        	con.updateButtons();
                }
            });

            // After the buttons are re-enabled, the wizard is reset for the next create.
            // Subclasses may override this, for example to close the dialog.
            postSuccessfulFinish();

        }

    }

	/*
	 *  Returns the model as the PropertyChangeSupport adapter.
	 *
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	@Override
    public Object getAdapter(Class adapterType)
	{
		if(adapterType == PropertyChangeSupport.class)
			return model ;
		return null;
	}

    @Override
    public TCComponent getParentObject(){

    	TCComponent aParent = null;

        if(model != null){

        	InterfaceAIFComponent []  targetArray = model.getTargetArray();
        	// if the array is null or empty, fall back to the parents from preference
        	if( targetArray==null || targetArray.length<1)
        	{
        		// With no targets, parents come from preference. The first entry, if any, is used
        		// as the parent.
        		targetArray = PasteCommand.getParentsFromPreference( targetArray, model.getSession() );
        	}

        	// get the first in the array
        	if( targetArray!=null && targetArray.length>0){
        		aParent = (TCComponent)targetArray[0];
        	}
        }
        return aParent;

    }

    @Override
    public String getChildType(){
        // Returns an empty string, not null, when no model is set.
        return model == null ? "" : model.getBoType();
    }

    /*
     * Overriding the default behavior of the BaseExternalWizard to track each added page in the
     * Create Properties pages table.
     *
     * @see com.teamcenter.rac.util.wizard.extension.BaseExternalWizard#addPage(org.eclipse.jface.wizard.IWizardPage)
     */
    @Override
    public void addPage(IWizardPage page)
    {
     	super.addPage(page);
    	// The model must be set before pages are added, because its current type decides which
    	// page set the page joins.
    	updatePageList(model.getBoType(), page);
    }

    /**
     * Updates the BO Create Properties Table for arbitrarily adding of extended Wizard Pages.
     *
     * @param boType Business Object type's name.
     * @param page WizardPage which was added
     */
    private void updatePageList(String boType, IWizardPage page )
    {
    	// Pages added while a type is set join only that type's set. Pages added with no type are
    	// type-independent and are copied into a type's set only when that set is first created.
    	if(boType != null) // Type Specific Pages
    	{
			SortedSet<IWizardPage> list = createPropPagesTable.get(boType);
			if(list == null)
			{
				// TreeSet orders pages by natural ordering, so every page added must be Comparable
				// with the others.
				list = new TreeSet<IWizardPage>();

				// If some Type Independent Create Property Pages have already been added.
				if(typeIndependentCreatePropsPages != null)   list.addAll(typeIndependentCreatePropsPages);

				setCreatePropertiesPageList(boType, list);
			}
			list.add(page);
    	}
    	else  // Type Independent Create Properties Pages
    	{
    		if(typeIndependentCreatePropsPages == null)
    			typeIndependentCreatePropsPages = new TreeSet<IWizardPage>();

    		typeIndependentCreatePropsPages.add(page);     // this saved page will be added in the future to the "Table"
    	}
    }
}

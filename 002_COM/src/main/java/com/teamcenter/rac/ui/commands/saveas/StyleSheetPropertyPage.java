/*
 * Shows an object's properties in a stylesheet viewer as a wizard page for a "SaveAs" operation,
 * and decides when the page counts as complete. setInput must run before createControl: it builds
 * the content provider and property source, and records required properties that have no value.
 * createControl builds the viewer only when a property source exists. Its postActivePage hook runs
 * postLoadPage, which attaches listeners to each bean's control so messages and wizard buttons
 * follow user edits. validatePage registers an event handler and asks each bean to validate;
 * handleEvent counts the replies, fires a page-level success or failure event, then unregisters.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.providers.PropertySourceHelper;
import com.teamcenter.rac.ui.commands.Messages;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.ui.commands.create.bo.NewBOWizard;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.controls.SWTComboBox;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingFormProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Page;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.UIPropertyDescriptor;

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
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class StyleSheetPropertyPage extends BaseExternalWizardPage implements IPropertyChangeListener, EventHandler
{
	private StylesheetRenderingViewer m_ssViewer;
	private IPropertySource m_PropertySource;
	private SSPropertySourceRenderingContentProvider m_PageContentProvider;
	/**
	 * Mandatory, displayable properties whose value was null or empty when setInput ran;
	 * isPageComplete uses this only while no viewer has input.
	 */
	private final List<TCPropertyDescriptor> m_RequiredDesc = new ArrayList<TCPropertyDescriptor>();
	/**
	 * Number of bean validation events received in the current round; reset to 0 whenever the
	 * handler is removed.
	 */
	private int m_beanCount;
	/**
	 * Set once any bean reports failure in the current round, which stops the success event from
	 * firing.
	 */
	private boolean m_validationFailed;
	/**
	 * Non-null only while the validation handler is registered; this prevents a second
	 * registration and lets removal run once.
	 */
	private ServiceRegistration m_eventServiceRegistration;


	/**
	 * @return the m_ssViewer
	 */
	protected StylesheetRenderingViewer get_ssViewer() {
		return m_ssViewer;
	}

	/**
	 * The icon is a path inside this bundle; a null or empty icon leaves the page image descriptor
	 * null.
	 */
	public StyleSheetPropertyPage(String name, String title, String description, String icon, int ordinal ){
		super(name, title, description, null, ordinal);

		ImageDescriptor id = null;
		if (icon != null && icon.length() > 0)
		{
			id = AbstractUIPlugin.imageDescriptorFromPlugin(RACUICommandsActivator.getBundleID(), icon);
		}
		setImageDescriptor(id);
	}

	/**
	 * The parent composite itself becomes the page body, with a themed background and a one-column
	 * tight grid. If setInput has not produced a property source, only an error is posted and no
	 * control is set.
	 */
	public void createControl(Composite parent){
		final Composite control = parent;
		control.setBackground(AppThemeHelper.getFormToolkit().getColors().getBackground());
		control.setLayout(SWTUIUtilities.tightGridLayout(1));
		if(m_PropertySource != null)
		{
		    m_ssViewer = new StylesheetRenderingViewer(control, true, true)
            {
		        // The viewer calls this after it activates a page, so postLoadPage finds the
		        // page's beans already created.
		        public void postActivePage()
                {
		            postLoadPage();
                }
            };
		    m_ssViewer.setContentProvider(m_PageContentProvider);
		    m_ssViewer.setFormProvider(new SSPropertySourceRenderingFormProvider());
		    m_ssViewer.setLabelProvider(new SSPropertySourceRenderingLabelProvider());
		    m_ssViewer.setInput(m_PropertySource);
		    setControl(m_ssViewer.getControl());
		    m_ssViewer.setTheScrollBar();
		    // The page ordinal selects which stylesheet page is rendered.
		    m_ssViewer.refresh(getOrdinal());
		}
		else
		{
			MessageBox.post(new TCException(Messages.getString("propertyWithoutSrcObject.MSG")));
		}
	}

	/**
	 * The command is handed to the content provider that builds the property source. Only
	 * UIPropertyDescriptor entries are inspected.
	 */
	public void setInput(Object sourceObject, short command){
    	m_PageContentProvider = new SSPropertySourceRenderingContentProvider(command);
		m_PropertySource = m_PageContentProvider.getPropertySource(sourceObject, true, new Page());
		if(m_PropertySource != null){
			IPropertyDescriptor[] uiPropertyDesc = m_PropertySource.getPropertyDescriptors();
			for (IPropertyDescriptor prop : uiPropertyDesc) {
				if(prop instanceof UIPropertyDescriptor)
				{
					TCPropertyDescriptor propDesc =  ((UIPropertyDescriptor)prop).getTcDesc();
					// A property counts as unfilled when its value is null or its toString is
					// empty; for example, a mandatory displayable property holding "" is recorded
					// the same as one holding null.
					if(propDesc.isMandatory() && propDesc.isDisplayable())
					{
						Object value = m_PropertySource.getPropertyValue(propDesc);
						if(value == null)
						{
							m_RequiredDesc.add(propDesc);
						}
						else if(value != null && value.toString().isEmpty())
						{
							m_RequiredDesc.add(propDesc);
						}
					}
				}
			}
		}
		else
		{
			MessageBox.post(new TCException(Messages.getString("propertyWithoutSrcObject.MSG")));
		}
	}

	/**
	 * Once the viewer has input, the result comes from the viewer: true only if no required fields
	 * are unfilled and no filled property is invalid. For example, zero unfilled fields but one
	 * invalid property gives false. Before that, the result is true only when setInput recorded no
	 * unfilled required properties.
	 */
	public boolean isPageComplete(){
		boolean complete = false;
		if (m_ssViewer != null && m_ssViewer.getInput() != null)
		{
			List<AbstractPropertyBean> fields = m_ssViewer.getUnfilledReqFields();

			if(fields == null || fields.isEmpty()){
				complete = true;
			}

			List<AbstractPropertyBean> props = m_ssViewer.getInvalidFilledProperties();
			if(props != null && !props.isEmpty())
			{
				complete = false;
			}
		}
		else

		{
			if(m_RequiredDesc.isEmpty())
			{
				complete = true;
			}
		}
		return complete;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent anEvent)
	{
		///if modified event occured
		if ((anEvent instanceof AbstractPropertyBean.BeanDirtyEvent) || (anEvent.getProperty().equals("BEANMODIFIED")))
		{
			// A bean dirty event or a "BEANMODIFIED" event refits the scroll bar and makes the
			// wizard re-query isPageComplete to update its buttons.
			m_ssViewer.setTheScrollBar();
			getWizard().getContainer().updateButtons();
		}
	}

	/**
	 * Each time the page is shown, focus moves into the viewer if it exists.
	 */
	public void setVisible(boolean visible){
		super.setVisible(visible);
		if(visible)
		{
			if(m_ssViewer != null)
			{
			    m_ssViewer.setFocus();
			}
		}
	}

	/**
	 * Disposes every property bean, removes the validation handler if it is still registered, and
	 * drops the viewer and provider before the base class disposes the page.
	 */
	public void dispose(){
		if(m_ssViewer != null)
		{
			List<AbstractPropertyBean> propBeans = m_ssViewer.getPropBeanList();
			for (AbstractPropertyBean b : propBeans) {
				b.dispose();
			}
		}
		removeValidationService();
		m_ssViewer = null;
		m_PageContentProvider = null;
		super.dispose();
	}

	/**
	 * The handler is registered before any bean validates, so that no reply is missed. With no
	 * viewer or no beans, nothing runs and no page event fires.
	 */
	public void validatePage(){
		if(m_ssViewer != null)
		{
			List<AbstractPropertyBean> beanList = m_ssViewer.getPropBeanList();
			if (beanList.isEmpty() == false)
			{
				registerValidationService();
				for (AbstractPropertyBean bean : beanList)
				{
					bean.validate();
				}
			}
		}
	}

	@Override
	public void handleEvent(Event anEvent) {
		// Every event, whether success or failure, increments the count. For example, with 3 beans
		// and three success events, the third event brings the count to 3 and the success event
		// fires.
		m_beanCount++;
		final String topic = "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationfailure";
		if (topic.equals(anEvent.getTopic())) {
			// Any failure ends the round: the handler is removed and the page-level failure event
			// fires, with or without a message.
			m_validationFailed = true;
			final Object msg = anEvent.getProperty("EXCEPTION_MESSAGE");
			if (msg != null)
			{
				// The error text is set on the UI thread through asyncExec, not inside the event
				// callback.
				SWTUIUtilities.asyncExec(new Runnable() {
					@Override
					public void run() {
						setErrorMessage(msg.toString());
					}
				});
			}
			// Removing the handler also resets the count and the failure flag, so the next
			// validatePage starts a fresh round.
			removeValidationService();
			ClientEventDispatcher.fireEventNow(this,
					"com/teamcenter/rac/util/wizard/extension/pagevalidationfailed");
		} else if (m_beanCount == m_ssViewer.getPropBeanList().size() && !m_validationFailed) {
			removeValidationService();
			ClientEventDispatcher.fireEventNow(this,
					"com/teamcenter/rac/util/wizard/extension/pagevalidationsuccessful");
		}
	}

	/**
	 * Subscribes this page to both the bean validation success topic and the failure topic; does
	 * nothing if it is already subscribed.
	 */
	private void registerValidationService() {
		if (m_eventServiceRegistration == null) {
			m_eventServiceRegistration = ClientEventDispatcher
					.addEventHandler(
							this,
							new String[] {
									"com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationsuccess",
									"com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationfailure" });
		}
	}

	/**
	 * The counters are reset only when a registration exists, so a second call does nothing.
	 */
	private void removeValidationService() {
		if (m_eventServiceRegistration != null) {
			m_beanCount = 0;
			m_validationFailed = false;
			ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
			m_eventServiceRegistration = null;
		}
	}

	/**
	 * Updates the wizard buttons and attaches control listeners. For a NewBOWizard, each bean then
	 * gets the model's target array and relation type as LOV context; for other wizards each bean
	 * gets an empty map.
	 */
	private void postLoadPage()
	{
		getWizard().getContainer().updateButtons();
		addListeners();
		if(m_ssViewer != null)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			IWizard wizard = getWizard();
			if(wizard instanceof NewBOWizard)
			{
				InterfaceAIFComponent[] itemArray = ((NewBOWizard) wizard).getBOModel().getTargetArray();
				String relationType = ((NewBOWizard) wizard).getBOModel().getRelType();					
				map.put("fnd0LOVContextObject", itemArray);
				map.put("fnd0LOVContextPropName", relationType);
			}
			List<AbstractPropertyBean> beanList = m_ssViewer.getPropBeanList();
			for (AbstractPropertyBean bean : beanList)
			{
				bean.setContextData(map);
			}

			m_ssViewer.setFocus();
		}
	}

	/**
	 * Beans with no control, or a disposed one, are skipped. A single listener handles focus,
	 * modify, key and selection events for each control, and the page also listens to each bean's
	 * property changes.
	 */
	private void addListeners(){
		if(m_ssViewer != null)
		{
			List beans = m_ssViewer.getPropBeanList();
			Iterator localIterator = beans.iterator();
			while (localIterator.hasNext())
			{
				final AbstractPropertyBean propBean = (AbstractPropertyBean) localIterator.next();
				Control control = propBean.getControl();
				if ((control == null) || (control.isDisposed())) {
					continue;
				}
				class IC_UpdatePageMessageListener
				implements Listener
				{
					public void handleEvent(org.eclipse.swt.widgets.Event event)
					{
						// On focus or modify, the bean's description is shown as an information
						// message, or the page title if there is none.
						if ((event.type == SWT.FocusIn) || (event.type == SWT.Modify))
						{
							if (propBean.getDescription() != null) {
								setErrorMessage(null);
								// The bean description is shown as an information message, and any
								// earlier error message is cleared.
								setMessage(propBean.getDescription(), IMessageProvider.INFORMATION);
							}
							else {
								setErrorMessage(null);
								setMessage(getTitle());
							}
						}
						
						// Selections, key releases and edits make the wizard re-query
						// isPageComplete.
						if ((event.type == SWT.Selection) || (event.type == SWT.KeyUp) || (event.type == SWT.Modify))
						{
							getWizard().getContainer().updateButtons();
						}
					}
				}

				IC_UpdatePageMessageListener listener = new IC_UpdatePageMessageListener();
				control.addListener(SWT.FocusIn, listener);  
				control.addListener(SWT.FocusOut, listener);  


				control.addListener(SWT.Modify, listener);


				control.addListener(SWT.KeyUp, listener);  
				control.addListener(SWT.Selection, listener);
				// SWTComboBox also reports selection and key events through its action listeners,
				// so the same listener is added there too.
				if ((control instanceof SWTComboBox))
				{
					((SWTComboBox)control).addActionListener(SWT.Selection, listener);
					((SWTComboBox)control).addActionListener(SWT.KeyUp, listener);
				}

				if ((control instanceof Text)) {
					control.addListener(SWT.Modify, listener);  
				}
				propBean.addPropertyChangeListener(this);
			}
		}
	}

	/**
	 * Supplies the image from the type's display name and the text from the object_string
	 * property.
	 */
	public class SSPropertySourceRenderingLabelProvider extends LabelProvider
	{

		public Image getImage(Object element){
			Image img = null;
			if(element instanceof IPropertySource)
			{
				img  = TCTypeRenderer.getTypeImage(getTypeName((IPropertySource)element), null);
			}
			return img;
		}

		/**
		 * If the element has no object_string text, the text of the wizard context's first element
		 * is used. If neither gives text, null is returned.
		 */
		public String getText(Object element){
			String desc = "";
			desc = PropertySourceHelper.getText(element, "object_string");
			if(desc == null){
				IWizard wizard = getWizard();
				Object firstElement = null;
				if(wizard instanceof BaseExternalWizard){
					if(((BaseExternalWizard)wizard).getContext() != null)
					{
						firstElement = ((BaseExternalWizard)wizard).getContext().getFirstElement();
						desc = PropertySourceHelper.getText(firstElement, "object_string");
					}
				}
			}
			return desc;
		}

		/**
		 * Only the first descriptor is used. The owning type of its type component is looked up
		 * through the session's type service, and that type's display name is returned. The result
		 * is an empty string when there are no descriptors, when the first one is not a
		 * UIPropertyDescriptor, or when the lookup throws (the error is logged).
		 */
		private String getTypeName(IPropertySource propSrc)
		{
			String typeName = "";
			if (propSrc != null)
			{
				IPropertyDescriptor[] props = propSrc.getPropertyDescriptors();
				if (props.length > 0)
				{
					UIPropertyDescriptor desc = null;
					if (props[0] instanceof UIPropertyDescriptor)
					{
						desc = (UIPropertyDescriptor)props[0];
						TCPropertyDescriptor tcDesc = desc.getTcDesc();
						TCComponentType type = tcDesc.getTypeComponent();
						com.teamcenter.rac.kernel.TCSession session = type.getSession();
						TCTypeService service = session.getTypeService();
						try
						{
							type = service.getTypeComponent(type.getOwningType());
							typeName = type.getDisplayType();
						}
						catch (TCException e)
						{
							Logger.getLogger(SSPropertySourceRenderingLabelProvider.class).error(e.getLocalizedMessage(), e);
						}
					}    

				}
			} 
			return typeName;
		}
	}

	/**
	 * After the base rendering, each bean on the page loads its value from the input and is tagged
	 * with the "SaveAs" operation. Visible expressions are then generated from the full bean list.
	 */
	public static class SSPropertySourceRenderingFormProvider extends StylesheetRenderingFormProvider
	{
		@SuppressWarnings("unchecked")
		public void renderPage(FormToolkit toolkit, Composite composite, Object input, Page page, @SuppressWarnings("rawtypes") Map preferences){

			super.renderPage(toolkit, composite, input, page, preferences);
			java.util.List<AbstractPropertyBean> beans = getPagePropBeanList();
			if(beans.isEmpty() == false){
				for (AbstractPropertyBean propertyBean : beans)
				{
					propertyBean.load(input, true);
					propertyBean.setOperationName("SaveAs");
				}
				page.generateVisibleExpressions(beans);
			}
		}
	}
}

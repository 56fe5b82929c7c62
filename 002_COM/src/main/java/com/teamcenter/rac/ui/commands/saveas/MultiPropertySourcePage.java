/*
 * Shows a wizard page with one collapsible section per input context, each section rendering that
 * context's property source through a stylesheet viewer. setInput must run before createControl:
 * it fills the context-to-source map, records the input type, and collects empty mandatory
 * descriptors. createControl then builds one section per map entry. After each section renders,
 * postLoadPage attaches message and button listeners to its property beans once. validatePage
 * starts an asynchronous round: it registers for bean validation success and failure topics,
 * counts the expected beans, then validates every bean. handleEvent tallies the replies and raises
 * a page-level success or failure event.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.commands.genericsaveasrevise.IPropertySourcePopulator;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.ui.commands.Messages;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.controls.SWTComboBox;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.UIPropertyDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Acts both as a JFace property-change listener, receiving bean dirty events, and as an OSGi event
 * handler, receiving bean validation results.
 */
public class MultiPropertySourcePage extends BaseExternalWizardPage implements IPropertyChangeListener, EventHandler
{
    /**
     * A LinkedHashMap keeps the order in which the populator inserted entries, so sections appear
     * in that order; a value may be null, and setInput reports that as an error.
     */
    private final Map<AIFComponentContext, IPropertySource> m_aifCompContextRelatedPropertySource;
    /**
     * Filled only in createControl, one section per map entry; while it is empty, isPageComplete
     * falls back to m_RequiredDesc.
     */
    private final ArrayList<StyleSheetRenderSection> m_sections;
    // per section flag to ensure that we add the listeners only once
    private final Map<StyleSheetRenderSection, Boolean> m_listenersForSectionsAdded;
    /**
     * Handed to every section; it stays zero unless setInput ran before createControl.
     */
    private short m_inputType;
    /**
     * Number of validation events received in the current round, counting both successes and
     * failures.
     */
    private int m_beanCount;
    private boolean m_validationFailed;
    private ServiceRegistration m_eventServiceRegistration;
    /**
     * Static, so this expected-event total is shared by every instance of this page rather than
     * kept per page.
     */
    private static int m_totalBeans;
    /**
     * Mandatory, displayable descriptors whose value was empty when setInput ran; setInput appends
     * to it and never clears it, so a second call adds duplicates.
     */
    private final List<TCPropertyDescriptor> m_RequiredDesc;
    private IPropertySourcePopulator m_propertySourcePopulator;

    /**
     * Constructor to construct the MultiPropertySourcePage. All arguments for initializing the super class will be passed.
     * 
     * @param name of the page
     * @param title of the page
     * @param description of the page
     * @param imageDescriptor
     * @param style
     */
    public MultiPropertySourcePage(String name, String title, String description, ImageDescriptor imageDescriptor, int style,
            IPropertySourcePopulator m_propertySourcePopulator)
    {
        super(name, title, description, imageDescriptor, style);
        this.m_propertySourcePopulator = m_propertySourcePopulator;
        m_aifCompContextRelatedPropertySource = new LinkedHashMap<AIFComponentContext, IPropertySource>();
        m_sections = new ArrayList<StyleSheetRenderSection>();
        m_listenersForSectionsAdded = new HashMap<StyleSheetRenderSection, Boolean>();
        m_RequiredDesc = new ArrayList<TCPropertyDescriptor>();
    }

    @Override
    public void createControl(final Composite cmposite)
    {
        // With no inputs, only an error message box is posted and setControl is never called for
        // this page.
        if (m_aifCompContextRelatedPropertySource != null && !m_aifCompContextRelatedPropertySource.isEmpty())
        {
            final Set<AIFComponentContext> keys = m_aifCompContextRelatedPropertySource.keySet();
            cmposite.setBackground(AppThemeHelper.getFormToolkit().getColors().getBackground());
            // The scrolled composite lets sections taller or wider than the wizard area scroll;
            // the setMinSize calls below keep its scroll range equal to the content's preferred
            // size.
            final ScrolledComposite sComposite = new ScrolledComposite(cmposite, SWT.V_SCROLL | SWT.H_SCROLL);
            sComposite.setShowFocusedControl(true);
            sComposite.setBackground(AppThemeHelper.getFormToolkit().getColors().getBackground());
            sComposite.setLayout(SWTUIUtilities.tightGridLayout(1));
            GridData GD_composite = new GridData(SWT.FILL, SWT.FILL, true, true);
            sComposite.setLayoutData(GD_composite);
            sComposite.setExpandHorizontal(true);
            sComposite.setExpandVertical(true);

            final Composite contentComposite = new Composite(sComposite, SWT.NONE);
            contentComposite.setLayout(SWTUIUtilities.tightGridLayout(1));
            GD_composite = new GridData(SWT.FILL, SWT.FILL, true, true);
            contentComposite.setLayoutData(GD_composite);
            contentComposite.setBackground(AppThemeHelper.getFormToolkit().getColors().getBackground());
            sComposite.setContent(contentComposite);

            // The scrolled composite, not the inner content, becomes the page's control, so the
            // wizard lays out and shows the scroller.
            setControl(sComposite);

            contentComposite.addControlListener(new ControlAdapter()
            {
                @Override
                public void controlResized(final ControlEvent e)
                {
                    // On every resize the scroll minimum is recomputed from the content's
                    // preferred size, so the scrollbars match the current set of expanded
                    // sections.
                    sComposite.setMinSize(contentComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
                    contentComposite.layout();
                }
            });

            for (AIFComponentContext aifComponentContext : keys)
            {
                // The anonymous subclass hooks postLoadRender, so each section, once rendered,
                // triggers page-level initialisation and a scroll-size refresh; each section gets
                // the source mapped to its own context.
                StyleSheetRenderSection section = new StyleSheetRenderSection(contentComposite, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR
                        | ExpandableComposite.LEFT_TEXT_CLIENT_ALIGNMENT, m_aifCompContextRelatedPropertySource.get(aifComponentContext), m_inputType, aifComponentContext) {
                    @Override
                    public void postLoadRender()
                    {
                        super.postLoadRender();
                        MultiPropertySourcePage.this.postLoadPage();
                        sComposite.setMinSize(contentComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
                        contentComposite.layout();
                    }
                };
                m_sections.add(section);
                section.addExpansionListener(new ExpansionAdapter() {
                    @Override
                    public void expansionStateChanged(final ExpansionEvent e)
                    {
                        // Only expanding recomputes the size; collapsing keeps the previous
                        // minimum, which can leave extra scroll space.
                        if (e.getState())
                        {
                            sComposite.setMinSize(contentComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
                            contentComposite.layout();
                        }
                    }
                });

                // False means listeners are not yet attached; postLoadPage sets it to true once
                // the section's viewer has beans.
                m_listenersForSectionsAdded.put(section, false);
            }

        }
        else
        {
            MessageBox.post(new TCException(Messages.getString("propertyWithoutSrcObject.MSG")));
        }
    }

    /**
     * This method gets the input Objects to this page and creates IPropertySource objects wrapping the input Objects.
     * Required mandatory fields are also initialized here.
     * 
     * @param list List of input Objects
     * @param inputType Type of the Object
     */
    public void setInput(List<AIFComponentContext> list, short inputType)
    {
        // The populator adds entries to the shared map; createControl reads the same map later,
        // which is why this call must come first.
        m_propertySourcePopulator.populatePropertySource(m_aifCompContextRelatedPropertySource, list);
        this.m_inputType = inputType;
        for (IPropertySource propertySource : m_aifCompContextRelatedPropertySource.values())
        {
            if (propertySource != null)
            {
                for (IPropertyDescriptor propertyDescriptor : propertySource.getPropertyDescriptors())
                {
                    if (propertyDescriptor instanceof UIPropertyDescriptor)
                    {
                        TCPropertyDescriptor tcProp = ((UIPropertyDescriptor) propertyDescriptor).getTcDesc();
                        // Example: a mandatory, displayable property whose value is "" is
                        // recorded, while a mandatory property that is not displayable is not.
                        if (tcProp.isMandatory() && tcProp.isDisplayable())
                        {
                            Object propertyValue = propertySource.getPropertyValue(tcProp);
                            // Both a null value and a value whose text form is empty count as
                            // unfilled.
                            if (propertyValue == null || (propertyValue != null && propertyValue.toString().isEmpty()))
                            {
                                m_RequiredDesc.add(tcProp);
                            }
                        }
                    }
                }
            }
            else
            {
                // A null source only sets an error message; the loop goes on with the remaining
                // sources.
                setErrorMessage(new TCException(Messages.getString("propertyWithoutSrcObject.MSG")).toString());
            }
        }
    }

    /**
     * Evaluates if the page is complete or not. For Style sheet wizards this method checks whether all the mandatory
     * fields are filled, all the filled properties are valid.
     */
    @Override
    public boolean isPageComplete()
    {
        boolean pageComplete = true;

        // Before any controls exist, completeness rests only on the mandatory fields found empty
        // at setInput.
        if (m_sections == null || m_sections.isEmpty())
        {
            if (!m_RequiredDesc.isEmpty())
            {
                pageComplete = false;
            }
        }
        else
        {
            // The first section reporting an unfilled required field or an invalid value makes the
            // page incomplete; sections whose viewer does not exist yet are skipped and count as
            // complete.
            for (StyleSheetRenderSection section : m_sections)
            {
                if (section.getStyleSheetViewer() != null)
                {
                    List unfilledReqFields = section.getStyleSheetViewer().getUnfilledReqFields();
                    List invalidFilledProperties = section.getStyleSheetViewer().getInvalidFilledProperties();

                    if ((unfilledReqFields != null && !unfilledReqFields.isEmpty())
                            || (invalidFilledProperties != null && !invalidFilledProperties.isEmpty()))
                    {
                        pageComplete = false;
                        break;
                    }
                }
            }
        }
        return pageComplete;
    }

    public void handleEvent(Event event)
    {
        // Counting happens before the topic check, so failure events also add to the tally.
        m_beanCount++;

        // On the first failure, a message it carries is applied on the UI thread through
        // asyncExec. The handler is then unregistered, which resets the counters and drops the
        // rest of the round's events.
        if ("com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationfailure".equals(event.getTopic()))
        {
            m_validationFailed = true;

            final Object errorMessage = event.getProperty("EXCEPTION_MESSAGE");
            if (errorMessage != null)
            {
                SWTUIUtilities.asyncExec(new Runnable() {

                    public void run()
                    {
                        setErrorMessage(errorMessage.toString());
                    }
                });
            }

            removeValidationService();

            ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/util/wizard/extension/pagevalidationfailed");
        }
        else if (m_beanCount == m_totalBeans && !m_validationFailed)
        {
            // Success is reported only when the count reaches the total from calculateBeans with
            // no failure seen. Example: sections holding 3 and 2 beans give a total of 5, so the
            // fifth event fires the success topic.
            removeValidationService();
            ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/util/wizard/extension/pagevalidationsuccessful");
        }
    }

    public void propertyChange(final PropertyChangeEvent propertychangeevent)
    {
        // Only bean dirty events matter here; each viewer's scroll bar is refreshed, and
        // updateButtons makes the wizard re-check isPageComplete.
        if (propertychangeevent instanceof AbstractPropertyBean.BeanDirtyEvent)
        {
            for (StyleSheetRenderSection section : m_sections)
            {
                if (section.getStyleSheetViewer() != null)
                {
                    section.getStyleSheetViewer().setTheScrollBar();
                }
            }
            getWizard().getContainer().updateButtons();
        }

    }

    /**
     * This api is called when the page is displayed on the Wizard container UI. Focus is set to the viewer of the first
     * expanded section.
     */
    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        // Focus goes to the viewer of the first expanded section, in section order; later expanded
        // sections are ignored.
        for (StyleSheetRenderSection section : m_sections)
        {
            if (section.isExpanded())
            {
                section.getStyleSheetViewer().setFocus();
                break;
            }
        }
    }

    @Override
    public void dispose()
    {
        super.dispose();
        // The validation handler is unregistered first, so no validation result reaches this page
        // while its beans are being disposed.
        removeValidationService();
        for (StyleSheetRenderSection section : m_sections)
        {
            if (section.getStyleSheetViewer() != null)
            {
                List propBeanList = section.getStyleSheetViewer().getPropBeanList();
                for (AbstractPropertyBean abstractPropertyBean : (Iterable<AbstractPropertyBean>) propBeanList)
                {
                    abstractPropertyBean.dispose();
                }
            }
        }
    }

    

    @Override
    public void validatePage()
    {
        // With no sections, nothing is registered or validated, and no page-level validation event
        // is fired.
        if (m_sections.size() > 0)
        {
            // Registration and the bean count are set up before any bean is validated, so
            // handleEvent has both a registration and a target total when the results arrive.
            registerValidationService();
            calculateBeans();

            for (StyleSheetRenderSection section : m_sections)
            {
                if (section.getStyleSheetViewer() != null)
                {
                    List propBeanList = section.getStyleSheetViewer().getPropBeanList();
                    for (AbstractPropertyBean abstractPropertyBean : (Iterable<AbstractPropertyBean>) propBeanList)
                    {
                        abstractPropertyBean.validate();
                    }
                }
            }
        }
    }

    
    /**
     * Method gets invoked from the StyleSheetRenderSection class once after rendering the UI. Hence it is suitable for
     * all initializations to be done here. Initialization of Lables, Labels in Required fields etc can also be done
     * here.
     */
    private void postLoadPage()
    {
        // This runs each time any section finishes rendering, so button state is refreshed per
        // section.
        getWizard().getContainer().updateButtons();
        if (m_sections != null && !m_sections.isEmpty())
        {
            for (StyleSheetRenderSection section : m_sections)
            {
                // The flag stops a second set of listeners being attached when a later section's
                // render calls this again; a section whose bean list is still empty stays false
                // and is retried on the next call.
                if (!m_listenersForSectionsAdded.get(section).booleanValue() && section.getStyleSheetViewer() != null)
                {
                    List propBeanList = section.getStyleSheetViewer().getPropBeanList();
                    if (propBeanList != null && !propBeanList.isEmpty())
                    {
                        addListeners(section);
                        m_listenersForSectionsAdded.put(section, true);
                    }
                }
            }
        }
    }

    /*
     * This methods adds listeners to all the beans present in the section class. This is used for updating the page
     * message on validations upon focus gained or changed.
     */
    private void addListeners(StyleSheetRenderSection section)
    {
        if (section != null)
        {
            // The viewer is dereferenced without a null check; the only caller, postLoadPage, has
            // already checked it.
            List propBeanList = section.getStyleSheetViewer().getPropBeanList();
            for (Object t : propBeanList)
            {
                final AbstractPropertyBean bean = (AbstractPropertyBean) t;
                Control control = bean.getControl();
                // Beans with no live control get no SWT listeners, but they are still registered
                // for property changes below.
                if (control != null && !control.isDisposed())
                {
                    // The local class captures this bean, so the page message shows the
                    // description of the field the user is working in.
                    class IC_UpdatePageMessageListener implements Listener
                    {
                        @Override
                        public void handleEvent(org.eclipse.swt.widgets.Event event)
                        {
                            // Focus or an edit clears any error and shows the bean's description
                            // as information, falling back to the page title when there is none.
                            if (event.type == SWT.FocusIn || event.type == SWT.Modify)
                            {
                                if (bean.getDescription() != null)
                                {
                                    setErrorMessage(null);
                                    setMessage(bean.getDescription(), IMessageProvider.INFORMATION);
                                }
                                else
                                {
                                    setErrorMessage(null);
                                    setMessage(getTitle());
                                }
                            }

                            // Selection, key release or an edit re-evaluates the wizard buttons;
                            // FocusOut is registered but matches neither branch.
                            if ((event.type == SWT.Selection || event.type == SWT.KeyUp || event.type == SWT.Modify))
                            {
                                getWizard().getContainer().updateButtons();
                            }
                        }

                    }
                    IC_UpdatePageMessageListener l = new IC_UpdatePageMessageListener();
                    control.addListener(SWT.FocusIn, l);
                    control.addListener(SWT.FocusOut, l);
                    control.addListener(SWT.Modify, l);
                    control.addListener(SWT.KeyUp, l);
                    control.addListener(SWT.Selection, l);
                    // SWTComboBox also gets the listener through its action-listener API, for
                    // selection and key-up.
                    if (control instanceof SWTComboBox)
                    {
                        ((SWTComboBox) control).addActionListener(SWT.Selection, l);
                        ((SWTComboBox) control).addActionListener(SWT.KeyUp, l);
                    }
                    if (control instanceof Text)
                    {
                        control.addListener(SWT.Modify, l);
                    }
                }
                // Dirty events from the bean come back through propertyChange.
                bean.addPropertyChangeListener(this);
            }
        }
    }

    /**
     * Method to register the event handler to receive the events related to the bean validation success or failure.
     */
    private void registerValidationService()
    {
        // The null guard keeps a single registration per round, even if validatePage is called
        // again before the round ends.
        if (m_eventServiceRegistration == null)
        {
            String[] topics = new String[]
            { "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationsuccess",
                    "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationfailure" };

            m_eventServiceRegistration = ClientEventDispatcher.addEventHandler(this, topics);
        }
    }

    /**
     * Removes the event handler as the validation is completed.
     */
    private void removeValidationService()
    {
        if (m_eventServiceRegistration != null)
        {
            // Counters are reset only when a registration existed, so calling this outside a round
            // leaves m_totalBeans unchanged.
            m_beanCount = 0;
            m_validationFailed = false;
            m_totalBeans = 0;
            ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
            m_eventServiceRegistration = null;
        }
    }

    
    /**
     * Evaluates the number of beans displayed in all the sections.
     */
    private void calculateBeans()
    {
        for (StyleSheetRenderSection section : m_sections)
        {
            // The total is accumulated with +=. It is correct only when the previous round reset
            // it through removeValidationService. Sections without a viewer are skipped.
            if (section.getStyleSheetViewer() != null)
            {
                m_totalBeans += section.getStyleSheetViewer().getPropBeanList().size();
            }
        }
    }

}

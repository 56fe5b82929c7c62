/*
 * Builds a save-as wizard page that shows one collapsible, stylesheet-rendered section for each
 * related object and decides when the page is complete. setInput must run before createControl. It
 * fills the ordered map from each object to its property source, records the input type the
 * sections are built with, and collects mandatory, displayable properties that are still empty.
 * When a section finishes rendering, its bean controls get listeners that keep the page message
 * and wizard buttons current. validatePage registers an event handler, totals the beans of all
 * sections and asks each bean to validate. handleEvent counts the replies and fires a page-level
 * success or failure event.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.commands.genericsaveas.ISaveAsService;
import com.teamcenter.rac.commands.genericsaveas.SaveInfo;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.ui.commands.Messages;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.controls.SWTComboBox;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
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
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class MultiPropertySourcePage extends BaseExternalWizardPage implements IPropertyChangeListener, EventHandler
{

    /**
     * The property source used for displaying the properties of each related component.
     */
    private final Map<AIFComponentContext, IPropertySource> m_aifCompContextRelatedPropertySource = new LinkedHashMap<AIFComponentContext, IPropertySource>();

    /**
     * List of all sections to be displayed.
     */
    private final ArrayList<StyleSheetRenderSection> m_sections = new ArrayList<StyleSheetRenderSection>();

    /**
     * Indicates if {@link IC_UpdatePageMessageListener} was added to controls of each section or not.
     */
    private final Map<StyleSheetRenderSection, Boolean> m_listenersForSectionsAdded = new HashMap<StyleSheetRenderSection, Boolean>();

    /**
     * Determines the type of input passed to the rendered sections.
     */
    private short m_inputType;

    /**
     * Number of validation replies handleEvent has received in the current round;
     * removeValidationService sets it back to zero.
     */
    private int m_beanCount;

    /**
     * Set by a failure reply; removeValidationService clears it together with the counters.
     */
    private boolean m_validationFailed;

    /**
     * Non-null only while the page is registered for bean validation replies; it is used to
     * register at most once and to unregister.
     */
    private ServiceRegistration m_eventServiceRegistration;

    /**
     * Expected number of validation replies, summed over all rendered sections by calculateBeans.
     * It is static, so every instance of this page shares one value.
     */
    private static int m_totalBeans;

    /**
     * Mandatory, displayable properties whose value was null or an empty string when setInput ran;
     * isPageComplete consults it only while no sections exist.
     */
    private final List<TCPropertyDescriptor> m_RequiredDesc = new ArrayList<TCPropertyDescriptor>();


    /**
     * Create a new wizard page with the given name, and title.
     *
     * @param pageName
     *            the name of this page
     * @param title
     *            the title for this page
     * @param titleImage
     *            the image descriptor for the title of this page
     * @param style
     *            the style of this page
     */
    public MultiPropertySourcePage(String pageName, String title, String desc, ImageDescriptor titleImage, int style) {
        super(pageName, title, desc, titleImage, style);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createControl(Composite parent) {

        // When there are no property sources, no control is built and an error box is posted
        // instead, so setInput must already have filled the map.
        if (m_aifCompContextRelatedPropertySource != null && !m_aifCompContextRelatedPropertySource.isEmpty()) {
            Set<AIFComponentContext> objectsRelatedWithPage = m_aifCompContextRelatedPropertySource.keySet();
            parent.setBackground(AppThemeHelper.getFormToolkit().getColors().getBackground());
            // The sections sit in a content composite inside a scrolled composite that expands
            // both ways. Its minimum size has to follow the content's preferred size, or the
            // scroll bars will not cover the whole content.
            final ScrolledComposite sComposite = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
            sComposite.setShowFocusedControl(true);
            sComposite.setBackground(AppThemeHelper.getFormToolkit().getColors().getBackground());
            sComposite.setLayout(SWTUIUtilities.tightGridLayout(1));
            sComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

            sComposite.setExpandHorizontal(true);
            sComposite.setExpandVertical(true);

            final Composite contentComposite = new Composite(sComposite, SWT.NONE);
            contentComposite.setLayout(SWTUIUtilities.tightGridLayout(1));
            contentComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            contentComposite.setBackground(AppThemeHelper.getFormToolkit().getColors().getBackground());

            sComposite.setContent(contentComposite);
            setControl(sComposite);

            // Recomputing the minimum size on every resize keeps the scrollable area equal to the
            // content's preferred size.
            contentComposite.addControlListener(new ControlAdapter() {
                @Override
                public void controlResized(ControlEvent e) {
                    sComposite.setMinSize(contentComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
                    contentComposite.layout();
                }

            });
            for (final AIFComponentContext aifComponentContext : objectsRelatedWithPage) {

                // Each section renders the property source of one related object with the recorded
                // input type, in the map's insertion order. The overridden postLoadRender lets the
                // page attach listeners once beans exist, then refits the scroll area to the
                // rendered content.
                StyleSheetRenderSection section = new StyleSheetRenderSection(contentComposite, 8450,
                        m_aifCompContextRelatedPropertySource.get(aifComponentContext), m_inputType, aifComponentContext) {

                    @Override
                    public void postLoadRender() {
                        super.postLoadRender();
                        MultiPropertySourcePage.this.postLoadPage();
                        sComposite.setMinSize(contentComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
                        contentComposite.layout();
                    }

                };
                m_sections.add(section);
                section.addExpansionListener(new ExpansionAdapter() {
                    @Override
                    public void expansionStateChanged(ExpansionEvent e) {
                        // Only expansion refits the scroll area to the larger content; collapsing
                        // leaves the minimum size as it was.
                        if (e.getState()) {
                            sComposite.setMinSize(contentComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
                            contentComposite.layout();
                        }
                    }
                });

                // Every section starts without listeners; postLoadPage sets its flag once they are
                // added.
                m_listenersForSectionsAdded.put(section, false);
            }
            return;
        } else {
            MessageBox.post(new TCException(Messages.getString("propertyWithoutSrcObject.MSG")));
        }
    }

    /**
     * Sections are built from the map and input type set here, which is why this must run before
     * createControl. Property sources are adapted first, then scanned for required values.
     */
    public void setInput(List<AIFComponentContext> selectedProperties, short type) {
        populatePropertySource(selectedProperties);

        m_inputType = type;

        for (IPropertySource propSource : m_aifCompContextRelatedPropertySource.values()) {
            if (propSource != null) {
                IPropertyDescriptor[] propDescs = propSource.getPropertyDescriptors();
                for (IPropertyDescriptor propertyDesc : propDescs) {
                    if (propertyDesc instanceof UIPropertyDescriptor) {
                        TCPropertyDescriptor tcDesc = ((UIPropertyDescriptor) propertyDesc).getTcDesc();
                        if (tcDesc.isMandatory() && tcDesc.isDisplayable()) {
                            Object propVal = propSource.getPropertyValue(tcDesc);
                            // For example, a mandatory, displayable property whose value is an
                            // empty string is added to the required list, while one whose value is
                            // "A" is not.
                            if (propVal == null || (propVal != null && propVal.toString().isEmpty())) {
                                m_RequiredDesc.add(tcDesc);
                            }
                        }
                    }
                }
            } else {
                // A related object whose SaveInfo did not adapt to a property source leaves a null
                // entry, which is reported as the page error message.
                setErrorMessage(new TCException(Messages.getString("propertyWithoutSrcObject.MSG")).toString());
            }
        }
        return;
    }

    @Override
    public boolean isPageComplete() {
        boolean rendersStatus = true;
        // Once sections exist, their viewers decide: any unfilled required field or invalid value
        // in any section makes the page incomplete. Sections whose viewer has not been rendered
        // yet are not checked.
        if (m_sections != null && !m_sections.isEmpty()) {
            for (StyleSheetRenderSection section : m_sections) {
                if (section.getStyleSheetViewer() != null) {
                    List<?> mandatoryPropNames = section.getStyleSheetViewer().getUnfilledReqFields();
                    List<String> invalidPropNames = section.getStyleSheetViewer().getInvalidFilledProperties();
                    if ((mandatoryPropNames != null && !mandatoryPropNames.isEmpty())
                            || (invalidPropNames != null && !invalidPropNames.isEmpty())) {
                        return false;
                    }
                }

            }
        } else {
            // Before any section exists, completeness falls back to the empty mandatory properties
            // that setInput found.
            if (!m_RequiredDesc.isEmpty()) {
                rendersStatus = false;
            }
        }

        return rendersStatus;
    }

    /**
     * Every reply is counted, whichever topic it carries. A failure with a message shows that
     * message; any failure ends the round.
     */
    @Override
    public void handleEvent(Event event) {
        m_beanCount++;
        // A failure reply marks the round failed and shows its message on the UI thread. It then
        // unregisters, which also resets the counters, and fires the page-level failure event.
        if ("com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationfailure".equals(event.getTopic())) {
            m_validationFailed = true;
            final Object beanValidationStatus = event.getProperty("EXCEPTION_MESSAGE");
            if (beanValidationStatus != null) {
                SWTUIUtilities.asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        setErrorMessage(beanValidationStatus.toString());
                    }
                });
            }
            removeValidationService();
            ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/util/wizard/extension/pagevalidationfailed");
        } else {
            // Success is reported only when the reply count reaches the total from calculateBeans
            // and no failure has been seen; with 3 beans, for example, the third success reply
            // fires it. Unregistering first resets the counters for the next round.
            if (m_beanCount == m_totalBeans && !m_validationFailed) {
                removeValidationService();
                ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/util/wizard/extension/pagevalidationsuccessful");
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Only bean dirty events are handled here. Each rendered viewer's scroll bar is reset and
        // the wizard buttons are re-evaluated, so the wizard re-reads page completeness.
        if ((Object) event instanceof AbstractPropertyBean.BeanDirtyEvent) {
            for (StyleSheetRenderSection section : m_sections) {
                StylesheetRenderingViewer stylesheetRenderingViewer = section.getStyleSheetViewer();
                if (stylesheetRenderingViewer != null) {
                    stylesheetRenderingViewer.setTheScrollBar();
                }
            }
            getWizard().getContainer().updateButtons();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Focus goes to the viewer of the first expanded section, if there is one.
        for (StyleSheetRenderSection section : m_sections) {
            if (section.isExpanded()) {
                section.getStyleSheetViewer().setFocus();
                break;
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // After the base disposal, the page unregisters from validation replies and disposes every
        // bean of every rendered section.
        removeValidationService();
        for (StyleSheetRenderSection section : m_sections) {
            if (section.getStyleSheetViewer() != null) {
                List<?> beans = section.getStyleSheetViewer().getPropBeanList();
                for (Object object : beans) {
                    ((AbstractPropertyBean) object).dispose();
                }
            }
        }
    }

    public void validatePage() {
        // Does nothing while no sections exist. The handler is registered and the total is
        // computed before any bean validates, so each reply can be counted against the full total.
        if (m_sections.size() > 0) {
            registerValidationService();
            calculateBeans();
            for (StyleSheetRenderSection section : m_sections) {
                if (section.getStyleSheetViewer() != null) {
                    List<?> beans = section.getStyleSheetViewer().getPropBeanList();
                    for (Object object : beans) {
                        AbstractPropertyBean bean = (AbstractPropertyBean) object;
                        bean.validate();
                    }
                }
            }
        }
    }

    /**
     * Populates the property source for each related object.
     *
     * @param relatedObjects
     */
    private void populatePropertySource(List<AIFComponentContext> relatedObjects) {
        // Only objects for which the save-as service returns a SaveInfo get an entry. The entry
        // holds whatever that SaveInfo adapts to, possibly null, and setInput reports a null
        // source as an error.
        ISaveAsService service = (ISaveAsService) OSGIUtil.getService(Activator.getDefault(), ISaveAsService.class);
        for (AIFComponentContext obj : relatedObjects) {
            if (service.getSaveInfoForRelatedObject(obj) != null) {
                SaveInfo info = service.getSaveInfoForRelatedObject(obj);
                IPropertySource source = (IPropertySource) AdapterUtil.getAdapter(info, IPropertySource.class);
                m_aifCompContextRelatedPropertySource.put(obj, source);
            }

        }
    }

    /**
     * Updates the wizard buttons and adds listeners to the sections whose beans are loaded.
     */
    private void postLoadPage() {
        // Runs after each section's render; the buttons are refreshed because rendered beans
        // change the result of isPageComplete.
        getWizard().getContainer().updateButtons();
        if (m_sections != null && !m_sections.isEmpty()) {
            for (StyleSheetRenderSection section : m_sections) {
                // The flag map keeps listeners from being added twice. A section whose bean list
                // is still empty stays unflagged and is retried on the next render callback.
                if (!m_listenersForSectionsAdded.get(section) && section.getStyleSheetViewer() != null) {
                    List<?> beans = section.getStyleSheetViewer().getPropBeanList();
                    if (beans != null && !beans.isEmpty()) {
                        addListeners(section);
                        m_listenersForSectionsAdded.put(section, true);
                    }
                }
            }
        }
    }

    /**
     * Adds listeners to all controls of the rendered section.
     *
     * @param styleSheetViewer
     */
    private void addListeners(StyleSheetRenderSection styleSheetViewer) {
        // For each bean, listeners on its control keep the page message and buttons current. The
        // page also listens to the bean's property changes even when the bean has no live control.
        if (styleSheetViewer != null) {
            List<?> beans = styleSheetViewer.getStyleSheetViewer().getPropBeanList();
            for (Object object : beans) {
                @SuppressWarnings("unchecked")
                final AbstractPropertyBean<Object> bean = (AbstractPropertyBean<Object>) object;

                Control control = bean.getControl();
                if (control != null && !control.isDisposed()) {
                    class IC_UpdatePageMessageListener implements Listener {
                        @Override
                        public void handleEvent(org.eclipse.swt.widgets.Event event) {

                            // Focus or an edit clears any error message and shows the bean's
                            // description as an information message, or the page title when the
                            // bean has no description.
                            if (event.type == SWT.FocusIn || event.type == SWT.Modify) {
                                if (bean.getDescription() != null) {
                                    setErrorMessage(null);
                                    setMessage(bean.getDescription(), IMessageProvider.INFORMATION);
                                } else {
                                    setErrorMessage(null);
                                    setMessage(MultiPropertySourcePage.this.getTitle());
                                }
                            }
                            // Selections, key releases and edits refresh the wizard buttons so
                            // that completeness is checked again.
                            if (event.type == SWT.Selection || event.type == SWT.KeyUp || event.type == SWT.Modify) {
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

                    // An SWTComboBox also reports selection and key events through its action
                    // listeners, so the same listener is attached there too.
                    if (control instanceof SWTComboBox) {
                        ((SWTComboBox) control).addActionListener(SWT.Selection, listener);
                        ((SWTComboBox) control).addActionListener(SWT.KeyUp, listener);
                    }

                    if (control instanceof Text) {
                        control.addListener(SWT.Modify, listener);
                    }
                }

                // Dirty events from the bean reach propertyChange through this registration.
                bean.addPropertyChangeListener(this);
            }
        }
    }

    private void registerValidationService() {
        // Registers at most once; a call while a registration exists keeps the existing one.
        if (m_eventServiceRegistration == null) {
            m_eventServiceRegistration = ClientEventDispatcher.addEventHandler(this, new String[] {
                    "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationsuccess",
                    "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationfailure" });
        }
    }

    private void removeValidationService() {
        if (m_eventServiceRegistration != null) {
            // Counters are reset only when a registration existed.
            m_beanCount = 0;
            m_validationFailed = false;
            m_totalBeans = 0;
            ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
            m_eventServiceRegistration = null;
        }
    }

    /**
     * Adds to the running total without resetting it first; sections without a viewer are
     * skipped.
     */
    private void calculateBeans() {
        // For example, two rendered sections with 4 and 3 beans raise the total by 7; only
        // removeValidationService sets it back to zero.
        for (StyleSheetRenderSection section : m_sections) {
            if (section.getStyleSheetViewer() != null) {
                List<?> beans = section.getStyleSheetViewer().getPropBeanList();
                m_totalBeans += beans.size();
            }
        }

    }
}

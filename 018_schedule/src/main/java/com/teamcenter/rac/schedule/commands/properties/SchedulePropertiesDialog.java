/*
 * Shows a modal dialog that loads the property form for a single schedule or schedule task,
 * controls which fields and buttons can be edited, and sends the edits to the server as
 * schedule-management update containers. The constructor builds the header, a progress panel and
 * the OK, Apply and Cancel buttons, then queues a background load that fills in the rendering and
 * calls postloadRendering. OK and Apply set the shared okOrApply flag and queue a
 * SchedulePropertiesOperation. When saveRendering runs, it walks the component tree to collect
 * changed properties and splits them into built-in and custom attributes. Built-in attributes go
 * through a switch on their attribute-map id, custom ones become typed updates, and the result
 * goes to UpdateSchedulesRunner for a schedule or UpdateSchedulesTaskRunner for a task.
 */
package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.commands.status.StatusPreferneceUtil;
import com.teamcenter.rac.schedule.common.util.PercentFormatter;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.gui.SchedulingPropertiesAttrMap;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.scheduler.componentutils.ComponentHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.UpdateSchedulesRunner;
import com.teamcenter.rac.schedule.soainterface.UpdateSchedulesTaskRunner;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.stylesheet.AutomaticRendering;
import com.teamcenter.rac.stylesheet.InterfaceBufferedPropertyComponent;
import com.teamcenter.rac.stylesheet.InterfacePropertyComponent;
import com.teamcenter.rac.stylesheet.LoadRendererProgressPanel;
import com.teamcenter.rac.stylesheet.PropertyBeanContainer;
import com.teamcenter.rac.stylesheet.PropertyDateComponent;
import com.teamcenter.rac.stylesheet.PropertyLOVDisplayer;
import com.teamcenter.rac.stylesheet.PropertyNameLabel;
import com.teamcenter.rac.stylesheet.PropertyTextArea;
import com.teamcenter.rac.stylesheet.PropertyTextField;
import com.teamcenter.rac.stylesheet.RenderingLoader;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Header;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PageBar;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TypedAttributeUpdateContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * The fields below form the state shared between the load path (initializeDialog,
 * postloadRendering, reload) and the save path (saveBean, saveRendering), so the load path must
 * finish before a save can use schAppPanel, rendering or the remembered property beans.
 */
public class SchedulePropertiesDialog extends AbstractAIFDialog
{
    /**
     * Root panel with a VerticalLayout. The string constraints used with add place the header at
     * the top and the button row and separator at the bottom, and the progress panel or loaded
     * content fills the middle slot.
     */
    private JPanel                       mainPanel;
    /**
     * Property panel used in place of a rendering when more than one target is shown. It is only
     * built when a list of property names is passed to initializeDialog.
     */
    private PropertyPanelRenderer        schedulepropertyPanel;
    /**
     * Stylesheet rendering for a single target. When it is non-null,
     * startSchedulePropertiesOperation builds the operation from this dialog; saveRendering,
     * postloadRendering, reload and the modified-property checks all read its component.
     */
    private AbstractRendering            rendering;
    private LoadRendererProgressPanel    progressPanel;
    /**
     * Shallow copy of the constructor's target array. The array is new, but its elements are the
     * caller's components. getComponentLoad only looks at the first entry.
     */
    private TCComponent[]                targets;
    /**
     * Set as a side effect of getComponent and getComponentLoad. It is true for schedules and
     * schedule tasks, comes from okToModify for other components, and is false when that check
     * throws.
     */
    protected boolean                    modifiable;
    private JButton                      okButton;
    private JButton                      applyButton;
    private JButton                      cancelButton;
    private TCSession                    session;
    protected static short               OK_BUTTON_CLICKED    = 0;
    protected static short               APPLY_BUTTON_CLICKED = 1;
    /**
     * Static, so every instance of this dialog shares one value: the button pressed last in any
     * instance. It is written by the OK and Apply listeners before the operation is queued, then
     * read by startSchedulePropertiesOperation, saveRendering and getOkOrApply.
     */
    private static short                 okOrApply            = OK_BUTTON_CLICKED;
    /**
     * Rebuilt on each saveRendering call and filled by saveBean. It holds every property that a
     * bean reported as changed, before the list is split into built-in and custom attributes.
     */
    protected List<TCProperty>           propertiesToSave;
    /**
     * Subset of propertiesToSave whose names are not in the default attribute list for the
     * component's kind. These become TypedAttributeUpdateContainer entries.
     */
    protected List<TCProperty>           customPropertiesToSave;
    /**
     * Subset of propertiesToSave whose names are in the default attribute list. These become
     * AttributeUpdateContainer entries, kept in the same order as container.updates.
     */
    protected List<TCProperty>           ootbPropertiesToSave;
    protected List<TCProperty>           propertiesToLoad;
    /**
     * Raw list that receives bean.getEditableValue() for each property returned by saveProperty in
     * saveBean.
     */
    protected List                       propertiesValues;
    /**
     * Raw map from each exception thrown while saving a bean to the name of that bean's property.
     * It is keyed by exception, so two failures on the same property make two entries.
     */
    protected Map                        exceptionTable;
    protected PropertyBeanContainer      beanContainer;
    /**
     * Registry looked up by bundle name. It supplies the status labels compared in the status
     * listener and the title of the WBS regeneration job.
     */
    Registry                             reg                  = Registry.getRegistry("com.teamcenter.rac.schedule.schedule");
    /**
     * Registry for this class. It supplies the dialog's titles, button labels and mnemonics, and
     * all messages shown during save.
     */
    private Registry                     r                    = Registry
                                                                      .getRegistry(this);
    private static final Logger          logger               = Logger
                                                                      .getLogger(SchedulePropertiesDialog.class);
    /**
     * Owner passed to some ConfirmationDialog.post calls in saveRendering.
     */
    Frame                                frame;
    /**
     * When this map holds a bean's property name, saveBean saves the bean against the mapped
     * TCProperty instead of against the rendering's component.
     */
    protected Map<String, TCProperty>    propTable;
    protected Map<String, Boolean>       enabledTable;
    protected Map<String, Boolean>       requiredTable;
    protected TCComponentType            typeComponent;
    private DisplayNameCache             nameCache;
    /**
     * Application panel assigned in postloadRendering for schedules and tasks. saveBean reads the
     * current project from it, so postloadRendering must have run before any bean is saved.
     */
    private ScheduleViewApplicationPanel schAppPanel          = null;
    protected TCComponent                compToLoad;
    /**
     * Task deliverable bean found during saveBean. saveRendering later calls
     * updateTaskDeliverables on it when sch_task_deliverable_list is among the changed properties.
     */
    private TaskDelPropertyButton        taskDelPropertyBean;
    /**
     * Schedule deliverable bean remembered by saveBean when it reports a change. saveRendering
     * calls updateScheduleDeliverables on it before sending the schedule update.
     */
    private ScheduleDelPropertyButton    scheduleDelPropertyBean;
    /**
     * Workflow template bean remembered when it reports a change. saveRendering sends its
     * getWorkflowTemplateUID() result in place of the property value for workflow_template.
     */
    private WorkflowTemplateComboBox     wfTemplatePropertyBean;
    /**
     * Names treated as built-in schedule attributes. Any changed property on a schedule whose name
     * is not in this list is sent as a custom typed update.
     */
    List<String>                         scheduleDefaultAttributes = Arrays
                                                                           .asList(Schedule.scheduleDefaultAttributes);
    /**
     * Names treated as built-in task attributes. They decide the split for tasks, skip LOV beans
     * in saveBean, and exclude names from both custom loops and from enableCustomProperties.
     */
    List<String>                         taskDefaultAttributes     = Arrays
                                                                           .asList(ScheduleTask.scheduleTaskDefaultAttributes);
    /**
     * Marker id for properties sent by name with their raw value string. It is kept apart from -1,
     * which the attribute-map lookups can return and which the switches treat as a separate case.
     */
    private static final int             GENERIC_UPDATE       = -2;
    /**
     * Filled by getModifiedProperties through propertyWidgets and getModifiedWidgets; maps a
     * property name to whether its logical value differs from the server value.
     */
    private Map<String, Boolean>         propertyNameModifiedPairs;

    /**
     * Creates the dialog as a modal child of the schedule application's frame. targets must hold
     * at least one element, and its first element must be non-null, because its session is read at
     * once. No property name list is passed on, so the single-target rendering path is the one
     * that loads content.
     */
    public SchedulePropertiesDialog(TCComponent[] targets)
    {
        super(ScheduleViewApplication.getApplication().getDesktop()
                .getFrame(), true);
        setModal(true);
        session = targets[0].getSession();
        nameCache = RACInterface.getDisplayNameCache(session);
        // The property name and TCProperty arguments are passed as null here.
        initializeDialog(targets, null, null);
    }

    /**
     * Because the dialog is modal, setVisible(true) blocks the caller until the dialog is disposed
     * by OK, Cancel or the window close button.
     */
    public void run()
    {
        setVisible(true);
    }

    /**
     * Builds the fixed parts of the window synchronously, then queues the slow property load on
     * the session so the dialog can appear with a progress panel first. The session operation
     * either loads a multi-object PropertyPanelRenderer or a RenderingLoader rendering, and then
     * swaps it in for the progress panel.
     */
    private void initializeDialog(final TCComponent[] thetargets,
            final String[] theproperties, final TCProperty[] propertys)
    {
        setModal(true);
        setPersistentDisplay(true);
        setOptimalDisplay(true);
        mainPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        getContentPane().add(mainPanel);
        JPanel infoPanel = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
        infoPanel.setOpaque(false);
        mainPanel.add("top", infoPanel);
        // Only a single target gets a header. It shows that target's own icon and display type, or
        // a generic ScheduleTask icon with the task-properties title when the entry is null.
        if (thetargets.length == 1)
        {
            mainPanel.setBackground(Color.white);
            Header header = null;
            TCComponent target = thetargets[0];
            if (target != null)
            {
                String displayType = target.getDisplayType();
                ImageIcon icon = TCTypeRenderer.getIcon(target);
                header = new Header(icon, displayType);
            }
            else
            {
                header = new Header(TCTypeRenderer.getTypeIcon("ScheduleTask",
                        ""), r.getString("taskPropsTitle"));
            }
            infoPanel.add("unbound.bind", header);
            setTitle(r.getString("dialog.TITLE"));
        }
        // Placeholder in the middle slot of mainPanel. The queued load removes it and puts the
        // rendering or panel in the same slot.
        progressPanel = new LoadRendererProgressPanel(500L);
        mainPanel.add("unbound.bind.left.top", progressPanel);
        // Copies the references so that later changes to the caller's array do not change which
        // objects this dialog loads or saves.
        targets = new TCComponent[thetargets.length];
        for (int i = 0; i < targets.length; i++)
        {
            targets[i] = thetargets[i];
        }
        JPanel buttonPanel = new JPanel(new ButtonLayout());
        buttonPanel.setOpaque(false);
        okButton = new JButton(r.getString("ok"));
        // charAt(0) needs each mnemonic registry entry to be non-empty, or this throws
        // StringIndexOutOfBoundsException while the dialog is being built.
        okButton.setMnemonic(r.getString("ok.MNEMONIC").charAt(0));
        applyButton = new JButton(r.getString("apply"));
        applyButton.setMnemonic(r.getString("apply.MNEMONIC").charAt(0));
        cancelButton = new JButton(r.getString("cancel"));
        cancelButton.setMnemonic(r.getString("cancel.MNEMONIC").charAt(0));
        buttonPanel.add(okButton);
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);
        mainPanel.add("bottom.nobind.right.top", buttonPanel);
        mainPanel.add("bottom.bind", new Separator());
        // Each listener must set okOrApply before calling startSchedulePropertiesOperation,
        // because that method reads the flag to choose the apply argument and whether to dispose.
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                okOrApply = OK_BUTTON_CLICKED;
                startSchedulePropertiesOperation();
            }
        });
        applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                okOrApply = APPLY_BUTTON_CLICKED;
                startSchedulePropertiesOperation();
            }
        });
        cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(
                this));
        // Closing the window from its title bar is routed through cancelButton.doClick(), so the
        // close button and Cancel share the same dispose listener instead of the default hide.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent event)
            {
                cancelButton.doClick();
            }
        });
        pack();
        // A single target gets a size taken from a screen fraction and is centred by hand. For
        // example, if the helper returns 960x432 on a 1920x1080 screen, the origin becomes
        // x=(1920-960)/2=480 and y=(1080-432)/2=324, and the insets are added to the width and
        // height.
        if (thetargets.length == 1)
        {
            Dimension mindimension = AbstractAIFDialog.getSizeRelatedToScreen(
                    0.5D, 0.4D);
            Dimension screenseize = Toolkit.getDefaultToolkit()
                    .getScreenSize();
            Insets ins = getInsets();
            this.setBounds(
                    (screenseize.width - mindimension.width) / 2,
                    (screenseize.height - mindimension.height) / 2,
                    mindimension.width + ins.right,
                    mindimension.height + ins.bottom);
        }
        else
        {
            // Several targets use the dialog's own centring helper with other proportions.
            centerToScreen(1.1D, 1.1D, 1.0D, 0.4D);
        }
        okButton.setVisible(true);
        applyButton.setVisible(true);
        cancelButton.setVisible(true);
        cancelButton.requestFocusInWindow();
        // Loading runs through the session's operation queue, so the dialog becomes visible first
        // and this body runs after the current work is done.
        session.queueOperation(new AbstractAIFOperation(r
                .getString("loadingProperties"))
        {
            public void executeOperation()
            {
                boolean anyerrors = false;
                Exception exception = null;
                try
                {
                    if (thetargets != null)
                    {
                        // With several targets a PropertyPanelRenderer is made for the given
                        // property names. With one target the stylesheet rendering is loaded and
                        // postloadRendering applies the edit rules before the content is shown.
                        if (thetargets.length > 1)
                        {
                            if (theproperties != null)
                            {
                                schedulepropertyPanel = new PropertyPanelRenderer(
                                        thetargets, theproperties, false);
                            }
                            schedulepropertyPanel.setOpaque(false);
                        }
                        else
                        {
                            rendering = RenderingLoader.load(thetargets[0],
                                    Boolean.FALSE, SchedulePropertiesDialog.this);
                            postloadRendering();
                        }
                    }
                }
                catch (Exception e)
                {
                    // Any failure while loading is held here, so the progress update thread is
                    // still stopped below in every case.
                    exception = e;
                }

                progressPanel.stopUpdateThread();
                if (exception != null)
                {
                    anyerrors = true;
                }
                else if (rendering == null)
                {
                    anyerrors = schedulepropertyPanel.getErrorFlag();
                }
                // Only an exception produces a message box. When the panel's error flag is set
                // without an exception, nothing is posted and the progress panel stays in place.
                if (anyerrors)
                {
                    if (exception != null)
                    {
                        TCException tcexception = new TCException(exception);
                        MessageBox.post(SchedulePropertiesDialog.this,
                                r.getString("failToDisplay"), tcexception,
                                r.getString("command.TITLE"), 4);
                    }
                }
                else
                {
                    // The progress panel is replaced in the same layout slot. revalidate and
                    // repaint are needed because the component tree changed after the dialog was
                    // laid out and shown.
                    mainPanel.remove(progressPanel);
                    if (rendering != null)
                    {
                        mainPanel.add("unbound.bind.left.top", rendering);
                    }
                    else
                    {
                        mainPanel.add("unbound.bind.left.top",
                                schedulepropertyPanel);
                    }
                    mainPanel.revalidate();
                    mainPanel.repaint();
                }
            }
        });
    }

    /**
     * This method performs both OK and Apply functions, it just passes on a
     * flag to check whether OK or APPLY is chosen.
     */
    private void startSchedulePropertiesOperation()
    {
        // Text shown for the queued save operation, taken from this class's registry.
        String operationDesc = Registry.getRegistry(this).getString(
                "savingProperties");
        boolean apply = false;
        if (okOrApply == APPLY_BUTTON_CLICKED)
        {
            apply = true;
        }
        SchedulePropertiesOperation op = null;
        // A loaded rendering builds the operation around this dialog and passes the apply flag.
        // The multi-object panel path builds it around the panel and passes no flag.
        if (rendering != null)
        {
            op = new SchedulePropertiesOperation(session, this, operationDesc,
                    apply);
        }
        else
        {
            op = new SchedulePropertiesOperation(session,
                    schedulepropertyPanel, operationDesc);
        }
        // The save is queued, not run here, so the check below happens before the save finishes.
        session.queueOperation(op);
        // OK closes the dialog at once only when checkRenderingModified is false. Otherwise it
        // stays open here, and saveRendering disposes it itself when the flag says OK.
        if (!checkRenderingModified())
        {
            if (okOrApply == OK_BUTTON_CLICKED)
            {
                disposeDialog();
            }
        }
    }

    /**
     * Returns true whenever the rendering's component has a non-empty owning_site, whether or not
     * anything was edited; otherwise it asks the rendering whether any field changed. A
     * TCException while reading owning_site is ignored and the rendering is asked. The rendering
     * must be non-null.
     */
    public boolean checkRenderingModified()
    {
        try
        {
            String owning_site = rendering.getComponent().getProperty(
                    "owning_site");
            if (owning_site != null && owning_site.length() > 0)
            {
                return true;
            }
        }
        catch (TCException e1)
        {
        }

        return rendering.isRenderingModified();
    }

    /**
     * Records one property bean's change in propertiesToSave, or saves it straight into a
     * TCProperty. Buffered beans without their own save override take the collecting path. For
     * tasks, deliverable, workflow template and non-default LOV beans are checked first. Then each
     * buffered bean goes through saveProperty, and a non-null result is added along with the
     * bean's current value. Any exception is recorded in exceptionTable instead of stopping the
     * walk.
     */
    private void saveBean(InterfacePropertyComponent bean, TCComponent tccomponent)
    {
        // Decided before anything else, because it picks between the collecting path and a direct
        // bean.save below.
        boolean hasSaveMethod = useSaveMethod(bean);
        String propertyName = bean.getProperty();
        try
        {
            // Reads the current project from schAppPanel, which postloadRendering assigns; a
            // non-empty owning_site on that project makes the bean modifiable before it is saved.
            TCComponent currentProject = schAppPanel.getCurrentProject();
            String owning_site = currentProject.getProperty("owning_site");
            if (owning_site != null && owning_site.length() > 0)
            {
                bean.setModifiable(true);
            }

            if ((bean instanceof InterfaceBufferedPropertyComponent)
                    && !hasSaveMethod)
            {
                if (tccomponent instanceof TCComponentScheduleTask)
                {
                    // Deliverable beans add the component's own TCProperty when they report a
                    // change, and are remembered for updateTaskDeliverables in saveRendering.
                    if (bean instanceof TaskDelPropertyButton)
                    {
                        taskDelPropertyBean = (TaskDelPropertyButton) bean;
                        if (taskDelPropertyBean.isPropertyModified(
                                tccomponent))
                        {
                            propertiesToSave.add(tccomponent
                                    .getTCProperty(taskDelPropertyBean
                                            .getProperty()));
                        }
                    }

                    else
                        if (bean instanceof WorkflowTemplateComboBox)
                        {
                            if (bean.isPropertyModified(tccomponent))
                            {
                                // The bean is kept so saveRendering can later send the template
                                // UID rather than the displayed value.
                                wfTemplatePropertyBean = (WorkflowTemplateComboBox) bean;
                                propertiesToSave.add(tccomponent
                                        .getTCProperty(bean.getProperty()));
                            }
                        }
                        else
                            if (bean instanceof PropertyLOVDisplayer)
                            {
                                // LOV beans for default task attributes are not added here. Like
                                // every other buffered bean, they still go through saveProperty
                                // below.
                                if (!taskDefaultAttributes.contains(propertyName))
                                {
                                    if (bean.isPropertyModified(tccomponent))
                                    {
                                        propertiesToSave.add(tccomponent
                                                .getTCProperty(bean
                                                        .getProperty()));
                                    }
                                }
                            }
                }
                else
                    if (tccomponent instanceof TCComponentSchedule)
                    {
                        if (bean instanceof ScheduleDelPropertyButton)
                        {
                            if (bean.isPropertyModified(tccomponent))
                            {
                                // Kept so saveRendering can call updateScheduleDeliverables after
                                // the schedule update has been built.
                                scheduleDelPropertyBean = (ScheduleDelPropertyButton) bean;
                                propertiesToSave.add(tccomponent
                                        .getTCProperty(scheduleDelPropertyBean
                                                .getProperty()));

                            }
                        }
                    }
                // Every buffered bean reaches this point, including those handled above. A mapped
                // property in propTable takes precedence over saving against the component.
                TCProperty property = null;
                if ((propTable != null)
                        && propTable.containsKey(propertyName))
                {
                    property = ((InterfaceBufferedPropertyComponent) bean)
                            .saveProperty(propTable.get(propertyName));
                }
                else
                {
                    // A failure in saveProperty against the component is ignored. property stays
                    // null and nothing is added for this bean.
                    try
                    {
                        property = ((InterfaceBufferedPropertyComponent) bean)
                                .saveProperty(tccomponent);
                    }
                    catch (Exception e)
                    {
                    }
                }

                if (property != null)
                {
                    propertiesToSave.add(property);
                    // Values are added only for properties returned by saveProperty. Entries added
                    // earlier for deliverable, workflow or LOV beans get no value, so the two
                    // lists do not share indices.
                    propertiesValues.add(bean.getEditableValue());
                }

            }
            else
            {
                // Non-buffered beans, and beans whose class overrides save, are written only when
                // propTable holds their property name; otherwise nothing happens for them.
                if ((propTable != null)
                        && propTable.containsKey(propertyName))
                {
                    bean.save(propTable.get(propertyName));
                }
            }
        }
        catch (Exception exception1)
        {
            // The stack trace is printed only when one of the listed debug flags is on. The
            // failure is recorded in exceptionTable either way.
            if (Debug
                    .isOn("stylesheet,form,property,properties"))
            {
                Debug.printStackTrace(exception1);
            }
            exceptionTable.put(exception1, propertyName);
        }
    }

    /**
     * Walks the Swing tree depth-first, saving each InterfacePropertyComponent against the
     * rendering's component. A property bean that is also a Container is saved but not searched
     * further, because the instanceof check for property beans comes first.
     */
    private void savePropertyBeans(Container container)
    {
        int i = 0;
        TCComponent tccomponent = rendering.getComponent();
        for (i = 0; i < container.getComponentCount(); i++)
        {
            Component component = container.getComponent(i);
            if ((component instanceof InterfacePropertyComponent))
            {
                InterfacePropertyComponent bean = (InterfacePropertyComponent) component;
                saveBean(bean, tccomponent);
            }
            else
                if ((component instanceof Container))
                    savePropertyBeans((Container) component);
        }

    }

    /**
     * Builds one ObjectUpdateContainer from the changed properties and sends it. A schedule goes
     * through UpdateSchedulesRunner, and a task that is not a proxy goes through
     * UpdateSchedulesTaskRunner. A failed validation or a negative answer in a confirmation
     * returns early, before the dialog is disposed, so nothing is sent and the dialog stays open.
     * When the flag says OK, the dialog is disposed after the containers are built and before the
     * server calls.
     */
    public void saveRendering() throws TCException
    {
        // With no component there is nothing to send, and the dialog is left open.
        if (null == rendering.getComponent())
        {
            return;
        }
        TCSession session = rendering.getComponent().getSession();
        // The lists are new on each call, so a second Apply only sends what was collected in that
        // pass.
        propertiesToSave = new ArrayList<TCProperty>();
        propertiesValues = new ArrayList();
        ootbPropertiesToSave = new ArrayList<TCProperty>();
        customPropertiesToSave = new ArrayList<TCProperty>();
        exceptionTable = new HashMap();
        // Starts the walk at the dialog itself, so every property bean in the window is visited,
        // not only those inside the rendering.
        savePropertyBeans(this);
        // Scratch slots for the property being handled. Both loops below write from index 0, so
        // the custom loop reuses slots the built-in loop filled.
        TCProperty tcPropertiesToUpdate[] = new TCProperty[propertiesToSave
                .size()];
        // Holds exactly one entry, for the single component shown. The object field is filled in
        // just before sending.
        ObjectUpdateContainer[] objectUpdateContainers = new ObjectUpdateContainer[1];
        int count = 0;
        // Set after the first start or finish date is turned into an update, so a save that
        // changes both dates asks for confirmation only once.
        boolean update = false;
        boolean proceedWithScheduleDateChange = true;
        // Set when fnd0IsExternal is changed to false. After the schedule update it starts a job
        // that clears every task's WBS code.
        boolean reGenerate = false;
        if ((rendering.getComponent()) instanceof TCComponentSchedule)
        {
            ObjectUpdateContainer container = new ObjectUpdateContainer();
            int countofcustomattributes = 0;
            // Splits the changes by name. For example, [object_name, a custom property] with
            // object_name in the defaults gives one built-in and one custom entry, so
            // container.updates gets length 2-1=1.
            for (int i = 0; i < propertiesToSave.size(); i++)
            {
                String propName = propertiesToSave.get(i).getPropertyName();
                if (!(scheduleDefaultAttributes.contains(propName)))
                {
                    customPropertiesToSave.add(propertiesToSave.get(i));
                    countofcustomattributes++;
                }
                else
                {
                    ootbPropertiesToSave.add(propertiesToSave.get(i));
                }
            }

            container.updates = new AttributeUpdateContainer[propertiesToSave
                    .size() - countofcustomattributes];
            List<TypedAttributeUpdateContainer> customupdatelist = new ArrayList<TypedAttributeUpdateContainer>();
            if (container.updates.length > 0)
            {
                // Index i is shared by container.updates and ootbPropertiesToSave. A case that
                // sets no fields leaves that entry as an empty AttributeUpdateContainer.
                for (int i = 0; i < ootbPropertiesToSave.size(); i++)
                {
                    container.updates[i] = new AttributeUpdateContainer();
                    tcPropertiesToUpdate[i] = ootbPropertiesToSave.get(i);
                    String propName = tcPropertiesToUpdate[i].getPropertyName();

                    if (scheduleDefaultAttributes.contains(propName))
                    {
                        Object newPropertyValue = null;
                        // A null property, or a null value, leaves newPropertyValue null. The
                        // cases that check for null then send nothing for that entry.
                        if (!tcPropertiesToUpdate[i].isNull()
                                && tcPropertiesToUpdate[i]
                                        .getPropertyValue() != null)
                        {
                            newPropertyValue = tcPropertiesToUpdate[i]
                                    .getPropertyValue();
                        }
                        // For descriptor type 6 the value is taken through getLogicalValue instead
                        // of the generic getter.
                        if (tcPropertiesToUpdate[i].getDescriptor().getType() == 6)
                        {
                            newPropertyValue = tcPropertiesToUpdate[i]
                                    .getLogicalValue();
                        }
                        // The id picks the switch case below. Names in this list that the map does
                        // not know are sent generically by name.
                        int ootbAttributeId = SchedulingPropertiesAttrMap
                                .getScheduleAttribute(propName);
                        if (ootbAttributeId == -1
                                && (propName.equals("activeschbaseline_tag")
                                        || propName.equals("base_schedule_cost")
                                        || propName.equals("schedule_deliverable_list")
                                        || propName.equals("scheduletask_taglist")
                                        || propName.equals("fnd0Schedulemember_taglist")
                                        || propName.equals("links_allowed")
                                        || propName.equals("rights_mask")))
                        {
                            ootbAttributeId = GENERIC_UPDATE;
                        }
                        switch (ootbAttributeId)
                        {
                        // The generic path sends the raw getPropertyValue() string and takes
                        // attrType from that string as well, not from the typed value.
                        case GENERIC_UPDATE:
                            container.updates[i].attrName = propName;
                            container.updates[i].attrValue = tcPropertiesToUpdate[i]
                                    .getPropertyValue().toString();
                            container.updates[i].attrType = ScheduleHelper
                                    .getAttrtype(tcPropertiesToUpdate[i]
                                            .getPropertyValue().toString());
                            break;

                        // Names that are unknown to the map and not in the generic list add no
                        // data to their entry.
                        case -1:
                            break;

                        // Name changes go through TaskHelper.checkStringSize. If it refuses, the
                        // method returns before dispose, so the whole save is dropped and the
                        // dialog stays open.
                        case 1:
                            if (null != newPropertyValue)
                            {
                                String name = (String) newPropertyValue;
                                if ((name != null) && !TaskHelper.checkStringSize(name,
                                        session, this, false))
                                {
                                    return;
                                }
                                container.updates[i].attrName = "object_name";
                                container.updates[i].attrValue = name;
                                container.updates[i].attrType = ScheduleHelper
                                        .getAttrtype(name);
                            }
                            break;

                        case 2:
                            if (null != newPropertyValue)
                            {
                                container.updates[i].attrName = "object_desc";
                                container.updates[i].attrValue = newPropertyValue
                                        .toString();
                                container.updates[i].attrType = ScheduleHelper
                                        .getAttrtype(newPropertyValue);
                            }
                            break;
                        case 3:
                            if (null != newPropertyValue)
                            {
                                container.updates[i].attrName = "customer_name";
                                container.updates[i].attrValue = newPropertyValue
                                        .toString();
                                container.updates[i].attrType = ScheduleHelper
                                        .getAttrtype(newPropertyValue);
                            }
                            break;
                        case 4:
                            if (null != newPropertyValue)
                            {
                                container.updates[i].attrName = "customer_number";
                                container.updates[i].attrValue = newPropertyValue
                                        .toString();
                                container.updates[i].attrType = ScheduleHelper
                                        .getAttrtype(newPropertyValue);
                            }
                            break;

                        // These two ids go on only for start_date and finish_date; any other
                        // property with these ids leaves its entry empty. The user is asked once,
                        // with the new value appended to the message, and a result of 1 drops the
                        // whole save.
                        case 5:
                        case 6:

                            try
                            {
                                TCProperty tmpUIProp = ootbPropertiesToSave.get(i);
                                if (!tmpUIProp.getPropertyName().equalsIgnoreCase(
                                        "start_date")
                                        && !tmpUIProp.getPropertyName()
                                                .equalsIgnoreCase("finish_date"))
                                {
                                    break;
                                }
                                String title = r
                                        .getString("datechangeConfirm.TITLE");
                                String message = r
                                        .getString("datechangeMessage");
                                String message2 = message
                                        + "\r\n"
                                        + tmpUIProp.getPropertyValue();
                                if (!update && proceedWithScheduleDateChange)
                                {
                                    int changesPropertiesInSummary = ConfirmationDialog
                                            .post(frame, title, message2);
                                    if (changesPropertiesInSummary == 1)
                                    {
                                        return;
                                    }
                                }
                                if (!proceedWithScheduleDateChange)
                                    break;
                                // The component cache is cleared before the date update is built.
                                rendering.getComponent().clearCache();
                                Calendar calendar = Calendar.getInstance();

                                // The date is sent in the pattern yyyy-MM-dd'T'HH:mm:ssZ: local
                                // time followed by a numeric zone offset such as +0100, and
                                // attrType comes from the Calendar.
                                calendar.setTimeInMillis(tmpUIProp
                                        .getDateValue().getTime());
                                SimpleDateFormat dateFormat = new SimpleDateFormat(
                                        "yyyy-MM-dd'T'HH:mm:ssZ");
                                String f = dateFormat.format(calendar.getTime());
                                container.updates[i].attrName = tmpUIProp
                                        .getPropertyName();
                                container.updates[i].attrValue = f;
                                container.updates[i].attrType = ScheduleHelper
                                        .getAttrtype(calendar);
                                update = true;
                            }
                            catch (Exception e)
                            {
                                // Any failure here, including a null date, is rethrown as a
                                // TCException, which ends saveRendering before anything is sent.
                                throw new TCException(e);
                            }
                            break;

                        // A priority value is sent as its decimal text, so an Integer 3 becomes
                        // "3".
                        case 7:
                            if (null != newPropertyValue)
                            {
                                container.updates[i].attrName = "priority";
                                container.updates[i].attrValue = Integer
                                        .toString(((Integer) newPropertyValue)
                                                .intValue());
                                container.updates[i].attrType = ScheduleHelper
                                        .getAttrtype(newPropertyValue);
                            }
                            break;

                        // Only fnd0status is handled under this id. The trimmed display name is
                        // mapped to the database status through the preference map, and that
                        // status is then mapped to an internal state name.
                        case 8:
                            if (propName.equals("fnd0status"))
                            {
                                String dispName = "";
                                String sss = (String) newPropertyValue;
                                if (sss != null)
                                {
                                    dispName = sss.trim();
                                }
                                Map disPlayNameStatusMap = StatusPreferneceUtil
                                        .getDbStatusByDisStatusMap(session);
                                String newtStatusVal = (String) disPlayNameStatusMap
                                        .get(dispName);
                                String internalString = StatusPreferneceUtil
                                        .getTaskStateInternalByStatus(session,
                                                newtStatusVal);
                                // Moving to an internal state equal to Aborted, ignoring case,
                                // needs confirmation. Only a dialog result of 2 writes the status
                                // update; any other answer leaves the entry empty while the rest
                                // of the save goes on.
                                if (null != internalString
                                        && internalString
                                                .equalsIgnoreCase("Aborted"))
                                {
                                    String aborttext = r
                                            .getString("AbortSchedule.MSG");
                                    int isAbort = ConfirmationDialog.post(
                                            r.getString("AbortSchedule.TITLE"),
                                            aborttext);
                                    if (isAbort == 2)
                                    {
                                        // A fresh container replaces the one made for this index
                                        // before the switch.
                                        container.updates[i] = new AttributeUpdateContainer();
                                        container.updates[i].attrName = propName;
                                        container.updates[i].attrValue = newtStatusVal
                                                .trim();
                                        container.updates[i].attrType = ScheduleHelper
                                                .getAttrtype(newtStatusVal);
                                    }
                                }
                                else
                                {
                                    container.updates[i] = new AttributeUpdateContainer();
                                    container.updates[i].attrName = propName;
                                    container.updates[i].attrValue = newtStatusVal
                                            .trim();
                                    container.updates[i].attrType = ScheduleHelper
                                            .getAttrtype(newtStatusVal);
                                }
                            }

                            break;

                        // These ids call toString on the value without a null check, unlike the
                        // cases above that guard against null.
                        case 10:
                            container.updates[i].attrName = "published";
                            container.updates[i].attrValue = newPropertyValue
                                    .toString();
                            container.updates[i].attrType = ScheduleHelper
                                    .getAttrtype(newPropertyValue);
                            break;
                        case 11:
                            container.updates[i].attrName = "is_template";
                            container.updates[i].attrValue = newPropertyValue
                                    .toString();
                            container.updates[i].attrType = ScheduleHelper
                                    .getAttrtype(newPropertyValue);

                            break;
                        case 12:
                            container.updates[i].attrName = "is_public";
                            container.updates[i].attrValue = newPropertyValue
                                    .toString();
                            container.updates[i].attrType = ScheduleHelper
                                    .getAttrtype(newPropertyValue);

                            break;
                        case 14:
                            if (null != newPropertyValue)
                            {
                                container.updates[i].attrName = "dates_linked";
                                container.updates[i].attrValue = newPropertyValue
                                        .toString();
                                container.updates[i].attrType = ScheduleHelper
                                        .getAttrtype(newPropertyValue);
                            }
                            break;
                        case 15:
                            container.updates[i].attrName = "percent_linked";
                            container.updates[i].attrValue = newPropertyValue
                                    .toString();
                            container.updates[i].attrType = ScheduleHelper
                                    .getAttrtype(newPropertyValue);
                            // A percent_linked value of Boolean.TRUE queues an error dialog on the
                            // SWT display thread with asyncExec. The update is still added and
                            // sent.
                            if (Boolean.TRUE.equals(newPropertyValue)) {
                                Display.getDefault().asyncExec(new Runnable()
                                {
                                    public void run() {
                                        MessageDialog.openError(Display.getCurrent().getActiveShell(),r.getString("percentLinked.TITLE"),
                                                r.getString("percentLinked.MSG"));
                                    }
                                });
                            }
                            break;
                        case 18:
                            if (null != newPropertyValue)
                            {
                                container.updates[i].attrName = "notifications_enabled";
                                container.updates[i].attrValue = newPropertyValue
                                        .toString();
                                container.updates[i].attrType = ScheduleHelper
                                        .getAttrtype(newPropertyValue);
                            }
                            break;
                        case 23:
                            container.updates[i].attrName = "end_date_scheduling";
                            container.updates[i].attrValue = newPropertyValue
                                    .toString();
                            container.updates[i].attrType = ScheduleHelper
                                    .getAttrtype(newPropertyValue);
                            break;
                        case 26:
                            container.updates[i].attrName = "fnd0allowExecUpdates";
                            container.updates[i].attrValue = newPropertyValue
                                    .toString();
                            container.updates[i].attrType = ScheduleHelper
                                    .getAttrtype(newPropertyValue);
                            break;
                        case 27:
                            if (null != newPropertyValue)
                            {
                                container.updates[i].attrName = "fnd0IsExternal";
                                container.updates[i].attrValue = newPropertyValue
                                        .toString();
                                container.updates[i].attrType = ScheduleHelper
                                        .getAttrtype(newPropertyValue);
                                // Only the string "false" sets reGenerate; any other non-null
                                // value is sent without starting the WBS job.
                                if (newPropertyValue.toString().equals("false"))
                                {
                                    reGenerate = true;
                                }
                            }
                            break;
                        // Ids without a dedicated case send the property name and value string as
                        // they are.
                        default:
                            container.updates[i].attrName = propName;
                            container.updates[i].attrValue = newPropertyValue
                                    .toString();
                            container.updates[i].attrType = ScheduleHelper
                                    .getAttrtype(newPropertyValue);
                            break;
                        }
                    }
                }
            }
            // Each custom property becomes its own TypedAttributeUpdateContainer with objectType
            // ScheduleType. A scalar gives one update; an array gives one update per element, all
            // under the same attribute name.
            for (int i = 0; i < customPropertiesToSave.size(); i++)
            {
                tcPropertiesToUpdate[i] = customPropertiesToSave.get(i);
                String propName = tcPropertiesToUpdate[i].getPropertyName();
                int arrayCntr = 0;
                // Names that are also default task attributes are skipped here, even on a
                // schedule.
                if (!(taskDefaultAttributes.contains(propName)))
                {
                    Object property = null;
                    if (!tcPropertiesToUpdate[i].getDescriptor()
                            .isArray())
                    {
                        Object tcproperty = tcPropertiesToUpdate[i]
                                .getPropertyValue();
                        // Dates are sent in the same yyyy-MM-dd'T'HH:mm:ssZ text form used for
                        // built-in dates; other scalars are passed through unchanged.
                        if (tcproperty instanceof java.util.Date)
                        {
                            Date d = (Date) tcproperty;
                            Calendar c = Calendar.getInstance();
                            c.setTimeInMillis(d.getTime());
                            SimpleDateFormat dateFormat = new SimpleDateFormat(
                                    "yyyy-MM-dd'T'HH:mm:ssZ");
                            String f = dateFormat.format(c.getTime());
                            tcproperty = f;
                        }
                        AttributeUpdateContainer[] attrupdatecontainers = new AttributeUpdateContainer[1];
                        AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                        customupdatecontainer.attrName = propName;
                        // String.valueOf turns a null value into the text "null".
                        customupdatecontainer.attrValue = String
                                .valueOf(tcproperty);
                        customupdatecontainer.attrType = ScheduleHelper
                                .getAttrtype(tcproperty);
                        attrupdatecontainers[arrayCntr] = customupdatecontainer;
                        TypedAttributeUpdateContainer output = new TypedAttributeUpdateContainer();
                        customupdatelist.add(output);
                        output.objectType = "ScheduleType";
                        output.updates = attrupdatecontainers;

                    }
                    else
                    {
                        // The descriptor type selects which array getter is used: char, date,
                        // double, float, int, logical, short, string or reference. Types not
                        // listed add nothing.
                        switch (tcPropertiesToUpdate[i].getDescriptor()
                                .getType())
                        {
                        case 1:
                        {
                            AttributeUpdateContainer[] charupdates;
                            char[] carray = null;
                            TypedAttributeUpdateContainer charoutput = new TypedAttributeUpdateContainer();
                            customupdatelist.add(charoutput);
                            carray = tcPropertiesToUpdate[i].getCharArrayValue();
                            // A null array sends a single update with an empty value and a fixed
                            // attrType for this type, so the property is still present in the
                            // request.
                            if (carray != null)
                            {
                                charupdates = new AttributeUpdateContainer[carray.length];
                                for (char str : carray)
                                {
                                    AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                    customupdatecontainer.attrName = propName;
                                    customupdatecontainer.attrValue = String
                                            .valueOf(str);
                                    customupdatecontainer.attrType = ScheduleHelper
                                            .getAttrtype(str);

                                    charupdates[arrayCntr] = customupdatecontainer;
                                    arrayCntr++;
                                }
                            }
                            else
                            {
                                charupdates = new AttributeUpdateContainer[1];
                                AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                customupdatecontainer.attrName = propName;
                                customupdatecontainer.attrValue = "";
                                customupdatecontainer.attrType = 0;
                                charupdates[arrayCntr] = customupdatecontainer;
                            }
                            charoutput.objectType = "ScheduleType";
                            charoutput.updates = charupdates;
                            break;
                        }
                        case 2:
                        {
                            AttributeUpdateContainer[] dateupdates;
                            TypedAttributeUpdateContainer dateoutput = new TypedAttributeUpdateContainer();
                            customupdatelist.add(dateoutput);
                            Date[] dateValArr = tcPropertiesToUpdate[i]
                                    .getDateValueArray();
                            if (null != dateValArr)
                            {
                                dateupdates = new AttributeUpdateContainer[dateValArr.length];
                                for (Date date : dateValArr)
                                {
                                    Date d = date;
                                    Calendar c = Calendar.getInstance();
                                    c.setTimeInMillis(d.getTime());
                                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                                            "yyyy-MM-dd'T'HH:mm:ssZ");
                                    String f = dateFormat.format(c.getTime());
                                    AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                    customupdatecontainer.attrName = propName;
                                    customupdatecontainer.attrValue = f;
                                    customupdatecontainer.attrType = ScheduleHelper
                                            .getAttrtype(d);
                                    dateupdates[arrayCntr] = customupdatecontainer;
                                    arrayCntr++;
                                }
                            }
                            else
                            {
                                dateupdates = new AttributeUpdateContainer[1];
                                AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                customupdatecontainer.attrName = propName;
                                customupdatecontainer.attrValue = "";
                                customupdatecontainer.attrType = 7;
                                dateupdates[arrayCntr] = customupdatecontainer;
                            }
                            dateoutput.objectType = "ScheduleType";
                            dateoutput.updates = dateupdates;

                            break;
                        }
                        case 3:
                        {
                            AttributeUpdateContainer[] doubleupdates;
                            TypedAttributeUpdateContainer doubleoutput = new TypedAttributeUpdateContainer();
                            customupdatelist.add(doubleoutput);
                            double[] douarray = tcPropertiesToUpdate[i]
                                    .getDoubleArrayValue();
                            if (douarray != null)
                            {
                                doubleupdates = new AttributeUpdateContainer[douarray.length];
                                for (double doubleval : douarray)
                                {
                                    AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                    customupdatecontainer.attrName = propName;
                                    customupdatecontainer.attrValue = String
                                            .valueOf(doubleval);
                                    customupdatecontainer.attrType = ScheduleHelper
                                            .getAttrtype(doubleval);
                                    doubleupdates[arrayCntr] = customupdatecontainer;
                                    arrayCntr++;
                                }
                            }
                            else
                            {
                                doubleupdates = new AttributeUpdateContainer[1];
                                AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                customupdatecontainer.attrName = propName;
                                customupdatecontainer.attrValue = "";
                                customupdatecontainer.attrType = 4;
                                doubleupdates[arrayCntr] = customupdatecontainer;
                            }
                            doubleoutput.objectType = "ScheduleType";
                            doubleoutput.updates = doubleupdates;
                            break;
                        }
                        case 4:
                        {
                            AttributeUpdateContainer[] floatupdates;
                            TypedAttributeUpdateContainer floatoutput = new TypedAttributeUpdateContainer();
                            customupdatelist.add(floatoutput);
                            float[] floarray = tcPropertiesToUpdate[i]
                                    .getFloatArrayValue();
                            if (floarray != null)
                            {
                                floatupdates = new AttributeUpdateContainer[floarray.length];
                                for (float floatval : floarray)
                                {
                                    AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                    customupdatecontainer.attrName = propName;
                                    customupdatecontainer.attrValue = String
                                            .valueOf(floatval);
                                    customupdatecontainer.attrType = ScheduleHelper
                                            .getAttrtype(floatval);
                                    floatupdates[arrayCntr] = customupdatecontainer;
                                    arrayCntr++;
                                }
                            }
                            else
                            {
                                floatupdates = new AttributeUpdateContainer[1];
                                AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                customupdatecontainer.attrName = propName;
                                customupdatecontainer.attrValue = "";
                                customupdatecontainer.attrType = 4;
                                floatupdates[arrayCntr] = customupdatecontainer;
                            }
                            floatoutput.objectType = "ScheduleType";
                            floatoutput.updates = floatupdates;
                            break;
                        }
                        case 5:
                        {
                            AttributeUpdateContainer[] intupdates;
                            TypedAttributeUpdateContainer output = new TypedAttributeUpdateContainer();
                            customupdatelist.add(output);
                            int[] intarray = tcPropertiesToUpdate[i]
                                    .getIntArrayValue();
                            if (intarray != null)
                            {
                                intupdates = new AttributeUpdateContainer[intarray.length];
                                for (int intval : intarray)
                                {
                                    AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                    customupdatecontainer.attrName = propName;
                                    customupdatecontainer.attrValue = String
                                            .valueOf(intval);
                                    customupdatecontainer.attrType = ScheduleHelper
                                            .getAttrtype(intval);
                                    intupdates[arrayCntr] = customupdatecontainer;
                                    arrayCntr++;
                                }
                            }
                            else
                            {
                                intupdates = new AttributeUpdateContainer[1];
                                AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                customupdatecontainer.attrName = propName;
                                customupdatecontainer.attrValue = "";
                                customupdatecontainer.attrType = 2;
                                intupdates[arrayCntr] = customupdatecontainer;
                            }
                            output.objectType = "ScheduleType";
                            output.updates = intupdates;
                            break;
                        }
                        case 6:
                        {
                            AttributeUpdateContainer[] logicalupdates;
                            TypedAttributeUpdateContainer logicaloutput = new TypedAttributeUpdateContainer();
                            customupdatelist.add(logicaloutput);
                            boolean[] logicalarray = tcPropertiesToUpdate[i]
                                    .getBoolArrayValue();
                            if (logicalarray != null)
                            {
                                logicalupdates = new AttributeUpdateContainer[logicalarray.length];
                                for (boolean logicalvalue : logicalarray)
                                {
                                    AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                    customupdatecontainer.attrName = propName;
                                    customupdatecontainer.attrValue = String
                                            .valueOf(logicalvalue);
                                    customupdatecontainer.attrType = ScheduleHelper
                                            .getAttrtype(logicalvalue);
                                    logicalupdates[arrayCntr] = customupdatecontainer;
                                    arrayCntr++;
                                }
                            }
                            else
                            {
                                logicalupdates = new AttributeUpdateContainer[1];
                                AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                customupdatecontainer.attrName = propName;
                                customupdatecontainer.attrValue = "";
                                customupdatecontainer.attrType = 6;
                                logicalupdates[arrayCntr] = customupdatecontainer;
                            }
                            logicaloutput.objectType = "ScheduleType";
                            logicaloutput.updates = logicalupdates;
                            break;
                        }
                        case 7:
                        {
                            AttributeUpdateContainer[] shortupdates;
                            TypedAttributeUpdateContainer shortoutput = new TypedAttributeUpdateContainer();
                            customupdatelist.add(shortoutput);
                            short[] shorarray = tcPropertiesToUpdate[i]
                                    .getShortArrayValue();
                            if (shorarray != null)
                            {
                                shortupdates = new AttributeUpdateContainer[shorarray.length];
                                for (short shortval : shorarray)
                                {
                                    AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                    customupdatecontainer.attrName = propName;
                                    customupdatecontainer.attrValue = String
                                            .valueOf(shortval);
                                    customupdatecontainer.attrType = ScheduleHelper
                                            .getAttrtype(shortval);
                                    shortupdates[arrayCntr] = customupdatecontainer;
                                    arrayCntr++;
                                }
                            }
                            else
                            {
                                shortupdates = new AttributeUpdateContainer[1];
                                AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                customupdatecontainer.attrName = propName;
                                customupdatecontainer.attrValue = "";
                                customupdatecontainer.attrType = 2;
                                shortupdates[arrayCntr] = customupdatecontainer;
                            }
                            shortoutput.objectType = "ScheduleType";
                            shortoutput.updates = shortupdates;
                            break;
                        }
                        case 8:
                        {
                            AttributeUpdateContainer[] Stringupdates;
                            TypedAttributeUpdateContainer stringoutput = new TypedAttributeUpdateContainer();
                            customupdatelist.add(stringoutput);
                            String[] stringdarray = tcPropertiesToUpdate[i]
                                    .getStringArrayValue();
                            // A null string array is treated as one empty string, so it goes
                            // through the same loop as a real array.
                            if (stringdarray == null)
                            {
                                stringdarray = new String[1];
                                stringdarray[0] = "";
                            }
                            Stringupdates = new AttributeUpdateContainer[stringdarray.length];

                            for (String stringval : stringdarray)
                            {
                                AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                customupdatecontainer.attrName = propName;
                                customupdatecontainer.attrValue = String
                                        .valueOf(stringval);
                                customupdatecontainer.attrType = ScheduleHelper
                                        .getAttrtype(stringval);
                                Stringupdates[arrayCntr] = customupdatecontainer;
                                arrayCntr++;
                            }

                            stringoutput.objectType = "ScheduleType";
                            stringoutput.updates = Stringupdates;
                            break;
                        }
                        case 9:
                        {
                            AttributeUpdateContainer[] tagupdates;
                            TypedAttributeUpdateContainer tagoutput = new TypedAttributeUpdateContainer();
                            customupdatelist.add(tagoutput);
                            TCComponent[] tagdarray = tcPropertiesToUpdate[i]
                                    .getReferenceValueArray();
                            if (tagdarray != null)
                            {
                                tagupdates = new AttributeUpdateContainer[tagdarray.length];
                                for (TCComponent tccompval : tagdarray)
                                {
                                    AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                    customupdatecontainer.attrName = propName;
                                    // A reference element is sent as its string form, through
                                    // String.valueOf on the component.
                                    customupdatecontainer.attrValue = String
                                            .valueOf(tccompval);
                                    customupdatecontainer.attrType = ScheduleHelper
                                            .getAttrtype(tccompval);
                                    tagupdates[arrayCntr] = customupdatecontainer;
                                    arrayCntr++;
                                }
                            }
                            else
                            {
                                tagupdates = new AttributeUpdateContainer[1];
                                AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                customupdatecontainer.attrName = propName;
                                customupdatecontainer.attrValue = "";
                                customupdatecontainer.attrType = 9;
                                tagupdates[arrayCntr] = customupdatecontainer;
                            }

                            tagoutput.objectType = "ScheduleType";
                            tagoutput.updates = tagupdates;
                            break;
                        }
                        default:
                            break;
                        }
                    }
                }

            }
            // typedUpdates is set only when at least one custom property was collected.
            if (customupdatelist.size() > 0)
            {
                container.typedUpdates = customupdatelist
                        .toArray(new TypedAttributeUpdateContainer[customupdatelist
                                .size()]);
            }
            objectUpdateContainers[0] = container;
        }
        else
            if ((rendering.getComponent()) instanceof TCComponentScheduleTask)
            {
                // For a task the container is built only when something changed; otherwise
                // objectUpdateContainers[0] stays null.
                if ((null != propertiesToSave) && propertiesToSave.size() > 0)
                {
                    int countofcustomattributes = 0;
                    for (int i = 0; i < propertiesToSave.size(); i++)
                    {
                        String propName = propertiesToSave.get(i).getPropertyName();
                        if (!(taskDefaultAttributes.contains(propName)))
                        {
                            customPropertiesToSave.add(propertiesToSave.get(i));
                            countofcustomattributes++;
                        }
                        else
                        {
                            ootbPropertiesToSave.add(propertiesToSave.get(i));
                        }
                    }
                    ObjectUpdateContainer container = new ObjectUpdateContainer();
                    container.updates = new AttributeUpdateContainer[propertiesToSave
                            .size() - countofcustomattributes];
                    List<TypedAttributeUpdateContainer> customList = new ArrayList<TypedAttributeUpdateContainer>();
                    // Whether the task's schedule is external; an external schedule skips the
                    // constraint prompt for date changes below.
                    boolean ExternalTask = ScheduleHelper
                            .isExternal((TCComponentSchedule) TaskHelper
                                    .getScheduleForTask(rendering.getComponent()));

                    try
                    {
                        // On a task whose workflow is already triggered, any edit to
                        // workflow_template or workflow_trigger_type is refused with a message and
                        // the whole save is dropped. A trigger-type edit also clears the component
                        // cache.
                        if (TaskHelper.isTaskTriggered(rendering.getComponent()))
                        {
                            TCProperty wfTemplate = rendering.getComponent()
                                    .getTCProperty("workflow_template");
                            TCProperty wfTriggerType = rendering.getComponent()
                                    .getTCProperty("workflow_trigger_type");
                            if ((wfTemplate != null) && (wfTriggerType != null)
                                    && (propertiesToSave.contains(wfTemplate)
                                            || propertiesToSave.contains(wfTriggerType)))
                            {
                                MessageBox.post(r.getString("cannotUpdateWF.MSG"),
                                        r.getString("WFupdateWarning.TITLE"),
                                        4);
                                if (propertiesToSave.contains(wfTriggerType))
                                {
                                    rendering.getComponent().clearCache();
                                }
                                return;
                            }
                        }
                        else
                            if (TaskHelper.isMsIntegLink(rendering.getComponent()))
                            {
                                TCProperty msIntLink = rendering.getComponent()
                                        .getTCProperty("ms_integration_link");
                                if (propertiesToSave.contains(msIntLink))
                                {
                                    String owningSite = rendering.getComponent()
                                            .getProperty("owning_site");
                                    String displayMs = MessageFormat.format(
                                            r.getString("workflowTriggeredOnOtherSite.MSG"),
                                            owningSite);
                                    MessageBox msgBox = new MessageBox(displayMs,
                                            r.getString("workflowTriggeredOnOtherSite.TITLE"),
                                            2);
                                    msgBox.setModal(true);
                                    msgBox.setVisible(true);
                                    return;

                                }
                            }
                    }
                    catch (TCException e)
                    {

                    }
                    catch (Exception e)
                    {
                    }

                    if (container.updates.length > 0)
                    {
                        // Extra slots added by constraint resets shift the write position, so each
                        // entry is written at i + arrayCntr. For example, if start_date is at i=1
                        // and the reset is confirmed, slot 1 receives constraint=0, arrayCntr
                        // becomes 1, and slot 2 receives the date.
                        int arrayCntr = 0;
                        for (int i = 0; i < ootbPropertiesToSave.size(); i++)
                        {
                            tcPropertiesToUpdate[i] = ootbPropertiesToSave.get(i);
                            String propName = tcPropertiesToUpdate[i].getPropertyName();

                            if (taskDefaultAttributes.contains(propName))
                            {
                                container.updates[i + arrayCntr] = new AttributeUpdateContainer();
                                // The deliverable bean is updated right away and returns a count.
                                // A non-zero count later skips the task update runner entirely.
                                if (propName.equals("sch_task_deliverable_list"))
                                {
                                    count = taskDelPropertyBean
                                            .updateTaskDeliverables(session);
                                }

                                int ootbAttributeId = SchedulingPropertiesAttrMap
                                        .getScheduleTaskAttribute(propName);
                                if (ootbAttributeId == -1
                                        && (propName.equals("ms_integration_link")
                                                || propName.equals("baseline_var_cost")
                                                || propName.equals("original_task_tag")
                                                || propName.equals("sch_task_deliverable_list")
                                                || propName.equals("child_task_taglist")
                                                || propName.equals("workflow_template")
                                                || propName.equals("workflow_template_name")
                                                || propName.equals("workflow_process")
                                                || propName.equals("workflow_trigger_type")
                                                || propName.equals("workflow_launch")
                                                || propName.equals("copy_task_from")
                                                || propName.equals("item_id")
                                                || propName.equals("item_revision_id")
                                                || propName.equals("item_sub_type")
                                                || propName.equals("privileged_user")
                                                || propName.equals("bill_code")
                                                || propName.equals("bill_sub_code")
                                                || propName.equals("bill_type")
                                                || propName.equals("work_remaining")))
                                {
                                    ootbAttributeId = GENERIC_UPDATE;
                                }
                                Object newPropertyValue = null;
                                if (!tcPropertiesToUpdate[i].isNull())
                                {
                                    newPropertyValue = tcPropertiesToUpdate[i].getPropertyValue();
                                }

                                // Workflow templates are sent by UID, the original value still defines the type.
                                Object updateValue = newPropertyValue;
                                if (propName.equals("workflow_template"))
                                {
                                    updateValue = wfTemplatePropertyBean
                                            .getWorkflowTemplateUID();
                                }
                                // Properties with a null value are skipped unless their id is -1,
                                // or they are actual_finish_date or actual_start_date, which go on
                                // with a null value.
                                if (updateValue == null
                                        && ootbAttributeId != -1
                                        && !"actual_finish_date".equals(propName)
                                        && !"actual_start_date".equals(propName))
                                {
                                    continue;
                                }
                                // For a summary task only object_name and object_desc are sent;
                                // every other built-in change is skipped.
                                if (TaskHelper.isSummaryTask(rendering.getComponent())
                                        && !(propName.equals("object_name") || propName
                                                .equals("object_desc")))
                                {
                                    continue;
                                }
                                switch (ootbAttributeId)
                                {
                                case GENERIC_UPDATE:
                                    // Workflow fields send the UID text for the template and take
                                    // attrType from the original value. Other generic names send
                                    // the raw value string for both value and type.
                                    if (propName.equals("workflow_template")
                                            || propName.equals("workflow_trigger_type"))
                                    {
                                        if (null != updateValue)
                                        {
                                            container.updates[i + arrayCntr].attrName = propName;
                                            container.updates[i + arrayCntr].attrValue = updateValue
                                                    .toString();
                                            container.updates[i + arrayCntr].attrType = ScheduleHelper
                                                    .getAttrtype(newPropertyValue);
                                        }
                                    }
                                    else
                                    {
                                        container.updates[i + arrayCntr].attrName = propName;
                                        container.updates[i + arrayCntr].attrValue = tcPropertiesToUpdate[i]
                                                .getPropertyValue().toString();
                                        container.updates[i + arrayCntr].attrType = ScheduleHelper
                                                .getAttrtype(tcPropertiesToUpdate[i]
                                                        .getPropertyValue().toString());
                                    }

                                    break;

                                // Unmapped properties other than fnd0status send Arrays.toString
                                // of their underlying values after these are filled from the
                                // descriptor. For example, values a and b become "[a, b]". No
                                // attrType is set.
                                case -1:
                                {
                                    Object[] underlyingValues = ScheduleHelper
                                            .getUnderlyingPropertyValue(tcPropertiesToUpdate[i]);
                                    // A status change on a task with a triggered workflow asks the
                                    // user first. A result of 2 writes the database status; any
                                    // other result clears the cache when the status was among the
                                    // changes, and the entry stays empty.
                                    if (propName.equals("fnd0status"))
                                    {
                                        String sss = (String) newPropertyValue;
                                        Map disPlayNameStatusMap = StatusPreferneceUtil
                                                .getDbStatusByDisStatusMap(session);
                                        String newtStatusVal = (String) disPlayNameStatusMap
                                                .get(sss.trim());
                                        try
                                        {
                                            if (TaskHelper.isWorflowTask(rendering
                                                    .getComponent())
                                                    && TaskHelper
                                                            .isTaskTriggered(rendering
                                                                    .getComponent()))
                                            {
                                                int userinput = ConfirmationDialog.post(
                                                        r.getString("Info"),
                                                        r.getString("workflowIntimation"));
                                                if (userinput == 2)
                                                {
                                                    container.updates[i + arrayCntr].attrName = propName;
                                                    container.updates[i + arrayCntr].attrValue = newtStatusVal
                                                            .trim();
                                                    container.updates[i + arrayCntr].attrType = ScheduleHelper
                                                            .getAttrtype(newtStatusVal);
                                                }
                                                else
                                                {
                                                    TCProperty status = rendering
                                                            .getComponent()
                                                            .getTCProperty("fnd0status");
                                                    if (propertiesToSave.contains(status))
                                                        rendering.getComponent()
                                                                .clearCache();
                                                }
                                            }
                                            else
                                            {
                                                container.updates[i + arrayCntr].attrName = propName;
                                                container.updates[i + arrayCntr].attrValue = newtStatusVal
                                                        .trim();
                                                container.updates[i + arrayCntr].attrType = ScheduleHelper
                                                        .getAttrtype(newtStatusVal);
                                            }
                                        }
                                        catch (TCException e)
                                        {
                                        }
                                        break;
                                    }
                                    ScheduleHelper.populateStringArrayValueFromDescriptor(
                                            tcPropertiesToUpdate[i].getPropertyDescriptor(),
                                            underlyingValues);
                                    container.updates[i + arrayCntr].attrName = propName;
                                    container.updates[i + arrayCntr].attrValue = Arrays
                                            .toString(underlyingValues);
                                    break;
                                }

                                // Name-like values go through the same size check as the schedule
                                // name, and a refusal drops the whole save.
                                case 3:
                                    if (null != updateValue)
                                    {
                                        String name = (String) updateValue;
                                        if ((name != null) && !TaskHelper.checkStringSize(
                                                name, session, this, false))
                                        {
                                            return;
                                        }
                                        container.updates[i + arrayCntr].attrName = propName;
                                        container.updates[i + arrayCntr].attrValue = name;
                                        container.updates[i + arrayCntr].attrType = ScheduleHelper
                                                .getAttrtype(name);
                                    }
                                    break;

                                case 4:
                                    container.updates[i + arrayCntr].attrName = propName;
                                    container.updates[i + arrayCntr].attrValue = updateValue
                                            .toString();
                                    container.updates[i + arrayCntr].attrType = ScheduleHelper
                                            .getAttrtype(updateValue);
                                    break;

                                // Ids 5 and 7 are dates that may clash with a task constraint, and
                                // id 5 is passed as true to the helper. A result of 2 grows the
                                // array by one and inserts a constraint reset to 0 before the
                                // date. A result of 3 refreshes the task and Gantt chart and drops
                                // the save. Any other result sends the date alone.
                                case 5:
                                case 7:
                                {
                                    if (!ExternalTask
                                            && TaskHelper
                                                    .canDateChangeImpactConstraint(
                                                            rendering.getComponent(),
                                                            ootbAttributeId == 5))
                                    {
                                        int removeConfirmation = ConfirmationDialog
                                                .post(frame,
                                                        r.getString("deleteConfirm.TITLE"),
                                                        r.getString("constraintRemove.MSG"),
                                                        true);
                                        switch (removeConfirmation)
                                        {
                                        case 2:
                                            container.updates = Arrays.copyOf(container.updates,
                                                    container.updates.length + 1);
                                            container.updates[i + arrayCntr] = new AttributeUpdateContainer();
                                            container.updates[i + arrayCntr].attrName = "constraint";
                                            container.updates[i + arrayCntr].attrValue = String
                                                    .valueOf(0);
                                            container.updates[i + arrayCntr].attrType = ScheduleHelper
                                                    .getAttrtype(0);
                                            arrayCntr++;
                                            // The date update below goes into the next slot, which
                                            // the copyOf above added.
                                            container.updates[i + arrayCntr] = new AttributeUpdateContainer();
                                            break;
                                        case 3:
                                            try
                                            {
                                                rendering.getComponent().refresh();
                                                ScheduleViewApplication.getApplication()
                                                        .getGanttChart().refresh();
                                            }
                                            catch (TCException e)
                                            {
                                                logger.error("TCException", e);
                                            }
                                            return;
                                        default:
                                            break;
                                        }
                                    }

                                    Date d = (Date) updateValue;
                                    Calendar c = Calendar.getInstance();
                                    c.setTimeInMillis(d.getTime());
                                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                                            "yyyy-MM-dd'T'HH:mm:ssZ");
                                    String f = dateFormat.format(c.getTime());

                                    container.updates[i + arrayCntr].attrName = propName;
                                    container.updates[i + arrayCntr].attrValue = f;
                                    container.updates[i + arrayCntr].attrType = ScheduleHelper
                                            .getAttrtype(c);

                                    break;
                                }

                                case 11:
                                {
                                    container.updates[i + arrayCntr].attrName = propName;
                                    container.updates[i + arrayCntr].attrValue = Integer
                                            .toString(((Integer) updateValue).intValue());
                                    container.updates[i + arrayCntr].attrType = ScheduleHelper
                                            .getAttrtype(updateValue);
                                    break;
                                }

                                case 12:
                                case 14:
                                {
                                    container.updates[i + arrayCntr].attrName = propName;
                                    container.updates[i + arrayCntr].attrValue = Integer
                                            .toString(((Integer) updateValue).intValue());
                                    container.updates[i + arrayCntr].attrType = ScheduleHelper
                                            .getAttrtype(updateValue);
                                    break;
                                }

                                // This id is sent only for milestone tasks; for others the entry
                                // stays empty.
                                case 15:
                                    if (TaskHelper.isMilestone(rendering.getComponent()))
                                    {
                                        container.updates[i + arrayCntr].attrName = propName;
                                        container.updates[i + arrayCntr].attrValue = updateValue
                                                .toString();

                                        container.updates[i + arrayCntr].attrType = ScheduleHelper
                                                .getAttrtype(updateValue);
                                    }
                                    break;

                                // These two dates may be cleared. A null date sends an empty
                                // string, and attrType still comes from a Calendar holding the
                                // current time.
                                case 16:
                                case 17:
                                {
                                    Calendar c = Calendar.getInstance();
                                    Date d = (Date) updateValue;
                                    String f = "";
                                    if (d != null)
                                    {
                                        c.setTimeInMillis(d.getTime());
                                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                                "yyyy-MM-dd'T'HH:mm:ssZ");
                                        f = dateFormat.format(c.getTime());
                                    }
                                    container.updates[i + arrayCntr].attrName = propName;
                                    container.updates[i + arrayCntr].attrValue = f;
                                    container.updates[i + arrayCntr].attrType = ScheduleHelper
                                            .getAttrtype(c);
                                    break;
                                }

                                // The text is parsed as a percent. A value above 100, such as 120,
                                // shows an error and drops the save. A parse failure skips only
                                // this property.
                                case 19:
                                    try
                                    {
                                        double work = PercentFormatter
                                                .getPercent(updateValue.toString());

                                        if (work > 100)
                                        {
                                            MessageBox.post(
                                                    r.getString("percentValidator.ERROR"),
                                                    r.getString("percentValidator.TITLE"),
                                                    1);
                                            return;
                                        }
                                        container.updates[i + arrayCntr].attrName = propName;
                                        container.updates[i + arrayCntr].attrValue = ((Double) work)
                                                .toString();
                                        container.updates[i + arrayCntr].attrType = ScheduleHelper
                                                .getAttrtype(work);
                                    }
                                    catch (Exception e)
                                    {
                                        continue;
                                    }
                                    break;

                                // Status under this id goes one of three ways. A triggered
                                // workflow task asks for confirmation about the workflow. A move
                                // to an internal Aborted state asks for confirmation to abort.
                                // Otherwise the database status is sent directly.
                                case 20:
                                    try
                                    {

                                        if (newPropertyValue != null
                                                && propName.equals("fnd0status"))

                                        {
                                            String sss = (String) newPropertyValue;

                                            Map disPlayNameStatusMap = StatusPreferneceUtil
                                                    .getDbStatusByDisStatusMap(session);
                                            String newtStatusVal = (String) disPlayNameStatusMap
                                                    .get(sss.trim());
                                            String internalString = StatusPreferneceUtil
                                                    .getTaskStateInternalByStatus(session,
                                                            newtStatusVal);
                                            if (TaskHelper.isWorflowTask(rendering
                                                    .getComponent())
                                                    && TaskHelper
                                                            .isTaskTriggered(rendering
                                                                    .getComponent()))

                                            {
                                                int userinput = ConfirmationDialog.post(
                                                        r.getString("Info"),
                                                        r.getString("workflowIntimation"));
                                                if (userinput == 2)
                                                {
                                                    container.updates[i + arrayCntr].attrName = propName;
                                                    container.updates[i + arrayCntr].attrValue = newtStatusVal
                                                            .trim();
                                                    container.updates[i + arrayCntr].attrType = ScheduleHelper
                                                            .getAttrtype(newtStatusVal);
                                                }
                                                else
                                                {
                                                    TCProperty status = rendering
                                                            .getComponent()
                                                            .getTCProperty("fnd0status");
                                                    if (propertiesToSave.contains(status))
                                                        rendering.getComponent()
                                                                .clearCache();
                                                }
                                            }
                                            else
                                                if ((null != internalString)
                                                        && internalString
                                                                .equalsIgnoreCase("Aborted"))
                                                {
                                                    String aborttext = r
                                                            .getString("AbortTask.MSG");
                                                    int isAbort = ConfirmationDialog.post(
                                                            r.getString("AbortTask.TITLE"),
                                                            aborttext);

                                                    if (isAbort == 2)
                                                    {
                                                        container.updates[i + arrayCntr].attrName = propName;
                                                        container.updates[i + arrayCntr].attrValue = newtStatusVal
                                                                .trim();
                                                        container.updates[i + arrayCntr].attrType = ScheduleHelper
                                                                .getAttrtype(newtStatusVal);
                                                    }
                                                }
                                                else
                                                {
                                                    container.updates[i + arrayCntr].attrName = propName;
                                                    container.updates[i + arrayCntr].attrValue = newtStatusVal
                                                            .trim();
                                                    container.updates[i + arrayCntr].attrType = ScheduleHelper
                                                            .getAttrtype(newtStatusVal);
                                                }
                                        }

                                    }
                                    catch (Exception e)
                                    {
                                        // Any failure while mapping the status is logged, and the
                                        // entry stays empty.
                                        logger.error("Exception", e);
                                    }
                                    break;

                                // String.valueOf sends "null" when the value is null.
                                default:

                                    container.updates[i + arrayCntr].attrName = propName;
                                    container.updates[i + arrayCntr].attrValue = String
                                            .valueOf(newPropertyValue);
                                    container.updates[i + arrayCntr].attrType = ScheduleHelper
                                            .getAttrtype(newPropertyValue);
                                    break;
                                }
                            }
                        }
                    }
                    // Same conversion as the schedule custom loop, but each typed update is tagged
                    // ScheduleTaskType.
                    for (int i = 0; i < customPropertiesToSave.size(); i++)
                    {
                        tcPropertiesToUpdate[i] = customPropertiesToSave.get(i);
                        String propName = tcPropertiesToUpdate[i].getPropertyName();
                        int arrayCntr = 0;
                        if (!(taskDefaultAttributes.contains(propName)))
                        {
                            Object property = null;
                            if (!tcPropertiesToUpdate[i].getDescriptor()
                                    .isArray())
                            {
                                Object tcproperty = tcPropertiesToUpdate[i]
                                        .getPropertyValue();

                                if (tcproperty instanceof java.util.Date)
                                {
                                    Date d = (Date) tcproperty;
                                    Calendar c = Calendar.getInstance();
                                    c.setTimeInMillis(d.getTime());
                                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                                            "yyyy-MM-dd'T'HH:mm:ssZ");
                                    String f = dateFormat.format(c.getTime());
                                    tcproperty = f;
                                }

                                AttributeUpdateContainer[] attrupdatecontainers = new AttributeUpdateContainer[1];

                                AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                customupdatecontainer.attrName = propName;

                                customupdatecontainer.attrValue = String
                                        .valueOf(tcproperty);
                                customupdatecontainer.attrType = ScheduleHelper
                                        .getAttrtype(tcproperty);
                                attrupdatecontainers[arrayCntr] = customupdatecontainer;
                                TypedAttributeUpdateContainer output = new TypedAttributeUpdateContainer();
                                customList.add(output);
                                output.objectType = "ScheduleTaskType";
                                output.updates = attrupdatecontainers;
                            }
                            else
                            {
                                switch (tcPropertiesToUpdate[i].getDescriptor()
                                        .getType())
                                {
                                case 1:
                                {
                                    AttributeUpdateContainer[] charupdates;
                                    char[] carray = null;
                                    TypedAttributeUpdateContainer charoutput = new TypedAttributeUpdateContainer();
                                    customList.add(charoutput);
                                    carray = tcPropertiesToUpdate[i]
                                            .getCharArrayValue();
                                    if (carray != null)
                                    {
                                        charupdates = new AttributeUpdateContainer[carray.length];
                                        for (char str : carray)
                                        {
                                            AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                            customupdatecontainer.attrName = propName;
                                            customupdatecontainer.attrValue = String
                                                    .valueOf(str);
                                            customupdatecontainer.attrType = ScheduleHelper
                                                    .getAttrtype(str);

                                            charupdates[arrayCntr] = customupdatecontainer;
                                            arrayCntr++;
                                        }
                                    }
                                    else
                                    {
                                        charupdates = new AttributeUpdateContainer[1];
                                        AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                        customupdatecontainer.attrName = propName;
                                        customupdatecontainer.attrValue = "";
                                        customupdatecontainer.attrType = 0;
                                        charupdates[arrayCntr] = customupdatecontainer;
                                    }
                                    charoutput.objectType = "ScheduleTaskType";
                                    charoutput.updates = charupdates;
                                    break;
                                }
                                case 2:
                                {
                                    AttributeUpdateContainer[] dateupdates;
                                    TypedAttributeUpdateContainer dateoutput = new TypedAttributeUpdateContainer();
                                    customList.add(dateoutput);
                                    Date[] dateValArr = tcPropertiesToUpdate[i]
                                            .getDateValueArray();
                                    if (null != dateValArr)
                                    {
                                        dateupdates = new AttributeUpdateContainer[dateValArr.length];
                                        for (Date date : dateValArr)
                                        {
                                            Date d = date;
                                            Calendar c = Calendar.getInstance();
                                            c.setTimeInMillis(d.getTime());
                                            SimpleDateFormat dateFormat = new SimpleDateFormat(
                                                    "yyyy-MM-dd'T'HH:mm:ssZ");
                                            String f = dateFormat.format(c.getTime());
                                            AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                            customupdatecontainer.attrName = propName;
                                            customupdatecontainer.attrValue = f;
                                            customupdatecontainer.attrType = ScheduleHelper
                                                    .getAttrtype(d);
                                            dateupdates[arrayCntr] = customupdatecontainer;
                                            arrayCntr++;
                                        }
                                    }
                                    else
                                    {
                                        dateupdates = new AttributeUpdateContainer[1];
                                        AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                        customupdatecontainer.attrName = propName;
                                        customupdatecontainer.attrValue = "";
                                        customupdatecontainer.attrType = 7;
                                        dateupdates[arrayCntr] = customupdatecontainer;
                                    }
                                    dateoutput.objectType = "ScheduleTaskType";
                                    dateoutput.updates = dateupdates;

                                    break;
                                }
                                case 3:
                                {
                                    AttributeUpdateContainer[] doubleupdates;
                                    TypedAttributeUpdateContainer doubleoutput = new TypedAttributeUpdateContainer();
                                    customList.add(doubleoutput);
                                    double[] douarray = tcPropertiesToUpdate[i]
                                            .getDoubleArrayValue();
                                    if (douarray != null)
                                    {
                                        doubleupdates = new AttributeUpdateContainer[douarray.length];
                                        for (double doubleval : douarray)
                                        {
                                            AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                            customupdatecontainer.attrName = propName;
                                            customupdatecontainer.attrValue = String
                                                    .valueOf(doubleval);
                                            customupdatecontainer.attrType = ScheduleHelper
                                                    .getAttrtype(doubleval);
                                            doubleupdates[arrayCntr] = customupdatecontainer;
                                            arrayCntr++;
                                        }
                                    }
                                    else
                                    {
                                        doubleupdates = new AttributeUpdateContainer[1];
                                        AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                        customupdatecontainer.attrName = propName;
                                        customupdatecontainer.attrValue = "";
                                        customupdatecontainer.attrType = 4;
                                        doubleupdates[arrayCntr] = customupdatecontainer;
                                    }
                                    doubleoutput.objectType = "ScheduleTaskType";
                                    doubleoutput.updates = doubleupdates;
                                    break;
                                }
                                case 4:
                                {
                                    AttributeUpdateContainer[] floatupdates;
                                    TypedAttributeUpdateContainer floatoutput = new TypedAttributeUpdateContainer();
                                    customList.add(floatoutput);
                                    float[] floarray = tcPropertiesToUpdate[i]
                                            .getFloatArrayValue();
                                    if (floarray != null)
                                    {
                                        floatupdates = new AttributeUpdateContainer[floarray.length];
                                        for (float floatval : floarray)
                                        {
                                            AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                            customupdatecontainer.attrName = propName;
                                            customupdatecontainer.attrValue = String
                                                    .valueOf(floatval);
                                            customupdatecontainer.attrType = ScheduleHelper
                                                    .getAttrtype(floatval);
                                            floatupdates[arrayCntr] = customupdatecontainer;
                                            arrayCntr++;
                                        }
                                    }
                                    else
                                    {
                                        floatupdates = new AttributeUpdateContainer[1];
                                        AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                        customupdatecontainer.attrName = propName;
                                        customupdatecontainer.attrValue = "";
                                        customupdatecontainer.attrType = 4;
                                        floatupdates[arrayCntr] = customupdatecontainer;
                                    }
                                    floatoutput.objectType = "ScheduleTaskType";
                                    floatoutput.updates = floatupdates;
                                    break;
                                }
                                case 5:
                                {
                                    AttributeUpdateContainer[] intupdates;
                                    TypedAttributeUpdateContainer output = new TypedAttributeUpdateContainer();
                                    customList.add(output);
                                    int[] intarray = tcPropertiesToUpdate[i]
                                            .getIntArrayValue();
                                    if (intarray != null)
                                    {
                                        intupdates = new AttributeUpdateContainer[intarray.length];
                                        for (int intval : intarray)
                                        {
                                            AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                            customupdatecontainer.attrName = propName;
                                            customupdatecontainer.attrValue = String
                                                    .valueOf(intval);
                                            customupdatecontainer.attrType = ScheduleHelper
                                                    .getAttrtype(intval);
                                            intupdates[arrayCntr] = customupdatecontainer;
                                            arrayCntr++;
                                        }
                                    }
                                    else
                                    {
                                        intupdates = new AttributeUpdateContainer[1];
                                        AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                        customupdatecontainer.attrName = propName;
                                        customupdatecontainer.attrValue = "";
                                        customupdatecontainer.attrType = 2;
                                        intupdates[arrayCntr] = customupdatecontainer;
                                    }
                                    output.objectType = "ScheduleTaskType";
                                    output.updates = intupdates;
                                    break;
                                }
                                case 6:
                                {
                                    AttributeUpdateContainer[] logicalupdates;
                                    TypedAttributeUpdateContainer logicaloutput = new TypedAttributeUpdateContainer();
                                    customList.add(logicaloutput);
                                    boolean[] logicalarray = tcPropertiesToUpdate[i]
                                            .getBoolArrayValue();
                                    if (logicalarray != null)
                                    {
                                        logicalupdates = new AttributeUpdateContainer[logicalarray.length];
                                        for (boolean logicalvalue : logicalarray)
                                        {
                                            AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                            customupdatecontainer.attrName = propName;
                                            customupdatecontainer.attrValue = String
                                                    .valueOf(logicalvalue);
                                            customupdatecontainer.attrType = ScheduleHelper
                                                    .getAttrtype(logicalvalue);
                                            logicalupdates[arrayCntr] = customupdatecontainer;
                                            arrayCntr++;
                                        }
                                    }
                                    else
                                    {
                                        logicalupdates = new AttributeUpdateContainer[1];
                                        AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                        customupdatecontainer.attrName = propName;
                                        customupdatecontainer.attrValue = "";
                                        customupdatecontainer.attrType = 6;
                                        logicalupdates[arrayCntr] = customupdatecontainer;
                                    }
                                    logicaloutput.objectType = "ScheduleTaskType";
                                    logicaloutput.updates = logicalupdates;
                                    break;
                                }
                                case 7:
                                {
                                    AttributeUpdateContainer[] shortupdates;
                                    TypedAttributeUpdateContainer shortoutput = new TypedAttributeUpdateContainer();
                                    customList.add(shortoutput);
                                    short[] shorarray = tcPropertiesToUpdate[i]
                                            .getShortArrayValue();
                                    if (shorarray != null)
                                    {
                                        shortupdates = new AttributeUpdateContainer[shorarray.length];
                                        for (short shortval : shorarray)
                                        {
                                            AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                            customupdatecontainer.attrName = propName;
                                            customupdatecontainer.attrValue = String
                                                    .valueOf(shortval);
                                            customupdatecontainer.attrType = ScheduleHelper
                                                    .getAttrtype(shortval);
                                            shortupdates[arrayCntr] = customupdatecontainer;
                                            arrayCntr++;
                                        }
                                    }
                                    else
                                    {
                                        shortupdates = new AttributeUpdateContainer[1];
                                        AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                        customupdatecontainer.attrName = propName;
                                        customupdatecontainer.attrValue = "";
                                        customupdatecontainer.attrType = 2;
                                        shortupdates[arrayCntr] = customupdatecontainer;
                                    }
                                    shortoutput.objectType = "ScheduleTaskType";
                                    shortoutput.updates = shortupdates;
                                    break;
                                }
                                case 8:
                                {
                                    AttributeUpdateContainer[] Stringupdates;
                                    TypedAttributeUpdateContainer stringoutput = new TypedAttributeUpdateContainer();
                                    customList.add(stringoutput);
                                    String[] stringdarray = tcPropertiesToUpdate[i]
                                            .getStringArrayValue();
                                    if (stringdarray == null)
                                    {
                                        stringdarray = new String[1];
                                        stringdarray[0] = "";
                                    }
                                    Stringupdates = new AttributeUpdateContainer[stringdarray.length];

                                    for (String stringval : stringdarray)
                                    {
                                        AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                        customupdatecontainer.attrName = propName;
                                        customupdatecontainer.attrValue = String
                                                .valueOf(stringval);
                                        customupdatecontainer.attrType = ScheduleHelper
                                                .getAttrtype(stringval);
                                        Stringupdates[arrayCntr] = customupdatecontainer;
                                        arrayCntr++;
                                    }

                                    stringoutput.objectType = "ScheduleTaskType";
                                    stringoutput.updates = Stringupdates;
                                    break;
                                }
                                case 9:
                                {
                                    AttributeUpdateContainer[] tagupdates;
                                    TypedAttributeUpdateContainer tagoutput = new TypedAttributeUpdateContainer();
                                    customList.add(tagoutput);
                                    TCComponent[] tagdarray = tcPropertiesToUpdate[i]
                                            .getReferenceValueArray();
                                    if (tagdarray != null)
                                    {
                                        tagupdates = new AttributeUpdateContainer[tagdarray.length];
                                        for (TCComponent tccompval : tagdarray)
                                        {
                                            AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                            customupdatecontainer.attrName = propName;
                                            customupdatecontainer.attrValue = String
                                                    .valueOf(tccompval);
                                            customupdatecontainer.attrType = ScheduleHelper
                                                    .getAttrtype(tccompval);
                                            tagupdates[arrayCntr] = customupdatecontainer;
                                            arrayCntr++;
                                        }
                                    }
                                    else
                                    {
                                        tagupdates = new AttributeUpdateContainer[1];
                                        AttributeUpdateContainer customupdatecontainer = new AttributeUpdateContainer();
                                        customupdatecontainer.attrName = propName;
                                        customupdatecontainer.attrValue = "";
                                        customupdatecontainer.attrType = 9;
                                        tagupdates[arrayCntr] = customupdatecontainer;
                                    }
                                    tagoutput.objectType = "ScheduleTaskType";
                                    tagoutput.updates = tagupdates;
                                    break;
                                }
                                default:
                                    break;
                                }
                            }
                        }

                    }
                    if (customList.size() > 0)
                    {
                        container.typedUpdates = customList
                                .toArray(new TypedAttributeUpdateContainer[customList.size()]);
                    }
                    objectUpdateContainers[0] = container;
                }
            }
        // After a successful build, OK disposes the dialog before the server calls below, so the
        // update runs with the window already closed. Apply keeps it open.
        if (okOrApply == OK_BUTTON_CLICKED)
        {
            disposeDialog();
        }
        if ((rendering.getComponent()) instanceof TCComponentSchedule)
        {
            try
            {

                // The list is searched for schedule_deliverable_list by name. When it is there,
                // the deliverable bean is updated first, and a failure there skips the schedule
                // update with no message or log.
                boolean updateDeliverables = false;
                boolean deliverableUpdateFailed = false;
                // The schedule deliverables are found by the property's internal name.
                for (TCProperty prop : propertiesToSave)
                {
                    if (prop.getPropertyName().equals("schedule_deliverable_list"))
                    {
                        updateDeliverables = true;
                    }
                }
                if (updateDeliverables)
                {
                    try
                    {
                        scheduleDelPropertyBean.updateScheduleDeliverables(session);
                    }
                    catch (Exception e1)
                    {
                        deliverableUpdateFailed = true;
                    }
                }
                if (!deliverableUpdateFailed)
                {
                    final TCComponentSchedule schedule = (TCComponentSchedule) rendering.getComponent();
                    // The target object is set just before sending, because the container was
                    // built without it.
                    objectUpdateContainers[0].object = rendering.getComponent();

                    UpdateSchedulesRunner updateSchedulesRunner = new UpdateSchedulesRunner(
                            objectUpdateContainers);
                    updateSchedulesRunner.execute();
                    if (reGenerate)
                    {
                        // Clears the WBS codes of all tasks so that they get regenerated.
                        Job job = new Job(reg.getString("Regenerating"))
                        {
                            // Runs on an Eclipse background job, after the schedule update has
                            // returned.
                            protected IStatus run(IProgressMonitor monitor)
                            {

                                if (schedule != null)
                                {
                                    try
                                    {
                                        List childTasksList = TaskHelper
                                                .getAllTasksInSch(ScheduleHelper
                                                        .getScheduleSummaryTask(schedule));

                                        List list = new ArrayList();

                                        if ((childTasksList != null)
                                                && (childTasksList.size() > 0))
                                        {
                                            // Every task under the schedule summary task except
                                            // the schedule summary itself gets an update that sets
                                            // wbs_code to an empty string. All of them go to the
                                            // server in one runner call.
                                            for (TCComponent curChildTask : (List<TCComponent>) childTasksList)
                                            {
                                                if (!TaskHelper.isScheduleSummaryTask(curChildTask))
                                                {
                                                    ObjectUpdateContainer taskcontainer = new ObjectUpdateContainer();

                                                    taskcontainer.object = curChildTask;
                                                    taskcontainer.updates = new AttributeUpdateContainer[1];
                                                    AttributeUpdateContainer wbscodeContainer = new AttributeUpdateContainer();

                                                    wbscodeContainer.attrName = "wbs_code";

                                                    wbscodeContainer.attrValue = "";
                                                    wbscodeContainer.attrType = ScheduleHelper
                                                            .getAttrtype("");
                                                    taskcontainer.updates[0] = wbscodeContainer;

                                                    list.add(taskcontainer);
                                                }
                                            }
                                        }

                                        if ((null != list) && list.size() > 0)
                                        {
                                            ObjectUpdateContainer[] sObjectUpdateContainers = (ObjectUpdateContainer[]) list
                                                    .toArray(new ObjectUpdateContainer[list.size()]);
                                            UpdateSchedulesTaskRunner updateSchedulesTaskRunner = new UpdateSchedulesTaskRunner(
                                                    schedule, sObjectUpdateContainers);
                                            int statusUpdate = updateSchedulesTaskRunner
                                                    .execute();

                                            // Status 0 from the runner fires a change event on
                                            // every task in the fetched list, so open views pick
                                            // up the new codes.
                                            if (statusUpdate == 0)

                                            {
                                                for (TCComponent curChildTask : (List<TCComponent>) childTasksList)
                                                {

                                                    curChildTask.fireComponentChangeEvent();
                                                }
                                            }

                                        }
                                    }
                                    catch (TCException e)
                                    {
                                    }
                                }
                                // Cancellation is checked only after the work is done, so it
                                // changes the returned status but not what was sent.
                                if (monitor.isCanceled())
                                    return Status.CANCEL_STATUS;

                                return Status.OK_STATUS;

                            }
                        };
                        job.schedule();
                    }
                    // Refreshes right after the schedule runner; the WBS job may still be running
                    // at this point.
                    rendering.getComponent().refresh();
                    ScheduleViewApplication.getApplication().getGanttChart()
                            .refresh();
                }
            }
            catch (Exception tcException)
            {
                try
                {
                    rendering.getComponent().refresh();
                    ScheduleViewApplication.getApplication().getGanttChart()
                            .refresh();
                }
                catch (TCException e)
                {
                }
                logger.error("TCException", tcException);
            }
        }
        else
            if (!(rendering.getComponent() instanceof TCComponentFnd0ProxyTask))
            {
                TCComponentSchedule schedule = (TCComponentSchedule) TaskHelper
                        .getScheduleForTask(rendering.getComponent());
                // Sent only when the deliverable update returned 0 or was not needed; a non-zero
                // count skips the task update.
                if (count == 0)
                {
                    try
                    {
                        objectUpdateContainers[0].object = rendering.getComponent();
                        UpdateSchedulesTaskRunner updateSchedulesTaskRunner = new UpdateSchedulesTaskRunner(
                                schedule, objectUpdateContainers);
                        int statusUpdate = updateSchedulesTaskRunner.execute();
                        // Status 0 from the runner fires a change event on the task before the
                        // refresh.
                        if (statusUpdate == 0)
                        {
                            rendering.getComponent().fireComponentChangeEvent();
                        }
                        try
                        {
                            rendering.getComponent().refresh();
                            ScheduleViewApplication.getApplication().getGanttChart()
                                    .refresh();
                        }
                        catch (TCException tcException)
                        {

                        }

                    }
                    catch (Exception tcexception)
                    {
                        try
                        {
                            rendering.getComponent().refresh();
                            ScheduleViewApplication.getApplication().getGanttChart()
                                    .refresh();
                        }
                        catch (TCException tcException)
                        {

                        }
                        // On failure the refresh is retried and the current modal shell is reset
                        // to null.
                        UIUtilities.setCurrentModalShell(null);
                    }
                }

            }

    }

    /**
     * Tells saveBean whether to call the bean's own save. Non-buffered beans return true. A
     * buffered bean returns true only when both its class and its superclass have a public save
     * method taking the component's runtime class, and the two resolve to different declaring
     * classes. If either lookup fails, or both find the same method, it returns false and the
     * buffered path is used.
     */
    private boolean useSaveMethod(InterfacePropertyComponent bean)
    {
        boolean flag = true;
        if (bean instanceof InterfaceBufferedPropertyComponent)
        {
            Class class1 = bean.getClass();
            Class class2 = class1.getSuperclass();
            Class aclass[] = new Class[1];
            // getComponent also updates the modifiable field as a side effect.
            TCComponent tccomponent = getComponent();
            if (tccomponent != null)
                aclass[0] = tccomponent.getClass();
            Method method = null;
            Method method1 = null;
            try
            {
                method = class1.getMethod("save", aclass);
                method1 = class2.getMethod("save", aclass);
            }
            catch (Exception exception)
            {
            }
            if ((method1 != null) && (method != null))
            {
                if (method.getDeclaringClass() == method1
                        .getDeclaringClass())
                    flag = false;
            }
            else
            {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Returns the rendering's component and refreshes the modifiable field from it. Schedules and
     * tasks count as modifiable; other components use okToModify, and a failure there counts as
     * not modifiable. A null component leaves the field as it was.
     */
    public TCComponent getComponent()
    {
        TCComponent basetccomponent = rendering.getComponent();
        if (basetccomponent != null)
        {

            try
            {
                if (basetccomponent instanceof TCComponentSchedule)
                {
                    modifiable = true;
                }
                else
                    if (basetccomponent instanceof TCComponentScheduleTask)
                    {
                        modifiable = true;
                    }
                    else
                    {
                        modifiable = basetccomponent.okToModify();
                    }
            }
            catch (TCException tcexception)
            {
                modifiable = false;
            }
        }
        return basetccomponent;
    }

    /**
     * Applies the edit rules once the rendering has loaded. A program view makes it read-only.
     * Otherwise the rules depend on whether the schedule can be modified, whether the user is a
     * participant, the task kind, and the status selection. It also refreshes the component
     * outside deferred sessions and repaints custom properties inside them.
     */
    public void postloadRendering()
    {
        // In program view everything is read-only and OK and Apply are disabled, whatever the
        // component is.
        if (((ScheduleViewApplicationPanel) ScheduleViewApplication
                .getApplication().getApplicationPanel()).isProgramView())
        {
            rendering.setModifiable(false);
            rendering.setRenderingReadOnly();
            okButton.setEnabled(false);
            applyButton.setEnabled(false);
        }
        else
        {
            TCComponent tccomponent = getComponent();
            if (tccomponent != null)
            {
                // Outside a deferred session, schedules and tasks are refreshed from the server so
                // the form does not show cached values.
                if (((tccomponent instanceof TCComponentScheduleTask) || (tccomponent instanceof TCComponentSchedule))
                        && !ScheduleDeferredContext.inDeferredSession())
                {
                    try
                    {
                        tccomponent.refresh();
                        ScheduleViewApplication.getApplication().getGanttChart()
                                .refresh();
                    }
                    catch (TCException tcexception)
                    {
                        logger.error("TCException", tcexception);
                    }
                }

                try
                {
                    String owning_site = tccomponent.getProperty("owning_site");

                    // A non-empty owning_site makes the rendering read-write at first, but the
                    // checks below can make it read-only again.
                    if (owning_site != null && owning_site.length() > 0)
                    {
                        rendering.setModifiable(true);
                        rendering.setRenderingReadWrite();
                    }
                }
                catch (TCException tce)
                {
                    logger.error("TCException", tce);
                }

                if (tccomponent instanceof TCComponentSchedule)
                {
                    schAppPanel = (ScheduleViewApplicationPanel) ScheduleViewApplication
                            .getApplication().getApplicationPanel();
                    // When the schedule cannot be modified, the form goes read-only and OK and
                    // Apply are disabled, and the method ends before the status listener and
                    // deferred repaint.
                    if (!schAppPanel.isScheduleModifiable())
                    {
                        rendering.setRenderingReadOnly();

                        okButton.setEnabled(false);
                        applyButton.setEnabled(false);
                        return;
                    }
                }
                else
                    if (tccomponent instanceof TCComponentScheduleTask)
                    {
                        schAppPanel = (ScheduleViewApplicationPanel) ScheduleViewApplication
                                .getApplication().getApplicationPanel();
                        if (!schAppPanel.isScheduleModifiable())
                        {
                            // On an unmodifiable schedule, non-participants get a read-only task
                            // and the method returns. Participants on a normal task get the fields
                            // listed below; participants on other task kinds are left as loaded.
                            if (!isParticipantRole())
                            {
                                rendering.setRenderingReadOnly();

                                okButton.setEnabled(false);
                                applyButton.setEnabled(false);
                                return;
                            }
                            else
                            {
                                if (TaskHelper.isNormalTask(rendering.getComponent()))
                                {
                                    rendering.setRenderingReadOnly();
                                    /*
                                     * Participants may only edit the progress
                                     * related properties: complete percent, work
                                     * complete, actual dates and status.
                                     */
                                    java.util.ArrayList percentComplete = new java.util.ArrayList();
                                    // Each field is looked up by property name, and it is enabled
                                    // only when the first match has the expected widget class; a
                                    // missing or differently typed field stays read-only.
                                    PropertyBeanContainer.findPropertyBean(rendering,
                                            "complete_percent",
                                            percentComplete);
                                    if (!percentComplete.isEmpty()
                                            && percentComplete.get(0) instanceof PropertyTextField)
                                    {
                                        PropertyTextField pcPercentComp = percentComplete
                                                .isEmpty() ? null
                                                : (PropertyTextField) percentComplete.get(0);
                                        if (pcPercentComp != null)
                                        {
                                            pcPercentComp.setEnabled(true);
                                            pcPercentComp.setEnabled(true);
                                            pcPercentComp.setModifiable(true);
                                        }
                                    }

                                    java.util.ArrayList workComplete = new java.util.ArrayList();
                                    PropertyBeanContainer.findPropertyBean(rendering,
                                            "work_complete",
                                            workComplete);
                                    if (!workComplete.isEmpty()
                                            && workComplete.get(0) instanceof PropertyTextField)
                                    {
                                        PropertyTextField pcWorkComp = workComplete
                                                .isEmpty() ? null
                                                : (PropertyTextField) workComplete.get(0);
                                        if (pcWorkComp != null)
                                        {
                                            pcWorkComp.setEnabled(true);
                                            pcWorkComp.setEnabled(true);
                                            pcWorkComp.setModifiable(true);
                                        }
                                    }

                                    java.util.ArrayList actualStartDate = new java.util.ArrayList();
                                    PropertyBeanContainer.findPropertyBean(rendering,
                                            "actual_start_date",
                                            actualStartDate);
                                    if (!actualStartDate.isEmpty()
                                            && actualStartDate.get(0) instanceof PropertyDateComponent)
                                    {
                                        PropertyDateComponent pcActualStartDateComp = actualStartDate
                                                .isEmpty() ? null
                                                : (PropertyDateComponent) actualStartDate
                                                        .get(0);
                                        if (pcActualStartDateComp != null)
                                        {
                                            pcActualStartDateComp.setEnabled(true);
                                            pcActualStartDateComp.setEnabled(true);
                                            pcActualStartDateComp.setModifiable(true);
                                        }
                                    }

                                    java.util.ArrayList actualFinishDate = new java.util.ArrayList();
                                    PropertyBeanContainer.findPropertyBean(rendering,
                                            "actual_finish_date",
                                            actualFinishDate);
                                    if (!actualFinishDate.isEmpty()
                                            && actualFinishDate.get(0) instanceof PropertyDateComponent)
                                    {
                                        PropertyDateComponent pcActualFinishDateComp = actualFinishDate
                                                .isEmpty() ? null
                                                : (PropertyDateComponent) actualFinishDate
                                                        .get(0);
                                        if (pcActualFinishDateComp != null)
                                        {
                                            pcActualFinishDateComp.setEnabled(true);
                                            pcActualFinishDateComp.setEnabled(true);
                                            pcActualFinishDateComp.setModifiable(true);
                                        }
                                    }

                                    java.util.ArrayList Status = new java.util.ArrayList();
                                    PropertyBeanContainer.findPropertyBean(rendering,
                                            "fnd0status", Status);
                                    if (!Status.isEmpty()
                                            && Status.get(0) instanceof SMStringPropertyLOVCombobox)
                                    {
                                        SMStringPropertyLOVCombobox statusUIComponent = (SMStringPropertyLOVCombobox) (Status
                                                .isEmpty() ? null
                                                : (InterfacePropertyComponent) Status
                                                        .get(0));
                                        if (statusUIComponent != null)
                                        {
                                            statusUIComponent.setEnabled(true);
                                            statusUIComponent.setEnabled(true);
                                            statusUIComponent.setModifiable(true);
                                        }
                                    }
                                    // The buttons are enabled even when none of the fields was
                                    // found.
                                    okButton.setEnabled(true);
                                    applyButton.setEnabled(true);
                                }

                            }

                        }
                    }

                // Summary, phase and schedule summary tasks are made read-only. Summary tasks then
                // reopen name, description and custom properties; the other two kinds have OK and
                // Apply disabled.
                if ((tccomponent instanceof TCComponentScheduleTask)
                        && ((TaskHelper.isSummaryTask(rendering.getComponent()))
                                || (TaskHelper.isPhaseTask(rendering.getComponent())) || (TaskHelper
                                .isScheduleSummaryTask(rendering.getComponent()))))
                {
                    rendering.setModifiable(false);
                    rendering.setRenderingReadOnly();
                    if (TaskHelper.isSummaryTask(rendering.getComponent()))
                    {
                        java.util.ArrayList name = new java.util.ArrayList();
                        PropertyBeanContainer.findPropertyBean(rendering,
                                "object_name", name);
                        // The name field is reopened only when the first match is an iTextArea,
                        // and it also enables OK and Apply.
                        if (!name.isEmpty() && name.get(0) instanceof iTextArea)
                        {

                            PropertyTextArea pcName = (PropertyTextArea) (name
                                    .isEmpty() ? null
                                    : (InterfacePropertyComponent) name.get(0));

                            if (pcName != null)
                            {
                                pcName.setEnabled(true);
                                pcName.setModifiable(true);
                                okButton.setEnabled(true);
                                applyButton.setEnabled(true);
                            }
                        }
                        name.clear();
                        PropertyBeanContainer.findPropertyBean(rendering,
                                "object_desc", name);
                        if (name.size() > 0)
                        {
                            if (name.get(0) instanceof iTextArea)
                            {
                                PropertyTextArea pcName = (PropertyTextArea) (name
                                        .isEmpty() ? null
                                        : (InterfacePropertyComponent) name.get(0));
                                if (pcName != null)
                                {
                                    pcName.setEnabled(true);
                                    pcName.setModifiable(true);
                                    okButton.setEnabled(true);
                                    applyButton.setEnabled(true);
                                }
                            }
                        }
                        // Every custom, non-default property bean becomes editable, and this also
                        // turns the buttons on.
                        enableCustomProperties(rendering,
                                taskDefaultAttributes);
                    }
                    else
                    {
                        okButton.setEnabled(false);
                        applyButton.setEnabled(false);

                    }
                }
                // Looks up the status, actual start date and actual finish date beans. The two
                // date beans are captured by the listener below, so they must be final.
                java.util.ArrayList Status = new java.util.ArrayList();
                PropertyBeanContainer.findPropertyBean(rendering, "status", Status);
                final InterfacePropertyComponent statusUIComponent = Status
                        .isEmpty() ? null
                        : (InterfacePropertyComponent) Status.get(0);
                java.util.ArrayList startDate = new java.util.ArrayList();
                PropertyBeanContainer.findPropertyBean(rendering,
                        "actual_start_date", startDate);
                final InterfacePropertyComponent startDateButton = startDate
                        .isEmpty() ? null
                        : (InterfacePropertyComponent) startDate.get(0);

                java.util.ArrayList endDate = new java.util.ArrayList();
                PropertyBeanContainer.findPropertyBean(rendering,
                        "actual_finish_date", endDate);
                final InterfacePropertyComponent endDateButton = endDate.isEmpty() ? null
                        : (InterfacePropertyComponent) endDate.get(0);

                if (!Status.isEmpty())
                {

                    // Only a status combo of this type drives the date rules. The start date can
                    // be edited unless the selection equals the not-started text. The finish date
                    // can be edited only when the selection is neither not-started nor
                    // in-progress. For example, in-progress leaves the start editable and locks
                    // the finish.
                    if (statusUIComponent instanceof SMPropertyLOVCombobox)
                    {
                        // Enable or disable the start and end dates based on status
                        // onscreen.

                        final SMPropertyLOVCombobox statusUI = (SMPropertyLOVCombobox) statusUIComponent;
                        statusUI.addActionListener(new ActionListener()
                        {
                            @Override
                            public void actionPerformed(ActionEvent arg0)
                            {
                                Object selected = statusUI.getSelectedItem();

                                if (null != selected)
                                {
                                    String selectedString = selected.toString();

                                    boolean canEdit = true;
                                    canEdit = !selectedString.equals(reg
                                            .getString("statusNotStarted"));
                                    if (null != startDateButton)
                                    {
                                        startDateButton.setModifiable(canEdit);
                                    }
                                    canEdit = true;
                                    canEdit = !selectedString.equals(reg
                                            .getString("statusNotStarted"))
                                            && !selectedString.equals(reg
                                                    .getString("statusInProgress"));
                                    if (null != endDateButton)
                                    {
                                        endDateButton.setModifiable(canEdit);
                                    }
                                }

                            }
                        });

                        // The same rule is applied once to the current selection, so the fields
                        // are right before the user changes anything.
                        Object selected = statusUI.getSelectedItem();

                        if (null != selected)
                        {
                            String selectedString = selected.toString();

                            boolean canEdit = true;
                            canEdit = !selectedString.equals(reg
                                    .getString("statusNotStarted"));
                            if (null != startDateButton)
                            {
                                startDateButton.setModifiable(canEdit);
                            }
                            canEdit = true;
                            canEdit = !selectedString.equals(reg
                                    .getString("statusNotStarted"))
                                    && !selectedString.equals(reg
                                            .getString("statusInProgress"));
                            if (null != endDateButton)
                            {
                                endDateButton.setModifiable(canEdit);
                            }
                        }
                    }
                }
                // In a deferred session, fields with no attribute-map entry are reloaded through
                // the component helper, since the refresh above was skipped.
                if ((tccomponent instanceof TCComponentScheduleTask)
                        || (tccomponent instanceof TCComponentSchedule))
                {
                    boolean isDeferred = ScheduleDeferredContext
                            .inDeferredSession();
                    if (isDeferred)
                    {
                        rePaintCustomProperties(rendering, tccomponent, session);
                    }

                }
            }
        }

    }

    /**
     * Recursively makes every property bean editable whose name is not in propertiesList, except
     * name labels. Text areas are also enabled, and OK and Apply turn on as soon as one such bean
     * is found. Nested containers are searched only when the component is not itself a property
     * bean.
     */
    private void enableCustomProperties(Container container,
            List<String> propertiesList)
    {
        for (int i = 0; i < container.getComponentCount(); i++)
        {
            Component component = container.getComponent(i);
            if ((component instanceof InterfacePropertyComponent)
                    && (!(component instanceof PropertyNameLabel)))
            {
                InterfacePropertyComponent bean = (InterfacePropertyComponent) component;
                if (!propertiesList.contains(bean.getProperty()))
                {
                    if (component instanceof iTextArea)
                    {
                        PropertyTextArea pcName = (PropertyTextArea) component;

                        if (pcName != null)
                        {
                            pcName.setEnabled(true);
                        }
                    }
                    bean.setModifiable(true);
                    if (!okButton.isEnabled())
                    {
                        okButton.setEnabled(true);
                    }
                    if (!applyButton.isEnabled())
                    {
                        applyButton.setEnabled(true);
                    }
                }
            }
            else
                if (component instanceof Container)
                {
                    enableCustomProperties((Container) component,
                            propertiesList);
                }

        }

    }

    public TCComponentType getTypeComponent()
    {
        return typeComponent;
    }

    /**
     * Returns the first target and sets modifiable by the same rule as getComponent; when the
     * first target is null it returns null and leaves modifiable unchanged.
     */
    public TCComponent getComponentLoad()
    {
        if (targets[0] != null)
        {
            // try and tell if the object is modifiable
            try
            {
                if (targets[0] instanceof TCComponentSchedule)
                {
                    modifiable = true;
                }
                else
                    if (targets[0] instanceof TCComponentScheduleTask)
                    {
                        modifiable = true;
                    }
                    else
                    {
                        modifiable = targets[0].okToModify();
                    }
            }
            catch (TCException tcexception)
            {
                modifiable = false;
            }
        }
        return targets[0];
    }

    /**
     * Detaches the bean container's event listeners from the current rendering, whether the
     * rendering is automatic or is itself a bean container. The flag decides whether the rendering
     * is also removed from mainPanel. The rendering field is kept, so callers can still read its
     * page bar afterwards.
     */
    public void removeRendering(boolean flag)
    {
        if (rendering != null)
        {
            PropertyBeanContainer propertybeancontainer = null;
            if ((Object) rendering instanceof AutomaticRendering)
            {
                propertybeancontainer = ((AutomaticRendering) (Object) rendering)
                        .getBeanContainer();
            }
            else
                if ((Object) rendering instanceof PropertyBeanContainer)
                {
                    propertybeancontainer = (PropertyBeanContainer) (Object) rendering;
                }
            if (propertybeancontainer != null)
            {
                propertybeancontainer.removeEventListener();
            }
            if (flag)
            {
                mainPanel.remove(rendering);
            }
        }
    }

    /**
     * Replaces the rendering with a freshly loaded one for the first target and keeps the same
     * active page. The old page bar is read after removal, the new rendering goes into the same
     * layout slot, and postloadRendering applies the edit rules again. A failure is logged, and
     * validate and repaint run in every case.
     */
    public void reload()
    {
        try
        {
            removeRendering(true);
            PageBar pagebar = rendering.getPageBar();
            int i = 0;
            if (pagebar != null)
            {
                // Page index defaults to 0 when the old rendering has no page bar.
                i = pagebar.getCurrentPage();
            }
            rendering = RenderingLoader.load(targets[0], Boolean.FALSE, this);
            mainPanel.add("unbound.bind.left.top", rendering);
            postloadRendering();
            PageBar pagebar1 = rendering.getPageBar();
            if (pagebar1 != null)
            {
                pagebar1.setActivePage(i);
            }

        }
        catch (Exception exception)
        {
            Logger.getLogger(getClass().getName()).error(
                    "Exception in reload()", exception);
        }
        validate();
        repaint();
    }

    /**
     * Walks the tree and resets each non-label property bean whose attribute id is exactly -1 to
     * the value currently on the server. Built-in ids and the generic names are left alone.
     * Components that are neither schedules nor tasks keep GENERIC_UPDATE, so nothing is reset for
     * them.
     */
    public static void rePaintCustomProperties(Container container,
            TCComponent component, TCSession session)
    {
        for (int i = 0; i < container.getComponentCount(); i++)
        {
            Component c = container.getComponent(i);
            if (c instanceof InterfacePropertyComponent
                    && !(c instanceof PropertyNameLabel))
            {
                InterfacePropertyComponent p = (InterfacePropertyComponent) c;
                String propName = p.getProperty();
                Object propertyVal;
                int ootbAttributeId = GENERIC_UPDATE;
                if (component instanceof TCComponentSchedule)
                {
                    ootbAttributeId = SchedulingPropertiesAttrMap
                            .getScheduleAttribute(propName);
                    // This list also contains fnd0sum_rollup_status, which the list in
                    // saveRendering does not, so that property is never reloaded here.
                    if (ootbAttributeId == -1
                            && (propName.equals("activeschbaseline_tag")
                                    || propName.equals("base_schedule_cost")
                                    || propName.equals("schedule_deliverable_list")
                                    || propName.equals("scheduletask_taglist")
                                    || propName.equals("fnd0Schedulemember_taglist")
                                    || propName.equals("links_allowed")
                                    || propName.equals("rights_mask") || propName
                                        .equals("fnd0sum_rollup_status")))
                    {
                        ootbAttributeId = GENERIC_UPDATE;
                    }
                }
                else
                    if (component instanceof TCComponentScheduleTask)
                    {
                        ootbAttributeId = SchedulingPropertiesAttrMap
                                .getScheduleTaskAttribute(propName);
                        if (ootbAttributeId == -1
                                && (propName.equals("ms_integration_link")
                                        || propName.equals("baseline_var_cost")
                                        || propName.equals("original_task_tag")
                                        || propName.equals("sch_task_deliverable_list")
                                        || propName.equals("child_task_taglist")
                                        || propName.equals("workflow_template")
                                        || propName.equals("workflow_template_name")
                                        || propName.equals("workflow_process")
                                        || propName.equals("workflow_trigger_type")
                                        || propName.equals("workflow_launch")
                                        || propName.equals("copy_task_from")
                                        || propName.equals("item_id")
                                        || propName.equals("item_revision_id")
                                        || propName.equals("item_sub_type")
                                        || propName.equals("privileged_user")
                                        || propName.equals("bill_code")
                                        || propName.equals("bill_sub_code")
                                        || propName.equals("bill_type") || propName
                                            .equals("work_remaining")))
                        {
                            ootbAttributeId = GENERIC_UPDATE;
                        }
                    }
                if (ootbAttributeId == -1)
                {
                    propertyVal = getPropertyfromcomponentHelper(component,
                            component.getType(), propName, session);
                    // A null value from the server leaves the field as it is.
                    if (null != propertyVal)
                    {
                        p.setUIFValue(propertyVal);
                    }
                }

            }
            else
                if (c instanceof Container)
                {
                    rePaintCustomProperties((Container) c, component, session);

                }
        }
    }

    /**
     * Reads one property's current value from the server for display. Scalars go through
     * ComponentHelper, with type codes that share a reader grouped, so 1, 8 and 15 are all read as
     * strings. Arrays are read straight from the TCProperty's array getters. A TCException is
     * logged and null is returned.
     */
    public static Object getPropertyfromcomponentHelper(TCComponent comp,
            String comp_type, String propertyName, TCSession session)
    {
        Object propertyFromServer = null;
        try
        {
            TCProperty tcProperty = comp.getTCProperty(propertyName);

            // Codes not listed are read as strings for scalars, and through the generic
            // getPropertyValue for arrays.
            if (!tcProperty.getPropertyDescription().isArray())
            {
                switch (tcProperty.getPropertyType())
                {
                case 1:
                case 8:
                case 15:
                    propertyFromServer = ComponentHelper.getStringProperty(
                            comp, comp_type, propertyName);
                    break;
                case 2:
                    propertyFromServer = ComponentHelper.getDateProperty(comp,
                            comp_type, propertyName);
                    break;
                case 3:
                    propertyFromServer = ComponentHelper.getDoubleProperty(
                            comp, comp_type, propertyName);
                    break;
                case 4:
                    propertyFromServer = ComponentHelper.getFloatProperty(comp,
                            comp_type, propertyName);
                    break;
                case 5:
                    propertyFromServer = ComponentHelper.getIntProperty(comp,
                            comp_type, propertyName);
                    break;
                case 6:
                    propertyFromServer = ComponentHelper.getLogicalProperty(
                            comp, comp_type, propertyName);
                    break;
                case 9:
                case 10:
                case 11:
                    propertyFromServer = ComponentHelper.getReferenceProperty(
                            comp, comp_type, propertyName);
                    break;
                default:
                    propertyFromServer = ComponentHelper.getStringProperty(
                            comp, comp_type, propertyName);
                    break;
                }
            }
            else
            {
                switch (tcProperty.getPropertyType())
                {
                case 1:
                    propertyFromServer = tcProperty.getCharArrayValue();
                    break;
                case 2:
                    propertyFromServer = tcProperty
                            .getDateValueArray();
                    break;
                case 3:
                    propertyFromServer = tcProperty
                            .getDoubleValueArray();
                    break;
                case 4:
                    propertyFromServer = tcProperty
                            .getFloatValueArray();
                    break;
                case 5:
                    propertyFromServer = tcProperty.getIntValueArray();
                    break;
                case 6:
                    propertyFromServer = tcProperty
                            .getLogicalValueArray();
                    break;
                case 8:
                case 15:
                    propertyFromServer = tcProperty
                            .getStringValueArray();
                    break;
                case 9:
                case 10:
                case 11:
                    propertyFromServer = tcProperty
                            .getReferenceValueArray();
                    break;
                default:
                    propertyFromServer = tcProperty.getPropertyValue();
                    break;
                }
            }
        }
        catch (TCException tce)
        {
            logger.error("TCException", tce);
        }
        return propertyFromServer;
    }

    /**
     * Returns a fresh map of property name to changed flag for the current form. A rendering with
     * no component returns an empty map.
     */
    public Map<String, Boolean> getModifiedProperties()
    {
        if (rendering.getComponent() == null)
            return new HashMap<String, Boolean>();

        propertyNameModifiedPairs = new HashMap<String, Boolean>();
        propertyWidgets(this);
        return propertyNameModifiedPairs;
    }

    /**
     * Same depth-first walk as savePropertyBeans, but it only compares values; it never saves.
     */
    private void propertyWidgets(Container container)
    {
        TCComponent tccomponent = rendering.getComponent();
        for (int i = 0; i < container.getComponentCount(); i++)
        {
            Component component = container.getComponent(i);
            if (component instanceof InterfacePropertyComponent)
            {
                InterfacePropertyComponent bean = (InterfacePropertyComponent) component;
                getModifiedWidgets(bean, tccomponent);
            }
            else
                if (component instanceof Container)
                    propertyWidgets((Container) component);

        }
    }

    /**
     * Only scalar properties of descriptor type 6 are compared, using the logical value. For
     * example, a server value of true and an edited Boolean false give true ^ false = true. Values
     * that are not Boolean and other types add no entry, and lookup failures print only when the
     * debug flag is on.
     */
    private void getModifiedWidgets(InterfacePropertyComponent bean,
            TCComponent tccomponent)
    {
        String propName = bean.getProperty();
        TCProperty tcproperty = null;
        try
        {
            tcproperty = tccomponent.getTCProperty(propName);
            int tcType = tcproperty.getPropertyDescriptor().getType();
            if (!tcproperty.getPropertyDescriptor().isArray())
            {
                switch (tcType)
                {
                case 6:
                    boolean originalVal = tcproperty.getLogicalValue();
                    Object currVal = bean.getEditableValue();
                    if ((currVal != null) && (currVal instanceof Boolean))
                    {
                        boolean differ = originalVal
                                ^ ((Boolean) currVal).booleanValue();
                        propertyNameModifiedPairs.put(propName, differ);
                    }
                // The case above falls through into default, which only breaks.
                default:
                    break;
                }
            }
        }
        catch (Exception e)
        {
            if (Debug.isOn("stylesheet,form,property,properties"))
                Debug.printStackTrace(e);
        }

    }

    /**
     * Lets subclasses and the save operation read which button was pressed last, shared across
     * instances.
     */
    protected static short getOkOrApply()
    {
        return okOrApply;
    }

    /**
     * Returns true if the current user has participant privilege on the
     * displayed project.
     * 
     * @return boolean
     */
    public static boolean isParticipantRole()
    {
        boolean isUserParticipant = false;
        try
        {
            TCComponent projectToDisplay = ((ScheduleViewApplicationPanel) ScheduleViewApplication
                    .getApplication().getApplicationPanel()).getCurrentProject();
            int currentPrivilege = projectToDisplay
                    .getIntProperty("fnd0user_priv");
            // Any privilege value other than 1, or a failed read, yields false; a failure is also
            // logged.
            if (currentPrivilege == 1)
            {
                isUserParticipant = true;
            }
            else
            {
                isUserParticipant = false;
            }
        }
        catch (TCException e)
        {
            logger.error("TCException", e);
        }
        return isUserParticipant;
    }

}

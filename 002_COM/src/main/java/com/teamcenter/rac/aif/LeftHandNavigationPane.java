/*
 * Builds and runs a left-hand navigation pane: a vertical sash form with a task pane form on top
 * and a button console below. The constructor creates the widgets and registers a toggle-property
 * listener, in that order. It then publishes the persisted visibility and loads the default task
 * pane from an extension point. Visibility changes come in through the toggle-properties service,
 * are saved to dialog settings and are applied on the UI thread. Dragging one section onto
 * another, or using the reordering dialog, rebuilds the task form through updateTaskPane followed
 * by updateLayout. Selections given to setSelection are mirrored into a local selection service.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.console.ButtonConsole;
import com.teamcenter.rac.aif.impl.PerspectiveDef;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ILHNSettingService;
import com.teamcenter.rac.aif.navigationpane.ITaskPane;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.dialogs.SectionOrderingDialog;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.aifrcp.RCPPortal;
import com.teamcenter.rac.services.ILocalSelectionService;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Debug;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Composite whose only direct child is the sash form; dispose releases the toggle listener, the
 * console and the toolkit created here.
 */
public class LeftHandNavigationPane extends Composite
{
	/**
	 * Used both as the toggle-service property name and as the dialog-settings key under which the
	 * visibility is persisted.
	 */
	public static final String LEFTHAND_NAV_VISIBLE_PROPERTY = "LEFTHAND_NAV_VISIBLE_PROPERTY";

	/**
	 * Namespace under which setSelection publishes or clears the selection in the local selection
	 * service.
	 */
	private static final String LOCAL_NS_LHN_SELECTION = "com.teamcenter.rac.leftHandNavigator.selection";

	public static final int DEFINITE_LIMIT = 6;
	
	private static final Logger logger = Logger.getLogger(LeftHandNavigationPane.class);
	/**
	 * Supplies the reorder button's icon and tooltip text.
	 */
	private final Registry registry = Registry.getRegistry(LeftHandNavigationPane.class);

	/**
	 * Toolkit from the color service, used to build the form and sections; disposed in dispose.
	 */
	private FormToolkit m_toolkit;
	/**
	 * Recreated by createTaskPaneForm on each updateTaskPane call with a non-null pane; the
	 * previous form is disposed first.
	 */
	private Form m_taskForm;
	private Composite m_taskpaneComposite;
	private ButtonConsole m_buttonConsole;
	private SashForm m_sashForm;
	/**
	 * Set once by createTaskPane from the extension point; stays null if no extension could be
	 * instantiated.
	 */
	private ITaskPane m_taskPane;
	AbstractAIFUIApplicationPanel m_currentAppPanel;
	/**
	 * Last structured selection given to setSelection; a non-structured selection leaves it
	 * unchanged.
	 */
	private StructuredSelection m_selection;

	/**
	 * Shared between the drag source of one section and the drop target of another; written at
	 * dragStart and read on drop.
	 */
	private String m_dragSectionID;

	/**
	 * Kept so that dispose can unregister it from the toggle-properties service.
	 */
	private IC_TogglePropertyListener m_toggleListener;

	/**
	 * Build and initialize the pane content: a SashForm widget containing
	 * the task pane composite and below it a ButtonConsole.
	 * 
	 * @param parent
	 * @param style
	 */
	public LeftHandNavigationPane(Composite parent, int style)
	{
		super(parent, style);
		// The parent is adapted too, so it takes the navigation pane colors of this toolkit.
		m_toolkit = AifrcpPlugin.getDefault().getColorService().getFormToolkit4NavPane(getDisplay());
		m_toolkit.adapt(parent);
		FillLayout fillLayout = new FillLayout();
		fillLayout.type = SWT.VERTICAL;
		setLayout(fillLayout);
		setBackgroundMode(SWT.INHERIT_FORCE);

		// The composites must exist before activateTaskPane builds the form into the task pane
		// composite. The listener is registered before the persisted value is published, so any
		// change event that publication fires reaches this pane.
		buildTopLevelComposites();
		setupTogglePropertyListener();
		retrievePersistedDialogSettings();
		activateTaskPane();
	}

	// Listens for visibility toggles of the navigation pane.
	private void setupTogglePropertyListener()
	{
		ITogglePropertiesService tpService = (ITogglePropertiesService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
				ITogglePropertiesService.class);
		m_toggleListener = new IC_TogglePropertyListener();
		tpService.addTogglePropertyChangeListener(m_toggleListener);
	}

	/**
	 * Theme colors are read once, when the class is loaded, and shared by all instances.
	 */
	public final static Color THEME_SASH_FORM_BG = AppThemeHelper.getNavPaneSashBackgroundColor(); 
	public final static Color THEME_LABEL_TEXT_COLOR_HOV = AppThemeHelper.getFolderTabButtonFillHover();
	public final static Color THEME_LABEL_TEXT_COLOR_FG = AppThemeHelper.getNavPaneForeground();
	/**
	 * Only the first gradient color is used, as a flat background.
	 */
	public final static Color THEME_LABEL_TEXT_COLOR_BG = AppThemeHelper.getNavPaneGradientColors()[0];

	private final class IC_TogglePropertyListener implements PropertyChangeListener
	{
		@Override
		public void propertyChange(final PropertyChangeEvent evt)
		{
			// Listen for changes of the pane visibility
			if (evt.getPropertyName().equals(LEFTHAND_NAV_VISIBLE_PROPERTY))
			{
				// Unboxed at the assignment inside run, so a null new value would throw there.
				final Boolean value = (Boolean) evt.getNewValue();

				// Deferred to the UI thread, since the event may arrive on another thread and
				// widgets may only be touched on the UI thread.
				Display.getDefault().asyncExec(new Runnable()
				{
					@Override
					public void run()
					{
						boolean showBar = value;
						// The setting is saved before the disposed check, so it is kept even if
						// the pane is already gone.
						persistDialogSettings(showBar);
						if (LeftHandNavigationPane.this.isDisposed()) return;
						LeftHandNavigationPane.this.setVisible(showBar);
						AIFDesktop desktop = AIFUtility.getActiveDesktop();
						if (desktop != null)
						{
							// Relays out the desktop sash form so its children are resized after
							// this pane is shown or hidden.
							desktop.getSashForm().layout();
						}
						else
						{
							logger.error("No desktop yet...");
						}
					}
				});
			}
		}
	}

	/**
	 * Registers itself on the pane, replaces the form and builds the sections into it. The form
	 * must be created first because the sections are built into it. With a null pane, the current
	 * form is only redrawn and laid out.
	 */
	public void updateTaskPane(ITaskPane taskPane)
	{
		if (taskPane != null)
		{
			m_taskPane = taskPane;
			m_taskPane.setLeftHandNavigationPane(this);
			List<ITaskPaneSection> sections = m_taskPane.getTaskPaneSections();
			createTaskPaneForm();
			if (sections != null && !sections.isEmpty()) buildTaskPaneSections(sections);
		}
		m_taskForm.redraw();
		m_taskForm.layout(true, true);
		m_taskpaneComposite.layout(true, true);
	}

	public void updateLayout()
	{
    	try {
    		layout(true, false);
    		
    		if (m_buttonConsole.getParent() != null) {
                m_buttonConsole.getParent().layout();
            }
    		// The console gets its preferred height and the task area the rest. Example: client
    		// height 600 and console 150 give weights {450, 150}.
    		int tasksHeight  = m_sashForm.getClientArea().height;
    		int consoleHeight = m_buttonConsole.computeSize(-1, -1).y;

    		int top = tasksHeight - consoleHeight;
    		int bottom = consoleHeight;

    		int[] currentWeights = m_sashForm.getWeights();
    		int[] newWeights = new int[] { top, bottom };
    		// When less than 50 pixels would remain for the tasks, the task area gets 50 and the
    		// console the rest. Example: height 180 and console 150 give {50, 130}.
    		if (tasksHeight - 50 < consoleHeight) {
    		    newWeights[0] = 50;
                newWeights[1] = tasksHeight - 50;
            }
    		
    		int sum = newWeights[0] + newWeights[1];
    		
    		// Normalize the new weights the same way the current ones are reported
    		long tempW0 = (((long) newWeights[0] << 16) + sum - 1) / sum;
    		long tempW1 = (((long) newWeights[1] << 16) + sum - 1) / sum;
    		// Only reset the weights when they differ from the current ones
    		if ((((long) (int) (tempW0 * 1000L >> 16)) != currentWeights[0]) || (((long) (int) (tempW1 * 1000L >> 16)) != currentWeights[1])) m_sashForm.setWeights(newWeights);
    	}
    	catch (Exception e) {
    	    // Any failure falls back to a plain layout. Example: a height of 0 and a console of 0
    	    // give {50, -50}, a sum of 0, and the division throws.
    	    layout();
    	}
	}

	/**
	 * @return the TaskPane that is currently displayed
	 */
	public ITaskPane getTaskPane()
	{
		return m_taskPane;
	}

	/**
	 * Iterate through the supplied ITaskPaneSections, add each section to
	 * the task form and make it draggable.
	 * 
	 * @param sections
	 *            - section to build from (command ids + icon definition)
	 */
	private void buildTaskPaneSections(List<ITaskPaneSection> sections)
	{
		for (ITaskPaneSection section : sections)
		{
			// Each section is built into the current form, then made both a drag source and a drop
			// target for reordering.
			Section newSection = section.buildSection(m_toolkit, m_taskForm);
			addDragNDrop(newSection, section.getID());
		}
	}

	/**
	 * Add drag n drop to a section on the taskpane to re-order the sections based on user selection.
	 * @param newSection
	 * @param sectionID
	 */
	private void addDragNDrop(Section newSection, final String sectionID)
	{
		// The dragged section's ID travels as text.
		final Transfer[] transferTypes = new Transfer[] { TextTransfer.getInstance() };
		DragSource source = new DragSource(newSection, DND.DROP_MOVE | DND.DROP_COPY);
		source.setTransfer(transferTypes);
		source.addDragListener(new DragSourceAdapter()
		{
			@Override
			public void dragStart(DragSourceEvent event)
			{
				m_dragSectionID = sectionID;
				// A null ID leaves the drag allowed but sends no data; an empty ID cancels the
				// drag.
				if (m_dragSectionID == null) return;
				event.doit = (m_dragSectionID.length() == 0 ? false : true); 
			}

			@Override
			public void dragSetData(DragSourceEvent event)
			{
				if (m_dragSectionID == null || m_dragSectionID.length() <= 0) return;
				event.data = m_dragSectionID; 
			}

		});

		DropTarget target = new DropTarget(newSection, DND.DROP_MOVE | DND.DROP_COPY);
		target.setTransfer(transferTypes);
		target.addDropListener(new DropTargetAdapter()
		{
			@Override
			public void drop(DropTargetEvent event)
			{
		        // A drop without data is rejected, so nothing is reordered.
		        if (event.data == null) {
		            event.detail = DND.DROP_NONE;
		            return;
		        }			
				// Dropping a section onto itself, or without a known dragged ID, changes nothing.
				if (sectionID != null && m_dragSectionID != null && !sectionID.equals(m_dragSectionID))
				{
					final List<String> sectionIDs = m_taskPane.getTaskPaneSectionIds();
					// The index is taken before the removal. Example: [A,B,C,D] with D dropped on
					// B gives [A,D,B,C], before the target. A dropped on C gives [B,C,A,D], after
					// it.
					int index = sectionIDs.indexOf(sectionID);
					sectionIDs.remove(m_dragSectionID);
					sectionIDs.add(index, m_dragSectionID);
					
					ILHNSettingService lhnSettingService = (ILHNSettingService) OSGIUtil.getService(AifrcpPlugin.getDefault(), ILHNSettingService.class);
					// The new order is stored in the setting service before the pane is rebuilt.
					lhnSettingService.setActiveSectionOrderIDs(sectionIDs);

					// Deferred, because the rebuild disposes the form that holds this drop target
					// while its drop handler is still running.
					Display.getDefault().asyncExec(new Runnable()
					{
						@Override
						public void run()
						{
							m_taskPane.clearTaskPaneSections();
							m_taskPane.setTaskPaneSectionIds(sectionIDs);
							updateTaskPane(m_taskPane);
							updateLayout();
						}
					});
				}
			}
		});
	}

	@Override
	public boolean setFocus()
	{
		// Reports that no focus was taken; focus is not passed to any child.
		return false;
	}

	/**
	 * Updates the section. <b>NOTE</b> the section must have already been
	 * created
	 * 
	 * @param section
	 */
	public void updateTaskPaneSection(ITaskPaneSection section)
	{
		// A null section is ignored; the form is laid out again only while it is not disposed.
		if (section == null) return;
		section.updateSection();
		if (!m_taskForm.isDisposed())
		{
			m_taskForm.layout();
		}
	}

	@Override
	public void dispose()
	{
		// Unregisters first, so the service no longer calls into a disposed pane.
		if (m_toggleListener != null)
		{
			ITogglePropertiesService tpService = (ITogglePropertiesService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
					ITogglePropertiesService.class);
			tpService.removeTogglePropertyChangeListener(m_toggleListener);
			m_toggleListener = null;
		}
		// The console and the toolkit are released before super.dispose disposes the remaining
		// children.
		m_buttonConsole.dispose();
		m_buttonConsole = null;

		m_toolkit.dispose();
		m_toolkit = null;
		super.dispose();
	}

	/**
	 * create and configure the necessary children of the SashForm
	 */
	private void buildTopLevelComposites()
	{
		m_sashForm = new SashForm(this, SWT.VERTICAL);
		m_sashForm.addControlListener(new ControlAdapter()
		{
			// Per-listener state, so resizes that change only the width do no work here.
			private int previousHeight = -1;

			@Override
			public void controlResized(ControlEvent paramControlEvent)
			{
				Rectangle area = m_sashForm.getClientArea();
				int newHeight = area.height;
				if (previousHeight != newHeight)
				{
					previousHeight = newHeight;

					// Example: height 200 and console 190 leave 10, under 50. With 30-pixel
					// buttons, (40 / 30) + 1 = 2 buttons move to the secondary area.
					int remainingTaskPaneHeight = newHeight
							- m_buttonConsole.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
					if (remainingTaskPaneHeight < 50)
					{
						// We really should have enough room for at least one button
						int buttonsNeeded = ((50 - remainingTaskPaneHeight) / m_buttonConsole.getButtonHeight()) + 1;
						m_buttonConsole.movePrimaryToSecondary(buttonsNeeded);
					}
					updateLayout();
				}
			}
		});
		FillLayout layout = new FillLayout(SWT.HORIZONTAL);
		layout.spacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		m_sashForm.setLayout(layout);

		// Created before the console, so it is the top child and weight index 0 in updateLayout.
		m_taskpaneComposite = new Composite(m_sashForm, SWT.NONE);
		setStandardSectionAttributes(m_taskpaneComposite);
		m_taskpaneComposite.setLayout(new FillLayout());

		m_buttonConsole = new ButtonConsole(m_sashForm, SWT.NONE);
		setStandardSectionAttributes(m_buttonConsole);

		m_sashForm.setSashWidth(3);
		setStandardSectionAttributes(m_sashForm);
		m_sashForm.setBackground(THEME_SASH_FORM_BG);

		// Unlike the sash listener, this one reacts to width changes as well as height changes.
		m_buttonConsole.addControlListener(new ControlAdapter()
		{
			private int previousWidth = -1;
			private int previousHeight = -1;

			@Override
			public void controlResized(ControlEvent paramControlEvent)
			{
				Rectangle area = m_buttonConsole.getClientArea();
				int newWidth = area.width;
				int newHeight = area.height;
				if (previousWidth != newWidth || previousHeight != newHeight)
				{
					previousWidth = newWidth;
					previousHeight = newHeight;
					updateLayout();
				}
			}
		});
	}

	private void createTaskPaneForm()
	{
		// The old form is disposed so that only one form fills the task pane composite.
		if (m_taskForm != null)
		{
			m_taskForm.dispose();
		}
		if (!isDisposed())
		{
			m_taskForm = m_toolkit.createForm(m_taskpaneComposite);
			Composite body = (Composite)m_taskForm.getBody();
			Layout layout = SWTUIUtilities.tightGridLayout(1);
			body.setLayout(layout);
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			body.setLayoutData(gd);
			// Header section whose text client is a toolbar carrying the reorder button.
			Section section = m_toolkit.createSection(body, SWT.NONE);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			section.setLayoutData(gd);
			final ToolBar customToolbar = new ToolBar(section, SWT.RIGHT | SWT.HORIZONTAL);
			setStandardSectionAttributes(customToolbar);
			ToolItem toolItem = new ToolItem(customToolbar, SWT.PUSH);
			toolItem.addListener(SWT.Selection, new Listener()
			{
				@Override
				public void handleEvent(Event event)
				{
					SectionOrderingDialog dialog = new SectionOrderingDialog(getShell());
					// The pane is rebuilt only when the dialog is confirmed and reports a change.
					if (dialog.open() == Window.OK && dialog.hasChanged())
					{
						try
						{
							// The old sections are cleared before the new IDs are set and the form
							// is rebuilt, laid out and activated.
							m_taskPane.clearTaskPaneSections();
							m_taskPane.setTaskPaneSectionIds(dialog.getTaskPaneIDs());
							updateTaskPane(m_taskPane);
							updateLayout();
							m_taskPane.activate();
						}
						catch (Throwable e)
						{
							logger.error(e.getLocalizedMessage(), e);
						}
						// Fired even when the rebuild threw, since the error is only logged.
						ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/lhn/AppTaskPaneRefresh");
					}
				}
			});
			toolItem.setImage(registry.getImage("reorderLHNSectionsButton.ICON"));
			toolItem.setToolTipText(registry.getString(REORDER_DLG_TOOLTIP));
			section.setTextClient(customToolbar);
		}
	}

	private static final String REORDER_DLG_TOOLTIP = "reorderDialog.TIP";
	
	/**
	 * Read the persisted visibility of the pane and publish it as the
	 * toggle property.
	 */
	private void retrievePersistedDialogSettings()
	{
		// The pane is visible by default when no settings section has been saved yet.
		boolean visible = true;
		IDialogSettings prefs = AifrcpPlugin.getDefault().getDialogSettings().getSection(LeftHandNavigationPane.class.getName());
		if (prefs != null)
		{
			visible = prefs.getBoolean(LEFTHAND_NAV_VISIBLE_PROPERTY);
		}
		ITogglePropertiesService tpService = (ITogglePropertiesService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
				ITogglePropertiesService.class);
		// Publishing through the service lets the toggle listener apply the value and persist it.
		tpService.setToggleProperty(LEFTHAND_NAV_VISIBLE_PROPERTY, visible, this);
	}

	/**
	 * Persist the visibility of the pane in the dialog settings.
	 * 
	 * @param visible
	 */
	private void persistDialogSettings(boolean visible)
	{
		IDialogSettings prefs = AifrcpPlugin.getDefault().getDialogSettings()
				.getSection(LeftHandNavigationPane.class.getName());
		// The settings section is created on the first save.
		if (prefs == null)
		{
			prefs = AifrcpPlugin.getDefault().getDialogSettings()
					.addNewSection(LeftHandNavigationPane.class.getName());
		}
		prefs.put(LEFTHAND_NAV_VISIBLE_PROPERTY, visible);
	}

	/**
	 * Creates the task pane if needed, builds its sections and activates it.
	 */
	private void activateTaskPane()
	{
		// Does nothing more if no task pane could be created.
		createTaskPane();
		if (m_taskPane != null)
		{
			try
			{
				updateTaskPane(m_taskPane);
				updateLayout();
			}
			catch (Throwable e)
			{
				// Build failures are only logged; the pane is still activated and the refresh
				// event still fires.
				logger.error(e.getLocalizedMessage(), e);
			}
			m_taskPane.activate();

			// now let everyone know that the m_taskPane has appeared
			ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/lhn/AppTaskPaneRefresh");
		}
	}

	private void createTaskPane()
	{
		// The task pane is created only once; later calls keep the existing pane.
		if (m_taskPane == null)
		{
			String identifier = "DefaultTaskPane";

			IConfigurationElement config;
			String elementName = "com.teamcenter.rac.aifrcp.ApplicationTaskPane";
			Map<String, IConfigurationElement> elements = RCPPortal.getExtensionPoint(
					elementName, "ID");
			// A missing extension is logged only when the navigation pane debug flag is on. A null
			// extension map skips both branches, leaving the pane null.
			if (elements != null && !elements.containsKey(identifier))
			{
				if (Debug.isOn("navigationpane"))
				{
					Logger.getLogger(PerspectiveDef.class).error(
							"Could not find an extension for " + identifier
									+ ". Checking for the definition in the registry.");
				}
			}
			else if (elements != null)
			{
				config = elements.get(identifier);
				try
				{
					m_taskPane = (ITaskPane) config.createExecutableExtension("class");

					ILHNSettingService lhnSettingService = (ILHNSettingService) OSGIUtil.getService(AifrcpPlugin.getDefault(), 
															ILHNSettingService.class);
					// The pane starts with the section order held by the setting service.
					m_taskPane.setTaskPaneSectionIds(lhnSettingService.getActiveSectionIDs());
				}
				catch (Exception ex)
				{
					Logger.getLogger(LeftHandNavigationPane.class).error(ex.getMessage(), ex);
					// A failed instantiation leaves no pane, so createPartControl is skipped.
					m_taskPane = null;
				}
			}
			if (m_taskPane != null)
			{
				m_taskPane.createPartControl(LeftHandNavigationPane.this);
			}
		}
	}

	public void setSelection(ISelection selection)
	{
		if (selection instanceof StructuredSelection)
		{
			m_selection = (StructuredSelection) selection;

			// Without an active perspective session, the selection is only stored and nothing is
			// published.
			AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
			if (session != null)
			{
				final StructuredSelection ss = m_selection;

				// Adapt the selected objects in a session operation, then
				// publish the selection on the UI thread.
				AbstractAIFOperation addObjectsOperation = new AbstractAIFOperation(false)
				{
					@Override
					public void executeOperation()
					{
						Object[] selectedObjects = ss.toArray();
						for (Object selectedObject : selectedObjects)
						{
							// The adapted component is not used here
							AdapterUtil.getAdapter(selectedObject, InterfaceAIFComponent.class);
						}

						getDisplay().asyncExec(new Runnable()
						{
							@Override
							public void run()
							{
								ILocalSelectionService service = (ILocalSelectionService) OSGIUtil.getService(
										AifrcpPlugin.getDefault(), ILocalSelectionService.class);
								// An empty selection clears the namespace instead of publishing
								// it.
								if (!selection.isEmpty())
								{
									service.setSelection(LOCAL_NS_LHN_SELECTION, selection);
								}
								else
								{
									service.clearSelection(LOCAL_NS_LHN_SELECTION);
								}
							}
						});
					}
				};
				session.queueOperation(addObjectsOperation);
			}
		}
		else
		{
			// Non-structured selections, including null, clear the namespace.
			ILocalSelectionService service = (ILocalSelectionService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
					ILocalSelectionService.class);
			service.clearSelection(LOCAL_NS_LHN_SELECTION);
		}
	}

	/**
	 * Applies the theme colors and forces children to inherit the background.
	 */
	private void setStandardSectionAttributes(Composite section)
	{
		section.setBackground(THEME_LABEL_TEXT_COLOR_BG);
		section.setForeground(THEME_LABEL_TEXT_COLOR_FG);
		section.setBackgroundMode(SWT.INHERIT_FORCE);
	}
}

package com.teamcenter.rac.tracelinks;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.TCTreeTable;
import com.teamcenter.rac.common.cme.IMFGApplication;
import com.teamcenter.rac.common.cme.InterfaceCMEActivePanel;
import com.teamcenter.rac.common.datapanel.AbstractSubPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCComponentTraceLink;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.SignalOnClose;

import java.awt.LayoutManager;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * This class represents the Traceability Report Sub-Panel. This sub panel
 * shows defining and complying components in a treetable structure for the
 * selected BOMLines.
 * 
 */
public class TraceabilityReportSubPanel extends AbstractSubPanel implements
		InterfaceAIFComponentEventListener
{
	/** Whether the sub panel is currently visible */
	
	private boolean isVisible = false;

	/** The treetable based traceability report panel */
	private TraceabilityReportPanel traceReportPanel = null;

	InterfaceAIFComponent oldComponent = null;
	TCComponentBOMWindow bomWindow;

	private TracelinkTreeTable[] activeTreeTables = null;
	private AbstractBOMLineViewerApplication application = null;

	/**
	 * Builds the report at once from the window's top BOM line as a complete trace report. It
	 * registers this panel as a session component listener so that trace link creation rebuilds
	 * the report. It keeps the active tree tables so a later update can stop managing them.
	 */
	public TraceabilityReportSubPanel(
			final AbstractBOMLineViewerApplication application, String p_title,
			TCComponentBOMWindow window)
	{
		super(application, p_title, window);
		bomWindow = window;
		this.application = application;
		try
		{

			if (traceReportPanel == null)
			{
				TCSession tcsess = theApp.getSession();
				TracelinkController controller = TracelinkController
						.getTracelinkObject(tcsess);
				TCComponent[] selectedObjects = new TCComponent[1];
				selectedObjects[0] = bomWindow.getTopBOMLine();
				controller
						.setGetTraceReportType(TracelinkController.COMPLETE_TRACE_REPORT);
				Vector[] objectsLists = controller
						.getTraceabilityReport(selectedObjects);

				traceReportPanel = new TraceabilityReportPanel(tcsess,
						objectsLists, selectedObjects);
				this.add(traceReportPanel);
				tcsess.addAIFComponentEventListener(this);
				activeTreeTables = traceReportPanel.getActiveTreeTables();

			}

		}
		catch (TCException tcexp)
		{
			MessageBox.post(tcexp);
		}
	}

	/**
	 * Creates the sub panel for the given application and BOM tree table and
	 * registers it as a component event listener of the session.
	 * 
	 * @param theApp
	 *            the application
	 * @param table
	 *            the BOMTreeTable
	 * @param p_title
	 *            the title of this sub panel
	 * @param window
	 *            the BOM window
	 */
	public TraceabilityReportSubPanel(
			AbstractBOMLineViewerApplication theApp,
			com.teamcenter.rac.pse.common.BOMTreeTable table, String p_title,
			TCComponentBOMWindow window)
	{
		// This constructor builds no report panel. updateSelection creates it from the target
		// components on the first selection.
		super(theApp, table, p_title, window);
		this.application = theApp;
		theApp.getSession().addAIFComponentEventListener(this);
	}

	/**
	 * Creates the sub panel with the given layout.
	 *
	 * @param p_layout the layout.
	 */
	public TraceabilityReportSubPanel(LayoutManager p_layout)
	{
		// Sets no application and registers no listener.
		super(p_layout);
	}



	/**
	 * The report panel is closed before the superclass closes this panel.
	 */
	public void closePanel()
	{
		if (traceReportPanel != null)
		{
			SignalOnClose.close(traceReportPanel);
		}
		if (theApp != null)
		{
			theApp.getSession().removeAIFComponentEventListener(this);
		}
		super.closePanel();
	}

	/**
	 * A null array returns before anything is built. The report panel is created on first use,
	 * before the empty-array check, so an empty selection still builds it. The lines shown come
	 * from the viewable tree table or the target components; newComps[0] only sets oldComponent.
	 */
	private void updateSelection(AIFComponentContext[] newComps)
	{
		if (newComps == null)
			return;

		TCSession tcsess = theApp.getSession();
		final TracelinkController controller = TracelinkController
				.getTracelinkObject(tcsess);
		if (traceReportPanel == null)
		{
			InterfaceAIFComponent[] selectedObjects = null;
			selectedObjects = theApp.getTargetComponents();
			// Every target component must be a TCComponent, or the cast throws.
			TCComponent[] objects = new TCComponent[selectedObjects.length];
			for (int i = 0; i < selectedObjects.length; i++)
			{
				objects[i] = (TCComponent) selectedObjects[i];
			}
			controller
					.setGetTraceReportType(TracelinkController.COMPLETE_TRACE_REPORT);
			Vector[] objectsLists = controller.getTraceabilityReport(objects);

			traceReportPanel = new TraceabilityReportPanel(tcsess,
					objectsLists, objects);
			this.add(traceReportPanel);
			activeTreeTables = traceReportPanel.getActiveTreeTables();

		}
		try
		{

			if (newComps.length == 0)
				return;

			final InterfaceAIFComponent newLine = getSubjectComponent(newComps[0]);
			oldComponent = newLine;

			// The rebuild runs later on the event thread. Exceptions thrown inside the runnable
			// are not caught by the catch block below.
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					TCComponent tcComp[] = null;
					BOMTreeTable table = theApp.getViewableTreeTable();
					if (table != null)
						tcComp = table.getSelectedBOMLines();
					else
					{
						InterfaceAIFComponent[] selectedObjects = theApp
								.getTargetComponents();
						if (selectedObjects != null
								&& selectedObjects.length > 0)
						{
							tcComp = new TCComponent[selectedObjects.length];
							for (int i = 0; i < selectedObjects.length; i++)
								tcComp[i] = (TCComponent) selectedObjects[i];
						}
					}
					if (tcComp == null || tcComp.length <= 0)
						return;

					// updateUIAccordingToPrefAndSelection replaces the tree tables. The old ones
					// are released from the application panel first, and the new ones are read
					// again afterwards.
					if (application instanceof IMFGApplication)
					{
						IMFGApplication mfgApp = (IMFGApplication) application;

						for (InterfaceCMEActivePanel activePanel : activeTreeTables)
						{
							mfgApp.getAppPanel().stopManagingActivePanel(
									activePanel);
						}
					}

					// The report type is set again here, on the event thread, right before the
					// update reads it.
					controller
							.setGetTraceReportType(TracelinkController.COMPLETE_TRACE_REPORT);
					traceReportPanel.updateUIAccordingToPrefAndSelection(tcComp);
					activeTreeTables = traceReportPanel.getActiveTreeTables();
					traceReportPanel.validate();

				}
			});
		}

		catch (Exception tcexp)
		{
			MessageBox.post(tcexp);
			oldComponent = null;
		}
	}

	/**
	 * This method will be called by <CODE>MainPanel</CODE> when the root
	 * selection changes in the main panel.
	 * 
	 * @param _oldSelection
	 *            the old selection
	 */
	@Override
	public void processMainPanelRootChange(AIFComponentContext _oldSelection)
	{

		// Acts only while visible. The null array makes updateSelection return without doing
		// anything.
		if (isVisible)
		{
			updateSelection((AIFComponentContext[]) null);
		}

	}

	/**
	 * This method will be called by <CODE>MainPanel</CODE> whenever the
	 * selection changes in the main panel.
	 * 
	 * @param _oldSelection
	 *            the current selected object
	 */
	@Override
	public void processMainPanelSelectionChange(
			AIFComponentContext[] _oldSelection)
	{
		if (isVisible)
		{
			updateSelection(_oldSelection);

		}
	}

	/**
	 * This method will be called by <CODE>MainPanel</CODE> whenever current
	 * selected tab change, and this panel is loaded.
	 * 
	 * @param _selected
	 *            the selected object
	 * @param _oldContexts
	 *            the old context
	 * @param _bool
	 *            the boolean value
	 */
	@Override
	public void updateOnVisibilityChange(AIFComponentContext _selected,
			AIFComponentContext[] _oldContexts, boolean _bool)
	{
		// The update runs before isVisible is set, so it happens on becoming visible. Once hidden,
		// selection and trace link events are ignored until the panel is shown again.
		if (_bool)
			updateSelection(_oldContexts);
		isVisible = _bool;
	}

	/**
	 * Get the Subject component depending on the context on main panel.
	 * 
	 * @param _context
	 *            the current selected object
	 */
	@Override
	public InterfaceAIFComponent getSubjectComponent(
			AIFComponentContext _context)
	{
		// BOM lines and ME configuration lines are replaced by their underlying component. Other
		// components are returned as they are, and any exception, including a null context, yields
		// null.
		InterfaceAIFComponent comp = null;
		try
		{
			comp = _context.getComponent();
			if ((comp instanceof TCComponentBOMLine)
					|| (comp instanceof TCComponentMECfgLine))
			{
				comp = ((TCComponent) comp).getUnderlyingComponent();
				return comp;
			}
		}
		catch (Exception e)
		{
			System.out
					.println("Exception in TraceabilityReportSubPanel::updateOnVisibilityChange");
			return null;
		}
		return comp;
	}

	/**
	 * This method is used to refresh treetables when a trace link is created
	 * or a component is changed.
	 * 
	 * @param components
	 *            aif component events
	 * @see InterfaceAIFComponentEventListener.
	 */
	@Override
	public void processComponentEvents(AIFComponentEvent[] components)
	{
		// Every create event is cast to TCComponent. Only trace link creation rebuilds the report.
		// Any number of change events in one batch queue a single operation.
		boolean needRepack = false;
		for (int i = 0; i < components.length; i++)
		{
			AIFComponentEvent arrayOfEvent = components[i];

			if (arrayOfEvent instanceof AIFComponentCreateEvent)
				{

				TCComponent updatedComp = (TCComponent) (arrayOfEvent)
						.getComponent();
				if (updatedComp instanceof TCComponentTraceLink) {
					// Rebuild the trace reports in the sub panel
					if (isVisible) {
						updateSelection(theApp.getTargetContexts());
				}

				}
			}
			else if (arrayOfEvent instanceof AIFComponentChangeEvent)
				needRepack = true;
		}

		if (needRepack && traceReportPanel != null)
		{
			// Reapplies the tree table's current selection as a queued session operation.
			// It is queued only once traceReportPanel exists.
			theApp.getSession().queueOperation(new AbstractAIFOperation() {
				int rowCount = 0;

				@Override
				public void executeOperation() throws Exception {

					traceReportPanel
							.getTreeTable()
							.setSelected(
									traceReportPanel.getTreeTable()
											.getSelectedLines());

				}
			});
		}

	}

	public TraceabilityReportPanel getReportPanel()
	{
		return traceReportPanel;
	}

	/**
	 * Needs the report panel to exist. getReportPanel returns null until it is built.
	 */
	public TCTreeTable getActiveTreeTable()
	{
		return traceReportPanel.getTreeTable();
	}

}

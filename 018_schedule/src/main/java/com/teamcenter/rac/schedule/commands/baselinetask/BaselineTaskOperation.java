package com.teamcenter.rac.schedule.commands.baselinetask;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.common.gantt.JGanttChart;
import com.teamcenter.rac.schedule.soainterface.BaselineTasksRunner;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * BaselineTaskOpeartion This is the class to take the selected task to be baselined and executes the baseline job defined in the SOA
 * 
 */
public class BaselineTaskOperation extends AbstractAIFOperation
{

	private Vector<TCComponent> selectedTasksVector;
	/**
	 * This initial map is always replaced by the constructor argument.
	 */
	private Map<String, TCComponent> stringBaselineMap = new HashMap<String, TCComponent>();
	private String baseline;
	private ScheduleViewApplication schAppPanel;
	private static final Logger logger = Logger.getLogger(BaselineTaskOperation.class);

	/**
	 * Constructor
	 * 
	 * @param baseLineComboString
	 *            baseline selected by the user
	 * @param baselineTaskPanel
	 *            selected schedule application panel
	 * @param baselineStringMap
	 *            Map of baseline names to Components
	 */
	public BaselineTaskOperation(String baseLineComboString, ScheduleViewApplication baselineTaskPanel,
			HashMap<String, TCComponent> baselineStringMap)
	{
		this.baseline = baseLineComboString;
		this.schAppPanel = baselineTaskPanel;
		this.stringBaselineMap = baselineStringMap;
	}

	/**
	 * Takes the selected tasks, and the schedule baseline to which the tasks to be baselined executes the baseline job defined in the SOA
	 */
	public void executeOperation() throws Exception
	{

		selectedTasksVector = new Vector<TCComponent>();
		// Only schedule tasks from the current selection are sent for baselining; other selected
		// components are skipped.
		for (int i = 0; i < schAppPanel.getSelectedComponents().size(); i++)
		{
			if (schAppPanel.getSelectedComponents().get(i) instanceof TCComponentScheduleTask)
			{
				selectedTasksVector.add(schAppPanel.getSelectedComponents().get(i));
			}
		}
		TCComponentScheduleTask[] selectedTasks = new TCComponentScheduleTask[selectedTasksVector.size()];
		selectedTasksVector.copyInto(selectedTasks);
		// The lookup uses the displayed name and returns null when no name matches. The cast
		// assumes each baseline component is a TCComponentSchedule.
		TCComponentSchedule baselineComponent = (TCComponentSchedule) stringBaselineMap.get(baseline);

		try
		{
			BaselineTasksRunner baselineRunner = new BaselineTasksRunner(selectedTasks, baselineComponent);
			int ret = baselineRunner.execute();
			// The Gantt chart and tree table are updated only when execute returns 0.
			if (ret == 0)
			{
				ServiceData sd = (ServiceData) baselineRunner.getResults();
				JGanttChart ganttChart = schAppPanel.getGanttChart();
				// Views are refreshed only when the updated baseline is the one currently viewed,
				// compared by UID. The null checks cover the case where no baseline is viewed.
				if (ganttChart.getViewedBaseline() != null && baselineComponent != null && baselineComponent.getUid().equals(ganttChart.getViewedBaseline().getUid()))
				{
					schAppPanel.getGanttChart().updateBaselineMap(sd);
					schAppPanel.getGanttChart().refresh();

					schAppPanel.getScheduleTreeTable().getTreeTableModel().updateBaselineMap(sd);
					schAppPanel.getScheduleTreeTable().refresh();
					schAppPanel.getScheduleTreeTable().repaint();
				}
			}

		}
		catch (Exception e)
		{
			// Errors are shown to the user and not rethrown, so the operation itself always
			// completes normally.
			MessageBox.post(e.getMessage(), e, Registry.getRegistry(this).getString("baselinetask.TITLE"),
					1);
		}
	}

}

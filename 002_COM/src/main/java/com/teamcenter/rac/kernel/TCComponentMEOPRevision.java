/*
 * Computes scheduling times for operation BOM lines from the root activity's calc_start_time and
 * calc_time properties, moving the start no earlier than the latest end among predecessor lines.
 * calcMinStartTime walks bl_predecessor_lines. For process predecessors it asks
 * TCComponentMEProcessRevision, and for operation predecessors it calls calculateOperationTime, so
 * the two classes recurse into each other along the predecessor chain. getSetupWindow opens a BOM
 * window under the default revision rule with this revision as its top line.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import org.apache.log4j.Logger;

public class TCComponentMEOPRevision extends TCComponentItemRevision {
	private static final Logger logger = Logger.getLogger(TCComponentMEOPRevision.class);
	/**
	 * Fills times with start, duration and minimum start, so the caller must pass an array of at
	 * least three slots. For example, calc_start_time 5, calc_time 3 and predecessors ending at 8
	 * give {8, 3, 8}.
	 */
	public static void calculateOperationTime(TCComponentBOMLine tccomponentbomline,double times[])
	throws TCException
{
		double minStartTime = 0.0D;
		double startTime = 0.0D;
		double duration = 0.0D;

		// The line's revision must be an operation revision, otherwise the cast throws
		// ClassCastException, which is not caught here.
		TCComponentMEOPRevision tccomponentmeoprevision = (TCComponentMEOPRevision)tccomponentbomline.getItemRevision();
		TCComponentMEActivity activity = (TCComponentMEActivity)tccomponentmeoprevision.getRelatedComponent("root_activity");

		startTime = activity.getDoubleProperty("calc_start_time");
		duration = activity.getDoubleProperty("calc_time");
		minStartTime = calcMinStartTime(tccomponentbomline);

		// A stored start earlier than the predecessors allow is raised to the minimum; a later
		// stored start is kept.
		if (startTime < minStartTime)
			startTime = minStartTime;

		times[0] = startTime;
		times[1] = duration;
		times[2] = minStartTime;

	}
	/**
	 * Same clamped start as calculateOperationTime, without reading the duration.
	 */
	public static double calcStartTime(TCComponentBOMLine tccomponentbomline)
			throws TCException {
		double minStartTime = 0.0D;
		double startTime = 0.0D;
		double unused = 0.0D;
	
			TCComponentMEOPRevision tccomponentmeoprevision = (TCComponentMEOPRevision) tccomponentbomline.getItemRevision();
			TCComponentMEActivity activity = (TCComponentMEActivity) tccomponentmeoprevision
					.getRelatedComponent("root_activity");

			startTime = activity.getDoubleProperty("calc_start_time");
			minStartTime = calcMinStartTime(tccomponentbomline);
			if (startTime < minStartTime)
				startTime = minStartTime;
		return startTime;
	}

	/**
	 * Returns the root activity's calc_time; a TCException is logged and yields 0.0 rather than
	 * being thrown.
	 */
	public static double calcDuration(TCComponentBOMLine tccomponentbomline) {
		double duration = 0.0D;

		try {
			TCComponentMEOPRevision tccomponentmeoprevision = (TCComponentMEOPRevision) tccomponentbomline.getItemRevision();
			TCComponentMEActivity activity = (TCComponentMEActivity) tccomponentmeoprevision
					.getRelatedComponent("root_activity");
			duration = activity.getDoubleProperty("calc_time");
		} catch (TCException tcexception) {
			logger.error(tcexception.getClass().getName(), tcexception);
		}
		return duration;
	}

	/**
	 * Returns the largest end time among predecessor lines, or 0.0 when there are none;
	 * predecessors ending at 4 and 9 give 9.
	 */
	public static double calcMinStartTime(
			TCComponentBOMLine tccomponentbomline) throws TCException {
		double minStartTime = 0.0D;
		TCComponentBOMLine unusedLine = null;
		
		// Checked before walking predecessors so a cycle is reported as an error instead of
		// recursing without end.
		if (tccomponentbomline.getLogicalProperty("bl_me_has_loop_predecessor"))
			throw TCComponent.handleException("This Line has loop predecessor");
		AIFComponentContext predecessors[] = tccomponentbomline
				.getRelated("bl_predecessor_lines");
		AIFComponentContext predecessorContexts[] = predecessors;
		int count = predecessorContexts.length;
		for (int j = 0; j < count; j++) {
			TCComponentBOMLine predecessorLine = (TCComponentBOMLine) predecessorContexts[j]
					.getComponent();
			double endTime = 0.0D;
			TCComponentItemRevision tccomponentitemrevision = (TCComponentItemRevision) predecessorLine
					.getItemRevision();
			// A process predecessor ends at its own start plus its duration, both computed by the
			// process class.
			if (tccomponentitemrevision instanceof TCComponentMEProcessRevision) {
				endTime = TCComponentMEProcessRevision.calcStartTime(predecessorLine)
						+ TCComponentMEProcessRevision.calcDuration(predecessorLine);
			} else {
				// Any predecessor that is neither a process nor an operation aborts the whole
				// calculation.
				if (!(tccomponentitemrevision instanceof TCComponentMEOPRevision))
					throw TCComponent
							.handleException("predecessor is not a process or operation");
				double times[] = new double[3];
				calculateOperationTime(predecessorLine, times);
				endTime = times[0] + times[1];
			}
			if (minStartTime < endTime)
				minStartTime = endTime;
		}

		return minStartTime;
	}

	/**
	 * Returns null after logging if the window cannot be created or its top line cannot be set.
	 */
	public TCComponentBOMWindow getSetupWindow() {
		try {
			TCSession tcsession = getSession();
			TCComponentBOMWindowType tccomponentbomwindowtype = (TCComponentBOMWindowType) tcsession
					.getTypeComponent("BOMWindow");

			TCComponentBOMWindow tccomponentbomwindow = tccomponentbomwindowtype
					.create(((TCComponentRevisionRuleType) tcsession
							.getTypeComponent("RevisionRule")).getDefaultRule());
			// If setting the top line fails, the new window is closed so it is not left open, and
			// the original exception is rethrown to the outer catch.
			try {
				tccomponentbomwindow.setWindowTopLine(null, this, null, null);
			} catch (TCException topLineException) {
				try {
					tccomponentbomwindow.close();
				} catch (TCException closeException) {
					// A failure to close is only logged, so the top-line exception is the one that
					// propagates.
					logger.error(closeException.getClass().getName(), closeException);
				}
				throw topLineException;
			}
			return tccomponentbomwindow;
		} catch (TCException tcexception) {
			logger.error(tcexception.getClass().getName(), tcexception);
			return null;
		}
	}
}

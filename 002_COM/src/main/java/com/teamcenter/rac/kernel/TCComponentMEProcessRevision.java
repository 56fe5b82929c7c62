/*
 * Computes process line timing: a process starts at the latest end among its predecessors and
 * lasts as long as the latest end among its children. Both walks defer to
 * TCComponentMEOPRevision.calculateOperationTime for operation lines and recurse for nested
 * processes. getProcessTime packs start, duration and minimum start into a three-slot array for
 * either kind of line.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import org.apache.log4j.Logger;

public class TCComponentMEProcessRevision extends TCComponentItemRevision {
	
	private static final Logger logger = Logger.getLogger(TCComponentMEProcessRevision.class);

	/**
	 * A process has no stored start, so its start is always its minimum start.
	 */
	public static double calcStartTime(TCComponentBOMLine tccomponentbomline)
			throws TCException {
		return calcMinStartTime(tccomponentbomline);
	}

	public static double calcMinStartTime(
			TCComponentBOMLine tccomponentbomline) throws TCException {
		// TCExceptions from the walk, including the loop and wrong-type errors, are rethrown
		// through handleException.
		try {
			double minStartTime = 0.0D;
			TCComponentBOMLine unusedLine = null;
			// Cycles are rejected before the predecessor walk so the mutual recursion terminates.
			if (tccomponentbomline
					.getLogicalProperty("bl_me_has_loop_predecessor"))
				throw TCComponent.handleException("This Line has loop predecessor");
			AIFComponentContext predecessors[] = tccomponentbomline
					.getRelated("bl_predecessor_lines");
			AIFComponentContext predecessorContexts[] = predecessors;
			int count = predecessorContexts.length;

			for (int j = 0; j < count; j++) {
				TCComponentBOMLine predecessorLine = (TCComponentBOMLine) predecessorContexts[j]
						.getComponent();

				TCComponentItemRevision tccomponentitemrevision = (TCComponentItemRevision) predecessorLine
						.getItemRevision();
				double endTime = 0.0D;
				// A process predecessor's end comes from recursing into this class; an operation
				// predecessor's end is its clamped start plus its duration.
				if (tccomponentitemrevision instanceof TCComponentMEProcessRevision) {
					endTime = calcStartTime(predecessorLine)
							+ calcDuration(predecessorLine);
				} else {
					if (!(tccomponentitemrevision instanceof TCComponentMEOPRevision))
						throw TCComponent
								.handleException("predecessor is not a process or operation");
					double times[] = new double[3];
					TCComponentMEOPRevision.calculateOperationTime(
							predecessorLine, times);
					endTime = times[0] + times[1];
				}
				if (minStartTime < endTime)
					minStartTime = endTime;
			}
			return minStartTime;
		} catch (TCException tcexception) {
			throw TCComponent.handleException(tcexception);
		}
	}

	/**
	 * Duration is the largest end time among child lines, not their sum: children ending at 6 and
	 * 10 give 10, and no children give 0.0.
	 */
	public static double calcDuration(TCComponentBOMLine tccomponentbomline) {
		double duration = 0.0D;
		TCComponentBOMLine unusedLine = null;
		try {
			AIFComponentContext children[] = tccomponentbomline
					.getChildren();
			AIFComponentContext childContexts[] = children;
			int count = childContexts.length;

			for (int j = 0; j < count; j++) {
				TCComponentBOMLine childLine = (TCComponentBOMLine) childContexts[j]
						.getComponent();
				TCComponentItemRevision tccomponentitemrevision = (TCComponentItemRevision) childLine
						.getItemRevision();
				double endTime = 0.0D;
				if (tccomponentitemrevision instanceof TCComponentMEProcessRevision) {
					endTime = calcStartTime(childLine)
							+ calcDuration(childLine);
				} else {
					// A child of another type throws, and the catch below logs it and returns the
					// largest end found before that child.
					if (!(tccomponentitemrevision instanceof TCComponentMEOPRevision))
						throw TCComponent
								.handleException("Child item is not a process or operation");
					double times[] = new double[3];
					TCComponentMEOPRevision.calculateOperationTime(
							childLine, times);
					endTime = times[0] + times[1];
				}
				if (duration < endTime)
					duration = endTime;
			}
		} catch (TCException tcexception) {
			logger.error(tcexception.getClass().getName(), tcexception);
		}
		return duration;
	}

	/**
	 * Writes start, duration and minimum start into times, which must have at least three slots.
	 */
	public static void getProcessTime(TCComponentBOMLine tccomponentbomline,
			double times[]) throws TCException {
		try {
			TCComponentItemRevision tccomponentitemrevision = (TCComponentItemRevision) tccomponentbomline
					.getItemRevision();
			if (tccomponentitemrevision instanceof TCComponentMEProcessRevision) {
				times[1] = calcDuration(tccomponentbomline);
				// For a process, start and minimum start are the same value.
				times[0] = times[2] = calcMinStartTime(tccomponentbomline);
			} else {
				if (!(tccomponentitemrevision instanceof TCComponentMEOPRevision))
					throw TCComponent
							.handleException("Component is not a process or operation");
				double operationTimes[] = new double[3];
				TCComponentMEOPRevision.calculateOperationTime(
						tccomponentbomline, operationTimes);
				times[0] = operationTimes[0];
				times[1] = operationTimes[1];
				times[2] = operationTimes[2];
			}
		} catch (TCException tcexception) {
			throw TCComponent.handleException(tcexception);
		}
	}
}

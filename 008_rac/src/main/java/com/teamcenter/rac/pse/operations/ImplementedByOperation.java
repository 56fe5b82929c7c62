/*
 * Records that the second of exactly two selected BOM lines implements the first, then reads the
 * relation back only to log it. An empty, missing or wrongly sized selection gets a message box
 * and causes no change. A failure during the update is shown to the user and logged.
 */
package com.teamcenter.rac.pse.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;

import org.apache.log4j.Logger;

public class ImplementedByOperation extends AbstractAIFOperation
{
	private final TCComponentBOMLine[] targets;

	private final Frame parent;

	private static final Logger logger = Logger.getLogger(ImplementedByOperation.class);

	/**
	 * The array is kept as passed. The session lookup here only feeds a debug trace when the
	 * "connection" debug flag is on.
	 */
	public ImplementedByOperation(Frame _parent, TCComponentBOMLine lines[])
	{
		this.targets = lines;
		this.parent = _parent;

		if (Debug.isOn("connection"))
		{
			logger.debug("this.getSession : " + this.getSession() + "\n" + "super.getSession : " + super.getSession());

		}

	}

	public void executeOperation()
	{
		Registry registry = Registry.getRegistry(this);
		logger.debug(" no of targets : " + (this.targets == null ? 0 : this.targets.length));
		if (this.targets == null || this.targets.length == 0)
		{
			MessageBox.post(this.parent, registry.getString("noLineSelected"),
					registry.getString("connect.TITLE"), 1);
			return;
		}

		// Exactly two lines are required
		if (this.targets.length != 2)
		{
			// Reached for any selection size other than zero and two, and returns without changing
			// anything.
			MessageBox.post(this.parent, "More then 2 lines selected", registry.getString("connect.TITLE"),
					1);
			return;
		}

		try
		{
			TCComponentBOMLine primaryLine = null;
			TCComponentBOMLine secondaryLine = null;

			logger.debug("targets[0].getType()" + this.targets[0].getType().toString() + "\n"
					+ "targets[1].getType()" + this.targets[1].getType().toString());
			// Order matters: the first selected line receives the relation, and the second is set
			// as its implementer.
			primaryLine = this.targets[0];
			secondaryLine = this.targets[1];

			// Read only so that the value before the change appears in the debug log.
			String implementedByLines = primaryLine.getProperty("bl_implementedBy_lines");

			logger.debug("primaryLine.getType()" + primaryLine.getType().toString() + "\n"
						+ "secondaryLine.getType()" + secondaryLine.getType().toString() + "\n"
						+ " bl_implementedBy_lines value in setImplementedBy : " + implementedByLines);

			primaryLine.setImplementedBy(secondaryLine);

			// This read and the loop below only log the result; nothing is checked or returned.
			implementedByLines = primaryLine.getProperty("bl_implementedBy_lines");

			logger.info(" bl_implementedBy_lines value in setImplementedBy after set : " + implementedByLines);

			TCComponentBOMLine[] rLines = primaryLine.getImplementedBy();

			logger.info("relatedLines.length in setImplementedBy after set : " + rLines.length);

			for (int i = 0; i < rLines.length; i++)
			{
				String attrVal = rLines[i].getProperty("bl_line_name");
				logger.debug("At " + i + " relatedLines name in setRealizedBy : " + attrVal);
			}
		}
		catch (Exception e)
		{
			MessageBox.post(this.parent, registry.getString("implementedByFailed"), e.toString(),
					registry.getString("implementedBy.TITLE"), 1);
			logger.error(e.getClass().getName(), e);

		}

	}

}

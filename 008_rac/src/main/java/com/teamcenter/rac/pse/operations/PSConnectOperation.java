/*
 * Connects selected BOM lines to one selected connection line. The selection is split into
 * connection lines (those whose item is a PSConnection, or which are GDE link lines themselves)
 * and all other lines. There must be at least one other line and exactly one connection line;
 * otherwise a message is shown and nothing changes. The other lines are then added to the
 * connection, and a summary of their names is shown only when the "connection" debug flag is on.
 */
package com.teamcenter.rac.pse.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDELinkLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentPSConnection;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;

public class PSConnectOperation extends AbstractAIFOperation
{
	private final TCComponentBOMLine[] targets;

	private final Frame parent;

	private final String connMsg = "GDELines Connected Sucessfully : ";

	/**
	 * Gains each connected line's name on every run; it is shown only in the debug success
	 * message.
	 */
	private String connMsgDesc = "List of GDELines connected " + "\n" + "\n";

	public PSConnectOperation(Frame _parent, TCComponentBOMLine lines[])
	{
		this.targets = lines;
		this.parent = _parent;

		if (Debug.isOn("connection"))
		{
			Debug.println("this.getSession : " + this.getSession());
			Debug.println("super.getSession : " + super.getSession());
		}

	}

	@Override
	public void executeOperation()
	{
		Registry registry = Registry.getRegistry(this);
		if (this.targets == null || this.targets.length == 0)
		{
			MessageBox
					.post(this.parent, registry.getString("noLineSelected"), registry.getString("connect.TITLE"),
							1);
			return;
		}

		try
		{
			TCComponentBOMLine lines[] = null;
			TCComponentBOMLine connectionLines[] = null;

			int linesCnt = 0;
			int connectionLinesCnt = 0;

			// Both arrays are sized to the whole selection because either group may receive every
			// line. The counters record how much of each array is filled.
			lines = new TCComponentBOMLine[this.targets.length];
			connectionLines = new TCComponentBOMLine[this.targets.length];

			for (final TCComponentBOMLine bomLine : this.targets)
			{
				TCComponentItem targetItem = bomLine.getItem();

				// Evaluates as (item is a PSConnection) or (line is a GDELinkLine), so a link line
				// counts as a connection even when it has no item.
				if (targetItem != null && targetItem instanceof TCComponentPSConnection || bomLine instanceof TCComponentGDELinkLine)
				{
					connectionLines[connectionLinesCnt] = bomLine;
					connectionLinesCnt++;
				}
				else
				{
					lines[linesCnt] = bomLine;
					linesCnt++;
				}

			}

			// Checked before the connection count, so a selection of only connection lines reports
			// no objects rather than no connection.
			if (linesCnt == 0)
			{
				MessageBox.post(this.parent, registry.getString("noObjectsSelected"),
						registry.getString("connect.TITLE"), 1);
				return;
			}
			// Copies the filled part into an array of exact size, so addToConnection receives no
			// trailing nulls.
			TCComponentBOMLine[] tempLines = new TCComponentBOMLine[linesCnt];
			for (int i = 0; i < linesCnt; i++)
			{
				tempLines[i] = lines[i];
			}
			lines = tempLines;

			for (final TCComponentBOMLine line : lines)
			{
				String name = line.getProperty("bl_line_name");
				this.connMsgDesc = this.connMsgDesc.concat(name).concat("\n");
			}

			if (connectionLinesCnt == 0)
			{
				MessageBox.post(this.parent, registry.getString("noConnectionSelected"),
						registry.getString("connect.TITLE"), 1);
				return;
			}
			else if (connectionLinesCnt > 1)
			{
				MessageBox.post(this.parent, registry.getString("multipleConnectionLines"),
						registry.getString("multipleConnectionLinesDesc"), registry.getString("connect.TITLE"),
						1);
				return;
			}
			else if (connectionLinesCnt == 1)
			{
				try
				{
					if (Debug.isOn("connection"))
					{
						Debug.println("Connecting " + linesCnt + " GDELines to Connection ["
								+ connectionLines[0].toString() + "]");
					}
					// Reached only with exactly one connection line and at least one other line.
					connectionLines[0].addToConnection(lines);
					if (Debug.isOn("connection"))
					{
						MessageBox.post(this.parent, this.connMsg, this.connMsgDesc, registry
								.getString("connect.TITLE"), 2);
					}
				}
				catch (Exception e)
				{
					MessageBox.post(this.parent, registry.getString("connectFailed"), e.toString(), registry
							.getString("connect.TITLE"), 1);

					if (Debug.isOn("connection"))
					{
						Debug.printStackTrace(e);
					}
				}
			}
		}
		catch (Exception e)
		{
			// Catches failures outside the connect call itself, such as reading an item or a line
			// name.
			MessageBox.post(getCurrentDesktop(), e);
		}

	}

}

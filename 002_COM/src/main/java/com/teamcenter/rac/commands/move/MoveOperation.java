/*
 * Reorders components inside their folder or envelope parents. The first constructor groups the
 * selected contexts by parent into a table mapping each parent to a Vector. It posts a message
 * for, and skips, any context whose parent is neither kind. The second constructor takes such a
 * table already built. executeOperation walks the table and gives each parent its whole Vector in
 * one move call, chosen by the action code UP, DOWN, TOP or BOTTOM.
 */
package com.teamcenter.rac.commands.move;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentEnvelope;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
 * Move Operation
 */
public class MoveOperation extends AbstractAIFOperation
{

	/**
	 * Maps each parent component to a Vector of its selected children, kept in selection order
	 * within each parent.
	 */
	private Hashtable componentTable;

	/**
	 * Expected to be UP, DOWN, TOP or BOTTOM; any other value moves nothing, though the ready
	 * status is still set at the end.
	 */
	private String actionCode;

	private Registry r;

	public MoveOperation(AIFComponentContext[] targets, String actionCode)
	{
		componentTable = new Hashtable();
		r = Registry.getRegistry(this);

		// Build the componentTable
		for (int i = 0, n = targets.length; i < n; i++)
		{

			TCComponent parentComponent = (TCComponent) targets[i].getParentComponent();

			// If the parent is not a folder or envelope,
			// just display a message box and ignore it
			if (!(parentComponent instanceof TCComponentFolder) && !(parentComponent instanceof TCComponentEnvelope))
			{
				// A null parent also fails both instanceof tests and ends up here.
				MessageBox.post(r.getString("error.MSG"), r.getString("error.TITLE") + " " + targets[i].getComponent(),
										1);
				continue;
			}

			// See if the componentTable already contains a value for the
			// parentComponent
			Vector componentVector = (Vector) componentTable.get(parentComponent);
			// Grouping lets several children of one parent move in a single call: selecting A and
			// C under folder F and B under envelope E gives F mapped to [A, C] and E mapped to
			// [B].
			if (componentVector == null)
			{
				componentVector = new Vector();
				componentTable.put(parentComponent, componentVector);
			}

			// Add this component to the Vector
			componentVector.addElement(targets[i].getComponent());
		}
		this.actionCode = actionCode;
	}

	public MoveOperation(Hashtable components, AbstractAIFSession session, String actionCode)
	{
		componentTable = components;
		this.actionCode = actionCode;
	}

	public void executeOperation() throws Exception
	{
		// If there are no components to move then return
		if (componentTable.isEmpty())
		{
			// An empty table, as when every selection was rejected above, ends without changing
			// the session status.
			return;
		}
		if (r == null)
		{
			// The table-taking constructor leaves the registry unset, so it is looked up here
			// before any status message is read.
			r = Registry.getRegistry(this);
		}

		// Move the objects
		for (Enumeration e = componentTable.keys(); e.hasMoreElements();)
		{
			// Hashtable key order is not defined, so parents are handled in no particular order.
			TCComponent parentComponent = (TCComponent) e.nextElement();
			Vector componentVector = (Vector) componentTable.get(parentComponent);
			if (actionCode.equals("UP"))
			{
				// Move the objects up
				getSession().setStatus(r.getString("moveUp.Status.MSG"));
				// The parent's type picks the move method; a key of any other type can only come
				// from the table-taking constructor and is passed over without a move.
				if (parentComponent instanceof TCComponentFolder)
				{
					((TCComponentFolder) parentComponent).moveUp(componentVector);
				} else if (parentComponent instanceof TCComponentEnvelope)
				{
					((TCComponentEnvelope) parentComponent).moveUp(componentVector);
				}
			} else if (actionCode.equals("DOWN"))
			{
				// Move the objects down
				getSession().setStatus(r.getString("moveDown.Status.MSG"));
				if (parentComponent instanceof TCComponentFolder)
				{
					((TCComponentFolder) parentComponent).moveDown(componentVector);
				} else if (parentComponent instanceof TCComponentEnvelope)
				{
					((TCComponentEnvelope) parentComponent).moveDown(componentVector);
				}
			} else if (actionCode.equals("TOP"))
			{
				// Move the objects to the top
				getSession().setStatus(r.getString("moveTop.Status.MSG"));
				if (parentComponent instanceof TCComponentFolder)
				{
					((TCComponentFolder) parentComponent).moveTop(componentVector);
				} else if (parentComponent instanceof TCComponentEnvelope)
				{
					((TCComponentEnvelope) parentComponent).moveTop(componentVector);
				}
			} else if (actionCode.equals("BOTTOM"))
			{
				// Move the objects to the bottom
				getSession().setStatus(r.getString("moveBottom.Status.MSG"));
				if (parentComponent instanceof TCComponentFolder)
				{
					((TCComponentFolder) parentComponent).moveBottom(componentVector);
				} else if (parentComponent instanceof TCComponentEnvelope)
				{
					((TCComponentEnvelope) parentComponent).moveBottom(componentVector);
				}
			}
		}
		getSession().setReadyStatus();
	}
}

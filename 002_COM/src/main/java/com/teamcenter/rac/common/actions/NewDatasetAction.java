/*
 * Opens the new-dataset command that the registry builds for this action's command key, with
 * constructor arguments that depend on which context is set. Parent targets, a source string and a
 * paste relation can come from the constructor, the setters or the event parameters of the current
 * invocation. run applies the event parameters first, so they override earlier values. The values
 * stay in fields after run, so a later run without those event keys reuses them.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.util.Map;

public class NewDatasetAction extends AbstractAIFAction
{
	/**
	 * Parent components the new dataset is created under; null or empty means there is no parent
	 * context.
	 */
	private InterfaceAIFComponent[] parentTaregets;
	private String m_source;
	private String m_pasteRelation;

	public NewDatasetAction(AbstractAIFApplication application, Frame frame, String id)
	{
		super(application, frame, id);
	}

	public NewDatasetAction(AbstractAIFUIApplication application, String id)
	{
		super(application, id);
	}

	public NewDatasetAction(AbstractAIFUIApplication application, Registry registry, String id)
	{
		super(application, registry, id);
	}

	public NewDatasetAction(AbstractAIFUIApplication application, Registry registry, String id, InterfaceAIFComponent[] parentTarget)
	{
		super(application, registry, id);
		parentTaregets = parentTarget;
	}

	public void setParentComponents(InterfaceAIFComponent[] parentComponent)
	{
		this.parentTaregets = parentComponent;
	}

	public void setSource(String source)
	{
		this.m_source = source;
	}

	public void setPasteRelation(String pasteRelation)
	{
		this.m_pasteRelation = pasteRelation;
	}

	@Override
	public void run()
	{
		try
		{
			// Each key is applied only when it is present, so a missing key leaves its field as it
			// was. A value of the wrong type throws ClassCastException, which the catch below
			// reports.
			Map map = this.getEventParameters();
			if (map != null)
			{
				if (map.containsKey("parentComponents"))
				{
					this.setParentComponents((InterfaceAIFComponent[]) map.get("parentComponents"));
				}
				if (map.containsKey("relOtherTypeInfo"))
				{
					this.setSource((String) map.get("relOtherTypeInfo"));
				}
				if (map.containsKey("pasteRelation"))
				{
					this.setPasteRelation((String) map.get("pasteRelation"));
				}
			}
             
			AbstractAIFCommand command = null;
			String commandId = this.getCommandKey();
			// A non-null source wins over parent targets: the command then gets four arguments,
			// with parentTaregets passed even when null. Targets are checked only when there is no
			// source. For example, two targets and relation "R" give three arguments, and no
			// targets give the two-argument form.
			if (this.m_source != null)
			{
				command = (AbstractAIFCommand) this.registry.newInstanceFor(commandId, new Object[] { parent, this.application, m_source, this.parentTaregets });
			}
			else
			{
				if ((this.parentTaregets != null) && (this.parentTaregets.length != 0))
					command = (AbstractAIFCommand) this.registry.newInstanceFor(commandId, new Object[] { parent, this.parentTaregets, m_pasteRelation });
				else
					command = (AbstractAIFCommand) this.registry.newInstanceFor(commandId, new Object[] { parent, this.application });
			}
			command.executeModal();
		}
		catch (Exception exception)
		{
			// Any failure in lookup, construction or execution is shown in a modal message box
			// owned by the parent frame.
			MessageBox messagebox = new MessageBox(parent, exception);
			messagebox.setModal(true);
			messagebox.setVisible(true);
		}
	}
}

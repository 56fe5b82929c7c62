/*
 * Opens a perspective on a set of selected components plus the component they were found under.
 * The constructor takes its progress text from the registry key "opening". executeOperation builds
 * the input array and asks the perspective service for the definition that matches the id. Nothing
 * is opened when no definition matches.
 */
package com.teamcenter.rac.commands.openas;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class OpenItemOrItemRevisionAsOperation extends AbstractAIFOperation
{
	protected Frame parent = null;
	private TCComponent[] components = null;
	private TCComponent attachee = null;
	private String perspectiveId = null;

	public OpenItemOrItemRevisionAsOperation(TCComponent attachee, TCComponent[] components, String perspectiveId, Frame parent)
	{
		super(Registry.getRegistry(OpenItemOrItemRevisionAsOperation.class).getString("opening"));

		this.attachee = attachee;
		this.components = components;
		this.perspectiveId = perspectiveId;
		this.parent = parent;
	}

	public void executeOperation() throws Exception
	{
		// Selected attachments first, the attachee last
		InterfaceAIFComponent[] components = new InterfaceAIFComponent[this.components.length + 1];

		for (int i = 0; i < this.components.length; i++)
		{
			components[i] = this.components[i];
		}
		// Example: with two selections the array has length 3 and the attachee sits at index 2.
		components[this.components.length] = this.attachee;

		IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(Activator.getDefault(), 
                                                         IPerspectiveDefService.class);

		IPerspectiveDef perspectiveDef = perspectiveDefService.findByPerspectiveId(this.perspectiveId);
		// An unknown or null-matched id ends the operation quietly, with no error raised.
		if (perspectiveDef != null)
		{
			perspectiveDef.openPerspective(components);
		}
	}
}

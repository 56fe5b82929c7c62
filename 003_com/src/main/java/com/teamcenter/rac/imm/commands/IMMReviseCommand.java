/*
 * A revise command whose overrides all call the parent's version with the same arguments. The
 * property-change handler and the listener add and remove methods then also write an empty line to
 * standard output. The constructors only forward to the matching parent constructors.
 */
package com.teamcenter.rac.imm.commands;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.revise.ReviseCommand;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class IMMReviseCommand extends ReviseCommand {

	/**
	 * Returns exactly the dialog the parent command builds.
	 */
	@Override
	protected AbstractAIFDialog constructDialog(Frame frame, String s, Boolean flag) {
		return super.constructDialog(frame, s, flag);
	}

	/**
	 * Returns whatever the parent check returns, with no added filtering.
	 */
	@Override
	public InterfaceAIFComponent[] checkComponents(InterfaceAIFComponent[] itargetcomponents) throws Exception {

		return super.checkComponents(itargetcomponents);
	}

	/**
	 * The event is handled by the parent before the blank line is printed.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent arg0) {
		super.propertyChange(arg0);
		System.out.println();
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener propertychangelistener0) {
		super.addPropertyChangeListener(propertychangelistener0);
		System.out.println();
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener propertychangelistener0) {
		super.removePropertyChangeListener(propertychangelistener0);
		System.out.println();
	}

	/**
	 * Each constructor passes its arguments straight to the matching parent constructor.
	 */
	public IMMReviseCommand(Frame parent, AbstractAIFApplication app) {
		super(parent, app);
	}

	public IMMReviseCommand(Frame parent, InterfaceAIFComponent[] ttargetcomponents, Boolean flag) {
		super(parent, ttargetcomponents, flag);
	}

	public IMMReviseCommand(Frame parent, InterfaceAIFComponent[] ttargetcomponents) {
		super(parent, ttargetcomponents);
	}

	public IMMReviseCommand(TCSession session, String mmcomponent1, String application1, String commandid1,
			String commandlabel1, String actionclass1, InterfaceAIFComponent[] ttargetcomponents) {
		super(session, mmcomponent1, application1, commandid1, commandlabel1, actionclass1, ttargetcomponents);
	}

}

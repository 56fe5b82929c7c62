/*
 * Turns Swing action and list-selection events, and the G4M view and mode callbacks, into a single
 * call to execute on the CPD controller. It passes itself, so the controller can read the
 * operation name, the source and the event. Each instance carries a fixed operation string, such
 * as the "CT.change" CPDTable uses. The action and selection handlers store the event before
 * calling execute; the view and mode handlers do not, so getEvent then returns the last stored
 * event, or null.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy.gcscpd;

import com.teamcenter.rac.classification.common.InterfaceG4MModeListener;
import com.teamcenter.rac.classification.common.InterfaceG4MViewListener;
import com.teamcenter.rac.util.log.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

class EventController implements ActionListener, ListSelectionListener, InterfaceG4MViewListener, InterfaceG4MModeListener
{

	CPDController m_Controller = null;

	/**
	 * Holds the most recent action or selection event; it starts as null.
	 */
	EventObject m_Event = null;

	Object m_Source = null;

	String m_Operation = null;


	private static final Logger logger = Logger.getLogger(EventController.class);
	static
	{

		if (Debug.isOn("GCS"))
		{
			if (!logger.isDebugEnabled())
			{
				logger.setLevel(Level.DEBUG);

			}
		}
	}

	public EventController(CPDController argController, Object argSource, String argOperation)
	{

		logger.debug("EventController.EventController( " + argController + ", " + argSource + ", " + argOperation + " )");

		m_Controller = argController;
		m_Source = argSource;
		m_Operation = argOperation;

	}

	public CPDController getController()
	{

		logger.debug("EventController.getController()");

		return m_Controller;

	}

	public EventObject getEvent()
	{

		logger.debug("EventController.getEvent()");

		return m_Event;

	}

	public Object getSource()
	{

		logger.debug("EventController.getSource()");

		return m_Source;

	}

	public String getOperation()
	{

		logger.debug("EventController.getOperation()");

		return m_Operation;

	}

	public void actionPerformed(ActionEvent argActionEvent)
	{

		logger.debug("EventController.actionPerformed( " + argActionEvent + " )");

		m_Event = argActionEvent;
		m_Controller.execute(this);

	}

	public void valueChanged(ListSelectionEvent e)
	{


		logger.debug("EventController.valueChanged( " + e + " )");

		m_Event = e;
		m_Controller.execute(this);

	}

	/**
	 * argstrView is only logged; the controller gets nothing but this object.
	 */
	public void viewChanged(String argstrView)
	{

		logger.debug("EventController.viewChanged( " + argstrView + " )");

		m_Controller.execute(this);

	}

	public void modeChanged()
	{

		logger.debug("EventController:modeChanged()");

		m_Controller.execute(this);

	}

}

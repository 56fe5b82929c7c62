package com.teamcenter.rac.schedule.commands.newschedule;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

@SuppressWarnings("deprecation")
public class NewScheduleCommand extends AbstractAIFCommand implements PropertyChangeListener {

	public PropertyChangeSupport propertySupport;

	public TCSession session;

	public Frame parentFrame;

	public String scheduleName;

	public String scheduleDesc;

	public String scheduleType;

	public String scheduleID;

	public String customerName;

	public String customerNumber;

	public boolean datesLinked;

	public boolean percentLinked;

	public boolean linksAllowed;

	public boolean isTemplate;

	public boolean published;

	public boolean isPublic;

	public GregorianCalendar startDate;

	public GregorianCalendar finishDate;

	public int priority;

	public String status;

	private static Logger logger = Logger.getLogger(NewScheduleCommand.class);
	
	/**
	 * The string used to lookup the dialog class associated with this command
	 */
	public static final String DIALOG_CLASS_KEY = "DIALOG";

	/**
	 * This string is sent as the default selection object type
	 */
	public String defaultSelectionObjectType = null;

	/**
	 * The access to the application the command is run on
	 */
	public AbstractAIFApplication application;

	/**
	 * The relation to use on paste
	 */
	private String m_pasteRelation;

	/**
	 * Whether to revise on paste
	 */
	private boolean m_pasteRevisionFlag = false;

	public InterfaceAIFComponent targetArray[];

	public boolean showUOM = true;

	public boolean showQuantity = false;

	public String objectType = "Item";

	/**
	 * Constructor for the command - called when a command is to be instantiated
	 * 
	 * @param parentFrame
	 *            the frame for which this command was created from
	 * @param application
	 *            the application in which the command resides
	 */
	public NewScheduleCommand(Frame parentFrame, AbstractAIFApplication application) {
		// Defaults are "Item" as the selection object type, no paste relation and no revise on
		// paste.
		this(parentFrame, application, "Item", null, false);
	}

	/**
	 * Constructor for the command - called when a command is to be instantiated
	 * 
	 * @param parentFrame
	 *            the frame for which this command was created from.
	 * @param application
	 *            the application in which the command resides
	 * @param defaultSelectionObjectType
	 *            the object type name used for default selection objects
	 * @param pasteRelation
	 *            the relation to use on paste
	 * @param revisionFlag
	 *            true to revise on paste
	 * 
	 */
	public NewScheduleCommand(Frame parentFrame, AbstractAIFApplication application, String defaultSelectionObjectType,
			String pasteRelation, boolean revisionFlag) {

		this.defaultSelectionObjectType = defaultSelectionObjectType;
		this.parentFrame = parentFrame;
		// The application
		this.application = application;

		this.setPasteRelation(pasteRelation);
		this.setRevisionFlag(revisionFlag);

		InterfaceAIFComponent atargets[];
		try {
			// Access to the session
			session = (TCSession) (Activator.getDefault().getSessionService()).getSession(TCSession.class.getName());
			// get the workspace target.
			atargets = getTargets();

			// Check to see which objects are valid for the new structure
			targetArray = checkComponents(atargets);
			// This early return skips postDialog, so no dialog opens when targets exist but
			// checkComponents returns null. A null atargets still reaches postDialog.
			if (targetArray == null && atargets != null)
				return;

		}
		// If an exception occurs show it to the interface
		catch (Exception e) {
			// The error is only reported. Control falls through to postDialog, so the dialog is
			// still posted after a failure here.
			MessageBox.post(parentFrame, e);
		}

		postDialog(parentFrame);
	}

	/**
	 * Events from the dialog are received and ignored.
	 */
	public void propertyChange(PropertyChangeEvent propertychangeevent) {
	}

	protected void postDialog(Frame parentFrame) {
		AbstractAIFDialog operationdialog = null;
		Registry registry = Registry.getRegistry(this);
		// The dialog is built with this command as its single constructor argument.
		operationdialog = (AbstractAIFDialog) registry.newInstanceFor(getRegistrationKeyForDialog(), new Object[] { this });

		if (operationdialog == null) {
			String s2 = registry.getString("failFindDialog");
			String s3 = registry.getString("error.TITLE");
			MessageBox.post(parentFrame, s2, s3, 1);
		}
		else {
			operationdialog.addPropertyChangeListener(this);
			// propertySupport is created only when a dialog was found; it stays null after the
			// failure branch.
			propertySupport = new PropertyChangeSupport(this);
			setRunnable(operationdialog);
		}
	}

	protected String getRegistrationKeyForDialog() {
		Registry registry = Registry.getRegistry(this);

		// The key is the runtime class name plus ".DIALOG", so a subclass looks up its own entry,
		// e.g. "com.teamcenter.rac.schedule.commands.newschedule.NewScheduleCommand.DIALOG". Only
		// a missing or empty entry selects the fallback key. The key itself is returned, not the
		// registered value.
		String strClass = this.getClass().getName() + "." + DIALOG_CLASS_KEY;
		String registered = registry.getString(strClass, null);
		if (registered == null || registered.length() <= 0) {
			strClass = "newItemDialog";
		}

		logger.debug("Registration key for dialog : " + strClass);

		return strClass;
	}

	/**
	 * Set the paste relation to use on paste
	 * 
	 * @param inPasteRelation
	 *            the paste relation to use
	 */
	public void setPasteRelation(String inPasteRelation) {
		m_pasteRelation = inPasteRelation;
	}

	/**
	 * Get the paste relation type to use on paste
	 * 
	 * @return the relation name
	 */
	public String getPasteRelation() {
		return m_pasteRelation;
	}

	/**
	 * Set the revision flag to use on paste
	 * 
	 * @param isRev
	 *            the revision flag to use
	 */
	public void setRevisionFlag(boolean isRev) {
		m_pasteRevisionFlag = isRev;
	}

	/**
	 * Is the paste action to revise?
	 * 
	 * @return true to make a revision
	 */
	public boolean getRevisionFlag() {
		return m_pasteRevisionFlag;
	}
	
	  public InterfaceAIFComponent[] getTargets()
	    throws Exception
	  {
	    // Targets already held are reused. The selection service is queried only while targetArray
	    // is null or empty. In the constructor it is still null at this point, so the first call
	    // always queries.
	    if (targetArray == null || targetArray.length == 0) {
	      targetArray = Activator.getDefault().getSelectionMediatorService().getTargetComponents();
	    }
	    return targetArray;
	  }

}

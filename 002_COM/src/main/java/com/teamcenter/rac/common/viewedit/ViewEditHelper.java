package com.teamcenter.rac.common.viewedit;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.ICommandListener;
import com.teamcenter.rac.aif.ICommandListenerEvent;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.commands.cancelcheckout.CancelCheckOutCommand;
import com.teamcenter.rac.commands.cancelcheckout.CancelCheckOutDataBean;
import com.teamcenter.rac.commands.cancelcheckout.CancelCheckoutConfirmationDialog;
import com.teamcenter.rac.commands.reserve.ReserveCommand;
import com.teamcenter.rac.commands.reserve.ReserveDataBean;
import com.teamcenter.rac.commands.reserve.ReserveSWTDialog;
import com.teamcenter.rac.commands.unreserve.UnReserveDataBean;
import com.teamcenter.rac.commands.unreserve.UnReserveSWTDialog;
import com.teamcenter.rac.commands.unreserve.UnreserveCommand;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.IDataIntegrityEditing;
import com.teamcenter.rac.common.LaunchMultiTargetErrorDialogeRunnable;
import com.teamcenter.rac.common.MultiTargetControllerJob;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Notes : This class provides utilities for reserve , unreserve and
 * cancel-checkout operations on TCComponent(s).
 */
public class ViewEditHelper
{

	private static final Logger logger = Logger
			.getLogger(ViewEditHelper.class);
	private static final String SITE_PREF_IMPLICIT_CO = "TC_Enable_Implicit_CO";
	private String m_userName;
	private TCComponent m_userComp;

	/**
	 * constructor used to initialize state of the instance of the
	 * <code>ViewEditHelper</code>
	 * 
	 * @param session
	 *            is the <code>TCSession</code>, needed to fetch state of the
	 *            checked out object in context to the session's user.
	 */
	public ViewEditHelper(TCSession session)
	{
		this.m_userName = session.getUserName();
		this.m_userComp = session.getUser();
		// The stored user name is trimmed and never null, since isUserSameAsSessionUser compares
		// against it.
		this.m_userName = (this.m_userName == null ? "" : this.m_userName
				.trim());
	}

	public boolean isSWTPerspective()
	{
		boolean flag = false;
		IPerspectiveDefService localIPerspectiveDefService = OSGIUtil
				.getService(AifrcpPlugin.getDefault(),
						IPerspectiveDefService.class);

		IPerspectiveDef localIPerspectiveDef = localIPerspectiveDefService
				.findByPerspective(AIFUtility.getActiveDesktop()
						.getDesktopWindow().getActivePage().getPerspective());

		// Only these two legacy application ids count as SWT perspectives. Any other perspective
		// gives false.
		if (localIPerspectiveDef.getLegacyAppId().equals(
				"com.teamcenter.rac.cm.perspectives.changeManager")
				|| localIPerspectiveDef
				.getLegacyAppId()
				.equals("com.teamcenter.rac.ui.perspectives.navigatorPerspective"))
		{
			flag = true;
		}
		return flag;
	}

	public boolean reserveOperation(TCComponent target) throws TCException
	{
		return reserveOperation(target, null);
	}

	public boolean reserveOperation(TCComponent target,
			ICommandListener listener) throws TCException
	{
		int result = reserveOperation(new TCComponent[] { target }, listener);
		// A dialog result of 0 is success.
		return result == 0;
	}

	/**
	 * @throws TCException
	 * @precondition In RAC all objects in <code>target</code> array should not
	 *               be checked out
	 */
	public int reserveOperation(TCComponent[] targets) throws TCException
	{
		return reserveOperation(targets, (ICommandListener) null);
	}
	
	
	/**
	 * @throws TCException
	 * @precondition In RAC all objects in <code>target</code> array should not
	 *               be checked out
	 */
	public int reserveOperation(TCComponent[] targets, Dialog dlgAIF)
			throws TCException
	{
		List<TCComponent> checkoutableList = new ArrayList<TCComponent>(
				targets.length);

		for (TCComponent target : targets)
		{
			if (!isCheckedOut(target) && isCheckoutable(target))
			{
				checkoutableList.add(target);
			}
		}

		targets = checkoutableList.toArray(new TCComponent[checkoutableList
				.size()]);
		try
		{
			ReserveCommand command = new ReserveCommand(targets, dlgAIF);
			command.executeModal();
			int result = command.dialogResult();
			return result;
		}
		catch (Exception e)
		{
			throw new TCException(e);
		}
	}
	/**
	 * @throws TCException
	 * @precondition In RAC all objects in <code>target</code> array should not
	 *               be checked out
	 */
	public int reserveOperation(TCComponent[] targets, ICommandListener listener) throws TCException
	{
		// Keeps only objects that are not yet checked out and that okToCheckout allows. Objects
		// already checked out, even by the session user, are dropped.
		List<TCComponent> checkoutableList = new ArrayList<TCComponent>(targets.length);
		for (TCComponent target : targets)
		{
			if (!isCheckedOut(target) && isCheckoutable(target))
			{
				checkoutableList.add(target);
			}
		}
		// Having nothing to reserve counts as success. The listener still gets commandDone, with
		// an event whose getCommand is null, and 0 is returned, so the boolean overload reports
		// true.
		if (checkoutableList.isEmpty())
		{
			if (listener != null)
				listener.commandDone(new ICommandListenerEvent()
				{
					@Override
					public AbstractAIFCommand getCommand()
					{
						return null;
					}
				});
			return 0;
		}
		targets = checkoutableList.toArray(new TCComponent[checkoutableList.size()]);
		try
		{
			ReserveCommand command = new ReserveCommand(targets, AIFDesktop
					.getActiveDesktop().getFrame());
			if (listener != null)
			{
				command.addCommandListener(listener);
			}
			command.executeModal();
			int result = command.dialogResult();
			return result;
		}
		catch (Exception e)
		{
			throw new TCException(e);
		}
	}

	public void reserveSWTOperation(TCComponent targets,
			AbstractAIFSession session,
			IViewEditOperationListener viewEditListener)
	{
		reserveSWTOperation(new TCComponent[] { targets }, null,
				viewEditListener, session);
	}

	public void reserveSWTOperation(final TCComponent[] targets,
			final AbstractAIFSession session,
			final IViewEditOperationListener viewEditListener)
	{
		SWTUIUtilities.asyncExec(new Runnable() {

			@Override
			public void run() {
				Shell shell = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getShell();
				reserveSWTOperation(targets, shell, viewEditListener, session);
			}
		});
	}
	
	/**
	 * Codes sent to viewEditListener: 0 when the operation completes, 1 when nothing is reservable
	 * or the dialog is declined, 2 when the controller job reports an error. A TCException goes to
	 * operationError instead.
	 */
	public void reserveSWTOperation(TCComponent[] targets,
			Shell parentSWTShell,
			final IViewEditOperationListener viewEditListener,
			AbstractAIFSession session)
	{

		// Filtering runs on the calling thread. The dialog opens later in an async runnable, so
		// this method returns before the user answers.
		List<TCComponent> checkoutableList = new ArrayList<TCComponent>();
		for (TCComponent target : targets)
		{
			if (!isCheckedOut(target) && isCheckoutable(target))
			{
				checkoutableList.add(target);
			}
		}
		if (checkoutableList.isEmpty()) {
			if (null != viewEditListener)
			{
				viewEditListener.operationComplete(1);
			}
			return;
		}
		final StructuredSelection selection = new StructuredSelection(checkoutableList);
		final Shell parentShell = parentSWTShell;
		SWTUIUtilities.asyncExec(new Runnable() {
			
			@Override
			public void run() {
				try {
					final ReserveDataBean dataBean = new ReserveDataBean(session, selection);
					Shell finalParentShell = parentShell;
					// A null shell, which the single-target overload passes, falls back to the
					// active workbench window shell.
					if(finalParentShell == null){
						finalParentShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
					}
					Registry registry = Registry.getRegistry("com.teamcenter.rac.commands.reserve.reserve");
					boolean performOperation = ReserveSWTDialog.open(finalParentShell, dataBean, registry);
					
					/**
					 * If operation is confirmed
					 */
					if (performOperation)
					{
						if (null != viewEditListener)
						{
							// Set before executeOperations runs, because this listener is the only
							// path by which success or error reaches viewEditListener.
							dataBean
									.setMultiTargetJobChangeListener(new IJobChangeListener()
									{
										@Override
										public void aboutToRun(IJobChangeEvent event)
										{
										}

										@Override
										public void awake(IJobChangeEvent event)
										{
										}

										@Override
										public void done(IJobChangeEvent event)
										{
											Job job = event.getJob();
											// Only a MultiTargetControllerJob can report a target
											// error. Any other job is reported as success (0).
											if (job instanceof MultiTargetControllerJob)
											{
												MultiTargetControllerJob controllerJob = (MultiTargetControllerJob) job;
												if (controllerJob.jobEncounteredError())
												{
													viewEditListener
															.operationComplete(2);
													LaunchMultiTargetErrorDialogeRunnable launchErrorDialogRunnable = new LaunchMultiTargetErrorDialogeRunnable(
															controllerJob);
													// The error dialog is posted to the display thread,
													// so done returns without waiting for it.
													Display.getDefault().asyncExec(
															launchErrorDialogRunnable);

												}
												else
													viewEditListener
															.operationComplete(0);
											}
											else
											{
												viewEditListener
														.operationComplete(0);
											}
											// Removed after the first done event, so a rescheduled
											// job does not report completion to viewEditListener
											// again.
											event.getJob().removeJobChangeListener(this);

										}

										@Override
										public void running(IJobChangeEvent event)
										{
										}

										@Override
										public void scheduled(IJobChangeEvent event)
										{
										}

										@Override
										public void sleeping(IJobChangeEvent event)
										{
										}
									});
						}
						dataBean.executeOperations();
					}
					else {
						if (null != viewEditListener)
						{
							viewEditListener
									.operationComplete(1);
						}
					}
				} catch (TCException e1) {
					Logger logger = Logger.getLogger(ViewEditHelper.class);
					logger.error(e1.getLocalizedMessage(), e1);
					if (null != viewEditListener)
					{
						viewEditListener.operationError(e1);
					}
				}
			}
		});
	
	}

	/**
	 * An element that does not adapt to TCComponent is treated as editable (false). An adaptable
	 * one is read-only unless its state is implicitly checkoutable or checked out by the session
	 * user, so CHECKED_IN and NOT_CHECKOUTABLE stay read-only.
	 */
	public static boolean isReadOnly(Object element)
	{
		boolean result = true;
		TCComponent comp = AdapterUtil.getAdapter(element,
				TCComponent.class);
		if (comp != null)
		{
			ViewEditHelper helper = new ViewEditHelper(comp.getSession());
			CKO checkoutObjState = helper.getObjectState(comp);
			switch (checkoutObjState)
			{
			case IMPLICITLY_CHECKOUTABLE:
			case CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE:
			case CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE:
				result = false;
				break;
			default:
				break;
			}
		}
		else
		{
			result = false;
		}

		return result;

	}

	/**
	 * This method checks the checked out state of each of the targets passed
	 * and who has checked them out.
	 * 
	 * @param targets
	 *            is the <code>TCComponent</code> object array whose check-out
	 *            state has to be checked.
	 * @return <code>3</code> if a checked-out object is not checked out by the
	 *         session user; <code>2</code> if all are checked out by the
	 *         session user; <code>1</code> if none is checked out, or if some
	 *         are checked in and the checked-out ones are all checked out by
	 *         the session user.
	 */
	public int areCheckedOutBySameUser(TCComponent[] targets)
	{
		// Worked example: [checked in, checked out by session user] gives set {false, true} and
		// set1 {true}, so 1. Every branch assigns a result, so -1 is never returned. An empty
		// array leaves both sets empty, which falls into the all-checked-out branch and gives 2.
		int result = -1;
		Set<Boolean> set = new HashSet<Boolean>(targets.length); // Is Checked-Out ?
		Set<Boolean> set1 = new HashSet<Boolean>(targets.length); // Is Checked-Out by Session User ?
		
		for (TCComponent target : targets)
		{
			boolean isCheckedOut = isCheckedOut(target);
			set.add(isCheckedOut);
			// Ownership is recorded only for checked-out targets, so set1 stays empty when nothing
			// is checked out.
			if (isCheckedOut) {
				boolean checkedOutByUser = isCheckedOutByUser(target);
				set1.add(checkedOutByUser);
			}
		}

		if (set.size() > 1)
		{// implies checked-in and checked-out set is present
			if (set1.contains(false)) {
				result = 3;
			}
			else {
				result = 1;
			}
		}
		else
		{ // all have the same checked-out state
			// True here means at least one target is not checked out, and since all targets share
			// one state, none of them is.
			boolean isCheckedOut = set.contains(false);
			if (!isCheckedOut)
			{ // all are checked out
				if (set1.contains(false))
				{  // implies some are not checked out by session user
					result = 3;
				}
				else {
					result = 2;
				}
			}
			else {  // implies none is checked out
				result = 1;
			}
		}
		return result;
	}

	/**
	 * This method provides information on whether an object can be checked-out
	 * by the session user: it is true if {@code okToCheckout()} allows it or
	 * the object is already checked out by the session user.
	 * 
	 * @param target
	 *            is the <code>TCComponent</code> whose check-out capability has
	 *            to be checked.
	 * @return <code>true</code> if the object is able to be checked out;
	 *         otherwise <code>false</code>.
	 */
	public boolean isCheckoutable(TCComponent target)
	{
		boolean isCheckoutable = target.okToCheckout();
		if (!isCheckoutable)
		{
			isCheckoutable = isCheckedOutByUser(target);
		}
		return isCheckoutable;
	}

	/**
	 * This method retrieves the TCComponents passed in which have been
	 * checked out by the session user.
	 * 
	 * @param targets
	 *            is an array of <code>TCComponent</code> objects whose check-out
	 *            state has to be extracted
	 * @return array which contains only the objects that have been checked out
	 *         by this user (session)
	 */
	@SuppressWarnings("unchecked")
	public TCComponent[] getCheckedOutByUserComponemts(TCComponent[] targets)
	{
		List<TCComponent> checkedOutByUser = new ArrayList<TCComponent>(
				targets.length);

		// Check whether the target is checked out by the user.
		for (TCComponent target : targets)
		{
			if (isCheckedOutByUser(target))
			{
				checkedOutByUser.add(target);
			}
		}

		return checkedOutByUser.toArray(new TCComponent[checkedOutByUser
				.size()]);
	}

	/**
	 * Accepts only a string that ends with ')' and takes the text inside the last pair of
	 * parentheses as the user id. For "name (u1)" it trims "u1" and compares it with the session
	 * user name, ignoring case. "u1" alone, or "name (u1) x", gives false. With no ')',
	 * lastIndexOf('(', -1) also yields -1, so no substring is taken.
	 */
	private boolean isUserSameAsSessionUser(String checkedOutUser)
	{
		boolean result = false;
		int endIndex = checkedOutUser.lastIndexOf(')');
		// The last set of ( and ) in the checkedOutUser
		// will contain the user-id.
		int startIndex = checkedOutUser.lastIndexOf('(', endIndex);
		if (startIndex != -1 && endIndex != -1 && endIndex == checkedOutUser.length() - 1)
		{
			checkedOutUser = checkedOutUser.substring(startIndex + 1, endIndex);
			checkedOutUser = checkedOutUser.trim();
			result = checkedOutUser.equalsIgnoreCase(this.m_userName);
		}
		return result;
	}

	private boolean isUserCompSameAsSessionUserComp(TCComponent checkedOutUserComp)
	{
		boolean flag = false;
		if (checkedOutUserComp != null) {
			flag = checkedOutUserComp.equals(this.m_userComp);
		}
		return flag;
	}

	/**
	 * This method provides boolean answer on whether an object is able to
	 * be cancel check-outed.
	 * <p>
	 * The object has to be checked out; the answer is then given by
	 * <code>TCReservationService.isCancelCheckoutable</code>.
	 * 
	 * @param target
	 *            the object to be checked
	 * @return <code>true</code> if the object can be canceled checked out.
	 */
	public boolean isCancelCheckoutable(TCComponent target)
	{
		boolean isCancelCheckoutable = false;

		//Check is checked-out
		if (target.isCheckedOut())
		{
			isCancelCheckoutable = OSGIUtil
					.getService(Activator.getDefault(),
							TCReservationService.class)
					.isCancelCheckoutable(target);
		}

		return isCancelCheckoutable;
	}

	/**
	 * Checks whether the object is checked out and has a non-empty
	 * <code>checked_out_user</code>.
	 */
	public boolean isCheckedOut(TCComponent target)
	{
		try
		{
			if (!target.isCheckedOut())
			{
				return false;
			}
			String checkedOutUser = target.getProperty("checked_out_user")
					.trim();

			if (checkedOutUser.isEmpty())
			{
				return false;
			}

			return true;
		}
		catch (TCException e1)
		{
			logger.error(e1.getLocalizedMessage(), e1);
		}
		return false;
	}

	/**
	 * Checks if the object is checked out and the user who checks out the
	 * object is the same in the active logged in session.
	 * 
	 * @return boolean.<code>true</code> if Checked
	 */
	public boolean isCheckedOutByUser(TCComponent target)
	{
		boolean isCheckedOutByUser = false;
		try
		{
			String checkedOutUser = target.getProperty("checked_out_user");
			if (checkedOutUser == null || checkedOutUser.trim().isEmpty())
			{
				return isCheckedOutByUser;
			}

			TCReservationService reservationSrv = OSGIUtil
					.getService(Activator.getDefault(),
							TCReservationService.class);
			boolean isSiteReserved = reservationSrv.isSiteReserved(target,
					checkedOutUser);
			if (!isSiteReserved)
			{
				/*
				 * if the user and username are same then the object is checked out
				 * by the same user.
				 */
				TCProperty checkedOutUserProp = target
						.getTCProperty("checked_out_user");
				TCComponent checkedOutUserComp = checkedOutUserProp
						.getReferenceValue();
				isCheckedOutByUser = isUserCompSameAsSessionUserComp(checkedOutUserComp);
			}

		}
		catch (TCException tce)
		{
			logger.error(tce.getLocalizedMessage(), tce);
		}

		return isCheckedOutByUser;
	}

	/**
	 * @precondition In RAC <code>target</code> is checked-out by this user
	 *               session.
	 */
	public boolean checkInOperation(TCComponent target) throws TCException
	{
		return checkInOperation(new TCComponent[] { target });
	}

	public boolean checkInOperation(TCComponent target,
			ICommandListener listener) throws TCException
	{
		return checkInOperation(new TCComponent[] { target }, listener);
	}

	/**
	 * @precondition In RAC <code>targets</code> array contains those objects
	 *               that are checked-out by this user session.
	 */
	public boolean checkInOperation(TCComponent[] targets) throws TCException
	{
		return checkInOperation(targets, (ICommandListener) null);
	}
	
	
	/**
	 * @precondition In RAC <code>targets</code> array contains those objects
	 *               that are checked-out by this user session.
	 */
	public boolean checkInOperation(TCComponent[] targets, Dialog dlgAIF)
			throws TCException
	{
		// Targets not checked out by the session user are skipped and only logged. When none is
		// left, no dialog opens and true is returned.
		TCComponent[] checkedOutByUserComponemts = getCheckedOutByUserComponemts(targets);
		boolean success = true;
		if (checkedOutByUserComponemts.length > 0)
		{
			try
			{
				UnreserveCommand command = new UnreserveCommand(dlgAIF,
						checkedOutByUserComponemts);
				command.executeModal();
				// Only a dialog result of 0 counts as success.
				success = command.dialogResult() == 0 ? true : false;
			}
			catch (Exception e)
			{
				throw new TCException(e);
			}
		}
		if (checkedOutByUserComponemts.length < targets.length)
		{
			logger.error("Some of the objects were not checked out by user");
		}
		return success;
	}
	
	
	/**
	 * @precondition In RAC <code>targets</code> array contains those objects
	 *               that are checked-out by this user session.
	 */
	public boolean checkInOperation(TCComponent[] targets,
			ICommandListener listener) throws TCException
	{
		// The command's result reaches the caller only through the listener. This overload always
		// returns true.
		TCComponent[] checkedOutByUserComponemts = getCheckedOutByUserComponemts(targets);
		if (checkedOutByUserComponemts.length > 0)
		{
			try
			{
				UnreserveCommand command = new UnreserveCommand(AIFDesktop
						.getActiveDesktop().getFrame(),
						checkedOutByUserComponemts);
				if (listener != null)
				{
					command.addCommandListener(listener);
				}
				command.executeModal();
			}
			catch (Exception e)
			{
				throw new TCException(e);
			}
		}

		if (checkedOutByUserComponemts.length < targets.length)
		{
			logger.error("Some of the objects were not checked out by user");
		}

		return true;
	}

	public void unReserveSWTOperation(TCComponent target,
			AbstractAIFSession session,
			IViewEditOperationListener viewEditListener)
	{
		unReserveSWTOperation(new TCComponent[] { target }, session,
				viewEditListener);
	}

	public void unReserveSWTOperation(final TCComponent[] target,
			final AbstractAIFSession session,
			final IViewEditOperationListener viewEditListener)
	{
		SWTUIUtilities.asyncExec(new Runnable() {

			@Override
			public void run() {
				Shell shell = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getShell();
				unReserveSWTOperation(target, shell, session, viewEditListener);
			}
		});
	}
	
	
	/**
	 * Opens a dialog, so this overload must run on the UI thread. The overloads without a shell
	 * wrap it in asyncExec. The listener gets 0 after executeOperations and 1 when the dialog is
	 * declined.
	 */
	public void unReserveSWTOperation(final TCComponent[] targets,
				Shell parentSWTShell, AbstractAIFSession session,
				IViewEditOperationListener viewEditListener){
			TCComponent[] checkedOutByUserComponemts = getCheckedOutByUserComponemts(targets);
			// Returns early, reporting 2, only when a listener is given.
			if(checkedOutByUserComponemts.length < 1){
				if (viewEditListener != null)
				{
					viewEditListener
							.operationComplete(2);
					return;
				}
			}
			
			
			// The data bean receives all targets, not only those checked out by the session user.
			StructuredSelection strutcturedSelection = new StructuredSelection(targets);
			try {
				UnReserveDataBean dataBean = new UnReserveDataBean(session, strutcturedSelection);
				Registry registry = Registry.getRegistry("com.teamcenter.rac.commands.unreserve.unreserve");
				boolean doOperation = UnReserveSWTDialog.open(parentSWTShell, dataBean, registry);
				if (doOperation)
				{
					dataBean.executeOperations();
					if (viewEditListener != null)
					{
						viewEditListener.operationComplete(0);
					}
				}
				else
				{
					if (viewEditListener != null)
					{
						viewEditListener
								.operationComplete(1);
					}
				}
			} catch (TCException e) {
				Logger logger = Logger.getLogger(ViewEditHelper.class);
				logger.error(e.getLocalizedMessage(), e);
				if (viewEditListener != null)
				{
					viewEditListener.operationError(e);
				}
			}
		}
	
	
	public boolean cancelCheckOutOperation(TCComponent target)
			throws TCException
	{
		return cancelCheckOutOperation(new TCComponent[] { target });
	}

	public boolean cancelCheckOutOperation(TCComponent target,
			ICommandListener listener) throws TCException
	{
		return cancelCheckOutOperation(new TCComponent[] { target }, listener);
	}

	/**
	 * @precondition In RAC <code>targets</code> array contains those objects
	 *               that are checked-out by this user session.
	 */
	public boolean cancelCheckOutOperation(TCComponent[] targets)
			throws TCException
	{
		return cancelCheckOutOperation(targets, null);
	}

	/**
	 * @precondition In RAC <code>targets</code> array contains those objects
	 *               that are checked-out by this user session.
	 * @throws TCException
	 */
	public boolean cancelCheckOutOperation(TCComponent[] targets,
			ICommandListener cancelCOCommandListener) throws TCException
	{
		// Only targets checked out by the session user are given to the command.
		final TCComponent[] checkedoutTargets = getCheckedOutByUserComponemts(targets);
		AIFComponentContext[] components = new AIFComponentContext[checkedoutTargets.length];
		int i = 0;
		for(TCComponent comp: checkedoutTargets){
			components[i++] = new AIFComponentContext(comp, comp,"context");
		}
		
		try
		{
			// The command runs later on the Swing event thread. The returned true only means it
			// was scheduled, and the outcome reaches the caller through cancelCOCommandListener.
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						CancelCheckOutCommand command = new CancelCheckOutCommand(
								AIFDesktop.getActiveDesktop().getFrame(),
								checkedoutTargets);
						if (cancelCOCommandListener != null)
						{
							command.addCommandListener(cancelCOCommandListener);
						}
						command.executeModal();
					}
					catch (Exception e)
					{
						logger.error(e.getLocalizedMessage(), e);
					}
				}
			});
		}
		catch (Exception e)
		{
			throw new TCException(e);
		}

		return true;
	}



    public void cancelCheckoutSWTOperation(final TCComponent target,
    		final AbstractAIFSession session,
    		final IViewEditOperationListener viewListener){
            final TCComponent[] targets = new TCComponent[] {target};
            SWTUIUtilities.asyncExec(new Runnable(){
                    public void run(){
    		cancelCheckoutSWTOperation(new StructuredSelection(targets), 
    				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
    				session,
    				viewListener);
                    }
    	});
    }

    public void cancelCheckoutSWTOperation(final TCComponent[] targets,
    		final AbstractAIFSession session,
    		final IViewEditOperationListener viewListener){
    	    SWTUIUtilities.asyncExec(new Runnable() {
    		    public void run() {
    			    cancelCheckoutSWTOperation(new StructuredSelection(targets), 
    				    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
    				    session,
    				    viewListener);
    		    }
    	    });
    }
    
    
    
    
	/**
	 * Opens a dialog, so it must run on the UI thread. The listener gets 0 after
	 * executeOperations, 1 when the dialog is declined, and operationError on a TCException.
	 */
	public void cancelCheckoutSWTOperation(final ISelection selection,
			final Shell parentSWTShell, final AbstractAIFSession session,
			final IViewEditOperationListener viewListener)
	{
	    	try {
			CancelCheckOutDataBean dataBean = new CancelCheckOutDataBean(
					session, selection);
			Registry registry = Registry
					.getRegistry("com.teamcenter.rac.commands.unreserve.unreserve");
			boolean doOperation = CancelCheckoutConfirmationDialog.open(
					parentSWTShell, dataBean, registry);
			if (doOperation)
			{
				dataBean.executeOperations();
				if (viewListener != null)
				{
					viewListener
							.operationComplete(0);
				}
			}
			else
			{
				if (viewListener != null)
				{
					viewListener
							.operationComplete(1);
				}
			}
		}
		catch (TCException e1)
		{
			Logger logger = Logger.getLogger(ViewEditHelper.class);
			logger.error(e1.getLocalizedMessage(), e1);
			if (viewListener != null)
			{
				viewListener.operationError(e1);
			}
		}

	}


	/**
	 * This method checks whether an array of <code>TCComponent</code> can be
	 * checked-out or not.In RAC a <code>TCComponent</code> can be checked-out
	 * if it is checked-out by this user session or can be checked-out.
	 * 
	 * @param targets
	 *            is the <code>TCComponent</code> whose check-out capability has
	 *            to be checked.
	 * @return <code>boolean</code> <code>true</code> if the object is checked
	 *         out be this user session or if the object is checkout-able.
	 *         Otherwise <code>false</code>.
	 */
	public boolean isCheckoutable(TCComponent[] targets)
	{
		for (TCComponent target : targets)
		{
			if (!isCheckoutable(target))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * States returned by getObjectState. isReadOnly treats IMPLICITLY_CHECKOUTABLE and both
	 * CHECKED_OUT_SAME_USER values as editable.
	 */
	public enum CKO
	{

		NOT_CHECKOUTABLE,
		CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE,
		CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE,
		IMPLICITLY_CHECKOUTABLE,
		CHECKED_IN;
		
	}

	/**
	 * This is a simple Checker to know whether implicit checkout is enabled.
	 */
	public boolean isImplicitlyCheckoutable()
	{
		boolean value = false;
		TCPreferenceService preferenceService = OSGIUtil
				.getService(Activator.getDefault(), TCPreferenceService.class);
		value = preferenceService.isTrue(4, SITE_PREF_IMPLICIT_CO);
		return value;

	}

	/**
	 * This method determines the CheckOut state of the underlying component
	 * of the object passed in the argument.
	 * 
	 * @param target
	 *            object.
	 * @return a <code>CKO</code> value giving the CheckOut state of the
	 *         underlying component. If the <code>target</code> or its
	 *         underlying component is null then it will return
	 *         {@code CKO.NOT_CHECKOUTABLE}.
	 */
	public CKO getUnderlyingObjectState(TCComponent target)
	{
		// A null target or null underlying component leaves NOT_CHECKOUTABLE. A TCException is
		// logged and gives the same result.
		CKO result = CKO.NOT_CHECKOUTABLE;
		if (target != null)
		{
			try
			{
				TCComponent targetObj = target.getUnderlyingComponent();
				if (targetObj != null)
				{
					result = getObjectState(targetObj);
				}

			}
			catch (TCException e)
			{
				Logger logger = Logger.getLogger(ViewEditHelper.class);
				logger.error(e.getLocalizedMessage(), e);
			}
		}
		return result;
	}

	/**
	 * This method gives you the object state in form of CheckOut and CheckIn
	 * information of the primaryObject passed as argument.
	 */
	public CKO getObjectState(TCComponent primaryObject)
	{
		CKO result = CKO.NOT_CHECKOUTABLE; // Non Checkoutable
		try
		{
			boolean checkOutable = isCheckoutable(primaryObject);
			if (checkOutable)
			{
				boolean isCheckedOut = isCheckedOut(primaryObject);
				if (isCheckedOut)
				{
					if (isCheckedOutByUser(primaryObject))
					{
						if (isCancelCheckoutable(primaryObject))
						{//cancel Checkoutable.
							result = CKO.CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE;
						}
						else
						{// non cancel checkoutable
							result = CKO.CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE;
						}
					}
				}
				else if (isImplicitlyCheckoutable())
				{
					result = CKO.IMPLICITLY_CHECKOUTABLE;  
				}
				else
				{
					result = CKO.CHECKED_IN;
				}
			}
		}
		catch (Exception e)
		{
			logger.error(e.getLocalizedMessage(), e);
		}
		return result;
	}

	/**
	 * This method consumes the {@code IDataIntegrityEditing} adapter and return
	 * answer related to see if {@code IDataIntegrityEditing} interface serve as
	 * a helper to provide data integrity information.
	 * 
	 * @param adaptable
	 *            an adapter which is suppose to consume
	 *            {@code IDataIntegrityEditing} interface
	 * @return boolean <strong><code>returns false</code> if not able to fetch any result</strong>.
	 */
	public boolean isDetectOverwriteSupportedByUIElement(Object adaptable)
	{
		// An object that does not adapt to IDataIntegrityEditing gives false.
		boolean result = false;
		IDataIntegrityEditing dataIntegrityEditing = AdapterUtil
				.getAdapter(adaptable, IDataIntegrityEditing.class);
		if (dataIntegrityEditing != null)
		{
			result = dataIntegrityEditing.isDataIntegritySupported();
		}
		return result;

	}

	public boolean isObjectSiteReserved(TCComponent component,
			TCSession session)
	{
		boolean siteReservationStatus = false;
		try
		{
			boolean isReserved = false;
			TCReservationService reservationService = OSGIUtil
					.getService(Activator.getDefault(),
							TCReservationService.class);
			if (reservationService != null)
			{
				isReserved = reservationService.isReserved(component);
				TCProperty siteReservedProperty = reservationService
						.getReservationProperty(component, "site_reserved");
				if (siteReservedProperty != null)
				{
					// Both must hold: the object is reserved and its site_reserved property is
					// true. A missing service or property gives false.
					siteReservationStatus = isReserved
							&& siteReservedProperty.getLogicalValue();
				}
			}
		}
		catch (TCException e)
		{
			this.logger.error(e.getLocalizedMessage(), e);
		}
		return siteReservationStatus;
	}

	/**
	 * This method is to verify if the current site is the hub site.
	 */
	public boolean isCurrentSiteHub(TCSession session)
	{
		boolean result = false;
		try
		{
			// Bit test on the site's dbms value: 5 (binary 101) and 12 (1100) give true, 3 (011)
			// gives false.
			int dbms = Integer.parseInt(session.getCurrentSite()
					.getProperties().get("dbms"));
			if ((dbms & 0x4) == 4)
			{
				result = true;
			}
		}
		catch (TCException e)
		{
			this.logger.error(e.getLocalizedMessage(), e);
		}
		return result;
	}

	/**
	 * This method returns the reservation object of the component, or null
	 * if it cannot be fetched.
	 */
	public TCComponent getReservationObject(TCComponent component,
			TCSession session)
	{
		TCComponent reservationObject = null;
		try
		{
			TCReservationService reservationService = OSGIUtil
					.getService(Activator.getDefault(),
							TCReservationService.class);
			// Stays null when the service throws a TCException.
			reservationObject = reservationService.getReservation(component);
		}
		catch (TCException e)
		{
			this.logger.error(e.getLocalizedMessage(), e);
		}
		return reservationObject;
	}
	
}

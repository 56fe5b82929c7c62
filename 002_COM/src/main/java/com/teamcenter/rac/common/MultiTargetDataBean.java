package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.graphics.Image;

/**
 * The MultiTargetDataBean contains many pieces of important fundamental
 * information used by the UI and the underlying operations providing multi
 * target support including: target contexts, command messages, error messages
 * and job change listeners.
 * 
 */
public class MultiTargetDataBean extends AIFDataBean {

	/**
	 * Set by the session constructor. Created lazily by getRegistry.
	 */
	protected Registry m_registry;

	/**
	 * Key used to store the components which the operation will work against
	 */
	public static final String TARGET_CONTEXTS = "TARGET_CONTEXTS";

	/**
	 * Key used to store the message to be displayed to the user prior to
	 * invoking the command
	 */
	public static final String COMMAND_MESSAGE = "Command Message";

	/**
	 * Key used to store the message to be displayed to the user when an error
	 * is encountered
	 */
	public static final String ERROR_MESSAGE_KEY = "ERROR_MESSAGE_KEY";

	/**
	 * Constant to be used as a preference default value when a preference is
	 * expected to store a non empty string value
	 */
	public static final String EMPTY_PREFERENCE = "zzz empty string zzz";

	/**
	 * Default constructor
	 */
	public MultiTargetDataBean() {
		super();
	}

	/**
	 * Non-default Constructor
	 * 
	 * @param session
	 *            Teamcenter session instance
	 * @param selection
	 *            Users selection
	 */
	public MultiTargetDataBean(final AbstractAIFSession session, final ISelection selection) {
		super(session, selection);
		m_registry = Registry.getRegistry(this);
		setCommandMessage(m_registry.getString( "confirmationText" ));

		// Initialize the data bean's target components, try the
		// SelectionHelper class and if nothing found use getTargetComponents.
		AIFComponentContext[] commandContexts = SelectionHelper.getTargetContexts(selection);
		// Contexts from the selection are preferred. When there are none, each target component is
		// wrapped as its own context. When both are empty, TARGET_CONTEXTS is left unset.
		if (commandContexts != null && commandContexts.length > 0) {
			setTargetContexts(commandContexts);
		} else {
			InterfaceAIFComponent[] commandComponents = getTargetComponents();
			if (commandComponents != null && commandComponents.length > 0) {
				final AIFComponentContext[] newContexts = new AIFComponentContext[commandComponents.length];
				for (int i = 0; i < commandComponents.length; i++) {
					// The component serves as both parent and child of its context.
					newContexts[i] = new AIFComponentContext(commandComponents[i], commandComponents[i], "context");
				}
				setTargetContexts(newContexts);
			}
		}
	}

	/**
	 * Get Teamcenter session instance
	 * 
	 * @return Instance of the TCSession
	 */
	public TCSession getTCSession() {
		return (TCSession) getSession();
	}

	/**
	 * Get Teamcenter preference service instance
	 * 
	 * @return Instance of the TCPreferenceService
	 */
	public TCPreferenceService getPreferenceService() {
		TCSession session = getTCSession();
		if (session != null) {
			return session.getPreferenceService();
		}
		return null;
	}

	/**
	 * Returns AIFComponentContext
	 * 
	 * @return an AIFComponentContext
	 */
	@Override
	public AIFComponentContext[] getTargetContexts() {
		return (AIFComponentContext[]) getProperty(TARGET_CONTEXTS);
	}

	/**
	 * Sets an AIFComponentContext
	 * 
	 * @param targetContexts
	 *            AIFComponentContext array
	 */
	public void setTargetContexts(AIFComponentContext[] targetContexts) {
		// Move BOM views after all other targets
		reorderTargets(targetContexts);
		// The array passed in is reordered in place before it is stored, so callers see the new
		// order. It must not be null and must not contain null entries.
		setProperty(TARGET_CONTEXTS, targetContexts);
	}

	/**
	 * Returns an instance of the Registry
	 * 
	 * @return Registry instance
	 */
	public Registry getRegistry() {
		if (m_registry == null) {
			m_registry = Registry.getRegistry(this);
		}
		return m_registry;
	}

	/**
	 * @param targetContexts
	 *            an array of AIFComponent context objects
	 */
	private void reorderTargets(final AIFComponentContext[] targetContexts) {
		List<AIFComponentContext> bomViews = new ArrayList<AIFComponentContext>();
		List<AIFComponentContext> otherComponents = new ArrayList<AIFComponentContext>();

		InterfaceAIFComponent targetComponent = null;
		// A stable partition that keeps relative order within each group. For example, [A, BV1, B,
		// BV2] becomes [A, B, BV1, BV2].
		for (int i = 0; i < targetContexts.length; i++) {
			targetComponent = targetContexts[i].getComponent();
			if (targetComponent instanceof TCComponentBOMView) {
				bomViews.add(targetContexts[i]);
			} else {
				otherComponents.add(targetContexts[i]);
			}
		}

		int position = 0;
		for (AIFComponentContext targetContext : otherComponents) {
			targetContexts[position++] = targetContext;
		}
		for (AIFComponentContext targetContext : bomViews) {
			targetContexts[position++] = targetContext;
		}

		bomViews.clear();
		otherComponents.clear();
	}

	/**
	 * This implementation returns null but subclasses can overwrite to provide
	 * non-default image.
	 * 
	 * @return Command icon
	 */
	public Image getCommandIconImage() {
		return null;
	}

	/**
	 * Get the resource bundle message for the command
	 * 
	 * @return Command title
	 */
	public String getCommandTitle() {
		return getRegistry().getString( "ConfirmationText" );
	}

	/**
	 * Get the resource bundle tool tip for the command
	 * 
	 * @return Command tool tip This implementation returns null but subclasses
	 *         can overwrite to provide non-default tool tip.
	 */
	public String getCommandToolTip() {
		return null;
	}

	/**
	 * Returns the command dialog message
	 * 
	 * @return Command message
	 */
	public String getCommandMessage() {
		return (String) getProperty(COMMAND_MESSAGE);
	}

	/**
	 * Sets the command dialog message
	 * 
	 * @param messageKey
	 *            Command message
	 */
	public void setCommandMessage( String messageKey ) {
		setProperty(COMMAND_MESSAGE, messageKey);
	}

	/**
	 * Returns the error message key
	 * 
	 * @return Error message key
	 */
	public String getErrorMessageKey() {
		return (String) getProperty(ERROR_MESSAGE_KEY);
	}

	/**
	 * Sets the error message key
	 * 
	 * @param messageKey
	 *            Error message key
	 */
	public void setErrorMessageKey(String messageKey) {
		setProperty(ERROR_MESSAGE_KEY, messageKey);
	}

	/**
	 * Returns the operations to run. This default implementation returns an
	 * empty array; subclasses should override it.
	 * 
	 * @return Operations
	 */
	protected AbstractAIFOperation[] getOperations() {
		// With no operations, the job finishes at once and reports no error.
		return new AbstractAIFOperation[0];
	}

	/**
	 * Job change listener instance
	 */
	private IJobChangeListener m_jobChangeListener;

	/**
	 * Sets the job change listener instance
	 * 
	 * @param listener
	 *            Job change listener
	 */
	public void setMultiTargetJobChangeListener(IJobChangeListener listener) {
		m_jobChangeListener = listener;
	}

	/**
	 * Gets the job change listener instance
	 * 
	 * @return Job change listener
	 */
	public IJobChangeListener getMultiTargetJobChangeListener() {
		return m_jobChangeListener;
	}

	/**
	 * Queues operations to be executed
	 */
	public void executeOperations() {
		AbstractAIFOperation[] operations = getOperations();
		MultiTargetControllerJob controllerJob = new MultiTargetControllerJob(operations, this);
		// The listener is added before scheduling so it sees every job event. Registering it also
		// stops the job from opening its own error dialog.
		if (m_jobChangeListener != null) {
			controllerJob.addJobChangeListener(m_jobChangeListener);
		}
		controllerJob.schedule();
	}
}

/*
 * Base for one session with an external application. It pairs a writer that starts the application
 * and sends it data with a reader that handles its messages. The session manager and identifier
 * are fixed at construction and supply the application name, MIME type and tool prefix, and the
 * role is derived from the tool name against that prefix. The lifecycle methods delegate to the
 * writer or reader and do nothing until the matching one is set. Subclasses supply the data type,
 * init and the shell completion callback, and may override three option hooks that return false by
 * default.
 */
package com.teamcenter.rac.interop;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.InterfaceShellListener;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class InteropSession implements InterfaceShellListener {
	private final InteropSessionManager m_session_manager;
	private InteropReader m_interop_reader;
	private InteropWriter m_interop_writer;
	private String m_role;
	private String m_toolname;
	private final String m_identifier;
	
	// the third argument is not used by this class
	public InteropSession(InteropSessionManager sessionManager, String identifier, String extra, String toolName) {
		// The manager must be assigned before setToolName runs, since that call asks it for the
		// tool prefix; toolName must not be null.
		m_session_manager = sessionManager;
		m_identifier = identifier;
		setToolName(toolName);
	}
	
	public abstract int getInteropDataType();

	protected abstract void init();
	
	public abstract void shellCompleted(int status);
	
	/**
	 * Default hook that leaves the vector unchanged and returns false.
	 */
	public boolean addAdditionalOptsArguments(Vector vector) throws TCException {
		return false;
	}
	
	public boolean usePDIHttp() throws TCException {
		return false;
	}
	
	public boolean usePDICorba() throws TCException {
		return false;
	}
	
	public final InteropSessionManager getInteropSessionManager() {
		return m_session_manager;
	}
	
	public final InteropWriter getInteropWriter() {
		return m_interop_writer;
	}
	
	public final void setInteropWriter(InteropWriter writer) {
		m_interop_writer = writer;
	}
	
	public final InteropReader getInteropReader() {
		return m_interop_reader;
	}
	
	public final void setInteropReader(InteropReader reader) {
		m_interop_reader = reader;
	}
	
	public final String getRole() {
		return m_role;
	}
	
	public final void setRole(String role) {
		m_role = role;
	}
	
	public final String getApplicationMimeType() {
		return m_session_manager.getMimeType(m_identifier);
	}
	
	public final String getName() {
		return m_session_manager.getApplicationName(m_identifier);
	}
	
	protected final void setToolName(String toolName) {
		Debug.println("interop_debug", (new StringBuilder()).append("> ")
				.append(getClass().getName()).append(":setToolName(tool_name)").toString());
		m_toolname = toolName;
		// The role is reset first, so a role from an earlier tool name never survives a new one.
		m_role = null;
		// the role is the part of the tool name following the tool prefix
		if (!m_toolname.isEmpty()) {
			String toolPrefix = m_session_manager.getToolPrefix(m_identifier);
			// For example, prefix abc_ and tool name abc_review give role review; a null prefix,
			// or a name that does not start with it, leaves no role.
			if (toolPrefix != null && m_toolname.startsWith(toolPrefix)) {
				m_role = m_toolname.substring(toolPrefix.length());
			}
		}
		// A missing or empty role is logged as a warning and stored as the empty string, so after
		// setToolName the role is never null.
		if (m_role == null || m_role.isEmpty()) {
			Logger.getLogger(InteropSession.class).warn((new StringBuilder())
					.append("No role defined for tool name: ")
					.append(m_toolname).append(" (identifier=")
					.append(m_identifier).append(")").toString());
			m_role = "";
		}
		Debug.println("interop_debug",
				(new StringBuilder()).append("< ").append(getClass().getName())
				.append(":setToolName(tool_name)").toString());
	}
	
	protected final String getToolName() {
		return m_toolname;
	}
	
	public final boolean inProgress() {
		// Without a writer the session never counts as in progress.
		if (m_interop_writer != null && m_interop_writer.inProgress()) {
			return true;
		} else {
			return false;
		}
	}
	
	public final void interoperate(InterfaceInteropDataGenerator generator) throws TCException, IOException {
		if (m_interop_writer != null) {
			String message = Registry.getRegistry(this).getString("statusStarting.MESSAGE", "Starting application");
			message = (new StringBuilder()).append(message).append(" ").append(getName()).toString();
			// The starting status names the application; if performAction throws, setReadyStatus
			// is skipped and the exception goes to the caller.
			getInteropSessionManager().getTCSession().setStatus(message);
			m_interop_writer.performAction(generator);
			getInteropSessionManager().getTCSession().setReadyStatus();
		}
	}
	
	public final void processMessage() throws TCException, IOException {
		if (m_interop_reader != null) {
			m_interop_reader.processMessage();
		}
	}
	
	public final void startApplication() throws TCException {
		if (m_interop_writer != null) {
			m_interop_writer.startApplication();
		}
	}
	
	public final void addListener(InterfaceShellListener listener) {
		if (m_interop_writer != null) {
			m_interop_writer.addListener(listener);
		}
	}
	
	public final void removeListener(InterfaceShellListener listener) {
		if (m_interop_writer != null) {
			m_interop_writer.removeListener(listener);
		}
	}
	
	public final void close() throws TCException {
		if (m_interop_writer != null) {
			m_interop_writer.close();
		}
	}
}

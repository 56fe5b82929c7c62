package com.teamcenter.soa.internal.client;

import com.teamcenter.schemas.soa._2006_03.exceptions.InternalServerException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.RequestListener;
import com.teamcenter.soa.internal.common.AuthUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

import org.apache.log4j.Logger;

public class JsonTunnelSender implements Sender, Serializable {
	private static final long serialVersionUID = 1L;
	private int           SOA_FRAMEWORK_server_reassignment = 214016;
	private String        conId = "00";
	private int           reqId = 0;
	
	protected com.teamcenter.soa.client.Connection    connection;
	protected SessionManager   sessionManager;  
	protected Transport        m_transport;
	protected NotifyRequestListeners m_notifier;

    private static Logger            logger = Logger.getLogger(JsonTunnelSender.class);
    private static String JSONREST_SERVICES = "JsonRestServices";
	

	public JsonTunnelSender(Connection connection,
			SessionManager sessionManager, Transport transport,
			NotifyRequestListeners notifier) {

		super();
		this.connection = connection;
		this.sessionManager = sessionManager;
		this.m_transport = transport;
		this.m_notifier = notifier;
        // connection id used in the log correlation
		DecimalFormat myFormat = new DecimalFormat("00");
		// Formatted to at least two digits, e.g. 3 becomes "03" and 123 stays "123".
		this.conId = myFormat.format(SessionManager.connectionCount);
	}

	
	public Transport getTransport() { return this.m_transport; }

	/**
	 * Send the request to the server.
	 * <p>
	 * Invokes a SOA service on the Server. 
	 * <P>
	 * If the server reports a server reassignment, the server affinity is re-established
	 * and the request is retried.
	 *
	 * @param serviceName The name of the service class
	 * @param operation The name of the operation
	 * @param jsonRequest The request to send to the server
	 * @param cookie The cookie
	 * @param serverAffinity The server affinity

	 * @return the response from the server
	 */
	@Override
	public Object invoke(String serviceName, String operation,
						 Object jsonRequest, String cookie, String serverAffinity) {
		// push the request ID for the logger
		try {
			// Pushes three correlation entries, which popRequestId removes in the finally. The
			// push and pop counts must stay equal, or later log lines carry stale ids.
			pushRequestId();
			return invoke2(serviceName, operation, jsonRequest, cookie, serverAffinity);
		} finally {
			popRequestId();
		}

	}
	
	/*
	 * This function is called when a request is retried. It pushes a RetryRequest marker
	 * and a new request id onto the log correlation stack before sending the request again.
	 */
	private Object retryInvoke(String string, String string2, Object jsonRequest,
			String string3, String string4) {
		try {
			// change the log correlation value so this request is different
			LogCorrelation.push("RetryRequest");
			pushRequestId();
			return invoke2(string, string2, jsonRequest, string3, string4);
					
		} finally {
			LogCorrelation.pop();
			popRequestId();
		}

	}    

	/*  
	 * Sends the request without pushing a request id; called by the invoke and 
	 * retryInvoke methods.
	 */
	public Object invoke2(String serviceName, String operation,
			                       Object jsonRequest, String cookie,
			                       String serverAffinity) {

		String jsonRequest2 = jsonRequest.toString();
		String jsonResponse = "Empty";
		String serviceName2 = "Empty";
		String operation2 = "Empty";
		
		try {
			// Notify the request listeners before executing the request.
			RequestListener.Info requestInfo = new RequestListener.Info(LogCorrelation.getId(), 
					serviceName, operation, jsonRequest2);
			
			m_notifier.notifyRequestListeners(requestInfo);

			try {
				jsonResponse = m_transport.executeRequest(serviceName, operation, jsonRequest2, JsonTunnelSender.JSONREST_SERVICES).readToEnd(); 
					
			} catch(InternalServerException ise) {
				// Keeps the error text so the response listeners in the finally below see it
				// instead of "Empty". The rethrow passes the exception to the outer handler.
				jsonResponse = ise.getMessage();
				throw ise;
			}
			finally {
				// Response listeners are notified on success and on failure alike. After a
				// RetryRequestException they receive "Empty".
				RequestListener.Info resInfo = new RequestListener.Info(LogCorrelation.getId(), serviceName, operation,
						jsonResponse);
				m_notifier.notifyResponseListeners(resInfo);
			}
			return jsonResponse;
		} catch (RetryRequestException re) {
			// do nothing
		} catch (InternalServerException ex) {
			boolean serverReassignmentException = false;
			
			// Check for server reassignment
			for (int s = 0; s < ex.getErrors().length; s++) {
                // A single error with this code is enough to count as a reassignment, and the
                // remaining errors are not examined.
                if (ex.getErrors()[s].code == SOA_FRAMEWORK_server_reassignment) {
                    serverReassignmentException = true;
                    break;
                }
            }
			
			if(serverReassignmentException) {
				try {
					LogCorrelation.push("ReEstablishServerAffinity");
					// Errors from re-establishing affinity go to the exception handler, and the
					// retry below still follows unless the handler throws.
					sessionManager.resetServer(serviceName);	
					
				} catch (InternalServerException iape) {
					logger.error(iape.getMessage());
					connection.getExceptionHandler().handleException(iape);
				} finally{
					LogCorrelation.pop();
				}
                
                /* If OPT_SERVER_REASSIGNMENT is set to "true" the server reassignment
				 * exception is passed to the client's exception handler.
				 */
				if (connection.getOption("OPT_SERVER_REASSIGNMENT").equals("true"))
                {
					try{
						LogCorrelation.push("HandleServerReAssingment");
						connection.getExceptionHandler().handleException(ex);
					} finally {
						LogCorrelation.pop();
					}
				}
			} else {
				logger.error(ex.getMessage());
	
				// Do not log password data for Login service operations
				if (!AuthUtils.isLoginOperation(serviceName, operation))
				{
					logger.error("The request  XML:\n" + jsonRequest2);
				}
				logger.error("The response XML:\n" + jsonResponse);

				try{
					LogCorrelation.push("HandleInternalServerException");
					connection.getExceptionHandler().handleException(ex);
				} finally {
					LogCorrelation.pop();
				}
			} 
		}
		
		// Every path that neither returns nor throws ends here: a RetryRequestException, a server
		// reassignment, or an exception handler that returns without throwing. The request is then
		// sent again through a nested call, and each level adds its own correlation entries.
		return retryInvoke(serviceName, operation, jsonRequest, cookie, serverAffinity);
	}

	/*
	 * Typed operations do not travel as JSON documents: they go through the connection's own
	 * sender.
	 */
	@Override
	public Object invoke3(String portName, String operationName, Object[] args, Class<?> serviceInterface) {
		return connection.getSender().invoke3(portName, operationName, args, serviceInterface);
	}

	/*
	 * This method pops the request id set in the pushRequestId method.
	 */
	public void popRequestId() {
		LogCorrelation.pop();
		LogCorrelation.pop();
		LogCorrelation.pop();
	}

	/*
	 * This method pushes the connection id, the user id and the next request id
	 * onto the log correlation stack.
	 */
	public synchronized void pushRequestId() {
		DecimalFormat myFormat = new DecimalFormat("00000");
		
		LogCorrelation.push(conId);
		LogCorrelation.push(sessionManager.getUserID());
		// Incremented under the instance lock, so concurrent calls on one sender get distinct ids.
		// The id is formatted to at least five digits, e.g. 42 becomes "00042".
		reqId++;
        LogCorrelation.push(myFormat.format(reqId));
	}

}

/*
 * Sends one service operation to the server as an XML request over a transport and turns the XML
 * reply into a result object, an exception object, or a repeated attempt. invoke wraps invoke2 in
 * a three-part log correlation id. invoke2 validates the user, serializes the input, notifies
 * listeners, sends the request, maps an exception reply and deserializes. When a request fails
 * because the session was lost, the server was reassigned or a retry was signalled, the failure is
 * handled and the whole call is sent again through retryInvoke. invoke3 follows the same path for
 * reflection-serialized arguments. Every pushRequestId must be matched by one popRequestId, since
 * each pushes three entries and each pops three.
 */
package com.teamcenter.soa.internal.client;

import com.teamcenter.schemas.core._2006_03.session.LoginInput;
import com.teamcenter.schemas.core._2006_03.session.LoginSSOInput;
import com.teamcenter.schemas.soa._2006_03.exceptions.InternalServerException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidUserException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ProtocolException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.ErrorCodes;
import com.teamcenter.soa.client.ExceptionHandler;
import com.teamcenter.soa.client.RequestListener;
import com.teamcenter.soa.client.ResponseExceptionHandler;
import com.teamcenter.soa.common.utils.JaxBUtilities;
import com.teamcenter.soa.common.utils.XmlMarshalException;
import com.teamcenter.soa.exceptions.CanceledOperationException;
import com.teamcenter.soa.internal.common.AuthUtils;
import com.teamcenter.soa.internal.common.LocaleMessageHandler;
import com.teamcenter.soa.internal.common.Monitor;
import com.teamcenter.soa.internal.common.XmlUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

import org.apache.log4j.Logger;

public class XmlRestSender implements Sender, Serializable {
	private static final long serialVersionUID = 1L;

    /**
     * Error code compared against each error in an InternalServerException; a match takes the
     * server-reset branch instead of plain error logging.
     */
    private int SOA_FRAMEWORK_server_reassignment = 214016;
    
    /**
     * Two-digit connection number that forms the first part of each request's correlation id; the
     * constructor overwrites this default.
     */
    private String conId = "00";
    /**
     * Per-sender request counter, incremented before use by pushRequestId, so the first request is
     * numbered 1.
     */
    private int reqId = 0;
    		
    private static Logger logger = Logger.getLogger(XmlRestSender.class );
    
	protected Connection connection = null;
	protected SessionManager sessionManager = null;
	protected Transport m_transport = null;
	protected NotifyRequestListeners m_notifier = null;
	/**
	 * Set once per class load from the environment; it decides whether request listeners receive
	 * the full request envelope or only the serialized body.
	 */
	private static boolean jbtEnabled = false;
	
	static 
	{
		// Only the value "on", in any letter case, turns the flag on; an unset or different value
		// leaves it false.
		String tc_jbt = System.getenv("TC_JBT");
		if(tc_jbt != null && tc_jbt.equalsIgnoreCase("on"))
		{
			jbtEnabled = true;
		}
	}
	
	public XmlRestSender(Connection connection, SessionManager sessionManager,
	                     Transport transport, NotifyRequestListeners notifier) 
	{    	
		this.connection = connection;
	    this.sessionManager = sessionManager;
		this.m_transport = transport;
		this.m_notifier = notifier;

		// The pattern pads to at least two digits but does not cut longer numbers: a count of 3
		// gives "03", and 123 gives "123".
		DecimalFormat df = new DecimalFormat("00");
		conId = df.format(SessionManager.connectionCount);

	}
	
	@Override
	public Transport getTransport() 
	{
		return this.m_transport;
	}
	 	 
	@Override
	public Object invoke(String serviceName, String operationName, 
			                    Object inputObj, String namespace, String methodName) 
    {
    	// The finally block pops the correlation entries even when invoke2 throws, so the
    	// correlation stack stays balanced for the next call.
    	try 
        {
    		pushRequestId();    		    		
    		return invoke2(serviceName, operationName, inputObj, namespace, methodName);
    	}
    	finally 
    	{
    		popRequestId();
    	}    
    }
    	
	  // Change session group and role to default to avoid "InvalidUserException,
	  // "PR_invalid_credential" or "PR_user_not_member_group" or
	  // "PR_user_has_no_default_group" error
	  // when login again. Note: operation should be a login operation.
	  //
	  private Object setGroupRoleToDefault(Object inputObj) 
	  {
	    // Each matching login type is changed in place: group and role are set to empty strings,
	    // and the same object is returned. Input of any other type is returned unchanged.
	    if (inputObj instanceof LoginInput) {
	    	LoginInput loginInput = (LoginInput)inputObj;
	    	loginInput.setGroup("");
	    	loginInput.setRole("");
	    	return loginInput;
	    }
	    else if (inputObj instanceof LoginSSOInput) {
	    	LoginSSOInput loginSSOInput = (LoginSSOInput)inputObj;
	    	loginSSOInput.setGroup("");
	    	loginSSOInput.setRole("");
	    	return loginSSOInput;
	    }
	    else if (inputObj instanceof com.teamcenter.schemas.core._2008_06.session.LoginInput) {
	    	com.teamcenter.schemas.core._2008_06.session.LoginInput loginInput = (com.teamcenter.schemas.core._2008_06.session.LoginInput)inputObj;
	    	loginInput.setGroup("");
	    	loginInput.setRole("");
	    	return loginInput;
	    }	    
	    else if (inputObj instanceof com.teamcenter.schemas.core._2008_06.session.LoginSSOInput) {
	    	com.teamcenter.schemas.core._2008_06.session.LoginSSOInput loginSSOInput = (com.teamcenter.schemas.core._2008_06.session.LoginSSOInput)inputObj;
	    	loginSSOInput.setGroup("");
	    	loginSSOInput.setRole("");
	    	return loginSSOInput;
	    }	   	    
	    else if (inputObj instanceof com.teamcenter.schemas.core._2011_06.session.LoginInput) {
	    	com.teamcenter.schemas.core._2011_06.session.LoginInput loginInput = (com.teamcenter.schemas.core._2011_06.session.LoginInput)inputObj;
	    	// In this login type, group and role sit on the nested credentials object, not on the
	    	// input itself.
	    	loginInput.getCredentials().setGroup("");
	    	loginInput.getCredentials().setRole("");
	    	return loginInput;
	    }	    
	    else if (inputObj instanceof com.teamcenter.schemas.core._2011_06.session.LoginSSOInput) {
	    	com.teamcenter.schemas.core._2011_06.session.LoginSSOInput loginSSOInput = (com.teamcenter.schemas.core._2011_06.session.LoginSSOInput)inputObj;
	    	loginSSOInput.getCredentials().setGroup("");
	    	loginSSOInput.getCredentials().setRole("");
	    	return loginSSOInput;
	    }	   	    
	    else {
	    	return inputObj;
	    }	
	  }
	 
    /**
     * Sends a failed call again through invoke. Every retry gets its own request number under a
     * "RetryRequest" marker, so the log can tell retries apart from first attempts.
     */
    private Object retryInvoke(String serviceName, String operationName, 
            Object inputObj, String namespace, String methodName) 
    {
        try 
        {
        	Monitor.markStart("com.teamcenter.soa.internal.client.XmlRestSender.retryInvoke");
            // Push the RetryRequest correlation id after the current request correlation id
            LogCorrelation.push("RetryRequest");
            pushRequestId();

            // Re-login with the default group and role 
            //
            if (AuthUtils.isLoginOperation(serviceName, operationName)) 
            {			 
              // Login operations are resent with an empty group and role; any other operation is
              // resent with its input as passed in.
              return invoke(serviceName, operationName, setGroupRoleToDefault(inputObj), namespace, methodName);
            } else {
              return invoke(serviceName, operationName, inputObj, namespace, methodName);
            }
        }
        finally 
        {
            // The pops run in the reverse order of the pushes and must stay that way, because
            // LogCorrelation works as a stack.
            popRequestId();
            LogCorrelation.pop();	// Remove RetryRequest correlation id
            Monitor.markEnd("com.teamcenter.soa.internal.client.XmlRestSender.retryInvoke");
        }        
    }    
    
    @Override
    public Object invoke2(String serviceName, String operationName, Object inputObj, 
          String namespace, String methodName) 
    {        
          // The "Empty" defaults show up in the error log when a failure happens before the
          // request or response text exists.
          Object retObj = null;
          String xmlInput = "Empty";
          String requestStr = "Empty";
          String returnedXML = "Empty";
    
		  try 
		  {
              sessionManager.validateUser(serviceName, operationName, inputObj);
          }
          catch (InvalidCredentialsException ice) 
          {
              // A credentials failure is returned as the result value, not thrown, so the caller
              // receives the exception object and no retry follows.
              return ice;
          }

    	  try 
    	  {  
	          // Pending policy updates are sent ahead of serialization, so they reach the server
	          // before this request.
	          sessionManager.getPolicyManager().sendPendingUpdate();
	
	          Monitor.markStart("com.teamcenter.soa.internal.client.XmlRestSender.serializeXML");
	          // The input may be replaced here, and the replacement is what gets serialized and
	          // later passed to cacheStateInformation.
	          inputObj = sessionManager.modifyInput(serviceName, operationName, inputObj);
	          String requestMsg = null;
    	      // Storing the correlation id and building the envelope under one lock on this sender
    	      // keeps another thread from changing that state between the two steps.
    	      synchronized(this)
              {
    	    	  sessionManager.setState("logCorrelationID", LogCorrelation.getId());
		          
		          try 
		          {
		          	xmlInput = JaxBUtilities.serialize(inputObj, namespace);
		          	requestMsg = sessionManager.constructRequestEnvelope(xmlInput);
		          }
		          catch (XmlMarshalException ex) 
		          {
		              String error = LocaleMessageHandler.getMessage(ErrorCodes.xmlMarshallError,
	                           new String[]{serviceName, operationName, ex.getMessage()});
		              ProtocolException exp = new ProtocolException(error, ErrorCodes.xmlMarshallError.getCode(),
		                      ErrorCodes.xmlMarshallError.getSeverity().ordinal());
		              // A marshalling failure becomes a ProtocolException carrying the localized
		              // xmlMarshallError message. No catch in this method handles that type, so it
		              // leaves the method with no retry.
		              throw exp;
		          }
		          finally 
		          {
		              Monitor.markEnd("com.teamcenter.soa.internal.client.XmlRestSender.serializeXML");
		          }	        	  
              }
    	      
	          if (m_notifier != null) 
	          {
	              RequestListener.Info info = null;
	              // With TC_JBT on, listeners see the complete envelope (requestMsg); otherwise
	              // they see only the serialized input body.
	              if(jbtEnabled)
	              {
	            	  info = new RequestListener.Info(LogCorrelation.getId(), serviceName, operationName, requestMsg);
	              }
	              else
	              {
	            	  info = new RequestListener.Info(LogCorrelation.getId(), serviceName, operationName, xmlInput);
	              }
	              m_notifier.notifyRequestListeners(info);
	          }
	          
	          // ---------------------------------------------------------------------------------
	          // Send request ---------------------------------------------------------------------
	          // ---------------------------------------------------------------------------------
	          returnedXML = m_transport.executeRequest(serviceName, operationName,
	                  requestMsg, "RestServices").readToEnd();
	          // -------------------------- DONE --------------------------------------------------                  
	
	          if (XmlUtils.isException(returnedXML)) 
	          {
	              // parseExceptionString raises the exception described by the reply. Credentials
	              // and service exceptions are returned as results, while InvalidUserException,
	              // InternalServerException and RetryRequestException reach the outer catch blocks
	              // below.
	              ExceptionMapper createExceptionObj = new ExceptionMapper();
	              try
                  {
                      createExceptionObj.parseExceptionString(returnedXML);
                  }
	              catch(InvalidCredentialsException ice)
	              {
	            	  return ice;
	              }
	              catch (ServiceException e)
	              {
	            	  return e;
	              }
	              finally
	              {
	            	  // The finally block runs whichever way the parse ends, so response listeners
	            	  // hear about an exception reply even when it leads to a retry.
	            	  if (m_notifier != null) 
	                  {
	                      RequestListener.Info info = new RequestListener.Info(LogCorrelation.getId(),
	                              serviceName, operationName, returnedXML);
	                      m_notifier.notifyResponseListeners(info);
	                  }
	              }
	          }
	          
	          Monitor.markStart("com.teamcenter.soa.internal.client.XmlRestSender.parseXML");
	          try 
	          {
	          	// methodName picks the type into which the reply XML is deserialized.
	          	retObj = JaxBUtilities.deserialize(methodName, returnedXML);
	          }
	          catch (XmlMarshalException ex) 
	          {
	              String error = LocaleMessageHandler.getMessage(ErrorCodes.xmlMarshallError,
	                      new String[]{serviceName, operationName, ex.getMessage()});
	              ProtocolException exp = new ProtocolException(error, ErrorCodes.xmlMarshallError.getCode(),
	                      ErrorCodes.xmlMarshallError.getSeverity().ordinal());
	              throw exp;  
	          }
	          finally 
	          {
	              Monitor.markEnd("com.teamcenter.soa.internal.client.XmlRestSender.parseXML");
	              // Runs after deserialization whether it succeeds or fails, so listeners receive
	              // the raw reply XML in both cases.
	              if (m_notifier != null) 
		          {
		              RequestListener.Info info = new RequestListener.Info(LogCorrelation.getId(),
		                      serviceName, operationName, returnedXML);
		              m_notifier.notifyResponseListeners(info);
		          }
	          }
	          
	         // Reached only after a successful parse, so only successful replies update the
	         // session's cached state.
	         sessionManager.cacheStateInformation(serviceName, operationName, inputObj, retObj);
	
	        
	         // Only a ResponseExceptionHandler is told about the success; handlers of other types
	         // are left alone.
	         ExceptionHandler exHandler = connection.getExceptionHandler();	
	         if(exHandler instanceof ResponseExceptionHandler)
	         {
	        	 ((ResponseExceptionHandler) exHandler).performSuccessAction();
	         } 
	         return retObj;
          }
          catch (RetryRequestException re) 
          {
              // Don't need to do anything
          } 
          catch (InvalidUserException invalidUser) 
          {
        	  try 
        	  {
	              /*
	               * The server session has been lost. Re-establish the session and
	               * resubmit the request to the server.
	               */
	              LogCorrelation.push("ReAuthenticate");
	              // Logs in again using the details carried by the exception. After this block,
	              // control drops through to the retry at the end of the method.
	              sessionManager.login(invalidUser);
              } 
        	  catch (CanceledOperationException  coe)
	          {
        		  try
        		  {
	              	LogCorrelation.push("HandleCanceledOperation");
	              	// A cancelled re-login goes to the exception handler, and the method still
	              	// goes on to the retry at the end.
	              	connection.getExceptionHandler().handleException(coe);
        		  }
        		 finally
        		 {
        			LogCorrelation.pop();
        		 }
	          }  
	          finally 
	          {
	              // Removes "ReAuthenticate". The cancelled-login branch pops its own marker
	              // first, so the two pushes and two pops stay paired.
	              LogCorrelation.pop();       // Remove ReAuthenticate
	          }           
	      } 
         catch (InternalServerException ise)
         {
              boolean reassignment = false;
              
              /*
               * Look through all errors to find the special error indicating
               * server re-assignment. If found, the server is reset and the
               * request is resubmitted. Otherwise, the error is logged and
               * passed to the exception handler.
               */
 
              for (int indx = 0; indx < ise.getErrors().length; indx++) 
              {
                  // One matching error code is enough; the loop stops at the first match.
                  if (ise.getErrors()[indx].code == SOA_FRAMEWORK_server_reassignment) 
                  {
                      reassignment = true;
                      break;
                  }
              }
 
              if (reassignment) 
              {
            	  synchronized(this)
            	  {
	                  try 
	                  {
	                	  LogCorrelation.push("ReEstablishServerAffinity");
	                      // Resetting the server happens under the sender lock, the same lock held
	                      // around serialization, so no request is being serialized while the
	                      // server is reset.
	                      sessionManager.resetServer(serviceName);
	                  } 
	                  catch (InternalServerException ise2) 
	                  {
	                      logger.error(ise2.getMessage()); 
	                      logger.error("Please see the server syslog file for more information, " + 
	                                    connection.getTcSessionInfo().extraInfo.get("syslogFile"));
	                      connection.getExceptionHandler().handleException(ise2);
	                  } 
	                  finally 
	                  {
	                	  LogCorrelation.pop();
	                  }
	                  // When this connection option is "true", the original reassignment exception
	                  // is also passed to the exception handler before the retry.
	                  if (connection.getOption("OPT_SERVER_REASSIGNMENT").equals("true")) 
	                  {
	                	  try
	                	  {
	                		  LogCorrelation.push("HandleServerReAssingment");
	                		  connection.getExceptionHandler().handleException(ise);
	                	  }
	                	  finally
	                	  {
	                		  LogCorrelation.pop();
	                	  }
	                  }               
                  } 
              } 
              else 
              {
                  /*
                   * Print the error stack from the exception, the xml request
                   * and the xml response.
                   */  
                  logger.error(ise.getMessage());
                  
                  // Request bodies of login operations are left out of the error log; the response
                  // is always logged.
                  if (!AuthUtils.isLoginOperation(serviceName, operationName)) 
                  {
                      logger.error("The request  XML:" + '\n' + xmlInput);
                  }
                  logger.error("The response XML:" + '\n' + returnedXML);

                  try 
                  {
                	  LogCorrelation.push("HandleInternalServerException");
                      connection.getExceptionHandler().handleException(ise);
                  } 
                  finally 
                  {
                	  LogCorrelation.pop();
                  }               
              } 
          } 
          
        // Every catch above falls through to this line, so after any handled failure the request
        // is built and sent again from the start through retryInvoke and invoke.
        return retryInvoke(serviceName, operationName, inputObj, namespace, methodName);          
    }
    
    /**
     * Sends a typed operation as an XML document: the arguments are written by ReflectionSerializer
     * from the operation's parameters, the reply is read by ReflectionParser into the operation's
     * return type. Errors are handled as for invoke2.
     */
    @Override
    public Object invoke3(String portName, String operationName, Object[] args, Class<?> serviceInterface)
    {
        // Stays "Empty" in the error log when the failure comes before a reply arrives.
        String returnedXML = "Empty";
        try
        {
            // Unlike invoke2, this path calls neither validateUser nor modifyInput, and it pushes
            // no request id of its own.
            sessionManager.getPolicyManager().sendPendingUpdate();
            String requestMsg;
            synchronized (this)
            {
                sessionManager.setState("logCorrelationID", LogCorrelation.getId());
                // ReflectionSerializer builds the body from the operation's parameters, and the
                // envelope is built under the same lock as in invoke2.
                String xmlInput = new ReflectionSerializer(serviceInterface, operationName).serializeInputArguments(args);
                requestMsg = sessionManager.constructRequestEnvelope(xmlInput);
            }
            if (m_notifier != null)
            {
                // Listeners always get the full envelope here, whatever the TC_JBT setting.
                m_notifier.notifyRequestListeners(new RequestListener.Info(LogCorrelation.getId(), portName, operationName, requestMsg));
            }
            returnedXML = m_transport.executeRequest(portName, operationName, requestMsg, "RestServices").readToEnd();
            // Response listeners are notified once, as soon as the reply arrives, before any
            // exception check.
            if (m_notifier != null)
            {
                m_notifier.notifyResponseListeners(new RequestListener.Info(LogCorrelation.getId(), portName, operationName, returnedXML));
            }
            // As in invoke2, credentials and service exceptions are returned as results, and other
            // mapped exceptions reach the catch blocks below.
            if (XmlUtils.isException(returnedXML))
            {
                try
                {
                    new ExceptionMapper().parseExceptionString(returnedXML);
                }
                catch (InvalidCredentialsException ice)
                {
                    return ice;
                }
                catch (ServiceException e)
                {
                    return e;
                }
            }
            // The model manager is cast to PopulateModel, so the parser can fill the client model
            // while it reads the reply.
            Object retObj = new ReflectionParser(serviceInterface, operationName,
                    (com.teamcenter.soa.internal.client.model.PopulateModel) connection.getModelManager()).parseResponse(returnedXML);
            ExceptionHandler exHandler = connection.getExceptionHandler();
            if (exHandler instanceof ResponseExceptionHandler)
            {
                ((ResponseExceptionHandler) exHandler).performSuccessAction();
            }
            return retObj;
        }
        catch (XmlMarshalException ex)
        {
            // Unlike invoke2, a marshalling failure here goes to the exception handler and is then
            // retried, not thrown to the caller.
            String error = LocaleMessageHandler.getMessage(ErrorCodes.xmlMarshallError, new String[] { portName, operationName, ex.getMessage() });
            connection.getExceptionHandler().handleException(
                    new ProtocolException(error, ErrorCodes.xmlMarshallError.getCode(), ErrorCodes.xmlMarshallError.getSeverity().ordinal()));
        }
        catch (RetryRequestException re)
        {
            // Sent again below.
        }
        catch (InvalidUserException invalidUser)
        {
            try
            {
                LogCorrelation.push("ReAuthenticate");
                // Logs in again using the details carried by the exception, with no separate
                // correlation marker for a cancelled login; the retry below follows in either
                // case.
                sessionManager.login(invalidUser);
            }
            catch (CanceledOperationException coe)
            {
                connection.getExceptionHandler().handleException(coe);
            }
            finally
            {
                LogCorrelation.pop();
            }
        }
        catch (InternalServerException ise)
        {
            boolean reassignment = false;
            for (int indx = 0; indx < ise.getErrors().length; indx++)
            {
                if (ise.getErrors()[indx].code == SOA_FRAMEWORK_server_reassignment)
                {
                    reassignment = true;
                    break;
                }
            }
            if (reassignment)
            {
                // The server reset holds the same lock as the serialization block above.
                synchronized (this)
                {
                    try
                    {
                        sessionManager.resetServer(portName);
                    }
                    catch (InternalServerException ise2)
                    {
                        logger.error(ise2.getMessage());
                        connection.getExceptionHandler().handleException(ise2);
                    }
                }
                // Writing the literal first means a null option value counts as not "true".
                if ("true".equals(connection.getOption("OPT_SERVER_REASSIGNMENT")))
                {
                    connection.getExceptionHandler().handleException(ise);
                }
            }
            else
            {
                logger.error(ise.getMessage());
                // No request XML is logged on this path; only the error message and the reply are
                // written.
                logger.error("The response XML:" + '\n' + returnedXML);
                connection.getExceptionHandler().handleException(ise);
            }
        }
        // A handled failure leads to a direct recursive call with the same arguments, with no
        // group or role reset and no retry marker.
        return invoke3(portName, operationName, args, serviceInterface);
    }

    @Override
    public synchronized void pushRequestId()
	{
        // The counter is written with at least five digits: after 41 requests, the next id part is
        // "00042".
        DecimalFormat df = new DecimalFormat("00000");		
        LogCorrelation.push(conId);
        LogCorrelation.push(sessionManager.getUserID());
        // Synchronized, so concurrent callers never get the same number. After Integer.MAX_VALUE
        // the int increment wraps to a negative value, which is formatted with a minus sign.
        LogCorrelation.push(df.format(++reqId));
        Monitor.commandStart(LogCorrelation.getId());		
	}
		
    @Override
    public void popRequestId() 
    {
        // The monitor is closed with the full id before the three entries are popped, so it ends
        // the same command that pushRequestId started.
        Monitor.commandEnd(LogCorrelation.getId());
    	LogCorrelation.pop();
    	LogCorrelation.pop();
    	LogCorrelation.pop();
    }
}

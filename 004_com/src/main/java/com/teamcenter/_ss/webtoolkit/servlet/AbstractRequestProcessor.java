package com.teamcenter._ss.webtoolkit.servlet;

import com.teamcenter._ss.webtoolkit.context.AbstractInitializable;
import com.teamcenter._ss.webtoolkit.util.collections.ListenerList;
import com.teamcenter.ss.webtoolkit.context.ApplicationContext;
import com.teamcenter.ss.webtoolkit.context.ExecutionContext;
import com.teamcenter.ss.webtoolkit.i18n.ResourceLookup;
import com.teamcenter.ss.webtoolkit.login.LoginManagerService;
import com.teamcenter.ss.webtoolkit.servlet.RequestListener;
import com.teamcenter.ss.webtoolkit.servlet.RequestProcessor;
import com.teamcenter.ss.webtoolkit.servlet.RequestReader;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractRequestProcessor extends AbstractInitializable implements RequestProcessor {

    // constants
    public static final String      LOGIN_FORM                    = "/sso/webtoolkit/LoginPage.jsp";

    private static final String     BUNDLE                        = "com.teamcenter._ss.webtoolkit.servlet.text.TextBundle";
    private static final String     ERROR_PROCESSING_REQUEST      = "ERROR_PROCESSING_REQUEST"; 
    private static final String     TEXT_LOGIN_FAILED_WITH_EXCEPTION = "LOGIN_FAILED_WITH_EXCEPTION";

    // members
    private ServletContext          mApplication                  = null;
    private ListenerList            mListeners                    = null;
    
    private Logger					log = null;

    /**
     * instantiates an {@link AbstractRequestProcessor}.
     */
    public AbstractRequestProcessor() {
        super();
        mListeners = new ListenerList();
        log = LogManager.getLogger();
        log.traceEntry();
    }

    @Override
    public void setServletContext(ServletContext application) {
        mApplication = application;
    }

    protected ServletContext getServletContext() {
        return mApplication;
    }

    @Override
    public void addRequestListener(RequestListener listener) {
        if (!mListeners.containsListener(listener)) {
            mListeners.addListener(listener);
        }
    }

    @Override
    public void removeRequestListener(RequestListener listener) {
        if (mListeners.containsListener(listener)) {
            mListeners.removeListener(listener);
        }
    }

    @Override
    public void processRequest(ExecutionContext context, RequestReader requestReader, HttpServletResponse response) {

        log.debug("");

        context.setAttrValue("httpRequestReader", requestReader);
        context.setAttrValue("httpResponse", response);
        HttpServletRequest request = requestReader.getRequest();
        request.setAttribute("executionContext", context);
        
   		//To support SESSION AGENT feature
   		//Get additional parameters
   		String sa_id = request.getParameter("session_agent_id"); //Identifies this request as Session Agent request
   		String sa_url = request.getParameter("session_agent_url"); //URL associated with the Session Agent
   		
        //Save CORS origin along with the UserContext to be used in save the web app
        if(sa_url != null && sa_url.isEmpty()==false) {
        	try {
				URL url = new URL(sa_url);
				String protocol = url.getProtocol();
				String host = url.getHost();
				int port = url.getPort();
				String origin = protocol+"://"+host+(port == -1 ? "" : ":"+port);
				//Only the server's own origin is trusted: another site's URL is not sent back as the allowed CORS origin
				URL own = new URL(request.getRequestURL().toString());
				if(origin.equalsIgnoreCase(own.getProtocol()+"://"+own.getHost()+(own.getPort() == -1 ? "" : ":"+own.getPort()))) {
					context.getUserContext().setAttrValue("session_agent_origin_url", origin);
				}
			} catch (MalformedURLException e) {
				log.warn("Unable to construct origin URL for the session agent: "+e.getLocalizedMessage());
			}        	
        }
		
		//Also store them in the context so that I can pass the parameters down in case I need to.
		context.setAttrValue("session_agent_id", sa_id);
		context.setAttrValue("session_agent_url", sa_url);

		//Check if session agent parameters were present, consider this request to be a session agent request
		//Store it as a part of user context
		if(sa_id != null && sa_id.isEmpty()==false) {
			
			//Store the session agent mode
			context.getUserContext().setAttrValue("session_agent_mode", true);
		}
        
        
        // notify any registered listeners that a request has been received
        fireRequestReceived(context);

        // check if user is logged on
        boolean loggedOn = isLoggedOn(context);

        // get flag indicating if user requested logout
        String isLogout = (String) request.getAttribute("IS_LOGOUT");
        boolean logoutRequested = (isLogout != null) && Boolean.parseBoolean(isLogout);

        // get federation type
        String federationType =  (String) context.getGlobalContext().getAttrValue("tcsso.federation_type");
        
        // is federated login enabled?
        boolean isFedAuth = (federationType != null && federationType.isEmpty()==false && "none".equalsIgnoreCase(federationType)==false);

        // if not logged on and not logging out,
        // try to login automatically (i.e. PTBE) or present login form
        if ((loggedOn == false) && (logoutRequested == false)) {

            log.info("User not logged in, will attempt login");

            // enabled banner consent, if enabled
            boolean enableNoticeAndConsent = 
            		Boolean.valueOf((String) context.getGlobalContext().getAttrValue("tcsso.client.enable.notice.consent.logon.banner"));
            
            boolean isBannerAccepted = Boolean.valueOf(request.getParameter("banner_accepted"));

            // federated login
            if(federationType != null && federationType.isEmpty()==false) {
            	
            	////Get session keys that may be present...
                HttpSession httpSession = request.getSession(false);
                
                //check for the Session ID first.
                String idpAuthId = (String)httpSession.getAttribute("IDP_AUTH_ID");
                String sessionId = request.getParameter("TCSSO_SESSION_KEY");
                
                if("SAML".equalsIgnoreCase(federationType) ) {
                	//SAML Federation scenario

                	//Am I in the middle of a SAML Authentication scenario?
                	String samlResp = request.getParameter("SAMLResponse"); //from parameters on the page
                	                	
                	if(samlResp != null && samlResp.isEmpty()==false && "saml_acs".equalsIgnoreCase((String)context.getAttrValue("link"))) {
                		
                		//Application SP process the SAML Response                		
                		log.debug("Process SAML Assertion at the ACS.");
                		
                		try {
                            doProcessRequest(context, requestReader, response);

                            if (context.hasErrors()) {
                                displayPage(context, "/sso/loginservice/WebRedirectionErrorPage.jsp", requestReader, response);
                                return;
                            }

                            //get the actual link to set
                            String link = (String) httpSession.getAttribute("link");
                            if(link != null && !link.isEmpty()) {
                                context.setAttrValue("link", link);
                            }
                            
                            log.debug("LINK after SAML ACS: "+context.getAttrValue("link"));

                        } catch (ServletException | IOException e) {

                            // log the exception
                            log.error(e.getMessage(), e);
                            addLoginFailedErrorMessage(context, getApplicationContext());
                        }
                	}
                	else {
                		//Request is not from IDP, then check if IDP_AUTH_ID and TCSSO_SESSION_KEY is set
                		//if so then skip redirecting because session has started
                		if((idpAuthId == null || idpAuthId.isEmpty()) && (sessionId == null || sessionId.isEmpty())) {
                			
                			//Redirect Request to SAML IDP
                			//set the relay link
                			log.debug("Redirect to SAML IdP.");
                 			log.debug("current link: "+context.getAttrValue("link"));
                			log.debug("current requestURL: "+request.getRequestURL());

                			context.setAttrValue("RelayLink", context.getAttrValue("link"));
                			context.setAttrValue("link", "saml_auth_redirect");
                			
                			try {

                				if (enableNoticeAndConsent && isBannerAccepted == false) {

                					displayPage(context, "/sso/loginservice/FedPreLoginPage.jsp", requestReader, response);
                					return;
                				}

                				// if the Banner LOGON is enabled and if the user explicitly
                				// accepted it, doProcessRequest flow
                				doProcessRequest(context, requestReader, response);

                				if (context.hasErrors() == false) {
                					return;
                				}

                				displayPage(context, "/sso/loginservice/WebRedirectionErrorPage.jsp", requestReader, response);
                				return;
                			} catch (ServletException | IOException e) {

                				// log the exception
                				log.error(e.getMessage(), e);
                				addLoginFailedErrorMessage(context, getApplicationContext());
                				displayErrorPage(context, requestReader, response);
                				return;

                			}
                		}
                		// otherwise continue forward to attempt Login by PTBE
                	}
                	
                }
                else if("SAMAUTH".equalsIgnoreCase(federationType)) {
                	
                	//SAM Authentication scenario                	
                	String authCode = request.getParameter("code"); //from parameters on the page
                	
                	if(authCode != null && authCode.isEmpty()==false && "sam_auth_callback".equalsIgnoreCase((String)context.getAttrValue("link"))) {
                		
                		//I have received redirect from SAM                		
                		//Application SP process the authorization code the Response
                		log.debug("Processing SAMAuth authorization code callback");
                		                		                		
                		try {
                            doProcessRequest(context, requestReader, response);

                            if (context.hasErrors()) {
                                displayPage(context, "/sso/loginservice/WebRedirectionErrorPage.jsp", requestReader, response);
                                return;
                            }

                            //get the actual link to set
                            String link = (String) httpSession.getAttribute("link");
                            if(link != null && !link.isEmpty()) {
                                context.setAttrValue("link", link);
                            }
                            
                            log.debug("LINK after SAMAuth Response: "+context.getAttrValue("link"));

                        } catch (ServletException | IOException e) {

                            // log the exception
                            log.error(e.getMessage(), e);
                            addLoginFailedErrorMessage(context, getApplicationContext());
                            return;
                        }
                	}
                	else {
                		
                		//Request is not from SAM, then check if IDP_AUTH_ID and TCSSO_SESSION_KEY is set
                		//if so then skip redirecting because session has started
                		if((idpAuthId == null || idpAuthId.isEmpty()) && (sessionId == null || sessionId.isEmpty())) {

                			//Redirect Request to SAM
                			//set the relay link
                			log.debug("Redirect to SAMAuth IdP.");
                 			log.debug("current link: "+context.getAttrValue("link"));
                			log.debug("current requestURL: "+request.getRequestURL());
                			
                			context.setAttrValue("RelayLink", context.getAttrValue("link"));
                			context.setAttrValue("link", "sam_auth_redirect");
                			
			                try {
			
			                    if (enableNoticeAndConsent && isBannerAccepted == false) {
			
			                        displayPage(context, "/sso/loginservice/FedPreLoginPage.jsp", requestReader, response);
			                        return;
			                    }
			
			                    // if the Banner LOGON is enabled and if the user explicitly
			                    // accepted it, doProcessRequest flow
			                    doProcessRequest(context, requestReader, response);
			
			                    if (context.hasErrors() == false) {
			                        return;
			                    }
			
                                displayPage(context, "/sso/loginservice/WebRedirectionErrorPage.jsp", requestReader, response);
			                    return;
			                    
			                } catch (ServletException | IOException e) {
			
			                    // log the exception
			                    log.error(e.getMessage(), e);
			                    addLoginFailedErrorMessage(context, getApplicationContext());
			                    return;
			                }
                		}
                		// otherwise continue forward to attempt Login by PTBE
                	}
                	
                }
            } 

            //attempt login by calling into PTBE
            loggedOn = login(context);
        }

        // process request
        try {

            // if the user is logged on, proceed with processing...
            if (loggedOn) {

                // process request in sub-class
                String view = doProcessRequest(context, requestReader, response);
                
                //send session_agent token
                String session_agent_token = (String)context.getAttrValue("session_agent_token");
                if (session_agent_token!= null && session_agent_token.length() > 0) {
                    response.setHeader("session_agent_token", session_agent_token);
                }
                
                //HTTP Header to indicate that the user is authenticated.
                if(sa_id != null && sa_id.isEmpty()==false) {
                    response.setHeader("AUTHENTICATED", "true");
                }

                // if the view is not empty, display the returned view
                if ((view != null) && (view.equals("NO_RENDERER") == false)) {
                	
                	//Append additional CORS related header information if available in the user context
                	String corsOriginURL = (String)context.getUserContext().getAttrValue("session_agent_origin_url");
                	if(corsOriginURL != null && corsOriginURL.isEmpty()==false) {
                		
                		response.addHeader("Access-Control-Allow-Origin", corsOriginURL);
                		response.addHeader("Access-Control-Allow-Credentials", "true");
                	}

                    //federated logout
                    //check if available, else clear the HTTPSession..
                    String logoutUrl = null;

                    if( (sa_id == null || sa_id.isEmpty())) {

                    	boolean logingOutOfIdp = false;

                    	if (logoutRequested == true && "SAMAUTH".equalsIgnoreCase(federationType)){
                    		logingOutOfIdp = true;
                    	}
                    	
                    	if(logingOutOfIdp){
	                    		//get POST_LOGOUT_REDIRECT_URI from the executionContext;
	                            String idpLogoutUrl = (String) context.getAttrValue("POST_LOGOUT_REDIRECT_URI");
	                            if(idpLogoutUrl != null && !idpLogoutUrl.isEmpty()){
	                                logoutUrl = idpLogoutUrl;
	                            }else{
	                            	log.debug("expected POST_LOGOUT_REDIRECT_URI, but was not found in executionContext..");
	                            }
	                    	}
	                    	else{
	                    		logoutUrl = (String) context.getGlobalContext().getAttrValue("tcsso.federation_logout_url");
	                    	}

                    }
                    
                    //set up the logout URL..
                    String gateway_logout_url =  (String) context.getGlobalContext().getAttrValue("tcsso.gateway.logout_url"); 
                    boolean isGatewayEnabled = gateway_logout_url != null && gateway_logout_url.isEmpty()==false;
                    boolean isDestinationConfigured = logoutUrl != null && logoutUrl.isEmpty()==false;

                    if ((logoutRequested == true) && ((isFedAuth == true && isDestinationConfigured==true) ||  (isGatewayEnabled))) {
                        HttpSession httpSession = request.getSession();
                        if (httpSession != null) {
                            httpSession.invalidate();
                        }

                        if(isFedAuth == true && isDestinationConfigured==true)
                        {
                        	log.debug("redirecting to federation logout url: "+logoutUrl);
                            //redirect the user
                            response.sendRedirect(logoutUrl);
                            return;
                        }
                        
                        //redirect to gateway 
                        if(isGatewayEnabled) {
                        	log.debug("redirecting to gateway logout url: "+gateway_logout_url);
                        	response.sendRedirect(gateway_logout_url);
                        	return;
                        }

                        return;
                    }

                    // render the view
                    displayPage(context, view, requestReader, response);
                }
            } 
            else if(logoutRequested == false) {

                log.info("User not logged in, will submit login form");

                //Send the header to indicate the login mode to the client
                if(sa_id != null && sa_id.isEmpty()==false) {
                	response.setHeader("AUTHENTICATED", "login");
                }
                
                // display the login form
                displayLoginForm(context, requestReader, response);
            }
            //handle logout use case where PTBE Session invalidated..
            else {

                // process request to handle logout scenario
                String view = doProcessRequest(context, requestReader, response);
                
                //look for an alternative logout url..
                String logoutUrl = null;
                
                if(sa_id == null || sa_id.isEmpty()) {

                	boolean logingOutOfIdp = false;

                	if (logoutRequested == true && "SAMAUTH".equalsIgnoreCase(federationType)){
                		logingOutOfIdp = true;
                	}
                	
                	if(logingOutOfIdp){
                    		//get POST_LOGOUT_REDIRECT_URI from the executionContext;
                            String idpLogoutUrl = (String) context.getAttrValue("POST_LOGOUT_REDIRECT_URI");
                            if(idpLogoutUrl != null && !idpLogoutUrl.isEmpty()){
                                logoutUrl = idpLogoutUrl;
                            }else{
                            	log.debug("expected POST_LOGOUT_REDIRECT_URI, but was not found in executionContext..");
                            }
                    	}
                    	else{
                    		logoutUrl = (String) context.getGlobalContext().getAttrValue("tcsso.federation_logout_url");
                    	}
                }
                
                boolean isDestinationConfigured = logoutUrl != null && logoutUrl.isEmpty()==false;

                HttpSession httpSession = request.getSession();
                if (httpSession != null) {
                    httpSession.invalidate();
                }

                //check for logout request and federation type..  redirect as long as logout is requested..
                if((logoutRequested == true) && (isFedAuth == true && isDestinationConfigured==true)) {
                	log.debug("redirecting to federation logout url: "+logoutUrl);
                    //redirect the user
                    response.sendRedirect(logoutUrl);
                    
                    return;
                }
                
                // render the view
                displayPage(context, view, requestReader, response);
            }
        } catch (Throwable e) {

            context.addError(ResourceLookup.getText(getApplicationContext(), BUNDLE, context.getLocale(), ERROR_PROCESSING_REQUEST));
            context.addError(e);

            // log the error in the system locale
            String nonError = ResourceLookup.getText(getApplicationContext(), BUNDLE, getApplicationContext().getSystemLocale(),
                    ERROR_PROCESSING_REQUEST);
            log.warn(nonError + e.getMessage());

            displayErrorPage(context, requestReader, response);

        } finally {

            // notify any registered listeners that a request is complete
            fireRequestComplete(context);
        }
    }

    protected boolean isLoggedOn(ExecutionContext context) {
        LoginManagerService loginService = getLoginManagerService();
        if (loginService != null) {
            return loginService.isLoggedOn(context);
        }
        return true;
    }

    protected boolean login(ExecutionContext context) {
        LoginManagerService loginService = getLoginManagerService();
        if (loginService != null) {
            return loginService.login(context);
        }
        return true;
    }

    protected String doProcessRequest(ExecutionContext context, RequestReader requestReader, HttpServletResponse response) throws ServletException,
            IOException {
    	// disregard base implementation
        return null;
    }

    protected void displayPage(ExecutionContext context, String page, RequestReader requestReader, HttpServletResponse response) throws ServletException,
            IOException {
        forward(page, requestReader.getRequest(), response);
    }

    protected void displayLoginForm(ExecutionContext context, RequestReader requestReader, HttpServletResponse response) throws ServletException,
            IOException {
        LoginManagerService loginService = getLoginManagerService();
        String page = null;
        if (loginService != null) {
            page = loginService.getLoginFormResource(context);
        }
        if (page == null) {
            page = LOGIN_FORM;
        }
        displayPage(context, page, requestReader, response);
    }

    protected void displayErrorPage(ExecutionContext context, RequestReader requestReader, HttpServletResponse response) {
        try {
            displayPage(context, "/sso/webtoolkit/errorpage.jsp", requestReader, response);
        } catch (Throwable e) {
            log.error(e.getLocalizedMessage());
            try {

                PrintWriter writer = response.getWriter();
                writer.println("<html><head><title>Error</title></head>");
                writer.println("<body gcolor=white >");
                writer.println("<h1>Error</h1>");
                writer.println("<p>Error displaying error page.</p>");
                writer.println("<p>Contact your system administrator.</p>");
                writer.println("</body></html>");
            } catch (Throwable e1) {
                log.error("FATAL ERROR WRITING ERROR OUTPUT." + e1.getLocalizedMessage());
            }
        }
    }

    protected void forward(String resource, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        if (resource != null) {
            if (resource.startsWith("/")) {
                log.debug("forward(" + resource + ")");
                RequestDispatcher dispatcher = getRequestDispatcher(resource);
                if (dispatcher != null) {
                    dispatcher.forward(request, response);
                }
            } else {
                response.sendRedirect(resource);
            }
        }
    }

    protected RequestDispatcher getRequestDispatcher(String resource) {
        return mApplication.getRequestDispatcher(resource);
    }

    protected LoginManagerService getLoginManagerService() {
        return (LoginManagerService) getApplicationContext().getServiceBroker().getService(LoginManagerService.class);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    //
    // Internal Methods
    //
    ///////////////////////////////////////////////////////////////////////////////////

    protected void fireRequestReceived(ExecutionContext context) {
        Object[] listeners = mListeners.getListeners();
        if (listeners != null) {
            int len = listeners.length;
            for (int ii = 0; ii < len; ++ii) {
                RequestListener listener = (RequestListener) listeners[ii];
                if (listener != null) {
                    listener.requestReceived(context);
                }
            }
        } else {
            log.info("listeners are null");
        }
    }

    protected void fireRequestComplete(ExecutionContext context) {
        Object[] listeners = mListeners.getListeners();
        if (listeners != null) {
            int len = listeners.length;
            for (int ii = 0; ii < len; ++ii) {
                RequestListener listener = (RequestListener) listeners[ii];
                if (listener != null) {
                    listener.requestCompleted(context);
                }
            }
        }
    }

    private void addLoginFailedErrorMessage(ExecutionContext context, ApplicationContext applicationContext)
    {
        context.addError(ResourceLookup.getText(applicationContext, BUNDLE,
        		context.getLocale(), TEXT_LOGIN_FAILED_WITH_EXCEPTION));
    }
}

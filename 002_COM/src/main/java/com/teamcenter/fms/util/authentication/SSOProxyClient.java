/*
 * Loads an SSO proxy client and its auth-info class by reflection, and uses them to exchange
 * ProxyCredentials for forward proxy credentials. The constructor resolves the classes and the
 * get, put and getForwardProxy methods once, and records success in a flag. getForwardProxy
 * returns null when that flag is false. Credentials are copied into a new auth-info object through
 * put calls, sent with a rechallenge flag, and the reply is read back through get calls.
 * factoryMethod returns a stub instance instead when a system property is "true".
 */
package com.teamcenter.fms.util.authentication;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SSOProxyClient {

	// Proxy Credentials Store classes and methods
	private Class<?> ssoAuthInfo = null;
	private Class<?> ssoProxyClient = null;
	/**
	 * A single proxy client instance, created in the constructor and reused for every
	 * getForwardProxy call.
	 */
	private Object repository = null;
	private Method getForwardProxyMethod = null;
	private Method ssoAuthInfoGetMethod = null;
	private Method ssoAuthInfoPutMethod = null;

	/**
	 * Set only by the constructor; false when any lookup or instantiation threw, in which case
	 * some reflective fields may still be null.
	 */
	private boolean ssoClassesLoaded;

	public static SSOProxyClient factoryMethod() {

		// Most of the time this will return the java.lang.reflect implementation.
		// For junitTest cases you may want to set com.teamcenter.fms.util.authentication.SSOProxyClientTest
		String testProp = System.getProperty("com.teamcenter.fms.util.authentication.SSOProxyClientTest","false");
		if ("true".equalsIgnoreCase(testProp)) {
			// If the stub class cannot be loaded, created or cast, the stack trace is printed and
			// the real implementation is returned instead.
			try {
				return (SSOProxyClient) Class.forName("com.teamcenter.fms.util.authentication.SSOProxyClientStub").newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new SSOProxyClient();
	}

	/**
	 * Default constructor
	 */
	protected SSOProxyClient(){

		// Catching Throwable lets a missing class or method leave a usable object with the flag
		// false, rather than failing construction.
		try {
			ssoAuthInfo = Class.forName("com.teamcenter._ss.util.SSOAuthInfo");
			ssoProxyClient = Class.forName("com.teamcenter.ss.client.SSOProxyClient");
			repository = ssoProxyClient.newInstance();

			Class<?>[] getParams = new Class[1];
			getParams[0] = Object.class;
			ssoAuthInfoGetMethod = ssoAuthInfo.getMethod("get" , getParams);

			Class<?>[] putParams = new Class[2];
			putParams[0] = Object.class;
			putParams[1] = Object.class;
			ssoAuthInfoPutMethod = ssoAuthInfo.getMethod("put", putParams);

			Class<?>[] forwardProxyParams = new Class[2];
			forwardProxyParams[0] = ssoAuthInfo;
			forwardProxyParams[1] = Boolean.TYPE;
			// The first parameter type is the auth-info class itself, so this lookup can only
			// happen after that class has loaded.
			getForwardProxyMethod = ssoProxyClient.getMethod("getForwardProxy", forwardProxyParams);
			ssoClassesLoaded = true;
		} catch (Throwable e) {
			ssoClassesLoaded = false;
		}
	}
	/**
	 * This tells the caller whether the SSO classes are loaded.
	 */
	public boolean isClassesLoaded() {
		return ssoClassesLoaded;
	}


	/**
	 * Asks the SSO proxy client for forward proxy credentials matching the given
	 * challenge credentials. Returns null if the SSO classes are not loaded,
	 * nothing was returned, or the call failed.
	 */
	public ProxyCredentials getForwardProxy(ProxyCredentials challengeCreds, boolean rechallenge) {

		ProxyCredentials responseCreds = null;
		if (!ssoClassesLoaded) {
			return null;
		}

		try {
			Object authInfoReq = creds2Auth(challengeCreds);

			// The flag is boxed because Method.invoke takes Object arguments; reflection unboxes
			// it for the boolean parameter.
			Boolean notcanned = new Boolean(rechallenge);
			Object[] args = new Object[2];
			args[0] = authInfoReq;
			args[1] = notcanned;
			Object authInfoRet = getForwardProxyMethod.invoke(repository, args);
			if (authInfoRet != null) {
				// Host and realm missing from the reply fall back to the challenge values, while
				// user id and password fall back to "".
				responseCreds = auth2Creds(authInfoRet, challengeCreds.getHost(), challengeCreds.getRealm());
			}

		} catch( Throwable e) {
			 System.err.println("INFO: ProxyCredentialsStore.getForwardProxy() - method call failed" +
			 		" ("+e.getMessage()+")");
			responseCreds = null;
		}
		return responseCreds;
	}

	private String ssoAuthInfoGet(Object authInfo, String key, String defaultValue)
					throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// The key names a public field of the auth-info class, and that field's String value is
		// what get is called with.
		Field field = ssoAuthInfo.getField(key);
		String fieldValue = (String) field.get(authInfo);
		Object[] args = new Object[1];
		args[0] = fieldValue;
		Object results = ssoAuthInfoGetMethod.invoke(authInfo, args);
		// A non-String result throws ClassCastException, which getForwardProxy catches and turns
		// into null.
		return results != null ? (String) results : defaultValue;
	}

	private void ssoAuthInfoPut(Object authInfo, String key, String value)
					throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		Field field = ssoAuthInfo.getField(key);
		String fieldValue = (String) field.get(authInfo);
		Object[] args = new Object[2];
		args[0] = fieldValue;
		args[1] = value;
		ssoAuthInfoPutMethod.invoke(authInfo, args);
	}

	private Object creds2Auth(ProxyCredentials creds)
					throws InstantiationException, IllegalAccessException, SecurityException, IllegalArgumentException, NoSuchFieldException, InvocationTargetException {
		Object info = null;
		// Requires a public no-argument constructor; otherwise the exception propagates to
		// getForwardProxy.
		info = ssoAuthInfo.newInstance();
		ssoAuthInfoPut(info, "URL_STRING", creds.getHost());
		ssoAuthInfoPut(info, "REALM", creds.getRealm());
		ssoAuthInfoPut(info, "USER_ID", creds.getUserid());
		ssoAuthInfoPut(info, "PASSWORD", creds.getPassword());
		return info;
	}

	private ProxyCredentials auth2Creds(Object info, String defaultHost, String defaultRealm)
					throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException, InvocationTargetException {
		ProxyCredentials creds = new ProxyCredentials(
									ssoAuthInfoGet(info, "URL_STRING", defaultHost),
									ssoAuthInfoGet(info, "REALM", defaultRealm),
									ssoAuthInfoGet(info, "USER_ID", ""),
									ssoAuthInfoGet(info, "PASSWORD", ""));
		return creds;
	}


}

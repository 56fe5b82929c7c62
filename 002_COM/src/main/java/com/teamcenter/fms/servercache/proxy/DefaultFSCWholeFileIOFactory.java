package com.teamcenter.fms.servercache.proxy;

import com.teamcenter.fms.servercache.proxy.javanet.JavaNetFSCWholeFileIOImpl;

/**
 *
 * FSCWholeFileIOFactory provides instances of FSCWholeFileIO, and induces an implementation
 * (Commons, JavaNet, etc.) which represents the FSCWholeFileIO interface thru the default interface type.
 */
public final class DefaultFSCWholeFileIOFactory {

	public static enum UPLOADER_TYPES {COMMONS,JAVANET};
	
	private DefaultFSCWholeFileIOFactory()
	{
    	throw new UnsupportedOperationException();
	}
	/** 
	 * This method is the preferred API for obtaining an instance of FSCWholeFileIO.  
	 *  
	 * @param type representing the uploader implementation (COMMONS vs JAVANET)
	 * @return FSCWholeFileIO Interface - references Apache or java.net implementation depending on type
	 */
	public static InterfaceFSCWholeFileIO getInstance(UPLOADER_TYPES type)
	{
		InterfaceFSCWholeFileIO instance= (type == UPLOADER_TYPES.COMMONS) ? (InterfaceFSCWholeFileIO) new CommonsFSCWholeFileIOImpl(true) : JavaNetFSCWholeFileIOImpl.getInstance();
		return instance;
	}

	/** 
	 * @return FSCWholeFileIO Interface - references Apache implementation
	 */
	public static InterfaceFSCWholeFileIO getInstanceCommons()
	{
		return new CommonsFSCWholeFileIOImpl();
	}

	/** 
	 * @return FSCWholeFileIO Interface - references java.net implementation
	 */
	public static InterfaceFSCWholeFileIO getInstanceJavaNet()
	{
		return JavaNetFSCWholeFileIOImpl.getInstance();
	}
	
	/** 
	 * This single place suppresses ProxyConfiguration from setting the proxy on the uploader.<br>
	 * Note: this should only be invoked for applet usage!
	 *  
	 * @return FSCWholeFileIO Interface - references java.net implementation
	 */
	public static InterfaceFSCWholeFileIO getInstanceForApplet()
	{
		// Only the applet's client uses this API - trick ProxyConfiguration
		System.setProperty("com.teamcenter.fms.util.authentication.ProxyConfiguration.suppressProxyConfiguration", "true");
		
		return getInstanceJavaNet();
	}
	
}

package com.teamcenter.fms.external.hook;

import com.teamcenter.fms.config.TransactionHookConfigurationException;
import com.teamcenter.fms.util.FMSException;
import com.teamcenter.fms.util.threads.InterfaceThreadManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * The hook definition for Java hooks. The hook runner in this case
 * would be a JavaHookRunner.
 * 
 */
public class JavaHookDefinition extends HookDefinition
{
    private String jarLocation = "";
    private String classPath = "";
    private Class<?> hookClass = null;
  
    /**
     * Instantiates a new Java hook definition.
     *  
     * @param aJARLocation The JAR file that contains the transaction hook.
     * @param aClassPath The fully qualified class name of the hook class. This class MUST implement InterfaceTransactionHook.
     * @param aName The human readable name for the hook definition.
     * @throws TransactionHookConfigurationException In case if there are configuration errors
     * @throws FileNotFoundException Thrown if the JAR file could not be found.
     */
    public JavaHookDefinition(String aJARLocation, String aClassPath, String aName) throws TransactionHookConfigurationException, FileNotFoundException
    {
        super(aName);
        jarLocation = aJARLocation;
        classPath = aClassPath;
        
        // Validation runs during construction, so a constructed definition always has a loaded
        // hook class.
        validate();        
    }

    /*
     * (non-Javadoc)
     * @see com.teamcenter.fms.external.hook.HookDefinition#validate()
     */
	@Override
    public void validate() throws TransactionHookConfigurationException, FileNotFoundException
    {
        // The flag is set before any check runs, so it is true even when validation later throws.
        if (!validated)
            validated = true;
        
        File file = new File(jarLocation);
        // The path must name an existing regular file. A missing path or a directory gives
        // FileNotFoundException.
        if (file != null && file.exists() && file.isFile())
        {
            try
            {                
            	URL[] urls = new URL[]{file.toURI().toURL()};
            	// Each validate call creates a new class loader over this JAR alone. The class is
            	// loaded and initialized now, which runs its static initializers.
            	URLClassLoader classLoader = new URLClassLoader(urls);
        		hookClass = Class.forName(classPath, true, classLoader);
            }
            catch(IllegalArgumentException iae)
            {               
                // Error codes: -8000 for a bad URL or argument, -8003 when the class is not found,
                // -8001 when it does not implement InterfaceTransactionHook, and -8002 when
                // instantiation or getTimeout fails.
                throw new TransactionHookConfigurationException(jarLocation, classPath, null, -8000, iae);
            }
            catch(MalformedURLException murle)
            {
                throw new TransactionHookConfigurationException(jarLocation, classPath, null, -8000, murle);
            }
            catch (ClassNotFoundException e)
            {
                throw new TransactionHookConfigurationException(jarLocation, classPath, null, -8003, null);
            }
            if (!InterfaceTransactionHook.class.isAssignableFrom(hookClass))
            {              
                throw new TransactionHookConfigurationException(jarLocation, classPath, null, -8001, null);
            }
            
            try
            {
            	// The class needs a public no-argument constructor. A throwaway instance is
            	// created only to read its timeout, which setTimeout clamps (3 becomes 5, -1
            	// becomes 20).
            	Constructor<?> cs = hookClass.getConstructor();
	            InterfaceTransactionHook testHook = (InterfaceTransactionHook)cs.newInstance();
	            try
	            {
	                setTimeout(testHook.getTimeout());
	            }
	            finally
	            {
	                testHook.shutdown();
	            }
            }
            catch (Exception exe)
            {               
                throw new TransactionHookConfigurationException(jarLocation, classPath, null, -8002, exe);
            }
            
        }
        else
        {
        	throw new FileNotFoundException("The Java hook JAR file '" + jarLocation + "' could not be found.");
        }
        
    }

    /** 
     * Returns an InterfaceTransactionHook for the JAR defined
     * by the JavaHookDefinition.
     * @return {@link InterfaceTransactionHook} A transaction hook. 
     */
    public InterfaceTransactionHook getHook()
    {
    	// Every call creates a new hook instance. Any failure returns null, which JavaHookRunner
    	// turns into an FMSException.
    	Constructor<?> cs = null;
		try {
			cs = hookClass.getConstructor();
			return (InterfaceTransactionHook)cs.newInstance();
		} catch (Exception e) {
		}        
		return null;
    }

    /*
     * (non-Javadoc)
     * @see com.teamcenter.fms.external.hook.HookDefinition#getHookRunner(com.teamcenter.fms.external.hook.HookInput, com.teamcenter.fms.util.threads.InterfaceThreadManager)
     */
    @Override
    public JavaHookRunner getHookRunner(HookInput inputs, InterfaceThreadManager mgr) throws FMSException 
    {
        return new JavaHookRunner(this, inputs, mgr); 
    }
}

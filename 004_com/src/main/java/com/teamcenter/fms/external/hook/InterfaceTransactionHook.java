package com.teamcenter.fms.external.hook;

import java.io.File;

/**
 * The Java transaction hook interface.
 * 
 */
public interface InterfaceTransactionHook 
{
   /** 
    * Shuts down the transaction hook.  This method will be called when the
    * hook runner is shut down. Any resources consumed by the hook should
    * be released in this method.
    * 
    */
   public void shutdown();
   
   /** 
    * Invokes the transaction hook with the supplied inputs. A non-cached file
    * will be the inputFile.  The outputFile will be the name of the file that
    * the result will be written to.  transactionGUID is a unique identifier
    * assigned to every transaction by the FSC Server Cache.
    * 
    *@param inputFile The non-cached file
    *@param outputFile The result file
    *@param transactionGUID The unique transaction identifier
    *@return The result for executing the hook. 0 means success, any other
    *value means failure.
    */
    public int invoke(File inputFile, File outputFile, String transactionGUID);

    /**
     * Gets the timeout of the hook in seconds
     * @return The timout of the hook in seconds
     */
    public int getTimeout();
}

package com.teamcenter.rac.aif;

/**服务器 */
public interface InterfaceAIFServer
{

    /**处理一条命令行*/
    public abstract void processCommandLine(String command) throws Exception;
}

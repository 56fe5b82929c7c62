package com.teamcenter.rac.aif;

/**操作执行时候的接口 */
public interface InterfaceAIFOperationListener
{

    /**开始执行一个操作 */
    public abstract void startOperation(String operation);

    /** 结束执行一个操作 */
    public abstract void endOperation();
}

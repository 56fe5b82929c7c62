package com.teamcenter.rac.aif;

/**表示操作执行时的错误 */
public interface InterfaceAIFOperationExecutionListener extends InterfaceAIFOperationListener
{

    /** 引发异常 */
    public abstract void exceptionThrown(Exception exception);
}

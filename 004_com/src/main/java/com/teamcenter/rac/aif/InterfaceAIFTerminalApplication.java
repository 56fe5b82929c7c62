package com.teamcenter.rac.aif;

import java.util.Enumeration;

/**定义终端应用程序 */
public interface InterfaceAIFTerminalApplication
{

    /** 为这个应用程序单独设置欢迎语句 */
    public abstract void setWelcome(String s);

    /**为这个应用程序单独获取欢迎语句*/
    public abstract String getWelcome();

    /** 为这个应用程序单独设置提示符*/
    public abstract void setPrompt(String s);

    /**返回这个应用程序单独的提示符*/
    public abstract String getPrompt();

    /**打印一个提示符*/
    public abstract void printPrompt();

    /**打印一行 */
    public abstract void println(String s);

    /** 从命令行处理*/
    public abstract boolean processCommandLine(String s);

    /**设置一个参数 */
    public abstract void setVariable(Object obj, Object obj1);

    /** 移除这个参数 */
    public abstract void removeVariable(Object obj);

    /**清除所有的参数 */
    public abstract void clearVariables();

    /** 获取这个参数*/
    public abstract Object getVariable(Object obj);

    /**返回所有参数的键 */
    public abstract Enumeration getVariableKeys();

    /** 返回所有参数的内容 */
    public abstract Enumeration getVariableValues();

    /** 确定参数是否存在*/
    public abstract boolean containsVariableKey(Object obj);

    /**返回参数的数量 */
    public abstract int getVariableCount();
}

package com.teamcenter.rac.aif;

import java.util.Enumeration;

/**定义终端应用程序 */
public interface InterfaceAIFTerminalApplication
{

    /** 为这个应用程序单独设置欢迎语句 */
    public abstract void setWelcome(String welcome);

    /**为这个应用程序单独获取欢迎语句*/
    public abstract String getWelcome();

    /** 为这个应用程序单独设置提示符*/
    public abstract void setPrompt(String prompt);

    /**返回这个应用程序单独的提示符*/
    public abstract String getPrompt();

    /**打印一个提示符*/
    public abstract void printPrompt();

    /**打印一行 */
    public abstract void println(String line);

    /** 从命令行处理*/
    public abstract boolean processCommandLine(String commandLine);

    /**设置一个参数 */
    public abstract void setVariable(Object key, Object value);

    /** 移除这个参数 */
    public abstract void removeVariable(Object key);

    /**清除所有的参数 */
    public abstract void clearVariables();

    /** 获取这个参数*/
    public abstract Object getVariable(Object key);

    /**返回所有参数的键 */
    public abstract Enumeration getVariableKeys();

    /** 返回所有参数的内容 */
    public abstract Enumeration getVariableValues();

    /** 确定参数是否存在*/
    public abstract boolean containsVariableKey(Object key);

    /**返回参数的数量 */
    public abstract int getVariableCount();
}

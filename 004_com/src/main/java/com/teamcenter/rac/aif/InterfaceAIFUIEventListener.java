package com.teamcenter.rac.aif;

import java.util.EventListener;

/**用户界面事件监听接口 */
public interface InterfaceAIFUIEventListener
extends EventListener
{

	 /**组件处理被选中，请观察 AIFUIEvent 引发这个事件 */
    public abstract void changeComponentSelected(AIFUIEvent event);
    
    /** 组件处理被打开， 请观察 AIFUIEvent 引发这个事件 */
    public abstract void openComponent(AIFUIEvent event);
   
    /** 组件树已经被展开，请查看AIFUIEvent引发这个事件*/
    public abstract void expandComponent(AIFUIEvent event);
}

/*
 * A panel that wraps a MultiColumnLOVPopupButton for one list of values. The list is found through
 * a component's property, by name in a session, or passed in directly. Every constructor sets
 * isRequired before calling setLovComponent, which builds the button, painting a required marker
 * when isRequired is set, and adds it to the centre. Most accessors forward to the button after an
 * instanceof check, returning null or doing nothing when it is absent.
 */
package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Painter;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 带LOV的UI组件。可获取指定对象属性或常用代码集合的LOV并显示对应的常用代码值
 * 
 */
@Deprecated
public class LOVUIComponentMultiColumn extends JPanel
{
	public MultiColumnLOVPopupButton multiColumnButton;
	protected JComponent multiColUIComp = null;
    protected TCSession userSession = null;
    protected boolean isRequired = false;
    protected TCComponentListOfValues lovComponent = null;
    protected String typeName = null;
    protected String propertyName = null;
    

    /**
     * 构造函数
     * @param comp 常用代码的持有对象
     * @param propName 包含常用代码集的属性名称
     */
    public LOVUIComponentMultiColumn(TCComponent comp, String propName)
    {
        this(comp, propName, false);
    }
    
    /**
     * 构造函数
     * @param comp 常用代码的持有对象
     * @param propName 包含常用代码集的属性名称
     * @param required 是否是必输项
     */
    public LOVUIComponentMultiColumn(TCComponent comp, String propName, boolean required)
    {
        // isRequired must be set before setLovComponent, because that method uses it to choose the
        // painting variant.
        isRequired = required;
        setLovComponent(findLovByProperty(comp, propName));
    }
    
    /**
     * 构造函数
     * @param comp 常用代码集
     * @param required 是否是必输项
     */
    public LOVUIComponentMultiColumn(TCComponentListOfValues comp, boolean required)
    {
        isRequired = required;
        setLovComponent(comp);
    }
    
    /**
     * 构造函数
     * @param comp 常用代码集
     */
    public LOVUIComponentMultiColumn(TCComponentListOfValues comp)
    {
        this(comp, false);
    }
    
    /**
     * 构造函数
     * @param session  当前安全服务对象
     * @param lov 常用代码集名称
     * @param required 是否是必输项
     */
    public LOVUIComponentMultiColumn(TCSession session, String lov, boolean required)
    {
        isRequired = required;
        setLovComponent(findLOVByName(session, lov));
    }
    
    /**
     * 构造函数
     * @param session 当前安全服务对象
     * @param lov 常用代码集名称
     */
    public LOVUIComponentMultiColumn(TCSession session, String lov) {
        this(session, lov, false);
    }
    
    /**
     * 判断是否是必输项
     * @return true:必输项; false:不是必输项
     */
    public boolean isMandatory() {
        // Reads the flag from the button that setLovComponent created; every constructor makes
        // sure that button exists.
        return ((MultiColumnLOVPopupButton)multiColUIComp).isMandatory();
    }
    
    /**
     * 获取当前选中的对象
     * @return 选中的对象
     */
    public Object getSelectedObject() {
        if (multiColUIComp instanceof MultiColumnLOVPopupButton) {
            return ((MultiColumnLOVPopupButton) multiColUIComp).getSelectedObject();
        }
        return null;
    }
    
    /**
     * 获取相关按钮上面的文字
     * @return 按钮上面的文字
     */
    public String getText() {
        if (multiColUIComp instanceof MultiColumnLOVPopupButton) {
            return ((MultiColumnLOVPopupButton) multiColUIComp).getText();
        }
        return null;
    }  
     
    /**
     * 获取依赖属性的值
     * @return 依赖属性的值
     */
    public Map getDependentPropValues() {
        if (multiColUIComp instanceof MultiColumnLOVPopupButton) {
            return ((MultiColumnLOVPopupButton) multiColUIComp).getPropValues();
        }
        return null;
    }
    
    /**
     * 获取常用代码组件
     * @return 当前的常用代码集
     */
    public TCComponentListOfValues getLovComponent()
    {
        return lovComponent;
    }
    
    /**
     * 设置是否是必输项
     * @param newMandatory true标记为必输项; false标记为非必输项
     */
    public void setMandatory(boolean newMandatory) {
        if (multiColUIComp instanceof MultiColumnLOVPopupButton) {
            ((MultiColumnLOVPopupButton) multiColUIComp).setMandatory(newMandatory);
        }
    }
    
    /**
     * 设置常用代码集对象
     * @param newComp 常用代码集对象
     */
    public void setLovComponent(TCComponentListOfValues newComp) {
        // Each call creates a new button and adds it at the centre of a new BorderLayout;
        // multiColUIComp then refers to the newest button. A null list of values is passed to the
        // button as it is.
        lovComponent = newComp;
        setLayout(new BorderLayout());
        if(isRequired) {
            multiColUIComp = new MultiColumnLOVPopupButton(lovComponent) {

                public void paint(Graphics g)
                {
                    super.paint(g);
                    // The required marker is painted after the normal painting, so it is drawn
                    // over the button.
                    Painter.paintIsRequired(this, g);
                }
            };
        } else {
            multiColUIComp = new MultiColumnLOVPopupButton(lovComponent);
        }
        add(multiColUIComp, "Center");
    }    
    
    /**
     * 为按钮增加动作事件监听器
     * @param actionlistener 新的动作监听器
     */
    public void addActionListener(ActionListener actionlistener)
    {
        if(multiColUIComp instanceof MultiColumnLOVPopupButton)
            ((MultiColumnLOVPopupButton)multiColUIComp).addActionListener(actionlistener);
    }
    
    /**
     * 设置工具提示
     * @param tip 提示信息
     */
    public void setToolTipText(String tip) {
        // The tip goes to the button, not to this panel.
        if(multiColUIComp instanceof MultiColumnLOVPopupButton)
            ((MultiColumnLOVPopupButton)multiColUIComp).setToolTipText(tip);
    }
    
    /**
     * 设置选中的值，当前不做任何处理
     */
    public void  setSelectedValue(Object obj)  {
        
    }
    
    /**
     * 移出动作监听器
     * @param actionlistener 动作监听器
     */
    public void removeActionListener(ActionListener actionlistener)
    {
        if(multiColUIComp instanceof MultiColumnLOVPopupButton)
            ((MultiColumnLOVPopupButton)multiColUIComp).removeActionListener(actionlistener);
    }
    
    /**
     * 设置是否可以进行编辑
     * @param flag true标记为可以编辑; false标记为不可以编辑
     */
    public void setEnabled(boolean flag)
    {
        // Enables or disables both the panel and the button together.
        super.setEnabled(flag);
        if(multiColUIComp instanceof MultiColumnLOVPopupButton)
            ((MultiColumnLOVPopupButton)multiColUIComp).setEnabled(flag);
    }

    /**
     * 查找常用代码集
     * @param session 安全服务对象
     * @param lovName 常用代码集名称
     * @return 常用代码集对象；找不到时返回null
     */
    static public TCComponentListOfValues findLOVByName(TCSession session, String lovName) {
    	// Searches the "ListOfValues" type by name and takes the first match when several share
    	// the name. A TCException gives null.
    	TCComponentListOfValues lovcomp = null;
        try {
            TCComponentListOfValuesType lovType = (TCComponentListOfValuesType) session.getTypeComponent("ListOfValues");
            TCComponentListOfValues lovs[] = lovType.find(lovName);
            if(lovs != null && lovs.length > 0) {
                lovcomp = lovs[0];
            }
        } catch (TCException e) { }
        return lovcomp;
    }
    
    /**
     * 设置相关按钮上面的文字
     * @param text 按钮上面的文字
     */
    public void setText(String text)
    {
        if(multiColUIComp instanceof MultiColumnLOVPopupButton)
            ((MultiColumnLOVPopupButton)multiColUIComp).setText(text);
    }
    
    /**
     * 根据属性查找常用代码
     * @param comp 常用代码的持有对象
     * @param propName 包含常用代码集的属性名称
     * @return 常用代码集对象；找不到时返回null
     */
    private TCComponentListOfValues findLovByProperty(TCComponent comp, String propName) {
    	TCComponentListOfValues lov = null;
        // Returns null for a null component, or when the property lookup throws a TCException.
        if(comp == null)
            return null;
        try {
            lov = comp.getTCProperty(propName).getLOV();
        } catch (TCException e) {}
        return lov;
    }
    
    
    
}

/*
 * Shows a JFace tooltip that renders HTML in an SWT Browser. The text comes from the hovered Table
 * item's ISectionComponent, from a ToolBar item's "TIP_TEXT" data, or, for other controls, from
 * the constructor. shouldCreateToolTip and createToolTipContentArea both call getToolTip with the
 * same event, so content is built only when text exists. Full HTML pages are rewritten to carry
 * the theme font and margins. The browser size is estimated by measuring the tag-stripped text
 * with a GC and wrapping lines wider than the configured maximum.
 */
package com.teamcenter.rac.aif.navigationpane.handler;

import com.teamcenter.rac.aif.navigationpane.ISectionComponent;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;

import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * 功能描述：类HtmlToolTipHandler.java的实现功能, 一句话描述：用于展示一个Browser
 */
public class HtmlToolTipHandler extends ToolTip
{
    /**
     * Maximum tooltip width in pixels; the size estimate wraps lines only while this is above
     * zero.
     */
    private int m_maxShellWidth = -1;
    /**
     * Used only for controls that are neither Table nor ToolBar; null there means no tooltip.
     */
    private String m_toolTipText;

    public HtmlToolTipHandler(Control control, int shell_width)
    {
        // Manual activation is requested, so listeners are registered by the activate call in
        // setInitialOptions rather than by the superclass.
        super(control, 1, true);
        m_maxShellWidth = shell_width;
   	    setInitialOptions();
    }

    public HtmlToolTipHandler(Control control, int shell_width, String toolTip_text)
    {
        super(control, 1, true);
        m_maxShellWidth = shell_width;
        m_toolTipText = toolTip_text;
        setInitialOptions();
    }
    
    /**
     * Reads the superclass's private control and listener fields reflectively and registers the
     * listener for dispose, hover, exit, mouse-down and wheel events; deactivate runs first so
     * repeated calls do not register the listener twice.
     */
    public void activate() {//重新初始化listener
    	deactivate();
    	Control control = (Control)Utilities.getPrivateField(this,"control");
    	Listener listener = (Listener)Utilities.getPrivateField(this,"listener");
    	control.addListener(SWT.Dispose, listener);
		control.addListener(SWT.MouseHover, listener);
		control.addListener(SWT.MouseExit, listener);
		control.addListener(SWT.MouseDown, listener);
		control.addListener(SWT.MouseWheel, listener);
    }
    
    protected boolean shouldCreateToolTip(org.eclipse.swt.widgets.Event event)
    {
    	if (!super.shouldCreateToolTip(event)) {
    		return false;
    	}
    	
    	// Only the presence of text matters here; its content is processed when the area is
    	// created.
    	String text = getToolTip(event);
        if (text != null) {
        	return true;
        }
    	return false;
    }
    
    private String getToolTip(Event event) {
    	
    	if(event.widget instanceof Table) {
    		Point p = new Point(event.x, event.y);
			Table table = (Table) event.widget;
			TableItem item = table.getItem(p);
			
			if (item != null) {
				// Only points inside the first column's bounds yield text; hovering another column
				// of the same row gives none.
				Rectangle r = item.getBounds(0);
				if (r != null && r.contains(p)) {
					Object data = item.getData();
					
					if (data instanceof ISectionComponent) {
						return ((ISectionComponent) data).getToolTipText();
					}
				}
			}
    	} else if (event.widget instanceof ToolBar) {
    		Point p = new Point(event.x, event.y);
    		ToolBar toolbar = (ToolBar)event.widget;
    		ToolItem item = toolbar.getItem(p);
    		
    		if (item != null) {
    			// The item must contain the point, and its data must be a String, or no text is
    			// returned.
    			Rectangle r = item.getBounds();
                if (r != null && r.contains(p)) {
                    Object data = item.getData("TIP_TEXT");
                    
                    if (data instanceof String) {    
                        return (String)data;
                    }
                }
                
            }
    	} else {
    		if(m_toolTipText != null)
    			return m_toolTipText;
    	}
    	
    	return null;
    }

    protected Composite createToolTipContentArea(Event event, Composite parent)
    {

    	String text = getToolTip(event);
        if (text != null)
        {
            Composite composite = new Composite(parent, SWT.NONE);
            composite.setLayout(SWTUIUtilities.tightGridLayout(1));
            Browser toolTipBrowser = new Browser(composite, SWT.NONE);
            toolTipBrowser.setLayout(SWTUIUtilities.tightGridLayout(1));
            
            int leftMargin = 0;
            int rightMargin = 0;
            int topMargin = 0;
            int bottomMargin = 0;
            Font font = null;
            int spaceCount = 0;
            int minHeight = 0;
            
            // Rewrites any body opening tag to a bare <BODY> and drops opening font tags, so the
            // indexOf checks below find "<BODY>" whatever its attributes or case.
            text = text.replaceAll("\\<(?i)body.*?\\>", "<BODY>"); //过滤掉css里已经定义的属性
 		    text = text.replaceAll("\\<(?i)font.*?\\>", ""); //过滤掉css里已经字体的属性
            String html = text; 
            String upperHtml = html.toUpperCase();
            // Both markers are needed. For example, "<html><BODY>Hi" gives htmlIndex 0 and
            // bodyIndex 6, so the rebuilt page keeps "<html>", adds the generated head and styled
            // body, and appends "Hi". Anything between the two tags, such as an existing head, is
            // dropped.
            int htmlIndex = upperHtml.indexOf("<HTML>");
            int bodyIndex = upperHtml.indexOf("<BODY>");
            if(htmlIndex != -1 && bodyIndex != -1) { //完整的HTML文本：插入样式和边距
            	font = AppThemeHelper.getToolTipFont();
            	FontData fontData = font.getFontData()[0];
            	String fontName = fontData.getName();
            	int fontHeight = fontData.getHeight();
            	leftMargin = 10;
                bottomMargin = 2;
                rightMargin = 1;
                topMargin = 2;
                minHeight = 0;
                spaceCount = 0;
            	StringBuilder sb = new StringBuilder();
            	sb.append(html.substring(0, htmlIndex+"<HTML>".length()));//生成以<HTML>结束的原始字符串
            	sb.append("<HEAD>");
            	sb.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");
            	sb.append("<STYLE type=\"text/css\">");
            	sb.append("body ").append("{");
            	// FontData height is in points, so the CSS size matches the theme tooltip font.
            	sb.append(" font-size:").append(fontHeight).append("pt;");
            	sb.append(" font-family:\"").append(fontName).append("\";");
            	sb.append("}");
            	sb.append("</STYLE>");
            	sb.append("</HEAD>");
            	//===============================================================
            	//标签属性说明
            	//leftmargin是页面左边和窗口左边的距离；
            	//topmargin是页面上面和窗口上面的距离；
            	//rightmargin是页面右边和窗口右边的距离；
            	//bottommargin是页面底部和窗口底部的距离；
            	//===============================================================
                sb.append("<BODY style='overflow:hidden'");
                sb.append(" bottommargin='").append(bottomMargin).append("'"); //底边距
                sb.append(" leftmargin='").append(leftMargin).append("'"); //左边距
                sb.append(" rightmargin='").append(rightMargin).append("'");//右边距
                sb.append(" topmargin='").append(topMargin).append("'");//上边距
                sb.append(">");
                String bodyText = html.substring(bodyIndex+"<BODY>".length());//获取body内部内容
                sb.append(bodyText);
                html = sb.toString();
                html = html.replaceAll("\\<(?i)font size=.*?\\>", "");
                // Closing font tags are not matched by the earlier opening-tag removal, so they
                // are stripped here.
                html = html.replaceAll("\\</(?i)font\\>", "");
                toolTipBrowser.setText(html);//替换一段新的html到browser组建里
            } else {//非完整HTML文本                    
            	// Fragments lacking either marker are shown unchanged. The default browser font
            	// and these wider margins affect only the size estimate below, and spaceCount adds
            	// one space height to it.
            	font = AppThemeHelper.getToolTipDefaultBrowserFont();
            	leftMargin = 5;
                bottomMargin = 5;
                rightMargin = 50;
                topMargin = 10;
                minHeight = 0;
                spaceCount = 1;
                toolTipBrowser.setText(html);
            }

            // The estimate measures the visible text, not the rebuilt HTML: paragraph and break
            // tags become newlines, nbsp entities become spaces, and the remaining tags are
            // removed.
            text = text.replaceAll("\\<(?i)P\\>", "\n");
            text = text.replaceAll("\\<(?i)BR\\>", "\n");
            text = text.replaceAll("\\&(?i)nbsp", " ");
            text = text.replaceAll("\\<.*?\\>", "");

            // Leading newlines, such as those from an initial paragraph tag, would otherwise each
            // add a line height to the estimate.
            while(text.startsWith("\n")) {
            	text = text.substring(1);
            }
            GC gc = new GC(toolTipBrowser);
            gc.setFont(font);
            // Starts at a 20-pixel minimum width; the height starts from the vertical margins
            // alone.
            int shellWidth = 20;
            int shellHeight = bottomMargin + topMargin;
            if(spaceCount>0) 
            	shellHeight += gc.textExtent(" ").y;
            String[] lineTexts = text.split("\n");
            for (String  lineText : lineTexts) {
                Point point = gc.stringExtent(lineText);
                // For example, a 300-pixel line with margins 10 and 1 gives 300 + 10 + 1 + 20 =
                // 331.
                int oneLineW = point.x + leftMargin + rightMargin + 20;
                if (oneLineW > m_maxShellWidth && m_maxShellWidth > 0){
                	// Wide lines count as several rows: width 331 with a maximum of 200 gives
                	// round(1.655 + 0.5) = 2 rows, and the width is then capped at 200.
                	int lineNum = Math.round(((float) oneLineW / (float) m_maxShellWidth + 0.5F));
                	shellHeight += point.y * lineNum;
                	oneLineW = m_maxShellWidth;
                }else
                	shellHeight += point.y;
                
                shellWidth = Math.max(shellWidth, oneLineW);
            }
            
            shellHeight = Math.max(minHeight, shellHeight);
            
            // The estimate becomes the browser's width and height hint in the composite's tight
            // one-column grid.
            GridData gridData = new GridData(shellWidth, shellHeight);
            toolTipBrowser.setLayoutData(gridData);
            // The GC holds a native resource and must be disposed once measuring is done.
            gc.dispose();
            return parent;
        } else
        {
            return parent;
        }
    }

    private void setInitialOptions() {
        setHideOnMouseDown(false);
        // Shows after 250 ms and hides after 8000 ms; a mouse press does not hide the tooltip.
        setPopupDelay(250);
        setHideDelay(8000);
        activate();
    }
}

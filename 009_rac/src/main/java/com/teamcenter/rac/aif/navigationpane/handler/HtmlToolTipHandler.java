/*
 * Shows a hover tooltip rendered in an SWT Browser. The text comes from the hovered table row's
 * ISectionComponent, from a toolbar item's "TIP_TEXT" data, or from a fixed string. When the text
 * has both an <HTML> and a <BODY> tag, createToolTipContentArea rewrites it to use the theme
 * tooltip font and fixed margins. The browser is then sized by measuring the tag-stripped text
 * with a GC.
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
 * ToolTip带一些简单的HTML标签
 *
 */
public class HtmlToolTipHandler extends ToolTip
{

    /** 最大宽度 */
    private int m_maxShellWidth = -1;

    /** 提示信息 */
    private String m_toolTipText;


    /**
     * maxShellWidth caps the measured width in pixels, and zero or a negative value turns the cap
     * off. RECREATE makes the base class rebuild the content area each time the tooltip shows.
     */
    public HtmlToolTipHandler(final Control control, final int maxShellWidth)
    {
        super(control, ToolTip.RECREATE, true);

        m_maxShellWidth = maxShellWidth;

        // 设置属性
        setInitialOptions();
    }


    /**
     * The fixed text is used only when the control is neither a Table nor a ToolBar.
     */
    public HtmlToolTipHandler(final Control control, final int maxShellWidth, final String toolTipText)
    {
        super(control, ToolTip.RECREATE, true);

        m_maxShellWidth = maxShellWidth;
        m_toolTipText = toolTipText;

        // 设置属性
        setInitialOptions();
    }


    /**
     * Calls deactivate first so that a repeated activate does not add the listener twice. It then
     * reads the base class's private control and listener fields by reflection and registers the
     * listener for hover, mouse down, wheel, exit and dispose events.
     */
    @Override
    public void activate()
    {
        deactivate();

        // -----------------------------

        final Control control = (Control)Utilities.getPrivateField(this, "control");
        final Listener listener = (Listener)Utilities.getPrivateField(this, "listener");

        // 添加一下事件的监听
        control.addListener(SWT.MouseHover, listener);
        control.addListener(SWT.MouseDown, listener);
        control.addListener(SWT.MouseWheel, listener);
        control.addListener(SWT.MouseExit, listener);
        control.addListener(SWT.Dispose, listener);
    }


    @Override
    protected Composite createToolTipContentArea(final Event event, final Composite parent)
    {
        // When there is no text, the parent is returned with nothing added.
        final String toolTip = getToolTip(event);
        if(toolTip == null)
        {
            return parent;
        }

        final Composite baseComposite = new Composite(parent, SWT.NONE);
        baseComposite.setLayout(SWTUIUtilities.tightGridLayout(1));

        final Browser browser = new Browser(baseComposite, SWT.NONE);
        browser.setLayout(SWTUIUtilities.tightGridLayout(1));

        // 定义页面样式
        String pageText = null;
        int topMargin = 0;
        int leftMargin = 0;
        int rightMargin = 0;
        int bottomMargin = 0;
        int lineOffset = 0;
        boolean appendSpace = false;

        // 去除所有<Body>标签的属性
        pageText = toolTip.replaceAll("\\<(?i)body.*?\\>", "<BODY>");

        // 同样，去除所有的Font标签
        pageText = pageText.replaceAll("\\<(?i)font.*?\\>", "");

        // 用大写文本定位HTML和BODY标签
        final String cacheText = toUpperCaseSameLength(pageText);
        // The uppercase copy keeps exactly one char for each input char, so indexes found in it
        // are also valid in pageText; String.toUpperCase can change the length, as when ß becomes
        // SS. Only bare <HTML> and <BODY> tags match, which is why body attributes are stripped
        // first.
        final int htmlStart = cacheText.indexOf("<HTML>");
        final int bodyStart = cacheText.indexOf("<BODY>");

        // 字体
        Font font;

        // The styled path needs both tags. Anything between <HTML> and <BODY>, such as an original
        // HEAD, is dropped and replaced by a head that sets the theme tooltip font's size in
        // points and its family.
        if(htmlStart != -1 && bodyStart != -1)
        {

            font = AppThemeHelper.getToolTipFont();
            final FontData fd = font.getFontData()[0];

            final String fontFamily = fd.getName();
            final int fontSize = fd.getHeight();

            // 设置边距
            leftMargin = 10;
            bottomMargin = 2;
            rightMargin = 1;
            topMargin = 2;

            final StringBuilder fullText = new StringBuilder();
            // <HTML>标签及之前的内容
            fullText.append(pageText.substring(0, htmlStart + "<HTML>".length()));

            // 新增样式定义，原来的样式已经去除
            fullText.append("<HEAD>");
            fullText.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");
            fullText.append("<STYLE type=\"text/css\">");
            fullText.append("body ");
            fullText.append("{");
            fullText.append(" font-size:").append(fontSize).append("pt;");
            fullText.append(" font-family:\"").append(fontFamily).append("\";");
            fullText.append("}");
            fullText.append("</STYLE>");
            fullText.append("</HEAD>");

            // <BODY>的样式定义，原来的属性已经被去除
            fullText.append("<BODY style='overflow:hidden'");
            fullText.append(" bottommargin='").append(bottomMargin).append("'");
            fullText.append(" leftmargin='").append(leftMargin).append("'");
            fullText.append(" rightmargin='").append(rightMargin).append("'");
            fullText.append(" topmargin='").append(topMargin).append("'");
            fullText.append(">");

            // <BODY>标签内部的内容从原来的<BODY>的字符后重新拼接到一起
            fullText.append(pageText.substring(bodyStart + "<BODY>".length()));

            // Closing font tags are removed here because their opening tags were already stripped.
            String tempHtmlText = fullText.toString();

            // 清除部分标签：Font Size
            tempHtmlText = tempHtmlText.replaceAll("\\<(?i)font size=.*?\\>", "");
            // 清除部分标签：/Font
            tempHtmlText = tempHtmlText.replaceAll("\\</(?i)font\\>", "");

            // 设置页面
            browser.setText(tempHtmlText);

        }
        else
        {
            // Text without both tags is shown as it is, with the browser's default font, a wide
            // right margin and one extra blank line of height.
            font = AppThemeHelper.getToolTipDefaultBrowserFont();

            // 设置边距
            leftMargin = 5;
            bottomMargin = 5;
            rightMargin = 50;
            topMargin = 10;

            // 默认追加一个空格
            appendSpace = true;

            browser.setText(pageText);
        }

        // 简单换算真实的文本
        String realText = pageText.replaceAll("\\<(?i)P\\>", "\n");
        // Paragraph and break tags become newlines and all other tags are removed, which gives the
        // plain lines to measure. Leading newlines are trimmed so they add no height.
        realText = realText.replaceAll("\\<(?i)BR\\>", "\n");
        realText = realText.replaceAll("\\&(?i)nbsp", " ");
        // 删除其他所有的标签内容
        realText = realText.replaceAll("\\<.*?\\>", "");
        while(realText.startsWith("\n"))
        {
            realText = realText.substring(1);
        }

        // 获取当前ToolTip的字体大小等信息
        final GC gc = new GC(browser);
        // The GC measures with the same font the chosen branch uses, and it is disposed before the
        // method returns.
        gc.setFont(font);

        // 初始大小
        int browserWidth = 20;
        int browserHeight = 0;

        // 边界大小
        browserHeight += bottomMargin + topMargin;

        // 追加垂直方向的一个空格
        if(appendSpace)
        {
            final Point spHeight = gc.textExtent(" ");
            browserHeight += spHeight.y;
        }

        // 遍历所有的行
        final String[] allLines = realText.split("\n");
        // Each line adds at least one line height; even empty text splits into one empty line. A
        // line's width is its extent plus both margins plus 20 pixels.
        for(final String line : allLines)
        {
            final Point lineSize = gc.stringExtent(line);
            int lineWidth = lineSize.x + leftMargin + rightMargin + 20;

            // 确保宽度不要超过限制宽度
            if(lineWidth > m_maxShellWidth && m_maxShellWidth > 0)
            {
                // 按照行数进行放大
                final int lineCount = Math.round((float)lineWidth / ((float)m_maxShellWidth) + 0.5f);
                // Adding 0.5 before rounding gives the wrapped line count. With a 300 pixel cap, a
                // 450 pixel line gives 1.5+0.5=2 lines, and a 700 pixel line gives 2.83, which
                // rounds to 3. An exact 600 gives 2.5, which also rounds to 3.
                final int spWidth = lineSize.y * lineCount;
                browserHeight += spWidth;

                lineWidth = m_maxShellWidth;
            }
            else
            {
                browserHeight += lineSize.y;
            }

            // The widest line sets the width, which is never less than the starting 20 pixels.
            browserWidth = Math.max(browserWidth, lineWidth);
        }

        int browserHeight2 = browserHeight + lineOffset;

        // 确保不要太小
        browserHeight2 = Math.max(lineOffset, browserHeight2);

        // The computed size becomes the browser's width and height hints in its grid layout.
        final GridData gd = new GridData(browserWidth, browserHeight2);
        browser.setLayoutData(gd);

        gc.dispose();
        return parent;
    }


    /**
     * A tooltip is created only when the base class allows it and getToolTip finds text at the
     * event position.
     */
    @Override
    protected boolean shouldCreateToolTip(final Event event)
    {
        if(!super.shouldCreateToolTip(event))
        {
            return false;
        }

        // 获取提示的信息
        if(getToolTip(event) != null)
        {
            return true;
        }
        return false;
    }


    /**
     * For a table, the point must lie inside the hovered row's first-column bounds, so other
     * columns show no tooltip. For a toolbar, the item's "TIP_TEXT" data must be a String. Every
     * other case gives null.
     */
    private String getToolTip(final Event event)
    {
        if(event.widget instanceof Table)
        {
            final Table tbl = (Table)event.widget;
            final Point pObj = new Point(event.x, event.y);
            final TableItem item = tbl.getItem(pObj);

            if(item != null)
            {
                final Rectangle rect = item.getBounds(0);
                if(rect.contains(pObj))
                {
                    final Object data = item.getData();
                    if(data instanceof ISectionComponent)
                    {
                        // 获取提示
                        return ((ISectionComponent)data).getToolTipText();
                    }
                }
            }
        }
        else if(event.widget instanceof ToolBar)
        {
            final ToolBar tb = (ToolBar)event.widget;
            final Point pObj = new Point(event.x, event.y);
            final ToolItem item = tb.getItem(pObj);

            if(item != null && item.getBounds().contains(pObj))
            {
                final Object text = item.getData("TIP_TEXT");
                if(text instanceof String)
                {
                    return (String)text;
                }
            }
        }
        else if(m_toolTipText != null)
        {
            return m_toolTipText;
        }

        return null;
    }


    private static String toUpperCaseSameLength(final String text)
    {
        final char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            chars[i] = Character.toUpperCase(chars[i]);
        }
        return new String(chars);
    }


    /**
     * 设置tooltip的部分初始选项
     */
    private void setInitialOptions()
    {
        // The tooltip stays open on mouse down, appears after 250 ms and hides after 8000 ms.
        // activate is called here because the base class was built with manual activation.
        setHideOnMouseDown(false);
        setPopupDelay(250);
        setHideDelay(8000);

        activate();
    }

}

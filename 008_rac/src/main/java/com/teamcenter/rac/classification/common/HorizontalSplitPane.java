/*
 * A JSplitPane subclass that adds nothing to what JSplitPane does.
 */
package com.teamcenter.rac.classification.common;

import javax.swing.JSplitPane;

public class HorizontalSplitPane extends JSplitPane
{
}

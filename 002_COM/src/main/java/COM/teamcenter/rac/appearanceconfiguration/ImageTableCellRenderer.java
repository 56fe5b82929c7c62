package com.teamcenter.rac.appearanceconfiguration;

import javax.swing.table.DefaultTableCellRenderer;

public class ImageTableCellRenderer extends DefaultTableCellRenderer
{
}

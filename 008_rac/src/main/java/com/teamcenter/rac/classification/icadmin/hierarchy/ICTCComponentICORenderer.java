package com.teamcenter.rac.classification.icadmin.hierarchy;

import javax.swing.DefaultListCellRenderer;

public class ICTCComponentICORenderer extends DefaultListCellRenderer
{
}

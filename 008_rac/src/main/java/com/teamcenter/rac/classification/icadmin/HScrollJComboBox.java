package com.teamcenter.rac.classification.icadmin;

import javax.swing.JComboBox;

public class HScrollJComboBox extends JComboBox
{
}

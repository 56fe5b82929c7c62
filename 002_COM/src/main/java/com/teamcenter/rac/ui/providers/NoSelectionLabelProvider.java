package com.teamcenter.rac.ui.providers;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Header labels of the summary view for a selection that is no component: the object's text and
 * no image (nothing selected gives an empty title; the page itself says that nothing is selected).
 */
public class NoSelectionLabelProvider extends LabelProvider
{
}

package com.teamcenter.rac.util;

/**
 * What a custom panel of a wizard page adapts to when it can hold the page back: the page is
 * complete only while every such panel says so.
 */
public interface IPageComplete
{
    public boolean isPageComplete();
}

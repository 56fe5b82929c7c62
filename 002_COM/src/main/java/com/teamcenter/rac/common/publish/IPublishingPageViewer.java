package com.teamcenter.rac.common.publish;

/**
 * An editor part showing a publishing page: the page panel it hosts.
 */
public interface IPublishingPageViewer
{
    IPublishingPagePanel getPublishingPagePanel();
}

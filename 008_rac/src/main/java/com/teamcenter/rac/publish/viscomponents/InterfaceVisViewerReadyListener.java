package com.teamcenter.rac.publish.viscomponents;

import java.util.EventListener;

public interface InterfaceVisViewerReadyListener extends EventListener
{
}

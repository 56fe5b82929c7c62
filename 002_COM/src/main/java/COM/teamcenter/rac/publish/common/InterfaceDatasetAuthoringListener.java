package com.teamcenter.rac.publish.common;

import java.util.EventListener;

public interface InterfaceDatasetAuthoringListener extends EventListener
{
}

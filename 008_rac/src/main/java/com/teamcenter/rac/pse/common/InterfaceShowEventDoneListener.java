package com.teamcenter.rac.pse.common;

import java.util.EventListener;

public interface InterfaceShowEventDoneListener extends EventListener
{
}

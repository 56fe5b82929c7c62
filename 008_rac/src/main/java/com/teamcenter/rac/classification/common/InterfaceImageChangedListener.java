package com.teamcenter.rac.classification.common;

import java.util.EventListener;

public interface InterfaceImageChangedListener extends EventListener
{
}

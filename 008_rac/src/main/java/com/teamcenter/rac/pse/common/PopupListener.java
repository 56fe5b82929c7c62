package com.teamcenter.rac.pse.common;

import java.util.EventListener;

public interface PopupListener extends EventListener
{
}

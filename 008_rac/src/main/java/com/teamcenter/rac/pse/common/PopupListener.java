package com.teamcenter.rac.pse.common;

public interface PopupListener
{
}

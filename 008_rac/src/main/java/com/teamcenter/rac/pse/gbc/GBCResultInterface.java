package com.teamcenter.rac.pse.gbc;

public interface GBCResultInterface
{
}

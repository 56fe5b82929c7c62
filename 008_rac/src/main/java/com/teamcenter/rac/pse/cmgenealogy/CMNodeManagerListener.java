package com.teamcenter.rac.pse.cmgenealogy;

import java.awt.event.MouseAdapter;

public class CMNodeManagerListener extends MouseAdapter
{
}

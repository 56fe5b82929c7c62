package com.teamcenter.rac.publish;

import java.util.HashMap;

public class BindOutfileParser
{
    public HashMap parse(String text)
    {
        return null;
    }
}

package com.teamcenter.rac.kernel;

public class TCComponentCAEBCItem extends TCComponentItem {
}

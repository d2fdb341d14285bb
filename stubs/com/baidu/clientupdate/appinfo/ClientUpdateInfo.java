package com.baidu.clientupdate.appinfo;

/**
 * Stand-in for the update SDK's version answer: the update server's "status" ("1" newer version,
 * "0" none), "vercode", "changelog" (HTML) and "downurl".
 */
public class ClientUpdateInfo {
    public String mStatus;
    public String mVercode;
    public String mChangelog;
    public String mDownurl;
}

package com.baidu.clientupdate.appinfo;

/**
 * Stand-in for the update SDK's recommended-app answer; the stand-in check never has one (null).
 */
public class RecommandAppInfo {
}

package com.baidu.smartcalendar.utils;

/**
 * Tag for proguard
 *
 */
public interface NoProGuard {}

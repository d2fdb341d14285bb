package com.baidu.frontia;

import android.app.Application;

/**
 * Stand-in for the push SDK's application base class: a plain Application, nothing is started here.
 */
public class FrontiaApplication extends Application {
}

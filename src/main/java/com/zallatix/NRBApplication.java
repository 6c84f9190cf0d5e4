package com.zallatix;

import org.kjframe.AppContext;

/**
 * 应用入口：AppContext 记录应用与当前界面。
 */
public class NRBApplication extends AppContext {
}

package com.cydaren.zhangxiaobao;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

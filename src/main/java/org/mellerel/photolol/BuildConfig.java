package org.mellerel.photolol;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}

package itgc.ArabicMujm;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}

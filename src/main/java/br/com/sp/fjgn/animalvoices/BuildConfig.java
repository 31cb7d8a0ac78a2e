package br.com.sp.fjgn.animalvoices;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}

/*
 * Integer ids for the data-binding variables and bindable properties, counted up by one from _all
 * in alphabetical order of the names. A binding passes one of these ids to setVariable or
 * notifyPropertyChanged to say which variable or property it means. A number changed here alone no
 * longer matches the number compiled into those binding classes.
 */
package org.quatetra.android;

/**
 * Ids of the data-binding variables, in alphabetical order as the binding compiler numbers them;
 * the databinding/*Impl classes hold these numbers (setVariable, notifyPropertyChanged).
 */
public class BR {
  /**
   * _all is the data binding library's id for "every property changed", so it takes 0, ahead of
   * the alphabetical list.
   */
  public static final int _all = 0;
  public static final int author = 1;
  public static final int baseUrl = 2;
  public static final int book = 3;
  public static final int comment = 4;
  public static final int description = 5;
  public static final int expirationDate = 6;
  public static final int feature = 7;
  public static final int fullTranscript = 8;
  public static final int hero = 9;
  public static final int message = 10;
  public static final int noThanksText = 11;
  public static final int parsha = 12;
  public static final int playlist = 13;
  public static final int position = 14;
  public static final int recent = 15;
  public static final int recommended = 16;
  public static final int section = 17;
  public static final int speed = 18;
  public static final int subscription = 19;
  public static final int supportText = 20;
  public static final int teaser = 21;
  public static final int title = 22;
  public static final int user = 23;
  public static final int video = 24;
}

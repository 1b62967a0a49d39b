/*
 * Defines five string dialog type codes in the nested Values holder and mirrors them as constants
 * on this runtime-retained annotation, so callers can read them from either place.
 * UserFeedbackDialog compares its argument against the third one.
 */
package com.belvaren.zqzx.ui.dialog;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DialogType {
  @NonNull
  String TYPE_1 = Values.TYPE_1;
  @NonNull
  String TYPE_2 = Values.TYPE_2;
  @NonNull
  String TYPE_3 = Values.TYPE_3;
  @NonNull
  String TYPE_4 = Values.TYPE_4;
  @NonNull
  String TYPE_5 = Values.TYPE_5;

  /**
   * Points at the single Values instance; the constants are static, so this instance carries no
   * data of its own.
   */
  @NonNull
  Values DEFAULT = Values.INSTANCE;

  // Holder object exposing the same type values as static constants.
  final class Values {
    public static final Values INSTANCE = new Values();

    @NonNull
    public static final String TYPE_1 = "1";
    @NonNull
    public static final String TYPE_2 = "2";
    @NonNull
    public static final String TYPE_3 = "3";
    @NonNull
    public static final String TYPE_4 = "4";
    @NonNull
    public static final String TYPE_5 = "5";
  }
}

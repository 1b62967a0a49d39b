package com.belvaren.zqzx.body;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface WaterMartType {
   int VAL_4 = 4;
   int VAL_5 = 5;
   int VAL_8 = 8;

   // Qualified, so that the initializer does not refer to this field by its simple name
   @NonNull
   WaterMartType.Companion Companion = WaterMartType.Companion.$$INSTANCE;

   /**
    * Repeats the interface constants, so change a value in both places together or the two forms
    * disagree.
    */
   public static final class Companion {
      public static final int VAL_4 = 4;
      public static final int VAL_5 = 5;
      public static final int VAL_8 = 8;
      static final WaterMartType.Companion $$INSTANCE = new WaterMartType.Companion();

      private Companion() {
      }
   }
}

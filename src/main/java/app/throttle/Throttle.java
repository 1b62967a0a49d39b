package app.throttle;

import android.text.TextUtils;

import java.util.ArrayList;

/** Tells whether a key (the given object's text, or the caller's method name) came up again within a short time window.<br>
 * The most recent keys are kept in a bounded queue.<br> */
public class Throttle {

   /** The most recent entries, oldest dropped first.<br> */
   public static final BoundedQueue<ThrottleEntry> recentCalls = new BoundedQueue<>(20);

   /**
    * Null falls back to the calling method's name as the key.
    */
   public static synchronized boolean isThrottled(Object o)
   {
      String methodNamePath;
      if (o == null) {
         StackTraceElement[] caller = Thread.currentThread().getStackTrace();
         // Only the method name is kept, so same-named methods in different classes share one key.
         methodNamePath = caller[2].getMethodName();
      } else {
         methodNamePath = o.toString();
      }

      // firstly check if methodNamePath already has an entry
      ArrayList<ThrottleEntry> list = Throttle.recentCalls.snapshot();
      // A match returns without re-adding, so the entry keeps its queue slot and drops out after
      // 20 newer keys.
      for (ThrottleEntry e: list) {
         if (TextUtils.equals(e.getKey(), methodNamePath)) {
            return e.isWithinWindow();
          }
      }

      // if no entry was found, create new entry
      ThrottleEntry e = new ThrottleEntry(methodNamePath);
      Throttle.recentCalls.add(e);
      return e.isWithinWindow();
   }
}

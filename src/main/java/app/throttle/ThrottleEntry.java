package app.throttle;

public class ThrottleEntry {
   public final String key;
   public long lastTime = 0;
   public static final int WINDOW_MS = 600;

   public ThrottleEntry(String key) {
      this.key = key;
   }

   public boolean isWithinWindow()
   {
      long now = System.currentTimeMillis();
      // lastTime starts at 0, so the first call is always outside the window
      boolean isOutsideWindow = now - lastTime > WINDOW_MS;
      // Only an accepted call resets lastTime: accepted at 0, throttled at 500, accepted at 1000.
      if (isOutsideWindow) {
         lastTime = now;
      }
      return !isOutsideWindow;
   }

   public String getKey()
   {
      return key;
   }
}

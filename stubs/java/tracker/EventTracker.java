// Stand-in for the analytics SDK's event hook: no analytics service here, so an event is not reported.
package tracker;

public final class EventTracker {
    private EventTracker() {
    }

    public static void track(int eventId) {
    }
}

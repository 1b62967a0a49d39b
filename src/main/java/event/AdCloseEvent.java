package event;

/**
 * Posted by the welcome ad when the user takes it up (details button, swipe up, tap on the video); the splash hears it as
 * the ad click it waits for, so it carries nothing of its own.
 */
public class AdCloseEvent extends AdvertiseClickEvent {
}

package event;

/**
 * Tells the splash screen that the boot ad was tapped, so it opens the ad's target next.
 */
public class AdvertiseClickEvent {
}

package payevent;

/**
 * Posted when the payment result dialog is closed.
 */
public class PayCloseEvent {
}

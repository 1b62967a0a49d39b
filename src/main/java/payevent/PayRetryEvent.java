package payevent;

/**
 * Posted when the payment result dialog asks to pay again.
 */
public class PayRetryEvent {
}

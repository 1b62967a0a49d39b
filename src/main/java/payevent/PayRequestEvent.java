package payevent;

/**
 * Posted when the pay dialog confirms an amount; carries the amount and the pay type (1 or 2).
 */
public class PayRequestEvent {
    public final String money;
    public final int payType;

    public PayRequestEvent(String money, int payType) {
        this.money = money;
        this.payType = payType;
    }
}

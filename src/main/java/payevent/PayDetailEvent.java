package payevent;

import com.belvaren.zqzx.bean.PayInfo;

/**
 * Posted when the payment result dialog asks for the order's details; carries the payment.
 */
public class PayDetailEvent {
    public final PayInfo payInfo;

    public PayDetailEvent(PayInfo payInfo) {
        this.payInfo = payInfo;
    }
}

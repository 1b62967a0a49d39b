/*
 * Lazy singleton subclass of FollowManager that ignores follow requests without a user and reports
 * its own tag. The constructor registers each created instance with UserManager as a state
 * listener, so creation goes through getInstance.
 */
package orders;

import app.follow.FollowManager;
import app.user.UserManager;

import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.OrderResult;
import com.belvaren.zqzx.bean.UserInfo;

import io.reactivex.Observable;

public class OrderManager extends FollowManager {

    public volatile static OrderManager instance=null;

    public OrderManager() {
        UserManager.registerStateListener(OrderManager.this);
    }

    public static OrderManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first read see a fully
        // built instance.
        if (instance == null) {
            synchronized (OrderManager.class) {
                if (instance == null) {
                    instance = new OrderManager();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<OrderResult> follow(UserInfo userInfo,
                                          ListContObject lco, boolean successVibrate) {
        // A null user yields an empty Observable that completes with no result, without calling
        // FollowManager.
        if (userInfo == null) {
            return Observable.empty();
        }
        return super.follow(userInfo, lco, successVibrate);
    }

    @Override
    public String getTag() {
        return "2";
    }
}

/*
 * Pairs a cids string with a Consumer of BaseInfo, stored in the consumer field inherited from
 * ConsumerHolder.
 */
package app.model;

import com.belvaren.zqzx.bean.BaseInfo;

import io.reactivex.functions.Consumer;

public class CidsConsumer extends ConsumerHolder<BaseInfo> {

    public String cids;

    public CidsConsumer(String cids, Consumer<BaseInfo> c) {
        this.cids = cids;
        this.consumer = c;
    }
}

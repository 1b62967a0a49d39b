/*
 * Carries a selection flag and a type string. Its inherited consumer is never set here and stays
 * null.
 */
package app.model;

import com.belvaren.zqzx.bean.BaseInfo;

public class SelectTypeEvent extends ConsumerHolder<BaseInfo> {

    public boolean ifSelect;
    public String type;

    /**
     * This constructor leaves the inherited consumer null.
     */
    public SelectTypeEvent(boolean ifSelect, String type) {
        this.ifSelect = ifSelect;
        this.type = type;
    }
}

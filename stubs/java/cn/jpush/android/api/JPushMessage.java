// Stand-in for JPush's JPushMessage: the result of a tag or alias operation.
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
    private final int errorCode;
    private final int sequence;
    private final Set<String> tags;

    public JPushMessage(int errorCode, int sequence, Set<String> tags) {
        this.errorCode = errorCode;
        this.sequence = sequence;
        this.tags = tags;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public Set<String> getTags() {
        return tags;
    }
}

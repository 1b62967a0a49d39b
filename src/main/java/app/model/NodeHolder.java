/*
 * Wraps one NodeObject in a single public, mutable field.
 */
package app.model;

import com.belvaren.zqzx.bean.NodeObject;

public class NodeHolder {

    public NodeObject node;

    public NodeHolder(NodeObject nodeObject) {
        this.node = nodeObject;
    }
}

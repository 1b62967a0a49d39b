package contract

import com.belvaren.zqzx.body.NodeBody

/** A page with child pages that can show the child of a given node (HomeFragment's channel links). */
interface NfcTag {
    fun selectNode(node: NodeBody)
}

/*
 * Inline helpers that open a structure or collection on an Encoder, run the caller's block on the
 * resulting CompositeEncoder and then close it with endStructure.
 */
package encoding

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder

inline fun Encoder.encodeStructure(descriptor: SerialDescriptor, block: CompositeEncoder.() -> Unit) {
    val composite = beginStructure(descriptor)
    block(composite)
    composite.endStructure(descriptor)
}

inline fun Encoder.encodeCollection(descriptor: SerialDescriptor, collectionSize: Int, block: CompositeEncoder.()
-> Unit) {
    // Same as encodeStructure, but the element count is passed to beginCollection.
    val composite = beginCollection(descriptor, collectionSize)
    block(composite)
    composite.endStructure(descriptor)
}

inline fun <E> Encoder.encodeCollectionIndexed(
        descriptor: SerialDescriptor,
        collection: Collection<E>,
        block: CompositeEncoder.(index: Int, E) -> Unit
) {
    val composite = beginCollection(descriptor, collection.size)
    for ((i, e) in collection.withIndex()) {
        // The block receives each element with its zero-based position, e.g. a two-item list gives
        // indices 0 and 1.
        composite.block(i, e)
    }
    // endStructure runs only if the block returns normally, since there is no try/finally.
    composite.endStructure(descriptor)
}

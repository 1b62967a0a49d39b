/*
 * Reports whether a reflected Kotlin class descriptor, aliased here as ClassModel, has final
 * modality and is not an enum class.
 */
package util

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as ClassModel

fun ClassModel.isFinalNonEnum(): Boolean =
    modality == Modality.FINAL && kind != ClassKind.ENUM_CLASS

/*
 * Decides, for each function of a class, whether it is kept: ExcludeAnnotated rejects functions
 * carrying the kotlin.internal.PlatformDependent annotation, and AllowAll keeps every function.
 */
package selrevex

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

interface MemberFilter {
    fun accepts(
        classDescriptor: ClassDescriptor,
        functionDescriptor: SimpleFunctionDescriptor
    ): Boolean

    /**
     * Decides from the function's annotations alone; classDescriptor does not enter the check.
     */
    object ExcludeAnnotated : MemberFilter {
        override fun accepts(
            classDescriptor: ClassDescriptor,
            functionDescriptor: SimpleFunctionDescriptor
        ): Boolean {
            // Negates the hasAnnotation check of the function's annotations against the PlatformDependent
            // id, so a match rejects it.
            return !functionDescriptor.annotations.hasAnnotation(
                PlatformDependent.classId()
            )
        }
    }

    /**
     * Ignores both arguments and returns true, for callers that need a filter but no exclusion.
     */
    object AllowAll : MemberFilter {
        override fun accepts(
            classDescriptor: ClassDescriptor,
            functionDescriptor: SimpleFunctionDescriptor
        ): Boolean {
            return true
        }
    }
}

/*
 * Declares lookups of Kotlin reflection class descriptors: related classes for a qualified name, a
 * name check inside a package, and a nullable lookup by ClassId.
 */
package selrevex

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.name.FqName

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

interface ClassDescriptorSource {
    fun relatedClasses(
        name: FqName
    ): Collection<ClassDescriptor>
    fun containsName(
        pkg: FqName,
        qualifiedName: Name
    ): Boolean
    fun findClass(
        classId: kotlin.reflect.jvm.internal.impl.name.ClassId
    ): ClassDescriptor?
}

/*
 * Declares per-class member lookups on reflection descriptors: functions by name, constructors,
 * supertypes and nested class names, each returned as a collection. Empty answers every lookup
 * with an empty list, so callers can pass it where a class should expose no members.
 */
package selrevex

import kotlin.reflect.jvm.internal.impl.name.Name

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

interface ClassMemberProvider {
    fun functions(
        name: Name,
        classDescriptor: ClassDescriptor
    ): Collection<SimpleFunctionDescriptor>
    fun constructors(
        classDescriptor: ClassDescriptor
    ): Collection<ClassConstructorDescriptor>
    fun supertypes(classDescriptor: ClassDescriptor): Collection<KotlinType>
    fun nestedClassNames(classDescriptor: ClassDescriptor): Collection<Name>

    /**
     * Stateless singleton; functions ignores both its name and the class argument.
     */
    object Empty : ClassMemberProvider {
        override fun functions(
            name: Name,
            classDescriptor: ClassDescriptor
        ): Collection<SimpleFunctionDescriptor> {
            return emptyList()
        }

        override fun constructors(
            classDescriptor: ClassDescriptor
        ): Collection<ClassConstructorDescriptor> {
            return emptyList()
        }

        override fun supertypes(
            classDescriptor: ClassDescriptor
        ): Collection<KotlinType> {
            return emptyList()
        }

        override fun nestedClassNames(
            classDescriptor: ClassDescriptor
        ): Collection<Name> {
            return emptyList()
        }
    }
}

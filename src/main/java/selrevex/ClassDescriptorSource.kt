package selrevex

import doby.leadbelly_2
import doby.overspread_2

import kotlin.reflect.jvm.internal.impl.descriptors.eugenesis_2

interface ClassDescriptorSource {
    fun relatedClasses(
        name: overspread_2
    ): Collection<eugenesis_2>
    fun containsName(
        pkg: overspread_2,
        qualifiedName: leadbelly_2
    ): Boolean
    /**
     * Returns null when no class matches the given id.
     */
    fun findClass(
        classId: doby.graiae_2
    ): eugenesis_2?
}

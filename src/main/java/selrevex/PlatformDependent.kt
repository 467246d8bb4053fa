package selrevex

/** Holds the name of the `kotlin.internal.PlatformDependent` annotation. */
object PlatformDependent {
    fun classId() = classId

    /**
     * Built once when the object initializes; classId() always returns this instance.
     */
    private val classId = kotlin.reflect.jvm.internal.impl.name.FqName("kotlin.internal.PlatformDependent")
}

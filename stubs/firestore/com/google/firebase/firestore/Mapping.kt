// Stand-in for Firestore (not served by any registry): maps objects to stored values and back.
package com.google.firebase.firestore

import android.util.Log
import com.google.firebase.Timestamp
import java.lang.reflect.AnnotatedElement
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.Date
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.isAccessible
import kotlin.reflect.jvm.javaType

inline fun <reified T> DocumentSnapshot.toObject(): T? = toObject(T::class.java)

/** The stored properties of a class: its fields, named by @PropertyName on the field or its getter, less @Exclude. */
private fun properties(type: Class<*>): List<Pair<String, Field>> =
    generateSequence(type) { it.superclass }.takeWhile { it != Any::class.java }
        .flatMap { it.declaredFields.asSequence() }
        .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && '$' !in it.name }
        .mapNotNull { field ->
            val getter = listOf("get" + field.name.replaceFirstChar(Char::uppercaseChar), field.name)
                .firstNotNullOfOrNull { runCatching { field.declaringClass.getMethod(it) }.getOrNull() }
            // Fields of any visibility are read and set directly, and a getter only supplies a
            // name or an exclusion, whereas the public class maps through public getters, setters
            // and public fields.
            val annotated = listOfNotNull<AnnotatedElement>(field, getter)
            if (annotated.any { it.isAnnotationPresent(Exclude::class.java) }) null
            else (annotated.firstNotNullOfOrNull { it.getAnnotation(PropertyName::class.java)?.value } ?: field.name) to
                field.apply { isAccessible = true }
        }.toList()

/** A value as a document holds it: Long, Double, Boolean, String, Timestamp, DocumentReference, List, Map or null. */
internal fun store(value: Any?): Any? = when (value) {
    // Map keys become strings and arrays become lists here, whereas the public class rejects maps
    // with non-string keys and arrays.
    null, is String, is Boolean, is Long, is Double, is Timestamp, is DocumentReference -> value
    is Float -> value.toDouble()
    is Number -> value.toLong()
    is Date -> Timestamp(value)
    is Enum<*> -> value.name
    is Map<*, *> -> value.entries.associate { it.key.toString() to store(it.value) }
    is Collection<*> -> value.map(::store)
    is Array<*> -> value.map(::store)
    else -> properties(value.javaClass).associate { (name, field) -> name to store(field.get(value)) }
}

private fun raw(type: Type): Class<*> = when (type) {
    is Class<*> -> type.kotlin.javaObjectType
    is ParameterizedType -> raw(type.rawType)
    is WildcardType -> raw(type.upperBounds[0])
    else -> Any::class.java
}

private fun argument(type: Type, index: Int): Type = (type as? ParameterizedType)?.actualTypeArguments?.get(index) ?: Any::class.java

/** A stored value read as the given type. */
internal fun read(value: Any?, type: Type): Any? {
    val target = raw(type)
    return when {
        value == null -> null
        target == Long::class.javaObjectType -> (value as Number).toLong()
        target == Int::class.javaObjectType -> (value as Number).toInt()
        target == Double::class.javaObjectType -> (value as Number).toDouble()
        target == Float::class.javaObjectType -> (value as Number).toFloat()
        target == Date::class.java && value is Timestamp -> value.toDate()
        target.isEnum -> target.enumConstants!!.first { (it as Enum<*>).name == value }
        Set::class.java.isAssignableFrom(target) -> (value as List<*>).map { read(it, argument(type, 0)) }.toSet()
        Collection::class.java.isAssignableFrom(target) -> (value as List<*>).map { read(it, argument(type, 0)) }
        Map::class.java.isAssignableFrom(target) -> (value as Map<*, *>).mapValues { read(it.value, argument(type, 1)) }
        target.isInstance(value) -> value
        value is Map<*, *> -> toObject(value, target)
        else -> throw RuntimeException("Could not deserialize ${value.javaClass.simpleName} to ${target.name}")
    }
}

/**
 * A document's data as an object: a Kotlin class through its primary constructor (so its default values apply),
 * any other class through its no-argument constructor; then the stored fields that the constructor does not take.
 */
private fun <T : Any> toObject(data: Map<*, *>, type: Class<T>): T {
    val properties = properties(type)
    // A Kotlin class is built through its primary constructor, so absent optional parameters keep
    // their defaults, whereas the public class requires a no-argument constructor.
    val constructor = if (type.isAnnotationPresent(Metadata::class.java)) type.kotlin.primaryConstructor else null
    val result = constructor?.let {
        it.isAccessible = true
        it.callBy(it.parameters.mapNotNull { parameter ->
            val name = properties.firstOrNull { (_, field) -> field.name == parameter.name }?.first ?: parameter.name
            if (name in data || !parameter.isOptional) parameter to read(data[name], parameter.type.javaType) else null
        }.toMap())
    } ?: type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    properties.filter { (name, field) -> name in data && constructor?.parameters?.none { it.name == field.name } != false }
        .forEach { (name, field) -> field.set(result, read(data[name], field.genericType)) }
    if (!type.isAnnotationPresent(IgnoreExtraProperties::class.java))
        (data.keys - properties.map { it.first }.toSet()).forEach { Log.w("Firestore", "No property $it on ${type.name}") }
    return result
}

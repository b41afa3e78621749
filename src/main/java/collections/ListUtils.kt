@file:JvmName("ListUtils")

package collections

fun <T> listOf(elements: Array<out T>): List<T> = elements.toList()

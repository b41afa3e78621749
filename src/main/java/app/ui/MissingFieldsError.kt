/*
 * Serialization exception that also carries the names of missing fields.
 */
package app.ui

import kotlinx.serialization.SerializationException

class MissingFieldsError(
    val missingFields: ArrayList<String>, msg: String?, ex: Throwable?
) : SerializationException(msg, ex)

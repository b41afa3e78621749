/*
 * Defines the UI event types and a wrapper whose hasBeenHandled flag marks an event as already
 * consumed.
 */
package event

// A UI event for BaseActivity, shown by ActionHandler kind 6. The _RES types show the string
// resource [messageRes].
class Event(val type: Type, val message: String? = null, val messageRes: Int = 0) {
    enum class Type { TOAST_RES, TOAST, SNACKBAR_RES, SNACKBAR, SHOW_PROGRESS, HIDE_PROGRESS, OTHER, NONE }
}

// Delivers its event once.
class EventWrapper(val content: Event, var hasBeenHandled: Boolean = false)

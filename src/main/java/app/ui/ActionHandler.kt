/*
 * Packs many one-argument callbacks into one function object: the constructor fixes target and
 * kind, and each invoke casts target and value to the types that kind expects, then runs one
 * branch. Some branches add elements to serial descriptor builders or format descriptor elements,
 * and BindingProvider passes kinds 0 and 3 to buildSerialDescriptor. Others deliver one-shot UI
 * events to an activity, or test a WiFiDetail against a band, strength, security type or list of
 * filters. A target or value of the wrong type fails with ClassCastException.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ui

import android.app.Dialog
import android.view.View
import android.widget.Toast
import band.Band
import com.google.android.material.snackbar.Snackbar
import com.belvinex.shared.subscribe.RestoreFragment
import com.belvinex.shared.ui.base.BaseActivity
import com.belvinex.shared.ui.dialog.ProgressBottomDialog
import com.bradelin.wifianalyzer.R
import event.Event
import event.EventWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import serialization.TripleSerializer
import progress.ProgressDialogController
import progress.ProgressTask
import restore.Availability
import wifi.SecurityType
import wifi.Strength
import wifi.WiFiDetail

// One-argument callbacks, selected by [kind].
class ActionHandler(
    val target: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Wraps a zero-argument function as kind 13, so invoking the handler calls target and ignores
     * the argument.
     */
    constructor(target: () -> Any?) : this(target, 13)

    /**
     * Kinds 0 to 13 each have a branch; any other kind falls to else, which expects an
     * IndexedValue and a two-argument predicate.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // Adds the two elements of a polymorphic descriptor in order, so index 0 is the
                // type name string and index 1 the contextual value; for a base class named Shape
                // the value's serial name is kotlinx.serialization.Polymorphic<Shape>.
                val builder = value as ClassSerialDescriptorBuilder
                builder.element("type", String.serializer().descriptor)
                builder.element(
                    "value",
                    buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic<${(target as PolymorphicSerializer<*>).baseClass.simpleName}>",
                        SerialKind.CONTEXTUAL
                    )
                )
                return Unit
            }

            1 -> {
                // Formats one element as its name and serial name, for example element "first"
                // holding a String gives "first: kotlin.String".
                val descriptor = target as SerialDescriptor
                val index = value as Int

                return "${descriptor.getElementName(index)}: ${descriptor.getElementDescriptor(index).serialName}"
            }

            2 -> {
                // Only a non-null result whose finish flag is set pops the fragment's back stack;
                // a null or unfinished result leaves the screen as it is.
                val result = value as Availability.Result?
                if (result != null && result.finish) {
                    (target as RestoreFragment).parentFragmentManager.popBackStack()
                }
                return Unit
            }

            3 -> {
                // Leaves the builder untouched, so the Unit object descriptor built by
                // BindingProvider kind 3 has no elements.
                return Unit
            }

            4 -> {
                // Same formatting as kind 1.
                val descriptor = target as SerialDescriptor
                val index = value as Int

                return "${descriptor.getElementName(index)}: ${descriptor.getElementDescriptor(index).serialName}"
            }

            5 -> {
                val builder = value as ClassSerialDescriptorBuilder
                // Adds first, second and third in that order, giving the triple's component
                // serializers indices 0, 1 and 2.
                return (target as TripleSerializer<*, *, *>).let { serializer ->
                    builder.element("first", serializer.aSerializer.descriptor)
                    builder.element("second", serializer.bSerializer.descriptor)
                    builder.element("third", serializer.cSerializer.descriptor)
                    Unit
                }
            }

            6 -> {
                val wrapper = value as EventWrapper?
                if (wrapper != null) {
                    // An event is delivered only once
                    val event: Event?
                    if (wrapper.hasBeenHandled) {
                        event = null
                    } else {
                        // Setting the flag before reading the content means a later call with the
                        // same wrapper finds it handled and shows nothing.
                        wrapper.hasBeenHandled = true
                        event = wrapper.content
                    }
                    if (event != null) {
                        val activity = target as BaseActivity<*>
                        val message: String? = event.message
                        when (event.type) {
                            // Resource-based toasts and snackbars take messageRes, while the plain
                            // variants use message.
                            Event.Type.TOAST_RES -> Toast.makeText(activity, event.messageRes, Toast.LENGTH_LONG).show()

                            Event.Type.TOAST -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show()

                            // Snackbars attach to the activity's content view and last a short
                            // time, while toasts last long.
                            Event.Type.SNACKBAR_RES -> Snackbar.make(
                                activity.window.decorView.findViewById<View>(android.R.id.content)!!,
                                event.messageRes,
                                Snackbar.LENGTH_SHORT
                            ).show()

                            Event.Type.SNACKBAR -> Snackbar.make(
                                activity.window.decorView.findViewById<View>(android.R.id.content)!!,
                                message!!,
                                Snackbar.LENGTH_SHORT
                            ).show()

                            Event.Type.SHOW_PROGRESS -> {
                                // With no current controller, showing and hiding progress both do
                                // nothing.
                                val controller = ProgressDialogController.current()
                                if (controller != null) {
                                    val text = activity.resources.getString(R.string.tips_loading)
                                    // Any exception while creating or showing the dialog is
                                    // printed and swallowed, so it never leaves this handler.
                                    try {
                                        val current: Dialog? = controller.dialog
                                        // An already showing dialog is dismissed and dropped
                                        // first, so the controller only holds the newest dialog.
                                        if (current != null && current.isShowing) {
                                            controller.dialog!!.dismiss()
                                            controller.dialog = null
                                        }
                                        val progressDialog = ProgressBottomDialog(activity)
                                        controller.dialog = progressDialog
                                        progressDialog.binding.message.setText(text)
                                        controller.dialog!!.show()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }

                            Event.Type.HIDE_PROGRESS -> {
                                val controller = ProgressDialogController.current()
                                if (controller != null) {
                                    // Hiding runs ProgressTask with the controller on the main
                                    // dispatcher, in a scope with its own fresh Job that no parent
                                    // cancels.
                                    CoroutineScope(Job() + Dispatchers.Main)
                                        .launch(block = ProgressTask(controller, null))
                                }
                            }

                            // Types OTHER and NONE are ignored.
                            Event.Type.OTHER, Event.Type.NONE -> {

                            }
                        }
                    }
                }
                return Unit
            }

            7 -> {
                // Prints a collection that contains itself as (this Collection) instead of
                // recursing; a null element prints as null.
                return if (value === target) "(this Collection)" else value.toString()
            }

            8 -> {
                value as WiFiDetail

                // Every filter in the list must accept the network, so an empty list accepts all
                // networks.
                @Suppress("UNCHECKED_CAST")
                return (target as List<(WiFiDetail) -> Boolean>).all { it(value) }
            }

            // Matches networks whose signal band equals target.
            9 -> {
                value as WiFiDetail

                return value.signal.band == (target as Band)
            }

            // At least one filter must accept the network, so an empty list accepts none.
            10 -> {
                value as WiFiDetail

                @Suppress("UNCHECKED_CAST")
                return (target as ArrayList<(WiFiDetail) -> Boolean>).any { it(value) }
            }

            // Matches when target is among the network's security types.
            11 -> {
                value as WiFiDetail

                return (target as SecurityType) in value.security.types
            }

            // Matches only when the signal strength equals target exactly.
            12 -> {
                value as WiFiDetail

                return value.signal.strength == (target as Strength)
            }

            13 -> {
                @Suppress("UNCHECKED_CAST")
                return (target as () -> Any?).invoke()
            }

            else -> {
                // Splits the IndexedValue so the predicate gets position and element, for example
                // IndexedValue(2, x) calls target(2, x).
                val indexed = value as IndexedValue<*>

                @Suppress("UNCHECKED_CAST")
                return (target as (Int, Any?) -> Boolean).invoke(indexed.index, indexed.value)
            }
        }
    }
}

/*
 * Gives subclasses a shared setup: the content view comes from their binding, and every event
 * posted to events passes through one ActionHandler.
 */
package com.belvinex.shared.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import app.ui.ActionHandler
import event.EventWrapper

// An activity showing its binding's root and the events posted to [events].
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    abstract val binding: VB
    val events = MutableLiveData<EventWrapper>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses must be able to supply binding here; the ones shown create it lazily, so it
        // is built on this first access.
        setContentView(binding.root)
        val handler = ActionHandler(this, 6)
        // Observed with the activity's lifecycle, so events are handled only while the activity is
        // at least started.
        events.observe(this) { handler(it) }
    }
}

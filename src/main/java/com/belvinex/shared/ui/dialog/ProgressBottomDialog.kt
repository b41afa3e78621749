/*
 * Shows a bottom sheet holding the progress layout; binding is public so the message can be
 * changed while it is shown, and Back or outside touches do not close it.
 */
package com.belvinex.shared.ui.dialog

import android.app.Activity
import com.belvinex.share.databinding.BelvinexDialogProgressBinding
import com.google.android.material.bottomsheet.BottomSheetDialog

// A bottom sheet with a spinner and a message.
class ProgressBottomDialog(activity: Activity) : BottomSheetDialog(activity) {
    val binding = BelvinexDialogProgressBinding.inflate(layoutInflater)

    init {
        // binding is declared above init, so it is already inflated when this line runs.
        setContentView(binding.root)
        setCancelable(false)
    }
}

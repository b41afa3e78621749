/*
 * Hosts RestoreFragment in the binding's root container and finishes itself when the fragment back
 * stack becomes empty.
 */
package com.belvinex.shared.subscribe

import android.os.Bundle
import app.ui.BindingProvider
import com.belvinex.share.databinding.BelvinexActivityStoreBinding
import com.belvinex.shared.ui.base.BaseActivity

// The subscription store; its restore screen is on the back stack, and the store closes when
// that screen leaves it (Back, or a paid result).
class StoreActivity : BaseActivity<BelvinexActivityStoreBinding>() {
    override val binding by lazy { BindingProvider(this, 2)() as BelvinexActivityStoreBinding }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on every creation, including recreation, so the finish rule also holds for a
        // restored back stack.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) finish()
        }
        // After recreation the FragmentManager restores the fragment by itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // Put on the back stack so that popping it drops the count to 0 and the listener above
            // finishes the activity.
            supportFragmentManager.beginTransaction()
                .add(binding.root.id, RestoreFragment())
                .addToBackStack(null)
                .commit()
        }
    }
}

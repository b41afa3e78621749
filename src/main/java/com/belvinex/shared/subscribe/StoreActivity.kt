package com.belvinex.shared.subscribe

import android.os.Bundle
import app.ui.BindingProvider
import com.belvinex.share.databinding.BelvinexActivityStoreBinding
import com.belvinex.shared.ui.base.BaseActivity

// The subscription store; its restore screen is on the back stack.
class StoreActivity : BaseActivity<BelvinexActivityStoreBinding>() {
    override val binding by lazy { BindingProvider(this, 2)() as BelvinexActivityStoreBinding }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(binding.root.id, RestoreFragment())
                .addToBackStack(null)
                .commit()
        }
    }
}

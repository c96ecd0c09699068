/*
 * Shows the keymap layout; the close button runs finishActivity in a new main scope.
 */
package com.telvovia.stbemu.keymap

import android.os.Bundle
import android.view.View
import com.seldalor.tv.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.BaseActivity
import unnamed.finishActivity

/**
 * The keymaps screen; its close button finishes it.
 */
class NewKeymapActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_keymap)
        findViewById<View>(R.id.btn_keymap_close)!!.setOnClickListener { MainScope().launch { finishActivity() } }
    }
}

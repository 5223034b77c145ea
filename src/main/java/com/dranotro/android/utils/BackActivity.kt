package com.dranotro.android.utils

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * An activity whose action bar has an up arrow that goes back.
 */
open class BackActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}

/*
 * Base activity that writes a log line for each lifecycle callback. The message is prefixed with
 * the instance's toString, so log lines from separate activity instances can be told apart. Each
 * override calls super first and then logs, so the entry is written after the framework has
 * handled that step.
 */
package org.quatetra.android.ui.view.base

import android.os.Bundle
import androidx.activity.ComponentActivity
import org.quatetra.android.util.Logger

abstract class BaseActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger.log("$this:onCreate")
    }

    override fun onStart() {
        super.onStart()

        Logger.log("$this:onStart")
    }

    override fun onResume() {
        super.onResume()

        Logger.log("$this:onResume")
    }

    override fun onPause() {
        super.onPause()

        Logger.log("$this:onPause")
    }

    override fun onStop() {
        super.onStop()

        Logger.log("$this:onStop")
    }

    override fun onRestart() {
        super.onRestart()

        Logger.log("$this:onRestart")
    }

    override fun onDestroy() {
        super.onDestroy()

        Logger.log("$this:onDestroy")
    }
}

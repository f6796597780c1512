/*
 * Logs every lifecycle callback of an activity, tagging each message with the activity's own
 * toString so that subclasses inherit a trace of create, start, resume, pause, stop, restart and
 * destroy. Each override calls super first and logs afterwards.
 */
package org.quatetra.android.view.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import org.quatetra.android.util.Logger

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The super call comes first because Android requires each lifecycle override to call
        // through to super.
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

package org.quatetra.android.view.base

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import org.quatetra.android.util.Logger

/**
 * The fragments of view/HomeActivity's tabs. Like BaseActivity, each lifecycle callback is logged
 * after its super call, tagged with the instance's toString.
 */
abstract class BaseFragment : Fragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Logger.log("$this:onAttach")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log("$this:onViewCreated")
    }

    override fun onResume() {
        super.onResume()
        Logger.log("$this:onResume")
    }

    override fun onPause() {
        super.onPause()
        Logger.log("$this:onPause")
    }

    override fun onDetach() {
        super.onDetach()
        Logger.log("$this:onDetach")
    }
}

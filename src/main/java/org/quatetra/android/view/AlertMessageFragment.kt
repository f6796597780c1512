package org.quatetra.android.view

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import org.quatetra.android.R

/**
 * The message dialog of view/HomeActivity and PlayerActivity: the message with a close button
 * and, when showJoin is set, a join button (the hosts open the subscriptions from it).
 */
class AlertMessageFragment : DialogFragment() {
    private var dismissListener: () -> Unit = {}
    private var joinListener: () -> Unit = {}

    /** The message and showJoin go in the arguments, so a re-created dialog shows them again. */
    fun setup(message: String, dismissListener: () -> Unit, showJoin: Boolean, joinListener: () -> Unit) {
        arguments = bundleOf("message" to message, "showJoin" to showJoin)
        this.dismissListener = dismissListener
        this.joinListener = joinListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(arguments?.getString("message").orEmpty())
            .setNegativeButton(R.string.close) { _, _ -> dismissListener() }
            .apply { if (arguments?.getBoolean("showJoin") == true) setPositiveButton(R.string.paywall_join_now) { _, _ -> joinListener() } }
            .create()

    companion object {
        @JvmStatic
        fun newInstance() = AlertMessageFragment()
    }
}

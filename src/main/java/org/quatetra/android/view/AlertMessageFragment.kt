package org.quatetra.android.view

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import org.quatetra.android.R

/**
 * The message dialog of view/HomeActivity and PlayerActivity: the message with a close button
 * and, when showJoin is set, a join button (the hosts open the subscriptions from it).
 */
class AlertMessageFragment : DialogFragment() {
    private var message = ""
    private var showJoin = false
    private var dismissListener: () -> Unit = {}
    private var joinListener: () -> Unit = {}

    fun setup(message: String, dismissListener: () -> Unit, showJoin: Boolean, joinListener: () -> Unit) {
        this.message = message
        this.dismissListener = dismissListener
        this.showJoin = showJoin
        this.joinListener = joinListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setNegativeButton(R.string.close) { _, _ -> dismissListener() }
            .apply { if (showJoin) setPositiveButton(R.string.paywall_join_now) { _, _ -> joinListener() } }
            .create()

    companion object {
        @JvmStatic
        fun newInstance() = AlertMessageFragment()
    }
}

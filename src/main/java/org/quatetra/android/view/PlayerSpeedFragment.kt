/*
 * Shows a dialog listing playback speeds and reports the picked speed to the host, which must
 * implement OnPlayerSpeedSelected. The labels built in initRecycler and the speeds list filled in
 * onViewCreated share indexes, so the clicked row position selects the value. Showing and
 * dismissing both reapply fullscreen immersive flags to the dialog window. The listener is also
 * sent 0f whenever the dialog is dismissed.
 */
package org.quatetra.android.view

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.fragment_player_speed.view.*
import org.quatetra.android.R

class PlayerSpeedFragment : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): PlayerSpeedFragment {
            return PlayerSpeedFragment()
        }
    }

    var listener: OnPlayerSpeedSelected? = null

    private lateinit var recyclerView: RecyclerView
    /**
     * Parallel to the label list in initRecycler, so the two must change together: index 2 is 1.5f
     * for the "1.5x" row.
     */
    val speeds = mutableListOf<Float>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_player_speed, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        speeds.add(1f)
        speeds.add(1.25f)
        speeds.add(1.5f)
        speeds.add(2f)
        initRecycler()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement OnPlayerSpeedSelected.
        listener = context as OnPlayerSpeedSelected?
    }

    fun initRecycler() {

        // Reads the view created in onCreateView, so this can only run from onViewCreated onward.
        recyclerView = requireView().speed_recycler
        val list = mutableListOf<String>()
        list.add("1x")
        list.add("1.25x")
        list.add("1.5x")
        list.add("2x")
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = SpeedAdapter(list) {
            // The adapter passes the clicked position, so position 3 sends 2f.
            listener?.setSpeed(speeds[it])
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        showImmersive(null)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        showImmersive(manager)
        // Makes the dialog window focusable once it is shown.
        dialog!!.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        val res = super.show(transaction, tag)
        showImmersive(fragmentManager)
        dialog!!.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        return res
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        showImmersive(null)
        // The listener receives 0f whenever the dialog closes, in addition to any speed picked
        // before.
        listener?.setSpeed(0f)
    }

    private fun showImmersive(manager: FragmentManager?) {
        // Flushing pending transactions makes sure the dialog exists before its window is read;
        // with a null manager nothing is flushed.
        manager?.executePendingTransactions()
        val window = dialog!!.window
        window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    interface OnPlayerSpeedSelected {
        fun setSpeed(value: Float)
    }
}

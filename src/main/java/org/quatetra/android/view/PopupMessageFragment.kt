/*
 * Full-screen dialog showing a title, message, image and two buttons, with content picked by a
 * popup code passed to setup. Create it with newInstance, call setup, then show it. onViewCreated
 * reads the lateinit texts and listener that setup fills, so setup must run first. show commits
 * the transaction allowing state loss.
 */
package org.quatetra.android.view

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kotlin.jvm.JvmStatic
import org.quatetra.android.R
import org.quatetra.android.databinding.PopupMessageBinding

class PopupMessageFragment : DialogFragment() {
    private lateinit var binding: PopupMessageBinding
    private var title = ""
    private var message = ""
    /**
     * Drawable resource id, 0 until setup picks one; onViewCreated compares it with phone_img to
     * choose the image size.
     */
    private var image = 0
    private lateinit var subscriptionButtonText: String
    private var showJoinNow = false
    private var closeButton: Button? = null
    private var joinNowButton: LinearLayout? = null
    private lateinit var noThanksButtonText: String
    /**
     * Parsed with Color.parseColor in onViewCreated; this default stays if setup matches neither
     * code.
     */
    private var background = "#88FAC3"

    /**
     * Set only by setup and invoked on each join-now click.
     */
    private lateinit var joinNowListener: () -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PopupMessageBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The phone image gets 88.8 by 120 dp and any other image 340 by 165 dp. applyDimension
        // scales dp by screen density, e.g. 120 dp at density 2.0 gives 240 px, truncated by
        // toInt.
        if (image == R.drawable.phone_img) {
            binding.imageView.layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 88.8f, resources.displayMetrics).toInt()
            binding.imageView.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, resources.displayMetrics).toInt()
        } else {
            binding.imageView.layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 340f, resources.displayMetrics).toInt()
            binding.imageView.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 165f, resources.displayMetrics).toInt()
        }
        binding.imageView.setImageResource(image)
        binding.title = title
        binding.message = message
        binding.noThanksText = noThanksButtonText
        binding.supportText = subscriptionButtonText
        binding.dismissButton.setOnClickListener { view: View? -> dismiss() }
        binding.joinNowButton.setOnClickListener { view: View? -> joinNowListener() }
        // parseColor throws IllegalArgumentException on a malformed string; every value set here
        // uses the #RRGGBB form.
        binding.layout.setBackgroundColor(Color.parseColor(background))
        // Underline the dismiss button text
        binding.dismissButton.setPaintFlags(binding.dismissButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
    }

    /**
     * Only codes 20 and 21 fill the texts; any other code leaves noThanksButtonText and
     * subscriptionButtonText uninitialized, and onViewCreated then throws
     * UninitializedPropertyAccessException. The listener is stored for any code.
     */
    fun setup(popup: Int, joinNowListener: () -> Unit) {
        when (popup) {
            20 -> {
                title = "We're glad you're enjoying Aleph Beta"
                message = "You've watched your 30 free minutes this month." +
                        " But don't worry! You can upgrade now and get unlimited access!"
                image = R.drawable.laptop_img
                noThanksButtonText = "I don\u2019t want to support at this time"
                subscriptionButtonText = "Get Unlimited Access"
                background = "#FFE99B"
            }
            21 -> {
                title = "We're glad you're enjoying Aleph Beta"
                message = "You've watched 10 minutes of your free 30 minutes this month!"
                image = R.drawable.phone_img
                noThanksButtonText = "Keep Watching"
                subscriptionButtonText = "Get Unlimited Access"
                background = "#88FAC3"
            }
        }
        this.joinNowListener = joinNowListener
    }

    /**
     * Uses its own transaction committed with commitAllowingStateLoss, so adding after state is
     * saved does not throw. An IllegalStateException is caught and ignored.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): PopupMessageFragment {
            return PopupMessageFragment()
        }
    }
}

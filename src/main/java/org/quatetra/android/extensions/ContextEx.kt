package org.quatetra.android.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.Spanned
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import org.quatetra.android.R
import org.quatetra.android.util.SubscriptionLevel

/** The Activity this context belongs to, unwrapping ContextWrappers; null when there is none. */
fun Context.findActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

fun Context.changeOrientation(orientation: Int) {
    findActivity()?.requestedOrientation = orientation
}

/** Fullscreen: hides the status and navigation bars; a swipe shows them for a while. */
fun Context.hideSystemUi() {
    val window = findActivity()?.window ?: return
    WindowCompat.setDecorFitsSystemWindows(window, false)
    WindowInsetsControllerCompat(window, window.decorView).let {
        it.hide(WindowInsetsCompat.Type.systemBars())
        it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}

fun Context.showSystemUi() {
    val window = findActivity()?.window ?: return
    WindowCompat.setDecorFitsSystemWindows(window, true)
    WindowInsetsControllerCompat(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

fun Activity.hideKeyboard() = (currentFocus ?: View(this)).hideKeyboard()

fun Fragment.hideKeyboard() {
    view?.hideKeyboard()
}

fun showErrorMessage(message: String, textView: TextView) {
    textView.text = message
    textView.visibility = View.VISIBLE
}

fun Activity.showSnack(message: String) =
    Snackbar.make(findViewById<View>(android.R.id.content)!!, message, Snackbar.LENGTH_LONG).show()

fun String.stripHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/**
 * The colour resource of a subscription plan's badge, for the View screens (view/CommentAdapter,
 * ProfileFragment); the same mapping as ui.theme's getSubscriptionColor: admins first, then plans 0
 * to 5, anything else as a free user.
 */
fun getSubscriptionColor(context: Context, plan: Int, isAdmin: Boolean): Int {
    if (isAdmin) return R.color.adminBadge
    return when (plan) {
        SubscriptionLevel.MEMBER.id -> R.color.memberBadge
        SubscriptionLevel.PREMIUM.id -> R.color.premiumBadge
        SubscriptionLevel.EDUCATOR.id -> R.color.educatorBadge
        SubscriptionLevel.PRODUCER.id -> R.color.producerBadge
        SubscriptionLevel.DIRECTOR.id -> R.color.directorBadge
        else -> R.color.freeUserBadge
    }
}

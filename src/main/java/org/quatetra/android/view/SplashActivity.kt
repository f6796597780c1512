/*
 * Shows a title-less splash layout, then after a fixed delay replaces itself with the home screen
 * or the login screen, depending on whether UserRepository reports a current user. The delayed
 * routine is posted on the handler field, which onDestroy clears, so the two must stay together.
 */
package org.quatetra.android.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Window
import org.quatetra.android.R
import org.quatetra.android.app.App
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.ui.view.MainActivity
import org.quatetra.android.util.SharedPreferenceHelper
import org.quatetra.android.view.base.BaseActivity

class SplashActivity : BaseActivity() {
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_splash)

        val token = SharedPreferenceHelper.getSharedPreferenceString(App.instance, "token", "")
        if (token != "") {
        }

        // After 2000 ms, opens the home (MainActivity, as LoginActivity does) when UserRepository
        // reports a current user, otherwise LoginActivity.
        handler.postDelayed({
            val repo = UserRepository()
            if (repo.current() != null) {
                startActivity(Intent(this, MainActivity::class.java))
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
            finish()
        }, 2000)
    }

    override fun onDestroy() {
        // A null token removes every pending callback, so a splash destroyed within the delay
        // never launches the next screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}

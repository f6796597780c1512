/*
 * Shows the signed-in user's profile screen and connects its buttons to support, subscription,
 * theme, cache and sign-out actions. onCreateView inflates the view binding, and onViewCreated
 * then fills it from the user returned by UserRepository. That means onViewCreated depends on
 * binding already being assigned. Actions that the host must handle go through
 * OnFragmentInteractionListener, which is captured in onAttach and cleared in onDetach. The stored
 * "purchaseToken" preference decides whether cancelling is offered, and a successful cancel clears
 * it.
 */
package org.quatetra.android.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import com.facebook.login.LoginManager
import com.instabug.bug.BugReporting
import com.instabug.library.Instabug

import java.text.SimpleDateFormat
import java.util.Locale

import org.quatetra.android.app.App
import org.quatetra.android.databinding.FragmentProfileBinding
import org.quatetra.android.extensions.getSubscriptionColor
import org.quatetra.android.extensions.showSnack
import org.quatetra.android.network.Success
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.util.Logger
import org.quatetra.android.util.SharedPreferenceHelper
import org.quatetra.android.view.base.BaseFragment
import org.quatetra.android.viewmodel.ProfileViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileFragment : BaseFragment() {
    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentProfileBinding
    /**
     * Null outside the attach/detach window. Every use goes through a safe call, so host callbacks
     * are skipped while the fragment is detached.
     */
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Resolved lazily through Koin the first time it is read.
     */
    val viewModel by viewModel<ProfileViewModel>()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent. The returned root is attached by the fragment manager.
        binding = FragmentProfileBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once per view creation. Every click handler below captures this value, so later
        // changes to the stored user are not seen until the view is rebuilt.
        val user = UserRepository().current()
        binding.user = user

        // With no expiry value, expirationDate is never set. Otherwise the millisecond, zone-less
        // timestamp is re-rendered at minute precision, dropping seconds and milliseconds.
        val dateString = user?.subscriptionExpiresAt
        dateString?.let {
            val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH).parse(dateString)
            date?.let {
                val dateText = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(date)
                binding.expirationDate = "Your subscription expires on: $dateText"
            }
        }

        context?.let {
            // With no user, plan 0 is passed to the colour lookup.
            val subscriptionPlan = user?.subscriptionPlanId ?: 0
            val subscriptionColor = getSubscriptionColor(it, subscriptionPlan, false)
            // The getColorStateList overload taking a Theme exists only from API 23 (M). Older
            // versions use the single-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.subscriptionPlan.backgroundTintList = context?.resources?.getColorStateList(subscriptionColor, null)
            } else {
                binding.subscriptionPlan.backgroundTintList = context?.resources?.getColorStateList(subscriptionColor)
            }
        }

        binding.reportButton.setOnClickListener {
            Logger.log("ProfileFragment:ReportButton:Click")
            // A missing user is identified with empty name and username strings.
            Instabug.identifyUser(user?.fullname().orEmpty(), user?.username.orEmpty());
            BugReporting.show(0);
        }

        binding.writeToUsButton.setOnClickListener {
            Logger.log("ProfileFragment:WriteToUs:Click")
            // The send intent carries only a recipient array, with no subject or body.
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "plain/text"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("info@support.example"))
            context?.startActivity(intent)
        }

        binding.signOut.setOnClickListener {
            Logger.log("ProfileFragment:SignOut:Click")
            signOut()
        }

        binding.upgradeButton.setOnClickListener {
            Logger.log("ProfileFragment:Upgrade:Click")
            goToProfile()
        }

        binding.cancelButton.setOnClickListener {
            Logger.log("ProfileFragment:CancelSubscription:Click")
            context?.let { context ->
                val dialog = AlertDialog.Builder(context)
                        .setMessage("Do you want to cancel your subscription?")
                        .setPositiveButton("Cancel subscription") { _, _ ->
                            binding.loading.visibility = View.VISIBLE
                            // The token is read when the user confirms, not when the view was
                            // built. A missing user yields an empty subscription id.
                            viewModel.cancel(
                                    user?.subscriptionId() ?: "",
                                    SharedPreferenceHelper.getSharedPreferenceString(
                                            this.context,
                                            "purchaseToken",
                                            "",
                                    )
                            ).observe(this, Observer {
                                // The spinner is hidden for every emitted result, but only Success
                                // produces a dialog, a token reset and hidden cancel controls.
                                binding.loading.visibility = View.GONE
                                when (it) {
                                    is Success -> {
                                        val successDialog = AlertDialog.Builder(context)
                                                .setMessage("Your subscription has been cancelled.")
                                                .setPositiveButton("Ok") { dialogInterface, _ -> dialogInterface.dismiss() }
                                                .create()
                                        successDialog.show()

                                        // Clearing the token keeps the cancel row hidden when the
                                        // view is next built, matching the check further down.
                                        SharedPreferenceHelper.setSharedPreferenceString(
                                                this.context,
                                                "purchaseToken",
                                                ""
                                        )

                                        binding.cancelLayout.visibility = View.GONE
                                        binding.cancelDivider.visibility = View.GONE
                                        Logger.log("ProfileFragment:CancelSubscription:Click:Request:Success")
                                    }
                                    else -> {}
                                }
                            })
                        }
                        .setNegativeButton("No") { dialogInterface, _ ->
                            dialogInterface.dismiss()
                        }.create()

                dialog.show()
            }
        }

        // Cancelling is only offered when a purchase token is stored
        val purchaseToken = SharedPreferenceHelper.getSharedPreferenceString(this.context, "purchaseToken", "")
        // The default is an empty string, so both an absent key and a cleared token hide the
        // cancel row and its divider.
        if (purchaseToken == "") {
            binding.cancelLayout.visibility = View.GONE
            binding.cancelDivider.visibility = View.GONE
        } else {
            binding.cancelLayout.visibility = View.VISIBLE
            binding.cancelDivider.visibility = View.VISIBLE
        }

        binding.version.text = "Version 3.9.8 (161)"

        // Set before the listener is attached, so restoring the saved value does not fire
        // toggleDarkMode or rewrite the preference.
        binding.switch1.isChecked =
                SharedPreferenceHelper.getSharedPreferenceBoolean(
                        this@ProfileFragment.context,
                        "darkmode",
                        false)

        // The choice is persisted first, then the host is asked to apply the theme.
        binding.switch1.setOnCheckedChangeListener { _, isChecked ->
            SharedPreferenceHelper.setSharedPreferenceBoolean(this@ProfileFragment.context, "darkmode", isChecked)
            listener?.toggleDarkMode(isChecked)
        }

        binding.deleteCacheButton.setOnClickListener {
            deleteCache()
        }

        // Applies pending binding expressions, such as user and expirationDate, immediately
        // instead of on the next frame.
        binding.executePendingBindings()
    }

    private fun deleteCache() {
        Logger.log("ProfileFragment:DeleteCache")
        // The snackbar appears only if an activity is still attached when the callback runs.
        viewModel.deleteCache {
            Logger.log("ProfileFragment:DeleteCache:Success")
            activity?.let {
                it.showSnack("Cache was deleted successfully")
            }
        }
    }

    private fun goToProfile() {
        Logger.log("ProfileFragment:GoToProfile")
        // Does nothing when no host listener is attached.
        listener?.goToSubscription()
    }

    /**
     * Public so other code can trigger it. Every sign-out step runs inside the deleteCache
     * callback. The stored user is deleted, the "token" preference is emptied and the Facebook
     * session is logged out before the host is told last, so the host sees the cleared state.
     */
    fun signOut() {
        Logger.log("ProfileFragment:SignOut")
        viewModel.deleteCache {
                    val repository = UserRepository()
                    val currentUser = repository.current()
                    currentUser?.let {
                        repository.delete(it)
                    }
                    // Uses the application instance instead of the fragment's context, so it still
                    // works if the fragment has detached before the callback.
                    SharedPreferenceHelper.setSharedPreferenceString(App.instance, "token", "")
                    LoginManager.getInstance().logOut()

                    listener?.signOut()
                }
    }

    /**
     * Must be implemented by the hosting activity. onAttach rejects any context that does not
     * implement it.
     */
    interface OnFragmentInteractionListener {
        fun signOut()
        fun goToSubscription()
        fun toggleDarkMode(toggle: Boolean)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fails at attach time instead of silently dropping every host callback later.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {

        @JvmStatic
        fun newInstance(): ProfileFragment {
            val fragment = ProfileFragment()
            return fragment
        }
    }
}

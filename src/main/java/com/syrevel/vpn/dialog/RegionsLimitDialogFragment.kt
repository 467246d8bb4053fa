/*
 * Shows a full-screen dialog that the user cannot cancel. Its OK button opens the upgrade flow
 * through UpgradeHelper, and taps on its title and icon are counted. Long presses check those
 * counts. After exactly nine title taps, a long press puts the cached user's id in the title, and
 * later title long presses call the view model's refresh. After exactly nine icon taps, a long
 * press stores the white-list flag in SpCache and closes the dialog. The same flag is stored when
 * the view model's scanResult emits 0.
 */
package com.syrevel.vpn.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.syrevel.vpn.dialog.base.BaseFullScreenDialogFragment
import com.syrevel.vpn.free.safety.R
import com.syrevel.vpn.utils.UpgradeHelper
import com.syrevel.vpn.viewmodel.RegionsLimitViewModel
import com.bribeza.networklibrary.common.util.AuthCache
import lockout.AppInitializer
import melvalix.DialogRegionsLimitBinding
import patchery.SpCache

class RegionsLimitDialogFragment : BaseFullScreenDialogFragment(), View.OnClickListener, View.OnLongClickListener {


    private lateinit var binding: DialogRegionsLimitBinding

    /**
     * Set once the user id is shown. After that, title long presses call refresh instead of
     * reading AuthCache again.
     */
    private var resultShown = false
    /**
     * Only ever incremented. Long presses act only when a count is exactly 9, so a tenth tap turns
     * that action off for this instance.
     */
    private var titleClicks = 0
    private var iconClicks = 0

    // Created from the application-wide factory, not scoped to this fragment
    private val viewModel = ViewModelProvider.AndroidViewModelFactory(AppInitializer.appContext)
        .create(RegionsLimitViewModel::class.java)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DialogRegionsLimitBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Back presses and outside touches do not close the dialog. In this file only the icon
        // long-press path calls dismiss.
        isCancelable = false

        binding.title.setOnLongClickListener(this)
        binding.title.setOnClickListener(this)
        binding.okButton.setOnClickListener(this)
        binding.icon.setOnLongClickListener(this)
        binding.icon.setOnClickListener(this)

        // The observer follows this fragment's lifecycle. An emitted 0 stores the flag, and any
        // other value is ignored.
        viewModel.scanResult.observe(this) {
            when (it) {
                0 -> SpCache.put("sp_key_app_white_list_user", true)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.dialog_regions_limit_ok -> {
                try {
                    // The cast throws if the host is null or not an AppCompatActivity. The throw
                    // is caught and printed, and the dialog stays open.
                    UpgradeHelper.open(activity as AppCompatActivity)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            R.id.dialog_regions_tittle -> {
                titleClicks++
            }
            com.appsflyer.R.id.icon -> {
                iconClicks++
            }
        }
    }

    override fun onLongClick(v: View) : Boolean=when (v.id) {
        R.id.dialog_regions_tittle -> {
            when {
                this.resultShown -> {
                    viewModel.refresh()
                }
                // Example: nine taps then a long press shows the id. With ten taps, the same long
                // press does nothing.
                titleClicks == 9 -> {
                    val user = AuthCache.authUser()
                    if (user != null) {
                        resultShown = true
                        binding.title.text = user.userId()
                    } else {
                        binding.title.text = "User error"
                    }
                }
            }
            true
        }
        com.appsflyer.R.id.icon -> {
            if (iconClicks == 9) {
                // The flag is written before dismiss, so it is stored even though the dialog
                // closes right away.
                SpCache.put("sp_key_app_white_list_user", true)
                dismiss()
            }
            true
        }
        else -> true
    }

    companion object {
        @JvmStatic
        fun show(manager: FragmentManager) = create(manager)

        /**
         * The tag is the class's simple name, and the returned instance is the one already shown.
         */
        fun create(manager: FragmentManager): RegionsLimitDialogFragment {
            val dialogFragment = RegionsLimitDialogFragment()
            dialogFragment.show(manager, RegionsLimitDialogFragment::class.java.simpleName)
            return dialogFragment
        }
    }

}

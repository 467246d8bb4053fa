/*
 * Shows a centered popup with no show or dismiss animation, holding a title, a subtitle and a
 * single button. By default the init block blocks the back key and outside touches, so only the
 * button closes it. Each showWithText overload writes its texts into the shared binding and then
 * shows the popup. Views keep their state between calls on one instance, so a hidden title, button
 * text, listeners and cancel settings from an earlier call carry over to later ones.
 */
package com.syrevel.vpn.popup

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import com.syrevel.vpn.ext.gone
import melvalix.UpdateVersionPopBinding
import razerdp.basepopup.BasePopupWindow

class UpdatePopup(activity: Activity) :
    BasePopupWindow(activity) {

    private val binding = UpdateVersionPopBinding.inflate(activity.layoutInflater)

    init {
        setContentView(binding.root)
        this.bindEvent()

        setPopupGravity(Gravity.CENTER)
        setBackPressEnable(false)
        setOutSideDismiss(false)
    }

    private fun bindEvent(){
        // This is the default OK action. The five-argument overload replaces it.
        binding.singleOk.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Returning null shows the popup with no animation.
     */
    override fun onCreateShowAnimation(): Animation? {
        return null
    }

    override fun onCreateDismissAnimation(): Animation? {
        return null
    }

    fun showWithText(subTitle:String){
        binding.tvSubTitle.text=subTitle
        // Nothing in this class makes the title visible again, so later overloads on this instance
        // keep it hidden.
        binding.tvTitle.gone()
        this.showPopupWindow()
    }

    fun showWithText(title:String,subTitle:String){
        binding.tvTitle.text=title
        binding.tvSubTitle.text=subTitle
        this.showPopupWindow()
    }

    fun showWithText(title:String,subTitle:String,buttonText:String){
        binding.tvTitle.text=title
        binding.tvSubTitle.text=subTitle
        binding.singleOk.text=buttonText
        this.showPopupWindow()
    }

    /**
     * isCancellable sets the back key, outside touches and the close button together. When it is
     * false, OK only runs confirmFunction and leaves the popup open.
     */
    fun showWithText( title:String, subTitle:String, buttonText:String,isCancellable:Boolean, confirmFunction:(() -> Unit)?){
        if (isCancellable){ //可取消
            setBackPressEnable(true)
            setOutSideDismiss(true)
        }else{
            setBackPressEnable(false)
            setOutSideDismiss(false)
        }
        binding.tvTitle.text=title
        binding.tvSubTitle.text=subTitle
        binding.singleOk.text=buttonText

        binding.singleOk.setOnClickListener {
            // The popup is dismissed before the callback runs, so the callback sees it already
            // closed.
            if (isCancellable) dismiss()
            confirmFunction?.invoke()
        }
        binding.close.visibility = if (isCancellable) View.VISIBLE else View.GONE
        binding.close.setOnClickListener {
            dismiss()
        }
        this.showPopupWindow()
    }
}

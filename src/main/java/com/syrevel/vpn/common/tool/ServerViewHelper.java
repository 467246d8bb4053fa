/*
 * Binds server-group data to row views: a flag or smart icon, the description text and a VIP
 * badge. bindServerGroup reads isoCode, mode, description and isAllVip from the group and hands
 * each to a helper that does nothing when its view is null. Flag images are resolved at run time
 * by resource name, with a default flag as fallback.
 */
package com.syrevel.vpn.common.tool;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevel.vpn.common.regions.server.bean.ServerGroup;

import ixterex.R;

public class ServerViewHelper {

    /**
     * 设置国家图标
     *
     * @param iconView 图标视图
     * @param code     国家码
     */
    public static void setServerIcon(ImageView iconView, String code, int mode) {
        if (iconView == null || TextUtils.isEmpty(code)) {
            return;
        }

        // Mode 2 shows the smart icon only after the empty-code check above, so a group with no
        // isoCode gets no icon at all.
        if (mode == 2) {
            // 智能推荐
            iconView.setImageResource(R.mipmap
                    .ric_ic_server_smart);
            return;
        }

        // Looks up a mipmap named after the code, for example "US" becomes "flag_us";
        // getIdentifier yields 0 when no such resource exists, and the last line maps 0 to
        // flag_auto.
        int id = iconView.getResources().getIdentifier("flag_" + code.toLowerCase(), "mipmap", iconView.getContext().getPackageName());
        // The code "auto", in any letter case, replaces the looked-up image with the smart icon.
        if (TextUtils.equals(code.toLowerCase(), "auto")) {
            id = R.mipmap.ric_ic_server_smart;
        }
        iconView.setImageResource(id == 0 ? R.mipmap.flag_auto : id);
    }

    /**
     * 绑定国家视图
     *
     * @param descView descView 国家名称视图
     * @param group    位置组
     */
    public static void bindServerGroup(TextView descView, ImageView iconView, ImageView vipView,
                                    ServerGroup group) {
        // group must be non-null; each of the three views may be null and is then skipped.
        setServerIcon(iconView, group.isoCode, group.mode);
        setTextValue(descView, group.description);
        setVisible(vipView, group.isAllVip());
    }

    /**
     * 设置文本值
     *
     * @param textView textView
     * @param text     text
     */
    private static void setTextValue(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * set vip icon visibility
     *
     * @param imageView imageView
     * @param isVip     is vip
     */
    private static void setVisible(ImageView imageView, boolean isVip) {
        if (imageView == null) {
            return;
        }

        if (isVip) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置国家图标
     *
     * @param iconView flagView
     * @param code     code
     */
    public static void setFlag(ImageView iconView, String code) {
        if (iconView == null || TextUtils.isEmpty(code)) {
            return;
        }

        // Same name lookup and fallbacks as setServerIcon, but without the mode check.
        int id = iconView.getResources().getIdentifier("flag_" + code.toLowerCase(), "mipmap", iconView.getContext().getPackageName());
        if (TextUtils.equals(code.toLowerCase(), "auto")) {
            id = R.mipmap.ric_ic_server_smart;
        }
        iconView.setImageResource(id == 0 ? R.mipmap.flag_auto : id);
    }
}

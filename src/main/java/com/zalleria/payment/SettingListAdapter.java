/*
 * Supplies the five rows of the user settings list, each a title and a description taken from two
 * parallel label arrays at the same index. getView builds a ListItemView row or reuses the
 * recycled one, then styles it from SessionState.ready: row 0 shows an on/off status, and the
 * other rows turn gray while the session is not ready. SettingItemClickListener picks its actions
 * by this same row order.
 */
package com.zalleria.payment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalleria.state.SessionState;
import com.zalleria.ui.ListItemView;

final class SettingListAdapter extends BaseAdapter {

    /**
     * firstLabels and secondLabels must keep the same length and order; getCount uses only
     * firstLabels, so a shorter secondLabels would throw in getView.
     */
    private String[] firstLabels;
    private String[] secondLabels;
    private ZalleRiaUserSetting context;
    /**
     * The SessionState singleton is captured once, but ready is read on every getView call, so
     * rows show its current value whenever they are redrawn.
     */
    private SessionState state;

    SettingListAdapter(ZalleRiaUserSetting userSetting) {

        this.firstLabels = new String[]{ZalleRiaUserSetting.strings.parentalControlLabel(),
                                        ZalleRiaUserSetting.strings.changePinButtonText(),
                                        ZalleRiaUserSetting.strings.changeRecoveryEmailLabel(),
                                        ZalleRiaUserSetting.strings.setSpendingLimitLabel(),
                                        ZalleRiaUserSetting.strings.forgetPinQuestion()};

        this.secondLabels = new String[]{ZalleRiaUserSetting.strings.preventExcessiveSpendingText(),
                                        ZalleRiaUserSetting.strings.setPinForParentalControlText(),
                                        ZalleRiaUserSetting.strings.setRecoveryEmailText(),
                                        ZalleRiaUserSetting.strings.setMaxBudgetText(),
                                        ZalleRiaUserSetting.strings.recoverPinByEmailLinkText()};

        this.context = userSetting;
        state = SessionState.getInstance();
    }

    @Override
    public final int getCount() {
        return firstLabels.length;
    }

    @Override
    public final Object getItem(int i) {
        return firstLabels[i];
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int position, View item, ViewGroup group) {
        RelativeLayout itemView;
        String firstLabel = firstLabels[position];
        String secondLabel = secondLabels[position];

        // A recycled row is taken to be the RelativeLayout built by ListItemView, since both the
        // cast and the id lookups depend on it.
        if (item == null) {
            itemView = ListItemView.buildListItemView(context);
        } else {
            itemView = (RelativeLayout) item;
        }

        TextView title = (TextView) itemView.findViewById(ListItemView.titleId);
        TextView description = (TextView) itemView.findViewById(ListItemView.descId);
        TextView status = (TextView) itemView.findViewById(ListItemView.statusId);
        title.setText(firstLabel);
        description.setText(secondLabel);

        // Each branch sets every color and the status visibility, because a reused row may still
        // carry the styling of another position.
        if (position == 0) {
            status.setVisibility(View.VISIBLE);
            if (!state.ready) {
                status.setText(ZalleRiaUserSetting.strings.offLabel());
                status.setTextColor(Color.RED);
            } else {
                status.setText(ZalleRiaUserSetting.strings.onLabel());
                status.setTextColor(Color.rgb(51, 153, 0));
            }
            title.setTextColor(Color.BLACK);
            description.setTextColor(Color.BLACK);
        } else {
            status.setVisibility(View.GONE);
            if (!state.ready) {
                title.setTextColor(Color.GRAY);
                description.setTextColor(Color.GRAY);
            } else {
                title.setTextColor(Color.BLACK);
                description.setTextColor(Color.BLACK);
            }
        }

        return itemView;
    }
}

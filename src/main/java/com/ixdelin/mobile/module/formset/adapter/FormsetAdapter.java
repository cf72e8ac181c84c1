/*
 * Lists form submissions in a RecyclerView and opens one in WebViewActivity when its row is
 * tapped. bindItem fills each row with a reformatted creation time, the form title with an
 * optional score, and a status label chosen from a numeric code. The click handler in
 * FormsetViewHolder builds a page URL from the base URL, the submission's object id, the user id
 * read in the constructor and the current session token.
 */
package com.ixdelin.mobile.module.formset.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.activities.WebViewActivity;
import com.ixdelin.mobile.module.common.utils.DateFormatUtils;
import com.ixdelin.mobile.module.common.utils.UrlUtils;
import com.ixdelin.mobile.module.common.utils.UserManager;
import com.ixdelin.mobile.module.formset.R;
import com.ixdelin.mobile.module.formset.models.FormsetInfo;

import java.util.List;

public class FormsetAdapter extends RecyclerView.Adapter {

    private List<FormsetInfo> formsetInfos;
    private Context context;
    private String userId;

    public FormsetAdapter(Context context, List<FormsetInfo> formsetInfos) {
        this.context = context;
        this.formsetInfos = formsetInfos;
        // The user id is read once, so rows keep using the id present when the adapter was
        // created, and an empty id disables taps.
        userId = UserManager.getInstance().getUserId(context);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return formsetInfos == null ? 0 : formsetInfos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        // The cast holds because every holder comes from createHolder.
        bindItem((FormsetViewHolder) vh, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FormsetViewHolder createHolder(ViewGroup parent, int viewType) {
        return new FormsetViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.mformset_view_formset_item, parent, false));
    }

    public void bindItem(FormsetViewHolder holder, int position) {
        FormsetInfo formsetInfo = formsetInfos.get(position);
        // Converts the created-at timestamp from a T-separated pattern with milliseconds to a
        // space-separated one without them.
        String timeStr = DateFormatUtils.convert(formsetInfo.getCreatedAt(),
                "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss");
        holder.timeText.setText(timeStr);
        if (formsetInfo.isShowScore()) {
            // The score goes through the format string resource and sits in full-width parentheses
            // after the title.
            holder.titleText.setText(formsetInfo.getFormTitle().concat("（")
                    .concat(String.format(context.getString(R.string.mformset_score_unit), formsetInfo.getScore()))
                    .concat("）"));
        } else {
            holder.titleText.setText(formsetInfo.getFormTitle());
        }
        // Status 1 is waiting, 2 passed and 3 not passed; any other code clears the label so a
        // recycled row does not keep an old status.
        switch (formsetInfo.getStatus()) {
            case 3:
                holder.stateText.setText(context.getString(R.string.mformset_type_not_pass));
                break;
            case 2:
                holder.stateText.setText(context.getString(R.string.mformset_type_pass));
                break;
            case 1:
                holder.stateText.setText(context.getString(R.string.mformset_type_wait));
                break;
            default:
                holder.stateText.setText("");
                break;
        }
    }

    public class FormsetViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        TextView titleText, timeText, stateText;

        public FormsetViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            stateText = (TextView) itemView.findViewById(R.id.tv_state);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time so it follows insertions and removals;
                    // NO_POSITION means the row is leaving or not yet laid out.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    FormsetInfo formsetInfo = formsetInfos.get(getAdapterPosition());
                    // Without a user id or an object id the tap does nothing, since the URL needs
                    // both.
                    if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(formsetInfo.getObjectId()))
                        return;
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // The page URL carries the user id, the session token fetched at tap time and
                    // a platform marker as query parameters.
                    intent.putExtra("intent_key_url",
                            UrlUtils.getBaseUrl(context).concat("/member/formset/").concat(formsetInfo.getObjectId()).concat("?maxleap_userid=")
                                    .concat(userId).concat("&maxleap_sessiontoken=").concat(UserManager.getInstance().getSessionToken(context))
                                    .concat("&platform=Android"));
                    // The title extra is the plain form title, without the score shown in the row.
                    intent.putExtra("intent_key_title", formsetInfo.getFormTitle());
                    context.startActivity(intent);
                }
            });
        }
    }
}

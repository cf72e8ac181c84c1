/*
 * Shows the system messages of one type as a vertical list. newInstance stores the type in the
 * fragment's arguments. onCreateView builds the list over the messages field and asks AccountApi
 * for that type's messages. The success callback replaces the field's contents and refreshes the
 * adapter; a failure is logged and passed to LogUtils.handleError. A new request is sent every
 * time the view is created.
 */
package com.ixdelin.mobile.module.account.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.adapter.MessageAdapter;
import com.ixdelin.mobile.module.account.api.AccountApi;
import com.ixdelin.mobile.module.account.models.MessageInfo;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.base.BaseFragment;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/** The system messages of one type (1-4), newest first */
public class MessageListFragment extends BaseFragment {
    /**
     * Kept across view re-creation, so each load must replace its contents rather than add to
     * them.
     */
    private final List<MessageInfo> messages = new ArrayList<>();

    /**
     * The type travels in the arguments under "type" because arguments survive the system
     * re-creating the fragment, while constructor parameters would not.
     */
    public static MessageListFragment newInstance(int type) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.maccount_fragment_message_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        final MessageAdapter adapter = new MessageAdapter(getActivity(), messages);
        list.setAdapter(adapter);
        // Needs the arguments set by newInstance: without them getArguments() returns null and
        // this line throws. The last two numbers passed are 100 and 0.
        AccountApi.getInstance().getMessages(getArguments().getInt("type"), 100, 0, new ApiCallbacks.Callback<MaxResponse<MessageInfo>>() {
            @Override
            public void onSuccess(MaxResponse<MessageInfo> response) {
                // Clearing first means a second load, such as after the view is rebuilt, shows
                // each message once instead of twice.
                messages.clear();
                messages.addAll(response.getResults());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable throwable) {
                LogUtils.log("getMessages throwable : " + throwable.getMessage());
                LogUtils.handleError(list.getContext(), throwable);
            }
        });
        return list;
    }
}

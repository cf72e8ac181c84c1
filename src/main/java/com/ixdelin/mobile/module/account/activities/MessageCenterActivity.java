/*
 * Shows a message-center list that combines the latest message with per-conversation previews, in
 * one of two modes chosen by an intent extra: mall entries (BBC mode, the default) or
 * customer-service entries. Each resume starts a chain in which MLParrot lists strangers, and only
 * after that returns are mall or customer-service records fetched. Each record is then stamped
 * with the newest matching stranger's preview text, time and read state. The latest message is
 * fetched alongside this chain. Three loaded flags and latestMessage feed updateEmptyView, which
 * shows the empty view only after every source has finished and found nothing.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import com.maxleap.im.DataListHandler;
import com.maxleap.im.MLParrot;
import com.maxleap.im.ParrotException;
import com.maxleap.im.entity.MessageHistory;
import com.maxleap.im.entity.Stranger;
import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.adapter.MessageOverviewAdapter;
import com.ixdelin.mobile.module.account.api.AccountApi;
import com.ixdelin.mobile.module.account.models.MallInfoByService;
import com.ixdelin.mobile.module.account.models.MessageInfo;
import com.ixdelin.mobile.module.common.CommonManager;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.utils.ImageLoaderHelper;
import com.ixdelin.mobile.module.common.utils.LogUtils;
import com.ixdelin.mobile.module.common.utils.ReadStatusUtils;
import com.ixdelin.mobile.module.common.utils.UserManager;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.support.api.SupportApi;
import com.ixdelin.mobile.module.support.models.CustomerService;
import com.ixdelin.mobile.module.support.models.CustomerServiceList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity {
    /**
     * Chooses the mode for the whole screen; it is read in onCreate before initViews, so
     * initRecycler allocates only the matching list.
     */
    private boolean isBbc;

    private MessageOverviewAdapter adapter;
    private RecyclerView recyclerView;
    private View emptyView;
    private ProgressBar progressBar;
    /**
     * Allocated only in BBC mode and null otherwise; customerServices is the reverse, so code must
     * test isBbc before touching either.
     */
    private ArrayList<MallInfoByService> mallServices;
    private ArrayList<CustomerService> customerServices;
    /**
     * IDs of strangers that have a message history, sent to fetchMallData; allocated only in BBC
     * mode.
     */
    private ArrayList<String> strangerIds;
    /**
     * Holds the latest stranger list; applyMallMessages removes entries from it as they are
     * matched.
     */
    private ArrayList<Stranger> strangers = new ArrayList<>();
    private MLParrot parrot;
    /**
     * The three flags start false and are set when each source finishes, on success or failure;
     * updateEmptyView waits on them so the empty view does not appear before data arrives.
     */
    private boolean mallLoaded;
    private boolean customerLoaded;
    private boolean messageLoaded;
    /**
     * Stays null until the message request returns exactly one result; null is one condition for
     * showing the empty view.
     */
    private MessageInfo latestMessage;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.maccount_activity_message_overview);

        // A missing extra defaults to true, which selects mall mode.
        isBbc = getIntent().getBooleanExtra("INTENT_KEY_IS_BBC", true);

        initParrot();
    }

    private void initParrot() {
        //Init parrot
        parrot = MLParrot.getInstance();

        //init views
        initViews();

        //init image loader
        ImageLoaderHelper.init(this);
    }

    private void initViews() {
        emptyView = findViewById(R.id.empty);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        initToolbar();
        initRecycler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the data is reloaded whenever the user
        // returns to this screen.
        refreshData();
    }

    private void refreshData() {
        // Shows the spinner only while the current mode's list is still empty; the null checks
        // skip the other mode's list, which is never allocated. A list that already has rows stays
        // visible while it reloads.
        if (mallServices != null && mallServices.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (customerServices != null && customerServices.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
        }

        CommonManager.getInstance().refresh();
        // Mall or customer-service data is loaded from inside loadStrangers after the stranger
        // list is available; the latest message loads alongside it.
        loadStrangers();
        loadMessages();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible && isActive) {
            if (!UserManager.getInstance().isGuest(this)) {
                // Retries only while the current mode's list is still empty, e.g. after a failed
                // load; the ternary reads whichever list initRecycler allocated.
                if (isBbc ? mallServices.isEmpty() : customerServices.isEmpty()) {
                    refreshData();
                }
            }
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.maccount_message_center);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.commu_recycle);
        // The null checks keep existing lists if this runs again, so the adapter keeps pointing at
        // the same list objects that the loaders clear and refill.
        if (isBbc && mallServices == null) {
            mallServices = new ArrayList<>();
            strangerIds = new ArrayList<>();
        } else if (!isBbc && customerServices == null) {
            customerServices = new ArrayList<>();
        }
        if (adapter == null)
            adapter = new MessageOverviewAdapter(this, mallServices, customerServices);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void loadMallServices() {
        AccountApi.getInstance().fetchMallData(strangerIds, new ApiCallbacks.Callback<ArrayList<MallInfoByService>>() {
            @Override
            public void onSuccess(ArrayList<MallInfoByService> response) {
                mallLoaded = true;
                progressBar.setVisibility(View.GONE);
                // A null or empty response leaves the previous rows in place; only onFail clears
                // the list.
                if (response != null && response.size() > 0) {
                    mallServices.clear();
                    mallServices.addAll(response);
                    // Depends on strangers being filled first, which holds because this call chain
                    // starts in loadStrangers' success handler.
                    applyMallMessages();
                }
                updateEmptyView();
            }

            @Override
            public void onFail(Throwable throwable) {
                mallLoaded = true;
                LogUtils.log("fetchMallData throwable : " + throwable.getMessage());
                mallServices.clear();
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                updateEmptyView();
            }
        });
    }

    private void loadCustomerServices() {
        // Requests up to 1000 entries starting at offset 0 in a single call; anything beyond that
        // is not loaded.
        SupportApi.getInstance().getCustomerServices(0, 1000, "", new ApiCallbacks.Callback<CustomerServiceList>() {
            @Override
            public void onSuccess(CustomerServiceList response) {
                customerLoaded = true;
                progressBar.setVisibility(View.GONE);
                if (response != null && response.getResults() != null && response.getResults().size() > 0) {
                    customerServices.clear();
                    customerServices.addAll(response.getResults());
                    applyCustomerMessages();
                }
                updateEmptyView();
            }

            @Override
            public void onFail(Throwable throwable) {
                customerLoaded = true;

                customerServices.clear();
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                updateEmptyView();
            }
        });
    }

    private void loadMessages() {
        AccountApi.getInstance().getMessages(1, 0, new ApiCallbacks.Callback<MaxResponse<MessageInfo>>() {
            @Override
            public void onSuccess(MaxResponse<MessageInfo> response) {
                messageLoaded = true;
                // Any result count other than exactly one is treated as no message, and
                // latestMessage keeps whatever value it had before.
                if (response.getResults() == null || response.getResults().size() != 1)
                    updateEmptyView();
                else {
                    latestMessage = response.getResults().get(0);
                    adapter.setMessageInfo(latestMessage);
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                messageLoaded = true;
                updateEmptyView();
            }
        });
    }

    private void updateEmptyView() {
        // Example: BBC mode, mall fetch finished with zero rows, message request finished with no
        // result, so the view is shown; while the message request is still running, or once any
        // latest message exists, it stays hidden.
        if (((isBbc && mallServices.isEmpty() && mallLoaded) || (!isBbc && customerServices.isEmpty() && customerLoaded)) && messageLoaded && latestMessage == null) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void loadStrangers() {
        // Without an initialised client no stranger list can be fetched, so the mode's data and
        // the messages are marked loaded and the empty-view check runs at once.
        if (!parrot.isInited()) {
            progressBar.setVisibility(View.GONE);
            messageLoaded = true;
            if (isBbc) {
                mallLoaded = true;
            } else {
                customerLoaded = true;
            }
            updateEmptyView();
            return;
        }
        parrot.listStrangers(new DataListHandler<Stranger>() {
            @Override
            public void onSuccess(List<Stranger> list) {
                strangers.clear();
                strangers.addAll(list);
                if (isBbc) {
                    // Only strangers with a message history are sent to the mall query.
                    for (Stranger stranger : list) {
                        if (stranger.getMessageHistory() == null)
                            continue;
                        strangerIds.add(stranger.getId());
                    }
                    loadMallServices();
                } else {
                    loadCustomerServices();
                }
            }

            @Override
            public void onError(ParrotException e) {
                // On error the mall or customer fetch is never started, so the flags are set here
                // to let updateEmptyView decide.
                progressBar.setVisibility(View.GONE);
                messageLoaded = true;
                if (isBbc) {
                    mallLoaded = true;
                } else {
                    customerLoaded = true;
                }
                updateEmptyView();
            }
        });
    }

    /**
     * For each mall, finds strangers whose ID appears in its cuServiceIds and keeps the newest
     * message history as the mall's preview text, time and read state. A matched stranger is
     * removed from strangers, so it counts only toward the first mall that lists it.
     */
    private void applyMallMessages() {
        for (int i = 0; i < mallServices.size(); i++) {
            MallInfoByService mallInfo = mallServices.get(i);
            for (int j = 0; j < strangers.size(); j++) {
                Stranger stranger = strangers.get(j);
                if (mallInfo.getCuServiceIds().contains(stranger.getId())) {
                    MessageHistory messageHistory = stranger.getMessageHistory();
                    // Only a history newer than the mall's current time replaces the preview, so
                    // among several matching strangers the newest wins. E.g. mall time 100, then
                    // stranger ts 250, then another at 180: 250 replaces it and 180 is ignored.
                    if (messageHistory != null && messageHistory.getTs() > mallInfo.getTime()) {
                        mallInfo.setTime(messageHistory.getTs());
                        // Media codes 1, 2, 4 and 5 or 6 map to fixed resource strings, and 0 uses
                        // the message body. Any other code keeps the previous message text, while
                        // the time and read state still update.
                        if (messageHistory.getContent().getMedia() == 1) {
                            mallInfo.setMessage(getString(R.string.media_image_text));
                        } else if (messageHistory.getContent().getMedia() == 2) {
                            mallInfo.setMessage(getString(R.string.media_image_audio));
                        } else if (messageHistory.getContent().getMedia() == 4) {
                            mallInfo.setMessage(getString(R.string.media_file));
                        } else if (messageHistory.getContent().getMedia() == 5 || messageHistory.getContent().getMedia() == 6) {
                            mallInfo.setMessage(getString(R.string.media_product));
                        } else if (messageHistory.getContent().getMedia() == 0) {
                            mallInfo.setMessage(messageHistory.getContent().getBody());
                        }
                        mallInfo.setRead(ReadStatusUtils.getReadState(this, stranger.getId(), messageHistory.getTs()));
                    }
                    strangers.remove(stranger);
                    // Steps back after the removal so that the next stranger, now shifted into
                    // index j, is not skipped. E.g. strangers [a, b] and a matches at j=0: a is
                    // removed, j goes to -1 and then 0, so b is checked next.
                    j--;
                }
            }
        }
        // Sorts by MallInfoByService's natural ordering after the times have been updated.
        Collections.sort(mallServices);
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches strangers to customer services by ID. Unlike the mall path, every matching stranger
     * with a history overwrites the timestamp without a newer-than check, and the list is not
     * re-sorted.
     */
    private void applyCustomerMessages() {
        for (Stranger stranger : strangers) {
            for (CustomerService customerService : customerServices) {
                if (stranger.getId().equals(customerService.getObjectId())) {
                    MessageHistory messageHistory = stranger.getMessageHistory();
                    if (messageHistory == null)
                        continue;
                    customerService.setLastMessageTs(messageHistory.getTs());
                    if (messageHistory.getContent().getMedia() == 1) {
                        customerService.setDescription(getString(com.ixdelin.mobile.module.support.R.string.media_image_text));
                    } else if (messageHistory.getContent().getMedia() == 2) {
                        customerService.setDescription(getString(com.ixdelin.mobile.module.support.R.string.media_image_audio));
                    } else if (messageHistory.getContent().getMedia() == 4) {
                        customerService.setDescription(getString(com.ixdelin.mobile.module.support.R.string.media_file));
                    } else if (messageHistory.getContent().getMedia() == 5 || messageHistory.getContent().getMedia() == 6) {
                        customerService.setDescription(getString(com.ixdelin.mobile.module.support.R.string.media_product));
                    } else if (messageHistory.getContent().getMedia() == 0) {
                        customerService.setDescription(messageHistory.getContent().getBody());
                    }
                    // The flag takes the same ReadStatusUtils.getReadState result that the mall
                    // path stores as its read state.
                    customerService.setHasUnreadMessage(ReadStatusUtils.getReadState(this, stranger.getId(), messageHistory.getTs()));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}

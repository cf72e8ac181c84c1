/*
 * Robolectric tests for FormsetAdapter: how each submitted form row shows its title, score, time
 * and review state, and when a tap opens the form page in WebViewActivity. The list helper can
 * write a user id and session token to the user preferences and reload UserManager, so the same
 * three forms are checked both signed in and as a guest. The URL assertion ties the page link to
 * the id and token stored there.
 */
package com.ixdelin.mobile.module.formset.adapter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.common.activities.WebViewActivity;
import com.ixdelin.mobile.module.common.utils.UserManager;
import com.ixdelin.mobile.module.formset.R;
import com.ixdelin.mobile.module.formset.models.FormsetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.ixdelin.mobile.module.common.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FormsetAdapterTest {
    private final AppCompatActivity activity = activity();

    private RecyclerView list(boolean signedIn) {
        if (signedIn) {
            // Both values end up in the page URL, as the first test asserts.
            activity.getSharedPreferences("user", 0).edit().putString("userId", "u1").putString("sessionToken", "t1").commit();
        }
        UserManager.getInstance().reload();
        // The third form has no objectId.
        List<FormsetInfo> forms = new Gson().fromJson(("[{'objectId':'f1','formTitle':'Survey','createdAt':'2026-12-01T12:30:05.000',"
                + "'status':2,'showScore':true,'score':'95'},{'objectId':'f2','formTitle':'Sign-up','createdAt':'2026-12-02T08:00:00.000','status':3},"
                + "{'formTitle':'Draft','createdAt':'2026-12-03T08:00:00.000','status':1}]").replace('\'', '"'), new TypeToken<List<FormsetInfo>>() {}.getType());
        return recycler(activity, new FormsetAdapter(activity, forms), null);
    }

    @Test
    public void formsShowTitleScoreDateAndStatusAndOpenTheirPage() {
        RecyclerView list = list(true);
        // showScore with score 95 appends （95分） to the title, while the second form, without
        // showScore, shows the bare title.
        assertEquals("Survey（95分）", text(row(list, 0), R.id.tv_title));
        // The ISO timestamp is shown with a space in place of T and without milliseconds.
        assertEquals("2026-12-01 12:30:05", text(row(list, 0), R.id.tv_time));
        // Status 2 reads 已通过, 3 reads 未通过 and 1 reads 待审核.
        assertEquals("已通过", text(row(list, 0), R.id.tv_state));
        assertEquals("Sign-up", text(row(list, 1), R.id.tv_title));
        assertEquals("未通过", text(row(list, 1), R.id.tv_state));
        assertEquals("待审核", text(row(list, 2), R.id.tv_state));

        // A tap on the draft row, which has no objectId, starts nothing.
        row(list, 2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        row(list, 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The URL carries the form id as its last path segment, with the user id, the session
        // token and platform=Android as query parameters.
        assertEquals("http://127.0.0.1:8080/member/formset/f1?maxleap_userid=u1&maxleap_sessiontoken=t1&platform=Android",
                started.getStringExtra("intent_key_url"));
        assertEquals("Survey", started.getStringExtra("intent_key_title"));
    }

    @Test
    public void aGuestsTapOpensNothing() {
        // Row 1 has an objectId, so the empty start here comes from the user not being signed in.
        row(list(false), 1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

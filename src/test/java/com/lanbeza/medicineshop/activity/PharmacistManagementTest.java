/*
 * Checks the pharmacist list screen. It loads 20-row pages followed by a footer row, fetches page
 * 2 on scroll and reloads page 1 on reconnect. It also filters as text is typed and shows separate
 * messages for no records and for no search hits. rows subtracts the footer from the adapter's
 * count, so 20 pharmacists read as 20.
 */
package com.lanbeza.medicineshop.activity;

import static org.junit.Assert.assertEquals;

import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbeza.medicineshop.R;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Job 11: the pharmacist list — paging, search as you type and its two empty states.
 */
public class PharmacistManagementTest extends PharmacyTestBase {

    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() - 1; // the footer
    }

    @Test
    public void listPagesAndFiltersAsYouType() throws Exception {
        login("agent01", "123456");
        // These 20 pharmacists, plus those agent01 already has, make 23 rows, so page 2 holds the
        // last 3.
        for (int i = 1; i <= 20; i++) {
            post("/hospital-agent-service/pharmacist/add", new JSONObject().put("pharmacistName", "新药师" + i)
                    .put("pharmacistCertificatePhoto", "c" + i).put("pharmacistSignUrl", "s" + i));
        }
        PharmacistManagementActivity screen = openPharmacists();
        RecyclerView list = screen.findViewById(R.id.pharmacist_list);
        waitUntil(() -> rows(list) == 20);
        // The list is newest first, so the last one added is at the top.
        assertEquals("新药师20", text(list, 0, R.id.pharmacist_item_name));

        // Scrolling to the last loaded row lets the scroll listener see the end of page 1.
        list.scrollToPosition(19);
        layoutAll(list);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil(() -> rows(list) == 23);
        // Position 22 is the last of 23 rows; the footer follows it at 23.
        assertEquals("王芳", text(list, 22, R.id.pharmacist_item_name));
        assertEquals("— 没有更多了 —", ((TextView) row(list, 23).findViewById(R.id.loading_more_tips)).getText().toString());
        // A reconnect reloads the first page instead of adding the second one again.
        setNetwork(screen, NetworkInfo.State.CONNECTED);
        waitUntil(() -> rows(list) == 20);

        ((EditText) screen.findViewById(R.id.pharmacist_search)).setText("刘");
        // Typing filters without a submit, leaving the single match.
        waitUntil(() -> rows(list) == 1);
        assertEquals("刘洋", text(list, 0, R.id.pharmacist_item_name));
    }

    @Test
    public void emptyListAndEmptySearchShowTheirOwnMessages() throws Exception {
        // agent02 has no pharmacists, which gives the empty state.
        login("agent02", "654321");
        PharmacistManagementActivity screen = openPharmacists();
        View list = screen.findViewById(R.id.pharmacist_list);
        TextView message = screen.findViewById(R.id.no_content_text);
        // With no rows, the RecyclerView is hidden and the message is shown.
        waitUntil(() -> list.getVisibility() == View.GONE);
        assertEquals("暂无相关记录", message.getText().toString());

        ((EditText) screen.findViewById(R.id.pharmacist_search)).setText("王");
        // A search with no hits uses its own message, and the list stays hidden.
        waitUntil(() -> "暂无相关搜索结果".equals(message.getText().toString()));
        assertEquals(View.GONE, list.getVisibility());
    }
}

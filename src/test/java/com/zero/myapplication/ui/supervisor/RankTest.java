/*
 * Robolectric tests of the three ranking screens: the supervisor's tabbed ranking, the search
 * screen that opens on a given tab, and the region ranking. Each test launches a screen and waits
 * for its POSTs to the tenant/rank endpoints. It checks the request bodies for the region id,
 * keyword or department type, then waits for the texts that the fake backend's answers produce.
 * Where a test needs an empty result, it replaces the backend's answer for one path with
 * backend.answer. An answer set before launch affects the first load, and one set after the
 * initial requests affects only the later ones.
 */
package com.zero.myapplication.ui.supervisor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.zero.myapplication.AppTestBase;
import com.zero.myapplication.R;
import com.zero.myapplication.ui.manager.RegionRankActivity;

import org.junit.Test;

import java.util.Arrays;

public class RankTest extends AppTestBase {

    /** As the manager's home opens the ranking of a store. */
    private SupervisorRankActivity openStoreRanking() {
        signIn();
        Intent intent = new Intent().putExtra("TYPE", 1).putExtra("dept_id", "401").putExtra("dept_name", "朝阳路门店");
        return launch(SupervisorRankActivity.class, intent);
    }

    @Test
    public void rankingShowsTheStudentsAndSwitchingTabsShowsTheStores() {
        SupervisorRankActivity rank = openStoreRanking();
        // awaitPost yields the body sent to the path, so this checks that the dept_id extra
        // reached the trainer-list request as region_id.
        assertTrue(awaitPost("tenant/rank/trainer-list").contains("\"region_id\":\"401\""));
        waitUntil("the students' ranking", () -> texts(rank).containsAll(Arrays.asList("张晓明", "86%", "李思雨", "72%")));

        CommonTabLayout tabs = rank.findViewById(R.id.ctb_tab);
        // getTitleView(2) is the third tab's title text. The click listener sits on one of its
        // ancestors, so the loop climbs parents until it reaches the first view that has one, and
        // that view is tapped.
        View tab = tabs.getTitleView(2);
        while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();
        tap(tab);
        // The tap moves the pager to index 2, the stores page, which is what sends the store-list
        // request awaited next.
        assertEquals(2, ((ViewPager) rank.findViewById(R.id.vp_pager)).getCurrentItem());
        assertTrue(awaitPost("tenant/rank/store-list").contains("\"region_id\":\"401\""));
        waitUntil("the stores' ranking", () -> texts(rank).containsAll(Arrays.asList("朝阳路门店", "店长: 刘洋", "88%")));

        tap(rank.findViewById(R.id.lay_back));
        assertTrue(rank.isFinishing());
    }

    @Test
    public void searchingSendsTheKeywordToEveryListAndSaysWhenNothingIsFound() {
        SupervisorRankActivity rank = openStoreRanking();
        // The initial loads of both lists are awaited first, so the empty answer set next applies
        // only to the requests the search sends.
        awaitPost("tenant/rank/trainer-list");
        awaitPost("tenant/rank/master-list");
        // Only the trainer list is emptied; master-list keeps its default answer, so the
        // empty-search message checked below comes from the students' list.
        backend.answer("tenant/rank/trainer-list", "{\"code\":0,\"error\":\"\",\"result\":{\"total\":\"0\",\"list\":[]}}");
        EditText search = rank.findViewById(R.id.et_search);
        search.setText("张");
        // Calling onEditorAction with IME_ACTION_SEARCH stands in for pressing the keyboard's
        // search key after the text is set.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(awaitPost("tenant/rank/trainer-list").contains("\"keyword\":\"张\""));
        assertTrue(awaitPost("tenant/rank/master-list").contains("\"keyword\":\"张\""));
        waitUntil("the empty search", () -> texts(rank).contains("暂无您要搜索的学员"));
    }

    @Test
    public void searchScreenOpensOnTheTabItIsGivenWithEveryList() {
        signIn();
        // CURRENT 2 asks for the third tab; the next two lines check that the pager and the tab
        // strip both honour it.
        SuperSearchActivity search = launch(SuperSearchActivity.class, new Intent().putExtra("CURRENT", 2));
        assertEquals(2, ((ViewPager) search.findViewById(R.id.vp_pager)).getCurrentItem());
        assertEquals(2, ((CommonTabLayout) search.findViewById(R.id.ctb_tab)).getCurrentTab());
        // All three lists are requested on opening, not only the one on the shown tab.
        awaitPost("tenant/rank/trainer-list");
        awaitPost("tenant/rank/master-list");
        awaitPost("tenant/rank/store-list");
        waitUntil("the stores' ranking", () -> texts(search).containsAll(Arrays.asList("朝阳路门店", "88%")));
    }

    @Test
    public void storeRankingWithoutRowsSaysSo() {
        // The answer is set before launch so the very first store-list load gets it; its result
        // has a total but no list key at all, not even an empty array.
        backend.answer("tenant/rank/store-list", "{\"code\":0,\"error\":\"\",\"result\":{\"total\":\"0\"}}");
        signIn();
        SuperSearchActivity search = launch(SuperSearchActivity.class, new Intent().putExtra("CURRENT", 2));
        waitUntil("the empty stores", () -> texts(search).contains("暂无您要搜索的门店"));
    }

    @Test
    public void regionRankingListsTheRegions() {
        signIn();
        RegionRankActivity region = launch(RegionRankActivity.class, new Intent());
        // The region ranking reuses the store-list endpoint and tells it apart by sending
        // dept_type 1.
        assertTrue(awaitPost("tenant/rank/store-list").contains("\"dept_type\":1"));
        waitUntil("the regions", () -> texts(region).contains("朝阳路门店"));

        tap(region.findViewById(R.id.lay_back));
        assertTrue(region.isFinishing());
    }

    @Test
    public void regionRankingSearchesByName() {
        signIn();
        RegionRankActivity region = launch(RegionRankActivity.class, new Intent());
        awaitPost("tenant/rank/store-list");
        waitUntil("the regions", () -> texts(region).containsAll(Arrays.asList("排名", "朝阳路门店")));
        // Tapping lay_search is what reveals the search field; it is asserted to be shown before
        // text is entered.
        tap(region.findViewById(R.id.lay_search));
        EditText search = region.findViewById(R.id.et_search);
        assertTrue(search.isShown());
        search.setText("朝阳");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(awaitPost("tenant/rank/store-list").contains("\"keyword\":\"朝阳\""));
        // Search results keep the matching row but drop the header label, so both parts of the
        // condition must hold.
        waitUntil("the regions found", () -> texts(region).contains("朝阳路门店") && !texts(region).contains("排名"));
    }
}

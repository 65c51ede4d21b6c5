/*
 * Opens the main screen's sort tab under Robolectric and checks it end to end: the left list of
 * categories, the right list of groups and items for the selected category, the text colour that
 * marks the selected category, and that tapping a right-hand item starts GoodsInfoActivity with
 * that goods' id. Rows are located by their text through the helpers shared with HomeFragmentTest.
 */
package com.garvolix.mall.sort.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garvolix.mall.BackendTestBase;
import com.garvolix.mall.R;
import com.garvolix.mall.goods.ui.activity.GoodsInfoActivity;
import com.garvolix.mall.main.ui.activity.MainActivity;
import com.garvolix.mall.main.utils.ResourceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static com.garvolix.mall.home.ui.fragment.HomeFragmentTest.inItem;
import static com.garvolix.mall.home.ui.fragment.HomeFragmentTest.layout;
import static com.garvolix.mall.home.ui.fragment.HomeFragmentTest.tapText;
import static com.garvolix.mall.home.ui.fragment.HomeFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SortFragmentTest extends BackendTestBase {

    /**
     * Reads the current text colour of the left-list row whose item_sort_tv_left text equals
     * category, so the test can tell the selected category from the others.
     */
    private static int color(View categories, String category) {
        return ((TextView) inItem(categories, R.id.item_sort_tv_left, category, R.id.item_sort_tv_left)).getCurrentTextColor();
    }

    @Test
    public void categoryTabShowsTheSelectedCategorysGroupsAndOpensAnItemsTarget() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_sort).performClick();
        idle();
        View root = layout(main), left = root.findViewById(R.id.sort_rv_left), right = root.findViewById(R.id.sort_rv_right);
        assertEquals(List.of("Digital", "Home"), texts(left));
        assertEquals(List.of("Audio", "Earbuds", "Wearables", "Smart Watch"), texts(right));
        int selected = ResourceUtils.hcColor(R.color.sort_sel_tv);
        assertEquals(selected, color(left, "Digital"));

        tapText(left, "Home");
        // layout(main) is called again after the tap so that texts() reads the rows rebound for
        // "Home".
        layout(main);
        assertEquals(List.of("Lighting", "Desk Lamp"), texts(right));
        assertEquals(selected, color(left, "Home"));
        // Selecting "Home" must also return "Digital" to the unselected colour, so only one
        // category is marked at a time.
        assertEquals(ResourceUtils.hcColor(R.color.sort_unsel_tv), color(left, "Digital"));

        ((View) inItem(right, R.id.item_tv_sort_content, "Desk Lamp", R.id.item_tv_sort_content).getParent()).performClick();
        // The tap should start exactly one activity, and its intent must name GoodsInfoActivity
        // and carry "4" as GOODS_ID, the id the served data gives "Desk Lamp".
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra(GoodsInfoActivity.GOODS_ID));
    }
}

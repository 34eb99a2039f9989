package com.velderen.nfcemulator.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velderen.nfcemulator.R;
import com.velderen.nfcemulator.TestSupport;
import com.velderen.nfcemulator.ui.activity.home.CardAdapter;
import com.velderen.nfcemulator.ui.activity.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.davidea.flipview.FlipView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    @Test
    public void startShowsStoredCardsWithTheSelectedOneFlipped() {
        TestSupport.storeExampleCards();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount());
        CardAdapter.ViewHolder second = (CardAdapter.ViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Metro card", ((TextView) second.itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("Line 2", ((TextView) second.itemView.findViewById(R.id.subtitle)).getText().toString());
        assertTrue(((FlipView) second.itemView.findViewById(R.id.image)).isFlipped());
        assertFalse(((FlipView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image)).isFlipped());
        assertTrue(((CardAdapter) list.getAdapter()).isSelectedPosition(1));
    }
}

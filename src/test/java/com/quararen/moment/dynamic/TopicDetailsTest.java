package com.quararen.moment.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.world.AppRun;
import com.quararen.moment.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F6: the #topic# in a moment's text opens the topic page, which lists that topic's moments only. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailsTest {

    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void topicInAMomentOpensItsPage() {
        FragmentActivity main = (FragmentActivity) AppRun.signIn("13800000001");
        RecyclerView list = MomentScreens.list(MomentScreens.listPage(MomentScreens.momentsTab(main), 2));
        TextView content = MomentScreens.row(list, "唱了一首新歌#唱歌打卡#").findViewById(R.id.tvContent);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] topics = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, topics.length);
        topics[0].onClick(content);

        FragmentActivity topic = (FragmentActivity) AppRun.reach(TopicDetailsActivity.class, 5000);
        assertNotNull("the topic page opens", topic);
        assertEquals("唱歌打卡", ((TextView) topic.findViewById(R.id.toolbar_title_tv)).getText().toString());
        RecyclerView posts = MomentScreens.list(AppRun.fragment(topic, TopicDetailsFragment.class));
        assertNotNull(MomentScreens.row(posts, "唱了一首新歌#唱歌打卡#"));
        assertFalse("moments without the topic are not listed", MomentScreens.listed(posts, "新歌练好了"));
    }
}

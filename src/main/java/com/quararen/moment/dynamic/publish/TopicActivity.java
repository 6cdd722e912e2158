/*
 * Screen for picking topics for a post. It takes the topics chosen earlier as a JSON string extra,
 * loads the full topic list through the view model, and marks entries whose content matches a
 * chosen topic. Taps toggle each entry's selection. Complete returns the selected entries as JSON
 * under selectTopicList with RESULT_OK, while back finishes without setting a result.
 */
package com.quararen.moment.dynamic.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevia.live.publish.PublishViewModel;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.basebean.bean.TopicBean;
import com.google.gson.reflect.TypeToken;
import com.quararen.json.JsonUtil;
import com.quararen.moment.R;
import com.galmeto.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends BaseActivity<PublishViewModel> implements View.OnClickListener {
    /**
     * JSON array of TopicBean supplied by the caller; empty means nothing was preselected.
     */
    String selectedTopic = "";

    ImageView backView;
    TextView completeView;
    RecyclerView topicList;

    /**
     * Backing list shared with the adapter; it is refilled in place so the adapter keeps seeing
     * the same object.
     */
    List<TopicBean> topics = new ArrayList<>();
    /**
     * Holds the decoded preselection until topics arrive, then is rebuilt from the selection flags
     * on complete.
     */
    List<TopicBean> selectedTopics = new ArrayList<>();
    TopicAdapter adapter;

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_topic;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Injection has to run before selectedTopic is read below, otherwise the intent value
        // would be missed.
        ARouter.getInstance().inject(this);
        if (!TextUtils.isEmpty(selectedTopic)) {
            selectedTopics = JsonUtil.fromJson(selectedTopic, new TypeToken<List<TopicBean>>() {
            }.getType());
        }
        backView = findViewById(R.id.ivBack);
        completeView = findViewById(R.id.tvComplete);
        topicList = findViewById(R.id.rcvTopic);
        completeView.setOnClickListener(this);
        backView.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        topicList.setLayoutManager(layoutManager);
        adapter = new TopicAdapter(R.layout.item_list_topic, topics);
        topicList.setAdapter(adapter);
        // The loaded list is applied by the observer registered in observeLiveData, not here.
        viewModel.loadTopics();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the flag on the shared bean that the adapter also reads, so a full refresh
                // repaints the row's color.
                topics.get(position).setSelect(!topics.get(position).isSelect());
                TopicActivity.this.adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == backView) {
            finish();
        } else if (view == completeView) {
            Intent intent = new Intent();
            // Cleared and rebuilt from the flags, so entries deselected here drop out, and
            // preselected topics missing from the loaded list are dropped too.
            selectedTopics.clear();
            for (TopicBean bean : topics) {
                if (bean.isSelect()) {
                    selectedTopics.add(bean);
                }
            }
            intent.putExtra("selectTopicList", JsonUtil.toJson(selectedTopics));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void observeLiveData() {
        viewModel.getTopicLiveData().observe(this, new Observer<List<TopicBean>>() {
            @Override
            public void onChanged(List<TopicBean> list) {
                onTopicsChanged(list);
            }

            public void onTopicsChanged(List<TopicBean> list) {
                // A null list is ignored and the current entries stay.
                if (list != null) {
                    topics.clear();
                    topics.addAll(list);
                    // Matches by content string rather than identity, because the preselected
                    // beans are decoded from JSON; only the first matching entry per chosen topic
                    // is marked.
                    for (TopicBean selectedTopic : selectedTopics) {
                        for (TopicBean topic : topics) {
                            if (topic.getContent().equals(selectedTopic.getContent())) {
                                topic.setSelect(true);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected boolean isToolBarEnable() {
        return false;
    }

    @Override
    protected boolean isSupportDark() {
        return true;
    }
}

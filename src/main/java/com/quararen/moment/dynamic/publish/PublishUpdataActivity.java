/*
 * Runs a screen for writing and publishing a moment made of text, selected topics, up to nine
 * images or one video, and a location string. setViewData binds the views and asks the view model
 * for topics and an address. The first topic delivery restores a saved draft, so the draft's
 * topics can be matched against the loaded topic list. The selected topics are shared through
 * topicsLiveData, which redraws the removable tag strip, while getContentLength adds topic text to
 * the typed text to enforce a 140-character budget for non-system users. On exit the state can be
 * saved as a JSON draft keyed by user id, and on publish it is flattened into strings and handed
 * to UploadMomentHelper.
 */
package com.quararen.moment.dynamic.publish;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevia.live.publish.PublishViewModel;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.basebean.bean.AddressBean;
import com.example.basebean.bean.ComPlayAble;
import com.example.basebean.bean.ImgWatchWrap;
import com.example.basebean.bean.MomentDraftBean;
import com.example.basebean.bean.PublishPicBean;
import com.example.basebean.bean.TopicBean;
import com.google.gson.reflect.TypeToken;
import com.fenrinor.mediapicker.PickCallback;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.matisse.KdMatisse;
import com.quararen.matisse.MimeType;
import com.quararen.moment.R;
import com.quararen.permission.PermissionCallback;
import com.quararen.permission.PermissionHelper;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.SpUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.UploadMomentHelper;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.GpsTracker;
import com.galmeto.base.widget.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class PublishUpdataActivity extends BaseActivity<PublishViewModel> implements View.OnClickListener {
    /**
     * Request code for the topic picker launched from the add-topic button. onActivityResult only
     * handles a result that carries this code.
     */
    public static final int REQUEST_TOPIC_CODE = 10002;
    ImageView pictureView;
    TextView addTopicView;
    RecyclerView pictureRecycler;
    PublishPicAdapter picAdapter;
    TextView publishTextView;
    ImageView publishIconView;
    LinearLayout publishLayout;
    LinearLayout topicLayout;
    ImageView videoView;
    FlowLayout tagLayout;
    /**
     * Media list shared by reference with picAdapter, so every change must be followed by
     * notifyDataSetChanged. onClick keeps images and a video from being mixed, and the first
     * entry's isVideo flag picks both the grid layout and the media type sent on publish.
     */
    List<PublishPicBean> pics = new ArrayList<>();
    EditText contentEdit;
    ImageView backView;
    TextView addressView;
    /**
     * Always set to the selectedTopics list itself rather than a copy, so each setValue redraws
     * the tag strip from the current selection.
     */
    public MutableLiveData<List<TopicBean>> topicsLiveData = new MutableLiveData<>();
    List<TopicBean> selectedTopics = new ArrayList<>();
    /**
     * Full topic list from the view model. Each bean's isSelect flag drives the highlight of its
     * chip in topicLayout.
     */
    List<TopicBean> allTopics = new ArrayList<>();
    TextView contentSizeView;
    TextView ruleView;
    /**
     * Reused for the draft: replaced when a stored draft is restored, and filled and serialized
     * when the user chooses to keep an edit.
     */
    MomentDraftBean draft = new MomentDraftBean();
    ImageView setTopView;
    /**
     * Fallback location text shown and published whenever the loaded address is empty.
     */
    String address = "来自火星";
    /**
     * Budget for typed text plus the content of every selected topic, not counting the # marks.
     */
    final int maxContentLength = 140;
    /**
     * Sent as the last publish argument: 1 by default, 0 while the pin toggle is selected.
     */
    int visibility = 1;
    /**
     * Evaluated once when the activity is constructed; when true, the length budget, the counter
     * and the over-limit dialogs are all bypassed.
     */
    private boolean isSystemUser = UserInfoManager.INSTANCE.getUserId() == 10000;
    /**
     * Length recorded by the last updateTextCount call. The over-limit dialog fires only when the
     * length has grown past this value, and the text watcher reverts only in the same case.
     */
    int lastContentLength;
    /**
     * Last text accepted by the watcher, used to roll back an edit that pushes the total over the
     * budget.
     */
    String lastContent;
    /**
     * Makes the draft restore happen only on the first topic delivery, not when setTopics reposts
     * the list.
     */
    boolean firstLoad = true;
    /**
     * Three columns are used for images and two for a video; both managers are kept so switching
     * between them needs no new objects.
     */
    final GridLayoutManager threeColumnLayoutManager = new GridLayoutManager(PublishUpdataActivity.this, 3);
    final GridLayoutManager twoColumnLayoutManager = new GridLayoutManager(PublishUpdataActivity.this, 2);
    private List<String> permissions = new ArrayList<>();

    @Override
    protected void observeLiveData() {
        topicsLiveData.observe(this, new Observer<List<TopicBean>>() {
            @Override
            public void onChanged(List<TopicBean> topicBeans) {
                // The strip is rebuilt from scratch on every emission, and each tag gets its own
                // close handler bound to its topic.
                tagLayout.removeAllViews();
                for (TopicBean topic : topicBeans) {
                    LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.topic_view, tagLayout, false);
                    TextView topicText = view.findViewById(R.id.tvMsg);
                    ImageView closeView = view.findViewById(R.id.ivClose);
                    closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing a tag also clears the matching chip's highlight by comparing
                            // the displayed "#content#" text. The bean's isSelect flag on
                            // allTopics is cleared as well.
                            for (int i = 0; i < topicLayout.getChildCount(); i++) {
                                RelativeLayout relativeLayout = (RelativeLayout) topicLayout.getChildAt(i);
                                TextView tv = relativeLayout.findViewById(R.id.tvMsg);
                                if (tv.getText().toString().equals(topicText.getText().toString())) {
                                    tv.setSelected(false);
                                    break;
                                }
                            }
                            for (TopicBean bean : allTopics) {
                                if (bean.getContent().equals(topic.getContent())) {
                                    bean.setSelect(false);
                                }
                            }
                            // The break right after remove ends the for-each before its iterator
                            // advances over the changed list.
                            for (TopicBean bean : selectedTopics) {
                                if (bean.getContent().equals(topic.getContent())) {
                                    selectedTopics.remove(bean);
                                    break;
                                }
                            }
                            // Only this view is removed instead of re-emitting topicsLiveData. The
                            // counter and publish button are then refreshed because the topic's
                            // length no longer counts.
                            tagLayout.removeView(view);
                            updateTextCount();
                            updatePublishState();
                        }
                    });
                    topicText.setText("#" + topic.getContent() + "#");

                    tagLayout.addView(view);
                    // Runs once per tag, so an empty selection does not refresh the publish state
                    // here.
                    updatePublishState();
                }
            }
        });
        viewModel.getTopicLiveData().observe(this, new Observer<List<TopicBean>>() {
            @Override
            public void onChanged(List<TopicBean> momentTopics) {
                if (momentTopics == null) {
                    return;
                }
                topicLayout.removeAllViews();
                // allTopics is taken only from the first non-empty delivery. Later emissions come
                // from setTopics reposting the same list, so the selection flags on its beans
                // survive.
                if (allTopics.isEmpty()) {
                    allTopics = momentTopics;
                }

                // The draft is restored here rather than in setViewData so that allTopics is
                // already filled when setTopics marks the draft's topics as selected.
                if (firstLoad) {
                    firstLoad = false;
                    String localDraft = SpUtil.getInstance(SPConstant.User.INSTANCE.getMOMENT_DRAFT()).getString(UserInfoManager.INSTANCE.getUserInfo().getUid());
                    if (!TextUtils.isEmpty(localDraft)) {
                        draft = JsonUtil.fromJson(localDraft, MomentDraftBean.class);
                        restoreDraft(draft);
                    }
                }
                for (TopicBean momentTopic : allTopics) {
                    View view = LayoutInflater.from(PublishUpdataActivity.this).inflate(R.layout.item_topic, null);
                    TextView topicText = view.findViewById(R.id.tvMsg);
                    topicText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //判断字数
                            if (!isSystemUser) {
                                // For non-system users, selecting a new topic is refused once the
                                // total reaches the budget, while deselecting is always allowed.
                                // For example, 130 typed characters plus a selected 10-character
                                // topic gives 140, so tapping another unselected chip shows the
                                // limit dialog instead.
                                if (!momentTopic.isSelect() && (getContentLength() >= maxContentLength)) {
                                    lastContentLength = 0;
                                    CommonTipDialog.Companion.newInstance("", "已超过字数上限", false, "取消", "").show(getSupportFragmentManager());
                                   return;
                                }
                            }

                            // Flips the bean's flag and the chip highlight together. The selection
                            // list is then kept in step, matching by content when removing.
                            momentTopic.setSelect(!momentTopic.isSelect());
                            topicText.setSelected(momentTopic.isSelect());
                            if (!momentTopic.isSelect()) {
                                for (TopicBean bean : selectedTopics) {
                                    if (bean.getContent().equals(momentTopic.getContent())) {
                                        selectedTopics.remove(bean);
                                        break;
                                    }
                                }
                            } else {
                                selectedTopics.add(momentTopic);
                            }
                            // Re-emitting the shared list redraws the tag strip. updateTextCount
                            // then reflects the added or removed topic length.
                            topicsLiveData.setValue(selectedTopics);
                            updateTextCount();
                        }
                    });
                    // Restores the highlight from flags set earlier by setTopics or by a previous
                    // tap, because the whole row is rebuilt on every delivery.
                    if (momentTopic.isSelect()) {
                        topicText.setSelected(true);
                    }
                    topicText.setText("#" + momentTopic.getContent() + "#");
                    topicLayout.addView(view);
                }
                updatePublishState();
            }

        });

        viewModel.getAddressLiveData().observe(this, new Observer<AddressBean>() {
            @Override
            public void onChanged(AddressBean bean) {
                // Resetting to the fallback on every delivery keeps an empty address from leaving
                // an older value on screen.
                address = "来自火星";
                if (!TextUtils.isEmpty(bean.getAddress())) {
                    address = bean.getAddress();
                }
                addressView.setText(address);
            }
        });
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_publish_updata;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        ruleView = findViewById(R.id.tvRule);
        topicLayout = findViewById(R.id.llTopic);
        pictureRecycler = findViewById(R.id.rcvPicture);
        addTopicView = findViewById(R.id.tvAddTopic);
        setTopView = findViewById(R.id.imgSetTop);
        pictureView = findViewById(R.id.ivPicture);
        contentSizeView = findViewById(R.id.tvContentSize);
        videoView = findViewById(R.id.ivVideo);
        backView = findViewById(R.id.ivBack);
        publishTextView = findViewById(R.id.tvPublish);
        publishIconView = findViewById(R.id.ivPublish);
        publishLayout = findViewById(R.id.llPublish);
        contentEdit = findViewById(R.id.etContent);
        addressView = findViewById(R.id.tvAddress);
        tagLayout = findViewById(R.id.flTag);

        //是否展示置顶选择框
        if (Objects.requireNonNull(UserInfoManager.INSTANCE.getUserInfo()).getIsOfficial().equals("1")) {
            setTopView.setVisibility(View.VISIBLE);
        } else {
            setTopView.setVisibility(View.GONE);
        }

        if (isSystemUser) {
            contentSizeView.setVisibility(View.GONE);
        }

        threeColumnLayoutManager.setOrientation(RecyclerView.VERTICAL);
        twoColumnLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Starts on the three-column grid; choosing a video or restoring one switches to two
        // columns.
        pictureRecycler.setLayoutManager(threeColumnLayoutManager);
        picAdapter = new PublishPicAdapter(R.layout.item_publish_pic, pics);
        pictureRecycler.setAdapter(picAdapter);
        picAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ivClose) {
                    // Removes by adapter position, which matches pics because the adapter shares
                    // the same list.
                    pics.remove(position);
                    picAdapter.notifyDataSetChanged();
                    updatePublishState();
                }
            }
        });
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A video entry opens the video route with a one-item list. An image opens the
                // image viewer with every entry in pics, not just the tapped one.
                if (pics.get(position).isVideo()) {
                    ComPlayAble comPlayAble = new ComPlayAble();
                    comPlayAble.setCover("");
                    comPlayAble.setPath(pics.get(0).getPicPath());
                    ArrayList<ComPlayAble> videoLists = new ArrayList<>(1);
                    videoLists.add(comPlayAble);
                    Postcard postcard = ARouter.getInstance().build("/VideoWatch/VideoList").withSerializable("video_lists", videoLists);
                    PRouter.navigate(PublishUpdataActivity.this, postcard);
                } else {
                    ArrayList<ImgWatchWrap> videoLists = new ArrayList<>();
                    for (PublishPicBean bean : pics) {
                        ImgWatchWrap wrap = new ImgWatchWrap();
                        wrap.setThumbnail(bean.getPicPath());
                        wrap.setNeedShowButton(false);
                        videoLists.add(wrap);
                    }
                    Postcard postcard = ARouter.getInstance().build("/ImgList/photoList").withSerializable("img_lists", videoLists);
                    PRouter.navigate(PublishUpdataActivity.this, postcard);
                }

            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.info("addTextChangedListener---beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.info("addTextChangedListener---onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.info("addTextChangedListener---afterTextChanged");
                // System users are never limited, so every edit becomes the accepted snapshot.
                if (isSystemUser) {
                    lastContent = s.toString();
                } else {
                    if (getContentLength() > maxContentLength) {

                        // The rollback below calls setText, which runs this watcher again with the
                        // old text; this equality check ends that second pass.
                        if (s.toString().equals(lastContent)) {
                            return;
                        }

                        // Only growth is reverted. If a topic already pushed the total past the
                        // budget, deleting text still works: for example, with the last length at
                        // 142, a deletion gives 141, which is not greater, so the edit stays.
                        if (getContentLength() > lastContentLength) {
                            contentEdit.setText(lastContent);
                            // Places the cursor at the end of the restored text.
                            contentEdit.setSelection(lastContent.length());
                        }
                    } else {
                        // Within the budget, the edit becomes the new snapshot to fall back to.
                        lastContent = s.toString();
                    }
                }
                // The counter is updated first so lastContentLength holds the current length for
                // the next change.
                updateTextCount();
                updatePublishState();
            }
        });
        pictureView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        backView.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
        addTopicView.setOnClickListener(this);
        setTopView.setOnClickListener(this);
        // The notice is parsed as HTML so its second sentence renders in the given color.
        ruleView.setText(Html.fromHtml("尊敬的用户，您发布的内容必须遵守相关法律法规和平台规则， 请严格遵守相关规定，以免违规。<font color='#F3455B'>发布的内容需要平台审核通过后，才能查看。</font>"));
        // The topic response drives the first chip build and the draft restore. The address
        // response sets the location label.
        viewModel.loadTopics();
        viewModel.loadAddress();
    }

    /**
     * Reapplies a stored draft: text through the editor, topics through setTopics, and media only
     * for files that still exist on disk.
     */
    private void restoreDraft(MomentDraftBean draft) {
        if (draft != null) {
            String content = draft.getContent();
            List<TopicBean> topicBeanList = draft.getTopicBeanList();
            List<PublishPicBean> paths = draft.getPaths();
            if (!TextUtils.isEmpty(content)) {
                // setText fires the text watcher, which records lastContent and refreshes the
                // counter and button.
                contentEdit.setText(content);
            }
            if (topicBeanList != null && topicBeanList.size() > 0) {
                setTopics(topicBeanList);
            }
            if (paths != null && paths.size() > 0) {
                pics.addAll(paths);
                // An explicit iterator is used so entries can be removed while looping; any path
                // whose file no longer exists is dropped.
                Iterator<PublishPicBean> iterator = pics.iterator();
                while (iterator.hasNext()) {
                    PublishPicBean next = iterator.next();
                    if (!new File(next.getPicPath()).exists()) {
                        iterator.remove();
                    }
                }
                // every saved file may have been deleted since the draft was stored
                if (!pics.isEmpty() && pics.get(0).isVideo()) {
                    pictureRecycler.setLayoutManager(twoColumnLayoutManager);
                } else {
                    pictureRecycler.setLayoutManager(threeColumnLayoutManager);
                }
                picAdapter.notifyDataSetChanged();
                updatePublishState();
            }
        }
    }

    private void updatePublishState() {
        // A system user may always publish, with no upper bound. Any other user may publish
        // whenever the combined length is at most 140. For example, text of 130 plus a
        // 12-character topic gives 142, so the button is disabled.
        boolean isOk = isSystemUser || getContentLength() <= maxContentLength;
        if (isOk) {
            publishIconView.setImageResource(R.drawable.moments_nav_icon_release);
            publishTextView.setTextColor(getResources().getColor(R.color.color_f3455b));
            publishLayout.setEnabled(true);
        } else {
            publishIconView.setImageResource(R.drawable.moments_nav_icon_release_n);
            publishTextView.setTextColor(getResources().getColor(R.color.color_cacaca));
            publishLayout.setEnabled(false);
        }

    }

    private void requestLocation() {
        permissions.clear();
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        PermissionHelper permissionHelper = new PermissionHelper(this);
        permissionHelper.requestPermissions(permissions.iterator(), new PermissionCallback() {
            @Override
            public void onGranted() {
                GpsTracker.start();
                MainThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewModel.loadAddress();
                    }
                }, 3000L);
            }
        });
    }

    /**
     * Refreshes the "length/140" counter and records the length for the next comparison. The
     * counter turns red above 130, so 131 is red and 130 is grey.
     */
    private void updateTextCount() {
        if(isSystemUser){
            contentSizeView.setVisibility(View.GONE);
            return;
        }
        int contentLength = getContentLength();
        contentSizeView.setText(contentLength + "/" + maxContentLength);
        if (contentLength > maxContentLength - 10) {
            contentSizeView.setTextColor(getResources().getColor(R.color.font_red));
        } else {
            contentSizeView.setTextColor(getResources().getColor(R.color.color_acacac));
        }
        // The limit dialog appears only when the total is over 140 and larger than at the previous
        // call. Callers reset lastContentLength to 0 to force it, though it still stays hidden at
        // exactly 140.
        if (contentLength > maxContentLength && contentLength > lastContentLength) {
            CommonTipDialog commomTipDialog = CommonTipDialog.Companion.newInstance("", "已超过字数上限", false, "取消", "");
            commomTipDialog.show(getSupportFragmentManager());

        }
        // Recorded after the check, so repeated calls at the same over-limit length do not show
        // the dialog again.
        lastContentLength = contentLength;


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_TOPIC_CODE) {
                String topicString = data.getStringExtra("selectTopicList");
                List<TopicBean> topicBeans = JsonUtil.fromJson(topicString, new TypeToken<List<TopicBean>>() {
                }.getType());
                setTopics(topicBeans);
            }

        }
    }


    /**
     * Replaces the selection's contents while keeping the same list instance that topicsLiveData
     * and the draft refer to. It then re-marks allTopics by content and reposts it, so the chip
     * row and tag strip agree.
     */
    private void setTopics(List<TopicBean> topicBeans) {
        selectedTopics.clear();
        selectedTopics.addAll(topicBeans);
        topicsLiveData.setValue(selectedTopics);
        if (allTopics != null) {

            // All flags are cleared first, so topics that were dropped in the picker lose their
            // highlight.
            for (TopicBean allTopic : allTopics) {
                allTopic.setSelect(false);
            }

            for (TopicBean selectedBean : topicBeans) {
                for (TopicBean allTopic : allTopics) {
                    if (selectedBean.getContent().equals(allTopic.getContent())) {
                        allTopic.setSelect(true);
                        break;
                    }
                }
            }
            // Reposting goes through the chip observer. Because allTopics is no longer empty, the
            // observer keeps this same list and its new flags.
            viewModel.getTopicLiveData().setValue(allTopics);
        }

        updateTextCount();
    }

    /**
     * Picks exactly one MP4. The pick replaces everything in pics and switches the grid to two
     * columns.
     */
    private void pickVideo() {
        KdMatisse kdMatisse = new KdMatisse(this);
        kdMatisse.createSelection(EnumSet.of(MimeType.MP4), true)
                .theme(R.style.Matisse_Zhihu)
                .thumbnailScale(0.85f)
                .maxSelectable(1)
                .countable(true)
                .requestPick(new PickCallback() {
                    @Override
                    public void onPicked(List<String> picUris) {
                        pictureRecycler.setLayoutManager(twoColumnLayoutManager);
                        pics.clear();
                        for (String path : picUris) {
                            PublishPicBean bean = new PublishPicBean();
                            bean.setVideo(true);
                            bean.setPicPath(path);
                            pics.add(bean);
                        }
                        updatePublishState();
                        picAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onPermissionDenied(String message) {

                    }
                });
    }

    /**
     * maxNum is the number of free slots out of nine. Picked images are appended to the existing
     * ones, and the grid returns to three columns.
     */
    private void pickImages(int maxNum) {
        KdMatisse kdMatisse = new KdMatisse(this);
        kdMatisse.createSelection(EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP), true)
                .theme(R.style.Matisse_Zhihu)
                .maxSelectable(maxNum)
                .countable(true)
                .thumbnailScale(0.85f)
                .requestPick(new PickCallback() {
                    @Override
                    public void onPicked(List<String> picUris) {
                        pictureRecycler.setLayoutManager(threeColumnLayoutManager);

                        for (String path : picUris) {
                            PublishPicBean bean = new PublishPicBean();
                            bean.setPicPath(path);
                            bean.setVideo(false);
                            pics.add(bean);
                        }

                        updatePublishState();
                        picAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onPermissionDenied(String message) {
                    }
                });
    }

    /**
     * Treats selected topics as content too, because getContentLength includes them. A post with
     * only one topic and no text or media counts as non-empty.
     */
    private boolean hasContent() {
        if (getContentLength() > 0) {
            return true;
        }
        return !pics.isEmpty();
    }

    /**
     * Counts the editor text in Java chars plus each selected topic's content, without the #
     * marks. For example, "hello" with topics "ab" and "cde" gives 5 + 2 + 3 = 10.
     */
    private int getContentLength() {
        int length = contentEdit.getText().toString().length();
        int topicLength = 0;
        for (TopicBean bean : selectedTopics) {
            topicLength += bean.getContent().length();
        }
        length += topicLength;
        return length;

    }


    @Override
    public void onClick(View view) {
        // Image button: the first pick allows 9 images. Later picks allow 9 minus the current
        // count, so 4 chosen leaves 5. It refuses at 9 or when a video is present.
        if (view == pictureView) {
            if (pics.isEmpty()) {
                pickImages(9);
            } else {
                if (pics.size() >= 9) {
                    ToastUtil.show(this, "您最多可选择9张图片");
                } else {
                    //如果是视频
                    PublishPicBean bean = pics.get(0);
                    if (bean.isVideo()) {
                        ToastUtil.show(this, "视频不可与图片同时选择");
                        return;
                    }
                    pickImages(9 - pics.size());
                }
            }

        } else if (view == videoView) {
            // Video button: allowed when pics is empty or already holds a video, which the new
            // pick replaces. An image in pics blocks it.
            if (pics.isEmpty()) {
                pickVideo();
            } else {
                PublishPicBean bean = pics.get(0);
                if (!bean.isVideo()) {
                    ToastUtil.show(this, "视频不可与图片同时选择");
                    return;
                }
                pickVideo();
            }
        } else if (view == backView) {
            showExitDialog();
        } else if (view == setTopView) {
            // Toggles the pin state; selected maps to visibility 0, unselected to 1.
            if (view.isSelected()) {
                view.setSelected(false);
                visibility = 1;
            } else {
                view.setSelected(true);
                visibility = 0;
            }
        } else if (view == addTopicView) {
            //判断字数
            if (!isSystemUser) {
                // For non-system users, adding topics is refused at 140 or more. lastContentLength
                // is reset to 0 so updateTextCount shows the limit dialog whenever the total is
                // over 140.
                if (getContentLength() >= maxContentLength) {
                    lastContentLength = 0;
                    updateTextCount();
                    return;
                }
            }

            // Passes the current selection as JSON so the picker can start from it; the result
            // returns through onActivityResult under REQUEST_TOPIC_CODE.
            Postcard postcard = ARouter.getInstance().build("/Moment/TopicActivity").
                    withString("selectedTopic", JsonUtil.toJson(selectedTopics));
            postcard.navigation(this, PublishUpdataActivity.REQUEST_TOPIC_CODE);
        } else if (view == publishLayout) {
            // Publishing needs some text, topic or media, and non-system users must be within the
            // budget. The over-limit case only re-runs updateTextCount and returns.
            if (!hasContent()) {
                ToastUtil.show(this, "请输入您要发送的动态");
                return;
            }

            if (!isSystemUser) {
                if (getContentLength() > maxContentLength) {
                    updateTextCount();
                    return;
                }
            }

            // Joins the media paths with commas and no trailing comma, for example "a,b,c". An
            // empty list gives an empty string.
            StringBuilder pictureBuilder = new StringBuilder();
            for (int i = 0; i < pics.size(); i++) {
                if (i != pics.size() - 1) {
                    pictureBuilder.append(pics.get(i).getPicPath() + ",");
                } else {
                    pictureBuilder.append(pics.get(i).getPicPath());
                }
            }
            // Media type is 0 for no media, 1 for images and 2 for a video, decided by the first
            // entry alone.
            int mediaType = 0;
            if (pics.isEmpty()) {
                mediaType = 0;
            } else if (pics.get(0).isVideo()) {
                mediaType = 2;
                long size = new File(pics.get(0).getPicPath()).length();
                com.fenrinor.player.utils.LogUtil.log("文件大小：" + size);
                // A video over 50 × 1024 × 1024 = 52,428,800 bytes is refused before anything is
                // published.
                if (size > 50 * 1024 * 1024) {
                    ToastUtil.show(this, "上传视频请小于50M");
                    return;
                }
            } else {
                mediaType = 1;
            }

            // Builds three strings from the selection: tags appended to the body, comma-joined ids
            // and comma-joined contents. For example, topics (3, "a") and (7, "b") give "#a##b#",
            // "3,7" and "a,b".
            StringBuilder topicIdList = new StringBuilder();
            StringBuilder topicList = new StringBuilder();
            StringBuilder topicContent = new StringBuilder();
            if (!selectedTopics.isEmpty()) {
                for (int i = 0; i < selectedTopics.size(); i++) {
                    topicList.append("#" + selectedTopics.get(i).getContent() + "#");
                    if (i == selectedTopics.size() - 1) {
                        topicIdList.append(selectedTopics.get(i).getId());
                        topicContent.append(selectedTopics.get(i).getContent());
                    } else {
                        topicIdList.append(selectedTopics.get(i).getId() + ",");
                        topicContent.append(selectedTopics.get(i).getContent() + ",");
                    }
                }
            }

            // The published text is the typed text followed by the topic tags, so the topics
            // appear both in the body and in the id list.
            UploadMomentHelper.INSTANCE.publish(
                    contentEdit.getText().toString() + topicList.toString(),
                    pictureBuilder.toString(),
                    topicIdList.toString(),
                    mediaType, address, topicContent.toString(), visibility);
            // The stored draft is cleared once the post is handed off, then the user's moment list
            // opens and this screen closes.
            SpUtil.getInstance(SPConstant.User.INSTANCE.getMOMENT_DRAFT()).putString(UserInfoManager.INSTANCE.getUserInfo().getUid(), "");
            PRouter.navigate(this, "/Moment/MyMomentActivity");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * With nothing entered, any stored draft is cleared and the screen closes without asking.
     * Otherwise a dialog lets the user keep the edit as a draft or discard it.
     */
    private void showExitDialog() {
        if (!hasContent()) {
            SpUtil.getInstance(SPConstant.User.INSTANCE.getMOMENT_DRAFT()).putString(UserInfoManager.INSTANCE.getUserInfo().getUid(), "");
            finish();
        } else {
            CommonTipDialog commonTipDialog = CommonTipDialog.Companion.newInstance("", "将此次编辑保留", true, "保留", "不保留");
            commonTipDialog.setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
                @Override
                public void onDialogNegativeClick(DialogFragment dialog, Object tag) {
                    // Discarding clears the stored draft for this user before closing.
                    SpUtil.getInstance(SPConstant.User.INSTANCE.getMOMENT_DRAFT()).putString(UserInfoManager.INSTANCE.getUserInfo().getUid(), "");
                    finish();
                }

                @Override
                public void onDialogPositiveClick(DialogFragment dialog, Object tag) {
                    // Keeping fills the draft with the current text, selected topics and media,
                    // then serializes it as JSON under the user's id, where the first topic
                    // delivery will look for it next time.
                    draft.setContent(contentEdit.getText().toString());
                    draft.setTopicBeanList(selectedTopics);
                    draft.setPaths(pics);
                    SpUtil.getInstance(SPConstant.User.INSTANCE.getMOMENT_DRAFT()).putString(UserInfoManager.INSTANCE.getUserInfo().getUid(), JsonUtil.toJson(draft));
                    ToastUtil.show(PublishUpdataActivity.this, "草稿已保留");
                    finish();
                }
            });
            commonTipDialog.show(getSupportFragmentManager());
        }

    }

    @Override
    protected boolean isToolBarEnable() {
        return false;
    }


}

/*
 * Shows a paged list of comments and their replies for the item given by authId, inside a
 * MultiTypeAdapter backed by one flat list, items, that mixes a String header row, an Int count
 * row, CommentBean parents, ReplyBean replies and CommentType expand/collapse rows. initView
 * registers the row binders, wires the click, paging and input listeners, and asks the view model
 * for page 1. observeLiveData then applies each result to items and tells the adapter which index
 * range changed. Click handlers store indices (replyPosition, loadMorePosition, deletePosition)
 * that later observers read back, so those indices must still point at the same rows when the
 * result arrives. Deletes call MomentReposity directly and update items in the success callback.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.PanelHeightMeasurer
import com.example.basebean.bean.AbsComment
import com.example.basebean.bean.CommentBean
import com.example.basebean.bean.CommentType
import com.example.basebean.bean.MomentModel
import com.example.basebean.bean.ReplyBean
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.moment.R
import com.quararen.moment.dynamic.adapter.CommentCountAdapter
import com.quararen.moment.dynamic.adapter.LoadMoreAdapter
import com.quararen.moment.dynamic.adapter.MomentCommentAdapter
import com.quararen.moment.dynamic.adapter.ParentCommentAdapter
import com.quararen.moment.dynamic.adapter.ReplayCommentAdapter
import com.quararen.moment.dynamic.widget.AutoHidePanelRecyclerView
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.SoftInputUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.utils.DarkModeManager
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.emoji.EmotionAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Fragment bound to DynamicVm and laid out from dialog_dynamic_comment; create it through
 * newInstance so that initData finds its arguments.
 */
class DynamicCommentFragment() :
    BaseFragment<DynamicVm>() {

    val TAG: String = "DynamicCommentFragment"

    /**
     * Read from arguments in initData and sent with every loadComments and postComment call;
     * initData must run before initView or this lateinit access throws.
     */
    private lateinit var authId: String
    /**
     * Defaults to "1"; the value "2" picks the night resources in updateTheme and the dark
     * send-button background just as dark mode does, and it is also handed to both row adapters as
     * their style.
     */
    private lateinit var commentType: String
    /**
     * Assigned once in initView; observers and delete callbacks force-unwrap it, so they depend on
     * initView having run first.
     */
    var adapter: MultiTypeAdapter? = null
    /**
     * Rows stay in this order: an optional String header at index 0, an optional Int count at
     * index 1, then each CommentBean, its visible ReplyBean rows, and finally its CommentType row
     * when it has replies.
     */
    lateinit var items: MutableList<Any>
    /**
     * Must be set before initView; when true, the header and count rows exist, the title bar is
     * hidden and the empty view is never shown.
     */
    var showHeader: Boolean = false
    private lateinit var panelHelper: PanelSwitchHelper
    /**
     * Layout manager of rcvComment; it is separate from lazyLayoutManager, which belongs to the
     * moment header adapter.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Total comment count; it is taken from server responses, except in deleteReply, which
     * decrements it locally, and it drives both the empty view and the count texts.
     */
    var commentCount = 0
    /**
     * Next comment page to request; it is reset to 1 on refresh and increased only when a full
     * page returns, so a short page leaves it unchanged for the no-more-data state.
     */
    var page = 1
    /**
     * Full-page size used for comment paging, for choosing the reply-row state and for the reply
     * page arithmetic in onExpandMore.
     */
    var pageSize = 20
    /**
     * Set by pull-to-refresh so that the next list result replaces items instead of appending; the
     * list observer clears it after notifying.
     */
    var refreshing = false
    /**
     * Called with (added heat, new total) after a comment or reply is posted; the delete paths
     * pass 0 as the heat.
     */
    var countListener: ((Int, Int) -> Unit)? = null
    /**
     * Makes the first focus of the input open the emoji panel once; later focus changes leave the
     * panel alone.
     */
    private var firstFocus = true
    private var closeCallback: (() -> Unit)? = null
    private var replying = false
    private var pending = false
    /**
     * Index in items of the CommentBean or ReplyBean being answered; the send handler reads it to
     * choose the target id, and replyLiveData inserts the new reply right below it.
     */
    var replyPosition = 0
    /**
     * Placed at index 0 when showHeader is set, so that the String-bound MomentCommentAdapter
     * renders the header row.
     */
    var headerText = "0"
    /**
     * Index of the CommentType row whose expand control was tapped; fetched replies are inserted
     * at this index, which pushes that row down below them.
     */
    var loadMorePosition = 0
    /**
     * Stays -1 until a delete icon is tapped; the confirmation dialog reads it when the user
     * confirms, not when the dialog opens.
     */
    var deletePosition = -1
    lateinit var animation : Animation

    /**
     * Created on first use because it needs a context; it is given to MomentCommentAdapter, and
     * the follow animation reads it to check whether a row is on screen.
     */
    private val lazyLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(requireContext())
    }

    /**
     * Looks up flRoot in the fragment view, so it must first be touched only after the view
     * exists.
     */
    private val lazyGiftHelper: OutGiftAniHelper by lazy {
        val root = requireView().findViewById<FrameLayout>(R.id.flRoot)
        OutGiftAniHelper(root)

    }
    /**
     * Adapter for the moment shown in the header; the post and reply observers read its position 0
     * as a MomentModel to add heat.
     */
    private val lazyAdapter: BaseQuickAdapter<MomentModel, *> by lazy {
        createAdapter(
            requireContext(), this,
            { _ -> }, viewModel, lazyLayoutManager, childFragmentManager, lazyGiftHelper, true
        )
    }
    /**
     * Chooses which delete the shared confirmation dialog runs: parent rows set it to true, reply
     * rows to false.
     */
    var commentDelete = true
    /**
     * One dialog instance is reused for every delete; on confirm it uses commentDelete and
     * deletePosition as they stand at that moment.
     */
    val lazyDeleteDialog: SureDeleteDialog by lazy {
        SureDeleteDialog().apply {
            setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    if (commentDelete) {
                        deleteComment(deletePosition)
                    } else {
                        deleteReply(deletePosition)
                    }
                }

            })
        }

    }

    companion object {
        /**
         * Stores the id under "authid" and the type under "type"; initData reads these same keys.
         */
        fun newInstance(authid: String, type: String): DynamicCommentFragment {
            return DynamicCommentFragment().apply {
                val args = Bundle()
                args.putString("authid", authid)
                args.putString("type", type)
                arguments = args
            }
        }
    }

    /**
     * Reads the fragment's own arguments rather than the parameter, with "0" and "1" as the
     * defaults when a key is missing.
     */
    override fun initData(argments: Bundle) {
        arguments?.apply {
            authId = getString("authid", "0")
            commentType = getString("type", "1")
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.dialog_dynamic_comment
    }

    /**
     * Order matters: the theme and spinner come first, then the panel helper, which the recycler
     * view and hidePanel need; binders are registered before the list is attached, and the first
     * page request comes last.
     */
    override fun initView(rootView: View) {
        updateTheme()
        startLoadingAnimationView()

        initPanelSwitch()

        val loadAdapter = LoadMoreAdapter()

        val parentAdapter = ParentCommentAdapter()
        parentAdapter.style = commentType
        val replyAdapter = ReplayCommentAdapter()
        replyAdapter.style = commentType
        items = mutableListOf()
        adapter = MultiTypeAdapter()

        // The String and Int binders are registered only here, so without showHeader items must
        // never hold a String or an Int.
        if (showHeader) {
            val commentAdapter = MomentCommentAdapter()
            val countAdapter = CommentCountAdapter()
            commentAdapter.layoutManager = lazyLayoutManager
            commentAdapter.outGiftAniHelper = lazyGiftHelper
            commentAdapter.adapterMM = lazyAdapter
            adapter!!.register(String::class.java, commentAdapter)
            adapter!!.register(Int::class.javaObjectType, countAdapter)
            items.add(0, headerText)
        }

        adapter!!.register(CommentBean::class.java, parentAdapter)
        adapter!!.register(ReplyBean::class.java, replyAdapter)
        adapter!!.register(CommentType::class.java, loadAdapter)
        // The adapter holds the same list object, so every later change to items needs only a
        // matching notify call, not a new assignment.
        adapter!!.items = items

        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment).adapter = adapter
        requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment).layoutManager =
            layoutManager

        // Requests page "1" while the page field is already 1; a full result moves it on to 2.
        viewModel.loadComments(authId, "1", commentType)

        parentAdapter.clickListener = (object : ParentCommentAdapter.OnClickReply {
            override fun onReply(pos: Int) {
                LogUtil.debug("发表回复")
                // The hint gets an "@" here; on send, a hint that contains "@" selects reply mode
                // for the row at replyPosition.
                replyPosition = pos
                val comment = items[pos] as CommentBean
                requireView().findViewById<EditText>(R.id.etInput)
                    .setHint("回复@" + comment.getNickname() + ":")
                // Resets the panel state through the helper so that the emoji panel closes before
                // typing the reply.
                hidePanel()
            }

            // The long-press menu deletes through deleteComment at once with the captured position
            // and skips the confirmation dialog.
            override fun onLongClick(position: Int) {
                val dialog = CommentMoreDialog.newInstance(items[position] as AbsComment)
                dialog.callback = (object : CommentMoreDialog.Callback {
                    override fun onDeleteComment(comment: AbsComment) {
                        deleteComment(position)
                    }
                })
                dialog.show(childFragmentManager)
            }

            // Deleting through the icon goes through the confirmation dialog instead, which reads
            // deletePosition and commentDelete on confirm.
            override fun onDelete(pos: Int) {
                deletePosition = pos
                commentDelete = true
                lazyDeleteDialog.show(childFragmentManager)
            }
        })

        // Ends any refresh state left over from the layout, then enables both pull-to-refresh and
        // load-more.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableLoadMore(true)
        // Setting page to 1 and refreshing to true makes the list observer clear items before
        // adding the new first page.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            refreshing = true
            viewModel.loadComments(
                authId,
                page.toString(),
                commentType
            )
        }

        // Requests the current page; the list observer advanced it after the last full page.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            LogUtil.debug("setOnLoadMoreListener")
            viewModel.loadComments(authId, page.toString(), commentType)
        }

        // Same flow as the parent listener, but the row is cast to ReplyBean and deletions go
        // through deleteReply.
        replyAdapter.clickListener = (object : ReplayCommentAdapter.OnClickReply {
            override fun onReply(pos: Int) {
                LogUtil.debug("发表回复")
                replyPosition = pos
                val comment = items[pos] as ReplyBean
                requireView().findViewById<EditText>(R.id.etInput)
                    .setHint("回复@" + comment.getNickname() + ":")
                hidePanel()
            }

            override fun onLongClick(position: Int) {
                val dialog = CommentMoreDialog.newInstance(items[position] as AbsComment)
                dialog.callback = (object : CommentMoreDialog.Callback {
                    override fun onDeleteComment(comment: AbsComment) {
                        deleteReply(position)
                    }
                })
                dialog.show(childFragmentManager)
            }

            override fun onDelete(pos: Int) {
                deletePosition = pos
                commentDelete = false
                lazyDeleteDialog.show(childFragmentManager)
            }
        })

        loadAdapter.listener = (object : LoadMoreAdapter.OnLoadMore {
            // Walks back from the tapped CommentType row to the nearest CommentBean to find the
            // parent id, then requests its first reply page. Example: items [C, T] with T tapped
            // at 1 gives j=1 (not a comment), then j=0, so i=0.
            override fun onExpandReplies(pos: Int) {
                loadMorePosition = pos
                var i = 0
                for (j in pos downTo 0) {
                    if (items[j] is CommentBean) {
                        i = j
                        break
                    }
                }

                // If no CommentBean is found at or above pos, i stays 0, and nothing is requested
                // unless index 0 is a CommentBean.
                if (items[i] is CommentBean) {
                    val comment = items[i] as CommentBean
                    viewModel.loadReplies(comment.getId(), "1")
                }

            }

            // The local page counts the rows from pos back to the parent, both ends included, so
            // it equals the shown replies plus 2. Example: parent at 10 and row at 31 give 22, and
            // 22/20 = 1, so page 2 is requested; under pageSize nothing is requested.
            override fun onExpandMore(pos: Int) {
                loadMorePosition = pos
                var i = 0
                var page = 0
                for (j in pos downTo 0) {
                    page++
                    if (items[j] is CommentBean) {
                        i = j
                        break
                    }
                }

                if (page >= pageSize) {
                    val expectPage = page / pageSize
                    LogUtil.debug("cpi---> $expectPage")
                    val comment = items[i] as CommentBean
                    viewModel.loadReplies(comment.getId(), (expectPage + 1).toString())
                }
            }

            // count ends up as the number of replies between the parent and this row. Example:
            // parent at 4 and row at 8 give count 5 - 2 = 3 and start = 5; the three removals at
            // index 5 leave the CommentType at 5, reset to type 0 with replyCount 3.
            override fun onCollapse(pos: Int) {
                var start = 0
                var count = 0
                for (i in pos downTo 0) {
                    count++
                    if (items[i] is CommentBean) {
                        start = i + 1
                        count -= 2  //需要除去加载view和评论级别的 集合大小
                        break
                    }
                }

                LogUtil.debug("点击收起 $start --- $pos")
                for (i in start until pos) {
                    items.removeAt(start)
                }
                (items[start] as CommentType).type = 0

                // pos - start rows were removed from start, so this range matches them; the
                // CommentType row has moved to start.
                adapter!!.notifyItemRangeRemoved(start, pos - start)

                // The bound holder, if it is on screen, is updated in place instead of rebinding,
                // with the text built from the restored replyCount.
                val viewHolder = requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment).findViewHolderForAdapterPosition(start)
                if (null != viewHolder && viewHolder is LoadMoreAdapter.ViewHolder) {
                    val tvMore = viewHolder.expandText
                    val ivIcon = viewHolder.expandIcon

                    val `object` = items[start]
                    if (`object` is CommentType) {
                        `object`.replyCount = count
                        tvMore.text = "展开" + `object`.replyCount + "条更多回复"
                        ivIcon.isSelected = false
                    }
                }

            }
        })

        // Empty input only shows a toast. A hint containing "@" means reply mode, otherwise a new
        // comment is posted; afterwards the keyboard hides and the hint and text are reset, so the
        // next send is a new comment unless a reply is chosen again.
        requireView().findViewById<LinearLayout>(R.id.llSend).setOnClickListener {
            val context = requireView().findViewById<EditText>(R.id.etInput).text.toString()
            if (TextUtils.isEmpty(context)) {
                ToastUtil.show(getContext(), "请输入评论内容")
            } else {
                if (requireView().findViewById<EditText>(R.id.etInput).hint.contains("@")) {
                    // CommentBean and ReplyBean targets both go to postReply with that row's own
                    // id; any other row type sends nothing, though the input is still cleared.
                    val `object` = items[replyPosition]
                    if (`object` is CommentBean) {
                        viewModel.postReply(`object`.getId(), context)
                    } else if (`object` is ReplyBean) {
                        viewModel.postReply(`object`.getId(), context)
                    }
                } else {
                    viewModel.postComment(
                        authId,
                        context,
                        commentType
                    )
                }
                SoftInputUtil.hideSoftInput(requireView().findViewById(R.id.etInput))
                replying = false
                requireView().findViewById<EditText>(R.id.etInput)
                    .setHint("有爱评论，说点有趣的~")
                requireView().findViewById<EditText>(R.id.etInput).setText("")
            }
        }

        // Calls whatever callback the host set through setCloseCallback; with none set, the tap
        // does nothing.
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            closeCallback?.invoke()
        }

        // Opens the emoji panel on the first focus only, because firstFocus is cleared here.
        requireView().findViewById<EditText>(R.id.etInput).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus && firstFocus) {
                panelHelper.toPanelState(R.id.ivFaceEmoji)
                firstFocus = false
            }
        }

        // Starting send-button background: the light drawable only when not in dark mode and type
        // is not "2", otherwise the dark one.
        if (!DarkModeManager.isDarkMode() && commentType != "2") {
            requireView().findViewById<Button>(R.id.btnSend).setBackgroundResource(R.drawable.moments_comment_btn_out)
        } else {
            requireView().findViewById<Button>(R.id.btnSend)
                .setBackgroundResource(R.drawable.dark_moments_comment_btn_out_n)
        }

        requireView().findViewById<EditText>(R.id.etInput)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // Non-empty text shows the active background; empty text restores the theme's idle
                // one with the same rule as in initView; s is force-unwrapped.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s!!.isNotEmpty()) {
                        requireView().findViewById<Button>(R.id.btnSend)
                            .setBackgroundResource(R.drawable.moments_comment_btn_out_a)
                    } else {
                        if (DarkModeManager.isDarkMode() || commentType == "2"
                        ) {
                            requireView().findViewById<Button>(R.id.btnSend)
                                .setBackgroundResource(R.drawable.dark_moments_comment_btn_out_n)
                        } else {
                            requireView().findViewById<Button>(R.id.btnSend)
                                .setBackgroundResource(R.drawable.moments_comment_btn_out)
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }

            })

        requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // The start of a drag cancels typing: the keyboard is hidden in a posted call that
                // runs after the current frame, and the hint and text are reset, which takes the
                // next send out of reply mode.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        LogUtil.debug("onScrollStateChanged-->" + RecyclerView.SCROLL_STATE_DRAGGING)
                        if (isReplying()) {
                            setReplying(false)
                        } else {
                            setPending(false)
                        }
                        requireView().findViewById<EditText>(R.id.etInput).post {
                            SoftInputUtil.hideSoftInput(requireView().findViewById<EditText>(R.id.etInput))
                        }

                        requireView().findViewById<EditText>(R.id.etInput)
                            .setHint("有爱评论，说点有趣的~")
                        requireView().findViewById<EditText>(R.id.etInput).setText("")
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                }
            })
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    /**
     * Each observer is bound to the fragment's lifecycle and changes items in place, then notifies
     * the exact range where it can.
     */
    override fun observeLiveData() {
        // The first result of any load stops and hides the spinner started in initView.
        viewModel.commentListListLiveData.observe(this, Observer { thumb ->
            requireView().findViewById<ImageView>(R.id.ivLoading).clearAnimation()
            requireView().findViewById<ImageView>(R.id.ivLoading).visibility = View.GONE

            commentCount = thumb.getComment_num()
            updateEmptyView()
            // Example: with pageSize 20, a page of 20 moves page from 2 to 3 and allows more
            // loading; a page of 7 keeps page at 2 and marks no more data.
            if (thumb.getList().size < pageSize) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMoreWithNoMoreData()
            } else {
                page++
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMore()
            }

            // On refresh, clearing happens after paging is updated but before appending, so a
            // refresh replaces the list rather than duplicating it. With showHeader, the String
            // header is put back at index 0.
            if (refreshing) {
                items.clear()
                if (showHeader) {
                    items.add(0, headerText)
                }
            }

            // Each parent is followed by a CommentType(0, replies) row only when its reply_num
            // parses above 0; Integer.parseInt throws on text that is not a number.
            for (parent in thumb.getList()) {
                items.add(parent)
                if (Integer.parseInt(parent.getReply_num()) > 0) {
                    items.add(CommentType(0, Integer.parseInt(parent.getReply_num())))
                }
            }

            //添加header兼容
            if (showHeader) {
                // With a header, the count row is put at index 1 only when it is missing. After a
                // refresh, items[1] is the first CommentBean, so it is inserted; on load-more it
                // is already an Int; with no comments at all, size 1 adds it.
                requireView().findViewById<RelativeLayout>(R.id.rlTitle).visibility = View.GONE

                if (items.size >= 2) {
                    if (items[1] !is Int) {
                        items.add(1, thumb.getComment_num())
                    }
                } else if (items.size == 1) {
                    items.add(1, thumb.getComment_num())
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvCount)
                    .setText(commentCount.toString() + "条评论")
            }

            // A full refresh is used because this path both replaces and appends rows.
            adapter!!.notifyDataSetChanged()
            refreshing = false
        })

        // Marks the new comment deletable, then picks where to insert it: at 0 when the list is
        // empty or starts with a CommentBean; otherwise the header rows sit at 0 and 1, so it goes
        // to index 2.
        viewModel.commentLiveData.observe(this, Observer { commentBean ->
            commentBean.setCan_delete("1")
            if (items.size == 0) {
                items.add(0, commentBean)
                adapter!!.notifyItemRangeInserted(0, 1)
                requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment)
                    .smoothScrollToPosition(0)
            } else if (items[0] !is CommentBean) {
                // Example: ["0", 12, C1, …] becomes ["0", 12, new, C1, …], and the list scrolls to
                // position 1.
                items.add(2, commentBean)
                adapter!!.notifyItemRangeInserted(2, 1)
                requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment)
                    .smoothScrollToPosition(1)
            } else {
                items.add(0, commentBean)
                adapter!!.notifyItemRangeInserted(0, 1)
                requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment)
                    .smoothScrollToPosition(0)
            }
            // The total comes from the response, not from a local increment, and the listener also
            // gets the heat the post added.
            commentCount = commentBean.getComment_num().toInt()
            countListener?.invoke(commentBean.getAddHeat(), commentCount)
            updateEmptyView()
            //更新评论数量信息
            if (!showHeader) {
                requireView().findViewById<TextView>(R.id.tvCount)
                    .setText(commentBean.getComment_num() + " 条评论")
            } else {
                //更新评论标题，方便复用adapter的刷新数据
                if (items[1] is Int) {
                    // Replaces the Int count row so that the next bind of that row shows the new
                    // total.
                    items[1] = commentBean.getComment_num().toInt()
                }
                //更新
                val inputViewHolder =
                    requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment)
                        .findViewHolderForAdapterPosition(1)
                // If the count row is on screen, its text is also set directly, since no notify is
                // sent for index 1.
                if (null != inputViewHolder && inputViewHolder is CommentCountAdapter.ViewHolder) {
                    val commentView: TextView = inputViewHolder.countView
                    commentView.text = "共" + commentBean.getComment_num() + " 条评论"
                }

                // Adds the post's heat to the moment at position 0 and shows it. Example: heat
                // "120" plus 5 gives "125".
                val heatView = lazyAdapter.getViewByPosition(0, R.id.tvHotValue) as TextView
                val heatCount = commentBean.getAddHeat()
                val momentModel = lazyAdapter.getItem(0) as MomentModel
                momentModel.setHeat_num((momentModel.getHeat_num().toInt() + heatCount).toString())
                heatView.text = momentModel.getHeat_num()
            }
        })

        // The reply goes right below the row being answered. Example: replying to a parent at 3
        // puts it at 4 and pushes the existing replies down; its CommentType row is not updated.
        viewModel.replyLiveData.observe(this, Observer { replyBean ->
            replyBean.setCan_delete("1")
            items.add(replyPosition + 1, replyBean)
            adapter!!.notifyItemRangeInserted(replyPosition + 1, 1)
            commentCount = replyBean.getComment_num().toInt()
            countListener?.invoke(replyBean.getAddHeat(), commentCount)
            updateEmptyView()
            //更新评论数量信息
            if (!showHeader) {
                requireView().findViewById<TextView>(R.id.tvCount)
                    .setText(replyBean.getComment_num() + " 条评论")
            } else {
                //更新评论标题，方便复用adapter的刷新数据
                if (items[1] is Int) {
                    items[1] = replyBean.getComment_num().toInt()
                }
                //更新
                val inputViewHolder =
                    requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment)
                        .findViewHolderForAdapterPosition(1)
                if (null != inputViewHolder && inputViewHolder is CommentCountAdapter.ViewHolder) {
                    val commentView: TextView = inputViewHolder.countView
                    commentView.text = "共" + replyBean.getComment_num() + " 条评论"
                }

                val heatView = lazyAdapter.getViewByPosition(0, R.id.tvHotValue) as TextView
                val heatCount = replyBean.getAddHeat()
                val momentModel = lazyAdapter.getItem(0) as MomentModel
                momentModel.setHeat_num((momentModel.getHeat_num().toInt() + heatCount).toString())
                heatView.text = momentModel.getHeat_num()
            }
        })

        // The error text is shown in a tip dialog whose positive button opens the membership page
        // with isMember = true.
        viewModel.commentErrorLiveData.observe(this, Observer { errorMsg ->
            val tip = CommonTipDialog.newInstance("", errorMsg, true, "成为贵族")
            tip.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, obj: Any) {
                    navigateVipNoble(true)
                }
            })
            tip.show(childFragmentManager)
        })

        viewModel.replyListLiveData.observe(this, Observer { replyBeans ->
            val beans = ArrayList<ReplyBean>()

            for (bean in replyBeans) {
                beans.add(bean)
            }
            //防重复处理
            var start = 0
            // end is the CommentType row itself; start becomes the first row after the nearest
            // parent above it.
            val end = loadMorePosition
            for (i in loadMorePosition downTo 0) {
                if (items[i] is CommentBean) {
                    start = i + 1
                    break
                }
            }

            // When start differs from loadMorePosition, replies are already shown, so any fetched
            // reply whose id matches a ReplyBean in start..end is dropped. Example: shown ids 7
            // and 8 and fetched ids 8 and 9 leave only 9.
            if (loadMorePosition != start) {
                //展开的子评论
                val iterator = beans.iterator()
                while (iterator.hasNext()) {
                    val replyBean = iterator.next()
                    for (j in end downTo start) {
                        if (items[j] is ReplyBean) {
                            if ((items[j] as ReplyBean).getId() == replyBean.getId()) {
                                iterator.remove()
                            }
                        }
                    }
                }
            }

            // Inserting before the CommentType row moves that row to loadMorePosition +
            // beans.size, which is the index read next.
            items.addAll(loadMorePosition, beans)
            val type = items[loadMorePosition + beans.size] as CommentType
            // Uses the size after duplicates are dropped: fewer than pageSize sets type 2
            // (collapse label), otherwise 1 (expand-more label).
            if (beans.size < pageSize) {
                type.type = 2
            } else {
                type.type = 1
            }
            adapter!!.notifyItemRangeInserted(loadMorePosition, beans.size)

            // If the moved CommentType row is on screen, its label and icon are updated in place:
            // type 1 shows the expand-more text with the icon unselected, any other type shows the
            // collapse text with the icon selected.
            val viewHolder1 = requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment)
                .findViewHolderForAdapterPosition(loadMorePosition + beans.size)
            if (null != viewHolder1 && viewHolder1 is LoadMoreAdapter.ViewHolder) {
                val tvMore = viewHolder1.expandText
                val ivIcon = viewHolder1.expandIcon
                if (type.type == 1) {
                    tvMore.setText("展开更多回复")
                    ivIcon.isSelected = false
                } else {
                    tvMore.setText("收起")
                    ivIcon.isSelected = true
                }
            }
        })


        // pos is a position in lazyAdapter; the moment at index 0 is marked as followed, and the
        // follow animation view at pos is shown and autoplayed.
        viewModel.followLiveData.observe(this, Observer { pos ->
            val follow_webp = lazyAdapter.getViewByPosition(pos, R.id.follow_webp)
                    as SimpleWebpView

            (lazyAdapter.data[0] as MomentModel).setIsfollow(true)

            follow_webp.visibility = View.VISIBLE
            follow_webp.setAutoPlay(true, object : AnimationListener {
                override fun onAnimationFrame(drawable: AnimatedDrawable2, frameNumber: Int) {

                }

                override fun onAnimationReset(drawable: AnimatedDrawable2) {

                }

                override fun onAnimationRepeat(drawable: AnimatedDrawable2) {
                }

                // If pos is outside the range that lazyLayoutManager reports as visible, the
                // animation stops as soon as it starts.
                override fun onAnimationStart(drawable: AnimatedDrawable2) {
                    val firstItemPosition = lazyLayoutManager.findFirstVisibleItemPosition()

                    if (firstItemPosition <= pos && lazyLayoutManager.findLastVisibleItemPosition() >= pos) {
                    } else {
                        follow_webp.stop()
                    }
                }

                // When the animation stops, the view is hidden again and its animation state is
                // cleared.
                override fun onAnimationStop(drawable: AnimatedDrawable2) {
                    follow_webp.visibility = View.GONE
                    follow_webp.stop()
                    follow_webp.clearAnimation()
                }

            })
        })

        // Any delete result shows a success toast and finishes the host activity.
        viewModel.deleteLiveData.observe(this, Observer {
            ToastUtil.show(context,"删除成功");
            requireActivity().finish()
        })
    }

    /**
     * Records statistic 49, then builds the same route in both branches except for pageVipLevel,
     * which is 1 when isMember is true and 0 otherwise, and opens it through PRouter.
     */
    private fun navigateVipNoble(isMember: Boolean) {
        BuryPointHelper.buryStatistic(49)
        var route = if (isMember) {
            ARouter.getInstance().build("/userCenter/VipNobleActivity")
                .withInt("type", 5)
                .withInt("pageVipLevel", 1)
                .withInt("bury_member_pay", 50)
                .withInt("bury_noble_pay", 51)
        } else {
            ARouter.getInstance().build("/userCenter/VipNobleActivity")
                .withInt("type", 5)
                .withInt("pageVipLevel", 0)
                .withInt("bury_member_pay", 50)
                .withInt("bury_noble_pay", 51)
        }
        PRouter.navigate(context, route)
    }

    /**
     * Posts scrollToBottom onto the recycler view so that it runs after any pending layout.
     */
    private fun startLoadingAnimation() {
        requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment).post {
            scrollToBottom()
        }
    }

    /**
     * Jumps to the last adapter index when the layout manager exists.
     */
    private fun scrollToBottom() {
        //滚动到尽头
        if (layoutManager != null) {
            layoutManager!!.scrollToPosition(adapter!!.itemCount - 1)
        }
    }

    /**
     * Both listeners return false. Keyboard and closed states show the keyboard-emoji icon and an
     * open panel shows the input icon; the measurer reports ivFaceEmoji as the trigger, a 220dp
     * default height, and false for synchronizeKeyboardHeight.
     */
    private fun initPanelSwitch() {
        panelHelper =
            PanelSwitchHelper.Builder(
                this
            )
                .addEditTextFocusChangeListener {
                    false
                }
                .addViewClickListener {
                    false
                }
                .addPanelChangeListener {
                    onKeyboard {
                        requireView().findViewById<ImageView>(R.id.ivFaceEmoji)
                            .setImageResource(R.drawable.ic_keyboard_emoji)
                    }
                    onNone {
                        requireView().findViewById<ImageView>(R.id.ivFaceEmoji)
                            .setImageResource(R.drawable.ic_keyboard_emoji)
                    }
                    onPanel {
                        requireView().findViewById<ImageView>(R.id.ivFaceEmoji)
                            .setImageResource(R.drawable.ic_input_emoji)
                    }
                    onPanelSizeChange { _, _, _, _, width, height ->
                        LogUtil.debug("onPanelSizeChange -->$height, $width")
                    }
                }
                .addPanelHeightMeasurer(object : PanelHeightMeasurer {
                    override fun synchronizeKeyboardHeight(): Boolean {
                        return false
                    }

                    override fun getTargetPanelDefaultHeight(): Int {
                        return ScreenUtils.dip2px(mContext, 220f)
                    }

                    override fun getPanelTriggerId(): Int {
                        return R.id.ivFaceEmoji
                    }
                })
                .logTrack(false)
                .build()
        // The list view gets the helper, so initPanelSwitch must run after the view exists and
        // before any call to hidePanel.
        requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment)
            .setPanelSwitchHelper(panelHelper)
    }

    /**
     * 删除评论
     */
    fun deleteComment(pos: Int) {
        // On success, removes the parent row and then every following row up to the next
        // CommentBean, which are its replies and CommentType row. Example: [C@3, R, R, T, C]
        // removes four rows from index 3, and the notify covers (3, 4); an error shows its
        // message.
        ReposityManager.getInstance().getReposity(MomentReposity::class.java)
            .delcomment((items[pos] as AbsComment).getId())
            .subscribe({ deleteBean ->
                items.removeAt(pos)

                var count = 0

                // Each pass checks and removes at the same index because the later rows shift down
                // into it.
                for (i in pos..items.size - 1) {
                    if (items[pos] is CommentBean) {
                        break
                    }
                    items.removeAt(pos)
                    count++
                }
                // The total comes from the delete response, unlike deleteReply, which decrements
                // locally.
                commentCount = deleteBean.getComment_num().toInt()
                adapter!!.notifyItemRangeRemoved(pos, count + 1)
                if (!showHeader) {
                    requireView().findViewById<TextView>(
                        R.id.tvCount
                    ).setText(commentCount.toString() + " 条评论")
                } else {
                    // Updates the stored count row and any bound count view, as the post observers
                    // do.
                    if (items[1] is Int) {
                        items[1] = commentCount
                    }
                    val inputViewHolder =
                        requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment)
                            .findViewHolderForAdapterPosition(1)
                    if (null != inputViewHolder && inputViewHolder is CommentCountAdapter.ViewHolder) {
                        val commentView: TextView = inputViewHolder.countView
                        commentView.text = "共" + commentCount + " 条评论"
                    }
                }
                // Deletes report 0 added heat to the listener.
                countListener?.invoke(0, commentCount)
                updateEmptyView()
                ToastUtil.show(context,"删除成功");
            }, { throwable ->
                ToastUtil.show(context,throwable.message);
            })
    }

    /**
     * 删除回复
     */
    fun deleteReply(pos: Int) {
        // Removes only the reply row and decrements commentCount by one; the server response's
        // count is not read here.
        ReposityManager.getInstance().getReposity(MomentReposity::class.java)
            .delcomment((items[pos] as AbsComment).getId())
            .subscribe({ deleteBean ->
                items.removeAt(pos)
                adapter!!.notifyItemRangeRemoved(pos, 1)
                // The prefix decrement happens before the text is built, so the label shows the
                // new total.
                if (!showHeader) {
                    requireView().findViewById<TextView>(R.id.tvCount).setText(
                        (--commentCount).toString() + " 条评论"
                    )
                } else {
                    --commentCount
                    if (items[1] is Int) {
                        items[1] = commentCount
                    }
                    val inputViewHolder =
                        requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment)
                            .findViewHolderForAdapterPosition(1)
                    if (null != inputViewHolder && inputViewHolder is CommentCountAdapter.ViewHolder) {
                        val commentView: TextView = inputViewHolder.countView
                        commentView.text = "共" + commentCount + " 条评论"
                    }
                }
                countListener?.invoke(0, commentCount)
                updateEmptyView()
                ToastUtil.show(context, "删除成功");
            }, { throwable ->
                ToastUtil.show(context, throwable.message);
            })
    }


    /**
     * Only used without a header: a count of 0 shows llEmpty and hides the list, and anything else
     * does the reverse; with a header the list stays visible.
     */
    fun updateEmptyView() {
        if (!showHeader) {
            if (commentCount == 0) {
                requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment).visibility =
                    View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment).visibility =
                    View.VISIBLE
            }
        }

    }

    /**
     * The drag handler clears this flag when it is set, and onPause and the send handler also
     * reset it.
     */
    fun setReplying(replying: Boolean) {
        this.replying = replying
    }

    fun isReplying(): Boolean {
        return replying
    }

    /**
     * Needs panelHelper, which initPanelSwitch assigns inside initView.
     */
    fun hidePanel() {
        panelHelper.resetState()
    }

    /**
     * The host supplies the action run by the close icon; null disables it.
     */
    fun setCloseCallback(closeCallback: (() -> Unit)?) {
        this.closeCallback = closeCallback
    }

    fun getCloseCallback(): (() -> Unit)? {
        return closeCallback
    }

    fun setPending(pending: Boolean) {
        this.pending = pending
    }

    fun isPending(): Boolean {
        return pending
    }

    /**
     * Leaves reply mode and hides the activity keyboard before the pause continues.
     */
    override fun onPause() {
        replying = false
        SoftInputUtil.hideActivitySoftInput(activity)
        super.onPause()
    }

    /**
     * Clears the shared static night flag that updateTheme may have set, then drops cached views
     * that belong to the destroyed view.
     */
    override fun onDestroyView() {
        EmotionAdapter.nightBackground = false
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Type "2" or dark mode selects every night resource and sets the shared EmotionAdapter flag;
     * the day branch does not reset that flag, and only onDestroyView does.
     */
    fun updateTheme() {
        if ((commentType == "2" ||
                    DarkModeManager.isDarkMode())
        ) {
            EmotionAdapter.nightBackground = true
            requireView().findViewById<RelativeLayout>(R.id.rlTitle).setBackgroundResource(
                R.drawable.rect_white_top_15_night
            )
            requireView().findViewById<TextView>(R.id.tvCount).setTextColor(
                requireContext().getResources().getColor(
                    R.color.color_comment_text_normal_night
                )
            )
            requireView().findViewById<ImageView>(R.id.ivClose).setImageResource(
                R.drawable.moments_comment_btn_close_night
            )
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setBackgroundResource(
                R.color.color_comment_back_normal_night
            )
            requireView().findViewById<LinearLayout>(R.id.llEmpty).setBackgroundResource(
                R.color.color_comment_back_normal_night
            )
            requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment)
                .setBackgroundResource(R.color.color_comment_back_normal_night)
            requireView().findViewById<ClassicsHeader>(R.id.header).setBackgroundResource(
                R.color.color_comment_back_normal_night
            )
            requireView().findViewById<ClassicsFooter>(R.id.footer).setBackgroundResource(
                R.color.color_comment_back_normal_night
            )
            requireView().findViewById<LinearLayout>(R.id.llInputMsg).setBackgroundResource(
                R.color.color_back_normal_night
            )
            requireView().findViewById<LinearLayout>(R.id.llInput).setBackgroundResource(
                R.drawable.rect_white_round_20_night
            )
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rlTitle).setBackgroundResource(
                R.drawable.rect_white_top_15
            )
            requireView().findViewById<TextView>(R.id.tvCount).setTextColor(
                requireContext().getResources().getColor(
                    R.color.color_comment_text_normal
                )
            )
            requireView().findViewById<ImageView>(R.id.ivClose).setImageResource(
                R.drawable.moments_comment_btn_close
            )
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setBackgroundResource(
                R.color.color_comment_back_normal
            )
            requireView().findViewById<LinearLayout>(R.id.llEmpty).setBackgroundResource(
                R.color.color_comment_back_normal
            )
            requireView().findViewById<AutoHidePanelRecyclerView>(R.id.rcvComment)
                .setBackgroundResource(R.color.color_comment_back_normal)
            requireView().findViewById<ClassicsHeader>(R.id.header).setBackgroundResource(
                R.color.color_comment_back_normal
            )
            requireView().findViewById<ClassicsFooter>(R.id.footer).setBackgroundResource(
                R.color.color_comment_back_normal
            )
            requireView().findViewById<LinearLayout>(R.id.llInputMsg).setBackgroundResource(
                R.color.color_back_normal
            )
            requireView().findViewById<LinearLayout>(R.id.llInput).setBackgroundResource(
                R.drawable.rect_white_round_20
            )
        }
    }


    fun startLoadingAnimationView() {
        // Spins the loading image around its own centre: 0 to 360 degrees in 400 ms, at a linear
        // speed, repeating until the list observer clears it.
        animation = RotateAnimation(0f, 360f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 400
        animation.setInterpolator(LinearInterpolator())
        animation.repeatCount = Animation.INFINITE;

        requireView().findViewById<ImageView>(R.id.ivLoading).startAnimation(animation)
    }

    /**
     * Maps view ids to views already found in the current view; onDestroyView clears it so that a
     * recreated view is not served stale entries.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Returns the cached view or looks it up in the current view, caching only lookups that
     * succeed; when there is no view or no match, the result is null and nothing is cached.
     */
    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = this.view?.findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}

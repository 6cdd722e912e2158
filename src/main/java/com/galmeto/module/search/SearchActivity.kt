/*
 * Runs a user search screen: before a search it shows a grid of recommended users, after a search
 * a list of matches, and above both a row of past keywords saved as a JSON string array through
 * SpUtil. One RecyclerView is shared by two adapter and layout manager pairs: a search result
 * switches it to the linear list, and new recommendation data switches it back to the three-column
 * grid. A search can start from the keyboard's search action, the Enter or Search key, or a tap on
 * a history chip, and each of these records the keyword and calls viewModel.searchKeyword. Follow
 * taps pass a Type to viewModel.followUser, and the ViewModel hands that Type back through
 * FollowResultListener so the right adapter row is updated.
 */
package com.galmeto.module.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.example.basebean.bean.SearchModel
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.SpUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.widget.GridItemDecoration
import com.galmeto.module.search.adapter.SearchAdapter
import com.galmeto.module.search.adapter.SearchRecommendAdapter
import kotlinx.android.synthetic.main.search_activity.*
import java.util.stream.Collectors

class SearchActivity : BaseActivity<SearchViewModel>() {

    /**
     * Marks which adapter a follow request came from. It goes into followUser and comes back in
     * onFollowResult.
     */
    enum class Type { SearchRecommendType, SearchType }

    private lateinit var searchRecommendAdapter: SearchRecommendAdapter
    private lateinit var searchAdapter: SearchAdapter
    /**
     * The grid is used for recommendations and the linear manager for search results. Both are
     * created once in initView and swapped in as the adapter changes.
     */
    private lateinit var layoutManager1: GridLayoutManager
    private lateinit var layoutManager2: LinearLayoutManager

    /**
     * Holds the last search text. The text watcher updates it only while the field is not empty.
     */
    private var keyword = ""
    private var searchHistory = mutableListOf<String>()
    /**
     * The trim in addSearchHistory runs only when the size is already above this value, before the
     * insert. A list of 20 therefore grows to 21, and from then on each add removes one entry and
     * inserts one, so it stays at 21.
     */
    private val maxHistorySize = 20

    override fun requestLayoutId(): Int = R.layout.search_activity

    override fun isToolBarEnable(): Boolean = false

    override fun initView(contentView: View) {
        super.initView(contentView)

        // Limits the history chip row to two lines.
        flSearchHistory.setMaxLine(2)
        loadSearchHistory()

        searchRecommendAdapter = SearchRecommendAdapter()
        searchAdapter = SearchAdapter()
        layoutManager1 = GridLayoutManager(this, 3)
        layoutManager2 = LinearLayoutManager(this)
        searchRecommendAdapter.setEnableLoadMore(false)
        search_recycler_view.layoutManager = layoutManager1
        search_recycler_view.addItemDecoration(GridItemDecoration(3, ViewUtil.dp2px(9f)))
        search_recycler_view.adapter = searchRecommendAdapter

        // Tapping the follow button asks the ViewModel to follow the user. Tapping the avatar
        // opens that user's home page with the uid passed as an Int extra.
        searchRecommendAdapter.setOnItemChildClickListener { adapter, view, position ->
            val recommendModel = searchRecommendAdapter.data[position]
            if (recommendModel != null) {
                if (view.id == R.id.tv_follow) {
                    viewModel.followUser(recommendModel, position, Type.SearchRecommendType)
                }
                if (view.id == R.id.iv_avatar) {
                    PRouter.navigate(
                        this,
                        ARouter.getInstance()
                            .build("/userCenter/userHome")
                            .withInt("uid", recommendModel.uid.toInt())
                    )
                }
            }
        }

        searchAdapter.setOnItemChildClickListener { adapter, view, position ->
            val searchModel = searchAdapter.data[position]
            if (searchModel != null) {
                if (view.id == R.id.tvFollow) {
                    viewModel.followUser(searchModel, position, Type.SearchType)
                }
                if (view.id == R.id.searchCover) {
                    PRouter.navigate(
                        this,
                        ARouter.getInstance()
                            .build("/userCenter/userHome")
                            .withInt("uid", searchModel.uid.toInt())
                    )
                }
            }
        }

        // Tapping anywhere else on a result row also opens the user's home page.
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            PRouter.navigate(
                this,
                ARouter.getInstance()
                    .build("/userCenter/userHome")
                    .withInt("uid", searchAdapter.data[position].uid.toInt())
            )
        }

        et_search_edit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty field only shows the toast and does not search. The same steps are
                // repeated in onKeyDown.
                keyword = et_search_edit.text.toString()
                if (keyword.isEmpty()) {
                    ToastUtil.show(this, getString(R.string.search_toast_tips))
                    return@setOnEditorActionListener false
                }
                addSearchHistory(keyword)
                viewModel?.searchKeyword(keyword)
            }
            // The listener returns false, so the system's default editor action still runs after a
            // search.
            false
        }

        et_search_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Clearing the field brings back the recommendation view. loadRecommendedAnchors
            // refills the grid through the searchRecommendedData observer, and the empty view is
            // hidden here.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    keyword = s.toString()
                    ivClear?.visibility = View.VISIBLE
                } else {
                    viewModel.loadRecommendedAnchors()
                    ivClear?.visibility = View.GONE
                    emptyView.visibility = View.GONE
                    search_recycler_view.visibility = View.VISIBLE
                    tvRecommendLiveTip.visibility = View.VISIBLE
                    updateHistoryVisibility()
                }
            }
        })
        tv_search_cancel.setOnClickListener { finish() }
        // Setting empty text triggers afterTextChanged, which does the switch back to
        // recommendations.
        ivClear.setOnClickListener { et_search_edit.setText("") }
        ivClearSearchHistory.setOnClickListener {
            clearSearchHistory()
        }
    }

    /**
     * If nothing is stored, the in-memory list stays empty and the history views keep their layout
     * state. A stored empty array clears the chips and leaves the history views unchanged.
     */
    private fun loadSearchHistory() {
        val historyJson = SpUtil.getInstance(SPConstant.AppConfig.spName).getString(SPConstant.AppConfig.KEY_SEARCH_HISTORYS)
        if (historyJson == null) return

        searchHistory = JSONArray.parseArray(historyJson, String::class.java)
        flSearchHistory.removeAllViews()
        if (searchHistory.isEmpty()) return
        llSearchHisTip.visibility = View.VISIBLE
        flSearchHistory.visibility = View.VISIBLE
        for (history in searchHistory) {
            val textView = createHistoryItemView(history)
            flSearchHistory.addView(textView)
        }
    }

    private fun addSearchHistory(keyword: String) {
        // The size is checked before the insert, and removeLast drops the oldest entry because the
        // list is ordered newest first.
        if (searchHistory.size > maxHistorySize) {
            searchHistory.removeLast()
        }
        // The newest keyword is inserted at the front, so the list stays ordered newest first.
        searchHistory.add(0, keyword)
        // Only the saved copy is passed through distinct, which keeps the first, and so newest,
        // occurrence of each keyword. The in-memory list keeps any repeats.
        val ids = searchHistory.stream().distinct().collect(Collectors.toList())
        SpUtil.getInstance(SPConstant.AppConfig.spName).putString(SPConstant.AppConfig.KEY_SEARCH_HISTORYS, JSON.toJSONString(ids))
        val textView = createHistoryItemView(keyword)
        if (searchHistory.contains(keyword)) {
            // Chips are tagged with their keyword, so this finds an existing chip for the same
            // text and removes it. The new chip is then placed at the front, which moves a
            // repeated search to the first position.
            for (i in 0 until flSearchHistory.childCount) {
                val childView = flSearchHistory.getChildAt(i)
                if (childView.tag == keyword) {
                    flSearchHistory.removeView(flSearchHistory.getChildAt(i))
                    break
                }
            }
            flSearchHistory.addView(textView, 0)
        } else {
            flSearchHistory.addView(textView, 0)
        }
        // Both history views are hidden after a search. They show again through
        // updateHistoryVisibility once the field is cleared.
        llSearchHisTip.visibility = View.GONE
        flSearchHistory.visibility = View.GONE
    }

    private fun removeSearchHistory(keyword: String, textView: View) {
        // Every matching entry is removed. Breaking right after the remove also stops the
        // for-each iterator from being advanced over a changed list.
        for (str in searchHistory) {
            if (str == keyword) {
                searchHistory.removeAll { it == keyword }
                break
            }
        }
        // The remaining list is saved in the same JSON form that loadSearchHistory parses.
        SpUtil.getInstance(SPConstant.AppConfig.spName).putString(SPConstant.AppConfig.KEY_SEARCH_HISTORYS, JSON.toJSONString(searchHistory))
        flSearchHistory.removeView(textView)
        updateHistoryVisibility()
    }

    private fun clearSearchHistory() {
        searchHistory.clear()
        flSearchHistory.removeAllViews()
        updateHistoryVisibility()
        // An empty list is saved as an empty JSON array, not removed, so the next load finds an
        // empty list and shows no chips.
        SpUtil.getInstance(SPConstant.AppConfig.spName).putString(SPConstant.AppConfig.KEY_SEARCH_HISTORYS, JSON.toJSONString(searchHistory))
    }

    private fun updateHistoryVisibility() {
        if (searchHistory.isEmpty()) {
            llSearchHisTip.visibility = View.GONE
            flSearchHistory.visibility = View.GONE
        } else {
            llSearchHisTip.visibility = View.VISIBLE
            flSearchHistory.visibility = View.VISIBLE
        }
    }

    private fun createHistoryItemView(keyword: String): View {
        // The view is inflated with flSearchHistory as its parent for layout parameters but is not
        // attached. Callers add it themselves.
        val textView = mInflater.inflate(R.layout.view_search_text, flSearchHistory, false)
        textView.tag = keyword
        val tvSearchTxt = textView.findViewById<TextView>(R.id.tvSearchTxt)
        tvSearchTxt.text = keyword
        // Setting the text also runs afterTextChanged, which updates keyword and shows the clear
        // button before the search starts.
        tvSearchTxt.setOnClickListener {
            et_search_edit.setText(keyword)
            addSearchHistory(keyword)
            viewModel?.searchKeyword(keyword)
        }
        textView.findViewById<ImageView>(R.id.ivSearchDelete).setOnClickListener {
            removeSearchHistory(keyword, textView)
        }
        return textView
    }

    /**
     * Used only for search results. For example, a search with no matches hides the list and shows
     * emptyView.
     */
    private fun toggleEmptyView(data: List<SearchModel>) {
        if (data.isEmpty()) {
            search_recycler_view.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        } else {
            search_recycler_view.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }
    }

    override fun observeLiveData() {
        // A result always moves the shared RecyclerView to the linear layout and searchAdapter,
        // even when the result is empty.
        viewModel.setSearchResultListener(object : SearchViewModel.SearchResultListener {
            override fun onSearchResult(date: List<SearchModel>) {
                tvRecommendLiveTip.visibility = View.GONE
                search_recycler_view.layoutManager = layoutManager2
                search_recycler_view.adapter = searchAdapter
                searchAdapter.setNewData(date)
                toggleEmptyView(date)
            }
        })
        viewModel.searchRecommendedData.observe(this) {
            // Null or empty recommendation data is ignored, so the RecyclerView keeps whatever
            // adapter it had.
            if (it.isNullOrEmpty()) return@observe
            search_recycler_view.layoutManager = layoutManager1
            search_recycler_view.adapter = searchRecommendAdapter
            searchRecommendAdapter.setNewData(it)
        }

        viewModel.setFollowResultListener(object : SearchViewModel.FollowResultListener {
            // position is the index captured at click time, so the row is looked up again by
            // searchModel in the adapter that type picks. Only setFollow(true) is applied, so this
            // path only ever marks a user as followed.
            override fun onFollowResult(searchModel: SearchModel, position: Int, type: Type) {
                if (type == Type.SearchType) {
                    val index = searchAdapter.data.indexOf(searchModel)
                    if (index >= 0) {
                        searchAdapter.data[index].setFollow(true)
                        searchAdapter.notifyItemChanged(index)
                    }
                } else if (type == Type.SearchRecommendType) {
                    val index = searchRecommendAdapter.data.indexOf(searchModel)
                    if (index >= 0) {
                        searchRecommendAdapter.data[index].setFollow(true)
                        searchRecommendAdapter.notifyItemChanged(index)
                    }
                }
            }
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Loads the first recommendations, which reach the grid through the searchRecommendedData
        // observer.
        viewModel.loadRecommendedAnchors()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Repeats the editor action's steps but returns true, so these keys are consumed,
        // including when the field is empty and only the toast is shown.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
            keyword = et_search_edit.text.toString()
            if (keyword.isEmpty()) {
                ToastUtil.show(this, getString(R.string.search_toast_tips))
                return true
            }
            addSearchHistory(keyword)
            viewModel?.searchKeyword(keyword)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

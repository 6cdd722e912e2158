/*
 * Binds a moment id to a row that hosts a nested RecyclerView showing that moment. The owner must
 * set adapterMM and layoutManager before binding. On the first bind where both are present and
 * adapterMM is still empty, the row attaches that shared adapter. It then fetches the single
 * moment through MomentReposity with the current user id and appends the result. If the first
 * result is of mine_type "2", its video player starts. After a successful start firstLoad is
 * false, so later binds leave the nested list untouched.
 */
package com.quararen.moment.dynamic.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.basebean.bean.MomentModel
import com.fenrinor.player.video.list.LifeCircleListVideoPlayer
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.moment.R
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import me.drakeet.multitype.ItemViewBinder

class MomentCommentAdapter: ItemViewBinder<String, MomentCommentAdapter.ViewHolder>() {

    open class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var commentList:RecyclerView = itemView.findViewById(R.id.rcvMoment)
    }

    lateinit var adapterMM:BaseQuickAdapter<MomentModel, *>
    var layoutManager:LinearLayoutManager? = null
    var outGiftAniHelper: OutGiftAniHelper? = null
    var position:Int = 0
    var firstLoad:Boolean = true

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder:ViewHolder, momentId:String){
        // The moment itself is loaded only once, into the still empty shared adapter
        if(firstLoad){
            // Returning here keeps firstLoad true, so a later bind retries once the layout manager
            // has been set.
            layoutManager?:return
            adapterMM?:return
            adapterMM.run {
                // A non-empty adapter already holds the moment; the bind returns without loading
                // again, and firstLoad stays true.
                if(data.size != 0){
                    return
                }
            }
            firstLoad = false
            holder.commentList.layoutManager = layoutManager
            adapterMM.bindToRecyclerView(holder.commentList)
            val momentReposity = ReposityManager.getInstance().getReposity(MomentReposity::class.java)
            momentReposity.singmoment(momentId, UserInfoManager.getUserId().toString())
                .subscribe({
                    adapterMM.addData(it.list)

                    // Posting waits until the nested list has laid out the new data, so child 0
                    // exists when the player is looked up; the player lookup may find nothing,
                    // which the safe call allows for.
                    holder.commentList.post {
                        if (it.list.isNotEmpty() && it.list[0].mine_type == "2") {
                            val player =
                                holder.commentList.getChildAt(0)
                                    .findViewById<LifeCircleListVideoPlayer>(
                                        R.id.mVideoPlayer
                                    )

                            player?.startPlay()
                        }
                    }
                }, {
                    // A failed fetch leaves the nested list empty and shows the error message as a
                    // toast when there is one.
                    it.printStackTrace()
                    it.message?.asToast()
                })
        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(
                R.layout.item_moment_comment,
                parent, false)
        )
    }

}

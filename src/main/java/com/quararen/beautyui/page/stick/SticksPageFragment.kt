package com.quararen.beautyui.page.stick

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quararen.beautyui.R
import com.quararen.beautyui.page.StickDialog
import com.sensetime.sensearsourcemanager.SenseArMaterial
import com.sensetime.sensearsourcemanager.SenseArMaterialService
import com.sensetime.sensearsourcemanager.SenseArMaterialType
import sensetime.senseme.com.effects.view.StickerItem

/**
 * 素材服务器上某一贴纸分组的贴纸页：拉取分组素材，点击后下载并应用
 */
class SticksPageFragment : BaseStickFragment() {

    private val groupId: String by lazy { arguments?.getString(GROUP_ID) ?: "" }
    private val materials = ArrayList<SenseArMaterial>()
    private val stickerItems = ArrayList<StickerItem>()
    private val mStickerAdapter by lazy { NativeStickerAdapter(stickerItems, context) }

    override fun getEngineTag(): String = groupId

    override fun onResetAdapterSelect(isDefaultSelected: Boolean) {
        setSelectedIndex(-1)
        setPreviousIndex(-1)
        getDisplayRenderer()?.removeAllStickers()
        mStickerAdapter.setSelectedPosition(-1)
        mStickerAdapter.notifyDataSetChanged()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val recyclerView = findCachedView(R.id.rv_sticker_icons) as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(context, 6)
        recyclerView.addItemDecoration(StickDialog.SpaceItemDecoration(0))
        recyclerView.adapter = mStickerAdapter
        mStickerAdapter.setItemClickListener(View.OnClickListener { v -> onStickerClick(v.tag.toString().toInt()) })
        SenseArMaterialService.getInstance().fetchMaterials(
            "", groupId, SenseArMaterialType.Effect,
            object : SenseArMaterialService.FetchMaterialListener {
                override fun onMaterialsFetched(materialList: List<SenseArMaterial>) {
                    view?.post {
                        materials.clear()
                        materials.addAll(materialList)
                        stickerItems.clear()
                        materialList.forEach { stickerItems.add(StickerItem(it.name, null, null)) }
                        mStickerAdapter.notifyDataSetChanged()
                    }
                }

                override fun onFetchError(errCode: Int, errMsg: String?) {}
            })
    }

    private fun onStickerClick(position: Int) {
        dispatchSelectChanged(true)
        setPreviousIndex(tabIndex)
        setSelectedIndex(position)
        mStickerAdapter.setSelectedPosition(position)
        mStickerAdapter.notifyDataSetChanged()
        val material = materials[position]
        val service = SenseArMaterialService.getInstance()
        if (service.isMaterialDownloaded(context, material)) {
            applySticker(service.getMaterialPath(context, material))
            return
        }
        service.downloadMaterial(context, material, object : SenseArMaterialService.DownloadMaterialListener {
            override fun onDownloadProgress(arMaterial: SenseArMaterial, percent: Float, statusCode: Int) {}

            override fun onDownloadError(arMaterial: SenseArMaterial, downLoadErrCode: Int, errMsg: String?) {}

            override fun onDownloadSuccess(arMaterial: SenseArMaterial) {
                view?.post { applySticker(service.getMaterialPath(context, arMaterial)) }
            }
        })
    }

    private fun applySticker(path: String?) {
        stickerItems[getSelectedIndex()].path = path
        getDisplayRenderer()?.enableSticker(true)
        getDisplayRenderer()?.setShowSticker(path)
    }

    companion object {
        private const val GROUP_ID = "groupId"

        fun newInstance(tabIndex: Int, groupId: String): SticksPageFragment {
            return SticksPageFragment().apply {
                arguments = Bundle().apply {
                    putInt(TAB_INDEX, tabIndex)
                    putString(GROUP_ID, groupId)
                }
            }
        }
    }
}

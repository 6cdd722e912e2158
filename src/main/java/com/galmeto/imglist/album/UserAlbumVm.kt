/*
 * View model for the user's album screen: it loads pages of photos and videos from UserReposity,
 * sends new items through UploadQueenHelper and deletes selected ones, publishing each result
 * through LiveData. It registers its upload listener with the helper at construction and removes
 * it in onCleared. Items still uploading are merged from the helper into every loaded list, so
 * pending uploads appear beside server items.
 */
package com.galmeto.imglist.album

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.AlbumType
import com.example.basebean.bean.PhotoOrVideoBeen
import com.example.basebean.bean.UploadStatus
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.vincent.videocompressor.video.VideoCompress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Response

class UserAlbumVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    val listUserPhotoVideoLiveData: MutableLiveData<List<PhotoOrVideoBeen>?> by lazy { MutableLiveData<List<PhotoOrVideoBeen>?>() }
    val delUserVideoPhotoLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }


    val uploadLiveData: MutableLiveData<PhotoOrVideoBeen> by lazy { MutableLiveData() }
    /**
     * Every callback posts the same item object, whose status and progress the helper has already
     * updated, so observers redraw that item; postValue allows these calls from background
     * threads.
     */
    val uploadListener = object : UploadQueenHelper.UploadListenerWrap {
        override fun onSuccess(item: PhotoOrVideoBeen, response: Response?) {
            uploadLiveData.postValue(item)
        }

        override fun onProgress(
            item: PhotoOrVideoBeen,
            currentLength: Long,
            total: Long,
            done: Boolean
        ) {
            super.onProgress(item, currentLength, total, done)
            uploadLiveData.postValue(item)
        }

        override fun onError(item: PhotoOrVideoBeen, throwable: Throwable) {
            super.onError(item, throwable)
            uploadLiveData.postValue(item)
            // Also ends any loading indicator, so a failed upload does not leave it showing.
            showLoadingLiveData.postValue(false)
        }
    }

    init {
        UploadQueenHelper.setListener(uploadListener)
    }

    override fun onCleared() {
        super.onCleared()
        UploadQueenHelper.clearListener()
    }

    /**
     * The item is posted as Waiting at 0% before any work starts, so it shows at once.
     */
    fun addUserVideo(item: PhotoOrVideoBeen) {
        item.albumType = AlbumType.TypeVideo
        item.upLoadProcess = 0
        item.uploadStatus = UploadStatus.Waiting
        uploadLiveData.postValue(item)

        if (!item.isCompress) {
            // Uncompressed videos are compressed on the IO dispatcher first. The item's path is
            // replaced with the compressed file's path before it is queued, so the upload sends
            // that file.
            GlobalScope.launch(Dispatchers.IO) {
                item.path = VideoCompress.compressVideo(item.path)
                UploadQueenHelper.enqueue(item)
            }
        }else{
            UploadQueenHelper.enqueue(item)
        }
    }

    fun addUserPhoto(item: PhotoOrVideoBeen) {
        item.albumType = AlbumType.TypeImg
        UploadQueenHelper.enqueue(item)
        uploadLiveData.postValue(item)

    }

    fun loadUserAlbum(page: Int, type: AlbumType, pageSize:Int) {
        getRepo(UserReposity::class.java)
            .listUserPhotoVideo(UserInfoManager.getUserId(), page, type.strValue, pageSize)
            .subscribe(
                {
                    onListLoaded(it)
                },
                { onListFailed(it) }
            )
    }

    /**
     * Server items come first, followed by every queued or uploading item from the helper, so
     * local uploads appear at the end of the list.
     */
    private fun onListLoaded(list: List<PhotoOrVideoBeen>) {
        val result = ArrayList<PhotoOrVideoBeen>()
        result.addAll(list)
        result.addAll(UploadQueenHelper.getAllItems())
        listUserPhotoVideoLiveData.value = result
    }

    private fun onListFailed(e: Throwable) {
        e.printStackTrace()
        e.message?.asToast()
        // On failure the list falls back to the pending uploads alone, or to null when there are
        // none.
        val allItems = UploadQueenHelper.getAllItems()
        if (allItems.isNullOrEmpty()){
            listUserPhotoVideoLiveData.value = null
        }else{
            listUserPhotoVideoLiveData.value =allItems
        }
    }

    fun deleteSelected(ids: ArrayList<PhotoOrVideoBeen>, type: AlbumType) {
        var sb = ""
        var id = ""
        // Items with status "1" go to the second id list and status "2" to the first. The comma is
        // skipped for the first id added to each list.
        ids.forEachIndexed { index, item ->
            if (item.status == "1") {
                id += (if (id.isEmpty()) item.id else ",${item.id}")
            }
            if (item.status == "2") {
                sb += if (sb.isEmpty()) item.id else ",${item.id}"
            }
        }
        // The status "2" ids are passed before the status "1" ids, together with the album type
        // string.
        getRepo(UserReposity::class.java).delUserVideoPhoto(UserInfoManager.getUserId(), sb, id, type.strValue)
            .withShowLoading(this)
            .subscribe(
                {
                    onDeleteSuccess(it)
                },
                { onDeleteFailed(it) }
            )
    }

    private fun onDeleteSuccess(any: Any?) {
        delUserVideoPhotoLiveData.value = true
    }

    private fun onDeleteFailed(e: Throwable?) {
        delUserVideoPhotoLiveData.value = false
        e?.message?.asToast()

        e?.printStackTrace()
    }
}

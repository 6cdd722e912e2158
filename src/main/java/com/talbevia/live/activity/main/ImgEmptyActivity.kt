/*
 * Shows the cover image of the LiveModel passed in the liveModel extra, full size, and closes when
 * that image is tapped.
 */
package com.talbevia.live.activity.main

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.talbevia.live.R
import com.example.basebean.bean.LiveModel
import com.quararen.imageloader.ImageLoader

/**
 * 点击直播间图片界面
 */

class ImgEmptyActivity : AppCompatActivity() {

    var liveModel: LiveModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_img_empty)
        findViewById<ImageView>(R.id.imageView11).setOnClickListener {
            finish()
        }

    }

    /**
     * The extra is read again on each start, so the image and liveModel follow the current intent.
     */
    override fun onStart() {
        super.onStart()
        val parcelableExtra: LiveModel? = intent.getParcelableExtra("liveModel")
        this.liveModel = parcelableExtra
        // liveModel!! throws a NullPointerException when the intent has no liveModel extra.
        ImageLoader.with(this).load(liveModel!!.cover)
            .placeholder(R.drawable.default_square_middle)
            .into(findViewById<ImageView>(R.id.imageView11))
        // Setting the cover URL as the view's transition name lets a shared-element transition
        // match this image to a view with the same name.
        ViewCompat.setTransitionName(findViewById<ImageView>(R.id.imageView11), parcelableExtra?.cover)

    }

}

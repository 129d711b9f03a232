/*
 * Declares a service contract extending IService, with methods that take an Application and
 * SdkConfig, Activities, Bundles, ids, URLs and GmUploadInfo.
 */
package com.bytedance.ttgame.module.rn.api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.spi.IService
import com.bytedance.ttgame.module.rn.api.model.GmUploadInfo

interface IRNService : IService {
    fun init(context: Application, config: SdkConfig)

    fun copyCommonBundle(context: Context)
    fun openPage(context: Activity, bundle: Bundle)

    fun gameWarDidFinish(context: Activity)

    /**
     * This returns Unit, so the passed IMarketListener is the only way this signature can hand a
     * result back for the id.
     */
    fun fetchActivityUrlById(id: String, markets: IMarketListener)

    fun gameHomeDidLoadWithRoleId(gameActivity: Activity, info: GmUploadInfo)

    fun appOpenMarketUrl(gameActivity: Activity, url: String)
}

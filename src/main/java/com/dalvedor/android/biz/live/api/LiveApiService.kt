/*
 * Exposes the live-streaming HTTP endpoints as RxJava Observables. Each public method calls the
 * matching LiveApi endpoint, then flatMaps the wrapped Response through a typed private helper
 * that hands it to the inherited convert, so callers get only the payload type. Services come from
 * getInstance: either the cached one on the CMS base url or a fresh one for a custom url.
 */
package com.dalvedor.android.biz.live.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.resp.Response
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.live.create.model.LiveCreateParams
import com.dalvedor.android.biz.live.live.model.LiveEnd
import com.dalvedor.android.biz.live.live.model.LiveMessage
import com.dalvedor.android.biz.live.live.model.Token
import com.dalvedor.android.biz.live.live.user.LiveUser
import com.dalvedor.android.biz.live.livemanagement.model.LiveList
import io.reactivex.Observable
import io.reactivex.ObservableSource
import okhttp3.RequestBody

/**
 * Lazily created, process-wide instance fixed to the CMS base url; the first caller's context is
 * the one passed to DalvedorClient.
 */
class LiveApiService private constructor(private val api: LiveApi) : BaseApiService() {

    companion object {

        /**
         * Null until the first getInstance(context) call and never reset; the url overload neither
         * reads nor writes it.
         */
        private var instance: LiveApiService? = null

        @Synchronized
        fun getInstance(context: Context): LiveApiService {
            // Because the method is synchronized on the companion, the check and the creation
            // happen together, so concurrent first calls build only one service; later calls
            // ignore their context.
            if (instance == null) {
                instance =
                    LiveApiService(
                        DalvedorClient.getInstance(
                            context,
                            DalvedorClient.BASE_API_CMS_URL
                        ).client.create(LiveApi::class.java)
                    )
            }
            return instance!!
        }

        /** Creates a new, uncached service bound to the given base url. */
        @Synchronized
        fun getInstance(context: Context, url: String): LiveApiService {
            // Each call builds a new service, so two calls with the same url return distinct
            // objects.
            return LiveApiService(
                DalvedorClient.getInstance(context, url).client.create(
                    LiveApi::class.java
                )
            )
        }
    }

    fun getLiveList(pageIndex: Int): Observable<LiveList> {
        // The page size is fixed at 10; callers choose only the page index, which is passed
        // through unchanged.
        return this.api.getLiveList(pageIndex, 10).flatMap { this.convertLiveList(it) }
    }

    fun liveCreate(params: LiveCreateParams): Observable<LiveList.LiveModel> {
        // The params are turned into a request body by the inherited createRequestBody before the
        // call is built.
        val body: RequestBody = createRequestBody(params)
        return this.api.liveCreate(body).flatMap { convertLiveCreate(it) }
    }

    fun liveEnd(dalvedorLiveID: Int, dalvedorUserID: Int): Observable<LiveEnd> {
        return this.api.liveEnd(dalvedorLiveID, dalvedorUserID).flatMap { convertLiveEnd(it) }
    }

    fun getLiveUserList(dalvedorLiveID: Int, pageIndex: Int, pageSize: Int): Observable<LiveUser> {
        return this.api.getLiveUserList(dalvedorLiveID, pageIndex, pageSize)
            .flatMap { convertLiveUsers(it) }
    }

    fun getToken(dalvedorLiveID: Int, pkUser: String): Observable<String> {
        // After convert yields the Token model, map keeps only its token string, so subscribers
        // never see the Token object.
        return this.api.getToken(dalvedorLiveID, pkUser).flatMap { convertToken(it) }
            .map { token -> token.token }
    }

    fun getLiveMessage(
        dalvedorLiveID: Int,
        token: String,
        pkUser: String,
        ackId: Int
    ): Observable<LiveMessage> {
        return this.api.getLiveMessage(dalvedorLiveID, token, pkUser, ackId)
            .flatMap { convertLiveMessage(it) }
    }

    /**
     * Each of these helpers only pins convert's type parameter to one response type so the flatMap
     * lambdas above stay typed.
     */
    private fun convertLiveList(resp: Response<LiveList>): ObservableSource<LiveList> {
        return convert(resp)
    }

    private fun convertLiveCreate(resp: Response<LiveList.LiveModel>): ObservableSource<LiveList.LiveModel> {
        return convert(resp)
    }

    private fun convertLiveEnd(resp: Response<LiveEnd>): ObservableSource<LiveEnd> {
        return convert(resp)
    }

    private fun convertLiveUsers(resp: Response<LiveUser>): ObservableSource<LiveUser> {
        return convert(resp)
    }

    private fun convertToken(resp: Response<Token>): ObservableSource<Token> {
        return convert(resp)
    }

    private fun convertLiveMessage(resp: Response<LiveMessage>): ObservableSource<LiveMessage> {
        return convert(resp)
    }

}

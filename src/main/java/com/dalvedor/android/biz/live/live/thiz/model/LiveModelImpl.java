/*
 * Serves the live room's network data: create, end and user-count calls go straight to
 * LiveApiService, while getLiveMessage chains a token check, an optional token request, token
 * caching and a message poll. Each poll sends the ack id stored from the previous response, so
 * repeated calls carry on from where the last one stopped. The messages are turned into styled
 * SpannableStrings: text messages get coloured prefix and body plus emoji image spans, and image
 * messages get a clickable label that posts an OpenUrlEvent.
 */
package com.dalvedor.android.biz.live.live.thiz.model;

import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.live.R;
import com.dalvedor.android.biz.live.api.LiveApiService;
import com.dalvedor.android.biz.live.create.model.LiveCreateParams;
import com.dalvedor.android.biz.live.emoji.EmojiManage;
import com.dalvedor.android.biz.live.emoji.LiveTokenCache;
import com.dalvedor.android.biz.live.live.event.OpenUrlEvent;
import com.dalvedor.android.biz.live.live.model.LiveEnd;
import com.dalvedor.android.biz.live.live.model.LiveMessage;
import com.dalvedor.android.biz.live.live.user.LiveUser;
import com.dalvedor.android.biz.live.livemanagement.model.LiveList;

import kotlin.Unit;
import kotlin.text.StringsKt;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

public final class LiveModelImpl extends DalvedorMvpModel implements ILiveModel {
    /**
     * Read once at construction. An empty value, or one issued for another live, makes the first
     * getLiveMessage call fetch a token.
     */
    private String token = LiveTokenCache.Companion.getToken();
    /**
     * Read once at construction and sent with both the token request and every message poll.
     */
    private String pkUser = UserCache.getUser(BizApplication.Companion.getContext()).getPkDalvedorUser();
    /**
     * Starts at -1, so the first poll sends -1; after that it holds the ack id of the latest
     * response.
     */
    private int ackID = -1;
    /**
     * Resolved once per instance: textColor4 colours the sender prefix, textColor6 the message
     * body, and imageColor is read by CustomClickableSpan.
     */
    private final int textColor4 = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_base_text4);
    private final int textColor6 = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_base_text6);
    private final int imageColor = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_07f_blue);
    /**
     * Search offset shared by the recursive calls of replaceEmoji; as instance state it keeps its
     * value from the previous message until reset.
     */
    private int emojiIndexStart;
    
    public LiveModelImpl() {
        super();
    }
    
    @Override
    public Observable<LiveList.LiveModel> liveCreate(LiveCreateParams params) {
        return LiveApiService.Companion.getInstance(BizApplication.Companion.getContext()).liveCreate(params);
    }
    
    @Override
    public Observable<LiveEnd> liveEnd(int dalvedorLiveID, int dalvedorUserID) {
        return LiveApiService.Companion.getInstance(BizApplication.Companion.getContext()).liveEnd(dalvedorLiveID, dalvedorUserID);
    }
    
    @Override
    public Observable<Integer> getLiveUserCount(final int dalvedorLiveID) {
        // Only the total count of the returned LiveUser is kept; the list itself is dropped.
        return LiveApiService.Companion.getInstance(BizApplication.Companion.getContext())
                .getLiveUserList(dalvedorLiveID, 1, 1).map(user -> toTotalCount(user));
    }
    
    private static Integer toTotalCount(LiveUser it) {
        return it.getTotalCount();
    }
    
    /**
     * Uses the cached token if there is one, otherwise fetches a new one first, then loads the messages
     * after the last acknowledged id.
     */
    @Override
    public Observable<List<CharSequence>> getLiveMessage(final int dalvedorLiveID) {
        return Observable.<String>create(emitter -> emitToken(this, emitter))
                .flatMap(currentToken -> fetchTokenIfEmpty(this, dalvedorLiveID, currentToken))
                .map(newToken -> saveToken(this, dalvedorLiveID, newToken))
                .flatMap(unit -> fetchMessages(dalvedorLiveID, this, unit));
    }
    
    /**
     * Runs on subscription, not when getLiveMessage is called, so each subscription sees the token
     * as it is at that moment.
     */
    private static void emitToken(LiveModelImpl self, ObservableEmitter<String> emitter) {
        emitter.onNext(self.token);
        emitter.onComplete();
    }
    
    private static ObservableSource<String> fetchTokenIfEmpty(LiveModelImpl self, int dalvedorLiveID, String it) {
        Observable<String> observable;
        // A token is requested when none is held or when the cache belongs to another live, e.g.
        // cache for live 5 and a request for live 7; otherwise the held token is reused.
        if (TextUtils.isEmpty(self.token) || LiveTokenCache.Companion.getLiveID() != dalvedorLiveID) {
            observable = LiveApiService.Companion.getInstance(BizApplication.Companion.getContext(), DalvedorClient.LIVE_SERVER)
                    .getToken(dalvedorLiveID, self.pkUser);
        } else {
            observable = Observable.just(self.token);
        }
        return observable;
    }
    
    /**
     * The token is written both to this instance and to LiveTokenCache, with the live it was
     * issued for, so later models of that live start with it.
     */
    private static Unit saveToken(LiveModelImpl self, int dalvedorLiveID, String it) {
        // Runs on both paths, so a reused token is simply written back unchanged.
        self.token = it;
        LiveTokenCache.Companion.setToken(it);
        LiveTokenCache.Companion.setLiveID(dalvedorLiveID);
        return Unit.INSTANCE;
    }
    
    private static ObservableSource<List<CharSequence>> fetchMessages(int dalvedorLiveID, LiveModelImpl self, Unit it) {
        // Reads token and ackID when this flatMap runs, after saveToken, so the freshly saved
        // token is the one sent.
        return LiveApiService.Companion.getInstance(BizApplication.Companion.getContext(), DalvedorClient.LIVE_SERVER)
                .getLiveMessage(dalvedorLiveID, self.token, self.pkUser, self.ackID)
                .map(message -> toCharSequences(self, message));
    }
    
    private static List<CharSequence> toCharSequences(LiveModelImpl self, LiveMessage it) {
        // The ack id is stored before the list is built, so the next getLiveMessage call asks for
        // messages after this response.
        self.ackID = it.getAckId();
        return self.getMessageCharSequenceByMessageType(it.getList());
    }
    
    private List<CharSequence> getMessageCharSequenceByMessageType(List<LiveMessage.Message> list) {
        List<CharSequence> result = new ArrayList<>();
        for (LiveMessage.Message message : list) {
            // Types other than 1 and 2 are skipped, so the result can be shorter than the input
            // list.
            if (message.getBody().getMessageType() == 1) {
                // text message: "<company><user>：<text>"
                String prefix = String.format("%s%s\uff1a", message.getBody().getCompanyName(),
                        message.getBody().getUserName());
                SpannableString string = new SpannableString(prefix + message.getBody().getMessage());
                // It colours only the
                // "<company><user>：" prefix.
                string.setSpan(new ForegroundColorSpan(textColor4), 0, prefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The body span starts at total length minus body length, which is the prefix
                // length: a three-character prefix with body "hi" gives five characters and a span
                // from 3 to 5.
                string.setSpan(new ForegroundColorSpan(textColor6),
                        string.length() - message.getBody().getMessage().length(), string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Must be reset here, or the emoji search would start at the offset left over from
                // the previous text message.
                emojiIndexStart = 0;
                replaceEmoji(string);
                result.add(string);
                continue;
            }
            if (message.getBody().getMessageType() == 2) {
                // image message: "<user>：[图片]" with a clickable image label
                String prefix = String.format("%s\uff1a", message.getBody().getUserName());
                SpannableString string = new SpannableString(prefix + "[\u56fe\u7247]");
                string.setSpan(new ForegroundColorSpan(textColor4), 0, prefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Covers the last four characters, the image label: a three-character prefix plus
                // the four-character label makes seven characters and a span from 3 to 7.
                string.setSpan(new CustomClickableSpan(message.getBody().getImagePath()), string.length() - 4,
                        string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                result.add(string);
            }
        }
        return result;
    }
    
    /**
     * Replaces each four-character emoji code starting with "[" by its image, searching from
     * {@link #emojiIndexStart}.
     */
    private void replaceEmoji(SpannableString spannableString) {
        // Returns -1 when no "[" follows the offset, which ends the recursion.
        int start = StringsKt.indexOf(spannableString, "[", emojiIndexStart, false);
        if (start == -1) {
            return;
        }
        // A "[" within the last three characters cannot hold a full four-character code, so the
        // search stops there.
        int end = start + 4;
        if (end > spannableString.length()) {
            return;
        }
        char[] chars = new char[4];
        spannableString.getChars(start, end, chars, 0);
        String emojiKey = new String(chars);
        int resId = EmojiManage.Companion.getInstance().getEmojiResourceIdByName(emojiKey);
        // A resource id of 0 means the key is not a known emoji, and the text is left as it is.
        if (resId != 0) {
            spannableString.setSpan(new ImageSpan(BizApplication.Companion.getContext(), resId), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Moves on by one character, not four, so every "[" is tested, even one inside a matched
        // code; the recursion depth grows with the number of "[" characters.
        start++;
        emojiIndexStart = start;
        replaceEmoji(spannableString);
    }
    
    /**
     * An inner class so that updateDrawState can read the outer instance's imageColor.
     */
    public final class CustomClickableSpan extends ClickableSpan {
        private String url;
        
        public CustomClickableSpan(String url) {
            super();
            this.url = url;
        }
        
        @Override
        public void onClick(View widget) {
            // Only posts the image path as an event; opening it is left to whoever subscribes to
            // OpenUrlEvent.
            EventBusUtils.post(new OpenUrlEvent(url));
        }
        
        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the label in imageColor and removes the underline that ClickableSpan draws by
            // default.
            ds.setColor(imageColor);
            ds.setUnderlineText(false);
        }
    }
}

/*
 * Keeps one lookup table from bracketed emoji tokens to drawable resource ids, used to turn a
 * token into an image id. The shared instance sits behind a Kotlin Lazy in synchronized mode. The
 * first call to Companion.getInstance runs the factory, which builds the object and fills the
 * table with init, and later calls return that same object. Reads go through getEmojiData for the
 * whole table or getEmojiResourceIdByName for a single token. The map is a LinkedHashMap, so
 * iterating it yields the tokens in the order init puts them, from drawable 001 to 090.
 */
package com.dalvedor.android.biz.live.emoji;

import com.dalvedor.android.biz.live.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * Maps emoji tokens such as "[OK]" to their drawable resources. One shared
 * instance is created lazily; {@link #init()} fills the map.
 */
public final class EmojiManage {
    /**
     * SYNCHRONIZED mode lets only one thread run the factory even if several threads ask for the
     * instance at once. The others wait and receive the same object.
     */
    private static final Lazy<EmojiManage> instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, EmojiManageInstanceFactory.INSTANCE);
    /**
     * Static entry point for callers, playing the role of a Kotlin companion object. The private
     * constructor leaves this field as the only Companion.
     */
    public static final EmojiManage.Companion Companion = new EmojiManage.Companion();
    /**
     * Keys are the tokens with their square brackets included, so lookups must pass the brackets
     * too. Values are R.drawable ids.
     */
    private final Map<String, Integer> emojiMap = new LinkedHashMap<>();

    /**
     * Exposes the Lazy holder itself. Calling getValue on it creates the instance on first use,
     * just as Companion.getInstance does.
     */
    public static final Lazy getLazyInstance() {
        return instanceLazy;
    }

    /**
     * The lazy factory calls this once when it creates the instance. Calling it again puts the
     * same keys, so the map stays at 90 entries with no duplicates.
     */
    public final void init() {
        // Each token gets the drawable with the matching sequence number, 001 for the first put up
        // to 090 for the last. This insertion order is the order callers see when they iterate
        // getEmojiData.
        this.emojiMap.put("[微笑]", R.drawable.biz_live_ic_emoji_001);
        this.emojiMap.put("[撇嘴]", R.drawable.biz_live_ic_emoji_002);
        this.emojiMap.put("[色色]", R.drawable.biz_live_ic_emoji_003);
        this.emojiMap.put("[发呆]", R.drawable.biz_live_ic_emoji_004);
        this.emojiMap.put("[得意]", R.drawable.biz_live_ic_emoji_005);
        this.emojiMap.put("[流泪]", R.drawable.biz_live_ic_emoji_006);
        this.emojiMap.put("[害羞]", R.drawable.biz_live_ic_emoji_007);
        this.emojiMap.put("[闭嘴]", R.drawable.biz_live_ic_emoji_008);
        this.emojiMap.put("[睡觉]", R.drawable.biz_live_ic_emoji_009);
        this.emojiMap.put("[大哭]", R.drawable.biz_live_ic_emoji_010);
        this.emojiMap.put("[尴尬]", R.drawable.biz_live_ic_emoji_011);
        this.emojiMap.put("[发怒]", R.drawable.biz_live_ic_emoji_012);
        this.emojiMap.put("[调皮]", R.drawable.biz_live_ic_emoji_013);
        this.emojiMap.put("[呲牙]", R.drawable.biz_live_ic_emoji_014);
        this.emojiMap.put("[惊讶]", R.drawable.biz_live_ic_emoji_015);
        this.emojiMap.put("[难过]", R.drawable.biz_live_ic_emoji_016);
        this.emojiMap.put("[酷酷]", R.drawable.biz_live_ic_emoji_017);
        this.emojiMap.put("[冷汗]", R.drawable.biz_live_ic_emoji_018);
        this.emojiMap.put("[抓狂]", R.drawable.biz_live_ic_emoji_019);
        this.emojiMap.put("[呕吐]", R.drawable.biz_live_ic_emoji_020);
        this.emojiMap.put("[偷笑]", R.drawable.biz_live_ic_emoji_021);
        this.emojiMap.put("[愉快]", R.drawable.biz_live_ic_emoji_022);
        this.emojiMap.put("[白眼]", R.drawable.biz_live_ic_emoji_023);
        this.emojiMap.put("[傲慢]", R.drawable.biz_live_ic_emoji_024);
        this.emojiMap.put("[饥饿]", R.drawable.biz_live_ic_emoji_025);
        this.emojiMap.put("[困倦]", R.drawable.biz_live_ic_emoji_026);
        this.emojiMap.put("[惊恐]", R.drawable.biz_live_ic_emoji_027);
        this.emojiMap.put("[流汗]", R.drawable.biz_live_ic_emoji_028);
        this.emojiMap.put("[憨笑]", R.drawable.biz_live_ic_emoji_029);
        this.emojiMap.put("[悠闲]", R.drawable.biz_live_ic_emoji_030);
        this.emojiMap.put("[奋斗]", R.drawable.biz_live_ic_emoji_031);
        this.emojiMap.put("[咒骂]", R.drawable.biz_live_ic_emoji_032);
        this.emojiMap.put("[疑问]", R.drawable.biz_live_ic_emoji_033);
        this.emojiMap.put("[嘘嘘]", R.drawable.biz_live_ic_emoji_034);
        this.emojiMap.put("[晕倒]", R.drawable.biz_live_ic_emoji_035);
        this.emojiMap.put("[疯了]", R.drawable.biz_live_ic_emoji_036);
        this.emojiMap.put("[衰人]", R.drawable.biz_live_ic_emoji_037);
        this.emojiMap.put("[骷髅]", R.drawable.biz_live_ic_emoji_038);
        this.emojiMap.put("[敲打]", R.drawable.biz_live_ic_emoji_039);
        this.emojiMap.put("[再见]", R.drawable.biz_live_ic_emoji_040);
        this.emojiMap.put("[擦汗]", R.drawable.biz_live_ic_emoji_041);
        this.emojiMap.put("[抠鼻]", R.drawable.biz_live_ic_emoji_042);
        this.emojiMap.put("[鼓掌]", R.drawable.biz_live_ic_emoji_043);
        this.emojiMap.put("[糗了]", R.drawable.biz_live_ic_emoji_044);
        this.emojiMap.put("[坏笑]", R.drawable.biz_live_ic_emoji_045);
        this.emojiMap.put("[左哼]", R.drawable.biz_live_ic_emoji_046);
        this.emojiMap.put("[右哼]", R.drawable.biz_live_ic_emoji_047);
        this.emojiMap.put("[哈欠]", R.drawable.biz_live_ic_emoji_048);
        this.emojiMap.put("[鄙视]", R.drawable.biz_live_ic_emoji_049);
        this.emojiMap.put("[委屈]", R.drawable.biz_live_ic_emoji_050);
        this.emojiMap.put("[快哭]", R.drawable.biz_live_ic_emoji_051);
        this.emojiMap.put("[阴险]", R.drawable.biz_live_ic_emoji_052);
        this.emojiMap.put("[亲亲]", R.drawable.biz_live_ic_emoji_053);
        this.emojiMap.put("[惊吓]", R.drawable.biz_live_ic_emoji_054);
        this.emojiMap.put("[可怜]", R.drawable.biz_live_ic_emoji_055);
        this.emojiMap.put("[菜刀]", R.drawable.biz_live_ic_emoji_056);
        this.emojiMap.put("[西瓜]", R.drawable.biz_live_ic_emoji_057);
        this.emojiMap.put("[啤酒]", R.drawable.biz_live_ic_emoji_058);
        this.emojiMap.put("[篮球]", R.drawable.biz_live_ic_emoji_059);
        this.emojiMap.put("[乒乓]", R.drawable.biz_live_ic_emoji_060);
        this.emojiMap.put("[咖啡]", R.drawable.biz_live_ic_emoji_061);
        this.emojiMap.put("[米饭]", R.drawable.biz_live_ic_emoji_062);
        this.emojiMap.put("[猪头]", R.drawable.biz_live_ic_emoji_063);
        this.emojiMap.put("[玫瑰]", R.drawable.biz_live_ic_emoji_064);
        this.emojiMap.put("[凋谢]", R.drawable.biz_live_ic_emoji_065);
        this.emojiMap.put("[嘴唇]", R.drawable.biz_live_ic_emoji_066);
        this.emojiMap.put("[爱心]", R.drawable.biz_live_ic_emoji_067);
        this.emojiMap.put("[心碎]", R.drawable.biz_live_ic_emoji_068);
        this.emojiMap.put("[蛋糕]", R.drawable.biz_live_ic_emoji_069);
        this.emojiMap.put("[闪电]", R.drawable.biz_live_ic_emoji_070);
        this.emojiMap.put("[炸弹]", R.drawable.biz_live_ic_emoji_071);
        this.emojiMap.put("[刀刀]", R.drawable.biz_live_ic_emoji_072);
        this.emojiMap.put("[足球]", R.drawable.biz_live_ic_emoji_073);
        this.emojiMap.put("[瓢虫]", R.drawable.biz_live_ic_emoji_074);
        this.emojiMap.put("[便便]", R.drawable.biz_live_ic_emoji_075);
        this.emojiMap.put("[月亮]", R.drawable.biz_live_ic_emoji_076);
        this.emojiMap.put("[太阳]", R.drawable.biz_live_ic_emoji_077);
        this.emojiMap.put("[礼物]", R.drawable.biz_live_ic_emoji_078);
        this.emojiMap.put("[拥抱]", R.drawable.biz_live_ic_emoji_079);
        this.emojiMap.put("[强强]", R.drawable.biz_live_ic_emoji_080);
        this.emojiMap.put("[弱弱]", R.drawable.biz_live_ic_emoji_081);
        this.emojiMap.put("[握手]", R.drawable.biz_live_ic_emoji_082);
        this.emojiMap.put("[胜利]", R.drawable.biz_live_ic_emoji_083);
        this.emojiMap.put("[抱拳]", R.drawable.biz_live_ic_emoji_084);
        this.emojiMap.put("[勾引]", R.drawable.biz_live_ic_emoji_085);
        this.emojiMap.put("[拳头]", R.drawable.biz_live_ic_emoji_086);
        this.emojiMap.put("[差劲]", R.drawable.biz_live_ic_emoji_087);
        this.emojiMap.put("[爱你]", R.drawable.biz_live_ic_emoji_088);
        // The last two tokens use Latin letters, and lookup is by exact string. So "[ok]" in
        // lowercase does not match "[OK]" and yields 0.
        this.emojiMap.put("[NO]", R.drawable.biz_live_ic_emoji_089);
        this.emojiMap.put("[OK]", R.drawable.biz_live_ic_emoji_090);
    }

    /**
     * Returns the map held by this instance rather than a copy, so a caller that puts or removes
     * entries changes what every later lookup sees.
     */
    public final Map<String, Integer> getEmojiData() {
        return this.emojiMap;
    }

    /** Returns the drawable id for the token, or 0 if it is unknown. */
    public final int getEmojiResourceIdByName(String name) {
        // A name that is not a key, including null, gives null from get, and the next line turns
        // that into 0. For example, "[OK]" gives R.drawable.biz_live_ic_emoji_090, while "OK"
        // without brackets gives 0.
        Integer resourceId = this.emojiMap.get(name);
        return resourceId == null ? 0 : resourceId.intValue();
    }

    public static final class Companion {
        /**
         * Private, so the static Companion field is the only place a Companion is created.
         */
        private Companion() {
        }

        /**
         * The first call forces the Lazy, which runs the factory's create and therefore init;
         * later calls return the stored object. The cast is needed because getLazyInstance returns
         * a raw Lazy.
         */
        public final EmojiManage getInstance() {
            return (EmojiManage) EmojiManage.getLazyInstance().getValue();
        }
    }
}

package com.dalvedor.android.biz.live.emoji;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Creates the shared {@link EmojiManage} instance on first access. */
final class EmojiManageInstanceFactory extends Lambda implements Function0 {
    public static final EmojiManageInstanceFactory INSTANCE = new EmojiManageInstanceFactory();

    @Override
    public Object invoke() {
        // Each call creates a new instance. Only the Lazy wrapper makes it one shared object.
        return this.create();
    }

    public final EmojiManage create() {
        // The map is filled here, once, before the live chat looks up its first emoji code.
        EmojiManage emojiManage = new EmojiManage();
        emojiManage.init();
        return emojiManage;
    }

    EmojiManageInstanceFactory() {
        // Arity 0 matches Function0.
        super(0);
    }
}

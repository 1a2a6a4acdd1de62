package com.dalvedor.android.biz.business.contacts

/**
 * What the contact selector shows: its title and which colleagues it lists. ContactSelectorLauncher
 * writes it, ContactSelectorActivity reads it; [getCleanInstance] starts a launch from the defaults.
 */
class ContactSelectorConfig private constructor() {

    var title: String? = "选择联系人"

    /** When not empty, only these users are listed. */
    var includeUserIds: Set<Int>? = null

    /** These users are left out (when includeUserIds is empty). */
    var excludeUserIds: Set<Int>? = null

    companion object {
        var instance = ContactSelectorConfig()
            private set

        fun getCleanInstance(): ContactSelectorConfig {
            instance = ContactSelectorConfig()
            return instance
        }
    }
}

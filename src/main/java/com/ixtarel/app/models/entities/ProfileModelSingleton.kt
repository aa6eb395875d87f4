/*
 * Keeps one process-wide holder whose profileModel starts as an empty ProfileModel and can be
 * replaced.
 */
package com.ixtarel.app.models.entities

class ProfileModelSingleton private constructor() {
    var profileModel = ProfileModel()

    companion object {
        @Volatile
        private var single: ProfileModelSingleton? = null

        val instance: ProfileModelSingleton?
            @JvmName("instance") get() = getInstance()

        // Locks twice, through @Synchronized and on the class object, and creates the holder only
        // once, so it is non-null after any call.
        @Synchronized
        fun getInstance(): ProfileModelSingleton? {
            if (single == null) {
                synchronized(ProfileModelSingleton::class.java) {
                    if (single == null) {
                        single = ProfileModelSingleton()
                    }
                }
            }
            return single
        }
    }
}

package com.ixtarel.app.models.entities

class ProfileModelSingleton private constructor() {
    /**
     * Shared by every caller of getInstance. Replacing this model changes it for all of them.
     */
    var profileModel = ProfileModel()

    companion object {
        @Volatile
        private var instance: ProfileModelSingleton? = null

        // Never returns null despite the nullable type. The first call creates the instance.
        @Synchronized
        fun getInstance(): ProfileModelSingleton? {
            if (instance == null) {
                synchronized(ProfileModelSingleton::class.java) {
                    if (instance == null) {
                        instance = ProfileModelSingleton()
                    }
                }
            }
            return instance
        }
    }
}
